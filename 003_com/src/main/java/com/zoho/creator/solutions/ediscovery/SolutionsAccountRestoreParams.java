/*
 * Holds the zip input stream, ZUID mapping, source admin ZUID and restore adapter for a restore.
 * SolutionsAccountRestoreStream reads the stream, the map and the admin ZUID in its constructor,
 * so set them before building it.
 */
package com.zoho.creator.solutions.ediscovery;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.AppPackageDetails;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.zcpi.pricing.dto.AddOnObject;

import java.util.Map;
import java.util.zip.ZipInputStream;

public class SolutionsAccountRestoreParams {

	private Long sourceAdminZUID;
	private ZipInputStream inputStream;
	/**
	 * Maps each source ZUID to its target ZUID; restore uses it to move shared users to their new
	 * accounts.
	 */
	private Map<Long, Long> oldVsNewZuidMap;
	private RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AddOnObject, AppPackageDetails> restoreAdapter;
	
	public ZipInputStream getZipInputStream() {
		return inputStream;
	}
	
	public void setZipInputStream(ZipInputStream inputStream) {
		this.inputStream = inputStream;
	}
	
	public RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AddOnObject, AppPackageDetails> getRestoreAdapter() {
		return restoreAdapter;
	}
	
	public void setRestoreAdapter(RestoreAdapter<ZCApplication, ApplicationBean, WorkflowBean, AccountInfo, AddOnObject, AppPackageDetails> restoreAdapter) {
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
