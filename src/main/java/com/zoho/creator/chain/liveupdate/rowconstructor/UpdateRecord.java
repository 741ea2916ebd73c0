/*
 * Applies one form submission to an existing record. updateRowToDO walks the form's component rows
 * and checks which fields the user may write. For each one it copies the submitted value from the
 * context's value maps into the record row, records workflow template variables, and marks file
 * add and delete actions on the context. Lookup, user-select, multi-file and subform fields also
 * stage or persist rows in relation, nested and referenced tables, some straight through the
 * persistence layer and some by adding them to the context's global DataObject, which is what the
 * method returns. The two private helpers prepare a subform DataObject before it is written: one
 * deletes nested multi-file rows, the other nulls changed barcode columns.
 */
package com.zoho.creator.chain.liveupdate.rowconstructor;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.util.FormFieldDetails;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext.Action;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextMeta;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.form.metautil.ZCFormFieldUtil;
import com.zoho.creator.form.metautil.ZCFormUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.live.util.FormValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.util.RelEntryHandlingUtil;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

/**
 * Holds no per-call state in fields: the only field is the shared logger, and all working data
 * comes from the FormRecordContext passed to updateRowToDO.
 */
public class UpdateRecord implements BaseRowConstructor {
	private static Logger logger = Logger.getLogger(UpdateRecord.class.getName());
	
	/**
	 * Validates the context, then dispatches on each writable component. The branch is chosen
	 * either by which detail table holds a row for the component id, tested in a fixed order, or
	 * by COMPONENT_TYPE. tableRow is the record row changed in place. resultObject is the
	 * context's global DataObject, which receives extra rows and is returned with tableRow marked
	 * updated. Several branches also call the persistence layer directly instead of only staging
	 * rows.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public DataObject updateRowToDO(FormRecordContext context) 
			throws DataAccessException, Exception {
		// Validation runs before any row is read or changed; if it throws, nothing below executes.
		FormValidator.validate(context);		
		LiveUpdateContext mainContext = context.getMainContext();
		RecordContextMeta recordContextMeta = context.getRecordContextMeta();
		
		// Client dates and times are taken to be in the app's time zone and are converted to
		// DEFAULTTIMEZONE before storage, both in the date-time branch and through
		// correctDateValue for lookup values.
		String dateFormat = mainContext.getDateFormat();
		String frmTZone = mainContext.getTimeZone();
		String toTZone = DataModelConstants.DEFAULTTIMEZONE;
		JSONObject fieldDetails = new JSONObject();
		fieldDetails.put("app_date_format", mainContext.getDateFormat());
		DataObject formComponent = context.getFormDetailsDO();

		// Filled with the new values keyed by the space-replaced label name; the script-workflow
		// branch later reads values back from it, so it sees only what earlier components or the
		// caller put there.
		Hashtable workflowTemplateVars = context.getWorkflowTemplateVars();		
		// valueMap holds single values by label plus helper keys such as "zcsource-",
		// "zcimagetype-", "othersVal", "integ_" and "-rowOrder". multiValueMap holds String arrays
		// and is written back to by the subform branch.
		Map valueMap = context.getValueTable();
		Map multiValueMap = context.getMultiValueTable();
		Row tableRow = context.getUpdatedRow();
		String tableName = recordContextMeta.getTableName();

		DataObject resultObject = context.getGlobalDO();
		DataObject refDataObject = context.getRefFormComponents();
		FormFieldDetails refFieldDetails = context.getRefFieldDetails();

		ZCForm form = mainContext.getForm();
		DataObject resultantObject = context.getRecordContextValObj().getResultantObject();
		// Names of relation tables whose rows changed are appended here; the same table name can
		// be added more than once in one call.
		List onUpdateRelList = context.getRecordContextResult().getOnUpdateRelList();
		
		// Receives column names from the composite branch during the loop and from tableRow's
		// changed columns after it.
		List changedList =  context.getRecordContextResult().getUpdatedColumnNameList();
		// These four lists are appended together for each script field, so the same index in each
		// list refers to the same field.
		List workflowIDList=recordContextMeta.getWorkflowIDList();
		List columnNamesList=recordContextMeta.getColumnNamesList();
		List labelNamesList=recordContextMeta.getLabelNamesList();
		List formComponentList=recordContextMeta.getFormComponentList();
		
		// Outside an org shared form every field counts as writable. Inside one, the blanket
		// permission holds only if all fields are visible and the profile is not
		// all-fields-read-only. The flag is set false only where sharedForm is non-null, so the
		// per-field isFieldWritePermitted call below is never reached with a null sharedForm.
		boolean isFieldPermitted = true;
		ZCSharedForm sharedForm = mainContext.getSharedForm();
		if(mainContext.getBaseContext().getIsOrg() && sharedForm != null && sharedForm.exists()) {
			isFieldPermitted = sharedForm.isAllFieldVisiblityAllowed() ? !sharedForm.isPermitted(ProfileConstants.ALL_FIELDS_READONLY) : false;
		}
		
		// Modified time, modified user and modified user id columns pass the permission check even
		// when the user may not write them, as do the Modified_User_IP_Address and
		// Modified_Location labels.
		List<String> systemModifiedFields = Arrays.asList(new String[]{DataModelConstants.COLUMN_MODIFIEDTIME,
			DataModelConstants.COLUMN_MODIFIEDUSER,DataModelConstants.COLUMN_MODIFIEDUSER_ID});
		
		// Component rows are filtered on SEQUENCE_NUMBER against -2104 with comparator 1 and
		// visited in the order the iterator returns them.
		Criteria formCompCri = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), Integer.valueOf(-2104), 1);
		for(Iterator formComponentRows = formComponent.getRows("Form_Component", formCompCri); formComponentRows.hasNext();) {
			Row formComponentRow = (Row) formComponentRows.next();			
			String tempLabelName = (String)formComponentRow.get("LABEL_NAME");
			String colName = (String)formComponentRow.get("COLUMN_NAME");
			// labelName, with spaces replaced, is the key into valueMap, multiValueMap and
			// workflowTemplateVars. The unmodified tempLabelName is what goes into labelNamesList.
			String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
			String dispName = (String)formComponentRow.get("DISPLAY_NAME");
			Locale locale = mainContext.getLocale();
			Long formComponentID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
			ZCFormField formField = form.getFormField(formComponentID);
			boolean isHidden = FormUtil.getIsHidden(formComponentRow, null);
			int compType = (Integer)formComponentRow.get("COMPONENT_TYPE");
			// IS_ENCRYPTED is unboxed in the date and time branches, so those components need a
			// non-null value in this column.
			Boolean isEncrypted = (Boolean)formComponentRow.get("IS_ENCRYPTED");
			
			// A component is processed only if it is writable and context.skipFieldUpdate does not
			// exclude it; otherwise the loop moves on without touching its column.
			if((isFieldPermitted || sharedForm.isFieldWritePermitted(formComponentID) 
				|| systemModifiedFields.contains(colName) 
				|| "Modified_User_IP_Address".equals(labelName) 
				|| "Modified_Location".equals(labelName))
				&& !context.skipFieldUpdate(formComponentID)) {								

			// Components with sequence numbers -11, -12 and -13 are passed over even when
			// writable.
			int sn = Integer.parseInt(formComponentRow.get("SEQUENCE_NUMBER").toString());
			if(sn == -11 || sn == -12 || sn == -13) {
				continue;
			}

			// Types 43 and 44 keep their files in a nested table, one row per file, linked by the
			// parent primary key. Stored paths missing from the submitted array are marked DELETE,
			// and submitted paths not already stored are marked ADD. All nested rows for the
			// record are then deleted and re-added in submitted order. Example: stored [a, b],
			// submitted [b, c] gives DELETE /a, ADD /c, and rows b (1), c (2).
			if (((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() == 43 || ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() == 44) {
								
				String[] fileArray = (String[])valueMap.get(labelName);
				
				ZCFormField nestedFormField = ZCFormFieldUtil.getNestedFormField(formField);
				String nestedTableName = nestedFormField.getForm().getTableName();
				String parentPkColumn = formField.getForm().getPKColumnName();
				// Matches this record's nested rows by the parent primary key value taken from
				// tableRow.
				Criteria fileRowsCriteria = ZCCriteria.get(new Column(nestedTableName, parentPkColumn), tableRow.get(parentPkColumn), 0);
				List<String> existingValues = new ArrayList<String>();

				// Reads every row of the nested table currently held in resultObject; the paths
				// collected here decide which submitted files count as already present.
				Iterator<Row> nestedRows = resultObject.getRows(nestedTableName);
				while(nestedRows.hasNext()) {
					Row row = nestedRows.next();
					String filePath = row.getString(nestedFormField.getColumnName());
					existingValues.add(filePath);
					boolean isFilePresent = false;
					if(fileArray != null) {
						for(String s : fileArray) {
							if(filePath.equals(s)) {
								isFilePresent = true;
								break;
							}
						}
					}
					if(!isFilePresent) {
						// Every file action in this method uses a path with a single leading
						// slash, added here by prefixing "/".
						context.markFileAction("/" + filePath, Action.DELETE);
					}
				}
				
				// The delete goes to the database right away, while the replacement rows below are
				// only staged in resultObject and are written when resultObject is persisted.
				AppCreatorUtil.getPersistence().delete(fileRowsCriteria);
				
				if(fileArray != null && fileArray.length > 0) {
					for (int i=0; i < fileArray.length; i++) {
						Row nestedRow = new Row(nestedTableName);
						nestedRow.set(parentPkColumn, tableRow.get(parentPkColumn));
						nestedRow.set("VALUE",fileArray[i]);
						// SEQUENCE_NUMBER is 1-based and follows the submitted array order.
						nestedRow.set("SEQUENCE_NUMBER", Integer.valueOf(i+1));
						resultObject.addRow(nestedRow);
						if(!existingValues.contains(fileArray[i])) {
							context.markFileAction("/" + fileArray[i], Action.ADD);
						}
					}
				}				
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_Text_Field", "FORM_COMPONENT_ID", formComponentID)) {
				// Simple, password and email text store String.valueOf the submitted value. A
				// missing value clears the column, except for the added and modified user, time
				// and IP labels, whose stored values are kept.
				if (AppCreatorUtil.containsRow(formComponent, "Form_Simple_Field", "FORM_COMPONENT_ID", formComponentID) ||
						AppCreatorUtil.containsRow(formComponent, "Form_Password_Field", "FORM_COMPONENT_ID", formComponentID)||
						AppCreatorUtil.containsRow(formComponent, "Form_Email_Field", "FORM_COMPONENT_ID", formComponentID) ) {
					if (valueMap.get(labelName) != null) {
						String value = String.valueOf(valueMap.get(labelName));
						if (value != null) {
							// The column is set only when the value differs or the old value is
							// null, so an equal value leaves the row's changed-column state alone.
							// This matters because changed columns are reported into changedList
							// at the end.
							String oldVal = (String)tableRow.get(colName);
							if ((oldVal != null) && (!oldVal.equals(value))) {
								tableRow.set(colName, value);															
							}
							else if (oldVal == null) {
								tableRow.set(colName, value);
								
							}
							if (value != null) { 
								workflowTemplateVars.put(labelName, value);
							}		

						}
					}
					else if (!labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS)
							&& !labelName.equals(DataModelConstants.LABEL_ADDEDUSER)
							&& !labelName.equals(DataModelConstants.LABEL_ADDEDTIME)
							&& !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER)
							&& !labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME)
							&& !labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)) {
						tableRow.set(colName, null);

					}	
				}
				else if (AppCreatorUtil.containsRow(formComponent, "Form_Media_Field", "FORM_COMPONENT_ID", formComponentID)) {
					if (valueMap.get(labelName) != null) {
						String value = String.valueOf(valueMap.get(labelName));		
						String source = (String)valueMap.get("zcsource-" + labelName);
						String oldVal = (String)tableRow.get(colName);
						if ((oldVal != null) && (!oldVal.equals(value))) {
							tableRow.set(colName,value);
							if (value != null && !value.isEmpty()) {
								context.markFileAction("/" + value, Action.ADD);
								context.markFileAction("/" + oldVal, Action.DELETE);							 
							}
							else if ((oldVal != null) && (value.isEmpty())) {
								context.markFileAction("/" + oldVal, Action.DELETE);								
							}
						}
						else if (oldVal == null) {
							tableRow.set(colName,value);
							if (value != null && !value.isEmpty()) {
								context.markFileAction("/" + value, Action.ADD);							
							}
						}
						if (value != null) {
							workflowTemplateVars.put(labelName,(String) value);	
						}
					}
					else {
						tableRow.set(colName, null);
					}
				}
				else if (AppCreatorUtil.containsRow(formComponent, "Form_Image_Field", "FORM_COMPONENT_ID", formComponentID)) {
					if (valueMap.get(labelName) != null) {
						// Component type 36 stores the submitted path as is. A non-empty new path
						// is marked ADD and a non-empty stored path DELETE, without comparing the
						// two.
						if(compType == 36) {
							String newSignature = (String)valueMap.get(labelName);
							String oldSignature = tableRow.get(colName)!=null?(String)tableRow.get(colName):"";
							if(!"".equals(newSignature)) {
								context.markFileAction("/" + newSignature, Action.ADD);
							}
							if(!"".endsWith(oldSignature)) {
								context.markFileAction("/" + oldSignature, Action.DELETE);
							}						
							tableRow.set(colName, newSignature);
						}else {
							// hash_imgval is the submitted text reordered by setImageValueInOrder,
							// and imgval is the parsed form. The reordered string is stored when
							// it is non-empty and differs from imgval; otherwise imgval is stored
							// and file actions depend on the /sharedBy/appLinkName/viewLinkName
							// segment.
							String hash_imgval = (String)AppScriptUtil.setImageValueInOrder((String)valueMap.get(labelName)).get("imgString");
							String imgval = AppCreatorUtil.parseImageField(valueMap,labelName);	
							String source = (String)valueMap.get("zcsource-" + labelName);
							String imgtype = (String)valueMap.get("zcimagetype-" + labelName);
							String filePathStr = tableRow.get(colName)!=null?(String)tableRow.get(colName):"";
							
							if (filePathStr != null) {
								// The stored image string is parsed, and its imgsource entry is
								// taken as the previous path for the comparisons below.
								Hashtable imgvalue = AppCreatorUtil.parseImgString(filePathStr);
								String oldVal = (String)imgvalue.get("imgsource");
												
								if (!hash_imgval.equals("") && !hash_imgval.equals(imgval)) {																		
									tableRow.set(colName, hash_imgval);
								}
								else {
									tableRow.set(colName, imgval);
									// File actions are decided only when both the zcimagetype- and
									// zcsource- entries were submitted.
									if ((imgtype != null)  && (source != null)) {
										// If both old and new values carry the segment and the
										// image type is "2", the uploaded source is marked ADD and
										// the old path's last segment DELETE. Example:
										// "/sharedBy/appLinkName/viewLinkName/p.png" becomes
										// "/p.png", which keeps its slash, so no extra "/" is
										// added.
										if ((imgtype.equals("2")) && (imgval.contains("/sharedBy/appLinkName/viewLinkName")) && (oldVal.contains("/sharedBy/appLinkName/viewLinkName"))) {
											int indexofval = oldVal.lastIndexOf("/");
											oldVal= oldVal.substring(indexofval);
											context.markFileAction("/" + source, Action.ADD);
											context.markFileAction(oldVal, Action.DELETE);
										}
										else if ((!oldVal.contains("/sharedBy/appLinkName/viewLinkName")) && (imgval.contains("/sharedBy/appLinkName/viewLinkName"))) {
											context.markFileAction("/" + source, Action.ADD);
										}
										else if ((oldVal.contains("/sharedBy/appLinkName/viewLinkName")) && (!imgval.contains("/sharedBy/appLinkName/viewLinkName"))) {
											int indexofval = oldVal.lastIndexOf("/");
											oldVal= oldVal.substring(indexofval);
											context.markFileAction(oldVal, Action.DELETE);
										}
									}
								}
							}
							else {
	 							if ((imgtype !=null ) && (source != null) && (imgtype.equals("2"))) {
	 								context.markFileAction("/" + source, Action.ADD);	
	 							}
	 							tableRow.set(colName,imgval);								
							}
						}
						
					}
					else {
						tableRow.set(colName, null);					
					}
				}
				else if (AppCreatorUtil.containsRow(formComponent, "Form_Url_Field", "FORM_COMPONENT_ID", formComponentID)) {
					if (valueMap.get(labelName) != null) {
						// URL values follow the same rule as images: the reordered urlString wins
						// when it is non-empty and differs from the parsed URL, otherwise the
						// parsed URL is stored.
						String hash_urlval = (String)AppScriptUtil.setUrlValueInOrder((String)valueMap.get(labelName)).get("urlString");
						String urlval = AppCreatorUtil.parseUrlField(valueMap,labelName);						
						if (!hash_urlval.equals("") && !hash_urlval.equals(urlval)) {
							tableRow.set(colName, hash_urlval);
						}
						else {
							tableRow.set(colName, urlval);
						}
					}
					else {
						tableRow.set(colName, null);					
					}
				}
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_Phone_Field", "FORM_COMPONENT_ID", formComponentID)) {
				// Phone values overwrite the column whether or not they changed; an absent value
				// stores null.
				String value = valueMap.get(labelName) != null ? String.valueOf(valueMap.get(labelName)) : null;
				String oldVal = (String)tableRow.get(colName);
				tableRow.set(colName, value);
			}	
			else if (AppCreatorUtil.containsRow(formComponent, "Form_External_Field", "FORM_COMPONENT_ID", formComponentID)) {
				String value = valueMap.get(labelName) != null ? String.valueOf(valueMap.get(labelName)) : null;
				String oldVal = (String)tableRow.get(colName);
				// An empty external value is stored as null, so empty and missing look the same in
				// the column.
				if (value != null && value.equals("")) {
					value = null;
				}
				tableRow.set(colName, value);
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_External_Link_Field", "FORM_COMPONENT_ID", formComponentID)) {
				// An empty or missing link value stores null. Any other value goes through
				// Long.parseLong, so a non-numeric value throws NumberFormatException out of the
				// method.
				String value = valueMap.get(labelName)!=null && !"".equals(valueMap.get(labelName)) ? String.valueOf(valueMap.get(labelName)) : null;
				Long oldVal = (Long)tableRow.get(colName);
				if (value != null) {
					Long newVal = Long.parseLong(value);
					tableRow.set(colName, newVal);
				}
				else {
					tableRow.set(colName, value);
				}
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_File_Upload", "FORM_COMPONENT_ID", formComponentID)) {
				// File uploads follow the media rule: a change marks ADD for the new path and
				// DELETE for the old, clearing marks only the DELETE. The submitted text also
				// becomes the template variable.
				if (valueMap.get(labelName) != null) {	
					String value = String.valueOf(valueMap.get(labelName));
					String oldVal = (String)tableRow.get(colName);
					if ((oldVal != null) && (!oldVal.equals(value))) {
						tableRow.set(colName, value);
						if (value != null && !value.isEmpty()) {
							context.markFileAction("/" + value, Action.ADD);
							context.markFileAction("/" + oldVal, Action.DELETE);
						}
						else if ((oldVal != null) && (value.isEmpty())) {
							context.markFileAction("/" + oldVal, Action.DELETE);
						}
					}
					else if (oldVal == null) {
						tableRow.set(colName, value);
						if (value != null && !value.isEmpty()) {
							context.markFileAction("/" + value, Action.ADD);
						}
					}
					if (value != null) { 
						workflowTemplateVars.put(labelName, value);
					}
				}
				else {
					tableRow.set(colName, null);
				}
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID)) {
				int fcType = (Integer)formComponentRow.get("COMPONENT_TYPE");
				Timestamp dateTime = null; 
				String value =String.valueOf(valueMap.get(labelName));
				Object dateVal = valueMap.get(labelName);
				// Component type 22 expects a Timestamp in valueMap and converts it from the app
				// time zone to DEFAULTTIMEZONE. When no value was submitted, ts stays null and
				// null, or its encryptable form, is stored.
				if (fcType == 22) {
					Timestamp ts = null;
					if(dateVal != null) {
						Timestamp time = null;
						// A value of another type fails this cast with ClassCastException, which
						// is not caught here.
						time = (Timestamp) dateVal;
						if (time != null) {
							ts = DateTimeUtil.convertTimeZone(time, frmTZone,toTZone);
						}
					}
					Object dateTimeVal = (isEncrypted) ? EARUtil.getEncryptableValue(formField, ts) : ts;
					tableRow.set(colName,dateTimeVal );
				}
				else {
					try {
						if(dateVal!=null) {
							value = ""+dateVal;
						}
						else {
							value = null;
						}						

						// Other date types expect a java.util.Date. It is stored as a
						// java.sql.Date with the same millisecond value, wrapped by
						// getEncryptableValue when the field is encrypted; a blank or missing
						// value clears the column.
						if (value != null && !value.trim().equals("")) {
							SimpleDateFormat df = new SimpleDateFormat(dateFormat);
							java.sql.Date oldss = null;
							java.util.Date theDate = new java.util.Date();
							if(valueMap.get(labelName)!=null) {
								theDate = (java.util.Date)valueMap.get(labelName);
								
							}
							else {
								theDate = df.parse(value);
							}								
							Calendar cd = Calendar.getInstance();
							cd.setTime(theDate);
							java.sql.Date ss = new java.sql.Date(cd.getTimeInMillis());
								Object dateValue =(isEncrypted) ? EARUtil.getEncryptableValue(formField, ss) : ss; 
								try {
									// An encrypted column is decrypted with getActualValue before
									// comparing. A stored value of another type raises
									// ClassCastException, which is logged and leaves oldss null,
									// so the new date is still written.
									if(!isEncrypted) {
										 oldss = (java.sql.Date)tableRow.get(colName);
									}else {
										Object dateObj = EARUtil.getActualValue(formField, (String)tableRow.get(colName));
										oldss = (java.sql.Date)dateObj;
									}
								} 
								catch (ClassCastException e) {
									logger.log(Level.INFO, e.getMessage(),e);
								}
								// The template variable gets the plain java.sql.Date even when the
								// column receives the encrypted form.
								workflowTemplateVars.put(labelName, ss);
								if (oldss!= null && oldss != ss) {
									tableRow.set(colName, dateValue);
								}
								else if (oldss == null) {
									tableRow.set(colName, dateValue);
								}
							
						}
						else {
							tableRow.set(colName, null);
						}	
					}
					catch (ParseException pe) {
						logger.log(Level.INFO, pe.getMessage(),pe);
					}
				}
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_TimeField", "FORM_COMPONENT_ID", formComponentID)) {
				java.sql.Time timeVal = null;
				Object timeObj = valueMap.get(labelName);
				// Accepts java.sql.Time directly or the commons Time datatype converted with
				// getSQLTime; null stores null, and any other type fails the cast.
				if(timeObj instanceof java.sql.Time){
					timeVal = (java.sql.Time)timeObj;
				}else{
					com.zoho.commons.db.rdbms.datatype.Time time = (com.zoho.commons.db.rdbms.datatype.Time) timeObj;
					if(time != null){
						timeVal = time.getSQLTime(); 
					}
				}
				Object timeValObj = (isEncrypted) ? EARUtil.getEncryptableValue(formField, timeVal) : timeVal;
				tableRow.set(colName, timeValObj);
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentID)) {
				// Template variables are first seeded with the stored _From and _To values. They
				// are overwritten with the submitted strings only if parsing gets that far.
				workflowTemplateVars.put(labelName+"_From", tableRow.get(colName+"_From"));
				workflowTemplateVars.put(labelName+"_To", tableRow.get(colName+"_To"));										
				// Runs when either key was submitted or the record is not a web record.
				// String.valueOf turns a missing key into the text "null", which fails to parse.
				if (valueMap.containsKey(labelName+"_From") || valueMap.containsKey(labelName+"_To") || !mainContext.isWebRecord()) {
					String fromvalue =String.valueOf(valueMap.get(labelName+"_From"));
					String tovalue = String.valueOf(valueMap.get(labelName+"_To"));						
					// The fixed pattern dd-MMM-yyyy is used regardless of the app date format,
					// with month abbreviations from the JVM default locale.
					SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
					try {
						if (fromvalue != null && !fromvalue.trim().equals("")) {
							java.util.Date theDate = df.parse(fromvalue);
							Calendar cd = Calendar.getInstance();
							cd.setTime(theDate);
							java.sql.Timestamp ss = new java.sql.Timestamp(cd.getTimeInMillis());
							java.sql.Timestamp oldss = (java.sql.Timestamp)tableRow.get(colName+"_From");
							if (oldss!= null && oldss != ss) {
								tableRow.set((colName+"_From"), ss);
							}
							else if (oldss == null) {
								tableRow.set((colName+"_From"), ss);
							}
						}
						else {
							tableRow.set(colName+"_From", null);
						}
						if (fromvalue != null) { 
							workflowTemplateVars.put(labelName+"_From", fromvalue);
						}								
						if (tovalue != null && !tovalue.trim().equals("")) {
							java.util.Date theDate = df.parse(tovalue);
							Calendar cd = Calendar.getInstance();
							cd.setTime(theDate);
							java.sql.Timestamp ss = new java.sql.Timestamp(cd.getTimeInMillis());
							java.sql.Timestamp oldss = (java.sql.Timestamp)tableRow.get(colName+"_To");
							if (oldss!= null && oldss != ss) {
								tableRow.set((colName+"_To"), ss);
							}
							else if (oldss == null) {
								
								tableRow.set(colName+"_To", ss);
							}
						}
						else {
							tableRow.set(colName+"_To", null);
						}
						if (tovalue != null) { 
							workflowTemplateVars.put(labelName+"_To", tovalue);
						}
					}
					catch (ParseException pe) {
						logger.log(Level.INFO, pe.getMessage(),pe);
					}
				}
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_Text_Area", "FORM_COMPONENT_ID", formComponentID)) {
				if (valueMap.get(labelName) != null) {
					// Text area values are stored as the submitted object without conversion, and
					// a missing value clears the column.
					Object value = valueMap.get(labelName);

					Object oldVal = (Object)tableRow.get(colName);
					if (oldVal!= null && value != oldVal) {
						tableRow.set(colName, value);							
					}
					else if (oldVal == null) {
						tableRow.set(colName, value);							
					}
					if (value != null) {
						workflowTemplateVars.put(labelName, value);
					}
				}
				else {
					tableRow.set(colName, null);										
				}
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_Rich_Text_Field", "FORM_COMPONENT_ID", formComponentID)) {
				if (valueMap.get(labelName) != null) {
					// Rich text follows the text-area rule: the submitted object is stored
					// unconverted and becomes the template variable.
					Object value = valueMap.get(labelName);

					Object oldVal = (Object)tableRow.get(colName);
					if (oldVal!= null && value != oldVal) {
						tableRow.set(colName, value);							
					}
					else if (oldVal == null) {
						tableRow.set(colName, value);							
					}
					if (value != null) {
						workflowTemplateVars.put(labelName, value);
					}
				}
				else {
					tableRow.set(colName, null);										
				}
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_Script_Field", "FORM_COMPONENT_ID", formComponentID)) {
				// Script fields are not written here. Their workflow id, column, raw label and
				// component id are queued in the four parallel lists of recordContextMeta.
				Row scriptFieldRow = formComponent.getRow("Form_Script_Field", formComponentRow);
				Long workflowid = (Long) scriptFieldRow.get("WORKFLOW_ID");	
				workflowIDList.add(workflowid);
				columnNamesList.add(colName);
				labelNamesList.add(tempLabelName);
				formComponentList.add(formComponentID);
			}

			else if (AppCreatorUtil.containsRow(formComponent, "Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentID)) {
				// The value comes from workflowTemplateVars, not from valueMap. A commons Time is
				// converted to java.sql.Time before it is stored.
				Object value = workflowTemplateVars.get(labelName);
				if(value instanceof com.zoho.commons.db.rdbms.datatype.Time){
					value = ((com.zoho.commons.db.rdbms.datatype.Time)value).getSQLTime();
				}
				tableRow.set(colName, value);
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_Check_Box", "FORM_COMPONENT_ID", formComponentID)) {
				Boolean oldVal = false;
				if (tableRow.get(colName) != null && tableRow.get(colName).getClass() == String.class) {
					oldVal = Boolean.valueOf(tableRow.get(colName).toString());
				} 
				else {
					oldVal = (Boolean) tableRow.get(colName);
				}				
				String[] values = (String[])multiValueMap.get(labelName);
				Boolean isChecked = Boolean.FALSE;
				// Stored as Boolean.valueOf of the value's text, so only "true" in any case gives
				// TRUE. A missing value stores FALSE.
				if (valueMap.get(labelName) != null) {
					isChecked = Boolean.valueOf("" + valueMap.get(labelName));										
				}					
				tableRow.set(colName, isChecked);
				workflowTemplateVars.put(labelName, isChecked);									
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_Number_Field", "FORM_COMPONENT_ID", formComponentID)) {				
				Row numberFieldRow = formComponent.getRow("Form_Number_Field", formComponentRow);
				int maxLength = ((Integer) numberFieldRow.get("MAX_LENGTH")).intValue();
				int decimalLength = ((Integer) numberFieldRow.get("DECIMAL_LENGTH")).intValue();
				if (valueMap.get(labelName) != null) {
					String value = String.valueOf(valueMap.get(labelName));
					if (value != null) {
						value = value.trim();
						Object objVal = tableRow.get(colName);						
						// The column's SQL type from table metadata picks the conversion. A blank
						// value stores null. An unparsable value keeps the stored value, because
						// the old value is the default and the exception is ignored. Example:
						// "12.5" into an INTEGER column keeps the previous integer.
						String dataType =  MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colName).getDataType();
						if( dataType.equals("DOUBLE") ) {							
							Double oldDouVal = (Double)objVal;								
							Double doubleVal = oldDouVal;
							if (value.trim().equals("")) {										
								doubleVal = null;
							}
							else {
								try {
									doubleVal = Double.valueOf(value);
								}
								catch (Exception e) {
									
								}
							}
							if (doubleVal != null) {
								workflowTemplateVars.put(labelName, doubleVal);
							}
							tableRow.set(colName, doubleVal);
						}
						else if( dataType.equals("BIGINT") ) {
							Long oldLongVal  = (Long)objVal;
							Long longVal = oldLongVal;	
							if (value.trim().equals("")) {										
								longVal = null;
							}
							else {
								try {
										longVal = Long.valueOf(value);
								}
								catch (Exception e) {
									
								}
							}
							if(longVal!= null) {
								workflowTemplateVars.put(labelName, longVal);
							}
							tableRow.set(colName, longVal);
						}
						else if( dataType.equals("INTEGER") ) {							
							Integer oldIntVal  = (Integer)objVal;
							Integer intVal = oldIntVal;
							if (value.trim().equals("")) {										
								intVal = null;
							}
							else {
								try {
									intVal = Integer.valueOf(value);
								}
								catch (Exception e) {
									
								}
							}
							if (intVal != null) { 
								workflowTemplateVars.put(labelName, intVal);			
							}							
							tableRow.set(colName, intVal);
						}
						else if ( (dataType.equals("SEARCHABLE_CTEXT_OEK")) || (dataType.equals("SEARCHABLE_CTEXT")) ) {
							// For searchable text types the blank test is made on the stored
							// value. A stored blank becomes null; otherwise the trimmed submitted
							// text is stored.
							String strVal = (String)objVal;
							if (strVal != null && strVal.trim().equals("")) {										
								strVal =  null;
							}
							else {
								strVal = value.toString();
							}
							if (strVal != null) {
								workflowTemplateVars.put(labelName,strVal);
							}
							tableRow.set(colName, strVal);
						}
					}
				}
				else {
					tableRow.set(colName, null);
				}
			}
			else if (((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() == 30 && !DataModelConstants.COLUMN_ADDEDUSER_ID.equals(colName)) {

				if (DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(colName)) {
					Long loginUserID = mainContext.getBaseContext().getLoginUserId();
					if (loginUserID == null) {
						logger.severe("MODIFIED_USER_ID as null - CHINE CODE - UPDATE RECORD  : loginUser : " + mainContext.getBaseContext().getLoginUserZuid() + " : loginMailID : " + mainContext.getBaseContext().getLoginUserMailId());
					}
					tableRow.set(colName, loginUserID);
					continue;
				}

				Row formSingleSelect = formComponent.getRow("Form_System_Select", formComponentRow);
				// The display type defaults to 100 when no Form_System_Select row exists. 101 is
				// handled as a user relation table, and everything else as a single user id in the
				// column.
				int displayType = 100;
				if(formSingleSelect != null){
					displayType = ((Integer)formSingleSelect.get("DISPLAY_TYPE")).intValue();
				}
				if(displayType == 101) {
					Object userValueObj =  valueMap.get(labelName);
					if (userValueObj != null) {
						String relTableName = (String)formSingleSelect.get("TABLE_NAME");									
						PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();			
						String theOrigColPK = (String)origPKD.getColumnList().get(0);
						Object origPKVal = tableRow.get(theOrigColPK);						
						// Existing relation rows for this record are loaded from the database,
						// merged into resultObject and deleted there. Persisting resultObject
						// therefore removes them, and the new USER_ID rows below replace them.
						SelectQuery selQuery = new SelectQueryImpl(new Table(relTableName));
						selQuery.addSelectColumn(new Column(null, "*"));																								
						Criteria userCriteria = new Criteria(new Column(relTableName, theOrigColPK), origPKVal, 0);
						selQuery.setCriteria(userCriteria);
						
						DataObject resultant = PersistenceWrapper.get(selQuery);
						
						resultObject.merge(resultant);
						resultObject.deleteRows(relTableName, userCriteria);
						
				        // Takes a String[] or a comma-separated String. Example: "11,22" yields
				        // two relation rows with USER_ID 11 and 22. A first entry of -Select- in
				        // any case adds none, blank entries are skipped, and a non-numeric id
				        // raises OnSubmitException.
				        String[] userValues = (userValueObj instanceof String[]) ? (String[]) userValueObj : ((String) userValueObj).split(",");
						if(userValues.length > 0) {
							String userValue = userValues[0];
							if ((userValue != null) && !(userValue.equalsIgnoreCase("-Select-"))) {
								for (int i = 0; i < userValues.length; i++) {
									userValue =userValues[i];
									if(!"".equalsIgnoreCase(userValue)) {
										try {
										Row relTableRow = new Row(relTableName);									
										relTableRow.set("USER_ID", Long.parseLong(userValue));										
										relTableRow.set(theOrigColPK, origPKVal);										
										resultObject.addRow(relTableRow);
										} catch (Exception e) {
											logger.log(Level.SEVERE, "While populating multiselect user field "+e.getMessage());
											throw new OnSubmitException("Unable to Edit Data.");
										}
									}
								}
							}
						}
					}
				}
				else {
					// A missing value becomes the text "null" here and is resolved like a user
					// name; an empty string or -Select- clears the column.
					String value = ""+valueMap.get(labelName);
					if ((value != null) && !(value.equalsIgnoreCase("-Select-")) && !(value.equals(""))) {
						Long longValue = (Long)tableRow.get(colName);
						if (value.trim().equals("")) {										
							longValue = null;
						}
						else {
							ZCAccountUsers zcUsers = ZCAccountUsers.getInstance(); 
							// A numeric value that names a known user is taken as the id; anything
							// else is resolved through getUserIdFromUserName.
							if(NumberUtils.isNumber(value) && !StringUtils.isEmpty(zcUsers.getUserName(Long.valueOf(value)))) {
								 longValue = Long.valueOf(value);								 
							}else {
								longValue = zcUsers.getUserIdFromUserName(value);								
							}	
						}
						if (longValue != null) { 										
							workflowTemplateVars.put(labelName,longValue);			
						}
						tableRow.set(colName, longValue);
					}
					else {
						tableRow.set(colName, null);
					}
				}									
			}
			else if (((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() == 29) {
				// An othersVal<componentId> entry replaces the picked value and sets optStatus to
				// 2. When the select's RETAIN_OTHERS_OPT_VALUE is 1, the value is passed to
				// checkAndAddOthersVal with that status. With neither entry the column is set to
				// null.
				String pickvalue =(String) valueMap.get(labelName);
				String othersVal = (String) valueMap.get("othersVal"+formComponentID);
				int optStatus = 1;
				if (pickvalue != null || othersVal != null) {
					if (othersVal != null) {
						pickvalue = othersVal;
						optStatus = 2;
					}
					int retainOthersOptValue = (Integer) formComponent.getValue("Form_Select", "RETAIN_OTHERS_OPT_VALUE",
							new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), formComponentID, 0));
					if (retainOthersOptValue == 1) {
						AppCreatorUtil.checkAndAddOthersVal(formComponentID, pickvalue, optStatus);
					}							
					tableRow.set(colName, pickvalue);
				}
				else {
					tableRow.set(colName, pickvalue);										
				}
				if (pickvalue != null) { 
					workflowTemplateVars.put(labelName,pickvalue);			
				}
			}
			else if (((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() == 33 || ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() == 34) {
				DataObject valObject = null;
				boolean isUpdated = false;
				ZCFormField field = form.getFormField(formComponentID);	
				boolean isSystemField = ((Integer)formComponentRow.get("SEQUENCE_NUMBER")).intValue() < 0;
				boolean systemLocationField = (isSystemField && form.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) && valueMap.get(labelName) != null);
				if (systemLocationField || !isSystemField) {
					CompositeData cData = (CompositeData)valueMap.get(labelName);
					// When the submission has entries and the record already holds a key, that key
					// is passed in as recID.
					if(cData != null && cData.getRecordMap().size() > 0 && (tableRow != null && tableRow.get(colName) != null)) {
						cData.setCD("recID", tableRow.get(colName).toString());
					}
					valObject = NewNViewDataObjectConsUtil.getGroupTemplateNViewDataObj(form, field,cData, null, false);					
				}
				if (!isSystemField && valObject == null) {
					throw new OnSubmitException("Invalid entries found for '" + dispName + "'. Please correct and submit again.");				
				}
				if(valObject != null) { 
					try {
						if (valObject.getOperations().size() > 0) {
							isUpdated = true;
							ActionInfo actionInfo = (ActionInfo)valObject.getOperations().get(0);
							// A first recorded operation of 2 adds the column name to changedList
							// here, separate from the changed-column scan at the end.
							if (actionInfo.getOperation() == 2) {
								changedList.add(colName);		
							}	
						}	
						AppCreatorUtil.getPersistence().update(valObject);
					}
					catch (DataAccessException dae) {
						throw dae;
					}
					// The column is rewritten only when the composite DataObject had operations,
					// and it is cleared when no tables remain in it.
					if (isUpdated){
						if (valObject.getTableNames().size() > 0) {	
					      	String groupTableName = (String)valObject.getTableNames().get(0);
					        Row valObjectRow = valObject.getRow(groupTableName);
					        String alTablePkColName = (String)MetaDataUtil.getTableDefinitionByName(groupTableName).getPrimaryKey().getColumnList().get(0);
					        Object alTablePkVal = valObjectRow.get(alTablePkColName);
					        tableRow.set(colName, alTablePkVal);
						}
						else {
							tableRow.set(colName, null);
						}									
					}	
				}		
			}
			else if(AppCreatorUtil.containsRow(formComponent, "Form_AR_Field", "FORM_COMPONENT_ID", formComponentID)) {
				// Only an explicit empty string takes the clearing branch, which also nulls the
				// annotation column. Any other value is stored and parsed as a Long to look up the
				// model name for the template variable.
				String value = String.valueOf(valueMap.get(labelName));
				ZCFormFieldWrapper arFieldMeta = ZCFormFieldWrapper.getInstance(formField);
				if(!value.isEmpty()) {
					ZCFormField annotationField = arFieldMeta.getARAnnotationField();
					if(annotationField != null) {
						// These comparisons read the stored value, so they must run before the
						// column is overwritten below. With annotation support, a submitted
						// annotation is stored, and an empty JSON object stores null. Without one,
						// or without support, a changed value clears the annotation.
						if(arFieldMeta.hasARAnnotation()) {
							if(valueMap.containsKey(annotationField.getLabelName())) {
								JSONObject annotationValue = (JSONObject)valueMap.get(annotationField.getLabelName());
								tableRow.set(annotationField.getColumnName(), (annotationValue != null && annotationValue.length() == 0)? null : annotationValue);
							} 
							else if(!value.equals(tableRow.get(formField.getColumnName()))) {
								// the A/R value changed, so the old annotation no longer applies
								tableRow.set(annotationField.getColumnName(), null);
							}
						}
						else {
							if(!value.equals(tableRow.get(formField.getColumnName()))) {
								tableRow.set(annotationField.getColumnName(), null);
							}
						}
					}
					tableRow.set(colName, value);
					workflowTemplateVars.put(labelName,ARDetails.getInstance().getARModelName(Long.parseLong(value)));
				}
				else {
					tableRow.set(colName, null);
					ZCFormField annotationField = arFieldMeta.getARAnnotationField();
					if(annotationField != null) {
						tableRow.set(annotationField.getColumnName(), null);
					}
				}
				
			}
			else if (AppCreatorUtil.containsRow(formComponent, "Form_Select", "FORM_COMPONENT_ID", formComponentID)) {
				Row formSelectRow = formComponent.getRow("Form_Select", formComponentRow);				

				if (AppCreatorUtil.containsRow(formComponent, "Form_Single_Select", "FORM_COMPONENT_ID", formComponentID)) {					
					Row singleSelectRow = formComponent.getRow("Form_Single_Select", formSelectRow);					
					Integer displayTypeInt = (Integer)singleSelectRow.get("DISPLAY_TYPE");
					int displayType = displayTypeInt.intValue();																				
					// Only display types 100, 101 and 95 are handled; other single-select display
					// types leave the column and its relations untouched.
					if((displayType == 100) || (displayType == 101) || (displayType == 95)) {
						String pickValue = null;
						String pickValueDup = null;
						// A missing value becomes -Select-, which takes the clearing branch below.
						// pickValueDup then stays null; it is used only when a real value was
						// given.
						if (valueMap.get(labelName) != null) {
							pickValue =String.valueOf(valueMap.get(labelName));
							pickValueDup = pickValue;
						}
						else {
							pickValue = "-Select-";
						}
						if ((pickValue != null) && !(pickValue.equals(""))) {
							Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);													
							Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", ctk);							
							Long refFormComponentID = (Long)singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
							String relOptionTableName = (String)singleSelectOptionRow.get("TABLE_NAME");
							
							// Loads every Form_Select_Option row for the same relation table,
							// joined to Form_Component. More than one row makes the relation
							// bidirectional, and the row of another component tells whether that
							// side is of type 12.
							SelectQuery sq = new SelectQueryImpl(new Table("Form_Select_Option"));
							sq.addJoin(new Join("Form_Select_Option","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
							sq.addSelectColumn(new Column(null, "*"));										
							Criteria cr = new Criteria(new Column("Form_Select_Option", "TABLE_NAME"),relOptionTableName,0);
							sq.setCriteria(cr);
							DataObject relTableDo = AppCreatorUtil.getPersistence().get(sq);
							Criteria othereSideRowCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),formComponentID,1);
							Row otherSideComp = relTableDo.getRow("Form_Select_Option",othereSideRowCrit);
							boolean isOtherSideCompSingleSelect = false;
							if (otherSideComp != null) {
								Row otherSideLookupCompRow = relTableDo.getRow("Form_Component", otherSideComp);
								int otherSideCompType = (Integer)otherSideLookupCompRow.get("COMPONENT_TYPE");
								if(otherSideCompType == 12) {										
									isOtherSideCompSingleSelect = true;									
								}
							}
							boolean isBidirectional = relTableDo.size("Form_Select_Option") > 1;							
							PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();			
							String theOrigColPK = (String)origPKD.getColumnList().get(0);
							Object origPKVal = tableRow.get(theOrigColPK);						
							// Matches all relation rows of this record by its primary key value;
							// used whenever the record's links are replaced or cleared.
							Criteria delCrit = new Criteria(new Column(relOptionTableName, theOrigColPK), origPKVal, 0);
							if (!pickValue.equalsIgnoreCase("-Select-")) {																	
								Row refFCRow = refDataObject.getRow("Form_Component", singleSelectOptionRow);
								Row refFormRow = refDataObject.getRow("Form", refFCRow);
								String relColumnName = (String)refFCRow.get("COLUMN_NAME");
								String relTableName = (String)refFormRow.get("TABLE_NAME");							
								TableDefinition td = MetaDataUtil.getTableDefinitionByName(relTableName);
								ColumnDefinition cd = td.getColumnDefinitionByName(relColumnName);
								String columndataType = cd.getDataType();
								String formatDate = mainContext.getDateFormat();							
								// Date and date-time targets are normalized with correctDateValue,
								// using the app format and both time zones, before the referenced
								// record is queried.
								if (columndataType.equals("DATE") || columndataType.equals("DATETIME"))  {
									pickValueDup = ViewUtil.correctDateValue(columndataType, pickValueDup, formatDate, frmTZone, toTZone);
								}
								SelectQuery selQuery = new SelectQueryImpl(new Table(relTableName));
								Column k = new Column(relTableName, "*");
								selQuery.addSelectColumn(k);	
								PrimaryKeyDefinition pkd = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
								String pkName = (String)pkd.getColumnList().get(0);																																			
								Criteria cts = null;													
								// The referenced record is found by its display column equal to
								// the submitted value; valRow is null when nothing matches.
								cts =  new Criteria(new Column(relTableName, relColumnName), pickValueDup, 0);	
								selQuery.setCriteria(cts);
								DataObject resultant = PersistenceWrapper.get(selQuery);
								Row valRow = resultant.getRow(relTableName);
								boolean isSelfLookup = FormUtil.isFormSameAsReferredForm(theOrigColPK, pkName);											
								Criteria crit = new Criteria(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"), singleSelectRow.get("FORM_COMPONENT_ID"), 0);
								Row integRow = formComponent.getRow("Form_Integration_Field", crit);
								int selectType = ((Integer)formSelectRow.get("SELECT_TYPE")).intValue();
								// Without a Form_Integration_Field row and with no match,
								// SELECT_TYPE 1 stages a new referenced row. Its SEQUENCE_NUMBER
								// is one above the current highest; for example, a highest of 41
								// gives 42.
								if (integRow == null) {
									boolean isNewEntry = false;
									if (valRow == null) {
										isNewEntry = true;
										if (selectType == 1) {																					
											Table refTable = new Table(relTableName);
											SelectQuery selectQuery = new SelectQueryImpl(refTable);
											selectQuery.addSelectColumn(new Column(relTableName,"*"));
								            // A descending sort with a one-row range reads the
								            // highest SEQUENCE_NUMBER. The referenced table must
								            // already hold a row for getFirstRow to return one.
								            SortColumn sortColumn = new SortColumn(new Column(relTableName,"SEQUENCE_NUMBER"), false);
											selectQuery.setRange(new Range(-99, 1));
											selectQuery.addSortColumn(sortColumn);
											DataObject refDataObj = PersistenceWrapper.get(selectQuery);
											Long maxVal = new Long(String.valueOf(refDataObj.getFirstRow(relTableName).get("SEQUENCE_NUMBER")));										
											valRow = new Row(relTableName);
											valRow.set(relColumnName, pickValue);
											valRow.set("SEQUENCE_NUMBER", Long.valueOf(maxVal + 1));
											resultObject.addRow(valRow);										
										}									
									}	
									// With SELECT_TYPE 4 and SERVICE_TYPE 1, each other external
									// field's first submitted value, read from multiValueMap under
									// label_componentId, is copied onto valRow. For an existing
									// row, only the field at index 0 is compared to detect a
									// change.
									if (selectType == 4) {
										Criteria ct = new Criteria(new Column("Form_Integ_Field", "FORM_COMPONENT_ID"), singleSelectRow.get("FORM_COMPONENT_ID"), 0);
										Row extRow = formComponent.getRow("Form_Integ_Field", ct);
										Integer serType = null;
										Integer modType = null;
										Long extFormID = (Long) refFCRow.get("FORM_ID");
										if (extRow != null) {
											serType = (Integer)extRow.get("SERVICE_TYPE");
											modType = (Integer)extRow.get("MODULE_TYPE");
										}
										if (serType != null && serType == 1) {
											boolean isValueChangedInCRM = false;
											if(isNewEntry){
												valRow = new Row(relTableName);
												valRow.set(relColumnName, pickValue);
											}
											List extFieldPropList = ZohoIntegrationUtil.getFormDetailsForModule(
													extFormID, modType, null);
											for (int index = 0; index < extFieldPropList.size(); index++) {
												HashMap extFieldPropMap = (HashMap) extFieldPropList.get(index);
												String extColName = (String) extFieldPropMap.get("colName");
												String extLabelName = (String) extFieldPropMap.get("labelName");
												if (!extColName.equals(relColumnName)) {
													String[] currValue = (String[]) multiValueMap.get(extLabelName + "_" + formComponentID);
													logger.log(Level.SEVERE, "::existingLabelName::" + valRow.get(extColName) + "::::::::");
													logger.log(Level.SEVERE, "::currValue::" + currValue + "::::::::");
													if (currValue != null && currValue.length > 0) {
														if(!isNewEntry && index == 0) {
															String existingLabelName = (String) valRow.get(extColName);															
															if(currValue[0] !=null && currValue[0] != "" && !(currValue[0].equals(existingLabelName))){
																isValueChangedInCRM = true;
															}
														} 	
														valRow.set(extColName, currValue[0]);
													}
												}												
											}
										// A new or changed referenced row takes Modified_User and
										// Modified_Time from valueMap. It is persisted immediately
										// and re-read so valRow holds the stored row with its key.
										if(isNewEntry || isValueChangedInCRM) {
											valRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, valueMap.get("Modified_User"));//MODIFIED UPDATE IN CRM	
											valRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, valueMap.get("Modified_Time"));//MODIFIED UPDATE IN CRM											
											if(isValueChangedInCRM) {
												resultant.updateRow(valRow);
											}
											else {
												resultant.addRow(valRow);
											}
											AppCreatorUtil.getPersistence().update(resultant);
											valRow = resultant.getRow(relTableName);
										}
										}
										// When isSelfLookup is true, resultant is not merged into
										// resultObject.
										if (!isSelfLookup) {													
											resultObject.merge(resultant);
										}
									}	
									// valRow is non-null here only if a match was found or a row
									// was created above.
									Object relPKVal = valRow.get(pkName);
									pkName = FormUtil.getResolvedRefFormPkName(theOrigColPK, pkName);
									Row relTableRow = new Row(relOptionTableName);
									relTableRow.set(theOrigColPK, origPKVal);										
									relTableRow.set(pkName, relPKVal);
									// For a bidirectional lookup whose other side is a
									// custom-sorted subform, the relation row gets a POSITION at
									// the end of that order. In bulk persistence with a positive
									// record position n, n positions are requested and entry n-1
									// is taken; for example, position 3 uses index 2.
									if (formField.isLookupField() && formField.isBidirectionalLookup() 
										&& formField.getOtherSideComponent().isSubForm() && (ZCFormFieldWrapper.getSortType(formField.getOtherSideComponent()) == FormConstants.CUSTOM_SORTING)) {
										Long position;
										if (context.getMainContext().getConfiguration().isBulkRecordPersist() && context.getRecordPosition() > 0) {
											position = UtilityManager.getInstance().getNewPositionsAtEnd(formField.getRefFormID(), formField.getOtherSideComponent().getFormComponentId(), new Long(""+relPKVal), context.getRecordPosition()).get((int) context.getRecordPosition() - 1);
										}
										else {
											position = UtilityManager.getInstance().getNewPositionsAtEnd(formField.getRefFormID(), formField.getOtherSideComponent().getFormComponentId(), new Long(""+relPKVal), 1).get(0);
										}									
										relTableRow.set("POSITION", position);
									}
									// For a new referenced entry, the raw pick value becomes the
									// template variable. In a bidirectional relation whose other
									// side is type 12, the referenced record's existing links are
									// deleted first. Then all of this record's links are deleted
									// before the new relation row is staged.
									if (isNewEntry) {
										workflowTemplateVars.put(labelName,pickValue);
										if(isBidirectional && isOtherSideCompSingleSelect) {
											Criteria delCrit1 = new Criteria(new Column(relOptionTableName, pkName), relPKVal, 0);
											AppCreatorUtil.getPersistence().delete(delCrit1);
										}
										AppCreatorUtil.getPersistence().delete(delCrit);
										logger.log(Level.INFO,"::isNewEntry:delCrit:::{0}:::::::::::", delCrit);									    
										logger.log(Level.INFO,"::isNewEntry:relTableRow::{0}:::::::::::", relTableRow);
										resultObject.addRow(relTableRow);										
										onUpdateRelList.add(relOptionTableName);
									}
									else {																				
										// For an existing entry, the template variable is resolved
										// through getFieldValue. In the same bidirectional type 12
										// case, other records' links to this referenced record are
										// deleted, keeping this record's own link.
										Object toReturn = pickValue;	
										Hashtable valueTable = new Hashtable();
										valueTable.put("timeZone",mainContext.getTimeZone());
										valueTable.put("dateFormat",mainContext.getDateFormat());
										toReturn = AppCreatorUtil.getFieldValue(valueTable,refFieldDetails,workflowTemplateVars,labelName,pickValue);
										workflowTemplateVars.put(labelName,toReturn);
										
										String baseFormPkName = theOrigColPK;
										Object baseFormPkValue = origPKVal;
										String refForPkName = pkName;
										Object refFormPkValue = relPKVal;										
										Criteria baseFormRelPkCri = new Criteria(new Column(relOptionTableName, baseFormPkName), baseFormPkValue, 0);
										Criteria refFormRelPkCri = new Criteria(new Column(relOptionTableName, refForPkName), refFormPkValue, 0);
										if(isBidirectional && isOtherSideCompSingleSelect) {
											AppCreatorUtil.getPersistence().delete(refFormRelPkCri.and(baseFormRelPkCri.negate()));
										}											
										// The relation row is added if resultObject has none for
										// this record, or repointed if it refers to another
										// referenced record. onUpdateRelList grows only in those
										// two cases.
										Row existingRelRow = resultObject.getRow(relOptionTableName, baseFormRelPkCri);
										if (existingRelRow == null) {
											logger.log(Level.INFO,"::update:delCrit:::{0}:::::::::::", delCrit);	
											logger.log(Level.INFO,"::update:relTableRow::{0}:::::::::::", relTableRow);
											resultObject.addRow(relTableRow);											
											onUpdateRelList.add(relOptionTableName);
										}
										else { 
											if (!(existingRelRow.get(refForPkName)).equals(refFormPkValue)) {
												existingRelRow.set(refForPkName, refFormPkValue);
												resultObject.updateRow(existingRelRow);
												onUpdateRelList.add(relOptionTableName);
											}
										}
									}
								}								
								else if ((selectType == 4) && (integRow != null)) {
									// SELECT_TYPE 4 with an integration row creates or updates the
									// referenced row with the pick value. The integ_<label> text
									// is split on FILTER_COMMA_CONSTANT and mapped onto the
									// combined lookup fields in order. Example: fields F1, F2, F3
									// and parts [a, "", c] set F1=a and F3=c and leave F2 alone.
									ZCFormField field = form.getFormField(formComponentID);
									String formComponentName = ((ZCFormField)field.getCombinedLookupFormFields().next()).getColumnName();
									boolean isCreateNewRow = false;
									if(valRow == null) {
										valRow = new Row(relTableName);
										isCreateNewRow = true;
									}
									valRow.set(relColumnName,pickValue);
									if (valueMap.containsKey("integ_"+labelName)) {
										int counter = 0;
										Iterator<ZCFormField> lookedUpFields = field.getCombinedLookupFormFields();
										String[] combinedValueArr = valueMap.get("integ_" + labelName).toString().split(DataModelConstants.FILTER_COMMA_CONSTANT);
										while(lookedUpFields.hasNext() && counter < combinedValueArr.length){
											// formField is reassigned to each looked-up field, so
											// for the rest of this iteration it no longer refers
											// to the lookup component itself.
											formField = lookedUpFields.next();
											String fieldValue = combinedValueArr[counter++];
											if (StringUtils.isNotEmpty(fieldValue)) {
												Object value = IntegrationUtil.transformIntegrationFieldDisplayValue(formField, fieldValue);
												valRow.set(formField.getColumnName(), value);
											}
										}
									}									
									// A newly created referenced row gets its audit columns, by
									// user id or by user name depending on isAddedUserIDBased, and
									// its added and modified times from valueMap.
									if(isCreateNewRow) {
										if(field.getRefForm().isAddedUserIDBased()) {
											valRow.set(DataModelConstants.COLUMN_ADDEDUSER_ID, mainContext.getBaseContext().getLoginUserId());
											valRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, mainContext.getBaseContext().getLoginUserId());
										} else {
											valRow.set(DataModelConstants.COLUMN_ADDEDUSER, mainContext.getLoginUserName());
											valRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, mainContext.getLoginUserName());
										}										
										valRow.set(DataModelConstants.COLUMN_ADDEDTIME, valueMap.get("Added_Time"));
										valRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, valueMap.get("Modified_Time"));
										
										resultant.addRow(valRow);
										// The pick value is queued for sync when the field is an
										// integration field and either the request is an API call
										// without integ_ data or it is email data.
										if (field.isIntegrationField() && (valueMap.containsKey("integ_"+labelName) ==false && mainContext.isApi() || mainContext.isEmailData())) {
											mainContext.getIntegSyncRecIds(field.getFormComponentId()).add(""+pickValue);
										}
									}
									else {
										resultant.updateRow(valRow);
									}		
									// The referenced row is written immediately and merged. The
									// relation row is added or updated in resultObject, and this
									// path always lists the relation table as updated.
									AppCreatorUtil.getPersistence().update(resultant);									
									resultObject.merge(resultant);

									Object relPKVal = valRow.get(pkName);
									Row relTableRow =new Row(relOptionTableName);
									relTableRow.set(theOrigColPK,origPKVal);
									relTableRow.set(pkName,relPKVal);
									if (resultObject.findRow(relTableRow) ==null) {
										resultObject.addRow(relTableRow);
									}
									else {
										resultObject.updateRow(relTableRow);
									}
									onUpdateRelList.add(relOptionTableName);	
									valRow = resultant.getRow(relTableName);
									workflowTemplateVars.put(labelName,pickValue);
								}								
								else {
									// Remaining cases with an integration row link to the matched
									// record. The old links are deleted and the new row staged
									// only when resultObject holds no identical relation row.
									Object relPKVal = valRow.get(pkName);
									Row relTableRow =new Row(relOptionTableName);
									relTableRow.set(theOrigColPK,origPKVal);
									relTableRow.set(pkName,relPKVal);
									Object toReturn = pickValue;
									Hashtable valueTable = new Hashtable();
									valueTable.put("timeZone",mainContext.getTimeZone());
									valueTable.put("dateFormat",mainContext.getDateFormat());
									toReturn = AppCreatorUtil.getFieldValue(valueTable,refFieldDetails,workflowTemplateVars,labelName,pickValue);
									workflowTemplateVars.put(labelName,toReturn);										
									if (resultObject.findRow(relTableRow) ==null) {
										if(isBidirectional && isOtherSideCompSingleSelect) {
											Criteria delCrit1 = new Criteria(new Column(relOptionTableName, pkName), relPKVal, 0);
											AppCreatorUtil.getPersistence().delete(delCrit1);
										}
										AppCreatorUtil.getPersistence().delete(delCrit);
										resultObject.addRow(relTableRow);
										onUpdateRelList.add(relOptionTableName);
									}
								}
							}							
							else {																
								// Clearing a lookup lists the relation table as updated only if
								// cached persistence still holds rows for this record; then all of
								// them are deleted.
								if(AppCreatorUtil.getCachedPer().get(relOptionTableName, delCrit).size(relOptionTableName) > 0) {
									onUpdateRelList.add(relOptionTableName);
								}
								AppCreatorUtil.getPersistence().delete(delCrit);
							}
						}						
					}
				}
				else if(AppCreatorUtil.containsRow(formComponent, "Form_Multi_Select", "FORM_COMPONENT_ID", formComponentID)) {
					Row multiSelectRow = formComponent.getRow("Form_Multi_Select", formSelectRow);
					Integer displayTypeInt = (Integer)multiSelectRow.get("DISPLAY_TYPE");
					int displayType = displayTypeInt.intValue();
					
					int selectType = ((Integer)formSelectRow.get("SELECT_TYPE")).intValue();					
					Row formSelectOptionRow = formComponent.getRow("Form_Select_Option", formComponentRow);
					Long refFormCompId = (Long)formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
					Criteria refFormCompCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId,0);
					Row refFormCompRow = refDataObject.getRow("Form_Component", refFormCompCrit);
					Long refFormId = (Long)refFormCompRow.get("FORM_ID");
					
					// Record type 6 with skipOnUpdate configured bypasses the subform handling for
					// display types 97 and 99.
					boolean skipSubform = ((mainContext.getRecordType() == 6) && mainContext.getConfiguration().isSkipOnUpdate());
					if (!skipSubform && ((displayType == 97) || displayType == 99)) {												
						// For display types 97 and 99 valueMap holds the subform DataObject under
						// the label. Nested multi-file deletes are applied first, barcode columns
						// changed on client rows are nulled, and client rows are compared with
						// stored rows fetched by RECORD_LINK_ID.
						DataObject valObject = (DataObject)valueMap.get(labelName);
						ZCForm subForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(refFormId);
						Iterator rows = valObject.getRows(subForm.getTableName());
						List<Long> recIdList = new ArrayList<Long>();
						Set<Integer> subFormBarcodeFieldIndices = null;

						// handling subform multiuploadfield row
						handleSubformMultiUploadFieldForRow(valObject, subForm);

						while(rows.hasNext()){
							Row row = (Row) rows.next();
							// Only rows whose RECORD_LINK_ID is a Long are looked up against
							// stored data.
							if(row.get("RECORD_LINK_ID") instanceof Long) {
								recIdList.add((Long)row.get("RECORD_LINK_ID"));
							}
							
							// handling subform barcode field row, only when the row has changed columns
							if(row.getChangedColumnIndices() != null) {
								// The barcode index set is built from the first changed row and
								// reused for later rows, so all rows must share column positions.
								subFormBarcodeFieldIndices = handleSubformBarcodeFieldForRow(subFormBarcodeFieldIndices, valObject, row, subForm);
							}
						}

						Long[] recIdArr = recIdList.toArray(new Long[recIdList.size()]);
						Criteria recCriteria = new Criteria(new Column(subForm.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recIdArr, 8);
						DataObject fetchData = CommonUtil.getRecordDataObject(subForm, recCriteria, formField);
						Map<Long, Boolean> rowsChange = CommonUtil.compareDO(fetchData, valObject, subForm);
						Iterator clientRows = valObject.getRows(subForm.getTableName());
						while(clientRows.hasNext()){
							Row clientRow = (Row) clientRows.next();
							if(clientRow.get("RECORD_LINK_ID") instanceof Long) {
								Long recId = (Long)clientRow.get("RECORD_LINK_ID");
								Criteria cr = new Criteria(new Column(subForm.getTableName(), "RECORD_LINK_ID"), recId, 0);
								Row dbRow = fetchData.getRow(subForm.getTableName(), cr);
								if(clientRow.get("RECORD_LINK_ID").getClass() == Long.class && dbRow != null){
									// For rows compareDO reports as changed, the modified user and
									// time columns are set from the stored row. Modified IP and,
									// with geo-location and a latitude/longitude on the context,
									// modified location are also set from it when stored.
									if(rowsChange.get(recId)) { //the row is really changed 
										if(subForm.isAddedUserIDBased()) {
											clientRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, dbRow.get(DataModelConstants.COLUMN_MODIFIEDUSER_ID));
										} else if(subForm.isBothAddedUserIDNameBased()){
											clientRow.set(DataModelConstants.COLUMN_MODIFIEDUSER_ID, dbRow.get(DataModelConstants.COLUMN_MODIFIEDUSER_ID));
											clientRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, dbRow.get(DataModelConstants.COLUMN_MODIFIEDUSER));
										} else {
											clientRow.set(DataModelConstants.COLUMN_MODIFIEDUSER, dbRow.get(DataModelConstants.COLUMN_MODIFIEDUSER));
										}
										clientRow.set(DataModelConstants.COLUMN_MODIFIEDTIME, dbRow.get(DataModelConstants.COLUMN_MODIFIEDTIME));

										ZCFormField modifiedIPField = subForm.getFormField("Modified_User_IP_Address");
										if (modifiedIPField!=null && dbRow.get(modifiedIPField.getColumnName())!=null) {
											clientRow.set(modifiedIPField.getColumnName(), dbRow.get(modifiedIPField.getColumnName()));
										}							
										ZCFormField modifiedLocField = subForm.getFormField("Modified_Location");
										if (modifiedLocField!=null && subForm.getIsFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) && context.getLatLon()!=null && dbRow.get(modifiedLocField.getColumnName())!=null) {
											clientRow.set(modifiedLocField.getColumnName(), dbRow.get(modifiedLocField.getColumnName()));
										}

										valObject.updateRow(clientRow);
									} else {
										// clear the annotation of A/R fields without annotation whose value differs from the stored one
										ZCFormWrapper formMeta = ZCFormWrapper.getInstance(subForm);
										List<ZCFormField> arFields = formMeta.getARFields();
										for(ZCFormField arField : arFields) {
											ZCFormFieldWrapper arFieldMeta = ZCFormFieldWrapper.getInstance(arField);
											if(!arFieldMeta.hasARAnnotation() && (((clientRow.get(arField.getColumnName()) == null)) || (!clientRow.get(arField.getColumnName()).equals(dbRow.get(arField.getColumnName()))))) {
												ZCFormField annotationField = arFieldMeta.getARAnnotationField();
												if(annotationField != null) {
													clientRow.set(annotationField.getColumnName(), null);
												}
											}
										}
									}
								}
							}
						}
						if (valObject == null) {
							throw new OnSubmitException("Invalid entries found for '" + dispName + "'. Please correct and submit again.");				
						}
						try {														
							// Bidirectional relation updates are derived from valObject before it
							// is persisted, and the operation list is captured before update, then
							// both objects are written.
							DataObject bidirectionalRelUpdateObject = RelEntryHandlingUtil.sanitizeRelTablesForBidirectional(refFormId, valObject);
							List<ActionInfo> operationList = valObject.getOperations();
							AppCreatorUtil.getPersistence().update(valObject);
							AppCreatorUtil.getPersistence().update(bidirectionalRelUpdateObject);

							// For normal forms, each operation 1 on table "t_" + refFormId
							// increments the record count. Every row of that table is marked
							// UPDATE, and valObject is kept on the context under the component id.
							if (FormEnums.FormCategory.isNormalForm(ZCFormWrapper.getFormCategory(subForm))) {
								String refTableName = "t_" + refFormId;
								for(int k=0;k<operationList.size();k++) {
									ActionInfo actionInfo = (ActionInfo) operationList.get(k);
									Row row = actionInfo.getValue();
									int operation = actionInfo.getOperation();
									if (operation == 1 && row != null && refTableName.equals(row.getTableName())) {
										context.getRecordContextValObj().incrementRecordCount();
									}
								}							
								Long appId = AppCreatorUtil.getAppIdForPageCompId(refFormId);
							
								Iterator itr = valObject.getRows("t_" + refFormId);
								while (itr.hasNext()) {
									Row addedRow = (Row)itr.next();
									context.markRowAction(addedRow, Action.UPDATE, refFormId, appId);
								}
								context.getRecordContextValObj().addSubFormDO(formComponentID, valObject);
							}
						}
						catch (DataAccessException dae) {
							// A duplicate-key failure is reported as CreatorCustomException
							// carrying the error map plus SUBFORM_LABEL_NAME; other data errors
							// are rethrown.
							if(dae.getMessage().contains("Duplicate entry") || dae.getMessage().contains("duplicate key")) {
								HashMap errorMap = AppCreatorUtil.getDuplicateErrorMap(dae);
								errorMap.put("SUBFORM_LABEL_NAME",labelName);
								throw new CreatorCustomException("duplicateError", errorMap);
							}
							else {
								throw dae;
							}
						}												
								
						// Rebuilds the multiValueMap entry from the subform's referenced column,
						// so the block below sees these ids. It lists the -rowOrder values first,
						// unwrapping UniqueValueHolder and skipping -delugerows entries, then
						// stored values not yet listed. A Date value aborts. Example: order [5,
						// 7], ignorable [7], rows 5, 7, 9 give ["5", "9"].
						Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);	
						Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", ctk);
						Row refFCRow = refDataObject.getRow("Form_Component", singleSelectOptionRow);
						Row refFormRow = refDataObject.getRow("Form", refFCRow);
						String reftableName = (String)refFormRow.get("TABLE_NAME");
						String columnName = (String)refFCRow.get("COLUMN_NAME");
						List<String> valueList = new ArrayList<String>();
						List ignorableRows = (List)multiValueMap.get(labelName + "-delugerows");
						Iterator<Row> itr = valObject.getRows(reftableName);
						List<Object> rowOrder = (List)valueMap.get(labelName + "-rowOrder");
						if(rowOrder != null && rowOrder.size() != 0) {
							for(int i=0; i<rowOrder.size(); i++) {
								Object value = rowOrder.get(i);
								if (value instanceof java.util.Date) {
									  throw new OnSubmitException("Unable to add Data.");
								}
								if (value instanceof UniqueValueHolder) {
									value = ((UniqueValueHolder)value).getValue();
								}
								if(ignorableRows == null || !ignorableRows.contains(value)) {
									valueList.add(value.toString());
								}
							}
						}

						while (itr.hasNext()) {
							Row subFormTableRow = itr.next();
							Object value = subFormTableRow.get(columnName);
							if (!valueList.contains(value.toString())) {
								if (value instanceof java.util.Date) {
									throw new OnSubmitException("Unable to add Data.");
								}
								if(ignorableRows != null && ignorableRows.contains(value)) {
									continue;
								}
								valueList.add(value.toString());
							}
						}						
						String[] valueArr = new String[valueList.size()];
						for (int i=0; i < valueList.size();i++) {
							valueArr[i] = valueList.get(i);
						}	
						multiValueMap.put(labelName, valueArr);																																													
					}
					// Multi-select lookups (102, 103) and subform types 97 and 99 share this
					// block, which rebuilds the record's mapping-table rows from pickValues.
					if(displayType == 103 || displayType == 102 || (!skipSubform && ((displayType == 97) || (displayType == 99)))) {
						String[] pickValues = (String[])multiValueMap.get(labelName);
						String refTableName = formField.getRefForm().getTableName();
						String relColumnName = formField.getRefFormField().getColumnName();
						Object origPKVal = tableRow.get(form.getPKColumnName());
																
						Boolean isOtherSideCompSingleSelect = formField.isBidirectionalLookup() ? formField.getOtherSideComponent().isSingleSelectField(): Boolean.FALSE;
						// Old mapping rows are read from cached persistence before being deleted
						// from resultObject, so oldResultant can later tell whether the set
						// changed.
						Criteria delCrit = new Criteria(new Column(formField.getMappingTableName(), form.getPKColumnName()), origPKVal, 0);
						DataObject oldResultant = AppCreatorUtil.getCachedPer().get(formField.getMappingTableName(), delCrit);
						resultObject.deleteRows(formField.getMappingTableName(),delCrit);
						List<Long> positions = null;
						// Custom-sorted subforms reserve one position per pick value, and the
						// existing mapping rows in the database are renumbered 1..n in iterator
						// order.
						if(formField.isSubForm() && (ZCFormFieldWrapper.getSortType(formField) == FormConstants.CUSTOM_SORTING)) {
							positions = UtilityManager.getInstance().getPositions(pickValues.length);
							DataObject updateObject = AppCreatorUtil.getPersistence().get(formField.getMappingTableName(),delCrit);
							Iterator<Row> rows = updateObject.getRows(formField.getMappingTableName());
							int i=0;
							while(rows.hasNext()){
								i++;
								Row currentRow = rows.next();				
								currentRow.set("POSITION", Integer.valueOf(i));
								updateObject.updateRow(currentRow);								
							}
							AppCreatorUtil.getPersistence().update(updateObject);
						}
						if(pickValues != null && pickValues.length > 0) {
							String columndataType = formField.getRefFormField().getColumnDataType();
							String testString = pickValues[0];
							// A first value of -Select- in any case leaves the mapping empty.
							if (testString != null && !testString.equalsIgnoreCase("-Select-")) {
								List<Row> relTableValueList = new ArrayList<Row>();
								if (columndataType.equals("DATE") || columndataType.equals("DATETIME")) {
									for (int i=0;i < pickValues.length;i++) {
										pickValues[i] = ViewUtil.correctDateValue(columndataType, pickValues[i], dateFormat, frmTZone, toTZone);
									}
								}

								// All picked values are fetched in one query and merged into
								// resultantObject. The Java class of the first row's column value
								// decides how strings are converted for record-link-id lookups.
								SelectQuery selQuery = new SelectQueryImpl(new Table(refTableName));
								selQuery.addSelectColumn(new Column(refTableName,formField.getRefForm().getPKColumnName()));
								selQuery.addSelectColumn(new Column(refTableName,relColumnName));
								selQuery.setCriteria(new Criteria(new Column(refTableName,relColumnName),pickValues,8));
								DataObject resultant = PersistenceWrapper.get(selQuery);
								resultantObject.merge(resultant);

								Set<String> hSet = new HashSet<String>();
								hSet.add(relColumnName);
								Map<String,Set<String>> indexMap = new HashMap<String,Set<String>>(); 
								indexMap.put(refTableName, hSet);
								IndexedDO indexDo = new IndexedDO(resultant,indexMap);
								Class dataType = indexDo.getRow(refTableName)!=null?(indexDo.getRow(refTableName).get(relColumnName).getClass()):null;
								ConvertUtilsBean convertUtilsBean = new ConvertUtilsBean(); 
								
								Row valRow = new Row();
								// Matching is case sensitive unless feature 305 is enabled and
								// SELECT_TYPE is 1.
								boolean isCaseSensitive = !(FeatureUtil.isFeatureEnabled(305) && (selectType == 1));
								for (int i=0;i < pickValues.length;i++) {
									// When the display column is the record link id, each string
									// is converted and found in the indexed result; otherwise each
									// value is queried on its own.
									if(DataModelConstants.COLUMN_RECORDLINKID.equalsIgnoreCase(relColumnName) && dataType != null) {
										valRow = indexDo.getRow(refTableName, relColumnName, convertUtilsBean.convert(pickValues[i], dataType));
									}
									else {
										selQuery = new SelectQueryImpl(new Table(refTableName));
										selQuery.addSelectColumn(new Column(refTableName,formField.getRefForm().getPKColumnName()));
										selQuery.addSelectColumn(new Column(refTableName, relColumnName));
										selQuery.setCriteria(new Criteria(new Column(refTableName, relColumnName), pickValues[i], 0, isCaseSensitive));
										valRow = AppCreatorUtil.getPersistence().get(selQuery).getRow(refTableName);
									}
										
									// With SELECT_TYPE 1 an unmatched value creates a referenced
									// row at the next SEQUENCE_NUMBER. The row is written
									// immediately, the CreatorMetaData cache group is invalidated,
									// and the row is re-read by its sequence number to obtain its
									// key.
									if (valRow == null && selectType == 1) {
										Table refTable = new Table(refTableName);
										SelectQuery selectQuery = new SelectQueryImpl(refTable);
										selectQuery.addSelectColumn(new Column(refTableName, "*"));										
										SortColumn sortColumn = new SortColumn(new Column(refTableName, "SEQUENCE_NUMBER") , false);
										selectQuery.setRange(new Range(-99, 1));
										selectQuery.addSortColumn(sortColumn);			
										DataObject refDataObj = PersistenceWrapper.get(selectQuery);
										Long maxVal = new Long(String.valueOf(refDataObj.getFirstRow(refTableName).get("SEQUENCE_NUMBER")));										
										valRow = new Row(refTableName);
										valRow.set(relColumnName, pickValues[i]);
										valRow.set("SEQUENCE_NUMBER", Long.valueOf(maxVal + 1));
										resultant.addRow(valRow);										
										AppCreatorUtil.getPersistence().update(resultant);
										CacheUtil.invalidateCGCache("CreatorMetaData");
										Criteria refRowCR = new Criteria(new Column(refTableName, "SEQUENCE_NUMBER"), valRow.get("SEQUENCE_NUMBER"), 0);
										valRow = resultant.getRow(refTableName,refRowCR);
										resultantObject.merge(resultant);
									}												
									Object relPKVal = valRow.get(formField.getRefForm().getPKColumnName());												
									try {														
										Row relTableRow = new Row(formField.getMappingTableName());
										relTableRow.set(form.getPKColumnName(), origPKVal);									
										relTableRow.set(formField.getRelRefPkColumnName(), relPKVal);
										if(positions != null){
											relTableRow.set("POSITION", positions.get(i));
										}
										
										// A mapping row already present in resultObject is not
										// added again; for a bidirectional lookup that case is
										// only logged.
										if (resultObject.getRow(formField.getMappingTableName(), relTableRow) ==null) {
											resultObject.addRow(relTableRow);										
										} else {
											if(formField.isBidirectionalLookup()) {
												try {
													logger.log(Level.SEVERE, "MISSING REL TABLE ROW Row::{0} Criteria::{1}",new Object[]{relTableRow, delCrit});
												} catch (Exception exp) {
													logger.log(Level.INFO, exp.getMessage(),exp);
												}
											}
										}
										// In a bidirectional lookup whose other side is single
										// select, or for subforms, the row is kept for a second
										// write. Existing database links of that referenced record
										// are deleted.
										if(formField.isBidirectionalLookup() && (isOtherSideCompSingleSelect || displayType == 97 || displayType == 99)) {
											relTableValueList.add(relTableRow);
											Criteria delCrit1 = new Criteria(new Column(formField.getMappingTableName(), formField.getRefForm().getPKColumnName()), relPKVal, 0);
											AppCreatorUtil.getPersistence().delete(delCrit1);
										}
										// The mapping table is listed as updated when a row was
										// not there before or the count differs. Example: old {A,
										// B}, new {A} gives sizes 2 and 1, so it is listed.
										if(oldResultant.findRow(relTableRow) == null || oldResultant.size(formField.getMappingTableName()) != pickValues.length) {
											onUpdateRelList.add(formField.getMappingTableName());
										}
									}
									catch (Exception e) {									
										String message = e.getMessage();
										// A primary-key clash is turned into the localized
										// zc.formlive.lookupduplicate message naming the value and
										// the field's display name; any other error is rethrown.
										if (message != null && message.contains("Already a row with the same set of primary key")) {
											logger.log(Level.INFO, e.getMessage(),e);										
											String errorMsg = AppCreatorUtil.getMessage(locale,
													"zc.formlive.lookupduplicate",new String[]{pickValues[i],dispName});
											throw new OnSubmitException(errorMsg);
										}											
										throw e;
									}
								}
								// Kept rows are written again in their own DataObject only when
								// their operation index is 2; the others are logged.
								if(relTableValueList.size() > 0) {
									DataObject relDataObj = DataAccess.constructDataObject();
									for(Row tempRow : relTableValueList) {
										if(tempRow.getOperationIndex() == 2) {										
											relDataObj.addRow(tempRow);
										}
										else {
											if(formField.isBidirectionalLookup()) {
												try {
													logger.log(Level.SEVERE, "MISSING REL TABLE ROW Row::{0} OperationIndex::{1}",new Object[]{tempRow, tempRow.getOperationIndex()});
												} catch (Exception e) {
													logger.log(Level.INFO, e.getMessage(),e);
												}
											}
										}
									}
									AppCreatorUtil.getPersistence().update(relDataObj);
								}
							}
						}
						else if(oldResultant.size(formField.getMappingTableName()) > 0){
							onUpdateRelList.add(formField.getMappingTableName());
						}
						if(formField.isSubForm()){
							// For inline subforms, each mapping row deleted from resultObject also
							// deletes the referenced subform row and any stored barcodes. The
							// referenced row must be present in resultObject, and barcode fields
							// are looked up only when at least one row was deleted.
							if(FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(formField.getRefForm()))) {
								Iterator<Row> delFromRelTbl = resultObject.getDeletedRows(formField.getMappingTableName());
								List<Long> deleteIds = new ArrayList<Long>();
								Set<Long> barcodeFields = null;
								ZCForm refForm = formField.getRefForm();
								Long appId = refForm.getApplicationMetaId();
								if(delFromRelTbl.hasNext()) {
									barcodeFields = ZCFormUtil.getFormFieldsSet(refForm, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate());
								}
								while(delFromRelTbl.hasNext()) {
									Row todel = delFromRelTbl.next();
									Long pktodel = (Long)todel.get(refTableName+"_PK");
									Row refTableRow = resultObject.getRow(refTableName, todel);
									Long recordLinkId = refTableRow.getLong((String) Fields.defaultFieldColumns.get("ID"));
									for(Long subFormBarcodeFieldId : barcodeFields) {
										if(refTableRow.get(refForm.getFormField(subFormBarcodeFieldId).getColumnName()) != null) {
											new BarcodeStorageImpl(appId, refForm.getFormId(), subFormBarcodeFieldId).deleteBarcode(recordLinkId);
										}
									}
									deleteIds.add(pktodel);
								}
								if(deleteIds.size() > 0){
									Long[] idArr = deleteIds.toArray(new Long[deleteIds.size()]);
									Criteria delCritinline = new Criteria(new Column(refTableName,refTableName+"_PK"), idArr, 8);
									resultObject.deleteRows(refTableName, delCritinline);
								}
							}
						}
					}
				}
			}
			}
		}
		// After all components, tableRow is marked updated and its changed columns are appended to
		// changedList. The indices are 1-based, hence k-1; for example, index 3 names
		// getColumns().get(2).
		resultObject.updateRow(tableRow);
		int[] changedColIndices = tableRow.getChangedColumnIndex();
		if(changedColIndices != null) {
			List listOfCols = tableRow.getColumns();
			for(int j=0; j<changedColIndices.length; j++) {
				int k = changedColIndices[j];
				String changedColName = (String)listOfCols.get(k-1);
				changedList.add(changedColName);
			}
		}
		return resultObject;
	}

	/** To handle subformBarcodeIndices and append to current operations.
	 * @param subFormBarcodeFieldIndices
	 * @param dobj
	 * @param row
	 * @param subForm
	 * @return
	 * @throws Exception
	 */
	private Set<Integer> handleSubformBarcodeFieldForRow(Set<Integer> subFormBarcodeFieldIndices, DataObject dobj, Row row, ZCForm subForm) throws Exception {
		// The first call builds the set of column indices of type 42 components from this row's
		// layout; later calls reuse the returned set.
		if(subFormBarcodeFieldIndices == null) {
			subFormBarcodeFieldIndices = new HashSet<Integer>();
			Iterator<ZCFormField> subFormFields = subForm.getFormFields();
			while(subFormFields.hasNext()) {
				Form_Component subFormCompEntity = subFormFields.next().getFormComponentEntity();
				if(subFormCompEntity.getComponentType().intValue() == 42) { // barcodefield in subform
					subFormBarcodeFieldIndices.add(row.findColumn(subFormCompEntity.getColumnName()));
				}
			}
		}
		// Each barcode column the client changed is set back to null, and the row is registered as
		// updated again in the DataObject.
		List changedColumnIndices = row.getChangedColumnIndices();
		for(Integer subFormBarcodeIndex : subFormBarcodeFieldIndices) {
			if(changedColumnIndices.contains(subFormBarcodeIndex)) {
				row.set(subFormBarcodeIndex.intValue(), null);
				dobj.updateRow(row);
			}
		}
		return subFormBarcodeFieldIndices;
	}

	/** To handle multiuploadfield row operation delete. Appends the delete operation to current DataObject
	 * @param subformDO
	 * @param subForm
	 * @throws Exception
	 */
	private void handleSubformMultiUploadFieldForRow(DataObject subformDO, ZCForm subForm) throws Exception {
		// Collects the nested table names behind the subform's components of type 43 and 44.
		List<String> multiFileNestedTablesList = new ArrayList<String>();
		Iterator<ZCFormField> subFormFields = subForm.getFormFields();
		while(subFormFields.hasNext()) {
			ZCFormField field = subFormFields.next();
			if(field.getComponentType().getIntValue() == 43 || field.getComponentType().getIntValue() == 44) { 
				ZCFormField nestedFormField = ZCFormFieldUtil.getNestedFormField(field);
				multiFileNestedTablesList.add(nestedFormField.getForm().getTableName());
			}
		}
		Map<String, List<Long>> nestedTablePkValueMap = new HashMap<String, List<Long>>(); 
		List subformRowOperations = subformDO.getOperations();
		ActionInfo actionInfo = null;
		Row row = null;
		// Operations of type 3 on those nested tables are grouped by table, each keyed by the
		// table's <table>_PK value.
		int j = subformRowOperations.size();
		for (int i = 0; i < j; i++) {
			actionInfo = (ActionInfo) subformRowOperations.get(i);
			row = actionInfo.getValue();
			if (multiFileNestedTablesList.contains(row.getTableName())) {
				if(actionInfo.getOperation() == 3) {
					if(nestedTablePkValueMap.containsKey(row.getTableName())) {
						nestedTablePkValueMap.get(row.getTableName()).add(row.getLong(row.getTableName()+"_PK"));
					} else {
						List<Long> pkList = new ArrayList<Long>();
						pkList.add(row.getLong(row.getTableName()+"_PK"));
						nestedTablePkValueMap.put(row.getTableName(), pkList);
					}
				}
			}
		}
		// Each group is deleted from the database in one call, matched on the collected primary
		// keys.
		for(Map.Entry<String, List<Long>> entry : nestedTablePkValueMap.entrySet()) {
			String nestedTableName = entry.getKey();
			List<Long> pkList = entry.getValue();
			Criteria fileRowsCriteria = ZCCriteria.get(new Column(nestedTableName, nestedTableName+"_PK"), pkList.toArray(), 8);
			AppCreatorUtil.getPersistence().delete(fileRowsCriteria);
		}
	}

}
