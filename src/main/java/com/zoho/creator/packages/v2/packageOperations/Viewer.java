/*
 * Base for patch viewers: getInstance maps a ViewerType to its subclass, and each subclass turns
 * an app's patches into a JSON tree through createTree.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Map;

import org.json.JSONObject;

public abstract class Viewer {

	public PackageConstants.ViewerType viewer;

	public Viewer(PackageConstants.ViewerType viewer){
		this.viewer = viewer;
	}

	/**
	 * Returns null for any type without a case here.
	 */
	public static Viewer getInstance(PackageConstants.ViewerType viewer){
		Viewer view = null;
		switch (viewer) {
		case HIERARCHIAL:
			view = new HierarchicalListing(viewer);
			break;
		case HIERARCHIAL_OLD:
			view = new HierarchicalView(viewer);
			break;
		case PLOT:
			view = new PlotView(viewer);
			break;
		case SOLUTION:
			view = new SolutionView(viewer);
			break;
		default:
			break;
		}
		return view;
	}

	public abstract JSONObject createTree (Long appId, Map<String, Patch> patches) throws Exception;

}
