/*
 * Handles one device layout section per instance, chosen by a device type (1, 2 or 3 map to web,
 * phone and tablet titles) and a section enum set by getInstance. EXPORT renders the device
 * definition, from the app bean or from templates, into the context's meta string map. PARSE
 * parses that text and keeps one of two shapes: a validated DeviceTree when the tree has a child
 * of type 84, otherwise the app bean's device bean filled by conversion. VALIDATE and POPULATE
 * accept either shape. IMPORTDS parses, validates and writes in one step, then registers section
 * icons in the app bean's theme config.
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
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.workengine.parser.grammar.ApplicationParser;

import java.util.HashMap;
import java.util.Hashtable;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class DeviceDSprocessor implements Filter, DSExecutorFactory {

	/**
	 * Stays -1 unless set through getInstance; it selects the title and is passed to every parse,
	 * validate and populate call.
	 */
	private int deviceType = -1;
	/**
	 * Overwritten by setfileName and sent to the template as deviceName; it becomes null for
	 * device types other than 1, 2 and 3.
	 */
	private String title = "";
	private AppDSOperations.DSNames device_DS_ENUM;

	/**
	 * deviceType must be assigned before setfileName runs, because the title is chosen from it;
	 * e.g. getInstance(2, name) gives the title "phone".
	 */
	public static DeviceDSprocessor getInstance(int deviceType, AppDSOperations.DSNames dsName) {

		DeviceDSprocessor ins = new DeviceDSprocessor();
		ins.deviceType = deviceType;
		ins.device_DS_ENUM = dsName;
		ins.setfileName();
		return ins;
	}

	public boolean execute(Context context) throws Exception {
		
		AppDSContext mainContext = (AppDSContext) context;
		
		switch (mainContext.action) {

		case EXPORT:

			try {

				String content = getDeviceString(mainContext, deviceType, title);
				if (content != null && !content.isEmpty()) {
					mainContext.dSZipMetaEntity.getDsMetaString().put(device_DS_ENUM.dsName, content);
				}

			} catch (Exception e) {
				mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
				// Files the exception under APP_DS; executeDeviceDSOperation files it again under
				// this device's enum.
				mainContext.err_and_excepContainer.addToExceptions(AppDSOperations.DSNames.APP_DS, e);
				throw e;
			}
			
			break;
			
		case PARSE:

			if (mainContext.dSZipMetaEntity.getDsMetaString().containsKey(device_DS_ENUM.dsName)) {

				CommonTree deviceTree = parseDeviceTree((String) mainContext.dSZipMetaEntity.getDsMetaString().get(device_DS_ENUM.dsName), Boolean.TRUE, false, mainContext);
				// With a child of type 84 the validated DeviceTree is stored as a tree object;
				// otherwise conversion fills the app bean's device bean, which is stored as a DS
				// component instead.
				if(deviceTree.getFirstChildWithType(84)!=null) {
					DeviceTree deviceTreeObj = mainContext.getAppValidateTreeInstance().validateDeviceTree(deviceTree, deviceType);
					mainContext.putIntoTreeObj(device_DS_ENUM, deviceTreeObj);
				} else {
					mainContext.getAppValidateTreeInstance().convertAppDeviceTreeIntoObject(deviceTree, deviceType);
					mainContext.putIntoDSComponentObj(device_DS_ENUM, mainContext.getAppBean().getDeviceBean(deviceType));
					// For an app update whose menu-enabled flag is still null and whose tree has a
					// child of type 432, the flag is loaded from the stored app for this device
					// type.
					if(mainContext.getAppBean().isUpdate() && mainContext.getAppBean().isAppMenuEnabled()==null && deviceTree.getFirstChildWithType(432)!=null) {
						mainContext.getAppBean().setAppMenuEnabled(AppMenuCommonUtil.isMenuEnabledForApp(mainContext.getAppBean().getAppID(), deviceType));
					}
					
				}
				
			}
			break;
			
		case VALIDATE:
			// Runs only when PARSE stored either shape and the import is an AI import.
			if ((mainContext.getTreeObj(getDSName()) != null || mainContext.getDSComponent(getDSName()) != null) && mainContext.getAiAppPopulationSupportBean().getAIImport()) {

				AppDeviceBean appDeviceBean = mainContext.getAppBean().getAppDeviceBean(deviceType);
				// A device bean with an empty space map skips the menu mapping check; a null bean
				// does not skip it.
				if(appDeviceBean!=null && appDeviceBean.appDeviceSpaceMap.isEmpty()){
					break;

				}
				mainContext.getAppValidateInstance().validateAppMenuComponentMapping(mainContext.getAppBean(), deviceType);

			}
			break;
			
		case POPULATE:
			if (mainContext.getTreeObj(getDSName()) != null || mainContext.getDSComponent(getDSName()) != null) {

				// All rows go into one DataObject, which per.update writes in a single call after
				// the chosen branch.
				Persistence per = PopulationUtil.getPersistence();
				DataObject dObject = DataAccess.constructDataObject();
				Hashtable<Integer, Hashtable<Row, String>> secVsIconMap = new Hashtable<Integer, Hashtable<Row, String>>();
				// A device bean present means the conversion path was taken in PARSE. Otherwise,
				// stacked packages are populated when feature 569 is on and the menu is enabled
				// for the fixed device type 1. Failing that, the stored object is cast to
				// DeviceTree.
				if (mainContext.getAppBean().getAppDeviceBean(deviceType) != null) {
					
					mainContext.getPopulatDataInstance().populateDeviceConfig(deviceType, dObject);
				} else if(FeatureUtil.isFeatureEnabled(569) && AppMenuCommonUtil.isMenuEnabledForApp(mainContext.getAppBean().getAppID(), 1)){
					mainContext.getPopulatDataInstance().populateStackedPackages(mainContext.getTreeObj(device_DS_ENUM), mainContext.getAppBean(), dObject, deviceType);
				} else {
					
					mainContext.getPopulatDataInstance().populateDeviceSectionConfigurations((DeviceTree) mainContext.getTreeObj(device_DS_ENUM), deviceType, dObject, secVsIconMap);
				}
				per.update(dObject);
			}
			
			break;

		case IMPORTDS:
			
			// Unlike PARSE, this path always validates into a DeviceTree and does not check for a
			// child of type 84.
			if (mainContext.dSZipMetaEntity.getDsMetaString().containsKey(device_DS_ENUM.dsName)) {

				Persistence per = PopulationUtil.getPersistence();
				DataObject dObject = DataAccess.constructDataObject();
				Hashtable<Integer,Hashtable<Row,String>> secVsIconMap = new Hashtable<Integer,Hashtable<Row,String>>();
				
				CommonTree deviceTree = parseDeviceTree((String) mainContext.dSZipMetaEntity.getDsMetaString().get(device_DS_ENUM.dsName), Boolean.TRUE, false, mainContext);
				DeviceTree deviceTreeObj = mainContext.getAppValidateTreeInstance().validateDeviceTree(deviceTree, deviceType);
				mainContext.getPopulatDataInstance().populateDeviceSectionConfigurations(deviceTreeObj, deviceType, dObject, secVsIconMap);
				// The rows are written before icon handling, which only changes the app bean and
				// not this DataObject.
				per.update(dObject);
				
				// The map is filled by populateDeviceSectionConfigurations, keyed by device and
				// then by section row, with the icon name as the value.
				secVsIconMap.forEach((eachDevice, secVsIconForDevice) -> {
					
					if (secVsIconForDevice != null && !secVsIconForDevice.isEmpty()) {
						
						secVsIconForDevice.forEach((appSectionRow, icon) -> {
							
							// The section ID is read as a Long and turned into a string to key the
							// theme entry.
							Long sectionID = (Long) appSectionRow.get("SECTION_ID");
							
							// The icon is first checked as an FA name with the prefix added. If
							// that fails, it is checked as a Nucleo name in the device's mapped
							// style, or in the "outline" icon type when the device has no mapping.
							// Icons failing both are not added.
							if (CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
								
								mainContext.appBean.addIconToThemeConfig(icon, "" + sectionID, 0);
								
							} else if (CustomThemeUtil.isValidNucleoIconName((mainContext.appBean.getDeviceIconStyleMapping().containsKey(eachDevice) ? ((String) mainContext.appBean.getDeviceIconStyleMapping().get(eachDevice)) : CustomThemeUtil.getAppThemeIconType("outline")), icon)) {
								
								mainContext.appBean.addNewIconToThemeConfig(icon, "" + sectionID, 0);
							}
						});
					}
				});
			}
			break;
		}
		return false;
	}
	
	/**
	 * Does no cleanup and returns false, so any exception from execute is left for the chain.
	 */
	public boolean postprocess(Context context, Exception exception) {

		return false;
	}

	public String getDeviceString(AppDSContext mainContext, int deviceType, String deviceTitle) throws Exception {

		HashMap<String, Object> values = new HashMap<String, Object>(mainContext.ftlIntitalValues);
		values.put("isDeviceDefinition", true);
		values.put("isDefinition", false);
		values.put("deviceType", deviceType);
		values.put("deviceName", deviceTitle);
		// Bean export renders from the app bean placed into the values; otherwise the template
		// reads its own data from the copied initial values.
		if (mainContext.isBeanExport()) {
			values.put("appBean", mainContext.getAppBean());
			return GenerateScript.getDeviceDefinitionFromBean(values).trim();
		}
		return GenerateScript.getDeviceDefinition(values).trim();
	}

	private CommonTree parseDeviceTree(String input, boolean enableCustomAdaptor, boolean isUserDefined, AppDSContext mainContext) throws Exception {

		ApplicationParser parser = DSUtil.getParser(input, enableCustomAdaptor, isUserDefined, mainContext);
		// Runs the deviceConfig grammar rule and returns the raw tree without validation.
		ApplicationParser.deviceConfig_return shareTreeOrg = parser.deviceConfig();
		CommonTree shareTree = (CommonTree) shareTreeOrg.getTree();

		return shareTree;
	}

	/**
	 * Maps the device type to its title, using null for any type other than 1 to 3.
	 */
	private void setfileName(){
		switch (deviceType) {
		case 1:
			this.title = "web";
			break;	
		case 2:
			this.title = "phone";
			break;
		case 3:
			this.title = "tablet";
			break;
		default:
			this.title=null;
			break;
		}
	}

	/**
	 * Sets the action, runs execute, and on an exception marks the context failed and records it
	 * under the instance's enum before rethrowing.
	 */
	public static void executeDeviceDSOperation(DeviceDSprocessor deviceDSObj, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		
		try {
			mainContext.action = action;
			deviceDSObj.execute(mainContext);
		} catch (Exception e) {
			
			mainContext.dsActionStatus = AsyncTask.Status.FAILURE;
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
