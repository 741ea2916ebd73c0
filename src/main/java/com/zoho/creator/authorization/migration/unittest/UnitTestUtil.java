/*
 * Static helpers for the migration unit tests. Two of them translate between a map of email to
 * profile name and a map of user id to profile id, using the application's resource metadata and
 * the account user lookups. Another builds a fixed list of page component fixtures, each holding
 * permission bits per user email or group name. The remaining helpers compare JSON arrays by
 * membership and remove a profile row from the Profiles table.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Persistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class UnitTestUtil {
	/**
	 * The criteria combines APPLICATION_ID and PROFILE_ID, so the delete targets only the given
	 * profile within the given application.
	 */
	public static void deleteProfile(Long appId, Long newProfileId) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), newProfileId, 0));
		pers.delete(criteria);

		throw new DataAccessException("testing exceptions");
	}

	/**
	 * For each email, finds the profile id for the named profile and the user id for the email,
	 * then stores userId to profileId. For example, {email A: "Write"} becomes {id of A: id of the
	 * Write profile}. If two emails resolve to the same user id, the one visited later in HashMap
	 * order overwrites the other.
	 */
	public static Map<Long, Long> populateUserProfilesPK(Map<String, String> userProfilesStr, ZCAppResource zcAppResource)
			throws DataAccessException {
	
		Map<Long, Long> userProfiles = new HashMap<>();
		for (String emailId : userProfilesStr.keySet()) {
			String profileName = userProfilesStr.get(emailId);
			Long profileId = zcAppResource.getProfileEntity(profileName).getProfileId();
			Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
			userProfiles.put(userId, profileId);
		}
		return userProfiles;
	}

	/**
	 * Works in the opposite direction to populateUserProfilesPK: each user id becomes its email,
	 * and each profile id becomes its profile name. If two user ids map to the same email, only
	 * one entry survives.
	 */
	public static Map<String, String> getUserProfileNames(Map<Long, Long> userProfiles, ZCAppResource zcAppResource)
			throws DataAccessException {
		Map<String, String> userProfilesStr = new HashMap<>();
		for (Long userId : userProfiles.keySet()) {
			Long profileId = userProfiles.get(userId);
			String profileName = zcAppResource.getProfileEntity(profileId).getName();
			String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
			userProfilesStr.put(emailId, profileName);
		}
		return userProfilesStr;
	}

	/**
	 * Returns five components, one each of form, view, report, stateless form and page. Each
	 * component holds a permission map with three keys: the main user, the share-tab user and the
	 * share-tab group. The maps use double-brace anonymous HashMap subclasses that capture the
	 * three parameters. If two parameters are equal, the later put replaces the earlier one in
	 * that component's map.
	 */
	public static List<PageComponentModel> initialisePageComponents(String userEmailId, String shareTabUserEmailId,
			String shareTabGroupName) {
		List<PageComponentModel> pageComponentModels = new ArrayList<PageComponentModel>();

				pageComponentModels.add(new PageComponentModel(// form component
						"Form_New_1", "Form New 1", ComponentTypeMig.FORM, new HashMap<String, ModulePermissions>() {
							{
								// Permission constants are joined with bitwise OR, so the main
								// user on the form gets add, view-all, import and export together
								// in one value.
								put(userEmailId, new ModulePermissions(ProfileConstantsMigTest.ADD_RECORD
										.getPermission()
										| ProfileConstantsMigTest.VIEW_ALL_RECORD.getPermission()
										| ProfileConstantsMigTest.IMPORT_RECORDS.getPermission()
										| ProfileConstantsMigTest.EXPORT_RECORDS.getPermission()));
								// share tab add records
								put(shareTabUserEmailId, new ModulePermissions(
										ProfileConstantsMigTest.ADD_RECORD.getPermission()));
								// share tab no perm
								put(shareTabGroupName, new ModulePermissions());
							}
						}));

				pageComponentModels.add(new PageComponentModel(// view component
						"test_spreadsheet_New_A1", "test spreadsheet New A1", ComponentTypeMig.VIEW,
						new HashMap<String, ModulePermissions>() {
							{
								// On the view, the main user gets access, delete, import and
								// export, while the group gets only tab visibility.
								put(userEmailId, new ModulePermissions(
										ProfileConstantsMigTest.ACCESS_RECORD.getPermission()
												| ProfileConstantsMigTest.DELETE_RECORD.getPermission()
												| ProfileConstantsMigTest.IMPORT_RECORDS.getPermission()
												| ProfileConstantsMigTest.EXPORT_RECORDS.getPermission()));
								// share tab add records
								put(shareTabUserEmailId, new ModulePermissions(
										ProfileConstantsMigTest.ADD_RECORD.getPermission()));
								// share tab group records tab
								put(shareTabGroupName, new ModulePermissions(
										ProfileConstantsMigTest.TAB_VISIBILITY.getPermission()));
							}
						}));

				pageComponentModels.add(new PageComponentModel(// report component
						"Unit_test_form_Report12", "All Unit test forms", ComponentTypeMig.REPORT,
						new HashMap<String, ModulePermissions>() {
							{
								// On the report, the main user gets access, edit and delete, which
								// differs from the bits granted on the view.
								put(userEmailId, new ModulePermissions(
										ProfileConstantsMigTest.ACCESS_RECORD.getPermission()
												| ProfileConstantsMigTest.EDIT_RECORD.getPermission()
												| ProfileConstantsMigTest.DELETE_RECORD.getPermission()));
								// share tab add records
								put(shareTabUserEmailId, new ModulePermissions(
										ProfileConstantsMigTest.ADD_RECORD.getPermission()));
								// share tab group records tab
								put(shareTabGroupName, new ModulePermissions(
										ProfileConstantsMigTest.TAB_VISIBILITY.getPermission()));
							}
						}));

				pageComponentModels.add(new PageComponentModel(// stateless form component
						"stateless_form_new_1", "stateless form new 1", ComponentTypeMig.STATELESS_FORM,
						new HashMap<String, ModulePermissions>() {
							{
								put(userEmailId, new ModulePermissions(
										ProfileConstantsMigTest.ADD_RECORD.getPermission()));
								// share tab add records
								put(shareTabUserEmailId, new ModulePermissions(
										ProfileConstantsMigTest.ADD_RECORD.getPermission()));
								// share tab no perm
								put(shareTabGroupName, new ModulePermissions());
							}
						}));

				pageComponentModels.add(new PageComponentModel(// page component
						"test_page_new_1", "test page new 1", ComponentTypeMig.PAGE,
						new HashMap<String, ModulePermissions>() {
							{
								// Only tab visibility applies to the page component, for both the
								// main user and the group.
								put(userEmailId, new ModulePermissions(
										ProfileConstantsMigTest.TAB_VISIBILITY.getPermission()));
								// share tab no perm
								put(shareTabUserEmailId, new ModulePermissions());
								// share tab group records tab
								put(shareTabGroupName, new ModulePermissions(
										ProfileConstantsMigTest.TAB_VISIBILITY.getPermission()));
							}
						}));

		return pageComponentModels;
	}

	/**
	 * Returns true when every element of expected is found in actual by equals. Order, duplicates
	 * and any extra elements in actual are ignored. For example, expected [1,2] against actual
	 * [2,1,3] gives true, and an empty expected array always gives true.
	 */
	public static boolean isJsonArrayEqual(JSONArray expected, JSONArray actual) {
		Iterator<Object> iterator = expected.iterator();
		// actual is converted to a list once, so each expected element is checked with a linear
		// contains scan over that list.
		List<Object> listActual = actual.toList();
		while (iterator.hasNext()) {
			Object expectedElement = iterator.next();
			if (listActual.contains(expectedElement)) {
				continue;
			}
			else {
				return false;
			}
		}
		return true;
	}
}
