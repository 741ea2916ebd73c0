package com.zoho.creator.chain.liveupdate.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.formfield.FormField;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
	
	/**
	 * This method is used to check the view/report based permissions
	 * @param baseContext
	 * @param view
	 * @param permission
	 * @return JSONObject Error Object
	 * @throws Exception 
	 */
	public static JSONObject getPermissionError(BaseContext baseContext, ZCView view, ViewMetaImpl.Permission permission) throws Exception {
		JSONObject errorObject = new JSONObject();
		// Shared Context
		boolean isPermitted = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
		if(!isPermitted) {
			// With a null view nothing can grant access, so anyone other than the sharer gets the
			// error for the requested permission.
			if(view != null) {
				Row componentSettingsRow = null;
				// Component settings are only read in an org context. Otherwise the flags on the
				// view entity decide.
				if(baseContext.getIsOrg()){
				SelectQuery sql = new SelectQueryImpl(new Table("Component_Settings"));
				sql.addSelectColumn(new Column("Component_Settings", "*"));
				Criteria criteria = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), view.getViewId(), 0);
				sql.setCriteria(criteria);
				DataObject dobj = AppCreatorUtil.getPersistence().get(sql);
				componentSettingsRow = dobj.getRow("Component_Settings");
				}
				if(componentSettingsRow != null) {
					String actions = (String)componentSettingsRow.get("SETTINGS");
					Map<String, Integer> actionMap = ProfileConstants.getActionsMap();
					if(permission.equals(ViewMetaImpl.Permission.ADD)){
						// SETTINGS is read as a hex bit mask, and every bit of the action's mask
						// must be set. For example, "6" parses to 6 (binary 110), so a mask of 4
						// passes (6 & 4 == 4) and a mask of 1 fails. A null or non-hex value
						// throws NumberFormatException to the caller.
						isPermitted = (Integer.parseInt(actions, 16) & actionMap.get("add")) == actionMap.get("add");
					} else if(permission.equals(ViewMetaImpl.Permission.EDIT)) {
						isPermitted = (Integer.parseInt(actions, 16) & actionMap.get("edit")) == actionMap.get("edit");
					}else if(permission.equals(ViewMetaImpl.Permission.BULK_EDIT)) {
						isPermitted = (Integer.parseInt(actions, 16) & actionMap.get("bulkedit")) == actionMap.get("bulkedit");
					} 
				} else {
					if(permission == ViewMetaImpl.Permission.EDIT) {
						isPermitted = view.getViewEntity().getAllowEdit();
					} else if(permission == ViewMetaImpl.Permission.ADD) {
						isPermitted = view.getViewEntity().getAllowAdd();
					} else if(permission == ViewMetaImpl.Permission.BULK_EDIT) {
						isPermitted = view.getViewEntity().getAllowBulkedit();
					} else if(permission == ViewMetaImpl.Permission.DUPLICATE) {
						isPermitted = view.getViewEntity().getAllowDuplicate();
					} else {
						isPermitted = view.getViewEntity().getAllowDelete();
					}
					// The application-developer override applies only when the view entity flags
					// decide, not when a settings row exists.
					isPermitted = !isPermitted ? baseContext.isApplicationDeveloper(view.getApplicationId()) : isPermitted; // NO I18N
				}
			}
			if(!isPermitted) { // NO I18N
				// DUPLICATE and BULK_EDIT share code 2934, so only the message tells them apart.
				switch(permission) {
				case ADD :
					errorObject.put("code", 2899); //  NO I18N
					errorObject.put("message", "Permission Denied To Add Record(s)."); // NO I18N // NO OUTPUTCHECK
					break;
				case EDIT :
					errorObject.put("code", 2897); // NO I18N
					errorObject.put("message", "Permission Denied To Update Record(s)."); // NO I18N // NO OUTPUTCHECK
					break;
				case DELETE :
					errorObject.put("code", 2896); // NO I18N
					errorObject.put("message", "Permission Denied To Delete Record(s).");  // NO I18N // NO OUTPUTCHECK
					break;
				case DUPLICATE :
					errorObject.put("code", 2934); // NO I18N
					errorObject.put("message", "Permission Denied To Duplicate Record(s).");  // NO I18N // NO OUTPUTCHECK
					break;
				case BULK_EDIT: // NO I18N
					errorObject.put("code", 2934); // NO I18N
					errorObject.put("message","Permission Denied To Bulk Edit");  // NO I18N // NO OUTPUTCHECK
					break;
				default:
					break;
				}
			}
		}
		return errorObject;
	}
	/**
	 * Returns true only for an existing lookup field whose select properties allow adding values.
	 * A missing form, missing field or non-lookup field gives false.
	 */
	public static boolean isAddAllowed(ZCForm newForm,String formField) throws DataAccessException{
		
		if(newForm != null){
			ZCFormField ffield = null;
			try {
				ffield = newForm.getFormField(formField);
			} catch (MissingMetaObjectException e) {
				return false;
			}
			if(ffield != null && ffield.isLookupField()){	
			return ffield.getFormSelectPropertiesEntity() != null ? ffield.getFormSelectPropertiesEntity().getPickAddedValue() : false;						
			}
		}
		return false;
	}
	
	/**
	 * ZUID -100 marks a component shared with everyone. Lookup errors are logged and treated as
	 * not public.
	 */
	public static boolean isPublicComponent(Long pageCompId) {
		try {
			
			Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompId, 0);
			criteria = criteria.and(new Criteria(new Column("MyUsers", "ZUID"), -100L, 0));
			SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
			query.addSelectColumn(new Column(null,"*"));
	    	query.setCriteria(criteria);
	    	Join shareCompJoin = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[] { "PAGE_COMPONENT_ID" }, 1);
	    	Join myUserJoin = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
	    	query.addJoin(shareCompJoin);
	    	query.addJoin(myUserJoin);
	    	// This goes through the cached persistence wrapper, while the overload below queries
	    	// the sharer's persistence directly.
	    	DataObject dobj = CachedPersistenceWrapper.get(query);
	    
	    	Row row = dobj.getRow("MyUsers");
	    	return row != null;
		} catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage(),ex);
		}
		return false;
	}
	
	/**
	 * Same check as above, but against the sharer's persistence. Any exception also yields false.
	 */
	public static boolean isPublicComponent(Long pageCompId, String sharedBy) {
		try {
			Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), -100L, 0));
			SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(criteria);
			Join shareCompJoin = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[] { "PAGE_COMPONENT_ID" }, 1);
			Join myUserJoin = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
			query.addJoin(shareCompJoin);
			query.addJoin(myUserJoin);
			DataObject dobj = AppCreatorUtil.getPersistence(sharedBy).get(query);
			
			Row row = dobj.getRow("MyUsers");
			return row != null;
		} catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage(),ex);
		}
		return false;
	}
	
	public static boolean isPageComponentShared(Long pageCompId, String loginUserZuid, 
			String loginUserEmail, String sharedByEmail, Long appID, String sharedBy) {
		boolean isAllowed = Boolean.FALSE;
		try {			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appID);
			
			// Profile administrators and developers are allowed without any per-component check.
			if(app.isPermissionModelApp()){
				ZCAppResource resource = app.getResource();
				if(resource != null) {
					ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
					
					Long userID = zcAccountUser.getUserIdFromZuid(Long.parseLong(loginUserZuid));
					Long profileId = resource.getProfileId(userID);
					isAllowed = resource.isProfileAdministrator(profileId) || resource.isProfileDeveloper(profileId);
					
					logger.log(Level.SEVERE, "ISMAINUSER : {0}", isAllowed);
					if(!isAllowed) {
						AuthModelContext authModelContext = new AuthModelContext(
								userID, Long.parseLong(loginUserZuid), loginUserEmail);
						AuthModel authModel = AuthModel.getInstance(appID, authModelContext);
						// In permission-model apps, forms need add permission and views or reports
						// need edit or view permission. Any other component type stays denied.
						if(app.getAppComponentsDetails().isForm(pageCompId)){						
							isAllowed = authModel.isAddRecordAllowed(pageCompId);
						}else if(app.getAppComponentsDetails().isView(pageCompId) 
								|| app.getAppComponentsDetails().isReport(pageCompId)){
							isAllowed = authModel.isEditRecordAllowed(pageCompId) || authModel.isViewRecordAllowed(pageCompId);
						}
					}
				}
			}else{		
				Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompId, 0);
				SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(criteria);
				Join shareCompJoin = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[] { "PAGE_COMPONENT_ID" }, 1);
				Join myUserJoin = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
				Join groupJoin = new Join("Page_Component", "Group_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[] { "PAGE_COMPONENT_ID" }, 1);
			    Join zohoGroupJoin = new Join("Group_Shared_Components", "Zoho_Groups", new String[]{"GROUP_ID"}, new String[] { "GROUP_ID" }, 1);
			    Join googleGroupJoin = new Join("Group_Shared_Components", "Google_Groups", new String[]{"GROUP_ID"}, new String[] { "GROUP_ID" }, 1);
				query.addJoin(shareCompJoin);
				query.addJoin(myUserJoin);
				query.addJoin(groupJoin);
				query.addJoin(zohoGroupJoin);
				query.addJoin(googleGroupJoin);
				DataObject dobj = CachedPersistenceWrapper.get(query);

				// ZUID -100 shares with everyone, -101 with users of the sharer's domain
				Criteria domainCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), new Long[] { -100L, -101L }, 8);
				// If several MyUsers rows match, only the returned row is used. A -101 row for a
				// different domain leaves access denied here, and the group checks still run.
				Row domainRow = dobj.getRow("MyUsers", domainCri);
				

				Row userRow = null;
				if (loginUserZuid != null) {
					Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), Long.parseLong(loginUserZuid), 0);
					userRow = dobj.getRow("MyUsers", userCriteria);
				}
				// The order of checks is a direct user share, then the everyone/domain share, then
				// Zoho and Google groups, then the sites super admin, then the application
				// developer. Each later step runs only while access is still denied.
				if (userRow != null) {
					isAllowed = Boolean.TRUE;
				} else if (domainRow != null) {
					Long zuid = (Long) domainRow.get("ZUID");
					isAllowed = zuid == -101 ? ShareUtil.isSameDomain(sharedByEmail, loginUserEmail) : Boolean.TRUE;
				}
				
				if(!isAllowed) {					
					Iterator<Row> groupRowItr = dobj.getRows("Group_Shared_Components");
					List<String> zohoSharedGroup = new ArrayList<String>();
					List<String> googleSharedGroup = new ArrayList<String>();
					
					while(groupRowItr.hasNext()) {
						Row groupRow = groupRowItr.next();
						Row zohoGroupRow = dobj.getRow("Zoho_Groups", groupRow);
						if(zohoGroupRow != null) {
							zohoSharedGroup.add((String)zohoGroupRow.get("ZOHO_GROUP_ID"));
						} 
						Row googleGroupRow = dobj.getRow("Google_Groups", groupRow);
						if(googleGroupRow != null) {
							googleSharedGroup.add((String)googleGroupRow.get("GOOGLE_GROUP_ID"));
						}
					}
					
					if(zohoSharedGroup.size() > 0) {
						List userGroupList = ShareUtil.getGroupList(Long.parseLong(loginUserZuid));
						if(userGroupList.size() > 0) {
							for(int listIndex = 0; listIndex < zohoSharedGroup.size(); listIndex++) {
								// Zoho group ids are stored as strings but the user's group list
								// holds Longs, so each id is converted first. A non-numeric id
								// throws, and the outer catch returns false.
								if(userGroupList.contains(Long.valueOf(zohoSharedGroup.get(listIndex)))) {
									isAllowed = true;
									break;
								}
							}
						}
					} 
					if(!isAllowed && googleSharedGroup.size() > 0) {
						List userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
						if(userGroupList != null) {
							for(int listIndex = 0; listIndex < googleSharedGroup.size(); listIndex++) {
								// Google group ids are compared as strings, unlike the Zoho
								// groups.
								if(userGroupList.contains((String)googleSharedGroup.get(listIndex))){
									isAllowed = true;
									break;
								}
							}
						}
					} 
				}
				PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
				// The sharer's space is looked up on every legacy-path call, even when access is
				// already granted.
				ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(sharedBy));
				if (!isAllowed && users.isAccountUsedBySites()) {
					ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
					isAllowed = zcAccountUser.isSuperAdmin(Long.valueOf(Long.parseLong(loginUserZuid)), true);
				}
				isAllowed = !isAllowed ? isApplicationDeveloper(loginUserZuid, appID) : isAllowed;
			}	
		} catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage(),ex);
		}
		return isAllowed;
	}
	
	/**
	 * This method used to update the live error messages into list
	 * @param errorObj
	 * @param locale
	 * @param isSubFormVaidation
	 * @return List of error messages
	 */
	public static List<String> generateLiveErrorMsg(JSONObject errorObj, Locale locale, boolean isSubFormVaidation) {
		List<String> errorList = new ArrayList<String>();
		try {
			// Output order follows the JSONObject key iteration, which org.json does not define.
			Iterator<String> keyItr = errorObj.keys();
			while(keyItr.hasNext()) {
				String labelName = keyItr.next();
				String errrorMsg = "";
				Object errObj = errorObj.get(labelName);
				if(errObj instanceof JSONObject) {
					JSONObject errJsonObj = (JSONObject)errObj;
					errrorMsg = getErrorMessage(errJsonObj, locale);					
					if(isSubFormVaidation) {
						String delugeName = String.valueOf(errJsonObj.get("childFieldName"));
						String recordKey = String.valueOf(errJsonObj.get("key"));
						boolean isMultiSelectField = errJsonObj.getBoolean("isMultiSelectField");
						if(isMultiSelectField) {
							 // Subform errors get a composite key. For example, label "Phone",
							 // childFieldName "Items" and key "12" give
							 // "SF(Items).FD(12).SV(Phone)". Multi-select fields use MV instead of
							 // SV.
							 labelName = "SF(" + delugeName + ").FD(" +recordKey+").MV(" + labelName + ")";
						} else {
							 labelName = "SF(" + delugeName + ").FD(" +recordKey+").SV(" + labelName + ")";
						}						
					}
				} else if(errObj instanceof JSONArray) {
					JSONArray errJsonArr = (JSONArray)errObj;
					for(int i = 0; i < errJsonArr.length(); i++) {
						JSONObject errJsonObj = (JSONObject)errJsonArr.get(i);
						// Each array element is a subform row's error object, handled recursively
						// in subform mode.
						List<String> subformErrorList = CommonUtil.generateLiveErrorMsg(errJsonObj, locale, true);
						errorList.addAll(subformErrorList);
					}
				}
				if(errrorMsg != null && !"".equals(errrorMsg)) {
					// Entries take the form label*message. Labels with an empty message are
					// skipped.
					errorList.add(labelName + "*" +errrorMsg);//NO I18N
				}
			}
		} catch(Exception ex) {
			logger.log(Level.INFO, ex.getMessage(), ex); 
		}
		return errorList;	
	}
	
	/**
	 * This method used to get the record from the DB
	 * @param form 
	 * @param criteria
	 * @param subformfield 
	 * @throws Exception
	 */
	public static DataObject getRecordDataObject(ZCForm form, Criteria criteria, ZCFormField subformfield) throws Exception {
		// The single-select, multi-select and system lookup queries are each run with the same
		// criteria and merged into one DataObject. Empty query lists give an empty DataObject.
		DataObject dataObject = DataAccess.constructDataObject();
		List<SelectQuery> singleSelectQueryList = LiveFormUtil.getSingleSelectQueryList(form, subformfield);
		for(SelectQuery singleSelectQuery : singleSelectQueryList) {
			// This overwrites any criteria already set on the query objects returned by
			// LiveFormUtil.
			singleSelectQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(singleSelectQuery));
		}
		// The flag is true only for the main form, when no subform field is given.
		List<SelectQuery> multiSelectQueryList = LiveFormUtil.getMultiSelectQueryList(form, subformfield == null);
		for(SelectQuery multiSelectQuery : multiSelectQueryList) {
			multiSelectQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(multiSelectQuery));
		}
		List<SelectQuery> systemLookupQueryList = LiveFormUtil.getSystemLookupSelectQueryList(form);
		for(SelectQuery systemLookupQuery : systemLookupQueryList) {
			systemLookupQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(systemLookupQuery));
		}
		return dataObject;
	}
	
	public static DataObject getRecordDataObject(ZCForm form, Criteria criteria) throws Exception{
		return getRecordDataObject(form, criteria, null);
	}


	public static String getErrorMessage(JSONObject errObj, Locale locale) throws JSONException {
		// errorCode must be stored as a LiveErrorCode enum, not its name. A string causes a
		// ClassCastException, and a null code fails in the switch.
		FormField.LiveErrorCode errorCode = (FormField.LiveErrorCode)errObj.get("errorCode"); // NO I18N
		String displayName = errObj.get("displayName").toString(); // NO I18N
		String[] arg = {displayName};
		switch(errorCode) {
			case MANDATORY:
				return AppCreatorUtil.getMessage(locale,"zc.formval.enteraval",arg);
				
			case INVALID_EMAIL:
				return AppCreatorUtil.getMessage(locale,"zc.formval.entervalidemail",arg);
				
			case INVALID_NUMBER:
				return AppCreatorUtil.getMessage(locale,"zc.formval.entervalidnumber",arg); 
				
			case DECIMAL_ROUNDOFF:
				String decimalLength = errObj.get("decimalLength").toString(); // NO I18N
				String[] args = {displayName,  "" + decimalLength }; // NO I18N
				return AppCreatorUtil.getMessage(locale,"zc.formval.rounddecimal",args); 
			   				
			case INVALID_DATE_FORMAT:
				return AppCreatorUtil.getMessage(locale,"zc.formval.entervaliddateformat",arg); 
			    
			case INVALID_WORKWEEK_DAY:
				return AppCreatorUtil.getMessage(locale,"zc.formval.validworkday"); 
			    
			case INVALID_WORK_HOUR:
				String whStart = errObj.get("whStart").toString(); // NO I18N
				String whEnd = errObj.get("whEnd").toString(); // NO I18N
				String[] dateArgs = {whStart,whEnd}; 
				return AppCreatorUtil.getMessage(locale,"zc.formval.validworkhour",dateArgs); 
			   
			case INVALID_OPTION:
				return AppCreatorUtil.getMessage(locale,"zc.formval.selectval",arg); 
			    
			case REQUIRED_IMAGESRC_VALUE:
				return AppCreatorUtil.getMessage(locale,"zc.formval.entersourceval",arg); 
			    
			case REQUIRED_URL_VALUE:
				return AppCreatorUtil.getMessage(locale,"zc.formval.enterurlval",arg); 
				
			// An unhandled code yields "", which generateLiveErrorMsg drops instead of listing.
			default:
				return "";
				
		}
	}

	/**
	 * This method returns the label names of the user input fields of the form
	 *  @param form
	 *  @return formFieldList
	 * 	@throws DataAccessException
	 * */
	public static List<String> getFormFieldList(ZCForm form) throws DataAccessException,MissingMetaObjectException {
		List<String> formFieldList = new ArrayList<>();
		Iterator<ZCFormField> formFieldItr = form.getFormFields();
		while(formFieldItr.hasNext()) {
			ZCFormField formField = formFieldItr.next();
			ZCFormFieldWrapper.getInstance(formField);
			// Only user input fields are listed, in the form's field order.
			if(formField.isUserInputField()) {
				formFieldList.add(formField.getLabelName());
			}
		}
		return formFieldList;
	}

	/**
	 * This method return the viewFields used field label names as List
	 * 
	 * @param viewFieldsItr
	 * @return labelNameList
	 * @throws DataAccessException,
	 *             MissingMetaObjectException
	 */
	public static List<String> getViewFieldList(Iterator<ZCViewField> viewFieldsItr) throws DataAccessException,
			MissingMetaObjectException,
			Exception {
		List<String> labelNameList = new ArrayList<>();
		while (viewFieldsItr.hasNext()) {
			ZCViewField viewField = viewFieldsItr.next();
			// Custom action columns have no form field and are skipped.
			if (viewField.isCustomAction()) {
				continue;
			}
			// A mapped select field, when present, supplies the label instead of the view field's
			// own form field.
			ZCFormField formField = viewField.getMappingSelectField() != null ? viewField.getMappingSelectField()
					: viewField.getFormField();
			// Only fields with view order 1 or lower, and all subform fields, are listed.
			if (viewField.getViewOrder() <= 1 || formField.isSubForm()) {
				labelNameList.add(formField.getLabelName());
			}
		}
		return labelNameList;
	}


	/**
	 * Declared last but statically initialised before any method runs, so every method can log.
	 */
	private static Logger logger = Logger.getLogger(CommonUtil.class.getName());
}
