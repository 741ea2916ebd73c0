/*
 * Handler for the BUILDER flow; it returns the exception's message unchanged, with no rethrow.
 */
package com.zoho.creator.form.edit.validation.errorhandler;

import com.zoho.creator.form.edit.validation.FormValidationException;

class BuilderErrorHandler implements FormErrorHandler {
    @Override
    public String getMessage(FormValidationException ex) {
        return ex.getMessage();
    }
}
