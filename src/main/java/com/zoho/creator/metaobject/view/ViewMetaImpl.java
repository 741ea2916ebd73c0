/*
 * Loads a view's stored metadata once at construction and serves it from memory, while larger
 * sub-metadata objects are fetched on first request. The constructor runs fetchAllQueries, which
 * puts into one EntityDataSet the Page_Component row with its joined view, link and reports-table
 * rows, then the view's Sub_View rows with their SubView_Path rows, and sets isDefaultView if a
 * Form_To_View row exists. The entity getters all read that shared data set. The getXxxDetails
 * methods and getApplicationId use double-checked locking on this instance over volatile fields,
 * so each part is built once and then reused.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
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

public class ViewMetaImpl implements ViewMeta {
	public enum Permission {
		ADD,EDIT,DELETE,DUPLICATE,BULK_EDIT;
	}
	
	public static final Logger LOGGER = Logger.getLogger(ViewMeta.class.getName());

	/**
	 * Holds every row loaded by fetchAllQueries; it is assigned only in the constructor, and the
	 * entity getters read from it without further queries.
	 */
	private EntityDataSet eds;
	
	private volatile Long applicationId;
	/**
	 * Only passed on to ViewPropertiesMetaImpl.getInstance.
	 */
	private Boolean isNewPopulation;
	/**
	 * The field initializer runs before the constructor body, so a true set by fetchAllQueries is
	 * not overwritten.
	 */
	private Boolean isDefaultView = false;
	
	/**
	 * Volatile so that a thread seeing a non-null value on the unlocked first check also sees the
	 * fully built object.
	 */
	private volatile ViewPropertiesMeta viewProperties;
	private volatile ViewTemplatesMeta viewTemplate;
	private volatile ViewActionsMeta viewActions;
	private volatile ViewPermissionsMeta viewPermissions;
	private volatile RecordTemplateMeta recordTemplate;
	private volatile SubViewComponentsMeta subViewComponents;
	
	protected ViewMetaImpl(Long viewId, Boolean isNewPopulation) throws Exception {
		eds = fetchAllQueries(viewId);
		this.isNewPopulation = isNewPopulation;
	}
	
	private EntityDataSet fetchAllQueries(Long viewId) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addJoin(AppCreator_Views.getViewIdJoin(2));
		selectQuery.addJoin(Page_Component_Link.getPageComponentIdJoin(1));
		selectQuery.addJoin(ZCComp_Vs_ReportsTable.getPageComponentIdJoin(1));
		selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),viewId,0));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		eds.fill(selectQuery);
		
		// With no Page_Component row for this id there is no view, so construction stops here
		// instead of returning an object whose entity getters have no row to read.
		if(!eds.getEntities("Page_Component").hasNext()) {
			throw new MissingMetaObjectException("View does not exist for the viewId ", "View", String.valueOf(viewId));
		}
		
		// Sub-views are loaded into the same data set, so the Sub_View and SubView_Path getters
		// need no query of their own; a view with no sub-views leaves this part empty.
		selectQuery = new SelectQueryImpl(new Table("Sub_View"));
		selectQuery.addJoin(SubView_Path.getReferenceSubviewIdJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Sub_View", "VIEW_ID"),viewId,0));
		
		eds.fill(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Form_To_View"));
		selectQuery.addSelectColumn(new Column("Form_To_View", "VIEW_ID"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Form_To_View", "VIEW_ID"),viewId,0));
		
		// Only the existence of a row matters here; the selected column is never read.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
			if(zcDataSet.next()) {
				isDefaultView = true;
			}
		}
		
		return eds;
	}
	
	
	/**
	 * Checks without the lock, then rechecks under it, so concurrent first callers trigger only
	 * one fetch; the result goes through a local variable and is published by a single volatile
	 * write, and if getInstance throws the field stays null and the next call retries.
	 */
	public ViewPropertiesMeta getViewPropertiesDetails() throws DataAccessException {
		if (viewProperties == null) {
			synchronized (this) {
				if (viewProperties == null) {
					LOGGER.log(Level.FINE, "Fetching ViewSettings Meta");
					ViewPropertiesMeta viewPropertiesMeta = ViewPropertiesMetaImpl.getInstance(getViewId(),isNewPopulation);
					this.viewProperties = viewPropertiesMeta;
				}
			}
		}
		return viewProperties;
	}
	
	/**
	 * Same locking pattern as getViewPropertiesDetails, but built from the view id alone.
	 */
	public ViewActionsMeta getViewActionsDetails() throws Exception {
		if (viewActions == null) {
			synchronized (this) {
				if (viewActions == null) {
					LOGGER.log(Level.FINE, "Fetching ViewAction meta");
					ViewActionsMeta viewActionsMeta = ViewActionsMetaImpl.getInstance(getViewId());
					this.viewActions = viewActionsMeta;
				}
			}
		}
		return viewActions;
	}
	
	public ViewTemplatesMeta getViewTemplatesDetails() throws Exception {
		if (viewTemplate == null) {
			synchronized (this) {
				if (viewTemplate == null) {
					LOGGER.log(Level.FINE, "Fetching ViewTemplate meta");
					ViewTemplatesMeta viewTemplatesMeta = ViewTemplatesMetaImpl.getInstance(getViewId());
					this.viewTemplate = viewTemplatesMeta;
				}
			}
		}
		return viewTemplate;
	}

	public ViewPermissionsMeta getViewPermissionsDetails() throws Exception {
		if (viewPermissions == null) {
			synchronized (this) {
				if (viewPermissions == null) {
					LOGGER.log(Level.FINE, "Fetching ViewFieldPermission meta");
					ViewPermissionsMeta viewPermissionsMeta = ViewPermissionsMetaImpl.getInstance(getViewId());
					this.viewPermissions = viewPermissionsMeta;
				}
			}
		}
		return viewPermissions;
	}
	
	/**
	 * Same locking pattern, giving a RecordTemplateMeta built from the view id.
	 */
	public RecordTemplateMeta getRecordTemplateDetails() throws Exception {
		if(recordTemplate == null) {
			synchronized (this) {
				if(recordTemplate == null) {
					LOGGER.log(Level.FINE, "Fetching RecordTemplate meta");
					RecordTemplateMeta recordTemplateMeta = RecordTemplateMetaImpl.getInstance(getViewId());
					this.recordTemplate = recordTemplateMeta;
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
					SubViewComponentsMeta  subViewComponentsMeta = SubViewComponentsMetaImpl.getInstance(getViewId());
					this.subViewComponents = subViewComponentsMeta;
				}
			}
		}
		return subViewComponents;
	}

	/**
	 * Returns null for a page id of 0 before any query; otherwise it joins Page_Component through
	 * Tab_Layout to WebApplication and caches the result.
	 */
	@Override
	public Long getApplicationId() throws Exception {
		if (getPageComponentEntity().getPageId().equals(0L)) {
			return null;
		}
		if (applicationId == null) {
			synchronized (this) {
				if (applicationId == null) {
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
					selectQuery
							.addJoin(new Join("Page_Component", "Tab_Layout", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, 2));
					selectQuery
							.addJoin(new Join("Tab_Layout", "WebApplication", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, 2));
					selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
					selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),getViewId(),0));

					try (ZCDataSet zcDataSet = CreatorDataAccess
							.getZCDataSet(selectQuery)) {
						zcDataSet.next();
						// Index 1 is the only selected column, APPLICATION_ID; a null result is
						// not cached, so the query runs again on the next call.
						applicationId = (Long) zcDataSet.getValue(1);
					}
				}
			}
		}
		return applicationId;
	}

	@Override
	public AppCreator_Views getViewEntity() {
		// The AppCreator_Views row comes from the join added in fetchAllQueries.
		return (AppCreator_Views) eds.getEntities("AppCreator_Views").next();
	}

	@Override
	public Long getViewId() {
		// Read from the loaded view row rather than kept from the constructor argument; every lazy
		// getter passes this value on.
		return getViewEntity().getViewId();
	}
	
	@Override
	public Page_Component getPageComponentEntity() {
		return  (Page_Component) eds.getEntities("Page_Component").next();
	}
	
	@Override
	public Page_Component_Link getPageComponentLink() {
		// Returns null when the join found no link row for this component.
		if (eds.getEntities("Page_Component_Link").hasNext()) {
			return (Page_Component_Link) eds.getEntities("Page_Component_Link").next();
		}
		return null;
	}
	
	@Override
	public Sub_View getSubViewEntity(Long subViewId) {
		// Looks up only among the Sub_View rows loaded at construction.
		return  (Sub_View)eds.getEntity(Sub_View.subviewIdEqual(subViewId));
	}
	
	@Override
	public SubView_Path getSubViewPathEntity(Long subViewId) {
		return  (SubView_Path)eds.getEntity(SubView_Path.referenceSubviewIdEqual(subViewId));
	}
	@Override
	public SubView_Path getSubViewPathForMappingSelectComp(Long componentId) {
		return  (SubView_Path)eds.getEntity(SubView_Path.mappingSelectComponentEqual(componentId));
	}
	@Override
	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity() {
		if(eds.getEntities("ZCComp_Vs_ReportsTable").hasNext()) {
			return (ZCComp_Vs_ReportsTable)eds.getEntities("ZCComp_Vs_ReportsTable").next();
		}
		return null;
	}
	
	@Override
	public Sub_View getLocalSubView() {
		// Picks the Sub_View whose VIEW_ORDER is 1.
		return (Sub_View) eds.getEntity(Sub_View.viewOrderEqual(1));
	}
	
	@Override
	public int getLastSubViewOrder() {
		// Sorts by VIEW_ORDER in descending order so the first entry is the highest; for orders 1,
		// 2 and 4 it returns 4, and with no sub-views it returns 1.
		Iterator<Sub_View> subViewIterator = eds.getEntities("Sub_View",new SortColumn(new Column("Sub_View", "VIEW_ORDER"), false));
		if(subViewIterator.hasNext()) {
			return subViewIterator.next().getViewOrder();
		}
		return 1;
	}
	
	@Override
	public Iterator<Sub_View> getAllSubViews(){
		return eds.getEntities("Sub_View");
	}
	
	@Override
	public Boolean isDefaultView() {
		return isDefaultView;
	}
}
