package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.ZCViewField;
import java.net.URLEncoder;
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
import org.json.JSONArray;

public class ViewUtil {

    private static Logger logger = Logger.getLogger(ViewUtil.class.getName());    

    /**
     * Builds search criteria for the view's components from the request values and
     * combines them with the given view criteria.
     */
    public static Criteria getCriteriaForView(Criteria viewCrit, List viewCompPropsList, HashMap viewParamsMap, HashMap viewPropsMap, DataObject formDetailsDO, Long formID, HttpServletRequest request, String dateFormat, String timeZone, HashMap tableAliasNameVsPathObj) throws Exception {

        boolean isMobileApi = request.getAttribute("isMobileApi") != null ? ((Boolean) request.getAttribute("isMobileApi")).booleanValue() : false;
        boolean setmobilecriteria = request.getParameter("websearchcriteria") != null ? Boolean.valueOf(request.getParameter("websearchcriteria")).booleanValue() : false;
        
        String critStr = (String) request.getAttribute("critStr");
        String searchedCrit = "";
        String critValDisp = "";

        if (critStr == null) {
            critStr = "";
        }

        Criteria colCrit = null;

        // When isFromAttr is set, only request attributes are read and parameters are ignored.
        // Attributes always take precedence.
        Boolean isFromAttr = request.getAttribute("isFromAttr") != null ? ((Boolean) request.getAttribute("isFromAttr")).booleanValue() : false;

        for (Iterator viewCompPropsItr = viewCompPropsList.iterator(); viewCompPropsItr.hasNext();) {

            HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
            if (((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE")).intValue() == 2) {
                continue;
            }

            String delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");

            String critVal = (String) request.getAttribute(delugeName);

            if ((critVal == null) && (!isFromAttr)) {
                critVal = request.getParameter(delugeName);
            }
            
            String withComma = "";
            // The original text with its @zohocomma@ markers is kept in withComma so later splits
            // can tell separator commas from commas inside a value. For example
            // "[\"a,b\"@zohocomma@\"c\"]" splits into two items, not three.
            if ((critVal != null) && (critVal.contains("@zohocomma@"))) {
                withComma = critVal;
                critVal   = critVal.replace("@zohocomma@", ",");
            }
            

            String critOper = (String) request.getAttribute(delugeName + "_op");

            if ((critOper == null) && (!isFromAttr)) {
                critOper = request.getParameter(delugeName + "_op");
            }
            
            // log the sub form search case
            if(viewCompPropsMap.get("IS_TO_BE_MERGED") != null && viewCompPropsMap.get("IS_TO_BE_MERGED").toString().equals("false") && viewCompPropsMap.get("ISFORMCOMPSUBFORM") != null && viewCompPropsMap.get("ISFORMCOMPSUBFORM").toString().equals("true")){
                logger.log(Level.INFO, "\n\n\nSub Form Search Case "+viewPropsMap.get("viewLinkName")+" "+critOper+" "+request.getParameter("appLinkName")+" "+AppCreatorUtil.getZohoSpaceId());
            }

            int formCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
            
            // The default operator is 18. Type 9 maps true to 49, false to 50 and anything else to
            // -1, and types 13 and 3 default to 26. An explicit _op value overrides all of these;
            // a non-numeric one throws.
            int oper = 18;

                if (formCompType == 9) {
                    if ("true".equalsIgnoreCase(critVal)) {
                        oper = 49;
                    } else if ("false".equalsIgnoreCase(critVal)) {
                        oper = 50;
                    } else {
                        oper = -1;
                    }
                } else if (formCompType == 13 || formCompType == 3) {
                    oper = 26;
                }

                if (critOper != null) {
                    oper = Integer.parseInt(critOper);
                }
            
            String critValComma = withComma;

            if ((critVal != null) && (critVal.startsWith("[") && critVal.endsWith("]"))) {

                // For operators 29 to 63, except 58, a bracketed value is dropped. The component
                // still goes on, because the skip further down only applies outside that range.
                if (oper >= 29 && oper <= 63 && oper != 58) {
                    critVal = null;
                } else {

                    String searchCritValues[] = null;

                    if(isMobileApi && setmobilecriteria && !critValComma.equalsIgnoreCase("")){
                    	 String handlings = critValComma.substring(1, critValComma.length() - 1);
                    	 searchCritValues = handlings.split("@zohocomma@");
                    }
                    else {
                    	searchCritValues = critVal.substring(1, critVal.length() - 1).split(",");
                    }
                    
                    // Malformed bracketed text makes the JSONArray constructor throw, and that
                    // exception leaves this method.
                    JSONArray critValueArray = new JSONArray(critVal);

                    // A one-element array is unwrapped to its plain value, so ["abc"] becomes abc.
                    // A nested array or several elements fall to the branch below.
                    if ((critValueArray.length() == 1) && !(critValueArray.get(0) instanceof JSONArray)) {
                        critVal = String.valueOf(critValueArray.get(0));
                    } else {
                        // this will process when isMobileApi true and ISMobileSearchCriteria is equal to true.
                        if(isMobileApi && setmobilecriteria && (oper==18 || oper==19 || oper==26 || oper==27) ) {
                        	List<String> multiCritVal = new ArrayList<String>();
                        	for (String searchCritValue : searchCritValues) {
                        		searchCritValue = searchCritValue.trim();
                                // Every item must be quoted. One unquoted item drops the whole
                                // value, and since these operators are below 29 the component is
                                // then skipped.
                                if(searchCritValue.startsWith("\"") &&  searchCritValue.endsWith("\"")) {
                                   multiCritVal.add(searchCritValue);
                                }
                                else {
                                	multiCritVal = null;
                                	break;
                                }
							}
                        	// List.toString joins items with ", ", so two items give ["a", "b"],
                        	// still bracketed and quoted.
                        	critVal =  multiCritVal != null ? multiCritVal.toString() : null; 
                        }
                        else {
                        	continue;
                        }
                    }
                }
            }

            
	        
            if (critVal != null) {
                // The value is URL-encoded for display unless the operator is 58 or the field is a
                // date type (10 or 22).
                critVal = critVal.replace("&lt;", "<").replace("&gt;", ">");
                critValDisp = (oper != 58 && formCompType != 10 && formCompType != 22) ? URLEncoder.encode(critVal, "UTF-8") : critVal;

        		int refformCompType = viewCompPropsMap.containsKey("REF_COMPONENT_TYPE") ? ((Integer) viewCompPropsMap.get("REF_COMPONENT_TYPE")) : 0;
                // Numbers are reformatted for the request locale. DECIMAL_LENGTH must be present
                // or unboxing throws.
                if (formCompType == 6 || refformCompType == 6) {
                    int decimalLength = (Integer) viewCompPropsMap.get("DECIMAL_LENGTH");
                    critVal = getNumberFormatByLocal(request.getLocale(), critVal, decimalLength);
                }
            }

            // Without a value, only operators 29 to 63 continue.
            if ((critVal == null) && ((oper < 29) || (oper > 63))) {
                continue;
            }

            // critStr is a query string without URL encoding, for example Name=x&Name_op=18. The
            // separator for searchedCrit is chosen from critStr's emptiness, not its own.
            if (critVal != null) {
                if (!critStr.equals("")) {
                    critStr = critStr + "&" + delugeName + "=" + critVal;
                    searchedCrit = searchedCrit + DataModelConstants.FILTER_AMPERSAND_CONSTANT + delugeName + "=" + critVal;
                } else {
                    critStr = critStr + delugeName + "=" + critVal;
                    searchedCrit = searchedCrit + delugeName + "=" + critVal;
                }
            }

            if (!critStr.equals("")) {
                critStr = critStr + "&" + delugeName + "_op=" + oper;
                searchedCrit = searchedCrit + DataModelConstants.FILTER_AMPERSAND_CONSTANT + delugeName + "_op=" + oper;
            } else {
                critStr = critStr + delugeName + "_op=" + oper;
                searchedCrit = searchedCrit + delugeName + "_op=" + oper;
            }

            List<Long> critFCIDList = new ArrayList<Long>();
            Hashtable searchTextValues = new Hashtable();

            Long critFCID = (Long) viewCompPropsMap.get("FORM_COMPONENT_ID");

            // The operator is recorded even when no value was given.
            viewParamsMap.put(delugeName + "_op", oper);
            viewCompPropsMap.put("searchOper", oper);

            Criteria formCompCri = getFormCompCriFromDelugeName(delugeName, formDetailsDO, formID);
            Row critFCRow = formDetailsDO.getRow("Form_Component", formCompCri);
            // The component row must exist for this name, or this line throws.
            int fcType = ((Integer) critFCRow.get("COMPONENT_TYPE")).intValue();
            Row critFSRow = GetRow.formSelect(formDetailsDO, critFCRow);

            // A select field searches its referenced component's select fields, unless its type is
            // 29.
            if (critFSRow != null && fcType != 29) {

                Row critFSORow = formDetailsDO.getRow("Form_Select_Option", (Row) critFSRow);
                critFCID = (Long) critFSORow.get("REF_FORM_COMPONENT_ID");

                for (Iterator<Row> critFSFIter = formDetailsDO.getRows("Form_Select_Fields", critFSORow); critFSFIter.hasNext();) {
                    Row critFSFRow = critFSFIter.next();
                    Long refFCID = (Long) critFSFRow.get("FORM_COMPONENT_ID");

                    critFCIDList.add(refFCID);
                }

            }
            
            if(fcType == 33 || fcType == 34){
                critFCID = (Long) critFCRow.get("FORM_COMPONENT_ID");
            }

            if (critFCIDList.size() == 0) {
                critFCIDList.add(critFCID);
            }

            Criteria tempCrit = null;

            for (int i = 0; i < critFCIDList.size(); i++) {
                critFCID = critFCIDList.get(i);

                critFCRow = GetRow.formComponent(formDetailsDO, critFCID);
                
                if(critFCRow == null && critFCID != null){
                    critFCRow = formDetailsDO.getRow("Rel_FC_FSF", new Criteria(new Column("Rel_FC_FSF", "FORM_COMPONENT_ID"), critFCID, 0));
                }

                // When one search fans out to several fields, fields whose type cannot hold the
                // value are skipped. Numeric types need a long, so 1.5 skips them; date types need
                // Date.parse to succeed. A null value throws in both checks and is skipped too.
                if ((critFCIDList.size() > 1) && (critFCRow != null)) {
                    Integer critFCType = (Integer) critFCRow.get("COMPONENT_TYPE");
                    if ((critFCType.intValue() == 5) || (critFCType.intValue() == 6) || (critFCType.intValue() == 7) || (critFCType.intValue() == 31)) {
                        try {
                            Long.parseLong(critVal);
                        } catch (NumberFormatException nfe) {
                            continue;
                        }

                    } else if (critFCType.intValue() == 10 || critFCType.intValue() == 22) {
                        try {
                            Date.parse(critVal);
                        } catch (Exception dpe) {
                            continue;
                        }
                    }
                }
                String nViewName = (String) viewPropsMap.get("nViewName");

                String tableAliasName = ViewUtil.getTableAliasFromDelugeName(delugeName, nViewName,
						DataAccess.constructDataObject());

                // A referenced component missing from formDetailsDO is loaded with its Form row
                // and merged in, so GetRow.form below can resolve its table.
                if (critFSRow != null) {
                    critFCRow = GetRow.formComponent(formDetailsDO, critFCID);
                    
                    if(critFCRow == null){
                        SelectQuery relFieldQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("Form_Component"));
                        relFieldQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
                        relFieldQuery.addJoin(new com.adventnet.ds.query.Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
                        relFieldQuery.setCriteria(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column("Form_Component", "FORM_COMPONENT_ID"), critFCID, 0));
                        DataObject formCompDo = AppCreatorUtil.getCachedPer().get(relFieldQuery);
                        formDetailsDO.merge(formCompDo);
                        critFCRow = formCompDo.getRow("Form_Component");
                    }
                } else if (fcType == 12 || fcType == 13) {
                    Long fcID = (Long) critFCRow.get("FORM_COMPONENT_ID");
                        
                    SelectQuery relFieldQuery = new com.adventnet.ds.query.SelectQueryImpl(new com.adventnet.ds.query.Table("Form_Select_Option"));
                    relFieldQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));
                    relFieldQuery.addJoin(new com.adventnet.ds.query.Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
                    relFieldQuery.addJoin(new com.adventnet.ds.query.Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
					relFieldQuery
							.setCriteria(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(
									"Form_Select_Option", "FORM_COMPONENT_ID"), fcID, 0));
                    DataObject relFieldDO = AppCreatorUtil.getCachedPer().get(relFieldQuery);
                    critFCRow = relFieldDO.getRow("Form_Component");
                    critFCID = (Long) critFCRow.get("FORM_COMPONENT_ID");
                    formDetailsDO.merge(relFieldDO);
                }

                if (critVal != null) {

                    // Only operators below 29 or above 57 store the value. It is re-escaped and
                    // then encoded with the platform default charset.
                    if(oper <  29 || oper > 57) {
                    	viewParamsMap.put(delugeName, URLEncoder.encode(critVal.replace("<", "&lt;").replace(">", "&gt;")));
                        viewParamsMap.put(delugeName+"_display",critValDisp);
                        viewCompPropsMap.put("isMobileSearchedColumn", true);
                    }
                    
                    searchTextValues.put(critFCID, critVal);
                }

                boolean isMobileSite = request.getAttribute("isMobileSite") == null ? false : ((Boolean) request.getAttribute("isMobileSite")).booleanValue();

                if (isMobileSite) {
                    String searchedVal = critValDisp;
                    // On the mobile site, boolean operators show as true or false instead of the
                    // value.
                    if (oper == 49 || oper == 50) {
                        viewCompPropsMap.put("isMobileSearchedColumn", true);
                        searchedVal = "false";
                        if (oper == 49) {
                            searchedVal = "true";
                        }
                    }
                    request.setAttribute("mobile_searched_val", searchedVal);
                    request.setAttribute("headerTitle", searchedVal);
                }

                Row critFormRow = GetRow.form(formDetailsDO, (Row) critFCRow);
                String critTableName = (String) critFormRow.get("TABLE_NAME");
                critTableName = tableAliasName != null ? tableAliasName : critTableName;
                String critColName = (String) critFCRow.get("COLUMN_NAME");
                Integer critFCType = (Integer) critFCRow.get("COMPONENT_TYPE");
                Boolean isEncrypted = (Boolean)critFCRow.get("IS_ENCRYPTED");
                
                // A formula field is compared by its expression's data type. Number or decimal
                // become type 5, datetime becomes 22, and boolean becomes 9 only for operators 29
                // and 30. A missing script row throws here.
                if (critFCType.intValue() == 15) {
                	Row formulaRow;
                    Boolean isNewPopulation = BusinessUtil.isNewPopulation();
                    if(isNewPopulation) {
                        formulaRow = GetRow.get(formDetailsDO, "Form_Script_Workflow", "FORM_COMPONENT_ID", critFCID);
                    }
                    else {
                        formulaRow = GetRow.get(formDetailsDO, "Form_Script_Field", "FORM_COMPONENT_ID", critFCID);
                    }
                    if (formulaRow == null) {
                        if(critFSRow != null) {
                        	if(isNewPopulation) {
    		                    formulaRow = formDetailsDO.getRow("Rel_FC_FSCRW", new Criteria(new Column("Rel_FC_FSCRW", "FORM_COMPONENT_ID"), critFCID, 0));
                        	}
                        	else {
                        		formulaRow = formDetailsDO.getRow("Rel_FC_FSCRF", new Criteria(new Column("Rel_FC_FSCRF", "FORM_COMPONENT_ID"), critFCID, 0));
                        	}
    		            }
                    }
                    String datatype = DataModelConstants.getDataType((String) formulaRow.get("EXP_DATATYPE"));

                    if (datatype.equals(DataModelConstants.NUMBER_TYPE) || datatype.equals(DataModelConstants.DECIMAL_TYPE)) {
                        critFCType = 5;
                    }

                    if (datatype.equals(DataModelConstants.DATETIME_TYPE)) {
                        critFCType = 22;
                    }
                    if (datatype.equals(DataModelConstants.BOOLEAN_TYPE) && (oper == 30 || oper == 29)) {
                        critFCType = 9;
                    }
                }

                if (critVal != null && (oper < 64 || oper > 71)) {
                    if (critFCType.intValue() == 10 || critFCType.intValue() == 22) {

                        Date theDate = null;
                        try {
                            if (critVal.indexOf(";") != -1) {
                                String critFormToValue[] = critVal.split(";");

                                theDate = DateTimeUtil.getDateObject(critFormToValue[0], dateFormat); //No i18n
                                // Calendar.setTime throws on a null date, so these otherwise
                                // unused calls make a null parse result fail into the catch below,
                                // just like a parse exception.
                                Calendar.getInstance().setTime(theDate);
                                theDate = DateTimeUtil.getDateObject(critFormToValue[1], dateFormat); //No i18n
                                Calendar.getInstance().setTime(theDate);
                            } else {
                                if ((critVal.startsWith("[") && critVal.endsWith("]"))) {
                                    String datemanips[] = null;
                                    if(withComma.contains("@zohocomma@")) {
                                    	datemanips = withComma.substring(1, withComma.length() - 1).split("@zohocomma@");
                                    }
                                    else {
                                    	datemanips = critVal.substring(1, critVal.length() - 1).split(",");
                                    }

                                    for (String datemanip : datemanips) {
                                        datemanip = datemanip.trim();
                                        theDate = DateTimeUtil.getDateObject(datemanip.substring(1, datemanip.length() - 1), dateFormat);
                                        Calendar.getInstance().setTime(theDate);
                                    }
                                } else {
                                    theDate = DateTimeUtil.getDateObject(critVal, dateFormat);
                                    Calendar.getInstance().setTime(theDate);
                                }
                            }
                        } catch (Exception e) {
                            // Any unparsable date stops the whole search: null is returned for
                            // every component, and the critStr and searchedCrit attributes are not
                            // written back.
                            viewParamsMap.put("inValidDate", true);
                            return null;
                        }
                    }
                }

                Criteria currCrit = new Criteria();
                
                if(viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE") != null && Integer.parseInt(viewCompPropsMap.get("MAPPING_SELECT_COMPONENT_TYPE").toString()) == 13 || formCompType == 13){
                    logger.log(Level.SEVERE, "\n\n\nSub Form Search Case  "+AppCreatorUtil.getZohoSpaceId()+" "+request.getParameter("appLinkName")+" "+viewPropsMap.get("viewLinkName")+" "+oper+"\n");
                }
                
                // On the mobile path the marker-separated original goes to the operator builder
                // instead of the comma-joined value.
                if(critValComma.contains("@zohocomma@") && isMobileApi && setmobilecriteria) {
                	currCrit = getCriteriaForOperator(critTableName, critColName, critValComma,
                			oper, critFCType.intValue(), searchTextValues, critFCID, dateFormat, timeZone);
                }
                else {
                	currCrit = getCriteriaForOperator(critTableName, critColName, critVal,
                			oper, critFCType.intValue(), searchTextValues, critFCID, dateFormat, timeZone);
                }

                // Multi-select criteria use the form's own table name, not the alias, and
                // nViewName must parse as a long.
                if (fcType == 13) {
                    currCrit = getCriteriaForMultiSelect(formDetailsDO, 
                            formDetailsDO.getRow("Form_Select_Option", (Row) critFSRow),
                            (String) critFormRow.get("TABLE_NAME"), critColName, critVal, oper, critFCType, tableAliasNameVsPathObj, delugeName,
							Long.parseLong(nViewName), dateFormat, timeZone);

                } else if(fcType == 33 || fcType == 34){
                     // The composite criteria reuse the comparator of the criteria just built for
                     // this column.
                     currCrit = getCompositeFieldCriteria(viewCompPropsMap, critFCRow, fcType,currCrit.getComparator(),critTableName,critVal,oper);
                }
                
                // Operators 19 and 27 also accept a comparator-0 match against null.
                if (oper == 19 || oper == 27) {
                    currCrit = currCrit.or(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(critTableName, critColName), null, 0));
                }
                
                // Encrypted columns add no condition. A null IS_ENCRYPTED throws on unboxing.
                if (isEncrypted) {
                    currCrit = null;
                }

                // Across several fields of one component, operators 29 and 27 require all fields
                // (AND); every other operator accepts any field (OR).
                if (critFCIDList.size() > 1 && (oper == 29 || oper == 27)) {
                    tempCrit = (tempCrit == null) ? currCrit : tempCrit.and(currCrit);
                } else {
                    tempCrit = (tempCrit == null) ? currCrit : tempCrit.or(currCrit);
                }
            }

            if (tempCrit != null) {
                if (colCrit == null) {
                    colCrit = tempCrit;
                } else {
                    // Components are ANDed together unless the isOrComparator parameter is "true".
                    colCrit = Boolean.parseBoolean(request.getParameter("isOrComparator")) ? colCrit.or(tempCrit) : colCrit.and(tempCrit);
                }
            }
        }
        
        if (colCrit != null) {
            // Column criteria are ANDed onto the view criteria, or used alone when none were
            // given.
            viewCrit = (viewCrit == null) ? colCrit : viewCrit.and(colCrit);
        }

        request.setAttribute("critStr", critStr);
        request.setAttribute("searchedCrit", searchedCrit);

        return viewCrit;
    }
    
    /**
     * Criteria for a composite field (type 33 or 34), covering its main column and its merged
     * sub-fields.
     */
    private static Criteria getCompositeFieldCriteria(HashMap viewCompPropsMap, Row critFCRow, Integer fcType, int comparator, String critTableName,String critVal,int oper) throws Exception{
        ZCViewField viewFieldObj = (ZCViewField) viewCompPropsMap.get("ZCVFIELD");
        List<List> mergeCompListItr = viewFieldObj.getSubViewCompsMergeFileds();
        Criteria currCrit = null;
        
        // Operators 29 and 30 only compare the column with null, using comparators 0 and 1, and
        // ignore the value.
        if (oper == 29) {
            currCrit =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(critTableName, "" + critFCRow.get("COLUMN_NAME")), null, 0); 
            return currCrit;
        }
        else if (oper == 30) {
            currCrit =  new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(critTableName, "" + critFCRow.get("COLUMN_NAME")), null, 1);
            return currCrit;
        }
        
        String alTableName = AppCreatorUtil.getALTableName(fcType);
        
        // The table is named "<component id>_<table for the type>", for example 1234_X. The
        // passed-in table name is not used from here on.
        critTableName = critFCRow.get("FORM_COMPONENT_ID")+"_"+alTableName;
        
        currCrit = new Criteria(new Column(critTableName, viewFieldObj.getFormField().getColumnName()), critVal, comparator);
        
        if (oper == 19 || oper == 27) {
            currCrit = currCrit.or(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(critTableName, viewFieldObj.getFormField().getColumnName()), null, 0));
        }
        
        for(List mergeCompList : mergeCompListItr){
            ZCViewField mergeViewField = (ZCViewField) mergeCompList.get(0);
            Integer mergeFCType = mergeViewField.getFormField().getComponentType().toValue();
            
            // Numeric sub-fields are skipped unless the value is a long; a null value is skipped
            // as well.
            if (mergeFCType.intValue() == 5) {
                try {
                    Long.parseLong(critVal);
                } catch (NumberFormatException nfe) {
                    continue;
                }
            }
            
            Criteria mergeFieldCri = new Criteria(new Column(critTableName,mergeViewField.getFormField().getColumnName()), critVal, comparator);
            
            if (oper == 19 || oper == 27) {
                mergeFieldCri = mergeFieldCri.or(new com.adventnet.ds.query.Criteria(new com.adventnet.ds.query.Column(critTableName, mergeViewField.getFormField().getColumnName()), null, 0));
            }
            // Operator 27 requires every merged sub-field (AND); others accept any (OR).
            if(oper == 27){
                currCrit = currCrit.and(mergeFieldCri);
            }
            else {
                currCrit = currCrit.or(mergeFieldCri);
            }
        }
        return currCrit;
    }
}
