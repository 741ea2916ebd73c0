package com.adventnet.appcreator.util;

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
import com.zoho.creator.edit.form.FieldEnums;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersistenceUtil{

	/**
	 * Loads the form of a view. When the view has a Form_To_View row its FORM_ID is used directly;
	 * otherwise the form is found through the Form_Component that the SubView_Components row
	 * points to.
	 */
	private DataObject getFormDetails(DataObject viewDataObject) throws DataAccessException {
		SelectQuery query = null;
		query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column(null, "*"));
		if(viewDataObject.containsTable("Form_To_View")){
			Row formToViewRow = viewDataObject.getRow("Form_To_View");
			Criteria cr = new Criteria(new Column("Form", "FORM_ID"), (Object) formToViewRow.get("FORM_ID"), 0);
			query.setCriteria(cr);
		}
		else{
			Row viewComponentRow = viewDataObject.getRow("SubView_Components");
			Criteria crnew = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), (Object) viewComponentRow.get("FORM_COMPONENT_ID"), 0);
			// This lookup assumes the component row exists; getFirstValue is called on the result
			// without a check.
			Long formID = (Long) AppCreatorUtil.getCachedPer().get("Form_Component", crnew).getFirstValue("Form_Component", "FORM_ID");
			Criteria cr = new Criteria(new Column("Form", "FORM_ID"), (Object)formID, 0);
			query.setCriteria(cr);
		}
		String[] baseCols2 = {"FORM_ID"};
		String[] refCols2 = {"PAGE_COMPONENT_ID"};
		Join j2 = new Join("Form", "Page_Component",baseCols2 , refCols2, 2);
		query.addJoin(j2);
		String[] baseCols3 = {"FORM_ID"};
		String[] refCols3 = {"FORM_ID"};
		Join j3 = new Join("Form", "Form_Component",baseCols3 , refCols3, 1);
		query.addJoin(j3);
		String[] baseCols4 = {"PAGE_ID"};
		String[] refCols4 = {"PAGE_ID"};
		Join j4 = new Join("Page_Component", "Application_Page",baseCols4 , refCols4, 2);
		query.addJoin(j4);
		String[] baseCols5 = {"FORM_ID"};
		String[] refCols5 = {"FORM_ID"};
		Join j5 = new Join("Form", "Form_To_SuperDO",baseCols5 , refCols5, 2);
		query.addJoin(j5);
		String[] baseCols6 = {"NVIEW_ID"};
		String[] refCols6 = {"VIEWID"};
		Join j6 = new Join("Form_To_SuperDO", "NviewConfiguration",baseCols6, refCols6, 2);
		query.addJoin(j6); 
		DataObject dataObject = (DataObject)(AppCreatorUtil.getCachedPer()).get(query);
		return dataObject;
	}


	/**
	 * Gathers each distinct FORM_ID from the Sub_View rows of every AppCreator_Views row, so a
	 * form shared by several views is fetched once.
	 */
	public static DataObject getViewMetaDataForPage(DataObject pageCompDetails)
    throws DataAccessException {
		List formIdList = new ArrayList();
		Iterator pageIterator = pageCompDetails.getRows("AppCreator_Views");
		Row pageCompRow = null;
		Row nextRows = null;
		Long formId = null;
		while(pageIterator.hasNext()){
			pageCompRow = (Row) pageIterator.next();
			Iterator viewComponentsITT=pageCompDetails.getRows("Sub_View",pageCompRow);
			while(viewComponentsITT.hasNext()){
				nextRows = (Row) viewComponentsITT.next();
				formId = (Long) nextRows.get("FORM_ID");
				// A linear contains check is enough to drop repeats; the list keeps first-seen
				// order.
				if(!formIdList.contains(formId)){
					formIdList.add(formId);
				}
			}
		}
		return getFormMetaData(formIdList);
    }
	public static DataObject getFormMetaData(List formIds)
    throws DataAccessException {
		DataObject metaDataObject = DataAccess.constructDataObject();
		// With no form ids the result is an empty data object and no query is run.
		if (formIds.size() > 0) {	
			
			DataObject resultantObject1 = getFormComponentDetails(formIds);
			metaDataObject.merge(resultantObject1);

			List formIDArray = new ArrayList();
			Iterator componentIterator = resultantObject1.getRows("Form_Component");
			Row formCompRow = null;
			while (componentIterator.hasNext()) {
				formCompRow = (Row) componentIterator.next();
				// One entry per component row, so a form id repeats once for each of its
				// components.
				formIDArray.add((Long) formCompRow.get("FORM_ID"));
			}
			Criteria ckt = new Criteria(new Column( "Form", "FORM_ID" ),AppCreatorUtil.getPrimitiveLongArray(formIDArray), 8);
			DataObject formDetails = CachedPersistenceWrapper.getForPersonality("Page_Pers", ckt);
			DataObject theReturn = DataAccess.constructDataObject();
			theReturn.merge(PersistenceUtil.mergeMetaData(resultantObject1));
			metaDataObject.merge(theReturn);
			// ********** put Page_Components details
			metaDataObject.merge(formDetails);
		}
		return metaDataObject;
    }
	/**
	 * Adds a new Form_Component row, its type-specific child rows and, if autoView is set, view
	 * rows to toUpdate, then returns that same object. toUpdate must already hold a Form row.
	 */
	public static DataObject createFormComponent(DataObject toUpdate,String fcName, int fcType, boolean autoView) throws DataAccessException, Exception {
		
		
        Row formRow = toUpdate.getRow("Form");
        Integer seqNo = toUpdate.size("Form_Component");
        // A size of -1 is treated as no components. The new sequence number is the count plus one,
        // so 3 existing components give 4.
        if(seqNo.intValue()==-1){
       		seqNo = 0;
        }
        seqNo++;
        String flabelName = AppCreatorUtil.replaceDelugeKeywords(fcName, "field");
        flabelName = AppCreatorUtil.replaceSpace(flabelName);
        flabelName = AppCreatorUtil.trimNumbers(flabelName);
        flabelName = AppCreatorUtil.trimEdges(flabelName);
        // The label comes from fcName before the empty-name default below, so an empty fcName gets
        // a label from the component type string instead.
        if (flabelName.trim().length() <= 0) {
        	String compTypeString = DataModelConstants.getCompTypeString(fcType);
            flabelName = AppCreatorUtil.replaceSpace(compTypeString);
        }
        if (fcName.equals("")) {
            fcName = "formcomponent";
        }
		if (fcName.length() > 200) {
			fcName = fcName.substring(0, 200);
		}
		if(flabelName.length() > 100) {
			flabelName = flabelName.substring(0, 100);
		}

      	// Labels that match a reserved label get a "U" prefix so the new field does not take one
      	// of those names.
      	if (flabelName.equals(DataModelConstants.LABEL_RECORDLINKID)||
		flabelName.equals(DataModelConstants.LABEL_ADDEDUSER) ||
		flabelName.equals(DataModelConstants.LABEL_ADDEDTIME) ||
		flabelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) ||
		flabelName.equals(DataModelConstants.LABEL_MODIFIEDTIME)) {	
      		flabelName = "U"+flabelName;
      	}
      	Row flableRow = toUpdate.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), (Object) flabelName, 0));
      	// A clash with an existing label adds the sequence number, so a second "Name" with 3
      	// existing components becomes "Name_4".
      	if (flableRow != null) {
		flabelName = flabelName + "_" + seqNo.toString();
      	} 
      	Row newFormComponentRow = new Row("Form_Component");
      	newFormComponentRow.set("FORM_ID", formRow.get("FORM_ID"));
      	newFormComponentRow.set("LABEL_NAME", flabelName);
      	newFormComponentRow.set("COMPONENT_TYPE", fcType);
      	newFormComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(fcType));
	newFormComponentRow.set("VISIBILITY_TYPE",1);
      	newFormComponentRow.set("SEQUENCE_NUMBER", seqNo);
      	newFormComponentRow.set("DISPLAY_NAME", fcName);
      	newFormComponentRow.set("IS_MANDATORY", false);
       newFormComponentRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
      	newFormComponentRow.set("DESCRIPTION", "");
      	newFormComponentRow.set("HEIGHT", 13);
	if(autoView){
		// Uses the first Sub_View of the form's view; if there is none, SUBVIEW_ID is left null.
		Row viewRow = toUpdate.getRow("Form_To_View");
		Criteria cri = new Criteria(new Column("Sub_View", "VIEW_ID"), (Object) viewRow.get("VIEW_ID"), 0);
		Iterator iter1 = toUpdate.getRows("Sub_View", cri);
		Object subViewId = null;
		if(iter1.hasNext()){
			Row row = (Row) iter1.next();	
			subViewId = row.get("SUBVIEW_ID");
		}
		Row newViewSeqRow = new Row("View_Component");
		newViewSeqRow.set("VIEW_ID", viewRow.get("VIEW_ID"));
		newViewSeqRow.set("SEQUENCE_NUMBER", seqNo);
		newViewSeqRow.set("DISPLAY_NAME", fcName);
		
		Row newViewCompRow = new Row("SubView_Components");
		newViewCompRow.set("SUBVIEW_ID", subViewId);
		// The id is read from the unsaved component row so that the view rows and child rows share
		// it.
		newViewCompRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newViewCompRow.set("VIEW_COMPONENT_ID", newViewSeqRow.get("VIEW_COMPONENT_ID"));

		toUpdate.addRow(newViewSeqRow);
		toUpdate.addRow(newViewCompRow);
		// Types 5, 6 and 16 get view property 1 set to "true".
		if(fcType == 5 || fcType == 6 || fcType == 16){
			Row viewCompPropRow = new Row("View_Component_Properties");
			viewCompPropRow.set("VIEW_COMPONENT_ID", newViewSeqRow.get("VIEW_COMPONENT_ID"));
			viewCompPropRow.set("PROPERTY", 1);
			viewCompPropRow.set("VALUE", "true");
			toUpdate.addRow(viewCompPropRow);
		}
	}

	// Each branch adds the detail rows that go with the requested component type. Types not listed
	// here get only the Form_Component row.
	if (fcType == 14) {
		Row newPlainTextRow = new Row("Plain_Text");
		newPlainTextRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newPlainTextRow);
	} else if (fcType == 1 || fcType == 2 || fcType == 4) {
		Row newTextRow = new Row("Form_Text_Field");
		newTextRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newTextRow.set("MAX_LENGTH", 255);
		toUpdate.addRow(newTextRow);
		newFormComponentRow.set("WIDTH", 200);
		// Password and email fields use the Form_Text_Field row as their parent; the other text
		// types get a Form_Simple_Field row.
		if (fcType == 2) {
			Row newPasswordRow = new Row("Form_Password_Field");
			newPasswordRow.set("FORM_COMPONENT_ID", newTextRow.get("FORM_COMPONENT_ID"));
			toUpdate.addRow(newPasswordRow);
		} else if (fcType == 4) {
			Row newEmailRow = new Row("Form_Email_Field");
			newEmailRow.set("FORM_COMPONENT_ID", newTextRow.get("FORM_COMPONENT_ID"));
			newEmailRow.set("INITIAL_VALUE", "");
			newEmailRow.set("DEFAULT_VALUE", "");
			toUpdate.addRow(newEmailRow);
		} else {
			Row newSimpleRow = new Row("Form_Simple_Field");
			newSimpleRow.set("FORM_COMPONENT_ID", newTextRow.get("FORM_COMPONENT_ID"));
			newSimpleRow.set("INITIAL_VALUE", "");
			newSimpleRow.set("DEFAULT_VALUE", "");
			toUpdate.addRow(newSimpleRow);
		}
	} else if (fcType == 8) {
		Row newPhoneRow = new Row("Form_Phone_Field");
		newPhoneRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newPhoneRow);
	} else if (fcType == 5) {
		Row newNumberRow = new Row("Form_Number_Field");
		newNumberRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newNumberRow.set("MAX_LENGTH", 99);
		newNumberRow.set("DISPLAY_TYPE", "NUMBER");
		toUpdate.addRow(newNumberRow);
		newFormComponentRow.set("WIDTH", 100);
	} else if (fcType == 16) {
		// Type 16 is stored as type 5 with a DECIMAL display type, and its model type is worked
		// out again for the stored type.
		newFormComponentRow.set("COMPONENT_TYPE",5);
		newFormComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(5));
		Row newNumberRow = new Row("Form_Number_Field");
		newNumberRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newNumberRow.set("MAX_LENGTH", 99);
		newNumberRow.set("DECIMAL_LENGTH",2);
		newNumberRow.set("DISPLAY_TYPE", "DECIMAL");
		toUpdate.addRow(newNumberRow);
		newFormComponentRow.set("WIDTH", 100);
	} else if (fcType == 7) {
		Row newNumberRow = new Row("Form_Number_Field");
		newNumberRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newNumberRow.set("MAX_LENGTH", 99);
		newNumberRow.set("DECIMAL_LENGTH", 2);
		newNumberRow.set("DISPLAY_TYPE", "PERCENTAGE");
		toUpdate.addRow(newNumberRow);
		Row formPercentageRow = new Row("Form_Percentage");
		formPercentageRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(formPercentageRow);
		newFormComponentRow.set("WIDTH", 100);
	} else if (fcType == 6) {
		Row newNumberRow = new Row("Form_Number_Field");
		newNumberRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newNumberRow.set("MAX_LENGTH", 99);
		newNumberRow.set("DECIMAL_LENGTH", 2);
		newNumberRow.set("DISPLAY_TYPE", "CURRENCY");
		toUpdate.addRow(newNumberRow);
		Row newFormCurrencyRow = new Row("Form_Currency");
		newFormCurrencyRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newFormCurrencyRow.set("CURRENCY_TYPE",202);
		toUpdate.addRow(newFormCurrencyRow);
		newFormComponentRow.set("WIDTH", 100);
	} else if (fcType == 9) {
		Row newCheckRow = new Row("Form_Check_Box");
		newCheckRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newCheckRow);
		newFormComponentRow.set("WIDTH", 206);
	} else if (fcType == 3) {
		Row newFormTextRow = new Row("Form_Text_Area");
		newFormTextRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newFormTextRow);
		newFormComponentRow.set("HEIGHT", "100");
		newFormComponentRow.set("WIDTH", 200);
	} else if (fcType == 10 || fcType ==22 ) {
		Row newFormDateRow = new Row("Form_Date_Field");
		newFormDateRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newFormDateRow);
		newFormComponentRow.set("WIDTH", 130);
	} else if (fcType == 12 || fcType == 101 || fcType == 13) {
		Row newFormSelectRow = new Row("Form_Select");
		newFormSelectRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		toUpdate.addRow(newFormSelectRow);
		newFormComponentRow.set("WIDTH", 206);
		if (fcType == 12 || fcType == 101) {
			Row newSingleSelect = new Row("Form_Single_Select");
			newSingleSelect.set("FORM_COMPONENT_ID", newFormSelectRow.get("FORM_COMPONENT_ID"));
			int dispType = 100;
			// Type 101 is stored as type 12; only the display type 101 keeps the difference.
			if(fcType==101){
				dispType = 101;
				newFormComponentRow.set("COMPONENT_TYPE",12);
				newFormComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(12));
			}
			newSingleSelect.set("DISPLAY_TYPE", dispType);
			toUpdate.addRow(newSingleSelect);
		}else if (fcType == 13) {
			Row newMultiSelect = new Row("Form_Multi_Select");
			newMultiSelect.set("FORM_COMPONENT_ID", newFormSelectRow.get("FORM_COMPONENT_ID"));
			newMultiSelect.set("DISPLAY_TYPE", 102);
			toUpdate.addRow(newMultiSelect);
		}
	}
	// The component row is added only after every branch has set its width and stored type.
	toUpdate.addRow(newFormComponentRow);
	return toUpdate;
    }
}
