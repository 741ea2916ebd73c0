/*
 * Runs as a Commons Chain filter during changeset validation and fills dependency information into
 * each input application's selected patches. For each application in the input set, it resolves
 * the id by name, then sets feature availability dependencies before the ADLM dependencies, both
 * in the CHANGESET_VALIDATION flow. All injection is skipped once the maximum component limit has
 * been reached, though the start, end and elapsed times are still logged.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * The <code>ValidationDependencyInjection</code> class read the input JSON object
 * and call the <code>DependencyInjectionUtil</code> class methods to inject the
 * dependencies to the selected patches object.
 *
 */

public class ValidationDependencyInjection implements Filter {

    private static Logger logger = Logger.getLogger(ValidationDependencyInjection.class.getName());

    public boolean execute(Context context) throws Exception {

        long startingMillis = System.currentTimeMillis();
        logger.log(Level.SEVERE, "ValidationDependencyInjection Starts here {0}", startingMillis);
        ValidatorContext mainContext = (ValidatorContext) context;
        // Nothing is injected once the component limit has been reached, so the selected patches
        // stay as they came in.
        if (!mainContext.getMaxComponentLimitReached()) {
            for (Map.Entry<String, JSONObject> list : mainContext.inputSet.entrySet()) {
                String appName = list.getKey();
                // Each application name in the input set must resolve to a known application here.
                Long appId = MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
                // For setting all feature availability flag
                DependencyInjectionUtil.setFeatureDependency(appId, mainContext.selectedPatches.get(appName),
                        mainContext.getModifiedApps(), PackageConstants.DependencyFillFlow.CHANGESET_VALIDATION, // validation process or generation process
                        new JSONObject(),
                        mainContext.getADLMMetaHolder());

                // Runs after the feature pass for the same app. The link-name-change and target
                // link name maps fall back to empty maps, while the component-wise patches for the
                // app are passed as stored.
                DependencyInjectionUtil.setADLMDependency(appId, mainContext.selectedPatches.get(appName), // selected patches
                        mainContext.getModifiedApps(),
                        PackageConstants.DependencyFillFlow.CHANGESET_VALIDATION,
                        (HashMap) mainContext.getComponentWisePatches().get(appId),
                        (HashMap) mainContext.getLinkNameChangedPatches().getOrDefault(appId, new HashMap<>()),
                        (HashMap) mainContext.getTargetAppCompLinkNamesForSameParentGroup().getOrDefault(appId, new HashMap<>()),
                        (HashMap) mainContext.getTargetAppCompLinkNames().getOrDefault(appId, new HashMap<>()), mainContext.getZCPublishedComponentMeta(appId), mainContext.getDeletedComponentMeta(appId));
            }
        }
        logger.log(Level.SEVERE, "ValidationDependencyInjection Ends here {0}", System.currentTimeMillis());
        logger.log(Level.SEVERE, "ValidationDependencyInjection Time Taken {0}", System.currentTimeMillis() - startingMillis);
        // Returning false lets the chain continue to the next command.
        return false;
    }

    /*
     * @see
     * org.apache.commons.chain.Filter#postprocess(org.apache.commons.chain.Context,
     * java.lang.Exception)
     */
    @Override
    public boolean postprocess(Context context, Exception exception) {
        // Returning false reports that any exception reaching this filter was not handled here, so
        // the chain rethrows it.
        return false;
    }

}
