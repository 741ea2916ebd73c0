/*
 * Answers whether an application, or a component or report in it, is shared with a given user or
 * group, and caches the answer set for each user or group id. Each check with non-null ids first
 * looks in its map. On a miss it runs one joined query, limited to this application's components,
 * and stores the resulting set of component ids, so later checks for the same id need no query.
 * The user component checks share one map, the group checks share another, and report checks use a
 * third. Cached sets are never refreshed or evicted while the object lives.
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
	 * Fixed at construction; every fill query keeps only components whose joined Page_Component
	 * row has this application id.
	 */
	private Long applicationId;
	// Contains a Set of PAGE_COMPONENT_IDS which are shared with USER_ID
	private ConcurrentHashMap<Long, Set<Long>> componentVsUserMap = new ConcurrentHashMap<Long, Set<Long>>();
	//Contains a Set of PAGE_COMPONENT_IDS which are shared with GROUP_ID
	private ConcurrentHashMap<Long, Set<Long>> componentVsGroupMap = new ConcurrentHashMap<Long, Set<Long>>();
	//Contains a Set of REPORT IDs which are shared with USER_ID
	private ConcurrentHashMap<Long, Set<Long>> reportVsUserMap = new ConcurrentHashMap<Long, Set<Long>>();
	
	protected ShareMetaImpl(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	@Override
	public boolean isAppAccessibleToUser(Long userId) throws Exception {
		if(userId != null) {
			if(!componentVsUserMap.containsKey(userId)) {
				fillComponentsSharedWithUser(userId);
			}
			// After a completed fill the entry is present even when no rows matched, because the
			// fill stores an empty set in that case.
			return !componentVsUserMap.get(userId).isEmpty();
		}
		return false;
	}

	@Override
	public boolean isAppAccessibleToGroup(Long groupId) throws Exception {
		if(groupId != null) {
			if(!componentVsGroupMap.containsKey(groupId)) {
				fillComponentsSharedWithGroup(groupId);
			}
			return !componentVsGroupMap.get(groupId).isEmpty();
		}
		return false;
	}

	@Override
	public boolean isComponentSharedWithUser(Long userId, Long compId)
			throws Exception {
		if(userId != null && compId != null) {
			if(!componentVsUserMap.containsKey(userId)) {
				fillComponentsSharedWithUser(userId);
			}
			// Reuses the same per-user set as isAppAccessibleToUser, so whichever check runs first
			// pays for the single query. Example: if the query returned {10, 12}, compId 12 gives
			// true and 11 gives false.
			return componentVsUserMap.get(userId).contains(compId);
		}
		return false;
	}

	@Override
	public boolean isComponentSharedWithGroup(Long groupId, Long compId)
			throws Exception {
		if(groupId != null && compId != null) {
			if(!componentVsGroupMap.containsKey(groupId)) {
				fillComponentsSharedWithGroup(groupId);
			}
			return componentVsGroupMap.get(groupId).contains(compId);
		}
		return false;
	}
	
	@Override
	public boolean isReportVisibleToUser(Long userId, Long reportId)
			throws Exception {
		if(userId != null && reportId != null) {
			if(!reportVsUserMap.containsKey(userId)) {
				fillReportsSharedWithUser(userId);
			}
			// Reads the set built from User_Components, not My_Shared_Components, so a report
			// check neither fills nor consults the component map.
			return reportVsUserMap.get(userId).contains(reportId);
		}
		return false;
	}
	
	/**
	 * Collects the distinct PAGE_COMPONENT_ID values of My_Shared_Components rows for this user
	 * whose joined Page_Component row has this application id. If the query throws, nothing is
	 * stored, and the next check for the user queries again.
	 */
	private void fillComponentsSharedWithUser(Long userId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
		selectQuery.addSelectColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"));
		selectQuery.addJoin(new Join("My_Shared_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), applicationId, 0));
		// The user condition is ANDed onto the application condition set just above, so this line
		// must follow it.
		selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(Column.getColumn("My_Shared_Components", "USER_ID"), userId, 0)));
		
		// Try-with-resources closes the data set after the rows are copied out, whether or not
		// copying succeeds.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// The first next() chooses between a collected set and the empty set; the do-while
			// then reads that first row before advancing, so no row is skipped.
			if(dataSet.next()){
				Set<Long> pageComponentIds = new HashSet<Long>();
				do{
					pageComponentIds.add((Long)dataSet.getValue("PAGE_COMPONENT_ID"));
				}while(dataSet.next());
				componentVsUserMap.put(userId, Collections.unmodifiableSet(pageComponentIds));
			}
			else{
				// Storing an empty set for a user with no shared components marks the id as looked
				// up, so later checks return false without querying again.
				componentVsUserMap.put(userId, Collections.unmodifiableSet(Collections.<Long>emptySet()));
			}
		}
	}

	/**
	 * Same steps as the user fill, reading Group_Shared_Components filtered by GROUP_ID and
	 * storing into the group map.
	 */
	private void fillComponentsSharedWithGroup(Long groupId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Group_Shared_Components"));
		selectQuery.addSelectColumn(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"));
		selectQuery.addJoin(new Join("Group_Shared_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), applicationId, 0));
		selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(Column.getColumn("Group_Shared_Components", "GROUP_ID"), groupId, 0)));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(dataSet.next()){
				Set<Long> pageComponentIds = new HashSet<Long>();
				do{
					pageComponentIds.add((Long)dataSet.getValue("PAGE_COMPONENT_ID"));
				}while(dataSet.next());
				componentVsGroupMap.put(groupId, Collections.unmodifiableSet(pageComponentIds));
			}
			else{
				componentVsGroupMap.put(groupId, Collections.unmodifiableSet(Collections.<Long>emptySet()));
			}
		}
	}
	
	/**
	 * Same steps over User_Components; the PAGE_COMPONENT_ID values collected here are what the
	 * report check compares reportId against.
	 */
	private void fillReportsSharedWithUser(Long userId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Components"));
		selectQuery.addSelectColumn(new Column("User_Components", "PAGE_COMPONENT_ID"));
		selectQuery.addJoin(new Join("User_Components", "Page_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), applicationId, 0));
		selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(Column.getColumn("User_Components", "USER_ID"), userId, 0)));
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(dataSet.next()){
				Set<Long> pageComponentIds = new HashSet<Long>();
				do{
					pageComponentIds.add((Long)dataSet.getValue("PAGE_COMPONENT_ID"));
				}while(dataSet.next());
				reportVsUserMap.put(userId, Collections.unmodifiableSet(pageComponentIds));
			}
			else{
				reportVsUserMap.put(userId, Collections.unmodifiableSet(Collections.<Long>emptySet()));
			}
		}
	}

}
