/*
 * Builds the data model for the admin bar shown over a live application. generateFaceObjects reads
 * the login, scope and request bound to the current thread, loads the application and the account
 * plan, and writes URLs, plan and trial flags, the environment name, role flags and demo user
 * lists into the application map. Most flags are written both into that map and as attributes of
 * the current request. The map given to createTemplate is the same object handed to the superclass
 * constructor, so every put here lands in the caller's map, which is finally stored under
 * "application" in faceTemplateObject next to the translated keys.
 */
package com.zoho.creator.live.designstudio.generator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.face.common.FaceTemplateDetails;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.Roles;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.live.util.LiveTranslationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class AdminbarTemplateGenerator extends FaceTemplateGenerator {

	/**
	 * Reference to the caller's content map, not a copy; generateFaceObjects adds keys to it and
	 * then publishes it under "application".
	 */
	private final Map<String, Object> applicationJson;

	private AdminbarTemplateGenerator(FaceTemplateDetails face,
			Map<String, Object> applicationJson) {
		super(face, applicationJson, new HashMap<>());
		this.applicationJson = applicationJson;
	}

	/**
	 * The constructor is private, so this is the only way in: it builds the generator and runs the
	 * inherited generate() before returning the instance.
	 */
	public static AdminbarTemplateGenerator createTemplate(
			FaceTemplateDetails face, Map<String, Object> contentJson)
			throws Exception {

		AdminbarTemplateGenerator template = new AdminbarTemplateGenerator(
				face, contentJson);
		template.generate();
		return template;
	}

	@Override
	protected void generateFaceObjects() throws Exception {
		faceTemplateObject = new HashMap<>();
		Variables variables = AuthUtil.variables.get();
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		// The application id comes from the thread's Variables when present, else from the map's
		// "appId" entry; the scope id below follows the same pattern.
		Long appId = variables == null ? (Long) applicationJson.get("appId")
				: variables.getApplication().getAppId();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(
				appId);
		String scopeId = variables == null ? AppCreatorUtil.getZohoSpaceId()
				.toString() : variables.getScope().getScopeId().toString();
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmbi.getAccount();
		AccountPlanMeta zcAccountPlan = zcaccount.getPlanDetails();
		ZCTransactionDetails zcTransObj = zcAccountPlan
				.getZCTransactionDetailsEntity();
		// The plan name must be a numeric string, since Integer.parseInt throws
		// NumberFormatException for anything else and ends generation; the parsed number drives
		// the paid, trial and free-edition checks below.
		Integer plan = Integer.parseInt(zcTransObj.getPlanname());

		String appLinkName = app.getApplicationLinkName();

		boolean isExtensionApp = ExtensionUtil.isExtensionTestApp(app
				.getApplicationId());
		long extensionId = 0;
		if (isExtensionApp) {
			extensionId = ExtensionUtil.getExtensionIdFromAppId(app
					.getApplicationId());
		}
		boolean isCustomSolution = ServiceCreatorUtils.isCustomSolution(app);
		// An extension test app links to the extension builder overview for its scope and
		// extension id; any other app gets just scheme plus the rebranded server name. The scope
		// name is HTML-encoded before it is joined into the URL.
		String serviceURL = (isExtensionApp) ? request.getScheme()
				+ "://"
				+ BusinessUtil
						.getRebrandValForKey("creatorservername")
				+ "/extensionbuilder/"
				+ IAMEncoder.encodeHTML(variables.getScope().getScopeName())
				+ "/" + extensionId + "/edit#/overview" : request.getScheme()
				+ "://"
				+ BusinessUtil
						.getRebrandValForKey("creatorservername");

		// A custom solution replaces whichever URL was built above with its service summary link;
		// for example, link name "salesapp1234" gives ".../service/<scope>/salesapp/summary", and
		// a name shorter than four characters makes substring throw.
		if (isCustomSolution) {
			// the service link name is the app link name without its 4-character suffix
			serviceURL = (serviceURL = request.getScheme()
					+ "://"
					+ BusinessUtil
							.getRebrandValForKey("creatorservername")
					+ "/service/"
					+ IAMEncoder.encodeHTML(variables.getScope()
							.getScopeName()) + "/"
					+ appLinkName.substring(0, appLinkName.length() - 4) + "/summary");
		}

		// The rebranded live logo under app/images is resolved against plain "/creator" on a dev
		// setup, otherwise against scheme, CSS server and "/creator".
		String logoBackgroundURL = StaticResourceUtil.getResolvedFilePath("app/images/" + BusinessUtil
				.getRebrandValForKey("creatorLogoLive"),((PropertiesUtil.StaticResource.getIsDevSetup()) ? "/creator"
								: request.getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer()
										+ "/creator"));

		applicationJson.put("serviceURL", serviceURL);
		applicationJson.put("logoBackgroundURL", logoBackgroundURL);
		applicationJson.put("isCustomSolution", isCustomSolution);
		boolean isPaidVersion = PricingUtil.isPaidPlan(plan);
		// Paid plans skip both branches, so the trial and free-edition keys appear only for unpaid
		// plans, while isPaidVersion is written in every case.
		if (!isPaidVersion) {
			if (PricingUtil.isTrialPlan(plan)) {
				long timemill = System.currentTimeMillis();
				Timestamp trialExtTimestamp = (zcTransObj
						.getNextPaymentDate() != null) ? zcTransObj
						.getNextPaymentDate() : new Timestamp(timemill);
				// Whole days until the next payment date, truncated by long division: a date 3.5
				// days ahead gives 3, a missing date falls back to now and gives 0, and a past
				// date gives a negative count.
				long trailExpireDays = (trialExtTimestamp
						.getTime() - timemill) / (1000 * 60 * 60 * 24);
				applicationJson.put("trailExpireDays", trailExpireDays);
				applicationJson.put("trailExpireDate", trialExtTimestamp);
				applicationJson.put("isEvaluationVersion", true);
				request.setAttribute("trailExpireDate", trialExtTimestamp);
				request.setAttribute("trailExpireDays", trailExpireDays);
				request.setAttribute("isEvaluationVersion", true);
			} else {
				String status = zcTransObj.getStatus();
				// An unpaid, non-trial account counts as a cancelled-trial user only when its
				// status string equals the TRIAL_CANCEL or TRIAL_EXPIRED status; equals is called
				// on status, so it must be non-null here.
				boolean isTrailCanceledUser = status
						.equals(PricingConstants.SubscriptionMode.TRIAL_CANCEL
								.getStatus())
						|| status
								.equals(PricingConstants.SubscriptionMode.TRIAL_EXPIRED
										.getStatus());
				boolean isFreeDevelopersEdition = PricingUtil
						.isFreeEdition(plan);
				applicationJson.put("isTrailCanceledUser", isTrailCanceledUser);
				applicationJson.put("isFreeDevelopersEdition",
						isFreeDevelopersEdition);
				request.setAttribute("isFreeDevelopersEdition",
						isFreeDevelopersEdition);
				request.setAttribute("isTrailCanceledUser", isTrailCanceledUser);
			}
		}
		request.setAttribute("isPaidVersion", isPaidVersion);
		applicationJson.put("isPaidVersion", isPaidVersion);

		String sharedByDisp = IAMEncoder.encodeHTML(variables.getScope()
				.getScopeName());
		boolean isManagedWorkApp = DeveloperUtil.isManagedWorkApp(scopeId,
				variables.getApplication().getAppId());

		applicationJson.put("isManagedWorkApp", isManagedWorkApp);
		applicationJson.put("sharedByDisp", sharedByDisp);
		request.setAttribute("sharedByDisp", sharedByDisp);
		request.setAttribute("isManagedWorkApp", isManagedWorkApp);
		// isAppMenu is copied from the incoming map to the request unchanged, and is null when the
		// caller did not supply it.
		request.setAttribute("isAppMenu", applicationJson.get("isAppMenu"));

		String editURL = "";
		// Managed apps get a host-relative settings path, other apps an absolute builder URL with
		// scheme and server. Both embed the caller's "productionAppName" entry, which becomes the
		// text "null" when absent.
		if (app.isManagedApp()) {
			editURL = "/appbuilder/"
					+ IAMEncoder.encodeHTML(variables.getScope()
							.getScopeName()) + "/"
					+ applicationJson.get("productionAppName")
					+ "/settings/edit";
		} else {
			editURL = request.getScheme()
					+ "://"
					+ BusinessUtil
							.getRebrandValForKey("creatorservername")
					+ "/appbuilder/"
					+ IAMEncoder.encodeHTML(variables.getScope()
							.getScopeName()) + "/"
					+ applicationJson.get("productionAppName") + "/edit";
		}

		applicationJson.put("isManagedApp", app.isManagedApp());
		applicationJson.put("editURL", editURL);
		// Only environment apps get environmentDispName: "development" and "stage" map to
		// localized BuilderMessages strings for the request locale, and any other name maps to an
		// empty string.
		if (EnvironmentUtil.isEnvironmentApp(appId)) {
			String environmentName = ((Variables) AuthUtil.variables.get())
					.getApplication().getEnvironmentName();
			if (environmentName.equals("development")) {
				applicationJson.put(
						"environmentDispName",
						ResourceBundle.getBundle("BuilderMessages",
								request.getLocale()).getString(
								"zc.builder.environment.development"));
			} else if (environmentName.equals("stage")) {
				applicationJson.put("environmentDispName", ResourceBundle
						.getBundle("BuilderMessages", request.getLocale())
						.getString("zc.builder.environment.stage"));
			} else {
				applicationJson.put("environmentDispName", "");
			}
		}

		ZCAppResource zcresource = mmbi.getApplication(appId).getResource();
		boolean isAdmin = variables.isAdmin();
		boolean isAdministrator = zcresource
				.isAdministrator(((Variables) AuthUtil.variables.get())
						.getLogin().getLoginUserId());
		boolean isDeveloper = zcresource
				.isDeveloper(((Variables) AuthUtil.variables.get()).getLogin()
						.getLoginUserId());
		boolean isEditSupport = Roles.EDIT_SUPPORT
				.equals(((Variables) AuthUtil.variables.get()).getLogin()
						.getLoginEmail());
		// Any one of account admin, application administrator, application developer or the
		// edit-support login is enough to set isUserAllowed.
		boolean isUserAllowed = isAdmin || isAdministrator || isDeveloper
				|| isEditSupport;
		applicationJson.put("isUserAllowed", isUserAllowed);
		// split the demo users into portal and non-portal users for "view as"
		List<JSONObject> userListWithoutPortal = new ArrayList<JSONObject>();
		List<JSONObject> portalUsersList = new ArrayList<JSONObject>();
		boolean viewAsOwner = true;
		String email = variables.getLogin().getLoginEmail();
		List<JSONObject> userList = ShareSettingsUtil.getMyAppDemoUserList(app
				.getApplicationId(), null, null);
		// Each demo user object is changed in place. isCurrentUser is set by an exact email match,
		// and the name, profile and role are HTML-encoded before the object goes into one of the
		// two lists, chosen by whether user_type is "portal_user".
		for (JSONObject user : userList) {
			boolean currentUser = email.equals(user
					.getString("email_id"));
			// viewAsOwner stays true only while no demo user matches the login email; an empty
			// list leaves it true, and a single match makes it false for the rest of the loop.
			viewAsOwner = (!currentUser) && viewAsOwner;
			boolean isPortalUser = (user.getString("user_type")
					.equals("portal_user"));
			user.put("isCurrentUser", currentUser);
			user.put("user_name",
					IAMEncoder.encodeHTML(user.getString("user_name")));
			user.put("profile_name",
					IAMEncoder.encodeHTML(user.getString("profile_name")));
			user.put("role_name",
					IAMEncoder.encodeHTML(user.getString("role_name")));
			if (isPortalUser) {
				portalUsersList.add(user);
			} else {
				userListWithoutPortal.add(user);
			}
		}
		applicationJson.put("viewAsOwner", viewAsOwner);
		applicationJson.put("userList", userListWithoutPortal);
		applicationJson.put("portalUsersList", portalUsersList);

		faceTemplateObject.put("application", applicationJson);
		// Translated keys are looked up for the locale taken from the request.
		faceTemplateObject.put("I18NTranslate",LiveTranslationUtil.getTransaltedKeys(AppCreatorUtil.getLocale(request)));		
	}

	@Override
	protected void generateFaceFunctions() {
		// The admin bar defines no face functions, so the map is left empty.
		faceFunctions = new HashMap<>();
	}

}
