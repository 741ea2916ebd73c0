/*
 * Tests UtilityManager.getAppUserDetails, which searches the users of the app behind the
 * DeptSSFormReport view by a search term. init loads UsersFieldData and resolves the application
 * and view once for all tests. Each search test builds the expected AppUserDetail list for its
 * term, adds the app owner when the login user's email contains the term, and compares expected
 * and actual both as sets and by size. Empty and blank terms are expected to throw the cpa
 * IllegalArgumentException.
 */
package com.zoho.creator.cpaunittest.utility;

import com.zoho.creator.cpa.assist.AppUserDetail;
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
	
  /**
   * Static fields are filled once in init; tests read them but never change them.
   */
  private static UsersFieldData usersFieldData;
  private static ZCApplication application;
  private static ZCView zcView;

  @BeforeClass
  public static void init() throws Exception {
    usersFieldData = UsersFieldData.getInstance();

    application = CPAImplUtil.MMB.getApplication(usersFieldData.appLinkName);
    // Every search is scoped to this view's id, so the expected users are those reachable through
    // it.
    zcView = application.getView("DeptSSFormReport");
  }
  
  @Test
  public void getAppUserDetailsOneCharTest() throws Exception {
    // A one-letter term; the expected list holds all nine employee, ceo and manager users, each of
    // whose email contains "e".
    String searchTerm = "e";
    List<AppUserDetail> expectedAppUserDetails = new ArrayList<AppUserDetail>();
    // For these users the email is passed in both the third and fourth positions, whereas the
    // owner entry below passes email and user name separately.
    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.employee1,
            usersFieldData.employee1Zuid,
            usersFieldData.employee1Email,
            usersFieldData.employee1Email));

    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.employee2,
            usersFieldData.employee2Zuid,
            usersFieldData.employee2Email,
            usersFieldData.employee2Email));

    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.employee3,
            usersFieldData.employee3Zuid,
            usersFieldData.employee3Email,
            usersFieldData.employee3Email));

    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.ceo1,
            usersFieldData.ceo1Zuid,
            usersFieldData.ceo1Email,
            usersFieldData.ceo1Email));

    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.ceo2,
            usersFieldData.ceo2Zuid,
            usersFieldData.ceo2Email,
            usersFieldData.ceo2Email));

    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.ceo3,
            usersFieldData.ceo3Zuid,
            usersFieldData.ceo3Email,
            usersFieldData.ceo3Email));

    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.manager1,
            usersFieldData.manager1Zuid,
            usersFieldData.manager1Email,
            usersFieldData.manager1Email));

    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.manager2,
            usersFieldData.manager2Zuid,
            usersFieldData.manager2Email,
            usersFieldData.manager2Email));

    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.manager3,
            usersFieldData.manager3Zuid,
            usersFieldData.manager3Email,
            usersFieldData.manager3Email));
    
    // The owner is expected only when the login user's email also contains the term, so the
    // expected count is 9 or 10 depending on who runs the test.
    if (UserContextUtil.getLoginUserEmail().contains(searchTerm)) {
      Application_Owner appOwner = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId()).getApplicationOwner();
      AppUserDetail owner = new AppUserDetail(appOwner.getUserId(), UserContextUtil.getOwnerZuid(), MetaDataProviderImpl.getInstance().getEmailId(appOwner.getUserId()), MetaDataProviderImpl.getInstance().getUserName(appOwner.getUserId()));
      expectedAppUserDetails.add(owner);
    }

    AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), searchTerm);
    List<AppUserDetail> actualAppUserDetails = UtilityManager.getInstance().getAppUserDetails(params);

    // Set comparison ignores order but also hides duplicates, hence the size check that follows.
    Assert.assertEquals(
        "Both appUserDetails Set should be equal (irrespective of the order) for search by \""
            + searchTerm + "\"",
        new HashSet<AppUserDetail>(expectedAppUserDetails),
        new HashSet<AppUserDetail>(actualAppUserDetails));
    // Catches repeated entries: nine distinct users with one repeated give equal sets but sizes 9
    // and 10.
    Assert.assertEquals(
        "Both appUserDetails Set should have equal length (irrespective of the order) for search by \""
            + searchTerm + "\"",
        expectedAppUserDetails.size(),
        actualAppUserDetails.size());
  }

  @Test
  public void getAppUserDetailsTwoCharTest() throws Exception {
    // Only the three ceo users are expected, since "eo" appears in their entries and not in the
    // employee or manager ones.
    String searchTerm = "eo";
    List<AppUserDetail> expectedAppUserDetails = new ArrayList<AppUserDetail>();
    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.ceo1,
            usersFieldData.ceo1Zuid,
            usersFieldData.ceo1Email,
            usersFieldData.ceo1Email));

    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.ceo2,
            usersFieldData.ceo2Zuid,
            usersFieldData.ceo2Email,
            usersFieldData.ceo2Email));

    expectedAppUserDetails.add(
        new AppUserDetail(
            usersFieldData.ceo3,
            usersFieldData.ceo3Zuid,
            usersFieldData.ceo3Email,
            usersFieldData.ceo3Email));

    // Passes the literal "eo" rather than searchTerm, so changing one without the other makes the
    // expected and actual searches differ.
    AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), "eo");
    List<AppUserDetail> actualAppUserDetails = UtilityManager.getInstance().getAppUserDetails(params);
    
    // Checked after the call, which is harmless here because it only adds to the expected list.
    if (UserContextUtil.getLoginUserEmail().contains(searchTerm)) {
      Application_Owner appOwner = MetaManagerBeanImpl.getInstance().getResource(application.getApplicationId()).getApplicationOwner();
      AppUserDetail owner = new AppUserDetail(appOwner.getUserId(), UserContextUtil.getOwnerZuid(), MetaDataProviderImpl.getInstance().getEmailId(appOwner.getUserId()), MetaDataProviderImpl.getInstance().getUserName(appOwner.getUserId()));
      expectedAppUserDetails.add(owner);
    }
    
    Assert.assertEquals(
        "Both appUserDetails Set should be equal (irrespective of the order) for search by \""
            + searchTerm + "\"",
        new HashSet<AppUserDetail>(expectedAppUserDetails),
        new HashSet<AppUserDetail>(actualAppUserDetails));
    Assert.assertEquals(
        "Both appUserDetails Set should have equal length (irrespective of the order) for search by \""
            + searchTerm + "\"",
        expectedAppUserDetails.size(),
        actualAppUserDetails.size());
  }

  /**
   * The expected type is the cpa package's IllegalArgumentException, not java.lang's, so a
   * java.lang one would fail this test.
   */
  @Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
  public void getAppUserDetailsEmptyStringExceptionTest() throws Exception {
    AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), "");
    UtilityManager.getInstance().getAppUserDetails(params);
  }

  @Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
  public void getAppUserDetailsBlankStringExceptionTest() throws Exception {
    // A single space is also rejected, so the term must contain a non-blank character, not just be
    // non-empty.
    AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(), " ");
    UtilityManager.getInstance().getAppUserDetails(params);
  }
}
