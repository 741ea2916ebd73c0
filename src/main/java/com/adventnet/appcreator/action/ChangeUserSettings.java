/*
 * Handles a rebranding image upload: a logo or a favicon arriving as a multipart request is saved
 * to the file store, and its stored name is written into the account's UserSettings row. The
 * action first reads the current LOGO and FAV_ICON values so it knows which stored files may be
 * replaced. It then uploads the new file and passes its path to BusinessUtil.updateFileCnt. Next
 * it updates the existing row, or inserts one, and only after that releases the old file of the
 * same kind. Request attributes carry the stored paths, bar flags and URLs toward the rebranding
 * page, and every outcome except a non-multipart request ends in a redirect.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Because execute is overridden without calling super, requests to this mapping never reach
 * DispatchAction's method-name dispatching; every request runs the upload flow below.
 */
public class ChangeUserSettings extends DispatchAction
{

    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ChangeUserSettings.class.getName());
    private static Logger logger = Logger.getLogger(ChangeUserSettings.class.getName());

    /**
     * Returns the "failure" forward only when the request carries no multipart items; success and
     * any exception both redirect to serverPrefix plus rebrandingUrl.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {

        File myFile = null;
        File favIconFile = null;
        String uploadedFileName = null;
        String uploadedFileFavIconName = null;
        // Declared outside the try so the catch block can still publish whatever paths were
        // collected before a failure; each entry is a stored name with a leading "/".
        List<String> fstorePaths = new ArrayList<String>();
        List<String> fstorePathsFavIcon = new ArrayList<String>();
        boolean isBottomBar = false;
        boolean isTopBar = false;
        String url = null;
        String imgUrl = null;
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        response.getWriter();
        String serverPrefix = AppCreatorUtil.getServerPrefix(request);
        String fromUrl = request.getRequestURI();
        String rebrandingUrl = "/rebranding/";
        // The AJAX entry point sends the user back to the dashboard's rebranding anchor instead of
        // the standalone page.
        if ("/ajax_new_changeUsrSettings.do".equals(fromUrl))    // No I18N
        {
            rebrandingUrl = "/userhome/dashboard#rebranding";    // No I18N
        }
        try
        {
            String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
            String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
            String sharedBy = (String) request.getAttribute("sharedBy");	// No I18N
            // When another account shared this page, both the id and the display name are swapped,
            // so storage, file counts and settings all belong to the sharing account.
            if (sharedBy != null)
            {
                loginUserZuid = sharedBy;
                loginUserDisp = (String) request.getAttribute("sharedByDisp");	// No I18N
            }
            if("/ajax_new_changeUsrSettings.do".equals(fromUrl) && BusinessUtil.isFlatDashboardEnabled())   // No I18N
            {
                // Example: with display name "u1" the target becomes
                // "/userhome/u1/dashboard/setup#rebranding".
                rebrandingUrl="/userhome/"+loginUserDisp+"/dashboard/setup#rebranding";   // No I18N
            }
            // These four values are read once and written back into the settings row, and they are
            // also republished for the page.
            isTopBar=BusinessUtil.isTopBar(loginUserZuid);
            isBottomBar=BusinessUtil.isBottomBar(loginUserZuid);
            url=BusinessUtil.getSignOutURL(loginUserZuid);
            imgUrl=BusinessUtil.getImageURL(loginUserZuid);
            /*
             * For deleting previous file stored in FStore and
             * removing its entry from Database
             */

            Persistence persistence = AppCreatorUtil.getPersistence(loginUserZuid);

            SelectQuery settingsQuery  = new SelectQueryImpl (new Table("UserSettings"));
            settingsQuery.addSelectColumn(new Column("UserSettings", "*"));
            Criteria orgIdCri = new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1); // No I18N
            // Fetches the settings row whose USER_ID matches "-1" from the account's own
            // persistence.
            settingsQuery.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1)); // No I18N
            DataObject settingsDobj = persistence.get (settingsQuery) ;
            if(settingsDobj.containsTable("UserSettings"))
            {
                Row settingsRow = settingsDobj.getRow("UserSettings");
                if(settingsRow!=null)
                {
                    String logo = (String) settingsRow.get("LOGO");//No I18N
                    String favIcon = (String) settingsRow.get("FAV_ICON"); // No I18N
                    // Null or empty values add nothing, so an empty list later means there is no
                    // old file to release; a LOGO of "logos/a.png" becomes "/logos/a.png".
                    if(logo!=null && logo.length()>0)
                    {
                        fstorePaths.add("/"+logo);
                    }
                    if(favIcon!=null && favIcon.length()>0)
                    {
                        fstorePathsFavIcon.add("/"+favIcon);
                    }
                }
            }
           String  fileName=null,favIconFileName=null;
           boolean isFavIconUploaded=false;
            // A request counts as a favicon upload only if it has multipart items and a favIcon
            // parameter; any other multipart request is treated as a logo upload. Only the first
            // item is used, and an empty list throws, which lands in the catch block and
            // redirects.
            if ((request.getAttribute("MULTIPART_FORM_REQUEST") != null) && (request.getParameter("favIcon") != null))// No I18N
            {
                ArrayList<UploadedFileItem> favIconFiles = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");	// No I18N
                isFavIconUploaded=true;
                favIconFile = favIconFiles.get(0).getUploadedFile();
                if (favIconFile != null)
                {
                    favIconFileName = favIconFile.getName();
                }
            }
            else
            {
                // Without multipart items nothing has been uploaded or changed yet, so the page is
                // re-shown through the "failure" forward with the existing paths.
                if(request.getAttribute("MULTIPART_FORM_REQUEST")==null)
                {
                    request.setAttribute("fstorePaths",fstorePaths);
                    request.setAttribute("fstorePathsFavIcon",fstorePathsFavIcon);
                    request.setAttribute("frompage","rebranding");// No I18N
                    request.setAttribute("istop",isTopBar);
                    request.setAttribute("isbottom",isBottomBar);
                    request.setAttribute("url",url);
                    request.setAttribute("imgUrl",imgUrl);

                    return mapping.findForward("failure");  // No I18N
                }
                ArrayList<UploadedFileItem> logoFiles = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");	// No I18N
                myFile = logoFiles.get(0).getUploadedFile();
                if (myFile != null)
                {
                    fileName = myFile.getName();
                }
            }
            // Holds only the newly stored path, whichever kind was uploaded; updateFileCnt is
            // called with true for it and with false for replaced paths further down.
            List logoList=new ArrayList<>();
            if(isFavIconUploaded==false)
            {
                ZohoCreatorBean logoBean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
                // UploadFileToStore returns the stored name, and prefixing "/" gives the same path
                // form as the one built from the LOGO column above.
                uploadedFileName = logoBean.UploadFileToStore(loginUserDisp, myFile, fileName);
                logoList.add("/" + uploadedFileName);
                request.setAttribute("fileName", uploadedFileName);

            }
            else
            {
                ZohoCreatorBean favIconBean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
                uploadedFileFavIconName = favIconBean.UploadFileToStore(loginUserDisp, favIconFile, favIconFileName);
                logoList.add("/" + uploadedFileFavIconName);
                request.setAttribute("fileName", uploadedFileFavIconName);
            }

            BusinessUtil.updateFileCnt(loginUserZuid, logoList, true);
            request.setAttribute("loginUser", loginUserDisp);

            /*
             * For adding the file name into DS
             */

            Persistence updatePersistence = AppCreatorUtil.getPersistence(loginUserZuid);

            // The row is read a second time, after the upload, so the new stored name can be
            // written into it.
            SelectQuery userSettingsQuery  = new SelectQueryImpl (new Table("UserSettings"));
            userSettingsQuery.addSelectColumn(new Column("UserSettings", "*"));
            Criteria Cri = new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1); // No I18N
            userSettingsQuery.setCriteria(new Criteria(new Column("UserSettings", "USER_ID"), "-1", 1)); // No I18N
            DataObject userSettingsDobj = persistence.get (userSettingsQuery) ;
            if(userSettingsDobj.containsTable("UserSettings"))
            {
                Row settingsRow = userSettingsDobj.getRow("UserSettings");
                if(settingsRow!=null)
                {
                    // Only the column for the uploaded kind changes, so uploading a favicon leaves
                    // LOGO as it was, and the reverse.
                    if(isFavIconUploaded==false)
                    {
                        settingsRow.set("LOGO", uploadedFileName); // No I18N
                    }
                    else
                    {
                        settingsRow.set("FAV_ICON", uploadedFileFavIconName); // No I18N
                    }
                    settingsRow.set("IS_TOPBAR",isTopBar);
                    settingsRow.set("IS_BOTTOMBAR",isBottomBar);
                    settingsRow.set("SIGNOUT_URL",url);
                    settingsRow.set("IMAGE_URL",imgUrl);
                    userSettingsDobj.updateRow(settingsRow);
                    updatePersistence.update(userSettingsDobj);
                    // Old files are counted down and deleted only after the update call returns;
                    // if it throws, control jumps to the catch block and the previous file stays
                    // in the store. A favicon upload releases only the old favicon, and a logo
                    // upload only the old logo.
                    if(isFavIconUploaded && fstorePathsFavIcon.size() > 0)
                    {
                        BusinessUtil.updateFileCnt(loginUserZuid, fstorePathsFavIcon, false);
                        ZohoCreatorBean oldFavIconBean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
                        oldFavIconBean.DeleteFilesFromStore(loginUserDisp, fstorePathsFavIcon);
                    }
                    else if(!isFavIconUploaded && fstorePaths.size() > 0)
                    {
                        BusinessUtil.updateFileCnt(loginUserZuid, fstorePaths, false);
                        ZohoCreatorBean oldLogoBean = AppCreatorUtil.getZohoCreatorBean(loginUserZuid);
                        oldLogoBean.DeleteFilesFromStore(loginUserDisp, fstorePaths);
                    }
                }
            }
            else
            {
                // When no settings row exists, a new one is added holding both name columns, one
                // of which is still null because only one file was uploaded this request.
                Row usrSettingsRow = new Row("UserSettings");
                usrSettingsRow.set("LOGO", uploadedFileName); //No I18N
                usrSettingsRow.set("FAV_ICON", uploadedFileFavIconName); // No I18N
                usrSettingsRow.set("IMAGE_URL",imgUrl);
                DataObject usrSettingDobj = updatePersistence.constructDataObject();
                usrSettingDobj.addRow(usrSettingsRow);
                AppCreatorUtil.getPersistence(loginUserZuid).add(usrSettingDobj);
                // The lists are replaced with the names just written, so the page receives the new
                // paths rather than the empty lists built from the missing row.
                fstorePaths = new ArrayList<String>();
                fstorePaths.add("/"+uploadedFileName);
                fstorePathsFavIcon = new ArrayList<String>();
                fstorePathsFavIcon.add("/"+uploadedFileFavIconName);
            }
            request.setAttribute("fstorePaths",fstorePaths);
            request.setAttribute("fstorePathsFavIcon",fstorePathsFavIcon);
            request.setAttribute("frompage","rebranding");// No I18N
            request.setAttribute("istop",isTopBar);// No I18N
            request.setAttribute("isbottom",isBottomBar);// No I18N
            request.setAttribute("url",url);
            request.setAttribute("imgUrl",imgUrl);
           // The true flag makes Struts send a client redirect to the built path rather than an
           // internal forward.
           return new ActionForward(serverPrefix+rebrandingUrl,true);//No I18N;
        }
        catch (Exception ex)
        {
            // Any failure, whether in the upload, the query or the update, is logged and answered
            // with the same redirect as success, so the caller gets no separate error response.
            LOGGER.log(Level.SEVERE, "Exception", ex); //No I18N
            request.setAttribute("fstorePaths",fstorePaths);
            request.setAttribute("fstorePathsFavIcon",fstorePathsFavIcon);
            request.setAttribute("frompage","rebranding");// No I18N
            request.setAttribute("istop",isTopBar);// No I18N
            request.setAttribute("isbottom",isBottomBar);// No I18N
            request.setAttribute("url",url);// No I18N
            request.setAttribute("imgUrl",imgUrl);// No I18N
            return new ActionForward(serverPrefix+rebrandingUrl,true);
        }


    }
}
