/*
 * Converts page parameter type codes 1 to 5 between their Deluge, display and data-source names,
 * and builds maps that swap parameter names for "${id}" placeholders and back. Other methods
 * gather a value for each parameter of a ZCPage from a context map, a request or a
 * PageVariableStore. Type-5 values are turned into Deluge collections through
 * convertStrToCollection, and the results come back either as a PageVariableStore for script
 * execution or as plain maps keyed by both the id string and the name. Callers must fill context
 * keys such as "zcpage", "request", "pageVarsUsedinScript" and "pageVariables" first.
 */
package com.zoho.creator.page.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.page.PageParam;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.dashboard.common.params.ElementParam;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSArrayList;
import com.zoho.deluge.collectionobject.TSHashMap;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SpecialVariableUtil;
import com.zoho.deluge.v1.collectionobject.Collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class PageVariablesUtil {
	private static Logger logger = Logger.getLogger(PageVariablesUtil.class.getName());
	public static final String STRING_TYPE = "string";
	public static final String INTEGER_TYPE = "int";
	public static final String FLOAT_TYPE = "float";
	public static final String BOOLEAN_TYPE = "bool";
	public static final String COLLECTION_TYPE = "collection";
	public static final String OBJECT_TYPE = "";

	/**
	 * Any code outside 1 to 5, including 0, yields "OBJECT", so a parameter with an unknown type
	 * is still registered as an untyped value.
	 */
	public static String getDelugeDataType(int dataType) {
		switch (dataType) {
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
	 * Uses the same codes as getDelugeDataType but gives display labels; unknown codes give an
	 * empty string.
	 */
	public static String getDataTypeName(int dataType) {
		switch (dataType) {
		case 1:
			return "Text";

		case 2:
			return "Number";

		case 3:
			return "Decimal";

		case 4:
			return "Boolean";

		case 5:
			return "Collection";

		default:
			return "";
		}
	}

	/**
	 * Inverse of getDBDataType for codes 1 to 5; for example 3 gives "float", and
	 * getDBDataType("float") gives 3 back.
	 */
	public static String getDSDataTypeName(int dataType) {
		switch (dataType) {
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
			return "";
		}
	}

	/**
	 * A string switch throws NullPointerException on null input; any other unknown name, including
	 * the empty OBJECT_TYPE, gives 0.
	 */
	public static Integer getDBDataType(String dataType) {
		switch (dataType) {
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
	 * Each parameter is registered for saving by name and id, with a null first argument and its
	 * type name from getDelugeDataType.
	 */
	public static PageVariableStore getVariableStore(ZCPage page) {
		PageVariableStore pageVars = PageVariableStore.getInstance();
		for (PageParam param : page.getPageParams().values()) {
			pageVars.addVariableForSave(null, param.getParamName(), param.getParamId(),
					getDelugeDataType(param.getDataType()));
		}
		return pageVars;
	}

	public static PageVariableStore getVariableStore(HashMap<String, JSONObject> pageParams) {
		PageVariableStore pageVars = PageVariableStore.getInstance();
		for (String paramName : pageParams.keySet()) {
			JSONObject json = pageParams.get(paramName);
			// varId must already be a Long in the JSON or the cast fails; dataType goes through
			// string concatenation, so either a number or a numeric string works, for example "5"
			// becomes 5 and then "COLLECTION".
			pageVars.addVariableForSave(null, paramName, (Long) json.get("varId"), getDelugeDataType(Integer.parseInt("" + json.get("dataType"))));
		}
		return pageVars;
	}

	/**
	 * Linear scan for an exact name match; null when no parameter has that name, and contentEquals
	 * throws on a null varName.
	 */
	public static Long getVarIdFromName(ZCPage page, String varName) {
		for (PageParam param : page.getPageParams().values()) {
			if (param.getParamName().contentEquals(varName)) {
				return param.getParamId();
			}
		}
		return null;
	}

	public static String getVarNameFromId(ZCPage page, Long varId) {
		// An id that is not a key of the page's parameter map makes get return null, so the
		// chained call throws NullPointerException.
		return page.getPageParams().get(varId).getParamName();
	}

	/**
	 * Each name maps to "${varId}"; for collection parameters (dataType "5") "name.get(" also maps
	 * to "varId.get(", so "items.get(" with varId 42 becomes "42.get(".
	 */
	public static Map<String, String> getNameWithIdForImport(PageDSBean pageBean) {

		Map<String, JSONObject> pageVars = pageBean.getPageParams();
		Map<String, String> map = new HashMap<>();
		for (String var : pageVars.keySet()) {
			JSONObject json = pageVars.get(var);
			map.put(var, "${"+json.get("varId")+"}");
			if (json.get("dataType").toString().equalsIgnoreCase("5")) {
				map.put(var+".get(", json.get("varId")+".get(");//for collection
			}
		}
		return map;
	}

	/**
	 * For example, parameter "city" with id 7 gives "city" to "${7}", and collection "list" with
	 * id 9 also adds "list.get(" to "9.get(".
	 */
	public static Map<String, String> getNameWithId(ZCPage page) {
		HashMap<String, String> params = new HashMap<String, String>();
		for (PageParam param : page.getPageParams().values()) {
			params.put(param.getParamName(), "${" + param.getParamId() + "}");
			if (param.getDataType() == 5) {
				params.put(param.getParamName() + ".get(", param.getParamId() + ".get(");// for collection
			}
		}
		return params;
	}
	
	/**
	 * Same mapping as the ZCPage overload, but read from JSON entries holding "varId" and
	 * "dataType".
	 */
	public static Map<String, String> getNameWithId(HashMap<String, JSONObject> pageParams) {
		HashMap<String, String> params = new HashMap<String,String>();
		for(String paramName: pageParams.keySet()) {
			JSONObject paramJson = pageParams.get(paramName);
			params.put(paramName, "${" + paramJson.get("varId") + "}");
			if (("" + paramJson.get("dataType")).equalsIgnoreCase("5")) {
				params.put(paramName + ".get(", paramJson.get("varId") + ".get(");// for collection
			}
		}
		return params;
	}

	/**
	 * Reverse direction: keys are id strings and values are name placeholders, for example "7" to
	 * "${city}". No ".get(" entries are added.
	 */
	public static HashMap<String, Object> getIdwithLinkname(ZCPage page) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (PageParam param : page.getPageParams().values()) {
			params.put(param.getParamId()+"", "${" + param.getParamName() + "}");
		}
		return params;
	}

	/**
	 * For each listed element parameter, substitutes placeholders through PagesUtil.getValueString
	 * with the "pageVariablesWithId" map, then rewrites collection accesses. The result is written
	 * back into elemParam and also returned per parameter name.
	 */
	public static Map<String, Object> changeVarNameToId(ElementParam elemParam, String[] variableParams, Map<String, Object> contextMap) {
		Map<String, Object> map = new HashMap<>();
		Map<String, Object> varIdMap = (Map) contextMap.get("pageVariablesWithId");
		for (String varName : variableParams) {
			String paramVal = (String) elemParam.getParam(varName);
			String value = PagesUtil.getValueString(varIdMap, paramVal);
			// Group 1 captures the name together with ".get(", for example "list.get(" from
			// "${list.get(", which is the extra key getNameWithId adds for collections.
			Pattern pattern = Pattern.compile("\\$\\{([a-zA-Z0-9_]+\\.get\\()");
			Matcher matcher = pattern.matcher(value);
			StringBuilder result = new StringBuilder();
			
			while(matcher.find()) { //For param values containing param name followed by get, replace with param id followed by get
				String paramName = matcher.group(1);
				if(varIdMap.containsKey(paramName)) {
					// The escaped "\\$\\{" makes appendReplacement emit a literal "${" rather than
					// read "$" as a group reference, so "${list.get(0)}" becomes "${9.get(0)}". A
					// match with no map entry is skipped here, and the next append or appendTail
					// copies it unchanged.
					String template = "\\$\\{" + varIdMap.get(paramName);
					matcher.appendReplacement(result, template);
				}
			}
			matcher.appendTail(result);
			value = result.toString();
			
			elemParam.updateParam(varName, value);
			map.put(varName, value);
		}
		return map;
	}

	/**
	 * Reverses the collection rewrite: each run of digits followed by ".get(" whose id is a page
	 * parameter becomes "name.get(", so "${9.get(0)}" turns into "${list.get(0)}". Unknown ids are
	 * left as they are.
	 */
	public static String convertCollectionForExport(ZCPage page, String content) {
		Pattern pattern = Pattern.compile("(\\d+)\\.get\\(");// capture param id

		Matcher matcher = pattern.matcher(content);
		Map<Long, PageParam> map = page.getPageParams();

		StringBuilder result = new StringBuilder();

		while (matcher.find()) {
			// A digit run too long for a long makes parseLong throw NumberFormatException.
			Long paramId = Long.parseLong(matcher.group(1));
			if (map.containsKey(paramId)) {
				String template = map.get(paramId).getParamName() + ".get(";
				matcher.appendReplacement(result, template);
			}
		}

		matcher.appendTail(result);
		return result.toString();
	}

	public static String getNamesAsString(ZCPage page) {
		String arguments = "";
		for (PageParam param : page.getPageParams().values()) {
			arguments = arguments.concat(param.getParamName());
			arguments = arguments.concat(",");
		}
		// to remove the extra comma
		arguments = StringUtils.chop(arguments);
		// With no parameters the string stays empty, and chop returns it unchanged.
		return arguments;

	}

	/**
	 * Any failure in the Deluge type cast is logged with the variable name and yields null, so
	 * callers get null for collection text that does not parse.
	 */
	public static Object convertStrToCollection(String varName,Object value) {
		Object collection = null;
		try {
			collection = SpecialVariableUtil.getInstance().typeCast(value,DataTypes.DelugeType.fromStringType("COLLECTION"),null);
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Invalid syntax for collection variable {0}",varName);
		}
		return collection;
	}

	/**
	 * False only when there is no onload script and every parameter has type code 0.
	 */
	public static Boolean hasVariableOrScript(ZCPage page) {
		
		if(page.getOnloadScriptId() != null) {
			return true;
		}
		for(PageParam pageParam : page.getPageParams().values()) {
			if(pageParam.getDataType() != 0) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Linear search by id; returns null when the store has no variable with that id.
	 */
	public static SpecialVariable getVariableFromStore(PageVariableStore varStore, Long paramId) {
		for (SpecialVariable var : varStore.getVariables()) {
			if(var.getSpecialVariableID().equals(paramId)) {
				return var;
			}
		}
		return null;
	}
	
	/**
	 * Picks the value source in order of priority: the board image map, then an existing store,
	 * then report params, and otherwise request parameters.
	 */
	public static PageVariableStore getVariableStoreForLive(Map<String, Object> contextMap, Long workflowId, Boolean isSnippet) throws Exception {
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		PageVariableStore varStore = null;
		Map<String, Object> variableMap = null;
		HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
		
		if(contextMap.containsKey("boardImagePageParameterMap")) {
			variableMap = (Map<String, Object>) contextMap.get("boardImagePageParameterMap");
		}
		else if(contextMap.containsKey("pageVariableStore")) {
			varStore = (PageVariableStore) contextMap.get("pageVariableStore");
		}
		else if(contextMap.containsKey("pageReportParams")) {
			variableMap = (Map<String, Object>) contextMap.get("pageReportParams");
		}
		// If the script references parameter ids, variables are registered by id; otherwise they
		// are registered by name.
		Boolean isScriptwithId = PageQueryUtil.checkIfScriptContainsParamId(workflowId);
		PageVariableStore pageVariables = PageVariableStore.getInstance(page.getApplication());
		if(isScriptwithId) {
			pageVariables.setIsExecutionById(true);
		}
		else {
			if(contextMap.containsKey("ZCPageSearchText")) {//for page search
				pageVariables.addVariableForExecByName("searchString", "OBJECT", contextMap.get("ZCPageSearchText"));
				// Returns before any page parameter is added, so a page search execution sees only
				// "searchString".
				return pageVariables;
			}
		}
		for (PageParam pageParam : page.getPageParams().values()) {
			PageParam param = pageParam;
			Object value;
			if(varStore != null) {
				// getVariableFromStore returns null for an id missing from the store, and
				// getSpecialValue would then throw NullPointerException.
				value = PageVariablesUtil.getVariableFromStore(varStore, param.getParamId()).getSpecialValue();
			}
			else {
				// When neither a map nor a store was chosen, request must be non-null.
				value = variableMap != null ? variableMap.get(param.getParamName()) : request.getParameter(param.getParamName());
			}
			String dataType = PageVariablesUtil.getDelugeDataType(param.getDataType());
			// The reference comparison matches because getDelugeDataType returns the interned
			// literal "COLLECTION".
			if (dataType == "COLLECTION") {
				if(value instanceof Collection) {
					value = ((Collection)value).returnClone();
				}
				else if(value instanceof String && !((String)value).isEmpty()) {
					value=PageVariablesUtil.convertStrToCollection(param.getParamName(),value);
				}
			}
			// In snippets, untyped parameters are executed as STRING.
			if (isSnippet && dataType.equalsIgnoreCase("OBJECT")){
				dataType = "STRING";
			}
			if(isScriptwithId) {
				pageVariables.addVariableForExec(param.getParamId(), dataType, value);
			}
			else {
				pageVariables.addVariableForExecByName(param.getParamName(), dataType, value);
			}
		}
		return pageVariables;
	}
	
	/**
	 * Copies each parameter's value from the store under both its id string and its name, with
	 * null values stored as "". A parameter missing from the store throws NullPointerException.
	 */
	public static Map<String, Object> getValuesFromPageScript(ZCPage page, PageVariableStore varStore){
		Map<String, Object> paramMap = new HashMap<>();
		for (PageParam param : page.getPageParams().values()) {
			SpecialVariable variable = PageVariablesUtil.getVariableFromStore(varStore, param.getParamId());
			if(variable.getSpecialValue() != null) {
				paramMap.put(param.getParamId()+"", variable.getSpecialValue());
				paramMap.put(param.getParamName(), variable.getSpecialValue());
			}
			else {
				paramMap.put(param.getParamId()+"", "");
				paramMap.put(param.getParamName(), "");
			}
		}
		return paramMap;
	}
	
	/**
	 * Parameters listed in "pageVarsUsedinScript" are set to "". The others take their request
	 * value, with absent ones as "" and non-empty type-5 text parsed into a collection.
	 */
	public static Map<String, Object> getValuesFromLiveInErrorCase(Map<String, Object> contextMap) throws DataAccessException {
		HttpServletRequest request = (HttpServletRequest) contextMap.get("request");
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		ArrayList<Long> varsUsedinScript = (ArrayList<Long>) contextMap.get("pageVarsUsedinScript");
		Map<String,Object> paramMap = new HashMap<>();
		for(PageParam param : page.getPageParams().values()) {
			if(!varsUsedinScript.contains(param.getParamId())) {
				// Defaulting to "" ensures the String cast on the next line always sees a String.
				Object value = request.getParameter(param.getParamName()) != null ? request.getParameter(param.getParamName()) : "";
				if(param.getDataType() == 5 && !((String)value).isEmpty()) {
					value = PageVariablesUtil.convertStrToCollection(param.getParamName(), value);
				}
				paramMap.put(param.getParamId()+"",value);
				paramMap.put(param.getParamName(), value);
			}
			else {
				paramMap.put(param.getParamId()+"","");
				paramMap.put(param.getParamName(),"");
			}
		}
		return paramMap;
	}
	
	
	/**
	 * For each parameter, a value present in the request wins, then one in the board image map,
	 * and otherwise "". Each value is stored under both the id string and the name.
	 */
	public static Map<String,Object> getParametersMap(Map<String, Object> contextMap){
		HttpServletRequest request = (HttpServletRequest)contextMap.get("request");
		ZCPage page = (ZCPage)contextMap.get("zcpage");
		Boolean hasBoardImagePageParameterMap = contextMap.containsKey("boardImagePageParameterMap");
		Map<String, Object> boardImagePageParameterMap = (Map<String, Object>) contextMap.get("boardImagePageParameterMap");
		Map<String, Object> varMap = new HashMap<>();
		for (PageParam param : page.getPageParams().values()) {
			String paramName = param.getParamName();
			if(request.getParameterMap().containsKey(paramName)) {
				Object value = request.getParameter(paramName);
				
				if(param.getDataType() == 5 && !((String)value).isEmpty()) {
					value = PageVariablesUtil.convertStrToCollection(param.getParamName(), value);
				}
				
				varMap.put(param.getParamId()+"", value);
				varMap.put(param.getParamName(), value);
			}
			else if(hasBoardImagePageParameterMap && boardImagePageParameterMap.containsKey(paramName)) {
				Object value = boardImagePageParameterMap.get(paramName);
				
				// Board image values go through the same type-5 parsing as request values.
				if(param.getDataType() == 5 && !((String)value).isEmpty()) {
					value = PageVariablesUtil.convertStrToCollection(param.getParamName(), value);
				}
				
				varMap.put(param.getParamId()+"", value);
				varMap.put(param.getParamName(), value);
			}
			else {
				varMap.put(param.getParamId()+"", "");
				varMap.put(param.getParamName(), "");
			}
		}
		return varMap;
	}
	/**
	 * Builds a JSON of parameter name to string value, read from "pageVariables" by id string. The
	 * first matching case wins: a script referencing ids includes only its parameters, a DSP ZML
	 * context includes all, and criteria containing "input." include only those referenced.
	 * Otherwise the JSON is empty. The "" + conversion turns a missing value into "null".
	 */
	public static JSONObject getValuesAsJson(Map<String, Object> contextMap, Long workflowId, String criteriaString) throws Exception {
		Map<String, Object> parametersMap = (Map<String, Object>) contextMap.get("pageVariables");
		JSONObject json = new JSONObject();
		ZCPage zcpage = (ZCPage) contextMap.get("zcpage");
		if(workflowId != null && workflowId != 0L && PageQueryUtil.checkIfScriptContainsParamId(workflowId)) {
			Set<Long> paramIds = MetaManagerBeanImpl.getInstance().getScriptMeta(workflowId).getPageParamIdsInScript();
			for (PageParam param : zcpage.getPageParams().values()) {
				long paramId = param.getParamId();
				if (paramIds.contains(paramId)) {
					json.put(param.getParamName(), "" + parametersMap.get("" + paramId)); 
				}
			}
		}
		else if(contextMap.containsKey("isDSPZml")) {
			for (PageParam param : zcpage.getPageParams().values()) { 
				json.put(param.getParamName(),""+parametersMap.get(""+param.getParamId())); 
			}
		}
		else if(criteriaString.contains("input.")){	
			for (PageParam param : zcpage.getPageParams().values()) { 
				if (criteriaString.contains("input." + param.getParamName())) {
					json.put(param.getParamName(), "" + parametersMap.get("" + param.getParamId()));
				}
			}
		}
		return json;
	}

	/**
	 * For each parameter used in the script, adds three reference forms; for example id 7 named
	 * city gives "${7}", "${city}" and "input.city".
	 */
	public static ArrayList<String> getVariableNamesforLiveRef(Map<String, Object> contextMap) {

		ArrayList<String> variables = new ArrayList<>();
		ZCPage page = (ZCPage) contextMap.get("zcpage");
		ArrayList<Long> varsUsedinScript = (ArrayList<Long>) contextMap.get("pageVarsUsedinScript");

		for (PageParam var : page.getPageParams().values()) {
			if (varsUsedinScript.contains(var.getParamId())) {
				variables.add("${" + var.getParamId() + "}");
				variables.add("${" + var.getParamName() + "}");
				variables.add("input." + var.getParamName());
			}
		}
		return variables;
	}

	/**
	 * For a map collection the key's first and last characters are dropped, so a quoted "'city'"
	 * looks up city. For a list the key is parsed as an int index. Any failure is logged and
	 * yields null, as does a non-Collection input.
	 */
	public static Object getValueFromCollection(Object collectionVar, String key) {
		Object value = null;
		if (collectionVar instanceof Collection) {
			try {
				Collection obj = (Collection) collectionVar;
				if (obj.isMap()) {
					value = ((TSHashMap) obj.getObj()).get(key.substring(1, key.length() - 1));
				} else {
					value = ((TSArrayList) obj.getObj()).get(Integer.parseInt(key));
				}
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Error in getting key/index {0} from collection variable", key);
			}
		}
		return value;
	}
}
