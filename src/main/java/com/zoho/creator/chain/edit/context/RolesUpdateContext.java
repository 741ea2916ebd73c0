/*
 * Carries the state of one role create, update or delete request through an Apache Commons Chain
 * run, and loads the Roles rows that request needs. The action given to the constructor decides
 * which query runs on the first getDataObject call, and the result is cached from then on. Callers
 * must fill the id, link-name and parent or transfer name lists and the app id before that first
 * call, because the queries read them. Child contexts form a tree that populateListOfRoles walks
 * depth first, running a RolesProcessor on each node. User details come from a BaseContext, and
 * clearContexts drops lists and the cache so the context can be loaded again.
 */
package com.zoho.creator.chain.edit.context;

import com.adventnet.appcreator.forms.AppRolesForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.context.BaseContext.ZCUser;
import com.zoho.creator.chain.edit.processor.RolesProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;

public class RolesUpdateContext extends ContextBase 
{
	private static Logger logger = Logger.getLogger(RolesUpdateContext.class.getName());
	
	/**
	 * Plain actions find roles by id, while the FROMEXTERNAL actions find roles by link name
	 * within one application.
	 */
	public static enum RoleAction { 
		CREATE, 
		CREATEFROMEXTERNAL, 
		UPDATE, 
		UPDATEFROMEXTERNAL, 
		DELETE, 
		DELETEFROMEXTERNAL 
	};
	public RolesUpdateContext(RoleAction action) {
		this.action = action;
	}
	private RoleAction action;
	/**
	 * Source of every user getter below, each of which returns null until setBaseContext is
	 * called.
	 */
	private BaseContext baseContext;
	private AppRolesForm actionForm = null;
	private Long appId = null;
	private DataObject dataObject = null;
	/**
	 * Kept by clearContexts, unlike the nested update contexts and the name lists.
	 */
	private List<RoleContext> roleContexts = new ArrayList<RoleContext>();
	/**
	 * Nested child requests, walked recursively by populateListOfRoles.
	 */
	private List<RolesUpdateContext> roleUpdateContexts = new ArrayList<RolesUpdateContext>();
	/**
	 * Read only by the UPDATE query, which loads these roles by id.
	 */
	private List<Long> roleIdList = new ArrayList<Long>();
	private List<String> roleNameList = new ArrayList<String>();
	private List<String> roleLinkNameList = new ArrayList<String>();
	private List<String> parentRoleNameList = new ArrayList<String>();
	private List<String> transferToRoleNameList = new ArrayList<String>();
	private List<String> errors = new ArrayList<String>();
	/**
	 * Set on each child by populateListOfRoles from its parent's role id.
	 */
	private Long parentRoleId;
	private Long transferToRoleId;
	/**
	 * Single role read by the DELETE query, separate from roleIdList, which UPDATE uses.
	 */
	private Long roleId;
	
	public void setAction(RoleAction action) {
		this.action = action;
	}
	
	public RoleAction getAction() {
		return this.action;
	}
	
	public void addRolesUpdateContext(RolesUpdateContext roleUpadteContext)
	{
		this.roleUpdateContexts.add(roleUpadteContext);
	}
	
	public void addRoleContext(RoleContext roleContext)
	{
		this.roleContexts.add(roleContext);
	}
	
	public Iterator<RoleContext> getRoleContextsIterator()
	{
		if(this.roleContexts != null) {
			return this.roleContexts.iterator();
		}
		return Collections.<RoleContext>emptyIterator();
	}
	
	public Iterator<RolesUpdateContext> getRoleUpdateContextsIterator()
	{
		if(this.roleUpdateContexts != null) {
			return this.roleUpdateContexts.iterator();
		}
		return Collections.<RolesUpdateContext>emptyIterator();
	}
	
	public Long getAppId() throws DataAccessException
	{
		return this.appId;
	}
	
	public void setAppId(Long appId)
	{
		this.appId = appId;
	}
	
	/**
	 * Builds the query on the first call and caches the result, so list or action changes made
	 * after that have no effect until clearContexts resets the cache. If the action matches no
	 * case, the result stays null.
	 */
	public DataObject getDataObject() throws DataAccessException 
	{
		if(this.dataObject == null) {
			switch(this.action) {
			case CREATEFROMEXTERNAL: {
				SelectQuery query = new SelectQueryImpl(new Table("Roles"));
	    		query.addSelectColumn(new Column(null, "*"));
	    		Criteria criteria = new Criteria(new Column("Roles", "LINK_NAME"), getParentRoleNameList().toArray(), 8);
	    		// Rows come back when they match a parent link name or belong to this application,
	    		// and the application filter then limits both sets.
	    		criteria = criteria.or(new Criteria(new Column("Roles", "APPLICATION_ID"), getAppId(), 0));
	    		criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"), getAppId(), 0));
		    	query.setCriteria(criteria);
			    this.dataObject = AppCreatorUtil.getPersistence().get(query);		    	
				break;
			}
			case UPDATEFROMEXTERNAL: {
				SelectQuery query = new SelectQueryImpl(new Table("Roles"));
	    		query.addSelectColumn(new Column(null, "*"));
	    		// Finds both the roles being updated and their named parents, restricted to this
	    		// application.
	    		Criteria criteria = new Criteria(new Column("Roles", "LINK_NAME"), getParentRoleNameList().toArray(), 8);
	    		criteria = criteria.or(new Criteria(new Column("Roles", "LINK_NAME"), getRoleLinkNameList().toArray(), 8));
	    		criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"), getAppId(), 0));
		    	query.setCriteria(criteria);
			    this.dataObject = AppCreatorUtil.getPersistence().get(query);
				break;
			}
			case DELETEFROMEXTERNAL: {
				SelectQuery query = new SelectQueryImpl(new Table("Roles"));
	    		query.addSelectColumn(new Column(null, "*"));
	    		// Loads the roles being deleted together with the roles they transfer to, within
	    		// this application.
	    		Criteria criteria = new Criteria(new Column("Roles", "LINK_NAME"), getTransferToRoleNameList().toArray(), 8);
	    		criteria = criteria.or(new Criteria(new Column("Roles", "LINK_NAME"), getRoleLinkNameList().toArray(), 8));
	    		criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"), getAppId(), 0));
		    	query.setCriteria(criteria);
			    this.dataObject = AppCreatorUtil.getPersistence().get(query);
				break;
			}
			case CREATE:
				// A new role has no stored rows yet, so it starts from an empty data object.
				this.dataObject = AppCreatorUtil.getPersistence().constructDataObject();
				break;
			case UPDATE: {
				SelectQuery query = new SelectQueryImpl(new Table("Roles"));
	    		query.addSelectColumn(new Column(null, "*"));
		    	query.setCriteria(new Criteria(new Column("Roles", "ROLE_ID"), getRoleIdList().toArray(), 8));
			    this.dataObject = AppCreatorUtil.getPersistence().get(query);
				break;
			}
			case DELETE: {
				SelectQuery query = new SelectQueryImpl(new Table("Roles"));
				query.addSelectColumn(new Column(null, "*"));
				// Brings in the MyAppUsers rows tied to each role, so the delete step sees the
				// users attached to these roles.
				query.addJoin(new Join("Roles", "MyAppUsers", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, 1));
				Criteria crit = new Criteria(new Column("Roles", "ROLE_ID"), getRoleId(), 0);
				// Matches the role itself and its direct children only, one level deep, and not
				// deeper descendants.
				crit = crit.or(new Criteria(new Column("Roles", "PARENT_ROLE_ID"), getRoleId(), 0));
				query.setCriteria(crit);
				this.dataObject = AppCreatorUtil.getPersistence().get(query);
				break;
			}
			}
		}
		return this.dataObject;
	}

	public void addTransferToRoleName(String transferToRoleName) {
		this.transferToRoleNameList.add(transferToRoleName);
	}

	public List<String> getTransferToRoleNameList() {
		return transferToRoleNameList;
	}

	public void addRoleName(String roleName) {
		this.roleNameList.add(roleName);
	}

	public List<String> getRoleNameList() {
		return roleNameList;
	}
	
	public void addRoleLinkName(String linkName) {
		this.roleLinkNameList.add(linkName);
	}

	public List<String> getRoleLinkNameList() {
		return roleLinkNameList;
	}
	
	public void addParentRoleName(String parentRoleName) {
		this.parentRoleNameList.add(parentRoleName);
	}
	
	private List<String> getParentRoleNameList() {
		return this.parentRoleNameList;
	}
	
	public void addRoleId(Long roleId) {
		this.roleIdList.add(roleId);
	}
	
	private List<Long> getRoleIdList() {
		return this.roleIdList;
	}

	public AppRolesForm getActionForm() {
		return actionForm;
	}

	public void setActionForm(AppRolesForm actionForm) {
		this.actionForm = actionForm;
	}
	
	/**
	 * Returns "level|count", where count is every Roles row loaded, the parent included. Example:
	 * a parent at level "1.2" with two children loads three rows, giving "1.2|3". If no row has
	 * ROLE_ID equal to parentRoleId, the result is "1|0". Needs setBaseContext first, because the
	 * admin user's zuid selects the persistence the query runs on.
	 */
	public String getLevel(Long parentRoleId) throws DataAccessException
	{
		String parentLevel = "1";
		Integer siblingsCount = 0;
		
		SelectQuery query = new SelectQueryImpl(new Table("Roles"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = new Criteria(new Column("Roles", "PARENT_ROLE_ID"), parentRoleId, 0);
		criteria = criteria.or(new Criteria(new Column("Roles", "ROLE_ID"), parentRoleId, 0));
		query.setCriteria(criteria);
		DataObject dob = AppCreatorUtil.getPersistence(getAdminUser().getZuidAsString()).get(query);
		// Picks the parent out of the combined result, since the query also returned its children.
		Row row = dob.getRow("Roles", new Criteria(new Column("Roles", "ROLE_ID"), parentRoleId, 0));
		if(row != null) {
			parentLevel = (String)row.get("LEVEL");
			siblingsCount = dob.size("Roles");
		}
		return parentLevel+"|"+siblingsCount;
	}
	public List<String> getErrors()
	{
		return this.errors;
	}
	
	public void addError(String error)
	{
		this.errors.add(error);
	}
	
	/**
	 * Leaves roleContexts, errors, the single ids, name and description untouched. Only the
	 * collections and values the queries read are reset.
	 */
	public void clearContexts()
	{
		this.roleUpdateContexts.clear();
		this.roleIdList.clear();
		this.roleNameList.clear();
		this.parentRoleNameList.clear();
		this.parentRoleNameList.clear();
		this.transferToRoleNameList.clear();
		this.roleLinkNameList.clear();
		this.appId = null;
		// Nulling the cache makes the next getDataObject call run its query again with the new
		// lists.
		this.dataObject = null;
	}

	public void setBaseContext(BaseContext baseContext) {
		this.baseContext = baseContext;
	}
	
	public String getAdminUserMailId(){
    	if(this.baseContext!=null){
    		return this.baseContext.getAdminUserMailId();
    	}
    	return null;
    }
    
    public String getLoginUserMailId(){
    	if(this.baseContext!=null){
    		return this.baseContext.getLoginUserMailId();
    	}
    	return null;
    }
    
    public String getLoginUserName(){
    	if(this.baseContext!=null){
    		return this.baseContext.getLoginUserName();
    	}
    	return null;
    }
    public String getSharedBy() {
    	if(this.baseContext!=null){
    		return this.baseContext.getSharedBy();
    	}
    	return null;
    }

    public String getSharedByDisp() {
    	if(this.baseContext!=null){
    		return this.baseContext.getSharedByDisp();
    	}
    	return null;
    }

    public Long getLoginUserId(){
    	if(this.baseContext!=null){
    		return this.baseContext.getLoginUserId();
    	}
    	return null;
    }

    public String getLoginUserZuid(){
    	if(this.baseContext!=null){
    		return this.baseContext.getLoginUserZuid();
    	}
    	return null;
    }

    public ZCUser getLoginUser(){
    	if(this.baseContext!=null){
    		return this.baseContext.getLoginUser();
    	}
    	return null;
    }

    public ZCUser getAdminUser(){
    	if(this.baseContext!=null){
    		return this.baseContext.getAdminUser();
    	}
    	return null;
    }
        
	public Long getParentRoleId() {
		return parentRoleId;
	}
	
	public void setParentRoleId(Long parentRoleId) {
		this.parentRoleId = parentRoleId;
	}
	
	public Long getTransferToRoleId() {
		return transferToRoleId;
	}
	
	public void setTransferToRoleId(Long transferToRoleId) {
		this.transferToRoleId = transferToRoleId;
	}
	
	public Long getRoleId() {
		return roleId;
	}
	
	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	/**
	 * Starts empty rather than null, so readers get a string even if it was never set.
	 */
	private String description="";

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	private String  name;

	public String getName() {
		return name;
	}

	public void setName(String roleName) {
		this.name = roleName;
	}
	/**
	 * Kept as a primitive behind Boolean accessors, so passing null to the setter throws a
	 * NullPointerException when it unboxes.
	 */
	private boolean isDSWithPeers = false;

	public Boolean getIsDSWithPeers() {
		return isDSWithPeers;
	}

	public void setIsDSWithPeers(Boolean isDSWithPeers) {
		this.isDSWithPeers = isDSWithPeers;
	}
	
	private boolean istriggeredfrmDS = false;

	public Boolean getIsTriggeredFrmDS() {
		return istriggeredfrmDS;
	}

	public void setIsTriggeredFrmDS(Boolean istriggeredfrmDS) {
		this.istriggeredfrmDS = istriggeredfrmDS;
	}

	/**
	 * Walks the child tree depth first and in insertion order. Each child gets its parent's role
	 * id as parent id, plus the shared app id and base context, and is processed before its own
	 * children are visited. Because of that order, whatever role id a child holds after processing
	 * becomes the parent id of its children.
	 */
	public static void populateListOfRoles(RolesUpdateContext roleBean,com.zoho.creator.chain.context.BaseContext baseContext,Long appId){
		try{
		Iterator<RolesUpdateContext> rolesItr = roleBean.getRoleUpdateContextsIterator();
		while(rolesItr.hasNext()) {
			RolesUpdateContext currentRoleBean = (RolesUpdateContext)rolesItr.next();
			currentRoleBean.setParentRoleId(roleBean.getRoleId());
			currentRoleBean.setAppId(appId);
			currentRoleBean.setBaseContext(baseContext);
			RolesProcessor processor = new RolesProcessor(currentRoleBean);
			processor.process();
			populateListOfRoles(currentRoleBean, baseContext, appId);
		}
		}catch(Exception ex){
			logger.log(Level.SEVERE, "Roles populate Excption - "+ex.getMessage());
			throw new RuntimeException(ex);
		}
	}
}
