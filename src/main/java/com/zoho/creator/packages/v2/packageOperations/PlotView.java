/*
 * Viewer for the plot type whose createTree builds no structure and always returns null, ignoring
 * the application id and patches.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Map;

import org.json.JSONObject;

public class PlotView extends Viewer{

	public PlotView(PackageConstants.ViewerType viewer) {
		super(viewer);
	}

	@Override
	public JSONObject createTree(Long appID, Map<String, Patch> patches) throws Exception {
		return null;
	}
}
