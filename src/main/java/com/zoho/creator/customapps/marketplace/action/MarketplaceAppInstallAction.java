/*
 * Runs the two steps of installing a developer's marketplace app into the space the logged-in user
 * administers. confirmation looks up the developer app's name and whether its under-review version
 * may be tested, and puts these on the request for the confirmation view. When the page sits in a
 * Zoho One or Zoho Directory frame, confirmation also notifies that org. install checks the
 * under-review permission again, calls MarketplaceUtil.installApp and builds the installed app's
 * URL; on failure it sets an error message and a dashboard cancel URL. Struts injects request and
 * response through the two with... callbacks before either action method runs.
 */
package com.zoho.creator.customapps.marketplace.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.exception.InstallationException;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceUtil;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.devzone.util.DevZoneUserUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.home.action.HomePage;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MarketplaceAppInstallAction extends HomePage implements ServletRequestAware, ServletResponseAware 
{
	protected static final Logger LOGGER = Logger.getLogger(MarketplaceAppInstallAction.class.getName());

    protected HttpServletRequest request;
    protected HttpServletResponse response;

	public String confirmation() 
	{
		try
		{
			CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
			Long loginUserZuid = clientUser.getZuid();

			// The client space is the one whose admin is the current user, so the app is installed
			// there rather than in the developer's space.
			Long clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZuid);
			// A missing or non-numeric applicationId makes Long.valueOf throw; the catch below
			// turns any such failure into the "error" result.
			Long developerAppId = Long.valueOf(request.getParameter("applicationId"));
			String developedBy = request.getParameter("developedBy");
			// The developer is found by screen name; if no user matches, getSpaceId on the next
			// line fails and the action returns "error".
			ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByScreenName(developedBy);
			String developerSpaceId = zcUser.getSpaceId().toString();
			ZohoCreatorBean devZCBean = AppCreatorUtil.getZohoCreatorBeanST(developerSpaceId);
			String devAppName = devZCBean.getApplicationName(developerAppId);
			LOGGER.log(Level.INFO, "[DEVELOPER_ZONE] :: DEVELOPER SPACE {0}  :: CLIENTSPACEID {1} ",
						new Object[] { developerSpaceId ,clientSpaceId});

			request.setAttribute("applicationName", devAppName);
			request.setAttribute("developerAppId", developerAppId.toString());
			request.setAttribute("clientMailId", clientUser.getPrimaryEmail());
			request.setAttribute("developerScreenName",developedBy);
			// This flag only drives the view; install recomputes it on the server rather than
			// trusting the submitted testUnderReviewVersion parameter.
			request.setAttribute("allowUnderReviewVersionTest", allowUnderReviewVersionTest(developerSpaceId, developerAppId));

			String marketplaceURL = DataModelConstants.MARKETPLACEURL+"/app/customapps";
			String mpIframeURL = DataModelConstants.MARKETPLACEURL+"/app/embed/customapps";

			addToValueStack("mpIframeURL", mpIframeURL);
			addToValueStack("marketplaceURL", marketplaceURL);

			// handleZohoOneAPI catches its own exceptions, so a failed notification still lets the
			// confirmation page render. The developer space id is passed as its developerBy
			// argument.
			handleZohoOneAPI(clientSpaceId, developerSpaceId, devAppName);
			return "confirmation";
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "[DEVELOPER_ZONE] Error during install confirmation", ex);
			return "error";
		}
	}

    public String install() 
	{
		try
		{
			Long developerAppId = Long.valueOf(request.getParameter("applicationId"));
			String developedBy = request.getParameter("developedBy");
			// Boolean.valueOf gives false for a null parameter or any value other than "true" (any
			// case), so a plain install is the default.
			boolean testUnderReviewVersion = Boolean.valueOf(request.getParameter("testUnderReviewVersion"));
		
			Long loginUserZUID = CreatorIAMUtil.getCurrentZuid();
			String clientSpaceId = SpaceUtil.getSpaceIdForAdminZuid(loginUserZUID).toString();
			// Here the developer space comes from the screen name through SpaceUtil, whereas
			// confirmation reads it from the ZCUsers record.
			Long devSpaceId = SpaceUtil.getZidFromScreenName(developedBy);
			String devSpaceIdString = devSpaceId.toString();
			// A request for the under-review version is refused unless a test login, a C6 dev zone
			// account and a version under review all hold.
			if(testUnderReviewVersion && !allowUnderReviewVersionTest(devSpaceIdString, developerAppId)) {
				throw new InstallationException(InstallationException.ErrorCode.UNDER_REVIEW_VERSION_NOT_ALLOWED);
			}
			LOGGER.log(Level.SEVERE, "developerBy {0}  developerAppId {1}", new Object[] {developedBy, developerAppId});
			String prodAppLinkName = MarketplaceUtil.installApp(clientSpaceId, devSpaceId, developerAppId,loginUserZUID,testUnderReviewVersion);
			String appURL = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorappservername")+"/"+SpaceUtil.getScreenNameFromZid(clientSpaceId)+ "/" +prodAppLinkName;
			request.setAttribute("appURL", appURL);
			return "success";
		}
		catch(ApplicationException | PopulateException e)
		{
			// Jsoup.parse(...).text() strips HTML from the message, so "<b>Install failed</b>" is
			// shown as "Install failed".
			request.setAttribute("errorMessage", Jsoup.parse(e.getMessage()).text());
		}
		catch(InstallationException ie)
		{
			request.setAttribute("errorMessage", ie.getMessage());
		}
		catch(Exception e)
		{
			// Other exceptions are only logged, so no errorMessage is set for the view.
			LOGGER.log(Level.SEVERE, "[DEVELOPER_ZONE] Error during scheduling installation", e);
		}
		// Every failure path falls through to here. The cancel link points to the dashboard on the
		// host that served this request.
		String creatorDashboardURL = request.getScheme()+"://"+request.getServerName()+"/userhome/dashboard";
		request.setAttribute("cancelRedirectURL", creatorDashboardURL);
		return "error";
	}


	/**
	 * Notifies the Zoho One / Zoho Directory org of the installed app when the page is opened inside their frame.
	 * @param clientSpaceId
	 * @param developerBy
	 * @param appName
	 */
	private void handleZohoOneAPI(Long clientSpaceId, String developerBy, String appName) {
		
		try
		{
			// Without a frameorigin parameter nothing is sent.
			if(request.getParameter("frameorigin")!=null) {
			String accountType;
			
			// Any origin containing "directory" selects the Zoho Directory account type; every
			// other origin falls back to Zoho One.
			if(request.getParameter("frameorigin").contains("directory")) {
				accountType = "zohodirectory";
			}
			else {
				accountType = "zohoone";
			}
			
			ZohoOneOrg zohoOneOrg = ZohoOneUtil.getCurrentZohoOneOrg();
			// If no org is tied to the current context, the org list is fetched from the internal
			// API, filtered by account type and by the current user's zuid.
			if(zohoOneOrg == null) {
				String url = ZohoOneAPIUtil.getZohoOneInternalAPIBaseURL() + "/serviceinteg/orgs";
				String response = ZohoOneAPIUtil.getResponseAsString(url, "filter_account_type="+accountType+"&filter_current_user=" + CreatorIAMUtil.getCurrentZuid(), true, true);
				if(response != null) {
					LOGGER.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE :: getting Zoho One from API :: {0}", new String[] {response});
					JSONObject orgsJson = new JSONObject(response);
					JSONArray jsonArr = orgsJson.optJSONArray("serviceintegorgs");
					// Only the first org returned is used; an empty or missing array leaves
					// zohoOneOrg null and skips the notification.
					if(jsonArr != null && jsonArr.length() > 0) {
						JSONObject json = jsonArr.optJSONObject(0);
						zohoOneOrg = new ZohoOneOrg(json);
					}
				}
			}
			if(zohoOneOrg != null) {
				LOGGER.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Sending notification to Zoho One orgId :: {0}", new String[] {String.valueOf(zohoOneOrg.getOrgId())});
				
				JSONObject object = new JSONObject();
				object.put("custom_action", "create_custom_app");
				object.put("sharedBy", developerBy);
				object.put("appUniqueName", appName);
				object.put("clientSharedByDisp", SpaceUtil.getScreenNameFromZid(clientSpaceId));
				
				// Sends a create notification for the app account, scoped to the client space,
				// with the payload built above.
				ZohoOneAPIUtil.sendServiceNotification(zohoOneOrg, clientSpaceId, "creator", ZohoOneUtil.Action.APPACCOUNT.name(), ZohoOneUtil.Operation.CREATE, object, null);
			}

			}

		}
		catch(Exception e)
		{
			// Errors are logged with the current zuid and client space and are not rethrown, so
			// the caller carries on.
			LOGGER.log(Level.SEVERE, "APP_INSTALLATION_ZOHO_ONE Exception while sending notification to Zoho-One zuid :: {0} spaceID :: {1}", new Object[] {CreatorIAMUtil.getCurrentZuid(), clientSpaceId});
			LOGGER.log(Level.SEVERE, " Exception :: ", e);
		}
	}


	/**
	 * The three checks short-circuit in order, so the version-under-review lookup runs only for a
	 * Zoho test login on a C6 dev zone account. That lookup calls
	 * MarketplaceAppsUtil.hasVersionUnderReview for the app through a MangoBean biter on the
	 * developer space.
	 */
	private boolean allowUnderReviewVersionTest(String developerSpaceId, long developerAppId) throws DataAccessException
	{
		return DevZoneUserUtil.isZohoTestLogin() && DevZoneWorkspaceUtil.isC6DevZoneAccount(Long.valueOf(developerSpaceId))
		&& MangoBean.newBiter(developerSpaceId).bite(LuckyLambdas.rethrow(MarketplaceAppsUtil::hasVersionUnderReview),developerAppId);
	}

    /**
     * Struts calls this before the action method, so request is set before confirmation or install
     * reads it.
     */
    @Override
    public void withServletRequest(HttpServletRequest httpServletRequest) {
        this.request = httpServletRequest;
    }

    @Override
    public void withServletResponse(HttpServletResponse httpServletResponse) {
        this.response = httpServletResponse;
    }
}
