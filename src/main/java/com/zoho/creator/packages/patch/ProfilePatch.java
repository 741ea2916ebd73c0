/*
 * Packages one application profile as a patch component, then applies it on install. generate()
 * stores the profile's script in the inherited content field; on the platform server it wraps it
 * in JSON together with the app functions this profile may and may not run. validate() and
 * getComponentJson() handle a deleted profile's transfer target. preInstall() either defers a
 * deletion as a lazy patch or renames the profile. install() then adds, modifies or deletes the
 * profile in the target app, keying profiles by link name through AppDetails and recording the
 * resulting id in newComponentId or oldComponentId.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances come only from getInstance, which fixes the component type to PROFILE; the class
 * relies on inherited state such as status, content, componentName, oldLinkName, includedByPatch
 * and mainContext.
 */
public class ProfilePatch extends Patch{
	
	private static Logger logger = Logger.getLogger(ProfilePatch.class.getName());
		/**
		 * Set by fillPatchVariables to the PROFILE type's int value on install and sync-service,
		 * whether or not the profile is deleted.
		 */
		private Integer sequenceNumber;
		/**
		 * Compared with the inherited oldLinkName in updateName; a differing non-null value
		 * triggers a rename during preInstall.
		 */
		private String newLinkName;
		/**
		 * Link name of the profile that receives a deleted profile's users. getComponentJson sets
		 * it on the packaging side, fillPatchVariables restores it from the component JSON, and
		 * install's DELETE branch resolves it to a profile id.
		 */
		private String transferToLinkName;
		
		public String getTransferToLinkName() {
			return transferToLinkName;
		}

		public void setTransferToLinkName(String transferToLinkName) {
			this.transferToLinkName = transferToLinkName;
		}

		public Integer getSequenceNumber() {
			return sequenceNumber;
		}

		public void setSequenceNumber(Integer sequenceNumber) {
			this.sequenceNumber = sequenceNumber;
		}
		
		@Override
		public String getNewLinkName() {
			return newLinkName;
		}

		@Override
		public void setNewLinkName(String newLinkName) {
			this.newLinkName = newLinkName;
		}

		private ProfilePatch(Long componentId) {
			super(PackageConstants.PackageComponentType.PROFILE,componentId);
		}

		protected static ProfilePatch getInstance(Long componentId) {
			return new ProfilePatch(componentId);
		}

		@Override
		public void fillRefPatches() throws Exception {
			
		}
		
		/**
		 * Computed once and cached in displayName. A deleted profile's name comes from
		 * PackageUtil, keyed by app id, component id and type; any other profile's name comes from
		 * its live profile entity.
		 */
		@Override
		public String getDisplayName() throws Exception {
			if(displayName == null){
				if (getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
					displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
				} 
				else {
					displayName = MetaManagerBeanImpl.getInstance().getResource(mainContext.getZCApplication().getApplicationId()).getProfileEntity(componentId).getName();
				}
			}
			return displayName;
		}

		@Override
		public void generate() throws Exception {
			
			// The same profile script feeds both branches, so install can always recover it: as
			// the whole content off the platform server, or under "profileDs" on it.
			ZCApplication zcapp = mainContext.getZCApplication();
			String profileDetails = AppScriptUtil.getProfileDetails(componentId, zcapp);
			if (!DataModelConstants.IS_PLATFORM_SERVER) {
				content = profileDetails;
			}
			else {
				JSONObject profilesJson = new JSONObject();
				MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				ZCAppResource resource = mmbi.getResource(zcapp.getApplicationId());
				Profiles profile = resource.getProfileEntity(componentId);
				profilesJson.put("profileDs", profileDetails);
				JSONArray profileFunctions = new JSONArray();
				JSONArray disAllowedProfileFunctions = new JSONArray();
				// Each app function goes into exactly one of the two arrays, decided by this
				// profile's execution permission. Install looks functions up by name and namespace
				// rather than by id.
				Iterator<Application_Functions> appFunctions = zcapp.getAppWorkflowDetails().getFunctions();
				while (appFunctions.hasNext()) {
					Application_Functions appFunction = appFunctions.next();
					Long functionId = appFunction.getFunctionId();
					if(resource.getProfilePermissions(profile.getProfileId()).isFunctionExecutionAllowed(functionId, true)){
						Custom_Workflow cusWorkflow = zcapp.getAppWorkflowDetails().getFunctionRow(functionId);
						JSONObject profilefunction = new JSONObject();
						// The namespace key is written only when the function has a namespace
						// bean. For example, function "f" in namespace "ns" becomes
						// {"namespace":"ns","functionname":"f"}, while a function without one
						// becomes {"functionname":"f"}.
						if (cusWorkflow.getNamespaceIdBean() != null) {
							profilefunction.put("namespace", cusWorkflow.getNamespaceIdBean().getNamespace());
						}
						profilefunction.put("functionname", cusWorkflow.getFunctionName());
						profileFunctions.put(profilefunction);
						
					} else {
						Custom_Workflow cusWorkflow = zcapp.getAppWorkflowDetails().getFunctionRow(functionId);
						JSONObject profilefunction = new JSONObject();
						if (cusWorkflow.getNamespaceIdBean() != null) {
							profilefunction.put("namespace", cusWorkflow.getNamespaceIdBean().getNamespace());
						}
						profilefunction.put("functionname", cusWorkflow.getFunctionName());
						disAllowedProfileFunctions.put(profilefunction);
					}
				}
				profilesJson.put("profileFunctions", profileFunctions);
				profilesJson.put("disAllowedProfileFunctions", disAllowedProfileFunctions);
				content = profilesJson.toString();
			}
		}

		@Override
		public void validate() throws Exception {
			// Only deleted profiles are checked, because only they carry a transfer target. The
			// target id is read from the unique component's moreInformation JSON, and getLong
			// throws if that key is absent.
			if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
				ZCApplication zcapp = mainContext.getZCApplication();
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, PackageConstants.PackageComponentType.PROFILE.getIntValue());
				JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
				long transferToProfileId = moreInfo.getLong("transferToProfileId");
				// A predefined target needs no patch of its own, so validation passes at once.
				if (MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId()).getIsPreDefined(transferToProfileId)) {
					return;
				}
				Set<PatchKey> patchkeys = mainContext.getPatchKeys();
				boolean hasPatch = false;
				// Matches on component id alone, whatever the patch key's type.
				for (PatchKey patchkey : patchkeys) {
					if (patchkey.getComponentId().equals(transferToProfileId)) {
						hasPatch = true;
					}
				}
				if (!hasPatch) {
					// The error names the patch that pulled this one in when there is one, so the
					// reported "included by" is the outer component rather than this profile.
					Long includedBy = componentId;
					Integer includedByType = getComponentType();
					PackageConstants.PackageComponentStatus includedByStatus = status;
					if (includedByPatch != null) {
						includedBy = includedByPatch.componentId;
						includedByType = includedByPatch.getComponentType();
						includedByStatus = includedByPatch.status;
					}
					throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.PROFILE.getIntValue()).setComponentId(transferToProfileId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
				}
				JSONObject patches = mainContext.getPatchJSON();
				// Patch JSON entries are keyed as type value, "#", then id; for a PROFILE type
				// value T and target 42 the key is "T#42".
				JSONObject transferToProfileStatus = patches.getJSONObject(PackageConstants.PackageComponentType.PROFILE.getIntValue() + "#" + transferToProfileId);
				// String.valueOf lets a numeric or a string status compare equally against "0".
				String transferToProfileStatusValue = String.valueOf(transferToProfileStatus.get("status"));
				if (transferToProfileStatusValue.equals("0")) {
					Unique_Components transferToUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(transferToProfileId, PackageConstants.PackageComponentType.PROFILE.getIntValue());
					ZCPackage zcpackage = mainContext.getZCPackage();
					Package_Components transferToPackageComponents = zcpackage.getPackageComponentsEntity(transferToUniqueComponent.getUniqueComponentId());
					// Fails when the target's unique component was modified after it was added to
					// the package, so the packaged copy of the target is older than the app's.
					if (transferToUniqueComponent.getModifiedDate().compareTo(transferToPackageComponents.getAddedDate()) > 0) {
						Long includedBy = componentId;
						Integer includedByType = getComponentType();
						PackageConstants.PackageComponentStatus includedByStatus = status;
						if (includedByPatch != null) {
							includedBy = includedByPatch.componentId;
							includedByType = includedByPatch.getComponentType();
							includedByStatus = includedByPatch.status;
						}
						throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.PROFILE.getIntValue()).setComponentId(transferToProfileId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
				}
			}
		}

		@Override
		public void preInstall() throws Exception {
			// Deletion is deferred through addLazyPatch; other statuses may rename first.
			if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
				mainContext.addLazyPatch(this);
			}
			else {
				boolean isNameUpdated = updateName();
				// Switching componentName to the new link name keeps install's AppDetails lookups
				// in line with the key that updateName just re-registered.
				if(isNameUpdated){
					componentName = newLinkName;
				}
			}
		}

		@Override
		public void install() throws Exception {
			logger.log(Level.INFO, "Profile Content ::: "+content);
			String profileDetails=null;
			JSONObject profilesJson=null;
			JSONArray profileFunctionDetails=null;
			JSONArray disAllowedProfileFunctionDetails=null;
			// Only non-deleted content on the platform server is JSON. A missing
			// "profileFunctions" key makes get throw, while a missing "disAllowedProfileFunctions"
			// key leaves the disallowed list null and skips it.
			if(DataModelConstants.IS_PLATFORM_SERVER && !status.equals(PackageConstants.PackageComponentStatus.DELETED))
			{
				profilesJson = new JSONObject(content);
				profileDetails=profilesJson.getString("profileDs");
				profileFunctionDetails= new JSONArray(profilesJson.get("profileFunctions").toString());
				disAllowedProfileFunctionDetails = profilesJson.has("disAllowedProfileFunctions") ? new JSONArray(profilesJson.get("disAllowedProfileFunctions").toString()) : null;
			}
			else
			{
				profileDetails = content;
			}
			AppDetails appdetails = mainContext.getAppDetails();
			if (status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				// The profile is found by its current link name in the target app; preInstall may
				// already have renamed it.
				Long profileid = appdetails.getProfileId(getComponentName());
				WorkflowBean wfBean= new WorkflowBean();	
				wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
				wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
				wfBean.setAppLinkName(appdetails.getAppLinkName());
				wfBean.setScript(profileDetails);
				// Scheduled runs have no request, so the IP address comes from the context instead
				// of the remote address.
				wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
				DelugePopulationUtil.updateProfile(wfBean, profileid);
				if(DataModelConstants.IS_PLATFORM_SERVER)
				{
					List<Long> functionIds = new ArrayList<>();
					List<Long> disAllowedfunctionIds = new ArrayList<>();
					// Holds every function id from both lists; it limits the delete to rows this
					// patch is about to rewrite.
					List<Long> overallFunctionIds = new ArrayList<>();
					if(profileFunctionDetails!=null){
						for(int index=0;index<profileFunctionDetails.length();index++)
						{
							JSONObject objectInArray = profileFunctionDetails.getJSONObject(index);
							String nameSpace = null;
							if(objectInArray.has("namespace")){
								nameSpace = objectInArray.getString("namespace");
							}
							String functionName =objectInArray.getString("functionname");
							Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(appdetails.getAppId()).getFunctionRow(functionName, nameSpace);
							functionIds.add(cusWorkflowRow.getFunctionId());
							overallFunctionIds.add(cusWorkflowRow.getFunctionId());
						}
					}
					if(disAllowedProfileFunctionDetails!=null){
						for(int index=0;index<disAllowedProfileFunctionDetails.length();index++) {
							JSONObject objectInArray = disAllowedProfileFunctionDetails.getJSONObject(index);
							String nameSpace = null;
							if(objectInArray.has("namespace")){
								nameSpace = objectInArray.getString("namespace");
							}
							String functionName = objectInArray.getString("functionname");
							Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(appdetails.getAppId()).getFunctionRow(functionName, nameSpace);
							disAllowedfunctionIds.add(cusWorkflowRow.getFunctionId());
							overallFunctionIds.add(cusWorkflowRow.getFunctionId());
						}
					}
					// Permission rows are touched only when at least one function was listed. Rows
					// for this profile and the listed functions are deleted before the new ones
					// are added, so each function ends up with one row: PERMISSIONS 1 if allowed,
					// 0 if disallowed. Functions that were not listed keep their existing rows.
					if(!functionIds.isEmpty()||!disAllowedfunctionIds.isEmpty())
					{
						Criteria functionPermCriteria = new Criteria(new Column("Profile_Function","PROFILE_ID"),profileid, 0).and(new Criteria(new Column("Profile_Function","FUNCTION_ID"),overallFunctionIds.toArray(),8));
						ZohoCreatorUtil.getPersistence().delete(functionPermCriteria);
						DataObject dobj = DataAccess.constructDataObject();
						for(Long functionId : functionIds)
						{
							int permission = 1;
							Row row = new Row("Profile_Function");
							row.set("PROFILE_ID", profileid);
							row.set("FUNCTION_ID", functionId);
							row.set("PERMISSIONS", permission);
							dobj.addRow(row);
						}
						for(Long disAllowedfunctionId :disAllowedfunctionIds )
						{
							int permission = 0;
							Row row = new Row("Profile_Function");
							row.set("PROFILE_ID", profileid);
							row.set("FUNCTION_ID", disAllowedfunctionId);
							row.set("PERMISSIONS", permission);
							dobj.addRow(row);
						}
						ZohoCreatorUtil.getPersistence().add(dobj);
					}
				}
				// Records the target-side id of the modified profile for later steps.
				newComponentId = profileid;
			}
			else if (status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
				WorkflowBean wfBean= new WorkflowBean();
				wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
				wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
				wfBean.setAppLinkName(appdetails.getAppLinkName());
				wfBean.setScript(profileDetails);
				wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
				// addProfile creates the profile from the script and returns a context carrying
				// the new id. That id is registered under componentName before the permission rows
				// are written, so later patches can resolve it by link name.
				ProfilesUpdateContext profile = DelugePopulationUtil.addProfile(wfBean);
				appdetails.addProfileId(componentName,profile.getProfileId());
				if(DataModelConstants.IS_PLATFORM_SERVER)
				{
					List<Long> functionIds = new ArrayList<>();
					List<Long> disAllowedfunctionIds = new ArrayList<>();
					List<Long> overallFunctionIds = new ArrayList<>();
					if(profileFunctionDetails!=null)
					{
						for(int index=0;index<profileFunctionDetails.length();index++)
						{
							JSONObject objectInArray = profileFunctionDetails.getJSONObject(index);
							String nameSpace = null;
							if(objectInArray.has("namespace")){
								nameSpace = objectInArray.getString("namespace");
							}
							String functionName =objectInArray.getString("functionname");
							Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(appdetails.getAppId()).getFunctionRow(functionName, nameSpace);
							functionIds.add(cusWorkflowRow.getFunctionId());
							overallFunctionIds.add(cusWorkflowRow.getFunctionId());
						}
					}
					if(disAllowedProfileFunctionDetails!=null)
					{
						for(int index=0;index<disAllowedProfileFunctionDetails.length();index++)
						{
							JSONObject objectInArray = disAllowedProfileFunctionDetails.getJSONObject(index);
							String nameSpace = null;
							if(objectInArray.has("namespace")){
								nameSpace = objectInArray.getString("namespace");
							}
							String functionName =objectInArray.getString("functionname");
							Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(appdetails.getAppId()).getFunctionRow(functionName, nameSpace);
							disAllowedfunctionIds.add(cusWorkflowRow.getFunctionId());
							overallFunctionIds.add(cusWorkflowRow.getFunctionId());
						}
					}
					// Same delete-then-add rewrite as in the MODIFIED branch, scoped to the newly
					// created profile id.
					if(!functionIds.isEmpty() || !disAllowedfunctionIds.isEmpty())
					{
						Criteria functionPermCriteria = new Criteria(new Column("Profile_Function","PROFILE_ID"),profile.getProfileId(), 0).and(new Criteria(new Column("Profile_Function","FUNCTION_ID"),overallFunctionIds.toArray(),8));
						ZohoCreatorUtil.getPersistence().delete(functionPermCriteria);
						DataObject dobj = DataAccess.constructDataObject();
						for(Long functionId : functionIds)
						{
							int permission = 1;
							Row row = new Row("Profile_Function");
							row.set("PROFILE_ID", profile.getProfileId());
							row.set("FUNCTION_ID", functionId);
							row.set("PERMISSIONS", permission);
							dobj.addRow(row);
						}
						for(Long disAllowedfunctionId :disAllowedfunctionIds )
						{
							int permission = 0;
							Row row = new Row("Profile_Function");
							row.set("PROFILE_ID", profile.getProfileId());
							row.set("FUNCTION_ID", disAllowedfunctionId);
							row.set("PERMISSIONS", permission);
							dobj.addRow(row);
						}
						ZohoCreatorUtil.getPersistence().add(dobj);
					}
				}
				// The new profile's id becomes this component's id in the installed app.
				newComponentId = profile.getProfileId();
			}
			else if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
				MetaManagerBeanImpl.getInstance();
				// A profile that is not in AppDetails is left alone and no oldComponentId is set.
				Long profileID = appdetails.getProfileId(getComponentName());
				if(profileID != null){
					ProfilesUpdateContext mainContextProfile = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.DELETE);
					// The transfer target is resolved by link name, so it must already be present
					// in AppDetails in the target app.
					Long transferToProfileId = appdetails.getProfileId(getTransferToLinkName());
					String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(mainContext.getSharedBy()));
					String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(Long.valueOf(mainContext.getSharedBy()));
					BaseContext baseContext = new BaseContext();
					// The sharing user acts as both admin and login user for the delete, and the
					// context is marked non-portal, with its org flag taken from that user's
					// space.
					BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.valueOf(mainContext.getSharedBy()), loginUserDisp, loginUserEmailID);
					baseContext.setAdminUser(loginUser);
					baseContext.setLoginUser(loginUser);
					ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.valueOf(mainContext.getSharedBy()));
					baseContext.setIsOrg(zcUsers.getIsOrg());
					baseContext.setIsPortal(false);
					Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
					baseContext.setLoginUserId(loginUserId);
					baseContext.setSharedById(Long.valueOf(mainContext.getSharedBy()));
					mainContextProfile.setBaseContext(baseContext);
					mainContextProfile.setAppId(appdetails.getAppId());
					// The profile and transfer-target ids are both set and added to their lists on
					// the context before the processor runs.
					mainContextProfile.setProfileId(profileID);
					mainContextProfile.addProfileId(profileID);
					mainContextProfile.setTransferToProfileId(transferToProfileId);
					mainContextProfile.addTransferToProfileId(transferToProfileId);
					ProfilesProcessor processor = new ProfilesProcessor(mainContextProfile);
					// processContext is called with the prepared context before process() carries
					// out the delete; afterwards the link-name mapping is removed and the old id
					// is kept in oldComponentId.
					processor.processContext(mainContextProfile);
					processor.process();
					appdetails.deleteProfileId(componentName);
					oldComponentId = profileID;
				}
			}
		}
		
		/**
		 * Follows transferToProfileId links through deleted profiles until it reaches one whose
		 * unique-component status is not DELETED. For example, if B is deleted and transfers to C,
		 * which is live, a call with B recurses to C, the loop then re-reads C's entity, and the
		 * method returns C.
		 */
		public Long getFinalTransferProfileId(Long appId, Long profileId) throws Exception{
			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
			Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(profileId, PackageConstants.PackageComponentType.PROFILE.getIntValue()); 
			// The recursive call already returns a non-deleted id, so re-reading that entity ends
			// the loop.
			while(uniqueComponent.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
				JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
				profileId = getFinalTransferProfileId(appId, moreInfo.getLong("transferToProfileId"));
				uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(profileId, PackageConstants.PackageComponentType.PROFILE.getIntValue());
			}
			return profileId;
		}
		
		@Override
		public JSONObject getComponentJson() throws Exception {
			// A deleted profile's target may itself have been deleted, so the final live target is
			// resolved first. Its name goes into the JSON as "transferToLinkName", which
			// fillPatchVariables reads back on install.
			if (status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
				ZCApplication zcapp = mainContext.getZCApplication();
				ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
				Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, PackageConstants.PackageComponentType.PROFILE.getIntValue());
				JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
				long transferToProfileId = moreInfo.getLong("transferToProfileId");
				transferToProfileId = getFinalTransferProfileId(zcapp.getApplicationId(), transferToProfileId);
				setTransferToLinkName(MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId()).getProfileEntity(transferToProfileId).getName());
				return super.getComponentJson().put("transferToLinkName", getTransferToLinkName());
			} 
			else {
				return super.getComponentJson();
			}
		}

		@Override
		public void postInstall() throws Exception{
			
		}

		@Override
		public void fillPatchVariables() throws Exception {
			// Applies only to INSTALL and SYNCSERVICE actions; other actions leave both fields
			// unset.
			if (mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)) {
				if (!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
					setSequenceNumber(PackageConstants.PackageComponentType.PROFILE.getIntValue());
				}
				else {
					setSequenceNumber(PackageConstants.PackageComponentType.PROFILE.getIntValue());
					// String.valueOf turns a JSON null or non-string value into text before it is
					// used as a link name in install.
					setTransferToLinkName(String.valueOf(componentJson.get("transferToLinkName")));
				}
			}
		}
		
		/**
		 * Returns true only when the profile row was renamed. That happens only for a MODIFIED
		 * status with both link names non-null and different.
		 */
		public boolean updateName() throws Exception{
			if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)){
				if(oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName)){
					Long profileId = mainContext.getAppDetails().getProfileId(componentName);
					// Falls back to the new name when AppDetails already holds the profile under
					// it, for example after an earlier rename.
					if(profileId==null){
						profileId = mainContext.getAppDetails().getProfileId(newLinkName);
					}
					UpdateQuery updateQuery = new UpdateQueryImpl("Profiles");
					updateQuery.setCriteria(new Criteria(new Column("Profiles", "PROFILE_ID"), profileId, 0));
					updateQuery.setUpdateColumn("NAME", newLinkName);
					// After NAME is updated in Profiles, the AppDetails entry is re-keyed from the
					// old component name to the new link name, so later lookups by newLinkName
					// find the same id.
					ZohoCreatorUtil.getPersistence().update(updateQuery);
					mainContext.getAppDetails().deleteProfileId(componentName);
					mainContext.getAppDetails().addProfileId(newLinkName, profileId);
					return true;
				}
			}
			return false;
		}
		
}
