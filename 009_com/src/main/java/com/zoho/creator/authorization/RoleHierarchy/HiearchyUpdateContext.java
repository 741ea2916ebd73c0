/*
 * Holds the shared state for one role-hierarchy update that a commons-chain run passes through its
 * commands: the action, a map from page-component link names to ids, the chosen form names and any
 * errors. Callers fill the map and form names first; getDataObject then reads the
 * Component_Settings rows for every id in the map once and caches them. HierarchyPersist edits
 * that cached object, and UpdateHierarchysInDB saves it only when no error was recorded.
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
import com.zoho.creator.cda.access.db.CDACriteria;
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
	/**
	 * Decides which query getDataObject builds and which branch each chain step takes; CREATE is
	 * the only value.
	 */
	private HierarchyAction action;

	public static enum HierarchyAction {
		CREATE, 
	}
	
	public HiearchyUpdateContext(HierarchyAction action) {
		this.action = action;
	}
	
	private Long appId = null;
	/**
	 * Filled by the first getDataObject call and reused afterwards, so the map must be complete
	 * before that call; later changes to the map are not queried again.
	 */
	private DataObject dataObject = null;
	private List<Long> hierarchyEnabledPageComp = new ArrayList<Long>();
	private Map<String,Long> pageCompLinkNameIdMap = new HashMap<String,Long>();
	private List<String> formNameList = new ArrayList<String>();

	private List<String> errors = new ArrayList<>();
	
	protected HierarchyAction getAction() {
		return this.action;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}
	
	/**
	 * Returns the ids of every mapped component, not only the enabled ones, as a fixed-size list.
	 */
	protected List<Long> getPageCompIds() throws DataAccessException {	
		return Arrays.asList(this.getPageCompDetailsMap().values().toArray(new Long[0]));
	}
	
	public void setPageCompDetailsMap(Map<String,Long> pageCompLinkNameIdMap) {
		this.pageCompLinkNameIdMap = pageCompLinkNameIdMap;
		return;
	}
	
	private Map<String,Long> getPageCompDetailsMap() throws DataAccessException {
		return pageCompLinkNameIdMap;
	}
	/**
	 * When the action has no matching case, the cached object stays null and null is returned.
	 */
	protected DataObject getDataObject() throws DataAccessException {
		ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
		if (this.dataObject == null) {
			switch(this.action) {
				case CREATE:
					// 8 selects rows whose page component id is among the given ids
					Criteria criteria = CDACriteria.get(new Column("Component_Settings", "PAGE_COMPONENT_ID"), this.pageCompLinkNameIdMap.values().toArray(), 8);
					SelectQuery query = new  SelectQueryImpl(new Table("Component_Settings"));
					query.addSelectColumn(new Column("Component_Settings", "PAGE_COMPONENT_ID"));
					query.addSelectColumn(new Column("Component_Settings", "RECORD_OWNER"));
					query.addSelectColumn(new Column("Component_Settings", "SETTINGS"));
					query.setCriteria(criteria);
					this.dataObject =  pers.get(query);
					break;
				default:
					break;
			}
		}
		return this.dataObject;
	}

	public List<String> getErrors() {
		return errors;
	}

	public void addError(String error) {
		this.errors.add(error);
	}

	/**
	 * Each call appends another name, so this builds up a list, and duplicates are kept.
	 */
	public void setFormLinkName(String formLinkName) {		
		formNameList.add(formLinkName);
	}
	
	/**
	 * Rebuilt on every call by keeping map entries whose link name is in the form list; for
	 * example, the map {a=1, b=2} with forms [b] gives [2]. Names missing from the map are
	 * skipped.
	 */
	protected List<Long> getEnabledFormEntities() throws DataAccessException {
		hierarchyEnabledPageComp = getPageCompDetailsMap().entrySet().stream().filter(comp-> formNameList.contains(comp.getKey())).map((comp)-> comp.getValue()).collect(Collectors.toList());		
		return hierarchyEnabledPageComp;
	}
}
