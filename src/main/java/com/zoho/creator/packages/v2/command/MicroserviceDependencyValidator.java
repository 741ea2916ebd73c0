/*
 * Checks, inside an Apache Commons Chain run, whether the connection patches in each application's
 * selection hang together. For each application in the selected patch data, it gathers every
 * connection patch with ADDED status. An added connection whose referencing components all lie
 * outside the selection is recorded by display name. A link name that is both added and deleted is
 * recorded as conflicting. All results go into the shared ValidatorContext, and the chain always
 * continues.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;

public class MicroserviceDependencyValidator implements Filter{
    
    private static final Logger LOGGER = Logger.getLogger(MicroserviceDependencyValidator.class.getName());

    @Override
    public boolean execute(Context context) throws Exception {
        long startingMillis = System.currentTimeMillis();
        LOGGER.log(Level.SEVERE, "MicroserviceDependencyValidator Starts here {0}", startingMillis);
        ValidatorContext mainContext = (ValidatorContext) context;
        // The whole check is skipped when either component limit flag is already set on the
        // context.
        if (!mainContext.getMaxComponentLimitReached() && !mainContext.getMaxComponentLimitReachedForMPRevision()) {
            for (Map.Entry<String, JSONArray> appNameVsSelectedPatchesEntry : mainContext.selectedPatchData.entrySet()) {
                Long applicationId = MetaManagerBeanImpl.getInstance().getApplication(appNameVsSelectedPatchesEntry.getKey()).getApplicationId();
                // Applications with no connection patches are skipped, so the casts below only run
                // on a present list.
                if (((HashMap) mainContext.getComponentWisePatches().get(applicationId)).get(PackageConstants.CreatorComponentType.CONNECTION) == null) {
                    continue;
                }
                // Copying the selection into a set lets the dependent test below scan each entry
                // string once per dependent id.
                Set<String> selectedPatchesSet = new HashSet<>();
                JSONArray selectedPatchDataJSON = mainContext.selectedPatchData.get(appNameVsSelectedPatchesEntry.getKey());
                for (int i = 0; i < selectedPatchDataJSON.length(); i++) {
                    selectedPatchesSet.add(selectedPatchDataJSON.getString(i));
                }
                // The filter is on status alone, so every ADDED connection patch is taken,
                // selected or not.
                List<Patch> selectedAddedConnectionPatches = ((List<Patch>) ((HashMap) mainContext.getComponentWisePatches()
                        .get(applicationId)).get(PackageConstants.CreatorComponentType.CONNECTION)).stream()
                        .filter(patch -> PackageConstants.PatchStatus.ADDED.equals(patch.getStatus()))
                        .collect(Collectors.toList());
                Set<String> addedConnectionLinkNames = new HashSet<>();
                for (Patch addedConnectionPatch : selectedAddedConnectionPatches) {
                    // Ids of the components that reference this connection in this application, as
                    // strings, for text matching against the selection entries.
                    Set<String> connectionDependentsSet = ConnectionReferenceMetaImpl
                            .getInstance(addedConnectionPatch.getComponentId()).getComponentLevelReferences(applicationId)
                            .stream()
                            .map(appComponent -> String.valueOf(appComponent.getId()))
                            .collect(Collectors.toSet());
                    // A selected entry counts when its text contains a dependent's id with no
                    // digit next to it. For example, entry "3#42#1#0" matches dependent id "42",
                    // but entry "1425" does not.
                    boolean isAtleastOneDependentSelected = selectedPatchesSet.stream()
                            .anyMatch(connectionDependent -> connectionDependentsSet.stream()
                            .anyMatch(selectedPatch -> connectionDependent.matches("(?s).*(?<!\\d)" + Pattern.quote(selectedPatch) + "(?!\\d).*")));
                    // A connection with no references gives an empty id set, so it is always
                    // recorded here.
                    if (!isAtleastOneDependentSelected) {
                        mainContext.addConnectionsWithoutDependents(addedConnectionPatch.getDisplayName());
                    }
                    // Link names are kept even for recorded connections so the delete pass can
                    // still find conflicts.
                    addedConnectionLinkNames.add(addedConnectionPatch.getLinkName());
                }
                Set<Patch> selectedDeletedConnectionPatches = ((List<Patch>) ((HashMap) mainContext.getComponentWisePatches()
                        .get(applicationId)).get(PackageConstants.CreatorComponentType.CONNECTION)).stream()
                        .filter(patch -> PackageConstants.PatchStatus.DELETED.equals(patch.getStatus()))
                        .collect(Collectors.toSet());
                // For example, if link name "crm" is both ADDED and DELETED, "crm" is reported
                // once per deleted patch carrying it.
                for (Patch deletedPatch : selectedDeletedConnectionPatches) {
                    if (addedConnectionLinkNames.contains(deletedPatch.getLinkName())) {
                        mainContext.addConflictingAddedConnectionLinknames(deletedPatch.getLinkName());
                    }
                }
            }
        }
        LOGGER.log(Level.SEVERE, "MicroserviceDependencyValidator Ends here {0}", System.currentTimeMillis());
        // The end time is read again here, so this span can be slightly longer than the gap
        // between the two logged stamps.
        LOGGER.log(Level.SEVERE, "MicroserviceDependencyValidator Time Taken {0}", System.currentTimeMillis()-startingMillis);
        // In Commons Chain, returning false lets the next command in the chain run.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        // Returning false marks any exception as not handled, so the chain rethrows it.
        return false;
    }
    
}
