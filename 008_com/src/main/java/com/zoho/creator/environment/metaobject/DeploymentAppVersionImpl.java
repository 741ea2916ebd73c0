/*
 * Describes one application version inside a deployment package. The ids are fixed when the object
 * is created, and the version, component count, DS flag and file path are filled in afterwards by
 * chained package-private setters. An index of installation files and a list of dependent app ids
 * are read lazily from the zip archive stored at filePath. The first call to getIndex, any
 * hasInstallation_* check or hasDependency loads both, and later calls reuse the cached values.
 * setFilePath must therefore run before any of those calls.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.util.AppVersionUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

public class DeploymentAppVersionImpl implements DeploymentAppVersion {

	
	private static Logger logger = Logger.getLogger(DeploymentAppVersionImpl.class.getName());
	
	
	private Long appVersionId;
	private Long appId;
	private Long packageId;
	private Version version;
	private Integer totalComps;
	private boolean isDsPresent;
	private String filePath;
	private Map<String, Boolean> index_file;
	private List<Long> dependentAppIds;
	/**
	 * Set only after both cached values are assigned, so a load that throws leaves it false and
	 * the next call tries the whole load again.
	 */
	private boolean isIndexLoaded = false;
	
	
	
	/**
	 * Only the three ids are stored here; the version, component count, DS flag and file path stay
	 * null or false until their setters run.
	 */
	static DeploymentAppVersion getInstance(Long appVersionId, Long packageId, Long appId) throws MissingMetaObjectException {
		return new DeploymentAppVersionImpl(appVersionId, packageId, appId);
	}
	
	private DeploymentAppVersionImpl(Long appVersionId, Long packageId, Long appId) throws MissingMetaObjectException {
		this.appVersionId = appVersionId;
		this.packageId = packageId;
		this.appId = appId;
	}
	
	/**
	 * Each setter returns this so calls can be chained; the version string is parsed by the
	 * Version constructor rather than stored as is.
	 */
	DeploymentAppVersionImpl setVersion(String versionNo) {
		version = new Version(versionNo);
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
	
	
	public Long getAppVersionId() {
		
		return appVersionId;
	}

	public Long getApplicationId() {
		
		return appId;
	}
	
	public Long getPackageId() {

		return packageId;
	}
	
	public String getFilePath() {
		
		return filePath;
	}

	public Version getVersion() {
		
		return version;
	}
	

	
	public boolean hasFullDS() {
		
		return isDsPresent;
	}

	public Integer getTotalComponents() {
		
		return totalComps;
	}
	
	/**
	 * The archive is read first and then parsed into the index and dependents; an exception from
	 * either step reaches the caller with isIndexLoaded still false.
	 */
	private void loadIndexFile() throws Exception {
		Map<String,Object> map = readIndexFileFromMasterFile();
		loadIndexMap(map);
	}
	
	/**
	 * Both the file index and the dependent ids come from the same parsed map, so they always
	 * reflect one read of the archive.
	 */
	private void loadIndexMap(Map<String,Object> map) throws Exception {
		index_file = AppVersionUtil.getIndexFile(map);
		dependentAppIds = AppVersionUtil.getDependentAppIds(map);
		isIndexLoaded = true;
	}
	
	
	public Map<String, Boolean> getIndex() throws Exception {
		if(!isIndexLoaded) {
			loadIndexFile();
		}
		return index_file;
	}
	
	
	/**
	 * Looks the named entry up in the lazily loaded index; every hasInstallation_* method goes
	 * through here with its own fixed key.
	 */
	private boolean checkInsallationFileIndex(String file) throws Exception {
		if(!isIndexLoaded) {
			loadIndexFile();
		}
		return index_file.get(file);
	}
	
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

	/**
	 * True only when the dependent id list is non-null and has at least one element.
	 */
	@Override
	public boolean hasDependency() throws Exception {
		if(!isIndexLoaded) {
			loadIndexFile();
		}
		return dependentAppIds != null && !dependentAppIds.isEmpty();
	}

	/**
	 * Returns null both when there are no dependents and when loading fails; a failure is logged
	 * and not passed on to the caller.
	 */
	@Override
	public List<Long> getDependentApps() {
		try {
			if(!hasDependency()) {
				return null;
			}
			return dependentAppIds;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while getting dependent apps: ", e);
		}
		return null;
	}
	
	
	/**
	 * The stored file is wrapped in buffered and zip streams, and try-with-resources closes all
	 * three even when parsing throws; the exception still propagates.
	 */
	private Map<String,Object> readIndexFileFromMasterFile() throws Exception {
		Map<String,Object> indexFile = null;
		try(InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath); 
				BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
				ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);
				) {
			indexFile = AppVersionUtil.getIndexFileFromZipInputStream(zipmasterInputStream);
		} 
		return indexFile;
	}

}
