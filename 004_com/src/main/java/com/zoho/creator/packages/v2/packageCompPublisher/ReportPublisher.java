/*
 * generate merges each app's report JSON into the report state kept by the previous version. A
 * non-empty previous state is first saved for revert. Each current key is then written into both a
 * version-only state and a copy of the previous state.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.postProcess.RevertHandler;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ReportPublisher implements PackageComponentPublisher{
	private static final Logger LOGGER = Logger.getLogger(ReportPublisher.class.getName());

	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator appMetaItr =  pgMeta.getAppMetas().iterator();
		while(appMetaItr.hasNext()) {
			AppMeta appMeta = (AppMeta) appMetaItr.next();
			
			JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
			JSONObject previousVersionJson;
			// A missing state file and a missing "Report" key both give an empty previous state.
			if (stateMaintenanceFile == null) {
				previousVersionJson = new JSONObject();
			} else if (stateMaintenanceFile.has("Report")) {
				previousVersionJson = stateMaintenanceFile.getJSONObject("Report");
			} else {
				previousVersionJson = new JSONObject();
			}
			JSONObject reportStateJson = new JSONObject();
			// A revert copy is stored only when a previous state exists.
			if (previousVersionJson.length() > 0 ) {
				appMeta.getRevertStateMaintenance().put(PackageConstants.CreatorComponentType.REPORT.name(), previousVersionJson);
			}
			// Copied through a string so that later puts do not change the revert copy.
			JSONObject currentVersionJson = new JSONObject(previousVersionJson.toString());
			if (appMeta.getReportJson().length() > 0) {
				// Same keys overwrite: previous {a:1} with report {a:2,b:3} gives current
				// {a:2,b:3} and version state {a:2,b:3}.
				appMeta.getReportJson().keySet().forEach( key -> {
					reportStateJson.put(key, appMeta.getReportJson().get(key));
					currentVersionJson.put(key, appMeta.getReportJson().get(key));
				});
			}
			appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.REPORT, reportStateJson);
			appMeta.setOverallReportState(currentVersionJson);
		}
	}

	@Override
	public void install(JSONObject inputJson) throws Exception {
		JSONObject reportJsonData = inputJson.getJSONObject("JsonData");
		RevertHandler reverthandler = (RevertHandler)inputJson.get("RevertHandler");
		Long targetAppID = inputJson.getLong("targetAppID");
		AppVersionBean appVersionBean = (AppVersionBean) inputJson.get("AppVersionBean");
	}
	
}
