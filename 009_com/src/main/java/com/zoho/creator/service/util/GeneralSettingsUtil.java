/*
 * Updates one service's Service_Branding row with a single update query. Logo, favicon and email
 * are written only when given, while MODIFIED_TIME is always reset to now.
 */
package com.zoho.creator.service.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.sql.Timestamp;

public class GeneralSettingsUtil {

	private GeneralSettingsUtil(){
		
	}
	
	public static void updateGeneralSettings(final Long serviceId, final String newAppLogoUploadedFileName, final String newFaveIconUploadedFileName, final String emailid) throws Exception {
		UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
		Criteria cri = CDACriteria.get(new Column("Service_Branding", "SERVICE_ID"), serviceId, 0);
		updateAppBranding.setCriteria(cri);
		// A null argument leaves its column unchanged, so callers can change any subset of the
		// three. With all three null, only MODIFIED_TIME and whatever addTrackingDetails adds are
		// written.
		if (newAppLogoUploadedFileName != null) {
			updateAppBranding.setUpdateColumn("LOGO", newAppLogoUploadedFileName);
		}
		if (newFaveIconUploadedFileName != null) {
			updateAppBranding.setUpdateColumn("FAVICON", newFaveIconUploadedFileName);
		}
		if(emailid!=null){
			updateAppBranding.setUpdateColumn("EMAIL_ID", emailid);
		}
		updateAppBranding.setUpdateColumn("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
		// Tracking details go onto the query after every column is set and just before it runs.
		ServiceCreatorUtils.addTrackingDetails(false, false, updateAppBranding);
		ZohoCreatorUtil.getPersistence().update(updateAppBranding);
	}

}
