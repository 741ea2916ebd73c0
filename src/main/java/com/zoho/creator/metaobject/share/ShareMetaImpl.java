/*
 * Answers, for one application, whether users or groups can reach its components or reports,
 * caching each answer per user or group id. The first check for an id runs a query and stores the
 * resulting set of PAGE_COMPONENT_IDs, possibly empty, in one of three maps; later checks read
 * only the map. The user component map is shared by isAppAccessibleToUser and
 * isComponentSharedWithUser, and the group map by the two group checks, so one query serves both.
 * Entries are never removed, so results reflect the database at the time each id was first
 * checked.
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
	 * Every fill query filters on this id, so the cached sets hold only this application's
	 * components.
	 */
	private Long applicationId;
	/**
	 * Keyed by user id; values are unmodifiable sets of component ids read from
	 * My_Shared_Components.
	 */
	private ConcurrentHashMap<Long, Set<Long>> componentVsUserMap = new ConcurrentHashMap<>();
	private ConcurrentHashMap<Long, Set<Long>> componentVsGroupMap = new ConcurrentHashMap<>();
	/**
	 * Keyed by user id but filled from User_Components, independently of componentVsUserMap.
	 */
	private ConcurrentHashMap<Long, Set<Long>> reportVsUserMap = new ConcurrentHashMap<>();

	protected ShareMetaImpl(Long applicationId) {
		this.applicationId = applicationId;
	}

	@Override
	public boolean isAppAccessibleToUser(Long userId) throws Exception {
		if (userId != null) {
			// The fill always stores a set for the id, empty when nothing is shared, so get below
			// finds an entry and the next call skips the query.
			if (!componentVsUserMap.containsKey(userId)) {
				fillComponentsSharedWithUser(userId);
			}
			Set<Long> componentIds = componentVsUserMap.get(userId);
			// A cached set {42} gives true; an empty set gives false.
			return !componentIds.isEmpty();
		}
		// A null id yields false without any query or cache entry.
		return false;
	}

	@Override
	public boolean isAppAccessibleToGroup(Long groupId) throws Exception {
		if (groupId != null) {
			if (!componentVsGroupMap.containsKey(groupId)) {
				fillComponentsSharedWithGroup(groupId);
			}
			Set<Long> componentIds = componentVsGroupMap.get(groupId);
			return !componentIds.isEmpty();
		}
		return false;
	}

	@Override
	public boolean isComponentSharedWithUser(Long userId, Long compId) throws Exception {
		if (userId != null && compId != null) {
			if (!componentVsUserMap.containsKey(userId)) {
				fillComponentsSharedWithUser(userId);
			}
			Set<Long> componentIds = componentVsUserMap.get(userId);
			// A component of another application is never in the set, because the fill query
			// filters on applicationId.
			return componentIds.contains(compId);
		}
		return false;
	}

	@Override
	public boolean isComponentSharedWithGroup(Long groupId, Long compId) throws Exception {
		if (groupId != null && compId != null) {
			if (!componentVsGroupMap.containsKey(groupId)) {
				fillComponentsSharedWithGroup(groupId);
			}
			Set<Long> componentIds = componentVsGroupMap.get(groupId);
			return componentIds.contains(compId);
		}
		return false;
	}

	@Override
	public boolean isReportVisibleToUser(Long userId, Long reportId) throws Exception {
		if (userId != null && reportId != null) {
			if (!reportVsUserMap.containsKey(userId)) {
				fillReportsSharedWithUser(userId);
			}
			Set<Long> reportIds = reportVsUserMap.get(userId);
			// Reads reportVsUserMap, so for the same ids the answer can differ from
			// isComponentSharedWithUser.
			return reportIds.contains(reportId);
		}
		return false;
	}

	// Loads the components of this application listed for the given user in My_Shared_Components.
	private void fillComponentsSharedWithUser(Long userId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
		selectQuery.addSelectColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"));
		// The join chain through Page_Component, Tab_Layout and WebApplication lets the criteria
		// below keep only components whose page layout belongs to this application.
		selectQuery.addJoin(new Join("My_Shared_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		selectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" },
				new String[] { "PAGE_ID" }, 2));
		selectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" },
				new String[] { "LAYOUT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0)
				.and(ZCCriteria.get(Column.getColumn("My_Shared_Components", "USER_ID"), userId, 0)));
		// Try-with-resources closes the data set even when reading a row throws.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (dataSet.next()) {
				Set<Long> pageComponentIds = new HashSet<>();
				// A do-while is used because the next() above has already moved to a row that must
				// be read.
				do {
					pageComponentIds.add((Long) dataSet.getValue("PAGE_COMPONENT_ID"));
				} while (dataSet.next());
				// Stored unmodifiable so the cached set cannot be altered once shared.
				componentVsUserMap.put(userId, Collections.unmodifiableSet(pageComponentIds));
			} else{
				// Caching an empty set marks the user as checked, so a user with no shares is not
				// queried again.
				componentVsUserMap.put(userId, Collections.unmodifiableSet(Collections.emptySet()));
			}
		}
	}

	// Loads the components of this application shared with the given group.
	private void fillComponentsSharedWithGroup(Long groupId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Group_Shared_Components"));
		selectQuery.addSelectColumn(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"));
		selectQuery.addJoin(new Join("Group_Shared_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		selectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" },
				new String[] { "PAGE_ID" }, 2));
		selectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" },
				new String[] { "LAYOUT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0)
				.and(ZCCriteria.get(Column.getColumn("Group_Shared_Components", "GROUP_ID"), groupId, 0)));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (dataSet.next()) {
				Set<Long> pageComponentIds = new HashSet<>();
				do {
					pageComponentIds.add((Long) dataSet.getValue("PAGE_COMPONENT_ID"));
				} while (dataSet.next());
				// Like the user fill, a group with no rows gets an empty set below, so it is
				// queried only once.
				componentVsGroupMap.put(groupId, Collections.unmodifiableSet(pageComponentIds));
			} else{
				componentVsGroupMap.put(groupId, Collections.unmodifiableSet(Collections.emptySet()));
			}
		}
	}

	// Loads the reports of this application shared with the given user.
	private void fillReportsSharedWithUser(Long userId) throws Exception {
		// Same join chain and application filter as the component fills, but it reads
		// User_Components rows for the user.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Components"));
		selectQuery.addSelectColumn(new Column("User_Components", "PAGE_COMPONENT_ID"));
		selectQuery.addJoin(new Join("User_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		selectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" },
				new String[] { "PAGE_ID" }, 2));
		selectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" },
				new String[] { "LAYOUT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), applicationId, 0)
				.and(ZCCriteria.get(Column.getColumn("User_Components", "USER_ID"), userId, 0)));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			if (dataSet.next()) {
				Set<Long> pageComponentIds = new HashSet<>();
				do {
					pageComponentIds.add((Long) dataSet.getValue("PAGE_COMPONENT_ID"));
				} while (dataSet.next());
				reportVsUserMap.put(userId, Collections.unmodifiableSet(pageComponentIds));
			} else{
				reportVsUserMap.put(userId, Collections.unmodifiableSet(Collections.emptySet()));
			}
		}
	}

}
