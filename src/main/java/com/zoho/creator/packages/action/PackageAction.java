package com.zoho.creator.packages.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Client_Details;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts calls withServletRequest and withServletResponse before an action method runs, and almost
 * every method below dereferences request and response. An instance whose request and response
 * were never injected cannot serve any action. Methods that return a String pick a result mapping
 * ("success", "success2" or "error"). Methods that return void, or return null, answer by writing
 * directly to the response.
 */
public class PackageAction extends ApplicationEditBean implements ServletRequestAware, ServletResponseAware
{
	private static final long serialVersionUID = 1L;
	/**
	 * One logger shared by every instance. Catch blocks log at SEVERE, and most of them also write
	 * "error" or an error JSON to the client.
	 */
	protected static Logger logger = Logger.getLogger(PackageAction.class.getName());

	/**
	 * The servlet request injected for the current call. Parameters (packageId, appLinkName,
	 * JSONString and others) and the attributes loginUser, sharedBy and their display forms are
	 * all read from it.
	 */
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	/**
	 * Bound by Struts through setAppLinkName. getAppLinkName falls back to the request parameter
	 * when this is empty. sandboxCreateVersion reads the field directly, so only a bound value
	 * counts there.
	 */
	private String appLinkName;
	protected String location;

	/**
	 * Result names kept as constants. The action methods below return the same text as string
	 * literals, plus "success2" for developer accounts.
	 */
	protected static final String REDIRECT = "redirect";
	protected static final String FORWARD = "forward";
	protected static final String SUCCESS = "success";
	protected static final String ERROR = "error";

	public HttpServletRequest getServletRequest()
	{
		return request;
	}

	public void withServletRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	public HttpServletResponse getServletResponse()
	{
		return response;
	}

	public void withServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}

	public String getLocation()
	{
		return this.location;
	}

	/**
	 * Reads the first value of a parameter from the Struts ActionContext parameter map rather than
	 * from the servlet request field.
	 */
	protected String getParam(String name)
	{
		ActionContext ctx = ActionContext.getContext();
		return ctx.getParameters().get(name).getValue();
	}

	/**
	 * Cached value stack and the single map pushed onto it. Both stay null until addToValueStack
	 * is first called on this instance.
	 */
	private ValueStack stack = null;
	private HashMap<String, Object> context = null;

	/**
	 * On the first call this caches the current value stack and pushes one new HashMap onto it.
	 * Every later call only puts into that same map, so all keys sit together at the top of the
	 * stack and the result page can read them by name. The map is pushed before it is filled, so
	 * values added after the push are still visible. Putting the same key again overwrites the
	 * earlier value.
	 */
	protected void addToValueStack(String key, Object value)
	{
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if (context == null) {
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}

  /**
   * Comes from a request attribute, not a parameter. Returns null when the attribute is not set.
   */
  public String getLoginUser()
  {
    return (String)this.request.getAttribute("loginUser");
  }

  /**
   * Parses the loginUser attribute as a Long. A missing or non-numeric attribute throws
   * NumberFormatException, which the action methods' catch blocks turn into an error reply.
   */
  public Long getLoginUserZuid() {
    return new Long(getLoginUser());
  }

  public String getLoginUserDisp() {
    return (String)this.request.getAttribute("loginUserDisp");
  }

  public String getLoginUserEmail()
  {
    return (String)this.request.getAttribute("loginUserEmail");
  }

  public String getSharedBy()
  {
    return (String)this.request.getAttribute("sharedBy");
  }

  /**
   * Same conversion for the sharedBy attribute. It is used as the developer space id when
   * scheduling and when reading users, so a missing attribute makes the caller fail.
   */
  public Long getSharedByZUID() {
    return new Long(getSharedBy());
  }

  public String getSharedByDisp()
  {
    return (String)this.request.getAttribute("sharedByDisp");
  }

  /**
   * Prefers the bound property. When that is null or "" it returns the appLinkName request
   * parameter, which may itself be null.
   */
  public String getAppLinkName()
  {
    return org.apache.commons.lang.StringUtils.isEmpty(this.appLinkName) ? this.request.getParameter("appLinkName") : this.appLinkName;
  }

  public void setAppLinkName(String appLinkName) {
    this.appLinkName = appLinkName;
  }

  private String[] charColors = { "#AAB5DA", "#9FD4E2", "#D0BCD8", "#BABD9A", "#F1C7AC" };

	/**
	 * Lists the versions of a sandbox app's package with a status relative to the version
	 * installed in its production app. The package is the first one mapped to the app in the
	 * account. The installed version comes from the first installed package of the production
	 * client app. Version "0.0" is never listed. The result is pushed as PACKAGEVERSIONS together
	 * with PACKAGEID, ZCAPP and ISVERSIONCREATING.
	 */
	public String showSandboxVersions()
	{
		try {
			com.zoho.creator.metaobject.MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcapp = mmb.getApplication(getAppLinkName());
			// Application property 606 is compared only against the literal "Inprogress". Any
			// other value, or null, lets the listing proceed.
			String packagePublishStatus = ApplicationProperties.getAppProperty(null, zcapp.getApplicationId(), Integer.valueOf(606));

			if ((packagePublishStatus != null) && (packagePublishStatus.equals("Inprogress"))) {
				addToValueStack("ISVERSIONCREATING", Boolean.valueOf(true));
				return "success";
			}

			com.zoho.creator.metaobject.ZCAccount zcaccount = mmb.getAccount();
			// Takes index 0 of the packages mapped to this app id. An app with no mapping throws
			// here, and the catch returns "error".
			com.zoho.creator.metaobject.ZCPackage zcpackage = mmb.getPackage(((Packages)((List)zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId());

			List<Map<String, Object>> versionList = new ArrayList<Map<String, Object>>();

			java.util.Iterator<com.zoho.creator.entitymodel.appcreator.Package_Versions> versions = zcpackage.getPackageVersions();
			Long productionAppId = com.zoho.creator.edit.util.SandboxUtil.getProductionAppId(zcapp.getApplicationId());

			ZCClientApplication zcclientapp = mmb.getClientApplication(productionAppId);

			// Stays 0.0 when the production app has nothing installed. In that case every listed
			// version is greater and gets status 3.
			float installedVersionId = 0.0F;

			if (zcclientapp.getInstalledPackages().hasNext()) {
				installedVersionId = Float.parseFloat(zcpackage.getPackageVersionEntity(((Installed_Packages)zcclientapp.getInstalledPackages().next()).getPackageVersionId()).getVersion());
			}

			while (versions.hasNext()) {
				com.zoho.creator.entitymodel.appcreator.Package_Versions version = (com.zoho.creator.entitymodel.appcreator.Package_Versions)versions.next();

				// Version "0.0" is left out of the list but still takes part in nothing else here.
				if (version.getVersion().equals("0.0")) {
					continue;
				}
				Map versionMap = new HashMap();
				versionMap.put("packageVersionId", version.getPackageVersionId());
				versionMap.put("name", version.getName());
				versionMap.put("description", version.getDescription());
				versionMap.put("version", version.getVersion());

				// Both strings are parsed as floats: 1 means the installed version, 2 an older
				// one, 3 a newer one. With "1.2" installed, "1.1" gets 2, "1.2" gets 1 and "1.3"
				// gets 3. Because of the float parse, "1.10" and "1.1" compare equal.
				if (Float.parseFloat(version.getVersion()) == installedVersionId)
					versionMap.put("status", Integer.valueOf(1));
				else if (Float.parseFloat(version.getVersion()) < installedVersionId)
					versionMap.put("status", Integer.valueOf(2));
				else {
					versionMap.put("status", Integer.valueOf(3));
				}

				versionList.add(versionMap);
			}

			addToValueStack("PACKAGEVERSIONS", versionList);
			addToValueStack("PACKAGEID", request.getParameter("packageId"));
			addToValueStack("ZCAPP", zcapp);
			addToValueStack("ISVERSIONCREATING", Boolean.valueOf(false));
		} catch (Exception e) {
			String appLinkName = getAppLinkName();
			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			String developerSharedBy = baseContext.getSharedBy();
			logger.log(Level.SEVERE, "ERROR IN SELECT VERSION FOR SANDBOX-- showSandboxVersions(packageAction)" + developerSharedBy + " for application -- " + appLinkName + " ENDED At -- " + System.currentTimeMillis());
			logger.log(Level.SEVERE, e.getMessage(), e);
			return "error";
		}
		// The request is handed to the parent ApplicationEditBean only on the success path. This
		// happens after the value stack is filled and before the inherited getSuccess picks the
		// result.
		super.setServletRequest(request);

		return getSuccess();
	}

	/**
	 * Writes the raw value of application property 606 as the whole response body, so a poller can
	 * check on a sandbox publish.
	 */
	public void getPackagePublishStatus()
	{
		PrintWriter out = null;
		try {
			out = response.getWriter();

			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			String packagePublishStatus = ApplicationProperties.getAppProperty(null, zcapp.getApplicationId(), Integer.valueOf(606));
			// PrintWriter.print of a null String writes the text "null", so a client sees "null"
			// when the property was never set.
			out.print(packagePublishStatus);
		}
		catch (Exception e)
		{
			out.print("error");
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Starts a sandbox publish for the app named by the bound appLinkName field. It answers
	 * "version_creation_in_progress" while property 606 is "Inprogress". Otherwise it schedules
	 * the publish through PackageUtil under the shared-by id and answers "scheduled".
	 */
	public void sandboxCreateVersion()
	{
		PrintWriter out = null;
		try {
			boolean isSchedule = true;
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

			// This is the same property that showSandboxVersions and getPackagePublishStatus read.
			// A second publish cannot be scheduled while the first is marked in progress.
			String packagePublishStatus = ApplicationProperties.getAppProperty(null, zcapp.getApplicationId(), Integer.valueOf(606));

			if ((packagePublishStatus != null) && (packagePublishStatus.equals("Inprogress"))) {
				out.print("version_creation_in_progress");
				return;
			}

			if (isSchedule) {
				// The actual version creation runs later in the scheduled job. This call only
				// records the request, the app and the developer space id.
				com.zoho.creator.packages.util.PackageUtil.createSandboxPublishSchedule(request, appLinkName, getSharedByZUID().toString());
				out.print("scheduled");
			} else {
				ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
				zcBean.createSandboxVersion(request, appLinkName, getSharedByZUID());

				Long productionAppId = com.zoho.creator.edit.util.SandboxUtil.getProductionAppId(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());

				ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppId);

				ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(getSharedBy()));
				Properties prop = new Properties();

				prop.setProperty("\\#APPLICATIONNAME", productionApp.getApplicationName());
				prop.setProperty("\\#PRODUCTIONAPPURL", new StringBuilder().append(DataModelConstants.CREATORURL).append("/appbuilder/").append(zcuser.getScreenName()).append("/").append(productionApp.getApplicationLinkName()).append("/edit").toString());

				com.zoho.creator.developer.util.DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, com.zoho.creator.metaobject.zcaccount.ZCAccountUsers.getInstance().getSuperAdminEmail(), null, new StringBuilder().append(productionApp.getApplicationName()).append(" : Update published from sandbox ").toString(), zcuser.getScreenName(), "zcsandbox_update", prop);

				out.print("success");
			}
		} catch (Exception e) {
			String appLinkName = getAppLinkName();
			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			String developerSharedBy = baseContext.getSharedBy();
			logger.log(Level.SEVERE, "ERROR IN SANDBOX PUBLISH FOR --  sandboxCreateVersion(packageAction)" + developerSharedBy + " for application -- " + appLinkName + " ENDED At -- " + System.currentTimeMillis());
			logger.log(Level.SEVERE, e.getMessage(), e);
			// This one exception message is passed through to the client verbatim so it can show a
			// specific message. Every other failure is reported only as "error".
			if ("Version_Number_Less_Than_Previous".equals(e.getMessage()))
				out.print("Version_Number_Less_Than_Previous");
			else
				out.print("error");
		}
	}

	/**
	 * Shows what changed in one version of the sandbox app's package. It loads the version named
	 * by the versionId parameter for its name, then runs PatchProcessor.showVersionComponents and
	 * exposes the added, modified and deleted patches grouped by category. A missing or
	 * non-numeric versionId throws before anything is pushed, and the method returns "error".
	 */
	public String showSandboxVersionSummary()
	{
		try
		{
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();

			// The package is again the first one mapped to the app in the account, as in
			// showSandboxVersions.
			Long packageId = ((Packages)((List)zcaccount.getAppPackagesMap().get(zcapp.getApplicationId())).get(0)).getPackageId();

			Long versionId = Long.valueOf(Long.parseLong(request.getParameter("versionId")));
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

			com.zoho.creator.entitymodel.appcreator.Package_Versions packageVersion = zcpackage.getPackageVersionEntity(versionId);

			addToValueStack("VERSIONNAME", packageVersion.getName());

			// The context must carry the package id, version id, base context and developer space
			// id before showVersionComponents runs. The processor works from this context and
			// fills the patch lists that are read right after it.
			com.zoho.creator.packages.command.PatchContext patchContext = new com.zoho.creator.packages.command.PatchContext(PackageConstants.Action.SHOWVERSIONCOMPONENTS);
			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
			patchContext.setPackageId(packageId);
			patchContext.setVersionId(versionId);
			patchContext.setDeveloperSpaceId(getSharedByZUID());
			com.zoho.creator.packages.command.PatchProcessor processor = new com.zoho.creator.packages.command.PatchProcessor(patchContext);
			processor.showVersionComponents();
			// The three groupings all come from the same context, so they describe the version
			// that was just processed.
			addToValueStack("ADDEDPATCHES", patchContext.getAddedPatchesSortedByCategory());
			addToValueStack("MODIFIEDPATCHES", patchContext.getModifiedPatchesSortedByCategory());
			addToValueStack("DELETEDPATCHES", patchContext.getDeletedPatchesSortedByCategory());

			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e); 
		}
		return "error";
	}

	/**
	 * Lists the account's packages whose createdFrom value equals 2 and whose status is not
	 * "Disabled" (case-insensitive). HASPACKAGES is false when nothing passes the filter.
	 */
	public String showPackages()
	{
		try
		{
      ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
      Map<Long, Packages> packages = zcaccount.getPackages();
      List pkgList = new ArrayList();
      for (Packages pkg : packages.values()) {
        // getCreatedFrom and getStatus are dereferenced directly, so a package with either value
        // null makes the whole listing return "error".
        if ((pkg.getCreatedFrom().equals(Integer.valueOf(2))) && (!pkg.getStatus().equalsIgnoreCase("Disabled"))) {
          pkgList.add(pkg);
        }
      }
      addToValueStack("PACKAGES", pkgList);
      addToValueStack("HASPACKAGES", Boolean.valueOf(!pkgList.isEmpty()));
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e); return "error";
    }
		return "success";
	}

	/**
	 * Prepares the "select components for a new version" page. It stops early with a plain-text
	 * code in several cases: "NoCustomPlan" when a service has at most one plan; "reviewBlocked"
	 * when the stage app's property 1607 equals "102"; "PackageVersionCreating" for developer
	 * accounts while property 607 is "true"; and "BookingsPublishRestrict" when showComponents
	 * throws ServiceCreatorException. Otherwise it fills the value stack and returns "success2"
	 * for developer accounts or "success" for others. After writing text it returns null.
	 */
	public String selectVersionComponents()
	{
		ZCUsers zcuser = null;
		PrintWriter out = null;
		boolean isService = false;
		try { out = response.getWriter();

			Long packageId = null;
			ZCApplication zcapplication = null;
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();

			// Looks for the package id in this order: the packageId parameter, then the packageId
			// request attribute, then the first package mapped to the app named by appLinkName.
			if (request.getParameter("packageId") != null) {
				packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
			} else {
				if (request.getAttribute("packageId") != null) {
					packageId = Long.valueOf(Long.parseLong(request.getAttribute("packageId").toString()));
				} else {
					String appLinkName = getAppLinkName();
					zcapplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
					// Index 0 of the app's package list is used. An app without a mapped package
					// throws and ends in the catch, which writes "error".
					packageId = ((Packages)((List)zcaccount.getAppPackagesMap().get(zcapplication.getApplicationId())).get(0)).getPackageId();
				}
			}

			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			// The application is reloaded from the package's own application id, so every path
			// works on the package's app even if the app link name pointed elsewhere.
			zcapplication = MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
			// Decides between the service branch and the client-package branch below, and also
			// chooses which value-stack keys are filled.
			isService = zcapplication.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM);

			if (isService) {
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(zcapplication.getApplicationId());
				ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
				java.util.List<Service_Plan> servicePlanList = org.apache.commons.collections.IteratorUtils.toList(zcservicePlan.getServicePlans());

				// Zero or one plan stops the page with NoCustomPlan. Two or more plans let it
				// continue.
				if (servicePlanList.size() <= 1) {
					out.print("NoCustomPlan");
					return null;
				}

				Long stageAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE, zcapplication.getApplicationId());

				String reviewStatus = ApplicationProperties.getAppProperty(null, stageAppId, Integer.valueOf(1607));

				// The property is compared with String.valueOf(102), so it must be stored as the
				// exact text "102".
				if ((reviewStatus != null) && (reviewStatus.equals(String.valueOf(102)))) {
					out.print("reviewBlocked");
					return null;
				}
			}

			addToValueStack("ISSERVICE", Boolean.valueOf(isService));
			String isPackageVersionCreating = ApplicationProperties.getAppProperty(null, zcapplication.getApplicationId(), Integer.valueOf(607));

			// Only accounts that are developer or service-developer accounts are blocked while
			// property 607 is "true". Other users continue to the page.
			if ((isPackageVersionCreating != null) && (isPackageVersionCreating.equals(Boolean.TRUE.toString())))
			{
				zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(getSharedBy()));

				if ((zcuser.isCreatorDeveloperAccount()) || (zcuser.isServiceCreatorDeveloperAccount())){
					out.print("PackageVersionCreating");
					return null;
				}
			}

			com.zoho.creator.packages.command.PatchContext patchContext = new com.zoho.creator.packages.command.PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
			patchContext.setZCApplication(zcapplication);
			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
			patchContext.setPackageId(packageId);
			patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);

			com.zoho.creator.packages.command.PatchProcessor processor = new com.zoho.creator.packages.command.PatchProcessor(patchContext);
			// Only ServiceCreatorException is mapped to BookingsPublishRestrict. Any other
			// exception reaches the outer catch and produces "error".
			try {
				processor.showComponents();
			}
			catch (ServiceCreatorException sce) {
				out.print("BookingsPublishRestrict");
				return null;
			}

			// The default is "1.0" when the package has no versions. With production-environment
			// config patches and no app DS patches, the production-env prediction from the latest
			// version is used. Otherwise, when versions exist, predictNextVersion is used.
			// ISPUBLISHED later is simply nextVersion != "1.0".
			String nextVersion = "1.0";

			// Both flags are filled on the context by showComponents. Reading them before that
			// call would see whatever defaults the context starts with.
			if ((patchContext.hasProductionEnvConfigPatches) && (!patchContext.hasAppDSPatches))
				nextVersion = com.zoho.creator.packages.util.PackageVersionsUtil.predictNextProductionEnvVersion(zcpackage.getLatestVersion());
			else if (zcpackage.getPackageVersions().hasNext()) {
				nextVersion = com.zoho.creator.packages.util.PackageUtil.predictNextVersion(zcpackage.getLatestVersion());
			}
			boolean isPublishedToMarketplace = false;

			// In the client-package branch, when versions exist, nextVersion is set again from
			// predictNextVersion. This replaces any production-env prediction chosen just above.
			if (!isService) {
				boolean isPaidVersion = false;
				// These defaults (premium 5.0, not recurring) are what the page receives unless
				// the latest version is paid. In that case they come from its Service_Plan row.
				double premium = 5.0D;
				boolean isRecurring = false;

				if (zcpackage.getPackageVersions().hasNext())
				{
					nextVersion = com.zoho.creator.packages.util.PackageUtil.predictNextVersion(zcpackage.getLatestVersion());

					// Any package status other than the exact text "Not Submitted" counts as
					// published to the marketplace.
					if (!zcpackage.getPackageStatus().equals("Not Submitted")) {
						isPublishedToMarketplace = true;
					}

					isPaidVersion = zcpackage.isPaidVersion(zcpackage.getPackageVersionEntity(zcpackage.getLatestVersion()).getPackageVersionId().longValue());

					if (isPaidVersion)
					{
						logger.log(Level.SEVERE, "[ZCP] Clean up :: Method is in use!!");
						Long servicePlanId = zcpackage.getServicePlanId(zcpackage.getPackageVersionEntity(zcpackage.getLatestVersion()).getPackageVersionId().longValue());

						// Loads the Service_Plan row for the latest version's plan id. Only the
						// first row is read, and PREMIUM and IS_RECURRING are cast to Double and
						// Boolean, so a null column would throw here.
						SelectQuery query = new SelectQueryImpl(new Table("Service_Plan"));
						query.addSelectColumn(new com.adventnet.ds.query.Column((String)null, "*"));
						Criteria criteria = new Criteria(new com.adventnet.ds.query.Column("Service_Plan", "SERVICE_PLAN_ID"), servicePlanId, 0);

						query.setCriteria(criteria);
						DataObject dobj = AppCreatorUtil.getPersistence().get(query);

						Row row = dobj.getRow("Service_Plan");

						premium = ((Double)row.get("PREMIUM")).doubleValue();

						isRecurring = ((Boolean)row.get("IS_RECURRING")).booleanValue();
					}

				}

				addToValueStack("ISPAIDVERSION", Boolean.valueOf(isPaidVersion));
				addToValueStack("PREMIUM", Double.valueOf(premium));
				addToValueStack("ISRECURRING", Boolean.valueOf(isRecurring));

				List activeClients = new ArrayList();
				java.util.Iterator clients = zcaccount.getClientEntities();

				// Builds one map per active client that has a space id. A failure for one client
				// is logged and skipped, so a broken client does not stop the page from rendering.
				while (clients.hasNext())
					try {
						Client_Details client = (Client_Details)clients.next();

						Long clientSpaceId = client.getClientSpaceId();

						// Clients without a space id, or with any status other than the exact
						// "Active", are left out.
						if ((clientSpaceId != null) && ("Active".equals(client.getStatus()))) {
							ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(clientSpaceId));

							Map map = zcBean.getClientDetails();
							map.put("clientId", String.valueOf(client.getClientId()));

							boolean isPackagePublished = zcpackage.isPackagePublished(clientSpaceId);
							map.put("isPackagePublished", isPackagePublished ? "true" : "false");
							// isPackagePublished is stored as the text "true" or "false".
							// clientApplicationId is "" when the package is not published to that
							// client, so the page always gets strings.
							map.put("clientApplicationId", !isPackagePublished ? "" : zcpackage.getClientApplicationId(clientSpaceId).toString());

							activeClients.add(map);
						}
					}
					catch (Exception e) {
						logger.log(Level.SEVERE, "error while fetching client details during publish", e);
					}

				// Both values come from the first active client only. With no active clients they
				// fall back to false and "".
				addToValueStack("DISABLEAPPNAME", activeClients.isEmpty() ? Boolean.valueOf(false) : Boolean.valueOf(((Map)activeClients.get(0)).get("isPackagePublished").equals("true")));
				addToValueStack("CLIENTAPPLICATIONID", activeClients.isEmpty() ? "" : ((Map)activeClients.get(0)).get("clientApplicationId"));
				addToValueStack("ACTIVECLIENTS", activeClients);
				addToValueStack("HASCLIENTS", Boolean.valueOf(!activeClients.isEmpty()));
			}
			else {
				// Service branch: the only environment offered is the stage app that
				// ServiceCreatorUtils derives from the package's IDE app.
				ZCApplication ideApp = MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId()) ;
				Long stageAppId = ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.STAGE , ideApp.getApplicationId());
				List<Map<String,Object>> environments = new ArrayList<Map<String,Object>>();
				Map<String, Object> environmentMap = new HashMap<String, Object>();
				ZCApplication stageApp =  MetaManagerBeanImpl.getInstance().getApplication(stageAppId);
				environmentMap.put("name", stageApp.getApplicationName());
				environmentMap.put("appId", stageAppId);
				environments.add(environmentMap);
				addToValueStack("ENVIRONMENTS", environments);
				String appName = ideApp.getApplicationName();
				// Strips from the last " IDE" onward. "Orders IDE" becomes "Orders", and "My IDE
				// App IDE" becomes "My IDE App". A name without " IDE" is kept as it is.
				if(appName.contains(" IDE"))
				{
					appName=appName.substring(0,appName.lastIndexOf(" IDE"));
				}
				addToValueStack("APPLICATIONNAME" , appName);
				ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(stageApp.getApplicationId());

				String subdomain = zcservice.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
				addToValueStack("STAGEURL", request.getScheme()+"://" + subdomain + (zcservice.isZohoService().booleanValue() ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") : BusinessUtil.getRebrandValForKey("platformliveurl")));
			}

			// On a platform server the unpicked list is always empty. Elsewhere PackageUtil
			// computes it for this package, with the flag set to false.
			List unpickedPatchesList = DataModelConstants.IS_PLATFORM_SERVER ? new ArrayList() : com.zoho.creator.packages.util.PackageUtil.getUnpickedComponents(request, packageId, false);

			zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(getSharedBy()));

			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", getSharedBy());

			// Feature 226 is checked on the bean bound to the shared-by space, and the result is
			// passed to the page as isPartner.
			boolean isPartner = zcBean.getIsFeatureEnabled(226);

			addToValueStack("NEXT_VERSION", nextVersion);
			// True only when the context has both kinds of patches at once. The single-kind case
			// is what chose the production-env prediction above.
			addToValueStack("HAS_ENV_CONFIG_AND_DS_PATCHES", Boolean.valueOf((patchContext.hasProductionEnvConfigPatches) && (patchContext.hasAppDSPatches)));

			addToValueStack("PATCHES", patchContext.getPatchesSortedByStatus());
			addToValueStack("PACKAGEID", packageId);
			addToValueStack("PACKAGENAME", zcpackage.getPackageEntity().getName());
			addToValueStack("unpickedPatchesList", unpickedPatchesList);
			addToValueStack("triggeredFrom", request.getParameter("triggeredFrom"));
			addToValueStack("ISPUBLISHEDTOMP", Boolean.valueOf(isPublishedToMarketplace));
			// Derived from the predicted version. Any package that already has versions ends up
			// with something other than "1.0" and counts as published.
			addToValueStack("ISPUBLISHED", Boolean.valueOf(!nextVersion.equals("1.0")));
			addToValueStack("isPartner", Boolean.valueOf(isPartner));

			// Developer and service-developer accounts get the separate "success2" result mapping.
			// Everyone else gets "success".
			if ((zcuser.isCreatorDeveloperAccount()) || (zcuser.isServiceCreatorDeveloperAccount()))
				return "success2";
			return "success";
		}
		catch (Exception e) {
			String packageId = request.getParameter("packageId");

			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			String developerSharedBy = baseContext.getSharedBy();

			logger.log(Level.SEVERE, "ERROR IN SELECT VERSION COMPONENT FOR DEVELOPER--\t" + developerSharedBy + " packageId -- " + packageId + " ENDED At -- " + System.currentTimeMillis());

			logger.log(Level.SEVERE, e.getMessage(), e);
			// After writing "error" the method falls through to return null, so no result mapping
			// is rendered.
			out.print("error");
		}
		return null;
	}

	/**
	 * Only echoes the packageId parameter to the page. The form itself is posted to createVersion.
	 */
	public String showCreateVersion()
	{
		try { addToValueStack("PACKAGEID", request.getParameter("packageId")); return "success"; } catch (Exception e) {
		}
		return "error";
	}

	/**
	 * Offers the account's production apps as candidates for a new package, and passes
	 * triggeredFrom through unchanged.
	 */
	public String showCreatePackage()
	{
		try {
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();

			addToValueStack("APPS", zcaccount.getProductionApps());
			addToValueStack("triggeredFrom", request.getParameter("triggeredFrom"));
			return "success";
		} catch (Exception e) {
		}
		return "error";
	}

	/**
	 * Pushes the version iterator itself, not a list, so the page can walk it only once.
	 */
	public String showPackageVersions()
	{
		try {
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(Long.valueOf(Long.parseLong(request.getParameter("packageId"))));

			// A missing packageId parameter throws in the parse above, and the method returns
			// "error" without logging.
			addToValueStack("PACKAGEVERSIONS", zcpackage.getPackageVersions());
			addToValueStack("SHOWVERSIONS", Boolean.valueOf(true));
			addToValueStack("PACKAGEID", request.getParameter("packageId"));

			return "success";
		} catch (Exception e) {
		}
		return "error";
	}

	/**
	 * Finds every client that has a Patch row for any version of the package. It collects all the
	 * version ids, selects Patch rows whose PACKAGE_VERSION_ID is in that list, and maps each
	 * distinct CLIENT_ID to the client details from that client's ZohoCreatorBean. Any failure
	 * returns "error" with no log.
	 */
	public String showPackageClients() {
		try {
			com.zoho.creator.metaobject.MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCPackage zcpackage = mmb.getPackage(Long.valueOf(Long.parseLong(request.getParameter("packageId"))));
			java.util.Iterator<Package_Versions> pkgversions = zcpackage.getPackageVersions();
			List packageVersionIds = new ArrayList();
			HashMap clientsMap = new HashMap();
			while (pkgversions.hasNext()) {
				Package_Versions pkgversion = (Package_Versions)pkgversions.next();
				packageVersionIds.add(pkgversion.getPackageVersionId());
			}

			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Patch"));
			selectQuery.addSelectColumn(new com.adventnet.ds.query.Column("Patch", "PATCH_ID"));
			selectQuery.addSelectColumn(new com.adventnet.ds.query.Column("Patch", "CLIENT_ID"));

			// The criteria matches the column against the whole collected id list in one query.
			// This is why the versions are gathered into a list first.
			Criteria criteria = com.zoho.commons.db.rdbms.criteria.ZCCriteria.get(new com.adventnet.ds.query.Column("Patch", "PACKAGE_VERSION_ID"), packageVersionIds, 8);

			selectQuery.setCriteria(criteria);
			DataObject dataObject = DataAccess.get(selectQuery);
			java.util.Iterator rows = dataObject.getRows("Patch");
			while (rows.hasNext()) {
				Row eachRow = (Row)rows.next();
				Long clientSpaceId = (Long)eachRow.get("CLIENT_ID");
				// A client that has patches for several versions is looked up only once. Later
				// rows for the same CLIENT_ID are skipped.
				if (clientsMap.get(clientSpaceId) == null) {
					ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(clientSpaceId));
					Map map = zcBean.getClientDetails();
					clientsMap.put(clientSpaceId, map);
				}
			}
			addToValueStack("clientsMap", clientsMap);
			addToValueStack("SHOWPACKAGECLIENTS", Boolean.valueOf(true));

			return "success";
		} catch (Exception e) {
		}
		return "error";
	}

	/**
	 * Shows a package's components grouped by category, along with the app name and the names and
	 * dates of the package's creator and last modifier. It runs showComponents on a DEVELOPER-type
	 * context bound to the package's own application.
	 */
	public String showPackageDetails()
	{
		try
		{
			Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			Packages pkg = zcpackage.getPackageEntity();
			ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(pkg.getApplicationId());
			com.zoho.creator.packages.command.PatchContext patchContext = new com.zoho.creator.packages.command.PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
			patchContext.setZCApplication(zcapplication);
			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
			patchContext.setPackageId(packageId);
			patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
			com.zoho.creator.packages.command.PatchProcessor processor = new com.zoho.creator.packages.command.PatchProcessor(patchContext);
			// showComponents fills the context. getPatchesSortedByCategory below reads what it
			// produced, so the order of these two calls matters.
			processor.showComponents();
			addToValueStack("PATCHES", patchContext.getPatchesSortedByCategory());
			addToValueStack("APPLICATIONNAME", zcapplication.getApplicationName());
			addToValueStack("CREATEDBY", ZCAccountUsers.getInstance().getUserName(pkg.getCreatedBy()));
			addToValueStack("CREATEDDATE", pkg.getCreationDate());
			addToValueStack("MODIFIEDBY", ZCAccountUsers.getInstance().getUserName(pkg.getModifiedBy()));
			addToValueStack("MODIFIEDDATE", pkg.getModifiedDate());
			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e); 
		}
		return "error";
	}

	public String showAddComponentsToPackage() {
		try { addToValueStack("PACKAGEID", request.getParameter("packageId")); return "success";
		} catch (Exception e) {
		}
		return "error";
	}

	/**
	 * Returns JSON listing one category's app components that are not already in the package. With
	 * a packageId, showComponents is run and its meta JSON becomes the exclusion set. With only
	 * appLinkName the exclusion set is empty, so every component is offered. Keys use the same
	 * "typeInt#id" form as patch JSON, so the client can post the entries back unchanged. Category
	 * values not handled by the switch produce an empty patchComponents object.
	 */
	public void showAppComponents()
	{
		PrintWriter out = null;
		try {
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			ZCApplication zcapp = null;
			org.json.JSONObject oldPatchJson = null;
			// Choosing the package path rather than the app path also decides which application is
			// listed: the package's own app, not the one named in the request.
			if (request.getParameter("packageId") != null) {
				Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				zcapp = MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
				com.zoho.creator.packages.command.PatchContext patchContext = new com.zoho.creator.packages.command.PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
				patchContext.setZCApplication(zcapp);
				BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
				patchContext.setBaseContext(baseContext);
				patchContext.setRequest(request);
				patchContext.setPackageId(packageId);
				patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
				com.zoho.creator.packages.command.PatchProcessor processor = new com.zoho.creator.packages.command.PatchProcessor(patchContext);
				processor.showComponents();
				oldPatchJson = patchContext.getMetaJSON();
			} else {
				// The appLinkName parameter is read directly here, not through getAppLinkName, so
				// a bound property is ignored.
				String appLinkName = request.getParameter("appLinkName");
				zcapp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
				oldPatchJson = new org.json.JSONObject();
			}
			org.json.JSONObject responseJson = new org.json.JSONObject();
			org.json.JSONObject patchJson = new org.json.JSONObject();
			// A missing or non-numeric category throws, and the catch prints "error".
			Integer category = Integer.valueOf(Integer.parseInt(request.getParameter("category")));
			org.json.JSONObject componentJson;
			switch (category.intValue()) {
			case 1: 
				java.util.Iterator<com.zoho.creator.entitymodel.appcreator.Application_Page> sections = zcapp.getApplicationPage();

				while (sections.hasNext()) {
					com.zoho.creator.entitymodel.appcreator.Application_Page section = (com.zoho.creator.entitymodel.appcreator.Application_Page)sections.next();
					// A section key joins the SECTION type's int value, "#" and the page id. A
					// section is offered only when that exact key is not in the package's meta
					// JSON.
					String key = new StringBuilder().append(PackageConstants.PackageComponentType.SECTION.getIntValue()).append("#").append(section.getPageId()).toString();

					if (!oldPatchJson.has(key))
					{
						componentJson = new org.json.JSONObject();
						componentJson.put("displayName", section.getPageName());
						componentJson.put("category", PackageConstants.PackageComponentType.SECTION.getStringValue());
						patchJson.put(key, componentJson);
					}
				}
				break;
			case 2: 
				List<Form> forms = zcapp.getFormEntitiesList();

				for (Form form : forms) {
					String key =new StringBuilder().append(PackageConstants.PackageComponentType.FORM.getIntValue()).append("#").append(form.getFormId()).toString();

					if (!oldPatchJson.has(key))
					{
						componentJson = new org.json.JSONObject();
						componentJson.put("displayName", form.getFormIdBean().getDisplayName());
						componentJson.put("category", PackageConstants.PackageComponentType.FORM.getStringValue());
						patchJson.put(key, componentJson);
					}
				}
				break;
			// Reports are listed for one form at a time. Without a formId the first form is used,
			// and formId plus a formId-to-display-name map are added to the response so the client
			// can build a form picker. An app with no forms throws on get(0) and answers "error".
			case 3: 
				Long formId = null;
				forms = zcapp.getFormEntitiesList();

				// When formId is given, the picker data is not returned. The client is expected to
				// keep the picker from its first call.
				if (request.getParameter("formId") == null) {
					formId = forms.get(0).getFormId();
					org.json.JSONObject formJson = new org.json.JSONObject();

					for (Form form : forms) {
						formJson.put(form.getFormId().toString(), form.getFormIdBean().getDisplayName());
					}

					responseJson.put("formId", formId);
					responseJson.put("formJson", formJson);
				} else {
					formId = Long.valueOf(Long.parseLong(request.getParameter("formId")));
				}

				// Copies the form's views and reports into a new list before iterating over it.
				List<com.zoho.creator.entitymodel.appcreator.Page_Component> reports = new ArrayList(zcapp.getViewsAndReports(formId));

				for (com.zoho.creator.entitymodel.appcreator.Page_Component report : reports) {
					String key = new StringBuilder().append(PackageConstants.PackageComponentType.REPORT.getIntValue()).append("#").append(report.getPageComponentId()).toString();

					if (!oldPatchJson.has(key))
					{
						componentJson = new org.json.JSONObject();
						componentJson.put("displayName", report.getDisplayName());
						componentJson.put("category", PackageConstants.PackageComponentType.REPORT.getStringValue());
						patchJson.put(key, componentJson);
					}
				}
				break;
			case 4: 
				List<com.zoho.creator.entitymodel.appcreator.Page_Component> pages = zcapp.getPagesList();

				for (com.zoho.creator.entitymodel.appcreator.Page_Component page : pages) {
					String key = new StringBuilder().append(PackageConstants.PackageComponentType.PAGE.getIntValue()).append("#").append(page.getPageComponentId()).toString();

					if (!oldPatchJson.has(key))
					{
						componentJson = new org.json.JSONObject();
						componentJson.put("displayName", page.getDisplayName());
						componentJson.put("category", PackageConstants.PackageComponentType.PAGE.getStringValue());
						patchJson.put(key, componentJson);
					}
				}
				break;
			// Workflow category. Form-level script actions are keyed by action type and form id.
			// Field-level actions are keyed by action type and field component id. The same form
			// defaulting and picker data as the report category apply.
			case 5: 
				formId = null;
				forms = zcapp.getFormEntitiesList();

				if (request.getParameter("formId") == null) {
					formId = forms.get(0).getFormId();
					org.json.JSONObject formJson = new org.json.JSONObject();

					for (Form form : forms) {
						formJson.put(form.getFormId().toString(), form.getFormIdBean().getDisplayName());
					}

					responseJson.put("formId", formId);
					responseJson.put("formJson", formJson);
				} else {
					formId = Long.valueOf(Long.parseLong(request.getParameter("formId")));
				}

				ZCForm zcform = zcapp.getForm(formId);
				Map<Integer,Long> allDelugeActions = zcform.getAllScriptActions();

				if (allDelugeActions != null) {
					Iterator iterator = allDelugeActions.keySet().iterator();

					while (iterator.hasNext()) {
						int delugeActionType = ((Integer)iterator.next()).intValue();

						// Action type 22 is skipped for form-level actions only. Field-level
						// actions below have no such exclusion.
						if (delugeActionType == 22) {
							continue;
						}
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromDeluegActionType(delugeActionType);
						// Several form-level actions share the same form id in their keys and
						// differ only in the type int that comes from fromDeluegActionType, so
						// each action type appears at most once per form.
						String key = new StringBuilder().append(packageComponentType.getIntValue()).append("#").append(formId).toString();

						if (!oldPatchJson.has(key))
						{
							componentJson = new org.json.JSONObject();
							componentJson.put("displayName", packageComponentType.getWorkflowDisplayName());
							componentJson.put("category", packageComponentType.getStringValue());
							patchJson.put(key, componentJson);
						}

					}

				}

				Iterator<ZCFormField> formFields = zcform.getFormFields();

				while (formFields.hasNext()) {
					ZCFormField formField = (ZCFormField)formFields.next();

					Map<Integer,Long> allFieldDelugeActions = formField.getAllScriptActions();

					if (allFieldDelugeActions != null) {
						Iterator<Integer> iterator = allFieldDelugeActions.keySet().iterator();

						while (iterator.hasNext()) {
							int delugeActionType = ((Integer)iterator.next()).intValue();
							PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromDeluegActionType(delugeActionType);

							// Field-level keys use the field's component id, and the display name
							// reads "<field display name> - <workflow display name>".
							String key = new StringBuilder().append(packageComponentType.getIntValue()).append("#").append(formField.getFormComponentId()).toString();

							if (!oldPatchJson.has(key))
							{
								componentJson = new org.json.JSONObject();
								componentJson.put("displayName", new StringBuilder().append(formField.getDisplayName()).append(" - ").append(packageComponentType.getWorkflowDisplayName()).toString());
								componentJson.put("category", packageComponentType.getStringValue());
								patchJson.put(key, componentJson);
							}
						}
					}
				}
				break;
			case 6: 
				List<Long> formIds = zcapp.getFormIds();

				for (Long listedFormId : formIds) {
					String key = new StringBuilder().append(PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue()).append("#").append(listedFormId).toString();

					if (!oldPatchJson.has(key))
					{
					}
				}
				break;
			// Record-summary templates of one form, keyed by template id and shown as "<template
			// name> - <form name>". Form selection works as in the report category.
			case 7: 
				formId = null;
				forms = zcapp.getFormEntitiesList();

				if (request.getParameter("formId") == null) {
					formId = forms.get(0).getFormId();
					org.json.JSONObject formJson = new org.json.JSONObject();

					for (Form form : forms) {
						formJson.put(form.getFormId().toString(), form.getFormIdBean().getDisplayName());
					}

					responseJson.put("formId", formId);
					responseJson.put("formJson", formJson);
				} else {
					formId = Long.valueOf(Long.parseLong(request.getParameter("formId")));
				}

				zcform = zcapp.getForm(formId);
				java.util.Iterator<Template_Config> templates = zcform.getTemplates();

				while (templates.hasNext()) {
					Template_Config template = (Template_Config)templates.next();
					String key = new StringBuilder().append(PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getIntValue()).append("#").append(template.getTemplateId()).toString();

					if (!oldPatchJson.has(key))
					{
						componentJson = new org.json.JSONObject();
						componentJson.put("displayName", new StringBuilder().append(template.getDisplayName()).append(" - ").append(zcform.getDisplayName()).toString());
						componentJson.put("category", PackageConstants.PackageComponentType.FORMRECORDSUMMARY.getStringValue());
						patchJson.put(key, componentJson);
					}
				}
				break;
			// Functions are walked path by path, so each function's key uses its workflow template
			// id no matter which path it sits under.
			case 8: 
				ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcapp.getApplicationId());
				List<Workflow_Path> paths = zcfunction.getWorkflowPathEntities();
				for (Workflow_Path path : paths) {
					List<Workflow_Templates> functions = zcfunction.getFunctions(path);
					for (Workflow_Templates function : functions) {
						String key = new StringBuilder().append(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).append("#").append(function.getWorkflowTemplateId()).toString();

						if (oldPatchJson.has(key))
							continue;
						String displayName = function.getWorkflowName();

						// A non-empty path is prefixed with a dot. Path "util" and function "calc"
						// show as "util.calc". With no path, only "calc" is shown.
						if (org.apache.commons.lang.StringUtils.isNotEmpty(path.getPath())) {
							displayName = new StringBuilder().append(path.getPath()).append(".").append(displayName).toString();
						}
						componentJson = new org.json.JSONObject();
						componentJson.put("displayName", displayName);
						componentJson.put("category", PackageConstants.PackageComponentType.FUNCTION.getStringValue());
						patchJson.put(key, componentJson);
					}

				}

				break;
			// Schedules are not checked against the exclusion set, so schedules already in the
			// package are listed again.
			case 9: 
				java.util.Iterator schedulesIter = zcapp.getAppScheduleDetails().getSchedules();

				while (schedulesIter.hasNext()) {
					Long scheduleID = ((ZC_Event)schedulesIter.next()).getEventId();
					ZCSchedule eachSchedule = zcapp.getSchedule(scheduleID);
					String key = null;
					componentJson = new org.json.JSONObject();
					componentJson.put("displayName", eachSchedule.getEventName());

					// The key type and category come from SCHEDULEFORM for form schedules and from
					// SCHEDULECUSTOM otherwise, each joined with the schedule event id.
					if (eachSchedule.isFormSchedule())
					{
						key = new StringBuilder().append(PackageConstants.PackageComponentType.SCHEDULEFORM.getIntValue()).append("#").append(scheduleID).toString();
						componentJson.put("category", PackageConstants.PackageComponentType.SCHEDULEFORM.getStringValue());
					} else {
						key = new StringBuilder().append(PackageConstants.PackageComponentType.SCHEDULECUSTOM.getIntValue()).append("#").append(scheduleID).toString();
						componentJson.put("category", PackageConstants.PackageComponentType.SCHEDULECUSTOM.getStringValue());
					}

					patchJson.put(key, componentJson);
				}

				break;
			// Custom actions of every view, keyed by each action JSON's functionId. Like
			// schedules, they are not filtered against the package, and a later view's action with
			// the same functionId replaces the earlier entry.
			case 11: 
				java.util.Iterator<ZCView> zcviews = zcapp.getViews();

				while (zcviews.hasNext()) {
					ZCView zcview = (ZCView)zcviews.next();

					Collection<org.json.JSONObject> customActions = zcview.getCustomActions();
					for (org.json.JSONObject json : customActions) {
						// getLong throws when functionId is missing or not numeric, and that
						// aborts the whole response with "error".
						String key = new StringBuilder().append(PackageConstants.PackageComponentType.CUSTOMACTION.getIntValue()).append("#").append(json.getLong("functionId")).toString();

						componentJson = new org.json.JSONObject();
						componentJson.put("displayName", json.get("displayName").toString());
						componentJson.put("category", PackageConstants.PackageComponentType.CUSTOMACTION.getStringValue());
						patchJson.put(key, componentJson);
					}

				}

				break;
			// Profiles are offered only when they are neither already packaged nor predefined for
			// the application.
			case 12: 
				java.util.Iterator<Profiles> profiles = zcapp.getResource().getProfileEntities();

				while (profiles.hasNext()) {
					Profiles profile = (Profiles)profiles.next();
					String key = new StringBuilder().append(PackageConstants.PackageComponentType.PROFILE.getIntValue()).append("#").append(profile.getProfileId()).toString();

					// Both conditions lead to the same skip. A predefined profile is never offered
					// even when the package does not contain it.
					if ((oldPatchJson.has(key)) || (zcapp.getResource().getIsPreDefined(profile.getProfileId())))
					{
						continue;
					}
					componentJson = new org.json.JSONObject();
					componentJson.put("displayName", profile.getName());
					componentJson.put("category", PackageConstants.PackageComponentType.PROFILE.getStringValue());
					patchJson.put(key, componentJson);
				}

			}

			// The response always has patchComponents. It also has formId and formJson only for
			// form-scoped categories called without a formId.
			responseJson.put("patchComponents", patchJson);

			out.print(responseJson.toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error"); }
	}

	/**
	 * Summary page for one version: package name, version creator, creation date, name, number and
	 * description. Its components come from showVersionComponents, grouped by category. Both
	 * packageId and versionId must be numeric, or the method returns "error".
	 */
	public String showVersionSummary() {
		try { Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
			Long versionId = Long.valueOf(Long.parseLong(request.getParameter("versionId")));
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

			Packages pkg = zcpackage.getPackageEntity();
			Package_Versions packageVersion = zcpackage.getPackageVersionEntity(versionId);
			addToValueStack("PACKAGENAME", pkg.getName());
			addToValueStack("CREATEDBY", ZCAccountUsers.getInstance().getUserName(packageVersion.getCreatedBy()));
			addToValueStack("CREATEDDATE", packageVersion.getCreationDate());
			addToValueStack("VERSIONNAME", packageVersion.getName());
			addToValueStack("VERSION", packageVersion.getVersion());
			addToValueStack("DESCRIPTION", packageVersion.getDescription());

			// Built the same way as in showSandboxVersionSummary. The developer space id comes
			// from the sharedBy attribute.
			com.zoho.creator.packages.command.PatchContext patchContext = new com.zoho.creator.packages.command.PatchContext(PackageConstants.Action.SHOWVERSIONCOMPONENTS);
			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
			patchContext.setPackageId(packageId);
			patchContext.setVersionId(versionId);
			patchContext.setDeveloperSpaceId(getSharedByZUID());
			com.zoho.creator.packages.command.PatchProcessor processor = new com.zoho.creator.packages.command.PatchProcessor(patchContext);
			processor.showVersionComponents();
			addToValueStack("PATCHES", patchContext.getPatchesSortedByCategory());

			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e); }
		return "error";
	}

	/**
	 * Expands a posted component selection and asks PackageUtil.validatePackage to check it. For
	 * each FORM entry: a deleted form pulls in the form's deleted fields and buttons; an added
	 * form pulls in all its non-ignored fields and, if stateless, its buttons; a modified form
	 * gets per-field and per-button statuses worked out from package history. A non-deleted
	 * payment form also gets a FORMPAYMENT entry. The reply is {status, message, autoIncluded}, or
	 * PackageUtil's error response.
	 */
	public void validatePackage()
	{
		PrintWriter out = null;
		ZCApplication app = null;
		try { response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			JSONObject patchJson = new JSONObject(request.getParameter("JSONString")).getJSONObject("patchComponents");
			// The copy is made by re-parsing the text so that entries added while expanding forms
			// go into newPatchJson and never disturb the key iteration over patchJson.
			JSONObject newPatchJson = new JSONObject(patchJson.toString());

			if (request.getParameter("packageId") != null) {
				Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
				Long componentId = null;
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId());

				Iterator jsonIterator = patchJson.keys();

				while (jsonIterator.hasNext()) {
					String key = (String)jsonIterator.next();
					// The key is split at its first '#'. "7#9001" gives type 7 and id "9001". A
					// key without '#' makes substring throw, and the client gets the error
					// response.
					int index = key.indexOf("#");
					Integer componentType = Integer.valueOf(Integer.parseInt(key.substring(0, index)));

					if (componentType.intValue() == PackageConstants.PackageComponentType.FORM.getIntValue()) {
						String compId = key.substring(index + 1);
						componentId = Long.valueOf(Long.parseLong(compId));
						JSONObject compJson = patchJson.getJSONObject(key);

						// Every entry must carry an int "status". getInt throws on a missing or
						// non-numeric value.
						if (compJson.getInt("status") == PackageConstants.PackageComponentStatus.DELETED.getIntValue()) {
							Iterator<Unique_Components> uniqueComponents = zcuniqueComponents.getUniqueComponentsFormFieldEntities(PackageConstants.PackageComponentStatus.DELETED.getStringValue());

							while (uniqueComponents.hasNext()) {
								Unique_Components uniqueComponent = (Unique_Components)uniqueComponents.next();
								JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());

								// A deleted field belongs to this form when the parentFormId in
								// its moreInformation JSON equals the form's id. moreInformation
								// must be JSON that contains that long.
								if (componentId.equals(Long.valueOf(moreInfo.getLong("parentFormId")))) {
									JSONObject componentJson = new JSONObject();
									componentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());

									// The key uses the unique component's own stored type, so
									// deleted fields keep their specific field type rather than a
									// generic one.
									newPatchJson.put(new StringBuilder().append(uniqueComponent.getType()).append("#").append(uniqueComponent.getComponentId()).toString(), componentJson);
								}

							}

							// Deleted buttons are found the same way, but their keys always use
							// the FORMBUTTON type.
							Iterator<Unique_Components> buttonComponents = zcuniqueComponents.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()), PackageConstants.PackageComponentStatus.DELETED.getStringValue());

							while (buttonComponents.hasNext()) {
								Unique_Components uniqueComponent = (Unique_Components)buttonComponents.next();
								JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());

								if (componentId.equals(Long.valueOf(moreInfo.getLong("parentFormId")))) {
									JSONObject buttoncomponentJson = new JSONObject();
									buttoncomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());

									newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()).append("#").append(uniqueComponent.getComponentId()).toString(), buttoncomponentJson);
								}

							}

						}
						else if (compJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue()) {
							// For an added form, every field is marked ADDED unless
							// PackageUtil.isIgnoreField excludes it. The key type is whatever
							// getFieldStatus returns for that field.
							ZCForm zcform = zcapp.getForm(componentId);

							Iterator<ZCFormField> formFields = zcform.getFormFields();

							while (formFields.hasNext()) {
								ZCFormField formField = (ZCFormField)formFields.next();

								// Computed before the ignore check, so it is evaluated for ignored
								// fields too.
								PackageConstants.PackageComponentType packageComponentType = com.zoho.creator.packages.util.PackageUtil.getFieldStatus(formField);

								if (com.zoho.creator.packages.util.PackageUtil.isIgnoreField(formField))
								{
									continue;
								}
								JSONObject componentJson = new JSONObject();
								componentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());

								newPatchJson.put(new StringBuilder().append(packageComponentType.getIntValue()).append("#").append(formField.getFormComponentId()).toString(), componentJson);
							}

							// Buttons are packaged only for stateless forms. Other forms get field
							// entries only.
							if (zcform.isStatelessForm()) {
								java.util.List buttonComponents = org.apache.commons.collections.IteratorUtils.toList(zcform.getButtons());
								for (Iterator buttonIterator = buttonComponents.iterator(); buttonIterator.hasNext(); ) { Form_Button buttonComponent = (Form_Button)buttonIterator.next();

									JSONObject buttoncomponentJson = new JSONObject();
									buttoncomponentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());

									newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()).append("#").append(buttonComponent.getButtonId()).toString(), buttoncomponentJson); }
							}

						}
						else if (compJson.getInt("status") == PackageConstants.PackageComponentStatus.MODIFIED.getIntValue()) {
							// For a modified form, the form entry itself may drop to NONE. Deleted
							// children are marked as in the deleted case, and each current field
							// and button gets its own status from package history.
							ZCForm zcform = zcapp.getForm(componentId);

							boolean isFormModified = false;

							Unique_Components formUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, Integer.valueOf(PackageConstants.PackageComponentType.FORM.getIntValue()));

							Package_Components formPackageComponent = zcpackage.getPackageComponentsEntity(formUniqueComponent.getUniqueComponentId());

							// A form counts as modified only when its unique component's modified
							// date is strictly later than the date it was added to the package.
							// Equal timestamps count as unchanged.
							if (formUniqueComponent.getModifiedDate().compareTo(formPackageComponent.getAddedDate()) > 0) {
								isFormModified = true;
							}

							if (!isFormModified) {
								compJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
							}

							Iterator<Unique_Components> uniqueComponents = zcuniqueComponents.getUniqueComponentsFormFieldEntities(PackageConstants.PackageComponentStatus.DELETED.getStringValue());

							while (uniqueComponents.hasNext()) {
								Unique_Components uniqueComponent = (Unique_Components)uniqueComponents.next();
								JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());

								if (componentId.equals(Long.valueOf(moreInfo.getLong("parentFormId")))) {
									JSONObject componentJson = new JSONObject();
									componentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());

									newPatchJson.put(new StringBuilder().append(uniqueComponent.getType()).append("#").append(uniqueComponent.getComponentId()).toString(), componentJson);
								}

							}

							Iterator<ZCFormField> formFields = zcform.getFormFields();

							while (formFields.hasNext()) {
								ZCFormField formField = (ZCFormField)formFields.next();

								PackageConstants.PackageComponentType packageComponentType = com.zoho.creator.packages.util.PackageUtil.getFieldStatus(formField);

								if (com.zoho.creator.packages.util.PackageUtil.isIgnoreField(formField))
								{
									continue;
								}
								// Looks up the field's unique component using the same type that
								// the key will carry.
								Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(), Integer.valueOf(packageComponentType.getIntValue()));

								PackageConstants.PackageComponentStatus packageComponentStatus = null;

								// The status is chosen as follows. No unique component gives
								// ADDED. A unique component that is not in the package gives
								// ADDED. Otherwise the stored package status is used, and NONE is
								// raised to MODIFIED when the component changed after it was
								// added. For example, added on day 1 and modified on day 3 gives
								// MODIFIED.
								if (uniqueComponent == null) {
									packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
								}
								else {
									Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());

									if (packageComponent == null) {
										packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
									} else {
										packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(packageComponent.getStatus());

										if ((packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) && (uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0)) {
											packageComponentStatus = PackageConstants.PackageComponentStatus.MODIFIED;
										}
									}

								}

								JSONObject componentJson = new JSONObject();
								componentJson.put("status", packageComponentStatus.getIntValue());
								newPatchJson.put(new StringBuilder().append(packageComponentType.getIntValue()).append("#").append(formField.getFormComponentId()).toString(), componentJson);
							}

							if (zcform.isStatelessForm()) {
								Iterator<Form_Button> formButtons = zcform.getButtons();

								while (formButtons.hasNext()) {
									Form_Button button = (Form_Button)formButtons.next();

									Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(), Integer.valueOf(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()));

									PackageConstants.PackageComponentStatus packageComponentStatus = null;

									if (uniqueComponent == null) {
										packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
									}
									else {
										Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());

										if (packageComponent == null) {
											packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
										} else {
											packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(packageComponent.getStatus());

											if ((packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) && (uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0)) {
												packageComponentStatus = PackageConstants.PackageComponentStatus.MODIFIED;
											}
										}

									}

									JSONObject componentJson = new JSONObject();
									componentJson.put("status", packageComponentStatus.getIntValue());

									newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()).append("#").append(button.getButtonId()).toString(), componentJson);
								}
							}

						}

						// Applies to added and modified payment forms alike, and the FORMPAYMENT
						// status comes from PackageUtil rather than from the form's own status.
						if ((compJson.getInt("status") != PackageConstants.PackageComponentStatus.DELETED.getIntValue()) && (zcapp.getForm(componentId).isPaymentForm()))
						{
							ZCForm zcform = zcapp.getForm(componentId);
							PackageConstants.PackageComponentStatus packageComponentStatus = com.zoho.creator.packages.util.PackageUtil.getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId().longValue(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue());

							JSONObject componentJson = new JSONObject();
							componentJson.put("status", packageComponentStatus.getIntValue());
							newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()).append("#").append(zcform.getFormId()).toString(), componentJson);
						}

					}

				}

				// Reloads the application after the expansion, so validation sees current
				// metadata.
				app = MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
			} else {
				String appLinkName = request.getParameter("appLinkName");
				app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			}

			// Null when no packageId was posted. validatePackage then works against the app named
			// by appLinkName alone.
			Long packageId = request.getParameter("packageId") != null ? Long.valueOf(Long.parseLong(request.getParameter("packageId"))) : null;

			// The login user's zuid is mapped to the account user id before validation. A zuid
			// with no such user is passed on as whatever getUserIdFromZuid returns.
			com.zoho.creator.packages.command.PatchContext patchContext = com.zoho.creator.packages.util.PackageUtil.validatePackage(request, app, newPatchJson, ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid()), PackageConstants.PackageCreationType.DEVELOPER, packageId);

			patchJson = patchContext.getMetaJSON();

			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", getSharedBy());

			boolean isPartner = zcBean.getIsFeatureEnabled(226);

			addToValueStack("isPartner", Boolean.valueOf(isPartner));

			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "success");
			responseJson.put("message", patchJson);
			// Read after validatePackage runs, so anything stored under that attribute during
			// validation is included. org.json drops a key whose value is null, so autoIncluded is
			// absent when nothing was stored.
			responseJson.put("autoIncluded", request.getAttribute("autoIncludedPatches"));

			out.print(responseJson.toString()); } catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			// The error body comes from PackageUtil.getResponse, unlike the plain "error" text
			// most other actions write.
			out.print(com.zoho.creator.packages.util.PackageUtil.getResponse("error", "Internal Error Occurred"));
		}
	}

	/**
	 * Creates a package and its first version, "1.0", in one request. When "whole" is true, the
	 * selection is the whole app's meta info; otherwise it is the posted JSONString selection,
	 * with added forms expanded to their non-system fields and a payment entry. The steps run in
	 * this order: create the package, add its components, reload the app, create version 1.0. The
	 * reply carries the new package id and its HTML-encoded name.
	 */
	public void createPackage() {
		PrintWriter out = null;
		try { response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String appLinkName = request.getParameter("appLinkName");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			JSONObject patchJson = new JSONObject();
			JSONObject addedPatchJson = new JSONObject();

			JSONObject newPatchJson = null;
			// Only a case-insensitive "true" selects whole-app mode. A missing parameter means a
			// posted selection is expected.
			boolean isWholeApplication = Boolean.parseBoolean(request.getParameter("whole"));

			if (!isWholeApplication) {
				patchJson = new JSONObject(request.getParameter("JSONString")).getJSONObject("patchComponents");

				newPatchJson = new JSONObject(patchJson.toString());
				Iterator keys = patchJson.keys();

				while (keys.hasNext()) {
					String key = (String)keys.next();
					JSONObject componentJson = patchJson.getJSONObject(key);
					// Every posted entry is added to the package whatever its status, unlike
					// createVersion, which adds only ADDED entries.
					addedPatchJson.put(key, componentJson);
					int index = key.indexOf("#");
					Integer componentType = Integer.valueOf(Integer.parseInt(key.substring(0, index)));

					// Only forms that are both FORM type and ADDED are expanded here. Other
					// entries are passed on as posted.
					if ((componentType.intValue() == PackageConstants.PackageComponentType.FORM.getIntValue()) && (componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue()))
					{
						String compId = key.substring(index + 1);
						Long componentId = Long.valueOf(Long.parseLong(compId));
						ZCForm zcform = app.getForm(componentId);
						Iterator<ZCFormField> formFields = zcform.getFormFields();

						while (formFields.hasNext()) {
							ZCFormField formField = (ZCFormField)formFields.next();

							// This path skips system fields using isSystemField. validatePackage
							// and createVersion use PackageUtil.isIgnoreField instead.
							if (formField.isSystemField())
							{
								continue;
							}
							JSONObject fieldcomponentJson = new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());

							addedPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).append("#").append(formField.getFormComponentId()).toString(), fieldcomponentJson);

							newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).append("#").append(formField.getFormComponentId()).toString(), fieldcomponentJson);
						}

						// A payment form adds an ADDED FORMPAYMENT entry to both objects, so the
						// component is recorded in the package and also included in version 1.0.
						if (zcform.isPaymentForm())
						{
							JSONObject componentJson2 = new JSONObject();
							componentJson2.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());

							newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()).append("#").append(zcform.getFormId()).toString(), componentJson2);

							addedPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()).append("#").append(zcform.getFormId()).toString(), componentJson2);
						}

					}

				}

			} else {
				// In whole-app mode all three JSON objects begin as identical copies of the app's
				// meta info.
				patchJson = com.zoho.creator.packages.util.PackageUtil.getAppMetaInfo(app, false);

				newPatchJson = new JSONObject(patchJson.toString());
				addedPatchJson = new JSONObject(patchJson.toString());
			}

			MetaManagerBeanImpl.getInstance().getAccount();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid());

			// The package is created with createdFrom 2 and status "Active". showPackages and
			// addPackageToClient filter on those same values. An unknown type parameter makes
			// fromValue decide the outcome.
			Long packageId = com.zoho.creator.packages.util.PackageUtil.createPackage(request.getParameter("name"), PackageConstants.PackageType.fromValue(request.getParameter("type")).getIntValue(), Integer.valueOf(2), request.getParameter("description"), loginUserId, "Active", app.getApplicationId());

			// Components must be registered in the package before the version is created, because
			// version creation works from the package's component records.
			com.zoho.creator.packages.util.PackageUtil.addComponentsToPackage(packageId, addedPatchJson, app.getApplicationId(), loginUserId);

			// The app is fetched again so that createVersion works on metadata loaded after the
			// components were added.
			app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);

			// The first version is always "1.0" and is built from the full expanded selection, not
			// only the added entries.
			com.zoho.creator.packages.util.PackageUtil.createVersion(request, newPatchJson, app, packageId, "1.0");

			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "success");
			responseJson.put("packageId", packageId.toString());
			// The package name is HTML-encoded because the client inserts it into the page.
			responseJson.put("packageName", IAMEncoder.encodeHTML(MetaManagerBeanImpl.getInstance().getPackage(packageId).getPackageEntity().getName()));
			out.print(responseJson.toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Registers posted components in an existing package under the current login user without
	 * creating a version. It answers "success" or "error".
	 */
	public void addComponentsToPackage()
	{
		PrintWriter out = null;
		try { response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
			com.zoho.creator.metaobject.ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			JSONObject patchJson = new JSONObject(request.getParameter("JSONString")).getJSONObject("patchComponents");

			// The selection is passed as posted, with no form expansion, unlike the create flows.
			com.zoho.creator.packages.util.PackageUtil.addComponentsToPackage(packageId, patchJson, zcpackage.getApplicationId(), ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid()));
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Creates a new version of an existing package from a posted selection. Form entries are
	 * expanded as in validatePackage, but here only ADDED entries, new fields and payment entries
	 * are recorded in the package before the version is built. The requested version number is
	 * checked against the latest version, and the CREATEVERSION processor then writes the version.
	 * The reply carries the new version id and HTML-encoded name.
	 */
	public void createVersion() {
		PrintWriter out = null;
		try { response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
			JSONObject patchJson = new JSONObject(request.getParameter("JSONString")).getJSONObject("patchComponents");

			// Copied by re-parsing the text, so expanded entries can be added while iterating the
			// posted keys.
			JSONObject newPatchJson = new JSONObject(patchJson.toString());
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(getLoginUserZuid());
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId());

			JSONObject addedPatchJson = new JSONObject();
			Iterator keys = patchJson.keys();

			while (keys.hasNext()) {
				String key = (String)keys.next();
				JSONObject componentJson = patchJson.getJSONObject(key);
				// Only ADDED entries are registered as new package components. Modified and
				// deleted ones are already in the package and only go into the version.
				if (componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue())
					addedPatchJson.put(key, componentJson);
				int index = key.indexOf("#");
				Integer componentType = Integer.valueOf(Integer.parseInt(key.substring(0, index)));

				// Non-form entries need no expansion and stay in newPatchJson as posted.
				if (componentType.intValue() != PackageConstants.PackageComponentType.FORM.getIntValue())
					continue;
				String compId = key.substring(index + 1);
				Long componentId = Long.valueOf(Long.parseLong(compId));
				if (componentJson.getInt("status") == PackageConstants.PackageComponentStatus.DELETED.getIntValue()) {
					// Deleted fields are found here by FORMFIELD type with the literal "Deleted",
					// so their keys always use FORMFIELD. validatePackage uses each component's
					// own type instead.
					Iterator<Unique_Components> uniqueComponents = zcuniqueComponents.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()), "Deleted");

					while (uniqueComponents.hasNext()) {
						Unique_Components uniqueComponent = (Unique_Components)uniqueComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());

						if (componentId.equals(Long.valueOf(moreInfo.getLong("parentFormId")))) {
							JSONObject fieldcomponentJson = new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());

							newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).append("#").append(uniqueComponent.getComponentId()).toString(), fieldcomponentJson);
						}

					}

					Iterator<Unique_Components> buttonComponents = zcuniqueComponents.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()), PackageConstants.PackageComponentStatus.DELETED.getStringValue());

					while (buttonComponents.hasNext()) {
						Unique_Components uniqueComponent = (Unique_Components)buttonComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());

						if (componentId.equals(Long.valueOf(moreInfo.getLong("parentFormId")))) {
							JSONObject buttoncomponentJson = new JSONObject();
							buttoncomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());

							newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()).append("#").append(uniqueComponent.getComponentId()).toString(), buttoncomponentJson);
						}

					}

				}
				else if (componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue()) {
					// An added form also has its non-ignored fields registered in the package
					// (addedPatchJson) as well as included in the version.
					ZCForm zcform = zcapp.getForm(componentId);

					Iterator<ZCFormField> formFields = zcform.getFormFields();

					while (formFields.hasNext()) {
						ZCFormField formField = (ZCFormField)formFields.next();

						if (com.zoho.creator.packages.util.PackageUtil.isIgnoreField(formField))
						{
							continue;
						}
						JSONObject fieldcomponentJson = new JSONObject();
						fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());

						addedPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).append("#").append(formField.getFormComponentId()).toString(), fieldcomponentJson);

						newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).append("#").append(formField.getFormComponentId()).toString(), fieldcomponentJson);
					}

					if (zcform.isPaymentForm())
					{
						PackageConstants.PackageComponentStatus packageComponentStatus = com.zoho.creator.packages.util.PackageUtil.getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId().longValue(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue());

						JSONObject componentJson2 = new JSONObject();
						componentJson2.put("status", packageComponentStatus.getIntValue());

						newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()).append("#").append(zcform.getFormId()).toString(), componentJson2);

						addedPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()).append("#").append(zcform.getFormId()).toString(), componentJson2);
					}

				}
				else if (componentJson.getInt("status") == PackageConstants.PackageComponentStatus.MODIFIED.getIntValue()) {
					// The form entry drops to NONE unless it changed after it was added to the
					// package. That change is made on the posted object, not on the copy being
					// versioned.
					boolean isFormModified = false;

					Unique_Components formUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, Integer.valueOf(PackageConstants.PackageComponentType.FORM.getIntValue()));

					Package_Components formPackageComponent = zcpackage.getPackageComponentsEntity(formUniqueComponent.getUniqueComponentId());

					if (formUniqueComponent.getModifiedDate().compareTo(formPackageComponent.getAddedDate()) > 0) {
						isFormModified = true;
					}

					if (!isFormModified) {
						componentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
					}

					Iterator<Unique_Components> uniqueComponents = zcuniqueComponents.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()), "Deleted");

					while (uniqueComponents.hasNext()) {
						Unique_Components uniqueComponent = (Unique_Components)uniqueComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());

						if (componentId.equals(Long.valueOf(moreInfo.getLong("parentFormId")))) {
							JSONObject fieldcomponentJson = new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());

							newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).append("#").append(uniqueComponent.getComponentId()).toString(), fieldcomponentJson);
						}

					}

					Iterator<Unique_Components> buttonComponents = zcuniqueComponents.getUniqueComponentsEntities(Integer.valueOf(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()), "Deleted");

					while (buttonComponents.hasNext()) {
						Unique_Components buttonComponent = (Unique_Components)buttonComponents.next();
						JSONObject moreInfo = new JSONObject(buttonComponent.getMoreInformation());

						if (componentId.equals(Long.valueOf(moreInfo.getLong("parentFormId")))) {
							JSONObject buttoncomponentJson = new JSONObject();
							buttoncomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());

							newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()).append("#").append(buttonComponent.getComponentId()).toString(), buttoncomponentJson);
						}

					}

					// For a modified payment form, the FORMPAYMENT status comes from PackageUtil
					// and is recorded both in the package and in the version.
					ZCForm zcform = zcapp.getForm(componentId);
					if (zcform.isPaymentForm())
					{
						PackageConstants.PackageComponentStatus packageComponentStatus = com.zoho.creator.packages.util.PackageUtil.getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId().longValue(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue());

						JSONObject componentJson2 = new JSONObject();
						componentJson2.put("status", packageComponentStatus.getIntValue());

						newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()).append("#").append(zcform.getFormId()).toString(), componentJson2);

						addedPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()).append("#").append(zcform.getFormId()).toString(), componentJson2);
					}

					Iterator<ZCFormField> formFields = zcform.getFormFields();

					while (formFields.hasNext()) {
						ZCFormField formField = (ZCFormField)formFields.next();

						if (com.zoho.creator.packages.util.PackageUtil.isIgnoreField(formField))
						{
							continue;
						}
						// Field history here is always looked up under the FORMFIELD type.
						Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(), Integer.valueOf(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()));

						PackageConstants.PackageComponentStatus packageComponentStatus = null;

						// A field new to the package is also added to addedPatchJson so that it
						// becomes a package component. Fields already known only get a status in
						// the version.
						if (uniqueComponent == null) {
							packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;

							JSONObject fieldcomponentJson = new JSONObject();
							fieldcomponentJson.put("status", packageComponentStatus.getIntValue());

							addedPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).append("#").append(formField.getFormComponentId()).toString(), fieldcomponentJson);
						}
						else {
							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());

							if (packageComponent == null) {
								packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;

								JSONObject fieldcomponentJson = new JSONObject();
								fieldcomponentJson.put("status", packageComponentStatus.getIntValue());

								addedPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).append("#").append(formField.getFormComponentId()).toString(), fieldcomponentJson);
							} else {
								packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(packageComponent.getStatus());

								if ((packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) && (uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0)) {
									packageComponentStatus = PackageConstants.PackageComponentStatus.MODIFIED;
								}

							}

						}

						JSONObject fieldcomponentJson = new JSONObject();
						fieldcomponentJson.put("status", packageComponentStatus.getIntValue());

						newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMFIELD.getIntValue()).append("#").append(formField.getFormComponentId()).toString(), fieldcomponentJson);
					}

					if (zcform.isStatelessForm()) {
						Iterator<Form_Button> formButtons = zcform.getButtons();

						while (formButtons.hasNext()) {
							Form_Button button = (Form_Button)formButtons.next();

							Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(), Integer.valueOf(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()));

							PackageConstants.PackageComponentStatus packageComponentStatus = null;

							if (uniqueComponent == null) {
								packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
							}
							else {
								Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());

								if (packageComponent == null) {
									packageComponentStatus = PackageConstants.PackageComponentStatus.ADDED;
								} else {
									packageComponentStatus = PackageConstants.PackageComponentStatus.fromValue(packageComponent.getStatus());

									if ((packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE)) && (uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0)) {
										packageComponentStatus = PackageConstants.PackageComponentStatus.MODIFIED;
									}

								}

							}

							JSONObject compJson = new JSONObject();
							compJson.put("status", packageComponentStatus.getIntValue());

							newPatchJson.put(new StringBuilder().append(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()).append("#").append(button.getButtonId()).toString(), compJson);
						}

					}

				}

			}

			// Registration happens before the package and app are reloaded, so the version sees
			// the newly added components.
			com.zoho.creator.packages.util.PackageUtil.addComponentsToPackage(packageId, addedPatchJson, zcpackage.getApplicationId(), loginUserId);

			zcapp = MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
			// Reloaded so that getLatestVersion and the component records used by the processor
			// reflect the registration above.
			zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			com.zoho.creator.packages.command.PatchContext patchContext = new com.zoho.creator.packages.command.PatchContext(PackageConstants.Action.CREATEVERSION);
			patchContext.setZCApplication(zcapp);
			patchContext.setPatchJSON(newPatchJson);
			patchContext.setZCPackage(zcpackage);
			patchContext.setPackageId(packageId);
			String version = request.getParameter("version");

			// Rejects the request when the version is not "1.0", is not greater than the latest as
			// a float, and isProperVersion does not accept it. With latest "1.5": "1.4" is
			// rejected unless isProperVersion allows it, and "2.0" passes. A missing or
			// non-numeric version throws, and the client gets "error".
			if ((!org.apache.commons.lang.StringUtils.equals(version, "1.0")) && (Float.parseFloat(version) <= Float.parseFloat(zcpackage.getLatestVersion())) && (!com.zoho.creator.packages.util.PackageUtil.isProperVersion(version, zcpackage.getLatestVersion())))
				throw new Exception("Version number " + version + " cannot be less than  " + zcpackage.getLatestVersion());

			patchContext.setVersion(version);
			patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			// The base context is given the account user id, and the context's sharedBy is taken
			// from the admin user's zuid, not from the request's sharedBy attribute.
			baseContext.setLoginUserId(loginUserId);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
			patchContext.setSharedBy(baseContext.getAdminUser().getZuidAsString());
			com.zoho.creator.packages.command.PatchProcessor processor = new com.zoho.creator.packages.command.PatchProcessor(patchContext);
			processor.createVersion();

			JSONObject responseJson = new JSONObject();
			responseJson.put("status", "success");
			// The new version id exists only after processor.createVersion has run. The name is
			// read from a freshly loaded package so it includes the new version.
			responseJson.put("versionId", patchContext.getNewPackageVersionId());
			responseJson.put("versionName", IAMEncoder.encodeHTML(MetaManagerBeanImpl.getInstance().getPackage(packageId).getPackageVersionEntity(patchContext.getNewPackageVersionId()).getName()));

			out.print(responseJson.toString()); } catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e); out.print("error");
		}
	}

	/**
	 * Publish dialog. It lists active clients that do not already have the latest version; clients
	 * with nothing installed are included. It writes "PackageVersionCreating" and returns null
	 * while property 607 is "true". Otherwise it pushes the package id and name, the clients, the
	 * latest version and the versions iterator, and returns "success2" for developer accounts or
	 * "success" for others.
	 */
	public String showPublishPackage()
	{
		try
		{
			com.zoho.creator.metaobject.MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

			com.zoho.creator.metaobject.ZCAccount zcaccount = mmb.getAccount();

			List activeClients = new ArrayList();

			Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));

			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

			String isPackageVersionCreating = ApplicationProperties.getAppProperty(null, zcpackage.getApplicationId(), Integer.valueOf(607));

			// The same in-progress check as selectVersionComponents, except that here it blocks
			// every user, not only developer accounts.
			if ((isPackageVersionCreating != null) && (isPackageVersionCreating.equals(Boolean.TRUE.toString()))) {
				PrintWriter out = response.getWriter();
				out.print("PackageVersionCreating");
				return null;
			}

			java.util.Iterator clients = zcaccount.getClientEntities();

			while (clients.hasNext()) {
				Client_Details client = (Client_Details)clients.next();

				Long clientSpaceId = client.getClientSpaceId();
				try
				{
					if ((clientSpaceId != null) && ("Active".equals(client.getStatus()))) {
						ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(clientSpaceId));

						Map map = zcBean.getClientDetails();

						// The version the client has installed from this package, or null when
						// nothing is installed.
						Long versionId = zcBean.getClientInstalledPackageDetails(packageId);
						if (versionId != null) {
							String version = zcpackage.getPackageVersionEntity(versionId).getVersion();

							// A client already on the latest version, compared as exact strings,
							// is left out of the list.
							if (version.equals(zcpackage.getLatestVersion()))
							{
								continue;
							}
						}
						map.put("clientId", String.valueOf(client.getClientId()));

						activeClients.add(map);
					}
				}
				catch (Exception e) {
					// Errors are handled per client and logged with that client's space id, so the
					// rest of the list still renders.
					logger.log(Level.SEVERE, String.format("Exception occurred for clientSpaceId: %s", new Object[] { clientSpaceId }), e);
				}
			}
			addToValueStack("PACKAGEID", packageId.toString());
			addToValueStack("PACKAGENAME", zcpackage.getPackageEntity().getName());
			addToValueStack("ACTIVECLIENTS", activeClients);
			addToValueStack("LATEST_VERSION", zcpackage.getLatestVersion());
			addToValueStack("PACKAGEVERSIONS", zcpackage.getPackageVersions());

			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(getSharedBy()));

			if ((zcuser.isCreatorDeveloperAccount()) || (zcuser.isServiceCreatorDeveloperAccount()))
				return "success2";
			return "success";
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e); }
		return "error";
	}

	/**
	 * Page for adding a package to one client. It shows the client's name, the apps the login user
	 * has published there, and the account's packages that pass the same createdFrom/status filter
	 * as showPackages.
	 */
	public String addPackageToClient()
	{
		try
		{
			Long clientId = Long.valueOf(Long.parseLong(request.getParameter("clientId")));
			com.zoho.creator.metaobject.MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcaccount = mmb.getAccount();
			// The bean is bound to the client's space, which is resolved from the posted clientId
			// through the account. An unknown clientId throws on toString and returns "error".
			ZohoCreatorBean bean = AppCreatorUtil.getZohoCreatorBean(zcaccount.getClientSpaceId(clientId).toString());

			String clientName = (String)bean.getClientDetails().get("clientName");

			java.util.List publishedApplications = bean.getPublishedApplications(getLoginUserZuid());

			List pkgList = new ArrayList();
			// Repeats the filter from showPackages: createdFrom 2 and status not "Disabled".
			Map<Long, Packages> packages = zcaccount.getPackages();
			for (Packages pkg : packages.values()) {
				if ((pkg.getCreatedFrom().equals(Integer.valueOf(2))) && (!pkg.getStatus().equalsIgnoreCase("Disabled"))) {
					pkgList.add(pkg);
				}
			}
			addToValueStack("PACKAGESLIST", pkgList);
			addToValueStack("publishedApplications", publishedApplications);
			addToValueStack("clientId", clientId);
			addToValueStack("clientName", clientName);
			return "success";
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e); }
		return "error";
	}

	/**
	 * Returns the package's versions as a JSON array with two objects, one holding the versions
	 * keyed by version id and one holding the package type.
	 */
	public void getPackageVersions()
	{
		PrintWriter out = null;
		try { response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(Long.valueOf(Long.parseLong(request.getParameter("packageId"))));

			java.util.Iterator<Package_Versions> packageVersions = zcpackage.getPackageVersions();
			JSONArray responseArray = new JSONArray();
			JSONObject versions = new JSONObject();
			while (packageVersions.hasNext()) {
				JSONObject versionJson = new JSONObject();
				Package_Versions pkgversion = (Package_Versions)packageVersions.next();
				versionJson.put("version", pkgversion.getVersion());
				versionJson.put("versionId", pkgversion.getPackageVersionId().toString());
				versions.put(pkgversion.getPackageVersionId().toString(), versionJson);
			}

			// Resulting shape:
			// [{"versions":{"101":{"version":"1.0","versionId":"101"}}},{"type":...}]. Version ids
			// are sent as strings.
			responseArray.put(new JSONObject().put("versions", versions));
			responseArray.put(new JSONObject().put("type", zcpackage.getPackageEntity().getType()));

			out.print(responseArray.toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Lists the client apps that the developer published from this package and that the developer
	 * may still update. Each eligible app is keyed by its id with a label of "name (Current
	 * Version - x)". It also records the id of the app where the package is installed. On error it
	 * prints the JSON built so far instead of "error".
	 */
	public void getPublishedApplications()
	{
		JSONObject json = new JSONObject();
		PrintWriter out = null;
		try { response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Long clientId = Long.valueOf(Long.parseLong(request.getParameter("clientId")));
			Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));

			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			Long clientSpaceId = zcaccount.getClientSpaceId(clientId);
			Long developerZuid = getLoginUserZuid();
			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(clientSpaceId));
			java.util.List<WebApplication> publishedApplications = zcBean.getPublishedApplications(developerZuid, packageId);

			if (!publishedApplications.isEmpty()) {
				Installed_Packages installedpackage = zcBean.getInstalledPackage(packageId);

				ZohoCreatorBean developerzcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");
				ZCPackage zcPackage = developerzcBean.getPackage(packageId);
				for (WebApplication app : publishedApplications) {
					// Client application property 604 is parsed as a boolean. A missing property
					// or any non-"true" value keeps the app in the list, and "true" leaves it out.
					Application_Properties property = zcBean.getApplicationProperty(app.getApplicationId(), Integer.valueOf(604));

					Boolean isAppDeveloperEditAllowed = Boolean.valueOf(false);
					if (property != null) {
						isAppDeveloperEditAllowed = Boolean.valueOf(Boolean.parseBoolean(property.getValue()));
					}
					if (!isAppDeveloperEditAllowed.booleanValue()) {
						// The current version comes from the first installed package of that app.
						// An app with no installed package throws, and the partial JSON is
						// returned.
						Long latestVersionID = ((Installed_Packages)zcBean.getInstalledPackages(app.getApplicationId()).next()).getPackageVersionId();

						String version = zcPackage.getPackageVersionEntity(latestVersionID).getVersion();

						json.put(app.getApplicationId().toString(), new StringBuilder().append(IAMEncoder.encodeHTML(app.getApplicationName())).append(" (Current Version - ").append(IAMEncoder.encodeHTML(version)).append(")").toString());

						// appId and appName are overwritten for each eligible app, so they always
						// describe the last one listed.
						json.put("appId", app.getApplicationId().toString());
						json.put("appName", new StringBuilder().append(IAMEncoder.encodeHTML(app.getApplicationName())).append(" (Current Version - ").append(IAMEncoder.encodeHTML(version)).append(")").toString());
					}
				}

				// installedPackage is added only when the client has this package installed.
				if (installedpackage != null) {
					json.put("installedPackage", installedpackage.getApplicationId());
				}
			}
			out.print(json.toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print(json.toString());
		}
	}

	/**
	 * Returns, in insertion order, the package versions newer than the client's current app
	 * version as versionId to version strings. Iteration stops at the first "C4Deprecated" version
	 * or at the version equal to the client's installed package version, so the result depends on
	 * the order getPackageVersions yields. If versions come newest first with 1.3, 1.2, 1.1 and
	 * the client is on 1.1, the result is the ids for 1.3 and 1.2. On error the map built so far
	 * is still sent.
	 */
	public void getClientVersionsToPublish() {
		PrintWriter out = null;
		java.util.LinkedHashMap map = new LinkedHashMap();
		Gson gsonObj = new Gson();
		try { response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();

			Long clientId = Long.valueOf(Long.parseLong(request.getParameter("clientId")));

			Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));

			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();

			Long clientSpaceId = zcaccount.getClientSpaceId(clientId);

			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", String.valueOf(clientSpaceId));

			ZohoCreatorBean developerzcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");

			ZCPackage zcPackage = developerzcBean.getPackage(packageId);

			String latestVersion = zcPackage.getLatestVersion();
			// Apps in the client installed from this package. Only the first one is used to find
			// the current version.
			List<Long> installedApplicationId = zcBean.getInstalledApplicationIdListFromPackageId(packageId);

			Long versionId = zcBean.getClientInstalledPackageDetails(packageId);
			// A client with nothing installed is treated as "0.0", which no real version string
			// equals, so that stop condition never triggers.
			String version = versionId == null ? "0.0" : zcPackage.getPackageVersionEntity(versionId).getVersion();
			String curVersion = null;

			if ((installedApplicationId != null) && (!installedApplicationId.isEmpty())) {
				Long latestVersionID = ((Installed_Packages)zcBean.getInstalledPackages(installedApplicationId.get(0)).next()).getPackageVersionId();

				curVersion = zcPackage.getPackageVersionEntity(latestVersionID).getVersion();
			}
			java.util.Iterator packageversions;
			if (Double.parseDouble(latestVersion) >= NumberUtils.toDouble(curVersion)) {
				for (packageversions = zcPackage.getPackageVersions(); packageversions.hasNext(); ) {
					Package_Versions package_Versions = (Package_Versions)packageversions.next();

					// The first deprecated version ends the scan; it does not just skip that one
					// version.
					if ("C4Deprecated".equals(package_Versions.getStatus())) {
						break;
					}
					Long packageVersionId = package_Versions.getPackageVersionId();
					String packageVersion = package_Versions.getVersion();

					// Stops at the installed version rather than skipping it.
					if (version.equals(packageVersion)) {
						break;
					}
					// Only versions strictly greater than the current app version are offered.
					if (Double.parseDouble(packageVersion) > NumberUtils.toDouble(curVersion)) {
						map.put(packageVersionId.toString(), packageVersion);
					}
				}
			}

			out.print(gsonObj.toJson(map)); } catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print(gsonObj.toJson(map));
		}
	}

	/**
	 * Schedules publishing one version of a package to one client. While property 607 is "true" it
	 * returns with an empty body. It answers "Version should be greater than the published
	 * versions" when the client already has a numerically higher version, "Error" when
	 * ValidateInstall returns "publish_denied", and "scheduled" once the job is recorded.
	 */
	public void publishPackage() {
		PrintWriter out = null;
		try { response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
			ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

			String isPackageVersionCreating = ApplicationProperties.getAppProperty(null, zcPackage.getApplicationId(), Integer.valueOf(607));

			// Returning here leaves the response body empty, which is different from every other
			// outcome of this action.
			if ((isPackageVersionCreating != null) && (isPackageVersionCreating.equals(Boolean.TRUE.toString()))) {
				return;
			}
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();

			Long clientSpaceId = zcaccount.getClientSpaceId(Long.valueOf(Long.parseLong(request.getParameter("clientId"))));

			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
			Long clientversionId = zcBean.getClientInstalledPackageDetails(packageId);

			// A client with no install counts as "0.0", so any version passes the check below.
			String clientLatestversion = clientversionId == null ? "0.0" : zcPackage.getPackageVersionEntity(clientversionId).getVersion();

			Long publishVersionId = Long.valueOf(Long.parseLong(request.getParameter("versionId")));
			String publishLatestVersion = zcPackage.getPackageVersionEntity(publishVersionId).getVersion();

			// Only a strictly higher client version blocks the publish. A client on "1.3" is
			// refused "1.2" but may get "1.3" again or "1.4".
			if ((clientLatestversion != null) && (!clientLatestversion.isEmpty()) && (publishLatestVersion != null) && (!publishLatestVersion.isEmpty()) && (Double.parseDouble(clientLatestversion) > Double.parseDouble(publishLatestVersion))) {
				out.print("Version should be greater than the published versions");

				return;
			}

			// The install check runs only after the version comparison. A denied install is
			// reported with the single word "Error".
			String result = com.zoho.creator.packages.util.PackageUtil.ValidateInstall(request, packageId);

			if ("publish_denied".equals(result)) {
				out.print("Error");
				return;
			}

			// The publish runs later as a scheduled job. The job gets the request together with
			// the shared-by id and its display name.
			com.zoho.creator.packages.util.PackageUtil.createPublishPackageSchedule(request, getSharedBy(), getSharedByDisp());
			out.print("scheduled"); } catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e); out.print("error");
		}
	}

	/**
	 * Disables the package named by packageId through PackageUtil and answers "success" or
	 * "error".
	 */
	public void disablePackage() {
		PrintWriter out = null;
		try { response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			com.zoho.creator.packages.util.PackageUtil.disablePackage(Long.valueOf(Long.parseLong(request.getParameter("packageId"))));
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error"); }
	}

	/**
	 * Deletes a developer application through PackageUtil after comparing the login user with the
	 * application's owner. When the two differ, the client gets a permission message instead of
	 * "success".
	 */
	public void deleteDeveloperApplication() {
		PrintWriter out = null;
		try { response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String loginZuid = AppCreatorUtil.getLoginUserZuid(request);
			com.zoho.creator.metaobject.MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			Long appOwnerUserId = mmbi.getApplication(Long.valueOf(Long.parseLong(request.getParameter("appId")))).getResource().getApplicationOwner().getUserId();
			Long loginUserID = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(loginZuid));
			// The comparison uses account user ids. The login zuid is mapped through
			// getUserIdFromZuid before it is compared with the owner's user id.
			if ((loginUserID != null) && (!loginUserID.equals(appOwnerUserId))) {
				out.print("You do not have permission to delete this application. Please contact your administrator.");

				return;
			}
			Long appId = Long.valueOf(Long.parseLong(request.getParameter("appId")));
			String appLinkName = request.getParameter("appLinkName");
			com.zoho.creator.packages.util.PackageUtil.deleteDeveloperApplication(appId, appLinkName, getSharedBy(), getLoginUserZuid().toString());
			out.print("success");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Starts an upgrade of every client of a service to one version. It declares Exception and has
	 * no catch, so failures propagate to the framework instead of writing "error". Production-env
	 * config versions are refused, and so is any request made while a CLIENT_UPGRADE approval
	 * exists for the service. Otherwise it schedules PublishToClientsTask 30 seconds out and marks
	 * the matching Service_Approval row as CLIENT_UPGRADE.
	 */
	public void publishToClients()
			throws Exception
	{
		PrintWriter out = null;
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		out = response.getWriter();

		Long devScope = Long.valueOf(Long.parseLong(request.getParameter("developerScope")));
		Long productionAppId = Long.valueOf(Long.parseLong(request.getParameter("productionAppId")));
		Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
		Long versionId = Long.valueOf(Long.parseLong(request.getParameter("versionId")));

		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(productionAppId);
		Long serviceId = zcservice.getServiceId();

		long execTime = System.currentTimeMillis();
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

		Package_Versions productionPackageVersion = zcpackage.getPackageVersionEntity(versionId);

		// Versions of the production-env config type can only go to individual clients. The
		// message tells the caller so.
		if (productionPackageVersion.getVersionType().intValue() == PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal.intValue()) {
			logger.log(Level.SEVERE, "Minor Version cannot be upgraded to ALL Clients, versionID:{0}", new Object[] { versionId });
			out.print("Minor Version cannot be upgraded to all Clients");
			return;
		}

		// Any approval entry already in CLIENT_UPGRADE blocks a new run. The status update at the
		// end of this method is what creates that state for later calls.
		Iterator<Service_Approval> serviceApprovalItr = zcservice.getZCServiceApproval().getServiceApprovalEntities(ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE);

		if (serviceApprovalItr.hasNext()) {
			Service_Approval serviceApproval = (Service_Approval)serviceApprovalItr.next();

			logger.log(Level.SEVERE, "All client Update in progress for version: {0}", new Object[] { serviceApproval.getVersion() });

			out.print(String.format("Please wait till client update for version %s completes", new Object[] { serviceApproval.getVersion() }));

			return;
		}

		logger.log(Level.SEVERE, "Publish starts for  AllClients :: :::: devScope - {0}, versionId - {1}", new Object[] { devScope, versionId });

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		// The three arrays are parallel: name, declared type and value at each index must stay
		// aligned. Every value is passed as String.valueOf, including the Long ids and the remote
		// address.
		String[] varName = { "SHAREDBY", "APPID", "PACKAGEID", "VERSIONID", "IPADDRESS" };
		String[] varType = { "STRING", "LONG", "LONG", "LONG", "STRING" };
		Object[] varValue = { devScope, productionAppId, packageId, versionId, request.getRemoteAddr() };
		for (int i = 0; i < varName.length; i++) {
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}

		// Services with the isZohoService flag get a transaction timeout of -1 on the scheduled
		// task. Other services keep the scheduler's default.
		if (zcservice.isZohoService().booleanValue())
		{
			zcSystemSchedule.setTxnTimeOut(-1);
		}

		// 30000 ms puts the task 30 seconds after the request time taken above.
		execTime += 30000L;

		// The task name is derived from the developer scope, so every all-client publish by one
		// developer uses the same name.
		zcSystemSchedule.create("PublishToClients_" + devScope, "com.zoho.creator.task.PublishToClientsTask", execTime);

		String version = (String)zcpackage.getPackageVersionEntity(versionId).get("VERSION");

		// Marks the approval row for this service and version string as CLIENT_UPGRADE. When no
		// row matches the version, nothing changes, and the in-progress check will not see this
		// run.
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Approval");

		Criteria criteria = new Criteria(new com.adventnet.ds.query.Column("Service_Approval", "SERVICE_ID"), serviceId, 0);

		criteria = criteria.and(new Criteria(new com.adventnet.ds.query.Column("Service_Approval", "VERSION"), version, 0));

		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", Integer.valueOf(ServiceCreatorUtils.ServiceStatus.CLIENT_UPGRADE.getIntValue()));

		ZohoCreatorUtil.getPersistence().update(updateQuery);

		out.print("Upgrade to clients initiated");
	}

	/**
	 * Publishes one version to one client and writes the message returned by clientPublish as
	 * plain text. Exceptions propagate to the framework.
	 */
	public void individualClientPublish()
			throws Exception
	{
		PrintWriter out = null;
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		out = response.getWriter();

		long clientZAID = Long.parseLong(request.getParameter("clientZAID"));
		// The developer scope comes from the sharedBy request attribute, not a parameter. A
		// missing attribute makes parseLong throw NumberFormatException.
		long devScope = Long.parseLong((String)request.getAttribute("sharedBy"));
		long productionAppId = Long.parseLong(request.getParameter("productionAppId"));
		String versionIDtoInstall = request.getParameter("versionIDtoInstall");

		String message = clientPublish(clientZAID, devScope, productionAppId, versionIDtoInstall, request.getRemoteAddr());

		out.print(message);
	}

	/**
	 * Schedules a patch migration for one client unless one is already queued. It reads the
	 * production app's installed package and version, lets versionIDtoInstall override the
	 * version, schedules PatchMigrationTask half a second out, and marks an earlier Patch row for
	 * that client and version as "Reinitiated". It returns "Update <version> Initiated" or the
	 * already-in-progress message. It is public and takes plain values, so it can be called
	 * without a request.
	 */
	public String clientPublish(long clientZAID, long devScope, long productionAppId, String versionIDtoInstall, String remoteAddr)
			throws Exception
	{
		Persistence pers = ZohoCreatorUtil.getPersistence();

		SelectQuery schedulerQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		schedulerQuery.addSelectColumn(new com.adventnet.ds.query.Column((String)null, "*"));
		// A pending scheduler input row named "PatchMigration_" plus the client id is taken as an
		// update in progress. The task created below uses that same name, so a second call before
		// the task finishes is refused.
		schedulerQuery.setCriteria(new Criteria(new com.adventnet.ds.query.Column("Scheduler_Task_Input", "TASK_NAME"), "PatchMigration_" + clientZAID, 0));

		DataObject scheduleDobj = pers.get(schedulerQuery);
		// Any matching row counts. The value is only tested for null.
		Boolean isUpdateInProgress = scheduleDobj.getRow("Scheduler_Task_Input") != null;
		if (!isUpdateInProgress.booleanValue()) {
			SelectQuery prodVerQuery = new SelectQueryImpl(new Table("Installed_Packages"));
			prodVerQuery.addSelectColumn(new com.adventnet.ds.query.Column((String)null, "*"));
			Criteria prodVerCrit = new Criteria(new com.adventnet.ds.query.Column("Installed_Packages", "APPLICATION_ID"), Long.valueOf(productionAppId), 0);

			prodVerQuery.setCriteria(prodVerCrit);
			DataObject prodVerDo = pers.get(prodVerQuery);
			Row prodVerRow = prodVerDo.getRow("Installed_Packages");

			// Both default to 0 when the production app has no installed package. The package
			// lookup below then uses id 0.
			Long productionVerId = Long.valueOf(0L);
			Long packageId = Long.valueOf(0L);

			if (prodVerRow != null) {
				productionVerId = (Long)prodVerRow.get("PACKAGE_VERSION_ID");
				packageId = (Long)prodVerRow.get("PACKAGE_ID");
			}

			// An explicit version id from the caller always wins over the installed one. Without
			// it, the migration reinstalls the version the app already has.
			productionVerId = versionIDtoInstall != null ? Long.valueOf(Long.parseLong(versionIDtoInstall)) : Long.valueOf(productionVerId.longValue());

			// Runs 500 ms after now, so it starts almost immediately but outside this request.
			long execTime = System.currentTimeMillis() + 500L;

			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(productionAppId));

			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			String[] varName = { "SHAREDBY", "APPID", "PACKAGEID", "VERSIONID", "IPADDRESS", "CLIENTZAID", "APPLINKNAME" };

			String[] varType = { "STRING", "LONG", "LONG", "LONG", "STRING", "LONG", "STRING" };

			Object[] varValue = { Long.valueOf(devScope), Long.valueOf(productionAppId), packageId, productionVerId, remoteAddr, Long.valueOf(clientZAID), zcApp.getApplicationLinkName() };

			for (int i = 0; i < varName.length; i++) {
				zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
			// 1800 seconds, which is 30 minutes, for the migration task's transaction.
			zcSystemSchedule.setTxnTimeOut(1800);

			zcSystemSchedule.create("PatchMigration_" + clientZAID, "com.zoho.creator.task.PatchMigrationTask", execTime);

			// Looks for earlier Patch rows for this client and version, so that a re-run is
			// recorded on the existing row instead of as a fresh patch.
			SelectQuery patchQuery = new SelectQueryImpl(new Table("Patch"));
			patchQuery.addSelectColumn(new com.adventnet.ds.query.Column("Patch", "PATCH_ID"));
			patchQuery.addSelectColumn(new com.adventnet.ds.query.Column("Patch", "STATUS"));
			patchQuery.addSelectColumn(new com.adventnet.ds.query.Column("Patch", "LOG"));
			Criteria scopeCriteria = new Criteria(new com.adventnet.ds.query.Column("Patch", "CLIENT_ID"), Long.valueOf(clientZAID), 0);

			Criteria versionCriteria = new Criteria(new com.adventnet.ds.query.Column("Patch", "PACKAGE_VERSION_ID"), productionVerId, 0);

			patchQuery.setCriteria(scopeCriteria.and(versionCriteria));
			DataObject patchDobj = pers.get(patchQuery);
			java.util.Iterator patchRows = patchDobj.getRows("Patch");

			// Only the first matching row is updated, with STATUS "Reinitiated" and LOG "Patch
			// Reinitiated".
			if (patchRows.hasNext()) {
				Row latestPatch = (Row)patchRows.next();
				latestPatch.set("STATUS", "Reinitiated");
				latestPatch.set("LOG", "Patch Reinitiated");
				patchDobj.updateRow(latestPatch);
				pers.update(patchDobj);
			}

			// The reported version string is read from the package found through the installed
			// row, using the possibly overridden version id.
			return "Update " + zcpackage.getPackageVersionEntity(productionVerId).getVersion() + " Initiated";
		}
		return "Update for this client is already in progress.Please wait and try after sometime";
	}

	/**
	 * Publishes a package version either to a platform service's stage or to clients and the
	 * marketplace. It checks paid pricing against feature 226 and enforces the restriction from
	 * property 1800. It compares the server's current patch list with the submitted selection,
	 * then schedules or performs the publish and replies with JSON. For platform services with
	 * version "1.0" it also makes sure a reset-password template exists. Some early exits write no
	 * body at all.
	 */
	public void platformPublish()
	{
		PrintWriter out = null;
		try { response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean");

			// Only the exact value "paid" needs feature 226. Any other pricing value, or none,
			// passes.
			if ((request.getParameter("pricing") != null) && (request.getParameter("pricing").equals("paid")) && (!zcBean.getIsFeatureEnabled(226)))
			{
				out.print("error");
				return;
			}

			org.json.JSONObject responseJson = new org.json.JSONObject();

			Long packageId = Long.valueOf(0L);

			packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
			JSONObject patchJson = new JSONObject(request.getParameter("JSONString")).getJSONObject("patchComponents");

			String version = request.getParameter("version");
			Long versionId = null;
			ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

			ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(zcPackage.getApplicationId());

			// The restriction flag is stored per application under the account's space id. When
			// absent it is read as false.
			String restrictPublishProp = ApplicationProperties.getAppProperty(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), zcapplication.getApplicationId(), Integer.valueOf(1800));

			boolean restrictPublish = restrictPublishProp != null ? Boolean.parseBoolean(restrictPublishProp) : false;
			if ((restrictPublish) && (ServiceCreatorUtils.isPlatformRestrictionsRequired(AppCreatorUtil.getZohoSpaceId().toString())))
			{
				// The restriction applies only after a major version has been published to
				// production. An id of 0 or less skips it.
				Long lastPublishedVersionId = Long.valueOf(ServiceCreatorUtils.getLatestPublishedMajorVersion(packageId, ServiceCreatorUtils.getAppId(ServiceCreatorUtils.ServiceType.PRODUCTION, zcapplication.getApplicationId())));

				if (lastPublishedVersionId.longValue() > 0L) {
					java.sql.Timestamp lastPublishedVersionDate = zcPackage.getPackageVersionEntity(lastPublishedVersionId).getCreationDate();
					int unpublishedComponentCount = ServiceCreatorUtils.getUnpublishedComponentsCount(zcapplication.getApplicationId(), lastPublishedVersionDate);
					// The publish is blocked at 15 or more unpublished components, or at more than
					// 10 versions since the last published major version. 14 components and 10
					// versions pass, while 15 components or 11 versions block it.
					boolean isComponentsExceeded = unpublishedComponentCount > 0 ? unpublishedComponentCount >= 15 : false;
					boolean isVersionExceeded = com.google.common.collect.Iterators.size(zcPackage.getPackageVersions(lastPublishedVersionDate, new java.sql.Timestamp(System.currentTimeMillis()))) > 10;

					if ((restrictPublish) && ((isComponentsExceeded) || (isVersionExceeded))) {
						responseJson.put("Bookings_Restrict_Publish", true);
						out.print(responseJson.toString());
						return;
					}
				}
			}
			com.zoho.creator.packages.command.PatchContext patchContext = new com.zoho.creator.packages.command.PatchContext(PackageConstants.Action.SHOWCOMPONENTS);
			patchContext.setZCApplication(zcapplication);
			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
			patchContext.setPackageId(packageId);
			patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
			patchContext.setSharedBy(baseContext.getAdminUser().getZuidAsString());
			com.zoho.creator.packages.command.PatchProcessor processor = new com.zoho.creator.packages.command.PatchProcessor(patchContext);
			processor.showComponents();
			// The server-side patch list from showComponents is compared entry by entry with the
			// submitted selection.
			Iterator<com.zoho.creator.packages.patch.Patch> patch = patchContext.getPatchesSortedByStatus().iterator();
			com.zoho.creator.packages.patch.Patch iteratedPatch = null;

			ZCService zcservice = null;
			ZCServicePlan zcservicePlan = null;
			java.util.List ideServicePlanList = null;
			boolean isService = zcapplication.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM);

			ArrayList<Long> newFormIdsList = new ArrayList();
			while (patch.hasNext()) {
				iteratedPatch = (com.zoho.creator.packages.patch.Patch)patch.next();

				logger.log(Level.INFO, "Patch componentId :: {0} :: componentType :: {1} :: status :: {2} ", new Object[] { iteratedPatch.getComponentId(), iteratedPatch.getComponentCategoryName(), Integer.valueOf(iteratedPatch.getPackageComponentStatus().getIntValue()) });

				String key = new StringBuilder().append(iteratedPatch.getComponentType()).append("#").append(iteratedPatch.getComponentId()).toString();

				// Patches with status NONE are always written into the submitted JSON as NONE,
				// even when the user did not list them, so the publish carries the whole package.
				if (iteratedPatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {
					int value = iteratedPatch.getPackageComponentStatus().getIntValue();
					JSONObject componentJson = new JSONObject();
					componentJson.put("status", value);
					patchJson.put(key, componentJson);
				} else if ((!patchJson.has(key)) && (!iteratedPatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.ADDED))) {
					responseJson.put("Unlisted_Components", true);
					out.print(responseJson.toString());
					return;
				}

				// Added forms are collected by component id. Every other patch goes straight to
				// the next iteration.
				if ((!iteratedPatch.getPackageComponentType().equals(PackageConstants.PackageComponentType.FORM)) || (!iteratedPatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.ADDED)))
					continue;
				newFormIdsList.add(iteratedPatch.getComponentId());
			}

			// The version-creating check runs only after the comparison. A blocked request then
			// returns with no body.
			String isPackageVersionCreating = ApplicationProperties.getAppProperty(null, zcPackage.getApplicationId(), Integer.valueOf(607));

			if ((isPackageVersionCreating != null) && (isPackageVersionCreating.equals(Boolean.TRUE.toString()))) {
				return;
			}
			zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(zcPackage.getApplicationId());
			isService = zcapp.getWebApplicationEntity().getService().equals(ServiceUtil.SERVICE_TYPE_PLATFORM);

			// Service path: records a STAGE_UPGRADE approval for the production service under the
			// requested version, then schedules the platform publish.
			if (isService) {
				Long productionAppId = SandboxUtil.getProductionAppId(zcapp.getApplicationId());

				ZCService productionService = MetaManagerBeanImpl.getInstance().getService(productionAppId);

				// A new Service_Approval row is inserted for each call. publishToClients later
				// updates such rows by service id and version.
				Row row = new Row("Service_Approval");
				row.set("SERVICE_ID", productionService.getServiceId());

				row.set("STATUS", Integer.valueOf(ServiceCreatorUtils.ServiceStatus.STAGE_UPGRADE.getIntValue()));

				row.set("VERSION", version);
				DataObject dobj = DataAccess.constructDataObject();
				dobj.addRow(row);
				ZohoCreatorUtil.getPersistence().add(dobj);

				// The first version also marks the client service's Service_Setting as PUBLISHED.
				if ("1.0".equals(version)) {
					Long clientAppId = null;
					// When the isInterDCSync flag is set, clientApplicationId and name come from
					// request attributes instead of parameters, in both places where this is
					// checked.
					if (PackageConstants.isInterDCSync.get().booleanValue()) {
						clientAppId = (Long)request.getAttribute("clientApplicationId");
					} else {
						clientAppId = Long.valueOf(Long.parseLong(request.getParameter("clientApplicationId")));
					}

					zcservice = MetaManagerBeanImpl.getInstance().getService(clientAppId);
					UpdateQuery updateQuery = new UpdateQueryImpl("Service_Setting");
					updateQuery.setCriteria(new Criteria(new com.adventnet.ds.query.Column("Service_Setting", "SERVICE_ID"), zcservice.getServiceId(), 0));

					updateQuery.setUpdateColumn("STATUS", Integer.valueOf(ServiceCreatorUtils.ServiceStatus.PUBLISHED.getIntValue()));

					ZohoCreatorUtil.getPersistence().update(updateQuery);
				}

				// Returns the id of the version to be created. The reply reports status "success"
				// on this path.
				versionId = com.zoho.creator.packages.util.PackageUtil.createPlatformPublishSchedule(request, packageId, patchJson, getLoginUserZuid(), version, getSharedBy());

				responseJson.put("status", "success");
				responseJson.put("versionId", versionId);
				String name = null;
				if (PackageConstants.isInterDCSync.get().booleanValue()) {
					name = request.getAttribute("name").toString();
				} else {
					name = request.getParameter("name");
				}
				responseJson.put("versionName", IAMEncoder.encodeHTML(name));
			}
			else {
				// Publishing to the marketplace is handled directly by the bean and is never used
				// under inter-DC sync. The other client publishes are scheduled and reply with
				// status "scheduled".
				if ((!PackageConstants.isInterDCSync.get().booleanValue()) && ("marketplace".equals(request.getParameter("publishTo")))) {
					versionId = zcBean.platformPublish(request, packageId, patchJson, getLoginUserZuid(), version, getSharedBy());

					responseJson.put("status", "success");
				} else {
					// The same install check as publishPackage, except that a denial here ends the
					// request with an empty body.
					String result = com.zoho.creator.packages.util.PackageUtil.ValidateInstall(request, packageId);

					if ("publish_denied".equals(result)) {
						return;
					}

					versionId = com.zoho.creator.packages.util.PackageUtil.createPlatformPublishSchedule(request, packageId, patchJson, getLoginUserZuid(), version, getSharedBy());

					responseJson.put("status", "scheduled");
				}
				responseJson.put("versionId", versionId);
				// versionName is added only when the package already has an entity for the
				// returned id.
				if (MetaManagerBeanImpl.getInstance().getPackage(packageId).getPackageVersionEntity(versionId) != null) {
					responseJson.put("versionName", MetaManagerBeanImpl.getInstance().getPackage(packageId).getPackageVersionEntity(versionId).getName());
				}

			}

			// Runs only on the platform, for version "1.0", with a service whose isZohoService
			// flag is false.
			if ((AuthUtil.isPlatform()) && (org.apache.commons.lang.StringUtils.equals(version, "1.0")) && (!zcservice.isZohoService())) {
				Long serviceId = zcservice.getServiceId();

				SelectQuery query = new SelectQueryImpl(new Table("Service_Template"));
				query.addSelectColumn(new com.adventnet.ds.query.Column((String)null, "*"));

				query.setCriteria(com.zoho.commons.db.rdbms.criteria.ZCCriteria.get(new com.adventnet.ds.query.Column("Service_Template", "SERVICE_ID"), serviceId, 0).and(com.zoho.commons.db.rdbms.criteria.ZCCriteria.get(new com.adventnet.ds.query.Column("Service_Template", "TEMPLATE_NAME"), ServiceConstants.EmailTemplateType.RESET_PASSWORD.getStringValue(), 0)));

				DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);

				// The reset-password template is created only when no Service_Template row exists
				// for this service and template name. Repeat publishes leave an existing template
				// alone.
				if (dobj.isEmpty()) {
					ServiceCreatorUtils.updateResetPasswordTemplate(new EmailTemplate(ServiceConstants.EmailTemplateType.RESET_PASSWORD, zcservice, getSharedBy()), getSharedBy());
				}

			}

			out.print(responseJson.toString()); } catch (Exception e) {
			String PackageId = request.getParameter("packageId");

			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			String developerSharedBy = baseContext.getSharedBy();

			logger.log(Level.SEVERE, "ERROR IN PLATFORM PUBLISH FOR DEVELOPER--\tplatformPublish" + developerSharedBy + " packageId -- " + PackageId + " ENDED At -- " + System.currentTimeMillis());

			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}

	/**
	 * Shows the current script of one component next to its script in the latest version's package
	 * file. It generates the current script through a single-patch GENERATESCRIPT context, then
	 * scans the version's zip for the entry ending in "<packageComponentId>.ds". It returns
	 * "success" even after an error, so the page renders with whatever was pushed before the
	 * failure.
	 */
	public String showDifference()
	{
		InputStream packageFileInputStream = null;
		ZipInputStream ziss = null;
		try {
			Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));
			Long componentId = Long.valueOf(Long.parseLong(request.getParameter("componentId")));
			Integer componentType = Integer.valueOf(Integer.parseInt(request.getParameter("componentType")));

			ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
			ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());

			// The context holds exactly one patch, so index 0 of getPatches below is this
			// component's patch.
			com.zoho.creator.packages.command.PatchContext patchContext = new com.zoho.creator.packages.command.PatchContext(PackageConstants.Action.GENERATESCRIPT);

			com.zoho.creator.packages.patch.Patch patch = com.zoho.creator.packages.patch.Patch.getInstance(componentType.intValue(), componentId.longValue());

			patch.setMainContext(patchContext);
			patchContext.addPatch(patch);

			patchContext.setZCApplication(zcapplication);
			patchContext.setPackageId(packageId);

			BaseContext baseContext = com.zoho.creator.chain.liveupdate.util.CommonUtil.getBaseContextFromRequest(request);
			baseContext.setLoginUserId(ZCAccountUsers.getInstance().getUserIdFromZuid(baseContext.getLoginUser().getZuid()));
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);

			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapplication.getApplicationId());

			// The unique component must exist for this id and type. A missing one throws, and the
			// page gets nothing pushed.
			Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, componentType);
			Long uniqueComponentId = uniqueComponent.getUniqueComponentId();

			Long packageComponentId = zcpackage.getPackageComponentId(uniqueComponentId);

			// Script generation is skipped for a component whose unique status is DELETED. The new
			// content is then whatever the patch holds without generation.
			if ((uniqueComponent.getStatus() != PackageConstants.PackageComponentStatus.DELETED.getStringValue()) && (!uniqueComponent.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())))
			{
				com.zoho.creator.packages.command.PatchProcessor processor = new com.zoho.creator.packages.command.PatchProcessor(patchContext);
				processor.generateScript();
			}

			// Read after generation, so for live components it holds the freshly generated script.
			String newcontent = ((com.zoho.creator.packages.patch.Patch)patchContext.getPatches().get(0)).getContent();
			String content = null;

			String currentversion = zcpackage.getLatestVersion();

			com.zoho.creator.entitymodel.appcreator.Package_Versions packageVersion = zcpackage.getPackageVersionEntity(currentversion);

			// The package file of the latest version. Both streams are closed in the finally
			// block.
			packageFileInputStream = com.zoho.creator.file.CreatorFileAPI.getInstance().getFile(packageVersion.getFilePath());

			ziss = new ZipInputStream(packageFileInputStream);
			// Counts non-matching entries only. The scan stops after 2001 of them, or at the end
			// of the zip.
			int limit = 0;

			ZipEntry entry = null;
			while (((entry = ziss.getNextEntry()) != null) && (limit <= 2000)) {
				String name = entry.getName();

				// The reader wraps the zip stream, which reads only the current entry. It is not
				// closed here because closing it would close ziss as well.
				BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
				// The scan continues after a match, so if several entries end with the same name,
				// the last one supplies the old content.
				if (name.endsWith(new StringBuilder().append(packageComponentId).append(".ds").toString())) {
					StringBuffer sb = new StringBuffer();
					String ss = null;

					while ((ss = br.readLine()) != null) {
						sb.append(ss);
						sb.append("\n");
					}
					content = sb.toString();
				}
				else
				{
					limit++;
				}
			}

			// oldcontent stays null when no matching entry was found, for example when the
			// component was not in the latest version.
			addToValueStack("oldcontent", content);
			addToValueStack("newcontent", newcontent);
			addToValueStack("componentId", componentId);
			addToValueStack("componentType", componentType);
			addToValueStack("packageId", packageId);
			addToValueStack("componentCategoryname", patch.getComponentCategoryName());
			addToValueStack("componentStatus", patch.getPackageComponentStatus().getStringValue());
			return "success";
		} catch (Exception e) {
			Long componentId = Long.valueOf(Long.parseLong(request.getParameter("componentId")));
			Integer componentType = Integer.valueOf(Integer.parseInt(request.getParameter("componentType")));

			logger.log(Level.SEVERE, "Error occurred while fetching the changes done in the Component with componentId :: " + componentId + " componentType :: " + componentType, e);
		}
		finally
		{
			// Runs on every path and closes both streams through AppCreatorUtil.
			AppCreatorUtil.closeResource(new Closeable[] { ziss, packageFileInputStream });
		}

		// Reached only after an exception. It still selects the success page rather than an error
		// result.
		return "success";
	}

	/**
	 * Tells the client whether a package can be published to a client without losing permissions.
	 * The answer is "dsCompatible" when a non-deleted app from the package is already installed
	 * there, or when the client and developer agree on the new share module. Otherwise it is
	 * "dsInCompatible" with a message naming the side that lacks it. Errors are only logged and
	 * leave the body empty.
	 */
	public void validatePlan()
	{
		PrintWriter out = null;
		try {
			out = response.getWriter();

			org.json.JSONObject responseJson = new org.json.JSONObject();
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			Long clientSpaceId = zcaccount.getClientSpaceId(Long.valueOf(Long.parseLong(request.getParameter("clientId"))));

			Long packageId = Long.valueOf(Long.parseLong(request.getParameter("packageId")));

			getLoginUserZuid();

			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());

			// The client's apps that were installed from this package. A null list is treated the
			// same as an empty one.
			List installedAppIdList = zcBean.getInstalledApplicationIdListFromPackageId(packageId);

			boolean isAppInstalled = false;

			if (installedAppIdList != null) {
				java.util.Iterator installedAppIdIter = installedAppIdList.iterator();

				while (installedAppIdIter.hasNext()) {
					Long appId = (Long)installedAppIdIter.next();

					ZCApplication zcapplication = zcBean.getZCApplication(appId);

					// One non-deleted installed app is enough to skip the share-module comparison.
					if (!zcapplication.isDeleted()) {
						isAppInstalled = true;
						break;
					}
				}

			}

			if (isAppInstalled) {
				responseJson.put("status", "dsCompatible");
			} else {
				// Two mismatch cases give dsInCompatible, each with its own message. Matching
				// flags, both on or both off, give dsCompatible.
				boolean clientnewshare = zcBean.isNewShareModuleEnabled();
				boolean developernewshare = FeatureStatusUtil.isNewShareModuleEnabled();

				if ((clientnewshare) && (!developernewshare)) {
					responseJson.put("status", "dsInCompatible");

					responseJson.put("profilesCompatibleMessage", "This application is not compatible with Zoho Creator's new user permissions. If you proceed, permissions defined in this application will not be published.");
				}
				else if ((!clientnewshare) && (developernewshare)) {
					responseJson.put("status", "dsInCompatible");

					responseJson.put("profilesCompatibleMessage", "The client account is not compatible with Zoho Creator's new user permissions. If you proceed, permissions defined in this application will not be published.");
				}
				else
				{
					responseJson.put("status", "dsCompatible");
				}

			}

			// Prints the JSONObject's string form directly, with no explicit content type set.
			out.print(responseJson);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
