package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds query criteria for a report from the request's search values and filter string, using the
 * view, form and application fields.
 */
public abstract class ViewOperation
{
	protected ViewAttribute viewAttr;

	protected ZCView view;

	protected ZCForm form;

	protected ZCApplication app;

	private static Logger logger = Logger.getLogger(ViewOperation.class.getName());

	/**
	 * Method to get criteria details from view component properties.
	 * Sets view variables and criteria for SQL execution
	 * 
	 * @return Criteria object of search criteria
	 */
	public com.adventnet.ds.query.Criteria getCriteriaForReport() throws Exception
	{
		// Returns null, with "inValidDate" set in the view properties, as soon as any date value
		// fails to parse. As side effects it also writes echoed values, operators and "critStr"
		// into the view maps.
		com.adventnet.ds.query.Criteria viewCrit = null;
		String critStr = "";
		String critValDisp = "";

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		List viewCompPropsList = (List) getToMap("VIEWCOMPPROPSLIST");
		JSONObject viewPropsMap = (JSONObject) getToMap("VIEWPROPMAP");
		JSONObject viewVariableMap = (JSONObject) getToMap("VIEWVARIABLESMAP");

		com.adventnet.ds.query.Criteria colCrit = null;
		JSONArray critValArray = null;
		Iterator viewCompPropsItr = viewCompPropsList.iterator();
		JSONObject searchWrapper = new JSONObject();
		JSONArray searchCriteriaArray = new JSONArray();
		JSONObject searchCriteriaObject = null;
		while (viewCompPropsItr.hasNext())
		{
			HashMap viewCompPropsMap = (HashMap) viewCompPropsItr.next();
			if ((Integer) viewCompPropsMap.get("VIEW_COMP_TYPE") == 2)
			{
				continue;
			}

			String delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");

			boolean isComposite = viewCompPropsMap.get("IS_COMPOSITE") == null ? false
					: (Boolean) viewCompPropsMap.get("IS_COMPOSITE");
			boolean hasCompositeSubFld = viewCompPropsMap.get("HAS_COMPOSITE_SUBFLD") == null ? false
					: (Boolean) viewCompPropsMap.get("HAS_COMPOSITE_SUBFLD");

			if (isComposite && hasCompositeSubFld && viewCompPropsMap.get("ADV_SRCH_DEL_NAME") != null)
			{
				delugeName = (String) viewCompPropsMap.get("ADV_SRCH_DEL_NAME");
			}

			String critVal = null;
			if (viewAttr.getCriteriaVal(delugeName) != null)
			{
				critVal = viewAttr.getCriteriaVal(delugeName);
			}

			if (critVal != null)
			{
				// A lone value is wrapped as a one-element JSON array string, so "abc" becomes
				// ["abc"] and every value is handled as an array from here on.
				if (!critVal.startsWith("[") || !critVal.endsWith("]"))
				{
					critVal = "[\"" + critVal + "\"]";
				}
				critValArray = new JSONArray(critVal);
			}
			if (critVal != null && critValArray != null)
			{
				// The entities are decoded only in critVal and the display copy. The array was
				// parsed before this step and keeps the encoded text.
				critVal = critVal.replace("&lt;", "<").replace("&gt;", ">");
				critValDisp = critVal;
				int formCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
				int refformCompType = viewCompPropsMap.containsKey("REF_COMPONENT_TYPE")
						? ((Integer) viewCompPropsMap.get("REF_COMPONENT_TYPE")) : 0;
				if (formCompType == 6 || refformCompType == 6)
				{
					// For component type 6, each value is reformatted for the request locale and
					// decimal length. Every array entry must therefore be a string.
					int decimalLength = (Integer) viewCompPropsMap.get("DECIMAL_LENGTH");
					for (int index = 0; index < critValArray.length(); index++)
					{
						String temp = getNumberFormatByLocal(viewAttr.getLocale(), (String) critValArray.get(index),
								decimalLength);
						critValArray.put(index, temp);
					}
				}
			}

			String critOper = null;
			if (viewAttr.getCriteriaVal(delugeName + "_op") != null)
			{
				critOper = viewAttr.getCriteriaVal(delugeName + "_op");
			}

			int formCompType = (Integer) viewCompPropsMap.get("COMPONENT_TYPE");
			// The default operator is 18. Type 9 maps "true" to 49 and "false" to 50, and any
			// other value to -1. Types 13 and 3 default to 26. An explicit "_op" value overrides
			// all of these and must parse as an integer.
			int oper = 18;
			if (formCompType == 9)
			{
				if ("true".equalsIgnoreCase(critVal))
				{
					oper = 49;
				}
				else if ("false".equalsIgnoreCase(critVal))
				{
					oper = 50;
				}
				else
				{
					oper = -1;
				}
			}
			else if (formCompType == 13 || formCompType == 3)
			{
				oper = 26;
			}

			if (critOper != null)
			{
				oper = Integer.parseInt(critOper);
				viewPropsMap.put(delugeName + "_op", critOper);
			}

			// A component with no value is processed only for operators 29 to 63.
			if (critVal == null && !(oper >= 29 && oper <= 63))
			{
				continue;
			}

			if (critVal != null)
			{
				if (!critStr.equals(""))
				{
					// A literal '&' in a value is swapped for the filter constant so it cannot
					// split the pair. For example, name=a&name_op=18.
					critStr = critStr + "&" + delugeName + "=" + critVal.replace("&", DataModelConstants.FILTER_AMPERSAND_CONSTANT);
				}
				else
				{
					critStr = critStr + delugeName + "=" + critVal.replace("&", DataModelConstants.FILTER_AMPERSAND_CONSTANT);
				}
			}
			if (!critStr.equals(""))
			{
				critStr = critStr + "&" + delugeName + "_op=" + oper;
			}
			else
			{
				critStr = critStr + delugeName + "_op=" + oper;
			}

			List<Long> critFCIDList = new ArrayList();
			Long critFCID = null;

			Hashtable searchTextValues = new Hashtable();
			viewCompPropsMap.put("searchOper", oper);
			Long viewComponentId = (Long) viewCompPropsMap.get("VIEW_COMPONENT_ID");
			ZCViewField viewField = view.getField(viewComponentId);

			ZCFormField mappingField = viewField.getMappingSelectField();
			boolean baseFieldCriteria = false;
			// A composite with a chosen sub-field searches that sub-field's view field. A
			// composite without one searches the base field instead.
			if (isComposite && hasCompositeSubFld && viewCompPropsMap.get("ADV_SRCH_DEL_NAME") != null)
			{
				List<HashMap> compositeFields = (List) viewCompPropsMap.get("COMPOSITE_FIELDS");
				for (HashMap cfield : compositeFields)
				{
					if (cfield.get("DELUGE_NAME").equals((String) viewCompPropsMap.get((String) viewCompPropsMap.get("DELUGE_NAME") + "_subFld")))
					{
						viewField = view.getViewField((Long) cfield.get("FORM_COMPONENT_ID"));
						break;

					}
				}
			}
			else if (isComposite)
			{
				baseFieldCriteria = true;
			}
			ZCFormField formField = viewField.getFormField();
			int fcType = formField.getComponentType().getIntValue();
			if (isComposite)
			{
				fcType = formField.getGroupField().getComponentType().toValue();
			}

			critFCID = formField.getFormComponentId();
			// A select field, other than type 29, is searched through the referenced form
			// components. It falls back to its own ID only when that list is empty.
			if (fcType != 29 && formField.isSelectField())
			{
				Form_Select_Option formSelectOption = formField.getFormSelectOptionEntity();
				critFCID = formSelectOption.getRefFormComponentId();

				List<Map<String, Object>> formSelectFields = formField.getFormSelectFields();
				for (Map<String, Object> map : formSelectFields)
				{
					Long refFCID = (Long) map.get("FORM_COMPONEMT_ID");
					critFCIDList.add(refFCID);
				}
			}
			if (critFCIDList.size() == 0)
			{
				critFCIDList.add(critFCID);
			}
			com.adventnet.ds.query.Criteria tempCrit = null;
			for (int i = 0; i < critFCIDList.size(); i++)
			{
				critFCID = critFCIDList.get(i);
				ZCFormField searchField = (ZCFormField) (Object) mmb.getFormField(critFCID);
				Integer critFCType = searchField.getComponentType().getIntValue();

				// For lookups, numeric types need every value to parse: types 5 and 31 as long,
				// the others as float. Date types need every value to pass Date.parse. On failure,
				// the continue skips only this referenced field, not the whole component.
				if (formField.isLookupField())
				{
					if (critFCType != 5 && critFCType != 6
							&& critFCType != 7 && critFCType != 19
							&& critFCType != 31)
					{
						if ((critFCType == 10) || (critFCType == 22))
						{
							if (critVal != null && critValArray != null)
							{
								try
								{

									for (int index = 0; index < critValArray.length(); index++)
									{
										String tempDate = (String) critValArray.get(index);

										if (tempDate != null && !"".equals(tempDate))
										{
											new Date();
											Date.parse(tempDate);
										}
									}
								}
								catch (Exception dpe)
								{
									continue;
								}
							}
						}
					}
					else
					{
						try
						{
							if (critVal != null && critValArray != null)
							{
								for (int index = 0; index < critValArray.length(); index++)
								{
									if (critFCType != 5 && critFCType != 31)
									{
										Float.parseFloat((String) critValArray.get(index));
									}
									else
									{
										Long.parseLong((String) critValArray.get(index));
									}
								}
							}
						}
						catch (NumberFormatException nfe)
						{
							continue;
						}
					}
				}

				if (critVal != null)
				{
					// Values for operators 29 to 57 are not echoed back into the view properties.
					if (!(oper >= 29 && oper <= 57))
					{
						viewPropsMap.put(delugeName, critVal);
						viewPropsMap.put(delugeName + "_display", critValDisp);
					}
					searchTextValues.put(critFCID, critVal);
				}
				// Type 15 takes its parent's generic type for operators 29 and 30, or when the
				// parent type is 22 or 9.
				if (critFCType == 15)
				{
					Integer parentType = searchField.getGenericComponentType().getIntValue();
					if (oper == 29 || oper == 30
							|| (parentType != null && (parentType == 22 || parentType == 9)))
					{
						critFCType = parentType;
					}
				}

				String dateFormat = app.getDateFormat();
				// Operators 64 to 71 skip the date check. Any other date value that fails to parse
				// abandons the whole report criteria.
				if (critVal != null
						&& !(oper >= 64 && oper <= 71))
				{
					if (critFCType == 10 || critFCType == 22)
					{
						try
						{

							for (int index = 0; index < critValArray.length(); index++)
							{
								String temp = critValArray.get(index).toString();
								// A ';' anywhere in the value marks a range, and each entry is
								// then split into from and to parts.
								if (critVal.indexOf(";") != -1)
								{
									new Date();
									String[] critFormToValue = temp.split(";");
									Date theDate1 = DateTimeUtil.getDateObject(critFormToValue[0], dateFormat);
									Calendar.getInstance().setTime(theDate1);
									Date theDate2 = DateTimeUtil.getDateObject(critFormToValue[1], dateFormat);
									Calendar.getInstance().setTime(theDate2);
								}
								else if (temp != null && !"".equals(temp))
								{
									Date theDate = DateTimeUtil.getDateObject(temp, dateFormat);
									Calendar.getInstance().setTime(theDate);
								}
							}
						}

						catch (Exception e)
						{
							viewPropsMap.put("inValidDate", true);
							return null;
						}
					}
				}
				if (formCompType == 13
						|| (mappingField != null && mappingField.getComponentType().getIntValue() == 13))
				{
					logger.log(Level.SEVERE, "\n\n\nSub Form Search Case  " + AuthUtil.getScopeId() + " "
							+ app.getApplicationLinkName() + " " + viewPropsMap.get("viewLinkName") + " " + oper + "\n");
				}
				String nViewName = (String) viewPropsMap.get("nViewName");

				// delugeName may hold the advanced-search name at this point. The alias lookup
				// needs the composite's own name.
				if (viewCompPropsMap.get("IS_COMPOSITE") != null && (Boolean) viewCompPropsMap.get("IS_COMPOSITE"))
				{
					delugeName = (String) viewCompPropsMap.get("DELUGE_NAME");
				}

				String tableAliasName = ReportsUtil.getTableAliasFromDelugeName(delugeName, nViewName,
						DataAccess.constructDataObject());
				String critTableName = tableAliasName != null ? tableAliasName : searchField.getTableAlias();

				com.adventnet.ds.query.Criteria currCrit;

				boolean skipCriteria = false;

				// One criterion is built per value. For operators 27 and 19 the criteria are
				// ANDed, and for every other operator they are ORed.
				if (critVal != null && critValArray != null)
				{
					com.adventnet.ds.query.Criteria temporary = null;
					searchCriteriaObject = new JSONObject();
					searchCriteriaObject.put("disp", formField.getDisplayName());
					searchCriteriaObject.put("type", fcType);
					searchCriteriaObject.put("operation", viewAttr.getSearchOperString(oper));
					searchCriteriaObject.put("criteriaValue", critVal);
					searchCriteriaArray.put(searchCriteriaObject);
					int valueCount = critValArray.length();
					for (int j = 0; j < valueCount; j++)
					{
						Object value = critValArray.get(j);
						com.adventnet.ds.query.Criteria currCrit2;
						MultiSelectFinder multiselectfinder;
						switch (fcType)
						{
							case 13:
								if (value instanceof JSONArray)
								{
									// A nested array inside a multi-select value goes through
									// MultiSelectFinder and turns off ISSAVEAS.
									multiselectfinder = MultiSelectFinder.getInstance(formField, value, oper);
									currCrit2 = multiselectfinder.getCriteria();
									viewVariableMap.put("ISSAVEAS", false);
								}
								else
								{
									currCrit2 = getCriteriaForMultiSelect(formField, searchField.getTableName(),
											searchField.getColumnName(), value.toString(), oper, critFCType, mappingField);
								}
								break;
							case 33:
							case 34:
								com.adventnet.ds.query.Criteria currCrit1 = getCriteriaForOperator(critTableName, searchField.getColumnName(),
										value.toString(), oper, critFCType, searchTextValues, critFCID, dateFormat, app.getTimeZone());
								currCrit2 = getCompositeFieldCriteria(baseFieldCriteria, viewField, formField, fcType, currCrit1.getComparator(),
										critTableName, value.toString(), oper);
								break;
							default:
								currCrit2 = getCriteriaForOperator(critTableName, searchField.getColumnName(), value.toString(), oper,
										critFCType, searchTextValues, critFCID, dateFormat, app.getTimeZone());
								break;
						}
						if (oper == 27 || oper == 19)
						{
							temporary = temporary == null ? currCrit2 : temporary.and(currCrit2);
						}
						else
						{
							temporary = temporary == null ? currCrit2 : temporary.or(currCrit2);
						}
					}
					currCrit = temporary;
				}
				else
				{
					// This path is reached only without a value, that is for operators 29 to 63,
					// so critVal is null here.
					currCrit = getCriteriaForOperator(critTableName, searchField.getColumnName(), critVal, oper, critFCType, searchTextValues,
							critFCID, dateFormat, app.getTimeZone());
					if (fcType == 13)
					{
						currCrit = getCriteriaForMultiSelect(formField, searchField.getTableName(), searchField.getColumnName(), critVal, oper,
								critFCType, mappingField);
					}
					else if (fcType == 33 || fcType == 34)
					{
						currCrit = getCompositeFieldCriteria(baseFieldCriteria, viewField, formField, fcType, currCrit.getComparator(), critTableName,
								critVal, oper);
					}
				}
				// For these operators, rows whose column is null also match
				if (!skipCriteria)
				{
					if (oper == 19 || oper == 27)
					{
						currCrit = currCrit
								.or(new com.adventnet.ds.query.Criteria(new Column(critTableName, searchField.getColumnName()), null, 0));
					}
				}
				// Across several referenced fields, the criteria are ANDed for operators 29 and 27
				// and ORed otherwise.
				if (critFCIDList.size() > 1 && (oper == 29 || oper == 27))
				{
					tempCrit = tempCrit == null ? currCrit : tempCrit.and(currCrit);
				}
				else
				{
					tempCrit = tempCrit == null ? currCrit : tempCrit.or(currCrit);
				}
			}
			if (tempCrit != null)
			{
				// Criteria from different view components are always ANDed.
				if (colCrit == null)
				{
					colCrit = tempCrit;
				}
				else
				{
					// If the col criteria from form fields is already there, then and this to it.
					colCrit = colCrit.and(tempCrit);
				}
			}
		}
		if (colCrit != null)
		{
			// In cases where there is no criteria existing, col criteria becomes the first criteria
			viewCrit = viewCrit == null ? colCrit : viewCrit.and(colCrit);
		}
		// "critStr" must already exist in the variables map. Its earlier contents are kept after
		// this method's pairs.
		if (!viewVariableMap.get("critStr").toString().isEmpty())
		{
			String filterVal = (String) viewVariableMap.get("critStr");
			critStr = critStr.isEmpty() ? filterVal : (critStr + "&" + filterVal);
		}
		viewVariableMap.put("critStr", critStr);
		searchWrapper.put(view.getViewId().toString(), searchCriteriaArray);
		return viewCrit;
	}

	/**
	 * filterVal holds entries separated by ';', each "name:value". Several values in one entry are
	 * separated by the comma token. Values within an entry are ORed, and entries are ANDed.
	 */
	public com.adventnet.ds.query.Criteria getFilterCriteriaForReport(String filterVal) throws Exception
	{
		com.adventnet.ds.query.Criteria filterCrit = null;
		Long filterCritExprID = null;
		List viewCompPropsList = (List) getToMap("VIEWCOMPPROPSLIST");
		JSONObject viewPropsMap = (JSONObject) getToMap("VIEWPROPMAP");

		List filterValList = new ArrayList();
		String[] filterValArr = filterVal.split(";");
		for (int filterCount = 0; filterCount < filterValArr.length; filterCount++)
		{
			Hashtable searchTextValues = new Hashtable();

			String filter = filterValArr[filterCount];
			// An entry without ':' makes the substring calls below throw.
			if ("All".equals(filter))
			{
				continue;// no filter required for All view
			}
			int colonIDX = filter.indexOf(":");

			String delugeName = filter.substring(0, colonIDX);
			String critVal = filter.substring(colonIDX + 1);
			// The escape tokens are decoded only after splitting on ';' and ':', so encoded
			// separators survive inside values.
			critVal = critVal.replaceAll("@#zohocolon#@", ":");
			critVal = critVal.replaceAll("@#zohosemicolon#@", ";");
			critVal = critVal.replaceAll("@#zohoquots#@", "\"");
			critVal = critVal.replaceAll("zohooslash", "/");

			if (!delugeName.equalsIgnoreCase("CustomFilter"))
			{
				String[] filterMulArr = critVal.split("@#zoho-comma#@");
				for (int idx = 0; idx < filterMulArr.length; idx++)
				{
					filterValList.add(delugeName + ":" + filterMulArr[idx]);
				}
				String nViewName = (String) viewPropsMap.get("nViewName");
				Integer mappingCompType = 0;
				Long mappingCompFCID = -1L;
				Long formCompId = null;
				Integer compType = null;
				ZCFormField formField = null;
				// "lookup.field" resolves the field in the lookup's referenced form. compType
				// stays the lookup's own type, while mappingCompType is the referenced field's
				// type.
				if (delugeName.indexOf(".") != -1)
				{
					String mappingCompName = delugeName.substring(0, delugeName.indexOf("."));
					delugeName = delugeName.substring(delugeName.indexOf(".") + 1);
					ZCFormField mappingFormField = form.getFormField(mappingCompName);
					ZCForm refForm = mappingFormField.getRefForm();
					ZCFormField refformField = refForm.getFormField(delugeName);
					formField = refformField;
					mappingCompType = refformField.getComponentType().getIntValue();
					mappingCompFCID = mappingFormField.getFormComponentId();
					formCompId = refformField.getFormComponentId();
					compType = mappingFormField.getComponentType().getIntValue();
				}
				else
				{
					formField = form.getFormField(delugeName);
					formCompId = formField.getFormComponentId();
					compType = formField.getComponentType().getIntValue();
				}

				DataObject pathDobj = DataAccess.constructDataObject();
				String tableAliasName = null;
				if (mappingCompType == 33 || mappingCompType == 34)
				{
					// For types 33 and 34 the alias is the lookup's component ID, then "_", then
					// the AL table name. For example, ID 101 gives "101_" plus that name.
					String alTableName = AppCreatorUtil.getALTableName(mappingCompType);
					tableAliasName = mappingCompFCID + "_" + alTableName;
				}
				else
				{
					tableAliasName = ReportsUtil.getTableAliasFromDelugeName(delugeName, nViewName, pathDobj);
				}

				if (viewAttr.getCalViewType() == 2 || viewAttr.getCalViewType() == 3)
				{
					if (viewAttr.isAutoFilterApplied())
					{
						// For a non-date field, month and year come from the week start date. That
						// date must contain at least four space-separated tokens: token 1 is the
						// month and token 3 is the year.
						if (!(compType == 10 || compType == 22)
								&& (viewAttr.getWeekStartDate() != null && !viewAttr.getWeekStartDate().isEmpty()))
						{
							String WeekCurrYear = viewAttr.getWeekStartDate().split(" ")[3];
							String weekCurrMonth = viewAttr.getWeekStartDate().split(" ")[1];
							int CurrMonth = DateTimeUtil.getMonthInt(weekCurrMonth);
							viewPropsMap.put("month", CurrMonth);
							viewPropsMap.put("year", WeekCurrYear);
							viewPropsMap.put("isNotDateFieldInAutoFilter", true);
						}
						else
						{
							viewPropsMap.put("month", viewAttr.getMonth());
							viewPropsMap.put("year", viewAttr.getYear());
						}
					}
				}

				if (compType == 12 || compType == 13)
				{
					// Types 12 and 13 compare against the referenced field's column.
					String columnName = formField.getRefFormField().getColumnName();
					com.adventnet.ds.query.Criteria tempCrit = null;
					for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++)
					{
						com.adventnet.ds.query.Criteria mulCrit = new com.adventnet.ds.query.Criteria(new Column(tableAliasName, columnName), filterMulArr[valIDX], 0);
						tempCrit = tempCrit == null ? mulCrit : tempCrit.or(mulCrit);
					}
					filterCrit = filterCrit == null ? tempCrit : filterCrit.and(tempCrit);
				}
				else if ((compType == 10) || (compType == 22))
				{
					com.adventnet.ds.query.Criteria tempCrit = null;
					for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++)
					{
						com.adventnet.ds.query.Criteria mulCrit = AppCreatorUtil.getCriteriaForDateCrit(formCompId, filterMulArr[valIDX], app.getTimeZone(), app.getDateFormat());
						tempCrit = tempCrit == null ? mulCrit : tempCrit.or(mulCrit);
					}
					filterCrit = filterCrit == null ? tempCrit : filterCrit.and(tempCrit);
				}
				else
				{
					// The form's table is used only when no alias was found.
					String critTableName = form.getTableName();
					critTableName = tableAliasName != null ? tableAliasName : critTableName;

					com.adventnet.ds.query.Criteria tempCrit = null;
					for (int valIDX = 0; valIDX < filterMulArr.length; valIDX++)
					{
						com.adventnet.ds.query.Criteria mulCrit = new com.adventnet.ds.query.Criteria(new Column(critTableName, formField.getColumnName()),
								filterMulArr[valIDX], 0);
						tempCrit = tempCrit == null ? mulCrit : tempCrit.or(mulCrit);
					}
					filterCrit = filterCrit == null ? tempCrit : filterCrit.and(tempCrit);
				}
			}
			else
			{
				// A CustomFilter entry carries a numeric expression ID. It must parse as a long,
				// and when there are several, the last one wins.
				filterCritExprID = Long.parseLong(critVal);
			}
		}
		viewPropsMap.put("filterVal", filterVal);
		// This stays null when no CustomFilter entry was given.
		viewPropsMap.put("filterCritExprID", filterCritExprID);
		return filterCrit;
	}
}
