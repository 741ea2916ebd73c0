/*
 * Guards live-mode requests for application components before the servlet chain runs. doFilter
 * first handles early exits: skip lists, redirects of old export and file-download URLs to the new
 * live domains, public-shared components, outdated mobile clients and deprecated or disabled APIs.
 * It then classifies the URI with the lists init loaded, loads the application details for the
 * form, view, report or application, decides access through owner, public, private-link, profile,
 * sharing and page checks, and publishes request attributes for later pages. A denial ends in a
 * forward or redirect written by a helper, or a bare return that skips the chain.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.api.APIErrMsg;
import com.adventnet.appcreator.api.ZohoCreatorAPIException;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.PasswordPolicy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.platform.dao.ApplicationDao;
import com.adventnet.zoho.platform.dao.ApplicationInfo;
import com.adventnet.zoho.platform.util.Util;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.featureprop.WebAppProperty;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import java.util.Iterator;
import java.util.Objects;

public class ZCLiveModeAccessFilter implements Filter
{
	private static Logger logger = Logger.getLogger(ZCLiveModeAccessFilter.class.getName());

	/**
	 * Set by init from the filter configuration and cleared again by destroy; the request path
	 * below does not depend on them.
	 */
	ServletContext servletContext;
	FilterConfig filterConfig;
	
	/**
	 * URI lists read from the filter's init parameters by init. Each list holds the
	 * comma-separated entries verbatim and stays null when its parameter is missing. The first
	 * four are handed to AppCreatorUtil.getAccessCompFromURL to derive accessCompType; the rest
	 * are tested with contains inside doFilter, so any list that doFilter consults on a given path
	 * must have been configured for that path to work.
	 */
	private List appURIList = null;
	private List formURIList = null;
	private List viewURIList = null;
	private List reportURIList = null;
	/**
	 * URIs treated as an export or download of a view. They are redirected to the export host when
	 * they arrive on the main creator host, and in the view branch they are refused for ordinary
	 * users when the view's export property is off.
	 */
	private List exportViewURIList  = null;
	/**
	 * URIs that map to a form action in the organisation form path: entries of formAccessURIList
	 * yield add or edit depending on the form access type, and entries of formImportURIList yield
	 * IMPORT_RECORDS.
	 */
	private List formAccessURIList = null;
	private List formImportURIList = null;
    /**
     * View URI groups that pick the profile action in the organisation view path: access, export
     * and duplicate URIs check ACCESS_RECORD, edit and bulk-edit URIs check EDIT_RECORD, delete
     * URIs check DELETE_RECORD. Duplicate URIs additionally need ADD_RECORD on the base form.
     */
    private List viewAccessURIList = null;
    private List viewExportURIList = null;
    private List viewEditURIList = null;
    private List viewBulkEditURIList = null;
    private List viewDeleteURIList = null;
    private List viewDuplicateURIList = null;
	
	/**
	 * Runs every request through a fixed order: bypass lists, export and download redirects, the
	 * public-shared identity switch, mobile and API gates, identity and email resolution, then the
	 * component branch chosen by accessCompType, and finally the API limit gates. Any step that
	 * denies access either forwards or redirects and returns, or returns with nothing written.
	 * Only requests that survive every gate reach chain.doFilter, through the buffering wrapper
	 * when a page is being rendered to PDF.
	 */
	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException 
	{
		// Skip-listed URIs and static resources bypass every check, including the outer try, so
		// nothing in this filter can block or log them.
		if(SpaceUtil.SKIP_URLS.contains(((HttpServletRequest)req).getRequestURI())){
			chain.doFilter(req, resp);
			return;
		}
		if(StaticResUtil.isStaticResourceOrExcludeURI((HttpServletRequest)req)){
			chain.doFilter(req, resp);
			return;
		}
		// The outer try rethrows ZohoCreatorAPIException unchanged. Any other exception is logged
		// and swallowed, which leaves the chain uncalled and the response holding whatever had
		// been written before the failure.
		try 
		{   
			logger.log(Level.INFO,"PUBLISH DEBUG :: LIVEFILTER");    
			HttpServletRequest request = (HttpServletRequest) req;
			HttpServletResponse response = (HttpServletResponse) resp;		
			String url = request.getRequestURI();
			String sharedBy = (String)request.getAttribute("sharedBy");
			// disableLiveModeExport becomes true only when the disable_xlsx_export property is on
			// and exportDisplayData is present and not "true": exportDisplayData=false gives true,
			// while exportDisplayData=true or a missing parameter keeps false. A true value keeps
			// xls and pdf exports out of the new-live redirect below.
			Boolean disableLiveModeExport = false ;
			if(ServerSettings.isPropertyEnable("disable_xlsx_export") && request.getParameter("exportDisplayData") != null && !Boolean.parseBoolean(request.getParameter("exportDisplayData"))) {
				logger.log(Level.SEVERE, " :::::  Redirecting xls-subform download url to old live :::: ");
				disableLiveModeExport = true;
			}
			
            // A missing fileType on /icalFeed.do is treated as an ical export, and isICalFeed then
            // forces the new-live redirect regardless of the other export conditions.
            String exportType = request.getParameter("fileType");
            boolean isICalFeed=false;
            if(exportType == null && "/icalFeed.do".equals(url)) {
                exportType = "ical";
                isICalFeed = true;
            }
            // For /exportData.do the named component is resolved so that only views are
            // redirected; pages share this URL but stay on the old path. A missing application or
            // component throws here and lands in the outer catch, which ends the request without
            // calling the chain.
            boolean isViewExport = false;
            if("/exportData.do".equals(url)) {
            	ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("appLinkName"));
            	Long pageCompId = zcapp.getPageComponentEntity(request.getParameter("viewLinkName")).getPageComponentId();
            	logger.log(Level.INFO,"isViewComp ::: {0} isPageComp ::: {1}",new Object[]{zcapp.getAppComponentsDetails().isView(pageCompId),zcapp.getAppComponentsDetails().isPage(pageCompId)});
            	isViewExport = zcapp.getAppComponentsDetails().isView(pageCompId);
            }
            // && binds tighter than ||, so the condition reads (view export of xls or pdf on
            // /exportData.do with live export enabled) || isICalFeed. An iCal feed is therefore
            // redirected whatever its other parameters are.
            if (isViewExport && "/exportData.do".equals(url) && exportType != null && (exportType.equals("xls")||exportType.equals("pdf"))  && !disableLiveModeExport || isICalFeed ) {
                // A privatelink parameter sends the export to the new public domain, otherwise to
                // the live application domain. The target path is /owner/app/type/view, with the
                // private link appended as one more segment, for example
                // /owner/inventory/xls/All_Orders/key.
                String exportDomain = request.getParameter("privatelink")!=null?DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN:DataModelConstants.CREATOR_APP_LIVEDOMAIN;
            	String reDirectUrl = request.getScheme() + "://" + exportDomain + "/" + AppCreatorUtil.getOwnerDisplayName() + "/" + request.getParameter("appLinkName") + "/" +  exportType + "/" + request.getParameter("viewLinkName");
            	if(request.getParameter("privatelink")!=null) {
            		reDirectUrl += "/" + request.getParameter("privatelink");
            	}
            	// Parameters already carried in the target path are left out; every other
            	// parameter is appended as "&name=value" with only the value URL-encoded, so the
            	// query always starts with "?&". Example: fileType=xls and zc_Header=true produce
            	// "?&fileType=xls&zc_Header=true", since fileType is not in the excluded list.
            	List<String> paramList = new ArrayList<String>();
                paramList.add("sharedBy"); paramList.add("appLinkName"); paramList.add("viewLinkName"); paramList.add("privatelink"); 
                Enumeration paramNames = request.getParameterNames();
                String queryStr="";
                while(paramNames.hasMoreElements())
                {
                    String parameterName =(String) paramNames.nextElement();
                    if(!paramList.contains(parameterName))
                    {
                        queryStr += "&"+parameterName+"="+URLEncoder.encode(request.getParameter(parameterName), "UTF-8");
                    }
                }
                logger.log(Level.INFO," :::::  QueryParam :::::: {0}", new Object[]{queryStr});
                if(!queryStr.isEmpty())
                    reDirectUrl += "?"+queryStr;
                logger.log(Level.SEVERE," :::::  Export Url Old Live to New Live Redirection :::: request Uri :::: {0} :::: reDirectURL :::: {1}", new Object[]{url,reDirectUrl});
                response.sendRedirect(reDirectUrl);
                return;
            }
            // Failures while resolving the download redirect are logged and ignored; the request
            // then continues through the normal access checks on the old URL.
            try {
            	// old live to new live redirection of file downloads
            	if ("/DownloadFile.do".equals(url) && request.getParameter("filepath") != null && request.getParameter("recLinkID") != null) {
            		// Only /DownloadFile.do requests carrying both filepath and recLinkID reach
            		// this block. The field is resolved against the base form of the view named by
            		// viewLinkName in the application named by appLinkName.
            		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("appLinkName"));
                	ZCView zcview = zcapp.getView(request.getParameter("viewLinkName"));
                	ZCForm zcForm = zcview.getBaseForm();
                	String fieldLinkName = request.getParameter("fieldLinkName");
                	ZCFormField formfield = null;
                	// A dotted name such as Items.Photo addresses a field inside a referenced
                	// form: Items is looked up on the base form and Photo on the form that Items
                	// refers to. Only the first two segments are used. A missing fieldLinkName or
                	// an unknown field throws and is absorbed by the catch below.
                	if(fieldLinkName.contains(".")) {
                			String[] split = fieldLinkName.split("\\.");
	                		String baseFieldLinkName = split[0];
	                		ZCFormField baseField = zcForm.getFormField(baseFieldLinkName);
	                		formfield = baseField.getRefForm().getFormField(split[1]);
                	}
                	else {
                		formfield = zcForm.getFormField(request.getParameter("fieldLinkName"));
                	}
                	// Only fields whose component type value is 42, 43 or 44 are redirected; any
                	// other field, or one that resolved to null, falls through to the regular
                	// checks.
                	if(formfield != null && (formfield.getComponentType().toValue() == 42 || formfield.getComponentType().toValue() == 44 || formfield.getComponentType().toValue() == 43)) {
                			// Both privatelink and privateLink spellings are accepted. The
                			// redirect path is /file/owner/app/view/recLinkID/field/download,
                			// followed by /privateLink when present, then ?filepath= with the
                			// encoded path and, if sent, &relatedrecordid= with its value as
                			// received.
                			String privateLink = request.getParameter("privatelink")!=null?request.getParameter("privatelink"):request.getParameter("privateLink");
    	            		String exportDomain = privateLink!=null?DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN:DataModelConstants.CREATOR_APP_LIVEDOMAIN;
    	            		String reDirectUrl = request.getScheme() + "://" + exportDomain + "/file/" + AppCreatorUtil.getOwnerDisplayName() + "/" + request.getParameter("appLinkName") + "/" + request.getParameter("viewLinkName") + "/" + request.getParameter("recLinkID") + "/" + request.getParameter("fieldLinkName") + "/download";
	            		if(privateLink != null) {
	                		reDirectUrl += "/" + privateLink;
	                	}
	            		reDirectUrl += "?filepath=" + URLEncoder.encode(request.getParameter("filepath"), "UTF-8");
	            		if(request.getParameter("relatedrecordid") != null) {
	            			reDirectUrl += "&relatedrecordid="+request.getParameter("relatedrecordid");
	            		}
	            		logger.log(Level.SEVERE,"New Download Flow url oldLive to NewLive Redirection :::: request Uri :::: {0} :::: reDirectURL :::: {1}", new Object[]{url,reDirectUrl});
	            		response.sendRedirect(reDirectUrl);
	                    return;
                	}
                }
            }
            catch(Exception e){
            	logger.log(Level.SEVERE," :::::  Exception occured while redirecting oldLive download  to newlive :::::",e);
            }
            // Metadata bean reused for every application lookup that follows in this request.
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            String requestServerName = request.getServerName(); 

            // Only a named sharedBy other than "Public" can enable the public-shared check. A
            // screen name is replaced by its ZUID so later code can parse sharedBy as a number,
            // and feature 801 then decides whether the check runs.
            boolean redirectPublicShared = false;
            if(sharedBy != null && !sharedBy.equals("Public")) 
            {
					sharedBy = NumberUtils.isNumber(sharedBy) ? sharedBy : String.valueOf(AppCreatorUtil.getZuidFromScreenName(sharedBy));
					redirectPublicShared = (sharedBy != null) ? FeatureUtil.isFeatureEnabled(801) : redirectPublicShared ;
            }
			// accessCompType is derived from the URI alone here. Later branches read 2 as form, 3
			// as view, 5 as report, 1 as application and 0 as none, and the value is also
			// published as a request attribute that the helpers read.
			int accessCompType = AppCreatorUtil.getAccessCompFromURL(appURIList,formURIList,viewURIList,reportURIList,url);

			// The four public hosts: a public-shared component switches the request to the public
			// identity only when it arrives on a host that is none of these.
			String publicserver = DataModelConstants.CREATOR_PUBLIC_DOMAIN;
			String deprecatedPublicserver = BusinessUtil.getRebrandValForKey("deprecatedpublicserver");
			String newLivePublicServer = DataModelConstants.CREATOR_NEWLIVE_PUBLIC_DOMAIN;
			String newPublicServer = DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN;
			String creatorServerName = BusinessUtil.getRebrandValForKey("creatorservername");
			String requesturi = request.getRequestURI();
			boolean isCompPublic = false;
			boolean isPublicAccess = false;
			boolean markedForBlocking = false;
            // The presence of feature entry 545 enables the corruption-stats block that can stop a
            // form, view or report before its access checks run.
            boolean isOldPopulation = FeatureUtil.isEntryAvailable(545);
			// The application link name is read from either parameter spelling, then from appid
			// through the metadata bean, and is stored in the thread-local CURRENT_APP_LINK_NAME
			// only when found. A non-numeric appid throws NumberFormatException into the outer
			// catch.
			String applinkname = request.getParameter("applinkname")!=null?request.getParameter("applinkname") : request.getParameter("appLinkName");
			if(applinkname == null) {
				Long appId = request.getParameter("appid")!=null?Long.parseLong(request.getParameter("appid")):null;
				if(appId!=null) {
					applinkname = mmb.getApplication(appId).getApplicationLinkName();
				}
			}
			if(applinkname!= null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(applinkname);
			}
			
            // For the root URL and the new live page, a portalName attribute set upstream is
            // resolved to the application's display name and published as appName.
            if(url.equals("/") || url.contains("/newLivePage.do"))
            {
                String portalLinkName = (String)request.getAttribute("portalName");
                
                if(portalLinkName != null)
                {
                    String appName = (String) (mmb.getApplication(portalLinkName).getApplicationName());
                    request.setAttribute("appName", appName);
                }
                
            }
            
			// Runs only when redirectPublicShared was enabled and appLinkName is present. With
			// accessCompType 3 and both form and view names the view wins; with 5 and both form
			// and report names the report wins; otherwise form, then view, then report. Example:
			// formLinkName=Orders&viewLinkName=All_Orders gives All_Orders for type 3 and Orders
			// for type 2.
			if (redirectPublicShared && request.getParameter("appLinkName") != null) {
				try {
					String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
					String appLinkName = request.getParameter("appLinkName");
					String compName = null;
					String formName = null, viewName = null, reportName = null;
					if (request.getParameter("formLinkName") != null) {
						formName = request.getParameter("formLinkName");
					}
					if (request.getParameter("viewLinkName") != null) {
						viewName = request.getParameter("viewLinkName");
					}
					if (request.getParameter("reportLinkName") != null) {
						reportName = request.getParameter("reportLinkName");
					}
					if (formName != null && viewName != null && accessCompType == 3) //Embedded
					{
						compName = viewName;
					} else if (formName != null && reportName != null && accessCompType == 5) //Embedded Report
					{
						compName = reportName;
					} else {
						compName = (formName != null) ? formName	: (viewName != null) ? viewName : reportName;
					}
					if (compName != null) {					
							// The bean is looked up under the sharedBy key; the application and
							// page component it returns identify the component whose public status
							// is checked below.
							ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
							ZCApplication zcApplication = zohoCreatorBean.getApplication(appLinkName);
							Page_Component pageComp = zohoCreatorBean.getPageComponentEntity(zcApplication.getApplicationId(),
									compName);
							// PAGE_COMPONENT_ID is the key the application's component details use
							// to tell forms, views, reports and pages apart.
							Long compId = (Long) pageComp.get("PAGE_COMPONENT_ID");
							ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
							Long loginUserId = zcAccountUser.getUserIdFromZuid(Long.parseLong(loginUserZuid));
							String loginEmailId = zcAccountUser.getEmailFromZuid(Long.parseLong(loginUserZuid));
							// An AuthModel is built for the login user's id, ZUID and email. The
							// component is run through the check matching its kind; only the
							// model's isPublicSharedComponent field is read afterwards, and the
							// boolean results of these checks are not used here.
							AuthModelContext authModelContext = new AuthModelContext(loginUserId,Long.valueOf(Long.parseLong(loginUserZuid)),loginEmailId);
							AuthModel authModel = AuthModel.getInstance(zcApplication.getApplicationId(), authModelContext);
							// The application is fetched again through the metadata bean by id so
							// its component details can classify compId.
							ZCApplication app = mmb.getApplication(zcApplication.getApplicationId()); 
							if(app.getAppComponentsDetails().isForm(compId)) {
								authModel.isFormAccessible(compId);
							}
							else if(app.getAppComponentsDetails().isView(compId) || app.getAppComponentsDetails().isReport(compId)) {
								authModel.isViewRecordAllowed(compId);
							}
							else if(app.getAppComponentsDetails().isPage(compId)) {
								authModel.isPageAccessible(compId);
							}
							isCompPublic = authModel.isPublicSharedComponent;
							logger.log(Level.INFO, "Checking the Public component. isCompPublic :: {0}", isCompPublic);
							req.setAttribute("isAccountUser", zcAccountUser.isUserPresent(loginEmailId));
									
					}
				} 
				catch (Exception e) {
					// Any failure leaves isCompPublic false, so the request keeps the login user's
					// identity.
					logger.log(Level.SEVERE, "Error occurred while checking the Public component ");
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
				// The switch needs all four public hosts configured and the request host matching
				// none of them. Example: a public component opened on the main creator host
				// becomes a public request, while the same URL on one of the public hosts is left
				// as it is.
				if(isCompPublic) {
					if(publicserver != null && !requestServerName.equalsIgnoreCase(publicserver)
							&& deprecatedPublicserver != null && !requestServerName.equalsIgnoreCase(deprecatedPublicserver)
							&& newLivePublicServer != null && !requestServerName.equalsIgnoreCase(newLivePublicServer)
							&& newPublicServer != null && !requestServerName.equalsIgnoreCase(newPublicServer)) {
						isPublicAccess = true;
						// Order matters: thread credentials are cleared and the current user
						// switched to -100 before the wrapper's login user is refreshed from
						// AppCreatorUtil.getLoginUserZuid(); the display attributes are then reset
						// to Public with empty emails. The cast requires req to be an
						// AppCreatorHttpRequest.
						IAMUtil.cleanupThreadCredentials();
						request.setAttribute("loginUser", "-100");
						CreatorIAMUtil.switchCurrentUser(-100L);
						((AppCreatorHttpRequest) req).setLoginUser(AppCreatorUtil.getLoginUserZuid());
						req.setAttribute("loginUserDisp", "Public");
						req.setAttribute("loginUserEmail", "");
						req.setAttribute("loginUserEmailID", "");
					}
				}
			}
			
		    // The zc_device_info header is parsed into a map holding device type, os, app version
		    // and the code-signed flag; an empty map counts as not code-signed.
		    String headerName = request.getHeader("zc_device_info");
			HashMap<String, String> device_info = AppCreatorUtil.getDeviceInfo(headerName);
			boolean isPortal = request.getAttribute("isPortal") != null ? (Boolean)request.getAttribute("isPortal"): false;
			boolean isCodeSignedApp = device_info.isEmpty() ? false : Boolean.parseBoolean(device_info.get("codesignedapp"));
			// File downloads are not blocked for outdated mobile apps
			boolean urlsToBeSkippedForMobileAgents = request.getRequestURI().contains("/DownloadFile.do");
			// A mobile-app agent that fails ApiUtil.isAllowedVersionApp for the current token type
			// receives a 403 with an XML attachment and no chain call.
			if(DataModelConstants.isCreatorMobileApp(request.getHeader("AGENT-TYPE")) && !urlsToBeSkippedForMobileAgents && !ApiUtil.isAllowedVersionApp(device_info,IAMUtil.getCurrentTokenType())) {
				response.setStatus(HttpServletResponse.SC_FORBIDDEN);
				response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Content-disposition","attachment;filename=\"iPhonePageDetails.xml\"");
				PrintWriter pw = response.getWriter();
				// The XML body always carries the failure wrapper and code 4150; an error element
				// is added only in the cases chosen below.
				StringBuffer sectionXML = new StringBuffer("<Response Type=\"XML\" Success=\"no\">");
				sectionXML.append("<code>4150</code>");
				// A code-signed app gets one message for its admin or developer and another for
				// everyone else. Other apps get the update advice only when os is 1 or 2, and
				// otherwise the response carries the code alone. os must be numeric, since
				// parseInt throws otherwise and the outer catch takes over.
				if(isCodeSignedApp){
					boolean isAdminOrDeveloper = false;
					try{
						String appLinkName = request.getParameter("applinkname");
						BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
				      	ZCApplication app = mmb.getApplication(appLinkName);
						// Admin or developer means the base context's admin role, developer status
						// on the app, or a developer profile for the login user. The app comes
						// only from the lower-case applinkname parameter; any failure here leaves
						// the flag false and the owner-contact message is sent.
						isAdminOrDeveloper = baseContext.isAdminRole() || baseContext.isApplicationDeveloper(app.getApplicationId());
						if(!isAdminOrDeveloper) {
							Long profileId = app.getResource().getProfileId(baseContext.getLoginUserId());
							if(profileId != null){
								isAdminOrDeveloper = app.getResource().isProfileDeveloper(profileId);
							}
						}
					}catch(Exception e){
						logger.log(Level.SEVERE,"error while checking admin or developer permission for code signed creator app");
					}
					if(isAdminOrDeveloper){
						sectionXML.append("<error>This application is outdated. Please re-codesign to obtain the latest version of the application to experience an overall performance and security enhancement.</error>");
					}
					else{
						sectionXML.append("<error>This application is outdated and is not accessible anymore. Please contact the application owner.</error>");
					}
				}
				else{
					int os = Integer.parseInt(device_info.get("os"));
					if(os == 1 || os == 2){
						sectionXML.append("<error>We recommend you to update to the new version now to experience an overall performance and security enhancement.</error>");
					}
				}
				sectionXML.append("</Response>");
				pw.println(sectionXML.toString());
				logger.severe("v1 app mobile deprecated error thrown from ZCLiveModeAccessFilter - "+request.getRequestURI());
				return;
			}
			 
			// V1 API URLs are refused when feature 67 is on and the AGENT-TYPE header is not one
			// of the V1 agents; the exception is stored as ZCApiException and the request is
			// forwarded to /errorinfo.do.
			if (ApiUtil.getV1APIList().contains(url) && FeatureUtil.isFeatureEnabled(67)
					&& !DataModelConstants.CreatorAgentsUserAgent.V1USERAGENTS.contains(request.getHeader("AGENT-TYPE"))) {
				logger.log(Level.SEVERE,"::: V1 API's DEPRECATED FOR NEW SIGNUP :::");
				request.setAttribute("ZCApiException", new ZohoCreatorAPIException(
						"V1 APIs have been deprecated. Please upgrade to v2 APIs. Learn more https://help.example/V2-API-Help",
						url, request.getRemoteHost(), request.getHeader("Referer")));
				RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/errorinfo.do");
				disp.forward(request, response);
				return;
			} 
			// For API URLs, application property 120 set to "true" refuses the call through
			// /errorinfo.do. The app is taken by applicationID when present, otherwise by
			// appLinkName. Lookup failures are logged and the request goes on.
			if (ApiUtil.getApiUrlList().contains(url)) {
				boolean isApplicationDisabledLevelApi = false;
				try {
					JSONObject appJSON = ZohoCreatorUtil.getAppLinkNameOrID(request);
					if (appJSON.has("appLinkName") || appJSON.has("applicationID")) {
						ZCApplication zcApp = null;
						if (appJSON.has("applicationID")) {
							zcApp = mmb.getApplication(Long.valueOf(appJSON.getLong("applicationID")));
						} else {
							zcApp = mmb.getApplication(String.valueOf(appJSON.get("appLinkName")));
						}
						String property = zcApp.getApplicationPropertyValue(120);
						isApplicationDisabledLevelApi = Boolean.valueOf(property);
						if (isApplicationDisabledLevelApi) {
							request.setAttribute("ZCApiException", new ZohoCreatorAPIException("Permission Denied To Access Application", url, request.getRemoteHost(), request.getHeader("Referer")));
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/errorinfo.do");
							disp.forward(request, response);
							return;
						}
					} 
				}
				catch(Exception e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
				}
			}
			
			// Device fields are published even when the map is empty; setAttribute with null then
			// leaves each attribute unset.
			request.setAttribute("device_type", device_info.get("devicetype"));
			request.setAttribute("os_type", device_info.get("os"));
			request.setAttribute("app_version", device_info.get("appversion"));
			request.setAttribute("iscodesignedapp",device_info.get("codesignedapp"));
			// Defaults for the component branches. Each branch overwrites these from the
			// WebApplication row it loads, and the common attribute block after the branches
			// publishes whatever values stand at that point.
			Long appID = null;
			String appOwnerZuid = null, redirectURL = "/", appLinkName = null, linkedViewAppLinkName = null, appDispName = null;
			HttpResponseReader wrapper = null;
			String timeZone = DataModelConstants.DEFAULTTIMEZONE;
			String dateFormat = "dd-MMM-yyyy";
			boolean isEvalutionApp = false, isAppExpired = false;
			// An empty DataObject until a component branch loads the real details.
			DataObject appDetails = DataAccess.constructDataObject();
			Profiles appUserProfile = null;
			boolean isAppPublic = false;
			int securityLevel=1;
			boolean allowScr = false, isAppDisabled = false, isPdf = false;
			int appStatus = 0;
			boolean isOrg = request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
			// Data model constants are taken from the request before the server name is read again
			// for the export-host decision.
			AppCreatorUtil.setDataModelConstants(request);
			requestServerName = request.getServerName();
			// Export URIs that reach the main creator host are redirected to the export host with
			// the same path and query string, unless the two configured names are the same host.
			if(exportViewURIList.contains(url)) {
				creatorServerName = BusinessUtil.getRebrandValForKey("creatorservername");
				String exportServerName = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
				if(!creatorServerName.equalsIgnoreCase(exportServerName) && requestServerName.equalsIgnoreCase(creatorServerName)) {
					String queryString = request.getQueryString();
					String requestUrl = request.getScheme() + "://" + exportServerName + url + "?" + queryString;
					response.sendRedirect(requestUrl);
					return;
				}
			}
			// loginUserZuid is the identity used by every later check; the public-application gate
			// below can still downgrade it to -100.
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
			String privateLink = request.getParameter("privatelink");
			String sharedByDisp = (String) request.getAttribute("sharedByDisp");
			String sharedByEmailID = null;
			// Outside an organisation the owner email comes from the sharedBy user name. Inside
			// one it needs appLinkName and comes from the owner details when feature 121 is on,
			// otherwise from the owner email. An organisation request without appLinkName leaves
			// it null, which later skips the same-domain check.
			if(!isOrg) {
				sharedByEmailID = AppCreatorUtil.getEmailFromUserName(sharedBy);
			} 
			else if (isOrg && request.getParameter("appLinkName") != null) {
				if (FeatureUtil.isFeatureEnabled(121)) {
					sharedByEmailID = (String) OrgUtil.getAppOwnerDetails(request.getParameter("appLinkName")).get("emailId");
				} else {
					sharedByEmailID = ZohoCreatorUtil.getOwnerEmail(sharedBy);
				}
			}
			// The support admin's loginUserEmail is kept as is; every other user's email is taken
			// from the creator_EMAILID attribute.
			String email = (String) request.getAttribute("loginUserEmail");
			String loginUserEmailID = email!=null && email.equals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID) ? email : (String)request.getAttribute("creator_EMAILID");
			// isMobileSite prefers an attribute set upstream over the zc-mobile parameter and is
			// written back as a Boolean. A mobile device outside the mobile site runs
			// doMobileOperations, and processing continues afterwards.
			boolean isMobile = Boolean.valueOf(AppCreatorUtil.isMobile(request));
			boolean isMobileSite = false;
			if(request.getAttribute("isMobileSite") == null){
				isMobileSite = Boolean.parseBoolean(request.getParameter("zc-mobile"));
			}
			else{
				isMobileSite = (Boolean) request.getAttribute("isMobileSite");
			}

			request.setAttribute("isMobileSite",Boolean.valueOf(isMobileSite));
			if (isMobile && !isMobileSite) {                
				AppCreatorUtil.doMobileOperations(request, response);
			} 
			
			// Both checks apply only to a signed-in user when the sharedBy attribute, not the
			// normalised local copy, is not -100. The attribute must be present, because it is
			// cast and compared directly.
			if(!loginUserZuid.equals(String.valueOf(-100L)) && !((String)request.getAttribute("sharedBy")).equals(String.valueOf(-100L))) {
				appLinkName = request.getParameter("appLinkName");
				if(appLinkName!=null) {
					ZCApplication zcApplication = mmb.getApplication(appLinkName);
	                // A known application that is not accessible for the login email is answered
	                // with access.jsp.
	                if(zcApplication != null && !AuthUtil.isAppAccessibleForLoginEmail(zcApplication.getApplicationId())) {
		                	RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/access.jsp");
		    				disp.forward(request, response);
		    				return;
		            }
				}
				ZCAccountUsers zcUserAccount = ZCAccountUsers.getInstance();
		        // User ids are resolved both from the ZUID and from the email; the join page needs
		        // both to name the same user.
		        Long zuidUserId = zcUserAccount.getUserIdFromZuid(Long.valueOf(loginUserZuid));
		        Long emailidUserId = zcUserAccount.getUserIdFromEmailid(loginUserEmailID);
		        PublicUserMetaManagerBean pmmbi = PublicUserMetaManagerBeanImpl.getInstance();
		        Long spaceId = AppCreatorUtil.getZohoSpaceId();
		        // The space's creator user and its ZID details are looked up only when a space id
		        // exists; a null ZIDDetails keeps the join page from showing.
		        Long creatorUserId = spaceId != null ? pmmbi.getCreatorUserIdByZid(spaceId) : null;
		        ZIDDetails zidDetails = (creatorUserId != null) ? pmmbi.getZIDDetailsByCreatorUserId(creatorUserId) : null;
		        // joinOrg.jsp is shown when every condition holds: the user exists and has not
		        // accepted, is active, the request is an organisation request to /newLivePage.do,
		        // the email maps to the same user, the ZID details have type 1, and
		        // AuthUtil.isRequestFromCRM is false.
		        if(zuidUserId != null && !zcUserAccount.isAccepted(zuidUserId) && zcUserAccount.isUserActive(Long.valueOf(loginUserZuid)) && isOrg && (url.equals("/newLivePage.do")) && (emailidUserId.equals(zuidUserId)) && zidDetails !=null && 1 == zidDetails.getType() && !AuthUtil.isRequestFromCRM(request)){
		        	request.setAttribute("isUserIdPresent", "true");
		        	request.setAttribute("appLinkName", appLinkName);
		        	RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/joinOrg.jsp");
					disp.forward(request, response);
					return;
		        }
			}

			logger.log(Level.INFO,"[support fix] Current scope is {0}", sharedBy);
			// Public-application gate for a signed-in user without role "2" outside the platform.
			// It applies when the upstream appDetails attribute holds a WebApplication row and the
			// owner's application property 10 is "1". sharedBy must be numeric here, since it is
			// passed to new Long.
			if(!request.isUserInRole("2") && !loginUserZuid.equals("-100") && !AuthUtil.isPlatform()){
				logger.log(Level.INFO,"[support fix] test {0}", sharedBy);
				DataObject appDetailsDo = (DataObject)request.getAttribute("appDetails");
				Row webAppRow = (appDetailsDo==null) ? null : appDetailsDo.getRow("WebApplication");
				if(webAppRow != null){
					Long publicAppID = (Long)webAppRow.get("APPLICATION_ID");
					String pubAppLinkName = (String)webAppRow.get("LINK_NAME");
					String pubAppDispName = (String)webAppRow.get("APPLICATION_NAME");
					String publicAppAccessLevel = ApplicationProperties.getAppProperty(new Long(sharedBy), publicAppID,10);
					if((publicAppAccessLevel!=null) && (1 == Integer.parseInt(publicAppAccessLevel))){

						// Checks whether the application has a non-system component shared with
						// the public ZUID -100; because every join is inner, only such a share
						// yields a My_Shared_Components row.
						SelectQuery appDetailsQuery = new SelectQueryImpl(new Table("WebApplication"));
				        appDetailsQuery.addSelectColumn(new Column(null,"*"));
				        appDetailsQuery.addJoin(new Join("WebApplication","Page_Component",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
				        appDetailsQuery.addJoin(new Join("Page_Component","My_Shared_Components",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
				        appDetailsQuery.addJoin(new Join("My_Shared_Components","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2));

				        // The criteria pin the share to this application's link name, the public
				        // ZUID and non-system components.
				        Criteria cri = new Criteria(new Column("WebApplication","LINK_NAME"),pubAppLinkName,0);
				        cri = cri.and(new Criteria(new Column("MyUsers","ZUID"),Long.valueOf(-100L),0));
				        cri = cri.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), false, 0));

				        appDetailsQuery.setCriteria(cri);

				        // The share query runs against the owner's cached persistence, while the
				        // access record below is read from the login user's.
				        DataObject dobj = AppCreatorUtil.getCachedPer(sharedBy).get(appDetailsQuery);
				        Row mySharedCompRow = dobj.getRow("My_Shared_Components");
				        if(mySharedCompRow != null)
				        {
				        	// No Public_Application_Access row for this application and owner
				        	// sends the request to publicAppAccess.jsp with the owner, app id,
				        	// names and the redirect /sharedByDisp/appLinkName/.
				        	Criteria ct = new Criteria(new Column("Public_Application_Access","APPLICATION_ID"),publicAppID,0);
							ct = ct.and(new Criteria(new Column("Public_Application_Access","OWNER_NAME"),sharedBy,0));
							DataObject dataObject = AppCreatorUtil.getCachedPer(loginUserZuid).get("Public_Application_Access",ct);
							Row publicAppAccessRow = dataObject.getRow("Public_Application_Access");
							if(publicAppAccessRow==null){

								redirectURL = "/" + sharedByDisp + "/" + pubAppLinkName + "/";
								request.setAttribute("appOwner", sharedBy);
								request.setAttribute("appID", publicAppID);
								request.setAttribute("appName", pubAppDispName);
								request.setAttribute("appLinkName", pubAppLinkName);
								request.setAttribute("redirectURL", redirectURL);
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/live/common/jsp/publicAppAccess.jsp");
								disp.forward(request, response);
								return;
								
							}
							else {
								// A stored STATUS of 0 makes the rest of the request run as the
								// public user with an empty email; any other status keeps the
								// signed-in identity.
								int publicAppAccessStatus = (int)publicAppAccessRow.get("STATUS");
								if(publicAppAccessStatus == 0) {
									loginUserZuid = "-100";
									loginUserEmailID = "";
								}
							}
				        }
					}
				}
			}
			
			// APP_FEATURE_PROPERTY wraps the FEATURE_PROPERTY value of the upstream application
			// row, when one exists.
			DataObject appDetailsDo = (DataObject)request.getAttribute("appDetails");
			Row webApp  = (appDetailsDo==null) ? null : appDetailsDo.getRow("WebApplication");
			
			if (webApp != null) {
				request.setAttribute("APP_FEATURE_PROPERTY", new WebAppProperty((Long) webApp.get("FEATURE_PROPERTY")));
			}

			// After the public switch the email is blanked, and loginUser is rewritten with the
			// identity resolved above, possibly downgraded by the public-application gate.
			loginUserEmailID = isPublicAccess ? "" : loginUserEmailID;
			request.setAttribute("loginUser", loginUserZuid);                // id of user using the service
			request.setAttribute("loginUserEmailID", loginUserEmailID);

			String loginUserIPAddress = AppCreatorUtil.getIPAddress(request);
			// Buffer for the PDF wrapper; it receives output only when a page is being rendered to
			// PDF.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The names listed here are the ones the embed and perma redirect URLs already place
			// in their path; the resulting string is appended after the private link segment in
			// those URLs.
			List queryWhiteList = new ArrayList();
	        queryWhiteList.add("sharedBy");
	        queryWhiteList.add("appLinkName");
	        queryWhiteList.add("formLinkName");
	        queryWhiteList.add("viewLinkName");
	        queryWhiteList.add("reportLinkName");
			queryWhiteList.add("privatelink");
	        String queryString = AppCreatorUtil.getParamString(request, queryWhiteList);
			// zc_customloginpage=true sends an application request to access.jsp even when pages
			// are shared.
			boolean zc_customloginpage = false;
			if(request.getParameter("zc_customloginpage") != null) {
				zc_customloginpage = Boolean.valueOf(request.getParameter("zc_customloginpage"));
			}
			// The liveModeUrl attribute must be exactly "true" for the generic access fallback to
			// run when no component type matched.
			boolean isLiveModeUrl = "true".equals((String) request.getAttribute("liveModeUrl"));
			Long sharedByID = null;
			// sharedByID is resolved only outside organisations. publicUserID is the user id
			// behind the public ZUID -100; a share to this id is what marks a component as public.
			if(!isOrg) {
				sharedByID = AppCreatorAuthUtil.getUserID(sharedBy);
			}
			Long publicUserID = AppCreatorAuthUtil.getUserID("-100");
			Long loginUserID = null;
			// Confirmation gate for signed-in, non-portal users without role "2". Confirmation is
			// read first from AppCreatorUtil, then from the IAM user record; a lookup failure
			// leaves the user unconfirmed. Without a MyUsers row the request goes to
			// nopermission.jsp with errType notconfirmed.
			if(!request.isUserInRole("2") && !loginUserZuid.equals("-100") && !isPortal) {
				boolean isConfirmed = AppCreatorUtil.isLoginUserConfirmed();
				if(!isConfirmed) {
					try {
						CreatorUser user = CreatorIAMUtil.getUserByZuid(Long.parseLong(loginUserZuid));
						isConfirmed = user.isConfirmed();
					}
					catch(Exception e) {
						logger.log(Level.SEVERE, "Exception in ZCLiveModeAccessFilter",e);
					}
					DataObject dob = null;
					if(!isConfirmed) {
						Persistence ownPers = AppCreatorUtil.getPersistence(appOwnerZuid);
						Criteria crit = new Criteria(new Column("MyUsers", "ZUID"),loginUserZuid,0);
						dob = ownPers.get("MyUsers",crit);
						// Exempt from the forward: /DownloadLogo.do, and the three add-record URLs
						// when sharedByDisp is creatorteam.
						if(dob == null && !(("/addRecordValidate.do".equals(url) || "/addRecordValidateNew.do".equals(url) || "/addNewRecord.do".equals(url)) && "creatorteam".equals(sharedByDisp)) && !"/DownloadLogo.do".equals(url) && !isConfirmed) {
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/nopermission.jsp");
			                request.setAttribute("errType", "notconfirmed");
			                disp.forward(request, response);
			                return;
						}
					}
				}
			}				

			logger.log(Level.INFO,"PUBLISH DEBUG :: LIVE FILTER");
			// A role-"2" request with a sharedBy outside organisations acts as the owner's user
			// id; every other request uses the login user's id. The component path below
			// recomputes the value from loginUserZuid in both of its branches.
			if(sharedBy != null && request.isUserInRole("2") && !isOrg) {
				loginUserID = sharedByID;
			} 
			else {
				loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid);
			}
			// domainUserID, the user id behind -101, adds a same-domain identity to the sharing
			// checks. It is set only for a signed-in user outside /CreatePortal.do when the owner
			// email is known and shares the login email's domain.
			Long domainUserID = null;
			if(!loginUserZuid.equals("-100") && !(request.getRequestURI().contains("/CreatePortal.do")) && sharedByEmailID != null && ShareUtil.isSameDomain(loginUserEmailID,sharedByEmailID)) {
				domainUserID = AppCreatorAuthUtil.getUserID("-101");								
			}            
			request.setAttribute("sharedBy",sharedBy);
			request.setAttribute("sharedByDisp",sharedByDisp);
			request.setAttribute("sharedByID", sharedByID);
			request.setAttribute("loginUserID", loginUserID);
			request.setAttribute("publicUserID", publicUserID);			
			request.setAttribute("sharedByEmailID", sharedByEmailID);

			request.setAttribute("loginUserIPAddress", loginUserIPAddress);

			//To make the jsp know what component is requested
			request.setAttribute("accessCompType",Integer.valueOf(accessCompType));
			// The filter's class loader is handed to later pages as parentClass.
			request.setAttribute("parentClass", ZCLiveModeAccessFilter.class.getClassLoader());
			// allowappsearch is true when search is enabled and the request is an organisation
			// request or has role "2". For the four record URLs with formBasedOperation=true, the
			// local accessCompType is forced to 2 so the form branch handles the request; the
			// accessCompType attribute published above keeps its URL-derived value.
			if (StringUtils.isNotBlank((String) request.getAttribute("loginUser"))) {
				String loginUser = (String) request.getAttribute("loginUser");
				request.setAttribute("allowappsearch", FeatureStatusUtil.isSearchFeatureEnabled() && (isOrg || request.isUserInRole("2")));
				if (((Boolean) request.getAttribute("allowappsearch") ) && (("/viewformrecord.do".equals(url)) || ("/deleteformrecord.do".equals(url)) || ("/editrecord.do".equals(url)) || ("/liveFormHeader.do".equals(url)) ) ) {
					if ("true".equals(request.getParameter("formBasedOperation"))) {
						accessCompType = 2;
						request.setAttribute("formBasedOperation", Boolean.TRUE);
					}
				}
			}
		    // The five search URLs skip every component check; the else branch at the end lets
		    // them through only when allowappsearch is true.
		    if(!"/appDataSearch.do".equals(url) && !"/loadLayoutData.do".equals(url) && !"/appDataSearchApi.do".equals(url) && !"/loadLayoutDataApi.do".equals(url) && !"/getSearchableFields.do".equals(url)) {
				// 0 means the URL matched none of the component lists; such requests fall to the
				// generic live-mode check instead.
				if(accessCompType != 0) 
				{  
					logger.log(Level.INFO,"PUBLISH DEBUG :: ACCESSCOMPTYPE ::"+accessCompType);
					// Portal requests use their own host as export prefix, adding the port unless
					// it is the scheme's default. Example: https on 443 gives the bare host, http
					// on 8080 gives host:8080.
					String exportServerName = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
					if(isPortal)
					{
						String scheme = request.getScheme();
						int serverPort = request.getServerPort();
						exportServerName = request.getServerName();
						if(!(scheme.equalsIgnoreCase("http") && serverPort == 80) && !(scheme.equalsIgnoreCase("https") && serverPort == 443))
						{
							exportServerName += ":"+String.valueOf(serverPort);
						}
					}
					
					request.setAttribute("exportServerPrefix", exportServerName);
					// sharedByID is filled when the owner email differs from its corrected MyUsers
					// name. Both branches for loginUserID resolve it from loginUserZuid, replacing
					// the owner-id substitution made earlier for role "2".
					if(sharedByID == null && sharedByEmailID!=null && !(sharedByEmailID.equals(AppCreatorUtil.getCorrectedUserNameFromMyUsers(sharedByEmailID))) ) {//Not from MyUsers, get sharedByID
						sharedByID = AppCreatorAuthUtil.getUserID(sharedBy);
					}
					if(!isOrg && loginUserID == null && loginUserEmailID!=null && !(loginUserEmailID.equals(AppCreatorUtil.getCorrectedUserNameFromMyUsers(loginUserEmailID))) ) {//Not from MyUsers, get loginUserID
						loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid);
					} 
					else {
						loginUserID = AppCreatorAuthUtil.getUserID(loginUserZuid);
					}
					// isPaidUser, from the owner's upgrade status, decides whether business
					// properties are loaded for views and applications.
					boolean isPaidUser = BusinessUtil.isUpgrade(sharedBy,true);
					request.setAttribute("isPaidUser",isPaidUser);

					// Both spellings of the private link parameter are accepted; privateLinkStr is
					// the link plus a slash, or empty, ready to splice into redirect paths.
					privateLink = (privateLink==null) ? request.getParameter("privateLink") : privateLink;	
					String privateLinkStr = (privateLink!=null)?privateLink+"/":"";	 	 
					// Exceptions from any component branch go to the catch at the end of this
					// block: showFormJson.do on a form returns a FORM_NOT_EXIST API error,
					// /getRecordsCsv.do continues to the chain, and everything else is logged and
					// forwarded to nopage.jsp.
					try {
						// Paged download URLs: start defaults to 1 and the page size to 2000. A
						// start of 0 or less, or a negative size, ends the request without calling
						// the chain; a size above 2000 or equal to 0 becomes 2000. Example:
						// noOfRecords=5000 gives 2000. A non-numeric value throws into the catch
						// below.
						if("/downloadExportData.do".equals(url)|| "/downloadPermaViewHeader.do".equals(url) || "/downloadRss.do".equals(url) || "/downloadJson.do".equals(url)) {
							request.setAttribute("isDownloadExportView",true);
							
							Integer startIndex = 1;
							Integer noOfRecords = 2000;
							boolean isFullDownload = false;
							
							if(request.getParameter("isFullDownload") != null) {
								isFullDownload = Boolean.parseBoolean(request.getParameter("isFullDownload"));
							}
							if(request.getParameter("startIndex") != null) {
								startIndex = Integer.parseInt(request.getParameter("startIndex"));
							}
							if(request.getParameter("noOfRecords") != null) {
								noOfRecords = Integer.parseInt(request.getParameter("noOfRecords"));
							}
							if(startIndex <= 0 || noOfRecords < 0) {
								return;
							}
							if(noOfRecords > 2000 || noOfRecords == 0) {
								noOfRecords = 2000;
							}
							// Full downloads other than RSS fetch every record from the first one
							if(isFullDownload && !"/downloadRss.do".equals(url)) {
								// Example: isFullDownload=true on /downloadJson.do yields start 1
								// and size 0, while on /downloadRss.do the clamped size from above
								// is kept.
								startIndex = 1;
								noOfRecords = 0;
							}
							request.setAttribute("isFullDownload", isFullDownload);
							request.setAttribute("startIndex",startIndex);
							request.setAttribute("noOfRecords",noOfRecords);
						}
				
						// Export and feed URLs take start and size unclamped: the size defaults to
						// 2000 only for /showRss.do and to 0 elsewhere, and a value such as 5000
						// is passed on unchanged. The same bounds end the request: start at or
						// below 0, or a negative size.
						if("/icalFeed.do".equals(url)|| "/viewAsPdfAttachment.do".equals(url) || "/exportPermaViewHeader.do".equals(url)|| "/exportViewLinkAlone.do".equals(url) || "/showJson.do".equals(url) || "/showRss.do".equals(url) || "/exportData.do".equals(url)) {
							request.setAttribute("isExportViewFeedLink",true);
							Integer startIndex = 1;
							Integer noOfRecords = "/showRss.do".equals(url) ? 2000 : 0;
	
							if(request.getParameter("startIndex") != null) {
								startIndex = Integer.parseInt(request.getParameter("startIndex"));
							}
							if(request.getParameter("noOfRecords") != null) {
								noOfRecords = Integer.parseInt(request.getParameter("noOfRecords"));
							}
							if(startIndex <= 0 || noOfRecords < 0) {
								return;
							}
							request.setAttribute("startIndex",startIndex);
							request.setAttribute("noOfRecords",noOfRecords);
						}
						
						//Form related
						if(accessCompType == 2) 
						{
							// Form branch: loads the application and form rows, may block or lock
							// the form, builds the redirect URL for the requested form style, then
							// decides isAllowed through owner, public, organisation-profile,
							// private-link, sharing, linked-view, subform and shared-page checks.
							request.setAttribute("zc_type", "form");
							Long formID = null, formLinkID = null, recLinkID = null;
							String formDispName = null, formLinkName = null, viewLinkName = null;
							String formURL = "/liveFormHeader.do";
							String subFormLabelName = null;
							// formAccessType defaults to 1; an explicit formAccessType wins,
							// otherwise a recLinkID makes it 3. /getformcomps.do falls back to
							// formname and applinkname when formLinkName is missing.
							Integer formAccessType = 1;
							boolean isEmbeddedForm = false, isPermaForm = false;
			    			formLinkName = request.getParameter("formLinkName");
							appLinkName = request.getParameter("appLinkName");
							if(url.contains("/getformcomps.do") && formLinkName == null){
								formLinkName = request.getParameter("formname");
			                    appLinkName = request.getParameter("applinkname");
			                }
							viewLinkName = request.getParameter("viewLinkName");
							subFormLabelName = request.getParameter("labelName");
							// recLinkID must be numeric; parseLong otherwise throws into the
							// branch catch.
							if(request.getParameter("recLinkID") != null ) {
								recLinkID = Long.parseLong(request.getParameter("recLinkID"));
							}
							if(request.getParameter("formAccessType") != null ) {
												formAccessType = Integer.parseInt(request.getParameter("formAccessType"));				
								} else if (recLinkID != null) {
									formAccessType = 3;
							}

							// getAppDetails must supply WebApplication, Form and Page_Component
							// rows; a missing row throws when read and ends at nopage.jsp through
							// the catch. Link names taken from the rows replace the parameter
							// values.
							appDetails = AppCreatorUtil.getAppDetails(request,appLinkName,accessCompType);
							appOwnerZuid = getAppOwner(request, appDetails, loginUserZuid, sharedBy);
							Row webAppRow = appDetails.getRow("WebApplication");
							appID = (Long)webAppRow.get("APPLICATION_ID");
							timeZone = (String)webAppRow.get("TIME_ZONE");
							appLinkName = (String)webAppRow.get("LINK_NAME");
							appDispName = (String)webAppRow.get("APPLICATION_NAME");
							dateFormat = (String)webAppRow.get("DATE_FORMAT");
							securityLevel = (int)webAppRow.get("SECURITY_LEVEL");
							allowScr = (Boolean)webAppRow.get("ENABLE_SCRIPT");

							// When the owner's application property 14 is "true", the login user's
							// IAM time zone replaces the application's. The sharedBy attribute
							// must parse as a long.
							String loginUserTimezoneEnabled  = ApplicationProperties.getAppProperty(Long.parseLong((String)request.getAttribute("sharedBy")),appID,14);
							if(loginUserTimezoneEnabled!=null && Boolean.valueOf(loginUserTimezoneEnabled))
							{
								timeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUserZuid);
							}

							// EVALUATION_STATUS 1 sets the evaluation flag and 2 the expired flag;
							// any other value clears both.
							Integer eval_status = (Integer)webAppRow.get("EVALUATION_STATUS");
							isEvalutionApp = (eval_status.intValue() == 1);
							isAppExpired = (eval_status.intValue() == 2);
							appStatus = (int)webAppRow.get("STATUS");
							Row formRow = appDetails.getRow("Form");
							formID = (Long)formRow.get("FORM_ID");
							formLinkID = (Long)formRow.get("FORM_LINK_ID");
							String dataTableName = (String)formRow.get("TABLE_NAME");
							Row pageCompRow = appDetails.getRow("Page_Component");
							formDispName = (String)pageCompRow.get("DISPLAY_NAME");
							formLinkName = (String)pageCompRow.get("COMPONENT_NAME");

							// With the old-population entry present, a form flagged by the
							// corruption stats shows the blocked-component page and ends the
							// request.
							markedForBlocking = isOldPopulation && AppCreatorUtil.checkComponentCorruptionStats(appID, formID);
							if(markedForBlocking) {
								showComponentBlockedMessage(request, response);
								return;
							}
							// isAppPublic here means the form itself is shared with the public
							// user id.
							isAppPublic = checkForPublic(appDetails, publicUserID, formID);
		
							// Form-rendering URLs run the user-configured validations. A non-empty
							// error map locks the form through formlock.jsp when there is a
							// current user or the form is public, unless formAccessType is 3. The
							// thread-local app link name is refreshed first with the name from the
							// row.
							if("/showPermaFormHeader.do".equals(url) || "/showPermaForm.do".equals(url) || "/showEmbeddedFormHeader.do".equals(url) || "/showEmbeddedForm.do".equals(url) || "/liveFormHeader.do".equals(url) || "/showSubForm.do".equals(url) || "/showForm.do".equals(url) || "/mobileForm.do".equals(url) || "/mobileShowForm.do".equals(url)) {

								if(appLinkName != null)
								{
									FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
								}
								
								// STRUCTURE_TYPE of the form row is passed to the validations
								// together with the user, IP, locale and access type.
								int structureType = (Integer)formRow.get("STRUCTURE_TYPE");
								Map userConfiguredValidationErrorMap = FormUtil.validateUserConfiguredValidations(loginUserZuid, formID, dataTableName, AppCreatorUtil.getIPAddress(request), AppCreatorUtil.getLoginUserName(request), request.getLocale(),formAccessType, structureType, loginUserID);
								if (!userConfiguredValidationErrorMap.isEmpty() && (CreatorIAMUtil.getCurrentUser() != null || isAppPublic) && formAccessType.intValue() != 3) {
									request.setAttribute("validationErrorMsg", (String) userConfiguredValidationErrorMap.get("errorMsg"));
									request.setAttribute("isUserConfiguredMsg", (String) userConfiguredValidationErrorMap.get("isUserConfiguredMsg"));
									request.setAttribute("hideByUserConfiguredValidation", true);
									RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/live/common/jsp/form/formlock.jsp");
									disp.forward(request, response);
									return;
								}
							}
							// isFormPublic repeats the public-share check on the same form; it
							// later decides whether the business check is skipped.
							boolean isFormPublic = checkForPublic(appDetails,publicUserID,formID);
		
							// Embedded: form/record-edit/[link/]view/recLinkID when a record is
							// being edited, else form-embed/form/[link/]query. Perma:
							// form-mobile/form for zc-mobile=true, else
							// form-perma/form/[link/]query. Anything else: the app home with
							// #Form:name. Example: /owner/inventory/form-perma/Orders/key/
							// followed by the query string.
							if("/showEmbeddedForm.do".equals(url) || "/showEmbeddedFormHeader.do".equals(url) || (!"true".equals(request.getParameter("perma")) && "/showForm.do".equals(url))) {
								if(request.getParameter("recLinkID") != null) {
									redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/"+formLinkName+"/record-edit/"+privateLinkStr+viewLinkName+"/"+recLinkID;									
								}
								else {
									redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/form-embed/"+formLinkName+"/"+privateLinkStr+queryString;
								}
								formURL = "/showEmbeddedForm.do";
								isEmbeddedForm = true;
							}
							else if("/showPermaForm.do".equals(url) || "/showPermaFormHeader.do".equals(url) || ("true".equals(request.getParameter("perma")) && "/showForm.do".equals(url))) {
								if(Boolean.parseBoolean(request.getParameter("zc-mobile"))){
									redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/form-mobile/"+formLinkName;
								}
								else{
									redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/form-perma/"+formLinkName+"/"+privateLinkStr+queryString;
								}
								formURL = "/showPermaForm.do";
								isPermaForm = true;
							}
							else {
								redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/#Form:"+formLinkName;
							}						
							request.setAttribute("formID", formID);
							request.setAttribute("formURL", formURL);
							request.setAttribute("formLinkID", formLinkID);	
							request.setAttribute("isPermaForm", isPermaForm);
							request.setAttribute("redirecturl", redirectURL);	
							request.setAttribute("isFormPublic", isFormPublic);
							// The display name goes through the rebrand lookup keyed by Form. and
							// the form id, with the stored name as fallback.
							request.setAttribute("formDispName",TranslationUtil.getRebrandValue("Form."+formID.toString(), formDispName));
							request.setAttribute("formLinkName", formLinkName);
							request.setAttribute("isEmbeddedForm", isEmbeddedForm);
							request.setAttribute("formAccessType", formAccessType);
							request.setAttribute("subFormLabelName", subFormLabelName);
	
							logger.finest("\n isAppPublic : "+isAppPublic+"\n Admin or SuperAdmin : "+request.isUserInRole("2")+"\n loginUserZuid.equals(appOwner) : "+loginUserZuid.equals(appOwnerZuid));
							
							// Baseline access: the form is public, the request has role "2", or
							// the login user is the application owner.
							boolean isAllowed = isAppPublic || request.isUserInRole("2") || loginUserZuid.equals(appOwnerZuid);

		                    // These two URLs are allowed past the form checks whatever the user's
		                    // access.
		                    if("/HandlePaypalIPN.do".equals(url)){
		                    		logger.log(Level.SEVERE,"jdoe - setting isAllowed true");
									isAllowed = true;
							}

							if("/misc.do".equals(url)){
								isAllowed = true;
							}

							// A form-based operation from app search is allowed outright when
							// allowappsearch is set; otherwise organisation requests try the
							// private link and then the profile permission check.
							if (request.getAttribute("formBasedOperation") != null && ((Boolean) request.getAttribute("formBasedOperation") == true) && request.getAttribute("allowappsearch") != null && ((Boolean) request.getAttribute("allowappsearch") == true)) {
								isAllowed = Boolean.TRUE;
							}
							else if(isOrg){
								if(!isAllowed && privateLink != null) {
    								isAllowed = checkForPrivateLink(formID, privateLink);
    							}
								if(!isAllowed){
									// For the JS-generation and workflow URIs: edit when a
									// non-empty viewLinkName comes with a type other than 1 or 2,
									// or the type is 3, else add. Other form-access URIs: types 1
									// and 2 add, 3 and 4 edit. View-access URIs: ACCESS_RECORD;
									// import URIs: IMPORT_RECORDS; anything else leaves 0.
									// Example: formAccessType=4 on a plain form-access URI checks
									// EDIT_RECORD.
									Integer action = 0;
        							if(formAccessURIList.contains(url)) {
        								if("/generateJS.do".equals(url) || "/newGenerateJS.do".equals(url) || "/triggerWorkflow.do".equals(url)){
											if(request.getParameter("formAccessType") == null) {
        										formAccessType = getFormAccessType(request);
        									}
											if((!"".equals(viewLinkName) && viewLinkName != null && formAccessType != 1 && formAccessType != 2) || formAccessType == 3) {
												action = ProfileConstants.EDIT_RECORD;
											}
											else {
												action = ProfileConstants.ADD_RECORD;
											}
										}
										else if (formAccessType == 1 || formAccessType == 2 ) {
											action = ProfileConstants.ADD_RECORD;
										}
										else if (formAccessType == 3 || formAccessType == 4) {
											action = ProfileConstants.EDIT_RECORD;
										}
        							} 
									else if(viewAccessURIList.contains(url)) {
										action = ProfileConstants.ACCESS_RECORD;
									} 
									else if(formImportURIList.contains(url)) {
										action = ProfileConstants.IMPORT_RECORDS;
									}
        							// A permitted organisation user still passes checkForBusiness;
        							// when that fails the helper has already forwarded, so the
        							// filter only returns.
        							isAllowed = checkPermission(request, appID, formID, action);
        							if(isAllowed) {
										isAllowed = checkForBusiness(request, response, loginUserZuid, sharedBy);
									    if(!isAllowed) {
											return;
										}
									}
								}
							}

							logger.log(Level.INFO,"PUBLISH DEBUG :: ISORG ::" +isOrg+"::ISALLOWED::"+isAllowed);
							// A matching private link grants access here for organisation and
							// other requests alike.
							if(!isAllowed && privateLink != null) {
								isAllowed = checkForPrivateLink(formID, privateLink);
							}		
							boolean subFormusedInLookup = false;
							// Fallback chain when still denied: anonymous portal visitors go to
							// sign-in or a custom template, portal users switch to their portal
							// user id outside organisations, and then component sharing, linked
							// views, subform shortcuts and shared pages are tried in turn.
							if(!isAllowed) {
								if(isPortal) {
									// An anonymous portal visitor with no action or a perma login,
									// signup or reset action gets clientRegister.jsp with the
									// portal's password policy; any other action with a custom
									// template gets customerPortalTemplate.jsp. Without such a
									// template the checks continue.
									if(loginUserZuid.equals("-100")) {
										String action = request.getParameter("action");
										if(action == null || (action).equals("permalogin") || (action).equals("permasignup") || (action).equals("permaresetpw")) {
											request.setAttribute("clientRedirectURL", "/portal/"+appLinkName+"/form-perma/"+formLinkName);
											request.setAttribute("appLinkName", appLinkName);
											DataObject object = ClientPortalUtil.getCustomerPortalDobj(appID, sharedBy);
											if(!object.isEmpty()) {
												String clientZaid = String.valueOf(object.getFirstRow("Customer_Portals").get("IAM_PORTAL_ID"));
												PasswordPolicy policy = IAMProxy.getInstance().getClientPortalAPI(clientZaid).getPortalPasswordPolicy(clientZaid);
												request.setAttribute("PasswordPolicy",policy);
											}
											RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/clientRegister.jsp");
											disp.forward(request, response);
											return;
										}
										DataObject templateDOB = ClientPortalUtil.getCustomTemplateDobj(appLinkName,sharedBy, action);
										if(templateDOB.size("Portal_Templates") >0 ) {
											int layoutType = Integer.parseInt(String.valueOf(templateDOB.getRow("ZCTemplates").get("LAYOUT_TYPE")));
											Long fileId = (Long) templateDOB.getRow("ZCTemplates").get("FILE_ID");
											Long templateId = (Long) templateDOB.getRow("ZCTemplates").get("TEMPLATE_ID");
											request.setAttribute("layoutType", layoutType);
											request.setAttribute("fileId",fileId);
											request.setAttribute("portalTemplateId",templateId);
											request.setAttribute("variablesMap",ClientPortalUtil.getZohoVariables(request,sharedBy,appLinkName));
											request.setAttribute("appLinkName",appLinkName);
											RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/customerPortalTemplate.jsp");
											disp.forward(request, response);
											return;
										}
									}
									if(!isOrg){	
										loginUserID = (Long)request.getAttribute("portalUserId");
									}					
								}
								// Direct component sharing is consulted only for add access, type
								// 1.
								if(formAccessType == 1) {
									isAllowed = checkMySharedComponents(request, appDetails, formID, loginUserID, publicUserID, domainUserID);
								}
								String linkedViewLinkName = request.getParameter("linkedViewLinkName");
								if(!isAllowed && linkedViewLinkName != null) {
									isAllowed = checkForLinkedView(request , loginUserID, publicUserID, domainUserID, privateLink);
								}
                                // New-type subforms and subform uploads under formAccessType 5 are
                                // allowed without further checks.
                                if(("true".equals(request.getParameter("isNewTypeSubform")) && (formAccessType == 5))){
                                    isAllowed = Boolean.TRUE;
                                }

								if("/uploadFile.do".equals(url) && formAccessType == 5){
									isAllowed = Boolean.TRUE;
								}

								logger.log(Level.INFO,"PUBLISH DEBUG :: ISALLOWED ::" +isAllowed);
								// checkMySharedPages writes its own forward or redirect on most
								// denials, so a false result needs no further response here.
								if(!isAllowed) {
									isAllowed = checkMySharedPages(request,response,appDetails,appID,appLinkName,sharedBy,loginUserID,publicUserID,domainUserID);
								}
								// The business check is skipped for public forms, when
								// checkMySharedPages granted access through a view private link
								// and set ignoreBusinessCheck, for the public user and for
								// portals. String concatenation turns a Boolean true attribute
								// into "true".
								if (!isFormPublic && isAllowed && !"true".equals("" + request.getAttribute("ignoreBusinessCheck"))) {
									if(loginUserID != publicUserID && !isPortal ) {
										isAllowed = checkForBusiness(request, response, loginUserZuid, sharedBy);
									}
								}
							}
							// A denied form request returns without calling the chain; the
							// response is whatever the last helper wrote, possibly nothing.
							if(!isAllowed) {
								return;
							}

							// Business related
							if("/HandlePaypalIPN.do".equals(url)){
									logger.log(Level.SEVERE,"jdoe - continuing in zclivemodeaccessfilter");
							}
							// Plan numbers other than 0 and 1 hide the promotion, and any plan
							// other than 0 marks the user as upgraded.
							int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
							if(planNo != 0 && planNo != 1)
							{
									request.setAttribute("hideZohoPromo", true);
							}
							if(planNo != 0)
							{
									request.setAttribute("isUpgradedUser", true);
							}
						}
						
						//View related
						else if(accessCompType == 3) 
						{
							// View branch: resolves details from the upstream attribute, a
							// blank-subform view, a fresh load or a saved view, then handles
							// standard views and the three page kinds, builds the redirect URL and
							// decides access. A missing WebApplication row ends at nopage.jsp
							// except for /getRecordsCsv.do.
							request.setAttribute("zc_type", "view");
							Long viewID = null, viewLinkID = null;
							String viewLinkName = null, linkedViewLinkName = null, viewDispName = null;
							String viewURL = "/liveViewHeader.do";
							boolean isEmbeddedView = false, showHTMLOnly = false, zcSummary = false, isPermaView = false;
							boolean allowDelete = false, allowEdit = false, allowBulkEdit = false, allowDuplicate = false;
							// isSavedView stays false unless a saved view replaces the details
							// below.
							request.setAttribute("isSavedView",false);
							if(isPaidUser) 
							{
								BusinessUtil.setBusinessProps(request, sharedBy);	
							}
							appLinkName = request.getParameter("appLinkName");
			    			viewLinkName = request.getParameter("viewLinkName");
							appDetails = (DataObject)request.getAttribute("appDetails");
			    			// Views of blank subforms are resolved through their own application
				            DataObject blankSubformDO = AppCreatorUtil.checkForBlankSubformView(appLinkName, viewLinkName);
			                // When the view belongs to a blank subform, the details are rebuilt
			                // from that application plus the view's components, viewID and formID
			                // attributes are published, and appLinkName switches to that
			                // application.
			                Row blankWebAppRow = blankSubformDO.getRow("WebApplication");
				            if(blankWebAppRow != null){
			                	appDetails = DataAccess.constructDataObject();
			                	appDetails.merge(AppCreatorUtil.getAppDetailsForAppId(null,(String)blankWebAppRow.get("LINK_NAME")));
			                	Row viewRow = blankSubformDO.getRow("Page_Component");
			                	if(viewRow != null){
				                	viewID = (Long)viewRow.get("PAGE_COMPONENT_ID");
				                	request.setAttribute("viewID", viewID);
				                	DataObject viewDetailsDo = CreatorCacheUtil.getActualViewComponents(viewID);
								appDetails.merge(viewDetailsDo);
			                	}
			                	Row formRow = blankSubformDO.getRow("FORM_Page_Component");
			                	if(formRow != null){
			                			request.setAttribute("formID", formRow.get("PAGE_COMPONENT_ID"));
			                	}
			                	appLinkName = (String)blankWebAppRow.get("LINK_NAME");
			                }
							// Details are loaded afresh when the upstream attribute is absent or
							// lacks a Page_Component row; /showRss.do without appLinkName then
							// publishes the loaded link name.
							if(appDetails == null || appDetails.getRow("Page_Component") == null) {
								appDetails = AppCreatorUtil.getAppDetails(request,appLinkName,accessCompType);
								if(request.getRequestURI().contains("/showRss.do") && (request.getParameter("appLinkName") == null) && appDetails != null) {
									request.setAttribute("appLinkName" , (String)appDetails.getRow("WebApplication").get("LINK_NAME"));
								}
							}
							// A portal custom page that found no details is resolved by page link
							// name through the portal utilities.
							if(appDetails.isEmpty() && isPortal && request.getRequestURI().contains("/portalCustomPage.do")) {
				    			appDetails = ClientPortalUtil.getAppDetailsForPageLinkName(appLinkName,viewLinkName,sharedBy);
				    		}
							/*For getting savedView details*/

							if(!appDetails.containsTable("AppCreator_Views") && !request.isUserInRole("2") && Long.parseLong(loginUserZuid)!= -100L){
								// Saved views are searched only when the details hold no
								// AppCreator_Views table, for a signed-in user without role "2".
								// The criteria match the user, the child view's link name and the
								// application over non-system components, sorted by sequence
								// number. A match marks isSavedView, reloads the details for the
								// parent view and publishes the child view id.
								Criteria savedViewsCri = new Criteria(new Column("Saved_Views", "USER_ID"),loginUserID,0);
								savedViewsCri = savedViewsCri.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"),viewLinkName,0));
								savedViewsCri = savedViewsCri.and(new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName,0));
								savedViewsCri = savedViewsCri.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));

								SelectQuery savedViewsQuery = new SelectQueryImpl(new Table("Saved_Views"));
								savedViewsQuery.addSelectColumn(new Column(null, "*"));
								savedViewsQuery.addSortColumn(new SortColumn("Saved_Views","SEQUENCE_NUMBER",true));
								savedViewsQuery.addJoin(new Join("Saved_Views", "Page_Component", new String[] { "CHILD_VIEW_ID" },new String[] { "PAGE_COMPONENT_ID" }, 2));
								savedViewsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" },new String[] { "VIEW_ID" }, 2));
								savedViewsQuery.addJoin(new Join("AppCreator_Views", "User_View_Comps", new String[] { "VIEW_ID" },new String[] { "VIEW_ID" }, 1));
								savedViewsQuery.addJoin(new Join("AppCreator_Views", "View_Sorting", new String[] { "VIEW_ID" },new String[] { "VIEW_ID" }, 1));
								savedViewsQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria", new String[] { "VIEW_ID" },new String[] { "VIEW_ID" }, 1));
								savedViewsQuery.addJoin(new Join(new Table("Saved_Views"), new Table("Page_Component","PG"), new String[] { "PARENT_VIEW_ID"}, new String[] { "PAGE_COMPONENT_ID" }, 1));
								savedViewsQuery.addJoin(new Join(new Table("Page_Component","PG"), new Table("WebApplication"), new String[] { "APPLICATION_ID"}, new String[] { "APPLICATION_ID" }, 1));
								
								savedViewsQuery.setCriteria(savedViewsCri);
								DataObject savedViewsDO = AppCreatorUtil.getCachedPer().get(savedViewsQuery);

								if(savedViewsDO.containsTable("Saved_Views")){
					    			request.setAttribute("isSavedView",true);
					    			request.setAttribute("savedViewsDO",savedViewsDO);
					    			Row savedViewsRow = savedViewsDO.getRow("Saved_Views");
					    			viewID = (Long)savedViewsRow.get("PARENT_VIEW_ID");
					    	    	appDetails = AppCreatorUtil.getAppDetailsForViewId(viewID,true);
					    	    	request.setAttribute("childViewID",(Long)savedViewsRow.get("CHILD_VIEW_ID"));
								}
							}
							// The owner is resolved after the saved-view switch so it reflects the
							// details actually used.
							appOwnerZuid = getAppOwner(request, appDetails, loginUserZuid, sharedBy);
							/*End getting savedView details*/
							Row webAppRow = appDetails.getRow("WebApplication");
							// Everything up to the access decision needs the WebApplication row;
							// without it the branch falls to the nopage.jsp forward below.
							if(webAppRow != null) {
							appID = (Long)webAppRow.get("APPLICATION_ID");
							timeZone = (String)webAppRow.get("TIME_ZONE");
							appLinkName = (String)webAppRow.get("LINK_NAME");
							appDispName = (String)webAppRow.get("APPLICATION_NAME");
							dateFormat = (String)webAppRow.get("DATE_FORMAT");
								securityLevel = (int)webAppRow.get("SECURITY_LEVEL");
								allowScr = (Boolean)webAppRow.get("ENABLE_SCRIPT");

							String loginUserTimezoneEnabled  = ApplicationProperties.getAppProperty(Long.parseLong((String)request.getAttribute("sharedBy")),appID,14);
							if(loginUserTimezoneEnabled!=null && Boolean.valueOf(loginUserTimezoneEnabled))
							{
								timeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUserZuid);
							}
							Integer eval_status = (Integer)webAppRow.get("EVALUATION_STATUS");
								isEvalutionApp = (eval_status.intValue() == 1);
								isAppExpired = (eval_status.intValue() == 2);
								appStatus = (int)webAppRow.get("STATUS");
							// A standard view row supplies the view ids and the delete, edit,
							// bulk-edit and duplicate flags; a base criteria row with
							// HAS_LIVE_VARIABLE sets html_cache to false.
							Row appViewRow = appDetails.getRow("AppCreator_Views");
							if(appViewRow != null) {   
									viewID = (Long) appViewRow.get("VIEW_ID");
									viewLinkID = (Long) appViewRow.get("VIEW_LINK_ID");
									allowDelete = (Boolean) appViewRow.get("ALLOW_DELETE");
									allowEdit = (Boolean) appViewRow.get("ALLOW_EDIT");
									allowBulkEdit = (Boolean) appViewRow.get("ALLOW_BULKEDIT");
									allowDuplicate = (Boolean) appViewRow.get("ALLOW_DUPLICATE");									

									// isAppPublic here means the view itself is shared with the
									// public user id.
									isAppPublic = checkForPublic(appDetails, publicUserID, viewID);

									Row criteriaRow = appDetails.getRow("View_To_BaseCriteria", appViewRow);
									if(criteriaRow != null) {
										Boolean hasLiveVariable = (Boolean) criteriaRow.get("HAS_LIVE_VARIABLE");
										if(hasLiveVariable) {
											request.setAttribute("html_cache", "false");
										}									
									}
									// Organisation record-action URLs replace the four flags with
									// the view's Component_Settings, a hexadecimal bitmask. If the
									// mask lacks any bit of the "all" mask, each flag is true only
									// when all its own bits are set; otherwise all four are true.
									// Example: SETTINGS "a" parses as 10 before masking. Without a
									// settings row the view's own flags stay.
									if(isOrg) { //isOrgPermission check for delete, edit 
										if("/editrecord.do".equals(url) || "/editbulkrecord.do".equals(url) || "/duplicaterecordaction.do".equals(url) || "/deleterecordaction.do".equals(url)){
										
											SelectQuery sql = new SelectQueryImpl(new Table("Component_Settings"));
											sql.addSelectColumn(new Column("Component_Settings", "*"));
											Criteria criteria = new Criteria(new Column("Component_Settings","PAGE_COMPONENT_ID"),viewID,0);
											sql.setCriteria(criteria);
											DataObject dobj = AppCreatorUtil.getPersistence().get(sql);
											Row componentSettingsRow = dobj.getRow("Component_Settings");
											if(componentSettingsRow != null) {
												String actions = (String) componentSettingsRow.get("SETTINGS");
												Map<String, Integer> actionsMap = ProfileConstants.getActionsMap();
												if ((Integer.parseInt(actions, 16) & actionsMap.get("all")) != actionsMap.get("all").intValue()) {
													allowDuplicate = (Integer.parseInt(actions, 16) & actionsMap.get("duplicate")) == actionsMap.get("duplicate").intValue();
													allowEdit = (Integer.parseInt(actions, 16) & actionsMap.get("edit")) == actionsMap.get("edit").intValue();
													allowBulkEdit = (Integer.parseInt(actions, 16) & actionsMap.get("bulkedit")) == actionsMap.get("bulkedit").intValue();
													allowDelete = ( 	Integer.parseInt(actions, 16) & actionsMap.get("delete")) == actionsMap.get("delete").intValue();
												}
												else {
													allowDuplicate = true;
													allowEdit = true;
													allowBulkEdit = true;
													allowDelete = true;
												}
											}
										}
									}
								}
								else if (appDetails.getRow("Html_Page") != null) {					      			//HTML Page  
								// In read-only disaster mode the HTML page kinds answer with a
								// fixed message and no chain call.
								if (request.getAttribute("disasterOccured") != null && ((Boolean) request.getAttribute("disasterOccured") == true)) {
										response.setContentType("text/html");		 
								        PrintWriter out = response.getWriter();				        
								        out.print("<div style='margin-top:10%;margin-left:25%'>You cannot access HTML view in read-only mode.</div>");
								        return;
								}
									// HTML pages take viewID from HTML_PAGE_ID and reset
									// appLinkName to the raw parameter before publishing their
									// names.
									Row htmlViewRow = appDetails.getRow("Html_Page");
									viewID = (Long) htmlViewRow.get("HTML_PAGE_ID"); 
									appLinkName = request.getParameter("appLinkName");
									String viewName = (String)appDetails.getRow("Page_Component").get("DISPLAY_NAME");
									String appName = (String)appDetails.getRow("WebApplication").get("APPLICATION_NAME");
									request.setAttribute("appName" , appName);
									request.setAttribute("viewName",viewName);
									request.setAttribute("zc_type", "view");
									request.setAttribute("zc_EditMode", request.getParameter("zc_EditMode"));
									request.setAttribute("is_html_page", "true");
								} 
								else if (appDetails.getRow("ZCPages") != null) {
									if (request.getAttribute("disasterOccured") != null && ((Boolean) request.getAttribute("disasterOccured") == true)) {
										response.setContentType("text/html");		 
								        PrintWriter out = response.getWriter();				        
								        out.print("<div style='margin-top:10%;margin-left:25%'>You cannot access HTML view in read-only mode.</div>");
								        return;
								}
									// New-style pages use the page component id as viewID and are
									// flagged is_new_html_page as well.
									viewID = (Long) appDetails.getRow("Page_Component").get("PAGE_COMPONENT_ID");
									appLinkName = request.getParameter("appLinkName");
									String viewName = (String)appDetails.getRow("Page_Component").get("DISPLAY_NAME");
									String appName = (String)appDetails.getRow("WebApplication").get("APPLICATION_NAME");
									request.setAttribute("appName" , appName);
									request.setAttribute("viewName",viewName);
									request.setAttribute("zc_type", "view");
									request.setAttribute("zc_EditMode", request.getParameter("zc_EditMode"));
									request.setAttribute("is_html_page", "true");
									request.setAttribute("is_new_html_page", "true");
								} 
								else if (appDetails.getRow("Workflow_Page") != null) {
									if (request.getAttribute("disasterOccured") != null && ((Boolean) request.getAttribute("disasterOccured") == true)) {
										response.setContentType("text/html");		 
								        PrintWriter out = response.getWriter();				        
								        out.print("<div style='margin-top:10%;margin-left:25%'>You cannot access HTML view in read-only mode.</div>");
								        return;
								}
									// Workflow pages take viewID from WORKFLOW_PAGE_ID.
									Row htmlViewRow = appDetails.getRow("Workflow_Page");
									viewID = (Long) htmlViewRow.get("WORKFLOW_PAGE_ID"); 
									appLinkName = request.getParameter("appLinkName");
									String viewName = (String)appDetails.getRow("Page_Component").get("DISPLAY_NAME");
									String appName = (String)appDetails.getRow("WebApplication").get("APPLICATION_NAME");
									request.setAttribute("appName" , appName);
									request.setAttribute("viewName",viewName);
									request.setAttribute("zc_type", "view");
									request.setAttribute("zc_EditMode", request.getParameter("zc_EditMode"));
									request.setAttribute("is_html_page", "true");
								}
								// Page_Component is read for every view kind; its link name
								// replaces the parameter before the blocking check.
								Row pageCompRow = appDetails.getRow("Page_Component");
								viewDispName = (String) pageCompRow.get("DISPLAY_NAME");
								viewLinkName = (String) pageCompRow.get("COMPONENT_NAME");
								markedForBlocking = isOldPopulation && AppCreatorUtil.checkComponentCorruptionStats(appID, viewID);
								if(markedForBlocking) {
									showComponentBlockedMessage(request, response);
									return;
								}
								boolean isViewPublic = checkForPublic(appDetails, publicUserID, viewID);
								// Embed URLs use view-embed. Perma-style URLs use html/ when
								// showHTMLOnly is true or fileType=html; otherwise view-perma, or
								// view-mobile for zc-mobile=true, when perma is requested or the
								// URL is a perma view, else view-embed. /deleterecordaction.do
								// keeps "/", other URLs go to the app home with #View:name.
								if("/showEmbeddedView.do".equals(url) || "/showEmbeddedViewHeader.do".equals(url)) {
									redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/view-embed/"+viewLinkName+"/"+privateLinkStr+queryString;
									viewURL = "/showEmbeddedView.do";
									isEmbeddedView = true;
								}
								else if("/showPermaView.do".equals(url) || "/showPermaViewHeader.do".equals(url) || "/showViewLinkAlone.do".equals(url) || "/viewAsPdfAttachment.do".equals(url) || "/exportPermaViewHeader.do".equals(url) || "/downloadPermaViewHeader.do".equals(url) ) {
									if("true".equals(request.getParameter("showHTMLOnly")) || "html".equals(request.getParameter("fileType"))){
										redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/html/"+viewLinkName+"/"+privateLinkStr+queryString;
										viewURL = "/showPermaView.do";
										showHTMLOnly = true;
										zcSummary = "true".equals(request.getParameter("zc_summary"));
									}						
									else {
										if("true".equals(request.getParameter("perma")) || "/showPermaViewHeader.do".equals(url) || "/showPermaView.do".equals(url)  ) {
											if(Boolean.parseBoolean(request.getParameter("zc-mobile"))){
												redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/view-mobile/"+viewLinkName;
											}
											else{
												redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/view-perma/"+viewLinkName+"/"+privateLinkStr+queryString;
											}
											viewURL = "/showPermaView.do";
											isPermaView = true;
										}
										else {
											redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/view-embed/"+viewLinkName+"/"+privateLinkStr+queryString;
											viewURL = "/showEmbeddedView.do";	
											isEmbeddedView = true;
										}
									}								
								}
								else if (!"/deleterecordaction.do".equals(url)) {
									redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/#View:"+viewLinkName;
								}
	                		    request.setAttribute("viewID", viewID);
	                		    request.setAttribute("viewURL", viewURL);
	                		    request.setAttribute("zcSummary", zcSummary);
	                		    request.setAttribute("viewLinkID", viewLinkID);
								request.setAttribute("redirecturl", redirectURL);
	                		    request.setAttribute("isPermaView", isPermaView);
	                		    request.setAttribute("showHTMLOnly", showHTMLOnly);
	                		    request.setAttribute("isViewPublic", isViewPublic);
	                		    request.setAttribute("viewLinkName", viewLinkName);
					    		// The display name goes through the rebrand lookup keyed by
					    		// Report. and the view id.
					    		request.setAttribute("viewDispName",TranslationUtil.getRebrandValue("Report."+viewID.toString(), viewDispName));
	                		    request.setAttribute("isEmbeddedView", isEmbeddedView);
								
	                		   	// Organisation view checks: private link first, then either tab
	                		   	// visibility for the HTML page kinds, where a published portal new
	                		   	// page is allowed outright, or a record action on the base form
	                		   	// chosen from the view URI lists.
	                		   	boolean isAllowed = isAppPublic || request.isUserInRole("2") || loginUserZuid.equals(appOwnerZuid);
								if(isOrg){
									if(!isAllowed && privateLink != null) {
										isAllowed = checkForPrivateLink(viewID, privateLink);
									}
									if(!isAllowed){
										Integer action = 0;
										if((request.getAttribute("is_html_page") != null ) && ((String)request.getAttribute("is_html_page")).equals("true")){
											// New Page Portal
											boolean canAccessPortalNewPages = request.getAttribute("canAccessPortalNewPages") != null ? (Boolean)request.getAttribute("canAccessPortalNewPages") : false;
											// A published portal page is allowed and flagged
											// isPortalNewPage; an unpublished one redirects to the
											// site root on a custom domain, else to the server
											// name plus /portal/ and the portal name, and the
											// request ends.
											if(isPortal && canAccessPortalNewPages)
											{
												DataObject dob = ClientPortalUtil.getCustomPortalPagesDobj(appLinkName, sharedBy, null, viewID);
												if(dob != null && !dob.isEmpty())
												{
													Row portalRow = dob.getRow("Portal_Pages");
													boolean isPublished = (boolean)portalRow.get("IS_PUBLISH");
													if(isPublished)
													{
														isAllowed = true;
            												request.setAttribute("isPortalNewPage", true);
													}
													else
													{
														if((Boolean)request.getAttribute("isCustomDomain"))
														{
															response.sendRedirect("/");
														}
														else
														{
															response.sendRedirect(request.getServerName() + "/portal/" + request.getAttribute("portalName"));
														}
														return;
													}
												}
												else
												{
													isAllowed = checkPermission(request, appID, viewID, ProfileConstants.TAB_VISIBILITY);
												}
											}
											else
											{
												isAllowed = checkPermission(request, appID, viewID, ProfileConstants.TAB_VISIBILITY);
											}
        										}
										else {
        										
        										// Access, export and duplicate URIs use
        										// ACCESS_RECORD, edit and bulk edit EDIT_RECORD,
        										// delete DELETE_RECORD, and any other URI 0.
        										Long formId = AppCreatorUtil.getFormIDFromViewID(viewID); 
												if(viewAccessURIList.contains(url) || viewExportURIList.contains(url) || viewDuplicateURIList.contains(url)) {
													action = ProfileConstants.ACCESS_RECORD;
												} else if(viewEditURIList.contains(url) || viewBulkEditURIList.contains(url)) {
													action = ProfileConstants.EDIT_RECORD;
												} else if(viewDeleteURIList.contains(url)) {
													action = ProfileConstants.DELETE_RECORD;
        									}
        									
        									// currentAppId and currentViewId name the view whose
        									// restricted visibility is checked; subform and
        									// linked-view links move them to the linked view. An
        									// inline subform link checks read permission on the
        									// subform field, a lookup link read permission on the
        									// lookup field, and other requests the action on the
        									// base form. A linked field that is not a lookup
        									// leaves access denied.
        									boolean isSubFormLink = Boolean.parseBoolean(request.getParameter("isSubFormLink"));
        									Long currentAppId = appID;
        									Long currentViewId = viewID;
        									if(isSubFormLink){
        										ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        										if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(zcform))) {
    												ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
    												ZCView zcview = zcapp.getView(request.getParameter("linkedViewLinkName"));
    												currentViewId = zcview.getViewId();
						            				Long subFormComponentId = zcview.getSubViewComponentEntity(Long.parseLong(request.getParameter("linkSubViewCompId"))).getFormComponentId();
						            				// The shared form is resolved for the loginUser
						            				// attribute and the linked view's base form, and the
						            				// subform component id comes from linkSubViewCompId.
						            				ZCSharedForm sharedForm = MetaManagerBeanImpl.getInstance().getSharedForm(Long.parseLong((String)request.getAttribute("loginUser")),appID, zcview.getBaseForm().getFormId());
			        								isAllowed = sharedForm.isFieldReadPermitted(subFormComponentId);
			        							}
			        							else {
            										isAllowed = checkPermission(request, appID, formId, action);
		        								}
        									} else{
        										if(request.getParameter("linkedViewLinkName") != null){
		        									ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("linkedViewAppLinkName"));
		        									ZCView zcview = zcapp.getView(request.getParameter("linkedViewLinkName"));
		        									currentAppId = zcapp.getApplicationId();
		        									currentViewId = zcview.getViewId();
						            				Long lookupFormComponentId = zcview.getSubViewComponentEntity(Long.parseLong(request.getParameter("linkSubViewCompId"))).getFormComponentId();
						            				if(zcview.getBaseForm().getFormField(lookupFormComponentId).isLookupField()){
						            					ZCSharedForm sharedForm = MetaManagerBeanImpl.getInstance().getSharedForm(Long.parseLong((String)request.getAttribute("loginUser")),zcapp.getApplicationId(), zcview.getBaseForm().getFormId());
				        								isAllowed = sharedForm.isFieldReadPermitted(lookupFormComponentId);
						            				}
		        								}else{
		        									isAllowed = checkPermission(request, appID, formId, action);
		        								}
		        							}
		        							// Duplicating also requires ADD_RECORD on the base
		        							// form.
		        							if(viewDuplicateURIList.contains(url) && isAllowed) {
												isAllowed = checkPermission(request, appID, formId, ProfileConstants.ADD_RECORD);
											}
	        								if (isAllowed){
	        									// Restricted visibility applies on top of the
	        									// profile permission, for the view chosen above.
	        									isAllowed = checkforRestrictVisibility(isPortal, currentAppId, currentViewId, loginUserID, action);
	        								}
											
										}
										// Non-portal users who pass still need the business check,
										// which forwards on failure.
										if (isAllowed && !isPortal){
											isAllowed = checkForBusiness(request, response, loginUserZuid, sharedBy);
											if(!isAllowed) {
												return;
											}
										}
									}
									// The public email stands in for anonymous users when the app
									// profile is looked up; a Developer profile flags
									// isOrgDeveloper.
									String emailId = (loginUserEmailID!=null)?loginUserEmailID:DataModelConstants.PUBLIC_USER_EMAILID;
									appUserProfile = OrgUtil.getAppUserProfile(appLinkName, emailId,isPortal);
									if(appUserProfile != null && "Developer".equals(appUserProfile.getName())) {
										request.setAttribute("isOrgDeveloper", true);
									}
								}
	                		    // Users without roles "2" and "3" are refused export URIs other
	                		    // than iCal feeds and file downloads when view property 4 is
	                		    // present and false; nopage.jsp is shown with IS_EXPORT_URL set.
	                		    if(!request.isUserInRole("2") && !request.isUserInRole("3"))
	                		    {
	                		       if(exportViewURIList.contains(url) && !"/icalFeed.do".equals(url) && !"/DownloadFile.do".equals(url)) {
		    	                      HashMap viewProps=ViewUtil.getViewPropertiesMap(viewID);
									  if((viewProps.get(4) != null) && !(Boolean)viewProps.get(4)) {
		    	                			request.setAttribute("IS_EXPORT_URL",Boolean.TRUE);
									  		RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/nopage.jsp");
									  		disp.forward(request, response);
									  		return;
									  }
		    		          }
	                		    }
								// An empty or missing private link falls back to viewPrivateLink
								// before the private link check, which applies to organisation and
								// other requests alike.
								if(privateLink == null || "".equals(privateLink)) {
									privateLink = request.getParameter("viewPrivateLink");
									logger.log(Level.INFO,"PUBLISH DEBUG :: GET PRIVATE LINK");
								}
								if(!isAllowed && privateLink != null) {
									isAllowed = checkForPrivateLink(viewID, privateLink);
								}
								// Linked view details are published before the fallback chain so
								// checkForLinkedView can reuse LINKED_VIEW_ID and
								// LINKED_VIEW_APPDETAILS instead of querying them again.
								linkedViewAppLinkName = request.getParameter("linkedViewAppLinkName");
								linkedViewLinkName = request.getParameter("linkedViewLinkName");
								if(linkedViewLinkName != null) {
									DataObject linkViewAppDetailsDO = AppCreatorUtil.getAppDetailsForViewName(linkedViewAppLinkName,linkedViewLinkName,true);
									Row linkedViewPCRow = linkViewAppDetailsDO.getRow("Page_Component");
									String linkedViewDispName = (String)linkedViewPCRow.get("DISPLAY_NAME");
									request.setAttribute("IS_LINKED_VIEW", true);
									request.setAttribute("LINKED_VIEW_APPDETAILS",linkViewAppDetailsDO);
									request.setAttribute("LINKED_VIEW_ID",(Long)linkedViewPCRow.get("PAGE_COMPONENT_ID"));
									request.setAttribute("LINKED_VIEW_DISPNAME",linkedViewDispName);
									request.setAttribute("LINKED_VIEW_LINKNAME",linkedViewLinkName);
								}
								// Fallback chain for views: portal custom templates for non-perma
								// actions, sign-in for anonymous portal visitors, the portal user
								// id for portal users, then component sharing, linked views, the
								// per-action view flags and shared pages.
								if(!isAllowed) {
									if(isPortal) {
										String action = request.getParameter("action");
										if(action != null && !(action).equals("permalogin") && !(action).equals("permasignup") && !(action).equals("permaresetpw")) {
											DataObject templateDOB = ClientPortalUtil.getCustomTemplateDobj(appLinkName,sharedBy, action);
											if(templateDOB.size("Portal_Templates") >0 ) {
												int layoutType = Integer.parseInt(String.valueOf(templateDOB.getRow("ZCTemplates").get("LAYOUT_TYPE")));
												Long fileId = (Long) templateDOB.getRow("ZCTemplates").get("FILE_ID");
												Long templateId = (Long) templateDOB.getRow("ZCTemplates").get("TEMPLATE_ID");
												request.setAttribute("layoutType", layoutType);
												request.setAttribute("fileId",fileId);
												request.setAttribute("portalTemplateId",templateId);
												request.setAttribute("variablesMap",ClientPortalUtil.getZohoVariables(request,sharedBy,appLinkName));
												request.setAttribute("appLinkName",appLinkName);
												RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/customerPortalTemplate.jsp");
												disp.forward(request, response);
												return;
											}
										}
										// Anonymous portal visitors are sent to clientRegister.jsp
										// with the perma view as the path to return to.
										if(loginUserZuid.equals("-100")) {
											request.setAttribute("clientRedirectURL",  "/portal/"+appLinkName+"/view-perma/"+viewLinkName);
											request.setAttribute("appLinkName", appLinkName);
											DataObject object = ClientPortalUtil.getCustomerPortalDobj(appID, sharedBy);
											if(!object.isEmpty()) {
												String clientZaid = String.valueOf(object.getFirstRow("Customer_Portals").get("IAM_PORTAL_ID"));
												PasswordPolicy policy = IAMProxy.getInstance().getClientPortalAPI(clientZaid).getPortalPasswordPolicy(clientZaid);
												request.setAttribute("PasswordPolicy",policy);
											}
											RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/clientRegister.jsp");
											disp.forward(request, response);
											return;
										}
										loginUserID = (Long)request.getAttribute("portalUserId");
									}
									// Direct, group or permission-model sharing of the view,
									// checked against the login, public and domain identities.
									isAllowed = checkMySharedComponents(request, appDetails, viewID, loginUserID, publicUserID, domainUserID);
									if(!isAllowed && linkedViewLinkName != null) {
										isAllowed = checkForLinkedView(request , loginUserID, publicUserID, domainUserID, privateLink);
									}
									// A shared view still honours its own flags: delete, edit,
									// bulk-edit and duplicate URLs pass only when the matching
									// flag is set. Shared pages are consulted when access is still
									// denied, unless a permitted duplicate already settled it.
									// Example: a denied duplicate request still reaches
									// checkMySharedPages through the else.
									if(isAllowed && "/deleterecordaction.do".equals(url)) {
			                		    	isAllowed = allowDelete;
			                		}
									if(isAllowed && "/editrecord.do".equals(url)) {
			                		    isAllowed = allowEdit;
			                		}
									if(isAllowed && "/editbulkrecord.do".equals(url)) {
			                		    isAllowed = allowBulkEdit;
									}
									logger.log(Level.INFO,"PUBLISH DEBUG :: ISALLOWED2 :: " +isAllowed);
			                		if(isAllowed && "/duplicaterecordaction.do".equals(url)) {
			                		    isAllowed = allowDuplicate;
			                		}
			                		else {
										if(!isAllowed) {
			                		    	isAllowed = checkMySharedPages(request,response,appDetails,appID,appLinkName,sharedBy,loginUserID,publicUserID,domainUserID);												
			                		   }
									}

									logger.log(Level.INFO," ::::: XLS EXPORT DEBUG-3 ::::");
									// /exportImageForTemplate.do is allowed only when
									// templateLinkName equals the view's selected template, the
									// print template for apps where isCreator5App is true.
									if (isAllowed && "/exportImageForTemplate.do".equals(url)) {
										String templateLinkName = request.getParameter("templateLinkName");
										ZCView view = mmb.getView(viewID);
										String linkedTemplateLinkName;
										if (ZohoCreatorUtil.isCreator5App(appLinkName)) {
											linkedTemplateLinkName = view.getSelectedPrintTemplate().getLinkName();
										} else {
											linkedTemplateLinkName = view.getSelectedTemplate().getLinkName();
										}
										isAllowed = (templateLinkName != null && templateLinkName.equals(linkedTemplateLinkName));
									}
		                		    // Views that are not public pass the business check outside
		                		    // portals.
		                		    if(!isViewPublic && isAllowed) {
										if( !(isPortal) ) {
		                		    	isAllowed = checkForBusiness(request, response, loginUserZuid, sharedBy);
									}
								}
								}
								// A denied view request returns without calling the chain.
								if(!isAllowed) {
									logger.log(Level.INFO," ::::: XLS EXPORT DEBUG-4 ::::");
									return;
								}
								
							} 
							else if (!"/getRecordsCsv.do".equals(url)) {
								// No application found for the view
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/nopage.jsp");
								disp.forward(request, response);
								return;
							}  
							// Business related
							request.setAttribute("hideZohoPromo", BusinessUtil.isUserAllowToEmbedd(sharedBy));
							// Unlike the form branch, the plan comes from BusinessUtil.getPlan;
							// its result can override the embed-based hideZohoPromo value set just
							// before.
							int planNo = BusinessUtil.getPlan();
							if(planNo != 0 && planNo != 1)
							{
									request.setAttribute("hideZohoPromo", true);
							}
							if(planNo != 0)
							{
									request.setAttribute("isUpgradedUser", true);
							}	
							// PDF rendering: when isForPDF is "true" and compID is this view, the
							// response is wrapped so the chain's output is buffered in baos and
							// turned into a PDF after the chain returns.
							Long isHTMLid = (Long)request.getAttribute("compID");
							String isPdfStr = (String)request.getAttribute("isForPDF");
							if(isPdfStr != null && isPdfStr.equals("true") && isHTMLid == viewID) {
								isPdf = true;
							}
							if(isPdf && response !=null && isHTMLid == viewID) {
								wrapper = new HttpResponseReader(response, baos);
							}                            
							logger.log(Level.INFO," ::::: XLS EXPORT DEBUG-5 ::::");
						}
						//Report related
						else if(accessCompType == 5) 
						{
							// Report branch: loads the application and report rows, applies
							// blocking and public checks, builds the report redirect URL, and
							// decides access through the organisation permission on the report's
							// parent view, private links, sharing and shared pages.
							request.setAttribute("pricingLink", DataModelConstants.PRICINGLINK);
							request.setAttribute("zc_type", "view");
							Long zcReportID = null, zrReportID = null;
							String reportLinkName = null, reportDispName = null;
							String reportURL = "/liveReportHeader.do";
							boolean isPermaReport = false, isEmbeddedReport = false;
							
			    			reportLinkName = request.getParameter("reportLinkName");
							appLinkName = request.getParameter("appLinkName");
							
							// Business properties are set for every report request, not only for
							// paid owners.
							BusinessUtil.setBusinessProps(request, sharedBy);
							appDetails = AppCreatorUtil.getAppDetails(request,appLinkName,accessCompType);
							appOwnerZuid = getAppOwner(request, appDetails, loginUserZuid, sharedBy);
							Row webAppRow = appDetails.getRow("WebApplication");
							appID = (Long)webAppRow.get("APPLICATION_ID");
							timeZone = (String)webAppRow.get("TIME_ZONE");
							appLinkName = (String)webAppRow.get("LINK_NAME");
							appDispName = (String)webAppRow.get("APPLICATION_NAME");
							dateFormat = (String)webAppRow.get("DATE_FORMAT");
							securityLevel = (int)webAppRow.get("SECURITY_LEVEL");
							allowScr = (Boolean)webAppRow.get("ENABLE_SCRIPT");

							String loginUserTimezoneEnabled  = ApplicationProperties.getAppProperty(Long.parseLong((String)request.getAttribute("sharedBy")),appID,14);
							if(loginUserTimezoneEnabled!=null && Boolean.valueOf(loginUserTimezoneEnabled))
							{
								timeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUserZuid);
							}
							Integer eval_status = (Integer)webAppRow.get("EVALUATION_STATUS");
							isEvalutionApp = (eval_status.intValue() == 1);
							isAppExpired = (eval_status.intValue() == 2);
							appStatus = (int)webAppRow.get("STATUS");
							Row pageCompRow = appDetails.getRow("Page_Component");
							reportDispName = (String)pageCompRow.get("DISPLAY_NAME");
							reportLinkName = (String)pageCompRow.get("COMPONENT_NAME");
							// The AppCreator_Reports row is optional; without it zcReportID stays
							// null, the blocking and public checks inside are skipped, and the
							// parent id attribute is not set.
							Row appReportsRow = appDetails.getRow("AppCreator_Reports");
							if(appReportsRow != null) {
							zcReportID = (Long)appReportsRow.get("ZC_REPORT_ID");
							zrReportID = (Long)appReportsRow.get("ZR_REPORT_ID");
							markedForBlocking  = isOldPopulation && AppCreatorUtil.checkComponentCorruptionStats(appID, zcReportID);
							if(markedForBlocking) {
								showComponentBlockedMessage(request, response);
								return;
							}
							isAppPublic = checkForPublic(appDetails, publicUserID, zcReportID);
			
							// ZCREPPARENTID is the page component the report is attached to,
							// matched to the report row.
							Row zcCompVsRepTblRow = appDetails.getRow("ZCComp_Vs_ReportsTable", appReportsRow);
							if(zcCompVsRepTblRow != null){
								request.setAttribute("ZCREPPARENTID",(Long)zcCompVsRepTblRow.get("PAGE_COMPONENT_ID"));
							}
							}
							
							boolean isReportPublic = checkForPublic(appDetails,publicUserID,zcReportID);
		
							// Embedded report URLs use report-embed; perma report URLs use
							// report-mobile for zc-mobile=true, else report-perma with private
							// link and query. Other report URLs keep the redirect "/".
							if("/showEmbeddedReport.do".equals(url) || "/showEmbeddedReportHeader.do".equals(url)) {
								redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/report-embed/"+reportLinkName+"/"+privateLinkStr+queryString;
								reportURL = "/showEmbeddedReport.do";
								isEmbeddedReport = true;
							}
							else if("/showPermaReport.do".equals(url) || "/showPermaReportHeader.do".equals(url)) {
								if(Boolean.parseBoolean(request.getParameter("zc-mobile"))){
									redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/report-mobile/"+reportLinkName;
								}
								else{
									redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/report-perma/"+reportLinkName+"/"+privateLinkStr+queryString;
								}
								reportURL = "/showPermaReport.do";
								isPermaReport = true;
							}
							
							request.setAttribute("reportURL", reportURL);
							request.setAttribute("redirecturl", redirectURL);
							request.setAttribute("ZC_REPORT_ID", zcReportID);
							request.setAttribute("ZR_REPORT_ID", zrReportID);
							request.setAttribute("isPermaReport", isPermaReport);
							request.setAttribute("isEmbeddedReport", isEmbeddedReport);
							request.setAttribute("isReportPublic", isReportPublic);
							request.setAttribute("reportLinkName", reportLinkName);
			    			request.setAttribute("reportDispName", reportDispName);
	
							// Organisation reports are checked through the view they are attached
							// to: its base form is the permission target, with ACCESS_RECORD for
							// view-access URIs or 0 otherwise, followed by restricted visibility
							// and the business check. The ZCComp_Vs_ReportsTable row must exist on
							// this path.
							boolean isAllowed = isAppPublic || request.isUserInRole("2") || loginUserZuid.equals(appOwnerZuid);
							if(isOrg){
								if(!isAllowed && privateLink != null) {
									isAllowed = checkForPrivateLink(zcReportID, privateLink);
								}
								if(!isAllowed){
									Row zcCompVsRepTblRow = appDetails.getRow("ZCComp_Vs_ReportsTable",appReportsRow);
									Long viewId = (Long)zcCompVsRepTblRow.get("PAGE_COMPONENT_ID");
									Long formId = AppCreatorUtil.getFormIDFromViewID(viewId);
									Integer action = 0;
									if(viewAccessURIList.contains(url)) {
    									action = ProfileConstants.ACCESS_RECORD;
									}
									isAllowed = checkPermission(request, appID, formId, action);
									if(isAllowed) {
										// check for restrict visibility
										isAllowed = checkforRestrictVisibility(isPortal, appID, zcReportID, loginUserID, action);
									}
									if(isAllowed) {
										//  Business related checks
										isAllowed = checkForBusiness(request, response, loginUserZuid, sharedBy);
										if(!isAllowed) {
											return;
										}
									}
								}
								String emailId = (loginUserEmailID!=null)?loginUserEmailID:DataModelConstants.PUBLIC_USER_EMAILID;
								appUserProfile = OrgUtil.getAppUserProfile(appLinkName, emailId,isPortal);
								if(appUserProfile != null && "Developer".equals(appUserProfile.getName())) {
									request.setAttribute("isOrgDeveloper", true);
								}
							}
							// Private links are tried again for every request type.
							if(!isAllowed && privateLink != null) {
								isAllowed = checkForPrivateLink(zcReportID, privateLink);
							}		
		
							// Fallback chain for reports: portal templates, sign-in for anonymous
							// portal visitors, the portal user id, then component sharing, shared
							// pages, and the business check for reports that are not public,
							// outside portals.
							if(!isAllowed) {
								if(isPortal) {
									String action = request.getParameter("action");
									if(action != null && !(action).equals("permalogin") && !(action).equals("permasignup") && !(action).equals("permaresetpw")) {
										DataObject templateDOB = ClientPortalUtil.getCustomTemplateDobj(appLinkName,sharedBy, action);
										if(templateDOB.size("Portal_Templates") >0 ) {
											int layoutType = Integer.parseInt(String.valueOf(templateDOB.getRow("ZCTemplates").get("LAYOUT_TYPE")));
											Long fileId = (Long) templateDOB.getRow("ZCTemplates").get("FILE_ID");
											Long templateId = (Long) templateDOB.getRow("ZCTemplates").get("TEMPLATE_ID");
											request.setAttribute("layoutType", layoutType);
											request.setAttribute("fileId",fileId);
											request.setAttribute("portalTemplateId",templateId);
											request.setAttribute("variablesMap",ClientPortalUtil.getZohoVariables(request,sharedBy,appLinkName));
											request.setAttribute("appLinkName",appLinkName);
											RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/customerPortalTemplate.jsp");
											disp.forward(request, response);
											return;
										}
									}
									if(loginUserZuid.equals("-100")) {
										request.setAttribute("clientRedirectURL",  "/portal/"+appLinkName+"/report-perma/"+reportLinkName);
										request.setAttribute("appLinkName", appLinkName);
										DataObject object = ClientPortalUtil.getCustomerPortalDobj(appID, sharedBy);
										if(!object.isEmpty()) {
											String clientZaid = String.valueOf(object.getFirstRow("Customer_Portals").get("IAM_PORTAL_ID"));
											PasswordPolicy policy = IAMProxy.getInstance().getClientPortalAPI(clientZaid).getPortalPasswordPolicy(clientZaid);
											request.setAttribute("PasswordPolicy",policy);
										}
										RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/clientRegister.jsp");
										disp.forward(request, response);
										return;
									}
									loginUserID = (Long)request.getAttribute("portalUserId");
								}
								isAllowed = checkMySharedComponents(request, appDetails, zcReportID, loginUserID, publicUserID, domainUserID);
								if(!isAllowed) {
			                		isAllowed = checkMySharedPages(request,response,appDetails,appID,appLinkName,sharedBy,loginUserID,publicUserID,domainUserID);		
								}
		                		if(!isReportPublic && isAllowed &&! isPortal) {
									isAllowed = checkForBusiness(request, response, loginUserZuid, sharedBy);
		                		}
							}
		
							if(!isAllowed) {
								return;
							}
							int planNo = BusinessUtil.getPlan();
							if(planNo != 0 && planNo != 1)
							{
									request.setAttribute("hideZohoPromo", true);
							}
							if(planNo != 0)
							{
									request.setAttribute("isUpgradedUser", true);
							}
						}
						else if(accessCompType == 1) {
                            // A signed-in user following a login link with no component is sent
                            // straight to the application home.
                            if((-100L) != Long.parseLong(loginUserZuid) && "true".equals(request.getParameter("zc_login")) && ("null".equals(request.getParameter("zc_component")))) {
							String redir_url = "/" + sharedByDisp + "/" + request.getParameter("appLinkName");
							response.sendRedirect(redir_url);
							return;
		                    }

							// Application branch: resolves the application, including demo
							// parameters, loads the details shared with the user for the request
							// kind, handles copy and export, login links and legacy link ids, then
							// falls through to the common attributes.
							boolean isCopyUrl = false;
							request.setAttribute("zc_type", "application");
							
			    			String zs_ownerName = null, zs_appLinkName = null;
			    			String curAppLinkName = request.getParameter("appLinkName");
			    			
			    			ApplicationDao dao = ApplicationDao.getInstance(); 
			    			
			    			// Without appLinkName, a demo is named by zs_ownerName and
			    			// zs_appLinkName together, else appname is used; the demo account with
			    			// an appLinkName gets both values from the application DAO.
			    			if(curAppLinkName == null)
			    			{
			    				if(request.getParameter("zs_ownerName") != null && request.getParameter("zs_appLinkName") != null)
			    				{
			    					zs_ownerName = request.getParameter("zs_ownerName");
			    					zs_appLinkName = request.getParameter("zs_appLinkName");
			    				}
			    				else
			    				{
			    					curAppLinkName = request.getParameter("appname");
			    				}
			    			}
			    			else if(AppCreatorHttpRequest.DEMO_ACCOUNT_ZUID.equals(loginUserZuid))
			    			{
			    				String[] result = dao.getOwnerNameAndCallbackUrl(sharedBy, curAppLinkName);
				    			zs_ownerName = result[0];
				    			zs_appLinkName = result[1];
			    			}

			    			
			    			if(zs_ownerName != null && zs_appLinkName != null)
			    			{
			    				ApplicationInfo info = null;
			    				
			    				Long zs_ownerzuid = null;
			    				try {
			    					// zs_ownerName may be a numeric ZUID or a name; a name is
			    					// turned into its ZUID, and a failure there is logged and
			    					// leaves the ZUID null.
			    					zs_ownerzuid = Long.parseLong(zs_ownerName); 
			    				}
			    				catch (NumberFormatException nfe)
			    				{
			    					try {
			    						zs_ownerzuid = Util.getZUID(zs_ownerName); 
			    					}
			    					catch (Exception e)
			    					{
			    						logger.log(Level.SEVERE, "Exception in converting ZUID in app demo",e);
			    					}
			    				}
			    				
			    				ApplicationInfo origInfo = dao.getAppInfoFromDB(zs_ownerzuid +"",zs_appLinkName, true);
			    				logger.log(Level.SEVERE,"[OLD_MARKETPLACE Filter DEBUG.. ] orginfo - {0} isGlobal - {1} ", new Object[]{origInfo,origInfo.isGlobal()});    				
			    				// Only global applications get demo properties. zs_appVersion
			    				// defaults to -1. install is offered when the viewer is not the
			    				// owner; status 4 is marked waiting, and any other status uses the
			    				// demo's callback URL as the link name.
			    				if(origInfo != null && origInfo.isGlobal())
			    				{
			    					long version = request.getParameter("zs_appVersion") == null ? -1 : new Long(request.getParameter("zs_appVersion"));
			    					
			    					info = dao.getDemoAppInfo(zs_ownerzuid, zs_appLinkName, version);
			    					
			    					HashMap properties = new HashMap();
			    					
			    					properties.put("demo", "true");
			    					properties.put("appId", origInfo.getAppId());
			    					properties.put("appName", origInfo.getAppName());
			    					properties.put("internal", origInfo.isInternal());
			    					properties.put("aboutPage", origInfo.getAboutPage());
			    					properties.put("global", origInfo.isGlobal());
			    					properties.put("ownername", zs_ownerName);
			    					properties.put("canvasurl", origInfo.getCanvasurl());
			    					properties.put("callbackUrl", zs_appLinkName);
			    					properties.put("tags", origInfo.getTags());
			    					properties.put("count", origInfo.getCount());
			    					properties.put("rating", origInfo.getRating());
			    					properties.put("withData", origInfo.isWithData());
			    					
			    					String demo_loginUser =  (String)request.getAttribute("demo_loginUser");
			    					
			    					if(origInfo.isGlobal() && !zs_ownerName.equals(demo_loginUser))
			    						properties.put("install", "true");
			    					
			    					if(origInfo.getStatus() == 4)					
			    						properties.put("waiting", "true");
			    					else
			    					{
			    						curAppLinkName = info.getCallbackUrl();
			    						properties.put("demoLinkName", curAppLinkName );
			    					}
			    					
			    					request.setAttribute("zs_properties", properties);
			    					request.setAttribute("isDemo",true);
			    
			    				}
			    			}
			    		
			    			// Outside organisations and portals the redirect target is the app
			    			// home. Role "2" and the owner request shared details with a null
			    			// email; others use their email or the public email. Without pages,
			    			// role "2" or the owner as developer sees the empty-app flag.
			    			if(curAppLinkName != null && !isOrg && !isPortal) {
								appLinkName = curAppLinkName;								                          
								redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/";											
								
		                        DataObject appDetailsForAuth = AppCreatorUtil.getAllAppDetails(appLinkName);
		                        appOwnerZuid = getAppOwner(request, appDetailsForAuth, loginUserZuid, sharedBy);
							
								String eMailID = (request.isUserInRole("2") || loginUserZuid.equals(appOwnerZuid)) ? null :((loginUserEmailID!=null)?loginUserEmailID:DataModelConstants.PUBLIC_USER_EMAILID);
								appDetails = AppCreatorUtil.getSharedAppDetails(appLinkName,eMailID,false,sharedBy,domainUserID != null);
								if(!appDetailsForAuth.containsTable("Application_Page")) {
									MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
									ZCApplication zcApplication = mmbi.getApplication(appLinkName);
									Application_Owner appOwner = zcApplication.getResource().getApplicationOwner();
									// The developer test compares the login user id with the
									// application owner's user id; a missing owner counts as not a
									// developer.
									boolean isDeveloper = appOwner == null ? false :loginUserID.equals(appOwner.getUserId());
									if(request.isUserInRole("2") || isDeveloper){
										request.setAttribute("isemptyapp", true);
									}
								}
							}
							else if(isPortal && CreatorIAMUtil.getCurrentUser() == null) { 
								// Anonymous portal visitor: custom domains take the action from
								// showAction, defaulting to login. Actions other than the perma
								// ones show a published new-builder page or a custom template when
								// one exists; every remaining case forwards to clientRegister.jsp,
								// so this branch always ends the request.
								appLinkName = curAppLinkName;

                                //Check for custom templates
                                String action = request.getParameter("action");
                                request.setAttribute("language", ClientPortalUtil.getAppAccessLanguage(request));
                                boolean isPortalCustomDomain = request.getAttribute("isPortalCustomDomain") == null ? false : (boolean)request.getAttribute("isPortalCustomDomain");
                                if(isPortalCustomDomain){
                                    action = request.getAttribute("showAction") != null ? (String)request.getAttribute("showAction") : "login";
                                }
                                if(action != null && !(action).equals("permalogin") && !(action).equals("permasignup") && !(action).equals("permaresetpw")) {
                                  // The portal row must exist here, since its IAM portal id is
                                  // read directly.
                                  DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
                                  Row portalRow = dobj.getRow("Customer_Portals");
                                  request.setAttribute("IAMPortalId", (Long)portalRow.get("IAM_PORTAL_ID"));
						request.setAttribute("appLinkName", appLinkName);
	                                boolean canAccessPortalNewPages = request.getAttribute("canAccessPortalNewPages") != null ? (Boolean)request.getAttribute("canAccessPortalNewPages") : false;
	                                boolean isNewPageBuilderEnabled = request.getAttribute("isNewPageBuilderEnabled") != null ? (Boolean)request.getAttribute("isNewPageBuilderEnabled") : false;
	                                // With the new page builder, a published page for the action
	                                // is served when the portal may use new pages; otherwise a
	                                // custom template with Portal_Templates rows is served.
	                                if(isNewPageBuilderEnabled){
	                                   if(canAccessPortalNewPages){
	                                   		DataObject tdobj = ClientPortalUtil.getCustomPortalPagesDobj(appLinkName, sharedBy, action,null);
							if(!tdobj.isEmpty()) {
								boolean isPublished = (boolean)tdobj.getRow("Portal_Pages").get("IS_PUBLISH");
								if(isPublished){
									Row componentRow = tdobj.getRow("Page_Component",tdobj.getRow("Portal_Pages"));
									Long fileId = (Long) tdobj.getRow("ZCPages",componentRow).get("FILE_ID");
									request.setAttribute("fileId",fileId);
									request.setAttribute("variablesMap",ClientPortalUtil.getZohoVariables(request,sharedBy,appLinkName));
									RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/customerPortalTemplate.jsp");
									disp.forward(request, response);
									return;
								}
							}
		                            }
		                           }
		                           else{
		                           	DataObject templateDOB = ClientPortalUtil.getCustomTemplateDobj(appLinkName,sharedBy, action);
							if(templateDOB != null && templateDOB.size("Portal_Templates") >0 ) {
								int layoutType = Integer.parseInt(String.valueOf(templateDOB.getRow("ZCTemplates").get("LAYOUT_TYPE")));
								Long fileId = (Long) templateDOB.getRow("ZCTemplates").get("FILE_ID");
								Long templateId = (Long) templateDOB.getRow("ZCTemplates").get("TEMPLATE_ID");
								request.setAttribute("layoutType", layoutType);
								request.setAttribute("fileId",fileId);
								request.setAttribute("portalTemplateId",templateId);
								request.setAttribute("variablesMap",ClientPortalUtil.getZohoVariables(request,sharedBy,appLinkName));
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/customerPortalTemplate.jsp");
								disp.forward(request, response);
								return;
							}
		                           }
                                }
								request.setAttribute("redirecturl", redirectURL);
								request.setAttribute("appLinkName", appLinkName);
								DataObject object = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
								if(!object.isEmpty()) {
									String clientZaid = String.valueOf(object.getFirstRow("Customer_Portals").get("IAM_PORTAL_ID"));
									PasswordPolicy policy = IAMProxy.getInstance().getClientPortalAPI(clientZaid).getPortalPasswordPolicy(clientZaid);
									request.setAttribute("PasswordPolicy",policy);
								}
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/clientRegister.jsp");
								disp.forward(request, response);
								return;					
	                         }
							else if(isPortal && !isOrg) {
								// Signed-in portal user outside organisations: details shared with
								// the portal user id; without pages clientError.jsp reports error
								// type 103.
								appLinkName = curAppLinkName;
								redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/";
		                         DataObject appDetailsForAuth = AppCreatorUtil.getAllAppDetails(appLinkName);
								appOwnerZuid = getAppOwner(request, appDetailsForAuth, loginUserZuid, sharedBy);
								Long portalUserId = (Long)request.getAttribute("portalUserId");
								appDetails = ClientPortalUtil.getSharedAppDetails(appLinkName,portalUserId);
	                                             if(!appDetails.containsTable("Application_Page")) {
									request.setAttribute("portalURL",request.getScheme() + "://" + request.getServerName() + "/portal/" + request.getParameter("portalLinkName"));
									request.setAttribute("portalLinkName",request.getParameter("portalLinkName"));
									request.setAttribute("errorType",103);
									RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/jsp/clientError.jsp");
									disp.forward(request, response);
									return;					
								}
							}					
							else if(isOrg && !"/copyApp.do".equals(url) && !"/exportScript.do".equals(url)){									
								// Organisation application without pages: administrators,
								// developers, users and members see the empty-app flag. A null
								// appLinkName throws MissingMetaObjectException, which the catch
								// turns into nopage.jsp.
								appLinkName = curAppLinkName;
								redirectURL = "/" + sharedByDisp + "/" + appLinkName + "/";											
		                        DataObject appDetailsForAuth = AppCreatorUtil.getAllAppDetails(appLinkName);
								if(!appDetailsForAuth.containsTable("Application_Page")) {
									MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
									ZCApplication app = null;
									if(appLinkName == null) {
										throw new MissingMetaObjectException("Application does not exist for appLinkName", "Application", appLinkName);
									}
									else {
										app =  mmbi.getApplication(appLinkName);
									}
									ZCAppResource resource = app.getResource();
									boolean isAdministratorOrDeveloper = false; 
									boolean isUser = false;
									boolean isMember = false;
									isAdministratorOrDeveloper = resource.isAdministratorOrDeveloper(loginUserID);
									isUser = resource.isUser(loginUserID);
									isMember = resource.isMember(loginUserID);
									if( isAdministratorOrDeveloper ||  isUser ||  isMember) {
										request.setAttribute("isemptyapp",true);
									}
								}

						// Organisation details come from the user's app profile; without a profile
						// the shared details are loaded instead. An InActive profile for anyone
						// but the owner ends at access.jsp, and Administrator or Developer
						// profiles count as owner for the checks that follow.
						String emailId = (loginUserEmailID!=null)?loginUserEmailID:DataModelConstants.PUBLIC_USER_EMAILID;
                        appUserProfile = OrgUtil.getAppUserProfile(appLinkName, emailId,isPortal);
                        appDetails = OrgUtil.getAppDetails(appLinkName,emailId,isPortal);
								if (appUserProfile == null) {
									String eMailID = (request.isUserInRole("2") || loginUserZuid.equals(appOwnerZuid)) ? null :((loginUserEmailID!=null)?loginUserEmailID:DataModelConstants.PUBLIC_USER_EMAILID);
									appDetails = AppCreatorUtil.getSharedAppDetails(appLinkName,eMailID,false,sharedBy,domainUserID != null);
								}
								else {
									String profileStatus = appUserProfile.getStatus();
									if("InActive".equals(profileStatus)) {
										MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
										ZCApplication zcApplication = mmbi.getApplication(appLinkName);
										Application_Owner appOwner = zcApplication.getResource().getApplicationOwner();
										if(!appOwner.getUserId().equals(loginUserID)) {
											request.setAttribute("redirecturl", redirectURL);
											request.setAttribute("appLinkName", appLinkName);
											RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/access.jsp");
											disp.forward(request, response);
											return;
										}
									}
									appOwnerZuid = ("Administrator".equals(appUserProfile.getName()) || "Developer".equals(appUserProfile.getName())) ? loginUserZuid : appOwnerZuid;
									if("Developer".equals(appUserProfile.getName())){
										request.setAttribute("isOrgDeveloper", true);
									}
						}
							}

								
							// Copy and export-script requests: details come from appname or appid.
							// An anonymous copy is forwarded to the error URL with a redirect back
							// to the deploy copy link.
							if("/copyApp.do".equals(url) || "/exportScript.do".equals(url)) {
								isCopyUrl = true;
								String copyErrUrl = AppCreatorUtil.getServerPrefix(request) + "/access.jsp";
								if(request.getParameter("appname") != null) {
									appLinkName = request.getParameter("appname");
									copyErrUrl = "/" + sharedByDisp + "/" + appLinkName + "/";
									appDetails = AppCreatorUtil.getAllAppDetails(appLinkName);
								}
								else if(request.getParameter("appid") != null) {
									Long appid = Long.valueOf(request.getParameter("appid"));
									appDetails = AppCreatorUtil.getAppDetailsForAppId(appid);
								}
						
								if("/copyApp.do".equals(url) && (Long.parseLong(loginUserZuid) == -100L)) {
									request.setAttribute("redirecturl", "/copyApp.do?sharedBy="+sharedByDisp+"&appname="+appLinkName+"&deploy=true");
									RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(copyErrUrl);
									disp.forward(request, response);
									return;
								}
								appOwnerZuid = getAppOwner(request, appDetails, loginUserZuid, sharedBy);
								String supportUserName = BusinessUtil.getRebrandValForKey("editSupportUserName");
								// Access needs public, role "2", ownership or the support user
								// name; organisations additionally allow copy with both
								// app-creation permissions and export script for app admins or
								// developers.
								boolean isAllowed = isAppPublic || request.isUserInRole("2") || loginUserZuid.equals(appOwnerZuid) || (supportUserName.equals(AppCreatorUtil.getLoginUserName(request)));
								if(!isAllowed) {
									if(appLinkName == null) {
										appLinkName = (String)appDetails.getRow("WebApplication").get("LINK_NAME");
									}
					    	    	if(isOrg){	
	    	    					if("/copyApp.do".equals(url)){
	    	    						if(ZCAccountUsers.getInstance().isCreateAppPermitted(loginUserEmailID) && ZohoOneCreatorUtil.canCreateCreatorApplication(Long.valueOf(loginUserZuid), null)){
	                                    	isAllowed = true;
	                                    }
	    	    					}
	    	    					if("/exportScript.do".equals(url)){
	    	    						if((OrgUtil.isAppAdmin(loginUserZuid, appLinkName)) ||(OrgUtil.isAppDeveloper(loginUserZuid, appLinkName))) {
	                                        isAllowed = true;
	                                    }
	    	    					}
					    	    }
									if(!isAllowed) {
							    	RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher(copyErrUrl);
							    	disp.forward(request, response);
							    	return;
							    }
								}
							}
					
							// Special handling for login and signup links with a component name
							if("true".equals(request.getParameter("zc_login")) ||"true".equals(request.getParameter("zc_signup"))) {	
											
								// Login and signup links with a component: an anonymous user gets
								// access.jsp with the target /owner/app/#Type:Name?params, a
								// signed-in user is redirected there directly. Example:
								// zc_component=Form and zc_componentName=Orders give #Form:Orders.
								// "null" and empty component values skip the fragment.
								String zcComp = request.getParameter("zc_component");
								String zcCompName = request.getParameter("zc_componentName");
								String signUp = request.getParameter("zc_signup");
		
								List paramsToExclude = new ArrayList();
								paramsToExclude.add("zc_component");paramsToExclude.add("zc_login");paramsToExclude.add("zc_signup");paramsToExclude.add("zc_componentName");
								paramsToExclude.add("sharedBy"); paramsToExclude.add("appLinkName");

								// The rebuilt parameters leave out the login, component and app
								// identifiers already present in the target.
								String params = AppCreatorUtil.getParamString(request, paramsToExclude);
								if(Long.parseLong(loginUserZuid) == -100L) { 
									if((zcComp != null) && (!"null".equals(zcComp)) && (!"".equals(zcComp))) {
									
										zcComp += ":" + zcCompName;								
										redirectURL += "#"+zcComp+"?"+params;
										request.setAttribute("zc_component",zcComp);
									}
									if((signUp != null) && (!"null".equals(signUp)) && (!"".equals(signUp))) {
										request.setAttribute("zc_signup", signUp);
									}
										
									request.setAttribute("appLinkName",appLinkName);
									request.setAttribute("redirecturl",redirectURL);						
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/access.jsp");
								disp.forward(request, response);
								return;
									
								}
								else { //don't send to access.jsp, direct redirect to the component
									if((zcComp != null) && (!"null".equals(zcComp)) && (!"".equals(zcComp))) {
										zcComp += ":" + zcCompName;											
										redirectURL += "#"+zcComp;
										response.sendRedirect(redirectURL+"?"+params);
									}
									else {
										response.sendRedirect(redirectURL);
									}
									return;
								}		
							}									
		
							// && binds tighter than ||: access.jsp is shown when there are no
							// shared pages outside copy and export, or when pages exist but a
							// custom login page is requested.
							if((!appDetails.containsTable("Application_Page") && !isCopyUrl) || appDetails.containsTable("Application_Page") && zc_customloginpage) {													
								request.setAttribute("redirecturl",redirectURL);							
								request.setAttribute("appLinkName",appLinkName);							
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/access.jsp");
								disp.forward(request, response);
								return;
							}	
							// Needed for showViewLive.do
		                    if("/showViewLive.do".equals(url) ){
								// Legacy links carry numeric link ids: viewlinkId or formLinkId is
								// matched in the details and redirected to the app home with
								// #View: or #Form: and the component name.
								Row appViewRow = appDetails.getRow("AppCreator_Views", new Criteria(new Column("AppCreator_Views", "VIEW_LINK_ID"), Long.valueOf(Long.parseLong(request.getParameter("viewlinkId"))), 0));
								Row pageCompRow = appDetails.getRow("Page_Component",appViewRow);
								response.sendRedirect(redirectURL + "#View:"+(String)pageCompRow.get("COMPONENT_NAME"));
								return;
							}
							else if("/showFormLive.do".equals(url)) {
								Row formRow = appDetails.getRow("Form", new Criteria(new Column("Form", "FORM_LINK_ID"), Long.valueOf(Long.parseLong(request.getParameter("formLinkId"))), 0));
								Row pageCompRow = appDetails.getRow("Page_Component",formRow);
								response.sendRedirect(redirectURL + "#Form:"+(String)pageCompRow.get("COMPONENT_NAME"));
								return;
							}	
							Row webAppRow = appDetails.getRow("WebApplication");
							appID = (Long)webAppRow.get("APPLICATION_ID");
							timeZone = (String)webAppRow.get("TIME_ZONE");
							appLinkName = (String)webAppRow.get("LINK_NAME");
							appDispName = (String)webAppRow.get("APPLICATION_NAME");
							dateFormat = (String)webAppRow.get("DATE_FORMAT");
							securityLevel = (int)webAppRow.get("SECURITY_LEVEL");
							allowScr = (Boolean)webAppRow.get("ENABLE_SCRIPT");
		
							String loginUserTimezoneEnabled  = ApplicationProperties.getAppProperty(Long.parseLong((String)request.getAttribute("sharedBy")),appID,14);
								if(loginUserTimezoneEnabled!=null && Boolean.valueOf(loginUserTimezoneEnabled))
								{
									timeZone = AppScriptUtil.getUserTimeZoneFromIAM(loginUserZuid);
							}
		
							Integer eval_status = (Integer)webAppRow.get("EVALUATION_STATUS");
							isEvalutionApp = (eval_status.intValue() == 1);
							isAppExpired = (eval_status.intValue() == 2);
							appStatus = (int)webAppRow.get("STATUS");
		
							if(isPaidUser) 
							{
								BusinessUtil.setBusinessProps(request, sharedBy);	
							}
		
							// For role "2" requests on evaluation or expired apps, the price is
							// parsed as a double, 0 when unparsable, and the evaluation status and
							// current plan are published with the properties.
							if ((isEvalutionApp || isAppExpired) && (loginUserZuid != null)) {
								if(request.isUserInRole("2")) { //Set the Account Upgrade link requirement when the user is an admin
									HashMap properties = (HashMap)dao.getEvaluationAppProperties(sharedBy, appLinkName);
				        		String strAppPrice = (String)properties.get("price");        		
									double appPrice = 0d;
				        		try {
				        			appPrice = Double.parseDouble(strAppPrice); 
				        		}
				        		catch (NumberFormatException nfe)
				        		{
									logger.log(Level.SEVERE, "Exception in ZCLiveModeAccessFilter",nfe);
				        		}
			
				        		properties.put("price", appPrice);
				        		properties.put("status", eval_status);
		        		
									request.setAttribute("zs_properties", properties);
									int plan = BusinessUtil.getPlan();
									request.setAttribute("plan", plan);
									request.setAttribute("includeAccUpgdInEvalApp",false);
			    			}
						}
							}
							
							// Common attributes for every component branch; values a branch did
							// not set keep their defaults. isEvalutionApp is published as true for
							// expired apps too.
							request.setAttribute("appID", appID);
							request.setAttribute("appOwner", appOwnerZuid);
							request.setAttribute("timeZone",timeZone);
							request.setAttribute("isEvalutionApp",Boolean.valueOf(isAppExpired ? true : isEvalutionApp));
							request.setAttribute("isAppExpired",isAppExpired);
							request.setAttribute("appDetails", appDetails);
							request.setAttribute("appUserProfile",appUserProfile);
							request.setAttribute("dateFormat",dateFormat);
							request.setAttribute("secLevel",securityLevel);
							request.setAttribute("allowScr",allowScr);
							request.setAttribute("appLinkName",appLinkName);
							// The application name goes through the rebrand lookup keyed by App.
							// and the id; appID must be set by this point.
							request.setAttribute("appDispName",TranslationUtil.getRebrandValue("App."+appID.toString(), appDispName));
							request.setAttribute("isAppPublic",isAppPublic);
							request.setAttribute("privateLink",privateLink);
							request.setAttribute("isMobile",isMobile);
							request.setAttribute("isIphone",AppCreatorUtil.isIphone(request));
							request.setAttribute("dispTimeZone",DateTimeUtil.getDisplayTimeZone(timeZone));
							request.setAttribute("uiCalendarDateFormat",DateTimeUtil.getPopupCalendarFormat(dateFormat));
		
							if(appStatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()) {
								isAppDisabled = true;
							}
							request.setAttribute("isAppDisabled", isAppDisabled);
							
							// Setup-required apps opened by someone other than the owner are
							// enabled once AppScriptUtil.checkSetupRequired reports nothing
							// pending. An owner's visit, at any status, runs the configuration
							// correction instead, and excludable statuses end at nopage.jsp.
							if (appStatus == DataModelConstants.WebApplicationStatus.SETUP_REQUIRED.getIntValue() && !loginUserZuid.equals(sharedBy)) 
							{
								if(!AppScriptUtil.checkSetupRequired(appID))
								{
									HashMap appSettings = new HashMap();
									appSettings.put("status",DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
									AppCreatorUtil.setAppSettings(appID, appSettings);	   		
								}
							}
							else if(loginUserZuid.equals(sharedBy))
							{
								CreatorRequest zapprequest = new CreatorRequest(request.getRemoteAddr(),loginUserZuid);
								com.zoho.creator.ipaas.creatorutil.CommonUtil.doAppConfigurationCorrection(sharedBy, appID);
							}	
							else if(AppCreatorUtil.isExcludableApp(appStatus)) {
								request.setAttribute("redirecturl",redirectURL);							
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/nopage.jsp");
								disp.forward(request, response);
								return;
							}
							// Application properties are loaded only when appID was set, since
							// setAttribute with null leaves the attribute absent; new Long
							// requires sharedBy to be numeric.
							if(request.getAttribute("appID") != null) {
		
								Properties appProps = ApplicationProperties.getAppProperties(new Long(sharedBy), appID);
								request.setAttribute("appProps", appProps);
							}
		
						} catch (Exception excp) {
							// API JSON requests for a missing form get a FORM_NOT_EXIST API error
							// instead of a page.
							if (url.contains("showFormJson.do")) {
								if (accessCompType == 2) {
									String errorCode = "FORM_NOT_EXIST";
									String remoteHost = request.getRemoteHost();
									String referer = request.getHeader("Referer");
									request.setAttribute("ZCApiException", new ZohoCreatorAPIException(errorCode, url, remoteHost, referer));
									RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/errorinfo.do");
									disp.forward(request, response);
									return;
								}
							}
							if (!"/getRecordsCsv.do".equals(url)) {
								logger.log(Level.SEVERE, "Exception in ZCLiveModeAccessFilter",excp);
								request.setAttribute("redirecturl",redirectURL);							
								RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/nopage.jsp");
								disp.forward(request, response);
								return;
							}
						}
					}			
			
					// Generic access
					else if(isLiveModeUrl && (accessCompType == 0)) {// not form or view or report // redirect to access.jsp  
						// Live-mode URLs that matched no component go to access.jsp unless they
						// are JSPs or one of the listed record, calendar, confirmation,
						// invitation, join, user info, decryption and error URLs.
						if(url.indexOf(".jsp") == -1 && !url.contains("/addRecordValidateNew.do")&& !url.contains("/addNewRecord.do") && !url.contains("/editrecord.do") && !url.contains("/editbulkrecord.do") && !url.contains("/deleterecordaction.do") && !url.contains("/duplicaterecordaction.do") && !url.contains("/updateCalEvent.do") && !url.contains("/ConfirmUser.do") && !url.contains("/AcceptInvite.do") && !url.contains("/joinOrg.do") && !url.contains("/userinfo.do") && !url.contains("/getDecryptedFieldValue.do") && !url.contains("/errorinfo.do")) {
							request.setAttribute("redirecturl",redirectURL);							
							RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/access.jsp");
							disp.forward(request, response);
							return;
						}
					}  
				}
				else {
					// Search URLs reach the chain only when allowappsearch is true; otherwise the
					// request ends with nothing written.
					if(request.getAttribute("allowappsearch") == null || ((Boolean) request.getAttribute("allowappsearch") == false)) {
						return;
					}
				}    
			
			// Sets the checkC5AccountProperty thread-local to true; this filter does not reset it.
			LiveUtil.checkC5AccountProperty.set(Boolean.TRUE);
		    // The developer API limit applies when feature 936 has no entry or has one that is
		    // enabled. Example: an entry present but disabled skips the limit; no entry enforces
		    // it.
		    if(ApiUtil.isDeveloperAPILimitReached(request) && (!FeatureUtil.isEntryAvailable(936) || FeatureUtil.isFeatureEnabled(936))){
			    request.setAttribute("ZCApiException",new ZohoCreatorAPIException("You have reached your Developer API limit. Please upgrade your account to execute more API calls",url , request.getRemoteHost(),request.getHeader("Referer")));
			    RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/errorinfo.do");
				disp.forward(request, response);
			    return;
		    }	
		    // API URLs other than getUserDetails.do are refused when the account profile does not
		    // allow the mobile SDK for this agent.
		    if(ApiUtil.getApiUrlList().contains(url) && !url.contains("getUserDetails.do") &&  AccountProfile.isMobileSDKNotAvailable(request.getHeader("AGENT-TYPE"))){
			    request.setAttribute("ZCApiException",new ZohoCreatorAPIException(APIErrMsg.MOBILE_SDK_NOT_ALLOWED_MSG, url , request.getRemoteHost(),request.getHeader("Referer")));
			    RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/errorinfo.do");
				disp.forward(request, response);
			    return;
		    }
			    // Requests for which AccountProfile.isBookingsRequest is true are only logged.
			    if(ApiUtil.getApiUrlList().contains(url) && AccountProfile.isBookingsRequest(request.getHeader("AGENT-TYPE"))){
				    logger.log(Level.SEVERE,"[BOOKING LIVE SERVER ACCESS] - url {0}, user-agent {1}",new Object[]{url,request.getHeader("AGENT-TYPE")});
			    }
		    // API URLs are refused when ApiUtil reports API access disabled for the request.
		    if(ApiUtil.getApiUrlList().contains(url) && ApiUtil.isApiAccessDisabled(request)){
				    request.setAttribute("ZCApiException",new ZohoCreatorAPIException(" You do not have permission to access this application's APIs. Please check with the application admin.",url , request.getRemoteHost(),request.getHeader("Referer")));
				    RequestDispatcher disp = request.getSession().getServletContext().getRequestDispatcher("/errorinfo.do");
					disp.forward(request, response);
				    return;
		    }
			// Calls marked by the X-ZOHO-FROMSERVICE header are classified for logging only: other
			// app, same app without form details, same form, or different form. The form id is the
			// form's own for type 2, the view's base form for type 3, and 0 otherwise, which
			// suppresses the different-form line. Failures are only logged.
			if(ApiUtil.getApiUrlList().contains(url) && "ZohoCreator".equals(request.getHeader("X-ZOHO-FROMSERVICE"))) {
				try {
					String appName = request.getParameter("applinkname") != null ?request.getParameter("applinkname") : request.getParameter("appLinkName");
					if(appName != null) {
						JSONObject appInfoJson = new JSONObject(request.getHeader("X-ZOHO-APP-INFO"));
						ZCApplication app = mmb.getApplication(appName);
						if(appInfoJson.has("app_id") && appInfoJson.get("app_id").equals(app.getApplicationId())) {
							String componentLinkName = request.getParameter("viewLinkName") != null ?request.getParameter("viewLinkName") :request.getParameter("formLinkName") != null ? request.getParameter("formLinkName") : request.getParameter("formname") != null ? request.getParameter("formname") : null;
							if(appInfoJson.has("form_id") && componentLinkName != null) {
								long formID = app.getPageComponentType(componentLinkName) == 2 ? app.getForm(componentLinkName).getFormId() : app.getPageComponentType(componentLinkName) == 3 ? app.getView(componentLinkName).getBaseFormId() : 0;
								if(appInfoJson.get("form_id").equals(formID)) {
									logger.log(Level.SEVERE, " ::: SAME FORM API CHAINING-V1 ::: APPLINKNAME ::: {0} ::: FORM_ID ::: {1} ::: SCOPE_ID ::: {2} ::: ACTION_TYPE ::: {3}", new Object[]{applinkname,appInfoJson.get("form_id"),appInfoJson.opt("scope_id"),appInfoJson.opt("action_type")});
								}
								else if(formID != 0){
									logger.log(Level.SEVERE, " ::: DIFFERENT FORM API CHAINING-V1 ::: APPLINKNAME ::: {0} ::: FORM_ID ::: {1} ::: SCOPE_ID ::: {2} ::: ACTION_TYPE ::: {3}", new Object[]{applinkname,appInfoJson.get("form_id"),appInfoJson.opt("scope_id"),appInfoJson.opt("action_type")});
								}
							}
							else {
								logger.log(Level.SEVERE, " ::: SAME APP API CHAINING-V1 ::: APPLINKNAME ::: {0} ::: FORM_ID ::: {1} ::: SCOPE_ID ::: {2} ::: ACTION_TYPE ::: {3}", new Object[]{applinkname,appInfoJson.opt("form_id"),appInfoJson.opt("scope_id"),appInfoJson.opt("action_type")});
							}
						}
						else {
							logger.log(Level.SEVERE, " ::: OTHER APP API CHAINING-V1 ::: APPLINKNAME ::: {0} ::: FORM_ID ::: {1} ::: SCOPE_ID ::: {2} ::: ACTION_TYPE ::: {3}", new Object[]{applinkname,appInfoJson.opt("form_id"),appInfoJson.opt("scope_id"),appInfoJson.opt("action_type")});
						}
					}
				}
				catch(Exception ex) {
					logger.log(Level.SEVERE," ::: Exception Occurred while logging V1 API Chain",ex);
				}
			}
			// The PDF path runs the chain with the buffering wrapper, then renders the captured
			// HTML as a PDF.
			if(wrapper !=null && isPdf){
				String pageCompName = request.getParameter("viewLinkName");
				// call the next filter (continue request processing)
				chain.doFilter(req, wrapper);

				// get content string
				String htmlContent = wrapper.getOutput ();
				String fileName = request.getParameter("zc_FileName");
				// zc_FileName names the file; when blank the Page_Component display name from the
				// loaded details is used.
				fileName = ((fileName == null) || fileName.trim().equals("")) ? (String)appDetails.getRow("Page_Component").get("DISPLAY_NAME") : fileName;
				PagesUtil.generateHtmlPagePdf(fileName, htmlContent, response, request);
			}
			else {
				// Every other request that survived the checks continues down the chain unchanged.
				chain.doFilter(req, resp);
			}
		}  
		catch(ZohoCreatorAPIException zcExp) {		
			// API exceptions propagate to the container; every other failure is logged below and
			// the chain is skipped.
			throw zcExp;
		} 
		catch (Exception excp) {
			logger.log(Level.SEVERE, "Exception in ZCLiveModeAccessFilter",excp);
		} 
		logger.log(Level.INFO," ::::: XLS EXPORT DEBUG-6 ::::");
	}

	/**
	 * Returns true for the application owner or a developer, or when the application share makes
	 * the view visible to the user or to the generic app user. Any exception is logged and yields
	 * false.
	 */
	private boolean checkforRestrictVisibility(boolean isPortal,Long appId,Long viewId,Long userId,Integer action)
	{
		boolean isVisibilityAllowed = false;
		try
		{
			ZCApplication zcapplication   = MetaManagerBeanImpl.getInstance().getApplication(appId);
			ZCAppResource zcresource      = zcapplication.getResource();
			// Owner match compares the owner's user id with the given user id; a missing owner row
			// skips to the developer test.
			if(zcresource.getApplicationOwner()!=null)
			{
				Long appOwnerUserId = zcresource.getApplicationOwner().getUserId();
				isVisibilityAllowed = (appOwnerUserId != null && appOwnerUserId.equals(userId));
			}
			if(!isVisibilityAllowed)
			{
				isVisibilityAllowed = zcresource.isDeveloper(userId);
			}
			if(!isVisibilityAllowed)
			{
				Long appUserId = null;
				if(isPortal){
					appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);//appUser id for portal
				} else {
					appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);//appUser id otherwise
				}

				ZCShare zcShare = MetaManagerBeanImpl.getInstance().getZCShare(appId);
				isVisibilityAllowed = zcShare.isReportVisibleToUser(userId,viewId) || zcShare.isReportVisibleToUser(appUserId, viewId);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception in ZCLiveModeAccessFilter checkforRestrictVisibility"+e.getMessage(),e);
		}
		return isVisibilityAllowed;
	}

	/**
	 * Reads each URI list from its init parameter and splits it on commas without trimming, so
	 * "a.do, b.do" stores " b.do", which never equals a request URI. A list is built only while
	 * still null, so a repeated init keeps the first lists, and a missing parameter leaves its
	 * list null.
	 */
	public void init(FilterConfig filterConfig)
        {
                this.filterConfig = filterConfig;
                this.servletContext = filterConfig.getServletContext();


                String reportURIStr  = filterConfig.getInitParameter("reporturis");
                String formURIStr    = filterConfig.getInitParameter("formuris");
                String viewURIStr    = filterConfig.getInitParameter("viewuris");
                String appURIStr     = filterConfig.getInitParameter("appuris");
                String exportViewURIStr     = filterConfig.getInitParameter("exportdownloaduris");

                if(formURIList == null && formURIStr != null)
                {
                        formURIList = new ArrayList();
                        for(String uri:formURIStr.split(","))
                        {
                                formURIList.add(uri);
                        }
                }
                if(viewURIList == null && viewURIStr != null)
                {
                        viewURIList = new ArrayList();
                        for(String uri:viewURIStr.split(","))
                        {
                                viewURIList.add(uri);
                        }
                }
                if(appURIList == null && appURIStr != null)
                {
                        appURIList = new ArrayList();
                        for(String uri:appURIStr.split(","))
                        {
                                appURIList.add(uri);
                        }
                }
                if(reportURIList == null && reportURIStr != null)
		{
                        reportURIList = new ArrayList();
                        for(String uri:reportURIStr.split(","))
                        {
                                reportURIList.add(uri);
                        }
                }
                if(exportViewURIList == null && exportViewURIStr != null)
		{
                        exportViewURIList = new ArrayList();
                        for(String uri:exportViewURIStr.split(","))
                        {
                                exportViewURIList.add(uri);
                        }
                }

		String formAccessURIStr    = filterConfig.getInitParameter("formaccess");
		if(formAccessURIList == null && formAccessURIStr != null)
		{
			formAccessURIList = new ArrayList();
			for(String uri:formAccessURIStr.split(","))
			{
				formAccessURIList.add(uri);
			}
		}
		String formImportURIStr    = filterConfig.getInitParameter("formimport");
                if(formImportURIList == null && formImportURIStr != null)
                {
                        formImportURIList = new ArrayList();
                        for(String uri:formImportURIStr.split(","))
                        {
                                formImportURIList.add(uri);
                        }
                }
		String viewAccessURIStr    = filterConfig.getInitParameter("viewaccess");
		if(viewAccessURIList == null && viewAccessURIStr != null)
		{
			viewAccessURIList = new ArrayList();
			for(String uri:viewAccessURIStr.split(","))
			{
				viewAccessURIList.add(uri);
			}
		}


		String viewExportURIStr    = filterConfig.getInitParameter("viewexport");
		if(viewExportURIList == null && viewExportURIStr != null)
		{
			viewExportURIList = new ArrayList();
			for(String uri:viewExportURIStr.split(","))
			{
				viewExportURIList.add(uri);
			}
		}


		String viewEditURIStr    = filterConfig.getInitParameter("viewedit");
		if(viewEditURIList == null && viewEditURIStr != null)
		{
			viewEditURIList = new ArrayList();
			for(String uri:viewEditURIStr.split(","))
			{
				viewEditURIList.add(uri);
			}
		}


		String viewBulkEditURIStr    = filterConfig.getInitParameter("viewbulkedit");
		if(viewBulkEditURIList == null && viewBulkEditURIStr != null)
		{
			viewBulkEditURIList = new ArrayList();
			for(String uri:viewBulkEditURIStr.split(","))
			{
				viewBulkEditURIList.add(uri);
			}
		}


		String viewDeleteURIStr    = filterConfig.getInitParameter("viewdelete");
		if(viewDeleteURIList == null && viewDeleteURIStr != null)
		{
			viewDeleteURIList = new ArrayList();
			for(String uri:viewDeleteURIStr.split(","))
			{
				viewDeleteURIList.add(uri);
			}
		}


		String viewDuplicateURIStr    = filterConfig.getInitParameter("viewduplicate");
		if(viewDuplicateURIList == null && viewDuplicateURIStr != null)
		{
			viewDuplicateURIList = new ArrayList();
			for(String uri:viewDuplicateURIStr.split(","))
			{
				viewDuplicateURIList.add(uri);
			}
		}
        }

	/**
	 * Drops the config and context references; the URI lists are kept.
	 */
	public void destroy()
        {
                servletContext = null;
                filterConfig = null;
        }

	/**
	 * Parses the loginUser attribute, which doFilter sets, as the user's ZUID. In a
	 * permission-model app a present user is checked against tab visibility for pages, and
	 * non-page modules or absent users are refused; otherwise the shared form decides, refusing
	 * inactive users and then testing the action. Example: action 0 outside the permission model
	 * goes to isPermitted(0).
	 */
	private boolean checkPermission(HttpServletRequest request, Long appId, Long moduleId, Integer action) throws Exception
	{
		Long loginUser    = Long.parseLong((String)request.getAttribute("loginUser"));
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication ZCAPP = mmbi.getApplication(appId);
		// application property 520 holds the permission model flag
		boolean permissionModel = Boolean.valueOf(ZCAPP.getApplicationPropertyValue(520));
		if(permissionModel){
			ZCAppResource zcAppResource = ZCAPP.getResource();
			Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUser);
			if(zcAppResource.isUserPresent(userID)){
				ZCPermission profilePermission = zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID));
				if(ZCAPP.getAppComponentsDetails().isPage(moduleId))
				{
					return profilePermission.isPermitted(moduleId, ProfileConstants.TAB_VISIBILITY);
				}
				else
				{
					return false;
				}
			}
			return false;
		}

		ZCSharedForm sharedForm = mmbi.getSharedForm(loginUser, appId, moduleId);
		if(!sharedForm.isActiveUser()){
			return false;
		}
		return sharedForm.isPermitted(action);
	}

	/**
	 * Same flow as checkPermission, except that in a permission-model app non-page modules are
	 * checked against the given action through the user's profile instead of being refused.
	 */
	private boolean checkPermissionForPortalExport(HttpServletRequest request, Long appId, Long moduleId, Integer action) throws Exception
	{
		Long loginUser    = Long.parseLong((String)request.getAttribute("loginUser"));
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication ZCAPP = mmbi.getApplication(appId);
		boolean permissionModel = Boolean.valueOf(ZCAPP.getApplicationPropertyValue(520));
		
		if(permissionModel){
			ZCAppResource zcAppResource = ZCAPP.getResource();
			Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUser);
			if(zcAppResource.isUserPresent(userID)){
				ZCPermission profilePermission = zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID));
				if(ZCAPP.getAppComponentsDetails().isPage(moduleId))
				{
					return profilePermission.isPermitted(moduleId, ProfileConstants.TAB_VISIBILITY);
				}
				else
				{
					return profilePermission.isPermitted(moduleId, action);
				}
			}
			return false;
		}

		ZCSharedForm sharedForm = mmbi.getSharedForm(loginUser, appId, moduleId);
		if(!sharedForm.isActiveUser()){
			return false;
		}
		
		return sharedForm.isPermitted(action);
	}

	/**
	 * Returns the owner's ZUID from the Application_Owner row for organisation requests and
	 * requests without role "2". Role "2" outside organisations, or details without that row, give
	 * null, so owner comparisons in doFilter fail and role "2" grants access on its own.
	 */
	private static String getAppOwner(HttpServletRequest request, DataObject appDetails, String loginUserZuid, String sharedBy)throws Exception
	{
		boolean isOrg = request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
		String appOwnerZuid = null;
		if(!request.isUserInRole("2") || isOrg)
		{
			Row appOwnerRow = appDetails.getRow("Application_Owner");
			if(appOwnerRow!=null)
			{
				Long userID = (Long)appOwnerRow.get("USER_ID");
				appOwnerZuid = String.valueOf(ZCAccountUsers.getInstance().getMyUserEntity(userID).getZuid());
			}
		}
		return appOwnerZuid;
	}

	/**
	 * A null or empty link never matches; otherwise the component's stored private link must equal
	 * the given one exactly.
	 */
	private static boolean checkForPrivateLink(Long compID, String privateLink)
	{
		boolean isAllowed = false;
		if(privateLink != null && !privateLink.equals(""))
		{
			String compPrivateLink = AppCreatorUtil.getPageComponentLink(compID);
			if(compPrivateLink.equals(privateLink))
			{
				isAllowed = true;
			}
		}
		return isAllowed;
	}

	/**
	 * Portal requests always pass. Otherwise ShareUtil.checkAndUpdateDomainUser decides; an
	 * inactive user is forwarded to joinOrg.jsp when redirectToJoinOrg is set, else to
	 * nopermission.jsp with zc_type form. An exception yields false without writing a response,
	 * and callers return on false without writing anything more.
	 */
	private static boolean checkForBusiness(HttpServletRequest request, HttpServletResponse response,String loginUserZuid,String sharedBy)
	{
		boolean isAllowed = true;
		try
		{
			boolean isPortal = (Boolean)request.getAttribute("isPortal") == null ? false : ((Boolean)request.getAttribute("isPortal")).booleanValue();
			if(isPortal)
			{
				return true;
			}

			boolean isUserActive    = ShareUtil.checkAndUpdateDomainUser(loginUserZuid, sharedBy, request, response);
			if(!isUserActive)
			{
				if( request.getAttribute("redirectToJoinOrg")==null)
				{
					isAllowed = false;
					RequestDispatcher disp =  request.getSession().getServletContext().getRequestDispatcher("/nopermission.jsp");
					request.setAttribute("zc_type", "form");
					disp.forward(request, response);
				}
				else
				{
					String appLinkName = request.getParameter("appLinkName");
					isAllowed = false;
					request.setAttribute("sharedBy", sharedBy);
					request.setAttribute("appLinkName", appLinkName);
					request.setAttribute("isUserIdPresent", "false");
					RequestDispatcher disp =  request.getSession().getServletContext().getRequestDispatcher("/joinOrg.jsp");
					disp.forward(request, response);
				}
			}
		}
		catch(Exception upgradeExp)
		{
			isAllowed = false;
			logger.log(Level.SEVERE,"Exception in ZCLiveModeAccessFilter",upgradeExp);
		}
		return isAllowed;
	}


	/**
	 * Answers whether a component is shared with the user directly, through groups, or through a
	 * permission-model profile. The direct match filters the loaded details for a
	 * My_Shared_Components row on the component for the login, public or domain user. Non-public
	 * users then try group sharing, and if still unshared the permission-model fallback runs,
	 * whose errors count as unshared.
	 */
	private static boolean checkMySharedComponents(HttpServletRequest request, DataObject appDetails, Long componentID, Long loginUserID, Long publicUserID,Long domainUserID)throws Exception
	{
		Criteria mySharedCompCri = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), componentID, 0);
		Criteria publicUserIDMSCCri = new Criteria(new Column("My_Shared_Components", "USER_ID"), publicUserID, 0);
		Criteria loginUserIDMSCCri = new Criteria(new Column("My_Shared_Components", "USER_ID"), loginUserID, 0);
		Criteria domainUserIDMSCCri = new Criteria(new Column("My_Shared_Components", "USER_ID"), domainUserID, 0);
		mySharedCompCri = mySharedCompCri.and(loginUserIDMSCCri.or(publicUserIDMSCCri.or(domainUserIDMSCCri)));
		Boolean isShared = false;
		Row shareRow = appDetails.getRow("My_Shared_Components", mySharedCompCri);
		if(shareRow != null)
		{
			// sharedWithDomain is set only when the matched row belongs to the domain identity.
			if(domainUserID!=null && domainUserID.equals((Long)shareRow.get("USER_ID")))
			{
				request.setAttribute("sharedWithDomain", true);
			}
			isShared = true;
		}
		else if(!Objects.equals(loginUserID, publicUserID)) 
		{
			// Group shares for this component are collected from both group tables in the details;
			// the user's own group list is fetched only when a share of that kind exists, and the
			// first match sets its attribute and stops the scan.
			long ZUID = ShareUtil.getZUID();
			Criteria compGroupCrit = new Criteria(new Column("Group_Shared_Components","PAGE_COMPONENT_ID"),componentID, 0);
			Join compGroupJoin = new Join("Group_Shared_Components", "Zoho_Groups",new String[] {"GROUP_ID"},new String[] {"GROUP_ID"}, 1);
			List zohoSharedGroup = new ArrayList();
			List googleSharedGroup = new ArrayList();
			Iterator iter = appDetails.getRows("Zoho_Groups", compGroupCrit, compGroupJoin);
			while (iter.hasNext()) 
			{
				Row myRow = (Row) iter.next();
				zohoSharedGroup.add((String)myRow.get("ZOHO_GROUP_ID"));
			}
			compGroupJoin = new Join("Group_Shared_Components", "Google_Groups",new String[] {"GROUP_ID"},new String[] {"GROUP_ID"}, 1);
			Iterator iter1 = appDetails.getRows("Google_Groups", compGroupCrit, compGroupJoin);
			while(iter1.hasNext())
			{
				Row myRow = (Row) iter1.next();
				googleSharedGroup.add((String)myRow.get("GOOGLE_GROUP_ID"));
			}
			if(zohoSharedGroup.size() > 0)
			{
				List userGroupList = ShareUtil.getGroupList(ZUID);
				if(userGroupList.size() > 0)
				{
					for(int listIndex = 0;listIndex<zohoSharedGroup.size();listIndex++)
					{
						// Group ids are stored as strings but compared with the user's groups as
						// Long values; a non-numeric id throws to the caller.
						if(userGroupList.contains(Long.valueOf((String)zohoSharedGroup.get(listIndex))))
						{
							isShared = true;
							request.setAttribute("sharedWithZohoGroup", true);
							break;
						}
					}
				}
			}
			// The second group kind is consulted only when the first gave no match.
			if(!isShared && googleSharedGroup.size() > 0)
			{
				List userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
				if(userGroupList!=null)
				{
					for(int listIndex = 0;listIndex<googleSharedGroup.size();listIndex++)
					{
						if(userGroupList.contains((String)googleSharedGroup.get(listIndex)))
						{
							isShared = true;
							request.setAttribute("sharedWithGoogleGroup", true);
							break;
						}
					}
				}
			}
		}

		// Permission-model fallback, reached only when appLinkName, or applinkname on
		// /getformcomps.do, names an app. With a form link name, an administrator or developer
		// profile, ShareUtil.getZUID() of -104, or ADD_RECORD on the form grants. With a view link
		// name, ACCESS_RECORD on the view or its base form, then report visibility for the user or
		// app user.
		if(!isShared){
			try{
				MetaManagerBean mmb   = MetaManagerBeanImpl.getInstance();
				String appLinkName = request.getParameter("appLinkName");
				if(appLinkName == null && request.getRequestURI().contains("/getformcomps.do")){
					appLinkName = request.getParameter("applinkname");
				}
				ZCApplication app = null;
				if(appLinkName != null){
					app = mmb.getApplication(appLinkName);
				}
				
				if(app != null && app.isPermissionModelApp()){
					String formLinkName = request.getParameter("formLinkName");
					if(formLinkName == null && request.getRequestURI().contains("/getformcomps.do")){
						formLinkName = request.getParameter("formname");
					}
					String viewLinkName = request.getParameter("viewLinkName");
					ZCAppResource zcresource = app.getResource();
					if(zcresource != null && zcresource.isUserPresent(loginUserID)){
						Long profileId	= zcresource.getProfileId(loginUserID);
						if(formLinkName != null){
							ZCForm zcform =	app.getForm(formLinkName);
							isShared = zcresource.isProfileAdministrator(profileId) || zcresource.isProfileDeveloper(profileId) ;
							
							isShared = isShared ? true : (ShareUtil.getZUID() == -104L);
							logger.log(Level.INFO,"ISMAINUSER L907 "+isShared);
							
							if(!isShared){
								isShared =	zcresource.getProfilePermissions(profileId).isPermitted(zcform.getFormId(), ProfileConstants.ADD_RECORD);
							}
						} else if(viewLinkName != null){
							ZCPermission profilePermission = zcresource.getProfilePermissions(profileId);
							ZCView zcview = app.getView(viewLinkName);
							Long componentId = zcview.getPageComponentId();
							isShared = profilePermission.isPermitted(componentId, ProfileConstants.ACCESS_RECORD);
							
							if(!isShared){
								Long formCompId = app.getView(componentId).getBaseForm().getFormId();
								isShared = profilePermission.isPermitted(formCompId, ProfileConstants.ACCESS_RECORD);
							}
							
							if(isShared){
								Long appUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(-102L);//appUser id (non-portal)
								ZCShare zcShare = mmb.getZCShare(app.getApplicationId());
								isShared = zcShare.isReportVisibleToUser(loginUserID,componentId) || zcShare.isReportVisibleToUser(appUserId, componentId);
							}
						}
					}
				}
			}catch(Exception e){
				logger.log(Level.SEVERE,"ZCLIVEMODEACCESSFILTER_checkMySharedComponents Error  L2867",e);
			}
		}
		return isShared;
	}

	/**
	 * Filters the already loaded details rather than querying: true when a My_Shared_Components
	 * row links the component to the public user id.
	 */
	private static boolean checkForPublic(DataObject appDetails, Long publicUserID, Long componentID)throws Exception
	{
		Criteria mySharedCompCri = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), componentID, 0);
		mySharedCompCri = mySharedCompCri.and( new Criteria(new Column("My_Shared_Components", "USER_ID"), publicUserID, 0));
		return appDetails.getRow("My_Shared_Components", mySharedCompCri) != null;
	}

	// Decides whether a view shared with the user (directly, via organisation settings, via groups
	// or via a permission-model app profile) grants the requested form action.
	private static boolean checkViewSharedComp(Integer formAccessType,Long formId,Long viewId,Long loginUserID,Long publicUserID,Long domainUserID)throws Exception{
        // A null viewId selects the form's first view, VIEW_ORDER 1, otherwise the given view.
        // Organisation requests also left-join Component_Settings. With a direct share row,
        // organisation settings bits decide add, edit or bulk edit for types 2, 3 and 4, with the
        // view's ALLOW flags as fallback; any other type, such as 5, returns false.
        Criteria publicUserIDMSCCri  = new Criteria(new Column("My_Shared_Components","USER_ID"),publicUserID,0);
        Criteria loginUserIDMSCCri   = new Criteria(new Column("My_Shared_Components","USER_ID"),loginUserID,0);
        Criteria domainUserIDMSCCri  = new Criteria(new Column("My_Shared_Components","USER_ID"),domainUserID,0);
        Criteria viewSharedCri  = new Criteria(new Column("Sub_View","FORM_ID"),formId,0);
        if(viewId == null){
        	viewSharedCri      = viewSharedCri.and(new Criteria(new Column("Sub_View","VIEW_ORDER"),1,0));
        }else{
        	viewSharedCri      = viewSharedCri.and(new Criteria(new Column("Sub_View","VIEW_ID"),viewId,0));
        }
        boolean isOrg = false;
		// The current request comes from the IAM thread context; without one the check runs as a
		// non-organisation check.
		HttpServletRequest req=IAMUtil.getCurrentRequest();
    	if(req!=null){
    		isOrg  = req.getAttribute("isOrg")==null?false:(Boolean)req.getAttribute("isOrg");
    	}
        SelectQuery viewSharedQuery   = new SelectQueryImpl(new Table("AppCreator_Views"));
        viewSharedQuery.addSelectColumn(new Column(null,"*"));
        viewSharedQuery.addJoin(new Join("AppCreator_Views","Sub_View", new String[] {"VIEW_ID"}, new String[] {"VIEW_ID"}, 2));
        viewSharedQuery.addJoin(new Join("Sub_View","My_Shared_Components", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
        if(isOrg){
        	viewSharedQuery.addJoin(new Join("Sub_View","Component_Settings", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
        }
        viewSharedQuery.setCriteria(viewSharedCri.and(publicUserIDMSCCri.or(loginUserIDMSCCri.or(domainUserIDMSCCri))));
        DataObject viewSharedDO	      = AppCreatorUtil.getCachedPer().get(viewSharedQuery);
        Row shareRow		      =  viewSharedDO.getRow("My_Shared_Components");
        if(shareRow != null){
        	boolean isAllowed = false;
        	if(isOrg){
             Row componentSettingsRow     			= viewSharedDO.getRow("Component_Settings");
                if(componentSettingsRow != null) {
                 String actions = (String)componentSettingsRow.get("SETTINGS");
                 Map<String,Integer> actionMap = ProfileConstants.getActionsMap();
                 if(formAccessType==2){
                     isAllowed = (Integer.parseInt(actions, 16) & actionMap.get("add")) == actionMap.get("add");
                 }else if(formAccessType==3){
                     isAllowed = (Integer.parseInt(actions, 16) & actionMap.get("edit")) == actionMap.get("edit");
                 }else if(formAccessType==4){
                     isAllowed = (Integer.parseInt(actions, 16) & actionMap.get("bulkedit")) == actionMap.get("bulkedit");
                 }
             }
            }
        	if(!isAllowed){
	    		if(formAccessType==2){
		    		Criteria cri	      = new Criteria(new Column("AppCreator_Views","ALLOW_ADD"),true,0);
		    		Row viewRow	      =  viewSharedDO.getRow("AppCreator_Views",cri);
		    		if(viewRow!=null){
		    			isAllowed = true;
		    		}
	    		}else if(formAccessType==3){
		    		Criteria cri	      = new Criteria(new Column("AppCreator_Views","ALLOW_EDIT"),true,0);
		    		Row viewRow	      =  viewSharedDO.getRow("AppCreator_Views",cri);
		    		if(viewRow!=null){
		    			isAllowed = true;
		    		}
	    		}else if(formAccessType==4){
		    		Criteria cri	      = new Criteria(new Column("AppCreator_Views","ALLOW_BULKEDIT"),true,0);
		    		Row viewRow	      =  viewSharedDO.getRow("AppCreator_Views",cri);
		    		if(viewRow!=null){
		    			isAllowed = true;
		    		}
	    		}
        	}
            return isAllowed;
        }
        else
        {
        	// Without a direct share, non-public users try group shares on the same view; a match
        	// in either group table returns true at once, otherwise the permission-model check
        	// below runs.
        	if( loginUserID != publicUserID )
        	{
         viewSharedQuery    = new SelectQueryImpl(new Table("AppCreator_Views"));
         viewSharedQuery.addSelectColumn(new Column(null,"*"));
         viewSharedQuery.addJoin(new Join("AppCreator_Views","Sub_View", new String[] {"VIEW_ID"}, new String[] {"VIEW_ID"}, 2));
         viewSharedQuery.addJoin(new Join("Sub_View","Group_Shared_Components", new String[] {"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
         viewSharedQuery.addJoin(new Join("Group_Shared_Components","Zoho_Groups", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
         viewSharedQuery.addJoin(new Join("Group_Shared_Components","Google_Groups", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"},1));
         viewSharedQuery.setCriteria(viewSharedCri);
         viewSharedDO		= AppCreatorUtil.getCachedPer().get(viewSharedQuery);
         if( viewSharedDO.containsTable("Group_Shared_Components") )
         {
        	 List zohoSharedGroup = new ArrayList();
        	 List googleSharedGroup = new ArrayList();
        	 Iterator iter = viewSharedDO.getRows("Zoho_Groups");
        	 while(iter.hasNext()){
        		 Row myRow = (Row)iter.next();
        		 	zohoSharedGroup.add((String)myRow.get("ZOHO_GROUP_ID"));
        	 }
        	 iter = viewSharedDO.getRows("Google_Groups");
        	 while(iter.hasNext()){
        		 Row myRow = (Row)iter.next();
        		 	googleSharedGroup.add((String)myRow.get("GOOGLE_GROUP_ID"));
        	 } 
        	 if( zohoSharedGroup.size() > 0 )
        	 {
        	     long ZUID = ShareUtil.getZUID();
        	     List userGroupList = ShareUtil.getGroupList(ZUID);
        	     if( userGroupList.size() > 0 )
        	     {
        	    	 for( int listIndex = 0;listIndex < zohoSharedGroup.size();listIndex++ )
        	    	 {
        	    		 if( userGroupList.contains(Long.valueOf((String) zohoSharedGroup.get(listIndex)) ) )
        	    		 {
        	    			 return Boolean.TRUE;
        	    		 }
        	    	 }
        	     }
        	 }
        	 if( googleSharedGroup.size() > 0)
        	 {
        		 List userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
        		 if( userGroupList != null)
        		 {
	        		 for( int listIndex = 0;listIndex < googleSharedGroup.size();listIndex++ )
	    	    	 {
	    	    		 if( userGroupList.contains((String) googleSharedGroup.get(listIndex)) )
	    	    		 {
	    	    			 return Boolean.TRUE;
	    	    		 }
	    	    	 }
        		 }
        	 }
         }
        	}
           
        }
        // Permission-model fallback for apps where isCreator5App is true: the resolved view id
        // must equal the view named by viewLinkName, and the returned value is the profile's
        // EDIT_RECORD permission on that view. Errors are logged and give false.
        try{
        	
        	if(ZohoCreatorUtil.isCreator5App(req.getParameter("appLinkName")))
            {
        		boolean isPermitted = Boolean.FALSE;
        		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        		String appLinkName = req.getParameter("appLinkName");
        		String viewLinkName = req.getParameter("viewLinkName");
        		if(appLinkName != null){
        			ZCApplication app = mmb.getApplication(appLinkName);        				
        			if ( app != null && app.isPermissionModelApp()) {
        				ZCAppResource zcresource = app.getResource();
        				if(zcresource != null && viewLinkName != null ){
        					ZCView zcview = app.getView(viewLinkName);        							
        					Long targetViewId = viewId;
        					// With no viewId, the form's first view is read from Sub_View using
        					// the same criteria as the share query.
        					if(targetViewId == null){
        						SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
        						subViewQuery.addSelectColumn(new Column(null,"*"));
        						subViewQuery.setCriteria(viewSharedCri);
        						DataObject subViewDO = AppCreatorUtil.getCachedPer().get(subViewQuery);
        						Row subViewRow = subViewDO.getRow("Sub_View");
        						if(subViewRow != null){
        							targetViewId = (Long)subViewRow.get("VIEW_ID");
        						}
        					}
        					if(zcview == null || targetViewId == null || !targetViewId.equals(zcview.getViewId())){
        						return Boolean.FALSE;
        					}
        					final Long profileId = zcresource.getProfileId(loginUserID);
        					
        					isPermitted = zcresource.isProfileAdministrator(profileId) || zcresource.isProfileDeveloper(profileId);
        					isPermitted = !isPermitted ? ShareUtil.getZUID() == -104L : isPermitted;
        					logger.log(Level.INFO,"ISMAINUSER L3073 "+isPermitted);
        					isPermitted = zcresource.getProfilePermissions(profileId).isPermitted(zcview.getViewId(), ProfileConstants.EDIT_RECORD);
        					
        				}
        			}
        		}
        		return isPermitted;
            }
        	
        }catch(Exception e){
        	logger.log(Level.SEVERE,"ZCLIVEMODEACCESSFILTER checkViewSharedComp Error L3083",e);
        }
        return Boolean.FALSE;
	}

	/**
	 * Last fallback for forms, views and reports, reading accessCompType from the request
	 * attribute. Form edits can pass through a view private link or a lookup chain; otherwise it
	 * looks for pages of the application shared with the public, login or domain user or their
	 * groups. On /showXml.do it sets ZCAPIPERMISSIONERROR and returns true; elsewhere it forwards
	 * or redirects and returns false.
	 */
	private static boolean checkMySharedPages(HttpServletRequest request,HttpServletResponse response,DataObject appDetails,Long appID,String appLinkName,String sharedBy,Long loginUserID,Long publicUserID, Long domainUserID) throws Exception{
		int accessCompType=(Integer)request.getAttribute("accessCompType");
		if(accessCompType==2) {
			int formAccessType=getFormAccessType(request);
			if(formAccessType==2 || formAccessType==3 || formAccessType==4){
				String viewLinkName=request.getParameter("viewLinkName");
				String viewPrivateLink = request.getParameter("viewPrivateLink");

				// A view private link matching a view of this application grants the form action
				// that view allows: its component settings bitmask when present, otherwise the
				// view's own add, edit and bulk-edit flags. ignoreBusinessCheck and
				// viewPrivateLink are published for doFilter.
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
				// A lookup child form opened with its own private link is allowed when that link
				// equals the child form's stored link.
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
					// Lookup chains are walked from zc_lookupCount down to 1; each level must name
					// a lookup field, a Form_Select_Properties row, on the child form, and level 1
					// must also be shared directly or through a view. Once a level sets isAllowed,
					// later levels do not clear it. Example: zc_lookupCount=2 checks level 2, then
					// level 1. A missing count throws to the caller.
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
					// Add, edit and bulk edit also pass when the view named by viewLinkName on
					// this form is shared with the user and allows that action.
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
		// Page sharing: every page id of the app is matched with an IN criterion against shares
		// for the public user, and for the login and domain users when loginUserID is known.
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
			// Group shares are joined only when ShareUtil.getZUID() is not -1; the owner's domain
			// details pick the group source, domain type 1 matching GOOGLE_GROUP_ID against
			// GAppsIntegrationUtil groups and any other type matching ZOHO_GROUP_ID against
			// ShareUtil groups.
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
		// A share was found: zc_LoadIn=html or a perma or embedded request asks for login through
		// access.jsp; otherwise /showXml.do gets the permission flag and true, and other URLs are
		// redirected to /sharedByDisp/app/. The perma and embedded flags are attributes doFilter
		// sets before the call, and they must be present because they are unboxed.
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
						// sharedBy must be a numeric ZUID here to build the owner's display name.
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
			// No share at all: /showXml.do gets the permission flag and true, every other URL is
			// forwarded to access.jsp.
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
	
	/**
	 * Returns formAccessType, else recType, else 3 when recLinkID is present, else 0. Example:
	 * recType=2 gives 2; only recLinkID gives 3. Non-numeric values throw NumberFormatException.
	 */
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

	/**
	 * Grants access through a linked view: the requested view must be the LINKED_TO target of a
	 * component on the linked view, and the linked view must be shared with the user or opened
	 * with its private link. For form edits, types 2 to 4, viewID is published from viewLinkName
	 * first; views arrive with viewID and the linked view attributes already set. Both views
	 * resolve within appLinkName.
	 */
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
			// A missing LINKED_VIEW_ID attribute means the linked view's details are queried here;
			// otherwise the details published by doFilter are reused.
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
			
			// The link row must tie a component of the linked view to the requested view id;
			// without it the result stays false.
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
	
	/**
	 * Shows the blocked-component page with a message localised for super admins or other users,
	 * naming the login user. Failures are only logged, and callers return right after, so the
	 * chain is skipped either way.
	 */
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
