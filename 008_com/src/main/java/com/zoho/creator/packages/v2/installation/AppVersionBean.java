/*
 * Holds the contents of one app version's installation zip and tells the owning
 * DeploymentPackageBean what kinds of work that version needs. load opens the zip through a
 * DataLoader, reads each known entry and hands it to a setter. The setters sort the data into
 * buckets per kind: pre-DS entry, JSON, file, order, rename, delete and revert state. load then
 * raises the package bean's flag for each kind this version has. The index map decides the DS,
 * rename and delete flags, while the other has-methods look at the filled buckets; isLoaded guards
 * load and is set by most setters.
 */
package com.zoho.creator.packages.v2.installation;

import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.ADLMFramework.JsonBase;
import com.zoho.creator.packages.v2.ADLMFramework.PreDsEntryBase;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.AppVersionUtil;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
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

	private DeploymentPackageBean deploymentPackageBean =null;
	
	/**
	 * Stays null until an Installation_DS entry is read or set, and again after unLoad, so
	 * getDsMetaString, getFiles, getAppProps and getMetaInfoEntity throw NullPointerException
	 * then.
	 */
	private DSZipMetaEntity dsZipMetaEntity;	
	private JSONObject appJsonPatchEntity = null;
	/**
	 * Filled from the Order_Base_Json part of the app JSON patch; when it is not empty,
	 * hasPostDSAction reports true.
	 */
	private JSONObject orderComponentsJSON = new JSONObject();
	/**
	 * These three buckets are keyed by component type name and filled by setAppJsonPatchEntity
	 * according to the class of the component object registered for each type.
	 */
	private JSONObject preDsEntryComponentsJSON = new JSONObject();
	private JSONObject fileComponentsJSON = new JSONObject();
	private JSONObject jsonComponentsJSON = new JSONObject();	
	private JSONArray renameActionJSON = null;
	private JSONObject deleteActionJSON = null;
	private JSONObject serviceJsonPatchEntity = null;
	private String appVersionNumber = null;
	
	private List<Long> dependentAppIds;
	/**
	 * Guards load: it is true once load or any loading setter has run, so load then skips the zip
	 * and only updates the package bean flags.
	 */
	private Boolean isLoaded = false;
	private String filePath =null;
	/**
	 * Flags per zip entry name, read by hasDS, hasRenameAction and hasDeleteAction; its V1 key
	 * also picks the format load uses for the delete entry.
	 */
	public Map<String,Boolean> index_file;
	/**
	 * Keyed by component type; each value pairs a CurrentState with a PreviousState, except batch
	 * workflow order, which holds its revert entry as it is.
	 */
	private HashMap<CreatorComponentType,JSONObject> revertStateMaintenance = new HashMap<>();
	/**
	 * When set, it names the outer file to open, and filePath names the version zip entry inside
	 * it.
	 */
	private String tempFilePathForOnPremInstall = null;

	/**
	 * Leaves index_file null until setIndexFile is called, so hasDS and the other index checks
	 * cannot be used before then.
	 */
	private AppVersionBean(DeploymentPackageBean deploymentPackageBean){
		this.deploymentPackageBean = deploymentPackageBean;
	}
	
	private AppVersionBean(DeploymentPackageBean deploymentPackageBean,DeploymentAppVersion appVersion) throws Exception{
		this.deploymentPackageBean = deploymentPackageBean;
		this.filePath = appVersion.getFilePath();
		this.dependentAppIds=appVersion.getDependentApps();
		this.index_file = appVersion.getIndex();
		this.appVersionNumber = appVersion.getVersion().toString();
	}
	
	private AppVersionBean(String tempFilePathForOnPremInstall,
			DeploymentPackageBean deploymentPackageBean, String filePath, String versionNumber) throws Exception {
		this.deploymentPackageBean = deploymentPackageBean;
		this.filePath = filePath;
		this.tempFilePathForOnPremInstall = tempFilePathForOnPremInstall;
		// The index is read from the temp file entry named by filePath at construction, so the
		// index checks work without opening the version zip.
		Map<String, Object> indexFileMap = AppVersionUtil.readIndexFileFromOnPremTempFile(this.tempFilePathForOnPremInstall, this.filePath);
		this.index_file = AppVersionUtil.getIndexFile(indexFileMap);
		this.dependentAppIds = AppVersionUtil.getDependentAppIds(indexFileMap);
		this.appVersionNumber = versionNumber;
	}

	public static AppVersionBean getInstance(DeploymentPackageBean deploymentPackageBean) {
		return new AppVersionBean(deploymentPackageBean);
	}
	
	public static AppVersionBean getInstance(DeploymentPackageBean deploymentPackageBean,DeploymentAppVersion appVersion) throws Exception{
		return new AppVersionBean(deploymentPackageBean,appVersion);
	}

	public static AppVersionBean getInstance(String tempFilePathForOnPremInstall,DeploymentPackageBean deploymentPackageBean,
			String filePath, String versionNo) throws Exception{
		return new AppVersionBean(tempFilePathForOnPremInstall,deploymentPackageBean,filePath,versionNo);
	}

	
	public String getTempFilePathForOnPremInstall() {
		return tempFilePathForOnPremInstall;
	}

	public void setTempFilePathForOnPremInstall(String tempFilePathForOnPremInstall) {
		this.tempFilePathForOnPremInstall = tempFilePathForOnPremInstall;
	}

	public DSZipMetaEntity getDsZipMetaEntity() {
		return dsZipMetaEntity;
	}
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

	public void setAppJsonPatchEntity(JSONObject appJsonPatchEntity){
		loaded();
		this.appJsonPatchEntity = appJsonPatchEntity;
		// The order part is taken out before the key loop, so it never lands in a bucket and only
		// feeds orderComponentsJSON; the passed object is changed in place.
		if(appJsonPatchEntity.has("Order_Base_Json"))
		{
			orderComponentsJSON =  (JSONObject) appJsonPatchEntity.get("Order_Base_Json");
			appJsonPatchEntity.remove("Order_Base_Json");
		}
		// Each key is mapped to a component type and filed by the class of that type's registered
		// component; a key that fits none of the three classes is dropped. Buckets are not cleared
		// here, so a second call adds to them and overwrites entries of the same type.
		Iterator<String> JsonIter = appJsonPatchEntity.keys();
		while (JsonIter.hasNext()) {
			String key = JsonIter.next();
			CreatorComponentType type = NewPackageModelConstants.adlmVersionFileConstants.get(key);
			if(NewPackageModelConstants.adlmComponentsObj.get(type) instanceof PreDsEntryBase) {
				// getJSONArray requires pre-DS entry values to be arrays and throws otherwise.
				preDsEntryComponentsJSON.put(type.name(), appJsonPatchEntity.getJSONArray(key));
			}
			else if(NewPackageModelConstants.adlmComponentsObj.get(type) instanceof JsonBase) {
				jsonComponentsJSON.put(type.name(), appJsonPatchEntity.get(key));
			}
			else if(NewPackageModelConstants.adlmComponentsObj.get(type) instanceof FileBase) { 
				fileComponentsJSON.put(type.name(), appJsonPatchEntity.get(key));
			}
		}
	}

	public void setRevertStateJson(JSONObject overallStateMaintenance) {
		// The order keys are dropped so they get no CurrentState entry below.
		overallStateMaintenance.remove("Section_Order");
		overallStateMaintenance.remove("Form_Field_Order");
		overallStateMaintenance.remove("Form_Button_Order");
		overallStateMaintenance.remove("Blueprint_Order");
		overallStateMaintenance.remove("BatchWorkflow_Order");
		JSONObject revertState = new JSONObject();
		if(overallStateMaintenance.has("Revert_State")) {
			revertState = overallStateMaintenance.getJSONObject("Revert_State");
			overallStateMaintenance.remove("Revert_State");
		}
		// Only the batch workflow order entry of the revert state is stored directly; the other
		// revert entries are used only as PreviousState below.
		for(String key: revertState.keySet()) {
			CreatorComponentType compType = CreatorComponentType.fromValue(key);
			if(compType.equals(CreatorComponentType.BATCHWORKFLOW_ORDER)) {
				revertStateMaintenance.put(compType, (JSONObject)revertState.get(key));
			}
		}
		// Every remaining key must be in adlmVersionFileConstants, because name() is called on its
		// type. Example: key K maps to type T with value [a], and Revert_State holds T:{b}; this
		// gives T -> {CurrentState:[a], PreviousState:{b}}. Without a T entry, PreviousState is
		// {}.
		Iterator itr = overallStateMaintenance.keys();
		while(itr.hasNext()) {
			String key = (String)itr.next();
			CreatorComponentType ptype = NewPackageModelConstants.adlmVersionFileConstants.get(key);
			revertStateMaintenance.put(ptype, new JSONObject().put("CurrentState", overallStateMaintenance.get(key)).put("PreviousState", revertState.has(ptype.name())?revertState.get(ptype.name()):new JSONObject()));
		}
	}

	public boolean hasPreDSAction() { 
		return preDsEntryComponentsJSON.length()>0;
	}

	/**
	 * Unboxes the index entry, so a key absent from the index file throws NullPointerException.
	 * unLoad keeps the index, so it is still available to a later load.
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
	 * Reports only the order part of the app JSON patch.
	 */
	public boolean hasPostDSAction() { 
		return orderComponentsJSON.length()>0;
	}

	public boolean hasJsonAction() {
		return jsonComponentsJSON.length()>0;
	}

	public void setRenameAction(JSONArray renameActionJSON) {
		loaded();
		this.renameActionJSON = renameActionJSON;
	}

	public boolean hasDeleteAction() {
		return index_file.get("Installation_Action_Delete");
	}

	public JSONObject getDeleteActionn() {
		return deleteActionJSON;
	}
	
	public void setDeleteAction(JSONObject deleteActionJSON) {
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
	
	/**
	 * Called by the setters of loaded content, so calling any of them before load makes load skip
	 * the zip.
	 */
	public void loaded() {
		this.isLoaded = true;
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
	private ZipInputStream getZipMasterInputStreamForLoading(DataLoader dataLdr, BufferedInputStream bufferedmasterInputStream) throws Exception {
			// The on-prem temp file takes priority over filePath when both are set.
			String zipFilePath = (tempFilePathForOnPremInstall == null)?this.filePath : this.tempFilePathForOnPremInstall;
			InputStream masterInputStream = dataLdr.loadFile(zipFilePath);
			bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
			ZipInputStream zipmasterInputStream = getZipInputStream(bufferedmasterInputStream);
		return zipmasterInputStream;
	}
	private ZipInputStream getZipInputStream(BufferedInputStream bufferedmasterInputStream) throws Exception {
		ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);
		// For on-prem installs the version zip is an entry inside the temp file; open it as a nested zip
		if(getTempFilePathForOnPremInstall() != null) {
			ZipEntry mainFileEntry = null;
			// If no entry matches filePath, the outer stream comes back already at its end, and
			// load finds no entries.
			while((mainFileEntry = zipmasterInputStream.getNextEntry()) != null ) {
				String name = mainFileEntry.getName();
				if(name.equals(this.filePath)) {
					// A ZipInputStream yields only the current entry's data, so the nested stream
					// sees just the matched version zip.
					zipmasterInputStream = new ZipInputStream(zipmasterInputStream);
					break;
				}
			}
		}
		return zipmasterInputStream;
	}
	public void load(DataLoader dataLdr) throws Exception {
		ZipInputStream zipmasterInputStream=null;
		BufferedInputStream bufferedmasterInputStream = null;
		try {
		if (!isLoaded){
				// Set before reading, so if reading throws, a later call still skips the zip.
				isLoaded = true;		
				zipmasterInputStream = getZipMasterInputStreamForLoading(dataLdr, bufferedmasterInputStream);
				ZipEntry entry = null;
				// Entry order matters: the loop stops after a delete or state maintenance entry,
				// so entries stored after either of them are not read.
				while ((entry = zipmasterInputStream.getNextEntry()) != null) {
					String name = entry.getName();
					if (name.equals("Installation_DS")) {
						DSZipMetaEntity dsZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(ADLMFileStorageUtil.readBytesFromStream(zipmasterInputStream));
						setDsZipMetaEntity(dsZipMetaEntity);
					} 
					else if (name.equals("Installation_JSON")) {
						// The reader is left open because closing it would close the zip stream;
						// it sees only the current entry's bytes.
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
						JSONObject ins_JSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
						setAppJsonPatchEntity(ins_JSON);
					}
					else if (name.equals("Installation_Action_Rename")) {
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));								
						JSONArray renameAction = ADLMFileStorageUtil.readJSONArrayFromStream(bufferedReader);
						setRenameAction(renameAction);
					}
					else if(name.equals("Installation_Action_Delete")) {								
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
						JSONObject deleteJson = new JSONObject();
						// If the index has V1, the delete entry is read as a JSON object.
						// Otherwise it is an array wrapped under delInput, so callers always get
						// an object.
						if(index_file.containsKey("V1")) {
							deleteJson = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
						} else {
							JSONArray deleteArray = ADLMFileStorageUtil.readJSONArrayFromStream(bufferedReader);
							deleteJson.put("delInput", deleteArray);
						}
						setDeleteAction(deleteJson);
						break;
					}
					else if(name.equals("State_Maintenance_File")) {
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
						JSONObject stateMaintenanceJson = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
						setRevertStateJson(stateMaintenanceJson);
						break;
					}
				}
		}
		// Runs even when already loaded. Each flag is only ever raised, never cleared, so the
		// package bean ends up with the union of its versions' flags.
		if(!deploymentPackageBean.hasDS() && hasDS()) {
			deploymentPackageBean.setHasDS(true);
		}
		if(!deploymentPackageBean.hasRenameAction() && hasRenameAction()) {
			deploymentPackageBean.setRenameAction(true);
		}
		if(!deploymentPackageBean.hasDeletedPatch() && hasDeleteAction()) {
			deploymentPackageBean.setDeletedPatch(true);
		}
		if(!deploymentPackageBean.hasPreDSAction() && hasPreDSAction()) {
			deploymentPackageBean.setHasPreDSAction(true);
		}
			if(!deploymentPackageBean.hasPostDSAction() && hasPostDSAction()) {
				deploymentPackageBean.setHasPostDSAction(true);
			}
			if(!deploymentPackageBean.hasJsonAction()) {
				// File components also count as JSON work for the package.
				if(hasJsonAction() || hasFileComponentsJSON()) {
					deploymentPackageBean.setHasJsonAction(true);
				}
			}
		}
		finally {
			// Closing the zip stream also closes the streams it wraps, including the outer stream
			// for on-prem installs.
			if(zipmasterInputStream != null) {
				zipmasterInputStream.close();
	           if(bufferedmasterInputStream != null) {
	        	   bufferedmasterInputStream.close();
	           }
			}
		}
	}


	
	/**
	 * The setters below call loaded(), so isLoaded must be cleared last. Dependent app ids, the
	 * index, the service patch and the revert state are kept.
	 */
	public void unLoad() throws Exception {
		if(isLoaded) {
			setDsZipMetaEntity(null);
			// An empty patch has no keys, so it does not reset the buckets; they are cleared one
			// by one below.
			setAppJsonPatchEntity(new JSONObject());
			setRenameAction(new JSONArray());
			setDeleteAction(new JSONObject());
			setOrderComponentsJSON(new JSONObject());
			// load calls index_file.containsKey, so a null index is replaced with an empty map.
			if(index_file == null) {
				setIndexFile(new HashMap<>());
			}
			setPreDsEntryComponentsJSON(new JSONObject());
			setFileComponentsJSON(new JSONObject());
			setJsonComponentsJSON(new JSONObject());
			isLoaded = false;
		}
	}

	public JSONObject getOrderComponentsJSON() {
		return orderComponentsJSON;
	}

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
	 * Read by load together with hasJsonAction to set the package JSON action flag.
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
	 * Filled by setRevertStateJson when load meets a State_Maintenance_File entry.
	 */
	public HashMap<CreatorComponentType, JSONObject> getRevertStateMaintenance() {
		return revertStateMaintenance;
	}

	public void setRevertStateMaintenance(HashMap<CreatorComponentType, JSONObject> revertStateMaintenance) {
		this.revertStateMaintenance = revertStateMaintenance;
	}

}
