/*
 * Installs widget files after a package install and undoes them on failure.
 * executeIntegrationLayer uploads each added widget's file through the widget FileBase component
 * and records it in WidgetData's published list. For modified widgets it only stores the
 * DataLoader. executeNonReversibleLayer later deletes removed and toggled widgets, then uploads
 * the modified files through that stored loader, so it depends on the integration layer having run
 * first. revert deletes the private app behind every published widget. The schedule hooks do
 * nothing.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.AtomicAPI.IntegrationLayer;
import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.util.WidgetsUtil;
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
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WidgetPostInstallProcessor implements PostInstallationProcessor {

    /**
     * Records are logged under the IntegrationLayer class name, not this class.
     */
    private static Logger logger = Logger.getLogger(IntegrationLayer.class.getName());

    @Override
    public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
        // ppCompMeta must be a WidgetData; any other type throws ClassCastException here.
        WidgetData widData = (WidgetData) ppCompMeta;
        FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj
                .get(PackageConstants.CreatorComponentType.WIDGET);
        // getAddedWidgets maps an app id to an ordered map of widget id to the key that
        // dataLdr.loadFile resolves into the widget's file.
        widData.getAddedWidgets().keySet().forEach(appId -> {
            LinkedHashMap<Long, String> eachAppData = widData.getAddedWidgets().get(appId);
            eachAppData.keySet().forEach(widgetId -> {
                try {
                    // try-with-resources closes the stream even when updateFile throws.
                    try (InputStream ipStream = dataLdr.loadFile(eachAppData.get(widgetId))) {
                        filecomp.updateFile(appId, widgetId, ipStream);
                    }
                    // A widget is marked published only after its upload succeeds, so revert
                    // touches only uploaded widgets.
                    widData.addToPublishedWidgets(appId, widgetId);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception in IntegrationLayer of WidgetPostInstallProcessor::::", e);
                    // The lambda cannot throw checked exceptions, so the failure is wrapped. The
                    // first failure stops the remaining uploads, and widgets already published
                    // stay listed for revert.
                    throw new RuntimeException(e);
                }
            });
        });

        // The loader is kept only when there are modified widgets; executeNonReversibleLayer skips
        // updates when it finds it null.
        if (widData.getModifiedWidgets().size() > 0) {
            widData.setWidgetUpdationDataLoaderForNonReversibleLayer(dataLdr);
        }

    }

    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {
    }

    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {
        WidgetData widgetData = (WidgetData) ppCompMeta;
        // Each failure is logged and swallowed per widget, so one bad widget does not stop the
        // rest and revert never throws from these steps.
        widgetData.getPublishedWidgets().keySet().forEach(appId -> {
            try {
                List<Long> eachAppData = widgetData.getPublishedWidgets().get(appId);
                for (Long widgetId : eachAppData) {
                    try {
                        // The widget bean supplies the app UUID that deletePrivateApp needs.
                        WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(widgetId);
                        try {
                            ZohoApps.deletePrivateApp(widgetBean.getAppUUID());
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "Issue in Deleting Widget Id :: {0} ::: Application ID ::{1}",
                                    new Object[] { widgetId, appId });
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Error in Revert Widget for AppId::{0}:: WidgetId::{1}::",
                                new Object[] { appId, widgetId });
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error in Revert Widget for AppId::{0}::", appId);
            }
        });
    }

    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        // Widgets have no schedules, so the schedule methods below are empty.
        return false;
    }

    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {

    }

    @Override
    public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) {
    }
    
    @Override
    public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {
    }
    
    @Override
    public void executeNonReversibleLayer(Object ppCompMeta) {
        try {
            WidgetData widgetData = (WidgetData) ppCompMeta;
            // Each entry's key and value are passed unchanged to deleteWidget.
            for (Map.Entry<Long, Long> widgetEntry : widgetData.getDeletedWidgets().entrySet()) {
                WidgetsUtil.deleteWidget(widgetEntry.getKey(), widgetEntry.getValue());
            }
            // Toggled widgets are held as app UUID strings, not widget ids.
            for(String toggledAppUUID : widgetData.getToggledWidgets()) {
                WidgetsUtil.deleteToggledWidget(toggledAppUUID);
            }
            // A null loader means the integration layer found no modified widgets, so no updates
            // run.
            if (widgetData.getWidgetUpdationDataLoaderForNonReversibleLayer() != null) {
                FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj
                        .get(PackageConstants.CreatorComponentType.WIDGET);
                widgetData.getModifiedWidgets().keySet().forEach(appId -> {
                    LinkedHashMap<Long, String> eachAppData = widgetData.getModifiedWidgets().get(appId);
                    eachAppData.keySet().forEach(widgetId -> {
                        try {
                            try (InputStream ipStream = widgetData.getWidgetUpdationDataLoaderForNonReversibleLayer()
                                    .loadFile(eachAppData.get(widgetId))) {
                                filecomp.updateFile(appId, widgetId, ipStream);
                            }
                            // Modified widgets join the published list too, so a later revert
                            // would delete them as well.
                            widgetData.addToPublishedWidgets(appId, widgetId);
                        } catch (Exception e) {
                            logger.log(Level.SEVERE,
                                    "Exception while Updating Widget in Non Reversible Layer of WidgetPostInstallProcessor::::",
                                    e);
                            // The first failed update aborts the remaining ones, and earlier
                            // deletions and updates are not undone.
                            throw new RuntimeException(e);
                        }
                    });
                });
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in Deleting Widget Non Reversible Layer", e);
            // The inner RuntimeException is wrapped again here, so callers see it as the cause.
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
    }

}
