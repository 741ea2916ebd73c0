package com.zoho.creator.edit.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.processor.ProfilesProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.profiles.ZCProfilePermissions;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

/**
 * Struts-style edit action for application profiles. The create call writes plain text to the
 * response, while the two show calls fill the value stack for a view and return "success" or
 * "error".
 */
public class ApplicationSettings extends ApplicationEditBean
{

	private static final Logger LOGGER = Logger.getLogger(ApplicationSettings.class.getName());

	/**
	 * This method is responsible for creating a new profile with the specified details.
	 * It writes the new profile id, or one of error, nodeveloper, profilenameexists or
	 * limitexceeds, to the response.
	 */

	public void createProfile()
	{
		ProfilesUpdateContext mainContext = new ProfilesUpdateContext(ProfilesUpdateContext.ProfileAction.CREATE);
		PrintWriter out = null;
		try
		{
			Long cloneProfileId = null;
			response.setContentType("text/plain");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			String profileStatus = "Active";

			ProfilesProcessor processor = new ProfilesProcessor(mainContext);
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			mainContext.setBaseContext(baseContext);
			// Later processing needs the internal user id, so it is resolved from the ZUID when
			// the request context lacks it.
			if(baseContext.getLoginUserId() == null)
			{
				baseContext.setLoginUserId(AppCreatorAuthUtil.getUserID(baseContext.getLoginUserZuid()));
			}
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			// If type is missing or not numeric, this throws and the response is "error".
			int profiletype = Integer.parseInt(request.getParameter("type"));
			boolean allowProfileCreation = false;
			// The limit is checked per application and per profile type. A new profile of one type
			// is not counted against another type's limit.
			if(!OrgUtil.isProfileExeeded(app.getApplicationId(), profiletype))
			{
				allowProfileCreation = true;
			}
			// The request must carry cloneProfileId, sent empty when not cloning. If the parameter
			// is absent, this throws and the response becomes "error".
			if(!request.getParameter("cloneProfileId").isEmpty())
			{
				cloneProfileId = Long.parseLong(request.getParameter("cloneProfileId"));
			}
			if(allowProfileCreation)
			{
				String name = request.getParameter("name");
				String description = request.getParameter("description");
				ZCResource resource = mmbi.getResource(app.getApplicationId());
				for(Profiles profile : resource.getProfileEntitiesList())
				{
					// Duplicate names are matched case-insensitively and only against profiles of
					// the same type, so two types can share a name.
					if(profile.getName().equalsIgnoreCase(name) && profiletype == profile.getType())
					{
						out.print("profilenameexists");
						return;
					}
				}
				List<String> defaultProfiles = new ArrayList<String>();
				// Only types 1 and 2 have reserved names. Any other type keeps the empty list, so
				// no name is blocked for it.
				if(profiletype == 1)
				{
					defaultProfiles = ProfileConstants.userRestrictedProfiles;
				}
				else if(profiletype == 2)
				{
					defaultProfiles = ProfileConstants.restrictedProfiles;
				}
				// The reserved lists are compared against the lower-cased name, so they are
				// expected to hold lower-case entries.
				if(defaultProfiles.contains(name.toLowerCase()))
				{
					out.print("nodeveloper");
					return;
				}

				mainContext.setCloneProfileId(cloneProfileId);
				mainContext.setProfileType(profiletype);
				mainContext.setProfileName(name);
				mainContext.setProfileDescription(description);
				mainContext.setProfileStatus(profileStatus);
				mainContext.setAppId(app.getApplicationId());
				mainContext.setReportEntities(app.getViewsAndReportsPageComps());
				mainContext.setFormEntities(app.getFormEntitiesList());
				mainContext.setHtmlViews(app.getHtmlPageEntitiesList());
				mainContext.setPageEntities(app.getPagesList());
				mainContext.setZCViews(app.getZCPageEntitiesList());
				mainContext.setNewHtmlViews(app.getWorkflowPageEntitiesList());

				// The context is handed to the processor before process() runs. Errors are read
				// from the context afterwards, and only an empty error list counts as success.
				processor.processContext(mainContext);
				processor.process();
				if(mainContext.getErrors().isEmpty())
				{
					// The new id is written before the package modified time is recorded below, so
					// if that step throws, the catch appends "error" after the id in the same
					// response.
					out.print(mainContext.getProfileId());
				}
				else
				{
					out.print("error");
					return;
				}
				// The resource is fetched again after processing so the newly created profile can
				// be found by its id. The copy read before processing is not used for this lookup.
				resource = mmbi.getResource(app.getApplicationId());
				Profiles profile = resource.getProfileEntity(mainContext.getProfileId());
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(app.getApplicationId());
				appUpdateManager.updateModifiedTime(PackageConstants.PackageComponentType.PROFILE, profile.getProfileId(), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
			}
			else
			{
				out.print("limitexceeds");
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage());
			out.print("error");
		}
	}

	/**
	 * This method is responsible for storing the Profile entities and permissions of
	 * those entities in the HashMap.
	 * 
	 * @return String should be success or error.
	 * 
	 */

	public String showProfileSummary()
	{
		try
		{
			// A missing or non-numeric profileId throws here, and the method returns "error".
			Long profileId = Long.parseLong((request.getParameter("profileId")));
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			ZCResource zcresource = mmbi.getResource(app.getApplicationId());
			Boolean isRecordCommentsAllowed = BusinessUtil.isRecordCommentsEnabled(app.getApplicationId());

			List<HashMap<String, String>> formPermissions = new ArrayList<HashMap<String, String>>();
			List<HashMap<String, String>> statelessformPermissions = new ArrayList<HashMap<String, String>>();
			ZCProfilePermissions zcprofile = zcresource.getProfilePermissions(profileId);
			boolean isPredefined = zcprofile.getIsPreDefined();
			boolean isReadProfile = zcprofile.isUserInProfiles(Arrays.asList("Read"));
			for(Form form : app.getFormEntitiesList())
			{
				HashMap<String, String> permissionMap = new HashMap<String, String>();
				String tab = "";
				// This equals "not (predefined and Read)". Predefined profiles that hold Read
				// always get a blank tab flag, whatever the stored permission says.
				if(!isPredefined || (isPredefined && !isReadProfile))
				{
					tab = zcprofile.isPermitted(form.getFormId(), ProfileConstants.TAB_VISIBILITY) ? "checked" : "";
				}
				permissionMap.put("tabChecked", tab);
				permissionMap.put("createChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.ADD_RECORD) ? "checked" : "");
				permissionMap.put("viewChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.ACCESS_RECORD) ? "checked" : "");
				permissionMap.put("editChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.EDIT_RECORD) ? "checked" : "");
				permissionMap.put("deleteChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.DELETE_RECORD) ? "checked" : "");
				permissionMap.put("viewAllChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.VIEW_ALL_RECORD) ? "checked" : "");
				permissionMap.put("modifyAllChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.MODIFY_ALL_RECORD) ? "checked" : "");
				permissionMap.put("searchChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.SEARCH_RECORD) ? "checked" : "");
				permissionMap.put("importChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.IMPORT_RECORDS) ? "checked" : "");
				permissionMap.put("exportChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.EXPORT_RECORDS) ? "checked" : "");
				permissionMap.put("formName", form.getFormIdBean().getDisplayName());
				permissionMap.put("formLinkName", form.getFormIdBean().getComponentName());
				if(isRecordCommentsAllowed)
				{
					permissionMap.put("readOnlyCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.READ_COMMENTS) ? "checked" : "");
					permissionMap.put("readWriteCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.WRITE_COMMENTS) ? "checked" : "");
					permissionMap.put("deleteCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.DEL_COMMENTS) ? "checked" : "");
				}
				// Type 1 forms go to the normal list and type 2 forms to the stateless list. Forms
				// of any other type are left out of both.
				if(form.getFormType() == 1)
				{
					formPermissions.add(permissionMap);
				}
				else if(form.getFormType() == 2)
				{
					statelessformPermissions.add(permissionMap);
				}
			}
			List<HashMap<String, String>> pagePermissions = new ArrayList<HashMap<String, String>>();
			for(Page_Component page : app.getPagesList())
			{
				HashMap<String, String> permissionMap = new HashMap<String, String>();
				// Page permissions hold only tab visibility. The predefined Read exception used
				// for forms does not apply to pages.
				permissionMap.put("tabChecked", zcresource.getProfilePermissions(profileId).isPermitted(page.getPageComponentId(), ProfileConstants.TAB_VISIBILITY) ? "checked" : "");
				permissionMap.put("pageName", page.getDisplayName());
				permissionMap.put("pageLinkName", page.getComponentName());
				pagePermissions.add(permissionMap);
			}
			Profiles profile = zcresource.getProfileEntity(profileId);
			List<HashMap<String, Object>> generalPermissions = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> chatMap = new HashMap<String, Object>();
			chatMap.put("tabChecked", zcresource.isChatpermitted(profileId));
			// Whether chat is permitted for the profile and whether the plan enables chat are sent
			// separately, so the view can show each one.
			chatMap.put("isChatEnabled", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.LIVE_DESK));
			chatMap.put("displayName", "Chat");
			generalPermissions.add(chatMap);
			Boolean isModified = false;
			// A profile counts as modified whenever its creation and modified dates differ.
			if(!profile.getCreationDate().equals(profile.getModifiedDate()))
			{
				isModified = true;
			}
			// The quoted word is literal, so the output is "on " followed by a two-digit day, a
			// two-digit month and a four-digit year, separated by dots.
			SimpleDateFormat dateformat = new SimpleDateFormat("'on' dd.MM.yyyy");
			// Profiles named exactly "Member" or "User" are shown as not predefined, even when the
			// stored flag says they are. The check is case-sensitive.
			isPredefined = profile.getName().equals("Member") || profile.getName().equals("User") ? false : zcresource.getProfilePermissions(profileId).getIsPreDefined();
			addToValueStack("FORMPERMISSIONS", formPermissions);
			addToValueStack("STATELESSFORMPERMISSIONS", statelessformPermissions);
			addToValueStack("PAGEPERMISSIONS", pagePermissions);
			addToValueStack("GENERALPERMISSIONS", generalPermissions);
			addToValueStack("PROFILEID", profile.getProfileId());
			addToValueStack("PROFILENAME", profile.getName());
			// A missing description is shown as an empty string instead of being decoded.
			String desc = profile.getDescription() == null ? "" : AppScriptUtil.byteToStringUTFSupport(profile.getDescription());
			addToValueStack("DESCRIPTION", desc);
			// If no user entity is found for the creator id, an empty name is shown.
			addToValueStack("CREATEDBY", ZCAccountUsers.getInstance().getMyUserEntity(profile.getCreatedBy()) != null ? ZCAccountUsers.getInstance().getMyUserEntity(profile.getCreatedBy()).getUserName() : "");
			addToValueStack("MODIFIEDBY", ZCAccountUsers.getInstance().getMyUserEntity(profile.getModifiedBy()) != null ? ZCAccountUsers.getInstance().getMyUserEntity(profile.getModifiedBy()).getUserName() : "");
			// The stored datetimes are epoch milliseconds, wrapped in java.sql.Date only so they
			// can be formatted.
			addToValueStack("CREATIONDATE", dateformat.format(new Date(profile.getCreatedDatetime())));
			addToValueStack("MODIFIEDDATE", dateformat.format(new Date(profile.getModifiedDatetime())));
			addToValueStack("ISPREDEFINED", isPredefined);
			addToValueStack("PROFILETYPE", profile.getType());
			addToValueStack("ISMODIFIED", isModified);
			addToValueStack("RECORD_COMMENTS_ENABLED", isRecordCommentsAllowed);
			return "success";
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return "error";
	}

	/**
	 * This method is responsible for adding the profile details for the edit view to the
	 * value stack.
	 * 
	 * @return String should be success or error.
	 * 
	 */

	public String showProfileEdit()
	{
		try
		{
			Long profileId = Long.parseLong((request.getParameter("profileId")));
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(getAppLinkName());
			ZCResource resource = mmbi.getResource(app.getApplicationId());
			Boolean isRecordCommentsAllowed = BusinessUtil.isRecordCommentsEnabled(app.getApplicationId());

			List<HashMap<String, String>> formPermissions = new ArrayList<HashMap<String, String>>();
			List<HashMap<String, String>> statelessformPermissions = new ArrayList<HashMap<String, String>>();
			ZCProfilePermissions zcprofile = resource.getProfilePermissions(profileId);
			boolean isPredefined = zcprofile.getIsPreDefined();
			boolean isReadProfile = zcprofile.isUserInProfiles(Arrays.asList("Read"));
			for(Form form : app.getFormEntitiesList())
			{
				HashMap<String, String> permissionMap = new HashMap<String, String>();
				String tab = "";
				if(!isPredefined || (isPredefined && !isReadProfile))
				{
					tab = zcprofile.isPermitted(form.getFormId(), ProfileConstants.TAB_VISIBILITY) ? "checked" : "";
				}
				permissionMap.put("tabChecked", tab);
				permissionMap.put("createChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.ADD_RECORD) ? "checked" : "");
				permissionMap.put("viewChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.ACCESS_RECORD) ? "checked" : "");
				permissionMap.put("editChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.EDIT_RECORD) ? "checked" : "");
				permissionMap.put("deleteChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.DELETE_RECORD) ? "checked" : "");
				permissionMap.put("viewAllChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.VIEW_ALL_RECORD) ? "checked" : "");
				permissionMap.put("modifyAllChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.MODIFY_ALL_RECORD) ? "checked" : "");
				permissionMap.put("searchChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.SEARCH_RECORD) ? "checked" : "");
				permissionMap.put("importChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.IMPORT_RECORDS) ? "checked" : "");
				permissionMap.put("exportChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.EXPORT_RECORDS) ? "checked" : "");
				if(isRecordCommentsAllowed)
				{
					permissionMap.put("readOnlyCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.READ_COMMENTS) ? "checked" : "");
					permissionMap.put("readWriteCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.WRITE_COMMENTS) ? "checked" : "");
					permissionMap.put("deleteCommChecked", zcprofile.isPermitted(form.getFormId(), ProfileConstants.DEL_COMMENTS) ? "checked" : "");
				}
				// The map keys match the summary view's keys, so both views read the same
				// permission entries.
				permissionMap.put("formName", form.getFormIdBean().getDisplayName());
				permissionMap.put("formLinkName", form.getFormIdBean().getComponentName());
				if(form.getFormType() == 1)
				{
					formPermissions.add(permissionMap);
				}
				else if(form.getFormType() == 2)
				{
					statelessformPermissions.add(permissionMap);
				}
			}
			List<HashMap<String, String>> pagePermissions = new ArrayList<HashMap<String, String>>();
			for(Page_Component page : app.getPagesList())
			{
				HashMap<String, String> permissionMap = new HashMap<String, String>();
				permissionMap.put("tabChecked", resource.getProfilePermissions(profileId).isPermitted(page.getPageComponentId(), ProfileConstants.TAB_VISIBILITY) ? "checked" : "");
				permissionMap.put("pageName", page.getDisplayName());
				permissionMap.put("pageLinkName", page.getComponentName());
				pagePermissions.add(permissionMap);
			}
			Profiles profile = resource.getProfileEntity(profileId);
			List<HashMap<String, Object>> generalPermissions = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> chatMap = new HashMap<String, Object>();
			chatMap.put("tabChecked", resource.isChatpermitted(profileId));
			chatMap.put("isChatEnabled", ZCPlanMeta.getInstance().isFeatureEnabled(Feature.LIVE_DESK));
			chatMap.put("displayName", "Chat");
			generalPermissions.add(chatMap);

			JSONArray restrictedProfileNames = new JSONArray();
			// Type 1 gets the user list of reserved names. Every other type gets the general list,
			// unlike creation, where types other than 1 and 2 get none.
			if(profile.getType().intValue() == 1)
			{
				restrictedProfileNames = new JSONArray(ProfileConstants.userRestrictedProfiles);
			}
			else
			{
				restrictedProfileNames = new JSONArray(ProfileConstants.restrictedProfiles);
			}
			addToValueStack("RESTRICTEDPROFILENAMES", restrictedProfileNames);
			addToValueStack("FORMPERMISSIONS", formPermissions);
			addToValueStack("STATELESSFORMPERMISSIONS", statelessformPermissions);
			addToValueStack("PAGEPERMISSIONS", pagePermissions);
			addToValueStack("GENERALPERMISSIONS", generalPermissions);
			addToValueStack("PROFILEID", profile.getProfileId());
			addToValueStack("PROFILENAME", profile.getName());
			addToValueStack("DESCRIPTION", AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
			// Here the stored predefined flag is used as is, without the Member/User exception
			// that the summary applies.
			addToValueStack("ISPREDEFINED", isPredefined);
			addToValueStack("PROFILETYPE", profile.getType());
			addToValueStack("RECORD_COMMENTS_ENABLED", isRecordCommentsAllowed);
			return "success";
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return "error";
	}
}
