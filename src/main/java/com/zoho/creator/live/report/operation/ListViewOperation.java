/*
 * Builds the record data and column metadata for a list report. Results go into the shared
 * renderer map through addToMap, and earlier view state is read back through getToMap. In preview,
 * fillDataMap stores placeholder values and a simple column list from getColumnDetails and fetches
 * no records. Otherwise it takes the current page of records from getFinderRecords, which sets up
 * a Finder from the request attributes, runs it, and writes paging, grouping, search and print
 * flags into the VIEWPROPMAP and VIEWVARIABLESMAP JSON objects. Both paths then call
 * getColumnMetaDetails, which filters the template's fields and emits parallel arrays of labels,
 * headings, widths, definitions, details and styles.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ListViewOperation extends ViewOperation {
  private static final Logger LOGGER = Logger.getLogger(ListViewOperation.class.getName());
  /**
   * Request attributes kept here as well as in the superclass; every method below reads hide, show
   * and group lists, export settings and print flags from it.
   */
  private ViewAttribute viewAttr;
  
  /**
   * Builds the operation for a standalone view; the superclass constructor receives the same
   * attributes.
   */
  public ListViewOperation(ViewAttribute viewAttr) throws Exception {
    super(viewAttr);
    this.viewAttr = viewAttr;
  }

  /**
   * Variant for a view shown inside a parent view; parentView, as the superclass holds it,
   * supplies the report template and field list that the column methods read.
   */
  public ListViewOperation(ViewAttribute viewAttr, ZCView parentView) throws Exception {
    super(viewAttr, parentView);
    this.viewAttr = viewAttr;
  }
  
  /**
   * Chooses between preview and live data. Both branches call getColumnMetaDetails, so the column
   * arrays are always published. Only the live branch fills masterArray, so in preview DATALENGTH
   * is 0.
   */
  @Override
  protected void fillDataMap() throws Exception {
	  
	 JSONArray masterArray = new JSONArray();
	 // Preview renders no records: condition formatting and subform entries are stored as empty
	 // strings, and the no-data flag is fixed to hasData so no empty-state message is chosen.
	 if(((Variables) AuthUtil.variables.get()).isPreviewAction())
	 {
		 addToMap(RendererCons.CONDITIONFORMATEMAP, "");
		 addToMap(RendererCons.ISNODATAAVAILABLE, "hasData");
		 addToMap(RendererCons.SUBFORMDATAOBJ, "");
		 addToMap(RendererCons.CONDITIONFORMATEARRAY, "");
		 // getColumnDetails also writes preview defaults into VIEWPROPMAP, such as dataSize 10 and
		 // previousfromIDX 1, as a side effect.
		 addToMap(RendererCons.COLUMNDEFS, getColumnDetails());
		 getColumnMetaDetails();
		 // No columns are frozen in preview; the live path may raise this through the layout type
		 // check in getFinderRecords.
		 addToMap(RendererCons.fixedColumnsLeft, 0);
         addToMap(RendererCons.manualColumnFreeze, false);
		 
	 }
	 else
	 {
		 // getFinderRecords needs VIEWPROPMAP, VIEWVARIABLESMAP and VIEWACTIONMAP to be in the map
		 // already, and it also stores the paging and no-data entries.
		 masterArray = getFinderRecords();
		 getColumnMetaDetails();
	 }
	 addToMap(RendererCons.DATAJSONARRAY, masterArray);
	 addToMap(RendererCons.DATALENGTH, masterArray.length());  
  }
  
  /**
   * Runs the Finder for the current page and returns its rows. It updates the three view maps in
   * place, so later renderers see the paging, search and group state of this request. Finder
   * settings are made before getData is called, and the group aggregate data is written back after
   * it. getJSONArray throws if recMenuActionList is missing from VIEWVARIABLESMAP.
   */
  protected JSONArray getFinderRecords() throws Exception {
    JSONObject viewPropMap = (JSONObject)getToMap("VIEWPROPMAP");
    JSONObject viewVariableMap = (JSONObject)getToMap("VIEWVARIABLESMAP");
    HashMap viewActionMap = (HashMap)getToMap("VIEWACTIONMAP");
    Finder finder = Finder.getInstance(view, parentView, viewAttr);
    JSONArray recMenuActionList = viewVariableMap.getJSONArray("recMenuActionList");
    
    // An empty record-menu action list tells the Finder not to build record menu data.
    if (recMenuActionList.length() == 0) {
      finder.getFinderAttribute().setRecMenuNeeded(false);
    }
    
    // When generating an attachment with a criteria key, the attachment criteria become the
    // Finder's dynamic criteria. This only happens when getAttachmentCriteria is non-null.
    if (viewAttr.isAttachmentGeneration() && viewAttr.getPDFAttachmentCritKey() != null) {
      Criteria pdfAttachmentCrit = viewAttr.getAttachmentCriteria();
      
      if (pdfAttachmentCrit != null) {
        LOGGER.log(Level.INFO, " PDF ATTACHMENT CRITERIA KEY :::: {0} VALUE {1} ::", new Object[] { viewAttr.getPDFAttachmentCritKey(), pdfAttachmentCrit });
        finder.setDynamicCriteira(viewAttr.getAttachmentCriteria());
      }
    }
    
    // optString returns an empty string when no previous group info was sent, so the Finder always
    // receives a non-null value here.
    finder.setLastGrpAggrData(viewPropMap.optString("lastGrpInfo"));
    finder.setFirstGrpAggrData(viewPropMap.optString("firstGrpInfo"));
    viewVariableMap.put("isSearchCriteia", finder.isSearchCriteriaEnabled());
    viewPropMap.put("filterVal", viewAttr.getFilterVal());
    
    // A custom filter chosen by the Finder is recorded in both maps, and the view is flagged as
    // modified so the action map reflects it.
    if (finder.getCustomFilterCritExprId() != null) {
      viewPropMap.put("filterCritExprID", finder.getCustomFilterCritExprId());
      viewActionMap.put("VIEW_CUSTOMFILTER", finder.getCustomFilterName());
      viewActionMap.put("viewModified", "true");
    } 
    
    viewVariableMap.put("critStr", finder.getCritStr());
    // Paging bounds are copied from the Finder before getData runs. isFirstPage set here is
    // replaced further down, based on the previous start index in the request.
    viewPropMap.put("previousfromIDX", finder.prevFromIDX());
    viewPropMap.put("previoustoIDX", finder.prevToIDX());
    viewPropMap.put("fromIDX", finder.fromIDX());
    viewPropMap.put("toIDX", finder.toIDX());
    viewPropMap.put("isFirstPage", finder.isFirstPage());
    viewPropMap.put("month", finder.getFinderAttribute().getIsCalCritMonth());
    viewPropMap.put("year", finder.getFinderAttribute().getIsCalCritYear());
    viewPropMap.put("isNotDateFieldInAutoFilter", finder.getFinderAttribute().isNotDateFieldInAutoFilter());

    JSONArray finderData = new JSONArray();
    // getData is cast to JSONArray, so the Finder must return one; the empty array created above
    // is discarded.
    finderData = (JSONArray)finder.getData();
    // A report counts as grouped when the Finder has at least one group column; the layout check
    // below reads this flag back with getBoolean.
    viewVariableMap.put("isGrouped", (finder.getGrpCols().size() > 0));
    // Group aggregate data is written back after getData so the next page request can continue the
    // group totals that cross page boundaries.
    if (finder.getLastGrpAggrData() != null) {
    	viewPropMap.put("lastGrpInfo", finder.getLastGrpAggrData());
    }
    if (finder.getFirstGrpAggrData() != null) {
    	viewPropMap.put("firstGrpInfo", finder.getFirstGrpAggrData());
    }
    
    LinkedHashMap<String, LinkedHashMap> searchCriteria;
    if (finder.isSearchCriteriaEnabled()) {
      searchCriteria = finder.getSearchCriteria();
      
      // Flattens each search criterion's property map into VIEWPROPMAP. Since JSONObject.put
      // replaces existing keys, a property name that appears in two criteria keeps the value from
      // the later entry.
      for (Map.Entry<String, LinkedHashMap> entry : searchCriteria.entrySet()) {
        LinkedHashMap<String, Object> value = (LinkedHashMap)entry.getValue();
        
        for (Map.Entry<String, Object> prop : value.entrySet()) {
          viewPropMap.put((String)prop.getKey(), prop.getValue());
        }
      } 
    } 
    
    getCustomActionInfo(finder);
    // Reads back the flag stored above; the has check makes a missing key count as false.
    Boolean isSearchCriteia = viewVariableMap.has("isSearchCriteia") ? ((Boolean)viewVariableMap.get("isSearchCriteia")).booleanValue() : false;
    String isNoDateAvaiable = "hasData";
    // Picks the empty-state variant. With no rows: if the view has its own criteria and no search
    // is active, the result is hasDataWithCriteria; otherwise, if the Finder applied no criteria,
    // it is hasDataWithOutCriteria. All other cases, including any non-empty page, keep hasData.
    if ((view.getCriteriaExpressionId() != null || view.getBaseCriteriaFileID() != null) && finder.getPkValuesSize() == 0 && !isSearchCriteia) {
      
      isNoDateAvaiable = "hasDataWithCriteria";
    } else if (finder.getPkValuesSize() == 0 && !finder.isCriteriaApplied()) {
      isNoDateAvaiable = "hasDataWithOutCriteria";
    } 
    
    addToMap(RendererCons.ISNODATAAVAILABLE, isNoDateAvaiable);
    // A dataSize parameter carries the count already loaded by earlier requests, and this page's
    // length is added to it. For example, a parameter of "100" with 50 rows gives 150. A
    // non-numeric parameter makes parseInt throw NumberFormatException.
    if (viewAttr.getParameterValue("dataSize") != null) {
      viewPropMap.put("dataSize", Integer.valueOf(finder.getDataLength() + Integer.parseInt(viewAttr.getParameterValue("dataSize").toString())));
    } else {
      
      viewPropMap.put("dataSize", Integer.valueOf(finder.getDataLength()));
    } 
    
    viewPropMap.put("isPrint", Boolean.valueOf(viewAttr.isPrint()));
    viewPropMap.put("isHTML", Boolean.valueOf(viewAttr.getIsHTML()));
    viewPropMap.put("aggrColSize", Integer.valueOf(finder.getAggrColSize()));
    // Default print classes are blank and the footer uses the summary action class; the print and
    // PDF block below replaces all three.
    viewPropMap.put("printFooterClassName", "");
    viewPropMap.put("reportPrintClassName", "");
    viewPropMap.put("footerClass", "zc-summary-details-action");
    addToMap(RendererCons.RESTRICTEDSEARCH, finder.isRestrictedChangeDone());
    
    // Aggregate summary data is computed only for static output (HTML, print or PDF generation).
    if (viewAttr.getIsHTML() || viewAttr.isPrint() || viewAttr.getIsPDFGeneration()) {
      JSONObject aggrData = getAggregateSummaryData(finder);
      viewPropMap.put("aggrDataHTML", aggrData);
    } 
    
    if (viewAttr.isPrint() || viewAttr.getIsPDFGeneration()) {
      viewPropMap.put("printFooterClassName", "zc-print-footer-section");
      viewPropMap.put("reportPrintClassName", "zc-print-report-content");
      viewPropMap.put("footerClass", "");
    } 
    
    // Fewer rows than the page end index means the data ran out. For example, toIDX 50 with 37
    // rows marks the last page. Nothing clears isLastPage when the page is full.
    if (finder.getDataLength() < finder.toIDX()) {
      viewPropMap.put("isLastPage", Boolean.valueOf(true));
    }
    
    // The first-page flag follows the request's previous start index, not the Finder's. Any
    // previous start above 1 means an earlier page exists. getPreviousFromIDX must not be null,
    // because intValue is called on it.
    if (viewAttr.getPreviousFromIDX().intValue() > 1) {
      viewPropMap.put("isFirstPage", Boolean.valueOf(false));
    } else {
      
      viewPropMap.put("isFirstPage", Boolean.valueOf(true));
    } 
    
    addToMap(RendererCons.RECLINKIDARRAY, finder.getRecLinkIDArray());
    addToMap(RendererCons.RECLINKIDLIST, finder.getRecLinkIDList());
    
    // No frozen columns by default. The template check below may raise this, but only for an
    // ungrouped, on-screen view.
    addToMap(RendererCons.fixedColumnsLeft, 0);
    addToMap(RendererCons.manualColumnFreeze, false);
    
	// The layout type comes from the first data block of parentView's template for device 1,
	// template 1. The template must have at least one data block, or get(0) throws.
	ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 1);
	ViewBlock viewBlock = zcReportTemplate.getViewBlock();
    if (((DataBlock) viewBlock.getDataBlocks().get(0)).getLayoutType() != null && !viewVariableMap.getBoolean("isGrouped")
    		&& (!viewAttr.isPrint() && !viewAttr.isPDFPreview()) && !viewAttr.getIsPDFGeneration()) {
									    Integer layoutType = ((DataBlock) viewBlock.getDataBlocks().get(0)).getLayoutType();
									   // Layout type -4 freezes three leading columns and -5
									   // freezes four. The count is stored under fixedColumnsLeft;
									   // other layout types keep 0.
									   if(layoutType.intValue() == -4) {
										   addToMap(RendererCons.fixedColumnsLeft, 3);
									   }
									   else if(layoutType.intValue() == -5) {
										   addToMap(RendererCons.fixedColumnsLeft, 4);
									   }
    } 
    
    viewVariableMap.put("showGroupSortDeprecationBanner", Boolean.valueOf(showSortGroupDeprecationBanner()));

    // For export or print, the record count equals the number of record link IDs, and the exported
    // columns and criteria are stored as the Finder reports them.
    if (finder.getFinderAttribute().isExportOrPrint()) {
      addToMap(RendererCons.EXPORTEDRECORDCOUNT, finder.getRecLinkIDList().size());
      addToMap(RendererCons.EXPORTEDCOLUMNS, finder.getExportedColumns());
      addToMap(RendererCons.EXPORTEDCRITERIA, finder.getExportedCriteria());
    } 
    
    return finderData;
  }
  
  /**
   * Builds the simple column list used by the preview branch of fillDataMap. Each entry holds a
   * label, display name and width, taken from parentView's fields in order. It also writes fixed
   * preview values into VIEWPROPMAP: a dataSize of 10, print and HTML enabled, and a start index
   * of 1.
   */
  private Object getColumnDetails() throws Exception {
	  
	  JSONArray colums = new JSONArray();
		    Iterator<ZCViewField> viewFields = parentView.getViewFields().iterator();
		    // Component IDs of grouping columns; these columns are left out of the list because
		    // the grouping shows them.
		    List groupedViewCompIds = IteratorUtils.toList(view.getGroupingCompIds());
		    List<String> hiddenColumns = viewAttr.getHideColumnsList();
		    List<String> showColumnList = viewAttr.getShowColumnsList();
		    boolean hasLiveHiddenColumns = parentView.hasUserViewComps();
		    boolean isPreview= ((Variables) AuthUtil.variables.get()).isPreviewAction();
		    int aggrColSize = 0;
		    JSONObject viewPropMap = (JSONObject)getToMap("VIEWPROPMAP");
		    viewPropMap.put("dataSize", Integer.valueOf(10));
		    viewPropMap.put("isPrint", Boolean.valueOf(true));
		    viewPropMap.put("isHTML", Boolean.valueOf(true));
		    
		    while (viewFields.hasNext()) {
		      ZCViewField zcViewField = viewFields.next();
		      ZCFormField zcFormField = zcViewField.getFormField();
		      // Custom action columns are labelled by their workflow ID; other fields start with
		      // their own label, which the mapped-field branch below may replace.
		      String label = zcViewField.isCustomAction() ? parentView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()).toString() : zcFormField.getLabelName();
		      String individualLabelName = zcViewField.isCustomAction() ? parentView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()).toString() : zcFormField.getLabelName();
		      // Subform merge fields are always skipped. Custom action fields pass only when not
		      // in preview and not using new export settings. Called from the preview branch,
		      // isPreview is true, so only non-custom-action fields get through.
		      if (!zcViewField.isSubformMergeField() && (!isPreview && !viewAttr.isNewExportSettings() || !zcViewField.isCustomAction())) {
		       
		        // aggrColSize is a 0 or 1 flag that records whether any column has sum, min, max
		        // or average enabled; it is not a count.
		        if (zcViewField.isSumEnabled() || zcViewField.isMinEnabled() || zcViewField.isMaxEnabled() || zcViewField.isAverageEnabled()) {
		          aggrColSize = 1;
		        }
		        if (!zcViewField.isCustomAction()) {
		          // For fields reached through a mapping select field, label joins the two labels
		          // with "_" and individualLabelName joins them with ".". For example, Customer
		          // and Email give Customer_Email and Customer.Email. The dotted form is what the
		          // hide and show lists are checked against.
		          if(!zcViewField.isInLocalSubView())
		          {
		          ZCFormField mappingSelectField = zcViewField.getMappingSelectField();
		          label = mappingSelectField.getLabelName() + "_" + zcFormField.getLabelName();
		          individualLabelName = mappingSelectField.getLabelName() + "." + zcFormField.getLabelName();
		          // A composite component sub-field is replaced by its parent group field, so the
		          // column is named after the whole group.
		          if (zcFormField.isCompositeComponent()) {
		            zcFormField = zcFormField.getParentGroupField();
		            label = mappingSelectField.getLabelName() + "_" + zcFormField.getLabelName();
		            individualLabelName = mappingSelectField.getLabelName() + "." + zcFormField.getLabelName();
		          } 
		          }
		          else
		          {
		        	  // In a local subview only composite sub-fields are renamed, and they take
		        	  // the parent group's label in both forms.
		        	  ZCFormField primaryGroupField = zcViewField.getFormField();
		        	if(primaryGroupField.isCompositeComponent())
		        	{
		        		ZCFormField parentField = primaryGroupField.getParentGroupField();
		        		label = parentField.getLabelName();
		        		individualLabelName = label;
		        	} 
		          }
		          // Drops a column if it is a grouping column, if it is in the request's hide
		          // list, or if the view has per-user columns, the logged-in user has no entry for
		          // this field, and the show list does not name it.
		          if (groupedViewCompIds.contains(zcViewField.getViewComponentId()) 
		        		  || hiddenColumns.contains(individualLabelName) ||(hasLiveHiddenColumns  && 
		        		  !zcViewField.getUserViewCompsEntity(((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId()) && !showColumnList.contains(individualLabelName))) {
		        	  continue;
		          } 
		        } 
		    
		        JSONObject obj = new JSONObject();
		        obj.put("label",label);
		        obj.put("display", zcViewField.getDisplayName());
		        obj.put("width", zcViewField.getColumnWidth());
		        colums.put(obj);
		      } 
		    }
		    // Stored only after the loop, because any aggregating column sets the flag.
		    viewPropMap.put("aggrColSize", Integer.valueOf(aggrColSize));
		    viewPropMap.put("previousfromIDX", Integer.valueOf(1));
    return colums;
  }

  /**
   * Builds the column metadata for the grid and publishes it as parallel arrays. Label names,
   * headings, definitions, details and styles get one entry per column, while the width list is
   * padded. Leading edit and checkbox columns come first, then one column for each template field
   * that passes the export, hide, group, per-user and permission filters. VIEWVARIABLESMAP must
   * hold zc_ColMenu as a Boolean, because it is unboxed below.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  private void getColumnMetaDetails() throws Exception
  {
	  MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	  JSONArray columnDefinitions = new JSONArray();
	  JSONArray columnLableNameArray = new JSONArray();
	  JSONArray columnHeadingArray = new JSONArray();
	  JSONArray colHeaderWidthList = new JSONArray();
	  JSONObject colDetailsmap = new JSONObject();
	  JSONArray colDetailsArray = new JSONArray();
	  JSONObject selectFieldsObj = new JSONObject();
	  JSONArray reportStyleArray = new JSONArray();
	  
	  // Per-user column checks use view here, while getColumnDetails checks parentView.
	  Boolean hasUserViewComps = view.hasUserViewComps();
	    List<String> hideColumnList = viewAttr.getHideColumnsList();
	    List<String> showColumnList = viewAttr.getShowColumnsList();
	    List<String> groupColumnList = viewAttr.getGroupByList();
	    Long adminUserId = viewAttr.getSharedById();
	    Long loginUserId = viewAttr.getLoginUserId();
	    JSONObject viewVariableMap = (JSONObject)getToMap("VIEWVARIABLESMAP");
	    Boolean zc_RecSelect = (Boolean)viewVariableMap.get("zc_RecSelect");
	    Boolean zc_ColMenu=(Boolean)viewVariableMap.get("zc_ColMenu"); 
	    // Unless only HTML is requested, an edit-record column comes first. A checkbox column
	    // follows it unless printing. Both get width 30, a details entry with viewComponentId -1,
	    // and a style entry, which keeps all arrays aligned.
	    if (!viewAttr.getShowHTMLOnly()) {
	      JSONObject colDetails = new JSONObject();
	      colDetails.put("zc_RowHeader", -1);
	      colDetails.put("readOnly", true);
	      JSONObject editcolumnDefinition = new JSONObject();
	      editcolumnDefinition.put("data", "zc_EditRecord");
	      editcolumnDefinition.put("readOnly", true);
	      
		  ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 1);
		  ViewBlock viewBlock = zcReportTemplate.getViewBlock();
	      // The edit column gets a renderer only when the first data block has a layout type: the
	      // custom record-menu renderer for -4 or -5, plain html otherwise.
	      if (((DataBlock) viewBlock.getDataBlocks().get(0)).getLayoutType() != null) {
		    	Integer layoutType = ((DataBlock) viewBlock.getDataBlocks().get(0)).getLayoutType();
		  		if(layoutType.intValue() == -4  || layoutType.intValue() == -5) {
		  			editcolumnDefinition.put("renderer", "CustomRecMenuRenderer"); 
		  		}
		  		else {
		  			editcolumnDefinition.put("renderer", "html");
		  		}
	      }
	      
	      columnDefinitions.put(editcolumnDefinition);
	      colHeaderWidthList.put(Integer.valueOf(30));
	      colDetails = new JSONObject();
	      colDetails.put("zc_EditRecord", -1);
	      colDetails.put("readOnly", true);
	      colDetails.put("viewComponentId", -1);
	      colDetailsArray.put(colDetails);
	      JSONObject editStyleObj = new JSONObject();
	      editStyleObj.put("fieldType", "-1");
	      editStyleObj.put("fieldClass", "zcReport_Edit");
	      reportStyleArray.put(editStyleObj);
	      String editHeaderName = "";
	      // The edit column heading stays empty unless the column menu is enabled, in which case
	      // it holds the show/hide-columns toggle with a localized tooltip.
	      if(zc_ColMenu)
	    	  editHeaderName = "<a zc-tooltip=true' href='javascript:;' class='view-col-show-hide zc-tooltip-el' id='zcShowHideCol' zc-selected='true' ><i class='fa fa-eye'></i><span class='hide zc-tooltip'>" + AppCreatorUtil.getMessage(viewAttr.getLocale(), "zc.viewlive.showhidecolumns") + "</span></a>";
	      columnHeadingArray.put(editHeaderName);
	      columnLableNameArray.put("zc_EditRecord");
	      
	      if (!viewAttr.isPrint()) {
	        JSONObject checkboxcolumnDefinition = new JSONObject();
	        checkboxcolumnDefinition.put("data", "zc_CheckBox");
	        checkboxcolumnDefinition.put("readOnly", true);
	        checkboxcolumnDefinition.put("renderer", "CustomRendererCheckbox");
	        columnDefinitions.put(checkboxcolumnDefinition);
	        colHeaderWidthList.put(Integer.valueOf(30));
	        // The select-all checkbox ID joins the view link name and the random string from the
	        // map, so two report instances on one page get different IDs.
	        String checkboxId = view.getViewLinkName() + "_" + getToMap("RANDSTR") + "-for-all";
	        String checkboxHeaderName = "<a href='javascript:;'><input type='checkbox' value='' id='" + checkboxId + "' name='Checkbox' class='customCheckbox' elname='zc-selectAllRecsEl'/><label for='" + checkboxId + "'></label></a>";
	        columnHeadingArray.put(checkboxHeaderName);
	        columnLableNameArray.put("zc_CheckBox");
	        colDetails = new JSONObject();
	        colDetails.put("zc_CheckBox", -1);
	        colDetails.put("readOnly", true);
	        colDetails.put("viewComponentId", -1);
	        colDetailsArray.put(colDetails);
	        JSONObject checkBoxstyleObj = new JSONObject();
	        checkBoxstyleObj.put("fieldType", "-1");
	        checkBoxstyleObj.put("fieldClass", "zcReport_CheckBox");
	        reportStyleArray.put(checkBoxstyleObj);
	      } 
	    } 
	    
	    // Counts the columns added since the last one that had a width. When a width is found,
	    // that many nulls are written first, so widths line up with their columns.
	    Integer columnWidthIndex = Integer.valueOf(0);
	    Integer layoutType = null;
	    Collection<ZCViewField> fields = null;
	    ZCViewTemplate zcReportTemplate = null;
	    // Device type and template type default to 1. Under new export settings they come from the
	    // request, and export filter type 2 asks for the detail template of that device.
	    int deviceType = 1;
	    if(viewAttr.isNewExportSettings()) {
	       deviceType = viewAttr.getDeviceType().intValue();
	       }
	    int templateType = 1;
	    if(viewAttr.isNewExportSettings()) {
	       boolean isDetailTemplate = viewAttr.getExportFilterType() == 2;
	       templateType = LayoutConstants.getTemplateType(deviceType, isDetailTemplate);
	    }
	    // For export filter types 3 or 4, or for attachments from parent views whose type is
	    // neither 1 nor 6, the fields of the layout template and the detail template are combined.
	    // The LinkedHashSet drops duplicates and keeps first-seen order. This branch leaves
	    // layoutType null, so the layout-specific renderers below are not applied.
	    if(viewAttr.isNewExportSettings() && (viewAttr.getExportFilterType() == 3 || viewAttr.getExportFilterType() == 4) || (viewAttr.isAttachmentGeneration() && parentView.getType() != 1 && parentView.getType() != 6)) {
	       LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<>();
	       uniqueViewFields.addAll(parentView.getReportTemplate(deviceType, templateType).getViewFieldsBasedOnLayout());
	       Integer exportTemplateType = LayoutConstants.getTemplateType(deviceType, true);
	       uniqueViewFields.addAll(parentView.getReportTemplate(deviceType, exportTemplateType).getViewFieldsBasedOnLayout());
	       fields = new ArrayList<>(uniqueViewFields);
	    }
	    else {
	    zcReportTemplate = parentView.getReportTemplate(deviceType, templateType);
	    fields = zcReportTemplate.getViewFieldsBasedOnLayout();
	   
	    ViewBlock viewBlock = zcReportTemplate.getViewBlock();
	    layoutType = ((DataBlock) viewBlock.getDataBlocks().get(0)).getLayoutType();
	    }
	    // With no fields, only the leading edit and checkbox columns, if any, are published.
	    if (!fields.isEmpty()) {
	      Iterator<ZCViewField> fieldsItr = fields.iterator();
	      List groupedViewCompIds = IteratorUtils.toList(view.getGroupingCompIds());
	      
	      while (fieldsItr.hasNext()) {
	        JSONObject columnDefinition;
	        ZCViewField viewField = fieldsItr.next();
	        if (viewField != null) {
	          columnDefinition = new JSONObject();
	          if (viewField.isSubformMergeField()) {
	            continue;
	          }
	          // New export settings never export custom action columns.
	          if (viewAttr.isNewExportSettings() && viewField.isCustomAction()) {
	        	  continue;
	          }
	          
	          // A custom action column uses its action workflow ID as both data key and label
	          // name. It gets a read-only definition, a details entry with viewComponentId -1, and
	          // the custom action style. It still adds to the width counter, then continues to the
	          // next field.
	          if (viewField.isCustomAction()) {
	            if (!viewField.getColumnWidth().isEmpty()) {
	              colHeaderWidthList.put(viewField.getColumnWidth());
	            }
	            columnDefinition.put("data", "" + MetaManagerBeanImpl.getInstance().getView(viewField.getViewId()).getViewComponentActionWorkflowId(viewField.getViewComponentId()));
	            // The renderer for the action depends on the layout type; with no layout type, no
	            // renderer is set.
	            if(layoutType != null) {
	            if(layoutType.intValue() == -4 || layoutType.intValue() == -5){
	            	columnDefinition.put("renderer", "CustomActionRenderer");
	            }
	            else{
	            	 columnDefinition.put("renderer", "html");
        			}
	            }
        	
	            columnDefinition.put("readOnly", true);
	            String custActionName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(), viewField.getDisplayName()));
	            
	            columnHeadingArray.put("<span>" + custActionName + "</span>");
	            columnLableNameArray.put(MetaManagerBeanImpl.getInstance().getView(viewField.getViewId()).getViewComponentActionWorkflowId(viewField.getViewComponentId()));
	            columnDefinitions.put(columnDefinition);
	            JSONObject colDetails = new JSONObject();
	            colDetails.put("viewCompType", -1);
	            colDetails.put("readOnly", true);
	            colDetails.put("viewComponentId", -1);
	            colDetails.put("displayName", custActionName);
	            colDetailsArray.put(colDetails);
	            
	            JSONObject customActionstyleObj = new JSONObject();
	            customActionstyleObj.put("fieldType", "-1");
	            customActionstyleObj.put("fieldClass", "zcReport_CustomAction");
	            reportStyleArray.put(customActionstyleObj);
	            columnWidthIndex = Integer.valueOf(columnWidthIndex.intValue() + 1);
	            continue;
	          } 
	          // Three names are tracked. lableName is the data key used inside local subviews.
	          // colDetailLabelName is the key in colDetailsmap. orgDelugeName is the name matched
	          // against hide, show, group and selected-column lists and used as label and data key
	          // elsewhere.
	          ZCFormField formField = viewField.getFormField();
	          int viewCompType = formField.getComponentType().toValue();
	          String lableName = formField.getLabelName();
	          String colDetailLabelName = formField.getLabelName();
	          String orgDelugeName = lableName;
	          boolean isEncrypted = formField.isEncrypted();
	          boolean isGrpAvailable = true;
	          // Multi-select fields, and fields reached through a multi-select mapping field, are
	          // marked not groupable, so the group-based hiding further down does not apply to
	          // them.
	          if (formField.isMultiSelectField()) {
	            isGrpAvailable = false;
	          }
	          
	          if(!viewField.isInLocalSubView())
	          {
	          ZCFormField mappingSelectField = viewField.getMappingSelectField();
	          if (mappingSelectField != null) {
	            // A composite sub-field reached through a mapping field is named after its parent
	            // group. For example, Customer with parent Address gives Customer_Address and
	            // Customer.Address.
	            if (formField.isCompositeComponent()) {
	              ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
	              lableName = mappingSelectField.getLabelName() + "_" + parentField.getLabelName();
	              colDetailLabelName =mappingSelectField.getLabelName() + "." + parentField.getLabelName();
	              orgDelugeName = mappingSelectField.getLabelName() + "." + parentField.getLabelName();
	            } else {
	              lableName = mappingSelectField.getLabelName() + "_" + formField.getLabelName();
	              colDetailLabelName = mappingSelectField.getLabelName() + "." + formField.getLabelName();
	              orgDelugeName = mappingSelectField.getLabelName() + "." + formField.getLabelName();
	            } 
	            if (mappingSelectField.isMultiSelectField()) {
	              isGrpAvailable = false;
	            }
	          }
	          }
	          else
	          {
	        	  // In a local subview, a composite sub-field is skipped when any sibling in its
	        	  // group is a grouping column, unless the field uses coordinate format. Otherwise
	        	  // it takes the parent group's name and component type, so viewCompType may
	        	  // differ from the field's own type from here on.
	        	  ZCFormField primaryGroupField = viewField.getFormField();
	        	  if(primaryGroupField.isCompositeComponent())
	        	  {
        		   ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
        		   boolean isGroupedField = false;
        		   for(ZCFormField subField : parentField.getGroupFields().values())
        		   {
        			   ZCViewField groupSubViewField = parentView.getViewField(subField.getFormComponentId());
        			   if(groupSubViewField != null)
        			   {		   
        			   if(groupedViewCompIds.contains(groupSubViewField.getViewComponentId()))
        			   {
        				   isGroupedField = true;
        			   }
        			   }
        		   }
        		   if(isGroupedField && !viewField.isCoordinateFormat())
        		   {
        			   continue;
        		   }		
    			   lableName = parentField.getLabelName();		
        		   orgDelugeName = parentField.getLabelName();
        		   colDetailLabelName = parentField.getLabelName();
        		   viewCompType = parentField.getComponentType().toValue();
    		    orgDelugeName = lableName;
          	  } 
          }
          	  // Under new export settings, an HTML export drops downloadable fields, component
          	  // type 18, and component type 39 fields that are AR fields.
          	  if(viewAttr.isNewExportSettings()) {

               if("html".equals(viewAttr.getExportFormatType()) && (DataModelConstants.DOWNLOADABLE_FIELDS.contains(formField.getComponentType().getIntValue()) 
              		 || formField.getComponentType().getIntValue() == 18 
              		 || (formField.getComponentType().toValue() == 39 && ZCFormFieldWrapper.getInstance(formField).isARField()))) {
                   continue;
               }

               // skipHiddenFields is false only for PDF preview or generation of a column that is
               // grouped, by name or as a group field. Such a column is exported even when the
               // hide list names it.
               boolean skipHiddenFields = !viewAttr.isPDFPreview() && !viewAttr.getIsPDFGeneration()
                       || !groupColumnList.contains(orgDelugeName) && !viewField.isGroupField();
               List<String> selectedColumns = null;
               // Filter type 4 reads selectedColumns as a JSON array string and turns each element
               // into a string. The parameter must be present, or the JSONArray constructor fails.
               if (viewAttr.getExportFilterType() == 4) {
                   final JSONArray fieldsJsonArr = new JSONArray((String) viewAttr.getParameterValue("selectedColumns"));
                   selectedColumns = (List<String>)fieldsJsonArr.toList().stream().map(eachFieldObj -> eachFieldObj.toString()).collect(Collectors.toList());
               }
               // Filter type 4 keeps only the selected columns. Filter type 1 drops hidden columns
               // unless they are exempt through skipHiddenFields.
               if (viewAttr.getExportFilterType() == 4 && !selectedColumns.contains(orgDelugeName) 
                       || viewAttr.getExportFilterType() == 1 && hideColumnList.contains(orgDelugeName) && skipHiddenFields) {
                   continue;
               }


           }
	          
	          
	          Boolean adminUserViewComps = false;
	          Boolean loginUserViewComps = false;
	          // With per-user columns, outside new export or with export filter type 1, a column
	          // is kept only if the sharing admin or the logged-in user has an entry for it, or
	          // the show list names it. The login user is looked up only when the two IDs differ.
	          if (hasUserViewComps) {
	        	  if(!viewAttr.isNewExportSettings() || (viewAttr.isNewExportSettings() && viewAttr.getExportFilterType() == 1)) {
	        	    adminUserViewComps = viewField.getUserViewCompsEntity(adminUserId,view.getViewId());
	        	    if(adminUserId != loginUserId) {
	        	      loginUserViewComps = viewField.getUserViewCompsEntity(loginUserId,view.getViewId());
	        	    }
	        	    if (!loginUserViewComps&&!adminUserViewComps&&!showColumnList.contains(orgDelugeName)) {
	        	          continue;
	        	      }
	        	  }
	          } 
	          
	          // Drops a column that is hidden (except when generating attachments), or that is
	          // grouped and groupable and not forced on by the show list. A column grouped in the
	          // view or by the request is also kept when a user has an entry for it.
	          if ((!viewAttr.isAttachmentGeneration() && hideColumnList.contains(orgDelugeName)) || 
	        		  (groupColumnList.contains(orgDelugeName) && !showColumnList.contains(orgDelugeName) && isGrpAvailable) || 
	        		  ((groupedViewCompIds.contains(viewField.getViewComponentId()) || viewAttr.getGroupByList().contains(orgDelugeName)) && 
	        		  !showColumnList.contains(orgDelugeName) &&
	        !adminUserViewComps &&!loginUserViewComps && isGrpAvailable))
	          {
	          
	          continue;
	          } 
	          
	      	// The permission check runs last, so a column hidden by the rules above never needs
	      	// the check.
	      	HashMap<String, Boolean> permissionDetails = ViewOperation.getPermissionDetails(viewField);  		
	      	boolean hasAccess = permissionDetails.get("hasAccess").booleanValue();
	      	
	      	if(!hasAccess)
	      	{
		         continue;
	      	}

	          // A configured width must be numeric, or parseInt throws. Without one, the request's
	          // width list is searched: element 2 is matched to orgDelugeName and element 1 gives
	          // the width, cut at the first dot. For example, "120.5" gives 120. The loop does not
	          // stop at a match, so a later match wins.
	          Integer columnWidth = viewField.getColumnWidth().isEmpty() ? null : Integer.valueOf(Integer.parseInt(viewField.getColumnWidth()));
	          List columnWidthList = viewAttr.getColumnWidthList();
	          if (columnWidth == null) {
	            
	            if (columnWidthList.size() > 0) {
	              for (int i = 0; i < columnWidthList.size(); i++) {
	                String[] columnWidthArrary = (String[])columnWidthList.get(i);
	                String delugeName = columnWidthArrary[2];
	                if (delugeName.equals(orgDelugeName)) {
	                  columnWidth = Integer.valueOf(Integer.parseInt(columnWidthArrary[1].split("\\.", 2)[0]));
	                }
	              } 
	            } 
	          } 
	          
	          // formCompType is the field's own type, even when viewCompType was replaced by the
	          // parent group's type above.
	          int formCompType = formField.getComponentType().getIntValue();
	          // Example of the padding: the edit and checkbox columns give [30, 30]. Two columns
	          // without width then raise the counter to 2, and a column of width 120 appends null,
	          // null, 120 and resets the counter.
	          if (columnWidth != null) {
	            int i;
	            // pad the widths of the preceding columns that have none
	            for (i = 0; i < columnWidthIndex.intValue(); i++) {
	              colHeaderWidthList.put((Object)null);
	            }
	            colHeaderWidthList.put(columnWidth);
	            columnWidthIndex = Integer.valueOf(0);
	          } else {
	            columnWidthIndex = Integer.valueOf(columnWidthIndex.intValue() + 1);
	          } 
	          
	          columnLableNameArray.put(orgDelugeName);
	          String displayName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(), viewField.getDisplayName()));
	          String sortIcon = "";
	          // A descending sort icon follows every data heading, except for HTML-only output and
	          // attachments.
	          if (!viewAttr.getShowHTMLOnly() && !viewAttr.isAttachmentGeneration()) {
	              // Setting default sort order as descending
	              sortIcon = "<i class='fa zc-report-sortOrder descending'></i>";
	          } 
	          displayName = "<span>" + displayName + "</span>" + sortIcon;
	          columnHeadingArray.put(displayName);
	          formField.getColumnName();
	          columnDefinition.put("readOnly", true);
	          columnDefinition.put("renderer", "html");
	          ZCFormField mappingField = viewField.getMappingSelectField();
	          // Fields in a local subview are keyed by lableName, and their data type and renderer
	          // are chosen by component type code in the switch. Fields reached through a mapping
	          // field are keyed by the dotted orgDelugeName in the else branch.
	          if(viewField.isInLocalSubView()) {
	        	  switch(viewCompType) {
	        	  
	        	  case 1:
				case 15:
				case 33:
				case 34:
					columnDefinition.put("data", lableName);
				    // For these codes, the column is numeric only when the expression data type is
				    // BIGINT or DOUBLE; any other type is treated as text.
				    if (!formField.getExpDataType().equalsIgnoreCase("BIGINT") && !formField.getExpDataType().equalsIgnoreCase("DOUBLE")) {
				       columnDefinition.put("type", "text");
				    } 
				    else {
					   columnDefinition.put("type", "numeric");
				    } 
			    	break;

				case 3:
				case 4:
				case 21:
				case 24:
				case 25:
					columnDefinition.put("data", lableName);
					columnDefinition.put("renderer", "html");
					break;
			    
			    case 10:
			    case 22:
			    	columnDefinition.put("data", lableName);
				    columnDefinition.put("type", "date");
			    	break;
			    	
			    case 5:
			    case 6:
		    	case 7:
		    	case 19:
		    	case 31:
				    columnDefinition.put("data", lableName);
				    // A field named ID stays text among these codes; the rest are numeric.
				    if (formField.getDelugeName() != null && formField.getDelugeName().equals("ID")) {
			        	      columnDefinition.put("type", "text");
				    } 
				    else {
						      columnDefinition.put("type", "numeric");
					    } 
				    	
				    columnDefinition.put("renderer", "html"); 
				    break;
				    
			    case 9:
				case 29:
					columnDefinition.put("data", lableName);
		            columnDefinition.put("type", "text");
		            break;
		    
			    case 12:
			    case 13:
					// A lookup with at most one combined component takes its type from the display
					// field: the combined component's field, or else the referenced field. Numeric
					// display types make the column numeric.
					if(formField.isLookupField() && formField.getCombinedLookupComponents().size()<=1) {
					ZCFormField displayField = null;
	                if(formField.getCombinedLookupComponents().size()>0){
	                    displayField = (ZCFormField)mmb.getFormField(((Form_Select_Fields)formField.getCombinedLookupComponents().get(0)).getFormComponentId());
	                }
	                else {
	                    displayField = formField.getRefFormField(); 
	                }
	                ComponentType lookupType = displayField.getComponentType();
	                 if(lookupType == ComponentType.NUMBER || lookupType == ComponentType.DECIMAL || lookupType == ComponentType.PERCENTAGE || lookupType == ComponentType.CURRENCY || lookupType == ComponentType.AUTO_NUMBER || (lookupType == ComponentType.SCRIPT && (displayField.getExpDataType().equalsIgnoreCase("BIGINT") || displayField.getExpDataType().equalsIgnoreCase("DOUBLE")))) {
	                	columnDefinition.put("data", lableName);
		                columnDefinition.put("type", "numeric");
		                columnDefinition.put("renderer", "html");
		                break;
	                 }
	                 else {
	                	  columnDefinition.put("data", lableName);
				    	  columnDefinition.put("renderer", "html");
				    	  break;
	                 }
	             }
				    else {
						columnDefinition.put("data", lableName);
				    	columnDefinition.put("renderer", "html");
				    	break;
					}
					
		    	case 18:
			    case 137:
			    case 138:
			    	columnDefinition.put("data", lableName);
				    columnDefinition.put("renderer", "CustomRendererFilePreview");
				    break;
				
			    case 20:
			    case 36:
				    columnDefinition.put("data", lableName);
				    columnDefinition.put("renderer", "CustomRendererImage"); 
				    break;
				
			    case 39:
				    columnDefinition.put("data", lableName);
				    if (ZCFormFieldWrapper.getInstance(formField).isARField()) {
					   columnDefinition.put("renderer", "CustomRendererImage");
				    } 
				    else {
					   columnDefinition.put("type", "text");
				    } 
				    break;
				    
			    default:
					   columnDefinition.put("data", lableName);
					   columnDefinition.put("type", "text");
	        	  }
	          }
	        		  
	        else {
	          // isTextType starts true and is cleared only when a single-display lookup shows a
	          // numeric field, so that lookup keeps the numeric type.
	          columnDefinition.put("data", orgDelugeName);
	          boolean isTextType = true;
	          if(formField.isLookupField() && formField.getCombinedLookupComponents().size()<=1){
	           
	              ZCFormField displayField = null;
	              if(formField.getCombinedLookupComponents().size()>0){
	                  displayField = (ZCFormField)mmb.getFormField(((Form_Select_Fields)formField.getCombinedLookupComponents().get(0)).getFormComponentId());
	              }
	              else {
	                  displayField = formField.getRefFormField(); 
	              }
	           
	            ComponentType lookupType = displayField.getComponentType();
	             if(lookupType == ComponentType.NUMBER ||lookupType == ComponentType.DECIMAL ||lookupType == ComponentType.PERCENTAGE || lookupType == ComponentType.CURRENCY || lookupType == ComponentType.AUTO_NUMBER || lookupType == ComponentType.SCRIPT && (displayField.getExpDataType().equalsIgnoreCase("BIGINT") || displayField.getExpDataType().equalsIgnoreCase("DOUBLE"))) {
	              columnDefinition.put("type", "numeric");
	              isTextType = false;
	         }
	       }
	          // A numeric component becomes numeric only when it is not the ID field and is
	          // reached through a mapping field that is not a subform; otherwise it falls back to
	          // text, unless the lookup check above set numeric.
	          if((formField.getComponentType() == ComponentType.NUMBER || formField.getComponentType() == ComponentType.DECIMAL || formField.getComponentType() == ComponentType.PERCENTAGE  || formField.getComponentType() == ComponentType.CURRENCY || formField.getComponentType() == ComponentType.AUTO_NUMBER || (formField.getComponentType() == ComponentType.SCRIPT && (formField.getExpDataType().equalsIgnoreCase("BIGINT") || formField.getExpDataType().equalsIgnoreCase("DOUBLE")))) && !formField.getDelugeName().equalsIgnoreCase("ID") && mappingField != null && !mappingField.isSubForm()) {
	        	  columnDefinition.put("type", "numeric");
	          }
	          else if(isTextType) {
	        	  columnDefinition.put("type", "text");
	          }
	     
	    
	    // Image and AR fields use the image renderer, and these three codes use the file preview
	    // renderer, whatever renderer was set earlier.
	    if (viewCompType == 20 || viewCompType == 36 || ZCFormFieldWrapper.getInstance(formField).isARField()) {
	    	columnDefinition.put("renderer", "CustomRendererImage");
	    }
	    if (viewCompType == 18 || viewCompType == 137
	                  || viewCompType == 138) {
	    	columnDefinition.put("renderer", "CustomRendererFilePreview");
	    }
	          
	    }
	 // For layout types -4 and -5, plain fields and fields not mapped through a subform, as well
	 // as any field with no linked view (ID -1), use the HTML renderer when they have a
	 // conditional formatting rule and are not media fields. Other fields, meaning lookups or
	 // subform-mapped fields with a linked view, use the linked-view renderer.
	 if (layoutType != null)
	    {
		 if(layoutType.intValue() == -4 || layoutType.intValue() == -5)
		 {
		if ((!formField.isLookupField() && (viewField.getMappingSelectField() == null || !viewField.getMappingSelectField().isSubForm())) || viewField.getLinkedViewCompId().longValue() == -1L) {
          if (!DataModelConstants.MEDIA_FIELDS.contains(Integer.valueOf(viewCompType)) && viewField.getConditionalFormattingRule().hasNext()) {
        	  columnDefinition.put("renderer", "CustomRendererHtml");
          
      } 
      }
      else {
        columnDefinition.put("renderer", "CustomRendererLinkedView");
      } 
		 }	  
    }
	          // Search starts allowed for every column. It is turned off for multi-select user
	          // lookups behind a multi-select mapping, for component type 39 behind a mapping
	          // outside blueprint job forms, for multi-select or encrypted fields behind a
	          // multi-select mapping, and for combined lookups shown as type 39.
	          JSONObject colDetails = new JSONObject();
	          colDetails.put("searchAllowed", true);
	          if (formField.isSystemLookupField() && formField.isMultiSelectSystemLookupField()) {
	            colDetails.put("isMultiSelectUsersField", true);
	            if (viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isMultiSelectField()) {
	                colDetails.put("searchAllowed", false);
	            }
	          } 
	          // Composite fields in coordinate format or behind a mapping field, and fields that
	          // ViewUtil marks as deprecated for sorting and grouping, are flagged so the client
	          // limits sorting and grouping on them.
	          if (viewField.isCompositeComponent() && (viewField.isCoordinateFormat() ||  viewField.getMappingSelectField() != null)) {
	              colDetails.put("restrictSortGroup", true);
	          }
	         
	          if (ViewUtil.isSortGroupDeprecation(formField)) {
	            colDetails.put("restrictSortGroup", true);
	          }
	          
	          if (formField.isIntegrationField()  || viewCompType == 25) {
	            colDetails.put("isIntegField", true);
	          }
	          
	          if (formField.getComponentType().toValue() == 39 && viewField.getMappingSelectField() != null) {
	        	if(!BlueprintUtil.isBlueprintJobForm(formField.getFormId())) {
	              colDetails.put("searchAllowed", false);
	        	}
	          }
	          if((formField.isMultiSelectField() || isEncrypted) && viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isMultiSelectField()) {
	        	  colDetails.put("searchAllowed", false);
	          }
	          // Fields reached through a subform or a multi-select mapping field report component
	          // type 13 to the client, whatever their own type. Outside a local subview,
	          // getMappingSelectField must not be null here.
	          if (viewField.isInLocalSubView() == false && (viewField.getMappingSelectField().isSubForm() || viewField.getMappingSelectField().getComponentType() == ComponentType.MULTI_SELECT)) {
	            colDetails.put("viewCompType", Integer.valueOf(13));
		          }
		          else {
				     colDetails.put("viewCompType", Integer.valueOf(viewCompType));
		          }
		          colDetails.put("readOnly", true);

		          // Combined lookups are those with more than one combined component.
		          // lookupTypeInt is the first component's type, or -1 when there are none.
		          if (viewCompType == 12 && formField.isLookupField()) {
		        	  boolean isCombinedField = formField.getCombinedLookupComponents().size() > 1;
		              int lookupDisplayType = -1;
		              if(formField.getCombinedLookupComponents().size() > 0){
		                  ZCFormField displayField = (ZCFormField)mmb.getFormField(((Form_Select_Fields)formField.getCombinedLookupComponents().get(0)).getFormComponentId());
		                  lookupDisplayType = displayField.getComponentType().getIntValue();
		              }
		              if(lookupDisplayType == 39){
		                  colDetails.put("searchAllowed", false);
		              }
		              colDetails.put("isCombinedLookup", isCombinedField);
		              colDetails.put("lookupTypeInt", lookupDisplayType);
		          }
		          
		          if(formField.isLookupField() || viewField.isInLocalSubView() == false) {
		              boolean isLinkedView = viewField.getLinkedViewCompId().longValue() != -1L;
		              colDetails.put("isLinkedView", Boolean.valueOf(isLinkedView));
		          }
		          
		          colDetails.put("lableName", orgDelugeName);
		          colDetails.put("isEncrypted",isEncrypted );
		          colDetails.put("viewComponentId", viewField.getViewComponentId());
		          colDetails.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(), viewField.getDisplayName())));
		          // colDetailsmap is keyed by colDetailLabelName, so two columns with the same
		          // name keep only the later details, while colDetailsArray keeps both.
		          colDetailsmap.put(colDetailLabelName, colDetails);
		          colDetailsArray.put(colDetails);
		          columnDefinitions.put(columnDefinition);
		          
		          
	          // The style class depends on whether a column width is configured. Without one,
	          // numeric, text, email, URL, rich text, image and date fields each get their own
	          // class. With one, most types get zc-word-break-all. Numeric fields behind a subform
	          // mapping are styled as text.
	          JSONObject styleObj = new JSONObject();
	          if (viewField.getColumnWidth().isEmpty()) {
	            if ((formCompType == 5 || formCompType == 19 || formCompType == 7 || formCompType == 6 || formCompType == 31) && !formField.getDelugeName().equalsIgnoreCase("ID")) {
	              styleObj.put("fieldType", formCompType);
	              if (mappingField != null && mappingField.isSubForm()) {
	            	  styleObj.put("fieldClass", "zcReport_Text");
	              } 
	              else {
	            	  styleObj.put("fieldClass", "zcReport_Number zcAlginRight");
	              } 
	            } 
	            else if (formCompType != 10 && formCompType != 22) {
	
	              if (formCompType == 4) {
	            	  styleObj.put("fieldType", formCompType);
	            	  styleObj.put("fieldClass", "zcReport_Email");
	              } 
	              else if (formCompType == 3) {
	            	  styleObj.put("fieldType", formCompType);
	            	  styleObj.put("fieldClass", "zcReport_TextArea");
	              } 
	              else if (formCompType == 24) {
	            	  styleObj.put("fieldType", formCompType);
	            	  styleObj.put("fieldClass", "zcReport_TextArea zcReport_RichText");
	              } 
	              else if (formCompType == 20 || formCompType == 36 || ZCFormFieldWrapper.getInstance(formField).isARField()) {
	        	 	  styleObj.put("fieldType", formCompType);
	            	  styleObj.put("fieldClass", "zcReport_Image");
	              } 
	              else if (formCompType == 21) {
	            	  styleObj.put("fieldType", formCompType);
	            	  styleObj.put("fieldClass", "zcReport_Url");
	              } 
	              else if (formCompType == 15) {
	            	  styleObj.put("fieldType", formCompType);
	            	  if (!formField.getExpDataType().equalsIgnoreCase("BIGINT") && !formField.getExpDataType().equalsIgnoreCase("DOUBLE")) {
	        	    	  styleObj.put("fieldClass", "zcReport_Text");
	            	  }
	            	  else{
		        		 if(mappingField != null && mappingField.isSubForm()) {
		        			  styleObj.put("fieldClass", "zcReport_Text");
		        		 } else {
		            		  styleObj.put("fieldClass", "zcReport_Number zcAlginRight");
		        		 }
		        	  }
	              }
	              else if (formCompType == 12 || formCompType == 13) 
	              {
	            	  styleObj.put("fieldType", formCompType);
	            	  if(formField.isLookupField() && formField.getCombinedLookupComponents().size()<=1){
	            		  ZCFormField displayField = null;
	            		  if(formField.getCombinedLookupComponents().size()>0){
	            			  displayField = (ZCFormField)mmb.getFormField(((Form_Select_Fields)formField.getCombinedLookupComponents().get(0)).getFormComponentId());
	                       }
	            		  	else {
	            		  		displayField = formField.getRefFormField(); 
	                        }
	             
	            		   ComponentType lookupType = displayField.getComponentType();
	            		   if(lookupType == ComponentType.NUMBER || lookupType == ComponentType.DECIMAL || lookupType == ComponentType.PERCENTAGE || lookupType == ComponentType.CURRENCY || lookupType == ComponentType.AUTO_NUMBER || (lookupType == ComponentType.SCRIPT && (displayField.getExpDataType().equalsIgnoreCase("BIGINT") || displayField.getExpDataType().equalsIgnoreCase("DOUBLE")))) {
	            			   if(mappingField != null && mappingField.isSubForm()) {
	            				   styleObj.put("fieldClass", "zcReport_Text");
	            			   }
	            			   else {
	            				   styleObj.put("fieldClass", "zcReport_Number zcAlginRight");
	            			   }
	            		   }
	            		   else
	            		   {
	            			   styleObj.put("fieldClass", "zcReport_Text");
	            		   }
                    }
	            	else
	            	{
	            		styleObj.put("fieldClass", "zcReport_Text");
	            	}
	              } else {
	            	  styleObj.put("fieldType", formCompType);
	            	  styleObj.put("fieldClass", "zcReport_Text");
	              } 
	            } 
	            else {
	            	styleObj.put("fieldType", formCompType);
	            	styleObj.put("fieldClass", "zcReport_Date");
	            } 
	          } 
	          else if ((formCompType == 5 || formCompType == 19 || formCompType == 7 || formCompType == 6 || formCompType == 31) && !formField.getDelugeName().equalsIgnoreCase("ID")) {
	        	  styleObj.put("fieldType", formCompType);
	              if (mappingField != null && mappingField.isSubForm()) {
	            	  styleObj.put("fieldClass", "zcReport_Text");
	              } 
	              else {
	            	  styleObj.put("fieldClass", "zcReport_Number zcAlginRight");
	              } 
	              }
	          else if (formCompType == 15) {
	        	  styleObj.put("fieldType", formCompType);
	        	  if (!formField.getExpDataType().equalsIgnoreCase("BIGINT") && !formField.getExpDataType().equalsIgnoreCase("DOUBLE")) {
	    	    	  styleObj.put("fieldClass", "zcReport_Text");
	          	  }
	        	  else{
	            	  styleObj.put("fieldClass", "zcReport_Number zcAlginRight");
	        	  }
		        }
	          else if (formCompType == 12 || formCompType == 13) 
	          {
	        	  styleObj.put("fieldType", formCompType);
	        	  if(formField.isLookupField() && formField.getCombinedLookupComponents().size()<=1){
	        		  ZCFormField displayField = null;
	        		  if(formField.getCombinedLookupComponents().size()>0){
	        			  displayField = (ZCFormField)mmb.getFormField(((Form_Select_Fields)formField.getCombinedLookupComponents().get(0)).getFormComponentId());
	                   }
	        		  	else {
	        		  		displayField = formField.getRefFormField(); 
	                    }
	         
	        		  	ComponentType lookupType = displayField.getComponentType();
	        		   if(lookupType == ComponentType.NUMBER ||lookupType == ComponentType.DECIMAL ||lookupType == ComponentType.PERCENTAGE || lookupType == ComponentType.CURRENCY || lookupType == ComponentType.AUTO_NUMBER || lookupType == ComponentType.SCRIPT && (displayField.getExpDataType().equalsIgnoreCase("BIGINT") || displayField.getExpDataType().equalsIgnoreCase("DOUBLE"))) {
	        			   styleObj.put("fieldClass", "zcReport_Number zcAlginRight");
	        		   }
	        		   else
	        		   {
	        			   styleObj.put("fieldClass", "zcReport_Text");
	        		   }
	                }
	        	else
	        	{
	        		styleObj.put("fieldClass", "zcReport_Text");
	        	}
	          } 
	          else if(formCompType == 24) {
	        	  styleObj.put("fieldType", formCompType);
	        	  styleObj.put("fieldClass", "zc-word-break-all zcReport_RichText");
	          }
	          else {
	        	  styleObj.put("fieldClass", "zc-word-break-all");
	        	  styleObj.put("fieldType", formCompType);
	              
	          } 
	          
	          // Every style class gets the mapping-field class added. For example, zcReport_Text
	          // becomes "zcReport_Text zc-mapping-field".
	          if (styleObj.has("fieldClass")) {
	            String fieldClass = String.valueOf(styleObj.get("fieldClass"));
	            fieldClass = fieldClass + " zc-mapping-field";
	            styleObj.put("fieldClass", fieldClass);
	          } 
	          reportStyleArray.put(styleObj);
	        } 
		    
		    // default column widths for PDF attachments when no width is configured
		    if (viewAttr.isAttachmentGeneration() && viewAttr.getIsPDFGeneration()
					&& viewField.getColumnWidth().isEmpty()) {
				// For PDF attachments, a column with no configured width gets a default width by
				// component type, or 79 when reached through a subform, and this width is appended
				// to the width list.
				int pdfDefaultColumnWidth = 0;
				ZCFormField mappingField = viewField.getMappingSelectField();

				if (!viewField.isSubformMergeField() && !viewField.isCustomAction()) {
					ZCFormField formField = viewField.getFormField();

					if (mappingField != null && mappingField.isSubForm()) {
						pdfDefaultColumnWidth = 79;
					} else {
						switch (formField.getComponentType().getIntValue()) {
						case 3:
						case 24:
							pdfDefaultColumnWidth = 132;
							break;
						case 4:
							pdfDefaultColumnWidth = 93;
							break;
						case 5:
						case 6:
						case 7:
						case 10:
						case 19:
						case 22:
						case 31:
							pdfDefaultColumnWidth = 42;
							break;
						case 15:
							pdfDefaultColumnWidth = !formField.getExpDataType()
									.equalsIgnoreCase("BIGINT")
									&& !formField.getExpDataType().equalsIgnoreCase("DOUBLE")
											? 79
											: 42;
							break;
						default:
							pdfDefaultColumnWidth = 79;
						}
					}
					// The compound assignment multiplies as double and truncates back to int. For
					// example, 42 gives 158 (from 158.34), 79 gives 297, 93 gives 350 and 132
					// gives 497.
					pdfDefaultColumnWidth *= 3.77;
					colHeaderWidthList.put(pdfDefaultColumnWidth);
				}

			}
	      } 
	    }
	    
	    // Published after the loop so all the parallel arrays are complete. The fixed edit and
	    // checkbox columns come first in each, in the same order.
	    addToMap(RendererCons.LABLENAMEJSON, columnLableNameArray);
	    addToMap(RendererCons.HEADINGNAMELIST, columnHeadingArray);
	    addToMap(RendererCons.COLHEADERWIDTHLIST, colHeaderWidthList);
	    addToMap(RendererCons.COLUMNDEFS, columnDefinitions);
	    addToMap(RendererCons.COLDETAILSMAP, colDetailsmap);
	    addToMap(RendererCons.COLDETAILSARRAY, colDetailsArray);
	    addToMap(RendererCons.SELECTFIELDSOBJ, selectFieldsObj);
	    addToMap(RendererCons.REPORTSTYLEARRAY, reportStyleArray);
  }
}
