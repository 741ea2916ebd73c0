/*
 * Serves the account branding setup screen through four request actions: checking a URL, sending a
 * stored logo or favicon, reporting whether the current plan is paid, and saving branding
 * settings. Each action reads the inherited request and writes straight to the response, and each
 * takes the per-thread home page info only for its failure log. saveCompanyDetails stores the logo
 * and favicon names in a UserSettings row of the effective owner, after uploading to or deleting
 * from that owner's file store. downloadLogo sends a file only when its name matches one of those
 * stored LOGO or FAV_ICON values.
 */
package com.zoho.creator.home.setup;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.common.HomeActions;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * The request and response used by every action come from HomeActions; no action returns a value,
 * so results reach the caller only through the response.
 */
public class CompanyDetails extends HomeActions {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(CompanyDetails.class.getName());

	
	
	/**
	 * Writes {"allow":true} or {"allow":false} as text for the checkUrl parameter; if anything
	 * throws, nothing is written and the error is only logged.
	 */
	public void validateUrl() {
		// Read before the try so that the catch block can still log the user and scope.
		HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();
			
		// helps to check whether the given url is safe or not
		try {
			String backtourl = request.getParameter("checkUrl");
			
			JSONObject successMsg = new JSONObject();
			java.io.PrintWriter out = response.getWriter();
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text");
			
			//Antisamy check added for backtourl parameter value
			successMsg.put("allow", true);
			if(!LiveUtil.isSafeUrl(backtourl)){
				logger.log(Level.SEVERE,System.lineSeparator()+"URL is validated as unsafe by Antisamy URL check ::: "+System.lineSeparator()+" URL --> "+backtourl);
				successMsg.put("allow", false);
			}
			out.print(successMsg);
		
		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[ACCOUNTSETUP_COMPANYDETAILS][VALIDATE] Exception in checking upgrade for the user - " + homeInfo.getZuid() + " in scope - " + homeInfo.getScopeName() + " Exception ::: ", exep);
		}
		
	}
	
	/**
	 * Sends a branding image from the document store of the owner named by the sharedBy parameter,
	 * using the sharedByDisp attribute as that owner's display name.
	 */
	public void downloadLogo() {
		HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();
		try {

			String appOwnerZuid = request.getParameter("sharedBy");
			String appOwnerDisp = (String) request.getAttribute("sharedByDisp");
		
			String filePath = request.getParameter("filepath");
			byte[] bytes = null;
			String tempFileName = filePath;
			
			// Drops one leading slash, so "/123_logo.png" becomes "123_logo.png";
			// saveCompanyDetails stores names without the slash and adds it only to paths it
			// deletes.
			if (filePath.indexOf("/") == 0) {
				tempFileName = filePath.substring(1);
			}
			
			// Set searching criteria to search from UserSettings(Metadata) for
			// particular file(Logo or favIcon) to avoid hacking
			Criteria dataCri = new Criteria(new Column("UserSettings", "LOGO"), tempFileName, 0);
			// A row matching the name in either the LOGO or the FAV_ICON column lets the download
			// go on.
			dataCri = dataCri.or(new Criteria(new Column("UserSettings", "FAV_ICON"), tempFileName, 0));
			DataObject dataObject = null;
			
			try {
				dataObject = AppCreatorUtil.getPersistence(appOwnerZuid).get("UserSettings", dataCri);
				// With no matching row the method returns with an empty body and the default
				// status.
				if (!dataObject.containsTable("UserSettings")) {
					logger.log(Level.SEVERE, "the favicon/logo image " +filePath + "is not a valid one");
					return;
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception in fetching the favicon/logo settings for " + filePath, e);
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}
			
			try {
				// Fetches with the original filePath, leading slash kept; a failure here is only
				// logged, bytes stays null, and the response is left empty.
				bytes = AppCreatorUtil.getDocumentContent(appOwnerZuid, appOwnerDisp, filePath, false);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception", e);
			}
			
			if (bytes != null) {
				response.setContentLength(bytes.length);
				response.setContentType(AppCreatorUtil.getMimeContenType(tempFileName));
				
				// The download name is the text after the first underscore, and each run of
				// characters other than letters, digits, underscore and dot becomes one
				// underscore: "/123_my logo(1).png" gives "my_logo_1_.png". With no underscore,
				// indexOf gives -1, so the whole path is used and "/logo.png" gives "_logo.png".
				String fName = filePath.substring(filePath.indexOf("_") + 1);
				String pattern = "[^a-zA-Z0-9_.]{1,}";
				fName = fName.replaceAll(pattern, "_");
				
				// One day is 86400 seconds; Expires is set to now plus 86,400,000 ms so that it
				// matches max-age.
				long CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
				long now = System.currentTimeMillis();

				response.setHeader("Content-disposition", "attachment;filename=" + fName);
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Pragma", "public");
				response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
				response.setDateHeader("Expires", (now + CACHE_DURATION_IN_SECOND * 1000));
				OutputStream outputStream = response.getOutputStream();
				outputStream.write(bytes);
				outputStream.close();
			}
		} catch (Exception exep) {
			logger.log(Level.SEVERE,"[ACCOUNTSETUP_COMPANYDETAILS][UPGRADE] Exception in getting rebranded image for the user - " + homeInfo.getZuid() + " in scope - " + homeInfo.getScopeName() + " Exception ::: ", exep);
		}
	}

	/**
	 * Writes {"status":"success"} when the current plan number counts as paid and
	 * {"status":"failure"} otherwise.
	 */
	public void checkUpgrade() {
		HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();
		PrintWriter pw = null;

		// helps to check whether the plan is upgraded by the user or not
		try {
			response.setContentType("application/json;charset=utf-8");
			pw = response.getWriter();

			String loginUser = "";
			loginUser = request.getParameter("loginUser");
			String sharedBy = (String) request.getAttribute("sharedBy");
			if (sharedBy != null) {
				loginUser = sharedBy;
			}
			JSONObject responseJson = new JSONObject();
			boolean isUpgrade = AccountProfile.isPaidPlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			if (isUpgrade) {
				responseJson.put("status", "success");
			} else {
				responseJson.put("status", "failure");
			}
			pw.print(responseJson);

		} catch (Exception exep) {
			// On an exception the body is the plain word failure, not JSON.
			pw.print("failure");
			logger.log(Level.SEVERE,"[ACCOUNTSETUP_COMPANYDETAILS][UPGRADE] Exception in checking upgrade for the user - " + homeInfo.getZuid() + " in scope - " + homeInfo.getScopeName() + " Exception ::: ", exep);
		}
	}

	/**
	 * Saves the top bar, bottom bar, company name, logo, favicon, sign-out URL and image URL of
	 * the effective owner, then redirects to the rebranding section of setup.
	 */
	public void saveCompanyDetails() {
		
		HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();
		boolean isBottomBar = false;
		boolean isTopBar = false;
		String companyName = null;
		String screenName = "";
		List<String> fstorePathsLogo = new ArrayList<String>();
		String uploadedFileName = null;
		List<String> fstorePathsFavIcon = new ArrayList<String>();
		String uploadedFileFavIconName = null;
		String companyLogoFileName = null;
		String favIconfileName = null;
		File favIconFile = null;
		File companyLogoFile = null;
		String url = null;
		String imgUrl = null;

		PrintWriter pw = DashboardUtil.CommonUtil.getResponseWriter(response);
		String rebrandingUrl = "/userhome/dashboard/setup#rebranding";
		String serverPrefix = AppCreatorUtil.getServerPrefix(request);
		try {
			String loginUserZuid = "";
			String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
			// A missing parameter gives false, so an absent bar flag is saved as off.
			Boolean bottomBar = Boolean.valueOf(request.getParameter("bottomBar"));
			Boolean topBar = Boolean.valueOf(request.getParameter("topBar"));
			isBottomBar = bottomBar;
			isTopBar = topBar;
			screenName = request.getParameter("screenName");
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			String sharedBy = (String) request.getAttribute("sharedBy");

			if (user != null) {
				loginUserZuid = Long.toString(user.getZuid());
			} else {
				loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
			}

			// An empty compName leaves companyName null, and null is then written to COMPANY_NAME
			// and to the service org name.
			if (!request.getParameter("compName").equals("")) {
				companyName = request.getParameter("compName");
			}
			// The sharedBy attribute replaces both the zuid and the display name, so the settings,
			// the files and the org name all belong to that owner.
			if (sharedBy != null) {
				loginUserZuid = sharedBy;
				loginUserDisp = (String) request.getAttribute("sharedByDisp");
			}
			url = BusinessUtil.getSignOutURL(loginUserZuid);
			imgUrl = BusinessUtil.getImageURL(loginUserZuid);

			
			// IS_TOPBAR is written only when this is true; otherwise the stored value is left as
			// it was.
			boolean isNewLiveDisabledAccount = !DashboardUtil.AppListingUtil.isNewLiveDefault(loginUserZuid, true) && !ZohoCreatorUtil.isAccountCreator5();
			
			Persistence persistence = AppCreatorUtil.getPersistence(loginUserZuid);
			SelectQuery query = new SelectQueryImpl(new Table("UserSettings"));
			query.addSelectColumn(new Column("UserSettings", "*"));
			// Every read and write of branding below goes through this dobj; only the first
			// UserSettings row it returns is updated.
			query.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1));
			DataObject dobj = persistence.get(query);

			// Only a multipart request touches files; otherwise both image names stay null and are
			// saved as null.
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				if (dobj.containsTable("UserSettings")) {
					Row r = dobj.getRow("UserSettings");
					if (r != null) {
						String dummyFile = (String) r.get("LOGO");
						String dummyFileFavIcon = (String) r.get("FAV_ICON");
						// The stored names are kept as the default values to save, and are also
						// queued with a leading slash for deletion.
						if ((dummyFile != null) && (dummyFile.length() > 0)) {
							fstorePathsLogo.add("/" + dummyFile);
							uploadedFileName = dummyFile;
						}
						if ((dummyFileFavIcon != null) && (dummyFileFavIcon.length() > 0)) {
							fstorePathsFavIcon.add("/" + dummyFileFavIcon);
							uploadedFileFavIconName = dummyFileFavIcon;
						}
					}
				}
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				// If two items share a field name, the later one wins.
				for (UploadedFileItem file : filesList) {
					String uploadedFieldName = file.getFieldName();
					if (uploadedFieldName.equals("uploadFavIcon")) {
						favIconFile = file.getUploadedFile();
						if (favIconFile != null) {
							favIconfileName = file.getFileName();
						}
					} else if (uploadedFieldName.equals("uploadCompanyLogo")) {
						companyLogoFile = file.getUploadedFile();
						if (companyLogoFile != null) {
							companyLogoFileName = file.getFileName();
						}
					}
				}
				
				ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
				
				// The store returns the saved name, which replaces the old one; if both images are
				// uploaded, the fileName attribute ends up holding the favicon name.
				if (companyLogoFileName != null) {
					uploadedFileName = bean.UploadFileToStore(loginUserDisp, companyLogoFile, companyLogoFileName);
					request.setAttribute("fileName", uploadedFileName);
				}
				if (favIconfileName != null) {
					uploadedFileFavIconName = bean.UploadFileToStore(loginUserDisp, favIconFile, favIconfileName);
					request.setAttribute("fileName", uploadedFileFavIconName);
				}
				// The old favicon is removed when it is flagged as deleted or replaced by an
				// upload, and only if one was stored: with old "12_icon.png" and a new upload,
				// "/12_icon.png" is deleted and the new name is saved.
				if ((Boolean.valueOf(request.getParameter("isFaviconDeleted")) || (favIconfileName != null))
						&& fstorePathsFavIcon.size() > 0) {
					bean.DeleteFilesFromStore(loginUserDisp, fstorePathsFavIcon);
				}
				if ((Boolean.valueOf(request.getParameter("isCompanyLogoDeleted")) || (companyLogoFileName != null))
						&& (fstorePathsLogo.size() > 0)) {
					bean.DeleteFilesFromStore(loginUserDisp, fstorePathsLogo);
				}

				// The delete flag wins, so LOGO is saved as null even when a new logo was uploaded
				// in the same request; the same holds for the favicon below.
				uploadedFileName = Boolean.valueOf(request.getParameter("isCompanyLogoDeleted")) ? null
						: uploadedFileName;
				uploadedFileFavIconName = Boolean.valueOf(request.getParameter("isFaviconDeleted")) ? null
						: uploadedFileFavIconName;

			}
			
			// save the branding details, including the image url, in the UserSettings table
			Iterator itDobj = dobj.getRows("UserSettings");
			// Updates the existing row when the query found one; otherwise it inserts a new row
			// with the same values.
			if (dobj.containsTable("UserSettings")) {
				Row r = (Row) itDobj.next();
				if (r != null) {
					if(isNewLiveDisabledAccount) {
						r.set("IS_TOPBAR", Boolean.valueOf(isTopBar));
					}
					r.set("IS_BOTTOMBAR", Boolean.valueOf(isBottomBar));
					r.set("LOGO", uploadedFileName);
					r.set("FAV_ICON", uploadedFileFavIconName);
					r.set("SIGNOUT_URL", url);
					r.set("IMAGE_URL", imgUrl);
					r.set("COMPANY_NAME", companyName);
					dobj.updateRow(r);
					persistence.update(dobj);
				}
			} else {
				Row usrSettingsRow = new Row("UserSettings");
				if(isNewLiveDisabledAccount) {
					usrSettingsRow.set("IS_TOPBAR", Boolean.valueOf(isTopBar));
				}
				usrSettingsRow.set("IS_BOTTOMBAR", Boolean.valueOf(isBottomBar));
				usrSettingsRow.set("COMPANY_NAME", companyName);
				usrSettingsRow.set("LOGO", uploadedFileName);
				usrSettingsRow.set("FAV_ICON", uploadedFileFavIconName);
				usrSettingsRow.set("SIGNOUT_URL", url);
				usrSettingsRow.set("IMAGE_URL", imgUrl);
				dobj.addRow(usrSettingsRow);
				persistence.add(dobj);
			}
			// The org name is updated only when a service org exists for this zuid, and then it
			// always gets companyName.
			if (SpaceUtil.isServiceOrgExists(Long.parseLong(loginUserZuid))) {
				ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
				int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
				ServiceOrg myServiceOrg = serviceOrgApi.getServiceOrg(accountType, Long.parseLong(loginUserZuid));
				myServiceOrg.setOrgName(companyName);
				serviceOrgApi.updateServiceOrgInfo(accountType, Long.parseLong(loginUserZuid), myServiceOrg);
			}
			request.setAttribute("screenName", screenName);
			// Success ends in a redirect; failure writes the word failure to the writer taken at
			// the start and sets the attributes below.
			response.sendRedirect(serverPrefix + rebrandingUrl);

		} catch (Exception exep) {
			// Only the old logo paths are exposed as fstorePaths; the favicon paths are not.
			request.setAttribute("fstorePaths", fstorePathsLogo);
			request.setAttribute("frompage", "rebranding");
			request.setAttribute("istop", isTopBar);
			request.setAttribute("isbottom", isBottomBar);
			request.setAttribute("screenName", screenName);
			pw.print("failure");
			logger.log(Level.SEVERE,"[ACCOUNTSETUP_COMPANYDETAILS][COMPANY_LOGO] Exception in saving details for the user - " + homeInfo.getZuid() + " in scope - " + homeInfo.getScopeName() + " Exception ::: ", exep);
		}
	}
}
