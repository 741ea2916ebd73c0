/*
 * Carries one application's state through the DS command chain as a Commons Chain context.
 * Processors read and change it through public fields such as the action, status, meta entity and
 * result code bits. Parsed trees and component objects sit in tables keyed by DSNames or by
 * string, each created on first put. Validators and the populate helper are made on first request
 * and then reused. markComponentStatusFromParsedBean turns the parsed bean's component lists into
 * added or modified marks during an AI-driven update. A ZDSContext can group several of these
 * contexts and links each back through setZDSContext.
 */
package com.zoho.creator.deluge.dszip.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSExportContext;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSImportContext;
import com.zoho.creator.deluge.dszip.AppDSOperations.DSNames;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants.ComponentStatus;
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
import java.util.LinkedHashMap;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.chain.impl.ContextBase;

public class AppDSContext extends ContextBase {

	private static final long serialVersionUID = 1L;
	public DelugeAppBean appBean;
	public DSExceptions err_and_excepContainer = DSExceptions.getInstance();
	public DSAction action;
	public AsyncTask.Status dsActionStatus;
	public HashMap<String,Object> ftlIntitalValues= new HashMap<String, Object>();
	public String appMetaFileName;  
	public String sharedByDispName;
	public Long loginIAMZuid;
	public byte[] appMetaAsZip;
	public boolean isThreadedMode;
	public boolean dsZipConvNeeded;
	public int dsTaskActualCode=0;
	/**
	 * Starts at zero; processors OR their DS code bits into it during postprocess.
	 */
	public int dsTaskResultantCode=0;
	public WorkflowBean wfBean;
	public AppMeta appMetaDetails;
	/**
	 * Holds the exported or imported text for each DS in maps keyed by DS name.
	 */
	public DSZipMetaEntity dSZipMetaEntity = new DSZipMetaEntity();
	public PublishMetaBean publishMetaBean = null;
	/**
	 * Boxed, so setIsBeanExport(null) would make isBeanExport return null.
	 */
	private Boolean isBeanExport = Boolean.FALSE;
	private Boolean isPageContentImportNeeded = Boolean.TRUE;
	public DSImportContext dsImportContext = DSImportContext.DS_FILE_IMPORT;
	public DSExportContext dsExportContext = DSExportContext.APP_EXPORT;
	AIAppPopulationSupportBean aiAppPopulationSupportBean = new AIAppPopulationSupportBean();
	
	public AppDSContext(DSAction action) {
		this.action = action;
	}
	
	/**
	 * Needs a non-null bean, because the app name becomes the default meta file name.
	 */
	public AppDSContext(DelugeAppBean passedAppBean, DSAction action) {
		this.action = action;
		appBean = passedAppBean;
		appMetaFileName = passedAppBean.getAppName();
	}
	
	/**
	 * Throws a NullPointerException when no app bean is set.
	 */
	public Long getOwnerZUID() {
		return appBean.getOwnerZUID();
	}
	
	public DelugeAppBean getAppBean() {
		return appBean;
	}
	
	public void setAppBean(DelugeAppBean argAppBean){
		appBean = argAppBean;
	}
	
	private Hashtable<DSNames, CommonTree> treeObjs;
	private Hashtable<DSNames, Object> dsComponentObjs;
	private Hashtable<String,CommonTree> compTreeObjs;
	public PopulateData populatDataInstance;
	
	private ValidateApplication validateApp;
	private ValidateTree validateTreeObj;
	
	/**
	 * Built from the app bean and owner on the first call and reused after that, even if
	 * setAppBean later swaps the bean.
	 */
	public ValidateApplication getAppValidateInstance() {
		if(validateApp != null) {
			return validateApp;
		}
		validateApp=new ValidateApplication(this.appBean, getOwnerZUID(), true);
		return validateApp;
	}
	
	public ValidateTree getAppValidateTreeInstance() {
		if(validateTreeObj != null) {
			return validateTreeObj;
		}
		validateTreeObj=new ValidateTree(this.appBean, false, false);
		return validateTreeObj;
	}
	
	/**
	 * Passes this context to the helper, so the helper works on the same shared state.
	 */
	public PopulateData getPopulatDataInstance() {
		if(populatDataInstance==null) {
			populatDataInstance = new PopulateData(this);
		}
		return populatDataInstance;
	}
	
	/**
	 * Returns null both when nothing was ever stored and when this name has no tree; POPULATE
	 * treats either case as absent.
	 */
	public CommonTree getTreeObj(DSNames dsName) {
		if(treeObjs==null) {
			return null;
		}
		return treeObjs.get(dsName);
	}

	/**
	 * Creates the table on first use and returns the live table; Hashtable rejects a null name or
	 * tree, so parse results must be non-null.
	 */
	public Hashtable<DSNames, CommonTree> putIntoTreeObj(DSNames dsName, CommonTree tree) {
		if (treeObjs == null) { 
			treeObjs = new Hashtable<DSNames, CommonTree>();
		}
		treeObjs.put(dsName, tree);
		return treeObjs;
	}
	
	public Object getDSComponent(DSNames dsName) {
		if(dsComponentObjs==null) {
			return null; 
		}
		return dsComponentObjs.get(dsName);
	}
	
	public Hashtable<DSNames, Object> putIntoDSComponentObj(DSNames dsName, Object componentObject) {
		if (dsComponentObjs == null) { 
			dsComponentObjs = new Hashtable<DSNames, Object>();
		}
		dsComponentObjs.put(dsName, componentObject);
		return dsComponentObjs;
	}
	
	/**
	 * Null until the first putIntoTreeObj call.
	 */
	public Hashtable<DSNames, CommonTree> getTreeObjs() {
		return treeObjs;
	}
	
	public CommonTree getCompTreeObj(String dsName) {
		if(compTreeObjs==null) {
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

	/**
	 * The no-argument overload returns the whole string-keyed table, or null before anything is
	 * stored.
	 */
	public Hashtable<String, CommonTree> getCompTreeObj() {
		return compTreeObjs;
	}
	
	private PostDSPopulationHolder postInstallationHolder = null;
	
	public PostDSPopulationHolder getPostInstallationHolder() {
		return postInstallationHolder;
	}

	public void setPostInstallationHolder(PostDSPopulationHolder postInstallationHolder) {
		this.postInstallationHolder = postInstallationHolder;
	}
	
	private EnvironmentContext environmentContext = null;
	
	public EnvironmentContext getEnviromentContext() {
		return environmentContext;
	}

	public void setEnviromentContext(EnvironmentContext environmentContext) {
		this.environmentContext = environmentContext;
	}
	
	public Boolean isBeanExport() {
		return isBeanExport;
	}

	public void setIsBeanExport(Boolean value) {
		this.isBeanExport = value;
	}
	
	
	public AIAppPopulationSupportBean getAiAppPopulationSupportBean() {
		return aiAppPopulationSupportBean;
	}
	
	public void markComponentStatusFromParsedBean() throws DataAccessException {
	    // Runs only for an update with AI import on and an existing app ID; otherwise nothing
	    // changes.
	    if(this.appBean.isUpdate() && aiAppPopulationSupportBean.getAIImport() && this.appBean.getAppID() != null) {
            // Marks are written straight into the map this call returns, and names missing from
            // the parsed bean keep whatever status they had.
            Map<String, Map<String, ComponentStatus>> allComps = this.appBean.getAllPageCompLinksVsStatusInApp();
            if(!this.appBean.getFormsList().isEmpty()) {
                // A category map is created only when the bean has entries of that kind, and as a
                // LinkedHashMap it keeps insertion order.
                Map<String, ComponentStatus> formComps = allComps.computeIfAbsent("form", k -> new LinkedHashMap<>());
                for(String formLinkName : this.appBean.getFormsList().keySet()) {
                    // A name already in the map becomes MODIFIED and a new one ADDED: if the map
                    // holds orders and the parsed forms are orders and invoices, orders ends
                    // MODIFIED and invoices ADDED.
                    formComps.put(formLinkName, formComps.containsKey(formLinkName) ? ComponentStatus.MODIFIED : ComponentStatus.ADDED);
                }
            }
            // Views, reports and pages follow the same rule under their own keys.
            if(!this.appBean.getViewsLists().isEmpty()) {
                Map<String, ComponentStatus> viewComps = allComps.computeIfAbsent("view", k -> new LinkedHashMap<>());
                for(String viewLinkName : this.appBean.getViewsLists().keySet()) {
                    viewComps.put(viewLinkName, viewComps.containsKey(viewLinkName) ? ComponentStatus.MODIFIED : ComponentStatus.ADDED);
                }
            }
            if(!this.appBean.getReports().isEmpty()) {
                Map<String, ComponentStatus> reportComps = allComps.computeIfAbsent("report", k -> new LinkedHashMap<>());
                for(String reportLinkName : this.appBean.getReports().keySet()) {
                    reportComps.put(reportLinkName, reportComps.containsKey(reportLinkName) ? ComponentStatus.MODIFIED : ComponentStatus.ADDED);
                }
            }
            if(!this.appBean.getNewPagesList().isEmpty()) {
                Map<String, ComponentStatus> pageComps = allComps.computeIfAbsent("page", k -> new LinkedHashMap<>());
                for(String pageLinkName : this.appBean.getNewPagesList().keySet()) {
                    pageComps.put(pageLinkName, pageComps.containsKey(pageLinkName) ? ComponentStatus.MODIFIED : ComponentStatus.ADDED);
                }
            }
		}
	}
	
	/**
	 * Set by ZDSContext.addAppDSContext when this context joins a group, and null until then.
	 */
	private ZDSContext setZDSContext = null;
    
    public void setZDSContext(ZDSContext zdsContextArg) {
        setZDSContext = zdsContextArg;
    }
	
	public ZDSContext getZDSContext() {
		return setZDSContext;
	}

	/**
	 * Taking a primitive means this setter can never make the boxed field null; the field defaults
	 * to true.
	 */
	public void setIsPageContentImportNeeded(boolean flag) {
	    isPageContentImportNeeded = flag;
	}
	
	public boolean isPageContentImportNeeded() {
	    return isPageContentImportNeeded;
	}
}
