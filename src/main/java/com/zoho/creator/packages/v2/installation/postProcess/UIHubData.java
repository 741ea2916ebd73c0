/*
 * Holds per-install UI Hub project state shared between the layers of UIHubPostInstallProcessor.
 * It keeps the added and modified project files keyed by app id and project id, the projects
 * actually written, and the loader saved for the deferred update step. It reports no schedules, an
 * empty app-id set and a null module name.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UIHubData extends PostProcessData {
    
    /**
     * Maps each app id to an ordered map from project id to the name passed to loadFile; insertion
     * order is the write order.
     */
    private LinkedHashMap<Long,LinkedHashMap<Long,String>> addedProjects = new LinkedHashMap<Long,LinkedHashMap<Long,String>>();
    
    /**
     * Filled only through addToPublishedProjects after a file is written; revert deletes exactly
     * these projects.
     */
    private Map<Long,List<Long>> publishedProjects = new HashMap<>();
    
    private LinkedHashMap<Long,LinkedHashMap<Long,String>> modifiedProjects = new LinkedHashMap<>();
    
    /**
     * Stays null unless the integration layer found modified projects; executeNonReversibleLayer
     * skips updates while it is null.
     */
    private DataLoader projectUpdationDataLoaderForNonReversibleLayer = null;
    
    public LinkedHashMap<Long, LinkedHashMap<Long, String>> getAddedProjects() {
        return addedProjects;
    }

    public void setAddedProjects(LinkedHashMap<Long, LinkedHashMap<Long, String>> addedWidgets) {
        this.addedProjects = addedWidgets;
    }

    public LinkedHashMap<Long, LinkedHashMap<Long, String>> getModifiedProjects() {
        return modifiedProjects;
    }

    public void setModifiedProjects(LinkedHashMap<Long, LinkedHashMap<Long, String>> modifiedWidgets) {
        this.modifiedProjects = modifiedWidgets;
    }

    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        return Set.of();
    }

	@Override
	public PostProcessModule getModuleName() {
       return null;
	}

	@Override
	public boolean hasSchedules() {
		return false;
	}

    public Map<Long, List<Long>> getPublishedProjects() {
        return publishedProjects;
    }

    public void setPublishedProjects(Map<Long, List<Long>> publishedProjects) {
        this.publishedProjects = publishedProjects;
    }
    
    /**
     * Appends to the app's list, creating a mutable ArrayList on first use, since a bare
     * Arrays.asList list is fixed-size and would reject later add calls. Repeating the same ids
     * adds the project id again.
     */
    public void addToPublishedProjects(Long appId, Long projectId) {
        if (publishedProjects.containsKey(appId)) {
            publishedProjects.get(appId).add(projectId);
        } else {
            publishedProjects.put(appId, new ArrayList<Long>(Arrays.asList(projectId)));
        }
    }
    
    public void setProjectUpdationDataLoaderForNonReversibleLayer(DataLoader dataLoader) {
        this.projectUpdationDataLoaderForNonReversibleLayer = dataLoader;
    }

    public DataLoader getProjectUpdationDataLoaderForNonReversibleLayer() {
        return projectUpdationDataLoaderForNonReversibleLayer;
    }

}
