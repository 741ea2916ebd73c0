package com.adventnet.appcreator.util;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.edit.util.TranslationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormUtil {

	private static void fillInlineSingleSelectDataAndValue(HttpServletRequest request, Long formCompId, Object pickValue, Integer sqNo, List fieldValueList, List fieldDataList, boolean isForSheetView) throws Exception {
		if (pickValue != null) {
			// A missing attribute turns into the string "null", which reads as false and selects
			// the else branch.
			if (Boolean.valueOf(""+request.getAttribute("isNewSheetView"))) {
				String pickValueStr = pickValue.toString();
				pickValueStr = AppCreatorUtil.filterXss(pickValueStr);
				// The value is wrapped in single quotes below, so any quote inside it is replaced
				// by its entity to keep the literal intact.
				if (pickValueStr.indexOf("'") != -1) {
					pickValueStr = pickValueStr.replace("'","&#39;");
				}
				// Option labels are looked up under "PicklistOption.<formCompId>.<sqNo>", with the
				// raw pick value passed alongside.
				String relFiledDataStr = TranslationUtil.getRebrandValue("PicklistOption." + formCompId + "." + sqNo, pickValue.toString());
				relFiledDataStr = AppCreatorUtil.filterXss(relFiledDataStr);
				if (relFiledDataStr.indexOf("'") != -1) {
					relFiledDataStr = relFiledDataStr.replace("'","&#39;");
				}
				fieldValueList.add("'" + pickValueStr + "'");
				fieldDataList.add("'" + relFiledDataStr + "'");
			} else {
				// In this branch isNewSheetView is already absent or not "true". So this reduces
				// to isForSheetView, and only grid view output is HTML-encoded.
				boolean isGridView = isForSheetView && (request.getAttribute("isNewSheetView") == null || (request.getAttribute("isNewSheetView") != null && !Boolean.valueOf(request.getAttribute("isNewSheetView").toString())));
				Object refFieldValueObj = isGridView ? IAMEncoder.encodeHTML(pickValue.toString()) : pickValue;
				String relFieldDataStr = TranslationUtil.getRebrandValue("PicklistOption." + formCompId + "." + sqNo, pickValue.toString());
				relFieldDataStr = isGridView ? IAMEncoder.encodeHTML(relFieldDataStr) : relFieldDataStr;
				// Value and display lists grow together, so their indexes stay aligned. A null
				// pickValue adds nothing to either.
				fieldValueList.add(refFieldValueObj);
				fieldDataList.add(relFieldDataStr);
			}
		}
	}

	/**
	 * Truncates or pads the fraction to decimalPlaces without rounding. For 2 places, "12.34567"
	 * becomes "12.34"; for 3 places, "12.3" becomes "12.300". A value with no dot, such as "12",
	 * is returned unchanged.
	 */
	private static String trimDecimalValues(Object fieldVal, int decimalPlaces) {
		String trimmedVal = fieldVal.toString();
		String numberPart = "";
		String decimalDigits = "";
		int decimalLength = 0;

		if (trimmedVal.indexOf(".") != -1) {
			numberPart = trimmedVal.substring(0, trimmedVal.indexOf("."));
			decimalDigits = trimmedVal.substring(trimmedVal.indexOf(".") + 1);
			decimalLength = decimalDigits.length();
			if(decimalLength >= decimalPlaces) {
				decimalDigits = decimalDigits.substring(0, decimalPlaces);
			}
			else {
				for (int i = 0; i < (decimalPlaces - decimalLength); i++) {
					decimalDigits = decimalDigits + "0";
				}
			}
			trimmedVal = numberPart + "." + decimalDigits;
		}
		return trimmedVal;
	}

	private static void addDataAndValueList(List list, String labelName, List relFieldDataList, List relFieldValueList) {
		// The maps to update are in the first element of list, which must not be empty.
		// Reassigning the parameter does not change the caller's reference.
		list = (List) list.get(0);
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			// Only the first map whose labelName matches is updated.
			if (labelName.equals(map.get("labelName"))) {
				map.put("relFieldDataList", relFieldDataList);
				map.put("relFieldValueList", relFieldValueList);
				break;
			}
		}
	}
	/**
	 * Collects one page of related-field data for a select option component
	 * and stores it in the request as "resultMap".
	 *
	 * @param request
	 * @param formID
	 * @param formCompID
	 * @param sharedByZuid
	 * @param loginUserZuid
	 * @param showPage
	 * @throws Exception
	 */
	public static void getDataForRelatedField(HttpServletRequest request, Long formID, Long formCompID, String sharedByZuid, String loginUserZuid, String showPage) throws Exception {

		HashMap returnMap = new HashMap();
		boolean isNext = false;
		// Both indexes must be numeric request parameters, even for "first". A missing or
		// non-numeric value makes Integer.valueOf throw.
		Integer startIndex = Integer.valueOf(request.getParameter("startIndex"));
		Integer endIndex = Integer.valueOf(request.getParameter("endIndex"));
		int numOfObjects = 100;

    	int totRecords = 0;

		List relFieldDataList = new ArrayList();
		List relFieldValueList = new ArrayList();

		SelectQuery formQuery = new SelectQueryImpl(new Table("Page_Component"));
		formQuery.addSelectColumn(new Column(null, "*"));
		formQuery.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 2));
		formQuery.addJoin(new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
		formQuery.addJoin(new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Select", "Form_Select_Criteria", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join("Form_Select", "Form_Select_Fields", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));

		formQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "FC_FSO"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		formQuery.addJoin(new Join(new Table("Form_Component", "FC_FSO"), new Table("Form", "FC_FSO_Form"), new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
		formQuery.setCriteria(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"), formCompID, 0));

		DataObject formCompDetails = AppCreatorUtil.getCachedPer().get(formQuery);

		Row formSelRow = formCompDetails.getRow("Form_Select");
		int selectType = (Integer) formSelRow.get("SELECT_TYPE");
		Boolean sortEnabled = (Boolean) formSelRow.get("SORT_ENABLED");
		Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option", formSelRow);
		String dateFormat = ((String) request.getAttribute("dateFormat"));
		String timeZone = (String) request.getAttribute("timeZone");

		// Only select type 4 fills the lists. Any other type stores empty lists together with the
		// request's own indexes.
		if (selectType == 4) {
			Long baseFormCompID = (Long) formSelOptionRow.get("FORM_COMPONENT_ID");
			Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
			Criteria baseFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), baseFormCompID, 0);
			Criteria refFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
			Row baseFormCompRow = formCompDetails.getRow("Form_Component", baseFormCompCri);
			// The referenced component comes from the FC_FSO alias, which is reached through
			// REF_FORM_COMPONENT_ID. The base component row is picked by its own id from the
			// unaliased Form_Component table.
			Row refFormCompRow = formCompDetails.getRow("FC_FSO");

			Row formSelCriRow = formCompDetails.getRow("Form_Select_Criteria", formSelRow);
			Row refFormRow = formCompDetails.getRow("FC_FSO_Form");

			Long refFormID = (Long) refFormRow.get("FORM_ID");
			String refTableName = (String) refFormRow.get("TABLE_NAME");
			String refColumnName = (String) refFormCompRow.get("COLUMN_NAME");
			int refCompType = (Integer) refFormCompRow.get("COMPONENT_TYPE");

			Long baseFormID = (Long) baseFormCompRow.get("FORM_ID");
			String labelName = (String) baseFormCompRow.get("LABEL_NAME");

			Criteria formSelCrit = null;
			SortColumn sortColumn = null;
			if(sortEnabled){
				sortColumn = new SortColumn(new Column(refTableName,refColumnName), true);
			}
			if (formSelCriRow != null) {
				Hashtable workflowTempHash = new Hashtable();
				Long formSelCritExpId = (Long) formSelCriRow.get("CRITERIA_EXPRESSION_ID");
				boolean hasLiveVariable = (Boolean) formSelCriRow.get("HAS_LIVE_VARIABLE");

				// Both zuids must be numeric strings, or parseLong throws.
				AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedByZuid))),
										AppCreatorUtil.getEmailFromUserName(sharedByZuid),
										AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(loginUserZuid))), AppCreatorUtil.getEmailFromUserName(loginUserZuid),
										AppCreatorUtil.getIPAddress(request));
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long) request.getAttribute("appID"), baseFormID, new Long(sharedByZuid), null);
				clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid));

				formSelCrit = WorkEngineUtil.getCachedCriteriaForBooleanExp(formSelCritExpId, workflowTempHash, clientObject, hasLiveVariable, new ConnectionInterfaceImpl(clientObject.getAppId()));
				if(hasLiveVariable) {
					// A criteria with a live variable depends on the current request, so the
					// response is marked as not cacheable.
					request.setAttribute("canBeCached", "false");
				}
			}

			List<Long> aliasedFCList = new ArrayList<Long>();
			// Only the first primary key column is used as the join key for the referenced table.
			String refTablePKName = ((String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0)).toString();

			SelectQuery refTableQuery = new SelectQueryImpl(new Table(refTableName));
			refTableQuery.addSelectColumn(new Column(refTableName,refTablePKName));
			refTableQuery.addSelectColumn(new Column(refTableName, "RECORD_LINK_ID"));
			refTableQuery.addSelectColumn(new Column(refTableName,refColumnName));
			DataObject refFormCompDO = DataAccess.constructDataObject();

			// Check Form select fileds or form criteria is available
			Row formSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);
			if ((formSelFldsRow != null) || (formSelCrit != null)) {

				List<String> critTableList=new ArrayList<String>();

				// Listed lookup fields have their target table joined under the alias
				// "<componentId>_<table>". This lets the same table be joined once per lookup. The
				// alias must match the names the criteria uses, which are gathered in
				// critTableList.
				aliasedFCList = TableGenerationUtil.getAliasedLookupFields(refFormID);
				Long refFormSelOptionID = (Long) formSelOptionRow.get("OPTION_ID");
				Criteria formSelOptIDCri = new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), refFormSelOptionID, 0);

				if (formSelCrit != null) {
					refTableQuery.setCriteria(formSelCrit);
					ViewManager.getTableListInCriteria(formSelCrit,critTableList);
				}

				refFormCompDO = getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormID, 0), false, true, true, false);
				Iterator refFormFCRowItr = refFormCompDO.getRows("Form_Component", new Criteria(new Column("Form_Component", "FORM_ID"), refFormID, 0));
				while (refFormFCRowItr.hasNext()) {
					Row refFormFCRow = (Row) refFormFCRowItr.next();
					Long refFormFCID = (Long) refFormFCRow.get("FORM_COMPONENT_ID");
					String refFormFCColName = (String) refFormFCRow.get("COLUMN_NAME");
					Criteria formSelFldsCri = formSelOptIDCri.and(new Criteria(new Column("Form_Select_Fields", "FORM_COMPONENT_ID"), refFormFCID, 0));
					Row currFormSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelFldsCri);
					int refFldFCType = (Integer) refFormFCRow.get("COMPONENT_TYPE");

					if ((refFldFCType == 12) || (refFldFCType == 13)) {
						Row refFormFSRow = refFormCompDO.getRow("Form_Select", refFormFCRow);
						Row refFormFSORow = refFormCompDO.getRow("Form_Select_Option", refFormFSRow);

						Long refFormRefFCID = (Long) refFormFSORow.get("REF_FORM_COMPONENT_ID");
						Row refFormRefFCRow = refFormCompDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormRefFCID, 0));
						Row refFormRefFormRow = refFormCompDO.getRow("Form", refFormRefFCRow);
						String refFormRefTblName = (String) refFormRefFormRow.get("TABLE_NAME");

						String refFormRefTblAlias = refFormRefTblName;
						if (aliasedFCList.contains(refFormFCID)) {
							refFormRefTblAlias = refFormFCID + "_" + refFormRefTblName;
						}

						// A lookup's tables are joined when the field is displayed, or when the
						// criteria refers to that alias. Otherwise the criteria would name a table
						// that is absent from the query.
						if ((currFormSelFldsRow != null) || (critTableList.contains(refFormRefTblAlias))) {
							String refFormRefMappTblName = (String) refFormFSORow.get("TABLE_NAME");

				            String refFormRefTblPKName = ((String) MetaDataUtil.getTableDefinitionByName(refFormRefTblName).getPrimaryKey().getColumnList().get(0)).toString();
				            // Join each alias only once, even if several fields or the criteria
				            // need it.
				            if(!ViewUtil.hasTableInQuery(refTableQuery.getTableList(),refFormRefTblAlias)) {
								refTableQuery.addJoin(new Join(refTableName, refFormRefMappTblName, new String[]{refTablePKName}, new String[]{refTablePKName}, 1));
								refTableQuery.addJoin(new Join(new Table(refFormRefMappTblName), new Table(refFormRefTblName, refFormRefTblAlias), new String[]{refFormRefTblPKName}, new String[]{refFormRefTblPKName},
										1));
								refTableQuery.addSelectColumn(new Column(refFormRefMappTblName, "*"));
								refTableQuery.addSelectColumn(new Column(refFormRefTblAlias, refFormRefTblPKName));
				            }
							String refFormRefColName = (String) refFormRefFCRow.get("COLUMN_NAME");
							// Columns are added only for displayed fields, and never twice.
							if (currFormSelFldsRow!=null && (!ViewUtil.hasColumnInQuery(refTableQuery.getSelectColumns(),refFormRefColName))) {
								refTableQuery.addSelectColumn(new Column(refFormRefTblAlias, refFormRefColName));
							}
						}
					}
					else if (refFormFCID == refFormCompID) {
						continue;
					}
					else if (currFormSelFldsRow != null && !ViewUtil.hasColumnInQuery(refTableQuery.getSelectColumns(), refFormFCColName) && (refFldFCType!=14)) {
						refTableQuery.addSelectColumn(new Column(refTableName, refFormFCColName));
					}
				}
			}

			if ("first".equals(showPage)) {
				startIndex = 1;
			}
			else if ("previous".equals(showPage)) {
				startIndex = startIndex-numOfObjects;
			}
			else if ("next".equals(showPage)) {
				startIndex = endIndex + 1;
			}
           else if ("last".equals(showPage)) {

              totRecords = ViewManager.getTotalRecordsInView(refTableQuery,refTableName);
              // Last page start, with pages of 100. With 250 records: 250 % 100 = 50, so nothing
              // is subtracted and the start is 2 * 100 + 1 = 201. With 300 records: the remainder
              // is 0, so 1 is subtracted and the start is (3 - 1) * 100 + 1 = 201. The literal 100
              // here must stay equal to numOfObjects.
              int valToSubtract = (totRecords%100 > 0) ? 0 : 1;
              startIndex = ((totRecords / 100) - valToSubtract) * 100 + 1;
           }
            // Fetch one row more than a page (100 + 1). The extra row is never shown; it only
            // tells the loop below whether another page exists.
            refTableQuery.setRange(new Range(startIndex,numOfObjects+1));

			int count = 0;
			DataObject refTableDataDO = AppCreatorUtil.getCachedPer().get(refTableQuery);
			formSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);
			Iterator refTblDataRowItr = refTableDataDO.getRows(refTableName);
			while (refTblDataRowItr.hasNext()) {
				// On the 101st row, set isNext, take count back to 100 and stop before reading
				// that row. So at most numOfObjects entries reach the lists.
				if(++count > numOfObjects) {
					isNext = true;
					count--;
					break;
				}
				Row refTblDataRow = (Row) refTblDataRowItr.next();

				Object refFieldValue = refTblDataRow.get(refColumnName);
				// Type 22 values are stored with date and time; the other date type is date only.
				String dateFormatInDB = (refCompType == 22) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd" ;
				if (((refCompType == 10) || (refCompType == 22)) && (refFieldValue != null) && (!"".equals(refFieldValue.toString().trim()))) {
					refFieldValue= DateTimeUtil.formatDateString(refFieldValue, dateFormatInDB);
				}
				Object refFieldData = refFieldValue;

				if (formSelFldsRow != null) {
					String refFieldDataStr = "";
					Iterator formSelFldsRowItr = formCompDetails.getRows("Form_Select_Fields", formSelOptionRow);
					while(formSelFldsRowItr.hasNext()) {
						Row currFormSelFldsRow = (Row)formSelFldsRowItr.next();
						String fldSeperator = (String) currFormSelFldsRow.get("SEPARATOR");
						Long formSelFldsFCID = (Long) currFormSelFldsRow.get("FORM_COMPONENT_ID");
						Object currFieldValue = null;
						// The separator is appended before the null-id check. A row that holds
						// only a separator therefore adds just its separator text.
						if (fldSeperator!=null) {
							refFieldDataStr+=fldSeperator;
						}
						if (formSelFldsFCID == null) {
							continue;
						}
						Row refFormFCRow = refFormCompDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formSelFldsFCID, 0));
						int formSelFldFCType = (Integer) refFormFCRow.get("COMPONENT_TYPE");
						if ((formSelFldFCType == 12) || (formSelFldFCType == 13)) {
							Row refFormFSRow = refFormCompDO.getRow("Form_Select", refFormFCRow);
							Row refFormFSORow = refFormCompDO.getRow("Form_Select_Option", refFormFSRow);

							Long refFormRefFCID = (Long) refFormFSORow.get("REF_FORM_COMPONENT_ID");
							Row refFormRefFCRow = refFormCompDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormRefFCID, 0));
							Row refFormRefFormRow = refFormCompDO.getRow("Form", refFormRefFCRow);
							String refFormRefMappTblName = (String) refFormFSORow.get("TABLE_NAME");
							String refFormRefTblName = (String) refFormRefFormRow.get("TABLE_NAME");
							String refFormRefTblAlias = refFormRefTblName;

							// refCompType is reassigned per displayed field. The new value is kept
							// for later fields and later rows.
							refCompType = (Integer) refFormRefFCRow.get("COMPONENT_TYPE");

							if (aliasedFCList.contains(formSelFldsFCID)) {
								refFormRefTblAlias = formSelFldsFCID + "_" + refFormRefTblName;
							}
							
							// A record with no entry in the mapping table leaves currFieldValue
							// null.
							Row refTblMappTblRow = refTableDataDO.getRow(refFormRefMappTblName, refTblDataRow);
							if (refTblMappTblRow !=null) {
								Row refTblRefTblRow = refTableDataDO.getRow(refFormRefTblAlias, refTblMappTblRow);
								currFieldValue = refTblRefTblRow.get((String) refFormRefFCRow.get("COLUMN_NAME"));
							}
						} 
						else {
							refCompType = formSelFldFCType;
							currFieldValue = refTblDataRow.get((String) refFormFCRow.get("COLUMN_NAME"));
						}
						if (currFieldValue != null && !"".equals(currFieldValue.toString().trim())) {
							if(refCompType == 10 || refCompType == 22) {
								currFieldValue= DateTimeUtil.formatDateString(currFieldValue, dateFormatInDB);
								// First normalise the stored value to the database pattern, then
								// convert it to the user's format and time zone.
								currFieldValue = DateTimeUtil.getDisplayDateValue(""+currFieldValue, refCompType, dateFormat, timeZone, "yyyy-MM-dd");
							}
							else if((refCompType == 5) || (refCompType == 6) || (refCompType == 7)) {
								Row tempRow = new Row("Form_Number_Field");
								tempRow.set("FORM_COMPONENT_ID", refFormCompID);
								Row numRow = formCompDetails.getRow("Form_Number_Field", tempRow);
								if(numRow != null) {
									int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
									currFieldValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(currFieldValue, decimalLength);
								}
							}

							// Escaping comes after date or number formatting, so the final display
							// text is what gets filtered.
							currFieldValue = AppCreatorUtil.filterXss(currFieldValue.toString());
						}
						refFieldDataStr+=currFieldValue;
					}
					refFieldData = refFieldDataStr;
				}
				else {
					if (refFieldData != null && (!"".equals(refFieldData.toString().trim()))) {
						if ((refCompType == 10) || (refCompType == 22)) {
							refFieldData= DateTimeUtil.formatDateString(refFieldData, dateFormatInDB);
							refFieldData = DateTimeUtil.getDisplayDateValue(""+refFieldData, refCompType, dateFormat, timeZone,"yyyy-MM-dd");
						}else if((refCompType == 5) || (refCompType == 6) || (refCompType == 7)) {
							Row tempRow = new Row("Form_Number_Field");
							tempRow.set("FORM_COMPONENT_ID", refFormCompID);
							Row numRow = formCompDetails.getRow("Form_Number_Field", tempRow);
							if(numRow != null) {
								int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
								refFieldData = AppCreatorUtil.getCurrValuesCorrectedToDecimal(refFieldData, decimalLength);
							}
						}
						refFieldData = AppCreatorUtil.filterXss(refFieldData.toString());
					}
				}
				relFieldDataList.add(refFieldData);
				// The value list keeps the stored value and the data list keeps the display text.
				// Both lists are index-aligned, one entry per record.
				relFieldValueList.add(refFieldValue);
			}
			// endIndex moves forward by the number of rows actually kept, which is 0 to 100.
			endIndex = endIndex + count;
		}

		returnMap.put("relFieldDataList", relFieldDataList);
		returnMap.put("relFieldValueList", relFieldValueList);
		returnMap.put("startIndex", startIndex);
		returnMap.put("endIndex", endIndex);
		returnMap.put("isNext", isNext);
		request.setAttribute("resultMap", returnMap);
	}

}
