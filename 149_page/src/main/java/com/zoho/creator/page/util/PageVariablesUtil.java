/*
 * Maps page parameter data types between numeric codes, short type names and Deluge type names,
 * and builds the variable stores and lookup maps that page scripts and live rendering read. Most
 * methods walk the values of page.getPageParams(), a map that getVarNameFromId looks up by
 * parameter id. The live-rendering methods share one context map and read the page under "zcpage",
 * the servlet request under "request" and, where used, the id list under "pageVarsUsedinScript".
 * The value maps they return hold each value twice, under the id as a string and under the
 * parameter name.
 */
package com.zoho.creator.page.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.page.PageParam;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.v2.collectionobject.Collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class PageVariablesUtil {
    
    public static final String STRING_TYPE = "string";
    public static final String INTEGER_TYPE = "int";
    public static final String FLOAT_TYPE = "float";
    public static final String BOOLEAN_TYPE = "bool";
    public static final String COLLECTION_TYPE = "collection";
    public static final String OBJECT_TYPE = "";

    /**
     * Codes 1 to 5 map to Deluge type names, so 3 gives "DECIMAL"; any other code, including 0,
     * falls to "OBJECT".
     */
    public static String getDelugeDataType(int dataType) {
        switch(dataType){
        case 1:
            return "STRING";
        case 2:
            return "BIGINT";
        case 3:
            return "DECIMAL";
        case 4:
            return "BOOLEAN";
        case 5:
            return "COLLECTION";
        default:
            return "OBJECT";
        }
    }
    
    /**
     * Uses the same codes as getDelugeDataType but returns the short names that getDBDataType maps
     * back, so "float" gives 3, which gives "float" again.
     */
    public static String getDataTypeName(int dataType) {
        switch(dataType){
        case 1:
            return STRING_TYPE;
        case 2:
            return INTEGER_TYPE;
        case 3:
            return FLOAT_TYPE;
        case 4:
            return BOOLEAN_TYPE;
        case 5:
            return COLLECTION_TYPE;
        default:
            return OBJECT_TYPE;
        }
    }
    
    /**
     * A null name makes the switch throw NullPointerException. Unknown names give 0, the code that
     * hasVariableOrScript treats as an untyped parameter.
     */
    public static Integer getDBDataType(String dataType){
        switch(dataType){
            case STRING_TYPE:
                return 1;
            case INTEGER_TYPE:
                return 2;
            case FLOAT_TYPE:
                return 3;
            case BOOLEAN_TYPE:
                return 4;
            case COLLECTION_TYPE:
                return 5;
            default:
                return 0;
        }
    }
    
    /**
     * Returns true when the page has an onload script or at least one parameter with a non-zero
     * type code. A page with no script and no parameters gives false.
     */
    public static Boolean hasVariableOrScript(ZCPage page){
        if(page.getOnloadScriptId() != null){
            return true;
        }
        Iterator<PageParam> itr = page.getPageParams().values().iterator();
        while(itr.hasNext()){
            PageParam param = itr.next();
            if(param.getDataType() != 0){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Adds every page parameter under the "input" scope with its name, id and Deluge type name.
     */
    public static PageVariableStore getVariableStore(ZCPage page){
        PageVariableStore pageVars = PageVariableStore.getInstance();
        Iterator<PageParam> itr = page.getPageParams().values().iterator();
        while(itr.hasNext()){
            PageParam param = itr.next();
            pageVars.addVariable("input", null, param.getParamName(), param.getParamId(), getDelugeDataType(param.getDataType()));
        }
        return pageVars;
    }
    
    /**
     * Does the same from JSON keyed by parameter name. "varId" must already be a Long or the cast
     * throws ClassCastException. "dataType" is turned into a string before parsing, so a number or
     * a numeric string both work, and anything else throws NumberFormatException.
     */
    public static PageVariableStore getVariableStore(HashMap<String, JSONObject> pageParams){
        PageVariableStore pageVars = PageVariableStore.getInstance();
        Iterator<String> iterator = pageParams.keySet().iterator();
        while(iterator.hasNext()) {
            String paramName = iterator.next();
            JSONObject json = pageParams.get(paramName);
            pageVars.addVariable("input", null, paramName, (Long)json.get("varId"), getDelugeDataType(Integer.parseInt(""+json.get("dataType"))));
        }
        return pageVars;
    }
    
    /**
     * Linear search that returns the id of the first parameter whose name matches, or null if none
     * does. A null varName makes contentEquals throw NullPointerException.
     */
    public static Long getVarIdFromName(ZCPage page, String varName){
        Iterator<PageParam> itr = page.getPageParams().values().iterator();
        while(itr.hasNext()){
            PageParam param = itr.next();
            if(param.getParamName().contentEquals(varName)){
                return param.getParamId();
            }
        }
        return null;
    }
    
    public static String getVarNameFromId(ZCPage page, Long varId){
        // Throws NullPointerException when no parameter has this id.
        return (page.getPageParams().get(varId)).getParamName();
    }
    
    /**
     * Builds name to placeholder pairs, so a variable "city" with varId 42 maps to "${42}".
     */
    public static Map<String, String> getNameWithIdForImport(PageDSBean pageBean){
        Map<String, JSONObject> pageVars = pageBean.getPageParams();
        Map<String, String> map = new HashMap<>();
        Iterator<String> itr = pageVars.keySet().iterator();
        while(itr.hasNext()){
            String var = itr.next();
            map.put(var,"${"+((JSONObject)pageVars.get(var)).get("varId")+"}");
        }
        return map;
    }
    
    /**
     * Same name to "${id}" mapping built from the page; if two parameters share a name, the later
     * one in iteration order wins.
     */
    public static Map<String, String> getNameWithId(ZCPage page){
        HashMap<String, String> params = new HashMap<>();
        Iterator<PageParam> itr = page.getPageParams().values().iterator();
        while(itr.hasNext()){
            PageParam param = itr.next();
            params.put(param.getParamName()+"","${"+param.getParamId()+"}");
        }
        return params;
    }
    
    /**
     * Reverse of getNameWithId: the id string maps to a name placeholder, so id 42 named "city"
     * gives "42" to "${city}".
     */
    public static HashMap<String, Object> getIdwithLinkname(ZCPage page){
        HashMap<String, Object> params = new HashMap<>();
        Iterator<PageParam> itr = page.getPageParams().values().iterator();
        while(itr.hasNext()){
            PageParam param = itr.next();
            params.put(param.getParamId()+"","${"+param.getParamName()+"}");
        }
        return params;
    }
    
    /**
     * Returns the first stored variable whose id equals paramId, or null. A stored variable with a
     * null id makes equals throw NullPointerException.
     */
    public static SpecialVariable getVariableFromStore(PageVariableStore varStore, Long paramId){
        Iterator<SpecialVariable> itr = varStore.getVariables().iterator();
        while(itr.hasNext()){
            SpecialVariable var = itr.next();
            if(var.getSpecialVariableID().equals(paramId)){
                return var;
            }
        }
        return null;
    }
    
    /**
     * Chooses the value source in priority order: a stored "pageVariableStore", then a
     * "pageReportParams" map, then the request parameters. When the script refers to variables by
     * id, each variable is added under its id; otherwise under its name. A missing flag value for
     * isSnippet causes a NullPointerException on unboxing.
     */
    public static PageVariableStore getVariableStoreForLive(Map<String, Object> contextMap, Long workflowId, Boolean isSnippet) throws DataAccessException{
        ZCPage page = (ZCPage)contextMap.get("zcpage");
        PageVariableStore varStore = null;
        Map<String, Object> variableMap = null;
        HttpServletRequest request = (HttpServletRequest)contextMap.get("request");
        if(contextMap.containsKey("pageVariableStore")){
            varStore = (PageVariableStore)contextMap.get("pageVariableStore");
        }
        else if(contextMap.containsKey("pageReportParams")){
            variableMap = (Map<String, Object>)contextMap.get("pageReportParams");
        }
        Boolean isScriptwithId = PageQueryUtil.checkIfScriptContainsParamId(workflowId);
        PageVariableStore pageVariables = PageVariableStore.getInstance();
        if(isScriptwithId){
            // Script refers to page variables by id rather than by name
            pageVariables.setIsExecutionById(true);
        }
        else{
            // When search text is present and the script is not id based, only "searchString" is
            // returned and the page parameters are skipped.
            if(contextMap.containsKey("ZCPageSearchText")){
                pageVariables.addVariable("input", "searchString", "OBJECT", contextMap.get("ZCPageSearchText"));
                return pageVariables;
            }
        }
        Iterator<PageParam> itr = page.getPageParams().values().iterator();
        while(itr.hasNext()){
            Object value = null;
            PageParam param = itr.next();
            if(varStore != null){
                // Throws NullPointerException if the store holds no variable for this parameter
                // id.
                value = PageVariablesUtil.getVariableFromStore(varStore, param.getParamId()).getSpecialValue();
            }
            else{
                // Without a report map the request parameter is read by name, which can be null
                // when the request lacks it.
                value = variableMap != null ? variableMap.get(param.getParamName()) : request.getParameter(param.getParamName());
            }
            String dataType = PageVariablesUtil.getDelugeDataType(param.getDataType());
            if(dataType == "COLLECTION"){
                // Collection values are handed to the script as a clone so the script does not
                // work on the same object as the source store or map.
                if(value instanceof Collection){
                    value = ((Collection)value).returnClone();
                }
            }
            // For snippets, untyped parameters are passed as STRING rather than OBJECT.
            if(isSnippet && dataType.equalsIgnoreCase("OBJECT")){
                dataType = "STRING";
            }
            if(isScriptwithId){
                pageVariables.addVariable("input", param.getParamId(), dataType, value);
                continue;
            }
            pageVariables.addVariable("input", param.getParamName(), dataType, value);
        }
        return pageVariables;
    }
    
    /**
     * Copies each parameter's current value out of the store under both its id string and its
     * name, and uses "" where the value is null. Throws NullPointerException if the store has no
     * variable for a parameter.
     */
    public static Map<String, Object> getValuesFromPageScript(ZCPage page, PageVariableStore varStore){
        Map<String, Object> paramMap = new HashMap<>();
        Iterator<PageParam> itr = page.getPageParams().values().iterator();
        while(itr.hasNext()){
            PageParam param = itr.next();
            SpecialVariable variable = PageVariablesUtil.getVariableFromStore(varStore, param.getParamId());
            if(variable.getSpecialValue() != null){
                paramMap.put(param.getParamId()+"", variable.getSpecialValue());
                paramMap.put(param.getParamName()+"", variable.getSpecialValue());
            }
            else{
                paramMap.put(param.getParamId()+"", "");
                paramMap.put(param.getParamName()+"", "");
            }
        }
        return paramMap;
    }
    
    /**
     * Parameters whose id is in "pageVarsUsedinScript" get "" under id and name whatever the
     * request holds; the rest take their request value or "" when it is absent. For example, with
     * "city" id 42 not in the list and request city=Pune, both "42" and "city" map to "Pune".
     */
    public static Map<String, Object> getValuesFromLiveInErrorCase(Map<String, Object> contextMap) throws DataAccessException{
        HttpServletRequest request = (HttpServletRequest)contextMap.get("request");
        ZCPage page = (ZCPage)contextMap.get("zcpage");
        ArrayList<Long> varsUsedinScript = (ArrayList<Long>)contextMap.get("pageVarsUsedinScript");
        Map<String, Object> paramMap = new HashMap<>();
        Iterator<PageParam> itr = page.getPageParams().values().iterator();
        while(itr.hasNext()){
            PageParam param = itr.next();
            if(varsUsedinScript.contains(param.getParamId())){
                paramMap.put(param.getParamId()+"", "");
                paramMap.put(param.getParamName(), "");
                continue;
            }
            String value = request.getParameter(param.getParamName()) != null ? request.getParameter(param.getParamName()) : "";
            paramMap.put(param.getParamId()+"", value);
            paramMap.put(param.getParamName(), value);
        }
        return paramMap;
    }
    
    /**
     * Reads every page parameter from the request by name; parameters missing from the request map
     * to "" under both the id string and the name.
     */
    public static Map<String, Object> getParametersMap(Map<String, Object> contextMap){
        HttpServletRequest request = (HttpServletRequest)contextMap.get("request");
        ZCPage page = (ZCPage)contextMap.get("zcpage");
        Map<String, Object> varMap = new HashMap<>();
        Iterator<PageParam> itr = page.getPageParams().values().iterator();
        while(itr.hasNext()){
            PageParam param = itr.next();
            String paramName = param.getParamName();
            if(request.getParameterMap().containsKey(paramName)){
                String value = request.getParameter(paramName) != null ? request.getParameter(paramName) : "";
                varMap.put(param.getParamId()+"", value);
                varMap.put(param.getParamName()+"", value);
                continue;
            }
            varMap.put(param.getParamId()+"", "");
            varMap.put(param.getParamName()+"", "");
        }
        return varMap;
    }
    
    
    /**
     * For each parameter listed in "pageVarsUsedinScript", adds the three forms a reference can
     * take, so id 42 named "city" yields "${42}", "${city}" and "input.city". Parameters not in
     * the list add nothing.
     */
    public static ArrayList<String> getVariableNamesforLiveRef(Map<String, Object> contextMap){
        ArrayList<String> variables = new ArrayList<>();
        ZCPage page = (ZCPage)contextMap.get("zcpage");
        ArrayList<Long> varsUsedinScript = (ArrayList<Long>)contextMap.get("pageVarsUsedinScript");
        Iterator<PageParam> itr = page.getPageParams().values().iterator();
        while(itr.hasNext()){
            PageParam var = itr.next();
            if(varsUsedinScript.contains(var.getParamId())){
                variables.add("${"+var.getParamId()+"}");
                variables.add("${"+var.getParamName()+"}");
                variables.add("input."+var.getParamName());
            }
        }
        return variables;
    }
}
