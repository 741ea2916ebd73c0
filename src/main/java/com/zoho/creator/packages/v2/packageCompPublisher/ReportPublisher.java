/*
 * Builds, for each app, the full report state to be stored with the new version. It reads the
 * report state saved in the archive of the latest deployed version and keeps a copy of it for
 * reverting when it is non-empty. It then overlays the app's current report JSON on top. Keys
 * present in both take the current value, while keys found only in the previous state are carried
 * forward unchanged.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.postProcess.RevertHandler;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.io.InputStream;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class ReportPublisher implements PackageComponentPublisher{

    private static final Logger LOGGER = Logger.getLogger(ReportPublisher.class.getName());

    @Override
    public void generate(JSONObject inputJson) throws Exception
    {
        PackageMeta pgMeta = (PackageMeta)inputJson.get("packageMeta");
        Iterator<AppMeta> appMetaItr = pgMeta.getAppMetas().iterator();
        while(appMetaItr.hasNext())
        {
            AppMeta appMeta = appMetaItr.next();

            JSONObject reportJSON=new JSONObject();
            JSONObject previousVersionJson = new JSONObject();

            // No version row means no previous deployment, and the previous state stays empty.
            Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
            if(appVersionRow!=null)
            {

                String filePath = (String) appVersionRow.get("ZFS_FILE_PATH");
                ZipInputStream zis = null;
                InputStream inputStream = null;

                try
                {
                    inputStream = CreatorFileAPI.getInstance().getFile(filePath);
                    zis = new ZipInputStream(inputStream);
                    //get the zipped file list entry
                    ZipEntry entry = zis.getNextEntry();
                    while (entry != null)
                    {
                        if(!entry.isDirectory())
                        {
                            String name = entry.getName();
                            if (name.equals("State_Maintenance_File"))
                            {
                                byte[] buffer = new byte[1024];
                                org.apache.commons.io.output.ByteArrayOutputStream bos = new org.apache.commons.io.output.ByteArrayOutputStream();

                                int size;
                                while ((size = zis.read(buffer, 0, buffer.length)) != -1)
                                {
                                    bos.write(buffer, 0, size);
                                }
                                String content = bos.toString();
                                JSONObject contentJson=new JSONObject(content);

                                // A state file without a Report key is accepted and leaves the
                                // previous state empty.
                                if(contentJson.has("Report")){
                                    previousVersionJson = contentJson.getJSONObject("Report");
                                }
                            }
                        }
                        zis.closeEntry();
                        entry = zis.getNextEntry();
                    }
                }
                catch(Exception e)
                {
                    // Read failures are logged and rethrown. No catch surrounds this block, so the
                    // exception leaves generate and the remaining apps are not processed.
                    LOGGER.log(Level.SEVERE,e.getMessage());
                    throw e;
                }
                finally
                {
                    // Both streams are closed whether reading succeeded or not.
                    AppCreatorUtil.closeResource(zis, inputStream);
                }
            }

            // The previous state is saved for revert only when it has at least one key, so a first
            // deployment registers nothing to revert to.
            if(previousVersionJson.length()>0){
                appMeta.getRevertStateMaintenance().put(PackageConstants.PackageComponentTypes.REPORT.name(),
                                                        previousVersionJson);
            }

           // construct current version's report json
            JSONObject currentVersionJson = new JSONObject(previousVersionJson.toString());

            // adding or replacing with current version's report key and values
            if(appMeta.getReportJson().length()>0)
            {
                // The copy above is parsed from a string, so it is a separate object, and putting
                // current keys into it leaves the saved revert state unchanged. For example, a
                // previous state of {A:1, B:2} with current {B:3, C:4} gives {A:1, B:3, C:4}.
                appMeta.getReportJson().keySet().
                        forEach(key -> currentVersionJson.put(key, appMeta.getReportJson().get(key)));
            }

            // Set for every app. With no previous state and no report changes, it is an empty
            // object.
            appMeta.setOverallReportState(currentVersionJson);
        }

    }

    @Override
    public void install(JSONObject inputJson) throws Exception
    {
        JSONObject impformJSON = inputJson.getJSONObject("JsonData");
        RevertHandler reverthandler = (RevertHandler) inputJson.get("RevertHandler");
        Long targetAppID = inputJson.getLong("targetAppID");
        AppVersionBean appVersionBean = (AppVersionBean)inputJson.get("AppVersionBean");
    }
}
