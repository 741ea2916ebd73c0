/*
 * Builds the JSON that a form-rendering API client needs: per-field metadata such as type,
 * choices, initial values, layout and permissions, plus the stored values of one record in edit
 * mode. getFormMetaObject drives the full path: it loads the record through getRecordData and
 * formatData, merges chat-supplied subform rows, applies blueprint prompt-action settings, then
 * calls constructFormMeta. constructFormMeta writes form-level keys through fillFormMeta and calls
 * fillFieldMeta for each visible field, which recurses into section rows and subforms.
 * getFieldsMetaObject is a lighter path through constructFieldMeta and fillBasicFieldDetails that
 * emits no values or layout. requestParams is both input and scratch space: chat prefill and
 * blueprint set-values are written into it so the request-parameter initial-value logic emits
 * them. zcPermission, zcAppResource and userID are set by the construct methods and read by the
 * per-field code.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CaptchaGenerator;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.draft.util.RecordDraftUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.ButtonFileAction;
import com.zoho.creator.entitymodel.appcreator.Button_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Label_Width_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Form_SubForm_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.entitymodel.appcreator.Form_User_Input;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Mc_Camera_Properties;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.live.action.chat.ChatPrefillHelper;
import com.zoho.creator.live.blueprint.promptaction.BlueprintDuringAction;
import com.zoho.creator.live.blueprint.promptaction.PromptAction;
import com.zoho.creator.live.form.MultiSelectLookupData;
import com.zoho.creator.live.form.SingleSelectLookupData;
import com.zoho.creator.live.form.SystemLookupData;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.ml.consumer.ocr.OCRModel;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.MobileComponentNotSupportedException;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.creator.zcapi.util.MobileAgentVersionCheckHandler;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormFieldMeta {
    
    Logger logger = Logger.getLogger(FormFieldMeta.class.getName());
    
    /**
     * Component type codes whose fields are dropped from section rows when isBulkEditFields is
     * set; it is only read in the section branch of fillFieldMeta, and the list cannot be
     * modified.
     */
    private List<Integer> bulkEditIgnoreList = Collections.unmodifiableList(Arrays.asList(new Integer[]{18, 14, 31, 15, 26, 36}));
    private ZCApplication application;
    private ZCForm form;
    private ZCView view;
    /**
     * Parsed from the "isEditRecord" request key; when true, getFormMetaObject loads the record
     * into "data", the form title and buttons switch to their edit variants, and main-form initial
     * values are not emitted.
     */
    private boolean isEditRecord;
    /**
     * When true, subforms are left out of the field list, per-field script and formula flags are
     * not computed, and section rows also drop the field kinds listed in bulkEditIgnoreList.
     */
    private boolean isBulkEditFields;
    private BaseContext baseContext;
    private Long loginUserZuid;
    /**
     * Record identifier from the "recordlinkId" request key, used as the criteria value in
     * getRecordData; it stays null when the key is absent.
     */
    private String recLinkId;
    /**
     * When true, numeric ids such as form_component_id, ref_form_id and ref_application_id are
     * emitted next to the link names.
     */
    private boolean id_required;
    /**
     * The caller's parameter table; it is written to as well as read, because chat prefill and
     * blueprint set-field values are put into it under field label names.
     */
    private Hashtable requestParams;
    private ZCAppResource zcAppResource;
    /**
     * Profile permissions of the current user, set only for app members by constructFormMeta and
     * constructFieldMeta; it stays null for maintainers, and while it is null no field is marked
     * read_only and no visibility check applies.
     */
    private ZCPermission zcPermission;
    private Long userID;
    private boolean isOffline;
    /**
     * When set in edit or bulk-edit mode, main-form fields are kept only if their label, or for
     * composites the first sub-field's label, is in viewFieldsList; it also suppresses
     * on-user-input and on-load flags.
     */
    private boolean isEditVisibleFields;
    private List<String> viewFieldsList;
    private String agentType;
    /**
     * Switches getUserDefinedChoices to the paged "all options" mode.
     */
    private Boolean isFieldApi;
    /**
     * Client version string, "0" when absent; getUserDefinedChoices compares it with "2.0" to
     * decide whether options are delivered in limited pages.
     */
    private String zcVersion;
    /**
     * Comes from the fetch-form-meta handler; it enables field widths, row and column counts and
     * label-width settings, and keeps buttons of type 63 and 64.
     */
    private boolean isFormLayoutPropertiesNeeded;
    /**
     * Parsed from "formAccessType", default 1; the values 7 and 8 set the blueprint add and edit
     * flags, and the value also selects the prompt action in getFormMetaObject.
     */
    private int formAccessType;
    private boolean isBlueprintDuringAdd;
    /**
     * Blueprint set-field values keyed by form component id, filled by getFormMetaObject before
     * the meta is built and copied into requestParams by fillFieldMeta.
     */
    private Map<Long, Object> duringAddSetFieldValues;
    private boolean isBlueprintDuringEdit;
    /**
     * Component ids of fields and sections that a blueprint edit shows; fields missing from the
     * list get is_hidden true.
     */
    private ArrayList<Long> duringEditShowOnlyFields;
    /**
     * Blueprint edit setting that is ANDed into has_on_user_input, has_on_add_row,
     * has_on_delete_row and has_on_load, and that removes the rules when it is false.
     */
    private boolean isWorkflowsEnabled;
    private boolean isAdmin;
    /**
     * When set by a prompt action, it replaces the form's add or edit title as display_name.
     */
    private String transitionDisplayName;
    // fetch fields API options
    private boolean isSystemFieldsBeanPredicate;
    private boolean isSequenceNumberNeeded;
    private boolean isCompositeSubFieldsTypeNeeded;
    /**
     * True when the fetch-fields handler asks for lookup details or the request carries
     * lookup_details_required=true; it adds display component ids and reference details to lookup
     * fields.
     */
    private boolean isLookupDetailsRequired;
    private boolean isIntegrationServiceDetailsRequired;

    // chat-sourced prefill values
    private ChatPrefillHelper.ChatPrefillResult chatPrefillResult;

	/**
	 * Copies context and request flags into fields; the boolean keys use Boolean.parseBoolean, so
	 * any value other than a case-insensitive "true" gives false.
	 */
	public FormFieldMeta(BaseContext baseContext, ZCApplication application, ZCForm form, ZCView view, Hashtable requestParams) {

		this.baseContext = baseContext;
		this.application = application;
		this.form = form;
		this.view = view;
        // The login zuid must parse as a long, otherwise construction fails with
        // NumberFormatException.
        this.loginUserZuid = Long.parseLong(baseContext.getLoginUserZuid());
        this.requestParams = requestParams;
		this.recLinkId = requestParams.containsKey("recordlinkId") ? requestParams.get("recordlinkId").toString() : null;
		this.id_required = requestParams.containsKey("id_required") ? Boolean.parseBoolean(requestParams.get("id_required").toString()) : false;
        this.isBulkEditFields = requestParams.containsKey("isBulkEditFields") ? Boolean.parseBoolean(requestParams.get("isBulkEditFields").toString()) : false;
        this.isEditRecord = requestParams.containsKey("isEditRecord") ? Boolean.parseBoolean(requestParams.get("isEditRecord").toString()) : false;
        this.isOffline = requestParams.containsKey("isOffline") ? Boolean.parseBoolean(requestParams.get("isOffline").toString()) : false;
        this.isEditVisibleFields = requestParams.containsKey("isEditVisibleFields") ? Boolean.parseBoolean(requestParams.get("isEditVisibleFields").toString()) : false;
        this.isFieldApi = requestParams.containsKey("field_api") ? Boolean.parseBoolean(requestParams.get("field_api").toString()) : false;
        this.viewFieldsList = requestParams.containsKey("viewFieldsList") ? (List<String>) requestParams.get("viewFieldsList"):null;
        this.agentType = requestParams.containsKey("agent_type") ? requestParams.get("agent_type").toString(): "";
        this.zcVersion = requestParams.containsKey("zcversion") ? requestParams.get("zcversion").toString() : "0";
        // The formAccessType value is cast to String before parsing, so it has to be stored as a
        // String; a non-numeric value throws NumberFormatException.
        this.formAccessType = requestParams.containsKey("formAccessType") ? Integer.parseInt((String) requestParams.get("formAccessType")) : 1;
        this.isBlueprintDuringAdd = 7 == formAccessType;
        this.isBlueprintDuringEdit = 8 == formAccessType;
        // Fetch-option flags are read from freshly built handler objects rather than from the
        // request, so their values depend only on how those handler classes set them.
        IntegrationServiceAgentTypeHandler.FetchFieldsApi fetchFieldsApi = new IntegrationServiceAgentTypeHandler.FetchFieldsApi();
        IntegrationServiceAgentTypeHandler.FetchFormMetaApi fetchFormMetaApi = new IntegrationServiceAgentTypeHandler.FetchFormMetaApi();
        this.isSystemFieldsBeanPredicate = fetchFieldsApi.isSystemFieldsBeanPredicate;
        this.isSequenceNumberNeeded = fetchFieldsApi.isSequenceNumberNeeded;
        this.isCompositeSubFieldsTypeNeeded = fetchFieldsApi.isCompositeSubFieldsTypeNeeded;
        this.isLookupDetailsRequired = fetchFieldsApi.isLookupDetailsRequired || (requestParams.containsKey("lookup_details_required") && Boolean.parseBoolean(requestParams.get("lookup_details_required").toString()));
        this.isIntegrationServiceDetailsRequired = fetchFieldsApi.isIntegrationServiceDetailsRequired;
        this.isFormLayoutPropertiesNeeded = fetchFormMetaApi.isFormLayoutPropertiesNeeded;

        // if chat prefill params are present, resolve and inject as field initial values
        applyChatPrefillToRequestParams();

	}

    /**
     * Resolves chat prefill parameters from the request and injects column-field values
     * as entries in requestParams, so they are picked up by the existing initial-value logic.
     */
    private void applyChatPrefillToRequestParams() {
        // The three chat keys are read independently; the prefill is skipped when any one of them
        // is missing.
        String chatLinkName = requestParams.containsKey("zc-chat_link_name")
                ? requestParams.get("zc-chat_link_name").toString() : null;
        String conversationId = requestParams.containsKey("zc-chat_conversation_id")
                ? requestParams.get("zc-chat_conversation_id").toString() : null;
        String sourceRef = requestParams.containsKey("zc-chat_source_ref")
                ? requestParams.get("zc-chat_source_ref").toString() : null;

        if (chatLinkName == null || conversationId == null || sourceRef == null) {
            return;
        }

        try {
            String appLinkName = application.getApplicationLinkName();
            // Resolves a map keyed by form component id; a null or empty map ends the method with
            // nothing changed.
            Map<Long, Object> chatPrefillValues = ChatPrefillHelper.resolvePrefillMap(
                    appLinkName, chatLinkName, conversationId, sourceRef);
            if (chatPrefillValues == null || chatPrefillValues.isEmpty()) {
                return;
            }

            // Splits the prefill into plain field values keyed by field name and subform rows
            // keyed by subform component id; the subform rows are used later by
            // applyChatSubformPrefillToData or buildAddModeSubformPrefillData.
            this.chatPrefillResult = ChatPrefillHelper.categorizePrefillValues(chatPrefillValues, form);
            if (this.chatPrefillResult == null) {
                return;
            }

            // Inject column-field values into requestParams so the main field meta loop picks them up
            if (this.chatPrefillResult.hasFieldValues()) {
                // Each value is stored with String.valueOf, so a null value becomes the text
                // "null", and an existing request parameter with the same name is overwritten by
                // the chat value.
                for (Map.Entry<String, Object> entry : this.chatPrefillResult.getFieldValues().entrySet()) {
                    requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the form meta is still built, only without
            // chat values.
            logger.log(Level.WARNING, "Error applying chat prefill to API request params", e);
        }
    }

    /**
     * Applies chat prefill to subform data in edit mode record data.
     * Called after getRecordData() to append/merge chat-sourced rows into the existing record.
     *
     * @param data the record data JSON (already populated by formatData)
     */
    private void applyChatSubformPrefillToData(JSONObject data) {
        // Returns without change when there is no chat prefill, no subform rows in it, or no
        // record data.
        if (chatPrefillResult == null || !chatPrefillResult.hasSubformPrefills() || data == null) {
            return;
        }

        try {
            // Only fields with a sequence number above 0 are checked, so subforms outside that
            // range never receive chat rows.
            Iterator<ZCFormField> fieldsItr = form.getFormFields(Form_Component.sequenceNumberGreaterThan(0));
            while (fieldsItr.hasNext()) {
                ZCFormField field = fieldsItr.next();
                if (field.isSubForm() && chatPrefillResult.getSubformPrefills().containsKey(field.getFormComponentId())) {
                    JSONArray rawRows = chatPrefillResult.getSubformPrefills().get(field.getFormComponentId());
                    // optJSONArray gives null when the record has no array under the subform
                    // label, and applySubformPrefillToData then receives null for the existing
                    // rows.
                    JSONArray existingData = data.optJSONArray(field.getLabelName());
                    JSONArray finalData = ChatPrefillHelper.applySubformPrefillToData(
                            field.getRefForm(), rawRows, existingData);
                    // The merged rows replace the subform's array in the record data under the
                    // field label.
                    data.put(field.getLabelName(), finalData);
                }
            }
        } catch (Exception e) {
            // Errors are logged and the record data keeps whatever state it had reached.
            logger.log(Level.WARNING, "Error applying chat subform prefill to record data", e);
        }
    }

    /**
     * Builds subform prefill data for add mode (no existing record).
     * Returns a JSONObject with subform field names mapped to processed chat subform rows,
     * or null if no subform prefills exist.
     *
     * @return JSONObject with subform prefill data, or null
     */
    private JSONObject buildAddModeSubformPrefillData() {
        // Without subform prefills the add-mode response gets no "data" key at all.
        if (chatPrefillResult == null || !chatPrefillResult.hasSubformPrefills()) {
            return null;
        }

        JSONObject data = new JSONObject();
        try {
            Iterator<ZCFormField> fieldsItr = form.getFormFields(Form_Component.sequenceNumberGreaterThan(0));
            while (fieldsItr.hasNext()) {
                ZCFormField field = fieldsItr.next();
                if (field.isSubForm() && chatPrefillResult.getSubformPrefills().containsKey(field.getFormComponentId())) {
                    JSONArray rawRows = chatPrefillResult.getSubformPrefills().get(field.getFormComponentId());
                    // No existing rows in add mode, so null is passed as the existing data.
                    JSONArray finalData = ChatPrefillHelper.applySubformPrefillToData(
                            field.getRefForm(), rawRows, null);
                    // Subforms whose processed rows come out empty are omitted.
                    if (finalData.length() > 0) {
                        data.put(field.getLabelName(), finalData);
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "Error building add-mode subform prefill data", e);
        }
        // Returns null instead of an empty object so getFormMetaObject adds "data" only when at
        // least one subform has rows.
        return data.length() > 0 ? data : null;
    }

    /**
     * Builds the response as {"data"?, "meta", "code": 3000}; in edit mode, a missing or empty
     * record returns an error object with code and message only, and no meta.
     */
    public JSONObject getFormMetaObject() throws Exception {

        JSONObject respObj = new JSONObject();
        if (isEditRecord) {
            JSONObject data = null;
            data = getRecordData(form, recLinkId);
            // The not-found case is returned as a normal value rather than thrown, so callers must
            // check for "code" to tell it from a success.
            if(data == null || data.length() == 0){
                JSONObject errorObj = new JSONObject();
                errorObj.put("code", APIV2Exception.ApiV2ErrorCodes.DATA_NOT_AVAILABLE.getErrorCode());
                errorObj.put("message", APIV2Exception.ApiV2ErrorCodes.DATA_NOT_AVAILABLE.getErrorMessage());
                return errorObj;
            }
            // Chat subform rows are merged only after the record has been formatted, so they act
            // on the stored subform rows.
            applyChatSubformPrefillToData(data);
            respObj.put("data", data);
        } else {
            // In add mode, include subform prefill data if chat prefill provided it
            JSONObject addModeData = buildAddModeSubformPrefillData();
            if (addModeData != null) {
                respObj.put("data", addModeData);
            }
        }
        // Prompt-action setup must run before constructFormMeta, because fillFieldMeta and
        // fillFormMeta read duringAddSetFieldValues, duringEditShowOnlyFields, isWorkflowsEnabled
        // and transitionDisplayName.
        if(BlueprintConstants.PROMPT_ACTION_TYPES.isPromptAction(formAccessType)){
        	BlueprintDuringAction blueprintDuringAction = (BlueprintDuringAction) PromptAction.getInstance(LiveUtil.AccessType.fromInt(formAccessType));
            blueprintDuringAction.setConfiguration(ApiUtil.getBpDuringConfigMap());
            // A validation failure is logged with its cause and rethrown as
            // BLUEPRINT_DURING_VALIDATION_ERROR, which stops the whole response.
            try {
                blueprintDuringAction.validate();
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.BLUEPRINT_DURING_VALIDATION_ERROR);
            }
            transitionDisplayName = blueprintDuringAction.getTransitionDisplayName();
            // Only access type 8 takes the edit branch; every other prompt-action type goes
            // through the else branch and loads set-field values.
            if(isBlueprintDuringEdit){
                duringEditShowOnlyFields = blueprintDuringAction.getShowOnlyFields();
                isWorkflowsEnabled = blueprintDuringAction.isWorkflowsEnabled();
            }else{
                duringAddSetFieldValues = blueprintDuringAction.getSetFieldValues();
            }
        }
        // Builds the main-form meta with no parent subform field; the subform meta is built by
        // recursion from fillFieldMeta.
        JSONObject formMeta = constructFormMeta(application, form, view, null, true);
        if(isFormLayoutPropertiesNeeded){
            // Needs "field_layout", which constructFormMeta writes for main forms, so it has to
            // run after the meta is built.
            constructRowsAndColumnsCount(formMeta);
            Form_Label_Width_Config entity = form.getFormLayoutDetails().getFormLabelWidthConfigEntity();
            boolean hasEntity = entity != null;
            formMeta.put("focus_navigation", form.getIsFeatureEnabled(FormProperty.PROPERTY.FOCUS_NAVIGATION.getStringValue()));
            // The label width is "custom" only when a width config entity exists, and only then
            // are the width and its unit added.
            formMeta.put("form_label_width_type", hasEntity ? "custom" : "auto");
            if(hasEntity){
                formMeta.put("form_label_width", entity.getLabelWidth());
                formMeta.put("form_label_width_unit", entity.getUnitOfWidth());
            }
        }

        respObj.put("meta", formMeta);
        respObj.put("code", 3000);

        return respObj;
    }

	/**
	 * Loads one record with all data fields, subform rows and lookup sort fields selected; it
	 * returns null when the criteria match nothing or the record set is empty.
	 */
	private JSONObject getRecordData(ZCForm form, String recLinkId) throws Exception {
    	
        RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
        Criteria recCriteria = ZCCriteria.get(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkId, 0);
        Long criteriaExpressionId = null;
		// Third-party forms filter by the record-link criteria alone and pass the view meta to the
		// integration layer through the query context.
		if (form.isThirdpartyForm()) {
            recordQuery.setCriteria(recCriteria);
            recordQuery.addIntegrationContextInfo(CPAEnums.IntegrationContextKey.VIEW_META_OBJECT, view);
        } else {
            // Other forms combine the record criteria with the view's base criteria;
            // getPKBasedCriteria yields an array of matching primary keys, and an empty array
            // means no record passes both filters, so null is returned.
            criteriaExpressionId = view.getBaseCriteriaFileID();
            Criteria criteria = CommonUtil.getPKBasedCriteria(form, baseContext, recCriteria, criteriaExpressionId);
            if(((long[]) criteria.getValue()).length == 0){
                return null;
            }
            recordQuery.setCriteria(criteria);
        }
        // Maps component id to output label in field-sequence order; formatData walks it to decide
        // which keys appear in the data and in what order.
        Map<Long,String> fcIdVsFieldNameMap = new LinkedHashMap<>();
        // Third-party forms take fields with sequence number above 0 and visibility type not 3;
        // other forms take sequence number above 0, -10 or -13.
        Iterator<ZCFormField> formFieldItr = form.isThirdpartyForm() ? form.getFormFieldsSortBySeqNo(
                BeanPredicate.allPredicate(
                        Form_Component.sequenceNumberGreaterThan(0),
                        Form_Component.visibilityTypeNotEqual(3)
                )
        ) :
                form.getFormFieldsSortBySeqNo(
                        BeanPredicate.anyPredicate(
                                Form_Component.sequenceNumberGreaterThan(0),
                                Form_Component.sequenceNumberEqual(-10),
                                Form_Component.sequenceNumberEqual(-13)
                        )
                );
		List<Long> formCompIds = new ArrayList<>();
        while (formFieldItr.hasNext()) {
            ZCFormField field = formFieldItr.next();
            // For a composite field each sub-field id is selected, but only the parent id is
            // mapped, because formatData reads the sub-fields through the composite group.
            if (field.isCompositeField()) {
                Iterator<ZCFormField> groupFieldsItr = field.getCompositeGroupFields().values().iterator();
                while (groupFieldsItr.hasNext()) {
                    ZCFormField groupField = groupFieldsItr.next();
                    formCompIds.add(groupField.getFormComponentId());
                }
                fcIdVsFieldNameMap.put(field.getFormComponentId(), field.getLabelName());
            } else if (field.isSectionField() || field.getComponentType().toValue() == 14) {
                continue;
            } else if (field.isSubForm()) {
                ZCForm subform = field.getRefForm();
                Iterator<ZCFormField> subformFieldItr = subform.getFormFieldsSortBySeqNo(
                        BeanPredicate.anyPredicate(
                                Form_Component.sequenceNumberGreaterThan(0),
                                Form_Component.sequenceNumberEqual(-10),
                                Form_Component.sequenceNumberEqual(-13)
                        )
                );
                List<Long> subformCompIds = new ArrayList<>();
                // Added_Time is always selected for subform rows because formatData sorts rows by
                // Added_Time and ID when the subform has no sort fields configured.
                subformCompIds.add(subform.getFormField("Added_Time").getFormComponentId());
                while (subformFieldItr.hasNext()) {
                    ZCFormField subformField = subformFieldItr.next();
                    if (subformField.isCompositeField()) {
                        Iterator<ZCFormField> groupFieldsItr = subformField.getCompositeGroupFields().values().iterator();
                        while (groupFieldsItr.hasNext()) {
                            ZCFormField groupField = groupFieldsItr.next();
                            subformCompIds.add(groupField.getFormComponentId());
                        }
                    } else if (subformField.isSectionField() || subformField.getComponentType().toValue() == 14) {
                        continue;
                    } else {
                        subformCompIds.add(subformField.getFormComponentId());
                    }
                }
                // Subform columns are selected through a one-step relationship path on the subform
                // field, separate from the main field set.
                RelationshipPath relPath = RelationshipPath.getInstance(new Long[]{field.getFormComponentId()});
                recordQuery.addSelectField(FormFieldSet.getInstance(relPath, subformCompIds.toArray(new Long[subformCompIds.size()])));
                // The subform field id also joins the main field set, so that formatData can read
                // the list of row ids from the record.
                formCompIds.add(field.getFormComponentId());
                fcIdVsFieldNameMap.put(field.getFormComponentId(), field.getLabelName());
                ZCFormFieldWrapper subformSortingObj = ZCFormFieldWrapper.getInstance(field);
                List<ZCFormFieldWrapper.SubFormSortingField> subformSortingFields=subformSortingObj.getSubFormSortingFields();
                // Sort fields that live on a lookup form are selected through the path subform,
                // then lookup relation, so the sorted related-records fetch in formatData can use
                // them.
                if(!subformSortingFields.isEmpty()){
                    for (ZCFormFieldWrapper.SubFormSortingField sortingField : subformSortingFields){
                        if(sortingField.getSortingField()!=null) {
                            if (sortingField.isLookupField()) {
                                FormRelation subFormRel = new FormRelation(field.getLabelName());
                                FormRelation formRel = new FormRelation(sortingField.getRelatedSortingField().getLabelName());
                                recordQuery.addSelectField(FormFieldSet.getInstance(new RelationshipPath(new Relation[]{subFormRel, formRel}), new Long[]{sortingField.getSortingField().getFormComponentId()}));
                            }
                        }
                    }
                }
            } else {
                formCompIds.add(field.getFormComponentId());
                fcIdVsFieldNameMap.put(field.getFormComponentId(), field.getLabelName());
            }
        }
        // The main-form field set is added after all subform and sort selections.
        recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()])));
        // Data origin is THIRD_PARTY for third-party forms and CREATOR otherwise, both in the API
        // data context.
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.API, (form.isThirdpartyForm() ? CPAEnums.DataOrigin.THIRD_PARTY : CPAEnums.DataOrigin.CREATOR)).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Only the first record is used; an empty Optional or an empty iterator gives null, which
        // the caller reports as DATA_NOT_AVAILABLE.
        if (iterator.hasNext()) {
            Optional<Record> rec = iterator.next();
            if (rec.isPresent()) {
                return formatData(rec.get(), form, fcIdVsFieldNameMap, true);
            } else {
                return null;
            }
        } else {
            return null;
        }
	}
    
    /**
     * Turns a record into JSON keyed by field label, following the map order; isMainForm enables
     * request-parameter overrides and subform expansion, and is false for subform rows.
     */
    private JSONObject formatData(Record rec, ZCForm form, Map<Long,String> fcIdVsFieldNameMap, boolean isMainForm) throws Exception {
        JSONObject valuesObj = new JSONObject();
        Iterator<Long> formCompIdItr = fcIdVsFieldNameMap.keySet().iterator();
        while (formCompIdItr.hasNext()) {
            Long formCompId = formCompIdItr.next();
            String fieldName = fcIdVsFieldNameMap.get(formCompId);
            ZCFormField field = form.getFormField(formCompId);
            // valueStr falls back to "" when the display value is null, and several branches below
            // return it as-is.
            String valueStr = rec.getDisplayValue(formCompId) != null ? rec.getDisplayValue(formCompId).toString() : "";
            // A request parameter named like a main-form field replaces the stored value for date,
            // time, select, lookup and user-input fields, so a URL can prefill an edit form.
            boolean hasUrlParamForMainFormField = isMainForm && requestParams.containsKey(fieldName);
            int fieldCompType = field.getComponentType().toValue();
            // Backend-processing fields are left out of the data unless they are blueprint lookup
            // fields.
            if(ZCFormFieldUtil.getFieldGrouping(field) == FieldEnums.FieldGrouping.BACKEND_PROCESSING && !ZCFormFieldUtil.isBluePrintLookupField(field)) 
                continue;
            // Composites become an object of sub-field label to value; a "Parent.Sub" request key
            // overrides one sub-field, so Name.first_name=Ann yields {"first_name":"Ann", ...}
            // with the other parts from the record.
            if (field.isCompositeField()) {
                JSONObject jsonObject = new JSONObject();
                Iterator<ZCFormField> groupFieldsItr = field.getCompositeGroupFields().values().iterator();
                while (groupFieldsItr.hasNext()) {
                    ZCFormField groupField = groupFieldsItr.next();
                    String subFieldName = groupField.getLabelName();
                    if (isMainForm && requestParams.containsKey(fieldName + "." + subFieldName)) {
                        jsonObject.put(subFieldName, requestParams.get(fieldName + "." + subFieldName));
                    } else {
                        Object value = rec.getDisplayValue(groupField.getFormComponentId());
                        jsonObject.put(subFieldName, value != null ? value.toString() : "");
                    }
                }
                valuesObj.put(fieldName, jsonObject);
            } else if (fieldCompType == 8) {
                JSONObject subObj = new JSONObject();
                subObj.put("value", valueStr);
                subObj.put("dial_code", AddressUtil.getDialCode(valueStr));
                valuesObj.put(fieldName, subObj);
            } else if (ZCFormFieldWrapper.getInstance(field).isARField()) {
                if (valueStr != null && !org.apache.commons.lang3.StringUtils.isBlank(valueStr)) {
                    JSONObject annotationValue = null;
                    ZCFormFieldWrapper zCFormFieldWrapper = ZCFormFieldWrapper.getInstance(field);
                    if (zCFormFieldWrapper.hasARAnnotation()) {
                        ZCFormField annotationField = zCFormFieldWrapper.getARAnnotationField();
                        if (annotationField != null) {
                            annotationValue = rec.getDisplayValue(annotationField.getFormComponentId()) == null ? null : new JSONObject("" + rec.getDisplayValue(annotationField.getFormComponentId()));
                        }
                    }
                    JSONObject modelValue = ARDetails.getInstance().getARModelDetails(valueStr, false);
                    JSONObject val = new JSONObject();
                    val.put("model", modelValue);
                    if (annotationValue != null) {
                        val.put("annotation", annotationValue.get("annotation"));
                    }
                    valuesObj.put(fieldName, val);
                } else {
                    valuesObj.put(fieldName, valueStr);
                }
            } else if (fieldCompType == 21 && !"".equals(valueStr)) {
                Hashtable urlHt = AppCreatorUtil.parseUrlString(valueStr);
                String zclnkname = (String) urlHt.get("zclnkname");
                String zcurl = (String) urlHt.get("zcurl");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", zcurl);
                jsonObject.put("link_name", zclnkname);
                valuesObj.put(fieldName, jsonObject);
            } else if (fieldCompType == 20 && !"".equals(valueStr)) {
                Hashtable imageHt = AppCreatorUtil.parseImgString(valueStr);
                // A source equal to the literal template path with empty braces is treated as no
                // image and emitted as "".
                if ("/sharedBy/appLinkName/viewLinkName/fieldName/image/{}".equalsIgnoreCase((String) imageHt.get("imgsource"))) {
                    valuesObj.put(fieldName, "");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("src_text", imageHt.get("imgsource"));
                    jsonObject.put("alt_text", imageHt.get("imgalttext"));
                    jsonObject.put("link", imageHt.get("imgfieldlink"));
                    jsonObject.put("title", imageHt.get("imgtitle"));
                    valuesObj.put(fieldName, jsonObject);
                }
            } else if (fieldCompType == 44 || fieldCompType == 43) {
            	// The stored display value of types 43 and 44 is a JSON array string, parsed here;
            	// an empty value becomes [].
            	valuesObj.put(fieldName, org.apache.commons.lang3.StringUtils.isEmpty(valueStr) ? new JSONArray() : new JSONArray(valueStr));
            } else if (fieldCompType == 22) {
                Object value;
                // For a request override the value is formatted with getFormattedTime; if that
                // fails, the error is logged and the stored display value is kept.
                if (hasUrlParamForMainFormField) {
                    try {
                        valueStr = field.getFormattedTime(requestParams.get(fieldName).toString());
                    } catch (IllegalArgumentException | ParseException ex) {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                } else {
                    // The stored timestamp is converted from the default zone to the app time
                    // zone, then rendered in the app date format and passed through
                    // getFormattedTime.
                    value = DateTimeUtil.convertTimeZone((Timestamp) rec.getValue(formCompId), DataModelConstants.DEFAULTTIMEZONE, application.getTimeZone());
                    valueStr = DateTimeUtil.handleTimeStampField(value, fieldCompType, application.getDateFormat()).toString();
                    valueStr = field.getFormattedTime(valueStr);
                }
                valuesObj.put(fieldName, valueStr);
            } else if (fieldCompType == 10) {
                if (hasUrlParamForMainFormField) {
                    // Type 10 overrides are used raw, without getFormattedTime, unlike types 11
                    // and 22.
                    valueStr = requestParams.get(fieldName).toString();                
                } 
                else {
                    try {
                        String value = DateTimeUtil.handleTimeStampField(rec.getValue(formCompId), fieldCompType, application.getDateFormat()).toString();
                        valueStr = field.getFormattedTime(value);
                    } 
                    catch (Exception e) {
                        logger.log(Level.SEVERE, "Error while converting DB time to app time {0}", e.getMessage());
                    }
                }
                valuesObj.put(fieldName, valueStr);
            } else if (fieldCompType == 11) {
                try {
                    // Type 11 passes either the override or the stored value through
                    // getFormattedTime; a null stored value throws inside the try, so valueStr
                    // stays the display value.
                    String value = hasUrlParamForMainFormField ? requestParams.get(fieldName).toString() : rec.getValue(formCompId).toString();
                    valueStr = field.getFormattedTime(value);
                } 
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Error while converting DB time to app time {0}", e.getMessage());
                }
                valuesObj.put(fieldName, valueStr);
            } else if (field.isSubForm()) {
                // Subform rows are expanded only for the main form; in rows (isMainForm false) a
                // subform field puts nothing, so nested subforms never appear.
                if (isMainForm) {
                    ZCForm parentForm = field.getRefForm();
                    // The formatted value of a subform field is its list of row ids; null yields
                    // an empty array.
                    List<String> subFormRecordIds = (List<String>) rec.getFormattedValue(formCompId);
                    JSONArray subFormRecords = new JSONArray();
                    if (subFormRecordIds != null) {
                        Map<Long, String> subFcIdVsFieldNameMap = new LinkedHashMap<>();
                        // Each row map starts with the ID field under the record-link-id label, so
                        // every row carries its id ahead of its other fields.
                        subFcIdVsFieldNameMap.put(parentForm.getFormComponentEntity("ID").getFormComponentId(), DataModelConstants.LABEL_RECORDLINKID);
                        Iterator<ZCFormField> formFieldItr = parentForm.getFormFieldsSortBySeqNo(
                                BeanPredicate.anyPredicate(
                                        Form_Component.sequenceNumberGreaterThan(0),
                                        Form_Component.sequenceNumberEqual(-10),
                                        Form_Component.sequenceNumberEqual(-13)
                                )
                        );
                        List<Long> formCompIds = new ArrayList<>();
                        while (formFieldItr.hasNext()) {
                            ZCFormField subformField = formFieldItr.next();
                            if (subformField.isCompositeField()) {
                                Iterator<ZCFormField> groupFieldsItr = subformField.getCompositeGroupFields().values().iterator();
                                while (groupFieldsItr.hasNext()) {
                                    ZCFormField groupField = groupFieldsItr.next();
                                    formCompIds.add(groupField.getFormComponentId());
                                }
                                subFcIdVsFieldNameMap.put(subformField.getFormComponentId(), subformField.getLabelName());
                            } else if (subformField.isSectionField() || subformField.getComponentType().toValue() == 14) {
                                continue;
                            } else {
                                formCompIds.add(subformField.getFormComponentId());
                                subFcIdVsFieldNameMap.put(subformField.getFormComponentId(), subformField.getLabelName());
                            }
                        }
                        List<SortField> sortFields = new ArrayList<>();
                        ZCFormFieldWrapper subformSortingObj = ZCFormFieldWrapper.getInstance(field);
                        List<ZCFormFieldWrapper.SubFormSortingField> subformSortingFields = subformSortingObj.getSubFormSortingFields();
                        // With no configured sort fields, rows are ordered by Added_Time and then
                        // ID, which is why getRecordData always selects Added_Time.
                        if (subformSortingFields.isEmpty()) {
                            sortFields.add(SortField.getInstance(FormField.getInstance(parentForm.getFormField("Added_Time").getFormComponentId()), true));
                            sortFields.add(SortField.getInstance(FormField.getInstance(parentForm.getFormField("ID").getFormComponentId()), true));
                        }else{
                            for (ZCFormFieldWrapper.SubFormSortingField sortingField : subformSortingFields) {
                                if (sortingField.getSortingField() != null) {
                                    if (sortingField.isLookupField()) {
                                        FormRelation formRel = new FormRelation(sortingField.getRelatedSortingField().getLabelName());
                                        if (sortingField.isCompositeComponent()) {
                                            // For composite sort fields the link name's part
                                            // before the first dot is the composite parent; for
                                            // "Name.first_name" that part is "Name".
                                            sortFields.add(new SortField(new CompoundSubField(new RelationshipPath(new Relation[]{formRel}), sortingField.getSortingFieldLinkName().split("\\.")[0] ,sortingField.getSortingField().getLabelName()), sortingField.getIsAscending()));
                                        }else{
                                            sortFields.add(new SortField(new FormField(new RelationshipPath(new Relation[]{formRel}), sortingField.getSortingField().getLabelName()), sortingField.getIsAscending()));
                                        }
                                    } else {
                                        if(sortingField.isCompositeComponent()){
                                            sortFields.add(new SortField(new CompoundSubField(sortingField.getSortingFieldLinkName().split("\\.")[0], sortingField.getSortingField().getLabelName()), sortingField.getIsAscending()));
                                        }else{
                                            sortFields.add(new SortField(new FormField(sortingField.getSortingField().getLabelName()), sortingField.getIsAscending()));
                                        }
                                    }
                                }
                            }
                        }
                        
                        Iterator<Record> iterator = null;
                        // With custom sorting, rows come from getRelatedRecords by label and the
                        // sortFields list is not passed; otherwise the built sort list orders
                        // them.
                        if(ZCFormFieldWrapper.getSortType(field) == FormConstants.CUSTOM_SORTING){
                            iterator = rec.getRelatedRecords(field.getLabelName());
                        }else{
                            iterator = rec.getRelatedRecords(field.getFormComponentId(), sortFields);
                        }
                        while (iterator.hasNext()) {
                            Record subRecord = iterator.next();
                            // Rows are formatted with isMainForm false, so request parameters
                            // never override subform values.
                            subFormRecords.put(formatData(subRecord, parentForm, subFcIdVsFieldNameMap, false));
                        }
                    }
                    valuesObj.put(fieldName, subFormRecords);
                }
            } else if (field.isSingleSelectField() || field.isInlineSingleSelct()) {
                JSONObject jsonObject = new JSONObject();
                // With an override, a lookup id is resolved to its display text; an unknown id
                // leaves an empty object, and non-lookups echo the parameter as both key and
                // value.
                if (hasUrlParamForMainFormField) {
                    if (field.isLookupField()) {
                        String id = requestParams.get(fieldName).toString();
                        String dispValue = new SingleSelectLookupData(field).getDisplayValue(id);
                        if (dispValue != null) {
                            jsonObject.put("id", id);
                            jsonObject.put("text", dispValue);
                        }
                    } else {
                        jsonObject.put("key", requestParams.get(fieldName));
                        jsonObject.put("value", requestParams.get(fieldName));
                    }
                    valuesObj.put(fieldName, jsonObject);
                } else {
                    if (rec.getFormattedValue(formCompId) != null && !"".equals(rec.getFormattedValue(formCompId))) {
                        if (field.isLookupField()) {
                            jsonObject.put("id", rec.getFormattedValue(formCompId));
                            jsonObject.put("text", valueStr);
                        } else {
                            List<String> options = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
                            // The translation key uses the option's 1-based position, so with
                            // options [Red, Green] a stored Green gives "PicklistOption.<id>.2"; a
                            // value not in the list gets suffix 0.
                            String key = "PicklistOption." + field.getFormComponentId() + "." + (options.indexOf(valueStr) + 1);
                            String choiceText = TranslationUtil.getRebrandValue(key, valueStr);
                            jsonObject.put("key", rec.getFormattedValue(formCompId));
                            jsonObject.put("value", choiceText);
                        }
                        valuesObj.put(fieldName, jsonObject);
                    } else {
                        // An empty stored selection is emitted as a plain string rather than an
                        // object.
                        valuesObj.put(fieldName, valueStr);
                    }
                }
            } else if (field.isMultiSelectField()) {
                JSONArray choices = new JSONArray();
                if (hasUrlParamForMainFormField) {
                    if (field.isLookupField()) {
                        // Override ids are comma-split and resolved to display text; the output
                        // order follows the map returned by MultiSelectLookupData.
                        String[] ids = requestParams.get(fieldName).toString().split(",");
                        Map<String, String> values = new MultiSelectLookupData(field).getDisplayValue(ids);
                        if (values.size() > 0) {
                            for (String key : values.keySet()) {
                                JSONObject option = new JSONObject();
                                option.put("id", key);
                                option.put("text", values.get(key));
                                choices.put(option);
                            }
                        }
                    } else {
                        // Non-lookup overrides are comma-split and blank parts dropped, so "A,,B"
                        // gives two choices, each with key and value equal to the text.
                        String[] options = requestParams.get(fieldName).toString().split(",");
                        for (int i = 0; i < options.length; i++) {
                            if (!options[i].trim().isEmpty()) {
                                JSONObject choice = new JSONObject();
                                choice.put("key", options[i]);
                                choice.put("value", options[i]);
                                choices.put(choice);
                            }
                        }
                    }
                    valuesObj.put(fieldName, choices);
                } else {
                    if (!"".equals(valueStr)) {
                        // Stored keys (formatted values) and texts (display values) are paired by
                        // index.
                        List<String> keys = (List<String>) rec.getFormattedValue(formCompId);
                        List<String> values = (List<String>) rec.getDisplayValue(formCompId);
                        if (keys != null) {
                            if (field.isLookupField()) {
                                for (int i = 0; i < keys.size(); i++) {
                                    JSONObject obj = new JSONObject();
                                    obj.put("id", keys.get(i));
                                    obj.put("text", values.get(i));
                                    choices.put(obj);
                                }
                            } else {
                                List<String> options = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
                                for (int i = 0; i < keys.size(); i++) {
                                    JSONObject obj = new JSONObject();
                                    String key = "PicklistOption." + field.getFormComponentId() + "." + (options.indexOf(keys.get(i)) + 1);
                                    String choiceText = TranslationUtil.getRebrandValue(key, keys.get(i));
                                    obj.put("key", keys.get(i));
                                    obj.put("value", choiceText);
                                    choices.put(obj);
                                }
                            }
                        }
                    }
                    valuesObj.put(fieldName, choices);
                }
            } else if (field.isUserInputField()) {
                // User-input fields split into system lookups, numbers, external or datasource
                // selects, and a plain fallback.
                if (field.isMultiSelectSystemLookupField()) {
                    if (hasUrlParamForMainFormField) {
                        JSONArray displayChoices = new JSONArray();
                        String ids = requestParams.get(fieldName).toString();
                        // Override ids are comma-split and resolved; null or empty results give an
                        // empty array.
                        JSONArray choices = new SystemLookupData(field).getMultiSelectSystemLookupDisplayValues(ids.split(","));
                        if (choices != null && choices.length() > 0) {
                            for (int i = 0; i < choices.length(); i++) {
                                JSONObject jsonObject = choices.getJSONObject(i);
                                JSONObject obj = new JSONObject();
                                obj.put("id", jsonObject.get("Id").toString());
                                obj.put("text", jsonObject.get("displayValue"));
                                displayChoices.put(obj);
                            }
                        }
                        valuesObj.put(fieldName, displayChoices);
                    } else {
                        JSONArray choices = new JSONArray();
                        List<String> keys = (List<String>) rec.getFormattedValue(formCompId);
                        List<String> values = (List<String>) rec.getDisplayValue(formCompId);
                        if (keys != null) {
                            for (int i = 0; i < keys.size(); i++) {
                                JSONObject obj = new JSONObject();
                                obj.put("id", keys.get(i));
                                obj.put("text", values.get(i));
                                choices.put(obj);
                            }
                        }
                        valuesObj.put(fieldName, choices);
                    }
                } else if (field.isSingleSelectSystemLookupField()) {
                    if (hasUrlParamForMainFormField) {
                        JSONObject displayValue = new JSONObject();
                        // A single system-lookup override is resolved to its display value; the
                        // "Id" and "displayValue" keys are renamed to "id" and "text".
                        JSONObject jsonObject = (JSONObject) new SystemLookupData(field).getSingleSelectSystemLookupDisplayValue(requestParams.get(fieldName).toString());
                        displayValue.put("id", jsonObject.get("Id").toString());
                        displayValue.put("text", jsonObject.get("displayValue"));
                        valuesObj.put(fieldName, displayValue);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", rec.getFormattedValue(formCompId));
                        jsonObject.put("text", valueStr);
                        valuesObj.put(fieldName, jsonObject);
                    }
                } else if (field.getFormNumberFieldEntity() != null) {
                    if (hasUrlParamForMainFormField) {
                        valuesObj.put(fieldName, requestParams.get(fieldName).toString());
                    } else {
                        // The stored number is rounded HALF_UP to the field's decimal length:
                        // "3.14159" with 2 gives "3.14", and "0.004" with 2 rounds to 0.00, which
                        // compares equal to zero and is emitted as "0".
                        int decimalPlace = field.getFormNumberFieldEntity().getDecimalLength();
                        String value = rec.getValue(formCompId) != null ? rec.getValue(formCompId).toString() : "";
                        // A negative decimal length, an empty value or exactly "0" is emitted as
                        // stored, without rounding.
                        if (!(decimalPlace < 0 || value.equals("") || value.toString().equals("0"))) {
                            BigDecimal decValue = new BigDecimal(value.toString());
                            decValue = decValue.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
                            if (decValue.compareTo(BigDecimal.ZERO) == 0) {
                                value = "0";
                            } else {
                                value = decValue.toPlainString();
                            }
                        }
                        valuesObj.put(fieldName, value);
                    }
                } else if (ZCFormFieldWrapper.isExternalSelectField(field) || ZCFormFieldWrapper.isDatasourceOptionsLinkField(field)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", rec.getFormattedValue(formCompId));
                    jsonObject.put("text", valueStr);
                    valuesObj.put(fieldName, jsonObject);
                } else {
                    // Remaining user-input fields take the override, else the formatted value as
                    // text, else "".
                    valuesObj.put(fieldName, hasUrlParamForMainFormField ? requestParams.get(fieldName).toString() : rec.getFormattedValue(formCompId) != null ? rec.getFormattedValue(formCompId).toString() : "");
                }
            } else {
                // All other component types are emitted as the display value string.
                valuesObj.put(fieldName, valueStr);
            }
        }
        return valuesObj;
    }

    /**
     * Builds the field list for a form: main forms get form-level keys and "field_layout",
     * subforms get "fields". As a side effect it sets zcAppResource, userID and zcPermission for
     * the current user.
     */
    private JSONObject constructFormMeta(ZCApplication application, ZCForm form, ZCView view, ZCFormField subFormField, boolean isMainForm) throws Exception {

        JSONObject formMeta = new JSONObject();

        if (isMainForm) {
            fillFormMeta(form, view, formMeta);
        }

        // Stays true unless the user is an app member who is outside the Member/User profiles and
        // whom AuthModel does not allow to see all fields; users who are neither maintainer nor
        // member also keep true.
        boolean isAllFieldPermitted = true;
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
        if (form.getApplicationId() != null) {
            zcAppResource = zohoCreatorBean.getResource(form.getApplicationId());
            userID = zohoCreatorBean.getUserIdFromZuid(loginUserZuid);
            String loginUserEmail = zohoCreatorBean.getEmailId(userID);
            AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
            if (appUserHelper.isActiveAppMaintainer(application.getApplicationId(),userID,AppUser.APP_MAINTAINER)) {
                isAllFieldPermitted = Boolean.TRUE;
            } else if (appUserHelper.isAppMember(application.getApplicationId(), userID)) {
                isAllFieldPermitted = zcAppResource.isUserInProfiles(userID,Arrays.asList(new String[]{"Member", "User"}));
                zcPermission = zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID));
                if (!isAllFieldPermitted && zcPermission != null) {
                    AuthModelContext authModelContext = new AuthModelContext(userID, loginUserZuid, loginUserEmail);
                    // The auth context takes its application from the thread-local
                    // AuthUtil.variables, so this path relies on that being set for the request.
                    authModelContext.setApplication(((Variables) AuthUtil.variables.get()).getApplication());
                    AuthModel authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
                    // The second argument is true when building a subform's fields.
                    isAllFieldPermitted = authModel.isAllFieldsVisible(form.getFormId(), isMainForm ? false : true);
                }
            }
        }
        
        JSONArray fieldsArray = new JSONArray();
        // A form counts as c5_layout when any field has component type 35, and is_c4_layout is
        // simply its negation.
        Boolean c5_layout = form.getFormFields(BeanPredicate.allPredicate(Form_Component.componentTypeEqual(35))).hasNext();
        formMeta.put("is_c4_layout", !c5_layout);
        isAdmin = ApiUtil.isAdminOrDeveloper();
        formMeta.put("is_admin_user", isAdmin);
        if(c5_layout){
            // Section data is auto-corrected before iterating, so the row lookups in the type 35
            // branch of fillFieldMeta see corrected positions.
            PopulationUtil.autoCorrectSectionCorruption(form);
        }
        Iterator<ZCFormField> formFieldItr;
            // Takes fields with sequence number above 0 or equal to -10; unlike getRecordData, -13
            // is not included.
            formFieldItr = form.getFormFieldsSortBySeqNo(
                    BeanPredicate.anyPredicate(
                            Form_Component.sequenceNumberGreaterThan(0),
                            Form_Component.sequenceNumberEqual(-10)
                    )
            );
        while (formFieldItr.hasNext()) {
            ZCFormField field = formFieldItr.next();
            // Component type 14 always counts as permitted.
            boolean isFieldPermitted = isAllFieldPermitted || field.getComponentType().getIntValue() == 14 ;
            // Skipped: fields the profile hides; in subforms, hidden formula fields, type 42 and
            // bidirectional lookups pointing back at the parent form; payment subforms; subforms
            // inside subforms or during bulk edit; and with c5_layout, main-form fields other than
            // sections and subforms outside sections (section contents come from section rows),
            // plus sections inside subforms.
            if ((!isFieldPermitted && !field.isSectionField() && (zcPermission != null && !zcPermission.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY)))
                || (!isMainForm && ((field.isFormulaField() && !field.isFormulaVisible()) || (field.isBidirectionalLookup() && field.getRefFormID().equals(subFormField.getFormId()))))
                || (!isMainForm && field.getComponentType().getIntValue() == 42)
                || field.getIsPaymentSubForm() || (!isMainForm && field.isSubForm()) ||  (isBulkEditFields && field.isSubForm())
                 || (c5_layout && ((isMainForm && !field.isSectionField() && (!field.isSubForm() || isInsideSection(field))) || (!isMainForm && field.isSectionField())))) {
                continue;
            } else if (!c5_layout && isMainForm && (isEditRecord || isBulkEditFields) && isEditVisibleFields) {
                String labelName = field.isCompositeField() ? field.getCompositeGroupFields().values().iterator().next().getLabelName() : field.getLabelName();                
                if (!viewFieldsList.contains(labelName)){
                    continue;
                }
            }
            JSONObject fieldMeta = new JSONObject();
            fillFieldMeta(application,form,view,field,subFormField,isMainForm,fieldMeta,isAllFieldPermitted);
            fieldsArray.put(fieldMeta);
        }
        // Non-section layouts are wrapped in one synthetic section of type 28, because
        // constructRowsAndColumnsCount only counts layout entries of type 28.
        if(isMainForm && !c5_layout){
            JSONArray defaultArray = new JSONArray();
            JSONObject defaultSection = new JSONObject();
            defaultSection.put("display_name", "Default Section");
            defaultSection.put("link_name", "default_section");
            defaultSection.put("type", 28);
            defaultSection.put("fields", fieldsArray);
            defaultArray.put(defaultSection);
            formMeta.put("field_layout", defaultArray);
        }
        else if(isMainForm){
            formMeta.put("field_layout", fieldsArray);
        }
        else{
            // For subforms the list goes under "fields", which fillFieldMeta copies into the
            // subform field's meta.
            formMeta.put("fields", fieldsArray);
        }

        return formMeta;
    }

    /**
     * Converts a blueprint set-field value into request-parameter text: null and CompositeData
     * give "", lists are joined with "," for multi-value fields, and single selects take the first
     * element, so ["A","B"] gives "A,B" or "A".
     */
    private String parseValue(ZCFormField field, Object value) {
        if(value == null || value instanceof CompositeData){
            return "";
        }
        if (value instanceof ArrayList) {
            return (!field.isSingleSelectField() && !field.isInlineSingleSelct()) ? StringUtils.join((ArrayList) value, ",") : (!((ArrayList) value).isEmpty() ? ((ArrayList) value).get(0).toString() : "");
        }
        return value.toString();
    }

	/**
	 * Fills one field's JSON, recursing for section rows and subforms; APIV2Exception is rethrown,
	 * while any other exception is logged and the partly filled fieldMeta is still added by the
	 * caller.
	 */
	private void fillFieldMeta(ZCApplication application, ZCForm form, ZCView view, ZCFormField field,
			ZCFormField subFormField, boolean isMainForm, JSONObject fieldMeta, boolean isAllFieldPermitted)
			throws Exception {
		try {
            // The operation picks which script variant is checked for on-user-input and subform
            // row events.
            LiveUtil.Operation type = isEditRecord ? LiveUtil.Operation.EDIT : LiveUtil.Operation.ADD;
            fillFieldComponentDetails(field, fieldMeta);
            fieldMeta.put("sequence_number", field.getSequenceNumber());
            // read_only is added only when a profile is present and grants readonly; it is never
            // written as false.
            if (zcPermission != null && zcPermission.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_READONLY)) {
                fieldMeta.put("read_only", true);
            }
            // The column comes from the stored position when present, otherwise from the display
            // column; constructRowsAndColumnsCount reads this value.
            if(field.getFormComponentEntity().getPosition()!=null){
                FieldPosition fieldPosition = new FieldPosition(field.getFormComponentEntity().getPosition());
                fieldMeta.put("field_column", fieldPosition.getColumn());
            } else{
                fieldMeta.put("field_column",field.getFormComponentEntity().getDisplayColumn());
            }

            ApiUtil.checkAndSkipDefaultMeta("is_admin_only", field.isAdminOnlyField(), fieldMeta);
            JSONObject description = new JSONObject();
            description.put("value", field.getFormComponentEntity().getDescription());
            description.put("type", field.getFormComponentEntity().getDescriptionType());
            ApiUtil.checkAndSkipDefaultMeta("description", description, fieldMeta);

            // The default initial value, which type-specific branches may replace and request
            // parameters may override after the switch.
            String initial = field.getInitialValue() != null ? field.getInitialValue().toString() : "";
            Boolean isFormula = false;
            Boolean hasOnUserInput = false;
            // Script, formula, picklist and zia flags are skipped in bulk edit; on-user-input is
            // also skipped when only visible fields are edited.
            if (!isBulkEditFields) {
                if(!isEditVisibleFields) {
                    // A subform's field scripts are looked up on the parent subform field by the
                    // inner field's component id; the newer execution mode checks scripts, the
                    // older one checks an action file with code 21.
                    if (subFormField != null) {
                        ZCFormField parentField = subFormField;
						if (CommonUtil.isC5DelugeExecution(parentField.getForm().getApplication())) {
							hasOnUserInput = parentField.hasSubFormCompOnUserInput(type, field.getFormComponentId());
						} else {
							hasOnUserInput = parentField.getSubFormCompCompActionFile(field.getFormComponentId(), 21) != null;

						}
                    } else {
						hasOnUserInput = CommonUtil.isC5DelugeExecution(field.getForm().getApplication()) ? field.hasOnUserInputScript(type) : field.hasOnUserInputFile();
                    }
					if(isBlueprintDuringEdit) {
						hasOnUserInput = hasOnUserInput & isWorkflowsEnabled;
					}
                }
                // Formula use is checked against the field's own form and, for subform fields,
                // also against the parent form's formula workflows.
                isFormula = ComponentUtil.isFieldUsedInFormula(field, form.getFormulaWorkflowIDs());
                if (subFormField != null) {
                    isFormula = isFormula || ComponentUtil.isFieldUsedInFormula(field, subFormField.getForm().getFormulaWorkflowIDs());
                }
                boolean isZiaBaseField = field.isZiaBaseField() || field.isPredictionDependentField();
                if(isZiaBaseField){
                    // Dependent zia fields of type 4 that have a model id are grouped by model id,
                    // for example {"<modelId>": ["Field_A", "Field_B"]}.
                    JSONObject ziaModelFields = new JSONObject();
                    for(ZCFormField ziaField : field.getDependentZiaFields()){
                        ZCFormFieldWrapper ziaFieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
                        if(ziaField.getZiaType() == 4 && ziaFieldMeta.getZiaModelId() != null){
                            String modelId = ziaFieldMeta.getZiaModelId().toString();
                            if(!ziaModelFields.has(modelId)){
                                ziaModelFields.put(modelId, new JSONArray());
                            }
                            ziaModelFields.getJSONArray(modelId).put(ziaField.getLabelName());
                        }
                    }
                    if(ziaModelFields.length() > 0){
                        fieldMeta.put("custom_ocr_models", ziaModelFields);
                    }
                    // For file uploads the first matching dependent field sets
                    // ocr_allowed_file_types: a custom OCR model allows only PDF or only images,
                    // depending on the model, and a generic type 4 field allows both; break stops
                    // at that first match.
                    if(field.isFileUploadField()){
                        for(ZCFormField ziaField : field.getDependentZiaFields()){
                            ZCFormFieldWrapper ziaFieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
                            if(ziaFieldMeta.isCustomOCRField()){
                                // this OCR is accepting only custom trained images
                                String modelId = ziaFieldMeta.getZiaModelId().toString();
                                JSONArray fileTypes = new JSONArray();
                                OCRModel ocrModel = OCRModelManager.getOCRModel(ziaFieldMeta.getZiaModelId());
                                fileTypes.put(ocrModel.isPdf() ? DataModelConstants.FILE_UPLOAD_TYPES.PDF.getFileTypeKey():DataModelConstants.FILE_UPLOAD_TYPES.IMAGE.getFileTypeKey());
                                fieldMeta.put("ocr_allowed_file_types", fileTypes);
                                break;
                            } else if (ziaField.getZiaType() == 4) {
                                // this OCR is accepting generic OCR images
                                JSONArray fileTypes = new JSONArray();
                                fileTypes.put(DataModelConstants.FILE_UPLOAD_TYPES.PDF.getFileTypeKey());
                                fileTypes.put(DataModelConstants.FILE_UPLOAD_TYPES.IMAGE.getFileTypeKey());
                                fieldMeta.put("ocr_allowed_file_types", fileTypes);
                                break;
                            }
                        }
                    }
                }
                ApiUtil.checkAndSkipDefaultMeta("has_on_user_input", hasOnUserInput, fieldMeta);
                ApiUtil.checkAndSkipDefaultMeta("has_formula", isFormula, fieldMeta);
                ApiUtil.checkAndSkipDefaultMeta("has_dynamic_picklist", ComponentUtil.isFieldUsedInFormula(field, form.getFormSelectWorkflowIDs()), fieldMeta);
                ApiUtil.checkAndSkipDefaultMeta("has_zia_field", isZiaBaseField, fieldMeta);
            }
            // Blueprint set-values are copied into requestParams before the switch, because the
            // composite branch and the request-parameter block below read them there.
            if (isBlueprintDuringAdd && isMainForm) {
                if(field.isCompositeField()){
                    if(duringAddSetFieldValues.containsKey(field.getFormComponentId())){
                        // A composite value stored under the parent id must be CompositeData, and
                        // each non-null part is copied as "Parent.Sub"; otherwise each sub-field
                        // id is looked up on its own.
                        if(duringAddSetFieldValues.get(field.getFormComponentId()) instanceof CompositeData){
                            CompositeData compositeData = (CompositeData)duringAddSetFieldValues.get(field.getFormComponentId());
                            Iterator<ZCFormField> fieldsItr = field.getCompositeGroupFields().values().iterator();
                            while(fieldsItr.hasNext()){
                                ZCFormField compositeField = fieldsItr.next();
                                if(compositeData.getCD(compositeField.getLabelName()) != null){
                                    requestParams.put(field.getLabelName()+"."+compositeField.getLabelName(), parseValue(compositeField, compositeData.getCD(compositeField.getLabelName())));
                                }
                            }
                        }
                    } else {
                        Iterator<ZCFormField> fieldsItr = field.getCompositeGroupFields().values().iterator();
                        while(fieldsItr.hasNext()){
                            ZCFormField compositeField = fieldsItr.next();
                            if(duringAddSetFieldValues.containsKey(compositeField.getFormComponentId())){
                                requestParams.put(field.getLabelName()+"."+compositeField.getLabelName(), parseValue(compositeField, duringAddSetFieldValues.get(compositeField.getFormComponentId())));
                            }
                        }
                    }
                } else {
                    if(duringAddSetFieldValues.containsKey(field.getFormComponentId())){
                        requestParams.put(field.getLabelName(), parseValue(field, duringAddSetFieldValues.get(field.getFormComponentId())));
                    }
                }
            }

            switch (field.getComponentType().toValue()) {
                case 1:
                case 3:
                case 4:
                    // Text-like types 1, 3 and 4 get scanner input settings, a maximum length and
                    // an initial value formatted with the app and request context.
                    fillUserInput(field, fieldMeta);
                    fieldMeta.put("max_char", FormValidator.getMaxLength(field));
                    JSONObject textconfigVals = new JSONObject();
                    textconfigVals.put("app", application);
                    textconfigVals.put("baseContext", baseContext);
                    initial = field.getFormattedInitialValue(textconfigVals);
                    break;
                case 5:
                case 6:
                case 7:
                    fillUserInput(field, fieldMeta);
                    getNumericFieldMeta(field, fieldMeta);
                    break;
                case 8:
                    fieldMeta.put("allowed_countries", field.getFormPhoneFieldEntity().getAllowedCountries());
                    fieldMeta.put("default_country", field.getFormPhoneFieldEntity().getDefaultCountry());
                    break;
                case 9:
                    // The checkbox state replaces any initial value with "true" or "false".
                    initial = field.getFormCheckBoxEntity().getIsChecked() ? "true" : "false";
                    break;
                case 10:
                case 11:
                case 22:
                    JSONObject dateconfigVals = new JSONObject();
                    dateconfigVals.put("app", application);
                    dateconfigVals.put("baseContext", baseContext);
                    // Date and time initial values are formatted using the app and request context
                    // before the date and time limits are added.
                    initial = field.getFormattedInitialValue(dateconfigVals);
                    getDateAndTimeFieldMeta(field, fieldMeta);
                    break;
                case 12:
                case 13:
                case 29:
                    // Subforms share these select type codes but are handled after the switch.
                    if(field.isSubForm()){
                        break;
                    }
                    if (!field.isLookupField()) {
                        // Non-lookup selects take the default value first, then for multi-selects
                        // the initial values joined with ",", otherwise the initial value stays as
                        // it was.
                        initial = field.getFormSelectEntity().getDefaultValue() != null ? field.getFormSelectEntity().getDefaultValue() : field.isMultiSelectField() ? StringUtils.join(ZohoCreatorUtil.getInitialValueArr(field), ",") : initial;
                    }
                    // Integration and lookup fields keep this empty list, so their "choices" comes
                    // out empty and their options are loaded elsewhere.
                    List<JSONObject> choicesList = Collections.emptyList();
                    if (field.isIntegrationField()) {
                        ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
                        // Older mobile agents are rejected when the datasource needs the newer
                        // pagination model, before any integration meta is written.
                        if (MobileAgentVersionCheckHandler.isMobileAgentAndNotAllowedMobileVersion(MobileAgentVersionCheckHandler.INTEGRATION_CURSOR_FEATURE)
							&& IntegrationUtil.requireNewPaginationModel(datasource, ApiExecutor.ExecutionType.FETCH_ALL)) {
                            throw new MobileComponentNotSupportedException(MobileAgentVersionCheckHandler.INTEGRATION_CURSOR_FEATURE);
                        }
                        fieldMeta.put("display_fields", com.zoho.creator.integration.IntegrationUtil.getColumnHeadersForFormMeta(field));
                        fieldMeta.put("is_integration", true);
                        ZCConnection connection = datasource.getConnection();
                        if (datasource != null && connection != null) {
                            fieldMeta.put("service_name",connection.getConnector().getDisplayName());
                            fieldMeta.put("module_name",datasource.getApiLinkName());
                        }
                    } else if (field.isLookupField()) {
                        if (LiveFormUtil.isDynamicLookup(field)) {
                            fieldMeta.put("is_dynamic_lookup", true);
                            // Offline clients with the new population get the dynamic lookup
                            // criteria script, so they can filter locally.
                            if (isOffline && BusinessUtil.isNewPopulation() && field.getFormSelectCriteriaWorkflowEntity() != null) {
                                try {
                                    Long fileID = field.getFormSelectCriteriaWorkflowEntity().getFileId();
                                    String script = DelugeScriptHandler.getExecuteScript(fileID).getScript();
                                    script = script.replaceAll("-\\|-", "");
                                    // "-|-" markers and the ZC_CRI_INPUT. prefix are stripped from
                                    // the script, so an operand like ZC_CRI_INPUT.Country reads
                                    // Country.
                                    script = script.replaceAll("ZC_CRI_INPUT.", "");
                                    fieldMeta.put("criteria", script);
                                } catch (Exception ex) {
                                    logger.log(Level.SEVERE, "Error while getting dynamic field criteria", ex);
                                }
                                JSONArray formcompids = ApiUtil.getDynamicLookupComponents(field, true);
                                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                                JSONObject compidTypeMap = new JSONObject();
                                // Maps each component id used by the criteria to its API field
                                // type, so the client can interpret the offline script.
                                for (int i = 0; i < formcompids.length(); i++) {
                                    JSONObject obj = new JSONObject();
                                    Long formcompid = formcompids.getLong(i);
                                    ZCFormField lookupField = mmb.getFormField(formcompid);
                                    obj.put("type", ApiUtil.getFieldApiConstantsType(lookupField));
                                    
                                    compidTypeMap.put(lookupField.getFormComponentId().toString(), obj);
                                }
                                fieldMeta.put("criteria_field_types", compidTypeMap);
                            }
                            fieldMeta.put("dynamic_lookup_filter_fields", ApiUtil.getDynamicLookupComponents(field));
                        }
                        fieldMeta.put("is_lookup_field", true);
                        ZCFormFieldWrapper fieldMetaUtil = ZCFormFieldWrapper.getInstance(field);
                        boolean isCombinedLookupSearchDisabled = fieldMetaUtil.isCombinedSearchDisabled();
                        // Advanced search is reported as enabled whenever combined search is
                        // disabled, whatever the field's own advanced-search setting.
                        ApiUtil.checkAndSkipDefaultMeta("enable_advanced_lookup_search", isCombinedLookupSearchDisabled || fieldMetaUtil.isAdvancedSearchEnabled(), fieldMeta);
                        ApiUtil.checkAndSkipDefaultMeta("disable_combined_lookup_search", isCombinedLookupSearchDisabled, fieldMeta);
						// The presence of a select-properties entity alone turns on
						// allow_new_entries, with its text and any configured pass-through
						// parameters.
						if (field.getFormSelectPropertiesEntity() != null) {
							fieldMeta.put("allow_new_entries", true);
							fieldMeta.put("allow_new_entries_text", field.getFormSelectPropertiesEntity().getText());
                            List<JSONObject> paramConfigList = ZCFormFieldWrapper.getLookupPassParams(field);
                            if (!paramConfigList.isEmpty()) {
                                fieldMeta.put("param_config", paramConfigList);
                            }
						}
                        // Display type 95 with an integration entity reports the external service
                        // and module; other lookups report the referenced app, its production link
                        // name and the referenced form's translated add title.
                        if (field.getFormIntegFieldEntity() != null && field.getDisplayType() == 95) {
                            fieldMeta.put("service_type", ZohoIntegrationUtil.getServiceAppName(field.getFormIntegFieldEntity().getServiceType()));
                            fieldMeta.put("module_type", ZohoIntegrationUtil.getCRMLinkName(field.getFormIntegFieldEntity().getModuleType()));
                            fieldMeta.put("external_display_field", field.getCombinedLookupFormFields().next().getLabelName());
                        } else {
                            fieldMeta.put("ref_application", field.getRefForm().getApplication().getApplicationLinkName());
                            fieldMeta.put("prod_ref_application", EnvironmentUtil.getProductionAppLinkName(field.getRefForm().getApplication().getApplicationLinkName()));
                            fieldMeta.put("ref_form", field.getRefForm().getLinkName());
                            fieldMeta.put("ref_form_display_name", TranslationUtil.getRebrandValue("FormAddRecordTitle." + field.getRefForm().getFormId(),ZCFormWrapper.getInstance(field.getRefForm()).getFormAddTitle()));
                            if (id_required) {
                                fieldMeta.put("ref_application_id", field.getRefForm().getApplication().getApplicationId());
                                fieldMeta.put("ref_form_id", field.getRefForm().getFormId());
                            }
                        }
                    } else {
                        choicesList = getUserDefinedChoices(field, fieldMeta);
                    }
                    ApiUtil.checkAndSkipDefaultMeta("choices", new JSONArray(choicesList), fieldMeta);
                    ApiUtil.checkAndSkipDefaultMeta("is_search_field",
                            LiveUtil.SearchTypes.isSearchEnable(field.getFormSelectEntity().getSearchOption()), fieldMeta);
                    ApiUtil.checkAndSkipDefaultMeta("column_layout", field.getFormSelectEntity().getLayout(), fieldMeta);
                    if (field.isSingleSelectField() || field.isInlineSingleSelct()) {
                        // Only single selects carry allow_other_choice, which is true when the
                        // others option equals 1.
                        ApiUtil.checkAndSkipDefaultMeta("allow_other_choice", field.getFormSelectEntity().getOthersOption() == 1, fieldMeta);
                    }
                    break;
                case 14:
                    fieldMeta.put("text", field.getPlainTextValue());
                    break;
                case 18:
                    // The browse option defaults to "1" when the field has no file-upload entity.
                    fieldMeta.put("file_upload_type", field.getFormFileUploadEntity() != null ? field.getFormFileUploadEntity().getBrowseOption() : "1");
                    break;
                case 20:
                    getImageFieldMeta(field, fieldMeta);
                    if (field.getCameraPropertyEntity() != null) {
                        JSONObject cameraProp = new JSONObject();
                        // Camera settings are nested as user_input.camera_properties, the same
                        // shape fillUserInput produces.
                        cameraProp.put("camera_properties", getCameraProperties(field));
                        fieldMeta.put("user_input", cameraProp);
                    }
                    break;
                case 21:
                    fillUserInput(field, fieldMeta);
                    getUrlFieldMeta(field, fieldMeta);
                    break;
                case 24:
                    List<Integer> richTextOptions = field.getRichTextEditorOptions();
                    fieldMeta.put("tools", LiveUtil.RTTools.getTools(richTextOptions));
                    fieldMeta.put("font_size", LiveUtil.RTFontSize.getFontSize(richTextOptions));
                    fieldMeta.put("font_family", FieldEnums.Toolbar_Font_Family.getFontFamily(richTextOptions));
                    break;
                case 25:
                    getExternalFieldMeta(field, fieldMeta);
                    break;
                case 30:
                    // Display type 101 is the one the system-lookup initial logic below treats as
                    // multi-valued, and it maps to 14 here; all others map to 12.
                    fieldMeta.put("field_select_type", field.getSystemDisplayType() == 101 ? 14 : 12);
                    break;
                case 33:
                case 34:
                    Iterator<ZCFormField> fieldsItr = field.getCompositeGroupFields().values().iterator();
                    JSONArray subFieldsArray = new JSONArray();
                    while (fieldsItr.hasNext()) {
                        ZCFormField groupField = fieldsItr.next();
						JSONObject groupFieldObj = getCompositeFieldDetails(groupField);
						String subFieldName = groupField.getLabelName();
						// In add mode a "Parent.Sub" request key becomes that sub-field's initial
						// value; blueprint set-values arrive through the same key.
						if (!isEditRecord && isMainForm && requestParams.containsKey(field.getLabelName() + "." + subFieldName)) {
                            groupFieldObj.put("initial", requestParams.get(field.getLabelName() + "." + subFieldName));
						}
                        if(id_required){
                            groupFieldObj.put("form_component_id",groupField.getFormComponentId());
                        }
						subFieldsArray.put(groupFieldObj);
                    }
                    fieldMeta.put("subfields", subFieldsArray);

                    if(field.getComponentType().getIntValue()==34){
                        fieldMeta.put("capture_geo_coordinates",field.getFormAddressFieldEntity().getCaptureGeoCoordinates());
                        fieldMeta.put("adjust_location",field.getFormAddressFieldEntity().getAdjustLocation());
                    }
                    break;
                case 35:
                    // Sections report is_enabled, defaulting to true when there is no section
                    // entity.
                    fieldMeta.put("is_enabled", field.getFormSectionFieldEntity() != null ? field.getFormSectionFieldEntity().getIsEnabled() : true);
                    boolean isSectionConfigured = false;
                    // In a blueprint edit a section starts hidden unless its own id is configured;
                    // a shown child field unhides it below.
                    if (isBlueprintDuringEdit) {
                        isSectionConfigured = duringEditShowOnlyFields.contains(field.getFormComponentId());
                        fieldMeta.put("is_hidden", !isSectionConfigured);
                    }
                    JSONArray sectionFields = new JSONArray();
                    // Without a position the section gets no "fields" key at all.
                    if(field.getPosition()!=null) {
                        Iterator<ZCFormField> rowFields = form.getRowFieldsList(field.getPosition().getRow()).iterator();
                        while (rowFields.hasNext()) {
                            ZCFormField rowField = rowFields.next();
                            boolean isFieldPermitted = isAllFieldPermitted || rowField.getComponentType().getIntValue() == 14;
                            // Row fields are filtered like constructFormMeta does, except that
                            // hidden formulas and type 42 are dropped in every form here.
                            if ((!isFieldPermitted && (zcPermission != null && !zcPermission.isFieldPermitted(rowField.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY))) || (rowField.isFormulaField() && !rowField.isFormulaVisible()) || rowField.getComponentType().getIntValue() == 42) {
                                continue;
                            } else if (isMainForm && (isEditRecord || isBulkEditFields) && isEditVisibleFields) {
                                String labelName = rowField.isCompositeField() ? rowField.getCompositeGroupFields().values().iterator().next().getLabelName() : rowField.getLabelName();
                                if (!viewFieldsList.contains(labelName)){
                                    continue;
                                }
                            }
                            // the whole subform is not added to the section, only its fields
                            if((rowField.isSubForm() && (!isMainForm || (rowField.isLookupField() && rowField.isSingleSelectField() && AppCreatorUtil.isBidirectionalLookUp(rowField.getFormSelectOptionEntity().getOptionId()))))
                                    || (isBulkEditFields
                                        && (bulkEditIgnoreList.contains(rowField.getFormComponentEntity().getComponentType())
                                            || rowField.isZiaField()
                                            || rowField.isSubForm()
                                            || rowField.isDynamicLookupField()
                                            || rowField.isDynamicLookupCriteriaField()
                                            || rowField.isUnique()))
                                    || rowField.getComponentType().getIntValue() == 35) {
                                continue;
                            }
                            if (rowField.getComponentType().getIntValue() == 25) {
                                JSONObject crmField = new JSONObject();
                                // A type 25 row field also emits the field named by its external
                                // link component, placed before the field itself.
                                fillFieldMeta(application, form, view, form.getFormField(rowField.getExternalLinkFormComponent().getLabelName()), null, isMainForm, crmField, isAllFieldPermitted);
                                sectionFields.put(crmField);
                            }
                            JSONObject subfieldMeta = new JSONObject();
                            // Row fields are filled with no parent subform field, so they take the
                            // main-form paths, including request-parameter initial values.
                            fillFieldMeta(application, form, view, rowField, null, isMainForm, subfieldMeta, isAllFieldPermitted);
                            if (isBlueprintDuringEdit) {
                                if(isSectionConfigured) {
                                    subfieldMeta.put("is_hidden", false);
                                } else {
                                    // A field listed in the show-only set unhides its parent
                                    // section, so a section with at least one shown field stays
                                    // visible.
                                    boolean isSubFieldHidden = !duringEditShowOnlyFields.contains(rowField.getFormComponentId());
                                    if(!isSubFieldHidden) {
                                        fieldMeta.put("is_hidden", false);
                                    }
                                    subfieldMeta.put("is_hidden", isSubFieldHidden);
                                }
                            }
                            sectionFields.put(subfieldMeta);
                        }
                        fieldMeta.put("fields", sectionFields);
                    }
                    break;
                case 39:
                case 46:
                case 47:
                case 48:
                case 49: {
                    ZCFormFieldWrapper formFieldMeta = ZCFormFieldWrapper.getInstance(field);
                    // AR fields report their model set ids, annotation flag and camera settings,
                    // then leave the switch early.
                    if (formFieldMeta.isARField()) {
                        JSONArray arSetIds = new JSONArray();
                        Iterator<Long> arSetItr = field.getModelSetIds();
                        while (arSetItr.hasNext()) {
                            arSetIds.put(arSetItr.next());
                        }
                        fieldMeta.put("ar_sets", arSetIds);
                        fieldMeta.put("annotate", formFieldMeta.hasARAnnotation());
                        if (field.getCameraPropertyEntity() != null) {
                            JSONObject cameraProp = new JSONObject();
                            cameraProp.put("camera_properties", getCameraProperties(field));
                            fieldMeta.put("user_input", cameraProp);
                        }
                        break;
                    }
                    // Datasource-linked fields are rejected for older mobile agents and otherwise
                    // get display type 1 and the datasource field's display preference.
                    if (ZCFormFieldWrapper.isDatasourceOptionsLinkField(field)) {
                        if (MobileAgentVersionCheckHandler.isMobileAgentAndNotAllowedMobileVersion(MobileAgentVersionCheckHandler.EXTERNAL_LINK_FIELD_FEATURE)) {
                            throw new MobileComponentNotSupportedException(MobileAgentVersionCheckHandler.EXTERNAL_LINK_FIELD_FEATURE);
                        }
                        fieldMeta.put("display_type", 1);
                        ZCDataSource datasource = ZCDataSource.getInstance(field.getForm().getServiceModuleId());
                        fieldMeta.put("display_preference", datasource.getField(field.getIntegModuleFieldId()).getDisplayPreference().getValue());
                    }
                    break;
                }
                case 41: {
                    if (MobileAgentVersionCheckHandler.isMobileAgentAndNotAllowedMobileVersion(MobileAgentVersionCheckHandler.EXTERNAL_LINK_FIELD_FEATURE)) {
                        throw new MobileComponentNotSupportedException(MobileAgentVersionCheckHandler.EXTERNAL_LINK_FIELD_FEATURE);
                    }
                    fieldMeta.put("display_type", 1);
                    ZCDataSource datasource = ZCDataSource.getInstance(field.getForm().getServiceModuleId());
                    fieldMeta.put("display_preference", datasource.getField(field.getIntegModuleFieldId()).getDisplayPreference().getValue());
                    break;
                }
                case 43:
                    // Multi-file types 43 and 44 are rejected for mobile agents without
                    // multi-upload support before their meta is written.
                    if (MobileAgentVersionCheckHandler.isMobileAgentAndNotAllowedMobileVersion(MobileAgentVersionCheckHandler.MULTI_FILE_UPLOAD_FEATURE)) {
                        throw new MobileComponentNotSupportedException(MobileAgentVersionCheckHandler.MULTI_FILE_UPLOAD_FEATURE);
                    }
                    fieldMeta.put("max_allowed_uploads", field.getFormFileUploadEntity().getFileCount());
                    fieldMeta.put("file_upload_type", field.getFormFileUploadEntity() != null ? field.getFormFileUploadEntity().getBrowseOption() : "1");
                    break;
                case 44:
                    if (MobileAgentVersionCheckHandler.isMobileAgentAndNotAllowedMobileVersion(MobileAgentVersionCheckHandler.MULTI_FILE_UPLOAD_FEATURE)) {
                        throw new MobileComponentNotSupportedException(MobileAgentVersionCheckHandler.MULTI_FILE_UPLOAD_FEATURE);
                    }
                    getImageFieldMeta(field, fieldMeta);
                    fieldMeta.put("max_allowed_uploads", field.getFormImageFieldEntity().getFileCount());
                    if (field.getCameraPropertyEntity() != null) {
                        JSONObject cameraProp = new JSONObject();
                        cameraProp.put("camera_properties", getCameraProperties(field));
                        fieldMeta.put("user_input", cameraProp);
                    }
                    break;
                case 137:
                case 138:
                    // Types 137 and 138 only report the media duration.
                    fieldMeta.put("duration", field.getFormMediaFieldEntity().getDuration());
                    break;
                default:
                    break;
            }

            // Initial values are emitted in add mode and for subform fields in any mode; main-form
            // edits get their values from "data" instead.
            if (!isEditRecord || subFormField != null) {
                // Request parameters only apply to main-form fields; subform fields fall through
                // to the stored-initial branches below.
                if (requestParams.containsKey(field.getLabelName()) && isMainForm) {
                    String paramName = field.getLabelName();
                    String paramValue = requestParams.get(paramName).toString();
                    int componentType = field.getComponentType().toValue();
                    // Types 11 and 22 reformat the parameter; if parsing fails, the error is
                    // logged and no initial is written.
                    if (componentType == 11 || componentType == 22) {
                        try {
                            initial = field.getFormattedTime(paramValue);
                            ApiUtil.checkAndSkipDefaultMeta("initial", initial, fieldMeta);
                        } catch (IllegalArgumentException | ParseException ex) {
                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                        }
                    } else if (componentType == 6) {
                        ApiUtil.checkAndSkipDefaultMeta("initial", paramValue, fieldMeta);
                    } else if (ZCFormFieldWrapper.getInstance(field).isARField()) {
                        if (paramValue != null && !org.apache.commons.lang3.StringUtils.isBlank(paramValue)) {
                            JSONObject modelValue = ARDetails.getInstance().getARModelDetails(paramValue, false);
                            JSONObject val = new JSONObject();
                            val.put("model", modelValue);
                            fieldMeta.put("initial", val);
                        }
                    } else if (field.isIntegrationField()) {
                        ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
                        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
                        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, field));
                        moduleQuery.setDatasource(datasource);
                        moduleQuery.setValueTransformationNeeded(false);
                        moduleQuery.setLogNeeded(true);
                        moduleQuery.setApplicationId(field.getParentFieldForInlineSubformField().getForm().getApplicationId());
                        moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, field));
                        moduleQuery.setContext(14);
                        moduleQuery.setRecordLinkId(paramValue);
                        IntegResponseInfo apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.FETCH, moduleQuery);
                        JSONArray responseArray = com.zoho.creator.integration.IntegrationUtil.getFormattedDataForIntegrationCombinedFields(apiResponse, field);
                        JSONObject dataObject = responseArray.getJSONObject(0);
                        if (dataObject.has(paramValue)) {
                            JSONObject recordObject = dataObject.getJSONObject(paramValue);
                            JSONObject valueObject = new JSONObject();
                            valueObject.put("id", recordObject.get("id"));
                            valueObject.put("text", recordObject.get("text"));
                            fieldMeta.put("initial", valueObject);
                        }
                    } else if (field.isSystemLookupField()) {
                        if (!paramValue.isEmpty()) {
                            // Display type 101 resolves a comma list of ids to an array of {id,
                            // text}; other system lookups resolve a single id.
                            if (field.getSystemDisplayType() == 101) {
                                JSONArray displayValueArray = new SystemLookupData(field).getMultiSelectSystemLookupDisplayValues(paramValue.split(","));
                                if (displayValueArray != null && displayValueArray.length() > 0) {
                                    JSONArray displayValues = new JSONArray();
                                    for(int i=0; i<displayValueArray.length(); i++){
                                        JSONObject displayValue = displayValueArray.getJSONObject(i);
                                        JSONObject option = new JSONObject();
                                        option.put("id", displayValue.get("Id").toString());
                                        option.put("text", displayValue.get("displayValue"));
                                        displayValues.put(option);
                                    }
                                    fieldMeta.put("initial", displayValues);
                                }
                            } else {
                                JSONObject displayValue = (JSONObject) new SystemLookupData(field).getSingleSelectSystemLookupDisplayValue(paramValue);
                                if (displayValue != null) {
                                    JSONObject option = new JSONObject();
                                    option.put("id", displayValue.get("Id").toString());
                                    option.put("text", displayValue.get("displayValue"));
                                    fieldMeta.put("initial", option);
                                }
                            }
                        }
                    } else if (field.isLookupField() && field.isSingleSelectField()) {
                        if (!paramValue.isEmpty()) {
                            String dispValue = new SingleSelectLookupData(field).getDisplayValue(paramValue);
                            if (dispValue != null) {
                                JSONObject option = new JSONObject();
                                option.put("id", paramValue);
                                option.put("text", dispValue);
                                fieldMeta.put("initial", option);
                            }
                        }
                    } else if (field.isLookupField() && field.isMultiSelectField()) {
                        if (!paramValue.isEmpty()) {
                            String[] ids = paramValue.split(",");
                            Map<String, String> values = new MultiSelectLookupData(field).getDisplayValue(ids);
                            if (values.size() > 0) {
                                JSONArray arr = new JSONArray();
                                for (String key : values.keySet()) {
                                    JSONObject option = new JSONObject();
                                    option.put("id", key);
                                    option.put("text", values.get(key));
                                    arr.put(option);
                                }
                                fieldMeta.put("initial", arr);
                            }
                        }
                    } else if (field.isInlineSingleSelct()) {
                        // Inline single selects echo the parameter as both key and value, without
                        // translation.
                        JSONObject option = new JSONObject();
                        option.put("key", paramValue);
                        option.put("value", paramValue);
                        fieldMeta.put("initial", option);
                    } else if (field.isMultiSelectField()) {
                        String[] options = paramValue.split(",");
                        JSONArray choicesList = new JSONArray();
                        for (int i = 0; i < options.length; i++) {
                            if (!options[i].trim().isEmpty()) {
                                // The translation suffix is the entry's position in the parameter
                                // list, so "Red,Blue" gives keys ending .1 and .2.
                                String key = "PicklistOption." + field.getFormComponentId() + "." + (i + 1);
                                String choiceText = TranslationUtil.getRebrandValue(key, options[i]);
                                JSONObject choice = new JSONObject();
                                choice.put("key", options[i]);
                                choice.put("value", choiceText);
                                choicesList.put(choice);
                            }
                        }
                        fieldMeta.put("initial", choicesList);
                    } else {
                        // Other types take the raw parameter text as the initial value.
                        initial = requestParams.get(field.getLabelName()).toString();
                        ApiUtil.checkAndSkipDefaultMeta("initial", initial, fieldMeta);
                    }
                } else if (field.isInlineSingleSelct() && !"".equals(initial)) {
                    List<String> options = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
                    String key = "PicklistOption." + field.getFormComponentId() + "." + (options.indexOf(initial) + 1);
                    String choiceText = TranslationUtil.getRebrandValue(key, initial);
                    JSONObject option = new JSONObject();
                    option.put("key", initial);
                    option.put("value", choiceText);
                    fieldMeta.put("initial", option);
                } else if (field.isMultiSelectField() && !"".equals(initial)) {
                    List<String> listOptions = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
                    String[] options = initial.split(",");
                    JSONArray choicesList = new JSONArray();
                    for (int i = 0; i < options.length; i++) {
                        if (!options[i].trim().isEmpty()) {
                            String key = "PicklistOption." + field.getFormComponentId() + "." + (listOptions.indexOf(options[i]) + 1);
                            String choiceText = TranslationUtil.getRebrandValue(key, options[i]);
                            JSONObject choice = new JSONObject();
                            choice.put("key", options[i]);
                            choice.put("value", choiceText);
                            choicesList.put(choice);
                        }
                    }
                    fieldMeta.put("initial", choicesList);
                }
				else {
                    ApiUtil.checkAndSkipDefaultMeta("initial", initial, fieldMeta);
                }
            }
            if(field.isZiaField()){
                List<Long> dependantFieldIDs = new ArrayList<>();
                ZCFormFieldWrapper fieldMetaUtil = ZCFormFieldWrapper.getInstance(field);
                // Prediction fields list all dependent fields; other zia fields list only their
                // base field, by label name.
                if(field.isPredictionField()){
                    dependantFieldIDs.addAll(fieldMetaUtil.getPredictionDependentFieldIds());
                } else {
                    dependantFieldIDs.add(field.getBaseFieldId());
                }
                JSONArray dependentFieldsArr = new JSONArray();
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                for (Long id : dependantFieldIDs){
                    dependentFieldsArr.put(mmb.getFormField(id).getLabelName());
                }
                fieldMeta.put("zia_dependent_fields", dependentFieldsArr);
                fieldMeta.put("zia_base_field_type", ApiUtil.getFieldApiConstantsType(field, true));
            }
            // Subform fields of the main form get their row-event flags, row limits, the child
            // form's field list built recursively, and references to the child form.
            if (field.isSubForm() && isMainForm) {
				boolean hasOnAddRow, hasOnDeleteRow;
                if (CommonUtil.isC5DelugeExecution(application)) {
                    hasOnAddRow = field.hasOnAddRow(type);
                    hasOnDeleteRow = field.hasOnDeleteRow(type);
                } else {
                    hasOnAddRow = field.hasSubFormOnAddRowFile();
                    hasOnDeleteRow = field.hasSubFormOnDeleteRowFile();
                }
				// In a blueprint edit, row events require workflows and the subform is hidden
				// unless its id is in the show-only set.
				if(isBlueprintDuringEdit) {
					hasOnAddRow = hasOnAddRow & isWorkflowsEnabled;
					hasOnDeleteRow = hasOnDeleteRow & isWorkflowsEnabled;
                    fieldMeta.put("is_hidden", !duringEditShowOnlyFields.contains(field.getFormComponentId()));
				}
                ApiUtil.checkAndSkipDefaultMeta("has_on_add_row", hasOnAddRow, fieldMeta);
                ApiUtil.checkAndSkipDefaultMeta("has_on_delete_row", hasOnDeleteRow, fieldMeta);
                Form_SubForm_Field subFormEntity = field.getFormSubFormFieldEntity();
                fieldMeta.put("maximum_rows", subFormEntity.getMaxRows());
                fieldMeta.put("default_rows", subFormEntity.getDefRows());
                // Recursion with isMainForm false, so the child's fields come back under "fields"
                // without form-level keys.
                JSONObject subFormFields = constructFormMeta(application, field.getRefForm(), null, field, false);
                fieldMeta.put("fields", subFormFields.get("fields"));
				fieldMeta.put("is_custom_sorting_enabled", ZCFormFieldWrapper.getSortType(field) == FormConstants.CUSTOM_SORTING);
                fieldMeta.put("subform_view_type", ZCFormFieldWrapper.getViewType(field));
                // When the referenced form has no application, the parent form's application
                // supplies the link name and id.
                String refAppLinkName = field.getRefForm().getApplication() != null ? field.getRefForm().getApplication().getApplicationLinkName() : field.getForm().getApplication().getApplicationLinkName();
                Long refAppId = field.getRefForm().getApplication() != null ? field.getRefForm().getApplication().getApplicationId() : field.getForm().getApplication().getApplicationId();
                fieldMeta.put("ref_application", refAppLinkName);
                fieldMeta.put("ref_form", field.getRefForm().getLinkName());
                if (id_required) {
                    // ref_application_id is written as a string here, while the lookup branch
                    // writes the numeric id.
                    fieldMeta.put("ref_application_id", refAppId + "");
                    fieldMeta.put("ref_form_id", field.getRefForm().getFormId());
                }
            }
        } catch (APIV2Exception e) {
            throw e;
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error while getting form meta", ex);
        }
	}

	/**
	 * Describes one composite sub-field; the translation key combines component id and label, and
	 * the column name is lower-cased.
	 */
	private JSONObject getCompositeFieldDetails(ZCFormField groupField) throws Exception {
		JSONObject groupFieldObj = new JSONObject();
		groupFieldObj.put("display_name", TranslationUtil.getRebrandValue(
				"CompositeSubFields." + groupField.getFormComponentId() + "." + groupField.getLabelName(),
				groupField.getDisplayName()));
		groupFieldObj.put("is_hidden", FormUtil.getIsHidden(groupField.getFormComponentEntity()));
		groupFieldObj.put("link_name", groupField.getLabelName());
		groupFieldObj.put("column_name", groupField.getColumnName().toLowerCase());
		// Only the PREFIX sub-field gets choices, loaded with the mobile limit, with key and value
		// both set to the display value.
		if ("PREFIX".equals(groupField.getColumnName())) {
			FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(
					groupField.getFormComponentId(), CPAEnums.CacheContext.USE_CACHE);
			FieldOptions fieldOptions = QueryManager.getInstance(CPAEnums.DataContext.API)
					.getLimitedFieldOptions(formSelectFieldParams, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);

			JSONArray optionArr = new JSONArray();
			List<? extends Option> optionsList = fieldOptions.getOptions();
			for (Option option : optionsList) {
				JSONObject choicesObject = new JSONObject();
				choicesObject.put("key", option.getDisplayValue().toString());
				choicesObject.put("value", option.getDisplayValue());
				optionArr.put(choicesObject);
			}
			groupFieldObj.put("choices", optionArr);
		}
        // The sub-field's API type is added only when the fetch-fields handler asks for it.
        if(isCompositeSubFieldsTypeNeeded){
            groupFieldObj.put("type", ApiUtil.getFieldApiConstantsType(groupField));
        }
		return groupFieldObj;
	}

	/**
	 * Writes the keys common to every field type: optional component id, optional width, display
	 * name, link name, type, mandatory and unique.
	 */
	private void fillFieldComponentDetails(ZCFormField field, JSONObject fieldMeta) throws JSONException {
		int displayType = ApiUtil.getFieldApiConstantsType(field);
        if(id_required){
            fieldMeta.put("form_component_id", field.getFormComponentId());
        }
        
        /* Field width as per form layout */
        
        if(isFormLayoutPropertiesNeeded && field.getComponentType().toValue() != 35){
            FieldPosition fieldPosition = field.getPosition();
            if(fieldPosition != null){
                int fldPositionSize = fieldPosition.getSize();
                if(fldPositionSize != 0) {
                    ApiConstants.FormFieldWidth fieldWidth = ApiConstants.FormFieldWidth.getDataBasedOnType(fldPositionSize);
                    fieldMeta.put("field_width", fieldWidth != null ? fieldWidth.getValue() : ApiConstants.FormFieldWidth.MEDIUM.getValue());
                }
                else{
                    fieldMeta.put("field_width", field.getFormComponentEntity().getWidth());
                }
            }

        }
        
        // The display name is translated with the key "FormField.<componentId>", falling back to
        // the field's own display name.
        fieldMeta.put("display_name", TranslationUtil.getRebrandValue("FormField." + field.getFormComponentId(),field.getDisplayName()));
        fieldMeta.put("link_name", field.getLabelName());
        fieldMeta.put("type", displayType);
        fieldMeta.put("mandatory", field.isMandatory());
        fieldMeta.put("unique", field.isUnique());

    }

    /**
     * Adds the numeric limits; number_format is left out for type 7, and currency data is added
     * only for type 6.
     */
    private void getNumericFieldMeta(ZCFormField field, JSONObject fieldMeta) throws JSONException {
        fieldMeta.put("max_char", field.getNumberFieldMaxLength());
        fieldMeta.put("decimal_length", field.getDecimalLength());
        if (field.getFormNumberFieldEntity() != null && field.getComponentType().toValue() != 7) {
            fieldMeta.put("number_format", field.getFormNumberFieldEntity().getFormat());
        }
        if (field.getComponentType().toValue() == 6) {
            int currencyType = field.getFormCurrencyEntity().getCurrencyType();
            fieldMeta.put("currency_type", currencyType);
            String currencyName = ZohoCreatorUtil.getCurrencyDisplay(currencyType);
            // The currency display string is sliced: characters 0 to 2 give currency_display and
            // the symbol lookup key, and from index 4 on give currency_name, so "ABC Name" yields
            // "ABC" and "Name".
            fieldMeta.put("currency_name", currencyName.substring(4));
            fieldMeta.put("currency_display", currencyName.substring(0, 3));
            fieldMeta.put("currency_symbol", BusinessUtil.ZCCURRENCYHASHCODE.get(currencyName.substring(0, 3)));
        }
    }
    
    /**
     * Date fields report allowed week days, and type 22 also adds working hours, interval and
     * display options; time fields report their allowed ranges instead.
     */
    private void getDateAndTimeFieldMeta(ZCFormField field, JSONObject fieldMeta) throws JSONException, IllegalArgumentException, ParseException {
        if (field.getFormDateFieldEntity() != null) {
            fieldMeta.put("allowed_days", field.getFormDateFieldEntity().getWorkWeek());
            if (field.getComponentType().toValue() == 22) {
                JSONArray allowed_hours = new JSONArray();
                JSONObject interval = new JSONObject();
                // Working-hour bounds are rendered as type 11 times in the app's 12 or 24 hour
                // setting.
                interval.put("from", DateTimeUtil.getFormattedTime(field.getFormDateFieldEntity().getWhstart(), 11, application.is24HourFormat(), false, application.getDateFormat()));
                interval.put("to", DateTimeUtil.getFormattedTime(field.getFormDateFieldEntity().getWhend(), 11, application.is24HourFormat(), false, application.getDateFormat()));
                // org.json's put removes a key when the value is null, so when both bounds format
                // to null the interval is empty and no hours are added.
                if (interval.length() != 0) {
                    allowed_hours.put(interval);
                }
                fieldMeta.put("mins_display_interval", field.getFormDateFieldEntity().getTimeInterval());
                fieldMeta.put("time_display_options", field.getTimeDisplayOptions());
                fieldMeta.put("allowed_hours", allowed_hours);
            }
        } else if (field.getFormTimeFieldEntity() != null) {
            JSONArray timeAllowedRanges = field.getTimeDurationAllowedRanges();
            for(int indx=0;indx<timeAllowedRanges.length(); indx++){
                JSONObject allowedRange = timeAllowedRanges.getJSONObject(indx);
                // Each allowed range is reformatted in place inside the array returned by the
                // field, then that same array is emitted.
                allowedRange.put("from", DateTimeUtil.getFormattedTime(allowedRange.get("from").toString(), 11, application.is24HourFormat(), false, application.getDateFormat()));
                allowedRange.put("to", DateTimeUtil.getFormattedTime(allowedRange.get("to").toString(), 11, application.is24HourFormat(), false, application.getDateFormat()));
            }
            fieldMeta.put("allowed_hours", timeAllowedRanges);
            fieldMeta.put("mins_display_interval", field.getFormTimeFieldEntity().getTimeInterval());
            fieldMeta.put("time_display_options", field.getTimeDisplayOptions());
        }
    }

    private void getUrlFieldMeta(ZCFormField field, JSONObject fieldMeta) throws JSONException {
        Form_Url_Field urlField = field.getFormUrlFieldEntity();
        ApiUtil.checkAndSkipDefaultMeta("link_name_required", urlField.getLinknameRequired(), fieldMeta);
        ApiUtil.checkAndSkipDefaultMeta("title_required", urlField.getTitleRequired(), fieldMeta);
        // target is always written, while the two flags go through checkAndSkipDefaultMeta.
        fieldMeta.put("target", urlField.getTarget());
    }

    private void getExternalFieldMeta(ZCFormField field, JSONObject fieldMeta) throws JSONException {
        int serviceType = field.getFormExternalFieldEntity().getExternalService().intValue();
        int moduleType = field.getFormExternalFieldEntity().getExternalModule().intValue();
        // Service and module codes are mapped to names for the form meta; fillBasicFieldDetails
        // emits the raw module code instead.
        fieldMeta.put("service_type", ZohoIntegrationUtil.getServiceAppName(serviceType));
        fieldMeta.put("module_type", ZohoIntegrationUtil.getCRMLinkName(moduleType));
    }

    private void getImageFieldMeta(ZCFormField field, JSONObject fieldMeta) throws JSONException {
        Form_Image_Field formImageField = field.getFormImageFieldEntity();
        fieldMeta.put("title_required", formImageField.getTitleRequired());
        fieldMeta.put("link_required", formImageField.getLinkRequired());
        fieldMeta.put("alt_text_required", formImageField.getAltRequired());
        fieldMeta.put("image_input_type", field.getImageType());
        fieldMeta.put("image_dimension", formImageField.getDimension());
        fieldMeta.put("annotate", formImageField.getIsAnnotate());
    }

    private void fillUserInput(ZCFormField field, JSONObject fieldMeta) throws Exception {
        Form_User_Input formUserInput = field.getFormUserInputEntity();
        // Nothing is written when the field has no user-input entity; camera settings are added
        // only for bar code or QR code input.
        if (formUserInput != null) {
            JSONObject userInput = new JSONObject();
            ApiUtil.checkAndSkipDefaultMeta("disable_manual", formUserInput.getDisableManual(), userInput);
            ApiUtil.checkAndSkipDefaultMeta("is_qr_code", formUserInput.getIsQrcode(), userInput);
            ApiUtil.checkAndSkipDefaultMeta("is_bar_code", formUserInput.getIsBarcode(), userInput);
            if (formUserInput.getIsBarcode() || formUserInput.getIsQrcode()) {
                userInput.put("camera_properties", getCameraProperties(field));
            }
            ApiUtil.checkAndSkipDefaultMeta("user_input", userInput, fieldMeta);
        }
    }

    private JSONObject getCameraProperties(ZCFormField field) throws Exception {
        JSONObject cameraProperties = new JSONObject();
        Mc_Camera_Properties codeScanCamProp = field.getCameraPropertyEntity();
        // AR fields only get show_on_load; other fields also get camera, timer and preview
        // settings.
        if (codeScanCamProp != null) {
            cameraProperties.put("show_on_load", codeScanCamProp.getShowOnload());
            if (!ZCFormFieldWrapper.getInstance(field).isARField()) {
                cameraProperties.put("switch_camera", codeScanCamProp.getSwitchCamera());
                cameraProperties.put("default_camera", codeScanCamProp.getDefaultCamera());
                cameraProperties.put("timer", codeScanCamProp.getTimer());
                // Preview duration drives two flags: 0 gives is_preview true and preview_timer
                // false, 1 or more gives both true, and a negative value gives both false.
                cameraProperties.put("preview_timer", codeScanCamProp.getPreviewDuration() >= 1);
                cameraProperties.put("preview_duration", codeScanCamProp.getPreviewDuration());
                cameraProperties.put("is_preview", codeScanCamProp.getPreviewDuration() >= 0);
				cameraProperties.put("show_gallery", codeScanCamProp.getShowGallery());
                cameraProperties.put("submit_after_scan", codeScanCamProp.getSubmitAfterScan());
            }
        }
        return cameraProperties;
    }
    
    /**
     * Returns the options of a user-defined select as {key, value} objects; the field API mode
     * pages through all options, and the other modes may add is_saturated and options_digest to
     * fieldMeta.
     */
    private List<JSONObject> getUserDefinedChoices(ZCFormField field, JSONObject fieldMeta) throws Exception {
        List<JSONObject> choicesList = new ArrayList<>();
        FormSelectionFieldParams formSelectionFieldParam = new FormSelectionFieldParams(field.getFormComponentId(), CPAEnums.CacheContext.USE_CACHE);
        if(isFieldApi){
            String optionDigest = null;
            int count = 1;
            // Field API mode fetches at most twice: the first page is taken whole, and when a
            // digest signals more, the second page adds at most 2000 options and returns.
            do{
                SelectionFieldOptions selectionFieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.API).getAllFieldOptions(formSelectionFieldParam);
                List<SelectionOption> optionsList = selectionFieldOptions.getOptions();
                if(count==2){
                    int size = optionsList.size();
                    for(int i=0;i<2000 && i<size;i++){
                        JSONObject choice = new JSONObject();
                        choice.put("key", optionsList.get(i).getDisplayValue());
                        choice.put("value", optionsList.get(i).getDisplayValue());
                        choicesList.add(choice);
                    }
                    return choicesList;
                } else {
                    for (SelectionOption option : optionsList) {
                        JSONObject choice = new JSONObject();
                        choice.put("key", option.getDisplayValue().toString());
                        choice.put("value", option.getDisplayValue());
                        choicesList.add(choice);
                    }
                }
                optionDigest = selectionFieldOptions.getOptionsDigest();
                if(optionDigest != null){
                    // The previous digest makes the next fetch continue after the options already
                    // read.
                    formSelectionFieldParam.setPrevOptionsDigest(optionDigest);
                    count++;
                }
            } while(optionDigest != null);
            return choicesList;
        }
        List<SelectionOption> optionsList = null;
        if(TranslationUtil.hasTranslation()) {
            // With translations, sequence numbers are fetched so option keys can be built as
            // "PicklistOption.<id>.<seqNo>".
            formSelectionFieldParam.fetchSeqNo();
        }
        // Online clients whose version compares as 1 against "2.0" get a limited page, with
        // is_saturated false and a digest when more options remain; the default version "0" takes
        // the full-list path.
        if(!isOffline && ApiUtil.versionCompare(zcVersion,"2.0") == 1) {
            FieldOptions fieldOptions = QueryManager.getInstance(CPAEnums.DataContext.API).getLimitedFieldOptions(formSelectionFieldParam, CPAEnums.LimitedOptionsPhaseLimit.MOBILE);
            optionsList = ((SelectionFieldOptions) fieldOptions).getOptions();
            if(fieldOptions.getOptionsDigest() != null) {
                fieldMeta.put("is_saturated", false);
                fieldMeta.put("options_digest", fieldOptions.getOptionsDigest());
            } else {
                fieldMeta.put("is_saturated", true);
            }
        } else {
            SelectionFieldOptions selectionFieldOptions = (SelectionFieldOptions) QueryManager.getInstance(CPAEnums.DataContext.API).getFieldOptions(formSelectionFieldParam);
            optionsList = selectionFieldOptions.getOptions();
        }
        if (!TranslationUtil.hasTranslation()) {
            for (SelectionOption option : optionsList) {
                JSONObject choice = new JSONObject();
                choice.put("key", option.getDisplayValue().toString());
                choice.put("value", option.getDisplayValue());
                choicesList.add(choice);
            }
        } else {
            for (SelectionOption option : optionsList) {
                String key = "PicklistOption." + field.getFormComponentId() + "." + option.getSeqNo();
                String choiceText = TranslationUtil.getRebrandValue(key, option.getDisplayValue());
                JSONObject choice = new JSONObject();
                choice.put("key", option.getDisplayValue().toString());
                choice.put("value", choiceText);
                choicesList.add(choice);
            }
        }
        // Lists above 5000 options are only logged, never trimmed.
        if(choicesList.size() > 5000){
            if(field.isInlineSingleSelct()){
                logger.log(Level.SEVERE, "::: Options for SingleSelect fields GREATER THAN 5000 : COUNT : {0} :::", choicesList.size());
            } else {
                logger.log(Level.SEVERE, "::: Options for MultiSelect fields GREATER THAN 5000 : COUNT : {0} :::", choicesList.size());
            }
        }
        return choicesList;
    }
    /**
     * Writes the form-level keys: titles, location and geo-fence settings, rules, next URL,
     * formats, drafts, on-load flag, captcha, layout and buttons.
     */
    private void fillFormMeta(ZCForm form, ZCView view, JSONObject formMeta) throws Exception {
        ZCApplication app = ZohoCreatorUtil.getZCAppFromForm(form);
        ZCFormWrapper zCFormWrapper = ZCFormWrapper.getInstance(form);
        String deviceType = requestParams.containsKey("device_type") ? (String) requestParams.get("device_type") : null;
        // This local access type, used for the rules, defaults to 3 in edit and 1 in add, unlike
        // the field's default of 1.
        int formAccessType = requestParams.containsKey("formAccessType") ? Integer.parseInt(requestParams.get("formAccessType").toString()) : (isEditRecord ? 3 : 1);
        if(transitionDisplayName != null) {
            formMeta.put("display_name", transitionDisplayName);
        } else {
            // Bulk edit also uses the edit title; both titles are translated with keys that
            // include the form id.
            formMeta.put("display_name", !isEditRecord && !isBulkEditFields ?
                    TranslationUtil.getRebrandValue("FormAddRecordTitle." + form.getFormId(),zCFormWrapper.getFormAddTitle()) :
                    TranslationUtil.getRebrandValue("FormEditRecordTitle." + form.getFormId(),zCFormWrapper.getFormEditTitle()));
        }
        formMeta.put("link_name", form.getLinkName());
        ApiUtil.checkAndSkipDefaultMeta("geo_location", form.getFencingStatus(), formMeta);
        ApiUtil.checkAndSkipDefaultMeta("location_info", form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()), formMeta);
        String successMsg = form.getSuccessMessage() != null ? form.getSuccessMessage() : "";
        formMeta.put("success_message", successMsg);
        if (!isBulkEditFields) {
            // Rules are omitted in bulk edit and replaced by null in a blueprint edit without
            // workflows; the shared-by id must parse as a long.
            ApiUtil.checkAndSkipDefaultMeta("rules", isBlueprintDuringEdit && !isWorkflowsEnabled ? null : ApiUtil.getRulesJSON(form, formAccessType, Long.parseLong(baseContext.getSharedBy())), formMeta);
            JSONObject nextUrlJson = new JSONObject();
            // The form's "openurl" pre-action, when present, becomes next_url with its target,
            // value and type.
            HashMap nextUrl = (HashMap) AppScriptUtil.getFormPreActionDetails(form.getFormId(), Arrays.asList(new String[]{"openurl"}), true).get("openurl");
            if (nextUrl != null && !nextUrl.isEmpty()) {
                nextUrlJson.put("open_in", nextUrl.get("openin"));
                nextUrlJson.put("value", nextUrl.get("value"));
                nextUrlJson.put("type", nextUrl.get("type"));
                formMeta.put("next_url", nextUrlJson);
            }
        }

        if (form.isGeoFenced()) {
            JSONObject geoFenceJSON = new JSONObject();
            // The geo-fence restriction with code 6 supplies the centre, radius and unit; a
            // missing custom message falls back to a localized default.
            Form_Restriction formRestrictionEntity = form.getFormRestriction(6L);
            GeoFencing geoFenceEntity = form.getGeoFencingEntity(formRestrictionEntity.getFormRestrictionId());
            geoFenceJSON.put("latitude", geoFenceEntity.getLatitude());
            geoFenceJSON.put("longitude", geoFenceEntity.getLongitude());
            geoFenceJSON.put("radius", geoFenceEntity.getRadius());
            geoFenceJSON.put("unit", geoFenceEntity.getUnits());
            if (formRestrictionEntity.getRestrictionMessage() != null) {
                geoFenceJSON.put("message", formRestrictionEntity.getRestrictionMessage());
            } else {
                String restrictMsg = AppCreatorUtil.getMessage(baseContext.getLocale(), "zc.formlive.validationmsg.geofencing");
                geoFenceJSON.put("message", restrictMsg);
            }
            formMeta.put("geo_fence", geoFenceJSON);
        }
        // Only a form type value of 2 gives "2"; all other form types report "1".
        String formType = form.getFormType().toValue() == 2 ? "2" : "1";
        formMeta.put("form_type", formType);
        formMeta.put("date_format", app.getDateFormat());
        formMeta.put("time_zone", app.getTimeZone());
        formMeta.put("is_24_hour_format", app.is24HourFormat());
        JSONObject hasDrafts  = RecordDraftUtil.hasDrafts(loginUserZuid, form.getFormId());
        // has_drafts defaults to false when the draft lookup result lacks draft_present.
        formMeta.put("has_drafts", hasDrafts.has("draft_present") ? hasDrafts.get("draft_present") : false);
        formMeta.put("is_draft_enabled", form.getIsFeatureEnabled(FormProperty.PROPERTY.SAVE_DRAFT.getStringValue()));
        formMeta.put("has_html_in_alert_task", FeatureUtil.isFeatureEnabled(1020));
		boolean hasOnLoad = false;
        // Editing only visible fields never reports on-load; otherwise edit and add check on-load
        // with codes 14 and 3.
        if (isEditRecord) {
            if (!isEditVisibleFields) {
				hasOnLoad = form.hasOnLoad(14);
            }
        } else {
			hasOnLoad = form.hasOnLoad(3);
		}
		if(isBlueprintDuringEdit) {
			hasOnLoad = hasOnLoad & isWorkflowsEnabled;
		}
        ApiUtil.checkAndSkipDefaultMeta("has_on_load", hasOnLoad, formMeta);
        if (form.getCaptchaOption()) {
            // A new captcha value is generated on every call.
            formMeta.put("captcha", CaptchaGenerator.generatePassword());
        }

        if (ZohoCreatorUtil.isCreator5App(app)) {
            // A device type other than 1 gets its device-specific layout; no device type, or 1,
            // uses the form's alignment.
            if (deviceType != null && 1 != Integer.parseInt(deviceType)) {
                formMeta.put("form_layout", form.getLayout(Integer.parseInt(deviceType)));
            } else {
                formMeta.put("form_layout", form.getAlignment().getIntValue());
            }
        }

        JSONArray buttonsArray = new JSONArray();

        Iterator<Form_Button> formButtonItr = form.getButtons();
        while (formButtonItr.hasNext()) {
            Form_Button formButton = formButtonItr.next();
            // Buttons of type 63 and 64 are skipped unless the form type is "2" or layout
            // properties are requested.
            if ((form.getButtonType(formButton.getButtonId()) == 63
                || form.getButtonType(formButton.getButtonId()) == 64) && !formType.equalsIgnoreCase("2") && !isFormLayoutPropertiesNeeded){
                continue;
            }
            Iterator<Button_Config> buttonConfigItr= formButton.getChildEntities("Button_Config", new String[]{"BUTTON_ID"});
            Button_Config buttonConfig = buttonConfigItr.hasNext()? buttonConfigItr.next() : null;
            int buttonType = buttonConfig != null ?  buttonConfig.getButtonType() : 0;
            int actionType = formButton.getActionType();
            // Only buttons for the current mode are emitted: add buttons in add mode and edit
            // buttons in edit mode.
            if ((actionType == DataModelConstants.BUTTON_ON_ADD && !isEditRecord) || (isEditRecord && actionType == DataModelConstants.BUTTON_ON_EDIT)) {
                JSONObject buttonObject = createButtonObject(formButton.getLabelName(), TranslationUtil.getRebrandValue("FormButton." + formButton.getButtonId(), formButton.getDisplayName()), actionType, formButton.getSequenceNumber(), buttonType);
				int event = 0;
				// The click event comes from the button workflow table for apps passing the check,
				// otherwise from the button file action table; event 51 adds has_on_click.
				if (ZohoCreatorUtil.isCreator5App(app)) {
					Form_Button_Workflow buttonFileActionRow = form.getFormEventsDetails().getFormButtonWorkflowEntity(Form_Button_Workflow.buttonIdEqual(formButton.getButtonId()));
					if (buttonFileActionRow != null) {
						event = buttonFileActionRow.getEvent();
					}
				} else {
					ButtonFileAction buttonFileActionRow = form.getFormEventsDetails().getButtonFileActionEntity(ButtonFileAction.buttonIdEqual(formButton.getButtonId()));
					if (buttonFileActionRow != null) {
						event = buttonFileActionRow.getEvent();
					}
				}
				if (event != 0) {
					if (event == 51) {
						buttonObject.put("has_on_click", "true");
					}
				}
                buttonsArray.put(buttonObject);
            }
        }
        // A form of type "1" with no matching buttons gets defaults: update and cancel in edit
        // mode, submit and reset in add mode.
        if (buttonsArray.length() == 0 && formType.equals("1")) {
            if (isEditRecord) {
                buttonsArray.put(createButtonObject("update", "Update", 2, 1, 1));
                buttonsArray.put(createButtonObject("cancel", "Cancel", 2, 2, 3));
            } else {
                buttonsArray.put(createButtonObject("submit", "Submit", 1, 1, 1));
                buttonsArray.put(createButtonObject("reset", "Reset", 1, 2, 2));
            }
        }
        formMeta.put("buttons", buttonsArray);

    }
    
    private JSONObject createButtonObject(String labelname, String displayname, int actionType, int sequenceno, int type) throws JSONException {
        JSONObject button = new JSONObject();
        button.put("link_name", labelname);
        button.put("display_name", displayname);
        button.put("action_type", actionType);
        button.put("sequence_number", sequenceno);
        button.put("type", type);

        return button;
    }

	/**
	 * Entry point for the field-only API; returns {"fields", "code": 3000} without form-level
	 * keys, values or layout.
	 */
	public JSONObject getFieldsMetaObject() throws Exception {
		JSONObject fieldDetails = constructFieldMeta(application, form, null, true);
		return fieldDetails;
	}

	/**
	 * Flat field list for a form and its subforms; permissions are resolved as in
	 * constructFormMeta, and admin-only fields are hidden from non-admins.
	 */
	private JSONObject constructFieldMeta(ZCApplication application, ZCForm form, ZCFormField subFormField,
			boolean isMainForm) throws Exception {
		JSONObject formMeta = new JSONObject();

		boolean isAllFieldPermitted = true;
        boolean isAdmin;
        // Admin status comes from the on-premise flag, which must be stored as a Boolean, then
        // from the thread-local auth variables when set, then from the context role.
        if(requestParams.containsKey("is_on_premise_api_admin")) {
            isAdmin = (Boolean)requestParams.get("is_on_premise_api_admin");
        }else if(AuthUtil.variables.get() != null){
            isAdmin = ApiUtil.isAdminOrDeveloper();
        }else {
            isAdmin = baseContext.isAdminRole();
        }

		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST");
		if (form.getApplicationId() != null) {
			zcAppResource = zohoCreatorBean.getResource(form.getApplicationId());
			userID = zohoCreatorBean.getUserIdFromZuid(loginUserZuid);
			String loginUserEmail = zohoCreatorBean.getEmailId(userID);
			AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
			if (appUserHelper.isActiveAppMaintainer(application.getApplicationId(), userID, AppUser.APP_MAINTAINER)) {
				isAllFieldPermitted = true;
			} else if (appUserHelper.isAppMember(application.getApplicationId(), userID)) {
				isAllFieldPermitted = zcAppResource.isUserInProfiles(userID,
						Arrays.asList(new String[] { "Member", "User" }));
				zcPermission = zcAppResource.getProfilePermissions(zcAppResource.getProfileId(userID));
				if (!isAllFieldPermitted && zcPermission != null) {
					AuthModelContext authModelContext = new AuthModelContext(userID, loginUserZuid, loginUserEmail);
					// The auth context builds its application from the app and form link names, so
					// this path does not need the thread-local variables.
					authModelContext.setApplication(new Variables(application.getApplicationLinkName(), form.getLinkName()).getApplication());
					AuthModel authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
					isAllFieldPermitted = authModel.isAllFieldsVisible(form.getFormId(), isMainForm ? false : true);
				}
			}
		}

		JSONArray fieldsArray = new JSONArray();
        Iterator<ZCFormField> formFieldItr;
        // The wider predicate also takes sequence number 0 and named system fields such as added
        // and modified time, user, location and IP address.
        if(isSystemFieldsBeanPredicate){
            formFieldItr = form.getFormFieldsSortBySeqNo(
                    BeanPredicate.anyPredicate(getZohoReportsBeanPredicate()));
        } else {
            formFieldItr = form.getFormFieldsSortBySeqNo(
                    BeanPredicate.anyPredicate(
                            Form_Component.sequenceNumberGreaterThan(0),
                            Form_Component.sequenceNumberEqual(-10)
                    )
            );
        }
		while (formFieldItr.hasNext()) {
			ZCFormField field = formFieldItr.next();
			boolean isFieldPermitted = isAllFieldPermitted || field.getComponentType().getIntValue() == 14;
			// Sections are always skipped, so fields listed inside sections still come through
			// their own sequence entries; the other exclusions mirror constructFormMeta plus the
			// admin-only check.
			if (((!isFieldPermitted && (zcPermission != null && !zcPermission.isFieldPermitted(field.getFormComponentId(), ProfileConstants.FIELD_VISIBILITY))) || field.isSectionField() || field.getIsPaymentSubForm() || (!isMainForm && field.isSubForm()) ||
                    (field.isFormulaField() && !field.isFormulaVisible()) || (field.isAdminOnlyField() && !isAdmin) || (!isMainForm && field.isBidirectionalLookup() && field.getRefFormID().equals(subFormField.getFormId())))) {
				continue;
			}
			JSONObject fieldMeta = new JSONObject();
			fillBasicFieldDetails(application, form, field, subFormField, isMainForm, fieldMeta, isAllFieldPermitted);
			fieldsArray.put(fieldMeta);
		}
		formMeta.put("fields", fieldsArray);
		formMeta.put("code", 3000);

		return formMeta;
	}

    /**
     * Any one of these predicates admits a field, because the caller wraps the array in
     * anyPredicate.
     */
    private BeanPredicate[] getZohoReportsBeanPredicate() {
        return new BeanPredicate[]{
                Form_Component.sequenceNumberGreaterThanOrEqual(0),
                Form_Component.labelNameEqual(DataModelConstants.LABEL_ADDEDTIME),
                Form_Component.labelNameEqual(DataModelConstants.LABEL_MODIFIEDTIME),
                Form_Component.labelNameEqual(DataModelConstants.LABEL_ADDEDUSER),
                Form_Component.labelNameEqual(DataModelConstants.LABEL_MODIFIEDUSER),
                Form_Component.labelNameEqual("Added_Location"),
                Form_Component.labelNameEqual("Modified_Location"),
                Form_Component.labelNameEqual(DataModelConstants.LABEL_ADDED_IP_ADDRESS),
                Form_Component.labelNameEqual(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS),
                Form_Component.sequenceNumberEqual(-10)
        };
    }

    /**
     * Reduced per-type metadata with no initial values, scripts or layout; any exception is logged
     * and the partly filled fieldMeta is still added.
     */
    private void fillBasicFieldDetails(ZCApplication application, ZCForm form, ZCFormField field, ZCFormField subFormField, boolean isMainForm, JSONObject fieldMeta, boolean isAllFieldPermitted) {
        try {
            fillFieldComponentDetails(field, fieldMeta);
            if(isSequenceNumberNeeded){
                fieldMeta.put("sequence_number", field.getSequenceNumber());
            }
            switch (field.getComponentType().toValue()) {
                case 1:
                case 3:
                case 4:
                    fieldMeta.put("max_char", FormValidator.getMaxLength(field));
                    break;
                case 5:
                case 6:
                case 7:
                    getNumericFieldMeta(field, fieldMeta);
                    break;
                case 8:
                    fieldMeta.put("allowed_countries", field.getFormPhoneFieldEntity().getAllowedCountries());
                    fieldMeta.put("default_country", field.getFormPhoneFieldEntity().getDefaultCountry());
                    break;
                case 10:
                case 11:
                case 22:
                    getDateAndTimeFieldMeta(field, fieldMeta);
                    break;
                case 12:
                case 13:
                case 29:
                    if(field.isSubForm()){
                        break;
                    }
                    // Integration service details are added only when the fetch-fields handler
                    // asks for them.
                    if (field.isIntegrationField()) {
                        fieldMeta.put("is_integration", true);
                        if(isIntegrationServiceDetailsRequired) {
                            ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
                            ZCConnection connection = datasource.getConnection();
                            if (datasource != null && connection != null) {
                                fieldMeta.put("service_name", connection.getConnector().getDisplayName());
                                fieldMeta.put("module_name", datasource.getApiLinkName());
                            }
                        }
                    } else if (field.isLookupField()) {
                        fieldMeta.put("is_lookup_field", field.isLookupField());
                        if(isLookupDetailsRequired){
                            List<Form_Select_Fields> combinedLookupComponents = field.getCombinedLookupComponents();
                            // has_unique_lookup_field is true only when the lookup shows exactly
                            // one display component and that field is unique.
                            boolean isUniqueParentLookup = combinedLookupComponents.size() == 1 && ((ZCFormField)field.getCombinedLookupFormFields().next()).isUnique();
                            JSONArray lookupDispCompIdArr = new JSONArray();
                            combinedLookupComponents.forEach(lookupDispComp -> {
                                lookupDispCompIdArr.put(lookupDispComp.getFormComponentId());
                            });
                            fieldMeta.put("lookup_display_components", lookupDispCompIdArr);
                            fieldMeta.put("has_unique_lookup_field", isUniqueParentLookup);
                            // is_id_lookup is true when the referenced field is the record-link-id
                            // field.
                            fieldMeta.put("is_id_lookup", field.getRefFormField().getLabelName().equals(DataModelConstants.LABEL_RECORDLINKID));
                            if(field.getFormIntegFieldEntity() != null && field.getDisplayType() == 95){
                                /* external app combination */
                            } else {
                                fieldMeta.put("ref_application", field.getRefForm().getApplicationMeta().getApplicationLinkName());
                                fieldMeta.put("ref_form", field.getRefForm().getLinkName());
                                fieldMeta.put("ref_field", field.getRefFormField().getLabelName());
                                if(id_required){
                                    fieldMeta.put("ref_application_id", field.getRefForm().getApplicationMeta().getApplicationId());
                                    fieldMeta.put("ref_form_id", field.getRefForm().getFormId());
                                    fieldMeta.put("ref_field_id", field.getRefFormField().getFormComponentId());
                                }
                            }
                        }
                    } else {
                        fieldMeta.put("choices", new JSONArray(getUserDefinedChoices(field, fieldMeta)));
                    }
                    break;
                case 14:
                    fieldMeta.put("text", field.getPlainTextValue());
                    break;
                case 15:
                    // Type 15 reports the visibility flag of its script workflow.
                    fieldMeta.put("visibility", field.getFormScriptWorkflowEntity().getIsVisible());
                    break;
                case 21:
                    getUrlFieldMeta(field, fieldMeta);
                    break;
                case 25:
                    if (isIntegrationServiceDetailsRequired) {
                        int serviceType = field.getFormExternalFieldEntity().getExternalService().intValue();
                        int moduleType = field.getFormExternalFieldEntity().getExternalModule().intValue();
                        fieldMeta.put("service_type", ZohoIntegrationUtil.getServiceAppName(serviceType));
                        // module_type stays the numeric code here.
                        fieldMeta.put("module_type", moduleType);
                    }
                    break;
                case 30:
                    fieldMeta.put("field_select_type", field.getSystemDisplayType() == 101 ? 14 : 12);
                    break;
                case 33:
                case 34:
                    Iterator<ZCFormField> fieldsItr = field.getCompositeGroupFields().values().iterator();
                    JSONArray subFieldsArray = new JSONArray();
                    while (fieldsItr.hasNext()) {
                        ZCFormField groupField = fieldsItr.next();
                        JSONObject groupFieldObj = getCompositeFieldDetails(groupField);
                        if(id_required){
                            groupFieldObj.put("form_component_id",groupField.getFormComponentId());
                        }
                        subFieldsArray.put(groupFieldObj);
                    }
                    fieldMeta.put("subfields", subFieldsArray);
                    break;
                default:
                    break;
            }
            if(field.isZiaField()){
                fieldMeta.put("zia_base_field_type", ApiUtil.getFieldApiConstantsType(field, true));
            }
            if (field.isSubForm() && isMainForm) {
                // The subform's fields come from a recursive call with isMainForm false, which
                // skips nested subforms.
                JSONObject subFormFields = constructFieldMeta(application, field.getRefForm(), field, false);
                fieldMeta.put("fields", subFormFields.get("fields"));
                String refAppLinkName = field.getRefForm().getApplication() != null ? field.getRefForm().getApplication().getApplicationLinkName() : field.getForm().getApplication().getApplicationLinkName();
                Long refAppId = field.getRefForm().getApplication() != null ? field.getRefForm().getApplication().getApplicationId() : field.getForm().getApplication().getApplicationId();
                fieldMeta.put("ref_application", refAppLinkName);
                fieldMeta.put("ref_form", field.getRefForm().getLinkName());
                if (id_required) {
                    fieldMeta.put("ref_form_id", field.getRefForm().getFormId());
                    fieldMeta.put("ref_application_id", refAppId + "");
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Error while getting field details", ex);
        }
    }

    /**
     * Counts layout rows and columns over type 28 entries of field_layout; a missing field_layout
     * throws, so it is only valid on main-form meta.
     */
    private void constructRowsAndColumnsCount(JSONObject formMeta){
        JSONArray fieldLayouts = formMeta.getJSONArray("field_layout");
        int columns = 0, rows = 0;
        for (Object fieldLayout : fieldLayouts) {
            JSONObject fields = (JSONObject) fieldLayout;
            if(fields.getInt("type") == 28){
                int sectionColumns = 0, sectionRows = 0;
                int column = 0;
                int count = 0;
                JSONArray sectionFields = fields.getJSONArray("fields");
                // Rows are the longest run of consecutive fields sharing a field_column; columns
                // [1,1,2,2,2] give 2 columns and 3 rows, and [1,2,1] gives 1 row because each run
                // restarts.
                for (Object field : sectionFields) {
                    JSONObject sectionField = (JSONObject) field;
                    int fieldColumn = sectionField.getInt("field_column");
                    sectionColumns = Math.max(sectionColumns,fieldColumn);
                    if(column!=fieldColumn){
                        column = fieldColumn;
                        count = 1;
                    } else {
                        count++;
                    }
                    sectionRows = Math.max(sectionRows,count);
                }
                columns = Math.max(columns,sectionColumns);
                // Section rows add up over sections, while columns take the maximum across
                // sections.
                rows = rows + sectionRows;
            }
        }
        formMeta.put("form_row_count", rows);
        formMeta.put("form_column_count", columns);
        if(this.id_required){
            formMeta.put("form_id", form.getFormId());
        }
    }

    /**
     * True when the field has a parent section; constructFormMeta uses it so that subforms placed
     * in sections appear only through their section.
     */
    public boolean isInsideSection(ZCFormField field) throws Exception {
        return field.getParentSectionField() != null;
    }
}
