/*
 * Parses an uploaded customer file for preview without importing anything.
 * PortalUserImportFileParser returns the emails it found along with flags for invalid and
 * duplicate entries. The email count must be between 1 and 500, and the emails and flags are
 * returned as custom properties on the result. Size, empty and parser errors are matched by
 * message text and mapped to specific ICREST error codes.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.portal.parser.PortalUserImportFileParser;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.v4.runtime.misc.Triple;

public class PreviewImportResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(PreviewImportResource.class.getName());

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

		try {
			Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));

			// uploadFile is read from the request as an UploadedFileItem and handed to the parser
			// without a null check here.
			UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("uploadFile");

			// In the triple, a holds the emails, b tells whether invalid entries were seen, and c
			// tells whether duplicates were seen.
			Triple<List<String>, Boolean, Boolean> result = PortalUserImportFileParser.getInstance().parse(uploadedFileItem);
			List<String> emailsToAdd = result.a;

			// Exactly 500 emails pass and 501 fail; the size test runs before the empty test, and
			// both messages must match the strings compared in the UserException catch below.
			if (emailsToAdd.size() > 500) {
				throw new UserException("File contains more than 500 Entries");
			}
			if (emailsToAdd.isEmpty()) {
				throw new UserException("No valid email addresses found.");
			}

			boolean isInvalidEntriesPresent = (boolean) result.b;
			boolean isDuplicateEntriesPresent = (boolean) result.c;

			WriteResourceObject wro = new WriteResourceObject(uri, appId);

			// Emails are joined with commas, so two addresses e1 and e2 become the text "e1,e2".
			wro.addCustomProperty("emailsToAdd", String.join(",", emailsToAdd));
			wro.addCustomProperty("isInvalidEntriesPresent", isInvalidEntriesPresent);
			wro.addCustomProperty("isDuplicateEntriesPresent", isDuplicateEntriesPresent);

			return wro;

		} catch (NullPointerException exception) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_FILE);
			icrestException.setCustomErrorMessage("Empty file");
			throw icrestException;
		} catch (UserException userException) {
			// Messages are compared exactly; the file-type message is not thrown in this method,
			// so it can only come from the parse call. Unmatched messages are logged and become
			// GENERAL_ERROR.
			if (userException.getMessage().equals("File contains more than 500 Entries")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.FILE_SIZE_MORE_THAN_ALLOWED);
				icrestException.setCustomErrorMessage("File contains more than 500 Entries");
				throw icrestException;
			} else if (userException.getMessage().equals("No valid email addresses found.")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_FILE);
				icrestException.setCustomErrorMessage("No valid email addresses found.");
				throw icrestException;
			} else if (userException.getMessage().equals("Invalid File Type given")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_FILE);
				icrestException.setCustomErrorMessage("Invalid File Type given");
				throw icrestException;
			} else {
				LOGGER.log(Level.SEVERE, "Exception while importing customers ", userException);
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
				throw icrestException;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while importing customers ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
			throw icrestException;
		}
	}

}
