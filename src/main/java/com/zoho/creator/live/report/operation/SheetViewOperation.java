/*
 * Builds the column metadata and row data that a spreadsheet-style report grid renders, publishing
 * every result into the operation's shared data map through addToMap. fillDataMap is the entry
 * point: it always calls getSheetViewMetaDetails first, which walks the layout's view fields and
 * emits parallel arrays of column definitions, labels, headings, widths and per-column details.
 * Outside layout preview it then calls getFinderRecords, which runs a Finder for the records and
 * fills paging, search, criteria and export properties. Both methods edit the same VIEWPROPMAP and
 * VIEWVARIABLESMAP objects, and the record step reads the hasCompositeFields flag that the
 * metadata step writes. fillSelectFieldsMeta and getRelFieldsDetails supply option lists for
 * select-type columns.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.form.LiveField;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAFormField;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SheetViewOperation extends ViewOperation{
	
	/**
	 * Kept in this class so later calls can read request parameters such as hidden or shown
	 * columns, widths and export settings.
	 */
	private ViewAttribute viewAttr;
	private static final Logger LOGGER = Logger.getLogger(SheetViewOperation.class.getName());
	/**
	 * Passes the request attributes to the base operation and keeps its own reference for the
	 * methods below.
	 */
	public SheetViewOperation(ViewAttribute viewAttr) throws Exception {
		super(viewAttr);
		this.viewAttr = viewAttr;
	}
	
	/**
	 * Same as the single-argument form, but also hands a parent view to the base operation;
	 * getFinderRecords and getSheetViewMetaDetails read their report template from that parent
	 * view.
	 */
	public SheetViewOperation(ViewAttribute viewAttr,ZCView parentView) throws Exception {
		super(viewAttr,parentView);
		this.viewAttr = viewAttr;
	}
	
	/**
	 * In layout preview no Finder is created: the grid gets empty data, zero length, no frozen
	 * columns and 50 placeholder record link IDs, so the layout can be drawn without querying
	 * records.
	 */
	protected void fillDataMap() throws Exception {
		JSONArray data = new JSONArray();
		if (((Variables) AuthUtil.variables.get()).isPreviewAction()) {
			addToMap(RendererCons.CONDITIONFORMATEMAP, "");  
			addToMap(RendererCons.ISNODATAAVAILABLE, "hasData");
			addToMap(RendererCons.SUBFORMDATAOBJ, "");  
			addToMap(RendererCons.CONDITIONFORMATEARRAY, "");  
			addToMap(RendererCons.DATAJSONARRAY, new JSONArray());
			addToMap(RendererCons.DATALENGTH, 0);
			addToMap(RendererCons.fixedColumnsLeft, 0);
			addToMap(RendererCons.manualColumnFreeze, false);
			JSONArray recLinkIDArray = new JSONArray();
			// Fills the record link ID array with the same placeholder value 50 times, one per
			// preview row.
			for (int i = 0; i < 50; i++) {
				recLinkIDArray.put(123);
			}
			addToMap(RendererCons.RECLINKIDARRAY, recLinkIDArray);
			getSheetViewMetaDetails(); // while editing layout no need for
										// getting data
		} else {
			// Metadata must come first, because getFinderRecords reads viewPropMap's
			// hasCompositeFields, which getSheetViewMetaDetails sets; called the other way round,
			// getBoolean would find no such key.
			getSheetViewMetaDetails();
			data = getFinderRecords();
			addToMap(RendererCons.DATAJSONARRAY, data);
			addToMap(RendererCons.DATALENGTH, data.length());
		}
	}
	
	/**
	 * Fetches the records through a Finder and copies its search, filter, paging, aggregate,
	 * empty-state, frozen-column and export results into the shared maps; returns the Finder's
	 * data array for fillDataMap to publish.
	 */
	private JSONArray getFinderRecords() throws Exception {

		// These casts assume the map already holds objects of these types under these keys; each
		// is edited in place, so every change below reaches any other holder of the same object.
		JSONObject viewVariableMap = (JSONObject) getToMap("VIEWVARIABLESMAP"); 
		JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP"); 
		HashMap viewActionMap = (HashMap) getToMap("VIEWACTIONMAP"); 
		List viewCompPropsList = (List) getToMap("VIEWCOMPPROPSLIST"); 

		Finder finder = Finder.getInstance(view, parentView, viewAttr);

		JSONArray finderData = (JSONArray) finder.getData();
		Integer fieldLengthTotal = 1;
		
			viewVariableMap.put("isSearchCriteia", finder.isSearchCriteriaEnabled());
			viewPropMap.put("filterVal", viewAttr.getFilterVal());
				
			viewPropMap.put("filterCritExprID", finder.getCustomFilterCritExprId());
					
			// Filter name and the viewModified flag are recorded only when the Finder reports a
			// custom filter expression.
			if(finder.getCustomFilterCritExprId() != null) {
				viewPropMap.put("filterCritExprID", finder.getCustomFilterCritExprId());
				viewActionMap.put("VIEW_CUSTOMFILTER", finder.getCustomFilterName());
				viewActionMap.put("viewModified", "true");
			}
			viewVariableMap.put("critStr",  finder.getCritStr());
			
			// Flattens every search criterion's property map into viewPropMap; if two criteria
			// share a property name, the one iterated later wins.
			if(finder.isSearchCriteriaEnabled()) {
				LinkedHashMap<String,LinkedHashMap> searchCriteria = finder.getSearchCriteria();
				for (Map.Entry<String, LinkedHashMap> entry : searchCriteria.entrySet()) {
					LinkedHashMap<String, Object> value = entry.getValue();
					for (Map.Entry<String, Object> prop : value.entrySet()) {
						viewPropMap.put(prop.getKey(), prop.getValue());
					}
				}
			}
			viewPropMap.put("previousfromIDX", finder.prevFromIDX());
		
			/* For custom action rendering */
			getCustomActionInfo(finder);
			
			// A dataSize request parameter is added to the Finder's count, so a parameter of "200"
			// with 150 fetched records gives 350; a non-numeric parameter makes parseInt throw
			// NumberFormatException.
			if(viewAttr.getParameterValue("dataSize") != null) {
				viewPropMap.put("dataSize", finder.getDataLength() + Integer.parseInt(viewAttr.getParameterValue("dataSize").toString()));
			} else {
				viewPropMap.put("dataSize", finder.getDataLength());
			}
			
			viewPropMap.put("aggrColSize", finder.getAggrColSize());
			viewPropMap.put("isPrint", viewAttr.isPrint());
			viewPropMap.put("isHTML", viewAttr.getIsHTML());
			
			// Aggregate summary data is computed only for HTML output.
			if(viewAttr.getIsHTML() ) {
				JSONObject aggrData = getAggregateSummaryData(finder);
				viewPropMap.put("aggrDataHTML", aggrData);
			}
			
			String isNoDateAvaiable = "hasData";
			Boolean isSearchCriteia = viewVariableMap.has("isSearchCriteia") ? (boolean) (viewVariableMap.get("isSearchCriteia")) : false;
			// Picks the empty-state marker: zero records with a view criteria or base criteria
			// file and no search gives hasDataWithCriteria; otherwise zero records with no
			// criteria applied by the Finder gives hasDataWithOutCriteria; every other case keeps
			// hasData.
			if ((view.getCriteriaExpressionId() != null || view.getBaseCriteriaFileID() != null) && (finder.getPkValuesSize() == 0) && !isSearchCriteia) {
				isNoDateAvaiable = "hasDataWithCriteria";
			}else if(finder.getPkValuesSize() == 0 && !finder.isCriteriaApplied()){
				isNoDateAvaiable = "hasDataWithOutCriteria";
			}
			
			addToMap(RendererCons.RECLINKIDARRAY, finder.getRecLinkIDArray());
			addToMap(RendererCons.RECLINKIDLIST, finder.getRecLinkIDList());
			addToMap(RendererCons.ROWHEADERSARRAY, true);  
			addToMap(RendererCons.CONDITIONFORMATEARRAY, finder.getSheetConditionalFormatArray());
			addToMap(RendererCons.ISNODATAAVAILABLE, isNoDateAvaiable);
			// Defaults to no frozen columns; the layout check below can raise this.
			addToMap(RendererCons.fixedColumnsLeft, 0);
			addToMap(RendererCons.manualColumnFreeze, false);
			addToMap(RendererCons.RESTRICTEDSEARCH, finder.isRestrictedChangeDone());
			
			ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 1);
			ViewBlock viewBlock = zcReportTemplate.getViewBlock();
			// Frozen columns are set only when the first data block has a layout type and the grid
			// has no composite columns: layout -4 freezes one column and -5 freezes two.
			if(((DataBlock) viewBlock.getDataBlocks().get(0)).getLayoutType() != null && (boolean) !viewPropMap.getBoolean("hasCompositeFields")) {
				Integer layoutType = ((DataBlock) viewBlock.getDataBlocks().get(0)).getLayoutType();
				if(layoutType == -4) {
					addToMap(RendererCons.fixedColumnsLeft, 1);  
				} else if(layoutType == -5) {
					addToMap(RendererCons.fixedColumnsLeft, 2);  
				}
			}
			
			// Fewer than 200 records marks the last page, so 150 gives isLastPage true; at 200 or
			// more the key is not set here.
			if(finder.getDataLength() < 200) {
				viewPropMap.put("isLastPage", true);
			}
			
			viewVariableMap.put("showGroupSortDeprecationBanner", showSortGroupDeprecationBanner());
			// Export or print runs also publish the exported record count, taken as the size of
			// the record link ID list, plus the exported columns and criteria.
			if(finder.getFinderAttribute().isExportOrPrint()) {
				addToMap(RendererCons.EXPORTEDRECORDCOUNT, finder.getRecLinkIDList().size());
				addToMap(RendererCons.EXPORTEDCOLUMNS, finder.getExportedColumns());
				addToMap(RendererCons.EXPORTEDCRITERIA, finder.getExportedCriteria());
			}
			return finderData;
	}
	
	
	/**
	 * Walks every field of the current layout and builds the grid's column model: for each shown
	 * column it appends a column definition, a label, a width and a details object, keeping these
	 * four arrays aligned by column, plus one heading per field and a nested header row when
	 * composite fields exist.
	 */
	private HashMap getSheetViewMetaDetails() throws Exception {

		HashMap columnMetaDetails = new HashMap();
		
		boolean showHTMLOnly = viewAttr.getShowHTMLOnly();
	
		JSONArray columnDefs = new JSONArray();
		JSONArray columnLableNameArray = new JSONArray();
		JSONArray columnHeadingArray = new JSONArray();
		JSONArray colHeaderWidthList = new JSONArray();
		JSONObject colDetailsmap = new JSONObject();
		JSONArray colDetailsArray = new JSONArray();
		JSONObject selectFieldsObj = new JSONObject();
		
		Boolean hasUserViewComps = view.hasUserViewComps();
		List<String> hideColumnList = viewAttr.getHideColumnsList();
		List<String> showColumnList = viewAttr.getShowColumnsList();
		Long adminUserId = viewAttr.getSharedById();
		Long loginUserId = viewAttr.getLoginUserId();
		
		/* The following object is used for nested column header only for composite fields
		 * Example:
		 * 	 Demo view: Field order: R1, C1, R2, C2 i.e., Rating, Compound and Rating 1, Compound 1.
		 *         R1 | C1  | R2  |
		 *  ------------------------          
		 *  R1 | C1 | C2 | R2 | T1
		 *  
		 *   Assume C1 and C1 are composite fields. Composite fields internally maintains sub fields. 
		 *   Display Value -> R1 | C1 | C1 | R2 | T1. 
		 *   In order to get this nested header row i.e., header row 1 in above example(first row in above header table).
		 *   We need to join the names of subfield as a single field. Hence the extra row should be implemented to get these
		 *   fields. */
		JSONArray nestedcolumnHeadingArray = new JSONArray();
		
		
		int aggrColSize = 0;
	
		JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP"); 
		// Defaults written before any records are known; in the live path getFinderRecords
		// overwrites dataSize, previousfromIDX, isPrint and isHTML, while in preview they stay as
		// set here.
		viewPropMap.put("dataSize", 10);
		viewPropMap.put("previousfromIDX", 1);
		viewPropMap.put("isPrint", true);
		viewPropMap.put("isHTML", true);
		
		ZCViewTemplate zcReportTemplate = parentView.getReportTemplate(1, 1);
		Collection<ZCViewField> fields = zcReportTemplate.getViewFieldsBasedOnLayout(); //only fields that are displayed in the
																						//current layout is retrieved here.
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		
		// Only the first data block's layout type is used; a null type means no special layout
		// renderer.
		Integer layoutType = ((DataBlock) viewBlock.getDataBlocks().get(0)).getLayoutType();
		
		Boolean hasCompositeFields = hasCompositeField(fields, hideColumnList);
		
		// Resolves the fallback renderer for many branches below: html when composite columns
		// exist or no layout type is set, otherwise CustomHtmlRenderer for layouts -4 and -5 and
		// html for the rest.
		String layoutBasedRender = (hasCompositeFields || layoutType == null) ? "html" : getRendererBasedOnLayoutType(layoutType);	// Check for composite columns. if it has composite ones then send layoutRenderer as html
		viewPropMap.put("hasCompositeFields", hasCompositeFields);
	
		if(fields.isEmpty() == false) {
	
			Iterator<ZCViewField> fieldsItr = fields.iterator(); 
			while(fieldsItr.hasNext()){ 
				ZCViewField viewField = fieldsItr.next();
	
				if(viewField == null) {
					continue;
				}
	
				JSONObject columnDef = new JSONObject();  //for container (.handson)
				JSONObject dropDown = new JSONObject();
	
				if(viewField.isSubformMergeField()) {
					continue;
				}
				
				// The heading is looked up under the key ReportField.<component id> with the
				// display name as the second argument, then has tags encoded before use.
				String columnHeading = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField." + viewField.getViewComponentId(), viewField.getDisplayName()));
				// A custom action column takes width 200 unless its own width is set, binds its
				// data to the action workflow ID as a string, and gets a renderer only when the
				// layout type is known.
				if(viewField.isCustomAction()) { //For Common Action
					colHeaderWidthList.put(viewField.getColumnWidth().isEmpty() ? "200" : viewField.getColumnWidth());
					
					columnDef.put("data", ""+(MetaManagerBeanImpl.getInstance().getView(viewField.getViewId())).getViewComponentActionWorkflowId(viewField.getViewComponentId()) );
					if(layoutType != null) {
						if(!hasCompositeFields && (layoutType == -4 || layoutType == -5)) {
							columnDef.put("renderer", "CustomActionRenderer");	
						} else {
							columnDef.put("renderer", "html");
						}
					}
					columnDef.put("fieldType", "customAction");
					columnDef.put("readOnly", true);
					columnHeadingArray.put(columnHeading);
					if(hasCompositeFields) {
						nestedcolumnHeadingArray.put(columnHeading);	
					}
					
					columnLableNameArray.put(viewField.getDisplayName());
					columnDefs.put(columnDef);

					// Custom action details carry type -1 and go only into the details array, not
					// the keyed details map.
					JSONObject colDetails = new JSONObject();
					colDetails.put("viewCompType", -1);
					colDetails.put("readOnly", true);

					colDetailsArray.put(colDetails);
					continue;
				}
	
				// Preview defaults are set before the type-specific branches, which may replace
				// these keys with their own put calls.
				if(((Variables) AuthUtil.variables.get()).isPreviewAction()) {
					columnDef.put("renderer", "html");
					columnDef.put("readOnly", true);
				}
	
				JSONObject colDetails = new JSONObject();
				ZCFormField formField = viewField.getFormField();
				int viewCompType = formField.getComponentType().toValue();
	
				String lableName = formField.getLabelName(); //using delucename
				String orgDelugeName=lableName;
				// For a field reached through a lookup in another form, the grid key joins names
				// with an underscore and the filter key with a dot: lookup Customer and field Name
				// give Customer_Name and Customer.Name; a composite sub field uses its parent
				// group's name instead.
				if(viewField.isInLocalSubView() == false) { //Used for displaying related field details and composite fields
					ZCFormField mappingSelectField = viewField.getMappingSelectField();
					if(mappingSelectField != null) {
						lableName = mappingSelectField.getLabelName()+"_"+formField.getLabelName();
						orgDelugeName = mappingSelectField.getLabelName()+"."+formField.getLabelName();
						if(formField.isCompositeComponent()) {
							ZCFormField groupFld = formField.getParentGroupField();
							lableName = mappingSelectField.getLabelName()+"_"+groupFld.getLabelName();
							orgDelugeName = mappingSelectField.getLabelName()+"."+groupFld.getLabelName();
						}
					}
				} else { //For composite fields in base form
					// A local composite sub field is presented as its parent field, so both names
					// and the component code come from the parent.
					ZCFormField primaryGroupField = viewField.getFormField();
					if(primaryGroupField.isCompositeComponent()) {
						ZCFormField parentField = viewField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
						orgDelugeName = lableName = parentField.getLabelName();
						viewCompType = parentField.getComponentType().toValue();
					}
				}
				
				// In the newer HTML export, downloadable field types and component code 18 get no
				// column.
				if(viewAttr.isNewExportSettings() && "html".equals(viewAttr.getExportFormatType())){
					if(DataModelConstants.DOWNLOADABLE_FIELDS.contains(formField.getComponentType().getIntValue()) || formField.getComponentType().getIntValue() == 18)  {
						continue;
					}
				}

				Boolean adminUserViewComps = false;
				Boolean loginUserViewComps = false;
				
				// With per-user column settings, a column stays only if the admin's or the login
				// user's setting allows it or its dotted name is in the show list; the login user
				// is checked only when the two IDs differ.
				if(hasUserViewComps) {
					adminUserViewComps = viewField.getUserViewCompsEntity(adminUserId,this.view.getViewId());
					if(adminUserId != loginUserId){
						loginUserViewComps = viewField.getUserViewCompsEntity(loginUserId,this.view.getViewId());
					}
					if(!adminUserViewComps && !loginUserViewComps && !showColumnList.contains(orgDelugeName)){
						continue;
					}
				}
				
				// Matching uses the dotted name, so hiding a related field needs the form
				// Lookup.Field.
				if(hideColumnList.contains(orgDelugeName)){
					continue;
				}
				
		
				// Columns the current user has no access to are dropped before anything is
				// appended, so the column arrays stay aligned.
				HashMap<String, Boolean> permissionDetails = ViewOperation.getPermissionDetails(viewField);
	
				boolean hasAccess = permissionDetails.get("hasAccess");
				if(!hasAccess) {
					continue; 
				}
				
				// The width comes from the view field if set, else from the request's width list,
				// where each entry is a String array with the width at index 1 and the dotted name
				// at index 2; with several matches the last one wins, and with none the column
				// gets "200".
				Integer columnWidth = viewField.getColumnWidth().isEmpty() ? null : Integer.parseInt(viewField.getColumnWidth());
				
				List columnWidthList = viewAttr.getColumnWidthList();
				if(columnWidth == null && columnWidthList.size() > 0){
					for(int i =0;i<columnWidthList.size();i++){
						String[] columnWidthArrary = (String[]) columnWidthList.get(i);
						String delugeName = columnWidthArrary[2];
						if(delugeName.equals(orgDelugeName)){
							columnWidth = Integer.parseInt(columnWidthArrary[1]);
						}
					}
				}
				// Widths are pushed as numbers when known and as the string "200" otherwise.
				colHeaderWidthList.put(columnWidth != null ? columnWidth : "200"); 
			
				columnDefs.put(columnDef);
				columnLableNameArray.put(lableName); //using delucename
				columnHeadingArray.put(columnHeading);
				if(hasCompositeFields) {
					nestedcolumnHeadingArray.put(columnHeading);	//columnHeading is used instead of delugename.	
				} 
	
				String columnName = formField.getColumnName();
				
				boolean isNonEditable = false;
	
				if(columnName != null) {
					// Computed only when the field has a column name: listed component codes,
					// system audit columns, the record link ID, geo or IP fields and AR fields are
					// non-editable.
					isNonEditable = (viewCompType == 21 || viewCompType == 24 || viewCompType == 15 ||
							viewCompType == 20 || viewCompType == 36 || viewCompType == 18 ||
							viewCompType == 31 || viewCompType == 33 || viewCompType == 8 ||
							viewCompType == 34) ||
							(columnName.equals(DataModelConstants.COLUMN_ADDEDUSER) || columnName.equals(DataModelConstants.COLUMN_ADDEDTIME) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME) || columnName.equals("RECORD_LINK_ID") || columnName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID) ||
									FormConstants.GEO_FIELDS_LIST.contains(lableName) || FormConstants.IP_FIELDS_LIST.contains(lableName) || ZCFormFieldWrapper.getInstance(formField).isARField());
				}
				
				// Related fields are always non-editable, whatever the checks above found.
				if(viewField.isInLocalSubView() == false) {
					isNonEditable = true; //readonly for fields in subform merge
				}
	
				if(formField.isZiaField()) {
					isNonEditable = true;
				}
				
				boolean ronly = false;
				// Field-level read-only settings are looked up only for fields of the view's own
				// form.
				if(viewField.isInLocalSubView() == true) {
					UAFormField uaField = UAFormField.getInstance(formField.getFormComponentId());
			        ronly = uaField.isFieldReadOnly();
				}
				
				isNonEditable = isNonEditable || showHTMLOnly || ronly;
				
				columnDef.put("readOnly", isNonEditable);
				HashMap<String, JSONObject> subColDetailsMap = new LinkedHashMap<>(); //temp object for adding composite fields into the main object.
				
				if( viewCompType != 1  && viewCompType != 4 && viewCompType != 3 && viewField.isInLocalSubView() == true) {
	
					if(viewCompType == 24 || viewCompType == 8) {
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						columnDef.put("renderer", layoutBasedRender);
					} else if(formField.getComponentType() == ZCDBFormField.ComponentType.AUDIO || formField.getComponentType() == ZCDBFormField.ComponentType.VIDEO) {
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						columnDef.put("renderer", "CustomRendererFilePreview");
					} else if(viewCompType == 6 && formField.getFormNumberFieldEntity().getFormat() != 0 && !formField.isEncrypted()) {
						columnDef.put("data", lableName);
						columnDef.put("type", "text");
						if(isNonEditable) {
							columnDef.put("readOnly", true);
						}
					} else if(viewCompType == 5 || viewCompType == 19 || viewCompType == 7 || viewCompType == 6) {
	
						// Builds a display pattern from the decimal length: 2 gives "0.00"; a
						// length of zero leaves no numericFormat key.
						int decimalLength = formField.getFormNumberFieldEntity().getDecimalLength(); //Up to three digits after decimal point.
	                  	if(decimalLength > 0) {
	                  		String format = "0.";
	                  		for(int i=0; i<decimalLength; i++) {
	                  			format += "0";
	                  		}
	                  		JSONObject pattern = new JSONObject();
	                  		pattern.put("pattern", format);
	                  		columnDef.put("numericFormat", pattern); 
	                  	}
						columnDef.put("data", lableName);
						if(formField.getColumnName() != null && formField.getColumnName().equals("RECORD_LINK_ID")) {
							columnDef.put("type", "text");
						} else if(formField.isEncrypted()) {
							columnDef.put("renderer", layoutBasedRender);
							isNonEditable = true;
						}  else {
							// The custom text renderer is used only for layouts -4 and -5 without
							// composite columns; otherwise only the numeric type is set.
							if(!hasCompositeFields && (layoutType == -4 || layoutType == -5)) {
								columnDef.put("renderer", "CustomTextRenderer");	
							} 
							columnDef.put("type", "numeric");
						}
						columnDef.put("isEncrypted", formField.isEncrypted());
						if(isNonEditable) {
							columnDef.put("readOnly", true);
						}
					} else if(viewCompType == 31) {
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						columnDef.put("type", "numeric");
						if(!hasCompositeFields && (layoutType == -4 || layoutType == -5)) {
							columnDef.put("renderer", "CustomTextRenderer");
						}
					} else if(viewCompType == 15) {
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						// Formula columns follow the expression's data type: BIGINT is numeric,
						// DOUBLE uses the numeric-alignment renderer, and any other type is text.
						if(formField.getExpDataType().equalsIgnoreCase("BIGINT")) {
							columnDef.put("type", "numeric");
						} else if(formField.getExpDataType().equalsIgnoreCase("DOUBLE")) {
							columnDef.put("renderer", "CustomRendererNumericFormulaAlignment");
						} else {
							columnDef.put("type", "text");
						}
					} else if(viewCompType == 10 || viewCompType == 22 || viewCompType == 11) {
						columnDef.put("data", lableName);
						columnDef.put("editor", false);
						if(isNonEditable) {
							columnDef.put("type", "text");
						} else if(formField.isEncrypted()) {
							columnDef.put("readOnly", true);
							isNonEditable = true;
							columnDef.put("renderer", layoutBasedRender);
						} else {
			                columnDef.put("renderer", "CustomRendererDateTime");
						}
						columnDef.put("isEncrypted", formField.isEncrypted());
					} else if(viewCompType == 9) { //decision Field
						columnDef.put("data", lableName);
						
						if(isNonEditable || formField.isEncrypted()) {
							columnDef.put("renderer", layoutBasedRender);
							columnDef.put("readOnly", true);
							isNonEditable = true;
						}else{
							columnDef.put("renderer", "CustomRendererDecisionBox");
						}
						columnDef.put("isEncrypted", formField.isEncrypted());
					} else if(viewCompType == 21) {
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						columnDef.put("renderer", layoutBasedRender);		
						columnDef.put("isEncrypted", formField.isEncrypted());
					} else if(viewCompType == 20 || viewCompType == 36 || ZCFormFieldWrapper.getInstance(formField).isARField()) {
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						columnDef.put("renderer", "CustomRendererImage");
					} else if(viewCompType == 18) {
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						columnDef.put("renderer", "CustomRendererFilePreview");
					} else if(viewCompType == 13) {
						// Code 13 is always read-only in the grid; when editable, its options are
						// loaded into selectFieldsObj for the multi-select renderer.
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						if(isNonEditable) {
							columnDef.put("type", "text");
						}else{
							fillSelectFieldsMeta(lableName,formField,selectFieldsObj);
							columnDef.put("renderer", "CustomRendererMultiSel");
						}
			        } else if(viewCompType == 25 || viewCompType == 12 || viewCompType == 29) { 
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						
						// Plain local selects of codes 12 and 29 take the single-select renderer
						// unless encrypted; integration fields and code 25 take the second branch,
						// whose renderer depends on whether the code is 25.
						if(!formField.isIntegField() && viewCompType != 25) {
							if(isNonEditable) {
								columnDef.put("type", "text");
							} else {
								if(formField.isEncrypted()) {
									columnDef.put("renderer", layoutBasedRender);
								} else {
									columnDef.put("renderer", "CustomRendererSingleSel");
	                			}
								fillSelectFieldsMeta(lableName, formField, selectFieldsObj);
							}
						} else {
							if(isNonEditable) {
								columnDef.put("type", "text");
							} else {
								fillSelectFieldsMeta(lableName, formField, selectFieldsObj);
	
								if(viewCompType == 25) {
									if(formField.isEncrypted()) {
										columnDef.put("renderer", layoutBasedRender);
									} else {
										columnDef.put("renderer", "CustomRendererZohoCRM");	
									}
								} else {
									if(formField.isEncrypted()) {
										columnDef.put("renderer", layoutBasedRender);
									} else {
										columnDef.put("renderer", "CustomRendererZohoCRMUsers");	
									}
								}
							}
						}
						columnDef.put("isEncrypted", formField.isEncrypted());
					} else if(viewCompType == 33 || viewCompType == 34) { //composite fields
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						columnDef.put("renderer", layoutBasedRender);
						// Outside preview and for non-system fields, the composite renderer
						// replaces the layout renderer and each sub field gets a column of its
						// own.
						if(!((Variables) AuthUtil.variables.get()).isPreviewAction() && !formField.isSystemField()) {
							columnDef.put("renderer", "CustomRendererComposite");
							if(viewCompType == 34) {
								String locationDisplayFormatPropVal = viewField.getLocationDisplayFormat();
								// A missing location display format falls back to showing the
								// address as text.
								int locationDisplayFormat = locationDisplayFormatPropVal != null ? Integer.parseInt(locationDisplayFormatPropVal) : ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
								colDetails.put("locationDisplayFormat", locationDisplayFormat);
								colDetails.put("linkToMap", viewField.isLinkToMapDisabledForAddress());
								colDetails.put("editableAddress", true);
								Form_Address_Field formAddressFieldEntity = formField.getParentGroupField().getFormAddressFieldEntity();
								if(formAddressFieldEntity != null) {
									colDetails.put("adjustLocation", formAddressFieldEntity.getAdjustLocation());
									colDetails.put("captureGeoCoordinates", formAddressFieldEntity.getCaptureGeoCoordinates());
								}
							}
							//each sub field except latitude/longitude gets its own column
							List<ZCViewField> compositeSubFields = viewField.getCompositeFieldsForView();
							for(ZCViewField vf: compositeSubFields) {
								ZCFormField ff = vf.getFormField();
								// Sub fields other than latitude and longitude get a column whose
								// data key is Parent_split.Name, while their details keep the
								// dotted Parent.Name; latitude and longitude only record their
								// labels on the parent's details.
								if(!ff.getColumnName().equals("latitude") && !ff.getColumnName().equals("longitude")) {
									columnLableNameArray.put(orgDelugeName + "." + ff.getLabelName());
									colHeaderWidthList.put("100");
									String subFieldLabelName = orgDelugeName + "." + ff.getDelugeName();
									String subFieldSplitLabelName = orgDelugeName + "_split." + ff.getDelugeName();
									JSONObject subColDef = new JSONObject();
									subColDef.put("data", subFieldSplitLabelName);
									subColDef.put("isEncrypted", false);
									subColDef.put("readOnly", false);
									subColDef.put("type", "text");
									JSONObject subColDetails = new JSONObject();
									subColDetails.put("viewCompType", 1);
									subColDetails.put("readOnly", true);
									subColDetails.put("completeLableName", subFieldLabelName);
									subColDetails.put("lableName", ff.getDelugeName());
									subColDetails.put("columnName", ff.getColumnName());
									subColDetails.put("parentLabelName", orgDelugeName);
									// Visible prefix and country sub fields become single-select
									// columns, with options loaded under the dotted name and the
									// details' code switched to 29.
									if((ff.getColumnName().equals("PREFIX") || ff.getColumnName().equals("COUNTRY")) && !ff.getFormComponentEntity().getIsHidden()) {
										fillSelectFieldsMeta(subFieldLabelName, ff, selectFieldsObj);
										subColDef.put("readOnly", true);
										subColDef.put("renderer", "CustomRendererSingleSel");
										subColDetails.put("viewCompType", 29);
									}
									if(ff.getColumnName().equals("COUNTRY")) {
										subColDef.put("loadCountryOptions", true);
									}
									if(ff.getFormComponentEntity().getIsHidden()) {
										subColDef.put("readOnly", true);
									}
									columnDefs.put(subColDef);
									subColDetailsMap.put(subFieldSplitLabelName, subColDetails);
								} else {
									colDetails.put(ff.getColumnName() + "_labelname", ff.getLabelName());
								}
							}
							//replaces the heading added above with one spanning the sub field columns
							JSONObject nestedHeaderObj = new JSONObject();
							nestedHeaderObj.put("label", columnHeading);
							// The span counts the sub columns plus the parent column itself: three
							// non-coordinate sub fields give a colspan of 4.
							nestedHeaderObj.put("colspan", subColDetailsMap.size() + 1);
							nestedcolumnHeadingArray.put(nestedcolumnHeadingArray.length() - 1, nestedHeaderObj);
						}
					} else if(viewCompType == 30) {
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						columnDef.put("renderer", "CustomRendererSystemLookup");
					} else {
						columnDef.put("data", lableName);
						columnDef.put("readOnly", true);
						columnDef.put("type", "text");
					}
				} else {
	
					// Unlike the branch above, data is keyed by the dotted name, so a related
					// field binds to Lookup.Field.
					columnDef.put("data", orgDelugeName);
					if(formField.isEncrypted()) {
						columnDef.put("renderer", layoutBasedRender);
						isNonEditable = true;
					} else if(viewField.isInLocalSubView() == false) {
				    		ZCFormField mappingSelectField = viewField.getMappingSelectField();
				    		if( (formField.getComponentType() == ZCDBFormField.ComponentType.NUMBER || formField.getComponentType() == ZCDBFormField.ComponentType.DECIMAL || formField.getComponentType() == ZCDBFormField.ComponentType.PERCENTAGE|| formField.getComponentType() == ZCDBFormField.ComponentType.CURRENCY) && !formField.getDelugeName().equalsIgnoreCase("ID") && mappingSelectField != null && !mappingSelectField.isSubForm()) {
				    				int decimalLength = formField.getFormNumberFieldEntity().getDecimalLength(); 
									if(decimalLength > 0) {
										String format = "0.";
										for(int i=0; i<decimalLength; i++) {
											format += "0";
										}
										JSONObject pattern = new JSONObject();
										pattern.put("pattern", format);
										columnDef.put("numericFormat", pattern);
									}
									columnDef.put("type", "numeric");
				    		} else if(formField.getComponentType() == ZCDBFormField.ComponentType.AUDIO || formField.getComponentType() == ZCDBFormField.ComponentType.VIDEO || formField.getComponentType() == ZCDBFormField.ComponentType.FILE_UPLOAD) {
	                      		columnDef.put("readOnly", true);
								columnDef.put("renderer", "CustomRendererFilePreview");
							} else if(formField.getComponentType() == ZCDBFormField.ComponentType.AUTO_NUMBER || (formField.getComponentType() == ZCDBFormField.ComponentType.SCRIPT && (formField.getExpDataType().equalsIgnoreCase("BIGINT") || formField.getExpDataType().equalsIgnoreCase("DOUBLE")))) {
	                            if(formField.getExpDataType().equalsIgnoreCase("DOUBLE")) {
	                                columnDef.put("renderer", "CustomRendererNumericFormulaAlignment");
	
	                            } else {
	                                columnDef.put("type", "numeric");
	                            }
	                        }  else {
	                      		columnDef.put("renderer", layoutBasedRender);
	                        }
				    		} else {
				    			// Local codes 1, 3 and 4 are plain text, with the custom text
				    			// renderer only for layouts -4 and -5 without composite columns.
				    			if(!hasCompositeFields && (layoutType == -4 || layoutType == -5)) {
	                      			columnDef.put("renderer", "CustomTextRenderer");	
	                  			} 
	                  			columnDef.put("type", "text");
				    		}
					columnDef.put("isEncrypted", formField.isEncrypted());
					if(isNonEditable) {
						columnDef.put("readOnly", true);
					}
	          	}
	
				/* marks subform merge fields */
				if(viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isSubForm() )  {
					// A field reached through a subform gets code 1000 in its details in place of
					// its component code.
					viewCompType = 1000;
				}
	
				colDetails.put("viewCompType", viewCompType);
				colDetails.put("readOnly", isNonEditable);
				colDetails.put("lableName", orgDelugeName);
				// Only code 6 carries its number format into the details.
				if(viewCompType == 6 ) {
					colDetails.put("currencyFormat", formField.getFormNumberFieldEntity().getFormat());
				} 
				if(subColDetailsMap.size()!=0) {
					// Here the span counts only the sub columns, one less than the nested header's
					// colspan.
					colDetails.put("colspan", subColDetailsMap.size()); //applicable only for compositefields
				}
				// The keyed map holds one entry per dotted name, so a repeated name overwrites the
				// earlier entry while the array keeps both.
				colDetailsmap.put(orgDelugeName, colDetails);
				colDetailsArray.put(colDetails);
				for (Map.Entry<String, JSONObject> entry : subColDetailsMap.entrySet()) {
					colDetailsmap.put(entry.getKey(), entry.getValue());
					colDetailsArray.put(entry.getValue());
				}
				subColDetailsMap.clear();
			}
		}
		
		viewPropMap.put("aggrColSize", aggrColSize);

		// Publishes all column structures under their renderer keys; nothing is published until
		// every field has been processed.
		addToMap(RendererCons.LABLENAMEJSON, columnLableNameArray);  
		addToMap(RendererCons.HEADINGNAMELIST, columnHeadingArray);
		addToMap(RendererCons.COLHEADERWIDTHLIST, colHeaderWidthList);
		addToMap(RendererCons.COLUMNDEFS, columnDefs);
		addToMap(RendererCons.COLDETAILSMAP, colDetailsmap);
		addToMap(RendererCons.COLDETAILSARRAY, colDetailsArray);
		addToMap(RendererCons.SELECTFIELDSOBJ, selectFieldsObj);
		addToMap(RendererCons.NESTEDCOLUMNHEADER, nestedcolumnHeadingArray);
		return columnMetaDetails;
	}
		
	/**
	 * Builds a sheet-mode live-field context from this operation's form, asks it for the field's
	 * data map, copies every entry into a JSON object and stores that object in selectFieldsObj
	 * under the given label; calling again with the same label replaces the earlier entry.
	 */
	public void fillSelectFieldsMeta(String lableName, ZCFormField field,
			JSONObject selectFieldsObj) throws Exception {
		FormAttribute formAttr = CreatorAttribute.getFormAttribute(form);
		FormLiveContext formLiveContext = new FormLiveContext(formAttr);
		formLiveContext.setFromSheetController(true);
		LiveField livefield = LiveField.getInstance(field, formLiveContext);
		DataMap dataMap = livefield.getFieldDataMap();

		JSONObject jsonObject = new JSONObject();
		Iterator<String> keysItr = dataMap.keySet().iterator();
		while (keysItr.hasNext()) {
			String key = keysItr.next();
			jsonObject.put(key, (dataMap.get(key)));
		}
		selectFieldsObj.put(lableName, jsonObject);
	}

	/**
	 * Builds two JSON objects keyed by label name, one with display strings and one with stored
	 * values in the same order, for every local non-action field of the parent view, and publishes
	 * both; fields that are not selects get two empty arrays.
	 */
	public void getRelFieldsDetails() throws Exception {
		JSONObject relFieldDataObj = new JSONObject();
		JSONObject relFieldvalueObj = new JSONObject();
		// Uses all of the parent view's fields, not only those of the current layout as
		// getSheetViewMetaDetails does.
		Collection<ZCViewField> fields = parentView.getViewFields();
		if (fields.isEmpty() == false) {
			Iterator<ZCViewField> fieldsItr = fields.iterator();
			while (fieldsItr.hasNext()) {
				ZCViewField viewField = fieldsItr.next();
				if (viewField != null) {
					if ((viewField.isCustomAction() == false)
							&& viewField.isInLocalSubView()) {// Not for
																// customActions.
						ZCFormField formField = viewField.getFormField();
						JSONArray optionsList = new JSONArray();
						JSONArray optionsValuesList = new JSONArray();
						String delugeName = formField.getLabelName();
						if (formField.isSelectField() || formField.isInlineSingleSelct()) {
							// Lookup options come from running the field's sorted lookup query and
							// reading one row per referenced record from the referenced form's
							// table.
							if (formField.isLookupField()) {
								SelectQuery query = formField
										.getLookupQueryWithSorting();
								IndexedDO dataObj = new IndexedDO(
										AppCreatorUtil.getPersistence().get(
												query));
								Iterator<Row> iter = dataObj
										.getRows(formField.getRefFormTableName());
								while (iter.hasNext()) {
									Row row = iter.next();
									Object value = row.get(formField
											.getRefFieldColumnName());
									String optValue = value != null ? value.toString() : null;
									StringBuffer displayValue = new StringBuffer();
									// Each combined component adds its separator padded on the
									// right to trailing space plus separator length, then its
									// value: separator "-" with trailing space 1 gives "- " before
									// the value.
									for (Form_Select_Fields formSelFields : formField
											.getCombinedLookupComponents()) {
										displayValue
												.append(StringUtils
														.rightPad(
																formSelFields
																		.getSeparator(),
																formSelFields
																		.getTrailingSpace()
																		+ formSelFields
																				.getSeparator()
																				.length()));
										ZCFormField displayField = (formField)
												.getRefForm()
												.getFormField(
														formSelFields
																.getFormComponentId());
										// A related display field is resolved in two steps, first
										// the mapping table row matched on the form's primary key,
										// then the referenced table row matched on the referenced
										// primary key from that mapping row.
										if (displayField.isRelatedField()) {
											Row mappingTableRow = dataObj.getRow(
													displayField
															.getMappingTableName(),
													displayField.getForm()
															.getPKColumnName(),
													row.get(displayField
															.getForm()
															.getPKColumnName()));
											Row refTableRow = dataObj
													.getRow(displayField
															.getRefFormTableAlias(),
															displayField
																	.getRefFormPKColumnName(),
															mappingTableRow.get(displayField
																	.getRefFormPKColumnName()));
											displayValue.append(refTableRow
													.get(displayField
															.getRefFormField()
															.getColumnName()));
										} else if (displayField
												.isCompositeComponent()) {
											// Composite display values come from the row under the
											// alias formed from the parent group's component ID,
											// an underscore and its table name.
											ZCFormField parentGroupField = displayField
													.getParentGroupField();
											String alTableName = AppCreatorUtil
													.getALTableName(parentGroupField
															.getComponentType()
															.toValue());
											String alTableAlias = parentGroupField
													.getFormComponentId()
													+ "_" + alTableName;
											Row alTableRow = dataObj
													.getRow(alTableAlias);
											displayValue.append(alTableRow
													.get(displayField
															.getColumnName()));
										} else {
											displayValue.append(row
													.get(displayField
															.getColumnName()));
										}
									}
									// Rows whose stored value is null contribute to neither list,
									// which keeps the two lists the same length.
									if (value != null) {
										String combinedVal = displayValue
												.toString();
										combinedVal = IAMEncoder
												.encodeHTML(combinedVal);
										// Text is HTML-encoded first and then spaces become
										// &nbsp;, so the padding survives rendering.
										combinedVal = combinedVal.replaceAll(
												" ", "&nbsp;");
										optionsList.put(combinedVal);
										optionsValuesList.put(optValue);
									}
								}
							} else {
								// Static choices use the encoded choice text as both the display
								// value and the stored value.
								SortedMap<Object, String> options = formField
										.getOptions();
								Iterator<Map.Entry<Object, String>> optionsItr = options
										.entrySet().iterator();
								while (optionsItr.hasNext()) {
									Map.Entry<Object, String> entry = optionsItr
											.next();
									String choiceVal = entry.getValue();
									choiceVal = IAMEncoder.encodeHTML(choiceVal);
									optionsList.put(choiceVal);
									optionsValuesList.put(choiceVal);
								}
							}
						}
						relFieldDataObj.put(delugeName,optionsList);
						relFieldvalueObj.put(delugeName,optionsValuesList);
					}
				}
			}
		}
		addToMap(RendererCons.RELFIELDSDATAOBJ, relFieldDataObj);  
		addToMap(RendererCons.RELFIELDSVALUEOBJ, relFieldvalueObj);  
	}
	
	/**
	 * Returns true at the first field that is a composite component, not a custom action, not
	 * reached through a subform and not a system field, and whose group name, prefixed with the
	 * lookup label for related fields, is not in the hide list; returns false for an empty
	 * collection or when no field qualifies.
	 */
	private boolean hasCompositeField(Collection<ZCViewField> fields, List<String> hideColumnList) throws Exception {
		if(fields.isEmpty() == false) {
			Iterator<ZCViewField> fieldsItr = fields.iterator(); 
			while(fieldsItr.hasNext()){ 
				ZCViewField viewField = fieldsItr.next();
				
				if(viewField.isCustomAction()) {
					continue;
				}
				
				if(viewField.getMappingSelectField() != null && viewField.getMappingSelectField().isSubForm() )  {
					continue;
				}
				ZCFormField formField = viewField.getFormField();
				if(formField.isSystemField()) {
					continue;
				}
				if(!viewField.isCompositeComponent()){
					continue;
				}
				ZCFormField groupFld = formField.getParentGroupField();
				String orgDelugeName = groupFld.getLabelName();
				if(viewField.isInLocalSubView() == false) { 
		    		ZCFormField mappingSelectField = viewField.getMappingSelectField();
		    		if(mappingSelectField != null ) {
						orgDelugeName = mappingSelectField.getLabelName()+"."+groupFld.getLabelName();
					}
				}
				if(hideColumnList.contains(orgDelugeName)) {
					continue;
				}
				return true;
		    }
		}
		return false;
	}

	/**
	 * Layouts -4 and -5 map to the custom HTML renderer; any other layout type maps to plain html.
	 */
	private String getRendererBasedOnLayoutType(int layoutType) {
		if(layoutType == -4 || layoutType == -5) return "CustomHtmlRenderer";
		else return "html";
	}
}//SheetViewOperation.java
