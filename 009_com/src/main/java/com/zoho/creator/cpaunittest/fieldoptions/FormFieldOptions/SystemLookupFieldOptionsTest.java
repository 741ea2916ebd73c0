/*
 * JUnit tests that ask QueryManager, in the CPA_UNITTEST data context, for the options of user
 * fields on UsersForm and check the display values that come back, in their exact order. Each test
 * builds a UserFieldParams from a field id and may add a search term or a Range. It fetches the
 * options and hands them to compare, which keeps only the display values and asserts list
 * equality. Some expected entries come from PropertiesUtil.CPAUnitTestProperties, so the expected
 * lists depend on that configuration as well as on the stored users. The final test expects the
 * CPA IllegalArgumentException when options are requested for an OrderForm field.
 */
package com.zoho.creator.cpaunittest.fieldoptions.FormFieldOptions;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.UserOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.clib.Pair;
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
	/**
	 * Expected display values for the internal user fields, kept as fields so the unranged, ranged
	 * and searched tests share the same spellings.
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
	 * Loaded once before all tests; only integrationFieldOptionExceptionTest reads it.
	 */
	private static OrderForm orderFieldOptionsForm;
	
	@BeforeClass
	public static void init() throws Exception {
		orderFieldOptionsForm = OrderForm.getInstance();
	}
	
	/**
	 * Pairs each option's display value with its user id, then compares only the display values,
	 * so user ids never affect the result. List equality is order- and size-sensitive, so a
	 * reordered, missing or duplicated option fails with msg.
	 */
	private void compare(String msg, List<String> expectedList,List<UserOption> fieldOptionList) {
		List<Pair<String,Long>> userMailIdList = new ArrayList<>();
		for (Option fieldOption : fieldOptionList) {
			userMailIdList.add(new Pair<String, Long>(fieldOption.getDisplayValue(), ((UserOption) fieldOption).getUserId()));
		}
		List<String> actualList = getStringPartOftheTuple(userMailIdList);
		Assert.assertEquals(msg, expectedList, actualList);
	}
	
	@Test
	public void usersByUserName() throws InstantiationException, IllegalAccessException, Exception {
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(new UserFieldParams(UsersForm.getInstance().usersUserName.getId())).getOptions();
		// Ten values: the configured customerUserName3 is expected between ceo3 and emp1, so the
		// order depends on that property's value.
		List<String> expectedList = new ArrayList<>(Arrays.asList(ceo1, ceo2, ceo3, PropertiesUtil.CPAUnitTestProperties.get("customerUserName3"), emp1, emp2, emp3 ,man1 ,man2 ,man3));
		compare("list mismatch : ", expectedList, fieldOptionList);
	}

	@Test
	public void usersByEmailIdWithRangeTest() throws InstantiationException, IllegalAccessException, Exception {
		UserFieldParams ffop = new UserFieldParams(UsersForm.getInstance().usersEmail.getId());
		// The expected lists in this class treat the first Range argument as a 1-based start and
		// the second as a count. Here (2, 6) skips ceo1 and returns six values, ceo2 through man1.
		ffop.setRange(Range.getInstance(2, 6));
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop).getOptions();
		// The configured customer user is absent here, although it appears in the name lists, so
		// the email field lists only the corp.com users in this order.
		List<String> expectedList = new ArrayList<>(Arrays.asList(ceo2,ceo3,emp1,emp2,emp3,man1));
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	@Test
	public void selectedUsersByUserNameTest() throws InstantiationException, IllegalAccessException, Exception {
		UserFieldParams ffop = new UserFieldParams(UsersForm.getInstance().selectedUsersByUserNameField.getId());
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop).getOptions();
		List<String> expectedList = new ArrayList<>(Arrays.asList(ceo1,ceo2,ceo3, PropertiesUtil.CPAUnitTestProperties.get("customerUserName3"),emp1,emp2,emp3, man1, man2, man3));
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	@Test
	public void selectedUsersByMailIdTest() throws InstantiationException, IllegalAccessException, Exception {
		UserFieldParams ffop = new UserFieldParams(UsersForm.getInstance().selectedUsersByMailIdField.getId());
		// With (1, 6) the list starts at the first user, so ceo1 through emp3 are expected.
		ffop.setRange(Range.getInstance(1, 6));
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop).getOptions();
		List<String> expectedList =	new ArrayList<>(Arrays.asList(ceo1,ceo2,ceo3,emp1,emp2,emp3));
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	@Test
	public void usersByUserNameSearchTest() throws InstantiationException, IllegalAccessException, Exception {
		UserFieldParams foOptionsParams = new UserFieldParams(UsersForm.getInstance().usersUserName.getId());
		// The trailing space in "ceo " is expected to be ignored, so the three ceo users match.
		foOptionsParams.setSearchTerm("ceo ");
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(foOptionsParams).getOptions();
		List<String> expectedList =	new ArrayList<>(Arrays.asList(ceo1,ceo2,ceo3));
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	@Test
	public void selectedUsersByMailIdSearchWithRangeTest() throws InstantiationException, IllegalAccessException, Exception {
		UserFieldParams foOptionsParams = new UserFieldParams(UsersForm.getInstance().selectedUsersByMailIdField.getId());
		// "em" matches emp1, emp2 and emp3. Range (2, 3) starts at the second match and asks for
		// three, but only emp2 and emp3 remain, so two values are expected.
		foOptionsParams.setSearchTerm("em");
		foOptionsParams.setRange(Range.getInstance(2, 3));
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(foOptionsParams).getOptions();
		List<String> expectedList =	new ArrayList<>(Arrays.asList(emp2,emp3));
		compare("list mismatch : ", expectedList, fieldOptionList);
	}

	
	/**
	 * Collects the left element of each pair in input order, which keeps compare order-sensitive.
	 * An empty input gives an empty list.
	 */
	public List<String> getStringPartOftheTuple(List<Pair<String, Long>> list) {
		List<String> toReturnList = new ArrayList<>();
		for (Pair<String, Long> pair : list) {
			toReturnList.add(pair.getLeft());
		}
		return toReturnList;
	}
	
	@Test
	public void customerFieldSimpleTest() throws InstantiationException, IllegalAccessException, Exception {
		
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(new UserFieldParams(UsersForm.getInstance().customerNameField.getId())).getOptions();
		// Customer names are expected in this exact order. The two configured names fall third and
		// tenth.
		List<String> expectedList =	new ArrayList<>(Arrays.asList("cus5552","cus55551", PropertiesUtil.CPAUnitTestProperties.get("customerUserName1"), "portal_cus41", "portal_cus441",
				"portal_cus51","portal_cus551","portal_cus61","portal_cus71",PropertiesUtil.CPAUnitTestProperties.get("customerUserName2")));
		
		compare("list mismatch : ", expectedList, fieldOptionList);
	}

	@Test
	public void customerMailFieldSimpleTest() throws InstantiationException, IllegalAccessException, Exception {
		
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(new UserFieldParams(UsersForm.getInstance().customerMailField.getId())).getOptions();
		// Customer emails are expected in this order, with the two configured mail ids last.
		List<String> expectedList =	new ArrayList<>(Arrays.asList("cus44@corp.com","cus4@corp.com","cus5555@corp.com","cus555@corp.com","cus55@corp.com","cus5@corp.com",
																	"cus6@corp.com","cus7@corp.com", PropertiesUtil.CPAUnitTestProperties.get("customTestMailId1"), PropertiesUtil.CPAUnitTestProperties.get("customTestMailId2")));																	
		
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	@Test
	public void customerFieldWithRangeSimpleTest() throws InstantiationException, IllegalAccessException, Exception {
		
		UserFieldParams ffop = new UserFieldParams(UsersForm.getInstance().customerNameField.getId());
		// Range (2, 4) drops "cus5552" and keeps the next four names, including the configured
		// customerUserName1.
		ffop.setRange(Range.getInstance(2, 4));
		
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop).getOptions();
		List<String> expectedList =	new ArrayList<>(Arrays.asList("cus55551", PropertiesUtil.CPAUnitTestProperties.get("customerUserName1"), "portal_cus41", "portal_cus441"));
		
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	@Test
	public void customerMailFieldWithRangeSimpleTest() throws InstantiationException, IllegalAccessException, Exception {
		
		UserFieldParams ffop = new UserFieldParams(UsersForm.getInstance().customerMailField.getId());
		// Same window as the name test: the first email is skipped and the next four are expected.
		ffop.setRange(Range.getInstance(2, 4));
		
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop).getOptions();
		List<String>  expectedList =	new ArrayList<>(Arrays.asList("cus4@corp.com","cus5555@corp.com", "cus555@corp.com", "cus55@corp.com"));
														
		
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	
	@Test
	public void customerFieldWithSearchTermTest() throws InstantiationException, IllegalAccessException, Exception {
		// The surrounding spaces are expected to be ignored. Only names containing "cus5" match:
		// cus5552, cus55551, portal_cus51 and portal_cus551.
		String searchTerm = "  cus5  ";
		
		UserFieldParams ffop = new UserFieldParams(UsersForm.getInstance().customerNameField.getId());
		ffop.setSearchTerm(searchTerm);
		
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop).getOptions();
		List<String> expectedList =	new ArrayList<>(Arrays.asList("cus5552","cus55551","portal_cus51","portal_cus551"));
		
		compare("list mismatch : ", expectedList, fieldOptionList);
	}

	@Test
	public void customerMailFieldWithSearchTermWithRangeTest() throws InstantiationException, IllegalAccessException, Exception {
		
		String searchTerm = " cus5";
		// The search " cus5" on emails matches cus5555, cus555, cus55 and cus5. Range (2, 2) then
		// keeps the second and third matches, cus555 and cus55.
		Range range = Range.getInstance(2, 2);
		UserFieldParams ffop = new UserFieldParams(UsersForm.getInstance().customerMailField.getId());
		ffop.setSearchTerm(searchTerm);
		ffop.setRange(range);
		
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop).getOptions();
		List<String>  expectedList =	new ArrayList<>(Arrays.asList("cus555@corp.com","cus55@corp.com"));
														
		
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	@Test
	public void customerFieldWithSearchTermWithSpaceInBetweenTest() throws InstantiationException, IllegalAccessException, Exception {
		// An inner space is not expected to split the term. "cu s" is matched as a whole, and
		// since no name contains it, an empty list is expected.
		String searchTerm = "  cu s  ";
		
		UserFieldParams ffop = new UserFieldParams(UsersForm.getInstance().customerNameField.getId());
		ffop.setSearchTerm(searchTerm);
		
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop).getOptions();
		List<String> expectedList =	new ArrayList<>(Arrays.asList());
		
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	@Test
	public void customerMailFieldWithSearchTermWithSpaceInBetweenTest() throws InstantiationException, IllegalAccessException, Exception {
		
		UserFieldParams ffop = new UserFieldParams(UsersForm.getInstance().customerMailField.getId());
		// The same inner-space case on the email field, where an empty list is also expected.
		ffop.setSearchTerm(" cu s ");
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(ffop).getOptions();
		List<String>  expectedList =	new ArrayList<>(Arrays.asList());
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	@Test
	public void multiSelectusersByName() throws InstantiationException, IllegalAccessException, Exception {
		// Makes the same request on usersUserName as usersByUserName and expects the same ten
		// values.
		List<UserOption> fieldOptionList = QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(new UserFieldParams(UsersForm.getInstance().usersUserName.getId())).getOptions();
		List<String> expectedList = new ArrayList<>(Arrays.asList(ceo1, ceo2, ceo3, PropertiesUtil.CPAUnitTestProperties.get("customerUserName3"), emp1, emp2, emp3 ,man1 ,man2 ,man3));
		compare("list mismatch : ", expectedList, fieldOptionList);
	}
	
	/**
	 * Passes only if getFieldOptions throws the CPA IllegalArgumentException; the JDK exception of
	 * the same simple name would not satisfy this.
	 */
	@Test(expected=com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void integrationFieldOptionExceptionTest() throws Exception {
		// The field id comes from OrderForm rather than UsersForm. The result is not read, since
		// the call is expected to throw.
		UserFieldParams fop = new UserFieldParams(orderFieldOptionsForm.customerNameIntegField.getId());
		QueryManager.getInstance(DataContext.CPA_UNITTEST).getFieldOptions(fop);
	}
	
}
