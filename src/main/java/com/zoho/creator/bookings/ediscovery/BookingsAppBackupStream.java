/*
 * Writes the bookings application's records for an eDiscovery request into one zip of CSV entries.
 * Each form gets entries for its basic fields, its selection hidden and option tables, its
 * multi-user fields, and its related-field mapping tables. The constructor opens the zip writer,
 * and setBackupData must be called before backupData, which uses that data source for every record
 * fetch. backupData first walks the top-level forms while splitFormFields fills the shared
 * inlineSubForms and relatedFieldsMap collections, and later passes work through those
 * collections. Non-legal requests also get meta entries for the admin email, a pre-migration
 * result and subscriptions; legal requests have the temporary zip copied out entry by entry and
 * then deleted.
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
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.backup.AppBackupData;
import com.zoho.creator.dmo.backup.BackupBulkFetchDataSet;
import com.zoho.creator.dmo.stream.writer.BackupSingleZipWriter;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import com.zoho.deluge.execute.Resultant;
import com.zoho.internal.commons.io.SingleZipWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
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
import java.util.zip.ZipInputStream;

public class BookingsAppBackupStream {

	private static final Logger LOGGER = Logger.getLogger(BookingsAppBackupStream.class.getName());	
	private ZCApplication zcApp;
	private AppBackupData<ZCForm, ZCFormField> appBackupData;
	private SingleZipWriter singleZipWriter;
	private EDiscoveryRequest request;
	/**
	 * Component ids of inline subform fields found while splitting forms; read after the top-level
	 * pass so each subform's records are written under "label@parentForm".
	 */
	private List<Long> inlineSubForms = new ArrayList<Long>();
	/**
	 * Maps each related field's component id to the id of the inline subform field it was found
	 * under, or to null for a top-level form; keys are unique, so a field reached twice yields one
	 * entry.
	 */
	private Map<Long,Long> relatedFieldsMap = new HashMap<Long, Long>();
	/**
	 * One map passed to both the basic-field fetch and BackupRestoreUtil.getUserInfo, so the same
	 * user info map serves every form in the backup.
	 */
	private  Map<Long,String> userIdVsUserInfo = new HashMap<Long,String>();
	/**
	 * Mapping table names already written for bidirectional lookups, checked in backupData.
	 */
	private Set<String> bidirRelTableNames = new HashSet<String>();
	private Long spaceId;
	/**
	 * Chooses between the temporary-zip path with later unpacking and direct writing to the
	 * request stream, and whether meta entries are added.
	 */
	private boolean isEdiscoveryLegalRequest = false;
	
	/**
	 * Both branches name the zip "<spaceId>_bookings.zip"; in the legal case backupData reads and
	 * deletes that same path, so the names must stay equal.
	 */
	public BookingsAppBackupStream(BookingsBackupAppParams backupAppParams) throws Exception {
		spaceId = AppCreatorUtil.getZohoSpaceId();
		zcApp = CPAImplUtil.MMB.getApplication("bookings");
		request = backupAppParams.getEDiscoveryRequest();
		isEdiscoveryLegalRequest = backupAppParams.getisEDiscoveryLegalRequest();
		if(isEdiscoveryLegalRequest) {
			// Legal requests are first written to a temporary zip file and unpacked later
			String zipFilePath = spaceId + "_bookings.zip";
			OutputStream zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
			singleZipWriter = new BackupSingleZipWriter(zfoutputStream, false);
		} else {
			singleZipWriter = new BackupSingleZipWriter(request.getOutputStream(spaceId + "_bookings.zip"), false);
		}
	}
	
	/**
	 * Must be called before backupData; every record fetch goes through this object.
	 */
	public void setBackupData(AppBackupData<ZCForm, ZCFormField> appBackupData) {
		this.appBackupData = appBackupData;
	}
	
	/**
	 * Opens the entry, lets setBookingsSubscriptionInfo write rows into it, then closes it; rows
	 * written with no open entry would not belong to this file.
	 */
	private void writeBookingsSubscriptions(String metaRootFolder) throws Exception {
		String zipEntryName = metaRootFolder+ "/bookingsSubscriptions.xml";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		singleZipWriter.putNextEntry(zipEntry);
		setBookingsSubscriptionInfo();
		singleZipWriter.closeEntry();
	}
		
	/**
	 * Calls the bookings service function "EDISCOVERY_MIGRATION" with action PRE_MIGRATION and
	 * writes the text of its return value as the whole entry body.
	 */
	private void setBookingsPreMigrationInfo() throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action","PRE_MIGRATION");
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] BOOKINGS PRE MIGRATION PARAM MAP :: {0}", params);
		Resultant result = ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS",spaceId, zcBean.getApplication("bookings"), "EDISCOVERY_MIGRATION", params);
		LOGGER.log(Level.SEVERE, "[SOLUTIONS_EDISCOVERY] BOOKINGS PRE MIGRATION RESULT :: {0}", result.getResult().getReturnValue().toString());
		singleZipWriter.write(result.getResult().getReturnValue().toString().getBytes());
	}
	
	/**
	 * Parses the request's admin ZUID as a long, so a non-numeric id throws NumberFormatException,
	 * then writes the resolved email as the entry body.
	 */
	private void setEmailId() throws Exception {
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
		singleZipWriter.write(zcBean.getEmailFromZuid(Long.parseLong(request.getAdminZUID())).toString().getBytes());
	}
	
	private void writeEmailId(String metaRootFolder) throws Exception {
		String zipEntryName = metaRootFolder+ "/emailId.csv";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		singleZipWriter.putNextEntry(zipEntry);
		setEmailId();
		singleZipWriter.closeEntry();
	}
	
	private void writeBookingsPreMigration(String metaRootFolder) throws Exception {
		String zipEntryName = metaRootFolder+ "/bookingsPreMigration.csv";
		ZipEntry zipEntry = new ZipEntry(zipEntryName);
		singleZipWriter.putNextEntry(zipEntry);
		setBookingsPreMigrationInfo();
		singleZipWriter.closeEntry();
	}
	
	private void setBookingsSubscriptionInfo() throws Exception{
		// Looks up the developer-scope bean by the bookings service URL plus the rebrand suffix,
		// then walks application, service, service clients and this space's service account to
		// reach its subscriptions.
		ServiceCreatorBean devSCBean = (ServiceCreatorBean)  BeanUtil.lookup("ServiceCreatorBean", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
		ZCApplication devZCApp = devSCBean.getApplication(zcApp.getApplicationLinkName());
		ZCService zcService = devSCBean.getService(devZCApp.getApplicationId());
		ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
		Service_Account serviceAccount = zcServiceClients.getServiceAccountEntityByScopeZaid(spaceId);
		Iterator<Subscriptions> subItr = zcServiceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId());
		
		// Names and types pair by position: eight headers and eight types, with STATUS written as
		// an integer; a column added here needs a matching type below.
		singleZipWriter.writeHeaderRow("LINK_NAME", "CREATION_DATE", "NEXT_PAYMENT_DATE", "PAY_PERIOD", "STATUS", "AMOUNT", "IS_TRAIL", "PAYMENT_PROFILE_ID");
		singleZipWriter.setColumnDataTypes(BasicDataType.CHAR, BasicDataType.DATETIME, BasicDataType.DATETIME, BasicDataType.CHAR, BasicDataType.INTEGER,BasicDataType.DOUBLE,BasicDataType.BOOLEAN, BasicDataType.CHAR);
		
		while(subItr.hasNext()) {
			Subscriptions subscriptions = subItr.next();
			// The service plan is looked up for each subscription so its link name fills the first
			// column.
			singleZipWriter.writeDataRow(	devSCBean.getZCServicePlan(zcService.getServiceId()).getServicePlan(subscriptions.getServicePlanId()).getLinkName(),
							subscriptions.getCreationDate(), 
							subscriptions.getNextPaymentDate(),
							subscriptions.getPayPeriod(),
							subscriptions.getStatus(),
							subscriptions.getAmount(),
							subscriptions.getIsTrail(),
							subscriptions.getPaymentProfileId());
		}
	}

	/**
	 * Order matters: the top-level pass fills inlineSubForms and relatedFieldsMap, the subform
	 * pass adds related fields with their parent subform id, and only then are related fields
	 * written.
	 */
	public void backupData() throws Exception {
		String dataRootFolder = "data";
		try {
		
		List<Long> formsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
		List<ZCForm> zcFormsWithComments = new ArrayList<ZCForm>();
		List<String> formLinkNamesForCommentInfo = new ArrayList<String>();
		for(Long formId : formsWithComments) {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			zcFormsWithComments.add(zcForm);
			formLinkNamesForCommentInfo.add(zcForm.getLinkName());
		}
		
		for(Form form : zcApp.getFormEntitiesList()) {
			ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(form.getFormId());
			
			// Stateless and third-party forms are never split, so no related or subform fields on
			// them reach the later passes.
			if(zcForm.isStatelessForm() || zcForm.isThirdpartyForm()) {
				continue;
			}
			
			getFormDetails(zcForm, zcForm.getFormLinkName(), null, dataRootFolder);
		}
		
		for(Long formCompId : inlineSubForms) {
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
			ZCForm baseForm = zcFormField.getForm();
			ZCForm refForm = zcFormField.getRefForm();
			String subFormLinkName = zcFormField.getLabelName()+"@"+baseForm.getFormLinkName();
			// Passing the subform field makes related fields found inside it record that field's
			// id in relatedFieldsMap.
			getFormDetails(refForm, subFormLinkName, zcFormField, dataRootFolder);
		}
		
		for(Map.Entry<Long, Long> entry : relatedFieldsMap.entrySet()) {
			Long relatedFormCompId = entry.getKey();
			ZCFormField relatedField = (ZCFormField) CPAImplUtil.MMB.getFormField(relatedFormCompId); 
			// A bidirectional lookup shares its mapping table, so it is written only once
			if(relatedField.isBidirectionalLookup()) {
				if(bidirRelTableNames.contains(relatedField.getMappingTableName())) {
					continue;
				} else {
					bidirRelTableNames.add(relatedField.getMappingTableName());
				}
			}
			String formLinkName = relatedField.getForm().getFormLinkName();
			
			Long parentInlineSubFormCompId = entry.getValue();
			if(parentInlineSubFormCompId != null) {
				ZCFormField parentInlineSubFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(parentInlineSubFormCompId);
				formLinkName = parentInlineSubFormField.getLabelName()+"@"+parentInlineSubFormField.getForm().getFormLinkName();
			}
			String fileName = "rel#"+relatedField.getLabelName()+"#"+formLinkName;
			getRelatedFieldData(relatedField, dataRootFolder, fileName);
		}
		
		if(!isEdiscoveryLegalRequest){
			writeEmailId("meta");
			writeBookingsPreMigration("meta");
			writeBookingsSubscriptions("meta");
		}
		} catch (Exception e) {
			try {
				singleZipWriter.close();
			} catch (Exception ce) {
				e.addSuppressed(ce);
			}
			throw e;
		}
		// The writer must be closed before the legal branch reads the temporary zip back. A failed
		// close is logged and rethrown.
		try {
			if (singleZipWriter != null) {
				singleZipWriter.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR", e);
			throw e;
		}
		
		// In the legal case the closed temporary zip is read back from the file store and each
		// entry becomes its own file on the request.
		if (isEdiscoveryLegalRequest) {
			// Copy each entry of the temporary zip as a separate file to the request, then delete the zip
			try (InputStream input = CreatorFileAPI.getInstance().getFile(spaceId + "_bookings.zip");
					ZipInputStream ziss = new ZipInputStream(input);) {
				ZipEntry entry = null;
				while ((entry = ziss.getNextEntry()) != null) {
					String fileName = entry.getName();
					// Keeps only the text after the last slash, so "data/basic#Orders.csv" becomes
					// "basic#Orders.csv"; a name with no slash is kept whole because lastIndexOf
					// returns -1.
					fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
					try(OutputStream legalOutputStream = request.getOutputStream(fileName)){
						// The reader is left unclosed because closing it would close ziss and end
						// the entry loop; it reads only up to the end of the current entry.
						BufferedReader br = new BufferedReader(new InputStreamReader((ziss)));
						StringBuffer nb = new StringBuffer();
						String ss = null;
						// Lines are joined with "\n", so original line endings become "\n" and the
						// last line always ends with one; bytes use the platform default charset.
						while ((ss = br.readLine()) != null) {
							nb.append(ss);
							nb.append("\n");
						}
						legalOutputStream.write(nb.toString().getBytes());
					}
				}
			} finally {
				// Runs whether or not the copy succeeded, so the temporary zip is removed in both
				// cases.
				CreatorFileAPI.getInstance().deleteFile(spaceId + "_bookings.zip");
			}
		}
	}
	
	/**
	 * Writes hidden tables, then basic fields, then option tables, then multi-user fields; the
	 * prefix hidden#, basic#, opt# or user# marks the kind of each entry.
	 */
	private void getFormDetails(ZCForm zcForm, String formLinkName, ZCFormField parentInlineSubFormField, String dataRootFolder) throws Exception {
		String fileName = null;
		// Besides returning the field groups, this records related fields and inline subforms in
		// the shared collections for backupData's later passes.
		SplitFormFields splitFields = splitFormFields(zcForm, parentInlineSubFormField);
		
		for(ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = "hidden#"+selectionField.getLabelName()+"#"+formLinkName;
			getSelectionFieldHiddenTableData(selectionField, dataRootFolder, fileName);
		}
		
		fileName = "basic#"+formLinkName;
		getBasicFieldsData(zcForm, splitFields.getBasicFields(), dataRootFolder, fileName);
		
		for(ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = "opt#"+selectionField.getLabelName()+"#"+formLinkName;
			getSelectionFieldRelTableData(selectionField, dataRootFolder, fileName);
		}
		
		for(ZCFormField multiUserField : splitFields.getMultiUserFields()) {
			fileName = "user#"+multiUserField.getLabelName()+"#"+formLinkName;
			getMultiUserFieldData(multiUserField, dataRootFolder, fileName);
		}
	}

	/**
	 * Sections, composites, integration and plain-text fields are dropped; the rest are tested in
	 * order as multi-select selection, related (not old single select), multi-user, else basic.
	 */
	private SplitFormFields splitFormFields(ZCForm zcForm, ZCFormField parentInlineSubFormField) throws DataAccessException, MissingMetaObjectException {
		SplitFormFields splitFields = new SplitFormFields();
		Iterator<ZCFormField> iterator = zcForm.getFormFields();
		while (iterator.hasNext()) {
			ZCFormField zcFormField = iterator.next();
			if (zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField() || zcFormField.getComponentType() == ZCDBFormField.ComponentType.PLAIN_TEXT) {
				continue;
			}

			if (CPAImplUtil.isSelectionMSField(zcFormField)) {
				splitFields.addSelectionField(zcFormField);
			} else if (zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				// An inline subform is both queued for its own records and recorded as a related
				// field, so it also gets a rel# entry.
				if (CPAImplUtil.isInlineSubForm(zcFormField)) {
					inlineSubForms.add(zcFormField.getFormComponentId());
				}
				
				if(parentInlineSubFormField == null) {
					relatedFieldsMap.put(zcFormField.getFormComponentId(), null);
				} else {
					relatedFieldsMap.put(zcFormField.getFormComponentId(), parentInlineSubFormField.getFormComponentId());
				}
			} else if (CPAImplUtil.isMultiUserField(zcFormField)) {
				splitFields.addMultiUserField(zcFormField);
			} else {
				splitFields.addBasicField(zcFormField);
			}
		}
		
		return splitFields;
	}
	
	private void getSelectionFieldHiddenTableData(ZCFormField selectionField, String dataRootFolder, String fileName) throws Exception {
		// The entry is created only when the first next() finds a row, so an empty table adds no
		// file; that first row is written before the loop.
		try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldHiddenTableData(selectionField, 0L)) {
			if (zcDataSet.next()) {
				Long seqNo = 0L;
				String zipEntryName = dataRootFolder + "/" +addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				singleZipWriter.putNextEntry(zipEntry);
				
				writeSelectionFieldHiddenTableHeaderRow(zcDataSet);
				singleZipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
				seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
				
				while (zcDataSet.next()) {
					seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
				}
				singleZipWriter.closeEntry();
			}
		}
	}
	
	private void writeSelectionFieldHiddenTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
		// Only the first three dataset columns go into the header, matching the three values
		// written per row.
		writeGeneralHeaderRow(zcDataSet, 3);
	}
	
	/**
	 * Column indexes are 1-based, so a count of 3 reads names from columns 1, 2 and 3.
	 */
	private void  writeGeneralHeaderRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
		String[] columnNames = new String[columnCount];
		for(int i=0; i<columnCount; i++) {
			columnNames[i] = zcDataSet.getColumnName(i+1);
		}
		singleZipWriter.writeHeaderRow(columnNames);
	}

	private Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception {
		Object[] values = new Object[3];
		values[0] = zcDataSet.getValue(1);
		
		// Negative sequence numbers are kept, others are renumbered consecutively
		Long dbSeqNo = (Long) zcDataSet.getValue(2);
		if (dbSeqNo < 0) {
			values[1] = dbSeqNo;
		} else {
			values[1] = ++seqNo;
		}

		values[2] = zcDataSet.getValue(3);
		singleZipWriter.writeDataRow(values);
		return seqNo;
	}
	
	private void getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields, String dataRootFolder, String fileName) throws Exception {
		// One call from 0L with null as the last argument; the shared user map is passed so user
		// values can be resolved during the fetch.
		try (BackupBulkFetchDataSet bulkFetchDataSet = appBackupData.getBasicFieldsData(zcForm, basicFields, userIdVsUserInfo, 0L, null)) {
			if (bulkFetchDataSet.next()) {
				String zipEntryName = dataRootFolder+ "/" +addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				singleZipWriter.putNextEntry(zipEntry);
				
				// Header names and column types are taken from the fetched result itself, not from
				// a fixed list.
				writeBasicFieldsHeaderRow(bulkFetchDataSet);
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
		// Rows are written as their first two columns under the types from BackupRestoreUtil.
		try (ZCDataSet zcDataSet = appBackupData.getSelectionFieldRelTableData(selectionField, 0L, 0L)) {
			if (zcDataSet.next()) {
				String zipEntryName = dataRootFolder + "/" +addCSVExtension(fileName);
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
		writeGeneralHeaderRow(zcDataSet, 2);
	}
	
	private void writeSelectionFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralDataRow(zcDataSet, 2);
	}
	
	/**
	 * Copies columns 1 to columnCount in order, so a count of 2 writes only the first two values
	 * of each row.
	 */
	private void writeGeneralDataRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
		Object[] values = new Object[columnCount];
		for(int i=0; i<columnCount; i++) {
			values[i] = zcDataSet.getValue(i+1);
		}
		singleZipWriter.writeDataRow(values);
	}
	
	/**
	 * Writes only columns 1 and 2; column 3, and column 4 when present, hold the keys each next
	 * page is fetched after.
	 */
	private void getRelatedFieldData(ZCFormField relatedField, String dataRootFolder, String fileName) throws Exception {
		Boolean needFetch = true;
		Long lastFetchedPrimaryPk = 0L;
		Long lastFetchedSecondaryPk = 0L;
		Integer recordCount = 0;
		
		// Fetch in pages of 10000 rows, continuing after the last fetched primary keys
		while(needFetch) {
			try (ZCDataSet zcDataSet = appBackupData.getRelatedFieldData(relatedField, lastFetchedPrimaryPk, lastFetchedSecondaryPk)) {
				recordCount = 0;
				// The entry and header are opened only on the first page, when the fetch starts
				// from 0; later pages append to the same open entry.
				if (lastFetchedPrimaryPk == 0 && zcDataSet.next()) {
					String zipEntryName = dataRootFolder + "/" +addCSVExtension(fileName);
					ZipEntry zipEntry = new ZipEntry(zipEntryName);
					singleZipWriter.putNextEntry(zipEntry);
					
					writeRelatedFieldHeaderRow(zcDataSet);
					singleZipWriter.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes());
					writeRelatedFieldDataRow(zcDataSet);
					recordCount++;
				}
				Long lastRowPrimaryPk = lastFetchedPrimaryPk;
				Long lastRowSecondaryPk = lastFetchedSecondaryPk;
				while (zcDataSet.next()) {
					writeRelatedFieldDataRow(zcDataSet);
					recordCount++;
					lastRowPrimaryPk = (Long) zcDataSet.getValue(3);
					if(zcDataSet.getColumnCount() == 4) {
						lastRowSecondaryPk = (Long) zcDataSet.getValue(4);
					}
				}
				// A page of exactly 10000 rows is taken to mean more may follow; for example 25000
				// rows are read as 10000, 10000 and 5000, while exactly 20000 needs a third, empty
				// fetch to stop.
				if(recordCount != 10000) {
					needFetch = false;
				} else {
					lastFetchedPrimaryPk = lastRowPrimaryPk;
					// The secondary key advances only when the result has a fourth column;
					// otherwise it stays at 0.
					if(zcDataSet.getColumnCount() == 4) {
						lastFetchedSecondaryPk = lastRowSecondaryPk;
					}
				}
			}
		}
		singleZipWriter.closeEntry();
	}
	
	private void  writeRelatedFieldHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}
	
	private void writeRelatedFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralDataRow(zcDataSet, 2);
	}
	
	private void getMultiUserFieldData(ZCFormField multiUserField, String dataRootFolder, String fileName) throws Exception {
		// Entries are created only for fields with at least one stored row.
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
		writeGeneralHeaderRow(zcDataSet, 2);
	}
	
	private void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		Object[] values = new Object[2];
		values[0] = zcDataSet.getValue(1);
		// Column 2 holds a user id, which is written as the user info from
		// BackupRestoreUtil.getUserInfo instead of the raw id.
		Long userId = (Long) zcDataSet.getValue(2);
		values[1] = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
		singleZipWriter.writeDataRow(values);
	}
	
	private String addCSVExtension(String fileName) {
		return fileName+".csv";
	}
	
	/**
	 * Groups one form's fields by kind for getFormDetails; related fields are not kept here but go
	 * into the outer object's collections.
	 */
	public class SplitFormFields {
		private List<ZCFormField> basicFields = new LinkedList<ZCFormField>();
		private List<ZCFormField> selectionFields = new ArrayList<ZCFormField>(); 
		private List<ZCFormField> multiUserFields = new ArrayList<ZCFormField>();
		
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
