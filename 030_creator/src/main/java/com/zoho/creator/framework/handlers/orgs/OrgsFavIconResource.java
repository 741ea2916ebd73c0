/*
 * Manages an organization's favicon through IAMProxy for the directory org type. create uploads an
 * image file, fetchAll reports whether a favicon exists along with its download URL, and deleteAll
 * removes it. create and deleteAll first require the current user to be a super admin and
 * otherwise fail with code 841; fetchAll has no such check. The org id comes from the parent
 * identifier of the REST URI, and getFaviconSourceURL builds the URL that fetchAll returns.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OrgsFavIconResource extends com.zoho.iam.rest.ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(OrgsFavIconResource.class.getName());
    public static final String FAVICON_URL = "favicon_url";
    public static final String FAVICON_EXISTS = "favicon_exists";
    
    /**
     * The upload must arrive under the uploadFile key; without it the request fails with code 803.
     * The file is read fully into memory and handed to the upload call. If that call returns
     * false, a failure message is set and control falls through to return null instead of
     * throwing.
     */
    @Override
    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
        InputStream is = null;
        try {
            CreatorUser user = com.adventnet.appcreator.util.CreatorIAMUtil.getCurrentUser();
            MetaManagerBeanImpl.getInstance();
            if (!ZCAccountUsers.getInstance().isSuperAdmin(user.getZUID(),true)) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("841");
                icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
                throw icrestException;
            }
            if (resourceObject != null && resourceObject.has("uploadFile")) {
                UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("uploadFile");
                is = new java.io.FileInputStream(uploadedFileItem.getUploadedFile());
                byte[]bytes = getAsBytes(is);
                Long orgId = Long.valueOf(restURI.getParentIdentifier().toString());
                boolean isUploaded =com.adventnet.iam.IAMProxy.getInstance().uploadServiceOrgFavicon(AccountsConstants.OrgType.DIRECTORYSORG.getType(), orgId, bytes);
                if (isUploaded) {
                    restURI.getRESTRepresentation().setMessage("Favicon added successfully!");
                    return new com.zoho.iam.rest.representation.WriteResourceObject(restURI);
                }
                restURI.getRESTRepresentation().setMessage("Favicon addition failed!");
            }
            else {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("803");
                icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
                throw icrestException;
            }
        }
        catch (com.adventnet.iam.IAMException e) {
        		LOGGER.log(Level.SEVERE, "IAM Exception Error Code {0}",e.getErrorCode());
	        	if (e.getErrorCode().equals("Z101")) {
	        		ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
	        		icrestException.setCustomErrorCode("891");
	                icrestException.setCustomErrorMessage("Not a valid file");
	                throw icrestException;
	        	}
	        	else {
	        		com.zoho.creator.framework.ICRESTCustomException.throwGeneralError();
	        	}
        }
        catch (ICRESTException e) {
            LOGGER.log(Level.SEVERE, "Error occured while uploading Org FavIcon ", e);
            throw e;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occured while uploading Org FavIcon ", e);
            com.zoho.creator.framework.ICRESTCustomException.throwGeneralError();
        }
        finally {
            com.zoho.resource.util.RESTUtil.safeClose(is);
        }
        return null;
    }
    
    /**
     * Reads the stream to its end in 64 KiB chunks and returns every byte read; an empty stream
     * yields an empty array. The output buffer and the input stream are both closed in the finally
     * block, so callers must not reuse the stream afterward.
     */
    public static byte[ ]getAsBytes(InputStream in) throws IOException
    {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            byte[ ] array = new byte[65536]; 
            int bytesRead;
            // read may return fewer bytes than the buffer holds, so only the first bytesRead bytes
            // of each chunk are written.
            while ((bytesRead = in.read(array)) != -1) {
                bout.write(array, 0, bytesRead);
            }
            return bout.toByteArray();
        }
        finally {
            com.zoho.resource.util.RESTUtil.safeClose(bout);
            com.zoho.resource.util.RESTUtil.safeClose(in);
        }
    }
    
    /**
     * Returns one object with favicon_exists, and adds favicon_url only when a favicon exists. The
     * parent identifier is cast to String and parsed as a Long; a non-numeric id throws, which is
     * logged and becomes the general error.
     */
    @Override
    public java.util.List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        try {
            String orgId = (String) uri.getParentIdentifier();
            List<ResourceObject> resultObjList = new ArrayList();
            JSONObject resultJSON = new JSONObject();
            boolean isExists = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgFaviconExist(AccountsConstants.OrgType.DIRECTORYSORG.getType(), Long.valueOf(orgId));
            resultJSON.put(FAVICON_EXISTS,isExists);
            if (isExists) {
                String sourceUrl = getFaviconSourceURL(orgId);
                resultJSON.put(FAVICON_URL,sourceUrl);
            }
            resultObjList.add(new com.zoho.iam.rest.representation.DefaultResourceObject(resultJSON));
            return resultObjList;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching Org FavIcon ", e);
            com.zoho.creator.framework.ICRESTCustomException.throwGeneralError();
        }
        return null;
    }
    
    /**
     * Returns true with a success message only when IAM reports the deletion. A false result falls
     * out of the try and returns false with a failure message. The org id is parsed before the
     * try, so a non-numeric id raises NumberFormatException without the general-error handling.
     */
    @Override
    public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
        Long orgId = Long.valueOf(uri.getParentIdentifier().toString());
        try {
            CreatorUser user = com.adventnet.appcreator.util.CreatorIAMUtil.getCurrentUser();
            MetaManagerBeanImpl.getInstance();
            if (!ZCAccountUsers.getInstance().isSuperAdmin(user.getZUID(),true)) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("841");
                icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
                throw icrestException;
            }
            boolean isDeleted = IAMProxy.getInstance().getServiceOrgAPI().deleteServiceOrgFavicon(AccountsConstants.OrgType.DIRECTORYSORG.getType(),orgId);
            if(isDeleted) {
                uri.getRESTRepresentation().setMessage("Favicon deleted successfully!");
                return true;
            }
        }
        catch (ICRESTException e) {
            LOGGER.log(Level.SEVERE, "Error occured while uploading Org FavIcon ", e);
            throw e;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occured while uploading Org FavIcon ", e);
            com.zoho.creator.framework.ICRESTCustomException.throwGeneralError();
        }	
        uri.getRESTRepresentation().setMessage("Favicon deletion failed!");
        return false;
    }
    
    /**
     * Builds the file URL for the org's favicon on the contacts server, passing whether the
     * current request is secure to getContactsServerURL, so a current request must exist. Example:
     * org id 42 gives a URL ending in ID=42&t=serviceorg&fs=favicon.
     */
    public static String getFaviconSourceURL(String orgId) {
        String sourceUrl =  com.adventnet.iam.IAMProxy.getContactsServerURL(com.adventnet.iam.security.SecurityUtil.getCurrentRequest().isSecure()) + "/file?ot=" + AccountsConstants.OrgType.DIRECTORYSORG.getType() + "&ID=" + orgId + "&t=serviceorg&fs=favicon";
        return sourceUrl;
    }
}
