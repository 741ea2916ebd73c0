/*
 * Builds an export audit record from a view's base form id, view id, the given action code and
 * access details, then hands it to the ExportAuditAPI instance to write; nothing is written when
 * the guard skips it.
 */
package com.zoho.creator.edit.audittrial.exportaudit;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.pricing.util.FeatureUtil;

import org.json.JSONObject;

public class ExportAuditUtil {
	public static void writeExportAudit(ZCView zcView,int action,JSONObject accessDetails) throws Exception {
		// Writes only when feature 552 is off and at least one holds: the account is not a C6
		// account, environments are off for the app, or the app is the production app.
		if (!FeatureUtil.isFeatureEnabled(552) && (SpaceUtil.isC6Account() == false || EnvironmentUtil.isEnvironmentEnabledForApp(zcView.getApplicationId()) == false || EnvironmentUtil.isProductionApp(zcView.getApplicationId()) == true)) {	
			ExportAudit exportAudit = new ExportAudit();
			exportAudit.setFormId(zcView.getBaseFormId());
			exportAudit.setViewId(zcView.getViewId());
			exportAudit.setAction(action);
			exportAudit.setAccessedInfo(accessDetails);
			
			exportAudit.setInetAddress(zcView.getApplicationId());
			exportAudit.setUserAgent(zcView.getApplicationId());
			
			ExportAuditAPI.getInstance().writeExportAudit(exportAudit);
		}
	}
}
