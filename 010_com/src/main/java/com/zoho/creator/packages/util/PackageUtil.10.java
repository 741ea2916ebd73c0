package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.chain.edit.objects.ProfileFields;
import com.zoho.creator.deluge.adaptor.WorkEngineTreeAdaptor;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.collections.IteratorUtils;

public class PackageUtil
{
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

	public static ProfilesUpdateContext validateProfile(CommonTree profileTree,ProfilesUpdateContext.ProfileAction profileAction,WorkflowBean wfBean,Long profileid)throws MissingMetaObjectException,Exception{

		ProfilesUpdateContext profileBean = new ProfilesUpdateContext(profileAction);
		Long appId = wfBean.getAppID();
		ProfileContext profileContext;
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmbi.getApplication(appId);

		String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(wfBean.getOwnerZUID());
		String loginUserEmailID = AppCreatorUtil.getEmailFromZuid(wfBean.getOwnerZUID());
		BaseContext baseContext = new BaseContext();
		com.zoho.creator.chain.context.BaseContext.ZCUser loginUser = baseContext.new ZCUser(wfBean.getOwnerZUID(), loginUserDisp, loginUserEmailID);
		baseContext.setAdminUser(loginUser);
		baseContext.setLoginUser(loginUser);

		ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(wfBean.getOwnerZUID());
		baseContext.setIsOrg(zcUsers.getIsOrg());
		baseContext.setIsPortal(false);

		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
		baseContext.setLoginUserId(loginUserId);

		baseContext.setSharedById(wfBean.getOwnerZUID());
		profileBean.setBaseContext(baseContext);
		profileBean.setAppId(appId);
		profileBean.setFormEntities(app.getFormEntitiesList());
		profileBean.setReportEntities(app.getViewsAndReportsPageComps());
		profileBean.setHtmlViews(app.getHtmlPageEntitiesList());
		profileBean.setPageEntities(app.getPagesList());
		profileBean.setNewHtmlViews(app.getWorkflowPageEntitiesList());

		// Components of every form are gathered into one flat list.
		Iterator<ZCForm> forms = app.getForms();
		List<Form_Component> formField = new ArrayList<Form_Component>();
		while(forms.hasNext())
		{
			ZCForm form = forms.next();
			formField.addAll(IteratorUtils.toList(form.getFormComponentEntities()));
		}

		profileBean.setFormComponentEntities(formField);

		// With no profile tree, the returned context holds only the application's entities and no
		// profile.
		if(profileTree!=null){
			profileContext = new ProfileContext();
			String profileName;
			CommonTree profileNameTree = (CommonTree) profileTree.getFirstChildWithType(612);
			
			profileName = (String) profileNameTree.getChild(0).getText();
			
			// The name token keeps its surrounding quotes, so the first and last characters are
			// cut: "Sales" in quotes becomes Sales. A name shorter than two characters throws
			// here.
			profileContext.setName(profileName .substring(1, profileName .length()-1));
			profileBean.setProfileName(profileName.substring(1, profileName.length()-1));
			profileContext.setProfileStatus("Active");
			
			CommonTree profileTypetree = (CommonTree) profileTree.getFirstChildWithType(634);
			if(profileTypetree.getChild(0).getText().equals("Users_Permissions")){
			profileContext.setType(1);
			}else if(profileTypetree.getChild(0).getText().equals("Customer_Portal")){
				profileContext.setType(2);
			}else if(profileTypetree.getChild(0).getText().equals("Developer")){
                profileContext.setType(3);
            }
			
			CommonTree profileGenPermtree = (CommonTree) profileTree.getFirstChildWithType(784);
			CommonTree cntTree = (CommonTree) profileGenPermtree.getChild(0);
			cntTree.getText();
			// Entries 0 and 1 of this node carry the chat and predefined flags, each with its
			// value at child index 1. Any text other than "true" (ignoring case) parses as false.
			String chatValue = cntTree.getChild(0).getChild(1).toStringTree();
			String permisionValue = cntTree.getChild(1).getChild(1).toStringTree();
			String apiAccessValue = null;
			// ANTLR getChild returns null for an index past the last child, so the third entry is
			// optional.
			if(cntTree.getChild(2) != null){
				apiAccessValue = cntTree.getChild(2).getChild(1).toStringTree();
			}
			boolean isPredefined = false;
			boolean isChatPermitted = false;
			boolean isAPIAccessEnabled = true;
			isPredefined = Boolean.parseBoolean(permisionValue);
			isChatPermitted = Boolean.parseBoolean(chatValue);
			// When the tree has no third entry, API access stays enabled.
			isAPIAccessEnabled = apiAccessValue != null?Boolean.parseBoolean(apiAccessValue):isAPIAccessEnabled;
			// A predefined name outside these five leaves description and general permissions
			// unset. Module, report and field permissions and the profile id on the context are
			// filled only for custom profiles.
			if(isPredefined){
				// profileName still holds the quoted text at this point, so the quotes are
				// stripped again before comparing against the predefined names.
				profileName = (String) profileName.substring(1, profileName.length()-1);
				if("Administrator".equals(profileName))
				{
					profileContext.setDescription("This profile will have all the permissions.");
					profileContext.setGeneralPermissions("1");
				}
				else if("Member".equals(profileName))
				{
					profileContext.setDescription("This profile will not have administrative permissions.");
					profileContext.setGeneralPermissions("0");
				}
				else if("User".equals(profileName))
				{
					profileContext.setDescription("This profile only have add and view permission.");
					profileContext.setGeneralPermissions("0");
				}
				else if("Customer".equals(profileName))
				{
					profileContext.setDescription("This is the default profile having only add and view permission.");
					profileContext.setGeneralPermissions("0");
				}
				else if("Developer".equals(profileName)) {
                    profileContext.setDescription("Developer Profile");
                    profileContext.setGeneralPermissions("0");
                }
				
			}else{
			CommonTree profileDesctree = (CommonTree) profileTree.getFirstChildWithType(596);
			String profileDesc = (String) profileDesctree.getChild(0).getText();                                    
			profileContext.setDescription(profileDesc .substring(1, profileDesc .length()-1));
			profileBean.setProfileDescription(profileDesc.substring(1, profileDesc.length()-1));
			
			String permissions = isChatPermitted ? Integer.toHexString(ProfileConstants.CUSTOM_PROFILE | ProfileConstants.CHAT_ENABLED) : Integer.toHexString(ProfileConstants.CUSTOM_PROFILE);
			// The API_ACCESS bit is added when API access is disabled, not when it is enabled. The
			// hex string is parsed back, OR-ed and re-encoded without leading zeros.
			permissions = !isAPIAccessEnabled ?Integer.toHexString(Integer.parseInt(permissions, 16) | ProfileConstants.API_ACCESS):permissions;
			profileContext.setGeneralPermissions(permissions);
			CommonTree modulePermTree = (CommonTree) profileTree.getFirstChildWithType(794);
			HashMap<String, ProfileComponents> profileComponentMap = new HashMap<String, ProfileComponents>();
			HashMap<String, ProfileFields> profileFieldsMap = new HashMap<String, ProfileFields>();
			HashMap<String, Boolean> allFieldVisibilityMap = new HashMap<String, Boolean>();
			boolean moduleFlag = false;
			
			for(int moduleCount=0;moduleCount<modulePermTree.getChildCount();moduleCount++){
				String componentLinkName = modulePermTree.getChild(moduleCount).getText();
				ProfileComponents profileComponentsObj = new ProfileComponents(componentLinkName);
				CommonTree componentTree = (CommonTree) modulePermTree.getChild(moduleCount);
				boolean isAllFieldsVisible = false;
				CommonTree enabledPermTree = (CommonTree) componentTree.getFirstChildWithType(796);
				// A component without an enabled-permission node gets no entry in
				// profileComponentMap but still gets a visibility entry.
				if(enabledPermTree!=null){
					String[] permissionArray = new String[enabledPermTree.getChildCount()];

					for(int count=0;count<componentTree.getFirstChildWithType(796).getChildCount();count++){
						permissionArray[count] = componentTree.getFirstChildWithType(796).getChild(count).getText().toLowerCase();
					}
				
					profileComponentsObj.setPermissions(getPermissions(permissionArray));
					profileComponentMap.put(componentLinkName, profileComponentsObj);
				}
				
				CommonTree allFieldVisibleTree = (CommonTree) componentTree.getFirstChildWithType(797);
				// Only the text "true", in any case, marks all fields visible. A missing node
				// counts as false.
				if(allFieldVisibleTree != null && "true".equals(allFieldVisibleTree.getChild(0).getText().toLowerCase())){
					isAllFieldsVisible = true;
				}
				allFieldVisibilityMap.put(componentLinkName, isAllFieldsVisible);
				// Report-level permissions are read only while the new share module feature is on.
				if(FeatureStatusUtil.isNewShareModuleEnabled()){
					CommonTree reportPermissionTree = (CommonTree)componentTree.getFirstChildWithType(799);
					if(reportPermissionTree != null){
						profileContext.setHasReportPermission(true);
						for(int reportsCount = 0; reportsCount < reportPermissionTree.getChildCount(); reportsCount++){
							String reportLinkName = reportPermissionTree.getChild(reportsCount).getText();
							CommonTree reportTree = (CommonTree) reportPermissionTree.getChild(reportsCount);
							if(reportTree != null && reportTree.getChildCount() > 0){
								String permissionStr = "";
								for(int index = 0; index < reportTree.getChildCount(); index++){
									CommonTree eachChildTree = (CommonTree) reportTree.getChild(index);
									if(eachChildTree.getType() == 805){
										// Only children of type 805 count. The trailing comma is
										// harmless because split drops trailing empty strings:
										// "Add,View," becomes [add, view].
										permissionStr = permissionStr + eachChildTree.getText() + ",";
									}
								}
								ProfileComponents profileComponentsReportObj = new ProfileComponents(reportLinkName);
								profileComponentsReportObj.setPermissions(WorkEngineTreeAdaptor.getReportPermissions(permissionStr.toLowerCase().split(",")));
								// Report entries share profileComponentMap with module entries,
								// keyed by link name. A later put with the same name replaces the
								// earlier entry.
								profileComponentMap.put(reportLinkName, profileComponentsReportObj);
							}
						}
					}
				}
				CommonTree fieldPermTree = (CommonTree) componentTree.getFirstChildWithType(798);
				// Per-field permissions are ignored once all fields of the component are visible.
				if(fieldPermTree!=null && !isAllFieldsVisible){
					for(int fieldsCount=0;fieldsCount<fieldPermTree.getChildCount();fieldsCount++){
						String fieldLinkName = fieldPermTree.getChild(fieldsCount).getText();
						// Blueprint fields are skipped while a package is being published
						if(AppScriptUtil.isPackagePublish.get() && (fieldLinkName.equals("Blueprint_Stage") || fieldLinkName.equals("Blueprint"))){
							continue;
						}

						ProfileFields profileFieldsObj = new ProfileFields(fieldLinkName);
						CommonTree fieldTree = (CommonTree) fieldPermTree.getChild(fieldsCount);
						CommonTree fieldPermissionTree = (CommonTree) fieldTree.getChild(0);
						boolean visibility = false;
						boolean readonly = false;
						boolean allowdownload = false;
						// A permission that is absent from the field tree counts as false.
						if(fieldPermissionTree.getChild(0)!=null)
						{
							visibility =Boolean.parseBoolean( fieldPermissionTree.getChild(0).getChild(1).toStringTree());
						}
						if(fieldPermissionTree.getChild(1)!=null)
						{
							readonly =  Boolean.parseBoolean(fieldPermissionTree.getChild(1).getChild(1).toStringTree());
						}
						if(fieldPermissionTree.getChild(2)!=null)
						{
							allowdownload = Boolean.parseBoolean(fieldPermissionTree.getChild(2).getChild(1).toStringTree());
						}
						
						ArrayList<String> fieldPermissions = new ArrayList<String>();
						if(visibility)
						{
							fieldPermissions.add("visibility");
						}
						if(readonly)
						{
							fieldPermissions.add("readonly");
						}
						if(allowdownload)
						{
							fieldPermissions.add("allowdownload");
						}
						
						String[] fieldPermission = fieldPermissions.toArray(new String[fieldPermissions.size()]);
						profileFieldsObj.setPermissions(getFieldPermissions(fieldPermission));
						// Removes every double quote, so the field key reads like
						// Sales&Orders&Amount for profile "Sales", component Orders and field
						// Amount.
						profileName = profileName.replace("\"", "");
						String paramString = profileName + "&" + componentLinkName + "&" + fieldLinkName;
						ZCForm form = null;
						try
						{
							// A component that does not resolve to a form is logged and its field
							// is dropped. Only fields of real forms reach profileFieldsMap.
							form = app.getForm(componentLinkName);
						}
						catch(Exception e)
						{
							LOGGER.log(Level.SEVERE, e.getMessage(), e);
						}
						if(form != null)
						{
							profileFieldsMap.put(paramString, profileFieldsObj);
						}
					}
					// One map is shared across all components and set again after each one, so it
					// collects the fields of every component handled so far.
					profileContext.setProfileFieldsMap(profileFieldsMap);
				}
			}

			profileContext.setProfileComponentsMap(profileComponentMap);
			profileContext.setAllFieldVisibleMap(allFieldVisibilityMap);
			profileContext.setProfileId(profileid);
			}
			profileContext.setParentContext(profileBean);
			profileBean.addProfileContext(profileContext);
			profileBean.setProfileId(profileid);
			profileBean.getProfileIdsList().add(profileid);

		}
		return profileBean;
	}	
	/**
	 * Names are OR-ed into one bit mask and returned as lowercase hex. Names missing from the
	 * permission map are skipped, so an empty or all-unknown array yields "0".
	 */
	public static String getPermissions(String[] permissionArray)
	{
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int permissionCount=0; permissionCount<permissionArray.length; permissionCount++)
		{
			Integer newPermission = permissionMap.get(permissionArray[permissionCount]);
			if(newPermission != null)
			{
				permission = permission | permissionMap.get(permissionArray[permissionCount]);
			}
		}
		return Integer.toHexString(permission);
	}
	
	/**
	 * Same rule as getPermissions, applied to the visibility, readonly and allowdownload names.
	 */
	public static String getFieldPermissions(String[] fieldPermissionArray)
	{
		Map<String, Integer> permissionMap = ProfileConstants.getPermissionMap();
		Integer permission = 0;
		for(int i=0 ; i<fieldPermissionArray.length ; i++)
		{
			Integer newPermission = permissionMap.get(fieldPermissionArray[i]);
			if(newPermission != null)
			{
				permission = permission | permissionMap.get(fieldPermissionArray[i]);
			}
		}
		return Integer.toHexString(permission);
	}


    /**
     * Installs one package version into a client space through either a patch or the EntireAppDS
     * route. It marks the patch Deployed, mails the client super admin, and always returns null.
     */
    public static Long publishPackageFromSchedule(Long packageId, Long versionId, String sharedBy, String clientSpaceId, Long clientApplicationID,String packageVersionDescription,String ipAddress, String clientApplicationName, String sharedByDisp, boolean isDScompatibilityUserOption) throws Exception{

       MetaManagerBeanImpl.getInstance().getAccount();

       ZohoCreatorBean clientZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
       ZohoCreatorBean devZCBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", sharedBy);

       String developerSpaceid = sharedBy;
       boolean entireAppdspresent =false;
       Long patchId = null;
       // For a new client application, check whether the package archive carries an EntireAppDS entry
       if(clientApplicationID == null && clientApplicationName != null){
          ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);

          Package_Versions packageVersion = zcpackage.getPackageVersionEntity(versionId);
          InputStream packageFileInputStream =  CreatorFileAPI.getInstance().getFile(packageVersion.getFilePath());
       
          ZipInputStream ziss = new ZipInputStream(packageFileInputStream);
          ZipEntry entry = null;
          while((entry = ziss.getNextEntry()) != null ){
            String name = entry.getName();
            // Any entry whose name contains EntireAppDS switches the install to the EntireAppDS
            // route. The flag never resets once set.
            if(name.contains("EntireAppDS")){
               entireAppdspresent = true;
            }
       	   }
       }
       if(!entireAppdspresent){
           ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
           // An application is created only when the caller gave no client application id.
           if(clientApplicationID == null){
               clientApplicationID = clientZCBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(), "Create by Package " + packageId, "dd-MMM-yyyy", clientSpaceId.toString(), DataModelConstants.DEFAULTTIMEZONE, devZCBean.getSuperAdminZuid());
           }
       // clientSpaceId and sharedBy must be numeric strings, because both are parsed as long
       // values further on.
       patchId = PackageUtil.createPatch(ZCAccountUsers.getInstance().getUserIdFromZuid(devZCBean.getSuperAdminZuid()), clientApplicationID, clientApplicationName, versionId, packageVersionDescription, Long.valueOf(Long.parseLong(clientSpaceId)));

       // The package is looked up again after the patch is created, before its patch entity is
       // read.
       zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
       Patch patch = zcpackage.getPatchEntity(patchId);

       PublishDetails publishDetails = new PublishDetails();

       publishDetails.setPatchDescription(patch.getDescription());
       publishDetails.setPatchTitle(patch.getTitle());
       publishDetails.setPatchCreationDate(patch.getCreationDate());
       publishDetails.setPatchCreatedBy(patch.getCreatedBy());
       publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType().intValue()));
       publishDetails.setZCPackage(zcpackage);
       publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
       ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
       publishDetails.setDeveloperApplication(zcapplication);
       publishDetails.setPatchId(patchId);
       publishDetails.setVersionId(versionId);
       publishDetails.setClientSpaceId(Long.parseLong(clientSpaceId));
       publishDetails.setDeveloperSpaceId(Long.parseLong(developerSpaceid));
       publishDetails.setDeveloperZuid(devZCBean.getOwnerZuid());
       publishDetails.setClientApplicationId(clientApplicationID);
       publishDetails.setClientZuid(clientZCBean.getSuperAdminZuid());

       ZCClientApplication zcclientapp = clientZCBean.getZCClientApplication(clientApplicationID);

       // The previous version is recorded only when this client app already has the package
       // installed and a version id is stored.
       if(zcclientapp.getIsPackageInstalled(packageId)){
       Long previousVersionId = zcclientapp.getPackageVersionId(packageId);
       if(previousVersionId != null){
               publishDetails.setPreviousVersionId(previousVersionId);
       }
       }

       clientZCBean.installPlatformPackage(publishDetails,ipAddress);
       }
       else{
       	ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
    	PublishDetails publishDetails = new PublishDetails();
		publishDetails.setClientSpaceId(Long.parseLong(clientSpaceId));
		publishDetails.setClientZuid(clientZCBean.getSuperAdminZuid());		
    	publishDetails.setisDSCompatiblityUserAccepted(true);
		publishDetails.setZCPackage(zcpackage);
		publishDetails.setVersionId(versionId);
		ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
		publishDetails.setDeveloperApplication(zcapplication);
		publishDetails.setDeveloperSpaceId(Long.parseLong(developerSpaceid));
		publishDetails.setPatchDescription(packageVersionDescription);
		publishDetails.setLoginUserZuid(clientZCBean.getSuperAdminZuid());
		publishDetails.setRequestType(PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH);
		// In this route the install returns the patch id, and the client application id is read
		// back from publishDetails afterwards.
		patchId = clientZCBean.installEntireAppDS(publishDetails,ipAddress);	
		clientApplicationID = publishDetails.getClientApplicationId();

		String description = "Create by Package " + packageId;
		clientZCBean.markManagedApp(clientApplicationID,description);
       }

       // Both routes reach this line with the patch id they produced.
       devZCBean.updatePatch(patchId, devZCBean.getSuperAdminZuid(), "Deployed");

    	ZCApplication zcapp = clientZCBean.getZCApplication(clientApplicationID);
   		Properties prop = new Properties();
		// The keys keep an escaped '#', matching the placeholders of the
		// zcdeveloper_newversionpublished template.
		prop.setProperty("\\#APPLICATIONNAME", zcapp.getApplicationName());
		prop.setProperty("\\#APPLICATION_PACKAGES_URL", DataModelConstants.CREATORURL+"/"+clientZCBean.getScreenName(clientZCBean.getSuperAdminEmail())+"/"+zcapp.getApplicationLinkName());
		DeveloperUtil.sendEmailNotification(DataModelConstants.mailApiEmailKey, clientZCBean.getSuperAdminEmail(), null, "New update received in Application " + zcapp.getApplicationName() , sharedByDisp, "zcdeveloper_newversionpublished", prop);
      
       return null;
    }

}
