/*
 * Builds the report part of a package's generated state for each app in the package meta. For
 * every app, the report JSON entries are copied into a report state object, which is always added
 * to the app's overall state, even when empty. The state saved for those report IDs is also
 * fetched, and any earlier entry is copied into a revert object under the REPORT type name.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.postProcess.RevertHandler;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class ReportPublisher implements PackageComponentPublisher {
	private static final Logger LOGGER = Logger.getLogger(ReportPublisher.class.getName());

	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator appMetaItr = pgMeta.getAppMetas().iterator();
		while (appMetaItr.hasNext()) {
			AppMeta appMeta = (AppMeta) appMetaItr.next();
			// Report JSON keys are numeric ID strings. They are parsed to Long only for the
			// lookup, so a non-numeric key throws NumberFormatException and stops generation.
			Set<Long> reportIds = (Set<Long>) appMeta.getReportJson().keySet().stream().map(key -> Long.parseLong(key))
					.collect(Collectors.toSet());
			// The previous state comes back keyed by the same ID strings, which is why has(key)
			// below can match report JSON keys directly.
			JSONObject previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), reportIds,
					PackageConstants.CreatorComponentType.REPORT.getIntValue());
			JSONObject reportStateJson = new JSONObject();
			JSONObject revertStateJson = new JSONObject();
			if (appMeta.getReportJson().length() > 0) {
				appMeta.getReportJson().keySet().forEach(key -> {
					reportStateJson.put(((String) key), appMeta.getReportJson().get(key));
					// Only reports that already have saved state get a revert entry, holding that
					// earlier state unchanged.
					if (previousVerData.has(key)) {
						revertStateJson.put(((String) key), previousVerData.get(key));
					}
				});
			}
			appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.REPORT, reportStateJson);
			// The REPORT revert entry is added only when at least one report had earlier state.
			if (revertStateJson.length() > 0) {
				appMeta.getRevertStateMaintenance().put(PackageConstants.CreatorComponentType.REPORT.name(),
						revertStateJson);
			}
		}
	}

	@Override
	public void install(JSONObject inputJson) throws Exception {
		JSONObject reportJsonData = inputJson.getJSONObject("JsonData");
		RevertHandler reverthandler = (RevertHandler) inputJson.get("RevertHandler");

		Long targetAppId = inputJson.getLong("targetAppID");
		AppVersionBean appVersionBean = (AppVersionBean) inputJson.get("AppVersionBean");
	}

}
