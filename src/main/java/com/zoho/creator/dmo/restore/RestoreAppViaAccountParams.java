/*
 * Collects the inputs for restoring one app out of an account backup. These are the new display
 * and link names, a timestamp, the account zip stream with separate meta, data and files streams,
 * a map of old to new zuids, form names needed for inter-app lookups, inclusions, the request
 * source, a backup method and a retain-owner flag. The map and sets are held by reference, so a
 * caller that reads or replaces them shares the same instance with everyone else holding it.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.Inclusion;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RequestSource;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipInputStream;

public class RestoreAppViaAccountParams {

	private String newAppDispName;
	private String newAppLinkName;
	/**
	 * A boxed Long, null until set. The class never reads the clock itself.
	 */
	private Long currentTimeMillis;
	private ZipInputStream acctZipInputStream;
	private InputStream metaInputStream;
	private InputStream dataInputStream;
	private InputStream filesInputStream;

	/**
	 * Keyed by old zuid with the new zuid as the value, and reached through getZuidMap and
	 * setZuidMap.
	 */
	private Map<Long, Long> oldVsNewZuids;
	private Set<String> interAppLookupPrereqForms;
	private Set<Inclusion> inclusions;
	private RequestSource requestSource;

	private BackupMethod backupMethod;
	/**
	 * A primitive flag that starts false. setRetainAppOwner unboxes its Boolean argument and
	 * throws a NullPointerException on null.
	 */
	private boolean retainAppOwner;
	
	/**
	 * Builds empty mutable collections for inclusions, prerequisite forms and the zuid map so
	 * callers can add to them at once, and sets the request source to NON_EDISCOVERY. Unlike
	 * RestoreAppParams, backupMethod gets no default and stays null.
	 */
	public RestoreAppViaAccountParams() {
		
		this.inclusions = new HashSet<Inclusion>();
		this.interAppLookupPrereqForms = new HashSet<String>();
		this.oldVsNewZuids = new HashMap<Long, Long>();
		this.requestSource = RequestSource.NON_EDISCOVERY;
	}
	
	public String getNewAppDispName(){
		
		return newAppDispName;
	}
	
	public void setNewAppDispName(String newAppDispName){
		
		this.newAppDispName = newAppDispName;
	}
	
	public String getNewAppLinkName(){
		
		return newAppLinkName;
	}
	
	public void setNewAppLinkName(String newAppLinkName){
		
		this.newAppLinkName = newAppLinkName;
	}

	public Set<Inclusion> getInclusions() {

		return inclusions;
	}

	public void setInclusions(Set<Inclusion> inclusions) {

		this.inclusions = inclusions;
	}

	public ZipInputStream getAccountZipInputStream() {

		return acctZipInputStream;
	}

	public void setAccountZipInputStream(ZipInputStream inputStream) {

		this.acctZipInputStream = inputStream;
	}

	public Set<String> getInterAppLookupPrereqForms() {

		return interAppLookupPrereqForms;
	}

	public void setInterAppLookupPrereqForms(Set<String> interAppLookupPrereqForms) {

		this.interAppLookupPrereqForms = interAppLookupPrereqForms;
	}

	public Map<Long, Long> getZuidMap() {

		return oldVsNewZuids;
	}

	public void setZuidMap(Map<Long, Long> zuidMap) {

		this.oldVsNewZuids = zuidMap;
	}

	public Long getCurrentTimeMillis() {

		return currentTimeMillis;
	}

	public void setCurrentTimeMillis(Long currentTimeMillis) {

		this.currentTimeMillis = currentTimeMillis;
	}


	public Boolean getRetainAppOwner() {
		
		return retainAppOwner;
	}
	
	public void setRetainAppOwner(Boolean retainAppOwner) {
		
		this.retainAppOwner = retainAppOwner;
	}

	public BackupMethod getBackupMethod() {

		return backupMethod;
	}

	public void setBackupMethod(BackupMethod backupMethod) {

		this.backupMethod = backupMethod;
	}

	public InputStream getMetaInputStream() {

		return metaInputStream;
	}

	public void setMetaInputStream(InputStream metaInputStream) {

		this.metaInputStream = metaInputStream;
	}

	public InputStream getDataInputStream() {

		return dataInputStream;
	}

	public void setDataInputStream(InputStream dataInputStream) {

		this.dataInputStream = dataInputStream;
	}

	public InputStream getFilesInputStream() {

		return filesInputStream;
	}

	public void setFilesInputStream(InputStream filesInputStream) {

		this.filesInputStream = filesInputStream;
	}

	public RequestSource getRequestSource() {

		return requestSource;
	}

	public void setRequestSource(RequestSource requestSource) {

		this.requestSource = requestSource;
	}
}
