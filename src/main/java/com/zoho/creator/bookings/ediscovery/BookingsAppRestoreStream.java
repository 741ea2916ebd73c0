/*
 * Restores an exported backup archive into the application with link name "bookings", reading one
 * zip stream whose entries are handled one at a time as they arrive. The constructor opens the
 * archive and prepares a BookingsAppRestoreDataImpl; doRestoreData then walks the entries and
 * sends each one, by its file-name pattern, to a restore step that reads the current entry
 * straight from the shared dataZipReader. Forms resolved from entry names are cached for the run.
 * After every entry is consumed, the collected pre-migration JSON and old e-mail are sent to a
 * service function, and the reader is closed even on failure.
 */
package com.zoho.creator.bookings.ediscovery;

import au.com.bytecode.opencsv.CSVWriter;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.clib.stream.reader.CSVReaderAdvanced;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.restore.LinkFieldRestoreDataImpl;
import com.zoho.internal.commons.io.SingleZipReader;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.json.JSONObject;

public class BookingsAppRestoreStream {

  /**
   * Does the record-level work; every restore step below hands it the shared zip reader positioned
   * on the matching entry.
   */
  BookingsAppRestoreDataImpl restoreData;
  private static final Logger LOGGER = Logger.getLogger(BookingsAppRestoreStream.class.getName());
  /**
   * A single forward-only reader over the whole archive, so each entry must be read while it is
   * the current one; there is no going back.
   */
  SingleZipReader dataZipReader;
  ZCApplication newZCApp;
  /**
   * Names of forms whose old-to-new record id map is also written to disk after their basic data
   * is restored.
   */
  private Set<String> interAppLookupPrereqForms = new HashSet<String>();
  /**
   * Captured once in the constructor, it stamps the restore data and names the on-disk id
   * directory, so both share one value per run.
   */
  private Long currentTimeMillis;
  private Long spaceId;
  private String zuid;
  private Boolean viaAccount = Boolean.FALSE;
  /**
   * Form link names that widen the flag passed to the basic-field restore, the same way a
   * related-field form does.
   */
  private Set<String> formsWithComments = new HashSet<String>();
  private LinkFieldRestoreDataImpl linkFieldRestoreDataImpl;


  /**
   * Opens the archive named after the request's old id plus "_bookings.zip" and targets the
   * application looked up by link name "bookings". The restore data is built for the INTER_DC
   * proximity with fresh composite-field and max-length maps and the EMPTY file-field setting.
   */
  public BookingsAppRestoreStream(BookingsRestoreAppParams appRestoreParams) throws Exception {
    spaceId= AppCreatorUtil.getZohoSpaceId();
    InputStream is = appRestoreParams.getEDiscoveryRequest().getInputStream(appRestoreParams.getEDiscoveryRequest().getEquivalentOldZID() + "_bookings.zip");
    dataZipReader = new SingleZipReader(is);
    this.interAppLookupPrereqForms = new HashSet<String>();
    currentTimeMillis = System.currentTimeMillis();
    zuid=appRestoreParams.getEDiscoveryRequest().getAdminZUID();
    newZCApp = MetaManagerBeanImpl.getInstance().getApplication("bookings");
    linkFieldRestoreDataImpl = new LinkFieldRestoreDataImpl();
    Long newAppId = newZCApp.getApplicationId();
    restoreData = new BookingsAppRestoreDataImpl(AppBackupRestoreEnums.AppProximity.INTER_DC, currentTimeMillis, null, newAppId);
    restoreData.setCompositeFieldMap(new HashMap<>());
    restoreData.setFormFieldVsMaxLength(new CompositeMap());
    restoreData.setFileFieldDataRestore(AppBackupRestoreEnums.FileFieldName.EMPTY);
  }
  /**
   * The checks are separate ifs, not else-ifs, so an entry whose name fits several patterns is
   * handed to each matching step in turn. Names split on '#': "basic#Orders.csv" gives the form
   * token at index 1, while "opt#", "rel#" and "user#" names carry the field label at index 1 and
   * the form token at index 2.
   */
  public void doRestoreData() throws Exception {
    String name = "";
    String fileName = "";
    String postMigrationContent = "";
    String oldEmailId = "";

    ZCForm zcForm = null;
    Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<String, ZCForm>();

    // Worked out before any entry is read, because the basic-field restore of each form needs to
    // know whether other entries will refer to its records.
    Set<Long> formIdsWithRelFields = getFormIdsOfRelatedFields();
    List<Long> formIds = newZCApp.getFormIds();

    ZipEntry entry = null;
    try {
    while ((entry = dataZipReader.getNextEntry()) != null) {

      name = entry.getName();
      fileName = name.substring(name.lastIndexOf("/") + 1);
      String[] tokens = fileName.split("#");
      if(name.endsWith("bookingsSubscriptions.xml")){
        populateSubscriptions(this.spaceId.toString(),dataZipReader);
      }
      if (name.endsWith("bookingsPreMigration.csv")) {
        // Kept until every entry has been read; it is only used once the loop ends.
        postMigrationContent = getFileContent(dataZipReader);
      }
      if (name.endsWith("emailId.csv")) {
        oldEmailId = getFileContent(dataZipReader);
      }
      if (name.contains("basic#")) {
        zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
        Long formId = zcForm.getFormId();
        restoreBasicFieldsData(zcForm, formIdsWithRelFields.contains(formId), false);
        // formId is a Long, so List.remove(Object) takes out that id rather than treating it as an
        // index.
        formIds.remove(formId);
      }
      if (name.contains("opt#")) {
        zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
        restoreSelectionFieldRelTableData(zcForm, tokens[1]);
      }
      if (name.contains("rel#")) {
        zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
        restoreRelFieldData(zcForm, tokens[1]);
      }
      if (name.contains("user#")) {
        zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);

        restoreMultiUserFieldData(zcForm, tokens[1]);
      }
      if (name.contains("cmt#")) {
        zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
        restoreRecordComments(zcForm);
      }
    }
    // Runs only if every entry was processed without an exception; the content and e-mail used
    // here come from the last matching entries seen.
    populatePostMigration(postMigrationContent, this.spaceId, oldEmailId);
    } finally {
      dataZipReader.close();
    }
  }
  private ZCForm getZCForm(Map<String, ZCForm> formLinkNameVsZCForm, String fileNameTrunc) throws Exception {
    ZCForm zcForm = formLinkNameVsZCForm.get(fileNameTrunc);
    if (zcForm == null) {
      if (fileNameTrunc.contains("@")) {
        int atIndex = fileNameTrunc.indexOf("@");
        String subFormFieldLabelName = fileNameTrunc.substring(0, atIndex);
        String baseFormLinkName = fileNameTrunc.substring(atIndex + 1, fileNameTrunc.indexOf("."));
        ZCForm baseForm = newZCApp.getForm(baseFormLinkName);
        ZCFormField subFormField = baseForm.getFormField(subFormFieldLabelName);
        if (subFormField == null) {
          // Thrown so a missing field stops the restore with the label named, rather than failing
          // later on a null form.
          throw new NullPointerException("ZCFormField object not found in meta for the field: " + subFormFieldLabelName);
        }
        zcForm = subFormField.getRefForm();
      } else {
        String baseFormLinkName = fileNameTrunc.substring(0, fileNameTrunc.indexOf("."));
        zcForm = newZCApp.getForm(baseFormLinkName);
      }
      formLinkNameVsZCForm.put(fileNameTrunc, zcForm);
    }
    return zcForm;
  }
  /**
   * Collects ids of forms that hold multi-select, multi-user or related fields; for a related
   * field the referenced form is added too. The first pass covers top-level forms and gathers
   * inline subforms into a set, so each subform is scanned once in the second pass.
   */
  private Set<Long> getFormIdsOfRelatedFields() throws Exception {
    Set<Long> formIds = new HashSet<Long>();
    Set<ZCForm> inlineSubForms = new HashSet<ZCForm>();
    for (Form form : newZCApp.getFormEntitiesList()) {
      ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
      Iterator<ZCFormField> iterator = zcForm.getFormFields();
      while (iterator.hasNext()) {
        ZCFormField zcFormField = iterator.next();
        if (CPAImplUtil.isSelectionMSField(zcFormField) || CPAImplUtil.isMultiUserField(zcFormField)) {
          // A multi-select or multi-user field must not also be an inline subform; this case is
          // logged and aborts the whole restore.
          if (CPAImplUtil.isInlineSubForm(zcFormField)) {
            LOGGER.log(java.util.logging.Level.SEVERE, "Corrupted Sub form component which is having Select Type 1 instead of 4. FormLinkName: {0} and FieldLabelName: {1}", new Object[] {zcForm.getFormLinkName(), zcFormField.getLabelName()});
            throw new Exception("Corrupted Sub form component");
          }
          formIds.add(zcForm.getFormId());
        } else if (zcFormField.isRelatedField()) {
          formIds.add(zcForm.getFormId());
          formIds.add(zcFormField.getRefFormID());
        }
        // Checked for every field, apart from the selection test above, so subforms are gathered
        // whatever else the field is.
        if (CPAImplUtil.isInlineSubForm(zcFormField)) {
          inlineSubForms.add(zcFormField.getRefForm());
        }
      }
    }
    Iterator<ZCForm> iterator = inlineSubForms.iterator();
    while (iterator.hasNext()) {
      ZCForm zcForm = iterator.next();
      Iterator<ZCFormField> itr = zcForm.getFormFields();
      while (itr.hasNext()) {
        ZCFormField zcFormField = itr.next();
        if (CPAImplUtil.isSelectionMSField(zcFormField) || CPAImplUtil.isMultiUserField(zcFormField)) {
          formIds.add(zcForm.getFormId());
        } else if (zcFormField.isRelatedField()) {
          formIds.add(zcForm.getFormId());
          formIds.add(zcFormField.getRefFormID());
        }
      }
    }
    return formIds;
  }
  /**
   * needToRestoreFiles is accepted but not passed on; the restore data keeps the EMPTY file-field
   * setting from the constructor.
   */
  private void restoreBasicFieldsData(ZCForm zcForm, boolean formWithRelField, boolean needToRestoreFiles) throws Exception {
    // The flag passed on is true if the form has relation fields, is in interAppLookupPrereqForms,
    // or is in formsWithComments.
    restoreData.restoreBasicFieldsData(zcForm, dataZipReader, formWithRelField || interAppLookupPrereqForms.contains(zcForm.getFormLinkName()) || formsWithComments.contains(zcForm.getFormLinkName()), this.linkFieldRestoreDataImpl);
    if (interAppLookupPrereqForms.contains(zcForm.getFormLinkName())) {
      // Read after the basic restore, since the id map for this form is filled by that call.
      writeOldVsNewIdsInDisk(zcForm.getFormLinkName(), restoreData.getFormOldVsNewRecordLinkIds().getInnerMap(zcForm.getFormId()));
    }
  }
  /**
   * Writes "<catalina home>/<run millis>_OldVsNewIds/<app link name>/<form>.csv" with an "Old
   * ID","New ID" header and one row per map entry, in the map's iteration order. An existing file
   * of the same name is overwritten.
   */
  private void writeOldVsNewIdsInDisk(String formLinkName, Map<Long, Long> oldVsNewIds) throws IOException {
    String parentFilePath = ConfigUtil.getCatalinaHome() + "/" + currentTimeMillis.toString() + "_OldVsNewIds/" + this.newZCApp.getApplicationLinkName();
    File parentDirectory = new File(parentFilePath);
    // The result is ignored; if the directory cannot be made, FileWriter fails below with an
    // IOException.
    parentDirectory.mkdirs();
    String childfilePath = formLinkName + ".csv";
    File file = new File(parentDirectory, childfilePath);
    String[] columnNames = {"Old ID", "New ID" };
    FileWriter fileWriter = new FileWriter(file);
    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
    // Closing the CSVWriter closes the BufferedWriter and FileWriter it wraps, which also flushes
    // the buffered rows.
    try (CSVWriter csvWriter = new CSVWriter(bufferedWriter);) {
      csvWriter.writeNext(columnNames);
      for(Long oldId : oldVsNewIds.keySet()) {
        Long newId = oldVsNewIds.get(oldId);
        csvWriter.writeNext(new String[] {oldId.toString(), newId.toString() });
      }
    }
  }
  /**
   * The label comes from the entry name and must match a field of the resolved form, or the
   * restore stops here.
   */
  private void restoreSelectionFieldRelTableData(ZCForm zcForm, String selFieldLabelName) throws Exception {
    ZCFormField selField = zcForm.getFormField(selFieldLabelName);
    if (selField == null) {
      throw new NullPointerException("ZCFormField object not found in meta for the field: " + selFieldLabelName);
    }
    restoreData.restoreSelectionFieldRelTableData(selField, dataZipReader);
  }
  private void restoreRelFieldData(ZCForm zcForm, String relFieldLabelName) throws Exception {
    ZCFormField relatedField = zcForm.getFormField(relFieldLabelName);
    if (relatedField == null) {
      throw new NullPointerException("ZCFormField object not found in meta for the field: " + relFieldLabelName);
    }
    // viaAccount is only ever set to FALSE in this class.
    restoreData.restoreRelatedFieldData(relatedField, dataZipReader, viaAccount);
  }
  private void restoreMultiUserFieldData(ZCForm zcForm, String muFieldLabelName) throws Exception {
    ZCFormField multiUserField = zcForm.getFormField(muFieldLabelName);
    if (multiUserField == null) {
      throw new NullPointerException("ZCFormField object not found in meta for the field: " + muFieldLabelName);
    }
    restoreData.restoreMultiUserFieldData(multiUserField, dataZipReader);
  }
  private void restoreRecordComments(ZCForm zcForm) throws Exception {
    BookingsRecordCommentsUtil.restoreRecordComments(zcForm, dataZipReader, restoreData);
  }
  
  /**
   * Builds the parameter map from the pre-migration JSON, adds action POST_MIGRATION and a
   * user_map from the old e-mail to the current admin's e-mail, then calls the
   * EDISCOVERY_MIGRATION service function. A non-numeric zuid throws NumberFormatException, and
   * malformed content throws from the JSONObject constructor.
   */
  private void populatePostMigration(String postMigrationContent, Long spaceId, String oldEmailId) throws Exception {
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
    JSONObject json=new JSONObject(postMigrationContent);
    Map<String, Object> params = new HashMap<String, Object>();
    params=json.toMap();
    params.put("action", "POST_MIGRATION");
    JSONObject emailJson = new JSONObject();
    emailJson.put(oldEmailId, zcBean.getEmailFromZuid(Long.valueOf(Long.parseLong(zuid))));
    params.put("user_map", emailJson);
    LOGGER.log(java.util.logging.Level.SEVERE, "[EDISCOVERY_BOOKINGS] POST MIGRATION PARAM MAP :: "+ "{0}", new Object[] {params});
    // Copied into a HashMap because that is the type the service call takes; toMap only promises a
    // Map.
    HashMap<String, Object> paramMap = new HashMap<String, Object>(params);
    ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS", spaceId, zcBean.getApplication("bookings"), "EDISCOVERY_MIGRATION", paramMap);
  }
  /**
   * Recreates subscription rows for the service account tied to the given client scope, looked up
   * through the developer scope of the service. Any exception is caught and logged with the
   * content but not the exception itself, so a failed subscription restore does not stop the data
   * restore that follows.
   */
  private static void populateSubscriptions(String clientScopeId, SingleZipReader metaZipReader) {
    String subscriptionContent = null;
    try {
      //Creating Subscription
      ServiceCreatorBean devSCBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+ BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
      Persistence persistence =  ZohoCreatorUtil.getPersistence(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+ BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
      ZCApplication devZCApplication = devSCBean.getApplication("bookings");
      ZCService zcService = devSCBean.getService(devZCApplication.getApplicationId());
      ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
      Long serviceAccountId = zcServiceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientScopeId)).getServiceAccountId();
      // Although the entry name ends in .xml, its content is parsed as CSV with a header row.
      subscriptionContent = getFileContent(metaZipReader);
      LOGGER.log(Level.SEVERE, "RESTORING SUBSCRIPTION ENTRIES ->  subscriptionContent :: {0}", subscriptionContent);
      CSVReaderAdvanced csvReader = new CSVReaderAdvanced(new StringReader(subscriptionContent));
      String[] columnNames = csvReader.readHeaderRow();
      // Types are assigned by position, so the archive's columns must come in this order even
      // though values below are fetched by header name.
      ColumnDataType[] columnTypes = new ColumnDataType[9];
      columnTypes[0] = BasicDataType.CHAR;
      columnTypes[1] = BasicDataType.DATETIME;
      columnTypes[2] = BasicDataType.DATETIME;
      columnTypes[3] = BasicDataType.CHAR;
      columnTypes[4] = BasicDataType.INTEGER;
      columnTypes[5] = BasicDataType.INTEGER;
      columnTypes[6] = BasicDataType.DOUBLE;
      columnTypes[7] = BasicDataType.BOOLEAN;
      columnTypes[8] = BasicDataType.CHAR;
      csvReader.setColumnDataTypes(columnTypes);
      Map<String, Integer> columnNameVsIndex = new HashMap<String, Integer>();
      for (int i = 0; i < columnNames.length; i++) {
        columnNameVsIndex.put(columnNames[i], i);
      }
      DataObject dataObject = DataAccess.constructDataObject();
      Object[] csvRow;
      while ((csvRow = csvReader.readDataRow()) != null) {
        // The plan is matched by the LINK_NAME column; an unknown name or missing column throws
        // and is swallowed by the catch below.
        Long servicePlanId = devSCBean.getZCServicePlan(zcService.getServiceId()).getServicePlan(csvRow[columnNameVsIndex.get("LINK_NAME")].toString()).getServicePlanId();
        LOGGER.log(Level.SEVERE, "Bookings Subscription --> servicePlanId : {0}", servicePlanId);
        Row row = new Row("Subscriptions");
        row.set("SERVICE_ACCOUNT_ID", serviceAccountId);
        row.set("SERVICE_PLAN_ID", servicePlanId);
        row.set("CREATION_DATE", csvRow[columnNameVsIndex.get("CREATION_DATE")]);
        row.set("NEXT_PAYMENT_DATE", csvRow[columnNameVsIndex.get("NEXT_PAYMENT_DATE")]);
        row.set("PAY_PERIOD", csvRow[columnNameVsIndex.get("PAY_PERIOD")]);
        row.set("USERS", csvRow[columnNameVsIndex.get("USERS")]);
        row.set("STATUS", csvRow[columnNameVsIndex.get("STATUS")]);
        row.set("AMOUNT", csvRow[columnNameVsIndex.get("AMOUNT")]);
        row.set("IS_TRAIL", csvRow[columnNameVsIndex.get("IS_TRAIL")]);
        row.set("PAYMENT_PROFILE_ID", csvRow[columnNameVsIndex.get("PAYMENT_PROFILE_ID")]);
        dataObject.addRow(row);
      }
      // Reached only once every row has been built, so a failure partway through the CSV means no
      // add call is made.
      persistence.add(dataObject);
    } catch (Exception e) {

      LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS E-DISCOVERY] ERROR WHILE RESTORING SUBSCRIPTION ENTRIES ->  subscriptionContent :: {0}", subscriptionContent);
    }
  }
  /**
   * Reads the current entry to its end into memory. A full read writes the whole buffer, a short
   * read only its first readSize bytes; both match write(buffer, 0, readSize). Decoding as UTF-8
   * happens once at the end, so a multi-byte character split across two reads is still decoded
   * correctly.
   */
  private static String getFileContent(SingleZipReader zipInputStreamReader) throws IOException {
    byte [] buffer = new byte [1024];
    int bufferSize = 1024;
    int readSize = 0;
    ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
    while ((readSize = zipInputStreamReader.read(buffer)) != -1) {
      if(readSize == bufferSize) {
        byteOutputStream.write(buffer);
      } else {
        byteOutputStream.write(buffer, 0, readSize);
      }
    }
    return byteOutputStream.toString("UTF-8");
  }
}
