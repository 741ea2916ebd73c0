/*
 * Streams the records of the "bookings" application and some account metadata into one zip archive
 * for an eDiscovery request. backupData drives the whole run. It walks the application's forms and
 * sorts each form's fields by kind, writing one CSV-named entry per table under "data". Along the
 * way it records inline subforms and related fields, which later passes handle. It then adds three
 * entries under "meta". Every entry goes through one SingleZipWriter that the constructor opens
 * and backupData closes, so setBackupData must be called before backupData, and each entry is
 * opened, given a header row, column types and rows, then closed before the next.
 */
package com.zoho.creator.bookings.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.clib.stream.writer.SingleZipWriter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.backup.AppBackupData;
import com.zoho.creator.dmo.backup.BackupBulkFetchDataSet;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

public class BookingsAppBackupStream {

  /**
   * Only the close failure in backupData is logged through this logger here, apart from the
   * pre-migration call's parameters and result.
   */
  private static final Logger LOGGER = Logger.getLogger(BookingsAppBackupStream.class.getName());
  private ZCApplication zcApp;
  private AppBackupData<ZCForm, ZCFormField> appBackupData;
  private SingleZipWriter singleZipWriter;
  private EDiscoveryRequest request;
  /**
   * Form component ids of inline subform fields, collected by splitFormFields during the first
   * pass over forms and read back in backupData's second pass.
   */
  private List<Long> inlineSubForms = new ArrayList<>();
  /**
   * Keys are related-field component ids and values are the component id of the inline subform the
   * field was found in, or null for a field on a top-level form; a duplicate key overwrites the
   * earlier value.
   */
  private Map<Long, Long> relatedFieldsMap = new HashMap<>();
  /**
   * One map object is passed to both the basic-field fetch and BackupRestoreUtil.getUserInfo, so
   * user lookups for a run share it.
   */
  private Map<Long, String> userIdVsUserInfo = new HashMap<>();
  /**
   * Mapping tables of bidirectional lookups already written, so only the first field seen on each
   * side of a pair produces a rel entry.
   */
  private Set<String> bidirRelTableNames = new HashSet<>();
  /**
   * Space id of the current context, used to name the archive, look up beans and find this space's
   * service account.
   */
  private Long spaceId = AppCreatorUtil.getZohoSpaceId();
  /**
   * For a space id of 42 the stream is requested as "42_bookings.zip"; the writer is created here,
   * so it is open from construction even if backupData is never called.
   */
  public BookingsAppBackupStream(BookingsBackupAppParams params) throws Exception {
      zcApp = CPAImplUtil.MMB.getApplication("bookings");
      request = params.getEDiscoveryRequest();
      singleZipWriter = new BackupSingleZipWriter(request.getOutputStream(spaceId + "_bookings.zip"), false);
  }


  /**
   * Must be called before backupData, since every data fetch goes through this object.
   */
  public void setBackupData(AppBackupData<ZCForm, ZCFormField> appBackupData) {
    this.appBackupData = appBackupData;
  }

  /**
   * Wraps setBookingsSubscriptionInfo in its own entry, so the entry is left unclosed if the
   * lookup throws.
   */
  private void writeBookingsSubscriptions(String metaRootFolder) throws Exception {
    String zipEntryName = metaRootFolder + "/bookingsSubscriptions.xml";
    ZipEntry zipEntry = new ZipEntry(zipEntryName);
    singleZipWriter.putNextEntry(zipEntry);
    setBookingsSubscriptionInfo();
    singleZipWriter.closeEntry();
  }

  private void setBookingsPreMigrationInfo() throws Exception
  {
  	// The only parameter sent is the action name, which the service function receives as
  	// "PRE_MIGRATION".
  	HashMap<String, Object> params = new HashMap<String, Object>();
  	params.put("action", "PRE_MIGRATION");
  	
  	ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());

                  
                  LOGGER.log(Level.SEVERE,"[EDISCOVERY_BOOKINGS] PRE MIGRATION PARAM MAP :: {0}", new Object[]{params});

                  // The function's result is written as-is, as the bytes of its string form, with
                  // no header row or column types, so the entry's content is whatever the function
                  // returns.
                  Resultant result = ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS", spaceId, zcBean.getApplication("bookings"), "EDISCOVERY_MIGRATION", params);
                  LOGGER.log(Level.SEVERE,"[EDISCOVERY_BOOKINGS] PRE MIGRATION RESULT :: {0}", new Object[]{result.getResult().toString()});
                  singleZipWriter.write(result.getResult().toString().getBytes());
                

  }
  
  private void setEmailId() throws Exception
  {
  	ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",spaceId.toString());
  	// The admin ZUID from the request is parsed as a long, so a non-numeric value throws
  	// NumberFormatException before anything is written to the open entry.
  	singleZipWriter.write(zcBean.getEmailFromZuid(Long.parseLong(request.getAdminZUID())).toString().getBytes());
  }
  
  /**
   * The entry is opened before the email lookup runs and closed after it, so it holds only the
   * admin's email as raw text.
   */
  private void writeEmailId(String metaRootFolder) throws Exception {
    String zipEntryName = metaRootFolder + "/emailId.csv";
    ZipEntry zipEntry = new ZipEntry(zipEntryName);
    singleZipWriter.putNextEntry(zipEntry);
    setEmailId();
    singleZipWriter.closeEntry();
  }

  private void writeBookingsPreMigration(String metaRootFolder) throws Exception {
    String zipEntryName = metaRootFolder + "/bookingsPreMigration.csv";
    ZipEntry zipEntry = new ZipEntry(zipEntryName);
    singleZipWriter.putNextEntry(zipEntry);
    setBookingsPreMigrationInfo();
    singleZipWriter.closeEntry();
  }
  
  private void setBookingsSubscriptionInfo() throws Exception {
    // The bean is looked up by the developer scope id of the service URL built from "bookings"
    // plus the rebranded domain suffix, not by the current space id.
    ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
    ZCApplication devZCApp = devSCBean.getApplication(zcApp.getApplicationLinkName());
    ZCService zcService = devSCBean.getService(devZCApp.getApplicationId());
    ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
    // Selects the service account that belongs to this space, and then iterates only that
    // account's subscriptions.
    Service_Account serviceAccount = zcServiceClients.getServiceAccountEntityByScopeZaid(spaceId);
    Iterator<Subscriptions> subItr = zcServiceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId());
    // Nine header names paired position by position with the nine column types below; a row must
    // keep the same order.
    singleZipWriter.writeHeaderRow(new String[]{"LINK_NAME", "CREATION_DATE", "NEXT_PAYMENT_DATE", "PAY_PERIOD", "USERS", "STATUS", "AMOUNT", "IS_TRAIL", "PAYMENT_PROFILE_ID"});
    singleZipWriter.setColumnDataTypes(new ColumnDataType[]{BasicDataType.CHAR, BasicDataType.DATETIME, BasicDataType.DATETIME, BasicDataType.CHAR, BasicDataType.INTEGER, BasicDataType.INTEGER, BasicDataType.DOUBLE, BasicDataType.BOOLEAN, BasicDataType.CHAR});
    while(subItr.hasNext()){
      Subscriptions subscriptions = subItr.next();
      // The plan link name is resolved per subscription through the service's plan list,
      // re-fetching the plan set on each row.
      singleZipWriter.writeDataRow(new Object[]{devSCBean.getZCServicePlan(zcService.getServiceId()).getServicePlan(subscriptions.getServicePlanId()).getLinkName(), subscriptions.getCreationDate(), subscriptions.getNextPaymentDate(), subscriptions.getPayPeriod(), subscriptions.getUsers(), subscriptions.getStatus(), subscriptions.getAmount(), subscriptions.getIsTrail(), subscriptions.getPaymentProfileId()});
    }
  }

  public void backupData() throws Exception {
    String dataRootFolder = "data";
    // Set only after all meta entries are written, so the finally block can tell a failed run from
    // a successful one.
    boolean completed = false;
    try {
    // Gathers the forms that have record comments and their link names before the data passes
    // start.
    List<Long> formsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
    List<ZCForm> zcFormsWithComments = new ArrayList<>();
    List<String> formLinkNamesForCommentInfo = new ArrayList<>();
    for(Long formId : formsWithComments) {
      ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
      zcFormsWithComments.add(zcForm);
      formLinkNamesForCommentInfo.add(zcForm.getLinkName());
    }

    // First pass: top-level forms, skipping stateless and third-party forms; it also fills
    // inlineSubForms and relatedFieldsMap through splitFormFields.
    for (Form form : zcApp.getFormEntitiesList()) {
      ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
      if(zcForm.isStatelessForm() == false && zcForm.isThirdpartyForm() == false) {
        getFormDetails(zcForm, zcForm.getFormLinkName(), null, dataRootFolder);
      }
    }

    // Second pass: each inline subform is written under the name "label@baseForm", for example
    // "Items@Orders", and its fields are split with the subform field as parent so related fields
    // inside it are keyed to it.
    for(Long formCompId : inlineSubForms) {
      ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
      ZCForm baseForm = zcFormField.getForm();
      ZCForm refForm = zcFormField.getRefForm();
      String subFormLinkName = zcFormField.getLabelName() + "@" + baseForm.getFormLinkName();
      getFormDetails(refForm, subFormLinkName, zcFormField, dataRootFolder);
    }
    // Third pass, after both form passes, so related fields found inside inline subforms are
    // included as well.
    for (Map.Entry<Long, Long> entry : relatedFieldsMap.entrySet()) {
        Long relatedFormCompId = entry.getKey();
        ZCFormField relatedField = (ZCFormField) CPAImplUtil.MMB.getFormField(relatedFormCompId);
        // For a bidirectional lookup both sides share one mapping table, so the second side is
        // skipped to avoid writing the same rows twice.
        if (relatedField.isBidirectionalLookup()) {
          String mappingTableName = relatedField.getMappingTableName();
          if (bidirRelTableNames.contains(mappingTableName)) {
            continue;
          }
          bidirRelTableNames.add(relatedField.getMappingTableName());
        }
        String formLinkName = relatedField.getForm().getFormLinkName();
        Long parentInlineSubFormCompId = entry.getValue();
        // A related field inside an inline subform is named after the subform, giving for example
        // "rel#Product#Items@Orders" instead of the subform's own form link name.
        if(parentInlineSubFormCompId != null){
          ZCFormField parentInlineSubFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(parentInlineSubFormCompId);
          formLinkName = parentInlineSubFormField.getLabelName() + "@" + parentInlineSubFormField.getForm().getFormLinkName();
        }
        String fileName = "rel#"+ relatedField.getLabelName() + "#" + formLinkName;
        getRelatedFieldData(relatedField, dataRootFolder, fileName);
      }
    // Meta entries come last, in the order email, pre-migration, subscriptions.
    writeEmailId("meta");
    
    writeBookingsPreMigration("meta");
    writeBookingsSubscriptions("meta");
    completed = true;
    } finally {
    // An error while closing is logged and rethrown, unless an earlier error is already propagating.
    try {
      if(singleZipWriter != null) {
        singleZipWriter.close();
      }
    } catch(Exception e) {
      LOGGER.log(Level.SEVERE, "ERROR", e);
      if(completed) {
        throw e;
      }
    }
    }
  }

  /**
   * Writes entries in a fixed order: hidden tables for each multi-select selection field, then the
   * basic fields, then each selection field's option rows, then each multi-user field; entries
   * with no rows are omitted by the callees.
   */
  private void getFormDetails(ZCForm zcForm, String formLinkName, ZCFormField parentInlineSubFormField, String dataRootFolder) throws Exception {
    String fileName = null;
    SplitFormFields splitFields = splitFormFields(zcForm, parentInlineSubFormField);
    for (ZCFormField selectionField : splitFields.getSelectionFields()) {
      fileName = "hidden#" + selectionField.getLabelName() + "#" + formLinkName;
      getSelectionFieldHiddenTableData(selectionField, dataRootFolder, fileName);
    }
    fileName = "basic#" + formLinkName;
    getBasicFieldsData(zcForm, splitFields.getBasicFields(), dataRootFolder, fileName);
    for (ZCFormField selectionField : splitFields.getSelectionFields()) {
      fileName = "opt#" + selectionField.getLabelName() + "#" + formLinkName;
      getSelectionFieldRelTableData(selectionField, dataRootFolder, fileName);
    }
    for (ZCFormField multiUserField : splitFields.getMultiUserFields()) {
      fileName = "user#" + multiUserField.getLabelName() + "#" + formLinkName;
      getMultiUserFieldData(multiUserField, dataRootFolder, fileName);
    }
  }


  /**
   * Each field goes to the first branch it matches. Section, composite, integration and plain-text
   * fields are dropped. Multi-select selection fields go before the related-field check. Related
   * fields that are not old single-selects are recorded in the shared maps instead of the result.
   * Multi-user fields come next, and everything else is basic.
   */
  private SplitFormFields splitFormFields(ZCForm zcForm, ZCFormField parentInlineSubFormField) throws DataAccessException, MissingMetaObjectException {
    SplitFormFields splitFields = new SplitFormFields();
    ZCFormField zcFormField;
    Iterator<ZCFormField> iterator = zcForm.getFormFields();
    while(iterator.hasNext()) {
      zcFormField = iterator.next();  

      if(zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField() || zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT) {

        //Do nothing right now
      } else if(CPAImplUtil.isSelectionMSField(zcFormField)) {
        splitFields.addSelectionField(zcFormField);
      } else if(zcFormField.isRelatedField() && (CPAImplUtil.isOldSingleSelectField(zcFormField) == false)) {
        if(CPAImplUtil.isInlineSubForm(zcFormField)) {
          // An inline subform field is both queued for its own pass and recorded as a related
          // field, so it also gets a rel entry.
          inlineSubForms.add(zcFormField.getFormComponentId());
        }
        if(parentInlineSubFormField == null) {
          relatedFieldsMap.put(zcFormField.getFormComponentId(), null);
        } else {
          relatedFieldsMap.put(zcFormField.getFormComponentId(), parentInlineSubFormField.getFormComponentId());
        }
      } else if(CPAImplUtil.isMultiUserField(zcFormField)) {
        splitFields.addMultiUserField(zcFormField);
      } else {
        splitFields.addBasicField(zcFormField);
      }
    }
    
    return splitFields;
  }

  private void getSelectionFieldHiddenTableData(ZCFormField selectionField, String dataRootFolder, String fileName) throws Exception {
    // Fetched in one call starting from key 0; the entry is created only when the first row
    // exists, so an empty table adds nothing to the zip.
    try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldHiddenTableData(selectionField, 0L)) {
      if (zcDataSet.next()) {
        Long seqNo = 0L;
        String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        singleZipWriter.putNextEntry(zipEntry);
        writeSelectionFieldHiddenTableHeaderRow(zcDataSet);
        singleZipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
        // The first row was consumed by the emptiness check, so it is written here before the loop
        // continues with the rest.
        seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
        while (zcDataSet.next()) {
          seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
        }
        singleZipWriter.closeEntry();
      }
    }
  }

  private void writeSelectionFieldHiddenTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
    // The hidden table carries three columns: primary id, sequence number and value.
    writeGeneralHeaderRow(zcDataSet, 3);
  }

  private void writeGeneralHeaderRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
    String[] columnNames = new String[columnCount];
    // Dataset columns are 1-based, so header index i reads column i+1.
    for (int i = 0; i < columnCount; i++) {
      columnNames[i] = zcDataSet.getColumnName(i+1);
    }
    singleZipWriter.writeHeaderRow(columnNames);
  }

  private Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception {
    Object[] values = new Object[3];
    // The sequence number is unboxed in the comparison below, so a null stored value throws
    // NullPointerException.
    values[0] = zcDataSet.getValue(1); //COLUMN 1 IS PRIMARY_ID(DATA_ID)
    Long dbSeqNo = (Long) zcDataSet.getValue(2);
    // Negative sequence numbers are kept as stored, the rest are renumbered from 1
    if(dbSeqNo < 0L) {
      values[1] = dbSeqNo;
    } else {
      // For stored values 5, -1, 9 the written values are 1, -1, 2: the counter only moves for
      // non-negative rows and is returned so the caller carries it to the next row.
      seqNo++;
      values[1] = seqNo;
    }
    values[2] = zcDataSet.getValue(3);
    singleZipWriter.writeDataRow(values);
    return seqNo;
  }

  private void getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields, String dataRootFolder, String fileName) throws Exception {
    // The user map is passed in so the fetch can resolve user values through the same map used for
    // multi-user rows.
    try (BackupBulkFetchDataSet bulkFetchDataSet = appBackupData.getBasicFieldsData(zcForm, basicFields, userIdVsUserInfo, 0L, null)) {
      if(bulkFetchDataSet.next()) {
        String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        singleZipWriter.putNextEntry(zipEntry);
        writeBasicFieldsHeaderRow(bulkFetchDataSet);
        // Column types come from the dataset itself because basic field columns differ from form
        // to form, unlike the fixed-type tables.
        setBasicFieldsColumnDataTypes(bulkFetchDataSet);
        writeBasicFieldsDataRow(bulkFetchDataSet);
        while (bulkFetchDataSet.next()) {
          writeBasicFieldsDataRow(bulkFetchDataSet);
        }
        singleZipWriter.closeEntry();
      }
    }
  }

  private void writeBasicFieldsHeaderRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
    String[] columnNames = bulkFetchDataSet.getHeaderRow();
    singleZipWriter.writeHeaderRow(columnNames);
  }

  private void setBasicFieldsColumnDataTypes(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
    ColumnDataType[] columnDataTypes = bulkFetchDataSet.getColumnsDataType();
    singleZipWriter.setColumnDataTypes(columnDataTypes);
  }

  private void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
    Object[] values = bulkFetchDataSet.getDataRow();
    singleZipWriter.writeDataRow(values);
  }

  private void getSelectionFieldRelTableData(ZCFormField selectionField, String dataRootFolder, String fileName) throws Exception {
    // Single fetch starting from keys 0 and 0, with the same first-row handling as the hidden
    // table.
    try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldRelTableData(selectionField, 0L, 0L)) {
      if (zcDataSet.next()) {
        String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        singleZipWriter.putNextEntry(zipEntry);
        writeSelectionFieldRelTableHeaderRow(zcDataSet);
        singleZipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
        writeSelectionFieldRelTableDataRow(zcDataSet);
        while (zcDataSet.next()) {
          writeSelectionFieldRelTableDataRow(zcDataSet);
        }
        singleZipWriter.closeEntry();
      }
    }
  }

  private void writeSelectionFieldRelTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
    // Option rows have two columns, taken as they come from the dataset.
    writeGeneralHeaderRow(zcDataSet, 2);
  }

  private void writeSelectionFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
    writeGeneralDataRow(zcDataSet, 2);
  }

  private void writeGeneralDataRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
    Object[] values = new Object[columnCount];
    for (int i = 0; i < columnCount; i++) {
      values[i] = zcDataSet.getValue(i+1);
    }
    singleZipWriter.writeDataRow(values);
  }

  private void getRelatedFieldData(ZCFormField relatedField, String dataRootFolder, String fileName) throws Exception {
    // needFetch ends the loop once a page returns fewer than the page size; the two key variables
    // carry the resume position into the next fetch.
    Boolean needFetch = true;
    Long lastFetchedPrimaryPk = 0L;
    Long lastFetchedSecondaryPk = 0L;
    Integer recordCount = 0;
    // Fetched in pages of 500000 rows, continuing from the last fetched keys while a page is full
    while(needFetch) {
      try (ZCDataSet zcDataSet = appBackupData.getRelatedFieldData(relatedField, lastFetchedPrimaryPk, lastFetchedSecondaryPk)) {
        recordCount = 0;
        // Only the first page opens the entry and writes the header and column types; later pages
        // append to the same open entry.
        if(lastFetchedPrimaryPk == 0L) {
          if(zcDataSet.next()) {
            String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
            ZipEntry zipEntry = new ZipEntry(zipEntryName);
            singleZipWriter.putNextEntry(zipEntry);
            writeRelatedFieldHeaderRow(zcDataSet);
            singleZipWriter.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes());
            writeRelatedFieldDataRow(zcDataSet);
            recordCount++;
          }
        }
        // Keys start at the previous resume position, so a page whose rows only go through the
        // first-row branch leaves them unchanged.
        Long lastRowPrimaryPk = lastFetchedPrimaryPk;
        Long lastRowSecondaryPk = lastFetchedSecondaryPk;
        while(zcDataSet.next()) {
          writeRelatedFieldDataRow(zcDataSet);
          recordCount++;
          // Column 3 holds the primary key and an optional column 4 the secondary key; both are
          // read for paging but not written, since only two columns go to the zip.
          lastRowPrimaryPk = (Long) zcDataSet.getValue(3);
          if(zcDataSet.getColumnCount() == 4) {
            lastRowSecondaryPk = (Long) zcDataSet.getValue(4);
          }
        }
        // With a page size of 500000, a page of 499999 rows stops the loop, while exactly 500000
        // sets the resume keys to the last row's and fetches again.
        if(recordCount != 500000) {
            needFetch = false;
        } else {
            lastFetchedPrimaryPk = lastRowPrimaryPk;
            if(zcDataSet.getColumnCount() == 4) {
                lastFetchedSecondaryPk = lastRowSecondaryPk;
            }
        }
      }
    }
    // The entry is closed once after all pages, since every page wrote into the same entry.
    singleZipWriter.closeEntry();
  }

  private void writeRelatedFieldHeaderRow(ZCDataSet zcDataSet) throws Exception {
    writeGeneralHeaderRow(zcDataSet, 2);
  }

  private void writeRelatedFieldDataRow(ZCDataSet zcDataSet) throws Exception {
    writeGeneralDataRow(zcDataSet, 2);
  }

  private void getMultiUserFieldData(ZCFormField multiUserField, String dataRootFolder, String fileName) throws Exception {
    try (ZCDataSet zcDataSet = appBackupData.getMultiUserFieldData(multiUserField, 0L, 0L)) {
      if (zcDataSet.next()) {
        String zipEntryName = dataRootFolder + "/" + addCSVExtension(fileName);
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        singleZipWriter.putNextEntry(zipEntry);
        writeMultiUserFieldHeaderRow(zcDataSet);
        singleZipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
        writeMultiUserFieldDataRow(zcDataSet);
        while (zcDataSet.next()) {
          writeMultiUserFieldDataRow(zcDataSet);
        }
        singleZipWriter.closeEntry();
      }
    }
  }

  private void writeMultiUserFieldHeaderRow(ZCDataSet zcDataSet) throws Exception {
    // Header names come straight from the dataset's first two columns, even though the second
    // column's values are replaced below.
    writeGeneralHeaderRow(zcDataSet, 2);
  }

  private void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
    Object[] values = new Object[2];
    values[0] = zcDataSet.getValue(1); //COLUMN 1 IS PRIMARY_ID(DATA_ID)
    // Column 2 holds a user id, which is written as the user info string resolved through the
    // shared map instead of the raw id.
    Long userId = (Long) zcDataSet.getValue(2);
    values[1] = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
    singleZipWriter.writeDataRow(values);
  }

  /**
   * Every data entry name is built through this, for example "basic#Orders" becomes
   * "basic#Orders.csv".
   */
  private String addCSVExtension(String fileName) {
    return fileName + ".csv";
  }

  /**
   * Holds one form's fields by kind for getFormDetails; the lists keep the order in which the form
   * iterator returned the fields, and related fields never appear here.
   */
  public class SplitFormFields {
    private List<ZCFormField> basicFields;
    private List<ZCFormField> selectionFields;
    private List<ZCFormField> multiUserFields;
    public SplitFormFields() {
      basicFields = new LinkedList<>();
      selectionFields = new ArrayList<>();
      multiUserFields = new ArrayList<>();
    }
    public List<ZCFormField> getBasicFields() {
      return basicFields;
    }
    public List<ZCFormField> getSelectionFields() {
      return selectionFields;
    }
    public List<ZCFormField> getMultiUserFields() {
      return multiUserFields;
    }
    public void addBasicField(ZCFormField formField) {
      this.basicFields.add(formField);
    }
    public void addSelectionField(ZCFormField formField) {
      this.selectionFields.add(formField);
    }
    public void addMultiUserField(ZCFormField formField) {
      this.multiUserFields.add(formField);
    }
  }

}
