/*
 * Counts the file-upload and image values stored in the records of a user's applications and sums
 * the sizes of the stored files. getFileCount selects applications and their layout pages. For
 * each application it finds the forms on those pages, then the form components whose type is one
 * of two component type codes. It reads every record of each such form in batches and resolves
 * each non-empty value to a file name, which it passes to CreatorFileAPI for the file's size. The
 * counts and the total size are returned in a map.
 */
package com.adventnet.appcreator.usagelimit;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CalculateLimit {
	private static final Logger LOGGER = Logger.getLogger(CalculateLimit.class.getName());
	/**
	 * Created lazily on the first getInstance call and returned on every later call.
	 */
	private static CalculateLimit calculateLimit;

	public static CalculateLimit getInstance() {
		if(calculateLimit == null) {
			calculateLimit = new CalculateLimit();
		}
		return calculateLimit;
	}

	/**
	 * Returns the keys file_upload_field, image_field and calculated_count, where calculated_count
	 * is a byte sum of file sizes. zid is used only in the log message. If any exception escapes,
	 * the method returns an empty map, because the puts run only after every loop ends.
	 */
	public Map<String, Long> getFileCount(String zid) { 	 
		Map<String, Long> fileCountMap = new HashMap<>();
		try {
			SelectQuery selQry = new SelectQueryImpl(new Table("WebApplication"));
			// The join lets getRows("Tab_Layout", eachApp) below return the layout rows that
			// belong to each application.
			selQry.addJoin(new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" },2));
			selQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			selQry.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
			selQry.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
			selQry.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
			// Limits the applications by APP_TYPE, by the shared exclusion criteria and by STATUS.
			Criteria webApp = ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[] { 4, 3 },9);
			webApp = webApp.and(AppCreatorUtil.filterAllExcludableAppsCriteria());
			webApp = webApp.and(ZCCriteria.get(new Column("WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()), 1));
			selQry.setCriteria(webApp);

			DataObject webObj = DataAccess.get(selQry);
			Iterator<Row> webApps = webObj.getRows("WebApplication");
			DataObject formDetails = null;
			DataObject formCompDetail = null;
			// These totals are shared by all applications, so the map reports one figure across
			// them all.
			Long size = 0L;
			DFileInfo fileInfo = null;
			Long fileUploadCount = 0L;
			Long imageUploadCount = 0L;
			List<Long> pageidList = new ArrayList<>();

			while (webApps.hasNext()) {
				Row eachApp = webApps.next();
				// Reset for each application so that the form query sees only that application's
				// pages.
				pageidList = new ArrayList<>();
				Iterator<Row> layoutItr = webObj.getRows("Tab_Layout", eachApp);
				while (layoutItr.hasNext()) {
					Row layoutRow = layoutItr.next();
					Long pageId = (Long) layoutRow.get("PAGE_ID");
					pageidList.add(pageId);
				}

				SelectQuery pageCompQry = new SelectQueryImpl(new Table("Page_Component"));
				pageCompQry.addJoin(new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" },
						new String[] { "FORM_ID" }, 2));
				pageCompQry.addSelectColumn(new Column("Form", "FORM_ID"));
				// Selects forms placed on any page of the current application, with FORM_TYPE as
				// an extra filter.
				Criteria formCrit = ZCCriteria.get(new Column("Page_Component", "PAGE_ID"), pageidList.toArray(), 8);
				formCrit = formCrit.and(ZCCriteria.get(new Column("Form", "FORM_TYPE"), Integer.valueOf(1), 0));
				pageCompQry.setCriteria(formCrit);
				formDetails = DataAccess.get(pageCompQry);
				Iterator<Row> forms = formDetails.getRows("Form");
				while (forms.hasNext()) {
					Row eachForm = forms.next();
					Long formID = (Long) eachForm.get("FORM_ID");
					SelectQuery formCompsQry = new SelectQueryImpl(new Table("Form_Component"));
					formCompsQry.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
					formCompsQry.addSelectColumn(new Column("Form_Component","COMPONENT_TYPE"));
					Criteria imgFieldCri = ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), 20, 0);
					Criteria fileFieldCri = ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), 18, 0);
					Criteria formCompCrit = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formID, 0);
					// Keeps this form's components whose type matches either of the two codes, so
					// formCompIds holds only the fields this method counts.
					formCompsQry.setCriteria(formCompCrit.and(imgFieldCri.or(fileFieldCri)));
					formCompDetail = DataAccess.get(formCompsQry);
					Iterator<Row> formComps = formCompDetail.getRows("Form_Component");
					List<Long> formCompIds = new ArrayList<>();
					while(formComps.hasNext()) {
						Row formCompRow = formComps.next();
						Long eachCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
						formCompIds.add(eachCompID);
					}
					// A form with no matching fields is skipped without querying its records.
					if (!formCompIds.isEmpty()) {
						RecordQuery recordQuery = RecordQuery.getInstance(formID);
						recordQuery.addSelectField(FormFieldSet.getInstance(formCompIds.toArray(new Long[formCompIds.size()])));
						// Records arrive in batches of a thousand. The do-while handles the batch
						// that is already loaded before fillNextBatch is asked for the next one.
						RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
						do {
							Iterator<Optional<Record>> records = recordSet.getRecords();
							while (records.hasNext()) {
								Optional<Record> optionalRecord = records.next();
								if (optionalRecord.isPresent()) {
									Record oneRecord = optionalRecord.get();
									// Counts the fields handled in this record only, because it is
									// reset to zero for each record.
									Integer i = 0;
									for (Long formCompId : formCompIds) {
										Object fieldValueObj = oneRecord.getValue(formCompId);
										if(fieldValueObj != null) {
											String fieldValue = fieldValueObj.toString();
											// A null, empty or underscore-ending value is neither
											// counted nor sized.
											if (StringUtils.isNotEmpty(fieldValue) && !fieldValue.endsWith("_")) {
												// The component type is read from the rows already
												// fetched for this form, so no new query runs.
												Row formComp = formCompDetail.getRow("Form_Component",ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompId, 0));
												if (formComp != null) {

													int compTypeVal = (Integer) formComp.get("COMPONENT_TYPE");
													if (compTypeVal == ZCFormField.ComponentType.IMAGE.getIntValue()) {
														imageUploadCount += 1;
														// For an HTML value such as <img src="x/y/z.png">,
														// the src of the first img tag, x/y/z.png, is used.
														// The step below then leaves z.png.
														if(fieldValue.indexOf("<img") != -1 ) {
															Document doc = Jsoup.parse(fieldValue);
															Element imgTag = doc.select("img").first();
															fieldValue = imgTag.attr("src");
														}
														// keep only the part after the last slash
														fieldValue = fieldValue.substring(fieldValue.lastIndexOf("/")+1, fieldValue.length());
													} else {
														// Any matched component whose type is not IMAGE is
														// counted as a file upload.
														fileUploadCount += 1;
													}


													// Pauses for one second after every hundredth
													// counted field within a single record.
													if((++i) % 100 == 0) { // Informal Throttle
														Thread.sleep(1000);
													}

													// The counts were raised before this call, so a
													// field whose lookup fails still counts but adds
													// nothing to size. For example, z.png is looked up
													// as /z.png.
													try {
														fileInfo = CreatorFileAPI.getInstance().getFileDetails("/" + fieldValue);

													} catch (Exception e) {
														LOGGER.log(Level.SEVERE, "CALCULATELIMIT OBJECT - EXCEPTION IN GETFILEDETAILS : FILENAME --> {0,e}", new Object[]{fieldValue});
														fileInfo = null;
													}

													// Moves on to the next field of the same record.
													if (fileInfo == null) {
														continue;
													}

													size += fileInfo.getFileSize();
												}

											}
										}
									}

								}
							}
						} while (recordSet.fillNextBatch());
					}
				}
			}
					
			// Logged at SEVERE level so that the totals for this zid show in the log.
			LOGGER.log(Level.SEVERE, "CALCULATED FILE COUNT :: {0} :: FILE_UPLOAD :: {1} :: IMAGE_UPLAOD :: {2} :: CALCULATED COUNT :: {3}", new Object[]{zid, fileUploadCount.toString(), imageUploadCount.toString(), size.toString()});
			fileCountMap.put("file_upload_field",fileUploadCount);
			fileCountMap.put("image_field", imageUploadCount);
			fileCountMap.put("calculated_count", size);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception", e);

		}
		return fileCountMap;
	}
}
