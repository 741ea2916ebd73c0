/*
 * Holds a tree of conditions posted from the criteria builder and turns it into a criteria
 * expression string. Each node's map stores entries under keys "c1", "c2" and so on: a
 * ConditionObj is one comparison, and a nested CriteriaBuilderForm is a parenthesized group. The
 * getters create missing entries on demand. getCriteriaString walks the tree through
 * getCriteriaStringfromObj, which puts each condition's or group's conditional operator in front
 * and wraps it in parentheses.
 */
package com.zoho.creator.criteriabuilder.form;

import com.zoho.creator.criteriabuilder.object.ConditionObj;
import com.adventnet.appcreator.util.criteriabuilderutils.CriteriaBuilderUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

public class CriteriaBuilderForm extends ActionForm
{

	private static final Logger LOGGER = Logger.getLogger(CriteriaBuilderForm.class.getName());
	/**
	 * Entries are read back only as "c" + index for index 1 to size, so numbering must run without
	 * gaps from c1; with keys c1 and c3 the size is 2, so c2 is looked up and c3 is never read.
	 */
	private HashMap<String, Object> hm = new HashMap<String, Object>();
	private String conditionalOperator = null;

	public void setConditionalOperator(String cp)
	{
		this.conditionalOperator = cp;
	}

	public String getConditionalOperator()
	{
		return this.conditionalOperator;
	}

	public HashMap<String, Object> getMapValue()
	{
		return hm;
	}

	public void setConditionMap(String key, ConditionObj cObj)
	{
		hm.put(key, cObj);
	}

	/**
	 * Stores a new empty ConditionObj when the key is absent, so this never returns null, but each
	 * new key grows the map.
	 */
	public ConditionObj getConditionMap(String key)
	{
		if (hm.get(key) != null)
		{
			return (ConditionObj) hm.get(key);
		}
		else
		{

			hm.put(key, new ConditionObj());
			return (ConditionObj) hm.get(key);
		}
	}

	public void setGroupMap(String key, CriteriaBuilderForm cObj)
	{
		hm.put(key, cObj);
	}

	/**
	 * Same lazy creation as getConditionMap, here for a nested group form.
	 */
	public CriteriaBuilderForm getGroupMap(String key)
	{
		if (hm.get(key) != null)
		{
			return (CriteriaBuilderForm) hm.get(key);
		}
		else
		{

			hm.put(key, new CriteriaBuilderForm());
			return (CriteriaBuilderForm) hm.get(key);
		}
	}

	public String getCriteriaString()
	{
		// Defaults to the new generator for operator codes above 27.
		return this.getCriteriaString(false);
	}

	public String getCriteriaString(Boolean isOldParser)
	{

		String critString = this.getCriteriaStringfromObj(hm, isOldParser);

		// Parentheses are stripped only to test whether any condition text remains; "(())" becomes
		// "", so an empty string is returned.
		String temp = critString.replaceAll("\\(", "").replaceAll("\\)", "");
		if (!temp.equals(""))
		{
			return critString;
		}
		else
		{
			return "";
		}
	}

	@SuppressWarnings("unchecked")
	private String getCriteriaStringfromObj(Object object, Boolean isOldParser)
	{
		// The top-level map is wrapped in parentheses without an operator, and the loop reads this
		// form's own hm.
		if (object instanceof HashMap<?, ?>)
		{
			String tempVar = "";
			for (int i = 1; i <= hm.size(); i++)
			{
				Object mapValue = hm.get("c" + i);
				tempVar += getCriteriaStringfromObj(mapValue, isOldParser);
			}
			return (!"".equals(tempVar)) ? "(" + tempVar + ")" : "";
		}
		else if (object instanceof CriteriaBuilderForm)
		{
			CriteriaBuilderForm cf = (CriteriaBuilderForm) object;
			HashMap _hm = cf.getMapValue();
			String tempVar = "";
			// Missing keys give null, which matches no branch and adds "".
			for (int i = 1; i <= _hm.size(); i++)
			{
				Object mapValue = _hm.get("c" + i);
				tempVar += getCriteriaStringfromObj(mapValue, isOldParser);
			}
			String conditionalOperator = cf.getConditionalOperator() != null ? " " + cf.getConditionalOperator() + " " : "";
			return (!"".equals(tempVar)) ? (conditionalOperator + "(" + tempVar + ")") : "";
		}
		else if (object instanceof ConditionObj)
		{
			ConditionObj cObj = (ConditionObj) object;
			String conditionalOperator = cObj.getConditionalOperator() != null ? " " + cObj.getConditionalOperator() + " " : "";
			String reloper = cObj.getRelOperator();

			// A condition without a relational operator contributes nothing, not even its
			// conditional operator.
			if (reloper == null)
			{
				return "";
			}
			int opTypeInt = 0;
			// relOperator normally holds a numeric code that is mapped to operator text; a
			// non-numeric value fails parsing, is logged, and is used as is with opTypeInt left at
			// 0.
			try
			{
				opTypeInt = Integer.parseInt(reloper);
				reloper = CriteriaBuilderUtil.getOptionType(opTypeInt, false);
			}
			catch (Exception ex)
			{
				LOGGER.log(Level.SEVERE, "Exception", ex);
			}

			String condtionStr = cObj.getCriteriaField() + " " + reloper + " " + cObj.getInputValue();
			// Non-numeric operators are written as method calls on the field
			if (!CriteriaBuilderUtil.numOprator.contains(reloper))
			{
				// notcontains is rendered as a negated contains: field F and value V give
				// "!F.contains(V)".
				condtionStr = cObj.getCriteriaField() + "." + ((reloper.equals("notcontains")) ? "contains" : reloper) + "(" + cObj.getInputValue() + ")";
				condtionStr = ((reloper.equals("notcontains")) ? "!" + condtionStr : condtionStr);
			}
			// Codes above 27 discard the text built above and use the utility's output instead,
			// choosing the old or new generator by isOldParser.
			if (opTypeInt > 27)
			{
				if (isOldParser)
				{
					condtionStr = CriteriaBuilderUtil.generateCondition(opTypeInt, cObj.getCriteriaField(), cObj.getInputValue());
				}
				else
				{
					condtionStr = CriteriaBuilderUtil.generateConditionNew(opTypeInt, cObj.getCriteriaField(), cObj.getInputValue());
				}
			}

			String conditionExp = (!"".equals(condtionStr)) ? conditionalOperator + "(" + condtionStr + ")" : "";
			return conditionExp;
		}
		return "";
	}

}
