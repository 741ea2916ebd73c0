/*
 * Streams the data of the bookings application into a zip archive that comes from an eDiscovery
 * request. Each table becomes one CSV entry: basic field values, the hidden and option tables of
 * selection fields, multi-user field links and related-field links. Entries for the admin email,
 * the pre-migration result and the subscriptions follow. setBackupData must be called before
 * backupData(), because every fetch goes through that object. splitFormFields fills shared
 * instance collections as it classifies the fields of top-level forms. backupData() then reads
 * those collections in later loops, so the three loops must keep their order.
 */
package com.zoho.creator.bookings.ediscovery;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.backup.BackupBulkFetchDataSet;
import com.zoho.creator.dmo.backup.BackupData;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.ZipOutputStreamWriter;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Subscriptions;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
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

/**
 * Holds one export run: the writer is opened by the constructor and closed by backupData(), so
 * each instance is meant for a single backupData() call.
 */
public class BookingsAppBackupStream {
	private static final Logger LOGGER = Logger.getLogger(BookingsAppBackupStream.class.getName());

	private ZCApplication zcApp;
	private BackupData<ZCForm, ZCFormField> backupData;
	private ZipOutputStreamWriter zipWriter;
	private EDiscoveryRequest request;
	/**
	 * Form component ids of inline subform fields found while splitting top-level forms. Each
	 * subform is exported once as its own form after every top-level form is done.
	 */
	private List<Long> inlineSubForms = new ArrayList<>();
	/**
	 * Maps a related field's component id to the component id of the inline subform field it was
	 * found under, or to null when it sits on a top-level form. Because it is keyed by component
	 * id, a field seen twice still gives one entry.
	 */
	private Map<Long, Long> relatedFieldsMap = new HashMap<>();
	/**
	 * User id to user info cache. It is shared by the basic-field fetch and the multi-user rows,
	 * so it lives for the whole run.
	 */
	private Map<Long, String> userIdVsUserInfo = new HashMap<>();
	/**
	 * Mapping tables already exported. Both sides of a bidirectional lookup share one table, so
	 * only the first side reached writes it.
	 */
	private Set<String> bidirRelTableNames = new HashSet<>();
	/**
	 * Read once at construction. It is the prefix of the archive name and the key for the bean
	 * lookups.
	 */
	private Long spaceId = AppCreatorUtil.getZohoSpaceId();

	/**
	 * For space 123 the output stream is named "123_bookings.zip". The application is resolved by
	 * the link name "bookings".
	 */
	public BookingsAppBackupStream(BookingsBackupAppParams params) throws Exception {
		this.zcApp = CPAImplUtil.MMB.getApplication("bookings");
		this.request = params.getEDiscoveryRequest();
		this.zipWriter = new ZipOutputStreamWriter(request.getOutputStream(spaceId + "_" + "bookings.zip"));
		// Passes the backup data size limit and the DATA limit kind to the writer before any entry
		// is written.
		this.zipWriter.setMaxLimitAndErrorMsg(AppBackupRestoreConstants.BACKUP_DATA_LIMIT, AppBackupRestoreEnums.BackupSizeLimitException.DATA);
	}

	/**
	 * Must be called before backupData(); every fetch method dereferences this field.
	 */
	public void setBackupData(BackupData<ZCForm, ZCFormField> backupData) {
		this.backupData = backupData;
	}
	 /**
	  * Opens the entry, lets setBookingsSubscriptionInfo write the header, the column types and
	  * the rows into it, then closes it. The setter depends on an open entry.
	  */
	 private void writeBookingsSubscriptions(String metaRootFolder) throws Exception {

	        String zipEntryName = metaRootFolder + "/" + "bookingsSubscriptions.xml";
	        ZipEntry zipEntry = new ZipEntry(zipEntryName);
	        zipWriter.putNextEntry(zipEntry);

	        setBookingsSubscriptionInfo();

	        zipWriter.closeEntry();
	    }
	 
	  /**
	   * Calls the service app function "EDISCOVERY_MIGRATION" for this space with action
	   * PRE_MIGRATION. It writes the string form of the result as raw bytes into the entry that is
	   * currently open. getBytes() here uses the platform default charset.
	   */
	  private void setBookingsPreMigrationInfo() throws Exception {
		  
		  	HashMap<String, Object> params = new HashMap<String, Object>();
	        params.put("action", "PRE_MIGRATION");
	        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
	        Resultant result = ZohoCreatorPlatformUtil.callServiceAppFunctionforEDiscovery("BOOKINGS", spaceId, zcBean.getApplication("bookings"), "EDISCOVERY_MIGRATION", params);
	        zipWriter.write(result.getResult().toString().getBytes());
	    }
	  
	  
	  /**
	   * Parses the admin ZUID from the request as a long, so a non-numeric value throws
	   * NumberFormatException. The email found for it is written as raw bytes into the open entry.
	   */
	  private void setEmailId() throws Exception {
		  
		  ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
	      zipWriter.write(zcBean.getEmailFromZuid(Long.parseLong((request.getAdminZUID()))).toString().getBytes());
	    }
	  
	  	/**
	  	 * Wraps setEmailId in its own "emailId.csv" entry under the given folder.
	  	 */
	  	private void writeEmailId(String metaRootFolder) throws Exception {

        String zipEntryName = metaRootFolder + "/" + "emailId.csv";
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        zipWriter.putNextEntry(zipEntry);

        setEmailId();

        zipWriter.closeEntry();
    }
	  /**
	   * Wraps setBookingsPreMigrationInfo in its own "bookingsPreMigration.csv" entry under the
	   * given folder.
	   */
	  private void writeBookingsPreMigration(String metaRootFolder) throws Exception {

	        String zipEntryName = metaRootFolder + "/" + "bookingsPreMigration.csv";
	        ZipEntry zipEntry = new ZipEntry(zipEntryName);
	        zipWriter.putNextEntry(zipEntry);

	        setBookingsPreMigrationInfo();

	        zipWriter.closeEntry();
	    }
	 
	 /**
	  * Walks the development-scope metadata in a chain. The scope comes from the service URL
	  * "bookings" plus the rebrand suffix. From there it gets the application with the same link
	  * name, then its service, the service clients, this space's service account, and finally that
	  * account's subscriptions. Each subscription becomes one row.
	  */
	 private void setBookingsSubscriptionInfo() throws Exception {
	        ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", ZohoCreatorPlatformUtil.getDevScopeIDByServiceUrl("bookings" + BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString());
	        ZCApplication devZCApp = devSCBean.getApplication(zcApp.getApplicationLinkName());
	        ZCService zcService = devSCBean.getService(devZCApp.getApplicationId());
	        ZCServiceClients zcServiceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
	        Service_Account serviceAccount = zcServiceClients.getServiceAccountEntityByScopeZaid(spaceId);

	        Iterator<Subscriptions> subItr = zcServiceClients.getSubscriptionEntities(serviceAccount.getServiceAccountId());
	        
	        // Header names, column types and row values are matched by position, so all three
	        // arrays must keep the same order and length of nine.
	        String[] columnNames = new String[] {
	                "LINK_NAME",
	                "CREATION_DATE",
	                "NEXT_PAYMENT_DATE",
	                "PAY_PERIOD",
	                "USERS",
	                "STATUS",
	                "AMOUNT",
	                "IS_TRAIL",
	                "PAYMENT_PROFILE_ID"
	        };
	        
	        zipWriter.writeHeaderRow(columnNames);
	        
	        AppBackupRestoreEnums.ColumnDataType[] columnTypes = new AppBackupRestoreEnums.ColumnDataType[] {
	                AppBackupRestoreEnums.ColumnDataType.CHAR,
	                AppBackupRestoreEnums.ColumnDataType.DATETIME,
	                AppBackupRestoreEnums.ColumnDataType.DATETIME,
	                AppBackupRestoreEnums.ColumnDataType.CHAR,
	                AppBackupRestoreEnums.ColumnDataType.INTEGER,
	                AppBackupRestoreEnums.ColumnDataType.INTEGER,
	                AppBackupRestoreEnums.ColumnDataType.DOUBLE,
	                AppBackupRestoreEnums.ColumnDataType.BOOLEAN,
	                AppBackupRestoreEnums.ColumnDataType.CHAR
	        };
	        // Set after the header and before any row, so that every data row is written with
	        // these types.
	        zipWriter.setColumnDataTypes(columnTypes);
	        
	        while(subItr.hasNext()) {
	        	Subscriptions subscriptions = subItr.next();
	        	 // The first column is the plan's link name, looked up per row from the
	        	 // subscription's plan id, not the raw id.
	        	 Object[] values = new Object[] {
	        			 devSCBean.getZCServicePlan(zcService.getServiceId()).getServicePlan(subscriptions.getServicePlanId()).getLinkName(), 
	        			 subscriptions.getCreationDate(), 
	        			 subscriptions.getNextPaymentDate(),		        			 
						 subscriptions.getPayPeriod(),
						 subscriptions.getUsers(),
						 subscriptions.getStatus(),
						 subscriptions.getAmount(),
						 subscriptions.getIsTrail(),
						 subscriptions.getPaymentProfileId()
	        	 };
	        	 zipWriter.writeDataRow(values);
	        }
	        
	    }
	 
	
		


		

	/**
	 * Order matters. The top-level forms are split first, which fills inlineSubForms and
	 * relatedFieldsMap. The subforms are exported next, which can add related fields found inside
	 * them. Related-field tables come after that, and the meta entries come last.
	 */
	public void backupData() throws Exception {
		String BACKUP_DATA_ROOT_FOLDER = "data";

		try {
		List<Long> formsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
		List<ZCForm> zcFormsWithComments = new ArrayList<>();
		List<String> formLinkNamesForCommentInfo = new ArrayList<>();
		for (Long formId : formsWithComments) {
			ZCForm zcForm = CPAImplUtil.MMB.getForm(formId);
			zcFormsWithComments.add(zcForm);
			formLinkNamesForCommentInfo.add(zcForm.getLinkName());
		}
		// Stateless and third-party forms are skipped, so they give no CSV entries and their
		// fields are never classified.
		for (Form form : zcApp.getFormEntitiesList()) {
			ZCForm zcForm = CPAImplUtil.MMB.getForm(form.getFormId());
			if (zcForm.isStatelessForm() || zcForm.isThirdpartyForm()) {
				continue;
			}
			getFormDetails(zcForm, zcForm.getFormLinkName(), null, BACKUP_DATA_ROOT_FOLDER);
		}

		for (Long formCompId : inlineSubForms) {
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
			ZCForm baseForm = zcFormField.getForm();
			ZCForm refForm = zcFormField.getRefForm(); // This is subform
			String subFormLinkName = zcFormField.getLabelName() + "@" + baseForm.getFormLinkName();
			getFormDetails(refForm, subFormLinkName, zcFormField, BACKUP_DATA_ROOT_FOLDER);
		}

		for (Map.Entry<Long, Long> entry : relatedFieldsMap.entrySet()) {
			Long relatedFormCompId = entry.getKey();
			ZCFormField relatedField = CPAImplUtil.MMB.getFormField(relatedFormCompId);

			// Of the two sides of a bidirectional lookup, the first one iterated writes the shared
			// mapping table and the other is skipped. Which side wins follows HashMap iteration
			// order.
			if (relatedField.isBidirectionalLookup()) {
				if (bidirRelTableNames.contains(relatedField.getMappingTableName())) {
					continue;
				}
				bidirRelTableNames.add(relatedField.getMappingTableName());
			}
			String formLinkName = relatedField.getForm().getFormLinkName();
			Long parentInlineSubFormCompId = entry.getValue();
			// A related field found inside an inline subform is named after that subform rather
			// than after the form that owns the field.
			if (parentInlineSubFormCompId != null) {
				ZCFormField parentInlineSubFormField = CPAImplUtil.MMB.getFormField(parentInlineSubFormCompId);
				formLinkName = parentInlineSubFormField.getLabelName() + "@" + parentInlineSubFormField.getForm().getFormLinkName();
			}

			String fileName = "rel" + "#" + relatedField.getLabelName() + "#" + formLinkName;
			getRelatedFieldData(relatedField, BACKUP_DATA_ROOT_FOLDER, fileName);
		}
		writeEmailId("meta");
		writeBookingsPreMigration("meta");
		writeBookingsSubscriptions("meta");
		} catch (Exception e) {
			try {
				if (zipWriter != null) {
					zipWriter.close();
				}
			} catch (Exception closeEx) {
				LOGGER.log(Level.SEVERE, "ERROR", closeEx);
			}
			throw e;
		}

		//close zip
		try {
			if (zipWriter != null) {
				zipWriter.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ERROR", e);
			throw e;
		}

	}

	

	
	/**
	 * Writes up to four kinds of entries per form in this order: hidden tables of the selection
	 * fields, basic fields, option tables of the selection fields, then multi-user fields. Related
	 * fields give no entry here; splitFormFields only records them for backupData() to export
	 * later.
	 */
	private void getFormDetails(ZCForm zcForm, String formLinkName, ZCFormField parentInlineSubFormField, String BACKUP_DATA_ROOT_FOLDER) throws Exception {
		String fileName = null;
		SplitFormFields splitFields = splitFormFields(zcForm, parentInlineSubFormField);

		for (ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName = "hidden" + "#" + selectionField.getLabelName() + "#" + formLinkName;
			getSelectionFieldHiddenTableData(selectionField, BACKUP_DATA_ROOT_FOLDER, fileName);
		}

		fileName = "basic" + "#" + formLinkName;
		getBasicFieldsData(zcForm, splitFields.getBasicFields(), BACKUP_DATA_ROOT_FOLDER, fileName);

		for (ZCFormField selectionField : splitFields.getSelectionFields()) {
			fileName =  "opt" + "#" + selectionField.getLabelName() + "#" + formLinkName;
			getSelectionFieldRelTableData(selectionField, BACKUP_DATA_ROOT_FOLDER, fileName);
		}

		for (ZCFormField multiUserField : splitFields.getMultiUserFields()) {
			fileName =  "user" + "#" + multiUserField.getLabelName() + "#" + formLinkName;
			getMultiUserFieldData(multiUserField, BACKUP_DATA_ROOT_FOLDER, fileName);
		}
	}
	

	/**
	 * Each field goes into exactly one group, and the first matching branch wins. Section,
	 * composite, integration and plain-text fields are dropped. Selection fields are tested before
	 * related fields. Old single-select related fields fall through to the later branches. As a
	 * side effect, it appends to inlineSubForms and relatedFieldsMap.
	 */
	private SplitFormFields splitFormFields(ZCForm zcForm, ZCFormField parentInlineSubFormField) throws DataAccessException, MissingMetaObjectException {
		SplitFormFields splitFields = new SplitFormFields();

		Iterator<ZCFormField> iterator = zcForm.getFormFields();
		while (iterator.hasNext()) {
			ZCFormField zcFormField = iterator.next();
			if (zcFormField.isSectionField() || zcFormField.isCompositeComponent() || zcFormField.isIntegrationField() || zcFormField.getComponentType() == ZCFormField.ComponentType.PLAIN_TEXT) {
				continue;
			}
			if (CPAImplUtil.isSelectionMSField(zcFormField)) {
				splitFields.addSelectionField(zcFormField);
			} else if (zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				if (CPAImplUtil.isInlineSubForm(zcFormField)) {
					inlineSubForms.add(zcFormField.getFormComponentId());
				}
				if (parentInlineSubFormField == null) {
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

	/**
	 * The first next() both tests for emptiness and moves to the first row. An empty table creates
	 * no entry, and the first row is written before the loop.
	 */
	private void getSelectionFieldHiddenTableData(ZCFormField selectionField, String BACKUP_DATA_ROOT_FOLDER, String fileName) throws Exception {
		try (ZCDataSet zcDataSet = backupData.getSelectionFieldHiddenTableData(selectionField)) {
			if (zcDataSet.next()) {
				Long seqNo = 0L;
				String zipEntryName = BACKUP_DATA_ROOT_FOLDER + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);

				writeSelectionFieldHiddenTableHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());

				seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
				while (zcDataSet.next()) {
					seqNo = writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
				}

				zipWriter.closeEntry();
			}
		}
	}

	/**
	 * The hidden table header takes the first three column names of the data set, matching the
	 * three values per row.
	 */
	private void writeSelectionFieldHiddenTableHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 3);
	}

	/**
	 * Data set columns are 1-based. Only the first columnCount names are written, and any extra
	 * columns are ignored.
	 */
	private void writeGeneralHeaderRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
		String[] columnNames = new String[columnCount];
		for (int i = 0; i < columnCount; i++) {
			columnNames[i] = zcDataSet.getColumnName(i + 1);
		}

		zipWriter.writeHeaderRow(columnNames);
	}

	/**
	 * Negative database sequence numbers are kept as they are. Non-negative ones are renumbered 1,
	 * 2, 3 in fetch order, using the counter carried between calls. For example, database values
	 * 5, -1, 9 are written as 1, -1, 2, and the counter ends at 2.
	 */
	private Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception {
		Object[] values = new Object[] {
				zcDataSet.getValue(1),
				null,
				zcDataSet.getValue(3)
		};

		Long dbSeqNo = (Long) zcDataSet.getValue(2);
		if (dbSeqNo < 0) {
			values[1] = dbSeqNo;
		} else {
			seqNo++;
			values[1] = seqNo;
		}

		zipWriter.writeDataRow(values);
		return seqNo;
	}

	/**
	 * The header and column types come from the bulk data set itself, not from fixed lists. The
	 * user cache is shared with the rest of the run.
	 */
	private void getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields, String BACKUP_DATA_ROOT_FOLDER, String fileName) throws Exception {
		try (BackupBulkFetchDataSet bulkFetchDataSet = backupData.getBasicFieldsData(zcForm, basicFields, userIdVsUserInfo, false)) {
			if (bulkFetchDataSet.next()) {
				String zipEntryName = BACKUP_DATA_ROOT_FOLDER + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);

				// The header and column types are set once per entry, before the first row, and
				// the rows written after them follow that layout.
				writeBasicFieldsHeaderRow(bulkFetchDataSet);
				setBasicFieldsColumnDataTypes(bulkFetchDataSet);

				writeBasicFieldsDataRow(bulkFetchDataSet);
				while (bulkFetchDataSet.next()) {
					writeBasicFieldsDataRow(bulkFetchDataSet);
				}

				zipWriter.closeEntry();
			}
		}
	}

	private void writeBasicFieldsHeaderRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		String[] columnNames = bulkFetchDataSet.getHeaderRow();
		zipWriter.writeHeaderRow(columnNames);
	}

	private void setBasicFieldsColumnDataTypes(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		AppBackupRestoreEnums.ColumnDataType[] columnDataTypes = bulkFetchDataSet.getColumnsDataType();
		zipWriter.setColumnDataTypes(columnDataTypes);
	}

	private void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
		Object[] values = bulkFetchDataSet.getDataRow();
		zipWriter.writeDataRow(values);
	}

	/**
	 * Same pattern as the hidden table, with two columns per row. An empty option table writes no
	 * entry.
	 */
	private void getSelectionFieldRelTableData(ZCFormField selectionField, String BACKUP_DATA_ROOT_FOLDER, String fileName) throws Exception {
		try (ZCDataSet zcDataSet = backupData.getSelectionFieldRelTableData(selectionField)) {
			if (zcDataSet.next()) {
				String zipEntryName = BACKUP_DATA_ROOT_FOLDER + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);

				writeSelectionFieldRelTableHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());

				writeSelectionFieldRelTableDataRow(zcDataSet);
				while (zcDataSet.next()) {
					writeSelectionFieldRelTableDataRow(zcDataSet);
				}

				zipWriter.closeEntry();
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
	 * Copies the first columnCount values in column order. Any later columns, such as cursor keys,
	 * stay out of the CSV.
	 */
	private void writeGeneralDataRow(ZCDataSet zcDataSet, int columnCount) throws Exception {
		Object[] values = new Object[columnCount];
		for (int i = 0; i < columnCount; i++) {
			values[i] = zcDataSet.getValue(i + 1);
		}

		zipWriter.writeDataRow(values);
	}

	/**
	 * The entry is opened only on the first page, when the primary cursor is still 0, so later
	 * pages add to the same entry without a second header. For example, a first page of 500000
	 * rows triggers a second fetch from the last row's keys. If that page returns 1200 rows, the
	 * loop stops after writing them.
	 */
	private void getRelatedFieldData(ZCFormField relatedField, String BACKUP_DATA_ROOT_FOLDER, String fileName) throws Exception {
		Boolean needFetch = true;
		Long lastFetchedPrimaryPk = 0L;
		Long lastFetchedSecondaryPk = 0L;
		Integer recordCount = 0;
		// Rows are fetched in pages; a full page means more rows may follow
		while (needFetch) {
			try (ZCDataSet zcDataSet = backupData.getRelatedFieldData(relatedField, lastFetchedPrimaryPk, lastFetchedSecondaryPk)) {
				recordCount = 0;
				// On pages after the first, the cursor is non-zero, so this branch is skipped and
				// every row is read by the loop below.
				if (lastFetchedPrimaryPk == 0L && zcDataSet.next()) {
					String zipEntryName = BACKUP_DATA_ROOT_FOLDER + "/" + addCSVExtension(fileName);
					ZipEntry zipEntry = new ZipEntry(zipEntryName);
					zipWriter.putNextEntry(zipEntry);

					writeRelatedFieldHeaderRow(zcDataSet);
					zipWriter.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes());

					writeRelatedFieldDataRow(zcDataSet);
					recordCount++;
				}
				while (zcDataSet.next()) {
					writeRelatedFieldDataRow(zcDataSet);
					recordCount++;
					// The cursor is updated only inside this loop, so it moves forward only when a
					// page had more than its first row.
					lastFetchedPrimaryPk = (Long) zcDataSet.getValue(3);
					if (zcDataSet.getColumnCount() == 4) {
						lastFetchedSecondaryPk = (Long) zcDataSet.getValue(4);
					}
				}

				// A page counts as full only when it holds exactly 500000 rows. The cursor for the
				// next page is taken from the last row's column 3, and from column 4 when the data
				// set has four columns. These key columns are never written to the CSV.
				if (recordCount != 500000) {
					needFetch = false;
				}
			}
		}

		zipWriter.closeEntry();
	}

	private void writeRelatedFieldHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}

	private void writeRelatedFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralDataRow(zcDataSet, 2);
	}

	/**
	 * An empty table writes no entry. Column 2 of each row is a user id that is written as user
	 * info, not as the raw id.
	 */
	private void getMultiUserFieldData(ZCFormField multiUserField, String BACKUP_DATA_ROOT_FOLDER, String fileName) throws Exception {
		try (ZCDataSet zcDataSet = backupData.getMultiUserFieldData(multiUserField)) {
			if (zcDataSet.next()) {
				String zipEntryName = BACKUP_DATA_ROOT_FOLDER + "/" + addCSVExtension(fileName);
				ZipEntry zipEntry = new ZipEntry(zipEntryName);
				zipWriter.putNextEntry(zipEntry);

				writeMultiUserFieldHeaderRow(zcDataSet);
				zipWriter.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());

				writeMultiUserFieldDataRow(zcDataSet);
				while (zcDataSet.next()) {
					writeMultiUserFieldDataRow(zcDataSet);
				}

				zipWriter.closeEntry();
			}
		}
	}

	private void writeMultiUserFieldHeaderRow(ZCDataSet zcDataSet) throws Exception {
		writeGeneralHeaderRow(zcDataSet, 2);
	}

	/**
	 * Looks up user info through BackupRestoreUtil with the shared cache, so a user repeated
	 * across rows and forms reuses the cache passed in.
	 */
	private void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
		Object[] values = new Object[] {
			zcDataSet.getValue(1), 
			null
		};

		Long userId = (Long) zcDataSet.getValue(2);
		values[1] = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);

		zipWriter.writeDataRow(values);
	}

	

	
	/**
	 * For example, "basic#orders" becomes "basic#orders.csv".
	 */
	private String addCSVExtension(String fileName) {
		return fileName + "." + "csv";
	}

	/**
	 * Per-form field groups filled by splitFormFields. Each list keeps the form's field order, so
	 * the columns and files follow that order.
	 */
	public class SplitFormFields {
		private List<ZCFormField> basicFields = new LinkedList<>();
		private List<ZCFormField> selectionFields = new ArrayList<>();
		private List<ZCFormField> multiUserFields = new ArrayList<>();

		public List<ZCFormField> getBasicFields() {
			return this.basicFields;
		}

		public List<ZCFormField> getSelectionFields() {
			return this.selectionFields;
		}

		public List<ZCFormField> getMultiUserFields() {
			return this.multiUserFields;
		}

		public void addBasicField(ZCFormField formField) {
			basicFields.add(formField);
		}

		public void addSelectionField(ZCFormField formField) {
			selectionFields.add(formField);
		}

		public void addMultiUserField(ZCFormField formField) {
			multiUserFields.add(formField);
		}
	}
}
