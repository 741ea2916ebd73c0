/*
 * Lists the users or customers a user-lookup form field can offer, either as display options or as
 * a map from user name or email to user id. Each public entry method loads the form field, and its
 * system select type picks a path. Type 1 takes the users path, narrowed to the field's stored
 * resources when it has any. Any other type takes the customers path. Each path builds one query
 * over MyAppUsers joined to MyUsers and reads the rows through getOptions or getUsersMap. The
 * unified entry also pages results through the options digest, which carries counters between
 * calls, while the class itself keeps no mutable state.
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
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class UserFieldHandler {

	private static final Logger LOGGER = Logger.getLogger(UserFieldHandler.class.getName());
    /**
     * Created eagerly with the class; since no field changes after construction, every caller
     * shares this one instance.
     */
    private static final UserFieldHandler INSTANCE = new UserFieldHandler();

    public static UserFieldHandler getInstance()
    {
        return INSTANCE;
    }

    private UserFieldHandler()
    {
    }
	
    /**
     * Older entry that applies the caller's range as given, with no extra probe row, no trimming
     * and no digest updates.
     */
    @Deprecated
	public List<UserOption> getUserFieldOptions(UserFieldParams userFieldParams) throws Exception
	{
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(userFieldParams.getFormCompId());
		int selectType = formField.getSystemSelectType();
		OptionsParams optionsParams = new OptionsParams(userFieldParams);
		// Select type 1 goes to the users queries; every other value, including 0 or negative
		// ones, goes to the customers query.
		if(selectType == 1)
		{
			// An empty list means the field has no stored resources, so all users of the app are
			// offered instead of a restricted set.
			List<Long> resourceIds = getResourceIds(formField.getFormComponentId());
			
			return (resourceIds.isEmpty() ? this.getAllUsers(formField, optionsParams) : this.getSelectedUsers(formField, optionsParams, resourceIds));
		}
		return this.getAllCustomers(formField, optionsParams);
	}

	/**
	 * Fetches one page of options. The query asks for one row more than required, starting just
	 * after the digest's fetched count; the surplus row only signals that more remain and is
	 * dropped. The digest and params are then advanced so the next call continues where this one
	 * stopped.
	 */
	public UserFieldOptions getUnifiedUserFieldOptions(UserFieldParams userFieldParams) throws Exception
	{
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(userFieldParams.getFormCompId());
		int selectType = formField.getSystemSelectType();
		UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(userFieldParams, false);
		List<UserOption> userOptions;
		if(selectType == 1)
		{
			List<Long> resourceIds = getResourceIds(formField.getFormComponentId());
			
			userOptions= (resourceIds.isEmpty() ? getAllUsers(formField, optionsParams) : getSelectedUsers(formField, optionsParams, resourceIds));
		}
		else {
			userOptions = getAllCustomers(formField, optionsParams);
		}
		// Read after the query is built because getRangeForLtdOptsFetch has already used this
		// digest's counters to place the range.
		OptionsDigest optionsDigest = optionsParams.getOptionDigest();
		// One extra row is fetched to tell whether more options remain
		if(userOptions.size() <= optionsParams.getRequiredOptionsCount())
		{
			// A result of at most the required count means the probe row never arrived, so the
			// digest is marked as exhausted.
			if(optionsDigest instanceof LODNoSearch)
			{
				((LODNoSearch) optionsDigest).setNoOptionsLeft();
			}
			else if(optionsDigest instanceof LODContainsSearch) {
				((LODContainsSearch) optionsDigest).setNoOptionsLeft();
			}
		}
		else {
			// Example: with 30 required and 0 fetched, the range is start 1 and count 31; if 31
			// rows come back, the 31st is removed here, leaving 30.
			userOptions.remove(userOptions.size()-1);
		}
		// These counters feed the next call's range, so the fetched count advances by the trimmed
		// rows read, skipped rows included. In
		// the example above, fetched becomes 30 and the next start is 31.
		int rowsRead = userOptions.size();
		// Null entries are the rows that getOptions skipped but kept as placeholders; they must
		// not reach the caller.
		userOptions.removeIf(option -> option == null);
		optionsDigest.incPhaseNumber();
		// Only real options reduce the required count. Example: 30 rows read with 2 skipped lowers
		// it by 28, so the next page still aims to fill the gap.
		optionsParams.decRequiredOptionsCount(userOptions.size());
		// The digest must be one of the two limited types; any other type fails the cast in the
		// else branch.
		if(optionsDigest instanceof LODNoSearch)
		{
			((LODNoSearch) optionsDigest).incFetchedOptionsCount(rowsRead);
		}
		else {
			((LODContainsSearch) optionsDigest).incFetchedOptionsCount(rowsRead);
		}
		return new UserFieldOptions(userOptions);

	}

	/**
	 * Resolves given names or emails to user ids with no range and no sort. Only USERNAME and
	 * EMAILID templates work here; the other templates throw LimitationException when the list is
	 * not null.
	 */
	public Map<String, Long> getUserFieldDetails(ZCFormField formField,List<String> userNamesOrEmailIds) throws Exception
	{
		int selectType = formField.getSystemSelectType();
		if(selectType == 1)
		{
			List<Long> resourceIds = getResourceIds(formField.getFormComponentId());
			
			return (resourceIds.isEmpty() ? this.getAllUsers(formField, userNamesOrEmailIds) : this.getSelectedUsers(formField, userNamesOrEmailIds, resourceIds));
		}
		return this.getAllCustomers(formField, userNamesOrEmailIds);
		
	}

	/**
	 * Deprecated list path over all users, with the user-name filter active.
	 */
	@Deprecated
	private List<UserOption> getAllUsers(ZCFormField formField, OptionsParams optionsParams) throws Exception
	{
		SelectQuery selQuery = this.getAllUsersSelectQuery(formField, optionsParams);
		ZCDBFormField.SystemLookUpTemplate template = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
		return this.getOptions(selQuery, template, true);
	}

	/**
	 * Unified list path over all users; skipped rows stay as null placeholders for the caller's
	 * row count.
	 */
	private List<UserOption> getAllUsers(ZCFormField formField, UnifiedOptionsParams optionsParams) throws Exception
	{
		SelectQuery selQuery = this.getAllUsersSelectQuery(formField, optionsParams);
		ZCDBFormField.SystemLookUpTemplate template = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
		return this.getOptions(selQuery, template, true, true);
	}

	/**
	 * Map path over all users, with the user-name filter active.
	 */
	private Map<String, Long> getAllUsers(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception
	{
		SelectQuery selQuery = this.getAllUsersSelectQuery(formField, userNamesOrEmailIds);
		ZCDBFormField.SystemLookUpTemplate template = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
		return this.getUsersMap(selQuery, template, true);
	}
	/**
	 * Adds the resource-based restriction with AND on top of the users and search criteria.
	 */
	@Deprecated
	private List<UserOption> getSelectedUsers(ZCFormField formField, OptionsParams optionsParams, List<Long> resourceIds) throws Exception
	{
        SelectQuery selQuery = this.getAllUsersSelectQuery(formField, optionsParams);
        Criteria allUsersCriteria = selQuery.getCriteria();
        Criteria onlySelectedUsersCriteria = this.getSelectedUsersOnlyCriteria(resourceIds);
        // AND keeps the app, role, email and search conditions while narrowing to the stored users
        // or roles.
        selQuery.setCriteria(allUsersCriteria.and(onlySelectedUsersCriteria));
		ZCDBFormField.SystemLookUpTemplate template = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
        return this.getOptions(selQuery, template, true);
	}

	/**
	 * Same narrowing as the deprecated overload, but paged through the digest range.
	 */
	private List<UserOption> getSelectedUsers(ZCFormField formField, UnifiedOptionsParams optionsParams, List<Long> resourceIds) throws Exception
	{
        SelectQuery selQuery = this.getAllUsersSelectQuery(formField, optionsParams);
        Criteria allUsersCriteria = selQuery.getCriteria();
        Criteria onlySelectedUsersCriteria = this.getSelectedUsersOnlyCriteria(resourceIds);
        selQuery.setCriteria(allUsersCriteria.and(onlySelectedUsersCriteria));
		ZCDBFormField.SystemLookUpTemplate template = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
        return this.getOptions(selQuery, template, true, true);
	}

	/**
	 * Map variant of the resource-restricted user lookup.
	 */
	private Map<String, Long> getSelectedUsers(ZCFormField formField,List<String> userNamesOrEmailIds, List<Long> resourceIds) throws Exception
	{
        SelectQuery selQuery = this.getAllUsersSelectQuery(formField, userNamesOrEmailIds);
        Criteria alluserCriteria = selQuery.getCriteria();
        Criteria onlySelectedUserCriteria = this.getSelectedUsersOnlyCriteria(resourceIds);
        selQuery.setCriteria(alluserCriteria.and(onlySelectedUserCriteria));
		ZCDBFormField.SystemLookUpTemplate template = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
        return this.getUsersMap(selQuery, template, true);
	}

	/**
	 * Customers skip the user-name filter, since getOptions receives false for forUsers.
	 */
	@Deprecated
	private List<UserOption> getAllCustomers(ZCFormField formField,OptionsParams optionsParams) throws Exception
	{
		SelectQuery selQuery = this.getMyUsersBaseSelectQuery(formField, optionsParams);
	    Criteria customerOnlyCriteria = this.getCustomersBaseCriteria(formField.getForm().getApplicationId());
	    // The customers criteria come first, and the search criteria from the base query are
	    // joined to them with AND.
	    Criteria crit = customerOnlyCriteria.and(selQuery.getCriteria());
	    selQuery.setCriteria(crit);
		ZCDBFormField.SystemLookUpTemplate template = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
		return this.getOptions(selQuery, template, false);
	}

	/**
	 * Unified customer path; passing true keeps skipped rows, though with forUsers false no row is
	 * skipped.
	 */
	private List<UserOption> getAllCustomers(ZCFormField formField,UnifiedOptionsParams optionsParams) throws Exception
	{
		SelectQuery selQuery = this.getMyUsersBaseSelectQuery(formField, optionsParams);
	    Criteria customerOnlyCriteria = this.getCustomersBaseCriteria(formField.getForm().getApplicationId());
	    Criteria crit = customerOnlyCriteria.and(selQuery.getCriteria());
	    selQuery.setCriteria(crit);
		ZCDBFormField.SystemLookUpTemplate template = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
		return this.getOptions(selQuery, template,false, true);
	}

	/**
	 * Customer map path, matched on the given names or emails.
	 */
	private Map<String, Long> getAllCustomers(ZCFormField formField,List<String> userNamesOrEmailIds) throws Exception
	{
		SelectQuery selQuery = this.getMyUsersBaseSelectQuery(formField, userNamesOrEmailIds);
	    Criteria customerOnlyCriteria = this.getCustomersBaseCriteria(formField.getForm().getApplicationId());
	    Criteria crit = customerOnlyCriteria.and(selQuery.getCriteria());
	    selQuery.setCriteria(crit);
		ZCDBFormField.SystemLookUpTemplate template = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
		return this.getUsersMap(selQuery, template,false);
	}

	/**
	 * Wraps the base query with the users criteria so that only this app's eligible users match.
	 */
	@Deprecated
	private SelectQuery getAllUsersSelectQuery(ZCFormField formField,OptionsParams optionsParams) throws Exception
	{
        SelectQuery selQuery = this.getMyUsersBaseSelectQuery(formField, optionsParams);
        Criteria userOnlyCriteria = this.getUsersBaseCriteria(formField.getForm().getApplicationId());
        Criteria crit = userOnlyCriteria.and(selQuery.getCriteria());
        selQuery.setCriteria(crit);
		return selQuery;
	}

	private SelectQuery getAllUsersSelectQuery(ZCFormField formField,UnifiedOptionsParams optionsParams) throws Exception
	{
        SelectQuery selQuery = this.getMyUsersBaseSelectQuery(formField, optionsParams);
        Criteria userOnlyCriteria = this.getUsersBaseCriteria(formField.getForm().getApplicationId());
        Criteria crit = userOnlyCriteria.and(selQuery.getCriteria());
        selQuery.setCriteria(crit);
		return selQuery;
	}

	/**
	 * Same wrapping for the name or email lookup query.
	 */
	private SelectQuery getAllUsersSelectQuery(ZCFormField formField,List<String> userNamesOrEmailIds) throws Exception
	{
        SelectQuery selQuery = this.getMyUsersBaseSelectQuery(formField, userNamesOrEmailIds);
        Criteria userOnlyCriteria = this.getUsersBaseCriteria(formField.getForm().getApplicationId());
        Criteria crit = userOnlyCriteria.and(selQuery.getCriteria());
        selQuery.setCriteria(crit);
		return selQuery;
	}

	/**
	 * Builds the select on MyAppUsers joined to MyUsers, with USER_ID first and then the
	 * template's display columns.
	 */
	@Deprecated
	private SelectQuery getMyUsersBaseSelectQuery(ZCFormField formField,OptionsParams optionsParams)
	{
		String searchTerm = optionsParams.getSearchTerm();
		Range range = optionsParams.getRange();
		CPAEnums.Sort sort =optionsParams.getSort();
        Table table = Table.getTable("MyAppUsers");
        SelectQuery selQuery = new SelectQueryImpl(table);
		ZCDBFormField.SystemLookUpTemplate displayTemplate = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
		Column userIdCol = Column.getColumn("MyUsers", "USER_ID");
		selQuery.addSelectColumn(userIdCol);
		List<Column> columns = this.getSelectColumnsBasedOnTemplate(displayTemplate);
		selQuery.addSelectColumns(columns);
        // Only ascending order adds sort columns; null or any other sort value leaves the row
        // order unspecified.
        if(sort != null && sort.equals(CPAEnums.Sort.ASC))
        {
            // The sort follows column order, so a LASTNAME_FIRSTNAME template sorts by last name
            // and then by first name.
            for(Column column: columns){
	        	selQuery.addSortColumn(new SortColumn(column,true));
	        }
        }
		// Null when there is no search term, so the wrapping methods combine their criteria with
		// this null.
		selQuery.setCriteria(this.getCriteriaForSearchTermBasedOnTemplate(displayTemplate, searchTerm));
		selQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		// The range comes straight from the caller, converted by getMickeyRange.
		selQuery.setRange(range.getMickeyRange());	
		return selQuery;
	}

	private SelectQuery getMyUsersBaseSelectQuery(ZCFormField formField,UnifiedOptionsParams optionsParams)
	{
		String searchTerm = optionsParams.getSearchTerm();
		CPAEnums.Sort sort = optionsParams.getSort();
        // The range depends on the digest's fetched count, so it must be computed before the
        // digest is advanced.
        com.adventnet.ds.query.Range range = this.getRangeForLtdOptsFetch(optionsParams.getOptionDigest(), optionsParams);
		Table table = Table.getTable("MyAppUsers");
		SelectQuery selQuery = new SelectQueryImpl(table);
		ZCDBFormField.SystemLookUpTemplate displayTemplate = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
		Column userIdCol = Column.getColumn("MyUsers", "USER_ID");
		selQuery.addSelectColumn(userIdCol);
		List<Column> columns = this.getSelectColumnsBasedOnTemplate(displayTemplate);
		selQuery.addSelectColumns(columns);
		if(sort != null && sort.equals(CPAEnums.Sort.ASC))
		{
			for(Column column: columns){
				selQuery.addSortColumn(new SortColumn(column,true));
			}
		}
		selQuery.setCriteria(this.getCriteriaForSearchTermBasedOnTemplate(displayTemplate, searchTerm));
		selQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		selQuery.setRange(range);
		return selQuery;
	}

	/**
	 * No range and no sort, so every matching row is read.
	 */
	private SelectQuery getMyUsersBaseSelectQuery(ZCFormField formField,List<String> userNamesOrEmailIds) throws Exception
	{
        Table table = Table.getTable("MyAppUsers");
        SelectQuery selQuery = new SelectQueryImpl(table);
		ZCDBFormField.SystemLookUpTemplate displayTemplate = (ZCDBFormField.SystemLookUpTemplate)formField.getSystemLookupTemplate();
		Column userIdCol = Column.getColumn("MyUsers", "USER_ID");
		selQuery.addSelectColumn(userIdCol);
		List<Column> columns = this.getSelectColumnsBasedOnTemplate(displayTemplate);
		selQuery.addSelectColumns(columns);
		// The given names or emails replace the free-text search as the only criteria here.
		selQuery.setCriteria(this.getCriteriaForUserNameOrEmailIdBasedOnTemplate(displayTemplate, userNamesOrEmailIds));
		selQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
		return selQuery;
	}

	/**
	 * Three conditions joined with AND: the app id on MyAppUsers, and the ROLE and EMAIL_ID
	 * columns of MyUsers, each checked against a DataModelConstants collection.
	 */
	private Criteria getUsersBaseCriteria(Long appId)
	{
        Criteria crit = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
        crit = crit.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
        crit = crit.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
        return crit;
	}

	/**
	 * Runs its own query on Unique_Resources for the given resource ids at once. The matching user
	 * ids and role ids come back as a single condition on MyAppUsers.
	 */
	private  Criteria getSelectedUsersOnlyCriteria(List<Long> resourceIds) throws Exception
	{
        Table table = Table.getTable("Unique_Resources");
        SelectQuery selQuery = new SelectQueryImpl(table);
        Column userIdColumn = Column.getColumn((String)"Unique_Resources", (String)"USER_ID");
        Column roleIdColumn = Column.getColumn((String)"Unique_Resources", (String)"ROLE_ID");
        selQuery.addSelectColumn(userIdColumn);
        selQuery.addSelectColumn(roleIdColumn);
        Column resourceIdColumn = Column.getColumn((String)"Unique_Resources", (String)"RESOURCE_ID");
        // Matches every resource id in the list in one query.
        Criteria resouceIdInCriteria = ZCCriteria.get(resourceIdColumn, resourceIds.toArray(), 8);
        selQuery.setCriteria(resouceIdInCriteria);
        List<Object> userIdList = new ArrayList<Object>();
        List<Object> roleIdList = new ArrayList<Object>();
        // try-with-resources closes the data set even when reading fails.
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery);) {
	        while(dataSet.next()){
	        	Object userId = dataSet.getValue(1);
	        	Object roleId = dataSet.getValue(2);
	        	// A row may carry a user, a role or both; null values are left out, so each list
	        	// holds only real ids.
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
        Criteria userIdInCrit = ZCCriteria.get(Column.getColumn((String)"MyAppUsers", (String)"USER_ID"), userIdList.toArray(), 8);
        Criteria roleIdInCrit = ZCCriteria.get(Column.getColumn((String)"MyAppUsers", (String)"ROLE_ID"), roleIdList.toArray(), 8);
        // OR lets a member match either directly by user id or through a listed role.
        Criteria crit = userIdInCrit.or(roleIdInCrit);
        return crit;
	}

	/**
	 * Matches the app id and compares MyUsers.ROLE with the literal "6".
	 */
	private Criteria getCustomersBaseCriteria(Long appId)
	{
		Criteria crit = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
		crit = crit.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0));
		return crit;
	}

	/**
	 * Returns the display columns in template order; a template with two names gives two columns,
	 * and that order also drives sorting.
	 */
	private List<Column> getSelectColumnsBasedOnTemplate(ZCDBFormField.SystemLookUpTemplate template)
	{
		List<Column> columnList  = new ArrayList<>();
		switch (template) {
			case USERNAME: {
				columnList.add(Column.getColumn((String)"MyUsers", (String)"USER_NAME"));
				break;
			}
			case EMAILID: {
				columnList.add(Column.getColumn((String)"MyUsers", (String)"EMAIL_ID"));
				break;
			}
			case FIRSTNAME: {
				columnList.add(Column.getColumn((String)"MyUsers", (String)"FIRST_NAME"));
				break;
			}
			case LASTNAME: {
				columnList.add(Column.getColumn((String)"MyUsers", (String)"LAST_NAME"));
				break;
			}
			case FIRSTNAME_LASTNAME: {
				columnList.add(Column.getColumn((String)"MyUsers", (String)"FIRST_NAME"));
				columnList.add(Column.getColumn((String)"MyUsers", (String)"LAST_NAME"));
				break;
			}
			case LASTNAME_FIRSTNAME: {
				columnList.add(Column.getColumn((String)"MyUsers", (String)"LAST_NAME"));
				columnList.add(Column.getColumn((String)"MyUsers", (String)"FIRST_NAME"));
				break;
			}
		}
		return columnList;
	}

	/**
	 * Returns null for a null search term, which leaves the query without search criteria.
	 */
	private Criteria getCriteriaForSearchTermBasedOnTemplate(ZCDBFormField.SystemLookUpTemplate template, String searchTerm) {
		if(searchTerm == null)
		{
			return null;
		}
		else
		{
			switch (template) {
			case USERNAME: {
				return this.getContainsCriteria(Column.getColumn((String)"MyUsers", (String)"USER_NAME"),searchTerm);
			}
			case EMAILID: {
				return this.getContainsCriteria(Column.getColumn((String)"MyUsers", (String)"EMAIL_ID"),searchTerm);
			}
			case FIRSTNAME: {
				return this.getContainsCriteria(Column.getColumn((String)"MyUsers", (String)"FIRST_NAME"),searchTerm);
			}
			case LASTNAME: {
				return this.getContainsCriteria(Column.getColumn((String)"MyUsers", (String)"LAST_NAME"),searchTerm);
			}
			// Both two-name templates match the term in either first or last name, so their search
			// is the same whatever the display order.
			case FIRSTNAME_LASTNAME: {
				return this.getContainsCriteria(Column.getColumn((String)"MyUsers", (String)"FIRST_NAME"),searchTerm).or(this.getContainsCriteria(Column.getColumn((String)"MyUsers", (String)"LAST_NAME"),searchTerm));
			}
			case LASTNAME_FIRSTNAME: {
				return this.getContainsCriteria(Column.getColumn((String)"MyUsers", (String)"FIRST_NAME"),searchTerm).or(this.getContainsCriteria(Column.getColumn((String)"MyUsers", (String)"LAST_NAME"),searchTerm));
			}
			}
		}
		// Reached only when the template matches none of the six cases.
		return null;
	}

	/**
	 * Builds a match on the column the template displays. It returns null for a null list, which
	 * leaves the query unfiltered.
	 */
	private Criteria getCriteriaForUserNameOrEmailIdBasedOnTemplate(ZCDBFormField.SystemLookUpTemplate template, List<String> userNamesOrEmailIds) throws Exception {
		if(userNamesOrEmailIds == null)
		{
			return null;
		}
		else
		{
			switch (template) {
			case USERNAME: {
				return this.getInCriteria(Column.getColumn((String)"MyUsers", (String)"USER_NAME"),userNamesOrEmailIds);
			}
			case EMAILID: {
				return this.getInCriteria(Column.getColumn((String)"MyUsers", (String)"EMAIL_ID"),userNamesOrEmailIds);
			}
			case FIRSTNAME:
			case LASTNAME:
			case FIRSTNAME_LASTNAME:
			case LASTNAME_FIRSTNAME: {
				// Name templates are refused because the map can only be keyed by user name or
				// email.
				throw new LimitationException("The SystemLookUpTemplate for the method getUserFieldDetails() should be either USERNAME or EMAIL_ID");
			}
			}
		}
		return null;
	}

	private Criteria getContainsCriteria(Column column, String searchTerm) {
		return ZCCriteria.get(column, searchTerm, 12);
	}

	private Criteria getInCriteria(Column column, List<String> userNamesOrEmailIds) {
		return ZCCriteria.get(column, userNamesOrEmailIds.toArray(), 8);
	}

    /**
     * Range start is 1-based, one past the rows already read, and the count adds the probe row.
     * Example: 30 fetched and 30 required gives start 31 and count 31.
     */
    private com.adventnet.ds.query.Range getRangeForLtdOptsFetch(OptionsDigest optionsDigest, UnifiedOptionsParams optionsParams)
    {
        LimitedOptionsDigest ltdOptionsDigest = (LimitedOptionsDigest)optionsDigest;
        // Either digest type gives the same fetched count; the cast to LODContainsSearch assumes
        // no third type.
        int startIndex = ltdOptionsDigest instanceof LODNoSearch ? ((LODNoSearch)ltdOptionsDigest).getFetchedOptionsCount() + 1 : ((LODContainsSearch)ltdOptionsDigest).getFetchedOptionsCount() + 1;
        int noOfObjects = optionsParams.getRequiredOptionsCount();
        return new com.adventnet.ds.query.Range(startIndex, noOfObjects + 1);
    }

	/**
	 * Overload for the deprecated and map-like callers, which need no placeholders.
	 */
	private List<UserOption> getOptions(SelectQuery selQuery, ZCDBFormField.SystemLookUpTemplate template, boolean forUsers) throws Exception
	{
		return this.getOptions(selQuery, template, forUsers, false);
	}

	// With keepSkippedRows, each skipped row is kept as a null entry so callers can count rows read.
	private List<UserOption> getOptions(SelectQuery selQuery, ZCDBFormField.SystemLookUpTemplate template, boolean forUsers, boolean keepSkippedRows) throws Exception
	{
		// Read once per call, so the feature state stays the same for every row of this result.
		boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);
		List<UserOption> users = new ArrayList<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery);) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsPair-Mickey selQuery:{0}", new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getOptionsAsPair-Mysql selQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			while (dataSet.next()) {
				Long userId = (Long) dataSet.getValue("USER_ID");
				String value = null;
				switch (template) {
				case USERNAME: {
					value = (String) dataSet.getValue("USER_NAME");
					// Under the feature, a user name must be non-null and made only of lowercase
					// letters, digits, underscores and dots. Example: "john.doe" passes, while
					// "John" or "j doe" is skipped.
					if(forUsers && isUserRestricted && (value == null || !value.matches("^[a-z0-9_.]+$")))
					{
						if(keepSkippedRows)
						{
							users.add(null);
						}
						continue;
					}
					break;
				}
				case EMAILID: {
					// Email is taken as stored and may be null, unlike the name templates.
					value = (String) dataSet.getValue("EMAIL_ID");
					break;
				}
				case FIRSTNAME: {
					// defaultString turns a missing name into an empty string, so the option value
					// is never null.
					value = StringUtils.defaultString((String)  dataSet.getValue("FIRST_NAME"));
					break;
				}
				case LASTNAME: {
					value = StringUtils.defaultString((String)  dataSet.getValue("LAST_NAME"));
					break;
				}
				case FIRSTNAME_LASTNAME: {
					// A space always sits between the two parts, even when one of them is empty.
					value = CPAUtil.concatenate(new String[] { StringUtils.defaultString((String)  dataSet.getValue("FIRST_NAME")), " ", StringUtils.defaultString((String)  dataSet.getValue("LAST_NAME")) });
					break;
				}
				case LASTNAME_FIRSTNAME: {
					value = CPAUtil.concatenate(new String[] { StringUtils.defaultString((String)  dataSet.getValue("LAST_NAME")), " ", StringUtils.defaultString((String)  dataSet.getValue("FIRST_NAME")) });
					break;
				}
				}
				users.add(new UserOption(value, userId));
			}
		}
		return users;
	}

	/**
	 * Builds a map from display value to user id. Since it is a HashMap, a repeated value keeps
	 * the id of the later row.
	 */
	private Map<String, Long> getUsersMap(SelectQuery selQuery, ZCDBFormField.SystemLookUpTemplate template, boolean forUsers) throws Exception
	{
		boolean isUserRestricted = FeatureUtil.isFeatureEnabled(217);
		Map<String, Long> users = new HashMap<String, Long>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery);) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getUsersMap-Mickey selQuery:{0}", new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getUsersMap-Mysql selQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			while (dataSet.next()) {
				Long userId = (Long) dataSet.getValue("USER_ID");
				String value = null;
				switch (template) {
				case USERNAME: {
					value = (String) dataSet.getValue("USER_NAME");
					// Skipped rows leave no trace here, because the map needs no row count.
					if(forUsers && isUserRestricted && (value == null || !value.matches("^[a-z0-9_.]+$")))
					{
						continue;
					}
					break;
				}
				case EMAILID: {
					value = (String) dataSet.getValue("EMAIL_ID");
					break;
				}
				case FIRSTNAME:
				case LASTNAME:
				case FIRSTNAME_LASTNAME:
				case LASTNAME_FIRSTNAME: {
					// Name templates leave the value null, so such a row would be stored under a
					// null key.
					break;
				}
				}
				users.put(value, userId);
			}
		}
		return users;
	}

	/**
	 * Reads every RESOURCE_ID stored for the form component; an empty list means none are stored.
	 */
	private  List<Long> getResourceIds(Long formCompId) throws Exception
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
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery);) {
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getResourceIds-Mickey selQuery:{0}", new Object[] { selQuery });
			LOGGER.log(Level.FINE, "FieldOptionsHandlerImpl-getResourceIds-Mysql selQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
			while (dataSet.next()) {
				// Index 1 is the only selected column, RESOURCE_ID.
				resourceIds.add((Long) dataSet.getValue(1));
			}
		}
        return resourceIds;	
	}

}
