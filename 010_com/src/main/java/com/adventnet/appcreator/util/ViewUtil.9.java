package com.adventnet.appcreator.util;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ViewUtil {

	private static Logger logger = Logger.getLogger(ViewUtil.class
			.getName());
	
	/**
	 * Walks the layout field IDs in order and appends one entry per accepted field to each of
	 * viewCompPropsList, c5FieldSeq, dispNameList, formCompIDList, formCompTypeList and svcIDList,
	 * so these lists stay index-aligned.
	 */
	public static void generationOfC5ViewCompPropsList(ZCView view,
            List c5LayoutFields, SortedMap viewCompPropDetailMap,
            List viewCompPropsList, List c5QuickViewFields,
            List c5FieldSeq, List dispNameList, List formCompIDList, List formCompTypeList,
            List svcIDList,boolean needToMergeFields) throws Exception
    {
        int c5QuickViewFieldSize = c5LayoutFields.size();
        for(int qvIndex=0;qvIndex < c5QuickViewFieldSize;qvIndex++){
            Long qViewCompId = Long.parseLong(c5LayoutFields.get(qvIndex).toString());
            // ignoring duplicates
            if(!c5QuickViewFields.contains(qViewCompId))
            {
                ZCViewField viewField = view.getField(qViewCompId);
               	int qViewFieldSeqNo = viewField.getSequenceNumber();
                // viewCompPropDetailMap is keyed by the field's sequence number, not by its
                // component ID.
                HashMap viewCompPropMap = (HashMap)viewCompPropDetailMap.get(qViewFieldSeqNo);

                viewCompPropsList.add(viewCompPropMap);
                if(!viewField.isSubformMergeField())
                {
                    c5QuickViewFields.add(qViewCompId);
                }
                c5FieldSeq.add(qViewFieldSeqNo);
                dispNameList.add(viewCompPropMap.get("DISPLAY_NAME"));
                formCompIDList.add(viewCompPropMap.get("FORM_COMPONENT_ID"));
                formCompTypeList.add(viewCompPropMap.get("COMPONENT_TYPE"));
                svcIDList.add(viewCompPropMap.get("SUBVIEW_COMPONENT_ID"));
            }
        }
    }


	public static boolean isFieldAccessible(AuthModel authModel, ZCViewField zcViewField) throws Exception {
		boolean isFieldPermitted = false;
		/*
		 * Form field accessibility check is needed (to filter out the related fields from skipped components)
		 * mapping field check is needed (to check the permission for the lookup or sub form fields in related views)
		 */
		if(!zcViewField.isInLocalSubView())
		{
			ZCFormField mappingField = zcViewField.getMappingSelectField();
			isFieldPermitted = authModel.isFieldAccessible(mappingField.getFormId(),mappingField.getFormComponentId());
			// For a non-subform mapping field, the field's own permission replaces the mapping
			// result. The log only records the case where the lookup is denied but the field is
			// allowed. For a subform mapping field, the mapping permission is final.
			if(!mappingField.isSubForm()){
			if(!isFieldPermitted && authModel.isFieldAccessible(zcViewField.getForm().getFormId(), zcViewField.getFormField().getFormComponentId())){
				logger.log(Level.SEVERE, " -- RELATED FIELD LOOKUP PERMISSION DENIED -- ");
			}
				isFieldPermitted = authModel.isFieldAccessible(zcViewField.getForm().getFormId(), zcViewField.getFormField().getFormComponentId());
			}
		}
		else
		{
			isFieldPermitted = authModel.isFieldAccessible(zcViewField.getForm().getFormId(), zcViewField.getFormField().getFormComponentId());
		}
		return isFieldPermitted;
	}

	/**
	 * Rewrites the first quoted value after "src". For src='a.png?x=1' it becomes
	 * 'a.png?x=1&appLinkName=..&viewLinkName=..'. A parameter is skipped when its name already
	 * occurs anywhere in the value.
	 */
	public static String getFormulaFieldLink(String dispVal, String appLinkName, String viewLinkName, String privateLink)
			throws Exception {
		int linkStartIDX = getLinkStartIDX(dispVal, "src");
		int linkEndIDX = getLinkEndIDX(dispVal, "src");
		// A start index of 0 means no opening quote was found (-1 + 1). An end index of -1 means
		// there is no closing quote.
		if (linkStartIDX > 0 && linkEndIDX > 0) {
			String src = dispVal.substring(linkStartIDX, linkEndIDX);
			if (src.indexOf("appLinkName") == -1) {
				src = src + "&appLinkName=" + appLinkName;
			}
			if (src.indexOf("viewLinkName") == -1) {
				src = src + "&viewLinkName=" + viewLinkName;
			}
			// A literal "null" string is treated the same as a missing private link.
			if (privateLink != null && !"".equals(privateLink) && !"null".equals(privateLink)) {
				src = src + "&privateLink=" + privateLink;
			}
			// start - 1 and end + 1 cut out the old quotes, and fresh single quotes are put around
			// the new value.
			dispVal = dispVal.substring(0, linkStartIDX - 1) + "'" + src + "'" + dispVal.substring(linkEndIDX + 1);
		} else {
			logger.severe("Non parsable string");
		}
		return dispVal;
	}

	/**
	 * Returns the index just after the first quote that follows linkType, or 0 when there is none.
	 */
	public static int getLinkStartIDX(String dispVal,String linkType) throws Exception {
		int srcStartIDX = dispVal.indexOf(linkType);
		int linkStartIDX = dispVal.indexOf("'", srcStartIDX) + 1;
		return linkStartIDX;
	}

	public static int getLinkEndIDX(String dispVal,String linkType) throws Exception {
		int srcStartIDX = dispVal.indexOf(linkType);
		int linkStartIDX = dispVal.indexOf("'", srcStartIDX) + 1;
		int linkEndIDX = dispVal.indexOf("'", linkStartIDX);
		return linkEndIDX;
	}

	public static String getDelugeName(DataObject formDetailsDO,
			DataObject viewDetailsDO, Row formCompRow, Row subViewCompRow)
			throws Exception {
		String delugeName = (String) formCompRow.get("LABEL_NAME");
		Long subViewID = (Long) subViewCompRow.get("SUBVIEW_ID");
		Row subViewPathRow = viewDetailsDO.getRow("SubView_Path",
				new Criteria(new Column("SubView_Path",
						"REFERENCE_SUBVIEW_ID"), subViewID,
						0));
		if (subViewPathRow != null) {
			// When the subview is reached through a path, the name is qualified by the mapping
			// select field's label, as in "Customer.Name".
			Long mappingCompFCID = (Long) (subViewPathRow
					.get("MAPPING_SELECT_COMPONENT"));
			Row mappingCompFCRow = formDetailsDO.getRow("Form_Component",
					new Criteria(new Column("Form_Component",
							"FORM_COMPONENT_ID"), mappingCompFCID,
							0));
			String mappingCompFCName = (String) (mappingCompFCRow
					.get("LABEL_NAME"));
			delugeName = mappingCompFCName + "." + delugeName;
		}
		return delugeName;
	}

	public static boolean setTemplateName(Long templateId, Long viewId, String templateName) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(
				new Table("Custom_Layout_Templates"));
		selQuery.addSelectColumn(new Column(null, "*"));
		Criteria viewIdCriteria = ZCCriteria.get(new Column(
				"Custom_Layout_Templates", "VIEW_ID"), viewId,
				0);
		selQuery.setCriteria(viewIdCriteria);
		DataObject templateDetailsDO = ZohoCreatorUtil.getPersistence().get(
				selQuery);
		boolean isLayoutNamePresent = false;
		Criteria displayNameCriteria = ZCCriteria.get(new Column(
				"Custom_Layout_Templates", "TEMPLATE_NAME"), templateName,
				0);
		Row templateRow = templateDetailsDO.getRow(
				"Custom_Layout_Templates", displayNameCriteria);
		// A name already used by any template of this view, including this one, blocks the rename,
		// and true is returned.
		if (templateRow != null) {
			isLayoutNamePresent = true;
		} else {
			Criteria templateIdCriteria = ZCCriteria.get(new Column(
					"Custom_Layout_Templates", "TEMPLATE_ID"), templateId,
					0);
			Row customLayoutTemplateRow = templateDetailsDO.getRow(
					"Custom_Layout_Templates", templateIdCriteria);
			customLayoutTemplateRow.set("TEMPLATE_NAME", templateName);
			templateDetailsDO.updateRow(customLayoutTemplateRow);
			ZohoCreatorUtil.getPersistence().update(templateDetailsDO);
		}
		// update the tracking information
		ReportBuilderUtil.updateTrackingInfo(viewId);
		return isLayoutNamePresent;
	}

	public static void deleteCustomTemplate(Long templateId, Long viewId) throws Exception {
		Criteria criteria = ZCCriteria.get(new Column(
				"Custom_Layout_Templates", "VIEW_ID"), viewId,
				0);
		// Both IDs must match, so only that view's template row is removed.
		criteria = criteria.and(ZCCriteria.get(new Column(
				"Custom_Layout_Templates", "TEMPLATE_ID"), templateId,
				0));
		ZohoCreatorUtil.getPersistence().delete(criteria);
	}

	public static String formatMultiselectData(String multiSelectVal,
			Integer viewType) {
		int openBracIDX = multiSelectVal.indexOf("[");
		int closedBracIDX = multiSelectVal.lastIndexOf("]");
		// Brackets are stripped only when "[" is the first character and "]" the last. Otherwise
		// the input is returned unchanged.
		if (openBracIDX == 0 && closedBracIDX == multiSelectVal.length() - 1) {
			openBracIDX++;
			multiSelectVal = multiSelectVal.substring(openBracIDX,
					multiSelectVal.length() - 1);
			// For view type 4, values are trimmed and each is followed by a comma, e.g. "[ a , b
			// ]" becomes "a,b,".
			if (viewType == 4) {
				String[] dispValArr = multiSelectVal.split(",");
				String newDispVal = "";
				for (int valCount = 0; valCount < dispValArr.length; valCount++) {
					newDispVal = newDispVal.trim()
							+ dispValArr[valCount].trim() + ",";
				}
				multiSelectVal = newDispVal;
			}
		}
		return multiSelectVal;
	}

	public static String formatMultiselectDataWithSeparator(List multiSelectValList, String delimiter,boolean needToDecode) {
		StringBuffer strBuffer = new StringBuffer();
		Iterator itr = multiSelectValList.iterator();
		while (itr.hasNext()) {
			String temp = needToDecode ? AppCreatorUtil
					.replaceSpecialHtmlChars(itr.next().toString()) : itr
					.next().toString();
			if (strBuffer.length() == 0) {
				strBuffer.append(temp);
			} else {
				strBuffer.append(delimiter);
				strBuffer.append(temp);
			}
		}
		return strBuffer.toString();
	}
	
	public static void setExportHeaders(HttpServletResponse response, String fileName, String ftype,
			HttpServletRequest request) {
		response.setHeader("Cache-Control", "private");
		// addHeader keeps the earlier value, so two Cache-Control values are sent.
		response.addHeader("Cache-Control", "max-age=0");
		response.setCharacterEncoding("UTF-8");
		if (fileName != null && ftype != null) {
			String usragnt = request.getHeader("user-agent");
			// Firefox, except "Firefox/8.0", gets the filename* form. Nothing is set unless both
			// name and type are given.
			if (usragnt != null && usragnt.indexOf("Firefox") != -1 && usragnt.indexOf("Firefox/8.0") == -1)
			{
				response.setHeader("Content-Disposition", "attachment;filename*=\"" + encodeExportFileName(fileName) + "."
						+ ftype + "\"");
			} else {
				response.setHeader("Content-Disposition", "attachment;filename=\"" + encodeExportFileName(fileName) + "."
						+ ftype + "\"");
			}
		}
	}
	
	public static String encodeExportFileName(String fileName)
	{
	   try{
		   if(fileName != null){
		   // URLEncoder turns spaces into "+". Hiding them behind a letters-and-underscore token,
		   // which it leaves alone, keeps real spaces, so "my a&b" becomes "my a%26b". Input
		   // already containing that token also ends up with a space there.
		   fileName = fileName.replace(" ","zc_fileName_space");
		   fileName = URLEncoder.encode(fileName,"UTF-8");
		   fileName = fileName.replace("zc_fileName_space", " ");
		   }
	   }
	   catch (UnsupportedEncodingException ioExcep) {
		   logger.log(Level.INFO, ioExcep.getMessage());
	   }
	return fileName;
	}

	public static String setTableAliasForCriteria(DataObject formDetailsDO,
			Long formID, String critColName, HashMap tableAliasNameVsPathObj) throws Exception {
		Row formRow = formDetailsDO.getRow("Form", new Criteria(new Column(
				"Form", "FORM_ID"), formID, 0));
		String nViewName = (String) formRow.get("TABLE_NAME");
		List formCompDet = getFormCompDetailsFromDelugeName(critColName,
				formDetailsDO, formID);
		Integer mappingCompType = 0;
		// The first entry is -1 when the deluge name has no mapping component, and the type then
		// stays 0.
		if (((Long) formCompDet.get(0)).longValue() != -1L) {
			Row mappingFCRow = formDetailsDO.getRow("Form_Component",
					new Criteria(new Column("Form_Component",
							"FORM_COMPONENT_ID"), formCompDet.get(0),
							0));
			mappingCompType = (Integer) mappingFCRow.get("COMPONENT_TYPE");
		}
		DataObject pathDobj = DataAccess.constructDataObject();
		String tableAliasName = null;
		if (mappingCompType == 33 || mappingCompType == 34) {
			String alTableName = AppCreatorUtil.getALTableName(mappingCompType);
			// Types 33 and 34 get an alias of the form "<componentId>_<table>".
			tableAliasName = formCompDet.get(0) + "_" + alTableName;
		} else {
			if (critColName.indexOf(".") != -1) {
				// Only the part before the first dot names the path, e.g. "Customer.Name" gives
				// "Customer".
				critColName = critColName.substring(0, critColName.indexOf("."));
			}
			tableAliasName = getTableAliasFromDelugeName(critColName,
					(formID).toString(), pathDobj);
		}
		logger.log(Level.INFO,"tableAlias while setTableAliasForCriteria ::: " + tableAliasName + "    tableName ::: " + formID);
		// A later call with the same alias replaces the stored path object.
		tableAliasNameVsPathObj.put(tableAliasName,pathDobj);
		return tableAliasName;
	}

	public static Criteria getCriteriaForMultiSelect(DataObject formDetailsDO,
			Row formSelOptionRow, String critTableName, String critColName,
			String critVal, int searchOperator, int critFcType,
			HashMap tableAliasNameVsPathObj, String delugeName, Long formID, String dateFormat, String timeZone) throws Exception {
		Long formCompID = (Long) formSelOptionRow.get("FORM_COMPONENT_ID");
		Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
		Row formCompRow = formDetailsDO.getRow("Form_Component", new Criteria(
				new Column("Form_Component", "FORM_COMPONENT_ID"),
				formCompID, 0));
		Row refFormCompRow = formDetailsDO.getRow("Form_Component", new Criteria(
				new Column("Form_Component", "FORM_COMPONENT_ID"),
				refFormCompID, 0));
		// The referenced component and its form may come from the Rel_FC_FSO tables instead of
		// Form_Component and Form.
		if(refFormCompRow == null){
			refFormCompRow = formDetailsDO.getRow("Rel_FC_FSO", new Criteria(
				new Column("Rel_FC_FSO", "FORM_COMPONENT_ID"),
				refFormCompID, 0));
		}
		Row formRow = formDetailsDO.getRow("Form", formCompRow);
		Row refFormRow = formDetailsDO.getRow("Form", refFormCompRow);
		if(refFormRow == null){
			refFormRow = formDetailsDO.getRow("Rel_FC_FSO_Form", refFormCompRow);
		}
		String baseTableName = (String) formRow.get("TABLE_NAME");
		String refTableName = (String) refFormRow.get("TABLE_NAME");
		// Only the first primary-key column is used, so both tables are assumed to have
		// single-column keys.
		String baseTablePKName = (String) MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0);
		String critTablePKName = (String) MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);

		String mappingTableName = (String) formSelOptionRow.get("TABLE_NAME");
		String mappingTableAlias = mappingTableName + "Alias";
		Criteria parentCrit =new Criteria(new Column(
				critTableName, critColName), critVal,
				getMultiSelectQCForParent(searchOperator),false);
		// critVal holds "from;to", e.g. "10;20" gives from "10" and to "20". Without a ';' the
		// substring call throws. The condition holds for every field type except 7.
		if (searchOperator == 58) {
			if (critFcType == 5 || critFcType == 6 || critFcType != 7) {
				String fromVal = critVal
						.substring(0, critVal.indexOf(";"));
				String toVal = critVal.substring(critVal
						.indexOf(";") + 1);
				parentCrit = new Criteria(new Column(
						critTableName, critColName), fromVal,
						4, false);
				parentCrit = parentCrit.and(new Criteria(new Column(
						critTableName, critColName), toVal,
						6, false));
			}
		}
		if (critFcType == 10 || critFcType == 22
				|| critFcType == 30 || critFcType == 9) {
			// These field types go through getCriteriaForOperator, with operators 19, 29 and 27
			// mapped onto 18, 30 and 26.
			int oper = searchOperator;
			if(searchOperator==19){
				oper = 18;
			}
			else if(searchOperator == 29){
				oper  = 30;
			}
			else if(searchOperator == 27){
				oper = 26;
			}
			parentCrit = getCriteriaForOperator(critTableName, critColName, critVal, oper, critFcType, null, formCompID, dateFormat, timeZone);
			logger.log(Level.INFO,"\n\n\nDate Field Criteria " + parentCrit);
		}

		Connection conn = null;
		DataSet dataSet = null;
		List baseTablePKList = new ArrayList();
		SelectQuery dataQuery = new SelectQueryImpl(new Table(baseTableName));
		dataQuery.addSelectColumn(new Column(baseTableName, baseTablePKName));
		dataQuery.addSelectColumn(new Column(critTableName, critTablePKName));
		dataQuery.addSelectColumn(new Column(mappingTableName, "*"));
		dataQuery.addJoin(new Join(baseTableName, mappingTableName,
				new String[] { baseTablePKName },
				new String[] { baseTablePKName }, 2));
		dataQuery.addJoin(new Join(mappingTableName, critTableName,
				new String[] { critTablePKName },
				new String[] { critTablePKName }, 1));
		// For 18 and 19 the mapping table is joined to itself under the alias, so all options of a
		// base record can be compared in the default branch.
		if (searchOperator == 18 || searchOperator == 19) {
			dataQuery.addSelectColumn(new Column(mappingTableAlias, baseTablePKName));
			dataQuery.addSelectColumn(new Column(mappingTableAlias, critTablePKName));
			dataQuery.addJoin(new Join(new Table(mappingTableName),
					new Table(mappingTableName, mappingTableAlias),
					new String[] { baseTablePKName },
					new String[] { baseTablePKName }, 2));
		} else if (searchOperator == 29 || searchOperator == 30) {
			if (critFcType != 9
					&& critFcType != 30
					&& critFcType != 22
					&& critFcType != 10
					&& critFcType != 5
					&& critFcType != 6
					&& critFcType != 7
					&& critFcType != 31) {
				// Besides the operator's own match, a row is also accepted when the column equals
				// "".
				parentCrit = parentCrit.or(new Criteria(new Column(
						critTableName, critColName), "",
						getMultiSelectQCForParent(searchOperator)));
			}
		}
		else if ((searchOperator == 49 || searchOperator == 50) && critFcType == 15) {
			if(searchOperator==49){
				parentCrit = new Criteria(new Column(
						critTableName, critColName), Boolean.valueOf(true),
						getMultiSelectQCForParent(searchOperator));
			}
			else if(searchOperator==50){
				parentCrit = new Criteria(new Column(
						critTableName, critColName), Boolean.valueOf(false),
						getMultiSelectQCForParent(searchOperator));
			}
		}
		dataQuery.setCriteria(parentCrit);
		logger.log(Level.INFO,"\n\n\n\nCriteria For Multi Select " + dataQuery + " " + critFcType + " " + searchOperator);
		switch (searchOperator) {
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
			// query the database directly, grouped by the base table's primary key
			try {
				RelationalAPI relAPI = RelationalAPI.getInstance();
				conn = relAPI.getConnection();
				GroupByClause pkGroupByCaluse = new GroupByClause(
						new ArrayList<Column>() {
							{
								add(Column.getColumn(baseTableName,
										baseTablePKName));
							}

						});
				dataQuery.setCriteria(parentCrit);
				dataQuery.setGroupByClause(pkGroupByCaluse);
				dataSet = relAPI.executeQuery(dataQuery, conn);
				while (dataSet.next()) {
					Long baseTablePKValue = (Long) dataSet.getValue(baseTablePKName);
					if (!baseTablePKList.contains(baseTablePKValue)) {
						baseTablePKList.add(baseTablePKValue);
					}
				}
			} finally {
				if (conn != null) {
					conn.close();
				}
				if (dataSet != null) {
					dataSet.close();
				}
			}
			break;
		default:
			DataObject mappingDataDO = AppCreatorUtil.getCachedPer().get(dataQuery);
			IndexedDO indexedDO = new IndexedDO(mappingDataDO);
			Iterator refTableItr = indexedDO.getRows(critTableName);
			while (refTableItr.hasNext()) {
				Row critTableRow = (Row) refTableItr.next();
				Iterator mappingRowItr = indexedDO.getRows(mappingTableName,
						critTablePKName, critTableRow.get(critTablePKName));
				while (mappingRowItr.hasNext()) {
					Row mappingTableRow = (Row) mappingRowItr.next();
					Long baseTablePKValue = (Long) mappingTableRow.get(baseTablePKName);
					Long critTablePKValue = (Long) mappingTableRow.get(critTablePKName);
					Boolean addBaseTablePK = Boolean.TRUE;
					// A base record is kept only if every aliased mapping row for it points at the
					// same option as this row. With no alias join, this loop finds nothing and
					// every match is kept, possibly more than once.
					Iterator<Row> iter = indexedDO.getRows(mappingTableAlias, baseTablePKName, baseTablePKValue);
					while (iter.hasNext()) {
						Row mappingRow = iter.next();
						if (!mappingRow.get(critTablePKName).equals(critTablePKValue)) {
							addBaseTablePK = Boolean.FALSE;
							break;
						}
					}
					if (addBaseTablePK) {
						baseTablePKList.add(baseTablePKValue);
					}
				}
			}
			break;
		}
		String tableName = baseTableName;
		String aliasTableName = setTableAliasForCriteria(formDetailsDO, formID, delugeName, tableAliasNameVsPathObj);
		// The alias is used only when it contains the base table name. Otherwise the criteria stay
		// on the base table.
		if(aliasTableName != null && aliasTableName.contains(tableName)){
			tableName = aliasTableName;
		}
		return new Criteria(
				new Column(tableName, baseTablePKName),
				AppCreatorUtil.getPrimitiveLongArray(baseTablePKList),
				getMultiSelectQCForChild(searchOperator));
	}



}
