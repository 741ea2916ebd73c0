/*
 * Checks submitted record values against a form's stored component definitions and returns error
 * strings, each made of a field identifier, an asterisk and a localized message. The main
 * validateForm overload reads the Form and Form_Component rows from the given DataObject and runs
 * a check chosen by each component's type code. It calls itself for every subform record, then
 * checks the captcha. Name and address composite fields are checked by validateNameField,
 * validateAddressField and validatePostalCode, whose JSON results or exceptions validateForm turns
 * into error strings. Some checks write trimmed or filtered values back into the caller's value
 * map, so the map changes as a side effect of validating.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *Validation class is used field Validation.
 */

public class Validation {
    /**
     * Caught exceptions are logged here at SEVERE level and validation goes on, so callers only
     * ever see the returned error list.
     */
    private static java.util.logging.Logger out = java.util.logging.Logger.getLogger(Validation.class.getName());

    /**
     * Validates every component of a top-level form, with bulk edit and subform mode off and no
     * subform name or record key.
     */
    public static List validateForm(DataObject dobj, Long formid, Map valtable, Map mulValtable, Boolean addOprn, String sharedBy, String loginUser) {

        return validateForm(dobj, formid, valtable, mulValtable, addOprn, sharedBy, loginUser, Boolean.valueOf(false), Boolean.valueOf(false), null, null, false);
    }

    /**
     * Same defaults as the shortest overload, but the caller chooses whether components with no
     * SubView_Components row are skipped.
     */
    public static List validateForm(DataObject dobj, Long formid, Map valtable, Map mulValtable, Boolean addOprn, String sharedBy, String loginUser, boolean isViewFieldsOnly) {

        return validateForm(dobj, formid, valtable, mulValtable, addOprn, sharedBy, loginUser, Boolean.valueOf(false), Boolean.valueOf(false), null, null, isViewFieldsOnly);
    }

    /**
     * Passes the bulk-edit and subform flags through, validates every component, and leaves
     * subform error naming off.
     */
    public static List validateForm(DataObject dobj, Long formid, Map valtable, Map mulValtable, Boolean addOprn, String sharedBy, String loginUser, Boolean isBulkEdit, Boolean isSubForm) {

        return validateForm(dobj, formid, valtable, mulValtable, addOprn, sharedBy, loginUser, isBulkEdit, isSubForm, null, null, false);
    }



    /**
     * valtable maps label names to single String values and also carries the locale, the shared
     * RecordActionForm and the captcha keys; mulValtable maps label names to String arrays. A
     * non-null subFormDelugeName, together with recordkey, makes errors point at one subform cell.
     * Exceptions are logged rather than thrown, so the list collected up to a failure is returned.
     */
    public static List validateForm(DataObject dobj, Long formid, Map valtable, Map mulValtable, Boolean addOprn, String sharedBy, String loginUser, Boolean isBulkEdit, Boolean isSubForm, String subFormDelugeName, String recordkey, boolean isViewFieldsOnly) {
        
        // The date format comes from the web app that owns the form; if the lookup fails it stays
        // null and is still passed to the date checks.
        Row webAppRow = null;
        String dateformat = null;
	try {
	    webAppRow = CreatorQueryUtil.getWebAppRowForPageCompId(formid);
	    if (webAppRow != null) {
		dateformat = (String) webAppRow.get("DATE_FORMAT");
	    }
	} catch (Exception e) {
	    out.log(Level.SEVERE, "Error", e);
	}

        // Each entry is "identifier*message", so callers split on the first asterisk to find the
        // field.
        List errors = new ArrayList();

        int count = 1;
        // The caller's locale is read from valtable under "locale"; English is used when it is
        // absent.
        Locale locale = (Locale) valtable.get("locale");

        boolean isSubFormComponentsValidation = false;
        if (locale == null) {
            locale = new Locale("en");
        }
        try {
            // The current plan number is read once and used later to refuse subforms on a free
            // plan.
            int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();

            // Components are read from dobj, not from the database, so dobj must already hold this
            // form's Form and Form_Component rows plus the detail rows used below
            // (SubView_Components, Form_Number_Field, Form_Date_Field, Form_Select_Option).
            Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"), formid, 0).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1));
            Criteria frmCr = new Criteria(new Column("Form", "FORM_ID"), formid, 0);

            // A missing Form row makes the unboxing below throw, which lands in the outer catch
            // and returns an empty list.
            Row formRow = dobj.getRow("Form", frmCr);
            boolean isCaptcha = (Boolean) formRow.get("CAPTCHA_OPTION");
            HashMap subFormCompClientNamesMap = new HashMap();
            // In subform mode, error identifiers become "SF(subform).FD(record).SV(label)" strings
            // built from the keys of the record's own maps.
            if (subFormDelugeName != null) {
                isSubFormComponentsValidation = true;
                subFormCompClientNamesMap = getSubFormFieldsLabelNameMap(valtable, mulValtable, subFormDelugeName, recordkey);
            }

            Iterator its = dobj.getRows("Form_Component", cr);
             
            while (its.hasNext()) {

                Row fcRow = (Row) its.next();
                Long fcid = (Long) fcRow.get("FORM_COMPONENT_ID");
                boolean isMandatory = (Boolean) fcRow.get("IS_MANDATORY");
                int seqNo = (Integer) fcRow.get("SEQUENCE_NUMBER");
                String dispName = LiveUtil.stripHtmlTags((String) fcRow.get("DISPLAY_NAME"));
                String labelName = (String) fcRow.get("LABEL_NAME");
                labelName = AppCreatorUtil.replaceSpace(labelName);
                int type = (Integer) fcRow.get("COMPONENT_TYPE");
                Criteria viewCompCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), fcid, 0);
                Row subViewCompRow = dobj.getRow("SubView_Components", viewCompCrit);

                // A component without a SubView_Components row is skipped only when
                // isViewFieldsOnly is set; otherwise every component is checked.
                if (subViewCompRow == null && isViewFieldsOnly) {
                    continue;
                }


                // Top-level errors are prefixed with the plain label; in subform mode the label is
                // replaced by its subform cell identifier.
                String errorLabelName = labelName;
                if(isSubFormComponentsValidation){
                    errorLabelName = (String) subFormCompClientNamesMap.get(labelName);
                }
                // The display name, with HTML tags stripped, is the single argument substituted
                // into most messages below.
                String arg[] = {dispName};

                // Single Line
                if (type == 1) {
                    // The type checks are separate if blocks rather than else-ifs; each component
                    // type code matches one block.
                    String value = (String) valtable.get(labelName);
                    if (isMandatory && (value == null || "".equals(value.trim()))) {
                        errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.enteraval",arg));
                    }
		}
                // Single Line Without Anchors
		if (type == 25) {
		    String value = (String) valtable.get(labelName);
		    if (isMandatory && (value == null || "".equals(value.trim()))) {
			errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.enteraval",arg));
		    }
		}
                // IOT Status Component :
		if (type == 20) {
		    // IOT status values are read from the "zcsource-" key first, and the plain label key
		    // is the fallback.
		    String value = (String) valtable.get("zcsource-" + labelName);
		    if (value == null) {
                        value = (String) valtable.get(labelName);
		    }
		    if (isMandatory && (value == null || "".equals(value.trim()))) {
			errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.entersourceval",arg));
		    }
		}
                
		//Hyperlink
		if (type == 21) {
                    // The URL comes from the "zcurl-" key. If that key is missing, the plain label
                    // value is parsed as a JSON object and its "zcurl-" member is used.
                    String value = (String) valtable.get("zcurl-" + labelName);
                    
                    if ( value==null ){
                        String valHash = (String) valtable.get(labelName);
                        try{
                            JSONObject json = new JSONObject(valHash);
                            value = (String) json.get("zcurl-" + labelName);
                        }catch(Exception ex){
                            // A parse failure or a missing member is treated as an empty URL, so
                            // only a mandatory field reports an error.
                            value=null;
                        }
                    }                    
		    if (isMandatory && (value == null || "".equals(value.trim()))) {
			errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.enterurlval",arg));
		    }
		}


                //Multi Line
                if (type == 3) {
                    String value = (String) valtable.get(labelName);
                    if (isMandatory && (value == null || "".equals(value.trim()))) {
                        errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.enteraval",arg));
                    }
                }
                //Single Line With Anchors
                if (type == 24) {
                    // The value is trimmed before the mandatory check and the XSS filter, so
                    // whitespace-only input counts as empty.
                    String value = (String) valtable.get(labelName);
                    if (value != null) {
                        value = value.trim();
                    }
                    if (isMandatory && (value == null || "".equals(value.trim()))) {
                        errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.enteraval",arg));
                    }
                    if (value != null) {
                        try {
                            // The text goes through the "antisamyfilter_creator" XSS policy and is
                            // written back, so the caller stores the filtered text. If filtering
                            // throws, valtable keeps its original value.
                            XSSUtil xssUtil = CommonUtil.getXSSUtil("antisamyfilter_creator");
                            value = xssUtil.filterXSS(value);
                            valtable.put(labelName, value);
                        }catch (Exception e) {
                            out.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                }
                //Description
                if (type == 18 && !isBulkEdit) {
                    String value = (String) valtable.get(labelName);
                    if (isMandatory && (value == null || "".equals(value.trim()))) {
                        errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.enteraval",arg));
                    }
                }
                //Email
                if (type == 4) {

                    String value = (String) valtable.get(labelName);
                    if (isMandatory && (value == null || "".equals(value.trim()))) {
                        errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.enteraval",arg));
                    }
                    // The trimmed email replaces the stored value only when trimming changed it,
                    // so later processing sees no surrounding spaces.
                    if (value != null) {
                        String str = value.trim();
                        if (!str.equals(value)) {
                            value = str;
                            valtable.put(labelName, value);
                        }
                    }

                    // The format check runs whether or not the field is mandatory.
                    // isValidEmailAddress accepts null or empty, so an empty optional field
                    // passes, and an empty mandatory field gets only the enteraval error.
                    if (!isValidEmailAddress(value)) {
                        errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.entervalidemail",arg));
                    }
                }

                // Numeric fields
                if (type == 5 || type == 7 || type == 6) {
                    String value = (String) valtable.get(labelName);
                    // Every numeric failure is thrown as an Exception whose message is the
                    // finished error string; the catch below appends it, so each numeric field
                    // adds at most one error.
                    try {
                        if(isMandatory && (value == null || "".equals(value))){
                            throw new Exception(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.enteraval",arg));
                        }
                        else if (value != null && !value.equals("")) {
                            // The number-field detail row related to this component gives the
                            // allowed decimal places.
                            Row numberFieldRow = dobj.getRow("Form_Number_Field", fcRow);
                            int decimalLength = (Integer) numberFieldRow.get("DECIMAL_LENGTH");
                            // The decimal path is used only when decimals are allowed and the
                            // value contains a point. Example: DECIMAL_LENGTH 2 and "3.145" gives
                            // ".145", length 4 minus 1 is 3, which is more than 2, so rounddecimal
                            // is reported with arguments name and "2".
                            if (decimalLength > 0 && value.indexOf('.') != -1) {
                                try {
                                    Double.valueOf(value);
                                } catch (NumberFormatException nfe) {
                                    throw new Exception(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.entervalidnumber",arg));
                                }
                                if ((value.substring(value.indexOf('.'))).length() - 1 > decimalLength) {
                                    String args[] = {dispName, decimalLength + ""};
                                    throw new Exception(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.rounddecimal",args));
                                }

                            } else {
                                // Otherwise the value must parse as a long. Example: "3.5" with no
                                // decimals fails, the tail ".5" has one digit, so rounddecimal is
                                // reported with "0". "abc", or "3." with an empty tail, gets
                                // entervalidnumber.
                                try {
                                    Long.valueOf(value);
                                } catch (NumberFormatException nfe) {
                                    int pos = value.indexOf('.');
                                    if ( pos != -1 && (value.substring( pos )).length() - 1 > 0) {
                                        String args[] = {dispName, "0"};
                                        throw new Exception(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.rounddecimal",args));
                                    }
                                    else{
                                        throw new Exception(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.entervalidnumber",arg));
                                    }
                                }
                            }
                        } 
                    } catch (Exception e) {
                        // Each numeric validation failure is also logged at SEVERE level before
                        // being added as an error.
                        out.log(Level.SEVERE, "Exception",e);
                        errors.add(e.getMessage());
                    }
                }

                //Date Field
                if (type == 10 || type == 22) {
                    // Date (10) and date-time (22) values are first checked against the web app's
                    // date format; calendar limits are applied only to values that pass.
                    String value = (String) valtable.get(labelName);
                    if (isMandatory && (value ==null || "".equals(value.trim()))) {
                        errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.enteraval",arg));
                    }else if(!(value == null || value.equals(""))) {
		    	if(!DateTimeUtil.isValidFormat(value, dateformat)) {
				errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.entervaliddateformat",arg));
			}else {
				// Work-day and work-hour limits apply only when the component has a
				// Form_Date_Field row.
				Row dateFieldRow = dobj.getRow("Form_Date_Field",fcRow);
				if(dateFieldRow != null) {
					// WORK_WEEK is a comma-separated list of day numbers compared against
					// Timestamp.getDay(), where Sunday is 0 and Saturday is 6.
					String workWeekStr = (String)dateFieldRow.get("WORK_WEEK");
					String[] whStartArr = dateFieldRow.get("WHSTART") != null ? ((String)dateFieldRow.get("WHSTART")).split(":") : null;
					String[] whEndArr = dateFieldRow.get("WHEND") != null ? ((String)dateFieldRow.get("WHEND")).split(":") : null;
		
					// Only the hour part before the first colon of WHSTART and WHEND is used.
					Integer whStart = whStartArr != null ? Integer.parseInt(whStartArr[0]) : null;
					Integer whEnd = whEndArr != null ? Integer.parseInt(whEndArr[0]) : null;
		
					// Date-time values are parsed with " HH:mm:ss" appended to the app's date
					// format.
					String tempDateFormat = type == 22 ? dateformat +" HH:mm:ss" : dateformat;
					try {
					    java.sql.Timestamp ts = DateTimeUtil.getTimestamp(value, tempDateFormat);
					    int valHour = ts.getHours();
					    int valDay = ts.getDay();

					    boolean calError = false;

					    if(workWeekStr != null) {
						  List workWeekList = Arrays.asList(workWeekStr.split(","));
						  // Example: WORK_WEEK "1,2,3,4,5" and a date that falls on a Sunday gives
						  // getDay 0, which is not in the list, so "Choose only available days" is
						  // added.
						  if(!workWeekList.contains(Integer.toString(valDay))) {
							calError = true;
							errors.add(errorLabelName + "*" + "Choose only available days");
						  }
					    }
		
					    // Hours are checked only when the day passed and the field is date-time,
					    // so each value gets at most one calendar error.
					    if(!calError) {
						if(type == 22 && whStart != null && whEnd != null) {
							// Both hour limits are inclusive. Example: WHSTART "09:00" and WHEND
							// "17:30" give 9 and 17; 17:45 passes because its hour is 17, while
							// 18:00 fails.
							if(!(whStart <= valHour && whEnd >= valHour)) {
								errors.add(errorLabelName + "*" + "Choose only available hours ("+dateFieldRow.get("WHSTART")+" - "+dateFieldRow.get("WHEND")+")");
							}
						}
					    }
					}catch(Exception ex) {
					    // A value that passed the format check but can't be turned into a
					    // timestamp is only logged and adds no error.
					    out.log(Level.SEVERE,"Exception",ex);
					}
				}
		    	}
                    }

                }

                // CheckBox

                if (type == 9) {
                    
                    boolean isChecked = false;
                    // A checkbox inside a subform record arrives as one string; on the main form
                    // it is the first element of the String array in mulValtable. Only
                    // "zc_checked" or "true" counts as checked.
                    if(isSubFormComponentsValidation){
                        String value = (String) valtable.get(labelName);
                        isChecked = (value != null )?((value.equals("zc_checked")) || (value.equals("true"))):false;
                    }
                    else{
                        String values[] = (String[]) mulValtable.get(labelName);
                        if (values != null) {
                            isChecked = ((values != null) && (values.length != 0))?((values[0].equals("zc_checked")) || (values[0].equals("true"))):false;
                        }
                    }
                    if (isMandatory && !isChecked) {
                        errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.checkval",arg));
                    }

                }
		if (type == 30) {
			String value = (String) valtable.get(labelName);
			// "-Select-" is the placeholder option and is treated as no choice, the same as null
			// or empty.
			if (isMandatory && (value == null || "-Select-".equals(value) || "".equals(value))) {
				errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.selectval",arg));
			}
		}

                if (type == 29) {
                    String value = (String) valtable.get(labelName);
                    if (isMandatory && (value == null || "-Select-".equals(value) || "".equals(value))) {
                        errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.selectval",arg));
                    }
                }
                // Old Drop Down
                if (type == 12) {
                    String value = (String) valtable.get(labelName);
                    if (isMandatory && (value == null || "-Select-".equals(value) || "".equals(value))) {
                        errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.selectval",arg));
                    }
                }

                // Subform or multi-value selection
                if (type == 13) {
                    
                    // Type 13 covers both subforms and multi-select fields; isSubformField decides
                    // which branch runs.
                    if (AppScriptUtil.isSubformField(fcRow, dobj)) {
                        String lbl = (String)fcRow.get("LABEL_NAME");
                        int sno = (Integer)fcRow.get("SEQUENCE_NUMBER");
                        // The payment subform is recognised by its label constant together with
                        // sequence number -7, and it is the only subform allowed on a free plan.
                        boolean isPaymentSubForm = lbl.equals(DataModelConstants.LABEL_ZC_PAYMENT) && sno == -7;
                        if(ZCPlanMeta.getInstance().isFreePlan(planNo) && !isPaymentSubForm) {
                            // Restricted for paid users only
                            errors.add(errorLabelName + "*" +"paidUserFieldError-subForm");
                        } else if(!isSubForm){
                            Criteria criteria = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), fcid, 0);
                            Row frmSelRow = dobj.getRow("Form_Select_Option",criteria);
                            // The subform's own form id comes from the component its select option
                            // refers to. This lookup goes through persistence rather than dobj.
                            criteria = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), frmSelRow.get("REF_FORM_COMPONENT_ID"), 0); 
                            Long formID = (Long)AppCreatorUtil.getPersistence().get("Form_Component",criteria).getFirstValue("Form_Component", "FORM_ID");
                            
                            /*subForm validation*/
                            RecordActionForm fInfo = (RecordActionForm) valtable.get("ZCGridActionForm");
                            // Submitted subform data lives in a RecordActionForm stored under
                            // "ZCGridActionForm"; an empty one is created and stored so later
                            // components share the same instance.
                            if(fInfo == null) {
                                fInfo = new RecordActionForm();
                                valtable.put("ZCGridActionForm",fInfo);
                            }
                            SubFormData subFormData  = fInfo.getSF(labelName);
                            // The child form's details are loaded into a separate DataObject,
                            // which becomes dobj for the recursive validation of each record.
                            DataObject pageComponent = PersistenceUtil.getFormDetails(formID, false, true);

                            // Deleting single select and multi select lookup fields from the component and then validating if lookup type is bi directional
                            Criteria singleMultiSelCrit = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"),new Integer[] {12, 13}, 8);
                            // The loop removes lookup components from the child form's copy when
                            // their referenced component is found in the parent's dobj. This keeps
                            // fields that point back at the parent form out of subform record
                            // validation.
                            Iterator singleMultiSelRowItr = pageComponent.getRows("Form_Component", singleMultiSelCrit);
                            while(singleMultiSelRowItr.hasNext()) {
                                Row singleOrMultiSelRow = (Row) singleMultiSelRowItr.next();
                                Long formCompId = (Long) singleOrMultiSelRow.get("FORM_COMPONENT_ID");
                                Row displayTypeRow = pageComponent.getRow("Form_Single_Select", new Criteria(new Column("Form_Single_Select", "FORM_COMPONENT_ID"),formCompId, 0));
                                // The display type is taken from the single-select detail row, and
                                // from the multi-select row when the component has no
                                // single-select row.
                                if(displayTypeRow == null) {
                                    displayTypeRow = pageComponent.getRow("Form_Multi_Select", new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"),formCompId, 0));
                                }
                                int displayType = (Integer) displayTypeRow.get("DISPLAY_TYPE");
                                if(displayType == 100 || displayType == 101 || displayType == 103 || displayType == 102) {
                                    Row formSelectOptionRow = pageComponent.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"),formCompId, 0));
                                    Long refFormCompId = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
                                    Criteria bidirectToParentFormCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);
                                    Row bidirectToParentFormRow = dobj.getRow("Form_Component", bidirectToParentFormCrit);

                                    if(bidirectToParentFormRow != null)//bidirectional
                                        pageComponent.deleteRow(singleOrMultiSelRow);			
                                }
                            }

                            // Each records-map entry is one subform row. The key "t::row_0" is
                            // skipped and doesn't count as a record.
                            HashMap subFormrecMap = subFormData.getRecordsMap();
                            Iterator keyItr = subFormrecMap.keySet().iterator();
                            boolean isSubFormRecAvailable = false;
                            while(keyItr.hasNext()){
                                Object key =  (Object)keyItr.next();
                                if(!key.equals("t::row_0")){
                                    isSubFormRecAvailable=true;
                                    FormData formData = (FormData) subFormrecMap.get(key);
                                    Map singleValueMap = formData.getSingleValuedMap();
                                    String status =(String)singleValueMap.get("record::status");

                                    Map multiValueMap = formData.getMultiValuedMap();

                                    // Rows with status "deleted" still count as present but are
                                    // not validated. Others are validated as an add, with subform
                                    // naming on, so their errors use SF(...).FD(...).SV(...)
                                    // identifiers.
                                    if(!status.equals("deleted")){
                                        errors.addAll(Validation.validateForm(pageComponent, formID, singleValueMap, multiValueMap, true, sharedBy, loginUser, false, true, labelName, key.toString(), false));
                                    }
                                }
                            }
                            // A mandatory subform needs at least one record key other than
                            // "t::row_0"; deleted rows also satisfy this check.
                            if(isMandatory && !isSubFormRecAvailable){
                                errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.addatlestval",arg));
                            }
                        }
                    } else {
                        String values = (String) valtable.get(labelName);
                        // Multi-select values arrive as one string, where null, empty, "null" and
                        // "[]" all mean nothing was selected.
                        if (isMandatory && (values == null || "".equals(values) || "null".equals(values) || "[]".equals(values))) {
                            errors.add(errorLabelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.selectatleast",arg));
                        }
                    }
                }

                // Name Field and Address Field Validation
                if (type == 33 || type == 34) {
                    try
                    {
                        // Composite components with a negative sequence number are skipped.
                        if(seqNo < 0) {
                                continue;
                        }
                            CompositeData compData = null;
                            // Top-level composite values come from the shared RecordActionForm;
                            // inside a subform record the CompositeData object is stored directly
                            // under the label.
                            if(!isSubFormComponentsValidation){
                                RecordActionForm fInfo = (RecordActionForm) valtable.get("ZCGridActionForm");
                                if(fInfo == null) {
                                    fInfo = new RecordActionForm();
                                    valtable.put("ZCGridActionForm",fInfo);
                                }
                                compData = fInfo.getCF(labelName);
                            }else{
                                compData = (CompositeData) valtable.get(labelName);
                            }
                            // Composite checks need the form's metadata; if getForm returns null
                            // the field is not validated at all, and system fields are skipped.
                            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formid);
            
                            if(form != null) {
                                ZCFormField field = form.getFormField(fcid);
                                if(field.isSystemField()) {
                                    continue;
                                } 
                            
                                Iterator<ZCFormField> fieldsItr = field.getGroupFields().values().iterator();
                                boolean isGroupMandatory = field.isMandatory();
                                fieldsItr = field.getGroupFields().values().iterator();
                                // Exceptions thrown in this block carry the finished message and
                                // are turned into one "label*message" error. errorLabelName is
                                // switched to the field's own label name whenever a visible
                                // subfield is seen.
                                try {   
                                    JSONArray validationErrorArray = new JSONArray();
                                    boolean isMoreError = false;
                                        // Visible subfields are checked in map order, and the loop
                                        // stops as soon as two errors are collected; hidden
                                        // subfields are skipped.
                                        while (fieldsItr.hasNext()) {
                                            JSONObject validationError = null;
                                            ZCFormField groupField = fieldsItr.next();
                                            if (!FormUtil.getIsHidden(groupField.getFormComponentEntity(), null, null)) {
                                                errorLabelName = field.getLabelName();
                                                if (compData != null) {
                                                        if (type == 33) {
                                                                // A name field's PREFIX subfield is left out of the
                                                                // loop and checked afterwards.
                                                                if (!(groupField.getColumnName().equals("PREFIX"))) {
                                                                        validationError = validateNameField(groupField, isGroupMandatory, compData, locale, dispName);
                                                                }
                                                        } else if (type == 34) {
                                                                validationError = validateAddressField(groupField, isGroupMandatory, compData, locale, dispName);
                                                        } 
                                                } else {
                                                        // With no composite data at all, a mandatory group
                                                        // fails with enteraval and no display-name argument.
                                                        if (isGroupMandatory) {
                                                                throw new Exception(AppCreatorUtil.getMessage(locale, "zc.formval.enteraval"));
                                                        }
                                                }
                                            }
                                            
                                            if(validationError == null) {
                                                    continue;
                                            }
                                            validationErrorArray.put(validationError);
                                            // Two or more errors switch the message to the whole
                                            // field's display name. Example: first and last name
                                            // both blank gives "enteraval" with the field's name;
                                            // only last name blank names that subfield.
                                            if(validationErrorArray.length() > 1) {
                                                isMoreError = true;
                                                break;
                                            }
                                        }
                                        
                                        Map<String, ZCFormField> groupFieldsMap = field.getGroupFieldsByColName();
                                        if(type == 33) {
                                            // The prefix is checked only for a mandatory group
                                            // that has fewer than two errors so far, and it can
                                            // bring the count to two.
                                            if (!(isMoreError) && groupFieldsMap.get("PREFIX") != null && isGroupMandatory) {
                                                ZCFormField prefixField = groupFieldsMap.get("PREFIX");
                                                JSONObject validationError = validateNameField(prefixField, isGroupMandatory, compData, locale, dispName);
                                                if(validationError != null) {
                                                    validationErrorArray.put(validationError);
                                                }
                                            }
                                            if(validationErrorArray.length() > 1) {
                                                    isMoreError = true;
                                            }
                                            if(validationErrorArray.length() > 0) {
                                                JSONObject validationError = validationErrorArray.getJSONObject(0);
                                                // A name field throws just the first error's
                                                // localized text.
                                                throw new Exception(AppCreatorUtil.getMessage(locale, validationError.get("messageKey").toString(), new String[] {(isMoreError ? validationError.get("displayName").toString() : validationError.get("subfieldDispName").toString())}));
                                            }
                                        } else if(type == 34) {
                                            // An address field throws a JSON string with errMsg
                                            // and errType 1. The postal-code check uses errType 2,
                                            // so a reader of the message can tell the two apart.
                                            if(validationErrorArray.length() > 0) {
                                                    JSONObject validationError = validationErrorArray.getJSONObject(0);
                                                    JSONObject errorObject = new JSONObject();
                                                    String errorMsg = AppCreatorUtil.getMessage(locale, validationError.get("messageKey").toString(), new String[] {(isMoreError ? validationError.get("displayName").toString() : validationError.get("subfieldDispName").toString())});
                                                    errorObject.put("errMsg", errorMsg);
                                                    errorObject.put("errType", validationError.get("errorType"));
                                                    throw new Exception(errorObject.toString());
                                            }
                                        }
                                        // The postal-code format is checked only for a mandatory
                                        // group and only if no earlier subfield error was thrown.
                                        if (groupFieldsMap.get("POSTAL_CODE") != null) {
                                                if (isGroupMandatory) {
                                                        ZCFormField postalCodeField = groupFieldsMap.get("POSTAL_CODE");
                                                        validatePostalCode(postalCodeField, compData.getCD(postalCodeField.getLabelName()), locale, dispName);
                                                }
                                        }
                                } catch (Exception e) {
                                    errors.add(errorLabelName + "*" + e.getMessage());
                                }
                            }     
                    } 
                    catch (Exception e) {
                        // Failures outside the inner block, such as metadata lookups, are logged
                        // and add no error for this field.
                        out.log(Level.SEVERE, "Exception while validating Composite field", e);
                    }                      
                }
                
                // Password
                if(type == 8){
                    String value = (String)valtable.get(labelName);
                    // StringUtils.isBlank treats null, empty and whitespace-only passwords alike.
                    if(isMandatory && StringUtils.isBlank(value)) {
                        errors.add(errorLabelName+"*"+AppCreatorUtil.getMessage(locale ,"zc.formval.enteraval",arg));   
                    }     
                }                  
            }
            //Captcha

            if (isCaptcha == true && addOprn && !isSubForm) {
                Boolean chkCaptcha = true;
                // API submissions made by the user who shared the form skip the captcha.
                if (valtable.get(DataModelConstants.API_CONSTANT) != null && (Boolean) valtable.get(DataModelConstants.API_CONSTANT) && sharedBy.equals(loginUser)) {
                    chkCaptcha = false;
                }
                if (chkCaptcha) {
                    String newCaptcha = (String) valtable.get("zc_captcha");
                    String cdigest = (String) valtable.get("cdigest");
                    if (cdigest == "" && cdigest == "undefined") {
                        String oldCaptcha = (String) valtable.get("oldCaptTxt");
                        if (newCaptcha == null || "".equals(newCaptcha.trim())) {
                            errors.add("zc_captcha_txt*" + AppCreatorUtil.getMessage(locale ,"zc.formval.entervericode"));
                        } else if (!oldCaptcha.equalsIgnoreCase(newCaptcha)) {
                            errors.add("zc_captcha_txt*" + AppCreatorUtil.getMessage(locale ,"zc.formval.entercorrectveri"));
                        }
                    } else {
                        // The typed captcha text is required, and the answer is checked against
                        // the digest by CreatorIAMUtil.verifyCAPTCHA; a missing digest counts as a
                        // wrong answer. Both errors use the fixed identifier "zc_captcha_txt".
                        if (newCaptcha == null || "".equals(newCaptcha.trim())) {
                            errors.add("zc_captcha_txt*" + AppCreatorUtil.getMessage(locale ,"zc.formval.entervericode"));
                        } else if (StringUtils.isEmpty(cdigest) || !CreatorIAMUtil.verifyCAPTCHA(cdigest, newCaptcha)) {
                            errors.add("zc_captcha_txt*" + AppCreatorUtil.getMessage(locale ,"zc.formval.entercorrectveri"));
                        }

                    }
                }

            }
        } catch (Exception dae) {
            out.log(Level.SEVERE, "Exception",dae);
        }
        return errors;
    }

	/**
	 * Returns null when the subfield is hidden, is valid, or isn't of type 1 or 29. Otherwise it
	 * returns a JSON object with displayName, subfieldDispName and messageKey, which validateForm
	 * turns into a message.
	 */
	private static JSONObject validateNameField(ZCFormField groupField, boolean isGroupMandatory, CompositeData compData, Locale locale , String displayName) throws Exception {
		JSONObject nameFieldError = null;
		String subfieldDispName = LiveUtil.stripHtmlTags(groupField.getDisplayName());
		if (!FormUtil.getIsHidden(groupField.getFormComponentEntity(), null, null)) {
			String groupValue = compData.getCD(groupField.getLabelName());
			switch (groupField.getComponentType().toValue()) {
				case 1: {
					// Type 1 subfields fail when blank; type 29 subfields also fail on the
					// "-Select-" placeholder.
					if (isGroupMandatory && StringUtils.isBlank(groupValue)) {
						nameFieldError = new JSONObject();
						nameFieldError.put("displayName", displayName);
						nameFieldError.put("subfieldDispName",subfieldDispName);
						nameFieldError.put("messageKey","zc.formval.enteraval");
					}
					break; 
				}
				case 29: {
					if (isGroupMandatory && (groupValue == null || "-Select-".equals(groupValue) || "".equals(groupValue))) {
						nameFieldError = new JSONObject();
						nameFieldError.put("displayName", displayName);
						nameFieldError.put("subfieldDispName",subfieldDispName);
						nameFieldError.put("messageKey","zc.formval.selectval");
					}
					break;
				}
			}
		}
		return nameFieldError;
	}
	
	/**
	 * Works like validateNameField but adds errorType 1. ADDRESS_LINE_2 is never required, even in
	 * a mandatory group.
	 */
	private static JSONObject validateAddressField(ZCFormField groupField, boolean isGroupMandatory, CompositeData compData, Locale locale , String displayName) throws Exception {
		JSONObject addressFieldError = null;
		String subfieldDispName = LiveUtil.stripHtmlTags(groupField.getDisplayName());
		if (!FormUtil.getIsHidden(groupField.getFormComponentEntity(), null, null)) {
			String groupValue = compData.getCD(groupField.getLabelName());
			switch (groupField.getComponentType().toValue()) {
				case 1: {
					if(isGroupMandatory && !groupField.getColumnName().equals("ADDRESS_LINE_2") && StringUtils.isBlank(groupValue)) {
						addressFieldError = new JSONObject();
						addressFieldError.put("displayName", displayName);
						addressFieldError.put("subfieldDispName",subfieldDispName);
						addressFieldError.put("messageKey","zc.formval.enteraval");
						addressFieldError.put("errorType",1);
					}
					break; 
				}
				case 29: {
					if (isGroupMandatory && (groupValue == null || "-Select-".equals(groupValue) || "".equals(groupValue))) {
						addressFieldError = new JSONObject();
						addressFieldError.put("displayName", displayName);
						addressFieldError.put("subfieldDispName", subfieldDispName);
						addressFieldError.put("messageKey","zc.formval.selectval");
						addressFieldError.put("errorType",1);
					}
					break;
				}
			} 
		}
		return addressFieldError;
	}
	
	/**
	 * Accepts letters, digits, hyphens and spaces of any length, including an empty string.
	 * Example: "SW1A 1AA" passes and "12345#" fails. A failure is thrown as an exception whose
	 * message is JSON with errMsg and errType 2.
	 */
	public static void validatePostalCode(ZCFormField postalCodeField, String value, Locale locale, String displayName) throws Exception {
		if (!FormUtil.getIsHidden(postalCodeField.getFormComponentEntity(), null, null)) {
			String subfieldDispName = LiveUtil.stripHtmlTags(postalCodeField.getDisplayName());
			Pattern zipCode = Pattern.compile("[a-zA-Z0-9- ]*");
			if (!(zipCode.matcher(value).matches())) {
				JSONObject addressFieldError = new JSONObject();
				String errMsg = AppCreatorUtil.getMessage(locale, "zc.formval.validzip", new String[] { subfieldDispName });
				addressFieldError.put("errMsg", errMsg);
				addressFieldError.put("errType", 2);
				throw new Exception(addressFieldError.toString());
			}
		}
	}
    
    
    /**
     * Checks the settings of a field definition rather than record values. fieldtype must parse as
     * an int; otherwise a NumberFormatException leaves the method. Errors use the same
     * "label*message" form.
     */
    public static List validateProperties(Hashtable propVals,Locale locale) {

        List errors = new ArrayList();

        String fieldtypeStr = (String) propVals.get("fieldtype");
        int fieldtype = Integer.parseInt(fieldtypeStr);

        String fieldsizeStr = (String) propVals.get("fieldsize");
        String maxChars = (String) propVals.get("maxch");
        String tRows = (String) propVals.get("fieldrows");
        String tCols = (String) propVals.get("fieldcols");
        String decvalue = (String) propVals.get("decvalue");
        String maxdg = (String) propVals.get("maxdg");
        String numinitvalue = (String) propVals.get("numinitvalue");

        // The label is JavaScript-encoded before it is used as the error prefix.
        String labelName = propVals.get("label") == null ? null : IAMEncoder.encodeJavaScript(String.valueOf(propVals.get("label")));

        // Type 14 is the only field type that may have no label.
        if (fieldtype != 14) {
            if (labelName == null || "".equals(labelName.trim())) {
                errors.add(labelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.providelabel"));
            }
        }

        // Integer.parseInt throws NumberFormatException on null too, so a missing width,
        // max-chars, rows or columns setting reports the same error as a non-numeric one.
        if ((fieldtype == 1) || (fieldtype == 4)) {

            try {
                Integer.parseInt(fieldsizeStr);
            } catch (NumberFormatException nfe) {
                errors.add(labelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.validfieldwidth"));
            }

            try {
                Integer.parseInt(maxChars);
            } catch (NumberFormatException nfe) {
                errors.add(labelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.validmaxchar"));
            }
        } else if (fieldtype == 3) {
            try {
                Integer.parseInt(tRows);
            } catch (NumberFormatException nfe) {
                errors.add(labelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.validrows"));
            }
            try {
                Integer.parseInt(tCols);
            } catch (NumberFormatException nfe) {
                errors.add(labelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.validcolumns"));
            }
        }
        // Numeric types need integer max-digit and decimal settings. An initial value must parse
        // as a long for type 5 and as a double for the other numeric types.
        if (fieldtype == 5 || fieldtype == 19 || fieldtype == 6 || fieldtype == 7) {
            try {
                Integer.parseInt(maxdg);
            } catch (NumberFormatException nfe) {
                errors.add(labelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.validmaxdigits"));
            }
            try {
                Integer.parseInt(decvalue);
            } catch (NumberFormatException nfe) {
                errors.add(labelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.validdecimalval"));
            }
            if (!(numinitvalue == null || numinitvalue.equals(""))) {
                if (fieldtype == 5) {
                    try {
                        Long.valueOf(numinitvalue);
                    } catch (NumberFormatException nfe) {
                        errors.add(labelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.validinitialval"));
                    }
                } else {
                    try {
                        Double.valueOf(numinitvalue);
                    } catch (NumberFormatException nfe) {
                        errors.add(labelName + "*" + AppCreatorUtil.getMessage(locale ,"zc.formval.validinitialval"));
                    }
                }
            }

        }


        return errors;

    }

    /**
     * Null, empty and whitespace-only addresses are accepted as valid; anything else is trimmed
     * and passed to IAMUtil.isValidEmailId.
     */
    public static boolean isValidEmailAddress(String value) {
        int len = 0;

        if (value != null) {
            len = value.length();
            String str = value.trim();
            if (!str.equals(value)) {
                value = str;
                len = value.length();
            }
        }
        //email is optional so length > 0 only should be checked for validation
        if (len > 0) {
            return IAMUtil.isValidEmailId(value);
        } else {
            return true;
        }
    }

/**
 * Builds, for the keys of both maps, an identifier of the form "SF(subform).FD(record).SV(label)".
 * Example: subform "Items", record "t::row_1" and label "Qty" give
 * "SF(Items).FD(t::row_1).SV(Qty)". A key present in both maps gets the same identifier twice.
 */
public static HashMap getSubFormFieldsLabelNameMap(Map valtable, Map mulValtable, String delugeName, String recordKey)
    {
        Hashtable hashtable = new Hashtable();
        Hashtable mulHashtable = new Hashtable();
        HashMap subFormCompClientNamesMap = new HashMap();
        String subFormCompDelugeName;
        String subFormCompClientName;
        
        Iterator fcKeyIter=valtable.keySet().iterator();
        while(fcKeyIter.hasNext()){
            subFormCompDelugeName = (String)fcKeyIter.next();
            if(subFormCompDelugeName!="record::key" && subFormCompDelugeName!="record::status"){
                subFormCompClientName = "SF("+delugeName+").FD("+recordKey+").SV("+subFormCompDelugeName+")";
                subFormCompClientNamesMap.put(subFormCompDelugeName,subFormCompClientName);
            }
        }
        fcKeyIter=mulValtable.keySet().iterator();
        while(fcKeyIter.hasNext()){
            subFormCompDelugeName = (String) fcKeyIter.next();
            if(subFormCompDelugeName!="record::key" && subFormCompDelugeName!="record::status"){
                subFormCompClientName = "SF("+delugeName+").FD("+recordKey+").SV("+subFormCompDelugeName+")";
                subFormCompClientNamesMap.put(subFormCompDelugeName,subFormCompClientName);
            }
        }
        return subFormCompClientNamesMap;
    }
}
