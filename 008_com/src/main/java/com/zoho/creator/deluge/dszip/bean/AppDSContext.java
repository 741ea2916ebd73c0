/*
 * Carries the shared state of one application import or export run and is passed as an Apache
 * Commons Chain context to each processor command. It holds the action being run, the app bean,
 * the meta entity whose text map carries each component's source, and parsed trees stored by
 * DSNames key or by string key. Validators and the populator are built lazily from this context
 * and then reused. The tree and component maps are created on the first put, so their getters
 * return null before any put. Processors record completed components as bits in the task codes.
 */
package com.zoho.creator.deluge.dszip.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.asynctask.AsyncTask.Status;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSExportContext;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSImportContext;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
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
	private Hashtable<DSNames, CommonTree> treeObjs;
	private Hashtable<DSNames, Object> dsComponentObjs;
	public DSAction action;
	/**
	 * Bit flags for components. AppDSProcessor.postprocess ORs the APP_DS code into the resultant
	 * code, which keeps bits already set by other components.
	 */
	public int dsTaskActualCode = 0;
	public int dsTaskResultantCode = 0;
	public boolean isThreadedMode;
	public String appMetaFileName;
	public AppMeta appMetaDetails;
	public WorkflowBean wfBean;
	/**
	 * Its dsMetaString map holds each component's text keyed by dsName. EXPORT writes to it, and
	 * PARSE reads from it.
	 */
	public DSZipMetaEntity dSZipMetaEntity =  new DSZipMetaEntity();
	public PopulateData populatDataInstance;
	public DSExceptions err_and_excepContainer = DSExceptions.getInstance();

	private ValidateApplication validateApp;
	private ValidateTree validateTreeObj;	
	public Status dsActionStatus;
	public String sharedByDispName;
	public DSImportContext dsImportContext = DSImportContext.DS_FILE_IMPORT;
	public DSExportContext dsExportContext =  DSExportContext.APP_EXPORT;
	public PublishMetaBean publishMetaBean=null;
	public Long loginIAMZuid;
	public HashMap<String, Object> ftlIntitalValues =  new HashMap<>();

	public boolean dsZipConvNeeded;
	private Hashtable<String, CommonTree> compTreeObjs;
	
	/**
	 * appBean stays null here, so getOwnerZUID throws NullPointerException until setAppBean is
	 * called.
	 */
	public AppDSContext(DSAction action){
		this.action = action;
	}
	
	/**
	 * appBean must be non-null, because its app name becomes the default meta file name.
	 */
	public AppDSContext(DelugeAppBean appBean, DSAction action){
		this.action = action;
		this.appBean = appBean;
		this.appMetaFileName = appBean.getAppName();
	}
	
	public Long getOwnerZUID (){
		return this.appBean.getOwnerZUID();
	}
	
	public DelugeAppBean getAppBean() {
		return appBean;
	}

	public void setAppBean(DelugeAppBean appBean) {
		this.appBean = appBean;
	}

	/**
	 * Built once from the appBean current at the first call, then cached. A later setAppBean does
	 * not rebuild it.
	 */
	public ValidateApplication getAppValidateInstance(){
		if (validateApp != null){
			return validateApp;
		}
		this.validateApp = new ValidateApplication(this.appBean,true);
		return this.validateApp;
	}
	
	/**
	 * Cached the same way as the application validator, with fixed constructor flags.
	 */
	public ValidateTree getAppValidateTreeInstance(){
		if (validateTreeObj != null){
			return validateTreeObj;
		}
		this.validateTreeObj = new ValidateTree(appBean, false , true, false);
		return this.validateTreeObj;
	}
	
	/**
	 * Passes this context to the populator, so it reads the same trees and beans as the commands.
	 */
	public PopulateData getPopulatDataInstance(){
		if(populatDataInstance == null) {
			populatDataInstance = new PopulateData(this);
		}
	    return populatDataInstance;	 	
	}
	
	/**
	 * Returns null both when the map was never created and when no tree is stored for the key.
	 */
	public CommonTree getTreeObj(DSNames dsName){
		if(this.treeObjs == null) {
			return null;
		}
		return this.treeObjs.get(dsName);
	}
	
	/**
	 * Creates the map on the first put and returns the live map. Hashtable rejects a null key or
	 * tree with NullPointerException.
	 */
	public Hashtable<DSNames, CommonTree> putIntoTreeObj(DSNames dsName, CommonTree tree){
		
		if(treeObjs == null) {
			treeObjs = new Hashtable<DSNames, CommonTree>();
			
		}
		treeObjs.put(dsName, tree);
		return treeObjs;
	}
	
	public Object getDSComponent(DSNames dsName){
		if(this.dsComponentObjs == null) {
			return null;
		}
		return this.dsComponentObjs.get(dsName);
	}
	
	public Hashtable<DSNames, Object> putIntoDSComponentObj(DSNames dsName, Object componentObject){
		if(dsComponentObjs == null) {
			dsComponentObjs = new Hashtable<DSNames, Object>();
			
		}
		dsComponentObjs.put(dsName, componentObject);
		return dsComponentObjs;
	}
	
	public Hashtable<DSNames, CommonTree> getTreeObjs(){
		return this.treeObjs;
	}
	/**
	 * String-keyed counterpart of getTreeObj, using its own separate map.
	 */
	public CommonTree getCompTreeObj(String dsName){
		if(this.compTreeObjs == null) {
			return null;
		}
		return this.compTreeObjs.get(dsName);
	}
	
	public Hashtable<String, CommonTree> putIntoCompTreeObj(String dsName, CommonTree tree){
		if(compTreeObjs == null) {
			compTreeObjs = new Hashtable<String, CommonTree>();
			
		}
		compTreeObjs.put(dsName, tree);
		return compTreeObjs;
	}
	
	/**
	 * Returns the live map, or null if nothing has been put yet.
	 */
	public Hashtable<String, CommonTree> getCompTreeObj(){
		return this.compTreeObjs;
	}

	/**
	 * When set, AppDSProcessor.postProcess uses this holder in preference to the app bean's own
	 * holder.
	 */
	private PostDSPopulationHolder postInstallationHolder = null;
	
	public PostDSPopulationHolder getPostInstallationHolder() {
		return postInstallationHolder;
	}
	
	public void setPostInstallationHolder(PostDSPopulationHolder postInstallationHolder) {
		this.postInstallationHolder = postInstallationHolder;
	}
	
	/**
	 * Stays null unless a caller sets it.
	 */
	private EnvironmentContext environmentContext=null;

	public EnvironmentContext getEnviromentContext() {
		return environmentContext;
	}

	public void setEnviromentContext(EnvironmentContext environmentContext) {
		this.environmentContext = environmentContext;
	}
	
}
