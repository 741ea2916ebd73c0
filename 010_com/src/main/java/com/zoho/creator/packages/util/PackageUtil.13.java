package com.zoho.creator.packages.util;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil 
{
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	
	/**
	 * Builds the patch for a new package version from patchJson, whose keys are "type#componentId"
	 * and whose values hold an int "status". It adds new components to the package, creates the
	 * version and sets its status and the package payment type. It then registers the marketplace
	 * extension or sends a review mail, and returns the new package version id. It throws when the
	 * version is below the latest one or the marketplace submission fails.
	 */
	public static Long platformPublish(HttpServletRequest request,Long packageId,JSONObject patchJson,Long loginUserZuid,String version,String sharedBy) throws Exception
    {
		// The copy is what the loop adds to and what becomes the version patch, so entries can be
		// put into it while patchJson's own keys are being iterated. Changes made later to a
		// componentJson taken from patchJson do not reach this copy.
		JSONObject newPatchJson = new JSONObject(patchJson.toString());
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
        ZCPackage zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
        ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
        ZCUniqueComponents zcuniqueComponents = (ZCUniqueComponents)MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId());
        JSONObject addedPatchJson = new JSONObject();
        
        Long startingTime = System.currentTimeMillis();
        Iterator keys = patchJson.keys();
        
        // parent form id -> "type#componentId" entries of deleted buttons / fields
        JSONObject uniqueComponentsDeletedButtons = new JSONObject();
        JSONObject uniqueComponentsDeletedFields = new JSONObject();
        
        String formId = null;
        Long formButtonId = null;
        Long formFieldId = null;
       
        String latestVersion = zcpackage.getLatestVersion();
        // Deleted children are only gathered when the package already has a latest version and
        // this is not version "1.0". For a first version, both maps stay empty and no DELETED
        // child entries are produced.
        if(latestVersion != null && !version.equals("1.0"))
        {
	        Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
	        Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
	        
	        Iterator<Unique_Components> deletedFormButtonItr = zcuniqueComponents.getUniqueComponentsEntities(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue(), PackageConstants.PackageComponentStatus.DELETED.getStringValue());
	        while(deletedFormButtonItr.hasNext())
	        {
	        	Unique_Components eachBtnEntity = (Unique_Components)deletedFormButtonItr.next();
	        	formButtonId = eachBtnEntity.getComponentId();
	        	
	    		if(!eachBtnEntity.getMoreInformation().isEmpty())
	 		    {
	 		        JSONObject moreInfoJson = new JSONObject(eachBtnEntity.getMoreInformation());
	 		        // Stored as a string because JSONObject keys are strings. The form branches
	 		        // below look it up with componentId.toString(), so both must give the same
	 		        // text for the same id.
	 		        formId = moreInfoJson.get("parentFormId").toString();
	 		        Long packageComponentId = zcpackage.getPackageComponentId(eachBtnEntity.getUniqueComponentId());
	 		        Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, latestpackageVersionId);
	 		        
	 		        // only buttons that were still present in the latest version
	 			    if(packageComponentVersion != null && !packageComponentVersion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
	 			    {
		 			    JSONArray buttonIds = null;
		 			    if(uniqueComponentsDeletedButtons.has(formId))
		 			    {
		 			    	buttonIds = uniqueComponentsDeletedButtons.getJSONArray(formId);
		 			    	// Each entry has the same "type#componentId" form as a patch key, for
		 			    	// example "3#42", so it can be put straight into newPatchJson as a
		 			    	// key.
		 			    	buttonIds.put(eachBtnEntity.getType()+"#"+formButtonId);
		 			    }
		 			    else
		 			    {
		 			    	buttonIds = new JSONArray();
		 				    buttonIds.put(eachBtnEntity.getType()+"#"+formButtonId);
		 				    uniqueComponentsDeletedButtons.put(formId,buttonIds);
		 			    }
	 			    }
	 		    }
	        }
	        
	        Iterator<Unique_Components> deletedFormFieldsItr = zcuniqueComponents.getUniqueComponentsFormFieldEntities(PackageConstants.PackageComponentStatus.DELETED.getStringValue());
	   
	        while(deletedFormFieldsItr.hasNext())
	        {
	        	Unique_Components eachFieldEntity = (Unique_Components)deletedFormFieldsItr.next();
	        	formFieldId = eachFieldEntity.getComponentId();
	         
	        	if(!eachFieldEntity.getMoreInformation().isEmpty())
	 		    {
	 		        JSONObject moreInfoJson = new JSONObject(eachFieldEntity.getMoreInformation());
	 		        formId = moreInfoJson.get("parentFormId").toString();
	 		        Long packageComponentId = zcpackage.getPackageComponentId(eachFieldEntity.getUniqueComponentId());
	 		        Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId, latestpackageVersionId);
	 			    // Same rule as for buttons: a field already marked DELETED in the latest
	 			    // version's component versions is skipped, so a deletion is reported in only
	 			    // one version.
	 			    if(packageComponentVersion != null && !packageComponentVersion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
	 			    {
		 			    JSONArray formFieldIds = null;
		 			    if(uniqueComponentsDeletedFields.has(formId))
		 			    {
		 			    	formFieldIds = uniqueComponentsDeletedFields.getJSONArray(formId);
		 			    	formFieldIds.put(eachFieldEntity.getType()+"#"+formFieldId);
		 			    }
		 			    else
		 			    {
		 			    	formFieldIds = new JSONArray();
		 				    formFieldIds.put(eachFieldEntity.getType()+"#"+formFieldId);
		 				    uniqueComponentsDeletedFields.put(formId,formFieldIds);
		 			    }
	 			    }
	 		    }	
	        }
	        
        }
        
        // Main pass over the caller's patch keys. Only FORM keys are expanded into their fields,
        // buttons and payment entry.
        while (keys.hasNext())
        {
            String key = (String)keys.next();
            JSONObject componentJson = patchJson.getJSONObject(key);
            // This check runs before the key is parsed, so an ADDED entry of any component type
            // goes to addedPatchJson. Only FORM keys are expanded below; every other key keeps its
            // copied entry in newPatchJson unchanged.
            if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue())
            {
            	addedPatchJson.put(key,componentJson);
            }
            // A patch key must look like "type#componentId", for example "3#42". Without a "#",
            // indexOf returns -1 and substring throws StringIndexOutOfBoundsException. A
            // non-numeric part before or after the "#" throws NumberFormatException.
            int index = key.indexOf("#");
            Integer componentType = Integer.parseInt(key.substring(0,index));
            if(componentType == PackageConstants.PackageComponentType.FORM.getIntValue())
            {
            	String compId = key.substring(index+1);
                Long componentId = Long.parseLong(compId);
                // For a deleted form, its fields are not listed. Only the children gathered above
                // are added as DELETED, and continue skips the status branches below.
                if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.DELETED.getIntValue())
                {
                	if(uniqueComponentsDeletedFields.has(componentId.toString()))
                	{
                		JSONArray deletedFieldsArray = uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedFieldsArray.length();i++)
                		{
                			String componentTypeVsId = deletedFieldsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
        			        fieldcomponentJson.put("status",(int)PackageConstants.PackageComponentStatus.DELETED.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                	if(uniqueComponentsDeletedButtons.has(componentId.toString()))
                	{
                		JSONArray deletedButtonsArray = uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedButtonsArray.length();i++)
                		{
                			String componentTypeVsId = deletedButtonsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
        			        fieldcomponentJson.put("status",(int)PackageConstants.PackageComponentStatus.DELETED.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                    
                    continue;
                }
                
                if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue())
                {
                	// For an added form, every field that is not ignored and every button is
                	// marked ADDED with no unique-component lookup. The same JSONObject instance
                	// is put in both addedPatchJson and newPatchJson.
                	ZCForm zcform = zcapp.getForm(componentId);
                	LOGGER.log(Level.SEVERE,"Processing Added Form {0} - Form Fields {1}", new Object[]{componentId, System.currentTimeMillis()});
                    Iterator<ZCFormField> formFields = zcform.getFormFields();
                        while (formFields.hasNext()) 
                        {
                                ZCFormField formField = formFields.next();
                                PackageComponentType packageComponentType = getFieldStatus(formField);
                                
                                // Ignored fields get no entry in either addedPatchJson or
                                // newPatchJson.
                                if(isIgnoreField(formField))
                                {
                                	continue;
                                }
                                
                                JSONObject fieldcomponentJson = new JSONObject();
                                fieldcomponentJson.put("status",(int)PackageComponentStatus.ADDED.getIntValue());
                                addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                                newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                        }
                    LOGGER.log(Level.SEVERE,"Processing Added Form {0} - Form Button {1}", new Object[]{componentId, System.currentTimeMillis()});
                    List<Form_Button> buttonComponents = IteratorUtils.toList(zcform.getButtons());
                    
                    for(Form_Button buttonComponent :  buttonComponents )
                    {
                    	JSONObject buttoncomponentJson = new JSONObject();
                	    buttoncomponentJson.put("status",(int)PackageComponentStatus.ADDED.getIntValue());
                	    addedPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue() + "#" +  buttonComponent.getButtonId(), buttoncomponentJson);
                	    newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue() + "#" +  buttonComponent.getButtonId(), buttoncomponentJson);
                    }
                    
                    LOGGER.log(Level.SEVERE,"Processing Added Payment Form {0}", new Object[]{System.currentTimeMillis()});
                    
               	    // The payment entry's status comes from getPackageComponentStatus and is not
               	    // forced to ADDED. It is keyed by form id, for example "FORMPAYMENT
               	    // type#formId".
               	    if(zcform.isPaymentForm())
                    {
               	    	PackageConstants.PackageComponentStatus packageComponentStatus = getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue());
                        JSONObject componentJson2 = new JSONObject();
                        componentJson2.put("status",(int)packageComponentStatus.getIntValue());
                        newPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(),componentJson2);
                        addedPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(),componentJson2);
                    }
                    LOGGER.log(Level.SEVERE,"End of Processing Added Payment Form {0}", new Object[]{System.currentTimeMillis()});
                }
                else if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.MODIFIED.getIntValue())
                {
                	// A MODIFIED form needs both its unique-component row and its
                	// package-component row here; neither lookup is null-checked. The form counts
                	// as modified only if its modified date is strictly later than the date it was
                	// added to the package; equal dates do not count.
                	boolean isFormModified = false;
                	Unique_Components formUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId,PackageConstants.PackageComponentType.FORM.getIntValue());
                	Package_Components formPackageComponent = zcpackage.getPackageComponentsEntity(formUniqueComponent.getUniqueComponentId());
                	// compareTo > 0 means strictly later.
                	if(formUniqueComponent.getModifiedDate().compareTo(formPackageComponent.getAddedDate()) > 0)
                	{
                		isFormModified = true;
                	}
                	if(!isFormModified)
                	{
                		// A form found not modified is given status NONE on its patchJson entry.
                		componentJson.put("status",(int)PackageConstants.PackageComponentStatus.NONE.getIntValue());
                	}
                	if(uniqueComponentsDeletedFields.has(componentId.toString()))
                	{
                		JSONArray deletedFieldsArray = uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedFieldsArray.length();i++)
                		{
                			String componentTypeVsId = deletedFieldsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
        			        fieldcomponentJson.put("status",(int)PackageConstants.PackageComponentStatus.DELETED.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                	if(uniqueComponentsDeletedButtons.has(componentId.toString()))
                	{
                		JSONArray deletedButtonsArray = uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedButtonsArray.length();i++)
                		{
                			String componentTypeVsId = deletedButtonsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
        			        fieldcomponentJson.put("status",(int)PackageConstants.PackageComponentStatus.DELETED.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                	
                	LOGGER.log(Level.SEVERE,"Processing Modified Payment Form {0}", new Object[]{System.currentTimeMillis()});
                	ZCForm zcform = zcapp.getForm(componentId);
               	    if(zcform.isPaymentForm())
                    {
               	    	PackageComponentStatus packageComponentStatus = getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue());
                        JSONObject componentJson2 = new JSONObject();
                        componentJson2.put("status",(int)packageComponentStatus.getIntValue());
                        newPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(),componentJson2);
                        addedPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(),componentJson2);
                    }
              
                    LOGGER.log(Level.SEVERE,"Processing Modified Form {0} - Form Fields Added/Modified {1}", new Object[]{componentId, System.currentTimeMillis()});
                    
                    Iterator<ZCFormField> formFields = zcform.getFormFields();
                    while (formFields.hasNext()) 
                    {
                            ZCFormField formField = formFields.next();
                            PackageComponentType packageComponentType = getFieldStatus(formField);
                            if(isIgnoreField(formField))
                            {
                            	continue;
                            }
                            // Field status: with no unique-component row, or no package-component
                            // row, the field is ADDED and is also recorded in addedPatchJson.
                            // Otherwise it takes the package component's status, and NONE is
                            // raised to MODIFIED when the modified date is strictly after the
                            // added date. The result always replaces any copied entry in
                            // newPatchJson.
                            Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(),packageComponentType.getIntValue());
                            PackageComponentStatus packageComponentStatus;
                            
                            if(uniqueComponent == null)
                            {
                            	packageComponentStatus = PackageComponentStatus.ADDED;
                                
                                JSONObject fieldcomponentJson = new JSONObject();
                                fieldcomponentJson.put("status",(int)packageComponentStatus.getIntValue());
                            	addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                            	
                            }
                            else
                            {
                            	Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
                            	if(packageComponent == null)
                            	{
                            		packageComponentStatus = PackageComponentStatus.ADDED;
                                    JSONObject fieldcomponentJson = new JSONObject();
                                    fieldcomponentJson.put("status",(int)packageComponentStatus.getIntValue());
                                	addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                            	}
                            	else
                            	{
                            		packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
                            		if(packageComponentStatus.equals(PackageComponentStatus.NONE))
                            		{
                            			if((uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0))
                                		{
                                			packageComponentStatus = PackageComponentStatus.MODIFIED; 
                                		}
                            		}
                            	}
                            	
                            }
                            
                            JSONObject fieldcomponentJson = new JSONObject();
                            fieldcomponentJson.put("status",(int)packageComponentStatus.getIntValue());
                            newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                    }
                    
                    LOGGER.log(Level.SEVERE,"Processing Modified Form {0} - Form Buttons Added/Modified {1}", new Object[]{componentId, System.currentTimeMillis()});
                    
                    Iterator<Form_Button> formButtons = zcform.getButtons();
                    while (formButtons.hasNext()) 
                    {
                    	Unique_Components uniqueComponent = null;
                    	// Same status rules as for fields. Unlike fields, every button is put in
                    	// both addedPatchJson and newPatchJson, whatever its status.
                    	PackageComponentStatus packageComponentStatus = null;
                    	Form_Button button = formButtons.next();
                    	uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(),PackageComponentType.FORMBUTTON.getIntValue());
                        
                        if(uniqueComponent == null)
                        {
                        	packageComponentStatus = PackageComponentStatus.ADDED;    
                        }
                        else
                        {
                        	Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
                        	if(packageComponent == null)
                        	{
                        		packageComponentStatus = PackageComponentStatus.ADDED;  
                        	}
                        	else
                        	{
                        		packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
                            	if(packageComponentStatus.equals(PackageComponentStatus.NONE))
                            	{
                            		if((uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0))
                                	{
                                		packageComponentStatus = PackageComponentStatus.MODIFIED; 
                                	}
                            	}
                        	}
                        	
                        }
                        
                        JSONObject compJson = new JSONObject();
                	    compJson.put("status",(int)packageComponentStatus.getIntValue());
                	    newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue() + "#" + button.getButtonId(), compJson);
                	    addedPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue() + "#" + button.getButtonId(), compJson);
                        
                    }
                }
                else if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.NONE.getIntValue())
                {
                	// Under a form whose status is NONE, the deleted children gathered above are
                	// written with status NONE, not DELETED.
                	if(uniqueComponentsDeletedFields.has(componentId.toString()))
                	{
                		JSONArray deletedFieldsArray = uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedFieldsArray.length();i++)
                		{
                			String componentTypeVsId = deletedFieldsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
                            fieldcomponentJson.put("status",(int)PackageComponentStatus.NONE.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                	if(uniqueComponentsDeletedButtons.has(componentId.toString()))
                	{
                		JSONArray deletedButtonsArray = uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
                		for(int i=0;i<deletedButtonsArray.length();i++)
                		{
                			String componentTypeVsId = deletedButtonsArray.get(i).toString();
                			JSONObject fieldcomponentJson = new JSONObject();
                            fieldcomponentJson.put("status",(int)PackageComponentStatus.NONE.getIntValue());
                			newPatchJson.put(componentTypeVsId,fieldcomponentJson);
                		}
                	}
                	// Fields and buttons of a NONE form are listed only when the form has a page
                	// component entry. Only children whose package status is NONE are added. Keys
                	// already present in newPatchJson are left as they are, so entries from the
                	// caller's patch keep their status.
                	Page_Component formPageEntry = zcapp.getPageComponentEntity(componentId);
                	if(formPageEntry != null)
                	{ 
                	    ZCForm zcform = zcapp.getForm(componentId);
                	    LOGGER.log(Level.SEVERE,"Processing Released Form {0} - Form Fields {1}", new Object[]{componentId, System.currentTimeMillis()});
                	    Iterator<ZCFormField> formFields = zcform.getFormFields();
                        while (formFields.hasNext()) 
                        {
                        	ZCFormField formField = formFields.next();
                            
                            if(isIgnoreField(formField))
                            {
                            	continue;
                            }
                            PackageComponentType packageComponentType = getFieldStatus(formField);
                           
                        	Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(),packageComponentType.getIntValue());
                        	if(uniqueComponent != null)
                        	{
                        		Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
                        		if(packageComponent != null)
                        		{
                        			PackageComponentStatus packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
                        			if(packageComponentStatus.equals(PackageComponentStatus.NONE))
                                	{
                        				if(!newPatchJson.has(packageComponentType.getIntValue()+"#"+formField.getFormComponentId()))
                        				{
                        					JSONObject fieldcomponentJson = new JSONObject();
                                            fieldcomponentJson.put("status",(int)PackageComponentStatus.NONE.getIntValue());
                                			newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(),fieldcomponentJson);
                        				}
                                	}
                        		}
                            	
                        	}
                        }
                        LOGGER.log(Level.SEVERE,"Processing Released Form {0} - Form Buttons {1}", new Object[]{componentId, System.currentTimeMillis()});
                        Iterator<Form_Button> formButtons = zcform.getButtons();
                        while (formButtons.hasNext()) 
                        {
                        	Unique_Components uniqueComponent = null;
                        	Package_Components packageComponent = null;
                        	PackageComponentStatus packageComponentStatus = null;
                        	
                        	Form_Button button = formButtons.next();
                        	uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(),PackageComponentType.FORMBUTTON.getIntValue());
                        	if(uniqueComponent != null)
                        	{
                        		packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
                        		// The status is only derived when a package-component row exists.
                        		// The && below relies on that, so equals is never called on null.
                        		packageComponentStatus = (packageComponent != null) ? PackageComponentStatus.fromValue(packageComponent.getStatus()) : null;
                            	if(packageComponent != null && packageComponentStatus.equals(PackageComponentStatus.NONE))
                            	{
                            		if(!newPatchJson.has(PackageComponentType.FORMBUTTON.getIntValue() + "#" +  button.getButtonId()))
                    				{
                            			JSONObject buttoncomponentJson = new JSONObject();
                                        buttoncomponentJson.put("status",(int)PackageComponentStatus.NONE.getIntValue());
                                        newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue() + "#" +  button.getButtonId(), buttoncomponentJson);
                    				}
                            	}
                        	}
                        	
                        }
                	}

                }
                
                
            }
            
        }
        LOGGER.log(Level.SEVERE,"Time taken for Processing PatchKeys while publish to Marketplace {0} milliseconds", new Object[]{System.currentTimeMillis()-startingTime});

        Long addedComponentsStartTime = System.currentTimeMillis();
        // Components must be in the package before the version is created. The application and
        // package are fetched again afterwards, so the patch context gets objects read after this
        // addition.
        addComponentsToPackage(packageId, addedPatchJson, zcpackage.getApplicationId(), loginUserId);
        
        LOGGER.log(Level.SEVERE,"Time taken for adding components to package {0} milliseconds", new Object[]{System.currentTimeMillis()-addedComponentsStartTime});
        
        Long createVersionTime = System.currentTimeMillis();
        
        zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
        zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);        
        
        PatchContext patchContext = new PatchContext(PackageConstants.Action.CREATEVERSION);
        
		patchContext.setZCApplication(zcapp);
		patchContext.setPatchJSON(newPatchJson);
		patchContext.setZCPackage(zcpackage);
        patchContext.setPackageId(packageId);
        // Boolean.parseBoolean gives false for a missing parameter and for any value other than
        // "true", ignoring case.
        patchContext.setisAllComponentsSelected(Boolean.parseBoolean(request.getParameter("isAllComponentsSelected")));
        // The ordering check runs only when the new version is not "1.0" and its float value is
        // not above the latest one. Comparing as floats makes "1.10" equal to 1.1, which is below
        // "1.9", so isProperVersion decides. A non-numeric version throws NumberFormatException.
        if(!StringUtils.equals(version,"1.0") && (Float.parseFloat(version) <= Float.parseFloat(zcpackage.getLatestVersion())))
        {
            if(!isProperVersion(version,zcpackage.getLatestVersion()))
                throw new Exception("Version number "+version+" cannot be less than  "+zcpackage.getLatestVersion());
        }
        patchContext.setVersion(version);
        patchContext.setVersionType();
        patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        baseContext.setLoginUserId(loginUserId);
		patchContext.setBaseContext(baseContext);
		patchContext.setRequest(request);
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.createVersion();
        
		LOGGER.log(Level.SEVERE,"Total Time taken for creating version {0} milliseconds", new Object[]{System.currentTimeMillis()-createVersionTime});
		String loginuserEmailId = ZCAccountUsers.getInstance().getSuperAdminEmail(); 
        // The default status is "Waiting for Approval". It becomes "Published to Marketplace" when
        // the super admin email is in the comma-separated automationEmailIds value, or when
        // sharedBy is a gallery app account. split does not trim, so in "a@x, b@y" the second
        // entry is " b@y" and does not match "b@y".
        String status = "Waiting for Approval";
        String automationEmailIds = BusinessUtil.getRebrandValForKey("automationEmailIds");
		if(automationEmailIds != null && Arrays.asList(automationEmailIds.split(",")).contains(loginuserEmailId))
		{
			status = "Published to Marketplace";
		}
		if(DeveloperUtil.isGalleryAppAccount(sharedBy))
		{
			status = "Published to Marketplace";
		}
        UpdateQuery updateQuery = new UpdateQueryImpl("Package_Versions");
        Criteria criteria = new Criteria(new Column("Package_Versions", "PACKAGE_VERSION_ID"), patchContext.getNewPackageVersionId(), 0);
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("STATUS", status);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
		
		// The package is read again to get the new version's entity; its description and version
		// name go into the marketplace request.
		Package_Versions newVersionEntity = (Package_Versions)MetaManagerBeanImpl.getInstance().getPackage(packageId).getPackageVersionEntity(patchContext.getNewPackageVersionId());
		
        
		// Only the exact value "paid" makes the version paid. A missing or different parameter
		// means free.
		boolean isPaidversion = (request.getParameter("pricing") != null) ? request.getParameter("pricing").equals("paid") : false;
		String payment = isPaidversion ? "Paid" : "Free";
		// payment type: 0 = not set, 1 = free, 2 = paid
		if(zcpackage.getPackagePaymentType().intValue() == 0 || (zcpackage.getPackagePaymentType().intValue() != 2 && isPaidversion)) 
		{
		  // Runs when the type is not set yet, or when a paid version arrives and the package is
		  // not already paid. A package at 2 stays at 2 even when a later version is free.
		  UpdateQuery updateQuery1 = new UpdateQueryImpl("Packages");
		  updateQuery1.setCriteria(new Criteria(new Column("Packages", "PACKAGE_ID"), packageId, 0));
		  updateQuery1.setUpdateColumn("PAYMENT_TYPE", isPaidversion ? 2 : 1);
		  ZohoCreatorUtil.getPersistence().update(updateQuery1);
		}
		// sharedBy must be a numeric id string; anything else throws NumberFormatException here.
		// It is also used as the SPACE_ID mail property below.
		Long creator_userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
		String extension_uuid = null;
        SelectQuery query = new SelectQueryImpl(new Table("Partner_Extension_Mapping"));
        query.addSelectColumn(new Column(null, "*"));
        Criteria extensionCriteria = new Criteria(new Column("Partner_Extension_Mapping","SPACE_ID_CREATOR_USER_ID"),creator_userId,0);
        extensionCriteria = extensionCriteria.and(new Criteria(new Column("Partner_Extension_Mapping" ,"PACKAGE_ID"),packageId,0));
        query.setCriteria(extensionCriteria);
        DataObject extensiondobj =PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(query);
        // A mapping is kept per creator user and package. With no mapping, the extension is
        // registered with the marketplace and the returned uuid is stored. With a mapping, only a
        // review mail is sent. Gallery app accounts take neither path.
        if(extensiondobj.isEmpty() && !DeveloperUtil.isGalleryAppAccount(sharedBy))
        { 
        	String extensionInfojson = new JSONObject().put("data",new JSONObject().put("extensionName",zcapp.getApplicationName())
        			.put("supportMailId",ZCAccountUsers.getInstance().getSuperAdminEmail())
        			.put("zuid", loginUserZuid)
        			.put("description",newVersionEntity.getDescription())
        			.put("version",version)
        			.put("versionName",newVersionEntity.getVersion()).put("ispaidversion",payment)).toString();
        	
        	Properties property = new Properties();
     		property.setProperty("Content-Type", "application/json");
     		String extensionSubmissionUrl = DataModelConstants.MARKETPLACEURL+"/api/addextensionpartnerdetails?service=creator&namespace="+zcapp.getApplicationLinkName();
     		LOGGER.log(Level.INFO,"DeveloperUtil Post :: URL::"+ extensionSubmissionUrl+ "data= "+ extensionInfojson );
     		String mpResponse = DeveloperUtil.post(extensionSubmissionUrl,extensionInfojson,property,"POST");
     		LOGGER.log(Level.SEVERE, "Marketplace Extension response :: {0}", new Object[]{mpResponse});
     		JSONObject responseJson =new JSONObject(mpResponse);	
     		String responseStatus = null;
     		if(responseJson.has("status"))
     		{
     			// The "status" value must be a JSON string; any other type makes this cast throw
     			// ClassCastException.
     			responseStatus = (String)responseJson.get("status");
     		}	
     		if("success".equals(responseStatus))
     		{
     			extension_uuid = (String)responseJson.get("Extension_uuid");
     		}
     		// Raised when the response has no "status", a status other than "success", or no
     		// Extension_uuid. By this point the version has already been created and its status
     		// written.
     		if(responseStatus == null || !"success".equals(responseStatus) || extension_uuid == null)
     		{
     			LOGGER.log(Level.SEVERE, "Marketplace Extension submission failed");
     			throw new Exception("Marketplace Submission Failed");
     		}
     		DataObject dataObject = DataAccess.constructDataObject();
     		Row  partnerExtensionRow =  new Row("Partner_Extension_Mapping");
     		partnerExtensionRow.set("SPACE_ID_CREATOR_USER_ID",creator_userId);
     		partnerExtensionRow.set("PACKAGE_ID",packageId);
     		partnerExtensionRow.set("EXTENSION_UUID",extension_uuid);
     		dataObject.addRow(partnerExtensionRow);
     		// Once this row is stored, a later publish of the same package by the same creator
     		// user takes the existing-mapping branch.
     		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(dataObject);
     		
     		
     	}else if(!extensiondobj.isEmpty() && !DeveloperUtil.isGalleryAppAccount(sharedBy))
     	{
     		extension_uuid = (String)(extensiondobj.getFirstRow("Partner_Extension_Mapping")).get("EXTENSION_UUID");
     		Properties prop = new Properties();
			prop.setProperty("\\#EXTENSION_NAMESPACE", zcapp.getApplicationLinkName());	
			prop.setProperty("\\#EXTENSION_UUID", extension_uuid);
     		DeveloperUtil.sendEmailNotification(DataModelConstants.INTERNAL_SUPPORT_EMAILID,DataModelConstants.REVIEW_MARKETPLACE_EMAILID,null,"Extension submitted for review from Zoho Creator",null,
 					"zcdeveloper_marketplace_version_submit" ,prop);
     	}
		
		
     	// The approval mail is sent only in production when the setup name is not "local". It is
     	// sent on every publish, including auto-published and gallery ones.
     	Properties prop = new Properties();
     	prop.setProperty("\\#PACKAGE_ID", packageId.toString());
     	prop.setProperty("\\#VERSION_ID", patchContext.getNewPackageVersionId().toString());
     	prop.setProperty("\\#SPACE_ID", sharedBy);
     	prop.setProperty("\\#EMAIL_ID", ZCAccountUsers.getInstance().getSuperAdminEmail());
     	if (PropertiesUtil.SASProperties.isProduction() && !DataModelConstants.ZC_SETUPNAME.equals("local"))
		{
     		DeveloperUtil.sendEmailNotification(DataModelConstants.INTERNAL_SUPPORT_EMAILID,DataModelConstants.CREATOR_FORMS_MAILID_PUBLISH,null,"Marketplace - Please approve my app "+zcpackage.getPackageEntity().getName(),null, "zcdeveloper_marketplacesubmit",prop);
		}
     	// This is the id of the version created by processor.createVersion().
     	return patchContext.getNewPackageVersionId();
    }
}
