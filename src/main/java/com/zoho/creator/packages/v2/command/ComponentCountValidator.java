/*
 * Checks the selected patches of a publish against plan component limits and records any breach on
 * the ValidatorContext. It adds each app's component count to one running total across apps. When
 * the total exceeds ADLM_PUBLISH_COMPONENTS, it stores the total and stops. For platform developer
 * accounts it also checks each marketplace app against MARKETPLACE_REVISION_MAX_COMPONENTS,
 * stopping at the first breach. A static helper tests a patch list for a deleted patch with a
 * given key.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;

public class ComponentCountValidator implements Filter{
	
	 private static final Logger LOGGER = Logger.getLogger(ComponentCountValidator.class.getName());

	    @Override
	    public boolean execute(Context context) throws Exception {
	    	long startingMillis = System.currentTimeMillis();
	    	LOGGER.log(Level.SEVERE, "ComponentCountValidator Starts here {0}", startingMillis);	
	    	ValidatorContext mainContext = (ValidatorContext) context;
			// A running total across all apps, not a per-app count.
			Integer wholePatchesCount = 0;
			for (Map.Entry<String, JSONArray> list : mainContext.selectedPatchData.entrySet()) {
				JSONArray array = list.getValue();
				wholePatchesCount += ADLMTrackerUtil.componentCounter(array);
				// The check is strict and runs after each app is added. With a limit of 100, apps
				// counting 60 and 50 reach 110 on the second app, which records 110 and ends the
				// loop, while a total of exactly 100 passes.
				if (wholePatchesCount > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS)) {
					mainContext.setMaxComponentLimitReached(wholePatchesCount);
					break;
				}
				// Reached only when the running total is still within the limit after this app.
				if(PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()))
				{
					if(componentCountExceededForMarketPlace(mainContext,list)) {
						break;
					}
				}
			}
	    	LOGGER.log(Level.SEVERE, "ComponentCountValidator Ends here {0}", System.currentTimeMillis());
	    	LOGGER.log(Level.SEVERE, "ComponentCountValidator Time Taken {0}", (System.currentTimeMillis() - startingMillis));	
	        return false;
	    }
	    
	    /**
	     * Returns true only for a marketplace app whose stacked package components plus its
	     * selected ones exceed the revision limit. In that case it records the count and a map
	     * from the first stacked package's version to the dev app's latest version.
	     */
	    private static boolean componentCountExceededForMarketPlace(ValidatorContext mainContext , Map.Entry<String,JSONArray> selectPatchListEntry) throws Exception {
	    	ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(selectPatchListEntry.getKey());
	    	Long appId = zcApplication.getApplicationId();
			if(ApplicationMeta.DevZoneAppType.MARKET_PLACE_APP.equals(zcApplication.getDevZoneAppType())) {
				// The dev app id is used for the live version and latest version lookups, while
				// appId is used for the package queries.
				Long devAppId = EnvironmentUtil.getDevelopmentAppID(appId);
				Optional<Long> latestMarketPlaceVersionId = MarketplaceAppsUtil.getLiveVersion(devAppId);
				// Stays 0 when there is no live marketplace version, and 0 is then passed as the
				// creation-time bound.
				Long latestMarketPlaceVersionCreationTime = 0L;
				if(latestMarketPlaceVersionId.isPresent()) {
					latestMarketPlaceVersionCreationTime = PackageUtil.getDeploymentPackageCreatedTimeFromVersionId(appId,latestMarketPlaceVersionId.get());
				}
				List<Long> stackedPackageIds = PackageUtil.getPackagesFromLowestToLatestVersion(appId,latestMarketPlaceVersionCreationTime);
				// With no stacked packages the method returns false without counting the selected
				// patches.
				if(!stackedPackageIds.isEmpty()) {
					// For example, stacked packages holding 40 components plus 15 selected give
					// 55, which exceeds a limit of 50.
					int componentsCount = PackageUtil.getTotalComponentsCount(stackedPackageIds) + ADLMTrackerUtil.componentCounter(selectPatchListEntry.getValue());
					if (componentsCount > ZCPlanMeta.getInstance().getMaxLimit(Limit.MARKETPLACE_REVISION_MAX_COMPONENTS)) {
						// The first id of the lowest-to-latest list supplies the version number
						// used as the map key.
						Row nextVersionNoOfMPApprovedVersionRow = PackageUtil.getDeploymentAppVersionRowFromDeploymentPackageId(stackedPackageIds.get(0));
						String nextVersionNoOfMPApprovedVersion = nextVersionNoOfMPApprovedVersionRow.getString("VERSION_NO");
						String latestVersionNo = PackageUtil.getLatestVersion(devAppId);	
						Map<String, String> marketPlaceVersionVsStageLatestVersion = new HashMap<>();
						marketPlaceVersionVsStageLatestVersion.put(nextVersionNoOfMPApprovedVersion, latestVersionNo);
						mainContext.setMaxComponentLimitReachedForMPRevision(componentsCount);
						mainContext.setMarketPlaceVsStageVersionMap(marketPlaceVersionVsStageLatestVersion);
						return true;
			}	
		}	
	}
			return false;
	    }	

		/**
		 * True only when a patch with exactly this key has status DELETED; a same-key patch with
		 * any other status does not count, and an empty list gives false.
		 */
		public static boolean hasPatch(final String patchKey,final List<Patch> patches) {
			boolean hasPatch = false;
			hasPatch = patches.stream().anyMatch(
					patch -> {
						if (patch.getPatchKey().equals(patchKey)) {
							if(patch.getStatus().equals(PackageConstants.PatchStatus.DELETED)){
								return true;
							}
						}
						return false;
					}
			);
			return hasPatch;
		}


	    @Override
	    public boolean postprocess(Context context, Exception excptn) {
	        // Returning false means no exception is handled here.
	        return false;
	    }
	}
