/*
 * Builds the ExecutionReferencer that a Deluge script run needs, for each kind of trigger: custom
 * actions, form and field actions, inline subforms, formula fields, and an empty context for a set
 * of workflows. Each entry point follows the same path. It creates DelugeSystemProps, a
 * ClientInterfaceImpl, a DelugeImpl and a DataSource, and fills LiveAppData/LiveFormData with the
 * record values when they apply. It then passes everything to one of the build overloads. Form and
 * field actions switch on the FormDataHolder type to a handler that turns that holder's data into
 * entities. Each build overload creates the referencer through ExecutionReferencer.getInstance and
 * then attaches the invoke-action interface, an optional cache handler and the result loggers.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.cache.DelugeCacheHandlerImpl;
import com.zoho.creator.deluge.datasource.CPADS;
import com.zoho.creator.deluge.datasource.VariableFactory;
import com.zoho.creator.deluge.invokeaction.InvokeActionInterfaceImpl;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.logger.RealTimeSyncLogger;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.logger.BasicLogger;
import com.zoho.deluge.query.QueryInterface;
import com.zoho.deluge.query.Table;
import com.zoho.deluge.util.Util;
import com.zoho.deluge.v1.core.engine.connection.ConnectionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no state apart from the logger, and every method is static, so concurrent runs share
 * nothing through this class.
 */
public class ReferencerBuilder {
	/**
	 * Used only when loading one subform's entities fails while an entity set is being prepared;
	 * the error is logged and not rethrown.
	 */
	private static final Logger LOGGER = Logger.getLogger(ReferencerBuilder.class.getName());
	/**
	 * General overload that every path without old-record data and without a subform row uses; a
	 * null liveAppData and liveFormData is allowed, as the no-live-data overload below shows.
	 */
	static ExecutionReferencer build(ZCDelugeApp appBean,
                                             LiveAppData liveAppData, LiveFormData liveFormData, DelugeImpl external, ClientInterface clientInterface,
                                             QueryInterface queryInterface, DataSource datasource, ConnectionInterface connectionInterface,
                                             DelugeExecutionRestriction executionRestriction) {
		ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, liveAppData, liveFormData, external,
				clientInterface, queryInterface, datasource, connectionInterface, executionRestriction);
		// The three setters run after getInstance because they act on the new referencer. The
		// result loggers come last because RealTimeSyncLogger is built from the referencer itself.
		referencer.setInvokeActionInterface(InvokeActionInterfaceImpl.getInstance());
        setDelugeCacheHandler(referencer, executionRestriction.actionType);
		referencer.getResultant().setLoggers(returnResultantLogger(referencer));
		return referencer;
	}

	/**
	 * Overload for edit-on-validate runs, where the script also needs the record's previous values
	 * (oldEntitySet); it makes its own ConnectionInterfaceImpl from the app ID instead of taking
	 * one.
	 */
	private static ExecutionReferencer build(ZCDelugeApp appBean, LiveAppData liveAppData, LiveFormData liveFormData, DelugeImpl external,
                                             ClientInterface clientinterface, QueryInterface queryInterface, EntitySet oldEntitySet,
                                             DataSource datasource, DelugeExecutionRestriction executionRestriction) {
		ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, liveAppData, liveFormData, external,
				clientinterface, queryInterface, oldEntitySet, datasource, new ConnectionInterfaceImpl(appBean.getAppID()), executionRestriction);
		referencer.setInvokeActionInterface(InvokeActionInterfaceImpl.getInstance());
        setDelugeCacheHandler(referencer, executionRestriction.actionType);
        referencer.getResultant().setLoggers(returnResultantLogger(referencer));
		return referencer;
	}

	/**
	 * Overload for subform row actions: compBean is the subform field, whose referenced form and
	 * the current row PK let the engine resolve the row being edited; formCompLink is the subform
	 * field's link name.
	 */
	private static ExecutionReferencer build(ZCDelugeApp appBean, LiveAppData liveAppData, LiveFormData liveFormData, String formCompLink,
                                             DelugeImpl external, ClientInterface clientinterface, QueryInterface queryInterface,
                                             ZCDelugeField compBean, Long currentRowPK, DataSource datasource, DelugeExecutionRestriction executionRestriction) {
		ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean, liveAppData, liveFormData, external,
				clientinterface, queryInterface, compBean.getReferencedForm(), currentRowPK, formCompLink, datasource,
				new ConnectionInterfaceImpl(appBean.getAppID()), executionRestriction);
		referencer.setInvokeActionInterface(InvokeActionInterfaceImpl.getInstance());
        setDelugeCacheHandler(referencer, executionRestriction.actionType);
        referencer.getResultant().setLoggers(returnResultantLogger(referencer));
		return referencer;
	}

	/**
	 * Overload for runs with no live record data, used when the data source serves records
	 * directly (CPA write mode, or a FormEntity held in a CPADS); it passes null for both live app
	 * and live form data.
	 */
	private static ExecutionReferencer build(ZCDelugeApp appBean, DelugeImpl external, ClientInterface clientInterface,
                                             QueryInterface queryInterface, DataSource datasource, ConnectionInterface connectionInterface,
                                             DelugeExecutionRestriction executionRestriction) {
		ExecutionReferencer referencer = ExecutionReferencer.getInstance(appBean,
				null, null, external, clientInterface, queryInterface, datasource,
				connectionInterface, executionRestriction);
		referencer.setInvokeActionInterface(InvokeActionInterfaceImpl.getInstance());
        setDelugeCacheHandler(referencer, executionRestriction.actionType);
		referencer.getResultant().setLoggers(returnResultantLogger(referencer));
		return referencer;
	}

	/**
	 * Shorthand for custom actions with the default time limit and no trigger component info.
	 */
	static ExecutionReferencer buildForCustomAction(String scopeId, ZCApplication app, HashMap<String, Object> systemProps, int actionType) throws Exception{
		return buildForCustomAction(scopeId, app, systemProps, DelugeConstants.TimeLimit.DEFAULT, actionType, null);
	}

	/**
	 * A custom action has no form record, so live data holds at most an empty LiveAppData for the
	 * scope, and none at all when CPA write is on.
	 */
	static ExecutionReferencer buildForCustomAction(String scopeId, ZCApplication app, HashMap<String, Object> systemProps,
		DelugeConstants.TimeLimit timeLimit, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {

		// scopeId arrives as a String and is parsed with Long.valueOf, so a non-numeric value
		// fails here with NumberFormatException before anything else is built.
		ZCDelugeApp appBean = DelugeCacheUtil.getApp(app,Long.valueOf(scopeId));
		Long appId = appBean.getAppID();
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps, timeLimit);
		// The execution limit is updated from the system props before DelugeImpl and the client
		// interface are created from those same props.
		ExecutionUtil.updateExecutionLimit(sysProp);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, triggerComponentMetaInfo);
		ClientInterface clientinterface = new ClientInterfaceImpl(appId, null, sysProp.getAdminZuID(), sysProp);
		DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
		ExecutionReferencer referencer;
		// In CPA write mode the data source is used without live data, so the no-live-data
		// overload is chosen. Otherwise an empty LiveAppData for the scope and app is created and
		// passed with a null form.
		if (ExecutionUtil.isCPAWrite()) {
			referencer =  build(appBean, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource,
					new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
		}else {
			LiveAppData liveAppData = LiveAppData.getInstance(scopeId, appId);
			referencer = build(appBean, liveAppData, null, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource,
					new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
		}
		// The async function and AI agent interfaces are attached here, after the branch, so both
		// paths receive them.
		referencer.setAsyncFunctionInterface(new AsyncFunctionImpl());
		referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
		return referencer;
	}

	/**
	 * Form-level action with the default time limit; the field link name passed on is null because
	 * no single field triggered the run.
	 */
	static ExecutionReferencer buildForFormAction(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder,
			HashMap<String, Object> systemProps, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception{
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps, DelugeConstants.TimeLimit.DEFAULT);
		return buildForFormAction(scopeId, app, form, formDataHolder, sysProp, triggerComponentMetaInfo);
	}

	/**
	 * Takes props already built by the caller and uses their own action type, so callers that
	 * built DelugeSystemProps earlier don't rebuild them.
	 */
	static ExecutionReferencer buildForFormAction(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder,
			DelugeSystemProps sysProp, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		return buildForFormFieldAction(scopeId, app, form, null, formDataHolder, sysProp, sysProp.getActionType(), triggerComponentMetaInfo);
	}

	/**
	 * Field action: unlike buildForFormAction, the props are built without an explicit time limit
	 * and the given actionType is passed on separately. fieldLinkName is used later only for
	 * subform row actions under the workflow hash holder.
	 */
	static ExecutionReferencer buildForFieldAction(Long scopeId, ZCApplication app, ZCForm form, String fieldLinkName,
			FormDataHolder formDataHolder, HashMap<String, Object> systemProps, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
		return buildForFormFieldAction(scopeId, app, form, fieldLinkName, formDataHolder, sysProp, actionType, triggerComponentMetaInfo);
	}

	/**
	 * Shared path for form and field actions: it updates the limit, builds a client interface
	 * bound to the form ID and a restriction that also depends on whether the form is third-party,
	 * then lets the holder type decide how record values reach the referencer.
	 */
	private static ExecutionReferencer buildForFormFieldAction(Long scopeId, ZCApplication app, ZCForm form, String fieldLinkName,
			FormDataHolder formDataHolder, DelugeSystemProps sysProp, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {

		ExecutionUtil.updateExecutionLimit(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(app.getApplicationId(), form.getFormId(),
				sysProp.getAdminZuID(), sysProp);
		DelugeExecutionRestriction deRestrict = DelugeExecutionRestriction.getInstance(form.isThirdpartyForm(), actionType);

		ExecutionReferencer referencer;
		// Each case casts or reads formDataHolder differently, so the holder type must match the
		// object it carries. For example, FORM_RECORD_CONTEXT must be a FormRecordContextHolder or
		// the cast fails.
		switch (formDataHolder.getDataHolderType()) {
		case FORM_RECORD_CONTEXT: {
			referencer = handleFormRecordContext(scopeId, app, form, (FormRecordContextHolder) formDataHolder,
					sysProp, triggerComponentMetaInfo, clientinterface, deRestrict, actionType);
			break;
		}
		case WORKFLOW_HASH: {
			referencer = handleWorkflowHash(scopeId, app, form, fieldLinkName, formDataHolder,  sysProp, triggerComponentMetaInfo,
					clientinterface, deRestrict, actionType);
			break;
		}
		case ENTITY_SET: {
			referencer = handleEntitySet(scopeId, app, form, formDataHolder, sysProp, triggerComponentMetaInfo, clientinterface, deRestrict);
			break;
		}
		case FORM_ENTITY: {
			referencer = handleFormEntity(scopeId, app, form, formDataHolder, sysProp, triggerComponentMetaInfo, clientinterface, deRestrict, actionType);
			break;
		}
		// An unknown holder type fails with IllegalArgumentException, and no referencer is
		// returned.
		default:
			throw new IllegalArgumentException();
		}
		// Set here once for all four holder types, after the switch.
		referencer.setAsyncFunctionInterface( new AsyncFunctionImpl() );
		referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
		return referencer;
	}

	/**
	 * Formula-field evaluation: the app scope comes from the "System.adminZUID" entry of
	 * workflowTempVars, and the table row's values are added as script fields after the referencer
	 * exists.
	 */
	@Deprecated
	static ExecutionReferencer buildForFormula(ZCForm form, Row tableRow, Hashtable workflowTempVars, int actionType) throws Exception{

		// If workflowTempVars has no "System.adminZUID" entry, toString on null throws
		// NullPointerException; a non-numeric value throws NumberFormatException.
		ZCDelugeApp appBean = DelugeCacheUtil.getApp(form.getApplication(), Long.valueOf(workflowTempVars.get("System.adminZUID").toString()));
		Long appId = appBean.getAppID();
		CreatorDelugeDataSource liveDataObj = ExecutionUtil.getInputValuesEntity(form,workflowTempVars,actionType);
		LiveAppData liveAppData = liveDataObj.getRunTimeApp();
		CreatorDelugeFileSource delugeFileSource = liveDataObj.getDelugeFileSource();
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, ExecutionUtil.getSystemPropertiesMap(workflowTempVars));
		ExecutionUtil.updateExecutionLimit(sysProp);
		ClientInterface clientinterface = new ClientInterfaceImpl(appId, form.getFormId(),sysProp.getAdminZuID(), sysProp);

		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
		DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
		ExecutionReferencer referencer = build(appBean, liveAppData, liveAppData.getForm(form.getFormId()),
				external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
		// This must follow build because it writes into the referencer's entities; this path sets
		// no AI agent interface.
		CalculateFormula.addScriptFieldsToEntity(referencer, tableRow, form, workflowTempVars);
		referencer.setAsyncFunctionInterface( new AsyncFunctionImpl() );
		return referencer;
	}

    /**
     * Inline subform run: it accepts only a workflow hash or a FormEntity holder and passes no
     * trigger component info. The client interface is created without a form ID.
     */
    static ExecutionReferencer buildForInlineSubForm(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder,
			HashMap<String, Object> systemProps, int actionType) throws Exception {

		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
		ExecutionUtil.updateExecutionLimit(sysProp);
		Long appId = app.getApplicationId();
		ClientInterface clientinterface = new ClientInterfaceImpl(appId, null, sysProp.getAdminZuID(), sysProp);
		DelugeExecutionRestriction deRestrict = DelugeExecutionRestriction.getInstance(actionType);

		ExecutionReferencer referencer;
		switch (formDataHolder.getDataHolderType()) {
		case WORKFLOW_HASH: {
			referencer = handleForInlineSubForm(scopeId, app, form, formDataHolder, sysProp, clientinterface, deRestrict, actionType);
			break;
		}
		case FORM_ENTITY:{
			// Passes null trigger info, because this entry point receives none.
			referencer = handleFormEntity(scopeId, app, form, formDataHolder, sysProp, null, clientinterface, deRestrict, actionType);
			break;
		}
		// Any other holder type, including ENTITY_SET and FORM_RECORD_CONTEXT, is rejected with
		// IllegalStateException that names the type.
		default:
			throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());
		}
		referencer.setAsyncFunctionInterface( new AsyncFunctionImpl() );
		referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
		return referencer;
	}

	/**
	 * Takes values from a FormRecordContext. The live data object supplies both the runtime app
	 * and the file source, so uploaded files resolve through the same source as the record values.
	 */
	private static ExecutionReferencer handleFormRecordContext(Long scopeId, ZCApplication app, ZCForm form,
			FormRecordContextHolder formDataHolder, DelugeSystemProps sysProp, TriggerComponentMetaInfo triggerComponentMetaInfo, ClientInterface clientinterface,
			DelugeExecutionRestriction deRestrict, int actionType) throws Exception {
		ZCDelugeApp appBean = DelugeCacheUtil.getApp(app, scopeId);
		FormRecordContext formRecordContext = formDataHolder.getFormRecordContext();
		CreatorDelugeDataSource liveDataObj = ExecutionUtil.getInputValuesEntity(formRecordContext,actionType);
		LiveAppData liveAppData = liveDataObj.getRunTimeApp();
		LiveFormData liveFormData = liveAppData.getForm(form.getFormId());
		CreatorDelugeFileSource delugeFileSource = liveDataObj.getDelugeFileSource();
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource, triggerComponentMetaInfo);

		DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
		ExecutionReferencer referencer;
		// For edit-on-validate the old entity set is loaded from the same context and the live
		// app, so the script can compare the old record with the new one; other action types need
		// no old values.
		if (DelugeUtil.isEditOnValidate(actionType)) {
			EntitySet oldEntitySet = ExecutionUtil.getOldEntitySet(formRecordContext, liveAppData);
			referencer =build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(), oldEntitySet, datasource, deRestrict);
		} else {
			referencer =  build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(),
					datasource, new ConnectionInterfaceImpl(app.getApplicationId()), deRestrict);
		}
		// Script fields and barcode fields are computed after build, from the context's workflow
		// template vars, and added to the referencer's entities. They are therefore missing if the
		// referencer is used before this method returns.
		CalculateFormula.addScriptFieldsToEntity(referencer, form, formRecordContext.getWorkflowTemplateVars());
		CalculateFields.addBarcodeFieldsToEntity(referencer, null, form, formRecordContext.getWorkflowTemplateVars());
		return referencer;
	}

	/**
	 * Takes values from a workflow hash keyed by field label.
	 */
	private static ExecutionReferencer handleWorkflowHash(Long scopeId, ZCApplication app, ZCForm form, String fieldLinkName,
			FormDataHolder formDataHolder, DelugeSystemProps sysProp, TriggerComponentMetaInfo triggerComponentMetaInfo,
			ClientInterface clientinterface, DelugeExecutionRestriction deRestrict, int actionType) throws Exception {

		ZCDelugeApp appBean = DelugeCacheUtil.getApp(app, scopeId);
		ZCDelugeForm formBean = appBean.getForm(form.getFormId());
		@SuppressWarnings("unchecked")
		Map<String, Object> workflowTempHash = (Map<String, Object>) formDataHolder.getDataHolder();
		// PKs are set in the hash before the column values are loaded, so
		// loadColumnValuesToDelugeSource sees them.
		ExecutionUtil.initWorkflowTempHashPKs(workflowTempHash, formBean);
		CreatorDelugeDataSource liveData = ExecutionUtil.loadColumnValuesToDelugeSource(formBean, workflowTempHash, appBean, actionType);
		LiveAppData liveAppData = liveData.getRunTimeApp();
		LiveFormData liveFormData = liveAppData.getForm(formBean.getFormID());
		CreatorDelugeFileSource delugeFileSource = liveData.getDelugeFileSource();
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource, triggerComponentMetaInfo);

		DataSource dataSource = ExecutionUtil.getDataSource(appBean, external);
		ExecutionReferencer referencer;
		// For subform row actions the field named by fieldLinkName supplies the current row PK,
		// and the subform-row overload is used. A null fieldLinkName, as passed by form actions,
		// reaches getFormField unchanged.
		if (DelugeUtil.isSubFormRowAction(actionType)) {
			ZCDelugeField field = formBean.getFormField(fieldLinkName);
			Long currentRowPK = ExecutionUtil.getCurrentRowPK(liveAppData, field, workflowTempHash);
			referencer =  build(appBean, liveAppData, liveFormData, fieldLinkName,
					external, clientinterface, ExecutionUtil.getQueryInterface(), field, currentRowPK, dataSource, deRestrict);
		}else {
			referencer =  build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(),
					dataSource, new ConnectionInterfaceImpl(app.getApplicationId()), deRestrict);
		}
		// buildForFormFieldAction sets this again after the switch, so the referencer ends up with
		// the second instance.
		referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
		return	referencer;
	}

	/**
	 * Takes values from an EntitySet. The app is looked up by link name rather than by the
	 * ZCApplication, and the main form's live data wraps the given set directly.
	 */
	private static ExecutionReferencer handleEntitySet(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder, 
			DelugeSystemProps sysProp, TriggerComponentMetaInfo triggerComponentMetaInfo, ClientInterface clientinterface, DelugeExecutionRestriction deRestrict) throws Exception {

		ZCDelugeApp appBean = DelugeCacheUtil.getAppByName(app.getApplicationLinkName(),scopeId);
		EntitySet entitySet = (EntitySet) formDataHolder.getDataHolder();
		LiveAppData liveAppData = LiveAppData.getInstance(String.valueOf(scopeId), app.getApplicationId());
		ZCDelugeForm formBean = appBean.getForm(form.getFormId());
		// Group fields add the entities for their listed PKs from the group form, and only when
		// that list is not empty. Subform fields add their row entities. Other fields need no
		// extra entities, because their values are already in the entity set.
		for(ZCDelugeField formComp :formBean.getFormFields()) {
			if(formComp.isGroupField()) {
				List pks = entitySet.getValues(formComp.getLabelName());
				if(!pks.isEmpty()) {
					ExecutionUtil.addGroupEntityToFormData(liveAppData, pks, formComp.getGroupFormId());
				}
			} else {
				if(formComp.isSubForm()) {
					// A failure here is logged at INFO and skipped, so the referencer is still
					// built and that subform's rows are missing from live data.
					try{
						ExecutionUtil.addSubFormEntities(liveAppData, formComp, entitySet);
					}catch (Exception e) {
						LOGGER.log(Level.INFO, "Error while setting entities for subform  :::" +formComp.getLabelName(), e);
					}	
				}
			}
		}
		// The main form is added after the related forms, with the same entity set that was read
		// above.
		LiveFormData liveFormData = LiveFormData.getInstance(form.getFormId(),formBean.getTableName(), entitySet);
		liveAppData.addForm(liveFormData);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, triggerComponentMetaInfo);
		DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
		return build(appBean, liveAppData, liveFormData, external,
				clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(app.getApplicationId()), deRestrict);
	}

	/**
	 * Takes values from a FormEntity with no live app data. The CPADS data source serves the
	 * entity under fixed names.
	 */
	private static ExecutionReferencer handleFormEntity(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder,
			DelugeSystemProps sysProp, TriggerComponentMetaInfo triggerComponentMetaInfo, ClientInterface clientinterface,
			DelugeExecutionRestriction deRestrict, int actionType) throws Exception {

		ZCDelugeApp appBean = DelugeCacheUtil.getApp(app, scopeId);
		FormEntity formEntity = (FormEntity) formDataHolder.getDataHolder();
		ZCDelugeForm delugeFormBean = appBean.getForm(form.getFormId());
		CreatorDelugeFileSource delugeFileSource = ExecutionUtil.loadDelugeFileSource(delugeFormBean, formEntity);
		DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource, triggerComponentMetaInfo);
		// The cast assumes getDataSource returns a CPADS for this app; any other type throws
		// ClassCastException.
		CPADS cpads = (CPADS) ExecutionUtil.getDataSource(appBean, external);
		// "input" always names the submitted entity. For edit-on-validate the same FormEntity is
		// also registered as "old". For subform row actions the holder must be a FormEntityHolder,
		// whose row entity becomes "row".
		cpads.addCurrentEntity("input", formEntity);
		if (DelugeUtil.isEditOnValidate(actionType)) {
			cpads.addCurrentEntity("old", formEntity);
		} else if (DelugeUtil.isSubFormRowAction(actionType)) {
			cpads.addCurrentEntity("row", ((FormEntityHolder)formDataHolder).getRowFormEntity());
		}
		return build(appBean, external, clientinterface, ExecutionUtil.getQueryInterface(), cpads, new ConnectionInterfaceImpl(app.getApplicationId()), deRestrict);
	}

	/**
	 * Builds a single in-memory record of the inline subform's form from a workflow hash keyed by
	 * field label. Related and multi-file values are turned into PK lists, and the record is put
	 * into a fresh LiveAppData as that form's only entity.
	 */
	private static ExecutionReferencer handleForInlineSubForm(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder,
			DelugeSystemProps sysProp, ClientInterface clientInterface, DelugeExecutionRestriction deRestrict, int actionType) throws Exception {
		Long appId = app.getApplicationId();
		@SuppressWarnings("unchecked")
		Map<String, Object> workflowTempHash = (Map<String, Object>) formDataHolder.getDataHolder();
		LiveAppData liveAppData = LiveAppData.getInstance(scopeId.toString(), appId);
		ZCDelugeApp delugeApp = DelugeCacheUtil.getApp(app, scopeId);
		ZCDelugeForm formBean = delugeApp.getForm(form.getFormId());
		Table table = new Table(formBean.getTableName());
		EntitySet entitySet = EntitySet.getInstance();
		Entity entity = new Entity(formBean.getTableName(), formBean.getPk());
		// Each field's value comes first from the hash under its label. If the label is absent,
		// the column default from ComponentUtil is used, with argument 21. Later steps may then
		// replace that value.
		for (ZCDelugeField compBean : formBean.getFormFields()) {
			String labelName = compBean.getLabelName();
			 Object value = workflowTempHash.containsKey(labelName) ?
					 workflowTempHash.get(labelName) : ComponentUtil.getColumnDefaultValue(21, compBean);
			 
			 // A subform value given as an empty string is treated as null, so the subform is seen
			 // as having no rows.
			 if (compBean.isSubForm() && value != null && value.toString().isEmpty()) {
				 value = null;
			 }
			 
			 // For the record link ID field, the value stored under the column key wins over the
			 // one stored under the label.
			 if (labelName.equals(DataModelConstants.LABEL_RECORDLINKID) &&
					 workflowTempHash.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
				 value = workflowTempHash.get(DataModelConstants.COLUMN_RECORDLINKID);
			 }
			 String columnName = compBean.getColumnName();
			 // Fields with no column name are skipped after their value is computed; they add
			 // nothing to the entity.
			 if (columnName == null) {
				 continue;
			 }
			 
			 // For relation fields the entity column becomes the related table name.
			 if (DelugeUtil.isRelComponent(compBean) && compBean.getRelTableName() != null) {
				 columnName = compBean.getRelTableName();
				 // A non-empty value, meaning neither "-Select-" nor "", is resolved through
				 // getRelObject and replaced by its "pks" entry. If the lookup returns null, the
				 // raw value is kept.
				 if ((value != null && !value.equals("-Select-") && !value.equals(""))
						  || (value instanceof ArrayList && !((List<?>) value).isEmpty())) {
					 HashMap valueHash = ExecutionUtil.getRelObject(liveAppData, compBean, value, false, null);
					 if (valueHash != null) {
						 value = valueHash.get("pks");
					 }
				 }
			 }

			 // For component type 29, a value under the column name, or else under "othersVal"
			 // plus the component ID, replaces the label value.
			 if(compBean.getComponentType() == 29) {
				 if (workflowTempHash.containsKey(columnName)) {
					 value = workflowTempHash.get(columnName);
				 } else if (workflowTempHash.containsKey("othersVal"+compBean.getComponentID())) {
					 value = workflowTempHash.get("othersVal"+compBean.getComponentID());
				 }
			 }
			 // The value of a multi-file field is read as String[]. A null value or any other
			 // type is treated like an empty array. Each file name becomes
			 // its own nested-form entity with a temporary PK, and the field's value becomes the
			 // list of those PKs. For example, {"a.pdf", "b.pdf"} yields two nested entities and
			 // the value [pk1, pk2]. An empty array yields an empty list and registers no nested
			 // form.
			 if (compBean.isMultiFileComponent()) {
				 List<Long> pkList = new ArrayList<>();
				 if (value instanceof String[] && ((String[])value).length > 0) {
					 ZCDelugeForm nestedForm = compBean.getNestedFormCompBean().getForm();
					 Table nestedFormTable = new Table(nestedForm.getTableName());
					 EntitySet nestedFormEntitySet = EntitySet.getInstance();
					 boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
					 for (String fileValue : (String[]) value) {
						 Long pk = ExecutionUtil.getNextTemporaryPK(liveAppData, compBean);

						 Entity nestedFormEntity = new Entity(nestedForm.getTableName(), nestedForm.getPk());
						 nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, compBean.getNestedFormCompBean().getColumnName(), fileValue));
						 nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, nestedForm.getPk(), pk));
						 nestedFormEntity.setPK(pk);
						 pkList.add(pk);
						 nestedFormEntitySet.addEntity(nestedFormEntity);
						 nestedFormEntitySet.addCurrentEntity(nestedFormEntity, isDualRecordInvolvedAction);
					 }
					 LiveFormData runTimeForm = LiveFormData.getInstance(nestedForm.getFormID(), nestedForm.getTableName(), nestedFormEntitySet);
					 liveAppData.addForm(runTimeForm);
				 }
				 value = pkList;
			 }
			 // The form's based-ID column is added only when its value is non-null; every other
			 // column is added even with a null value. For example, a null based-ID value leaves
			 // that column out of the entity.
			 if ((columnName.equals(formBean.getBasedIDColumn()) && value != null) || !columnName.equals(formBean.getBasedIDColumn())) {
				 entity.addColumn(Util.convertToColumnValObj(table, columnName, value));
			 }
		}
        // Stateful forms copy the PK from the hash, keyed by the form's PK column, when the hash
        // has it; stateless forms never get this column.
        if (!formBean.isStatelessForm() && workflowTempHash.containsKey(formBean.getPk())) {
            entity.addColumn(Util.convertToColumnValObj(table, formBean.getPk(), workflowTempHash.get(formBean.getPk())));
        }
		entitySet.addEntity(entity, true);
		LiveFormData liveFormData = LiveFormData.getInstance(formBean.getFormID(), formBean.getTableName(), entitySet);
		liveAppData.addForm(liveFormData);

		// The props are passed without a file source or trigger info.
		DelugeImpl external = DelugeImpl.getInstance(sysProp);
		DataSource datasource = ExecutionUtil.getDataSource(delugeApp, external);
		ExecutionReferencer referencer = build(delugeApp, liveAppData, liveFormData, external, clientInterface,
				ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(appId), deRestrict);
		return referencer;
	}

	/**
	 * Builds a referencer with no record data, only the app variables used by the given workflows.
	 * It uses a fixed action type and an empty file source, and it does not update the execution
	 * limit.
	 */
	public static ExecutionReferencer buildEmpty(ArrayList<Long> workflowIDs, Long scopeId, String appLinkName,
			String formLinkName, HashMap<String, Object> systemProps) throws Exception{
		// Action type 25 also means setDelugeCacheHandler attaches no cache handler, if the
		// restriction reports the same type.
		int actionType = 25;
		ZCDelugeApp appBean = DelugeCacheUtil.getAppByName(appLinkName, scopeId);
		Long appId = appBean.getAppID();
		ZCDelugeForm formBean = appBean.getForm(formLinkName);
		CreatorDelugeFileSource delugeDataSource = CreatorDelugeFileSource.getInstance();
		DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
		// The client interface gets scopeId in the position where the other builders pass the
		// admin ZUID.
		ClientInterface clientinterface = new ClientInterfaceImpl(appId, null, scopeId, sysProp);
		ExecutionReferencer referencer;
		// As in buildForCustomAction, CPA write mode skips live data. Otherwise the app gets one
		// empty LiveFormData for the named form, so scripts can refer to it.
		if (ExecutionUtil.isCPAWrite()) {
			DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeDataSource);
			DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
			referencer = build(appBean, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
		} else {
			LiveAppData liveAppData = LiveAppData.getInstance(String.valueOf(scopeId), appId);
			CreatorDelugeDataSource liveData = CreatorDelugeDataSource.getInstance(liveAppData, delugeDataSource);

			DelugeImpl external = DelugeImpl.getInstance(sysProp, liveData.getDelugeFileSource());
			DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
			LiveFormData liveFormData = LiveFormData.getInstance(formBean.getFormID(),formBean.getTableName());
			liveAppData.addForm(liveFormData);
			referencer = build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
		}
		// Variable IDs from all workflows are merged into a set, so a variable shared by two
		// scripts is loaded once. An empty workflow list gives an empty store, and a null list
		// throws NullPointerException.
		Set<Long> variableIds =new HashSet<>();
		for(Long workflowID : workflowIDs) {
			variableIds.addAll(MetaManagerBeanImpl.getInstance().getScriptMeta(workflowID).getAppVariableIdsInScript());
		}
		referencer.setSpecialVariableFactory(VariableFactory.getExecutionInstance(AppVariableUtil.getVariableStoreForExec( new ArrayList(variableIds),true)));
		return referencer;
	}

	/**
	 * Chooses RealTimeSyncLogger when this run sits under a parent workflow log, so its output can
	 * be synced to that log; otherwise a BasicLogger is used.
	 */
	private static com.zoho.deluge.logger.Logger returnResultantLogger(ExecutionReferencer referencer) {
		return LogContext.getParentWorkflowLog() != null ? new RealTimeSyncLogger(referencer) : new BasicLogger();
	}
	/**
	 * The action type comes from the restriction passed to build, not from the system props.
	 */
	private static void setDelugeCacheHandler(ExecutionReferencer referencer, int actionType) {
		// No cache handler for action types 25 and -2
		if(actionType != 25 && actionType != -2) {
			referencer.setDelugeCacheHandler(DelugeCacheHandlerImpl.getInstance());
		}
	}
}
