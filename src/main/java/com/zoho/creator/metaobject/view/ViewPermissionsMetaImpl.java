/*
 * Loads a view's permission data in one pass at construction: the component settings text and
 * shared-analytics user id from one Page_Component query, and the user-to-component pairs from
 * User_View_Comps. The pairs go into two parallel lists indexed together, which
 * hasUserViewComps(Long, Long) scans; the other getters return the loaded values unchanged.
 * Instances come only from getInstance.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ViewPermissionsMetaImpl implements ViewPermissionsMeta{
	
	private String componentSettings;
	
	private Long sharedAnalyticsUserId;
	
	private Long userViewCompsUserId;
	
	/**
	 * Parallel with userViewCompsUserIds: index i in both lists holds one User_View_Comps row, so
	 * the two are always appended together.
	 */
	private List<Long> userViewComponentIds = new ArrayList<Long>();
	
	private List<Long> userViewCompsUserIds = new ArrayList<Long>();
	
	static ViewPermissionsMetaImpl getInstance(Long viewId) throws Exception{
		return new ViewPermissionsMetaImpl(viewId);
	}
	
	private ViewPermissionsMetaImpl(Long viewId) throws Exception {
		fetchAllQueries(viewId);
	}
	
	private void fetchAllQueries(Long viewId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addJoin(Component_Settings.getPageComponentIdJoin(1));
		selectQuery.addJoin(Shared_Analytics.getPageComponentIdJoin(1));
		selectQuery.addSelectColumn(new Column("Component_Settings", "SETTINGS"));
		selectQuery.addSelectColumn(new Column("Shared_Analytics", "USER_ID"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),viewId,0));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery);){
			zcDataSet.next();
			// Value indexes follow the order of the select columns: 1 is SETTINGS and 2 is
			// USER_ID; only the first row is read.
			componentSettings = (String)zcDataSet.getValue(1);
			sharedAnalyticsUserId = (Long)zcDataSet.getValue(2);
		}
		selectQuery = new SelectQueryImpl(new Table("User_View_Comps"));
		selectQuery.addSelectColumn(new Column("User_View_Comps", "USER_ID"));//User id
		selectQuery.addSelectColumn(new Column("User_View_Comps", "VIEW_COMPONENT_ID"));
		selectQuery.setCriteria(CDACriteria.get(new Column("User_View_Comps", "VIEW_ID"),viewId,0));
		try(ZCDataSet zcDataSet1 = CreatorDataAccess.getZCDataSet(selectQuery);){
			// The first row's USER_ID is kept as the view's user; user and component ids are taken from every row.
			// For example, rows (5, 10) and (5, 11) give user 5 and ids [10, 11].
			if(zcDataSet1.next()) {
				userViewCompsUserId = (Long)zcDataSet1.getValue(1);
				userViewComponentIds.add((Long)zcDataSet1.getValue(2));//User View Component Id
				// The first row's user id is also added to the list so that both lists stay
				// aligned from index 0.
				userViewCompsUserIds.add(userViewCompsUserId);
				while(zcDataSet1.next()) {
					userViewComponentIds.add((Long)zcDataSet1.getValue(2));
					userViewCompsUserIds.add((Long)zcDataSet1.getValue(1));
				}
				
			}
		}
	}
	/** Returns true if the user and the component have a mapping in User_View_Comps, else false. */
	@Override
	public Boolean hasUserViewComps(Long userId,Long componentId) {
		// A null user id never matches; componentId is compared with Objects.equals, so a null
		// componentId matches a row whose component id is null.
		if(userId != null) {
			for(int i = 0; i < userViewComponentIds.size(); i++) {
				// Linear scan over the pairs; with rows (5, 10) and (7, 11), user 7 with component
				// 10 gives false because the match must be at the same index.
				if(userId.equals(userViewCompsUserIds.get(i)) && Objects.equals(componentId, userViewComponentIds.get(i))) {
					return true;
				}
			}
			return false;
		}
		else {
			return false;
		}
	}
	/** Returns true if the view has any User_View_Comps mapping, else false. */
	@Override
	public Boolean hasUserViewComps() {
		// True exactly when at least one row was read, since each read row adds to
		// userViewComponentIds; the list check covers a first row whose USER_ID is null.
		return userViewCompsUserId != null || !userViewComponentIds.isEmpty();
	}
	/** Returns all the view component ids mapped in User_View_Comps. */
	@Override
	public Iterator getAllViewCompIds() {
		// Ids come in row order, and duplicates are kept.
		return userViewComponentIds.iterator();
	}

	@Override
	public Long getSharedAnalyticsUserId() {
		return sharedAnalyticsUserId;
	}

	@Override
	public String getComponentSettings() {
		return componentSettings;
	}
	
}
