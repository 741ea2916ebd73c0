package com.adventnet.appcreator.util;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class AppScriptUtil {

	private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

	/**
	 * Resolves one user attribute chosen by the template value in valueType, for example user
	 * name, email or mobile number. Matched templates return "" in place of null.
	 */
	private static String getUserNameForUserId(Long userId, String valueType) throws Exception {
		MyUsers user = AppCreatorAuthUtil.getUser(userId);
		FieldEnums.SystemLookUpTemplate systemLookUpTemplate = FieldEnums.SystemLookUpTemplate.fromTemplateValue(valueType);
		if (null != systemLookUpTemplate) {
			switch (systemLookUpTemplate) {
			case USERNAME:
				return StringUtils.defaultString(user.getUserName());
			case EMAILID:
				return StringUtils.defaultString(user.getEmailId());
			case FIRSTNAME:
				return StringUtils.defaultString(user.getFirstName());
			case LASTNAME:
				return StringUtils.defaultString(user.getLastName());
			case NAME:
				return StringUtils.defaultString(user.getName());
			case MOBILENUMBER:
				return StringUtils.defaultString(user.getMobileNumber());
			default:
				break;
			}
		}
		// Reached when valueType matches no template, or matches one without a case above. This
		// path returns the raw user name, which can be null.
		return user.getUserName();
	}
	
	/**
	 * Builds one LinkedHashMap per subform row, in the order of the rows in resultantObject. Each
	 * key is a list of [component type, display name]. Type 42 keys also carry the component id
	 * and the record ID, and the multi-select fallback uses the label name. Each value is the
	 * display-ready field value. A field can be left out of the map entirely when its branch finds
	 * no supporting rows.
	 */
	private static List getSubFormDetailsForFormData(DataObject formComponent, DataObject resultantObject, ClientInterfaceImpl clientObject, boolean isDefaultTemplate2) throws DataAccessException, MetaDataException, Exception
	{
		String fromTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		String toTimeZone = clientObject.getApplicationTimeZone();
		String appDateFormat = clientObject.getApplicationDateFormat();
		String formatDate = "dd-MMM-yyyy";
		List subformRecordsList = new ArrayList();
		String tableName =(String) formComponent.getRow("Form").get("TABLE_NAME");
		Iterator subFormRows = resultantObject.getRows(tableName);
		while(subFormRows.hasNext()){
			Row subFormRow = (Row) subFormRows.next();
			LinkedHashMap fieldVsValue = new LinkedHashMap();
			Criteria groupCri = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1);
			Iterator<Row> itr =formComponent.getRows("Form_Component",groupCri);
			while(itr.hasNext()){
				Row formComponentRow = itr.next();
				List fldValueType = new ArrayList();
				
				int type =(Integer) formComponentRow.get("COMPONENT_TYPE");
				long formId = (Long)formComponentRow.get("FORM_ID");
				String labelName =(String) formComponentRow.get("LABEL_NAME");
				String columnName =(String) formComponentRow.get("COLUMN_NAME");
				Integer seqNum = (Integer) formComponentRow.get("SEQUENCE_NUMBER");
				Long formCompId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
				
				// These component types, and any field labelled "id" in any case, never produce an
				// entry.
				if(type == 14 || type == 18 || labelName.equalsIgnoreCase("id")  || type == 20 || type == 26 || type == 35 || type == 40 || type == 43 || type == 44) continue;
				ZCFormField field = null;
					// If the form metadata cannot be loaded, field stays null and the row is still
					// processed. Every later use of field checks for null.
					try {
						ZCForm zcform = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
						field = zcform.getFormField(formCompId);
						// excluded system fields are skipped, except the one at sequence -10
						if (zcform.getExcludedSystemFieldIds().contains(formCompId) && seqNum <= 0 && seqNum != -10) {
							continue;
						}
						
					}
					catch (Exception e) {
						out.log(Level.SEVERE,"Exception while fetching form field",e);
					}
				
				
				String dispName =(String) formComponentRow.get("DISPLAY_NAME");						
				// Types 12 and 13 are read through relation tables. Every other type is read
				// directly from the subform row's column.
				if(type != 13 && type != 12 ){
					// Audit and location columns are never shown in subform output.
					if(labelName.equals(DataModelConstants.LABEL_ADDEDUSER) || labelName.equals(DataModelConstants.LABEL_ADDEDTIME) || labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) || labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME) || labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS) ||labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS) || labelName.equals("Added_Location") ||labelName.equals("Modified_Location") || labelName.equals("Record_Status"))continue;
					Object value = subFormRow.get(columnName); 					
					// Type 11 keeps its stored text as-is. Type 10 is formatted as a date in the
					// application format. Type 22 gets the application format plus " HH:mm:ss".
					// Types 11 and 22 then go through the field's seconds formatting when field
					// metadata exists. If that formatting fails, the earlier string is kept.
					if(value != null && (type == 10 || type == 22 || type == 11)){
						java.util.Date dateValueTable = null;
						String dateValue = "";
						if(type == 11)dateValue = value.toString();
						else if(value instanceof Timestamp) {
							// Only Timestamps are shifted from the default zone to the application
							// zone. A plain Date is used unshifted.
							dateValueTable = DateTimeUtil.convertTimeZone((Timestamp)value, fromTimeZone, toTimeZone);
						}else if(value instanceof java.util.Date) {
							dateValueTable = (java.util.Date)value;
						}else{
							out.log(Level.SEVERE, "DateFormat mismatch error \tApplication owner : "+AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));
							// String values are parsed with the fixed "dd-MMM-yyyy" pattern, not
							// the application format. The exception is created only so the log
							// carries a stack trace.
							dateValueTable = DateTimeUtil.getDateAndTimeObject((String)value,formatDate);
						}
						if(type == 10){
							SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat);
							dateValue = sdf.format(dateValueTable);
						}else{
							if(type == 22){
								SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat+" HH:mm:ss");
								dateValue = sdf.format(dateValueTable);
							}
							if(null != field) {
								try {
									dateValue = field.getFormattedTimeWithSeconds(dateValue);
								}
								catch (Exception e) {
									out.log(Level.SEVERE,"Error while formatting time",e);
								}
							}
						}
						fldValueType.add(type);
						fldValueType.add(dispName);
						fieldVsValue.put(fldValueType, dateValue);
					}else{
						if(value != null && type == 3){						 
							// Any line-break style is replaced after HTML escaping, so the <br>
							// tags added here are not escaped. "\r\n" is listed first, so a
							// Windows line break becomes one <br>, not two.
							Pattern repstr = Pattern.compile("(\r\n|\r|\n|\n\r)");
							Matcher m = repstr.matcher(StringEscapeUtils.escapeHtml(value.toString()));
							if (m.find()) {					 
								String newvalue = m.replaceAll("<br>");
								fldValueType.add(type);
								fldValueType.add(dispName);
								fieldVsValue.put(fldValueType, newvalue);
							}else{
								fldValueType.add(type);
								fldValueType.add(dispName);
								fieldVsValue.put(fldValueType, value);
							}
						}else{
							// A link is built only for service type 1 when the linked column has a
							// value. Otherwise the plain value is stored. If the table has no row,
							// no entry is added.
							if(value != null && !value.equals("") && type == 25){
								Row formExternalRow = formComponent.getRow("Form_External_Field", new Criteria(new Column("Form_External_Field", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"),0));
								Row formExternalLinkFieldRow = formComponent.getRow("Form_External_Link_Field",new Criteria(new Column("Form_External_Link_Field", "LINK_FORM_COMPONENT_ID"),formExternalRow.get("FORM_COMPONENT_ID"),0));
								Integer serviceType = Integer.parseInt(""+formExternalRow.get("EXTERNAL_SERVICE"));
								Integer moduleType = Integer.parseInt(""+formExternalRow.get("EXTERNAL_MODULE"));
								Row externalLinkFormCompRow = formComponent.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formExternalLinkFieldRow.get("FORM_COMPONENT_ID"),0));
								String externalCompColumnName = (String) externalLinkFormCompRow.get("COLUMN_NAME");
								Row tableRow = resultantObject.getRow(tableName);
								if(tableRow != null){
									Object crmLink = value;
									if(tableRow.get(externalCompColumnName) !=null  && serviceType==1){
										Long externalLinkID=Long.parseLong(""+tableRow.get(externalCompColumnName));
										String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType,moduleType,externalLinkID);
										crmLink = "<a href=\'"+StringEscapeUtils.escapeHtml(urlString)+"\' target='_blank'>"+StringEscapeUtils.escapeHtml(value.toString())+"</a>";
									}
									fldValueType.add(type);
									fldValueType.add(dispName);
									fieldVsValue.put(fldValueType, crmLink);
								}
							}else{
								// The grouped parts are joined with " " for type 33 and "," for
								// type 34. The trailing separator is then dropped. Example: parts
								// "A" and "B" with type 34 give "A,B," and then "A,B". An empty
								// builder is still stored when the grouped row is missing.
								if(value != null && (type == 33|| type==34)){
									String alTableName = AppCreatorUtil.getALTableName(type);
									if(resultantObject.containsTable(alTableName)){
										Criteria altTableCri = new Criteria(new Column(alTableName, alTableName+"_PK"), value, 0);
										Row alTableRow = resultantObject.getRow(alTableName, altTableCri);
										StringBuilder groupValue = new StringBuilder();
										if(alTableRow != null){											
											Iterator<Row> groupFieldsItr = formComponent.getRows("Form_Component_Group",formComponentRow );
											String sep = type == 33 ? " " : ",";
											while(groupFieldsItr.hasNext()){
												Row formCompGroupRow = groupFieldsItr.next();
												Row groupFCRow = formComponent.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompGroupRow.get("GROUPED_FORM_COMPONENT_ID"),0));
												Object val = alTableRow.get((String)groupFCRow.get("COLUMN_NAME"));
												if(val != null){
													groupValue.append(val + sep);
												}
											}
										}
										if(groupValue.length() > 0)groupValue.deleteCharAt(groupValue.length() - 1);
										fldValueType.add(type);
										fldValueType.add(dispName);
										fieldVsValue.put(fldValueType, groupValue);
									}
								}else{
									// Link fields that have a Form_AR_Field row show the model
									// name in place of the stored id.
									if(value != null && FieldEnums.FieldUISpecificComponentType.isLinkField(type) && AppCreatorUtil.containsRow(formComponent,"Form_AR_Field", "FORM_COMPONENT_ID", (Long)formComponentRow.get("FORM_COMPONENT_ID") )) {
										fldValueType.add(type);
										fldValueType.add(dispName);
										fieldVsValue.put(fldValueType, ARDetails.getInstance().getARModelName((Long)value));
									}else{
										if(value != null && ( type == 5 || type == 6 || type == 7)){
											Row numberFieldEntity = formComponent.getRow("Form_Number_Field",formComponentRow);
											// The value is rounded half-up to the field's decimal
											// length. Example: 2.345 with length 2 gives "2.35".
											// toPlainString keeps exponent notation out of the
											// text, so 1E+3 becomes "1000".
											value = new BigDecimal(value.toString()).setScale(numberFieldEntity.getInt("DECIMAL_LENGTH"), BigDecimal.ROUND_HALF_UP).toPlainString();
											if(isDefaultTemplate2){
												value = ZohoCreatorUtil.getFormattedCurrency(value.toString(), numberFieldEntity.getInt("FORMAT"));
											}
											fldValueType.add(type);
											fldValueType.add(dispName);
											fieldVsValue.put(fldValueType, value);
										}else{
											// A null value in the remaining types is stored as ""
											// so the field still appears.
											value = value != null ? value : "";
											fldValueType.add(type);
											fldValueType.add(dispName);
											if(type == 42) {
												fldValueType.add(formCompId);
												fldValueType.add(subFormRow.get((String) Fields.defaultFieldColumns.get("ID")));
											}
											fieldVsValue.put(fldValueType, value);
										}
									}
								} 
							}
						}
					}
				}else{
					// A single-select is resolved only for select type 4 with display type 95, 100
					// or 101. Other configurations add no entry. The value is reached through a
					// chain: subform primary key, then the relation table row, then the referenced
					// table row, then the referenced column.
					if(type == 12){
						Row formSelectRow = formComponent.getRow("Form_Select",new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0 ));
						Row formSingleSelectRow = formComponent.getRow("Form_Single_Select",new Criteria(new Column("Form_Single_Select","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0 ));							
						if(formSelectRow != null && formSingleSelectRow != null){														
							Integer displayType = (Integer) formSingleSelectRow.get("DISPLAY_TYPE");
							if((formSelectRow.get("SELECT_TYPE").equals(4)) && ((displayType == 100 || displayType == 101) || displayType == 95)){
								Criteria formSelectOptionCri = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0 ) ;
								Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", formSelectOptionCri );
								Long optionId = (Long) singleSelectOptionRow.get("OPTION_ID");
								Long refFormCompID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
								String relOptionTableName =  (String) singleSelectOptionRow.get("TABLE_NAME");
								DataObject refDataObject= PersistenceUtil.getFormComponent(refFormCompID);
								String relColumnName = (String) refDataObject.getRow("Form_Component").get("COLUMN_NAME");
								Long refFormID = (Long)refDataObject.getRow("Form_Component").get("FORM_ID");
								String refTableName = "t_"+refFormID;
								PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
								String theOrigColPK = (String) origPKD.getColumnList().get(0);
								Object origPKVal = subFormRow.get(theOrigColPK);
								// The alias is used only for lookups that do not point back to
								// their own form. Otherwise the generated table name is used.
								String refFormTableAliasName = field != null && !field.isSelfLookupField() ? field.getRefFormTableAlias() : null;
								String relTableName = TableGenerationUtil.getTableNameForFormComponent(refFormCompID);
								PrimaryKeyDefinition origColPKD = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
								String  OrigColPKName =  (String) origColPKD.getColumnList().get(0);
								Criteria delCrit = new Criteria(new Column(relOptionTableName, theOrigColPK), origPKVal, 0);
								Row rowPKVal = resultantObject.getRow(relOptionTableName, delCrit);
								if(rowPKVal != null){
									Object rowPKID = rowPKVal.get(OrigColPKName);
									Criteria cts = ZCCriteria.get(new Column(refFormTableAliasName != null ? refFormTableAliasName : relTableName, OrigColPKName), rowPKID,0);
									Row valRow = resultantObject.getRow(refFormTableAliasName != null ? refFormTableAliasName : relTableName, cts);
									Object value = valRow.get(relColumnName);
									if (value != null)
									{
										List multiArray = new ArrayList();
										multiArray.add(value) ;
										String combinedVal = getCombinedLookupValue(formComponent, optionId, multiArray, relColumnName,clientObject, refFormID);
										// An empty combined value falls back to the raw looked-up
										// value.
										if(combinedVal.isEmpty())
										{
											fldValueType.add(type);
											fldValueType.add(dispName);
											fieldVsValue.put(fldValueType, value);
										}
										else
										{
											fldValueType.add(type);
											fldValueType.add(dispName);
											fieldVsValue.put(fldValueType, combinedVal);
										}
									}									
								}
							}
						}							
					}else{
						// Only type 13 reaches here, since type 12 was handled above.
						try{
							resultantObject.getRow(tableName);							
							// Any failure while resolving the multi-select is logged below, and
							// only this field is skipped.
							Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
							Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", ctk );							
							Long refFormComponentID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID") ;
							String relOptionTableName =  (String) singleSelectOptionRow.get("TABLE_NAME");
							Long optionId = (Long) singleSelectOptionRow.get("OPTION_ID") ;
							PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
							String theOrigColPK = (String) origPKD.getColumnList().get(0);
							Object origPKVal = subFormRow.get(theOrigColPK);
							DataObject refDataObject= PersistenceUtil.getFormComponent(refFormComponentID);
							String relColumnName = (String) refDataObject.getRow("Form_Component").get("COLUMN_NAME");
							Long refFormID = (Long)refDataObject.getRow("Form_Component").get("FORM_ID");							
							String relTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
							PrimaryKeyDefinition origColPKD = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
							String  OrigColPKName =  (String) origColPKD.getColumnList().get(0);
							String refFormTableAliasName = field != null && !field.isSelfLookupField() ? field.getRefFormTableAlias() : null;
							Criteria delCrit = new Criteria(new Column(relOptionTableName, theOrigColPK), origPKVal, 0);
							Iterator rowIter = resultantObject.getRows(relOptionTableName, delCrit);
							String multistr=null;
							List multiArray = new ArrayList();
							int rowCount = 0;						
							while(rowIter.hasNext()){
								// multistr stays null when there are no relation rows. It becomes
								// "" as soon as one row exists, even if every value is filtered
								// out.
								if (multistr==null)  multistr = "";
								Row rowPKVal = (Row)rowIter.next();
								Object rowPKID = rowPKVal.get(OrigColPKName);
								Criteria cts = ZCCriteria.get(new Column(refFormTableAliasName != null ? refFormTableAliasName : relTableName, OrigColPKName), rowPKID, 0);
								Row valRow = resultantObject.getRow(refFormTableAliasName != null ? refFormTableAliasName : relTableName, cts);
								// Values of the ZC_Payment field are never listed.
								if(valRow != null && valRow.get(relColumnName) != null &&  !labelName.equals("ZC_Payment")){
									Object relPKVal = valRow.get(relColumnName);
									// The ", " separator goes only between appended values, never
									// before the first one.
									if(rowCount > 0){
										multistr = multistr+ ", ";
									}
									// Timestamps are converted and appended, but they are not
									// added to multiArray. The combined lookup therefore sees only
									// the other values.
									if(relPKVal instanceof Timestamp) {
										multistr = multistr+ DateTimeUtil.convertTimeZone((Timestamp)relPKVal, fromTimeZone, toTimeZone);
									}else{
										multistr =multistr+ relPKVal.toString() ;
										multiArray.add(relPKVal);
									}
									rowCount++;
								}								
							}
							if(multistr != null && type == 13){
								Row  formSelectRow = formComponent.getRow("Form_Select",new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0 ) );
								Row  formMultiSelectRow = formComponent.getRow("Form_Multi_Select",new Criteria(new Column("Form_Multi_Select","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0 ) );
								// Without both select rows, no entry is added for this field.
								if(formSelectRow != null && formMultiSelectRow != null){
									Integer displayType = (Integer) formMultiSelectRow.get("DISPLAY_TYPE");
									if((displayType == 102 || displayType == 103) && (formSelectRow.get("SELECT_TYPE").equals(4))){
										String combinedVal = getCombinedLookupValue(formComponent, optionId, multiArray,relColumnName,clientObject, refFormID);
										if(combinedVal.isEmpty()) {
											fldValueType.add(type);
											fldValueType.add(dispName);
											fieldVsValue.put(fldValueType, multistr);
										} else {
											fldValueType.add(type);
											fldValueType.add(dispName);
											fieldVsValue.put(fldValueType, combinedVal);
										}
									}else{
										fldValueType.add(type);
										fldValueType.add(dispName);
										fieldVsValue.put(fldValueType, multistr);
									}
								}
							}else{
								// This branch runs only when there were no relation rows, so the
								// value is always "". The key uses the label name here.
								multistr = multistr != null ? multistr : "";
								fldValueType.add(type);
								fldValueType.add(labelName);
								fieldVsValue.put(fldValueType, multistr);
							}
						}catch(Exception e){
							out.log(Level.SEVERE,"Exception while fetching subform data",e);
						}	
					}
				}
			}
			// The map is added even when every field was skipped, so the list has one entry per
			// subform row.
			subformRecordsList.add(fieldVsValue);
		}
		return subformRecordsList;
	}
}
