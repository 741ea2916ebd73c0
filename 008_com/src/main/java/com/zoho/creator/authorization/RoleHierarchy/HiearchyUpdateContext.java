/*
 * Holds the state for one role-hierarchy update step: the action, the app id, a map from form link
 * names to page component ids, the form names added through setFormLinkName, and the errors
 * collected along the way. The map must be set before the first getDataObject call. That call
 * loads the Component_Settings rows (page component id, record owner, settings) for every id in
 * the map and keeps the result. Later calls return the kept object even if the map has changed
 * since. getEnabledFormEntities reduces the map to the ids whose link name was added through
 * setFormLinkName.
 */
package com.zoho.creator.authorization.RoleHierarchy;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class HiearchyUpdateContext extends BaseContext {
	private static Logger logger = Logger.getLogger(HiearchyUpdateContext.class.getName());
	private HierarchyAction action;
	public enum HierarchyAction
	{
		CREATE
	}
	public HiearchyUpdateContext(HierarchyAction action)
	{
		this.action=action;
	}
	private Long appId = null;
	private DataObject dataObject = null;
	private List<Long> hierarchyEnabledPageComp = new ArrayList<Long>();
	private Map<String,Long> pageCompLinkNameIdMap = new HashMap<String,Long>();
	private List<String> formNameList = new ArrayList<String>();
	private List<String> errors = new ArrayList<String>();
	/**
	 *
	 * @return action
	 */
	public HierarchyAction getAction() {
		return action;
	}
	/**
	 *
	 * @return applicaiton id
	 */
	public Long getAppId() {
		return appId;
	}

	/**
	 *set application id
	 * @param appId
	 */
	public void setAppId(Long appId) {
		this.appId = appId;
	}
	protected List<Long> getPageCompIds() throws DataAccessException {
		// The ids come out in the map's iteration order, which a HashMap does not fix. The list
		// that Arrays.asList returns is fixed-size, so adding to or removing from it throws
		// UnsupportedOperationException.
		return Arrays.asList(getPageCompDetailsMap().values().toArray(new Long[0]));
	}
	/**
	 * @param pageCompLinkNameIdMap the form link name to page component id map to set
	 */
	public void setPageCompDetailsMap(Map<String, Long> pageCompLinkNameIdMap) {
		// The map is stored as given, not copied, so later changes the caller makes to it show up
		// here. If it is never set, the empty HashMap from the field initializer is used.
		this.pageCompLinkNameIdMap = pageCompLinkNameIdMap;
	}
	/**
	 * @return the form link name to page component id map
	 */
	private Map<String,Long> getPageCompDetailsMap() throws DataAccessException {
		return this.pageCompLinkNameIdMap;
	}
	/**
	 * Process selected rows.
	 *<br><b>Process mode:</b>
	 *<ul><li>CREATE</li>
	 *</ul>
	 */
	protected DataObject getDataObject() throws DataAccessException{
		ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
		// Only the first call runs the query. Every later call returns the same DataObject while
		// the field stays non-null.
		if(this.dataObject==null) {
			switch (this.action) {
			case CREATE:
				// The criteria matches PAGE_COMPONENT_ID against every value currently in the
				// link-name map.
				Criteria criteria = ZCCriteria.get(new Column("Component_Settings","PAGE_COMPONENT_ID"),this.pageCompLinkNameIdMap.values().toArray(),8);
				SelectQuery query = new SelectQueryImpl(new Table("Component_Settings"));
				query.addSelectColumn(new Column("Component_Settings","PAGE_COMPONENT_ID"));
				query.addSelectColumn(new Column("Component_Settings","RECORD_OWNER"));
				query.addSelectColumn(new Column("Component_Settings","SETTINGS"));
				query.setCriteria(criteria);
				this.dataObject = pers.get(query);
				break;
			}
		}
		return this.dataObject;
	}
	/**
	 *
	 * @return errors
	 */
	public List<String> getErrors() {
		return errors;
	}
	public void addError(String error) {
		this.errors.add(error);
	}
	public void setFormLinkName(String formLinkName) {
		// Names accumulate and duplicates are kept. The contains check in getEnabledFormEntities
		// makes a duplicate harmless.
		this.formNameList.add(formLinkName);		
	}
	protected List<Long> getEnabledFormEntities() throws DataAccessException {
		// Keeps the entries whose key was added as a form link name and maps them to their ids,
		// replacing the stored list on each call. For example, the map {"Orders"=11, "Leads"=12}
		// with the form names ["Leads"] gives [12].
		this.hierarchyEnabledPageComp = getPageCompDetailsMap().entrySet().stream().filter(comp -> formNameList.contains(comp.getKey())).map(comp->comp.getValue()).collect(Collectors.toList());
		return this.hierarchyEnabledPageComp;
	}
}
