/*
 * Restores the data of the "bookings" application into the current space's copy of that
 * application, reading a zip archive from the request's input stream. The constructor opens the
 * archive and sets up a BookingsAppRestoreDataImpl with the restore timestamp and the new app id.
 * doRestoreData walks the zip entries once and picks a handler for each entry by its name. Each
 * handler reads that entry's bytes from the shared zip reader. Form metadata is resolved from
 * parts of the entry name and cached. Subscription rows are written when their entry is met, while
 * the pre-migration settings and old email id are held until the loop ends and then sent in one
 * post-migration service call.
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
import com.zoho.commons.io.CSVReaderAdvanced;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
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
import com.zoho.internal.commons.io.SingleZipReader;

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
	
	private static final Logger LOGGER = Logger.getLogger(BookingsAppRestoreStream.class.getName());
	
	/**
	 * Performs the per-form and per-field restores and keeps the old-to-new record id mappings
	 * that later steps read back.
	 */
	BookingsAppRestoreDataImpl restoreData;
	
	/**
	 * Positioned on one entry at a time, and every restore method reads the current entry from it,
	 * so each read has to finish before the next getNextEntry call.
	 */
	SingleZipReader dataZipReader;
	
	ZCApplication newZCApp;
	
	/**
	 * Forms whose link names are in this set get their id mapping written to disk after their
	 * basic data is restored. The constructor resets it to an empty set.
	 */
	private Set<String> interAppLookupPrereqForms = new HashSet<>();
	
	/**
	 * Taken once per instance, and used both as the restore timestamp and as the name prefix of
	 * the on-disk mapping directory.
	 */
	private Long currentTimeMillis;
	
	private Long spaceId;
	
	private String zuid;
	
	/**
	 * Passed unchanged to every related field restore.
	 */
	private Boolean viaAccount = Boolean.FALSE;
	
	/**
	 * Link names counted like forms with related fields when the flag for restoreBasicFieldsData
	 * is worked out.
	 */
	private Set<String> formsWithComments = new HashSet<>();
	
	private BookingsLinkFieldRestoreDataImpl linkFieldRestoreDataImpl;

	/**
	 * Expects the archive to be named after the old ZID: an old ZID of 123 gives
	 * "123_bookings.zip". The helper gets empty composite field and max length maps before any
	 * entry is read.
	 */
	public BookingsAppRestoreStream(BookingsRestoreAppParams params) throws Exception {
		this.spaceId = AppCreatorUtil.getZohoSpaceId();
		InputStream is = params.getEDiscoveryRequest().getInputStream(params.getEDiscoveryRequest().getEquivalentOldZID() + "_bookings.zip");
		this.dataZipReader = new SingleZipReader(is);
		interAppLookupPrereqForms = new HashSet<String>();
		currentTimeMillis = System.currentTimeMillis();
		zuid = params.getEDiscoveryRequest().getAdminZUID();
		newZCApp = MetaManagerBeanImpl.getInstance().getApplication("bookings");
		linkFieldRestoreDataImpl = new BookingsLinkFieldRestoreDataImpl();
		Long newAppId = newZCApp.getApplicationId();
		restoreData = new BookingsAppRestoreDataImpl(AppBackupRestoreEnums.AppProximity.INTER_DC, currentTimeMillis, null, newAppId);
		restoreData.setCompositeFieldMap(new HashMap<>());
		restoreData.setFormFieldVsMaxLength(new CompositeMap());
		restoreData.setFileFieldDataRestore(AppBackupRestoreEnums.FileFieldName.EMPTY);
    }
	
	public void doRestoreData() throws Exception {
		ZipEntry entry;
		// Both content strings keep their initial value when their entries are absent from the
		// archive.
		String name="",fileName="",postMigrationContent = "",oldEmailId ="";
		ZCForm zcForm = null;
		Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<String, ZCForm>();
		// Computed from metadata before any entry is read, so each basic restore already knows
		// which forms take part in related, multi-select or multi-user links.
		Set<Long> formIdsWithRelFields = getFormIdsOfRelatedFields();
		List<Long> formIds = newZCApp.getFormIds();
		entry = null;
		while ((entry = dataZipReader.getNextEntry()) != null) {
			name = entry.getName();
			fileName = name.substring(name.lastIndexOf("/") + 1);
			// Names split on '#': "basic#Form.csv" and "cmt#Form.csv" give the form at index 1.
			// The "opt#", "rel#" and "user#" names give the field label at index 1 and the form at
			// index 2, so "rel#Staff#Appointments.csv" yields field "Staff" and form part
			// "Appointments.csv".
			String[] tokens = fileName.split("#");
			// The checks are separate ifs, not else-ifs, so each entry name is tested against
			// every pattern in turn.
			if(name.endsWith("bookingsSubscriptions.xml")) {
				populateSubscriptions(spaceId.toString(), dataZipReader);
				
			}if (name.endsWith("bookingsPreMigration.csv")) {
				postMigrationContent = getFileContent(dataZipReader);
				
			}if (name.endsWith("emailId.csv")) {
				oldEmailId = getFileContent(dataZipReader);
				
			}if (name.contains("basic#")) {
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
				Long formId = zcForm.getFormId();
				restoreBasicFieldsData(zcForm, formIdsWithRelFields.contains(formId), false);
				formIds.remove(formId);
				
			}if(name.contains("opt#")){   
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
				restoreSelectionFieldRelTableData(zcForm, tokens[1]);
			}if(name.contains("rel#")){
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
				restoreRelFieldData(zcForm, tokens[1]);
				
			}if(name.contains("user#")){
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
				restoreMultiUserFieldData(zcForm, tokens[1]);
				
			}if (name.contains("cmt#")) {
				zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
				restoreRecordComments(zcForm);
				
			}
		}
		// Runs once after all entries, so it sees the pre-migration settings and old email id
		// wherever they sit in the archive.
		populatePostMigration(postMigrationContent, spaceId, oldEmailId);
	}
	
	// Resolves the form from a file name part, "subFormLabel@baseForm.ext" for sub forms, caching the result.
	private ZCForm getZCForm(Map<String, ZCForm> formLinkNameVsZCForm, String fileNameTrunc) throws Exception {
		ZCForm zcForm = formLinkNameVsZCForm.get(fileNameTrunc);
		if (zcForm == null) {
			if(fileNameTrunc.contains("@")) {
				int atIndex = fileNameTrunc.indexOf("@");
				String subFormFieldLabelName = fileNameTrunc.substring(0, atIndex);
				String baseFormLinkName = fileNameTrunc.substring(atIndex + 1, fileNameTrunc.indexOf("."));
				ZCForm baseForm = newZCApp.getForm(baseFormLinkName);
				ZCFormField subFormField = baseForm.getFormField(subFormFieldLabelName);
				if (subFormField == null) {
					// The exception is not caught anywhere in this class, so a missing sub form
					// label stops the whole restore.
					throw new NullPointerException("ZCFormField object not found in meta for the field: " + subFormFieldLabelName);
				}
				zcForm = subFormField.getRefForm();
			} else {
				String baseFormLinkName = fileNameTrunc.substring(0, fileNameTrunc.indexOf("."));
				zcForm = newZCApp.getForm(baseFormLinkName);
			}
			// The cache key is the raw name part including its extension, so each distinct part
			// resolves metadata once.
			formLinkNameVsZCForm.put(fileNameTrunc, zcForm);
		}
		return zcForm;
	}
	
	/**
	 * Returns ids of forms holding multi-select selection or multi-user fields, plus both ends of
	 * every related field. Inline sub forms found in the first pass are scanned in a second pass
	 * with the same rules.
	 */
	private Set<Long> getFormIdsOfRelatedFields() throws Exception
	{
		Set<Long> formIds = new HashSet<>();
		Set<ZCForm> inlineSubForms = new HashSet<ZCForm>();
		for (Form form : newZCApp.getFormEntitiesList()) 
		{
			ZCForm zcForm = ((ZCForm) (CPAImplUtil.MMB.getForm(form.getFormId())));
			Iterator<ZCFormField> iterator = zcForm.getFormFields();
			while (iterator.hasNext()) 
			{
				ZCFormField zcFormField = iterator.next();
				if (CPAImplUtil.isSelectionMSField(zcFormField) || CPAImplUtil.isMultiUserField(zcFormField)) 
				{
					// A multi-select or multi-user field that is also an inline sub form is logged
					// as corrupt metadata and aborts the restore.
					if(CPAImplUtil.isInlineSubForm(zcFormField)) {
						LOGGER.log(Level.SEVERE, "Corrupted Sub form component which is having Select Type 1 instead of 4. FormLinkName: "
								+ "{0} and " + "FieldLabelName: {1}", new Object[]{zcForm.getFormLinkName(), zcFormField.getLabelName()});
						throw new Exception("Corrupted Sub form component");
					}
					formIds.add(zcForm.getFormId());
				}
				else if (zcFormField.isRelatedField()) 
				{
					formIds.add(zcForm.getFormId());
					formIds.add(zcFormField.getRefFormID());
				}
				if(CPAImplUtil.isInlineSubForm(zcFormField)) {
					inlineSubForms.add(zcFormField.getRefForm());
				}
			}
		}
		// Sub form fields collected above are checked here. This pass adds ids without the
		// corruption check.
		for (ZCForm zcForm : inlineSubForms) {
			Iterator<ZCFormField> itr = zcForm.getFormFields();
			while (itr.hasNext()) 
			{
				ZCFormField zcFormField = itr.next();
				if (CPAImplUtil.isSelectionMSField(zcFormField) || CPAImplUtil.isMultiUserField(zcFormField)) 
				{
					formIds.add(zcForm.getFormId());
				}
				else if (zcFormField.isRelatedField()) 
				{
					formIds.add(zcForm.getFormId());
					formIds.add(zcFormField.getRefFormID());
				}
			}
		}
		return formIds;
	}
	
	private void restoreBasicFieldsData(ZCForm zcForm, boolean formWithRelField, boolean needToRestoreFiles) throws Exception
	{	
		// The third argument is true when the form came out of getFormIdsOfRelatedFields, or when
		// its link name is in either set.
		restoreData.restoreBasicFieldsData(zcForm, dataZipReader,formWithRelField || interAppLookupPrereqForms.contains(zcForm.getFormLinkName()) || formsWithComments.contains(zcForm.getFormLinkName()) ,linkFieldRestoreDataImpl);
		if (interAppLookupPrereqForms.contains(zcForm.getFormLinkName()))	//IF LOOKUP APP RECEIVED, MAPPING FILES WILL BE STORED IN DISK FOR FURTHER PROCESS
		{
			// Reads the mapping the helper holds for this form's id once its basic data has been
			// restored.
			writeOldVsNewIdsInDisk( zcForm.getFormLinkName(),restoreData.getFormOldVsNewRecordLinkIds().getInnerMap(zcForm.getFormId()));
		}
		
	}
	
	// WILL WRITE THE MAPPING FILES IN THE DISK.
	private void writeOldVsNewIdsInDisk(String formLinkName,Map<Long, Long> oldVsNewIds) throws IOException
	{
		// Layout is <catalina home>/<millis>_oldVsNewRecordsIds/<app link name>/<form link
		// name>.csv, so restores started at different milliseconds write to different directories.
		String parentFilePath = ConfigUtil.getCatalinaHome() + "/" + currentTimeMillis.toString()+"_oldVsNewRecordsIds/"+ newZCApp.getApplicationLinkName();
		File parentDirectory = new File(parentFilePath);
		// mkdirs also returns quietly when the directory already exists. A failure shows up only
		// when FileWriter opens the file.
		parentDirectory.mkdirs();//Create ID vs ID directory first.
		String childfilePath = formLinkName + ".csv";
		File file = new File(parentDirectory, childfilePath);
		String[] columnNames = new String[]{"Old ID", "New ID"};  
		// An existing file for the same form is overwritten. FileWriter encodes with the platform
		// default charset.
		FileWriter fileWriter = new FileWriter(file);
		BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
		// Closing the CSVWriter also closes the buffered and file writers beneath it.
		try (CSVWriter csvWriter = new CSVWriter(bufferedWriter)) {
			csvWriter.writeNext(columnNames);
			for (Long oldId: oldVsNewIds.keySet()) {
				Long newId = oldVsNewIds.get(oldId);
				// Each map entry becomes one row after the header, so 1001 mapped to 2001 writes
				// "1001","2001" with opencsv's default quoting.
				csvWriter.writeNext(new String[]{oldId.toString(), newId.toString()});
			}
		}
	}

	private void restoreSelectionFieldRelTableData(ZCForm zcForm, String selFieldLabelName) throws Exception
	{
		ZCFormField selField = zcForm.getFormField(selFieldLabelName);
		if (selField == null)
		{
			// Fails with the label in the message before the helper touches the entry. The other
			// field restores below follow the same rule.
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + selFieldLabelName);
		}
		restoreData.restoreSelectionFieldRelTableData(selField, dataZipReader);
	}
	
	private void restoreRelFieldData(ZCForm zcForm, String relFieldLabelName) throws Exception
	{
		ZCFormField relatedField = zcForm.getFormField(relFieldLabelName);
		if (relatedField == null)
		{
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + relFieldLabelName);
		}
		restoreData.restoreRelatedFieldData(relatedField, dataZipReader,viaAccount);
	}
	
	private void restoreMultiUserFieldData(ZCForm zcForm, String muFieldLabelName) throws Exception
	{
		ZCFormField multiUserField = zcForm.getFormField(muFieldLabelName);
		if (multiUserField == null)
		{
			throw new NullPointerException("ZCFormField object not found in meta for the field: " + muFieldLabelName);
		}
		restoreData.restoreMultiUserFieldData(multiUserField, dataZipReader);
	}
	
	private void restoreRecordComments(ZCForm zcForm) throws Exception {
		BookingsRecordCommentsUtil.restoreRecordComments(zcForm, dataZipReader, restoreData);
	}
	
	private void populatePostMigration(String postMigrationContent, Long spaceId,String oldEmailId) throws Exception
	{
		// The creator bean for the current space supplies both the admin's email and the
		// application passed to the service call.
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
		JSONObject json = new JSONObject(postMigrationContent);
		Map<String,Object> params = new HashMap<String,Object>();
		// Replaces the empty map with the pre-migration JSON's keys. The action and user map
		// entries are then added on top.
		params = json.toMap();
		params.put("action", "POST_MIGRATION");
		JSONObject emailJson = new JSONObject();
		// user_map holds one pair: the old email id as key and the admin's current email, looked
		// up from zuid, as value.
		emailJson.put(oldEmailId, zcBean.getEmailFromZuid(Long.valueOf(Long.parseLong(zuid))));
		params.put("user_map", emailJson);
		LOGGER.log(Level.SEVERE, "[EDISCOVERY_BOOKINGS] POST MIGRATION PARAM MAP :: {0}", params);
		HashMap<String,Object> paramMap = new HashMap<String,Object>(params);
		ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS", spaceId, zcBean.getApplication("bookings"), "EDISCOVERY_MIGRATION", paramMap);
	}
	
	/**
	 * Adds one Subscriptions row per CSV data row. Each row is tied to the service account of the
	 * given scope and to the plan named in its LINK_NAME column, and all rows are persisted in one
	 * add call.
	 */
	private static void populateSubscriptions(String clientScopeId, SingleZipReader metaZipReader) {
		String subscriptionContent = null;
		try {
			// The service, its clients and its plans come from the developer scope, found from
			// "bookings" plus the rebrand suffix, not from the restoring space.
			ServiceCreatorBean devSCBean = ((ServiceCreatorBean) (BeanUtil.lookup("ServiceCreatorBean", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString())));
			Persistence persistence = ZohoCreatorUtil.getPersistence(ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
			ZCApplication devZCApplication = devSCBean.getApplication("bookings");
			ZCService zcService = devSCBean.getService(devZCApplication.getApplicationId());
			ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
			Long serviceAccountId = zcServiceClients.getServiceAccountEntityByScopeZaid(Long.parseLong(clientScopeId)).getServiceAccountId();
			
			subscriptionContent = getFileContent(metaZipReader);
			LOGGER.log(Level.SEVERE, "RESTORING SUBSCRIPTION ENTRIES ->  subscriptionContent :: {0}", subscriptionContent);
			CSVReaderAdvanced csvReader = new CSVReaderAdvanced(new StringReader(subscriptionContent));
			String[] columnNames = csvReader.readHeaderRow();
			// Types are set by position, so the archive's CSV has to list its eight columns in
			// this order for values to convert as these types.
			ColumnDataType[] columnTypes = new ColumnDataType[8];
			columnTypes[0] = BasicDataType.CHAR;
			columnTypes[1] = BasicDataType.DATETIME;
			columnTypes[2] = BasicDataType.DATETIME;
			columnTypes[3] = BasicDataType.CHAR;
			columnTypes[4] = BasicDataType.INTEGER;
			columnTypes[5] = BasicDataType.DOUBLE;
			columnTypes[6] = BasicDataType.BOOLEAN;
			columnTypes[7] = BasicDataType.CHAR;
			csvReader.setColumnDataTypes(columnTypes);
			
			// Row values are then fetched by header name: a header starting
			// "LINK_NAME,CREATION_DATE" maps LINK_NAME to 0.
			Map<String, Integer> columnNameVsIndex = new HashMap<String, Integer>();
			for (int i = 0; i < columnNames.length; i++) {
				columnNameVsIndex.put(columnNames[i], i);
			}
			
			Object[] csvRow;
			DataObject dataObject = DataAccess.constructDataObject();
			while ((csvRow = csvReader.readDataRow()) != null) {
				// A failure while resolving any plan ends the loop before persistence, so no row
				// from the file is stored.
				Long servicePlanId = devSCBean.getZCServicePlan(zcService.getServiceId()).getServicePlan(csvRow[columnNameVsIndex.get("LINK_NAME")].toString()).getServicePlanId();
				LOGGER.log(Level.SEVERE, "Bookings Subscription --> servicePlanId : {0}", servicePlanId);
				Row row = new Row("Subscriptions");
				row.set("SERVICE_ACCOUNT_ID", serviceAccountId);
				row.set("SERVICE_PLAN_ID", servicePlanId);
				row.set("CREATION_DATE", csvRow[columnNameVsIndex.get("CREATION_DATE")]);
				row.set("NEXT_PAYMENT_DATE", csvRow[columnNameVsIndex.get("NEXT_PAYMENT_DATE")]);
				row.set("PAY_PERIOD", csvRow[columnNameVsIndex.get("PAY_PERIOD")]);
				row.set("STATUS", csvRow[columnNameVsIndex.get("STATUS")]);
				row.set("AMOUNT", csvRow[columnNameVsIndex.get("AMOUNT")]);
				row.set("IS_TRAIL", csvRow[columnNameVsIndex.get("IS_TRAIL")]);
				row.set("PAYMENT_PROFILE_ID", csvRow[columnNameVsIndex.get("PAYMENT_PROFILE_ID")]);
				dataObject.addRow(row);
			}
			persistence.add(dataObject);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP][BOOKINGS E-DISCOVERY] ERROR WHILE RESTORING SUBSCRIPTION ENTRIES ->  subscriptionContent :: {0}", subscriptionContent);
		}
	}

	/**
	 * Reads the remaining bytes of the reader's current entry in 1 KB chunks and decodes them as
	 * UTF-8. The full-buffer write and the partial write give the same bytes.
	 */
	private static String getFileContent(SingleZipReader singleZipReader) throws IOException {
		byte[] buffer = new byte[1024];
		int readSize = 0;
		int bufferSize = 1024;
		ByteArrayOutputStream byteOutputStream =  new ByteArrayOutputStream();
		while(true) {
			readSize = singleZipReader.read(buffer);
			if (readSize == -1) {
				break;
			}
			if (readSize == bufferSize) {
				byteOutputStream.write(buffer);
			} else {
				byteOutputStream.write(buffer, 0, readSize);
			}
		}
		return byteOutputStream.toString("UTF-8");
	}
}
