/*
 * Restores a bookings application's data from an e-discovery zip archive into the current space.
 * The constructor opens the archive, looks up the "bookings" application and builds one
 * RestoreDataImpl that every restore step shares. doRestoreData walks the zip entries in archive
 * order and sends each one, by its name pattern, to a subscription, basic-field, selection,
 * related-field, multi-user or comment routine that reads from the shared zip reader at the
 * current entry. Pre-migration JSON and the old email are held until the loop ends and are then
 * passed to a service function, and the underlying stream is closed in a finally block.
 */
package com.zoho.creator.bookings.ediscovery;

import au.com.bytecode.opencsv.CSVWriter;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.restore.LinkFieldRestoreDataImpl;
import com.zoho.creator.dmo.restore.RestoreDataImpl;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.CSVReaderAdvanced;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.ZipInputStreamReader;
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
    private static final Logger LOGGER                           = Logger.getLogger(BookingsAppRestoreStream.class.getName());
    /**
     * Shared across every entry handler; besides writing data it holds the old-vs-new record ID
     * maps that writeOldVsNewIdsInDisk reads back.
     */
    RestoreDataImpl             restoreData;
    ZipInputStreamReader        dataZipReader;
    ZCApplication               newZCApp;
    /**
     * Link names of forms whose old-vs-new record IDs are kept during basic restore and then
     * written to a CSV on disk.
     */
    private Set<String>         interAppLookupPrereqForms        = new HashSet<String>();
    /**
     * One timestamp per restore run, given to RestoreDataImpl and used as the prefix of the
     * on-disk ID directory so files from one run share a folder.
     */
    private Long                currentTimeMillis;
    private Long                spaceId;
    private String              zuid;
    /**
     * Passed unchanged to restoreRelatedFieldData.
     */
    private Boolean             viaAccount                       = Boolean.FALSE;
    /**
     * Link names of forms whose basic restore must keep old-vs-new record IDs.
     */
    private Set<String>         formsWithComments                = new HashSet<>();
    private LinkFieldRestoreDataImpl linkFieldRestoreDataImpl;
    /**
     * Kept separately so doRestoreData can close the stream that the zip reader wraps.
     */
    private InputStream         dataInputStream;
    
	/**
	 * Opens the archive named after the equivalent old ZID, so an old ZID of 12345 reads
	 * "12345_bookings.zip"; it also fixes the space, admin ZUID and target application for the
	 * whole restore.
	 */
	public BookingsAppRestoreStream(BookingsRestoreAppParams params) throws Exception {
        spaceId = AppCreatorUtil.getZohoSpaceId();
        InputStream is = params.getEDiscoveryRequest().getInputStream(params.getEDiscoveryRequest().getEquivalentOldZID()+"_bookings.zip");
        dataZipReader = new ZipInputStreamReader(is);
        dataInputStream = is;
        interAppLookupPrereqForms       = new HashSet<String>();
        currentTimeMillis               = System.currentTimeMillis();
        zuid = params.getEDiscoveryRequest().getAdminZUID();
        // initializing newZCApp object
        newZCApp = MetaManagerBeanImpl.getInstance().getApplication("bookings");
        linkFieldRestoreDataImpl = new LinkFieldRestoreDataImpl();
        Long newAppId                   = newZCApp.getApplicationId();
        // The null argument and INTER_DC proximity are passed as shown; the new application ID
        // ties restored records to the looked-up bookings app.
        restoreData                     = new RestoreDataImpl(AppBackupRestoreEnums.AppProximity.INTER_DC, currentTimeMillis, null, newAppId);
	}
	
	/**
	 * Dispatches each zip entry by name, so entries must arrive in a workable order: basic records
	 * before the selection, related, multi-user and comment entries that refer to them. The method
	 * closes the input stream, so an instance serves one restore.
	 */
	public void doRestoreData() throws Exception {
        String name = "";
        String fileName = "";
        String postMigrationContent = "";
        String oldEmailId = "";
        ZCForm zcForm   = null;
        Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<>();
        // Computed once before the loop so each basic restore can tell whether its form takes part
        // in relations.
        Set<Long> formIdsWithRelFields  = getFormIdsOfRelatedFields();
        List<Long> formIds = newZCApp.getFormIds();
        ZipEntry entry = null;
        try {
       
        while ((entry = dataZipReader.getNextEntry()) != null) {
            name            = entry.getName();
            // Only the part after the last slash is split on '#'. For
            // "data/opt#Services#Appointments.csv", tokens[1] is "Services" (field label) and
            // tokens[2] is "Appointments.csv" (form key). For basic and cmt entries the form key
            // is tokens[1].
            fileName        = name.substring(name.lastIndexOf("/") + 1);
            String[] tokens = fileName.split("#");
            // These checks are separate ifs rather than else-if, so a name that matches several
            // patterns runs several handlers against the same entry stream.
            if(name.endsWith("bookingsSubscriptions.xml")) {
                populateSubscriptions(spaceId.toString(), dataZipReader);
            }
            if(name.endsWith("bookingsPreMigration.csv")) {
            	// Held until after the loop because the post-migration call also needs the old
            	// email, which may come from a later entry.
            	postMigrationContent = getFileContent(dataZipReader);
            }
            if(name.endsWith("emailId.csv")) {
            	oldEmailId = getFileContent(dataZipReader);
            }
            if(name.contains("basic#")) {
                zcForm  = getZCForm(formLinkNameVsZCForm, tokens[1]);
                Long formId = zcForm.getFormId();
                // The flag is true when the form owns or is referenced by a multi-select,
                // multi-user or related field.
                restoreBasicFieldsData(zcForm, formIdsWithRelFields.contains(formId), false);
                formIds.remove(formId);
            }  
            if(name.contains("opt#")) {
                zcForm  = getZCForm(formLinkNameVsZCForm, tokens[2]);
                restoreSelectionFieldRelTableData(zcForm, tokens[1]);
            }
            if(name.contains("rel#")) {
                zcForm      = getZCForm(formLinkNameVsZCForm, tokens[2]);
                restoreRelFieldData(zcForm, tokens[1]);
            }
            if(name.contains("user#")) {
                zcForm      = getZCForm(formLinkNameVsZCForm, tokens[2]);
                restoreMultiUserFieldData(zcForm, tokens[1]);
            }
            if(name.contains("cmt#")) {
                zcForm      = getZCForm(formLinkNameVsZCForm, tokens[1]);
                restoreRecordComments(zcForm);
            }
        }
        // Runs only if every entry was handled without an exception. If the pre-migration entry
        // was absent, the content is still "", and org.json's JSONObject constructor throws on an
        // empty string.
        populatePostMigration(postMigrationContent, spaceId, oldEmailId);
        } finally {
            // Runs on both success and failure.
            dataInputStream.close();
        }
	}
	
	private ZCForm getZCForm(Map<String, ZCForm> formLinkNameVsZCForm, String fileNameTrunc) throws Exception {
        ZCForm zcForm = formLinkNameVsZCForm.get(fileNameTrunc);
        if(zcForm == null) {
            if(fileNameTrunc.contains("@")) {
                int atIndex                                 = fileNameTrunc.indexOf("@");
                String subFormFieldLabelName                = fileNameTrunc.substring(0, atIndex);
                String baseFormLinkName                     = fileNameTrunc.substring((atIndex + 1), fileNameTrunc.indexOf("."));
                ZCForm baseForm                             = newZCApp.getForm(baseFormLinkName);
                ZCFormField subFormField                    = baseForm.getFormField(subFormFieldLabelName);
                // A missing subform field is reported by label, not left to a bare null
                // dereference later.
                if(subFormField == null) {
                    throw new java.lang.NullPointerException("ZCFormField object not found in meta for the field: " + subFormFieldLabelName);
                }
                zcForm = subFormField.getRefForm();
            }
            else {
                String baseFormLinkName = fileNameTrunc.substring(0, fileNameTrunc.indexOf("."));
                zcForm = newZCApp.getForm(baseFormLinkName);
            }
            formLinkNameVsZCForm.put(fileNameTrunc, zcForm);
        }
        return zcForm;
    }  
	
	/**
	 * Collects the IDs of forms whose records other data points at. A form is added if it has a
	 * multi-select selection or multi-user field. For a related field, both the owning form and
	 * the referenced form are added. Inline subforms found on top-level forms are scanned the same
	 * way in a second pass, and the HashSet removes duplicates.
	 */
	private Set<Long> getFormIdsOfRelatedFields() throws Exception {
        Set<Long> formIds = new HashSet<>();
        Set<ZCForm> inlineSubForms = new HashSet<>();
        for (Form form : newZCApp.getFormEntitiesList()) {
            ZCForm zcForm               = CPAImplUtil.MMB.getForm(form.getFormId());
            Iterator<ZCFormField> iterator = zcForm.getFormFields();
            while(iterator.hasNext()) {
                ZCFormField zcFormField = iterator.next();
                if(CPAImplUtil.isSelectionMSField(zcFormField) || CPAImplUtil.isMultiUserField(zcFormField)) {
                    // A selection or multi-user field that also tests as an inline subform is
                    // logged as corrupt, and the whole restore stops. The second pass over
                    // subforms does not make this check.
                    if (CPAImplUtil.isInlineSubForm(zcFormField)) {
                        LOGGER.log(Level.SEVERE, "Corrupted Sub form component which is having Select Type 1 instead of 4. FormLinkName: {0} and FieldLabelName: {1}", new Object[] {zcForm.getFormLinkName(), zcFormField.getLabelName()});
                        throw new Exception("Corrupted Sub form component");
                    }
                    formIds.add(zcForm.getFormId());
                }
                else if(zcFormField.isRelatedField()) {
                    formIds.add(zcForm.getFormId());
                    formIds.add(zcFormField.getRefFormID());
                }
                // This check is independent of the branches above, so any inline subform field
                // queues its referenced form for the second pass.
                if(CPAImplUtil.isInlineSubForm(zcFormField)) {
                    inlineSubForms.add(zcFormField.getRefForm());
                }
            }
        }
        for (Iterator<ZCForm> iterator = inlineSubForms.iterator(); iterator.hasNext();) {
            ZCForm zcForm = iterator.next();
            Iterator<ZCFormField> itr = zcForm.getFormFields();
            while(itr.hasNext()) {
                ZCFormField zcFormField = itr.next();
                if(CPAImplUtil.isSelectionMSField(zcFormField) || CPAImplUtil.isMultiUserField(zcFormField)) {
                    formIds.add(zcForm.getFormId());
                }
                else if(zcFormField.isRelatedField()) {
                    formIds.add(zcForm.getFormId());
                    formIds.add(zcFormField.getRefFormID());
                }
            }
        }
        return formIds;
    }  
	
	private void restoreBasicFieldsData(ZCForm zcForm, boolean formWithRelField, boolean needToRestoreFiles) throws Exception {
        // Old-vs-new IDs are kept when the form has relations, is a lookup prerequisite or has
        // comments, because later entries need to remap references to these records.
        restoreData.restoreBasicFieldsData(zcForm, dataZipReader, formWithRelField || interAppLookupPrereqForms.contains(zcForm.getFormLinkName()) || formsWithComments.contains(zcForm.getFormLinkName()), linkFieldRestoreDataImpl);
        if(interAppLookupPrereqForms.contains(zcForm.getFormLinkName())) {
            // The inner map for this form ID is what RestoreDataImpl filled during the call just
            // above.
            writeOldVsNewIdsInDisk(zcForm.getFormLinkName(), restoreData.getFormOldVsNewRecordLinkIds().getInnerMap(zcForm.getFormId()));
        }
    }
	
	/**
	 * Writes one CSV per form with an "Old ID","New ID" header. For a run stamped 123 the file is
	 * <catalina home>/123_OldVsNewIds/<app link name>/Appointments.csv. mkdirs creates missing
	 * parents, and FileWriter overwrites an existing file.
	 */
	private void writeOldVsNewIdsInDisk(String formLinkName, Map<Long, Long> oldVsNewIds) throws IOException {
        String parentFilePath = ConfigUtil.getCatalinaHome() + "/" + currentTimeMillis.toString() + "_" +
            "OldVsNewIds" + "/" + newZCApp.getApplicationLinkName();

        File parentDirectory = new File(parentFilePath);
        parentDirectory.mkdirs();

        String childfilePath = formLinkName + ".csv";
        File file = new File(parentDirectory, childfilePath);
        String[] columnNames = {"Old ID", "New ID"};
        // The try-with-resources block closes and flushes the writer chain even if a row fails.
        try (CSVWriter csvWriter = new CSVWriter(new BufferedWriter(new FileWriter(file)))) {
            csvWriter.writeNext(columnNames);
            for (Long oldId : oldVsNewIds.keySet()) {
                Long newId = oldVsNewIds.get(oldId);
                csvWriter.writeNext(new String[] {oldId.toString(), newId.toString()});
            }
        }
    }
	 
	/**
	 * Looks the field up by its label from the entry name; RestoreDataImpl then reads the option
	 * relation rows from the current entry.
	 */
	private void restoreSelectionFieldRelTableData(ZCForm zcForm, String selFieldLabelName) throws Exception {
        ZCFormField selField = zcForm.getFormField(selFieldLabelName);
        if(selField == null) {
            throw new java.lang.NullPointerException("ZCFormField object not found in meta for the field: " + selFieldLabelName);
        }
        restoreData.restoreSelectionFieldRelTableData(selField, dataZipReader);
    }
	
	/**
	 * Same label lookup as the selection case; viaAccount is forwarded to the related-field
	 * restore.
	 */
	private void restoreRelFieldData(ZCForm zcForm, String relFieldLabelName) throws Exception {
        ZCFormField relatedField = zcForm.getFormField(relFieldLabelName);
        if(relatedField == null) {
            throw new java.lang.NullPointerException("ZCFormField object not found in meta for the field: " + relFieldLabelName);
        }
        restoreData.restoreRelatedFieldData(relatedField, dataZipReader, viaAccount);
    }
	
	/**
	 * Same label lookup for multi-user fields, so an archive label not in the current form meta
	 * fails fast with that label in the message.
	 */
	private void restoreMultiUserFieldData(ZCForm zcForm, String muFieldLabelName) throws Exception {
        ZCFormField multiUserField = zcForm.getFormField(muFieldLabelName);
        if(multiUserField == null) {
            throw new java.lang.NullPointerException("ZCFormField object not found in meta for the field: " + muFieldLabelName);
        }
        restoreData.restoreMultiUserFieldData(multiUserField, dataZipReader);
     }
	
	private void restoreRecordComments(ZCForm zcForm) throws Exception {
        // restoreData is passed along so comments can be attached using the record ID maps built
        // during basic restore.
        RecordCommentsUtil.restoreRecordComments(zcForm, dataZipReader, restoreData);
    }
	
	/**
	 * Turns the pre-migration JSON into a parameter map and adds action POST_MIGRATION. It also
	 * adds user_map, a one-entry JSON object mapping the archived email to the current admin's
	 * email, and sends everything to the bookings service function for this space.
	 */
	private void populatePostMigration(String postMigrationContent, Long spaceId, String oldEmailId) throws Exception{
    	ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
    	JSONObject json = new JSONObject(postMigrationContent);
    	Map<String, Object> params = new HashMap<String, Object>();
    	// The map built on the line above is discarded and replaced by the JSON's own map.
    	params = json.toMap();
		params.put("action", "POST_MIGRATION");
    	JSONObject emailJson = new JSONObject();
    	// zuid must be numeric; otherwise Long.parseLong throws NumberFormatException before the
    	// service call.
    	emailJson.put(oldEmailId, zcBean.getEmailFromZuid(Long.valueOf(Long.parseLong(zuid))));
    	params.put("user_map", emailJson);
    	// Copied into a HashMap because that is the type the platform call takes.
    	HashMap<String, Object> paramMap = new HashMap<String, Object>(params);
		ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS", spaceId, zcBean.getApplication("bookings"), "EDISCOVERY_MIGRATION", paramMap);
    }

    /**
     * Adds rows to the Subscriptions table under the developer scope of the bookings service. The
     * service account comes from the client scope ID, and each plan ID comes from a row's
     * LINK_NAME. All rows are added to one DataObject and persisted in a single add.
     */
    private static void populateSubscriptions(String clientScopeId, ZipInputStreamReader metaZipReader) {
        String subscriptionContent = null;
        try {
            ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
            Persistence persistence = ZohoCreatorUtil.getPersistence(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
            ZCApplication devZCApplication = devSCBean.getApplication("bookings");
            ZCService zcService = devSCBean.getService(devZCApplication.getApplicationId());
            ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
            // clientScopeId is the space ID as a string and must parse as a long.
            Long serviceAccountId = zcServiceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientScopeId)).getServiceAccountId();
            // The entry is read only after every lookup succeeds; if a lookup throws, the content
            // stays null and the error log shows null.
            subscriptionContent = getFileContent(metaZipReader);
            LOGGER.log(Level.SEVERE, "RESTORING SUBSCRIPTION ENTRIES ->  subscriptionContent :: {0}", subscriptionContent);
            CSVReaderAdvanced csvReader = new CSVReaderAdvanced(new StringReader(subscriptionContent));
            String[] columnNames = csvReader.readHeaderRow();
            // Types are assigned by position, so they only convert correctly if the CSV columns
            // come in this nine-column order. Values are still fetched by header name below.
            AppBackupRestoreEnums.ColumnDataType[] columnTypes = new AppBackupRestoreEnums.ColumnDataType[9];
            columnTypes[0] = AppBackupRestoreEnums.ColumnDataType.CHAR;
            columnTypes[1] = AppBackupRestoreEnums.ColumnDataType.DATETIME;
            columnTypes[2] = AppBackupRestoreEnums.ColumnDataType.DATETIME;
            columnTypes[3] = AppBackupRestoreEnums.ColumnDataType.CHAR;
            columnTypes[4] = AppBackupRestoreEnums.ColumnDataType.INTEGER;
            columnTypes[5] = AppBackupRestoreEnums.ColumnDataType.INTEGER;
            columnTypes[6] = AppBackupRestoreEnums.ColumnDataType.DOUBLE;
            columnTypes[7] = AppBackupRestoreEnums.ColumnDataType.BOOLEAN;
            columnTypes[8] = AppBackupRestoreEnums.ColumnDataType.CHAR;
            csvReader.setColumnDataTypes(columnTypes);
            Map<String, Integer> columnNameVsIndex = new HashMap<String, Integer>();
            for(int i = 0; i < columnNames.length; i++) {
                columnNameVsIndex.put(columnNames[i], i);
            }
            DataObject dataObject =  persistence.constructDataObject();
            Object[] csvRow;
            while ((csvRow = csvReader.readDataRow()) != null) {
                // A LINK_NAME with no matching plan makes getServicePlan's result null here, so
                // getServicePlanId throws and the catch below ends the whole import.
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
            persistence.add(dataObject);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS E-DISCOVERY] ERROR WHILE RESTORING SUBSCRIPTION ENTRIES ->  subscriptionContent :: {0}", subscriptionContent);
        }
    }
    
    /**
     * Reads the rest of the current zip entry in 1024-byte chunks and decodes it as UTF-8 only at
     * the end, so multi-byte characters split across reads still decode correctly.
     */
    private static String getFileContent(ZipInputStreamReader zipInputStreamReader) throws IOException {
        byte[] buffer   = new byte[1024];
        int bufferSize  = 1024 ;
        int readSize    = 0;
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        while (true) {
            readSize = zipInputStreamReader.read(buffer);
            if (readSize == -1) {
                return byteOutputStream.toString("UTF-8");
            }
            else if (readSize == bufferSize) {
                byteOutputStream.write(buffer);
            }
            else {
                byteOutputStream.write(buffer, 0, readSize);
            }
        }
    }
}
