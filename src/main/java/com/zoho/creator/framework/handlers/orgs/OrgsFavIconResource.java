/*
 * Manages the favicon of the service org named by the URI's parent identifier, through IAMProxy
 * calls with org type ZBSMSORG. create and deleteAll require the current user to be a super admin,
 * else they fail with code 841. create reads the uploaded file into memory with getAsBytes and
 * uploads it. fetchAll reports whether a favicon exists and, if so, the URL from
 * getFaviconSourceURL. Success and failure texts are placed on the URI's REST representation
 * message.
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

public class OrgsFavIconResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(OrgsFavIconResource.class.getName());
	
	public static final String FAVICON_URL="favicon_url";
	public static final String FAVICON_EXISTS="favicon_exists";
	
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException
	{
		// Declared outside the try so the finally block can close it on every path; it is still
		// null if authorization or input checks fail.
		InputStream is = null;
		try
		{
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			MetaManagerBeanImpl.getInstance();
			if(!ZCAccountUsers.getInstance().isSuperAdmin(user.getZUID(), true)) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("841");
				icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
				throw icrestException;
			}
			
			// A missing body or a body without the uploadFile key is rejected with code 803 before
			// any file is opened.
			if(resourceObject == null || !resourceObject.has("uploadFile")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("803");
				icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
				throw icrestException;
			}
			
			UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("uploadFile");
			is = new FileInputStream(uploadedFileItem.getUploadedFile());
			byte[] bytes = getAsBytes(is);
			// The parent identifier must parse as a long; otherwise the NumberFormatException is
			// reported as a general error.
			Long orgId = Long.valueOf(restURI.getParentIdentifier().toString());
			boolean isUploaded = IAMProxy.getInstance().uploadServiceOrgFavicon(AccountsConstants.OrgType.ZBSMSORG.getType(), orgId, bytes);
			if(isUploaded) {
				restURI.getRESTRepresentation().setMessage("Favicon added successfully!");
				return new WriteResourceObject(restURI);
			}
			// A false upload result is not an exception: the failure message is set and the method
			// falls through to return null.
			restURI.getRESTRepresentation().setMessage("Favicon addition failed!");
		}
		catch(IAMException e){
			LOGGER.log(Level.SEVERE, "IAM Exception Error Code {0}", e.getErrorCode());
			// IAM error code Z101 maps to custom code 891 "Not a valid file"; every other IAM code
			// becomes a general error.
			if(e.getErrorCode().equals("Z101")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("891");
				icrestException.setCustomErrorMessage("Not a valid file");
				throw icrestException;
			} else {
				ICRESTCustomException.throwGeneralError();
			}
		}
		catch(ICRESTException e) {
			LOGGER.log(Level.SEVERE, "Error occured while uploading Org FavIcon ", e);
			throw e;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while uploading Org FavIcon ", e);
			ICRESTCustomException.throwGeneralError();
		}
		finally {
			RESTUtil.safeClose(is);
		}
		return null;
		
	}
	
	/**
	 * Reads the stream to its end in chunks of 0x10000 (65536) bytes and returns everything read;
	 * an empty stream gives an empty array. The finally block closes both the buffer and the given
	 * input stream.
	 */
	public static byte[] getAsBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try
        {
            byte[] array = new byte[0x10000];
            int bytesRead;
            while ((bytesRead = in.read(array)) != -1) {
                bout.write(array, 0, bytesRead);
            }
            return bout.toByteArray();
        }
        finally
        {
        	RESTUtil.safeClose(bout);
        	RESTUtil.safeClose(in);
        }
    }

	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		
		try {
			String orgId =(String) uri.getParentIdentifier();
			List<ResourceObject> resultObjList = new ArrayList<>();
			JSONObject resultJSON = new JSONObject();
			
			// The existence check runs before any URL is built, so the URL is requested only when
			// a favicon is present.
			boolean isExists = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgFaviconExist(AccountsConstants.OrgType.ZBSMSORG.getType(), Long.valueOf(orgId));
			resultJSON.put(FAVICON_EXISTS, isExists);
			// Example result: {"favicon_exists":false} when none exists; otherwise favicon_url is
			// added as well.
			if(isExists) {
				String sourceUrl = getFaviconSourceURL(orgId);
				resultJSON.put(FAVICON_URL, sourceUrl);
			}
			resultObjList.add(new DefaultResourceObject(resultJSON));
			return resultObjList;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching Org FavIcon ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}
	
	public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
		// Parsed before the try, so a non-numeric parent identifier escapes as
		// NumberFormatException instead of being turned into the general error.
		Long orgId = Long.valueOf(uri.getParentIdentifier().toString());
	try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			MetaManagerBeanImpl.getInstance();
			if(!ZCAccountUsers.getInstance().isSuperAdmin(user.getZUID(), true)) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("841");
				icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
				throw icrestException;
			}
			
			boolean isDeleted = IAMProxy.getInstance().getServiceOrgAPI().deleteServiceOrgFavicon(AccountsConstants.OrgType.ZBSMSORG.getType(), orgId);
			// When deletion reports false, control falls through to the failure message and the
			// method returns false.
			if(isDeleted) {
				uri.getRESTRepresentation().setMessage("Favicon deleted successfully!");
				return true;
			}
		}
	
		catch(ICRESTException e) {
			LOGGER.log(Level.SEVERE, "Error occured while uploading Org FavIcon ", e);
			throw e;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while uploading Org FavIcon ", e);
			ICRESTCustomException.throwGeneralError();
		}
		uri.getRESTRepresentation().setMessage("Favicon deletion failed!");
		return false;
		
	}
	
	public static String getFaviconSourceURL(String orgId) {
		
		// The scheme follows whether the current request is secure, and nocache carries the
		// current time in milliseconds, so each call yields a distinct URL.
		String sourceUrl = IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?ot=" + AccountsConstants.OrgType.ZBSMSORG.getType() + "&ID=" + orgId + "&t=serviceorg&fs=favicon&nocache=" + System.currentTimeMillis();
		return sourceUrl;
	}
}
