/*
 * Builds the JSON and map payloads that an application editor uses to list and inspect components:
 * form fields and buttons, forms, reports, pages, chats, workflows and settings links. It also
 * holds the checks for switching usage modes and for allowing a preview frame origin.
 * getAccordionCompJSON calls getAccordionCompsJSON, which merges getPageCompJSON with
 * listWorkFlowsForAccordionMenu and then appends localized settings entries. Metadata comes from
 * the application meta objects and from cached persistence reads of feature usage-mode rows. The
 * only shared mutable-looking state is the static preview-domain list, filled once at class load
 * and then made read-only. Several builders log exceptions and return null, an empty object or a
 * partly filled result instead of throwing.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.chatagent.util.ChatAgentUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.application.AppComponentsMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.workengine.services.integration.Conversion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataUtil {
	private static final Logger LOGGER = Logger.getLogger(MetaDataUtil.class.getName());
	/**
	 * Return values of getC5SwitchStatus. A move into usage mode 3 from mode 1 or 2 gives -1. A
	 * move out of mode 3 into mode 0 or 2 gives 1. Every other pair gives 0.
	 */
	public static final int C4_TO_C5_SWITCH=-1;
	public static final int C5_TO_C4_SWITCH=1;
	public static final int NEITHER_SWITCH=0;
	/**
	 * Filled only by the static block and then replaced by an unmodifiable view, so it is
	 * read-only for the rest of the class's life; isValidDomainForPreview does exact string
	 * matches against it.
	 */
	private static List<String> validDomainsListForPreview;
	static {
		validDomainsListForPreview = new ArrayList<>();
		// The server-name value is added as a single entry. Each layout key below may hold several
		// domains separated by commas.
		validDomainsListForPreview.add(LiveUtil.getRebrandValForKey("creatorservername"));
		// One variable is reused for all three layout keys; each read overwrites the previous
		// value before it is checked.
		String str="";
		str = LiveUtil.getRebrandValForKey("domain.layout1");
		// A missing layout key returns null and is skipped. A present one is split on commas, with
		// no trimming, so "a,b" adds the two entries "a" and "b".
		if(str !=null) {
			validDomainsListForPreview.addAll(Arrays.asList(str.split(",")));	
		}
		str = LiveUtil.getRebrandValForKey("domain.layout2");
		if(str!=null) {
			validDomainsListForPreview.addAll(Arrays.asList(str.split(",")));	
		}
		str = LiveUtil.getRebrandValForKey("domain.layout3");
		if(str!=null) {
			validDomainsListForPreview.addAll(Arrays.asList(str.split(",")));	
		}
		// Wrapping prevents later changes: any add or remove on this list throws
		// UnsupportedOperationException.
		validDomainsListForPreview = Collections.unmodifiableList(validDomainsListForPreview);
		LOGGER.info("The valid domains for C5 preview are :: ");
		// Logs each allowed domain on its own line, after the heading line.
		validDomainsListForPreview.forEach(LOGGER::info);
		
	}
	
	/**
	 * Serializes a form's buttons and user fields into one object with the keys components,
	 * button, componentType and isThirdPartyForm. Each field always gets the common keys; extra
	 * keys depend on the component type number read from the field's component entity. Display
	 * names and most initial values pass through IAMEncoder.encodeHTML. Any exception is logged
	 * and null is returned, so callers must handle null.
	 */
	public static JSONObject getComponentsJSON(ZCForm form,ZCApplication app)
	{
		try
		{
			// A SortedMap, so fields are emitted in ascending key order and the components array
			// keeps that order.
			SortedMap<Integer,ZCFormField> temp = form.getUserFields();
			Iterator<Form_Button> buttonIter = form.getButtons();
			JSONArray componentsList = new JSONArray();
			JSONArray components = new JSONArray();
			JSONArray buttonList = new JSONArray();
			// Buttons are collected first. Each button's type is looked up on the form by button
			// id rather than read from the button entity.
			while(buttonIter.hasNext()) {
				Form_Button button = buttonIter.next();
				JSONObject button_json = new JSONObject();
				button_json.put("BUTTON_ID",button.getButtonId());
				button_json.put("BUTTON_TYPE",form.getButtonType(button.getButtonId()));
				button_json.put("LABEL_NAME",button.getLabelName());
				button_json.put("SEQ_NO",button.getSequenceNumber());
				button_json.put("ACTION_TYPE",button.getActionType());
				button_json.put("DISPLAY_NAME", IAMEncoder.encodeHTML(button.getDisplayName()));
				buttonList.put(button_json);
			}
			for (Map.Entry entry : temp.entrySet()) {
				// The raw Map.Entry gives Object values, so each one is cast back to ZCFormField.
				ZCFormField field = (ZCFormField) entry.getValue();
				JSONObject fieldJSON = new JSONObject();
				fieldJSON.put("DISPLAY_NAME", IAMEncoder.encodeHTML(field.getDisplayName()));
				fieldJSON.put("LABEL_NAME", field.getLabelName());
				// COMP_NO carries the entity's component type number, which also drives the switch
				// below. COMPONENT_TYPE carries the field's own getComponentType value; both are
				// sent.
				fieldJSON.put("COMP_NO",field.getFormComponentEntity().getComponentType() );
				fieldJSON.put("COMPONENT_TYPE",field.getComponentType() );
				fieldJSON.put("FORM_COMPONENT_ID",field.getFormComponentId() );
				fieldJSON.put("ISMANDATORY",field.isMandatory());
				// A type number with no case here falls out of the switch, so the field keeps only
				// the common keys set above.
				switch (field.getFormComponentEntity().getComponentType())
				{
					case 1 :
					case 3 :
					case 4 :
						fieldJSON.put("ISBARCODE",field.getUserInputIsBarcode());
						fieldJSON.put("ISQRCODE",field.getUserInputIsQrcode());
						// When the initial value is null, null is passed to put; org.json then
						// leaves INIT_VAL out rather than writing an empty string.
						fieldJSON.put("INIT_VAL",field.getInitialValue() != null ? IAMEncoder.encodeHTML(""+field.getInitialValue()) : field.getInitialValue());
						break;
						
					case 5 :
					case 7 :
					case 19 :
						// The null test uses the field's generic initial value, but the encoded
						// text comes from the number-field entity. A null generic value writes an
						// empty string instead.
						if(field.getInitialValue() != null) {
							fieldJSON.put("INIT_VAL", IAMEncoder.encodeHTML(field.getFormNumberFieldEntity().getInitialValue()));
						}
						else {
							fieldJSON.put("INIT_VAL", "");
						}
						fieldJSON.put("ISBARCODE",field.getUserInputIsBarcode());
						fieldJSON.put("ISQRCODE",field.getUserInputIsQrcode());
						break;
					case 6 :
						fieldJSON.put("SYMBOL",field.getFormCurrencySymbol() );
						if(field.getInitialValue() != null) {
							// This case writes the key INTIAL_VALUE, not INIT_VAL, next to the
							// currency symbol; a null value becomes an empty string.
							fieldJSON.put("INTIAL_VALUE", IAMEncoder.encodeHTML(""+field.getInitialValue()));
						}
						else {
							fieldJSON.put("INTIAL_VALUE", "");
						}
						fieldJSON.put("ISBARCODE",field.getUserInputIsBarcode());
						fieldJSON.put("ISQRCODE",field.getUserInputIsQrcode());
						break;
					case 9 :
						fieldJSON.put("IS_CHECKED", field.getFormCheckBoxEntity().getIsChecked());
						break;
					case 10 :
					case 22 :
						// Date types send the application's format and zone both as top-level keys
						// and inside the config object that getFormattedInitialValue uses to
						// render CHANGED_FORMAT.
						fieldJSON.put("DATE_FORMAT", app.getDateFormat());
						fieldJSON.put("TIME_ZONE", app.getTimeZone());
						JSONObject dateconfigVals = new JSONObject();
						dateconfigVals.put("dateFormat", app.getDateFormat());
						dateconfigVals.put("timeZone", app.getTimeZone());
						fieldJSON.put("CHANGED_FORMAT", field.getFormattedInitialValue(dateconfigVals));
						break;
					case 11 :
						// Type 11 passes only dateFormat in its config, with no timeZone entry.
						JSONObject timeconfigVals = new JSONObject();
						timeconfigVals.put("dateFormat", app.getDateFormat());
						fieldJSON.put("CHANGED_FORMAT", field.getFormattedInitialValue(timeconfigVals));
						break;
					case 12 :
					case 29 :	
						fieldJSON.put("SELECT_TYPE", field.getFormSelectEntity().getSelectType());
						fieldJSON.put("DEFAULT_VALUE", IAMEncoder.encodeHTML(field.getFormSelectEntity().getDefaultValue()));
						fieldJSON.put("DISP_TYPE", field.getDisplayType());
						fieldJSON.put("OTHERS", field.getFormSelectEntity().getOthersOption());
						break;
					case 13 :
						// Adds the subform flag and select options, then continues into the type
						// 24 keys without a break.
						fieldJSON.put("IS_SUBFORM",field.isSubForm());
						fieldJSON.put("SELECT_TYPE", field.getFormSelectEntity().getSelectType());
						fieldJSON.put("DISP_TYPE", field.getDisplayType());
						fieldJSON.put("DEFAULT_VALUE", IAMEncoder.encodeHTML(field.getFormSelectEntity().getDefaultValue()));
						fieldJSON.put("SEARCH_OPT", field.getFormSelectEntity().getSearchOption());
						// falls through to also add the sequence number and hidden flag
					case 24 :
						fieldJSON.put("SEQ_NO",field.getFormComponentEntity().getSequenceNumber());
						fieldJSON.put("IS_HIDDEN",field.getFormComponentEntity().getIsHidden());
						break;
					case 14 :
						fieldJSON.put("INIT_VAL", field.getPlainTextValue());
						break;
					case 21 :
						fieldJSON.put("ISBARCODE",field.getUserInputIsBarcode());
						fieldJSON.put("ISQRCODE",field.getUserInputIsQrcode());
						// URL fields also report whether a title and a link name are required.
						fieldJSON.put("TITLEREQ",field.getFormUrlFieldEntity().getTitleRequired());
						fieldJSON.put("LINKREQ",field.getFormUrlFieldEntity().getLinknameRequired());
						fieldJSON.put("INIT_VAL",field.getInitialValue() != null ? IAMEncoder.encodeHTML(""+field.getInitialValue()) : field.getInitialValue());
						break;
					case 25 :
						fieldJSON.put("SEQ_NO",field.getFormComponentEntity().getSequenceNumber());
						// IS_EXT takes the external service value from the external-field entity,
						// alongside the sequence number, hidden flag and width.
						fieldJSON.put("IS_EXT",field.getFormExternalFieldEntity().getExternalService());
						fieldJSON.put("IS_HIDDEN",field.getFormComponentEntity().getIsHidden());
						fieldJSON.put("WIDTH",field.getFormComponentEntity().getWidth());
						break;
					case 30:
						fieldJSON.put("SEQ_NO",field.getFormComponentEntity().getSequenceNumber());
						break;
					// Group types list their children under SUB_FIELDS, in the group's sorted key
					// order.
					case 33 :
					case 34 :
						fieldJSON.put("SEQ_NO",field.getFormComponentEntity().getSequenceNumber());
						SortedMap<Integer,ZCFormField> subFieldsList = field.getGroupFields();
						JSONArray subFields = new JSONArray();
						for (Map.Entry entry1 : subFieldsList.entrySet()) {
							ZCFormField sub_field = (ZCFormField) entry1.getValue();
						 	JSONObject sub_fieldJSON = new JSONObject();
	                          			// Child types 1, 5 and 29 get the same five keys. Any
	                          			// other child type leaves an empty object, which is still
	                          			// appended. A group of three children with one unknown
	                          			// type therefore yields three entries, one of them {}.
	                          			switch(sub_field.getFormComponentEntity().getComponentType()) {
	                          				case 1 :
									case 5 :
										sub_fieldJSON.put("IS_HIDDEN",sub_field.getFormComponentEntity().getIsHidden());
										sub_fieldJSON.put("COL_NAME",sub_field.getFormComponentEntity().getColumnName());
										sub_fieldJSON.put("DISPLAY_NAME",IAMEncoder.encodeHTML(sub_field.getDisplayName()));
										sub_fieldJSON.put("LABEL_NAME",sub_field.getLabelName());
										sub_fieldJSON.put("ISMANDATORY",sub_field.isMandatory());
										break;
									case 29 :
										sub_fieldJSON.put("IS_HIDDEN",sub_field.getFormComponentEntity().getIsHidden());
										sub_fieldJSON.put("COL_NAME",sub_field.getFormComponentEntity().getColumnName());
										sub_fieldJSON.put("DISPLAY_NAME",IAMEncoder.encodeHTML(sub_field.getDisplayName()));
										sub_fieldJSON.put("LABEL_NAME",sub_field.getLabelName());
										sub_fieldJSON.put("ISMANDATORY",sub_field.isMandatory());
										break;
								}
								subFields.put(sub_fieldJSON);
							}
							fieldJSON.put("SUB_FIELDS",subFields);
							break;

					case 35:
						// The flag is inverted: an enabled section reports IS_HIDDEN false, and a
						// disabled one reports true.
						fieldJSON.put("IS_HIDDEN", !field.isSectionFieldEnabled());
						break;
				}
				componentsList.put(fieldJSON);
			}
			JSONObject comps = new JSONObject();
			comps.put("components", componentsList);
			comps.put("button", buttonList);
			comps.put("componentType","form");
			// Stored as the string "true" or "false" through concatenation, not as a JSON boolean.
			// getPageCompJSON stores the same flag as a Boolean.
			comps.put("isThirdPartyForm",""+form.isThirdpartyForm());
			components.put(comps);
			return comps;
		}
		catch(Exception e)
		{
			// The stack trace is logged, and the whole result is discarded in favour of null.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}		
	}
	
	/**
	 * Returns a map with one entry per form that has at least one approval, blueprint or batch
	 * process, keyed by the form's component name. It also holds a workflowList entry for
	 * application-level workflows. Approval reads are not guarded, so their errors propagate to
	 * the caller. Blueprint and batch-process reads each sit in their own try block, so a failure
	 * there is logged and leaves that list empty.
	 */
	public static Map<String,Object> listWorkFlowsForAccordionMenu(Long applicationId) throws Exception
	{
		long startTime = System.currentTimeMillis();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		List<Long> formList = app.getFormIds();
		Iterator<Long> iform = formList.iterator();
		Map<String,Object> workflowDetails = new HashMap<>();
		// Computed once. It picks the source of the application-level list below and is copied
		// into every form entry.
		boolean isWorkflowV2Enabled = WorkflowUtil.isWorkflowV2Enabled(app);
		// A single cached persistence handle serves the approval lookup for every form.
		ReadOnlyPersistence cachedPersistence = ZohoCreatorUtil.getCachedPer();
		DataObject approvaldobj = null;
		while(iform.hasNext())
		{
			Long formId = iform.next();
			Page_Component component = app.getAppComponentsDetails().getPageComponentEntity(formId);
			// One read per form, for the Approval rows whose FORM_ID matches this form id.
			approvaldobj = cachedPersistence.get("Approval", new Criteria(new Column("Approval", "FORM_ID"),formId, 0));
			Iterator<Row> approvalIter = approvaldobj.getRows("Approval");
			List<Map<String,Object>> approvalList = new ArrayList<>();
			while(approvalIter.hasNext()) {
				Map<String,Object> approvalMap = new HashMap<>();
				Row row = approvalIter.next();
				approvalMap.put("ApprovalName", row.get("DISPLAY_NAME"));
				approvalMap.put("approvalLinkName", row.get("APPROVAL_LINK_NAME"));
				// Every approval entry gets the same icon class and the type value 2.
				approvalMap.put("icon", "zc-em zc-wb-success-message");
				approvalMap.put("type",2);
				
				approvalList.add(approvalMap);
			}
			
			 Map<String,Object> workflowByFormList = new HashMap<>();
			// Each list is added only when non-empty, so a missing key means that form has none of
			// that kind.
			if(!approvalList.isEmpty()) {
				workflowByFormList.put("ApprovalList", approvalList);
			}
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// The form meta object is fetched here to reach its blueprints, its batch processes
			// and its link name.
			ZCForm zcForm = (ZCForm) mmb.getForm(formId);
			List<Map<String,Object>> bpWfList = new ArrayList<>();
			try{
				Iterator<Blueprint> bpWf =zcForm.getFormBlueprintDetails().getBlueprints();
				while(bpWf.hasNext()) {
					Map<String,Object> obj = new HashMap<>();
					Blueprint bp = bpWf.next();
					obj.put("blueprintName", bp.getDisplayName());
					obj.put("blueprintLinkName", bp.getLinkName());
					// The blueprint id is sent as a string, not a number.
					obj.put("blueprintId", bp.getBlueprintId().toString());
					obj.put("formLinkName",zcForm.getLinkName());
					
					bpWfList.add(obj);
					}
				if (!bpWfList.isEmpty()) {
					workflowByFormList.put("BPWorkflowList", bpWfList);
				}
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			List<Map<String,Object>> batchProcessWFs = new ArrayList<>();
			try {
				// Batch processes are read as rows by form id. Trigger type is read as an int and
				// the id as a long.
				Iterator<Row> batchWFRows = BatchProcessUtil.getAllBatchProcess(zcForm.getFormId());
				while (batchWFRows.hasNext()) {
					Map<String, Object> batchProcessDetails = new HashMap<>();
					Row row = batchWFRows.next();
					batchProcessDetails.put("batchProcessName", row.getString("DISPLAY_NAME"));
					batchProcessDetails.put("batchProcessLinkName", row.getString("LINK_NAME"));
					batchProcessDetails.put("batchProcessId", row.getLong("BATCH_PROCESS_ID"));
					batchProcessDetails.put("triggerType", row.getInt("TRIGGER_TYPE"));
					batchProcessDetails.put("formLinkName",zcForm.getLinkName());
					batchProcessWFs.add(batchProcessDetails);
				}
				if (!batchProcessWFs.isEmpty()) {
					workflowByFormList.put("BatchProcessWFList", batchProcessWFs);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			// Forms with no approvals, blueprints or batch processes get no entry at all. The
			// component fetched at the top of the loop is used only after this check.
			if(approvalList.isEmpty() && bpWfList.isEmpty() && batchProcessWFs.isEmpty()) {
				continue;
			}
			// The component name is both the map key and the formLinkName value inside the entry.
			String formLinkName = component.getComponentName();
			workflowByFormList.put("formLinkName", formLinkName);
			workflowByFormList.put("formDispName",component.getDisplayName());
			workflowByFormList.put("isWorkflowV2Enabled", isWorkflowV2Enabled);
			workflowDetails.put(formLinkName, workflowByFormList);
		}
		List<Map<String,Object>> wfDetailList = new ArrayList<>();
		if (!isWorkflowV2Enabled) {
			// Without V2, workflows are gathered by type group in a fixed order: 1 and 6, then 3
			// and 4, then 7, 5 and 8. The output list follows this order.
			List<App_Workflows> workflows = IteratorUtils.toList(app.getWorkflows(Arrays.asList(1, 6)));
			workflows.addAll(IteratorUtils.toList(app.getWorkflows(Arrays.asList(3, 4))));
			workflows.addAll(IteratorUtils.toList(app.getWorkflows(Arrays.asList(7))));
			workflows.addAll(IteratorUtils.toList(app.getWorkflows(Arrays.asList(5))));
			workflows.addAll(IteratorUtils.toList(app.getWorkflows(Arrays.asList(8))));

			for (App_Workflows workflow : workflows) {
				// Each workflow is converted in its own try block, so one that fails is logged
				// with its id and left out while the rest are kept.
				try {
					Map<String,Object> wfMap = new HashMap<>();
					wfMap.put("WFLinkName",workflow.getLinkName());
					wfMap.put("WFName",IAMEncoder.encodeHTML(workflow.getName()));
					wfMap.put("type",workflow.getType());
					wfDetailList.add(wfMap);
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Could not load the Workflow :: {0} - {1}",new Object[]{workflow.getWorkflowId().toString(),ex.getMessage()});
				}
			}
		} else {
			// With V2 enabled, building the list is left entirely to WorkflowUtil.
			wfDetailList = WorkflowUtil.getAccordianWorkflowList(app);
		}
		Map<String, Object> workflowList = new HashMap<>();
		workflowList.put("workflowList",wfDetailList);
		workflowList.put("isWorkflowV2Enabled",isWorkflowV2Enabled);
		
		// Added after all forms, under the fixed key workflowList, together with the V2 flag.
		workflowDetails.put("workflowList", workflowList);
		
		// Logs the elapsed milliseconds at SEVERE level, so it shows up even when lower log levels
		// are filtered out.
		LOGGER.severe("Time taken to compute listWorkFlowsForAccordionMenu is "+ (System.currentTimeMillis() - startTime));
		return workflowDetails;
	}

	/**
	 * Appends one {cn, dn, link} object to the array. An empty link string is passed for entries
	 * that have no edit path.
	 */
	private static void addSettingCompToJSON(JSONArray settingJSON, String componentName, String displayName, String link)
			throws Exception {
		JSONObject pageCompJSON = new JSONObject();
		pageCompJSON.put("cn", componentName);
		pageCompJSON.put("dn", displayName);
		pageCompJSON.put("link", link);
		settingJSON.put(pageCompJSON);
	}

	/**
	 * Adds a settings array to the accordion JSON. Its display names come from the
	 * MessageResources bundle for the current request's locale. Any exception, including a missing
	 * bundle key, is logged and an empty object is returned, which also drops the component data
	 * already built.
	 */
	public static JSONObject getAccordionCompJSON(ZCApplication application) throws Exception {
		try {
			JSONObject compJSON = getAccordionCompsJSON(application);
			if (compJSON != null) {
				JSONArray settingJSON = new JSONArray();
				// The locale comes from the current request, so this method needs to run within a
				// request.
				Locale locale = CreatorIAMUtil.getCurrentRequest().getLocale();
				ResourceBundle rb = ResourceBundle.getBundle("MessageResources", locale);
				// The order of these calls fixes the order of entries in the settings array.
				addSettingCompToJSON(settingJSON, "users", rb.getString("zc.settings.users"),
						"/usersandpermissions/edit");
				addSettingCompToJSON(settingJSON, "portal", rb.getString("zc.settings.portal"),
						"/customerportal/edit");
				addSettingCompToJSON(settingJSON, "publish", rb.getString("zc.settings.publish"),
						"/form/Untitled_Form/settings/edit/publish");

				// Entries with an empty link, such as mobile and audittrail, are still listed with
				// a display name.
				addSettingCompToJSON(settingJSON, "mobile",rb.getString("zc.settings.downloadapp"), "");
				addSettingCompToJSON(settingJSON, "localization",rb.getString("zc.settings.localization"), "/translation/edit");
				addSettingCompToJSON(settingJSON, "backup", rb.getString("zc.settings.backup"), "/backup/edit");
				addSettingCompToJSON(settingJSON, "audittrail", rb.getString("zc.settings.audittrail"), "");
				addSettingCompToJSON(settingJSON, "sandbox", rb.getString("zc.settings.sanbox"), "/createsandbox/edit");
				addSettingCompToJSON(settingJSON, "relationshipdiagram", rb.getString("zc.settings.schema"), "");
				addSettingCompToJSON(settingJSON, "applicationide", rb.getString("zc.settings.applicationide"), "");
				addSettingCompToJSON(settingJSON, "usagelog", rb.getString("zc.settings.usagelog"), "/usagelog/edit");
				addSettingCompToJSON(settingJSON, "functions", rb.getString("zc.settings.customfunctions"),"/function/edit");
				addSettingCompToJSON(settingJSON, "formtemplates", rb.getString("zc.settings.formtemplates"),"/templates/edit");
				compJSON.put("settings", settingJSON);
			}
			return compJSON;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			return new JSONObject();
		}
	}

	/**
	 * Maps a new and an old usage mode to a switch direction. Example: new 3, old 2 gives
	 * C4_TO_C5_SWITCH (-1). New 0 or 2, old 3 gives C5_TO_C4_SWITCH (1). New 3, old 3 gives
	 * NEITHER_SWITCH (0), and so does any new mode not listed, such as 1.
	 */
	public static int getC5SwitchStatus(int usageMode, int oldUsagemode) {
		switch (usageMode) {
			case 0:
				if (oldUsagemode == 3) {
					return C5_TO_C4_SWITCH;
				}
				break;
			case 2:
				if (oldUsagemode == 3) {
					return C5_TO_C4_SWITCH;
				}
				break;
			case 3:
				if (oldUsagemode == 2
						|| oldUsagemode == 1) {
					return C4_TO_C5_SWITCH;
				}
				break;
			default:
				break;
		}
		return NEITHER_SWITCH;
	}

	/**
	 * Reads USAGE_MODE for one feature id from the ZC_Feature_UsageMode table through cached
	 * persistence. It returns 0 when no row exists or when a DataAccessException is logged, so a
	 * missing row looks the same as a stored 0.
	 */
	public static int getFeatureStatus(int featureId) {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ZC_Feature_UsageMode"));
		sq.setCriteria(new Criteria(new Column("ZC_Feature_UsageMode", "FEATURE_ID"), featureId, 0));
		sq.addSelectColumn(new Column(null, "*"));
		DataObject dao = null;
		int status = 0;
		try {
			dao = ZohoCreatorUtil.getCachedPer().get(sq);
			Row featureRow = dao.getRow("ZC_Feature_UsageMode");
			if (featureRow != null) {
				// The stored value must unbox as an Integer; the cast throws ClassCastException
				// for other types, and only DataAccessException is caught here.
				status = (int) featureRow.get("USAGE_MODE");
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Exception in getting feature :: " + e.getMessage(),e);
		}
		return status;
	}

	/**
	 * Returns true only when the isSuperAdmin request attribute is Boolean TRUE; a missing
	 * attribute gives false. If feature 500 has an entry, usage mode 1 or 2 enables the button.
	 * Without an entry, the decision falls back to isNewLiveAndNewPop.
	 */
	public static Boolean showC4ToC5SwitchButton(HttpServletRequest request)
			throws MetaDataException, DataAccessException {
		boolean isProperyEnabled = false;
		Boolean isSuperAdmin = (Boolean) request.getAttribute("isSuperAdmin");
		if (isSuperAdmin != null && isSuperAdmin) {
			String sharedBy = (String) request.getAttribute("sharedBy");
			if(FeatureUtil.isEntryAvailable(500)) {
				int c5FeatureStatus = FeatureUtil.getUsageMode(500);
				if(c5FeatureStatus == 1 ||c5FeatureStatus == 2) {
					isProperyEnabled = true;
				}
			} else {
				isProperyEnabled = isNewLiveAndNewPop(sharedBy);
			}
		}
		return isProperyEnabled;
	}
	
	public static boolean isNewLiveAndNewPop(String sharedBy) {
		// The && short-circuits, so BusinessUtil.isNewPopulation is not called when the feature
		// rows already give false.
		return isNewLiveEnabledForAdminAndSharedUsers(sharedBy) && BusinessUtil.isNewPopulation();
	}
	
	/**
	 * Fetches the rows for feature ids 501, 504 and 505 in one query, then picks each row out of
	 * that result by id. A 505 row, when present, decides alone: usage mode 1 or 3 gives true,
	 * anything else false. Otherwise both 501 and 504 must exist, with 501 at mode 3 and 504 at
	 * mode 1. Example: no 505 row, 501 at 3, 504 at 2 gives false.
	 */
	private static boolean isNewLiveEnabledForAdminAndSharedUsers(String sharedBy) {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ZC_Feature_UsageMode"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria c = new Criteria(Column.getColumn("ZC_Feature_UsageMode", "FEATURE_ID"), new int[]{501,504,505}, 8);
		sq.setCriteria(c);
		DataObject dao = null;
		try {
			dao = ZohoCreatorUtil.getCachedPer().get(sq);
			Row newLiveNewSignupRow = dao.getRow("ZC_Feature_UsageMode",new Criteria(Column.getColumn("ZC_Feature_UsageMode", "FEATURE_ID"), 505, 0));
			if(newLiveNewSignupRow != null) {
				int newLiveUsageMpde = (int) newLiveNewSignupRow.get("USAGE_MODE");
				if(newLiveUsageMpde == 1 || newLiveUsageMpde == 3 ) {
					return true;
				} else {
					return false;
				}
			}
			
			Row newLiveRow = dao.getRow("ZC_Feature_UsageMode",new Criteria(Column.getColumn("ZC_Feature_UsageMode", "FEATURE_ID"), 501, 0));
			Row sharedUsersRow = dao.getRow("ZC_Feature_UsageMode",new Criteria(Column.getColumn("ZC_Feature_UsageMode", "FEATURE_ID"), 504, 0));
			if(newLiveRow != null && sharedUsersRow != null) {
				int adminUsageMode = (int) newLiveRow.get("USAGE_MODE");
				int sharedUserUsageMode = (int) sharedUsersRow.get("USAGE_MODE");
				if(adminUsageMode == 3 && sharedUserUsageMode == 1) {
					return true;
				}
			}
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE,"Exception :: " + dae.getMessage(),dae);
		}
		return false;
	}

	/**
	 * True only for a super admin, when feature 500 has an entry whose usage mode is anything
	 * other than 4.
	 */
	public static Boolean showC5ToC4SwitchButton(HttpServletRequest request)
			throws MetaDataException, DataAccessException {
		Boolean isSuperAdmin = (Boolean) request.getAttribute("isSuperAdmin");
		if (isSuperAdmin != null && isSuperAdmin) {
			if (FeatureUtil.isEntryAvailable(500)
					&& FeatureUtil.getUsageMode(500)
							!= 4) {
				return true;
			}
		}
		return false;
	}
	public static boolean isValidDomainForPreview(String frameOrigin, HttpServletRequest request) {
		LOGGER.info("Frame origin is " + frameOrigin);
		String frameOriginDomain = frameOrigin.replace(request.getScheme() + "://", "");
		LOGGER.info("Frame origin domain is "+frameOriginDomain);
		if(validDomainsListForPreview.contains(frameOriginDomain)) {
			return true;
		}
		return false;
	}
	/**
	 * Copies selected keys from getPageCompJSON and adds workflows converted from the
	 * listWorkFlowsForAccordionMenu map. On an exception it logs and returns whatever keys were
	 * already set, possibly none, but never null.
	 */
	public static JSONObject getAccordionCompsJSON(ZCApplication app) {
		JSONObject compJSON = new JSONObject();
		try {
			JSONObject pageCompJSON = getPageCompJSON(app);
			compJSON.put("forms",pageCompJSON.get("forms"));
			compJSON.put("reports",pageCompJSON.get("reports"));
			compJSON.put("pages",pageCompJSON.get("pages"));
			// getPageCompJSON always includes a chats array, possibly empty, but it is passed on
			// only while feature 653 is enabled.
			if (FeatureUtil.isFeatureEnabled(653)) {
				compJSON.put("chats", pageCompJSON.get("chats"));
			}
			compJSON.put("formToReport", pageCompJSON.get("formToReport"));
			compJSON.put("formToWorkflow", pageCompJSON.get("formToWorkflow"));
			Map workFlowMap = MetaDataUtil.listWorkFlowsForAccordionMenu(app.getApplicationId());
			compJSON.put("workflows",Conversion.convertMapToJSON(workFlowMap));
		} catch (Exception e) {
			String excepMsg="Exception Occurred while fetching Accordion Components JSON :: "+e.getMessage();
			LOGGER.log(Level.SEVERE, excepMsg,e);
		}
		return compJSON;
	}
	
	/**
	 * Builds a {dn, cn, pcid, icon} object, adding fcn only when a form name is given; pcid is
	 * sent as a string. It appends to the array only when one is passed, which lets a caller add
	 * more keys first and append the object itself.
	 */
	private static JSONObject addPageCompToJSONArr(Page_Component pageComp,JSONArray pageCompsArr,String formDispName,String icon) {
		JSONObject compJSONObj  = new JSONObject();
		try {
			compJSONObj.put("dn",pageComp.getDisplayName());
			compJSONObj.put("cn",pageComp.getComponentName());
			compJSONObj.put("pcid",String.valueOf(pageComp.getPageComponentId()));
			compJSONObj.put("icon", icon);
			if(formDispName!=null) {
				compJSONObj.put("fcn",formDispName);
			}
			if(pageCompsArr!=null) {
				pageCompsArr.put(compJSONObj);
			}
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}
		return compJSONObj;
	}

	/**
	 * Builds the forms, reports, pages and chats arrays. It also builds formToReport and
	 * formToWorkflow objects that map a form's component name to the names of its reports and of
	 * its type 1, 3 and 6 workflows. Metadata errors are not caught here and propagate to the
	 * caller.
	 */
	public static JSONObject getPageCompJSON(ZCApplication app)throws MissingMetaObjectException,DataAccessException,Exception{
		long l=System.currentTimeMillis();
		Multimap<String, String> formToReports = ArrayListMultimap.create();
		Multimap<String, String> formToWorkflows = ArrayListMultimap.create();
		
		JSONObject pageCompJSON=new JSONObject();
		JSONArray pageCompJSONArr= new JSONArray();
		
		List<Form> forms =app.getFormEntitiesListWithThirdParty();
		AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
		
		for (Form form : forms) {
			Page_Component pageComp = form.getFormIdBean();
			String icon = "";
			// Form type 2 gets the stateless icon and every other type the plain form icon. A
			// third-party form then replaces either one with the integration icon.
			switch (form.getFormType()) {
			case 2:
				icon = "zc-em zc-common-stateless-form";
				break;
			default:
				icon = "zc-em zc-common-form";
				break;
			}
			String formLinKname = pageComp.getComponentName();
			boolean isThirdPartyForm = Boolean.FALSE;
			Third_Party_Form thirdPartyForm = appComponentsMeta.getThirdPartyForm(form.getFormId());
			if (thirdPartyForm != null) {
				isThirdPartyForm = Boolean.TRUE;
				icon = "zc-em zc-common-integration-form";
			}
			// A null array is passed so that the flags below are set before this method appends
			// the object itself.
			JSONObject compJSONObj = addPageCompToJSONArr(pageComp, null, null, icon);
			List<App_Workflows> workflowsOfForm = app.getWorkflows(form.getFormId(), new Integer[] {3, 1, 6});
			if (isThirdPartyForm) {
				compJSONObj.put("isThirdPartyForm", Boolean.TRUE);
			} else {
				compJSONObj.put("isThirdPartyForm", Boolean.FALSE);
			}
			// True for any form type other than 1, while only type 2 gets the stateless icon
			// above.
			compJSONObj.put("isStateLessForm", form.getFormType().intValue() != 1);
			pageCompJSONArr.put(compJSONObj);
			// ArrayListMultimap keeps insertion order and duplicates under each form name.
			workflowsOfForm.forEach(oneWorkflowEntity -> {
				formToWorkflows.put(formLinKname, oneWorkflowEntity.getLinkName());
			});
		}
		pageCompJSON.put("forms",pageCompJSONArr);
		pageCompJSONArr = new JSONArray();
		
		List<Page_Component> components  = app.getViewsAndReportsPageComps();
		List<Long> sharedAnalyticsReportIds = app.getSharedAnalyticsComponenet();
		for (Page_Component component : components) {
			Long componentId = component.getPageComponentId();
			// Shared analytics reports are skipped entirely, so they appear neither in reports nor
			// in formToReport.
			if (sharedAnalyticsReportIds.contains(componentId)) {
				continue;
			}
			AppCreator_Reports report = appComponentsMeta.getAppCreatorReportsEntity(componentId);

			// Report entities find their base form through the report id and get an empty icon.
			// Other views find it through the component id and use the application's icon.
			// Components with no base form are left out.
			if (report != null) {
				Long baseFormId = appComponentsMeta.getBaseFormIdForReport(report.getZcReportId());
				if (baseFormId != null) {
					Page_Component baseForm = appComponentsMeta.getPageComponentEntity(baseFormId);
					// Here fcn holds the base form's component name, while the deprecated builder
					// below uses its display name.
					addPageCompToJSONArr(component, pageCompJSONArr, baseForm.getComponentName(), "");
					formToReports.put(baseForm.getComponentName(), component.getComponentName());
				}
			} else {
				Long baseFormId = appComponentsMeta.getBaseFormIdForView(componentId);
				if (baseFormId != null) {
					Page_Component baseForm = appComponentsMeta.getPageComponentEntity(baseFormId);
					addPageCompToJSONArr(component, pageCompJSONArr, baseForm.getComponentName(),
							app.getIconForReport(componentId));
					formToReports.put(baseForm.getComponentName(), component.getComponentName());
				}
			}
		}
		pageCompJSON.put("reports",pageCompJSONArr);
		pageCompJSONArr = new JSONArray();
		
		List<Page_Component> check=PagesUtil.getListOfPages(app);
		Set<Long> customPageIds = new HashSet<Long>();
		// Collects the page-component ids of pages whose ZCPage type is 2, so that matching
		// entries in the pages list can be flagged isCustomPage.
		for(ZCPages zcpage : app.getZCPageEntitiesList()) {
			ZCPage zcPage = app.getZCPage(zcpage.getZcpagesId());
			if(zcPage.getType().intValue() == 2) {
				customPageIds.add(zcpage.getZcpagesIdBean().getPageComponentId());
			}
		}
		for(Page_Component pageComp : check) {
			JSONObject compObj = addPageCompToJSONArr(pageComp, pageCompJSONArr, null, "zc-em zc-common-page");
			if(customPageIds.contains(pageComp.getPageComponentId())) {
				compObj.put("isCustomPage",true);
			}
		}
		pageCompJSON.put("pages",pageCompJSONArr);
		
				
		pageCompJSONArr = new JSONArray();
		// The chat list is filled only while feature 653 is enabled, but the chats key is written
		// either way.
		if (FeatureUtil.isFeatureEnabled(653)) {
			List<Page_Component> comps = ChatAgentUtil.getListOfChats(app);
			for (Page_Component pageComp : comps) {
				addPageCompToJSONArr(pageComp, pageCompJSONArr, null, "zc-em zc-common-page");
			}
		}
		pageCompJSON.put("chats", pageCompJSONArr);
		
		JSONObject formReportRel = new JSONObject();
		// Turns each multimap key into an array of its values, for example a form with two reports
		// r1 and r2 becomes {"form":["r1","r2"]}. A failure on one key is logged and only that key
		// is lost.
		formToReports.keySet().forEach(oneKey -> {
			try {
				formReportRel.put(oneKey, new JSONArray(formToReports.get(oneKey)));
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, "JSON Exception :: " + e.getMessage(), e);
			}
		});
		pageCompJSON.put("formToReport",formReportRel);
		
		JSONObject formWorkflowRel = new JSONObject();
		formToWorkflows.keySet().forEach(oneKey -> {
			try {
				formWorkflowRel.put(oneKey, new JSONArray(formToWorkflows.get(oneKey)));
			} catch (JSONException e) {
				LOGGER.log(Level.SEVERE, "JSON Exception :: " + e.getMessage(), e);
			}
		});
		pageCompJSON.put("formToWorkflow",formWorkflowRel);
		 
		LOGGER.severe("Time taken to compute pageCompJSON is "+ (System.currentTimeMillis() - l));
		
		return pageCompJSON;
	}
	
	/**
	 * Builds forms, reports and pages as objects keyed by component name rather than arrays,
	 * leaving out every component linked through a page component link. Pages merges HTML pages
	 * and ZCPages into one object, so when a name occurs in both, the ZCPages entry written later
	 * replaces the first.
	 */
	@Deprecated
	public static JSONObject getPageComponentJSON(ZCApplication app)
			throws MissingMetaObjectException, DataAccessException, Exception {
		JSONObject pageCompJSON = new JSONObject();
		JSONObject pageComps = new JSONObject();
		Iterator<Page_Component_Link> pageCompLinks = app.getPageComponentLinks();
		List<String> publishedComps = new ArrayList<String>();
		// Collects the names of linked components. Each check below is a linear contains on this
		// list.
		while (pageCompLinks.hasNext()) {
			Page_Component_Link pageCompLink = pageCompLinks.next();
			Page_Component pageComponent = pageCompLink.getPageComponentIdBean();
			publishedComps.add(pageComponent.getComponentName());
		}
		List<Form> forms = app.getFormEntitiesList();
		for (int i = 0; i < forms.size(); i++) {
			Form form = forms.get(i);
			Page_Component pageComp = form.getFormIdBean();
			if (!publishedComps.contains(pageComp.getComponentName())) {
				addPageCompToJSON(pageComp, pageComps, null);
			}
		}
		pageCompJSON.put("forms", pageComps);
		pageComps = new JSONObject();
		AppComponentsMeta appComponentsMeta = app.getAppComponentsDetails();
		List<Page_Component> reports  = app.getViewsAndReportsPageComps();
		for (Page_Component pageComp : reports) {
			Long viewId = pageComp.getPageComponentId();
			if (!publishedComps.contains(pageComp.getComponentName())) {
				AppCreator_Reports appReport = appComponentsMeta.getAppCreatorReportsEntity(viewId);
				Long baseFormId;
				if (appReport != null) {
					// Report entities find their base form through the report id and plain views
					// through the view id; the entry is added only when a base form is found.
					baseFormId = appComponentsMeta.getBaseFormIdForReport(appReport.getZcReportId());
				} else {
					baseFormId = appComponentsMeta.getBaseFormIdForView(viewId);
				}
				if (baseFormId != null) {
					Page_Component baseForm = appComponentsMeta.getPageComponentEntity(baseFormId);
					addPageCompToJSON(pageComp, pageComps, baseForm.getDisplayName());
				}
			}
		}
		pageCompJSON.put("reports", pageComps);

		pageComps = new JSONObject();
		Iterator<Html_Page> pages = appComponentsMeta.getHtmlPageEntities();
		while (pages.hasNext()) {
			Page_Component pageComp = pages.next().getHtmlPageIdBean();
			if (!publishedComps.contains(pageComp.getComponentName())) {
				addPageCompToJSON(pageComp, pageComps, null);
			}
		}

		Iterator<ZCPages> zcpages = appComponentsMeta.getZCPageEntities();
		while (zcpages.hasNext()) {
			Page_Component pageComp = zcpages.next().getZcpagesIdBean();
			if (!publishedComps.contains(pageComp.getComponentName())) {
				addPageCompToJSON(pageComp, pageComps, null);
			}
		}

		pageCompJSON.put("pages", pageComps);
		return pageCompJSON;
	}
	
	/**
	 * Puts the entry into the object under its component name, so a repeated name overwrites the
	 * earlier entry. A new SimpleDateFormat is made on each call, so no formatter instance is
	 * shared between calls. The creation time is written as day, short month name, four-digit
	 * year, the literal word at, then 12-hour time with an AM/PM marker, in the default locale and
	 * time zone.
	 */
	private static JSONObject addPageCompToJSON(Page_Component pageComp, JSONObject pageComps, String formDispName)
			throws JSONException {
		SimpleDateFormat createTimeFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' hh:mm a");
		JSONObject pageCompJSON = new JSONObject();
		pageCompJSON.put("dn", pageComp.getDisplayName());
		pageCompJSON.put("cn", pageComp.getComponentName());
		pageCompJSON.put("pcid", pageComp.getPageComponentId());
		pageCompJSON.put("pgid", pageComp.getPageId());
		pageCompJSON.put("ct", createTimeFormat.format(pageComp.getCreationTime()));
		if (formDispName != null) {
			pageCompJSON.put("fdn", formDispName);
		}
		pageComps.put(pageComp.getComponentName(), pageCompJSON);
		return pageCompJSON;
	}

}
