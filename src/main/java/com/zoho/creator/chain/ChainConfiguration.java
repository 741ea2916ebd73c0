/*
 * Mutable settings bag that tells a form chain how to run. It holds bulk persistence, the
 * validation action, and the approval, on-validate, on-success, geocode and captcha skip switches.
 * CatalogController receives it when ChainController builds a chain.
 */
package com.zoho.creator.chain;

import com.zoho.creator.form.recordmodel.RecordModelEnums;

public class ChainConfiguration {

    /**
     * Every flag starts false, so a fresh instance runs the full, unskipped flow, one record at a
     * time.
     */
    private boolean bulkPersist = false;
    /**
     * ABORT is the default, so validation failures stop processing unless a caller picks another
     * action.
     */
    private RecordModelEnums.ValidateAction validateAction = RecordModelEnums.ValidateAction.ABORT;

    private boolean skipApproval = false;
    private boolean skipOnValidate = false;
    private boolean skipOnSuccess = false;
    private boolean skipGeoCodeGeneration = false;
    private boolean skipCaptchaValidation = false;

    public boolean getSkipOnValidate() {
        return skipOnValidate;
    }

    public void setSkipOnValidate(boolean skipOnValidate) {
        this.skipOnValidate = skipOnValidate;
    }

    public boolean getSkipOnSuccess() {
        return skipOnSuccess;
    }

    public void setSkipOnSuccess(boolean skipOnSuccess) {
        this.skipOnSuccess = skipOnSuccess;
    }

    public boolean getBulkPersist() {
        return bulkPersist;
    }

    public void setBulkPersist(boolean bulkPersist) {
        this.bulkPersist = bulkPersist;
    }

    public RecordModelEnums.ValidateAction getValidateAction() {
        return validateAction;
    }

    public void setValidateAction(RecordModelEnums.ValidateAction validateAction) {
        this.validateAction = validateAction;
    }

    public boolean getSkipApproval() {
        return skipApproval;
    }

    public void setSkipApproval(boolean skipApproval) {
        this.skipApproval = skipApproval;
    }
    
    public boolean getSkipGeoCodeGeneration() {
        return skipGeoCodeGeneration;
    }

    public void setSkipGeoCodeGeneration(boolean skipGeoCodeGeneration) {
        this.skipGeoCodeGeneration = skipGeoCodeGeneration;
    }

    /**
     * This getter uses the "is" prefix while the others use "get", so reflective or bean-based
     * access sees a different property name here.
     */
    public boolean isSkipCaptchaValidation() {
        return skipCaptchaValidation;
    }

    public void setSkipCaptchaValidation(boolean skipCaptchaValidation) {
        this.skipCaptchaValidation = skipCaptchaValidation;
    }
}
