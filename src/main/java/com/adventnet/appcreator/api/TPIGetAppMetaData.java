/*
 * Lists an application's pages and the components on each page as XML, finding the application by
 * the appLinkName parameter. The login zuid and the isOrg flag are read from request attributes.
 * When the app menu is disabled, pages come from the application's page layout; when it is
 * enabled, each section of each device space for config entity 1 becomes a page, and sections of
 * the inventory space are flagged hidden. In org mode the user must have a MyAppUsers row for the
 * application, and each component is filtered through AuthModel permissions; otherwise every
 * component is listed with the type from getPageComponentType. Exceptions inside the try produce a
 * 1007 error document carrying the exception message.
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
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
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

/**
 * Returns the pages and components of an application as an XML response.
 * For organisation users only the components the user may access are listed.
 */
public class TPIGetAppMetaData extends Action {
    
	private static Logger logger = Logger.getLogger(TPIGetAppMetaData.class.getName());

	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		String applicationLinkName = request.getParameter("appLinkName");
		
		// Parsed outside the try, so a missing or non-numeric loginUser attribute throws out of
		// execute instead of producing the XML error document.
		Long zuid = Long.parseLong((String)request.getAttribute("loginUser"));
		
		try
		{
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication application = mmbi.getApplication(applicationLinkName);
			// An absent isOrg attribute counts as false, which selects the unfiltered listing.
			boolean isOrg = request.getAttribute("isOrg") == null?false:(Boolean)request.getAttribute("isOrg");
			
			ZCAccountUsers acc = ZCAccountUsers.getInstance();

			Long userID = acc.getUserIdFromZuid(zuid); 
			String loginUserEmail = acc.getEmailFromZuid(zuid); 
			// The permission model for this user and application; the org branch consults it for
			// each component.
			AuthModelContext authModelContext = new AuthModelContext(userID,zuid,loginUserEmail); 
			AuthModel authModel = AuthModel.getInstance(application.getApplicationId(),authModelContext);
						
			if(isOrg)
			{
				// Joins MyUsers to MyAppUsers on USER_ID and filters by the login zuid and this
				// application id to confirm that the user belongs to the application.
				SelectQuery selectQuery = (SelectQuery) new SelectQueryImpl(new Table("MyUsers"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
				selectQuery.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), zuid, 0).and(new Criteria(new Column("MyAppUsers","APPLICATION_ID"), application.getApplicationId(), 0)));
				DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
				
				// A null row means the user has no MyAppUsers entry here, so the whole response is
				// the "Invalid User" error with code 1007 and no application data.
				Row row = dobj.getRow("MyAppUsers");
				if(row == null)
				{
					StringBuffer buffer=new StringBuffer("<Response error=\"yes\">");
					buffer.append("<Error><Code>1007</Code>");
					buffer.append("<Message>Invalid User</Message></Error>");
					buffer.append("</Response>");
					PrintWriter out = response.getWriter();
					response.setContentType("text/xml");
					response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");	
					out.println(buffer);
					return null;
				}
				StringBuffer buffer=new StringBuffer("<Response error=\"no\">");
				buffer.append("<Application>");
				buffer.append("<LinkName>").append(application.getApplicationLinkName()).append("</LinkName>");
				buffer.append("<AppID>").append(application.getApplicationId()).append("</AppID>");
				buffer.append("<DisplayName><![CDATA[").append(application.getApplicationName()).append("]]></DisplayName>");
				buffer.append("<Pages>");
				// With the app menu disabled, pages follow the ordered tab layouts; otherwise the
				// device-space branch below builds them.
				if(!application.getAppLayoutDetails().isAppMenuEnabled()){
					Iterator<Tab_Layout> itr = application.getOrderedTabLayouts();
					AppComponentsMeta appDetails = application.getAppComponentsDetails();
					while(itr.hasNext())
					{
						Tab_Layout tabLayout = itr.next();
						Application_Page applicationPage = tabLayout.getPageIdBean();
						// Components of each page are fetched through PAGE_ID and sorted on
						// SEQUENCE_NUMBER, so the listing keeps the page's own order.
						Iterator<Page_Component> pageitr = applicationPage.getChildEntities("Page_Component", "PAGE_ID", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true)); 
						buffer.append("<Page>");
						buffer.append("<LinkName>").append(applicationPage.getPageLinkName()).append("</LinkName>");
						buffer.append("<DisplayName><![CDATA[").append(applicationPage.getPageName()).append("]]></DisplayName>");
						buffer.append("<IsHidden>").append(applicationPage.getIsHidden()).append("</IsHidden>");
						buffer.append("<Components>");

						while(pageitr.hasNext()){
							Page_Component pagecomp = pageitr.next();
							Long compid = pagecomp.getPageComponentId();
							// Getting Access of the individual components according to the permission set
							int componentType = 2;
							boolean isComponentAccessible = false;
							if(appDetails.isForm(compid)){
								isComponentAccessible = authModel.isFormAccessible(compid);
							}else if(appDetails.isView(compid) || appDetails.isReport(compid)){
								isComponentAccessible = authModel.isViewRecordAllowed(compid);
								componentType = appDetails.isView(compid) ? 3 : 5;
							}else if(appDetails.isPage(compid)){
								isComponentAccessible = authModel.isPageAccessible(compid);
								componentType = 4;
							}
							// Only accessible components are listed
							if(isComponentAccessible){

								String componentNodeString = "<Component><Type>"+componentType+"</Type>";
								// Components in this branch always report TabVisibility as true.
								componentNodeString = componentNodeString+"<TabVisibility>true</TabVisibility>";
								componentNodeString = componentNodeString+"<LinkName>"+pagecomp.getComponentName()+"</LinkName>";
								componentNodeString = componentNodeString+"<DisplayName><![CDATA["+pagecomp.getDisplayName()+"]]></DisplayName></Component>";
								
								buffer.append(componentNodeString);
							}
						}
						buffer.append("</Components>");
						buffer.append("</Page>");
					}
				}else{
					// Uses the device config entity fetched with argument 1. If that config has no
					// inventory space, the Pages element stays empty.
					Long appDeviceConfigId = application.getAppDeviceConfigEntity(1).getAppDeviceConfigId();
					App_Device_Space appDeviceInventorySpace = application.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
					if(appDeviceInventorySpace != null){
						Iterator<App_Device_Space> appDeviceSpaceItr = application.getAppDeviceSpaceEntities(appDeviceConfigId);								
						while (appDeviceSpaceItr.hasNext()) {
							App_Device_Space appDeviceSpaceObj = appDeviceSpaceItr.next();
							Long appDeviceSpaceId = appDeviceSpaceObj.getAppDeviceSpaceId();
							boolean isHidden = false;
							// Only sections belonging to the inventory space are marked hidden;
							// sections of every other space report false.
							if(appDeviceSpaceId.equals(appDeviceInventorySpace.getAppDeviceSpaceId())){
								isHidden = true;
							}

							Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = application.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
							while (appDeviceSpaceSectionItr.hasNext()) {
								App_Device_Space_Section appDeviceSection = appDeviceSpaceSectionItr.next();
								Long appDeviceSectionId = appDeviceSection.getAppDeviceSpaceSectionId();
								
								// Each device-space section is emitted as a Page, using the
								// section's link and display names.
								buffer.append("<Page>");
								buffer.append("<LinkName>").append(appDeviceSection.getLinkName()).append("</LinkName>");
								buffer.append("<DisplayName><![CDATA[").append(appDeviceSection.getDisplayName()).append("]]></DisplayName>");
								buffer.append("<IsHidden>").append(isHidden).append("</IsHidden>");
								buffer.append("<Components>");

								Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = application.getAppDeviceSectionComponentEntities(appDeviceSectionId);
								while (appDeviceSectionComponentsItr.hasNext()) {
									App_Device_Section_Component sectionComponentObj = appDeviceSectionComponentsItr.next();

									Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
									AppComponentsMeta appDetails = application.getAppComponentsDetails();
							
									// Only section components of type 1 resolve to a page
									// component; components of any other type add nothing to the
									// output.
									if(sectionComponentObj.getComponentType().intValue() == 1){
										Section_Page_Component appDevicePageComponent = application.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
										Long compid = appDevicePageComponent.getPageComponentId();
										if(compid == null){
											logger.log(Level.SEVERE, "Section_Page_Component is null for SectionComponentId {0} :: ", new Object[]{appDeviceSectionComponentId});
										}
										Page_Component pagecomp = application.getPageComponentEntity(compid);
										int componentType = 2;
										boolean isComponentAccessible = false;
										
										// Same type mapping and permission test as the tab-layout
										// branch, applied to the page component behind this
										// section entry.
										if(appDetails.isForm(compid)){
											isComponentAccessible = authModel.isFormAccessible(compid);
										}else if(appDetails.isView(compid) || appDetails.isReport(compid)){
											isComponentAccessible = authModel.isViewRecordAllowed(compid);
											componentType = appDetails.isView(compid) ? 3 : 5;
										}else if(appDetails.isPage(compid)){
											isComponentAccessible = authModel.isPageAccessible(compid);
											componentType = 4;
										}
										// Only accessible components are listed
										if(isComponentAccessible){
			
											String componentNodeString = "<Component><Type>"+componentType+"</Type>";
											componentNodeString = componentNodeString+"<TabVisibility>true</TabVisibility>";
											componentNodeString = componentNodeString+"<LinkName>"+pagecomp.getComponentName()+"</LinkName>";
											componentNodeString = componentNodeString+"<DisplayName><![CDATA["+pagecomp.getDisplayName()+"]]></DisplayName></Component>";
											
											buffer.append(componentNodeString);
										}
									}
								}
								buffer.append("</Components>");
								buffer.append("</Page>");
							}
						}
					}
				}
				buffer.append("</Pages>");
				buffer.append("</Application>");
				buffer.append("</Response>");
				PrintWriter out = response.getWriter();
				response.setContentType("text/xml");
				response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");	
				out.println(buffer);
			}
			else
			{
				// Outside org mode nothing is filtered: every page and every component is listed,
				// and no TabVisibility element is written.
				StringBuffer buffer=new StringBuffer("<Response error=\"no\">");
				buffer.append("<Application>");
				buffer.append("<LinkName>").append(application.getApplicationLinkName()).append("</LinkName>");
				buffer.append("<AppID>").append(application.getApplicationId()).append("</AppID>");
				buffer.append("<DisplayName><![CDATA[").append(application.getApplicationName()).append("]]></DisplayName>");
				buffer.append("<Pages>");
				if(!application.getAppLayoutDetails().isAppMenuEnabled()){
					// Pages are taken from getApplicationPage in the order that iterator gives,
					// not from the tab layouts used in the org branch.
					Iterator<Application_Page> pageitr = application.getApplicationPage();
					while(pageitr.hasNext())
					{
						Application_Page applicationPage = pageitr.next();
						buffer.append("<Page>");
						buffer.append("<LinkName>").append(applicationPage.getPageLinkName()).append("</LinkName>");
						buffer.append("<DisplayName><![CDATA[").append(applicationPage.getPageName()).append("]]></DisplayName>");
						buffer.append("<IsHidden>").append(applicationPage.getIsHidden()).append("</IsHidden>");
						buffer.append("<Components>");
						
						Iterator<Page_Component> itr = application.getPageComponents(applicationPage);
						while(itr.hasNext())
						{
							Page_Component page_Component = itr.next();
							// The component's type number is looked up by its link name, not by
							// the form/view/report/page checks used in org mode.
							int componentType = application.getPageComponentType(page_Component.getComponentName());
							buffer.append("<Component>");
							buffer.append("<Type>").append(componentType).append("</Type>");
							buffer.append("<LinkName>"+page_Component.getComponentName()+"</LinkName>");
							buffer.append("<DisplayName><![CDATA["+page_Component.getDisplayName()+"]]></DisplayName>");
							buffer.append("</Component>");
						}
						buffer.append("</Components>");
						buffer.append("</Page>");
					}
				}else{
					Long appDeviceConfigId = application.getAppDeviceConfigEntity(1).getAppDeviceConfigId();
					App_Device_Space appDeviceInventorySpace = application.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
					// As in the org branch, a missing inventory space leaves the Pages element
					// empty.
					if(appDeviceInventorySpace != null){
						Iterator<App_Device_Space> appDeviceSpaceItr = application.getAppDeviceSpaceEntities(appDeviceConfigId);								
						while (appDeviceSpaceItr.hasNext()) {
							App_Device_Space appDeviceSpaceObj = appDeviceSpaceItr.next();
							Long appDeviceSpaceId = appDeviceSpaceObj.getAppDeviceSpaceId();
							boolean isHidden = false;
							if(appDeviceSpaceId.equals(appDeviceInventorySpace.getAppDeviceSpaceId())){
								isHidden = true;
							}

							Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = application.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
							while (appDeviceSpaceSectionItr.hasNext()) {
								App_Device_Space_Section appDeviceSection = appDeviceSpaceSectionItr.next();
								Long appDeviceSectionId = appDeviceSection.getAppDeviceSpaceSectionId();
								
								buffer.append("<Page>");
								buffer.append("<LinkName>").append(appDeviceSection.getLinkName()).append("</LinkName>");
								buffer.append("<DisplayName><![CDATA[").append(appDeviceSection.getDisplayName()).append("]]></DisplayName>");
								buffer.append("<IsHidden>").append(isHidden).append("</IsHidden>");
								buffer.append("<Components>");

								Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = application.getAppDeviceSectionComponentEntities(appDeviceSectionId);
								while (appDeviceSectionComponentsItr.hasNext()) {
									App_Device_Section_Component sectionComponentObj = appDeviceSectionComponentsItr.next();

									Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
									application.getAppComponentsDetails();
							
									if(sectionComponentObj.getComponentType().intValue() == 1){
										Section_Page_Component appDevicePageComponent = application.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
										Long compid = appDevicePageComponent.getPageComponentId();
										if(compid == null){
											logger.log(Level.SEVERE, "Section_Page_Component is null for SectionComponentId {0} :: ", new Object[]{appDeviceSectionComponentId});
											// A section component with no page component id is
											// logged and skipped, so the remaining components are
											// still listed.
											continue;
										}
										Page_Component page_Component = application.getPageComponentEntity(compid);
										int componentType = application.getPageComponentType(page_Component.getComponentName());
										buffer.append("<Component>");
										buffer.append("<Type>").append(componentType).append("</Type>");
										buffer.append("<LinkName>"+page_Component.getComponentName()+"</LinkName>");
										buffer.append("<DisplayName><![CDATA["+page_Component.getDisplayName()+"]]></DisplayName>");
										buffer.append("</Component>");
									}
								}
								buffer.append("</Components>");
								buffer.append("</Page>");
							}
						}
					}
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
		
		catch(Exception ex)
		{
			// Logs only the message at INFO. The message is also placed unescaped inside the error
			// document under code 1007.
			logger.log(Level.INFO, ex.getMessage());
			StringBuffer buffer=new StringBuffer("<Response error=\"yes\">");
			buffer.append("<Error><Code>1007</Code>");
			buffer.append("<Message>"+ex.getMessage()+"</Message></Error>");
			buffer.append("</Response>");
			PrintWriter out = response.getWriter();
			response.setContentType("text/xml");
			response.setHeader("Content-disposition","attachment;filename=\"response.xml\"");	
			out.println(buffer);
		}
		
		return null;
	}

}
