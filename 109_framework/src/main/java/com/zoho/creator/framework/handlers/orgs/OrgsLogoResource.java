/*
 * Uploads, reports and removes the logo of the current org over REST, choosing a storage path by
 * the org type read from AppScriptUtil.currentOrg. Types other than STANDALONE go through IAMProxy
 * service-org logo calls. STANDALONE orgs store the file through ZohoCreatorBean and keep its name
 * in the UserSettings LOGO column. create and deleteAll first reject callers who are not super
 * admins, while fetchAll returns one resource with logo_exists and, when a logo is found, logo_url
 * as built by getCompanyLogoUrl.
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
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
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

public class OrgsLogoResource extends ICRESTResourceHandler
{
  /**
   * Errors from all three handlers are logged here before they are turned into REST errors.
   */
  private static final Logger LOGGER = Logger.getLogger(OrgsLogoResource.class.getName());
  /**
   * JSON key holding the full logo address in the fetchAll response; it is written only when a
   * logo exists.
   */
  public static final String LOGO_URL = "logo_url";
  /**
   * JSON key in the fetchAll response, always written, true exactly when getCompanyLogoUrl
   * returned a non-empty string.
   */
  public static final String LOGO_EXISTS = "logo_exists";
  
	/**
	 * Handles the upload: checks admin rights and the request payload, reads the file, then stores
	 * it by org type and sets a success or failure message on the URI's representation.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
    // Declared outside the try so the finally block can close it on every exit path, including
    // errors thrown before getAsBytes runs.
    InputStream is = null;
    try {
      CreatorUser user = CreatorIAMUtil.getCurrentUser();
      MetaManagerBeanImpl.getInstance();
      // A caller who is not a super admin gets custom error 841 before any file is read.
      if(!ZCAccountUsers.getInstance().isSuperAdmin(user.getZuid(), true)) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        icrestException.setCustomErrorCode("841");
        icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
        throw icrestException;
      }
      // The multipart part must be named uploadFile; a null or missing object gives custom error
      // 891.
      if (resourceObject == null || !resourceObject.has("uploadFile")) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        icrestException.setCustomErrorCode("891");
        icrestException.setCustomErrorMessage("Not a valid file");
        throw icrestException;
      }
      UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("uploadFile");
      is = new FileInputStream(uploadedFileItem.getUploadedFile());
      // Reads the whole file into memory; getAsBytes also closes the stream.
      byte[] bytes = getAsBytes(is);
      Long spaceId = AppCreatorUtil.getZohoSpaceId();
      OrgConstants.CreatorOrgType creatorOrgType = AppScriptUtil.currentOrg.get().getCreatorOrgType();
      // CREATOR_BUNDLE orgs use their bundle org id, all others the space id, so for a space id of
      // 500 and a STANDALONE or ZOHOONE_BUNDLE org, orgId is 500.
      Long orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(creatorOrgType) ? AppScriptUtil.currentOrg.get().getBundleOrgId() : spaceId;
      boolean isUploaded = false;
      // Every type except STANDALONE, ZOHOONE_BUNDLE included, uploads as a ZBSMSORG service-org
      // logo, and success is whatever IAM returns.
      if (!OrgConstants.CreatorOrgType.STANDALONE.equals(creatorOrgType)) {
        isUploaded = IAMProxy.getInstance().uploadServiceOrgLogo(AccountsConstants.OrgType.ZBSMSORG.getType(),
            orgId, bytes);
      } else {
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
        // Stores the file under the space's screen name; the returned stored name is what ends up
        // in the LOGO column.
        String fileName = zcBean.UploadFileToStore(SpaceUtil.getScreenNameFromZid(spaceId), uploadedFileItem.getUploadedFile(), uploadedFileItem.getFileName());
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        // No criteria are added, so every UserSettings row is fetched, and getRow below takes the
        // first one.
        SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
        query.addSelectColumn(new Column("UserSettings", "USER_ID"));
        query.addSelectColumn(new Column("UserSettings", "LOGO"));
        DataObject dobj = persistence.get(query);
        // An existing row has its LOGO overwritten; otherwise a new row carrying only LOGO is
        // added before the update is persisted.
        if(dobj.containsTable("UserSettings")) {
          Row row = dobj.getRow("UserSettings");
          row.set("LOGO", fileName);
          dobj.updateRow(row);
        }
        else {
          Row usrSettingsRow = new Row("UserSettings");
          usrSettingsRow.set("LOGO", fileName);
          dobj.addRow(usrSettingsRow);
        }
        persistence.update(dobj);
        // The standalone path counts as success once persistence.update returns without throwing.
        isUploaded = true;
      }
      if (isUploaded) {
        restURI.getRESTRepresentation().setMessage("Logo added successfully!");
        return new WriteResourceObject(restURI);
      }
      restURI.getRESTRepresentation().setMessage("Logo addition failed!");
      // Returns null with a failure message only when the IAM upload reported false.
      return null;
    } catch (IAMException e) {
        LOGGER.log(Level.SEVERE, "IAM Exception Error Code {0}", e.getErrorCode());
        if (e.getErrorCode().equals("Z101")) {
          ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
          icrestException.setCustomErrorCode("891");
          icrestException.setCustomErrorMessage("Not a valid file");
          throw icrestException;
        } else {
          ICRESTCustomException.throwGeneralError();
        }
    } catch (ICRESTException e) {
      LOGGER.log(Level.SEVERE, "Error occured while uploading OrgDetails ", e);
      throw e;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error occured while uploading OrgDetails ", e);
      ICRESTCustomException.throwGeneralError();
    }
    finally {
      RESTUtil.safeClose(is);
    }
    // Reached only when a catch block finishes without throwing.
    return null;
  }
	
	/**
	 * Copies the stream in 64 KiB chunks until read returns -1, so an empty stream gives a
	 * zero-length array. Both streams are closed in finally, so the caller's stream is closed when
	 * this returns.
	 */
	public static byte[] getAsBytes(InputStream in) throws IOException {
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    try {
      byte array[] = new byte[65536];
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

  /**
   * Returns a one-element list holding a JSON object with logo_exists and, when a logo is found,
   * logo_url for the current org.
   */
  @Override
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException 
  {
    try 
    {
      List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
      String sourceUrl = "";
      OrgConstants.CreatorOrgType creatorOrgType = AppScriptUtil.currentOrg.get().getCreatorOrgType();
      String spaceId = AppCreatorUtil.getZohoSpaceId().toString();
      // The same orgId rule as create, as a string: the bundle org id for CREATOR_BUNDLE,
      // otherwise the space id.
      String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(creatorOrgType) ? String.valueOf(AppScriptUtil.currentOrg.get().getBundleOrgId()) : spaceId;
      sourceUrl = getCompanyLogoUrl(creatorOrgType,orgId);
      Boolean isExists = !StringUtils.isEmpty(sourceUrl);
      JSONObject resultJSON = new JSONObject();
      resultJSON.put(LOGO_EXISTS, isExists);
      if(isExists) {
        resultJSON.put(LOGO_URL, sourceUrl); 
      }
      DefaultResourceObject resultObject = new DefaultResourceObject(resultJSON);
      resultObjList.add(resultObject);
      return resultObjList;
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching Org Logo ", e);
      ICRESTCustomException.throwGeneralError();
      return null;
}
   }
  
  @Override
  public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
    try {
      CreatorUser user = CreatorIAMUtil.getCurrentUser();
      if(!ZCAccountUsers.getInstance().isSuperAdmin(user.getZuid(), true)) {
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        icrestException.setCustomErrorCode("841");
        icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
        throw icrestException;
      }
      Long spaceId = AppCreatorUtil.getZohoSpaceId();
      OrgConstants.CreatorOrgType creatorOrgType = AppScriptUtil.currentOrg.get().getCreatorOrgType();
      Long orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(creatorOrgType) ? AppScriptUtil.currentOrg.get().getBundleOrgId() : spaceId;
      boolean logoDeleted = false;
      // Non-standalone types delete the ZBSMSORG service-org logo for orgId, which is the bundle
      // org id or the space id as in create.
      if(!creatorOrgType.equals(OrgConstants.CreatorOrgType.STANDALONE)) {
        logoDeleted = IAMProxy.getInstance().getServiceOrgAPI().deleteServiceOrgLogo(AccountsConstants.OrgType.ZBSMSORG.getType(), orgId);  
      }
      else {
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
        query.addSelectColumn(new Column("UserSettings", "USER_ID"));
        query.addSelectColumn(new Column("UserSettings", "LOGO"));
        DataObject dobj = persistence.get(query);
        // Takes the first UserSettings row; when none exists, nothing changes and the method
        // reports a deletion failure.
        Row row = dobj.getRow("UserSettings");
        if (row != null) {
        // Stored names are relative, so a slash is prefixed: a LOGO of logo.png becomes /logo.png.
        String filePath = "/" + row.getString("LOGO");
        // The file is deleted only if it exists, but LOGO is cleared either way, so a missing file
        // leaves the column empty yet still reports failure.
        if(CreatorFileAPI.getInstance().doesFileExist(filePath)) {
          logoDeleted = CreatorFileAPI.getInstance().deleteFile(filePath);
        }
        row.set("LOGO", null);
        dobj.updateRow(row);
        persistence.update(dobj);
        }
      }
      if(logoDeleted) {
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
    // Reached when no logo was deleted or when the general-error call returns.
    uri.getRESTRepresentation().setMessage("Logo deletion failed!");
    return false;
  }
  
  /**
   * Builds the address from which the org's logo can be read, or returns an empty string when no
   * logo is recorded; fetchAll treats the empty string as no logo.
   */
  public static String getCompanyLogoUrl(OrgConstants.CreatorOrgType creatorOrgType,String orgId) throws Exception
  {
    String logoUrl = "";
    boolean isLogoExists = false;
    switch(creatorOrgType) 
    {
      case STANDALONE :                   
        // For example, a stored name of logo.png gives
        // prefix/userhome/<orgId>/setup/companydetails/downloadLogo?filepath=/logo.png.
        String serverUrl = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest()) + "/userhome/" + orgId + "/setup/companydetails/downloadLogo?filepath=/";
        // Runs getC5OrgLogo through MangoBean.newBiter(orgId), and an empty result makes the whole
        // address empty.
        String c5orgLogourl = (String)MangoBean.newBiter(orgId).sourBite(OrgsLogoResource::getC5OrgLogo);
        logoUrl = !"".equals(c5orgLogourl) ? serverUrl + c5orgLogourl : "";
        break;
      case ZOHOONE_BUNDLE :
        // ZOHOONE_BUNDLE orgs derive the bundle org id from the space id and check the app-account
        // logo under org type ONE, not the service-org logo.
        Long bundleOrgId = SpaceUtil.getBundleOrgId(Long.parseLong(orgId));
        isLogoExists = IAMProxy.getInstance().getAppAccountVOAPI().isAppAccountLogoExist(AccountsConstants.OrgType.ONE.getType(), bundleOrgId);
        logoUrl = isLogoExists ? IAMIntegrator.getProfileServerURL() + "/file?ot=" + AccountsConstants.OrgType.ONE.getType() + "&t=appaccount&ID=" + bundleOrgId : "";
        break;
      case CREATOR_BUNDLE :
        // CREATOR_BUNDLE orgs check the ZBSMSORG service-org logo keyed directly by the passed
        // orgId.
        isLogoExists = IAMProxy.getInstance().getServiceOrgAPI().isServiceOrgLogoExist(AccountsConstants.OrgType.ZBSMSORG.getType(), Long.parseLong(orgId));
        logoUrl = isLogoExists ? IAMIntegrator.getProfileServerURL() + "/file?ot=" + AccountsConstants.OrgType.ZBSMSORG.getType() + "&ID=" + orgId + "&t=serviceorg" : "";
        break;
      // Any other org type yields an empty string, which fetchAll reports as logo_exists false.
      default :
        break;
    }
    return logoUrl;
  }

  // Reads the stored logo file name from UserSettings; empty when none is set
  public static String getC5OrgLogo() throws ZCLSQLException
  {
    String logoUrl = "";
    SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
    query.addSelectColumn(new Column("UserSettings", "LOGO"));
    try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(query);) {
      // Every row overwrites the result, so the last row read wins, and a null LOGO counts as
      // empty.
      while(ds.next()) {
        logoUrl = Objects.nonNull(ds.getValue("LOGO")) ? (String) ds.getValue("LOGO") : "";
      }
    }
    return logoUrl;
  }
}
