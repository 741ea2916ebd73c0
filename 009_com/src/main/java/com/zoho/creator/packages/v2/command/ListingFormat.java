/*
 * For each app in the package being versioned, builds the listing shown for its selected patches.
 * A hierarchical tree of the app's forms and views comes from the Viewer, and a per-patch JSON
 * (status, developer, display name, modified time, breadcrumb) is gathered into a
 * PatchObjectContext. A PackageProcessor then runs over that context. Modified times are turned
 * into readable strings, and the tree, the patch data and the processor's count are stored back on
 * the AppMeta. Any failure for an app is logged and rethrown as a GenerationException that names
 * the patch being handled when it failed.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.packageOperations.Viewer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class ListingFormat implements ADLMChainCommand{

    private static Logger logger = Logger.getLogger(ListingFormat.class.getName());
    private static final String FEATURE_TAG = "_DSCONTENT_FILL_";

    @Override
    public boolean executeCmd(Context context) throws Exception 
    {
        // The chain context must be a CreateVersionContext; any other context type makes this cast
        // fail.
        CreateVersionContext mainContext = (CreateVersionContext)context;
        PackageMeta packageMeta = mainContext.getPackageMeta();
        Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",null);
        // One formatter serves every app: day, short month name, four-digit year and 24-hour time,
        // in the JVM's default time zone.
        DateFormat simple = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        while(appMetaIterator.hasNext())
        {
            AppMeta appMeta = appMetaIterator.next();
            // Holds the last non-transition patch reached. It is not cleared after the loop, so a
            // failure in the later steps is reported against the last patch.
            Patch errorPatch = null;
            try{
                List<Patch> patches = appMeta.getSelectedPatchList();
                Viewer viewer = Viewer.getInstance(PackageConstants.ViewerType.HIERARCHIAL);
                JSONObject json = viewer.createTree(appMeta.getApplicationId(),patches); //Constructing the Forms and views hierarchy JSON

                PatchObjectContext patchContext = new PatchObjectContext();
                JSONObject patchData = new JSONObject();
                for(Patch patch : patches)
                {
                    // Transition patches get no listing entry and are never recorded as the error
                    // patch.
                    if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.TRANSITION))
                    {
                        continue;
                    }
                    errorPatch = patch;
                    patch.getTimeAndDeveloper();//developer
                    // Keyed by the type's int value and the component id, e.g. type value 5 and id
                    // 100 give "5#100".
                    String key = patch.packageComponentTypes.getIntValue() + "#" + patch.componentId;
                    JSONObject patchJSON = new JSONObject();
                    patchJSON.put("status",patch.getStatus().getStringValue());//status
                    patchJSON.put("developer",PackageUtil.getAccountName(patch.getComponentId(),patch.packageComponentTypes,ZCAccountUsers.getInstance().getName(patch.modifiedBy)));
                    patchJSON.put("displayName", patch.getDisplayName());
                    patchJSON.put("modifiedTime", patch.modifiedTimeLong);
                    patchJSON.put("breadcrumb", patch.getBreadCrumb());
                    patchData.put(key,patchJSON);
                    // This key is the one the PatchObjectContext lists use, so the entries built
                    // here are the ones the processor and the final listing see.
                    String key1 = patch.getComponentType() + "#" + patch.getComponentId();
                    patchContext.listData.add(key1);
                    patchContext.patchData.put(key1,patchJSON);

                }
                patchContext.setTrackedPatches(patches);
                patchContext.setApplicationId(appMeta.getApplicationId());
                patchContext.setPatchesMap(appMeta.getSelectedPatchesMap());
                // The processor works on the filled patchContext; its results are read back from
                // patchContext.patchData and patchContext.count below.
                PackageProcessor  processor = new PackageProcessor(patchContext);
                processor.patchJSONConstruction();
                JSONObject listingJSON = new JSONObject();
               
                // Epoch milliseconds are replaced by formatted strings only after processing.
                // Entries without a modifiedTime key are left as they are.
                for(String key:patchContext.patchData.keySet()) {
                	if(patchContext.patchData.getJSONObject(key).has("modifiedTime")) {
                		// optLong yields 0 when the stored value is not a number, which formats as
                		// the epoch start.
                		Date date = new Date(patchContext.patchData.getJSONObject(key).optLong("modifiedTime"));
                		String time = simple.format(date);
                		patchContext.patchData.getJSONObject(key).put("modifiedTime", time);
                	}
                }
                listingJSON.put("listingFormatJSON", json);
                listingJSON.put("patchData", patchContext.patchData);
                appMeta.setCount(patchContext.count);
                appMeta.setListingFormatJSON(listingJSON);
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, (new StringBuilder()).append(ADLMLogUtil.ADLMLoggerErrPrefix.GEN).append(FEATURE_TAG).append("Error while listing construction :: ").toString(), e);

                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
                errorDetails.setVersionNo(appMeta.getVersionNo());
                // errorPatch is still null when the failure came before any non-transition patch,
                // such as in createTree. Then only the version number is reported.
                if(errorPatch != null) {
                    String parentCompName = null;
                    try {
                        // A failure to read the parent is only logged, so the component is still
                        // reported.
                        parentCompName = errorPatch.getParentComponentName();
                    }
                    catch (Exception ex) {
                        logger.log(Level.SEVERE, (new StringBuilder()).append(ADLMLogUtil.ADLMLoggerErrPrefix.GEN).append(FEATURE_TAG).append("Exception in fetching parent details").toString(), ex);
                    }
                    if(parentCompName != null) {
                        errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, errorPatch.getParentComponentDisplayName(), errorPatch.getParentType()));
                    }
                    // The first flag is true when no parent name was found.
                    errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageConstants.PackageComponentTypes.fromValue(errorPatch.getComponentType())));
                }
                //Build GenerationException with proper errorDetails and throw it from here.
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION, errorDetails);
            }
        }
        // Always returns false after every app has been listed without error.
        return false;
    }
    
}
