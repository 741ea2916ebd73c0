/*
 * Lists the forms and reports of one application that the logged-in user may see, and writes them
 * as an XML or JSON download. The application is resolved from the applinkname parameter, either
 * as a numeric id or as a link name, and the app's details are fetched as one DataObject. Each
 * Page_Component row in it is checked for hiding and per-component permission. It is then filed as
 * a form or a view by looking it up in the Form and AppCreator_Views tables. The two ordered maps,
 * their counts and any error codes are then passed to ApiUtil, which renders the reply.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetFormsAndViews extends Action
{

    private static Logger logger = Logger.getLogger(GetFormsAndViews.class.getName());

    /**
     * Writes the whole response itself and returns no forward, so Struts does nothing further
     * after this method.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication application = null;
    	// Callers that send the user agent "sheetapp" also get components whose page is hidden
    	// (see the check on IS_HIDDEN below).
    	boolean isSheetApp = "sheetapp".equals(request.getHeader("User-Agent"));
        String finalOutput = "";
        boolean errFlag = false;
        Hashtable errList = new Hashtable();
        // Linked maps keep the components in the order the Page_Component rows come back, so the
        // output lists them in that order, keyed by component name.
        LinkedHashMap formList = new LinkedHashMap();
        LinkedHashMap viewList = new LinkedHashMap();

        String appName = request.getParameter("applinkname");
        try 
        {
            // With isIdBased=true, applinkname holds the numeric application id, for example "123"
            // resolves through getApplication(123L). appName is then replaced by the real link
            // name, so the later name-based lookups and the download file name use it. A
            // non-numeric value fails in parseLong and is reported as error 2892.
            if (Boolean.parseBoolean(request.getParameter("isIdBased"))) 
            {
                Long appId = Long.parseLong(request.getParameter("applinkname"));
                application = mmb.getApplication(appId);
                appName = application.getApplicationLinkName();
            }
        }
        catch (Exception e)
        {
            errFlag = true;
            errList.put(2892, "Specified application name is not valid.Provide a correct one.");
        }
        
        String type = request.getParameter("type");
        String jsonvar = request.getParameter("variable");

        int formCnt = 0;
        int viewCnt = 0;
        // The owner (sharedBy) and the login user's zuid come from the request context; loginUser
        // is parsed as a Long further down, so it must be numeric.
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        String appOwner=baseContext.getSharedBy();
        String loginUser = baseContext.getLoginUserZuid();
        try
        {
        	// The name-based lookup runs only when the id path did not already resolve the
        	// application. A failure here reuses key 2892, so errList never holds that message
        	// twice.
        	if( application == null) 
        	{
                application=mmb.getApplication(appName);
        	}
        }
        catch (Exception e) 
        {
            errFlag = true;
            errList.put(2892, "Specified application name is not valid.Provide a correct one.");
        }
        // When the application could not be resolved, both lists stay empty, but a reply carrying
        // errList is still written below.
        if (!errFlag)
        {
            try
            {
                ApiBean apiBean = ApiUtil.getApiBean();
                String viewedByEmail = null;
                
                ZCAccountUsers acc = ZCAccountUsers.getInstance();
            	Long userID = acc.getUserIdFromZuid(Long.parseLong(loginUser));
                String loginUserEmail = acc.getEmailFromZuid(Long.parseLong(loginUser));
            	
            	ZCAppResource zcResource = mmb.getResource(application.getApplicationId());
            	ZCPermission profilePermission = null;
            	
            	AuthModelContext authModelContext = new AuthModelContext(userID, Long.parseLong(loginUser), loginUserEmail);
                AuthModel authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
                
                // Users who are members of the app resource get their profile's permission. A
                // non-null profilePermission switches on the per-component add/view checks further
                // down; everyone else skips those checks.
                if (zcResource.isUserPresent(userID)) 
                {
                	profilePermission = zcResource.getProfilePermissions(zcResource.getProfileId(userID));
                }
                else if (!request.isUserInRole("2")) {
                	viewedByEmail = (AppCreatorUtil.getEmailFromUserName(loginUser) != null ? AppCreatorUtil.getEmailFromUserName(loginUser) : DataModelConstants.PUBLIC_USER_EMAILID);
                }
                logger.log(Level.SEVERE, "getformsandviews loginUser :: {0} :: viewedByEmail :: {1,e}", new Object[]{loginUser, viewedByEmail});
                // All later lookups (Application_Page, Form, AppCreator_Views, Sub_View and
                // Page_Component) are answered from this one DataObject, not by new queries.
                DataObject dobj = apiBean.getAppDetails(appName, viewedByEmail, appOwner);
                Long pgCmpId = null;
                Iterator it = dobj.getRows("Page_Component");
                while (it.hasNext())
                   {
                    Row tblRow = (Row) it.next();
                    if (tblRow != null)
                    {
                        new Criteria(new Column("Application_Page", "IS_HIDDEN"), true, 0);
                        // Each component's Application_Page row is found through the DataObject's
                        // join. The unboxing cast needs IS_HIDDEN to be non-null.
                        Row appPageRow = dobj.getRow("Application_Page", tblRow);
                        boolean isHiddenComp = (boolean) appPageRow.get("IS_HIDDEN");
                        if (isSheetApp || !isHiddenComp) {
                            pgCmpId = (Long) tblRow.get("PAGE_COMPONENT_ID");
                            String disName = (String) tblRow.get("DISPLAY_NAME");
                            String cmpName = (String) tblRow.get("COMPONENT_NAME");
                            Criteria crit = new Criteria(new Column("Form", "FORM_ID"), pgCmpId, 0);
                            Row frmRow = dobj.getRow("Form", crit);
                            boolean isSharedComponent = false;
                            // Forms are allowed when the user may add records, and views when the
                            // user may view records. A component that is neither keeps false and
                            // is listed only for users with no profile permission.
                            if (application.getAppComponentsDetails().isForm(pgCmpId)) {
                            	isSharedComponent = authModel.isAddRecordAllowed(pgCmpId);
                            }
                            else if (application.getAppComponentsDetails().isView(pgCmpId)){
                            	isSharedComponent = authModel.isViewRecordAllowed(pgCmpId);
                            }
                           
                            if (profilePermission == null || isSharedComponent) 
                            {
                                // A Form row whose FORM_ID equals the component id marks the
                                // component as a form. Otherwise the same id is tried as a view,
                                // and a component matching neither is dropped.
                                if (frmRow != null) 
                                {
                                    Long frmLinkId = (Long) frmRow.get("FORM_LINK_ID");
                                    List arr = new ArrayList();
                                    arr.add(disName);
                                    arr.add(frmLinkId);
                                    formList.put(cmpName, arr);
                                    formCnt++;
                                } else 
                                {
                                    Criteria c = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), pgCmpId, 0);
                                    Row viewRow = dobj.getRow("AppCreator_Views", c);
                                    if (viewRow != null)
                                    {
                                        Long viewLinkId = (Long) viewRow.get("VIEW_LINK_ID");
                                        Long viewId = (Long) viewRow.get("VIEW_ID");
                                        Criteria subViewCri = new Criteria(new Column("Sub_View", "VIEW_ID"), viewId, 0);
                                        // The sub-view with VIEW_ORDER 1 names the form the view
                                        // is built on. Its FORM_ID is mapped back to that form's
                                        // COMPONENT_NAME through Page_Component.
                                        subViewCri = subViewCri.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0));
                                        Row subViewRow = dobj.getRow("Sub_View", subViewCri);
                                        String currentViewFormName = "";
                                        if (subViewRow != null)
                                        {
                                            Long subViewFormId = (Long) subViewRow.get("FORM_ID");
                                            Row pcRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), subViewFormId, 0));
                                            currentViewFormName = (String) pcRow.get("COMPONENT_NAME");
                                        }
                                        // View entries hold four values in a fixed order: display
                                        // name, view link id, base form name (empty when no first
                                        // sub-view exists) and view id.
                                        List viewArr = new ArrayList();
                                        viewArr.add(disName);
                                        viewArr.add(viewLinkId);
                                        viewArr.add(currentViewFormName);
                                        viewArr.add(viewId);
                                        viewList.put(cmpName, viewArr);
                                        viewCnt++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }

        }

        // The type parameter must be present. Values other than xml or json write nothing, and the
        // response stays empty.
        if (type.equalsIgnoreCase("xml")) 
        {
            finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
            PrintWriter pw = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
            // The attachment name is built from appName, which after an id-based request is the
            // resolved link name.
            response.setHeader("Content-disposition", "attachment;filename=\"" + appName + ".xml\"");
            finalOutput = finalOutput + "<response>" + ApiUtil.getFormAndViewXmlResponse(appOwner, loginUser, appName, formList, formCnt, viewList, viewCnt, errList) + "</response>";
            pw.println(finalOutput);
        } 
        else if (type.equalsIgnoreCase("json"))
        {
            PrintWriter pw = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            response.setHeader("Content-disposition", "attachment;filename=\"" + appName + ".json\"");
            finalOutput = finalOutput + ApiUtil.getFormAndViewJsonResponse(appOwner, loginUser, appName, formList, formCnt, viewList, viewCnt, errList);
            // only plain script identifiers are accepted as the variable name
            if (jsonvar != null && jsonvar.matches("[A-Za-z_$][A-Za-z0-9_$.]*"))
            {
                // For example, variable=zc.data turns the reply into "var zc.data = {...}", so a
                // script tag can load it as an assignment.
                finalOutput = "var " + jsonvar + " = " + finalOutput;
            }
            pw.println(finalOutput);
        }
        return null;
    }
}
