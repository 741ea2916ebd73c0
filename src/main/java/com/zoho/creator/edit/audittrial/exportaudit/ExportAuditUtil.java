/*
 * Records a report export as an audit entry, both as a report access audit log through ReportsUtil
 * and as an ExportAudit entry stored through ExportAuditAPI.
 */
package com.zoho.creator.edit.audittrial.exportaudit;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.pricing.util.FeatureUtil;

import org.json.JSONObject;

public class ExportAuditUtil {

	public static void writeExportAudit(ZCView view, int action, JSONObject accessDetails) throws Exception {
		// Nothing is written while feature 552 is enabled.
		if (!FeatureUtil.isFeatureEnabled(552)) {
			// Otherwise the entry is written unless the account is a C6 account whose app has
			// environments enabled and is not the production app.
			if(!SpaceUtil.isC6Account() || !EnvironmentUtil.isEnvironmentEnabledForApp(view.getApplicationId()) || EnvironmentUtil.isProductionApp(view.getApplicationId())) {
				ReportsUtil.writeAccessAuditLogs(view.getApplicationId(), view.getViewId(), view.getDisplayName(), ReportsUtil.fillExportInfoForAudit(accessDetails));
				
				ExportAudit exportAudit = new ExportAudit();
				exportAudit.setFormId(view.getBaseFormId());
				exportAudit.setViewId(view.getViewId());
				exportAudit.setAction(action);
				exportAudit.setAccessedInfo(accessDetails);
				exportAudit.setInetAddress(view.getApplicationId());
				exportAudit.setUserAgent(view.getApplicationId());
				exportAudit.setMigrated(true);
				
				ExportAuditAPI.getInstance().writeExportAudit(exportAudit);	
			}
		}
	}
}
