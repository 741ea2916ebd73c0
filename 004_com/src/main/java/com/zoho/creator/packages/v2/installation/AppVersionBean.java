/*
 * Represents one application version inside a deployment package and loads its contents from a zip
 * archive only when asked. The constructor records the archive path, the dependent apps, the entry
 * index and the version number. load reads the archive through a DataLoader and hands each named
 * entry to a setter. The installation JSON is split into order, pre-DS-entry, JSON and file
 * component groups, and the state maintenance file becomes current and previous state pairs for
 * each component type. load then raises the owning DeploymentPackageBean's flags for each kind of
 * work this version carries, and unLoad empties the parsed groups so load can read the archive
 * again.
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
   * Every content setter sets this through loaded(), and load does nothing while it is true, so
   * calling a setter such as setDsZipMetaEntity before load makes a later load skip the archive.
   */
  private Boolean isLoaded = false;

  private String filePath = null;

  /**
   * Maps archive entry names to whether this version contains them. hasDS, hasRenameAction and
   * hasDeleteAction unbox the Boolean returned by get, so a missing key throws
   * NullPointerException.
   */
  public Map<String, Boolean> index_file;

  /**
   * Keyed by component type; each value is a JSON object with "CurrentState" and "PreviousState",
   * filled by setRevertStateJson.
   */
  private HashMap<PackageConstants.CreatorComponentType, JSONObject> revertStateMaintenance = new HashMap<>();

  private AppVersionBean(DeploymentPackageBean deploymentPackageBean) {
    this.deploymentPackageBean = deploymentPackageBean;
  }

  /**
   * Only metadata is copied here; no archive content is read until load.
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

  public void setDsZipMetaEntity(DSZipMetaEntity dsZipMetaEntity) {
    loaded();
    this.dsZipMetaEntity = dsZipMetaEntity;
  }

  public String getAppVersionNumber() {
    return this.appVersionNumber;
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
   * The "Order_Base_Json" value becomes orderComponentsJSON and is removed from the caller's
   * object, so it is not sorted into a group below. Each remaining key is mapped to a component
   * type, and its value is routed by the class of the registered component object, tested in the
   * order PreDsEntryBase, JsonBase, FileBase. A component matching several of these lands only in
   * the first group, and one matching none is dropped. Group keys are type names, not the original
   * keys. Values are added to the existing group objects, so a repeat call without unLoad merges
   * with the earlier content.
   */
  public void setAppJsonPatchEntity(JSONObject appJsonPatchEntity) {
    loaded();
    this.appJsonPatchEntity = appJsonPatchEntity;
    if (appJsonPatchEntity.has("Order_Base_Json")) {
      this.orderComponentsJSON = (JSONObject) appJsonPatchEntity.get("Order_Base_Json");
      appJsonPatchEntity.remove("Order_Base_Json");
    }
    Iterator<String> JsonIter = appJsonPatchEntity.keys();
    while (JsonIter.hasNext()) {
      String key = JsonIter.next();
      PackageConstants.CreatorComponentType type = NewPackageModelConstants.adlmVersionFileConstants.get(key);
      if (NewPackageModelConstants.adlmComponentsObj.get(type) instanceof PreDsEntryBase) {
        // Pre-DS-entry values must be JSON arrays; getJSONArray throws otherwise.
        preDsEntryComponentsJSON.put(type.name(), appJsonPatchEntity.getJSONArray(key));
      } else if (NewPackageModelConstants.adlmComponentsObj.get(type) instanceof JsonBase) {
        jsonComponentsJSON.put(type.name(), appJsonPatchEntity.get(key));
      } else if (NewPackageModelConstants.adlmComponentsObj.get(type) instanceof FileBase) {
        fileComponentsJSON.put(type.name(), appJsonPatchEntity.get(key));
      }
    }
  }

  /**
   * Removes the four order keys and pulls "Revert_State" out as the previous states, keyed by type
   * name. Example: {"K": a, "Revert_State": {"T": b}}, where K maps to type T, stores T ->
   * {CurrentState: a, PreviousState: b}. With no "T" entry, PreviousState is an empty object.
   * Every remaining key must map to a component type, because ptype.name() is called on the
   * result.
   */
  public void setRevertStateJson(JSONObject overallStateMaintenance) {
    //Ignoring the Order given in the  existing state maintenance file
    overallStateMaintenance.remove("Section_Order");
    overallStateMaintenance.remove("Form_Field_Order");
    overallStateMaintenance.remove("Form_Button_Order");
    overallStateMaintenance.remove("Blueprint_Order");
    JSONObject revertState = new JSONObject();
    if (overallStateMaintenance.has("Revert_State")) {
      revertState = overallStateMaintenance.getJSONObject("Revert_State");
      overallStateMaintenance.remove("Revert_State");
    }
    Iterator itr = overallStateMaintenance.keys();
    while (itr.hasNext()) {
      String key = (String) itr.next();
      PackageConstants.CreatorComponentType ptype = NewPackageModelConstants.adlmVersionFileConstants.get(key);
      this.revertStateMaintenance.put(ptype, new JSONObject().put("CurrentState", overallStateMaintenance.get(key)).put("PreviousState", revertState.has(ptype.name()) ? revertState.get(ptype.name()) : new JSONObject()));
    }
  }

  /**
   * Derived from the parsed content, so this is false until load has read the installation JSON.
   * The index-based checks such as hasDS answer before load.
   */
  public boolean hasPreDSAction() {
    return preDsEntryComponentsJSON.length() > 0;
  }

  public boolean hasDS() {
    return index_file.get("Installation_DS");
  }

  public boolean hasRenameAction() {
    return index_file.get("Installation_Action_Rename");
  }

  /**
   * Null until setRenameAction runs, either from load or directly.
   */
  public JSONArray getRenameActionn() {
    return renameActionJSON;
  }

  public boolean hasPostDSAction() {
    return orderComponentsJSON.length() > 0;
  }

  public boolean hasJsonAction() {
    return jsonComponentsJSON.length() > 0;
  }

  public void setRenameAction(JSONArray renameActionJSON) {
    loaded();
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
   * isLoaded is set before the archive is opened, so if reading throws, later calls do not retry.
   */
  public void load(DataLoader dataLdr) throws Exception {
    if (!isLoaded) {
      isLoaded = true;
      try (
        InputStream masterInputStream = dataLdr.loadFile(filePath);
        BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
        ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream)) {

        ZipEntry entry = null;
        // Entries are matched by exact name and any other name is skipped. Each read takes only
        // the current entry's bytes from the shared zip stream. The readers are not closed, since
        // closing them would close the zip stream needed for the following entries.
        while (((entry = zipmasterInputStream.getNextEntry()) != null)) {
          String name = entry.getName();
          if (name.equals("Installation_DS")) {
            DSZipMetaEntity dsZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(ADLMFileStorageUtil.readBytesFromStream(zipmasterInputStream));
            this.setDsZipMetaEntity(dsZipMetaEntity);
          } else if (name.equals("Installation_JSON")) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
            JSONObject ins_JSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
            setAppJsonPatchEntity(ins_JSON);
          } else if (name.equals("Installation_Action_Rename")) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
            JSONArray renameAction = ADLMFileStorageUtil.readJSONArrayFromStream(bufferedReader);
            setRenameAction(renameAction);
          } else if (name.equals("Installation_Action_Delete")) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
            JSONArray deleteAction = ADLMFileStorageUtil.readJSONArrayFromStream(bufferedReader);
            setDeleteAction(deleteAction);
            // Stops reading the archive, so any entry after the delete entry, including the state
            // maintenance file, is never read.
            break;
          } else if (name.equals("State_Maintenance_File")) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
            JSONObject stateMaintenanceJson = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
            setRevertStateJson(stateMaintenanceJson);
            // Also ends the scan, so entries after the state maintenance file are ignored.
            break;
          }
        }
      }
      // Flags are only raised, never cleared, so across all versions the package flag is true if
      // any version has that kind of work.
      if (!deploymentPackageBean.hasDS() && this.hasDS()) {
        deploymentPackageBean.setHasDS(true);
      }
      if (!deploymentPackageBean.hasRenameAction() && this.hasRenameAction()) {
        deploymentPackageBean.setRenameAction(true);
      }
      if (!deploymentPackageBean.hasDeletedPatch() && this.hasDeleteAction()) {
        deploymentPackageBean.setDeletedPatch(true);
      }
      if (!deploymentPackageBean.hasPreDSAction() && this.hasPreDSAction()) {
        deploymentPackageBean.setHasPreDSAction(true);
      }
      if (!deploymentPackageBean.hasPostDSAction() && this.hasPostDSAction()) {
        deploymentPackageBean.setHasPostDSAction(true);
      }

      // The package's JSON action flag covers both the JSON and the file component groups.
      if (!deploymentPackageBean.hasJsonAction() && (this.hasJsonAction() || this.hasFileComponentsJSON())) {
        deploymentPackageBean.setHasJsonAction(true);
      }

    }
  }

  /**
   * The setters below call loaded(), which sets the flag to true, so isLoaded must be set to false
   * last. setAppJsonPatchEntity with an empty object adds no group entries, and the explicit group
   * resets that follow are what empty the groups. revertStateMaintenance, the index, the dependent
   * apps and the service patch are kept.
   */
  public void unLoad() throws Exception {
    if (isLoaded) {
      setDsZipMetaEntity(null);
      setAppJsonPatchEntity(new JSONObject());
      setRenameAction(new JSONArray());
      setDeleteAction(new JSONArray());
      setOrderComponentsJSON(new JSONObject());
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
   * @return whether any file components are present
   */
  public boolean hasFileComponentsJSON() {

    return fileComponentsJSON.length() > 0;
  }

  /**
   * @return the jsonComponentsJSON
   */
  public JSONObject getJsonComponentsJSON() {
    return jsonComponentsJSON;
  }

  /**
   * @param jsonComponentsJSON the jsonComponentsJSON to set
   */
  public void setJsonComponentsJSON(JSONObject jsonComponentsJSON) {
    this.jsonComponentsJSON = jsonComponentsJSON;
  }

  /**
   * @return the revertStateMaintenance
   */
  public HashMap<PackageConstants.CreatorComponentType, JSONObject> getRevertStateMaintenance() {
    return revertStateMaintenance;
  }

  /**
   * @param revertStateMaintenance the revertStateMaintenance to set
   */
  public void setRevertStateMaintenance(HashMap<PackageConstants.CreatorComponentType, JSONObject> revertStateMaintenance) {
    this.revertStateMaintenance = revertStateMaintenance;
  }
}
