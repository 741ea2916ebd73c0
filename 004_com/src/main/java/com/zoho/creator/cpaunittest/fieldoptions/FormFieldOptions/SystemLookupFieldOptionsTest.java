/*
 * Checks the user and customer lookups that supply field options. Each test builds a
 * UserFieldParams from one field id, optionally sets a search term and a Range, asks the
 * CPA_UNITTEST QueryManager for field options, and hands the result to compare with the display
 * values it expects, in order. compare pairs each option's display value with its user id, then
 * keeps only the string side through getStringPartOftheTuple before asserting. The OrderForm
 * instance is loaded once before any test runs and is used only by the exception test. Expected
 * values come from literals, the mail fields below and keys in
 * PropertiesUtil.CPAUnitTestProperties.
 */
package com.zoho.creator.cpaunittest.fieldoptions.FormFieldOptions;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.UserOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.OrderForm;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.UsersForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class SystemLookupFieldOptionsTest {
	
	private static OrderForm orderFieldOptionsForm;

	/**
	 * These are the display values that the expected lists are built from. JUnit 4 creates a new
	 * instance for each test method, so these fields are set up again for every test.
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
	 * admin and customer3 are read from the unit-test properties, so the expected lists that hold
	 * them follow the configured environment rather than a literal.
	 */
	String admin = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");
	String customer3 = PropertiesUtil.CPAUnitTestProperties.get("customerUserName3");
	
	@BeforeClass
	public static void init() throws Exception {
		// Runs once before every test in the class, so each test can rely on the form instance
		// already being set.
		orderFieldOptionsForm = OrderForm.getInstance();
	}

	/**
	 * Turns the options into their display values in the order returned, then checks them against
	 * expectedList. Each option's user id is put into the pair but is not part of the comparison.
	 */
	private void compare(String msg,List<String> expectedList, List<UserOption> fieldOptionList) {
		List<Pair<String, Long>> userMailIdList = new ArrayList<Pair<String, Long>>();
		for (Option fieldOption : fieldOptionList) {
			// The loop variable is typed as Option, so this cast to UserOption is needed to reach
			// getUserId.
			userMailIdList.add(new Pair<String, Long>(fieldOption.getDisplayValue(),((UserOption) fieldOption).getUserId()));
		}
		List<String> actualList= this.getStringPartOftheTuple(userMailIdList);
		// List equality depends on both size and order, so an extra, missing or reordered option
		// fails the test with msg.
		Assert.assertEquals(msg, expectedList,actualList);
	}

	@Test
	public void usersByUserName() throws InstantiationException,IllegalAccessException, Exception {

		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(
				new UserFieldParams(UsersForm.getInstance().usersUserName.getId()))).getOptions();

		// No search term or range is set here, so the full option list is expected. customer3 sits
		// between ceo3 and emp1 in that order.
		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				ceo1,ceo2,ceo3,customer3,emp1,emp2,emp3,man1,man2,man3));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}


	@Test
	public void usersByEmailIdWithRangeTest() throws InstantiationException,IllegalAccessException, Exception {
		UserFieldParams ffop = new UserFieldParams(
				UsersForm.getInstance().usersEmail.getId());
		// With Range(2, 7) the test expects seven entries starting at the second one, ceo2 through
		// man1. The expectation therefore reads a range as a 1-based start plus a count.
		ffop.setRange(Range.getInstance(2, 7));
		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();

		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				ceo2,ceo3,admin,emp1,emp2,emp3,man1));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	@Test
	public void selectedUsersByUserNameTest() throws InstantiationException,IllegalAccessException, Exception {
		UserFieldParams ffop = new UserFieldParams(
				UsersForm.getInstance().selectedUsersByUserNameField.getId());
		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();

		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				ceo1,ceo2,ceo3,customer3,emp1,emp2,emp3,man1,man2,man3));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}
	@Test
	public void selectedUsersByMailIdTest() throws InstantiationException,IllegalAccessException, Exception {
		UserFieldParams ffop = new UserFieldParams(
				UsersForm.getInstance().selectedUsersByMailIdField.getId());
		// Range(1, 7) starts at the first entry and gives seven values, ceo1 through emp3. Compare
		// this with Range(2, 7) in usersByEmailIdWithRangeTest, which starts one entry later.
		ffop.setRange(Range.getInstance(1,7));
		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();

		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				ceo1,ceo2,ceo3,admin,emp1,emp2,emp3));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	@Test
	public void usersByUserNameSearchTest() throws InstantiationException,IllegalAccessException, Exception {

		UserFieldParams foOptionsParams = new UserFieldParams(UsersForm.getInstance().usersUserName.getId());
		// The term has a trailing space, yet all three ceo entries are expected. So the lookup is
		// expected to trim the term before matching.
		foOptionsParams.setSearchTerm("ceo ");

		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(foOptionsParams)).getOptions();
		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				ceo1,ceo2,ceo3));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	@Test
	public void selectedUsersByMailIdSearchWithRangeTest() throws InstantiationException,IllegalAccessException, Exception {

		UserFieldParams foOptionsParams = new UserFieldParams(UsersForm.getInstance().selectedUsersByMailIdField.getId());
		foOptionsParams.setSearchTerm("em");
		// The term "em" matches three entries, emp1 to emp3. Range(2, 3) asks for three entries
		// from the second, which runs past the end, and the test expects only emp2 and emp3
		// instead of an error.
		foOptionsParams.setRange(Range.getInstance(2, 3));

		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(foOptionsParams)).getOptions();
		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				emp2,emp3));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}
	
	/**
	 * Copies the left value of each pair into a new list in the same order. An empty input gives
	 * an empty list.
	 */
	public List<String> getStringPartOftheTuple(List<Pair<String,Long>> list){
		List<String> toReturnList= new ArrayList<String>();
		for(Pair<String,Long> pair: list) {
			toReturnList.add(pair.getLeft());
		}
		return toReturnList;
	}

	@Test
	public void customerFieldSimpleTest() throws InstantiationException,IllegalAccessException, Exception {

		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(
				new UserFieldParams(UsersForm.getInstance().customerNameField.getId()))).getOptions();

		// The literal names follow plain string order. For example, "cus5552" comes before
		// "cus55551" because at the fifth character '2' sorts before '5'.
		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				PropertiesUtil.CPAUnitTestProperties.get("customerUserName1"),
				PropertiesUtil.CPAUnitTestProperties.get("customerUserName2"),
				"cus5552",
				"cus55551",
				"portal_cus41",
				"portal_cus441",
				"portal_cus51",
				"portal_cus551",
				"portal_cus61",
				"portal_cus71"));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	@Test
	public void customerMailFieldSimpleTest() throws InstantiationException,IllegalAccessException, Exception {

		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(
				new UserFieldParams(UsersForm.getInstance().customerMailField.getId()))).getOptions();

		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				PropertiesUtil.CPAUnitTestProperties.get("customTestMailId1"),
				PropertiesUtil.CPAUnitTestProperties.get("customTestMailId2"),
				"cus44@corp.com",
				"cus4@corp.com",
				"cus5555@corp.com",
				"cus555@corp.com",
				"cus55@corp.com",
				"cus5@corp.com",
				"cus6@corp.com",
				"cus7@corp.com"));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	@Test
	public void customerFieldWithRangeSimpleTest() throws InstantiationException,IllegalAccessException, Exception {
		UserFieldParams ffop = new UserFieldParams(
				UsersForm.getInstance().customerNameField.getId());
		// Range(2, 4) leaves out the first configured customer name and keeps the next four
		// entries of the full list checked in customerFieldSimpleTest.
		ffop.setRange(Range.getInstance(2, 4));
		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();

		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				PropertiesUtil.CPAUnitTestProperties.get("customerUserName2"),
				"cus5552",
				"cus55551",
				"portal_cus41"));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	@Test
	public void customerMailFieldWithRangeSimpleTest() throws InstantiationException,IllegalAccessException, Exception {
		UserFieldParams ffop = new UserFieldParams(
				UsersForm.getInstance().customerMailField.getId());
		ffop.setRange(Range.getInstance(2, 4));
		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();

		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				PropertiesUtil.CPAUnitTestProperties.get("customTestMailId2"),
				"cus44@corp.com",
				"cus4@corp.com",
				"cus5555@corp.com"));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	@Test
	public void customerFieldWithSearchTermTest() throws InstantiationException,IllegalAccessException, Exception {

		// The spaces around the term are expected to be ignored. The matches include
		// "portal_cus51", so the term is expected to match anywhere in the value, not only at its
		// start.
		String searchTerm="  cus5  ";
		UserFieldParams ffop = new UserFieldParams(
				UsersForm.getInstance().customerNameField.getId());
		ffop.setSearchTerm(searchTerm);
		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();

		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				"cus5552",
				"cus55551",
				"portal_cus51",
				"portal_cus551"));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	@Test
	public void customerMailFieldWithSearchTermWithRangeTest() throws InstantiationException,IllegalAccessException, Exception {

		String searchTerm=" cus5";
		// Trimmed to "cus5", the term matches four mail values: cus5555, cus555, cus55 and cus5.
		// Range(2, 2) then keeps the second and third, cus555 and cus55.
		Range range=Range.getInstance(2, 2);
		UserFieldParams ffop = new UserFieldParams(
				UsersForm.getInstance().customerMailField.getId());
		ffop.setSearchTerm(searchTerm);
		ffop.setRange(range);
		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();
		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				"cus555@corp.com",
				"cus55@corp.com"));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	@Test
	public void customerFieldWithSearchTermWithSpaceInBetweenTest() throws InstantiationException,IllegalAccessException, Exception {

		// Only the outer spaces are expected to be dropped. The inner space stays, "cu s" matches
		// no customer name, and the expected list is empty.
		String searchTerm="  cu s  ";
		UserFieldParams ffop = new UserFieldParams(
				UsersForm.getInstance().customerNameField.getId());
		ffop.setSearchTerm(searchTerm);
		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();
		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	@Test
	public void customerMailFieldWithSearchTermWithSpaceInBetweenTest() throws InstantiationException,IllegalAccessException, Exception {

		UserFieldParams ffop = new UserFieldParams(
				UsersForm.getInstance().customerMailField.getId());
		// This is the mail-field version of the inner-space case. It also expects an empty result
		// rather than an exception.
		ffop.setSearchTerm(" cu s ");
		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();
		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	/**
	 * Makes the same call with the same expected list as usersByUserName.
	 */
	@Test
	public void multiSelectusersByName() throws InstantiationException,IllegalAccessException, Exception {

		List<UserOption> fieldOptionList = ((UserFieldOptions) QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(
				new UserFieldParams(UsersForm.getInstance().usersUserName.getId()))).getOptions();

		List<String> expectedList =  new ArrayList<String>(Arrays.asList(
				ceo1,ceo2,ceo3,customer3,emp1,emp2,emp3,man1,man2,man3));
		compare("list mismatch : ",expectedList,fieldOptionList);
	}

	/**
	 * Passes only if getFieldOptions throws DataValidationException for the order form's
	 * customerNameIntegField. Any return value is ignored, and a different exception type fails
	 * the test.
	 */
	@Test (expected = DataValidationException.class)
	public void integrationFieldOptionExceptionTest() throws Exception{

		UserFieldParams fop = new UserFieldParams(orderFieldOptionsForm.customerNameIntegField.getId());
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
	}
}
