/*
 * Checks that QueryManager rejects bad field-option requests with DataValidationException in six
 * setups: the all-options API on a user field, a range on a limited request, a LIVE data context,
 * a single-line field, and a null phase limit on both a first and a follow-up request. Each test
 * builds its own MockedUserFieldParams from a shared form fixture that is loaded once before all
 * tests.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAUserFieldOptionsApp;
import com.zoho.creator.cpaunittest.mock.fieldparams.MockedUserFieldParams;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class UFOExceptionTest {

	/**
	 * Loaded once in init and only read by the tests, so no test's changes can leak into another
	 * through it.
	 */
	private static CPAUserFieldOptionsApp.UsersFieldForm usersFieldForm;
	
	@BeforeAll
	public static void init() throws Exception {
		usersFieldForm = CPAUserFieldOptionsApp.UsersFieldForm.getInstance();
	}
	
	
	@Test
	public void getUserFieldOptionsUsingAllOptionsAPI() throws Exception {
		
		MockedUserFieldParams fieldOptionsParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
		
		// The params here are the same as in nullLOPhaseLimitNextPhaseTest, where
		// getLimitedFieldOptions with WEB succeeds once phase limits are set, so the failure is
		// tied to calling getAllFieldOptions.
		assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldOptionsParams));
	}
	
		
	@Test
	public void userFieldWithRange() throws Exception {
		
		MockedUserFieldParams fieldOptionsParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
		// A range of 0 to 10 on otherwise plain user-field params is enough to make the limited
		// WEB call fail.
		Range range = Range.getInstance(0, 10);
		fieldOptionsParams.setRange(range);
		
		assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldOptionsParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void dataContextOtherThanCpaUnitTest() throws Exception {
		
		MockedUserFieldParams fieldOptionsParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
		
		// Field and phase limit match the other cases; only the LIVE data context differs, so the
		// exception is tied to the context.
		assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.LIVE).getLimitedFieldOptions(fieldOptionsParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void invalidField() throws Exception {
		
		// The id comes from a single-line field rather than a users field, and the limited call
		// must refuse it.
		MockedUserFieldParams fieldOptionsParams = new MockedUserFieldParams(usersFieldForm.singleLine.getId());
		
		assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldOptionsParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
	}
	
	@Test
	public void nullLOPhaseLimitInitialPhaseTest() throws Exception {
		
		MockedUserFieldParams fieldOptionsParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
		
		// This is a first-phase request, since no previous digest is set, made with a null phase
		// limit.
		assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldOptionsParams, null));
	}
	
	@Test
	public void nullLOPhaseLimitNextPhaseTest() throws Exception {
		
		MockedUserFieldParams fieldOptionsParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
		// Both limits come from the LESS_THAN_200_OPTIONS entry: left is the first-phase limit and
		// right is the next-phase limit.
		fieldOptionsParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.USERS_AND_CUSTOMERS_LIMITS_MAP.get(UserFieldOptionsTestUtil.TestCaseType.LESS_THAN_200_OPTIONS).getLeft());
		fieldOptionsParams.setNextPhaseLimit(UserFieldOptionsTestUtil.USERS_AND_CUSTOMERS_LIMITS_MAP.get(UserFieldOptionsTestUtil.TestCaseType.LESS_THAN_200_OPTIONS).getRight());
		
		// This first call must succeed so that its digest can mark the same params as a follow-up
		// request; only then is the null phase limit tried on the second phase.
		FieldOptions fieldOptions = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldOptionsParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
		fieldOptionsParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
		
		assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldOptionsParams, null));
	}	
}
