/*
 * Creates a form from a script posted in the request and answers with a JSON object holding the
 * view, form and app link names. It first loads the WebApplication row for the linkName parameter
 * with getApplicationInfoForOrg. When there is no row, a user in role "2" gets a new application
 * built around the form. When the row exists, an authorized caller gets the form added to it on a
 * chosen page. Any exception is caught and written back as a JSON error with errorCode -1. The
 * method always returns null, so Struts forwards nowhere and the written body is the whole
 * response.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCResource;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

/**
 * Creates a form from a script sent by an external service, creating the
 * application first when no application with the given link name exists.
 */
public class CreateFormFromExternalDomain extends DispatchAction {

    private static Logger logger = Logger.getLogger(CreateFormFromExternalDomain.class.getName()); // No I18N

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        logger.log(Level.SEVERE, "Create form from external site"); // No I18N
        response.setCharacterEncoding("UTF-8"); // No I18N
        response.setContentType("text"); // No I18N
        PrintWriter out = response.getWriter();
        JSONObject responseJson = new JSONObject();
        // The caller's IP and the loginUser attribute go into populateRequest, which is passed on
        // to both the create-app path and the non-workflow add-form path.
        String ipAddress = request.getRemoteAddr();
        String loginZuid = (String) request.getAttribute("loginUser"); // No I18N
        CreatorRequest populateRequest = new CreatorRequest(ipAddress,loginZuid);
        try {

            String workSpaceOwner = MetaManagerBeanImpl.getInstance().getZohoSpaceId().toString();
            ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();

            String formScript = request.getParameter("formScript"); //No I18N

            formScript = formScript.trim();
            String timeZone = DataModelConstants.DEFAULTTIMEZONE;//No I18N
            // new Boolean(String) is true only for "true" in any letter case, so a missing or
            // misspelled flag such as "yes" becomes false.
            boolean isPublic = new Boolean(request.getParameter("isPublic")).booleanValue();//No I18N
            boolean isFormPublic = new Boolean(request.getParameter("isFormPublic")).booleanValue();//No I18N
            boolean isViewPublic = new Boolean(request.getParameter("isViewPublic")).booleanValue();//No I18N
            String fromService = request.getParameter("fromService");
            String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
            String linkName = request.getParameter("linkName"); //No I18N
            String appName = request.getParameter("appName"); //No I18N

            HashMap responseMap = new HashMap();
            // The form name arrives URL-encoded and is decoded here, so "My%20Form" or "My+Form"
            // both become "My Form".
            String formName = URLDecoder.decode(request.getParameter("formName"), "UTF-8");//No I18N
            DataObject appInfo = getApplicationInfoForOrg(linkName);
            Row appRow = appInfo.getRow("WebApplication"); //No I18N
            // No matching WebApplication row means the link name is unknown, so an application is
            // created rather than updated.
            if(appRow == null){//On Creation ----
                logger.log(Level.INFO, "appRow == null");
                // Only callers in role "2" may create an application; others get a plain-text
                // refusal and no JSON.
                if (!request.isUserInRole("2")) {
                    out.write("Not Authorized to Create Application\n.");
                    return null;
                }
                String appAccess = "private";
                if(isPublic){
                    appAccess = "public";
                }
                Locale locale = AppCreatorUtil.getLocale(request);
                responseMap = zohoBean.createAppFromFormDS(request,loginUserZuid,appName,isPublic,isFormPublic,isViewPublic,formName,formScript,appAccess,locale,workSpaceOwner,timeZone,populateRequest);
                // The theme is applied to the link name that createAppFromFormDS returned, so the
                // new application must already exist at this point.
                LayoutUtil.setTheme((String) responseMap.get("appLinkName"), true, "4", 4);
                if(fromService!=null && fromService.equalsIgnoreCase("zohointranet"))
                {
                    LayoutUtil.setLayout((String) responseMap.get("appLinkName"), 3);
                }
                Long appID = (Long) responseMap.get("appId");
                // Any non-empty fromService value is stored against the new application as app
                // property 99.
                if (fromService != null && !"".equalsIgnoreCase(fromService))
                {
                    ApplicationProperties.addOrUpdateAppProperty(Long.valueOf(workSpaceOwner), appID, 99, fromService);
                }
            } else{//On updation -----
                logger.log(Level.INFO, "appRow != null");
                // isOrg defaults to false when the request carries no such attribute, which sends
                // the caller to the super-admin check.
                boolean isOrg = (request.getAttribute("isOrg")!=null) ? (Boolean) request.getAttribute("isOrg") : false;
                Boolean isAuthorized = false;
                // In the org case, and only when fromService is not "zohosites", the caller must
                // be an administrator of this application's resource. In every other case the
                // caller must be a super admin.
                if(isOrg ==true && !"zohosites".equals(fromService)){
                    Long appid = ((Long)appRow.get("APPLICATION_ID"));
                    ZCResource zcResource = MetaManagerBeanImpl.getInstance().getResource(appid);
                    Long loginUserID = (Long) request.getAttribute("loginUserID");
                    if(zcResource.isAdministrator(loginUserID)){
                        isAuthorized = true;
                    }
                } else{
                    isAuthorized = zohoBean.isSuperAdmin(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
                }

                // An unauthorized caller gets plain text rather than JSON, and no page or form is
                // created.
                if(isAuthorized == false){
                    logger.log(Level.SEVERE, "Not Authorized");
                    out.write("Not Authorized to Create Form");
                    return null;
                }

                // Page choice: a non-empty pageName always gets a new page with that name. Without
                // one, the app's existing layout page is reused, and a page named after the form
                // is created only when the join found no Tab_Layout row.
                String pageName = (request.getParameter("pageName")!=null)?request.getParameter("pageName"):"";
                Long appID = (Long) appRow.get("APPLICATION_ID");
                Long pageID = 0l;
                Row layoutRow = appInfo.getRow("Tab_Layout",appRow);
                if (!"".equalsIgnoreCase(pageName))//No I18N
                {
                    pageID = (Long) zohoBean.createPage(pageName, pageName, appID);
                } else {
                    pageID =  (layoutRow == null) ?  (Long) zohoBean.createPage(formName , formName ,appID) : (Long) layoutRow.get("PAGE_ID");//No I18N
                }
                // With new population, the script goes through a WorkflowBean keyed by login and
                // owner ZUIDs and the link name. formName is not passed on that path.
                if(BusinessUtil.isNewPopulation()){
                    WorkflowBean wfBean = new WorkflowBean();
                    wfBean.setLoginZUID(Long.parseLong(loginUserZuid));
                    wfBean.setOwnerZUID(Long.parseLong(workSpaceOwner));
                    wfBean.setAppLinkName(linkName);
                    wfBean.setScript(formScript);
                    wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
                    responseMap = zohoBean.addNewFormFileFromDS(request, wfBean, true, 1, appID, pageID, isPublic, isFormPublic, isViewPublic);
                }else{
                    responseMap = zohoBean.addNewFormFromDS(request,appID,pageID,true,formName,isPublic,isFormPublic,isViewPublic,formScript,workSpaceOwner,1,populateRequest);
                }
                // The existing app's link name and id are copied in so the JSON below carries
                // appLinkName in both branches.
                responseMap.put("appLinkName", appRow.get("LINK_NAME")); //No I18N
                responseMap.put("appId", appID);
            }
            logger.log(Level.SEVERE, "create form from external viewLinkName\t"+responseMap.get("viewLinkName")+" :: "+responseMap.get("formLinkName")+" ::: "+responseMap.get("appLinkName")); // No I18N
            responseJson.put("viewLinkName", responseMap.get("viewLinkName"));//No I18N
            responseJson.put("formLinkName", responseMap.get("formLinkName"));//No I18N
            responseJson.put("appLinkName", responseMap.get("appLinkName"));//No I18N
            out.write(responseJson.toString());


        } catch (Exception excp) {
            // JSONObject.put and the write can themselves throw, so they get their own try. Its
            // catch only logs, so the method still returns null.
            try {
                logger.log(Level.SEVERE, excp.getMessage(), excp);
                responseJson.put("errorCode",-1);//No I18N
                responseJson.put("errorMsg","Error occurred while creating the Application\n.Please try again.");//No I18N
                out.write(responseJson.toString());
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception", e);
            }
        }
        return null;
    }


    /**
     * Builds one query that selects every column of WebApplication joined to Tab_Layout,
     * Application_Page and Application_Owner, with a criterion on LINK_NAME using the given name.
     * The caller reads the WebApplication row, and a null row means no application matched. It
     * also reads the Tab_Layout row tied to it to find an existing page.
     */
    private DataObject getApplicationInfoForOrg(String linkName) throws Exception{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column(null, "*"));//No I18N
        selectQuery.addJoin(new Join("WebApplication","Tab_Layout",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},1));//No I18N
        selectQuery.addJoin(new Join("Tab_Layout","Application_Page",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},1));//No I18N
        selectQuery.addJoin(new Join("WebApplication","Application_Owner",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));//No I18N
        Criteria ctr = new Criteria(new Column("WebApplication", "LINK_NAME"), linkName, 0);//No I18N
        selectQuery.setCriteria(ctr);
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }


}
