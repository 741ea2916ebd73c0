/*
 * Builds everything a sharing settings page needs for one application, and stores it as request
 * attributes for the forwarded view. It first checks the owner's account confirmation, edit
 * permission and source restriction. It then works out the domain and organization flags. Next it
 * walks the application's pages and each page's components to give each a sharing status code, and
 * gives one to the app as a whole. Codes 1, 2 and 3 map through statusTextMap to localized text.
 * Ajax calls can narrow the page and component maps to the ids sent in compArr.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Overriding execute replaces DispatchAction's parameter-based dispatch, so every request handled
 * by this action runs through the single method below.
 */
public class Sharing extends DispatchAction
{
	private static Logger logger = Logger.getLogger(Sharing.class.getName());
	/**
	 * Possible forwards are "unconfirmed_account", "nopage" when the source restriction lookup
	 * throws, "noaccess" for users without edit rights, and otherwise "ajaxsuccess" or "success".
	 * A failed domain lookup is only logged. A failed share load sets errorMsg and still renders.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())){     // checking for zoho account confirmation
			return mapping.findForward("unconfirmed_account");
		}
		String sharedBy = request.getParameter("sharedBy");
		String appLinkName= request.getParameter("applink");
		// A missing isOrg attribute counts as false.
		boolean isOrg = (Boolean)request.getAttribute("isOrg")==null?false:(Boolean)request.getAttribute("isOrg");
		// Domain sharing stays on unless the request is for an organization. The old-share switch
		// stays on unless the sharer turns out to be the domain admin.
		boolean allowed=false,isDomainSharing=true, isSwitchOldShare = true;
		boolean noManageGroups = false;
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
		String loginUserDisp = AppCreatorUtil.getLoginUserName(request);
		
		// Role "2" grants access. Otherwise the allowtoedit request attribute must equal "true",
		// ignoring case.
		if(request.isUserInRole("2")){
			allowed =true;
		}
		if(!allowed){
			String allowToEdit = (String)request.getAttribute("allowtoedit");
			if(allowToEdit!=null && allowToEdit.equalsIgnoreCase("true")){
				allowed=true;
			}
		}

		try{
			// Skipped for the login user whose display name matches the rebrand
			// editSupportUserName. Any status other than -1 sets installedApp_hideSource, and
			// exactly 1 also sets installedApp_hideScriptOnly.
			if(!BusinessUtil.getRebrandValForKey("editSupportUserName").equals(loginUserDisp))
			{
				ApplicationDao dao = ApplicationDao.getInstance();
				int status = dao.getInstalledAppSourceRestrictionStatus(String.valueOf( AppCreatorUtil.getZohoSpaceId()), loginUserZuid,appLinkName);

				if(status != -1)
				{
				    request.setAttribute("installedApp_hideSource", true);
					if(status==1)
					{
					    request.setAttribute("installedApp_hideScriptOnly",true);
					}				
				}
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception",ex);
			return mapping.findForward("nopage");
		}

		// The redirect is built from the sharedByDisp attribute and the applink parameter, e.g.
		// "owner" and "myapp" give "/owner/myapp/share/edit/".
		if(!allowed){
			String sharedByDisp = (String)request.getAttribute("sharedByDisp");
			request.setAttribute("redirecturl","/"+sharedByDisp+"/"+appLinkName+"/share/edit/");
			return mapping.findForward("noaccess");
		}
		String currentScopeId=String.valueOf(AppCreatorUtil.getZohoSpaceId());
		ZohoCreatorBean zohoCreatorBean=AppCreatorUtil.getZohoCreatorBeanST(currentScopeId);
		String sharedByEmail = zohoCreatorBean.getSuperAdminEmail();
		// This default from the super admin email is replaced by the GApps domain name when a
		// domain ZUID is found.
		String domainName = ShareUtil.getDomainName(sharedByEmail);
		try
		{
		    HashMap domainMap = null; 
		    // A domainMap already on the request is reused unless it is absent or empty. A missing
		    // or non-numeric sharedBy makes Long.valueOf throw, which the catch below only logs,
		    // so the defaults above stay.
		    if(request.getAttribute("domainMap")==null) {
		    	domainMap = GAppsIntegrationUtil.getGAppsDomainDetails(Long.valueOf(sharedBy));
		    }
		    else {
		    	domainMap = (HashMap)request.getAttribute("domainMap");
		    	if(domainMap.size()<=0) {
		    		domainMap =  GAppsIntegrationUtil.getGAppsDomainDetails(Long.valueOf(sharedBy));
		    	}
		    }
		    
			if(domainMap.get("ZUID")!=null)
			{
				String domainAdminZuid = (String)domainMap.get("ZUID");
			    Integer domainType = (Integer)domainMap.get("DOMAIN_TYPE");
			    domainName = (String)domainMap.get("DOMAIN_NAME");
			    // When the sharer is the domain admin, the old-share switch is hidden. If the
			    // domain type is also 1, group management is hidden too.
			    boolean isDomainAccount = domainAdminZuid.equals(sharedBy);
			    if(isDomainAccount)
			    {
			    	isSwitchOldShare = false;
			    }
			    
			    if(isDomainAccount && domainType==1)
			    {
			    	noManageGroups = true;
			    }
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception",ex);
		}

		//Organization access turns off domain sharing
		if(isOrg){
			isDomainSharing=false;
		}
		request.setAttribute("domainName",domainName);
		request.setAttribute("isSwitchOldShare", isSwitchOldShare);
		request.setAttribute("noManageGroups",noManageGroups);
		request.setAttribute("isDomainSharing",isDomainSharing);
		String errorMsg = (String)request.getAttribute("errorMsg");

		String ajaxCompType = ""; 

		List<Long> compLongArr = new ArrayList();
		Boolean isPageNeeded = true;
		Boolean isCompNeeded = true;

		Boolean isAjax = false;
		// Boolean's string constructor yields true only for "true", ignoring case, so any other
		// value keeps the full-page path.
		if(request.getParameter("isAjax")!=null){
			isAjax = new Boolean(request.getParameter("isAjax"));
		}

		// For any ajax type other than "app", compArr lists the page or component ids to return,
		// and non-numeric entries are dropped. Both inclusion flags start false here and are
		// switched back on per matching id inside the page loop.
		if(isAjax){
			ajaxCompType = request.getParameter("ajaxCompType");
			if(!"app".equals(ajaxCompType)){
				String compArr[]=(String[])request.getParameterValues("compArr");
				for(int i=0;compArr!=null && i<compArr.length;i++){
					try{
						compLongArr.add(new Long(compArr[i]));
					}
					catch(NumberFormatException nfe){
						logger.log(Level.FINE,"Ignoring non-numeric compArr value",nfe);
					}
				}
				isPageNeeded = false;
				isCompNeeded = false;
			}
		}

		request.setAttribute("enablePublic",AppCreatorUtil.getEnablePublicStatus());

		DataObject shareDetailsDobj = null;
		DataObject pageShareDetailsDobj = null;
		DataObject compShareDetailsDobj = null;

		HashMap<String,Object> appMap = new HashMap();
		HashMap<Long,HashMap<String,Object>> allPageMap = new HashMap<Long,HashMap<String,Object>>();
		HashMap<Long,HashMap<String,Object>> allCompMap = new HashMap<Long,HashMap<String,Object>>();
		HashMap<Long,String> idStatusMap = new HashMap<Long,String>();
		HashMap<Long,String> groupIdMap = new HashMap<Long,String>();
		HashMap<Long,String> zohoGrpMap = new HashMap<Long,String>();
		HashMap emailCompMap = new HashMap();
		// Keys are the status codes used below: 1 shared to everyone, 2 not shared, 3 shared.
		HashMap<Integer,String> statusTextMap= new HashMap<Integer,String>();

		Long publicUserId = null;
		Long domainUserId = null;

		String appDispName = "";
		String linkName = "";
		Boolean isSecured = false;
		String from ="";

		List<Long> groupList = new ArrayList();
		List<Long> normalUserList = new ArrayList();

		// Starting statuses. Pages default to 1 and components to 2, and each is recomputed inside
		// the loops.
		int appStatus = 1;
		int pageStatus = 1;
		int compStatus = 2;

		List<Long> pageIdList = new ArrayList();

		// Stays 0 when no edit-support admin row exists. It is passed to every count call, as is
		// portalUserId.
		Long editsupportId = 0L;
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(currentScopeId);
		try {

			Persistence pers = AppCreatorUtil.getPersistence(currentScopeId);
			shareDetailsDobj = ShareUtil.getShareDetails(appLinkName,"",null);
			// A single query fetches both special users from MyUsers. The loop then tells them
			// apart by exact email match to pick out each USER_ID, and publicUserId stays null
			// when there is no public user.
			Criteria usrCrit = new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID,0);
			usrCrit = usrCrit.or(new Criteria(new Column("MyUsers","EMAIL_ID"), DataModelConstants.PUBLIC_USER_EMAILID,0));
			DataObject dob = pers.get("MyUsers",usrCrit);
			if(dob.size("MyUsers") >0 ){
				Iterator<Row> iter = dob.getRows("MyUsers");
				while(iter.hasNext()){
					Row usrRow = iter.next();
					if(((String)usrRow.get("EMAIL_ID")).equals(DataModelConstants.PUBLIC_USER_EMAILID))
						publicUserId = (Long)usrRow.get("USER_ID");
					if(((String)usrRow.get("EMAIL_ID")).equals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID))
						editsupportId = (Long)usrRow.get("USER_ID");
				}
			}
			// This assumes the share details hold a WebApplication row. Without one the exception
			// falls to the catch below and yields the load-error message.
			Long appId = (Long)shareDetailsDobj.getRow("WebApplication").get("APPLICATION_ID");
			AppCreatorUtil.setEditPageAttributes(appId,request);
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			appDispName = (String)shareDetailsDobj.getRow("WebApplication").get("APPLICATION_NAME");
			linkName = (String)shareDetailsDobj.getRow("WebApplication").get("LINK_NAME");
			isSecured = (Boolean)shareDetailsDobj.getRow("WebApplication").get("IS_SECURED");
			// "from" is the inviter named in the invitation subject: the app owner for
			// organizations, otherwise the login user's email.
			if(isOrg){
				from = AppCreatorUtil.getAppOwner(mmbi.getResource(appId));
			}
			else{
				from = AppCreatorUtil.getEmailFromUserName(loginUserZuid);
			}
			statusTextMap.put(1,AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.share.sharedtoeveryone"));
			statusTextMap.put(2,AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.share.notshared") );
			statusTextMap.put(3,AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.share.shared"));

			// portalUserId stays 0 when the app has no customer portal.
			DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appId,null);
			Long portalUserId =0L;
			if(!dobj.isEmpty()){
				Row row = dobj.getRow("Customer_Portals");
				portalUserId = (Long)row.get("USER_ID");
			}
			Boolean isAppUserGrp = true;
			pageIdList = new ArrayList();
			Criteria integCompSecCriteria = CDACriteria.get(new Column("Application_Page","PAGE_LINK_NAME"),new String[]{"Integration_Components","Blueprint_Components"},9);
			Iterator<Row> pageIter = shareDetailsDobj.getRows("Application_Page",integCompSecCriteria);
			while(pageIter.hasNext()){
				Row pageRow = pageIter.next();
				String pageDispName1 = (String)pageRow.get("PAGE_NAME");
				String pageLinkName1 = (String)pageRow.get("PAGE_LINK_NAME");
				Long pageId =(Long)pageRow.get("PAGE_ID");
				// For "comp" and "page" ajax calls, the flags are cleared for every page. A "page"
				// call turns both back on for a requested page id, so all of that page's
				// components are included with it.
				if("comp".equals(ajaxCompType) || "page".equals(ajaxCompType)){
					isPageNeeded = false;
					isCompNeeded = false;
				}

				if("page".equals(ajaxCompType) && (compLongArr.contains(pageId))){
					isPageNeeded = true;
					isCompNeeded = true;

				}
				// The page status is reset per page and derived from its share count. A count of 0
				// gives 2. A count of 1 gives 1 if that single share belongs to the public user,
				// otherwise 3. More than 1 gives 3.
				pageStatus=1;
				List<Long> compIdList = new ArrayList();
				int pageCount = zohoBean.getPageCount(pageId,editsupportId,portalUserId);
				if(pageCount==0){
					pageStatus = 2;
				}
				else if(pageCount==1){
					pageShareDetailsDobj = ShareUtil.getPageShareDetails(pageId,editsupportId);
					Row pgrow =pageShareDetailsDobj.getRow("My_Shared_Pages");
					if((pgrow!=null) && (pgrow.get("USER_ID").equals(publicUserId))){
						pageStatus=1;
					}
					else{
						pageStatus=3;
					}
				}
				else if(pageCount>1){
					pageStatus = 3;
				}
				// Each component's type comes from whichever table holds its id: Form gives
				// "form", AppCreator_Views or Html_Page gives "view", AppCreator_Reports gives
				// "report", and anything else stays "". Third-party forms and reports are skipped
				// by continue, so they never affect the page status or the maps.
				Criteria compCrit = new Criteria(new Column("Page_Component","PAGE_ID"),pageId,0);
				Iterator<Row> pageCompItr = shareDetailsDobj.getRows("Page_Component",compCrit);
				while(pageCompItr.hasNext()){
					Row compRow = pageCompItr.next();
					String compDispName1  = (String)compRow.get("DISPLAY_NAME");
					String compLinkName1 = (String)compRow.get("COMPONENT_NAME");
					Long compId =(Long)compRow.get("PAGE_COMPONENT_ID");
					String compType = "";
					if(shareDetailsDobj.getRow("Form",new Criteria(new Column("Form","FORM_ID"),compId,0))!=null){
						
						Row r = shareDetailsDobj.getRow("Third_Party_Form",CDACriteria.get(new Column("Third_Party_Form","THIRD_PARTY_FORM_ID"),compId,0));
						if(r!= null) 
						{
							continue;
						}
						else
						{
							compType = "form";
						}
					}
					else if(shareDetailsDobj.getRow("AppCreator_Views",new Criteria(new Column("AppCreator_Views","VIEW_ID"),compId,0))!=null){
					Row viewRow= shareDetailsDobj.getRow("Third_Party_Report",CDACriteria.get(new Column("Third_Party_Report","THIRD_PARTY_REPORT_ID"),compId,0));	
						if(viewRow!=null) {
							continue;
						}
						else {
						compType = "view";
						}
					}
					else if(shareDetailsDobj.getRow("Html_Page",new Criteria(new Column("Html_Page","HTML_PAGE_ID"),compId,0))!=null){
						compType = "view";
					}
					else if(shareDetailsDobj.getRow("AppCreator_Reports",new Criteria(new Column("AppCreator_Reports","ZC_REPORT_ID"),compId,0))!=null){
						compType = "report";
					}

					// This inherited default survives only if getCompCount returns a negative
					// number, because every other count branch below overwrites it.
					compStatus = pageStatus==1?1:2;
					// In "comp" mode only isCompNeeded is reset for each component. Once one
					// requested component sets isPageNeeded, it stays true for the rest of that
					// page, so the page is included if any of its components was requested.
					if("comp".equals(ajaxCompType)){
						isCompNeeded = false;
						if(compLongArr.contains(compId)){
							isPageNeeded = true;
							isCompNeeded = true;
						}
					}


					// The same count rules as for pages apply here, checked against
					// My_Shared_Components.
					int compCount = zohoBean.getCompCount(compId,editsupportId,portalUserId);
					if(compCount==0){
						compStatus = 2;
					}
					else if(compCount==1){

						compShareDetailsDobj = ShareUtil.getPageComponentShareDetails(compId,editsupportId);
						Row pgrow =compShareDetailsDobj.getRow("My_Shared_Components");
						if((pgrow!=null) && (pgrow.get("USER_ID").equals(publicUserId))){
							compStatus=1;
						}
						else{
							compStatus=3;
						}
					}
					else if(compCount>1){
						compStatus = 3;
					}
					// Any non-public component downgrades a page that has at least one share. For
					// example, a public page (1) with a component whose count is 0 (status 2) ends
					// with page status 3.
					if(compStatus!=1 && pageCount>=1){
						pageStatus = 3;
					}
					// compIdList collects only the included components, so an ajax page entry
					// lists just the requested ones.
					if(isCompNeeded){
						compIdList.add(compId);
						HashMap<String,Object> compMap = new HashMap();
						compMap.put("compLinkName",compLinkName1);
						compMap.put("compDispName",compDispName1);
						compMap.put("compType",compType);
						compMap.put("status",compStatus);
						allCompMap.put(compId,compMap);
					}
				}

				// The page entry reflects the status after all of its components were checked.
				if(isPageNeeded){
					pageIdList.add(pageId);
					HashMap<String,Object> pageMap = new HashMap();
					pageMap.put("pageLinkName",pageLinkName1);
					pageMap.put("pageDispName",pageDispName1);
					pageMap.put("compIdList",compIdList);
					pageMap.put("status",pageStatus);

					allPageMap.put(pageId,pageMap);

				}
			}
			// Without a public user the app starts at 2. Each sharedCount branch below still
			// overrides this.
			if(publicUserId==null && appStatus==1){
				appStatus = 2;
			}
			// An app with no shares gets status 2, and more than one share gives 3. With exactly
			// one share, an app whose WebApplication row is not marked IS_PUBLIC gets 3.
			int sharedCount = zohoBean.getSharedCount(appId,editsupportId,portalUserId);
			if(sharedCount==0){
				appStatus = 2;
			}
			else if(sharedCount==1){
				Row appRow = shareDetailsDobj.getRow("WebApplication",new Criteria(new Column("WebApplication","IS_PUBLIC"),true,0));
				if(appRow!=null){
					compStatus=1;
				}
				else{
					appStatus=3;
				}
			}
			else if(sharedCount>1){
				appStatus = 3;
			}
			appMap.put("appLinkName",appLinkName);
			appMap.put("appDispName",appDispName);
			appMap.put("pageIdList",pageIdList);
			appMap.put("isAppUserGrp",isAppUserGrp);
			appMap.put("status",appStatus);

			request.setAttribute("adminDomain",ShareUtil.getDomainName(sharedByEmail));

		}
		catch(Exception ex){
			logger.log(Level.SEVERE,"Exception",ex);
			// An errorMsg already placed on the request takes precedence over the generic
			// load-error message. The page still renders with whatever maps were filled before the
			// failure.
			if(errorMsg==null || "".equals(errorMsg)){
				errorMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.share.successshareerrorinloading");
			}
		}
		// The subject is formatted with the inviter and the app name. The message body uses the
		// app name, link name and secured flag, so these carry their empty defaults if loading
		// failed.
		String arg_List[] = new String[] {from,appDispName};
		String subContent = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.share.invitoaccess",arg_List);
		arg_List = new String[] {appDispName};
		String msgContent = AppCreatorUtil.getInvitationMsg(request,arg_List,loginUserZuid,linkName,isSecured);
		request.setAttribute("subContent",subContent);
		request.setAttribute("msgContent",msgContent);
		request.setAttribute("errorMsg",errorMsg);
		request.setAttribute("idStatusMap",idStatusMap);
        request.setAttribute("groupIdMap",groupIdMap);
		request.setAttribute("appMap",appMap);
		request.setAttribute("allPageMap",allPageMap);
		request.setAttribute("allCompMap",allCompMap);
		request.setAttribute("emailCompMap",emailCompMap);
		request.setAttribute("publicUserId",publicUserId);
		request.setAttribute("domainUserId",domainUserId);
		// The title reads "AppName - " followed by the localized title, which is filled with the
		// rebranded company display name.
		request.setAttribute("pagetitle",appDispName +" - " + AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.share.tilemsg",new String[] {BusinessUtil.getRebrandValForKey("companyDispName")}));
				//setting the type variable as "sharing"
		request.setAttribute("type","sharing");
		request.setAttribute("zohoGrpMap",zohoGrpMap);
		request.setAttribute("statusTextMap",statusTextMap);
		request.setAttribute("zc_logo",BusinessUtil.getRebrandValForKey("homeLogo"));
		// Ajax calls get the fragment forward that fits the narrowed maps. Full requests get the
		// complete page.
		if(isAjax){
			return (ActionForward)mapping.findForward("ajaxsuccess");
		}
		return mapping.findForward("success");
	}

}
