/*
 * Models one column of a view from a View_Component row and the rows linked to it in the same
 * DataObject. The constructor reads the column's settings and recursively builds its merge
 * components, registering them in the owning View's parallel lists. It then reads the column's
 * properties and follows SubView_Components, Sub_View and SubView_Path to find which form
 * component and subview path feed the column. The FormComponent itself is attached later by
 * View.setFormComponents through setFormComponent.
 */
package com.adventnet.appcreator.objects;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewComponent{
	
	public int seqNo=0;
	/**
	 * Defaults to 1, so a column with no SubView_Components row is resolved against the view's
	 * base form in View.setFormComponents.
	 */
	public int viewOrder = 1 ;
	public int columnWidth = 100;
	public boolean isDirect = true;
	public boolean isSumRequired = false;
	public boolean isAvgRequired = false;
	public Long formID = null;
	public Long viewID = null;
	public Long subviewID = null;
	public Long localSubviewID = null;
	public Long formComponentID = null;
	public Long referenceSubviewID = null;
	public Long viewComponentID = null;
	public Long subviewComponentID = null;
	public Long mappingSelectComponent = null;
	public String displayName = null;
	public boolean isMergeField = false;
	public View view = null;
	public FormComponent formComponent = null;
	public List<ViewComponent> viewComponentMergeList = new ArrayList();
	
	public ViewComponent(DataObject appDetailsDO, Row viewCompRow, View view) throws Exception{
		this.view = view;
		if(viewCompRow != null){
			seqNo = (Integer)viewCompRow.get("SEQUENCE_NUMBER");
			columnWidth = (Integer)viewCompRow.get("COLUMN_WIDTH");
			viewID = (Long)viewCompRow.get("VIEW_ID");
			displayName = (String)viewCompRow.get("DISPLAY_NAME");
			viewComponentID = (Long)viewCompRow.get("VIEW_COMPONENT_ID");
                        // Each merge row names a secondary View_Component, built with this same
                        // constructor so merges of merges are built too; it enters the view's
                        // lists before the primary, which the View constructor adds only after
                        // this returns.
                        Iterator<Row> viewCompMergeItr = appDetailsDO.getRows("View_Component_Merge", new Criteria(new Column("View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID"), viewCompRow.get("VIEW_COMPONENT_ID"), 0));
                        while(viewCompMergeItr.hasNext()){
                                Row viewCompMergeRow = viewCompMergeItr.next();
                                Row mergeViewCompRow = appDetailsDO.getRow("View_Component", new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), viewCompMergeRow.get("MERGE_VIEW_COMPONENT_ID"), 0));
                                ViewComponent mergeComp = new ViewComponent(appDetailsDO,mergeViewCompRow,view);
                                mergeComp.isMergeField = true;
                                this.view.viewComponents.add(mergeComp);
                                this.view.viewComponentIDs.add(mergeComp.viewComponentID);
                                this.viewComponentMergeList.add(mergeComp);
                        }
		}
                Iterator<Row> viewCompPropItr = appDetailsDO.getRows("View_Component_Properties", viewCompRow);
                while(viewCompPropItr.hasNext()){
                        Row viewCompPropRow = viewCompPropItr.next();
                        // Only property code 1 is read; parseBoolean turns its string VALUE into
                        // true only for "true" in any letter case, and into false otherwise, null
                        // included.
                        int property = (Integer)viewCompPropRow.get("PROPERTY");
                        if(property == 1){
                                this.isSumRequired = Boolean.parseBoolean((String)viewCompPropRow.get("VALUE"));
                        }
                }
		// Without a SubView_Components row the form, subview and path fields keep their defaults.
		Row subViewCompRow = appDetailsDO.getRow("SubView_Components",viewCompRow);
		if(subViewCompRow != null){
			Row subViewRow = appDetailsDO.getRow("Sub_View",subViewCompRow);
			subviewComponentID  = (Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
			formComponentID = (Long)subViewCompRow.get("FORM_COMPONENT_ID");
			subviewID = (Long)subViewRow.get("SUBVIEW_ID");
			formID = (Long)subViewRow.get("FORM_ID");
			viewOrder = (Integer)subViewRow.get("VIEW_ORDER");
			// When present, the path row overrides isDirect (default true) and supplies the local
			// and reference subview IDs and the mapping select component.
			Row subViewPathRow = appDetailsDO.getRow("SubView_Path", subViewRow);
			if(subViewPathRow != null){
				isDirect = (Boolean)subViewPathRow.get("IS_DIRECT");
				localSubviewID = (Long)subViewPathRow.get("LOCAL_SUBVIEW_ID");
				referenceSubviewID = (Long)subViewPathRow.get("REFERENCE_SUBVIEW_ID");
				mappingSelectComponent = (Long)subViewPathRow.get("MAPPING_SELECT_COMPONENT");
			}
		}
	}

        /**
         * Leaves every field at its default, with no owning view.
         */
        public ViewComponent(Long pageCompID) {
        }
	
	public void setFormComponent(FormComponent formCompObj) {
		this.formComponent = formCompObj;
	}
	
}
