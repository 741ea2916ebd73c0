/*
 * Answers, for one application, whether users and groups have any or a given component shared with
 * them, and whether a report is visible to a user. On the first request for a user or group id,
 * each public check loads that id's set of page component ids with a joined query limited to this
 * application. It caches the set in one of three maps, and later checks for the same id read only
 * the map. User components, group components and reports come from three separate share tables, so
 * their answers can differ for the same ids.
 */
package com.zoho.creator.metaobject.share;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ShareMetaImpl implements ShareMeta {

	private Long applicationId;
	
	/**
	 * Maps a user id to the unmodifiable set of page component ids shared with that user in this
	 * application; nothing in this class removes entries, so a set reflects the data as it was at
	 * the first lookup.
	 */
	private ConcurrentHashMap<Long, Set<Long>> componentVsUserMap = new ConcurrentHashMap<>();

	private ConcurrentHashMap<Long, Set<Long>> componentVsGroupMap = new ConcurrentHashMap<>();

	/**
	 * Filled from User_Components rather than My_Shared_Components, so it can hold a different set
	 * than the component map holds for the same user.
	 */
	private ConcurrentHashMap<Long, Set<Long>> reportVsUserMap = new ConcurrentHashMap<>();
	
	protected ShareMetaImpl(Long applicationId) {
		this.applicationId = applicationId;
	}
	
	@Override
	public boolean isAppAccessibleToUser(Long userId) throws Exception {
		if(userId != null) {
			if (!componentVsUserMap.containsKey(userId)) {
				fillComponentsSharedWithUser(userId);
			}
			// The fill always stores an entry, empty when no rows match, so this get does not
			// return null; a user with rows for components 11 and 12 gets {11, 12}, and the app
			// counts as accessible.
			return !componentVsUserMap.get(userId).isEmpty();
		}
		// A null id is never looked up and reads as no access.
		return false;
	}

	@Override
	public boolean isAppAccessibleToGroup(Long groupId) throws Exception {
		if(groupId != null) {
			if (!componentVsGroupMap.containsKey(groupId)) {
				fillComponentsSharedWithGroup(groupId);
			}
			return !componentVsGroupMap.get(groupId).isEmpty();
		}
		return false;
	}
	
	@Override
	public boolean isComponentSharedWithUser(Long userId, Long compId) throws Exception {
		if(userId != null && compId != null) {
			if (!componentVsUserMap.containsKey(userId)) {
				fillComponentsSharedWithUser(userId);
			}
			// With {11, 12} cached for the user, compId 12 gives true and 13 gives false.
			return componentVsUserMap.get(userId).contains(compId);
		}
		return false;
	}

	@Override
	public boolean isComponentSharedWithGroup(Long groupId, Long compId) throws Exception {
		if(groupId != null && compId != null) {
			if (!componentVsGroupMap.containsKey(groupId)) {
				fillComponentsSharedWithGroup(groupId);
			}
			return componentVsGroupMap.get(groupId).contains(compId);
		}
		return false;
	}

	@Override
	public boolean isReportVisibleToUser(Long userId, Long compId) throws Exception {
		if(userId != null && compId != null) {
			if (!reportVsUserMap.containsKey(userId)) {
				fillReportsSharedWithUser(userId);
			}
			// Checks only the report map, so a component shared through My_Shared_Components does
			// not count here.
			return reportVsUserMap.get(userId).contains(compId);
		}
		return false;
	}

	private void fillComponentsSharedWithUser(Long userId) throws Exception {
		SelectQuery select = new SelectQueryImpl(new Table("My_Shared_Components"));
		select.addSelectColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"));
		// The three joins walk from component to page to layout to application, so the application
		// id criterion below can filter the shared rows.
		select.addJoin(new Join("My_Shared_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		select.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
		select.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
		select.setCriteria(CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0));
		// Reads back the application criterion set just above and adds the user condition to it,
		// so these two calls must stay in this order.
		select.setCriteria(select.getCriteria().and(CDACriteria.get(Column.getColumn("My_Shared_Components", "USER_ID"), userId, 0)));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(select)) {
			// The first next() both tests for rows and moves onto the first one, which the
			// do-while reads before advancing.
			if (dataSet.next()) {
				Set<Long> pageComponentIds = new HashSet<>();
				do {
					pageComponentIds.add((Long) dataSet.getValue("PAGE_COMPONENT_ID"));
				} while (dataSet.next());
				componentVsUserMap.put(userId, Collections.unmodifiableSet(pageComponentIds));
			}
			else {
				// Storing an empty set rather than nothing records the lookup, so the caller's get
				// succeeds and the query is not repeated for this user.
				componentVsUserMap.put(userId, Collections.unmodifiableSet(Collections.emptySet()));
			}
		}
	}

	private void fillComponentsSharedWithGroup(Long groupId) throws Exception {
		SelectQuery select = new SelectQueryImpl(new Table("Group_Shared_Components"));
		select.addSelectColumn(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"));
		select.addJoin(new Join("Group_Shared_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		select.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
		select.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
		select.setCriteria(CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0));
		// Same shape as the user query, with Group_Shared_Components and its GROUP_ID column in
		// place of the user table.
		select.setCriteria(select.getCriteria().and(CDACriteria.get(Column.getColumn("Group_Shared_Components", "GROUP_ID"), groupId, 0)));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(select)) {
			if (dataSet.next()) {
				Set<Long> pageComponentIds = new HashSet<>();
				do {
					pageComponentIds.add((Long) dataSet.getValue("PAGE_COMPONENT_ID"));
				} while (dataSet.next());
				componentVsGroupMap.put(groupId, Collections.unmodifiableSet(pageComponentIds));
			}
			else {
				componentVsGroupMap.put(groupId, Collections.unmodifiableSet(Collections.emptySet()));
			}
		}
	}

	private void fillReportsSharedWithUser(Long userId) throws Exception {
		SelectQuery select = new SelectQueryImpl(new Table("User_Components"));
		select.addSelectColumn(new Column("User_Components", "PAGE_COMPONENT_ID"));
		select.addJoin(new Join("User_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		select.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
		select.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
		select.setCriteria(CDACriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0));
		select.setCriteria(select.getCriteria().and(CDACriteria.get(Column.getColumn("User_Components", "USER_ID"), userId, 0)));
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(select)) {
			if (dataSet.next()) {
				Set<Long> pageComponentIds = new HashSet<>();
				do {
					pageComponentIds.add((Long) dataSet.getValue("PAGE_COMPONENT_ID"));
				} while (dataSet.next());
				reportVsUserMap.put(userId, Collections.unmodifiableSet(pageComponentIds));
			}
			else {
				reportVsUserMap.put(userId, Collections.unmodifiableSet(Collections.emptySet()));
			}
		}
	}

}
