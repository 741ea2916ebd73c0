/*
 * Decides whether the logged-in user may add, edit, bulk edit, delete or duplicate records on a
 * form or report. It returns an empty JSON object when the action is allowed, or an object with a
 * numeric "code" and usually a "message" when it is denied. checkPermission is the entry point:
 * admin logins pass at once, org users are checked through the app's profile model or their
 * shared-form record, portal users through a My_Shared_Components row, and anyone still denied
 * falls through to formViewPermissionCheck or, for access types 5 and 6, to parentPermissionCheck,
 * which walks the lookup chain described by request parameters. The constructor arguments, the
 * request parameter map and the view name from setViewName are shared state that all these checks
 * read.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyAppGroup;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionCheck {

	private static Logger logger = Logger.getLogger(PermissionCheck.class.getName());

	/**
	 * The action being checked, which also selects the error code; the int constructors derive it
	 * from formAccessType through getPermission, the others take it directly.
	 */
	private ViewMetaImpl.Permission permission;
	private BaseContext baseContext = null;
	/**
	 * Access type 5 or 6 sends a denied request to the parent lookup check; 2 to 5 make
	 * checkPermission load the view named by setViewName.
	 */
	private int formAccessType = 1;
	/**
	 * Taken from the "childFormAccessType" request parameter; parentPermissionCheck uses it to
	 * pick the child form's permission and to decide whether a view applies.
	 */
	private int childFormAccessType = 1;
	private String appLinkName = "";
	private String formLinkName = "";
	private String viewLinkName = "";
	/**
	 * Servlet-style map from parameter name to String[]; getParameter reads only the first value
	 * of each entry.
	 */
	private Map requestParamMap;
	/**
	 * Stays empty until checkPermission runs for a non-admin login, which appends 2, 3, 4 and 5;
	 * parentPermissionCheck relies on it having been filled first.
	 */
	private List<Integer> viewBasedAccessList = new ArrayList<>();

	public PermissionCheck(HttpServletRequest request, BaseContext baseContext, String appLinkName,
			String formLinkName, int formAccessType) throws DataAccessException, MissingMetaObjectException {
		// Delegates with the request's parameter map so both constructor forms behave the same.
		this(request.getParameterMap(), baseContext, appLinkName, formLinkName, formAccessType);
	}

	public PermissionCheck(Map requestParamMap, BaseContext baseContext, String appLinkName, String formLinkName,
			int formAccessType) throws DataAccessException, MissingMetaObjectException {
		this.requestParamMap = requestParamMap;
		this.baseContext = baseContext;
		this.formAccessType = formAccessType;
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
		// Maps 2 to ADD, 3 to EDIT, 4 to BULK_EDIT and every other value to ADD; a non-numeric
		// childFormAccessType parameter makes parseInt throw NumberFormatException out of the
		// constructor.
		permission = getPermission(formAccessType);
		String childFormAccessTypeStr = getParameter("childFormAccessType");
		if (childFormAccessTypeStr != null && !"".equals(childFormAccessTypeStr)) {
			childFormAccessType = Integer.parseInt(childFormAccessTypeStr);
		}
	}

	public PermissionCheck(HttpServletRequest request, BaseContext baseContext, String appLinkName,
			String formLinkName, ViewMetaImpl.Permission permission) throws DataAccessException, MissingMetaObjectException {
		this(request.getParameterMap(), baseContext, appLinkName, formLinkName, permission);
	}

	public PermissionCheck(Map requestParamMap, BaseContext baseContext, String appLinkName, String formLinkName,
			ViewMetaImpl.Permission permission) throws DataAccessException, MissingMetaObjectException {
		this.requestParamMap = requestParamMap;
		this.baseContext = baseContext;
		// With this constructor formAccessType and childFormAccessType keep their default of 1, so
		// a denied request always goes to formViewPermissionCheck and a view is loaded only for
		// DELETE or DUPLICATE.
		this.permission = permission;
		this.appLinkName = appLinkName;
		this.formLinkName = formLinkName;
	}

	/**
	 * Must be called before checkPermission whenever a view-based check can apply, otherwise the
	 * empty default name is passed to getView.
	 */
	public void setViewName(String viewLinkName) {
		this.viewLinkName = viewLinkName;
	}

	/**
	 * Returns null when the map is null or the key is absent; the cast assumes every value in the
	 * map is a String[].
	 */
	private String getParameter(String key) {
		if(requestParamMap != null){
			String paramArr[] = (String[])requestParamMap.get(key);
			if(paramArr != null){
				return paramArr[0];
			}
		}
		return null;
	}

	public JSONObject checkPermission() throws JSONException {
		JSONObject errorObject = new JSONObject();
		// Admin logins skip every check below and receive the empty, permitted object.
		boolean isPermitted= baseContext.isAdminLogin();
		if (!isPermitted) {
			viewBasedAccessList.add(2);
			viewBasedAccessList.add(3);
			viewBasedAccessList.add(4);
			viewBasedAccessList.add(5);
			try {
				if (baseContext.getIsOrg()) {
					MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
					ZCApplication app = mmbi.getApplication(appLinkName);
					ZCAppResource zcresource=mmbi.getResource(app.getApplicationId());
					ZCForm zcform = app.getForm(formLinkName);
					// Permission-model apps resolve a profile id for the user and check rights
					// against that profile; other org apps use the shared-form record.
					if(app.isPermissionModelApp())
					{
						ZCAppResource resource=	mmbi.getResource(app.getApplicationId());
						if(resource !=null)
						{
							Long profileId=resource.getProfileId(baseContext.getLoginUserId());
							// Fall back to the user's group profile, then to the super admin's profile for same-domain users
							if(profileId==null)
							{
								Long groupId =ShareUtil.getCurrentUserGroupId(app.getApplicationId());
								if(groupId!=null && resource.isMyAppGroupExists(groupId))
								{
									MyAppGroup	appGroup =resource.getMyAppGroupEntity(groupId);
									profileId=appGroup!=null?appGroup.getProfileId():	profileId;
								}
								if(profileId==null)
								{
									// The super admin's profile is used only when that user
									// belongs to the resource and the admin's email shares the
									// login user's domain.
									Long userId=ZCAccountUsers.getInstance().getUserIdFromZuid(-101L);
									String adminEmail=ZCAccountUsers.getInstance().getSuperAdminEmail();
									if(resource.isUserPresent(userId) && ShareUtil.isSameDomain(adminEmail,baseContext.getLoginUserMailId()))
									{
										profileId=resource.getProfileId(userId);
									}
								}
							}
							
							// An administrator or developer profile passes outright; otherwise a
							// login zuid of -104 also passes.
							isPermitted=zcresource.isProfileAdministrator(profileId)||zcresource.isProfileDeveloper(profileId);
							isPermitted=!isPermitted?Long.parseLong(baseContext.getLoginUserZuid())==	-104L:isPermitted;
							logger.log(Level.SEVERE,"ISMAINUSER "+isPermitted);
							if(!isPermitted)
							{
								// EDIT and BULK_EDIT check EDIT_RECORD on the view from
								// setViewName; ADD, DELETE and DUPLICATE all check ADD_RECORD on
								// the form. The 2932 code set here is replaced by the result of
								// the fallback check further down, which still runs because
								// isPermitted stays false.
								if(permission==ViewMetaImpl.Permission.EDIT||
										permission==ViewMetaImpl.Permission.BULK_EDIT)
								{
									ZCView zcview = app.getView(viewLinkName);
									logger.log(Level.SEVERE,"VIEWID"+zcview.getViewId());
									isPermitted = zcresource.getProfilePermissions(profileId).isPermitted(zcview.getViewId(), ProfileConstants.EDIT_RECORD);
									if(!isPermitted)
									{
										errorObject.put("code", 2932);
									}
								}
								else
								{
									logger.log(Level.SEVERE,"FORMID"+zcform.getFormId());
									isPermitted  = zcresource.getProfilePermissions(profileId).isPermitted(zcform.getFormId(), ProfileConstants.ADD_RECORD);
									if(!isPermitted)
									{
										errorObject.put("code", 2932);
									}
								}
							}
						}
					}
					else{
					// With no existing shared-form record, isPermitted stays false and the
					// fallback check below decides.
					ZCSharedForm sharedForm = mmbi.getSharedForm(baseContext.getLoginUser().getZuid(),
							app.getApplicationId(), zcform.getFormId());
					if (sharedForm != null && sharedForm.exists()) {
						isPermitted = sharedForm.isActiveUser();
						if(isPermitted) {

							// ADD maps to ADD_RECORD, EDIT and BULK_EDIT to EDIT_RECORD, and any
							// other permission, DELETE or DUPLICATE, to DELETE_RECORD.
							Integer action = (permission == ViewMetaImpl.Permission.ADD) ? ProfileConstants.ADD_RECORD
									: ((permission == ViewMetaImpl.Permission.EDIT
											|| permission == ViewMetaImpl.Permission.BULK_EDIT)
													? ProfileConstants.EDIT_RECORD : ProfileConstants.DELETE_RECORD);

							isPermitted = sharedForm.isPermitted(action);
						}
					}
					}
				} else if (baseContext.getIsPortal()) {
					MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
					ZCApplication app = mmbi.getApplication(appLinkName);
					ZCForm zcform = app.getForm(formLinkName);

					// The portal's own user id is looked up so that the query below finds
					// components shared with the portal as a whole rather than with the individual
					// login.
					DataObject dataObject = ClientPortalUtil.getCustomerPortalDobj(appLinkName, null);
					Long portalUserId = (Long) dataObject.getRow("Customer_Portals").get("USER_ID");

					SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					Criteria cri = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"),
							zcform.getFormId(), 0);
					cri = cri.and(new Criteria(new Column("My_Shared_Components", "USER_ID"), portalUserId,
							0));

					selectQuery.setCriteria(cri);
					DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);
					// Any matching row grants access, and an empty result leaves the request
					// denied.
					if (!dobj.isEmpty()) {
						isPermitted = true;
					}
				}
				// This fallback runs for every login that is still denied, including org and
				// portal users whose earlier checks failed.
				if (!isPermitted) {
					if (formAccessType == 5 || formAccessType == 6) {
						errorObject = parentPermissionCheck();
					} else {
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCApplication zcApp = mmb.getApplication(appLinkName);
						ZCForm form = zcApp.getForm(formLinkName);
						ZCView view = null;
						// Because types 5 and 6 took the branch above, only access types 2 to 4,
						// or a DELETE or DUPLICATE permission, load a view here.
						if (viewBasedAccessList.contains(formAccessType) || this.permission == ViewMetaImpl.Permission.DELETE
								|| this.permission == ViewMetaImpl.Permission.DUPLICATE) {
							view = zcApp.getView(viewLinkName);
						}
						errorObject = formViewPermissionCheck(form, view, this.permission);
					}
				}
			} catch (Exception e) {
				// Any exception, such as a missing meta object or a null view, becomes the generic
				// denial for the current permission, so errors never grant access.
				errorObject = getPermissionError();
				logger.log(Level.SEVERE,
						"DispatchAction.PermissionCheck - checkPermission error object for Form :: {0,e}, isOrg :: {1} , isPortal :: {2}",
						new Object[] { formLinkName, baseContext.getIsOrg(), baseContext.getIsPortal() });
			}
		}
		if (errorObject.length() > 0) {
			try {
				int code = errorObject.getInt("code");
				// Only add denials (2899) are logged with context; other codes are returned
				// without logging.
				if (code == 2899) {
					logger.log(Level.SEVERE,
							"DispatchAction.PermissionCheck - formViewPermissionCheck :: error object for Form :: {0,e}, isOrg :: {1} , isPortal :: {2}, formAccessType :: {3}, permission :: {4}, appLinkName :: {5,e}",
							new Object[] { formLinkName, baseContext.getIsOrg(), baseContext.getIsPortal(),
									formAccessType, permission, appLinkName });
				}
			} catch (JSONException e) {
				logger.log(Level.INFO, "Error occurred while fetching the code from errorObject");
			}
		}
		return errorObject;
	}

	/**
	 * Returns true only when the field named by "zc_childlabelname_<childId>" is a lookup whose
	 * select properties allow adding values. For a subform it checks the subform field named by
	 * "zc_childsubformfield_<childId>" instead. For example, childId 2 reads zc_childlabelname_2,
	 * and any missing field, non-lookup field or null properties yields false.
	 */
	private boolean isAddAllowed(ZCForm newForm, int childId) throws DataAccessException, MissingMetaObjectException {
		String fieldName = getParameter("zc_childlabelname_" + childId);
		if (newForm != null) {
			ZCFormField ffield = newForm.getFormField(fieldName);
			if (ffield != null) {
				if (ffield.isSubForm()) {
					String subformFieldName = getParameter("zc_childsubformfield_" + childId);
					ZCFormField subFormField = ffield.getRefForm().getFormField(subformFieldName);
					if (subFormField != null && subFormField.isLookupField()) {
						return subFormField.getFormSelectPropertiesEntity() != null
								? subFormField.getFormSelectPropertiesEntity().getPickAddedValue() : false;
					}
				} else if (ffield.isLookupField()) {
					return ffield.getFormSelectPropertiesEntity() != null
							? ffield.getFormSelectPropertiesEntity().getPickAddedValue() : false;
				}
			}
		}
		return false;
	}

	/**
	 * When a view is given, its base form must match the form or the result is a denial; otherwise
	 * the view id becomes the component tested for sharing.
	 */
	private JSONObject formViewPermissionCheck(ZCForm form, ZCView view, ViewMetaImpl.Permission permission)
			throws Exception {
		JSONObject errorObject = new JSONObject();
		Long pageCompId = form.getFormId();
		if (view != null) {
			if (pageCompId != view.getBaseForm().getFormId()) {
				return getPermissionError();
			}
			pageCompId = view.getViewId();
		}
		boolean isShared = CommonUtil.isPageComponentShared(pageCompId, baseContext.getLoginUserZuid(),
				baseContext.getLoginUserMailId(), baseContext.getAdminUserMailId(), form.getApplicationId(),
				baseContext.getSharedBy());
		// Reports and forms carry their private link in different request parameters.
		String privateLink = (view != null) ? getParameter("viewPrivateLink") : getParameter("privateLink");
		// If the component is shared and a view is given, the view's own action rules decide. If
		// it is not shared, it must be published for the given private link. Shared with no view
		// passes with an empty object.
		if (isShared && view != null) {
			errorObject = getPermissionError(view, permission);
		} else if (!isShared && !ApiUtil.isPublishedComponent(privateLink, form, view, view != null)) {
			errorObject = getPermissionError();
		}
		if (errorObject.length() > 0) {
			try {
				int code = 0;
				code = errorObject.getInt("code");
				if (code == 2899) {
					logger.log(Level.SEVERE,
							"PermissionCheck - formViewPermissionCheck - form :: {0,e} , isShared :: {1} , viewIsnull :: {2}, sharedBy :: {3,e}, loginZuid :: {4,e}, formId :: {5,e}, privateLink :: {6,e} ",
							new Object[] { form.getFormLinkName(), isShared, view != null, baseContext.getSharedBy(),
									baseContext.getLoginUserZuid(), pageCompId, privateLink });
				}
			} catch (JSONException e) {
				logger.log(Level.INFO, "Error occurred while fetching the code from errorObject");
			}
		}
		return errorObject;
	}

	/**
	 * Needs "zc_lookupCount" of at least 1. Child 1 must pass the form or view check under
	 * childFormAccessType's permission and allow adding lookup values, and children count down to
	 * 2 must each allow adding too. For example, a count of 3 checks child 1 in full, then
	 * isAddAllowed for 3 and then for 2, denying at the first failure.
	 */
	private JSONObject parentPermissionCheck() throws Exception {
		JSONObject errorObject = new JSONObject();
		int zc_lookupcount = (getParameter("zc_lookupCount") != null)
				? Integer.parseInt(getParameter("zc_lookupCount")) : 0;
		if (zc_lookupcount <= 0) {
			return getPermissionError();
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getParameter("zc_childappname_1"));
		ZCForm newForm = app.getForm(getParameter("zc_childformname_1"));
		ZCView view = null;
		if (viewBasedAccessList.contains(childFormAccessType)) {
			// An empty or null view name leaves view null, so the child form itself is checked
			// rather than a report.
			if ("".equals(viewLinkName) || viewLinkName == null) {
				view = null;
			} else {
				view = app.getView(viewLinkName);
			}
		}
		JSONObject resObj = formViewPermissionCheck(newForm, view, getPermission(childFormAccessType));
		if (resObj.length() == 0 && isAddAllowed(newForm, 1)) {
			for (int i = zc_lookupcount; i > 1; i--) {
				app = mmb.getApplication(getParameter("zc_childappname_" + i));
				newForm = app.getForm(getParameter("zc_childformname_" + i));
				if (!isAddAllowed(newForm, i)) {
					return getPermissionError();
				}
			}
		} else {
			errorObject = getPermissionError();
		}
		return errorObject;
	}

	/**
	 * Any code other than 3 or 4, including 5, 6 and 1, yields ADD.
	 */
	private ViewMetaImpl.Permission getPermission(int formAccessType) {
		ViewMetaImpl.Permission permmission = ViewMetaImpl.Permission.ADD;
		switch (formAccessType) {
		case 2:
			permmission = ViewMetaImpl.Permission.ADD;
			break;
		case 3:
			permmission = ViewMetaImpl.Permission.EDIT;
			break;
		case 4:
			permmission = ViewMetaImpl.Permission.BULK_EDIT;
			break;
		default:
		}
		return permmission;
	}

	/**
	 * BULK_EDIT and DUPLICATE share code 2934. Any other permission value gives an empty object,
	 * which callers read as permitted.
	 */
	private JSONObject getPermissionError() throws JSONException {
		JSONObject errorObject = new JSONObject();
		switch (permission) {
		case ADD:
			errorObject.put("code", 2899);
			errorObject.put("message", "Permission Denied To Add Record(s).");
			break;
		case EDIT:
			errorObject.put("code", 2897);
			errorObject.put("message", "Permission Denied To Update Record(s).");
			break;
		case BULK_EDIT:
			errorObject.put("code", 2934);
			errorObject.put("message", "Permission Denied To Bulk Edit");
			break;
		case DELETE:
			errorObject.put("code", 2896);
			errorObject.put("message", "Permission Denied To Delete Record(s).");
			break;
		case DUPLICATE:
			errorObject.put("code", 2934);
			errorObject.put("message", "Permission Denied To Duplicate Record(s).");
			break;
		default:
		}
		return errorObject;
	}

	/**
	 * Checks a shared view's action for a login that did not share it; the sharer always passes.
	 * Otherwise the view's allow flag for the permission decides, with DELETE as the final else,
	 * then app developer status. For org logins, shared-form profiles and the view's
	 * Component_Settings mask are consulted before the error is built.
	 */
	private JSONObject getPermissionError(ZCView view, ViewMetaImpl.Permission permission) throws Exception {
		JSONObject errorObject = new JSONObject();
		boolean isPermitted = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
		if (!isPermitted) {
			if (view != null) {
				if (permission == ViewMetaImpl.Permission.ADD) {
					isPermitted = view.getViewEntity().getAllowAdd();
				} else if (permission == ViewMetaImpl.Permission.DUPLICATE) {
					isPermitted = view.getViewEntity().getAllowDuplicate();
				} else if (permission == ViewMetaImpl.Permission.BULK_EDIT) {
					isPermitted = view.getViewEntity().getAllowBulkedit();
				} else if (permission == ViewMetaImpl.Permission.EDIT) {
					isPermitted = view.getViewEntity().getAllowEdit();
				} else {
					isPermitted = view.getViewEntity().getAllowDelete();
				}
				isPermitted = !isPermitted ? baseContext.isApplicationDeveloper(view.getApplicationId()) : isPermitted;
				if (!isPermitted && baseContext.getIsOrg()) {
					MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
					ZCSharedForm sharedForm = mmbi.getSharedForm(Long.parseLong(baseContext.getLoginUserZuid()),
							view.getApplicationId(), view.getBaseForm().getFormId());
					boolean allowAdd = false, allowEdit = false, allowDelete = false, allowBulkEdit = false,
							allowDuplicate = false;
					if (sharedForm != null && sharedForm.exists()) {
						// Administrator, Member and Developer profiles get every action, and User
						// gets add and duplicate only. Other profiles take add, edit and delete
						// from the profile, with bulk edit following edit and duplicate following
						// add.
						if (sharedForm.isUserInProfiles(Arrays.asList(new String[] { "Administrator", "Member", "Developer" }))) {
							allowAdd = true;
							allowEdit = true;
							allowDelete = true;
							allowBulkEdit = true;
							allowDuplicate = true;
						} else if (sharedForm.isUserInProfiles(Arrays.asList(new String[] { "User" }))) {
							allowAdd = true;
							allowEdit = false;
							allowDelete = false;
							allowBulkEdit = false;
							allowDuplicate = true;
						} else {
							allowAdd = sharedForm.isPermitted(ProfileConstants.ADD_RECORD);
							allowEdit = sharedForm.isPermitted(ProfileConstants.EDIT_RECORD);
							allowDelete = sharedForm.isPermitted(ProfileConstants.DELETE_RECORD);
							allowBulkEdit = allowEdit;
							allowDuplicate = allowAdd;
						}
					}

					Long viewId = view.getViewId();
					SelectQuery sql = new SelectQueryImpl(new Table("Component_Settings"));
					sql.addSelectColumn(new Column("Component_Settings", "*"));
					Criteria criteria = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewId,
							0);
					sql.setCriteria(criteria);
					DataObject dobj = AppCreatorUtil.getPersistence().get(sql);

					// The settings mask is skipped when the shared-form user is the application
					// owner, so the owner keeps the shared-form values.
					Long appOwnerUserId = mmbi.getResource(view.getApplicationId()).getApplicationOwner().getUserId();
					Row componentSettingsRow = dobj.getRow("Component_Settings");
					if (componentSettingsRow != null
							&& (sharedForm == null || (sharedForm != null && !appOwnerUserId.equals(sharedForm.getUserId())))) {
						// SETTINGS holds the allowed actions as a hex bit mask
						String actions = (String) componentSettingsRow.get("SETTINGS");
						Map<String, Integer> actionMap = ProfileConstants.getActionsMap();

						// The mask is parsed from hex, so "1F" becomes 31, and each action bit is
						// tested with AND. When every bit of "all" is set and a shared form
						// exists, the shared-form values stand unchanged.
						if ((Integer.parseInt(actions, 16) & actionMap.get("all")) == actionMap.get("all") && sharedForm != null && sharedForm.exists()) {
							// all actions allowed for a shared user: keep the shared form permissions
						} else {
							// Each group is re-read from the mask only if the shared form already
							// granted it or no shared form exists. The mask can therefore narrow
							// shared-form rights but never restore one the profile denied.
							if (allowAdd || (sharedForm == null || !sharedForm.exists())) {
								allowAdd = (Integer.parseInt(actions, 16) & actionMap.get("add")) == actionMap.get("add");
								allowDuplicate = (Integer.parseInt(actions, 16) & actionMap.get("duplicate")) == actionMap.get("duplicate");
							}
							if (allowEdit || (sharedForm == null || !sharedForm.exists())) {
								allowEdit = (Integer.parseInt(actions, 16) & actionMap.get("edit")) == actionMap.get("edit");
								allowBulkEdit = (Integer.parseInt(actions, 16) & actionMap.get("bulkedit")) == actionMap.get("bulkedit");
							}
							if (allowDelete || (sharedForm == null || !sharedForm.exists())) {
								allowDelete = (Integer.parseInt(actions, 16) & actionMap.get("delete")) == actionMap.get("delete");
							}
						}
					}
					// Only the flag for the requested permission matters; the others were computed
					// only because the mask groups actions together.
					isPermitted = ((permission == ViewMetaImpl.Permission.ADD && allowAdd)
							|| (permission == ViewMetaImpl.Permission.EDIT && allowEdit)
							|| (permission == ViewMetaImpl.Permission.DELETE && allowDelete)
							|| (permission == ViewMetaImpl.Permission.DUPLICATE && allowDuplicate)
							|| (permission == ViewMetaImpl.Permission.BULK_EDIT && allowBulkEdit));
				}
			}
			// Codes and messages match the single-argument getPermissionError.
			if (!isPermitted) {
				switch (permission) {
				case ADD:
					errorObject.put("code", 2899);
					errorObject.put("message", "Permission Denied To Add Record(s).");
					break;
				case EDIT:
					errorObject.put("code", 2897);
					errorObject.put("message", "Permission Denied To Update Record(s).");
					break;
				case BULK_EDIT:
					errorObject.put("code", 2934);
					errorObject.put("message", "Permission Denied To Bulk Edit");
					break;
				case DELETE:
					errorObject.put("code", 2896);
					errorObject.put("message", "Permission Denied To Delete Record(s).");
					break;
				case DUPLICATE:
					errorObject.put("code", 2934);
					errorObject.put("message", "Permission Denied To Duplicate Record(s).");
					break;
				default:
				}
			}
		}
		return errorObject;
	}
}
