package com.adventnet.appcreator.bean;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FileUploadOperation;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Transformer;
import org.json.JSONObject;

public class ZohoCreator implements Initializable, ZohoCreatorBean {

  private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

  /**
   * Updates the StartDate/EndDate field of a single record when handling a Calendar
   * Event in Calendar view.
   * <p>
   * The following parameters must be set in the request,
   * <ul>
   * <li>noOfDays</li>
   * <li>minutes</li>
   * <li>startDateCompID</li>
   * <li>calViewType</li>
   * <li>viewLinkName</li>
   * </ul>
   *
   * @param request
   * @param recordlinkID
   * @return
   * @throws Exception
   */
  public static LiveUpdateContext updateCalEvent(HttpServletRequest request, Long recordlinkID) throws Exception {

    final String viewLinkName = request.getParameter("viewLinkName");
    final Long appID = (Long) request.getAttribute("appID");

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp;
    if (appID != null) {
      zcApp = mmb.getApplication(appID);
    } else {
      // A request attribute takes precedence over the parameter of the same name.
      String appLinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");
      zcApp = mmb.getApplication(appLinkName);
    }
    ZCView viewMeta = zcApp.getView(viewLinkName);
    final ZCForm form = viewMeta.getBaseForm();

    final String privateLink = request.getParameter("viewPrivateLink");
    BaseContext baseContext=CommonUtil.getBaseContextFromRequest( request);
    final LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext,
        viewMeta, FormRecordContext.Action.UPDATE, privateLink);

    // fetch single record
    Long criteriaExpressionId = null;
    // Which view criteria id is used depends on the population mode. It is combined with the
    // record id criteria before fetching.
    if(!BusinessUtil.isNewPopulation()) {
      criteriaExpressionId = viewMeta.getCriteriaExpressionId();
    } else {
      criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
    }
    Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recordlinkID, 0);
    recCriteria = CommonUtil.getPKBasedCriteria(form, mainContext.getBaseContext(), recCriteria, criteriaExpressionId);
    mainContext.fetchData(recCriteria);
    mainContext.fetchMultiSelectRelatedData(recCriteria);


    DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
    Row tableRow = dataObject.getRow(form.getTableName());

    // A record filtered out by the view criteria yields no row. Nothing is updated, and the
    // context is returned as built.
    if (tableRow != null) {

      String eventAction = request.getParameter("eventAction") != null ? request.getParameter("eventAction") : "DRAG";
      // startDateCompID, noOfDays, minutes and calViewType are required, and a missing or
      // non-numeric value throws NumberFormatException. eventAction defaults to DRAG,
      // startEventChanged defaults to false, and endDateCompID is optional.
      final Long startDateCompId = Long.parseLong(request.getParameter("startDateCompID"));
      final Long endDateCompId = request.getParameter("endDateCompID") != null ? Long.parseLong(request.getParameter("endDateCompID")) : null;
      final int noOfDays = Integer.parseInt(request.getParameter("noOfDays"));
      int minutes = Integer.parseInt(request.getParameter("minutes"));
      Integer calViewType = Integer.parseInt(request.getParameter("calViewType"));
      final Boolean isStartEventChanged = request.getParameter("startEventChanged") != null ? Boolean.parseBoolean(request.getParameter("startEventChanged")) : false;

      ZCFormField startFormField = form.getFormField(startDateCompId);
      final ZCFormField endFormField = endDateCompId != null ? form.getFormField(endDateCompId) : null;

      final Object startDateValue = tableRow.get(startFormField.getColumnName());

      FormRecordContext recordContext = new FormRecordContext(mainContext, (Long) tableRow.get("RECORD_LINK_ID"));

      // prepare value table
      Hashtable valueTable = new Hashtable();
      Hashtable mulhtbl = new Hashtable();
      Hashtable errortbl = new Hashtable();
      List<String> updateFieldList = new ArrayList<>();
      recordContext.getRecordContextMeta();

      // A drag moves the start by the given offsets. The end is moved by the same offsets further
      // down, so the duration is kept. For example, noOfDays=2 and minutes=30 shift both ends by 2
      // days 30 minutes.
      if (!eventAction.equals("RESIZE")) {
        String newStartDateVal = CommonUtil.getModifiedDateValue(startDateValue, noOfDays, minutes, mainContext.getDateFormat(), mainContext.getTimeZone(), startFormField);
        if (newStartDateVal != null && !"".equals(newStartDateVal)) {
          updateFieldList.add(startFormField.getLabelName());
          valueTable.put(startFormField.getLabelName(), newStartDateVal);

        }
      }
      // When the start edge is resized, the start gets the offsets negated. The end date is then
      // left alone, because the end update below runs only when startEventChanged is false.
      if (eventAction.equals("RESIZE") && isStartEventChanged) {
        int resizeMinutes = -minutes;
        int resizeDays = -noOfDays;
        String newStartDateVal = CommonUtil.getModifiedDateValue(startDateValue, resizeDays, resizeMinutes, mainContext.getDateFormat(), mainContext.getTimeZone(), startFormField);
        if (newStartDateVal != null && !"".equals(newStartDateVal)) {
          updateFieldList.add(startFormField.getLabelName());
          valueTable.put(startFormField.getLabelName(), newStartDateVal);
        }

      }

      // The end is skipped when it is the same component as the start, so a single date field is
      // never shifted twice.
      if (endDateCompId != null && !startDateCompId.equals(endDateCompId) && endFormField != null) {

        Object endDateValue = tableRow.get(endFormField.getColumnName());

        if (eventAction.equals("RESIZE")) {
          // With no end value, the resize is applied from the start value.
          if (endDateValue == null) {
            endDateValue = startDateValue;
          }
          if (startDateValue.equals(endDateValue) && calViewType != DataModelConstants.MONTH) {
            int resizeMinutes = minutes + 30; /* For resize in day and week view increasing 30 minutes */
            minutes = resizeMinutes;
          }

        }

        if (!isStartEventChanged) {
          String newEndDateVal = CommonUtil.getModifiedDateValue(endDateValue, noOfDays, minutes, mainContext.getDateFormat(), mainContext.getTimeZone(), endFormField);

          if (newEndDateVal != null && !"".equals(newEndDateVal)) {
            updateFieldList.add(endFormField.getLabelName());
            valueTable.put(endFormField.getLabelName(), newEndDateVal);

          }
        }
      }

      // Extra field values arrive as "zoho-fields-<label>" parameters and are applied only on
      // drag. For example, "zoho-fields-Status" sets the Status field.
      if (!eventAction.equals("RESIZE")) {
        for (Enumeration<String> it = request.getParameterNames(); it.hasMoreElements(); ) {
          String parameterName = it.nextElement();
          if (parameterName.startsWith("zoho-fields-")) {
            String fieldLableName = parameterName.split("zoho-fields-")[1];
            updateFieldList.add(fieldLableName);
            valueTable.put(fieldLableName, request.getParameter(parameterName));

          }
        }
      }

      // The new date strings were built with this context's format and time zone. These entries
      // carry that same format and time zone into the update chain.
      valueTable.put("locale", mainContext.getLocale());
      valueTable.put("timeZone", mainContext.getTimeZone());
      valueTable.put("dateFormat", mainContext.getDateFormat());

      recordContext.setValueTable(valueTable);
      recordContext.setMultiValueTable(mulhtbl);
      recordContext.setErrorValueTable(errortbl);

      List<FormRecordContext> formRecordContextList = new ArrayList<>();
      formRecordContextList.add(recordContext);
      mainContext.setRecordContextIterator(formRecordContextList.iterator());
      // Single calendar edit: commit, submit and update steps all run, and file upload is off.
      mainContext.getConfiguration().setSkipRowOnError(true);
      mainContext.getConfiguration().setAddLookupOptions(true);
      mainContext.getConfiguration().setSkipOnCommit(false);
      mainContext.getConfiguration().setSkipOnSubmit(false);
      mainContext.getConfiguration().setSkipOnUpdate(false);
      mainContext.getConfiguration().setBulkRecordUpdate(false);
      mainContext.getConfiguration().setFileUpload(false);
      mainContext.getConfiguration().setIsNewPopulation(BusinessUtil.isNewPopulation());

      mainContext.setRecordType(1);
      mainContext.setEditOnlyViewFields(true);

      // The chain receives only the fields collected above: the shifted dates plus any zoho-fields
      // values.
      mainContext.setFormFieldList(updateFieldList);

      FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.UPDATE, mainContext.getConfiguration());
      mainChain.execute(mainContext);

    }
    return mainContext;

  }

  /**
   * Update the records of bulk records
   *
   * @param request
   * @param recLinkIDArray record id array of bulk records to be updated
   * @param recMap         Map object in which all the field values are got
   * @param updatedCompArr component array for edited fields
   * @return
   */
  public static LiveUpdateContext editBulkRecord(HttpServletRequest request, String[] recLinkIDArray, final Map<String, Hashtable> recMap, String[] updatedCompArr) throws Exception {

    String sharedByZuid = (String) request.getAttribute("sharedBy");
    final String viewLinkName = request.getParameter("viewLinkName");
    final Long appID = (Long) request.getAttribute("appID");

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp;
    if(appID != null) {
      zcApp = mmb.getApplication(appID);
    } else {
      String appLinkName = request.getAttribute("appLinkName") != null ? (String)request.getAttribute("appLinkName") : request.getParameter("appLinkName");
      zcApp = mmb.getApplication(appLinkName);
    }
    ZCView viewMeta = zcApp.getView(viewLinkName);
    final ZCForm form = viewMeta.getBaseForm();

    final String privateLink = request.getParameter("privateLink");
    BaseContext baseContext=CommonUtil.getBaseContextFromRequest( request);
    final LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext,
        viewMeta, FormRecordContext.Action.UPDATE, privateLink);

    Long criteriaExpressionId = null;
    if(!BusinessUtil.isNewPopulation()) {
      criteriaExpressionId = viewMeta.getCriteriaExpressionId();
    } else {
      criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
    }
    Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkIDArray, 8);
    recCriteria = CommonUtil.getPKBasedCriteria(form, mainContext.getBaseContext(), recCriteria, criteriaExpressionId);
    mainContext.fetchData(recCriteria);
    mainContext.fetchMultiSelectRelatedData(recCriteria);

    DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
    Iterator<Row> tableRows = dataObject.getRows(form.getTableName());
    List<String> updatedFieldsList = new ArrayList<>();

    // This is the caller's own "htbl" table. Zia results written below change it for the caller
    // too, and every record later receives a clone of it.
    Hashtable valueTable = recMap.get("htbl");
    for (String labelName : updatedCompArr) {
      ZCFormField updatedField = form.getFormField(labelName);
      if (updatedField.isZiaBaseField()) { //dependent Zia fields are calculated from this field

        Object updatedValue = null;
        // For component type 20 the value is read from the request parameter of the same name, not
        // from the value table.
        if (updatedField.getComponentType().getIntValue() == 20) {
          updatedValue = request.getParameter(labelName);
        } else {
          updatedValue = valueTable.get(labelName);
        }

        Map<String, Object> inputs = new HashMap<>();
        inputs.put(labelName, updatedValue);
        // A set, so each custom OCR model runs once per base field even when several dependent
        // fields use the same model.
        Set<Long> models = new HashSet<>();

        for (ZCFormField ziaField : updatedField.getDependentZiaVerticalFields()) {
          ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
          if (fieldMeta.isCustomOCRField()) {
            models.add(fieldMeta.getZiaModelId());
            continue;
          }
          Object outputValue = AppScriptUtil.getZiaCalculatedValue(ziaField, inputs);
          valueTable.put(ziaField.getLabelName(), outputValue);
          updatedFieldsList.add(ziaField.getLabelName());
        }

        for (Long modelId : models) {
          // inputs holds exactly one entry, so element 0 is updatedValue. A null result removes
          // the label from the table instead of storing null. The label is still added to the
          // updated list.
          Map<String, Object> resultMap = FormAIUtil.calculateOCRFieldValues(modelId, updatedField, inputs.values().toArray()[0]);
          for (String zialabelName : resultMap.keySet()) {
            Object value = resultMap.get(zialabelName);
            if (value != null) {
              valueTable.put(zialabelName, value.toString());
            } else if (valueTable.containsKey(zialabelName)) {
              valueTable.remove(zialabelName);
            }
            updatedFieldsList.add(zialabelName);
          }
        }

      }
      //add main field also
      updatedFieldsList.add(labelName);
    }

    // Rows become record contexts lazily, one per next() call, as the chain walks the iterator.
    // Each context is built from the shared recMap tables rather than from the row's stored
    // values.
    final Iterator<FormRecordContext> iterator = IteratorUtils.transformedIterator(tableRows, new Transformer() {
      private Map<String, Hashtable> recMap;
      private LiveUpdateContext mainContext;

      @Override
      public Object transform(Object paramObject) {
        Row tableRow = (Row) paramObject;
        FormRecordContext recordContext = new FormRecordContext(mainContext, (Long) tableRow.get("RECORD_LINK_ID"));
        // Hashtable.clone is shallow, so each record gets its own value table while the values
        // inside stay shared. The grid action form is copied by hand below: subform entries are
        // set by reference, composite fields are copied through cloneData.
        Hashtable valueTable = (Hashtable) recMap.get("htbl").clone();

        RecordActionForm fInfo = (RecordActionForm) valueTable.get("ZCGridActionForm");
        try {
          if (fInfo != null) {
            RecordActionForm fInfo_cloned = new RecordActionForm();
            for (String key : fInfo.getAllSubFormDetails().keySet()) {
              fInfo_cloned.setSF(key, fInfo.getSF(key));
            }
            for (String key : fInfo.getAllCompositeFieldDetails().keySet()) {
              fInfo_cloned.setCF(key, fInfo.getCF(key).cloneData());
            }
            valueTable.put("ZCGridActionForm", fInfo_cloned);
          }

          // These puts sit in the same try as the form copy, so if copying throws, the record
          // keeps the uncopied form and gets no locale, timeZone or dateFormat entries. The
          // exception is only logged.
          valueTable.put("locale", mainContext.getLocale());
          valueTable.put("timeZone", mainContext.getTimeZone());
          valueTable.put("dateFormat", mainContext.getDateFormat());
        } catch (Exception ex) {
          LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        recordContext.setValueTable(valueTable);
        recordContext.setMultiValueTable((Hashtable) recMap.get("mulhtbl").clone());
        recordContext.setErrorValueTable((Hashtable) recMap.get("errortbl").clone());
        return recordContext;
      }

      // The anonymous class cannot take constructor arguments, so its state is set here, and the
      // same instance is returned for chaining.
      public Transformer setMembers(LiveUpdateContext mainContext, Map<String, Hashtable> recMap) {
        this.mainContext = mainContext;
        this.recMap = recMap;
        return this;
      }
    }.setMembers(mainContext, recMap));

    // An empty fetch skips the chain entirely. The context comes back without updates, and temp
    // file paths are still cleared below.
    if (iterator.hasNext()) {
      mainContext.setRecordContextIterator(iterator);
      mainContext.getConfiguration().setSkipRowOnError(true);
      mainContext.getConfiguration().setAddLookupOptions(true);
      // Bulk edit skips the commit and submit steps but keeps the update step.
      mainContext.getConfiguration().setSkipOnCommit(true);
      mainContext.getConfiguration().setSkipOnSubmit(true);
      mainContext.getConfiguration().setSkipOnUpdate(false);
      mainContext.getConfiguration().setBulkRecordUpdate(false);
      mainContext.getConfiguration().setFileUpload(false);
      mainContext.getConfiguration().setBulkRecordEdit(true);

      mainContext.setRecordType(1);
      mainContext.setBulkEdit(true);
      mainContext.setBulkUpdate(true);
      Boolean newPopulation = BusinessUtil.isNewPopulation();
      mainContext.getConfiguration().setIsNewPopulation(newPopulation);

      List<String> viewFieldList = updatedFieldsList;
      mainContext.setFormFieldList(viewFieldList);
      try {
        FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.UPDATE, mainContext.getConfiguration());
        mainChain.execute(mainContext);
      } catch (LiveUpdateException liveUpdateExcep) {
        JSONObject userMsgJSON = new JSONObject();
        switch (liveUpdateExcep.getErrorCode()) {
          case PERMISSION_ERROR: {
            String userMsg = liveUpdateExcep.getErrorMsg();
            mainContext.setLiveUpdateContextExp(userMsg);
          }
          break;
        }
      }
    }
    // Runs whether or not the chain ran, and strips entries from the caller's own htbl.
    FileUploadOperation.removeTempFilePathsFromValueTable(recMap.get("htbl"));
    return mainContext;
  }

  /**
   * Duplicate the selected record.
   *
   * @param request
   * @param recLinkIDArray Record Id Array
   */
  public static LiveUpdateContext duplicateRecord(HttpServletRequest request, String[] recLinkIDArray) throws Exception {

    final String viewLinkName = request.getParameter("viewLinkName");
    final Long appID = (Long) request.getAttribute("appID");

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp;
    if (appID != null) {
      zcApp = mmb.getApplication(appID);
    } else {
      String appLinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");
      zcApp = mmb.getApplication(appLinkName);
    }
    ZCView viewMeta = zcApp.getView(viewLinkName);
    final ZCForm form = viewMeta.getBaseForm();

    final  String privateLink = request.getParameter("privateLink");
    BaseContext baseContext=CommonUtil.getBaseContextFromRequest( request);
    // For a public component in an org, the login user becomes the MyUsers row with ZUID -100 if
    // such a row exists. Otherwise the request's user stays.
    if (baseContext.getIsOrg() && CommonUtil.isPublicComponent(viewMeta.getViewId())) {
      Criteria publicUserCri = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(-100L), 0);
      SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
      query.addSelectColumn(new Column(null, "*"));
      query.setCriteria(publicUserCri);
      DataObject myUserDobj = ZohoCreatorUtil.getCachedPer().get(query);
      Row userRow = myUserDobj.getRow("MyUsers");
      if (userRow != null) {
        baseContext.setLoginUserId((Long) userRow.get("USER_ID"));
      }
    }

    final LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext,
        viewMeta, FormRecordContext.Action.ADD, privateLink);

    // fetch the records to be duplicated
    Long criteriaExpressionId = null;
    if(!BusinessUtil.isNewPopulation()) {
      criteriaExpressionId = viewMeta.getCriteriaExpressionId();
    } else {
      criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
    }
    Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkIDArray, 8);
    recCriteria = CommonUtil.getPKBasedCriteria(form, mainContext.getBaseContext(), recCriteria, criteriaExpressionId);
    mainContext.fetchData(recCriteria);
    mainContext.fetchMultiSelectRelatedData(recCriteria);

    DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
    // Rows are read back from the global data object using the same criteria as the fetch.
    Iterator<Row> tableRows = dataObject.getRows(form.getTableName(), recCriteria);

    Iterator<FormRecordContext> reocrdsIterator = IteratorUtils.transformedIterator(tableRows, new Transformer() {
      private ZCForm form;
      private LiveUpdateContext mainContext;

      @Override
      public Object transform(Object paramObject) {
        Row tableRow = (Row) paramObject;
        FormRecordContext recordContext = new FormRecordContext(mainContext, (Long) tableRow.get("RECORD_LINK_ID"));
        try {
          // Builds the record's value tables from the stored row, so the duplicate carries the
          // original values. If this fails, the error is logged and the context is still returned.
          recordContext.constructHashTables();
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return recordContext;
      }

      public Transformer setMembers(LiveUpdateContext mainContext) {
        this.mainContext = mainContext;
        return this;
      }
    }.setMembers(mainContext));

    if (reocrdsIterator.hasNext()) {
      mainContext.setRecordContextIterator(reocrdsIterator);
      mainContext.getConfiguration().setSkipRowOnError(true);
      mainContext.getConfiguration().setAddLookupOptions(true);
      // Duplication runs as an ADD: the update step is skipped, file upload is on so files are
      // handled, and form data validation is skipped.
      mainContext.getConfiguration().setSkipOnCommit(false);
      mainContext.getConfiguration().setSkipOnSubmit(false);
      mainContext.getConfiguration().setSkipOnUpdate(true);
      mainContext.getConfiguration().setBulkRecordUpdate(false);
      mainContext.getConfiguration().setFileUpload(true);
      mainContext.getConfiguration().setSkipFormDataValidation(true);
      mainContext.getConfiguration().setIsNewPopulation(BusinessUtil.isNewPopulation());

      mainContext.setRecordType(5);
      mainContext.setDuplicate(true);

      try {
        FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());
        mainChain.execute(mainContext);
      } catch (LiveUpdateException liveUpdateExcep) {
        JSONObject userMsgJSON = new JSONObject();
        switch (liveUpdateExcep.getErrorCode()) {
          // Both error codes share the handler below and set the user message on the context.
          case PERMISSION_ERROR:
          case DISASTER_READ_ONLY: {
            String userMsg = liveUpdateExcep.getErrorMsg();
            mainContext.setLiveUpdateContextExp(userMsg);
          }
          break;
        }
      }
    }
    return mainContext;
  }
}
