package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.google.common.collect.Multimap;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants.Action;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageConstants.PackageCreationType;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.util.PublishDetails;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class ZohoCreator implements Initializable, ZohoCreatorBean
{
	/**
	 * Computes a status for every component of the package's developer application. It then adds
	 * the new components to the package for a short time, creates a version in the developer space
	 * and installs that version into the client space. Afterwards it deletes the rows it added and
	 * the version it created. Returns the per-component status map keyed "type#id".
	 */
	@Override
	public JSONObject hiddenInstall(String ipAddress, Long packageId, Long devSpaceId, Long clientSpaceId, Long clientApplicationId) throws Exception
	{

		HttpServletRequest request = null;

		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCApplication zcDevApplication =  MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcDevApplication.getApplicationId());
		PatchContext patchContext = new PatchContext(Action.SHOWCOMPONENTS);
		patchContext.setZCApplication(zcDevApplication);
		patchContext.setPackageId(packageId);
		patchContext.setPackageCreationType(PackageCreationType.DEVELOPER);
		patchContext.setZCPackage(zcpackage);
		patchContext.setHiddedInstall(true);
		PatchProcessor patchProcessor = new PatchProcessor(patchContext);
		patchProcessor.showComponents();

		List<Patch> patches = patchContext.getPatchesSortedByCategory();

		JSONObject patchJson = new JSONObject();


		for(Patch patch : patches){
			// Key format is type#id; a component of type 5 with id 1001 gives "5#1001". The same
			// format is parsed back below.
			String key = patch.getComponentType() + "#" + patch.getComponentId();
			JSONObject statusJson = new JSONObject();
			// Status is stored as a string here but as an int elsewhere. JSONObject.getInt reads
			// both forms.
			statusJson.put("status", ""+patch.getPackageComponentStatus().getIntValue());

			patchJson.put(key, statusJson);
			
		}
		// Every unpicked component is marked ADDED, replacing any entry from the loop above with
		// the same key.
		List<HashMap<String, Object>> unpickedComponents = PackageUtil.getUnpickedComponents(request, packageId, true);
		for(HashMap<String, Object> unpickedComp : unpickedComponents){
			String key = (String) unpickedComp.get("key");
			
			JSONObject statusJson = new JSONObject();
			statusJson.put("status", ""+PackageComponentStatus.ADDED.getIntValue());

			patchJson.put(key, statusJson);
		}

		// This is a separate copy made through toString, so puts into newPatchJson below never
		// change patchJson while its keys are being iterated. Edits to componentJson go to
		// patchJson's entries, not to this copy.
		JSONObject newPatchJson = new JSONObject(patchJson.toString());
		JSONObject addedPatchJson = new JSONObject();
		Iterator keys = patchJson.keys();
		while(keys.hasNext()){
			String key = (String) keys.next();
			JSONObject componentJson = (JSONObject) patchJson.getJSONObject(key);


			// ADDED entries share one JSONObject between patchJson and addedPatchJson.
			if(componentJson.getInt("status") == PackageComponentStatus.ADDED.getIntValue()){
				addedPatchJson.put(key, componentJson);
			}
			// Keys are split at the first '#': type before it, id after. A key without '#' or with
			// a non-numeric part throws here.
			int index = key.indexOf("#");
			Integer componentType = Integer.parseInt(key.substring(0, index));

			// componentType is unboxed, so this compares numbers, not references.
			if(componentType == PackageComponentType.FORM.getIntValue()){
				String compId = key.substring(index+1);
				Long componentId = Long.parseLong(compId);

				// For a deleted form, its deleted fields and buttons are also marked DELETED. They
				// are matched through parentFormId in their moreInformation JSON, and getLong
				// throws if that key is absent.
				if(componentJson.getInt("status") == PackageComponentStatus.DELETED.getIntValue()){
					Iterator<Unique_Components> uniqueComponents = zcuniqueComponents.getUniqueComponentsFormFieldEntities(PackageComponentStatus.DELETED.getStringValue());
					while(uniqueComponents.hasNext()){
						Unique_Components uniqueComponent = uniqueComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
						if(componentId.equals(moreInfo.getLong("parentFormId"))){
							JSONObject fieldcomponentJson = new JSONObject();
							fieldcomponentJson.put("status", PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(uniqueComponent.getType()+"#"+uniqueComponent.getComponentId(), fieldcomponentJson);
						}
					}
					Iterator<Unique_Components> buttonComponents = zcuniqueComponents.getUniqueComponentsEntities(PackageComponentType.FORMBUTTON.getIntValue(), PackageComponentStatus.DELETED.getStringValue());
					while(buttonComponents.hasNext()){
						Unique_Components uniqueComponent = buttonComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
						if(componentId.equals(moreInfo.getLong("parentFormId"))){
							JSONObject buttoncomponentJson = new JSONObject();
							buttoncomponentJson.put("status", PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+uniqueComponent.getComponentId(), buttoncomponentJson);
						}
					}
				}else if(componentJson.getInt("status") == PackageComponentStatus.ADDED.getIntValue()){
					ZCForm zcform = zcDevApplication.getForm(componentId);
					Iterator<ZCFormField> formFields = zcform.getFormFields();
					while(formFields.hasNext()){
						ZCFormField formField = formFields.next();
						PackageComponentType packageComponentType = PackageUtil.getFieldStatus(formField);
						if(PackageUtil.isIgnoreField(formField)){
							continue;
						}
						JSONObject fieldcomponentJson = new JSONObject();
						fieldcomponentJson.put("status", PackageComponentStatus.ADDED.getIntValue());
						addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);

						newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);

					}

					List<Form_Button> buttonComponents = IteratorUtils.toList(zcform.getButtons());
					for(Form_Button buttonComponent : buttonComponents)
					{

						JSONObject buttoncomponentJson = new JSONObject();
						buttoncomponentJson.put("status", PackageComponentStatus.ADDED.getIntValue());
						addedPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+buttonComponent.getButtonId(), buttoncomponentJson);
						newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+buttonComponent.getButtonId(), buttoncomponentJson);
					}
					// The payment entry goes into addedPatchJson whatever status
					// getPackageComponentStatus returns.
					if(zcform.isPaymentForm())
					{
						PackageComponentStatus packageComponentStatus = PackageUtil.getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId(), PackageComponentType.FORMPAYMENT.getIntValue());
						JSONObject componentJson2 = new JSONObject();
						componentJson2.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
						addedPatchJson.put(PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
					}

				}else if(componentJson.getInt("status") == PackageComponentStatus.MODIFIED.getIntValue()){
					// The form itself counts as modified only if its unique component changed
					// after it was added to the package. Otherwise its status drops to NONE.
					boolean isFormModified = false;
					Unique_Components formUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, PackageComponentType.FORM.getIntValue());
					Package_Components formPackageComponent = zcpackage.getPackageComponentsEntity(formUniqueComponent.getUniqueComponentId());
					if(formUniqueComponent.getModifiedDate().compareTo(formPackageComponent.getAddedDate()) > 0)
					{
						isFormModified = true;
					}
					if(!isFormModified){
						componentJson.put("status", PackageComponentStatus.NONE.getIntValue());
					}

					Iterator<Unique_Components> uniqueComponents = zcuniqueComponents.getUniqueComponentsFormFieldEntities(PackageComponentStatus.DELETED.getStringValue());
					while(uniqueComponents.hasNext()){
						Unique_Components uniqueComponent = uniqueComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
						if(componentId.equals(moreInfo.getLong("parentFormId"))){
							JSONObject fieldcomponentJson = new JSONObject();
							fieldcomponentJson.put("status", PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(uniqueComponent.getType()+"#"+uniqueComponent.getComponentId(), fieldcomponentJson);
						}
					}
					Iterator<Unique_Components> buttonComponents = zcuniqueComponents.getUniqueComponentsEntities(PackageComponentType.FORMBUTTON.getIntValue(), "Deleted");
					while(buttonComponents.hasNext()){
						Unique_Components uniqueComponent = buttonComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
						if(componentId.equals(moreInfo.getLong("parentFormId"))){
							JSONObject buttoncomponentJson = new JSONObject();
							buttoncomponentJson.put("status", PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+uniqueComponent.getComponentId(), buttoncomponentJson);
						}
					}
					ZCForm zcform = zcDevApplication.getForm(componentId);
					if(zcform.isPaymentForm())
					{
						PackageComponentStatus packageComponentStatus = PackageUtil.getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId(), PackageComponentType.FORMPAYMENT.getIntValue());
						JSONObject componentJson2 = new JSONObject();
						componentJson2.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
						addedPatchJson.put(PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
					}


					Iterator<ZCFormField> formFields = zcform.getFormFields();
					while(formFields.hasNext()){
						ZCFormField formField = formFields.next();
						PackageComponentType packageComponentType = PackageUtil.getFieldStatus(formField);
						if(PackageUtil.isIgnoreField(formField)){
							continue;
						}
						// A field unknown to the unique components, or not yet in the package, is
						// ADDED and queued for adding. Otherwise the package's stored status is
						// used, raised from NONE to MODIFIED when the field changed after it was
						// added.
						PackageComponentStatus packageComponentStatus;
						Unique_Components uniqueComponent  = zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(), packageComponentType.getIntValue());
						if(uniqueComponent == null){
							packageComponentStatus = PackageComponentStatus.ADDED;
							JSONObject fieldcomponentJson = new JSONObject();
							fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
							addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
						}else{

							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
							if(packageComponent == null){
								packageComponentStatus = PackageComponentStatus.ADDED;
								JSONObject fieldcomponentJson = new JSONObject();
								fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
								addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
							}else{
								packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
								if(packageComponentStatus.equals(PackageComponentStatus.NONE) && uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0){
									packageComponentStatus = PackageComponentStatus.MODIFIED;
								}
							}
						}
						JSONObject fieldcomponentJson = new JSONObject();
						fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
					}
					Iterator<Form_Button> formButtons = zcform.getButtons();
					// Unlike fields, every button goes into addedPatchJson, whatever its status.
					while(formButtons.hasNext()){
						Form_Button button = formButtons.next();
						PackageComponentStatus packageComponentStatus;
						Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(), PackageComponentType.FORMBUTTON.getIntValue());
						if(uniqueComponent == null){
							packageComponentStatus = PackageComponentStatus.ADDED;
						}else{

							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
							if(packageComponent == null){
								packageComponentStatus = PackageComponentStatus.ADDED;
							}else{
								packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
								if(packageComponentStatus.equals(PackageComponentStatus.NONE) && uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0){
									packageComponentStatus = PackageComponentStatus.MODIFIED;
								}
							}
						}
						JSONObject compJson = new JSONObject();
						compJson.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId(), compJson);
						addedPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId(), compJson);
					}
				}
			}
		}
		// Add the components to package
		MetaManagerBeanImpl.getInstance().getAccount();
		// Beans are looked up per space, with the space id as a string.
		ZohoCreatorBean zcdevBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devSpaceId.toString());

		// All developer-side work runs as the developer space's super admin.
		Long loginUserId =  ZCAccountUsers.getInstance().getUserIdFromZuid(zcdevBean.getSuperAdminZuid());

		// The returned ids identify exactly the rows created here, and they are deleted after the
		// install. The package is reloaded so the version sees the new components.
		Multimap<String, Long>  addedComponents = PackageUtil.addComponentsToPackage(packageId, addedPatchJson, zcpackage.getApplicationId(), loginUserId);
		zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		// Create a version in developer space.
		PatchContext patchContextCreateVersion = new PatchContext(Action.CREATEVERSION);
		patchContextCreateVersion.setZCApplication(zcDevApplication);
		patchContextCreateVersion.setPatchJSON(newPatchJson);
		patchContextCreateVersion.setZCPackage(zcpackage);
		patchContextCreateVersion.setPackageId(packageId);
		// Every hidden install creates its version as "1000.0".
		patchContextCreateVersion.setVersion("1000.0");
		patchContextCreateVersion.setPackageCreationType(PackageCreationType.DEVELOPER);
		patchContextCreateVersion.setHiddedInstall(true);
		BaseContext baseContext = new BaseContext();
		BaseContext.ZCUser adminUser = baseContext.new ZCUser(devSpaceId, null, null);
		baseContext.setAdminUser(adminUser);
		PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zcdevBean.getSuperAdminZuid());
		baseContext.setLoginUserId(loginUserId);
		baseContext.setSharedById(devSpaceId);
		patchContextCreateVersion.setBaseContext(baseContext);
		PatchProcessor processor = new PatchProcessor(patchContextCreateVersion);
		processor.createVersion();

		// Reloaded so the publish details see the package after the version was created.
		zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZohoCreatorBean zcclientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
		// Create an application in the client space when none is given.
		if(clientApplicationId == null || clientApplicationId == 0)
		{
			clientApplicationId = zcclientBean.createApplicationFromPackage(zcDevApplication.getApplicationName(), "Create by Package "+packageId, "dd-MMM-yyyy", clientSpaceId.toString(), DataModelConstants.DEFAULTTIMEZONE, zcclientBean.getSuperAdminZuid());
		}
		zcclientBean.getZCApplication(clientApplicationId);

		// Install the package from developer to client space.
		PublishDetails publishDetails = new PublishDetails();
		publishDetails.setZCPackage(zcpackage);
		publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
		ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
		publishDetails.setDeveloperApplication(zcapplication);
		// The version just created in the developer space is the one installed.
		publishDetails.setVersionId(patchContextCreateVersion.getNewPackageVersionId());
		publishDetails.setClientSpaceId(clientSpaceId);
		publishDetails.setDeveloperSpaceId(devSpaceId);
		publishDetails.setDeveloperZuid(zcdevBean.getSuperAdminZuid());
		publishDetails.setClientApplicationId(clientApplicationId);
		publishDetails.setClientZuid(zcclientBean.getSuperAdminZuid());
		publishDetails.setHiddenInstall(true);

		ZCClientApplication zcclientapp = zcclientBean.getZCClientApplication(clientApplicationId);


		// A previous version id is set only when this package is already installed in the client
		// application.
		if(zcclientapp.getIsPackageInstalled(packageId)){
			Long versionId = zcclientapp.getPackageVersionId(packageId);
			publishDetails.setPreviousVersionId(versionId);
		}

		zcclientBean.installPlatformPackage(publishDetails, ipAddress);

		// These casts hold only if the returned Multimap keeps List values. A missing key gives an
		// empty collection, not null.
		List<Long> addedUniqueComponents = (List<Long>) addedComponents.get("addedUniqueComponents");
		List<Long> addedPackageComponent = (List<Long>) addedComponents.get("addedPackageComponent");

		// Delete the added unique components and added package components from package
		if(addedUniqueComponents.size() > 0){
			Long[] addedUC = new Long[addedUniqueComponents.size()];
			addedUniqueComponents.toArray(addedUC);
			ZohoCreatorUtil.getPersistence().delete(
					new Criteria(
							new Column("Unique_Components", "UNIQUE_COMPONENT_ID"),
							addedUC, 8 ) );
		}
		if(addedPackageComponent.size() > 0){
			Long[] addedPC = new Long[addedPackageComponent.size()];
			addedPackageComponent.toArray(addedPC);
			ZohoCreatorUtil.getPersistence().delete(
					new Criteria(
							new Column("Package_Components", "PACKAGE_COMPONENT_ID"),
							addedPC, 8 ) );
		}

		// Removes the temporary version and its component versions by the id created above.
		ZohoCreatorUtil.getPersistence().delete(
				new Criteria(
						new Column("Package_Versions", "PACKAGE_VERSION_ID"),
						patchContextCreateVersion.getNewPackageVersionId(), 0 ) );

		ZohoCreatorUtil.getPersistence().delete(
				new Criteria(
						new Column("Package_Component_Versions", "PACKAGE_VERSION_ID"),
						patchContextCreateVersion.getNewPackageVersionId(), 0 ) );
		

		// Statuses reflect the state before the temporary package rows were deleted.
		return newPatchJson;
	}

	/**
	 * True when the user holds either the administrator or the developer role on the application.
	 */
	@Override
	public boolean isAdministratorOrDeveloper(Long applicationId, Long userId) throws MissingMetaObjectException, Exception{
		ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
		return zcAppResource.isAdministrator(userId) || zcAppResource.isDeveloper(userId);
	}

}
