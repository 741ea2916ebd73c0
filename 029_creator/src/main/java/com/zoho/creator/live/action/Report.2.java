package com.zoho.creator.live.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ua.UAView;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request handlers for report images and for rendering views and analytics reports in embed,
 * permalink and HTML export or print. The String return values are result names, and rendered data
 * is passed on through addToValueStack.
 */
public class Report extends ReportContext {

	private static final Logger LOGGER = Logger.getLogger(Report.class.getName());

	public void downloadPdfImage() throws Exception {
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		 ZCForm form = app.getForm(getFormLinkName());
		 ZCRecordTemplate template = form.getTemplate(getTemplateName());
		 String imgFileName = getImageName();
		 // The image is loaded only if the form template's summary refers to it and the file name
		 // passes the validity check. Otherwise nothing is written to the response.
		 if (TemplatesUtil.getInstance().isImageInRecordSummary(template, getImageName()) && TemplatesUtil.isValidFileName(imgFileName)) {
			 String imageId = TemplatesUtil.getUploadImageId(imgFileName);
			 byte[] bytes = TemplatesUtil.getInstance().getImage(imageId);
			 // Drops everything up to the first underscore. With no underscore, indexOf gives -1,
			 // so the substring starts at 0 and the whole name is kept.
			 String fName = imgFileName.substring(imgFileName.indexOf("_") + 1);
			 // A null byte array leaves the response untouched, with no headers and no body.
			 if(bytes != null){
				 response.setContentLength(bytes.length);
				 response.setContentType(AppCreatorUtil.getMimeContenType(fName));
				 // This is a single regex character class, so every listed character is replaced
				 // by an underscore, including the comma and the space between entries. The "^" is
				 // literal because it is not the first character.
				 String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
				 fName = fName.replaceAll(pattern, "_");
				 // 60*60*24*100 = 8,640,000 seconds, which is 100 days.
				 int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100;
				 response.setCharacterEncoding("UTF-8");
				 response.setHeader("Pragma", "public");
				 response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);
				 // The 1000L makes the product a long. In int, 8,640,000*1000 = 8.64e9 would
				 // overflow past Integer.MAX_VALUE (about 2.1e9).
				 response.setDateHeader("Expires", System.currentTimeMillis()+CACHE_DURATION_IN_SECOND*1000L);
				 OutputStream outi = response.getOutputStream();
				 outi.write(bytes);
				 outi.close();
			 }
		 }
	 }

	 /**
	  * Serves an image from a report's record summary. The image must be referenced by the
	  * selected template or, failing that, by the selected print template.
	  */
	 public void downloadSummaryImage() throws Exception {

		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		 ZCView view = app.getView(getReportLinkName());
		 ZCRecordTemplate template = view.getSelectedTemplate();
		 Boolean isValid = false;
		 if (template != null) {
			 isValid = TemplatesUtil.getInstance().isImageInRecordSummary(template, getImageName());
		 }

		 // The print template is consulted only when the regular template is missing or does not
		 // contain the image.
		 if (!isValid) {
			 ZCRecordTemplate printTemplate = view.getSelectedPrintTemplate();
			 if (printTemplate != null) {
				 isValid = TemplatesUtil.getInstance().isImageInRecordSummary(printTemplate, getImageName());
			 }
		 }
		 String imgFileName = getImageName();
		 // Same checks and headers as downloadPdfImage, but validity here comes from the view's
		 // templates rather than a form template.
		 if (isValid && TemplatesUtil.isValidFileName(getImageName())) {
			 String imageId = TemplatesUtil.getUploadImageId(getImageName());
			 byte[] bytes = TemplatesUtil.getInstance().getImage(imageId);
			 String fName = imgFileName.substring(imgFileName.indexOf("_") + 1);
			 if(bytes != null){
				 response.setContentLength(bytes.length);
				 response.setContentType(AppCreatorUtil.getMimeContenType(fName));
				 String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
				 fName = fName.replaceAll(pattern, "_");
				 int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100;
				 response.setCharacterEncoding("UTF-8");
				 response.setHeader("Pragma", "public");
				 response.setHeader("Cache-Control", "public,max-age="+CACHE_DURATION_IN_SECOND);
				 response.setDateHeader("Expires", System.currentTimeMillis()+CACHE_DURATION_IN_SECOND*1000L);
				 OutputStream outi = response.getOutputStream();
				 outi.write(bytes);
				 outi.close();
			 }
		 }
	 }

	/**
	 * Renders a view ("View") or analytics report ("Report") for embedding. Any other component
	 * type skips both branches and still returns "granted".
	 */
	public String accessEmbed() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        String compType = this.getComponentType();

		String reportName = null;
		String reportId = null;
		ZCView view = null;
		ZCAnalyticsReport report = null;

		if (compType.equals("View")) {

			view = app.getView(this.getReportLinkName());
            // Later steps use the migrated view, so the processor, display name and id all come
            // from it.
            view = getMigratedView(app, view);
            Processor reportProcessor = Processor.getViewProcessor(request, view);
            addToValueStack("HTML",reportProcessor.processHTML());
            addToValueStack("MODEL",reportProcessor.processClientJSON());
			reportName = view.getDisplayName();
			reportId = String.valueOf(view.getViewId());
        } else if (compType.equals("Report")) {

            report = app.getReport(this.getReportLinkName());
            Processor reportProcessor = Processor.getReportProcessor(request,app, report);
            addToValueStack("HTML",reportProcessor.processHTML());
            addToValueStack("MODEL",reportProcessor.processClientJSON());
			reportName = report.getReportLinkName();
			reportId = String.valueOf(report.getReportId());
        }
        
        request.setAttribute("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(app, ((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
        request.setAttribute("rtlFileName", LiveUtil.getRtlFileName(app, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
        addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
        addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf((((Variables) AuthUtil.variables.get()).getScope().getScopeId()))));
        addToValueStack("reportName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + reportId, reportName)));

        Map layout = ApplicationLayout.getEmbedContent();
		// An empty layout leaves the theme keys off the value stack.
		if(!layout.isEmpty()) {
			addToValueStack("component_css", layout.get("component_css"));
			// Removed after being pushed separately, so the "theme" map pushed next does not carry
			// component_css.
			layout.remove("component_css");
			addToValueStack("theme", layout);
			addToValueStack("isNewTheme",Boolean.TRUE);
		}
        
        // Access auditing applies to analytics reports only. In this branch, report was assigned
        // by the matching branch above.
        if (compType.equals("Report")) {
					ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), report.getReportId(), report.getReportName(), (new JSONObject()).put("viewType", DataModelConstants.getStringforReportTypeInt(report.getReportType().intValue())));
		}

        return "granted";
    }

	/**
	 * Same flow as accessEmbed, used for permalink access.
	 */
	public String accessPerma() throws Exception {

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
        String compType = this.getComponentType();
        
		String reportName = null;
		String reportId = null;
		ZCView view = null;
		ZCAnalyticsReport report = null;

		if (compType.equals("View")) {

            view = app.getView(this.getReportLinkName());
            view = getMigratedView(app, view);
            Processor reportProcessor = Processor.getViewProcessor(request, view);
            addToValueStack("HTML",reportProcessor.processHTML());
            addToValueStack("MODEL",reportProcessor.processClientJSON());
			reportName = view.getDisplayName();
			reportId = String.valueOf(view.getViewId());
        } else if (compType.equals("Report")) {

            report = app.getReport(this.getReportLinkName());
            Processor reportProcessor = Processor.getReportProcessor(request,app, report);
            addToValueStack("HTML",reportProcessor.processHTML());
            addToValueStack("MODEL",reportProcessor.processClientJSON());
			reportName = report.getReportLinkName();
			reportId = String.valueOf(report.getReportId());
        }
        
        request.setAttribute("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(app, ((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
        request.setAttribute("rtlFileName", LiveUtil.getRtlFileName(app, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
        addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
        addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf((((Variables) AuthUtil.variables.get()).getScope().getScopeId()))));
        addToValueStack("reportName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + reportId, reportName)));

		Map layout = ApplicationLayout.getEmbedContent();
		if(!layout.isEmpty()) {
			addToValueStack("component_css", layout.get("component_css"));
			layout.remove("component_css");
			addToValueStack("theme", layout);
			addToValueStack("isNewTheme",Boolean.TRUE);
		}

        if (compType.equals("Report")) {
					ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), report.getReportId(), report.getReportName(), (new JSONObject()).put("viewType", DataModelConstants.getStringforReportTypeInt(report.getReportType().intValue())));
		}

        return "granted";
    }


    /**
     * Renders a view or saved view for print, HTML or HTML-PDF export. It writes an export or
     * print audit entry unless the request is generating an attachment.
     */
    public String accessExportHtml() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		String compType = this.getComponentType();

		boolean isPrintTemplate = false;
		if (compType.equals("View") || compType.equals("savedView")) {
			int recordCount;
			JSONObject fieldsJson;
			JSONObject criteriaJson;
            ZCView view = null;
            ZCView savedView = null;
            ViewAttribute viewAttr = null;
		    // A saved view needs both the saved view and its base view to build its attributes.
		    // Migration is applied only to the plain view.
		    if (compType.equals("savedView")) {
            	savedView = mmb.getView(this.getSavedViewId());
				view = app.getView(this.getReportLinkName());
				viewAttr = CreatorAttribute.getViewAttribute(request,savedView,view);
		    } else {
		    	view = app.getView(this.getReportLinkName());
            	view = getMigratedView(app, view);
				viewAttr = CreatorAttribute.getViewAttribute(request,view);
		    }
            String exportType = this.getExportType();
            // zc_ExportType is used when no export type is set. On a dev setup it also overrides a
            // set export type, as long as it is present.
            if(exportType == null || (PropertiesUtil.StaticResource.getIsDevSetup() && getZcExportType() != null)) {
				exportType = this.getZcExportType();
			}
			recordCount = 0;
			boolean isPrintSummary = Boolean.parseBoolean(request.getParameter("zc_OneRecordPerPage"));
			// The template path is taken only for print or html-pdf with zc_OneRecordPerPage=true,
			// and only when the view has a print or summary template. Boolean.parseBoolean treats
			// a missing parameter as false.
			isPrintTemplate = (exportType.equals("print") || exportType.equals("html-pdf")) && isPrintSummary ? (view.getSelectedPrintTemplate() != null || view.getSelectedTemplate() != null) : false;
			addToValueStack("isViewPrint", true);
			if (isPrintTemplate) {
				// The bulk print result supplies the audit figures under recordCount, fieldsJson
				// and criteriaJson.
				Map<String, Object> auditData = recordTemplatesBulkPrint(app, view);
				recordCount = (Integer)auditData.get("recordCount");
				fieldsJson = (JSONObject)auditData.get("fieldsJson");
				criteriaJson = (JSONObject)auditData.get("criteriaJson");
			} else {
				if(exportType.equals("print")) {
					addToValueStack("showHTMLOnly", true);
					addToValueStack("isPrint", true);
					if(request.getParameter("printConfig") != null) {
						boolean isBatchPrint = (new JSONObject(request.getParameter("printConfig").toString())).optBoolean("isBatchPrint");
						addToValueStack("isBatchPrint", isBatchPrint);
					}
				}
				else if(exportType.equals("html") || exportType.equals("html-pdf")) {
					addToValueStack("showHTMLOnly", true);
					addToValueStack("isHTML", true);
					addToValueStack("formatType", exportType);
					if(exportType.equals("html-pdf")) {						
						addToValueStack("isPDFGenerate", true);						
						addToValueStack("isNewExportSettings", true);
						LOGGER.log(Level.INFO, " PDF EXPORT SELECTED COLUMNS :::{0}", request.getParameter("selectedColumns"));
						if(exportType.equals("html-pdf") && request.getParameter("selectedColumns") != null) {							
							JSONArray fieldsJsonArr = new JSONArray(request.getParameter("selectedColumns"));
							// Selected column names are resolved against the fields of the layout
							// for the request's device type.
							Collection<ZCViewField> deviceBasedfields = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(viewAttr.getDeviceType()));	
							List<ZCViewField> viewFieldList = ViewUtil.getViewFieldList(view, (List<String>)fieldsJsonArr.toList().stream().map(eachFieldObj -> eachFieldObj.toString()).collect(Collectors.toList()), deviceBasedfields);							
							viewAttr.setSelectedColumns(viewFieldList);
						}
						
					}
				}
				Boolean isPDFExport = false;
				// Only the text "true" (any case) yields true; a missing parameter means false.
				isPDFExport = request.getParameter("zc_Pdf") != null ? Boolean.valueOf(request.getParameter("zc_Pdf")) : false;
				addToValueStack("isPDFExport", isPDFExport);
				UAView.getInstance(view.getViewId(), app.getApplicationId());
				Processor reportProcessor = null;
				// A saved view's processor is built from the request and both views, not from
				// viewAttr.
				if (compType.equals("savedView")) {
					reportProcessor = Processor.getViewProcessor(request, savedView, view);
				} else {
					reportProcessor = Processor.getViewProcessor(viewAttr);
				}
				addToValueStack("HTML", reportProcessor.processHTML());
				JSONObject modelJson = reportProcessor.processClientJSON();
				addToValueStack("MODEL", modelJson);
				addToValueStack("defaultThemeFileName", LiveUtil.getDefaultThemeFileName(app, ((Variables) AuthUtil.variables.get()).getScope().getScopeId()));
				addToValueStack("rtlFileName", LiveUtil.getRtlFileName(app, ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid()));
				addToValueStack(CustomThemeUtil.updateBrandingDataForLive(app, request));
				addToValueStack(LiveUtil.getRebrandProperties(request, String.valueOf((((Variables) AuthUtil.variables.get()).getScope().getScopeId()))));	
				addToValueStack("reportName", LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Report." + view.getViewId(), view.getDisplayName())));

				// The model JSON must contain these three keys. org.json getters throw when a key
				// is missing.
				recordCount = modelJson.getInt("EXPORTEDRECORDCOUNT");
				fieldsJson = modelJson.getJSONObject("EXPORTEDCOLUMNS");
				criteriaJson = modelJson.getJSONObject("EXPORTEDCRITERIA");
			}
			// When isAttachmentGeneration is true, both the audit entry and the log lines are
			// skipped.
			boolean isPDFAttachment = request.getParameter("isAttachmentGeneration") != null ? Boolean.valueOf(request.getParameter("isAttachmentGeneration")) : false;
			if (!isPDFAttachment) {
				JSONObject exportInfo = new JSONObject();
				// Defaults to PRINT. HTML and HTML-PDF are audited as EXPORT unless
				// isAuditActionPrint is "true".
				int action = LayoutConstants.Actions.PRINT.getType();
				if ((exportType.equals("html") || exportType.equals("html-pdf")) && (request.getParameter("isAuditActionPrint") == null || !Boolean.parseBoolean(request.getParameter("isAuditActionPrint")))) {
					action = LayoutConstants.Actions.EXPORT.getType();
					String exportFormat = exportType.equals("html-pdf") ? "pdf" : "html";
					exportInfo.put("format", exportFormat);
					exportInfo.put("password", false);
				}

				// The count is stored as a string, for example 25 becomes "25".
				exportInfo.put("recordCount", "" + recordCount);
				exportInfo.put("fields", fieldsJson);
				exportInfo.put("criteria", criteriaJson);
				ExportAuditUtil.writeExportAudit(view, action, exportInfo);
				String planName = PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo());
				if (exportType.equals("print")) {
					// "CustomRecordSummary" means one record per page with a template, "Summary"
					// means one record per page without one, and "List" means neither.
					String printType = isPrintSummary ? (isPrintTemplate ? "CustomRecordSummary" : "Summary") : "List";
					LOGGER.log(Level.SEVERE, "[PERF] --> PRINTING LARGE NUMBER OF RECORDS :::: VIEW_ID ---> {0} :::: PLAN_NAME ---> {1} :::: PRINT_TYPE ---> {2} :::: RECORD_COUNT ---> {3}", new Object[]{view.getViewId().toString(), planName, printType, String.valueOf(recordCount)});
				}
				if (exportType.equals("html")) {
					String actualView = ViewConstants.getViewDelugeType(view.getType());
					// viewType must be numeric when present, since Integer.parseInt throws on
					// anything else.
					String switchedView = request.getParameter("viewType") != null ? ViewConstants.getViewDelugeType(Integer.parseInt(request.getParameter("viewType"))) : null;
					LOGGER.log(Level.SEVERE, "[PERF] --> EXPORT HTML LARGE NUMBER OF RECORDS :::: ACTUAL_VIEW_TYPE ---> {0} :::: VIEW_TYPE ---> {1} :::: PLAN_NAME ---> {2} ::::  RECORD_COUNT ---> {3}", new Object[]{actualView, switchedView, planName, String.valueOf(recordCount)});
				}
				if (!exportType.equals("print")) {
					LOGGER.log(Level.SEVERE, "[REPORTS_TEMP_EXPORT] --> EXPORTING RECORDS :::: VIEW_ID ---> {0} :::: PLAN_NAME ---> {1} :::: EXPORT_TYPE ---> {2} :::: RECORD_COUNT ---> {3}", new Object[]{view.getViewId().toString(), planName, exportType, String.valueOf(recordCount)});
				}
			}
		}
		// The template print path uses its own result name.
		return isPrintTemplate ? "grantedTemplate" : "granted";
	}


}
