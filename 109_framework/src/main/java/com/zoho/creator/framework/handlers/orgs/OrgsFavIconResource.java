/*
 * Handles REST requests to upload, read and delete the current organization's favicon, choosing
 * storage by the org type taken from AppScriptUtil.currentOrg. Standalone orgs keep the file in
 * the Creator file store and record its name in the FAV_ICON column of the UserSettings table;
 * every other type goes through IAMProxy service-org favicon calls. create and deleteAll both
 * reject callers who are not super admins before touching storage, while fetchAll does no such
 * check. fetchAll relies on getFaviconUrl, which rebuilds a URL from whichever store applies and
 * returns an empty string when no favicon is found.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.OrgConstants;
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
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class OrgsFavIconResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(OrgsFavIconResource.class.getName());

	/**
	 * These values equal the literal keys that fetchAll writes into its result JSON.
	 */
	public static final String FAVICON_URL="favicon_url";
	public static final String FAVICON_EXISTS="favicon_exists";

	/**
	 * Returns a WriteResourceObject on success and null when the IAM upload reports false;
	 * failures surface as ICRESTException with a custom code.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		InputStream is = null;
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			MetaManagerBeanImpl.getInstance();
			// The admin check comes first, so an unauthorized caller gets error 841 before the
			// uploaded file is opened.
			if(!ZCAccountUsers.getInstance().isSuperAdmin(Long.valueOf(user.getZuid()),true))
			{
				ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("841");
				icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
				throw icrestException;
			}
			// A null body or one without an uploadFile entry is rejected with error 803.
			if(resourceObject == null || !resourceObject.has("uploadFile")) {
				// uploaded file is missing
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("803");
				icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
				throw icrestException;
			}
			UploadedFileItem uploadedFileItem=(UploadedFileItem)resourceObject.get("uploadFile");
			is = new FileInputStream(uploadedFileItem.getUploadedFile());
			// getAsBytes closes the stream itself; the finally block's close still covers failures
			// that happen before this call.
			byte[] bytes = getAsBytes(is);
			Long spaceId=AppCreatorUtil.getZohoSpaceId();
			OrgConstants.CreatorOrgType creatorOrgType=AppScriptUtil.currentOrg.get().getCreatorOrgType();
			// For CREATOR_BUNDLE the IAM id is the bundle org id; every other type uses the space
			// id, e.g. a ZOHOONE_BUNDLE org in space 500 sends 500.
			Long orgId=OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(creatorOrgType)?AppScriptUtil.currentOrg.get().getBundleOrgId():spaceId.longValue();
			boolean isUploaded = false;
			// Every type except STANDALONE takes the IAM path, and its boolean result alone
			// decides isUploaded.
			if(!OrgConstants.CreatorOrgType.STANDALONE.equals(creatorOrgType)) {
				isUploaded=IAMProxy.getInstance().uploadServiceOrgFavicon(AccountsConstants.OrgType.ZBSMSORG.getType(), orgId, bytes);
			}
			else {
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
				// The store receives the uploaded file and its original name, and the returned
				// name is what FAV_ICON records.
				String fileName = zcBean.UploadFileToStore(SpaceUtil.getScreenNameFromZid(spaceId),uploadedFileItem.getUploadedFile(),uploadedFileItem.getFileName());
				Persistence persistence = ZohoCreatorUtil.getPersistence();
				SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
				query.addSelectColumn(new Column("UserSettings","USER_ID"));
				query.addSelectColumn(new Column("UserSettings","FAV_ICON"));
				// The query has no criteria, so the first UserSettings row returned is updated;
				// when the table is absent, a new row holding only FAV_ICON is added instead.
				DataObject dobj = persistence.get(query);
				Row usrSettingsRow=null;
				if(dobj.containsTable("UserSettings"))
				{
					usrSettingsRow = dobj.getRow("UserSettings");
					usrSettingsRow.set("FAV_ICON",fileName);
					dobj.updateRow(usrSettingsRow);
				}
				else
				{
					usrSettingsRow = new Row("UserSettings");
					usrSettingsRow.set("FAV_ICON",fileName);
					dobj.addRow(usrSettingsRow);
				}
				persistence.update(dobj);
				isUploaded = true;
			}
		
			// Only the IAM path can reach here with false; the standalone branch sets true once
			// every step has run without an exception.
			if(isUploaded) {
				restURI.getRESTRepresentation().setMessage("Favicon added successfully!");
				return new WriteResourceObject(restURI);
			}
			else {
				restURI.getRESTRepresentation().setMessage("Favicon addition failed!");
				return null;
			}
		} 
		catch (IAMException e) {
			LOGGER.log(Level.SEVERE,"IAM Exception Error Code {0}",e.getErrorCode());
			// IAM error code Z101 is reported as error 891 with "Not a valid file"; any other IAM
			// code becomes the general error.
			if(e.getErrorCode().equals("Z101")) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("891");
				icrestException.setCustomErrorMessage("Not a valid file");
				throw icrestException;
			}
			else {
				ICRESTCustomException.throwGeneralError();
			}
		}
		catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE,"Error occured while uploading Org FavIcon ",e);
			// Rethrown as is so that the 841 and 803 errors reach the client unchanged instead of
			// being replaced by the general error below.
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while uploading Org FavIcon ",e);
			ICRESTCustomException.throwGeneralError();
		}
		finally {
			RESTUtil.safeClose(is);
		}
		// Reached only if throwGeneralError returns instead of throwing.
		return null;
	}
	/**
	 * Copies the whole stream into memory in 64 KiB chunks until read returns -1, so empty input
	 * yields an empty array. Both streams are closed in finally, so the caller's stream is closed
	 * after this returns or fails.
	 */
	public static byte[] getAsBytes(final InputStream in) throws IOException {
        final int CHUNK = 64 * 1024;
     
        final ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            int read;
            byte[] array = new byte[CHUNK];
            while ((read = in.read(array)) != -1) {
                bout.write(array, 0, read);
            }
     
            return bout.toByteArray();
        }
        finally {
            RESTUtil.safeClose(bout);
            RESTUtil.safeClose(in);
        }
    }

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		try {
			List<ResourceObject> resultObjList = new ArrayList<>();
			JSONObject resultJSON = new JSONObject();
			String spaceId=AppCreatorUtil.getZohoSpaceId().toString();
			OrgConstants.CreatorOrgType creatorOrgType=AppScriptUtil.currentOrg.get().getCreatorOrgType();
			// The same id choice as create, but passed as a string: bundle org id for
			// CREATOR_BUNDLE, space id otherwise.
			String orgId=OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(creatorOrgType)?String.valueOf(AppScriptUtil.currentOrg.get().getBundleOrgId()):spaceId;
			String sourceUrl="";
			sourceUrl = OrgsFavIconResource.getFaviconUrl(creatorOrgType, orgId);
			// getFaviconUrl signals "no favicon" with an empty string, so favicon_url is added
			// only when a URL was built.
			boolean isFaviconExist = !StringUtils.isEmpty(sourceUrl);
			resultJSON.put("favicon_exists", isFaviconExist);
			if(isFaviconExist) {
				resultJSON.put("favicon_url", sourceUrl);
			}
			resultObjList.add(new DefaultResourceObject(resultJSON));
			return resultObjList;
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching Org FavIcon ",e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}
	
	@Override
	public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			MetaManagerBeanImpl.getInstance();
			if(!ZCAccountUsers.getInstance().isSuperAdmin(Long.valueOf(user.getZuid()),true))
			{
				ICRESTException icrestException=new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("841");
				icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
				throw icrestException;
			}
			Long spaceId=AppCreatorUtil.getZohoSpaceId();
			OrgConstants.CreatorOrgType creatorOrgType=AppScriptUtil.currentOrg.get().getCreatorOrgType();
			Long orgId=OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(creatorOrgType)?AppScriptUtil.currentOrg.get().getBundleOrgId():spaceId.longValue();
			boolean favIconDeleted = false;
			// Non-standalone orgs delete through the IAM service-org API with the same id rule as
			// create.
			if(!creatorOrgType.equals(OrgConstants.CreatorOrgType.STANDALONE)) {
				favIconDeleted = IAMProxy.getInstance().getServiceOrgAPI().deleteServiceOrgFavicon(AccountsConstants.OrgType.ZBSMSORG.getType(), orgId);
			}
			else {
				Persistence persistence = ZohoCreatorUtil.getPersistence();
				SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
				query.addSelectColumn(new Column("UserSettings","USER_ID"));
				query.addSelectColumn(new Column("UserSettings","FAV_ICON"));
				DataObject dobj = persistence.get(query);
				// Like create, this works on the first UserSettings row; with no row nothing is
				// changed and the method reports failure.
				Row usrSettingsRow = dobj.getRow("UserSettings");
				if(usrSettingsRow != null) {
				// FAV_ICON holds the stored file name, and the file API path is that name prefixed
				// with "/".
				String filePath = "/"+usrSettingsRow.getString("FAV_ICON");
				if(CreatorFileAPI.getInstance().doesFileExist(filePath))
				{
					favIconDeleted = CreatorFileAPI.getInstance().deleteFile(filePath);
				}
				// The column is cleared even when no file existed, so a missing file leaves
				// FAV_ICON empty but still returns false.
				usrSettingsRow.set("FAV_ICON", null);
				dobj.updateRow(usrSettingsRow);
				persistence.update(dobj);
				}
			}

			if(favIconDeleted) {
				uri.getRESTRepresentation().setMessage("Favicon deleted successfully!");
				return true;
			}
		} 
		catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE,"Error occured while uploading Org FavIcon ",e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while uploading Org FavIcon ",e);
			ICRESTCustomException.throwGeneralError();
		}
		// Reached when the deletion returned false or when throwGeneralError returns instead of
		// throwing.
		uri.getRESTRepresentation().setMessage("Favicon deletion failed!");
		return false;
	}
	
	/**
	 * Builds a URL per org type and returns an empty string when no favicon exists; an org type
	 * without a case also yields an empty string.
	 */
	public static String getFaviconUrl(OrgConstants.CreatorOrgType creatorOrgType, String orgId) throws Exception {
		String faviconUrl = "" ;
		boolean isFaviconExists=false;
		switch(creatorOrgType) {
			case CREATOR_BUNDLE: {
				isFaviconExists = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgFaviconExist(AccountsConstants.OrgType.ZBSMSORG.getType(), Long.parseLong(orgId));
				// The nocache parameter carries the current time in milliseconds, so each call
				// yields a different URL.
				faviconUrl = isFaviconExists ? IAMIntegrator.getProfileServerURL()+"/file?ot="+AccountsConstants.OrgType.ZBSMSORG.getType()+"&ID="+orgId+"&t=serviceorg&fs=favicon&nocache="+System.currentTimeMillis() : "";
				break;
			} 
			case ZOHOONE_BUNDLE: {
				// orgId here is the space id that fetchAll passes, which is mapped to the bundle
				// org id before the app-account lookup with org type ONE.
				Long bundleOrgId=SpaceUtil.getBundleOrgId(Long.parseLong(orgId));
				isFaviconExists =  IAMProxy.getInstance().getAppAccountVOAPI().isAppAccountFaviconExist(AccountsConstants.OrgType.ONE.getType(), bundleOrgId);
				faviconUrl = isFaviconExists ? IAMIntegrator.getProfileServerURL()+"/file?ot="+AccountsConstants.OrgType.ONE.getType()+"&fs=favicon&t=appaccount&ID="+bundleOrgId+"&nocache="+System.currentTimeMillis() : "";
				break;
			} 
			case STANDALONE: {
				// For STANDALONE, orgId is the space id and forms part of the download path. For
				// example, space 500 with FAV_ICON "a.ico" ends in
				// "/userhome/500/setup/companydetails/downloadLogo?filepath=/a.ico".
				String serverUrl = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest())+"/userhome/"+orgId+"/setup/companydetails/downloadLogo?filepath=/";
				SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
				query.addSelectColumn(new Column("UserSettings","FAV_ICON"));
				try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(query)) {
					while(ds.next()){
						// Each row overwrites faviconUrl, so the last row read decides the result,
						// and a null FAV_ICON resets it to empty.
						faviconUrl = Objects.nonNull(ds.getValue("FAV_ICON")) ? serverUrl+ds.getValue("FAV_ICON"):"";
					}
				}
				break;
			} 
		}
		return faviconUrl ;
	}

}
