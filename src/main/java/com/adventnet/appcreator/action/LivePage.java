/*
 * Builds the request state for an application's live view. This covers the pages and components
 * the user may see, the forms offered to app search, ownership, copy, chat and source-hiding
 * flags, display name, languages and any payment-callback parameters. execute reads app details,
 * the user profile and account context from request attributes, and loads application metadata
 * through MetaManagerBeanImpl. Its results go back as request attributes, and the response is
 * marked not cacheable. Any exception skips the remaining steps and forwards to "noaccess" with
 * type "application"; otherwise it forwards to "success".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ChatUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

public class LivePage extends DispatchAction {

	private static Logger logger = Logger.getLogger(LivePage.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {

			logger.log(Level.INFO, "Inside LivePage.java");

			String sharedBy = (String) request.getAttribute("sharedBy");
			String loginUser = (String) request.getAttribute("loginUser");
			// secLevel must be present as an Integer; a missing value throws and leads to the
			// noaccess forward.
			int secLevel = (Integer) request.getAttribute("secLevel");

            Boolean isViewBetaTrial = false;
            DataObject appDetails = (DataObject) request.getAttribute("appDetails");
            Profiles profiles = (Profiles) request.getAttribute("appUserProfile");

            HashMap tryStatusMap = BusinessUtil.getNewViewTryStatus(sharedBy, loginUser);
            isViewBetaTrial = (Boolean) tryStatusMap.get("IN_TRIAL");
            request.setAttribute("viewBetaTryMap", tryStatusMap);

            LayoutUtil.setCssPath(request, appDetails);

			// appDetails must hold a WebApplication row, and IS_PUBLIC is unboxed, so a null value
			// there throws.
			Row webAppRow = appDetails.getRow("WebApplication");
			Long appID = (Long) webAppRow.get("APPLICATION_ID");
			boolean isPublic = (Boolean) webAppRow.get("IS_PUBLIC");
			String appName = (String) webAppRow.get("APPLICATION_NAME");
			Integer layoutType = (Integer) webAppRow.get("LAYOUT_TYPE");
			Integer screenWidth=(Integer)webAppRow.get("SCREEN_WIDTH");
			String appLinkName = (String) webAppRow.get("LINK_NAME");

			ZCApplication zcApp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            request.setAttribute("ZCApp", zcApp);
			// The search list is built only when allowappsearch is set to true; otherwise neither
			// searchableFormList nor showSearchBox is set.
			if(request.getAttribute("allowappsearch") != null && ((Boolean)request.getAttribute("allowappsearch"))){
				boolean isOrg = request.getAttribute("isOrg") == null ? false : (Boolean)request.getAttribute("isOrg");
				Boolean personalAccount = !isOrg;
				List<Page_Component> searchableFormList = new ArrayList<Page_Component>();
				Long loginUserZUID = null;
				try {
				  // For org accounts loginUser is parsed as a numeric user id. A value that does
				  // not parse is logged and leaves the id null, which skips the search list for
				  // that user.
				  loginUserZUID = isOrg && loginUser != null ? new Long(loginUser) : null;
				} catch (Exception e) {
				  logger.log(Level.SEVERE,"Error",e);
				}
				if(personalAccount || (isOrg && loginUserZUID != null)){
					MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
					// With a custom layout only the app's searchable forms are scanned, otherwise
					// all its forms; in both cases only forms of type 1 are kept.
					for (Form formEntity : (zcApp.isCustomLayoutPresent() ? zcApp.getSearchableFormsList() : zcApp.getFormEntitiesList() )) {
						if(formEntity.getFormType().intValue() == 1) {
              	          if(isOrg) {
									// An org user gets a form only when the shared form permits
									// both record access and record search; personal accounts get
									// every type 1 form.
									ZCSharedForm sharedForm = mmbi.getSharedForm(new Long(loginUser),zcApp.getApplicationId(),formEntity.getFormId());
									if(sharedForm.isPermitted(ProfileConstants.ACCESS_RECORD)
									   && sharedForm.isPermitted(ProfileConstants.SEARCH_RECORD)){
										searchableFormList.add(formEntity.getFormIdBean());
									}
							  }
							  else {
								searchableFormList.add(formEntity.getFormIdBean());
							  }
						}
					}
					request.setAttribute("searchableFormList", searchableFormList);
					// The search box flag is the inverse of the application's hide setting.
					request.setAttribute("showSearchBox", !zcApp.isHideSearchBox());
				}
			}
			String templateDir = "01";

			// Users in role "2" may always copy the app; others may copy it only when it is
			// public.
			boolean allowCopyApp = request.isUserInRole("2") ? true : isPublic;

			boolean needCompDetails = true;
			// These lists are passed in empty to whichever page lookup runs and are published
			// afterwards, so what that lookup adds to them reaches the view.
			List pageLinkNames = new ArrayList();
			List compLinkNames = new ArrayList();
			List compLinkIDs = new ArrayList();
			List pageDetails = new ArrayList();
            Boolean chatVisibility = false;
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = (ZCApplication)mmbi.getApplication(appLinkName);
			Application_Owner zcappOwner = (Application_Owner)mmbi.getResource(zcapp.getApplicationId()).getApplicationOwner();
			// True only when the app has an owner, loginUserID is set, and the two ids are equal.
			boolean isApplicationOwner = zcappOwner != null && request.getAttribute("loginUserID") != null ? ((Long)request.getAttribute("loginUserID")).equals(zcappOwner.getUserId()) : false;

			boolean isOrg = request.getAttribute("isOrg") == null ? false : (Boolean)request.getAttribute("isOrg");

			if(isOrg && profiles != null){

						ZCAppResource zcresource = mmbi.getResource(zcapp.getApplicationId());

						Application_Owner appOwner = (Application_Owner)zcresource.getApplicationOwner();
						boolean isAppOwner = appOwner == null ? false : ((Long)request.getAttribute("loginUserID")).equals(appOwner.getUserId());
						// A Developer profile counts as owner for the page lookup below.
						if(!isAppOwner && "Developer".equals(profiles.getName())){
							isAppOwner = true;
						}

						Application_Properties property = zcApp.getApplicationProperty(516);
						String propertyValue = property!=null?property.getValue():null;

						// The profile-aware org lookup runs when the user counts as owner, when
						// feature 208 is off, or when it is on and property 516 holds a value
						// Boolean.valueOf reads as true. A missing property gives false there, and
						// the generic lookup used for non-org accounts runs instead.
						if(isAppOwner || !FeatureUtil.isFeatureEnabled(208)|| (FeatureUtil.isFeatureEnabled(208) && Boolean.valueOf(propertyValue))){
								Long profileId = profiles.getProfileId();
									pageDetails = OrgUtil.getPageDetailsForApp((Long)request.getAttribute("loginUserID"), profileId, appDetails, needCompDetails, pageLinkNames, compLinkNames, compLinkIDs, secLevel,isAppOwner);

									// Chat is marked visible only on this path, and only when the
									// profile may chat, chat is enabled for the app and sharedBy
									// is a chat agent.
									if(zcresource.isChatpermitted(profileId) && ChatUtil.isChatEnabled(appLinkName) && ChatUtil.isChatAgent(sharedBy, appLinkName)){
                                    	chatVisibility = true;
                                	}
						}
						else{
								pageDetails = AppCreatorUtil.getPageDetailsForApp(appDetails, needCompDetails, pageLinkNames, compLinkNames, compLinkIDs, secLevel);
						 }
			}

			else{
					pageDetails = AppCreatorUtil.getPageDetailsForApp(appDetails, needCompDetails, pageLinkNames, compLinkNames, compLinkIDs, secLevel);
			}

    		// The feedback URL is the request URL plus the decoded query string, e.g. .../app with
    		// query a=1 becomes .../app?a=1. Without a query nothing is appended.
    		String feedbackURL = request.getRequestURL().toString();
    		String queryString = SecurityUtil.getDecodedQueryString(request);
    		queryString = (queryString != null) ? "?" + queryString : "";
    		feedbackURL += queryString;

            //Checks Hide Source for installed apps
            ApplicationDao dao = ApplicationDao.getInstance();
            // The flag is only ever set to true; when neither check holds, the attribute stays
            // absent.
            if ( dao.isInstalledAppIsPremiumLicensed(appLinkName, null)
                || dao.isInstalledAppIsSourceRestricted(null, appLinkName)) {
                request.setAttribute("installedApp_hideSource", true);
			}

            String appDispName = appName;

			// Tags in the name are encoded for display. The result is then the fallback for a
			// rebrand lookup keyed by "App." plus the id, e.g. "App.42".
			appDispName = AppCreatorUtil.encodeTags(appName);

            List InZCformIDs = new ArrayList();
			// Collects the ids of type 1 forms as strings.
			Iterator itr =appDetails.getRows("Form",new Criteria(new Column("Form","FORM_TYPE"),Integer.valueOf(1),0));
			while(itr.hasNext()){
			   Row formRow =(Row)itr.next();
		       InZCformIDs.add(String.valueOf((Long)formRow.get("FORM_ID")));
		    }

			boolean isAdmin = request.isUserInRole("2");
            request.setAttribute("InZCformIDs", InZCformIDs);
			request.setAttribute("appID", appID);
			request.setAttribute("appName", appName);
			request.setAttribute("appLinkName", appLinkName);
            request.setAttribute("appDispName", TranslationUtil.getRebrandValue("App." + appID.toString(), appDispName));
            request.setAttribute("allowCopyApp", allowCopyApp);
			request.setAttribute("templateDir", templateDir);
			request.setAttribute("screenWidth",screenWidth);
			request.setAttribute("pageDetails", pageDetails);
			request.setAttribute("compLinkIDs", compLinkIDs);
			request.setAttribute("compLinkNames", compLinkNames);
		    request.setAttribute("isOrg", isOrg);
			request.setAttribute("isAdmin", isAdmin);
			request.setAttribute("pageLinkNames", pageLinkNames);
			request.setAttribute("feedbackURL", feedbackURL);
			request.setAttribute("isAdminRole", request.isUserInRole("2"));
			request.setAttribute("selectedlanguage",zcApp.getLangaugeWithLogin());
			request.setAttribute("languagesList",zcApp.getApplicationLanguageEntities());
			request.setAttribute("chatVisibility", chatVisibility);
			request.setAttribute("isApplicationOwner", isApplicationOwner);
            // Payment callback values are copied from parameters to attributes only when
            // handlePmtCallback is present, and the wait screen is then turned off.
            if(request.getParameter("handlePmtCallback") != null){
				String handlePmtCallback = request.getParameter("handlePmtCallback");
				String zcPmtTransId = request.getParameter("zc_pmtTransId");
				String zcSuccMsg = request.getParameter("zc_SuccMsg");
				String zcNextUrl = request.getParameter("zc_NextUrl");
				String zcPmtConfigId = request.getParameter("zc_pmtConfigId");
				String zcRecLinkId = request.getParameter("zc_recLinkId");
				String actionCode = request.getParameter("zc_pmtActionCode");
				String zcsharedBy = request.getParameter("zc_sharedBy");
                request.setAttribute("handlePmtCallback", handlePmtCallback);
                request.setAttribute("zc_pmtTransId", zcPmtTransId);
                request.setAttribute("zc_SuccMsg", zcSuccMsg);
                request.setAttribute("zc_NextUrl", zcNextUrl);
                request.setAttribute("zc_pmtConfigId", zcPmtConfigId);
                request.setAttribute("zc_recLinkId", zcRecLinkId);
                request.setAttribute("zc_pmtActionCode", actionCode);
				request.setAttribute("zc_sharedBy", zcsharedBy);
                request.setAttribute("isWaitScreen",false);
			}

			// Unlike chatVisibility, this flag ignores the org profile's chat permission and needs
			// only chat enabled for the app and sharedBy being a chat agent.
			request.setAttribute("ischatenabled",ChatUtil.isChatEnabled(appLinkName) && ChatUtil.isChatAgent(sharedBy, appLinkName));
			request.setAttribute("chatScreenName",ChatUtil.getScreenName(appLinkName));
			request.setAttribute("serverUrl",PropertiesUtil.ZCProperties.getHttpsServiceUrl("livedeskurllink"));
            request.setAttribute("salesiqserverUrl",PropertiesUtil.ZCProperties.getHttpsServiceUrl("salesiqurllink"));
			// These headers tell browsers and proxies not to store or reuse the page; an Expires
			// date of -1 lies in the past.
			response.setHeader("Cache-control", "no-store");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", -1);
			logger.log(Level.INFO, "Returning success");
			return mapping.findForward("success");
		} catch (Exception excp) {
			// Any failure above, such as a missing attribute or a failed metadata lookup, ends
			// here, and attributes set before it stay on the request.
			logger.log(Level.SEVERE, "Exception", excp);
			request.setAttribute("type", "application");
			return mapping.findForward("noaccess");
		}
	}

}
