/*
 * Checks the app-user search of UtilityManager against the users set up by UsersFieldData for one
 * report view. Shared fixtures are loaded once in init and read by every test. Each search test
 * builds the expected details from the fixture and adds the application owner when the logged-in
 * user's email contains the search term. It then compares them with the service result, both as a
 * set and by size. The remaining tests expect empty and blank search terms to be rejected with
 * DataValidationException.
 */
package com.zoho.creator.cpaunittest.utility;

import com.zoho.creator.cpa.assist.AppUserDetail;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.cpaunittest.form.UsersFieldData;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaprovider.MetaDataProviderImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AppUserDetailsTest {

	private static UsersFieldData usersFieldData;
	private static ZCApplication application;
	private static ZCView zcView;

	/**
	 * Runs once before all tests. It looks up the application by its link name and gets the
	 * DeptSSFormReport view, whose id scopes every search.
	 */
	@BeforeAll
	public static void init() throws Exception {
		usersFieldData = UsersFieldData.getInstance();
		application = CPAImplUtil.MMB.getApplication(usersFieldData.appLinkName);
		zcView = application.getView("DeptSSFormReport");
	}

	@Test
	public void getAppUserDetailsOneCharTest() throws Exception {
		// A single letter is expected to match all nine employee, CEO and manager fixture users;
		// each expected detail repeats the email in its last two arguments.
		String searchTerm = "e";
		List<AppUserDetail> expectedAppUserDetails = new ArrayList<AppUserDetail>();
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.employee1, usersFieldData.employee1Zuid, usersFieldData.employee1Email, usersFieldData.employee1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.employee2, usersFieldData.employee2Zuid, usersFieldData.employee2Email, usersFieldData.employee2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.employee3, usersFieldData.employee3Zuid, usersFieldData.employee3Email, usersFieldData.employee3Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo1, usersFieldData.ceo1Zuid, usersFieldData.ceo1Email, usersFieldData.ceo1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo2, usersFieldData.ceo2Zuid, usersFieldData.ceo2Email, usersFieldData.ceo2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo3, usersFieldData.ceo3Zuid, usersFieldData.ceo3Email, usersFieldData.ceo3Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.manager1, usersFieldData.manager1Zuid, usersFieldData.manager1Email, usersFieldData.manager1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.manager2, usersFieldData.manager2Zuid, usersFieldData.manager2Email, usersFieldData.manager2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.manager3, usersFieldData.manager3Zuid, usersFieldData.manager3Email, usersFieldData.manager3Email));
		// The owner is expected only when the search term occurs in the login email, so it is
		// added conditionally; its detail uses the super-admin zuid and the owner's looked-up
		// email and name.
		if (UserContextUtil.getLoginUserEmail().contains(searchTerm)) {
			Application_Owner appOwner = application.getResource().getApplicationOwner();
			AppUserDetail owner = new AppUserDetail(appOwner.getUserId(),
					UserContextUtil.getSuperAdminZuid(), MetaDataProviderImpl.getInstance().getEmailId(appOwner.getUserId()),
					MetaDataProviderImpl.getInstance().getUserName(appOwner.getUserId()));
			expectedAppUserDetails.add(owner);
		}

		AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), searchTerm);
		List<AppUserDetail> actualAppUserDetails = UtilityManager.getInstance().getAppUserDetails(params);

		// Set equality ignores order but collapses duplicates, so the size check that follows
		// catches a result that repeats a user.
		Assertions.assertEquals(new HashSet<>(expectedAppUserDetails), new HashSet<>(actualAppUserDetails), "Both appUserDetails Set should be equal (irrespective of the order) for search by \"" + searchTerm + "\"");
		Assertions.assertEquals(expectedAppUserDetails.size(), actualAppUserDetails.size(), "Both appUserDetails Set should have equal length (irrespective of the order) for search by \"" + searchTerm + "\"");
	}

	@Test
	public void getAppUserDetailsTwoCharTest() throws Exception {
		// Only the three CEO fixtures are expected for this term, against nine for the single
		// letter.
		String searchTerm = "eo";
		List<AppUserDetail> expectedAppUserDetails = new ArrayList<AppUserDetail>();
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo1, usersFieldData.ceo1Zuid, usersFieldData.ceo1Email, usersFieldData.ceo1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo2, usersFieldData.ceo2Zuid, usersFieldData.ceo2Email, usersFieldData.ceo2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo3, usersFieldData.ceo3Zuid, usersFieldData.ceo3Email, usersFieldData.ceo3Email));
		AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), "eo");
		List<AppUserDetail> actualAppUserDetails = UtilityManager.getInstance().getAppUserDetails(params);
		// Runs after the fetch, which does not matter because the expected list is only used in
		// the assertions below.
		if (UserContextUtil.getLoginUserEmail().contains(searchTerm)) {
			Application_Owner appOwner = application.getResource().getApplicationOwner();
			AppUserDetail owner = new AppUserDetail(appOwner.getUserId(),
					UserContextUtil.getSuperAdminZuid(),
					MetaDataProviderImpl.getInstance().getEmailId(appOwner.getUserId()),
					MetaDataProviderImpl.getInstance().getUserName(appOwner.getUserId()));
			expectedAppUserDetails.add(owner);
		}

		// Same order-insensitive set comparison plus length check as the single-letter test.
		Assertions.assertEquals(new HashSet<>(expectedAppUserDetails), new HashSet<>(actualAppUserDetails), "Both appUserDetails Set should be equal (irrespective of the order) for search by \"" + searchTerm + "\"");
		Assertions.assertEquals(expectedAppUserDetails.size(), actualAppUserDetails.size(), "Both appUserDetails Set should have equal length (irrespective of the order) for search by \"" + searchTerm + "\"");
	}

	/**
	 * An empty search term must make getAppUserDetails throw DataValidationException.
	 */
	@Test
	public void getAppUserDetailsEmptyStringExceptionTest() {
		AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), "");

		Assertions.assertThrows(DataValidationException.class, () -> UtilityManager.getInstance().getAppUserDetails(params));
	}

	@Test
	public void getAppUserDetailsBlankStringExceptionTest() {
		// The params are built inside the lambda, so the test also passes if the constructor
		// itself throws DataValidationException for a whitespace-only term.
		Assertions.assertThrows(DataValidationException.class, () -> {
			AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), " ");
			UtilityManager.getInstance().getAppUserDetails(params);
		});
	}
}
