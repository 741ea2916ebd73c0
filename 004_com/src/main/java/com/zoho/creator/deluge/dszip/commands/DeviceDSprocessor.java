/*
 * Imports and exports one device's section layout (phone or tablet) in a DS zip, as a Commons
 * Chain command whose step is picked by the action on the shared AppDSContext. Each instance is
 * bound to one device type and DS name, so one class serves several device entries. EXPORT renders
 * the device definition into the context's meta-string map. PARSE builds and validates a
 * DeviceTree for the context, and POPULATE writes it to persistence. IMPORTDS does parse, validate
 * and populate in one pass, then registers section icons in the app's theme config.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.Hashtable;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class DeviceDSprocessor implements Filter,DSExecutorFactory{

	/**
	 * Stays -1 until getInstance sets it; the title is derived from it.
	 */
	private int deviceType = -1;
	private String title = "";
	/**
	 * Key used both in the meta-string map and in the context's tree store.
	 */
	private AppDSOperations.DSNames device_DS_ENUM;


	public static DeviceDSprocessor getInstance(int deviceType, AppDSOperations.DSNames dsName) {
		DeviceDSprocessor ins = new DeviceDSprocessor();
		ins.deviceType = deviceType;
		ins.device_DS_ENUM = dsName;
		// Must run after deviceType is assigned, because the title is derived from it.
		ins.setfileName();
		return ins;
	}

	@Override
	public boolean execute(Context context) throws Exception {

		AppDSContext mainContext = (AppDSContext) context;
		switch (mainContext.action) {
		case EXPORT:
			String content;
			// The title is null for device types other than 2 and 3, and is then passed as the
			// device name.
			content=getDeviceString(mainContext,deviceType, title);
			if(content!=null && !content.isEmpty()) {
				mainContext.dSZipMetaEntity.getDsMetaString().put(device_DS_ENUM.dsName,content);
			}
			break;
		case PARSE:
			if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(device_DS_ENUM.dsName)) {
				// Unlike the workflow DS, PARSE validates at once and stores the validated
				// DeviceTree rather than the raw parse tree.
				CommonTree deviceTree = parseDeviceTree((String) mainContext.dSZipMetaEntity.getDsMetaString().get(device_DS_ENUM.dsName), false, false,mainContext);
				DeviceTree deviceTreeObj = mainContext.getAppValidateTreeInstance().validateDeviceTree(deviceTree, deviceType);
				mainContext.putIntoTreeObj(device_DS_ENUM, deviceTreeObj);
			}
			break;

		case VALIDATE:
			if(mainContext.getTreeObj(device_DS_ENUM)!=null) {

			}
			break;

		case POPULATE:
			if(mainContext.getTreeObj(device_DS_ENUM)!=null) {
				Persistence per = PopulationUtil.getPersistence();
				DataObject dObject = DataAccess.constructDataObject();
				Hashtable<Integer, Hashtable<Row, String>> secVsIconMap = new Hashtable<>();
				// Section configuration rows are gathered into dObject and written in a single
				// persistence update.
				mainContext.getPopulatDataInstance().populateDeviceSectionConfigurations(mainContext.getTreeObj(device_DS_ENUM), deviceType, dObject,secVsIconMap);
				per.update(dObject);
			}
			break;
		case IMPORTDS:

			// The dsName null check guards the map lookup. There is no catch here, so parse,
			// validation or persistence failures reach executeDeviceDSOperation.
			if(device_DS_ENUM.dsName!=null && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(device_DS_ENUM.dsName)) {
				Persistence per = PopulationUtil.getPersistence();
				DataObject dObject = DataAccess.constructDataObject();
				Hashtable<Integer, Hashtable<Row, String>> secVsIconMap = new Hashtable<>();
				CommonTree deviceTree = parseDeviceTree((String) mainContext.dSZipMetaEntity.getDsMetaString().get(device_DS_ENUM.dsName), false, false,mainContext);
				DeviceTree deviceTreeObj = mainContext.getAppValidateTreeInstance().validateDeviceTree(deviceTree, deviceType);
				mainContext.getPopulatDataInstance().populateDeviceSectionConfigurations(deviceTreeObj, deviceType, dObject,secVsIconMap);
				per.update(dObject);
				// Runs after the update, reading each section row's SECTION_ID. An icon is tried
				// first as a Font Awesome name with the prefix added. Otherwise it is tried as a
				// Nucleo name in the device's mapped style, falling back to the outline theme
				// type. Icons that pass neither check are skipped.
				secVsIconMap.forEach((eachDevice,secVsIconForDevice)->{
					if(secVsIconForDevice!=null && !secVsIconForDevice.isEmpty()) {
						secVsIconForDevice.forEach((appSectionRow,icon)->{
							Long sectionID  = (Long) appSectionRow.get("SECTION_ID");
							if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
								mainContext.appBean.addIconToThemeConfig(icon,""+sectionID,0);
							}else if(CustomThemeUtil.isValidNucleoIconName(mainContext.appBean.getDeviceIconStyleMapping().containsKey(eachDevice) ? (String) mainContext.appBean.getDeviceIconStyleMapping().get(eachDevice) : CustomThemeUtil.getAppThemeIconType("outline"), icon)) {
								mainContext.appBean.addNewIconToThemeConfig(icon, ""+sectionID,0);
							}
						});
					}
				});
			}
			break;
		default:
			break;
		}
        return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Sets no result code bit and leaves any exception unhandled.
		return false;
	}

	public String getDeviceString(AppDSContext mainContext,int deviceType, String title) throws Exception {
		ZCApplication zcapp = (ZCApplication) mainContext.ftlIntitalValues.get("app");		
		// Copied so the device flags do not leak into the shared initial values. The content is
		// trimmed so that blank output is not stored in EXPORT.
		HashMap<String, Object> values = new HashMap<>(mainContext.ftlIntitalValues);
		values.put("isDeviceDefinition", true);
		values.put("isDefinition", false);
		values.put("deviceType", deviceType);
		values.put("deviceName", title);

		String content = GenerateScript.getDeviceDefinition(values);
		return content.trim();
	}

	private  CommonTree parseDeviceTree(String input, boolean enableCustomAdaptor, boolean isUserDefined,AppDSContext mainContext) throws Exception {
		ApplicationParser parser = DSUtil.getParser(input, enableCustomAdaptor, isUserDefined,mainContext);
		ApplicationParser.deviceConfig_return shareTreeOrg = parser.deviceConfig();
		// The deviceConfig tree is returned as is, with no root wrapping.
		CommonTree shareTree = (CommonTree) shareTreeOrg.getTree();
		return shareTree;
	}

	// Device type 2 is phone, 3 is tablet
	private void setfileName() {
		switch (deviceType) {
		case 2:
			title = "Phone";
			break;
		case 3:
			title = "Tablet";
			break;
		default:
			// Any other type leaves the title null.
			title = null;
		}
	}

	public static void executeDeviceDSOperation(DeviceDSprocessor deviceDSObj, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		try {
			// Sets the action before executing. Exceptions are filed under this instance's DS name
			// and rethrown.
			mainContext.action=action;
			deviceDSObj.execute(mainContext);
		} catch (Exception e) {
			mainContext.dsActionStatus=AsyncTask.Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(deviceDSObj.device_DS_ENUM, e);
			throw e;
		}
	}

	@Override
	public AppDSOperations.DSNames getDSName() throws Exception {
		return device_DS_ENUM;
	}

	@Override
	public void executeDSOpertaion(AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		executeDeviceDSOperation(this, mainContext, action);
	}
}
