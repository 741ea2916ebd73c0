/*
 * Provider the factory picks when the rules file is missing or empty. Every field of either type
 * gets the shared no-op validator, so nothing is rejected.
 */
package com.zoho.creator.filehandler.validator.extended;

import com.zoho.creator.filehandler.validator.extended.type.DummyValidator;

class DummyValidatorProvider implements FileValidatorProvider {
    @Override
    public ExtendedFileValidator getFileUploadFieldTypeValidator(String fieldLinkName) {
        return DummyValidator.getInstance();
    }

    @Override
    public ExtendedFileValidator getImageUploadFieldTypeValidator(String fieldLinkName) {
        return DummyValidator.getInstance();
    }
}
