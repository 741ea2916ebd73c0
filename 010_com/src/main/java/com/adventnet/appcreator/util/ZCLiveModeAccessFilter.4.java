package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ZCLiveModeAccessFilter implements Filter {

	private static Logger logger=Logger.getLogger(ZCLiveModeAccessFilter.class.getName());
	
	private static boolean checkMySharedPages(HttpServletRequest request,HttpServletResponse response,DataObject appDetails,Long appID,String appLinkName,String sharedBy,Long loginUserID,Long publicUserID, Long domainUserID) throws Exception{
		int accessCompType=(Integer)request.getAttribute("accessCompType");
		if(accessCompType==2) {
			int formAccessType=getFormAccessType(request);
			if(formAccessType==2 || formAccessType==3 || formAccessType==4){
				String viewLinkName=request.getParameter("viewLinkName");
				String viewPrivateLink = request.getParameter("viewPrivateLink");

				if(viewPrivateLink != null && viewLinkName != null && !"".equals(viewPrivateLink) && !"".equals(viewLinkName))
				{
					
					Criteria viewPrivLinkCri = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), viewLinkName, 0);
					viewPrivLinkCri = viewPrivLinkCri.and(new Criteria(new Column("Page_Component_Link", "LINK"), viewPrivateLink, 0));
					viewPrivLinkCri = viewPrivLinkCri.and(new Criteria(new Column("Page_Component", "APPLICATION_ID"), appID, 0));
					SelectQuery viewPrivLinkQuery =new SelectQueryImpl(new Table("Page_Component"));
					viewPrivLinkQuery.addSelectColumn(new Column(null, "*"));
					viewPrivLinkQuery.addJoin(new Join("Page_Component","Page_Component_Link",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
					viewPrivLinkQuery.setCriteria(viewPrivLinkCri);
					DataObject viewPrivLinkDO =AppCreatorUtil.getCachedPer().get(viewPrivLinkQuery);
					logger.log( Level.INFO,"PUBLISH DEBUGGING :: PAGECOMP DO ::"+viewPrivLinkDO);
					if(viewPrivLinkDO.containsTable("Page_Component")){
						
						boolean isAllowed=false;
						MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
						ZCView zcview = (mmb.getApplication(appLinkName)).getView(viewLinkName);
						String componentSettings = zcview.getComponentSettingsEntity();
						boolean isAddAllowed = false;
						boolean isEditAllowed = false;
						boolean isBEditAllowed = false;
						Map<String, Integer> actionMap = ProfileConstants.getActionsMap();
						if(componentSettings != null){
							isAddAllowed = (Integer.parseInt(componentSettings, 16) &  actionMap.get("add")) == actionMap.get("add");
							isEditAllowed = (Integer.parseInt(componentSettings, 16) &  actionMap.get("edit")) == actionMap.get("edit");
							isBEditAllowed = (Integer.parseInt(componentSettings, 16) &  actionMap.get("bulkedit")) == actionMap.get("bulkedit");
						}
						else{
							isAddAllowed = zcview.getViewEntity().getAllowAdd();
							isEditAllowed = zcview.getViewEntity().getAllowEdit();
							isBEditAllowed = zcview.getViewEntity().getAllowBulkedit();
						}
						isAllowed = ((formAccessType == 2)? isAddAllowed : (formAccessType == 3)? isEditAllowed : isBEditAllowed);
						request.setAttribute("ignoreBusinessCheck", true);
						logger.log( Level.INFO,"PUBLISH DEBUGGING :: SET PRIVATELINK");
						request.setAttribute("viewPrivateLink", viewPrivateLink);
						return isAllowed;
					}
				}
			}
			else if(formAccessType==5){
				// Lookup child form opened through its own private link
				String childFormPrivateLink=request.getParameter("childFormPrivateLink");
				String childFormLinkName=request.getParameter("childFormLinkName");
				if(childFormPrivateLink != null && !"".equals(childFormPrivateLink) && childFormLinkName != null && !"".equals(childFormLinkName))
				{
					SelectQuery pvtLinkQuery =new SelectQueryImpl(new Table("Page_Component"));
					pvtLinkQuery.addSelectColumn(new Column(null, "*"));
					Criteria pageCompCrit = new Criteria(new Column("Page_Component", "COMPONENT_NAME"), childFormLinkName, 0);
					pageCompCrit = pageCompCrit.and(new Criteria(new Column("Page_Component", "APPLICATION_ID"), appID, 0));
					Join pageCompLinkJoin = new Join("Page_Component","Page_Component_Link",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},2);
					pvtLinkQuery.setCriteria(pageCompCrit);
					pvtLinkQuery.addJoin(pageCompLinkJoin);
					DataObject pvtLinkDO =AppCreatorUtil.getCachedPer().get(pvtLinkQuery);
					Row pvtLinkRow = pvtLinkDO.getRow("Page_Component_Link");
					if(pvtLinkRow != null){
						String formPrivateLink = (String)pvtLinkRow.get("LINK");
						if(formPrivateLink.equals(childFormPrivateLink)){
							return true;
						}
					}
				}
			}
			
			Row formRow=appDetails.getRow("Form");
			if(formRow!=null){
				boolean isAllowed=Boolean.FALSE;

				if(formAccessType==5){
					int lookupCount=Integer.parseInt(request.getParameter("zc_lookupCount"));
					for(int i= lookupCount;i>=1;i--){

						String childAppLinkName=request.getParameter("zc_childappname_"+i);
						String childFormLinkName=request.getParameter("zc_childformname_"+i);
						String childFieldLabelName=request.getParameter("zc_childlabelname_"+i);
						SelectQuery chilFormDetQuery = new SelectQueryImpl(new Table("WebApplication"));
						chilFormDetQuery.addSelectColumn(new Column(null, "*"));
						Criteria formCompCrit = new Criteria(new Column("Form_Component", "LABEL_NAME"), childFieldLabelName, 0);
						formCompCrit = formCompCrit.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), childFormLinkName, 0));
						formCompCrit = formCompCrit.and(new Criteria(new Column("WebApplication", "LINK_NAME"), childAppLinkName, 0));
						formCompCrit = formCompCrit.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"),Boolean.FALSE,0));
						chilFormDetQuery.addJoin(new Join("WebApplication", "Page_Component", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
						chilFormDetQuery.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"},2));
						chilFormDetQuery.addJoin(new Join("Form", "Form_Component", new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
						chilFormDetQuery.addJoin(new Join("Form_Component","Form_Select_Properties",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
						if(i==1){
							chilFormDetQuery.addJoin(new Join("Page_Component","My_Shared_Components",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},1));
							chilFormDetQuery.addJoin(new Join("Page_Component","Group_Shared_Components",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},1));

						}
						chilFormDetQuery.setCriteria(formCompCrit);
						DataObject chilFormDetDO =AppCreatorUtil.getCachedPer().get(chilFormDetQuery);
						if(chilFormDetDO.containsTable("Form_Select_Properties")){
							isAllowed = Boolean.TRUE;	
						}
						if(isAllowed && i==1){
							
							if(chilFormDetDO.containsTable("My_Shared_Components")){
								isAllowed = Boolean.TRUE;
							}
							else{
								Row childFormRow =chilFormDetDO.getRow("Form") ;
								Long refFormId = (Long) childFormRow.get("FORM_ID");
								if(checkViewSharedComp(formAccessType,refFormId,null,loginUserID,publicUserID, domainUserID)){
									isAllowed=Boolean.TRUE;
								}
							}
						}						
					}
					if(isAllowed)
					{
						return isAllowed;
					}
				}
				if((formAccessType==2 || formAccessType==3 || formAccessType==4)){
					String viewLinkName=request.getParameter("viewLinkName");
					Long formId = (Long)formRow.get("FORM_ID");
					
					SelectQueryImpl viewIdQuery = new SelectQueryImpl(new Table("Page_Component"));
					viewIdQuery.addJoin(new Join("Page_Component", "Sub_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
					viewIdQuery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
					Criteria formIdcri = new Criteria(new Column("Sub_View","FORM_ID"),formId,0);
					formIdcri = formIdcri.and(new Criteria(new Column("Page_Component","COMPONENT_NAME"),viewLinkName,0));
					viewIdQuery.setCriteria(formIdcri);
					Long viewId = (Long)AppCreatorUtil.getCachedPer().get(viewIdQuery).getFirstValue("Page_Component", "PAGE_COMPONENT_ID");
					if(checkViewSharedComp(formAccessType, formId , viewId, loginUserID, publicUserID, domainUserID)){
						return Boolean.TRUE;
					}
				}
			}
		}
		HashMap adminMap = null;
		List pageIDs= AppCreatorUtil.getPageIdsForApp(appID,false);
		Criteria appPageCri = new Criteria(new Column("Application_Page","PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageIDs), 8);
		Criteria mySharedCrit = new Criteria(new Column("My_Shared_Pages","USER_ID"),publicUserID,0);
		
		Criteria loginUserIDCri = new Criteria(new Column("My_Shared_Pages","USER_ID"),loginUserID,0);
		Criteria domainUserIDCri = new Criteria(new Column("My_Shared_Pages","USER_ID"),domainUserID,0);
		if(loginUserID != null){
			mySharedCrit = mySharedCrit.or(loginUserIDCri.or(domainUserIDCri));
		}
		SelectQuery mySharedPagesQuery =new SelectQueryImpl(new Table("Application_Page"));
		mySharedPagesQuery.addSelectColumn(new Column(null, "*"));
		mySharedPagesQuery.addJoin(new Join("Application_Page","My_Shared_Pages",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},1));
		Long loginZUID=ShareUtil.getZUID();
		if(loginZUID.longValue() != -1){
			mySharedPagesQuery.addJoin(new Join("Application_Page","Group_Shared_Pages",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},1));
			mySharedPagesQuery.addJoin(new Join("Group_Shared_Pages","MyGroups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},1));
			adminMap = GAppsIntegrationUtil.getGAppsDomainDetails(Long.valueOf(sharedBy));
			Integer domainType=null;
			if(adminMap.get("ZUID") != null && sharedBy.equals((String)adminMap.get("ZUID"))){
				domainType=(Integer)adminMap.get("DOMAIN_TYPE");
			}
			if(domainType != null && domainType.intValue() == 1){
				List userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
				mySharedPagesQuery.addJoin(new Join("MyGroups","Google_Groups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},1));
				Criteria groupCri = new Criteria(new Column("Google_Groups","GOOGLE_GROUP_ID"),AppCreatorUtil.getPrimitiveStringArray(userGroupList),8);
				mySharedCrit=mySharedCrit.or(groupCri);
			}
			else{
				List userGroupList = ShareUtil.getGroupList(loginZUID);
				mySharedPagesQuery.addJoin(new Join("MyGroups","Zoho_Groups",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},1));
				Criteria groupCri = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"),AppCreatorUtil.getPrimitiveLongArray(userGroupList),8);
				mySharedCrit=mySharedCrit.or(groupCri);
			}
		}
		Boolean isGroupShared=false,isUserShared=false;
		appPageCri = appPageCri.and(mySharedCrit);
		mySharedPagesQuery.setCriteria(appPageCri);
		DataObject mySharedPagesDO =AppCreatorUtil.getCachedPer().get(mySharedPagesQuery);
		Row shareRow=mySharedPagesDO.getRow("My_Shared_Pages");
		if(shareRow!=null){
			isUserShared=true;
		}
		if(mySharedPagesDO.containsTable("Zoho_Groups") || mySharedPagesDO.containsTable("Google_Groups")){
			isGroupShared=true;
		}
		if(isUserShared  || isGroupShared){
			boolean askForLogin=false;
			String loadIn =request.getParameter("zc_LoadIn");
			if("html".equals(loadIn) ){
				askForLogin=true;
			}
			if(!askForLogin){
				if(accessCompType==2){
					Boolean isPermaForm=false;
					Boolean isEmbeddedForm=false;
					isPermaForm = (Boolean)request.getAttribute("isPermaForm"); 
					isEmbeddedForm = (Boolean)request.getAttribute("isEmbeddedForm");
					askForLogin = isPermaForm || isEmbeddedForm;
				}
				else if(accessCompType==5){
					Boolean isPermaReport=false;
					Boolean isEmbeddedReport=false;
					isPermaReport = (Boolean)request.getAttribute("isPermaReport"); 
					isEmbeddedReport = (Boolean)request.getAttribute("isEmbeddedReport");
					askForLogin = isPermaReport || isEmbeddedReport;
				}
				else{
					Boolean isPermaView=false;
					Boolean isEmbeddedView=false;
					isPermaView = (Boolean)request.getAttribute("isPermaView"); 
					isEmbeddedView = (Boolean)request.getAttribute("isEmbeddedView");
					askForLogin = isPermaView || isEmbeddedView;
				}
				if(!askForLogin){
					if("/showXml.do".equals(request.getRequestURI())){
						request.setAttribute("ZCAPIPERMISSIONERROR", true);
						return true;
					}else{
						logger.log( Level.INFO," ::::: XLS EXPORT DEBUG-2 ::::");
						String sharedByDisp=AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedBy)));
						response.sendRedirect("/"+sharedByDisp+"/"+appLinkName+"/"); 
					}
				}
				else{
					RequestDispatcher disp=request.getSession().getServletContext().getRequestDispatcher("/access.jsp");
					disp.forward(request, response);
				}
			}
			else{
				RequestDispatcher disp=request.getSession().getServletContext().getRequestDispatcher("/access.jsp");
				disp.forward(request, response);
			}
		}
		else
		{
			if("/showXml.do".equals(request.getRequestURI())){
				request.setAttribute("ZCAPIPERMISSIONERROR", true);
				return true;
			}else{
				logger.log( Level.INFO," ::::: XLS EXPORT DEBUG-1 ::::");
				RequestDispatcher disp=request.getSession().getServletContext().getRequestDispatcher("/access.jsp");
				disp.forward(request, response);
			}
		}
		return false;
	}
	
	public static int getFormAccessType(HttpServletRequest request) throws Exception {
		int formAccessType = request.getParameter("formAccessType")!=null?Integer.parseInt(request.getParameter("formAccessType")):0;
		if(formAccessType == 0){
			String recType=request.getParameter("recType");
			formAccessType=recType!=null?Integer.parseInt(recType):0;
		}
		if(formAccessType == 0 && request.getParameter("recLinkID") != null){
			formAccessType=3;
		}
		return formAccessType;
	}

	public static boolean checkForLinkedView(HttpServletRequest request, Long loginUserID, Long publicUserID, Long domainUserID, String privateLink) throws Exception
	{
		boolean isAllowed = false;
		String appLinkName=request.getParameter("appLinkName");
		int accessCompType=(Integer)request.getAttribute("accessCompType");
		if(accessCompType==2)
		{
			int formAccessType = getFormAccessType(request);
			if(formAccessType==2 || formAccessType==3 || formAccessType==4)
			{
				String viewLinkName=request.getParameter("viewLinkName");
				DataObject viewAppDetailsDO = AppCreatorUtil.getAppDetailsForViewName(appLinkName,viewLinkName,true);
				Row formViewPCRow = viewAppDetailsDO.getRow("Page_Component");
				request.setAttribute("viewID", (Long)formViewPCRow.get("PAGE_COMPONENT_ID"));
			}
		}

		String linkedViewLinkName = request.getParameter("linkedViewLinkName");
		if(linkedViewLinkName != null)
		{
			Long viewID = (Long)request.getAttribute("viewID");
			Long linkedViewID = (Long)request.getAttribute("LINKED_VIEW_ID");
			
			DataObject linkViewAppDetailsDO = DataAccess.constructDataObject();
			if(linkedViewID == null)
			{
				linkViewAppDetailsDO = AppCreatorUtil.getAppDetailsForViewName(appLinkName,linkedViewLinkName,true);
				Row linkedViewPCRow = linkViewAppDetailsDO.getRow("Page_Component");
				linkedViewID = (Long)linkedViewPCRow.get("PAGE_COMPONENT_ID");
			}
			else
			{
				linkViewAppDetailsDO = (DataObject)request.getAttribute("LINKED_VIEW_APPDETAILS");
			}

			SelectQuery linkedViewCompQuery = new SelectQueryImpl(new Table("View_Component"));
			linkedViewCompQuery.addSelectColumn(new Column(null, "*"));
			linkedViewCompQuery.addJoin(new Join("View_Component", "Linked_View_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
			
			Criteria linkedViewCompCri = new Criteria(new Column("View_Component", "VIEW_ID") , linkedViewID,0);
			linkedViewCompCri = linkedViewCompCri.and(new Criteria(new Column("Linked_View_Components", "LINKED_TO") , viewID,0));
			linkedViewCompQuery.setCriteria(linkedViewCompCri);
			DataObject linkedViewCompDO = AppCreatorUtil.getCachedPer().get(linkedViewCompQuery);
			if(linkedViewCompDO.containsTable("Linked_View_Components"))
			{
				isAllowed = checkMySharedComponents(request, linkViewAppDetailsDO, linkedViewID ,loginUserID,publicUserID, domainUserID);
				
				if(!isAllowed){
					isAllowed = checkForPrivateLink(linkedViewID, privateLink);
				}
			}
		}
		
		return isAllowed;
	}
	
	public static void showComponentBlockedMessage(HttpServletRequest request, HttpServletResponse response){
		try{
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
		ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
		Boolean isSuperAdmin = zcAccountUser.isSuperAdmin(Long.valueOf(Long.parseLong(loginUserZuid)), true);
		String loginUserName = zcAccountUser.getUserName(zcAccountUser.getUserIdFromZuid(Long.parseLong(loginUserZuid)));
		String liveErrorMessage = "";
		if(isSuperAdmin){
			liveErrorMessage = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.component.block.admin.msg",new String[]{loginUserName});
		} 
		else{
			liveErrorMessage = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.component.block.nonadmin.msg",new String[]{loginUserName});
		}
		request.setAttribute("liveErrorMessage", liveErrorMessage);
		RequestDispatcher disp=request.getSession().getServletContext().getRequestDispatcher("/live/common/jsp/liveerror.jsp");
		disp.forward(request, response);
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,"Exception while forwarding to component block page ",ex);
		}
	}
}
