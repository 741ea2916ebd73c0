package com.adventnet.appcreator.util;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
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

    // Builds a map of label name to [component type, formatted value] for the form's fields.
    public static HashMap getFieldVsValueasMap(DataObject pageComponent, DataObject formComponent, Hashtable workflowTemplateVars, DataObject toaddObject, DataObject resultantObject, ClientInterfaceImpl clientObject, Long pk,boolean isDefaultTemplate2) throws DataAccessException {
        String fromTimeZone = DataModelConstants.DEFAULTTIMEZONE;
        String toTimeZone = clientObject.getApplicationTimeZone();
        String appDateFormat = clientObject.getApplicationDateFormat();
        String formatDate = "dd-MMM-yyyy";
        boolean is24HrFormat = true;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAppResource resource = null;
        Long profileId = null;
        try {
            // With no current user, -100 is used as the zuid. Any failure here leaves resource and
            // profileId null, which turns permission filtering off below.
            Long zuid = (CreatorIAMUtil.getCurrentUser() != null) ? CreatorIAMUtil.getCurrentZuid() : -100L;
            Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
            resource = mmb.getApplication(clientObject.getAppId()).getResource();
            profileId = resource.getProfileId(loginUserId);
        } catch (Exception e2) {
            out.log(Level.SEVERE, e2.getMessage(), e2);
        }
        // A LinkedHashMap keeps entries in the order the form components are iterated. Any
        // exception while handling one field is logged, and that field gets no entry or an
        // incomplete one; the loop goes on with the next.
        LinkedHashMap returnval = new LinkedHashMap();
        Criteria groupCri = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), Integer.valueOf(-2104), 1);
        Iterator<Row> itr = formComponent.getRows("Form_Component", groupCri);
        while (itr.hasNext()) {
            Row formComponentRow = itr.next();
            // A fresh list per field, so entries never share a value list.
            List fldValueType = new ArrayList();
            int type = (Integer) formComponentRow.get("COMPONENT_TYPE");
            Long formCompID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            String labelName = (String) formComponentRow.get("LABEL_NAME");
            Integer seqNum = (Integer) formComponentRow.get("SEQUENCE_NUMBER");
            Long formId = (Long) formComponentRow.get("FORM_ID");
            // Holds the same value as formCompID; both names are used below.
            Long formCompId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            ZCFormField field = null;
            try {
                field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
                // Permission filtering runs only for default template 2 with a resolved profile.
                // If the profile lookup above failed, profileId is null and every field is kept.
                // An exception in this block is logged and the field is processed as if permitted.
                if (isDefaultTemplate2 && (profileId != null && resource.getProfilePermissions(profileId) != null)) {
                    boolean isFieldPermitted = resource.getProfilePermissions(profileId).isFieldPermitted(formCompId, ProfileConstants.FIELD_VISIBILITY);
                    // A field that fails the visibility check is dropped unless its type is 35. A
                    // type 35 field is kept only while its section flag is enabled, whatever its
                    // permission.
                    if (!isFieldPermitted && type != 35) {
                        continue;
                    }
                    if (type == 35 && !field.isSectionFieldEnabled()) {
                        continue;
                    }
                }
            } catch (Exception excep) {
                out.log(Level.SEVERE, excep.getMessage(), excep);
            }
            // These types and any label equal to "id", ignoring case, never produce an entry.
            if (type != 14 && type != 18 && !labelName.equalsIgnoreCase("id") && type != 20 && type != 26 && type != 40 && type != 43 && type != 44) {
                try {
                    ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                    // is24HrFormat is overwritten per field from that field's application. If the
                    // lookup fails, the value from the previous field, or the initial true, is
                    // used.
                    is24HrFormat = zcform.getApplication().is24HourFormat();
                    // Excluded system fields are skipped when their sequence number is zero or
                    // below, except -10.
                    if (zcform.getExcludedSystemFieldIds().contains(formCompId) && seqNum <= 0 && seqNum != -10) {
                        continue;
                    }
                } catch (Exception e1) {
                    out.log(Level.SEVERE, "Exception while fetching time format", e1);
                }
                String dispName = (String) formComponentRow.get("DISPLAY_NAME");
                if (type == 13) {
                    try {
                        String tableName = (String) pageComponent.getRow("Form").get("TABLE_NAME");
                        Row tableRow = toaddObject.getRow(tableName);
                        Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
                        Row singleSelectOptionRow = pageComponent.getRow("Form_Select_Option", ctk);
                        Long refFormComponentID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
                        String relOptionTableName = (String) singleSelectOptionRow.get("TABLE_NAME");
                        Long optionId = (Long) singleSelectOptionRow.get("OPTION_ID");
                        // Only the first primary-key column is used, so the form table is treated
                        // as having a single-column key. The same holds for the related table
                        // below.
                        PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
                        String theOrigColPK = (String) origPKD.getColumnList().get(0);
                        Object origPKVal = tableRow.get(theOrigColPK);
                        DataObject refDataObject = PersistenceUtil.getFormComponent(refFormComponentID);
                        String relColumnName = (String) refDataObject.getRow("Form_Component").get("COLUMN_NAME");
                        Long refFormID = (Long) refDataObject.getRow("Form_Component").get("FORM_ID");
                        String relTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
                        PrimaryKeyDefinition origColPKD = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
                        String OrigColPKName = (String) origColPKD.getColumnList().get(0);
                        String OrigRelColPKName = FormUtil.getResolvedRefFormPkName(theOrigColPK, OrigColPKName);
                        Criteria delCrit = new Criteria(new Column(relOptionTableName, theOrigColPK), origPKVal, 0);
                        Iterator rowIter = toaddObject.getRows(relOptionTableName, delCrit);
                        String multistr = null;
                        List multiArray = new ArrayList();
                        int rowCount = 0;
                        while (rowIter.hasNext()) {
                            // multistr stays null when no relation rows exist. That null sends the
                            // field to the else branch below, which stores an empty string.
                            if (multistr == null) {
                                multistr = "";
                            }
                            Row rowPKVal = (Row) rowIter.next();
                            Object rowPKID = rowPKVal.get(OrigRelColPKName);
                            Criteria cts = new Criteria(new Column(relTableName, OrigColPKName), rowPKID, 0);
                            Row valRow = resultantObject.getRow(relTableName, cts);
                            if (valRow != null && valRow.get(relColumnName) != null) {
                                // For the payment label, each column of the related row is matched
                                // to a payment form component by COLUMN_NAME. Only payment_id and
                                // payment_status labels are copied. The continue keeps these
                                // values out of multistr and rowCount.
                                if (labelName.equals("ZC_Payment")) {
                                    List keysList = valRow.getColumns();
                                    Criteria cr = new Criteria(new Column("Form", "TABLE_NAME"), relTableName, 0);
                                    Long paymentFormId = (Long) pageComponent.getRow("Form", cr).get("FORM_ID");
                                    for (int keyCnt = 0; keyCnt < keysList.size(); keyCnt++) {
                                        String key = (String) keysList.get(keyCnt);
                                        cr = new Criteria(new Column("Form_Component", "FORM_ID"), paymentFormId, 0);
                                        cr = cr.and(new Criteria(new Column("Form_Component", "COLUMN_NAME"), key, 0));
                                        Row compRow = pageComponent.getRow("Form_Component", cr);
                                        if (compRow != null) {
                                            String paymentDispName = (String) compRow.get("LABEL_NAME");
                                            if (paymentDispName.equals("payment_id")) {
                                                returnval.put("Payment Id", valRow.get(key));
                                            } else if (paymentDispName.equals("payment_status")) {
                                                returnval.put("Payment Status", valRow.get(key));
                                            }
                                        }
                                    }
                                    continue;
                                }
                                Object relPKVal = valRow.get(relColumnName);
                                // rowCount counts only appended values, so the separator goes
                                // between values. Two related values A and B give "A, B".
                                if (rowCount > 0) {
                                    multistr += ", ";
                                }
                                // Timestamp values are shifted from the default zone to the
                                // application zone for display. They are not added to multiArray,
                                // so the combined lookup only sees non-timestamp values.
                                if (relPKVal instanceof Timestamp) {
                                    multistr = multistr + DateTimeUtil.convertTimeZone((Timestamp) relPKVal, fromTimeZone, toTimeZone);
                                } else {
                                    multistr = multistr + relPKVal.toString();
                                    multiArray.add(relPKVal);
                                }
                                rowCount++;
                            }
                        }
                        // For the payment label this condition is false, so the else branch stores
                        // [type, ""] under the label too. Payment Id and Payment Status are stored
                        // as bare values, not as [type, value] lists.
                        if (multistr != null && type == 13 && !(labelName.equals("ZC_Payment"))) {
                            Row formSelectRow = pageComponent.getRow("Form_Select", new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                            Row formMultiSelectRow = pageComponent.getRow("Form_Multi_Select", new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                            if (formSelectRow != null && formMultiSelectRow != null) {
                                Integer displayType = (Integer) formMultiSelectRow.get("DISPLAY_TYPE");
                                // The combined lookup value is used only for SELECT_TYPE 4 with
                                // display type 102 or 103. An empty combined value falls back to
                                // the comma-joined string.
                                if ((displayType == 102 || displayType == 103) && formSelectRow.get("SELECT_TYPE").equals(4)) {
                                    String combinedVal = getCombinedLookupValue(formComponent, optionId, multiArray, relColumnName, clientObject, refFormID);
                                    if (combinedVal.isEmpty()) {
                                        fldValueType.add(type);
                                        fldValueType.add(multistr);
                                        returnval.put(labelName, fldValueType);
                                    } else {
                                        fldValueType.add(type);
                                        fldValueType.add(combinedVal);
                                        returnval.put(labelName, fldValueType);
                                    }
                                } else if (displayType == 99 || displayType == 97) {
                                    DataObject refFormDetails = PersistenceUtil.getFormDetails(refFormID, false, true);
                                    DataObject subformDo =(DataObject) workflowTemplateVars.get(labelName);
                                    DataObject sortedSubformDo = new WritableDataObject();
                                    if(field !=null) {
                                        List<ZCFormFieldWrapper.SubFormSortingField> subFormSortingFields = ZCFormFieldWrapper.getInstance(field).getSubFormSortingFields();
                                        ZCFormFieldWrapper.SubFormSortingField subFormSortingField = subFormSortingFields.size() > 0 ? subFormSortingFields.get(0) : null;
                                        // Custom sorting orders mapping rows by POSITION,
                                        // ascending. It then adds the matching field-table rows in
                                        // that order, skipping positions with no matching row.
                                        if(ZCFormFieldWrapper.getSortType(field) == FormConstants.CUSTOM_SORTING){
                                            subformDo.sortRows(field.getMappingTableName(), new SortColumn[]{new SortColumn(new Column(field.getMappingTableName(),"POSITION"),true)});
                                            Iterator rows = subformDo.getRows(field.getMappingTableName());
                                            while (rows.hasNext()) {
                                                Row relTableRow = (Row)rows.next();
                                                Object value = relTableRow.get(field.getRefFormPKColumnName());
                                                Criteria tableCri = new Criteria(new Column(field.getTableName(),field.getRefFormPKColumnName()),value,0);
                                                Row row = subformDo.getRow(field.getTableName(),tableCri);
                                                if(row != null)
                                                    sortedSubformDo.addRow(row);
                                            }
                                        } else if(subFormSortingField!=null){
                                        String sortingFieldColumnName= subFormSortingField.getSortingField().getColumnName();
                                        // For a composite sorting field, the composite table is
                                        // sorted, and each of its _PK values is mapped back to the
                                        // subform row whose composite column holds it.
                                        if(subFormSortingField.isCompositeComponent()){
                                            ZCFormField compositeField=  subFormSortingField.getSortingField().getParentGroupField();
                                            String alTableName = AppCreatorUtil.getALTableName(compositeField.getComponentType().toValue());
                                            subformDo.sortRows(alTableName,new SortColumn[]{new SortColumn(new Column(alTableName,sortingFieldColumnName),subFormSortingField.getIsAscending())});
                                            Iterator rows = subformDo.getRows(alTableName);
                                            while(rows.hasNext()){
                                                Row row = (Row)rows.next();
                                                Object value = row.get(alTableName +"_PK");
                                                Criteria tableCri = new Criteria(new Column(relTableName,compositeField.getColumnName()),value,0);
                                                Row relTableRow = subformDo.getRow(relTableName,tableCri);
                                                if(relTableRow !=null)
                                                    sortedSubformDo.addRow(relTableRow);
                                            }
                                        } else if(subFormSortingField.isLookupField()){
                                            ZCFormField relatedField= subFormSortingField.getRelatedSortingField();
                                            String refTableName = relatedField.getRefFormTableName();
                                            subformDo.sortRows(relatedField.getRefFormTableAlias(),new SortColumn[]{new SortColumn(new Column(relatedField.getRefFormTableAlias(),sortingFieldColumnName),subFormSortingField.getIsAscending())});
                                            String mappingTable = relatedField.getMappingTableName();
                                            Iterator rows = subformDo.getRows(refTableName);
                                            while(rows.hasNext()) {
                                                Row row = (Row)rows.next();
                                                Object value = row.get(refTableName +"_PK");
                                                Criteria tableCri = new Criteria(new Column(mappingTable,relatedField.getRelRefPkColumnName()),value,0);
                                                Row relTableRow = subformDo.getRow(relTableName,tableCri);
                                                if(relTableRow !=null)
                                                    sortedSubformDo.addRow(relTableRow);
                                            }
                                        }  else if(ZCFormFieldWrapper.getInstance(subFormSortingField.getSortingField()).isARField()) {
                                            List<String> ARModelNames = new ArrayList<String>();
                                            Iterator rows = subformDo.getRows(relTableName);
                                            while(rows.hasNext()) {
                                                Row row = (Row)rows.next();
                                                Object value = row.get(sortingFieldColumnName);
                                                if(value != null) {
                                                    String modelName = ARDetails.getInstance().getARModelName((Long)value);
                                                    if(!ARModelNames.contains(modelName))
                                                        ARModelNames.add(modelName);
                                                }
                                            }
                                            if(subFormSortingField.getIsAscending())
                                                Collections.sort(ARModelNames);
                                            else
                                                Collections.sort(ARModelNames,Collections.reverseOrder());
                                            int len = ARModelNames.size();
                                            for(int i=0;i<len;i++){
                                                Criteria tableCri = new Criteria(new Column(relTableName,sortingFieldColumnName),ARDetails.getInstance().getARModelID(ARModelNames.get(i)),0);
                                                Iterator relTableRows = subformDo.getRows(relTableName,tableCri);
                                                while(relTableRows.hasNext())
                                                    sortedSubformDo.addRow((Row)relTableRows.next());
                                            }
                                        } else {
                                            subformDo.sortRows(relTableName,new SortColumn[]{new SortColumn(new Column(relTableName,sortingFieldColumnName),subFormSortingField.getIsAscending())});
                                        }
                                    }
                                    }
                                    // merge is relied on to carry over the subformDo rows that the
                                    // sorting steps above did not add. Without it, subform rows
                                    // with a null AR value, and every row when no sort applies,
                                    // would be missing from the record list.
                                    sortedSubformDo.merge(subformDo);
                                    List subFormRecList = AppScriptUtil.getSubFormDetailsForFormData(refFormDetails, sortedSubformDo, clientObject, isDefaultTemplate2);
                                    fldValueType.add(type);
                                    fldValueType.add(subFormRecList);
                                    returnval.put(labelName, fldValueType);
                                } else {
                                    fldValueType.add(type);
                                    fldValueType.add(multistr);
                                    returnval.put(labelName, fldValueType);
                                }
                            }

                        } else {
                            multistr = (multistr != null) ? multistr : "";
                            fldValueType.add(type);
                            fldValueType.add(multistr);
                            returnval.put(labelName, fldValueType);
                        }
                    } catch (Exception e) {
                        out.log(Level.SEVERE, "Exception while fetching values", e);
                    }
                } else {
                    // System audit fields such as added and modified user, time, IP address,
                    // location and Record_Status never produce an entry.
                    if (!labelName.equals(DataModelConstants.LABEL_ADDEDUSER) && !labelName.equals(DataModelConstants.LABEL_ADDEDTIME) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME) && !labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && !labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS) && !labelName.equals("Added_Location") && !labelName.equals("Modified_Location") && !labelName.equals("Record_Status")) {
                        Object value = workflowTemplateVars.get(labelName);
                        // For types 10, 22 and 11 a non-null value is formatted here. Type 10 uses
                        // appDateFormat only. Type 22 appends " HH:mm:ss", so dd-MMM-yyyy becomes
                        // dd-MMM-yyyy HH:mm:ss, and type 22 is then passed through
                        // getFormattedTime like type 11. No time-zone conversion happens on this
                        // path.
                        if (value != null && (type == 10 || type == 22 || type == 11)) {
                            java.util.Date dateValueTable = null;
                            String dateValue = "";
                            if (type == 11) {
                                dateValue = value.toString();
                            } else {
                                if (value instanceof java.util.Date) {
                                    dateValueTable = (java.util.Date) value;
                                } else {
                                    out.log(Level.SEVERE, "DateFormat mismatch error" + "\tApplication owner : " + AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));
                                    dateValueTable = DateTimeUtil.getDateAndTimeObject((String) value, formatDate);
                                }
                            }
                            if (type == 10) {
                                SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat);
                                dateValue = sdf.format(dateValueTable);
                            } else {
                                if (type == 22) {
                                    SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat + " HH:mm:ss");
                                    dateValue = sdf.format(dateValueTable);
                                }
                                try {
                                    dateValue = DateTimeUtil.getFormattedTime(dateValue, type, is24HrFormat, true, appDateFormat);
                                } catch (Exception ex) {
                                    out.log(Level.SEVERE, "Exception while formatting Date time", ex);
                                }
                            }
                            fldValueType.add(type);
                            fldValueType.add(dateValue);
                            returnval.put(labelName, fldValueType);
                        } else if (value != null && type == 3) {
                            // Escaping runs before the line breaks are replaced so the inserted
                            // <br> tags are not themselves escaped. "\r\n" is tried first, so a
                            // CRLF pair gives one <br>; for example "a\r\nb" becomes "a<br>b", and
                            // a lone CR or LF also gives one <br>.
                            Pattern repstr = Pattern.compile("(\r\n|\r|\n|\n\r)");
                            String escapedValue = StringEscapeUtils.escapeHtml(value.toString());
                            Matcher m = repstr.matcher(escapedValue);
                            if (m.find()) {
                                String newvalue = m.replaceAll("<br>");
                                fldValueType.add(type);
                                fldValueType.add(newvalue);
                                returnval.put(labelName, fldValueType);
                            } else {
                                fldValueType.add(type);
                                fldValueType.add(escapedValue);
                                returnval.put(labelName, fldValueType);
                            }
                        } else if (type == 31) {
                            String colName = (String) formComponentRow.get("COLUMN_NAME");
                            if (colName != null && !colName.equals("")) {
                                String tableName = (String) pageComponent.getRow("Form").get("TABLE_NAME");
                                Criteria cri = new Criteria(new Column(tableName, tableName + "_PK"), pk, 0);
                                Row tableRow = toaddObject.getRow(tableName, cri);
                                if (tableRow != null) {
                                    Object val = tableRow.get(colName);
                                    fldValueType.add(type);
                                    fldValueType.add(val);
                                    returnval.put(labelName, fldValueType);
                                }

                            }
                        } else if (value != null && type == 12) {
                            Row formSelectRow = formComponent.getRow("Form_Select", new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                            Row formSingleSelectRow = formComponent.getRow("Form_Single_Select", new Criteria(new Column("Form_Single_Select", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                            if (formSelectRow != null && formSingleSelectRow != null) {
                                Integer displayType = (Integer) formSingleSelectRow.get("DISPLAY_TYPE");
                                if (formSelectRow.get("SELECT_TYPE").equals(4) && (displayType == 100 || displayType == 101 || displayType == 95)) {
                                    Criteria formSelectOptionCri = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
                                    Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", formSelectOptionCri);
                                    Long optionId = (Long) singleSelectOptionRow.get("OPTION_ID");
                                    DataObject refDataObject = PersistenceUtil.getFormComponent((Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID"));
                                    String relColumnName = (String) refDataObject.getRow("Form_Component").get("COLUMN_NAME");
                                    Long refFormID = (Long) refDataObject.getRow("Form_Component").get("FORM_ID");
                                    List multiArray = new ArrayList();
                                    multiArray.add(value);
                                    String combinedVal = getCombinedLookupValue(formComponent, optionId, multiArray, relColumnName, clientObject, refFormID);
                                    if (combinedVal.isEmpty()) {
                                        fldValueType.add(type);
                                        fldValueType.add(value);
                                        returnval.put(labelName, fldValueType);
                                    } else {
                                        fldValueType.add(type);
                                        fldValueType.add(combinedVal);
                                        returnval.put(labelName, fldValueType);
                                    }
                                } else {
                                    fldValueType.add(type);
                                    fldValueType.add(value);
                                    returnval.put(labelName, fldValueType);
                                }

                            }
                        } else if ((type == 12 || type == 29) && !(workflowTemplateVars.containsKey(labelName)) && workflowTemplateVars.containsKey("othersVal" + formCompID)) {
                            value = workflowTemplateVars.get("othersVal" + formCompID);
                            fldValueType.add(type);
                            fldValueType.add(value);
                            returnval.put(labelName, fldValueType);
                        } else if (value != null && !value.equals("") && type == 25) {
                            Row formExternalRow = pageComponent.getRow("Form_External_Field", new Criteria(new Column("Form_External_Field", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                            Row formExternalLinkFieldRow = pageComponent.getRow("Form_External_Link_Field", new Criteria(new Column("Form_External_Link_Field", "LINK_FORM_COMPONENT_ID"), formExternalRow.get("FORM_COMPONENT_ID"), 0));
                            Integer serviceType = Integer.parseInt("" + formExternalRow.get("EXTERNAL_SERVICE"));
                            Integer moduleType = Integer.parseInt("" + formExternalRow.get("EXTERNAL_MODULE"));
                            Row externalLinkFormCompRow = formComponent.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formExternalLinkFieldRow.get("FORM_COMPONENT_ID"), 0));

                            String externalCompColumnName = (String) externalLinkFormCompRow.get("COLUMN_NAME");
                            String tableName = (String) pageComponent.getRow("Form").get("TABLE_NAME");
                            Row tableRow = toaddObject.getRow(tableName);
                            if (tableRow != null) {
                                Object crmLink = value;
                                if (tableRow.get(externalCompColumnName) != null && serviceType == 1) {
                                    Long externalLinkID = Long.parseLong("" + tableRow.get(externalCompColumnName));
                                    String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType, moduleType, externalLinkID);
                                    crmLink = "<a href='" + urlString + "' target='_blank'>" + StringEscapeUtils.escapeHtml(value.toString()) + "</a>";
                                }
                                fldValueType.add(type);
                                fldValueType.add(crmLink);
                                returnval.put(labelName, fldValueType);
                            }
                        } else if (value != null && (type == 33 || type == 34)) {
                            String groupValue = "";
                            CompositeData cd = (CompositeData) value;
                            if (cd != null) {
                                List<String> compositeValues = new ArrayList();
                                Iterator<Row> groupFieldsItr = formComponent.getRows("Form_Component_Group", formComponentRow);
                                String sep = type == 33 ? " " : ",";
                                while (groupFieldsItr.hasNext()) {
                                    Row formCompGroupRow = groupFieldsItr.next();
                                    Row groupFCRow = formComponent.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("GROUPED_FORM_COMPONENT_ID"), 0));
                                    String lblName = FormUtil.getLabelNameFromRow(groupFCRow);
                                    String colName = (String) groupFCRow.get("COLUMN_NAME");
                                    if (colName != null && !colName.equals("latitude") && !colName.equals("longitude")) {
                                        compositeValues.add(cd.getCD(lblName));
                                    }
                                }
                                fldValueType.add(type);
                                fldValueType.add(StringUtils.join(compositeValues, sep));
                                returnval.put(labelName, fldValueType);
                            }
                        } else if (value != null && type == 30) {
                            List valuesList = new ArrayList();
                            try {
                                Row displayTypeRow = formComponent.getRow("System_Lookup_Template", formComponentRow);
                                // Without a System_Lookup_Template row, the username template is
                                // used.
                                String valueType = displayTypeRow != null ? (String)displayTypeRow.get("TEMPLATE") : FieldEnums.SystemLookUpTemplate.USERNAME.getTemplateValue();
                                Row formSelectOptionRow = formComponent.getRow("Form_System_Select", formComponentRow);
                                String tableName = (String) formSelectOptionRow.get("TABLE_NAME");
                                // With no table name, the value itself is the single user id.
                                // Otherwise every user row linked to this record's primary key is
                                // listed. On an exception the entry is still stored with the names
                                // gathered so far.
                                if (tableName == null) {
                                    valuesList.add(AppScriptUtil.getUserNameForUserId((Long) value, valueType));
                                } else {
                                    String t_tableName = (String) pageComponent.getRow("Form").get("TABLE_NAME");
                                    Row t_tableRow = toaddObject.getRow(t_tableName);
                                    PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(t_tableName).getPrimaryKey();
                                    String theOrigColPK = (String) origPKD.getColumnList().get(0);
                                    Object origPKVal = t_tableRow.get(theOrigColPK);
                                    Iterator<Row> formSystemSelectRows = toaddObject.getRows(tableName, new Criteria(new Column(tableName, theOrigColPK), origPKVal, 0));
                                    while (formSystemSelectRows.hasNext()) {
                                        Long userId = (Long) formSystemSelectRows.next().get("USER_ID");

                                        valuesList.add(AppScriptUtil.getUserNameForUserId(userId, valueType));
                                    }


                                }
                            } catch (Exception ex) {
                                out.log(Level.SEVERE, "Exception while getting username from userId" + value, ex);
                            }
                            fldValueType.add(type);
                            fldValueType.add(String.join(",", valuesList));
                            returnval.put(labelName, fldValueType);
                        } else if (isDefaultTemplate2 && (type == 6 || type == 5 || type == 19) && value != null) {
                            try {
                                Row formNumberRow = formComponent.getRow("Form_Number_Field", formComponentRow);
                                int currencyFormat = (Integer) formNumberRow.get("FORMAT");
                                value = ZohoCreatorUtil.getFormattedCurrency(value.toString(), currencyFormat);
                            } catch (Exception e) {
                                String msg = "Exception while formatting currencyValue : " + value;
                                out.log(Level.SEVERE, msg, e);
                            }
                            fldValueType.add(type);
                            fldValueType.add(value);
                            returnval.put(labelName, fldValueType);
                        } else {
                            // A missing value is stored as an empty string. A Date is shifted from
                            // the default zone to the application zone and formatted as type 22.
                            value = (value != null) ? value : "";
                            if (value instanceof java.util.Date) {
                                value = DateTimeUtil.handleTimeStampField(DateTimeUtil.convertTimeZone((java.util.Date) value, fromTimeZone, toTimeZone), 22, appDateFormat);
                                try {
                                    value = DateTimeUtil.getFormattedTime((String) value, 22, is24HrFormat, true, appDateFormat);
                                } catch (Exception ex) {
                                    out.log(Level.SEVERE, "Exception while formatting Formula field Date time" + value, ex);
                                }
                            }
                            fldValueType.add(type);
                            fldValueType.add(value);
                            // Type 42 entries carry two extra elements: the component id and the
                            // record ID from workflowTemplateVars.
                            if (type == 42) {
                                fldValueType.add(formCompID);
                                fldValueType.add(workflowTemplateVars.get("ID"));
                            }
                            returnval.put(labelName, fldValueType);
                        }
                    }
                }
            }
        }
        return returnval;
    }
    
}
