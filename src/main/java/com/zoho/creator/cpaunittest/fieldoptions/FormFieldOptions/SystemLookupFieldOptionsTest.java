/*
 * Checks the option lists that the query manager returns for user, email and customer lookup
 * fields in a unit-test app, and the errors it raises for a rejected field and an unsupported data
 * origin. Each test builds a UserFieldParams from a field id and may set a search term and a
 * Range. It then fetches options through QueryManager in the unit-test data context and passes
 * them to compare, which reduces them to display strings and asserts their exact order. Expected
 * lists mix fixed addresses with values read from the test properties, so results depend on the
 * data seeded for the test account. The order form is loaded once before all tests, while each
 * test looks up the users form itself.
 */
package com.zoho.creator.cpaunittest.fieldoptions.FormFieldOptions;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.assist.fieldoption.UserOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class SystemLookupFieldOptionsTest {

   private static FieldOptionsApp.OrderForm orderFieldOptionsForm;

   /**
    * Display values expected for the seeded users; their relative order in each expected list is
    * the order the returned options must have.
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
    * These two come from the test properties rather than being fixed, so the expected lists that
    * include them follow whatever accounts the environment configures.
    */
   String admin = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");
   String customer3 = PropertiesUtil.CPAUnitTestProperties.get("customerUserName3");

   /**
    * Loads the order form once for the class; if this throws, no test in the class runs normally.
    */
   @BeforeAll
   public static void init() throws Exception{
      orderFieldOptionsForm = FieldOptionsApp.OrderForm.getInstance();
   }

   /**
    * Each option is paired with its user id, but getStringPartOftheTuple keeps only the display
    * side, so ids play no part in the check. assertEquals on two lists passes only when size,
    * order and every element match, so an extra, missing or reordered option fails with msg. An
    * empty option list matches only an empty expected list.
    */
   private void compare(String msg,List<String> expectedList,List<UserOption> fieldOptionList){
      List<Pair<String,Long>> userMailIdList = new ArrayList<>();
      for(UserOption fieldOption:fieldOptionList){
         userMailIdList.add(new Pair(fieldOption.getDisplayValue(),fieldOption.getUserId()));
      }
      List<String> actualList = getStringPartOftheTuple(userMailIdList);
      Assertions.assertEquals(expectedList,actualList,msg);
   }

   @Test
   public void usersByUserName() throws Exception{
      // The cast to UserFieldOptions would throw ClassCastException on any other result type,
      // failing the test before the assertion. With no range or search term set, this expects the
      // full ten-entry list for the user-name field.
      List<UserOption> fieldOptionList = (((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().usersUserName.getId()))).getOptions());
      List<String> expectedList = new ArrayList<>(Arrays.asList(ceo1,ceo2,ceo3,customer3,emp1,emp2,emp3,man1,man2,man3));//...order should be same by using arraylist
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

  @Test
   public void usersByEmailIdWithRangeTest() throws Exception{
     UserFieldParams ffop = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().usersEmail.getId());
     // With Range(2, 7) the expected list holds seven entries starting at the second email: ceo1
     // is dropped and man2 and man3 fall past the end. The test therefore reads the first number
     // as a one-based start and the second as a count.
     ffop.setRange(Range.getInstance(2, 7));

     List<UserOption> fieldOptionList =  (((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions());
     List<String> expectedList = new ArrayList<>(Arrays.asList(ceo2,ceo3,admin,emp1,emp2,emp3,man1));
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void selectedUsersByUserNameTest() throws Exception{
      UserFieldParams ffop = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().selectedUsersByUserNameField.getId());

      List<UserOption> fieldOptionList =  (((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions());
      List<String> expectedList = new ArrayList<>(Arrays.asList(ceo1, ceo2,ceo3,customer3,emp1,emp2,emp3,man1,man2,man3));
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void selectedUsersByMailIdTest() throws Exception{
      UserFieldParams ffop = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().selectedUsersByMailIdField.getId());
      // Range(1, 7) expects the first seven entries, starting at ceo1, which matches the one-based
      // start-and-count reading of the range.
      ffop.setRange(Range.getInstance(1, 7));
      List<UserOption> fieldOptionList =  (((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions());
      List<String> expectedList = new ArrayList<>(Arrays.asList(ceo1,ceo2,ceo3,admin,emp1,emp2,emp3));
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void usersByUserNameSearchTest() throws Exception{
      UserFieldParams foOptionsParams = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().usersUserName.getId());
      // The trailing space in "ceo " still yields all three ceo entries, so the test expects
      // surrounding whitespace in the search term not to affect matching.
      foOptionsParams.setSearchTerm("ceo ");
      List<UserOption> fieldOptionList =  (((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(foOptionsParams)).getOptions());
      List<String> expectedList = new ArrayList<>(Arrays.asList(ceo1,ceo2,ceo3));
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void selectedUsersByMailIdSearchWithRangeTest() throws Exception{
      UserFieldParams foOptionsParams = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().selectedUsersByMailIdField.getId());
      // The expected list assumes the matches for "em" are emp1, emp2 and emp3. Range(2, 3) starts
      // at the second match and asks for up to three, but only two remain, so the test expects a
      // short page rather than an error.
      foOptionsParams.setSearchTerm("em");
      foOptionsParams.setRange(Range.getInstance(2,3));
      List<UserOption> fieldOptionList =  (((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(foOptionsParams)).getOptions());
      List<String> expectedList = new ArrayList<>(Arrays.asList(emp2,emp3));
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   /**
    * Keeps the String side of each pair in the same order; an empty input gives an empty list.
    */
   public List<String> getStringPartOftheTuple(List<Pair<String, Long>> list) {
      List<String> toReturnList = new ArrayList<String>();
      for(Pair<String, Long> pair :list){
         toReturnList.add(pair.getLeft());
      }
      return toReturnList;
   }

   @Test
   public void customerFieldSimpleTest() throws Exception{
      List<UserOption> fieldOptionList = ((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().customerNameField.getId()))).getOptions();
      // The two property-configured names come first, followed by the fixed customer names in the
      // order the field is expected to return them.
      List<String> expectedList = new ArrayList<>(Arrays.asList(PropertiesUtil.CPAUnitTestProperties.get("customerUserName1"),PropertiesUtil.CPAUnitTestProperties.get("customerUserName2"),"cus5552","cus55551","portal_cus41","portal_cus441","portal_cus51","portal_cus551","portal_cus61","portal_cus71"));//...order should be same by using arraylist
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void customerMailFieldSimpleTest() throws Exception{
      List<UserOption> fieldOptionList = ((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().customerMailField.getId()))).getOptions();
      List<String> expectedList = new ArrayList<>(Arrays.asList(PropertiesUtil.CPAUnitTestProperties.get("customTestMailId1"),
              PropertiesUtil.CPAUnitTestProperties.get("customTestMailId2"),"cus4@corp.com","cus44@corp.com","cus5@corp.com","cus55@corp.com","cus555@corp.com","cus5555@corp.com","cus6@corp.com","cus7@corp.com"));//...order should be same by using arraylist
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void customerFieldWithRangeSimpleTest() throws Exception{
      UserFieldParams ffop = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().customerNameField.getId());
      // Range(2, 4) drops the first configured name and keeps four entries, ending at
      // portal_cus41, following the start-and-count reading of the range.
      ffop.setRange(Range.getInstance(2, 4));
      List<UserOption> fieldOptionList = ((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();
      List<String> expectedList = new ArrayList<>(Arrays.asList(PropertiesUtil.CPAUnitTestProperties.get("customerUserName2"),"cus5552","cus55551","portal_cus41"));//...order should be same by using arraylist
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void customerMailFieldWithRangeSimpleTest() throws Exception{
      UserFieldParams ffop = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().customerMailField.getId());
      ffop.setRange(Range.getInstance(2, 4));
      List<UserOption> fieldOptionList = ((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();
      List<String> expectedList = new ArrayList<>(Arrays.asList(PropertiesUtil.CPAUnitTestProperties.get("customTestMailId2"),"cus4@corp.com","cus44@corp.com","cus5@corp.com"));//...order should be same by using arraylist
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void customerFieldWithSearchTermTest() throws Exception{
      // The term is padded on both sides, and the four expected names are exactly the fixed names
      // that contain cus5, so the test expects the padding to be ignored before matching.
      String searchTerm = "  cus5  ";
      UserFieldParams ffop = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().customerNameField.getId());
      ffop.setSearchTerm(searchTerm);
      List<UserOption> fieldOptionList = ((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();
      List<String> expectedList = new ArrayList<>(Arrays.asList("cus5552","cus55551","portal_cus51","portal_cus551"));//...order should be same by using arraylist
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void customerMailFieldWithSearchTermWithRangeTest() throws Exception{
      String searchTerm = " cus5";
      // The mail options containing cus5 are cus5, cus55, cus555 and cus5555 at corp.com. Range(2,
      // 2) keeps two entries starting at the second match, giving cus55 and cus555.
      Range range = Range.getInstance(2, 2);
      UserFieldParams ffop = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().customerMailField.getId());
      ffop.setSearchTerm(searchTerm);
      ffop.setRange(range);
      List<UserOption> fieldOptionList = ((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();
      List<String> expectedList = new ArrayList<>(Arrays.asList("cus55@corp.com","cus555@corp.com"));//...order should be same by using arraylist
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void customerFieldWithSearchTermWithSpaceInBetweenTest() throws Exception{
      // The inner space is kept, so "cu s" matches no customer name and the expected result is
      // empty.
      String searchTerm = "  cu s  ";
      UserFieldParams ffop = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().customerNameField.getId());
      ffop.setSearchTerm(searchTerm);
      List<UserOption> fieldOptionList = ((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();
      List<String> expectedList = new ArrayList<>(List.of());//...order should be same by using arraylist
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void customerMailFieldWithSearchTermWithSpaceInBetweenTest() throws Exception{
      UserFieldParams ffop = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().customerMailField.getId());
      // The same inner-space case on the mail field also expects no options.
      ffop.setSearchTerm(" cu s ");
      List<UserOption> fieldOptionList = ((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(ffop)).getOptions();
      List<String> expectedList = new ArrayList<>(List.of());//...order should be same by using arraylist
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void multiSelectusersByName() throws Exception{
      // Repeats the query and the expected ten-entry list of usersByUserName on the usersUserName
      // field.
      List<UserOption> fieldOptionList = (((UserFieldOptions)QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().usersUserName.getId()))).getOptions());
      List<String> expectedList = new ArrayList<>(Arrays.asList(ceo1,ceo2,ceo3,customer3,emp1,emp2,emp3,man1,man2,man3));//...order should be same by using arraylist
      compare("list mismatch : ",expectedList, fieldOptionList);
   }

   @Test
   public void integrationFieldOptionExceptionTest(){
      // Fetching options for the order form's customer-name integration field must throw
      // DataValidationException; a normal return or any other exception type fails the test.
      UserFieldParams fop = new UserFieldParams(orderFieldOptionsForm.customerNameIntegField.getId());
      Assertions.assertThrows(DataValidationException.class,()->{
         QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getFieldOptions(fop);
      });
   }

   @Test
   public void thirdPartyDataOriginExceptionTest() throws Exception{
      UserFieldParams userFieldParams = new UserFieldParams(FieldOptionsApp.UsersForm.getInstance().usersEmail.getId());
      // The same email field that returns options in the default origin must fail here, either
      // when the manager is created for the third-party origin or when options are fetched.
      // assertThrows returns the thrown exception so that its error code can be checked next.
      LimitationException exception = Assertions.assertThrows(LimitationException.class,()-> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getFieldOptions(userFieldParams));
      Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
   }

}
