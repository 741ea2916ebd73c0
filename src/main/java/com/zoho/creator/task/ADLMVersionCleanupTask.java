/*
 * Deletes stored copies that belong to older versions of deployed apps. It reads the sharing
 * scope, the login ZUID and PKG_-indexed package ids from the task input. For each package, in
 * ascending index order, it collects every app's version ids and then queries the older version
 * rows of each app. It opens each row's stored zip file and hands on the Report section of its
 * Installation_JSON entry. The task input is deleted whether the run succeeds or fails.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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
        String sharedBy =null;
        try {
            Long loginUserZuidString = null;
            // Sorted by the numeric suffix, so PKG_2 is processed before PKG_10.
            TreeMap<Integer,Long> packageIds = new TreeMap<>();
	    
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
                    // The text after "PKG_" must be an integer, e.g. PKG_12 gives 12; otherwise
                    // NumberFormatException ends the run through the outer catch.
                    int index = Integer.parseInt(varName.substring(4));
                    packageIds.put(index,Long.valueOf(varValue));
                }
            }	    
            logger.log(Level.SEVERE, "EXECUTING ADLMVersionCleanupTask sharedBy -- {0}, PACKAGEIDS -- {1}", new Object[]{sharedBy, packageIds});
	    // For each app id, its version ids in package order; an app in several packages gets one
	    // entry per package.
	    Map<Long,List<Long>> appIdVsappVersionIds=new HashMap<>();
            for(Long pckId : packageIds.values()){
               DeploymentPackageMeta pckgMeta = MetaManagerBeanImpl.getInstance().getDeploymentPackageMeta(pckId);
	       pckgMeta.getVersionsMap().forEach((appId, appVersion)-> {
                    if(appIdVsappVersionIds.containsKey(appId)){
                            appIdVsappVersionIds.get(appId).add(appVersion.getAppVersionId());
                    } 
                    else 
                    {
                        appIdVsappVersionIds.put(appId, new ArrayList<>(Arrays.asList(new Long[]{appVersion.getAppVersionId()})));
                    }
		});
            }
	    appIdVsappVersionIds.forEach((appId,appVersionList)-> {
               try {
                SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
                selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
                selQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
                // The app id must match, and the version id is compared with the last collected
                // version, the one from the highest-indexed package, using operator code 7.
                Criteria crit =CDACriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), appId, 0).and(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"),appVersionList.get(appVersionList.size()-1),7);
                selQuery.setCriteria(crit);
                // Sorted newest first by version id, and the window starts at index 5 of that
                // order and holds at most as many rows as versions collected for the app.
                selQuery.addSortColumn(new SortColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), false));
                Range range= new Range(5, (appVersionList.size()));
                selQuery.setRange(range);
                DataObject dobj = ZohoCreatorUtil.getPersistence().get(selQuery);
                if(!dobj.isEmpty()){
                    Iterator<Row> rowItr=dobj.getRows("Deployment_App_Version");
                    while(rowItr.hasNext())
		    {
                    Row row=rowItr.next();
                   String zfsFilePath =(String)  row.get("ZFS_FILE_PATH");
		   getVersionCopiestoBeDeleted(zfsFilePath);
		    }
                }
            } catch (Exception e) {
                // A lambda cannot throw checked exceptions, so the error is wrapped; it leaves
                // forEach, skips the remaining apps and reaches the outer catch.
                throw new RuntimeException(e);
            }
	    });
            logger.log(Level.SEVERE, "ADLMVersionCleanupTask COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedBy);
        } catch (Throwable excp) {
            logger.log(Level.SEVERE, "EXCEPTION IN ADLMVersionCleanupTask for sharedBy -- {0}", sharedBy);
            logger.log(Level.SEVERE, "Other Exception occurred in ADLMVersionCleanupTask", excp);
            throw new RuntimeException(excp);
        } finally {
            try {
                // Runs on both success and failure, so a failed cleanup is not retried with the
                // same input.
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /**
     * Reads every remaining line, joins them with newlines and parses the whole text as one JSON
     * object; text that is not a single object throws.
     */
    private JSONObject readJSONFromStream(BufferedReader bufferedReader) throws Exception {

        StringBuffer nb = new StringBuffer();
        String ss;
        String content;

        while ((ss = bufferedReader.readLine()) != null) {
            nb.append(ss);
            nb.append("\n");
        }

        content = nb.toString();

        JSONObject json = new JSONObject(content);
        return json;
    }
    
    /**
     * Reads the stored file as a zip and parses every entry named exactly Installation_JSON. Only
     * a Report key in that JSON leads to a further call; the three streams are closed in reverse
     * order when the method returns.
     */
    private void getVersionCopiestoBeDeleted(String filePath) throws Exception
    {
	try (InputStream masterInputStream = CreatorFileAPI.getInstance()
                .getFile(filePath)) {
		try (BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream)) {
			try (ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream)) {
				ZipEntry entry = null;
				while ((entry=zipmasterInputStream.getNextEntry())!=null) 
                                {
					String name = entry.getName();
					if(name.equals("Installation_JSON"))
					{
						BufferedReader bufferedReader = new BufferedReader(
                                    new InputStreamReader(zipmasterInputStream));
						JSONObject ins_JSON=  readJSONFromStream(bufferedReader);
                                                if (ins_JSON.has("Report")) {
                                                    deleteAnalyticsReport(ins_JSON.getJSONObject("Report"));
                                                }
					}
				}
			}
		}
	}
    }
    private void deleteAnalyticsReport(JSONObject reportJson) throws Exception{
    }
}
