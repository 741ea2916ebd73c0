/*
 * Carries the state of one application-level DS run, import or export, through a commons-chain
 * pipeline. The caller sets the action, app bean, zip bytes and workflow bean before processing,
 * and later steps read and fill the same object. Parsed trees and built component objects are
 * cached in maps keyed by DSNames, or by a plain string for component trees. Each map is created
 * on its first put, so a get before any put returns null. Validators and the populator are also
 * built on first request and reused after that.
 */
package com.zoho.creator.deluge.dszip.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.exception.DSExceptions;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.deluge.validate.ValidateApplication;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.ds.aiservice.AIAppPopulationSupportBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.packages.v2.installation.inmemory.PublishMetaBean;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;

import java.util.HashMap;
import java.util.Hashtable;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.impl.ContextBase;

public class AppDSContext extends ContextBase{

	private static final long serialVersionUID = 1L;
	public DelugeAppBean appBean;
	
	
	public byte[] appMetaAsZip;
	/**
	 * Set to true by the import action for uploaded or cloud-picked files and by export. It stays
	 * false for pasted input.
	 */
	public boolean dsZipConvNeeded;
	public boolean isThreadedMode;
	/**
	 * The error page built after a failed import reads its messages through getExcepMsgs.
	 */
	public DSExceptions err_and_excepContainer = DSExceptions.getInstance();
	public String sharedByDispName;
	public Long loginIAMZuid;
	public HashMap<String,Object> ftlIntitalValues =new HashMap<>();
	public AppDSOperations.DSAction action;
	
	public String appMetaFileName;
	public AppMeta appMetaDetails;
	
	public WorkflowBean wfBean;
	private Hashtable<AppDSOperations.DSNames,CommonTree> treeObjs;
	private Hashtable<AppDSOperations.DSNames,Object> dsComponentObjs;
	private Hashtable<String,CommonTree> compTreeObjs;

	public PopulateData populatDataInstance;
	private ValidateApplication validateApp;
	private ValidateTree validateTreeObj;
	/**
	 * Export sets this to a bit mask with one bit per DSNames value plus one extra bit.
	 */
	public int dsTaskActualCode =0;
	public int dsTaskResultantCode =0;
	public DSZipMetaEntity dSZipMetaEntity =new DSZipMetaEntity();
	

	public PublishMetaBean publishMetaBean =null;
	private Boolean isBeanExport = false;
	
	/**
	 * Defaults assume an import from a DS file and an export of a whole application.
	 */
	public AppDSOperations.DSImportContext dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
	public AppDSOperations.DSExportContext dsExportContext = AppDSOperations.DSExportContext.APP_EXPORT;

	public AsyncTask.Status dsActionStatus;
	
	/**
	 * Leaves appBean null. getOwnerZUID and both validator getters use appBean, so setAppBean must
	 * be called before them.
	 */
	public AppDSContext(AppDSOperations.DSAction action){
		this.action = action;
	}
	/**
	 * appMetaFileName starts as the app name. Export later overwrites it with the DSUtil file
	 * name.
	 */
	public AppDSContext(DelugeAppBean appBean,AppDSOperations.DSAction action){
		this.action = action;
		this.appBean = appBean;
		appMetaFileName =appBean.getAppName();
	}
	public Long getOwnerZUID(){
		return appBean.getOwnerZUID();
	}
	

	public DelugeAppBean getAppBean() {
		return appBean;
	}

	public void setAppBean(DelugeAppBean appBean) {
		this.appBean = appBean;
	}
	/**
	 * Built with whatever appBean is set on the first call. A later setAppBean does not rebuild
	 * the cached instance.
	 */
	public ValidateApplication getAppValidateInstance(){
		if(validateApp != null){
			return validateApp;
		}
		validateApp = new ValidateApplication(appBean, true);
		return validateApp;
	}
	/**
	 * Cached the same way as the application validator, with its own fixed constructor flags.
	 */
	public ValidateTree getAppValidateTreeInstance(){
		if(validateTreeObj != null){
			return validateTreeObj;
		}
		validateTreeObj = new ValidateTree(appBean, false, true, false);
		return validateTreeObj;
	}
	/**
	 * Passes this context rather than the app bean, so the populator works on the same shared
	 * state and caches.
	 */
	public PopulateData getPopulatDataInstance(){
		if(populatDataInstance == null ){
			populatDataInstance = new PopulateData(this);
		}
		return populatDataInstance;
	}
	public CommonTree getTreeObj(AppDSOperations.DSNames dsName ) {
		if(treeObjs == null){return null;}
		return treeObjs.get(dsName);
	}

	/**
	 * Returns the live map, so changes made through the returned reference affect later getTreeObj
	 * lookups.
	 */
	public Hashtable<AppDSOperations.DSNames,CommonTree> putIntoTreeObj(AppDSOperations.DSNames dsName,CommonTree tree) {
		if(treeObjs == null){
			treeObjs = new Hashtable<AppDSOperations.DSNames,CommonTree>();
		}
		treeObjs.put(dsName,tree);
		return treeObjs;
	}
	
	public Object getDSComponent(AppDSOperations.DSNames dsName ) {
		if(dsComponentObjs == null){return null;}
		return dsComponentObjs.get(dsName);
	}

	/**
	 * Same lazy creation and live-map return as the tree cache, but holds any built component
	 * object per DSNames key.
	 */
	public Hashtable<AppDSOperations.DSNames,Object> putIntoDSComponentObj(AppDSOperations.DSNames dsName,Object componentObject) {
		if(dsComponentObjs == null){
			dsComponentObjs = new Hashtable<AppDSOperations.DSNames,Object>();
		}
		dsComponentObjs.put(dsName,componentObject);
		return dsComponentObjs;
	}
	
	public Hashtable<AppDSOperations.DSNames,CommonTree> getTreeObjs() {
		return treeObjs;
	}
	public CommonTree getCompTreeObj(String dsName ) {
		if(compTreeObjs == null){return null;}
		return compTreeObjs.get(dsName);
	}

	/**
	 * Kept apart from treeObjs and keyed by free-form string, so the same name can appear in both
	 * without clashing.
	 */
	public Hashtable<String,CommonTree> putIntoCompTreeObj(String dsName,CommonTree tree) {
		if(compTreeObjs == null){
			compTreeObjs = new Hashtable<String,CommonTree>();
		}
		compTreeObjs.put(dsName,tree);
		return compTreeObjs;
	}
	
	public Hashtable<String,CommonTree> getCompTreeObj() {
		return compTreeObjs;
	}
	private PostDSPopulationHolder postInstallationHolder =null;
	public PostDSPopulationHolder getPostInstallationHolder() {
		return postInstallationHolder;
	}
	public void setPostInstallationHolder(PostDSPopulationHolder postInstallationHolder) {
		this.postInstallationHolder = postInstallationHolder;
	}
	
	private EnvironmentContext environmentContext =null;
	public EnvironmentContext getEnviromentContext() {
		return environmentContext;
	}
	public void setEnviromentContext(EnvironmentContext environmentContext) {
		this.environmentContext = environmentContext;
	}
	
	
	/**
	 * Boxed flag that defaults to false. If null is passed to the setter, this returns null.
	 */
	public Boolean isBeanExport() {
		return isBeanExport;
	}
	public void setIsBeanExport(Boolean isBeanExport) {
		this.isBeanExport = isBeanExport;
	}
	
	/**
	 * Created fresh for every context and package-visible, unlike most fields here.
	 */
	AIAppPopulationSupportBean aiAppPopulationSupportBean=new AIAppPopulationSupportBean();
	
	public AIAppPopulationSupportBean getAiAppPopulationSupportBean()
	{
		return aiAppPopulationSupportBean;
	}
}
