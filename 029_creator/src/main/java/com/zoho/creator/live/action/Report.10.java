package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.exception.report.ReportLiveException;
import com.zoho.creator.live.export.ExportDataProcessor;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.FinderAttribute;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Report extends ReportContext {

	private static final Logger LOGGER = Logger.getLogger(Report.class.getName());
	
	
	
	/** 
	 * get export-config details of a view
	 * @return the result name
	 * @throws Exception if any exception occurs
	 */
	
    @SuppressWarnings({ "unchecked", "rawtypes", "unused" })
    public String getExportReportConfig() throws Exception {
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCView view = app.getView(getReportLinkName());
			
			ZCView savedView = null ;
			if(getSavedViewId() != null){
				savedView = mmb.getView(getSavedViewId());
			}
			
			boolean hasUserViewComps = false;
			boolean isLoginUserViewComp = false;
            
			String fileName = view.getDisplayName();
			ViewAttribute viewAttr ;
			if(savedView == null) {
				viewAttr = CreatorAttribute.getViewAttribute(request, view);
				hasUserViewComps = view.hasUserViewComps();
			}else {
				fileName = savedView.getDisplayName();
				viewAttr = CreatorAttribute.getViewAttribute(request, savedView, view );
				// Only a saved view of type 1 uses its own user view comps; any other type counts
				// as having none.
				hasUserViewComps = savedView.getType() == 1 ? savedView.hasUserViewComps() : false; 
			}
			
			Long loginUserId = viewAttr.getLoginUserId();
            String selectedGroup = viewAttr.getSelectRecLinkId();
            if(selectedGroup != null){
            	new ArrayList<>();
            	String[] selectGroupArr = selectedGroup.split(",");
            	// The selection is a comma-separated list of record link ids, so "a,b,c" counts as
            	// 3. More than 1000 entries stops the export config before any field work, and the
            	// generic catch below only logs it.
            	if(selectGroupArr.length > 1000){
            		throw new CreatorLiveException("Unable to export more than 1000 records");
            	}
            }
			
			List<ZCViewField> quickViewFields =IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(1), Integer.valueOf(1))) ;
			List<ZCViewField> detailViewFields =IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(1), Integer.valueOf(2)));
			
			// The quick-view fields are seeded first, so the order is quick-view order followed by
			// detail-only fields. A field in both layouts appears once, in its quick-view
			// position.
			LinkedHashSet<ZCViewField> uniqueExportFields = new LinkedHashSet<ZCViewField>(quickViewFields);
			uniqueExportFields.addAll(detailViewFields);
			
			Collection<ZCViewField> exportFields = new ArrayList<ZCViewField>(uniqueExportFields);
			
			List<String> hiddenViewFields = viewAttr.getHideColumnsList();
			List<String> showViewFields = viewAttr.getShowColumnsList();

			List<HashMap> exportFieldsConfig = new ArrayList<HashMap>();
			JSONObject columnExportSettingsJSON = new JSONObject(); 

			Iterator<ZCViewField> exportFieldsItr = exportFields.iterator();
			// A view type of -1 on the attribute means it is unset, so the view's own type is
			// used.
			int viewType = viewAttr.getViewType().intValue() != -1 ? viewAttr.getViewType().intValue() : view.getType();
			
			while (exportFieldsItr.hasNext()) {
				boolean isHiddenComp = false;
				ZCViewField viewField = exportFieldsItr.next();
				isLoginUserViewComp = viewField.getUserViewCompsEntity(viewAttr.getSharedById());
				//this user view comp should based on savedView not based on view.
				if(savedView != null){
					// With a saved view, comp membership is looked up for the login user against
					// the saved view, replacing the shared-by result above.
					isLoginUserViewComp = viewField.getUserViewCompsEntity(loginUserId, savedView.getViewId());
				}
				
				// Fields the user cannot access, and custom actions, are left out of the export
				// config entirely.
				if (!(Boolean) ViewOperation.getPermissionDetails(viewField).get("hasAccess") || viewField.isCustomAction()) {
					continue;
				}
				viewField.getFormField();
				ZCFormField mField = viewField.getMappingSelectField();
				boolean isSubFormField = mField != null && mField.isSubForm();
				if (!viewField.isSubformMergeField()) {
					if (viewField.isInLocalSubView() || mField != null) {
						String delugeName = viewField.getViewFieldDisplayLabelName();
						if (quickViewFields.contains(viewField)) {
							// Only quick-view fields can be marked hidden; detail-only fields
							// always get false. A field is hidden when it is named in the hide
							// list. It is also hidden when user view comps exist and the field is
							// neither the login user's comp nor named in the show list.
							if ((hasUserViewComps && (!isLoginUserViewComp && !showViewFields.contains(delugeName)) )|| hiddenViewFields.contains(delugeName)) {
								isHiddenComp = true;
							}
						}

						HashMap<String, Object> eachFieldConfig = new HashMap<String, Object>();
						
						eachFieldConfig.put("isQuickComp", quickViewFields.contains(viewField));
						
						eachFieldConfig.put("isDetailComp", detailViewFields.contains(viewField));
						
						eachFieldConfig.put("isHiddenComp", isHiddenComp);
						
						eachFieldConfig.put("fieldDelugeName", delugeName);
						
						eachFieldConfig.put("fieldDisplayName", AppCreatorUtil.encodeTags(TranslationUtil
								.getRebrandValue("ReportField." + viewField.getViewComponentId(), viewField.getDisplayName())));
						
						eachFieldConfig.put("viewCompId", viewField.getViewComponentId());
						
						// A field missing from the detail layout also gets 0, the same value as
						// the first detail field.
						eachFieldConfig.put("detailViewOrder", (detailViewFields.contains(viewField)) ? detailViewFields.indexOf(viewField) : 0);
						
						if (viewField.isCompositeComponent() || isSubFormField) {
							List<JSONObject> mergeFieldsJSON = new ArrayList<JSONObject>();
							List<ZCViewField> mergeFields = new ArrayList<ZCViewField>();
							if (isSubFormField) {
								mergeFields = viewField.getSubViewCompsMergeFields();
								// The subform field itself goes at index 0, so its own entry
								// always leads the merge list.
								mergeFields.add(0, viewField);
							} else {
								List<HashMap<String, Object>> orderedMergeFields = viewField.getSubViewCompsMergeFieldsForComposite();
								for (int index = 0; index < orderedMergeFields.size(); index++) {
									// Only mapped entries are kept, in the order the composite
									// returns them.
									if ((Boolean) orderedMergeFields.get(index).get("isMapped")) {
										ZCViewField zcViewField = (ZCViewField) orderedMergeFields.get(index).get("viewField") ;
										mergeFields.add(zcViewField) ;
									}
								}
							}
							for (ZCViewField mergeField : mergeFields) {
								JSONObject mergeFieldInfo = new JSONObject();
								ZCFormField zcFormField = mergeField.getFormField();
								String mergeFieldDelugeName = zcFormField.getDelugeName();
								String mergeFieldDisplayName = zcFormField.getDisplayName();

								if (mergeField.isCompositeComponent()) {
									if (isSubFormField) {
										mergeFieldDelugeName = zcFormField.getGroupField().getDelugeName();
										mergeFieldDisplayName = zcFormField.getGroupField().getDisplayName();
									} else {
										// For composites outside a subform, the latitude and
										// longitude columns are never offered as separate export
										// columns.
										if (zcFormField.getColumnName().equals("latitude")
												|| zcFormField.getColumnName().equals("longitude")) {
											continue;
										}
									}
								}
								mergeFieldInfo.put("delugeName", mergeFieldDelugeName);
								// The id joins the parent and child component ids, e.g. 12 and 34
								// give "12_34". It is also the rebrand key suffix on the next
								// line.
								mergeFieldInfo.put("id", viewField.getViewComponentId() + "_" + mergeField.getViewComponentId());
								mergeFieldInfo.put("displayName",
										AppCreatorUtil.encodeTags(
												TranslationUtil.getRebrandValue("ReportField." + mergeFieldInfo.get("id"), mergeFieldDisplayName)));
								mergeFieldsJSON.add(mergeFieldInfo);
							}
							// A subform always gets per-column settings, even with one entry. A
							// composite needs at least two remaining parts; otherwise it exports
							// as a single plain column.
							if (isSubFormField || mergeFieldsJSON.size() > 1) {
								columnExportSettingsJSON.put(delugeName, mergeFieldsJSON);
								eachFieldConfig.put("hasColumnExportSettings", true);
								eachFieldConfig.put("isSubFormField", isSubFormField);
							}
						}
						exportFieldsConfig.add(eachFieldConfig);
					}
				}
			}
			
			addToValueStack("quickViewFilter", (viewType == 1 || viewType == 4 || viewType == 6 || viewType == 3));
			addToValueStack("columnExportSettingsJSON", columnExportSettingsJSON);
			addToValueStack("exportFieldsConfig", exportFieldsConfig);
			addToValueStack("hideColumnFilter", !ZohoCreatorUtil.isCreator5App(app.getApplicationId()));
			// The rebrand key always uses the base view id, even when fileName came from the saved
			// view.
			addToValueStack("fileName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + view.getViewId(), fileName)));
			addToValueStack("viewType", Integer.valueOf(viewType));
			addToValueStack("exportType", viewAttr.getExportFormatType());
			addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception while getting Export Config : : : " + ex.getMessage(), ex);
		}
		// "success" is returned even after a logged exception, so the value stack may be only
		// partly filled.
		return "success";
	}
		
	/**
	 * get exported report
	 * @throws Exception if any exception occurs
	 */
    
	public void getExportedReport() throws Exception{
		try {
			// Malformed JSON in exportConfigDetails ends in the generic catch, which only logs and
			// writes no response body.
			JSONObject exportConfigDetails = new JSONObject(request.getParameter("exportConfigDetails"));
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCView view = app.getView(getReportLinkName());
			
			ZCView savedView = null ;
			if(getSavedViewId() != null){
				savedView = mmb.getView(getSavedViewId());
			}
			
			boolean fromDetailView = request.getParameter("fromDetailView") != null ? Boolean.parseBoolean(request.getParameter("fromDetailView")) : false ;
			// Short-circuiting means export_type and pdf_display_type are read only for
			// detail-view requests. A missing key there throws JSONException. The template path is
			// taken only for a PDF with display type 2 when the view has a print template or
			// template.
			boolean isPrintTemplate = fromDetailView && "pdf".equals(exportConfigDetails.getString("export_type")) && (exportConfigDetails.getInt("pdf_display_type") == 2) && (view.getSelectedPrintTemplate() != null || view.getSelectedTemplate() != null);
			if(isPrintTemplate) {
				exportRecSummaryTemplate() ;
				return ;
			}
			
			ViewAttribute viewAttr;
			if(savedView != null) {
				viewAttr = CreatorAttribute.getViewAttribute(request, savedView, view);
			}else {
				viewAttr = CreatorAttribute.getViewAttribute(request, view);
			}
			JSONObject appInfo = new JSONObject();
			appInfo.put("appId", ((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			appInfo.put("viewLinkName", getReportLinkName());
			if(getSavedViewId() != null) {
				appInfo.put("savedViewId",getSavedViewId());
			}
			// The export row cap comes from the user-level pricing limit and must be set before
			// the processor is built.
			viewAttr.setExportRecordLimit(ReportsUtil.getUserLimit(PricingUtil.UserLevelLimit.EXPORT_RECORDS_LIMIT).intValue());
			ExportDataProcessor exportProcessor = ExportDataProcessor.getInstance(request, response, viewAttr, appInfo,exportConfigDetails);
			exportProcessor.downloadFormattedData();
		} catch (ReportLiveException ex) {
			// Reset drops any buffered headers and body, so the client receives only the error
			// status and the ERRORCODE JSON.
			response.reset();
			response.setStatus(ex.getReportErrorCode().getStatusCode());
			JSONObject responseJson = new JSONObject();
			responseJson.put("ERRORCODE", ex.getReportErrorCode().getErrorCode());
			PrintWriter outWriter = response.getWriter();
			outWriter.print(responseJson);
		}
		catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception while getting Exporting Report : : : " + ex.getMessage(), ex);
        }
	}
	
	/**
	 * Builds the HTML and model for the export preview. With isPrintPreview it also counts
	 * matching records for batch printing. Nothing is caught here, so any exception leaves this
	 * method.
	 */
	public String loadExportPrintPreview() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCView view = app.getView(getReportLinkName());
		ZCView savedView = null ;
		ViewAttribute viewAttr ;
		if(getSavedViewId() == null){
			viewAttr = CreatorAttribute.getViewAttribute(request, view);
		}else{
			savedView = mmb.getView(getSavedViewId());
			viewAttr = CreatorAttribute.getViewAttribute(request, savedView, view);
		}
		// With export filter type 4, selectedColumns must be a JSON array. Each element is turned
		// into a string and matched against the fields of the request's device layout.
		if(viewAttr.getExportFilterType() == 4) {
			Collection<ZCViewField> deviceBasedfields = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(viewAttr.getDeviceType()));
			JSONArray fieldsJsonArr = new JSONArray(request.getParameter("selectedColumns")) ;
			List<ZCViewField> viewFieldList = ViewUtil.getViewFieldList(view, fieldsJsonArr.toList().stream().map(eachFieldObj -> eachFieldObj.toString()).collect(Collectors.toList()), deviceBasedfields);
			viewAttr.setSelectedColumns(viewFieldList);
		}
		
        String selectedGroup = viewAttr.getSelectRecLinkId();
        if(selectedGroup != null){
        	new ArrayList<>();
        	String[] selectGroupArr = selectedGroup.split(",");
        	if(selectGroupArr.length > 1000){
        		throw new CreatorLiveException("Unable to export more than 1000 records");
        	}
        }
        
		addToValueStack("showHTMLOnly", Boolean.valueOf(true));
		boolean isPrintPreview = request.getParameter("isPrintPreview") != null ? Boolean.parseBoolean(
				request.getParameter("isPrintPreview")) : false;
		addToValueStack("isPrintPreview", Boolean.valueOf(isPrintPreview));
		// The detail-view and PDF flags are set only when this is not a print preview.
		if (!isPrintPreview) {
			boolean fromDetailView = request.getParameter("fromDetailView") != null ? Boolean.parseBoolean(
					request.getParameter("fromDetailView")) : false;
			addToValueStack("fromDetailView", Boolean.valueOf(fromDetailView));
			addToValueStack("isPDFPreview", Boolean.valueOf(true));
			addToValueStack("isNewExportSettings", Boolean.valueOf(true));
		}
		boolean zc_OneRecordPerPage = request.getParameter("zc_OneRecordPerPage") != null ? Boolean.parseBoolean(request
				.getParameter("zc_OneRecordPerPage")) : false;

		addToValueStack("zc_OneRecordPerPage", Boolean.valueOf(zc_OneRecordPerPage));

		Processor reportProcessor = null;
		// A saved view is processed together with its base view, and its own name is used as the
		// report name.
		if (savedView != null) {
			reportProcessor = Processor.getViewProcessor(request, savedView, view);
			addToValueStack("reportName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + savedView.getViewId(),
					savedView.getDisplayName())));
		} else {
			reportProcessor = Processor.getViewProcessor(viewAttr);
			addToValueStack("reportName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + view.getViewId(), view
					.getDisplayName())));
		}
		addToValueStack("HTML", reportProcessor.processHTML());
		addToValueStack("MODEL", reportProcessor.processClientJSON());

		addToValueStack("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(app, ((Variables) AuthUtil.variables.get()).getScope()
				.getScopeId()));
		addToValueStack("rtlFileName", LiveUtil.getRtlFileName(app, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
		if (isPrintPreview) {
			ZCForm form = view.getBaseForm();
			// The count uses the base form with the same criteria as the view, so it matches the
			// records shown.
			AggregateQuery aq = AggregateQuery.getInstance(form.getFormId());
			com.zoho.creator.live.report.data.Criteria criteria = com.zoho.creator.live.report.data.Criteria.getInstance(view, view,
					viewAttr, FinderAttribute.getInstance(view, viewAttr, form));
			criteria.filter(aq);

			// The COUNT is taken on the form's field at index 0.
			AggregateField aggField = AggregateField.getInstance(FormField.getInstance(form.getFormField(0).getFormComponentId()),
					AggregateField.Operation.COUNT);
			aq.addAggregateField(aggField);

			QueryManager qMgr = QueryManager.getInstance();
			AggregateSet value = qMgr.getAggregateSet(aq);
			int totalRecords = 0;
			// The last row's column 1 value wins; with no rows the total stays 0.
			for (AggregateRow row : value) {
				totalRecords = Integer.parseInt(row.getValue(1).toString());
			}
			addToValueStack("printTotalRecords", Integer.valueOf(totalRecords));
			// Batch printing starts above 500 records: 500 gives false, 501 gives true.
			addToValueStack("hasBatchPrint", Boolean.valueOf(totalRecords > 500));
		}
		return "granted";
	}
}
