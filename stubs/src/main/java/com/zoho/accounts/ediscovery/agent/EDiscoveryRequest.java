// Stand-in for the maker's data-discovery request: a job's details (JSON) and its files in the local data-discovery
// store (see EDiscoveryFileAPIImpl). Detail keys: zid, service_name, admin_zuid, request_id, request_type,
// request_sub_type, initiate_type, equivalent_old_zid, iam_mapping (JSON), extra_info (JSON), dc_export_meta (JSON),
// id_mapping (JSON: service -> org -> resource -> {old id: new id}).
package com.zoho.accounts.ediscovery.agent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zoho.accounts.ediscovery.common.EDUtil;

public class EDiscoveryRequest {
	private static final Logger LOGGER = Logger.getLogger(EDiscoveryRequest.class.getName());
	static final Map<Long, EDiscoveryRequest> REQUESTS = new ConcurrentHashMap<>();

	private final long jobId;
	private final JSONObject data;
	private volatile EDiscoveryJobStatus status = EDiscoveryJobStatus.INITIATED;

	public EDiscoveryRequest(Long jobId, JSONObject data) throws Exception {
		this.jobId = jobId;
		this.data = data == null ? new JSONObject() : data;
		REQUESTS.put(jobId, this);
	}

	public long getJobID() {
		return jobId;
	}

	public String getRequestID() {
		return data.optString("request_id", String.valueOf(jobId));
	}

	public String getZid() {
		return data.optString("zid", null);
	}

	public String getServiceName() {
		return data.optString("service_name", null);
	}

	public String getAdminZUID() {
		return data.optString("admin_zuid", null);
	}

	public String getEquivalentOldZID() {
		return data.optString("equivalent_old_zid", null);
	}

	public EDUtil.RequestType getRequestType() {
		return EDUtil.RequestType.fromType(data.optString("request_type", ""));
	}

	public EDUtil.RequestSubType getRequestSubType() {
		return EDUtil.DCMType.fromType(data.optString("request_sub_type", ""));
	}

	public EDUtil.InitiateType getInitiateType() {
		String t = data.optString("initiate_type", EDUtil.InitiateType.NORMAL_REQUEST.name());
		return EDUtil.InitiateType.valueOf(t.toUpperCase());
	}

	public JSONObject getIamMappingJSON() {
		return data.optJSONObject("iam_mapping");
	}

	public Object getExtraInfo(String key) {
		JSONObject extra = data.optJSONObject("extra_info");
		return extra == null ? null : extra.opt(key);
	}

	private synchronized JSONObject exportMeta() {
		JSONObject meta = data.optJSONObject("dc_export_meta");
		if (meta == null) {
			meta = new JSONObject();
			data.put("dc_export_meta", meta);
		}
		return meta;
	}

	public void addDCExportMeta(String key, Object value) {
		exportMeta().put(key, value);
	}

	public Object getDCExportMeta(String key) {
		return exportMeta().opt(key);
	}

	/** New ids for the given old ids of a resource of another service: {old id: new id} for the ids that are mapped. */
	public JSONObject getIdMappingDataFromService(String serviceName, String orgId, String resourceName, JSONArray oldIds) {
		JSONObject result = new JSONObject();
		JSONObject all = data.optJSONObject("id_mapping");
		JSONObject svc = all == null ? null : all.optJSONObject(serviceName);
		JSONObject org = svc == null ? null : svc.optJSONObject(orgId);
		JSONObject res = org == null ? null : org.optJSONObject(resourceName);
		if (res != null && oldIds != null) {
			for (int i = 0; i < oldIds.length(); i++) {
				String old = String.valueOf(oldIds.get(i));
				if (res.has(old)) {
					result.put(old, res.get(old));
				}
			}
		}
		return result;
	}

	/** The new id of a service org id from the iam mapping ("zids": {old: new}), or null. */
	public String getNewServiceZIDIdFromOldZID(String oldZid) {
		JSONObject m = getIamMappingJSON();
		JSONObject zids = m == null ? null : m.optJSONObject("zids");
		return zids == null ? null : zids.optString(oldZid, null);
	}

	private File jobDir() {
		return new File(EDiscoveryFileAPIImpl.baseDir(), "job_" + jobId);
	}

	public InputStream getInputStream(String fileName) throws IOException {
		return new FileInputStream(EDiscoveryFileAPIImpl.resolve(jobDir(), fileName));
	}

	public OutputStream getOutputStream(String fileName) throws IOException {
		return getOutputStream(fileName, false);
	}

	public OutputStream getOutputStream(String fileName, boolean append) throws IOException {
		File f = EDiscoveryFileAPIImpl.resolve(jobDir(), fileName);
		f.getParentFile().mkdirs();
		return new FileOutputStream(f, append);
	}

	public boolean isFileExists(String fileName) throws IOException {
		return EDiscoveryFileAPIImpl.resolve(jobDir(), fileName).isFile();
	}

	/** Names of the files in a folder of this job (empty when the folder does not exist). */
	public List<String> listFiles(String folder) throws IOException {
		File dir = folder == null || folder.isEmpty() ? jobDir() : EDiscoveryFileAPIImpl.resolve(jobDir(), folder);
		String[] names = dir.list();
		if (names == null) {
			return Collections.emptyList();
		}
		List<String> list = new ArrayList<>();
		Collections.addAll(list, names);
		return list;
	}

	/** Name of the file in the job folder that keeps the job's details. */
	public String getMetaFileName() {
		return "job_meta.json";
	}

	/** Name of the file in the job folder that keeps the export meta (dc_export_meta). */
	public String getExportMetaFileName() {
		return "export_meta.json";
	}

	/** Writes the job's details and its export meta to their files in the job folder. */
	public void storeObjectInFile() {
		try {
			writeJson(getMetaFileName(), data);
			writeJson(getExportMetaFileName(), exportMeta());
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "Could not store data discovery job " + jobId, e);
		}
	}

	private void writeJson(String fileName, JSONObject json) throws IOException {
		try (OutputStream out = getOutputStream(fileName)) {
			out.write(json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
	}

	public void updateStatus(EDiscoveryJobStatus status) {
		this.status = status;
	}

	public EDiscoveryJobStatus getStatus() {
		return status;
	}

	public void notifyEDiscoverySuccess() throws Exception {
		updateStatus(EDiscoveryJobStatus.COMPLETED);
		LOGGER.log(Level.INFO, "Data discovery job {0} completed", jobId);
	}

	public void notifyEDiscoveryFailure(String message) throws Exception {
		updateStatus(EDiscoveryJobStatus.FAILED);
		LOGGER.log(Level.SEVERE, "Data discovery job {0} failed: {1}", new Object[] { jobId, message });
	}
}
