package com.zoho.creator.edit.view;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class View {
    private static Logger out = Logger.getLogger(View.class.getName());
    private ViewBean viewBean = null;
    private FormBean formBean = null;
    private DataObject viewObj = null;
    private Object subViewId = null;
    
    private List<Object> addedCompIDs = new ArrayList<>();
    private List<Object> subViewIDs = new ArrayList<>();
    private HashMap<String, ViewComponentBean> addedViewComponentBeans = new HashMap<>();
    private List<Object> unmergedCompositeCompIDs = new ArrayList<>();
    
    DataObject zrTableDetailsDO = null;
    private boolean isLazyAdd = false;

    private void addViewComponents(List<ViewComponentBean> viewComponentsList)
            throws Exception {
        int seqNo = 1;
        Integer groupCount = 0;
        
    	for (int viewInd = 0; viewInd < viewComponentsList.size(); viewInd++) {
            ViewComponentBean viewComponentBean = viewComponentsList.get(viewInd);
            if(viewComponentBean.getViewComponentID() != null) {
                if(viewComponentBean.isCustomComponent()) {
                    addCustomAction(viewComponentBean);
                }
                else {
                    FormComponentBean formComponentBean = viewComponentBean.getFormComponentBean();
                    // Group fields live in the view's own subview; other fields use the
                    // field-level subViewId unless the referenced field is not a group field.
                    Object thisSubViewId = (formComponentBean.isGroupField()) ? viewBean.getSubViewID() : subViewId;
                    String refCompLinkName = viewComponentBean.getReferenceCompLinkName();
                    if(refCompLinkName != null) {
                        DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(refCompLinkName);
                        if(!refFormCompBean.isGroupField()) {
                            thisSubViewId = viewComponentBean.getSubViewId();
                        }
                    }
                    // Pending IDs are unwrapped to their value so the criteria can match stored
                    // rows.
                    if(viewComponentBean.getViewComponentID() != null && viewComponentBean.getViewComponentID() instanceof UniqueValueHolder) {
                        viewComponentBean.setViewComponentID(((UniqueValueHolder)viewComponentBean.getViewComponentID()).getValue());
                    }
                    if(thisSubViewId != null && thisSubViewId instanceof UniqueValueHolder) {
                        thisSubViewId = ((UniqueValueHolder)thisSubViewId).getValue();
                    }
                    Criteria subViewCompCrit = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), viewComponentBean.getFormComponentID(), 0);
                    subViewCompCrit = subViewCompCrit.and(new Criteria(new Column("SubView_Components", "SUBVIEW_ID"), thisSubViewId, 0));
                    Row subViewCompRow = viewObj.getRow("SubView_Components", subViewCompCrit);
                    updateViewComponentProperties(viewComponentBean, subViewCompRow);
                }
            }
            else {
                if(viewComponentBean.isCustomComponent()) {
                    addCustomAction(viewComponentBean);
                }
                else {
                	// In lazy add, each bean already carries its position, so the running counter
                	// restarts from it.
                	if(isLazyAdd) {
                		seqNo = viewComponentBean.getSeqNo();
                	}
                    // A seqNo of -1 means no position was given, so the running counter is used.
                    int viewComponentBeanSeqNo = viewComponentBean.getSeqNo() == -1 ? seqNo : viewComponentBean.getSeqNo();
                    // groupCount shifts this field past the sub field rows already added for
                    // earlier composite fields. For example, after one composite with two visible
                    // sub fields, a field with seqNo -1 and counter 2 is stored as 4.
                    viewComponentBean.setSeqNo(viewComponentBeanSeqNo + groupCount);
                    FormComponentBean formComponentBean = viewComponentBean.getFormComponentBean();

                    // A label such as "Name.First" selects one sub field of a composite field.
                    String[] groupSubField = formComponentBean.getLabelName().split("\\.");
                    if(groupSubField.length > 1) {
                        if(formComponentBean.isGroupField()) {
                            formComponentBean = ((FormComponentBean)formComponentBean.getGroupFieldsByLabelName().get(groupSubField[1]));
                        }
                    }
                    else if(formComponentBean.isGroupField() && viewComponentBean.getReferenceCompLinkName() != null) {
                        DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(viewComponentBean.getReferenceCompLinkName());
                        if(refFormCompBean.isSubForm()) {
                            viewComponentBean.setParentCompositeFormCompBean(formComponentBean);
                            // For a composite field reached through a subform, the sub field under
                            // key 1 is used, and the composite is kept as the parent.
                            formComponentBean = ((FormComponentBean)formComponentBean.getGroupFieldsByPrimaryField().get(1));
                        }
                    }
                    // fcBean holds the field as given, before any sub field substitution, for the
                    // reference check and form lookup.
                    FormComponentBean fcBean = viewComponentBean.getFormComponentBean();
                    viewComponentBean.setFormComponentBean(formComponentBean);
                    FormComponentBean frmComponentBean = new FormComponentBean(null, null);
                    frmComponentBean.setFormComponentId(formComponentBean.getFormComponentId());
                    ViewComponentBean viewComponent = new ViewComponentBean();
                    viewComponent.setFormComponentBean(frmComponentBean);
                    Object thisSubViewId = (Object) viewBean.getSubViewID();
                    Object refSubViewID = subViewId;
                    // A referenced non-group field is placed in the referenced form's subview,
                    // which replaces both subview IDs.
                    if(viewComponentBean.getReferenceCompLinkName() != null && !fcBean.isGroupFormComponent()) {
                        Row subViewPath = addReferenceForm(viewComponentBean, fcBean.getFormBean());
                        refSubViewID = subViewPath.get("REFERENCE_SUBVIEW_ID");
                        thisSubViewId = refSubViewID;
                        viewComponentBean.setSubViewId(refSubViewID);
                    }
                    if(formComponentBean.isGroupField()) {
                        // Each sub field of a composite field gets its own view component; visible ones are merged into the first
                        String displayFormatCode = viewComponentBean.getDisplayValue();
                        int locationDisplayFormat = viewComponentBean.getLocationDisplayFormat();
                        Iterator<FormComponentBean> fieldsItr = formComponentBean.getGroupFieldsByPrimaryField().values().iterator();
                        int mergeOrder = 1;
                        int index = 0;
                        Object groupPrimaryViewCompId = null;
                        Map<String, ViewComponentBean> compositeViewCompBeanMap = new HashMap<String, ViewComponentBean>();
                        ViewComponentBean primaryViewCompBean = null;
                        DataObject mergeCompDO = DataAccess.constructDataObject();
                        while(fieldsItr.hasNext()) {
                            FormComponentBean groupComponentBean = fieldsItr.next();
                            boolean populateViewCompOnly = false;
                            ZohoCreatorUtil.CompositeDetails subFieldCompositeDetail = ZohoCreatorUtil.CompositeDetails.getCompositeDetail(groupComponentBean.getColumnName());
                            // A sub field other than latitude or longitude gets a view component
                            // only, and is not merged, when its character in displayFormatCode at
                            // position seqNo-1 is '0' or when any location display format is set.
                            // displayFormatCode must therefore have at least as many characters as
                            // the highest sub field seqNo.
                            if(!groupComponentBean.getColumnName().equals("latitude") && !groupComponentBean.getColumnName().equals("longitude") && ( ( displayFormatCode != null && displayFormatCode.charAt(subFieldCompositeDetail.getSeqNo()-1) == '0') || locationDisplayFormat > 0) ) {
                                populateViewCompOnly = true;
                            }
                            viewComponent = new ViewComponentBean();
                            viewComponent.setComponentLinkName(groupComponentBean.getLabelName());
                            String groupDisplayName = "";
                            Map<String, String> groupFieldsDisplayMap = viewComponentBean.getGroupFieldsDisplayNameMap();
                            if(groupFieldsDisplayMap != null && groupFieldsDisplayMap.containsKey(groupComponentBean.getLabelName())) {
                                groupDisplayName = groupFieldsDisplayMap.get(groupComponentBean.getLabelName());
                            }
                            else {
                                groupDisplayName = index != 0 ? formComponentBean.getDisplayName() + "." + groupComponentBean.getDisplayName() : viewComponentBean.getComponentDisplayName() != null ? viewComponentBean.getComponentDisplayName() : formComponentBean.getDisplayName(); 
                                groupDisplayName = index == 0 && populateViewCompOnly ? formComponentBean.getDisplayName() + "." + groupComponentBean.getDisplayName() : groupDisplayName;
                            }
                            viewComponent.setComponentDisplayName(groupDisplayName);
                            // Dropping seqNo from 1 to 0 makes the first sub field land at
                            // seqNo+groupCount = 1, not 2.
                            if(seqNo == 1) {
                            	seqNo = 0;
                            }
                            groupCount++;
                            viewComponent.setSeqNo(seqNo+groupCount);
                            FormComponentBean groupFormCompBean = new FormComponentBean(null, null);
                            groupFormCompBean.setFormComponentId(groupComponentBean.getFormComponentId());
                            if(index == 0) {
                                viewComponent.setDisplayFormatValue(viewComponentBean.getDisplayFormatValue());
                                viewComponent.setDisplayValue(viewComponentBean.getDisplayValue());
                                viewComponent.setParentCompositeFormCompBean(viewComponentBean.getFormComponentBean());
                                viewComponent.setColumnWidth(viewComponentBean.getColumnWidth());
                                viewComponent.setUnitOfWidth(viewComponentBean.getUnitOfWidth());
                                if(formComponentBean.getComponentType().intValue() == 34) {
                                    viewComponent.setLocationDisplayFormat(viewComponentBean.getLocationDisplayFormat());
                                }
                            }
                            viewComponent.setFormComponentBean(groupFormCompBean);
                            viewComponent.setCompositeComponent(true);
                            Row groupSubviewCompRow = addToViewComponent(viewComponent, thisSubViewId);
                            Object groupViewCompId = viewComponent.getViewComponentID();
                            // A Long ID means an existing row was reused, so its merge links and
                            // stored properties are cleared and then rebuilt below. The first sub
                            // field keeps its column width config.
                            if(groupViewCompId instanceof Long) {
                            	if(index != 0) {
                            		deleteViewColumnWidthConfig((Long) groupViewCompId);
								}
                                deleteViewComponentProperties((Long)groupViewCompId, 14);
                            	deleteViewComponentProperties((Long)groupViewCompId, 23);
                                deleteViewComponentMergeByPrimaryComp((Long)groupViewCompId);
                            }
                            // Only the first visible sub field carries the column properties of
                            // the composite.
                            if(!viewComponent.isLazyComp() && index == 0 && !populateViewCompOnly) {
                                updateViewComponentProperties(viewComponent, groupSubviewCompRow);
                            }
                            if(!populateViewCompOnly) {
                                // IDs not yet present in ZRTable_Select_Columns are collected as
                                // newly added columns.
                                if(viewComponent.getViewComponentID() instanceof Long && zrTableDetailsDO != null) {
                          	  Row selCompRow = zrTableDetailsDO.getRow("ZRTable_Select_Columns", ZCCriteria.get(new Column("ZRTable_Select_Columns", "VIEW_COMPONENT_ID"), viewComponent.getViewComponentID(), 0));
                          	  if(selCompRow == null) {
                          		  addedCompIDs.add(viewComponent.getViewComponentID());
                          	  }
							}
                                groupPrimaryViewCompId = index != 0 ? groupPrimaryViewCompId : groupViewCompId; 
                            }
                            else {
                                // Hidden sub fields are tracked separately and lose any column
                                // width config, since they show as no column of their own.
                                if(viewComponent.getViewComponentID() instanceof Long) {
                                    unmergedCompositeCompIDs.add(viewComponent.getViewComponentID());
                                    deleteViewColumnWidthConfig((Long) viewComponent.getViewComponentID());
                                }
                            }
                            // Visible sub fields after the first are merged into the primary with
                            // display orders 1, 2, 3 and so on. Merges on existing rows are
                            // batched into mergeCompDO and added in one call after the loop.
                            if(index != 0 && !populateViewCompOnly) {
                                viewComponent.setPrimarayViewComponentId(groupPrimaryViewCompId);
                                viewComponent.setMergeViewComponentId(groupViewCompId);
                                viewComponent.setTrailingSpace(1);
                                viewComponent.setSeparator("");
                                viewComponent.setMergeCompDisplayOrder(mergeOrder);
                                if(groupViewCompId instanceof Long) {
                                    addToMergeComponentsDO(viewComponent, mergeCompDO);
                                }
                                else {
                                    addViewComponentMerge(viewComponent);
                                }
                                mergeOrder++;
                            }
                            else if(!populateViewCompOnly && index == 0) {
                                // The original bean takes on the primary sub field's IDs, so later
                                // lookups by its link name resolve to the merged column.
                                viewComponentBean.setViewComponentID(groupPrimaryViewCompId);
                                viewComponentBean.setFormComponentBean(viewComponent.getFormComponentBean());
                                viewComponentBean.setSubViewComponentID(viewComponent.getSubViewComponentID());
                                primaryViewCompBean = viewComponent;
                                // Keys use "reference.link" for fields reached through a
                                // reference, and the plain link name otherwise.
                                addedViewComponentBeans.put(viewComponentBean.getReferenceCompLinkName() == null ? viewComponentBean.getComponentLinkName() : viewComponentBean.getReferenceCompLinkName() + "." + viewComponentBean.getComponentLinkName(), viewComponent);
                            }
                            compositeViewCompBeanMap.put(groupComponentBean.getColumnName(), viewComponent);
                            if(!populateViewCompOnly) {
                                // index counts only visible sub fields, so the first visible one
                                // becomes index 0 and the primary, even if hidden fields come
                                // before it.
                                index++;
                            }
                        }
                        if(!mergeCompDO.isEmpty()) {
                            ZohoCreatorUtil.getPersistence().add(mergeCompDO);
                        }
                        // primaryViewCompBean is set only when at least one sub field was visible.
                        primaryViewCompBean.setCompositeViewCompBeans(compositeViewCompBeanMap);
                    }
                    else {
                        Row subViewCompRow = (Row) addToViewComponent(viewComponentBean,refSubViewID);
                        if(!viewComponentBean.isLazyComp()) {
                            updateViewComponentProperties(viewComponentBean, subViewCompRow);
                        }
                        addedViewComponentBeans.put(viewComponentBean.getReferenceCompLinkName() == null ? viewComponentBean.getComponentLinkName() : viewComponentBean.getReferenceCompLinkName() + "." + viewComponentBean.getComponentLinkName(), viewComponentBean);
                        // Only plain fields advance seqNo; composite fields advance through
                        // groupCount.
                        seqNo++;
                    }
                }
            }
        }
    	// The map is a field and is never cleared here, so it holds beans from every call on this
    	// instance.
    	viewBean.setAddedViewComponentBeans(addedViewComponentBeans);
    }
    
    /**
     * Reuses the path joining this subview to the lookup field. If there is none, it creates a
     * subview of type 2 and a path to it. Every call appends the reference subview ID, so repeated
     * calls add duplicates.
     */
    public Row addReferenceForm(ViewComponentBean viewCompBean, FormBean frmBean) throws Exception {
        Long mappingCompId = BeanCreationUtil.getForm(formBean.getFormID()).getFormField(viewCompBean.getReferenceCompLinkName()).getFormComponentId();
        Criteria subViewPathCrit = new Criteria(new Column("SubView_Path", "LOCAL_SUBVIEW_ID"), subViewId, 0);
        subViewPathCrit = subViewPathCrit.and(new Criteria(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), mappingCompId, 0));
        Row subViewPathRow = viewObj.getRow("SubView_Path", subViewPathCrit);
        if(subViewPathRow == null) {
            Row refSubView = (Row) addToSubView(frmBean.getFormID(), 2);
            subViewPathRow = (Row) addToSubViewPath(refSubView.get("SUBVIEW_ID"), mappingCompId);
        }
        subViewIDs.add(subViewPathRow.get("REFERENCE_SUBVIEW_ID"));
        return subViewPathRow;
    }

    public void populateLazyComponents(List<ViewComponentBean> viewComponentsList) throws Exception {
    	boolean isADLMPublish = ((Boolean)AppScriptUtil.isADLMPublish.get()).booleanValue();

    	if(isADLMPublish)
    	{
    		out.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATELAZYCOMPONENTS :: STARTED "+ " :: ViewLinkName: {0}", viewBean.getViewLinkName());
    	}
        out.log(Level.INFO, "VIEWBEAN LINK NAME populateLazyComponents {0}", viewBean.getViewLinkName());
        populateLazyComponentsOnUpdate(viewComponentsList);
        // Sorting and grouping are added after the components have been committed by the call
        // above.
        addSortingOrGrouping(viewBean.getSortComps(), false);
        addSortingOrGrouping(viewBean.getGroupComps(), true);
        if(isADLMPublish)
    	{
    		out.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATELAZYCOMPONENTS :: ENDED");
    	}
    }
    
    public void populateLazyComponentsOnUpdate(List<ViewComponentBean> viewComponentsList) throws Exception {
		boolean isADLMPublish = ((Boolean) AppScriptUtil.isADLMPublish.get()).booleanValue();
		if (isADLMPublish)
		{
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATELAZYCOMPONENTSONUPDATE :: STARTED :: ViewLinkName: {0}", viewBean.getViewLinkName());
		}

		// isLazyAdd is true only while components are added, so seqNo comes from the beans only in
		// that pass.
		isLazyAdd = true;
		addViewComponents(viewComponentsList);
		isLazyAdd = false;
		addCriteria(viewBean.getCriteriaTree());
		addFilter();
		updateViewPorperties();
		addConditionalFormatting(viewBean.getConditionalFormattingComp());
		// Commits only after components, criteria, filter, properties and formatting are all in
		// place.
		commitToDB();
		if (isADLMPublish)
		{
			out.log(Level.SEVERE, "ADLMREPORTPOPULATION POPULATELAZYCOMPONENTSONUPDATE :: ENDED");
		}
    }
}
