/*
 * Applies a marketplace review status to a custom app's marketplace version in a developer space.
 * updateStatus compares the status without regard to case. PUBLISHED clears the version and
 * approves through the space's CustomAppBean. UNDERREVIEW marks the incomplete version under
 * review. A status containing "VERSION UPDATE" first parses a release number from the status and
 * then does the same. The version field is shared state, since updateStatus may overwrite it
 * before approve or underReview read it. Other statuses do nothing, and a null status throws at
 * the first comparison.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;

//C6 specific review handler.
public class C6ReviewHandler extends MarketplaceReviewHandler {

	private final String devSpaceId;
	private final long applicationId;
	/**
	 * Not final because updateStatus replaces it before delegating.
	 */
	private String version;
	private final String status;

	public C6ReviewHandler(String devSpaceId, long applicationId, String version, String status) {
		this.devSpaceId = devSpaceId;
		this.applicationId = applicationId;
		this.version = version;
		this.status = status;
	}

	@Override
	public void updateStatus() throws Exception {
		LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Marketplace approval :: devSpaceId : {0} applicationId {1}", new Object[] { devSpaceId, applicationId });
		if (status.equalsIgnoreCase("PUBLISHED")) {
			// Cleared so that approve passes null rather than any version given to the
			// constructor.
			version=null;
			approve();
		} else if (status.equalsIgnoreCase("UNDERREVIEW")) {
			underReview();
		} else if(status.toUpperCase().contains("VERSION UPDATE")){
			// The parsed value replaces the constructor's version, and underReview writes it to
			// RELEASE_NO when it is non-empty.
			version = parseVersionFromStatus(status);
			LOGGER.log(Level.SEVERE,"[ZCP][DEVELOPER_ZONE] marketplace version {0}", version);
			underReview();
		}
	}
	
	public void approve() throws Exception {
		CustomAppBean customAppBean = CustomAppBeanUtil.getCustomAppBean(devSpaceId);
		customAppBean.approveMarketplaceVersion(applicationId,version);  
	}

	public void underReview() throws Exception {
		CustomAppBean customAppBean = CustomAppBeanUtil.getCustomAppBeanST(devSpaceId);
		DataObject dataObject = customAppBean.getIncompleteMarketplaceVersion(applicationId);
		Row incompleteVersion = dataObject.getRow("Marketplace_Published_App_Version");
		incompleteVersion.set("STATUS", CustomAppConstants.ReviewStatus.UNDER_REVIEW.getInt());
		// For plain UNDERREVIEW the constructor's version is kept, so RELEASE_NO changes only when
		// that value is neither null nor "".
		if (!StringUtils.isEmpty(version)) {
			incompleteVersion.set("RELEASE_NO", version);
		}
		incompleteVersion.set("UPDATED_DATETIME", System.currentTimeMillis());
		// The change is recorded in the DataObject first and then persisted to the developer space
		// by update.
		dataObject.updateRow(incompleteVersion);
		ZohoCreatorUtil.getPersistence(devSpaceId).update(dataObject);
	}
}
