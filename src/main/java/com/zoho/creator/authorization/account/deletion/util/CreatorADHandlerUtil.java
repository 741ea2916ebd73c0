/*
 * Handles account deletion for Creator workspaces, which are identified by space ids. It reads a
 * workspace's latest plan and builds the placeholder values for the deletion notices. It also
 * resolves a user id for a space and scans the public database for workspaces that are inactive or
 * already marked for deletion. It then removes a workspace's data through several handlers.
 * fetchInactiveSpaceIds and fetchSpaceIdsMarkedForDeletion use their own loop-local space ids.
 * updateFeatureStatus, fetchProperties, fetchZuidFromSpaceId and delete all read the inherited
 * spaceId field, so the instance must be built with the one-argument constructor.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADPublicDBHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADUsersHandler;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.util.PricingUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Both scan methods skip workspaces whose plan is in ADConstants.EXCLUDED_PLANS, whose plan
 * PricingUtil reports as paid, or that SpaceUtil.isC6Account flags.
 */
public class CreatorADHandlerUtil extends ADHandlerUtil {

	private static final Logger LOGGER = Logger.getLogger(CreatorADHandlerUtil.class.getName());

	/**
	 * The Constructor for initializing the class
	 */
	public CreatorADHandlerUtil() {
	    super();
	}

	/**
	 * @param spaceId
	 *            The spaceId for which the object has to be initialized.
	 */
	public CreatorADHandlerUtil(Long spaceId) {
		// The spaceId handed to the parent is what updateFeatureStatus, fetchProperties,
		// fetchZuidFromSpaceId and delete read, so the no-argument constructor suits only the scan
		// methods.
		super(spaceId);
	}
	
	/**
	 * This method is used to fetch the plan number of the given surrogate account id
	 * @return- returns the plan number of the surrogate account id
	 * @throws DataAccessException
	 */
	public Integer fetchPlanNumber() throws DataAccessException{
		
		// Stays 0 when the query returns no transaction row, so callers receive plan 0 instead of
		// null.
		Integer planNumber = 0;
		
		SelectQuery  selectQuery = new SelectQueryImpl(Table.getTable("ZCTransactionDetails"));
	    selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
	    selectQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
	    // Sorting ZCTRANS_ID descending with a range of one row fetches only the transaction with
	    // the highest id, for example id 42 rather than 41.
	    selectQuery.addSortColumn( new SortColumn("ZCTransactionDetails", "ZCTRANS_ID" ,Boolean.FALSE.booleanValue() ) );
	    Range range = new Range(1, 1);
	    selectQuery.setRange(range);

	    ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
	    DataObject dataObject = persistence.get(selectQuery);
	    
		if (dataObject != null && !dataObject.isEmpty()) {
			Row planRow = dataObject.getFirstRow("ZCTransactionDetails");
			if (planRow != null) {
				// PLANNAME is stored as text and parsed here, so a non-numeric or null value
				// throws NumberFormatException out of this method.
				planNumber = Integer.valueOf((String)planRow.get("PLANNAME"));
			}
		}
		
		return planNumber;
	}
	
	@Override
	public void updateFeatureStatus(Boolean isEnable) throws Exception {
		// Delegates to the AccountDeletion instance keyed by the space id as a string.
		AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
		accountDeletion.updateFeatureStatus(isEnable);
	}
	
	@Override
	public Properties fetchProperties(CreatorUser creatorUser, Long modifiedTimeMillis) throws Exception {

		Long deletionThresholdMillis = ADConstants.CreatorStatusThreshold.DELETION_THRESHOLD.getThresholdMillis();
    	// A modified time of 0 is treated as the current time, so the deletion date is counted
    	// from now.
    	modifiedTimeMillis = modifiedTimeMillis.equals(Long.valueOf(0)) ? System.currentTimeMillis() : modifiedTimeMillis;
		// The deletion date is the modified time plus the deletion threshold, for example 1000 +
		// 500 = 1500 in milliseconds.
		deletionThresholdMillis = modifiedTimeMillis + deletionThresholdMillis;
		
		String creatorUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername");
		// The date is printed as day, abbreviated month name and four-digit year, and both
		// calendar and formatter use the default time zone so the shown day matches the computed
		// instant.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy");
		TimeZone timeZone = TimeZone.getTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(timeZone);
		calendar.setTimeInMillis(deletionThresholdMillis);
		simpleDateFormat.setTimeZone(timeZone);
		
		String userName = creatorUser.getFullName();
		String screenName = SpaceUtil.getScreenNameFromZid(spaceId);
		// Integer division by ADConstants.MILLIS_CONVERTER drops any remainder, so a threshold of
		// 2.5 converted units becomes "2".
		String inactiveThresholdDays = String.valueOf(ADConstants.CreatorStatusThreshold.INACTIVE_THRESHOLD.getThresholdMillis() / ADConstants.MILLIS_CONVERTER);
		String reactivationLink = creatorUrl + "/userhome/" + screenName +  "/reactivateAccount";
		String dataDeletionDate = simpleDateFormat.format(calendar.getTime());
		// Measured from the current time rather than from modifiedTimeMillis, so the value shrinks
		// as deletion nears and turns negative once the date has passed.
		String dataDeletionDays = String.valueOf((calendar.getTime().getTime()-System.currentTimeMillis())/ADConstants.MILLIS_CONVERTER);

		Properties properties = new Properties();
		
		// Each key begins with a backslash before the brace, so the key string works as a regular
		// expression that matches the literal placeholder such as {user_name}. A null full name
		// makes setProperty throw NullPointerException.
		properties.setProperty("\\{user_name" + "}", userName);
		// String.valueOf turns a null screen name into the text "null", so this entry never fails
		// on null.
		properties.setProperty("\\{account_name" + "}", String.valueOf(screenName));
		properties.setProperty("\\{inactive_threshold_days" + "}", inactiveThresholdDays);
		properties.setProperty("\\{reactivation_link" + "}", reactivationLink);
		properties.setProperty("\\{data_deletion_date" + "}", dataDeletionDate);
		properties.setProperty("\\{data_deletion_days" + "}", dataDeletionDays);
		properties.setProperty("\\{support_email_id" + "}", ADConstants.SUPPORT_EMAIL_ID);
		properties.setProperty("\\{support_phone_number" + "}", ADConstants.SUPPORT_PHONE_NUMBER);
		properties.setProperty("\\{support_address" + "}", ADConstants.SUPPORT_ADDRESS);
		
		return properties;
	}

	
	@Override
	public Long fetchZuidFromSpaceId() throws Exception {
		
		// Returned as 0 when either of the two lookups below finds nothing.
		Long zuid = 0L;
    	Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
    	
    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
    	selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
    	
    	// The first lookup finds the Creator_Zids row for the current ZC account id and this
    	// spaceId, to get that space's CREATOR_USER_ID.
    	Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0);
    	criteria = criteria.and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));
    	selectQuery.setCriteria(criteria);
    	
    	DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
    	if (dataObject != null && !dataObject.isEmpty()) {
    		Row spaceIdRow = dataObject.getRow("Creator_Zids");
    		if (spaceIdRow != null) {
    			Long spaceIdCreatorUserId = (Long) spaceIdRow.get("CREATOR_USER_ID"); 
    			
    			SelectQuery selectQueryZuid = new SelectQueryImpl(Table.getTable("Creator_Zids"));
    			selectQueryZuid.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
    			selectQueryZuid.addSelectColumn(new Column("Creator_Zids", "ZID"));
    			// Creator_Zids is joined to Zuid_Spaceid_Mapping through ZUID_CREATOR_USER_ID, so
    			// the Creator_Zids row returned belongs to the user side of the mapping.
    			selectQueryZuid.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Zuid_Spaceid_Mapping"), new String[]{"CREATOR_USER_ID"}, new String[]{"ZUID_CREATOR_USER_ID"}, 2));

    			// Filters the mapping on the space's creator user id from the first lookup, so the
    			// ZID read below is the mapped user's id and not the space id.
    			selectQueryZuid.setCriteria(ZCCriteria.get(new Column("Zuid_Spaceid_Mapping", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0));
    			
    			DataObject dataObjectZuid = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQueryZuid);
    			if (dataObjectZuid != null && !dataObjectZuid.isEmpty()) {
    				Row zuidRow = dataObjectZuid.getRow("Creator_Zids");
    				if (zuidRow != null) {
    					zuid = (Long) zuidRow.get("ZID");
    				}
    			}
    		}
    	}
    	
		return zuid;
	}


	@Override
	public Set<Long> fetchInactiveSpaceIds() throws Exception {
		
    	Long startTimeMillis = System.currentTimeMillis();
    	Set<Long> inactiveSpaceIds = new HashSet<>();
        // Maps each space id with a recorded access to its last access time in milliseconds.
        HashMap<Long, Long> activeSpaceIds = AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID");
        
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
        selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
        selectQuery.addSortColumn(new SortColumn("Creator_Zids", "ZID", Boolean.TRUE.booleanValue()));

        // Only created workspaces of TYPE 1 whose access status is SpaceUtil.SPACE_ACTIVE are
        // checked, so spaces already in another access state are never returned.
        Criteria criteria = ZCCriteria.get(new Column("Spaceids", "STATUS"), SpaceUtil.WORKSPACE_CREATED, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "TYPE"), 1, 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), Integer.valueOf(SpaceUtil.SPACE_ACTIVE), 0));

        selectQuery.setCriteria(criteria);

        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
        
    	if (dataObject != null && !dataObject.isEmpty()) {
	    	Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
	    	while (iterator.hasNext()) {
	    		// Declared outside the try block so the catch can log which space failed. An
	    		// exception skips only that row, and the loop carries on with the rest.
	    		Long spaceId = null;
	    		
	    		try {
		    		Row row = iterator.next();
	    		
		    		if (row != null) {
		    			spaceId = (Long) row.get("ZID");
		    			if (spaceId != null) {
		    				
		    				AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
		    				// Each space costs one plan lookup through its own AccountDeletion
		    				// instance, even when a later check drops it.
		    				Integer planNumber = accountDeletion.fetchPlanNumber();
		    				
		    				Boolean isExcludedPlan = ADConstants.EXCLUDED_PLANS.contains(planNumber);
		    				Boolean isPaidPlan = PricingUtil.isPaidPlan(planNumber.intValue());
		    				
		    				if (activeSpaceIds.containsKey(spaceId)) {
								//Checking if the last access is older than the inactive threshold
								Long lastAccessMillis = activeSpaceIds.get(spaceId);
								Long currentTimeMillis = System.currentTimeMillis();
								
								Long inactiveThresholdMillis = ADConstants.CreatorStatusThreshold.INACTIVE_THRESHOLD.getThresholdMillis();
								
								// For example, with a last access at 100, the current time at 200
								// and a threshold of 50, the gap of 100 exceeds 50 and the space
								// is added, as long as it is not excluded, paid or a C6 account.
								if (((currentTimeMillis - lastAccessMillis) > inactiveThresholdMillis) && !isExcludedPlan && !isPaidPlan && !SpaceUtil.isC6Account(spaceId)) {
									inactiveSpaceIds.add(spaceId);
								}
		    				}
		    				else {
		    					// A space with no access record at all counts as inactive at once,
		    					// with no threshold check.
		    					if (!isExcludedPlan && !isPaidPlan && !SpaceUtil.isC6Account(spaceId)) {
			    					//Adding workspace which is not active 
			    					inactiveSpaceIds.add(spaceId);
		    					}
		    				}
		    			}
		    		}
	    		}
	    		catch (Exception exception) {
	    			LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - fetchInactiveSpaceIds - SPACEID :: {0}, EXCEPTION :: {1}", new Object[] {spaceId, exception});
	    		}
	    	}
    	}
    	
    	// The elapsed time is logged at SEVERE level, so it appears wherever only severe messages
    	// are kept.
    	LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - FETCH INACTIVE SPACEIDS TOTAL TIME(MS) :: {0}", (System.currentTimeMillis() - startTimeMillis));
    	
        return inactiveSpaceIds;
    }
    
    
	@Override
	public HashMap<Long, Long> fetchSpaceIdsMarkedForDeletion() throws Exception {
    	
		Long startTimeMillis = System.currentTimeMillis();
    	// Maps each space id to its ACCESS_STATUS_MODIFIED_TIME, which can serve as the start
    	// point for the deletion date that fetchProperties computes.
    	HashMap<Long, Long> spaceIds = new HashMap<>();

    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
        selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
        selectQuery.addSelectColumn(new Column("Spaceids", "ACCESS_STATUS_MODIFIED_TIME"));
        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));
        selectQuery.addSortColumn(new SortColumn("Creator_Zids", "ZID", Boolean.TRUE.booleanValue()));

        Criteria criteria = ZCCriteria.get(new Column("Spaceids", "STATUS"), SpaceUtil.WORKSPACE_CREATED, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "TYPE"), 1, 0));
        // Same filter as fetchInactiveSpaceIds except that ACCESS_STATUS must equal 6.
        criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), 6, 0));

        selectQuery.setCriteria(criteria);
        
        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
        
        if (dataObject != null && !dataObject.isEmpty()) {
        	Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
	        while (iterator.hasNext()) {
	        	Long spaceId = null;
	        	
	        	try {
		            Row row = iterator.next();
		            if (row != null) {
		            	spaceId = (Long) row.get("ZID"); 
		            	Long creatorUserId = (Long) row.get("CREATOR_USER_ID");
		            	
		            	if (spaceId != null) {
		            		
	    					AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
	    					Integer planNumber = accountDeletion.fetchPlanNumber();
		    				Boolean isExcludedPlan = ADConstants.EXCLUDED_PLANS.contains(planNumber);
		    				Boolean isPaidPlan = PricingUtil.isPaidPlan(planNumber.intValue());
		    				
		    				if (!isExcludedPlan && !isPaidPlan && !SpaceUtil.isC6Account(spaceId)) {
		            		
				            	// The joined Spaceids row is found again inside the same
				            	// DataObject by creator user id, because its columns are held in a
				            	// separate table entry from the Creator_Zids row.
				            	Criteria spaceIdCriteria = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), creatorUserId, 0);
			                    Row spaceIdRow = dataObject.getRow("Spaceids", spaceIdCriteria);
			                    
			                    if (spaceIdRow != null) {
			                    	Long modifiedTimeMillis = (Long) spaceIdRow.get("ACCESS_STATUS_MODIFIED_TIME");
			                    	// A null modified time is stored as null, and the space id
			                    	// still appears as a key.
			                    	spaceIds.put(spaceId, modifiedTimeMillis);
			                    }
		    				}
		    				else {
		    					// Excluded, paid and C6 spaces are not returned for deletion. They
		    					// are switched back through ADHandlerUtil.markAccountAsActive, and
		    					// a log line is written only when that call returns true.
		    					Boolean markedAsActive = ADHandlerUtil.markAccountAsActive(spaceId);
		    					if (markedAsActive) {
		    						LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - markedAsActive - SPACEID :: {0}", new Object[] {spaceId});
		    					}
		    				}
		            	}
		            }
	        	}
	        	catch(Exception exception) {
	        		LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION EXCEPTION] - fetchSpaceIdsMarkedForDeletion - SPACEID :: {0}, EXCEPTION :: {1}", new Object[] {spaceId, exception});
	    		}
	        }
        }
        
        LOGGER.log(Level.SEVERE, "[ACCOUNT DELETION] - FETCH SPACEIDS MARKED FOR DELETION TOTAL TIME(MS) :: {0}", (System.currentTimeMillis() - startTimeMillis));

        return spaceIds;
    }


	@Override
	public void delete(Long superAdminZuid) throws Exception {
		
		AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
		// This flag is passed to the metadata handler as false, even inside delete.
		Boolean isDelete = Boolean.FALSE;
		ADAuthMetaDataHandler authMetaDataHandler = ADAuthMetaDataHandler.getInstance(spaceId, superAdminZuid, isDelete);
		// Steps run in order: app data through AccountDeletion, then public database records and
		// reports, then CREATOR file storage, and last the service org is closed. An exception at
		// any step stops all later steps.
		accountDeletion.delete(authMetaDataHandler);

		ADPublicDBHandler adPublicDBHandler = ADPublicDBHandler.getInstance(spaceId);
		adPublicDBHandler.delete(superAdminZuid);
		adPublicDBHandler.deleteReports(superAdminZuid);

		// The handler is given the value 1 along with the space id, and file storage is cleared
		// only under the "CREATOR" name.
		ADUsersHandler adUsersHandler = ADUsersHandler.getInstance(spaceId, Integer.valueOf(1));
		adUsersHandler.deleteFileStorage("CREATOR");

		SpaceUtil.closeServiceOrg(spaceId);
	}
}
