package com.zoho.creator.api;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.assist.fieldoption.SelectionOption;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtil {
    private static Logger logger = Logger.getLogger(ApiUtil.class.getName());

    /**
     * Returns "" when the lookup fails. The exception is logged, not thrown.
     */
    public static String getDisplayUsersField(Long userId, ZCFormField formField) {
        String dispUsers = "";
        try {
            dispUsers = CPAImplUtil.getSystemLookupDisplayValue(userId, formField.getSystemLookupTemplate());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in Computing Users Field" + e.getMessage(), e);
        }
        return dispUsers;
    }

    /**
     * Writes the field's value into fieldObject: under "subfields" for composite fields, otherwise
     * under "value". Branch order matters: composite first, then component type 8, then plain or
     * empty values, and last single-selects with a value.
     */
    public static void setValueToJSON(ZCFormField formField, Object valObj, JSONObject fieldObject, boolean zcRefValue) throws Exception {
        // Null becomes "", so the empty-string checks below cover both null and empty values.
        String valueStr = valObj != null ? valObj.toString() : "";
        int type = formField.getComponentType().getIntValue();
        if (formField.isCompositeField()) {
            Iterator<ZCFormField> fieldsItr = formField.getEntireGroupFields().values().iterator();
            // For composite fields valObj must be a CompositeData or null. A missing sub-value is
            // written as "".
            CompositeData cd = (CompositeData)valObj;
            JSONArray subFieldsArray = new JSONArray();
            while (fieldsItr.hasNext()) {
                JSONObject fldObj = new JSONObject();
                ZCFormField fld = fieldsItr.next();
                // Keyed by the lower-cased column name. It is true when the sub-field is not
                // hidden.
                fldObj.put(fld.getColumnName().toLowerCase(), !fld.getFormComponentEntity().getIsHidden().booleanValue());
                fldObj.put("displayname", fld.getDisplayName());
                fldObj.put("labelname", fld.getLabelName());
                fldObj.put("value", cd != null && cd.getCD(fld.getLabelName()) != null ? cd.getCD(fld.getLabelName()) : "");
                if ("PREFIX".equals(fld.getColumnName())) {
                    // Choices are read without the cache. Each display value serves as both key
                    // and value of its choice.
                    SelectionFieldOptions selectionFieldOptions = (SelectionFieldOptions)QueryManager.getInstance().getFieldOptions(new FormSelectionFieldParams(fld.getFormComponentId(), CPAEnums.CacheContext.DO_NOT_USE_CACHE));
                    List<SelectionOption> fieldOptionList = selectionFieldOptions.getOptions();
                    List<String> valuesList = new ArrayList<String>();
                    for (SelectionOption fieldOption : fieldOptionList) {
                        valuesList.add(fieldOption.getDisplayValue());
                    }
                    Iterator optionKeyItr = valuesList.iterator();
                    JSONArray optionArr = new JSONArray();
                    while (optionKeyItr.hasNext()) {
                        Object value = optionKeyItr.next();
                        JSONObject choicesObject = new JSONObject();
                        choicesObject.put("key", value.toString());
                        choicesObject.put("value", value);
                        optionArr.put(choicesObject);
                    }
                    fldObj.put("choices", optionArr);
                }
                subFieldsArray.put(fldObj);
            }
            fieldObject.put("subfields", subFieldsArray);
        } else if (formField.getComponentType().getIntValue() == 8) {
            fieldObject.put("value", valueStr);
            fieldObject.put("dialcode", AddressUtil.getDialCode(valueStr));
        } else if (!formField.isSingleSelectField() && !formField.isInlineSingleSelct() || "".equals(valueStr)) {
            if (formField.isMultiSelectField()) {
                boolean isCombinedValue = formField.isLookupField() ? ApiUtil.isCombinedValue(formField) : false;
                // For multi-select fields valObj must be a JSONArray whose items are JSONObjects.
                JSONArray jsonArrObj = (JSONArray)valObj;
                JSONArray newArr = new JSONArray();
                for (int i = 0; i < jsonArrObj.length(); ++i) {
                    JSONObject jsonValObj = (JSONObject)jsonArrObj.get(i);
                    String combinedValue = jsonValObj.has("displayValue") ? jsonValObj.get("displayValue").toString() : "";
                    String value = jsonValObj.has("referFieldValue") ? jsonValObj.get("referFieldValue").toString() : "";
                    // the referenced value is the key for combined lookups or when it is asked for explicitly
                    String key = !isCombinedValue && !zcRefValue ? combinedValue : value;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", key);
                    jsonObject.put("value", combinedValue);
                    newArr.put(jsonObject);
                }
                fieldObject.put("value", newArr);
            } else if (type == 21 && !"".equals(valueStr)) {
                Hashtable urlHt = AppCreatorUtil.parseUrlString(valueStr);
                String zctitle = (String)urlHt.get("zctitle");
                String zclnkname = (String)urlHt.get("zclnkname");
                String zcurl = (String)urlHt.get("zcurl");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", zcurl);
                Form_Url_Field formUrlField = formField.getFormUrlFieldEntity();
                // Link name and title are sent only when the field is set to require them. The url
                // is always sent.
                if (formUrlField.getLinknameRequired()) {
                    jsonObject.put("linkname", zclnkname);
                }
                if (formUrlField.getTitleRequired()) {
                    jsonObject.put("title", zctitle);
                }
                fieldObject.put("value", jsonObject);
            } else if (type == 20 && !"".equals(valueStr)) {
                Hashtable imageHt = AppCreatorUtil.parseImgString(valueStr);
                String imgsource = (String)imageHt.get("imgsource");
                String imgalttext = (String)imageHt.get("imgalttext");
                String imgfieldlink = (String)imageHt.get("imgfieldlink");
                String imgtitle = (String)imageHt.get("imgtitle");
                // a placeholder source means no image was given
                if ("/sharedBy/appLinkName/viewLinkName/fieldName/image/{}".equalsIgnoreCase(imgsource)) {
                    fieldObject.put("value", "");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("src", imgsource);
                    Form_Image_Field formImageField = formField.getFormImageFieldEntity();
                    if (formImageField.getAltRequired()) {
                        jsonObject.put("alttext", imgalttext);
                    }
                    if (formImageField.getLinkRequired()) {
                        jsonObject.put("link", imgfieldlink);
                    }
                    if (formImageField.getTitleRequired()) {
                        jsonObject.put("title", imgtitle);
                    }
                    fieldObject.put("value", jsonObject);
                }
            } else if (formField.isUserInputField() && formField.isMultiSelectSystemLookupField()) {
                // A null value becomes an empty array, so callers always get an array.
                JSONArray opUsers = valObj != null ? (JSONArray)valObj : new JSONArray();
                fieldObject.put("value", opUsers);
            } else {
                fieldObject.put("value", valueStr);
            }
        } else {
            // Key and value both start as the raw string. That string is kept for inline
            // single-selects that are not single-select fields.
            String combinedValue = valueStr;
            String key = valueStr;
            if (formField.isSingleSelectField()) {
                JSONObject jsonValObj = (JSONObject)valObj;
                if (formField.isIntegrationField()) {
                    // Integration fields carry "id" and "text" instead of the lookup keys. Missing
                    // keys give "".
                    key = jsonValObj.has("id") ? jsonValObj.get("id").toString() : "";
                    combinedValue = jsonValObj.has("text") ? jsonValObj.get("text").toString() : "";
                } else {
                    boolean isCombinedValue = formField.isLookupField() ? ApiUtil.isCombinedValue(formField) : false;
                    combinedValue = jsonValObj.has("displayValue") ? jsonValObj.get("displayValue").toString() : "";
                    String value = jsonValObj.has("referFieldValue") ? jsonValObj.get("referFieldValue").toString() : "";
                    key = !isCombinedValue && !zcRefValue ? combinedValue : value;
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("value", combinedValue);
            fieldObject.put("value", jsonObject);
        }
    }

    /**
     * Edit forms get Update and Cancel with action type 2. New records get Submit and Reset with
     * action type 1. Sequence numbers 1 and 2 fix the button order, and the first button is type
     * 62 in both cases.
     */
    public static JSONArray getDefaultButtonPro(boolean isEdit) throws JSONException {
        JSONArray buttonArr = new JSONArray();
        if (isEdit) {
            JSONObject submitObj = new JSONObject();
            submitObj.put("labelname", "update");
            submitObj.put("displayname", "Update");
            submitObj.put("actiontype", 2);
            submitObj.put("sequencenumber", 1);
            submitObj.put("type", 62);
            JSONObject cancelObj = new JSONObject();
            cancelObj.put("labelname", "cancel");
            cancelObj.put("displayname", "Cancel");
            cancelObj.put("actiontype", 2);
            cancelObj.put("sequencenumber", 2);
            cancelObj.put("type", 64);
            buttonArr.put(submitObj);
            buttonArr.put(cancelObj);
        } else {
            JSONObject submitObj = new JSONObject();
            submitObj.put("labelname", "submit");
            submitObj.put("displayname", "Submit");
            submitObj.put("actiontype", 1);
            submitObj.put("sequencenumber", 1);
            submitObj.put("type", 62);
            JSONObject resetObj = new JSONObject();
            resetObj.put("labelname", "reset");
            resetObj.put("displayname", "Reset");
            resetObj.put("actiontype", 1);
            resetObj.put("sequencenumber", 2);
            resetObj.put("type", 63);
            buttonArr.put(submitObj);
            buttonArr.put(resetObj);
        }
        return buttonArr;
    }

    public static JSONArray getSubFormRecords(ZCForm form, Criteria criteria, String dateFormat, String timeZone, boolean zcRefValue, ZCFormField subFormFieldObj, List<String> recIdList) throws Exception {
        JSONArray rowArr = new JSONArray();
        DataObject recordDataObject = CommonUtil.getRecordDataObject(form, criteria);
        // Records come out in the order of recIdList, not the order of the fetched DataObject.
        // Each id must be matched by the criteria for its row to be found.
        Iterator<String> recordIterator = recIdList.iterator();
        while (recordIterator.hasNext()) {
            String recordId = recordIterator.next();
            Row recRow = recordDataObject.getRow(form.getTableName(), ZCCriteria.get(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recordId, 0));
            JSONObject recordObject = new JSONObject();
            Iterator<ZCFormField> zcFormFieldItr = form.getFormFields();
            while (zcFormFieldItr.hasNext()) {
                ZCFormField zcFormField = zcFormFieldItr.next();
                if (zcFormField.isLookupField() && zcFormField.isSingleSelectField()) {
                    boolean isBidirectionalLookUp = AppCreatorUtil.isBidirectionalLookUp(zcFormField.getFormSelectOptionEntity().getOptionId());
                    // skip the lookup pointing back to the parent form
                    if (isBidirectionalLookUp && zcFormField.getRefFormID().equals(subFormFieldObj.getFormId())) continue;
                }
                // System fields are left out of sub-form records.
                if (zcFormField.isSystemField()) continue;
                Object valObj = CommonUtil.getValueFromRowBasedOnCompType(recordDataObject, recRow, zcFormField, timeZone, dateFormat, false, true);
                JSONObject columnObject = new JSONObject();
                ApiUtil.setValueToJSON(zcFormField, valObj, columnObject, zcRefValue);
                // Composite fields store their sub-field array. Component type 8 stores the whole
                // column object, so its dial code travels with the value.
                Object val = zcFormField.isCompositeField() ? columnObject.get("subfields") : columnObject.get("value");
                if (zcFormField.getComponentType().toValue() == 8) {
                    val = columnObject;
                }
                recordObject.put(zcFormField.getLabelName(), val);
            }
            // Written after the field loop, so a field whose label equals LABEL_RECORDLINKID is
            // replaced by the record link id.
            recordObject.put(DataModelConstants.LABEL_RECORDLINKID, recRow.get(DataModelConstants.COLUMN_RECORDLINKID));
            rowArr.put(recordObject);
        }
        return rowArr;
    }

    public static String addParameter(String urlString, Map<String, String> paramMap, String paramName) {
        // An absent or null value leaves the url unchanged. The pair is always joined with "&" and
        // appended as given, so urlString must already carry a query part.
        if (paramMap.get(paramName) != null) {
            urlString = urlString + "&" + paramName + "=" + paramMap.get(paramName);
        }
        return urlString;
    }

    public static boolean isIDBaseLookup(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
        // True only for a lookup on the record link id column that has exactly one combined
        // component.
        return formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() == 1;
    }

    public static boolean isCombinedValue(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
        // True for a record-id lookup with more than one combined component, or for a lookup on
        // any other column with at least one component. With RECORDLINKID, 1 component gives false
        // and 2 give true. With another column, 0 components give false.
        return formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() > 1 || !formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() != 0;
    }

    public static int getFieldApiConstantsType(ZCFormField formField) {
        return ApiUtil.getFieldApiConstantsType(formField, false);
    }

    public static int getFieldApiConstantsType(ZCFormField formField, boolean ignoreZIAType) {
        // Zia fields map to 35 to 39 before their component type is looked at, unless
        // ignoreZIAType is set. A Zia type outside 1 to 5 falls through to the component-type
        // mapping below.
        if (!ignoreZIAType && formField.isZiaField()) {
            switch (formField.getZiaType()) {
                case 1: {
                    return 39;
                }
                case 2: {
                    return 38;
                }
                case 3: {
                    return 37;
                }
                case 4: {
                    return 35;
                }
                case 5: {
                    return 36;
                }
            }
        }
        switch (formField.getComponentType().getIntValue()) {
            case 1: {
                return 1;
            }
            case 3: {
                return 2;
            }
            case 4: {
                return 3;
            }
            case 5: {
                if (formField.getDisplayType() == 19) {
                    return 6;
                }
                return 5;
            }
            case 6: {
                return 8;
            }
            case 7: {
                return 7;
            }
            case 8: {
                return 27;
            }
            case 9: {
                return 16;
            }
            case 10: {
                return 10;
            }
            case 11: {
                return 34;
            }
            case 29: 
            case 12: {
                // Display types 101 and 1101 win over the integration check.
                int displayType = formField.getDisplayType();
                if (displayType == 101 || displayType == 1101) {
                    return 13;
                }
                if (formField.isIntegrationField()) {
                    return 31;
                }
                return 12;
            }
            case 13: {
                // A sub-form returns 21 whatever its display type.
                if (formField.isSubForm()) {
                    return 21;
                }
                int multiDisplayType = formField.getDisplayType();
                if (multiDisplayType == 103) {
                    return 15;
                }
                return 14;
            }
            case 14: {
                return 24;
            }
            case 15: {
                return 20;
            }
            case 18: {
                return 19;
            }
            case 20: {
                return 18;
            }
            case 21: {
                return 17;
            }
            case 22: {
                return 11;
            }
            case 24: {
                return 4;
            }
            case 25: {
                return 22;
            }
            case 26: {
                return 23;
            }
            case 30: {
                return 26;
            }
            case 31: {
                return 9;
            }
            case 33: {
                return 29;
            }
            case 34: {
                return 30;
            }
            case 35: {
                return 28;
            }
            case 137: {
                return 137;
            }
            case 138: {
                return 138;
            }
        }
        // Component types not listed map to 0.
        return 0;
    }

    /**
     * Returns an empty object when the action is permitted. Otherwise it returns an object holding
     * "code" and "message".
     */
    public static JSONObject getPermissionError(BaseContext baseContext, ZCView view, ViewMetaImpl.Permission permission) throws Exception {
        JSONObject errorObject = new JSONObject();
        // The user the application is shared by always passes. Everyone else needs the view flag
        // for this permission or developer rights on the application.
        boolean isPermitted = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
        if (!isPermitted) {
            if (view != null) {
                if (permission == ViewMetaImpl.Permission.ADD) {
                    isPermitted = view.getViewEntity().getAllowAdd();
                } else if (permission == ViewMetaImpl.Permission.DUPLICATE) {
                    isPermitted = view.getViewEntity().getAllowDuplicate();
                } else if (permission == ViewMetaImpl.Permission.BULK_EDIT) {
                    isPermitted = view.getViewEntity().getAllowBulkedit();
                } else if (permission == ViewMetaImpl.Permission.EDIT) {
                    isPermitted = view.getViewEntity().getAllowEdit();
                } else {
                    isPermitted = view.getViewEntity().getAllowDelete();
                }
                // A developer of the view's application passes even when the view disallows the
                // action.
                isPermitted = !isPermitted ? baseContext.isApplicationDeveloper(view.getApplicationId()).booleanValue() : isPermitted;
            }
            // With a null view, only the sharing user passes. Every other caller gets the error
            // below.
            if (!isPermitted) {
                switch (permission) {
                    case ADD: {
                        errorObject.put("code", 2899);
                        errorObject.put("message", "Permission Denied To Add Record(s).");
                        break;
                    }
                    case EDIT: {
                        errorObject.put("code", 2897);
                        errorObject.put("message", "Permission Denied To Update Record(s).");
                        break;
                    }
                    case DELETE: {
                        errorObject.put("code", 2896);
                        errorObject.put("message", "Permission Denied To Delete Record(s).");
                        break;
                    }
                    // DUPLICATE and BULK_EDIT share code 2934 and differ only in the message.
                    case DUPLICATE: {
                        errorObject.put("code", 2934);
                        errorObject.put("message", "Permission Denied To Duplicate Record(s).");
                        break;
                    }
                    case BULK_EDIT: {
                        errorObject.put("code", 2934);
                        errorObject.put("message", "Permission Denied To Bulk Edit");
                    }
                }
            }
        }
        return errorObject;
    }

    /**
     * Matching ignores case. Unknown operators return -1. The operator must not be null.
     * "Tommorrow" matches only with this spelling.
     */
    public static int getApiConstant(String operator) {
        if (operator.equalsIgnoreCase("Is") || operator.equalsIgnoreCase("Equals") || operator.equalsIgnoreCase("==") || operator.equalsIgnoreCase("=")) {
            return 18;
        }
        if (operator.equalsIgnoreCase("IsNot") || operator.equalsIgnoreCase("NotEqual") || operator.equalsIgnoreCase("!=")) {
            return 19;
        }
        if (operator.equalsIgnoreCase("Before") || operator.equalsIgnoreCase("LessThan") || operator.equalsIgnoreCase("<")) {
            return 20;
        }
        if (operator.equalsIgnoreCase("After") || operator.equalsIgnoreCase("GreaterThan") || operator.equalsIgnoreCase(">")) {
            return 21;
        }
        if (operator.equalsIgnoreCase("LessThanOrEqual") || operator.equalsIgnoreCase("<=")) {
            return 22;
        }
        if (operator.equalsIgnoreCase("GreaterThanOrEqual") || operator.equalsIgnoreCase(">=")) {
            return 23;
        }
        if (operator.equalsIgnoreCase("StartsWith")) {
            return 24;
        }
        if (operator.equalsIgnoreCase("EndsWith")) {
            return 25;
        }
        if (operator.equalsIgnoreCase("Contains")) {
            return 26;
        }
        if (operator.equalsIgnoreCase("NotContains")) {
            return 27;
        }
        if (operator.equalsIgnoreCase("Like")) {
            return 28;
        }
        if (operator.equalsIgnoreCase("Yesterday")) {
            return 31;
        }
        if (operator.equalsIgnoreCase("Today")) {
            return 32;
        }
        if (operator.equalsIgnoreCase("Tommorrow")) {
            return 33;
        }
        if (operator.equalsIgnoreCase("Last7Days")) {
            return 34;
        }
        if (operator.equalsIgnoreCase("Last30Days")) {
            return 35;
        }
        if (operator.equalsIgnoreCase("Last60Days")) {
            return 36;
        }
        if (operator.equalsIgnoreCase("Last90Days")) {
            return 37;
        }
        if (operator.equalsIgnoreCase("Last120Days")) {
            return 38;
        }
        if (operator.equalsIgnoreCase("Next7Days")) {
            return 39;
        }
        if (operator.equalsIgnoreCase("Next30Days")) {
            return 40;
        }
        if (operator.equalsIgnoreCase("Next60Days")) {
            return 41;
        }
        if (operator.equalsIgnoreCase("Next90Days")) {
            return 42;
        }
        if (operator.equalsIgnoreCase("Next120Days")) {
            return 43;
        }
        if (operator.equalsIgnoreCase("LastMonth")) {
            return 44;
        }
        if (operator.equalsIgnoreCase("ThisMonth")) {
            return 45;
        }
        if (operator.equalsIgnoreCase("NextMonth")) {
            return 46;
        }
        if (operator.equalsIgnoreCase("CurrentPrevMonth")) {
            return 47;
        }
        if (operator.equalsIgnoreCase("CurrentNextMonth")) {
            return 48;
        }
        if (operator.equalsIgnoreCase("True")) {
            return 49;
        }
        if (operator.equalsIgnoreCase("False")) {
            return 50;
        }
        if (operator.equalsIgnoreCase("LastYear")) {
            return 51;
        }
        if (operator.equalsIgnoreCase("CurrentYear")) {
            return 52;
        }
        if (operator.equalsIgnoreCase("NextYear")) {
            return 53;
        }
        if (operator.equalsIgnoreCase("Previous2Year")) {
            return 54;
        }
        if (operator.equalsIgnoreCase("Next2Year")) {
            return 55;
        }
        if (operator.equalsIgnoreCase("CurrentPreviousYear")) {
            return 56;
        }
        if (operator.equalsIgnoreCase("CurrentNextYear")) {
            return 57;
        }
        return -1;
    }
}
