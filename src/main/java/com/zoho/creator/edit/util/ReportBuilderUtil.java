/*
 * Static helpers for the report builder. They read and change report (view) metadata such as
 * sorting and grouping, field display properties, composite field merges, layout templates, custom
 * actions and device tracking, and they also manage pivot reports whose tables live in an external
 * analytics workspace. Read helpers either run SelectQuery lookups through the persistence layer
 * or walk cached metadata objects, and they return maps, JSON or rows to the UI layer. Most write
 * helpers first call initCommonParams on a ViewBean, then build a View from it, queue changes and
 * finish with commitToDB; several then reload metadata through MetaManagerBeanImpl so that later
 * steps see the committed rows. Tracking helpers stamp modified-by and modified-time on
 * Page_Component and on the device config rows after edits.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Grouping_Custom_Config;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_Sorting_Custom_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.HashSet;
import java.util.Set;
import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.FormFieldReferences;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.view.FieldGroup;
import com.zoho.creator.edit.view.util.ReportIntegClient;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Layout;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Legend_Position;
import com.zoho.creator.iengine.exception.analytics.AnalyticsException;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.util.Collection;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.view.bean.PivotAnalyticsApp;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.edit.view.bean.PivotColumn;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.iengine.exception.ReportsException;
import com.zoho.creator.operations.ReportOperationsBean;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.Arrays;
import java.util.stream.Collectors;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import java.util.Hashtable;
import java.util.StringJoiner;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import java.io.PrintWriter;
import javax.servlet.http.HttpServletResponse;
import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.view.action.ReportEdit;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import org.apache.commons.beanutils.BeanUtils;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.View_Component_Properties;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import java.io.IOException;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.OperationInfo;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.ZC_Report_Device_Config;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.adventnet.persistence.DataAccess;
import com.google.common.collect.Lists;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.comments.CommentOperation;
import java.util.Collections;
import java.util.ResourceBundle;
import org.apache.commons.collections.CollectionUtils;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.application.AppComponentsMeta;

/**
 * Every member is static and the only fields are constants. State therefore lives in the
 * persistence layer, in the metadata reached through MetaManagerBeanImpl, and in thread-bound
 * values such as AuthUtil.variables and AppScriptUtil.isADLMPublish, which several methods read.
 */
public class ReportBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(ReportBuilderUtil.class.getName());

	public static final String SHARED_ANALYTICS_SECTION_LINK_NAME = "SharedAnalytics_Section";

	public static final String SHARED_ANALYTICS_SECTION_DISPLAY_NAME = "Reports";

	public static final String SUCCESS = "success";

	public static final String ERROR = "error";
	/*
	 * Builds the custom sorting / grouping state for a view field.
	 */
	public static Map<String, Object> getCustomSorting(ZCView view, String viewComponentId, boolean isGroup)
			throws Exception {
		// The returned map carries VIEWCOMPONENTID, ISCUSTOMSORTING, ISASCENDING, SORTBY,
		// ISCUSTOMSORTINGALLOWEDFIELD, ISGROUP and ISCOMPOSITEFIELD in every case.
		// CUSTOMSORTINGARRAY appears only when a stored custom order is used. ISNEWCUSTOMSORTING
		// appears only when custom sorting is allowed, and COMPOSITECOMPONENTS and ZCVIEW appear
		// only for composite fields.
		Map<String, Object> valueStack = new HashMap<>();
		// viewComponentId arrives as text and must parse as a long; a non-numeric value fails here
		// with NumberFormatException before anything is put into the map.
		ZCViewField viewField = view.getField(Long.parseLong(viewComponentId));

		ZCFormField formField = viewField.getFormField();
		valueStack.put("VIEWCOMPONENTID", viewComponentId);
		boolean isCustomSorting = false;
		LinkedHashMap<String, JSONObject> distinctValues = new LinkedHashMap<>();
		// For lookup fields the referenced records are fetched up front, keyed by record id.
		// Stored custom order entries are record ids, and this map turns them back into readable
		// titles in the loops below.
		if (formField.isLookupField()) {
			distinctValues = getLookUpValues(formField, view);
		}
		List<String> customSortingList = new ArrayList<>();
		if (isGroup) {
			String customOrderValuesGrouping = null;
			View_Grouping viewGrouping = viewField.getViewGrouping();
			// Only the first View_Grouping_Custom_Config child row is read. Its
			// CUSTOM_ORDER_VALUES column holds the custom order as a JSON array string, which is
			// parsed further down.
			Iterator<View_Grouping_Custom_Config> viewGroupingConfigItr = viewGrouping.getChildEntities("View_Grouping_Custom_Config",
					new String[] { "VIEW_ID", "VIEW_COMPONENT_ID" });
			
			if (viewGroupingConfigItr.hasNext()) {
				View_Grouping_Custom_Config viewGroupingConfigRow = viewGroupingConfigItr.next();
				customOrderValuesGrouping = (String) viewGroupingConfigRow.get("CUSTOM_ORDER_VALUES");
			}
			// On the grouping path a stored order is ignored for C6 accounts, so no
			// CUSTOMSORTINGARRAY is produced for them even when the column has a value.
			isCustomSorting = customOrderValuesGrouping != null && !SpaceUtil.isC6Account();
			// ISCUSTOMSORTING reflects only the configured group-by type. It can be true while no
			// stored order exists, and false while one does.
			valueStack.put("ISCUSTOMSORTING",
					viewGrouping.getGroupBy().intValue() == ViewConstants.SortType.CUSTOM.getValue());
			if (isCustomSorting) {
				String configStr = customOrderValuesGrouping;
				JSONArray customSortingArray = new JSONArray(configStr);
				// At most the first 10 stored values are converted. For example, a stored array of
				// 25 ids yields a list of 10 labels, or fewer when some lookup ids are not among
				// the fetched values.
				for (int i = 0; i < customSortingArray.length() && i != 10; i++) {
					if (formField.isLookupField()) {
						// Lookup keys are record ids as strings, so the JSON element is turned
						// into a string before the lookup. An id that is missing from the fetched
						// values is logged and left out rather than shown blank.
						JSONObject lookupObj = distinctValues.get(customSortingArray.get(i).toString());
						if (lookupObj != null) {
							customSortingList.add(lookupObj.get("title").toString());
						} else {
							LOGGER.log(Level.SEVERE, "Custom Sorting Empty Value in Grouping Case");
						}
					} else if (formField.getComponentType().getIntValue() == 30) {
						// For component type 30, which has a system lookup display entity, a
						// digits-only entry is read as a user id. It is shown as the user's email
						// when the lookup template is EMAILID, and as the user name otherwise.
						if (String.valueOf(customSortingArray.get(i)).matches("\\d*")) {
							String lookupTemplate = formField.getSysteLookupDisplayEntity() != null
									? formField.getSysteLookupDisplayEntity().getTemplate()
									: null;
							if (lookupTemplate != null && lookupTemplate
									  	.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())) {
								customSortingList
										.add(ZCAccountUsers.getInstance().getEmailId(customSortingArray.getLong(i)));
							} else {
								customSortingList
										.add(ZCAccountUsers.getInstance().getUserName(customSortingArray.getLong(i)));
							}
						} else {
							// An entry that is not a plain number is kept as stored.
							customSortingList.add(customSortingArray.getString(i));
						}
					} else {
						// For all other field types the stored value is shown as it is, using the
						// JSON element's string form.
						customSortingList.add(customSortingArray.get(i).toString());
					}
				}
				valueStack.put("CUSTOMSORTINGARRAY", customSortingList);
			}
			// ISASCENDING is true only for the ASCENDING group-by type, so both descending and
			// custom grouping report false here.
			valueStack.put("ISASCENDING",
					viewGrouping.getGroupBy().intValue() == ViewConstants.SortType.ASCENDING.getValue());
			valueStack.put("SORTBY", viewGrouping.getGroupBy());
		} else {
			String customOrderValuesSorting = null;
			// The sorting branch mirrors the grouping branch but reads View_Sorting and its
			// View_Sorting_Custom_Config child rows.
			View_Sorting viewSorting = viewField.getViewSorting();
			isCustomSorting = customOrderValuesSorting != null && !SpaceUtil.isC6Account();
			Iterator<View_Sorting_Custom_Config> viewSortingConfigItr = viewSorting.getChildEntities("View_Sorting_Custom_Config",
					new String[]{"VIEW_ID", "VIEW_COMPONENT_ID"});			
			if (viewSortingConfigItr.hasNext()) {
				View_Sorting_Custom_Config viewSortingConfigRow = viewSortingConfigItr.next();
				customOrderValuesSorting = (String) viewSortingConfigRow.get("CUSTOM_ORDER_VALUES");
			}
			// In the sorting branch the final flag depends only on whether a stored order exists,
			// so unlike grouping it is honoured for C6 accounts too.
			isCustomSorting = customOrderValuesSorting != null;
			valueStack.put("ISCUSTOMSORTING",
					viewSorting.getSortBy().intValue() == ViewConstants.SortType.CUSTOM.getValue());
			if (isCustomSorting) {
				String configStr = customOrderValuesSorting;
				JSONArray customSortingArray = new JSONArray(configStr);
				for (int i = 0; i < customSortingArray.length() && i != 10; i++) {
					if (formField.isLookupField()) {
						JSONObject lookupObj = distinctValues.get(customSortingArray.get(i).toString());
						if (lookupObj != null) {
							customSortingList.add(lookupObj.get("title").toString());
						} else {
							LOGGER.log(Level.SEVERE, "Custom Sorting Empty Value in Sorting Case");
						}
					} else if (formField.getComponentType().getIntValue() == 30) {
						if (String.valueOf(customSortingArray.get(i)).matches("\\d*")) {
							String lookupTemplate = formField.getSysteLookupDisplayEntity() != null
									? formField.getSysteLookupDisplayEntity().getTemplate()
									: null;
							if (lookupTemplate != null && lookupTemplate
							  			.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())) {
								customSortingList
										.add(ZCAccountUsers.getInstance().getEmailId(customSortingArray.getLong(i)));
							} else {
								customSortingList
										.add(ZCAccountUsers.getInstance().getUserName(customSortingArray.getLong(i)));
							}
						} else {
							customSortingList.add(customSortingArray.getString(i));
						}
					} else {
						customSortingList.add(customSortingArray.get(i).toString());
					}
				}
				valueStack.put("CUSTOMSORTINGARRAY", customSortingList);
			}
			valueStack.put("ISASCENDING",
					viewSorting.getSortBy().intValue() == ViewConstants.SortType.ASCENDING.getValue());
			valueStack.put("SORTBY", viewSorting.getSortBy());
		}
		// A type 15 field that isCustomSortingAllowedField rejects (an old multi-line formula)
		// still counts as allowed when a stored custom order is already in use, so an existing
		// order can still be edited.
		boolean isCustomSortingAllowed = isCustomSortingAllowedField(formField)
				|| (isCustomSorting && formField.getComponentType().toValue() == 15);
		valueStack.put("ISCUSTOMSORTINGALLOWEDFIELD", isCustomSortingAllowed);
		valueStack.put("ISGROUP", isGroup);
		if (isCustomSortingAllowed) {
			/*
			 * New custom sorting is enabled for C6 accounts and platform
			 * developer accounts.
			 */
			valueStack.put("ISNEWCUSTOMSORTING",
					SpaceUtil.isC6Account()
							|| PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()));
		}
		// For composite subfields the dialog gets the parent group's subfields, ordered by their
		// SortedMap key, together with the view they belong to.
		boolean isCompositeField = formField.isCompositeComponent();
		valueStack.put("ISCOMPOSITEFIELD", isCompositeField);
		if (isCompositeField) {
			ZCFormField parentField = formField.getParentGroupField();
			SortedMap<Integer, ZCFormField> compositeComponents = parentField.getGroupFields();
			valueStack.put("COMPOSITECOMPONENTS", compositeComponents);
			valueStack.put("ZCVIEW", view);
		}
		return valueStack;
	}

	/*
	 * Checks whether Custom Sorting is allowed. If more than 2 fields are
	 * custom sorted then return false.
	 */
	public static boolean isCustomSortingAllowed(ZCApplication app, ViewBean viewBean, ZCViewField viewField)
			throws Exception {
		// The count starts at 1 for the field being edited. Each other component that already
		// groups or sorts by a custom order adds one. For example, one other field with custom
		// grouping and a different one with custom sorting gives 3, so the result is false.
		int customSortingCount = 1;
		List<Long> currViewCompIds = new ArrayList();
		List<Long> viewCompIds = new ArrayList();
		Long viewCompId = null;
		ZCView viewObj = app.getView(viewBean.getViewLinkName());
		// The edited field and, for composites, all its sibling components are excluded, so the
		// field's own existing group or sort rows never count against it.
		currViewCompIds.add(viewField.getViewComponentId());
		if (viewField.isCompositeComponent()) {
			currViewCompIds.addAll(ViewUtil.getCompositeComponentIds(viewField.getViewComponentId()));
		}
		SelectQuery viewGroupingQuery = new SelectQueryImpl(new Table("View_Grouping"));
		viewGroupingQuery.addSelectColumn(new Column(null, "*"));
		// Only this view's View_Grouping rows whose GROUP_BY equals the CUSTOM sort type are
		// fetched.
		viewGroupingQuery.setCriteria(ZCCriteria.get(new Column("View_Grouping", "VIEW_ID"), viewField.getViewId(), 0)
									  .and(ZCCriteria.get(new Column("View_Grouping", "GROUP_BY"),
											  		ViewConstants.SortType.CUSTOM.getValue(),0)));
		DataObject viewGroupingDO = PopulationUtil.getPersistence().get(viewGroupingQuery);
		Iterator<Row> viewGroupingRows = viewGroupingDO.getRows("View_Grouping");
		while (viewGroupingRows.hasNext()) {
			Row viewGroupingRow = viewGroupingRows.next();
			viewCompId = (Long) viewGroupingRow.getLong("VIEW_COMPONENT_ID");
			if (!currViewCompIds.contains(viewCompId)) {
				ZCViewField zcviewField = viewObj.getField(viewGroupingRow.getLong("VIEW_COMPONENT_ID"));
				// When a counted grouped field is composite, its sibling components are remembered
				// as well, so their sort rows are not counted again.
				if (zcviewField.isCompositeComponent()) {
					viewCompIds.addAll(ViewUtil.getCompositeComponentIds(zcviewField.getViewComponentId()));
				}
				viewCompIds.add(viewGroupingRow.getLong("VIEW_COMPONENT_ID"));
				customSortingCount++;
			}
		}
		SelectQuery viewSortingQuery = new SelectQueryImpl(new Table("View_Sorting"));
		viewSortingQuery.addSelectColumn(new Column(null, "*"));
		// This is the same lookup for View_Sorting rows whose SORT_BY is the CUSTOM type.
		viewSortingQuery.setCriteria(ZCCriteria.get(new Column("View_Sorting", "VIEW_ID"), viewField.getViewId(), 0)
									  .and(ZCCriteria.get(new Column("View_Sorting", "SORT_BY"),
									ViewConstants.SortType.CUSTOM.getValue(),0)));
		DataObject viewSortingDO = PopulationUtil.getPersistence().get(viewSortingQuery);
		Iterator<Row> viewSortingRows = viewSortingDO.getRows("View_Sorting");
		while (viewSortingRows.hasNext()) {
			Row viewSortingRow = viewSortingRows.next();
			viewCompId = (Long) viewSortingRow.getLong("VIEW_COMPONENT_ID");
			// A sort row counts only if its component is neither the edited field nor already
			// counted through grouping. A field that is custom-grouped and custom-sorted therefore
			// adds one, not two.
			if (!viewCompIds.contains(viewCompId) && !currViewCompIds.contains(viewCompId)) {
				customSortingCount++;
			}
		}
		return customSortingCount <= 2;
	}

	/**
	 * Builds an insertion-ordered map from referenced record id (as a string) to a JSON object
	 * holding "title" and "val". The order follows the sort applied in the query, so callers see
	 * values in the view's sort order for this field.
	 */
	public static LinkedHashMap<String, JSONObject> getLookUpValues(ZCFormField formField, ZCView view)
			throws Exception {
		LinkedHashMap<String, JSONObject> lookUpValues = new LinkedHashMap<String, JSONObject>();
		ZCFormField idField = formField.getRefFormField();
		// isAsc stays -1 when the field has no sort row, which means the query is not sorted. It
		// becomes 1 for ascending and 0 for any other sort type, including descending and custom.
		int isAsc = -1;
		ZCViewField viewField = formField.getViewField(view.getViewId());
		Long viewCompId = viewField.getViewComponentId();
		View_Sorting view_Sorting = view.getViewSortforViewComp(viewCompId);
		if (view_Sorting != null) {
			isAsc = view_Sorting.getSortBy().intValue() == ViewConstants.SortType.ASCENDING.getValue() ? 1 : 0;
		}
		try {
			RecordQuery query = RecordQuery.getInstance(formField.getRefFormID());
			// Each display field of the lookup is selected, and when a sort direction is known it
			// is also added as a sort key, in the lookup's own field order.
			List<Form_Select_Fields> fsfields = formField.getCombinedLookupComponents();
			for (Form_Select_Fields fsf : fsfields) {
				query.addSelectField(FormFieldSet.getInstance(new Long[] { fsf.getFormComponentId() }));
				if (isAsc == 1) {
					SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()),
							Boolean.TRUE);
					query.addSortField(sortField);
				} else if (isAsc == 0) {
					SortField sortField = SortField.getInstance(FormField.getInstance(fsf.getFormComponentId()),
							Boolean.FALSE);
					query.addSortField(sortField);
				}
			}
			// The referenced id field is selected last so that every record carries the key used
			// for the map.
			query.addSelectField(FormFieldSet.getInstance(new Long[] { idField.getFormComponentId() }));
			// Only the first page of referenced records is read, within the range (0, 51), so
			// large referenced forms contribute a bounded set of titles.
			query.setRange(0, 51);
			RecordSet recSet = QueryManager.getInstance(CPAEnums.DataContext.BUILDER).getRecordSet(query);
			Iterator<Optional<Record>> recIter = recSet.getRecords();
			while (recIter.hasNext()) {
				Optional<Record> optRecord = recIter.next();
				if (optRecord.isPresent()) {
					Record rec = optRecord.get();
					// Records whose id has no display value are skipped, because they could not be
					// matched against stored ids.
					if(rec.getDisplayValue(idField.getFormComponentId()) != null) {
						StringBuffer displayValue = new StringBuffer();
						// The title is built per display field as separator, then the trailing
						// spaces, then the value. For example, "Ann" with no separator followed by
						// "Lee" with separator "," and one trailing space gives "Ann, Lee".
						for (Form_Select_Fields formSelField : fsfields) {
							ZCFormField formSelectField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formSelField.getFormComponentId());
							displayValue.append(formSelField.getSeparator());
							if (formSelField.getTrailingSpace() != null) {
								for (int i = 0; i < formSelField.getTrailingSpace().intValue(); i++) {
									displayValue.append(" ");
								}
							}
							// Type 30 display fields use the display value and other fields use
							// the formatted value; a null value in either case becomes an empty
							// string.
							if (formSelectField.getComponentType().getIntValue() == 30) {
								displayValue.append(rec.getDisplayValue(formSelField.getFormComponentId()) == null ? ""
										: rec.getDisplayValue(formSelField.getFormComponentId()));
							} else {
								displayValue
										.append(rec.getFormattedValue(formSelField.getFormComponentId()) == null ? ""
												: rec.getFormattedValue(formSelField.getFormComponentId()));
							}
						}
						// Titles that are blank after concatenation are dropped, so records whose
						// display fields are all empty do not appear in the map.
						if(StringUtils.isNotBlank(displayValue)) {
							JSONObject lookupObj = new JSONObject();
							lookupObj.put("title", displayValue);
							lookupObj.put("val", rec.getDisplayValue(idField.getFormComponentId()));
							lookUpValues.put(rec.getDisplayValue(idField.getFormComponentId()) + "", lookupObj);
						}
					}					
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "LOOKUP VALUES FETCH ::::::::: ", ex);
		}
		return lookUpValues;
	}

	/* Checks whether the field's type allows custom sorting. */
	public static boolean isCustomSortingAllowedField(ZCFormField formfield) {
		// The listed component types always return false. Type 15 returns false only for old
		// multi-line formulas, and every other type returns false only when the field is an
		// integration field.
		boolean isCustomSortingAllowedField = true;
		int formCompType = formfield.getComponentType().toValue();
		switch (formCompType) {
		case 13:
		case 49:
		case 24:
		case 37:
		case 48:
		case 20:
		case 44:
		case 137:
		case 138:
		case 42:
		case 46:
		case 43:
		case 36:
		case 21:
		case 47:
		case 18:
		case 39:
			isCustomSortingAllowedField = false;
			break;
		case 15:
			if (FieldEnums.FormulaExpressionType.isOldMultiLineFormula(formfield.getExpDataType())) {
				isCustomSortingAllowedField = false;
			}
			break;
		default:
			/*
			 * Integration fields do not allow custom sorting.
			 */
			if (formfield.isIntegrationField()) {
				isCustomSortingAllowedField = false;
			} else {
				isCustomSortingAllowedField = true;
			}
			break;

		}
		return isCustomSortingAllowedField;
	}

	
	/*
	 * Collects the data block of a report template and its properties.
	 */
	public static Map<String, Object> getViewFieldProperties(int deviceType, int templateType, int fieldIndex,
			String tempidentifier, Long viewId) throws Exception {
		// The returned map feeds the field properties panel: the data block found by its template
		// identifier, the field index, app, base form, ISALLOWEDFIELDS, ISDETAILVIEW,
		// ISRELATEDBLOCK and IS_MOBILE_DEFAULT_LAYOUT.
		Map<String, Object> valueStack = new HashMap<>();
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewId);
		// The template is chosen by both device type and template type, and the data block is then
		// found inside it by tempidentifier.
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(viewId, tempidentifier);
		valueStack.put("DATABLOCK", dataBlock);
		valueStack.put("FIELDINDEX", fieldIndex);
		valueStack.put("ZCAPP", zcView.getBaseForm().getApplication());
		valueStack.put("ZCFORM", zcView.getBaseForm());
		// ISALLOWEDFIELDS is true only for positive layout types; layout types of zero or below
		// give false.
		valueStack.put("ISALLOWEDFIELDS", dataBlock.getLayoutType().intValue() > 0);
		/*
		 * Whether the template is a detail view.
		 */
		valueStack.put("ISDETAILVIEW", LayoutConstants.isDetailView(templateType));
		/* Whether the view is a system component. */
		valueStack.put("ISRELATEDBLOCK", zcView.isSystemComponent());
		/*
		 * Decides whether the default mobile layout or a custom layout is
		 * used.
		 */
		if (dataBlock.getBaseLayoutType().intValue() == 9
				&& deviceType == 2 && zcView.getViewDeviceConfig(2) == null) {
			valueStack.put("IS_MOBILE_DEFAULT_LAYOUT", true);
		} else {
			valueStack.put("IS_MOBILE_DEFAULT_LAYOUT", false);
		}
		return valueStack;
	}

	/*
	 * Updates the JSON conditional formatting config from a style string.
	 */
	public static void updateCondFormMap(String formattingOptionsStr, JSONObject conditionalFormattingForRule) {
		// Parses a CSS-like style string into flags on the given rule object. Nothing happens
		// unless the trimmed string contains ";". For example, "color:#ff0000;" sets zcFcolor to
		// "ff0000", while "color:#ff0000" without a semicolon is ignored.
		formattingOptionsStr = formattingOptionsStr.trim();
		if (!formattingOptionsStr.equals("") && formattingOptionsStr.indexOf(";") != -1) {
			// String.split drops trailing empty pieces, so a trailing ";" does not create an empty
			// segment.
			String[] formatOptions = formattingOptionsStr.split(";");
			for (int i = 0; i < formatOptions.length; i++) {
				String formatOption = formatOptions[i];
				String formatOptionkeyvalue[] = formatOption.split(":");
				String key = formatOptionkeyvalue[0].trim();
				String val = formatOptionkeyvalue[1].trim();
				// Only the key is checked for font-weight and font-style, so any value for these
				// keys sets the flag.
				if (key.equalsIgnoreCase("font-weight")) {
					conditionalFormattingForRule.put("zcBold", true);
				} else if (key.equalsIgnoreCase("font-style")) {
					conditionalFormattingForRule.put("zcItalic", true);
				} else if (key.equalsIgnoreCase("text-decoration")) {
					// One text-decoration value can set both flags, for example "underline
					// line-through" sets zcUnderline and zcLinethroug.
					if (val.contains("underline") && val.contains("line-through")) {
						conditionalFormattingForRule.put("zcUnderline", true);
						conditionalFormattingForRule.put("zcLinethroug", true);
					} else if (val.contains("underline")) {
						conditionalFormattingForRule.put("zcUnderline", true);
					} else if (val.contains("line-through")) {
						conditionalFormattingForRule.put("zcLinethroug", true);
					}
				} else if (key.equalsIgnoreCase("color")) {
					// Colour values lose their "#", so "#1a2b3c" is stored as "1a2b3c". The same
					// applies to the background and map icon colours below.
					conditionalFormattingForRule.put("zcFcolor", val.replace("#", ""));
				} else if (key.equalsIgnoreCase("background-color")) {
					conditionalFormattingForRule.put("zc_Bgcolor", val.replace("#", ""));
				} else if (key.equalsIgnoreCase("map-icon")) {
					conditionalFormattingForRule.put("mapIcon", val);
				} else if (key.equalsIgnoreCase("map-icon-color")) {
					conditionalFormattingForRule.put("mapIconColor", val.replace("#", ""));
				}
			}
		}
	}

	/**
	 * Resolves the base form of a view or of a pivot report. A page component that is itself a
	 * view uses its own id. Otherwise the report's BASED_ON table is followed through
	 * ZCComp_Vs_ReportsTable to the view behind it, and the form comes from that view's Sub_View
	 * row with VIEW_ORDER 1. The result is null when neither path finds a row.
	 */
	public static Long getFormIDForPageComponentID(Long inpPageCompID) throws Exception {
		Long formID = null;
		Long pageComponentID = null;
		Join acvToSVJoin = new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, 1);
		Join acvToACRJoin = new Join("Page_Component", "AppCreator_Reports", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "ZC_REPORT_ID" }, 1);
		Join acrToZCRTJoin = new Join("AppCreator_Reports", "ZCComp_Vs_ReportsTable", new String[] { "BASED_ON" }, new String[] { "ZC_TABLE_ID" }, 1);

		// Only the Sub_View row with VIEW_ORDER 1 is used, and its FORM_ID is the form that is
		// returned.
		Criteria svOrderCriteria = ZCCriteria.get(new Column("Sub_View", "VIEW_ORDER"), 1, 0);
		Criteria acvIDCriteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), inpPageCompID, 0);

		SelectQuery pageCompSelectQuery = new SelectQueryImpl(new Table("Page_Component"));
		pageCompSelectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		pageCompSelectQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
		pageCompSelectQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));

		pageCompSelectQuery.addSelectColumn(new Column("AppCreator_Reports", "BASED_ON"));
		pageCompSelectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"));
		pageCompSelectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"));

		pageCompSelectQuery.addJoin(acvToSVJoin);
		pageCompSelectQuery.addJoin(acvToACRJoin);
		pageCompSelectQuery.addJoin(acrToZCRTJoin);
		pageCompSelectQuery.setCriteria(acvIDCriteria);

		DataObject pcDO = ZohoCreatorUtil.getPersistence().get(pageCompSelectQuery);
		Iterator acvIterator = pcDO.getRows("AppCreator_Views");
		// A row in AppCreator_Views means the given id is a view, so no table hop is needed.
		if (acvIterator.hasNext()) {
			pageComponentID = inpPageCompID;
		} else {
			// a report: resolve the page component of the table it is based on
			Iterator zcrtIterator = pcDO.getRows("ZCComp_Vs_ReportsTable");
			if (zcrtIterator.hasNext()) {
				Row zcrtRow = (Row) zcrtIterator.next();
				pageComponentID = (Long) zcrtRow.get("PAGE_COMPONENT_ID");
			}
		}
		// pageComponentID stays null for an id that is neither a view nor a report with a table
		// mapping, and the method then returns null without a second query.
		if (pageComponentID != null) {
			SelectQuery svSelectQuery = new SelectQueryImpl(new Table("Sub_View"));
			svSelectQuery.addSelectColumn(new Column("Sub_View", "SUBVIEW_ID"));
			svSelectQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));
			svSelectQuery.addSelectColumn(new Column("Sub_View", "FORM_ID"));
			svSelectQuery.setCriteria(svOrderCriteria.and(ZCCriteria.get(new Column("Sub_View", "VIEW_ID"), pageComponentID, 0)));
			DataObject svDO = ZohoCreatorUtil.getPersistence().get(svSelectQuery);
			Iterator svIterator = svDO.getRows("Sub_View");
			if (svIterator.hasNext()) {
				Row svRow = (Row) svIterator.next();
				formID = (Long) svRow.get("FORM_ID");
			}
		}
		return formID;
	}

	/**
	 * Lists the ids of user-visible views, pivot reports, or both, built on the given form.
	 * Everything is loaded in one query across the base sub views (VIEW_ORDER 1) and filtered in
	 * memory. With BOTH, view ids and report ids end up in the same set.
	 */
	public static Set<Long> getReportIDsforFormID(ViewConstants.ReportType repType, Long formID) throws Exception {
		Set<Long> reportIDs = new HashSet<Long>();

		Join svToPCJoin = new Join("Sub_View", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
		Join svToZCRTJoin = new Join("Sub_View", "ZCComp_Vs_ReportsTable", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
		Join acrToZCRTJoin = new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", new String[] { "ZC_TABLE_ID" }, new String[] { "BASED_ON" }, 1);
		Join saToSVJoin = new Join("Sub_View", "Shared_Analytics", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
		Criteria svCriteria = ZCCriteria.get(new Column("Sub_View", "FORM_ID"), formID, 0);
		svCriteria = svCriteria.and(ZCCriteria.get(new Column("Sub_View", "VIEW_ORDER"), 1, 0));

		SelectQuery svSelectQuery = new SelectQueryImpl(new Table("Sub_View"));
		svSelectQuery.addSelectColumn(new Column("Sub_View", "SUBVIEW_ID"));
		svSelectQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));
		svSelectQuery.addSelectColumn(new Column("Sub_View", "FORM_ID"));
		svSelectQuery.addSelectColumn(new Column("Sub_View", "VIEW_ORDER"));
		svSelectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		svSelectQuery.addSelectColumn(new Column("Page_Component", "IS_SYSTEM_COMPONENT"));
		svSelectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID"));
		svSelectQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"));
		svSelectQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
		svSelectQuery.addSelectColumn(new Column("AppCreator_Reports", "BASED_ON"));
		svSelectQuery.addSelectColumn(new Column("Shared_Analytics", "PAGE_COMPONENT_ID"));
		svSelectQuery.addJoin(svToPCJoin);
		svSelectQuery.addJoin(svToZCRTJoin);
		svSelectQuery.addJoin(acrToZCRTJoin);
		svSelectQuery.addJoin(saToSVJoin);
		svSelectQuery.setCriteria(svCriteria);
		DataObject svDO = ZohoCreatorUtil.getPersistence().get(svSelectQuery);

		// A view qualifies only if it is not listed in Shared_Analytics and is not a system
		// component.
		if (repType == ViewConstants.ReportType.VIEW || repType == ViewConstants.ReportType.BOTH) {
			Iterator viewIterator = svDO.getRows("Sub_View");
			while (viewIterator.hasNext()) {
				Row curRow = (Row) viewIterator.next();
				Long viewID = curRow.getLong("VIEW_ID");
				Row saRow = svDO.getRow("Shared_Analytics", ZCCriteria.get(new Column("Shared_Analytics", "PAGE_COMPONENT_ID"), viewID, 0));
				Row pcRow = svDO.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewID, 0));

				// A view with no Page_Component row in the result is treated as a system component
				// and is left out.
				boolean isSystemComponent = pcRow != null ? ((Boolean) pcRow.get("IS_SYSTEM_COMPONENT")) : true;
				if (saRow == null && !isSystemComponent) {
					reportIDs.add(viewID);
				}
			}
		}
		// Pivot reports are excluded only when they are shared through Shared_Analytics; system
		// status is not checked for them.
		if (repType == ViewConstants.ReportType.REPORT || repType == ViewConstants.ReportType.BOTH) {
			Iterator repIterator = svDO.getRows("AppCreator_Reports");
			while (repIterator.hasNext()) {
				Row curRow = (Row) repIterator.next();
				Long repID = curRow.getLong("ZC_REPORT_ID");
				Row saRow = svDO.getRow("Shared_Analytics", ZCCriteria.get(new Column("Shared_Analytics", "PAGE_COMPONENT_ID"), repID, 0));
				if (saRow == null) {
					reportIDs.add(repID);
				}
			}
		}
		return reportIDs;
	}

	/**
	 * Adds a view component for each eligible form field and places it in the layout of every
	 * device listed in the bean's layout info. This method does not call commitToDB itself. The
	 * caller's calendarViewBaseFields list is consumed: each id is removed once its field has been
	 * added.
	 */
	public static void addDefaultViewComp(boolean isAddAllFields, ViewBean viewBean, View view, ZCForm form, boolean isCreatorAutoView, List<Long> calendarViewBaseFields, ZCApplication app, boolean isAdmin) throws Exception {
		try {
			// The loop normally walks user fields only. It switches to form.getFormFields() when
			// any calendar base field's form component has sequence number -3 or -1.
			Iterator<ZCFormField> formUserFields = form.getUserFields().values().iterator();
			if (!calendarViewBaseFields.isEmpty()) {
				for (int i = 0; i < calendarViewBaseFields.size(); i++) {
					Form_Component frmcomp = form.getFormComponentEntity(calendarViewBaseFields.get(i));
					if (frmcomp.getSequenceNumber().equals(-3) || frmcomp.getSequenceNumber().equals(-1)) {
						formUserFields = form.getFormFields();
					}
				}
			}
			HashMap<Integer, HashMap<String, ViewBlock>> viewLayoutInfo = viewBean.getLayoutInfo();
			Integer groupCount = 0;
			int seqNo = 1;
			// Quick view and detail view keep separate running positions.
			// ViewBlockUtil.addToLayoutFields returns the updated map, which is fed into the next
			// call.
			HashMap<String, Integer> seqNoInfo = new HashMap<>();
			seqNoInfo.put("quick_view", 1);
			seqNoInfo.put("detail_view", 1);
			while (formUserFields.hasNext()) {
				ZCFormField formField = formUserFields.next();
				// isAdmin is passed as a string and parsed back in isFieldAccessible; for
				// non-admins, access is checked against the login user's AuthModel.
				boolean isFieldAccessible = isFieldAccessible(formField, isAdmin + "");
				// skip the field if access to it is disabled for the current user type
				if (!isFieldAccessible) {
					continue;
				}
				Long formCompId = formField.getFormComponentId();

				boolean isKanbanGroupField = viewBean.getGroupingField() != null && viewBean.getGroupingField().equals(formCompId);
				// With isAddAllFields, fields stop once seqNo passes 7, with no exceptions.
				// Otherwise the cap is 100, but calendar base fields and the kanban grouping field
				// still get through. System fields pass only as calendar base fields, and
				// composite subfields are always skipped because they are added through their
				// parent below.
				if ((isAddAllFields && seqNo > 7) || ((seqNo > 100) && !calendarViewBaseFields.contains(formCompId) && !isKanbanGroupField) || (formField.isSystemField() && !calendarViewBaseFields.contains(formCompId)) || formField.isCompositeComponent()) {
					continue;
				}
				// Removing by index takes out one occurrence of the id, so a later duplicate id in
				// the list would still be treated as a calendar base field.
				if (calendarViewBaseFields.contains(formCompId)) {
					calendarViewBaseFields.remove(calendarViewBaseFields.indexOf(formCompId));
				}
				ZCDBFormField.ComponentType compType = formField.getComponentType();
				// Type 40 is always skipped. In ordinary views, sections, plain text, subforms and
				// external links are skipped. In auto views (isCreatorAutoView), text areas, rich
				// text, images, URLs, plain text, external links, sections, multi-selects and
				// subforms are skipped.
				if ((compType.getIntValue() == 40) || ((isCreatorAutoView || (compType == ZCDBFormField.ComponentType.SECTION) || (compType == ZCDBFormField.ComponentType.PLAIN_TEXT) || (formField.isSubForm()) || (compType == ZCDBFormField.ComponentType.EXTERNAL_LINK_FIELD)) && (!isCreatorAutoView || compType == ZCDBFormField.ComponentType.TEXT_AREA || compType == ZCDBFormField.ComponentType.RICH_TEXT_AREA || compType == ZCDBFormField.ComponentType.IMAGE || compType == ZCDBFormField.ComponentType.URL || compType == ZCDBFormField.ComponentType.PLAIN_TEXT || compType == ZCDBFormField.ComponentType.EXTERNAL_LINK_FIELD || compType == ZCDBFormField.ComponentType.SECTION || compType == ZCDBFormField.ComponentType.MULTI_SELECT || formField.isSubForm()))) {
					continue;
				}
				Form_Component formComponent = formField.getFormComponentEntity();
				ViewComponentBean viewComponent = new ViewComponentBean();
				viewComponent.setComponentLinkName(formComponent.getLabelName());
				viewComponent.setComponentDisplayName(formComponent.getDisplayName());
				// groupCount counts the components added for earlier composite fields, which
				// shifts later sequence numbers. For example, after a composite with 3 subfields,
				// the next plain field with seqNo 2 gets 5.
				viewComponent.setSeqNo(seqNo + groupCount);
				FormComponentBean frmComponentBean = new FormComponentBean(null, null);
				frmComponentBean.setFormComponentId(formComponent.getFormComponentId());
				viewComponent.setFormComponentBean(frmComponentBean);
				Object thisSubViewId = viewBean.getSubViewID();
				// Each subfield of a composite becomes its own view component. The first one is
				// the primary, and every later one is merged into it with an empty separator, one
				// trailing space and a merge order counting from 1.
				if (formField.isCompositeField()) {
					// add each grouped field and merge the later ones into the primary one
					Iterator<ZCFormField> fieldsItr = formField.getGroupFieldsByPrimaryField().values().iterator();

					int mergeOrder = 1;

					Integer viewCompSeqNo = formComponent.getSequenceNumber();

					int index = 0;

					Object groupPrimaryViewCompId = null;
					Object groupPrimarySubViewCompId = null;

					while (fieldsItr.hasNext()) {
						ZCFormField groupField = fieldsItr.next();

						viewComponent = new ViewComponentBean();

						viewComponent.setComponentLinkName(groupField.getLabelName());
						// The primary keeps the composite's display name, and the others get
						// "Parent.Sub", for example "Address.City".
						String groupDisplayName = (index != 0) ? formField.getDisplayName() + "." + groupField.getDisplayName() : formField.getDisplayName();
						viewComponent.setComponentDisplayName(groupDisplayName);
						// Subfield sequence numbers start from the composite's form sequence
						// number plus the running groupCount.
						viewComponent.setSeqNo(viewCompSeqNo + groupCount);

						FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
						groupFormCompBean.setFormComponentId(groupField.getFormComponentId());
						viewComponent.setFormComponentBean(groupFormCompBean);

						Row groupSubviewCompRow = view.addToViewComponent(viewComponent, thisSubViewId);

						Object groupViewCompId = groupSubviewCompRow.get("VIEW_COMPONENT_ID");
						Object groupSubViewCompId = groupSubviewCompRow.get("SUBVIEW_COMPONENT_ID");

						if (index != 0) {
							viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
							viewComponent.setMergeViewComponentId(groupViewCompId);
							viewComponent.setTrailingSpace(1);
							viewComponent.setSeparator("");
							viewComponent.setMergeCompDisplayOrder(mergeOrder);
							view.addViewComponentMerge(viewComponent);
							mergeOrder++;
						} else {
							groupPrimaryViewCompId = groupViewCompId;
							groupPrimarySubViewCompId = groupSubViewCompId;
						}
						index++;
						groupCount = groupCount + 1;
					}
					// Only the group primary is placed into the device layouts; merged subfields
					// are shown through it.
					for (Integer deviceType : viewLayoutInfo.keySet()) {
						HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
						seqNoInfo = ViewBlockUtil.addToLayoutFields(isAddAllFields, seqNoInfo, compType.getIntValue(), viewBean.getViewType(), groupPrimaryViewCompId, view, deviceSpecificLayoutInfo);
					}

					// Type 34 composites get view component property 14 set to 0x06 on their
					// primary, unless property rows already exist for it.
					if (formField.getComponentType().getIntValue() == 34) {
						viewComponent.setViewComponentID(groupPrimaryViewCompId);
						viewComponent.setSubViewComponentID(groupPrimarySubViewCompId);
						DataObject vcProp = ViewUtil.getViewComponentProperties(viewComponent);
						if (vcProp == null) {
							view.addToViewComponentProperties(viewComponent, 14, 0x06);
						}
					}
					// seqNo is not advanced for composites, so a composite consumes sequence
					// positions only through groupCount.
					continue;
				}

				Row subViewCompRow = view.addToViewComponent(viewComponent, thisSubViewId);

				// Type 8 fields get property 14 set to 0x02 when the component has no property
				// rows yet.
				if (formField.getComponentType().getIntValue() == 8) {
					Object viewCompId = subViewCompRow.get("VIEW_COMPONENT_ID");
					Object subviewcompId = subViewCompRow.get("SUBVIEW_COMPONENT_ID");
					viewComponent.setViewComponentID(viewCompId);
					viewComponent.setSubViewComponentID(subviewcompId);
					DataObject vcProp = ViewUtil.getViewComponentProperties(viewComponent);
					if (vcProp == null) {
						view.addToViewComponentProperties(viewComponent, 14, 0x02);
					}
				}
				if (!formField.isCompositeComponent()) {
					int compTypeForBlocks = compType.getIntValue();
					// For link fields the layout type comes from the parent module name instead of
					// the raw component type.
					if(FieldEnums.FieldUISpecificComponentType.isLinkField(compTypeForBlocks)) {
						compTypeForBlocks=ZohoCreatorUtil.getLinkFieldType(formField.getParentModuleName());
					}
					for (Integer deviceType : viewLayoutInfo.keySet()) {
						HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
						seqNoInfo = ViewBlockUtil.addToLayoutFields(isAddAllFields, seqNoInfo, compTypeForBlocks, viewBean.getViewType(), viewComponent.getViewComponentID(), view, deviceSpecificLayoutInfo);
					}
				}
				// kanban view: store the configuration of the grouping field
				if (viewBean.getViewType() == 16 && isKanbanGroupField) {
					// The grouping field's select entity decides the kanban sort order: 1 when
					// sorting is enabled there, otherwise whatever the bean already carries.
					Integer fieldSortOrder = 1;
					if (formField.getFormSelectEntity().getSortEnabled()) {
						viewBean.setKanbanGrpFieldSortOrder(1);
					}
					// The kanban options fold into one integer. Each enabled option passes the
					// running value through KanbanProperty.enableFeature, starting from 0, and the
					// result is stored with the kanban configuration.
					int featurePropertyValue = 0;
					if (viewBean.getIsShowEmptyCategory()) {
						KanbanProperty emptyCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(), featurePropertyValue);
						featurePropertyValue = emptyCategoryProp.enableFeature();
					}

					if (viewBean.getIsShowOtherCategory()) {
						KanbanProperty otherCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue(), featurePropertyValue);
						featurePropertyValue = otherCategoryProp.enableFeature();
					}

					if (viewBean.getIsKanbanShowCountEnabled()) {
						KanbanProperty categoryCountProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_GROUP_COUNT.getStringValue(), featurePropertyValue);
						featurePropertyValue = categoryCountProp.enableFeature();
					}

					view.addToKanbanViewConf(viewComponent.getSubViewComponentID(), false, featurePropertyValue, viewBean.getKanbanGrpFieldSortOrder(), viewBean.getKanbanGrpFilterType());
				}
				seqNo++;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Loads the device configs, template configs and layout template ids of all given page
	 * components. deleteAssociatedViewsAndReports calls it before deleting the page components, so
	 * that the Layout_Templates rows can still be found.
	 */
	public static DataObject getLayoutTemplate(Object[] pageComponentId) throws Exception {
		Persistence pers = ZohoCreatorUtil.getPersistence();
		SelectQuery viewDeviceQuery = new SelectQueryImpl(new Table("View_Device_Config"));
		viewDeviceQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
		viewDeviceQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_ID"));
		viewDeviceQuery.addSelectColumn(new Column("View_Template_Config", "*"));
		viewDeviceQuery.addSelectColumn(new Column("Layout_Templates", "TEMPLATE_ID"));
		viewDeviceQuery.addJoin(new Join("View_Device_Config", "View_Template_Config", new String[] { "VIEW_DEVICE_CONFIG_ID" }, new String[] { "VIEW_DEVICE_CONFIG_ID" }, 2));
		viewDeviceQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" }, 2));
		viewDeviceQuery.setCriteria(ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), pageComponentId, 8));

		DataObject viewDeviceDO = pers.get(viewDeviceQuery);
		return viewDeviceDO;

	}

	/**
	 * Short form for editor URLs: only the ";"-separated list of permitted column names is
	 * returned.
	 */
	public static String getPermissionBasedFields(ZCAnalyticsTable reportTable) throws Exception {
		Map<String, Object> permissionMap = getPermissionBasedFields(reportTable, false);
		return (String) permissionMap.get("permissionBasedColumns");

	}

	/**
	 * Only select fields are considered. A permitted column is appended with a trailing separator,
	 * and non-numeric permitted columns also go into the drilldown list. For example, A permitted,
	 * B denied and numeric C permitted gives columns "A;C;", drilldown "A;", count 2 and
	 * isAllFieldsAccessible false.
	 */
	public static Map<String, Object> getPermissionBasedFields(ZCAnalyticsTable reportTable, Boolean isLiveURL) throws Exception {
		Collection<ZCAnalyticsTableField> reportFields = reportTable.getFields();
		Map<String, Object> returnMap = new HashMap<String, Object>();
		Boolean isAllFieldsAccessible = true;
		String permissionBasedColumns = "";
		String permissionBasedDrilldownColumns = "";
		int permittedColumnsCount = 0;
		for (ZCAnalyticsTableField reportField : reportFields) {
			if (reportField.isSelectField()) {
				boolean hasAccess;
				hasAccess = (Boolean) ViewOperation.getPermissionDetails(reportField.getViewField()).get("hasAccess");
				if (hasAccess) {
					++permittedColumnsCount;
					// With isLiveURL the separator is the token "@#zc_semicolon#@" instead of ";".
					permissionBasedColumns += reportField.getColumnName() + (isLiveURL ? "@#zc_semicolon#@" : ";");
					if (!ReportsUtil.isNumberField(reportField.getColumnType().toIntValue())) {
						permissionBasedDrilldownColumns += reportField.getColumnName() + (isLiveURL ? "@#zc_semicolon#@" : ";");
					}
				} else {
					isAllFieldsAccessible = false;
				}
			}
		}
		returnMap.put("isAllFieldsAccessible", isAllFieldsAccessible);
		returnMap.put("permissionBasedColumns", permissionBasedColumns);
		returnMap.put("permissionBasedDrilldownColumns", permissionBasedDrilldownColumns);
		returnMap.put("permittedColumnsCount", permittedColumnsCount);
		return returnMap;
	}

	/**
	 * Uses view field display names, not column names, and checks every view field. Each permitted
	 * name is followed by ";", so the result ends with ";" unless it is empty.
	 */
	public static String getPermissionBasedFields(ZCView zcView) throws Exception {
		Collection<ZCViewField> reportFields = zcView.getViewFields();
		String permissionBasedColumns = "";
		for (ZCViewField zcViewField : reportFields) {
			boolean hasAccess = (Boolean) ViewOperation.getPermissionDetails(zcViewField).get("hasAccess");
			if (hasAccess) {
				permissionBasedColumns += zcViewField.getDisplayName() + ";";
			}
		}
		return permissionBasedColumns;
	}

	/**
	 * Returns a map that holds "dependent_packages" only when the column is used by analytics
	 * views outside this app's own reports and the app is a C6 account with environments enabled;
	 * otherwise the map is empty.
	 */
	public static HashMap getRenameRefsOfPivotReport(ZCApplication app, Long formID, Long zrTableID, String columnName) throws Exception {
		String refErrorMsg = "";

		// get the report views that depend on the given column of the table
		JSONArray dependentColumns = ReportsClient.getDependentColumnsZohoReports(app.getReportDBId(), zrTableID, columnName);
		Iterator<ZCAnalyticsReport> zcReports = app.getReports();
		// Maps each of the app's analytics report ids to its name, link name and type, so
		// dependents can be checked against the app's own reports.
		HashMap<Long, JSONObject> reportIDMap = new HashMap<Long, JSONObject>();
		while (zcReports.hasNext()) {
			ZCAnalyticsReport zcReport = zcReports.next();
			JSONObject reportDetails = new JSONObject();
			reportDetails.put("REPORT_NAME", zcReport.getReportName());
			reportDetails.put("REPORT_LINKNAME", zcReport.getReportLinkName());
			reportDetails.put("REPORT_TYPE", zcReport.getReportType());
			reportIDMap.put(zcReport.getZrReportId(), reportDetails);
		}

		HashMap reportRefMap = new HashMap();

		JSONArray dependentColArray = dependentColumns;
		List reportRefList = new ArrayList();
		Boolean isPackageReferencePresent = false;
		if (dependentColArray != null) {
			for (int i = 0; i < dependentColArray.length(); i++) {
				JSONObject viewJSON = dependentColArray.getJSONObject(i);

				if (viewJSON != null) {
					Long zrReportID = null;
					// A dependent entry identifies its report by "viewId" when present, and by
					// "ID" otherwise.
					if (viewJSON.has("viewId")) {
						zrReportID = viewJSON.getLong("viewId");
					} else {
						zrReportID = viewJSON.getLong("ID");
					}

					// One dependent that is not among this app's reports is enough to mark an
					// outside reference.
					if (!reportIDMap.containsKey(zrReportID)) {
						isPackageReferencePresent = true;
					}
				}
			}

			// formation of package references
			if (SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId())) {
				if (isPackageReferencePresent) {
					List reportPackageRefList = new ArrayList();
					FormFieldReferences.getMapForReportPackageReference(app,
							PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), formID),
							reportPackageRefList);
					reportRefMap.put("dependent_packages", reportPackageRefList);
				}
			}
		}

		return reportRefMap;
	}

	/**
	 * Builds the valueStack for the pivot report editor, covering component identity, the editor
	 * URL, permissions, status flags, the legend or table layout and, for builder components, the
	 * profile lists.
	 */
	public static Map<String, Object> getPivotReportProperties(ZCApplication app, String viewLinkName, int deviceType,
			boolean isBuilderComponent) throws Exception {

		Map<String, Object> valueStack = new HashMap<String, Object>();

		AppCreator_Reports appCreatorReport = app.getAppCreatorReport(viewLinkName);

		JSONObject mobileContent = new JSONObject();
		JSONObject viewJSON = new JSONObject();
		// Stored report type 1 is shown to mobile as type 8, and any other type as 7. This
		// reverses the mapping in addPivotReport, where 8 becomes 1 and 7 becomes 2.
		if (appCreatorReport.getReportType() == 1) {
			viewJSON.put("reportType", 8);
		} else {
			viewJSON.put("reportType", 7);
		}
		viewJSON.put("componentType", "report");
		// viewJSON is stored by reference, so the chartLayoutType or tableLayoutType put into it
		// later also appear inside mobileContent.
		mobileContent.put("MainContent", viewJSON);

		valueStack.put("mobileContent", mobileContent);

		ZCAnalyticsReport report = app.getReport(viewLinkName);
		Page_Component pageComponent = appCreatorReport.getZcReportIdBean();
		String displayName = pageComponent.getDisplayName();
		valueStack.put("compLinkName", pageComponent.getComponentName());
		valueStack.put("compType", 2);
		valueStack.put("compDispName", displayName);
		valueStack.put("pageCompId", pageComponent.getPageComponentId());
		valueStack.put("pageId", pageComponent.getPageId());
		valueStack.put("deviceType", deviceType);
		valueStack.put("mobileCompsJSON", AppMenuBuilderUtil.getMobileJSON(app, deviceType));

		MetaManagerBean mbean = MetaManagerBeanImpl.getInstance();
		ZCAnalyticsReport zReport = mbean.getAnalyticsReport(appCreatorReport.getZcReportId());
		Long tableId = zReport.getReportTable().getZRTableId();
		JSONArray columnList = null;
		try {
			columnList = ReportsClient.getColumnDetails(tableId);

			for (int colIndex = 0; colIndex < columnList.length(); colIndex++) {
				JSONObject columnJSON = columnList.optJSONObject(colIndex);
			}
		} catch (Exception e) {
			throw e;
		}

		ZCView zcView = report.getBasedOnView();
		boolean isSandboxApp = SandboxUtil.isSandboxApp(app);
		List<FieldGroup> columnPropFields = View.getRemainingUserFieldsInView(zcView, isSandboxApp);

		valueStack.put("ZCCOLUMNPROPFIELDS", columnPropFields);
		valueStack.put("ZCVIEW", zcView);

		Map<String, Object> permissionMap = getPermissionBasedFields(zReport.getReportTable(), false);
		String permissionBasedColumns = (String) permissionMap.get("permissionBasedColumns");
		int permittedColumnsCount = (int) permissionMap.get("permittedColumnsCount");
		// When more than 30 columns are permitted, the encrypted length of the column list is
		// logged together with table, report, scope, user and plan identifiers.
		if (permittedColumnsCount > 30) {
			String encryptedValue = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.ANALYTICS, 
					BusinessUtil.getRebrandValForKey("integration.db.servicename"), permissionBasedColumns, false);		
			LOGGER.log(Level.SEVERE, "GET PERMISSION BASED FIELDS :: GET PROPERTIES :: Permitted Columns Count: {0} :: zrTableID: {1} :: zrReportID: {2} :: scopeID: {3} :: zuId: {4} :: planName: {5} :: encryptedLength: {6}", 
					new Object[] {permittedColumnsCount, zReport.getReportTable().getZRTableId(), zReport.getZrReportId(), ((Variables) AuthUtil.variables.get()).getScope().getScopeId(), ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid(), PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()), encryptedValue.length()});
		}
		valueStack.put("ZCAPP", app);
		valueStack.put("PRIVATELINK", report.getPrivateLink());
		valueStack.put("ZRPRIVATELINK", zReport.getPrivateLink());
		valueStack.put("ZCREPORTID", appCreatorReport.getZcReportId());

		String reportUrl = "";
		// An AnalyticsException does not abort the page. ZRERROR carries the code and message, and
		// ZREDITORURL stays empty.
		try {
			reportUrl = ReportIntegClient.getReportEditorURL(app, appCreatorReport, true, permissionBasedColumns);
		} catch (AnalyticsException excp) {
			valueStack.put("ZRERROR", excp.getErrorCode() + ". " + excp.getErrorMessage());
		}

		valueStack.put("ZREDITORURL", reportUrl);

		valueStack.put("ZCREPORTNAME", pageComponent.getDisplayName());
		valueStack.put("ZCREPORTLINKNAME", pageComponent.getComponentName());
		valueStack.put("ZCREPORTTYPE", appCreatorReport.getReportType());
		valueStack.put("ZCREPORTPARENTID", report.getReportTable().getZCParentPageCompId());
		valueStack.put("ISNEWEDITMODEREPORT", ReportsUtil.isCreatorAutoView(report.getReportTable().getZCParentPageCompId()));
		valueStack.put("ZRCRITERIA", appCreatorReport.getZrCriteria());
		valueStack.put("ZCREPORTPAGEID", pageComponent.getPageId());
		valueStack.put("ZCREPORTSECTIONID", app.getPageCompSectionId(pageComponent.getPageComponentId(), 1));
		valueStack.put("ZCREPORTSTATUS", appCreatorReport.getEnabled());
		valueStack.put("ZCREPOEREXPORTOPTION", appCreatorReport.getExportOption());
		valueStack.put("ZCREPORTUNDERLYING", appCreatorReport.getViewUnderlyingData());
		if (ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)) {
			valueStack.put("ZCREPORTZIAINSIGHTS", appCreatorReport.getAllowZiaInsights());
		}
		valueStack.put("ZCFORM", report.getBasedOnView().getBaseForm());
		valueStack.put("ZCVIEWFIELDS", View.getPivotViewFields(report));
		valueStack.put("ISNEWREPORT", false);
		valueStack.put("DEVICETYPE", deviceType);

		if (appCreatorReport.getReportType() == 1) {
			// Chart type
			String zcLpType = null;
			Long reportId = app.getComponentId(viewLinkName);
			// The legend position is read per device. Devices 2 and 3 fall back to device 1's
			// setting, and on device 2 a LEFT or RIGHT fallback becomes BOTTOMCENTER. For example,
			// desktop RIGHT with no phone setting gives the phone BOTTOMCENTER and the tablet
			// RIGHT.
			ZC_Report_Legend_Position ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(deviceType);
			if (null != ZCReportLegendPosition) {
				zcLpType = ZCReportLegendPosition.getLegendPosition();
			} else if ((deviceType == 2) || (deviceType == 3)) {
				ZCReportLegendPosition = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLegendPosition(1);
				if (null != ZCReportLegendPosition) {
					zcLpType = ZCReportLegendPosition.getLegendPosition();

					if (deviceType == 2 && (zcLpType.equals("RIGHT") || zcLpType.equals("LEFT"))) {
						zcLpType = "BOTTOMCENTER";
					}
				}
			}
			viewJSON.put("chartLayoutType", zcLpType);
			valueStack.put("zcLpType", zcLpType);
		} else if (appCreatorReport.getReportType() == 2) {
			// Data Table
			ZC_Report_Layout ZCReportLayout = null;
			int themeType = 0;
			Long reportId = app.getComponentId(viewLinkName);
			// Table layouts use the same fallback as legends; themeType stays 0 when neither the
			// device nor device 1 has a layout row.
			ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(deviceType);
			if (ZCReportLayout != null) {
				themeType = ZCReportLayout.getZcReportLayoutType();
			} else if ((deviceType == 2) || (deviceType == 3)) {
				ZCReportLayout = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId).getZcReportLayout(1);
				if (ZCReportLayout != null) {
					themeType = ZCReportLayout.getZcReportLayoutType();
				}
			}
			viewJSON.put("tableLayoutType", themeType);
			valueStack.put("themeType", themeType);
		}
		if (isBuilderComponent) {
			valueStack.put("VIEWDISPLAYNAME", displayName);
			valueStack.put("FORMDISPLAYNAME", zcView.getBaseForm().getDisplayName());
			MetaManagerBeanImpl.getInstance();
			valueStack.put("PROFILES", app.getResource().getUserProfileEntitiesList());
			// SELECTEDPROFILES lists only custom profiles that may access records of this report,
			// and only if it is a shared analytics report.
			valueStack.put("SELECTEDPROFILES", getSharedProfilesToView(app.getApplicationId(), appCreatorReport.getZcReportId()));
		}

		valueStack.put("isBuilderComponent", isBuilderComponent);
		valueStack.put("modulename", "reportbuilder");

		return valueStack;
	}

	/**
	 * Returns an empty list unless the component is a shared analytics view or report. Predefined
	 * profiles are never returned; other profiles are returned when their permission grants
	 * ACCESS_RECORD on the component.
	 */
	public static List<Long> getSharedProfilesToView(Long appId, Long pageCompId) throws Exception {
		List<Long> profileIds = new ArrayList<Long>();
		boolean isSharedAnalyticsReport = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appId);
		if (zcApp.getAppComponentsDetails().isView(pageCompId)) {
			ZCView zcView = mmb.getView(pageCompId);
			isSharedAnalyticsReport = zcView.isSharedAnalyticsReport();
		} else if (zcApp.getAppComponentsDetails().isReport(pageCompId)) {
			ZCAnalyticsReport zcAnalyticsReport = mmb.getAnalyticsReport(pageCompId);
			isSharedAnalyticsReport = zcAnalyticsReport.isSharedAnalyticsReport();
		}
		if (isSharedAnalyticsReport) {
			ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
			List<Profiles> profileList = zcAppResource.getUserProfileEntitiesList();
			ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
			Long zuid = mmb.getSuperAdminZuid();
			Long userID = zcAccountUser.getUserIdFromZuid(zuid);
			AuthModelContext authModelContext = new AuthModelContext(userID, zuid, zcAccountUser.getEmailId(userID));
			AuthModel.getInstance(appId, authModelContext);
			for (Profiles profile : profileList) {
				Long profileId = profile.getProfileId();
				if (!zcAppResource.getIsPreDefined(profileId)) {
					ZCPermission perm = zcAppResource.getProfilePermissions(profileId);
					if (perm != null && perm.isPermitted(pageCompId, ProfileConstants.ACCESS_RECORD)) {
						profileIds.add(profileId);
					}
				}
			}
		}
		return profileIds;
	}

  	/**
  	 * Pushes a numeric field's decimal places, currency and separators to every analytics column
  	 * built from it. The chain runs from the form component through its view components and the
  	 * report table of each view to the matching table columns. Nothing is done when no
  	 * ZRTable_Select_Columns row exists for the field.
  	 */
  	public static void updateNumeric(FormBean formBean,Long formID,Long formCompId,int decValue,String currencyType,Integer currencyFormat) throws Exception
  	{
		
		SelectQuery selectQuery= new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(new Join("Form_Component","SubView_Components",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));

		selectQuery.addJoin(new Join("SubView_Components","View_Component",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));
		
		selectQuery.addJoin(new Join("View_Component","ZRTable_Select_Columns",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));

		selectQuery.addJoin(new Join("View_Component","Page_Component",new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},1));

		Criteria ctr=ZCCriteria.get(new Column("Form_Component","FORM_COMPONENT_ID"),formCompId, 0);
		selectQuery.setCriteria(ctr);
		   
		DataObject dobj=ZohoCreatorUtil.getPersistence().get(selectQuery);
		
	    Row zrtableRow = dobj.getRow("ZRTable_Select_Columns");
	    

		if(zrtableRow!=null)
		{
			
			Iterator itr = dobj.getRows("View_Component");

			while(itr.hasNext())
			{

				  Row viewCompRow = (Row) itr.next(); 
				  
				  // Each view component row belongs to one view; its link name is taken from the
				  // joined Page_Component row and later keys the batched operations.
				  Long viewid=(Long) viewCompRow.get("VIEW_ID");
				  String viewLinkName =  (String) dobj.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),viewid,0)).get("COMPONENT_NAME");

					SelectQuery selectQuery1= new SelectQueryImpl(new Table("ZCComp_Vs_ReportsTable"));
					selectQuery1.addSelectColumn(new Column(null,"*"));
					
					selectQuery1.addJoin(new Join("ZCComp_Vs_ReportsTable","ZRTable_Columns",new String[]{"ZC_TABLE_ID"},new String[]{"ZC_TABLE_ID"},2));

					Criteria ctr1=ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"),viewid, 0);
					selectQuery1.setCriteria(ctr1);
					   
					DataObject reportObj=ZohoCreatorUtil.getPersistence().get(selectQuery1);
					
					Row zccompRow=reportObj.getRow("ZCComp_Vs_ReportsTable");
					
					if(zccompRow!=null)
					{

						// ZR_TABLE_ID is the external table id, while ZC_TABLE_ID is the local
						// table id used to match columns in the next query.
						Long zrTableId = (Long) zccompRow.get("ZR_TABLE_ID");
						Long zcReportId = (Long) zccompRow.get("ZC_TABLE_ID");
						
						SelectQuery selectQuery2= new SelectQueryImpl(new Table("Form_Component"));
						selectQuery2.addSelectColumn(new Column(null,"*"));
						
						selectQuery2.addJoin(new Join("Form_Component","SubView_Components",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
			
						selectQuery2.addJoin(new Join("SubView_Components","ZRTable_Select_Columns",new String[]{"SUBVIEW_COMPONENT_ID"},new String[]{"SUBVIEW_COMPONENT_ID"},1));
	
						selectQuery2.addJoin(new Join("ZRTable_Select_Columns","ZRTable_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},1));

						Criteria ctr2=ZCCriteria.get(new Column("Form_Component","FORM_COMPONENT_ID"),formCompId, 0);
						ctr2 = ctr2.and(ZCCriteria.get(new Column("ZRTable_Columns","ZC_TABLE_ID"),zcReportId,0));
						selectQuery2.setCriteria(ctr2);
						   
						DataObject reportdobj=ZohoCreatorUtil.getPersistence().get(selectQuery2);
						
						Iterator itr1 = reportdobj.getRows("ZRTable_Columns");

						while(itr1.hasNext())
						{

							Row zrRow=(Row) itr1.next(); 
							
							if(zrRow!=null)
							{

								String zrColumnName=(String) zrRow.get("COLUMN_NAME");

								String zrCurrencyValue = null;

								// The currency code is translated through
								// BusinessUtil.ZRCURRENCYHASHCODE; a null currencyType leaves it
								// null.
								if(currencyType != null) {

									zrCurrencyValue = (String) BusinessUtil.ZRCURRENCYHASHCODE.get(currencyType);
								}
								HashMap<String, Integer> currencyFormatMap=new HashMap<String, Integer>();

								// The separator map is filled by the value-separator helper only
								// when a currency format is given; otherwise an empty map is sent.
								if(currencyFormat != null)
								{

									ZohoCreatorUtil.getZohoReportsValueSeparators(currencyFormat,currencyFormatMap);
								}
								ApplicationBean app = formBean.getAppBean();
								// In ADLM publish mode the change is queued on the
								// PivotAnalyticsApp as a PivotColumn operation instead of calling
								// the analytics service right away. The first use of a view link
								// name creates its entry with an empty reportBeanMap and a minimal
								// ViewBean.
								if(AppScriptUtil.isADLMPublish.get()){
									PivotAnalyticsApp pivotAnalyticsApp = PivotAnalyticsData.getPivotAnalyticsApp(app);
									if(pivotAnalyticsApp.getReportsMap().get(viewLinkName) == null)
									{
										Map<String, Object> basedOnViewDetails = new HashMap<String,Object>();

										Map<String,Map<String,Object>> reportBeanMap = new HashMap<String,Map<String,Object>>();
										basedOnViewDetails.put("reportBeanMap", reportBeanMap);
										ViewBean viewBean = new ViewBean();
										viewBean.setViewID(viewid);
										viewBean.setViewLinkName(viewLinkName);
										viewBean.setFormBean(formBean);
										basedOnViewDetails.put("viewBean", viewBean);

										pivotAnalyticsApp.getReportsMap().put(viewLinkName, basedOnViewDetails);
									}
									ReportsUtil.updateColumnsOperationMap(pivotAnalyticsApp.getReportsMap(), viewLinkName, new PivotColumn(zrColumnName,null,decValue,currencyFormatMap,zrCurrencyValue,true), 3);
								}else{
									// Outside publish mode the column's decimal length, currency
									// and separators are sent to the analytics workspace at once.
									ReportsClient.addDecimalLengthToZohoReports(ReportsUtil.getZRDatabaseID(zrTableId, (Long)null),zrTableId,zrColumnName,decValue,zrCurrencyValue,currencyFormatMap);
								}
							}
						}
					}
			}
		}
  		
  		
  	}
  	
  	
	/**
	 * Creates a pivot report for a form or view. It returns a JSONObject with "value" set to
	 * duplicateReport, noColumns or noFields when it refuses, and the editor valueStack map when
	 * it succeeds. When the form has no system view yet, one is created and committed first.
	 */
	public static Object addPivotReport(int deviceType,ZCApplication app,ZCForm form,Long zcPageId,final ViewBean viewBean, String reportLinkName,HttpServletRequest request) throws Exception
	{

		Integer zcReportType = viewBean.getViewType();
		String zcReportName = viewBean.getViewDisplayName();
		Long formId = form.getFormId();

		SelectQuery reportsQuery = new SelectQueryImpl(new Table("WebApplication"));
		reportsQuery.addSelectColumn(new Column(null,"*"));
		reportsQuery.addJoin(new Join("WebApplication", "Page_Component",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 2));
		reportsQuery.addJoin(new Join("Page_Component","AppCreator_Reports",new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZC_REPORT_ID"},2));
		Criteria criteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"), app.getApplicationId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), false, 0));
		reportsQuery.setCriteria(criteria);

		DataObject zcReportDO = PopulationUtil.getPersistence().get(reportsQuery);

		// The duplicate check compares display names, exactly and case-sensitively, with the
		// non-system page components of this app that the query returned.
		Criteria repPageCompCri = new Criteria(new Column("Page_Component","DISPLAY_NAME"),  zcReportName,0);

		if(zcReportDO.getRow("Page_Component",repPageCompCri) != null){
			JSONObject returnMsg = new JSONObject();
			returnMsg.put("value", "duplicateReport");
			returnMsg.put("reportName", IAMEncoder.encodeHTML(zcReportName));
			return returnMsg;
		}

		Boolean isBasedOnView = false;
		ZCView view = null;
		DataObject dobj = null;
		Long zcReportParentID = null;
		String  zcRepParentLinkName = null;

		// A null reportLinkName or "1" means the report is based on the form's system view. Any
		// other value names a view, which must have at least one field.
		if(reportLinkName != null && !"1".equals(reportLinkName)){
			view = app.getView(reportLinkName);
			if(view.getViewFields().isEmpty()){
				JSONObject returnMsg = new JSONObject();
				returnMsg.put("value", "noColumns");
				return returnMsg; 
			}else{
				zcReportParentID = view.getViewId();
				zcRepParentLinkName = view.getLinkName();
				isBasedOnView = true;
			}
		}else{
			if(!form.getFormFieldsSortBySeqNo().hasNext()){
				JSONObject returnMsg = new JSONObject();
				returnMsg.put("value", "noFields");
				return returnMsg;
			}

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
	      	selectQuery.addSelectColumn(new Column(null,"*"));
	      	selectQuery.addJoin(new Join("Page_Component", "Form_To_View", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"},2));
	      	
	      	Criteria ctr  = ZCCriteria.get(new Column("Form_To_View","FORM_ID"),formId,0);
	      	ctr = ctr.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),true,0));
	      	selectQuery.setCriteria(ctr);

	      	// The form's system view is looked up through Form_To_View with cached persistence;
	      	// zcReportParentID stays null when there is none.
	      	dobj= ZohoCreatorUtil.getCachedPer().get(selectQuery);
	      	Row pageCompRow = dobj.getRow("Page_Component");
	      	if(pageCompRow != null)
	      	{
	      		zcReportParentID = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
	      		zcRepParentLinkName = (String)pageCompRow.get("COMPONENT_NAME");
	      	}
		}
		

		// No system view exists for the form yet: create an auto view to base the report on
		if(zcReportParentID == null){
			viewBean.setPageID(0l);

			long curMillsec = System.currentTimeMillis();
			// The auto view name is "Autoview_", a millisecond time value, "_" and the form link
			// name, cut to 48 characters. With a 13-digit time value, a 26-character form link
			// name gives 49 characters and is cut by one. replaceSpace, trimNumbers and trimEdges
			// then clean the name.
			String autoviewname = "Autoview_"+curMillsec+"_"+viewBean.getFormLinkName();
			if(autoviewname.length()>48)
			{
				autoviewname = autoviewname.substring(0, 48);
			}
			autoviewname = AppCreatorUtil.replaceSpace(autoviewname);
			autoviewname = AppCreatorUtil.trimNumbers(autoviewname);
			autoviewname = AppCreatorUtil.trimEdges(autoviewname);

			viewBean.setViewDisplayName(autoviewname);
			viewBean.setViewLinkName(viewBean.getViewDisplayName().replace(" ","_"));
			// The new view gets the next link id after the last one recorded.
			viewBean.setViewLinkID(PopulationUtil.getLastViewLinkId()+1L);
			viewBean.setViewType(1);
			viewBean.setSystemComponent(true);

			View viewObj = new View(viewBean);
			viewObj.addOrModifyViewProps();										
			viewObj.setPermissionsAndDisplayOpt();
			viewObj.addAutoView();
			viewObj.addView();
			viewObj.addDefaultViewComp(viewBean, form,true,new ArrayList<>(),app,false);
			viewObj.commitToDB();

			// The new system view is queried again after commitToDB to obtain its generated page
			// component id and name.
			SelectQuery selectQuery1 = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery1.addSelectColumn(new Column(null,"*"));
			selectQuery1.addJoin(new Join("Page_Component", "Form_To_View",new String[]{"PAGE_COMPONENT_ID"},new String[]{"VIEW_ID"}, 2));
			Criteria ctr1  = ZCCriteria.get(new Column("Form_To_View","FORM_ID"),formId,0);
			ctr1 = ctr1.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),true,0));
			selectQuery1.setCriteria(ctr1);

			DataObject dobj1= ZohoCreatorUtil.getCachedPer().get(selectQuery1);
			
			Row pageCompRow1 = dobj1.getRow("Page_Component");
			zcReportParentID = (Long)pageCompRow1.get("PAGE_COMPONENT_ID");
			zcRepParentLinkName = (String)pageCompRow1.get("COMPONENT_NAME");
		}

		String scopeName = ((Variables) AuthUtil.variables.get()).getScope().getScopeName();
		HashMap<String,String> userDetailMap = new HashMap<String,String>();
		userDetailMap.put("sharedByDisp", scopeName);
		userDetailMap.put("sharedByEmailID",ZohoCreatorUtil.getEmailFromUserName(""+((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
		userDetailMap.put("loginUserDisp", (String)request.getAttribute("loginUserDisp"));
		userDetailMap.put("loginUserEmailID", (String)request.getAttribute("loginUserEmailID"));
		userDetailMap.put("loginUserIPAddress", ZohoCreatorUtil.getIPAddress(request));

		// The scope id of the thread's auth variables is passed as the user for report creation.
		Long zuid  = ((Variables) AuthUtil.variables.get()).getScope().getScopeId();

		String zrEditorUrl = ReportIntegClient.createZCReport(app,zcReportParentID,zcRepParentLinkName,zcReportType,userDetailMap,request,zuid,isBasedOnView,true);

		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();


		// When the app menu is off and the page id is 1, a new page is created. The app is then
		// fetched again so that the page and its web section can be read.
		if(!app.getAppLayoutDetails().isAppMenuEnabled() && zcPageId == 1L)
		{

			zcPageId = (Long) zcBean.createPage(viewBean.getPageName(),viewBean.getPageName(),app.getApplicationId());
			app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
			Application_Page page = app.getApplicationPageEntity(zcPageId);
			Long sectionId = app.getApplicationSectionWebEntity(page.getPageLinkName()).getSectionId();

			viewBean.setSectionID(sectionId);
			viewBean.setPageID(zcPageId);
		}

		

		// The requested view types are mapped to stored report types: 8 becomes 1 and 7 becomes 2,
		// and other values are kept.
		if(zcReportType == 8){
			zcReportType = 1;
		}
		else if(zcReportType == 7){
			zcReportType = 2;
		}

		Map<String,Object> valueStack = new HashMap<String, Object>();
		valueStack.put("ZCAPP", app);
		valueStack.put("ZREDITORURL", zrEditorUrl);
		valueStack.put("ZCREPORTNAME", zcReportName);
		valueStack.put("ZCREPORTTYPE", zcReportType);
		valueStack.put("ZCREPORTPARENTID", zcReportParentID);
		valueStack.put("ZCREPORTPAGEID", zcPageId);
		valueStack.put("ZCREPORTSECTIONID", viewBean.getSectionID());
		valueStack.put("ZCREPORTSTATUS", true);
		valueStack.put("ZCREPOEREXPORTOPTION", false);
		valueStack.put("ZCREPORTUNDERLYING", false);
		if(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZIA_INSIGHT)){
			valueStack.put("ZCREPORTZIAINSIGHTS", false);
		}
		valueStack.put("ZCFORMID", formId);
		valueStack.put("ISNEWREPORT", true);
		valueStack.put("sharedByDisp", scopeName);
		valueStack.put("DEVICETYPE", deviceType);

		// A report with sequence number -1 is hidden and is not mapped into any section.
		boolean isHiddenReport = viewBean.getSeqNo() == -1;
		if(!isHiddenReport){
			// Device section beans map the report per device (1, 2, 3). Without them the legacy
			// section mapping is used.
			if(viewBean.isAppDeviceSectionBeanPresent()){
				if(viewBean.getAppDeviceWebSectionBean() != null){
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 1, viewBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
				}
				if(viewBean.getAppDeviceMobileSectionBean() != null){
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 2, viewBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
				}
				if(viewBean.getAppDeviceTabletSectionBean() != null){
					AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 3, viewBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId(), viewBean.getViewID(), viewBean.getIcon());
				}
			}else{
				ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), viewBean.getViewID(), viewBean.getSectionID(), viewBean.getSectionIdMap());
			}
		}
		
		return valueStack;
	}

    /**
     * For each app, this copies its analytics workspace without data, repoints the stored table
     * and report ids to the copy, saves them, then schedules a data sync for each view with a
     * table. The returned code reflects the last app handled. For example, if the first app ends
     * in COPY_SYNC_SUCCESS and the second has no workspace row, NO_DATA is returned. Any exception
     * outside the scheduling block stops the loop with COPY_FAIL.
     */
    public static ViewConstants.AnalyticsCopyDBResponseCodes triggerAnalyticsCopyDB(String scopeId, String zcAppIDs, String toZUID,Boolean isReportAdminTool) {
        ViewConstants.AnalyticsCopyDBResponseCodes resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.NO_DATA;
        try
		{
			ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", scopeId);

            List<Long> zcAppIDIdList;
            if(isReportAdminTool){
                // The admin tool passes ids as a comma list with optional spaces, so "12, 34 ,56"
                // becomes [12, 34, 56]; other callers take the apps with pivot reports from the
                // transaction bean.
                zcAppIDIdList = Arrays.asList(zcAppIDs.split("\\s*,\\s*")).stream().map(id -> Long.parseLong(id)).collect(Collectors.toList());
            }else{
                zcAppIDIdList = reportAction.getPivotReportApps();
            }
            LOGGER.log(Level.SEVERE, "zcAppIDIdListzcAppIDIdList:: {0}, toZUID ::: {1}", new Object[]{zcAppIDIdList, toZUID});
            for (Long zcAppID : zcAppIDIdList) {
                DataObject appDetailsDO = reportAction.getAllReportsTableInAppNew(zcAppID, false);
                LOGGER.log(Level.SEVERE, "appDetailsDOappDetailsDOappDetailsDO:: {0}", appDetailsDO);
                Row webAppRow = appDetailsDO.getRow("WebApplication");
                LOGGER.log(Level.SEVERE, "webAppRowwebAppRow:: {0}", webAppRow);
                Row zcAppVsRepDBRow = appDetailsDO.getRow("ZCApp_Vs_ReportsDB", webAppRow);
                LOGGER.log(Level.SEVERE, "zcAppVsRepDBRowzcAppVsRepDBRowzcAppVsRepDBRow:: {0}", zcAppVsRepDBRow);
                if(zcAppVsRepDBRow==null){
                    resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.NO_DATA;
                    continue;
                }
                Long sourceZrDbId = (Long) zcAppVsRepDBRow.get("DATABASE_ID");
                String newZRDBName = (String) zcAppVsRepDBRow.get("DATABASE_NAME");
                ConnectionBean connectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", scopeId);
               
                JSONObject srcOrgDetails = connectionBean.getWorkspaceDetailsPublicAPI(sourceZrDbId);
                // An app whose source workspace has no orgId is skipped and leaves the result code
                // unchanged.
                if(srcOrgDetails==null || !srcOrgDetails.has("orgId")){
                    LOGGER.log(Level.SEVERE, "Error while fetching orgId. Workspaceid:: {0}",sourceZrDbId);
                    continue;
                }
                LOGGER.log(Level.SEVERE, "WORKSPACE DETAILS :: {0} \n ANALYTICS ORGID:: {1}",new Object[]{srcOrgDetails.toString(),srcOrgDetails.optString("orgId")}); //NO I18N
                HashMap copyDBConfigMap = new HashMap();
                // The copy carries structure only (COPYDATA false) and tags the source org so the
                // service can relate the two workspaces.
                copyDBConfigMap.put("COPYDATA", false);
                copyDBConfigMap.put("ZOHO_CREATEDBYSERVICE", "zdbintegcreator");//NO I18N
                copyDBConfigMap.put("skipWSKeyValidation", true);//NO I18N
                copyDBConfigMap.put("SOURCE_ORGID",srcOrgDetails.optString("orgId"));//NO I18N

                HashMap copyDBMap = new HashMap();
                try{
                    LOGGER.log(Level.SEVERE, "sourceZrDbId::{0}, newZRDBName::{1}", new Object[]{sourceZrDbId, newZRDBName});
                    copyDBMap = connectionBean.copyDatabase(sourceZrDbId, newZRDBName, null, copyDBConfigMap);
                    LOGGER.log(Level.SEVERE, "copyDBMaphashmapTrycopyDBMaphashmapTry:: {0}", copyDBMap);
                }catch(Exception excp){
                    // A duplicate name (error code 7101 or the message META_DBNAME_DUPLICATE)
                    // triggers one retry named "App_" plus the app id; any other error is rethrown
                    // and ends in COPY_FAIL.
                    if((excp instanceof ReportsException && ((ReportsException)excp).getErrorCode() == 7101) || (excp.getMessage().equals("META_DBNAME_DUPLICATE"))){
                        newZRDBName = "App_" + zcAppID; //NO I18N
                        copyDBMap = connectionBean.copyDatabase(sourceZrDbId, newZRDBName, copyDBConfigMap);
                        LOGGER.log(Level.SEVERE, "copyDBMaphashmapCatch:: {0}", copyDBMap);
                    }else{
                        LOGGER.log(Level.SEVERE, "copyDBMaphashmapElse:: {0}", copyDBMap);
                        throw excp;
                    }
                }
                if(copyDBMap.isEmpty()){
                    continue;
                }
                // Besides "dbid", the copy map holds old ids or names as keys and new ids as
                // strings.
                long destZrDbId = Long.parseLong((String)copyDBMap.get("dbid")); //NO I18N
				HashMap srcDBMap = null;
				JSONObject destOrgDetails = connectionBean.getWorkspaceDetailsPublicAPI(destZrDbId);
				// The id-to-key map of the source workspace is built only when the copy lands in
				// the same org, and it serves as the last fallback when names differ.
				if(destOrgDetails.has("orgId") && destOrgDetails.optString("orgId").equals(srcOrgDetails.optString("orgId")))
				{
					srcDBMap = ReportsClient.getDatabaseMap(Long.parseLong(scopeId), sourceZrDbId);
				}
                LOGGER.log(Level.SEVERE, "destZrDbId::{0}, newZRDBName::{1}", new Object[]{destZrDbId, newZRDBName});
                zcAppVsRepDBRow.set("DATABASE_NAME", newZRDBName);//NO I18N
                zcAppVsRepDBRow.set("DATABASE_ID", destZrDbId);//NO I18N
                appDetailsDO.updateRow(zcAppVsRepDBRow);
                LOGGER.log(Level.SEVERE, "zcAppVsRepDBRowzcAppVsRepDBRowzcAppVsRepDBRow:: {0}", zcAppVsRepDBRow);
                Iterator appViewItr = appDetailsDO.getRows("AppCreator_Views");
                while (appViewItr.hasNext()) {
                    Row appViewRow = (Row)appViewItr.next();
                    Row appViewPCRow = appDetailsDO.getRow("Page_Component", appViewRow);
                    Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Long)appViewRow.get("VIEW_ID"), 0));//NO I18N
                    String appViewPCDisplayName = (String)appViewPCRow.get("DISPLAY_NAME");
                    if (zcCompVsRepTblRow != null) {
                        Long zrTableID = (Long)zcCompVsRepTblRow.get("ZR_TABLE_ID");
                        // A table id of 0 means the view has no analytics table, so it is left
                        // alone.
                        if(zrTableID.equals((long)0)){
                            continue;
                        }
                        Long newZRTableID = null;
                        // The new table id is looked up by old id, then by the view display name,
                        // then by display name plus " Table". After that it falls back to the
                        // source id-to-key map or, without that map, to the first report's
                        // "<name>__parent" entry.
                        if (copyDBMap.get(zrTableID.toString()) != null) {
                            newZRTableID = Long.parseLong((String)copyDBMap.get(zrTableID.toString()));
                        } else if (copyDBMap.get(appViewPCDisplayName) != null) {//NO I18N
                            newZRTableID = Long.parseLong((String)copyDBMap.get(appViewPCDisplayName));
                        } else {
                            appViewPCDisplayName = appViewPCDisplayName + " Table";//NO I18N
                            if (copyDBMap.get(appViewPCDisplayName) != null) {
                                newZRTableID = Long.parseLong((String)copyDBMap.get(appViewPCDisplayName));
                            } else {
                                
								LOGGER.log(Level.SEVERE, "Analytics Table Name and Creator end Table name is not same:: {0}", appViewPCDisplayName);
								if(srcDBMap==null)
								{
									Iterator appRepItr = appDetailsDO.getRows("AppCreator_Reports", zcCompVsRepTblRow);
									while (appRepItr.hasNext()) {
										Row appRepRow = (Row)appRepItr.next();
										Row appRepPCRow = appDetailsDO.getRow("Page_Component", appRepRow);
										String zrReportName = (String)appRepPCRow.get("DISPLAY_NAME");
										if (copyDBMap.get(zrReportName + "__parent") != null) {
											newZRTableID = Long.parseLong((String)copyDBMap.get(zrReportName + "__parent"));
										}
										if (newZRTableID != null) {
										   break;
										}
									}
								}
								else{
									newZRTableID = Long.parseLong((String)copyDBMap.get((String)srcDBMap.get(zrTableID.toString())));
								}
                               
                            }
                        }
                        if (newZRTableID != null) {
                            Long appViewPCID = (Long)appViewPCRow.get("PAGE_COMPONENT_ID");//NO I18N
                            // The view's report rows are merged into the working object before the
                            // table id changes, so the AppCreator_Reports rows of this table can
                            // be read and updated below.
                            appDetailsDO.merge(reportAction.getReportDetailsForView(appViewPCID));
                            zcCompVsRepTblRow.set("ZR_TABLE_ID", newZRTableID);//NO I18N
                            appDetailsDO.updateRow(zcCompVsRepTblRow);
                            LOGGER.log(Level.SEVERE, "zcCompVsRepTblRowzcCompVsRepTblRow::: {0}", zcCompVsRepTblRow);
                            Iterator appRepItr = appDetailsDO.getRows("AppCreator_Reports", zcCompVsRepTblRow);//NO I18N
                            while(appRepItr.hasNext()) {
                                Row appRepRow = (Row)appRepItr.next();
                                Long zrReportID = (Long)appRepRow.get("ZR_REPORT_ID");//NO I18N
                                Row appRepPCRow = appDetailsDO.getRow("Page_Component", appRepRow);
                                String zrReportName = (String)appRepPCRow.get("DISPLAY_NAME");
                                Long newZRReportID = null;
                                // Report ids are remapped by old id, then by display name, then
                                // through the source id-to-key map; a report with no match keeps
                                // its old id.
                                if (copyDBMap.get(zrReportID.toString()) != null) {
                                    newZRReportID = Long.parseLong((String)copyDBMap.get(zrReportID.toString()));
                                } else if (copyDBMap.get(zrReportName) != null) {//NO I18N
                                    newZRReportID = Long.parseLong((String)copyDBMap.get(zrReportName));
                                } else {
                                    LOGGER.log(Level.SEVERE, "Analytics Report Name and Creator end Report name is not same:: {0}", zrReportName);//NO I18N
									if(srcDBMap!=null){
										newZRReportID = Long.parseLong((String)copyDBMap.get((String)srcDBMap.get(zrReportID.toString())));
									}
                                }
                                if (newZRReportID == null) {
                                    continue;
                                }
                                appRepRow.set("ZR_REPORT_ID", newZRReportID);//NO I18N
                                appDetailsDO.updateRow(appRepRow);
                                LOGGER.log(Level.SEVERE, "appRepRowappRepRow::: {0}", appRepRow);
                            }
                        }
                    }
                }
                LOGGER.log(Level.SEVERE, "appDetailsDOappDetailsDOappDetailsDO22::: {0}", appDetailsDO);
               
                // All changed rows of one app are written in a single updateDB call before any
                // sync is scheduled.
                reportAction.updateDB(appDetailsDO);
               
                resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.COPY_SUCCESS;
                LOGGER.log(Level.SEVERE, "ANALYTICS COPY DB SUCCESSFUL :::{0}", zcAppID);

                // A scheduling failure does not undo the copy; the code becomes SCHEDULE_FAIL and
                // the loop goes on with the next app.
                try
				{
					LOGGER.log(Level.SEVERE, "ANALYTICS DATA SYNC START ::: {0}", zcAppID);
                    Iterator appViewItr1 = appDetailsDO.getRows("AppCreator_Views");
                    while (appViewItr1.hasNext()) {
                        Row appViewRow = (Row)appViewItr1.next();
                        appDetailsDO.getRow("Page_Component", appViewRow);
                        Row zcCompVsRepTblRow = appDetailsDO.getRow("ZCComp_Vs_ReportsTable", ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable", "PAGE_COMPONENT_ID"), (Long)appViewRow.get("VIEW_ID"), 0));//NO I18N
                        LOGGER.log(Level.SEVERE, "appDetailsDOappDetailsDOappDetailsDO22::: {0}", appDetailsDO);

                        if(zcCompVsRepTblRow != null)   {
                            Long viewId = (Long)zcCompVsRepTblRow.get("PAGE_COMPONENT_ID"); //matches the VIEW_ID of the AppCreator_Views row
                            LOGGER.log(Level.SEVERE, "ANALYTICS SCHEDULE CREATED FOR::: {0}", viewId);
                            //SCHEDULE SYNC FOR EACH VIEW IN APP
                            ReportOperationsBean rob = (ReportOperationsBean) BeanUtil.lookup("ReportOperationsBean", scopeId);//NO I18N
                            // One sync is scheduled per view that has a report table row, on
                            // behalf of toZUID.
                            rob.scheduleReportSync(zcAppID, viewId, toZUID, 0L, false, 0L);
                        }
                    }
                    resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.COPY_SYNC_SUCCESS;
					
                    LOGGER.log(Level.SEVERE, "ANALYTICS DATA SYNC END ::: {0}", zcAppID);
				}
				catch (Exception exception)
				{
					resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.SCHEDULE_FAIL;
                    LOGGER.log(Level.SEVERE, "DATA MIGRATION ERROR WHILE CONNECTIING SCOPE ::::: Exception :::: {0}", exception.getMessage());
				}
            }
        }
        catch (Exception exception)
		{
            resultContent = ViewConstants.AnalyticsCopyDBResponseCodes.COPY_FAIL;
            LOGGER.log(Level.SEVERE, "ANALYTICS COPY DB FAILED ::::: Exception :::: {0}", exception.getMessage());
		}
        return resultContent;
    } 


  
    /**
     * Saves a pivot report's configuration through ReportIntegClient and answers with key-value
     * entries in a JSON array. ZCSTATUS is SUCCESS or FAILED. Analytics and reports errors add
     * ZRERRMSG with code and message, and other errors add ZCERRMSG.
     */
    public static JSONArray saveReport(ViewBean viewBean, View view, ZCApplication app, Long sharedBy) {
    

        String errorMsg =  null;
        JSONArray respJSONArr = new JSONArray();
        try 
        {
            AppCreator_Reports appCreatorReport = null;
            
            Long zcReportPageID = viewBean.getPageID();
            Long zcReportParentID = viewBean.getZcReportParentID();
            Long zcReportID = null;
            Integer zcReportType = viewBean.getViewType();
            String zcReportName = viewBean.getViewDisplayName();
            String zrConfigXML = viewBean.getZrConfigXML();
            String viewLinkName = viewBean.getViewLinkName();
            // An existing report is found by link name; without one, zcReportID stays null and the
            // save creates a new report.
            if(viewLinkName != null) {
                appCreatorReport = app.getAppCreatorReport(viewLinkName);
                if(appCreatorReport != null) zcReportID = appCreatorReport.getZcReportId();
            }
            String zcReportLinkName = ReportIntegClient.saveZCReport(app, zcReportPageID, zcReportParentID, zcReportID, zcReportType, zcReportName, zrConfigXML);
            // isOrg is fixed to true, so every newly created report gets visibility 1.
            boolean isOrg = true;
            Long compId = 0L;
            // The app is fetched again so that a just-created report can be found by the link name
            // returned from the save.
            ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationLinkName());
            if (zcReportID == null) {
                compId = zcApp.getAppCreatorReport(zcReportLinkName).getZcReportId();
            } else {
                compId = zcReportID;
            }
            if (isOrg && zcReportID == null) {
                viewBean.setVisibilityTo(1);
                view.updateVisibility(compId);
            }

            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "SUCCESS");
            if(appCreatorReport != null) {
                JSONUtil.setInJSONArr(respJSONArr, "EXISTREPORT", "TRUE"); //NO I18N
            }
            else {
                viewBean.setViewID(compId);
                // New reports are placed in sections: per device when the app menu is on and
                // device section beans exist, and through the legacy section mapping otherwise.
                if(app.getAppLayoutDetails().isAppMenuEnabled()){
                    if(viewBean.isAppDeviceSectionBeanPresent()){
                        // device type: 1 = web, 2 = mobile, 3 = tablet
                        if(viewBean.getAppDeviceWebSectionBean() != null){
                            AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 1, viewBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId(),viewBean.getViewID(),viewBean.getIcon());
                        }
                        if(viewBean.getAppDeviceMobileSectionBean() != null){
                            AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 2, viewBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId(),viewBean.getViewID(),viewBean.getIcon());
                        }
                        if(viewBean.getAppDeviceTabletSectionBean() != null){
                            AppMenuBuilderUtil.mapPageCompToAppDeviceSection(app.getApplicationId(), 3, viewBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId(),viewBean.getViewID(),viewBean.getIcon());
                        }
                    }
                }
                else{
                    ZohoCreatorUtil.mapSectionCompToSection(app.getApplicationId(), compId, viewBean.getSectionID(), viewBean.getSectionIdMap());
                    try{
                        // Icons are suggested only for apps with themes; failures here are logged
                        // and do not change ZCSTATUS.
                        if(app.getThemes().hasNext()){
                            CustomThemeUtil.setDefaultIconInConfig(sharedBy, zcApp, compId);
                            zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
                            if(ZohoCreatorUtil.isCreator5App(app)){
                                CustomThemeUtil.setDefaultSectionIconConfig(sharedBy, zcApp, viewBean.getSectionID(), viewBean.getPageID(),""); //No I18N
                                zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
                                String sectionName = zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();
                                int numberOfSecComps = 0;
                                Iterator<Section_Components> secIter = zcApp.getSectionPageComponents(viewBean.getSectionID());
                                while(secIter.hasNext()){
                                   numberOfSecComps ++;
                                   secIter.next(); 
                                }
                                List<String> namesList = new ArrayList<String>();
                                Map<Long,String> namesMap = new HashMap<Long,String>();
                                namesList.add(viewBean.getViewDisplayName());
                                namesMap.put(viewBean.getViewID(),viewBean.getViewDisplayName());
                                // The section name is also offered for icon suggestion when the
                                // section holds at most one component, which is the new report.
                                if(numberOfSecComps <= 1){
                                    namesList.add(sectionName);
                                    namesMap.put(viewBean.getSectionID(), sectionName);
                                }
                                CustomThemeUtil.setSuggestedIcon(zcApp, sharedBy, namesList, namesMap);
                            }
                        }
                    }
                    catch(Exception ex){
                        LOGGER.log(Level.SEVERE, "Exception while setting default icon :: "+ex.getMessage(),ex);
                    }
                }
                JSONUtil.setInJSONArr(respJSONArr, "EXISTREPORT", "FALSE"); //NO I18N
                JSONUtil.setInJSONArr(respJSONArr, "REPORTLINKNAME", zcReportLinkName); //NO I18N
            }
        } catch(AnalyticsException excp) { 
            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED"); //NO I18N
            JSONUtil.setInJSONArr(respJSONArr, "ZRERRMSG", excp.getErrorCode() + ". " + excp.getErrorMessage()); //NO I18N 
        }  catch(ReportsException serverExcp) {
            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED"); //NO I18N
            JSONUtil.setInJSONArr(respJSONArr, "ZRERRMSG", serverExcp.getErrorCode() + ". " + serverExcp.getMessage()); //NO I18N 
        }  
        catch(Exception exp)
        {
            LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
            errorMsg = exp.getMessage();
            JSONUtil.setInJSONArr(respJSONArr, "ZCSTATUS", "FAILED"); //NO I18N
            JSONUtil.setInJSONArr(respJSONArr, "ZCERRMSG", errorMsg); //NO I18N
        }
        return respJSONArr;
    }

	// Returns the primary field's component details if any sibling field of its composite group is missing from the view
	public static ViewComponentBean checkCompSubFields(ZCView zcView,ZCViewField primaryViewField) throws DataAccessException, MissingMetaObjectException, Exception
	{
		// The primary field's composite group is walked. The first subfield with no view component
		// in this view ends the check, and a bean with just the primary's view component id and
		// sub view id is returned. Callers treat a non-null result as a reason to leave the
		// composite unchanged.
		ZCFormField parentField = primaryViewField.getFormField().getParentGroupField();
		Iterator<ZCFormField> gropuFieldsItr = parentField.getCompositeGroupFields().values().iterator();
		while(gropuFieldsItr.hasNext())
		{
			ZCFormField groupField = gropuFieldsItr.next();
			ZCViewField zcViewField = zcView.getViewField(groupField.getFormComponentId());
			if(zcViewField == null)
			{
				ViewComponentBean existingPrimaryViewCompBean = new ViewComponentBean();
				existingPrimaryViewCompBean.setViewComponentID(primaryViewField.getViewComponentId());
				existingPrimaryViewCompBean.setSubViewId(primaryViewField.getSubviewID());
				return existingPrimaryViewCompBean;
			}
		}
		return null;
	}
	
	/**
	 * For every device that has a config, records the primary field's identifiers in both the
	 * quick view (false) and detail view (true) templates, keyed by template config id.
	 * updateCompositeFields later points these slots at the new primary component.
	 */
	public static void setPrimaryFieldDetails(ZCViewField zcViewField,HashMap<Long,List<String>> deviceSpecificPrimaryFieldIdentifiers) throws Exception
	{
		ZCView zcView = zcViewField.getView();
		List<Integer> deviceList = DataModelConstants.DEVICELIST;
		for(int deviceIndex = 0 ; deviceIndex < deviceList.size() ; ++deviceIndex)
		{
			Integer deviceType = deviceList.get(deviceIndex);
			View_Device_Config viewDeviceConfig = zcView.getViewDeviceConfig(deviceType);
			if(viewDeviceConfig != null)
			{
				addPrimaryFieldIdentifiers(zcView,deviceType,zcViewField.getViewComponentId(),LayoutConstants.getTemplateType(deviceType,false),deviceSpecificPrimaryFieldIdentifiers);
				addPrimaryFieldIdentifiers(zcView,deviceType,zcViewField.getViewComponentId(),LayoutConstants.getTemplateType(deviceType,true),deviceSpecificPrimaryFieldIdentifiers);
			}
		}
	}
	
	/**
	 * Composite subfields give "Parent.sub" when sorting and "Parent" otherwise. Related fields
	 * give "lookup.field". For example, subfield first_name of Name gives "Name.first_name" for
	 * sorting and "Name" for grouping.
	 */
	public static String getFormCompLabelName(ZCViewField zcViewField,Boolean isSorting) throws Exception
	{
		ZCFormField zcFormField = zcViewField.getFormField();
		String labelName = zcFormField.getLabelName();
		if(zcFormField.isCompositeComponent())
		{
			if(isSorting)
			{
				labelName = zcFormField.getParentGroupField().getLabelName() +   "."  + labelName;
			}
			else
			{
				labelName = zcFormField.getParentGroupField().getLabelName() ;
			}
		}
		else
		{
			if(zcViewField.getMappingSelectField() != null)
			{
				labelName = zcViewField.getMappingSelectField().getLabelName() + "." + labelName;
			}
		}
		return labelName;
	}
	
	/**
	 * Builds a form bean that also populates quick and detail views, then adds an auto view for
	 * the form and returns its bean.
	 */
	public static ViewBean addAutoViewForForm(String appLinkName,String formLinkName,String sharedBy) throws Exception
	{
		FormBean formBean = BeanCreationUtil.getFormBean(sharedBy,appLinkName,formLinkName,null,true);
		formBean.setPopulateQuickViewAndDetailView(true);
		ViewBean viewBean = ViewBean.getInstance(formBean);
		View view = new View(viewBean);
		view.add();
		return viewBean;
	}

	/**
	 * Turns a report view into its JSON description: fields and their display settings, filters,
	 * grouping, sorting, report-type properties, custom actions, conditional formatting and the
	 * per-device layout configurations.
	 */
	public static JSONObject getViewDetailsToJSON(ZCView zcView) throws Exception {
		JSONObject returnJSON = new JSONObject();
		returnJSON.put("linkName", zcView.getViewLinkName());
		returnJSON.put("reportType", zcView.getDelugeType());
		returnJSON.put("displayName", zcView.getDisplayName());
		returnJSON.put("basedOn", zcView.getBaseForm().getLinkName());
		returnJSON.put("reportCriteria", zcView.getBaseCriteiraString());
		JSONObject fieldsJSON = new JSONObject();
		Iterator<ZCViewField> viewFields = zcView.getViewFields().iterator();
		new ArrayList<>();
		while (viewFields.hasNext()) {
			ZCViewField viewField = viewFields.next();
			ZCFormField formField = viewField.getFormField();
			ZCFormField mappingSelectField = viewField.getMappingSelectField();
			// For related fields the key joins the mapping field's label and the field's label
			// with no separator; the composite case below follows the same pattern.
			String labelName = formField.getLabelName();
			Boolean isSubForm = false;
			if (mappingSelectField != null) {
				isSubForm = mappingSelectField.isSubForm();
				labelName = mappingSelectField.getLabelName() + labelName;
			}
			JSONObject fieldPropertiesJSON = new JSONObject();
			// Custom action columns appear only as an isAction entry keyed by the action's display
			// name.
			if (viewField.isCustomAction()) {
				fieldPropertiesJSON.put("isAction", true);
				fieldsJSON.put(zcView.getCustomAction(viewField.getViewComponentId())
						.getString("displayName"), fieldPropertiesJSON);
				continue;
			} else if (viewField.isCompositeComponent()) {
				// only the primary field of a composite component is described
				if (!viewField.isPrimaryViewField()) {
					continue;
				}
				ZCFormField parentField = formField.getParentGroupField();
				if (mappingSelectField != null) {
					labelName = mappingSelectField.getLabelName() + parentField.getLabelName();
				} else {
					labelName = parentField.getLabelName();
				}
				viewField.getViewFieldDisplayLabelName();
				Integer compType = parentField.getComponentType().getIntValue();
				if (mappingSelectField != null) {
					String linkName = viewField.getMappingSelectField().getLabelName() + "."
							+ parentField.getLabelName();
					viewField.getDisplayName();
					fieldPropertiesJSON.put("displayFields", viewField.getSubViewCompsMergeFieldsLabelName());
					viewField.getDisplayFormattingValue();
					// 34: address field
					if (compType.intValue() == 34) {
						fieldPropertiesJSON.put("isLinkToMap", !viewField.isLinkToMapDisabledForAddress());
						fieldPropertiesJSON.put("isShowMapPreview", viewField.isMapPreviewEnabledForAddress());
						String locationDisplayFormatPropVal = viewField.getLocationDisplayFormat();
						// When no location display property is stored, the address text format is
						// assumed.
						int locationDisplayFormat = locationDisplayFormatPropVal != null
								? Integer.parseInt(locationDisplayFormatPropVal)
								: ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
						if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT
								.getIntValue()) {
							fieldPropertiesJSON.put("showAs", "text");
						} else if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DECIMAL_COORDINATES
								.getIntValue()) {
							fieldPropertiesJSON.put("showAs", "decimalCoordinates");
						} else if (locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES
								.getIntValue()) {
							fieldPropertiesJSON.put("showAs", "dmsCoordinates");
						}
					} else {
						// Name composites default to "lastName-firstName" when the priority
						// property is absent or 0; any other value gives "firstName-lastName".
						String namePriority = viewField.getNamePriorityProperty();
						Integer priorityFormat = namePriority != null ? Integer.parseInt(namePriority) : 0;
						if (priorityFormat.intValue() == 0) {
							fieldPropertiesJSON.put("priorityOrder", "lastName-firstName");
						} else {
							fieldPropertiesJSON.put("priorityOrder", "firstName-lastName");
						}
					}
				}
			} else if (isSubForm) {
				// For subform fields the merged fields are listed as labels joined by ", ". Fields
				// the wrapper marks as AR fields are left out, and composite subfields are named
				// by their group field's label.
				List<ZCViewField> subformMergeFields = viewField.getSubViewCompsMergeFields();
				Iterator<ZCViewField> subformMergeFieldsItr = subformMergeFields.iterator();
				StringJoiner subformFields = new StringJoiner(", ");
				while (subformMergeFieldsItr.hasNext()) {
					ZCViewField subformMergeField = subformMergeFieldsItr.next();
					ZCFormField subViewFormField = subformMergeField.getFormField();
					if (!ZCFormFieldWrapper.getInstance(subViewFormField).isARField()) {
						if (subformMergeField.isCompositeComponent()) {
							subformFields.add(subViewFormField.getGroupField().getLabelName());
						} else {
							subformFields.add(subViewFormField.getLabelName());
						}
					}
				}
				fieldPropertiesJSON.put("displayFields", subformFields);
			}
			if (viewField.getMappingSelectField() != null) {
				Long linkedViewCompId = viewField.getLinkedViewCompId();
				// A linked view id of -1 means no link. An empty linked component name is reported
				// as isLinkEnabled, and a non-empty one as linkedTo.
				if (linkedViewCompId.longValue() != -1L) {
					String linkCompName = GenerateScript.getLinkedComponentName(linkedViewCompId);
					if (linkCompName.isEmpty()) {
						fieldPropertiesJSON.put("isLinkEnabled", true);
					} else {
						fieldPropertiesJSON.put("linkedTo", linkCompName);
					}
				}
			}
			fieldPropertiesJSON.put("displayName", viewField.getDisplayName());
			// numeric field types get aggregate options
			if (viewField.getComponentType().getIntValue() == 5
					|| viewField.getComponentType().getIntValue() == 19
					|| viewField.getComponentType().getIntValue() == 7
					|| viewField.getComponentType().getIntValue() == 6) {
				fieldPropertiesJSON.put("isSumEnabled", viewField.isSumEnabled());
				fieldPropertiesJSON.put("isAverageEnabled", viewField.isAverageEnabled());
				fieldPropertiesJSON.put("isMinEnabled", viewField.isMinEnabled());
				fieldPropertiesJSON.put("isMaxEnabled", viewField.isMaxEnabled());
			}
			// hasFieldDefinition decides whether any stored display settings are reported at all;
			// fields without it keep just their display name and flags set above.
			if (hasFieldDefinition(viewField)) {
				// Encryption settings are reported only for Creator5 apps and encrypted fields.
				if ((ZohoCreatorUtil.isCreator5App(zcView.getApplication()))
						&& (formField.isEncrypted())) {
					fieldPropertiesJSON.put("isEncrypted", true);
					JSONObject encryptionJSON = new JSONObject();
					Integer encryptDispType = Integer.valueOf(viewField.getEncrColDispType());
					if (encryptDispType
							.intValue() == ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
						encryptionJSON.put("EncryptionFormat", "showAll");
					} else if (encryptDispType
							.intValue() == ViewConstants.EncryptionFormat.HIDEALL.getIntValue()) {
						encryptionJSON.put("EncryptionFormat", "hideAll");
					} else if (encryptDispType
							.intValue() == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue()) {
						// The character count is written into the key, so showing the last 4
						// characters becomes "showLast4Characters".
						encryptionJSON.put("EncryptionFormat",
								"showLast" + viewField.getNVal() + "Characters");
					} else if (encryptDispType
							.intValue() == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
						encryptionJSON.put("EncryptionFormat",
								"showFirst" + viewField.getNVal() + "Characters");
					}
					// showValueOnClick is reported only when values are masked in some way and
					// property 21 is stored; a stored "1" means enable.
					if (encryptDispType.intValue() != ViewConstants.EncryptionFormat.SHOWALL
							.getIntValue() && viewField.hasViewComponentProperty(21)) {
						if (viewField.isDisplayEncryptedValueEnabled().equals("1")) {
							encryptionJSON.put("showValueOnClick", "enable");
						} else {
							encryptionJSON.put("showValueOnClick", "disable");
						}
					}
					fieldPropertiesJSON.put("encryptionPropeties", encryptionJSON);
				}
				if (viewField.hasColumnWidthAvail()) {
					// The width is the number followed by the unit text from
					// ViewConstants.getWidthUnit.
					fieldPropertiesJSON.put("columnWidth", viewField.getColumnWidth()
							+ ViewConstants.getWidthUnit(viewField.getUnitofColumnWidth()));
				}
				if ((viewField.hasViewComponentProperties()) && !isSubForm) {
					// Types 10 and 22 report a date format, 13 a choice delimiter, 24 and 3
					// truncation (24 also rich text format), 8 phone options, 9 true and false
					// labels, and 20 and 42 image dimensions.
					if ((viewField.getComponentType().getIntValue() == 10)
							|| (viewField.getComponentType().getIntValue() == 22)) {
						fieldPropertiesJSON.put("displayFormat", getDateFormat(viewField));
					} else if (viewField.getComponentType().getIntValue() == 13) {
						fieldPropertiesJSON.put("delimiter", getChoiceDelimiterText(viewField));
					} else if ((viewField.getComponentType().getIntValue() == 24)
							|| (viewField.getComponentType().getIntValue() == 3)) {
						if ((viewField.getComponentType().getIntValue() == 24)
								&& (!getDisplayFormatForRichText(viewField).isEmpty())) {
							fieldPropertiesJSON.put("displayFormat", getDisplayFormatForRichText(viewField));
						}
						if (!getTruncationValue(viewField).isEmpty()) {
							fieldPropertiesJSON.put("isTruncated", getTruncationValue(viewField));
						}
					} else if (viewField.getComponentType().getIntValue() == 8) {
						List<String> propList = getPhoneNumberProperties(viewField);
						fieldPropertiesJSON.put("displayFormat", propList.get(0));
						fieldPropertiesJSON.put("isLinkToDial", propList.get(1));
					} else if (viewField.getComponentType().getIntValue() == 9) {
						if ((viewField.getSelectedDecision() != null)
								&& (!viewField.getSelectedDecision().isEmpty())) {
							fieldPropertiesJSON.put("displayTrueAs", viewField.getSelectedDecision());
						}
						if ((viewField.getUnSelectedDecision() != null)
								&& (!viewField.getUnSelectedDecision().isEmpty())) {
							fieldPropertiesJSON.put("displayFalseAs", viewField.getUnSelectedDecision());
						}
					} else if ((viewField.getComponentType().getIntValue() == 20)
							|| (viewField.getComponentType().getIntValue() == 42)) {
						// An image with both height and width stored is reported as custom pixel
						// sizes; otherwise the stored preview dimension name is used, with
						// "thumbnail" when none is stored.
						if ((viewField.getImageHeight() != null)
								&& (viewField.getImageWidth() != null)) {
							fieldPropertiesJSON.put("dimension", "custom");
							fieldPropertiesJSON.put("imageWidth", viewField.getImageWidth() + "px");
							fieldPropertiesJSON.put("imageHeight", viewField.getImageHeight() + "px");
						} else {
							fieldPropertiesJSON.put("dimension", getImagePreviewText(viewField));
						}
					}
				}
			}
			fieldsJSON.put(labelName, fieldPropertiesJSON);
		}
		returnJSON.put("fieldProperties", fieldsJSON);
		JSONArray filterArray = new JSONArray();
		List<ZCFormField> autoFiltersList = zcView.getAutoFilters();
		Iterator<ZCFormField> autoFiltersItr = autoFiltersList.iterator();
		while (autoFiltersItr.hasNext()) {
			filterArray.put(autoFiltersItr.next().getLabelName());
		}
		returnJSON.put("autoFilterFields", filterArray);
		filterArray = new JSONArray();
		List<View_To_Criteria_Workflow> customFiltersList = zcView.getCustomFiltersFromFileList();
		Iterator<View_To_Criteria_Workflow> customFiltersItr = customFiltersList.iterator();
		while (customFiltersItr.hasNext()) {
			View_To_Criteria_Workflow viewToCrit = customFiltersItr.next();
			JSONObject criteriaJSON = new JSONObject();
			criteriaJSON.put("filterName", viewToCrit.getCriteriaName());
			criteriaJSON.put("criteria",
					GenerateScript.getViewCustomFilterString(zcView, viewToCrit, false));
			filterArray.put(criteriaJSON);
		}
		returnJSON.put("customFilters", filterArray);
		JSONArray groupArray = new JSONArray();
		Iterator groupItr = zcView.getGroupingList().iterator();
		while (groupItr.hasNext()) {
			View_Grouping viewGroupingEntity = (View_Grouping) groupItr.next();
			// Grouping rows return their values as strings here, so ids and order types are parsed
			// from text.
			Long viewCompId = Long.valueOf((String) viewGroupingEntity.get("VIEW_COMPONENT_ID"));
			// Order type 2 is descending and 3 is custom; every other value is reported as
			// ascending. Sorting below uses the same mapping.
			Integer orderTypeInt = Integer.valueOf((String) viewGroupingEntity.get("GROUP_BY"));
			String orderType = "ascending";
			if (orderTypeInt.intValue() == 2) {
				orderType = "descending";
			} else if (orderTypeInt.intValue() == 3) {
				orderType = "custom";
			}
			ZCViewField zcViewField = zcView.getField(viewCompId);
			String fieldName = getFormCompLabelName(zcViewField, false);
			JSONObject eachGroupJson = new JSONObject();
			eachGroupJson.put("field", fieldName);
			eachGroupJson.put("sortOrder", orderType);
			groupArray.put(eachGroupJson);
		}
		returnJSON.put("groupByFields", groupArray);
		// The group record count flag is included only when at least one grouping exists.
		if (!groupArray.isEmpty()) {
			returnJSON.put("showGroupRecCount", zcView.isDisplayGroupRecCount());
		}
		JSONArray sortArray = new JSONArray();
		Iterator sortItr = zcView.getSortingList().iterator();
		while (sortItr.hasNext()) {
			View_Sorting viewSortingEntity = (View_Sorting) sortItr.next();
			Long viewCompId = Long.valueOf((String) viewSortingEntity.get("VIEW_COMPONENT_ID"));
			Integer orderTypeInt = Integer.valueOf((String) viewSortingEntity.get("SORT_BY"));
			String orderType = "ascending";
			if (orderTypeInt.intValue() == 2) {
				orderType = "descending";
			} else if (orderTypeInt.intValue() == 3) {
				orderType = "custom";
			}
			ZCViewField zcViewField = zcView.getField(viewCompId);
			String fieldName = getFormCompLabelName(zcViewField, false);
			JSONObject eachSortJson = new JSONObject();
			eachSortJson.put("field", fieldName);
			eachSortJson.put("sortOrder", orderType);
			sortArray.put(eachSortJson);
		}
		returnJSON.put("sortByFields", sortArray);
		JSONObject reportPropertiesJson = new JSONObject();
		// report types: 16 kanban, 20 map, 2 calendar, 15 timeline, 3 flat
		if (zcView.getType() == 16) {
			String basedOn = zcView.getKanbanGroupingField().getFormComponentLabelName();
			reportPropertiesJson.put("basedOn", basedOn);
			Map<String, String> kanbanConf = zcView.getKanbanEmptyOtherConf();
			if (!kanbanConf.isEmpty()) {
				reportPropertiesJson.put("renameEmptyColumnAs", kanbanConf.get("emptycolumn"));
				reportPropertiesJson.put("renameOtherColumnAs", kanbanConf.get("othercolumn"));
			}
			Integer filterType = zcView.getKanbanGroupFieldFilter();
			// Filter type 1 is lookupCriteria and 2 is customCriteria. Type 3 becomes "manual"
			// only when there is no custom criteria string.
			if (filterType.intValue() == 1) {
				reportPropertiesJson.put("filterType", "lookupCriteria");
			} else if (filterType.intValue() == 2) {
				reportPropertiesJson.put("filterType", "customCriteria");
			}
			String criteriaString = zcView.getKanbanCustomFilterCriteriaString();
			if ((criteriaString != null) && (!criteriaString.isEmpty())) {
				reportPropertiesJson.put("filterCriteria", criteriaString);
			} else if (zcView.getKanbanGroupFieldFilter().intValue() == 3) {
				reportPropertiesJson.put("filterType", "manual");
			}
			if (zcView.getKanbanGroupFieldSorting().intValue() == 1) {
				reportPropertiesJson.put("sortOrder", "ascending");
			} else if (zcView.getKanbanGroupFieldSorting().intValue() == 2) {
				reportPropertiesJson.put("sortOrder", "descending");
			} else if (zcView.getKanbanGroupFieldSorting().intValue() == 3) {
				reportPropertiesJson.put("sortOrder", "custom");
			}
			if (zcView.getKanbanGroupCountStat()) {
				reportPropertiesJson.put("recordCount", "enable");
			}
		} else if (zcView.getType() == 20) {
			Maps_View_Conf mapsConf = zcView.getMapsViewConfEntity();
			String basedOn = zcView.getBaseForm().getFormField(mapsConf.getMappingComponentId()).getLabelName();
			reportPropertiesJson.put("basedOn", basedOn);
			// Location type 2 adds custom latitude and longitude. Units value 2 means kilometres
			// and any other value means miles.
			if (mapsConf.getLocationType().intValue() == 2) {
				JSONObject customLocationJSON = new JSONObject();
				customLocationJSON.put("latitude", mapsConf.getLatitude());
				customLocationJSON.put("longitude", mapsConf.getLongitude());
				reportPropertiesJson.put("customLocation", customLocationJSON);
			}
			reportPropertiesJson.put("radius", mapsConf.getRadius());
			if (mapsConf.getUnits().intValue() == 2) {
				reportPropertiesJson.put("radiusUnit", "Kms");
			} else {
				reportPropertiesJson.put("radiusUnit", "Miles");
			}
		} else if ((zcView.getType() != 2)
				&& (zcView.getType() != 15)) {
			// For flat reports a stored column size of 20 is reported as 2. A label width of -1 is
			// left out, and an empty width unit defaults to "%".
			if (zcView.getType() == 3) {
				Flat_View_Configuration flatViewConf = zcView.getFlatViewEntity();
				Integer columnSize = flatViewConf.getColumnSize();
				if (columnSize.intValue() == 20) {
					columnSize = 2;
				}
				reportPropertiesJson.put("recordsPerRow", columnSize);
				Integer labelWidth = flatViewConf.getLabelWidth();
				if (labelWidth.intValue() != -1) {
					reportPropertiesJson.put("labelWidth", labelWidth);
					String widthUnit = ViewConstants.getWidthUnit(flatViewConf.getLabelWidthsel());
					if (widthUnit.isEmpty()) {
						widthUnit = "%";
					}
					reportPropertiesJson.put("labelWidthUnit", widthUnit);
				}
			}
		} else {
			Calendar_View_Conf calConf = zcView.getCalViewConfEntity();
			if (zcView.getType() == 2) {
				reportPropertiesJson
						.put("displayType",
								ViewConstants.getCalendarDisplayName(
										Integer.valueOf((String) calConf.get("DISPLAY_VIEW_TYPE")).intValue()));
			} else {
				reportPropertiesJson
						.put("displayType",
								ViewConstants.getTimeLineReportDisplayName(
										Integer.valueOf((String) calConf.get("DISPLAY_VIEW_TYPE")).intValue()));
			}
			reportPropertiesJson.put("weekStartDay",
					ViewConstants.getDayString(Integer.valueOf((String) calConf.get("WEEK_STARTS_ON")).intValue()));
			ZCFormField calFormField = zcView
					.getFormComponentForSubViewComponent(zcView.getSubViewComponentEntity(
							Long.valueOf((String) calConf.get("DISPLAY_COMPONENT_ID"))).getSubviewComponentId());
			if (calFormField.getGroupField() != null) {
				calFormField = calFormField.getGroupField();
			}
			String basedOn = calFormField.getLabelName();
			reportPropertiesJson.put("displayField", basedOn);
			String startDate = zcView
					.getField(zcView.getSubViewComponentEntity(calConf.getSubviewComponentId())
							.getViewComponentId())
					.getFormComponentLabelName();
			reportPropertiesJson.put("startDate", startDate);
			String endDate = zcView
					.getField(zcView.getSubViewComponentEntity(calConf.getEnddateComponentId())
							.getViewComponentId())
					.getFormComponentLabelName();
			reportPropertiesJson.put("endDate", endDate);
			Map<String, String> defaultDateMap = zcView.getCalDefaultDateMap();
			if ((ZohoCreatorUtil.isCreator5App(zcView.getApplication()))
					&& (!defaultDateMap.isEmpty())) {
				// A stored "VALUE" entry wins; otherwise day, month and year are reported
				// separately.
				if (defaultDateMap.containsKey("VALUE")) {
					reportPropertiesJson.put("defaultValue", defaultDateMap.get("VALUE"));
				} else {
					reportPropertiesJson.put("defaultDay", defaultDateMap.get("DAY"));
					reportPropertiesJson.put("defaultMonth", defaultDateMap.get("MONTH"));
					reportPropertiesJson.put("defaultYear", defaultDateMap.get("YEAR"));
				}
			}
		}
		// reportProperties is left out when nothing was collected, for example for report types
		// not handled above.
		if (!reportPropertiesJson.isEmpty()) {
			returnJSON.put("reportProperties", reportPropertiesJson);
		}
		List<ViewMetaImpl.Permission> permissions = zcView.getPermissions();
		Iterator permissionsItr = permissions.iterator();
		JSONObject permissionsJSON = new JSONObject();
		// Permission names are lower-cased with underscores turned into spaces, so "ADD_RECORD"
		// becomes "add record".
		while (permissionsItr.hasNext()) {
			permissionsJSON.put(((String) permissionsItr.next()).toLowerCase().replace("_", " "),
					"true");
		}
		JSONObject actionsJSON = new JSONObject();
		Collection<JSONObject> customActionRows = null;
		// Creator5 apps and older apps keep custom action rows in different sources.
		if (ZohoCreatorUtil.isCreator5App(zcView.getApplication())) {
			customActionRows = zcView.getC5CustomActionRow();
		} else {
			customActionRows = zcView.getCustomActionWORow();
		}
		Iterator<JSONObject> customActionsItr = customActionRows.iterator();
		while (customActionsItr.hasNext()) {
			JSONObject customActionDetailsJSON = customActionsItr.next();
			Hashtable funcDetails = null;
			// In apps that are not Creator5 apps, an action row carrying functionId is left out of
			// the output.
			if (customActionDetailsJSON.has("functionId")) {
				if (!ZohoCreatorUtil.isCreator5App(zcView.getApplication())) {
					funcDetails = zcView
							.getCustomActionFunction(customActionDetailsJSON.getLong("functionId"));
					continue;
				}
			}
			JSONObject customActionJSON = new JSONObject();
			String customActionName = zcView.getApplication()
					.getWorkflow(
							Long.valueOf(customActionDetailsJSON.getLong("workflowId"))).getLinkName();
			customActionJSON.put("isHeaderAction", customActionDetailsJSON.getBoolean("isHeaderAction"));
			customActionJSON.put("isMenuAction", customActionDetailsJSON.getBoolean("isMenuAction"));
			// Exec types 1 and 9 mark an action that runs on multiple records.
			if ((customActionDetailsJSON.getInt("execType") == 1)
					|| (customActionDetailsJSON.getInt("execType") == 9)) {
				customActionJSON.put("isMultipleRecAction", true);
			}
			if (customActionDetailsJSON.getBoolean("isRowAction")) {
				customActionJSON.put("columnHeader", customActionDetailsJSON.getString("displayName"));
			}
			customActionJSON.put("successMsg", customActionDetailsJSON.getString("successMsg"));
			if (zcView.getCustomActionFileCriString(customActionDetailsJSON.getLong("functionId")) != null) {
				customActionJSON.put("condition",
						GenerateScript.getCustomActionFileCriString(
								zcView,
								Long.valueOf(customActionDetailsJSON
										.getLong("functionId")),
								false));
			}
			if (zcView.getCustomActionForActionId(customActionDetailsJSON.getLong("workflowId")) != null) {
				Actions actions = zcView
						.getCustomActionForActionId(customActionDetailsJSON.getLong("workflowId"));
				if ((actions != null)
						&& ((actions
								.isSingleRecConfirmMsgPresent()) || (actions
										.isBulkRecConfirmMsgPresent()))) {
					// Both messages write the same confirmButtonText and cancelButtonText keys, so
					// when both are present the bulk message's texts remain.
					if (actions.isSingleRecConfirmMsgPresent()) {
						ActionMessage singleRecActionMsg = actions.getSingleRecConfirmMsg();
						customActionJSON.put(
								"singleRecordConfirmationMessage",
								singleRecActionMsg.getUnescapedContent(singleRecActionMsg
										.getFormattedMessageContent()));
						customActionJSON.put(
								"confirmButtonText",
								singleRecActionMsg.getUnescapedContent(singleRecActionMsg
										.getConfirmButtonText()));
						customActionJSON.put(
								"cancelButtonText",
								singleRecActionMsg.getUnescapedContent(singleRecActionMsg
										.getCancelButtonText()));
					}
					if (actions.isBulkRecConfirmMsgPresent()) {
						ActionMessage bulkRecActionMsg = actions.getBulkRecConfirmMsg();
						customActionJSON.put("bulkRecordConfirmationMessage",
								bulkRecActionMsg.getUnescapedContent(bulkRecActionMsg
										.getFormattedMessageContent()));
						customActionJSON.put("confirmButtonText",
								bulkRecActionMsg.getUnescapedContent(bulkRecActionMsg
										.getConfirmButtonText()));
						customActionJSON.put("cancelButtonText",
								bulkRecActionMsg.getUnescapedContent(bulkRecActionMsg
										.getCancelButtonText()));
					}
				}
			}
			actionsJSON.put(customActionName, customActionJSON);
		}
		returnJSON.put("customActions", actionsJSON);
		JSONArray condFormatArray = new JSONArray();
		Collection<HashMap<String, Object>> condFormatList = zcView.getConditionalFormatting();
		Iterator<HashMap<String, Object>> condFormatItr = condFormatList.iterator();
		while (condFormatItr.hasNext()) {
			JSONObject condFormatJSON = new JSONObject();
			HashMap<String, Object> condFormatMap = condFormatItr.next();
			if (condFormatMap.containsKey("criteriaExpressionId")) {
				condFormatJSON.put("criteria",
						GenerateScript.getCondFormattingCriString(
								zcView, (Long) condFormatMap
										.get("criteriaExpressionId"),
								false));
			}
			// Each rule lists the link names of the fields it formats, its criteria script when
			// one exists, its format string and its rule name.
			List<String> viewCompNameList = (List) condFormatMap.get("viewCompLinkList");
			JSONArray fieldsArray = new JSONArray();
			for (String viewCompName : viewCompNameList) {
				fieldsArray.put(viewCompName);
			}
			condFormatJSON.put("fields", fieldsArray);
			condFormatJSON.put("format", condFormatMap.get("formattingOptions"));
			condFormatJSON.put("name", condFormatMap.get("ruleName"));
			condFormatArray.put(condFormatJSON);
		}
		returnJSON.put("conditionalFormatting", condFormatArray);
		List<Integer> devicesList = DataModelConstants.DEVICELIST;
		// For every device in DataModelConstants.DEVICELIST, the quick view and detail view
		// layouts are described under "<deviceName>LayoutConfig".
		for (int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) {
			Integer deviceType = devicesList.get(deviceIndex);
			JSONObject eachDeviceJSON = new JSONObject();
			String deviceName = DataModelConstants.getDeviceNameString(deviceType);
			JSONObject qvJSON = new JSONObject();
			Integer qvTemplateType = LayoutConstants.getTemplateType(deviceType, false);
			ZCViewTemplate qvReportTemplate = zcView.getReportTemplate(deviceType, qvTemplateType);
			ViewBlock qvViewBlock = qvReportTemplate.getViewBlock();
			// Layout types -1, -4 and -5 are list layouts with 0, 1 and 2 frozen columns; every
			// other type is reported as a card.
			Integer layoutType = qvViewBlock.getLayoutType();
			// -1, -4 and -5 are list layouts with 0, 1 and 2 frozen columns
			if (layoutType.intValue() == -1) {
				qvJSON.put("layoutType", "list");
				qvJSON.put("freezeColumns", 0);
			} else if (layoutType.intValue() == -4) {
				qvJSON.put("layoutType", "list");
				qvJSON.put("freezeColumns", 1);
			} else if (layoutType.intValue() == -5) {
				qvJSON.put("layoutType", "list");
				qvJSON.put("freezeColumns", 2);
			} else if (layoutType.intValue() == -5) {
				qvJSON.put("layoutType", "list");
				qvJSON.put("freezeColumns", 2);
			} else {
				qvJSON.put("layoutType", "card");
			}
			// Alignment is derived from groups of layout types; types outside the three groups get
			// no fieldAlignment key.
			if ((layoutType.intValue() == 1)
					|| (layoutType.intValue() == 4)
					|| (layoutType.intValue() == 7)
					|| (layoutType.intValue() == 11)
					|| (layoutType.intValue() == 15)) {
				qvJSON.put("fieldAlignment", "left");
			} else if ((layoutType.intValue() == 2)
					|| (layoutType.intValue() == 5)) {
				qvJSON.put("fieldAlignment", "center");
			} else if ((layoutType.intValue() == 3)
					|| (layoutType.intValue() == 6)
					|| (layoutType.intValue() == 8)
					|| (layoutType.intValue() == 12)
					|| (layoutType.intValue() == 16)) {
				qvJSON.put("fieldAlignment", "right");
			}
			DataBlock qvDataBlock = qvViewBlock.getFirstDataBlock();
			JSONObject qvDataBlockJson = getDataBlockJson(qvDataBlock, false);
			Integer recordsPerRow = qvDataBlock.getRecordsPerRow();
			Integer viewType = zcView.getType();
			// records per row applies to desktop card (9) and flat (3) reports
			if ((deviceType.intValue() == 1) && (recordsPerRow.intValue() != 0)
					&& ((viewType.intValue() == 9) || (viewType.intValue() == 3))) {
				// A flat report's 20 records per row is reported as 2, and -1 becomes "custom"
				// with the first data block's width in px.
				if ((viewType.intValue() == 3) && (recordsPerRow.intValue() == 20)) {
					recordsPerRow = 2;
				}
				if (recordsPerRow.intValue() == -1) {
					qvJSON.put("recordsPerRow", "custom");
					qvJSON.put("recordWidth", qvViewBlock.getFirstDataBlock().getWidth() + " px");
				} else {
					qvJSON.put("recordsPerRow", recordsPerRow);
				}
			}
			qvJSON.put("datablock", qvDataBlockJson);
			JSONObject qvActionJSON = new JSONObject();
			qvActionJSON.put("headerActions", new JSONArray(
					getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.HEADERMENU)));
			qvActionJSON.put("recordActions", new JSONArray(
					getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.BOTTOMMENU)));
			// Device 1 lists click and right-click actions; other devices list tap, long press and
			// swipe actions instead.
			if (deviceType.intValue() == 1) {
				qvActionJSON.put("onClickActions", new JSONArray(
						getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONCLICK)));
				qvActionJSON.put("onRightClickActions", new JSONArray(
						getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONRIGHTCLICK)));
			} else {
				qvActionJSON.put("onTapActions",
						new JSONArray(getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONTAP)));
				qvActionJSON.put("onLongPressActions", new JSONArray(
						getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONLONGPRESS)));
				qvActionJSON.put("onLeftSwipeActions", new JSONArray(
						getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONLEFTSWIPE)));
				qvActionJSON.put("onRightSwipeActions", new JSONArray(
						getActionsList(qvViewBlock, qvDataBlock, LayoutConstants.ActionContext.ONRIGHTSWIPE)));
			}
			qvJSON.put("actions", qvActionJSON);
			eachDeviceJSON.put("quickView", qvJSON);
			JSONObject dvJSON = new JSONObject();
			Integer dvTemplateType = LayoutConstants.getTemplateType(deviceType, false);
			ZCViewTemplate dvReportTemplate = zcView.getReportTemplate(deviceType, dvTemplateType);
			ViewBlock dvViewBlock = dvReportTemplate.getViewBlock();
			dvJSON.put("layoutType", qvViewBlock.getLayoutType());
			List<DataBlock> dvDataBlockList = qvViewBlock.getDataBlocks();
			Iterator<DataBlock> dvDataBlockItr = dvDataBlockList.iterator();
			JSONArray dataBlocksArray = new JSONArray();
			while (dvDataBlockItr.hasNext()) {
				DataBlock dataBlock = dvDataBlockItr.next();
				JSONObject dvDataBlockJson = getDataBlockJson(dataBlock, true);
				dataBlocksArray.put(dvDataBlockJson);
			}
			dvJSON.put("dataBlocks", dataBlocksArray);
			JSONObject dvActionJSON = new JSONObject();
			dvActionJSON.put("headerActions", new JSONArray(
					getActionsList(dvViewBlock, null, LayoutConstants.ActionContext.HEADERMENU)));
			dvJSON.put("actions", dvActionJSON);
			eachDeviceJSON.put("detailView", dvJSON);
			returnJSON.put(deviceName + "LayoutConfig", eachDeviceJSON);
		}
		// The full JSON is logged at SEVERE with an indent of 3 spaces.
		LOGGER.log(Level.SEVERE, "returnJSON :: " + returnJSON.toString(3));
		return returnJSON;
	}

  /**
   * Describes one data block for export: base identifier (falling back to its own identifier),
   * display type, layout type, the title for detail views when one is configured, and the link
   * names of its fields.
   */
  public static JSONObject getDataBlockJson(DataBlock dataBlock, Boolean isDetailView) throws Exception {
    JSONObject dataBlockJson = new JSONObject();
    String baseIndentifier = dataBlock.getBaseIdentifier() != null ? dataBlock.getBaseIdentifier() : dataBlock.getIdentifier();
    dataBlockJson.put("baseIndentifier", baseIndentifier);
    Integer displayTypeInt = dataBlock.getDisplayType();
    String displayType = null;
    // A display type other than auto, list or card leaves displayType null; org.json's put with a
    // null value removes the key, so none is written.
    if(displayTypeInt == ViewConstants.DISPLAY_AUTO) {
      displayType = "auto";
    } else if (displayTypeInt == ViewConstants.DISPLAY_LIST) {
      displayType = "list";
    } else if (displayTypeInt == ViewConstants.DISPLAY_CARD) {
      displayType = "card";
    }
    dataBlockJson.put("displayType", displayType);
    Integer layoutType = dataBlock.getLayoutType();
    dataBlockJson.put("layoutType", layoutType);
    if(isDetailView) {
      if(dataBlock.isTitleConfigured()) {
        dataBlockJson.put("title", dataBlock.getTitle());
      }
    }
    List<DataBlockField> fieldsList = dataBlock.getFields();
    Iterator<DataBlockField> fieldsItr = fieldsList.iterator();
    JSONArray fieldsArray = new JSONArray();
    while(fieldsItr.hasNext()) {
      DataBlockField dataBlockField = fieldsItr.next();
      // Blueprint stage fields are left out of the exported field list.
      if(dataBlockField.getZCFormField().isBlueprintStageField()) {
        continue;
      }
      String linkName = dataBlockField.getLinkName();
      // Real fields use their link name, prefixed with the mapping link name for related fields.
      // The "-zc_none-" placeholder is replaced by the action name only for custom actions.
      if(!linkName.equals("-zc_none-") && !linkName.isEmpty()) {
        if(dataBlockField.getMappingCompLinkName() != null && !dataBlockField.getMappingCompLinkName().isEmpty()) {
          linkName = dataBlockField.getMappingCompLinkName() + "." + linkName;
        }
      } else if(linkName.equals("-zc_none-") && dataBlockField.isCustomAction()) {
        linkName = ViewUtil.getCustomActionName(dataBlockField.getZCViewField());
      }
      fieldsArray.put(linkName);
    }
    dataBlockJson.put("fields",fieldsArray);
    return dataBlockJson;
  }
  /**
   * Header menu actions belong to the view block and every other context belongs to the data
   * block, so dataBlock must be non-null for non-header contexts. Each action gives a link name
   * and a display name; the display name differs only when the action was renamed.
   */
  public static List<JSONObject> getActionsList (ViewBlock viewBlock, DataBlock dataBlock, LayoutConstants.ActionContext actionContext) {
    List<JSONObject> actionsList = new ArrayList<>();
    List<Actions> actions = null;
    // header menu actions belong to the view block, the rest to the data block
    if(actionContext.context == LayoutConstants.ActionContext.HEADERMENU.context) {
      actions = viewBlock.getActions(Integer.valueOf(actionContext.context));
    } else {
      actions = dataBlock.getActions(Integer.valueOf(actionContext.context));
    }
    Iterator<Actions> actionsItr = actions.iterator();
    while(actionsItr.hasNext()) {
      Actions eachAction = actionsItr.next();
      Integer actionType = eachAction.getType();
      String actionName = ViewConstants.Actions.getNameForType(actionType);
      // Custom actions are named by their base action name instead of the generic name of their
      // type.
      if(actionType.equals(ViewConstants.Actions.CUSTOM.getType())) {
        actionName = eachAction.getBaseActionName();
      }
      JSONObject actionJSON = new JSONObject();
      actionJSON.put("action_link_name",actionName);
      actionJSON.put("action_display_name",actionName);
      if(!actionName.equals(eachAction.getName())) {
        actionName = actionName + " as \""+eachAction.getName()+"\"";
        actionJSON.put("action_display_name",eachAction.getName());
      }
      actionsList.add(actionJSON);
    }
    return actionsList;
  }
  /**
   * Stores the field's identifier in one template under that template's config id; a field absent
   * from the template stores an empty immutable list.
   */
  public static void addPrimaryFieldIdentifiers(ZCView viewObj, Integer deviceType, Long viewComponentId, Integer templateType, HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers) throws Exception {
    ZCViewTemplate zcReportTemplate = viewObj.getReportTemplate(deviceType, templateType);
    Long templateConfigId = zcReportTemplate.getViewTemplateConfigId();
    String fieldIdentifier = zcReportTemplate.getViewBlock().getFieldIdentifier(viewComponentId);
    List<String> fIdentifier = fieldIdentifier != null ? List.of(fieldIdentifier) : List.of();
    deviceSpecificPrimaryFieldIdentifiers.put(templateConfigId, fIdentifier);
  }
  /**
   * Attaches a new DelugeAppBean to the view bean and, when a form is given, a FormBean with its
   * link name, id and display name. Write helpers call this before building a View from the bean.
   */
  public static void initCommonParams(ViewBean viewBean, ZCForm form, Long sharedBy, String appLinkName) {
    ApplicationBean appBean = new DelugeAppBean(sharedBy, appLinkName);
    viewBean.setAppBean(appBean);
    if(form != null) {
      FormBean formBean = new FormBean();
      formBean.setFormLinkName(form.getFormLinkName());
      formBean.setFormID(form.getFormId());
      formBean.setFormDisplayName(form.getDisplayName());
      formBean.setAppBean(appBean);
      viewBean.setFormBean(formBean);
    }
  }
  /**
   * Rebuilds a composite field around the given enabled subfields. Old properties, merges,
   * conditional formatting and width rows of the previous primary are deleted. The first enabled
   * subfield becomes the new primary, the others are merged into it, and the old settings, layout
   * slots and user view entry move to it. It returns early with checkCompSubFields' bean when a
   * subfield has no view component.
   */
  public static ViewComponentBean updateCompositeFields(ZCApplication app, ViewBean viewBean, Long sharedBy, Map<String,Object> paramsMap, ZCView zcView, List<Long> enabledFormCompIds) throws Exception {
    Long exstPrimaryViewComponentId = (Long) paramsMap.get("primaryViewComponentId");
    String primaryFieldDisplayName = (String) paramsMap.get("displayName");

    ZCViewField primaryViewField = zcView.getField(exstPrimaryViewComponentId);
    ZCForm form = zcView.getBaseForm();
    ViewComponentBean primaryViewCompBean = checkCompSubFields(zcView, primaryViewField);
    if(primaryViewCompBean != null) {
      LOGGER.log(Level.SEVERE, "COMPOSITE FIELD - SUBFIELD VIEW COMPONENT MISSING");
      return primaryViewCompBean;
    }
    initCommonParams(viewBean, form, sharedBy, app.getApplicationName());
    View view = new View(viewBean);
    HashMap<Long, List<String>> deviceSpecificPrimaryFieldIdentifiers = new HashMap<Long, List<String>>();
    // Layout identifiers of the current primary are captured first, from the metadata as it stands
    // before any row is deleted.
    setPrimaryFieldDetails(primaryViewField, deviceSpecificPrimaryFieldIdentifiers);
    Map<Integer,String> viewComponentProperties = primaryViewField.getViewComponentProperties();
    // Existing properties are captured so they can be re-added to the new primary after the delete
    // below; null becomes an empty map.
    viewComponentProperties = viewComponentProperties == null ? new HashMap<Integer,String>() : primaryViewField.getViewComponentProperties();
    ViewComponentBean primaryViewComponent = new ViewComponentBean();
    primaryViewComponent.setViewComponentID(primaryViewField.getViewComponentId());
    List<ZCViewField> mergeFields = primaryViewField.getSubViewCompsMergeFields();
    List<Long> deleteMergeFieldIds = new ArrayList<Long>();
    for(int mergeFieldIndex = 0; mergeFieldIndex < mergeFields.size(); mergeFieldIndex++) {
      ZCViewField mergeViewField = mergeFields.get(mergeFieldIndex);
      deleteMergeFieldIds.add(mergeViewField.getViewComponentId());
    }
    // clear the existing properties, merges, formatting and widths of the old primary component
    Criteria viewComponentPropertyCrit = ZCCriteria.get(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), exstPrimaryViewComponentId, 0);
    // These deletes go straight through the persistence layer, separately from the View that is
    // committed at the end.
    ZohoCreatorUtil.getPersistenceLite().delete(viewComponentPropertyCrit);
    if(deleteMergeFieldIds.size() > 0) {
      Criteria viewComponentMergeCrit = ZCCriteria.get(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), deleteMergeFieldIds.toArray(), 8);
      ZohoCreatorUtil.getPersistenceLite().delete(viewComponentMergeCrit);
    }
    // The rule iterator is taken before the formatting rows are deleted; its RULE_IDs are
    // re-attached to the new primary further down.
    Iterator<Conditional_Formatting_Rule> conditionalFormatListItr = primaryViewField.getConditionalFormattingRule();
    Criteria conditionalFormattingCriteria = ZCCriteria.get(new Column("Conditional_Formatting", "VIEW_COMPONENT_ID"), exstPrimaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(conditionalFormattingCriteria);
    Criteria fieldWidthCriteria = ZCCriteria.get(new Column("View_Column_Width_Config", "VIEW_COMPONENT_ID"), exstPrimaryViewComponentId, 0);
    ZohoCreatorUtil.getPersistenceLite().delete(fieldWidthCriteria);
    view = new View(viewBean);
    int mergeOrder = 1;
    int index = 0;
    Object groupPrimaryViewCompId = null;
    Object groupPrimarySVCompId = null;
    // the first enabled subfield becomes the group primary, the others are merged into it
    for(int i = 0 ; i < enabledFormCompIds.size(); i++) {
      Long formComponentId = enabledFormCompIds.get(i);
      ViewComponentBean viewComponent = new ViewComponentBean();
      Long viewComponentId = null;

      // Fields in the view's own sub view find their component by view id; related fields find it
      // through the mapping select field.
      if(primaryViewField.isInLocalSubView()) {
        viewComponentId=MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForFormCompId(zcView.getViewId());
      }else{
        Long mappingFormComponentId = primaryViewField.getMappingSelectField().getFormComponentId();
        viewComponentId = zcView.getRelFieldViewCompIdForFormCompId(formComponentId,mappingFormComponentId);
      }
      if(index != 0) {
        viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
        viewComponent.setMergeViewComponentId(viewComponentId);
        viewComponent.setTrailingSpace(1);
        viewComponent.setSeparator("");
        viewComponent.setMergeCompDisplayOrder(mergeOrder);
        view.addViewComponentMerge(viewComponent);
        mergeOrder++;
      } else {
        groupPrimaryViewCompId = viewComponentId;
        groupPrimarySVCompId = zcView.getField(viewComponentId).getSubViewComponentId();
      }
      index++;
    }

    SortedMap<Integer, ZCFormField> compositeGroupFields = primaryViewField.getFormField().getParentGroupField().getCompositeGroupFields();
    // Display names are rewritten for every subfield, enabled or not. The new primary gets the
    // plain name and the rest get "name.Sub".
    for(ZCFormField subField : compositeGroupFields.values()) {
      Long viewComponentId = null;
      Long formComponentId = subField.getFormComponentId();

      if(primaryViewField.isInLocalSubView()){
        viewComponentId=subField.getViewCompIdForFormCompId(zcView.getViewId());
      }else{
        Long mappingFormComponentId = primaryViewField.getMappingSelectField().getFormComponentId();
        viewComponentId=zcView.getRelFieldViewCompIdForFormCompId(formComponentId,mappingFormComponentId);
      }
      String displayName = viewComponentId.equals(groupPrimaryViewCompId) ? primaryFieldDisplayName : primaryFieldDisplayName + "." + subField.getDisplayName();
      ViewComponentBean viewComponentBean = new ViewComponentBean();
      viewComponentBean.setViewComponentID(viewComponentId);
      viewComponentBean.setComponentDisplayName(displayName);
      view.updateViewCompDisplayName(viewComponentBean);
    }
    // Every template slot that showed the old primary now points at the new group primary.
    for(Map.Entry<Long, List<String>> entry : deviceSpecificPrimaryFieldIdentifiers.entrySet()) {
      List<String> fIdentifier = entry.getValue();
      for(int fIndex = 0; fIndex < fIdentifier.size(); fIndex++) {
        DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(fIdentifier.get(fIndex), groupPrimaryViewCompId);
        view.addOrUpdateTemplateField(Arrays.asList(dataBlockField), entry.getKey());
      }
    }
    while(conditionalFormatListItr.hasNext()) {
      Row condFormattingRuleRow = new Row("Conditional_Formatting_Rule");
      condFormattingRuleRow.set("RULE_ID", conditionalFormatListItr.next().get("RULE_ID"));
      view.addToConFormatting(condFormattingRuleRow, groupPrimaryViewCompId);
    }
    ViewComponentBean groupPrimaryViewCompBean = new ViewComponentBean();
    groupPrimaryViewCompBean.setViewComponentID(groupPrimaryViewCompId);
    groupPrimaryViewCompBean.setSubViewId(primaryViewField.getSubviewID());
    groupPrimaryViewCompBean.setSubViewComponentID(primaryViewField.getSubViewComponentId());
    // The old column width, if any, is carried over to the new primary.
    if(!primaryViewField.getColumnWidth().isEmpty()) {
      groupPrimaryViewCompBean.setColumnWidth(primaryViewField.getColumnWidth());
      groupPrimaryViewCompBean.setUnitOfWidth(primaryViewField.getUnitofColumnWidth() + "");
      view.addToViewColumnWidthConfig(groupPrimaryViewCompBean);
    }
    // An optional property and value pair from paramsMap is applied on top of the carried
    // properties and replaces a carried value with the same key.
    if(paramsMap.containsKey("property") && paramsMap.containsKey("value")) {
      viewComponentProperties.put((Integer) paramsMap.get("property"), (String) paramsMap.get("value"));
    }
    for(Map.Entry<Integer, String> propEntry : viewComponentProperties.entrySet()) {
      view.addToViewComponentProperties(groupPrimaryViewCompBean, propEntry.getKey().intValue(), propEntry.getValue());
    }
    // move user view component settings to the new group primary component
    if(isUVCPresentForViewId(zcView.getViewId()) && isUVCpresentforViewComp(zcView.getViewId(), exstPrimaryViewComponentId) && !groupPrimaryViewCompId.equals(exstPrimaryViewComponentId)) {
      SelectQuery uvcSelectQuery = new SelectQueryImpl(new Table("User_View_Comps"));
      uvcSelectQuery.addSelectColumn(new Column("User_View_Comps","*"));
      Criteria uvcCriteria = ZCCriteria.get(new Column("User_View_Comps","VIEW_COMPONENT_ID"), exstPrimaryViewComponentId, 0);
      uvcSelectQuery.setCriteria(uvcCriteria);
      DataObject uvcDO = ZohoCreatorUtil.getPersistenceLite().get(uvcSelectQuery);
      Row uvcUpdateRow = uvcDO.getFirstRow("User_View_Comps");
      uvcUpdateRow.set("VIEW_COMPONENT_ID", groupPrimaryViewCompId);
      uvcUpdateRow.set("SUBVIEW_COMPONENT_ID", groupPrimarySVCompId);
      uvcDO.updateRow(uvcUpdateRow);
      ZohoCreatorUtil.getPersistenceLite().update(uvcDO);
    }
    view.commitToDB();
    // Sequence numbers are re-sorted after the commit so that the new components take consistent
    // positions.
    ViewUtil.sortViewCompSeqNum(zcView.getViewId());
    return groupPrimaryViewCompBean;
  }
  /**
   * A view counts as a canvas detail view only when it has no selected record template and its
   * desktop template type 2 uses layout type 0.
   */
  public static Boolean isCanvasDetailView(ZCView zcView) throws Exception {
    if(zcView.getSelectedTemplate() == null) {
      ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(1, 2);
      ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
      if(detailViewBlock.getLayoutType().intValue() == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Applies grouping or sorting changes keyed by view component id. Key "1" means the field is not
   * yet in the view, so a component is added for it first. Entries flagged delgroupsortcomp remove
   * their group or sort row and later their component if it is no longer used. Returns the id of
   * the last component added, or -1.
   */
  public static Object addGroupOrSort(ViewBean viewBean, ZCApplication app, boolean isGroup) throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    Collection<Long> delSrtList = new ArrayList<>();
    View view = new View(viewBean);
    ZCView viewObj = app.getView(viewBean.getViewLinkName());
    HashMap viewSortingDetails = viewBean.getColIdVsPropsMap();
    Iterator iter = viewSortingDetails.keySet().iterator();
    Object viewComponentId = -1;
    while (iter.hasNext()) {
      Object vcId = (String) iter.next();
      ViewBean val = (ViewBean) viewSortingDetails.get(vcId);
      HashMap colPropsMap = val.getColPropsMap();
      Long fcId = Long.parseLong(colPropsMap.get("formComponentId") + "");
      boolean isDelcomp = Boolean.valueOf((String) colPropsMap.get("delgroupsortcomp"));
      if (!isDelcomp) {
        ZCForm zcForm = viewObj.getBaseForm();
        ZCFormField zcField = mmb.getFormField(fcId);
        Boolean isComposite = false;
        if (zcField.isCompositeComponent()) {
          isComposite = true;
        }
        Object subviewcompid = (colPropsMap.get("subViewComponentId") != null) ? colPropsMap.get("subViewComponentId") : null;
        boolean isComponentAdded = false;
        // Any key other than "1" names an existing view component whose sub view component id is
        // reused.
        if (Long.parseLong((String) vcId) != 1) {
          ZCViewField viewField = mmb.getViewField(Long.parseLong(vcId + ""));
          subviewcompid = viewField.getSubViewComponentId();
          isComponentAdded = true;
        } else {
          String mappingformComponentId = null;
          String mappingcomplinkname = null;
          if (colPropsMap.get("mappingformComponentId") != null) {
            mappingformComponentId = colPropsMap.get("mappingformComponentId") + "";
            mappingcomplinkname = colPropsMap.get("mappingcomplinkname") + "";
          }
          String displayName = zcField.getDisplayName();
          if (zcField.isCompositeComponent()) {
            ZCViewField primaryViewField = null;
            SortedMap<Integer, ZCFormField> compositeGroupFields = zcField.getParentGroupField().getCompositeGroupFields();
            // The last subfield of the composite group that already has a view field wins as the
            // reference for the display name.
            for (ZCFormField subField : compositeGroupFields.values()) {
              ZCViewField subZCViewField = viewObj.getViewField(subField.getFormComponentId());
              if (subZCViewField != null) {
                primaryViewField = subZCViewField;
              }
            }
            // Without any subfield in the view, the whole composite group field is added under its
            // own name; otherwise the new subfield is named "<sibling display>.<sub>".
            if (primaryViewField == null) {
              zcField = zcField.getParentGroupField();
              displayName = zcField.getDisplayName();
            } else {
              String viewDisplayName = primaryViewField.getDisplayName();
              if (primaryViewField.isSubformMergeField()) {
                Long primaryViewCompId = primaryViewField.getPrimaryViewComponentId(primaryViewField.getViewComponentId());
                ZCViewField viewField = mmb.getViewField(primaryViewCompId);
                viewDisplayName = viewField.getDisplayName();
              }
              displayName = viewDisplayName + "." + zcField.getDisplayName();
            }
          }
          ViewComponentBean vcBean = view.addViewComponent(zcForm, viewObj, view, zcField.getLabelName(), displayName, mappingformComponentId, mappingcomplinkname);
          vcId = vcBean.getViewComponentID();
          viewComponentId = vcId;
          subviewcompid = vcBean.getSubViewComponentID();

        }
        boolean isAdded = Boolean.parseBoolean(colPropsMap.get("isAdded") + "");
        // Entries already marked isAdded are not written again.
        if (!isAdded) {
          Integer sortOrder = Integer.parseInt((String) colPropsMap.get("sortOrder"));
          boolean isAsc = Boolean.valueOf((String) colPropsMap.get("isAsc"));
          if (isGroup) {
            view.addToGrouping(vcId, subviewcompid, sortOrder, Boolean.valueOf(isAsc), Boolean.valueOf(isComponentAdded));
          } else {
            view.addToSorting(vcId, subviewcompid, sortOrder, isAsc);
          }
          // Sync is skipped while the id is still a UniqueValueHolder, which is the case for
          // components added in this call before commit.
          if (!(vcId instanceof UniqueValueHolder)) {
            view.syncSortGroup(isGroup, vcId, isComposite);
          }
        }
      } else {
        Long viewCompId = Long.parseLong(vcId + "");
        if (viewCompId != null) {
          if (isGroup) {
            view.deleteGroupingRow(viewCompId);
          } else {
            view.deleteSortingRow(viewCompId);
          }
          delSrtList.add(viewCompId);
        }
      }
    }
    Iterator<Long> delsrtListItr = delSrtList.iterator();
    // The view metadata is fetched again before the unused component check runs for the deleted
    // entries.
    viewObj = app.getView(viewBean.getViewLinkName());
    while (delsrtListItr.hasNext()) {
      Long vcId = delsrtListItr.next();
      view.checkAndDeleteViewcomponent(vcId, viewObj, false);
    }
    // saveAllGrouping or saveAllSorting runs only after the commit.
    view.commitToDB();
    if (isGroup) {
      view.saveAllGrouping();
    } else {
      view.saveAllSorting();
    }
    return viewComponentId;
  }

  /**
   * Writes a JSON response after changing a composite field's shown subfields. Views with a report
   * table (bases of pivot reports) are answered without any change. Canvas callers get nothing
   * written on success. On error, "error" is written only if the writer was already obtained.
   */
  public static void saveCompositeDisplayValues(ZCApplication app, Long sharedBy, HttpServletResponse response, ViewBean viewBean, Long primaryViewComponentId, String displayName, List<Long> enabledFormCompIds, Boolean isCanvas) {
    PrintWriter out = null;
    try {
      final JSONObject responseJson = new JSONObject();
      ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
      boolean isZohoReportBaseView = zcView.getReportTable() != null;
      responseJson.put("isZohoReportBaseView", isZohoReportBaseView);
      if(isZohoReportBaseView) {
        LOGGER.log(Level.SEVERE, "COMPOSITE FIELD DISPLAY FORMAT CHANGE ON BASE REPORT OF PIVOT REPORTS");
        out = response.getWriter();
        out.print(responseJson);
        return;
      }
      Map<String,Object> paramsMap = new HashMap<String, Object>();
      paramsMap.put("primaryViewComponentId", primaryViewComponentId);
      paramsMap.put("displayName", displayName);
      ViewComponentBean viewComponentBean = updateCompositeFields(app, viewBean, sharedBy,paramsMap, zcView, enabledFormCompIds);
      Object viewComponentId = null;
      // A freshly generated id arrives wrapped in a UniqueValueHolder and is unwrapped to its
      // value for the response.
      if (viewComponentBean.getViewComponentID() instanceof UniqueValueHolder) {
        viewComponentId = (Long) ((UniqueValueHolder) viewComponentBean.getViewComponentID()).getValue();
      } else {
        viewComponentId = (Long) viewComponentBean.getViewComponentID();
      }
      responseJson.put("modifiedViewComponentId", viewComponentId+"");
      if(!isCanvas) {
        out = response.getWriter();
        out.print(responseJson);
      }
    }
    catch(Exception exp) {
      LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
      if(out != null) {
        out.print("error");
      }
    }
  }
  /**
   * Turns the layout field JSON into DataBlockFields. "viewcompid" must be a string value, while
   * actionId may be any value whose text parses as a long. Any failure is logged and null is
   * returned.
   */
  public static List<DataBlockField> getFields(JSONArray fields) {
    try {
      List<DataBlockField> dataBlockFields = new ArrayList<DataBlockField>();
      for(int i= 0;i < fields.length();i++) {
        DataBlockField dataBlockField = new DataBlockField();
        JSONObject field =  fields.getJSONObject(i);
        dataBlockField.setIdentifier(field.get("identifier").toString());
        if(field.has("viewcompid")) {
          dataBlockField.setViewComponentId(Long.parseLong((String)field.get("viewcompid")));
        }
        if(field.has("actionId")) {
          dataBlockField.setActionId(Long.parseLong(field.get("actionId").toString()));
        }
        dataBlockFields.add(dataBlockField);
      }
      return dataBlockFields;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return null;
  }

	/**
	 * Removes layout fields from a template. If the bean's view id differs from the view named by
	 * its link name and that view lacks a config for this device, the View is built for that view.
	 * After the commit, the valueStack says whether the first deleted field's action is still a
	 * View_Actions row of the view.
	 */
	public static Map<String,Object> deleteTemplateField(String sharedBy,int deviceType,HttpServletRequest request,ZCApplication app,ZCView zcView,ViewBean viewBean) throws Exception {
		Map<String,Object> valueStack = new HashMap<String,Object>();
		View view = null;
		ZCView zcParentView =  app.getView(viewBean.getViewLinkName());
		Long parentViewId = zcParentView.getViewId();
		if(!parentViewId.equals(viewBean.getViewID()) && zcParentView.getViewDeviceConfig(deviceType) == null) {
			ViewBean parentViewBean = new ViewBean();
			parentViewBean.setViewID(parentViewId);
			parentViewBean.setViewLinkName(viewBean.getViewLinkName());
			parentViewBean.setTemplateType(LayoutConstants.getTemplateType(deviceType, true));
			parentViewBean.setIsViewBlockChange(false);
			parentViewBean.setDeviceType1(deviceType);
			view = ReportEdit.getViewObject(app, sharedBy, parentViewBean, deviceType, request, viewBean);
		} else {
			view = ReportEdit.getViewObject(app, ""+sharedBy, viewBean, deviceType, request, null);
		}
		List<DataBlockField> deletedDataBlockFields = getFields(viewBean.getLayoutFields());
		// The overload returns a reloaded View, which is the one used for the reorder and commit
		// that follow.
		view = deleteTemplateField(sharedBy, deviceType, request, app, zcView, view, deletedDataBlockFields);
		view.reorderTemplateFieldIdentifiers(viewBean.getViewTemplateConfigId(), viewBean.getDataBlockIdentifier());
		view.commitToDB();
		ViewUtil.sortViewCompSeqNum(zcView.getViewId());
		if(!parentViewId.equals(viewBean.getViewID())) {
			// Tracking is stamped for the view named by link name with component type 3 and this
			// device.
			updateTrackingInfo(app, parentViewId, Integer.valueOf(3), Integer.valueOf(deviceType), null);
		}
		DataBlockField deleteField = getFields(viewBean.getLayoutFields()).get(0);
		if(deleteField.getActionId() != null) {
			SelectQuery sql = new SelectQueryImpl(new Table("View_Actions"));
			sql.addSelectColumn(new Column(null,"*"));
			DataObject actionObj = ZohoCreatorUtil.getPersistence().get(sql);
			Criteria viewActionCri = new Criteria(new Column("View_Actions","ACTION_ID"),deleteField.getActionId(),0);
			viewActionCri = viewActionCri.and(new Criteria(new Column("View_Actions","VIEW_ID"),viewBean.getViewID(),0));
			Row viewActionRow = actionObj.getRow("View_Actions",viewActionCri);
			if(viewActionRow != null) {
				valueStack.put("iscustomactionpresent", true);
			}
		}
		return (valueStack);
	}
	
	/**
	 * Deletes the fields from the template and commits. It then reloads the View and ZCView so
	 * that checkAndDeleteViewcomponent sees the new layout before removing components no longer
	 * shown anywhere. Callers must use the returned View.
	 */
	public static View deleteTemplateField(String sharedBy,int deviceType,HttpServletRequest request,ZCApplication app,ZCView zcView,View view,List<DataBlockField> deletedDataBlockFields) throws Exception {
		ViewBean viewBean = view.getViewBean();
		List<Long> deletedViewComponentIds = new ArrayList<Long>();
		for(int fieldIndex=0;fieldIndex<deletedDataBlockFields.size();fieldIndex++) {
			DataBlockField dataBlockField = deletedDataBlockFields.get(fieldIndex);
			deletedViewComponentIds.add((Long)dataBlockField.getViewComponentId());
		}
		view.deleteTemplateField(deletedDataBlockFields, viewBean.getViewTemplateConfigId(), app, true, deletedViewComponentIds);
		view.commitToDB();
		view = ReportEdit.getViewObject(app, ""+sharedBy, viewBean, deviceType, request, null);
		zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		for(int viewCompIndex=0;viewCompIndex<deletedViewComponentIds.size();viewCompIndex++) {
			Long viewComponentId = deletedViewComponentIds.get(viewCompIndex);
			 view.checkAndDeleteViewcomponent(viewComponentId, zcView, true);
		}
		return(view);
	}
	
	/**
	 * Same as the full form with isCanvas false, so the JSON response is always written.
	 */
	public static void saveCompositeFieldProperty(ZCView viewObj, ZCViewField viewFieldObj, int property, String value, HttpServletResponse response, ViewBean viewBean, ZCApplication app, Long sharedBy) {
		saveCompositeFieldProperty(viewObj, viewFieldObj, property, value, response, viewBean, app, sharedBy, false);
	}
	
	/**
	 * Stores one view component property. Property 23 on a composite is a display format change
	 * and is refused when a subfield is missing or the view is a pivot base. For address
	 * composites it re-merges subfields through updateCompositeFields. Any other property replaces
	 * its old row; property 10 also clears 8 and 9.
	 */
	public static void saveCompositeFieldProperty(ZCView viewObj, ZCViewField viewFieldObj,
			int property, String value, HttpServletResponse response, ViewBean viewBean, ZCApplication app, Long sharedBy,Boolean isCanvas) {
		
		PrintWriter out = null;
		try{
			JSONObject responseJson = new JSONObject();
			
			viewBean.setViewID(viewObj.getViewId());
			initCommonParams(viewBean, viewObj.getBaseForm(), sharedBy, app.getApplicationLinkName());
			View view = new View(viewBean);
			ViewComponentBean viewComponent = new ViewComponentBean();
			viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
			viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
			viewComponent.setProperty(property);
			
			// checking for mandatory sub field components before updating property
			if(viewFieldObj.isCompositeComponent() && property == 23) {
				boolean isZohoReportBaseView = ((viewObj.getReportTable() != null) ? true : false);
				
				ViewComponentBean primaryViewCompBean = checkCompSubFields(viewObj, viewFieldObj);
				if(primaryViewCompBean != null || isZohoReportBaseView) {
					if(isZohoReportBaseView) { 
						LOGGER.log(Level.SEVERE, "COMPOSITE FIELD DISPLAY FORMAT CHANGE ON BASE REPORT OF PIVOT REPORTS");
					}
					if(primaryViewCompBean != null) {
						LOGGER.log(Level.SEVERE, "COMPOSITE FIELD - SUBFIELD VIEW COMPONENT MISSING");
					}
					
					responseJson.put("result", "success");
					responseJson.put("modifiedViewComponentId", ""+viewFieldObj.getViewComponentId());
					responseJson.put("isZohoReportBaseView", isZohoReportBaseView);
					out = response.getWriter();
					out.print(responseJson);
					return;
				}
			}
			
			// The old row is removed first so that only one row per property remains.
			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
			
			if(property == 10) {
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 8);
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 9);
			}
			if(viewFieldObj.isCompositeComponent() && property == 23){
				ZCFormField parentGrpField = viewFieldObj.getFormField().getParentGroupField();
				if(value != null && StringUtils.isNotEmpty(value) && parentGrpField.getComponentType() == ZCDBFormField.ComponentType.ADDRESS){
					int val = Integer.parseInt(value);
					Map<String,ZCFormField> subfieldMap =  parentGrpField.getGroupFieldsByColNameInOrder();
					Iterator<String> subfieldMapItr = subfieldMap.keySet().iterator();
					List<Long> formCompIdList = new ArrayList<Long>();
					// Address text format enables all subfields in column order; any other format
					// enables only latitude and longitude.
					if(val == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()){
						while(subfieldMapItr.hasNext()){
							ZCFormField zcFormField = subfieldMap.get(subfieldMapItr.next());
							formCompIdList.add(zcFormField.getFormComponentId());
						}
					}
					else{
						formCompIdList.add(subfieldMap.get("latitude").getFormComponentId());
						formCompIdList.add(subfieldMap.get("longitude").getFormComponentId());
					}
					Map<String, Object> params = new HashMap<>();
					params.put("primaryViewComponentId", viewFieldObj.getViewComponentId());
					params.put("displayName", viewFieldObj.getDisplayName());
					params.put("property", property);
					params.put("value", value);
					ViewComponentBean viewComponentBean = updateCompositeFields(app, viewBean, sharedBy, params, viewObj, formCompIdList);
					viewComponent.setViewComponentID(viewComponentBean.getViewComponentID());
					
					Object viewCompId = null;
					if( viewComponentBean.getViewComponentID() instanceof UniqueValueHolder){
						viewCompId = (Long)((UniqueValueHolder)viewComponentBean.getViewComponentID()).getValue();
					}else{

						viewCompId =  (Long)viewComponentBean.getViewComponentID();
					}
					responseJson.put("modifiedViewComponentId", ""+viewCompId);
				}
			
			}
			else{
				// In canvas, setting property 8 also resets property 10 to 3.
				if(isCanvas && property == 8){
					view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 10);
					view.addToViewComponentProperties(viewComponent, 10, 3);
				}
				view.addToViewComponentProperties(viewComponent, property, value);
				view.commitToDB();
				ViewUtil.sortViewCompSeqNum(viewObj.getViewId());
			}
			responseJson.put("result", "success");
			if(!isCanvas){
				out = response.getWriter();
				out.print(responseJson);
			}
		}
		catch(Exception exp){
			LOGGER.log(Level.SEVERE,exp.getMessage(),exp);
			if(out != null) {
				out.print("error");
			}
		}
	}
	
	/**
	 * Saves the mask settings of an encrypted field. Property 20 is always written. 19 (character
	 * count) is written only for the first-N or last-N formats and otherwise removed. 21 (show on
	 * click) is written whenever values are not shown in full. All changes go out in one update,
	 * and errors are logged at INFO without reaching the caller.
	 */
	public static void saveEncryptionProperty(ZCViewField zcViewField, ViewBean viewBean, JSONObject encryptionProperties, ZCApplication app, Long sharedBy) {
		try {
			initCommonParams(viewBean, zcViewField.getView().getBaseForm(), sharedBy, app.getApplicationName());
			View view = new View(viewBean);
			ViewComponentBean viewComponentBean = new ViewComponentBean();
			viewComponentBean.setViewComponentID(zcViewField.getViewComponentId());
			viewComponentBean.setSubViewComponentID(zcViewField.getSubViewComponentId());
			// 19: mask char count, 20: encryption display format, 21: show on click
			Map<Integer, Row> propertyRowMap = new HashMap<Integer, Row>()
			{{
				put(19, null); 
				put(20, null);
				put(21, null);
			}
			};
	        Criteria criteria = ZCCriteria.get(new Column("View_Component_Properties", "VIEW_COMPONENT_ID"), viewComponentBean.getViewComponentID(), 0);
	        criteria = criteria.and(ZCCriteria.get(new Column("View_Component_Properties", "PROPERTY"), new int[] {19, 20, 21}, 8));
	        DataObject viewCompPropDetails = ZohoCreatorUtil.getPersistence().get("View_Component_Properties", criteria);
			Iterator<Row> rowIterator = viewCompPropDetails.getRows("View_Component_Properties");
			while(rowIterator.hasNext()) {
				Row row = rowIterator.next();
				propertyRowMap.put((Integer) row.get("PROPERTY"), row);
			}
			// For example, format SHOW_LASTNCHAR with mask_char_count 4 stores that format in 20
			// and 4 in 19, plus 21 from show_on_click.
			int encrDisplayFormat = encryptionProperties.getInt("encr_displayformat");
			int value = encrDisplayFormat;
			Row encrFormatRow = propertyRowMap.get(20);
			view.addOrUpdateViewComponentProperty(viewComponentBean, 20, value, encrFormatRow, viewCompPropDetails);
			if (encrDisplayFormat == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue() || encrDisplayFormat == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
				value = encryptionProperties.getInt("mask_char_count");
				Row charCountRow = propertyRowMap.get(19);
				view.addOrUpdateViewComponentProperty(viewComponentBean, 19, value, charCountRow,viewCompPropDetails);
			} else if (propertyRowMap.get(19) != null) {
				Row charCountRow = propertyRowMap.get(19);
				viewCompPropDetails.deleteRow(charCountRow);
			}
			
			if (encrDisplayFormat != ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
				boolean isShowOnClickEnabled = encryptionProperties.getBoolean("show_on_click");
				value = isShowOnClickEnabled ? 1 : 0;
				Row showOnClickRow = propertyRowMap.get(21);
				view.addOrUpdateViewComponentProperty(viewComponentBean, 21, value, showOnClickRow, viewCompPropDetails);
			} 
				
			ZohoCreatorUtil.getPersistence().update(viewCompPropDetails);
		}
		catch (Exception e) {
			LOGGER.log(Level.INFO, e.getMessage(), e);
		}
	}
	
	/**
	 * Adds a field to a data block with criteria read from the request parameters. The block's
	 * fields are captured before the change so that, after the commit, components that dropped out
	 * can be deleted.
	 */
	public static void addField(ZCApplication app,ZCView zcView,View view,String sharedBy,int deviceType,int templateType,ViewBean viewBean,HttpServletRequest request) throws Exception {
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, templateType);
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(zcView.getViewId(), viewBean.getDataBlockIdentifier()); 
		List<DataBlockField> previousLayoutFields = dataBlock.getFields();
		CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
		BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
		String criteria = criteriaBuilderForm.getCriteriaString();
		viewBean.setCriteria(criteria);
		viewBean.setAddField(true);
		ViewBlockUtil.addOrUpdateField(app, zcView, view, viewBean);
		view.commitToDB();
		ViewUtil.sortViewCompSeqNum(zcView.getViewId());
		compareAndDeleteNotParticipatedViewFields(app,previousLayoutFields,sharedBy,viewBean,request,deviceType);
	}
	
	/**
	 * Loads the current View for the device and runs the comparison below.
	 */
	public static void compareAndDeleteNotParticipatedViewFields(ZCApplication app,List<DataBlockField> previousLayoutFields,String sharedBy,ViewBean viewBean,HttpServletRequest request,int deviceType) throws Exception {
		View view = ReportEdit.getViewObject(app, sharedBy, viewBean, deviceType, request,null);
		compareAndDeleteNotParticipatedViewFields(app, view, previousLayoutFields, sharedBy, viewBean, deviceType);
	}
	
	/**
	 * Compares the captured fields with the block as now stored, by view component id. Every
	 * earlier component no longer present is passed to checkAndDeleteViewcomponent; placeholders
	 * without a view field are ignored.
	 */
	public static void compareAndDeleteNotParticipatedViewFields(ZCApplication app,View view,List<DataBlockField> previousLayoutFields,String sharedBy,ViewBean viewBean,int deviceType) throws Exception {
		ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewBean.getViewID());
		ZCViewTemplate zcReportTemplate= zcView.getReportTemplate(deviceType, viewBean.getTemplateType());
		DataBlock dataBlock = zcReportTemplate.getSpecificDataBlock(viewBean.getViewID(), viewBean.getDataBlockIdentifier());
		List<DataBlockField> dataBlockFields = dataBlock.getFields();
		List<Long> deleteViewComponentIds = new ArrayList<Long>();
		for(int previousLayoutIndex=0;previousLayoutIndex<previousLayoutFields.size();previousLayoutIndex++) {
			DataBlockField previousDataBlockField = previousLayoutFields.get(previousLayoutIndex);
			if(previousDataBlockField.getZCViewField() != null) {
				ZCViewField prevLayoutZCViewField = previousDataBlockField.getZCViewField();
				boolean isPresented = false;
				for(int dataBlockFieldIndex=0;dataBlockFieldIndex<dataBlockFields.size();dataBlockFieldIndex++) {
					DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
					if(dataBlockField.getZCViewField() != null) {
						ZCViewField zcViewField = dataBlockField.getZCViewField();
						if(zcViewField.getViewComponentId().equals(prevLayoutZCViewField.getViewComponentId())) {
							isPresented = true;
							break;
						}
					}
				}
				if(!isPresented) {
					deleteViewComponentIds.add(prevLayoutZCViewField.getViewComponentId());
				}
			}
		}
		for(int viewCompIndex=0;viewCompIndex<deleteViewComponentIds.size();viewCompIndex++) {
			Long viewComponentId = deleteViewComponentIds.get(viewCompIndex);
			view.checkAndDeleteViewcomponent(viewComponentId, zcView, true);
		}
	}
	
	
	/**
	 * Points a field at a linked view. For related fields whose referenced form is an inline form,
	 * the link is first replaced with the id returned by blankSubformLink.
	 */
	public static void addLinkedView(ViewBean viewBean,ZCViewField viewFieldObj,String sharedBy) throws Exception{
		ZCView viewObj = viewFieldObj.getView();
		View view = new View(viewBean);
		Long linkedViewId = viewBean.getViewLinkID();
		if(viewFieldObj.getMappingSelectField() !=null) {
			ZCForm refForm = viewFieldObj.getMappingSelectField().getRefForm();
			if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(refForm))) {
				linkedViewId =  view.blankSubformLink(sharedBy, refForm ,linkedViewId, viewObj.getSubViewComponentEntity(viewFieldObj.getSubViewComponentId()).getSubviewId());
			}
		}
		ViewComponentBean viewComponent = new ViewComponentBean();
		viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
		viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
		viewComponent.setLinkedTo(linkedViewId);
		view.addOrUpdateLinkedViewDetails(viewComponent);
	}
	
	/**
	 * Links a view field to another view, taking the ids from the request parameters or, when
	 * viewCompId is absent, from the bean. Returns true after the link, tracking and package
	 * modified time are saved; returns false when no component id is known or an error occurs.
	 */
	public static Boolean saveLinkedView(ViewBean viewBean,ZCApplication app,String sharedBy) {
		PrintWriter out = null;
		ActionContext ctx = ActionContext.getContext();
		try{
			ZCView viewObj = app.getView(viewBean.getViewLinkName());
			viewBean.setViewID(viewObj.getViewId());
			Long viewComponentId =null;
			Long linkedViewId = null;
			if(ctx.getParameters().get("viewCompId").getValue() == null) {
				ViewComponentBean viewCompBean = viewBean.getViewComponentBean();
				viewComponentId = (Long)viewCompBean.getViewComponentID();
				linkedViewId = viewCompBean.getLinkedTo();
			} else {
				viewComponentId = Long.parseLong(ctx.getParameters().get("viewCompId").getValue());
				linkedViewId = Long.parseLong(ctx.getParameters().get("linkedToCompId").getValue());
			}
			if(viewComponentId != null) {
				ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
				initCommonParams(viewBean, null, Long.parseLong(sharedBy), app.getApplicationLinkName());
				viewBean.setViewLinkID(linkedViewId);
				addLinkedView(viewBean, viewFieldObj, sharedBy);
				updateTrackingInfo(viewObj.getViewId());
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewObj.getViewId(), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue());
				return true;
			}
		}
		catch(Exception exp) {
			LOGGER.log(Level.SEVERE,exp.getMessage(),exp);
		}
		return false;
	}

    /**
     * Stamps only Page_Component with the current user and time.
     */
    public static void updateTrackingInfo(Long viewId) {
        updateTrackingInfo(null, viewId, null, null, null);
    }

    /**
     * Like the short form, but Page_Component's modified time becomes timeInMillis instead of now.
     */
    public static void updateTrackingInfo(Long viewId, Long timeInMillis) {
        updateTrackingInfo(null, viewId, null, null, timeInMillis);
    }

    /**
     * Writes JSON saying whether the workflow is used by the view's templates and how many
     * template fields use it; on error nothing is written.
     */
    public static void isCustomActionPresent(HttpServletRequest request, HttpServletResponse response) {
        try {
            PrintWriter out = response.getWriter();
            Long workFlowId = Long.parseLong(request.getParameter("workflowId"));
            Long viewId = Long.parseLong(request.getParameter("viewId"));
            JSONObject responseJson = new JSONObject();
            JSONObject templateActions = View.getTemplateActionsSize(workFlowId, viewId);
            responseJson.put("iscustomactionpresent", View.isWorkFlowUsed(templateActions));
            responseJson.put("viewFieldCustomActionCount", (Object) templateActions.get("templateConfFieldSize"));
            out.print(responseJson);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Stamps the view's Page_Component and, when a device type is given, its device config row
     * with the current user. compType must be non-null whenever deviceTypeInt is. Type 3 uses
     * View_Device_Config and any other type uses ZC_Report_Device_Config. Failures, including a
     * missing device row, are logged and nothing is saved.
     */
    public static void updateTrackingInfo(ZCApplication app, Long viewId, Integer compType, Integer deviceTypeInt, Long timeInMillis) {
        try {
            Long currentTime = System.currentTimeMillis();
            Long loginUserId = getCurrentUser();
            String pk = null;
            String table = null;
            String modifiedBy = null;
            String modifiedDateTime = null;
            String id = null;
            String deviceType = null;
            if(deviceTypeInt != null) {
                // component type 3 keeps its device settings in View_Device_Config, others in ZC_Report_Device_Config
                if(compType.intValue() == 3) {
                    pk = "VIEW_DEVICE_CONFIG_ID";
                    table = "View_Device_Config";
                    modifiedBy = "MODIFIED_BY";
                    modifiedDateTime = "MODIFIED_DATETIME";
                    id = "VIEW_ID";
                    deviceType = "DEVICE_TYPE";
                } else {
                    pk = "ZC_REPORT_DEVICE_CONFIG_ID";
                    table = "ZC_Report_Device_Config";
                    modifiedBy = "MODIFIED_BY";
                    modifiedDateTime = "MODIFIED_DATETIME";
                    id = "ZC_REPORT_ID";
                    deviceType = "DEVICE_TYPE";
                }
            }
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            List<Column> columnList = new ArrayList<Column>();
            columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
            columnList.add(new Column("Page_Component", "MODIFIED_BY"));
            columnList.add(new Column("Page_Component", "MODIFIED_DATETIME"));
            if(deviceTypeInt != null) {
                columnList.add(new Column(table, pk));
                columnList.add(new Column(table, id));
                columnList.add(new Column(table, modifiedBy));
                columnList.add(new Column(table, modifiedDateTime));
                columnList.add(new Column(table, deviceType));
            }
            selectQuery.addSelectColumns(columnList);
            Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0);
            if(deviceTypeInt != null) {
                selectQuery.addJoin(new Join("Page_Component", table, new String[]{"PAGE_COMPONENT_ID"}, new String[]{id}, 1));
                criteria = criteria.and(ZCCriteria.get(new Column(table, deviceType), deviceTypeInt, 0));
            }
            selectQuery.setCriteria(criteria);
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
            if(deviceTypeInt != null) {
                Row deviceConfigRow = dataObject.getRow(table);
                deviceConfigRow.set(modifiedBy, loginUserId);
                deviceConfigRow.set(modifiedDateTime, currentTime);
                dataObject.updateRow(deviceConfigRow);
            }
            Row pageCompRow = dataObject.getRow("Page_Component");
            pageCompRow.set("MODIFIED_BY", loginUserId);
            // Only Page_Component takes timeInMillis; the device row always gets the current time.
            pageCompRow.set("MODIFIED_DATETIME", timeInMillis != null ? timeInMillis : currentTime);
            dataObject.updateRow(pageCompRow);
            ZohoCreatorUtil.getPersistence().update(dataObject);
            // For non-desktop devices the app's default device section components are populated
            // again.
            if(app != null && deviceTypeInt != null && deviceTypeInt.intValue() != 1) {
                SectionUtil.populateDefaultDeviceSectionPageComps(app, deviceTypeInt);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception in ReportBuilderUtil basic tracking... " + e.getMessage(), e);
        }
    }

    /**
     * Returns device type mapped to CREATED_BY and CREATED_DATETIME, in the shape
     * restoreViewDeviceConfigTrackingInfo takes. Without a device type the rows are ordered by
     * newest MODIFIED_DATETIME, which the LinkedHashMap keeps. Errors leave the map empty.
     */
    public static Map<Integer, Map<String, Long>> getViewDeviceConfig(Long viewId, Integer deviceType) {
        Map<Integer, Map<String, Long>> viewDeviceConfigMap = new LinkedHashMap<Integer, Map<String, Long>>();
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            Criteria viewDeviceConfigCriteria = ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewId, 0);
            if(deviceType != null) {
                viewDeviceConfigCriteria = viewDeviceConfigCriteria.and(ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), deviceType, 0));
            }
            selectQuery.setCriteria(viewDeviceConfigCriteria);
            if(deviceType == null) {
                selectQuery.addSortColumn(new SortColumn(new Column("View_Device_Config", "MODIFIED_DATETIME"), false));
            }
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
            Iterator iterator = dataObject.getRows("View_Device_Config");
            while(iterator.hasNext()) {
                Row row = (Row) iterator.next();
                Map<String, Long> infoMap = new HashMap<String, Long>();
                infoMap.put("CREATED_BY", (Long) row.get("CREATED_BY"));
                infoMap.put("CREATED_DATETIME", (Long) row.get("CREATED_DATETIME"));
                viewDeviceConfigMap.put((Integer) row.get("DEVICE_TYPE"), infoMap);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while fetching view device config creation info" + e.getMessage(), e);
        }
        return viewDeviceConfigMap;
    }

    /**
     * Writes back creation info per device type and stamps modified-by. Device types without a
     * current row are skipped, and all changes go out in one update.
     */
    public static void restoreViewDeviceConfigTrackingInfo(Long viewId, Map<Integer, Map<String, Long>> infoMap) {
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            List<Column> columnList = new ArrayList<Column>();
            columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
            columnList.add(new Column("Page_Component", "MODIFIED_BY"));
            columnList.add(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
            columnList.add(new Column("View_Device_Config", "VIEW_ID"));
            columnList.add(new Column("View_Device_Config", "MODIFIED_BY"));
            columnList.add(new Column("View_Device_Config", "CREATED_BY"));
            columnList.add(new Column("View_Device_Config", "CREATED_DATETIME"));
            columnList.add(new Column("View_Device_Config", "DEVICE_TYPE"));
            selectQuery.addSelectColumns(columnList);
            selectQuery.addJoin(new Join("Page_Component", "View_Device_Config", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
            Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId, 0);
            selectQuery.setCriteria(criteria);
            Long loginUserId = getCurrentUser();
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
            for(Map.Entry<Integer, Map<String, Long>> entry : infoMap.entrySet()) {
                int deviceType = entry.getKey().intValue();
                Criteria deviceTypeCriteria = ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), deviceType, 0);
                Row viewDeviceConfigRow = dataObject.getRow("View_Device_Config", deviceTypeCriteria);
                if(viewDeviceConfigRow == null) {
                    continue;
                }
                Map<String, Long> creationInfoMap = entry.getValue();
                // without a logged-in user the original creator is kept as modifier
                if(CreatorIAMUtil.getCurrentUser() == null) {
                    // Without an IAM user the creator becomes the modifier. The choice carries
                    // over to later devices and to Page_Component.
                    loginUserId = creationInfoMap.get("CREATED_BY");
                }
                viewDeviceConfigRow.set("MODIFIED_BY", loginUserId);
                viewDeviceConfigRow.set("CREATED_BY", creationInfoMap.get("CREATED_BY"));
                viewDeviceConfigRow.set("CREATED_DATETIME", creationInfoMap.get("CREATED_DATETIME"));
                dataObject.updateRow(viewDeviceConfigRow);
            }
            Row pageCompRow = dataObject.getRow("Page_Component");
            pageCompRow.set("MODIFIED_BY", loginUserId);
            dataObject.updateRow(pageCompRow);
            ZohoCreatorUtil.getPersistence().update(dataObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while restoring view device config tracking info... " + e.getMessage(), e);
        }
    }

    /**
     * Returns the component's creator and creation time; the map is empty when anything fails.
     */
    public static Map<String, Long> getPageCompCreationInfo(Long reportId) {
        Map<String, Long> pageCompCreationInfoMap = new HashMap<String, Long>();
        try {
            SelectQuery pageCompSelectQuery = new SelectQueryImpl(new Table("Page_Component"));
            List<Column> columnList = new ArrayList<Column>();
            columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
            columnList.add(new Column("Page_Component", "CREATED_BY"));
            columnList.add(new Column("Page_Component", "CREATED_DATETIME"));
            pageCompSelectQuery.addSelectColumns(columnList);
            Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), reportId, 0);
            pageCompSelectQuery.setCriteria(criteria);
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(pageCompSelectQuery);
            Row pageCompRow = dataObject.getRow("Page_Component");
            pageCompCreationInfoMap.put("CREATED_BY", (Long) pageCompRow.get("CREATED_BY"));
            pageCompCreationInfoMap.put("CREATED_DATETIME", (Long) pageCompRow.get("CREATED_DATETIME"));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "REPORTS TRACKING :: Exception while fetching page component creation info" + e.getMessage(), e);
        }
        return pageCompCreationInfoMap;
    }

    /**
     * Uses the IAM user when one is bound to the thread, and the super admin's user otherwise.
     */
    public static Long getCurrentUser() throws DataAccessException, MissingMetaObjectException {
        if(CreatorIAMUtil.getCurrentUser() != null) {
           return AppCreatorAuthUtil.getUserID(CreatorIAMUtil.getCurrentUser().getZuid() + "");
        }
        return AppCreatorAuthUtil.getUserID(MetaManagerBeanImpl.getInstance().getSuperAdminZuid() + "");
    }

    /**
     * Decides whether a view field has display settings worth exporting. Encryption properties
     * (20, 21 and 19, except 19 on type 13) do not count as settings by themselves. With other
     * properties present, number fields need an aggregate enabled. Other fields qualify unless
     * they are type 3, or subform-related without merge fields, and also carry property 14.
     */
    public static boolean hasFieldDefinition(ZCViewField zcViewField) throws Exception {
        Boolean hasViewComponentProperty = false;
        if(zcViewField.hasViewComponentProperties()) {
            int componentType  = zcViewField.getComponentType().getIntValue();
            Map viewCompPropMap = zcViewField.getViewComponentProperties();
            int encryptionPropCount = 0;
            if(viewCompPropMap.containsKey(20)) {
                encryptionPropCount++;
            }
            if(viewCompPropMap.containsKey(19) && componentType != 13) {
                encryptionPropCount++;
            }
            if(viewCompPropMap.containsKey(21)) {
                encryptionPropCount++;
            }
            // For example, a number field whose only property is 20 has a count of 1 and a size of
            // 1, so it passes only through the encryption check below.
            if(viewCompPropMap.size() > encryptionPropCount) {
                if(zcViewField.getFormField().isNumberField() || (componentType == 15 && (zcViewField.getGenericComponentType().getIntValue() == 5 || zcViewField.getGenericComponentType().getIntValue() == 6 || zcViewField.getGenericComponentType().getIntValue() == 7 || zcViewField.getGenericComponentType().getIntValue() == 19))) {
                    Boolean isNumberPropertyEnabled = zcViewField.isSumEnabled() || zcViewField.isAverageEnabled() || zcViewField.isMinEnabled() || zcViewField.isMaxEnabled();
                    if(isNumberPropertyEnabled) { 
                        hasViewComponentProperty = true;
                    }
                } else {
                    if(!(zcViewField.getComponentType().getIntValue() == 3 || (zcViewField.getMappingSelectField() != null && zcViewField.getMappingSelectField().isSubForm()) && zcViewField.getSubViewCompsMergeFileds().size() == 0) || !zcViewField.hasViewComponentProperty(14)) {
                        hasViewComponentProperty = true;
                    }
                }
            }
            if(zcViewField.getFormField().isEncrypted() && encryptionPropCount > 0) {
                hasViewComponentProperty = true;
            }
        }
        // The field must also have no merged fields, must have a width, a link or settings, and
        // must not be a composite subfield unless it comes through a subform.
        if(zcViewField.getSubViewCompsMergeFileds().size() == 0 && (zcViewField.hasColumnWidthAvail() || zcViewField.getLinkedViewCompId() != -1 || hasViewComponentProperty) && (!zcViewField.getFormField().isCompositeComponent() || (zcViewField.getMappingSelectField() != null && zcViewField.getMappingSelectField().isSubForm()))) {
            return true;
        }
        return false;
    }
    
    /**
     * Falls back to "fulldate" when no date preview property is stored.
     */
    public static String getDateFormat(ZCViewField zcViewField) throws DataAccessException {
        String propValue = zcViewField.getDatePreviewProperty();
        if(propValue != null) {
            return ViewConstants.DateDisplayFormat.getDisplayNameforPropValue(propValue);
        }
        return "fulldate";
    }
    
    /**
     * Falls back to "newline" when no delimiter property is stored.
     */
    public static String getChoiceDelimiterText(ZCViewField zcViewField) throws DataAccessException {
        String propValue = zcViewField.getChoiceDelimiterProperty();
        if(propValue != null) {
            return ViewConstants.ChoiceDelimiter.getDisplayTextforPropValue(propValue);
        } 
        return "newline";
    }

    /**
     * Returns null, not an empty string, when no formatting property is stored.
     */
    public static String getDisplayFormatForRichText(ZCViewField zcViewField) throws DataAccessException {
        String propValue = zcViewField.getDisplayFormattingValue();
        return propValue != null ? ViewConstants.RichTextDisplayFormat.getDisplayNameforPropValue(propValue) : null;
    }

    /**
     * Reads property 24; returns null when the field has none.
     */
    public static String getTruncationValue(ZCViewField zcViewField) {
        Iterator<View_Component_Properties> propIterator = zcViewField.getViewComponentProperties(24);
        if(propIterator.hasNext()) {
            String truncPropValue = propIterator.next().getValue();
            return ViewConstants.TruncationProperty.getTruncationkey(truncPropValue);
        } 
        return null;    
    }

    /**
     * Without a stored property the defaults are "plainnumber" and "enable" for dial linking.
     */
    public static List<String> getPhoneNumberProperties(ZCViewField zcViewField) throws DataAccessException {
        String propValue = zcViewField.getDisplayFormattingValue();
        if(propValue != null) {
            return ViewConstants.PhoneNumberFieldProperty.getPropertyforValue(propValue);
        }       
        List<String> defaultPropertyList = new ArrayList<String>();
        defaultPropertyList.add("plainnumber");
        defaultPropertyList.add("enable");
        return defaultPropertyList;
    }

    /**
     * Falls back to "thumbnail" when no preview property is stored.
     */
    public static String getImagePreviewText(ZCViewField zcViewField) throws DataAccessException {
        String propValue = zcViewField.getImagePreviewProperty();
        if(propValue != null) {
            return ViewConstants.ImagePreviewDimension.getDimensionforValue(propValue);
        }
        return "thumbnail";
    }
    
    /**
     * Admins are always allowed. Other users are checked through an AuthModel built for the login
     * user and the field's app and form. Any exception during the check denies access.
     */
    public static boolean isFieldAccessible(ZCFormField formField, String isAdmin) {
        Boolean isAdminAccess = Boolean.parseBoolean(isAdmin);
        try {
            if(isAdminAccess != true) {
                MetaManagerBeanImpl.getInstance();
                ZCForm zcForm = formField.getForm();
                ZCApplication zcApp = zcForm.getApplicationMeta();
                ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
                Long loginUserZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
                Long loginUserId = zcAccountUser.getUserIdFromZuid(loginUserZuid);
                String loginEmailId = zcAccountUser.getEmailFromZuid(loginUserZuid);
                AuthModelContext authModelContext = new AuthModelContext(loginUserId, loginUserZuid, loginEmailId);
                Variables variables = new Variables(zcApp.getApplicationLinkName(), zcForm.getFormLinkName());
                authModelContext.setApplication(variables.getApplication());
                AuthModel authModel = AuthModel.getInstance(zcApp.getApplicationId(), authModelContext);
                return authModel.isFieldAccessible(zcForm.getFormId(), formField.getFormComponentId());
            }  
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "SHAREDANLYTICS isFieldAccessible ");
        }
        return isAdminAccess;
    }
    
    /**
     * Returns false when the view cannot be loaded.
     */
    public static boolean isSharedAnalyticsReport(Long pageComponentId) {
        boolean isSharedAnalyticsReport = false;
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCView zcView = mmb.getView(pageComponentId);
            return zcView.isSharedAnalyticsReport();
        } catch (Exception e) {
           LOGGER.log(Level.SEVERE, "SHAREDANLYTICS isSharedAnalyticsReport ");
        }
        return isSharedAnalyticsReport;
    }

	/**
	 * Collects the components the report or view held by the dependency holder depends on
	 * and registers them with the holder.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception  {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long appId = dependencyHolderObj.getAppId();
		Long viewId = dependencyHolderObj.getComponentId();
		int deviceType = dependencyHolderObj.getDeviceType();
		LOGGER.log(Level.SEVERE, "ADLMREPORTDEPENDENCYFILL :: appId: {0} :: viewId: {1} :: deviceType: {2}", new Object[]{appId, viewId, deviceType});
		ZCApplication app = mmb.getApplication(appId);
		ZCView zcView = null;
		ZCAnalyticsReport zcAnalyticsReport = null;
		boolean isZohoReport = false;
		Map<Long,List<Long>> dependentReportMap = new HashMap<>();
		// page component type 5: analytics report, its dependencies come from the view it is based on
		if(app.getPageComponentType(viewId) == 5) {
			isZohoReport = true;
			zcAnalyticsReport = app.getReport(viewId);
			zcView = zcAnalyticsReport.getBasedOnView();
			if(!zcView.isSystemComponent()) {
				List<Long> currAppReportList = new ArrayList<>();
				currAppReportList.add(zcView.getViewId());
				dependentReportMap.put(appId, currAppReportList);
			}
		}
		else {
			zcView = app.getView(viewId);
		}
		Map<Long, List<Long>> relatedAppFormFieldIdMap = new HashMap<>();
		List<Long> currFormFieldIdList = new ArrayList<>();
		if(!isZohoReport) {
			// Only related data blocks in this device's detail template are scanned, and only when
			// the device has a config.
			if(zcView.getViewDeviceConfig(deviceType) != null) {
				ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType, true));
				ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
				List<DataBlock> detailViewDataBlocks = detailViewBlock.getDataBlocks();
				for(int i=0; i<detailViewDataBlocks.size(); i++) {
					DataBlock dataBlock = detailViewDataBlocks.get(i);
					if(dataBlock.getBlockType().equals(ViewConstants.RELATEDDATABLOCK)) {
						if(dataBlock.getZCView().getBaseCriteriaFileID() != null) {
							fillCriteriaDependency(mmb, app.getApplicationId(), dataBlock.getZCView().getBaseCriteriaFileID(), dependencyHolderObj, currFormFieldIdList, relatedAppFormFieldIdMap);
						}
						// Related blocks from another app record their form component under that
						// app; blocks of this app record it under the current app.
						if(dataBlock.getRelatedAppName() != null && !dataBlock.getRelatedAppName().equals(app.getApplicationLinkName())) {
							ZCApplication relatedApp = mmb.getApplication(dataBlock.getRelatedAppName());
							Long relatedAppId = relatedApp.getApplicationId();
							List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(relatedAppId);
							if(relatedFormFieldIdList == null || !relatedFormFieldIdList.contains(dataBlock.getRelatedFormComponentId())){
								if(relatedFormFieldIdList == null) {
									relatedFormFieldIdList = new ArrayList<>();
									relatedAppFormFieldIdMap.put(relatedAppId, relatedFormFieldIdList);
								}
								relatedFormFieldIdList.add(dataBlock.getRelatedFormComponentId());
							}
						}
						else if(!currFormFieldIdList.contains(dataBlock.getRelatedFormComponentId())){
							currFormFieldIdList.add(dataBlock.getRelatedFormComponentId());
						}
						for(DataBlockField dataBlockField : dataBlock.getFields()) {
							ZCFormField zcFormField = dataBlockField.getZCFormField();
							if(zcFormField == null) {
								LOGGER.log(Level.SEVERE, "ADLMREPORTDEPENDENCYFILL formfield null in related block case :: dataBlock identifier: {0}", dataBlock.getIdentifier());
								continue;
							}
							if(zcFormField.isCompositeComponent()) {
								zcFormField = zcFormField.getParentGroupField();
							}
							ZCForm relatedForm = zcFormField.getForm();
							Long formFieldAppId = null;
							// Fields on inline subforms belong to the app of the form that holds
							// the subform field.
							if(relatedForm.isInlineSubForm()) {
								formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
							}
							else {
								formFieldAppId = relatedForm.getApplicationId();
							}
							if(appId.equals(formFieldAppId)) {
								currFormFieldIdList.add(zcFormField.getFormComponentId());
								continue;
							}
							List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(formFieldAppId);
							if(relatedFormFieldIdList == null){
								relatedFormFieldIdList = new ArrayList<>();
								relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
							}
							relatedFormFieldIdList.add(zcFormField.getFormComponentId());
						}
					}
				}
			}
			// Non-desktop devices record only form fields and the view itself. Workflows, filters,
			// templates and the common field scan below apply only to device 1.
			if(deviceType != 1) {
				if(!relatedAppFormFieldIdMap.isEmpty()) {
					for(Map.Entry<Long, List<Long>> relatedAppformFieldIdMapEntry : relatedAppFormFieldIdMap.entrySet()) {
						dependencyHolderObj.addReflectiveComponent(relatedAppformFieldIdMapEntry.getKey(), CreatorComponentType.FORMFIELD, relatedAppformFieldIdMapEntry.getValue());
					}
				}
				if(currFormFieldIdList.size() > 0) {
					dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, currFormFieldIdList);
				}
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.VIEW, zcView.getViewId());
				return;
			}
			Iterator<View_Actions> customActionList = zcView.getViewActionCustomTypeIterator();
			List<Long> workflowIdList = new ArrayList<>();
			while(customActionList.hasNext()) {
				workflowIdList.add(customActionList.next().getActionId());
			}
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.REPORT_WORKFLOW, workflowIdList);
			if(zcView.getBaseCriteriaFileID() != null) {
				fillCriteriaDependency(mmb, app.getApplicationId(), zcView.getBaseCriteriaFileID(), dependencyHolderObj, currFormFieldIdList, relatedAppFormFieldIdMap);
			}
			Iterator<View_To_Criteria_Workflow> customFilterIterator = zcView.getCustomFiltersFromFile();
			while(customFilterIterator.hasNext()) {
				View_To_Criteria_Workflow viewToCriteriaWorkflow = customFilterIterator.next();
				fillCriteriaDependency(mmb, app.getApplicationId(), viewToCriteriaWorkflow.getFileId(), dependencyHolderObj, currFormFieldIdList, relatedAppFormFieldIdMap);
			}
			ZCRecordTemplate zcPrintTemplate = zcView.getSelectedPrintTemplate();
			if(zcPrintTemplate != null) {
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMRECORDSUMMARY, zcPrintTemplate.getTemplateId());
			}
			ZCRecordTemplate zcRecordTemplate = zcView.getSelectedTemplate();
			if(zcRecordTemplate != null) {
				dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMRECORDSUMMARY, zcRecordTemplate.getTemplateId());
			}
		}
		// The base form, every field (composite subfields resolved to their group) and the mapping
		// select fields of related fields are recorded.
		Long formId = zcView.getBaseFormId();
		dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORM, formId);
		Collection<ZCViewField> viewCompList = zcView.getViewFields();
		for(ZCViewField viewField : viewCompList) {
			if(viewField.isCustomAction()) {
				continue;
			}
			ZCFormField formField = viewField.getFormField();
			ZCFormField mappingSelectFormField = null;
			if(!viewField.isInLocalSubView()) {
				mappingSelectFormField = viewField.getMappingSelectField();
			}
			if(formField.isCompositeComponent()) {
				formField = formField.getParentGroupField();
			}
			if(!currFormFieldIdList.contains(formField.getFormComponentId())) {
				if(mappingSelectFormField == null) {
					currFormFieldIdList.add(formField.getFormComponentId());
				}
				else {
					ZCForm relatedForm = formField.getForm();
					Long formFieldAppId = null;
					if(relatedForm.isInlineSubForm()) {
						formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
					}
					else {
						formFieldAppId = relatedForm.getApplicationId();
					}
					if(app.getApplicationId().equals(formFieldAppId)) {
						currFormFieldIdList.add(formField.getFormComponentId());
					}
					else {
						List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(formFieldAppId);
						if(relatedFormFieldIdList == null){
							relatedFormFieldIdList = new ArrayList<>();
							relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
						}
						relatedFormFieldIdList.add(formField.getFormComponentId());
					}
				}
			}
			if(mappingSelectFormField != null && !currFormFieldIdList.contains(mappingSelectFormField.getFormComponentId())) {
				currFormFieldIdList.add(mappingSelectFormField.getFormComponentId());
			}
			if(!isZohoReport) {
				Long linkedViewId = viewField.getLinkedViewCompId();
				// Linked views are recorded under their own app, except links through inline
				// subform mappings.
				if(linkedViewId.longValue() != -1L && (mappingSelectFormField == null || !mappingSelectFormField.getRefForm().isInlineSubForm())) {
					Long linkedViewAppId = mmb.getView(linkedViewId).getApplicationId();
					List<Long> linkedViewAppReportList = dependentReportMap.get(linkedViewAppId);
					if(linkedViewAppReportList == null) {
						linkedViewAppReportList = new ArrayList<>();
						dependentReportMap.put(linkedViewAppId, linkedViewAppReportList);
					}
					linkedViewAppReportList.add(linkedViewId);
				}
				Iterator<Conditional_Formatting_Rule> conditionalRules = viewField.getConditionalFormattingRule();
				while(conditionalRules.hasNext()) {
					Conditional_Formatting_Rule rule = conditionalRules.next();
					Long fileId = rule.getFileId();
					fillCriteriaDependency(mmb, app.getApplicationId(), fileId, dependencyHolderObj, currFormFieldIdList, relatedAppFormFieldIdMap);
				}
				Long fileId = null;
				CustomAction_Criteria_Workflow customActionWorkflowCrit =	viewField.getCustomActionWorkFlowCriteria();
				if(customActionWorkflowCrit != null) {
					fileId = customActionWorkflowCrit.getFileId();
					if(fileId != null) {
						fillCriteriaDependency(mmb, app.getApplicationId(), fileId, dependencyHolderObj, currFormFieldIdList, relatedAppFormFieldIdMap);
					}
				}
			}
		}
		if(!relatedAppFormFieldIdMap.isEmpty()) {
			for(Map.Entry<Long, List<Long>> relatedAppformFieldIdMapEntry : relatedAppFormFieldIdMap.entrySet()) {
				dependencyHolderObj.addReflectiveComponent(relatedAppformFieldIdMapEntry.getKey(), CreatorComponentType.FORMFIELD, relatedAppformFieldIdMapEntry.getValue());
			}
		}
		dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.FORMFIELD, currFormFieldIdList);
		if(!dependentReportMap.isEmpty()) {
			for(Map.Entry<Long, List<Long>> dependentReportMapEntry : dependentReportMap.entrySet()) {
				dependencyHolderObj.addReflectiveComponent(dependentReportMapEntry.getKey(), CreatorComponentType.VIEW, dependentReportMapEntry.getValue());
			}
		}
		// Sections are recorded for the web (1), phone (2) and tablet (3) menus when the component
		// sits in one.
		Long compIdForSection = isZohoReport ? zcAnalyticsReport.getReportId() : zcView.getViewId();
		Long webSectionId = app.getPageCompSectionId(compIdForSection, 1);
		if(webSectionId != null) {
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.SECTION, webSectionId);
		}
		Long phoneSectionId = app.getPageCompSectionId(compIdForSection, 2);
		if(phoneSectionId != null) {
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.MOBILESECTION, phoneSectionId);
		}
		Long tabSectionId = app.getPageCompSectionId(compIdForSection, 3);
		if(tabSectionId != null) {
			dependencyHolderObj.addReflectiveComponent(appId, CreatorComponentType.TABLETSECTION, tabSectionId);
		}
	}


	/**
	 * Sorts the form fields used by a criteria file into this app's list or the owning app's list,
	 * skipping duplicates. It then records the functions used, under their own apps, and the
	 * variables used.
	 */
	private static void fillCriteriaDependency(MetaManagerBean mmb, Long appId, Long workflowId, DependencyHolder dependencyHolderObj, List<Long> currFormFieldIdList, Map<Long, List<Long>> relatedAppFormFieldIdMap) throws Exception {
		for(Long formComponentId : FilePopulationUtil.getUsedFormCompIDBasedOnFileID(workflowId)) {
			ZCFormField zcFormfield = mmb.getFormField(formComponentId);
			ZCForm relatedForm = zcFormfield.getForm();
			Long formFieldAppId = null;
			if(relatedForm.isInlineSubForm()) {
				formFieldAppId = relatedForm.getParentFieldForInlineSubForm().getForm().getApplicationId();
			}
			else {
				formFieldAppId = relatedForm.getApplicationId();
			}
			if(formFieldAppId.equals(appId)) {
				if(!currFormFieldIdList.contains(formComponentId)) {
					currFormFieldIdList.add(formComponentId);
				}
				continue;
			}
			List<Long> relatedFormFieldIdList = relatedAppFormFieldIdMap.get(formFieldAppId);
			if(relatedFormFieldIdList != null && relatedFormFieldIdList.contains(formComponentId)) {
				continue;
			}
			if(relatedFormFieldIdList == null) {
				relatedFormFieldIdList = new ArrayList<>();
				relatedAppFormFieldIdMap.put(formFieldAppId, relatedFormFieldIdList);
			}
			relatedFormFieldIdList.add(formComponentId);
		}
		for(Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(workflowId)) {
			Long refAppId = AppCreatorUtil.getAppIdForFunctionId(functionId);
			dependencyHolderObj.addReflectiveComponent(refAppId, CreatorComponentType.FUNCTION, functionId);
		}
		ReferenceUtil.fillVariableDependency(dependencyHolderObj, workflowId);
	}

	/**
	 * Lists the custom sorting, kanban custom sorting and kanban manual filter references of up to
	 * 10 apps; more than 10 fails with a bare Exception. One report can give up to three entries.
	 */
	public static List<HashMap> getReportCustomSortingAndKanbanCustomSortingRef(List<Long> appIdList) throws Exception {
		if (appIdList.size() > 10) {
			LOGGER.log(Level.SEVERE, "CUSTOMSORTING REFERENCE CHECK :: No.of apps is more than 10");
			throw new Exception();
		}

		List<Column> columnList = new ArrayList<Column>();
		columnList.add(new Column("WebApplication", "APPLICATION_ID"));
		columnList.add(new Column("WebApplication", "APPLICATION_NAME"));
		columnList.add(new Column("WebApplication", "LINK_NAME"));
		columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		columnList.add(new Column("Page_Component", "COMPONENT_NAME"));
		columnList.add(new Column("Page_Component", "DISPLAY_NAME"));
		columnList.add(new Column("Page_Component", "PAGE_ID"));
		columnList.add(new Column("Page_Component", "IS_SYSTEM_COMPONENT"));
		columnList.add(new Column("AppCreator_Views", "VIEW_ID"));
		columnList.add(new Column("View_Sorting", "VIEW_ID"));
		columnList.add(new Column("View_Sorting", "VIEW_COMPONENT_ID"));
		columnList.add(new Column("View_Sorting", "CUSTOM_SORTING_CONF"));

		columnList.add(new Column("Kanban_View_Conf", "VIEW_ID"));
		columnList.add(new Column("Kanban_View_Conf", "KANBAN_CONF_ID"));
		columnList.add(new Column("Kanban_View_Conf", "SORT_ORDER"));
		columnList.add(new Column("Kanban_View_Conf", "FILTER_TYPE"));

		List<HashMap> customSortingRefList = new ArrayList<HashMap>();

		SelectQuery viewSelectQuery = null;
		viewSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
		viewSelectQuery.addSelectColumns(columnList);
		viewSelectQuery.addJoin(new Join("WebApplication", "Page_Component", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2));
		viewSelectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "VIEW_ID" }, 2));
		viewSelectQuery.addJoin(
				new Join("AppCreator_Views", "View_Sorting", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));
		viewSelectQuery.addJoin(new Join("AppCreator_Views", "Kanban_View_Conf", new String[] { "VIEW_ID" },
				new String[] { "VIEW_ID" }, 1));

		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIdList.toArray(),
				8);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
		// A row qualifies through its CUSTOM_SORTING_CONF condition, kanban sort order 3 or kanban
		// filter type 3; each is checked again per report below.
		criteria = criteria.and(ZCCriteria.get(new Column("View_Sorting", "CUSTOM_SORTING_CONF"), null, 1)
				.or(ZCCriteria.get(new Column("Kanban_View_Conf", "SORT_ORDER"), 3, 0))
				.or(ZCCriteria.get(new Column("Kanban_View_Conf", "FILTER_TYPE"), 3, 0)));
		viewSelectQuery.setCriteria(criteria);

		List<Object> valueList = new ArrayList<Object>();

		DataObject customSortingDo = PopulationUtil.getPersistence().get(viewSelectQuery);

		String scopeName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());

		for (Long appId : appIdList) {
			Criteria appIdCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId,
					0);
			Row webApplicationRow = customSortingDo.getRow("WebApplication", appIdCriteria);
			if (webApplicationRow == null) {
				continue;
			}

			Iterator<Row> tabLayoutRows = customSortingDo.getRows("Tab_Layout",
					ZCCriteria.get(new Column("Tab_Layout", "LAYOUT_ID"), webApplicationRow.get("LAYOUT_ID"),
							0));
			// Page ids come from Tab_Layout rows with the app's LAYOUT_ID, and only page
			// components on those pages are listed.
			List<Long> currAppPageIds = new ArrayList<Long>();
			while (tabLayoutRows.hasNext()) {
				Row tabLayoutRow = tabLayoutRows.next();
				currAppPageIds.add((Long) tabLayoutRow.get("PAGE_ID"));
			}

			Iterator<Row> iteratorRows = customSortingDo.getRows("Page_Component",
					ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), currAppPageIds.toArray(),
							8));
			while (iteratorRows.hasNext()) {
				Row pageCompRow = iteratorRows.next();
				Long viewId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
				String appDisplayName = IAMEncoder
						.encodeHTML((String) webApplicationRow.get("APPLICATION_NAME"));
				String appLinkName = (String) webApplicationRow.get("LINK_NAME");
				String viewDisplayName = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
				String viewLinkName = (String) pageCompRow.get("COMPONENT_NAME");
				// Each entry carries the builder edit path built from the scope screen name, app
				// link name and report link name.
				String viewUrl = "/appbuilder/" + scopeName + "/" + appLinkName + "/report/" + viewLinkName + "/edit";

				Row viewSortingRow = customSortingDo.getRow("View_Sorting",
						ZCCriteria.get(new Column("View_Sorting", "VIEW_ID"), viewId, 0).and(ZCCriteria.get(new Column("View_Sorting", "CUSTOM_SORTING_CONF"), null, 1)));

				if (viewSortingRow != null) {
					HashMap valueMap = new HashMap();
					valueMap.put("reference_type", "customSorting");
					valueMap.put("app_display_name", appDisplayName);
					valueMap.put("app_link_name", appLinkName);
					valueMap.put("app_id", appId);
					valueMap.put("report_display_name", viewDisplayName);
					valueMap.put("report_link_name", viewLinkName);
					valueMap.put("view_url", viewUrl);
					customSortingRefList.add(valueMap);
				}

				Row kanbanViewConfRow = customSortingDo.getRow("Kanban_View_Conf",
						ZCCriteria.get(new Column("Kanban_View_Conf", "VIEW_ID"), viewId, 0));

				if (kanbanViewConfRow != null) {
					if ((int) kanbanViewConfRow.get("SORT_ORDER") == 3) {
						HashMap valueMap = new HashMap();
						valueMap.put("reference_type", "kanbanCustomSorting");
						valueMap.put("app_display_name", appDisplayName);
						valueMap.put("app_link_name", appLinkName);
						valueMap.put("app_id", appId);
						valueMap.put("report_display_name", viewDisplayName);
						valueMap.put("report_link_name", viewLinkName);
						valueMap.put("view_url", viewUrl);
						customSortingRefList.add(valueMap);
					}

					if ((int) kanbanViewConfRow.get("FILTER_TYPE") == 3) {
						HashMap values = new HashMap();
						values.put("reference_type", "kanbanManualFilter");
						values.put("app_display_name", appDisplayName);
						values.put("app_link_name", appLinkName);
						values.put("app_id", appId);
						values.put("report_display_name", viewDisplayName);
						values.put("report_link_name", viewLinkName);
						values.put("view_url", viewUrl);
						customSortingRefList.add(values);
					}
				}
			}

		}

		return customSortingRefList;

	}

	/**
	 * Fills file id to app id for all criteria files used by non-system reports: first the report
	 * views' own criteria, then related list base criteria. A file id seen twice keeps the later
	 * app id.
	 */
	public static void getDepAppRefForReportsCriteria(Map<Long, Long> criteriaIDMap) throws Exception {

		Boolean isRelatedList = false;
		SelectQuery viewSelectQuery = getSelectQueryForReportsCriteria(isRelatedList);
		fillCriteriaIDMap(viewSelectQuery, criteriaIDMap, isRelatedList);

		isRelatedList = true;
		viewSelectQuery = getSelectQueryForReportsCriteria(isRelatedList);
		fillCriteriaIDMap(viewSelectQuery, criteriaIDMap, isRelatedList);

	}

	/**
	 * Streams the query rows. Each non-null file id column adds an entry; the related list pass
	 * reads only base criteria.
	 */
	private static void fillCriteriaIDMap(SelectQuery viewSelectQuery, Map<Long, Long> criteriaIDMap,
			Boolean isRelatedList) throws Exception {

		try {

			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(viewSelectQuery);) {

				while (dataSet.next()) {

					Long baseAppId = (Long) dataSet.getValue("APPLICATION_ID");

					Long workflowId = null;

					if (dataSet.getValue("VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID") != null) {
						workflowId = (Long) dataSet.getValue("VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID");
						criteriaIDMap.put(workflowId, baseAppId);
					}

					if (!isRelatedList) {

						if (dataSet.getValue("CUSTOMACTION_CRITERIA_WORKFLOW_FILE_ID") != null) {
							workflowId = (Long) dataSet.getValue("CUSTOMACTION_CRITERIA_WORKFLOW_FILE_ID");
							criteriaIDMap.put(workflowId, baseAppId);
						}

						if (dataSet.getValue("CONDITIONAL_FORMATTING_RULE_FILE_ID") != null) {
							workflowId = (Long) dataSet.getValue("CONDITIONAL_FORMATTING_RULE_FILE_ID");
							criteriaIDMap.put(workflowId, baseAppId);
						}

						if (dataSet.getValue("VIEW_TO_CRITERIA_WORKFLOW_FILE_ID") != null) {
							workflowId = (Long) dataSet.getValue("VIEW_TO_CRITERIA_WORKFLOW_FILE_ID");
							criteriaIDMap.put(workflowId, baseAppId);
						}
					}

				}

			}

		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Builds one of two queries. The related list query chains from the list to the view holding
	 * it and joins base criteria through the list's AUTO_VIEW_ID. The report query left-joins the
	 * four criteria tables, whose FILE_ID columns get aliases so the dataset can tell them apart.
	 */
	private static SelectQuery getSelectQueryForReportsCriteria(Boolean isRelatedList) {

		SelectQuery viewSelectQuery = null;

		List<Column> columnList = new ArrayList<Column>();
		columnList.add(new Column("WebApplication", "APPLICATION_ID"));
		columnList.add(new Column("WebApplication", "APPLICATION_NAME"));
		columnList.add(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		columnList.add(new Column("Page_Component", "PAGE_ID"));
		columnList.add(new Column("Page_Component", "IS_SYSTEM_COMPONENT"));
		columnList.add(new Column("Page_Component", "APPLICATION_ID"));

		if (isRelatedList) {
			viewSelectQuery = new SelectQueryImpl(new Table("Internal_Related_List"));

			columnList.add(new Column("Internal_Related_List", "RELATED_LIST_ID"));
			columnList.add(new Column("Internal_Related_List", "AUTO_VIEW_ID"));

			columnList.add(new Column("Related_List", "RELATED_LIST_ID"));

			columnList.add(new Column("Template_Config_Related_List", "RELATED_LIST_ID"));
			columnList.add(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"));

			columnList.add(new Column("View_Template_Config", "VIEW_TEMPLATE_CONFIG_ID"));
			columnList.add(new Column("View_Template_Config", "VIEW_DEVICE_CONFIG_ID"));

			columnList.add(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
			columnList.add(new Column("View_Device_Config", "VIEW_ID"));

		} else {
			viewSelectQuery = new SelectQueryImpl(new Table("WebApplication"));

			columnList.add(new Column("AppCreator_Views", "VIEW_ID"));

			columnList.add(new Column("View_To_Criteria_Workflow", "VIEW_ID"));
			columnList
					.add(new Column("View_To_Criteria_Workflow", "FILE_ID", "VIEW_TO_CRITERIA_WORKFLOW_FILE_ID"));

			columnList.add(new Column("Conditional_Formatting_Rule", "VIEW_ID"));
			columnList.add(new Column("Conditional_Formatting_Rule", "FILE_ID",
					"CONDITIONAL_FORMATTING_RULE_FILE_ID"));

			columnList.add(new Column("CustomAction_Criteria_Workflow", "VIEW_ID"));
			columnList.add(new Column("CustomAction_Criteria_Workflow", "FILE_ID",
					"CUSTOMACTION_CRITERIA_WORKFLOW_FILE_ID"));
		}

		columnList.add(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"));
		columnList.add(
				new Column("View_To_BaseCriteria_Workflow", "FILE_ID", "VIEW_TO_BASECRITERIA_WORKFLOW_FILE_ID"));

		viewSelectQuery.addSelectColumns(columnList);

		if (isRelatedList) {
			viewSelectQuery.addJoin(new Join("Internal_Related_List", "Related_List",
					new String[] { "RELATED_LIST_ID" }, new String[] { "RELATED_LIST_ID" }, 2));

			viewSelectQuery.addJoin(new Join("Related_List", "Template_Config_Related_List",
					new String[] { "RELATED_LIST_ID" }, new String[] { "RELATED_LIST_ID" }, 2));

			viewSelectQuery
					.addJoin(new Join("Template_Config_Related_List", "View_Template_Config",
							new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
							2));

			viewSelectQuery.addJoin(new Join("View_Template_Config", "View_Device_Config",
					new String[] { "VIEW_DEVICE_CONFIG_ID" }, new String[] { "VIEW_DEVICE_CONFIG_ID" },
					2));

			viewSelectQuery.addJoin(new Join("View_Device_Config", "Page_Component", new String[] { "VIEW_ID" },
					new String[] { "PAGE_COMPONENT_ID" }, 2));

			viewSelectQuery.addJoin(new Join("Page_Component", "WebApplication", new String[] { "APPLICATION_ID" },
					new String[] { "APPLICATION_ID" }, 2));

			viewSelectQuery.addJoin(new Join("Internal_Related_List", "View_To_BaseCriteria_Workflow",
					new String[] { "AUTO_VIEW_ID" }, new String[] { "VIEW_ID" }, 2));
		} else {
			viewSelectQuery.addJoin(new Join("WebApplication", "Page_Component",
					new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));

			viewSelectQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] { "PAGE_COMPONENT_ID" },
					new String[] { "VIEW_ID" }, 2));

			viewSelectQuery.addJoin(new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow",
					new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));

			viewSelectQuery.addJoin(new Join("AppCreator_Views", "View_To_Criteria_Workflow", new String[] { "VIEW_ID" },
					new String[] { "VIEW_ID" }, 1));

			viewSelectQuery.addJoin(new Join("AppCreator_Views", "Conditional_Formatting_Rule",
					new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));

			viewSelectQuery.addJoin(new Join("AppCreator_Views", "CustomAction_Criteria_Workflow",
					new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 1));
		}

		Criteria criteria = ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false,
				0);
		viewSelectQuery.setCriteria(criteria);

		return viewSelectQuery;
	}

	/**
	 * Reads viewCompId, property, displaytype and value from the request and saves them with a
	 * response written.
	 */
	public static void saveEncryptionProperties(HttpServletRequest request, ViewBean viewBean,
			HttpServletResponse response, ZCApplication app, ZCView viewObj, Long sharedBy) {
		Long viewComponentId = Long.parseLong(request.getParameter("viewCompId"));
		int property = Integer.parseInt(request.getParameter("property"));
		Integer displayType = request.getParameter("displaytype") == null ? null
				: Integer.parseInt(request.getParameter("displaytype"));
		String value = request.getParameter("value");
		saveEncryptionProperties(viewBean, response, app, viewObj, sharedBy, viewComponentId, property, displayType,
				value, false);

	}

	/**
	 * Saves one encryption property. Setting 20 removes 19. Any other property removes 20 and
	 * re-adds it with displayType before storing the property. Tracking is skipped for shared
	 * analytics reports, and the response is "success" or "error" unless isCanvas.
	 */
	public static void saveEncryptionProperties(ViewBean viewBean, HttpServletResponse response, ZCApplication app,
			ZCView viewObj, Long sharedBy, Long viewComponentId, int property, int displayType, String value,
			Boolean isCanvas) {
		PrintWriter out = null;
		try {
			viewBean.setViewID(viewObj.getViewId());
			ZCViewField viewFieldObj = viewObj.getField(viewComponentId);
			initCommonParams(viewBean, viewObj.getBaseForm(), sharedBy, app.getApplicationName());
			View view = new View(viewBean);
			if (property == 20) {
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 19);

			} else {
				view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), 20);
				com.zoho.creator.edit.view.bean.ViewComponentBean vc = new com.zoho.creator.edit.view.bean.ViewComponentBean();
				vc.setViewComponentID(viewFieldObj.getViewComponentId());
				vc.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
				vc.setProperty(displayType);
				view.addToViewComponentProperties(vc, 20, displayType);
			}
			ViewComponentBean viewComponent = new ViewComponentBean();
			viewComponent.setViewComponentID(viewFieldObj.getViewComponentId());
			viewComponent.setSubViewComponentID(viewFieldObj.getSubViewComponentId());
			viewComponent.setProperty(property);
			view.deleteViewComponentProperties(viewFieldObj.getViewComponentId(), property);
			view.addToViewComponentProperties(viewComponent, property, value);
			if (!viewObj.isSharedAnalyticsReport()) {
				view.updateTrackingInfo();
			}

			view.commitToDB();

			if (!isCanvas) {
				out = response.getWriter();
				out.print("success");
			}

		} catch (Exception exp) {
			LOGGER.log(Level.SEVERE, exp.getMessage(), exp);
			// the writer is only opened after a successful save, so open it here if needed
			if (out == null && !isCanvas) {
				try {
					out = response.getWriter();
				} catch (IOException ioExp) {
					LOGGER.log(Level.SEVERE, ioExp.getMessage(), ioExp);
				}
			}
			if (out != null) {
				out.print("error");
			}
		}
	}

	/**
	 * When the detail template of the given device has layout type 2, unused related lists are
	 * removed. The template is then rebuilt as a single "datablock1" fields block titled
	 * "Overview" with layout -2, and the change is committed.
	 */
	public static void changeLayoutWhileRecordSummaryMapping(ZCView zcView, View view, int deviceConfigId) throws Exception {
		Integer templateType = 2;
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceConfigId, templateType);
		ViewBlock detailViewBlock = zcReportTemplate.getViewBlock();
		if (detailViewBlock.getLayoutType().intValue() == 2) {
			Long layoutTemplateId = detailViewBlock.getLayoutTemplateId();
			List<DataBlock> detailViewDataBlocks = new ArrayList<DataBlock>();
			CanvasUtil.compareAndDeleteUnUsedRelatedLists(zcView.getViewId(), zcView, view, zcReportTemplate);
			DataBlock dataBlock = ViewBlockUtil.getDataBlock("datablock1", templateType, -2, ViewConstants.FIELDSBLOCK, "Overview", false);
			detailViewDataBlocks.add(dataBlock);
			detailViewBlock.setDataBlocks(detailViewDataBlocks);
			view.updateLayoutTemplate(templateType, 1, layoutTemplateId, ViewBlockUtil.getAbstractZmlForViewBlock(detailViewBlock));
			view.commitToDB();
		}
	}
	
	/**
	 * Returns the view component ids behind the report's table fields; fields without a view field
	 * are skipped.
	 */
	public static List<Long> getReportFieldViewCompIdList(ZCAnalyticsReport zcAnalyticsReportReport) throws Exception {
   		List<Long> viewCompIdList = new ArrayList<>();
        Collection<ZCAnalyticsTableField> reportFields = zcAnalyticsReportReport.getReportTable().getFields();
        for(ZCAnalyticsTableField reportField:reportFields) {
        	ZCViewField zcViewField = reportField.getViewField();
        	if(zcViewField != null) {
        		viewCompIdList.add(zcViewField.getViewComponentId());
        	}
        }
   		
   		return viewCompIdList;
	}
	
    /**
     * Returns the primary and its merged subfields that the report uses. For composites, other
     * subfields of the same sub view that the report uses are then appended, so none are left out.
     */
    public static List<ZCViewField> getCompositeDisplaySubFieldsInPivot(ZCViewField zcViewField, List<Long> reportFieldsViewCompIdList) throws Exception {
    	List<ZCViewField> compSubFieldList = zcViewField.getSubViewCompsMergeFields();
    	compSubFieldList.add(0, zcViewField);
    	List<ZCViewField> displayFieldList = compSubFieldList.stream().filter(subField -> reportFieldsViewCompIdList.contains(subField.getViewComponentId())).collect(Collectors.toList());

        ZCFormField zcFormField = zcViewField.getFormField();
        if(zcFormField.isCompositeComponent()) {
            ZCView zcView = zcViewField.getView();
            Long subViewId = zcViewField.getSubviewID();
            ZCFormField groupField = zcFormField.getGroupField();
            SortedMap<Integer, ZCFormField> allSubFieldsMap = groupField.getCompositeGroupFields();
            allSubFieldsMap.values().stream().forEach(subField -> {
            	Long viewCompId = subField.getViewCompIdForSubViewId(subViewId);
            	if(viewCompId != null) {
                    try {
						ZCViewField viewField = zcView.getField(viewCompId);
						if(!displayFieldList.contains(viewField) && reportFieldsViewCompIdList.contains(viewField.getViewComponentId())) {
							displayFieldList.add(viewField);
							LOGGER.log(Level.SEVERE, "Merge field missed case handling :::: {0}", viewField.getViewComponentId().toString());
						}
					} catch (DataAccessException | MissingMetaObjectException e) {
						LOGGER.log(Level.INFO,"Exception occurred when fetching view field");
					}
            	}
            });
        }
    	return displayFieldList;
    }
    
	/**
	 * Suggests icons for a new report and, when the section holds at most one component, for its
	 * section too. It runs only for apps with themes, and failures are logged.
	 */
	public static void suggestReportIcon(ZCApplication app, String sharedBy, ViewBean viewBean) {
        LOGGER.log(Level.SEVERE,"SuggestReportIcon :: Called");
        try
        {
            Long sharedById = Long.parseLong(sharedBy);
            
            if(app.getThemes().hasNext())
            {
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
                CustomThemeUtil.setDefaultIconInConfig(sharedById, zcApp, viewBean.getViewID());
                zcApp = MetaManagerBeanImpl.getInstance().getApplication(zcApp.getApplicationId());
                
                if(ZohoCreatorUtil.isCreator5App(app)) {
                    CustomThemeUtil.setDefaultSectionIconConfig(sharedById, zcApp, viewBean.getSectionID(), viewBean.getPageID(), "");
                    zcApp = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
                    String sectionName = "";
                    sectionName = zcApp.getAppLayoutDetails().isAppMenuEnabled() ?  zcApp.getAppDeviceSpaceSectionEntity(viewBean.getSectionID()).getLinkName() : 
                        zcApp.getApplicationSectionWebEntity(viewBean.getSectionID()).getSectionName();

                            int numberOfSecComps = 0;
                            // With the app menu on, components are counted in the device section;
                            // otherwise they are counted in the legacy section.
                            if (zcApp.getAppLayoutDetails().isAppMenuEnabled()) {
                                sectionName =
                                        zcApp.getAppDeviceSpaceSectionEntity(viewBean.getSectionID())
                                        .getDisplayName();
                                Iterator<App_Device_Section_Component> secIter =
                                        zcApp.getAppDeviceSectionComponentEntities(viewBean
                                        .getSectionID());
                                while (secIter.hasNext()) {
                                    numberOfSecComps++;
                                    secIter.next();
                                }
                            } else {
                                sectionName =
                                        zcApp.getApplicationSectionWebEntity(viewBean
                                        .getSectionID()).getSectionName();
                                Iterator<Section_Components> secIter =
                                        zcApp.getSectionPageComponents(viewBean.getSectionID());
                                while (secIter.hasNext()) {
                                    numberOfSecComps++;
                                    secIter.next();
                                }
                            }

                            //names used to suggest icons
                    List<String> namesList = new ArrayList<String>();
                    Map<Long, String> namesMap = new HashMap<Long, String>();

                    namesList.add(viewBean.getViewDisplayName());
                    namesMap.put(viewBean.getViewID(), viewBean.getViewDisplayName());

                    if(numberOfSecComps <= 1){
                        namesList.add(sectionName);
                        namesMap.put(viewBean.getSectionID(), sectionName);
                    }
                    LOGGER.log(Level.SEVERE,"SuggestReportIcon :: Called namesList {0} ",namesList);
                    LOGGER.log(Level.SEVERE,"SuggestReportIcon :: Called namesMap {0} ",namesMap);
                    CustomThemeUtil.setSuggestedIcon(zcApp,sharedById, namesList, namesMap);
                }
            }
           
        }
        catch(Exception e) {
        	LOGGER.log(Level.SEVERE,"Exception while setting default icon :: "+e.getMessage(),e);
        }
    }

	/**
	 * Collects TEMPLATE_IDs from the View_Template_Config rows among the data object's pending
	 * operations and deletes those Layout_Templates rows; nothing is deleted when none are found.
	 */
	public static void deleteLayoutTemplateRow(OperationInfo opInfo) throws DataAccessException {
		List actionInfoList = opInfo.getDataObject().getOperations();
		List<Long> templateIdList = new ArrayList<Long>();
		Iterator itr = actionInfoList.iterator();
		while(itr.hasNext()) {
			ActionInfo actionInfo = (ActionInfo)itr.next();
			Row actionRow = actionInfo.getValue();
			if(actionRow.getTableName().equalsIgnoreCase("View_Template_Config")) {
				templateIdList.add((Long)actionRow.get("TEMPLATE_ID"));
			}
		}
		 if(!(templateIdList.isEmpty()))
		 {
		    Criteria templateIdCrit = ZCCriteria.get(new Column("Layout_Templates", "TEMPLATE_ID"),templateIdList.toArray(),8);
			AppCreatorUtil.getPersistence().delete(templateIdCrit);	 
		 }
	}
	
	/**
	 * Super admins may always create pivots; other users need a LIVE_REPORT system connection with
	 * non-empty auth details.
	 */
	public static boolean isCreatePivotPermitted() throws Exception {
		boolean isSuperAdmin = ZohoCreatorUtil.isSuperAdmin();
		if(!isSuperAdmin) {
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.LIVE_REPORT);
			if(systemConnection != null) {
				JSONObject authInfo = systemConnection.getAuthDetails();
				return authInfo != null && authInfo.length() > 0;
			}
			return false;
		}
		return true;
	}
	
   /**
    * Scans the app's views for a component name that matches exactly.
    */
   public static boolean isView(String appLinkName, String pageComponentName) throws Exception 
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        
        Iterator<AppCreator_Views> viewEntitiesItr = app.getAppComponentsDetails().getViewEntities();
        while (viewEntitiesItr.hasNext()) 
        {
            AppCreator_Views appView = viewEntitiesItr.next();

            if (pageComponentName.equals(appView.getViewIdBean().getComponentName())) 
            {   
                return true;
            }
    
        }

        return false;
    }
   
    /**
     * Records each report as deleted under its form, along with its mobile (2) and tablet (3)
     * device configs when they exist.
     */
    public static void updateDeletedTrackingForViewBasedReport(List<Long> reportIDs, Long formId, Long appID) throws Exception
    {
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appID);
                                
        for (Long reportID : reportIDs) {
            appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORT, reportID, formId);
            
            ZCAnalyticsReport report = MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportID);
            // 2 = mobile, 3 = tablet
            ZC_Report_Device_Config mob_Device = report.getZCReportDeviceConfig(2);
            ZC_Report_Device_Config tab_Device = report.getZCReportDeviceConfig(3);
            
            if(mob_Device != null)
            {
                appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION, mob_Device.getZcReportDeviceConfigId(),reportID);
            }
            
            if(tab_Device != null)
            {
                appUpdateManager.updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION, tab_Device.getZcReportDeviceConfigId(),reportID);
            }
        }
    }
   
	/**
	 * Returns the id of the first related list of the view on that device, restricted to the form
	 * component when one is given, or null.
	 */
	public static Long getRelListID(Long formCompId, Long viewId, int deviceType) throws Exception {
		Row relListRow = getTemplateConfRelatedListRow(formCompId, viewId, deviceType);
		if(relListRow != null)
		{
			return (Long) relListRow.get("RELATED_LIST_ID");
		}
		return null;
	}
   
	public static Row getTemplateConfRelatedListRow(Long formCompId, Long viewId, int deviceType) throws Exception {
		DataObject relListDO = getRelatedListDO(formCompId, viewId, deviceType);
		Row relListRow = relListDO.getRow("Template_Config_Related_List");
		if(relListRow != null)
		{
			return relListRow;
		}
		return null;
	}
	
	public static Row getInternalRelatedListRow(Long formCompId, Long viewId, int deviceType) throws Exception {
		DataObject relListDO = getRelatedListDO(formCompId, viewId, deviceType);
		Row relListRow = relListDO.getRow("Internal_Related_List");
		if(relListRow != null)
		{
			return relListRow;
		}
		return null;
	}
	
	/**
	 * Joins related lists to their template configs and device configs. A null formCompId returns
	 * all related lists of the view for that device.
	 */
	public static DataObject getRelatedListDO(Long formCompId, Long viewId, int deviceType) throws Exception {
		SelectQuery relListQuery = new SelectQueryImpl(new Table("Internal_Related_List"));
		relListQuery.addSelectColumn(new Column("Internal_Related_List", "RELATED_LIST_ID"));
		relListQuery.addSelectColumn(new Column("Internal_Related_List", "AUTO_VIEW_ID"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "RELATED_LIST_ID"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "IDENTIFIER"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"));
		relListQuery.addSelectColumn(new Column("View_Template_Config", "VIEW_DEVICE_CONFIG_ID"));
		relListQuery.addSelectColumn(new Column("View_Template_Config", "VIEW_TEMPLATE_CONFIG_ID"));
		relListQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
		relListQuery.addJoin(new Join("Internal_Related_List", "Template_Config_Related_List",
				new String[]{"RELATED_LIST_ID"}, new String[]{"RELATED_LIST_ID"}, 2));
		relListQuery.addJoin(new Join("Template_Config_Related_List", "View_Template_Config",
				new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 2));
		relListQuery.addJoin(new Join("View_Template_Config", "View_Device_Config",
				new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"}, 2));

		Criteria cri = ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewId, 0);
		cri = cri.and(ZCCriteria.get(new Column("View_Device_Config", "DEVICE_TYPE"), Integer.valueOf(deviceType), 0));
		if (formCompId != null) {
			cri = cri.and(ZCCriteria.get(new Column("Internal_Related_List", "FORM_COMPONENT_ID"), formCompId, 0));
		}
		
		relListQuery.setCriteria(cri);
		return AppCreatorUtil.getPersistence().get(relListQuery);
	}
	
	public static Row getInternalRelatedListRow(Long relListId) throws Exception
	{
		SelectQuery relListQuery = new SelectQueryImpl(new Table("Internal_Related_List"));
		relListQuery.addSelectColumn(new Column("Internal_Related_List", "RELATED_LIST_ID"));
		relListQuery.addSelectColumn(new Column("Internal_Related_List", "AUTO_VIEW_ID"));
		relListQuery.addSelectColumn(new Column("Internal_Related_List", "FORM_COMPONENT_ID"));
		relListQuery.setCriteria(ZCCriteria.get(new Column("Internal_Related_List", "RELATED_LIST_ID"),relListId,0));
		DataObject relListDO = AppCreatorUtil.getPersistence().get(relListQuery);
		Row relListRow = relListDO.getRow("Internal_Related_List");
		if(relListRow != null)
		{
			return relListRow;
		}
		return null;
	}
	
	public static Row getTemplateConfRelatedListRow(Long relListId) throws Exception
	{
		SelectQuery relListQuery = new SelectQueryImpl(new Table("Template_Config_Related_List"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "RELATED_LIST_ID"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "IDENTIFIER"));
		relListQuery.addSelectColumn(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"));
		relListQuery.setCriteria(ZCCriteria.get(new Column("Template_Config_Related_List", "RELATED_LIST_ID"),relListId,0));
		DataObject relListDO = AppCreatorUtil.getPersistence().get(relListQuery);
		Row relListRow = relListDO.getRow("Template_Config_Related_List");
		if(relListRow != null)
		{
			return relListRow;
		}
		return null;
	}

   /**
    * Returns the next free related list identifier. For example, rows "datablock2" and
    * "datablock7" give "datablock8". With no rows it returns null. substring(9) skips the
    * "datablock" prefix, so the identifiers must follow that pattern.
    */
   public static String getLastRelatedListIdentifier(Long viewTemplateConfigId) throws DataAccessException
	{
		String identifier = "datablock";
		SelectQuery tempConfQuery = new SelectQueryImpl(new Table("Template_Config_Related_List"));
		tempConfQuery.addSelectColumn(new Column("Template_Config_Related_List", "RELATED_LIST_ID"));
		tempConfQuery.addSelectColumn(new Column("Template_Config_Related_List", "IDENTIFIER"));
		tempConfQuery.addSelectColumn(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID"),viewTemplateConfigId,0);
		tempConfQuery.setCriteria(criteria);
		DataObject tempConfDO = AppCreatorUtil.getPersistence().get(tempConfQuery);
		if(!tempConfDO.isEmpty())
		{
			Integer seqNo = 0;
			Iterator<Row> relatedListItr = tempConfDO.getRows("Template_Config_Related_List");
			while(relatedListItr.hasNext())
			{
				Row relatedListRow = relatedListItr.next();
				String datablockIdentifier = relatedListRow.getString("IDENTIFIER");
				// identifiers look like "datablock<n>"; take the number after the prefix
				Integer curSeqNo = Integer.parseInt(datablockIdentifier.substring(9));
				if(curSeqNo > seqNo)
				{
					seqNo = curSeqNo;
				}
			}
			return identifier+(seqNo+1);
		}
		return null;
	}

	/**
	 * Finds a view action by any one column of View_Actions. An Actions object with no values set
	 * is returned when nothing matches. The left join keeps actions that are not bound to a view
	 * component.
	 */
	public static Actions getCustomAction(Object columnValue, String viewActionColumnName, Long viewId)throws DataAccessException{
		Actions action = new Actions();
		SelectQuery actionQuery = new SelectQueryImpl(new Table("View_Actions"));
		actionQuery.addSelectColumn(new Column("View_Actions","ACTION_ID"));
		actionQuery.addSelectColumn(new Column("View_Actions","ACTION_NAME"));
		actionQuery.addSelectColumn(new Column("View_Actions","VIEW_ACTION_ID"));
		actionQuery.addSelectColumn(new Column("View_Actions","VIEW_ID"));
		actionQuery.addSelectColumn(new Column("View_Actions","TYPE"));
		actionQuery.addSelectColumn(new Column("View_Component_Action","VIEW_COMPONENT_ID"));

		actionQuery.addJoin(new Join("View_Actions","View_Component_Action",new String[]{"VIEW_ACTION_ID"},new String[]{"VIEW_ACTION_ID"},Join.LEFT_JOIN));
		Criteria criteria = ZCCriteria.get(new Column("View_Actions",viewActionColumnName),columnValue,0);
		criteria = criteria.and(ZCCriteria.get(new Column("View_Actions","VIEW_ID"),viewId,0));
		actionQuery.setCriteria(criteria);
		DataObject actionDO = AppCreatorUtil.getPersistence().get(actionQuery);

		if(!actionDO.isEmpty()){
			Row row = actionDO.getRow("View_Actions");
			action.setActionId(row.getLong("ACTION_ID"));
			action.setName(row.getString("ACTION_NAME"));
			action.setType(row.getInt("TYPE"));
			action.setViewActionId(row.getLong("VIEW_ACTION_ID"));
			row = actionDO.getRow("View_Component_Action");
			if(row != null){
				ViewComponentBean viewComp = new ViewComponentBean();
				viewComp.setViewComponentID(row.getLong("VIEW_COMPONENT_ID"));
				action.setViewCompBean(viewComp);
			}
		}
		return action;
	}
	/**
	 * Stage apps with at least one pivot report get HAS_STAGE_REFERENCES true. Development apps
	 * get each pivot's name, edit path and type. Other apps get an empty object.
	 */
	public static JSONObject getRefPivotsRelatedToApp(ZCApplication app) throws Exception{
		JSONObject references = new JSONObject();
		JSONArray pivotdetials = new JSONArray();
		boolean isStage = EnvironmentUtil.isStageApp(app.getApplicationId());
		boolean stageHasReferences = false;
		boolean isDev = EnvironmentUtil.isIdeApp(app.getApplicationId());
		Iterator<ZCAnalyticsReport> zcReports = app.getReports();
		while (zcReports.hasNext()) {
			if(isStage) {
				stageHasReferences = true;
				break;
			} else if(isDev) {
				JSONObject reportDetails = new JSONObject();
				ZCAnalyticsReport zcReport = zcReports.next();
				reportDetails.put("COMPONENT_DISPLAY_NAME", zcReport.getReportName());
				reportDetails.put("COMPONENT_URL", "/appbuilder/"+SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId())+"/"+IAMEncoder.encodeHTML(app.getApplicationLinkName())+"/report/"+IAMEncoder.encodeHTML(zcReport.getReportLinkName())+"/edit");
				reportDetails.put("COMPONENT_TYPE", zcReport.getReportType() == 2 ? "Pivot Table": "Pivot Chart");
				pivotdetials.put(reportDetails);
			} else {
				// Neither stage nor development: nothing is collected
				break;
			}
		}
		if(isStage) {
			references.put("HAS_STAGE_REFERENCES", stageHasReferences);
		} else if(isDev) {
			references.put("DEVELOPMENT_REFERENCES", pivotdetials);
		}
		return references;
	}
	/**
	 * Runs in this order: views and their pivot reports, comment posts, the form's analytics
	 * table, then custom message files.
	 */
	public static void executeReportHandlerForFormDeletion(final ZCForm form) throws Exception {
		deleteAssociatedViews(form);
		CommentOperation.deletePostsForForms(new ArrayList<Long>() {{ add(form.getFormId());}});
		handleReportsDeletionForForm(form.getFormId());
		List<Long> formIds=new ArrayList<>();
		formIds.add(form.getFormId());
		deleteCustomMessages(formIds);
	}
	/**
	 * formCompDo must already hold the View_Component and Page_Component rows for
	 * SubView_Components entries. SVC rows look their view up in the database instead. Every
	 * change re-sorts sequence numbers and stamps tracking; system views are not stamped.
	 */
	public static void executeReportsHandlerForFieldDeletion(DataObject formCompDo) throws Exception{
		if (formCompDo.containsTable("SubView_Components") || formCompDo.containsTable("SVC_SubView_Components")) {
			Iterator itr = formCompDo.getRows("SubView_Components");
			while (itr.hasNext()) {
				Row subviewCompRow = (Row) itr.next();
				Long delViewCompId = (Long) subviewCompRow.get("VIEW_COMPONENT_ID");
				Criteria viewCompCrit = ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"), delViewCompId,0);
				Long viewId = (Long) formCompDo.getValue("View_Component", "VIEW_ID", viewCompCrit);
				
				boolean isSystemComponent = (Boolean) formCompDo.getValue("Page_Component", "IS_SYSTEM_COMPONENT", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewId,0));

				ZohoCreatorUtil.getPersistenceLite().delete(viewCompCrit);
				ViewUtil.sortViewCompSeqNum(viewId);
				if(!isSystemComponent) {
					ReportBuilderUtil.updateTrackingInfo(viewId);
				}
			}
			Iterator itr1 = formCompDo.getRows("SVC_SubView_Components");
			while (itr1.hasNext()) {
				Row subviewCompRow = (Row) itr1.next();
				Long delViewCompId = (Long) subviewCompRow.get("VIEW_COMPONENT_ID");
				Criteria viewCompCrit = ZCCriteria.get(new Column("View_Component", "VIEW_COMPONENT_ID"), delViewCompId,0);
				DataObject viewCompDo = ZohoCreatorUtil.getPersistenceLite().get("View_Component", viewCompCrit);
				Long viewId = (Long) viewCompDo.getRow("View_Component").get("VIEW_ID");
				ZohoCreatorUtil.getPersistenceLite().delete(viewCompCrit);
				ViewUtil.sortViewCompSeqNum(viewId);
				ReportBuilderUtil.updateTrackingInfo(viewId);
			}
		}
		if (formCompDo.containsTable("Form_Component_Group")) {
			Iterator<Row> viewCompItr = formCompDo.getRows("GROUP_View_Component");
			while(viewCompItr.hasNext()) {
				ZohoCreatorUtil.getPersistenceLite().delete(viewCompItr.next());
			}
		}   
	}
	/**
	 * Deletes the files behind the forms' custom messages; failures are logged and rethrown.
	 */
	private static void deleteCustomMessages(List<Long> formIds) throws Exception {
        try {
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Custom_Messages"));
            selectQuery.addJoin(new Join("Custom_Messages", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
            selectQuery.addSelectColumn(new Column("Custom_Messages", "MESSAGE_ID"));
            selectQuery.addSelectColumn(new Column("Custom_Messages", "FORM_ID"));
            selectQuery.addSelectColumn(new Column("Custom_Messages", "FILE_ID"));
            selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
            selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form", "FORM_ID"), formIds.toArray(), 8));
            DataObject customMessagesDO = DataAccess.get(selectQuery);
            List<Long> fileIds = customMessagesDO.containsTable("Custom_Messages") ? Lists.newArrayListWithExpectedSize(customMessagesDO.size("Custom_Messages")) : Collections.emptyList();
            Iterator<Row> customMessageRows = customMessagesDO.getRows("Custom_Messages");
            customMessageRows.forEachRemaining(oneMessageRow -> fileIds.add((Long) oneMessageRow.get("FILE_ID")));

            if (CollectionUtils.isNotEmpty(fileIds)) {
                CreatorFileAPI.getInstance().deleteFiles(fileIds);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in deleting customMessages", e);
            throw e;
        }
    }
	/**
	 * Removes the analytics table of the first report table row found for the given id and updates
	 * the total report count; every failure is rethrown.
	 */
	private static void handleReportsDeletionForForm(Long formId) throws Exception {
		try {
			SelectQuery reportQuery = new SelectQueryImpl(new Table("Page_Component"));
			reportQuery.addSelectColumn(new Column("ZCComp_Vs_ReportsTable", "ZR_TABLE_ID"));
			reportQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));

			Join join = new Join("Page_Component", "ZCComp_Vs_ReportsTable", new String[] {"PAGE_COMPONENT_ID"}, new String[] {"PAGE_COMPONENT_ID"}, Join.INNER_JOIN);
			reportQuery.addJoin(join);

			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(reportQuery)) {
				if (dataSet.next()) {
					try {
						long zrTableID = (Long) dataSet.getValue("ZR_TABLE_ID");
						try {
							Long zrDBID =ReportsUtil.getZRDatabaseID(zrTableID, null);
							ReportsUtil.deleteTableFromZohoReports(zrDBID, zrTableID);
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,"Error in removing the reports of the form of id {0} from zoho reports database. Trace::{1}", new Object[] {formId, e});
							throw e;
						}
						ReportsUtil.updateTotalRepCount();
					} catch(Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						throw e;
					}
				}
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
				throw e;
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in removing the reports of the form and the form id {0} Trace::(1)", new Object[] {formId, e});
			throw e;
		}
	}
	/**
	 * Removes each view's app menu mapping and then the views together with the pivot reports
	 * built on them.
	 */
	private static void deleteAssociatedViews(ZCForm form) throws Exception {
		Iterator<Long> viewIdsItr = form.getViewIds();
		Set<Long> pageComponentIds = new HashSet<>();
		while (viewIdsItr.hasNext()) {
			Long viewId = viewIdsItr.next();
			pageComponentIds.add(viewId);
			AppMenuBuilderUtil.deleteAppMenuComponentMapping(form.getApplicationId(), viewId);
		}
		if (!pageComponentIds.isEmpty()) {
			deleteAssociatedViewsAndReports(form.getApplication(), pageComponentIds);
		}
	}
	/**
	 * Deletes the views, the pivot reports built on their tables, their layout templates and
	 * canvas templates, then the reports and tables in the analytics workspace. Report ids are
	 * added to the caller's set. Layout templates are fetched before the page components are
	 * deleted. External ids of 0 are skipped.
	 */
	public static void deleteAssociatedViewsAndReports(ZCApplication app, Set<Long> pageComponentIds) throws Exception {
		Map<Long, List<Long>> zrTableIdvsZrReportId = new HashMap<>();
		Long zrDBID = null;
		DataObject reportsDO = getAllPivotReportsDO(pageComponentIds);
		if (!reportsDO.isEmpty()) {
			zrDBID = app.getReportDBId();
			Iterator compVsReportsItr = reportsDO.getRows("ZCComp_Vs_ReportsTable");
			while (compVsReportsItr.hasNext()) {
				Row zcCompVsReportsRow = (Row) compVsReportsItr.next();

				List<Long> zrReportIDs = new ArrayList<>();
				Long zrTableID = zcCompVsReportsRow.getLong("ZR_TABLE_ID");
				Long zcTableId = zcCompVsReportsRow.getLong("ZC_TABLE_ID");
				Criteria criteria = ZCCriteria.get(new Column("AppCreator_Reports", "BASED_ON"), zcTableId, 0);
				Iterator appCreatorItr = reportsDO.getRows("AppCreator_Reports", criteria);
				while (appCreatorItr.hasNext()) {
					Row appCreatorReportsRow = (Row) appCreatorItr.next();
					Long zcReportId = appCreatorReportsRow.getLong("ZC_REPORT_ID");
					Long zrReportID = appCreatorReportsRow.getLong("ZR_REPORT_ID");
					pageComponentIds.add(zcReportId);
					zrReportIDs.add(zrReportID);
					AppMenuBuilderUtil.deleteAppMenuComponentMapping(app.getApplicationId(), zcReportId);
				}
				zrTableIdvsZrReportId.put(zrTableID, zrReportIDs);
			}
		}
		Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
		Criteria delViewCrit = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentIds.toArray(), 8);
		DataObject layoutTemplateDO =ReportBuilderUtil.getLayoutTemplate(pageComponentIds.toArray());
		persistence.delete(delViewCrit);
		layoutTemplateDO.deleteRows("Layout_Templates", (Criteria) null);
		persistence.update(layoutTemplateDO);
		CanvasAPI.deleteAllCanvasTemplatesInTab(pageComponentIds);
		for (Map.Entry<Long, List<Long>> entry : zrTableIdvsZrReportId.entrySet()) {
			Long zrTableID = entry.getKey();
			List<Long> zrReportIDs = entry.getValue();
			for (Long zrReportID : zrReportIDs) {
				if (!zrReportID.equals(0L)) {
					ReportsUtil.deleteReportFromZohoReports(zrDBID, zrReportID);
				}
			}
			if (!zrTableID.equals(0L)) {
				ReportsUtil.deleteTableFromZohoReports(zrDBID, zrTableID);
			}
		}
	}
	/**
	 * Maps a base field to the form component id the view uses. For name or address composites it
	 * is the composite id when a primary subfield is in the view, and the primary field otherwise.
	 * For subforms it is a primary subform field in the view if there is one, else the last
	 * subform field found in the view.
	 */
	public static Long getFormCompIDForBaseField(Long formCompId, ZCFormField baseField, ZCView zcView, Long mappingFormComponentId) throws Exception {
		ZCViewField parentZCViewField = null;
		Boolean hasViewComp = false;
		if (baseField.getComponentType() == ZCDBFormField.ComponentType.NAME || baseField.getComponentType() == ZCDBFormField.ComponentType.ADDRESS) {
			for (ZCFormField subField : baseField.getCompositeGroupFields().values()) {
				Long subFieldCompId = subField.getFormComponentId();
				Long subViewCompId = (mappingFormComponentId == null) ? subField.getViewCompIdForFormCompId(zcView.getViewId()):zcView.getRelFieldViewCompIdForFormCompId(subFieldCompId, mappingFormComponentId);
				if (subViewCompId == null) {
					continue;
				}
				ZCViewField subZCViewField = zcView.getField(subViewCompId);
				if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
					hasViewComp = true;
					break;
				}
			}
			formCompId = hasViewComp ? ViewBlockUtil.getCompositeFieldId(zcView, formCompId, mappingFormComponentId) : baseField.getPrimaryField().getFormComponentId();
		} else if (baseField.isSubForm()) {
			Iterator<ZCFormField> subFormFields = baseField.getRefForm().getFormFields();
			while (subFormFields.hasNext()) {
				ZCFormField subField = subFormFields.next();
				Long subViewCompId = zcView.getRelFieldViewCompIdForFormCompId(subField.getFormComponentId(),formCompId);
				if (subViewCompId == null) {
					continue;
				}
				ZCViewField subZCViewField = zcView.getField(subViewCompId);
				if (subZCViewField != null && subZCViewField.isPrimaryViewField()) {
					parentZCViewField = subZCViewField;
					break;
				}
				parentZCViewField = (subZCViewField == null ? parentZCViewField : subZCViewField);
			}
			if(parentZCViewField != null){
				mappingFormComponentId=formCompId;
				formCompId=parentZCViewField.getFormField().getFormComponentId();
			}
		}
		return formCompId;
	}
	/**
	 * Returns an HTML warning listing the references that block a rename, "" when none exist and
	 * only a check was asked for, and null otherwise. The check runs only for C6 accounts,
	 * non-inline forms, field types not in pivotSkipFieldList, apps with environments enabled, and
	 * outside ADLM publish.
	 */
	public static String getFormFieldRenameReferences(ZCForm form, ZCFormField field, String exFieldDispName, ResourceBundle rb, Boolean isCheckOnlyReferences) throws Exception {
		if(SpaceUtil.isC6Account() && !form.isInlineSubForm() && (!ViewConstants.pivotSkipFieldList.contains(field.getComponentType().getIntValue())) && EnvironmentUtil.isEnvironmentEnabledForApp(form.getApplication().getApplicationId().longValue()) && (Boolean) AppScriptUtil.isADLMPublish.get() == false) {
			String baseErrMsg;
			ZCApplication app = form.getApplication();
			String deleteFieldColumnName = null;
			String refErrorMsg = null;
			HashMap<String, Object> dataMap = new HashMap<>();
			dataMap.put("app", app);
			dataMap.put("formField", field);
			dataMap.put("form", form);
			dataMap.put("columnName", exFieldDispName);
			dataMap.put("resource_bundle", rb);
			dataMap.put("reference_category", ReferenceConstants.References_Category.FIELDRENAME);
			dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
			dataMap.put("response_type", "map");
			HashMap<String, Object> refMap = (HashMap<String, Object>) ReferencesCheckUtil.getReferences(dataMap);
			if(refMap != null && !refMap.isEmpty()) {
				baseErrMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>" + PopulationUtil.getMessage(rb, "zc.edit.renameerrmsg", new String[] {rb.getString("zc.general.field")}) + "</p></div>";
				return baseErrMsg + ReferencesCheckUtil.getReferredError(refMap, form.getApplication(), null);
			} else if(isCheckOnlyReferences != null && isCheckOnlyReferences) {
				return "";
			}
		}
		return null;
	}
	/**
	 * Adds the action for device 1 with no context, so it becomes a report column in the quick
	 * view.
	 */
	public static void addSkillAction(String actionName, String viewLinkName, String appLinkName, Long reportWorkflowId) throws Exception  {
		addCustomActionToView(actionName, 1, viewLinkName, appLinkName,null, null, null,false,reportWorkflowId);
	}

	//Adds a custom action, bound to the given workflow, to the report template of the view
	public static void addCustomActionToView(String actionName,int deviceType,String viewLinkName,String appLinkName,ViewConstants.ActionContext context,String criteriaString,org.json.JSONObject confirmationMessageObj,Boolean isDetailView,Long actionId) throws Exception
	{
		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCView zcView = zcApplication.getView(viewLinkName);
		
		ZCViewTemplate zcReportTemplate = zcView.getReportTemplate(deviceType, ViewConstants.DeviceTypeVsLayoutTemplateTypes.getTemplatetype(deviceType,isDetailView));
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		
		Actions action = new Actions();
		action.setType(ViewConstants.Actions.CUSTOM.getType());
		String identifier = "";
		
		// The identifier is "<first data block>.<context>.<n+1>" for non-header contexts in quick
		// view, and "<context>.<n+1>" otherwise. For example, two existing actions give ".3".
		if(context != null)
		{
			if(!isDetailView && context.getContext() != ViewConstants.ActionContext.HEADERMENU.getContext())
			{
				identifier = identifier + viewBlock.getFirstDataBlock().getIdentifier()+".";
			}
			identifier = identifier+context.getName();
			
			List<Actions> contextActions = new ArrayList<Actions>();
			if(context.getContext() == ViewConstants.ActionContext.HEADERMENU.getContext())
			{
				contextActions = viewBlock.getActions(context.getContext());
			}
			else
			{
				contextActions = viewBlock.getFirstDataBlock().getActions(context.getContext());
			}
			
			identifier = identifier+"."+(contextActions.size()+1); //identifier of the action
			action.setIdentifier(identifier);
			action.setContextType(context.getContext()); //context of the action
		}
		else
		{
			action.setContextType(ViewConstants.ActionContext.BOTTOMMENU.getContext());
		}
		
		action.setName(actionName);//name of the action
		action.setActionId(actionId);
		
		
		if(criteriaString != null)
		{
			action.setCriteriaString(criteriaString);
		}
		if(confirmationMessageObj != null)
		{
			ViewBlockUtil.getCustomActionConfirmMessage(confirmationMessageObj, action);
		}
		
		
		ViewBean viewBean = BeanCreationUtil.getViewBean(appLinkName, viewLinkName);
		ApplicationBean appBean = new DelugeAppBean(AppCreatorUtil.getZohoSpaceId(),appLinkName);
		viewBean.setAppBean(appBean);
		View view = new View(viewBean);		
		
		view.populateCustomAction(action,zcView);
		
		if(context != null)
		{
			Row templateConfigActionRow = new Row("Template_Config_Actions");
			templateConfigActionRow.set("VIEW_TEMPLATE_CONFIG_ID", zcReportTemplate.getViewTemplateConfigId());
			templateConfigActionRow.set("VIEW_ACTION_ID", action.getViewActionId());
			templateConfigActionRow.set("ACTION_IDENTIFIER", action.getIdentifier());
			templateConfigActionRow.set("ACTION_NAME", action.getName());
			view.addOrUpdateChildRow(templateConfigActionRow);
		}
		view.commitToDB();
		
		//Without a context the action is added as a column (view component) of the report
		if(context == null)
		{
			//Reload the view so that the committed action is visible
			zcView = MetaManagerBeanImpl.getInstance().getView(zcView.getViewId());
			// The function id comes from the workflow, with the view's workflow to function map as
			// fallback.
			Long functionId = zcView.getFunctionIdForWorkflowId(action.getActionId());
			if(functionId==null)
			{
				functionId = (Long)zcView.getWorkflowVsFunctionMap().get(action.getActionId());
			}
			
			int viewCompSeqNo = zcView.lastColumnSeqNumber() + 1;
			ViewComponentBean viewComponentBean = new ViewComponentBean();
			viewComponentBean.setComponentDisplayName(action.getName());
			viewComponentBean.setSeqNo(viewCompSeqNo);
			viewComponentBean = view.addViewComponentforCustomActions(viewComponentBean, zcView.getViewId(), functionId);
			Object viewCompId = viewComponentBean.getViewComponentID();
			view.addViewComponentAction(action.getName(), viewCompId, zcView.getViewId(), action.getActionId());
			view.commitToDB();
			
			List<DataBlockField> dataBlockFields = viewBlock.getFirstDataBlock().getFields();
			DataBlockField dataBlockField = new DataBlockField();
			// The new column's identifier joins the block's field count and "1", so 4 fields give
			// "datablock1.41".
			dataBlockField.setIdentifier("datablock1."+dataBlockFields.size()+"1");
			dataBlockField.setViewComponentId(viewCompId);
			dataBlockFields.add(dataBlockField);
			view.addOrUpdateTemplateField(dataBlockFields,zcReportTemplate.getViewTemplateConfigId());
			view.commitToDB();
		}
	}
	
	/**
	 * Encrypted fields, type 3, new multi-line formulas (type 15), type 42 and media fields cannot
	 * be sorted in related blocks.
	 */
	public static boolean isRelatedBlockSortingRestricted(ZCFormField zcFormField) throws Exception
	{
		int componentType = zcFormField.getComponentType().getIntValue();
		if(zcFormField.isEncrypted() || componentType == 3)
		{
			//Sorting is restricted for encrypted fields and some field types
			return true;
		}
		else if(componentType == 15)
		{
			return FieldEnums.FormulaExpressionType.isNewMultiLineFormula(zcFormField.getExpDataType());
		}
		else if(componentType == 42 || DataModelConstants.MEDIA_FIELDS.contains(componentType))
		{
			return true;
		}
		return false;
	}
	
		/**
		 * Loads all layout templates of the view across its devices together with their config
		 * ids.
		 */
		public static DataObject getLayoutTemplatesDO(Long viewId) throws DataAccessException
		{
			SelectQuery viewQuery = new SelectQueryImpl(new Table("View_Device_Config"));
			viewQuery.addSelectColumn(new Column("View_Device_Config","VIEW_ID"));
			viewQuery.addSelectColumn(new Column("View_Device_Config","VIEW_DEVICE_CONFIG_ID"));
			viewQuery.addSelectColumn(new Column("View_Device_Config","DEVICE_TYPE"));
			viewQuery.addSelectColumn(new Column("View_Template_Config","VIEW_DEVICE_CONFIG_ID"));
			viewQuery.addSelectColumn(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"));
			viewQuery.addSelectColumn(new Column("Layout_Templates","*"));
			viewQuery.addJoin(new Join("View_Device_Config","View_Template_Config",new String[]{"VIEW_DEVICE_CONFIG_ID"},new String[]{"VIEW_DEVICE_CONFIG_ID"},Join.INNER_JOIN));
			viewQuery.addJoin(new Join("View_Template_Config","Layout_Templates",new String[]{"VIEW_TEMPLATE_CONFIG_ID"},new String[]{"VIEW_TEMPLATE_CONFIG_ID"},Join.INNER_JOIN));
			Criteria viewCriteria = ZCCriteria.get(new Column("View_Device_Config","VIEW_ID"), viewId, Criteria.EQUAL);
			viewQuery.setCriteria(viewCriteria);
			return ZohoCreatorUtil.getPersistence().get(viewQuery);
		}
		
		
		
		public static Row getUserViewCompRow(Object viewID) throws DataAccessException
		{
			//Returns the first User_View_Comps row for the given view_id, or null if there is none
			SelectQuery userViewCompsQuery = new SelectQueryImpl(new Table("User_View_Comps"));
			userViewCompsQuery.addSelectColumn(new Column("User_View_Comps","USER_ID"));
			userViewCompsQuery.addSelectColumn(new Column("User_View_Comps","VIEW_ID"));
			userViewCompsQuery.addSelectColumn(new Column("User_View_Comps","VIEW_COMPONENT_ID"));
			Criteria userViewCompCriteria = ZCCriteria.get(new Column("User_View_Comps","VIEW_ID"), viewID, Criteria.EQUAL);
			userViewCompsQuery.setCriteria(userViewCompCriteria);
			DataObject uvcDO = ZohoCreatorUtil.getPersistenceLite().get(userViewCompsQuery);
			return uvcDO.getRow("User_View_Comps");
		}
		
		public static DataObject getAllPivotReportsDO(Set<Long> pageComponentIds) throws DataAccessException
		{
			SelectQuery reportsQuery = new SelectQueryImpl(new Table("Page_Component"));
			reportsQuery.addSelectColumn(new Column(null,"*"));
			reportsQuery.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"},Join.INNER_JOIN));
			reportsQuery.addJoin(new Join("AppCreator_Views", "ZCComp_Vs_ReportsTable", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
			reportsQuery.addJoin(new Join("ZCComp_Vs_ReportsTable", "AppCreator_Reports", new String[]{"ZC_TABLE_ID"}, new String[]{"BASED_ON"},Join.LEFT_JOIN));
			reportsQuery.setCriteria(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), pageComponentIds.toArray(), Criteria.IN));
			return ZohoCreatorUtil.getPersistence().get(reportsQuery);
		}
		
		/**
		 * True when any user view component row exists for the view.
		 */
		public static boolean isUVCPresentForViewId(Object viewId) throws DataAccessException
		{
			return getUserViewCompRow(viewId)!=null;
		}
		
		/**
		 * Returns the VIEW_COMPONENT_ID values of the view's user view component rows.
		 */
		public static ArrayList getUVCompListForViewId(Object viewId) throws DataAccessException
		{
			ArrayList uvCompList = new ArrayList();
			SelectQuery uvcSelectQuery = new SelectQueryImpl(new Table("User_View_Comps"));
			uvcSelectQuery.addSelectColumn(new Column("User_View_Comps","USER_ID"));
			uvcSelectQuery.addSelectColumn(new Column("User_View_Comps","VIEW_ID"));
			uvcSelectQuery.addSelectColumn(new Column("User_View_Comps","VIEW_COMPONENT_ID"));
			Criteria userViewCompCriteria = ZCCriteria.get(new Column("User_View_Comps","VIEW_ID"), viewId, Criteria.EQUAL);
			uvcSelectQuery.setCriteria(userViewCompCriteria);
			DataObject uvcDO = ZohoCreatorUtil.getPersistenceLite().get(uvcSelectQuery);
			Iterator uvcIterator = uvcDO.get("User_View_Comps","VIEW_COMPONENT_ID");
			while(uvcIterator.hasNext())
			  {
			    uvCompList.add(uvcIterator.next());
			  }
			return uvCompList;
		}
		
		/**
		 * True when the view has a user view component row for that component.
		 */
		public static boolean isUVCpresentforViewComp(Object viewId, Object viewCompId) throws DataAccessException
		{
			boolean isUVCEntryPresent = false;
			SelectQuery userViewCompsVCQuery = new SelectQueryImpl(new Table("User_View_Comps"));
			userViewCompsVCQuery.addSelectColumn(new Column("User_View_Comps","USER_ID"));
			userViewCompsVCQuery.addSelectColumn(new Column("User_View_Comps","VIEW_ID"));
			userViewCompsVCQuery.addSelectColumn(new Column("User_View_Comps","VIEW_COMPONENT_ID"));
			Criteria userViewCompVCCriteria = ZCCriteria.get(new Column("User_View_Comps","VIEW_ID"), viewId, Criteria.EQUAL);
			userViewCompVCCriteria = userViewCompVCCriteria.and(ZCCriteria.get(new Column("User_View_Comps","VIEW_COMPONENT_ID"), viewCompId, Criteria.EQUAL));
			userViewCompsVCQuery.setCriteria(userViewCompVCCriteria);
			DataObject uvcDO = ZohoCreatorUtil.getPersistenceLite().get(userViewCompsVCQuery);
			if(uvcDO.getRow("User_View_Comps")!=null)
			{
				isUVCEntryPresent=true;
			}
			return isUVCEntryPresent;
		}
		
		public static void deleteUserViewComp(Object viewCompId) throws DataAccessException
		{
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("User_View_Comps","VIEW_COMPONENT_ID"), viewCompId, Criteria.EQUAL));
		}
		
		public static void deleteUserViewComp(Object[] viewCompList) throws DataAccessException
		{
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("User_View_Comps","VIEW_COMPONENT_ID"), viewCompList, Criteria.IN));
		}
		
		public static void deleteUserViewCompForViewId(Object viewId) throws DataAccessException
		{
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("User_View_Comps","VIEW_ID"), viewId, Criteria.EQUAL));
		}
		
		//Maps the form component ids of the view's fields (related fields as "baseFormCompId.fieldFormCompId") to their view component ids
		public static void fillOldFieldsList(ViewBean viewBean) throws DataAccessException
		{
			//User ID is taken from the first User_View_Comps entry of the view
			viewBean.setUvcUserId(getUserViewCompRow(viewBean.getViewID()).get("USER_ID")); 
			// The view must have at least one User_View_Comps row, because its USER_ID is read
			// without a null check.
			viewBean.setUVCPresent(true);
			SelectQuery oldFieldsQuery = new SelectQueryImpl(new Table("View_Device_Config"));
			oldFieldsQuery.addJoin(new Join("View_Device_Config", "View_Template_Config", new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"},Join.INNER_JOIN));
			oldFieldsQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"},Join.INNER_JOIN));
			oldFieldsQuery.addJoin(new Join("Layout_Templates", "Template_Config_Fields", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"},Join.INNER_JOIN));
			oldFieldsQuery.addJoin(new Join("Template_Config_Fields", "SubView_Components", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"},Join.INNER_JOIN));
			oldFieldsQuery.addJoin(new Join("SubView_Components", "SubView_Path", new String[]{"SUBVIEW_ID"}, new String[]{"REFERENCE_SUBVIEW_ID"},Join.LEFT_JOIN));
			oldFieldsQuery.addJoin(new Join("SubView_Path", "Form_Multi_Select", new String[]{"MAPPING_SELECT_COMPONENT"}, new String[]{"FORM_COMPONENT_ID"},Join.LEFT_JOIN));
			List oldFieldsSelectCols = new ArrayList();
			oldFieldsSelectCols.add(new Column("View_Device_Config","VIEW_DEVICE_CONFIG_ID"));
			oldFieldsSelectCols.add(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"));
			oldFieldsSelectCols.add(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"));
			oldFieldsSelectCols.add(new Column("Layout_Templates","TEMPLATE_ID"));
			oldFieldsSelectCols.add(new Column("SubView_Components","*"));
			oldFieldsSelectCols.add(new Column("SubView_Path","REFERENCE_SUBVIEW_ID"));
			oldFieldsSelectCols.add(new Column("SubView_Path","MAPPING_SELECT_COMPONENT"));
			oldFieldsSelectCols.add(new Column("Form_Multi_Select","*"));
			oldFieldsQuery.addSelectColumns(oldFieldsSelectCols);
			Criteria oldFieldsCriteria = ZCCriteria.get(new Column("View_Device_Config","VIEW_ID"), viewBean.getViewID(), Criteria.EQUAL);
			// Only template type 1 fields are mapped.
			oldFieldsCriteria = oldFieldsCriteria.and(ZCCriteria.get(new Column("Layout_Templates","TEMPLATE_TYPE"), 1, Criteria.EQUAL));
			oldFieldsQuery.setCriteria(oldFieldsCriteria);
			DataObject oldFieldsDO = ZohoCreatorUtil.getPersistenceLite().get(oldFieldsQuery);
			Iterator<Row> oldFieldsFCRow = oldFieldsDO.getRows("SubView_Components");
			while(oldFieldsFCRow.hasNext())
			{
				Row curOldFieldRow = oldFieldsFCRow.next();
				Long curFldFrmCompId = curOldFieldRow.getLong("FORM_COMPONENT_ID");
				Criteria relFieldCriteria = ZCCriteria.get(new Column("SubView_Path", "REFERENCE_SUBVIEW_ID"),  curOldFieldRow.get("SUBVIEW_ID"), Criteria.EQUAL);
				Row svpRow = null;
				if((svpRow = oldFieldsDO.getRow("SubView_Path",relFieldCriteria))!=null)
				{
					Long baseFrmCompId = svpRow.getLong("MAPPING_SELECT_COMPONENT");
					Criteria isSubFormCriteria = ZCCriteria.get(new Column("Form_Multi_Select","FORM_COMPONENT_ID"),  baseFrmCompId, Criteria.EQUAL);
					Row isSubFormRow = null;
					// Fields reached through a mapping with DISPLAY_TYPE 99 keep a plain key like
					// "1234". Other related fields are keyed as "base.field", for example
					// "55.1234".
					if((isSubFormRow = oldFieldsDO.getRow("Form_Multi_Select",isSubFormCriteria))!= null && (isSubFormRow.getInt("DISPLAY_TYPE")== 99))
						{
						viewBean.addToOldFieldsFCMap(Long.toString(curFldFrmCompId), curOldFieldRow.getLong("VIEW_COMPONENT_ID"));
						}
					else
					{
						viewBean.addToOldFieldsFCMap(Long.toString(baseFrmCompId)+"."+Long.toString(curFldFrmCompId), curOldFieldRow.getLong("VIEW_COMPONENT_ID"));
						continue;
					}
				}
				else
				{
					viewBean.addToOldFieldsFCMap(Long.toString(curFldFrmCompId), curOldFieldRow.getLong("VIEW_COMPONENT_ID"));
				}
			}
		}
	/**
	 * Pivot reports resolve to the base form of the report; any other page component is treated as
	 * a view.
	 */
	public static Long getBaseFormIdFromPageComponent(Long pageCompId,ZCApplication app) throws MetaException {
    	AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
    	AppCreator_Reports appReport = appComponentsMeta.getAppCreatorReportsEntity(pageCompId);
    	if(appReport != null)
    	{
    		return appComponentsMeta.getBaseFormIdForReport(appReport.getZcReportId());
    	}
    	else
    	{
    		return appComponentsMeta.getBaseFormIdForView(pageCompId);
    	}
    }
}
