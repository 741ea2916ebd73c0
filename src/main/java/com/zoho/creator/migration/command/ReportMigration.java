/*
 * Migrates an application's reports to a layout configuration for device type 1. Each report
 * without such a configuration gets a device config, a quick view template and a detail view
 * template, each with a layout template, field list and action menus, and is then committed.
 * Custom actions from workflow migration are sorted once per report into header, menu and row
 * buckets, and both templates read from the same buckets. The quick view's field pass collects the
 * reports referenced by linked-view fields, and execute migrates those in a second pass.
 * deleteMigratedView removes the device config, actions and grouping again.
 */
package com.zoho.creator.migration.command;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields; all state moves through method parameters, the bucket map and the returned
 * linked-view list.
 */
public class ReportMigration implements ModuleMigration {

	/**
	 * Runs migrateView twice: first over every report entity of the application, then over the
	 * linked reports that the first pass collected. The list returned by the second pass is
	 * discarded, so linked reports found only inside linked reports are not migrated here. Always
	 * returns false, and any exception from either pass propagates.
	 */
	@Override
	public boolean execute(CreatorFiveMigrationBean.ApplicationContext applicationContext) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.INFO,"Report Full Migration started :: " + applicationContext.getApplication().getApplicationName() + " ===> " + startTime);
		List<AppCreator_Views> viewsList = applicationContext.getApplication().getViewEntitiesList();
		List<AppCreator_Views> linkedViews = migrateView(applicationContext.getScopeId(),applicationContext.getApplication(),viewsList);
		LOGGER.log(Level.INFO,"Report Full Migration Ended :: " + applicationContext.getApplication().getApplicationName() + " ===> " + (System.currentTimeMillis() - startTime));
		long linkedViewMigrationStartTime = System.currentTimeMillis();
		LOGGER.log(Level.INFO,"Linked Report Full Migration started :: " + applicationContext.getApplication().getApplicationName() + " ===> " + linkedViewMigrationStartTime);
		// A linked report that the first pass already gave a device type 1 config is skipped by
		// the device config check in migrateView.
		migrateView(applicationContext.getScopeId(),applicationContext.getApplication(),linkedViews);
		LOGGER.log(Level.INFO,"Linked Report Full Migration Ended :: " + applicationContext.getApplication().getApplicationName() + " ===> " + (System.currentTimeMillis() - linkedViewMigrationStartTime));
		return false;
	}

    /**
     * Processes each report on its own through one sequence: create the device config, sort the
     * custom actions, build the quick view, build the detail view, add the calendar extras, then
     * commit. Returns the linked report entities gathered by the quick view passes, in the order
     * found; the same report may appear more than once.
     */
    public static List<AppCreator_Views> migrateView(Long scopeId,ZCApplication zcApp, List<AppCreator_Views> views) throws Exception {
		long migrateStartTime = System.currentTimeMillis();
		LOGGER.log(Level.INFO,"App Report Migration started :: " + zcApp.getApplicationName() + " ====> "  + migrateStartTime);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<AppCreator_Views> linkedViews = new ArrayList<>();
        for (AppCreator_Views view : views) {
        	ZCView zcView = mmb.getView(view.getViewId());
        	int viewType = zcView.getType();
        	// Type 5 reports are skipped entirely: they get no config and add nothing to the
        	// linked list.
        	if(viewType != 5) {
        		long startTime = System.currentTimeMillis();
        		// The same device type drives the existence check, the template type lookup and
        		// the new device config.
        		Integer deviceType = 1;
        		View_Device_Config viewDeviceConfig = zcView.getViewDeviceConfig(deviceType);
        		// only views without a device config yet are migrated
        		if(viewDeviceConfig == null) {
        			LOGGER.log(Level.INFO,"PARTICULAR REPORT MIGRATION STARTS ::::: " + startTime);
        			LOGGER.log(Level.SEVERE,"REPORT MIGRATION VIEWID  ::::: " + view.getViewId());
	        		// Provides "quick_view" and "detail_view" entries; the quick view reads
	        		// "template_type" and "layout_type", the detail view only "template_type".
	        		HashMap<String, HashMap<String, Integer>> deviceTemplatesInfo = ViewConstants.DeviceTypeVsLayoutTemplateTypes.getViewLayoutTemplateTypes(deviceType);
	        		ViewBean viewBean = new ViewBean();
		            viewBean.setViewID(zcView.getViewId());
		            viewBean.setSubViewID(zcView.getSubViewId());
		            ApplicationBean appBean = new DelugeAppBean(scopeId,zcApp.getApplicationLinkName());
		            viewBean.setAppBean(appBean);
		            View viewObj = new View(viewBean);
		            // The flag is set on the bean only after the View has been built from it, and
		            // only when a base form exists and is third-party.
		            if(zcView.getBaseForm() != null && zcView.getBaseForm().isThirdpartyForm()) {
		            	viewBean.setThirdPartyReport(true);
		            }
		            // Created before any template because each view template config is attached to
		            // the id returned here.
		            Object viewDeviceConfigId = viewObj.addToViewDeviceConfig(deviceType);
		            // Computed once per report and shared by both templates, so the workflow
		            // migration runs only once for each view.
		            Map<String,JSONArray> migratedCustomActions = migrateCustomActions(zcView, scopeId, zcApp.getApplicationLinkName());
		            // Only the quick view pass receives linkedViews; the detail view pass passes
		            // null, so each linked field is recorded once per report.
		            populateQuickView(deviceTemplatesInfo.get("quick_view"), zcView, viewObj, migratedCustomActions, viewDeviceConfigId, linkedViews);
		            populateDetailView(deviceTemplatesInfo.get("detail_view"), zcView, viewObj, migratedCustomActions, viewDeviceConfigId);
            	    // Calendar reports (type 2) also get their default values filled and a device
            	    // mapping whose display type falls back to MONTH when the calendar
            	    // configuration entity is missing.
            	    if(viewType == 2) {
	            		updateCalenderDefaultValues(zcView, viewObj);
	            		int displayType = zcView.getCalViewConfEntity() == null ? DataModelConstants.MONTH : zcView.getCalViewConfEntity().getDisplayViewType().intValue();
		            	viewObj.addCalendarViewDeviceMapping(viewDeviceConfigId, displayType);
		            }
		            // Runs after every step for this report. An exception in any earlier step
		            // leaves the loop, so later reports in the list are not processed.
		            viewObj.commitToDB();
		            LOGGER.log(Level.INFO,"PARTICULAR REPORT MIGRATION ENDS ::::: " + startTime);
		            LOGGER.log(Level.INFO,"REPORT MIGRATION ENDS ::::: " + (System.currentTimeMillis() - startTime));
        		}
        	}
        }
        LOGGER.log(Level.INFO,"App Report Migration ended :: " + zcApp.getApplicationName() + " ====> "  + (System.currentTimeMillis() - migrateStartTime));
        return linkedViews;
    }

    /**
     * Undoes the migration for every report in the list. Unlike migrateView it has no type filter
     * and no device config check, and it resolves each report through the application rather than
     * the meta manager.
     */
    public static void deleteMigratedView(Long scopeId,ZCApplication zcApp, List<AppCreator_Views> views) throws Exception {
    	long migrateStartTime = System.currentTimeMillis();
		LOGGER.log(Level.INFO,"Delete App Report Migration started :: " + zcApp.getApplicationName() + " ====> "  + migrateStartTime);
        for (AppCreator_Views view : views) {
        	long startTime = System.currentTimeMillis();
			LOGGER.log(Level.INFO,"DELETE PARTICULAR REPORT MIGRATION STARTS ::::: " + startTime);
            ZCView zcView = zcApp.getView(view.getViewId());
            ViewBean viewBean = new ViewBean();
            viewBean.setViewID(zcView.getViewId());
            viewBean.setSubViewID(zcView.getSubViewId());
            ApplicationBean appBean = new DelugeAppBean(scopeId,zcApp.getApplicationLinkName());
            viewBean.setAppBean(appBean);
            View viewObj = new View(viewBean);
            // The device config, view actions and grouping are removed in this order, then
            // committed together by commitToDB once per report.
            viewObj.deleteViewDeviceConfig(zcView.getViewId());
            viewObj.deleteViewActions(zcView.getViewId());
            viewObj.deleteViewGrouping();
            viewObj.commitToDB();
            LOGGER.log(Level.INFO,"DELETE REPORT MIGRATION ENDS ::::: " + (System.currentTimeMillis() - startTime));
        }
        LOGGER.log(Level.INFO,"Delete App Report Migration ended :: " + zcApp.getApplicationName() + " ====> "  + (System.currentTimeMillis() - migrateStartTime));
    }


	/**
	 * Calls updateCalendarViewConf only when a calendar configuration exists and its default year
	 * type is unset; otherwise it does nothing.
	 */
	private static void updateCalenderDefaultValues(ZCView zcView, View viewObj) throws DataAccessException {
		Calendar_View_Conf calViewConf = zcView.getCalViewConfEntity();
		if (calViewConf != null && calViewConf.getDefaultYearType() == null) {
			viewObj.updateCalendarViewConf();
		}
	}

	/**
	 * Runs the workflow custom action migration for one report and reshapes its result, a map from
	 * view function id to action JSON, into the three buckets used by the template builders.
	 */
	private static Map<String, JSONArray> migrateCustomActions(ZCView zcView, Long scopeId, String appLinkName) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.INFO,"CUSTOMACTION MIGRATION STARTS:::::==> " + zcView.getLinkName() + " ===> " + startTime);
		// The scope id is passed as a string built by concatenation.
		com.zoho.creator.edit.util.WorkflowMigration wf = new com.zoho.creator.edit.util.WorkflowMigration(scopeId + "",appLinkName);
		Map<Long, JSONObject> customActions = wf.migratedCustomAction(zcView.getViewId());
		LOGGER.log(Level.INFO,"CUSTOMACTION MIGRATION  ENDS ::::: " + (System.currentTimeMillis() - startTime));
		return getFormatedCustomAction(customActions);
	}

	/**
	 * Sorts custom actions by their three flags, and one action may land in several buckets.
	 * "headeraction" and "recordaction" hold {viewfunctionid, appworkflowid} objects for header
	 * and menu actions. "customaction" holds one object mapping function id strings to workflow
	 * ids for row actions. Example: entry 101 -> {ismenuaction:true, isheaderaction:false,
	 * isrowaction:true, appworkflowid:7} gives recordaction [{viewfunctionid:101,
	 * appworkflowid:7}] and customaction [{"101":7}].
	 */
	public static Map<String,JSONArray> getFormatedCustomAction(Map<Long, JSONObject> customActions) throws JSONException {
		JSONArray headerActions = new JSONArray();
		JSONArray editUnderMenuActions = new JSONArray();
		JSONArray eachRecordActions = new JSONArray();
		// One shared object gathers all row actions, keyed by function id, so a lookup by a
		// field's function id is a single has/get.
		JSONObject eachRecordAction = new JSONObject();

		for(Map.Entry<Long, JSONObject> entry: customActions.entrySet()) {
			Long functionId = entry.getKey();
			JSONObject customAction = entry.getValue();
			// getBoolean throws JSONException if a flag is missing or is not a boolean or
			// "true"/"false" string. Entries are added in the entry set's iteration order.
			if(customAction.getBoolean("ismenuaction")){
				JSONObject editUnderMenuAction = new JSONObject();
				editUnderMenuAction.put("viewfunctionid",functionId);
				editUnderMenuAction.put("appworkflowid", customAction.get("appworkflowid"));
				editUnderMenuActions.put(editUnderMenuAction);
			}
			if(customAction.getBoolean("isheaderaction")){
				JSONObject headerAction = new JSONObject();
                headerAction.put("viewfunctionid",functionId);
                headerAction.put("appworkflowid", customAction.get("appworkflowid"));
                headerActions.put(headerAction);
			}
			if(customAction.getBoolean("isrowaction")){
				eachRecordAction.put(functionId + "",customAction.get("appworkflowid"));
			}
		}
		// Always exactly one element, even for an empty input, where the result is [{}];
		// populateExistingViewFields relies on reading index 0.
		eachRecordActions.put(eachRecordAction);
		Map<String, JSONArray> migratedCustomActions = new HashMap<String, JSONArray>();
		migratedCustomActions.put("headeraction", headerActions);
		// This key holds the menu-flagged actions, which the quick view uses for its bottom menu
		// and right-click menu.
		migratedCustomActions.put("recordaction", editUnderMenuActions);
		migratedCustomActions.put("customaction", eachRecordActions);
		return migratedCustomActions;
	}

    /**
     * Renders the block tree to its abstract ZML text and stores it as a layout template,
     * returning the new template's id.
     */
    private static Object populateLayoutTemplate(ViewBlock viewBlock, View viewObj, Integer layoutType, Integer templateType) throws DataAccessException {
		String layoutContent = ViewBlockUtil.getAbstractZmlForViewBlock(viewBlock);
		
		Object layoutTemplateId = viewObj.addLayoutTemplate(layoutContent, layoutType, templateType);
		return layoutTemplateId;
	}

	/**
	 * Builds the quick view: one "Overview" fields data block, its layout template, a view
	 * template config linking that template to the device config, then the fields and action menus
	 * keyed by the block's identifier.
	 */
	private static void populateQuickView(HashMap<String, Integer> quickViewTemplateInfo, ZCView zcView, View viewObj, Map<String, JSONArray> migratedCustomActions, Object viewDeviceConfigId, List<AppCreator_Views> linkedViews) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.INFO,"PopulateQuickView STARTS:::::==> " + zcView.getLinkName() + startTime);
		Integer templateType = quickViewTemplateInfo.get("template_type");
		Integer layouType = quickViewTemplateInfo.get("layout_type");
		// The layout type from the template map is overridden to -3 for types 6 and 4 and to -2
		// for type 3; other types keep the mapped value.
		if(zcView.getType() == 6 || zcView.getType() == 4) {
			layouType = -3;
		}else if(zcView.getType() == 3 ) {
			layouType = -2;
		}
		List<DataBlock> dataBlocks = new ArrayList<DataBlock>();
		DataBlock quickViewDataBlock = ViewBlockUtil.getDataBlock("datablock1", templateType, layouType, ViewConstants.FIELDSBLOCK, "Overview", false);
		quickViewDataBlock.setIsTitleConfigured(false);
		// The data block's template type takes the possibly overridden layout type value, not
		// templateType.
		quickViewDataBlock.setTemplateType(layouType);
		dataBlocks.add(quickViewDataBlock);
		
		ViewBlock viewBlock = new ViewBlock();
		// The block's own base layout type, not layouType, becomes the view block's layout type.
		viewBlock.setLayoutType(quickViewDataBlock.getBaseLayoutType());
		viewBlock.setDataBlocks(dataBlocks);
		
		// Order matters: the layout template id is needed to create the view template config, and
		// that config id is then written back into the layout templates, linking the two both
		// ways.
		Object layoutTemplateId = populateLayoutTemplate(viewBlock, viewObj, layouType, templateType);
		Object viewTemplateConfigId = viewObj.addViewTemplateConfig(viewDeviceConfigId, layoutTemplateId);
		viewObj.updateViewTemplateConfigIdInLayoutTemplates(layoutTemplateId, viewTemplateConfigId);
		// Fields are added before actions, both against the same view template config id.
		populateExistingViewFields(zcView, quickViewDataBlock.getIdentifier(),viewObj,viewTemplateConfigId, linkedViews,migratedCustomActions);
		populateQuickViewActions(viewObj, zcView, migratedCustomActions, viewTemplateConfigId, quickViewDataBlock.getIdentifier());
		LOGGER.log(Level.INFO,"PopulateQuickView ENDS:::::==> " + zcView.getLinkName() + (System.currentTimeMillis() - startTime));
	}

	/**
	 * Adds four action groups to the quick view template: header menu, bottom record menu,
	 * on-click and right-click. Built-in actions are numbered from 1, and custom actions continue
	 * the numbering of their group.
	 */
	private static void populateQuickViewActions(View viewObj, ZCView zcView, Map<String, JSONArray> migratedCustomActions, Object viewTemplateConfigId, String dataBlockIdentifier) throws JSONException, DataAccessException, MissingMetaObjectException, Exception {

		List<Actions> headerActions = new ArrayList<Actions>();
		int identifier = 0;
		// Print is shown when property 21 is absent or parses as "true", case ignored; any other
		// value hides Print in every group.
		String showPrintAction = zcView.getViewProperty(21);
		// Header built-ins depend on view type. Types 2 and 15 get Add, Print, Import, Export.
		// Types 6 and 4 get Delete first and then the same four. Every other type also gets Bulk
		// edit and Duplicate before Delete.
		if(zcView.getType() == 2 || zcView.getType() == 15){
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			if(showPrintAction == null || Boolean.parseBoolean(showPrintAction)) {
				headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			}
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
		}else if(zcView.getType() == 6 || zcView.getType() == 4) {
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			if(showPrintAction == null || Boolean.parseBoolean(showPrintAction)) {
				headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			}
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
		}else{
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.BULKEDIT.getName(), LayoutConstants.Actions.BULKEDIT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.ADD.getName(), LayoutConstants.Actions.ADD.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			if(showPrintAction == null || Boolean.parseBoolean(showPrintAction)) {
				headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			}
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.IMPORT.getName(), LayoutConstants.Actions.IMPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
			headerActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EXPORT.getName(), LayoutConstants.Actions.EXPORT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + ++identifier, null));
		}
		// Custom header actions continue after the built-ins. Example: the default branch with
		// Print shown has 7 built-ins, so custom ones start at HEADERMENU.8.
		Integer headerActionIndex = headerActions.size() + 1;
		JSONArray headerCustomActions = migratedCustomActions.get("headeraction");
		addCustomActionsToList(zcView, headerCustomActions, headerActions, headerActionIndex, LayoutConstants.ActionContext.HEADERMENU.getName(), LayoutConstants.ActionContext.HEADERMENU.getContext());
		viewObj.addTemplateAction(headerActions, viewTemplateConfigId);

		List<Actions> recordmenuActions = new ArrayList<Actions>();
		// Record menu identifiers carry the data block identifier prefix, for example datablock
		// identifier + BOTTOMMENU + ".1", unlike header identifiers.
		recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), dataBlockIdentifier + "." + LayoutConstants.ActionContext.BOTTOMMENU.getName() + ".1", null));
		recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), dataBlockIdentifier + "." + LayoutConstants.ActionContext.BOTTOMMENU.getName() + "." + (recordmenuActions.size() + 1), null));
		if(showPrintAction == null || Boolean.parseBoolean(showPrintAction)) {
			recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), dataBlockIdentifier + "." + LayoutConstants.ActionContext.BOTTOMMENU.getName() + "." + (recordmenuActions.size() + 1), null));
		}
		// Delete takes position 3 when Print is hidden and 4 when it is shown.
		recordmenuActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), dataBlockIdentifier + "." + LayoutConstants.ActionContext.BOTTOMMENU.getName() + "." + (recordmenuActions.size() + 1), null));
		
		Integer recordActionIndex = recordmenuActions.size() + 1;		
		// The menu-flagged bucket feeds the bottom menu here and the right-click menu below.
		JSONArray recordCustomActions = migratedCustomActions.get("recordaction");
		addCustomActionsToList(zcView, recordCustomActions, recordmenuActions, recordActionIndex, dataBlockIdentifier + "." + LayoutConstants.ActionContext.BOTTOMMENU.getName(), LayoutConstants.ActionContext.BOTTOMMENU.getContext());
		viewObj.addTemplateAction(recordmenuActions, viewTemplateConfigId);
					
		List<Actions> onclickAction = new ArrayList<Actions>();
		onclickAction.add(ViewBlockUtil.getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), dataBlockIdentifier + "." + LayoutConstants.ActionContext.ONCLICK.getName() + ".1", null));
		viewObj.addTemplateAction(onclickAction, viewTemplateConfigId);

		// Resets the counter shared with the header group so right-click numbering restarts at 1.
		identifier = 0;
		List<Actions> onrightclickActions = new ArrayList<Actions>();
		onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), dataBlockIdentifier + "." + LayoutConstants.ActionContext.ONRIGHTCLICK.getName() + "." + (++identifier), null));
		onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), dataBlockIdentifier + "." + LayoutConstants.ActionContext.ONRIGHTCLICK.getName() + "." + (++identifier), null));
		onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), dataBlockIdentifier + "." + LayoutConstants.ActionContext.ONRIGHTCLICK.getName() + "." + (++identifier), null));
		if(showPrintAction == null || Boolean.parseBoolean(showPrintAction)) {
			onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), dataBlockIdentifier + "." + LayoutConstants.ActionContext.ONRIGHTCLICK.getName() + "." + (++identifier), null));
		}
		onrightclickActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.VIEWRECORD.getName(), LayoutConstants.Actions.VIEWRECORD.getType(), dataBlockIdentifier + "." + LayoutConstants.ActionContext.ONRIGHTCLICK.getName() + "." + (++identifier), null));
		
		Integer onrightclickActionIndex = onrightclickActions.size() + 1;		
		// The same menu custom actions are appended again, so each appears both in the bottom menu
		// and on right-click, numbered after the 4 or 5 built-ins.
		addCustomActionsToList(zcView, recordCustomActions, onrightclickActions, onrightclickActionIndex, dataBlockIdentifier + "." + LayoutConstants.ActionContext.ONRIGHTCLICK.getName(), LayoutConstants.ActionContext.ONRIGHTCLICK.getContext());
		viewObj.addTemplateAction(onrightclickActions, viewTemplateConfigId);
	}

	/**
	 * Appends one CUSTOM action per bucket entry, with the View_Function's display name as label,
	 * an identifier of prefix "." index, and the workflow id as the last argument. getLong throws
	 * JSONException if either id key is missing.
	 */
	public static void addCustomActionsToList(ZCView zcView, JSONArray customActions, List<Actions> blockActions, Integer headerActionIndex, String identifier, Integer actionType) throws JSONException, DataAccessException, MissingMetaObjectException, Exception {
		for (int headerCustomActionIndex = 0; headerCustomActionIndex < customActions.length(); headerCustomActionIndex++) {
			JSONObject headerCustomAction = customActions.getJSONObject(headerCustomActionIndex);
			Long functionId = headerCustomAction.getLong("viewfunctionid");
			Long appWorkFlowId = headerCustomAction.getLong("appworkflowid");
			View_Function viewFunction = zcView.getCustomActionForFunctionId(functionId);
			// The index increments only inside this method; the caller's Integer keeps its value
			// because the boxed parameter is reassigned locally.
			blockActions.add(ViewBlockUtil.getAction(viewFunction.getDisplayName(), LayoutConstants.Actions.CUSTOM.getType(), identifier + "." + headerActionIndex++, appWorkFlowId));
		}
	}

	/**
	 * Builds the detail view the same way as the quick view, with a fixed layout type 1. It
	 * collects no linked reports and uses its own action layout.
	 */
	private static void populateDetailView(HashMap<String, Integer> detailViewTemplateInfo, ZCView zcView, View viewObj, Map<String, JSONArray> migratedCustomActions, Object viewDeviceConfigId) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.INFO,"DETAILVIEW STARTS:::::==> " + zcView.getLinkName() + " ---> " + startTime);
		Integer templateType = detailViewTemplateInfo.get("template_type");
		ViewBlock viewBlock = new ViewBlock();
		List<DataBlock> detailViewDataBlocks = new ArrayList<DataBlock>();
		// The data block uses layout type -2, while the view block and layout template use layout
		// type 1.
		DataBlock detailViewDataBlock = ViewBlockUtil.getDataBlock("datablock1", templateType, -2, ViewConstants.FIELDSBLOCK, "Overview", false);
		detailViewDataBlock.setTemplateType(templateType);
		detailViewDataBlocks.add(detailViewDataBlock);
		viewBlock.setLayoutType(1);
		viewBlock.setDataBlocks(detailViewDataBlocks);

		Object layoutTemplateId = populateLayoutTemplate(viewBlock, viewObj, 1, templateType);
		Object viewTemplateConfigId = viewObj.addViewTemplateConfig(viewDeviceConfigId, layoutTemplateId);
		viewObj.updateViewTemplateConfigIdInLayoutTemplates(layoutTemplateId, viewTemplateConfigId);
		// Null linkedViews makes populateExistingViewFields skip linked-report collection for this
		// template.
		populateExistingViewFields(zcView, detailViewDataBlocks.get(0).getIdentifier(), viewObj, viewTemplateConfigId,null,migratedCustomActions);
		populateDetailViewActions(viewObj, zcView, migratedCustomActions, viewTemplateConfigId);
		LOGGER.log(Level.INFO,"DETAILVIEW STARTS:::::==> " + zcView.getLinkName() + (System.currentTimeMillis() - startTime));
	}

	/**
	 * Merges menu and header custom actions into one detail view header menu. The first custom
	 * action goes before the built-ins and the rest after them.
	 */
	private static void populateDetailViewActions(View viewObj, ZCView zcView, Map<String, JSONArray> migratedCustomActionsi, Object viewTemplateConfigId) throws Exception {
		List<Long> functionIds = new ArrayList<Long>();
		List<JSONObject> detailViewCustomAction = new ArrayList<JSONObject>();
		JSONArray recordCustomActions = migratedCustomActionsi.get("recordaction");
		// Menu actions are read before header actions, and functionIds is shared across both
		// calls, so an action flagged as both menu and header appears once.
		addUniqueCustomActionsToList(zcView, recordCustomActions, functionIds, detailViewCustomAction);
		JSONArray headerCustomActions = migratedCustomActionsi.get("headeraction");
		addUniqueCustomActionsToList(zcView, headerCustomActions, functionIds, detailViewCustomAction);

		List<Actions> detailViewHeaderActions = new ArrayList<Actions>();
		// When at least one custom action exists, the first one takes position 1 and the built-ins
		// shift down by one.
		if(detailViewCustomAction.size() > 0){
			JSONObject firstCustomAction = detailViewCustomAction.get(0);
			detailViewHeaderActions.add(ViewBlockUtil.getAction(firstCustomAction.get("display_name").toString(), LayoutConstants.Actions.CUSTOM.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + 1, Long.valueOf(firstCustomAction.getLong("id"))));
		}
		detailViewHeaderActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.EDIT.getName(), LayoutConstants.Actions.EDIT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (detailViewHeaderActions.size() + 1), null));
		detailViewHeaderActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DUPLICATE.getName(), LayoutConstants.Actions.DUPLICATE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (detailViewHeaderActions.size() + 1 ), null));
		String showPrintAction = zcView.getViewProperty(21);
		if(showPrintAction == null || Boolean.parseBoolean(showPrintAction)) {
			detailViewHeaderActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.PRINT.getName(), LayoutConstants.Actions.PRINT.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (detailViewHeaderActions.size() + 1), null));
		}
		detailViewHeaderActions.add(ViewBlockUtil.getAction(LayoutConstants.Actions.DELETE.getName(), LayoutConstants.Actions.DELETE.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + (detailViewHeaderActions.size() + 1), null));

		// Example with three custom actions and Print shown: custom0 .1, Edit .2, Duplicate .3,
		// Print .4, Delete .5, custom1 .6, custom2 .7.
		Integer detailViewHeaderActionIndex = detailViewHeaderActions.size() + 1;
		for (int i = 1; i < detailViewCustomAction.size() ; i++) {
			JSONObject customAction = detailViewCustomAction.get(i);
			detailViewHeaderActions.add(ViewBlockUtil.getAction(customAction.get("display_name").toString(), LayoutConstants.Actions.CUSTOM.getType(), LayoutConstants.ActionContext.HEADERMENU.getName() + "." + detailViewHeaderActionIndex, Long.valueOf(customAction.getLong("id"))));
			detailViewHeaderActionIndex++;
		}

		viewObj.addTemplateAction(detailViewHeaderActions, viewTemplateConfigId);
	}

	/**
	 * Appends {display_name, id} for each entry whose function has a view component and is not yet
	 * in functionIds. The label comes from that component's view field, and the id is the workflow
	 * id.
	 */
	private static void addUniqueCustomActionsToList(ZCView zcView, JSONArray customActions, List<Long> functionIds, List<JSONObject> detailViewCustomAction) throws Exception {
		for (int customActionIndex = 0; customActionIndex < customActions.length(); customActionIndex++) {
			JSONObject headerCustomAction = customActions.getJSONObject(customActionIndex);
			Long functionId = headerCustomAction.getLong("viewfunctionid");
			Long appWorkFlowId = headerCustomAction.getLong("appworkflowid");
			View_Function viewFunction = zcView.getCustomActionForFunctionId(functionId);
			// Entries without a view component are skipped and not recorded, so a later entry with
			// the same function id is checked again.
			if (!functionIds.contains(functionId) && viewFunction.getViewComponentId() != null) {
				ZCViewField customActionField = zcView.getField(viewFunction.getViewComponentId());
				JSONObject customAction = new JSONObject();
				customAction.put("display_name", customActionField.getDisplayName());
				customAction.put("id", appWorkFlowId);
				detailViewCustomAction.add(customAction);
				functionIds.add(functionId);
			}
		}
	}

	/**
	 * Adds each report field, in the report's field order, to the template as a data block field
	 * numbered under the block identifier. When linkedViews is given, it also records the report
	 * entity behind every linked-view field.
	 */
	private static void populateExistingViewFields(ZCView zcView, String dataBlockIdentifier, View viewObj, Object viewTemplateConfigId, List<AppCreator_Views> linkedViews, Map<String, JSONArray> migratedCustomActions) throws Exception {
		Iterator<ZCViewField> orderedViewFieldsItr = zcView.getViewFields().iterator();
		Integer i = 1;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// Row custom actions, keyed by function id string; index 0 always exists because
		// getFormatedCustomAction always adds one object.
		JSONObject customAction = migratedCustomActions.get("customaction").getJSONObject(0);
		while (orderedViewFieldsItr.hasNext()) {
			ZCViewField viewField = orderedViewFieldsItr.next();
			ZCFormField formField = viewField.getFormField();
			// Third-party fields with visibility type 3 and subform merge fields are left out of
			// the template.
			if((formField != null && formField.isThirdpartyField() && formField.getVisiblityType() == 3) || viewField.isSubformMergeField()) {
				continue;
			}
			if(linkedViews != null) { 
				// A linked view component id of -1 means the field links no report.
				boolean isLinkedView = viewField.getLinkedViewCompId().longValue() != -1L;
				if(isLinkedView) {
					ZCView linkedView = mmb.getView(viewField.getLinkedViewCompId());
					linkedViews.add(linkedView.getViewEntity());
				}
			}
			
			DataBlockField dataBlockField = new DataBlockField();
			// Skipped fields do not consume a number, so identifiers stay contiguous: with fields
			// A, skipped B, C the identifiers are .1 and .2.
			dataBlockField.setIdentifier(dataBlockIdentifier + "." + i);
			dataBlockField.setViewComponentId(viewField.getViewComponentId());
			viewObj.addTemplateField(dataBlockField, viewTemplateConfigId);
			// A component action is added only when the field is a custom action and its function
			// id is among the row actions; the stored value is that action's workflow id.
			if(viewField.isCustomAction() && customAction.has(viewField.getFunctionId()+"")){
                viewObj.addViewComponentAction(viewField.getDisplayName(),viewField.getViewComponentId(), zcView.getViewId(), customAction.getLong(viewField.getFunctionId()+""));
            }
			i++;
		}
	}
}
