/*
 * For each application in the package, builds a map from component type number to the set of
 * component ids changed by its selected patches, and stores it on that application's meta. Deleted
 * patches and role patches are left out of the per-patch pass; any role change is instead recorded
 * once under the role type, keyed by the application id. If building the map fails, the error is
 * logged and rethrown as a generation failure naming the patch being processed.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;

public class DiffMapConstructor implements ADLMChainCommand {
    private static Logger logger = Logger.getLogger(DiffMapConstructor.class.getName());
    /**
     * Prefix marking this step in every log line and in the thrown exception.
     */
    private static final String FEATURE_TAG = "_DSCONTENT_FILL_";

    @Override
    public boolean executeCmd(Context context) throws Exception {
        // The cast happens outside the try, so a context of another type fails at once, before any
        // application is processed.
        CreateVersionContext mainContext = (CreateVersionContext) context;
        PackageMeta packageMeta = mainContext.getPackageMeta();
        Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
        AppMeta appMeta = null;
        while (appMetaIterator.hasNext()) {
            appMeta = appMetaIterator.next();
            // Holds the patch being processed so the catch block can name it; it stays null if the
            // failure comes before the first patch.
            Patch errorPatch = null;
            try {
                List<Patch> patches = appMeta.getSelectedPatchesMap().values().stream().collect(Collectors.toList());
                // A fresh map for each application, so ids never carry over between applications.
                Map<Integer, Set<Long>> diffMap = new HashMap<>();
                for (Patch patch : patches) {
                    errorPatch = patch;
                    Integer componentType = patch.creatorComponentType.getIntValue();
                    PackageConstants.PatchStatus status = patch.getStatus();
                    Long componentId = patch.getComponentId();
                    // A non-deleted patch of component type 3 with id 5 yields {3: {5}}; role
                    // patches are handled below instead.
                    if (!status.equals(PackageConstants.PatchStatus.DELETED) && !patch.creatorComponentType.equals(PackageConstants.CreatorComponentType.ROLE)) {
                        fillMap(diffMap, componentType, componentId);
                    }
                }
                // Role changes are recorded once, against the application id
                if (appMeta.hasRolesPatches() || appMeta.getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.ROLE)) {
                    fillMap(diffMap, PackageConstants.CreatorComponentType.ROLE.getIntValue(), appMeta.getApplicationId());
                }

                // Set only when the whole map was built without error.
                appMeta.setAppComponentsJSON(diffMap);
            } catch (Exception e) {
                logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while Diffcontent Generation :: ", e);

                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
                String parentCompName = null;
                // Guarded so that a failure here, including errorPatch being null, does not hide
                // the original exception.
                try {
                    parentCompName = errorPatch.getParentComponentName();
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Exception in fetching parent details", ex);
                }
                if (parentCompName != null) {
                    // The parent is reported only when its name could be read; the component is
                    // then flagged as not top-level.
                    errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, errorPatch.getParentComponentDisplayName(), errorPatch.getParentType()));
                }

                // If the failure came after the loop, for example in the role step, this still
                // names the last patch handled by the loop.
                if (errorPatch != null) {
                    errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(errorPatch.getComponentType().intValue())));
                }

                errorDetails.setVersionNo(appMeta.getVersionNo());
                // Throwing here stops the loop, so later applications get no map.
                throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG,
                        e,
                        EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()),
                        ADLMError.GENERATION,
                        errorDetails);
            }
        }

        return false;
    }


    /**
     * Creates the set on the first id of a type; a repeated id collapses, so adding (1,10),
     * (1,10), (1,11) gives {1: {10, 11}}.
     */
    public void fillMap(Map<Integer, Set<Long>> map, Integer type, Long componentId) {
        Set<Long> listOfComps;
        if (map.containsKey(type)) {
            listOfComps = map.get(type);
        } else {
            listOfComps = new HashSet<>();
            map.put(type, listOfComps);
        }
        listOfComps.add(componentId);

    }
}
