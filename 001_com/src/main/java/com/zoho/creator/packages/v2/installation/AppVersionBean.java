/*
 * Holds one app version of a deployment package and reads its zip archive on demand through a
 * DataLoader, sorting the installation JSON into per-component buckets. The constructor keeps the
 * path, dependent app ids, index map and version string, and nothing is read until load(). load()
 * passes each known zip entry to its setter, then raises the matching flags on the owning
 * DeploymentPackageBean. The index-based has* methods need index_file set, while the bucket-based
 * ones only mean something after load(). unLoad() empties the buckets and clears the loaded flag,
 * so a later load() reads the archive again.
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
    /**
     * Buckets keyed by component type name, filled by setAppJsonPatchEntity; they start empty so
     * the bucket-based has* checks return false before load().
     */
    private JSONObject orderComponentsJSON = new JSONObject(), preDsEntryComponentsJSON = new JSONObject(),
            fileComponentsJSON = new JSONObject(), jsonComponentsJSON = new JSONObject();
    private JSONArray renameActionJSON = null, deleteActionJSON = null;
    private JSONObject serviceJsonPatchEntity = null;
    private String appVersionNumber = null;
    private List<Long> dependentAppIds;
    /**
     * Every setter that goes through loaded() sets this, so calling such a setter before load()
     * makes load() skip reading the archive.
     */
    private Boolean isLoaded = false;
    private String filePath = null;
    /**
     * Entry name to presence flag; hasDS, hasRenameAction and hasDeleteAction unbox these values,
     * so each of those keys must be present or they throw NullPointerException.
     */
    public Map<String, Boolean> index_file;
    /**
     * Per component type, an object holding CurrentState and PreviousState, built by
     * setRevertStateJson.
     */
    private HashMap<PackageConstants.CreatorComponentType, JSONObject> revertStateMaintenance = new HashMap<>();

    /**
     * Leaves filePath, index_file and the version null; callers must fill them through setters
     * before load() or the index-based checks.
     */
    private AppVersionBean(DeploymentPackageBean deploymentPackageBean) {

        this.deploymentPackageBean = deploymentPackageBean;
    }

    private AppVersionBean(DeploymentPackageBean deploymentPackageBean, DeploymentAppVersion appVersion)
            throws Exception {
        this.deploymentPackageBean = deploymentPackageBean;
        filePath = appVersion.getFilePath();
        dependentAppIds = appVersion.getDependentApps();
        index_file = appVersion.getIndex();
        appVersionNumber = appVersion.getVersion().toString();
    }

    public static AppVersionBean getInstance(DeploymentPackageBean deploymentPackageBean) {
        return new AppVersionBean(deploymentPackageBean);
    }

    public static AppVersionBean getInstance(DeploymentPackageBean deploymentPackageBean, DeploymentAppVersion appVersion)
            throws Exception {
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
        return appVersionNumber;
    }

    public void setAppVersionNumber(String appVersionNumber) {
        this.appVersionNumber = appVersionNumber;
    }

    /**
     * These delegates read dsZipMetaEntity, which is null before the DS entry is loaded and after
     * unLoad().
     */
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
     * Mutates the caller's object by removing Order_Base_Json, then routes every other key through
     * adlmVersionFileConstants to a component type and files it by the class of that type's
     * registered component. For example, a key whose component is a PreDsEntryBase has its array
     * stored under type.name() in preDsEntryComponentsJSON. Keys whose component matches none of
     * the three bases are dropped.
     */
    public void setAppJsonPatchEntity(JSONObject appJsonPatchEntity) {
        loaded();
        this.appJsonPatchEntity = appJsonPatchEntity;

        // Taken out before the loop so it is never looked up as a component type; when absent,
        // orderComponentsJSON keeps its earlier value.
        if (appJsonPatchEntity.has("Order_Base_Json")) {
            orderComponentsJSON = (JSONObject) appJsonPatchEntity.get("Order_Base_Json");
            appJsonPatchEntity.remove("Order_Base_Json");
        }
        Iterator<String> JsonIter = appJsonPatchEntity.keys();
        while (JsonIter.hasNext()) {
            String key = JsonIter.next();
            PackageConstants.CreatorComponentType type = NewPackageModelConstants.adlmVersionFileConstants.get(key);
            if (NewPackageModelConstants.adlmComponentsObj.get(type) instanceof PreDsEntryBase) {
                // getJSONArray requires this value to be an array; other buckets accept any value.
                this.preDsEntryComponentsJSON.put(type.name(), appJsonPatchEntity.getJSONArray(key));
            } else if (NewPackageModelConstants.adlmComponentsObj.get(type) instanceof JsonBase) {
                this.jsonComponentsJSON.put(type.name(), appJsonPatchEntity.get(key));
            } else if (NewPackageModelConstants.adlmComponentsObj.get(type) instanceof FileBase) {
                this.fileComponentsJSON.put(type.name(), appJsonPatchEntity.get(key));
            }
        }
    }

    /**
     * Drops the four order keys, pulls Revert_State aside, and wraps each remaining key as
     * {CurrentState, PreviousState}. For a key K that maps to type T, with Revert_State holding T,
     * the result is revertStateMaintenance[T] = {CurrentState: value of K, PreviousState:
     * Revert_State[T]}, or an empty PreviousState if T is absent. Unlike the other setters, it
     * does not mark the bean loaded.
     */
    public void setRevertStateJson(JSONObject overallStateMaintenance) {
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
            // Every remaining key must be in adlmVersionFileConstants, otherwise ptype is null and
            // ptype.name() throws.
            PackageConstants.CreatorComponentType ptype = NewPackageModelConstants.adlmVersionFileConstants.get(key);
            revertStateMaintenance.put(ptype,
                    new JSONObject().put("CurrentState", overallStateMaintenance.get(key)).put("PreviousState",
                    revertState.has(ptype.name()) ? revertState.get(ptype.name()) : new JSONObject()));
        }
    }

    public boolean hasPreDSAction() {
        return preDsEntryComponentsJSON.length() > 0;
    }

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
     * A post-DS action means the installation JSON carried Order_Base_Json with at least one
     * entry.
     */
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
     * Sets the flag before reading, so a second call does nothing even if this read fails partway.
     */
    public void load(DataLoader dataLdr) throws Exception {
        if (!isLoaded) {
            isLoaded = true;
            try (InputStream masterInputStream = dataLdr.loadFile(filePath);
                 BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
                 ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);) {
                ZipEntry entry = null;
                while ((entry = zipmasterInputStream.getNextEntry()) != null) {
                    String name = entry.getName();
                    // Entry names match the index_file keys, which is how hasDS and the rename and
                    // delete checks can answer without loading.
                    if (name.equals("Installation_DS")) {
                        DSZipMetaEntity dsZipMetaEntity = AppDSOperations
                                .convertZipEntryToMetaObj(ADLMFileStorageUtil.readBytesFromStream(zipmasterInputStream));
                        setDsZipMetaEntity(dsZipMetaEntity);
                    } else if (name.equals("Installation_JSON")) {
                        // Closing this reader would also close the shared zip stream, so it is
                        // left open; the try-with-resources closes the stream.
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
                        // Stops reading entries, so any entry stored after the delete entry in the
                        // archive is not loaded; the order of entries in the zip decides what gets
                        // read.
                        break;
                    } else if (name.equals("State_Maintenance_File")) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
                        JSONObject stateMaintenanceJson = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
                        setRevertStateJson(stateMaintenanceJson);
                        // Same early stop as for the delete entry; entries after the state file
                        // are skipped.
                        break;
                    }
                }
            }

            // Each package flag is only raised from false to true, never lowered, so the package
            // ends up flagged if any of its loaded versions has the action.
            if (deploymentPackageBean.hasDS() == false && hasDS()) {
                deploymentPackageBean.setHasDS(true);
            }
            if (deploymentPackageBean.hasRenameAction() == false && hasRenameAction()) {
                deploymentPackageBean.setRenameAction(true);
            }
            if (deploymentPackageBean.hasDeletedPatch() == false && hasDeleteAction()) {
                deploymentPackageBean.setDeletedPatch(true);
            }
            if (deploymentPackageBean.hasPreDSAction() == false && hasPreDSAction()) {
                deploymentPackageBean.setHasPreDSAction(true);
            }
            if (deploymentPackageBean.hasPostDSAction() == false && hasPostDSAction()) {
                deploymentPackageBean.setHasPostDSAction(true);
            }
            // The package's JSON action flag covers both JSON-based and file-based components.
            if (deploymentPackageBean.hasJsonAction() == false && (hasJsonAction() || hasFileComponentsJSON())) {
                deploymentPackageBean.setHasJsonAction(true);
            }
        }

    }

    /**
     * Replaces buckets with empty objects rather than null so the length-based has* checks keep
     * working; isLoaded is cleared last because each setter here calls loaded(). Revert state,
     * dependent ids, the service patch and the version are kept.
     */
    public void unLoad() throws Exception {
        if (isLoaded) {
            setDsZipMetaEntity(null);
            // An empty object has no keys, so this only resets appJsonPatchEntity; the buckets are
            // reset by the calls below.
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
     * Checked by load() alongside hasJsonAction to decide the package's JSON action flag.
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
     * Filled only when the archive has a State_Maintenance_File entry; otherwise empty.
     */
    public HashMap<PackageConstants.CreatorComponentType, JSONObject> getRevertStateMaintenance() {
        return revertStateMaintenance;
    }

    public void setRevertStateMaintenance(HashMap<PackageConstants.CreatorComponentType, JSONObject> revertStateMaintenance) {
        this.revertStateMaintenance = revertStateMaintenance;
    }
}
