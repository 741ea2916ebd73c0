package com.adventnet.appcreator.util;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class FormUtil {

	/**
	 * Builds, for each sub-form field of formID, a map from component label to its display details
	 * and the list of values across the records linked to recLinkID.
	 */
	public static HashMap getSubFormsData(HashMap allSubFormsData, Long formID, Long recLinkID) throws DataAccessException{
		SelectQuery subFormDetailsQuery = new SelectQueryImpl(new Table("Form_Component"));
		subFormDetailsQuery.addSelectColumn(new Column(null, "*"));
		Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
		// Sub-form fields whose DISPLAY_TYPE is 3 are left out of the metadata, so they get no
		// joins and no entry in the result.
		Criteria subFormDispTypeCri = new Criteria(new Column("Sub_Form_Field","DISPLAY_TYPE"),Integer.valueOf(3),1);
		formIDCri = formIDCri.and(subFormDispTypeCri);
		subFormDetailsQuery.setCriteria(formIDCri);
		subFormDetailsQuery.addJoin(new Join("Form_Component", "Sub_Form_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		subFormDetailsQuery.addJoin(new Join("Sub_Form_Field","Form_Select_Option",new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Select_Option"),new Table("Form_Component", "refFCTable"),new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Component","refFCTable"),new Table("Form","subForm"),new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		subFormDetailsQuery.addJoin(new Join(new Table("Form","subForm"),new Table("Page_Component","refPageCompTable"),new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		subFormDetailsQuery.addJoin(new Join(new Table("Form","subForm"),new Table("Form_Component","subFormCompsTable"),new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		// From here the joins use type 1 rather than 2, so select rows for the sub-form's
		// components may be missing. Later lookups check subFormSelRow and relTableRow for null
		// for that reason.
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Component","subFormCompsTable"),new Table("Form_Select","subFormSelTable"),new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Select","subFormSelTable"),new Table("Form_Select_Option","subFormSelOptTable"),new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Select","subFormSelTable"),new Table("Form_Single_Select","subFormSingleSelTable"),new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Select","subFormSelTable"),new Table("Form_Multi_Select","subFormMultiSelTable"),new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		subFormDetailsQuery.addJoin(new Join(new Table("Form_Select_Option","subFormSelOptTable"),new Table("Form_Component","subFormRefFCTable"),new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		
		DataObject subFormDetailsDO = AppCreatorUtil.getCachedPer().get(subFormDetailsQuery);

		// Record tables are named "t_" plus the form ID, with a "<table>_PK" key column. For
		// example, form 42 gives "t_42" and "t_42_PK".
		String baseTableName = "t_"+formID;
		SelectQuery subFormDataQuery = new SelectQueryImpl(new Table(baseTableName));
		subFormDataQuery.addSelectColumn(new Column(null, "*"));
		Iterator subFormItr = subFormDetailsDO.getRows("Form_Component");
		while(subFormItr.hasNext()){
			Row formCompRow = (Row)subFormItr.next();
			Row subFormFieldRow = subFormDetailsDO.getRow("Sub_Form_Field",formCompRow);
			Long lookUpFieldID = (Long) subFormFieldRow.get("REF_FORM_COMPONENT_ID");
			Row formSelRow = subFormDetailsDO.getRow("Form_Select_Option",subFormFieldRow);
			Row refFCRow = subFormDetailsDO.getRow("refFCTable", formSelRow);
			String refTableName = "t_"+refFCRow.get("FORM_ID");
			String relTable1 = (String) formSelRow.get("TABLE_NAME");
			// The base table reaches the referenced form's table through the relation table,
			// matching on each side's PK column.
			Join j1 = new Join(baseTableName, relTable1, new String[] { baseTableName+"_PK" }, new String[] { baseTableName+"_PK" }, 1);
			Join j2 = new Join(relTable1, refTableName, new String[] { refTableName+"_PK" }, new String[] { refTableName+"_PK" }, 1);
			subFormDataQuery.addJoin(j1);
			subFormDataQuery.addJoin(j2);
			Row formRow = subFormDetailsDO.getRow("subForm", refFCRow);
			Criteria subFormIDCtr = new Criteria(new Column("subFormCompsTable", "FORM_ID"),formRow.get("FORM_ID"),0);
			Iterator subFormCompsItr = subFormDetailsDO.getRows("subFormCompsTable",subFormIDCtr);
			while(subFormCompsItr.hasNext()){
				Row subFormCompsRow = (Row) subFormCompsItr.next();
				Row subFormSelRow = subFormDetailsDO.getRow("subFormSelTable",subFormCompsRow);
				if(subFormSelRow != null){
					Row formSelOptRow = subFormDetailsDO.getRow("subFormSelOptTable",subFormSelRow);
					// The lookup field that points back to the main form is skipped here, because
					// j1/j2 already join that path.
					if(lookUpFieldID != (Long) formSelOptRow.get("FORM_COMPONENT_ID")){
						Row subFormRefFCRow = subFormDetailsDO.getRow("subFormRefFCTable",formSelOptRow);
						String relatedTableName = "t_"+subFormRefFCRow.get("FORM_ID");
						String relTable2 = (String) formSelOptRow.get("TABLE_NAME");
						// Each lookup gets its own aliases so several sub-form fields can join the
						// same relation and target tables in one query. For example, relation
						// "rel_5_7" and target "t_12" give the alias "rel_5_7t_12".
						String relatedTableNameAlias = relTable2 + relatedTableName;
						String relTable2Alias = relTable1 + formSelOptRow.get("TABLE_NAME");
						Join j3 = new Join(new Table(refTableName), new Table(relTable2,relTable2Alias) , new String[] { refTableName+"_PK" }, new String[] { refTableName+"_PK" }, 1);
						Join j4 = new Join(new Table(relTable2,relTable2Alias), new Table(relatedTableName,relatedTableNameAlias), new String[] {  relatedTableName+"_PK" }, new String[] { relatedTableName+"_PK" }, 1);
						subFormDataQuery.addJoin(j3);
						subFormDataQuery.addJoin(j4);
					}
				}
			}
		}
		// The filter is set once, after all joins are added, so only the base rows linked to
		// recLinkID are fetched.
		Criteria recLinkIDCrit = new Criteria(new Column(baseTableName,"RECORD_LINK_ID"), recLinkID, 0);
		subFormDataQuery.setCriteria(recLinkIDCrit);
		DataObject subFormDataDO = AppCreatorUtil.getPersistence().get(subFormDataQuery);
		// This is a second pass over the same metadata rows, run after the single data query. It
		// reads values back using the same table names and aliases that the first pass joined.
		Iterator subFormItr1 = subFormDetailsDO.getRows("Form_Component");
		while(subFormItr1.hasNext()){
			Row formCompRow = (Row)subFormItr1.next();
			Row subFormFieldRow = subFormDetailsDO.getRow("Sub_Form_Field",formCompRow);
			String labelName = (String) formCompRow.get("LABEL_NAME");
			Long lookUpFieldID = (Long) subFormFieldRow.get("REF_FORM_COMPONENT_ID");
			Row formSelRow = subFormDetailsDO.getRow("Form_Select_Option",subFormFieldRow);
			Row refFCRow = subFormDetailsDO.getRow("refFCTable", formSelRow);
			Row formRow = subFormDetailsDO.getRow("subForm", refFCRow);
			String formTableName = "t_"+formRow.get("FORM_ID");
			ArrayList subFormData = new ArrayList();
			String relTable1 = (String) formSelRow.get("TABLE_NAME");
			HashMap subFormsData = new HashMap();
			Criteria subFormIDCtr = new Criteria(new Column("subFormCompsTable", "FORM_ID"),formRow.get("FORM_ID"),0);
			// Only sub-form components with a SEQUENCE_NUMBER above 0 become columns in the
			// result.
			Criteria seqNumCr = new Criteria(new Column("subFormCompsTable","SEQUENCE_NUMBER"),Integer.valueOf(0),5);
			Iterator subFormCompsItr = subFormDetailsDO.getRows("subFormCompsTable",(subFormIDCtr.and(seqNumCr)));
			while(subFormCompsItr.hasNext()){
				Row subFormCompsRow = (Row) subFormCompsItr.next();
				Row subFormSelRow = subFormDetailsDO.getRow("subFormSelTable",subFormCompsRow);
				HashMap subFormsCompDetail = new HashMap();
				subFormsCompDetail.put("dispName", subFormCompsRow.get("DISPLAY_NAME"));
				subFormsCompDetail.put("seq", subFormCompsRow.get("SEQUENCE_NUMBER"));			
				subFormsCompDetail.put("labelName",subFormCompsRow.get("LABEL_NAME"));
				subFormsCompDetail.put("type", subFormCompsRow.get("COMPONENT_TYPE"));
				subFormsCompDetail.put("formCompID", subFormCompsRow.get("FORM_COMPONENT_ID"));
				List valList = new ArrayList();
				Iterator vals = subFormDataDO.getRows(formTableName);
				while (vals.hasNext()) {
					Row valRow = (Row) vals.next();
					// A component without a Form_Select row is a plain column and is read straight
					// from the sub-form table row.
					if (subFormSelRow == null) {
						String columnName = (String) subFormCompsRow.get("COLUMN_NAME");
						valList.add(valRow.get(columnName));
					} else {
						Row subFormSingleSelRow = subFormDetailsDO.getRow("subFormSingleSelTable",subFormSelRow);
						Row subFormMultiSelRow = subFormDetailsDO.getRow("subFormMultiSelTable",subFormSelRow);
						Row subFormSelOptRow = subFormDetailsDO.getRow("subFormSelOptTable",subFormSelRow);
						Row subFormRefFCRow = subFormDetailsDO.getRow("subFormRefFCTable",subFormSelOptRow);
						Long refFormID = (Long) subFormRefFCRow.get("FORM_ID");
						String refColumnName = (String) subFormRefFCRow.get("COLUMN_NAME");
						String relTableName = (String)subFormSelOptRow.get("TABLE_NAME");
						String refTableName = "t_"+refFormID;
						// These two aliases must be built exactly as the j3/j4 aliases in the
						// first loop, relTable1 + TABLE_NAME and TABLE_NAME + "t_" + form ID, or
						// getRow finds no rows for the joined tables.
						String relTableAlias = relTable1 +subFormSelOptRow.get("TABLE_NAME");
						String refTableNameAlias = relTableName + refTableName;
						Row relTableRow = subFormDataDO.getRow(relTableAlias, valRow);
						if(relTableRow != null){
							if (subFormSingleSelRow != null) {
								Row refTableRow = subFormDataDO.getRow(refTableNameAlias, relTableRow);
								valList.add(refTableRow.get(refColumnName));
							}else{
								List mulVal = new ArrayList();
								Iterator relatedDataItr = subFormDataDO.getRows(relTableAlias,valRow);
								while(relatedDataItr.hasNext()){
									relTableRow = (Row)relatedDataItr.next();
									Row refTableRow = subFormDataDO.getRow(refTableNameAlias, relTableRow);
									mulVal.add(refTableRow.get(refColumnName));
								}
								// A multi-select adds one nested list per record, so valList mixes
								// plain values and lists.
								valList.add(mulVal);
							}
						}else{
							// A placeholder keeps valList the same length as the record rows when
							// a select field has no related row.
							valList.add("");
						}
					}
				}
				subFormsCompDetail.put("valList", valList);
				// Entries are keyed by label name, so two components or sub-form fields with the
				// same label overwrite each other.
				subFormsData.put(subFormCompsRow.get("LABEL_NAME"),subFormsCompDetail);
			}
			// The caller's map is filled in place and also returned.
			allSubFormsData.put(labelName, subFormsData);
		}	
		return allSubFormsData;
	}
	
	/**
	 * The page component for zcFormID is cast to Form, so the ID must name a form. The whole
	 * application model is returned, with that form's reference and alias components filled in.
	 */
	public static WebApplication getMetaDataModelForForm(DataObject appDetailsDO, Row webAppRow, Long zcFormID) throws Exception{
		WebApplication webApplication = new WebApplication(appDetailsDO,webAppRow);
		Form form = (Form)webApplication.getPageComponent(zcFormID);
		form.setRefFormComponents(appDetailsDO,true);
		form.setAliasedFormComponents();
		return webApplication;
	}
	
	/**
	 * Returns a map from each grid sub-form field's label to its actions, properties, records,
	 * related-field data and record count.
	 */
	public static HashMap loadSubFormsData(HttpServletRequest request, String sharedBy, String loginUser, HashMap mainFormPropsMap, List mainFormFieldsList, Long mainFormPKValue, boolean isViewFieldsOnly) throws Exception {
		
		Long mainFormID = (Long) mainFormPropsMap.get("formID");
		String mainFormBaseTableName = (String) mainFormPropsMap.get("baseTableName");
		Integer mainFormLayout = (Integer) mainFormPropsMap.get("formLayout");
		
		HashMap allSubFormDetailsMap = new HashMap();
		
		Iterator mainFormFieldColumnIterator = mainFormFieldsList.iterator();
		while(mainFormFieldColumnIterator.hasNext()){
			List fieldList = (List)mainFormFieldColumnIterator.next();
			Iterator mainFormFieldIterator = fieldList.iterator();
			while(mainFormFieldIterator.hasNext()){
				HashMap mainFormFieldPropsMap = (HashMap)mainFormFieldIterator.next();
				Integer mainFormFieldType = (Integer)mainFormFieldPropsMap.get("fieldType");
				String mainFormFieldLabelName = (String) mainFormFieldPropsMap.get("labelName");
				// Sub forms will be rendered here
				if(mainFormFieldType.intValue() == 23){
					Integer mainFormFieldDisplayType = (Integer) mainFormFieldPropsMap.get("displayType");
					// Grid layout
					if(mainFormFieldDisplayType.intValue() == 99){
						Long referringCompId = (Long) mainFormFieldPropsMap.get("referringCompId");
						Long referredCompId = (Long) mainFormFieldPropsMap.get("referredCompId");
						Long subFormID = (Long) mainFormFieldPropsMap.get("refFormID");	
									
						DataObject subFormDetailsDO = DataAccess.constructDataObject();
						
						// The form details go into a fresh object first, so the two action merges
						// below add to it rather than replace it.
						subFormDetailsDO.merge(getFormDetails(subFormID, true, true, true, true, true, true));
						
						Criteria cr = new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),referringCompId,0);
						cr = cr.and(new Criteria(new Column("SubFormComp_CompAction","TYPE"),Integer.valueOf(21),0));
						subFormDetailsDO.merge(AppCreatorUtil.getPersistence().get("SubFormComp_CompAction", cr));
						
						Criteria cr1 = new Criteria(new Column("SubFormCompFileAction","FORM_COMPONENT_ID"),referringCompId,0);
						cr1 = cr1.and(new Criteria(new Column("SubFormCompFileAction","EVENT"),Integer.valueOf(21),0));
						subFormDetailsDO.merge(AppCreatorUtil.getPersistence().get("SubFormCompFileAction", cr1));
						
						HashMap<String, Boolean> subFormCmpOnChangeActionMap = new HashMap<String, Boolean>();
						HashMap subFormActionMap = new HashMap();
						// When only fields are viewed, both maps stay empty but not null, so later
						// code can read them without checks.
						if(!isViewFieldsOnly) {
							// Get the onChange action info
							subFormCmpOnChangeActionMap = getSubFormCmpOnChangeActionsInMap(subFormDetailsDO, referringCompId);
							
							// load subform actions
							subFormActionMap = getFormActionsInMap(subFormDetailsDO,subFormID);
						}
						
						HashMap subFormPropsMap = getFormPropsMap(subFormDetailsDO, subFormID);
						
						DataObject subFormRecordsDO = DataAccess.constructDataObject();
						
						String subFormBaseTableName = (String)subFormPropsMap.get("baseTableName");
						
						// autoWidth comes from the main form's field settings, not from the
						// sub-form's own properties.
						subFormPropsMap.put("autoWidth", mainFormFieldPropsMap.get("autoWidth"));
						
						List subFormPKList = new ArrayList();
						
						// For a new record with no main-form PK, the list stays empty and the
						// criterion below is built from an empty array.
						if(mainFormPKValue != null){
							// The relation table name joins the two component IDs. For example,
							// referringCompId 10 and referredCompId 20 give "rel_10_20".
							String relTableName = "rel_"+referringCompId+"_"+referredCompId;
							String relTableMainFormColumnName = mainFormBaseTableName+"_PK";
							String relTableSubFormColumnName = subFormBaseTableName+"_PK";
							DataObject subFormPKDetailsDO = DataAccess.constructDataObject();
							SelectQuery subFormPKQuery = new SelectQueryImpl(new Table(relTableName));
							Criteria subFormPKQueryCri = new Criteria(new Column(relTableName,relTableMainFormColumnName),mainFormPKValue,0);
							subFormPKQuery.addSelectColumn(new Column(null,"*"));
							subFormPKQuery.setCriteria(subFormPKQueryCri);
							
							subFormPKDetailsDO.merge(AppCreatorUtil.getCachedPer().get(subFormPKQuery));
							
							Iterator subFormPKIterator = subFormPKDetailsDO.getRows(relTableName);
							while(subFormPKIterator.hasNext()){
								Row subFormPKRow = (Row) subFormPKIterator.next();
								subFormPKList.add(subFormPKRow.get(relTableSubFormColumnName));
							}
						}
						
						Criteria recLinkIDCri = new Criteria(new Column(subFormBaseTableName, subFormBaseTableName+"_PK"),subFormPKList.toArray(), 8);
						
						subFormRecordsDO = ViewManager.getActualDataObjectForPage(subFormID, subFormBaseTableName, recLinkIDCri, sharedBy);
						List subFormRecordDetailsList = getGridSubFormFieldDetailsList(request, subFormID, subFormPropsMap, subFormDetailsDO, subFormRecordsDO, subFormCmpOnChangeActionMap, mainFormID, mainFormFieldLabelName);
						
						// if subform has file upload field, set hasFileUpload flag to true in mainFormPropsMap
						// So that main form knows it has file upload field.
						if(subFormPropsMap.get("hasFileUpload") != null && (Boolean) subFormPropsMap.get("hasFileUpload") == true){
							mainFormPropsMap.put("hasFileUpload", true);
						}
						
						HashMap subFormRelFieldsDataMap = new HashMap();
						HashMap subFormRelFieldsValueMap = new HashMap();
						
						HashMap<String,HashMap> subFormRelFieldsDataAndValueMap = new HashMap<String,HashMap>();
						subFormRelFieldsDataAndValueMap.put("data", subFormRelFieldsDataMap);
						subFormRelFieldsDataAndValueMap.put("value", subFormRelFieldsValueMap);
						subFormRelFieldsDataAndValueMap.put("dynamicrelcache", new HashMap());
						subFormRelFieldsDataAndValueMap.put("relcache", new HashMap());
						// Each record is passed alone in a one-element list, but all calls share
						// one map, so the "data", "value" and cache maps build up across records.
						for(int i=0; i<subFormRecordDetailsList.size(); i++) {
							List subFormFirstRecordDetailsList = new ArrayList();
							subFormFirstRecordDetailsList.add(subFormRecordDetailsList.get(i));
							getDataForRelatedFields(request, sharedBy, loginUser, subFormDetailsDO, subFormID, subFormRelFieldsDataAndValueMap, subFormFirstRecordDetailsList, true, false);
						}
						HashMap subFormDetailsMap = new HashMap();
						subFormDetailsMap.put("subFormActionMap", subFormActionMap);
						subFormDetailsMap.put("subFormPropsMap", subFormPropsMap);
						subFormDetailsMap.put("subFormRecordDetailsList", subFormRecordDetailsList);
						subFormDetailsMap.put("subFormRelFieldsDataMap", subFormRelFieldsDataMap);
						subFormDetailsMap.put("subFormRelFieldsValueMap", subFormRelFieldsValueMap);
						subFormDetailsMap.put("recordCount", subFormRecordDetailsList.size());
						allSubFormDetailsMap.put(mainFormFieldLabelName, subFormDetailsMap);		
					}
				}
			}
		}
		return allSubFormDetailsMap;
	}

}
