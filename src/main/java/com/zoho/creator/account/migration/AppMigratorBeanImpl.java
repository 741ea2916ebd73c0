/*
 * Collects, for one application, where its metadata points at other components: lookup fields and
 * inline subforms in its forms, and functions referred to from its functions, workflow actions,
 * report base criteria, report custom filters and conditional formatting rules. Each public method
 * runs its own queries through the cached read-only persistence, reads the joined rows back out of
 * the returned DataObject by criteria, and assembles JSON keyed by ids or grouped by view. The
 * three report methods split the app's view ids into batches of IN_QUERY_LIMIT and gather
 * referenced function ids. They then resolve those ids in one pass through getFunctionsDao and
 * getFunctionsMeta, which attach each function's owning application id, link name and name. Calls
 * share no state beyond the logger and constants, and failures inside the loops that have try
 * blocks are logged and skipped rather than thrown.
 */
package com.zoho.creator.account.migration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields; every method keeps its query results and result maps in locals, so
 * nothing carries over from one call to the next.
 */
public class AppMigratorBeanImpl implements AppMigratorBean {

	/**
	 * Largest number of view ids placed in one query's id list by the report methods; with 120
	 * views, Lists.partition yields batches of 50, 50 and 20, so three queries run.
	 */
	private static final int IN_QUERY_LIMIT = 50;
	private static final Logger LOGGER = Logger.getLogger(AppMigratorBeanImpl.class.getName());

	/**
	 * Returns a JSON object with three keys. REF_FC_COMPONENTS lists the component ids that
	 * qualifying select fields refer to. FIELDS holds one entry per such id, with the referring
	 * field's label and its form's id, link name, display name and inline-subform flag.
	 * INLINE_SUBFORM is the subform map built by getInlineSubform. Only SINGLE_SELECT and
	 * MULTI_SELECT fields whose Form_Select SELECT_TYPE is 4 are counted.
	 */
	@Override
	public JSONObject getReferenceFormComponentIds(Long appId) throws Exception {
		DataObject formDao = MigrationUtil.getFormDAO(appId);
		// getInlineSubform has to run before the form loop because it merges the referenced
		// subforms' data into formDao, so the rows it brings in are walked below along with the
		// app's own forms.
		JSONObject inlineSubFormData = getInlineSubform(formDao);
		// The merged object is the same instance as formDao; it is taken back out and the key is
		// removed so INLINE_SUBFORM in the result holds only subform entries keyed by link name,
		// not a DataObject.
		formDao = (DataObject) inlineSubFormData.get("SUBFORM_MERGED_DAO");
		inlineSubFormData.remove("SUBFORM_MERGED_DAO");
		// Restricts field rows to the single-select and multi-select types; inside the loop it is
		// and-ed with each form's FORM_ID condition.
		Criteria componentTypeCrit = ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), new int[] {
				ZCDBFormField.ComponentType.SINGLE_SELECT.getIntValue(),
				ZCDBFormField.ComponentType.MULTI_SELECT.getIntValue() }, 8);

		// Walks every Form row now present in the merged object, including those added by
		// getInlineSubform.
		Iterator<Row> formRows = formDao.getRows("Form");
		List<Long> formComponentIds = new ArrayList<>();
		// FIELDS is keyed by the referenced component id as a string, so two select fields that
		// refer to the same component leave only the last one here, while REF_FC_COMPONENTS lists
		// that id twice.
		JSONObject fields = new JSONObject();
		JSONObject fieldDetails = new JSONObject();

		while (formRows.hasNext()) {
			Row formRow = formRows.next();
			Long formId = (Long) formRow.get("FORM_ID");
			// A form's own names live in the Page_Component row whose PAGE_COMPONENT_ID equals the
			// FORM_ID.
			Row pageCompRow = formDao.getRow("Page_Component",
					ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
			String formLinkName = (String) pageCompRow.get("COMPONENT_NAME");
			String formDisplayName = (String) pageCompRow.get("DISPLAY_NAME");
			String isInlineSubFormField;
			// A PAGE_ID of zero is what this code reports as an inline subform; the flag is stored
			// as the string true or false, not as a JSON boolean.
			if (((Long) pageCompRow.get("PAGE_ID")) == 0) {
				isInlineSubFormField = "true";
			} else {
				isInlineSubFormField = "false";
			}
			Criteria fieldCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0);
			fieldCriteria = fieldCriteria.and(componentTypeCrit);
			Iterator<Row> rows = formDao.getRows("Form_Component", fieldCriteria);
			while (rows.hasNext()) {
				Row fieldRow = rows.next();
				Long formComponentId = (Long) fieldRow.get("FORM_COMPONENT_ID");
				String fcLinkName = (String) fieldRow.get("LABEL_NAME");
				Row formSelectRow = formDao.getRow("Form_Select", ZCCriteria.get(
						new Column("Form_Select", "FORM_COMPONENT_ID"), formComponentId, 0));
				// Only select fields whose SELECT_TYPE is 4 go on to the Form_Select_Option
				// lookup; every other select type is skipped.
				if ((((Integer) formSelectRow.get("SELECT_TYPE")) != 4)) {
					continue;
				}

				Criteria selectOptionCrit = ZCCriteria.get(
						new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentId, 0);
				// The REF_FORM_COMPONENT_ID of the field's option row is the component this field
				// refers to; it becomes both the list entry and the FIELDS key.
				Long referenceComponentId = (Long) formDao.getRow("Form_Select_Option", selectOptionCrit)
						.get("REF_FORM_COMPONENT_ID");

				formComponentIds.add(referenceComponentId);
				JSONObject field = new JSONObject();
				field.put("FC_LINKNAME", fcLinkName);
				field.put("REF_FCID", String.valueOf(referenceComponentId));
				field.put("FORM_ID", String.valueOf(formId));
				field.put("FORM_LINK_NAME", formLinkName);
				field.put("FORM_DISPLAY_NAME", formDisplayName);
				field.put("INLINE_SUBFORM_FIELD", isInlineSubFormField);
				fields.put(String.valueOf(referenceComponentId), field);
			}
		}
		// JSONObject.put with a Collection wraps the list in a JSONArray, so REF_FC_COMPONENTS
		// comes out as an array of numeric ids while the FIELDS keys are strings.
		fieldDetails.put("REF_FC_COMPONENTS", formComponentIds);
		fieldDetails.put("FIELDS", fields);
		fieldDetails.put("INLINE_SUBFORM", inlineSubFormData);

		return fieldDetails;

	}

	/**
	 * Scans fields of COMPONENT_TYPE 13 whose Form_Select SELECT_TYPE is 4 and loads BackupUtil's
	 * reference data object for each. When that object's Page_Component has PAGE_ID 0, it records
	 * the referring field and its parent form under the subform's component name. formDetailDobj
	 * is modified in place: each such subform's reference data and form data object are merged
	 * into it, and the same instance is returned under SUBFORM_MERGED_DAO alongside the entries.
	 */
	private JSONObject getInlineSubform(DataObject formDetailDobj) throws Exception {
		JSONObject InlineSubformData = new JSONObject();
		Criteria multiSelectFieldsCri = ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), 13,
				0);
		Iterator<Row> formCompItr = formDetailDobj.getRows("Form_Component", multiSelectFieldsCri);
		while (formCompItr.hasNext()) {
			Row formCompRow = formCompItr.next();
			Row formSelectRow = formDetailDobj.getRow("Form_Select", ZCCriteria.get(
					new Column("Form_Select", "FORM_COMPONENT_ID"), formCompRow.get("FORM_COMPONENT_ID"),
					0));

			if (((Integer) formSelectRow.get("SELECT_TYPE")) == 4) {
				Row formSelectOptionRow = formDetailDobj.getRow("Form_Select_Option",
						ZCCriteria.get(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),
								formCompRow.get("FORM_COMPONENT_ID"), 0));
				// Page_Component row of the form that holds the referring field, found by that
				// field's FORM_ID; it supplies the parent form's display and link names.
				Row pageCompRow = formDetailDobj.getRow("Page_Component", ZCCriteria.get(
						new Column("Page_Component", "PAGE_COMPONENT_ID"), String.valueOf(formCompRow.get("FORM_ID")),
						0));
				// The option row was found by the field's own FORM_COMPONENT_ID, so this lookup
				// uses the same id as the field row.
				DataObject refFormCompDo = BackupUtil
						.getReferenceDataObject((Long) formSelectOptionRow.get("FORM_COMPONENT_ID"));
				Row refPageCompRow = refFormCompDo.getRow("Page_Component");

				// Uses the same PAGE_ID zero test as getReferenceFormComponentIds; referenced
				// forms with a page of their own are ignored here and nothing is merged for them.
				if (((Long) refPageCompRow.get("PAGE_ID")) == 0) {
					JSONObject eachInlineFormComp = new JSONObject();
					eachInlineFormComp.put("FC_LINKNAME", (String) formCompRow.get("LABEL_NAME"));
					eachInlineFormComp.put("FORM_DISPLAY_NAME", (String) pageCompRow.get("DISPLAY_NAME"));
					eachInlineFormComp.put("FORM_LINK_NAME", (String) pageCompRow.get("COMPONENT_NAME"));
					eachInlineFormComp.put("FORM_ID", String.valueOf(formCompRow.get("FORM_ID")));
					// Keyed by the subform's COMPONENT_NAME, so if two fields refer to the same
					// subform only the last one seen is kept, although the merges below still run
					// for both.
					InlineSubformData.put((String) refPageCompRow.get("COMPONENT_NAME"), eachInlineFormComp);
					// Adds the subform's reference data, and the form data object looked up by the
					// subform's PAGE_COMPONENT_ID, to formDetailDobj; this is how the caller's
					// Form loop comes to see the subform.
					formDetailDobj.merge(refFormCompDo);
					formDetailDobj.merge(
							BackupUtil.getFormDataObjectForFormId((Long) refPageCompRow.get("PAGE_COMPONENT_ID")));
				}
			}
		}
		// The DataObject is carried inside the JSON only to hand it back; the caller removes this
		// key before the JSON leaves the class.
		InlineSubformData.put("SUBFORM_MERGED_DAO", formDetailDobj);
		return InlineSubformData;
	}

	/**
	 * Maps each function of the app, by FUNCTION_ID, to its id, name and dependentFunctions. For
	 * example, function 7 with FILE_ID 70 and a Workflow_In_Function row (70, 9) gives 7 mapped to
	 * functionId 7, its functionName and dependentFunctions holding function 9's id, name, appId,
	 * appLinkName and appName, provided 9 resolves in the second query. Functions that refer to
	 * nothing keep an empty array. If no referred function resolves at all, the method returns an
	 * empty map instead.
	 */
	@Override
	public Map<Long, JSONObject> getReferredFunctionsInFunctions(Long appId) throws Exception {
		ReadOnlyPersistence persistence = ZohoCreatorUtil.getCachedPer();
		SelectQuery functionsQuery = new SelectQueryImpl(Table.getTable("Application_Functions"));
		functionsQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Functions", "APPLICATION_ID"),
				appId, 0));
		// Fetch basic info for all functions in the given app
		functionsQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
		// Joining on the function's workflow FILE_ID brings in the Workflow_In_Function rows whose
		// FUNCTION_ID is each function this app's functions refer to.
		functionsQuery.addJoin(new Join("Custom_Workflow", "Workflow_In_Function", new String[] { "FILE_ID" },
				new String[] { "FILE_ID" }, 2));
		functionsQuery.addSelectColumn(new Column(null, "*"));
		DataObject functionsDao = persistence.get(functionsQuery);

		List<Long> dependentFunctionIds = Lists.newLinkedList();
		Iterator<Row> wfFunctionRows = functionsDao.getRows("Workflow_In_Function");
		wfFunctionRows.forEachRemaining(wfFunctionRow -> {
			dependentFunctionIds.add((Long) wfFunctionRow.get("FUNCTION_ID"));
		});

		Map<Long, JSONObject> otherFunctionsMeta = Maps.newHashMap();
		// With no referenced ids, the second query is skipped and otherFunctionsMeta stays empty,
		// which leads to the early return below.
		if (CollectionUtils.isNotEmpty(dependentFunctionIds)) {
			SelectQuery funcQuery = new SelectQueryImpl(Table.getTable("Custom_Workflow"));
			// Selects Custom_Workflow rows for the referenced ids and adds the same APPLICATION_ID
			// condition with comparator 1 that getFunctionsDao applies for appIdToSkip.
			Criteria cri = ZCCriteria.get(Column.getColumn("Custom_Workflow", "FUNCTION_ID"),
					AppCreatorUtil.getPrimitiveLongArray(dependentFunctionIds), 8);
			cri = cri.and(ZCCriteria.get(Column.getColumn("Application_Functions", "APPLICATION_ID"), appId,
					1));
			funcQuery.setCriteria(cri);
			funcQuery.addJoin(Application_Functions.getFunctionIdJoin(2));// Application_Functions
			funcQuery.addJoin(Application_Functions.getReversedApplicationIdJoin(2));// WebApplication

			funcQuery.addSelectColumn(new Column(null, "*"));

			DataObject otherAppFunctionsDao = persistence.get(funcQuery);
			Iterator<Row> otherAppFunctions = otherAppFunctionsDao.getRows("Custom_Workflow");
			while (otherAppFunctions.hasNext()) {
				Row oneFunctionWfRow = otherAppFunctions.next();
				Long functionId = (Long) oneFunctionWfRow.get("FUNCTION_ID");
				Long workflowId = (Long) oneFunctionWfRow.get("FILE_ID");

				// Custom_Workflow can return several rows for one FUNCTION_ID; only the first one
				// that builds without an exception is stored, and a failed row leaves the id open
				// for a later row.
				if (otherFunctionsMeta.containsKey(functionId)) {
					continue;
				}

				JSONObject obj = new JSONObject();

				try {
					obj.put("functionId", functionId);
					obj.put("functionName", ((String) oneFunctionWfRow.get("FUNCTION_NAME")));

					Row r = otherAppFunctionsDao.getRow("Application_Functions",
							ZCCriteria.get(Column.getColumn("Application_Functions", "FUNCTION_ID"), functionId,
									0));
					// A missing Application_Functions row throws here, and a null WebApplication
					// row fails on the next get; the catch below handles both, so that function is
					// left out of otherFunctionsMeta.
					Objects.requireNonNull(r, "App Functions row is null");
					Row webAppRow = otherAppFunctionsDao.getRow("WebApplication",
							ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
									r.get("APPLICATION_ID"), 0));
					Long applicationId = (Long) webAppRow.get("APPLICATION_ID");
					obj.put("appId", applicationId);
					obj.put("appLinkName", (String) webAppRow.get("LINK_NAME"));
					obj.put("appName", (String) webAppRow.get("APPLICATION_NAME"));
					otherFunctionsMeta.put(functionId, obj);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "NullPointerException :: ", e);
				}
			}
		}

		// Without any resolved referenced function, the method returns an immutable empty map even
		// when this app has functions, so per-function entries exist only when at least one
		// reference resolves.
		if (otherFunctionsMeta.isEmpty()) {
			LOGGER.severe("--- There are no function-to-function dependencies ---");
			return Collections.emptyMap();
		}

		Row currentAppRow = persistence
				.get("WebApplication", ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
						appId, 0))
				.getFirstRow("WebApplication");
		// A missing WebApplication row for appId ends the call with a NullPointerException out of
		// the method, since this check is outside any try block.
		Objects.requireNonNull(currentAppRow);
		Map<Long, JSONObject> functionsMetaInfo = Maps.newHashMap();

		// First pass: creates one entry per Custom_Workflow row of this app; a FUNCTION_ID with
		// several rows ends up with the entry from the last row.
		Iterator<Row> thisAppFuncs = functionsDao.getRows("Custom_Workflow");
		thisAppFuncs.forEachRemaining(oneFunctionWfRow -> {
			Long functionId = (Long) oneFunctionWfRow.get("FUNCTION_ID");
			Long workflowId = (Long) oneFunctionWfRow.get("FILE_ID");
			JSONObject obj = new JSONObject();

			try {
				obj.put("functionId", functionId);
				obj.put("functionName", ((String) oneFunctionWfRow.get("FUNCTION_NAME")));
			} catch (Exception e1) {
				LOGGER.log(Level.SEVERE, "Exception :: ", e1);
			}

			functionsMetaInfo.put(functionId, obj);
		});

		// Second pass: fills in dependentFunctions by calling put on the entry the first pass
		// created for the same row, so it has to follow that pass.
		Iterator<Row> workflowRows = functionsDao.getRows("Custom_Workflow");
		workflowRows.forEachRemaining(oneFunctionRow -> {
			Long functionId = (Long) oneFunctionRow.get("FUNCTION_ID");
			Long workflowId = (Long) oneFunctionRow.get("FILE_ID");

			Iterator<Row> parentFunctions = null;
			try {
				parentFunctions = functionsDao.getRows("Workflow_In_Function",
						ZCCriteria.get(Column.getColumn("Workflow_In_Function", "FILE_ID"), workflowId,
								0));
			} catch (Exception e1) {
				LOGGER.log(Level.SEVERE, "Exception :: ", e1);
				// On a lookup failure, the function gets an empty dependentFunctions array instead
				// of aborting the whole map.
				parentFunctions = Collections.emptyIterator();
			}

			List<Long> dependeeFunctions = Lists.newLinkedList();
			parentFunctions.forEachRemaining(oneWorkflowFunctionsRow -> {
				dependeeFunctions.add((Long) oneWorkflowFunctionsRow.get("FUNCTION_ID"));
			});

			JSONArray dependentApps = new JSONArray();
			// Referenced ids absent from otherFunctionsMeta, whether filtered out by the app
			// condition or failed to resolve, are dropped by the null filter, so the array holds
			// only resolved functions.
			dependeeFunctions.stream().map(oneFunctionId -> otherFunctionsMeta.get(oneFunctionId)).filter(Objects::nonNull)
					.forEach(dependentApps::put);
			try {
				functionsMetaInfo.get(functionId).put("dependentFunctions", dependentApps);
			} catch (JSONException e1) {
				LOGGER.log(Level.SEVERE, "Exception :: ", e1);
			}
		});
		return functionsMetaInfo;
	}

	/**
	 * Maps workflow action ids to the workflow that owns each action and the functions that the
	 * action's CUSTOM_PROCESS_ID file refers to. Only actions of TYPE 17 or 18 in workflows of
	 * appId are read. Each entry carries groupSequence, workflowSequence, workflowId, name,
	 * linkName and dependentFunctions. Entries whose dependentFunctions end up empty are removed
	 * before returning.
	 */
	@Override
	public Map<Long, JSONObject> getReferredFunctionsInWorkflows(Long appId) throws Exception {
		ReadOnlyPersistence persistence = ZohoCreatorUtil.getCachedPer();

		SelectQuery appWorkflowQuery = new SelectQueryImpl(Table.getTable("App_Workflows"));
		appWorkflowQuery.addJoin(App_Workflow_Groups.getWorkflowIdJoin(2));// App_Workflow_Groups
		appWorkflowQuery.addJoin(App_Workflow_Actions.getGroupIdJoin(2));// App_Workflow_Actions
		// Links an action to its function references by matching its CUSTOM_PROCESS_ID against
		// Workflow_In_Function's FILE_ID.
		appWorkflowQuery.addJoin(new Join("App_Workflow_Actions", "Workflow_In_Function",
				new String[] { "CUSTOM_PROCESS_ID" }, new String[] { "FILE_ID" }, 2));// Workflow_In_Function
		Criteria crit = ZCCriteria.get(Column.getColumn("App_Workflow_Actions", "TYPE"),
				new Integer[] { 17, 18 }, 8);
		crit = crit.and(ZCCriteria.get(Column.getColumn("App_Workflows", "APPLICATION_ID"), appId,
				0));

		appWorkflowQuery.setCriteria(crit);
		// Selects the whole Workflow_In_Function and App_Workflows rows, plus the ids and sequence
		// numbers of actions and groups that the two passes below look up.
		appWorkflowQuery.addSelectColumn(Column.getColumn("Workflow_In_Function", "*"));
		appWorkflowQuery.addSelectColumns(
				Arrays.asList(Column.getColumn("App_Workflow_Actions", "CUSTOM_PROCESS_ID"),
						Column.getColumn("App_Workflow_Actions", "SEQUENCE_NUMBER"),
						Column.getColumn("App_Workflow_Actions", "GROUP_ID"),
						Column.getColumn("App_Workflow_Actions", "ACTION_ID")));
		appWorkflowQuery.addSelectColumns(Arrays.asList(Column.getColumn("App_Workflow_Groups", "SEQUENCE_NUMBER"),
				Column.getColumn("App_Workflow_Groups", "WORKFLOW_ID"),
				Column.getColumn("App_Workflow_Groups", "GROUP_ID")));
		appWorkflowQuery.addSelectColumn(Column.getColumn("App_Workflows", "*"));

		DataObject workflowsDao = persistence.get(appWorkflowQuery);

		Iterator<Row> wfFunctionRows = workflowsDao.getRows("Workflow_In_Function");
		List<Long> functionIds = Lists.newLinkedList();
		wfFunctionRows.forEachRemaining(wfFunctionRow -> {
			functionIds.add((Long) wfFunctionRow.get("FUNCTION_ID"));
		});

		Map<Long, JSONObject> otherFunctionsMeta = Maps.newHashMap();
		// Resolves the referenced functions into the same per-function objects that
		// getFunctionsDao with appId followed by getFunctionsMeta build for the report methods.
		if (CollectionUtils.isNotEmpty(functionIds)) {
			SelectQuery otherAppFunctionsQuery = new SelectQueryImpl(Table.getTable("Custom_Workflow"));
			Criteria cri = ZCCriteria.get(Column.getColumn("Custom_Workflow", "FUNCTION_ID"),
					AppCreatorUtil.getPrimitiveLongArray(functionIds), 8);
			cri = cri.and(ZCCriteria.get(Column.getColumn("Application_Functions", "APPLICATION_ID"), appId,
					1));
			otherAppFunctionsQuery.setCriteria(cri);
			otherAppFunctionsQuery.addJoin(Application_Functions.getFunctionIdJoin(2));// Application_Functions
			otherAppFunctionsQuery.addJoin(Application_Functions.getReversedApplicationIdJoin(2));// WebApplication
			otherAppFunctionsQuery.addSelectColumn(new Column(null, "*"));

			DataObject functionsDao = persistence.get(otherAppFunctionsQuery);

			Iterator<Row> otherAppFunctions = functionsDao.getRows("Custom_Workflow");
			while (otherAppFunctions.hasNext()) {
				Row oneFunctionWfRow = otherAppFunctions.next();
				Long functionId = (Long) oneFunctionWfRow.get("FUNCTION_ID");
				Long workflowId = (Long) oneFunctionWfRow.get("FILE_ID");

				// Repeated rows for one function are skipped once an entry exists; a row that
				// threw leaves the id open for a later row.
				if (otherFunctionsMeta.containsKey(functionId)) {
					continue;
				}

				JSONObject obj = new JSONObject();

				try {
					obj.put("functionId", functionId);
					obj.put("functionName", ((String) oneFunctionWfRow.get("FUNCTION_NAME")));

					Row r = functionsDao.getRow("Application_Functions",
							ZCCriteria.get(Column.getColumn("Application_Functions", "FUNCTION_ID"), functionId,
									0));
					Objects.requireNonNull(r, "App Functions row is null");
					Row webAppRow = functionsDao.getRow("WebApplication",
							ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"),
									r.get("APPLICATION_ID"), 0));
					Long applicationId = (Long) webAppRow.get("APPLICATION_ID");
					obj.put("appId", applicationId);
					obj.put("appLinkName", (String) webAppRow.get("LINK_NAME"));
					obj.put("appName", (String) webAppRow.get("APPLICATION_NAME"));
					otherFunctionsMeta.put(functionId, obj);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "NullPointerException :: ", e);
				}
			}
		}

		// A ConcurrentHashMap lets the cleanup loop remove keys while iterating its key set,
		// because its iterators are weakly consistent and do not throw
		// ConcurrentModificationException.
		ConcurrentHashMap<Long, JSONObject> workflowsMetaInfo = new ConcurrentHashMap<>();

		Iterator<Row> thisAppFuncs = workflowsDao.getRows("App_Workflow_Actions");
		// First pass: for each action row, finds its group by GROUP_ID for groupSequence, then the
		// group's WORKFLOW_ID for the workflow's sequence, id, name and link name. A failure logs
		// the action id and leaves that action out of the map.
		thisAppFuncs.forEachRemaining(oneWfActionRow -> {
			Long actionId = (Long) oneWfActionRow.get("ACTION_ID");
			Long groupId = (Long) oneWfActionRow.get("GROUP_ID");
			JSONObject obj = new JSONObject();

			try {
				Row groupRow = workflowsDao.getRow("App_Workflow_Groups",
						ZCCriteria.get(Column.getColumn("App_Workflow_Groups", "GROUP_ID"), groupId,
								0));
				Integer groupSequence = (Integer) groupRow.get("SEQUENCE_NUMBER");
				obj.put("groupSequence", groupSequence);

				Row workflowRow = workflowsDao
						.getRow("App_Workflows",
								ZCCriteria.get(Column.getColumn("App_Workflows", "WORKFLOW_ID"),
										((Long) groupRow.get("WORKFLOW_ID")), 0));
				Long workflowId = (Long) workflowRow.get("WORKFLOW_ID");
				Integer workflowSequence = (Integer) workflowRow.get("SEQUENCE_NUMBER");
				String workflowName = (String) workflowRow.get("NAME");
				String workflowLinkName = (String) workflowRow.get("LINK_NAME");
				obj.put("workflowSequence", workflowSequence);
				obj.put("workflowId", workflowId);
				obj.put("name", workflowName);
				obj.put("linkName", workflowLinkName);

				workflowsMetaInfo.put(actionId, obj);

			} catch (Exception e1) {
				LOGGER.log(Level.SEVERE, "Exception while processing action ::  {0} Exception {1}",
						new Object[] { actionId, ExceptionUtils.getStackTrace(e1) });
			}
		});

		Iterator<Row> workflowRows = workflowsDao.getRows("App_Workflow_Actions");
		// Second pass: an action's dependentFunctions are the resolved functions its
		// CUSTOM_PROCESS_ID file refers to. For an action the first pass left out, get returns
		// null, and the resulting exception is caught and logged.
		workflowRows.forEachRemaining(oneFunctionRow -> {
			Long actionId = (Long) oneFunctionRow.get("ACTION_ID");
			Long workflowId = (Long) oneFunctionRow.get("CUSTOM_PROCESS_ID");

			Iterator<Row> parentFunctions = null;
			try {
				parentFunctions = workflowsDao.getRows("Workflow_In_Function",
						ZCCriteria.get(Column.getColumn("Workflow_In_Function", "FILE_ID"), workflowId,
								0));
			} catch (Exception e1) {
				LOGGER.log(Level.SEVERE, "Exception :: ", e1);
				parentFunctions = Collections.emptyIterator();
			}

			List<Long> dependeeFunctions = Lists.newLinkedList();
			parentFunctions.forEachRemaining(oneWorkflowFunctionsRow -> {
				dependeeFunctions.add((Long) oneWorkflowFunctionsRow.get("FUNCTION_ID"));
			});

			JSONArray dependentApps = new JSONArray();
			dependeeFunctions.stream().map(oneFunctionId -> otherFunctionsMeta.get(oneFunctionId)).filter(Objects::nonNull)
					.forEach(dependentApps::put);
			try {
				workflowsMetaInfo.get(actionId).put("dependentFunctions", dependentApps);
			} catch (Exception e1) {
				LOGGER.log(Level.SEVERE, "Exception :: ", e1);
			}
		});

		// Remove entries from workflowsMetaInfo for all workflow components that have no dependent functions.
		JSONObject details = new JSONObject();
		// Cleanup: an action whose dependentFunctions array is empty, for example because all its
		// referenced functions failed to resolve, is removed, so every returned entry lists at
		// least one resolved function.
		Iterator<Long> keyIter = workflowsMetaInfo.keySet().iterator();

		while (keyIter.hasNext()) {
			Long actionId = keyIter.next();
			details = workflowsMetaInfo.get(actionId);

			if (((JSONArray) details.get("dependentFunctions")).length() == 0) {
				LOGGER.log(Level.SEVERE, "Workflows without dependent functions  Action Id :{0}}: Other Details : {1} ",new Object[]{actionId,details});
				workflowsMetaInfo.remove(actionId);
			}
		}

		return workflowsMetaInfo;
	}

	/**
	 * Maps each view of the app whose base criteria file refers to functions to its viewLinkName,
	 * viewName and the resolved functions in dependentFunctions. View ids come from the
	 * ZCApplication meta object and are queried in batches of IN_QUERY_LIMIT. A failed batch is
	 * logged and skipped, so its views are missing from the result rather than failing the call.
	 */
	@Override
	public Map<Long, JSONObject> getReferredFunctionsInReportCriteria(Long appId) throws Exception {
		ReadOnlyPersistence persistence = ZohoCreatorUtil.getCachedPer();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		List<Long> viewIdsList = app.getViewIds();

		// Partition the view ids so that each IN query stays within the limit
		List<List<Long>> subLists = Lists.partition(viewIdsList, IN_QUERY_LIMIT);

		List<Long> functionIds = Lists.newLinkedList();
		List<Long> viewIdsWithCriteria = Lists.newLinkedList();
		// ArrayListMultimap keeps duplicate pairs, so a function referred to twice for one view
		// appears twice in that view's dependentFunctions.
		Multimap<Long, Long> viewIdVsFunctionIds = ArrayListMultimap.create();

		// Each batch runs its own query and reads back its own DataObject, so the FILE_ID lookup
		// below sees only rows from that batch.
		subLists.forEach(oneSubList -> {
			SelectQuery criteriaQuery = new SelectQueryImpl(
					Table.getTable("View_To_BaseCriteria_Workflow"));
			
			criteriaQuery.addJoin(new Join("View_To_BaseCriteria_Workflow", "Workflow_In_Function", new String[] { "FILE_ID" },
					new String[] { "FILE_ID" }, 2));

			criteriaQuery.setCriteria(
					ZCCriteria.get(Column.getColumn("View_To_BaseCriteria_Workflow", "VIEW_ID"), AppCreatorUtil.getPrimitiveLongArray(oneSubList),
							8));
			criteriaQuery.addSelectColumns(Arrays.asList(Column.getColumn("View_To_BaseCriteria_Workflow", "VIEW_ID"),
					Column.getColumn("View_To_BaseCriteria_Workflow", "FILE_ID"),
					Column.getColumn("Workflow_In_Function", "FILE_ID"),
					Column.getColumn("Workflow_In_Function", "FUNCTION_ID")));
			try {
				DataObject subDao = persistence.get(criteriaQuery);

				Iterator<Row> baseCriteriaRows = subDao.getRows("View_To_BaseCriteria_Workflow");

				baseCriteriaRows.forEachRemaining(oneWfRow -> {
					Long viewId = (Long) oneWfRow.get("VIEW_ID");
					Long workflowId = (Long) oneWfRow.get("FILE_ID");

					viewIdsWithCriteria.add(viewId);

					try {
						Criteria crit = ZCCriteria.get(Column.getColumn("Workflow_In_Function", "FILE_ID"),
								workflowId, 0);
						// Narrows the batch's joined rows to the references of this criteria file;
						// a view with no such rows never enters viewIdVsFunctionIds and so is
						// absent from the result.
						Iterator<Row> functionsRows = subDao.getRows("Workflow_In_Function", crit);

						functionsRows.forEachRemaining(oneWorkflowFunctionRow -> {
							Long functionId = (Long) oneWorkflowFunctionRow.get("FUNCTION_ID");
							functionIds.add(functionId);
							viewIdVsFunctionIds.put(viewId, functionId);
						});
					} catch (DataAccessException excp) {
						LOGGER.log(Level.SEVERE, "Exception while processing base criteria data : ", excp);
					}
				});

			} catch (DataAccessException dae) {
				LOGGER.log(Level.SEVERE, "Exception while fetching base criteria data : ", dae);
			}

		});

		// functionIds and viewIdVsFunctionIds are filled together, so when the list is empty the
		// function query is skipped and the result is empty as well.
		Map<Long, JSONObject> functionsMeta = Collections.emptyMap();
		if (CollectionUtils.isNotEmpty(functionIds)) {
			// appId is passed as appIdToSkip, so its APPLICATION_ID condition applies, and
			// functions left out by it are dropped from dependentFunctions by the null check
			// below.
			DataObject functionsDao = getFunctionsDao(functionIds, appId);
			functionsMeta = getFunctionsMeta(functionsDao);
		}

		Map<Long, JSONObject> baseCriteriaMetaInfo = Maps
				.newHashMapWithExpectedSize(viewIdVsFunctionIds.size());

		// Copied to a final local because lambdas can only capture effectively final variables,
		// and functionsMeta is reassigned above.
		final Map<Long, JSONObject> functionsMetaMap = functionsMeta;
		viewIdVsFunctionIds.asMap().forEach((viewId, referredFuncIds) -> {
			JSONObject viewObj = new JSONObject();
			try {
				// Names come from the app's page component entity for the view; if that lookup or
				// a put fails, the view is logged and left out.
				Page_Component componentEntity = app.getPageComponentEntity(viewId);
				viewObj.put("viewLinkName", componentEntity.getComponentName());
				viewObj.put("viewName", componentEntity.getDisplayName());

				JSONArray depFunctions = new JSONArray();
				referredFuncIds.forEach(functionId -> {
					JSONObject functionObj = functionsMetaMap.get(functionId);
					if (functionObj != null) {
						depFunctions.put(functionObj);
					}
				});
				viewObj.put("dependentFunctions", depFunctions);

				baseCriteriaMetaInfo.put(viewId, viewObj);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception : ", e);
			}
		});
		return baseCriteriaMetaInfo;
	}

	/**
	 * Returns one JSON object per custom filter criteria file that refers to functions. Each
	 * object holds its view's link name and name, the filter's CRITERIA_NAME as filterName, and
	 * dependentFunctions. Grouping is by criteria FILE_ID, not by view, so a view with two such
	 * filters yields two objects; array order follows the multimap's key iteration and is not
	 * sorted.
	 */
	@Override
	public JSONArray getReferredFunctionsInReportCustomFilter(Long appId) throws Exception {
		ReadOnlyPersistence persistence = ZohoCreatorUtil.getCachedPer();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		List<Long> viewIdsList = app.getViewIds();
		
		LOGGER.severe("Number of views is  " + (viewIdsList == null ? 0 : viewIdsList.size()));

		// Partition the view ids so that each IN query stays within the limit
		List<List<Long>> subLists = Lists.partition(viewIdsList, IN_QUERY_LIMIT);

		List<Long> functionIds = Lists.newLinkedList();

		Multimap<Long, Long> viewIdVsCriteriaIds = ArrayListMultimap.create();
		// These maps let the output loop, which walks criteria ids, recover each filter's view and
		// name; a FILE_ID seen twice keeps the last view and name written.
		Map<Long, Long> criteriaIdVsViewId = Maps.newHashMap();
		Map<Long, String> criteriaIdVsCriteriaName = Maps.newHashMap();

		Multimap<Long, Long> criteriaIdsVsFunctionIds = ArrayListMultimap.create();

		subLists.forEach(oneSubList -> {
			SelectQuery criteriaQuery = new SelectQueryImpl(
					Table.getTable("View_To_Criteria_Workflow"));
			criteriaQuery
					.addJoin(new Join("View_To_Criteria_Workflow", "Workflow_In_Function",
							new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 2));

			criteriaQuery.setCriteria(
					ZCCriteria.get(Column.getColumn("View_To_Criteria_Workflow", "VIEW_ID"), AppCreatorUtil.getPrimitiveLongArray(oneSubList),
							8));

			criteriaQuery.addSelectColumns(Arrays.asList(Column.getColumn("View_To_Criteria_Workflow", "VIEW_ID"),
					Column.getColumn("View_To_Criteria_Workflow", "FILE_ID"),
					Column.getColumn("View_To_Criteria_Workflow", "CRITERIA_NAME"),
					Column.getColumn("Workflow_In_Function", "FILE_ID"),
					Column.getColumn("Workflow_In_Function", "FUNCTION_ID")));

			try {
				DataObject subDao = persistence.get(criteriaQuery);

				Iterator<Row> baseCriteriaRows = subDao.getRows("View_To_Criteria_Workflow");

				baseCriteriaRows.forEachRemaining(oneWfRow -> {
					Long viewId = (Long) oneWfRow.get("VIEW_ID");
					Long workflowId = (Long) oneWfRow.get("FILE_ID");
					String criteriaName = (String) oneWfRow.get("CRITERIA_NAME");

					// Recorded for every criteria row, even when no function row follows, while
					// only rows with references reach criteriaIdsVsFunctionIds.
					viewIdVsCriteriaIds.put(viewId, workflowId);
					criteriaIdVsViewId.put(workflowId, viewId);
					criteriaIdVsCriteriaName.put(workflowId, criteriaName);

					try {
						Criteria crit = ZCCriteria.get(Column.getColumn("Workflow_In_Function", "FILE_ID"),
								workflowId, 0);
						Iterator<Row> functionsRows = subDao.getRows("Workflow_In_Function", crit);

						functionsRows.forEachRemaining(oneWorkflowFunctionRow -> {
							Long functionId = (Long) oneWorkflowFunctionRow.get("FUNCTION_ID");
							functionIds.add(functionId);
							criteriaIdsVsFunctionIds.put(workflowId, functionId);
						});
					} catch (DataAccessException excp) {
						LOGGER.log(Level.SEVERE, "Exception while processing base criteria data : ", excp);
					}
				});

			} catch (DataAccessException dae) {
				LOGGER.log(Level.SEVERE, "Exception while fetching base criteria data : ", dae);
			}

		});

		Map<Long, JSONObject> functionsMeta = Collections.emptyMap();
		// Skipping the resolution when no reference was found leaves functionsMeta as an empty
		// map, and criteriaIdsVsFunctionIds is then empty too, so an empty array is returned.
		if (CollectionUtils.isNotEmpty(functionIds)) {
			DataObject functionsDao = getFunctionsDao(functionIds, appId);
			functionsMeta = getFunctionsMeta(functionsDao);
		}

		JSONArray customFilterDependencies = new JSONArray();

		final Map<Long, JSONObject> functionsMetaMap = functionsMeta;
		// Only criteria ids with at least one function reference are keys here, so filters that
		// call no function produce no output object.
		criteriaIdsVsFunctionIds.asMap().forEach((criteriaId, referredFuncIds) -> {
			JSONObject viewObj = new JSONObject();
			Long viewId = criteriaIdVsViewId.get(criteriaId);
			String criteriaName = criteriaIdVsCriteriaName.get(criteriaId);

			try {
				Page_Component componentEntity = app.getPageComponentEntity(viewId);
				viewObj.put("viewLinkName", componentEntity.getComponentName());
				viewObj.put("viewName", componentEntity.getDisplayName());
				viewObj.put("filterName", criteriaName);

				JSONArray depFunctions = new JSONArray();
				referredFuncIds.forEach(functionId -> {
					JSONObject functionObj = functionsMetaMap.get(functionId);
					if (functionObj != null) {
						depFunctions.put(functionObj);
					}
				});

				viewObj.put("dependentFunctions", depFunctions);

				customFilterDependencies.put(viewObj);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception : ", e);
			}
		});

		return customFilterDependencies;
	}

	
	/**
	 * Uses the same batching and resolution as the custom filter method but reads
	 * Conditional_Formatting_Rule, so each output object describes one rule file, with ruleName
	 * taken from RULE_NAME.
	 */
	@Override
	public JSONArray getReferredFunctionsInReportConditionalFormatting(Long appId) throws Exception {
		ReadOnlyPersistence persistence = ZohoCreatorUtil.getCachedPer();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		List<Long> viewIdsList = app.getViewIds();
		
		LOGGER.severe("Number of views is  " + (viewIdsList == null ? 0 : viewIdsList.size()));

		// Partition the view ids so that each IN query stays within the limit
		List<List<Long>> subLists = Lists.partition(viewIdsList, IN_QUERY_LIMIT);

		List<Long> functionIds = Lists.newLinkedList();

		Multimap<Long, Long> viewIdVsCriteriaIds = ArrayListMultimap.create();
		Map<Long, Long> criteriaIdVsViewId = Maps.newHashMap();
		Map<Long, String> criteriaIdVsRuleName = Maps.newHashMap();

		Multimap<Long, Long> criteriaIdsVsFunctionIds = ArrayListMultimap.create();

		subLists.forEach(oneSubList -> {
			SelectQuery criteriaQuery = new SelectQueryImpl(
					Table.getTable("Conditional_Formatting_Rule"));
			criteriaQuery
					.addJoin(new Join("Conditional_Formatting_Rule", "Workflow_In_Function",
							new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 2));

			criteriaQuery.setCriteria(
					ZCCriteria.get(Column.getColumn("Conditional_Formatting_Rule", "VIEW_ID"), AppCreatorUtil.getPrimitiveLongArray(oneSubList),
							8));

			criteriaQuery.addSelectColumns(Arrays.asList(Column.getColumn("Conditional_Formatting_Rule", "VIEW_ID"),
					Column.getColumn("Conditional_Formatting_Rule", "FILE_ID"),
					Column.getColumn("Conditional_Formatting_Rule", "RULE_NAME"),
					Column.getColumn("Workflow_In_Function", "FILE_ID"),
					Column.getColumn("Workflow_In_Function", "FUNCTION_ID")));

			try {
				DataObject subDao = persistence.get(criteriaQuery);

				Iterator<Row> baseCriteriaRows = subDao.getRows("Conditional_Formatting_Rule");

				// Each rule row is keyed by its FILE_ID, and a rule's view and name are remembered
				// so the output loop can look them up by that id.
				baseCriteriaRows.forEachRemaining(oneWfRow -> {
					Long viewId = (Long) oneWfRow.get("VIEW_ID");
					Long workflowId = (Long) oneWfRow.get("FILE_ID");
					String conditionRuleName = (String) oneWfRow.get("RULE_NAME");

					viewIdVsCriteriaIds.put(viewId, workflowId);
					criteriaIdVsViewId.put(workflowId, viewId);
					criteriaIdVsRuleName.put(workflowId, conditionRuleName);

					try {
						Criteria crit = ZCCriteria.get(Column.getColumn("Workflow_In_Function", "FILE_ID"),
								workflowId, 0);
						Iterator<Row> functionsRows = subDao.getRows("Workflow_In_Function", crit);

						functionsRows.forEachRemaining(oneWorkflowFunctionRow -> {
							Long functionId = (Long) oneWorkflowFunctionRow.get("FUNCTION_ID");
							functionIds.add(functionId);
							criteriaIdsVsFunctionIds.put(workflowId, functionId);
						});
					} catch (DataAccessException excp) {
						LOGGER.log(Level.SEVERE, "Exception while processing base criteria data : ", excp);
					}
				});

			} catch (DataAccessException dae) {
				LOGGER.log(Level.SEVERE, "Exception while fetching base criteria data : ", dae);
			}

		});

		Map<Long, JSONObject> functionsMeta = Collections.emptyMap();
		if (CollectionUtils.isNotEmpty(functionIds)) {
			DataObject functionsDao = getFunctionsDao(functionIds, appId);
			functionsMeta = getFunctionsMeta(functionsDao);
		}

		JSONArray customFilterDependencies = new JSONArray();

		final Map<Long, JSONObject> functionsMetaMap = functionsMeta;
		// Entries are built per rule FILE_ID; a rule whose view lookup fails is logged and omitted
		// rather than failing the call.
		criteriaIdsVsFunctionIds.asMap().forEach((criteriaId, referredFuncIds) -> {
			JSONObject viewObj = new JSONObject();
			Long viewId = criteriaIdVsViewId.get(criteriaId);
			String ruleName = criteriaIdVsRuleName.get(criteriaId);

			try {
				Page_Component componentEntity = app.getPageComponentEntity(viewId);
				viewObj.put("viewLinkName", componentEntity.getComponentName());
				viewObj.put("viewName", componentEntity.getDisplayName());
				viewObj.put("ruleName", ruleName);

				JSONArray depFunctions = new JSONArray();
				referredFuncIds.forEach(functionId -> {
					JSONObject functionObj = functionsMetaMap.get(functionId);
					if (functionObj != null) {
						depFunctions.put(functionObj);
					}
				});

				viewObj.put("dependentFunctions", depFunctions);

				customFilterDependencies.put(viewObj);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception : ", e);
			}
		});

		return customFilterDependencies;
	}

	
	/**
	 * Fetches all columns of the Custom_Workflow rows for the given function ids, together with
	 * their Application_Functions and WebApplication rows, from the cached persistence. When
	 * appIdToSkip is non-null, an APPLICATION_ID condition with comparator 1 is added; passing
	 * null queries on the ids alone. Callers in this class call it only with a non-empty list.
	 */
	private DataObject getFunctionsDao(List<Long> functionIds, Long appIdToSkip) throws DataAccessException {
		SelectQuery otherAppFunctionsQuery = new SelectQueryImpl(Table.getTable("Custom_Workflow"));
		Criteria cri = ZCCriteria.get(Column.getColumn("Custom_Workflow", "FUNCTION_ID"),
				AppCreatorUtil.getPrimitiveLongArray(functionIds), 8);
		if (Objects.nonNull(appIdToSkip)) {
			cri = cri.and(ZCCriteria.get(Column.getColumn("Application_Functions", "APPLICATION_ID"), appIdToSkip,
					1));
		}
		otherAppFunctionsQuery.setCriteria(cri);
		otherAppFunctionsQuery.addJoin(Application_Functions.getFunctionIdJoin(2));// Application_Functions
		otherAppFunctionsQuery.addJoin(Application_Functions.getReversedApplicationIdJoin(2));// WebApplication
		otherAppFunctionsQuery.addSelectColumn(new Column(null, "*"));

		DataObject functionsDao = ZohoCreatorUtil.getCachedPer().get(otherAppFunctionsQuery);
		return functionsDao;
	}

	/**
	 * Turns the rows from getFunctionsDao into a map from FUNCTION_ID to an object holding
	 * functionId, functionName, appId, appLinkName and appName. The owning app is found inside the
	 * same DataObject by going from Custom_Workflow to Application_Functions by FUNCTION_ID, then
	 * to WebApplication by APPLICATION_ID.
	 */
	private Map<Long, JSONObject> getFunctionsMeta(DataObject functionsDao) throws DataAccessException {

		Map<Long, JSONObject> otherFunctionsMeta = Maps.newHashMap();

		Iterator<Row> otherAppFunctions = functionsDao.getRows("Custom_Workflow");
		while (otherAppFunctions.hasNext()) {
			Row oneFunctionWfRow = otherAppFunctions.next();
			Long functionId = (Long) oneFunctionWfRow.get("FUNCTION_ID");
			Long workflowId = (Long) oneFunctionWfRow.get("FILE_ID");

			// Repeated Custom_Workflow rows for one function are skipped once an entry exists; a
			// row that threw adds no entry, so a later row for the same id is tried again.
			if (otherFunctionsMeta.containsKey(functionId)) {
				continue;
			}

			JSONObject obj = new JSONObject();

			try {
				obj.put("functionId", functionId);
				obj.put("functionName", ((String) oneFunctionWfRow.get("FUNCTION_NAME")));

				Row r = functionsDao.getRow("Application_Functions",
						ZCCriteria.get(Column.getColumn("Application_Functions", "FUNCTION_ID"), functionId,
								0));
				// A missing Application_Functions row or a null WebApplication row ends this
				// function's attempt in the catch below, leaving it out of the map, and callers
				// then drop it from dependentFunctions.
				Objects.requireNonNull(r, "App Functions row is null");
				Row webAppRow = functionsDao.getRow("WebApplication",
						ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), r.get("APPLICATION_ID"),
								0));
				Long applicationId = (Long) webAppRow.get("APPLICATION_ID");
				obj.put("appId", applicationId);
				obj.put("appLinkName", (String) webAppRow.get("LINK_NAME"));
				obj.put("appName", (String) webAppRow.get("APPLICATION_NAME"));
				otherFunctionsMeta.put(functionId, obj);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "NullPointerException :: ", e);
			}
		}
		return otherFunctionsMeta;
	}

}
