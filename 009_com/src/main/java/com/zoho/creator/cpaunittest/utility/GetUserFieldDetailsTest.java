/*
 * Tests UtilityManagerImpl.getUserFieldDetails by calling it with a field id from the users form
 * and a list of user names or email ids, then comparing the returned value-to-id map with one
 * built by a direct database query. The static usersForm is loaded once in init before any test
 * runs and supplies every field id used. getUserDetailsUsingMickeyQuery joins MyAppUsers to
 * MyUsers, filters by this app's id, a role and the given values, and maps each matched value to
 * its USER_ID. One test instead expects a LimitationException when the field is the first-name
 * field.
 */
package com.zoho.creator.cpaunittest.utility;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;

public class GetUserFieldDetailsTest {

  private static final Logger LOGGER = Logger.getLogger(GetUserFieldDetailsTest.class.getName());

  /**
   * Set once in init and shared by all tests; every getId() call below depends on init having run
   * first.
   */
  private static FieldOptionsApp.UsersForm usersForm;

  String ceo1 = "ceo1@corp.com";
  String ceo2 = "ceo2@corp.com";
  String ceo3 = "ceo3@corp.com";
  String emp1 = "employee1@corp.com";
  String emp2 = "employee2@corp.com";
  String emp3 = "employee3@corp.com";
  String man1 = "manager1@corp.com";
  String man2 = "manager2@corp.com";
  String man3 = "manager3@corp.com";
  /**
   * Lists include dummy; whether or not it matches a user, the expected map holds only values that
   * matched a row, so the assertion checks that the actual map returns exactly the same set of
   * keys.
   */
  String dummy = "dummy@corp.com";

  @BeforeClass
  public static void init() throws Exception {
    usersForm = FieldOptionsApp.UsersForm.getInstance();
  }
  
  /**
   * Starts as none(), so a test expects an exception only after it calls thrown.expect.
   */
  @Rule
  public ExpectedException thrown= ExpectedException.none();

  @Test
  public void getUsersByGivenUserNamesTest() throws Exception {

    List<String> givenUserNamesList = new ArrayList<String>(
        Arrays.asList(
            ceo1,
            ceo2,
            man1,
            dummy));

    Map<String, Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.usersUserName.getId(), givenUserNamesList);
    // SHARED_USER with isName true makes the helper match these values against USER_NAME of shared
    // users.
    Map<String, Long> expectedMap = getUserDetailsUsingMickeyQuery(givenUserNamesList, ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), true/*isName*/);
    Assert.assertEquals("User Name Map mismatch", expectedMap, actualMap);
  }

  @Test
  public void getUsersByGivenUserMailIdsTest() throws Exception {
    List<String> givenMailIdsList = new ArrayList<String>(
        Arrays.asList(
            ceo3,
            emp1,
            man2,
            emp3,
            dummy));

    Map<String, Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.usersEmail.getId(), givenMailIdsList);
    // isName false switches the expected lookup to the EMAIL_ID column for the same role.
    Map<String, Long> expectedMap = getUserDetailsUsingMickeyQuery(givenMailIdsList, ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), false/*isName*/);
    Assert.assertEquals("User EmailId Map mismatch", expectedMap, actualMap);
  }

  @Test
  public void getSelectedUsersByGivenUserNamesTest() throws InstantiationException, IllegalAccessException, Exception {

    List<String> givenUserNamesList = new ArrayList<String>(
        Arrays.asList(
            man3,
            ceo2,
            emp2,
            man1));

    Map<String, Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.selectedUsersByUserNameField.getId(), givenUserNamesList);
    Map<String, Long> expectedMap = getUserDetailsUsingMickeyQuery(givenUserNamesList, ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), true/*isName*/);
    Assert.assertEquals("User Name Map mismatch", expectedMap, actualMap);
  }

  @Test
  public void getSelectedUserByGivenUserMailIdsTest() throws Exception {
    List<String> givenUserMailIdsList = new ArrayList<String>(
        Arrays.asList(
            ceo1,
            man2,
            man3,
            emp2));

    Map<String, Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.selectedUsersByMailIdField.getId(), givenUserMailIdsList);
    Map<String, Long> expectedMap = getUserDetailsUsingMickeyQuery(givenUserMailIdsList, ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), false/*isName*/);
    Assert.assertEquals("User EmailId Map mismatch", expectedMap, actualMap);
  }

  @Test
  public void getCustomersByGivenCustomersNameTest() throws InstantiationException, IllegalAccessException, Exception {
    // Two entries come from test properties and the rest are literals; all are looked up with the
    // PORTAL_USER role below.
    List<String> givenCustomersNames = new ArrayList<String>(
        Arrays.asList(
            PropertiesUtil.CPAUnitTestProperties.get("customerUserName1"),
            "portal_cus51",
            "portal_cus41",
            "portal_cus71",
            "portal_cus61",
            PropertiesUtil.CPAUnitTestProperties.get("customerUserName2"),
            "portal_cus551",
            "portal_cus441",
            "cus55551",
            "cus5552"));

    Map<String, Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.customerNameField.getId(), givenCustomersNames);
    Map<String, Long> expectedMap = getUserDetailsUsingMickeyQuery(givenCustomersNames, ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue(), true/*isName*/);
    Assert.assertEquals("Customer Name Map mismatch", expectedMap, actualMap);
  }

  @Test
  public void getCustomersByGivenCustomerMailIdsTest() throws Exception {
    List<String> givenCustomerMailIds = new ArrayList<String>(
        Arrays.asList(
            "cus5@corp.com"));
    // The list was copied into an ArrayList because the list from Arrays.asList is fixed-size, and
    // add on it throws UnsupportedOperationException.
    givenCustomerMailIds.add(PropertiesUtil.CPAUnitTestProperties.get("customTestMailId1"));
    givenCustomerMailIds.add(PropertiesUtil.CPAUnitTestProperties.get("customTestMailId2"));

    Map<String, Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.customerMailField.getId(), givenCustomerMailIds);
    Map<String, Long> expectedMap = getUserDetailsUsingMickeyQuery(givenCustomerMailIds, ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue(), false/*isName*/);
    Assert.assertEquals("Customer EmailId Map mismatch", expectedMap, actualMap);
  }

  @Test
  public void invalidSystemLookupTemplateTest() throws Exception {
    // Must be set before the call; the test then passes only if getUserFieldDetails throws
    // LimitationException for the first-name field.
    thrown.expect(LimitationException.class);
    List<String> givenCustomerFirstNames = new ArrayList<String>(Arrays.asList("ceo", "Dennis", "Josh"));
    UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.userFirstNameField.getId(), givenCustomerFirstNames);
  }

  // Used Mickey Table query to confirm the record with given mailId and user/customers Role
  private Map<String, Long> getUserDetailsUsingMickeyQuery(
      List<String> userNamesOrEmailids,
      int customerOrUser,
      boolean isName)
      throws Exception {

    // Keyed by user name or email id, depending on isName, with the USER_ID as value.
    Map<String, Long> resultMap = new HashMap<String, Long>();

    Connection conn = null;
    DataSet dataSet = null;
    try {
      SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
      // USER_ID is selected first and the name or email second, which is why the loop reads the
      // key from position 2 and the id from position 1.
      query.addSelectColumn(new Column("MyUsers", "USER_ID"));

      Criteria searchCriteria;
      if (isName) {
        query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        // One criteria covers the whole list, so one query fetches all given values at once.
        searchCriteria = CDACriteria.get(
            new Column("MyUsers", "USER_NAME"),
            userNamesOrEmailids.toArray(),
            8);
      }
      else {
        query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        searchCriteria = CDACriteria.get(
            new Column("MyUsers", "EMAIL_ID"),
            userNamesOrEmailids.toArray(),
            8);
      }

      // Joins on USER_ID so the app membership rows can be filtered by the MyUsers role and name
      // or email columns.
      query.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));

      Criteria appCriteria = CDACriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), FieldOptionsApp.getApplicationId(), 0);
      Criteria roleCriteria = CDACriteria.get(new Column("MyUsers", "ROLE"), customerOrUser, 0);

      // All three conditions must hold, so a user of the wrong role or of another app is left out
      // even when the name matches.
      query.setCriteria(appCriteria.and(roleCriteria).and(searchCriteria));

      conn = RelationalAPI.getInstance().getConnection();
      dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
      while (dataSet.next()) {
        // If two rows share the same name or email, the later row overwrites the earlier id in the
        // map.
        resultMap.put((String) dataSet.getValue(2), (Long) dataSet.getValue(1));
      }
    }
    finally {
      // Runs even when the query throws, so the connection is released before the exception
      // reaches JUnit.
      safeClose(dataSet, conn);
    }
    return resultMap;
  }

  /**
   * Closes the data set before its connection; each close has its own try so a failure on the
   * first still lets the second run, and errors are only logged so they never replace the test's
   * own outcome.
   */
  private static final void safeClose(
      DataSet dataSet,
      Connection conn) {

    if (dataSet != null) {
      try {
        dataSet.close();
      }
      catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception while closing DataSet ", e);
      }
    }
    if (conn != null) {
      try {
        conn.close();
      }
      catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception while closing Connection ", e);
      }
    }

  }
}
