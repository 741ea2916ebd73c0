/*
 * Carries the state of one profile create, update or delete run through a command chain. The
 * action is fixed at construction. Callers fill the profile id, name and transfer-to lists through
 * the add methods, then call getDataObject. That method builds the persistence DataObject that
 * fits the action once and caches it: an empty one for CREATE, Profiles rows with their component
 * and field rows for UPDATE, and the Profiles rows to remove for DELETE. clearContexts drops the
 * cached DataObject and the collected inputs so the same instance can be refilled. Identity
 * getters such as getAdminUser forward to a BaseContext given through setBaseContext and return
 * null when none is set.
 */
package com.zoho.creator.chain.edit.context;

import com.adventnet.appcreator.forms.AppProfilesForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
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
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCPages;

public class ProfilesUpdateContext extends BaseContext
{
	/**
	 * Only CREATE, UPDATE and DELETE have an is*Action predicate and a branch in getDataObject.
	 * With UPDATEFROMEXTERNAL, getDataObject returns null.
	 */
	public static enum ProfileAction
	{
		CREATE,
		UPDATE,
		DELETE,
		UPDATEFROMEXTERNAL
	}
	
	/**
	 * The action cannot be changed afterwards. The is*Action methods call equals on it, so a
	 * context built with a null action throws on those calls.
	 */
	public ProfilesUpdateContext(ProfileAction action)
	{
		this.action = action;
	}
	
	private AppProfilesForm actionForm = null;
	private String name = null;
	private String transferToProfileName = null;
	
	/**
	 * Single-profile values. getProfileId, getName, getTransferToProfileName and getDescription
	 * read them lazily from the action form. They are separate from the id and name lists that
	 * getDataObject queries by.
	 */
	private Long profileId = null;
	private Long transferToProfileId = null;
	private String description = null;
	
	/**
	 * A second set of name, description and status values. These are plain fields that are never
	 * filled from the action form, unlike name and description above.
	 */
	private String profilename = null;
	private String profiledescription = null;
	private String profileStatus = null;
	
	private  List<ProfileContext> profileContexts = new ArrayList<>();
	
	private ProfileAction action;
	
	
	private Long appId = null;
	private Long cloneProfileId = null;
	
	/**
	 * The list getters return these live lists, so anything a caller adds through a getter is seen
	 * by getDataObject just as with the add methods.
	 */
	private List<Long> componentIdsList = new ArrayList<>();
	private List<Html_Page> htmlViews = new ArrayList<>();
	
	private List<Long> profileIdsList = new ArrayList<>();
	private List<Long> transfertoprofileIdsList = new ArrayList<>();
	private List<String> profilenamesList = new ArrayList<>();
	private List<String> transfertoprofilenamesList = new ArrayList<>();
	
	
	/**
	 * Cached by getDataObject and reset only by clearContexts. Adding ids or names after the first
	 * successful call does not change the cached result.
	 */
	private DataObject dataObject = null;
	
	private HttpServletRequest request = null;
	
	
	public ProfileAction getAction()
	{
		return this.action;
	}
	
	public boolean isCreateAction()
	{
		return getAction().equals(ProfileAction.CREATE);
	}
	
	public boolean isUpdateAction()
	{
		return getAction().equals(ProfileAction.UPDATE);
	}
	
	public boolean isDeleteAction()
	{
		return getAction().equals(ProfileAction.DELETE);
	}
	
	public void addProfileContext(ProfileContext profileContext)
	{
		this.profileContexts.add(profileContext);
	}
	
	/**
	 * The list is created with the object and never replaced, so in practice this returns the
	 * list's own iterator.
	 */
	public Iterator<ProfileContext> getProfileContextsIterator()
	{
		if(profileContexts != null)
		{
			return this.profileContexts.iterator();
		}
		
		return Collections.emptyIterator();
			
	}
	
	public Long getAppId()
	{
		return appId;
	}
	
	public void setAppId(Long appId)
	{
		this.appId = appId;
	}
	
	public Long getCloneProfileId()
	{
		return this.cloneProfileId;
	}

	public void setCloneProfileId(Long cloneProfileId)
	{
		this.cloneProfileId = cloneProfileId;
	}
	
	private int profiletype;
	
	
	public int getProfileType()
	{
		return this.profiletype;
	}
	
	public void setProfileType(int profiletype)
	{
		this.profiletype=profiletype;
	}
	
	public String getProfileName() {
		return profilename;
	}

	public void setProfileName(String profilename)
	{
		this.profilename=profilename;
	}
	
	public String getProfileDescription()
	{
		return this.profiledescription;
	}

	public void setProfileDescription(String profiledescription) 
	{
		this.profiledescription=profiledescription;
	}

	public String getProfileStatus()
	{
		return profileStatus;
	}

	public void setProfileStatus(String profileStatus) 
	{
		this.profileStatus=profileStatus;
	}
	
	public List<Long> getProfileIdsList()
	{
		return this.profileIdsList;
	}
	
	public void setTransferToProfileId(Long transfertoprofileId)
	{
		this.transferToProfileId = transfertoprofileId;
	}

	public Long getTransferToProfileId()
	{
		return transferToProfileId;
	}
	
	public void addTransferToProfileId(Long transfertoprofileId)
	{
		this.transfertoprofileIdsList.add(transfertoprofileId);
	}
	
	public void addProfileId(Long profileId)
	{
		this.profileIdsList.add(profileId);
	}
	
	public List<String> getProfileNamesList()
	{
		return this.profilenamesList;
	}
	
	public List<Long> getTransferToProfileIdsList()
	{
		return this.transfertoprofileIdsList;
	}
	
	public void addProfileName(String profilename)
	{
		this.profilenamesList.add(profilename);
	}
	
	public List<String> getTransferToProfileNamesList()
	{
		return this.transfertoprofilenamesList;
	}
	
	public void addTransferToProfileName(String trasnsferToProfileName)
	{
		this.transfertoprofilenamesList.add(trasnsferToProfileName);
	}
	
	public List<Long> getComponentIdsList()
	{
		return this.componentIdsList;
	}
	
	public void addComponentId(Long componentId)
	{
		this.componentIdsList.add(componentId);
	}
	
	
	/**
	 * Builds the DataObject only while the cache is empty, choosing by action. The id and name
	 * lists, and for UPDATE the app id and admin user, must be filled before the first call,
	 * because the result is reused afterwards.
	 */
	public DataObject getDataObject() throws DataAccessException
	{
		if(dataObject == null)
		{
			switch(this.action)
			{
				case CREATE:
					this.dataObject = DataAccess.constructDataObject();
					
					break;
					
				case UPDATE:
					
					
					// Ids take precedence over names. With ids [11, 12] the query matches those
					// PROFILE_ID values and ignores names and app id. With no ids and names
					// ["Sales"], it matches NAME "Sales" within getAppId(), so profiles of the
					// same name in other applications are excluded.
					Criteria criteria = null;
					if(getProfileIdsList().isEmpty())
					{
						criteria = new Criteria(new Column("Profiles","NAME"),getProfileNamesList().toArray(),8);
						criteria = criteria.and(new Criteria(new Column("Profiles","APPLICATION_ID"),getAppId(),0));
					}
						
					else
					{
						criteria = new Criteria(new Column("Profiles","PROFILE_ID"),getProfileIdsList().toArray(),8);
					}
						
					
					SelectQuery query = new SelectQueryImpl(new Table("Profiles"));
										
				
					query.addSelectColumn(new Column(null,"*"));
					
					// Both child tables are joined on PROFILE_ID, so the returned DataObject
					// carries each profile row together with its component and field rows.
					query.addJoin(new Join("Profiles","Profile_Components",new String[] {"PROFILE_ID"},new String[] {"PROFILE_ID"},1));
					query.addJoin(new Join("Profiles","Profile_Fields",new String[] {"PROFILE_ID"},new String[] {"PROFILE_ID"},1));

					query.setCriteria(criteria);
						
					// Persistence is opened for the admin user's zuid. getAdminUser returns null
					// when no BaseContext is set, so an UPDATE lookup needs setBaseContext first.
					this.dataObject = AppCreatorUtil.getPersistence(getAdminUser().getZuidAsString()).get(query);
					
					break;
					
				case DELETE:
					// A list counts as unusable when it is empty or holds only nulls. For example,
					// ids [5] with transfer-to ids [null] leaves only the first list in play.
					boolean isProfileIdListInvalid = getProfileIdsList().isEmpty() || getProfileIdsList().stream().allMatch(Objects::isNull);
					boolean isTransferToProfileIdListInvalid = getTransferToProfileIdsList().isEmpty() || getTransferToProfileIdsList().stream().allMatch(Objects::isNull);
					 
					if (isProfileIdListInvalid && isTransferToProfileIdListInvalid)
					{
						// Returns without filling the cache, so a later call made after ids are
						// added still runs the query.
						return this.dataObject;
					}
					else
					{
						Criteria deleteCriteria = null;
						if (!isProfileIdListInvalid)
						{
							deleteCriteria = ZCCriteria.get(new Column("Profiles","PROFILE_ID"),getProfileIdsList().toArray(),8);
						}
						if (!isTransferToProfileIdListInvalid)
						{
							// The two id lists are joined with OR, so the result holds both the
							// profiles named for deletion and their transfer-to targets. For
							// example, ids [5] and transfer-to ids [7] fetch rows 5 and 7.
							deleteCriteria = (deleteCriteria == null) ?
									ZCCriteria.get(new Column("Profiles","PROFILE_ID"),getTransferToProfileIdsList().toArray(),8) :
									deleteCriteria.or(ZCCriteria.get(new Column("Profiles","PROFILE_ID"),getTransferToProfileIdsList().toArray(),8));
						}
												
						SelectQuery deleteProfileQuery = new SelectQueryImpl(new Table("Profiles"));
																	
						deleteProfileQuery.addSelectColumn(new Column(null,"*"));		
					
						deleteProfileQuery.setCriteria(deleteCriteria);
												
						// Unlike UPDATE, this query uses persistence obtained without a user zuid.
						this.dataObject = AppCreatorUtil.getPersistence().get(deleteProfileQuery);
						
					}
					break;
			}
		}
		
		
		return this.dataObject;
	}
	
	public AppProfilesForm getActionForm()
	{
		return actionForm;
	}

	public void setActionForm(AppProfilesForm actionForm)
	{
		this.actionForm = actionForm;
	}
	
	/**
	 * Reads the id from the action form on the first call and keeps it. Without a form it stays
	 * null and the form is consulted again on later calls.
	 */
	public Long getProfileId()
	{
		if(profileId == null)
		{
			if(getActionForm() != null)
			{
				profileId = getActionForm().getProfileId();
			}
		}
		
		return profileId;
	}
	
	public void setProfileId(Long profileid)
	{
		this.profileId = profileid;
	}
	
	/**
	 * This name is filled from the action form and is unrelated to getProfileName, which only
	 * returns what setProfileName stored.
	 */
	public String getName() 
	{
		if(name == null)
		{
			if(getActionForm() != null)
			{
				name = getActionForm().getName();
			}
		}
		
		return name;
	}
	
	public String getTransferToProfileName()
	{
		if(transferToProfileName == null)
		{
			if(getActionForm() != null)
			{
				transferToProfileName = getActionForm().getTransferToProfile();
			}
		}
		
		return transferToProfileName;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getDescription()
	{
		if(description == null)
		{
			if(getActionForm() != null)
			{
				description = getActionForm().getDescription();
			}
		}
		
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	
	public void setRequest(HttpServletRequest request)
	{
		this.request = request;
	}
	
	public HttpServletRequest getRequest()
	{
		return this.request;
	}
	
	/**
	 * Lists of Pair values that callers replace through the setters. The getters hand out the list
	 * currently held.
	 */
	private List<Pair<Long,String>> forms=new ArrayList<Pair<Long,String>>();
	private List<Pair<Long,String>> reportsAndViews=new ArrayList<Pair<Long,String>>();
	private List<Pair<Long,String>> pages=new ArrayList<Pair<Long,String>>();

	
	public List<Pair<Long, String>> getForms() {
		return forms;
	}

	public void setForms(List<Pair<Long, String>> forms) {
		this.forms = forms;
	}

	public List<Pair<Long, String>> getReportsAndViews() {
		return reportsAndViews;
	}

	public void setReportsAndViews(List<Pair<Long, String>> reportsAndViews) {
		this.reportsAndViews = reportsAndViews;
	}

	public void setPages(List<Pair<Long,String>> pages)
	{
		this.pages = pages;
	}
	
	public List<Pair<Long,String>> getPages()
	{
		return this.pages;
	}
	
	
	List<Pair<Form_Component, Page_Component>> formComponents=new ArrayList<Pair<Form_Component, Page_Component>>();
	
	public List<Pair<Form_Component, Page_Component>> getFormComponents() {
		return formComponents;
	}

	public void setFormComponents(List<Pair<Form_Component, Page_Component>> formComponents) {
		this.formComponents=formComponents;
	}
	
	private ZCForm zcform;
	
	public void setZCForm(ZCForm zcform)
	{
		this.zcform = zcform;
	}
	public ZCForm getForm()
	{
		return zcform;
	}
	
	private Collection<ZCFormField> fields;
	public Collection<ZCFormField> getFields() {
		return fields;
	}

	public void setFields(Collection<ZCFormField> fields) {
		this.fields = fields;
	}
	
	private List<String> errors = new ArrayList<>();
	
	public List<String> getErrors()
	{
		return this.errors;
	}
	
	public void addError(String error)
	{
		this.errors.add(error);
	}
	
	/**
	 * Empties the collected profile contexts, component ids, profile ids and both name lists, and
	 * forgets the app id and cached DataObject, so the next getDataObject call queries again. The
	 * transfer-to id list, errors, action-form values and entity lists are left as they are.
	 */
	public void clearContexts()
	{
		this.profileContexts.clear();
		this.componentIdsList.clear();
		this.profileIdsList.clear();
		this.profilenamesList.clear();
		this.transfertoprofilenamesList.clear();
		// setFields keeps the caller's collection, so this clears that same collection in place
		// for every holder of it.
		if(fields != null)
		{
			fields.clear();
		}
		appId=null;
		this.dataObject = null;
	}

	/**
	 * Starts as an empty map and is replaced wholesale by setFormReportsMap.
	 */
	private Map<Long,Map<String,Page_Component>> formReportsMap = new HashMap<>();
	
	
	/**
	 * Source for every identity getter below. Each getter returns null while this is unset.
	 */
	private BaseContext baseContext;
	
	public void setBaseContext(BaseContext baseContext)
	{
		this.baseContext = baseContext;
	}

	/**
	 * Overrides BaseContext so the admin and login details come from the wrapped context rather
	 * than from this object's own BaseContext state.
	 */
	@Override
	public String getAdminUserMailId() 
	{
		if(this.baseContext != null)
		{
			return this.baseContext.getAdminUserMailId();
		}
		
		return null;
	}
	
	public String getLoginUserMailId() 
	{
		if(this.baseContext != null)
		{
			return this.baseContext.getLoginUserMailId();
		}
		
		return null;
	}
	
	public String getLoginUserName() 
	{
		if(this.baseContext != null)
		{
			return this.baseContext.getLoginUserName();
		}
		
		return null;
	}
	
	public String getSharedBy() 
	{
		if(this.baseContext != null)
		{
			return this.baseContext.getSharedBy();
		}
		
		return null;
	}
	
	public String getSharedByDisp() 
	{
		if(this.baseContext != null)
		{
			return this.baseContext.getSharedByDisp();
		}
		
		return null;
	}
	
	public Long getLoginUserId() 
	{
		if(this.baseContext != null)
		{
			return this.baseContext.getLoginUserId();
		}
		
		return null;
	}
	
	@Override
	public String getLoginUserZuid()
	{
		if(this.baseContext != null)
		{
			return this.baseContext.getLoginUserZuid();
		}
		
		return null;
	}

	@Override
	public ZCUser getLoginUser() 
	{
		if(this.baseContext != null)
		{
			return this.baseContext.getLoginUser();
		}
		return null;
	}

	/**
	 * getDataObject depends on this for UPDATE through getZuidAsString, so a null here makes that
	 * lookup throw.
	 */
	@Override
	public ZCUser getAdminUser()
	{
		if(this.baseContext != null)
		{
			return this.baseContext.getAdminUser();
		}
		return null;
	}
	private String jsonString;
	public void setJSONString(String json)
	{
		this.jsonString = json;
	}
	
	public String getJSONString()
	{
		return this.jsonString;
	}
	

	private List<Page_Component> pageEntities =new ArrayList<Page_Component>();

	private List<ZCPages> zcViews = new ArrayList<ZCPages>();

	private List<Workflow_Page> newHtmlViews = new ArrayList<Workflow_Page>();

	private List<Form> formEntities = new ArrayList<Form>();

	private List<Page_Component> reportEntities = new ArrayList<Page_Component>();

	private List<Form_Component> formComponentEntities = new ArrayList<Form_Component>();

	public List<Form> getFormEntities() {
		return formEntities;
	}

	public List<Html_Page> getHtmlViews() {
		return htmlViews;
	}

	public List<Workflow_Page> getNewHtmlViews() {
		return newHtmlViews;
	}

	public List<Page_Component> getReportEntities() {
		return reportEntities;
	}

	public List<ZCPages> getZCViews() {
		return zcViews;
	}

	public void setFormComponentEntities(List<Form_Component> formComponentEntities) {
		this.formComponentEntities = formComponentEntities;
	}

	public void setFormEntities(List<Form> formEntities) {
		this.formEntities = formEntities;
	}

	public void setFormReportsMap(Map<Long, Map<String,Page_Component>> formReportsMapValue) {
		formReportsMap = formReportsMapValue;
	}

	public void setHtmlViews(List<Html_Page> htmlViews) {
		this.htmlViews = htmlViews;
	}

	public void setNewHtmlViews(List<Workflow_Page> newHtmlViews) {
		this.newHtmlViews = newHtmlViews;
	}

	public void setPageEntities(List<Page_Component> pageEntities) {
		this.pageEntities = pageEntities;
	}

	public void setReportEntities(List<Page_Component> reportEntities) {
		this.reportEntities = reportEntities;
	}

	public void setZCViews(List<ZCPages> zcViews) {
		this.zcViews = zcViews;
	}

	public List<Page_Component> getPageEntities() {
		return pageEntities;
	}

	public List<Form_Component> getFormComponentEntities() {
		return formComponentEntities;
	}

	public Map<Long, Map<String,Page_Component>> getFormReportsMap() {
		return formReportsMap;
	}
}
