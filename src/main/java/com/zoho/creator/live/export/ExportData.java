/*
 * Exports one report (view) of an application as CSV, TSV, JSON, XML (RSS), XLS or PDF, either
 * streamed into an HTTP response or built in memory as an email-style attachment map. The
 * constructor resolves the application and view and, for every format except HTML and PDF,
 * prepares a Finder whose DataIterator yields one JSONObject per record. getByteValue and
 * getAttachmentTable pick a writer by format, and each writer walks the layout's view fields
 * twice: once for headers and once per record, using the same label keys so hidden-field filtering
 * matches. PDF output goes through the view Processor, the export HTML template and
 * PhantomJSProcessor instead. Calls must follow the order constructor, optional setViewCriteria,
 * then one export method, because finder, outStream, totalRecordCount and the limit flags are
 * per-instance state.
 */
package com.zoho.creator.live.export;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.UserAgentParser;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonWriter;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.compression.ClosureCompressionImpl;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.DataIterator;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pdf.bean.PhantomPDFBean;
import com.zoho.creator.pdf.constants.PhantomJSConstants;
import com.zoho.creator.pdf.processor.PhantomJSProcessor;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public class ExportData 
{
	private static final Logger LOGGER = Logger.getLogger(ExportData.class.getName());

	private Long appId;
	private String viewLinkName;
	private String exportType;
	/**
	 * Request-derived settings (selected record IDs, show/hide columns, locale, server prefix,
	 * private link) read by every export path.
	 */
	private ViewAttribute viewAttr;
	
	private ZCApplication app;
	private ZCView view;
	/**
	 * Only created for formats other than html and pdf, so any method that touches it needs one of
	 * those formats.
	 */
	private Finder finder;
	/**
	 * Set only on the CSV/TSV path of getByteValue; when null, getExportData accumulates all rows
	 * in its StringBuilder instead of streaming and closing the stream.
	 */
	private OutputStream outStream;
	
	/**
	 * Turned on only by getAttachmentTable, which enables the 15 MB checks in getExportData and
	 * constructResponse.
	 */
	private boolean hasLimitaion;
	/**
	 * Set by the size checks and returned to callers as the attachment map's "status" entry.
	 */
	private boolean isLimitReached;
	/**
	 * Assigned only in getByteValue from the finder, so it keeps the int default of 0 on the
	 * attachment path before being passed to the formatter.
	 */
	private int totalRecordCount;
	
	/**
	 * Sizes are divided by this with integer division, so the "> 15" checks trip only at 16 MB:
	 * 16,777,215 bytes gives 15 (allowed) while 16,777,216 gives 16 (limit reached).
	 */
	private static final int MB_IN_BYTES = 1024*1024;
	
	/**
	 * Format keys compared against the lowercased exportType, so "CSV" and "csv" select the same
	 * branch.
	 */
	private static final String PDF_FORMAT = "pdf";
	private static final String CSV_FORMAT = "csv";
	private static final String TSV_FORMAT = "tsv";
	private static final String XLS_FORMAT = "xls";
	private static final String XML_FORMAT = "xml";
	private static final String JSON_FORMAT = "json";
	private static final String HTML_FORMAT = "html";

	public ExportData(Long appId, String viewLinkName, String exportType, ViewAttribute viewAttr) throws Exception
	{
		this.appId = appId;
		this.viewLinkName = viewLinkName;
		// exportType must be non-null; it is lowercased once here so every later comparison and
		// the attachment file extension use the lowercase form.
		this.exportType = exportType.toLowerCase();
		this.viewAttr = viewAttr;
		
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		app = mmb.getApplication(this.appId);
		view = app.getView(this.viewLinkName);

		// HTML and PDF are rendered through the view Processor, so no Finder is needed for them.
		if(!HTML_FORMAT.equals(this.exportType) && !PDF_FORMAT.equals(this.exportType)) {
			finder = Finder.getInstance(view, this.viewAttr);
			// The fully qualified name is needed because this package also has a class called
			// ExportFormatter, which the XLS path uses.
			finder.setFormatter(new com.zoho.creator.live.report.data.ExportFormatter());
			finder.setBulkLoad(Boolean.TRUE);
		}
	}
	
	/**
	 * Must run before getByteValue or getAttachmentTable reads the data; getByteValue may replace
	 * this criteria with a record-ID filter when records were selected.
	 */
	public void setViewCriteria(Criteria viewCrit){
		finder.setDynamicCriteira(viewCrit);
	}

	/**
	 * Writes the requested format straight to the response, then records an export audit entry
	 * with the format, count, columns and criteria the finder reports.
	 */
	public void getByteValue(HttpServletResponse response) throws Exception
	{
		// A comma-separated list of record IDs; for example "12, 15,,20" becomes [12, 15, 20]
		// because pieces are trimmed and empty pieces skipped, while a non-numeric piece makes
		// Long.parseLong throw.
		String selectedGroup = viewAttr.getSelectRecLinkId();
		if(selectedGroup != null) {
			List<Long> recordLinkIDList = new ArrayList<>();
			String[] selectGroupArr = selectedGroup.split(",");
			// The 1000 cap counts split pieces, empty ones included.
			if(selectGroupArr.length > 1000){
				throw new CreatorLiveException("Unable to export more than 1000 records");
			}
			for(int pkCount=0; pkCount < selectGroupArr.length; pkCount++) {
				String recLinkIDStr = selectGroupArr[pkCount].trim();
				if(!"".equals(recLinkIDStr)) {
					recordLinkIDList.add(Long.parseLong(recLinkIDStr));
				}
			}
			// With no usable IDs the criteria is left untouched and the whole filtered view is
			// exported.
			if(!recordLinkIDList.isEmpty()) {
				finder.setDynamicCriteira(ZCCriteria.get(new Column(view.getBaseForm().getTableName(), "RECORD_LINK_ID"),ReportsUtil.getPrimitiveLongArray(recordLinkIDList) ,8));
			}
		}
		// The iterator is requested before the total so the count reflects the criteria applied
		// above.
		DataIterator dataItr = finder.getExportData();
		totalRecordCount = finder.getTotalRecords();
		LOGGER.log(Level.SEVERE,
				"[REPORTS_TEMP_EXPORT] --> EXPORTING RECORDS :::: VIEW_ID ---> {0} :::: PLAN_NAME ---> {1} :::: EXPORT_TYPE ---> {2} :::: RECORD_COUNT ---> {3}",
				new Object[]{view.getViewId().toString(),
				PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue()), exportType,
				totalRecordCount});
		ZCViewTemplate zcReportTemplate = view.getReportTemplate(1, 1);
		// Layout order of these fields sets both header order and cell order in every writer.
		Collection<ZCViewField> viewFields = zcReportTemplate.getViewFieldsBasedOnLayout();
		// Computed once and shared by the CSV/TSV, XML and XLS writers; JSON ignores it and writes
		// each record object whole.
		Collection<String> hiddenFields = getHiddenFields(viewFields);
		switch (exportType) {
		case CSV_FORMAT:
		case TSV_FORMAT:
			// Giving outStream a value switches getExportData into streaming mode, where it writes
			// each line and closes the stream at the end.
			outStream = response.getOutputStream();
			getExportData(viewFields,hiddenFields,dataItr,new StringBuilder());	
			break;
		case JSON_FORMAT:
			constructJSONResponse(response.getWriter(), dataItr);				
			break;
		case XML_FORMAT:
			constructXMLResponse(viewFields,hiddenFields,response.getWriter(), dataItr);
			break;
		case XLS_FORMAT:
			ExportFormatter ef = ExportFormatter.getInstance(exportType, response);
			constructResponse(viewFields,hiddenFields,dataItr, ef);
			break;
		// Any other format writes nothing, yet the audit entry below is still written.
		default:
			break;
		}
				
		// The audit runs only after the writer returns normally; if a writer throws, the exception
		// propagates and no audit is written.
		JSONObject exportInfo = new JSONObject();
		exportInfo.put("format", "" + exportType);
		exportInfo.put("recordCount", "" + totalRecordCount);
		exportInfo.put("password", false);
		exportInfo.put("fields", finder.getExportedColumns());
		exportInfo.put("criteria", finder.getExportedCriteria());
		ExportAuditUtil.writeExportAudit(view, LayoutConstants.Actions.EXPORT.getType(), exportInfo);
	}
	
	/**
	 * Builds CSV, TSV or XLS bytes in memory for attaching to a message. Errors are logged, not
	 * thrown, so the map always carries filetype, filename and status, and holds filecontent and
	 * filelength only when bytes were produced.
	 */
	public Hashtable getAttachmentTable() {
		byte[] bytes=null;
		Hashtable attachmentMap = new Hashtable();
		// Enables the 15 MB size checks inside the shared writers for this instance.
		hasLimitaion = true;
		try {
			int viewType = view.getType();
			DataIterator dataItr = finder.getExportData();
			
			ZCViewTemplate zcReportTemplate = view.getReportTemplate(1, 1);
			Collection<ZCViewField> viewFields = zcReportTemplate.getViewFieldsBasedOnLayout();
			
			// For view types other than 1 and 6, fields of template (1, 2) that are not already in
			// the list are appended after the layout fields, so those columns come last.
			if(viewType != 1 && viewType != 6){
				//Get details view fields separately
				Iterator<ZCViewField> detailViewFields = view.getReportTemplate(1, 2).getViewFieldsBasedOnLayout().iterator();
				while(detailViewFields.hasNext()){
					ZCViewField detailViewField = detailViewFields.next();
					if(!viewFields.contains(detailViewField)){
						viewFields.add(detailViewField);
					}
				}
			}
			// Left empty, so attachments skip the show/hide-column and permission filtering that
			// getByteValue applies.
			Collection<String> hiddenFields  = new ArrayList<String>();
			LOGGER.log(Level.INFO, "::: ATTACHMENT DATA CONSTRUCTION_EXPORT_TYPE :::{0}",new Object[]{exportType});
			switch (exportType) {
			case CSV_FORMAT:
			case TSV_FORMAT:
				// outStream is still null here, so getExportData puts every row into this builder.
				StringBuilder valueStr = new StringBuilder();
				getExportData(viewFields,hiddenFields,dataItr,valueStr);	
				// Converted with the platform default charset.
				bytes =valueStr.toString().getBytes();
				break;
			case XLS_FORMAT:
				ExportFormatter ef = new XLSFormatter(view.getViewLinkName());
				constructResponse(viewFields,hiddenFields,dataItr, ef);
				// When constructResponse stopped at the byte limit, the generated XLS file is
				// deleted and no content is attached.
				if(isLimitReached){
					ef.deleteXLSAttachmentFile();
				} else {
					bytes = ef.getBytesForAttachment();
					//Limitation check
					isLimitReached = bytes.length/MB_IN_BYTES > 15;
				}
				break;
			default:
				break;
			}

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "ATTACHMENT GENERATION -  EXPORT_TYPE {0} ::: NEW LIVE CODE EXCEPTION {1}",new Object[]{exportType,ex});
		}

		if(bytes != null){
			attachmentMap.put("filecontent", bytes);
			attachmentMap.put("filelength", bytes.length);
		}
		attachmentMap.put("filetype", exportType.toLowerCase());
		attachmentMap.put("filename", view.getDisplayName() + "." + exportType.toLowerCase());
		attachmentMap.put("status",isLimitReached);
		return attachmentMap;

	}

	/**
	 * Renders the report as HTML and converts it to PDF through PhantomJS.
	 **/
	public Map<String, Object> generatePDFBytes() throws IOException {

		// Kept outside the try so the finally block can close the temporary HTML file on both
		// success and failure.
		Writer fileWriter = null;
		try {
			DataMap dataMap = new DataMap();
			// The processor supplies both the rendered report HTML and the client model JSON; the
			// model also feeds the audit entry below.
			Processor reportProcessor = Processor.getViewProcessor(viewAttr);
			JSONObject modelJson = reportProcessor.processClientJSON();
			dataMap.put(RendererCons.HTML, reportProcessor.processHTML());
			dataMap.put(RendererCons.MODEL, modelJson); //Model JSON

			setPDFGenerationParams(dataMap);


			// Paper size grows with layout column count: 5 columns gives A4 portrait, 6 to 8 give
			// C3 portrait, 10 gives A2 landscape, 25 to 32 give A1, and 33 or more give A0; any
			// count above 8 is landscape.
			int columnCount = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(1, 1)).size();
			String paperSize = (columnCount >= 33)? "A0" : (columnCount >= 25)? "A1" : (columnCount > 8)? "A2" : (columnCount >= 6)? "C3" : "A4";
			String orientation =  (columnCount > 8)?"landscape":"portrait";

			PhantomPDFBean pdfBean = new PhantomPDFBean();
            pdfBean.setFileName(view.getDisplayName());
            // valueOf needs the string to match an enum constant name exactly, and only
            // "landscape" or "portrait" can reach it.
            pdfBean.setOrientation(PhantomJSConstants.Orientation_Type.valueOf(orientation));
            pdfBean.setPageSize(paperSize);
            // Only the doctype is set as content; the rendered page is written to the bean's HTML
            // file path below.
            pdfBean.setContent("<!DOCTYPE html>");
            pdfBean.setMargin("0");

            LOGGER.log(Level.SEVERE, " :: EXPORTDATA -- ONPREMISE PDF GENERATION CALLED ::");
			Boolean isLowerPhantomEnv =  false;
			PhantomJSProcessor processor = new PhantomJSProcessor(pdfBean, isLowerPhantomEnv);

            // Runs before the FileWriter opens getHtmlFilePath so the file can be created there.
            processor.makeFileDir();

			fileWriter = new FileWriter(pdfBean.getHtmlFilePath());
			CreatorTemplate exportTemplate = CreatorTemplate.getExportHTMLTemplate(false);
			exportTemplate.renderInStream(dataMap, fileWriter);

			// Attachment generation writes no audit entry; otherwise the count, columns and
			// criteria come from the model JSON, and a missing key makes getInt or getJSONObject
			// throw, which ends in a null return.
			if(!viewAttr.isAttachmentGeneration()){
				int action = LayoutConstants.Actions.EXPORT.getType();
				JSONObject exportInfo = new JSONObject();
				exportInfo.put("format", exportType);
				exportInfo.put("password", false);
				exportInfo.put("recordCount", ""+modelJson.getInt("EXPORTEDRECORDCOUNT"));
				exportInfo.put("fields", modelJson.getJSONObject("EXPORTEDCOLUMNS"));
				exportInfo.put("criteria", modelJson.getJSONObject("EXPORTEDCRITERIA"));
				ExportAuditUtil.writeExportAudit(view, action, exportInfo);
			}

			// The returned map is read by downloadPDF under the "pdfBytes" key.
			return processor.getPDFContent();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, " :: ExportData -- PDF Generation Issue ::{0}", ex);
		} finally {
			if(fileWriter != null) {
				fileWriter.close();
			}
		}
		// Reached only after an exception; callers treat null as failure.
		return null;
	}

	/**
	 * Sends a 500 error when generation failed, and an empty PDF body with normal headers when the
	 * result has no "pdfBytes" entry. Any exception is logged rather than thrown.
	 */
	public void downloadPDF(HttpServletRequest request, HttpServletResponse response, String pdfFileName) {
		try {
			Map<String, Object> pdfRespMap = this.generatePDFBytes();
			if(pdfRespMap == null) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}
			byte[] pdfOutputBytes = (pdfRespMap.containsKey("pdfBytes"))?(byte[])pdfRespMap.get("pdfBytes"):new byte[0];

			response.addHeader("Cache-Control", "max-age=0");
            response.setContentType("application/pdf");
            response.setCharacterEncoding("UTF-8");

            ViewUtil.setExportHeaders(response, pdfFileName, "pdf", request);

			// try-with-resources closes the response stream after the single write.
			try (OutputStream outputStream = response.getOutputStream()) {
				outputStream.write(pdfOutputBytes);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, " :: ExportData -- Onpremise PDF Generation Case ::{0}", ex);
		}
	}

	/**
	 * Puts the JS version, theme, build number, labels, stylesheet and javascript server details into the data map.
	 */
	public void setPDFGenerationParams(DataMap dataMap) {
		try {
			JSONObject pdfParamsObj =  new JSONObject();

			// Without a request there is no user agent to inspect, so the ES6 script path is used.
			String jsVersion = (viewAttr.getRequest() != null)?UserAgentParser.getJsVersion(viewAttr.getRequest()):ClosureCompressionImpl.JSVersion.ES6.getPath();
			boolean isCompressionMode = (PropertiesUtil.StaticResource.useCompression() || PropertiesUtil.StaticResource.useCompressionDevMode());
			// Attachments always use the first default theme; interactive exports use the
			// application's default theme for the current scope.
			String defaultThemeFile = (viewAttr.isAttachmentGeneration())?LiveUtil.DefaultThemes.THEME_1.getFileName(1):LiveUtil.getDefaultThemeFileName(app , ((Variables) AuthUtil.variables.get()).getScope().getScopeId());
			// Explicit stylesheet and script paths are added only when compression is off.
			if(!isCompressionMode) {
				pdfParamsObj.put("CSS_COMMON", ZohoCreatorUtil.getCompressPaths("common", "css"));
				pdfParamsObj.put("CSS_THEME", ZohoCreatorUtil.getCompressPaths(defaultThemeFile, "css"));
				pdfParamsObj.put("APP_SCRIPT", ZohoCreatorUtil.getCompressPaths("app", "js"));
			}
			pdfParamsObj.put("defaultThemeFileName",LiveUtil.DefaultThemes.THEME_1.getFileName(1));
			pdfParamsObj.put("isCompressionMode",isCompressionMode);
			pdfParamsObj.put("jsVersion",jsVersion);
			pdfParamsObj.put("buildNumber",PropertiesUtil.StaticResource.getBuildNumber());
			pdfParamsObj.put("zcStaticLabel",PropertiesUtil.StaticResource.getZCStaticLabel());
			// In a dev setup both static servers point at the live domain over https instead of
			// the configured CSS and JS servers.
			pdfParamsObj.put("cssApacheServer",
					(PropertiesUtil.StaticResource.getIsDevSetup())? "https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN : PropertiesUtil.StaticResource.getCssServer());
			pdfParamsObj.put("jsApacheServer",
					(PropertiesUtil.StaticResource.getIsDevSetup())? "https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN : PropertiesUtil.StaticResource.getJsServer());

			dataMap.put(RendererCons.HTMLPARAMS,pdfParamsObj);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, " ::: EXPORT DATA PDF PARAMS CONSTRUCT:::{0}", ex);
		}
	
	}

	/**
	 * Writes one header line and then one line per record, using a tab for TSV and a comma
	 * otherwise, either into the response stream or into the given builder.
	 */
	private void getExportData(Collection<ZCViewField> viewFields, Collection<String> hiddenFields, DataIterator dataItr, StringBuilder value) throws Exception {
		try {
			String separator = (TSV_FORMAT.equals(exportType))?"\t":",";
			Iterator<ZCViewField> itr = viewFields.iterator();
			while(itr.hasNext()) {
				ZCViewField viewField = itr.next() ;
				ZCFormField mField = viewField.getMappingSelectField();
				ZCFormField formField = viewField.getFormField();
				String delugeName = null;
				if(viewField.isCustomAction()){
					continue;
				}
				// Composite component parts are keyed by their parent group's label, so all parts
				// share one key.
				delugeName = (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():viewField.getFormComponentLabelName();
				// A header column exists only for fields that are not subform-merge fields and are
				// either in the local sub view or mapped through a select field.
				if(!viewField.isSubformMergeField() &&(viewField.isInLocalSubView() || mField != null)) {
					
					// Related fields use a dotted key such as "Customer.Name" (mapping field
					// deluge name, a dot, then the label), the same form the row pass and hidden
					// list use.
					if(mField != null && mField.isRelatedField()){
						delugeName = mField.getDelugeName()+ "." ;
						delugeName+= (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():viewField.getFormComponentLabelName();	
					}
						if(!hiddenFields.contains(delugeName)) {
						String compName = viewField.getDisplayName() ;
						// Header names are quoted only when they contain the separator, with inner
						// quotes doubled, so a CSV header Qty, "net" becomes "Qty, ""net""".
						compName = (compName.contains(separator))? "\"" + compName.replace("\"", "\"\"") + "\"":compName;
						value.append(compName);
						value.append(separator);
						// External fields in the local sub view get an extra "<name>_ID" column
						// right after their own.
						if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD) {
							if(viewField.isInLocalSubView()){
								value.append(compName+"_ID");
								value.append(separator);						
							}
						}
					}
				}
			}
			// Drops the trailing separator left by the last column before ending the line.
			value.deleteCharAt(value.length() - 1);
			value.append("\n");
			if(outStream != null){
				outStream.write(value.toString().getBytes());
				value = new StringBuilder();
			}
			// Snapshot of the batch number so the size check below runs once per new batch rather
			// than once per row.
			int batchCount = dataItr.getCurrentBatchNo();
			while(dataItr.hasNext()) {
				JSONObject temp = dataItr.next();
				if(temp == null) {
					continue;
				}
				Iterator<ZCViewField> itr1 = viewFields.iterator();
				while(itr1.hasNext()) {
					ZCViewField viewField = itr1.next() ;
					ZCFormField formField = viewField.getFormField();
					if(viewField.isCustomAction()){
						continue;
					}
					String labelName = (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():viewField.getFormComponentLabelName();
					// In the row pass a field outside the local sub view is written only when its
					// mapping field is related and it is not a subform-merge field; every other
					// such field is skipped.
					if(!viewField.isInLocalSubView()){
						ZCFormField mField = viewField.getMappingSelectField();
						if(mField != null && mField.isRelatedField() && !viewField.isSubformMergeField()){
							labelName = mField.getDelugeName()+ "." ;
							labelName+= (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():viewField.getFormComponentLabelName();	
						} else {
							continue;
						}
					}					
					
					if(!hiddenFields.contains(labelName)) {

						String dataStr = temp.optString(labelName);
						// Text areas are always quoted, for example He said "hi" becomes "He said
						// ""hi""", while other values are quoted only when they contain a newline
						// or the separator, or when the key is "ID".
						if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.TEXT_AREA){
							dataStr="\""+dataStr.replace("\"", "\"\"")+"\"";						
						} else {
							dataStr =  (dataStr.contains("\n") || dataStr.contains(separator) || labelName.equals("ID"))?
									"\"" + dataStr.replace("\"", "\"\"") + "\"" : dataStr;
						}
						value.append(dataStr);
						value.append(separator);
						if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD) {
							if(viewField.isInLocalSubView()){
								// getString throws if the record lacks the "_ID" companion value,
								// which aborts the export through the catch below.
								dataStr = temp.getString(labelName + "_ID");
								dataStr = (dataStr.contains(separator) || labelName.equals("ID"))?
										"\"" + dataStr + "\"" : dataStr;
								value.append(dataStr);
								value.append(separator);
							}
						}
					}
				}
				value.deleteCharAt(value.length() - 1);
				value.append("\n");
				if(outStream != null){
					outStream.write(value.toString().getBytes());
					value = new StringBuilder();
				}
				//Limitation check
				if(hasLimitaion){
					if(batchCount != dataItr.getCurrentBatchNo()) {
						batchCount=dataItr.getCurrentBatchNo();
						if(value.toString().getBytes().length/MB_IN_BYTES > 15) {
							isLimitReached = true;
							break;
						}
					}
				}
			}
		}  catch (Exception ex) {
			LOGGER.log(Level.SEVERE, " Exception in data construction_CSV_TSV_Export :::{0}", ex);
			// Rethrown after logging; the finally block still closes outStream when it was set.
			throw ex;
		}finally {
			if(outStream != null){
				outStream.close();
			}
		}
	}
	
	/**
	 * Produces {"<viewLinkName>": [record, record, ...]}, converting each org.json record to a
	 * Gson JsonElement via its string form so it can be streamed into the array. Null records are
	 * skipped, and closing the JsonWriter also closes the response writer.
	 */
	private void constructJSONResponse(Object respObj, DataIterator dataItr) throws Exception {
		PrintWriter pw = (PrintWriter)respObj;
		Gson gson = new Gson();
		JsonWriter writer =  new JsonWriter(pw);
		writer.beginObject();
		writer.name(view.getViewLinkName());
		writer.beginArray();
		while(dataItr.hasNext()) {
			JSONObject jsonObject = dataItr.next();
			if(jsonObject == null) {
				continue;
			}
			JsonElement jsonElement = gson.fromJson(jsonObject.toString(), JsonElement.class);
			gson.toJson(jsonElement,writer);
		}
		writer.endArray();
		writer.endObject();
		writer.close();
	}
	
	/**
	 * Produces an RSS 2.0 document with one item per record, holding a record-summary link, a text
	 * description and one "zc:" element per visible field.
	 */
	private void constructXMLResponse(Collection<ZCViewField> viewFields, Collection<String> hiddenFields, Object respObj, DataIterator dataItr) throws Exception {
		PrintWriter pw = (PrintWriter)respObj;
		XMLOutputFactory xmlOutFact = XMLOutputFactory.newInstance();
		XMLStreamWriter writer =xmlOutFact.createXMLStreamWriter(pw);
		writer.writeStartDocument("UTF-8","1.0");
		// The channel link points at the view's HTML page, with the private link appended as an
		// extra path segment when present.
		String chlink = viewAttr.getServerPrefix()+"/"+viewAttr.getScopeName()+"/html/"+view.getViewLinkName()+ "/";
		String privatelink = viewAttr.getPrivateLink();
		if(!"".equals(privatelink)){
			chlink+=privatelink+"/";
		}
		String xmlnsUrl = DataModelConstants.CREATORURL;
		writer.writeStartElement("rss");
		writer.writeAttribute("xmlns:zc",xmlnsUrl+"/rss/");
		writer.writeAttribute("version", "2.0");
		writer.writeStartElement("channel");
		writer.writeStartElement("title");
		writer.writeCharacters(view.getViewLinkName());
		writer.writeEndElement();
		writer.writeStartElement("link");
		writer.writeCharacters(chlink);
		writer.writeEndElement();
		while(dataItr.hasNext()) {
			StringBuffer tempBuff = new StringBuffer();
			JSONObject temp = dataItr.next();
			if(temp == null) {
				continue;
			}
			String itemTitle = "";
			List<String> itemList = new ArrayList<>();
			// getString throws if a record has no "ID" value.
			String itemlink = viewAttr.getServerPrefix() +"/"+viewAttr.getScopeName()+"/"+app.getApplicationLinkName()+"/record-summary/"+view.getViewLinkName()+"/"+temp.getString("ID")+"/";
			if (!"".equals(privatelink) && privatelink != null) {
				itemlink+=privatelink+"/";
			}
			Iterator<ZCViewField> itr1 = viewFields.iterator();
			while(itr1.hasNext()) {
				String labelName = null;
				ZCViewField tempField = itr1.next() ;
				// For related fields the value is read with the dotted key, but the element name
				// uses the field's own label, so "Customer.Name" is emitted as zc:Name.
				boolean getActualLabelName = Boolean.FALSE;
				ZCFormField formField = tempField.getFormField();
				if(tempField.isCustomAction()){
					continue;
				}
				labelName = (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():tempField.getFormComponentLabelName();
				if(!tempField.isInLocalSubView()){
					ZCFormField mField = tempField.getMappingSelectField();
					if(mField != null && mField.isRelatedField() && !tempField.isSubformMergeField()){
						getActualLabelName = Boolean.TRUE;
						labelName = mField.getDelugeName()+ "." ;
						labelName+= (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():tempField.getFormComponentLabelName();	
					} else {
						continue;
					}
				}
				
				if(!hiddenFields.contains(labelName)) {
					// Tags are encoded before the value goes into both the description text and
					// the CDATA element.
					String val = AppCreatorUtil.encodeTags(temp.optString(labelName));
					String fieldLinkName = null;
					if(getActualLabelName){
						fieldLinkName = (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():tempField.getFormComponentLabelName();
					} else {
						fieldLinkName = labelName;
					}
						// Holds alternating element name and value entries, which the loop below
						// reads two at a time.
						itemList.add(fieldLinkName);	
						itemList.add(val);
						// Fields are concatenated with no separator, and writeCharacters escapes
						// this markup, so the description contains it as escaped text.
						tempBuff.append("<b><![CDATA[ "+tempField.getDisplayName()+" ]]></b> : "+val);							
													
						if(tempField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD) {
							if(tempField.isInLocalSubView()){
								val = AppCreatorUtil.encodeTags(temp.getString(labelName+"_ID"));
								itemList.add(fieldLinkName+"_ID");
								itemList.add(val);									
								tempBuff.append("<b><![CDATA[ "+tempField.getDisplayName()+"_ID ]]></b> : "+val);
							}
						}
					
				}
			}
			if (itemList == null) {
				continue;
			}
			// Each item's title is written as an empty CDATA section; the guid repeats the record
			// link marked as a permalink.
			writer.writeStartElement("item");

			writer.writeStartElement("title");
			writer.writeCData(itemTitle);
			writer.writeEndElement();

			writer.writeStartElement("link");
			writer.writeCharacters(itemlink);
			writer.writeEndElement();

			writer.writeStartElement("description");
			writer.writeCharacters(tempBuff.toString());
			writer.writeEndElement();

			writer.writeStartElement("guid");
			writer.writeAttribute("isPermaLink", "true");
			writer.writeCharacters(itemlink);
			writer.writeEndElement();
			int size = itemList.size();
			for(int i=0; i<size; i+=2) {
				Object key = itemList.get(i);
				writer.writeStartElement("zc:" + key);
				writer.writeCData(itemList.get(i + 1));
				writer.writeEndElement();
			}
			writer.writeEndElement();
		}
		// Closes channel and rss; flushing before close pushes buffered output into the response
		// writer.
		writer.writeEndElement();
		writer.writeEndElement();
		writer.flush();
		writer.close();
	}
	
	/**
	 * Fills an ExportFormatter with one header row and one row per record. Exceptions are logged
	 * and swallowed, and the finally block always closes the formatter, so getByteValue still
	 * writes its audit entry after a failed XLS export.
	 */
	private void constructResponse(Collection<ZCViewField> viewFields, Collection<String> hiddenFields, DataIterator dataItr, ExportFormatter ef) throws Exception {
		LOGGER.log(Level.SEVERE,"CONSTRUCT RESPONSE START");				
		Long loginZuid = viewAttr.getLoginZuid();
		ef.setExportProperties(view.getLinkName(), app.getDateFormat(), viewAttr.getLocale(), loginZuid,app.is24HourFormat());
		ef.setTotalRecordCount(totalRecordCount);
		int countedBytes = 0;
		try {			
			// create must precede the header row, and every row is ended with constructRow.
			ef.create();
			constructReportHeaders(viewFields, hiddenFields, ef);
			while(dataItr.hasNext()) {
				JSONObject temp = dataItr.next();	
				if(temp == null) {
					continue;
				}
				Iterator<ZCViewField> itr1 = viewFields.iterator();
				while(itr1.hasNext()) {
					ZCViewField viewField = itr1.next() ;
					ZCFormField formField = viewField.getFormField();
					if(viewField.isCustomAction()){
						continue;
					}
					String labelName = (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():viewField.getFormComponentLabelName();
				
					// Marked as a subform-merge cell when the mapping field is a subform and this
					// is a primary view field; the flag goes to the formatter with each value.
					boolean isSubFormMergeField = false;
					if(!viewField.isInLocalSubView()){
						ZCFormField mField = viewField.getMappingSelectField();
						if(mField != null && mField.isSubForm() && viewField.isPrimaryViewField()){
							isSubFormMergeField = true;
						}
						// Fields outside the local sub view are written only when the mapping is a
						// related, non-merge field.
						if(mField != null && mField.isRelatedField() && !viewField.isSubformMergeField()){
							labelName = mField.getDelugeName()+ "." ;
							labelName+= (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():viewField.getFormComponentLabelName();	
						} else {
							continue;
						}
					}	
					if(!hiddenFields.contains(labelName)) {
						String dataStr = temp.optString(labelName);						
						ef.addColumnValue(dataStr,formField,isSubFormMergeField);
						if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD) {
							if(viewField.isInLocalSubView()){
								dataStr = temp.getString(labelName+"_ID");
								ef.addColumnValue(dataStr,formField,isSubFormMergeField);								
							} 
						}
						//Limitation check
						if(hasLimitaion){
							// Adds the byte length of the last value written for this field to the
							// running total.
							countedBytes+=dataStr.getBytes().length;						
						}						
					}
				}
				ef.constructRow();
				//Limitation check
				isLimitReached = hasLimitaion && (countedBytes/MB_IN_BYTES > 15);
				if(isLimitReached || ef.isMaxRowsExceeded()){
					break;
				}
				
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, ":: EXPORT CSV OR TSV FILE ERROR :: " + e.getMessage(), e);
		} finally {
			ef.close();
			LOGGER.log(Level.SEVERE, " :::: XLS ATTACHMENT LIMITAION COUNTED_BYTES_CHECK ::::{0}",countedBytes);
		}
	}
	
	/**
	 * Writes the header row using the same inclusion rule and dotted keys as the CSV header, plus
	 * "_ID" columns for external fields in the local sub view.
	 */
	private void constructReportHeaders(Collection<ZCViewField> viewFields, Collection<String> hiddenFields, ExportFormatter ef) throws Exception{
		LOGGER.log(Level.SEVERE,"CONSTRUCT REPORT HEADER START");		
		Iterator<ZCViewField> itr = viewFields.iterator();
		while(itr.hasNext()) {
			ZCViewField viewField = itr.next() ;
			ZCFormField mField = viewField.getMappingSelectField();
			ZCFormField formField = viewField.getFormField();
			String delugeName = null;
			
				if(viewField.isCustomAction()){
					continue;
				}
				delugeName = (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():viewField.getFormComponentLabelName();
				if(!viewField.isSubformMergeField() && (viewField.isInLocalSubView() || (mField != null))) {
					
					if(mField != null && mField.isRelatedField()){
						delugeName = mField.getDelugeName()+ "." ;
						delugeName+= (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():viewField.getFormComponentLabelName();	
					}
					if(!hiddenFields.contains(delugeName)) {
						String compName = viewField.getDisplayName();
						ef.addColumnValue(compName,formField,viewField.isSubformMergeField());
						if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD) {
							if(viewField.isInLocalSubView()){
								ef.addColumnValue(compName+"_ID",formField,viewField.isSubformMergeField());
							}
						}
					}
				}
		}
			// A header row is ended even when no column was added.
			ef.constructRow();	
			LOGGER.log(Level.SEVERE,"CONSTRUCT REPORT HEADER END");		
	}
	
	/**
	 * Returns the keys of columns to leave out: entries from the hide-column setting (for example
	 * "Notes;Price" gives Notes and Price), plus fields not listed in the show-column setting when
	 * the view has user view components and the field is not one for the sharing user, plus any
	 * field the permission check denies.
	 */
	private List<String> getHiddenFields(Collection<ZCViewField> viewFields) throws Exception {		
		
		List<String> showFields = new ArrayList<String>(Arrays.asList(viewAttr.getShowColumns().split(";")));		
		List<String> hiddenFields = new ArrayList<String>(Arrays.asList(viewAttr.getHideColumns().split(";")));
		Iterator<ZCViewField> itr = viewFields.iterator();
		while(itr.hasNext()) {
			ZCViewField viewField = itr.next();
			ZCFormField formField = viewField.getFormField();
			ZCFormField mField = viewField.getMappingSelectField();
			String delugeName = null;
			if(viewField.isCustomAction()){
				continue;
			}
			delugeName = (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():viewField.getFormComponentLabelName();
			// Uses the same inclusion rule and dotted related-field keys as the writers, so
			// contains() checks in them match these entries.
			if(!viewField.isSubformMergeField() && (viewField.isInLocalSubView() || (mField != null))) {
				
				if(mField != null && mField.isRelatedField()){
					delugeName = mField.getDelugeName()+ "." ;
					delugeName+= (formField.isCompositeComponent())?formField.getParentGroupField().getLabelName():viewField.getFormComponentLabelName();	
				}
				if(!viewField.getUserViewCompsEntity(viewAttr.getSharedById()) && view.hasUserViewComps() && (!showFields.contains(delugeName))) {
					hiddenFields.add(delugeName);
				}
				
				// Denied fields are added once; the contains check keeps them from being listed
				// twice.
				if(!(Boolean)ViewOperation.getPermissionDetails(viewField).get("hasAccess") && !hiddenFields.contains(delugeName) ) {
					hiddenFields.add(delugeName);
				}
			}				
		}
		return hiddenFields;	
	}
}
