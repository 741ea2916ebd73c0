/*
 * Manages the logo of the service organisation named in the URI's parent identifier, stored
 * through IAM under the ZBSMSORG org type. Uploading and deleting first require the current user
 * to be a super admin and report custom code 841 otherwise; reading reports whether a logo exists
 * and, if so, a URL to fetch it. Upload reads the uploaded file fully into memory with getAsBytes
 * before sending it to IAM, and both a missing file and IAM error Z101 are reported as custom code
 * 891.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.resource.util.RESTUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OrgsLogoResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(OrgsLogoResource.class.getName());
	public static final String LOGO_URL="logo_url";
	public static final String LOGO_EXISTS="logo_exists";
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		InputStream is = null;
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			MetaManagerBeanImpl.getInstance();
			if(!ZCAccountUsers.getInstance().isSuperAdmin(user.getZUID(), true)){
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("841");
				icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
				throw icrestException;
			}
			// The request must carry an uploadFile item; without it nothing is read and 891 is
			// returned as an invalid file.
			if (resourceObject == null || !resourceObject.has("uploadFile")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("891");
				icrestException.setCustomErrorMessage("Not a valid file");
				throw icrestException;
			}
			UploadedFileItem uploadedFileItem = (UploadedFileItem)resourceObject.get("uploadFile");
			is = new FileInputStream(uploadedFileItem.getUploadedFile());
			// getAsBytes closes the stream itself, and the finally block below closes it again
			// through safeClose.
			byte[] bytes = getAsBytes(is);
			Long orgId = Long.valueOf(restURI.getParentIdentifier().toString());
			// The upload result decides the reply: true returns a write resource with a success
			// message, false sets a failure message and falls through to return null.
			boolean isUploaded = IAMProxy.getInstance().uploadServiceOrgLogo(AccountsConstants.OrgType.ZBSMSORG.getType(), orgId, bytes);
			if(isUploaded){
				restURI.getRESTRepresentation().setMessage("Logo added successfully!");
				return new WriteResourceObject(restURI);	
			}
			else{
				restURI.getRESTRepresentation().setMessage("Logo addition failed!");
			}
		}
		catch (IAMException e) {
			LOGGER.log(Level.SEVERE, "IAM Exception Error Code {0}", e.getErrorCode());
			// IAM error Z101 is reported to the client as an invalid file rather than a general
			// error.
			if(e.getErrorCode().equals("Z101")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("891");
				icrestException.setCustomErrorMessage("Not a valid file");
				throw icrestException;
			}
			ICRESTCustomException.throwGeneralError();
		}
		catch (ICRESTException e){
			LOGGER.log(Level.SEVERE, "Error occured while uploading OrgDetails ", e);
			throw e;
		}
		catch (Exception e){
			LOGGER.log(Level.SEVERE, "Error occured while uploading OrgDetails ", e);
			ICRESTCustomException.throwGeneralError();
		}
		finally {
			RESTUtil.safeClose(is);
		}
		return null;
	}
	
	public static byte[] getAsBytes(InputStream in) throws IOException {
	    ByteArrayOutputStream bout = new ByteArrayOutputStream();
	    try {
		    // Reads in 64 KiB chunks, writing only the bytesRead actually filled, so a short final
		    // read adds no stale bytes.
		    byte[] array = new byte[65536];
		    int bytesRead; 
		    while ((bytesRead = in.read(array)) != -1) {
	           bout.write(array, 0, bytesRead);
	        }
		    return bout.toByteArray();
	    } finally {
	        RESTUtil.safeClose(bout);
		    RESTUtil.safeClose(in);
	    }
	}
	
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
	 try {
		List<ResourceObject> resultObjList = new ArrayList<>();
		String orgId = (String)uri.getParentIdentifier();
		JSONObject resultJSON = new JSONObject();
		// The logo URL is added only when IAM reports a logo, so logo_url is absent rather than
		// empty when none exists.
		boolean isExists = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgLogoExist(AccountsConstants.OrgType.ZBSMSORG.getType(), Long.valueOf(orgId));
		resultJSON.put(LOGO_EXISTS, isExists);
		if(isExists) {
			String sourceUrl = getLogoSourceURL(orgId);
			resultJSON.put(LOGO_URL, sourceUrl);
		}
		resultObjList.add(new DefaultResourceObject(resultJSON));
		return resultObjList;
	 } catch (Exception e) {
		LOGGER.log(Level.SEVERE, "Error occured while fetching Org Logo ", e);
		ICRESTCustomException.throwGeneralError();
	 }
	 return null;
	}

	 public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
		 Long orgId = Long.valueOf(uri.getParentIdentifier().toString());
		 try{
			 CreatorUser user = CreatorIAMUtil.getCurrentUser();
			 MetaManagerBeanImpl.getInstance();
			 if(!ZCAccountUsers.getInstance().isSuperAdmin(user.getZUID(), true)){
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode("841");
					icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
					throw icrestException;
				}
			 // When IAM reports that nothing was deleted, control drops through to the failure
			 // message and a false result.
			 if (IAMProxy.getInstance().getServiceOrgAPI().deleteServiceOrgLogo(AccountsConstants.OrgType.ZBSMSORG.getType(), orgId)) {
				 uri.getRESTRepresentation().setMessage("Logo deleted successfully!");
				 return true;
			 }
		 } catch (ICRESTException e) {
				LOGGER.log(Level.SEVERE, "Error occured while uploading OrgDetails ", e);
				throw e;
		 } catch (Exception e) {
			 LOGGER.log(Level.SEVERE, "Error occured while deleting Org Logo ", e);
			 ICRESTCustomException.throwGeneralError();
		 }
		 uri.getRESTRepresentation().setMessage("Logo deletion failed!");
		 return false;
	 }

	 public static String getLogoSourceURL(String orgId) {
		 // The server URL is chosen by whether the current request is secure, and the current time
		 // is appended as nocache so each call yields a distinct URL.
		 String sourceUrl = IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?ot="+ AccountsConstants.OrgType.ZBSMSORG.getType()+"&ID=" + orgId +
					"&t=serviceorg&nocache="+System.currentTimeMillis();
		 return sourceUrl;
	 }
}
