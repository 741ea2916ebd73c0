/*
 * Converts criteria between deluge text and a JSON tree of group, oper and condition nodes whose
 * left operands are form component ids. getConfigFromDeluge parses a deluge string with
 * CriteriaObject, turns the parse tree into JSON through hashToJson, and renders it back to text.
 * getCriteriafromJson walks the JSON recursively, turning ids back into label names and operator
 * codes into deluge text. The overload that takes a context map also replaces input.<param>
 * references with page parameter values, and getMickeyfromJSON compiles that text into a query
 * Criteria through DelugeCriteria.
 */
package com.zoho.creator.page.query;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.criteriabuilder.object.ConditionObj;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.adventnet.appcreator.util.criteriabuilderutils.CriteriaBuilderUtil;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.util.ElementConfigUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.StringSubstitutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageDelugeParser
{
	private static Logger logger = Logger.getLogger(PageDelugeParser.class.getName());

	/**
	 * Recursively converts a CriteriaObject parse tree into the JSON that getCriteriafromJson
	 * reads. A HashMap node becomes {type:group, group:[left, oper, right]} and a ConditionObj
	 * becomes {type:condition, left, oper, right}; any other object, null included, yields an
	 * empty JSONObject. Each field named in a condition is appended to usedFields as ${name},
	 * repeats included.
	 */
	@SuppressWarnings("unchecked")
	private static Object hashToJson(Object obj, ZCForm form, List<String> usedFields) throws Exception
	{
		JSONObject criJson = new JSONObject();
		if (obj instanceof HashMap)
		{
			JSONArray jsonarr = new JSONArray();
			HashMap<String, Object> hm = (HashMap<String, Object>) obj;
			Object leftExpression = hm.get("leftExpression");
			Object rightExpression = hm.get("rightExpression");
			String logicalOper = (String) hm.get("conditionOperator");

			try
			{
				JSONObject logicOperator = new JSONObject();
				logicOperator.put("type", "oper");

				Object leftCriteria = hashToJson(leftExpression, form, usedFields);
				Object rightCriteria = hashToJson(rightExpression, form, usedFields);

				// Without a logical operator no group is written, so the node comes back empty
				// even though its children were converted.
				if (logicalOper != null && !"".equals(logicalOper))
				{
					if (logicalOper.equalsIgnoreCase("and") || logicalOper.equals("&&"))
					{
						logicOperator.put("oper", "&&");
					}
					else if (logicalOper.equalsIgnoreCase("or") || logicalOper.equals("||"))
					{
						logicOperator.put("oper", "||");
					}

					jsonarr.put(leftCriteria);
					jsonarr.put(logicOperator);
					jsonarr.put(rightCriteria);

					criJson.put("group", jsonarr);
					criJson.put("type", "group");
				}
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, e.getMessage());
			}
		}
		else if (obj instanceof ConditionObj)
		{
			ConditionObj cb = (ConditionObj) obj;
			String criField = cb.getCriteriaField();
			String operator = cb.getRelOperator();
			String value = cb.getInputValue();
			try
			{
				// The "none" field marks an empty criteria: left stays "none", which
				// getCriteriafromJson returns as is, and the operator text is forced to "0" with
				// an empty value.
				if (criField.equalsIgnoreCase("none"))
				{
					operator = "0";
					value = "";
				}
				else
				{
					usedFields.add("${"+criField+"}");
					JSONObject tempConfig = ElementConfigUtil.getFieldConfig(form, criField);
					// The field config decides the id form: a lookup subfield becomes
					// fcid.refFcid, a group subfield becomes groupFieldFcid.fcid, and anything
					// else the bare fcid. getCriteriafromJson reads the parent id before the dot
					// and the child after it.
					if (tempConfig.has("refFcid"))
					{
						criField = tempConfig.get("fcid")+"."+tempConfig.get("refFcid");
					}
					else if (tempConfig.has("groupFieldFcid"))
					{
						criField = tempConfig.get("groupFieldFcid")+"."+tempConfig.get("fcid");
					}
					else
					{
						criField = ""+tempConfig.get("fcid");
					}
				}
				int opInt;
				// "is null" and "is not null" are looked up as one combined operator text. For any
				// other "is", the value text itself is what gets looked up as the operator. In
				// both cases the value is then cleared.
				if (value.equalsIgnoreCase("null") && (operator.equalsIgnoreCase("is") || operator.equalsIgnoreCase("is not")))
				{
					opInt = CriteriaBuilderUtil.getRelOperatorConstants(operator+" "+value);
					value = "";
				}
				else if (operator.equalsIgnoreCase("is"))
				{
					opInt = CriteriaBuilderUtil.getRelOperatorConstants(value);
					value = "";
				}
				else
				{
					opInt = CriteriaBuilderUtil.getRelOperatorConstants(operator);
				}
				
				criJson.put("left", criField);
				criJson.put("oper", ""+opInt);
				criJson.put("right", value);
				criJson.put("type", "condition");
			}
			catch (JSONException e)
			{
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
		return criJson;
	}
	
	/**
	 * Renders the criteria with page parameters substituted. Only when the result is non-empty and
	 * not the bare "((none))" placeholder is it compiled into a Criteria; otherwise this returns
	 * null. System properties come from the login and request held in AuthUtil.variables for the
	 * current thread. Errors are logged and rethrown.
	 */
	public static Criteria getMickeyfromJSON(JSONObject criJSON, ZCForm form, Map<String, Object> contextMap) throws Exception
	{
		Criteria mickeyCri = null;
		try
		{
			String delCrit = getCriteriafromJson(criJSON, form, true, contextMap);
			if(!delCrit.isEmpty() && !delCrit.equals("((none))"))
			{
				Long spaceId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
				Variables var = (Variables) AuthUtil.variables.get();
				HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(spaceId, ((var.getLogin()).getLoginZuid()), 
						AppCreatorUtil.getOwnerDisplayName(), AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid()),
						var.getLogin().getLoginName(), AppCreatorUtil.getLoginUserEmail(),
						form.getApplication().getApplicationLinkName(), AppCreatorUtil.getIPAddress(var.getRequest()));			
				mickeyCri = DelugeCriteria.getCriteriaFromString(delCrit, spaceId,
						form.getApplication(), form, systemProps);
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		
		return mickeyCri;
	}
	
	/**
	 * Same as the overload above, but the caller supplies the system properties, so the thread's
	 * request variables are not read.
	 */
	public static Criteria getMickeyfromJSON(JSONObject criJSON, ZCForm form, Map<String, Object> contextMap, HashMap<String, Object> systemProps) throws Exception
	{
		Criteria mickeyCri = null;
		try
		{
			String delCrit = getCriteriafromJson(criJSON, form, true, contextMap);
			if(!delCrit.isEmpty() && !delCrit.equals("((none))"))
			{
				Long spaceId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
				mickeyCri = DelugeCriteria.getCriteriaFromString(delCrit, spaceId,
						form.getApplication(), form, systemProps);
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return mickeyCri;
	}
	
	/**
	 * Replaces input.<param> references in a right operand with page parameter values. The values
	 * come from pageReportParams if that key is present, otherwise from pageParams, and
	 * ZCPageSearchText is added as searchString. Example for a non-number field: "input.city" with
	 * city=Paris has one dot, is wrapped as ${input.city}, and resolves to "Paris" in quotes.
	 */
	@SuppressWarnings("unchecked")
	private static String substitutePageParamsInCriteria(String delCrit, Map<String, Object> contextMap, Boolean isNumberField)
	{
		Map<String, Object> parametersMap = new HashMap<String, Object>();
		if (contextMap.containsKey("pageReportParams"))
		{
			Map<String, Object> repParams = (Map<String, Object>)contextMap.get("pageReportParams");
			parametersMap.putAll(repParams);
		}
		else
		{
			// contextMap is expected to carry pageParams whenever pageReportParams is absent.
			parametersMap.putAll((Map<String, Object>)contextMap.get("pageParams"));
		}
		String value;
		if (contextMap.containsKey("ZCPageSearchText"))
		{
			parametersMap.put("searchString",contextMap.get("ZCPageSearchText"));
		}
		// Lookup, number and auto-number fields pass true, so their values stay unquoted.
		if (isNumberField == false)
		{
			// non-numeric values are quoted for the deluge expression
			for (Map.Entry<String,Object> entry : parametersMap.entrySet())
			{
				Object value1 = entry.getValue();
				if(value1.equals("null"))
				{
					value1 = "";
				}
				// Only existing keys are overwritten, which is not a structural change, so
				// iterating the HashMap's entry set stays valid.
				parametersMap.put(entry.getKey(), ("\""+escapeDelugeString(String.valueOf(value1))+"\""));
			}
		}
		// replaces input.<param>.get(<key>) with the value taken from the collection parameter
		Pattern pattern = Pattern.compile("input\\.([A-Za-z0-9_]+)\\.get\\(([\"]?[^\\)]+[\"]?)\\)");
		Matcher matcher = pattern.matcher(delCrit);
		value ="";
		StringBuilder result = new StringBuilder();
		// Each input.<param>.get(<key>) is replaced by the element that PageVariablesUtil fetches
		// from that parameter's value. A call naming a parameter that is not in the map is left as
		// written.
		while (matcher.find())
		{
			String paramName = matcher.group(1);
			String key = matcher.group(2);
			if (parametersMap.containsKey(paramName))
			{
				Object value1 = parametersMap.get(paramName);
		         try
		         {
		         	value = ""+PageVariablesUtil.getValueFromCollection(value1,key);
		         }
		         catch(Exception e)
		         {
		             logger.log( Level.SEVERE, e.getMessage(), e );
		         }
		         matcher.appendReplacement(result, Matcher.quoteReplacement(value));
		      }
		}
		matcher.appendTail(result);
		delCrit = result.toString();

		// Dots are counted in the text after the .get replacements to choose how to substitute.
		// With more than one, e.g. "input.city.toUpperCase()", the text from the first "input." up
		// to the next dot is wrapped, giving "${input.city}.toUpperCase()". With exactly one dot
		// the whole text is wrapped; with none it is returned unchanged.
		int count = delCrit.length() - delCrit.replaceAll("\\.", "").length();		
		// With the prefix "${input." and the suffix "}", the placeholder ${input.city} resolves
		// the map key "city". StringSubstitutor leaves placeholders with no matching key as they
		// are.
		StringSubstitutor strSub = new StringSubstitutor(parametersMap,"${input.","}");
		if (count>1)
		{
			int beginIndex = delCrit.indexOf("input.", 0);
			int endIndex = delCrit.indexOf(".", beginIndex+6);
			String subString = delCrit.substring(beginIndex, endIndex);
			// replace wraps every occurrence of the first reference's text, not only the first
			// one.
			delCrit = delCrit.replace(subString,"${"+subString+"}");
			delCrit = strSub.replace(delCrit);
		}
		else if (count == 1)
		{
			delCrit = strSub.replace("${"+delCrit+"}");
		}
		return delCrit;
	}
	
	/**
	 * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
	 * doubled again: a"b becomes a\"b.
	 */
	private static String escapeDelugeString(String value)
	{
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	/**
	 * Builds the criteria-builder config from a deluge string, using "(((none)))" when the string
	 * is empty. The text is passed through getValueString with the id-to-label map before
	 * CriteriaObject parses it. The result map holds the used component ids as a Set and as a JSON
	 * array of strings, the JSON tree, and the string rendered from it again. On error the
	 * exception is logged, and the map may be partly filled or empty.
	 */
	public static Map<String, Object> getConfigFromDeluge(String delugeCrit, ZCForm form)
	{
		Map<String, Object> criConfig=new Hashtable<String, Object>();
		try
		{
			if (delugeCrit.equalsIgnoreCase(""))
			{
				delugeCrit = "(((none)))";
			}
			JSONObject jsonObj = new JSONObject();
			JSONObject grp = new JSONObject();
			List<String> usedFields = new ArrayList<String>();
			Map<String, Object> fieldsMap = getFormCompMapForLinkName(form);
			delugeCrit = ContentGenerationUtil.getInstance().getValueString(fieldsMap, delugeCrit);
			CriteriaObject criObj = new CriteriaObject(delugeCrit);
			Object hm = criObj.parseCriteriaString();
			jsonObj = (JSONObject) hashToJson(hm, form, usedFields);
			Set<Long> usedFieldsId = new HashSet<Long>();
			JSONArray usedFieldsIdJson = new JSONArray();
			for (String usedfield:usedFields)
			{
				// Strips the ${ } wrapper that hashToJson added, to look up the field ids. The Set
				// drops repeated ids, but the JSON array keeps one entry per occurrence.
				Set<Long> fields = ElementConfigUtil.getFieldId(form,usedfield.replace("${", "").replace("}",""));
				for (Iterator<Long> iter = fields.iterator();iter.hasNext();)
				{
					Long field = iter.next();
					usedFieldsId.add(field);
					usedFieldsIdJson.put(""+field);
				}
			}
			String criteriatemplate = ContentGenerationUtil.getInstance().getValueString(fieldsMap, jsonObj.toString());
			jsonObj = new JSONObject(criteriatemplate);
			// The tree is wrapped in two groups, and each group adds a pair of parentheses when
			// rendered. For the "none" placeholder this gives "((none))", which the callers treat
			// as empty.
			grp.put("type", "group");
			grp.put("group",new JSONArray().put(jsonObj));
			JSONObject grpJson = new JSONObject();
			grpJson.put("type", "group");
			grpJson.put("group",new JSONArray().put(grp));
			criConfig.put("formComps", usedFieldsId);
			criConfig.put("formCompsId", usedFieldsIdJson);
			criConfig.put("json", grpJson);
			// Uses the overload without a context map, so input.* references are left
			// unsubstituted.
			criConfig.put("criString", getCriteriafromJson(grpJson, form, true));
		}
		catch (Exception e)
		{
			logger.log( Level.SEVERE, e.getMessage(), e );
		}
		return criConfig;
	}
	
	/**
	 * Reads criJson and formid from config and renders the criteria with label names. The bare
	 * "((none))" becomes an empty string. The same string is written under both criteriaString and
	 * delugeString in the config object that is returned. formid is parsed from its text, so
	 * either a string or a number works.
	 */
	public static JSONObject checkCriteria(JSONObject config) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		JSONObject criJSON = config.getJSONObject("criJson");
		ZCForm form = (ZCForm) mmb.getForm(Long.parseLong(""+config.get("formid")));
		String delCri = getCriteriafromJson(criJSON, form, true);
		if (delCri.equals("((none))"))
		{
			delCri = "";
		}
		config.put("criteriaString", delCri);
		config.put("delugeString", delCri);
		return config;
	}
	
	/**
	 * Recursively renders the JSON tree to deluge text. A group concatenates its members' output
	 * inside one pair of parentheses, so [cond1, &&, cond2] gives "(" + cond1 + "&&" + cond2 +
	 * ")", and an oper node contributes just its operator text. An empty group "(())" collapses to
	 * "". Exceptions are logged, and whatever was built so far is returned.
	 */
	public static String getCriteriafromJson(JSONObject obj, ZCForm form, Boolean withLinkName)
	{
		String delCriteria="";
		try
		{
			String type = String.valueOf(obj.get("type"));
			String grpStr = "(";
			if (type.equals("group"))
			{
				JSONArray group = obj.getJSONArray("group");
				for (int i=0; i<group.length();i++)
				{
					grpStr = grpStr.concat(getCriteriafromJson(group.getJSONObject(i), form, withLinkName));
				}
				grpStr = grpStr.concat(")");
				delCriteria = delCriteria.concat(grpStr);
			}
			else if(type.equals("condition"))
			{
				String delStr = "";
				String left = String.valueOf(obj.get("left"));
				String operator = String.valueOf(obj.get("oper"));
				String right = String.valueOf(obj.get("right"));
				// "none" is returned bare, so a group holding only that condition renders as
				// "(none)".
				if (left.equals("none"))
				{
					return left;
				}
				if (withLinkName)
				{
					ZCFormField formfield = null;
					// For a dotted operand the first id is the parent field. The second id is a
					// component of the same form when the parent is composite, otherwise a
					// component of the parent's referenced form. Both are rendered as Parent.Child
					// in label names.
					if(left.contains("."))
					{
						String[] values = left.split("\\.");
						formfield = form.getFormField(Long.parseLong(values[0]));
						if (formfield.isCompositeField())
						{
							left = formfield.getLabelName()+ "."+form.getFormComponentLabelName(Long.parseLong(values[1]));
						}
						else
						{
							ZCForm refForm = formfield.getRefForm();
							left = formfield.getLabelName()+ "."+refForm.getFormComponentLabelName(Long.parseLong(values[1]));
						}
					}
					else
					{
						left = form.getFormComponentLabelName(Long.parseLong(left));
					}
				}
				// Operator codes are grouped by the text shape they produce: "left is X", "left in
				// X", generateConditionNew's own text, the call left.X(right), "left in" with
				// right inserted after the first space of the operator text, and code 27 as the
				// negated call using code 26's text. Every other code gives the infix "left X
				// right".
				int operInt = Integer.parseInt(operator);
				if (operInt == 32||operInt==33|| operInt==31)
				{
					delStr="("+left+" is "+CriteriaBuilderUtil.getRelOperatorString(operInt)+")";
				}
				else if (operInt==59||operInt==61||operInt==60||operInt==45||operInt==44||operInt==46||operInt==52||operInt==53 || operInt==51)
				{
					delStr="("+left+" in "+CriteriaBuilderUtil.getRelOperatorString(operInt)+")";
				}
				else if (operInt==79||operInt==81 || operInt==82 || operInt==80)
				{
					delStr="("+CriteriaBuilderUtil.generateConditionNew(operInt, left, right)+")";
				}
				else if (operInt==26||operInt==24||operInt==25)
				{
					delStr="("+left+"."+CriteriaBuilderUtil.getRelOperatorString(operInt)+"("+right+"))";
				}
				else if (operInt==64||operInt==73||operInt==75||operInt==76||operInt==65||operInt==74||operInt==77||operInt==78)
				{
					// If the operator text is "A B", this yields "(left in A right B)".
					String replaceStr = " "+right+" ";
					delStr="("+left+" in "+CriteriaBuilderUtil.getRelOperatorString(operInt).replaceFirst(" ", replaceStr)+")";
				}
				else if(operInt == 27)
				{
					delStr="(!" + left +"."+CriteriaBuilderUtil.getRelOperatorString(26)+"("+right+"))";
				}
				else
				{
					delStr="("+left+" "+CriteriaBuilderUtil.getRelOperatorString(operInt)+" "+right+")";
				}
				delCriteria = delStr;
			}
			else if (type.equals("oper"))
			{
				delCriteria = String.valueOf(obj.get("oper"));
			}
			if (delCriteria.equals("(())"))
			{
				delCriteria = "";
			}
		}
		catch (Exception e)
		{
			logger.log( Level.SEVERE, e.getMessage(), e );
		}
		return delCriteria;
	}
	
	/**
	 * Renders the same way as the three-argument overload, but also resolves the field object so
	 * that input.* references in the right operand are replaced with page parameter values. Here
	 * "none" is returned only when withLinkName is true, and exceptions are rethrown after
	 * logging.
	 */
	public static String getCriteriafromJson(JSONObject obj, ZCForm form, Boolean withLinkName, Map<String, Object> contextMap) throws Exception
	{
		String delCriteria="";
		try
		{
			String type = String.valueOf(obj.get("type"));
			String grpStr = "(";
			if (type.equals("group"))
			{
				JSONArray group = obj.getJSONArray("group");
				for (int i=0; i<group.length();i++)
				{
					grpStr = grpStr.concat(getCriteriafromJson(group.getJSONObject(i), form, withLinkName, contextMap));
				}
				grpStr = grpStr.concat(")");
				delCriteria = delCriteria.concat(grpStr);
			}
			else if(type.equals("condition"))
			{
				String delStr = "";
				String left = String.valueOf(obj.get("left"));
				String operator = String.valueOf(obj.get("oper"));
				String right = String.valueOf(obj.get("right"));
				ZCFormField formfield = null;
				if (withLinkName)
				{
					if (left.equals("none"))
					{
						return left;
					}
					if(left.contains("."))
					{
						String[] values = left.split("\\.");
						formfield = form.getFormField(Long.parseLong(values[0]));
						if (formfield.isCompositeField())
						{
							left = formfield.getLabelName()+ "."+form.getFormComponentLabelName(Long.parseLong(values[1]));
						}
						else
						{
							ZCForm refForm = formfield.getRefForm();
							left = formfield.getLabelName()+ "."+refForm.getFormComponentLabelName(Long.parseLong(values[1]));
							// For lookup subfields the referenced form's field then decides
							// quoting, not the lookup field itself.
							formfield = refForm.getFormField(Long.parseLong(values[1]));
						}
					}
					else
					{	
						formfield = form.getFormField(Long.parseLong(left));
						left = formfield.getLabelName();
					}
					if (right.contains("input."))
					{
						// A lookup field is treated as numeric here, so its substituted value is
						// not quoted.
						if (formfield.isLookupField())
						{
							right = substitutePageParamsInCriteria(right, contextMap, true);
						}
						else
						{
							right = substitutePageParamsInCriteria(right, contextMap, (formfield.isNumberField() || formfield.isAutoNumberField()));
						}
					}
				}
				int operInt = Integer.parseInt(operator);
				if (operInt == 32||operInt==33|| operInt==31)
				{
					delStr="("+left+" is "+CriteriaBuilderUtil.getRelOperatorString(operInt)+")";
				}
				else if (operInt==59||operInt==61||operInt==60||operInt==45||operInt==44||operInt==46||operInt==52||operInt==53 || operInt==51)
				{
					delStr="("+left+" in "+CriteriaBuilderUtil.getRelOperatorString(operInt)+")";
				}
				else if (operInt==26||operInt==24||operInt==25)
				{
					delStr="("+left+"."+CriteriaBuilderUtil.getRelOperatorString(operInt)+"("+right+"))";
				}
				else if (operInt==79||operInt==81 || operInt==82 || operInt==80)
				{
					delStr="("+CriteriaBuilderUtil.generateConditionNew(operInt, left, right)+")";
				}
				else if (operInt==64||operInt==73||operInt==75||operInt==76||operInt==65||operInt==74||operInt==77||operInt==78)
				{
					String replaceStr = " "+right+" ";
					delStr="("+left+" in "+CriteriaBuilderUtil.getRelOperatorString(operInt).replaceFirst(" ", replaceStr)+")";
				}
				else if(operInt == 27)
				{
					delStr="(!" + left +"."+CriteriaBuilderUtil.getRelOperatorString(26)+"("+right+"))";
				}
				else
				{
					delStr="("+left+" "+CriteriaBuilderUtil.getRelOperatorString(operInt)+" "+right+")";
				}
				delCriteria = delStr;
			}
			else if (type.equals("oper"))
			{
				delCriteria = String.valueOf(obj.get("oper"));
			}
			if (delCriteria.equals("(())"))
			{
				delCriteria = "";
			}
		}
		catch (Exception e)
		{
			logger.log( Level.SEVERE, e.getMessage(), e );
			throw e;
		}
		return delCriteria;
	}
	
	/**
	 * Maps each field's label to a ${componentId} placeholder, skipping plain-text and section
	 * components. For each lookup field it also maps "parentId.childId" to ${parentId.childId} for
	 * every non-excluded field of the referenced form. All collected component ids are stored
	 * under the key formComps. On error the map returned may be partial.
	 */
	public static Map<String, Object> getFormCompMapForJSON(ZCForm form)
	{
		Map<String, Object> datatable = new Hashtable<String, Object>();
		try
		{
			List<Integer> excludeList = new ArrayList<Integer>();
			excludeList.add(ZCDBFormField.ComponentType.PLAIN_TEXT.getIntValue());
			excludeList.add(ZCDBFormField.ComponentType.SECTION.getIntValue());
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Form_Component.componentTypeNotIn(excludeList)});
			Iterator<ZCFormField> fields = form.getFormFields(predicate);
			Set<Long> formComps = new HashSet<Long>();
			while(fields.hasNext())
			{
				ZCFormField field = fields.next();
				formComps.add(field.getFormComponentId());
				datatable.put(field.getLabelName(), "${"+field.getFormComponentId()+"}");
				if (field.isLookupField())
				{
					Iterator<ZCFormField> refFields = (field.getRefForm()).getFormFields(predicate);
					while (refFields.hasNext())
					{
						ZCFormField refField = refFields.next();
						formComps.add(refField.getFormComponentId());
						String refFormCompKey = field.getFormComponentId()+"."+refField.getFormComponentId();
						datatable.put(refFormCompKey, "${"+refFormCompKey+"}");
					}
				}
			}
			datatable.put("formComps", formComps);
		}
		catch (Exception e)
		{
			logger.log( Level.SEVERE, e.getMessage(), e );
		}
		return datatable;
	}
	
	/**
	 * Maps each user field's component id, as a string, to its label. Each lookup subfield key
	 * "parentId.childId" maps to the parent's label, not the subfield's. System fields are added
	 * afterwards. getConfigFromDeluge uses this as its substitution map.
	 */
	public static Map<String, Object> getFormCompMapForLinkName(ZCForm form)
	{
		Map<String, Object> datatable = new Hashtable<String, Object>();
		try
		{
			Iterator<ZCFormField>fields = form.getUserFormCompsSortedByName();
			while(fields.hasNext())
			{
				ZCFormField field = fields.next();
				datatable.put(field.getFormComponentId().toString(), field.getLabelName());
				if (field.isLookupField())
				{
					Iterator<ZCFormField> refFields = (field.getRefForm()).getUserFormCompsSortedByName();
					while (refFields.hasNext())
					{
						ZCFormField refField = refFields.next();
						String refFormCompKey = field.getFormComponentId()+"."+refField.getFormComponentId();
						datatable.put(refFormCompKey, field.getLabelName());
					}
				}
			}
			fields = form.getSystemFormCompsSortedByName();
			while(fields.hasNext())
			{
				ZCFormField field = fields.next();
				datatable.put(field.getFormComponentId().toString(), field.getLabelName());
			}
		}
		catch (Exception e)
		{
			logger.log( Level.SEVERE, e.getMessage(), e );
		}
		return datatable;
	}
}
