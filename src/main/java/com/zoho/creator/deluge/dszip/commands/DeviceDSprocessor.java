/*
 * Reads and writes one device's section layout (phone or tablet) in the DS zip. Each instance is
 * tied to a device type and a DS name through getInstance, which also derives the device title.
 * EXPORT renders the device script. PARSE parses it and validates it into a DeviceTree kept in the
 * context. POPULATE writes the section configurations through one persistence DataObject. IMPORTDS
 * does parse, validate and populate in one pass and then adds each section's icon to the app's
 * theme config. The shared context, with its action field, carries state between these calls.
 */
package com.zoho.creator.deluge.dszip.commands;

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

public class DeviceDSprocessor implements Filter , DSExecutorFactory {
	
	/**
	 * These defaults remain only if the object is built without getInstance.
	 */
	private int deviceType = -1;
	/**
	 * Derived from deviceType by setfileName and passed to the template as deviceName.
	 */
	private String title = "";
	private AppDSOperations.DSNames device_DS_ENUM;
	
	public static DeviceDSprocessor getInstance(int deviceType,AppDSOperations.DSNames dsName) {
		DeviceDSprocessor ins = new DeviceDSprocessor();
		ins.deviceType = deviceType;
		ins.device_DS_ENUM =  dsName;
		// Must follow the deviceType assignment because the title is derived from it; for example,
		// 2 gives "Phone".
		ins.setfileName();
		return ins ;
	}
	

	@Override
	public boolean execute(Context paramContext) throws Exception {
		
		AppDSContext mainContext =(AppDSContext)paramContext;
		
		switch (mainContext.action) {			
			
			case EXPORT:
				// The script is rendered for this instance's device type and title, not for values
				// held in the context.
				String content = getDeviceString(mainContext, deviceType, title);
				if(content != null && !content.isEmpty())
					mainContext.dSZipMetaEntity.getDsMetaString().put(device_DS_ENUM.dsName, content);
				break;
			case PARSE:
				if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(device_DS_ENUM.dsName)) {
					// Validation happens here in PARSE, so the stored object is an
					// already-validated DeviceTree rather than the raw parse tree.
					CommonTree deviceTree = parseDeviceTree((String)mainContext.dSZipMetaEntity.getDsMetaString().get(device_DS_ENUM.dsName), false , false, mainContext);
					DeviceTree deviceTreeObj = mainContext.getAppValidateTreeInstance().validateDeviceTree(deviceTree , deviceType);
					mainContext.putIntoTreeObj(device_DS_ENUM, deviceTreeObj);
				}
				break;
			
			case VALIDATE:
				// The body is empty because the tree was already validated during PARSE.
				if(mainContext.getTreeObj(device_DS_ENUM) != null) {
					
				}
				break;
			
			case POPULATE:
				if(mainContext.getTreeObj(device_DS_ENUM) != null) {
					Persistence per = PopulationUtil.getPersistence();
					// populate adds rows to this DataObject, and they are written together by the
					// single update call below.
					DataObject dObject = per.constructDataObject();
					Hashtable<Integer, Hashtable<Row, String>> secVsIconMap=new Hashtable<Integer, Hashtable<Row, String>>();
					mainContext.getPopulatDataInstance().populateDeviceSectionConfigurations(mainContext.getTreeObj(device_DS_ENUM), deviceType , dObject, secVsIconMap);
					per.update(dObject);					
				}
				break;
				
			case IMPORTDS:
				
				if(mainContext.dSZipMetaEntity.getDsMetaString().containsKey(device_DS_ENUM.dsName)) {
					Persistence per = PopulationUtil.getPersistence();
					DataObject dObject = per.constructDataObject();
					Hashtable<Integer, Hashtable<Row, String>> secVsIconMap = new Hashtable<Integer, Hashtable<Row, String>>();
					
					// Repeats the PARSE-style parse and validation, but the DeviceTree is used
					// only within this call and not stored.
					CommonTree deviceTree = parseDeviceTree((String)mainContext.dSZipMetaEntity.getDsMetaString().get(device_DS_ENUM.dsName), false , false, mainContext);
					DeviceTree deviceTreeObj = mainContext.getAppValidateTreeInstance().validateDeviceTree(deviceTree , deviceType);
					
					mainContext.getPopulatDataInstance().populateDeviceSectionConfigurations(deviceTreeObj, deviceType , dObject, secVsIconMap);
					per.update(dObject);
										
					//adding all icons in the script of this device to the theme config
					secVsIconMap.forEach((eachDevice, secVsIconForDevice) -> {
						
						if(secVsIconForDevice != null && !secVsIconForDevice.isEmpty()) {
	
							secVsIconForDevice.forEach((appSectionRow,icon) -> {															 																													
								// The section id comes from the row's SECTION_ID column and is
								// passed on as a string.
								Long sectionID = (Long)appSectionRow.get("SECTION_ID");
								
								// Icons are first checked as Font Awesome names with the prefix
								// added. Otherwise they are checked as Nucleo names in the
								// device's mapped icon style, or the "outline" theme type if none
								// is mapped. Icons failing both checks are skipped.
								if(CustomThemeUtil.isValidFAIconName(CustomThemeUtil.addFAPrefix(icon))) {
									mainContext.appBean.addIconToThemeConfig(icon, sectionID+"" , 0);
								}else if(CustomThemeUtil.isValidNucleoIconName(mainContext.appBean.getDeviceIconStyleMapping().containsKey(eachDevice) ? (String) mainContext.appBean.getDeviceIconStyleMapping().get(eachDevice) : CustomThemeUtil.getAppThemeIconType("outline"), icon)){
									//If Icon is not valid FontAwesome icon and is a Nucleo icon
									mainContext.appBean.addNewIconToThemeConfig(icon, sectionID+"" , 0);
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
	public boolean postprocess(Context paramContext, Exception exception) {
		// No result code bit is set for device sections, and an exception is left unhandled.
		return false;
	}
	
	
	/**
	 * To get the device string
	 * @param mainContext - AppDSContext
	 * @param deviceType - deviceType(id of the device)
	 * @param deviceTitle - title of the device
	 * @return - script string
	 * @throws Exception
	 */
	public String getDeviceString(AppDSContext mainContext,int deviceType,String deviceTitle) throws Exception {
		ZCApplication zcapp = (ZCApplication) mainContext.ftlIntitalValues.get("app");
		HashMap<String, Object> values = new HashMap<>(mainContext.ftlIntitalValues);
		values.put("isDeviceDefinition", true);
		values.put("isDefinition", false);
		values.put("deviceType", deviceType);
		values.put("deviceName", deviceTitle);
		String content = GenerateScript.getDeviceDefinition(values);
		return content.trim();
	}
	
	/**
	 * To parse the device script string to {@link CommonTree} object
	 * @param input - device script string
	 * @return - CommonTree object 
	 * @throws Exception
	 */
	private CommonTree parseDeviceTree(String input, boolean enableCustomAdaptor, boolean isUserDefined, AppDSContext mainContext) throws Exception {
		// The caller passes both flags; in this class, execute always passes false for both.
		ApplicationParser parser = DSUtil.getParser(input, enableCustomAdaptor, isUserDefined, mainContext);
		ApplicationParser.deviceConfig_return shareTreeOrg = parser.deviceConfig();
		CommonTree shareTree = (CommonTree) shareTreeOrg.getTree();
		return shareTree ;
	}
	
	private void setfileName() {
		
		// 2 maps to "Phone", 3 to "Tablet", and any other type gives a null title.
		switch (deviceType) {
		
			case 2			: 
				title = "Phone";
				break;
			
			case 3	:
				title = "Tablet";
			break;
			
			default:
				title = null;
		
		}
	
	}


	/**
	 * Sets the action and runs it. On failure, marks the status FAILURE and records the exception
	 * under this instance's device DS name before rethrowing.
	 */
	public static void executeDeviceDSOperation(DeviceDSprocessor deviceDSObj, AppDSContext mainContext, AppDSOperations.DSAction action) throws Exception {
		try{
			mainContext.action = action;
			deviceDSObj.execute(mainContext);
		}catch(Exception e){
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
	public void executeDSOpertaion(AppDSContext mainContext, AppDSOperations.DSAction action)
			throws Exception {
		executeDeviceDSOperation(this, mainContext, action);
	}

}
