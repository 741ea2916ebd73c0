/*
 * Moves one access profile of an app between environments as a package patch. On export, generate
 * stores the profile's script as content; on a platform server it wraps the script in JSON
 * together with the functions the profile may run. getComponentJson adds the name of the profile
 * that takes over a deleted profile's users. On install, fillPatchVariables reads that name back,
 * validate checks that a deleted profile's transfer target is present, and preInstall defers
 * deletes as lazy patches and renames modified profiles. install then adds, updates or deletes the
 * profile. All steps share the name-to-id map from mainContext.getAppDetails().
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
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCResource;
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

public class ProfilePatch extends Patch {

	
	private static Logger logger = Logger.getLogger(ProfilePatch.class.getName());
	/**
	 * fillPatchVariables sets this to the PROFILE component type's int value in both of its
	 * branches.
	 */
	private Integer sequenceNumber;
    /**
     * Target name for a rename; updateName acts only when this and oldLinkName are both set and
     * differ.
     */
    private String newLinkName;
	/**
	 * Name of the profile that takes over a deleted profile. On export getComponentJson resolves
	 * it; on install fillPatchVariables reads it back and install turns it into an id through
	 * AppDetails.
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
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private ProfilePatch(Long componentId) {
		super(PackageConstants.PackageComponentType.PROFILE, componentId);
	}

	protected static ProfilePatch getInstance(Long componentId) {
		return new ProfilePatch(componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception {
		// The name is cached after the first call. A deleted profile has no profile entity left to
		// read, so its name comes from PackageUtil instead.
		if(displayName==null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), this.componentId, this.getComponentType());
			} else {
				displayName = MetaManagerBeanImpl.getInstance().getResource(this.mainContext.getZCApplication().getApplicationId()).getProfileEntity(this.componentId).getName();
			}
		}
		return this.displayName;
	}
	
	@Override
	public void generate() throws Exception {
		ZCApplication zcapp = this.mainContext.getZCApplication();
		String profileDetails = AppScriptUtil.getProfileDetails(componentId, zcapp);
		// Outside a platform server the content is just the profile script; install reads it back
		// the same way.
		if(!DataModelConstants.IS_PLATFORM_SERVER) {
			this.content = profileDetails;
		} else {
			// Platform content has the shape
			// {"profileDs":"<script>","profileFunctions":[{"namespace":"ns","functionname":"f"}]}.
			JSONObject profilesJson = new JSONObject();
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCResource resource = mmbi.getResource(zcapp.getApplicationId());
			Profiles profile = resource.getProfileEntity(this.componentId);
			profilesJson.put("profileDs", profileDetails);
			JSONArray profileFunctions = new JSONArray();
			// Every app function is checked against this profile's permissions, and only the
			// permitted ones are exported. They are stored by name and namespace because install
			// looks them up again by name in the target app.
			Iterator<Application_Functions> appFunctions = zcapp.getAppWorkflowDetails().getFunctions();
			while(appFunctions.hasNext()) {
				Application_Functions appFunction = appFunctions.next();
				Long functionId = appFunction.getFunctionId();
				if(resource.getProfilePermissions(profile.getProfileId()).isFunctionExecutionAllowed(functionId, true)) {
					Custom_Workflow cusWorkflow = zcapp.getAppWorkflowDetails().getFunctionRow(functionId);
					JSONObject profilefunction = new JSONObject();
					// The namespace key is written only when the workflow has a namespace bean;
					// install reads a missing key as a null namespace.
					if(cusWorkflow.getNamespaceIdBean() != null){
						profilefunction.put("namespace", cusWorkflow.getNamespaceIdBean().getNamespace());
					}
					profilefunction.put("functionname", cusWorkflow.getFunctionName());
					profileFunctions.put(profilefunction);
				}
			}
			profilesJson.put("profileFunctions", profileFunctions);
			this.content = profilesJson.toString();
		}
	}
	
	@Override
	public void validate() throws Exception {
		// Only deleted profiles are checked. Added and modified profiles pass without any check.
		if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			ZCApplication zcapp = mainContext.getZCApplication();
			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
    		Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(this.componentId, PackageConstants.PackageComponentType.PROFILE.getIntValue());
    		// The unique component's moreInformation JSON must hold transferToProfileId; otherwise
    		// getLong throws a JSONException.
    		JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
    		long transferToProfileId = moreInfo.getLong("transferToProfileId");
			// A predefined target profile passes without being part of the package.
			if(MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId()).getIsPreDefined(transferToProfileId)) {
				return;
			}
    		Set<PatchKey> patchkeys = mainContext.getPatchKeys();
    		boolean hasPatch = false;
    		// Patch keys are matched on component id alone. Any key with the target's id sets
    		// hasPatch.
    		for(PatchKey patchkey : patchkeys) {
    			if(patchkey.getComponentId().equals(transferToProfileId)) {
    				hasPatch = true;
    			}
    		}
    		if(!hasPatch) {
    			// The error names this patch as the requester, or the patch that pulled it in when
    			// includedByPatch is set.
    			Long includedBy = componentId;
    			Integer includedByType = getComponentType();
    			PackageConstants.PackageComponentStatus includedByStatus = this.status;
				if(includedByPatch!=null) {
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();
					includedByStatus = includedByPatch.status;
				}
    			throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.PROFILE.getIntValue()).setComponentId(transferToProfileId).setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
    		}
    		JSONObject patches = mainContext.getPatchJSON();
    		// Patch JSON keys have the form "<PROFILE int value>#<profile id>", built the same way
    		// here.
    		JSONObject transferToProfileStatus = patches.getJSONObject(PackageConstants.PackageComponentType.PROFILE.getIntValue()+"#"+transferToProfileId);
    		String transferToProfileStatusValue = String.valueOf(transferToProfileStatus.get("status"));
    		// The date check below runs only when the target's recorded status is the string "0".
    		if(transferToProfileStatusValue.equals("0")) {
    			Unique_Components transferToUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(Long.valueOf(transferToProfileId), PackageConstants.PackageComponentType.PROFILE.getIntValue());
    			ZCPackage zcpackage = mainContext.getZCPackage();
    			Package_Components transferToPackageComponents = zcpackage.getPackageComponentsEntity(transferToUniqueComponent.getUniqueComponentId());
    			// A target changed after it was added to the package fails the same way as a
    			// missing target.
    			if(transferToUniqueComponent.getModifiedDate().compareTo(transferToPackageComponents.getAddedDate()) > 0) {
    					Long includedBy = componentId;
        			Integer includedByType = getComponentType();
        			PackageConstants.PackageComponentStatus includedByStatus = this.status;
    				if(includedByPatch!=null) {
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
	public void fillRefPatches() throws Exception {
	}

	@Override
	public void preInstall() throws Exception {
		// A delete is not applied now. It is queued on mainContext as a lazy patch, and install
		// later handles it through the DELETED branch.
		if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			mainContext.addLazyPatch(this);
		} else {
			// After a rename, componentName takes the new name, so install's AppDetails lookup by
			// componentName finds the re-keyed entry.
			boolean isNameUpdated = updateName();
			if(isNameUpdated) {
				this.componentName = newLinkName;
			}
		}
	}

	@Override
	public void install() throws Exception {
		// Logs the whole content string at INFO level.
		logger.log(Level.INFO,"Profile Content ::: " + content);
		String profileDetails=null;
		JSONObject profilesJson=null;
		JSONArray profileFunctionDetails=null;
		// Only non-deleted patches on a platform server carry JSON. Deleted patches keep the raw
		// content, which the delete branch never reads.
		if(DataModelConstants.IS_PLATFORM_SERVER && !this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			profilesJson = new JSONObject(content);
			profileDetails = profilesJson.getString("profileDs");
			profileFunctionDetails = new JSONArray(profilesJson.get("profileFunctions").toString());
		} else {
			profileDetails = content;
		}
		AppDetails appdetails = mainContext.getAppDetails();
		if(this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
			// The id is looked up by componentName, which preInstall may have changed to the new
			// link name.
			Long profileid = appdetails.getProfileId(this.getComponentName());
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(appdetails.getAppLinkName());
			wfBean.setScript(profileDetails);
			// Scheduled runs take the IP from the context; otherwise the HTTP request must be
			// present to supply the remote address.
			wfBean.setIpAddress(mainContext.isSchedule() == true ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
			DelugePopulationUtil.updateProfile(wfBean, profileid);
			if(DataModelConstants.IS_PLATFORM_SERVER) {
				List<Long>  functionIds  =new ArrayList<>();
				if(profileFunctionDetails!=null) {
					for(int index=0;index<profileFunctionDetails.length();index++) {
						JSONObject objectInArray = profileFunctionDetails.getJSONObject(index);
						String nameSpace = null;
						if(objectInArray.has("namespace")) {
							nameSpace =  objectInArray.getString("namespace");
						}
						String functionName = objectInArray.getString("functionname");
						// Each exported function is resolved to a local function id through its
						// name and namespace in the installing app.
						Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(appdetails.getAppId()).getFunctionRow(functionName, nameSpace);
						functionIds.add(cusWorkflowRow.getFunctionId()) ;
					}
				}
				// When no functions were exported, the profile's existing Profile_Function rows
				// are left untouched.
				if(!functionIds.isEmpty()) {
					// Rows for this profile and the collected function ids are deleted first, so
					// the re-add below does not leave duplicate rows. Each function is then
					// granted PERMISSIONS 1.
					Criteria functionPermCriteria = (new Criteria(new Column("Profile_Function", "PROFILE_ID"), profileid,0)).and(new Criteria(new Column("Profile_Function","FUNCTION_ID") ,functionIds.toArray(),8));
					ZohoCreatorUtil.getPersistence().delete(functionPermCriteria);
					DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
					for(Long functionId :functionIds) {
						int permission = 1;
						Row row = new Row("Profile_Function");
						row.set("PROFILE_ID", profileid);
						row.set("FUNCTION_ID", functionId);
						row.set("PERMISSIONS", permission);
						dobj.addRow(row);
					}
					ZohoCreatorUtil.getPersistence().add(dobj);
				}
			}
			// The profile keeps its existing id, which is recorded as the installed component id.
			this.newComponentId = profileid;
		} else if(this.status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
			WorkflowBean wfBean = new WorkflowBean();
			wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
			wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));
			wfBean.setAppLinkName(appdetails.getAppLinkName());
			wfBean.setScript(profileDetails);
			wfBean.setIpAddress(mainContext.isSchedule() == true ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
			// addProfile creates the profile from the script. The returned id is registered under
			// componentName so later patches can resolve it by name.
			ProfilesUpdateContext profile = DelugePopulationUtil.addProfile(wfBean);
			appdetails.addProfileId(componentName, profile.getProfileId());
			if(DataModelConstants.IS_PLATFORM_SERVER) {
				List<Long>  functionIds  =new ArrayList<>();
				if(profileFunctionDetails!=null) {
					for(int index=0;index<profileFunctionDetails.length();index++) {
						JSONObject objectInArray = profileFunctionDetails.getJSONObject(index);
						String nameSpace = null;
						if(objectInArray.has("namespace")) {
							nameSpace =  objectInArray.getString("namespace");
						}
						String functionName = objectInArray.getString("functionname");
						Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(appdetails.getAppId()).getFunctionRow(functionName, nameSpace);
						functionIds.add(cusWorkflowRow.getFunctionId()) ;
					}
				}
				if(!functionIds.isEmpty()) {
					// This follows the same delete-then-add rule as the modified branch, keyed on
					// the newly created profile id.
					Criteria functionPermCriteria = (new Criteria(new Column("Profile_Function", "PROFILE_ID"), profile.getProfileId(),0)).and(new Criteria(new Column("Profile_Function","FUNCTION_ID") ,functionIds.toArray(),8));
					ZohoCreatorUtil.getPersistence().delete(functionPermCriteria);
					DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
					for(Long functionId :functionIds) {
						int permission = 1;
						Row row = new Row("Profile_Function");
						row.set("PROFILE_ID", profile.getProfileId());
						row.set("FUNCTION_ID", functionId);
						row.set("PERMISSIONS", permission);
						dobj.addRow(row);
					}
					ZohoCreatorUtil.getPersistence().add(dobj);
				}
			}		
			this.newComponentId = profile.getProfileId();
		} else if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			MetaManagerBeanImpl.getInstance();
			Long profileID = appdetails.getProfileId(this.getComponentName());
			// A profile name with no entry in AppDetails makes the delete a no-op, and
			// oldComponentId stays unset.
			if(profileID!=null) {
				ProfilesUpdateContext mainContextProfile = null;
				mainContextProfile = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.DELETE);
				// The transfer target is resolved by name in AppDetails. validate and the lazy
				// deferral exist so this name is already mapped by now.
				Long transferToProfileId = appdetails.getProfileId(this.getTransferToLinkName());
				// The processor's BaseContext acts as the package sharer, who is set as both admin
				// and login user, with portal mode off.
				String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(mainContext.getSharedBy()));
				String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(Long.valueOf(mainContext.getSharedBy()));
				BaseContext baseContext = new BaseContext();
				BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.valueOf(mainContext.getSharedBy()), loginUserDisp , loginUserEmailID);
				baseContext.setAdminUser(loginUser);
				baseContext.setLoginUser(loginUser);
				ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid( Long.valueOf(mainContext.getSharedBy() ));
				baseContext.setIsOrg(zcUsers.getIsOrg());
				baseContext.setIsPortal(false);  
				Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
				baseContext.setLoginUserId(loginUserId);
				baseContext.setSharedById(Long.valueOf(mainContext.getSharedBy()));
				mainContextProfile.setBaseContext(baseContext);
				mainContextProfile.setAppId(appdetails.getAppId());
				mainContextProfile.setProfileId(profileID);
				mainContextProfile.addProfileId(profileID);
				mainContextProfile.setTransferToProfileId(transferToProfileId);
				mainContextProfile.addTransferToProfileId(transferToProfileId);
				// The context is handed to processContext and then process is called, in that
				// order, to run the delete and the user transfer.
				ProfilesProcessor processor = new ProfilesProcessor(mainContextProfile);
				processor.processContext(mainContextProfile);
				processor.process();
				// The name mapping is removed so later lookups no longer find the deleted profile.
				appdetails.deleteProfileId(componentName);
				this.oldComponentId = profileID;
			}
		}
	}

	/**
	 * Follows the transferToProfileId chain while the profile's unique component is DELETED. The
	 * recursive call returns a non-deleted id, so each loop ends after one pass. For example, A
	 * deleted to B, B deleted to C, and C active returns C.
	 */
	public Long getFinalTransferProfileId(Long appId, Long profileId) throws Exception {
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appId);
		Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(profileId, PackageConstants.PackageComponentType.PROFILE.getIntValue());
		while(uniqueComponent.getStatus().equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
			JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
    		profileId = moreInfo.getLong("transferToProfileId");
			profileId = getFinalTransferProfileId(appId, profileId);
			uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(profileId, PackageConstants.PackageComponentType.PROFILE.getIntValue());
		}
		return profileId;
	}

	@Override
	public JSONObject getComponentJson() throws Exception {
		// A deleted profile's JSON carries the name of the final live profile its users move to,
		// not just its direct target.
		if(this.status.equals(PackageConstants.PackageComponentStatus.DELETED)){
			ZCApplication zcapp = mainContext.getZCApplication();
			ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcapp.getApplicationId());
			Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(this.componentId, PackageConstants.PackageComponentType.PROFILE.getIntValue());
			JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
			long transferToProfileId = moreInfo.getLong("transferToProfileId");
			transferToProfileId = getFinalTransferProfileId(zcapp.getApplicationId(), transferToProfileId);
			setTransferToLinkName(MetaManagerBeanImpl.getInstance().getResource(zcapp.getApplicationId()).getProfileEntity(transferToProfileId).getName());
			// The same transferToLinkName key is read back by fillPatchVariables during install.
			return super.getComponentJson().put("transferToLinkName", getTransferToLinkName());
		}
		return super.getComponentJson();
	}

	@Override
	public void postInstall() throws Exception {
	}

	@Override
	public void fillPatchVariables() throws Exception {
		// Variables are filled only for INSTALL and SYNCSERVICE actions.
		if(mainContext.getAction().equals(PackageConstants.Action.INSTALL) || mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)){
			if(!getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				setSequenceNumber(PackageConstants.PackageComponentType.PROFILE.getIntValue());
			} else {
				setSequenceNumber(PackageConstants.PackageComponentType.PROFILE.getIntValue());
				// componentJson must contain transferToLinkName, because get throws when the key
				// is absent.
				this.setTransferToLinkName(String.valueOf(this.componentJson.get("transferToLinkName")));
			}
		}
	}

	public boolean updateName() throws Exception {
		// Renames only a modified profile whose old and new link names are both known and differ;
		// all other cases return false.
		if(this.status.equals(PackageConstants.PackageComponentStatus.MODIFIED) && oldLinkName != null && newLinkName != null && !oldLinkName.equals(newLinkName)){
			// The id is found by the current componentName first, then by newLinkName when the map
			// is already keyed by the new name.
			Long profileId = mainContext.getAppDetails().getProfileId(this.componentName);
			if(profileId == null){
				profileId = mainContext.getAppDetails().getProfileId(newLinkName);
			}
			// The new name is written straight into the PROFILE_ID row of the Profiles table.
			UpdateQuery updateQuery = new UpdateQueryImpl("Profiles");
            updateQuery.setCriteria(new Criteria(new Column("Profiles","PROFILE_ID"), profileId ,0));
            updateQuery.setUpdateColumn("NAME", newLinkName);
            ZohoCreatorUtil.getPersistence().update(updateQuery);
			// The AppDetails entry is re-keyed from the old name to newLinkName so install and
			// later patches resolve the renamed profile.
			mainContext.getAppDetails().deleteProfileId(this.componentName);
			mainContext.getAppDetails().addProfileId(newLinkName, profileId);
			return true;
		}
		return false;
	}
}
