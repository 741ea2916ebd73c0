/*
 * Looks up the users of a view's application whose email or user name matches a search term,
 * returning at most a limit of results. Prefix matches are fetched first; if they do not fill the
 * limit, a second query fetches rows that contain the term but do not start with it, so the list
 * holds prefix matches followed by contains matches. Both queries share one base query joining
 * MyUsers to MyAppUsers, Profiles and Profile_Components, and one base criteria built from the
 * view's application and the caller's status flags. Each result row becomes an AppUserDetail.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.assist.AppUserDetail;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class AppUserDetailHandler {

	private static final Logger LOGGER = Logger.getLogger(AppUserDetailHandler.class.getName());
	private static final AppUserDetailHandler INSTANCE = new AppUserDetailHandler();
	
	private AppUserDetailHandler(){
		
	}
	
	public static AppUserDetailHandler getInstance(){
		return INSTANCE;
	}

	public List<AppUserDetail> getAppUserDetails(AppUserDetailParams appUserDetailParams) throws Exception {
		
		// For any search column value other than EMAIL_ID or USER_NAME this stays null, and the
		// null is still passed to both search criteria below.
		Column searchColumn = null;
		switch(appUserDetailParams.getSearchColumn()){
			case EMAIL_ID:
				searchColumn = Column.getColumn("MyUsers","EMAIL_ID");
				break;
			case USER_NAME:
				searchColumn = Column.getColumn("MyUsers","USER_NAME");
				break;
			default:
				break;
		}
		SelectQuery baseSelectQuery = getBaseSelectQuery();
		// Built once and reused by both passes, so the application, profile, status, ZUID and role
		// filters are identical in each.
		Criteria baseCriteria = getBaseCriteria(appUserDetailParams);
		// 10: starts with
		Criteria startsWithCriteria = CDACriteria.get(searchColumn,appUserDetailParams.getSearchTerm(),10);
		baseSelectQuery.setCriteria(baseCriteria.and(startsWithCriteria));
		// The first pass starts at row 1 and is capped at the caller's limit.
		baseSelectQuery.setRange(Range.getInstance(1, appUserDetailParams.getLimit()).getMickeyRange());
		List<AppUserDetail> appUserDetailList = getAppUserDetailsFromSelectQuery(baseSelectQuery);
		// Example: with a limit of 10 and 4 prefix matches, the second pass runs with a range of 1
		// to 6, so at most 10 rows come back in total.
		if(appUserDetailList.size()<appUserDetailParams.getLimit()){
			// 12: contains
			Criteria containsCriteria = CDACriteria.get(searchColumn,appUserDetailParams.getSearchTerm(),12);
			// The same query object is reused, so its criteria and range are overwritten; negating
			// the starts-with criteria keeps rows already returned by the first pass out of this
			// one, so no user appears twice.
			baseSelectQuery.setCriteria(baseCriteria.and(startsWithCriteria.negate()).and(containsCriteria));
			baseSelectQuery.setRange(Range.getInstance(1, appUserDetailParams.getLimit()-appUserDetailList.size()).getMickeyRange());
			appUserDetailList.addAll(getAppUserDetailsFromSelectQuery(baseSelectQuery));
		}
		return appUserDetailList;
	}
	
	/**
	 * The four selected columns are read back by name in getAppUserDetailsFromSelectQuery, so
	 * renaming one here means changing it there too.
	 */
	private SelectQuery getBaseSelectQuery(){
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers","USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers","ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers","EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers","USER_NAME"));
		selectQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[] {"USER_ID"},new String[] {"USER_ID"},2));
		selectQuery.addJoin(new Join("MyAppUsers","Profiles",new String[] {"PROFILE_ID"},new String[] {"PROFILE_ID"},2));
		// This join uses type 1, while the two joins above use type 2.
		selectQuery.addJoin(new Join("Profiles","Profile_Components",new String[] {"PROFILE_ID"},new String[] {"PROFILE_ID"},1));
		return selectQuery;
	}
	
	/**
	 * A user qualifies when they belong to the view's application and their profile either has a
	 * component equal to the view id, is named Administrator or Developer, or has PERMISSIONS of 0
	 * or CHAT_ENABLED; optional Active status filters and the ZUID and role filters are then ANDed
	 * on.
	 */
	private Criteria getBaseCriteria(AppUserDetailParams appUserDetailParams) throws Exception {
		Long applicationId = MetaManagerBeanImpl.getInstance().getView(appUserDetailParams.getViewId()).getApplicationId();
		Criteria myAppUsersCriteria = CDACriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"),applicationId,0);
		Criteria pageComponentCriteria = CDACriteria.get(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"),appUserDetailParams.getViewId(),0);
		Criteria profileNameCriteria = CDACriteria.get(Column.getColumn("Profiles","NAME"),new String[]{"Administrator", "Developer"},8);
		// The name and permission checks are ORed into one alternative, which is then ORed with
		// the page component check when userCriteria is built.
		profileNameCriteria = profileNameCriteria.or(CDACriteria.get(Column.getColumn("Profiles","PERMISSIONS"),new Integer[]{0,ProfileConstants.CHAT_ENABLED},8));
		
		Criteria zuidCriteria = CDACriteria.get(Column.getColumn("MyUsers", "ZUID"),DataModelConstants.ZC_ZUIDS.toArray(),9);
		Criteria roleCriteria = CDACriteria.get(Column.getColumn("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8);
		
		Criteria userCriteria = myAppUsersCriteria.and(pageComponentCriteria.or(profileNameCriteria));

		
		// When the flag is false, only MyAppUsers rows with STATUS "Active" are kept.
		if(!appUserDetailParams.isIncludeInactiveAppUsers()){
			Criteria activeAppUserCriteria = CDACriteria.get(Column.getColumn("MyAppUsers","STATUS"),"Active",0);
			userCriteria = userCriteria.and(activeAppUserCriteria);
		}
		if(!appUserDetailParams.isIncludeInactiveProfileUsers()){
			Criteria activeProfileUserCriteria = CDACriteria.get(Column.getColumn("Profiles","STATUS"),"Active",0);
			userCriteria = userCriteria.and(activeProfileUserCriteria);
		}
		Criteria zuidAndRoleCriteria = zuidCriteria.and(roleCriteria);
		
		return userCriteria.and(zuidAndRoleCriteria);
	}
	
	/**
	 * Runs the query and maps each row into an AppUserDetail; the data set is closed by
	 * try-with-resources even if a cast fails, and an empty list comes back when no row matches.
	 */
	private List<AppUserDetail> getAppUserDetailsFromSelectQuery(SelectQuery selectQuery) throws Exception {
		List<AppUserDetail> appUserDetailList = new ArrayList<AppUserDetail>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
			while(zcDataSet.next()){
				Long userId = (Long) zcDataSet.getValue("USER_ID");
				Long zuid = (Long) zcDataSet.getValue("ZUID");
				String emailId = (String) zcDataSet.getValue("EMAIL_ID");
				String userName = (String) zcDataSet.getValue("USER_NAME");
				appUserDetailList.add(new AppUserDetail(userId, zuid, emailId, userName));
			}
		}
		return appUserDetailList;
	}

}
