/*
 * Holds the shared state for one profile create, update or delete run: the action fixed at
 * construction, profile ids, names and transfer-to targets gathered through add methods, and lists
 * of form, report and page entities plus errors. getDataObject builds the profile rows for that
 * action on first call and caches them: an empty data object for CREATE, a Profiles query
 * left-joined to Profile_Components and Profile_Fields for UPDATE, and a Profiles-only query for
 * DELETE. Ids and names must be added before that first call, because later additions do not
 * change the cached result until clearContexts resets it. User and sharing lookups are forwarded
 * to a wrapped BaseContext and return null when none is set.
 */
package com.zoho.creator.chain.edit.context;

import com.adventnet.appcreator.forms.AppProfilesForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

public class ProfilesUpdateContext extends BaseContext {
	public enum ProfileAction {
		CREATE, UPDATE, DELETE
	}
	
	private AppProfilesForm actionForm = null;
	private String name = null;
	private String transferToProfileName = null;
	private Long profileId = null;
	private Long transferToProfileId = null;
	private String description = null;
	private String profilename = null;
	private String profiledescription = null;
	private String profileStatus = null;
	/**
	 * Per-profile contexts added one by one through addProfileContext and read back through
	 * getProfileContextsIterator.
	 */
	private List<com.zoho.creator.chain.edit.context.ProfileContext> profileContexts = new ArrayList<com.zoho.creator.chain.edit.context.ProfileContext>();
	private ProfileAction action;
	private Long appId = null;
	private Long cloneProfileId = null;
	private List<Long> componentIdsList = new ArrayList<Long>();
	private List<Html_Page> htmlViews = new ArrayList<Html_Page>();
	private List<Page_Component> pageEntities =new ArrayList<Page_Component>();
	private List<ZCPages> zcViews = new ArrayList<ZCPages>();
	private List<Workflow_Page> newHtmlViews = new ArrayList<Workflow_Page>();
	private List<Long> profileIdsList = new ArrayList<Long>();
	private List<Long> transfertoprofileIdsList = new ArrayList<Long>();
	private List<String> profilenamesList = new ArrayList<String>();
	private List<String> transfertoprofilenamesList = new ArrayList<String>();
	/**
	 * Cached result of getDataObject; null means not yet built, or reset by clearContexts.
	 */
	private DataObject dataObject = null;
	private HttpServletRequest request = null;
	private ZCForm zcform;
	private Collection<ZCFormField> fields;
	private List<String> errors = new ArrayList<String>();
	private int profiletype;
	/**
	 * Keyed by a Long id to a map of Page_Component by name; this class only stores and returns
	 * the map.
	 */
	private Map<Long, Map<String,Page_Component>> formReportsMap = new HashMap<Long, Map<String,Page_Component>>();
	/**
	 * Source of every user and sharing value returned by the overridden getters below; when it is
	 * null, each of them returns null.
	 */
	private BaseContext baseContext;
	
	/**
	 * The action cannot be changed afterwards, and a null action makes the is...Action checks and
	 * the switch in getDataObject throw NullPointerException.
	 */
	public ProfilesUpdateContext(ProfileAction action)
	{
		this.action = action;
	}
	
	public ProfileAction getAction() {
		return action;
	}
	
	public boolean isCreateAction() {
		return getAction().equals(ProfileAction.CREATE);
	}
	
	public boolean isUpdateAction() {
		return getAction().equals(ProfileAction.UPDATE);
	}
	
	public boolean isDeleteAction() {
		return getAction().equals(ProfileAction.DELETE);
	}
	
	public void addProfileContext(com.zoho.creator.chain.edit.context.ProfileContext profileContext)	{
		profileContexts.add(profileContext);
	}
	
	/**
	 * Falls back to an empty iterator if the list is null, so callers can loop without a null
	 * check.
	 */
	public Iterator<com.zoho.creator.chain.edit.context.ProfileContext> getProfileContextsIterator() {
		if (profileContexts != null) {
			return profileContexts.iterator();
		}
		return Collections.emptyIterator();
	}
	
	public Long getAppId() {
		return appId;
	}
	
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	
	public Long getCloneProfileId() {
		return cloneProfileId;
	}
	
	public void setCloneProfileId(Long cloneProfileId) {
		this.cloneProfileId = cloneProfileId;
	}
	
	public int getProfileType() {
		return profiletype;
	}
	
	public void setProfileType(int profiletype) {
		this.profiletype = profiletype;
	}
	
	public String getProfileName() {
		return profilename;
	}
	
	public void setProfileName(String profilename) {
		this.profilename = profilename;
	}
	
	public String getProfileDescription() {
		return profiledescription;
	}
	
	public void setProfileDescription(String profiledescription) {
		this.profiledescription = profiledescription;
	}
	
	public String getProfileStatus() {
		return profileStatus;
	}
	
	public void setProfileStatus(String profileStatus) {
		this.profileStatus = profileStatus;
	}
	
	public List<Long> getProfileIdsList() {
		return profileIdsList;
	}
	
	public void setTransferToProfileId(Long transferToProfileId) {
		this.transferToProfileId = transferToProfileId;
	}
	
	public Long getTransferToProfileId() {
		return transferToProfileId;
	}
	
	public void addTransferToProfileId(Long transferToProfileId) {
		transfertoprofileIdsList.add(transferToProfileId);
	}
	
	public void addProfileId(Long profileId) {
		profileIdsList.add(profileId);
	}
	
	public List<String> getProfileNamesList() {
		return profilenamesList;
	}
	
	public List<Long> getTransferToProfileIdsList() {
		return transfertoprofileIdsList;
	}
	
	public void addProfileName(String profileName) {
		profilenamesList.add(profileName);
	}
	
	public List<String> getTransferToProfileNamesList(){
		return transfertoprofilenamesList;
	}
	
	public void addTransferToProfileName(String trasnsferToProfileName) {
		transfertoprofilenamesList.add(trasnsferToProfileName);
	}
	
	public List<Long> getComponentIdsList() {
		return componentIdsList;
	}
	
	public void addComponentId(Long componentId) {
		componentIdsList.add(componentId);
	}
	
	/**
	 * Builds the data object only when the cache is null, so repeated calls within one run return
	 * the same object and do not query again.
	 */
	public DataObject getDataObject()
			throws DataAccessException {
		if (dataObject == null) {
			switch (action) {
				case CREATE: {
					// CREATE starts from an empty data object that later steps fill with new rows.
					dataObject = DataAccess.constructDataObject();
					break;
				}	
				case UPDATE: {
					Criteria criteria = null;
					// With no ids, profiles are matched by name within the application; for
					// example, names [Admin, Viewer] and app id 5 give NAME IN (Admin, Viewer) AND
					// APPLICATION_ID = 5. When any id is present, names and app id are ignored.
					if(getProfileIdsList().isEmpty()) {
						criteria = new Criteria(new Column("Profiles", "NAME"), getProfileNamesList().toArray(), QueryConstants.IN);
						criteria = criteria.and(new Criteria(new Column("Profiles", "APPLICATION_ID"), getAppId(), QueryConstants.EQUAL));
					} else {
						criteria = new Criteria(new Column("Profiles", "PROFILE_ID"), getProfileIdsList().toArray(), QueryConstants.IN);
					}
					
					SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
					 query.addSelectColumn(new Column(null,"*"));
					 // Left joins keep profiles that have no component or field rows, so such a
					 // profile is still loaded for update.
					 query.addJoin(new Join("Profiles","Profile_Components",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},Join.LEFT_JOIN));
					 query.addJoin(new Join("Profiles","Profile_Fields",new String[]{"PROFILE_ID"},new String[]{"PROFILE_ID"},Join.LEFT_JOIN));
					 query.setCriteria(criteria);
					// Persistence is taken for the admin user's ZUID, so setBaseContext must have
					// supplied a context with an admin user before an UPDATE reaches this line.
					dataObject = AppCreatorUtil.getPersistence(getAdminUser().getZuidAsString()).get(query);
					break;
				}
				case DELETE:{
					// A list holding only nulls counts as empty; for example, [null, null] is
					// treated like [].
					boolean isProfileIdListInvalid = getProfileIdsList().isEmpty() || getProfileIdsList().stream().allMatch(Objects::isNull);
					boolean isTransferToProfileIdListInvalid = getTransferToProfileIdsList().isEmpty() || getTransferToProfileIdsList().stream().allMatch(Objects::isNull);
					// With neither list usable, no query runs and the cache stays null, so this
					// call returns null and the next call tries again.
					if (isProfileIdListInvalid  && isTransferToProfileIdListInvalid) {
						break;
					}
					Criteria criteria = null;
					if (! isProfileIdListInvalid) {
						Collection<?> profileList = getProfileIdsList();
						criteria = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileList.toArray(), QueryConstants.IN);
					}
					if (! isTransferToProfileIdListInvalid) {
						// Both lists combine with OR; for example, ids [10] and transfer ids [20]
						// give PROFILE_ID IN (10) OR PROFILE_ID IN (20), loading the deleted
						// profile and its transfer target together.
						criteria = criteria == null ? ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), getTransferToProfileIdsList().toArray(), QueryConstants.IN) : criteria.or(ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), getTransferToProfileIdsList().toArray(), QueryConstants.IN));
					}
					SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
					query.addSelectColumn(new Column(null,"*"));
					query.setCriteria(criteria);
					// Unlike UPDATE, this query uses the persistence obtained without a user ZUID
					// and joins no component or field tables.
					dataObject = AppCreatorUtil.getPersistence().get(query);
					break;
				}
				
			}
		}
		return dataObject;
	}
	
	public AppProfilesForm getActionForm() {
		return actionForm;
	}
	
	public void setActionForm(AppProfilesForm actionForm) {
		this.actionForm = actionForm;
	}
	
	public Long getProfileId() {
		// Read from the action form once and then kept, so later changes to the form are not seen;
		// setProfileId overrides the cached value.
		if (profileId == null && getActionForm() != null) {
			profileId = getActionForm().getProfileId();
		}
		return profileId;
	}
	
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}
	
	public String getName() {
		// Same lazy read as getProfileId: the form's name is taken only while no name has been set
		// or cached.
		if (name == null && getActionForm() != null) {
			name = getActionForm().getName();
		}
		return name;
	}
	
	public String getTransferToProfileName() {
		// Cached from the form's transfer-to profile on first read; there is no setter, so only
		// the form can supply this value.
		if(transferToProfileName == null && getActionForm() !=null)
		{
			transferToProfileName = getActionForm().getTransferToProfile();
		}
		return transferToProfileName;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		// Cached from the form on first read; setDescription replaces it.
		if (description == null && getActionForm() != null) {
			description = getActionForm().getDescription();
		}
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setRequest(HttpServletRequest request){
		this.request = request;
	}
	
	public HttpServletRequest getRequest(){
		return request;
	}
	
	private List<Form> formEntities = new ArrayList<Form>();
	public List<Form> getFormEntities() {
		return formEntities;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list appear here and clearContexts
	 * empties it.
	 */
	public void setFormEntities(List<Form> formEntities) {
		this.formEntities = formEntities;
	}
	
	private List<Page_Component> reportEntities = new ArrayList<Page_Component>();
	public void setReportEntities(List<Page_Component> reportEntities) {
		this.reportEntities = reportEntities;
	}

	public List<Page_Component> getReportEntities() {
		return reportEntities;
	}

	public void setZCForm(ZCForm zcform) {
		this.zcform = zcform;
	}

	public ZCForm getForm() {
		return this.zcform;
	}
	
	private List<Form_Component> formComponentEntities = new ArrayList<Form_Component>();
	public List<Form_Component> getFormComponentEntities() {
		return formComponentEntities;
	}

	public void setFormComponentEntities(List<Form_Component> formComponentEntities) {
		this.formComponentEntities = formComponentEntities;
	}
	
	public Collection<ZCFormField> getFields() {
		return fields;
	}
	
	public void setFields(Collection<ZCFormField> fields) {
		this.fields = fields;
	}
	
	public List<String> getErrors() {
		return errors;
	}
	
	public void addError(String error) {
		errors.add(error);
	}
	
	/**
	 * Resets the run so the same context can process another batch; clearing dataObject makes the
	 * next getDataObject query again with the new ids or names.
	 */
	public void clearContexts() {
		profileContexts.clear();
		componentIdsList.clear();
		profileIdsList.clear();
		profilenamesList.clear();
		transfertoprofilenamesList.clear();
		formEntities.clear();
		// fields is cleared in place, which also empties the collection the caller passed to
		// setFields.
		if (fields != null) {
			fields.clear();
		}
		// Transfer-to id list, errors, report, page and view lists are left as they are; only the
		// members listed here are reset.
		appId = null;
		dataObject = null;
	}

	public List<Workflow_Page> getNewHtmlViews() {
		return newHtmlViews;
	}

	public void setNewHtmlViews(List<Workflow_Page> newHtmlViews) {
		this.newHtmlViews = newHtmlViews;
	}

	public List<Html_Page> getHtmlViews() {
		return htmlViews;
	}

	public void setHtmlViews(List<Html_Page> htmlViews) {
		this.htmlViews = htmlViews;
	}

	public List<Page_Component> getPageEntities() {
		return pageEntities;
	}

	public void setPageEntities(List<Page_Component> pageEntities) {
		this.pageEntities = pageEntities;
	}
	
	public void setBaseContext(BaseContext baseContext) {
		this.baseContext = baseContext;
	}
	
	/**
	 * Each overridden getter below has the same shape: forward to baseContext when present,
	 * otherwise return null.
	 */
	@Override
	public String getAdminUserMailId() {
		if (baseContext != null) {
			return baseContext.getAdminUserMailId();
		}
		return null;
	}
	
	@Override
	public String getLoginUserMailId() {
		if (baseContext != null) {
			return baseContext.getLoginUserMailId();
		}
		return null;
	}
	
	@Override
	public String getLoginUserName() {
		if (baseContext != null) {
			return baseContext.getLoginUserName();
		}
		return null;
	}
	
	@Override
	public String getSharedBy() {
		if (baseContext != null) {
			return baseContext.getSharedBy();
		}
		return null;
	}
	
	@Override
	public String getSharedByDisp() {
		if (baseContext != null) {
			return baseContext.getSharedByDisp();
		}
		return null;
	}
	
	@Override
	public Long getLoginUserId() {
		if (baseContext != null) {
			return baseContext.getLoginUserId();
		}
		return null;
	}
	
	@Override
	public String getLoginUserZuid() {
		if (baseContext != null) {
			return baseContext.getLoginUserZuid();
		}
		return null;
	}
	
	@Override
	public ZCUser getLoginUser()  {
		if (baseContext != null) {
			return baseContext.getLoginUser();
		}
		return null;
	}

	@Override
	public ZCUser getAdminUser() {
		if (baseContext != null) {
			return baseContext.getAdminUser();
		}
		return null;
	}

	private  String jsonString;
	/**
	 * Stores a JSON payload as a plain string; this class does not parse or check it.
	 */
	public void setJSONString(String jsonString) {
		this.jsonString = jsonString;
	}

	public String getJSONString() {
		return jsonString;
	}
	
	public void setZCViews(List<ZCPages> zcViews) {
		this.zcViews = zcViews;
	}
	
	public List<ZCPages> getZCViews() {
		return zcViews;
	}
	
	/**
	 * Replaces the map reference with the one given, so later changes the caller makes to that map
	 * are visible here.
	 */
	public void setFormReportsMap(Map<Long, Map<String,Page_Component>> formReportsMapValue) {
		formReportsMap = formReportsMapValue;
	}
	
	public Map<Long, Map<String,Page_Component>> getFormReportsMap() {
		return formReportsMap;
	}
}
