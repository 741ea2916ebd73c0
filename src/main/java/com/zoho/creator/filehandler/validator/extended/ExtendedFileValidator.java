/*
 * Contract for checking an upload's extension against its content type, rejecting via
 * CreatorCustomException.
 */
package com.zoho.creator.filehandler.validator.extended;

import com.adventnet.appcreator.exceptions.CreatorCustomException;

public interface ExtendedFileValidator {
    void validate(String fileExtension, String fileContentType) throws CreatorCustomException;
}
