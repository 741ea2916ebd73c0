/*
 * Holds one application version of a deployment package and reads its index from the package
 * archive only when first needed. The factory sets the three ids, and the package-private setters,
 * which can be chained, fill the version, component count, full-DS flag and file path. The first
 * call to getIndex, any has method or getDependentApps opens the zip at filePath. It parses the
 * entry named Index_File as JSON and caches its Index_Installation map, plus the Index_Dependency
 * list when present, as unmodifiable views.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class DeploymentAppVersionImpl implements DeploymentAppVersion {
	private static Logger logger = Logger.getLogger(DeploymentAppVersionImpl.class.getName());

	private Long appVersionId;
	private Long appId;
	private Long packageId;
	private String versionNo;
	private Integer totalComps;
	private boolean isDsPresent;
	private String filePath;
	private Map<String,Boolean> index_file;
	private List<Long> dependentAppIds;
	/**
	 * Set only after both index fields are assigned, so a load that throws leaves it false and the
	 * next call tries the read again.
	 */
	private boolean isIndexLoaded = false;
	
	static DeploymentAppVersion getInstance(Long appVersionId, Long packageId, Long appId) throws MissingMetaObjectException {
		return new DeploymentAppVersionImpl(appVersionId, packageId, appId);
	}
	
	private DeploymentAppVersionImpl(Long appVersionId, Long packageId, Long appId) throws MissingMetaObjectException {
		this.appVersionId = appVersionId;
		this.packageId = packageId;
		this.appId = appId;
	}

	DeploymentAppVersionImpl setVersion(String versionNo) {
		this.versionNo = versionNo;
		return this;
	}
	
	DeploymentAppVersionImpl setTotalComponents(Integer totalComps) {
		this.totalComps = totalComps;  
		return this;
	}
	
	DeploymentAppVersionImpl setDSPresent(boolean isDsPresent) {
		this.isDsPresent = isDsPresent;   
		return this;
	}
	
	DeploymentAppVersionImpl setFilePath(String filePath) { 
		this.filePath = filePath;
		return this;
	}
	
	@Override
	public Long getAppVersionId() {
		return appVersionId;
	}
	
	@Override
	public Long getApplicationId() {
		return appId;
	}
	
	@Override
	public Long getPackageId() {
		return packageId;
	}

	@Override
	public String getFilePath() {
		return filePath;
	}
	
	@Override
	public String getVersion() {
		return versionNo;
	}

	@Override
	public boolean hasFullDS() {
		return isDsPresent;
	}

	@Override
	public Integer getTotalComponents() {
		return totalComps;
	}
	
	private void loadIndexFile() throws Exception  {
		Map<String, Object> map = readIndexFileFromMasterFile();
		loadIndexMap(map);
	}
	
	private void loadIndexMap(Map<String, Object> map) throws Exception {
		// Collections.unmodifiableMap rejects null, so an index without an Index_Installation
		// object throws NullPointerException here. Without Index_Dependency, dependentAppIds stays
		// null and hasDependency reports false.
		index_file = (Map<String, Boolean>) map.get("Index_Installation");
		index_file = Collections.unmodifiableMap(index_file);
		if (map.containsKey("Index_Dependency")) {
			dependentAppIds = (List<Long>) map.get("Index_Dependency");
			dependentAppIds = Collections.unmodifiableList(dependentAppIds);
		}
		isIndexLoaded = true;
	}
	
	@Override
	public Map<String, Boolean> getIndex() throws Exception {
		if (!isIndexLoaded) {
			loadIndexFile();
		}
		return index_file;
	}

	private boolean checkInsallationFileIndex(String file) throws Exception {
		if (!isIndexLoaded) {
			loadIndexFile();
		}
		// The stored Boolean is unboxed, so a name missing from the installation index throws
		// NullPointerException rather than returning false.
		return index_file.get(file);
	}
	
	@Override
	public boolean hasInstallation_DS() throws Exception {
		return checkInsallationFileIndex("Installation_DS");
	}

	@Override
	public boolean hasInstallation_JSON() throws Exception {
		return checkInsallationFileIndex("Installation_JSON");
	}
	
	@Override
	public boolean hasInstallation_Action_Rename() throws Exception {
		return checkInsallationFileIndex("Installation_Action_Rename");
	}
	
	@Override
	public boolean hasInstallation_Action_Delete() throws Exception {
		return checkInsallationFileIndex("Installation_Action_Delete");
	}

	@Override
	public boolean hasDependency() throws Exception {
		if (!isIndexLoaded) {
			loadIndexFile();
		}
		// An empty dependency list is treated the same as a missing one.
		return dependentAppIds != null && !dependentAppIds.isEmpty();
	}
	
	@Override
	public List<Long> getDependentApps() {
		try {
			// Returns null both when there is no dependency and, after logging, when loading the
			// index fails, so callers cannot tell the two cases apart from the result.
			if (!hasDependency()) { 
				return null; 
			}
			return dependentAppIds;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while getting dependent apps: ", e);
		}
		return null;
	}
	
	private Map<String, Object> readIndexFileFromMasterFile() throws Exception {
		Map<String, Object> indexFile = null;
		
		// The three nested streams close in reverse order. The loop stops at the first entry named
		// Index_File, and if no entry has that name the method returns null.
		try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath)) {
			try (BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream)) {
				try (ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream)) {
					ZipEntry entry;
					while ((entry = zipmasterInputStream.getNextEntry()) != null) {
						String name = entry.getName();
						// The reader wraps the zip stream while it is positioned at the current
						// entry, so reading to end of stream returns only that entry's bytes.
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipmasterInputStream));
						if(name.equals("Index_File")) {
							JSONObject indexJSON = readJSONFromStream(bufferedReader);
							// toMap turns nested JSON objects into maps and arrays into lists,
							// which is the shape the casts in loadIndexMap expect.
							indexFile = indexJSON.toMap();
							break;
						}
					}
				}
			}
		}
		return indexFile;
	}

	private JSONObject readJSONFromStream(BufferedReader bufferedReader) throws Exception {
		StringBuffer nb=new StringBuffer();
		String ss=null;
		// Rejoins the lines with newline separators; line breaks between JSON tokens do not affect
		// parsing.
		while((ss=bufferedReader.readLine())!=null){
			nb.append(ss);
			nb.append("\n");
		}
	   
		String str = nb.toString();
		JSONObject json=new JSONObject(str);
		return json;
	}

}
