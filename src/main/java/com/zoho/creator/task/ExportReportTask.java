/*
 * Runs a report export in the background as a system task. The app ID, report link name, export
 * type and serialized request, scope, login, component, view and live-action details are read from
 * the task input. The application and view are looked up, the detail strings are set up through
 * AuthUtil, and ExportData builds the export for the view. Errors are logged, and the task input
 * is cleared on every path.
 */
package com.zoho.creator.task;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.export.ExportData;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExportReportTask extends ZCSystemTask {
	private static Logger logger = Logger.getLogger(ExportReportTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = null;
			ZCView view = null;
			// Keys absent from the input keep these defaults: app ID 0 and empty strings.
			Long appId = 0L;
			String reportLinkName = "";
			String exportType = "";
			String reqDetailsObj = "";
			String scopeDetailsObj = "";
			String loginDetailsObj = "";
			String componentDetailsObj = "";
			String viewDetailsObj = "";
			String liveActionDetailsObj = "";
			ViewAttribute viewAttr = null;

			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			// Unknown keys are ignored; if a key repeats, its last value wins.
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if (varName.equals("REPORTLINKNAME")) {
					reportLinkName = varValue;
				} else if (varName.equals("EXPORTTYPE")) {
					exportType = varValue;
				} else if (varName.equals("APPID")) {
					appId = Long.parseLong(varValue);
				} else if (varName.equals("REQDETAILSOBJ")) {
					reqDetailsObj = varValue;
				} else if (varName.equals("SCOPEDETAILSOBJ")) {
					scopeDetailsObj = varValue;
				} else if (varName.equals("LOGINDETAILSOBJ")) {
					loginDetailsObj = varValue;
				} else if (varName.equals("COMPONENTDETAILSOBJ")) {
					componentDetailsObj = varValue;
				} else if (varName.equals("VIEWDETAILSOBJ")) {
					viewDetailsObj = varValue;
				} else if (varName.equals("LIVEACTIONDETAILSOBJ")) {
					liveActionDetailsObj = varValue;
				}
			}

			app = mmb.getApplication(appId);
			view = app.getView(reportLinkName);

			// A LinkedHashMap keeps the six details in the order they are put here when passed to
			// initPublicVariables.
			LinkedHashMap<String, String> variablesMap = new LinkedHashMap<>();
			variablesMap.put("reqDetails", reqDetailsObj);
			variablesMap.put("scopeDetails", scopeDetailsObj);
			variablesMap.put("loginDetails", loginDetailsObj);
			variablesMap.put("componentDetails", componentDetailsObj);
			variablesMap.put("viewDetails", viewDetailsObj);
			variablesMap.put("liveActionDetails", liveActionDetailsObj);
			// The details are set up through AuthUtil before the view attribute and the export are
			// built.
			AuthUtil.initPublicVariables(variablesMap);

			viewAttr = new ViewAttribute(view);
			logger.log(Level.SEVERE, "EXPORT REPORT SCHEDULE START");
			ExportData expData = new ExportData(appId, reportLinkName, exportType, viewAttr);
			// The export runs through getByteValue; the task does not keep the returned value.
			expData.getByteValue(null);
			logger.log(Level.SEVERE, "EXPORT REPORT SCHEDULE END");
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		} finally {
			try {
				// Runs whether or not the export succeeded, so the input rows never outlive the
				// run.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}

}
