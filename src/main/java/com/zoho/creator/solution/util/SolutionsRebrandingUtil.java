package com.zoho.creator.solution.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceSettings;

import java.util.logging.Logger;

import org.apache.http.client.utils.URIBuilder;

/**
 * This class provides utility methods for service branding: logos, favicons and default domains.
 */
public class SolutionsRebrandingUtil {
	private static final Logger LOGGER = Logger.getLogger(SolutionsRebrandingUtil.class.getName());
	public static final String APP_LOGO = "appLogo";
	public static final String FAVICON = "favIcon";

	/**
	 * This method checks the availability of Logo of a particular app.
	 * @param appId Application ID.
	 * @return True if the app has a Logo. Else it returns false.
	 * @throws Exception if the service details cannot be loaded.
	 */
	public static boolean hasLogo(Long appId) throws Exception {
		Service_Branding appBranding = getServiceBranding(appId);
		return appBranding.getLogo() != null;
	}

	/**
	 * This method checks for the availability of Fav Icon of a particular app.
	 * @param appId Application ID.
	 * @return True if the app has a Fav Icon. Else it returns false.
	 * @throws Exception if the service details cannot be loaded.
	 */
	public static boolean hasFavicon(Long appId) throws Exception {
		Service_Branding appBranding = getServiceBranding(appId);
		return appBranding.getFavicon() != null;
	}

	/**
	 * This method returns the branding details of the application.
	 * @param appId Application ID.
	 * @return branding details
	 * @throws Exception if the service details cannot be loaded.
	 */
	public static Service_Branding getServiceBranding(Long appId) throws Exception {
		ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
		ZCServiceSettings zcServiceSettings = zcService.getZCServiceSettings();
		return zcServiceSettings.getServiceBrandingEntity();
	}

	/**
	 * Builds an absolute showLogo URL on the current request's server prefix. The type value, such
	 * as APP_LOGO or FAVICON, is passed as the type query parameter.
	 */
	public static String showLogoURLForType(Long appId, String type) throws Exception {
		String screenName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
		String appLinkName = AppCreatorUtil.getAppLinkName(appId);

		String domain = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest());

		// Example: screen name "dev" and app link name "crm" give /service/dev/crm/showLogo.
		String path = String.format("/service/%s/%s/showLogo", screenName, appLinkName);
		URIBuilder uriBuilder = new URIBuilder(domain);

		// setPath replaces any path already present on the server prefix.
		uriBuilder.setPath(path);
		uriBuilder.setParameter("appId", appId.toString());
		uriBuilder.setParameter("type", type);

		return uriBuilder.build().toString();
	} 

	/**
	 * This is plain concatenation, so any separator between the subdomain and the suffix must come
	 * from the rebrand value.
	 */
	public static String constructDefaultDomain(String subDomain, boolean isZohoService) {
		return subDomain + (isZohoService ? BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")
						: BusinessUtil.getRebrandValForKey("platformliveurl"));
	}
	
	/**
	 * Deletes, in one statement, the default-domain URLs of the production, stage and development
	 * services linked to this development app.
	 */
	public static void deleteZCCustomDomainURLs(long developmentAppId) throws Exception {
		ZCService productionService = MetaManagerBeanImpl.getInstance().getService(EnvironmentUtil.getProductionAppID(developmentAppId));
		ZCService stageService = MetaManagerBeanImpl.getInstance().getService(EnvironmentUtil.getNextEnvironmentApp(developmentAppId));
		ZCService developmentService = MetaManagerBeanImpl.getInstance().getService(developmentAppId);

		Long zcSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

		Criteria equalsSurrogateKey = ZCCriteria.get(Column.getColumn("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcSurrogateKey, 0);
		Criteria inServiceDomains = ZCCriteria.get(Column.getColumn("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"),
				new String[]{defaultDomainOf(productionService), defaultDomainOf(stageService), defaultDomainOf(developmentService)}, 8);

		// Both criteria must hold, so matching URLs under other ZC accounts are left untouched.
		ZohoCreatorUtil.getPersistence("public").delete(equalsSurrogateKey.and(inServiceDomains));
	}
	
	/**
	 * Builds the domain from the branding subdomain; the service's Zoho flag picks which suffix is
	 * used.
	 */
	private static String defaultDomainOf(ZCService zcService) throws Exception {
		String defaultSubDomain = zcService.getZCServiceSettings().getServiceBrandingEntity().getSubdomain();
		return constructDefaultDomain(defaultSubDomain, zcService.isZohoService());
	}
}
