package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.context.BaseContext.ZCUser;
import com.zoho.creator.deluge.populate.PopulateData.ActionContext;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageType;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil
{
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(PackageUtil.class.getName());
	
	/**
	 * Publishes a new version of a developer package to one client space and returns the new
	 * package version id. Form entries in patchJson are expanded into entries for their fields,
	 * buttons and payment setup, and added components are registered on the package. The version
	 * is then built and installed either as a patch or, when its zip holds an EntireAppDS entry,
	 * through the entire-app route. Either way the Patch row is marked Deployed and the client
	 * super admin is emailed.
	 */
	public static Long platformPublishFromSchedule(Long packageId, JSONObject patchJson, String version,String sharedBy,String clientSpaceId,Long clientApplicationID,String packageVersionName,String packageVersionDescription,String ipAddress,String clientApplicationName,Boolean isDScompatibilityUserOption,Boolean isAllComponentsSelected) throws Exception
	{
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBean", sharedBy);
		// Additions go to this copy, not to patchJson, whose keys are iterated below. The copy is
		// made by a string round trip, so its nested objects are not shared, and later changes to
		// componentJson never reach newPatchJson.
		JSONObject newPatchJson = new JSONObject(patchJson.toString());
		// User id of the developer space's super admin. It is used for component registration, the
		// version's base context and DEPLOYED_BY.
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(devZCBean.getSuperAdminZuid());
		ZCPackage zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCApplication zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
		ZCUniqueComponents zcuniqueComponents=(ZCUniqueComponents) MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId());
		JSONObject uniqueComponentsDeletedButtons=new JSONObject();
		JSONObject uniqueComponentsDeletedFields=new JSONObject();
		String formId = null;
		Long formButtonId = null;
		Long formFieldId = null;
		String latestVersion=zcpackage.getLatestVersion();
		// The deleted-child maps are only filled when a previous version exists and this version
		// is not "1.0". For a first version both stay empty, and form entries get no child
		// deletion entries.
		if(latestVersion != null && !version.equals("1.0"))
		{
			Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
			Long latestpackageVersionId=latestpkgVersion.getPackageVersionId();
		
			// Collects form buttons deleted from the app whose entry in the latest package version
			// is not already DELETED, so each deletion goes out in one version only. The map key
			// is parentFormId from the component's moreInformation JSON. The value is an array of
			// "type#componentId" strings, for example "9#1001" for type 9 and id 1001. Components
			// with empty moreInformation, or with no entry in the latest version, are skipped.
			Iterator<Unique_Components> deletedFormButtonItr = zcuniqueComponents.getUniqueComponentsEntities(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue(), PackageConstants.PackageComponentStatus.DELETED.getStringValue());
			while(deletedFormButtonItr.hasNext())
			{
				Unique_Components eachBtnEntity=deletedFormButtonItr.next();
			    formButtonId = eachBtnEntity.getComponentId();
		        if(!eachBtnEntity.getMoreInformation().isEmpty())
				{
			    JSONObject moreInfoJson=new JSONObject(eachBtnEntity.getMoreInformation());
		        // get throws JSONException if parentFormId is missing. The value is kept as text
		        // and later matched against the form id's decimal string, so both must be written
		        // with the same digits.
		        formId=moreInfoJson.get("parentFormId").toString();
		        Long packageComponentId=zcpackage.getPackageComponentId(eachBtnEntity.getUniqueComponentId());
				Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,latestpackageVersionId);
				if(packageComponentVersion !=null && !packageComponentVersion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
				{
				
		        JSONArray buttonIds=null;
		        if(uniqueComponentsDeletedButtons.has(formId))
		        {
		        buttonIds=uniqueComponentsDeletedButtons.getJSONArray(formId);
		        buttonIds.put(eachBtnEntity.getType()+"#"+formButtonId);
		        }
		        else
		        {
		        buttonIds=new JSONArray();
		        buttonIds.put(eachBtnEntity.getType()+"#"+formButtonId);
		        uniqueComponentsDeletedButtons.put(formId,buttonIds);
		        }
				}
		    }
			}
			
			// Same collection for deleted form fields, into a map of its own.
			Iterator<Unique_Components> deletedFormFieldsItr = zcuniqueComponents.getUniqueComponentsFormFieldEntities(PackageConstants.PackageComponentStatus.DELETED.getStringValue());
			while(deletedFormFieldsItr.hasNext())
			{
				Unique_Components eachFieldEntity=deletedFormFieldsItr.next();
				formFieldId = eachFieldEntity.getComponentId();
		        if(!eachFieldEntity.getMoreInformation().isEmpty())
		        {
			        JSONObject moreInfoJson=new JSONObject(eachFieldEntity.getMoreInformation());
			        formId=moreInfoJson.get("parentFormId").toString();
			        Long packageComponentId=zcpackage.getPackageComponentId(eachFieldEntity.getUniqueComponentId());
			        Package_Component_Versions packageComponentVersion = zcpackage.getPackageComponentVersionEntity(packageComponentId,latestpackageVersionId);
			        if(packageComponentVersion !=null && !packageComponentVersion.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
					{
			        	JSONArray formFieldIds=null;
			        	if(uniqueComponentsDeletedFields.has(formId))
			        	{
			        		formFieldIds=uniqueComponentsDeletedFields.getJSONArray(formId);
			        		formFieldIds.put(eachFieldEntity.getType()+"#"+formFieldId);
			        	}
			        	else
			        	{
			        		formFieldIds=new JSONArray();
			        		formFieldIds.put(eachFieldEntity.getType()+"#"+formFieldId);
			        		uniqueComponentsDeletedFields.put(formId,formFieldIds);
			        	}
					}
		        	
		        }
			}
			
		}
		JSONObject addedPatchJson=new JSONObject();
		for(Iterator keys = patchJson.keys(); keys.hasNext();)
		{	
			String key = (String) keys.next();
			JSONObject componentJson = patchJson.getJSONObject(key);
			// Every ADDED entry, of any type, goes to addedPatchJson. Only FORM entries are
			// expanded further, and the others pass through newPatchJson as copied.
			if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue())
			{
			  addedPatchJson.put(key, componentJson);	
			}
			// Keys have the form "type#id", so "7#1001" gives componentType 7 and componentId
			// 1001. A key without '#' makes substring(0, -1) throw, and non-numeric parts throw
			// NumberFormatException.
			int index = key.indexOf("#");
			Integer componentType = Integer.parseInt(key.substring(0, index));
			if(componentType == PackageConstants.PackageComponentType.FORM.getIntValue())
			{
				String compId = key.substring(index + 1);
				Long componentId = Long.parseLong(compId);
				LOGGER.log(Level.INFO , "Form Component before processing :: componentId :: {0} :::: status :: {1} ", new Object[] {componentId,componentJson.getInt("status") });
				// A deleted form carries its recorded deleted fields and buttons out as DELETED
				// too.
				if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.DELETED.getIntValue())
				{
					if(uniqueComponentsDeletedFields.has(componentId.toString()))
					{
						JSONArray deletedFieldsArray=uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
						for(int i=0;i<deletedFieldsArray.length();i++)
						{
							String componentTypeVsId=deletedFieldsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
					}
					if(uniqueComponentsDeletedButtons.has(componentId.toString()))
					{
						
						JSONArray deletedButtonsArray=uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
						for(int i=0;i<deletedButtonsArray.length();i++)
						{
							String componentTypeVsId=deletedButtonsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
					}
				}
				else if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.ADDED.getIntValue())
				{
					// A new form brings every field that isIgnoreField does not exclude, and every
					// button, in as ADDED in both maps.
					ZCForm zcform=zcapp.getForm(componentId);
					Iterator<ZCFormField> formFields = zcform.getFormFields();
					while(formFields.hasNext())
					{
						ZCFormField formField = formFields.next();
						PackageConstants.PackageComponentType packageComponentType = getFieldStatus( formField );
						if(isIgnoreField(formField))
						{
							continue;
						}
						JSONObject fieldcomponentJson=new JSONObject();
			            fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
			            addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
			            newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
					}
					List<Form_Button> buttonComponents=IteratorUtils.toList(zcform.getButtons());
					for(Form_Button buttonComponent:buttonComponents)
					{
						JSONObject buttoncomponentJson=new JSONObject();
						buttoncomponentJson.put("status", PackageConstants.PackageComponentStatus.ADDED.getIntValue());
						addedPatchJson.put(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+buttonComponent.getButtonId(), buttoncomponentJson);
						newPatchJson.put(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+buttonComponent.getButtonId(), buttoncomponentJson);
					}
						
					// The payment status comes from getPackageComponentStatus, yet the entry is
					// put in addedPatchJson whatever that status is.
					if( zcform.isPaymentForm() )
					{
						PackageComponentStatus packageComponentStatus=getPackageComponentStatus( zcpackage, zcuniqueComponents, zcform.getFormId(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue() );
						JSONObject componentJson2 = new JSONObject();
						componentJson2.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
						addedPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
					}
							
				}
				else if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.MODIFIED.getIntValue())
				{
					// The form entry drops to NONE unless its unique component was modified after
					// it was added to the package. Only the form's entry in patchJson changes, and
					// its fields and buttons are still processed below.
					boolean isFormModified=false;
					Unique_Components formUniqueComponent=zcuniqueComponents.getUniqueComponentsEntity(componentId, PackageConstants.PackageComponentType.FORM.getIntValue());
					Package_Components formPackageComponent=zcpackage.getPackageComponentsEntity(formUniqueComponent.getUniqueComponentId());
					if(formUniqueComponent.getModifiedDate().compareTo(formPackageComponent.getAddedDate())>0)
					{
						isFormModified=true;
					}
					if(!isFormModified)
					{
						componentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
					}
					if(uniqueComponentsDeletedFields.has(componentId.toString()))
					{
						JSONArray deletedFieldsArray=uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
						for(int i=0;i<deletedFieldsArray.length();i++)
						{
							String componentTypeVsId=deletedFieldsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
					}
					if(uniqueComponentsDeletedButtons.has(componentId.toString()))
					{
						
						JSONArray deletedButtonsArray=uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
						for(int i=0;i<deletedButtonsArray.length();i++)
						{
							String componentTypeVsId=deletedButtonsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
					}
					
					ZCForm zcform=zcapp.getForm(componentId);

					if( zcform.isPaymentForm() )
					{
						PackageComponentStatus packageComponentStatus=getPackageComponentStatus( zcpackage, zcuniqueComponents, zcform.getFormId(), PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue() );
						JSONObject componentJson2 = new JSONObject();
						componentJson2.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
						addedPatchJson.put(PackageConstants.PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
					}
					Iterator<ZCFormField> formFields = zcform.getFormFields();
					while(formFields.hasNext())
					{
						ZCFormField formField = formFields.next();
						PackageConstants.PackageComponentType packageComponentType = getFieldStatus( formField );
						if(isIgnoreField(formField))
						{
							continue;
						}
						Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(), packageComponentType.getIntValue());

						PackageConstants.PackageComponentStatus packageComponentStatus;
						// A field unknown to the unique components, or not yet in the package,
						// counts as ADDED and is registered. Otherwise it keeps its package
						// status, raised from NONE to MODIFIED when it changed after being added.
						if(uniqueComponent == null)
						{
							packageComponentStatus=PackageComponentStatus.ADDED;
							JSONObject fieldcomponentJson=new JSONObject();
				            fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
				            addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
						}
						else {
							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
							if(packageComponent==null)
							{
								packageComponentStatus=PackageComponentStatus.ADDED;
								JSONObject fieldcomponentJson=new JSONObject();
					            fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
					            addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
							}
							else
							{
								packageComponentStatus=PackageComponentStatus.fromValue(packageComponent.getStatus());
								if(packageComponentStatus.equals(PackageComponentStatus.NONE) && uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate())>0)
								{
									packageComponentStatus=PackageComponentStatus.MODIFIED;
								}

							}
						}		
						JSONObject fieldcomponentJson=new JSONObject();
						fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
					}
					// Buttons follow the same status rule as fields, but every button goes into
					// addedPatchJson, not only the added ones.
					Iterator<Form_Button> formButtons=zcform.getButtons();
					while(formButtons.hasNext())
					{
						Form_Button  button=formButtons.next();
						Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(), PackageConstants.PackageComponentType.FORMBUTTON.getIntValue());
						PackageConstants.PackageComponentStatus packageComponentStatus;
						if(uniqueComponent == null)
						{
							packageComponentStatus=PackageComponentStatus.ADDED;
						}
						else {
							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
							if(packageComponent==null)
							{
								packageComponentStatus=PackageComponentStatus.ADDED;
							}
							else
							{
								packageComponentStatus=PackageComponentStatus.fromValue(packageComponent.getStatus());
								if(packageComponentStatus.equals(PackageComponentStatus.NONE) && uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate())>0)
								{
									packageComponentStatus=PackageComponentStatus.MODIFIED;
								}

							}
						}		
						JSONObject compJson=new JSONObject();
						compJson.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId(), compJson);
						addedPatchJson.put(PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId(), compJson);
					}
				}
				
				else if(componentJson.getInt("status") == PackageConstants.PackageComponentStatus.NONE.getIntValue())
				{
					// For an unchanged form, recorded deletions of its fields and buttons are
					// listed with NONE instead of DELETED.
					if(uniqueComponentsDeletedFields.has(componentId.toString()))
					{
						
						JSONArray deletedFieldsArray=uniqueComponentsDeletedFields.getJSONArray(componentId.toString());
						for(int i=0;i<deletedFieldsArray.length();i++)
						{
							String componentTypeVsId=deletedFieldsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
		
					}
					if(uniqueComponentsDeletedButtons.has(componentId.toString()))
					{
						
						JSONArray deletedButtonsArray=uniqueComponentsDeletedButtons.getJSONArray(componentId.toString());
						for(int i=0;i<deletedButtonsArray.length();i++)
						{
							String componentTypeVsId=deletedButtonsArray.get(i).toString();
							JSONObject fieldcomponentJson=new JSONObject();
							fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
							newPatchJson.put(componentTypeVsId, fieldcomponentJson);
						}
		
					}
					// For an unchanged form that is on a page, add its unchanged fields and buttons to the patch with status NONE
					Page_Component formPageEntry = zcapp.getPageComponentEntity(componentId);
					if( formPageEntry != null )
					{
						ZCForm zcform=zcapp.getForm(componentId);
						LOGGER.log(Level.SEVERE, "Processing Released Form {0} - Form Fields {1}", new Object[] {componentId, System.currentTimeMillis()});
						Iterator<ZCFormField> formFields = zcform.getFormFields();
						while(formFields.hasNext())
						{
							ZCFormField formField = formFields.next();
							if(isIgnoreField(formField))
							{
								continue;
							}
							PackageConstants.PackageComponentType packageComponentType = getFieldStatus( formField );
							Unique_Components uniqueComponent=zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(), packageComponentType.getIntValue());
							// Fields unknown to the unique components are skipped here, whereas
							// the MODIFIED branch treats them as ADDED.
							if(uniqueComponent==null)
							{
								continue;
							}
							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
		
							if(packageComponent!=null)
							{		
								PackageConstants.PackageComponentStatus packageComponentStatus=PackageComponentStatus.fromValue(packageComponent.getStatus());
								if(packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE))
								{
									String key1=packageComponentType.getIntValue()+"#"+formField.getFormComponentId();
									// The has() check keeps any entry already in newPatchJson,
									// including the NONE entries written just above and entries
									// copied from patchJson.
									if(!newPatchJson.has(key1))
									{
										JSONObject fieldcomponentJson=new JSONObject();
										fieldcomponentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
										newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
									}
									
								}
							}
						}
						Iterator<Form_Button> formButtons=zcform.getButtons();
						while(formButtons.hasNext())
						{
							Form_Button  button=formButtons.next();
							Unique_Components uniqueComponent=zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(), PackageConstants.PackageComponentType.FORMBUTTON.getIntValue());
							if(uniqueComponent==null)
							{
								continue;
							}
							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
							PackageConstants.PackageComponentStatus packageComponentStatus=packageComponent==null ? null : PackageComponentStatus.fromValue(packageComponent.getStatus());

							if(packageComponent!=null && packageComponentStatus.equals(PackageConstants.PackageComponentStatus.NONE))
							{
								String key1=PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId();
								if(!newPatchJson.has(key1))
								{
									JSONObject buttoncomponentJson=new JSONObject();
									buttoncomponentJson.put("status", PackageConstants.PackageComponentStatus.NONE.getIntValue());
									newPatchJson.put(key1, buttoncomponentJson);
								}
								
							}
						}
					}
				}
			}
		}
		
		// Components must be registered before the app and package are reloaded and the version is
		// created, so the PatchProcessor works on objects that include them.
		addComponentsToPackage(packageId, addedPatchJson, zcpackage.getApplicationId(), loginUserId);		
		zcapp = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
		zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
		PatchContext patchContext = new PatchContext(PackageConstants.Action.CREATEVERSION);
		patchContext.setZCApplication(zcapp);
		patchContext.setPatchJSON(newPatchJson);
		patchContext.setZCPackage(zcpackage);
		patchContext.setPackageId(packageId);
		patchContext.setPackageVersionName(packageVersionName);
		patchContext.setPackageVersionDescription(packageVersionDescription);
		patchContext.setLogNeeded(true);
		patchContext.setisAllComponentsSelected(isAllComponentsSelected);
		// Version numbers after "1.0" are compared as floats against the latest version, and
		// isProperVersion decides whenever the float is not larger. For latest "1.9" and requested
		// "1.10", 1.1 <= 1.9, so only isProperVersion can let it through. This check runs after
		// addComponentsToPackage, so a rejected number leaves those registrations in place. A null
		// latest version or non-numeric text throws here.
		if(!StringUtils.equals(version,"1.0") && Float.parseFloat(version)<= Float.parseFloat(zcpackage.getLatestVersion()) && !isProperVersion(version,zcpackage.getLatestVersion()))
		{
			throw new Exception("Version number "+version+" cannot be less than  "+zcpackage.getLatestVersion());
		}
		patchContext.setVersion(version);
		patchContext.setVersionType();
		PackageConstants.PackageCreationType loginCategoryPackageType = PackageConstants.PackageCreationType.DEVELOPER;
		patchContext.setPackageCreationType(loginCategoryPackageType);
		ZohoCreatorBean developerZCBean = (ZohoCreatorBean) com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBean", sharedBy);
		BaseContext baseContext = new BaseContext();
		String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid( developerZCBean.getSuperAdminZuid() );
		String loginUserEmailID = AppCreatorUtil.getEmailFromZuid( developerZCBean.getSuperAdminZuid() );
		ZCUser loginUser = baseContext.new ZCUser( developerZCBean.getSuperAdminZuid(), loginUserDisp, loginUserEmailID);
		baseContext.setLoginUser(loginUser);
		baseContext.setLoginUserId(loginUserId);
		// sharedBy and clientSpaceId must be numeric space ids, or Long.parseLong throws.
		baseContext.setSharedById(Long.parseLong(sharedBy));
		patchContext.setSharedBy(sharedBy);
		patchContext.setBaseContext(baseContext);
		PatchProcessor processor = new PatchProcessor(patchContext);
		processor.createVersion();
		LOGGER.log(Level.SEVERE, "clientSpaceId for publish "+clientSpaceId);
		ZohoCreatorBean clientZCBean = (ZohoCreatorBean) com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
		boolean entireAppdspresent=false;
		Long patchId=null;
		
		// The version zip is only scanned when no client application is given, so an existing
		// client app always takes the patch route below. The whole zip is read, and any entry
		// whose name contains "EntireAppDS" switches to the entire-app route.
		if(clientApplicationID==null)
		{
			zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
			Package_Versions packageVersion = zcpackage.getPackageVersionEntity(patchContext.getNewPackageVersionId());
			LOGGER.log(Level.SEVERE, "Newly created version details - versionId :: " + packageVersion.getPackageVersionId() + " ZipPath :: " + packageVersion.getFilePath() + "  version number :: " + packageVersion.getName());
			InputStream packageFileInputStream = CreatorFileAPI.getInstance().getFile( packageVersion.getFilePath() );
			ZipInputStream ziss=new ZipInputStream(packageFileInputStream);
			ZipEntry entry=null;
			while((entry=ziss.getNextEntry())!=null)
			{
				String name=entry.getName();
				if(name.contains("EntireAppDS"))
				{
					entireAppdspresent=true;
				}
			}
		}
		if(!entireAppdspresent)
		{
			if(clientApplicationID==null)
			{
				// A client application is created only when none was passed and the zip has no
				// EntireAppDS entry.
				clientApplicationID=clientZCBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(), "Create by Package "+packageId, "dd-MMM-yyyy", clientSpaceId.toString(), DataModelConstants.DEFAULTTIMEZONE, devZCBean.getSuperAdminZuid());
			}
			patchId = createPatch(ZCAccountUsers.getInstance().getUserIdFromZuid(devZCBean.getSuperAdminZuid()), clientApplicationID, clientApplicationName, patchContext.getNewPackageVersionId(), packageVersionDescription, Long.parseLong(clientSpaceId));
			
			// Reloaded so the Patch row just written by createPatch can be found.
			zcpackage = (ZCPackage)MetaManagerBeanImpl.getInstance().getPackage(packageId);
			Patch patch = zcpackage.getPatchEntity(patchId);
			PublishDetails publishDetails=new PublishDetails();
			publishDetails.setPatchDescription(patch.getDescription());
			publishDetails.setPatchTitle(patch.getTitle());
			publishDetails.setPatchCreationDate(patch.getCreationDate());
			publishDetails.setPatchCreatedBy(patch.getCreatedBy());
			publishDetails.setPackageType(PackageType.fromValue((int)patch.getPackageVersionIdBean().getPackageIdBean().getType()));
			
			publishDetails.setZCPackage(zcpackage);			
			ZCUniqueComponents uniqueComponents=(ZCUniqueComponents) MetaManagerBeanImpl.getInstance().getUniqueComponents(publishDetails.getZCPackage().getApplicationId());
			publishDetails.setZCUniqueComponents(uniqueComponents);
			ZCApplication zcapplication=(ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());

			publishDetails.setDeveloperApplication(zcapplication);
			publishDetails.setPatchId(patchId);
			publishDetails.setVersionId(patchContext.getNewPackageVersionId());
			
			publishDetails.setClientSpaceId(Long.parseLong(clientSpaceId));
			publishDetails.setDeveloperSpaceId(Long.parseLong(sharedBy));
			publishDetails.setDeveloperZuid(developerZCBean.getOwnerZuid());
			publishDetails.setClientApplicationId(clientApplicationID);
			publishDetails.setClientZuid(clientZCBean.getSuperAdminZuid());

			ZCClientApplication zcclientapp = clientZCBean.getZCClientApplication(clientApplicationID);
			// previousVersionId is set only when this package is already installed in the client
			// app and a version id is on record.
			if(zcclientapp.getIsPackageInstalled(packageId))
			{
				Long versionId = zcclientapp.getPackageVersionId(packageId);
				if(versionId != null)
				{
					publishDetails.setPreviousVersionId(versionId);
				}
			}
			clientZCBean.installPlatformPackage(publishDetails, ipAddress);
		}
		else
		{
			PublishDetails publishDetails=new PublishDetails();
			publishDetails.setClientSpaceId(Long.parseLong(clientSpaceId));
			publishDetails.setClientZuid(clientZCBean.getSuperAdminZuid());
			publishDetails.setisDSCompatiblityUserAccepted(isDScompatibilityUserOption);
			publishDetails.setZCPackage(zcpackage);
			publishDetails.setVersionId(patchContext.getNewPackageVersionId());
			publishDetails.setDeveloperSpaceId(Long.parseLong(sharedBy));
			ZCApplication zcapplication=(ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
			publishDetails.setDeveloperApplication(zcapplication);
			publishDetails.setPatchDescription(packageVersionDescription);
			publishDetails.setLoginUserZuid(clientZCBean.getSuperAdminZuid());
			publishDetails.setRequestType( ActionContext.PLATFORM_CLIENT_PUBLISH );
			// The entire-app route takes its patch id from installEntireAppDS. markManagedApp
			// reads the client application id back from publishDetails, which this branch does not
			// set itself.
			patchId=clientZCBean.installEntireAppDS(publishDetails, ipAddress);
			String description="Create by Package "+packageId;
			clientZCBean.markManagedApp(publishDetails.getClientApplicationId(), description);
		}
		// Both routes end here: the Patch row with this id is marked Deployed with the developer
		// super admin's user id and the current time.
		UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
		updateQuery.setCriteria(new Criteria(new Column("Patch", "PATCH_ID"), patchId, 0));
		updateQuery.setUpdateColumn("STATUS", "Deployed");
		updateQuery.setUpdateColumn("DEPLOYED_BY", loginUserId);
		updateQuery.setUpdateColumn("DEPLOYED_DATE", new Timestamp(System.currentTimeMillis()));
		ZohoCreatorUtil.getPersistence().update(updateQuery);
		Properties prop = new Properties();
		// Placeholders for the mail template. The link joins the creator URL, the client super
		// admin's screen name and the developer app's link name, as CREATORURL + "/" + screenName
		// + "/" + linkName.
		prop.setProperty("\\#APPLICATIONNAME",zcapp.getApplicationName());
		prop.setProperty("\\#APPLICATION_PACKAGES_URL",DataModelConstants.CREATORURL + "/" + clientZCBean.getScreenName(clientZCBean.getSuperAdminEmail()) + "/" + zcapp.getApplicationLinkName());
		DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, clientZCBean.getSuperAdminEmail(), null,"New update received in Application " + zcapp.getApplicationName(), null, "zcdeveloper_newversionpublished", prop);
		return patchContext.getNewPackageVersionId();	
	}

}
