/*
 * Declares the early-access features shown to users, each with message keys for its title,
 * descriptions, access path and highlights, a publish time in epoch milliseconds, optional media
 * links, and deployment limits. Status and visibility come from comparing the current clock with
 * publishTime: a feature is in beta until three days before publishing, then in a pre-publish
 * buffer, then published, and it stays visible until five days after publishing. Static helpers
 * find features by numeric feature id by scanning all constants.
 */
package com.zoho.creator.pricing;

import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.HashSet;
import java.util.Set;

public enum BetaFeature {

	/**
	 * There is no supportedCloudDCs list, so every cloud setup qualifies, and on-premise installs
	 * are supported too.
	 */
	THEME_CUSTOMIZATION(
			"zc.operations.earlyaccessfeatures.newthemes.title",
			623,
			"zc.operations.earlyaccessfeatures.newthemes.desc1",
			"zc.operations.earlyaccessfeatures.newthemes.desc2",
			1771584600000L,
			null,
			new String[] {
					"zc.operations.earlyaccessfeatures.newtheme.mobile.wheretoaccess.appeditmode",
					"zc.operations.earlyaccessfeatures.newtheme.mobile.wheretoaccess.design",
					"zc.operations.earlyaccessfeatures.newtheme.mobile.wheretoaccess.themes"
			},
			new String[] {
					"zc.operations.earlyaccessfeatures.newthemes.tag1",
					"zc.operations.earlyaccessfeatures.newthemes.tag2",
					"zc.operations.earlyaccessfeatures.newthemes.tag3",
					"zc.operations.earlyaccessfeatures.newthemes.tag4"
			},
			"https://media.example/embed/newthemes-video",
			null, false, null, true
	),

	/**
	 * Limited to the listed cloud setups with no on-premise support; it has no video link but has
	 * a help link and an access-location icon.
	 */
	APPTICS_INTEGRATION(
			"zc.operations.earlyaccessfeatures.rebrandedmobileappmetrics.title",
			665,
			"zc.operations.earlyaccessfeatures.rebrandedmobileappmetrics.desc1",
			"zc.operations.earlyaccessfeatures.rebrandedmobileappmetrics.desc2",
			1770249600000L,
			"operations",
			new String[] {
				"zc.operations.earlyaccessfeatures.wheretoaccess.ops",
				"zc.systemintegrations.title",
				"zc.operations.earlyaccessfeatures.rebrandedmobileappmetrics.wheretoaccess.enablezohoapptics"
			},
			new String[] {
				"zc.operations.earlyaccessfeatures.rebrandedmobileappmetrics.featurehighlights.tag1",
				"zc.operations.earlyaccessfeatures.rebrandedmobileappmetrics.featurehighlights.tag2",
				"zc.operations.earlyaccessfeatures.rebrandedmobileappmetrics.featurehighlights.tag3",
				"zc.operations.earlyaccessfeatures.rebrandedmobileappmetrics.featurehighlights.tag4"
			},
			null,
			"https://help.example/portal/en/kb/creator/developer-guide/mobile-code-sign/apptics/articles/understanding-rebranded-mobile-app-metrics",
			false, new String[] { "dev", "local", "us", "eu", "in", "cn", "au", "jp", "ca" }, false
	),
	;

	private final String name;
	private final int featureId;
	private final String descriptionShort;
	private final String descriptionLong;
	private final long publishTime;
	/**
	 * Only meaningful together with availableLocation; the constructor rejects an icon that has no
	 * location list.
	 */
	private final String availableLocationIcon;
	private final String[] availableLocation;
	private final String[] featureCapabilities;
	private final String videoLink;
	private final String helpdocLink;
	private final boolean allowDisable;
	/**
	 * Null means every cloud setup; otherwise each entry is compared case-insensitively with the
	 * current setup name.
	 */
	private final String[] supportedCloudDCs;
	private final boolean isOnPremSupported;

	public String getName() {
		return name;
	}

	public int getFeatureId() {
		return featureId;
	}

	public String getDescriptionShort() {
		return descriptionShort;
	}

	public String getDescriptionLong() {
		return descriptionLong;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public String getAvailableLocationIcon() {
		return availableLocationIcon;
	}

	public String[] getAvailableLocation() {
		return availableLocation;
	}
	
	public String[] getFeatureCapabilities() {
		return featureCapabilities;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public String getHelpdocLink() {
		return helpdocLink;
	}
	
	/**
	 * New means no Feature entry exists yet for this id and the clock is still before the
	 * pre-publish buffer; once the buffer starts, the feature stops counting as new whatever the
	 * entries.
	 */
	public boolean isNew() {
		return !Feature.getInstance(featureId).isEntryAvailable() 
						&& (getPublishState() == BetaFeature.BETA_STATE);
	}

	/**
	 * Both products are computed in int arithmetic and fit within it: 259,200,000 and 432,000,000
	 * ms.
	 */
	private static final long PRE_PUBLISH_BUFFER_TIME = 3 * 24 * 60 * 60 * 1000; // 3 days in ms
  	private static final long POST_PUBLISH_BUFFER_TIME = 5 * 24 * 60 * 60 * 1000; // 5 days in ms

	private static final int BETA_STATE = 0;
	private static final int PRE_PUBLISH_BUFFER_STATE = 1;
	private static final int PUBLISHED_STATE = 2;

	/**
	 * For publishTime P, any time before P - 259,200,000 ms returns BETA_STATE, from then until
	 * just before P returns PRE_PUBLISH_BUFFER_STATE, and P or later returns PUBLISHED_STATE.
	 */
	public int getPublishState() {
		long currentTime = System.currentTimeMillis();
		if (currentTime < (publishTime - PRE_PUBLISH_BUFFER_TIME)) return BETA_STATE;
		else if (currentTime < publishTime) return PRE_PUBLISH_BUFFER_STATE;
		else return PUBLISHED_STATE;
	}

	public boolean isAllowDisable() {
		return allowDisable;
	}

	public boolean isPublished() {
		return getPublishState() == PUBLISHED_STATE;
	}

	/**
	 * Visible through beta, the pre-publish buffer and five days after P, but only where the
	 * deployment supports the feature; it disappears at P + 432,000,000 ms.
	 */
	public boolean isVisible() {
		return isSupportedInCurrentDeployment() && (System.currentTimeMillis() < (publishTime + POST_PUBLISH_BUFFER_TIME));
	}

	/**
	 * On-premise installs use only the isOnPremSupported flag and ignore the cloud list.
	 */
	public boolean isSupportedInCurrentDeployment() {
		if (ZohoCreatorUtil.IS_ONPREMISE) {
			return this.isOnPremSupported;
		}
		if (this.supportedCloudDCs == null) {
			return true;
		}
		for (String dc : this.supportedCloudDCs) {
			if (dc.equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs when the enum class initialises, so a constant that lacks a mandatory value, or gives
	 * an icon without locations, makes the whole enum fail to load; a featureId or publishTime of
	 * 0 counts as missing.
	 */
	private BetaFeature(String name, int featureId, String descriptionShort, String descriptionLong, long publishTime, String availableLocationIcon, String[] availableLocation, String[] featureCapabilities, String videoLink, String helpdocLink, boolean allowDisable, String[] supportedCloudDCs, boolean isOnPremSupported) {
		if(name == null || featureId == 0 || descriptionShort == null || descriptionLong == null || publishTime == 0)  {
			throw new IllegalArgumentException("name, featureId, descriptionShort, descriptionLong, publishTime are mandatory.");
		}
		if(availableLocationIcon != null && availableLocation == null) {
			throw new IllegalArgumentException("availableLocationIcon will be displayed in the UI only when availableLocation is not null.");
		}
		this.name = name;
		this.featureId = featureId;
		this.descriptionShort = descriptionShort;
		this.descriptionLong = descriptionLong;
		this.publishTime = publishTime;
		this.availableLocationIcon = availableLocationIcon;
		this.availableLocation = availableLocation;
		this.featureCapabilities = featureCapabilities;
		this.videoLink = videoLink;
		this.helpdocLink = helpdocLink;
		this.allowDisable = allowDisable;
		this.supportedCloudDCs = supportedCloudDCs;
		this.isOnPremSupported = isOnPremSupported;
	}

	public static boolean isBetaFeature(int featureId) {
		for (BetaFeature betaFeature : BetaFeature.values()) {
		  if (betaFeature.getFeatureId() == featureId) {
		    return true;
		  }
		}
		return false;
	  }

	/**
	 * Returns the first constant in declaration order with this id, or null when none matches;
	 * isBetaFeature is the boolean form of the same scan.
	 */
	public static BetaFeature getBetaFeature(int featureId) {
		for (BetaFeature betaFeature : BetaFeature.values()) {
			if (betaFeature.getFeatureId() == featureId) {
		    	return betaFeature;
		  	}
		}
		return null;
	}

	/**
	 * Calls isNew on every constant, so each call looks up one Feature instance per feature.
	 */
	public static int getNewBetaFeaturesCount() {
		int count = 0;
		for (BetaFeature betaFeature : BetaFeature.values()) {
		  if (betaFeature.isNew()) count++;
		}
		return count;
	}

	/**
	 * Builds a new set on each call; constants that share an id would collapse into one entry.
	 */
	public static Set<Integer> getBetaFeatureIds() {
		Set<Integer> betaFeatureIds = new HashSet<Integer>();
		for (BetaFeature betaFeature : BetaFeature.values()) {
		    betaFeatureIds.add(betaFeature.getFeatureId());
		}
		return betaFeatureIds;
	}
}
