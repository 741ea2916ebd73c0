/*
 * Checks that the user field lookup maps given user names or email addresses to user ids, by
 * comparing its result with a map read straight from the database. Each test passes a field id
 * from the shared users form and a list of values; the helper queries application users joined
 * with user records, filtered by the test application, a role number and the given values, and
 * keys its result by name or email. The shared user role is used for user fields and the portal
 * user role for customer fields. One test instead expects a LimitationException for the first name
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class GetUserFieldDetailsTest {
	
	private static final Logger LOGGER = Logger.getLogger(GetUserFieldDetailsTest.class.getName());
	
	private static FieldOptionsApp.UsersForm usersForm;
	
	/**
	 * The same address strings serve as lookup values for both name and email fields, so the name
	 * tests only match rows whose USER_NAME equals one of these strings.
	 */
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
	 * A value with no matching row gets no entry from the helper, so the method under test must
	 * leave it out as well for the maps to be equal.
	 */
	String dummy = "dummy@corp.com";

	/**
	 * Loads the users form once; its field ids are the first argument of every lookup below.
	 */
	@BeforeAll
	public static void init() throws Exception {
		usersForm = FieldOptionsApp.UsersForm.getInstance();
	}
	
	/**
	 * Closes the data set before its connection and logs instead of throwing, so a failure closing
	 * the data set still lets the connection close and does not replace an exception raised in the
	 * caller's try block.
	 */
	private static final void safeClose(DataSet dataSet , Connection conn ) {
		if(dataSet != null) {
			try {
				dataSet.close();
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while closing DataSet ",e);
			}
		}
		
		if(conn != null) {
			try {
				conn.close();
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while closing Connection ",e);
			}
		}
	}
	
	/*
	 * Tests that the
	 * getUserFieldDetails method maps the given user names to the user ids
	 * read from the database, including the dummy entry.
	 */
	@Test
	public void getUsersByGivenUserNamesTest() throws Exception {
		
		List<String> givenUserNamesList = new ArrayList<>(Arrays.asList(new String[] {ceo1,ceo2,man1,dummy}));
		
		// Only the field id tells the lookup what to match; the expected side is told separately,
		// through the role and isName arguments, so both must describe the same field.
		Map<String,Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.usersUserName.getId(), givenUserNamesList);

		// isName true makes the helper filter and key on USER_NAME; false uses EMAIL_ID.
		Map<String,Long> expectedMap =  getUserDetailsUsingMickeyQuery(givenUserNamesList, ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), true);
		Assertions.assertEquals(expectedMap, actualMap,"User Name Map mismatch");
		
	}
	
	/*
	 * Tests that the
	 * getUserFieldDetails method maps the given user mail ids to the user ids
	 * read from the database, including the dummy entry.
	 */
	@Test
	public void getUsersByGivenUserMailIdsTest() throws Exception {
		
		List<String> givenMailIdsList = new ArrayList<>(Arrays.asList(new String[]{ceo3,emp1,man2,emp3,dummy}));
	
		Map<String,Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.usersEmail.getId(), givenMailIdsList);
		
		Map<String,Long> expectedMap = getUserDetailsUsingMickeyQuery(givenMailIdsList, ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), false);		
		Assertions.assertEquals(expectedMap, actualMap,"User EmailId Map mismatch");
		
	}
	/*
	 * Tests that the
	 * getUserFieldDetails method maps the given user names of the selected
	 * users field to the user ids read from the database.
	 */
	@Test
	public void getSelectedUsersByGivenUserNamesTest() throws Exception {
		
		List<String> givenUserNamesList = new ArrayList<>(Arrays.asList(new String[] {man3,ceo2,emp2,man1}));
		Map<String,Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.selectedUsersByUserNameField.getId(), givenUserNamesList);
		Map<String,Long> expectedMap = getUserDetailsUsingMickeyQuery(givenUserNamesList, ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), true);		
		Assertions.assertEquals(expectedMap, actualMap,"User Name Map mismatch");
	}

	/*
	 * Tests that the
	 * getUserFieldDetails method maps the given user mail ids of the selected
	 * users field to the user ids read from the database.
	 */
	@Test
	public void getSelectedUserByGivenUserMailIdsTest() throws Exception {

		List<String> givenUserMailIdsList = new ArrayList<>(Arrays.asList(new String[] {ceo1,man2,man3,emp2}));
		Map<String, Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.selectedUsersByMailIdField.getId(), givenUserMailIdsList);
		Map<String, Long> expectedMap = getUserDetailsUsingMickeyQuery(givenUserMailIdsList, ZCAccountUsers.UserRoles.SHARED_USER.getIntValue(), false);
		Assertions.assertEquals(expectedMap, actualMap,"User EmailId Map mismatch");
		
	}
	
	/*
	 * Tests that the
	 * getUserFieldDetails method maps the given customer names to the
	 * customer ids read from the database.
	 */
	@Test
	public void getCustomersByGivenCustomersNameTest() throws Exception {
		
		// Two names come from the unit test properties and the rest are literals; since the
		// expected map holds only names that have a row, the lookup must return exactly those and
		// drop the others.
		List<String> givenCustomersNames = new ArrayList<>(Arrays.asList(new String[]{PropertiesUtil.CPAUnitTestProperties.get("customerUserName1"),"portal_cus51","portal_cus41",
				"portal_cus71","portal_cus61",PropertiesUtil.CPAUnitTestProperties.get("customerUserName2"),"portal_cus551","portal_cus441","cus55551","cus5552"}));
		
		Map<String,Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.customerNameField.getId(), givenCustomersNames);
		Map<String,Long> expectedMap = getUserDetailsUsingMickeyQuery(givenCustomersNames, ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue(), true);
		Assertions.assertEquals(expectedMap, actualMap,"Customer Name Map mismatch");
		
	}
	
	/*
	 * Tests that the
	 * getUserFieldDetails method maps the given customer mail ids to the
	 * customer ids read from the database.
	 */
	@Test
	public void getCustomersByGivenCustomerMailIdsTest() throws Exception {
		
		// Wrapping in a new ArrayList makes the list growable for the two adds below, which a
		// fixed-size Arrays.asList list would reject.
		List<String> givenCustomerMailIds = new ArrayList<>(Arrays.asList(new String[] {"cus5@corp.com"}));
		givenCustomerMailIds.add(PropertiesUtil.CPAUnitTestProperties.get("customTestMailId1"));
		givenCustomerMailIds.add(PropertiesUtil.CPAUnitTestProperties.get("customTestMailId2"));
		
		Map<String,Long> actualMap = UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.customerMailField.getId(), givenCustomerMailIds);
		Map<String,Long> expectedMap =  getUserDetailsUsingMickeyQuery(givenCustomerMailIds, ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue(), false);
		Assertions.assertEquals(expectedMap, actualMap,"Customer EmailId Map mismatch");
		
	}
	
	/*
	 * Tests that the
	 * getUserFieldDetails method throws LimitationException when it is
	 * called for the user first name field.
	 */
	@Test
	public void invalidSystemLookupTemplateTest() {

		List<String> givenCustomerFirstNames = new ArrayList<>(Arrays.asList(new String[] {"ceo","Dennis","Josh"}));
		// Only the lookup call is inside the lambda, so the exception must come from
		// getUserFieldDetails itself.
		Assertions.assertThrows(LimitationException.class, () -> {
			UtilityManagerImpl.getInstance().getUserFieldDetails(usersForm.userFirstNameField.getId(), givenCustomerFirstNames);
		});

	}
	
	/**
	 * Returns an empty map when no row matches; a name or email found on several rows keeps the id
	 * of the last row read, because put overwrites earlier entries.
	 */
	private Map<String,Long> getUserDetailsUsingMickeyQuery( List<String> userNamesOrEmailids , int customerOrUser, boolean isName ) throws Exception  {

		Map<String,Long> resultMap = new HashMap<String,Long>();
		Connection conn = null;
		DataSet dataSet = null;
		
		try {

			SelectQuery query = new SelectQueryImpl(Table.getTable("MyAppUsers"));
			// USER_ID is added first, so it is column 1 of the data set and the name or email
			// column is column 2, which the read loop relies on.
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			Criteria searchCriteria;

			// comparator 8 matches any of the given values
			if (isName) {
				query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
				searchCriteria = ZCCriteria.get(new Column("MyUsers", "USER_NAME"),userNamesOrEmailids.toArray(),8);
			}
			else {
				query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
				searchCriteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), userNamesOrEmailids.toArray(),8);
			}

			// Joining on USER_ID lets the role and name or email columns of MyUsers filter the
			// users listed in MyAppUsers.
			query.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" },
					new String[] { "USER_ID" }, 2));

			// comparator 0 is an equality match
			Criteria appCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), FieldOptionsApp.getApplicationId(),0);
			Criteria roleCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), customerOrUser,0);
			
			// All three conditions must hold; for the customer mail test a row needs the test
			// application id, the portal user role and one of the three addresses.
			query.setCriteria(appCriteria.and(roleCriteria).and(searchCriteria));

			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);

			while(dataSet.next()) {
				// Values are read by 1-based position: getValue(2) is the name or email key and
				// getValue(1) the user id, matching the select order above.
				resultMap.put((String) dataSet.getValue(2), (Long) dataSet.getValue(1));
			}

		}
		finally {
			
			// Runs even when the query throws, so the connection is released before the exception
			// reaches the test.
			safeClose(dataSet, conn);
			
		}
		return resultMap;
	}
}
