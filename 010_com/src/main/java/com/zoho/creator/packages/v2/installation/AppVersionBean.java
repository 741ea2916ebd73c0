/*
 * Holds one app version of a deployment package and reads its zip into memory for installation. A
 * bean is built in one of three ways: from deployment metadata, from an on-prem temp zip that
 * nests the version zip, or bare. load then pulls the data-source archive, installation JSON,
 * rename and delete actions and revert state out of the zip entries. It sorts the installation
 * JSON components into pre-DS, JSON, file and order buckets by the class of each component's
 * handler. After reading, load raises the matching flags on the shared DeploymentPackageBean, and
 * unLoad swaps the content for empty values and clears the loaded flag.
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
import com.zoho.creator.packages.v2.util.PackageConstants;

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

public class AppVersionBean
{
	/**
	 * Package-level bean whose has-flags load raises when this version carries that kind of
	 * content.
	 */
	private DeploymentPackageBean deploymentPackageBean = null; 
	private DSZipMetaEntity dsZipMetaEntity;
	/**
	 * Installation JSON after setAppJsonPatchEntity has taken out its Order_Base_Json key; the
	 * other keys are also copied into the three component buckets below.
	 */
	private JSONObject appJsonPatchEntity = null;
	/**
	 * Holds the Order_Base_Json value; a non-empty object makes hasPostDSAction true.
	 */
	private JSONObject orderComponentsJSON = new JSONObject();
	private JSONObject preDsEntryComponentsJSON = new JSONObject();
	private JSONObject fileComponentsJSON = new JSONObject();
	private JSONObject jsonComponentsJSON = new JSONObject();
	private JSONArray renameActionJSON = null;
	private JSONObject deleteActionJSON = null;
	private JSONObject serviceJsonPatchEntity = null;
	private String appVersionNumber = null; 
	private List<Long> dependentAppIds;
	/**
	 * Set by load before reading and by every content setter, so a later load call skips the zip;
	 * only unLoad resets it.
	 */
	private Boolean isLoaded = false;
	private String filePath = null; 
	/**
	 * Entry-name flags from the version index, read by hasDS, hasRenameAction and hasDeleteAction;
	 * a "V1" key also selects the object format of the delete entry in load.
	 */
	public Map<String, Boolean> index_file;
	/**
	 * Per component type, the Revert_State section of the state maintenance file, filled by
	 * setRevertStateJson.
	 */
	private HashMap<PackageConstants.CreatorComponentType, JSONObject> revertStateMaintenance = new HashMap<>();
	/**
	 * When set, the version zip is read as a nested entry of this temp zip instead of directly
	 * from filePath.
	 */
	private String tempFilePathForOnPremInstall = null;
	private Boolean isAIImport =  Boolean.FALSE;
	

	/**
	 * Leaves filePath, index_file and the version null; the caller supplies them through setters
	 * before calling load or the has-checks.
	 */
	private AppVersionBean( DeploymentPackageBean deploymentPackageBean ) {
		super();
		this.deploymentPackageBean = deploymentPackageBean;
	}

	/**
	 * Copies path, dependent apps, index flags and version from the deployment metadata; nothing
	 * is read from the zip yet.
	 */
	private AppVersionBean( DeploymentPackageBean deploymentPackageBean, DeploymentAppVersion appVersion ) throws Exception {
		this.deploymentPackageBean = deploymentPackageBean;
		this.filePath = appVersion.getFilePath();
		this.dependentAppIds = appVersion.getDependentApps();
		this.index_file = appVersion.getIndex();
		this.appVersionNumber = appVersion.getVersion().toString();
	}
	private AppVersionBean(String tempFilePathForOnPremInstall, DeploymentPackageBean deploymentPackageBean, String filePath, String versionNo) throws Exception {
		this.deploymentPackageBean = deploymentPackageBean;
		this.filePath = filePath;
		this.tempFilePathForOnPremInstall = tempFilePathForOnPremInstall;
		
		// The on-prem index is read from the temp zip here, so dependent apps and index flags are
		// known before load runs.
		Map<String, Object> indexFileMap = AppVersionUtil.readIndexFileFromOnPremTempFile( this.tempFilePathForOnPremInstall, this.filePath );
		this.index_file = AppVersionUtil.getIndexFile( indexFileMap );
		this.dependentAppIds = AppVersionUtil.getDependentAppIds( indexFileMap );
		this.appVersionNumber = versionNo;
	}


	public static AppVersionBean getInstance( DeploymentPackageBean deploymentPackageBean ) {
		return new AppVersionBean( deploymentPackageBean );
	}

	public static AppVersionBean getInstance( DeploymentPackageBean deploymentPackageBean, DeploymentAppVersion appVersion ) throws Exception {
		return new AppVersionBean( deploymentPackageBean, appVersion );
	}

	public static AppVersionBean getInstance(String tempFilePathForOnPremInstall, DeploymentPackageBean deploymentPackageBean, String filePath, String versionNo) throws Exception {
		return new AppVersionBean(tempFilePathForOnPremInstall, deploymentPackageBean, filePath,versionNo);
	}

	public void setAIImport( Boolean aiImport ){
		isAIImport = aiImport;
	}

	public Boolean getAIImport(){
		return isAIImport;
	}



	public String getTempFilePathForOnPremInstall() {
		return tempFilePathForOnPremInstall;
	}

	public void setTempFilePathForOnPremInstall(String tempFilePathForOnPremInstall) {
		this.tempFilePathForOnPremInstall = tempFilePathForOnPremInstall;
	}

	public DSZipMetaEntity getDsZipMetaEntity() {
		return this.dsZipMetaEntity;
	}

	public void setDsZipMetaEntity(DSZipMetaEntity dsZipMetaEntity) {
		// Marks the bean loaded even for a null value, which is what unLoad passes.
		this.loaded();
		this.dsZipMetaEntity = dsZipMetaEntity;
	}

	public String getAppVersionNumber() {
		return appVersionNumber;
	}

	public void setAppVersionNumber(String appVersionNumber) {
		this.appVersionNumber = appVersionNumber;
	}

	/**
	 * These three delegate to the DS archive, so load or setDsZipMetaEntity must have supplied it
	 * first.
	 */
	public Hashtable<String, String> getDsMetaString() {
		return this.dsZipMetaEntity.getDsMetaString();
	}

	public Hashtable<String, byte[]> getFiles() {
		return this.dsZipMetaEntity.getFiles();
	}

	public Properties getAppProps() {
		return this.dsZipMetaEntity.getAppProps();
	}

	public boolean hastAppJsonPatchEntity() {
		return this.appJsonPatchEntity != null;
	}

	public JSONObject getAppJsonPatchEntity() {
		return appJsonPatchEntity;
	}

	public void setAppJsonPatchEntity(JSONObject appJsonPatchEntity) {
		this.loaded();
		this.appJsonPatchEntity = appJsonPatchEntity;
		// Order_Base_Json is taken out first and removed from the passed object itself, so the
		// loop below never files it into a bucket and the caller's object loses that key.
		if(appJsonPatchEntity.has( "Order_Base_Json" )) {
			orderComponentsJSON = (JSONObject) appJsonPatchEntity.get( "Order_Base_Json" );
			appJsonPatchEntity.remove("Order_Base_Json");
		}

		String key;
		Iterator<String> JsonIter = appJsonPatchEntity.keys();
		while(JsonIter.hasNext()) {
			key = (String) JsonIter.next();
			// Each remaining key maps to a component type, and the class of that type's registered
			// handler picks the bucket, checked in this order: PreDsEntryBase takes the value as
			// an array, while JsonBase and FileBase take it as is. Keys whose handler is none of
			// these go into no bucket.
			PackageConstants.CreatorComponentType type = NewPackageModelConstants.adlmVersionFileConstants.get(key);
			if(NewPackageModelConstants.adlmComponentsObj.get(type) instanceof PreDsEntryBase){
				preDsEntryComponentsJSON.put(type.name(), appJsonPatchEntity.getJSONArray(key));
			}else if (NewPackageModelConstants.adlmComponentsObj.get(type) instanceof JsonBase){
				jsonComponentsJSON.put(type.name(), appJsonPatchEntity.get(key));
			}
			else if(NewPackageModelConstants.adlmComponentsObj.get(type) instanceof FileBase){
				fileComponentsJSON.put(type.name(), appJsonPatchEntity.get(key));
			}
		}
	}

	public void setRevertStateJson(JSONObject overallStateMaintenance) {
		// The five order sections are deleted from the caller's object and not kept; Revert_State
		// is also removed from it once read.
		overallStateMaintenance.remove("Section_Order");
		overallStateMaintenance.remove("Form_Field_Order");
		overallStateMaintenance.remove("Form_Button_Order");
		overallStateMaintenance.remove("Blueprint_Order");
		overallStateMaintenance.remove("BatchWorkflow_Order");

		JSONObject revertState = new JSONObject();
		if (overallStateMaintenance.has("Revert_State")) {
			revertState = overallStateMaintenance.getJSONObject("Revert_State");
			overallStateMaintenance.remove("Revert_State");
        }


		// Each key is turned into a component type from its value; entries merge into the existing
		// map, and a repeated type replaces the earlier object.
		for (String key : revertState.keySet()) {
			 PackageConstants.CreatorComponentType compType = PackageConstants.CreatorComponentType.fromValue(key);
			 revertStateMaintenance.put(compType, (JSONObject) revertState.get(key));
		}
		
	}
	public boolean hasPreDSAction() {
		return this.preDsEntryComponentsJSON.length() > 0;
	}

	/**
	 * The index must hold this key: a missing key yields null, which throws when unboxed to
	 * boolean; the same holds for the rename and delete checks.
	 */
	public boolean hasDS() {
		return this.index_file.get("Installation_DS");
	}

	public boolean hasRenameAction() {
		return this.index_file.get("Installation_Action_Rename");
	}

	public JSONArray getRenameActionn() {
		return renameActionJSON;
	}

	public boolean hasPostDSAction() {
		return this.orderComponentsJSON.length() > 0;
	}

	public boolean hasJsonAction() {
		return this.jsonComponentsJSON.length()>0;
	}


	public void setRenameAction(JSONArray renameActionJSON) {
		this.loaded();
		this.renameActionJSON = renameActionJSON;
	}

	public boolean hasDeleteAction() {
		return this.index_file.get("Installation_Action_Delete");
	}

	public JSONObject getDeleteActionn() {
		return deleteActionJSON;
	}

	public void setDeleteAction(JSONObject deleteActionJSON) {
		this.loaded();
		this.deleteActionJSON = deleteActionJSON;
	}

	public String getMetaInfoEntity(){
		return this.dsZipMetaEntity.getMetaInfoEntity();
	}

	public JSONObject getServiceJsonPatchEntity() {
		return serviceJsonPatchEntity;
	}

	public void setServiceJsonPatchEntity(JSONObject serviceJsonPatchEntity) {
		this.loaded();
		this.serviceJsonPatchEntity = serviceJsonPatchEntity;
	}

	public List<Long> getDependentAppIds() {
		return dependentAppIds;
	}

	public void setDependentAppIds(List<Long> dependentAppIds) {
		this.loaded();
		this.dependentAppIds = dependentAppIds;
	}

	public void loaded() {
		this.isLoaded = true;
	}

	public Boolean isLoaded() {
		return this.isLoaded;
	}
	
	public Map<String, Boolean> getIndexFile() {
		return index_file;
	}

	public void setIndexFile(Map<String, Boolean> index_file) {
		this.index_file = index_file;
	}
	
	private ZipInputStream getZipMasterInputStreamForLoading(DataLoader dataLdr, BufferedInputStream bufferedmasterInputStream) throws Exception {
		// On-prem installs open the temp zip; getZipInputStream then finds the nested version zip
		// inside it.
		String zipFilePath = (tempFilePathForOnPremInstall == null) ? filePath : tempFilePathForOnPremInstall;
		InputStream masterInputStream = dataLdr.loadFile(zipFilePath);
		bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
		ZipInputStream zipmasterInputStream;
		try {
			zipmasterInputStream = getZipInputStream(bufferedmasterInputStream);
		} catch (Exception e) {
			// Only the buffered stream is closed here, because the zip stream wrapping it is never
			// returned to the caller.
			bufferedmasterInputStream.close();
			throw e;
		}
		return zipmasterInputStream;
	}
	
	// For on-prem installs the version zip is nested inside the temp zip; open the entry matching filePath.
	private ZipInputStream getZipInputStream(BufferedInputStream bufferedmasterInputStream) throws Exception {
		ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);
		if(getTempFilePathForOnPremInstall() != null) {
			ZipEntry mainFileEntry = null;
			// If no entry name equals filePath, this loop consumes the whole outer zip, and the
			// stream returned has no entries left, so load reads nothing from it.
			while((mainFileEntry  =  zipmasterInputStream.getNextEntry()) != null) {
				String name = mainFileEntry.getName();
				if(name.equals(filePath)) {
					// The outer stream is positioned at the matching entry, so wrapping it reads
					// that entry's bytes as a zip of its own.
					zipmasterInputStream = new ZipInputStream(zipmasterInputStream);
					return zipmasterInputStream;
				}
			}
		}
		return zipmasterInputStream;
	}
	
	public void load(DataLoader dataLdr) throws Exception {
		ZipInputStream zipmasterInputStream =null;
		BufferedInputStream bufferedmasterInputStream = null;
		try {	
			// The flag is set before reading, so if reading throws partway the bean stays marked
			// loaded and a retry skips the zip.
			if(!this.isLoaded) {
				this.isLoaded = true;
				zipmasterInputStream = getZipMasterInputStreamForLoading(dataLdr, bufferedmasterInputStream);
				ZipEntry entry = null;
				// Entries are matched by exact name, and unknown names are skipped. Reading stops
				// after the delete or state maintenance entry, so entries placed after either one
				// in the zip are never read.
				while((entry =  zipmasterInputStream.getNextEntry()) != null){
				String name = entry.getName();


				if(name.equals("Installation_DS")){
					DSZipMetaEntity dsZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(ADLMFileStorageUtil.readBytesFromStream(zipmasterInputStream));
					this.setDsZipMetaEntity(dsZipMetaEntity);
				}else if(name.equals("Installation_JSON")){
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
					JSONObject ins_JSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
					this.setAppJsonPatchEntity(ins_JSON);
				}else if(name.equals("Installation_Action_Rename")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
					JSONArray renameAction = ADLMFileStorageUtil.readJSONArrayFromStream(bufferedReader);
					this.setRenameAction(renameAction);
				}else if(name.equals("Installation_Action_Delete")) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
					JSONObject deleteJson = new JSONObject();
					// With a "V1" key in the index, the delete entry is a JSON object used as is;
					// otherwise it is an array stored under "delInput", so getDeleteActionn
					// returns an object in both cases.
					if(index_file.containsKey("V1")){
						deleteJson = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
					}
					else{
						JSONArray deleteArray = ADLMFileStorageUtil.readJSONArrayFromStream(bufferedReader);
						deleteJson.put("delInput",deleteArray);
					}
					this.setDeleteAction(deleteJson);
					break;
				}
				else if(name.equals("State_Maintenance_File")){
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
					JSONObject stateMaintenanceJson = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
					this.setRevertStateJson(stateMaintenanceJson);
					break;

				}else{
					continue;
				}
			}
		}

		// These checks run on every call, whether or not the zip was read this time, and only ever
		// turn package flags from false to true, so one version with content is enough to set
		// each.
		if(!(deploymentPackageBean.hasDS())&&hasDS()){
			deploymentPackageBean.setHasDS(true);
		}
		if(!(deploymentPackageBean.hasRenameAction())&&hasRenameAction()){
			deploymentPackageBean.setRenameAction(true);
        }
        if(!(deploymentPackageBean.hasDeletedPatch())&&hasDeleteAction()){
			deploymentPackageBean.setDeletedPatch(true);
        }
		if(!(deploymentPackageBean.hasPreDSAction())&&hasPreDSAction()){
			deploymentPackageBean.setHasPreDSAction(true);
		}
		if(!(deploymentPackageBean.hasPostDSAction())&&hasPostDSAction()){
			deploymentPackageBean.setHasPostDSAction(true);
		}
		// File components also count as a JSON action at package level.
		if(!(deploymentPackageBean.hasJsonAction())&&(hasJsonAction()||hasFileComponentsJSON())){
			deploymentPackageBean.setHasJsonAction(true);
		}
		}
		finally{
            // Closing the zip stream also closes the stream it wraps; the buffered stream is
            // closed separately only if it was set.
            if(zipmasterInputStream != null) {
            	zipmasterInputStream.close();
                if(bufferedmasterInputStream != null) {
                	bufferedmasterInputStream.close();
                }
            }
        }
	}

	public void unLoad() throws Exception {
		if(this.isLoaded) {
			// Each content setter below calls loaded(), so isLoaded is cleared last; without that
			// line the bean would still look loaded after unLoad. The index becomes an empty map,
			// so the has-checks that read it need a new index before they are used again.
			this.setDsZipMetaEntity( null );
			this.setAppJsonPatchEntity(new JSONObject());
			this.setRenameAction(new JSONArray());
			this.setDeleteAction(new JSONObject());
			this.setOrderComponentsJSON(new JSONObject());
			this.setIndexFile(new HashMap<String,Boolean>());
			this.setPreDsEntryComponentsJSON( new JSONObject() );
			this.setFileComponentsJSON( new JSONObject() );
			this.setJsonComponentsJSON( new JSONObject() );
			this.isLoaded = false;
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
	public boolean hasFileComponentsJSON() {
		return this.fileComponentsJSON.length() > 0;
	}

	public JSONObject getJsonComponentsJSON() {
		return jsonComponentsJSON;
	}

	public void setJsonComponentsJSON(JSONObject jsonComponentsJSON) {
		this.jsonComponentsJSON = jsonComponentsJSON;
	}

	public HashMap<PackageConstants.CreatorComponentType, JSONObject> getRevertStateMaintenance() {
		return revertStateMaintenance;
	}

	public void setRevertStateMaintenance(HashMap<PackageConstants.CreatorComponentType, JSONObject> revertStateMaintenance) {
		this.revertStateMaintenance = revertStateMaintenance;
	}
}
