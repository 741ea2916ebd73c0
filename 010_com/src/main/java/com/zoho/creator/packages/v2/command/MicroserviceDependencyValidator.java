/*
 * Flags added connection patches for which none of the components that reference them is among the
 * selected patches, as one step in an Apache Commons Chain. For each application with selected
 * patches, it resolves the application id and collects that application's added connection
 * patches. It then looks up each connection's component-level references and tests their ids
 * against the selected entries. Each connection with no matching entry has its display name
 * recorded on the shared ValidatorContext, and no check runs while either limit flag is set.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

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

public class MicroserviceDependencyValidator implements Filter  {
	
	private static final Logger LOGGER = Logger.getLogger(MicroserviceDependencyValidator.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		// The start time is kept so the elapsed time can be logged at the end, whether or not any
		// check runs.
		long startingMillis = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "MicroserviceDependencyValidator Starts here {0}", startingMillis);
		// The chain must be run with a ValidatorContext, or this cast throws ClassCastException.
		ValidatorContext validatorContext = (ValidatorContext) context;
		// Records every newly added connection that has no selected dependent in the listing page.
		if (!validatorContext.getMaxComponentLimitReached() && !validatorContext.getMaxComponentLimitReachedForMPRevision()) {
			for (Map.Entry<String, JSONArray> appNameVsSelectedPatchesEntry : validatorContext.selectedPatchData.entrySet()) {
				Long applicationId = MetaManagerBeanImpl.getInstance().getApplication(appNameVsSelectedPatchesEntry.getKey()).getApplicationId();
				// Applications with no connection patches are skipped, so the selected-entry set
				// is only built when there is something to check.
				if (validatorContext.getComponentWisePatches().get(applicationId).get(PackageConstants.CreatorComponentType.CONNECTION) != null) {

					// Duplicate selected entries collapse here, and each JSON element is read as a
					// string.
					Set<String> selectedPatchesSet = new HashSet<>();
					JSONArray selectedPatchDataJSON = validatorContext.selectedPatchData.get(appNameVsSelectedPatchesEntry.getKey());
					for (int i=0;i<selectedPatchDataJSON.length();i++) {
						selectedPatchesSet.add(selectedPatchDataJSON.getString(i));
					}

					// Only patches with status ADDED are checked, so modified or deleted
					// connections are never recorded.
					List<Patch> selectedAddedConnectionPatches = validatorContext.getComponentWisePatches().get(applicationId)
							.get(PackageConstants.CreatorComponentType.CONNECTION).stream().filter(patch -> PackageConstants.PatchStatus.ADDED.equals(patch.getStatus()))
							.collect(Collectors.toList());

					for (Patch connectionPatch : selectedAddedConnectionPatches) {
						// Dependent ids become strings so they can be matched as text inside the
						// selected entries.
						Set<String> connectionDependentsSet = ConnectionReferenceMetaImpl.getInstance(
								connectionPatch.getComponentId()).getComponentLevelReferences(applicationId)
								.stream().map(appComponent -> {
									return String.valueOf(appComponent.getId());
								})
								.collect(Collectors.toSet());

						// Matching is by whole id. A selected entry counts if its text contains a
						// dependent's component id not adjacent to other digits, so dependent id
						// "123" matches the entry "p_123".
						boolean isAtleastOneDependentSelected = selectedPatchesSet.stream().anyMatch(connectionDependent -> {
							return connectionDependentsSet.stream().anyMatch(
									selectedPatch -> {
										// Pattern.quote escapes the id, and the lookarounds reject
										// a digit on either side, so id "12" does not match
										// "p_123". The (?s) flag lets .* span line breaks.
										return connectionDependent.matches("(?s).*(?<!\\d)" + Pattern.quote(selectedPatch) + "(?!\\d).*");
									}
							);
						});
						// A single matching dependent is enough to leave the connection
						// unrecorded.
						if (isAtleastOneDependentSelected) {
							continue;
						}

						validatorContext.addConnectionsWithoutDependents(connectionPatch.getDisplayName());
					}
				}
			}
		}
		LOGGER.log(Level.SEVERE, "MicroserviceDependencyValidator Ends here {0}", System.currentTimeMillis());
		LOGGER.log(Level.SEVERE, "MicroserviceDependencyValidator Time Taken {0}", (System.currentTimeMillis() - startingMillis));
		// Returning false lets the chain go on to its next command.
		return false;
	}


	@Override
	public boolean postprocess(Context context, Exception excptn) {
		// Returning false tells the chain that any exception passed in was not handled here.
		return false;
	}
}
