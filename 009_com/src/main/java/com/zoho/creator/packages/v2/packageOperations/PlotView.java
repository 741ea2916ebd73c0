/*
 * Viewer that builds no tree: createTree returns null for any application and patch list.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.List;

import org.json.JSONObject;

public class PlotView extends Viewer {

	public PlotView(PackageConstants.ViewerType viewer) {
		super(viewer);
	}

	@Override
	public JSONObject createTree(Long appID, List<Patch> rootNodeList) throws Exception {
		return null;
	}

}
