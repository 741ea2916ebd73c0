/*
 * Represents one app version inside a deployment package and reads its contents lazily from a zip
 * in file storage. load() walks the zip entries and parses them: the DS entry becomes a
 * DSZipMetaEntity, the JSON entry is sorted into component maps by each component's base type,
 * rename and delete entries become arrays, and the state-maintenance entry becomes revert state.
 * load() then raises the matching flags on the parent DeploymentPackageBean. The isLoaded flag is
 * set by load() and by most content setters, and a set flag stops load() from reading the file.
 * unLoad() clears it again.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.ADLMFramework.JsonBase;
import com.zoho.creator.packages.v2.ADLMFramework.PreDsEntryBase;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppVersionBean {
	private DeploymentPackageBean deploymentPackageBean = null;
	private DSZipMetaEntity dsZipMetaEntity;
	private JSONObject appJsonPatchEntity = null;
	private JSONObject orderComponentsJSON = new JSONObject();
	private JSONObject preDsEntryComponentsJSON = new JSONObject();
	private JSONObject fileComponentsJSON = new JSONObject();
	private JSONObject jsonComponentsJSON = new JSONObject();
	private JSONArray renameActionJSON = null;
	private JSONArray deleteActionJSON = null;
	private JSONObject serviceJsonPatchEntity = null;
	private String appVersionNumber = null;
	private List<Long> dependentAppIds;
	/**
	 * Set by load() and by the setters that call loaded(). Reset only by unLoad().
	 */
	private Boolean isLoaded = false;
	private String filePath = null;
	/**
	 * Flags keyed by zip entry name, read by hasDS, hasRenameAction and hasDeleteAction.
	 */
	public Map<String, Boolean> index_file;
	
	/**
	 * Keyed by component type; each value holds that type's CurrentState and PreviousState, filled
	 * by setRevertStateJson.
	 */
	private HashMap<PackageConstants.PackageComponentTypes, JSONObject> revertStateMaintenance = new HashMap<PackageConstants.PackageComponentTypes, JSONObject>();

	private AppVersionBean(DeploymentPackageBean deploymentPackageBean) {
		this.deploymentPackageBean = deploymentPackageBean;
	}

	/**
	 * Copies the file path, dependent apps, entry index and version number from the stored version
	 * record; nothing is read from the zip here.
	 */
	private AppVersionBean(DeploymentPackageBean deploymentPackageBean, DeploymentAppVersion appVersion) throws Exception {
		this.deploymentPackageBean = deploymentPackageBean;
		filePath = appVersion.getFilePath();
		dependentAppIds = appVersion.getDependentApps();
		index_file = appVersion.getIndex();
		appVersionNumber = appVersion.getVersion();
	}

	public static AppVersionBean getInstance(DeploymentPackageBean deploymentPackageBean) {
		return new AppVersionBean(deploymentPackageBean);
	}

	public static AppVersionBean getInstance(DeploymentPackageBean deploymentPackageBean, DeploymentAppVersion appVersion) throws Exception {
		return new AppVersionBean(deploymentPackageBean, appVersion);
	}

	public DSZipMetaEntity getDsZipMetaEntity() {
		return dsZipMetaEntity;
	}

	/**
	 * Calling loaded() here means a bean given its DS content directly will skip the zip read in
	 * load().
	 */
	public void setDsZipMetaEntity(DSZipMetaEntity dsZipMetaEntity) {
		loaded();
		this.dsZipMetaEntity = dsZipMetaEntity;
	}
	public String getAppVersionNumber() {
		return appVersionNumber;
	}

	public void setAppVersionNumber(String appVersionNumber) {
		this.appVersionNumber = appVersionNumber;
	}

	public Hashtable<String, String> getDsMetaString() {
		return dsZipMetaEntity.getDsMetaString();
	}

	public Hashtable<String, byte[]> getFiles() {
		return dsZipMetaEntity.getFiles();
	}

	public Properties getAppProps() {
		return dsZipMetaEntity.getAppProps();
	}

	public boolean hastAppJsonPatchEntity() {
		return appJsonPatchEntity != null;
	}

	public JSONObject getAppJsonPatchEntity() {
		return appJsonPatchEntity;
	}

	/**
	 * Takes ownership of the passed object and removes Order_Base_Json from it, so the caller's
	 * object changes too. Each remaining key is mapped to a component type. The registered
	 * component object's base class then picks the bucket: PreDsEntryBase, JsonBase or FileBase. A
	 * key whose component matches none of the three is left only in appJsonPatchEntity. The method
	 * only adds to the buckets and never clears them, which is why unLoad() resets each bucket
	 * separately.
	 */
	public void setAppJsonPatchEntity(JSONObject appJsonPatchEntity) {
		loaded();
		this.appJsonPatchEntity = appJsonPatchEntity;
		if(appJsonPatchEntity.has("Order_Base_Json")) 
		{
			orderComponentsJSON = (JSONObject) appJsonPatchEntity.get("Order_Base_Json");
			appJsonPatchEntity.remove("Order_Base_Json");
		}

	//when changing create entry process for components, add it to this func
		Iterator<String> JsonIter=appJsonPatchEntity.keys();
		while(JsonIter.hasNext()) 
		{
		    String key=JsonIter.next();
		    PackageConstants.PackageComponentTypes type = NewPackageModelConstants.adlmVersionFileConstants.get(key);
		    
		    // Pre-DS values are read with getJSONArray, so they must be JSON arrays or org.json
		    // throws.
		    if(NewPackageModelConstants.adlmComponentsObj.get(type) instanceof PreDsEntryBase) 
		    {
		    	preDsEntryComponentsJSON.put(type.name(),appJsonPatchEntity.getJSONArray(key));	    
		    }
		    else if(NewPackageModelConstants.adlmComponentsObj.get(type) instanceof JsonBase) 
		    {
		    	jsonComponentsJSON.put(type.name(),appJsonPatchEntity.get(key));		    
		    }
		    else if(NewPackageModelConstants.adlmComponentsObj.get(type) instanceof FileBase) 
		    {
		    	fileComponentsJSON.put(type.name(),appJsonPatchEntity.get(key));
		    }	
		    
		}
		
		
	}
	/**
	 * Removes the four order keys and Revert_State from the passed object before iterating, so
	 * only component keys remain. Every remaining key must appear in adlmVersionFileConstants,
	 * because ptype.name() is called on the lookup result. For each key whose type is T, the
	 * stored value is {CurrentState: value of that key, PreviousState: Revert_State[T's name], or
	 * {} if absent}.
	 */
	public void setRevertStateJson(JSONObject overallStateMaintenance)
	{
		overallStateMaintenance.remove("Section_Order");
		overallStateMaintenance.remove("Form_Field_Order");
		overallStateMaintenance.remove("Form_Button_Order");
		overallStateMaintenance.remove("Blueprint_Order");
		JSONObject revertState = new JSONObject();
		if(overallStateMaintenance.has("Revert_State"))
		{
			revertState = overallStateMaintenance.getJSONObject("Revert_State");
			overallStateMaintenance.remove("Revert_State");
		}
		Iterator itr = overallStateMaintenance.keys();
		while(itr.hasNext())
		{
			String key = (String) itr.next();
			PackageConstants.PackageComponentTypes ptype = NewPackageModelConstants.adlmVersionFileConstants.get(key);
			revertStateMaintenance.put(ptype,new JSONObject().put("CurrentState", overallStateMaintenance.get(key)).put("PreviousState", revertState.has(ptype.name())?revertState.get(ptype.name()):new JSONObject()));
		}
		
	}
	public boolean hasPreDSAction()
	{
		return preDsEntryComponentsJSON.length()>0;
	}
	/**
	 * Unboxes the stored Boolean, so the index must contain this key or the call throws
	 * NullPointerException. The same applies to the rename and delete checks.
	 */
	public boolean hasDS() {
		return index_file.get("Installation_DS");
	}

	public boolean hasRenameAction() {
		return index_file.get("Installation_Action_Rename");
	}

	public JSONArray getRenameActionn() {
		return renameActionJSON;
	}
	
	/**
	 * Only order data from the app JSON counts as post-DS work.
	 */
	public boolean hasPostDSAction()
	{
		return orderComponentsJSON.length()>0;
	}
	
	public boolean hasJsonAction() 
	{
		return jsonComponentsJSON.length() > 0;
	}
	public void setRenameAction(JSONArray renameActionJSON) {
		this.loaded();
		this.renameActionJSON = renameActionJSON;

	}

	public boolean hasDeleteAction() {
		return index_file.get("Installation_Action_Delete");
	}

	public JSONArray getDeleteActionn() {
		return deleteActionJSON;
	}
	
	public void setDeleteAction(JSONArray deleteActionJSON) {
		loaded();
		this.deleteActionJSON = deleteActionJSON;

	}
	
	public String getMetaInfoEntity() {
		return dsZipMetaEntity.getMetaInfoEntity();
	}

	public JSONObject getServiceJsonPatchEntity() {
		return serviceJsonPatchEntity;
	}

	public void setServiceJsonPatchEntity(JSONObject serviceJsonPatchEntity) {
		loaded();
		this.serviceJsonPatchEntity = serviceJsonPatchEntity;
	}

	public List<Long> getDependentAppIds() {
		return dependentAppIds;
	}

	public void setDependentAppIds(List<Long> dependentAppIds) {
		loaded();
		this.dependentAppIds = dependentAppIds;
	}

	public void loaded() {
		isLoaded = true;
	}

	public Boolean isLoaded() {
		return isLoaded;
	}
	public Map<String, Boolean> getIndexFile() {
		return index_file;
	}

	public void setIndexFile(Map<String, Boolean> index_file) {
		this.index_file = index_file;
	}

	/**
	 * isLoaded is set before reading, so if reading fails partway the bean stays marked loaded and
	 * a repeat call does not read the file again.
	 */
	public void load() throws Exception {
		if (!isLoaded) {
			isLoaded = true;
			try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath)) {
				try (BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream)) {
					try (ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream)) {
						ZipEntry entry = null;
						// Entries are handled in the order they appear in the zip. Names not
						// listed here are skipped.
						while ((entry = zipmasterInputStream.getNextEntry()) != null) {
							String name = entry.getName();
							if (name.equals("Installation_DS")) {
								DSZipMetaEntity dsZipMetaEntity = AppDSOperations
										.convertZipEntryToMetaObj(readBytesFromStream(zipmasterInputStream));
								setDsZipMetaEntity(dsZipMetaEntity);
							} else if (name.equals("Installation_JSON")) {
								// These readers are deliberately not closed, because closing them
								// would close the zip stream and end the loop. readLine stops at
								// the end of the current entry.
								BufferedReader bufferedReader = new BufferedReader(
										new InputStreamReader(zipmasterInputStream));
								JSONObject ins_JSON = readJSONFromStream(bufferedReader);
								setAppJsonPatchEntity(ins_JSON);
							} else if (name.equals("Installation_Action_Rename")) {
								BufferedReader bufferedReader = new BufferedReader(
										new InputStreamReader(zipmasterInputStream));
								JSONArray renameAction = readJSONArrayFromStream(bufferedReader);
								setRenameAction(renameAction);
							} else if (name.equals("Installation_Action_Delete")) {
								BufferedReader bufferedReader = new BufferedReader(
										new InputStreamReader(zipmasterInputStream));
								JSONArray deleteAction = readJSONArrayFromStream(bufferedReader);
								setDeleteAction(deleteAction);
								// This break ends the scan, so no entry stored after the delete
								// entry in the zip is read.
								break;
							}
							else if(name.equals("State_Maintenance_File"))
							{
								BufferedReader bufferedReader = new BufferedReader(
										new InputStreamReader(zipmasterInputStream));
								JSONObject stateMaintenanceJson = readJSONFromStream(bufferedReader);
								setRevertStateJson(stateMaintenanceJson);
								// This break likewise ends the scan after the state-maintenance
								// entry.
								break;
							}
						}
					}
				}
			}
			// Each flag is only ever raised, never cleared. Across several versions, the package
			// flag ends up true if any loaded version has that content.
			if(!deploymentPackageBean.hasDS()) {
				if(hasDS()) {
					deploymentPackageBean.setHasDS(true);
				}
			}
			if(!deploymentPackageBean.hasRenameAction()) {
				if(hasRenameAction()) {
					deploymentPackageBean.setRenameAction(true);
				}
			}
			if(!deploymentPackageBean.hasDeletedPatch()) {
				if(hasDeleteAction()) {
					deploymentPackageBean.setDeletedPatch(true);
				}
			}
			if(!deploymentPackageBean.hasPreDSAction())
			{
				if(hasPreDSAction()) {
					deploymentPackageBean.setHasPreDSAction(true);
				}
			}
			if(!deploymentPackageBean.hasPostDSAction())
			{
				if(hasPostDSAction()) {
					deploymentPackageBean.setHasPostDSAction(true);
				}
			}
			if(!deploymentPackageBean.hasJsonAction())
			{
				// The package's single JSON flag covers both JSON-based and file-based components.
				if(hasJsonAction() || hasFileComponentsJSON()) {
					deploymentPackageBean.setHasJsonAction(true);
				}
			}
		}
	}

	/**
	 * Clears the parsed content but keeps filePath and the index, so a later load() can read the zip again.
	 */
	public void unLoad() throws Exception {
		// Does nothing unless the bean is loaded. Clearing the app JSON alone leaves the buckets
		// filled, so each bucket is reset here as well.
		if (isLoaded) {
			// These setters call loaded(), so isLoaded is only forced back to false at the end of
			// the method.
			setDsZipMetaEntity(null);
			setAppJsonPatchEntity(new JSONObject());
			setRenameAction(new JSONArray());
			setDeleteAction(new JSONArray());
			setOrderComponentsJSON(new JSONObject());
			// Replaces the index with a fresh map holding the same flags. A null index becomes an
			// empty map, so later has* calls throw on missing keys instead of on a null map.
			setIndexFile(index_file == null ? new HashMap<String,Boolean>() : new HashMap<String,Boolean>(index_file));
			setPreDsEntryComponentsJSON(new JSONObject());
			setFileComponentsJSON(new JSONObject());
			setJsonComponentsJSON(new JSONObject());
			isLoaded = false;
		}
	}

	/**
	 * Joins the lines with newline separators and parses the text as a JSON array. Malformed
	 * content throws from the JSONArray constructor.
	 */
	private JSONArray readJSONArrayFromStream(BufferedReader bufferedReader) throws Exception {
		StringBuffer nb = new StringBuffer();
		String ss = null;
		while ((ss = bufferedReader.readLine()) != null) {
			nb.append(ss);
			nb.append("\n");
		}
		String content = nb.toString();
		JSONArray json = new JSONArray(content);
		return json;
	}
	/**
	 * Same line-joining as the array reader, but the text is parsed as a JSON object.
	 */
	private JSONObject readJSONFromStream(BufferedReader bufferedReader) throws Exception 
	{
		StringBuffer nb = new StringBuffer();
		String ss = null;
		while ((ss = bufferedReader.readLine()) != null) {
			nb.append(ss);
			nb.append("\n");
		}
		String content = nb.toString();
		JSONObject json =new JSONObject(content);
		return json;

	}
	/**
	 * On a ZipInputStream, read returns -1 at the end of the current entry, so only that entry's
	 * bytes are collected. The 2048-byte buffer sets the chunk size, not a limit on the total.
	 */
	private byte[] readBytesFromStream(ZipInputStream zipmasterInputStream) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int size;
		while ((size = zipmasterInputStream.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, size);
		}
		return baos.toByteArray();
	}
	public JSONObject getOrderComponentsJSON() {
		return orderComponentsJSON;
	}
	/**
	 * Unlike the content setters above, this setter and the ones after it do not call loaded().
	 */
	public void setOrderComponentsJSON(JSONObject orderComponentsJSON) {
		this.orderComponentsJSON = orderComponentsJSON;
	}
	public JSONObject getPreDsEntryComponentsJSON() {
		return preDsEntryComponentsJSON;
	}
	public void setPreDsEntryComponentsJSON(JSONObject preDsEntryComponentsJSON) {
		this.preDsEntryComponentsJSON = preDsEntryComponentsJSON;
	}
	public JSONObject getFileComponentsJSON() {
		return fileComponentsJSON;
	}
	public void setFileComponentsJSON(JSONObject fileComponentsJSON) {
		this.fileComponentsJSON = fileComponentsJSON;
	}
	/**
	 * Checked together with hasJsonAction by load() when it sets the package's JSON flag.
	 */
	public boolean hasFileComponentsJSON() {
		return fileComponentsJSON.length() > 0;
	}
	public JSONObject getJsonComponentsJSON() {
		return jsonComponentsJSON;
	}
	public void setJsonComponentsJSON(JSONObject jsonComponentsJSON) {
		this.jsonComponentsJSON = jsonComponentsJSON;
	}
	/**
	 * Returns the live map, so changes made by callers are visible to this bean.
	 */
	public HashMap<PackageConstants.PackageComponentTypes, JSONObject> getRevertStateMaintenance() {
		return revertStateMaintenance;
	}
	public void setRevertStateMaintenance(HashMap<PackageConstants.PackageComponentTypes, JSONObject> revertStateMaintenance) {
		this.revertStateMaintenance = revertStateMaintenance;
	}

}
