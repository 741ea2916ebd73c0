/*
 * Runs one bulk-read export job. It loads the job through BulkReadManager and resolves the report,
 * its fields, its criteria and its batch size. It then checks the user's permission and streams
 * the report's records as a CSV entry into a zip held in file storage. On a first run the inputs
 * come from the job's stored data; when a record cursor is given, they come from the cursor's
 * saved select fields and request data. On success the next cursor and the written row count are
 * saved with the job; a missing permission, an oversized file or any caught exception marks the
 * job failed instead.
 */
package com.zoho.creator.live.report.bulkread;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.commons.exception.sql.QueryTimeoutException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.assist.CursorInfo;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.filegenerator.FileConstants;
import com.zoho.creator.filegenerator.FileGenerator;
import com.zoho.creator.filegenerator.ZipFileGenerator;
import com.zoho.creator.filestorage.FileStorage;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.report.ReportValidator;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.DataIterator;
import com.zoho.creator.live.report.data.ExportFormatter;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.OutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BulkReadReport {

	Long scheduleId, jobId, viewId, userId;
	String criteria, recordCursor;
	List<String> fieldsList;
	/**
	 * accessType is fixed to 1 by the constructor, which selects the view-record permission check
	 * and REST API mode; 2 would check export permission instead. A batchSize of 0 means no
	 * explicit batch size was given.
	 */
	int exportType, batchSize, accessType;
	/**
	 * Set only when the zip grows past its size limit, and it stops the job result and next cursor
	 * from being saved.
	 */
	boolean failExecution;
	private static final Logger LOGGER = Logger.getLogger(BulkReadReport.class.getName());

	/**
	 * A null recordCursor marks the first batch of a job; a non-null cursor continues from where
	 * an earlier batch stopped.
	 */
	public BulkReadReport(Long scheduleId, Long jobId, String recordCursor) {
		this.scheduleId = scheduleId;
		this.jobId = jobId;
		this.recordCursor = recordCursor;
		accessType = 1;
	}

	/**
	 * Only the BulkReadManager construction lies outside the try. Failures there propagate to the
	 * caller, while every later exception is logged and sets the job status to failed.
	 */
	public void generateFile() throws Exception {
		BulkReadManager dbManager = new BulkReadManager(jobId, true, scheduleId);
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			// A missing job returns without touching any status.
			if (dbManager.isJobAvailable() == false) {
				LOGGER.log(Level.INFO, "JobId missing case");
				return;
			}

			viewId = dbManager.getViewId();
			userId = dbManager.getJobUser();

			ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();

			ZCView zcView = mmb.getView(viewId);
			ZCApplication app = zcView.getApplication();
			ZCForm zcForm = zcView.getBaseForm();

			if (app != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(app.getApplicationLinkName());
			}
			

			// On the first run, the inputs stored with the job supply the field labels, criteria
			// and maximum record count.
			if (recordCursor == null && dbManager.isJobInputAvailable()) {
				String fields = dbManager.getFields();
				if (fields != null && !fields.isEmpty()) {
					JSONArray fieldsJsonArr = new JSONArray(fields);
					// The stored fields are a JSON array, and each element becomes one label
					// through toString, so ["Name","Email"] gives a two-item list.
					fieldsList = fieldsJsonArr.toList().stream().map(eachFieldObj -> eachFieldObj.toString())
							.collect(Collectors.toList());
				}
				criteria = dbManager.getCriteria();
				batchSize = (dbManager.getMaxRecords() != null) ? dbManager.getMaxRecords().intValue() : 0;
				
				// Clamp the requested batch size between 100000 and 200000
				if (batchSize != 0) {
					// For example, 50000 becomes 100000, 150000 is kept, and 250000 becomes
					// 200000; a value of 0 skips clamping.
					batchSize = (batchSize <= 100000)
							? 100000
							: (batchSize >= 200000)
									? 200000
									: batchSize;
				}
			} else if (recordCursor != null) {
				// The cursor is read with a token built from the job user's zuid.
				MyUsers loginUser = zcAccountUser.getMyUserEntity(userId);
				long userZuid = loginUser.getZuid();
				AccessToken accessToken = new AccessToken(userZuid);

				CursorInfo cursorInfo = QueryManager.getInstance().getCursorInfo(recordCursor, accessToken);
				// Override the max entry size if exists
				if (cursorInfo.getRequestData() != null) {
					String requestData = new String(cursorInfo.getRequestData());
					// The request data is parsed as a plain integer and is not clamped.
					// Non-numeric text throws, and the outer catch turns that into a failed job.
					batchSize = Integer.parseInt(requestData);
				}

				Set<ComponentFieldSet> formFieldSetList = cursorInfo.getSelectFields();
				Iterator<ComponentFieldSet> formFieldSetItr = formFieldSetList.iterator();
				// The list is created only when the cursor has select fields. With none,
				// fieldsList stays null and the layout's fields are used later.
				if (formFieldSetItr.hasNext()) {
					fieldsList = new ArrayList<String>();
				}
				while (formFieldSetItr.hasNext()) {
					FormFieldSet formFieldSet = (FormFieldSet) formFieldSetItr.next();
					// Only the first component id of each field set is used to find the form
					// field.
					Long fieldId = formFieldSet.getFormCompIds()[0];
					ZCFormField zcFormField = (ZCFormField) (Object) mmb.getFormField(fieldId);
					String fieldLabelName = zcFormField.getLabelName();
					// A part of a composite field is labelled by its group field.
					if (zcFormField.isCompositeComponent()) {
						fieldLabelName = zcFormField.getGroupField().getLabelName();
					}
					// Fields reached through a relation get the mapping field's label as a prefix,
					// giving for example "Address.City". For a subform mapping, the inner label is
					// first replaced by the subform's primary view field label.
					if (formFieldSet.getRelationshipPath() != null) {
						Long mappingFormCompId = ((FormRelation) formFieldSet.getRelationshipPath().getRelations()[0])
								.getFieldId();
						ZCFormField mappingField = zcForm.getFormField(mappingFormCompId);
						if (mappingField.isSubForm()) {
							ZCViewField zcViewField = zcView.getPrimaryViewFieldForSubform(mappingFormCompId);
							fieldLabelName = zcViewField.getFormField().getLabelName();
						}
						String mappingFieldLabelName = mappingField.getLabelName();
						fieldLabelName = mappingFieldLabelName + "." + fieldLabelName;
					}
					// Duplicate labels are dropped, keeping the first occurrence's position.
					if (fieldsList.contains(fieldLabelName) == false) {
						fieldsList.add(fieldLabelName);
					}
				}
			}

			// Public variables are set up before the permission check.
			AuthUtil.initPublicVariables(ReportsUtil.getVariablesInfo(app, zcView, zcAccountUser, userId));

			ReportValidator reportValidator = new ReportValidator(zcView);
			boolean hasPermission = false;
			if (accessType == 1) {
				hasPermission = reportValidator.isViewRecordAllowed();
			} else if (accessType == 2) {
				hasPermission = reportValidator.isExportRecordAllowed();
			}

			// Without permission the job is marked failed before any file is created.
			if (hasPermission == false) {
				dbManager.updateStatus(FileConstants.BulkReadFileConstants.Status.FAILED.getCode());
				LOGGER.log(Level.SEVERE, "Report permission has not been provided for this user");
				return;
			}

			int deviceType = 1;
			int templateType = 1;
			List<ZCViewField> allowedFields;

			ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(zcView);
			viewAttr.setAttrVal("deviceType", deviceType);
			viewAttr.setAttrVal("accessMode", "exportMode");
			// Cursor-based reading is always switched on; a cursor is attached only when
			// continuing.
			viewAttr.setRecordCursorBased(true);
			if (recordCursor != null) {
				viewAttr.setRecordCursor(recordCursor);
			}

			// With explicit labels, only the layout fields for device type 1 that match them and
			// that the user may see become the selected columns. Otherwise every permitted layout
			// field is written, and no selected columns are set.
			if (fieldsList != null && !fieldsList.isEmpty()) {
				Collection<ZCViewField> deviceBasedfields = IteratorUtils
						.toList(zcView.getViewFieldsBasedOnLayout(deviceType));
				List<ZCViewField> viewFieldList = ViewUtil.getViewFieldList(zcView, fieldsList, deviceBasedfields);
				Iterator<ZCViewField> viewFieldListItr = viewFieldList.iterator();
				allowedFields = reportValidator.getPermittedFieldList(viewFieldListItr);
				viewAttr.setSelectedColumns(allowedFields);
			} else {
				Iterator<ZCViewField> viewFieldItr = zcView.getViewFieldsBasedOnLayout(deviceType, templateType);
				allowedFields = reportValidator.getPermittedFieldList(viewFieldItr);
			}

			if (criteria != null && !criteria.isEmpty()) {
				viewAttr.setParamCriteriaStr(criteria);
			}

			if (batchSize != 0) {
				viewAttr.setBatchSize(batchSize);
			}
			
			Finder finder = Finder.getInstance(zcView, viewAttr);
			finder.setFormatter(new ExportFormatter());
			if (accessType == 1) {
				finder.getFinderAttribute().setRestAPIMode(true);
			}

			exportType = 1;
			String fileName = dbManager.getFileName();

			String scopeId = AppCreatorUtil.getZohoSpaceId().toString();
			MyUsers loginUser = zcAccountUser.getMyUserEntity(userId);
			long loginUserZuid = loginUser.getZuid();
			JSONObject fileConfig = new JSONObject();
			// Overwrite is enabled, so a repeated run with the same file name replaces the earlier
			// file.
			fileConfig.put("bucketName", FileConstants.BulkReadFileConstants.getBulkReadBucketName(scopeId));
			fileConfig.put("bucketOwner", AppCreatorUtil.getOwnerZuid());
			fileConfig.put("fileName", fileName);
			fileConfig.put("fileOwner", loginUserZuid);
			fileConfig.put("fileOverwrite", true);
			fileConfig.put("fileTTL", 86400L);// 24 hours in seconds.

			FileStorage fileStorage = FileStorage.getInstance();
			fileStorage.setConfig(fileConfig);
			OutputStream outputStream = fileStorage.addFile();
			try (ZipFileGenerator zipGenerator = new ZipFileGenerator(outputStream)) {
				// After each row, isSizeExceeded is checked against this limit to end the export.
				zipGenerator.setMaxSizeLimit(1000000000L);
				FileGenerator fileGenerator = zipGenerator
						.putNextEntry(zcView.getViewLinkName() + "_" + jobId + ".csv", exportType);
				List<String> headerList = allowedFields.stream().map(viewField -> viewField.getDisplayName())
						.collect(Collectors.toList());
				String[] header = headerList.stream().toArray(String[]::new);
				// Rows per file equal the batch size, or 100000 when no batch size was set.
				int recordLimit = batchSize != 0 ? batchSize
						: 100000;
				fileGenerator.setEntryLimit(recordLimit);
				fileGenerator.writeHeader(header);
				Instant start = Instant.now();
				DataIterator dataItr = finder.getExportData();
				Instant stop = Instant.now();
				// The timing is logged at SEVERE level even though it is informational.
				LOGGER.log(Level.SEVERE, "Time taken to fetch data from CPA :::: {0}", Duration.between(start, stop).toMillis());				
				start = Instant.now();
				List<Object> recordDataList = new ArrayList<Object>();
				while (dataItr.hasNext()) {
					// One list is reused for every record, so it is cleared before each row is
					// built.
					recordDataList.clear();
					JSONObject record = dataItr.next();
					// Null records are skipped and add no row.
					if(record == null) {
						continue;
					}
					// Cells follow the order of allowedFields so they line up with the header; a
					// key missing from the record adds an empty cell.
					allowedFields.forEach((viewField) -> {
						try {
							String key = viewField.getViewFieldDisplayLabelName();
							// A subform field that is not in a local subview is looked up by the
							// subform's own label.
							if (viewField.isInLocalSubView() == false
									&& viewField.getMappingSelectField().isSubForm()) {
								key = viewField.getMappingSelectField().getLabelName();
							}
							if (record.has(key)) {
								Object fieldData = record.get(key);
								// Strings pass through unchanged, arrays become JSON text, JSON
								// null becomes an empty cell, and any other type is converted with
								// toString.
								if(!(fieldData instanceof String)) {
									if(fieldData instanceof JSONArray) {
										fieldData = fieldData.toString();
									} else {
										LOGGER.log(Level.SEVERE, "Obtained different datatype {0}", fieldData.getClass());
										fieldData = JSONObject.NULL.equals(fieldData) ? "" : fieldData.toString();
									}
								}
								recordDataList.add(fieldData);
							} else {
								LOGGER.log(Level.INFO, "Field {0} missing in fetched data", key);
								recordDataList.add("");
							}
						} catch (Exception e) {
							// A failed cell still adds an empty value, so later cells stay under
							// their headers.
							LOGGER.log(Level.SEVERE,
									"Error in getting field display names ::::: viewCompId :::: {0} :::: Exception {1}",
									new Object[] {viewField.getViewComponentId(), e});
							recordDataList.add("");
						}
					});

					// Every cell is a String by now, which lets toArray build a String array.
					String[] dataRowArr = recordDataList.stream().toArray(String[]::new);
					fileGenerator.writeDataRow(dataRowArr);
					// The limit is checked after writing, so the row that reaches it is included.
					if (fileGenerator.isLimitReached()) {
						break;
					}
					// Exceeding the size fails the job and skips saving a cursor, so that batch's
					// output is not recorded as a result.
					if (zipGenerator.isSizeExceeded()) {
						LOGGER.log(Level.SEVERE, "File size exceeded ");
						dbManager.updateStatus(FileConstants.BulkReadFileConstants.Status.FAILED.getCode());
						failExecution = true;
						break;
					}
				}
				stop = Instant.now();				
				LOGGER.log(Level.SEVERE, "Time taken to write data to file :::: {0}", Duration.between(start, stop).toMillis());				
				// The entry is closed here, and the zip itself is closed afterwards by
				// try-with-resources.
				zipGenerator.closeEntry();
				if (!failExecution) {
					String recordCursor = dataItr.getNextRecordCursor();
					recordCursor = (recordCursor != null) ? recordCursor : null;
					// Stores the iterator's next cursor for the following batch together with the
					// number of rows written.
					dbManager.addJobResultAndUpdateStatus(jobId, recordCursor, fileGenerator.getTotalEntries());
				}
			}
		} catch(QueryTimeoutException qte) {
			// A query timeout is logged separately but, like other errors, leaves the job failed.
			LOGGER.log(Level.SEVERE, "Query timed out on PK fetch :::: ", qte);
			dbManager.updateStatus(FileConstants.BulkReadFileConstants.Status.FAILED.getCode());
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception when generating bulk read output file :::: ", e);
			dbManager.updateStatus(FileConstants.BulkReadFileConstants.Status.FAILED.getCode());
		}
	}
}
