/*
 * Serves the account's rebranding settings page: it checks a back URL, serves a stored logo or
 * favicon, reports whether the current plan is paid, uploads or deletes the logo and favicon, and
 * saves the company name and bar flags. The shared state is one UserSettings row in the account's
 * persistence, selected by the same USER_ID criteria in every handler, plus the image files in the
 * file store that its LOGO and FAV_ICON columns name. The account is the login user unless the
 * request carries a sharedBy attribute, which takes over. homePageInfo is read only for log
 * messages.
 */
package com.zoho.creator.home.setup;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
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
 * Each handler reads the request and writes the response it inherits, and reports failure through
 * its own output or a redirect instead of throwing; saveLogo is the only one with a return value,
 * and it is always null.
 */
public class CompanyDetails extends HomeActions{
  private static final long serialVersionUID = 1L;
  private static Logger logger = Logger.getLogger(CompanyDetails.class.getName());
	
  public void validateUrl() {
  	HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();
    try {
			String backtourl = request.getParameter("checkUrl");
			JSONObject successMsg = new JSONObject();
			PrintWriter out = response.getWriter();
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text");
			// Allow is the default; only a URL that LiveUtil.isSafeUrl rejects flips it, so the
			// body is either {"allow":true} or {"allow":false}.
			successMsg.put("allow", true);
      if (!LiveUtil.isSafeUrl(backtourl)) {
        logger.log(Level.SEVERE, System.lineSeparator()+"URL is validated as unsafe by Antisamy URL check ::: "+System.lineSeparator()+" URL --> "+backtourl);
				successMsg.put("allow", false);
      }
			// On an exception before this print, no body is written and the failure is only
			// logged.
			out.print(successMsg);
    }
    catch(Exception exep) {
      logger.log(Level.SEVERE, "[ACCOUNTSETUP_COMPANYDETAILS][VALIDATE] Exception in checking upgrade for the user - "+homeInfo.getZuid()+" in scope - "+homeInfo.getScopeName()+" Exception ::: ",exep);
    }
  }	
	
  public void downloadLogo() {
  	HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();
    try {
			// The owner ZUID and display name choose whose file store is read; the owner name
			// comes from a request attribute, not a parameter.
			String appOwnerZuid = request.getParameter("sharedBy");
			String appOwnerDisp = (String)request.getAttribute("sharedByDisp");
			String filePath = request.getParameter("filepath");
			byte[] bytes = null;
			String tempFileName = filePath;
			// UserSettings stores bare file names while the pages pass them with a leading slash,
			// so "/123_logo.png" is looked up as "123_logo.png"; a null filepath fails here and
			// ends in the outer catch.
			if(filePath.indexOf("/")==0) {
				tempFileName = filePath.substring(1);
			}
			// Only files stored as a logo or favicon in UserSettings may be served
			Criteria dataCri = new Criteria(new Column("UserSettings","LOGO"), tempFileName, 0);
			dataCri = dataCri.or(new Criteria(new Column("UserSettings","FAV_ICON"), tempFileName, 0));
			DataObject dataObject = null;
			try {
				dataObject = AppCreatorUtil.getPersistence().get("UserSettings", dataCri);
				// A name that matches no LOGO or FAV_ICON row ends the request with an empty body
				// and the default status.
				if(!dataObject.containsTable("UserSettings")) {
					logger.log(Level.SEVERE, "the favicon/logo image "+filePath+"is not a valid one");
					return;
				}
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, "Exception in fetching the favicon/logo settings for "+filePath, e);
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}
			try {
				// The document is fetched with the path as given, slash included; a fetch failure
				// leaves bytes null, so nothing is written.
				bytes = AppCreatorUtil.getDocumentContent(appOwnerZuid, appOwnerDisp, filePath, false);
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, "Exception", e);
			}
	    if(bytes!=null){
        response.setContentLength( bytes.length );
        response.setContentType("application/octet-stream");
        // The download name is the text after the first underscore, with each run of other
        // characters turned into one underscore: "/123_my logo.png" gives "my_logo.png". With no
        // underscore, indexOf gives -1, so the whole path is kept and "/x.png" becomes "_x.png".
        String fName = filePath.substring(filePath.indexOf("_")+1);
        String pattern = "[^a-zA-Z0-9_.]{1,}";
        fName = fName.replaceAll(pattern, "_");
        // One day: 86,400 seconds for max-age, and 86,400,000 ms added to now for the Expires
        // header.
        long CACHE_DURATION_IN_SECOND = 60 * 60 * 24; 
        long now = System.currentTimeMillis();
        response.setHeader("Content-disposition", "attachment;filename="+fName);    
        response.setCharacterEncoding("UTF-8");
        response.setHeader("Pragma", "public");     
        response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);
        response.setDateHeader("Expires", now + (CACHE_DURATION_IN_SECOND * 1000));
        OutputStream outi = response.getOutputStream();
        outi.write(bytes);
        outi.close();
      }
    }
    catch(Exception exep) {
      logger.log(Level.SEVERE, "[ACCOUNTSETUP_COMPANYDETAILS][UPGRADE] Exception in getting rebranded image for the user - "+homeInfo.getZuid()+" in scope - "+homeInfo.getScopeName()+" Exception ::: ",exep);
    }
  }
	
  /**
   * Answers {"status":"success"} for a paid plan and {"status":"failure"} otherwise, decided only
   * by the current plan number from ZCPlanMeta.
   */
  public void checkUpgrade() {
    HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();
    PrintWriter pw = null;
    try {
      response.setContentType("application/json;charset=utf-8");
      pw = response.getWriter();
	    String loginUser =  ""; 
		  loginUser = request.getParameter("loginUser");
			String sharedBy = (String)request.getAttribute("sharedBy");  
			if(sharedBy!=null) {
				loginUser = sharedBy;
			}
	    JSONObject responseJson = new JSONObject();
		  boolean isUpgrade = AccountProfile.isPaidPlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
			if(isUpgrade) {
				responseJson.put("status", "success");
			}
			else {
				responseJson.put("status", "failure");
			}
      pw.print(responseJson);
    }
    catch(Exception exep) {
			// On an exception the body is the bare word failure rather than JSON.
			pw.print("failure");
      logger.log(Level.SEVERE, "[ACCOUNTSETUP_COMPANYDETAILS][UPGRADE] Exception in checking upgrade for the user - "+homeInfo.getZuid()+" in scope - "+homeInfo.getScopeName()+" Exception ::: ",exep);
    }	
  }

  /**
   * Stores an uploaded logo or favicon for the account and always redirects back to the rebranding
   * setup page, in the error path too.
   */
  public String saveLogo() {
  	HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();  
	  File myFile = null;
	  File favIconFile = null;
	  String uploadedFileName = null;
	  String uploadedFileFavIconName = null;
    String rebrandingUrl = "/userhome/dashboard/setup#rebranding";
    String serverPrefix = AppCreatorUtil.getServerPrefix(request);
    List<String> fstorePaths = new ArrayList<String>();
    List<String> fstorePathsFavIcon = new ArrayList<String>();
		boolean isBottomBar = false;
		boolean isTopBar = false;
		String url = null;
		String imgUrl = null;
    try {
      String loginUserDisp  = AppCreatorUtil.getLoginUserName(request);  
      String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request); 
			String sharedBy = (String)request.getAttribute("sharedBy");
			if(sharedBy!=null) {
				loginUserZuid = sharedBy;
				loginUserDisp = (String)request.getAttribute("sharedByDisp");
			}
			// These bar flags and URLs are read before the upload so the same values can be
			// written back unchanged into the settings row below.
			isTopBar = BusinessUtil.isTopBar(loginUserZuid);
			isBottomBar = BusinessUtil.isBottomBar(loginUserZuid);
			url = BusinessUtil.getSignOutURL(loginUserZuid);
			imgUrl = BusinessUtil.getImageURL(loginUserZuid);
			Persistence persistence1 = AppCreatorUtil.getPersistence(loginUserZuid);
			SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
			query2.addSelectColumn(new Column("UserSettings","*"));
			query2.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
			DataObject dobj = persistence1.get(query2);
			if(dobj.containsTable("UserSettings")) {
				Row r = dobj.getRow("UserSettings");
				if(r!=null) {
					String dummyFile = (String)r.get("LOGO");
					String dummyFileFavIcon = (String)r.get("FAV_ICON");
					// Old file names get a leading slash here because DeleteFilesFromStore takes
					// store paths in that form.
					if(dummyFile!=null&&dummyFile.length()>0) {
						fstorePaths.add("/"+dummyFile);
					}
					if(dummyFileFavIcon!=null&&dummyFileFavIcon.length()>0) {
						fstorePathsFavIcon.add("/"+dummyFileFavIcon);
					}
				}
			}
      String fileName = null;			
	    String favIconfileName = null;
			boolean isFavIconUploaded = false;
			// A multipart request with a favIcon parameter is a favicon upload; any other
			// multipart request is a logo upload. Only the first uploaded item is used in either
			// case.
			if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null&&request.getParameter("favIcon")!=null) {
        ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
				isFavIconUploaded = true;
				favIconFile = filesList.get(0).getUploadedFile();
				if( favIconFile != null ) {
					favIconfileName = favIconFile.getName();
				}
			}
			else if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null) {
        ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
        myFile = filesList.get(0).getUploadedFile();
        if( myFile != null ) {
          fileName =  myFile.getName();
        }
      }
      else {
        request.setAttribute("fstorePaths", fstorePaths);
        request.setAttribute("fstorePathsFavIcon", fstorePathsFavIcon);
        request.setAttribute("frompage", "rebranding");
        request.setAttribute("istop", isTopBar);
        request.setAttribute("isbottom", isBottomBar);
        request.setAttribute("url", url);
        request.setAttribute("imgUrl", imgUrl);
        response.sendRedirect(serverPrefix+rebrandingUrl);
        return null;
      }
      List logoList = new ArrayList<>();
			// The new file is uploaded before the old one is deleted, so a failed upload throws to
			// the catch and the stored image is kept.
			if(!isFavIconUploaded) {
				ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
				uploadedFileName = bean.UploadFileToStore(loginUserDisp, myFile, fileName);
				// The old logo is deleted only once the new one is stored.
				if(fstorePaths.size()>0) {
					bean.DeleteFilesFromStore(loginUserDisp,fstorePaths);
				}
				logoList.add("/"+uploadedFileName);
				request.setAttribute("fileName", uploadedFileName);
			}
			else {
  			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
	  		uploadedFileFavIconName = bean.UploadFileToStore(loginUserDisp, favIconFile, favIconfileName);
				// The old favicon is deleted only once the new one is stored.
				if(fstorePathsFavIcon.size()>0) {
					bean.DeleteFilesFromStore(loginUserDisp,fstorePathsFavIcon);
				}
	  		logoList.add("/"+uploadedFileFavIconName);
	  		request.setAttribute("fileName", uploadedFileFavIconName);
			}
      request.setAttribute("loginUser", loginUserDisp);
      Persistence pers =AppCreatorUtil.getPersistence(loginUserZuid)  ;
      SelectQuery query3 = new SelectQueryImpl(new Table("UserSettings"));
			query3.addSelectColumn(new Column("UserSettings","*"));
			query3.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
      DataObject userSettingsdobj = persistence1.get(query3);
      if(userSettingsdobj.containsTable("UserSettings")) {
        Row r = userSettingsdobj.getRow("UserSettings");
        if(r!=null) {
          // Only the column for the uploaded image changes, so uploading a favicon keeps the
          // current logo and the other way round.
          if(!isFavIconUploaded) {
            r.set("LOGO", uploadedFileName);
  				}
				  else {
            r.set("FAV_ICON", uploadedFileFavIconName);
            }
					// The bar flags and URLs are written back as read above, keeping the row in
					// step with BusinessUtil.
					r.set("IS_TOPBAR", isTopBar);
					r.set("IS_BOTTOMBAR", isBottomBar);
					r.set("SIGNOUT_URL", url);
					r.set("IMAGE_URL", imgUrl);
          userSettingsdobj.updateRow(r);
          pers.update(userSettingsdobj);
        }
      } 
      else {
        // With no settings row yet, a new one is added holding both image columns, one of which is
        // null because only one image was uploaded.
        Row usrSettingsRow = new Row("UserSettings");
        usrSettingsRow.set("LOGO", uploadedFileName);
	      usrSettingsRow.set("FAV_ICON", uploadedFileFavIconName);
	      usrSettingsRow.set("IMAGE_URL", imgUrl);
        DataObject usrSettingDobj = pers.constructDataObject();
        usrSettingDobj.addRow(usrSettingsRow);
        (AppCreatorUtil.getPersistence(loginUserZuid)).add(usrSettingDobj);
        fstorePaths = new ArrayList<String>();
        fstorePaths.add("/"+uploadedFileName);
        fstorePathsFavIcon = new ArrayList<String>();
        fstorePathsFavIcon.add("/"+uploadedFileFavIconName);
      }
      request.setAttribute("fstorePaths", fstorePaths);
      request.setAttribute("fstorePathsFavIcon", fstorePathsFavIcon);
      request.setAttribute("frompage", "rebranding");
      request.setAttribute("istop", isTopBar);
      request.setAttribute("isbottom", isBottomBar);
      request.setAttribute("url", url);
      request.setAttribute("imgUrl", imgUrl);
      response.sendRedirect(serverPrefix+rebrandingUrl);
    }
    catch (Exception exep) {
			// The page attributes are still set on failure so they match those of the success
			// path.
			request.setAttribute("fstorePaths", fstorePaths);
      request.setAttribute("fstorePathsFavIcon", fstorePathsFavIcon);
      request.setAttribute("frompage", "rebranding");
      request.setAttribute("istop", isTopBar);
      request.setAttribute("isbottom", isBottomBar);
      request.setAttribute("url", url);
			request.setAttribute("imgUrl", imgUrl);
      logger.log(Level.SEVERE, "[ACCOUNTSETUP_COMPANYDETAILS][FAV_ICON] Exception in saving fav icon for the user - "+homeInfo.getZuid()+" in scope - "+homeInfo.getScopeName()+" Exception ::: ",exep);
      // A failed redirect is only logged, because the response may already be committed.
      try {
        response.sendRedirect(serverPrefix+rebrandingUrl);
      }
      catch (Exception e) {
        logger.log(Level.SEVERE, "[ACCOUNTSETUP_COMPANYDETAILS][FAV_ICON] Exception in redirecting after failed save ::: ", e);
      }
    }
    return null; 
  }  
	
  /**
   * Removes either the logo or the favicon from the settings row and the file store, and prints
   * success or failure.
   */
  public void deleteLogo() {
  	HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();  
    List<String> fstorePaths = new ArrayList<String>();
    List<String> fstorePathsFavIcon = new ArrayList<String>();
		PrintWriter pw = DashboardUtil.CommonUtil.getResponseWriter(response) ;
    // A missing parameter parses to false, so by default the logo is the image removed.
    boolean isFavIconDeleted = Boolean.valueOf(request.getParameter("isFavIconDeleted"));
	  try {
		String loginUser =  ""; 
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
	  // For an org request the sharedBy attribute replaces the current user's ZUID as the account.
	  boolean isOrg = request.getAttribute("isOrg")==null?false:(Boolean)request.getAttribute("isOrg");		
		if(user!=null) {
		  loginUser = Long.toString(user.getZUID());
		}
		if(isOrg){
		  loginUser = (String)request.getAttribute("sharedBy");
    }
		String imgUrl = BusinessUtil.getImageURL(loginUser);
		Persistence persistence1 = AppCreatorUtil.getPersistence(loginUser);
		SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
		query2.addSelectColumn(new Column("UserSettings","*"));
		query2.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
		DataObject dobj = persistence1.get(query2);
		if(dobj.containsTable("UserSettings")) {
		  Row r = dobj.getRow("UserSettings");
		  if(r!=null) {
		    String dummyFile = (String)r.get("LOGO");
		    String dummyFileFavIcon = (String)r.get("FAV_ICON");
		    if(dummyFile!=null&&dummyFile.length()>0) {
		      fstorePaths.add("/"+dummyFile);
		    }
		    if(dummyFileFavIcon!=null&&dummyFileFavIcon.length()>0) {
		      fstorePathsFavIcon.add("/"+dummyFileFavIcon);
		    }
		    // One image column is cleared and the other is written back as it was, so deleting the
		    // logo keeps the favicon and the other way round.
		    if(!isFavIconDeleted) {
		      r.set("LOGO", null);
		      r.set("FAV_ICON", dummyFileFavIcon);
		    }
		    else {
		      r.set("LOGO", dummyFile);
		      r.set("FAV_ICON", null);
		    }
		    r.set("IMAGE_URL", imgUrl);
		    dobj.updateRow(r);
		    persistence1.update(dobj);
		  }
		}		
		// The row is updated before any file is removed, and only the path of the image that was
		// cleared is passed to the file store. With no settings row both lists stay empty, nothing
		// is deleted, and success is still printed.
		if(fstorePaths.size()>0&&!isFavIconDeleted) {
		  ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(loginUser);
		  bean.DeleteFilesFromStore(loginUser,fstorePaths);
		}
		if(fstorePathsFavIcon.size()>0&&isFavIconDeleted) {
		  ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(loginUser);
		  bean.DeleteFilesFromStore(loginUser,fstorePathsFavIcon);
		}		
		pw.print("success");
	  }
	  catch(Exception exep) {
		  logger.log(Level.SEVERE, "[ACCOUNTSETUP_COMPANYDETAILS][FAV_ICON] Exception in deleting logo for the user - "+homeInfo.getZuid()+" in scope - "+homeInfo.getScopeName()+" Exception ::: ",exep);
		  pw.print("failure");
		}
  }

  /**
   * Saves the company name and the top and bottom bar flags in the settings row, and copies the
   * name to the service org when one exists; prints success or failure.
   */
  public void saveCompanyDetails() {
  	HomePageInfo homeInfo = DashboardUtil.homePageInfo.get();  
		boolean isBottomBar = false;
		boolean isTopBar = false;
		String companyName = null;
		String screenName = "";
		List<String> fstorePaths = new ArrayList<String>();
		PrintWriter pw = DashboardUtil.CommonUtil.getResponseWriter(response) ;
    try {
			String loginUser =  "";
			// Boolean.valueOf gives true only for "true" in any case, so a missing or other value
			// saves false.
			Boolean bottomBar = Boolean.valueOf(request.getParameter("bottomBar"));
			Boolean topBar = Boolean.valueOf(request.getParameter("topBar"));
			isBottomBar = bottomBar;
			isTopBar = topBar;
			screenName = request.getParameter("screenName");
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			String sharedBy = (String)request.getAttribute("sharedBy");
      if(user!=null) {
        loginUser = Long.toString(user.getZUID());
			}
			// An empty compName leaves companyName null, which clears COMPANY_NAME; a missing
			// compName throws here and the handler prints failure.
			if(!request.getParameter("compName").equals("")) {
        companyName = request.getParameter("compName");
      }
			if(sharedBy!=null) {
        loginUser = sharedBy;
			}
			// The top bar flag is saved only for accounts where new Live is not the default and
			// the account is not Creator 5; the bottom bar flag is always saved.
			boolean isNewLiveDisabledAccount = !DashboardUtil.AppListingUtil.isNewLiveDefault(loginUser, true)&&!ZohoCreatorUtil.isAccountCreator5();
			Persistence persistence1 = AppCreatorUtil.getPersistence(loginUser);
			SelectQuery query2 = new SelectQueryImpl(new Table("UserSettings"));
			query2.addSelectColumn(new Column("UserSettings","*"));
			query2.setCriteria(new Criteria(new Column("UserSettings","USER_ID"),"-1",1));
			DataObject dobj = persistence1.get(query2);
			Iterator itDobj =  dobj.getRows("UserSettings");
			if(itDobj.hasNext()) {
			  Row r = (Row)itDobj.next();
			  if(r!=null) {
			  	String dummyFile = (String)r.get("LOGO");
			  	if(dummyFile!=null&&dummyFile.length()>0) {
			  	  fstorePaths.add("/"+dummyFile);
			  	}
			  	// Both flags are unboxed, so a row with a null IS_TOPBAR or IS_BOTTOMBAR throws
			  	// and the request ends in failure.
			  	Boolean top = (Boolean)r.get("IS_TOPBAR");
					Boolean bottom = (Boolean)r.get("IS_BOTTOMBAR");
					if(!(top.booleanValue()==isTopBar)&&isNewLiveDisabledAccount) {
            r.set("IS_TOPBAR", isTopBar);
		      }
					if(!(bottom.booleanValue()==isBottomBar)) {
            r.set("IS_BOTTOMBAR", isBottomBar);
		      }
          // The company name is written on every save, even when neither flag changed.
          r.set("COMPANY_NAME", companyName);
		      dobj.updateRow(r);
		      persistence1.update(dobj);
      	}
			}
      else {
        // With no settings row, a new one is added; under the same new-Live rule IS_TOPBAR is left
        // unset.
        Row usrSettingsRow = new Row("UserSettings");
        if(isNewLiveDisabledAccount) {
          usrSettingsRow.set("IS_TOPBAR", isTopBar);
        }
        usrSettingsRow.set("IS_BOTTOMBAR", isBottomBar);
        usrSettingsRow.set("COMPANY_NAME", companyName);
        DataObject usrSettingsDO = (AppCreatorUtil.getPersistence(loginUser)).constructDataObject();
        usrSettingsDO.addRow(usrSettingsRow);
        (AppCreatorUtil.getPersistence(loginUser)).add(usrSettingsDO);
      }
			// The settings row is saved before this step, so if the ZUID does not parse (no user
			// and no sharedBy) or the org update throws, the row stays changed while the handler
			// prints failure.
			if(SpaceUtil.isServiceOrgExists(Long.parseLong(loginUser))) {
        ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
        int accountType = AccountsConstants.ServiceOrgType.CREATOR.getType();
				ServiceOrg myServiceOrg = serviceOrgApi.getServiceOrg(accountType,Long.parseLong(loginUser));
				myServiceOrg.setOrgName(companyName);
				serviceOrgApi.updateServiceOrgInfo(accountType, Long.parseLong(loginUser), myServiceOrg);
			}
			// The logo paths collected above are used only for these page attributes.
			request.setAttribute("fstorePaths", fstorePaths);
			request.setAttribute("frompage", "rebranding");
			request.setAttribute("istop", isTopBar);
			request.setAttribute("isbottom", isBottomBar);
			request.setAttribute("screenName", screenName);
			pw.print("success");
	  }
	  catch(Exception exep) {
	    // The page attributes are set here too, so the page gets the same keys on failure.
	    request.setAttribute("fstorePaths", fstorePaths);
	    request.setAttribute("frompage", "rebranding");
	    request.setAttribute("istop", isTopBar);
	    request.setAttribute("isbottom", isBottomBar);
	    request.setAttribute("screenName", screenName);
	    pw.print("failure");
		  logger.log(Level.SEVERE, "[ACCOUNTSETUP_COMPANYDETAILS][COMPANY_LOGO] Exception in saving details for the user - "+homeInfo.getZuid()+" in scope - "+homeInfo.getScopeName()+" Exception ::: ",exep);
		}
  } 
}
