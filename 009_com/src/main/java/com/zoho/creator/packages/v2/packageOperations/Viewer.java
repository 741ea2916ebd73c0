/*
 * Base for patch viewers that render a patch list as JSON; getInstance maps a ViewerType to a new
 * HierarchicalView, PlotView or SolutionView, and each subclass implements createTree.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants.ViewerType;

import java.util.List;

import org.json.JSONObject;

public abstract class Viewer {
	
	public ViewerType viewer;

	public Viewer(ViewerType viewer) {
		this.viewer = viewer;
	}
	
	public static Viewer getInstance(ViewerType viewer) {
		Viewer view = null;
		// A ViewerType with no case here leaves view null and null is returned; a null argument
		// throws NullPointerException at the switch.
		switch(viewer) {
		case HIERARCHIAL:
			view = new HierarchicalView(viewer);
			break;
			
		case PLOT:
			view = new PlotView(viewer);
			break;
			
		case SOLUTION:
			view = new SolutionView(viewer);
			break;
		}
		
		return view;
	}
	
	public abstract JSONObject createTree(Long appID, List<Patch> patches) throws Exception;
}
