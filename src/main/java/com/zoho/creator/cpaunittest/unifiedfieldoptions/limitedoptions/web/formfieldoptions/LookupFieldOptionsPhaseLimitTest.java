/*
 * Checks how many options UnifiedOptionsParams asks for under the WEB phase limit. Without a
 * previous options digest, the count should equal the first-phase limit; with a digest built by
 * FieldOptionsTestUtil, it should equal the next-phase limit. Both tests only build parameter
 * objects and read getRequiredOptionsCount, without calling getLimitedFieldOptions.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions;

import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedOptionsParams;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.FieldOptionsTestUtil;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LookupFieldOptionsPhaseLimitTest
{
    /**
     * Set once by init; both tests read their lookup fields from it.
     */
    private static FieldOptionsApp.LookupFieldsBaseForm lookupFieldsBaseForm;
    
    @BeforeAll
    public static void init() throws Exception 
    {
        lookupFieldsBaseForm = FieldOptionsApp.LookupFieldsBaseForm.getInstance();
    }
    
    @Test
    public void firstPhaseLimitForWEBTest() throws Exception
    {
        // No digest is set, so this stands for a first request.
        FormLookupFieldParams fieldParams = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefMultipleFieldsMSLookup.getId(),new SimpleDataFormatter());
        UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getFirstPhaseLimit(), optionsParams.getRequiredOptionsCount(), "Options count must be same");
    }
    
    
    @Test
    public void nextPhaseLimitForWEBTest() throws Exception
    {
        FormLookupFieldParams fieldParams = new FormLookupFieldParams(lookupFieldsBaseForm.baseRefCurrencyMSLookup.getId(),new SimpleDataFormatter());
        // The digest comes from the helper, built with 200 and no search term. It is set before
        // the UnifiedOptionsParams is built from these params.
        fieldParams.setPrevOptionsDigest(FieldOptionsTestUtil.getOptionsDigestWithOutSearchTerm(200));
        UnifiedOptionsParams optionsParams = new UnifiedOptionsParams(fieldParams, CPAEnums.LimitedOptionsPhaseLimit.WEB);
        // Compares against the enum's own value instead of a literal, so the test keeps up with
        // any change to the WEB limits.
        Assertions.assertEquals(CPAEnums.LimitedOptionsPhaseLimit.WEB.getNextPhaseLimit(), optionsParams.getRequiredOptionsCount(), "Options count must be same");

    }

}
