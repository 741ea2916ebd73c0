/*
 * Provides an abstract, account-type-specific handler for account deletion, plus static helpers
 * that read and write user and space rows. getInstance maps account type 1 or 12 to a concrete
 * subclass, optionally passing a spaceId that is stored in the public field. The helpers use
 * AppCreatorUtil persistence for the MyUsers, WebApplication and per-user tables, and the
 * public-DB persistence from PublicUserMetaManagerBeanImpl for Creator_Zids and Spaceids. Each
 * status change writes ACCESS_STATUS and its modified time to Spaceids and then clears the
 * SpaceUtil cache for the space. markAccountsAsActive sends each matching space through
 * updateAccessStatus, which ends by calling that space's subclass updateFeatureStatus.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public abstract class ADHandlerUtil 
{
	private static final Logger LOGGER = Logger.getLogger(ADHandlerUtil.class.getName());
	
	
	 /**
	  * Space this handler acts on; the one-argument constructor sets it and the no-argument
	  * constructor leaves it null.
	  */
	 public Long spaceId;

    public ADHandlerUtil()
    {
        super();
    }

    public ADHandlerUtil(Long spaceId)
    {
        super();
        this.spaceId = spaceId;
    }
	
	/**
	 * Returns a handler with no spaceId: 1 gives CreatorADHandlerUtil, 12 gives
	 * BookingsADHandlerUtil, and any other value gives null. accountType must be non-null, because
	 * the switch unboxes it and a null Integer throws NullPointerException.
	 */
	public static ADHandlerUtil getInstance(Integer accountType)
	{
		switch (accountType)
        {
            case 1: return new CreatorADHandlerUtil();
            case 12: return new BookingsADHandlerUtil();
            
        }
        return null;
	}
	
	/**
	 * Uses the same type mapping as getInstance(Integer) but passes spaceId to the subclass
	 * constructor, and it has the same null and non-null rules.
	 */
	public static ADHandlerUtil getInstance(Long spaceId,Integer accountType)
	{
		switch (accountType)
        {
            case 1: return new CreatorADHandlerUtil(spaceId);
            case 12: return new BookingsADHandlerUtil(spaceId);
            
        }
        return null;
	}
	
	public abstract void updateFeatureStatus(Boolean updateDataFlag) throws Exception ;
	
	public abstract Properties fetchProperties(CreatorUser creatorUser,Long userId) throws Exception ;
	
	public abstract Long fetchZuidFromSpaceId() throws Exception ;
	
	public abstract Set<Long> fetchInactiveSpaceIds() throws Exception ;
	
	public abstract HashMap<Long, Long> fetchSpaceIdsMarkedForDeletion() throws Exception ;
	
	public abstract void delete(Long appId) throws Exception ;
	
	/**
	 * Returns TRUE only when the chosen MyUsers row with ROLE "1" has a ZUID equal to zuidPubDB
	 * and that user's emailIds contain the row's EMAIL_ID. A missing row, a null value or any
	 * mismatch leaves the result FALSE.
	 */
	public static Boolean isValidScope(Long zuidPubDB) throws DataAccessException
	{
		Boolean isValidScope = Boolean.FALSE;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
    	selectQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
    	selectQuery.addSelectColumn(new Column("MyUsers","ZUID"));
    	selectQuery.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
    	selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers","ROLE"),"1",0));
    	ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
        DataObject dataObject = persistence.get(selectQuery);
		if((dataObject != null) && (!dataObject.isEmpty()))
        {
        	// Only the row that getRow returns is checked, even when several users match ROLE "1".
        	Row myUsersRow = dataObject.getRow("MyUsers");
        	if(myUsersRow != null)
        	{
        		Long zuid = (Long) myUsersRow.get("ZUID");
        		String emailId = (String) myUsersRow.get("EMAIL_ID");
        		if((zuid != null) && (zuid.equals(zuidPubDB)))
        		{
        			CreatorUser creatorUser = CreatorUser.getUserByZuid(zuid);
        			if(creatorUser != null)
            		{
            			String emailIds = creatorUser.getEmailIds();
            			// emailIds is a single String, so this is a substring test rather than a
            			// comparison against separate addresses.
            			if((emailIds != null) && (emailIds.contains(emailId)))
            			{
            				isValidScope = Boolean.TRUE;
            			}
            		}
        		}
        	}
        }
		return isValidScope;
	}
	
	/**
	 * Returns the ZUID of the MyUsers row with ROLE "1" that getRow picks. The result is 0 when no
	 * such row exists and null when that row's ZUID column is null.
	 */
	public static Long fetchSuperAdminZuid() throws DataAccessException
	{
		Long superAdminZuid = 0L;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
    	selectQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
    	selectQuery.addSelectColumn(new Column("MyUsers","ZUID"));
    	selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers","ROLE"),"1",0));
    	ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
        DataObject dataObject = persistence.get(selectQuery);
		if((dataObject != null) && (!dataObject.isEmpty()))
        {
        	Row superAdminRow = dataObject.getRow("MyUsers");
        	if(superAdminRow != null)
        	{
        		superAdminZuid = (Long) superAdminRow.get("ZUID");
        	}
        }
		return superAdminZuid;
	}
	
	/**
	 * Collects the APPLICATION_ID of every WebApplication row with no filter. The set is empty for
	 * an empty table, and duplicate ids collapse into one entry.
	 */
	public static Set<Long> fetchAppIds() throws DataAccessException
	{
		Set<Long> appIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
        DataObject dataObject = persistence.get(selectQuery);
		if((dataObject != null) && (!dataObject.isEmpty()))
        {
        	Iterator<Row> iterator = dataObject.getRows("WebApplication");
        	while(iterator.hasNext())
        	{
        		Row row = iterator.next();
        		if(row != null)
            	{
            		Long appId = (Long) row.get("APPLICATION_ID");
            		appIds.add(appId);
            	}
        	}
        }
		return appIds;
	}
	
	/**
	 * Removes the rows keyed by userId from seven per-user tables; MyUsers is not among them and
	 * is rewritten by updateMyUsersEntity. Each delete is a separate call, so a
	 * DataAccessException in one of them stops the deletes that follow.
	 */
	public static void deleteUserIdDependentTables(Long userId) throws DataAccessException
	{
		Persistence persistence = AppCreatorUtil.getPersistence();
		
		// Delete entity for MyAppUsers
		Criteria criteria = ZCCriteria.get(new Column("MyAppUsers","USER_ID"),userId,0);
		persistence.delete(criteria);
		
		// Delete entity for User_Applications
		criteria = ZCCriteria.get(new Column("User_Applications","USER_ID"),userId,0);
		persistence.delete(criteria);
	
		// Delete entity for My_Shared_Pages
		criteria = ZCCriteria.get(new Column("My_Shared_Pages","USER_ID"),userId,0);
		persistence.delete(criteria);
	
		// Delete entity for My_Shared_Components
		criteria = ZCCriteria.get(new Column("My_Shared_Components","USER_ID"),userId,0);
		persistence.delete(criteria);
	
		// Delete entity for User_Components
		criteria = ZCCriteria.get(new Column("User_Components","USER_ID"),userId,0);
		persistence.delete(criteria);
	
		// Delete entity for Unique_Resources
		criteria = ZCCriteria.get(new Column("Unique_Resources","USER_ID"),userId,0);
		persistence.delete(criteria);
	
		// Delete entity for User_Permissions
		criteria = ZCCriteria.get(new Column("User_Permissions","USER_ID"),userId,0);
		persistence.delete(criteria);
	}
	
	/**
	 * Rewrites the MyUsers row for userId instead of deleting it: the email gets a _del suffix on
	 * its local part, STATUS becomes Deleted, CONFIRMATION_STATUS becomes INVITED and ZUID becomes
	 * 0.
	 */
	public static void updateMyUsersEntity(Long userId,String emailId) throws DataAccessException
	{
		String domainName = ShareUtil.getDomainName(emailId);
		// For a local part jo and a domain D returned by ShareUtil.getDomainName, emailId becomes
		// jo_del@D. emailId must contain '@'; otherwise indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		emailId = emailId.substring(0,emailId.indexOf('@')) + "_del@" + domainName;
		Persistence persistence = AppCreatorUtil.getPersistence();
		UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
		updateQuery.setUpdateColumn("EMAIL_ID", emailId);
		updateQuery.setUpdateColumn("STATUS", "Deleted");
		updateQuery.setUpdateColumn("CONFIRMATION_STATUS", "INVITED");
		updateQuery.setUpdateColumn("ZUID",0L);
		updateQuery.setCriteria(ZCCriteria.get(new Column("MyUsers","USER_ID"),userId,0));
		persistence.update(updateQuery);
	}
	
	/**
	 * Sets ACCESS_STATUS to 6 on the Spaceids row joined to the Creator_Zids row whose ZID is
	 * spaceId within the current ZC account, then returns TRUE. It returns FALSE without writing
	 * when no row is found. markAccountsAsActive later selects only spaces that have status 6.
	 */
	public static Boolean markAccountForDeletion(Long spaceId) throws Exception
	{
		Boolean markedForDeletion = Boolean.FALSE;
		
		// Scopes the lookup to the current account, so the same ZID under a different
		// ZC_ACCOUNT_ID is not touched.
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids","CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids","CREATOR_USER_ID"));
	
		// Creator_Zids maps the ZID to a CREATOR_USER_ID, which is the key used to find the
		// Spaceids row.
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"),Table.getTable("Spaceids"),new String[]{"CREATOR_USER_ID"},new String[]{"CREATOR_USER_ID"},2));
	
		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids","ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).and(ZCCriteria.get(new Column("Creator_Zids","ZID"),spaceId,0));
		
		selectQuery.setCriteria(criteria);
		
		// The write persistence is used for this read as well, because the same DataObject is
		// changed and saved back.
		Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
        DataObject dataObject = persistence.get(selectQuery);
        if((dataObject != null) && (!dataObject.isEmpty()))
        {
        	Row spaceIdRow = dataObject.getRow("Spaceids");
        	if(spaceIdRow != null)
        	{
        		Long currentTimeMillis = System.currentTimeMillis();
        		spaceIdRow.set("ACCESS_STATUS", 6);
        		spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);
        		dataObject.updateRow(spaceIdRow);
        		persistence.update(dataObject);
        		
        		// The cache is cleared only after the update returns; if update throws, the
        		// exception propagates and the cache is left as it was.
        		SpaceUtil.clearCache(spaceId);
        		markedForDeletion = Boolean.TRUE;
        	}
        }
		return markedForDeletion;
	}
	
	/**
	 * Performs the same lookup and write as markAccountForDeletion but sets ACCESS_STATUS to 7. It
	 * returns TRUE only when a Spaceids row was found and updated.
	 */
	public static Boolean skipAccountFromDeletion(Long spaceId) throws Exception
	{
		Boolean skippedFromDeletion = Boolean.FALSE;
		
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids","CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids","CREATOR_USER_ID"));
	
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"),Table.getTable("Spaceids"),new String[]{"CREATOR_USER_ID"},new String[]{"CREATOR_USER_ID"},2));
	
		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids","ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).and(ZCCriteria.get(new Column("Creator_Zids","ZID"),spaceId,0));
		
		selectQuery.setCriteria(criteria);
		
		Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
        DataObject dataObject = persistence.get(selectQuery);
        if((dataObject != null) && (!dataObject.isEmpty()))
        {
        	Row spaceIdRow = dataObject.getRow("Spaceids");
        	if(spaceIdRow != null)
        	{
        		Long currentTimeMillis = System.currentTimeMillis();
        		spaceIdRow.set("ACCESS_STATUS", 7);
        		spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);
        		dataObject.updateRow(spaceIdRow);
        		persistence.update(dataObject);
        		
        		SpaceUtil.clearCache(spaceId);
        		skippedFromDeletion = Boolean.TRUE;
        	}
        }
		return skippedFromDeletion;
	}
	
	/**
	 * Reads Spaceids.TYPE for the space through the read-only public-DB persistence. It returns
	 * null when no joined row exists or TYPE is null, and updateAccessStatus passes the result to
	 * getInstance.
	 */
	public static Integer fetchAccountType(Long spaceId) throws Exception
	{
		Integer accountType = null;
		
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids","CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids","CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids","TYPE"));
	
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"),Table.getTable("Spaceids"),new String[]{"CREATOR_USER_ID"},new String[]{"CREATOR_USER_ID"},2));
	
		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids","ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).and(ZCCriteria.get(new Column("Creator_Zids","ZID"),spaceId,0));
		
		selectQuery.setCriteria(criteria);
		
		ReadOnlyPersistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();
        DataObject dataObject = persistence.get(selectQuery);
        if((dataObject != null) && (!dataObject.isEmpty()))
        {
        	Row spaceIdRow = dataObject.getRow("Spaceids");
        	if(spaceIdRow != null)
        	{
        		accountType = (Integer) spaceIdRow.get("TYPE");
        	}
        }
		return accountType;
	}
	
	/**
	 * Sets ACCESS_STATUS back to 1 for one space without checking its current status, unlike
	 * markAccountsAsActive, and it does not call updateFeatureStatus.
	 */
	public static Boolean markAccountAsActive(Long spaceId) throws Exception
	{
		Boolean markedAsActive = Boolean.FALSE;
		
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids","CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Spaceids","CREATOR_USER_ID"));
	
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"),Table.getTable("Spaceids"),new String[]{"CREATOR_USER_ID"},new String[]{"CREATOR_USER_ID"},2));
	
		Criteria criteria = ZCCriteria.get(new Column("Creator_Zids","ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).and(ZCCriteria.get(new Column("Creator_Zids","ZID"),spaceId,0));
		
		selectQuery.setCriteria(criteria);
		
		Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
        DataObject dataObject = persistence.get(selectQuery);
        if((dataObject != null) && (!dataObject.isEmpty()))
        {
        	Row spaceIdRow = dataObject.getRow("Spaceids");
        	if(spaceIdRow != null)
        	{
        		Long currentTimeMillis = System.currentTimeMillis();
        		spaceIdRow.set("ACCESS_STATUS", 1);
        		spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);
        		dataObject.updateRow(spaceIdRow);
        		persistence.update(dataObject);
        		
        		SpaceUtil.clearCache(spaceId);
        		markedAsActive = Boolean.TRUE;
        	}
        }
		return markedAsActive;
	}

	/**
	 * Reactivates the listed spaces of the current account whose Spaceids STATUS is 1 and
	 * ACCESS_STATUS is 6, working in batches of 100 ids; all other ids are left unchanged. It
	 * returns TRUE once every batch has run, and scopeIds must be non-null.
	 */
	public static Boolean markAccountsAsActive(String[] scopeIds) throws Exception
	{
		Integer batchSize = 100;
		Integer length = scopeIds.length;
		
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		
		ReadOnlyPersistence readPersistence = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence();
		Persistence writePersistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
		
		// One query object is reused for every batch, and only its criteria are replaced each
		// time.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
		selectQuery.addSelectColumn(new Column("Creator_Zids","CREATOR_USER_ID"));
		selectQuery.addSelectColumn(new Column("Creator_Zids","ZID"));
		selectQuery.addSelectColumn(new Column("Spaceids","CREATOR_USER_ID"));
	
		selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"),Table.getTable("Spaceids"),new String[]{"CREATOR_USER_ID"},new String[]{"CREATOR_USER_ID"},2));
		
		// With 250 ids the batches cover indexes 0-99, 100-199 and 200-249, because the last
		// endIndex is clamped to length.
		for(Integer counter = 0; counter < length; counter = counter + batchSize)
		{
			Integer startIndex = counter;
			Integer endIndex = counter + batchSize;
			endIndex = endIndex > length ? length : endIndex;
			
			Set<Long> spaceIds = new HashSet<>();
			
			while(startIndex < endIndex)
			{
				// Blank entries are skipped, while a non-blank value that is not a valid long
				// makes Long.valueOf throw NumberFormatException. Duplicate ids within a batch
				// collapse in the set.
				if(StringUtils.isBlank(scopeIds[startIndex]))
				{
					startIndex++;
					continue;
				}
				spaceIds.add(Long.valueOf(scopeIds[startIndex]));
				startIndex++;
			}
	
			Criteria criteria = ZCCriteria.get(new Column("Creator_Zids","ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).and(ZCCriteria.get(new Column("Creator_Zids","ZID"),spaceIds.toArray(),8));
			criteria = criteria.and(ZCCriteria.get(new Column("Spaceids","STATUS"),1,0));
			criteria = criteria.and(ZCCriteria.get(new Column("Spaceids","ACCESS_STATUS"),6,0));
			
			selectQuery.setCriteria(criteria);
			
	        // Matching rows are read through readPersistence, while each update goes through
	        // writePersistence inside updateAccessStatus.
	        DataObject dataObject = readPersistence.get(selectQuery);
	    	
	        if((dataObject != null) && (!dataObject.isEmpty()))
	        {
	        	Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
	        	while(iterator.hasNext())
	        	{
	        		Row row = iterator.next();
	        		if(row != null)
	        		{
	        			Long zid = (Long) row.get("ZID");
	        			Long creatorUserId = (Long) row.get("CREATOR_USER_ID");
	        			// The ZID is passed along so that the cache clear and the feature update
	        			// both target this space.
	        			updateAccessStatus(creatorUserId, zid, writePersistence);
	        		}
	        	}
	        }
	        
		}
		return Boolean.TRUE;
	}
	
	/**
	 * Sets ACCESS_STATUS to 1 on every Spaceids row with this CREATOR_USER_ID and clears the cache
	 * for zid. It then runs updateFeatureStatus(FALSE) on the handler for that space's account
	 * type. The write happens before fetchAccountType reads TYPE for zid.
	 */
	public static void updateAccessStatus(Long creatorUserId,Long zid,Persistence persistence) throws Exception
	{
		Long currentTimeMillis = System.currentTimeMillis();
        
        UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
        updateQuery.setUpdateColumn("ACCESS_STATUS", 1);
        updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);
        
        Criteria criteria = ZCCriteria.get(new Column("Spaceids","CREATOR_USER_ID"),creatorUserId,0);
        
        updateQuery.setCriteria(criteria);
        
        persistence.update(updateQuery);
        
        SpaceUtil.clearCache(zid);
        
		// The account type is looked up for each space, so each space gets the handler subclass
		// that matches its type.
		Integer accType = fetchAccountType(zid);
		
		ADHandlerUtil adHandlerUtil = getInstance(zid, accType);
		adHandlerUtil.updateFeatureStatus(Boolean.FALSE);
	}
	
}
