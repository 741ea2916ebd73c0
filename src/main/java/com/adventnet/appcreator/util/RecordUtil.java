/*
 * Applies an edit to one or more records of a form. A Record object carries state between calls:
 * the submitted values, the loaded form metadata, the fetched record rows, one formula-variable
 * table per record, and the error text. updateRecord does the main work. It validates the chosen
 * fields and writes each field type into the fetched rows, or only reads a field when a formula
 * uses it. It then runs formula fields, stamps the modification columns, notes which columns
 * changed for each primary key, and saves. The other methods work from what updateRecord leaves on
 * the Record, and syncWithReport reads the record-link and key lists that executeOnUpdateScript
 * fills.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.record.Record;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers with no fields of their own. Most methods take the Record, whose getters supply
 * the data built by earlier calls, so they depend on updateRecord having filled it first.
 */
public class RecordUtil{

private static final Logger LOGGER = Logger.getLogger(RecordUtil.class.getName());

/**
 * Any exception inside is caught and logged at the end, so callers always see a normal return.
 * They must check the error message and error list on recordInfo to know whether anything was
 * saved. With validation errors the record rows are fetched but never changed or saved.
 */
public static void updateRecord(Record recordInfo) throws Exception {			
	
	try{       
		
		// Keeps the full form definition on recordInfo for the script, schedule and commit steps.
		// This copy is also the one walked when any component feeds a formula.
		DataObject allFormComponent = PersistenceUtil.getFormDetails(recordInfo.getFormID(), true);
		recordInfo.setAllFormCompDobj(allFormComponent);
		
		// Holds the IDs of components referenced by the form's formula workflows. A non-empty list
		// makes the write loop visit every component, so formula inputs can be read even when they
		// were not edited.
		List compsInFormula = getFormCompUsingInFormula(recordInfo.getFormID());            		
		
		List<String> fieldsToUpdate = recordInfo.getSelLabel();
		
		// A second, separate load of the same definition, which is pruned below to the edited
		// fields only. Loading twice keeps allFormComponent whole while rows are deleted from this
		// copy.
		DataObject updateDobj = PersistenceUtil.getFormDetails(recordInfo.getFormID(), true); 
		
		Iterator iterUp = allFormComponent.getRows("Form_Component");

		// Deletes every Form_Component row whose raw label, before space replacement, is not in
		// the selected labels. A null selection list removes them all.
		while (iterUp.hasNext()) {
			Row formComponentRow = (Row) iterUp.next();
			String tempLabelName = (String) formComponentRow.get("LABEL_NAME");  
			int formCompType = (Integer)formComponentRow.get("COMPONENT_TYPE");
			String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
			Boolean enter = false;
			if (fieldsToUpdate != null
					&& fieldsToUpdate.contains(tempLabelName)) {
				enter = true;
			}
			if (!enter) {
				updateDobj.deleteRow(formComponentRow);
			}
		}
		
		recordInfo.setUpdateFromCompDobj(updateDobj);
		
		// Validation sees only the pruned definition, so fields that were not selected are not
		// checked.
		List errors = Validation.validateForm(updateDobj, recordInfo.getFormID(), recordInfo.getSimpleValueTable(), recordInfo.getMultipleValueTable(),
				Boolean.valueOf(false), recordInfo.getSharedBy(), recordInfo.getLoginUserZuid(), Boolean.valueOf(true), Boolean.valueOf(true));
		
		recordInfo.setErrorsList(errors);
		
		StringBuffer errorsStr = new StringBuffer();

		// Builds numbered HTML lines: errors ["A","B"] give "<br> 1 . A.<br> 2 . B.". With no
		// errors the message stays empty, which is the condition checked before any write.
		if (errors.size() > 0) {
			for (int i = 0; i < errors.size(); i++) {
				errorsStr.append("<br> " + (i + 1) + " . " + errors.get(i) + ".");
			}
		}
		
		recordInfo.setErrorMsg(errorsStr.toString());

		// Loads every record row whose RECORD_LINK_ID is in the update ID list. Later loops pair
		// the i-th row with the i-th update ID, so the row order must follow that list.
		SelectQuery sql = new SelectQueryImpl(new Table(recordInfo.getTableName()));
		sql.addSelectColumn(new Column(null, "*"));
		Criteria ckk = new Criteria(new Column(recordInfo.getTableName(), "RECORD_LINK_ID"),
				AppCreatorUtil.getPrimitiveStringArray(recordInfo.getUpdateIdList()), 8);
		sql.setCriteria(ckk);

		DataObject recordDobj = AppCreatorUtil.getPersistence().get(sql);
		recordInfo.setRecordDobj(recordDobj);
		
		// When no component feeds a formula, only the edited fields need visiting, so the pruned
		// definition is enough.
		DataObject dobjToUpdate=updateDobj;
		if(compsInFormula.size()>0){
        	dobjToUpdate=allFormComponent;
        }
		else{
			dobjToUpdate=updateDobj;
		}
		
    	if(recordInfo.getErrorMsg().equals("")){
			Criteria fecthCrit = new Criteria(new Column("Form_Component", "FORM_ID"), recordInfo.getFormID(), 0);
			Iterator formCompItr = dobjToUpdate.getRows("Form_Component", fecthCrit);

			// For each component the loop decides whether it was edited (enter) and whether a
			// formula uses it, then branches on its type. Each branch walks all fetched rows. It
			// writes the submitted value when the field was edited, otherwise reads the stored
			// one, and copies the value into that record's variable Hashtable when a formula uses
			// the field.
			while (formCompItr.hasNext()) {
				Row formComponentRow = (Row) formCompItr.next();
				String tempLabelName = (String) formComponentRow.get("LABEL_NAME");
				String colName = (String) formComponentRow.get("COLUMN_NAME");
				String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
				int seqno = ((Integer) formComponentRow.get("SEQUENCE_NUMBER")).intValue();
				Boolean isHidden = FormUtil.getIsHidden(formComponentRow, null);
				Long formComponentID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
				int formCompType = ((Integer) formComponentRow.get("COMPONENT_TYPE"));
				
				// The flag lives on recordInfo and is reset for each component, so after the loop
				// it reflects only the last component visited.
				recordInfo.setCompAvailInFormula(Boolean.FALSE);
				if(compsInFormula.contains(formComponentID)){
					recordInfo.setCompAvailInFormula(Boolean.TRUE);
				} 
				// Components with a sequence number of zero or less are never written or passed to
				// formulas.
				if (seqno <= 0) {
					continue;
				}
				Boolean enter = Boolean.FALSE;
				if (fieldsToUpdate != null
						&& fieldsToUpdate.contains(tempLabelName)) {
					enter = Boolean.TRUE;
				}
				
				// Looks up single-valued input by the space-replaced label first. Only if that is
				// null is the multi-value table tried, so value is non-null whenever either table
				// holds the field.
				String value = (String)recordInfo.getSimpleValueTable().get(labelName);
				
				if (value == null) {
					String[] multiValues = new String[0];
					multiValues = (String[]) recordInfo.getMultipleValueTable().get(labelName);
					if (multiValues != null) {
						value = multiValues.toString();
					}
				}
				// A hidden field that came with no input counts as not edited, so its stored value
				// is kept.
				if (value == null && isHidden) {
					enter = Boolean.FALSE;
				}
						
				// A field that was neither edited nor used by a formula needs nothing, so the loop
				// moves on.
				if (!enter) {
					if(!recordInfo.isCompAvailInFormula()){
					  continue;
					}
				}
				
				// For these types the submitted value is worked out once, with the image and URL
				// types going through their parsers. It is then written to every fetched row.
				if (formCompType == 1 || formCompType == 4 || formCompType == 20 || formCompType == 21) {
					int i = 0;
					Iterator iter = recordDobj.getRows(recordInfo.getTableName());
					if (formCompType == 20) {
						value = AppCreatorUtil.parseImageField(recordInfo.getSimpleValueTable(), labelName);
					} else if (formCompType == 21) {
						value = AppCreatorUtil.parseUrlField(recordInfo.getSimpleValueTable(), labelName);
					}
					while (iter.hasNext()) {
						Row tableRow = (Row) iter.next();
						if (enter) {
							tableRow.set(colName, value);
							recordDobj.updateRow(tableRow);
						} else {
							// When the field was not edited but a formula uses it, the stored
							// column value becomes that row's formula variable.
							value = (String) tableRow.get(colName);
						}
						if (recordInfo.isCompAvailInFormula() && value != null) {
							// Finds the variable Hashtable by position: the i-th row uses the i-th
							// update ID, so an entry must already exist for every update ID.
							Hashtable hash = (Hashtable) recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(i));
							hash.put(labelName, value);
						}
						i++;
					}
				} else if (formCompType == 25) {
					int i = 0;
					Iterator iter = recordDobj
							.getRows(recordInfo.getTableName());
					while (iter.hasNext()) {
						// This test is always true here, because components that are neither
						// edited nor formula-used were skipped above. The iterator only advances
						// inside this block.
						if (enter || recordInfo.isCompAvailInFormula()) {
							Row formExternalRow = dobjToUpdate.getRow(
									"Form_External_Field", formComponentRow);
							Row formExternalLinkRow = dobjToUpdate
									.getRow("Form_External_Link_Field",
											formExternalRow);

							// Finds the companion component that stores the linked ID, through
							// Form_External_Field and Form_External_Link_Field, to get its column
							// and label.
							Criteria externalCri = new Criteria(new Column(
									"Form_Component", "FORM_COMPONENT_ID"),
									formExternalLinkRow
											.get("FORM_COMPONENT_ID"), 0);
							Row formExternalLinkFCRow = dobjToUpdate.getRow(
									"Form_Component", externalCri);

							String idColName = (String) formExternalLinkFCRow
									.get("COLUMN_NAME");
							String idLabelName = (String) formExternalLinkFCRow
									.get("LABEL_NAME");
							// Rows advance here, after the link metadata lookups, which give the
							// same result for every row.
							Row tableRow = (Row) iter.next();
							String extValue=(String) recordInfo.getSimpleValueTable().get(idLabelName);
							if (enter) {
								// When both the display value and the ID are empty, both columns
								// are cleared to null. Otherwise both submitted strings are
								// written as given.
								if ("".equals(value)
										&& "".equals(extValue)) {
									tableRow.set(colName, null);
									tableRow.set(idColName, null);
								} else {
									tableRow.set(colName, value);
									tableRow.set(idColName, extValue);
								}
								recordDobj.updateRow(tableRow);
							} else {
								value = (String) tableRow.get(colName);
								// The stored ID is read as a Long and turned into its decimal text
								// for the formula variables.
								extValue = ((Long) tableRow.get(idColName))
										.toString();
							}
							if (recordInfo.isCompAvailInFormula()) { // if this field is used in any script
								if (value != null) {
									value = "";
									extValue = "";
								}
								Hashtable hash = (Hashtable) recordInfo
										.getWorkflowTemplateVarsColl()
										.get(recordInfo.getUpdateIdList()
												.get(i));
								hash.put(labelName, value);
								hash.put(idLabelName, extValue);
							}
						}
						i++;
					}
				} else if (formCompType == 18) { 
					
					// Values of this type are never written here. The stored column is only copied
					// into the formula variables.
					int i = 0;
					Iterator iter = recordDobj
							.getRows(recordInfo.getTableName());
					while (iter.hasNext()) {
						Row tableRow = (Row) iter.next();
						if (tableRow != null) {
							if (recordInfo.isCompAvailInFormula()) {
								value = (String) tableRow.get(colName);
								if (value != null) {
									Hashtable hash = (Hashtable) recordInfo.getWorkflowTemplateVarsColl().get(
													recordInfo.getUpdateIdList().get(i));
									hash.put(labelName, value);
								}
							}
						}
						i++;
					}                                                                              
				} else if (formCompType == 10 || formCompType == 22) {
					int fcType = (Integer) formComponentRow.get("COMPONENT_TYPE");
					int i = 0;
					Iterator iter = recordDobj.getRows(recordInfo.getTableName());
					while (iter.hasNext()) {
						Row tableRow = (Row) iter.next();
						// Date-times are stored in the default time zone, while input and formula
						// values use the user's zone.
						String toTZone = DataModelConstants.DEFAULTTIMEZONE;
						String value1 =  (String)recordInfo.getSimpleValueTable().get(labelName);
						if (fcType == 22) {
							Object timeStampValue = null;
							if (enter) {
								// A null input leaves the row unchanged, and blank input stores an
								// empty string. Any other input is parsed with the user's date
								// format and shifted from the user's zone to the default zone
								// before it is stored.
								if (value1 != null){
									if (!value1.trim().equals("")) {
										if (value != null) { 
											timeStampValue = DateTimeUtil.getDateAndTimeObject(value1, recordInfo.getDateFormat());
											timeStampValue = DateTimeUtil.convertTimeZone((Timestamp)timeStampValue, recordInfo.getTimeZone(), toTZone);
										}
									} else {
										timeStampValue = "";
									}
									tableRow.set(colName, timeStampValue);
									recordDobj.updateRow(tableRow);
								}
							} else {
								// The read path shifts the stored timestamp back to the user's
								// zone before formulas see it.
								timeStampValue = (Timestamp) tableRow.get(colName);
								if (timeStampValue != null) {
									timeStampValue = DateTimeUtil.convertTimeZone((Timestamp)timeStampValue, toTZone, recordInfo.getTimeZone());
								}
							}
							if (recordInfo.isCompAvailInFormula()) {
								if (timeStampValue != null) {
									Hashtable hash = (Hashtable)recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(i));
									hash.put(labelName, timeStampValue);
								}
							}
						} else {
							try {
								Object dateValue = null;
								if (enter) {
									// Non-lenient parsing rejects out-of-range parts, such as a
									// thirteenth month, instead of rolling them over. Blank input
									// stores null. A ParseException is logged and that row is left
									// unwritten, while i still advances so later rows stay paired
									// with their IDs.
									if (!value1.trim().equals("")) {
										// need to set dateValue
										SimpleDateFormat df = new SimpleDateFormat(
												recordInfo.getDateFormat());
										df.setLenient(false);
										Date theDate = df.parse(value1); 
										Calendar cd = Calendar
												.getInstance();
										cd.setTime(theDate);
										dateValue = new java.sql.Date(
												cd.getTimeInMillis());
									} else {
										dateValue = null;
									}
									tableRow.set(colName, dateValue);
									recordDobj.updateRow(tableRow);
								} else {
									dateValue = (java.sql.Date) tableRow
											.get(colName);
								}
								if (recordInfo.isCompAvailInFormula()) {
									if (dateValue != null) {
										Hashtable hash = (Hashtable) recordInfo
												.getWorkflowTemplateVarsColl()
												.get(recordInfo
														.getUpdateIdList()
														.get(i));
										hash.put(labelName, dateValue);
									}
								}
							} catch (ParseException e) {
								LOGGER.log(Level.SEVERE, "Exception", e); 
							}
						}
						i++;
					}
				} else if (formCompType == 3 || formCompType == 24) {   // if text area
					// The raw object from the simple-value table is written as it is, without the
					// string handling the other types get.
					Object areavalue = recordInfo.getSimpleValueTable().get(labelName);
					Iterator iter = recordDobj.getRows(recordInfo.getTableName());
					int i = 0;
					while (iter.hasNext()) {
						Row tableRow = (Row) iter.next();
						if (enter) {

							tableRow.set(colName, areavalue);
							recordDobj.updateRow(tableRow);
						} else {
							areavalue = (String) tableRow.get(colName);
						}
						if (recordInfo.isCompAvailInFormula()) { // if this field is used in any script
							if (areavalue != null) {
								Hashtable hash = (Hashtable) recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(i));
								hash.put(labelName, areavalue);
							}
						}
						i++;
					}
				} else if (AppCreatorUtil.containsRow(dobjToUpdate,"Form_Check_Box","FORM_COMPONENT_ID", formComponentID)) {	
					
					int i = 0;
					Iterator iter = recordDobj.getRows(recordInfo.getTableName());
					while (iter.hasNext()) {
						Row tableRow = (Row) iter.next();
						Boolean thisValue = Boolean.FALSE;
						if (enter) {
							// Only the exact string "true" stores TRUE. Any other submitted text
							// stores FALSE.
							if (value.equals("true")) {
								thisValue = Boolean.TRUE;
							}
							tableRow.set(colName, thisValue);
							recordDobj.updateRow(tableRow);
						} else {
							thisValue = (Boolean) tableRow.get(colName);
						}
						
						if (recordInfo.isCompAvailInFormula() && thisValue != null) { 
							Hashtable hash = (Hashtable) recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(i));
							hash.put(labelName, thisValue);
						}
						
						i++;
					}
				} else if (AppCreatorUtil.containsRow(dobjToUpdate,"Form_Number_Field", "FORM_COMPONENT_ID",formComponentID)) {
					try {
						int i = 0;
						Iterator iter = recordDobj.getRows(recordInfo.getTableName());
						while (iter.hasNext()) {
							Row tableRow = (Row) iter.next();
							// Starts from the stored value, so that value is what remains if the
							// text cannot be converted.
							Object objVal = tableRow.get(colName);
							if (enter) {
								if (value.trim().equals("")) {
									objVal = null;
								} else {
									try {
										// The Java type comes from the column's declared data
										// type: DOUBLE gives Double, BIGINT gives Long, INTEGER
										// gives Integer. So "12.5" on a DOUBLE column stores 12.5.
										// On a BIGINT column Long.valueOf fails, the exception is
										// swallowed, and the old stored value is written back. Any
										// other data type also keeps the old value.
										String dataType = MetaDataUtil.getTableDefinitionByName(recordInfo.getTableName())
												.getColumnDefinitionByName(colName).getDataType();
									
										if (dataType.equals("DOUBLE")) {
											objVal = Double.valueOf(value);
										} else if (dataType.equals("BIGINT")) {
											objVal = Long.valueOf(value);
										} else if (dataType.equals("INTEGER")) {
											objVal = Integer.valueOf(value);
										}
									} catch (Exception e) {
									}
								}
								tableRow.set(colName, objVal);
								recordDobj.updateRow(tableRow);
							} 
							
							if (recordInfo.isCompAvailInFormula()	&& objVal != null) {
								Hashtable hash = (Hashtable) recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(i));
								hash.put(labelName, objVal);
							}
			
							i++;
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception", e); 
					}
				} else if (formCompType == 29) {
					int i = 0;
					Iterator iter = recordDobj.getRows(recordInfo.getTableName());
					// This branch writes every row whatever the edited flag is. A non-empty
					// "othersVal" entry keyed by this component ID replaces the picked value. For
					// example, pick "A" with othersVal "B" stores "B", and with othersVal ""
					// stores "A".
					String pickvalue = (String)recordInfo.getSimpleValueTable().get(labelName);
					String othersVal = (String)recordInfo.getSimpleValueTable().get("othersVal"+formComponentID);
					while(iter.hasNext()){
						Row tableRow = (Row) iter.next();
						if(pickvalue == null && othersVal == null){
							tableRow.set(colName, pickvalue);
						}
						else{
							if(othersVal != null && !othersVal.isEmpty()){
							  pickvalue = othersVal;
							}
							tableRow.set(colName, pickvalue);
						}
						
						recordDobj.updateRow(tableRow);
	
						if (recordInfo.isCompAvailInFormula() && pickvalue != null) {
							Hashtable hash = (Hashtable) recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(i));
							hash.put(labelName, pickvalue);
	
						}
						i++;
					}
				} else if (AppCreatorUtil.containsRow(dobjToUpdate,"Form_Select", "FORM_COMPONENT_ID", formComponentID)) {
					
					// The single- and multi-select checks are independent. Each acts only when
					// Form_Single_Select or Form_Multi_Select holds a row for this component.
					Row formSelectRow = dobjToUpdate.getRow("Form_Select", formComponentRow);
					Iterator iter = recordDobj.getRows(recordInfo.getTableName());
					if (AppCreatorUtil.containsRow(dobjToUpdate,"Form_Single_Select", "FORM_COMPONENT_ID", formComponentID)) {
						
						Row singleSelectRow = dobjToUpdate.getRow("Form_Single_Select",formSelectRow);
	
						Integer displayTypeInt = (Integer) singleSelectRow.get("DISPLAY_TYPE");
						int displayType = ((displayTypeInt).intValue());
	
						// Single selects are handled only for these display types; any other type
						// leaves the rows untouched.
						if (displayType == 100 || displayType == 101 || displayType == 95) {
							if (enter || recordInfo.isCompAvailInFormula()) {
								String pickValue = (String) recordInfo.getSimpleValueTable().get(labelName);
								int i = 0;
	
								// The options come from another form's component. A selection is
								// stored as a link row in relTableName that joins this table's
								// primary key to the referenced table's primary key.
								Criteria formSelectOptCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),
										formComponentRow.get("FORM_COMPONENT_ID"), 0);
								Row singleSelectOptionRow = dobjToUpdate.getRow("Form_Select_Option", formSelectOptCrit);
								Long refFormComponentID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
								DataObject refDataObject = PersistenceUtil.getFormComponent(refFormComponentID);
								Row refFormCompRow = refDataObject.getRow("Form_Component");
								String refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
								int refFcType = ((Integer) refFormCompRow.get("COMPONENT_TYPE")).intValue();
								String relTableName = (String) singleSelectOptionRow.get("TABLE_NAME");
	
								PrimaryKeyDefinition baseTablePKD = MetaDataUtil.getTableDefinitionByName(
										recordInfo.getTableName()).getPrimaryKey();
								String baseTablePkColName = (String) baseTablePKD.getColumnList().get(0);
	
								String refTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
								PrimaryKeyDefinition refTablePKD = MetaDataUtil.getTableDefinitionByName(refTableName)
										.getPrimaryKey();
								String refTablePkColName = (String) refTablePKD.getColumnList().get(0);
	
								// One query fetches all edited records with their current link
								// rows and referenced rows, so each record's current option name
								// is found in memory.
								SelectQuery pickListRecordQuery = new SelectQueryImpl(new Table(recordInfo.getTableName()));
								pickListRecordQuery.addSelectColumn(new Column(null, "*"));
								
								pickListRecordQuery.addJoin(new Join(recordInfo.getTableName(), relTableName,
										new String[] { baseTablePkColName }, new String[] { baseTablePkColName }, 1));
								pickListRecordQuery.addJoin(new Join(relTableName, refTableName,
										new String[] { refTablePkColName }, new String[] { refTablePkColName }, 1));
	
								pickListRecordQuery.setCriteria(new Criteria(new Column(recordInfo.getTableName(),
										"RECORD_LINK_ID"), AppCreatorUtil.getPrimitiveStringArray(recordInfo.getUpdateIdList()), 8));
								
								 DataObject pickListRecordDobj = PersistenceWrapper.get(pickListRecordQuery);
		
								 Object name = "";
			                     Object baseTablePKVal = "";
	    
								while (iter.hasNext()) {
									
									// Reset for each row, so a record with no link row compares as
									// "" against the pick.
									name = "";
									
									Row tableRow = (Row) iter.next();
									 baseTablePKVal = tableRow.get(baseTablePkColName);
									// Overwritten for each row, so after the loop recordInfo holds
									// the key of the last record. executeOnCommit and
									// executeOnEditSubmit read that key.
									recordInfo.setPrimaryKey((Long) baseTablePKVal);
									Criteria relTablePkCrit = new Criteria(new Column(relTableName, baseTablePkColName),
											baseTablePKVal, 0);
									Row relTableRow = pickListRecordDobj.getRow(relTableName, relTablePkCrit);
									if (relTableRow != null) {
										Object refTablePkVal = relTableRow.get(refTablePkColName);
										Criteria refTablePkCrit = new Criteria(new Column(refTableName, refTablePkColName),
												refTablePkVal, 0);
										Row refTableRow = pickListRecordDobj.getRow(refTableName, refTablePkCrit);
										name = refTableRow.get(refColumnName);
									}
	
									if (enter) {
										// An unchanged selection writes nothing, but the formula
										// variables still receive the name.
										if (name.equals(pickValue)) { //if same option is picked...
											if (recordInfo.isCompAvailInFormula()) { 
												Hashtable hash =  (Hashtable) recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(i));
												hash.put(labelName, name);
											}
											i++;
											continue; 
										}
										// Null, "-Select-" in any case, and "" all mean no option.
										// The existing link is deleted at once only for exactly
										// "-Select-" or "", so a null pick leaves the link in
										// place.
										if (pickValue == null
												|| "-Select-".equalsIgnoreCase(pickValue)
												|| "".equals(pickValue)) {
											if (relTableRow != null
													&& (("-Select-").equals(pickValue)
													|| "".equals(pickValue))) {
												AppCreatorUtil.getPersistence().delete(relTableRow);
											}
	
										} else {
											// Date and date-time reference columns need the typed
											// value, so the equality lookup matches the stored
											// column.
											Object pickVal = pickValue;
											if (refFcType == 10 || refFcType == 22) {
												pickVal = convertPickValToDateVal(refFcType,pickValue,recordInfo);
											}
	
											SelectQuery newOptionQuery = new SelectQueryImpl(new Table(refTableName));
											newOptionQuery.addSelectColumn(new Column(refTableName, "*"));
											Criteria newOptionCrit = new Criteria(new Column(refTableName, refColumnName),
													pickVal, 0); //pickValue can be date/datetime....
											newOptionQuery.setCriteria(newOptionCrit);
											DataObject newOptionDobj = PersistenceWrapper.get(newOptionQuery);
											// The chosen option's row must exist in the referenced
											// table. Its key then goes into an updated link row or
											// a newly added one.
											Row newOptionRow = newOptionDobj.getRow(refTableName);
											Object newRefTablePkVal = newOptionRow.get(refTablePkColName);
	
											if (relTableRow != null) {
												relTableRow.set(refTablePkColName, newRefTablePkVal);
												pickListRecordDobj.updateRow(relTableRow);
											} else {
												relTableRow = new Row(relTableName);
												relTableRow.set(baseTablePkColName, baseTablePKVal);
												relTableRow.set(refTablePkColName, newRefTablePkVal);
												pickListRecordDobj.addRow(relTableRow);
											}
											name = pickValue;
											// Notes that this link table changed, for the
											// on-update script step.
											recordInfo.setOnUpdateRelList(relTableName);
										} 
									}
									if (recordInfo.isCompAvailInFormula() && name != null) { 
										Hashtable hash = (Hashtable) recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(i));
										hash.put(labelName, name);
	
									}
									i++;
								}
								// Link-row changes are saved here, separately from the record rows
								// saved at the end.
								AppCreatorUtil.getPersistence().update(pickListRecordDobj);
							}
						}
					}   // end of single selects code
					if (AppCreatorUtil.containsRow(dobjToUpdate,"Form_Multi_Select", "FORM_COMPONENT_ID", formComponentID)) {
						if (enter || recordInfo.isCompAvailInFormula()) { // If this is used in formula, but not edited, then the selected lookupvalues have to be stored formula lookupvalue param 
							// When only a formula needs the field, the existing links are read and
							// nothing is rewritten.
							boolean isOnlyForFormula = false;
							if (!enter && recordInfo.isCompAvailInFormula()) {
								isOnlyForFormula = true;
							}
							
							Row multiSelectRow = dobjToUpdate.getRow("Form_Multi_Select", formSelectRow);
							Integer displayTypeInt = (Integer) multiSelectRow.get("DISPLAY_TYPE");
							int displayType = ((displayTypeInt).intValue());
	
							if (displayType == 103 || displayType == 102 ) {
								String[] pickValues = (String[]) recordInfo.getMultipleValueTable().get(labelName);
	
								Criteria formSelectOptionCriteria = new Criteria(new Column("Form_Select_Option",
										"FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
								Row formSelectOptionRow = dobjToUpdate.getRow("Form_Select_Option", formSelectOptionCriteria);
								Long refFormComponentID = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
	
								DataObject refFormDataObject = PersistenceUtil.getFormComponent(refFormComponentID);
								Row refFormCompRow = refFormDataObject.getRow("Form_Component");
								String refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
								int refFcType = ((Integer) refFormCompRow.get("COMPONENT_TYPE")).intValue();
	
								String refTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
	
								PrimaryKeyDefinition baseTablePkDefn = MetaDataUtil.getTableDefinitionByName(recordInfo.getTableName())
										.getPrimaryKey();
								String baseTablePkColName = (String) baseTablePkDefn.getColumnList().get(0);
	
								PrimaryKeyDefinition refTablePkDefn = MetaDataUtil.getTableDefinitionByName(refTableName)
										.getPrimaryKey();
								String refTablePkColName = (String) refTablePkDefn.getColumnList().get(0);
	
								String relTableName = (String) formSelectOptionRow.get("TABLE_NAME");
	
								// Maps each base-table key to the referenced keys it currently
								// links to. It is filled only in the formula-only case.
								HashMap<Long,List<Long>> relTableReplicate = new HashMap<Long , List<Long>>(); 
								 
								DataObject multiSelectRecordDobj =  DataAccess.constructDataObject();	
								if(isOnlyForFormula){
								
								
								SelectQuery multiSelectRecordQuery = new SelectQueryImpl(new Table(recordInfo.getTableName()));
								multiSelectRecordQuery.addSelectColumn(new Column(null, "*"));
								multiSelectRecordQuery.addJoin(new Join(recordInfo.getTableName(), relTableName,
										new String[] { baseTablePkColName }, new String[] { baseTablePkColName }, 1));
								multiSelectRecordQuery.addJoin(new Join(relTableName, refTableName,
										new String[] { refTablePkColName }, new String[] { refTablePkColName }, 1));
	
								multiSelectRecordQuery.setCriteria(new Criteria(new Column(recordInfo.getTableName(),
										"RECORD_LINK_ID"), AppCreatorUtil.getPrimitiveStringArray(recordInfo.getUpdateIdList()), 8));
								multiSelectRecordDobj = PersistenceWrapper.get(multiSelectRecordQuery);
								
								
								// Built from the join result, so each record's current referenced
								// keys can be read without further queries.
								relTableReplicate = ViewManager.createRelTableReplicate(multiSelectRecordDobj,relTableName,recordInfo.getTableName(),refTableName);
								}
	
								DataObject selectedValuesDobj =  DataAccess.constructDataObject();						
								
								// An empty array, or a first entry of "-Select-" in any case,
								// leaves the selection empty, so editing clears all links.
								// Otherwise the values are matched against the referenced column,
								// after conversion to date types where needed.
								if (pickValues != null && pickValues.length > 0) {
									String testString = pickValues[0];
									if (testString != null && !testString.equalsIgnoreCase("-Select-")) {
	
										Object pickVals[] = new Object[pickValues.length]; 
										if (refFcType == 10 || refFcType == 22) {
											for (int i = 0; i < pickValues.length; i++) {
												pickVals[i] = convertPickValToDateVal(refFcType,pickValues[i],recordInfo);
											}
										} else {
											pickVals = pickValues;
										}
										SelectQuery selectedValueQuery = new SelectQueryImpl(new Table(refTableName));
										selectedValueQuery.addSelectColumn(new Column(refTableName, refTablePkColName));
										selectedValueQuery.addSelectColumn(new Column(refTableName, refColumnName));
	
										Criteria selectedValuesCrit = new Criteria(new Column(refTableName, refColumnName),
												pickVals, 8);
										selectedValueQuery.setCriteria(selectedValuesCrit);
	
										selectedValuesDobj = PersistenceWrapper.get(selectedValueQuery);
									} 
								}
								// In the formula-only case, the loaded existing-link data takes
								// the place of the selection, because the variables below are
								// built from it.
								selectedValuesDobj = isOnlyForFormula ? multiSelectRecordDobj : selectedValuesDobj; //In formula alone case, all existing selections are used.  
	
								int hashCount = 0;
								while (iter.hasNext()) {
									Row tableRow = (Row) iter.next();
									Object baseTablePkVal = tableRow.get(baseTablePkColName);
									// Editing replaces the links wholesale. All link rows for the
									// record are deleted in the database at once, then one new
									// link row per selected referenced row is added to
									// selectedValuesDobj, which is saved after the loop.
									if(enter){
									Criteria deleteOldValueCrit = new Criteria(new Column(relTableName, baseTablePkColName),
											baseTablePkVal, 0);
									AppCreatorUtil.getPersistence().delete(deleteOldValueCrit);
									
									Iterator itks = selectedValuesDobj.getRows(refTableName);
									while (itks.hasNext()) {
										Row refValRow = (Row) itks.next();
										Object refPKVal = refValRow.get(refTablePkColName);
	
										Row newRelTableRow = new Row(relTableName);
										newRelTableRow.set(baseTablePkColName, baseTablePkVal);
										newRelTableRow.set(refTablePkColName, refPKVal);
	
										selectedValuesDobj.addRow(newRelTableRow);
									}
									}
									if (recordInfo.isCompAvailInFormula()) { 
										Hashtable hash = (Hashtable) recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(hashCount));
									if(enter){
										if(pickValues != null){
										hash.put(labelName, pickValues.toString());
									}
										}else{
											// In the formula-only case each linked referenced key
											// is looked up in the loaded data to get its display
											// text. The list's text form, such as "[A, B]",
											// becomes the variable, and a record with no links
											// gives "[]".
											List<Long> refTablePkValList = new ArrayList<Long>();
											if(relTableReplicate.get(baseTablePkVal) != null){
												refTablePkValList = relTableReplicate.get(baseTablePkVal);
											}
											List<String> oldValues = new ArrayList<String>();
											for(int i =0; i< refTablePkValList.size(); i++){
												Long refTablePkVal = refTablePkValList.get(i);
											Row refTableRow = new Row(refTableName);
										    refTableRow.set(refTablePkColName,refTablePkVal);
										    refTableRow = selectedValuesDobj.getRow(refTableName,refTableRow);
										    oldValues.add((String)refTableRow.get(refColumnName));
											}
	
											if(oldValues != null){
										    hash.put(labelName,oldValues.toString());
											}
										}
									}
									hashCount ++;
								} 
	
								// Saves the new link rows. In the formula-only case it saves the
								// loaded data with nothing changed.
								AppCreatorUtil.getPersistence().update(selectedValuesDobj);
	
							}
						}
					}// end for multiselect
				} else if (AppCreatorUtil.containsRow(allFormComponent,	"Form_Script_Field", "FORM_COMPONENT_ID",formComponentID)) {  // for formula!!

					// Formula components build up on recordInfo's lists in the order they are
					// visited, so each formula call sees every formula field met so far, this one
					// included.
					Row scriptFieldRow = allFormComponent.getRow(
							"Form_Script_Field", formComponentRow);
					Long workflowid = (Long) scriptFieldRow.get("WORKFLOW_ID");
	
					recordInfo.getWorkflowIDList().add(workflowid);
					recordInfo.getColumnNamesList().add(colName);
					recordInfo.getLabelNamesList().add(tempLabelName);
					recordInfo.getFormComponentList().add(formComponentID);

					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(recordInfo.getAppId(),recordInfo.getFormID(),new Long(recordInfo.getSharedBy()));
					clientObject.setUserLocale(recordInfo.getUserLocale());
					clientObject.setUserTimeZone(recordInfo.getTimeZone());

					int i = 0;
					Iterator iter = recordDobj.getRows(recordInfo.getTableName());
					while (iter.hasNext()) {
						// Gives this record's variables its ID, who added it and when, and the
						// current modifier and time. Both times are shifted from the default zone
						// to the user's zone before the formula runs, and the result lands in
						// tableRow.
						Timestamp modifiedTime = new Timestamp(System.currentTimeMillis());
						Hashtable<String, Object> calFormulaHash = (Hashtable<String, Object>) recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(i));
						Row tableRow = (Row) iter.next();
							
						calFormulaHash.put("ID",((Long) tableRow.get("RECORD_LINK_ID")));
						calFormulaHash.put(DataModelConstants.LABEL_ADDEDUSER, ((String) tableRow.get(DataModelConstants.COLUMN_ADDEDUSER))); 
						calFormulaHash.put(DataModelConstants.LABEL_ADDEDTIME,DateTimeUtil.convertTimeZone(((Timestamp) tableRow.get(DataModelConstants.COLUMN_ADDEDTIME)), DataModelConstants.DEFAULTTIMEZONE, recordInfo.getTimeZone()));
						calFormulaHash.put(DataModelConstants.LABEL_MODIFIEDUSER, recordInfo.getLoginUserDisp());
						calFormulaHash.put(DataModelConstants.LABEL_MODIFIEDTIME,DateTimeUtil.convertTimeZone(modifiedTime, DataModelConstants.DEFAULTTIMEZONE, recordInfo.getTimeZone()));
	
						// calculateFormula gets the accumulated lists. The updated row is then
						// marked for the final save.
						AppScriptUtil.calculateFormula(recordInfo.getAppId(),tableRow, calFormulaHash,recordInfo.getWorkflowIDList(), recordInfo.getColumnNamesList(),recordInfo.getLabelNamesList(), recordInfo.getFormComponentList(), recordInfo.getSharedByDisp(), recordInfo.getAdminMailID(), recordInfo.getLoginUserDisp(), recordInfo.getLoginMailID(),recordInfo.getIpAddress(),clientObject, recordInfo.getSharedBy());
						recordDobj.updateRow(tableRow);
						i++;
					}


				} else if (AppCreatorUtil.containsRow(allFormComponent,	"Form_System_Select", "FORM_COMPONENT_ID",formComponentID)) { // system select!
					int i = 0;
					Iterator iter = recordDobj.getRows(recordInfo.getTableName());
					while (iter.hasNext()) {
						Row tableRow = (Row) iter.next();
						Object objVal = tableRow.get(colName);
						if (enter) {
							if (value.trim().equals("")) {
								objVal = null;
							} else {
								objVal = Long.valueOf(value);
							}
							tableRow.set(colName, objVal);
							recordDobj.updateRow(tableRow);
						} else {
							objVal = (String) tableRow.get(colName);
						}
						if (recordInfo.isCompAvailInFormula() && objVal != null) {
							Hashtable hash = (Hashtable) recordInfo
									.getWorkflowTemplateVarsColl().get(
											recordInfo.getUpdateIdList().get(
													i));
							hash.put(labelName, objVal);
						}
						i++;
					}
				}

			}
			
			
			// Modification stamping runs for every fetched row, even when no field changed. The
			// form decides which columns hold the modifier: the ID alone, both ID and display
			// name, or the name alone. If no user ID can be found, the public user ID is used.
			ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(recordInfo.getFormID());
			Long loginUserId = AppCreatorAuthUtil.getUserID(recordInfo.getLoginUserZuid());
			if (loginUserId == null) {
				loginUserId = AppCreatorAuthUtil.getPublicUserID();
			}


			Iterator iter = recordDobj.getRows(recordInfo.getTableName());
			ZCFormField modifiedIPField = zcform.getFormField("Modified_User_IP_Address");
		
			while (iter.hasNext()) {
				Timestamp modifiedTime = new Timestamp(System.currentTimeMillis());
				Row tableRow = (Row)iter.next();
				if(zcform.isAddedUserIDBased()) {
					tableRow.set("MODIFIED_USER_ID", loginUserId);
				}else if (zcform.isBothAddedUserIDNameBased()) {
					tableRow.set("MODIFIED_USER_ID", loginUserId);
					tableRow.set("MODIFIED_USER", recordInfo.getLoginUserDisp());
				}else {
					tableRow.set("MODIFIED_USER", recordInfo.getLoginUserDisp());
				}
				tableRow.set("MODIFIED_TIME", modifiedTime);
				// The IP column is written only when the table has IP address columns, using the
				// column name of the form's modified-IP field.
				if(ZohoCreatorUtil.hasIPAddressColumns(recordInfo.getTableName())) {
					tableRow.set(modifiedIPField.getColumnName(), recordInfo.getIpAddress());
				}
				recordDobj.updateRow(tableRow);
			}

			// Records the names of changed columns per primary key for the on-update scripts. The
			// changed indices are 1-based, hence the minus one, so index 3 maps to the third
			// column name. Only the first primary-key column is used, cast to Long.
			Iterator valRowIter = recordDobj.getRows(recordInfo.getTableName());
			while (valRowIter.hasNext()) {
				Row valueRow = (Row) valRowIter.next();
				int[] changedColIndices = valueRow.getChangedColumnIndex();
				List<String> changedList = new ArrayList<String> ();
				if (changedColIndices != null) {
					List listOfCols = valueRow.getColumns();
					for(int j = 0; j < changedColIndices.length; j++) {
						int columnIndex = changedColIndices[j];
						String changedColName = (String) listOfCols.get(columnIndex - 1);
						changedList.add(changedColName);
					}
				}
				String pkname = valueRow.getPKColumns().get(0).toString();
				Long pkValue = (Long) valueRow.get(pkname);
				recordInfo.getChangedColumnsInRow().put(pkValue, changedList);
			}

			recordInfo.setRecordDobj(recordDobj);
			AppCreatorUtil.getPersistence().update(recordInfo.getRecordDobj());
    	}
	}
	catch(Exception exp){
		LOGGER.log(Level.SEVERE, "Exception", exp);
	}
}
/**
 * Saves the record rows again, for example after executeFormula has changed them in memory.
 */
public static void CommitDobInDb(Record recordInfo) throws Exception{
	AppCreatorUtil.getPersistence().update(recordInfo.getRecordDobj());
}
/**
 * Schedule configuration errors are rethrown as DataAccessException with the same message, so
 * callers handle one exception type. Needs the form definition and record rows that updateRecord
 * stored.
 */
public static void dataSchedule(Record recordInfo) throws Exception{
	try {
		ScheduleIntegrationUtil.editType3DataSchedule(recordInfo.getFormID(), recordInfo.getAllFormCompDobj(), recordInfo.getRecordDobj());
	} catch (ScheduleConfigureException sce) {
		throw new DataAccessException(sce.getMessage());
	}
}

/**
 * Script engine failures are logged and turned into a user-facing message on recordInfo instead of
 * being thrown, and the status message is set to empty text. Other exceptions propagate.
 */
public static void executeOnCommit(Record recordInfo) throws Exception{
	try {
		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(recordInfo.getAppId(),recordInfo.getFormID(),new Long(recordInfo.getSharedBy()));
		clientObject.setEditRecordDetails(true, recordInfo.getPrimaryKey());
		clientObject.setUserLocale(recordInfo.getUserLocale());
		clientObject.setUserTimeZone(recordInfo.getTimeZone());
		

		AppScriptUtil.executeOnCommit(recordInfo.getAllFormCompDobj(), recordInfo.getPrimaryKey(),recordInfo.getWfInstanceList(),recordInfo.getAppId(),recordInfo.getSharedByDisp(), recordInfo.getAdminMailID(), recordInfo.getLoginUserDisp(), recordInfo.getLoginMailID(), recordInfo.getIpAddress(), Boolean.TRUE.booleanValue(), new Hashtable(), recordInfo.getAllFormCompDobj(), recordInfo.getWorkflowTemplateVarsColl(), recordInfo.getRecordDobj(), DataAccess.constructDataObject(), clientObject,new Hashtable(), recordInfo.getSharedBy());
	} catch (WorkEngineException exp) {
		LOGGER.log(Level.SEVERE, "Exception", exp);
		StringBuffer statusMsg = new StringBuffer();
		String errorMsg  = ErrorMessage.getErrorMessage(exp, recordInfo.getSharedBy(), recordInfo.getLoginUserZuid(), recordInfo.getAppId());
		
		recordInfo.setErrorMsg(errorMsg);
		recordInfo.setStatusMsg(statusMsg.toString());
		
	}
}
/**
 * Recomputes formula fields using the workflow lists gathered by updateRecord, and stamps the
 * modifier columns. Changes stay in the in-memory DataObject until it is saved, for example by
 * CommitDobInDb. Rows pair with update IDs by position, as in updateRecord.
 */
public static void executeFormula(Record recordInfo) throws Exception{
	ClientInterfaceImpl clientObject = new ClientInterfaceImpl(recordInfo.getAppId(),recordInfo.getFormID(),new Long(recordInfo.getSharedBy()));
	clientObject.setUserLocale(recordInfo.getUserLocale());
	clientObject.setUserTimeZone(recordInfo.getTimeZone());

	int i = 0;
	Iterator iter = recordInfo.getRecordDobj().getRows(recordInfo.getTableName());
	ZCFormField modifiedIPField = MetaManagerBeanImpl.getInstance().getForm(recordInfo.getFormID()).getFormField("Modified_User_IP_Address");
	while (iter.hasNext()) {
		Timestamp modifiedTime = new Timestamp(System.currentTimeMillis());
		Hashtable<String, Object> calFormulaHash = (Hashtable<String, Object>) recordInfo.getWorkflowTemplateVarsColl().get(recordInfo.getUpdateIdList().get(i));
		Row tableRow = (Row) iter.next();
	
		calFormulaHash.put("ID",((Long) tableRow.get("RECORD_LINK_ID")));
		calFormulaHash.put(DataModelConstants.LABEL_ADDEDUSER, ((String) tableRow.get(DataModelConstants.COLUMN_ADDEDUSER))); 
		calFormulaHash.put(DataModelConstants.LABEL_ADDEDTIME,DateTimeUtil.convertTimeZone(((Timestamp) tableRow.get(DataModelConstants.COLUMN_ADDEDTIME)), DataModelConstants.DEFAULTTIMEZONE, recordInfo.getTimeZone()));
		calFormulaHash.put(DataModelConstants.LABEL_MODIFIEDUSER, recordInfo.getLoginUserDisp());
		calFormulaHash.put(DataModelConstants.LABEL_MODIFIEDTIME,DateTimeUtil.convertTimeZone(modifiedTime, DataModelConstants.DEFAULTTIMEZONE, recordInfo.getTimeZone()));
		tableRow.set("MODIFIED_USER", recordInfo.getLoginUserDisp());
		tableRow.set("MODIFIED_TIME", modifiedTime);

		if(ZohoCreatorUtil.hasIPAddressColumns(tableRow.getOriginalTableName())) {
			tableRow.set(modifiedIPField.getColumnName(), recordInfo.getIpAddress());
		}

		AppScriptUtil.calculateFormula(recordInfo.getAppId(),tableRow, calFormulaHash,recordInfo.getWorkflowIDList(), recordInfo.getColumnNamesList(),recordInfo.getLabelNamesList(), recordInfo.getFormComponentList(), recordInfo.getSharedByDisp(), recordInfo.getAdminMailID(), recordInfo.getLoginUserDisp(),
				recordInfo.getLoginMailID(),
				recordInfo.getIpAddress(),clientObject, recordInfo.getSharedBy());
		recordInfo.getRecordDobj().updateRow(tableRow);
		i++;
	}

}
/**
 * Runs the on-update script for each record row, with the changed-column list that updateRecord
 * computed for its key. Each row's RECORD_LINK_ID and key are appended to recordInfo's lists,
 * which syncWithReport reads later. A script failure on one row sets the error message and the
 * loop continues, so the last failure's message wins.
 */
public static void executeOnUpdateScript(Record recordInfo, HttpServletRequest request) throws Exception{
	
	
	List<Long> recLinkIDList = new ArrayList<Long>();
	List<Long> pkValueList = new ArrayList<Long>();
	
	Iterator iter1 = recordInfo.getRecordDobj().getRows(recordInfo.getTableName());
	while (iter1.hasNext()) {
		Row tableRow = (Row) iter1.next();
		
		String pkname=tableRow.getPKColumns().get(0).toString();
		Long pkValue = (Long) tableRow.get(pkname);
		
		recordInfo.getRecLinkIDList().add((Long) tableRow.get("RECORD_LINK_ID"));
		recordInfo.getPkValueList().add(pkValue);
		ClientInterfaceImpl clientObject = new ClientInterfaceImpl(recordInfo.getAppId(),recordInfo.getFormID(),new Long(recordInfo.getSharedBy()));
		clientObject.setUserLocale(recordInfo.getUserLocale());
		clientObject.setUserTimeZone(recordInfo.getTimeZone());
		try {
			AppScriptUtil.calculateOnUpdate(recordInfo.getAppId(), recordInfo.getAllFormCompDobj(), recordInfo.getRecordDobj() ,tableRow ,  (List) recordInfo.getChangedColumnsInRow().get(pkValue), recordInfo.getOnUpdateRelList(), recordInfo.getSharedBy(), recordInfo.getAdminMailID(), recordInfo.getLoginUserZuid(), recordInfo.getLoginMailID(),recordInfo.getIpAddress(), clientObject, recordInfo.getWfInstanceList(), recordInfo.getSimpleValueTable(),recordInfo.getMultipleValueTable(),request);
		} catch (WorkEngineException e) {
			LOGGER.log(Level.SEVERE, "Exception", e); 
			String errorMsg  = ErrorMessage.getErrorMessage(e, recordInfo.getSharedBy(), recordInfo.getLoginUserZuid(), recordInfo.getAppId());
			recordInfo.setErrorMsg(errorMsg);
		}
	}

}
/**
 * Only the first update ID's variables are passed, so with several records only the first record's
 * values reach the edit-submit actions. They go together with whatever primary key recordInfo
 * holds.
 */
public static void executeOnEditSubmit(Record recordInfo, HttpServletRequest request) throws Exception{

	
	String updateId = (String) recordInfo.getUpdateIdList().get(0);
	Hashtable<String, Object> workFlowTempVars = (Hashtable<String, Object>) recordInfo.getWorkflowTemplateVarsColl().get(updateId);
	AppCreatorUtil.executeOnEditSubmit(recordInfo.getLoginUserZuid(), recordInfo.getSharedBy(), recordInfo.getAdminMailID(), recordInfo.getLoginMailID(), recordInfo.getIpAddress(), workFlowTempVars,
			recordInfo.getAllFormCompDobj(), recordInfo.getWfInstanceList(), 
			recordInfo.getErrorMsg(), recordInfo.getSimpleValueTable(), recordInfo.getAppId(), recordInfo.getFormID(), recordInfo.getMultipleValueTable(), recordInfo.getPrimaryKey(), recordInfo.getLoginUserDisp(), recordInfo.getSharedByDisp(), null, null);

}
/**
 * Sends the record-link and key lists filled by executeOnUpdateScript to report syncing under the
 * "EDITRECORD" action, so that method must run first for the lists to hold these records.
 */
public static void syncWithReport(Record recordInfo, HttpServletRequest request) throws Exception{
	HashMap paramsMap = ReportsUtil.getParamsMapForSynching (request, recordInfo.getFormID());
	ReportsUtil.syncRecordsInZohoReports( "EDITRECORD", paramsMap, recordInfo.getRecLinkIDList(), recordInfo.getPkValueList() );

	LOGGER.log(Level.FINE, "REPORTSINTEGTASK DEBUG :: RecordUtil EditRecord Action");
	
}
/**
 * Selects the form's components with COMPONENT_TYPE 15, joins them through Form_Script_Field to
 * Workflow_FormComponents, and returns the FORM_COMPONENT_ID of each Workflow_FormComponents row
 * fetched. The result is empty when the form has no such components.
 */
public static List<Long> getFormCompUsingInFormula(Long formId) throws Exception{
	SelectQuery formulaQuery = new SelectQueryImpl(new Table("Form_Component"));
    formulaQuery.addSelectColumn(new Column(null,"*"));
    Criteria formulaCrit = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);
    formulaCrit = formulaCrit.and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), 15, 0));
    formulaQuery.setCriteria(formulaCrit);
    
    formulaQuery.addJoin(new Join("Form_Component", "Form_Script_Field", 
    		 new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
    formulaQuery.addJoin(new Join("Form_Script_Field", "Workflow_FormComponents", 
   		 new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
   
    DataObject formulaDobj = AppCreatorUtil.getPersistence().get(formulaQuery);
   
    List<Long> compsInFormula = new ArrayList<Long>();
    
    Iterator formulaCompRowItr = formulaDobj.getRows("Workflow_FormComponents");
    while(formulaCompRowItr.hasNext()){
   	 Row formulaCompRow = (Row)formulaCompRowItr.next();
   	 compsInFormula.add((Long)formulaCompRow.get("FORM_COMPONENT_ID"));
    }
return compsInFormula;
}

/**
 * Type 10 parses the text with the user's date format, non-leniently, into a java.sql.Date. Type
 * 22 parses date and time and shifts them from the user's zone to the default storage zone. Any
 * other type returns the string unchanged, and parse errors propagate to the caller.
 */
public static Object convertPickValToDateVal(int refFcType,String value,Record recordInfo) throws Exception{
	
	Object returnVal = value;
    if (refFcType == 10) {
	SimpleDateFormat df = new SimpleDateFormat(recordInfo.getDateFormat());
	df.setLenient(false);
	Date theDate = df.parse(value);
	Calendar cd = Calendar.getInstance();
	cd.setTime(theDate);
	returnVal = new java.sql.Date(cd.getTimeInMillis());
    } else if (refFcType == 22) {
	returnVal = DateTimeUtil.getDateAndTimeObject(value,recordInfo.getDateFormat());
	returnVal = DateTimeUtil.convertTimeZone((Timestamp)returnVal,recordInfo.getTimeZone(),DataModelConstants.DEFAULTTIMEZONE);
    }
    return returnVal;
}


}
