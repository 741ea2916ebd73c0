/*
 * Handles one device layout definition across the same action-driven lifecycle on a shared
 * AppDSContext; getInstance fixes the device type and DSNames entry for each instance. Export
 * renders the device script from templates or from the app bean. Parse runs the deviceConfig
 * grammar rule and stores either a validated DeviceTree or a device bean in the context. Populate
 * writes device configuration into a DataObject and saves it, while IMPORTDS parses, validates and
 * saves in one pass and then registers section icons with the app's theme.
 * executeDeviceDSOperation sets the action before dispatching and records failures under this
 * instance's DSNames entry.
 */
package com.zoho.creator.deluge.dszip.commands;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.asynctask.AsyncTask.Status;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.DSExecutorFactory;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.objects.DeviceTree;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class DeviceDSprocessor implements Filter,DSExecutorFactory{
	/**
	 * Stays -1 until getInstance sets it; it decides the title and is passed to every validation
	 * and population call.
	 */
	private int deviceType = -1;
	/**
	 * Filled by setfileName: 1 gives "web", 2 "phone", 3 "tablet", and any other type null.
	 */
	private String title = "";	
	private DSNames device_DS_ENUM;
	
	public static DeviceDSprocessor getInstance(int deviceType,DSNames dsName) {
		DeviceDSprocessor ins = new DeviceDSprocessor();
		ins.deviceType = deviceType;
		ins.device_DS_ENUM=dsName;
		// Must run after deviceType is assigned, because setfileName derives the title from it.
		ins.setfileName();
		return ins;
	}
	@Override
	public boolean execute(Context context) throws Exception {
		AppDSContext mainContext = (AppDSContext) context;
		switch (mainContext.action) {
		case EXPORT:
			// The title derived from deviceType goes into the template values as deviceName.
			String content = getDeviceString(mainContext,deviceType, title);
			if (content != null && !content.isEmpty()) {
				mainContext.dSZipMetaEntity.getDsMetaString().put(device_DS_ENUM.dsName, content);
			}
			break;
		case PARSE:
			if (mainContext.dSZipMetaEntity.getDsMetaString().containsKey(device_DS_ENUM.dsName)) {
				CommonTree deviceTree = parseDeviceTree(mainContext.dSZipMetaEntity.getDsMetaString()
						.get(device_DS_ENUM.dsName), Boolean.TRUE, false, mainContext);
				// section-based device trees (token type 83) are validated into a DeviceTree object
				if (deviceTree.getFirstChildWithType(83) != null) {
					DeviceTree deviceTreeObj = mainContext.getAppValidateTreeInstance().validateDeviceTree(deviceTree, deviceType);
					mainContext.putIntoTreeObj(device_DS_ENUM, deviceTreeObj);
				} else {
					// Without section nodes, the tree is converted directly into the app bean, and
					// the resulting device bean is stored as a component rather than a tree, which
					// is why POPULATE accepts either.
					mainContext.getAppValidateTreeInstance().convertAppDeviceTreeIntoObject(deviceTree, deviceType);
					mainContext.putIntoDSComponentObj(device_DS_ENUM, mainContext.getAppBean().getDeviceBean(deviceType));
				}
			}
			break;	
		case VALIDATE:
			if (mainContext.getTreeObj(getDSName()) == null && mainContext.getDSComponent(getDSName()) != null) {
			}
			break;
		case POPULATE:
			if (mainContext.getTreeObj(getDSName()) != null || mainContext.getDSComponent(getDSName()) != null) {
				Persistence per = PopulationUtil.getPersistence();
				DataObject dObject = DataAccess.constructDataObject();
				Hashtable<Integer, Hashtable<Row, String>> secVsIconMap = new Hashtable<Integer, Hashtable<Row, String>>();

				// An existing app device bean takes first place. Next, stacked packages are used
				// when both the feature check and the app's menu check pass. Otherwise section
				// configurations come from the stored tree. Every branch writes into the same
				// DataObject, which is saved once.
				if (mainContext.getAppBean().getAppDeviceBean(deviceType) != null) {
					mainContext.getPopulatDataInstance().populateDeviceConfig(deviceType, dObject);
				} else if (FeatureUtil.isFeatureEnabled(569) && AppMenuCommonUtil.isMenuEnabledForApp(mainContext.getAppBean().getAppID(), 1)) {
					mainContext.getPopulatDataInstance().populateStackedPackages(mainContext.getTreeObj(device_DS_ENUM), mainContext.getAppBean(), dObject, deviceType);
				} else {
					mainContext.getPopulatDataInstance().populateDeviceSectionConfigurations(mainContext.getTreeObj(device_DS_ENUM), deviceType, dObject, secVsIconMap);
				}
				per.update(dObject);
			}
			break;
		case IMPORTDS:
			// Unlike PARSE, this always validates into a DeviceTree and populates section
			// configurations, whether or not section nodes are present.
			if (device_DS_ENUM.dsName != null && mainContext.dSZipMetaEntity.getDsMetaString().containsKey(device_DS_ENUM.dsName)) {
				Persistence per = PopulationUtil.getPersistence();
				DataObject dObject = DataAccess.constructDataObject();
				// The population call fills this map with section rows and their icon names for
				// each device; the map is read only after per.update.
				Hashtable<Integer, Hashtable<Row, String>> secVsIconMap = new Hashtable<Integer, Hashtable<Row, String>>();
				CommonTree deviceTree = parseDeviceTree(mainContext.dSZipMetaEntity.getDsMetaString()
						.get(device_DS_ENUM.dsName), Boolean.TRUE, false, mainContext);
				DeviceTree deviceTreeObj = mainContext.getAppValidateTreeInstance().validateDeviceTree(deviceTree, deviceType);
				mainContext.getPopulatDataInstance().populateDeviceSectionConfigurations(deviceTreeObj, deviceType, dObject,
						secVsIconMap);
				per.update(dObject);
				secVsIconMap.forEach((eachDevice, secVsIconForDevice) -> {//NO I18N
					if (secVsIconForDevice != null && !secVsIconForDevice.isEmpty()) {
						secVsIconForDevice.forEach((appSectionRow, icon) -> {//NO I18N
							Long sectionID = (Long) appSectionRow.get("SECTION_ID");//NO I18N
							// A name that is valid as a Font Awesome icon once the prefix is added
							// goes to addIconToThemeConfig. Otherwise it is checked against the
							// device's icon style, or the "outline" theme icon type when the bean
							// maps none, and goes to addNewIconToThemeConfig. Names that pass
							// neither check are dropped, and a null SECTION_ID is passed on as
							// "null".
							if (CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
								mainContext.appBean.addIconToThemeConfig(icon, sectionID + "",0);//NO I18N
							} else if (CustomThemeUtil.isValidNucleoIconName(
									mainContext.appBean.getDeviceIconStyleMapping().containsKey(eachDevice) ? mainContext.appBean.getDeviceIconStyleMapping().get(eachDevice)
											: CustomThemeUtil.getAppThemeIconType("outline"),
									icon)) {
								mainContext.appBean.addNewIconToThemeConfig(icon, sectionID + "",0);//NO I18N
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
		return false;
	}
	

	public String getDeviceString(AppDSContext mainContext, int deviceType, String deviceTitle) throws Exception {
		// Per-device keys go into a copy of the initial values, so the shared map is left as it
		// was; both template paths trim the result.
		Map<String, Object> values = new HashMap<String, Object>(mainContext.ftlIntitalValues);
		values.put("isDeviceDefinition", true);
		values.put("isDefinition", false);
		values.put("deviceType", deviceType);
		values.put("deviceName", deviceTitle);
		if (mainContext.isBeanExport()) {
			values.put("appBean", mainContext.getAppBean());
			return GenerateScript.getDeviceDefinitionFromBean(values).trim();
		}
		return GenerateScript.getDeviceDefinition(values).trim();
	}

	private CommonTree parseDeviceTree(String input,boolean enableCustomAdaptor,boolean isUserDefined,AppDSContext mainContext) throws Exception{
		ApplicationParser parser =  DSUtil.getParser(input, enableCustomAdaptor,isUserDefined ,mainContext);
		ApplicationParser.deviceConfig_return shareTreeOrg = parser.deviceConfig();
		CommonTree shareTree = (CommonTree) shareTreeOrg.getTree();
		return shareTree;
	}
	private void setfileName() {
		switch (deviceType) {
		case 1:
			title = "web"; //NO I18N
			break;
		case 2:
			title = "phone"; //NO I18N
			break;
		case 3:
			title = "tablet"; //NO I18N
			break;

		default:
			title = null;
			break;
		}
	}
	
	/**
	 * Sets the action, then records any exception under this instance's DSNames entry and marks
	 * the context failed before rethrowing it.
	 */
	public static void executeDeviceDSOperation(DeviceDSprocessor deviceDSObj, AppDSContext mainContext,
			DSAction action) throws Exception {
		try{
			mainContext.action = action;
			deviceDSObj.execute(mainContext);
		}catch (Exception e) {
			mainContext.dsActionStatus = Status.FAILURE;
			mainContext.err_and_excepContainer.addToExceptions(deviceDSObj.device_DS_ENUM,e);
			throw e;
		}
	}
	
	@Override
	public DSNames getDSName() throws Exception {
		return device_DS_ENUM;
	}

	@Override
	public void executeDSOpertaion(AppDSContext mainContext, DSAction action) throws Exception {
		executeDeviceDSOperation(this, mainContext,action);
	}
}
