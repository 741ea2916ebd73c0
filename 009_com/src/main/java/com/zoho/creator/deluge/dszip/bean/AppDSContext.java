/*
 * Carries all the state of one script import or export run through DSProcessor: the action, the
 * archive bytes, the workflow and application beans, the error container, parsed trees and helper
 * objects. The validators and the PopulateData helper are built on first request and reused, so
 * later callers share one instance. The validators read appBean when they are built, so appBean
 * must be set before they are first requested.
 */
package com.zoho.creator.deluge.dszip.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.validate.ValidateApplication;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.packages.v2.installation.inmemory.PublishMetaBean;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;

import java.util.HashMap;
import java.util.Hashtable;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.impl.ContextBase;

public class AppDSContext extends ContextBase {

	private static final long serialVersionUID = 1L;

	public DelugeAppBean appBean;
	public byte[] appMetaAsZip;
	public boolean dsZipConvNeeded;
	public boolean isThreadedMode;
	public AsyncTask.Status dsActionStatus;
	public DSExceptions err_and_excepContainer = DSExceptions.getInstance();
	public String sharedByDispName;
	public Long loginIAMZuid;
	public HashMap<String, Object> ftlIntitalValues = new HashMap<String, Object>();
	public AppDSOperations.DSAction action;
	public String appMetaFileName;
	public AppMeta appMetaDetails;
	public WorkflowBean wfBean;
	/**
	 * Hashtable rejects null keys and values, so storing a null tree throws NullPointerException.
	 */
	private Hashtable<AppDSOperations.DSNames, CommonTree> treeObjs;
	private Hashtable<String, CommonTree> compTreeObjs;

	public PopulateData populatDataInstance;

	private ValidateApplication validateApp;
	private ValidateTree validateTreeObj;

	/**
	 * Starts at 0; the export in DSAction sets it to a mask of the low bits before running the
	 * processor.
	 */
	public int dsTaskActualCode = 0;
	public int dsTaskResultantCode = 0;
	public DSZipMetaEntity dSZipMetaEntity = new DSZipMetaEntity();

	public PatchDSReferencer dsCompMetaReferencer = PatchDSReferencer.getInstance();

	public PublishMetaBean publishMetaBean = null;

	public AppDSOperations.DSImportContext dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
	public AppDSOperations.DSExportContext dsExportContext = AppDSOperations.DSExportContext.APP_EXPORT;

	public AppDSContext(AppDSOperations.DSAction action) {
		this.action = action;
	}

	public AppDSContext(DelugeAppBean appBean, AppDSOperations.DSAction action) {
		this.action = action;
		this.appBean = appBean;
		// Defaults the file name to the application name; DSAction export overwrites it with the
		// DSUtil file name.
		appMetaFileName = appBean.getAppName();
	}

	public Long getOwnerZUID() {
		return appBean.getOwnerZUID();
	}

	public DelugeAppBean getAppBean() {
		return appBean;
	}

	public void setAppBean(DelugeAppBean appBean) {
		this.appBean = appBean;
	}

	/**
	 * Needs appBean to be set, because getOwnerZUID dereferences it while the validator is built.
	 */
	public ValidateApplication getAppValidateInstance() {
		if (validateApp != null) {
			return validateApp;
		}
		validateApp = new ValidateApplication(appBean, getOwnerZUID(), true);
		return validateApp;
	}

	public ValidateTree getAppValidateTreeInstance() {
		if (validateTreeObj != null) {
			return validateTreeObj;
		}
		validateTreeObj = new ValidateTree(appBean, false, true, false);
		return validateTreeObj;
	}

	public PopulateData getPopulatDataInstance() {
		if(populatDataInstance==null) {
		populatDataInstance = new PopulateData(this);
		}
		return populatDataInstance;
	}

	
	/**
	 * Returns null both when no tree has been stored yet and when this name has none.
	 */
	public CommonTree getTreeObj(AppDSOperations.DSNames dsName) {
		if (treeObjs == null) {
			return null;
		}
		return treeObjs.get(dsName);
	}

	/**
	 * A second tree for the same name replaces the first. The live table is returned, so changes
	 * to it affect the context.
	 */
	public Hashtable<AppDSOperations.DSNames, CommonTree> putIntoTreeObj(AppDSOperations.DSNames dsName, CommonTree tree) {
		if (treeObjs == null) {
			treeObjs = new Hashtable<AppDSOperations.DSNames, CommonTree>();
		}
		treeObjs.put(dsName, tree);
		return treeObjs;
	}

	public Hashtable<AppDSOperations.DSNames, CommonTree> getTreeObjs() {
		return treeObjs;
	}

	/**
	 * Works like getTreeObj, but for component trees keyed by a string name.
	 */
	public CommonTree getCompTreeObj(String dsName) {
		if (compTreeObjs == null) {
			return null;
		}
		return compTreeObjs.get(dsName);
	}
	public Hashtable<String, CommonTree> putIntoCompTreeObj(String dsName, CommonTree tree) {
		if (compTreeObjs == null) {
			compTreeObjs = new Hashtable<String, CommonTree>();
		}
		compTreeObjs.put(dsName, tree);
		return compTreeObjs;
	}

	public Hashtable<String, CommonTree> getCompTreeObj() {
		return compTreeObjs;
	}
	
}
