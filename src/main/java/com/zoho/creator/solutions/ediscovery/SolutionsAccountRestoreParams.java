/*
 * Carries the inputs of an account restore between the steps that set them and the steps that read
 * them: a zip stream to read from, a typed restore adapter, a zuid mapping and the source admin's
 * zuid. It is a plain mutable holder that validates and defaults nothing, so every field stays
 * null until its setter is called.
 */
package com.zoho.creator.solutions.ediscovery;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Map;
import java.util.zip.ZipInputStream;

public class SolutionsAccountRestoreParams {

	private ZipInputStream inputStream;
	private RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> restoreAdapter;
	/**
	 * The map is stored as given, so changes made through the getter's result are seen by every
	 * holder of this object.
	 */
	private Map<Long, Long> oldVsNewZuidMap;
	private Long sourceAdminZUID;
	
	public ZipInputStream getZipInputStream() {
		return inputStream;
	}
	
	public void setZipInputStream(ZipInputStream inputStream) {
		this.inputStream = inputStream;
	}
	
	public RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> getRestoreAdapter() {
		return restoreAdapter;
	}
	
	public void setRestoreAdapter(RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AppPackageDetails> restoreAdapter) {
		this.restoreAdapter = restoreAdapter;
	}
	
	public Map<Long, Long> getOldVsNewZuidMap() {
		return oldVsNewZuidMap;
	}
	
	public void setOldVsNewZuidMap(Map<Long, Long> oldVsNewZuidMap) {
		this.oldVsNewZuidMap = oldVsNewZuidMap;
	}

	public Long getSourceAdminZUID() {
		return sourceAdminZUID;
	}
	
	public void setSourceAdminZUID(Long sourceAdminZUID) {
		this.sourceAdminZUID = sourceAdminZUID;
	}
	

}
