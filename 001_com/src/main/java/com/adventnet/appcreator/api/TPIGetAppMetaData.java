/*
 * Returns the pages and components of one application, found by its link name, as an XML document.
 * The isOrg request attribute chooses one of two paths. The org path first checks that the login
 * user is attached to the application through a MyUsers–MyAppUsers join. It then walks the pages
 * in tab-layout order and keeps only the components the AuthModel lets the user reach, each tagged
 * with a type chosen here. The other path lists every page and component with the type the
 * application supplies. Each path writes its own response; an exception writes a code-1007 error
 * that carries the exception message.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TPIGetAppMetaData extends Action
{
    private static Logger logger = Logger.getLogger(TPIGetAppMetaData.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        String appLinkName = request.getParameter("appLinkName");
        // Parsed before the try block, so a missing or non-numeric loginUser attribute throws out
        // of execute and no XML error document is written.
        Long loginUser = Long.parseLong((String)request.getAttribute("loginUser"));

        try 
        {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmbi.getApplication(appLinkName);
            // An absent isOrg attribute selects the non-org path.
            boolean isOrg = request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");

            ZCAccountUsers acc = ZCAccountUsers.getInstance();
            // The login ZUID is resolved to the internal user id and email, because
            // AuthModelContext needs all three values.
            Long userID=acc.getUserIdFromZuid(loginUser);
            String loginUserEmail=acc.getEmailFromZuid(loginUser);
            AuthModelContext authModelContext = new AuthModelContext(userID, loginUser, loginUserEmail);
		    // Built before the branch, so a failure here sends both paths to the catch, even
		    // though only the org path uses authModel.
		    AuthModel authModel = AuthModel.getInstance(app.getApplicationId(), authModelContext);
            if(isOrg)
            {
                // Selects all columns of MyUsers joined to MyAppUsers on USER_ID, filtered to the
                // login ZUID and this application id; a MyAppUsers row exists only when the user
                // belongs to the app.
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
		        selectQuery.addSelectColumn(new Column(null, "*"));
		        selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1));
                selectQuery.setCriteria((new Criteria(new Column("MyUsers", "ZUID"), loginUser, 0)).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), app.getApplicationId(), 0)));
                DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
                Row row = dobj.getRow("MyAppUsers");
                // Without a membership row the request ends early with code 1007 and the message
                // Invalid User, before any application data is written.
                if(row == null)
                {
                    StringBuffer buffer = new StringBuffer("<Response error=\"yes\">");
                    buffer.append("<Error><Code>1007</Code>");
                    buffer.append("<Message>"+"Invalid User"+"</Message></Error>");
                    buffer.append("</Response>");
                    PrintWriter out = response.getWriter();
                    response.setContentType("text/xml");
                    response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
                    out.println(buffer);
                    return null;
                }
                StringBuffer buffer=new StringBuffer("<Response error=\"no\">");
                buffer.append("<Application>");
		        buffer.append("<LinkName>").append(app.getApplicationLinkName()).append("</LinkName>");
		        buffer.append("<AppID>").append(app.getApplicationId()).append("</AppID>");
                buffer.append("<DisplayName><![CDATA[").append(app.getApplicationName()).append("]]></DisplayName>");
                buffer.append("<Pages>");
                // Pages are visited in tab-layout order, and each layout's page is reached through
                // getPageIdBean.
                Iterator<Tab_Layout> layouts = app.getOrderedTabLayouts();
                AppComponentsMeta appDetails = app.getAppComponentsDetails();
                while(layouts.hasNext()){
                    Tab_Layout layout = layouts.next();
                    Application_Page page = layout.getPageIdBean();
                    // Components are read as Page_Component children of the page, ordered by
                    // SEQUENCE_NUMBER.
                    Iterator<Page_Component> components = page.getChildEntities("Page_Component", "PAGE_ID", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
                    buffer.append("<Page>");
                    buffer.append("<LinkName>").append(page.getPageLinkName()).append("</LinkName>");
                    buffer.append("<DisplayName><![CDATA[").append(page.getPageName()).append("]]></DisplayName>");
                    buffer.append("<IsHidden>").append(page.getIsHidden()).append("</IsHidden>");
                    buffer.append("<Components>");
                    while(components.hasNext()){
                        Page_Component component = components.next();
                        Long componentID = component.getPageComponentId();
                        // Type 2 is kept for forms; views become 3, reports 5 and pages 4. A
                        // component that matches none of these keeps isComponentAccessible false
                        // and is left out.
                        int componentType = 2;
                        boolean isComponentAccessible = false;
                        if(appDetails.isForm(componentID))
                        {
                            // Forms are checked with isFormAccessible, views and reports with
                            // isViewRecordAllowed, and pages with isPageAccessible.
                            isComponentAccessible = authModel.isFormAccessible(componentID);
                        }
                        else if(appDetails.isView(componentID) || appDetails.isReport(componentID))
                        {
                            isComponentAccessible = authModel.isViewRecordAllowed(componentID);
                            // For a report id, the isView-or-isReport test passes but isView is
                            // false, so the type becomes 5; a view id gives 3.
                            componentType = appDetails.isView(componentID) ? 3 : 5;
                        }
                        else if(appDetails.isPage(componentID))
                        {
                            isComponentAccessible = authModel.isPageAccessible(componentID);
                            componentType = 4;
                        }
                        if(isComponentAccessible)
                        {
                            String componentNodeString = "<Component><Type>"+componentType+"</Type>";
                            // TabVisibility is always written as true on this path; the non-org
                            // path leaves the element out.
                            componentNodeString += "<TabVisibility>true</TabVisibility>";
                            componentNodeString += "<LinkName>"+component.getComponentName()+"</LinkName>";
                            componentNodeString += "<DisplayName><![CDATA["+component.getDisplayName()+"]]></DisplayName></Component>";
                            buffer.append(componentNodeString);
                        }
                    }
                    buffer.append("</Components></Page>");
                }
                buffer.append("</Pages></Application></Response>");
                PrintWriter out = response.getWriter();
                response.setContentType("text/xml");
                response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
                out.println(buffer);
            }
            else
            {
                // The non-org path does no membership or access check: every page and component of
                // the application is listed.
                StringBuffer buffer=new StringBuffer("<Response error=\"no\">");
                buffer.append("<Application>");
                buffer.append("<LinkName>").append(app.getApplicationLinkName()).append("</LinkName>");
                buffer.append("<AppID>").append(app.getApplicationId()).append("</AppID>");
                buffer.append("<DisplayName><![CDATA[").append(app.getApplicationName()).append("]]></DisplayName>");
                buffer.append("<Pages>");
                // Pages come in the order of getApplicationPage, not in tab-layout order as on the
                // org path.
                Iterator<Application_Page> pages = app.getApplicationPage();
                while(pages.hasNext()){
                    Application_Page page = pages.next();
                    buffer.append("<Page>");
                    buffer.append("<LinkName>").append(page.getPageLinkName()).append("</LinkName>");
                    buffer.append("<DisplayName><![CDATA[").append(page.getPageName()).append("]]></DisplayName>");
                    buffer.append("<IsHidden>").append(page.getIsHidden()).append("</IsHidden>");
                    buffer.append("<Components>");
                    Iterator<Page_Component> components = app.getPageComponents(page);
                    while(components.hasNext())
                    {
                        Page_Component component = components.next();
                        // The type comes from the application, looked up by the component's link
                        // name, instead of being derived from the form, view, report and page
                        // checks.
                        int componentType = app.getPageComponentType(component.getComponentName());
                        buffer.append("<Component>");
                        buffer.append("<Type>").append(componentType).append("</Type>");
                        buffer.append("<LinkName>"+component.getComponentName()+"</LinkName>");
                        buffer.append("<DisplayName><![CDATA["+component.getDisplayName()+"]]></DisplayName>");
                        buffer.append("</Component>");
                    }
                    buffer.append("</Components>");
                    buffer.append("</Page>");
                }
                buffer.append("</Pages>");
                buffer.append("</Application>");
                buffer.append("</Response>");
                PrintWriter out = response.getWriter();
                response.setContentType("text/xml");
                response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
                out.println(buffer);
            }
        } 
        catch (Exception ex)
        {
            // Only the exception message is logged, at INFO level; the same message becomes the
            // error text in the response.
            logger.log(Level.INFO, ex.getMessage());
            StringBuffer buffer = new StringBuffer("<Response error=\"yes\">");
            buffer.append("<Error><Code>1007</Code>");
            buffer.append("<Message>"+ ex.getMessage() +"</Message></Error>");
            buffer.append("</Response>");
            PrintWriter out = response.getWriter();
            response.setContentType("text/xml");
            response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");
            out.println(buffer);
        }
        // Null stops Struts from forwarding because the XML has already been written.
        return null;
    }
}
