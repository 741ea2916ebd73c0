/*
 * Builds and runs queries on MyUsers to list the people a system user lookup field can offer,
 * either as display-value options or as a map from user name or email id to user id. Each public
 * entry point checks the field's system select type and sends the call to a users branch or a
 * customers branch. The users branch narrows to the resources stored for the field in
 * System_Lookup_Values when any exist. Every query starts from a base built by
 * getMyUsersBaseSelectQuery, which takes its columns, sort and search criteria from the field's
 * lookup template; each branch then ANDs in its own criteria before getOptions or getUsersMap
 * reads the rows. The unified path pages through results phase by phase, reading and updating the
 * counts held in the options digest of its UnifiedOptionsParams.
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
import com.zoho.creator.cpa.util.CPAEnums.LimitedOptionsPhaseLimit;
import com.zoho.creator.cpa.util.CPAEnums.Sort;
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
 * Holds no instance fields, so the one instance returned by getInstance carries no per-call state;
 * every call builds its own query objects.
 */
public class UserFieldHandler {
	
	private static final Logger LOGGER = Logger.getLogger(UserFieldHandler.class.getName());


	private static final UserFieldHandler INSTANCE = new UserFieldHandler();
	
	public static UserFieldHandler getInstance() {
		return INSTANCE;
	}
	
	private UserFieldHandler() {
	}
	
	/**
	 * Returns all options within a single range taken from the params, with no phase tracking. A
	 * users field with no stored resources lists all app users, one with stored resources lists
	 * only the users and roles of those resources, and any other select type lists the app's
	 * customers.
	 */
	@Deprecated
	public List<UserOption> getUserFieldOptions(UserFieldParams userFieldParams) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(userFieldParams.getFormCompId());
		int selectType = formField.getSystemSelectType();
		OptionsParams optionsParams = new OptionsParams(userFieldParams);
		if (selectType == DataModelConstants.SYSTEM_USERS_FIELD) {
			List<Long> resourceIds = getResourceIds(formField.getFormComponentId());
			return resourceIds.isEmpty() ? getAllUsers(formField, optionsParams) : getSelectedUsers(formField, optionsParams, resourceIds);
		}
		return getAllCustomers(formField, optionsParams);
	}
	
	/**
	 * Returns one phase of a limited options fetch. The query asks for one row more than the
	 * options still required, starting after the rows already fetched, and the digest counts are
	 * moved on so the next call continues where this one ended. Worked case: required 10 and
	 * fetched 0 ask for rows 1 to 11; if 11 rows come back with 2 of the first 10 skipped as null,
	 * the extra row is dropped, 10 rows count as read, 8 options are returned, required falls to
	 * 2, and the next phase starts at row 11 asking for 3.
	 */
	public UserFieldOptions getUnifiedUserFieldOptions(UserFieldParams userFieldParams, LimitedOptionsPhaseLimit ltdOptionsPhaseLimit) throws Exception {
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(userFieldParams.getFormCompId());
		int selectType = formField.getSystemSelectType();
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(userFieldParams, ltdOptionsPhaseLimit);
		List<UserOption> userOptions;
		if (selectType == DataModelConstants.SYSTEM_USERS_FIELD) {
			List<Long> resourceIds = getResourceIds(formField.getFormComponentId());
			userOptions = resourceIds.isEmpty() ? getAllUsers(formField, optionsParams) : getSelectedUsers(formField, optionsParams, resourceIds);
		}else {
			userOptions = getAllCustomers(formField, optionsParams);
		}
		
		OptionsDigest optionsDigest = optionsParams.getOptionDigest();
		// The query asked for one extra row, so a size at or below the required count means the
		// matches ran out; this size still includes null placeholders for skipped rows.
		if(userOptions.size() <= optionsParams.getRequiredOptionsCount()) {//Last phase
			if(optionsDigest instanceof LODNoSearch) {
				((LODNoSearch) optionsDigest).setNoOptionsLeft();//Causes next phase to not be done
			} else if (optionsDigest instanceof LODContainsSearch) {
				((LODContainsSearch) optionsDigest).setNoOptionsLeft();//Causes next phase to not be done
			}
		} else {
			// The dropped row is not counted in rowsRead, so the next phase's start index lands on
			// it again.
			userOptions.remove(userOptions.size()-1);//remove the last object to avoid duplicate in next phase
		}
		// Skipped rows are kept as null entries up to here, so the fetched count moves by the rows
		// read, while the required count moves by the options returned to the caller.
		int rowsRead = userOptions.size();
		userOptions.removeIf(option -> option == null);
		// The phase number advances on every call, the last one included.
		optionsDigest.incPhaseNumber();
		optionsParams.decRequiredOptionsCount(userOptions.size());//This decrements the number of options to be fetched
		// Any digest that is not an LODNoSearch is cast to LODContainsSearch here, so the digest
		// must be one of those two types; getRangeForLtdOptsFetch relies on the same rule.
		if(optionsDigest instanceof LODNoSearch) {
			((LODNoSearch) optionsDigest).incFetchedOptionsCount(rowsRead);//This increments the number of options that have been fetched in each search term phases
		} else {
			((LODContainsSearch) optionsDigest).incFetchedOptionsCount(rowsRead);
		}

		// Only non-null options reach the caller, paired with the digest's current state from
		// getOptionsDigest.
		return new UserFieldOptions(userOptions, optionsDigest.getOptionsDigest());
	}
	
	/**
	 * Maps each matching user name or email id to its USER_ID, routing to users, selected users or
	 * customers the same way as the options methods. When names are given, the lookup template
	 * must be USERNAME or EMAILID, or a LimitationException is thrown. No range is set, so every
	 * matching row is read.
	 */
	public Map<String, Long> getUserFieldDetails(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception {
		int selectType = formField.getSystemSelectType();
		if (selectType == DataModelConstants.SYSTEM_USERS_FIELD) {
			List<Long> resourceIds = getResourceIds(formField.getFormComponentId());
			return resourceIds.isEmpty() ? getAllUsers(formField, userNamesOrEmailIds) : getSelectedUsers(formField, userNamesOrEmailIds, resourceIds);
		}
		return getAllCustomers(formField, userNamesOrEmailIds);
	}
	
	/**
	 * Passing forUsers as true lets the user-name check in getOptions drop rows when the feature
	 * flag is on.
	 */
	@Deprecated
	private List<UserOption> getAllUsers(ZCFormField formField, OptionsParams optionsParams) throws Exception {
		SelectQuery selQuery = getAllUsersSelectQuery(formField, optionsParams);
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		return getOptions(selQuery, template, true);
	}
	
	/**
	 * Same query as the deprecated variant, but ranged by the digest counts, and skipped rows are
	 * kept as nulls so getUnifiedUserFieldOptions can count the rows read.
	 */
	private List<UserOption> getAllUsers(ZCFormField formField, UnifiedOptionsParams unifiedOptionsParams) throws Exception {
		SelectQuery selQuery = getAllUsersSelectQuery(formField, unifiedOptionsParams);
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		return getOptions(selQuery, template, true, true);
	}
	
	/**
	 * Rows are matched against an exact list of names or email ids instead of a search term, and
	 * read into a map.
	 */
	private Map<String, Long> getAllUsers(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception {
		SelectQuery selQuery = getAllUsersSelectQuery(formField, userNamesOrEmailIds);
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		return getUsersMap(selQuery, template, true);
	}
	
	/**
	 * Narrows the all-users query to the users and roles tied to the field's stored resources by
	 * ANDing the two criteria.
	 */
	@Deprecated
	private List<UserOption> getSelectedUsers(ZCFormField formField, OptionsParams optionsParams, List<Long> resourceIds) throws Exception {
		SelectQuery selQuery = getAllUsersSelectQuery(formField, optionsParams);
		Criteria allUsersCriteria = selQuery.getCriteria();
		Criteria onlySelectedUsersCriteria = getSelectedUsersOnlyCriteria(resourceIds);
		selQuery.setCriteria(allUsersCriteria.and(onlySelectedUsersCriteria));
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		return getOptions(selQuery, template, true);
	}
	
	/**
	 * Unified counterpart of the narrowing above, keeping nulls for skipped rows.
	 */
	private List<UserOption> getSelectedUsers(ZCFormField formField, UnifiedOptionsParams unifiedOptionsParams, List<Long> resourceIds) throws Exception {
		SelectQuery selQuery = getAllUsersSelectQuery(formField, unifiedOptionsParams);
		Criteria allUsersCriteria = selQuery.getCriteria();
		Criteria onlySelectedUsersCriteria = getSelectedUsersOnlyCriteria(resourceIds);
		selQuery.setCriteria(allUsersCriteria.and(onlySelectedUsersCriteria));
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		return getOptions(selQuery, template, true, true);
	}
	
	private Map<String, Long> getSelectedUsers(ZCFormField formField, List<String> userNamesOrEmailIds, List<Long> resourceIds) throws Exception {
		SelectQuery selQuery = getAllUsersSelectQuery(formField, userNamesOrEmailIds);
		Criteria alluserCriteria = selQuery.getCriteria();
		Criteria onlySelectedUserCriteria = getSelectedUsersOnlyCriteria(resourceIds);
		selQuery.setCriteria(alluserCriteria.and(onlySelectedUserCriteria));
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		return getUsersMap(selQuery, template, true);
	}
	
	/**
	 * Customers are read with forUsers false, so the user-name check never skips a row.
	 */
	@Deprecated
	private List<UserOption> getAllCustomers(ZCFormField formField, OptionsParams optionsParams) throws Exception {
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, optionsParams);
		Criteria customerOnlyCriteria = getCustomersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = customerOnlyCriteria.and(selQuery.getCriteria());
		selQuery.setCriteria(crit);
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		return getOptions(selQuery, template, false);
	}
	
	/**
	 * keepSkippedRows stays false here, but forUsers false means no row is skipped, so every row
	 * read becomes an option and the digest counts stay consistent.
	 */
	private List<UserOption> getAllCustomers(ZCFormField formField, UnifiedOptionsParams unifiedOptionsParams) throws Exception {
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, unifiedOptionsParams);
		Criteria customerOnlyCriteria = getCustomersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = customerOnlyCriteria.and(selQuery.getCriteria());
		selQuery.setCriteria(crit);
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		return getOptions(selQuery, template, false);
	}
	
	private Map<String, Long> getAllCustomers(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception {
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, userNamesOrEmailIds);
		Criteria customerOnlyCriteria = getCustomersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = customerOnlyCriteria.and(selQuery.getCriteria());
		selQuery.setCriteria(crit);
		SystemLookUpTemplate template = formField.getSystemLookupTemplate();
		return getUsersMap(selQuery, template, false);
	}
	
	/**
	 * Wraps the base query so the users criteria apply on top of any search criteria; the
	 * selected-users variants then AND a further restriction onto this.
	 */
	@Deprecated
	private SelectQuery getAllUsersSelectQuery(ZCFormField formField, OptionsParams optionsParams) throws Exception {
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, optionsParams);
		Criteria userOnlyCriteria = getUsersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = userOnlyCriteria.and(selQuery.getCriteria());
		selQuery.setCriteria(crit);
		return selQuery;
	}
	
	private SelectQuery getAllUsersSelectQuery(ZCFormField formField, UnifiedOptionsParams unifiedOptionsParams) throws Exception {
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, unifiedOptionsParams);
		Criteria userOnlyCriteria = getUsersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = userOnlyCriteria.and(selQuery.getCriteria());
		selQuery.setCriteria(crit);
		return selQuery;
	}
	
	private SelectQuery getAllUsersSelectQuery(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception {
		SelectQuery selQuery = getMyUsersBaseSelectQuery(formField, userNamesOrEmailIds);
		Criteria userOnlyCriteria = getUsersBaseCriteria(formField.getForm().getApplicationId());
		Criteria crit = userOnlyCriteria.and(selQuery.getCriteria());
		selQuery.setCriteria(crit);
		return selQuery;
	}
	
	/**
	 * Base query shared by the users and customers paths. It selects USER_ID plus the template's
	 * display columns and joins MyAppUsers, Profiles and Application_Admins, so the criteria added
	 * later can test those tables. The range comes straight from the params.
	 */
	@Deprecated
	private SelectQuery getMyUsersBaseSelectQuery(ZCFormField formField, OptionsParams optionsParams) {
		String searchTerm = optionsParams.getSearchTerm();
		Range range = optionsParams.getRange();
		Sort sort = optionsParams.getSort();
		SystemLookUpTemplate displayTemplate = formField.getSystemLookupTemplate();
		SelectQuery myUserQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		myUserQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		List<Column> columns = getSelectColumnsBasedOnTemplate(displayTemplate);
		myUserQuery.addSelectColumns(columns);
		// Rows are sorted only when Sort.ASC is asked for. For LASTNAME_FIRSTNAME the sort is by
		// last name, then first name, following the column order.
		if (sort != null && sort.equals(Sort.ASC)) {
			for (Column column : columns) {
				myUserQuery.addSortColumn(new SortColumn(column, true));
			}
		}
		// A null search term yields null criteria here; callers later AND their own criteria onto
		// whatever this sets.
		myUserQuery.setCriteria(getCriteriaForSearchTermBasedOnTemplate(displayTemplate, searchTerm));
		myUserQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		myUserQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 1));
		myUserQuery.addJoin(new Join("MyUsers", "Application_Admins", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		myUserQuery.setRange(range.getMickeyRange());
		return myUserQuery;
	}
	
	/**
	 * Differs from the deprecated base only in its range, which getRangeForLtdOptsFetch derives
	 * from the digest counts so each phase reads the next slice.
	 */
	private SelectQuery getMyUsersBaseSelectQuery(ZCFormField formField, UnifiedOptionsParams unifiedOptionsParams) {
		String searchTerm = unifiedOptionsParams.getSearchTerm();
		Sort sort = unifiedOptionsParams.getSort();
		com.adventnet.ds.query.Range range = getRangeForLtdOptsFetch(unifiedOptionsParams.getOptionDigest(), unifiedOptionsParams);
		SystemLookUpTemplate displayTemplate = formField.getSystemLookupTemplate();
		List<Column> columns = getSelectColumnsBasedOnTemplate(displayTemplate);
		SelectQuery myUserQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		myUserQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		myUserQuery.addSelectColumns(columns);
		if (sort != null && sort.equals(Sort.ASC)) {
			for (Column column : columns) {
				myUserQuery.addSortColumn(new SortColumn(column, true));
			}
		}
		myUserQuery.setCriteria(getCriteriaForSearchTermBasedOnTemplate(displayTemplate, searchTerm));
		myUserQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		myUserQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 1));
		myUserQuery.addJoin(new Join("MyUsers", "Application_Admins", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		myUserQuery.setRange(range);
		return myUserQuery;
	}
	
	/**
	 * Has no sort and no range, so every row matching the exact names or email ids is read. The
	 * criteria method throws LimitationException for templates other than USERNAME and EMAILID.
	 */
	private SelectQuery getMyUsersBaseSelectQuery(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception {
		SystemLookUpTemplate displayTemplate = formField.getSystemLookupTemplate();
		List<Column> columns = getSelectColumnsBasedOnTemplate(displayTemplate);
		SelectQuery myUserQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		myUserQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		myUserQuery.addSelectColumns(columns);
		myUserQuery.setCriteria(getCriteriaForUserNameOrEmailIdBasedOnTemplate(displayTemplate, userNamesOrEmailIds));
		myUserQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		myUserQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 1));
		myUserQuery.addJoin(new Join("MyUsers", "Application_Admins", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		return myUserQuery;
	}

	/**
	 * Combines the filters in call order: app membership with a profile TYPE of 1 or 3, OR an
	 * Application_Admins row for the app. Onto that it ANDs a ROLE test against
	 * PORTAL_RELATED_USER_ROLES and an EMAIL_ID test against ZC_EMAIL_IDS, both with comparator 9.
	 */
	private Criteria getUsersBaseCriteria(Long appId) {
		Criteria crit = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		crit = crit.and(
				ZCCriteria.get(new Column("Profiles", "TYPE"), Integer.valueOf(1), 0).or(
				ZCCriteria.get(new Column("Profiles", "TYPE"), Integer.valueOf(3), 0))).or(ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), appId, 0));
		crit = crit.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
		crit = crit.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
		return crit;
	}
	
	/**
	 * Resolves resource ids to people by reading the Unique_Resources rows whose RESOURCE_ID is in
	 * the list. A row can carry a USER_ID, a ROLE_ID or both; each non-null value is collected
	 * separately, and duplicates are kept. The result matches a user id in MyAppUsers or
	 * Application_Admins, or a role id in MyAppUsers, and is null when no row gave either.
	 * Example: rows (user 5, no role) and (no user, role 7) give USER_ID in [5] on either table,
	 * OR ROLE_ID in [7].
	 */
	private Criteria getSelectedUsersOnlyCriteria(List<Long> resourceIds) throws Exception {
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
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			while (dataSet.next()) {
				Object userId = dataSet.getValue(1);
				Object roleId = dataSet.getValue(2);
				if( userId != null) {
					userIdList.add(userId);
				}
				if( roleId != null) {
					roleIdList.add(roleId);
				}
			}
		}
		Criteria crit = null;
		if (userIdList != null && !userIdList.isEmpty()) {
			Criteria userIdInCrit = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userIdList.toArray(), 8);
			Criteria appAdminCrit = ZCCriteria.get(Column.getColumn("Application_Admins", "USER_ID"), userIdList.toArray(), 8);
			crit = userIdInCrit.or(appAdminCrit);
		}
		if (roleIdList != null && !roleIdList.isEmpty()) {
			Criteria roleIdInCrit = ZCCriteria.get(Column.getColumn("MyAppUsers", "ROLE_ID"), roleIdList.toArray(), 8);
			crit = (crit != null) ? crit.or(roleIdInCrit) : roleIdInCrit;
		}
		return crit;
	}

	/**
	 * Customers filter: app membership in MyAppUsers AND either MyUsers.ROLE compared with the
	 * String "6" or Profiles TYPE compared with the Integer 2. It has no admin branch, unlike the
	 * users filter.
	 */
	private Criteria getCustomersBaseCriteria(Long appId) {
		Criteria crit = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		crit = crit
				.and(ZCCriteria
						.get(new Column("MyUsers", "ROLE"), "6", 0)
						.or(ZCCriteria.get(new Column("Profiles", "TYPE"), Integer.valueOf(2),
								0)));
		return crit;
	}

	/**
	 * The returned order drives both the select list and the sort, and LASTNAME_FIRSTNAME puts
	 * last name before first name. A template not handled in the switch gives an empty list, so
	 * only USER_ID is selected.
	 */
	private List<Column> getSelectColumnsBasedOnTemplate(SystemLookUpTemplate template) {
		List<Column> columnList = new ArrayList<>();
		switch (template) {
		case USERNAME:
			columnList.add(Column.getColumn("MyUsers", "USER_NAME"));
			break;
		case NAME:
			columnList.add(Column.getColumn("MyUsers", "NAME"));
			break;
		case EMAILID:
			columnList.add(Column.getColumn("MyUsers", "EMAIL_ID"));
			break;
		case MOBILENUMBER:
			columnList.add(Column.getColumn("MyUsers", "MOBILE_NUMBER"));
			break;
		case FIRSTNAME:
			columnList.add(Column.getColumn("MyUsers", "FIRST_NAME"));
			break;
		case LASTNAME:
			columnList.add(Column.getColumn("MyUsers", "LAST_NAME"));
			break;
		case LASTNAME_FIRSTNAME:
			columnList.add(Column.getColumn("MyUsers", "LAST_NAME"));
			columnList.add(Column.getColumn("MyUsers", "FIRST_NAME"));
			break;
		}
		return columnList;
	}

	/**
	 * For LASTNAME_FIRSTNAME the term is tested against the first-name and last-name columns
	 * separately, and a match in either is enough. Templates outside the switch return null.
	 */
	private Criteria getCriteriaForSearchTermBasedOnTemplate(SystemLookUpTemplate template, String searchTerm) {
		if (searchTerm == null) {
			return null;
		}
		switch (template) {
		case USERNAME:
			return getContainsCriteria(Column.getColumn("MyUsers", "USER_NAME"), searchTerm);
		case NAME:
			return getContainsCriteria(Column.getColumn("MyUsers", "NAME"), searchTerm);
		case EMAILID:
			return getContainsCriteria(Column.getColumn("MyUsers", "EMAIL_ID"), searchTerm);
		case MOBILENUMBER:
			return getContainsCriteria(Column.getColumn("MyUsers", "MOBILE_NUMBER"), searchTerm);
		case FIRSTNAME:
			return getContainsCriteria(Column.getColumn("MyUsers", "FIRST_NAME"), searchTerm);
		case LASTNAME:
			return getContainsCriteria(Column.getColumn("MyUsers", "LAST_NAME"), searchTerm);
		case LASTNAME_FIRSTNAME:
			return getContainsCriteria(Column.getColumn("MyUsers", "FIRST_NAME"), searchTerm)
					.or(getContainsCriteria(Column.getColumn("MyUsers", "LAST_NAME"), searchTerm));
		}
		return null;
	}
	
	/**
	 * Only USERNAME and EMAILID are accepted, matching the two columns getUsersMap can use as
	 * keys. A null list skips the template check and returns null.
	 */
	private Criteria getCriteriaForUserNameOrEmailIdBasedOnTemplate(SystemLookUpTemplate template, List<String> userNamesOrEmailIds) throws Exception {
		if (userNamesOrEmailIds == null) {
			return null;
		}
		switch (template) {
		case USERNAME:
			return getInCriteria(Column.getColumn("MyUsers", "USER_NAME"), userNamesOrEmailIds);
		case EMAILID:
			return getInCriteria(Column.getColumn("MyUsers", "EMAIL_ID"), userNamesOrEmailIds);
		default:
			throw new LimitationException("The SystemLookUpTemplate for the method getUserFieldDetails() should be either USERNAME or EMAIL_ID");
		}
	}
	
	private Criteria getContainsCriteria(Column column, String searchTerm) {
		return ZCCriteria.get(column, searchTerm, 12);
	}
	
	private Criteria getInCriteria(Column column, List<String> userNamesOrEmailIds) {
		return ZCCriteria.get(column, userNamesOrEmailIds.toArray(), 8);
	}

	/**
	 * Offsets are 1-based. Example: a digest that has fetched 20 rows and still needs 5 gives
	 * start 21 and 6 rows. The cast requires a LimitedOptionsDigest, and anything other than an
	 * LODNoSearch is treated as an LODContainsSearch.
	 */
	private com.adventnet.ds.query.Range getRangeForLtdOptsFetch(OptionsDigest optionsDigest, UnifiedOptionsParams optionsParams) {
		LimitedOptionsDigest ltdOptionsDigest = (LimitedOptionsDigest) optionsDigest;
		int startIndex = ltdOptionsDigest instanceof LODNoSearch ? ((LODNoSearch) ltdOptionsDigest).getFetchedOptionsCount()+1 : ((LODContainsSearch)ltdOptionsDigest).getFetchedOptionsCount()+1;//Starts right after the options already fetched
		int noOfObjects = optionsParams.getRequiredOptionsCount();
		//One extra row tells whether more options are left
		return new com.adventnet.ds.query.Range(startIndex, noOfObjects + 1);
	}

	/**
	 * Non-unified callers never keep placeholders, so their lists hold only real options.
	 */
	private List<UserOption> getOptions(SelectQuery selQuery, SystemLookUpTemplate template, boolean forUsers) throws Exception {
		return getOptions(selQuery, template, forUsers, false);
	}

	// With keepSkippedRows, each skipped row is kept as a null entry so callers can count rows read.
	private List<UserOption> getOptions(SelectQuery selQuery, SystemLookUpTemplate template, boolean forUsers, boolean keepSkippedRows) throws Exception {
		// Feature 217 is read once per call and gates the user-name check below; with it off, or
		// for customers, every row becomes an option. USERNAME, NAME and EMAILID values may be
		// null, while the other templates turn a missing column into an empty string.
		boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);
		List<UserOption> users = new ArrayList<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsPair-Mickey selQuery:{0}", new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsPair-Mysql selQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			while (dataSet.next()) {
				// Columns are read by name, so the select list built from the same template must
				// contain them; the base query always selects USER_ID.
				Long userId = (Long) dataSet.getValue("USER_ID");
				String value = null;
				switch (template) {
				case USERNAME:
					value = (String) dataSet.getValue("USER_NAME");
					// A name is kept only when it is made up entirely of lowercase letters,
					// digits, underscores and dots: "jane.doe_2" passes, while "Jane" or
					// "jane-doe" is skipped.
					if (forUsers && isUserRestricted && (value == null || !value.matches("^[a-z0-9_.]+$"))) {
						if (keepSkippedRows) {
							users.add(null);
						}
						continue;
					}
					break;
				case NAME:
					value = (String) dataSet.getValue("NAME");
					break;
				case EMAILID:
					value = (String) dataSet.getValue("EMAIL_ID");
					break;
				case MOBILENUMBER:
					value = StringUtils.defaultString((String) dataSet.getValue("MOBILE_NUMBER"));
					break;
				case FIRSTNAME:
					value = StringUtils.defaultString((String) dataSet.getValue("FIRST_NAME"));
					break;
				case LASTNAME:
					value = StringUtils.defaultString((String) dataSet.getValue("LAST_NAME"));
					break;
				case LASTNAME_FIRSTNAME:
					// Passes last name, a space and first name to CPAUtil.concatenate, with a
					// missing part passed as an empty string.
					value = CPAUtil.concatenate(StringUtils.defaultString((String) dataSet.getValue("LAST_NAME")), " ", StringUtils.defaultString((String) dataSet.getValue("FIRST_NAME")));
					break;
				default:
					break;
				}
				users.add(new UserOption(value, userId));
			}				
		}				
		return users;
	}
	
	/**
	 * Reads rows and applies the user-name check as getOptions does, but returns a map keyed by
	 * user name or email id. A later row with an equal key replaces the earlier id, and skipped
	 * rows leave no trace. Templates other than USERNAME and EMAILID leave the key null.
	 */
	private Map<String, Long> getUsersMap(SelectQuery selQuery, SystemLookUpTemplate template, boolean forUsers) throws Exception {
		boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);
		Map<String, Long> users = new HashMap<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getUsersMap-Mickey selQuery:{0}", new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getUsersMap-Mysql selQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			while (dataSet.next()) {
				Long userId = (Long) dataSet.getValue("USER_ID");
				String value = null;
				switch (template) {
					case USERNAME:
						value = (String) dataSet.getValue("USER_NAME");
						if (forUsers && isUserRestricted && (value == null || !value.matches("^[a-z0-9_.]+$"))) {
							continue;
						}
						break;
					case EMAILID:
						value = (String) dataSet.getValue("EMAIL_ID");
						break;
				}
				users.put(value, userId);
			}				
		}				
		return users;
	}

	/**
	 * Lists the RESOURCE_ID values stored for the form component in System_Lookup_Values; callers
	 * treat an empty list as no restriction and query all users.
	 */
	private List<Long> getResourceIds(Long formCompId) throws Exception {
		String tableName = "System_Lookup_Values";
		Table table = Table.getTable(tableName);
		SelectQuery selQuery = new SelectQueryImpl(table);
		Column formCompCol = Column.getColumn(tableName, "FORM_COMPONENT_ID");
		Column resourceIdCol = Column.getColumn(tableName, "RESOURCE_ID");
		selQuery.addSelectColumn(resourceIdCol);
		Criteria crit = ZCCriteria.get(formCompCol, formCompId, 0);
		selQuery.setCriteria(crit);
		List<Long> resourceIds = new ArrayList<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getResourceIds-Mickey selQuery:{0}", new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getResourceIds-Mysql selQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			while (dataSet.next()) {
				resourceIds.add((Long) dataSet.getValue(1));
			}				
		}
		return resourceIds;
	}

}
