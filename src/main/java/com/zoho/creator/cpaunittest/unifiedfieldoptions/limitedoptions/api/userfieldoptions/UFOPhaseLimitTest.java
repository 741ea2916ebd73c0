/*
 * Checks which options count UnifiedOptionsParams asks for on a user field under the MOBILE phase
 * limit. Each test builds UserFieldParams from a field id of the shared form and may set a search
 * term and a previous-options digest from FieldOptionsTestUtil. It then wraps the params with
 * MOBILE and compares getRequiredOptionsCount with the enum's own getter. Without a digest the
 * first-phase limit is expected, and with one the next-phase limit; a search term does not change
 * which limit applies.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.api.userfieldoptions;

import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedOptionsParams;
import com.zoho.creator.cpaunittest.app.CPAUserFieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class UFOPhaseLimitTest {

    private static CPAUserFieldOptionsApp.UsersFieldForm userFieldOptionsForm;
    
    /**
     * JUnit runs this once before all tests, which is why it and the form field must be static
     * under the default per-method test instance lifecycle.
     */
    @BeforeAll
    public static void init() throws Exception {
        userFieldOptionsForm = CPAUserFieldOptionsApp.UsersFieldForm.getInstance();
    }

    @Test
    public void firstPhaseLimitForAPITest() throws Exception {
        UserFieldParams fieldParams = new UserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
        UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit(),
                                optionsParams.getRequiredOptionsCount(),
                                "Options count must be same");
    }

    @Test
    public void nextPhaseLimitForAPITest() throws Exception {
        UserFieldParams fieldParams = new UserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
        // Supplying a previous-options digest is what marks this as a later request, so the
        // expected value switches from the first-phase limit to the next-phase limit.
        fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
        UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getNextPhaseLimit(),
                                optionsParams.getRequiredOptionsCount(),
                                "Options count must be same");
    }

    @Test
    public void firstPhaseLimitForAPIWithSearchTest() throws Exception {
        UserFieldParams fieldParams = new UserFieldParams(userFieldOptionsForm.usersByUserNameField.getId());
        // A search term alone still counts as a first request, so the first-phase limit is
        // expected here, as in the test above.
        fieldParams.setSearchTerm("choice");
        UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getFirstPhaseLimit(),
                                optionsParams.getRequiredOptionsCount(),
                                "Options count must be same");
    }

    @Test
    public void nextPhaseLimitForAPIWithSearchTest() throws Exception {
        UserFieldParams fieldParams = new UserFieldParams(userFieldOptionsForm.usersByEmailIdField.getId());
        fieldParams.setSearchTerm("choice");
        // The digest comes from the with-search-term helper to go with the search term set just
        // above.
        fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithSearchTerm(200));
        UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.MOBILE.getNextPhaseLimit(),
                                optionsParams.getRequiredOptionsCount(),
                                "Options count must be same");
    }

}
