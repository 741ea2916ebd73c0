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

// Helpers that convert form field values into JSON, build default buttons, read subform records,
// resolve lookup and permission checks, and map operator names and field types to API constants.
public class ApiUtil {
	
	private static Logger logger = Logger.getLogger(ApiUtil.class.getName());
	
	public static JSONArray getDefaultButtonPro(boolean isEdit) throws JSONException {
		
		JSONArray buttonArr = new JSONArray();
		// Edit mode gives Update and Cancel with action type 2. Otherwise the buttons are Submit
		// and Reset with action type 1. In both cases the sequence number orders the buttons.
		if(isEdit) {
			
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
		}
		else {
			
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
	
	public static void setValueToJSON(ZCFormField formField,Object valObj,JSONObject fieldObject, boolean isZcReferenceValue) throws Exception {

		// A null value becomes "". The select, URL and image branches test for "", so an empty
		// value falls through to the final branch and is written as "".
		String valueStr = valObj != null ? valObj.toString() : "";
		
		int type = formField.getComponentType().getIntValue();
		
		// The composite branch comes first, so a composite field never reaches the select, URL or
		// image branches. Only "subfields" is set, never "value".
		if(formField.isCompositeField()) {
			Iterator<ZCFormField> fieldsItr = formField.getEntireGroupFields().values().iterator();
			
			// The value must be a CompositeData or null. With null, every subfield value becomes
			// "".
			CompositeData cd = (CompositeData)valObj;
			
			JSONArray subFieldsArray = new JSONArray();
			while(fieldsItr.hasNext()) {
				
				JSONObject fldObj = new JSONObject();
				ZCFormField fld = fieldsItr.next();
				// The key is the lowercased column name, and its value is true when the subfield
				// is visible.
				fldObj.put(fld.getColumnName().toLowerCase(), !fld.getFormComponentEntity().getIsHidden());
				fldObj.put("displayname", fld.getDisplayName());
				fldObj.put("labelname", fld.getLabelName());
				fldObj.put("value", cd != null && cd.getCD(fld.getLabelName()) != null ? cd.getCD(fld.getLabelName()) : "");
				
				if("PREFIX".equals(fld.getColumnName())) {
					Map ot = fld.getOptions();
					List l = new ArrayList(ot.values());
					
					// Options are sorted only when sorting is enabled. Otherwise they keep the
					// order of the options map's values.
					if(fld.getFormSelectEntity().getSortEnabled())
			        {
			            java.util.Collections.sort(l);
			        }
					
					Iterator keyItr = l.iterator();
					
					JSONArray optionArr = new JSONArray();
					while(keyItr.hasNext()) {
						Object value = keyItr.next();
						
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
		}
		else if(formField.getComponentType().getIntValue() == 8) {
			
			// Component type 8 is written as the raw string plus a dial code from AddressUtil.
			// getSubFormRecords relies on both keys being present here.
			fieldObject.put("value", valueStr);
			fieldObject.put("dialcode", AddressUtil.getDialCode(valueStr));
		}
		else if((formField.isSingleSelectField() || formField.isInlineSingleSelct()) 
				&& !("".equals(valueStr))){
			String key = valueStr;
			String value = valueStr;
	    	
	    	if(formField.isSingleSelectField()){
	    		// A single-select value must be a JSONObject. An inline single select keeps the
	    		// raw string as both key and value.
	    		JSONObject jsonValObj = (JSONObject)valObj;
	    		
	    		if(formField.isIntegrationField()) {
	    			key = jsonValObj.has("id") ? jsonValObj.get("id").toString() : "";
	    			value = jsonValObj.has("text") ? jsonValObj.get("text").toString() : "";
	    		}
	    		else {
	    			//recordLink
	    			boolean isCombinedValue = formField.isLookupField() ? isCombinedValue(formField) :false;
	    			
	    			value = jsonValObj.has("displayValue") ? jsonValObj.get("displayValue").toString() : "" ;
	    			
	    			String referFieldValue = jsonValObj.has("referFieldValue") ? jsonValObj.get("referFieldValue").toString() : "";
	    			
	    			// The key is the display value, unless the lookup is combined or reference
	    			// values were requested; then it is referFieldValue. For example, a
	    			// non-combined lookup with isZcReferenceValue false gives equal key and value.
	    			key =  (!isCombinedValue && !isZcReferenceValue ) ? value : referFieldValue;
	    		}
	    	
	    	}	    	
	    	
	    	JSONObject jsonObject = new JSONObject();
	    	jsonObject.put("key", key);
	    	jsonObject.put("value", value);
	    	
	    	fieldObject.put("value", jsonObject);
		}
		else if(formField.isMultiSelectField() ) {
			
			boolean isCombinedValue = formField.isLookupField() ? isCombinedValue(formField) :false;
			
			// A multi-select value must be a non-null JSONArray of JSONObjects. Each element gets
			// its key chosen by the same rule as single select.
			JSONArray jsonArrObj = (JSONArray) valObj;
					
			JSONArray newArr = new JSONArray();
			for(int i = 0; i < jsonArrObj.length(); i++) {
				JSONObject jsonValObj = (JSONObject)jsonArrObj.get(i);			
				
				String combinedValue = jsonValObj.has("displayValue") ? jsonValObj.get("displayValue").toString() : "";
				
				String referFieldValue = jsonValObj.has("referFieldValue") ? jsonValObj.get("referFieldValue").toString() : "";
				
				String key =  (!isCombinedValue && !isZcReferenceValue ) ? combinedValue : referFieldValue;
				
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("key", key);
				jsonObject.put("value", combinedValue);
				
				newArr.put(jsonObject);
			}
			fieldObject.put("value", newArr);
			
			
		}
		else if(type == 21 && !"".equals(valueStr)){
			Hashtable urlHt = AppCreatorUtil.parseUrlString(valueStr);
			String zctitle = (String)urlHt.get("zctitle");
			String zclnkname = (String)urlHt.get("zclnkname");
			String zcurl = (String)urlHt.get("zcurl");
			
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("url", zcurl);
			
			Form_Url_Field  formUrlField = formField.getFormUrlFieldEntity();

			// The link name and title are included only when the field requires them.
			if(formUrlField.getLinknameRequired()) {
				jsonObject.put("linkname", zclnkname);
			}
			
			if(formUrlField.getTitleRequired()) {
				jsonObject.put("title", zctitle);
			}
			
			fieldObject.put("value", jsonObject);
		}	
		else if(type == 20 && !"".equals(valueStr)){
			Hashtable imageHt = AppCreatorUtil.parseImgString(valueStr);
			
			String imgsource=(String)imageHt.get("imgsource");
		    String imgalttext=(String)imageHt.get("imgalttext");        
		    String imgfieldlink = (String)imageHt.get("imgfieldlink");
		    String imgtitle =(String)imageHt.get("imgtitle");
		    
		    // This placeholder source, compared case-insensitively, is treated as no image and
		    // written as "".
		    if("/sharedBy/appLinkName/viewLinkName/fieldName/image/{}".equalsIgnoreCase(imgsource)) {
		    	fieldObject.put("value", "");
		    }
		    else {
		    	JSONObject jsonObject = new JSONObject();
		    	jsonObject.put("src", imgsource);
				
				Form_Image_Field  formImageField = formField.getFormImageFieldEntity();
				
				if(formImageField.getAltRequired()) {
					jsonObject.put("alttext", imgalttext);
				}
				
				if(formImageField.getLinkRequired()) {
					jsonObject.put("link", imgfieldlink);
				}
				
				if(formImageField.getTitleRequired()) {
					jsonObject.put("title", imgtitle);
				}
				
				fieldObject.put("value", jsonObject);
		    } 
		}
		else if(formField.isUserInputField() && formField.isMultiSelectSystemLookupField()) {
			// A null value becomes an empty array rather than "".
			JSONArray opUsers = valObj != null ? (JSONArray) valObj : new JSONArray();
			fieldObject.put("value", opUsers);
		}
		else {			
			fieldObject.put("value", valueStr);
		}
	}
	
	public static String getDisplayUsersField(Long userId,ZCFormField formField) {
		String dispUsers="";
		try {
        	// On any failure the error is logged and "" is returned.
        	dispUsers = CPAImplUtil.getSystemLookupDisplayValue(userId, formField.getSystemLookupTemplate());
        }
        catch(Exception e) {			
        	logger.log(Level.SEVERE,"Exception in Computing Users Field"+e.getMessage(),e);
        }
		return dispUsers;
	}
	
	public static boolean isIDBaseLookup(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
		return formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() == 1;
	}
	
	public static boolean isCombinedValue(ZCFormField formField) throws DataAccessException, MissingMetaObjectException {
		// A record-link lookup with 2 or more components is combined; with exactly 1 it is
		// ID-based (see isIDBaseLookup). A lookup on any other column is combined once it has at
		// least 1 component. A lookup on another column with 0 components is neither.
		return (formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() > 1) || 
				(  !formField.getRefFieldColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) && formField.getCombinedLookupComponents().size() != 0);
	}
	
	public static int getFieldApiConstantsType(ZCFormField formField) {
		return getFieldApiConstantsType(formField,false);
	}
	
	public static int getFieldApiConstantsType(ZCFormField formField,boolean ignoreZiaType) {
		
		// Zia types are checked before the component type unless ignoreZiaType is set. A Zia type
		// outside 1 to 5 falls through to the component mapping below.
		if(!ignoreZiaType && formField.isZiaField()) {
	    	switch(formField.getZiaType()) {
	    	
	    		case 1:

		    		return 39;
		    	
		    	case 2:
		    		
		    		return 38;
		    		
		    	case 3:
		    		
		    		return 37;
		    	
		    	case 4:
		    		
		    		return 35;
		    		
		    	case 5:
		    		
		    		return 36;
		    	
	    	}
	    }
		
		int componentType =formField.getComponentType().getIntValue();
		
		switch(componentType){
			case 1: 
				//lineField
				return 1;
			case 3: //multiLine
				return 2;
			case 4://dateTime
				return 3;
			case 5: //dateField or time field
        		if(formField.getDisplayType() == 19) {
        			return 6;
        		}
        		return 5;
			case 6: //Address
				return 8;
	        case 7: //Decision Box	        	
				return 7;
	        case 8: //Number
            	return 27;
            case 9: //Notes
            	return 16;
	    	case 10: //name
	    		return 10;
	    	case 11: // Live Address
	    		return 34;
			case 12://Single Select (Multioplookup is also mapped to this) And Integration Single Select
			case 29:  //Integration Multi Select 
				int compDisplayType=formField.getDisplayType();
				// The formula display types are tested before the integration flag, so a formula
				// field maps to 13 even when it is an integration field.
				if(compDisplayType==101 || compDisplayType==1101){//formula
					return 13;
				}
				else if(formField.isIntegrationField()) {
					return 31;
				}
            	return 12;
			case 13://Multi Select and Image In IDE
				// The subform check comes before display type 103, so a subform always maps to 21.
				if(formField.isSubForm())
            	{
            		return 21;					
	    		}
        		int dispType=formField.getDisplayType();
        		if(dispType==103)
        		{
        			return 15;
        		}
            	return 14;    	   
	    	case 14:
	    		return 24;
	    	case 15://image
	    		return 20;
	    	case 18://file
	    		return 19;
			case 20://eCommerceField
				return 18;
	    	case 21://url
	    		return 17;
	    	case 22://User 
	    		return 11;
	    	case 24: //multiple user
	    		return 4;
			case 25:
				return 22;
			case 26:
            	return 23;
			case 30: //voiceField
				return 26;
	    	case 31://combo
	    		return 9;				
	    	case 33: //lookup
				return 29;
            case 34: //SubForm Lookup
            	return 30;
            case 35:
                return 28;			    		
	    	case 137: //PIN field
	    		return 137;
	    	case 138: //Ein field
	    		return 138;       
		}		
		// Component types not listed map to 0.
		return 0;
	}
	
	public static JSONObject getPermissionError(BaseContext baseContext,ZCView View, ViewMetaImpl.Permission permission ) throws Exception {
		
		JSONObject errorObject = new JSONObject();
		
		// The sharer is always permitted. Others need the view's flag for the requested action or
		// developer rights on the application. With a null view, every non-sharer is denied.
		boolean isPermitted = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
		if(isPermitted == false) {
			
			if(View != null ) {
				if(permission == ViewMetaImpl.Permission.ADD) {
					isPermitted = View.getViewEntity().getAllowAdd();
				}
				else if(permission == ViewMetaImpl.Permission.DUPLICATE) {
					isPermitted = View.getViewEntity().getAllowDuplicate();
				}
				else if(permission == ViewMetaImpl.Permission.BULK_EDIT) {
					isPermitted = View.getViewEntity().getAllowBulkedit();
				}
				else if(permission == ViewMetaImpl.Permission.EDIT) {
					isPermitted = ((View.getViewEntity()).getAllowEdit());
				}
				else {
					isPermitted = ((View.getViewEntity()).getAllowDelete());
				}
				
				if(isPermitted == false) {
					isPermitted = baseContext.isApplicationDeveloper(View.getApplicationId());
				}
			}				
			
			if(isPermitted == false) {
				
				
				switch (permission) {
				
		       		case ADD :  {
		       			errorObject.put("code", 2899);
						errorObject.put("message", "Permission Denied To Add Record(s).");
					}
					break;
		       		 
					case EDIT: {
						errorObject.put("code", 2897);
						errorObject.put("message", "Permission Denied To Update Record(s).");
					}
					break;
					
					case DELETE: {
						errorObject.put("code", 2896);
						errorObject.put("message", "Permission Denied To Delete Record(s).");
					}
					break;
					
					case DUPLICATE: {
						errorObject.put("code", 2934);
						errorObject.put("message", "Permission Denied To Duplicate Record(s).");
					}	
					break;
					case BULK_EDIT: {
						errorObject.put("code", 2934);
						errorObject.put("message", "Permission Denied To Bulk Edit");
					}
					break;
				}	
			}
		}
		// An empty object means permitted. A denial always carries "code" and "message".
		return errorObject;
		
	}
	
	public static int getApiConstant(String operator) { 
        // Matching ignores case. An operator that matches nothing returns -1.
        if ((operator.equalsIgnoreCase("Is")) || (operator.equalsIgnoreCase("Equals")) || (operator.equalsIgnoreCase("==")) || (operator.equalsIgnoreCase("="))) {
            return 18;
        }
        if ((operator.equalsIgnoreCase("IsNot")) || (operator.equalsIgnoreCase("NotEqual")) || (operator.equalsIgnoreCase("!="))) {
            return 19;
        }
        if ((operator.equalsIgnoreCase("Before")) || (operator.equalsIgnoreCase("LessThan")) || (operator.equalsIgnoreCase("<"))) {
            return 20;
        }
        
        if ((operator.equalsIgnoreCase("After")) || (operator.equalsIgnoreCase("GreaterThan")) || (operator.equalsIgnoreCase(">"))) {
            return 21;
        }
        
        if ((operator.equalsIgnoreCase("LessThanOrEqual")) || (operator.equalsIgnoreCase("<="))) {
            return 22;
        }
        
        if ((operator.equalsIgnoreCase("GreaterThanOrEqual")) || (operator.equalsIgnoreCase(">="))) {
            return 23;
        }
        
        if ((operator.equalsIgnoreCase("StartsWith"))) {
            return 24;
        }
        
        if ((operator.equalsIgnoreCase("EndsWith"))) {
            return 25;
        }
        
        if ((operator.equalsIgnoreCase("Contains"))) {
            return 26;
        }
        
        if ((operator.equalsIgnoreCase("NotContains"))) {
            return 27;
        }
        
        if ((operator.equalsIgnoreCase("Like"))) {
            return 28;
        }
        
        if(operator.equalsIgnoreCase("Yesterday")){
        	return 31;
        }
        if(operator.equalsIgnoreCase("Today")){
        	return 32;
        }
        if(operator.equalsIgnoreCase("Tommorrow")){
        	return 33;
        }
        if(operator.equalsIgnoreCase("Last7Days")){
        	return 34;
        }
        if(operator.equalsIgnoreCase("Last30Days")){
        	return 35;
        }
        if(operator.equalsIgnoreCase("Last60Days")){
        	return 36;
        }
        if(operator.equalsIgnoreCase("Last90Days")){
        	return 37;
        }
        if(operator.equalsIgnoreCase("Last120Days")){
        	return 38;
        }
        if(operator.equalsIgnoreCase("Next7Days")){
        	return 39;
        }
        if(operator.equalsIgnoreCase("Next30Days")){
        	return 40;
        }
        if(operator.equalsIgnoreCase("Next60Days")){
        	return 41;
        }
        if(operator.equalsIgnoreCase("Next90Days")){
        	return 42;
        }
        if(operator.equalsIgnoreCase("Next120Days")){
        	return 43;
        }	              
        if(operator.equalsIgnoreCase("LastMonth")){
        	return 44;
        }
        if(operator.equalsIgnoreCase("ThisMonth")){
        	return 45;
        }
        if(operator.equalsIgnoreCase("NextMonth")){
        	return 46;
        }
        if(operator.equalsIgnoreCase("CurrentPrevMonth")){
        	return 47;
        }
        if(operator.equalsIgnoreCase("CurrentNextMonth")){
        	return 48;
        }
        if(operator.equalsIgnoreCase("True")){
        	return 49;
        }
        if(operator.equalsIgnoreCase("False")){
        	return 50;
        }
        if(operator.equalsIgnoreCase("LastYear")){
        	return 51;
        }
        if(operator.equalsIgnoreCase("CurrentYear")){
        	return 52;
        }
        if(operator.equalsIgnoreCase("NextYear")){
        	return 53;
        }
        if(operator.equalsIgnoreCase("Previous2Year")){
        	return 54;
        }
        if(operator.equalsIgnoreCase("Next2Year")){
        	return 55;
        }
        if(operator.equalsIgnoreCase("CurrentPreviousYear")){
        	return 56;
        }
        if(operator.equalsIgnoreCase("CurrentNextYear")) {
        	return 57;
        }
        
        return -1;
    }
	
	public static JSONArray getSubFormRecords(ZCForm form, Criteria criteria, String dateFormat, String timeZone ,boolean isZcReferenceValue, ZCFormField subFormFieldObj, List<String> recIdList) throws Exception{
		
		JSONArray rowArr = new JSONArray();
		
		DataObject recordDataObject = CommonUtil.getRecordDataObject(form, criteria);
		
		Iterator<String> recordIterator = recIdList.iterator();
		while(recordIterator.hasNext()){
			String recordId = recordIterator.next();
			// Rows are fetched once by the criteria and then matched per id. The output order
			// follows recIdList, not the query.
			Row recRow = recordDataObject.getRow(form.getTableName(), ZCCriteria.get(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recordId, 0));
			JSONObject recordObject = new JSONObject();
			Iterator<ZCFormField> zcFormFieldItr = form.getFormFields();
			
			while(zcFormFieldItr.hasNext()){
				ZCFormField zcFormField = zcFormFieldItr.next();
				
				// skip the back-reference of a bidirectional lookup to the parent form
				if(zcFormField.isLookupField() && zcFormField.isSingleSelectField()) {
					boolean isBidirectionalLookUp = AppCreatorUtil.isBidirectionalLookUp(zcFormField.getFormSelectOptionEntity().getOptionId()) ;
					if(isBidirectionalLookUp && zcFormField.getRefFormID().equals(subFormFieldObj.getFormId())) {
						continue;
					}
				}
				
				// System fields are never included in a subform record.
				if(zcFormField.isSystemField()){
					continue;
				}			
								
				Object valObj = CommonUtil.getValueFromRowBasedOnCompType(recordDataObject, recRow, zcFormField, timeZone, dateFormat, false, true);
				
				// Composite fields carry their data under "subfields", not "value", so the value
				// is read from whichever key setValueToJSON filled. Component type 8 keeps the
				// whole object so the dial code travels with the value.
				JSONObject columnObject = new JSONObject();
				
				ApiUtil.setValueToJSON(zcFormField, valObj, columnObject, isZcReferenceValue);
				
				Object val = zcFormField.isCompositeField() ? columnObject.get("subfields") : columnObject.get("value");
				if(zcFormField.getComponentType().toValue() == 8) {
					val = columnObject;
				}
				recordObject.put(zcFormField.getLabelName(), val);
			}			
			
			// The record id is added after the fields, so it replaces any field value stored under
			// the same label.
			recordObject.put(DataModelConstants.LABEL_RECORDLINKID, (Object) recRow.get(DataModelConstants.COLUMN_RECORDLINKID));
			rowArr.put(recordObject);
		}
		
		return rowArr;
	}
	
	public static String addParameter(String urlString, Map<String, String> paramMap, String paramName) {
		
		if(paramMap.get(paramName) != null) {			
			// The separator is always "&", so urlString must already contain a query part. The
			// value is appended as given. A missing or null parameter leaves the URL unchanged.
			urlString = urlString + "&" + paramName + "=" + paramMap.get(paramName);
		}
		
		return urlString;
	}
	
}
