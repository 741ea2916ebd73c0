/*
 * Checks that QueryManager's option queries reject bad user-field requests with the expected
 * exception. Each test builds its own MockedUserFieldParams from a field id on one shared form
 * instance and changes one input. It then runs the query inside a lambda, so assertThrows sees the
 * exception. Most cases expect DataValidationException: the all-options call, a range, the LIVE
 * context, a non-user field, or a null phase limit. The THIRD_PARTY data origin cases expect
 * LimitationException with code UNSUPPORTED_DATA_ORIGIN, for web and mobile, on both the initial
 * and the next phase.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAUserFieldOptionsApp;
import com.zoho.creator.cpaunittest.mock.fieldparams.MockedUserFieldParams;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class UFOExceptionTest {

    /**
     * Set once by init and only read after that; the tests differ only in the params they build
     * from its field ids.
     */
    private static CPAUserFieldOptionsApp.UsersFieldForm usersFieldForm;

    /**
     * Must be static under JUnit's default per-method lifecycle; it runs once, before the first
     * test.
     */
    @BeforeAll
    public static void init() throws Exception {
        usersFieldForm = CPAUserFieldOptionsApp.UsersFieldForm.getInstance();
    }

    @Test
    public void getUserFieldOptionsUsingAllOptionsAPI() {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
        // Here the all-options call on a user field is expected to fail validation; the other
        // tests use the limited-options call.
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAllFieldOptions(fieldParams));
    }

    @Test
    public void userFieldWithRange() {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
        // A range of 0 to 10 is the only change from the plain user-field request, and it alone is
        // expected to make the call fail validation.
        Range range = Range.getInstance(0, 10);
        fieldParams.setRange(range);
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }

    @Test
    public void dataContextOtherThanCpaUnitTest() {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
        // Same params and web phase limit, but with the LIVE data context in place of
        // CPA_UNITTEST.
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.LIVE).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }

    @Test
    public void invalidField() {
        // The single-line field's id replaces the user field's, so the request targets a field
        // that is not a user field.
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldForm.singleLine.getId());
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
    }

    @Test
    public void nullLOPhaseLimitInitialPhaseTest() {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
        // A null phase limit on an initial request, with no previous digest set.
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, null));
    }

    @Test
    public void nullLOPhaseLimitNextPhaseTest() throws Exception {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
        // LESS_THAN_200_OPTIONS limits, first phase 200 and next phase 0. This setup call must
        // succeed, since an exception here fails the test instead of meeting the assertion.
        fieldParams.setFirstPhaseLimit(UserFieldOptionsTestUtil.USERS_AND_CUSTOMERS_LIMITS_MAP.get(UserFieldOptionsTestUtil.TestCaseType.LESS_THAN_200_OPTIONS).getLeft());
        fieldParams.setNextPhaseLimit(UserFieldOptionsTestUtil.USERS_AND_CUSTOMERS_LIMITS_MAP.get(UserFieldOptionsTestUtil.TestCaseType.LESS_THAN_200_OPTIONS).getRight());
        FieldOptions fieldOptions = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        // Feeding back the first result's digest makes the next call a next-phase request, so the
        // null phase limit is checked on that path too.
        fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());
        Assertions.assertThrows(DataValidationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getLimitedFieldOptions(fieldParams, null));
    }

    @Test
    public void thirdPartyDataOriginInitialPhaseForWebTest() {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
        // The exception is kept so its error code can be compared; the right type with another
        // code still fails.
        LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
    }

    @Test
    public void thirdPartyDataOriginNextPhaseForWebTest() throws Exception {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
        // A previous digest from FieldOptionsTestUtil, with argument 200, makes this a next-phase
        // request.
        fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
        LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB));
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
    }

    @Test
    public void thirdPartyDataOriginInitialPhaseForMobileTest() {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
        // Same as the web initial-phase case, but with the MOBILE phase limit.
        LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE));
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
    }

    @Test
    public void thirdPartyDataOriginNextPhaseForMobileTest() throws Exception {
        MockedUserFieldParams fieldParams = new MockedUserFieldParams(usersFieldForm.usersByUserNameField.getId());
        // Mobile counterpart of the web next-phase case, using the same digest.
        fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
        LimitationException exception = Assertions.assertThrows(LimitationException.class, () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.THIRD_PARTY).getLimitedFieldOptions(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE));
        Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, exception.getErrorCode(), "Error code Mismatch");
    }

}
