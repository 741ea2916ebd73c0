/*
 * Publishes a package's widget components in two phases. During generation, each app's widget
 * state is read from its latest deployed version's archive and kept as the revert state. A new
 * state is then built from it by adding entries for added or modified widgets and removing deleted
 * ones, and both the widget JSON list and that state are stored on the AppMeta. During
 * installation, each widget JSON is written through the registered widget handler. For widgets
 * that are not externally hosted, the widget id and file path are queued for a later file upload,
 * along with the previous widget state for each target app so it can be reverted.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.ADLMFramework.PreDsEntryBase;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.RevertHandler;
import com.zoho.creator.packages.v2.installation.postProcess.WidgetData;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.WidgetPatch;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetPublisher implements PackageComponentPublisher {

	private static final Logger LOGGER = Logger.getLogger(WidgetPublisher.class.getName());

	/*
	 * Picks up the added/modified widgets and drops the deleted ones from the widget state.
	 * 
	 */
	@Override
	public void generate(JSONObject inputJson) throws Exception {
		// The input must carry a PackageMeta under "packageMeta", because org.json's get throws
		// when the key is missing.
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appItr = pgMeta.getAppMetas().iterator();
		while (appItr.hasNext()) 
		{
			AppMeta appMeta = appItr.next();
			// Starts empty, so an app with no prior deployment, or whose archive has no Widget
			// section, gets an empty previous state and no revert entry.
			JSONObject previousVersionJson= new JSONObject();
			Row appVersionRow = PackageUtil.getLatestDeploymentAppVersionRow(appMeta.getApplicationId());
			if(appVersionRow != null) 
			{
				// The deployed version's archive is fetched from file storage by this path and
				// scanned entry by entry.
				String filePath = (String) appVersionRow.get("ZFS_FILE_PATH");
				ZipInputStream zis = null; 
				InputStream inputStream = null;
				try 
				{
					inputStream = CreatorFileAPI.getInstance().getFile(filePath);
					zis = new ZipInputStream(inputStream);
					ZipEntry entry = zis.getNextEntry();
		        	while (entry != null) 
		        	{  
		        		if(!entry.isDirectory())
		            	{
		            		String name=entry.getName();
		            		// Only the state file's contents are read; every other entry is
		            		// skipped unread.
		            		if(name.equals("State_Maintenance_File"))
		            		{
		            			int size;
				                byte[] buffer = new byte[1024];
				                ByteArrayOutputStream bos = new ByteArrayOutputStream();
				                // Reads the current zip entry in 1024-byte chunks until the stream
				                // reports the end of that entry.
				                while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
				                	bos.write(buffer, 0, size);
				                }
				                // toString() decodes the bytes with the platform default charset.
				                String content = bos.toString();
				                JSONObject sateMaintenanceJson = new JSONObject(content);
				                if(sateMaintenanceJson.has("Widget"))
				                {
				                	previousVersionJson = new JSONObject(content).getJSONObject("Widget");
				                }
		            		}
		            	}
		        		zis.closeEntry();
		        		entry = zis.getNextEntry();
	        		}
				}
				catch (Exception e)
				{
					// The exception is logged and rethrown, so generation stops for the whole
					// package instead of going on with an empty state for this app.
					LOGGER.log(Level.SEVERE,e.getMessage());
					throw e;
				}
				finally
				{
					// Closes both streams whether reading succeeded or failed.
					AppCreatorUtil.closeResource(zis, inputStream);
				}
			}
			// A revert entry is recorded only when the prior version had at least one widget
			// entry.
			if(previousVersionJson.length()>0)
			{
				appMeta.getRevertStateMaintenance().put(PackageConstants.PackageComponentTypes.WIDGET.name(), previousVersionJson);
			}
			// The state is copied by serialising and reparsing it, so later puts and removes on
			// the current state leave the revert object stored above unchanged.
			JSONObject currentVersionJson = new JSONObject(previousVersionJson.toString());
			JSONArray widgetArray = new JSONArray();
			// Every added or modified widget adds its full JSON to widgetArray, but only widgets
			// that are not externally hosted also get a state entry.
			if (! appMeta.getPreDsEntryPatches().isEmpty() && appMeta.getPreDsEntryPatches().get(PackageConstants.PackageComponentTypes.WIDGET) != null) 
			{
				LOGGER.log(Level.SEVERE, "Inside Widget ADD or MODIFY Generation");
				Iterator<Patch> itr = ((List) appMeta.getPreDsEntryPatches().get(PackageConstants.PackageComponentTypes.WIDGET)).iterator();
				while (itr.hasNext()) {
					Patch eachWidget = (Patch) itr.next();
					JSONObject widgetJson = WidgetsUtil.getWidgetJSON(eachWidget.getComponentId(), appMeta.getVersionNo());
					widgetArray.put(widgetJson);
					if(!(widgetJson).getBoolean("isExternalHosting")){
						// The state key joins the component id and app link name with '#', so id
						// 42 in app "crm" gives "42#crm", mapped to the widget's file path. An
						// existing key is overwritten.
						currentVersionJson.put(eachWidget.getComponentId()+"#"+widgetJson.getString("appLinkName"), (String) widgetJson.get("filePath"));
					}
				}
			}
			// Remove deleted widgets from the widget state
			if(appMeta.getDeletedPatchesMap().containsKey(PackageConstants.PackageComponentTypes.WIDGET)) 
			{
				LOGGER.log(Level.SEVERE, "Inside Widget Deletion Generation");
				// The values of the deleted-patch map are cast to WidgetPatch.
				Iterator widgetItr = ((HashMap) appMeta.getDeletedPatchesMap().get(PackageConstants.PackageComponentTypes.WIDGET)).values().iterator();
				while(widgetItr.hasNext()) {
					WidgetPatch widgetPatch = (WidgetPatch) widgetItr.next();
					// Uses the same id#linkName key form as the added entries, so a deleted
					// widget's state entry can be matched and dropped.
					String key = widgetPatch.getComponentId()+"#"+widgetPatch.getLinkName();
					if(currentVersionJson.has(key)) {
						currentVersionJson.remove(key);
					}
				}
			}
			// Both are set even when empty, so each app in the package carries a widget list and a
			// state after generation.
			appMeta.setWidgetJSON(widgetArray);
			appMeta.setOverallWidgetState(currentVersionJson);
		}
		
	}

	@Override
	public void install(JSONObject inputJson) throws Exception {
		// JsonData holds one JSONObject per widget to install.
		JSONArray widgetJSON= inputJson.getJSONArray("JsonData");
		RevertHandler reverthandler = (RevertHandler) inputJson.get("RevertHandler");
		// This is the handler registered for the WIDGET type. It writes each widget entry, and if
		// it is also a FileBase, the file-upload queueing below applies.
		PreDsEntryBase comp = (PreDsEntryBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.PackageComponentTypes.WIDGET);
		Long targetAppId = inputJson.getLong("targetAppID");
		for (Object eachWidget : widgetJSON) {
			JSONObject widgetJson = (JSONObject) eachWidget;

			widgetJson.put("targetAppID",targetAppId);
			// The entry is made before the lookups below, which read the widget's id from the
			// target app by its link name.
			comp.makeEntry(widgetJson);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(targetAppId);

			// Upload is queued only when the handler is file-based and the widget is not
			// externally hosted; otherwise only the entry is made.
			if (NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.PackageComponentTypes.WIDGET) instanceof FileBase && !widgetJson.getBoolean("isExternalHosting")) {
				//Adding to post process Queue for file upload
				LOGGER.log(Level.SEVERE,"Adding to post process Queue for file upload");
				PostProcessQueue postProcessQ = reverthandler.getPostProcessQ();
				String linkName =(String) widgetJson.get("appLinkName");
				// The shared post-process queue gets a single WidgetData, created on the first
				// queued widget.
				if(! postProcessQ.getPostProcessData().containsKey(NewPackageModelConstants.PostProcessModules.WIDGET)) {
					postProcessQ.getPostProcessData().put(NewPackageModelConstants.PostProcessModules.WIDGET, new WidgetData());
				}
				WidgetData widgetData = (WidgetData) postProcessQ.getPostProcessData().get(NewPackageModelConstants.PostProcessModules.WIDGET);
				// Widgets are grouped per target app in insertion order, mapping widget id to file
				// path; a repeated widget id replaces the earlier path.
				if(! widgetData.getAllWidgets().containsKey(targetAppId)) {
					widgetData.getAllWidgets().put(targetAppId, new LinkedHashMap<Long, String>() {{
						put(app.getWidget(linkName).getWidgetId(), (String) widgetJson.get("filePath"));
					}});
				}else {
					((LinkedHashMap) widgetData.getAllWidgets().get(targetAppId)).put(app.getWidget(linkName).getWidgetId(), (String) widgetJson.get("filePath"));
				}
				// Record the previous widget state for revert, once per target app
				AppVersionBean appVersionBean = (AppVersionBean) inputJson.get("AppVersionBean");
				// The first queued widget creates the map. putIfAbsent in the else branch keeps
				// the value from the first widget seen for each app.
				if(! reverthandler.getStateMaintenance().containsKey(NewPackageModelConstants.PostProcessModules.WIDGET)) {
					reverthandler.getStateMaintenance().put(NewPackageModelConstants.PostProcessModules.WIDGET, new HashMap<Long, JSONObject>() {{
						put(targetAppId,appVersionBean.getRevertStateMaintenance().get(PackageConstants.PackageComponentTypes.WIDGET));
					}});
				}else {
					((HashMap)reverthandler.getStateMaintenance().get(NewPackageModelConstants.PostProcessModules.WIDGET)).putIfAbsent(targetAppId, appVersionBean.getRevertStateMaintenance().get(PackageConstants.PackageComponentTypes.WIDGET));
				}
			}
		}
	
	}

}
