/*
 * Collects the workflow order of each web form that has a workflow order patch, for each
 * application in a package, and later applies such orders to a target app. generate reads each
 * form's current order by ids and checks it. When the patch is modified, or added with all
 * workflows selected, it records the order keyed by workflow names under the form link name and
 * keyed by ids under the form component id, and both objects are stored on the AppMeta. install
 * passes each form's order map from JsonData to FormWorkflowUtil.reOrderInstall.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormWorkflowUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.FormPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormWorkflowOrderPublisher implements PackageComponentPublisher
{

  private static final Logger LOGGER = Logger.getLogger(FormWorkflowOrderPublisher.class.getName());
	
  private static final String TAG = "_FORMWORKLOW_ORDER_PUB_";
  
	  public FormWorkflowOrderPublisher()
	  {
	  }

	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		for(AppMeta appMeta : pgMeta.getAppMetas()){
			// Tracks the form being processed so the error details can name it and its parent.
			FormPatch errorPatch = null;
		  	try {
			  	  JSONObject json = new JSONObject();
			  	  JSONObject wfOrderStateJson=new JSONObject();
			  	  // Only the WEB device config is read; without it, empty order objects are still
			  	  // stored.
			  	  DeviceConfigMeta webDevConfMeta = (DeviceConfigMeta) appMeta.getDeivceConfigMetas().get(PackageConstants.DeviceType.WEB.getIntValue());
					if (webDevConfMeta != null) {
						for (Patch patch : webDevConfMeta.getSectionsList()) {
							SectionPatch sec = (SectionPatch) patch;
							for (Patch value : sec.getFormsList()) {
								FormPatch formPatch = (FormPatch) value;
								errorPatch=formPatch;
								// There is no computation path here; a form whose patch fails the
								// check below contributes nothing.
								if (formPatch.getStatus() != PackageConstants.PatchStatus.DELETED && formPatch.getFormWorkflowOrderPatch() != null) {	
									// This id-keyed order is used only for the selection and
									// emptiness checks; the stored maps are fetched separately
									// below.
									JSONObject formWorkflowOrderAsIds = FormWorkflowUtil.generateFormWorkflowOrder(appMeta.getApplicationId(), formPatch.componentId, true); 
									if (formPatch.getFormWorkflowOrderPatch().isModifiedPatch() || (formPatch.getFormWorkflowOrderPatch().isAddedPatch() && ADLMPublishUtil.isAllFieldSelected(formWorkflowOrderAsIds, appMeta, PackageConstants.CreatorComponentType.FORMWORKFLOW))) {	
										if (!formWorkflowOrderAsIds.isEmpty()) {							
											Map<String, Object> wfMapAsIdKey = FormWorkflowUtil.getWorkflowOrderJSONForPublisher(MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId()), formPatch.componentId);
											Map<String, Object> wfMapAsNameKey = FormWorkflowUtil.getWorkflowOrderJSONKeyAsNameForPublisher(MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId()), formPatch.componentId);
											json.put(formPatch.getLinkName(), wfMapAsNameKey);
											wfOrderStateJson.put(formPatch.getComponentId().toString(), wfMapAsIdKey);
										}
									}
								}
							}
						}
					}
					// Set even when no form qualified, so each app gets an order object, possibly
					// empty.
					appMeta.setWorkflowOrderJSON(json);
					appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.FORMWORKFLOW_ORDER, wfOrderStateJson);
		  	}
		  	catch(Exception e){
		  		LOGGER.log(Level.SEVERE, "Error occured in Formworkflow Order Construction :: {0}", e);
	    		ErrorDetails errorDetails = ErrorDetails.getInstance();
		  		errorDetails.setVersionNo(appMeta.getVersionNo());
		  		String parentCompName = null;
		  		// Guarded because errorPatch is null when the failure comes before any form; the
		  		// resulting exception is logged and parentCompName stays null.
		  		try {
					parentCompName = errorPatch.getImmediateParentComponentLinkName();
		  		}
		  		catch(Exception ex) {
	    			LOGGER.log(Level.SEVERE, "Exception in fetching parent details", ex);
		  		}
		  		if(parentCompName != null) {
		  			errorDetails.setParent(new ErrorDetails.ErrorComponent(true, parentCompName, errorPatch.getImmediateParentComponentDisplayName(), errorPatch.getParentType()));
		  		}
		  		
		  		if(errorPatch != null) {
		  			// The component is flagged as top-level only when no parent name was found.
		  			errorDetails.setComponent(new ErrorDetails.ErrorComponent(parentCompName == null, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageConstants.CreatorComponentType.fromValue(errorPatch.getComponentType().intValue())));
		  		}
		    	throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + TAG, e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId().longValue()), ADLMError.ORDER_CONSTRUCTION, errorDetails);
			}
		}
	}
	
	@Override
	public void install(JSONObject inputJson)  throws Exception {
		// This cast and the JsonData lookup sit outside the try, so a targetAppID not stored as a
		// Long fails without installation error details.
		Long id = (Long) inputJson.get("targetAppID");
		  JSONObject wfOrderJson = inputJson.getJSONObject("JsonData");
		  Iterator<String> formLinkNamesItr = wfOrderJson.keys();
		  String formLinkName = null;
		  try {
			  while (formLinkNamesItr.hasNext()) {
					formLinkName = formLinkNamesItr.next();
					// toMap turns the form's order object and any nested JSON into plain Java maps
					// and lists.
					Map<String, Object> map = wfOrderJson.getJSONObject(formLinkName).toMap();
					FormWorkflowUtil.reOrderInstall(id, formLinkName, map);
			  }
		  }
		  catch(Exception ex) {
	    	LOGGER.log(Level.SEVERE, "Error occurred in Workflow Order Installation :: {0}", ex);
	    	ErrorDetails errorDetails = ErrorDetails.getInstance()
	    			.setParent(new ErrorDetails.ErrorComponent(true, formLinkName, null, PackageConstants.CreatorComponentType.FORM))
	    			.setComponent(new ErrorDetails.ErrorComponent(false, null, null, PackageConstants.CreatorComponentType.FORMWORKFLOW_ORDER));
	    	// formLinkName names the form whose reorder failed, or is null if the failure came
	    	// before the first key was read.
	    	throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, ex, Long.valueOf(inputJson.getLong("targetAppID")), ADLMError.COMPONENT_ORDER_INSTALL, errorDetails);
	    }
	}
}
