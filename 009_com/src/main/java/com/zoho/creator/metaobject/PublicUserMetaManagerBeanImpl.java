/*
 * Resolves account-scoped user, screen name, domain, group and integration metadata from the
 * public database, with a read-through cache in front of each lookup. Most lookups build a string
 * key with generateFGCacheKey and try getFromFGCache. On a miss they query a table through
 * getPersistence, filtered by the id from getZCAccountID, and cache the value only if one was
 * found. The write flag in PublicDBWriteTracker is shared state that steers the whole class: any
 * invalidate method sets it, after which reads switch to the supports persistence and FG cache
 * writes stay thread-local. Integration services, connections and throttle rules use a second
 * cache through CGCacheBookKeeper and CCDIUtil instead.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.TransactionType;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.integration.oldconnection.ZCPublicConnection;
import com.zoho.creator.metaobject.integration.service.ZCPublicIntegService;
import com.zoho.creator.metaobject.integration.service.ZCPublicServiceVersionDetails;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.throttling.DynamicThrottlesRule;
import com.zoho.creator.metaobject.throttling.Resource;
import com.zoho.creator.metaobject.throttling.Throttle;
import com.zoho.creator.metaobject.throttling.ZCThrottle;
import com.zoho.creator.publicdbtracker.PublicDBThreadLocalCacheHandler;
import com.zoho.creator.publicdbtracker.PublicDBWriteTracker;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class PublicUserMetaManagerBeanImpl implements PublicUserMetaManagerBean {

    /**
     * Serves both as the bean scope for lookups and as the scope argument of every FG cache call,
     * so changing it moves both.
     */
    private static final String SCOPE = "Public";
    /**
     * Filled lazily by getInstance. Several lookups call getInstance().getZCAccountID() on this
     * reference rather than on the current object.
     */
    private static PublicUserMetaManagerBean bean;
    
    /**
     * First segment of every FG cache key. Together with Attribute it keeps keys for different
     * lookups apart even when the attribute value is the same.
     */
    private enum ResourceType
    {
    	CREATOR_USER_ID,
    	SCREEN_NAME_ID,
        ZC_DOMAIN_CREATOR_USER_ID,
        ZC_CUSTOMDOMAIN_CREATOR_USER_ID,
    	ZC_ACCOUNT,
        GROUP_WORKSPACE_IDS,
    	ZID_DETAILS, 
        ZC_USERS,
        ZC_DOMAIN;
    }

    /**
     * Second segment of an FG cache key, naming which input the cached value was found by.
     */
    private enum Attribute
    {
    	ZID,
    	SCREEN_NAME,
    	SCREEN_NAME_ID,
    	CREATOR_USER_ID,
    	DOMAIN_NAME,
        CUSTOMDOMAIN_NAME,
    	ZC_ACCOUNT_ID,
        SUB_DOMAIN,
        GROUP_ID;
    }
 
    /**
     * Looks the bean up from BeanUtil under the Public scope on first use; later calls reuse the
     * stored reference.
     */
    public static PublicUserMetaManagerBean getInstance()
            throws Exception {
        if (bean == null) {
            bean = (PublicUserMetaManagerBean) BeanUtil.lookup("PublicUserMetaManagerBean", SCOPE);
        }
        return bean;
    }

    /**
     * Picks the reader for the table queries in this class. On-premise it is always the read
     * persistence. Otherwise the NoTransactionPersistence bean is used until a write has been
     * recorded, and the read persistence after that.
     */
    public static ReadOnlyPersistence getPersistence() throws Exception {
        if (ZohoCreatorUtil.IS_ONPREMISE) {
            return AppCreatorUtil.getReadPersistence();
        }
        return PublicDBWriteTracker.hasWriteHappened() ? AppCreatorUtil.getReadPersistence() : (ReadOnlyPersistence)BeanUtil.lookup("NoTransactionPersistence");
    }

    /**
     * Mirrors getPersistence: _SUPPORTS on-premise or after a recorded write, _NO_SUPPORT before
     * one.
     */
    public static TransactionType getTransactionType() throws Exception {
        if (ZohoCreatorUtil.IS_ONPREMISE) {
            return TransactionType._SUPPORTS;
        }
        return PublicDBWriteTracker.hasWriteHappened() ? TransactionType._SUPPORTS : TransactionType._NO_SUPPORT;
    }

    /**
     * Wraps the checked lookup failure in a RuntimeException, so the static getters below need no
     * throws clause.
     */
    private static Object lookupPublicBean(String beanName) {
        try {
            return BeanUtil.lookup(beanName, SCOPE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same rule as getPersistence, over the Public scope beans: the no-transaction reader until a
     * write has been recorded, the supports persistence after it or on-premise.
     */
    public static ReadOnlyPersistence getPublicDBReadPersistence() {
        if (ZohoCreatorUtil.IS_ONPREMISE || PublicDBWriteTracker.hasWriteHappened()) {
            return (ReadOnlyPersistence) getPublicDBWritePersistence();
        }
        return getPublicDBNoTransactionReadPersistence();
    }

    public static Persistence getPublicDBWritePersistence() {
        return (Persistence) lookupPublicBean("PublicSupportsPersistence");
    }

    public static Persistence getPublicDBRequiresWritePersistence() {
        return (Persistence) lookupPublicBean("PublicRequiresPersistence");
    }

    /**
     * Uses the same bean name as getPublicDBNoTransactionReadPersistence; only the cast target
     * differs.
     */
    public static Persistence getPublicDBNoTransactionWritePersistence() {
        return (Persistence) lookupPublicBean("PublicNoTransactionPersistence");
    }

    public static ReadOnlyPersistence getPublicDBNoTransactionReadPersistence() {
        return (ReadOnlyPersistence) lookupPublicBean("PublicNoTransactionPersistence");
    }
    
    private String getCreatorUserId_attr_Zid_CacheKey(Long zid)
    {
    	return generateFGCacheKey(ResourceType.CREATOR_USER_ID,Attribute.ZID,zid);
    }
    
    /**
     * Looks in the FG cache first, then in Creator_Zids filtered by this account id and the zid. A
     * zid equal to -100 is handled like null. A missing row is not cached, so each call for an
     * unknown zid queries again.
     */
    public Long getCreatorUserIdByZid(Long zid) throws Exception
    {
    	if(zid == null || zid == -100)
    	{
    		return null;
    	}

		// For zid 42 this key is CREATOR_USER_ID-ZID-42.
		String key = getCreatorUserId_attr_Zid_CacheKey(zid);
		Long creatorUserId = (Long)getFromFGCache(key);
		if(creatorUserId ==  null)
		{
	    	Long zcaidSurrogateKey = getInstance().getZCAccountID();
	    	
			// When no row matches, row is null and creatorUserId stays null.
			Row row = getPersistence().get("Creator_Zids", CDACriteria.get( new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(CDACriteria.get(new Column("Creator_Zids", "ZID"), zid, 0))).getRow("Creator_Zids");
			if(row != null)
			{
				creatorUserId = (Long)row.get("CREATOR_USER_ID");
				putToFGCache(key,creatorUserId);
			}
		}
		return creatorUserId;
    	
    }
    
    /**
     * Builds the same key as the getter. Invalidating also sets the write flag, so this thread's
     * later reads use the supports persistence and the thread-local cache.
     */
    public void invalidate_CreatorUserId_attr_Zid_Cache(Long zid) throws Exception
    {
    	if(zid!= null)
    	{
	    	String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.ZID, zid);
	    	invalidateFGCache(key);
    	}
    }
 
    private String getScreenNameId_attr_ScreeName_CacheKey(String screenName)
    {
    	return generateFGCacheKey(ResourceType.SCREEN_NAME_ID, Attribute.SCREEN_NAME, screenName);
    }
    
    /**
     * Null or blank names return null without a query. A found id is cached under
     * SCREEN_NAME_ID-SCREEN_NAME-<name>; a missing one is not.
     */
    private Long getScreenNameId(String screenName) throws Exception
    {
    	if(StringUtils.isNotBlank(screenName))
    	{
    		String key = getScreenNameId_attr_ScreeName_CacheKey(screenName);
    		Long screenNameId = (Long)getFromFGCache(key);
    		
    		if(screenNameId == null)
    		{
    			Long zcaidSurrogateKey = getZCAccountID();
    			Row row = getPersistence().get("Creator_ScreenNames", CDACriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(CDACriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName, 0))).getRow("Creator_ScreenNames");
    			if(row !=null)
    			{
    				screenNameId = (Long)row.get("SCREEN_NAME_ID");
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
    	return generateFGCacheKey(ResourceType.CREATOR_USER_ID,Attribute.SCREEN_NAME_ID,screenNameId);
    	
    }
    
    /**
     * Filters Creator_Zids only on SCREEN_NAME_ID, with no account condition. Only a found creator
     * user id is cached.
     */
    private Long getCreatorUserIdByScreenNameId(Long screenNameId)throws Exception
    {
    	if(screenNameId != null)
    	{
    		String key = getCreatorUserId_attr_ScreenNameId_CacheKey(screenNameId);
    		Long creatorUserId = (Long)getFromFGCache(key);
    		if(creatorUserId == null)
    		{
    			Row row = getPersistence().get("Creator_Zids", CDACriteria.get( new Column("Creator_Zids", "SCREEN_NAME_ID"), screenNameId, 0)).getRow("Creator_Zids");
        		if(row != null)
        		{
        			creatorUserId = (Long)row.get("CREATOR_USER_ID");
        			putToFGCache(key,creatorUserId);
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
    	return generateFGCacheKey(ResourceType.ZC_DOMAIN_CREATOR_USER_ID,Attribute.DOMAIN_NAME,domainName);
    	
    }
    
    /**
     * Reads SPACE_ID_CREATOR_USER_ID from the GApps_Domain row for this account and domain name.
     * It caches the value under ZC_DOMAIN_CREATOR_USER_ID-DOMAIN_NAME-<name>.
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
    			Row row = getPersistence().get("GApps_Domain", CDACriteria.get(new Column("GApps_Domain","ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).and(CDACriteria.get(new Column("GApps_Domain", "DOMAIN_NAME"), domainName, 0))).getRow("GApps_Domain");
    			if(row != null)
    			{
    				creatorUserId = (Long)row.get("SPACE_ID_CREATOR_USER_ID");
    				putToFGCache(key,creatorUserId);
    			}
    		}
    		return creatorUserId;
    	}
    	return null;
    }
    
    public void invalidate_CreatorUserId_attr_DomainName_Cache(String domainName) throws Exception
    {
    	if(StringUtils.isNotBlank(domainName))
   	 	{
    		String key = getCreatorUserId_attr_DomainName_CacheKey(domainName);
    		invalidateFGCache(key);
    		// Also drops the cached ZCDomain for the same name, so both entries keyed by that
    		// domain are cleared together.
    		invalidate_ZCDomain_attr_DomainName(domainName);
   	 	}
    }
    
    /**
     * Runs two cached steps, screen name to screen name id and then that id to creator user id. A
     * null from the first step makes the second return null.
     */
    public Long getCreatorUserIdByScreenName(String screenName) throws Exception
    {
    	return getCreatorUserIdByScreenNameId(getScreenNameId(screenName));
    }

    /**
     * Reads the rows fresh on every call, with no caching. A blank or null email throws instead of
     * returning an empty iterator.
     */
    @Override
    public Iterator<Row> getInvitedUserWorkspaces(String emailId) throws Exception {
        if (StringUtils.isNotBlank(emailId)) {
            Long zcAccountID = getZCAccountID();
            return getPersistence().get("Invited_User_Workspaces", CDACriteria.get(new Column("Invited_User_Workspaces", "ZC_ACCOUNT_ID"), zcAccountID, 0).and(CDACriteria.get(new Column("Invited_User_Workspaces", "EMAIL_ID"), emailId, 0))).getRows("Invited_User_Workspaces");
        }
        else{
            throw new RuntimeException("Invalid EmailID. Email ID cannot be Blank.");
        }
    }

    /**
     * Collects the SPACE_ID values of the Group_Workspaces rows for this account and group. Unlike
     * the single-value lookups, an absent group is also cached, as an empty set. Repeat calls
     * therefore skip the query until invalidateGroupWorkspaceIds runs. A null groupId throws.
     */
    @SuppressWarnings("unchecked")
    public Set<Long> getGroupWorkspaceids(Long groupId) throws Exception {
        Set<Long> spaceIds;
        if(groupId != null)
        {
            String key = generateFGCacheKey(ResourceType.GROUP_WORKSPACE_IDS, Attribute.GROUP_ID, groupId);
            spaceIds = (Set<Long>)getFromFGCache(key);
            if(spaceIds == null)
            {
                Long zcAccountID = getZCAccountID();
                Iterator<Row> spaceIdsRows = getPersistence().get("Group_Workspaces", CDACriteria.get(new Column("Group_Workspaces","ZC_ACCOUNT_ID"),zcAccountID,0).and(CDACriteria.get(new Column("Group_Workspaces", "ZOHO_GROUP_ID"), groupId, 0))).getRows("Group_Workspaces");
                if(spaceIdsRows.hasNext()){
                    spaceIds = new HashSet<>();
                    while(spaceIdsRows.hasNext())
                    {
                        Row spaceIdRow = spaceIdsRows.next();
                        spaceIds.add((Long)spaceIdRow.get("SPACE_ID"));
                    }

                }
                else{
                    // The empty set from Collections is immutable, so a caller cannot add to the
                    // set returned for a group with no rows.
                    spaceIds = Collections.<Long>emptySet();
                }
                putToFGCache(key, spaceIds);
            }
        }
        else{
            throw new RuntimeException("Invalid GroupID. GroupID cannot be null.");
        }
        return spaceIds;
    }

    public void invalidateGroupWorkspaceIds(Long groupId) throws Exception
    {
        if(groupId != null)
        {
            String key = generateFGCacheKey(ResourceType.GROUP_WORKSPACE_IDS, Attribute.GROUP_ID, groupId);
            invalidateFGCache(key);
        }
    }

    @Override
    public Long getDomainSpaceZid(String domainName) throws Exception
    {
        // Chains domain name to creator user id to ZIDDetails; a null at either step gives null.
        ZIDDetails zidDetails = getZIDDetailsByCreatorUserID(getCreatorUserIdByDomainName(domainName));
        if(zidDetails != null){
            return zidDetails.getZid();
        }
        return null;
    }

    private String getZidDetails_attr_CreatorUserId_CacheKey(Long creatorUserId)
	{
		return generateFGCacheKey(ResourceType.ZID_DETAILS,Attribute.CREATOR_USER_ID,creatorUserId);
	}
	
	
	public ZIDDetails getZIDDetailsByCreatorUserID(Long creatorUserId) throws Exception
	{
		if(creatorUserId == null){
			return null;
		}
		// This is the same key that getZidDetails_attr_CreatorUserId_CacheKey builds, so the
		// invalidate method below clears this entry.
		String key = generateFGCacheKey(ResourceType.ZID_DETAILS, Attribute.CREATOR_USER_ID, creatorUserId);
		ZIDDetails instance = (ZIDDetails)getFromFGCache(key);
		if(instance == null)
		{
			instance = ZIDDetails.getInstance(creatorUserId);
			// Only non-null results are cached, so a creator user id with no details is loaded
			// again on each call.
			if(instance != null)
			{
				putToFGCache(key,instance);
			}
		}
		return instance;
	}

    public void invalidate_ZidDetails_attr_CreatorUserId_Cache(Long creatorUserId) throws Exception
    {
        if(creatorUserId != null)
        {
            String key = getZidDetails_attr_CreatorUserId_CacheKey(creatorUserId);
            invalidateFGCache(key);
        }
    }

    public String getZCUser_attr_CreatorUserId_CacheKey(Long creatorUserId)
	{
		return generateFGCacheKey(ResourceType.ZC_USERS,Attribute.CREATOR_USER_ID,creatorUserId);
	}
	
	/**
	 * Caches the ZCUsers object under ZC_USERS-CREATOR_USER_ID-<id>, and only when getInstance
	 * returns one.
	 */
	public ZCUsers getZCUsers(Long creatorUserId) throws Exception
	{
		if(creatorUserId == null){
			return null;
		}
		String key = getZCUser_attr_CreatorUserId_CacheKey(creatorUserId);
		ZCUsers instance = (ZCUsers)getFromFGCache(key);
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
	
	public void invalidate_ZCUser_attr_CreatorUserId_Cache(Long creatorUserId) throws Exception
    {
        if(creatorUserId != null)
    	{
		    String key = getZCUser_attr_CreatorUserId_CacheKey(creatorUserId);
		    invalidateFGCache(key);	
    	}
    }
	
	/**
	 * Maps the zid to a creator user id and then to ZCUsers, each step through its own cache
	 * entry.
	 */
	public ZCUsers getZCUsersByZuid(Long zid) throws Exception
	{
		return getZCUsers(getCreatorUserIdByZid(zid));
	}
	
	public ZCUsers getZCUsersByScreenName(String screenName) throws Exception
	{
		return getZCUsers(getCreatorUserIdByScreenName(screenName));
	}

	
	private String getZCDomain_attr_DomainName_CacheKey(String domainName)
	{
		return generateFGCacheKey(ResourceType.ZC_DOMAIN,Attribute.DOMAIN_NAME,domainName);
	}
	
	private String getZCAccount_attr_ZCAccountID_CacheKey()
	{
		// With null attribute parts the key is the bare resource name ZC_ACCOUNT, so the whole
		// account shares one entry.
		return generateFGCacheKey(ResourceType.ZC_ACCOUNT,null,null);
	}
	
	
	/**
	 * Caches the result under ZC_DOMAIN-DOMAIN_NAME-<name>.
	 * invalidate_CreatorUserId_attr_DomainName_Cache clears this entry.
	 */
	public ZCDomain getZCDomain(String domainName) throws Exception
	{
		if(StringUtils.isNotBlank(domainName))
		{
			String key = getZCDomain_attr_DomainName_CacheKey(domainName);
			ZCDomain instance = (ZCDomain)getFromFGCache(key);
			
			if(instance == null)
			{
				instance = ZCDomain.getInstance(domainName);
				putToFGCache(key, instance);
			}
			return instance;
		}
		return null;
	}

	/**
	 * Supplies the account id that filters the account-scoped queries here. It takes ZC_ACCOUNT_ID
	 * from the first ZC_Account row and caches it under ZC_ACCOUNT. With no row or a null id it
	 * throws a plain Exception, so those lookups fail instead of querying with a null account.
	 */
	public Long getZCAccountID() throws Exception
	{
	    String key = getZCAccount_attr_ZCAccountID_CacheKey();
	    Long instance = (Long)getFromFGCache(key);
	    
		if(instance == null)
		{
			SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
	        zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
	        DataObject zcAccountDobj = getPersistence().get(zcAccountQuery);
	        
	        if (zcAccountDobj != null && !zcAccountDobj.isEmpty()) {
	            Row r = zcAccountDobj.getFirstRow("ZC_Account");
	            if (r != null) {
	                instance = (Long)r.get("ZC_ACCOUNT_ID");
	            }
	        }
	        
	        if(instance == null)
	        {
	        	throw new Exception();
	        }
	        putToFGCache(key, instance);
		}
		return instance;
	}
    
    private void invalidate_ZCDomain_attr_DomainName(String domainName) throws Exception
	{
		if(StringUtils.isNotBlank(domainName))
		{
			String key = getZCDomain_attr_DomainName_CacheKey(domainName);
			invalidateFGCache(key);
		}
	}
	
    /**
     * Resolves a custom domain URL to ZIDDetails through ZCCustomDomain_Urls. The cache entry here
     * holds only the creator user id; the ZIDDetails comes from its own cache entry through
     * getZIDDetailsByCreatorUserID.
     */
    @Override
    public ZIDDetails getZIDDetailsForZCCustomDomain(String domainName) throws Exception {
        if (StringUtils.isNotBlank(domainName)) {
            String  key= getCreatorUserId_attr_CustomDomainName_CacheKey(domainName);
            Long creatorUserId = (Long) getFromFGCache(key);
            if (creatorUserId == null) {
                Long zcaidSurrogateKey = getZCAccountID();
                DataObject dataObject = getPersistence().get("ZCCustomDomain_Urls", CDACriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(CDACriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), domainName, 0)));
                // The row is read only when the result holds the ZCCustomDomain_Urls table.
                // Otherwise creatorUserId stays null, nothing is cached and null is returned.
                if (dataObject.containsTable("ZCCustomDomain_Urls")) {
                    creatorUserId = (Long) dataObject.getFirstRow("ZCCustomDomain_Urls").get("SPACE_ID_CREATOR_USER_ID");
                    putToFGCache(key, creatorUserId);
                }
            }
            return creatorUserId != null ? getZIDDetailsByCreatorUserID(creatorUserId) : null;
        } else {
            return null;
        }
    }

    private String getCreatorUserId_attr_CustomDomainName_CacheKey(String domainName) {
        return generateFGCacheKey(ResourceType.ZC_CUSTOMDOMAIN_CREATOR_USER_ID, Attribute.CUSTOMDOMAIN_NAME, domainName);
    }

    @Override
    public void invalidate_CreatorUserId_attr_CustomDomainName_Cache(String domainName) throws Exception {
        if (StringUtils.isNotBlank(domainName)) {
            String key = getCreatorUserId_attr_CustomDomainName_CacheKey(domainName);
            invalidateFGCache(key);
        }
    }

    /**
     * Shares the CREATOR_USER_ID resource with the zid and screen name id keys. The SUB_DOMAIN
     * attribute keeps them apart, as in CREATOR_USER_ID-SUB_DOMAIN-acme.
     */
    private String getCreatorUserId_attr_SubDomain_CacheKey(String subDomain)
    {
        return generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.SUB_DOMAIN, subDomain);
    }
    
    /**
     * Selects only SPACE_ID_CREATOR_USER_ID from Account_Properties for this account and
     * subdomain. If nothing is found, the null id goes on to getZIDDetailsByCreatorUserID, which
     * returns null for it.
     */
    @Override
    public ZIDDetails getZIDDetailsForAccountPropertiesSubDomain(String subDomain) throws Exception {
        if (StringUtils.isNotBlank(subDomain)) {
            String  key= getCreatorUserId_attr_SubDomain_CacheKey(subDomain);
            Long creatorUserId = (Long) getFromFGCache(key);
            if (creatorUserId == null) {
                Long zcAccountID = getZCAccountID();
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Properties"));
                selectQuery.addSelectColumn(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"));
                // Only the first matching Account_Properties row is read below, through getRow.
                selectQuery.setCriteria(CDACriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcAccountID, 0).and(CDACriteria.get(new Column("Account_Properties", "SUBDOMAIN"), subDomain, 0)));
                DataObject dataObject = getPersistence().get(selectQuery);
                if (!dataObject.isEmpty()) {
                    creatorUserId = (Long) dataObject.getRow("Account_Properties").get("SPACE_ID_CREATOR_USER_ID");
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
     * Maps a connection link name to its id through the integration meta cache. On a miss it
     * queries Admin_Connection_Details through DataAccess rather than through getPersistence. Only
     * found ids are cached.
     */
    @SuppressWarnings("unchecked")
    private Long getConnectionId(String linkName) throws Exception {
        Long connectionId = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getConnectionId(linkName);
        if(connectionId == null)
        {
            DataObject dataObject = DataAccess.get("Admin_Connection_Details", CDACriteria.get(new Column("Admin_Connection_Details", "LINK_NAME"), linkName, 0));
            Row appRow = dataObject.getRow("Admin_Connection_Details");
            if(appRow != null)
            {
                connectionId = (Long) appRow.get("CONNECTION_ID");
                CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putConnectionId(linkName,connectionId);
            }
        }
        return connectionId;
    }
    
    /**
     * Caches whatever ZCPublicConnection.getInstance returns for the id, and serves later calls
     * from the integration meta cache.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ZCPublicConnection getConnection(Long connectionId) throws Exception {
        ZCPublicConnection connection = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getConnection(connectionId);
        if(connection == null)
        {
            connection = ZCPublicConnection.getInstance(connectionId);
            CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putConnection(connectionId,connection);
        }
        return connection;
    }
    
    /**
     * An unknown link name gives a null id, which is passed to getConnection(Long) as is.
     */
    @Override
    public ZCPublicConnection getConnection(String connectionLinkName) throws Exception {
        Long connectionId = getConnectionId(connectionLinkName);
        return getConnection(connectionId);
    }
    
    /**
     * Loads all services once into the integration meta cache. The map is keyed by service id, and
     * every service lookup below reads from it.
     */
    @SuppressWarnings("unchecked")
    private LinkedHashMap<Long, ZCPublicIntegService> getAllServicesMap() throws Exception
    {
        LinkedHashMap<Long, ZCPublicIntegService> allServices = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getAllServices();
        if(allServices == null)
        {
            allServices = ZCPublicIntegService.getInstances();
            CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putAllServices(allServices);
        }
        return allServices;
    }
    
    @Override
    public Iterator<ZCPublicIntegService> getAllIntegServices() throws Exception {
        LinkedHashMap<Long, ZCPublicIntegService> allServices = getAllServicesMap();
        return allServices.values().iterator();
    }
    
    /**
     * Throws MissingMetaObjectException instead of returning null when the map holds no service
     * for the id.
     */
    @Override
    public ZCPublicIntegService getIntegService(Long serviceId) throws Exception {
        LinkedHashMap<Long, ZCPublicIntegService> allServices = getAllServicesMap();
        if(allServices.get(serviceId) != null)
        {
            return allServices.get(serviceId);
        }
        throw new MissingMetaObjectException("ZCPublicIntegService does not exist for serviceId", "ZCPublicIntegService", String.valueOf(serviceId));
    }
    
    @Override
    public ZCPublicIntegService getIntegService(String serviceLinkName) throws Exception {
        Long serviceId = getIntegrationServiceId(serviceLinkName);
        return getIntegService(serviceId);
    }
    
    /**
     * Maps a service link name to its id through Integration_Service, caching the id only when a
     * row is found.
     */
    @SuppressWarnings("unchecked")
    private Long getIntegrationServiceId(String serviceLinkName) throws Exception 
    {
        Long serviceId = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getIntegrationServiceId(serviceLinkName);
        if(serviceId == null)
        {
            DataObject dataObject = DataAccess.get("Integration_Service", CDACriteria.get(new Column("Integration_Service", "LINK_NAME"), serviceLinkName, 0));
            Row serviceVersionRow = dataObject.getRow("Integration_Service");
            if(serviceVersionRow != null)
            {
                serviceId = (Long) serviceVersionRow.get("SERVICE_ID");
                CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putIntegrationServiceId(serviceLinkName,serviceId);
            }
        }
        return serviceId;
    }
    
    /**
     * Maps a version id to its service id through Service_Version, caching the result only when a
     * row is found.
     */
    @SuppressWarnings("unchecked")
    private Long getIntegServiceId (Long serviceVersionId) throws Exception 
    {
        Long serviceId = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getIntegServiceId(serviceVersionId);
        if(serviceId == null)
        {
            DataObject dataObject = DataAccess.get ("Service_Version", CDACriteria.get(new Column("Service_Version", "VERSION_ID"), serviceVersionId, 0));
            Row serviceVersionRow = dataObject.getRow("Service_Version");
            if(serviceVersionRow != null)
            {
                serviceId = (Long) serviceVersionRow.get("SERVICE_ID");
                CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putIntegServiceId(serviceVersionId,serviceId);
            }
        }
        return serviceId;
    }
    
    @Override
    public ZCPublicIntegService getIntegServiceByVersion(Long serviceVersionId) throws Exception {
        Long serviceId = getIntegServiceId(serviceVersionId);
        return getIntegService(serviceId);
    }
    
    /**
     * Uses the same cache call name as the version-id overload, but keys it by the version link
     * name.
     */
    @SuppressWarnings("unchecked")
    private Long getIntegServiceId (String versionLinkName) throws Exception 
    {
        Long serviceId = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getIntegServiceId(versionLinkName);
        if(serviceId == null)
        {
            DataObject dataObject = DataAccess.get("Service_Version", CDACriteria.get(new Column("Service_Version", "LINK_NAME"), versionLinkName, 0));
            Row serviceVersionRow = dataObject.getRow("Service_Version");
            if(serviceVersionRow != null)
            {
                serviceId = (Long) serviceVersionRow.get("SERVICE_ID");
                CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putIntegServiceId(versionLinkName, serviceId);
            }
        }
        return serviceId;
    }
    
    @Override
    public ZCPublicIntegService getIntegServiceByVersion(String versionLinkName) throws Exception {
        Long serviceId = getIntegServiceId(versionLinkName);
        return getIntegService(serviceId);
    }
    
    /**
     * getIntegService throws when the service is absent. The version lookup and the detail fetch
     * are left to the service object.
     */
    @Override
    public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws Exception {
        return getIntegService(serviceId).getServiceVersion(versionId).fetchVersionDetails();
    }
    
    /**
     * Clears the IntegrationMetaData CG segment, then sets the write flag. This thread's later FG
     * reads then use the supports persistence and the thread-local cache.
     */
    @Override
    public void invalidateIntegrationMetaSegment() throws Exception{
        CCDIUtil.invalidate("IntegrationMetaData");
        PublicDBWriteTracker.setWriteHappened();
    }
    
    /**
     * Keeps the throttle rules as one map in the Throttle CG segment, under
     * ZCThrottle.THROTTLE_INTERNAL_CACHE_KEY, and loads them from ZCThrottle on a miss. The CG
     * helpers below pass straight to CCDIUtil and, unlike the FG helpers, ignore the write flag.
     */
    @SuppressWarnings("unchecked")
	@Override
	public Map<Throttle, Map<Resource, DynamicThrottlesRule[]>> getThrottleRules() throws Exception {
		Map<Throttle, Map<Resource, DynamicThrottlesRule[]>> throttleRules = (Map<Throttle, Map<Resource, DynamicThrottlesRule[]>>) getFromCGCache("Throttle", ZCThrottle.THROTTLE_INTERNAL_CACHE_KEY);
		if(Objects.isNull(throttleRules)) {
			throttleRules = ZCThrottle.getInstance().getThrottleRules();
			putToCGCache("Throttle", ZCThrottle.THROTTLE_INTERNAL_CACHE_KEY, throttleRules);
		}
		return throttleRules;
	}
	
	@Override
	public Object getFromCGCache(String segmentName, Object key) {
		return CCDIUtil.getFromCGCache(segmentName, key);
	}
	
	@Override
	public void putToCGCache(String segmentName, Object key, Object value) {
		CCDIUtil.putToCGCache(segmentName, key, value);
	}
	
	// After a write in this thread, the thread-local cache is consulted before the shared cache
	private Object getFromFGCache(String key)throws Exception
   	{
    	if(PublicDBWriteTracker.hasWriteHappened())
    	{
    		Object value = PublicDBThreadLocalCacheHandler.get(key);
    		// A thread-local miss falls back to the shared FG cache under the Public scope.
    		return value == null ?  CCDIUtil.getFromFGCache(SCOPE, key) : value;
    	}
   		return CCDIUtil.getFromFGCache(SCOPE, key);

   	}
   	 /**
   	  * Before any write, values go to the shared FG cache. After one, they go only to the
   	  * thread-local handler, so a value loaded after a write in this thread is not put into the
   	  * shared cache.
   	  */
   	 private void putToFGCache(String key, Object value) throws Exception{
 	   if(PublicDBWriteTracker.hasWriteHappened())
 	   {
 		   PublicDBThreadLocalCacheHandler.put(key, value);
 	   } 
 	   else{
 		   CCDIUtil.putToFGCache(SCOPE, key,value);
 	   }
    }
	 /**
	  * Clears the shared entry, clears the thread-local entry only if writes have already begun,
	  * and then sets the write flag. On a thread's first invalidation the flag is still false, so
	  * only the shared entry is removed. From then on, every FG put in that thread goes to the
	  * thread-local handler.
	  */
	 private void invalidateFGCache(String key) throws Exception
   	{
		CCDIUtil.invalidateFGCache(SCOPE, key);
    	if(PublicDBWriteTracker.hasWriteHappened())
    	{
    		PublicDBThreadLocalCacheHandler.invalidate(key);
    	}
       	PublicDBWriteTracker.setWriteHappened();
   	}
   	
   	/**
   	 * Joins resource, attribute and value with hyphens: (ZC_USERS, CREATOR_USER_ID, 7) gives
   	 * ZC_USERS-CREATOR_USER_ID-7. If either attribute part is null, only the resource name is
   	 * written. The account key relies on this, and the lookups above check for null values first.
   	 */
   	private String generateFGCacheKey(ResourceType resourceType, Attribute attributeType, Object attributeValue)
   	{
   		StringBuilder sb = new StringBuilder();
   		sb.append(resourceType);
   		if(attributeType != null && attributeValue != null)
   		{
   			sb.append("-").append(attributeType).append("-").append(String.valueOf(attributeValue));	
   		}
   		return sb.toString();
   	}
   	
}
