/*
 * Publishes widget files after install and restores earlier widget content on revert, sharing
 * state through WidgetData. executeIntegrationLayer loads each widget's file through the
 * DataLoader, writes it with the widget file component and records the pair as published. revert
 * walks only those recorded pairs. It matches each widget's link name against the app's
 * current-state keys to find a dev component id, then loads that id's previous-state file and
 * hands it to the widget component. Revert therefore depends on the integration layer having run
 * first.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.AtomicAPI.IntegrationLayer;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.ADLMComponent.Widget;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.io.InputStream;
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
	

	/**
	 * The first failing widget is logged and rethrown wrapped in a RuntimeException, which stops
	 * both forEach loops. Widgets written before it stay recorded as published, so revert can
	 * still restore them.
	 */
	@Override
	public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr)
			throws Exception {
		WidgetData widData = (WidgetData) ppCompMeta;
		FileBase filecomp = (FileBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET);

		widData.getAllWidgets().keySet().forEach(appId ->{
			LinkedHashMap<Long, String> eachAppData = widData.getAllWidgets().get(appId);

			eachAppData.keySet().forEach(widgetId->{
				try {
					try(InputStream ipStream = dataLdr.loadFile(eachAppData.get(widgetId))){
						filecomp.updateFile(appId, widgetId, ipStream);
					}
					// Recorded only after updateFile returns and the stream closes, so a widget
					// whose write failed is never reverted.
					widData.addToPublishedWidgets(appId, widgetId);
				} 
				catch (Exception e) {
					logger.log(Level.SEVERE, "Exception in IntegrationLayer of WidgetPostInstallProcessor::::", e);
					throw new RuntimeException(e);
				} 
			});
		});
	}

	@Override
	public void executeDataLayer(Object ppCompMeta) throws Exception {

	}

	/**
	 * Errors are handled per widget and per app: each one is logged and the loop moves on. An app
	 * with no entry in stateMaintenanceData fails at the state lookup and is skipped as a whole.
	 */
	@Override
	public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {

		WidgetData widgetData = (WidgetData) ppCompMeta;

		widgetData.getPublishedWidgets().keySet().forEach(appId ->{
			try{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication app = mmb.getApplication(appId);
				JSONObject currentState = stateMaintenanceData.get(appId).getJSONObject("CurrentState");
				JSONObject prevState = stateMaintenanceData.get(appId).getJSONObject("PreviousState");

				List<Long> eachAppData = widgetData.getPublishedWidgets().get(appId);

				eachAppData.forEach(widgetId ->{
					try {
						Patch patch = Patch.getInstance(PackageConstants.CreatorComponentType.WIDGET.getIntValue(), widgetId);
						patch.setZCApplication(app);
						String linkName = patch.getLinkName();
						// State keys pair an id and a link name around "#". The first
						// current-state key containing "#" plus the link name gives the dev
						// component id, which is the text before the first "#". For example, key
						// "42#sales" gives "42", and then the previous-state key containing "42#"
						// is looked up.
						Optional<String> optValue =  currentState.keySet().stream().filter(key -> key.contains("#"+linkName)).findFirst();
						if(optValue.isPresent()) {
							String value = optValue.get();
							String devcompId = value.substring(0, value.indexOf("#"));
							optValue = prevState.keySet().stream().filter(key -> key.contains(devcompId+"#")).findFirst();
							// If either key is missing, the widget is left unchanged and nothing
							// is logged.
							if(optValue.isPresent()) {
								Widget widget = (Widget) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET);
								// The previous-state value is the file reference loaded here. The
								// stream travels inside the JSON and is closed after widget.revert
								// returns.
								try(InputStream ipStream = dataLdr.loadFile(prevState.getString(optValue.get()))){
									widget.revert(new JSONObject().put("targetAppID", appId)
											.put("CompId", widgetId).put("CompValue", ipStream));
								}
								
								
							}
								
						}
						
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Error in Revert Widget for AppId::{0}:: WidgetId::{1}::", new Object[]{appId, widgetId});
					}
				});
				

			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in Revert Widget for AppId::{0}::", appId);
			}
		});
		
		
	}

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

	@Override
	public void executeNonReversibleLayer(Object ppCompMeta) {

	}

	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {

	}

}
