/*
 * Turns a list of patches into a flat JSON map from a type-and-id key to each component's names,
 * status and rename and hidden flags, and sorts patches by their status order. The json field is
 * made once per instance and filled by createTree.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants.ViewerType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class SolutionView extends Viewer {

	public JSONObject json;

	public SolutionView(ViewerType viewer) {
		super(viewer);
		// Created once here; createTree adds to it without clearing, so repeated calls on one
		// instance merge their entries.
		json = new JSONObject();
	}

	@Override
	public JSONObject createTree(Long appID, List<Patch> patches) throws Exception {
		for (Patch patch : patches) {
			// Patches flagged isSkip get no entry at all.
			if (patch.isSkip) {
				continue;
			}
			// The key is the type's int value, '#', then the component id, so type 3 with id 1005
			// gives "3#1005"; a later patch with the same key overwrites the earlier entry.
			String key = patch.packageComponentTypes.getIntValue()+"#"+patch.getComponentId();
			JSONObject compJSON = new JSONObject();
			compJSON.put("displayName", patch.getDisplayName());
			compJSON.put("linkName", patch.getLinkName());
			compJSON.put("oldLinkName", patch.getOldLinkName());
			compJSON.put("status", patch.getStatus().getStringValue());
			compJSON.put("isHidden", patch.isHidden);
			compJSON.put("isLinkNameChanged", patch.isLinkNameChanged);
			json.put(key, compJSON);
		}

		return json;
	}

	public List<Patch> getPatchesSortedByStatus(List<Patch> patches) {
		// Sorts the caller's list in place, ascending by status sort order, and returns that same
		// list; Collections.sort is stable, so patches with equal status keep their relative
		// order.
		Collections.sort(patches, new Comparator<Patch>() {

			@Override
			public int compare(Patch o1, Patch o2) {
				return o1.getStatus().getSortOrder() - o2.getStatus().getSortOrder();
			}

		});

		return patches;
	}
}
