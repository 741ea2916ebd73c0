/*
 * REST resource that lists the marketplace-published app versions the caller may see and submits a
 * development app to the marketplace. fetchAll loads the versions, adds account flags when
 * "properties" is included, and maps each version through toResourceObject. update parses the
 * identifier as the development app id and runs the validateSubmission checks. Public-share or
 * gallery-developer accounts then get the submitted version approved directly, with optional
 * force-update scopes. Other accounts get a draft created or refreshed, and the response carries
 * an iframe URL instead. Unexpected failures are logged and turned into GENERAL_ERROR, while
 * ICRESTException and namespace collisions keep their own errors.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.marketplace.exception.NamespaceCollisionException;
import com.zoho.creator.customapps.marketplace.pojo.MarketplaceApp;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONArray;

public class MarketplaceAppsResource extends ICRESTResourceHandler
{
	private static final Logger						LOGGER							= Logger.getLogger(MarketplaceAppsResource.class.getName());
	private static final String						MP_IFRAME_URL					= "mp_iframe_url";
	private static final String						IS_PUBLIC_SHARE_ENABLED			= "is_public_share_enabled";
	private static final String						FORCE_UPDATE_SCOPES				= "force_update_scopes";
	/**
	 * A force_update_scopes array longer than this is rejected before any element is read or
	 * filtered.
	 */
	private static final int						FORCE_UPDATE_SCOPES_LIMIT		= 20;
	private static final String						IS_Z1_GALLERY_APP_DEVELOPER		= "is_z1_gallery_app_developer";
	private static final String						PROPERTIES						= "properties";

	
	/**
	 * toResourceObject handles failures per app, so only loading the list or adding properties
	 * reaches the catch below.
	 */
	@Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException
    {    
        try 
        {
			List<MarketplaceApp> marketplaceApps = MarketplaceAppsUtil.getPermittedMarketplacePublishedVersions();
			
			// Additional properties are included only when properties are requested
			if (uri.isIncluded(PROPERTIES))
			{
				uri.getRESTRepresentation().addCustomProperty(IS_PUBLIC_SHARE_ENABLED, DevZoneUtil.isPublicShareEnabled());
				uri.getRESTRepresentation().addCustomProperty(IS_Z1_GALLERY_APP_DEVELOPER, DevZoneUtil.isZ1GalleryAppDeveloper());
			}
			
			return marketplaceApps.stream()
								  .map(this::toResourceObject)
								  .collect(Collectors.toList());
		} 
        catch (Exception e) 
        {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception during marketplace apps fetch ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} 
    }


	/**
	 * On a conversion failure the app id and name are logged without the stack trace, and the
	 * empty object takes that app's place in the list.
	 */
	private DefaultResourceObject toResourceObject(MarketplaceApp marketplaceApp) {
		try {
			return new DefaultResourceObject(marketplaceApp.toJSONObject());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception for app_id {0} app_name {1}", new Object[] {marketplaceApp.getAppId(), marketplaceApp.getAppName()});
			return new DefaultResourceObject(); // an empty object keeps the rest of the list intact
		}
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException
	{
		WriteResourceObject result = new WriteResourceObject(uri);
		// The id is parsed outside the try, so a non-numeric identifier throws
		// NumberFormatException instead of GENERAL_ERROR.
		long developmentAppId = Long.parseLong(identifier);
		
		try 
		{
			// Runs before any account check, so its error codes apply to both submission paths.
			validateSubmission(developmentAppId);
			
			boolean isPublicShareEnabled = DevZoneUtil.isPublicShareEnabled();
			boolean isGalleryAppDeveloperAccount = DevZoneUtil.isZ1GalleryAppDeveloper();
			
			// Either flag selects direct approval, and that response carries both flags but no
			// mp_iframe_url.
			if (isPublicShareEnabled || isGalleryAppDeveloperAccount) 
			{
				List<Long> forceUpdateScopes = new ArrayList<>();
				
				// A null body or a missing key leaves the scope list empty for approval.
				if(resourceObject != null && resourceObject.get(FORCE_UPDATE_SCOPES) != null)
				{
					JSONArray arrayOfScopes = (JSONArray)resourceObject.get(FORCE_UPDATE_SCOPES);
					if (arrayOfScopes.length() > FORCE_UPDATE_SCOPES_LIMIT)
					{
						throw new ICRESTException(ICRESTErrorCode.MORE_THAN_ALLOWED_LIMIT);
					}
					
					// Each element must read as a long; for example [11, 12] becomes [11, 12], and
					// a non-numeric element fails into GENERAL_ERROR.
					forceUpdateScopes = IntStream.range(0, arrayOfScopes.length()).mapToObj(arrayOfScopes::getLong).collect(Collectors.toList());
					// Keeps only those ids that the filter returns for this development app.
					forceUpdateScopes = MarketplaceAppsUtil.getFilteredAppClients(developmentAppId, forceUpdateScopes);
				}
				
				MarketplaceAppsUtil.approveSubmittedVersion(developmentAppId, forceUpdateScopes);
				result.addCustomProperty(IS_PUBLIC_SHARE_ENABLED, isPublicShareEnabled);
				result.addCustomProperty(IS_Z1_GALLERY_APP_DEVELOPER, isGalleryAppDeveloperAccount);
				return result;
			}
			
			String appUUID;
			
			// An existing draft keeps its UUID and is refreshed from the latest version; otherwise
			// a new submission supplies the UUID.
			if(MarketplaceAppsUtil.hasVersionInStatus(developmentAppId, CustomAppConstants.ReviewStatus.draftValues())) 
			{
				appUUID = MarketplaceAppsUtil.getAppUUID(developmentAppId);
				MarketplaceAppsUtil.overwriteDraftVersionWithLatest(developmentAppId);
			}
			else 
			{
				appUUID = CustomAppBeanUtil.getCustomAppBean().submitToMarketplace(developmentAppId);
			}
			
			String iframeURL;
			// Apps that already have a live version get the edit URL; first-time submissions get
			// the submit URL.
			if (MarketplaceAppsUtil.getLiveVersion(developmentAppId).isPresent()) 
			{
				iframeURL = MarketplaceAPIUtil.constructEditIFrameURL(appUUID);
			} 
			else 
			{
				iframeURL = MarketplaceAPIUtil.constructSubmitIFrameURL(appUUID);
			}
			
			result.addCustomProperty(MP_IFRAME_URL, iframeURL);
		} 
		catch (ICRESTException ie)
		{
			// Rethrown as is, so the validation codes 406, 407 and 409 reach the client unchanged.
			throw ie;
		}
		catch(NamespaceCollisionException nce)
		{
			// The collision exception produces its own REST error instead of GENERAL_ERROR.
			nce.throwICRESTException();
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception in submitting to marketplace ",e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		return result;
	}
	
	/**
	 * Checks run in this order and the first failure wins: admin role, then the super admin's
	 * verified email (409), then the installed next-environment app (406), then no version under
	 * review (407).
	 */
	private void validateSubmission(long developmentAppId) throws Exception
	{
		if(!CommonUtil.isSuperAdminOrAdministrator())
		{
			throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
		}
		
		long superAdminZuid = AppCreatorUtil.getZohoCreatorBean().getSuperAdminZuid();
		if (!CreatorIAMUtil.getUserByZuid(superAdminZuid).isPrimaryEmailVerified()) 
		{
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("409");
		} 

		// The app that follows the development app in the environment chain must be installed.
		long stageAppId = EnvironmentUtil.getNextEnvironmentApp(developmentAppId);
		if (PackageUtil.getInstalledAppRow(stageAppId) == null) 
		{
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("406");
		}
		
		if (MarketplaceAppsUtil.hasVersionUnderReview(developmentAppId)) 
		{
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("407");
		}
	}

}
