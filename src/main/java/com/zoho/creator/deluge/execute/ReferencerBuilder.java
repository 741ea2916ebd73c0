/*
 * Builds the execution referencer a script run needs, for each kind of trigger: custom actions,
 * form and field actions, formulas, inline subforms, and an empty context for a set of workflows.
 * Each public entry point first builds system properties, usually applies the execution limit, and
 * creates a client interface and an execution restriction. It then picks a data path, either by
 * the form data holder's type or by the CPA-write flag. One path fills live app and form data with
 * the current record. The other puts current entities straight onto a CPADS datasource and passes
 * no live data. All private build overloads end in ExecutionReferencer.getInstance, and most entry
 * points then attach async-function and AI-agent interfaces to the result.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.CPADS;
import com.zoho.creator.deluge.datasource.VariableFactory;
import com.zoho.creator.deluge.live.CreatorDelugeDataSource;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeConstants;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.datasource.DataSource;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.query.QueryInterface;
import com.zoho.deluge.query.Table;
import com.zoho.deluge.util.Util;
import com.zoho.deluge.v2.core.engine.connection.ConnectionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReferencerBuilder {

  /**
   * Used only to log subform entity failures in handleEntitySet; those failures are not rethrown.
   */
  private static final Logger  LOGGER              = Logger.getLogger(ReferencerBuilder.class.getName());

  /**
   * Package-visible overload that passes a caller-supplied connection interface through unchanged;
   * the private overloads below create one from the app ID instead.
   */
  static ExecutionReferencer build(DelugeAppBean appBean, LiveAppData liveAppData, LiveFormData liveFormData, DelugeImpl external, ClientInterface clientinterface, QueryInterface queryInterface, DataSource datasource, ConnectionInterface connectionInterface, DelugeExecutionRestriction restriction) {
    return ExecutionReferencer.getInstance(appBean, liveAppData, liveFormData, external, clientinterface, queryInterface, datasource, connectionInterface, restriction);
  }

  /**
   * Edit-on-validate overload: it also carries the record's old entity set, so the referencer
   * holds the previous values next to the input.
   */
  private static ExecutionReferencer build(DelugeAppBean appBean, LiveAppData liveAppData, LiveFormData liveFormData, DelugeImpl external, ClientInterface clientinterface, QueryInterface queryInterface, EntitySet oldEntitySet, DataSource datasource, DelugeExecutionRestriction restriction) {
    return ExecutionReferencer.getInstance(appBean, liveAppData, liveFormData, external, clientinterface, queryInterface, oldEntitySet, datasource, new ConnectionInterfaceImpl(appBean.getAppID()), restriction);
  }

  /**
   * Subform-row overload: it passes the subform component's referenced view, the PK of the row
   * being acted on and the field link name, so the referencer is tied to one row.
   */
  private static ExecutionReferencer build(DelugeAppBean appBean, LiveAppData liveAppData, LiveFormData liveFormData, String formCompLink, DelugeImpl external, ClientInterface clientinterface, QueryInterface queryInterface, DelugeFormComponentBean compBean, Long currentRowPK, DataSource datasource, DelugeExecutionRestriction restriction) {
    return ExecutionReferencer.getInstance(appBean, liveAppData, liveFormData, external, clientinterface, queryInterface, compBean.getRefNView(), currentRowPK, formCompLink, datasource, new ConnectionInterfaceImpl(appBean.getAppID()), restriction);
  }

  /**
   * Overload with no live app or form data (both null), for paths where the datasource alone
   * supplies record values.
   */
  private static ExecutionReferencer build(DelugeAppBean appBean, DelugeImpl external, ClientInterface clientInterface, QueryInterface queryInterface, DataSource datasource, ConnectionInterface connectionInterface, DelugeExecutionRestriction restriction) {
    return ExecutionReferencer.getInstance(appBean, null, null, external, clientInterface, queryInterface, datasource, connectionInterface, restriction);
  }

  /**
   * Uses the default time limit and no trigger component meta info.
   */
  static ExecutionReferencer buildForCustomAction(String scopeId, ZCApplication app, HashMap<String, Object> systemProps, int actionType) throws Exception {
    return buildForCustomAction(scopeId, app, systemProps, DelugeConstants.TimeLimit.DEFAULT, actionType, null);
  }

  /**
   * The app bean is resolved from the scope ID and the app link name. The execution limit is
   * applied from the system properties before the external implementation is created. The client
   * interface gets a null form ID, because a custom action is not tied to one form.
   */
  static ExecutionReferencer buildForCustomAction(String scopeId, ZCApplication app, HashMap<String, Object> systemProps, DelugeConstants.TimeLimit timeLimit, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(scopeId, app.getApplicationLinkName());
    Long appId = appBean.getAppID();
    DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps, timeLimit);
    ExecutionUtil.updateExecutionLimit(sysProp);
    DelugeImpl external = DelugeImpl.getInstance(sysProp,triggerComponentMetaInfo);
    ClientInterface clientinterface = new ClientInterfaceImpl(appId, null, sysProp.getAdminZuID(), sysProp);
    DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
    ExecutionReferencer referencer;
    // In CPA-write mode no live app data is loaded. Otherwise only app-level live data is built,
    // and the form data stays null.
    if(ExecutionUtil.isCPAWrite()){
      referencer = build(appBean, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, 
        new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
    }
    else{
      LiveAppData liveAppData = LiveAppData.getInstance(scopeId, appId);
      referencer = build(appBean, liveAppData, null, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
    }
    // Both interfaces are set after the referencer exists. Every referencer from this method gets
    // fresh instances.
    referencer.setAsyncFunctionInterface(new AsyncFunctionImpl());
    referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
    return referencer;
  }

  /**
   * Pins the time limit to DEFAULT before delegating.
   */
  static ExecutionReferencer buildForFormAction(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder, HashMap<String, Object> systemProps, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps, DelugeConstants.TimeLimit.DEFAULT);
    return  buildForFormAction(scopeId, app, form, formDataHolder, sysProp, triggerComponentMetaInfo);
  }

  /**
   * A form action is the field-action path with a null field link name. The action type is read
   * back from the system properties, so it must already be set in sysProp.
   */
  static ExecutionReferencer buildForFormAction(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder, DelugeSystemProps sysProp,TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    return buildForFormFieldAction(scopeId, app, form, null, formDataHolder, sysProp, sysProp.getActionType(),triggerComponentMetaInfo);
  }


  /**
   * Builds system properties with the two-argument getInstance, without the explicit time limit
   * that the form-action overloads pass.
   */
  static ExecutionReferencer buildForFieldAction(Long scopeId, ZCApplication app, ZCForm form, String fieldLinkName, FormDataHolder formDataHolder, HashMap<String, Object> systemProps, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
    return buildForFormFieldAction(scopeId, app, form, fieldLinkName, formDataHolder, sysProp, actionType, triggerComponentMetaInfo);
  }

  /**
   * Shared by form and field actions. It applies the execution limit, builds the client interface
   * for this form and a restriction that also depends on whether the form is third-party, then
   * sends the data holder to the matching handler.
   */
  private static ExecutionReferencer buildForFormFieldAction(Long scopeId, ZCApplication app, ZCForm form, String fieldLinkName, FormDataHolder formDataHolder, DelugeSystemProps sysProp, int actionType, TriggerComponentMetaInfo triggerComponentMetaInfo) throws Exception {
    ExecutionReferencer referencer;
    ExecutionUtil.updateExecutionLimit(sysProp);
    ClientInterface clientinterface = new ClientInterfaceImpl(app.getApplicationId(), form.getFormId(), sysProp.getAdminZuID(), sysProp);
    DelugeExecutionRestriction restriction = DelugeExecutionRestriction.getInstance(form.isThirdpartyForm(), actionType);
      // Each holder type needs its own handler. A FORM_RECORD_CONTEXT holder is cast to
      // FormRecordContextHolder, so the holder's class must match its reported type. Any other
      // type throws IllegalStateException, and no referencer is returned.
      switch(formDataHolder.getDataHolderType()){
        case FORM_RECORD_CONTEXT:
          referencer = handleFormRecordContext(scopeId, app, form, (FormRecordContextHolder) formDataHolder, sysProp, triggerComponentMetaInfo, clientinterface, restriction, actionType);
          break;

        case WORKFLOW_HASH:
          // Only this branch uses fieldLinkName, and only for subform-row actions.
          referencer = handleWorkflowHash(scopeId, app, form, fieldLinkName, formDataHolder, sysProp, triggerComponentMetaInfo, clientinterface, restriction, actionType);
          break;

        case ENTITY_SET:
          // The entity-set handler takes no action type, so its behaviour does not vary with edit
          // or subform-row actions.
          referencer = handleEntitySet(scopeId, app, form, formDataHolder, sysProp, triggerComponentMetaInfo, clientinterface, restriction);
          break;

        case FORM_ENTITY:
          referencer = handleFormEntity(scopeId, app, form, formDataHolder, sysProp, triggerComponentMetaInfo, clientinterface, restriction, actionType);
          break;

        default:
          throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());
      }
    // These run after the switch, so every handler's result gets them, including the one from
    // handleWorkflowHash, which already set an AI-agent interface of its own.
    referencer.setAsyncFunctionInterface(new AsyncFunctionImpl());
    referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
    return referencer;
  }

  /**
   * The app bean is resolved from the "System.adminZUID" entry of the temp vars. That key must be
   * present, or toString fails with NullPointerException. Live data comes from the form and temp
   * vars, and only the async-function interface is attached here.
   */
  @Deprecated
  static ExecutionReferencer buildForFormula(ZCForm form, Row tableRow, Hashtable workflowTempVars, int actionType) throws Exception {
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(workflowTempVars.get("System.adminZUID").toString(), form.getApplication().getApplicationLinkName());
    Long appId = appBean.getAppID();
    CreatorDelugeDataSource liveDataObj = ExecutionUtil.getInputValuesEntity(form, workflowTempVars, actionType);
    LiveAppData liveAppData = liveDataObj.getRunTimeApp();
    CreatorDelugeFileSource delugeFileSource = liveDataObj.getDelugeFileSource();
    DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, ExecutionUtil.getSystemPropertiesMap(workflowTempVars));
    ExecutionUtil.updateExecutionLimit(sysProp);
    ClientInterface clientinterface = new ClientInterfaceImpl(appId, form.getFormId(), sysProp.getAdminZuID(), sysProp);
    DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource);
    DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
    ExecutionReferencer referencer = build(appBean, liveAppData, liveAppData.getForm(form.getFormId()), external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
    // Script fields are added after build because they are written into the referencer built
    // above, using the table row and temp vars.
    CalculateFormula.addScriptFieldsToEntity(referencer, tableRow, form, workflowTempVars);
    referencer.setAsyncFunctionInterface(new AsyncFunctionImpl());
    return referencer;
  }

  /**
   * Accepts only WORKFLOW_HASH and FORM_ENTITY holders; any other type throws
   * IllegalStateException. The client interface has a null form ID, and the restriction depends
   * only on the action type.
   */
  static ExecutionReferencer buildForInlineSubForm(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder, HashMap<String, Object> systemProps, int actionType) throws Exception  {

    ExecutionReferencer referencer;
    DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
    ExecutionUtil.updateExecutionLimit(sysProp);
    Long appId = app.getApplicationId();
    ClientInterface clientinterface = new ClientInterfaceImpl(appId, null, sysProp.getAdminZuID(), sysProp);
    DelugeExecutionRestriction restriction = DelugeExecutionRestriction.getInstance(actionType);
    switch(formDataHolder.getDataHolderType()){
      case WORKFLOW_HASH:
        referencer = handleForInlineSubForm(scopeId, app, form, formDataHolder, sysProp, clientinterface, restriction,actionType);
        break;

      case FORM_ENTITY:
        // The form-entity path is shared with form actions, but here no trigger component meta
        // info is passed.
        referencer = handleFormEntity(scopeId, app, form, formDataHolder, sysProp, null, clientinterface, restriction, actionType);
        break;

      default:
        throw new IllegalStateException("Unexpected value: " + formDataHolder.getDataHolderType());
    }
    referencer.setAsyncFunctionInterface(new AsyncFunctionImpl());
    referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
    return referencer;
  }

  /**
   * Loads live app data and a file source from the record context, then takes this form's live
   * data from that app data. For edit-on-validate actions the old entity set is loaded from the
   * same context and built into the referencer. Script and barcode fields are added afterwards,
   * from the context's workflow template vars.
   */
  private static ExecutionReferencer handleFormRecordContext(Long scopeId, ZCApplication app, ZCForm form, FormRecordContextHolder formDataHolder, DelugeSystemProps sysProp, TriggerComponentMetaInfo triggerComponentMetaInfo, ClientInterface clientinterface, DelugeExecutionRestriction restriction, int actionType) throws Exception {

    ExecutionReferencer referencer;
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeId), app.getApplicationLinkName());
    FormRecordContext formRecordContext = formDataHolder.getFormRecordContext();
    CreatorDelugeDataSource liveDataObj = ExecutionUtil.getInputValuesEntity(formRecordContext, actionType);
    LiveAppData liveAppData = liveDataObj.getRunTimeApp();
    LiveFormData liveFormData =  liveAppData.getForm(form.getFormId());
    CreatorDelugeFileSource delugeFileSource = liveDataObj.getDelugeFileSource();
    DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource, triggerComponentMetaInfo);
    DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
    if(DelugeUtil.isEditOnValidate(actionType)){
      //set old entitySet object
      EntitySet oldEntitySet = ExecutionUtil.getOldEntitySet(formRecordContext, liveAppData);
      referencer = build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(), oldEntitySet, datasource, restriction);
    }
    else{
      referencer = build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(app.getApplicationId()), restriction);
    }
    // Must follow build, because both calls add fields to the referencer just created.
    CalculateFormula.addScriptFieldsToEntity(referencer, form, formRecordContext.getWorkflowTemplateVars());
    // no data row is passed for barcode fields here
    CalculateFields.addBarcodeFieldsToEntity(referencer, null, form, formRecordContext.getWorkflowTemplateVars());

    return referencer;
  }

  /**
   * Builds from a raw map of field values. PKs are initialised in that map, then its column values
   * are loaded into live data. A subform-row action also needs fieldLinkName to name a subform
   * component, whose current row PK is then looked up.
   */
  private static ExecutionReferencer handleWorkflowHash(Long scopeId, ZCApplication app, ZCForm form, String fieldLinkName, FormDataHolder formDataHolder, DelugeSystemProps sysProp, TriggerComponentMetaInfo triggerComponentMetaInfo, ClientInterface clientinterface, DelugeExecutionRestriction restriction, int actionType) throws Exception {
    ExecutionReferencer referencer;
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeId), app.getApplicationLinkName());
    FormBean formBean = appBean.getFormBean(form.getFormLinkName());
    Map<String, Object> workflowTempHash = (Map) formDataHolder.getDataHolder();
    // Runs on the same map that is loaded on the next line, so the load sees whatever this call
    // sets.
    ExecutionUtil.initWorkflowTempHashPKs(workflowTempHash, (DelugeFormBean) formBean);
    CreatorDelugeDataSource liveData = ExecutionUtil.loadColumnValuesToDelugeSource((DelugeFormBean) formBean, workflowTempHash, appBean, actionType);
    LiveAppData liveAppData = liveData.getRunTimeApp();
    LiveFormData liveFormData =  liveAppData.getForm(formBean.getFormID());
    CreatorDelugeFileSource delugeFileSource = liveData.getDelugeFileSource();
    DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource, triggerComponentMetaInfo);
    DataSource dataSource = ExecutionUtil.getDataSource(appBean, external);
    if (DelugeUtil.isSubFormRowAction(actionType)) {
      // The cast assumes the named component is a DelugeFormComponentBean. A null or unknown
      // fieldLinkName leaves compBean to whatever getFormComponentBean returns.
      DelugeFormComponentBean compBean = (DelugeFormComponentBean) formBean.getFormComponentBean(fieldLinkName);
      Long currentRowPK = ExecutionUtil.getCurrentRowPK(liveAppData, compBean, workflowTempHash);
      referencer = build(appBean, liveAppData, liveFormData, fieldLinkName, external, clientinterface, ExecutionUtil.getQueryInterface(), compBean, currentRowPK, dataSource, restriction);
    } else {
      referencer = build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(), dataSource, new ConnectionInterfaceImpl(app.getApplicationId()), restriction);
    }
    // Set here as well as by the caller, so the caller's later call replaces this instance.
    referencer.setTriggerAIAgentInterface(new TriggerAIAgentImpl());
    return referencer;
  }

  /**
   * Takes the records as an entity set and puts related data into app-level live data before
   * registering the form itself. Group fields bring in the entities whose PKs appear in the set.
   * Subform fields bring in their subform entities, and a failure there is logged and skipped so
   * the rest of the form is still built.
   */
  private static ExecutionReferencer handleEntitySet(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder, DelugeSystemProps sysProp, TriggerComponentMetaInfo triggerComponentMetaInfo, ClientInterface clientinterface, DelugeExecutionRestriction restriction) throws Exception {
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeId), app.getApplicationLinkName());
    EntitySet entitySet = (EntitySet) formDataHolder.getDataHolder();
    LiveAppData liveAppData = LiveAppData.getInstance(String.valueOf(scopeId), app.getApplicationId());
    FormBean formBean = appBean.getFormBean(form.getFormLinkName());

    for(String compName : formBean.getFormComponents().keySet()) {
      DelugeFormComponentBean formComp = (DelugeFormComponentBean) formBean.getFormComponentBean(compName);

      if(formComp.isGroupField()) {
        // Collects this column's values across the entity set. An empty list adds no group
        // entities.
        List pks = entitySet.getValues(compName);

        if (!pks.isEmpty()) {
          ExecutionUtil.addGroupEntityToFormData(liveAppData, pks, formComp.getGroupFormId());
        }
      } else if (formComp.isSubForm()) {
        try {
          ExecutionUtil.addSubFormEntities(liveAppData, formComp, entitySet);
        } catch(Exception e) {
          LOGGER.log(Level.INFO, "Error while setting entities for subform  :::"+compName, e);
        }
      }
    }
    // Form data is created only after the loop, so related group and subform data is already in
    // liveAppData when the form is added.
    LiveFormData liveFormData = LiveFormData.getInstance(form.getFormId(), formBean.getTableName(), entitySet);
    liveAppData.addForm(liveFormData);

    // No file source is passed on this path, unlike the record-context and workflow-hash paths.
    DelugeImpl external = DelugeImpl.getInstance(sysProp, triggerComponentMetaInfo);
    DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
    return build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(app.getApplicationId()), restriction);
  }

  /**
   * Skips live data: the form entity becomes current entities on the datasource under fixed keys.
   * The cast to CPADS requires getDataSource to return one for this app. Edit-on-validate
   * registers the same entity as both "input" and "old". A subform-row action also registers the
   * holder's row entity as "row", which requires the holder to be a FormEntityHolder.
   */
  private static ExecutionReferencer handleFormEntity(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder, DelugeSystemProps sysProp, TriggerComponentMetaInfo triggerComponentMetaInfo, ClientInterface clientinterface, DelugeExecutionRestriction restriction, int actionType) throws Exception {
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeId), app.getApplicationLinkName());
    FormEntity formEntity = (FormEntity) formDataHolder.getDataHolder();
    DelugeFormBean delugeFormBean = (DelugeFormBean) appBean.getFormBean(form.getFormLinkName());
    CreatorDelugeFileSource delugeFileSource = ExecutionUtil.loadDelugeFileSource(delugeFormBean,formEntity);
    DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeFileSource, triggerComponentMetaInfo);
    CPADS cpads = (CPADS) ExecutionUtil.getDataSource(appBean, external);
    cpads.addCurrentEntity("input", formEntity);
    // Edit-on-validate is checked first, so an action that is both never gets a "row" entity.
    if(DelugeUtil.isEditOnValidate(actionType)){
      cpads.addCurrentEntity("old", formEntity);
    }
    else if(DelugeUtil.isSubFormRowAction(actionType)){
      cpads.addCurrentEntity("row", ((FormEntityHolder)formDataHolder).getRowFormEntity());
    }
    return build(appBean, external, clientinterface, ExecutionUtil.getQueryInterface(), cpads, new ConnectionInterfaceImpl(app.getApplicationId()), restriction);
  }

  /**
   * Turns a workflow hash into one entity for an inline subform and registers it as live form
   * data. For each component the value is read from the hash or a default, then normalised:
   * relation fields become PK lists, multi-file fields become PKs of temporary nested records. It
   * is then stored under the column name.
   */
  private static ExecutionReferencer handleForInlineSubForm(Long scopeId, ZCApplication app, ZCForm form, FormDataHolder formDataHolder, DelugeSystemProps sysProp, ClientInterface clientInterface, DelugeExecutionRestriction restriction, int actionType) throws Exception {
    Long appId = app.getApplicationId();
    Map<String, Object> workflowTempHash = (Map) formDataHolder.getDataHolder();
    LiveAppData liveAppData = LiveAppData.getInstance(scopeId.toString(), appId);
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeId), app);
    DelugeFormBean formBean = (DelugeFormBean) appBean.getNView(form.getFormId());
    HashMap<String, FormComponentBean> formComps = formBean.getFormComponents();

    Table table = new Table(formBean.getTableName());
    EntitySet entitySet = EntitySet.getInstance();
    Entity entity = new Entity(formBean.getTableName(), formBean.getPk());

    for (String labelName : formBean.getFormComponents().keySet()) {
      DelugeFormComponentBean compBean = (DelugeFormComponentBean) formComps.get(labelName);

      // A key that is present but mapped to null keeps null; the component default is used only
      // when the key is absent.
      Object value = workflowTempHash.containsKey(labelName) ?
        workflowTempHash.get(labelName) :
        ComponentUtil.getColumnDefaultValue(21, compBean);

      // An empty-string subform value becomes null, so the relation lookup below is skipped and
      // the column is stored as null.
      if(compBean.isSubForm() && value != null && value.toString().isEmpty()) {
        value = null;
      }
      // For the record-link label, the value under the record-link column key in the hash
      // overrides the one read above.
      if (labelName.equals(DataModelConstants.LABEL_RECORDLINKID) && workflowTempHash.containsKey(DataModelConstants.COLUMN_RECORDLINKID)) {
        value = workflowTempHash.get(DataModelConstants.COLUMN_RECORDLINKID);
      }

      String columnName = compBean.getColumnName();
      if (columnName != null) {
        // For lookups, subforms and non-inline select components with a relation table, the
        // relation table name becomes the column name, and a meaningful value is resolved to PKs.
        // A value of "-Select-" or "" skips resolution and is stored as is under the relation
        // table name.
        if((compBean.isLookup() || compBean.isSubForm() || (compBean.isSelectComponent() && !compBean.isInlineComponent())) && compBean.getRelTableName() != null) {
          columnName = compBean.getRelTableName();

          if ((value != null && !value.equals("-Select-") && !value.equals("")) || (value instanceof ArrayList && !((ArrayList) value).isEmpty())) {
            HashMap valueHash = ExecutionUtil.getRelObject(liveAppData, compBean, value, false, null);
            // When getRelObject returns null, the raw value is kept.
            if(valueHash != null) {
              value = valueHash.get("pks");
            }
          }
        }
        // For component type 29, a value under the column name wins, then one under "othersVal"
        // plus the component ID. For example, component ID 7 reads "othersVal7". The column name
        // may already be the relation table name here.
        if(compBean.getComponentType().intValue() == 29) {
          if(workflowTempHash.containsKey(columnName)) {
            value = workflowTempHash.get(columnName);
          } else if(workflowTempHash.containsKey("othersVal" + compBean.getComponentID())) {
            value = workflowTempHash.get("othersVal" + compBean.getComponentID());
          }
        }
        // The value is cast to String[], one entry per file. Each entry becomes a nested record
        // with a new temporary PK, and the column gets the list of those PKs. For example, two
        // files give two nested entities and a two-PK list. An empty array gives an empty list,
        // and no nested form is added.
        if (compBean.isMultiFileComponent()) {
          List<Long> pkList = new ArrayList<Long>();
          if (((String[]) value).length > 0) {
            DelugeFormBean nestedNView = (DelugeFormBean) compBean.getNestedFormCompBean().getFormBean();
            Table nestedFormTable = new Table(nestedNView.getTableName());
            EntitySet nestedFormEntitySet = EntitySet.getInstance();
            // Computed once before the loop; it controls how each nested entity is marked current.
            boolean isDualRecordInvolvedAction = DelugeUtil.isDualRecordInvolvedAction(actionType);
            for (String fileValue : (String[]) value) {
              Long pk = ExecutionUtil.getNextTemporaryPK(liveAppData, compBean);
              Entity nestedFormEntity = new Entity(nestedNView.getTableName(), nestedNView.getPk());
              nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, compBean.getNestedFormCompBean().getColumnName(), fileValue));
              nestedFormEntity.addColumn(Util.convertToColumnValObj(nestedFormTable, nestedNView.getPk(), pk));

              // The PK is stored both as a column and as the entity's PK, so it can be found
              // either way.
              nestedFormEntity.setPK(pk);
              pkList.add(pk);

              nestedFormEntitySet.addEntity(nestedFormEntity);
              nestedFormEntitySet.addCurrentEntity(nestedFormEntity, isDualRecordInvolvedAction);
            }
            // The nested form is registered in the same liveAppData, so the PKs stored on the
            // parent column resolve against it.
            LiveFormData runTimeForm = LiveFormData.getInstance(nestedNView.getFormID(), nestedNView.getTableName(), nestedFormEntitySet);
            liveAppData.addForm(runTimeForm);
          }
          value = pkList;
        }

        // Reads as (based-ID column and value not null) or (any other column). The based-ID column
        // is skipped only when its value is null; every other column is added even when null.
        if (columnName.equals(formBean.getBasedIDColumn()) && value != null || !columnName.equals(formBean.getBasedIDColumn())) {
          entity.addColumn(Util.convertToColumnValObj(table, columnName, value));
        }
      }
    }

    // Stateless forms never get a PK column, and other forms get one only when the hash carries
    // it.
    if(!formBean.isStatelessForm() && workflowTempHash.containsKey(formBean.getPk())) {
      entity.addColumn(Util.convertToColumnValObj(table, formBean.getPk(),workflowTempHash.get(formBean.getPk())));
    }
    entitySet.addEntity(entity, true);
    LiveFormData liveFormData = LiveFormData.getInstance(formBean.getFormID(), formBean.getTableName(), entitySet);
    liveAppData.addForm(liveFormData);

    // Neither a file source nor trigger meta info is passed on this path.
    DelugeImpl external = DelugeImpl.getInstance(sysProp);
    DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
    ExecutionReferencer referencer;
    referencer = build(appBean, liveAppData, liveFormData, external, clientInterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(appId), restriction);
    return referencer;
  }

  /**
   * Builds a referencer with no record data for the given workflows, with the action type fixed at
   * 25. The client interface gets scopeId in the argument where other builders pass the admin
   * ZUID. In non-CPA mode an empty live form entry is registered for the form. The app variables
   * used by all workflows are then loaded into a special variable factory.
   */
  public static ExecutionReferencer buildEmpty(ArrayList<Long> workflowIDs, Long scopeId, String appLinkName, String formLinkName, HashMap<String, Object> systemProps) throws Exception {
    ExecutionReferencer referencer;
    int actionType = 25;
    DelugeAppBean appBean = BeanCreationUtil.getAppBean(String.valueOf(scopeId), appLinkName);
    Long appId = appBean.getAppID();
    DelugeFormBean formBean = (DelugeFormBean) appBean.getFormBean(formLinkName);
    CreatorDelugeFileSource delugeDataSource = CreatorDelugeFileSource.getInstance();
    DelugeSystemProps sysProp = DelugeSystemProps.getInstance(actionType, systemProps);
    ClientInterface clientinterface = new ClientInterfaceImpl(appId, null, scopeId, sysProp);
    // Same CPA-write split as buildForCustomAction, but here both branches also supply a file
    // source to the external implementation.
    if(ExecutionUtil.isCPAWrite()){
      DelugeImpl external = DelugeImpl.getInstance(sysProp, delugeDataSource);
      DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
      referencer = build(appBean, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, 
        new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
    }
    else{
      LiveAppData liveAppData = LiveAppData.getInstance(String.valueOf(scopeId), appId);
      CreatorDelugeDataSource liveData = CreatorDelugeDataSource.getInstance(liveAppData, delugeDataSource);
      DelugeImpl external = DelugeImpl.getInstance(sysProp, liveData.getDelugeFileSource());
      DataSource datasource = ExecutionUtil.getDataSource(appBean, external);
      // Created without an entity set, so the form is present in live data but holds no records.
      LiveFormData liveFormData = LiveFormData.getInstance(formBean.getFormID(), formBean.getTableName());
      liveAppData.addForm(liveFormData);
      referencer = build(appBean, liveAppData, liveFormData, external, clientinterface, ExecutionUtil.getQueryInterface(), datasource, new ConnectionInterfaceImpl(appId), DelugeExecutionRestriction.getInstance(actionType));
    }
    // The set removes duplicates across workflows. For example, workflows using variables {5} and
    // {5, 8} load {5, 8}, so each variable is fetched once. The order is not kept when the set is
    // copied into a list.
    Set<Long> variableIds = new HashSet<>();
    for (Long workflowID : workflowIDs) {
      variableIds.addAll(MetaManagerBeanImpl.getInstance().getScriptMeta(workflowID).getAppVariableIdsInScript());
    }
    referencer.setSpecialVariableFactory(VariableFactory.getExecutionInstance(AppVariableUtil.getVariableStoreForExec(new ArrayList<Long>(variableIds), true)));
    return referencer;
  }

}
