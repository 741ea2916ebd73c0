/*
 * Viewer for the SOLUTION type: it sorts patch lists by their status sort order, and its
 * createTree returns null instead of building a tree.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SolutionView extends Viewer {

	public JSONObject json = new JSONObject();

	public SolutionView (PackageConstants.ViewerType viewer) {
		super(viewer);
	}

	/**
	 * Sorts the given list in place, ascending by status sort order, and returns that same list;
	 * patches with equal orders keep their relative order because Collections.sort is stable.
	 */
	public List<Patch> getPatchesSortedByStatus (List<Patch> patches) {
		Collections.sort(patches, new Comparator<Patch>() {
			@Override
			public int compare (Patch patch1, Patch patch2) {
				return patch1.getStatus().getSortOrder() - patch2.getStatus().getSortOrder();
			}
		});
		return patches;
	}

	@Override
	public JSONObject createTree (Long appID, Map<String, Patch> patches) throws Exception {
		return null;
	}
}
