/*
 * For every application in the package, builds a JSON array describing section layouts across web,
 * mobile and tablet devices. Section patches from all of the app's device configurations are
 * merged into one collection. Each section that is not RELATED becomes one entry with its device
 * type, names, hidden flag, and the components read from the live application. The array is stored
 * on the AppMeta. Returning false tells Commons Chain to continue to the next command.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class SectionJSONConstruction implements Command {
    
    private static Logger logger = Logger.getLogger(SectionJSONConstruction.class.getName());
    private final static String TAG = ("_SECTION_CONST_");

    @Override
    public boolean execute(Context context) throws Exception {    
        CreateVersionContext mainContext = (CreateVersionContext) context;
        Iterator<AppMeta> appMetaIterator = mainContext.getPackageMeta().getAppMetas().iterator();
        while(appMetaIterator.hasNext()){    
            AppMeta appMeta = appMetaIterator.next();
            try{
                JSONArray sectionComponentOrderArray = new JSONArray();
                // All devices share one collection, so the resulting array mixes entries for every
                // device type. Each entry's deviceType field tells them apart.
                Collection<Patch> sectionPatches = new ArrayList<>();
                Iterator<DeviceConfigMeta>  deviceMetaIterator = appMeta.getDeivceConfigMetas().values().iterator();
                while(deviceMetaIterator.hasNext()){
                    DeviceConfigMeta deviceMeta = deviceMetaIterator.next();
                    sectionPatches.addAll(deviceMeta.getSectionsList());
                }
                Iterator<Patch> sectionIterator = sectionPatches.iterator();
                while(sectionIterator.hasNext()){
                    // Every entry in a device's sections list must be a SectionPatch, or the cast
                    // fails and becomes a GenerationException below.
                    SectionPatch sectionPatch = (SectionPatch)sectionIterator.next();
                    // RELATED sections are still collected but produce no JSON entry.
                    if(sectionPatch.status!=PackageConstants.PatchStatus.RELATED){
                        // SECTION maps to WEB and MOBILESECTION to MOBILE. Any other component
                        // type falls through to TABLET.
                        PackageConstants.DeviceType deviceType = sectionPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.SECTION ? PackageConstants.DeviceType.WEB : sectionPatch.packageComponentTypes == PackageConstants.PackageComponentTypes.MOBILESECTION ? PackageConstants.DeviceType.MOBILE :  PackageConstants.DeviceType.TABLET;  
                        String linkName = sectionPatch.getLinkName();
                        // The application is fetched again for each section, and its current
                        // section components supply the layout.
                        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());
                        Iterator<Section_Components> sectionCompItr = zcapp.getSectionPageComponents(sectionPatch.getComponentId());
                        JSONArray sectionComponentArray = new JSONArray();
                        while(sectionCompItr.hasNext()){
                            JSONObject eachsectionComponentJSON = new JSONObject();
                            Section_Components eachComponent = sectionCompItr.next();
                            // Components are written in the order the iterator returns them. The
                            // page component id is resolved to a name, and the sequence number and
                            // hidden flag are copied alongside.
                            eachsectionComponentJSON.put("componentName",zcapp.getPageComponentName(eachComponent.getPageComponentId()));
                            eachsectionComponentJSON.put("sequenceNumber", eachComponent.getSequenceNumber()); 
                            eachsectionComponentJSON.put("isHidden", eachComponent.getIsHidden());
                            sectionComponentArray.put(eachsectionComponentJSON);
                        }
                        sectionComponentOrderArray.put(new JSONObject()
                                                    .put("deviceType",deviceType.getIntValue())
                                                    .put("displayName", sectionPatch.getDisplayName())
                                                    .put("linkName",linkName)
                                                    .put("isHidden",sectionPatch.getisHidden())
                                                    .put("sectionComponents",sectionComponentArray));
                   }
                }
                // The array is set even when empty, so an app whose sections are all RELATED gets
                // an empty array rather than keeping an earlier value.
                appMeta.setSectionJSON(sectionComponentOrderArray);
            }
            catch(Exception e){
                // Any failure for one app is wrapped with ADLMError.GENERATION and that app's
                // version number. Remaining apps are skipped.
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance().setVersionNo(appMeta.getVersionNo());
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION, errorDetails);
            }
        }
        return false;
    }  
}
