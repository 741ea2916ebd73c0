/*
 * Exercises the application user search against one report view: each test builds search
 * parameters from the view id and a search term, calls the utility manager, and compares the
 * returned user details with a list built from shared fixture users. The fixture, application and
 * view are loaded once in init and shared by all tests, so init must succeed before any test can
 * run. Where the logged-in user's email contains the search term, the application owner is also
 * expected in the result.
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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
	 * Runs once before all tests, which is why the fields it fills are static; every test reads
	 * them, so a failure here, such as no view named DeptSSFormReport, fails the whole class.
	 */
	@BeforeAll
	public static void init() throws Exception {
		usersFieldData = UsersFieldData.getInstance();
		application = CPAImplUtil.MMB.getApplication(usersFieldData.appLinkName);
		zcView = application.getView("DeptSSFormReport");
	}
	
	@Test
	public void getAppUserDetailsOneCharTest() throws Exception {
		// With this one-letter term all nine fixture users below, three employees, three ceos and
		// three managers, are expected to match.
		String searchTerm = "e";
		List<AppUserDetail> expectedAppUserDetails = new ArrayList<>();
		// Each fixture entry passes the email as both the third and the fourth argument, while the
		// owner entry below passes email and user name; the set comparison relies on AppUserDetail
		// equality, so these values must agree field by field with what the search returns.
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.employee1, usersFieldData.employee1Zuid, usersFieldData.employee1Email, usersFieldData.employee1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.employee2, usersFieldData.employee2Zuid, usersFieldData.employee2Email, usersFieldData.employee2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.employee3, usersFieldData.employee3Zuid, usersFieldData.employee3Email, usersFieldData.employee3Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo1, usersFieldData.ceo1Zuid, usersFieldData.ceo1Email, usersFieldData.ceo1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo2, usersFieldData.ceo2Zuid, usersFieldData.ceo2Email, usersFieldData.ceo2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo3, usersFieldData.ceo3Zuid, usersFieldData.ceo3Email, usersFieldData.ceo3Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.manager1, usersFieldData.manager1Zuid, usersFieldData.manager1Email, usersFieldData.manager1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.manager2, usersFieldData.manager2Zuid, usersFieldData.manager2Email, usersFieldData.manager2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.manager3, usersFieldData.manager3Zuid, usersFieldData.manager3Email, usersFieldData.manager3Email));
		
		// The test expects the owner in the result exactly when the logged-in user's email
		// contains the term; the owner entry uses the value from getSuperAdminZuid rather than a
		// fixture value.
		if (UserContextUtil.getLoginUserEmail().contains(searchTerm)) {
			Application_Owner appOwner = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId()).getApplicationOwner();
			AppUserDetail owner = new AppUserDetail(appOwner.getUserId(), UserContextUtil.getSuperAdminZuid(), MetaDataProviderImpl.getInstance().getEmailId(appOwner.getUserId()), MetaDataProviderImpl.getInstance().getUserName(appOwner.getUserId()));
			expectedAppUserDetails.add(owner);
		}
		
		AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), searchTerm);
		List<AppUserDetail> actualAppUserDetails = UtilityManager.getInstance().getAppUserDetails(params);
		// Set comparison ignores order, and the size check after it catches repeats: if the search
		// returned ten entries with one repeated against nine expected, the sets would still be
		// equal but 9 against 10 fails.
		Assertions.assertEquals(new HashSet<>(expectedAppUserDetails), new HashSet<>(actualAppUserDetails), "Both appUserDetails Set should be equal (irrespective of the order) for search by \"" + searchTerm +"\"");
		Assertions.assertEquals(expectedAppUserDetails.size(), actualAppUserDetails.size(),"Both appUserDetails Set should have equal length (irrespective of the order) for search by \"" + searchTerm +"\"");
	}
	
	@Test
	public void getAppUserDetailsTwoCharTest() throws Exception {
		
		// Two letters narrow the match so that only the three ceo fixture users are expected.
		String searchTerm = "eo";
		
		List<AppUserDetail> expectedAppUserDetails = new ArrayList<>();
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo1, usersFieldData.ceo1Zuid, usersFieldData.ceo1Email, usersFieldData.ceo1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo2, usersFieldData.ceo2Zuid, usersFieldData.ceo2Email, usersFieldData.ceo2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo3, usersFieldData.ceo3Zuid, usersFieldData.ceo3Email, usersFieldData.ceo3Email));
		
		// The term is passed as the literal "eo", so changing searchTerm alone would not change
		// the query, only the owner check and the messages.
		AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), "eo");
		List<AppUserDetail> actualAppUserDetails = UtilityManager.getInstance().getAppUserDetails(params);
		
		// Same owner rule as in the one-letter test, applied after the search has run.
		if (UserContextUtil.getLoginUserEmail().contains(searchTerm)) {
			Application_Owner appOwner = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId()).getApplicationOwner();
			AppUserDetail owner = new AppUserDetail(appOwner.getUserId(), UserContextUtil.getSuperAdminZuid(), MetaDataProviderImpl.getInstance().getEmailId(appOwner.getUserId()), MetaDataProviderImpl.getInstance().getUserName(appOwner.getUserId()));
			expectedAppUserDetails.add(owner);
		}
		
		Assertions.assertEquals(new HashSet<>(expectedAppUserDetails), new HashSet<>(actualAppUserDetails), "Both appUserDetails Set should be equal (irrespective of the order) for search by \"" + searchTerm +"\"");
		Assertions.assertEquals(expectedAppUserDetails.size(), actualAppUserDetails.size(), "Both appUserDetails Set should have equal length (irrespective of the order) for search by \"" + searchTerm +"\"");
	}
	
	@Test
	public void getAppUserDetailsEmptyStringExceptionTest() {
		// Params are built outside the lambda, so only the manager call must throw
		// DataValidationException for an empty term.
		AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), "");
		Assertions.assertThrows(DataValidationException.class, () -> {
			 UtilityManager.getInstance().getAppUserDetails(params);
        });
	}
	
	@Test
	public void getAppUserDetailsBlankStringExceptionTest() {
		
		// Here the params constructor sits inside the lambda, so the test also passes if a term of
		// one space is rejected while the params are built rather than by the manager.
		Assertions.assertThrows(DataValidationException.class, () -> {
			AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), " ");
			 UtilityManager.getInstance().getAppUserDetails(params);
        });
	}
}
