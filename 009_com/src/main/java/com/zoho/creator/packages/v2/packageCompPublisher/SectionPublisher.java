/*
 * Gathers the detailed page-component data for each changed section of an app, across all its
 * device configurations, into a JSON array on the app metadata. On install, it hands such an array
 * to SectionUtil to apply to the target app. Failures in either phase are logged and rethrown
 * unchanged.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionPublisher implements PackageComponentPublisher {

    private static Logger logger = Logger.getLogger(SectionPublisher.class.getName());

    public SectionPublisher() {
    }

    @Override
    public void generate(JSONObject inputJson) throws Exception
    {
        PackageMeta pgMeta = (PackageMeta)inputJson.get("packageMeta");
        Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
        while (appMetaIterator.hasNext())
        {
            AppMeta appMeta= appMetaIterator.next();
            try {
                JSONArray sectionComponentOrderArray = new JSONArray();

                // Section patches from every device configuration are pooled into one list. The
                // device type is later recovered from each patch's component type.
                Collection<Patch> sectionPatches = new ArrayList<>();
                Iterator<DeviceConfigMeta> deviceMetaIterator = appMeta.getDeivceConfigMetas().values().iterator();
                while( deviceMetaIterator.hasNext() )
                {
                    DeviceConfigMeta deviceMeta = deviceMetaIterator.next();
                    sectionPatches.addAll(deviceMeta.getSectionsList());
                }

                Iterator<Patch> sectionIterator = sectionPatches.iterator();
                while (sectionIterator.hasNext())
                {
                    // Each patch in the sections lists is cast to SectionPatch. Any other type
                    // throws ClassCastException and fails this app.
                    SectionPatch sectionPatch = (SectionPatch) sectionIterator.next();
                    // Patches with RELATED status are left out, so only patches with another
                    // status are exported.
                    if(sectionPatch.status != PackageConstants.PatchStatus.RELATED)
                    {
                        // SECTION maps to web and MOBILESECTION to mobile. Any other component
                        // type is treated as tablet.
                        PackageConstants.DeviceType deviceType = sectionPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.SECTION ? PackageConstants.DeviceType.WEB : sectionPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.MOBILESECTION ? PackageConstants.DeviceType.MOBILE : PackageConstants.DeviceType.TABLET;
                        sectionComponentOrderArray.put(SectionUtil.getSectionPageCompDetails(appMeta.getApplicationId(),sectionPatch.getComponentId(),deviceType.getIntValue()));
                    }
                }
                appMeta.setSectionJSON(sectionComponentOrderArray);
            } catch (Exception e)
            {
                logger.log(Level.SEVERE,"Error thrown at SectionPublisher",e);
                // The exception is rethrown as is, which stops processing of the remaining apps.
                throw e;
            }
        }
    }

    @Override
    public void install(JSONObject inputJson) throws Exception
    {
        try
        {
            JSONArray sectionPageCompArray = inputJson.getJSONArray("JsonData");
            // The zuid and targetAppID keys are read here as well. A missing key throws
            // JSONException, which is logged and rethrown.
            SectionUtil.updateSectionPageCompDetails(inputJson.getLong("zuid"),inputJson.getLong("targetAppID"),sectionPageCompArray);
        }
        catch (Exception ex)
        {
            logger.log(Level.SEVERE,"Error thrown at SectionPublisher",ex);
            throw ex;
        }
    }
}
