/*
 * Builds and runs database queries that list the users or customers an application's user lookup
 * field can offer, and that map user names or email IDs to user IDs. Each public entry point reads
 * the field's select type: a users field goes through the user criteria, optionally narrowed to
 * the resources stored for that field, and any other type goes through the customer criteria.
 * Every query starts from one shared base query over MyAppUsers joined to MyUsers and Profiles,
 * with display columns, search and sort taken from the field's lookup template. The unified path
 * also pages results through the options digest, which carries the fetched count and phase number
 * from one call to the next.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.assist.fieldoption.UserOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.OptionsParams;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedOptionsParams;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LimitedOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums.SystemLookUpTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Stateless singleton, reached only through getInstance(); the only static state is the logger and
 * the instance, so one object can serve concurrent callers.
 */
public class UserFieldHandler {
	
	private static final Logger LOGGER = Logger.getLogger(UserFieldHandler.class.getName());
	private static final UserFieldHandler INSTANCE = new UserFieldHandler();
	
	public static UserFieldHandler getInstance()
	{
		return INSTANCE;
	}
	
	private UserFieldHandler() {}
	
	/**
	 * Same selection as getUnifiedUserFieldOptions, but it returns the rows straight from the
	 * range in the params, with no look-ahead row and no digest update.
	 */
	@Deprecated
	public List<UserOption> getUserFieldOptions(UserFieldParams userFieldParams) throws Exception
	{
		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(userFieldParams.getFormCompId());
		int selectType = formField.getSystemSelectType();
		OptionsParams optionsParams = new OptionsParams(userFieldParams);
		
		// An empty resource list means no users were picked for the field, so every user of the
		// application is offered instead of none.
		if(selectType == DataModelConstants.SYSTEM_USERS_FIELD)
		{
			List<Long> resourceIds = getResourceIds(formField.getFormComponentId());
			
			return (resourceIds.isEmpty() 
					? getAllUsers(formField, optionsParams) 
					: getSelectedUsers(formField, optionsParams, resourceIds));
		}
		
		return getAllCustomers(formField, optionsParams);
	}
	
	/**
	 * Returns one page of options and advances the digest so the next call continues after it.
	 * Worked case: required 10, fetched 0, so the query asks for rows 1 to 11. If 11 come back,
	 * the last is dropped, fetched becomes 10 and required drops by 10. If only 7 come back, the
	 * digest is marked as having no options left, fetched becomes 7 and required drops by 7.
	 */
	public UserFieldOptions getUnifiedUserFieldOptions(UserFieldParams userFieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception
	{
		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(userFieldParams.getFormCompId());
		int selectType = formField.getSystemSelectType();
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(userFieldParams, ltdOptionsPhaseLimit);
		List<UserOption>  userOptions;
		
		if(selectType == DataModelConstants.SYSTEM_USERS_FIELD)
		{
			List<Long> resourceIds = getResourceIds(formField.getFormComponentId());
			
			userOptions = (resourceIds.isEmpty()
							?  getAllUsers(formField, optionsParams) 
							: getSelectedUsers(formField, optionsParams, resourceIds));
		}
		else
		{
			userOptions = getAllCustomers(formField, optionsParams);
		}
		
		// One option more than required is fetched; its presence means further options remain
		OptionsDigest optionsDigest = optionsParams.getOptionDigest();
		// Equal to the required count also means the look-ahead row was absent, so this page is
		// the last one.
		if(userOptions.size() <= optionsParams.getRequiredOptionsCount())
		{
			if(optionsDigest instanceof LODNoSearch) 
			{
				((LODNoSearch) optionsDigest).setNoOptionsLeft();
			}
			else if(optionsDigest instanceof LODContainsSearch)
			{
				((LODContainsSearch) optionsDigest).setNoOptionsLeft();
			}
		}
		else
		{
			// Drops the look-ahead row. Its only job was to show that more options remain, and it
			// is fetched again as the first row of the next page.
			userOptions.remove(userOptions.size() -1);
		}
		// The digest changes only after the query has run, because getRangeForLtdOptsFetch read
		// the old fetched count to place this page's start index.
		optionsDigest.incPhaseNumber();
		optionsParams.decRequiredOptionsCount(userOptions.size());
		
		// Any digest that is not an LODNoSearch is cast to LODContainsSearch here, so other digest
		// types fail with ClassCastException.
		if(optionsDigest instanceof LODNoSearch) 
		{
			((LODNoSearch) optionsDigest).incFetchedOptionsCount(userOptions.size());
		}
		else
		{
			((LODContainsSearch) optionsDigest).incFetchedOptionsCount(userOptions.size());
		}
		return new UserFieldOptions(userOptions, optionsDigest.getOptionsDigest());
	}
	
	/**
	 * Maps each matching display value to its user ID. No range is applied, so all matches are
	 * returned. A non-null list needs a USERNAME or EMAILID template, or a LimitationException is
	 * thrown.
	 */
	public Map<String, Long> getUserFieldDetails(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception
	{
		int selectType = formField.getSystemSelectType();
		
		if(selectType == DataModelConstants.SYSTEM_USERS_FIELD)
		{
			List<Long> resourceIds = getResourceIds(formField.getFormComponentId());
			
			return (resourceIds.isEmpty() 
					? getAllUsers(formField, userNamesOrEmailIds) 
					: getSelectedUsers(formField, userNamesOrEmailIds, resourceIds));
		}
		
		return getAllCustomers(formField, userNamesOrEmailIds);
	}
	
	@Deprecated
	private List<UserOption> getAllUsers(ZCFormField formField, OptionsParams optionsParams) throws Exception
	{
		SelectQuery selQuery = getAllUsersSelectQuery(formField, optionsParams);
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		
		return getOptions(selQuery, template, true);
	}
	
	/**
	 * All three getAllUsers overloads share the user criteria and differ only in the base query
	 * they start from and in whether rows become a list or a map; true marks the rows as users for
	 * the user-name check in getOptions.
	 */
	private List<UserOption> getAllUsers(ZCFormField formField, UnifiedOptionsParams unifiedOptionsParams) throws Exception
	{
		SelectQuery selQuery = getAllUsersSelectQuery(formField, unifiedOptionsParams);
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		
		return getOptions(selQuery, template, true);
	}
	
	/**
	 * With a null list no name criterion is added, so the map holds every user that passes the
	 * user criteria.
	 */
	private Map<String, Long> getAllUsers(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception
	{
		SelectQuery selQuery = getAllUsersSelectQuery(formField, userNamesOrEmailIds);
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		
		return getUsersMap(selQuery, template, true);
	}
	
	@Deprecated
	private List<UserOption> getSelectedUsers(ZCFormField formField, OptionsParams optionsParams, List<Long> resourceIds) 
	throws Exception
	{
		SelectQuery selQuery = getAllUsersSelectQuery(formField, optionsParams);
		Criteria allUsersCriteria = selQuery.getCriteria();
		Criteria onlySelectedUsersCriteria = getSelectedUsersOnlyCriteria(resourceIds);
	
		selQuery.setCriteria(allUsersCriteria.and(onlySelectedUsersCriteria));
		
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		
		return getOptions(selQuery, template, true);
	}
	
	/**
	 * The final filter is user base AND optional search AND (user ID in the resolved users OR role
	 * ID in the resolved roles).
	 */
	private List<UserOption> getSelectedUsers(ZCFormField formField,
			UnifiedOptionsParams unifiedOptionsParams, List<Long> resourceIds) throws Exception 
	{
		SelectQuery selQuery = getAllUsersSelectQuery(formField, unifiedOptionsParams);
		Criteria allUsersCriteria = selQuery.getCriteria();
		Criteria onlySelectedUsersCriteria = getSelectedUsersOnlyCriteria(resourceIds);
		
		// getSelectedUsersOnlyCriteria runs its own query on Unique_Resources before the main
		// query is built, so each call costs an extra database round trip.
		selQuery.setCriteria(allUsersCriteria.and(onlySelectedUsersCriteria));
		
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		
		return getOptions(selQuery, template, true);
	}

	private Map<String, Long> getSelectedUsers(ZCFormField formField, List<String> userNamesOrEmailIds, 
			List<Long> resourceIds) throws Exception
	{
		SelectQuery selQuery = getAllUsersSelectQuery(formField, userNamesOrEmailIds);
		Criteria alluserCriteria = selQuery.getCriteria();
		Criteria onlySelectedUserCriteria = getSelectedUsersOnlyCriteria(resourceIds);
		
		selQuery.setCriteria(alluserCriteria.and(onlySelectedUserCriteria));
		
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		
		return getUsersMap(selQuery, template, true);
	}
	
	@Deprecated
	private List<UserOption> getAllCustomers(ZCFormField formField, OptionsParams optionsParams) throws Exception
	{
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, optionsParams);
		Criteria customerOnlyCriteria = getCustomersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = customerOnlyCriteria.and(selQuery.getCriteria());
		
		selQuery.setCriteria(crit);
		
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		
		return getOptions(selQuery, template, false);
	}
	
	/**
	 * Customer counterparts of getAllUsers. They pass false, so the user-name pattern check in
	 * getOptions and getUsersMap never drops a customer row.
	 */
	private List<UserOption> getAllCustomers(ZCFormField formField,
			UnifiedOptionsParams unifiedOptionsParams)throws Exception 
	{
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, unifiedOptionsParams);
		Criteria customerOnlyCriteria = getCustomersBaseCriteria(formField.getForm().getApplicationId());
		// The base query's criterion, the search or name filter, is read back here and ANDed with
		// the customer filter, so it must already be set by the base-query builder.
		Criteria crit = customerOnlyCriteria.and(selQuery.getCriteria());
		
		selQuery.setCriteria(crit);
		
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		
		return getOptions(selQuery, template, false);
	}

	private Map<String, Long> getAllCustomers(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception
	{
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, userNamesOrEmailIds);
		Criteria customerOnlyCriteria = getCustomersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = customerOnlyCriteria.and(selQuery.getCriteria());
		
		selQuery.setCriteria(crit);
		
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		
		return getUsersMap(selQuery, template, false);
	}
	
	@Deprecated
	private SelectQuery getAllUsersSelectQuery(ZCFormField formField, OptionsParams optionsParams) throws Exception
	{	
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, optionsParams);
		Criteria userOnlyCriteria = getUsersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = userOnlyCriteria.and(selQuery.getCriteria());
		
		selQuery.setCriteria(crit);
		
		return selQuery;
	}
	
	/**
	 * Wraps the base query so that it also applies the user filter for the field's application;
	 * the selected-users paths add their narrowing on top of the result.
	 */
	private SelectQuery getAllUsersSelectQuery(ZCFormField formField, UnifiedOptionsParams unifiedOptionsParams) throws Exception 
	{
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, unifiedOptionsParams);
		Criteria userOnlyCriteria = getUsersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = userOnlyCriteria.and(selQuery.getCriteria());
		
		selQuery.setCriteria(crit);
		
		return selQuery;
	}

	private SelectQuery getAllUsersSelectQuery(ZCFormField formField, List<String> userNamesOrEmailIds) 
	throws Exception
	{
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, userNamesOrEmailIds);
		Criteria userOnlyCriteria = getUsersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = userOnlyCriteria.and(selQuery.getCriteria());
		
		selQuery.setCriteria(crit);
		
		return selQuery;
	}

	/**
	 * Deprecated base query; its paging comes from the caller's Range converted by getMickeyRange,
	 * not from the digest.
	 */
	@Deprecated
	private SelectQuery getMyUsersBaseSelectQuery(ZCFormField formField,
			OptionsParams optionsParams) 
	{
		String searchTerm = optionsParams.getSearchTerm();
		Range range = optionsParams.getRange();
		CPAEnums.Sort sort = optionsParams.getSort();
	
		Table table = Table.getTable("MyAppUsers");
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		SystemLookUpTemplate displayTemplate = formField.getSystemLookupTemplate();
		
		Column userIdCol = Column.getColumn("MyUsers", "USER_ID");
		selQuery.addSelectColumn(userIdCol);
		
		List<Column> columns = getSelectColumnsBasedOnTemplate(displayTemplate); 
		selQuery.addSelectColumns(columns);
		
		// Only ASC adds ordering, one ascending key per display column. Null or any other sort
		// leaves the row order to the database.
		if(sort != null && sort.equals(CPAEnums.Sort.ASC)) {
			for(Column column : columns) {
				selQuery.addSortColumn(new SortColumn(column, true));
			}
		}
		// A null search term yields a null criterion here; the calling builders then AND their own
		// filters with this value.
		selQuery.setCriteria(getCriteriaForSearchTermBasedOnTemplate(displayTemplate, searchTerm));
		// USER_ID is selected from MyUsers, so the MyUsers join is what supplies both the returned
		// ID and the display columns.
		selQuery.addJoin(new Join("MyAppUsers", "MyUsers", 
				new String[]{"USER_ID"}, new String[]{"USER_ID"}, 
				1));
		selQuery.addJoin(new Join("MyAppUsers", "Profiles", 
				new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 
				1));
		selQuery.setRange(range.getMickeyRange());
		
		return selQuery;
	}
	
	private SelectQuery getMyUsersBaseSelectQuery(ZCFormField formField,
			UnifiedOptionsParams unifiedOptionsParams) 
	{
		String searchTerm = unifiedOptionsParams.getSearchTerm();
		CPAEnums.Sort sort = unifiedOptionsParams.getSort();
		// The range is computed before the digest is updated in getUnifiedUserFieldOptions, so it
		// reflects the options fetched by earlier calls only.
		com.adventnet.ds.query.Range range = getRangeForLtdOptsFetch(unifiedOptionsParams.getOptionDigest(), 
				unifiedOptionsParams);
	
		Table table = Table.getTable("MyAppUsers");
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		SystemLookUpTemplate displayTemplate = formField.getSystemLookupTemplate();
		
		Column userIdCol = Column.getColumn("MyUsers", "USER_ID");
		selQuery.addSelectColumn(userIdCol);
		
		List<Column> columns = getSelectColumnsBasedOnTemplate(displayTemplate); 
		selQuery.addSelectColumns(columns);
		
		if(sort != null && sort.equals(CPAEnums.Sort.ASC)) {
			for(Column column : columns) {
				selQuery.addSortColumn(new SortColumn(column, true));
			}
		}
		selQuery.setCriteria(getCriteriaForSearchTermBasedOnTemplate(displayTemplate, searchTerm));
		selQuery.addJoin(new Join("MyAppUsers", "MyUsers", 
				new String[]{"USER_ID"}, new String[]{"USER_ID"}, 
				1));
		selQuery.addJoin(new Join("MyAppUsers", "Profiles", 
				new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 
				1));
		selQuery.setRange(range);
		
		return selQuery;
	}

	/**
	 * Lookup by exact names or email IDs has no sort and no range, because every match is wanted.
	 */
	private SelectQuery getMyUsersBaseSelectQuery(ZCFormField formField,
			List<String> userNamesOrEmailIds) throws Exception
	{
		Table table = Table.getTable("MyAppUsers");
		SelectQuery selQuery = new SelectQueryImpl(table);
		
		SystemLookUpTemplate displayTemplate = formField.getSystemLookupTemplate();
		
		Column userIdCol = Column.getColumn("MyUsers", "USER_ID");
		selQuery.addSelectColumn(userIdCol);
		
		List<Column> columns = getSelectColumnsBasedOnTemplate(displayTemplate); 
		selQuery.addSelectColumns(columns);
		
		selQuery.setCriteria(getCriteriaForUserNameOrEmailIdBasedOnTemplate(displayTemplate, userNamesOrEmailIds));
		selQuery.addJoin(new Join("MyAppUsers", "MyUsers", 
				new String[]{"USER_ID"}, new String[]{"USER_ID"}, 
				1));
		selQuery.addJoin(new Join("MyAppUsers", "Profiles", 
				new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 
				1));
		
		return selQuery;
	}

	/**
	 * Keeps rows of the given application whose MyUsers ROLE and EMAIL_ID pass checks against the
	 * two DataModelConstants lists, and whose profile TYPE is 1 or 3.
	 */
	private Criteria getUsersBaseCriteria(Long appId)
	{
		Criteria crit = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		
		crit = crit.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), 
				DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
		
		crit = crit.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), 
				DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		
		// The two TYPE tests are ORed together before the AND, so the whole filter reads app AND
		// role AND email AND (type 1 OR type 3).
		crit = crit.and(ZCCriteria.get(new Column("Profiles", "TYPE"), 
				Integer.valueOf(1), 0)
					.or(ZCCriteria.get(new Column("Profiles", "TYPE"), 
							Integer.valueOf(3), 0)));
		
		return crit;
	}
	
	/**
	 * Resolves the field's resource IDs into the user IDs and role IDs stored for them in
	 * Unique_Resources, then builds a criterion matching either one.
	 */
	private Criteria getSelectedUsersOnlyCriteria(List<Long> resourceIds) throws Exception
	{
		Table table = Table.getTable("Unique_Resources");
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column userIdColumn = Column.getColumn("Unique_Resources", "USER_ID");
		Column roleIdColumn = Column.getColumn("Unique_Resources", "ROLE_ID");
		
		selQuery.addSelectColumn(userIdColumn);
		selQuery.addSelectColumn(roleIdColumn);
		
		Column resourceIdColumn = Column.getColumn("Unique_Resources", "RESOURCE_ID");
		Criteria resouceIdInCriteria = ZCCriteria.get(resourceIdColumn, resourceIds.toArray(), 8);
		
		selQuery.setCriteria(resouceIdInCriteria);
		
		List<Object> userIdList = new ArrayList<>();
		List<Object> roleIdList = new ArrayList<>();
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery))
		{
			while(dataSet.next())
			{
				Object userId = dataSet.getValue(1);
				Object roleId = dataSet.getValue(2);
				
				// A resource row can carry only a user or only a role, so nulls are skipped to
				// keep them out of the IN lists.
				if(userId != null)
				{
					userIdList.add(userId);
				}
				if(roleId != null)
				{
					roleIdList.add(roleId);
				}
			}
		}
		
		Criteria userIdInCrit = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), 
				userIdList.toArray(), 8);
		Criteria roleIdInCrit = ZCCriteria.get(Column.getColumn("MyAppUsers", "ROLE_ID"), 
				roleIdList.toArray(), 8);
		// ORed so that a user is kept when they were picked directly or when their role was
		// picked.
		Criteria crit = userIdInCrit.or(roleIdInCrit);
		
		return crit;
	}
	
	/**
	 * Keeps rows of the application where the MyUsers ROLE is the string "6" or the profile TYPE
	 * is 2, read as app AND (role OR type).
	 */
	private Criteria getCustomersBaseCriteria(Long appId)
	{
		Criteria crit = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		
		crit = crit.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), 
				"6", 0)
					.or(ZCCriteria.get(new Column("Profiles", "TYPE"), 
							Integer.valueOf(2), 0)));
		
		return crit;
	}
	
	/**
	 * Lists the MyUsers columns the template displays; these are also the sort keys. A template
	 * with no case here yields an empty list, and a null template throws NullPointerException at
	 * the switch.
	 */
	private List<Column> getSelectColumnsBasedOnTemplate(SystemLookUpTemplate template)
	{
		List<Column> columnList = new ArrayList<>();
		
		switch(template)
		{
			case USERNAME:
			{
				columnList.add(Column.getColumn("MyUsers", "USER_NAME"));
				
				break;
			}
			case NAME:
			{
				columnList.add(Column.getColumn("MyUsers", "NAME"));
				
				break;
			}
			case EMAILID:
			{
				columnList.add(Column.getColumn("MyUsers", "EMAIL_ID"));
				
				break;
			}
			case MOBILENUMBER:
			{
				columnList.add(Column.getColumn("MyUsers", "MOBILE_NUMBER"));
				
				break;
			}
			case FIRSTNAME:
			{
				columnList.add(Column.getColumn("MyUsers", "FIRST_NAME"));
				
				break;
			}
			case LASTNAME:
			{
				columnList.add(Column.getColumn("MyUsers", "LAST_NAME"));
				
				break;
			}
			// The order matters for sorting: ascending by last name, with the first name breaking
			// ties.
			case LASTNAME_FIRSTNAME:
			{
				columnList.add(Column.getColumn("MyUsers", "LAST_NAME"));
				columnList.add(Column.getColumn("MyUsers", "FIRST_NAME"));
				
				break;
			}
		}
		
		return columnList;
	}
	
	/**
	 * Builds the search filter on the displayed column, so users are searched by what the option
	 * shows.
	 */
	private Criteria getCriteriaForSearchTermBasedOnTemplate(SystemLookUpTemplate template, String searchTerm)
	{
		if(searchTerm == null)
		{
			return null;
		}
		
		switch(template)
		{
			case USERNAME:
			{
				return getContainsCriteria(Column.getColumn("MyUsers", "USER_NAME"), searchTerm);
			}
			case NAME:
			{
				return getContainsCriteria(Column.getColumn("MyUsers", "NAME"), searchTerm);
			}
			case EMAILID:
			{
				return getContainsCriteria(Column.getColumn("MyUsers", "EMAIL_ID"), searchTerm);
			}
			case MOBILENUMBER:
			{
				return getContainsCriteria(Column.getColumn("MyUsers", "MOBILE_NUMBER"), searchTerm);
			}
			case FIRSTNAME:
			{
				return getContainsCriteria(Column.getColumn("MyUsers", "FIRST_NAME"), searchTerm);
			}
			case LASTNAME:
			{
				return getContainsCriteria(Column.getColumn("MyUsers", "LAST_NAME"), searchTerm);
			}
			// Either name column may match, so a term found only in the first name still finds the
			// user.
			case LASTNAME_FIRSTNAME:
			{
				return getContainsCriteria(Column.getColumn("MyUsers", "FIRST_NAME"), searchTerm)
						.or(getContainsCriteria(Column.getColumn("MyUsers", "LAST_NAME"), searchTerm));
			}
		}
		
		return null;
	}
	
	/**
	 * Exact-match lookup only makes sense on unique display values, so only user name and email ID
	 * are accepted.
	 */
	private Criteria getCriteriaForUserNameOrEmailIdBasedOnTemplate(SystemLookUpTemplate template,
			List<String> userNamesOrEmailIds) throws Exception
	{
		if(userNamesOrEmailIds == null)
		{
			return null;
		}
		
		switch(template)
		{
			case USERNAME:
			{
				return getInCriteria(Column.getColumn("MyUsers", "USER_NAME"), userNamesOrEmailIds);
			}
			case EMAILID:
			{
				return getInCriteria(Column.getColumn("MyUsers", "EMAIL_ID"), userNamesOrEmailIds);
			}
			default :
			{
				throw new LimitationException("The SystemLookUpTemplate for the method getUserFieldDetails() should be either USERNAME or EMAIL_ID");
			}
		}
	}
	
	private Criteria getContainsCriteria(Column column, String searchTerm)
	{
		return ZCCriteria.get(column, searchTerm, 12);
	}
	
	/**
	 * Turns the name list into an array for ZCCriteria; with an empty list the criterion has no
	 * values to match.
	 */
	private Criteria getInCriteria(Column column, List<String> userNamesOrEmailIds)
	{
		return ZCCriteria.get(column, userNamesOrEmailIds.toArray(), 8);
	}
	
	// Requests one option beyond the required count so the caller can tell whether more remain
	private com.adventnet.ds.query.Range getRangeForLtdOptsFetch(OptionsDigest optionsDigest, UnifiedOptionsParams optionsParams)
	{
		// Expects an LODNoSearch or an LODContainsSearch; any other digest type fails with
		// ClassCastException.
		LimitedOptionsDigest ltdOptionsDigest = (LimitedOptionsDigest) optionsDigest;
	
		// Start index is one past what earlier pages fetched: after 20 options, the next page
		// starts at row 21.
		int startIndex = ((ltdOptionsDigest instanceof LODNoSearch) 
							?  ((LODNoSearch) ltdOptionsDigest).getFetchedOptionsCount() + 1  
							:  ((LODContainsSearch) ltdOptionsDigest).getFetchedOptionsCount() + 1);
		int noOfObjects = optionsParams.getRequiredOptionsCount();
		
		// Asks for one row more than required; getUnifiedUserFieldOptions uses that extra row to
		// decide whether any options are left.
		return new com.adventnet.ds.query.Range(startIndex, noOfObjects+1);
	}
	
	/**
	 * Runs the query and turns each row into a UserOption of the template's display value and
	 * USER_ID, keeping the database row order.
	 */
	private List<UserOption> getOptions(SelectQuery selQuery, SystemLookUpTemplate template, 
			boolean forUsers) throws Exception
	{
		// Read once per call, so the flag holds for every row of this result.
		boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);
		List<UserOption> users = new ArrayList<UserOption>();
		
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsPair-Mickey selQuery:{0}", 
					new Object[] {selQuery});
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsPair-Mysql selQuery:{0}", 
					new Object[] {RelationalAPI.getInstance().getSelectSQL(selQuery)});

			while (dataSet.next()) {
				Long userId = (Long) dataSet.getValue("USER_ID");

				String value = null;
				switch (template) {
				case USERNAME: {
					value = (String) dataSet.getValue("USER_NAME");
					
					// When the flag is on, user rows whose user name is null or holds anything
					// besides lowercase letters, digits, underscore and dot are skipped. A page
					// can therefore hold fewer options than the rows fetched.
					if (forUsers && isUserRestricted && (value == null || !value.matches("^[a-z0-9_.]+$"))) {
						
						continue;
					}
					break;
				}
				case NAME: {
					value = (String) dataSet.getValue("NAME");
					break;
				}
				case EMAILID: {
					value = (String) dataSet.getValue("EMAIL_ID");
					break;
				}
				case MOBILENUMBER: {
					// Null phone and name parts become empty strings here, whereas USERNAME, NAME
					// and EMAILID values may stay null.
					value = StringUtils.defaultString((String) dataSet.getValue("MOBILE_NUMBER"));
					break;
				}
				case FIRSTNAME: {
					value = StringUtils.defaultString((String) dataSet.getValue("FIRST_NAME"));
					break;
				}
				case LASTNAME: {
					value = StringUtils.defaultString((String) dataSet.getValue("LAST_NAME"));
					break;
				}
				// Joins last and first name with one space; with LAST_NAME null and FIRST_NAME "A"
				// the value is " A".
				case LASTNAME_FIRSTNAME: {
					value = CPAUtil.concatenate(
							StringUtils.defaultString((String) dataSet.getValue("LAST_NAME")), " ",
							StringUtils.defaultString((String) dataSet.getValue("FIRST_NAME")));
					break;
				}
				}
				users.add(new UserOption(value, userId));
			}
		}
		
		return users;
	}
	
	/**
	 * Same row walk as getOptions, but it fills a map keyed by user name or email ID. Only those
	 * two templates set a value.
	 */
	private Map<String, Long> getUsersMap(SelectQuery selQuery, SystemLookUpTemplate template,
			boolean forUsers) throws Exception
	{
		boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);
		Map<String, Long> users= new HashMap<>();
		
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery))
		{
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getUsersMap-Mickey selQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getUsersMap-Mysql selQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
			
			while(dataSet.next())
			{
				Long userId = (Long) dataSet.getValue("USER_ID");
				
				String value = null;
				switch(template)
				{
					case USERNAME:
					{
						value = (String) dataSet.getValue("USER_NAME");
						
						if(forUsers && isUserRestricted && (value == null || !value.matches("^[a-z0-9_.]+$")))
						{
							continue;
						}
						break;
					}
					case EMAILID:
					{
						value = (String) dataSet.getValue("EMAIL_ID");
						break;
					}
				}
				
				// HashMap order is not preserved, and if two rows have the same value, the later
				// row's USER_ID replaces the earlier one.
				users.put(value, userId);
			}
		}
		
		return users;
	}
	
	/**
	 * Reads the resource IDs stored for the form component in System_Lookup_Values; callers treat
	 * an empty result as no restriction.
	 */
	private List<Long> getResourceIds(Long formCompId) throws Exception
	{
		String tableName = "System_Lookup_Values";
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column formCompCol = Column.getColumn(tableName, "FORM_COMPONENT_ID");
		Column resourceIdCol = Column.getColumn(tableName, "RESOURCE_ID");
		
		selQuery.addSelectColumn(resourceIdCol);
		
		Criteria crit = ZCCriteria.get(formCompCol, formCompId, 0);
		
		selQuery.setCriteria(crit);
		
		List<Long> resourceIds = new ArrayList<Long>();
		
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery))
		{
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getResourceIds-Mickey selQuery:{0}", new Object[]{selQuery});
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getResourceIds-Mysql selQuery:{0}", new Object[]{RelationalAPI.getInstance().getSelectSQL(selQuery)});
			
			while(dataSet.next())
			{
				// Index 1 is the only selected column, RESOURCE_ID; the cast assumes it is stored
				// as a Long.
				resourceIds.add((Long)dataSet.getValue(1));
			}
		}
		
		return resourceIds;
	}
}
