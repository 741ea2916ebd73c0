/*
 * Checks the search of application users by a search term, scoped to the "DeptSSFormReport" view
 * of the application named in the shared UsersFieldData fixture. init runs once before all tests
 * and loads that fixture, the application and the view. Each positive test builds an expected list
 * from fixture users. When the login user's email contains the term, it also adds an entry built
 * from the application owner. It then compares the expected list with the search result both as
 * sets and by size. The two negative tests expect a DataValidationException for an empty term and
 * for a whitespace-only term.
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

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class AppUserDetailsTest {

	private static UsersFieldData usersFieldData;
	private static ZCApplication application;
	private static ZCView zcView;
	
	@BeforeClass
	public static void init() throws Exception {
		
		usersFieldData = UsersFieldData.getInstance();
		application = CPAImplUtil.MMB.getApplication(usersFieldData.appLinkName);
		// The id of this view scopes every search below, so all expected users must be visible
		// through this report.
		zcView = application.getView("DeptSSFormReport");
	}
	
	/**
	 * This test verifies search results for one character
	 * @throws Exception
	 */
	@Test
	public void getAppUserDetailsOneCharTest() throws Exception {
		
		// The expected list below assumes that all nine fixture users (three employees, three
		// ceos, three managers) match the single letter "e".
		String searchTerm = "e";
		
		List<AppUserDetail> expectedAppUserDetails = new ArrayList<AppUserDetail>();
		
		// The email is passed as both the third and fourth argument here, while the owner entry
		// below passes the user name as the fourth. So for fixture users the fourth value is
		// expected to equal the email.
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.employee1, usersFieldData.employee1Zuid, usersFieldData.employee1Email, usersFieldData.employee1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.employee2, usersFieldData.employee2Zuid, usersFieldData.employee2Email, usersFieldData.employee2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.employee3, usersFieldData.employee3Zuid, usersFieldData.employee3Email, usersFieldData.employee3Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo1, usersFieldData.ceo1Zuid, usersFieldData.ceo1Email, usersFieldData.ceo1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo2, usersFieldData.ceo2Zuid, usersFieldData.ceo2Email, usersFieldData.ceo2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo3, usersFieldData.ceo3Zuid, usersFieldData.ceo3Email, usersFieldData.ceo3Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.manager1, usersFieldData.manager1Zuid, usersFieldData.manager1Email, usersFieldData.manager1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.manager2, usersFieldData.manager2Zuid, usersFieldData.manager2Email, usersFieldData.manager2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.manager3, usersFieldData.manager3Zuid, usersFieldData.manager3Email, usersFieldData.manager3Email));
		
		String loginUserEmail = UserContextUtil.getLoginUserEmail();
		// The expected owner entry is added only when the login user's email contains the term.
		// The entry is built from the application owner's user id, the super admin zuid, and the
		// owner's email and user name, so the test treats the login user as that owner.
		if(loginUserEmail.contains(searchTerm)) {
			
			Application_Owner application_Owner = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId()).getApplicationOwner();
			AppUserDetail appUserDetail = new AppUserDetail(application_Owner.getUserId(), UserContextUtil.getSuperAdminZuid(), MetaDataProviderImpl.getInstance().getEmailId(application_Owner.getUserId()), MetaDataProviderImpl.getInstance().getUserName(application_Owner.getUserId()));
			expectedAppUserDetails.add(appUserDetail);
		}
		
	
		AppUserDetailParams appUserDetailParams = new AppUserDetailParams(zcView.getViewId(), searchTerm);

		List<AppUserDetail> actualAppUserDetails = UtilityManager.getInstance().getAppUserDetails(appUserDetailParams);

		// Set comparison ignores order but also hides duplicates. The size check on the next line
		// catches those: for example, nine distinct expected entries against a result that lists
		// one user twice give equal sets but sizes 9 and 10.
		Assert.assertEquals("Both appUserDetails Set should be equal (irrespective of the order) for search by \"" + searchTerm + "\"", new HashSet<AppUserDetail>(expectedAppUserDetails), new HashSet<AppUserDetail>(actualAppUserDetails));
		Assert.assertEquals("Both appUserDetails Set should have equal length (irrespective of the order) for search by \"" + searchTerm + "\"", expectedAppUserDetails.size(), actualAppUserDetails.size());
	}
	
	/**
	 * This test verifies search results for two character
	 * @throws Exception
	 */
	@Test
	public void getAppUserDetailsTwoCharTest() throws Exception { 

		// "eo" narrows the expected result to the three ceo fixture users, plus the owner when the
		// login email matches.
		String searchTerm = "eo";
		
		List<AppUserDetail> expectedAppUserDetails = new ArrayList<AppUserDetail>();
		
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo1, usersFieldData.ceo1Zuid, usersFieldData.ceo1Email, usersFieldData.ceo1Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo2, usersFieldData.ceo2Zuid, usersFieldData.ceo2Email, usersFieldData.ceo2Email));
		expectedAppUserDetails.add(new AppUserDetail(usersFieldData.ceo3, usersFieldData.ceo3Zuid, usersFieldData.ceo3Email, usersFieldData.ceo3Email));
		
		AppUserDetailParams appUserDetailParams = new AppUserDetailParams(zcView.getViewId(), searchTerm);

		// The search runs here before the owner check, but the expected list is built locally, so
		// this order does not change the result.
		List<AppUserDetail> actualAppUserDetails = UtilityManager.getInstance().getAppUserDetails(appUserDetailParams);
		
		
		String loginUserEmail = UserContextUtil.getLoginUserEmail();
		if(loginUserEmail.contains(searchTerm)) {
			
			Application_Owner application_Owner = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId()).getApplicationOwner();
			AppUserDetail appUserDetail = new AppUserDetail(application_Owner.getUserId(), UserContextUtil.getSuperAdminZuid(), MetaDataProviderImpl.getInstance().getEmailId(application_Owner.getUserId()), MetaDataProviderImpl.getInstance().getUserName(application_Owner.getUserId()));
			expectedAppUserDetails.add(appUserDetail);
		}
		
		Assert.assertEquals("Both appUserDetails Set should be equal (irrespective of the order) for search by \"" + searchTerm + "\"", new HashSet<AppUserDetail>(expectedAppUserDetails), new HashSet<AppUserDetail>(actualAppUserDetails));
		Assert.assertEquals("Both appUserDetails Set should have equal length (irrespective of the order) for search by \"" + searchTerm + "\"", expectedAppUserDetails.size(), actualAppUserDetails.size());
	}
	
	/**
	 * This test verifies Exception when the {@code searchTerm} is empty
	 * @throws Exception
	 */
	@Test(expected = DataValidationException.class)
	public void getAppUserDetailsEmptyStringExceptionTest() throws Exception { 
		
		// The test passes if either the params constructor or getAppUserDetails throws
		// DataValidationException, because both run inside the test method.
		String searchTerm = "";
		
		AppUserDetailParams appUserDetailParams = new AppUserDetailParams(zcView.getViewId(), searchTerm);
		UtilityManager.getInstance().getAppUserDetails(appUserDetailParams);
	}
	
	/**
	 * This test verifies Exception when the {@code searchTerm} contains only whitespace
	 * @throws Exception
	 */
	@Test(expected = DataValidationException.class)
	public void getAppUserDetailsBlankStringExceptionTest() throws Exception { 
		
		// A single space must be rejected like an empty term, so a search term consisting only of
		// whitespace counts as no term.
		String searchTerm = " ";
		
		AppUserDetailParams appUserDetailParams = new AppUserDetailParams(zcView.getViewId(), searchTerm);
		UtilityManager.getInstance().getAppUserDetails(appUserDetailParams);
	}
}
