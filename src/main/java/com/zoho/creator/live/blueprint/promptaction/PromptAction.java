/*
 * Base type for prompt actions. getInstance picks the subclass from the access type, and
 * setConfiguration copies the record id and link names from a key-typed map. Subclasses store
 * their validation outcome for isValidationPassed.
 */
package com.zoho.creator.live.blueprint.promptaction;

import com.zoho.creator.live.util.LiveUtil;

import java.util.HashMap;

public class PromptAction {

    public static enum CONFIGURATION_TYPE {
        RECORD_LINK_ID, ACTION_FORM_LINKNAME, TRANSITION_LINKNAME, BLUEPRINT_LINKNAME, BASE_REPORT_LINKNAME, FORM_ACCESS_TYPE;
    }

    protected Long recLinkId;
    protected String baseReportLinkName;
    protected String actionFormLinkName;
    protected LiveUtil.AccessType accessType;
    /**
     * Starts false, so an action that was never validated reads as failed.
     */
    protected Boolean isValidationPassed = false;

    protected PromptAction(LiveUtil.AccessType accessType) {
        this.accessType = accessType;
    }

    protected void setValidationPassed(Boolean validationPassed) {
        isValidationPassed = validationPassed;
    }

    /**
     * Both blueprint during access types, add and edit, produce a BlueprintDuringAction; any other
     * access type returns null.
     */
    public static PromptAction getInstance(LiveUtil.AccessType accessType) {
        switch (accessType) {
            case BLUEPRINT_DURING_ADD:
            case BLUEPRINT_DURING_EDIT:
                return new BlueprintDuringAction(accessType);
            default:
                return null;
        }
    }

    public void setConfiguration(HashMap<CONFIGURATION_TYPE, Object> configMap) {
        // The casts throw ClassCastException if a key holds a value of the wrong type; absent keys
        // give null.
        recLinkId = (Long) configMap.get(CONFIGURATION_TYPE.RECORD_LINK_ID);
        baseReportLinkName = (String) configMap.get(CONFIGURATION_TYPE.BASE_REPORT_LINKNAME);
        actionFormLinkName = (String) configMap.get(CONFIGURATION_TYPE.ACTION_FORM_LINKNAME);
    }

    public Boolean isValidationPassed() {
        return isValidationPassed;
    }

}
