/*
 * Writes packaged widget content into target apps after installation and can roll those writes
 * back. executeIntegrationLayer walks the per-app widget map of a WidgetData, pushes each widget's
 * value through the widget file component, and records each success in that WidgetData's published
 * list. revert reads only the published list, so it restores only the widgets that were written,
 * using before-and-after state snapshots keyed by app id. The schedule methods and the data and
 * non-reversible layers do nothing for widgets.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.ADLMComponent.Widget;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.IntegrationLayer;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class WidgetPostInstallProcessor implements PostInstallationProcessor {
    private static Logger logger = Logger.getLogger(IntegrationLayer.class.getName());

    @Override
    public void executeIntegrationLayer(Object ppCompMeta) throws Exception {
        // The input must be a WidgetData; it is read app by app, then widget id to value, in the
        // maps' own order.
        WidgetData widData = (WidgetData) ppCompMeta;

        widData.getAllWidgets().keySet().forEach(appId -> {
            LinkedHashMap<Long, String> eachAppData = widData.getAllWidgets().get(appId);
            eachAppData.keySet().forEach(widgetId -> {
                try {
                    // The WIDGET entry of the shared component registry is cast to FileBase, so
                    // that registry entry must be a file-based component.
                    FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.PackageComponentTypes.WIDGET);
                    JSONObject dataJson = new JSONObject()
                            .put("targetAppID", appId)
                            .put("CompId", widgetId)
                            .put("CompValue", eachAppData.get(widgetId));
                    filecomp.updateFile(dataJson);
                    // Recording comes after updateFile, so a widget whose write failed is not in
                    // the published list and will not be reverted.
                    widData.addToPublishedWidgets(appId, widgetId);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception in IntegrationLayer of WidgetPostInstallProcessor::::", e);
                    // The wrapped exception escapes both forEach loops and stops the remaining
                    // widgets; widgets already written stay recorded for revert.
                    throw new RuntimeException(e);
                }
            });
        });
    }

    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {

    }

    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData) {
        WidgetData widgetData = (WidgetData) ppCompMeta;

        widgetData.getPublishedWidgets().keySet().forEach(appId -> {
            try {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication app = mmb.getApplication(appId);
                // Each published app needs a snapshot entry holding CurrentState and PreviousState
                // objects; if the entry or either object is absent, the exception is caught below
                // and that whole app is skipped.
                JSONObject currentState = stateMaintenanceData.get(appId).getJSONObject("CurrentState");
                JSONObject prevState = stateMaintenanceData.get(appId).getJSONObject("PreviousState");

                List<Long> eachAppData = widgetData.getPublishedWidgets().get(appId);
                eachAppData.forEach(widgetId -> {
                    try {
                        // A Patch bound to the app supplies the widget's link name, which is what
                        // the snapshot keys are matched on.
                        Patch patch =  Patch.getInstance(PackageConstants.PackageComponentTypes.WIDGET.getIntValue(), widgetId);
                        patch.setZCApplication(app);
                        String linkName =patch.getLinkName();

                        // Current-state keys look like "<prefix>#<linkName>", e.g. key
                        // "123#orders" with linkName "orders" gives prefix "123". The match uses
                        // endsWith, so the first key found wins.
                        Optional<String> optValue = currentState.keySet().stream().filter(key->key.endsWith("#"+linkName)).findFirst();
                        if(optValue.isPresent()) {
                            String value = optValue.get();
                            String devcompId = value.substring(0, value.indexOf("#"));//No i18n

                            // The prefix then finds the previous-state entry, e.g. prefix "123"
                            // matches key "123#ordersOld", and that entry's value is what the
                            // widget is reverted to.
                            optValue = prevState.keySet().stream().filter(key->key.startsWith(devcompId+"#")).findFirst();//No i18n
                            // If either lookup finds nothing, the widget is left as it is and
                            // nothing is logged.
                            if(optValue.isPresent()){
                                Widget widget = (Widget) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.PackageComponentTypes.WIDGET);
                                widget.revert(new JSONObject()
                                        .put("targetAppID", appId)
                                        .put("CompId", widgetId)
                                        .put("CompValue", prevState.get(optValue.get())));
                            }
                        }
                    } catch (Exception e1) {
                        // A failure on one widget is logged, and the loop moves on to the next
                        // widget of the same app.
                        logger.log(Level.SEVERE, "Error in Revert Widget for AppId::{0}:: WidgetId::{1}::", new Object[]{appId, widgetId});
                    }
                });
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error in Revert Widget for AppId::{0}::", appId);
            }
        });
    }

    /**
     * Widgets always report no schedules, and the other schedule methods below are empty.
     */
    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        return false;
    }

    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {

    }

    @Override
    public void triggerSchedule(Set<Long> appIds) {
    }

    @Override
    public void executeNonReversibleLayer(Object ppCompMeta) {
    }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
    }
}
