/*
 * Holds the flow names that decide which validation methods run. It also holds the set of flows in
 * which a failed check's FormValidationException is routed to ErrorHandlerRegistry under the DS
 * key instead of being rethrown directly.
 */
package com.zoho.creator.form.edit.validation;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FlowConstants
{
    /**
     * Flow names are compared case-insensitively against FormValidation annotations, but dsFlows
     * membership is an exact, case-sensitive HashSet match.
     */
    public static final String COMMON                   = "COMMON";
    public static final String APP_IDE                  = "APP_IDE";
    public static final String ADLM_PUBLISH             = "ADLM_PUBLISH";
    public static final String PATCH_PUBLISH            = "PATCH_PUBLISH";
    public static final String FORM_DUPLICATION         = "FORM_DUPLICATION";
    public static final String APP_DUPLICATION          = "APP_DUPLICATION";
    public static final String IMPORT_DS                = "IMPORT_DS";
    public static final String APP_RESTORE              = "APP_RESTORE";
    public static final String SANDBOX_CREATION         = "SANDBOX_CREATION";
    public static final String GALLERY_APP_CREATION     = "GALLERY_APP_CREATION";
    public static final String MARKETPLACE_CREATION     = "MARKETPLACE_CREATION";
    public static final String DEVELOPER_CLIENT_CREATION= "DEVELOPER_CLIENT_CREATION";
    public static final String PLATFORM_CREATION        = "PLATFORM_CREATION";
    public static final String PLATFORM_CLIENT_PUBLISH  = "PLATFORM_CLIENT_PUBLISH";
    public static final String DS						= "DS";
    public static final String BUILDER					= "BUILDER";

    /**
     * Holds every constant here except COMMON and BUILDER. FlowManager only ever returns COMMON or
     * a member of this set.
     */
    public static Set<String> dsFlows = new HashSet<>();

    static 
    {
        dsFlows.add(APP_IDE);
        dsFlows.add(ADLM_PUBLISH);
        dsFlows.add(PATCH_PUBLISH);
        dsFlows.add(FORM_DUPLICATION);
        dsFlows.add(APP_DUPLICATION);
        dsFlows.add(IMPORT_DS);
        dsFlows.add(APP_RESTORE);
        dsFlows.add(SANDBOX_CREATION);
        dsFlows.add(GALLERY_APP_CREATION);
        dsFlows.add(MARKETPLACE_CREATION);
        dsFlows.add(DEVELOPER_CLIENT_CREATION);
        dsFlows.add(PLATFORM_CREATION);
        dsFlows.add(PLATFORM_CLIENT_PUBLISH);
        dsFlows.add(DS);
        // The set is wrapped after it is filled, so any later add or remove on it throws
        // UnsupportedOperationException.
        dsFlows = Collections.unmodifiableSet(dsFlows);
    }
}
