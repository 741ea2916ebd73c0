/*
 * Handles a user-import upload for an organization. It first refuses callers whose primary email
 * is unverified, then parses the uploaded spreadsheet, CSV, TSV or VCF file into import beans and
 * allows only 1 to 100 entries. It creates those users in one bulk call and adds each created user
 * as a member of the organization's "creator" app account. Creation-layer ResourceExceptions
 * become ICRESTExceptions with custom codes, ICRESTExceptions are logged and rethrown, and any
 * other failure becomes a general error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.AppAccountMemberIntegrator;
import com.zoho.creator.iengine.integrator.directory.ImportUserIntegrator;
import com.zoho.creator.zohooneapi.UsersResourceAPI;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ImportUsersResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(UsersResource.class.getName());

	/**
	 * The org ID is the URI's parent identifier, and the payload must hold an UploadedFileItem
	 * under "uploadFile". Returns a WriteResourceObject for the same URI on success, or null when
	 * creation returns no users.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

		try {
			// This runs before the upload is read, so an unverified caller gets custom code 807
			// without any parsing.
			if(!CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified()) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("807");
				icrestException.setCustomErrorMessage("Primary Email Unverified. Please confirm your account.");
				throw icrestException;
			}
			String orgId = (String) uri.getParentIdentifier();
			UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("uploadFile");
			String fileName = uploadedFileItem.getFileName();
			String fileContentType = uploadedFileItem.getDetectedContentType();
			// The extension is everything after the last dot. For example, "team.list.csv" gives
			// "csv".
			String fileExtn = fileName.substring(fileName.lastIndexOf(".") + 1);
			List<ImportUserBean> importUserList = new ArrayList<>();
			// The parser is chosen by detected content type first, and the extension is consulted
			// only when the type is none of these. So a ".csv" detected as "application/zip" is
			// parsed as a spreadsheet. Extension matching is case-sensitive: "CSV", or any other
			// extension, leaves the list empty, and the check below then rejects it.
			if ((fileContentType.equals("application/msoffice")) || (fileContentType.equals("application/zip"))
					|| (fileContentType.equals("application/ooxml"))|| (fileContentType.equals("application/x-ooxml"))) {
				importUserList = UsersResourceAPI.importUsersFromXlsFile(uploadedFileItem.getUploadedFile(),uploadedFileItem.getFieldName());
			} else if (fileContentType.equals("application/x-msoffice")) {
				importUserList = UsersResourceAPI.importUsersFromXlsFile(uploadedFileItem.getUploadedFile(),uploadedFileItem.getFieldName());
			} 
			else {
				if (fileExtn.equals("csv")) {
					importUserList = UsersResourceAPI.importUsersFromCsvOrTsvFile(uploadedFileItem.getUploadedFile(),uploadedFileItem.getFieldName(), fileExtn);
				} 
				else if (fileExtn.equals("tsv")) {
					importUserList = UsersResourceAPI.importUsersFromCsvOrTsvFile(uploadedFileItem.getUploadedFile(),uploadedFileItem.getFieldName(), fileExtn);
				} 
				else if (fileExtn.equals("vcf")) {
					importUserList = UsersResourceAPI.importUsersFromVCFFile(uploadedFileItem.getUploadedFile(),uploadedFileItem.getFieldName());
				} 
			}
			ImportUserIntegrator importUserIntegrator =ImportUserIntegrator.getInstance();
			// Both limits are checked before any write, so a 101-entry file creates nobody, and an
			// empty list is refused.
			if(importUserList.size() > 100) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("File contains more than 100 Entries");
				throw icrestException;
			}
			if(importUserList.size() <= 0) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorMessage("File does not contain any Valid Entries");
				throw icrestException;
			}
			if ((importUserList.size() > 0)&&(importUserList.size() <= 100)) {
				// Users are created under the current caller's ZUID. The returned beans carry the
				// new user IDs used for membership below.
				List<UserBean> importUserIds = importUserIntegrator.createAll(orgId,importUserList, String.valueOf(CreatorIAMUtil.getCurrentZuid()),true);
				if (importUserIds != null && !importUserIds.isEmpty()) {
					List<AppAccountMemberBean> appAccountMembers = new ArrayList<>();
					// Each member bean holds only the user ID as a string, e.g. 12345 becomes
					// "12345".
					for(UserBean userId :importUserIds)
					{
					        AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
					        appAccountMember.setUserId(String.valueOf(userId.getUserId()));
					        appAccountMembers.add(appAccountMember);
				     }
					 // App accounts are looked up by name, and only the "creator" entry is
					 // patched. All members are added in one call after every user has been
					 // created.
					 Map<String,AppAccountBean>	appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
					 AppAccountMemberIntegrator.getInstance().patchAll(orgId, appAccounts.get("creator"), appAccountMembers);
				} else {
					return null;
				}
			} else {
				if (importUserList.size() != 0) {

					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode("803");
					icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
					throw icrestException;

				} else {

					LOGGER.log(Level.SEVERE, " Error Occured in UsersResourceAPI ");
					ICRESTCustomException.throwGeneralError();
					return null;
				}
			}
			WriteResourceObject wro = new WriteResourceObject(uri);
			return wro;
		} catch (ResourceException e) {

			LOGGER.log(Level.SEVERE, " RE - Error Occured in Import Users ", e);

			// Error codes are compared as strings: "405" maps to custom code 801, "400" maps to
			// 803, and any other code falls through to the general error. An ICRESTException
			// thrown here leaves the method directly, because the sibling catch blocks below do
			// not catch it.
			if (e.getErrorCode().equals(String.valueOf(405))) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("801");
				icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
				throw icrestException;

			} else {
				if (e.getErrorCode().equals(String.valueOf(400))) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode("803");
					icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
					throw icrestException;
				}
			}
			ICRESTCustomException.throwGeneralError();
			return null;
		}
		catch (ICRESTException e) {
			// Validation exceptions from the try block are logged and rethrown unchanged, so their
			// custom codes and messages reach the client.
			LOGGER.log(Level.SEVERE, " Error Occured in Import Users ", e);
			throw e;
		}
		catch (Exception e) {
			// Any other failure, such as a missing "uploadFile" item, is logged and reported only
			// as a general error.
			LOGGER.log(Level.SEVERE, " Error Occured in Import Users ", e);
			ICRESTCustomException.throwGeneralError();
			return null;
		}
	}
}
