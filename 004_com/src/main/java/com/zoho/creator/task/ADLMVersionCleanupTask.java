/*
 * Scheduled cleanup over the app versions of one or more deployment packages. Package ids come
 * from "PKG_<n>" input rows, ordered by n, and each package's per-app version ids are gathered
 * into one list per app. For each app, older Deployment_App_Version rows are queried and each
 * row's stored zip is opened. The "Report" section of its Installation_JSON is then passed on for
 * deletion. Task input is deleted whether the run succeeds or fails.
 */
package com.zoho.creator.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class ADLMVersionCleanupTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(ADLMVersionCleanupTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		String sharedBy = null;
		try {
			Long loginUserZuidString = null;
			// A TreeMap keyed by the parsed integer keeps numeric order. For example, PKG_2 and
			// PKG_10 are visited 2 then 10, where a string sort would put 10 first.
			TreeMap<Integer, Long> packageIds = new TreeMap<>();

			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");

				if (varName.equals("SHAREDBY")) {
					sharedBy = varValue;
				} else if (varName.equals("LOGINUSERZUID")) {
					loginUserZuidString = Long.valueOf(varValue);
				} else if (varName.startsWith("PKG_")) {
					// Takes the text after the four-character "PKG_" prefix, so "PKG_3" gives 3. A
					// non-numeric suffix throws NumberFormatException and fails the whole run.
					int index = Integer.parseInt(varName.substring(4));
					packageIds.put(index, Long.valueOf(varValue));
				}
			}

			logger.log(Level.SEVERE, "EXECUTING ADLMVersionCleanupTask sharedBy -- {0}, PACKAGEIDS -- {1}",
					new Object[] { sharedBy, packageIds });

			Map<Long, List<Long>> appIdVsappVersionIds = new HashMap<>();
			for (Long pckId : packageIds.values()) {
				DeploymentPackageMeta pckgMeta = MetaManagerBeanImpl.getInstance().getDeploymentPackageMeta(pckId);
				// Version ids are appended in package order, so the last element of each app's
				// list comes from the package with the highest PKG_ index.
				pckgMeta.getVersionsMap().forEach((appId, appVersion) -> {
					if (appIdVsappVersionIds.containsKey(appId)) {
						appIdVsappVersionIds.get(appId).add(appVersion.getAppVersionId());
					} else {
						appIdVsappVersionIds.put(appId, new ArrayList<>(
								Arrays.asList(appVersion.getAppVersionId())));
					}
				});
			}
			appIdVsappVersionIds.forEach((appId,appVersionList) -> {
				try {
					SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
					selQuery.addSelectColumn(
							new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
					selQuery.addSelectColumn(
							new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
					// The query filters on the application id and compares the version id against
					// the last id collected for that app. Rows come back sorted by version id in
					// descending order before the range is applied.
					Criteria crit = (ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"),
							appId, 0)).and(Column.getColumn("Deployment_App_Version",
									"DEPLOYMENT_APP_VERSION_ID"), appVersionList.get(appVersionList.size()-1),
									7);
					selQuery.setCriteria(crit);
					selQuery.addSortColumn(new SortColumn(
							Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), false));
					Range range =  new Range(5, appVersionList.size());
					selQuery.setRange(range);
					DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
					if(!dobj.isEmpty()) {
						 Iterator<Row> rowItr = dobj.getRows("Deployment_App_Version");
						 while(rowItr.hasNext()) {
							 Row row = rowItr.next();
							 getVersionCopiestoBeDeleted((String)row.get("ZFS_FILE_PATH"));
						 }
					}
				} catch (Exception e1) {
					 // The lambda cannot throw checked exceptions, so they are wrapped. The first
					 // failing app stops the remaining apps and reaches the outer catch.
					 throw new RuntimeException(e1);
				}
				});
				logger.log(Level.SEVERE, "ADLMVersionCleanupTask COMPLETED SUCCESSFULLY FOR sharedBy -- {0}",
					sharedBy);
		} catch (Throwable excp) {
			logger.log(Level.SEVERE, "EXCEPTION IN ADLMVersionCleanupTask for sharedBy -- {0}", sharedBy);
			logger.log(Level.SEVERE, "Other Exception occurred in ADLMVersionCleanupTask", excp);
			throw new RuntimeException(excp);
		} finally {
			try {
				// Runs on both success and failure, unlike the publish status task, so a failed
				// cleanup is not retried from the same input.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Reads the zip from the creator file store entry by entry and acts only on an entry named
	 * exactly "Installation_JSON". The JSON is read straight from the zip stream at that entry's
	 * position, and only its "Report" object is passed on.
	 */
	private void getVersionCopiestoBeDeleted(String filePath)  throws Exception{
		try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath);
		    BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
		    ZipInputStream zipmasterInputStream = new ZipInputStream(
		        bufferedmasterInputStream)) {
		    ZipEntry entry = null;
		    while ((entry = zipmasterInputStream.getNextEntry()) != null) {
		    	String name = entry.getName();
		      if (name.equals("Installation_JSON")) {
		        BufferedReader bufferedReader = new BufferedReader(
		            new InputStreamReader(zipmasterInputStream));
		        JSONObject ins_JSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
		        if(ins_JSON.has("Report")) {
		        	deleteAnalyticsReport(ins_JSON.getJSONObject("Report"));
		        }
		      }
		    }
		}
	}
	
	private void deleteAnalyticsReport(JSONObject reportJson) throws Exception{
	}

}
