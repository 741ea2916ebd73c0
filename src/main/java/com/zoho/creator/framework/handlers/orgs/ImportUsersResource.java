/*
 * Imports users from an uploaded file for a caller whose primary email is verified, or else fails
 * with custom code "807". The file is parsed as a spreadsheet when its detected content type
 * matches one of five types; otherwise its extension selects the csv, tsv or vcf parser. Only 1 to
 * 100 parsed entries are accepted. Standalone orgs import the list directly. Other orgs create the
 * users under the bundle org id or the space id, then add them as members of the "creator" app
 * account. ResourceException codes "405" and "400" become custom codes "801" and "803"; other
 * failures become a general error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.UsersResourceUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.AppAccountMemberIntegrator;
import com.zoho.creator.iengine.integrator.directory.ImportUserIntegrator;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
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
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ImportUsersResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(UsersResource.class.getName());

    /**
     * Returns an empty WriteResourceObject on success, or null when the org import creates no
     * users.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            if (CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified()) {
                UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("uploadFile");
                String fileName = uploadedFileItem.getFileName();
                String fileContentType = uploadedFileItem.getDetectedContentType();
                // Takes the text after the last dot, lowercased with Locale.ROOT, so "Users.CSV"
                // gives "csv"; a name with no dot gives the whole name, since lastIndexOf returns
                // -1 and -1 + 1 is 0.
                String fileExtn = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
                // The list starts empty, so an unsupported extension leaves zero entries and ends
                // in the "no valid entries" error.
                List<ImportUserBean> importUserList = new ArrayList<>();
                // The content type is checked before the extension, so a matching spreadsheet type
                // goes to the xls parser whatever the file name says.
                if (fileContentType.equals("application/msoffice") || fileContentType.equals("application/zip") || fileContentType.equals("application/ooxml") || fileContentType.equals("application/x-ooxml") || fileContentType.equals("application/x-msoffice")) {
                    importUserList = UsersResourceAPI.importUsersFromXlsFile(uploadedFileItem.getUploadedFile(), uploadedFileItem.getFieldName());
                } else {
                    // csv and tsv use the same parser; the extension is passed so it knows which
                    // format it has.
                    if (fileExtn.equals("csv")) {
                        importUserList = UsersResourceAPI.importUsersFromCsvOrTsvFile(uploadedFileItem.getUploadedFile(), uploadedFileItem.getFieldName(), fileExtn);
                    } else if (fileExtn.equals("tsv")) {
                        importUserList = UsersResourceAPI.importUsersFromCsvOrTsvFile(uploadedFileItem.getUploadedFile(), uploadedFileItem.getFieldName(), fileExtn);
                    } else if (fileExtn.equals("vcf")) {
                        importUserList = UsersResourceAPI.importUsersFromVCFFile(uploadedFileItem.getUploadedFile(), uploadedFileItem.getFieldName());
                    }
                }
                ImportUserIntegrator importUserIntegrator = ImportUserIntegrator.getInstance();
                // For example, 101 entries are rejected, 100 are accepted, and 0 are rejected with
                // a different message.
                if (importUserList.size() > 100) {
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    icrestException.setCustomErrorMessage("File contains more than 100 Entries");
                    throw icrestException;
                } else if (importUserList.size() <= 0) {
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    icrestException.setCustomErrorMessage("File does not contain any Valid Entries");
                    throw icrestException;
                } else if (importUserList.size() > 0 && importUserList.size() <= 100) {
                    String spaceId = AppCreatorUtil.getZohoSpaceId().toString();
                    OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType();
                    // Standalone orgs import through UsersResourceUtil and return at once,
                    // skipping user creation by org id and app-account membership.
                    if (OrgConstants.CreatorOrgType.STANDALONE.equals(creatorOrgType)) {
                        UsersResourceUtil.importUsers(importUserList);
                        WriteResourceObject wro = new WriteResourceObject(uri);
                        return wro;
                    }
                    String orgId;
                    // Bundle orgs create users under the bundle's org id; every other
                    // non-standalone org uses the space id.
                    if (OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType())) {
                        orgId = String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId());
                    } else {
                        orgId = spaceId;
                    }
                    // The current user's id is passed as the creator of the imported users; the
                    // result lists the users actually created.
                    List<UserBean> importUserIds = importUserIntegrator.createAll(orgId, importUserList, String.valueOf(CreatorIAMUtil.getCurrentZuid()), true);

                    // If no users were created, the method returns null rather than raising an
                    // error.
                    if (importUserIds == null || importUserIds.isEmpty()) {
                        return null;
                    }
                    List<AppAccountMemberBean> appAccountMembers = new ArrayList<>();
                    // Each created user becomes a member bean that carries only its user id.
                    for (UserBean userId : importUserIds) {
                        AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
                        appAccountMember.setUserId(String.valueOf(userId.getUserId()));
                        appAccountMembers.add(appAccountMember);
                    }
                    Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
                    // The members are patched into the org's app account stored under the key
                    // "creator".
                    AppAccountMemberIntegrator.getInstance().patchAll(orgId, appAccounts.get("creator"), appAccountMembers);
                    WriteResourceObject wro = new WriteResourceObject(uri);
                    return wro;
                } else if(importUserList.size() != 0) {
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    icrestException.setCustomErrorCode("803");
                    icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
                    throw icrestException;
                } else {
                    LOGGER.log(Level.SEVERE, " Error Occured in UsersResourceAPI ");
                    ICRESTCustomException.throwGeneralError();
                    return null;
                }
            } else {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("807");
                icrestException.setCustomErrorMessage("Primary Email Unverified. Please confirm your account.");
                throw icrestException;
            }
        }catch (ResourceException e) {
            LOGGER.log(Level.SEVERE, " RE - Error Occured in Import Users ",e);
            if(e.getErrorCode().equals(String.valueOf(405))) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("801");
                icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
                throw icrestException;
            }
            else if(e.getErrorCode().equals(String.valueOf(400))) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("803");
                icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
                throw icrestException;
            }
            else {
                ICRESTCustomException.throwGeneralError();
                return  null;
            }

        }  catch(ICRESTException e) {
            LOGGER.log(Level.SEVERE, " Error Occured in Import Users ",e);
            throw e;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, " Error Occured in Import Users ",e);
            ICRESTCustomException.throwGeneralError();
            return  null;
        }
    }

}
