/*
 * Handles deletion of forms, form fields and form buttons in two phases that must run in order.
 * beforeDeleteWithFillReferences runs per-application pre-delete work for fields and forms, fills
 * the shared allAppDetails cache and sets preDeletedProcessed. delete refuses to run unless that
 * flag is set, looks up each target application, hands fields, buttons and forms to
 * FormCUDProcessorHelper in that order, then clears the cache. filterReferences decides whether a
 * found reference points at a component that is itself being deleted, and handleDeleteException
 * turns remaining references into a DeleteComponentException with display names.
 */
package com.zoho.creator.edit.form.population;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.CUDInterface.CUDProcessor;
import com.zoho.creator.edit.form.detailsholder.FormDetails;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringEscapeUtils;

public class FormCUDProcessor extends CUDProcessor
{

	private static Logger logger = Logger.getLogger(FormCUDProcessor.class.getName());
	
	/**
	 * Message text of the CreatorCustomException built in handleDeleteException.
	 */
	public static final String REFERENCES_FOUND_MSG = "REFERENCES_FOUND:";

	public void addPrimartMeta() 
	{
	}

	
	public void updateEntireMeta() 
	{
	}
	
	
	/**
	 * Set by beforeDeleteWithFillReferences and checked by delete to enforce the call order.
	 */
	private boolean preDeletedProcessed = false;
	/**
	 * Two-level map of FormDetails filled during pre-delete and read again during delete.
	 */
	private HashMap<Long,HashMap<Long,FormDetails>> allAppDetails = null;
	
	private void initialiseAllAppDetails()
	{
		// Created lazily, only when some application deletes fields or forms.
		if(allAppDetails == null)
		{
			allAppDetails = new HashMap<Long,HashMap<Long,FormDetails>>();
		}
	}
	
	private void clearAllAppDetails()
	{
		// Cleared rather than set to null, so a later run reuses the same map.
		if(allAppDetails != null)
		{
			allAppDetails.clear();
		}
	}
	
	
	public void beforeDeleteWithFillReferences(DeletionData deletionData) throws Exception
	{
		preDeletedProcessed = true;
		for(AppLevelDeletionData appLevelDeletionData:deletionData.getAppLevelDeletionData())
		{
			try
			{
				HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelDeletionData.getInputComponents();
				// Within one application, fields are pre-processed before forms.
				if(deletedComponents.containsKey(CreatorComponentType.FORMFIELD))
				{
					initialiseAllAppDetails();
					// Null when no custom data object was supplied; otherwise it must be a
					// FieldDeletionInput.
					FieldDeletionInput fieldDeletionInput = getCustomDataObject()!=null?(FieldDeletionInput)getCustomDataObject():null;
					FormCUDProcessorHelper.processFieldPreDelete(appLevelDeletionData, allAppDetails, deletionData.getScopeId().toString(),fieldDeletionInput);
				}
				if(deletedComponents.containsKey(CreatorComponentType.FORM))
				{
					initialiseAllAppDetails();
					FormCUDProcessorHelper.processFormPreDelete(appLevelDeletionData,allAppDetails,deletionData.getScopeId().toString());
				}
			}
			catch (Exception e) 
			{
				// The exception is rethrown unchanged, so the first failing application stops the
				// loop.
				throw e;
			}
		}
	}
	
	public void delete(DeletionData deletionData) throws Exception 
	{
		if (!preDeletedProcessed) 
		{
			logger.log(Level.SEVERE, "Delete Process is called without preProcess");
			// Guards against delete running without the pre-delete phase that fills allAppDetails.
			throw new Exception("Delete Process is called without preProcess");
		}
		for (AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()) 
		{
			try 
			{
				HashMap<CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelDeletionData.getInputComponents();
				ZCApplication app = null;
				// The application is only loaded when fields, buttons or forms are deleted;
				// otherwise app stays null.
				if(deletedComponents.containsKey(CreatorComponentType.FORMFIELD) || deletedComponents.containsKey(CreatorComponentType.FORMBUTTON) || deletedComponents.containsKey(CreatorComponentType.FORM))
				{
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",deletionData.getScopeId().toString());
					app = zohoCreatorBean.getApplication(appLevelDeletionData.getTargetAppId());
				}
				// Fields are handled first, then buttons, then forms.
				if(deletedComponents.containsKey(CreatorComponentType.FORMFIELD)) 
				{
					FieldDeletionInput fieldDeletionInput = getCustomDataObject()!=null?(FieldDeletionInput)getCustomDataObject():null;
					FormCUDProcessorHelper.processFieldDelete(appLevelDeletionData,app,allAppDetails,deletionData.getScopeId().toString(),deletionData.getPpQ(),fieldDeletionInput);
				}

				if(deletedComponents.containsKey(CreatorComponentType.FORMBUTTON)) 
				{
					FormCUDProcessorHelper.processButtonDelete(appLevelDeletionData,app,deletionData.getScopeId().toString());
				}
				if(deletedComponents.containsKey(CreatorComponentType.FORM)) 
				{
					FormCUDProcessorHelper.processFormDelete(appLevelDeletionData,app,allAppDetails,deletionData.getScopeId().toString(),deletionData.getPpQ());
				}
				
			}
			catch (Exception e) 
			{
				throw e;			
			}
		}
		// Reached only when every application succeeded; an exception leaves the cache filled.
		clearAllAppDetails();
	}
	
	
	public boolean filterReferences(HashMap<String,Object> refComp,Long appId,HashMap<Long,AllDeletedCompKeys> allDeletedComps) throws Exception 
	{
		CreatorComponentType type = (CreatorComponentType) refComp.get("CreatorComponentType");
		boolean isReferredComponentInDeletedComps = false;
		// A form reference matches when its HTML-unescaped link name is among the application's
		// deleted forms that have no parent.
		if (type.equals(CreatorComponentType.FORM) ) 
		{
			// The form link name is HTML-unescaped before lookup, so "A&amp;B" matches a deleted
			// form "A&B".
			if (allDeletedComps.containsKey(appId) && allDeletedComps.get(appId).getDeletedCompsWithoutParent().containsKey(CreatorComponentType.FORM) 
					&& allDeletedComps.get(appId).getDeletedCompsWithoutParent().get(CreatorComponentType.FORM).contains(StringEscapeUtils.unescapeHtml(refComp.get("form_link_name").toString()))) 
			{
				isReferredComponentInDeletedComps = true;
			}
		} 
		else if (type.equals(CreatorComponentType.FORMFIELD) && allDeletedComps.containsKey(appId)) 
		{
			// Deleted fields are grouped by form link name, each with a set of identifiers.
			if (allDeletedComps.get(appId).getDeletedCompsWithParent().containsKey(CreatorComponentType.FORMFIELD)) 
			{
				HashMap<String, Set<String>> thisAppAllDeletedFields = allDeletedComps.get(appId).getDeletedCompsWithParent().get(CreatorComponentType.FORMFIELD);
				StringBuilder identifier = new StringBuilder();
				String formLinkName = (String) refComp.get("form_link_name");
				// A subform reference matches either the whole deleted subform or "subform#field";
				// for subform "items" and field "qty", either "items" or "items#qty" matches.
				if (refComp.containsKey("subform_link_name")) 
				{
					identifier.append(refComp.get("subform_link_name"));
					if (thisAppAllDeletedFields.containsKey(formLinkName) && (thisAppAllDeletedFields.get(formLinkName).contains(identifier.toString()) || thisAppAllDeletedFields.get(formLinkName).contains(identifier+"#"+refComp.get("field_link_name"))) )
					{
						isReferredComponentInDeletedComps = true;
					}
				} 
				else 
				{
					// A plain field reference matches on its field link name alone.
					identifier.append(refComp.get("field_link_name"));
					if (thisAppAllDeletedFields.containsKey(formLinkName) && thisAppAllDeletedFields.get(formLinkName).contains(identifier.toString()))
					{
						isReferredComponentInDeletedComps = true;
					}
				}
			}
		}
		return isReferredComponentInDeletedComps;
	}

	public DeleteComponentException handleDeleteException(DeletedComponent delComp,AppLevelDeletionData delData,List<HashMap<String,Object>> filteredReferences) throws Exception 
	{
		ErrorDetails errorDetails = null;
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(delData.getTargetAppId());
		
		if (delComp.getType().equals(CreatorComponentType.FORM)) 
		{
			ZCForm form = app.getForm(delComp.getComponentLinkName());
			// Falls back to the link name when the form is no longer found.
			errorDetails = FormCUDProcessorHelper.getErrorDetailsObj(true, form!=null ? form.getDisplayName() : delComp.getComponentLinkName(),delComp.getComponentLinkName(),null,null,null,null);
		} 
		else if (delComp.getType().equals(CreatorComponentType.FORMFIELD)) 
		{
			String fieldLinkName = delComp.getComponentLinkName();
			String subFormLinkName = delComp.getSubformLinkName();
			String formLinkName = delComp.getParentLinkName();
			
			ZCForm parentForm = app.getForm(formLinkName);
			// A field inside a subform is resolved in the form that the subform field refers to.
			ZCFormField parentSubFormField = subFormLinkName!=null && parentForm!=null ? parentForm.getFormField(subFormLinkName) : null;
			ZCForm form = parentSubFormField!=null ? parentSubFormField.getRefForm() : parentForm; 
			ZCFormField field = form!=null ? form.getFormField(fieldLinkName) : null;
			errorDetails = FormCUDProcessorHelper.getErrorDetailsObj(false, parentForm!=null ? parentForm.getDisplayName() : formLinkName,formLinkName,parentSubFormField!=null ? parentSubFormField.getDisplayName():subFormLinkName,subFormLinkName,field!=null ? field.getDisplayName() : fieldLinkName,fieldLinkName);
		}
		// The filtered references are stored under "references", and the same map is given to both
		// exceptions.
		HashMap res = new HashMap();
		res.put("references", filteredReferences);
		Exception ex = new CreatorCustomException(REFERENCES_FOUND_MSG, res);
		return DeleteComponentException.getInstance(delData.getTargetAppId(), errorDetails, ex,res);
	}
}
