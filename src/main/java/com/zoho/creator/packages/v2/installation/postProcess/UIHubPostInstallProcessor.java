/*
 * Installs UI Hub project files in the same two stages as the widget processor, using the FileBase
 * registered for UIHUB. executeIntegrationLayer writes each added project's file from the
 * DataLoader and records the project in UIHubData as published. When projects were modified, it
 * only saves the loader. executeNonReversibleLayer must come afterwards: it writes the modified
 * files with that saved loader and records them too. revert deletes the private app of every
 * recorded project, logging failures rather than throwing.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.edit.bean.AppStudioProjectBean;
import com.zoho.creator.edit.util.UIHubUtil;
import com.zoho.creator.integration.internal.ZohoApps;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UIHubPostInstallProcessor implements PostInstallationProcessor {

    private static Logger logger = Logger.getLogger(UIHubPostInstallProcessor.class.getName());
    @Override
    public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
        UIHubData uiHubData = (UIHubData) ppCompMeta;
        FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj
                .get(PackageConstants.CreatorComponentType.UIHUB);
        
        // Outer keys are app ids and inner keys are project ids, iterated in insertion order;
        // values are the names passed to loadFile.
        uiHubData.getAddedProjects().keySet().forEach(appId ->{
            LinkedHashMap<Long, String> eachAppData = uiHubData.getAddedProjects().get(appId);
            eachAppData.keySet().forEach(projectId ->{
                try {
                    // The stream is closed whether updateFile succeeds or throws.
                    try (InputStream ipStream = dataLdr.loadFile(eachAppData.get(projectId))) {
                        filecomp.updateFile(appId, projectId, ipStream);
                    }
                    // A project is marked published only after its write, so revert touches only
                    // stored projects.
                    uiHubData.addToPublishedProjects(appId,projectId);
                }catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception in IntegrationLayer of UIHubPostInstallProcessor::::", e);
                    // The exception is wrapped because a lambda cannot throw checked exceptions;
                    // this aborts the remaining projects and leaves the method with the cause
                    // attached.
                    throw new RuntimeException(e);
                }
            });
        });
        
        // Modified projects are deferred, and storing the loader is the signal
        // executeNonReversibleLayer checks.
        if(uiHubData.getModifiedProjects().size() > 0) {
            uiHubData.setProjectUpdationDataLoaderForNonReversibleLayer(dataLdr);
        }
    }

    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {

    }

    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {
        // stateMaintenanceData and dataLdr are unused. Each level catches and logs, so a missing
        // project or a failed delete does not stop the rest.
        UIHubData uiHubData = (UIHubData) ppCompMeta;
        uiHubData.getPublishedProjects().keySet().forEach(appId ->{
            try {
                List<Long> eachAppData = uiHubData.getPublishedProjects().get(appId);
                for(Long projectId : eachAppData){
                    try {
                        AppStudioProjectBean projectBean = UIHubUtil.getAppStudioProjectInfo(projectId);
                        try {
                           ZohoApps.deletePrivateApp(projectBean.getAppUUID()); 
                        }catch (Exception e) {
                            logger.log(Level.SEVERE, "Issue in Deleting Project Id :: {0} ::: Application ID ::{1}", new Object[]{projectId, appId});
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Error in Revert Project for AppId::{0}:: Project ID::{1}::", new Object[]{appId, projectId});
                    }
                }
            }catch (Exception e) {
                logger.log(Level.SEVERE, "Error in Revert Project for AppId::{0}::", appId);
            }
        });
    } 

    /**
     * UI Hub projects have no schedules, so this and the other schedule hooks return false or do
     * nothing.
     */
    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        return false;
    }

    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {
        
    }

    @Override
    public void executeNonReversibleLayer(Object ppCompMeta) {
        try {
            UIHubData uiHubData = (UIHubData) ppCompMeta;
            // Null when no modified projects were seen, or when the integration layer has not run;
            // either way nothing is written.
            if(uiHubData.getProjectUpdationDataLoaderForNonReversibleLayer() != null) {
                FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj
                        .get(PackageConstants.CreatorComponentType.UIHUB);
                uiHubData.getModifiedProjects().keySet().forEach(appId -> {
                    LinkedHashMap<Long, String> eachAppData = uiHubData.getModifiedProjects().get(appId);
                    eachAppData.keySet().forEach(projectId -> {
                        try {
                            try (InputStream ipStream = uiHubData.getProjectUpdationDataLoaderForNonReversibleLayer().loadFile(eachAppData.get(projectId))) {
                                filecomp.updateFile(appId, projectId, ipStream);
                            }
                            // Updated projects join the published list too, so a later revert
                            // would delete them.
                            uiHubData.addToPublishedProjects(appId, projectId);
                        }catch (Exception e) {
                            logger.log(Level.SEVERE, "Exception while Updating Project in Non Reversible Layer of UIHubPostInstallProcessor::::", e);
                            throw new RuntimeException(e);
                        }
                    });
                });
            }
        }catch (Exception e) {
            // A RuntimeException from any project update ends up here; it is logged without its
            // cause and the method returns normally, leaving later projects unwritten.
            logger.log(Level.SEVERE, "Error in Deleting Project Non Reversible Layer");
        }
    }
    
    @Override
    public void triggerSchedule(Set<Long> appIds,long timeForScheduleOffset) throws Exception {

    }
    
    @Override
    public void triggerAllSchedules(Set<Long> appIds,long timeForScheduleOffset) throws Exception {

    }
    
    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {

    }

}
