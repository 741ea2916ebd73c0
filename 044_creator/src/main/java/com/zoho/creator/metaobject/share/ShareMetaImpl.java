/*
 * Answers whether an application, or one component or report in it, is shared with a given user or
 * group, caching the answer per id. Each public check looks the id up in its map; on a miss it
 * runs a joined select that walks from a sharing table through Page_Component, Tab_Layout and
 * WebApplication, restricted by this instance's applicationId and the id, and stores the resulting
 * PAGE_COMPONENT_ID set. Later checks for that id read only the cached set. Null arguments return
 * false without touching the database.
 */
package com.zoho.creator.metaobject.share;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ShareMetaImpl implements ShareMeta {

	/**
	 * Fixed at construction; every query adds a criterion on WebApplication.APPLICATION_ID built
	 * from this value, so one instance serves one application.
	 */
	private Long applicationId;
	/**
	 * Keyed by user id, not by component id: each user id already looked up maps to the
	 * unmodifiable set of PAGE_COMPONENT_IDs found for it. An empty set means the lookup ran and
	 * found no rows, and its presence is what lets containsKey skip a repeat query. This class has
	 * no method that removes entries.
	 */
	private ConcurrentHashMap<Long, Set<Long>> componentVsUserMap = new ConcurrentHashMap<>();
	/**
	 * Same shape as componentVsUserMap, keyed by group id and filled from Group_Shared_Components.
	 */
	private ConcurrentHashMap<Long, Set<Long>> componentVsGroupMap = new ConcurrentHashMap<>();
	/**
	 * Keyed by user id but filled from User_Components rather than My_Shared_Components, so a
	 * user's report answers are cached apart from their component answers.
	 */
	private ConcurrentHashMap<Long, Set<Long>> reportVsUserMap = new ConcurrentHashMap<>();

	/**
	 * Protected, so instances come from a subclass or from this package; applicationId is not
	 * checked for null here.
	 */
	protected ShareMetaImpl(Long applicationId) {
		this.applicationId = applicationId;
	}

	@Override
	public boolean isAppAccessibleToUser(Long userId) throws Exception {
		if (userId != null) {
			if (!componentVsUserMap.containsKey(userId)) {
				fillComponentsSharedWithUser(userId);
			}
			Set<Long> componentIdsWithList = componentVsUserMap.get(userId);
			return !(componentIdsWithList.isEmpty());
		}
		return false;
	}

	@Override
	public boolean isAppAccessibleToGroup(Long groupId) throws Exception {
		if (groupId != null) {
			if (!componentVsGroupMap.containsKey(groupId)) {
				fillComponentsSharedWithGroup(groupId);
			}
			Set<Long> componentIdsWithList = componentVsGroupMap.get(groupId);
			return !(componentIdsWithList.isEmpty());
		}
		return false;
	}

	@Override
	public boolean isComponentSharedWithUser(Long userId, Long compId) throws Exception {
		if (userId != null && compId != null) {
			if (!componentVsUserMap.containsKey(userId)) {
				fillComponentsSharedWithUser(userId);
			}
			return componentVsUserMap.get(userId).contains(compId);
		}
		return false;
	}

	@Override
	public boolean isComponentSharedWithGroup(Long groupId, Long compId) throws Exception {
		if (groupId != null && compId != null) {
			if (!componentVsGroupMap.containsKey(groupId)) {
				fillComponentsSharedWithGroup(groupId);
			}
			return componentVsGroupMap.get(groupId).contains(compId);
		}
		return false;
	}

	@Override
	public boolean isReportVisibleToUser(Long userId, Long reportId) throws Exception {
		if (userId != null && reportId != null) {
			if (!reportVsUserMap.containsKey(userId)) {
				fillReportsSharedWithUser(userId);
			}
			return reportVsUserMap.get(userId).contains(reportId);
		}
		return false;
	}

	/**
	 * Selects PAGE_COMPONENT_ID from My_Shared_Components and joins through Page_Component,
	 * Tab_Layout and WebApplication on PAGE_COMPONENT_ID, PAGE_ID and LAYOUT_ID so the application
	 * id can be tested. The second setCriteria reads back the first criterion and ANDs the user
	 * criterion onto it, so these two calls must stay in this order.
	 */
	private void fillComponentsSharedWithUser(Long userId)throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
		selectQuery.addSelectColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"));
		selectQuery.addJoin(new Join("My_Shared_Components", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		selectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
		selectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), this.applicationId, 0));
		selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(Column.getColumn("My_Shared_Components", "USER_ID"), userId, 0)));
		// try-with-resources closes the data set on success and on exception; if the query or a
		// cast throws, nothing is put into the map and the next call retries the query.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			// The first next() chooses between collecting rows and caching an empty set; the
			// do-while consumes that first row before advancing again. Repeated ids across rows
			// collapse in the HashSet.
			if(dataSet.next()) {
				Set<Long> pageComponentIds = new HashSet<>();
				do {
					// Throws ClassCastException if the column value is not a Long, leaving the map
					// unchanged.
					pageComponentIds.add(((Long)dataSet.getValue("PAGE_COMPONENT_ID")));
				}while(dataSet.next());
				// Wrapped unmodifiable so callers holding the cached set cannot alter it.
				componentVsUserMap.put(userId, Collections.unmodifiableSet(pageComponentIds));
			}
			else {
				componentVsUserMap.put(userId, Collections.unmodifiableSet(Collections.emptySet()));
			}
		}
	}

	/**
	 * Group counterpart of fillComponentsSharedWithUser: same joins, criteria order and row
	 * handling, starting from Group_Shared_Components and filtered by GROUP_ID.
	 */
	private void fillComponentsSharedWithGroup(Long groupId)throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Group_Shared_Components"));
		selectQuery.addSelectColumn(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"));
		selectQuery.addJoin(new Join("Group_Shared_Components", "Page_Component", new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
		selectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
		selectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), this.applicationId, 0));
		selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(Column.getColumn("Group_Shared_Components", "GROUP_ID"), groupId, 0)));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			if(dataSet.next()) {
				Set<Long> pageComponentIds = new HashSet<>();
				do {
					pageComponentIds.add(((Long)dataSet.getValue("PAGE_COMPONENT_ID")));
				}while(dataSet.next());
				componentVsGroupMap.put(groupId, Collections.unmodifiableSet(pageComponentIds));
			}
			else {
				componentVsGroupMap.put(groupId, Collections.unmodifiableSet(Collections.emptySet()));
			}
		}
	}

	/**
	 * Same joins, criteria order and row handling as the component fills, starting from
	 * User_Components and filtered by USER_ID; the ids land in reportVsUserMap and are tested as
	 * report ids.
	 */
	private void fillReportsSharedWithUser(Long userId)throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Components"));
		selectQuery.addSelectColumn(new Column("User_Components", "PAGE_COMPONENT_ID"));
		selectQuery.addJoin(new Join("User_Components", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		selectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
		selectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), this.applicationId, 0));
		selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(Column.getColumn("User_Components", "USER_ID"), userId, 0)));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
			if(dataSet.next()) {
				Set<Long> pageComponentIds = new HashSet<>();
				do {
					pageComponentIds.add(((Long)dataSet.getValue("PAGE_COMPONENT_ID")));
				}while(dataSet.next());
				reportVsUserMap.put(userId, Collections.unmodifiableSet(pageComponentIds));
			}
			else {
				reportVsUserMap.put(userId, Collections.unmodifiableSet(Collections.emptySet()));
			}
		}
	}

}
