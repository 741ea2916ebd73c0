/*
 * Runs one limited-options scenario for a user field and checks the result against an expected
 * list in up to two phases. The first getLimitedFieldOptions call must return the first
 * firstPhaseLimit expected values. If more expected values fall within firstPhaseLimit plus
 * nextPhaseLimit, the returned digest is fed back through the field params. A second call must
 * then return that next slice and no further digest.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.userfieldoptions;

import com.zoho.creator.cpa.assist.fieldoption.UserOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.UserFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.mock.fieldparams.MockedUserFieldParams;

import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Assertions;

public class UserFieldOptionsTester {
    private final String message;
    private final MockedUserFieldParams fieldParams;
    private final CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit;
    private final List<String> expectedOptions;

    public UserFieldOptionsTester(String message, MockedUserFieldParams fieldParams,
                                  CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit,
                                  List<String> expectedOptions) {
        this.message = message;
        this.fieldParams = fieldParams;
        this.ltdOptionsPhaseLimit = ltdOptionsPhaseLimit;
        this.expectedOptions = expectedOptions;
    }

    /**
     * With 60 expected values and limits 20 and 50, the first slice is indices 0 to 19 and the
     * second is 20 to 59. With limits 200 and 0, the second slice is empty, so the first call must
     * return no digest.
     */
    public void testLimitedOptionsAPI() throws Exception {

        UserFieldOptions fieldOptions = (UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                .getLimitedFieldOptions(fieldParams, ltdOptionsPhaseLimit);

        List<UserOption> actualOptions = fieldOptions.getOptions();

        List<String> firstPhaseOptions = expectedOptions.subList(0,
                Math.min(expectedOptions.size(), fieldParams.getFirstPhaseLimit()));

        List<String> secondPhaseOptions = expectedOptions.subList(
                Math.min(expectedOptions.size(), fieldParams.getFirstPhaseLimit()) /*start index*/,
                Math.min(expectedOptions.size(), fieldParams.getFirstPhaseLimit() + fieldParams.getNextPhaseLimit()) /*End index*/);

        compare(firstPhaseOptions, actualOptions);

        if (secondPhaseOptions.isEmpty()) {
            Assertions.assertNull(fieldOptions.getOptionsDigest());
        } else {
            Assertions.assertNotNull(fieldOptions.getOptionsDigest());
            // Stores the digest on the shared fieldParams object so the second call continues from
            // the first page; it stays set after the test.
            fieldParams.setPrevOptionsDigest(fieldOptions.getOptionsDigest());

            fieldOptions = (UserFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST)
                    .getLimitedFieldOptions(fieldParams, ltdOptionsPhaseLimit);

            actualOptions = fieldOptions.getOptions();

            compare(secondPhaseOptions, actualOptions);
            Assertions.assertNull(fieldOptions.getOptionsDigest());
        }
    }

    /**
     * Sizes are asserted first, which keeps the paired iteration below in range. Values are then
     * compared by display value in order, so a result of the right size in a different order
     * fails.
     */
    private void compare(List<String> exceptedCurrPhaseOptions, List<UserOption> actualOptions) {
        Assertions.assertEquals(exceptedCurrPhaseOptions.size(), actualOptions.size(),
                "Total number of options must be same : " + message);

        Iterator<UserOption> actualValItr = actualOptions.iterator();
        Iterator<String> expectedValItr = exceptedCurrPhaseOptions.iterator();

        String valueCompMessage = "Options value must be same : " + message;

        while (actualValItr.hasNext()) {
            String actualVal = actualValItr.next().getDisplayValue();
            String expectedVal = expectedValItr.next();

            Assertions.assertEquals(expectedVal, actualVal, valueCompMessage);
        }
    }
}
