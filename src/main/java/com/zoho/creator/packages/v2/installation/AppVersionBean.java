/*
 * Holds one app version of a deployment package: its version number, dependent app ids, an index
 * map of which installation entries exist, and content read lazily from the version's zip. load()
 * reads the zip's named entries into a DS meta entity, a JSON patch split into order, pre-DS, JSON
 * and file component groups, rename and delete actions, and revert state. It then raises the
 * matching flags on the shared DeploymentPackageBean. Each content setter marks the bean loaded,
 * so load() reads the zip only while nothing has been set; unLoad() clears the content so a later
 * load() reads it again.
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
	 * Shared package-level bean; load() only ever turns its flags on, so after all versions load
	 * it reports whether any version has each kind of action.
	 */
	private  DeploymentPackageBean deploymentPackageBean = null;
	private DSZipMetaEntity dsZipMetaEntity;
    /**
     * Contents of the Installation_JSON entry, without its Order_Base_Json key, which
     * setAppJsonPatchEntity moves into orderComponentsJSON.
     */
    private JSONObject appJsonPatchEntity = null;
    private JSONObject orderComponentsJSON =  new JSONObject();
    /**
     * The pre-DS, file and JSON groups are keyed by component type name and filled by
     * setAppJsonPatchEntity from the JSON patch's keys.
     */
    private JSONObject preDsEntryComponentsJSON = new JSONObject();
    private JSONObject fileComponentsJSON = new JSONObject();
    private JSONObject jsonComponentsJSON = new JSONObject();
    private JSONArray renameActionJSON = null;
    private JSONObject deleteActionJSON =  null;
    private JSONObject serviceJsonPatchEntity =  null;
    private String appVersionNumber = null;
    private List<Long> dependentAppIds;
    /**
     * True once load() has started or any setter calling loaded() has run; while true, load()
     * skips reading the zip and only propagates flags.
     */
    private Boolean isLoaded = false;
    private String filePath = null;
    /**
     * Maps installation entry names to flags; hasDS, hasRenameAction and hasDeleteAction read it,
     * and load() checks it for the V1 key.
     */
    public Map<String, Boolean> index_file;
    /**
     * Revert state per component type, filled by setRevertStateJson and not cleared by unLoad().
     */
    private HashMap<PackageConstants.CreatorComponentType, JSONObject> revertStateMaintenance = new HashMap<>();
    /**
     * When non-null, path of an outer zip that holds this version's zip as an entry named
     * filePath; when null, filePath is opened directly.
     */
    private String tempFilePathForZipInstall = null;
    private Boolean isAIImport = false;
    
    private AppVersionBean(DeploymentPackageBean deploymentPackageBean) 
    {
    	this.deploymentPackageBean = deploymentPackageBean;
    }

	/**
	 * Takes path, dependent apps, index map and version number from the stored app version; no zip
	 * content is read here.
	 */
	private AppVersionBean(DeploymentPackageBean deploymentPackageBean,DeploymentAppVersion appVersion) throws Exception
	{
		this.deploymentPackageBean = deploymentPackageBean;
		this.filePath = appVersion.getFilePath();
		this.dependentAppIds = appVersion.getDependentApps();
		this.index_file =  appVersion.getIndex();
		this.appVersionNumber = appVersion.getVersion().toString();
	}
	
	private AppVersionBean(String tempFilePathForZipInstall,DeploymentPackageBean deploymentPackageBean,String filePath,String versionNo) throws Exception
	{
		this.deploymentPackageBean = deploymentPackageBean;
		this.filePath = filePath;
		this.tempFilePathForZipInstall = tempFilePathForZipInstall;
		
		// For zip installs the index and dependent app ids come from the temp file at
		// construction, so hasDS and the other index checks work before load().
		Map<String,Object> indexFileMap = AppVersionUtil.readIndexFileFromZipInstallTempFile(this.tempFilePathForZipInstall,this.filePath);
		this.index_file = AppVersionUtil.getIndexFile(indexFileMap);
		this.dependentAppIds = AppVersionUtil.getDependentAppIds(indexFileMap);
		this.appVersionNumber = versionNo;
	}
	

	public static AppVersionBean getInstance(DeploymentPackageBean deploymentPackageBean)
    {
    	return new AppVersionBean(deploymentPackageBean);
    }
    public static AppVersionBean getInstance(DeploymentPackageBean deploymentPackageBean,DeploymentAppVersion appVersion) throws Exception
    {
    	return new AppVersionBean(deploymentPackageBean,appVersion);
    }
    
   public static AppVersionBean getInstance(String tempFilePathForZipInstall,DeploymentPackageBean deploymentPackageBean,String filePath,String versionNo) throws Exception
    {
    	return new AppVersionBean(tempFilePathForZipInstall,deploymentPackageBean,filePath,versionNo);
    }
    
    public void setAIImport(Boolean aiImport) {
		isAIImport = aiImport;
	}
    
    public Boolean getAIImport() {
		return isAIImport;
	}
    
	public String getTempFilePathForZipInstall() {
		return tempFilePathForZipInstall;
	}

	public void setTempFilePathForZipInstall(String tempFilePathForZipInstall) {
		this.tempFilePathForZipInstall = tempFilePathForZipInstall;
	}

	public DSZipMetaEntity getDsZipMetaEntity() 
	{
		return dsZipMetaEntity;
	}

	public void setDsZipMetaEntity(DSZipMetaEntity dsZipMetaEntity) 
	{
		// Marking loaded means a later load() will not read the zip and overwrite this value.
		loaded();
		this.dsZipMetaEntity = dsZipMetaEntity;
	}
	
	

	public String getAppVersionNumber() {
		return appVersionNumber;
	}

	public void setAppVersionNumber(String appVersionNumber) {
		this.appVersionNumber = appVersionNumber;
	}

	
	/**
	 * These three delegates and getMetaInfoEntity need dsZipMetaEntity set by load() or the
	 * setter; after unLoad() it is null.
	 */
	public Hashtable<String, String> getDsMetaString()
	{
		return dsZipMetaEntity.getDsMetaString();
	}

	public Hashtable<String, byte[]> getFiles()
	{
		 return dsZipMetaEntity.getFiles();
	}

	public Properties getAppProps() 
	{
		return dsZipMetaEntity.getAppProps();
	}

	public boolean hastAppJsonPatchEntity()
	{
		return appJsonPatchEntity != null;
	}
	
	public JSONObject getAppJsonPatchEntity() 
	{
		return appJsonPatchEntity;
	}

	public void setAppJsonPatchEntity(JSONObject appJsonPatchEntity)
	{
		loaded();
		this.appJsonPatchEntity = appJsonPatchEntity;
		// Moving the order block out before the loop keeps it from being classified as a component
		// and puts it where hasPostDSAction looks; the caller's object loses this key.
		if (appJsonPatchEntity.has("Order_Base_Json")) {
			orderComponentsJSON = (JSONObject) appJsonPatchEntity.get("Order_Base_Json");
			appJsonPatchEntity.remove("Order_Base_Json");
		}
		Iterator<String> JsonIter = appJsonPatchEntity.keys();
		while (JsonIter.hasNext()) {
			String key = JsonIter.next();
			// Each remaining key is mapped to a component type, and its registered component
			// object decides the group; a key whose object is none of the three bases is skipped.
			PackageConstants.CreatorComponentType type = NewPackageModelConstants.adlmVersionFileConstants.get(key);
			if (NewPackageModelConstants.adlmComponentsObj.get(type) instanceof PreDsEntryBase) {
				// Pre-DS entries must be arrays; getJSONArray throws JSONException for any other
				// value, while the other two groups accept any value.
				preDsEntryComponentsJSON.put(type.name(), appJsonPatchEntity.getJSONArray(key));
			} else if (NewPackageModelConstants.adlmComponentsObj.get(type) instanceof JsonBase) {
				jsonComponentsJSON.put(type.name(), appJsonPatchEntity.get(key));
			} else if (NewPackageModelConstants.adlmComponentsObj.get(type) instanceof FileBase) {
				fileComponentsJSON.put(type.name(), appJsonPatchEntity.get(key));
			}
		}
	}
	
	public void setRevertStateJson(JSONObject overallStateMaintenance)  {
		// The order keys and Revert_State are removed from the caller's object in place; only the
		// Revert_State object is kept here.
		overallStateMaintenance.remove("Section_Order");
		overallStateMaintenance.remove("Form_Field_Order");
		overallStateMaintenance.remove("Form_Button_Order");
		overallStateMaintenance.remove("Blueprint_Order");
		overallStateMaintenance.remove("BatchWorkflow_Order");
		overallStateMaintenance.remove("FormWorkflow_Order");
		JSONObject revertState = new JSONObject();
		if(overallStateMaintenance.has("Revert_State")) 
		{
			revertState = overallStateMaintenance.getJSONObject("Revert_State");
			overallStateMaintenance.remove("Revert_State");
		}
		
        // Each key must be a type value known to fromValue and each value a JSON object, or the
        // cast fails; entries for a type already present are replaced.
        for (String key : revertState.keySet()) {
            PackageConstants.CreatorComponentType compType = PackageConstants.CreatorComponentType.fromValue(key);
            revertStateMaintenance.put(compType, (JSONObject)revertState.get(key));
        }
	}

	public boolean hasPreDSAction()
	{
		return  preDsEntryComponentsJSON.length() > 0;
	}
	
	public boolean hasDS()
	{
		// The index map must hold this key; a missing key gives a null Boolean that throws
		// NullPointerException on unboxing, and the same holds for the rename and delete checks.
		return index_file.get("Installation_DS");
	}
	
	public boolean hasRenameAction()
	{
		return index_file.get("Installation_Action_Rename");
	}

	public JSONArray getRenameActionn()
	{
		return renameActionJSON;
	}

	/**
	 * Post-DS work is signalled only by a non-empty Order_Base_Json block from the JSON patch.
	 */
	public boolean hasPostDSAction()
    {
        return orderComponentsJSON.length() > 0;
    }
    
	public boolean hasJsonAction() 
	{
		return jsonComponentsJSON.length() > 0;
	}

	public void setRenameAction(JSONArray renameActionJSON)
	{
		loaded();
		this.renameActionJSON = renameActionJSON;
	}

	public boolean hasDeleteAction()
	{
		return index_file.get("Installation_Action_Delete");
	}
	
	public JSONObject getDeleteActionn()
	{
		return deleteActionJSON;
	}
	public void setDeleteAction(JSONObject deleteActionJSON)
	{
		loaded();
		this.deleteActionJSON =  deleteActionJSON;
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

	public List<Long> getDependentAppIds()
	{
		return dependentAppIds;
	}

	public void setDependentAppIds(List<Long> dependentAppIds) 
	{
		loaded();
		this.dependentAppIds = dependentAppIds;
	}
	
	public void loaded()
	{
		this.isLoaded = true;
	}
	
	public Boolean isLoaded()
	{
		return this.isLoaded;
	}
	
	public Map<String, Boolean> getIndexFile()
	{
		return index_file;
	}
	
	public void setIndexFile(Map<String, Boolean> index_file)
	{
		this.index_file = index_file;
	}

	private ZipInputStream getZipMasterInputStreamForLoading(DataLoader dataLdr, BufferedInputStream bufferedmasterInputStream) throws Exception {
        ZipInputStream zipmasterInputStream;
        // The temp file, when set, is the outer zip, and getZipInputStream then finds the
        // version's zip inside it.
        String zipFilePath = (tempFilePathForZipInstall == null) ? filePath : tempFilePathForZipInstall;
        InputStream masterInputStream = dataLdr.loadFile(zipFilePath);
        bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
        try {
            zipmasterInputStream = getZipInputStream(bufferedmasterInputStream);
        } catch (Exception e) {
            // The caller gets no stream on failure, so the buffered stream is closed here before
            // rethrowing.
            bufferedmasterInputStream.close();
            throw e;
        }
        return zipmasterInputStream;
    }

    private ZipInputStream getZipInputStream(BufferedInputStream bufferedmasterInputStream) throws Exception {
        ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);
        String name;
        // Scans the outer zip for the entry named filePath and wraps a new ZipInputStream around
        // the outer one positioned at that entry; for example, with filePath v2.zip the returned
        // stream reads the entries of v2.zip. If no entry matches, the exhausted outer stream is
        // returned and load() sees no entries.
        if (getTempFilePathForZipInstall() != null) {
            ZipEntry mainFileEntry = null;
            while ((mainFileEntry = zipmasterInputStream.getNextEntry()) != null) {
                name = mainFileEntry.getName();
                if (name.equals(filePath)) {
                	zipmasterInputStream = new ZipInputStream(zipmasterInputStream);
                    break;
                }
            }
        }
        return zipmasterInputStream;
    }

	/**
	 * Reads the zip once per loaded state, then copies this version's flags onto the package bean
	 * whether or not reading happened.
	 */
	public void load(DataLoader dataLdr) throws Exception
	{
		ZipEntry entry = null;
		String name;
		ZipInputStream zipmasterInputStream = null;
		BufferedInputStream bufferedmasterInputStream = null;
		try {
			if (!isLoaded) 
			{
				// Set before reading so a repeated call does not reopen the zip; the setters
				// called below set it again.
				isLoaded = true;
				zipmasterInputStream = getZipMasterInputStreamForLoading(dataLdr, bufferedmasterInputStream);
				while ((entry = zipmasterInputStream.getNextEntry()) != null) 
				{
					name = entry.getName();
					if (name.equals("Installation_DS")) 
					{
						// The DS entry's bytes are read in full and converted into the meta
						// entity.
						DSZipMetaEntity dsZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(ADLMFileStorageUtil.readBytesFromStream(zipmasterInputStream));
						setDsZipMetaEntity(dsZipMetaEntity);
					}
					else if (name.equals("Installation_JSON")) 
					{
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
						JSONObject ins_JSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
						setAppJsonPatchEntity(ins_JSON);

					}
					else if (name.equals("Installation_Action_Rename")) 
					{
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
						JSONArray renameAction = ADLMFileStorageUtil.readJSONArrayFromStream(bufferedReader);
						setRenameAction(renameAction);
					}
					else if (name.equals("Installation_Action_Delete")) {
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
						JSONObject deleteJson = new JSONObject();
						// An index holding the V1 key, whatever its value, means the delete entry
						// is a JSON object; otherwise it is an array wrapped under delInput, for
						// example [1,2] becomes {"delInput":[1,2]}.
						if (index_file.containsKey("V1")) {
							deleteJson = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
						} else {
							JSONArray deleteArray = ADLMFileStorageUtil.readJSONArrayFromStream(bufferedReader);
							deleteJson.put("delInput", deleteArray);
						}
						setDeleteAction(deleteJson);
						// The loop ends after the delete entry, as it does after the state
						// maintenance entry, so any entry placed after either one is not read.
						break;
					}
					else if (name.equals("State_Maintenance_File"))
					{
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
						JSONObject stateMaintenanceJson = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
						setRevertStateJson(stateMaintenanceJson);
						break;
					}
				}
			}
			// Each package flag is only set from false to true, never cleared, so one version with
			// an action is enough to mark the package.
			if (!deploymentPackageBean.hasDS() && this.hasDS()) 
			{
				deploymentPackageBean.setHasDS(true);
			}
			if (!deploymentPackageBean.hasRenameAction() && this.hasRenameAction()) 
			{
				deploymentPackageBean.setRenameAction(true);
			}
			if (!deploymentPackageBean.hasDeletedPatch() && this.hasDeleteAction()) 
			{
				deploymentPackageBean.setDeletedPatch(true);
			}
			if (!deploymentPackageBean.hasPreDSAction() && this.hasPreDSAction()) {
				deploymentPackageBean.setHasPreDSAction(true);
			}
			if (!deploymentPackageBean.hasPostDSAction() && this.hasPostDSAction()) {
				deploymentPackageBean.setHasPostDSAction(true);
			}
			// File components count as JSON actions at package level, so either group raises the
			// same flag.
			if (!deploymentPackageBean.hasJsonAction() && (this.hasJsonAction() || this.hasFileComponentsJSON())) {
				deploymentPackageBean.setHasJsonAction(true);
			}
			
		} finally {
			// Closing the zip stream also closes the streams it wraps.
			if (zipmasterInputStream != null) {
				zipmasterInputStream.close();
				if (bufferedmasterInputStream != null) {
					bufferedmasterInputStream.close();
				}
			}
		}
	}
	
	/**
	 * Clears the parsed content so a later load() reads the zip again. The index map, the revert
	 * state map, dependent app ids and service patch are kept.
	 */
	public void unLoad() throws Exception 
	{
		if (isLoaded)
		{
			// These setters call loaded(), so the final assignment to false is what lets the next
			// load() read the zip again.
			this.setDsZipMetaEntity(null);
			// An empty patch adds nothing to the component groups and keeps the order block, so
			// the four groups are reset explicitly below.
			this.setAppJsonPatchEntity(new JSONObject());
			this.setRenameAction(new JSONArray());
			this.setDeleteAction(new JSONObject());
			this.setOrderComponentsJSON(new JSONObject());
			this.setPreDsEntryComponentsJSON(new JSONObject());
			this.setFileComponentsJSON(new JSONObject());
			this.setJsonComponentsJSON(new JSONObject());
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
	 * Used by load() together with hasJsonAction to decide the package's JSON action flag.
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
	 * Returns the live map, so changes made by callers are seen by this bean.
	 */
	public HashMap<PackageConstants.CreatorComponentType, JSONObject> getRevertStateMaintenance() {
		return revertStateMaintenance;
	}

	public void setRevertStateMaintenance(HashMap<PackageConstants.CreatorComponentType, JSONObject> revertStateMaintenance) {
		this.revertStateMaintenance = revertStateMaintenance;
	}
}
