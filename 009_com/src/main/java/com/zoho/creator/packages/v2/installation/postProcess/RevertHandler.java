/*
 * Undoes post-install work by asking each queued module's processor to revert that module's data,
 * passing along the state saved for that module.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class RevertHandler {

    private static Logger logger = Logger.getLogger(RevertHandler.class.getName());
    
    private PostProcessQueue postProcessQ;
    private HashMap<NewPackageModelConstants.PostProcessModules, HashMap<Long, JSONObject>> stateMaintenance;

    public RevertHandler() {
        this.postProcessQ = new PostProcessQueue();
        this.stateMaintenance = new HashMap<NewPackageModelConstants.PostProcessModules, HashMap<Long, JSONObject>>();
    }

	public void revert() {
		// Modules revert in queue insertion order; a failure in one is logged and the next module
		// still runs. If the state map has no entry for a module, null is passed.
		this.postProcessQ.getPostProcessData().forEach((comp, metaObj) -> {
			try {
				comp.getPostInsProcessor().revert(metaObj,this.stateMaintenance.get(comp));
			} catch(Exception e) {
				logger.log(Level.SEVERE, ":::Error in Revert Handler for Comptype "+comp.name()+":::", e);
			}
		});
	}
    public PostProcessQueue getPostProcessQ() {
        return postProcessQ;
    }
    public void setPostProcessQ(PostProcessQueue postProcessQ) {
        this.postProcessQ = postProcessQ;
    }
    /**
     * Replaces the whole queue, the same as setPostProcessQ.
     */
    public void addToPostProcessQ(PostProcessQueue postProcessQ) {
        this.postProcessQ = postProcessQ;
    }
    public HashMap<NewPackageModelConstants.PostProcessModules, HashMap<Long, JSONObject>> getStateMaintenance() {
        return stateMaintenance;
    }
    public void setStateMaintenance(HashMap<NewPackageModelConstants.PostProcessModules, HashMap<Long, JSONObject>> stateMaintenance) {
        this.stateMaintenance = stateMaintenance;
    }
}
