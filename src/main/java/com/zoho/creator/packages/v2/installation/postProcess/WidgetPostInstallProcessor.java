/*
 * Installs package widgets in two phases that share one WidgetData object. The integration layer
 * uploads every added widget's file, records each success as published, and keeps the data loader
 * only when modified widgets exist. The non-reversible layer later deletes the widgets marked for
 * deletion, then uploads the modified widgets' files with that kept loader. Revert reads the
 * published records and deletes the private app behind each widget. The data-layer and schedule
 * hooks do nothing for widgets.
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

    private static Logger logger = Logger.getLogger(IntegrationLayer.class.getName());
    /**
     * For each app, each widget id maps to a file path that dataLdr opens; the stream is closed
     * before the widget is recorded. Lambdas cannot throw checked exceptions, so a failure is
     * logged and wrapped in a RuntimeException. That ends the remaining uploads, while widgets
     * already uploaded stay recorded for revert.
     */
    public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
        WidgetData widData = (WidgetData) ppCompMeta;
        FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET);
        widData.getAddedWidgets().keySet().forEach(appId-> {
            LinkedHashMap<Long, String> eachAppData = widData.getAddedWidgets().get(appId);
            eachAppData.keySet().forEach(widgetId-> {
                try {
                    try(InputStream ipStream = dataLdr.loadFile(eachAppData.get(widgetId))) {
                        filecomp.updateFile(appId,widgetId,ipStream);
                    }
                    // Recording happens only after updateFile returns, so revert never touches a
                    // widget whose upload failed.
                    widData.addToPublishedWidgets(appId,widgetId);
                }  catch (Exception e) {
                    logger.log(Level.SEVERE,"Exception in IntegrationLayer of WidgetPostInstallProcessor::::", e);
                    throw new RuntimeException(e);
                }
            });
        });

        // The saved loader tells executeNonReversibleLayer to run its update pass. Without
        // modified widgets it is not set here, and that pass is skipped.
        if(widData.getModifiedWidgets().size()>0){
            widData.setWidgetUpdationDataLoaderForNonReversibleLayer(dataLdr);
        }
    }

    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {

    }

    @Override
    public void executeNonReversibleLayer(Object ppCompMeta) {
        try {
            WidgetData widgetData = (WidgetData)ppCompMeta;
            // Deletions run before updates. A failing deletion is logged and the remaining
            // deletions and updates still run.
            for(Map.Entry<Long, Long> widgetEntry : widgetData.getDeletedWidgets().entrySet()){
                try {
                    WidgetsUtil.deleteWidget(widgetEntry.getKey(),widgetEntry.getValue());
                } catch (Exception e) {
                    logger.log(Level.SEVERE,"Error in Deleting Widget in Non Reversible Layer of WidgetPostInstallProcessor::::", e);
                }
            }

            // Modified widgets are uploaded only here, with the loader saved during the
            // integration layer. Unlike that layer, a failing widget is logged and skipped, so
            // later widgets still update.
            if(widgetData.getWidgetUpdationDataLoaderForNonReversibleLayer()!= null) {
                FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET);
                widgetData.getModifiedWidgets().keySet().forEach(appId -> {
                    LinkedHashMap<Long, String> eachAppData = widgetData.getModifiedWidgets().get(appId);
                    eachAppData.keySet().forEach(widgetId -> {
                        try {
                            try(InputStream ipStream = widgetData.getWidgetUpdationDataLoaderForNonReversibleLayer().loadFile(eachAppData.get(widgetId))) {
                                filecomp.updateFile(appId,widgetId,ipStream);
                            }
                            // Updated widgets also join the published records, so a later revert
                            // would delete their apps as well.
                            widgetData.addToPublishedWidgets(appId,widgetId);
                        }  catch (Exception e) {
                            logger.log(Level.SEVERE,"Exception while Updating Widget in Non Reversible Layer of WidgetPostInstallProcessor::::", e);
                        }
                    });
                });
            }
        }catch(Exception e){
            // Any other failure is logged here and not rethrown, so the caller sees normal
            // completion.
            logger.log(Level.SEVERE,"Error in Deleting Widget Non Reversible Layer", e);
        }
    }

    /**
     * Undoes published widgets by looking up each widget's bean and deleting the private app with
     * the bean's UUID. Failures are caught for the deletion, for the lookup and for each app.
     * Either way the error is logged and the loop moves on, so one bad widget or app does not stop
     * the rest.
     */
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {
        WidgetData widgetData = (WidgetData)ppCompMeta;
        widgetData.getPublishedWidgets().keySet().forEach(appId-> {
            try {
                List<Long> eachAppData = widgetData.getPublishedWidgets().get(appId);
                for (Long widgetId : eachAppData) {
                    try {
                        WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(widgetId);
                        try {
                            ZohoApps.deletePrivateApp(widgetBean.getAppUUID());
                        }catch(Exception e){
                            logger.log(Level.SEVERE,"Issue in Deleting Widget Id :: {0} ::: Application ID ::{1}",new Object[]{widgetId,appId});
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE,"Error in Revert Widget for AppId::{0}:: WidgetId::{1}::",new Object[]{appId,widgetId});
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE,"Error in Revert Widget for AppId::{0}::",appId);
            }
        });
    }

    /**
     * Widgets define no schedules, so this returns false and the schedule hooks below are empty.
     */
    @Override
    public boolean hasSchedules(Set<Long> appIds) {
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

    /**
     * Adds nothing to pubScheduleData, because widgets have no schedules to migrate.
     */
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {

    }
}
