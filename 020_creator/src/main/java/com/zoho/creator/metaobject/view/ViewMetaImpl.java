/*
 * Loads a view's metadata from the database once, at construction, into one entity data set, and
 * answers later lookups from that set. The first query joins the view's page component row with
 * its view row, its optional link row and its optional reports-table row. Later queries add the
 * view's sub-view rows, with their paths, and check for a Form_To_View row. The detail getters
 * build their sub-metadata objects on first call only, keyed by the view id read from the cached
 * view row. The application id is also resolved lazily, and only for components not flagged as
 * system components.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.SubView_Path;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewMetaImpl implements ViewMeta{
	
	public static enum Permission{
		ADD, EDIT, DELETE, DUPLICATE, BULK_EDIT
	}
	
	public static final Logger LOGGER = Logger.getLogger(ViewMeta.class.getName());
	
	private EntityDataSet eds;	
	/**
	 * Volatile so the double-checked locking in getApplicationId publishes the value to other
	 * threads only after it is fully assigned.
	 */
	private volatile Long applicationId;
	/**
	 * Passed through unchanged to the properties and actions factories; the other detail getters
	 * do not use it.
	 */
	private Boolean isNewPopulation; 
	/**
	 * The field initializer runs before the constructor body, so fetchAllQueries setting this to
	 * true is not overwritten back to false.
	 */
	private Boolean isDefaultView = false;
	
	/**
	 * Each of these starts null and is filled once by its getter; volatile is what makes the
	 * unsynchronized first null check in those getters correct.
	 */
	private volatile ViewPropertiesMeta viewProperties;
	private volatile ViewDevicesMeta viewTemplate;
	private volatile ViewActionsMeta viewActions;
	private volatile ViewPermissionsMeta viewPermissions;
	private volatile RecordTemplateMeta recordTemplate;
	private volatile SubViewComponentsMeta subViewComponents;

	/**
	 * All queries run here, so a missing view fails at construction with
	 * MissingMetaObjectException rather than on a later getter call.
	 */
	protected ViewMetaImpl(Long viewId,Boolean isNewPopulation) throws Exception{
		this.eds = fetchAllQueries(viewId);
		this.isNewPopulation = isNewPopulation;
	}
	
	private EntityDataSet fetchAllQueries(Long viewId) throws Exception{
		EntityDataSet eds = new EntityDataSet();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addJoin(AppCreator_Views.getViewIdJoin(Join.INNER_JOIN));
		selectQuery.addJoin(Page_Component_Link.getPageComponentIdJoin(Join.LEFT_JOIN));
		selectQuery.addJoin(ZCComp_Vs_ReportsTable.getPageComponentIdJoin(Join.LEFT_JOIN));
		// Page_Component, AppCreator_Views and the other rows are all matched through the page
		// component id compared against viewId. The inner join to AppCreator_Views drops a page
		// component that has no view row.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0));
		// Selecting every column of every joined table lets fill create an entity per table. The
		// entity getters further down then read those entities by table name.
		selectQuery.addSelectColumn(new Column(null, "*"));		
		eds.fill(selectQuery);
		
		// No page component row means either no component with this id or no matching view row;
		// both are reported as a missing view.
		if(!eds.getEntities("Page_Component").hasNext()) {
			throw new MissingMetaObjectException("View does not exist for the viewId ", "View", String.valueOf(viewId));
		}
		
		// Left join so sub views without a SubView_Path row still load, just without a path
		// entity.
		selectQuery = new SelectQueryImpl(new Table("Sub_View"));
		selectQuery.addJoin(SubView_Path.getReferenceSubviewIdJoin(Join.LEFT_JOIN));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Sub_View", "VIEW_ID"), viewId, 0));
		eds.fill(selectQuery);
		
		// Only existence matters here: a single matching row marks the view as default, and no
		// rows are added to the entity set.
		selectQuery = new SelectQueryImpl(new Table("Form_To_View"));
		selectQuery.addSelectColumn(new Column("Form_To_View", "VIEW_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_To_View", "VIEW_ID"), viewId, 0));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {			
			if(zcDataSet.next()) {
				isDefaultView = true;
			}
		}
		return eds;
	}
	
	//---------------------------Methods Group---------------------------------------//
	
	public ViewPropertiesMeta getViewPropertiesDetails() throws DataAccessException{
        // Double-checked locking: the unsynchronized check skips the lock once the value is set,
        // and the second check inside the lock stops two threads from both building it.
        if (viewProperties == null) {
            synchronized (this) {
                if (viewProperties == null) {
                  LOGGER.log(Level.FINE, "Fetching ViewSettings Meta");
                  // getViewId reads the cached view row, so no extra query is needed to get the
                  // id.
                  ViewPropertiesMeta viewPropertiesMeta = ViewPropertiesMetaImpl.getInstance(getViewId(), isNewPopulation);
                  viewProperties = viewPropertiesMeta;
                }
            }
        }
        return viewProperties;
	}
	
	public ViewActionsMeta getViewActionsDetails() throws Exception{
        if (viewActions == null) {
            synchronized (this) {
                if (viewActions == null) {
                  LOGGER.log(Level.FINE, "Fetching ViewAction meta");
                  ViewActionsMeta viewActionsMeta = ViewActionsMetaImpl.getInstance(getViewId(),isNewPopulation);
                  viewActions = viewActionsMeta;
                }
            }
        }
        return viewActions;
	}
	
	public ViewDevicesMeta getViewTemplatesDetails() throws Exception{
        if (viewTemplate == null) {
            synchronized (this) {
                if (viewTemplate == null) {
                  LOGGER.log(Level.FINE, "Fetching ViewTemplate meta");
                  ViewDevicesMeta viewDevicesMeta = ViewDevicesMetaImpl.getInstance(getViewId());
                  viewTemplate =viewDevicesMeta;
                }
            }
        }
        return viewTemplate;
	}
	
	public ViewPermissionsMeta getViewPermissionsDetails() throws Exception{
        if (viewPermissions == null) {
            synchronized (this) {
                if (viewPermissions == null) {
                  LOGGER.log(Level.FINE, "Fetching ViewFieldPermission meta");
                  ViewPermissionsMeta viewPermissionsMeta = ViewPermissionsMetaImpl.getInstance(getViewId());
                  viewPermissions = viewPermissionsMeta;
                }
            }
        }
        return viewPermissions;
	}
	
	public RecordTemplateMeta getRecordTemplateDetails() throws Exception{
        if (recordTemplate == null) {
            synchronized (this) {
                if (recordTemplate == null) {
                  LOGGER.log(Level.FINE, "Fetching RecordTemplate meta");
                  RecordTemplateMeta recordTemplateMeta = RecordTemplateMetaImpl.getInstance(getViewId());
                  recordTemplate = recordTemplateMeta;
                }
            }
        }
        return recordTemplate;
	}
	
	public SubViewComponentsMeta getSubViewComponentsDetails() throws Exception {
        if (subViewComponents == null) {
            synchronized (this) {
                if (subViewComponents == null) {
                  LOGGER.log(Level.FINE, "Fetching SubViewComponents Meta");
                  SubViewComponentsMeta subViewComponentsMeta = SubViewComponentsMetaImpl.getInstance(getViewId());
                  subViewComponents = subViewComponentsMeta;
                }
            }
        }
        return subViewComponents;
	}
	
	@Override
	public Long getApplicationId() throws Exception {
	    // Boolean.FALSE.equals treats a null flag like a system component: in both cases the field
	    // is never set and null is returned.
	    if (Boolean.FALSE.equals(getPageComponentEntity().getIsSystemComponent())) {
	        if (applicationId == null) {
	            synchronized (this) {
	                if (applicationId == null) {
	                    // The id stored on the page component row is preferred; the query below
	                    // runs only when that column is empty.
	                    if(getPageComponentEntity().getApplicationId() != null) {
	                        applicationId = getPageComponentEntity().getApplicationId();
	                    } else {
	                        // Fallback path: page component to Tab_Layout through PAGE_ID, then
	                        // Tab_Layout to WebApplication through LAYOUT_ID, reading
	                        // APPLICATION_ID from the first row.
	                        SelectQuery sq = new SelectQueryImpl(new Table("Page_Component"));
	                        sq.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN));
	                        sq.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN));

	                        sq.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
	                        sq.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), getViewId(), 0));

	                        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)) {
	                            zcDataSet.next();
	                            applicationId = (Long)zcDataSet.getValue(1);
	                            // Logged at SEVERE each time the fallback runs, since it means the
	                            // page component row lacked its application id.
	                            LOGGER.log(Level.SEVERE, "ApplicationId is null in Page_Component table for view with View id: {0}", getViewId()); 
	                        }
	                    }
	                }
	            }
	        }
	    }
		return applicationId;
	}

	//---------------------------Entities Group---------------------------------------//

	@Override
	public AppCreator_Views getViewEntity() {
		// A view row is present because the constructor's inner join plus its emptiness check
		// guarantee at least one joined row.
		return (AppCreator_Views) eds.getEntities("AppCreator_Views").next();
	}
	
    @Override
    public Long getViewId() {
        return getViewEntity().getViewId();
    }
    
	@Override
	public Page_Component getPageComponentEntity() {
		return (Page_Component) eds.getEntities("Page_Component").next();
	}
	
	@Override
	public Page_Component_Link getPageComponentLink(){
        // The link and reports-table rows come from left joins, so they may be absent; null is
        // returned then instead of calling next on an empty iterator.
        if(!eds.getEntities("Page_Component_Link").hasNext()) {
            return null;
        } else {
            return (Page_Component_Link) eds.getEntities("Page_Component_Link").next();
        }
	}
	
	@Override
	public Sub_View getSubViewEntity(Long subViewId) {
		// Searches the cached sub-view rows by criteria; no new query is run.
		return (Sub_View) eds.getEntity(Sub_View.subviewIdEqual(subViewId));
	}
	
	@Override
	public SubView_Path getSubViewPathEntity(Long subViewId) {
		return (SubView_Path) eds.getEntity(SubView_Path.referenceSubviewIdEqual(subViewId));
	}

	@Override
	public SubView_Path getSubViewPathForMappingSelectComp(Long componentId) {
		// Looks up a path by its mapping select component rather than by sub-view id, again among
		// cached rows only.
		return (SubView_Path) eds.getEntity(SubView_Path.mappingSelectComponentEqual(componentId));
	}

	@Override
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity(){
        if(!eds.getEntities("ZCComp_Vs_ReportsTable").hasNext()) {
            return null;
        } else {
            return (ZCComp_Vs_ReportsTable) eds.getEntities("ZCComp_Vs_ReportsTable").next();
        }
	}
	
	//------------------------Other Methods ----------------------------------------//
	
	@Override
	public Sub_View getLocalSubView() {
		// The local sub view is the cached sub-view row whose VIEW_ORDER is 1.
		return (Sub_View) eds.getEntity(Sub_View.viewOrderEqual(1));
	}

	@Override
	public int getLastSubViewOrder(){
	    // Sorted by VIEW_ORDER with false, read as descending, so the first row holds the highest
	    // order. For example, orders 1, 2 and 3 give 3, and with no sub views 1 is returned.
	    Iterator<Sub_View> subViewIterator = eds.getEntities("Sub_View", new SortColumn(new Column("Sub_View","VIEW_ORDER"), false));
        if (subViewIterator.hasNext()) {
            return subViewIterator.next().getViewOrder();
        }
        else {
        	return 1;
        }
	}
	
    @Override
    public Iterator<Sub_View> getAllSubViews() {
        // Returns the cached sub-view rows without any explicit sort, unlike getLastSubViewOrder.
        return eds.getEntities("Sub_View");
    }

	@Override
	public Boolean isDefaultView() {
		// True only when the constructor found a Form_To_View row for this view id.
		return isDefaultView;
	}
}
