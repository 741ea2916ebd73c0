/*
 * Streams a report's records to the HTTP response as CSV, TSV, JSON, XML (an RSS 2.0 feed), XLS,
 * HTML or PDF. downloadFormattedData drives each export: password check, response headers, stream
 * setup, per-format writing, audit entry, then close. Password-protected text and HTML exports all
 * write through one zipOutputStream that initStream creates. Writers over that stream are only
 * flushed so that close() can finish the zip. Unprotected writers are closed directly. The audit
 * counters inherited from the parent are filled from the finder after streamed formats, or from
 * the rendered model for HTML.
 */
package com.zoho.creator.live.export;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.adventnet.appcreator.util.UserAgentParser;
import com.adventnet.appcreator.util.ViewUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonWriter;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.compression.ClosureCompressionImpl;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.export.ExportPDFUtil;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.processor.Processor;
import com.zoho.creator.live.report.data.DataIterator;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pdf.constants.SASPDFConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;

import org.apache.catalina.connector.ClientAbortException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.json.JSONObject;

public class LiveExportData extends ExportDataProcessor {

	private HttpServletRequest request;
	private HttpServletResponse response;
	/**
	 * Created only for password-protected exports other than xls and pdf, and null otherwise;
	 * every format writer wraps this one stream and close() finishes it.
	 */
	private ZipOutputStream zipOutputStream;

	/**
	 * Stores the servlet pair used for headers, writers and PDF generation; the parent constructor
	 * handles the view, app metadata and export options.
	 */
	public LiveExportData(HttpServletRequest request, HttpServletResponse response, ViewAttribute view, JSONObject appMetaObj, JSONObject exportOptionObj) throws Exception {
		super(view,appMetaObj,exportOptionObj);
		this.request=request;
		this.response=response;
	}

	@Override
	public void downloadFormattedData() {
		try {
			// An invalid password returns before any header or byte is written; the finally block
			// still runs close(), which does nothing because no zip stream exists yet.
			if (expDataBean.isPasswordProtected()) {
				int validationCode = ViewUtil.validatePassword(expDataBean.getPassword(),expDataBean.getRetypedPassword());
				if (validationCode != ViewConstants.PasswordValidationCodes.VALID.getValidationCode()) {
					LOGGER.log(Level.SEVERE," LIVE EXPORT DATA - INVALID PASSWORD - FORMAT --> {0} ::",exportType);
					return;
				}
			}
			// Order matters: headers are set before the output stream is opened, and initStream
			// must run before processExportFile because the protected writers wrap
			// zipOutputStream.
			setReponseHeader();
			initStream();
			processExportFile();
			writeAuditLogs();
		}

		catch(Exception ex) {
			LOGGER.log(Level.SEVERE," LIVE EXPORT DATA - EXCEPTION IN - {0} FORMAT {1}",new Object[] {exportType,ex});
		}
		finally {
			close();
		}
	}

	protected void processExportFile() throws Exception {
		// There is no default branch, so an unrecognised type writes no body, although headers
		// were already set.
		switch(exportType) {
			case "csv" : case "tsv" : downloadCSVorTSVFile();
				break;
			case "json" : downloadJSONFile();
				break;
			case "xml" : downloadXMLFile();
				break;
			case "xls" : downloadXLSFile();
				break;
			case "html" : downloadHTMLFile();
				break;
			case "pdf" : downloadPDFFile();
				break;
		}
		// HTML sets these counters itself through fillAuditInfo, and PDF writes no audit entry, so
		// the finder is read only for csv, tsv, json, xml and xls.
		if (!exportType.equalsIgnoreCase("pdf") && !exportType.equalsIgnoreCase("html")) {
			totalRecordCount = finder.getPkValuesSize();
			exportedColumns = finder.getExportedColumns();
			exportedCriteria = finder.getExportedCriteria();
		}
	}

	protected void initStream() throws Exception {
		// XLS and PDF are left out because they carry their own encryption (the Biff8 key and the
		// PDF password) rather than a zip wrapper.
		if(expDataBean.isPasswordProtected() && !exportType.equals("xls") && !exportType.equals("pdf")) {
			zipOutputStream = ExportUtil.createZipWithPassword(expDataBean.getZipExportConfig(),response.getOutputStream());
		}
	}

	protected void writeAuditLogs(){
		try {
			// Values are concatenated with "" so they are stored as strings; a null column set or
			// criteria becomes the text "null".
			if(!exportType.equalsIgnoreCase("pdf")){
				JSONObject exportInfo=new JSONObject();
				exportInfo.put("format",""+exportType);
				exportInfo.put("password",expDataBean.isPasswordProtected());
				exportInfo.put("recordCount",""+totalRecordCount);
				exportInfo.put("fields", ""+exportedColumns);
				exportInfo.put("criteria", ""+exportedCriteria);
				ExportAuditUtil.writeExportAudit(view,LayoutConstants.Actions.EXPORT.getType(),exportInfo);
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"LIVE EXPORT DATA - EXCEPTION IN AUDIT LOG HANLDING {0}",ex);
		}

	}

	protected void downloadCSVorTSVFile() {
		Writer writer=null;
		try {
			// Protected exports write into the zip entry, and others write to the servlet writer
			// whose charset was set to UTF-8 in setReponseHeader.
			writer= (expDataBean.isPasswordProtected())? new OutputStreamWriter(zipOutputStream):response.getWriter();
			Collection<ZCViewField> exportFields=getExportViewFields();
			super.constructHeaderForCsvOrTsv(exportFields,writer);
			DataIterator dataItr=fetchExportData();
			while(dataItr.hasNext()) {
				JSONObject temp=dataItr.next();
				// Null rows from the iterator are skipped rather than emitted as empty lines.
				if(temp==null) {
					continue;
				}
				super.constructCommonOrTabFormattedRow(exportFields,temp,writer);
			}
		}
		catch(Exception error) {
			LOGGER.log(Level.SEVERE,"LIVE EXPORT DATA - CSV/TSV FORMAT -- {0} -- DOWNLOAD EXCEPTION {1}", new Object[]{exportType,error});
		}
		finally {
			try {
				if(writer!=null) {
					// Closing an OutputStreamWriter also closes the stream under it, which would
					// end zipOutputStream before close() can finish it, so protected output is
					// only flushed.
					if(expDataBean.isPasswordProtected()) {
						writer.flush();
					}
					else {
						writer.close();
					}
				}
			}
			catch(Exception error) {
				LOGGER.log(Level.SEVERE,"LIVE EXPORT DATA - CSV/TSV FORMAT -- {0} -- WRITER CLOSE EXCEPTION {1}", new Object[]{exportType,error});
			}
		}
	}


	/**
	 * Output shape is {"<viewLinkName>": [record, record, ...]}, with records written one at a
	 * time as the iterator yields them rather than being held in memory.
	 */
	protected void downloadJSONFile() {
		JsonWriter writer=getJsonWriter();
		try {
			Gson gson = new Gson();
			writer.beginObject();
			writer.name(view.getViewLinkName());
			writer.beginArray();
			DataIterator dataItr=fetchExportData();
			while(dataItr.hasNext()) {
				JSONObject eachObj=dataItr.next();
				if(eachObj==null) {
					continue;
				}
				// Each org.json record is re-parsed into a Gson tree so it is written as nested
				// JSON, not as a quoted string.
				JsonElement jsonElement = gson.fromJson(eachObj.toString(), JsonElement.class);
				gson.toJson(jsonElement, writer);
			}
			writer.endArray();
			writer.endObject();
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"LIVE DATA EXPORT - JSON FORMAT EXCEPTION IN CONSTRUCTION- {0}",ex);
		}
		finally {
			closeJsonWiter(writer);
		}
	}

	/**
	 * Logs and returns null if the underlying writer cannot be obtained.
	 */
	protected JsonWriter getJsonWriter() {
		JsonWriter writer=null;
		try {
			if(expDataBean.isPasswordProtected()) {
				writer = new JsonWriter(new OutputStreamWriter(zipOutputStream));
			}
			else {
				PrintWriter pw=response.getWriter();
				writer = new JsonWriter(pw);
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"LIVE DATA - JSON WRITER - {0}",ex);
		}
		return writer;
	}

	/**
	 * Uses the same flush-or-close rule as the other writers, so the zip stream stays open for
	 * close().
	 */
	protected void closeJsonWiter(JsonWriter writer) {
		try {
			if(writer!=null) {
				if(expDataBean.isPasswordProtected()) {
					writer.flush();
				}
				else {
					writer.close();
				}
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"LIVE DATA - JSON WRITER CLOSE- {0}",ex);
		}
	}

	/**
	 * Writes an rss/channel with title and link, then one item per record holding title, link,
	 * description, guid and one zc:-prefixed element per exported field.
	 */
	protected void downloadXMLFile() throws Exception{
		XMLStreamWriter writer=getXMLWriter();
		try
		{
			Collection<ZCViewField> exportFields=getExportViewFields();
			writer.writeStartDocument("UTF-8", "1.0");
			// Customer portals use the request's server prefix; otherwise the scheme is joined to
			// the public domain when a private key is present, or else to the live domain.
			String serverPrefix = AuthUtil.variables.get().isCustomerPortal() ? viewAttr.getServerPrefix() :(viewAttr.getScheme() + "://" + (AuthUtil.variables.get().getPrivateKey() != null ? DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN : DataModelConstants.CREATOR_APP_LIVEDOMAIN));
			String chlink = serverPrefix + "/" + viewAttr.getScopeName() + "/html/" + view.getViewLinkName() + "/";
			String privatelink = viewAttr.getPrivateLink();
			if(!"".equals(privatelink)){
				chlink += privatelink + "/";
			}
			String xmlnsUrl = DataModelConstants.CREATORURL;
			writer.writeStartElement("rss"); 
			writer.writeAttribute("xmlns:zc", xmlnsUrl + "/rss/");
			writer.writeAttribute("version", "2.0");
			writer.writeStartElement("channel");
			writer.writeStartElement("title");
			writer.writeCharacters(view.getViewLinkName());
			writer.writeEndElement();
			writer.writeStartElement("link");
			writer.writeCharacters(chlink); 
			writer.writeEndElement();
			DataIterator dataItr=fetchExportData();
			while(dataItr.hasNext()) {
				StringBuilder tempBuff=new StringBuilder();
				JSONObject temp=dataItr.next();
				if(temp==null) {
					continue;
				}
				String itemTitle="";
				// holds alternating field link names and values
				List<String> itemList=new ArrayList<>();
				// Points at the record-summary page by record ID; getString requires an ID key,
				// and a missing one throws, which ends the feed at the catch below.
				String itemlink = viewAttr.getServerPrefix() + "/" + viewAttr.getScopeName()+ "/" + app.getApplicationLinkName() +"/" + "record-summary" + "/" + view.getViewLinkName() + "/" + temp.getString("ID") + "/";
				if(!"".equals(privatelink) && privatelink != null ){
					itemlink += privatelink + "/";
				}
				Iterator<ZCViewField> exportFieldItr=exportFields.iterator();
				while(exportFieldItr.hasNext()) {
					ZCViewField tempField=exportFieldItr.next();
					String labelName = getViewFieldDisplayLabelName(tempField);
					boolean getActualLabelName=Boolean.FALSE;
					ZCFormField formField=tempField.getFormField();
					// For fields outside a local sub view whose mapping select field is a related
					// field and not a subform merge field, the element name is taken from the form
					// component label, or from the parent group label for composite components.
					// The value is still read by the display label.
					if(!tempField.isInLocalSubView()){
					ZCFormField mField = tempField.getMappingSelectField();
					getActualLabelName = (mField != null) && mField.isRelatedField() && !tempField.isSubformMergeField();
					}
					// optString yields an empty string when the record lacks the label, so absent
					// fields still produce an element.
					String val= AppCreatorUtil.encodeTags(temp.optString(labelName));
					String fieldLinkName = null;
					if(getActualLabelName){
						fieldLinkName = formField.isCompositeComponent() ? formField.getParentGroupField().getLabelName() : tempField.getFormComponentLabelName();
					}else{
						fieldLinkName = labelName;
					}
					itemList.add(fieldLinkName);
					itemList.add(val);
					// The description is text such as "<b><![CDATA[ Name ]]></b> : value" per
					// field; writeCharacters escapes it, so it appears as escaped markup inside
					// the description element.
					tempBuff.append("<b><![CDATA[ ").append(tempField.getDisplayName()).append(" ]]></b> : ").append(val);
					// External fields inside a local sub view add a second pair read from the
					// "<label>_ID" key; getString throws if that key is absent.
					if(tempField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD && tempField.isInLocalSubView()){
						val = AppCreatorUtil.encodeTags(temp.getString(labelName+"_ID"));
						itemList.add(fieldLinkName+"_ID");
						itemList.add(val);
						tempBuff.append("<b><![CDATA[ ").append(tempField.getDisplayName()).append("_ID ]]></b> : ").append(val);
					}
				}
				// itemList is never null here, so every non-null record yields an item; itemTitle
				// stays empty, which gives an empty CDATA title.
				if(itemList!=null) {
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
					writer.writeAttribute("isPermaLink","true");
					writer.writeCharacters(itemlink); 
					writer.writeEndElement(); 
					// itemList is filled only in name/value pairs, so its size is even and i+1 is
					// always in range.
					for(int i=0,size=itemList.size();i<size;i+=2) {
						Object key=itemList.get(i);
						writer.writeStartElement("zc:"+key);
						writer.writeCData(itemList.get(i+1));
						writer.writeEndElement(); 
					}
					writer.writeEndElement(); 
				}
			}
			// Closes channel, then rss.
			writer.writeEndElement(); 
			writer.writeEndElement(); 
		}
		catch(Exception error) {
			LOGGER.log(Level.SEVERE," LIVE EXPORT DATA - XML DOWNLOAD EXCEPTION {0}",error);
		}
		finally {
			if(writer!=null) {
				if(expDataBean.isPasswordProtected()) {
					writer.flush();
				}
				else {
					writer.close();
				}
			}
		}
	}

	/**
	 * Writes bytes straight into the zip when protected, otherwise into the response writer; it
	 * logs and returns null on failure.
	 */
	protected XMLStreamWriter getXMLWriter() throws Exception{
		XMLOutputFactory xmlOutFact = XMLOutputFactory.newInstance();
		try {	
			if(expDataBean.isPasswordProtected()) {
				return xmlOutFact.createXMLStreamWriter(zipOutputStream);

			}
			else {
				PrintWriter pw = response.getWriter();
				return xmlOutFact.createXMLStreamWriter(pw);
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE," LIVE EXPORT DATA - XML WRITER EXCEPTION {0}",ex);
		}
		return null;
	}	

	@Override
	protected ExportFormatter getXLSFormatter() throws Exception {
		// Protected XLS always uses XLSFormatter built on the response, while unprotected XLS lets
		// the factory pick a formatter for exportType.
		if(expDataBean.isPasswordProtected()) {
			return new XLSFormatter(response);
		}
		else {
			return ExportFormatter.getInstance(exportType,response);
		}
	}

	@Override
	protected void processXLSFile(ExportFormatter xlsFormatter) throws Exception {
		OutputStream outputstream=response.getOutputStream();
		if(expDataBean.isPasswordProtected()) {
			// POI keeps this password per thread; it is set just before writing so the workbook is
			// encrypted, and cleared in finally so later workbooks on a reused thread are not
			// encrypted with it.
			Biff8EncryptionKey.setCurrentUserPassword(expDataBean.getZipExportConfig().getString("password"));
			try {
				xlsFormatter.write(outputstream);
			}
			finally {
				Biff8EncryptionKey.setCurrentUserPassword(null);
			}
		}
		else {
			xlsFormatter.write(outputstream);
		}

	}

	/**
	 * Renders the report page into the zip entry or the response, applying the same flush-or-close
	 * rule as the other text formats.
	 */
	protected void downloadHTMLFile(){
		Writer outWriter = null;
		try {
			if (expDataBean.isPasswordProtected()) {
				outWriter = new PrintWriter(zipOutputStream);
				writeHTMLContent(outWriter);

			} else {
				outWriter = response.getWriter();
				writeHTMLContent(outWriter);
			}
		} catch (Exception error) {
			LOGGER.log(Level.SEVERE, "::: EXPORT HTML - DOWNLOAD FAILED :::{0}", error);
		}
		finally{
			try {
				if (outWriter != null) {
					if (expDataBean.isPasswordProtected()) {
						outWriter.flush();
					} else {
						outWriter.close();
					}
				}
			} catch (IOException ioException) {
				LOGGER.log(Level.SEVERE, "::: EXPORT HTML - IO EXCEPTION WHILE CLOSE :::{0}",ioException);
			}
		 }
	}

	/**
	 * Builds the page from the view processor's HTML and client model plus template parameters.
	 * Audit counters are filled only after rendering succeeds. Failures are logged here and never
	 * reach downloadHTMLFile.
	 */
	@Override
	protected void writeHTMLContent(Writer outWriter) throws Exception{
		try {
			DataMap dataMap = new DataMap();
			Processor reportProcessor = Processor.getViewProcessor(viewAttr);
			JSONObject modelJson = reportProcessor.processClientJSON();
			dataMap.put(RendererCons.HTML, reportProcessor.processHTML());
			dataMap.put(RendererCons.MODEL, modelJson);
			setPDFGenerationParams(dataMap);
			CreatorTemplate.getExportHTMLTemplate(false).renderInStream(dataMap, outWriter);
			fillAuditInfo(modelJson);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"::: EXPORT HTML - DOWNLOAD FAILED :::{0}",ex);
		}
	}

	protected void fillAuditInfo(JSONObject modelJson) {
		// getInt and getJSONObject throw if the model lacks these keys; writeHTMLContent catches
		// that, and the counters keep their earlier values.
		totalRecordCount = modelJson.getInt("EXPORTEDRECORDCOUNT");
		exportedColumns = modelJson.getJSONObject("EXPORTEDCOLUMNS");
		exportedCriteria = modelJson.getJSONObject("EXPORTEDCRITERIA");
	}

	protected void setPDFGenerationParams(DataMap dataMap) {
		try {
			JSONObject pdfParamsObj = new JSONObject();
			// The JS version comes from the request's user agent, with the ES6 path used when no
			// request is attached.
			String jsVersion = viewAttr.getRequest() != null ? UserAgentParser.getJsVersion(viewAttr.getRequest()) : ClosureCompressionImpl.JSVersion.ES6.getPath();
			boolean isCompressionMode = PropertiesUtil.StaticResource.useCompression() || PropertiesUtil.StaticResource.useCompressionDevMode();
			// Attachment generation always uses THEME_1; otherwise the app's default theme for the
			// current scope is used.
			String defaultThemeFile = viewAttr.isAttachmentGeneration() ? LiveUtil.DefaultThemes.THEME_1.getFileName(1) : LiveUtil.getDefaultThemeFileName(app,AuthUtil.variables.get().getScope().getScopeId());
			// Without compression, explicit CSS and JS paths for common, theme and app are passed;
			// with compression these keys are absent and the template gets only isCompressionMode.
			if(!isCompressionMode) {
				pdfParamsObj.put("CSS_COMMON", ZohoCreatorUtil.getCompressPaths("common", "css"));
				pdfParamsObj.put("CSS_THEME", ZohoCreatorUtil.getCompressPaths(defaultThemeFile, "css"));
				pdfParamsObj.put("APP_SCRIPT", ZohoCreatorUtil.getCompressPaths("app", "js"));
			}
			pdfParamsObj.put("isOnPremiseExport", ZohoCreatorUtil.IS_ONPREMISE);
			pdfParamsObj.put("exportType", exportType);
			pdfParamsObj.put("defaultThemeFileName", LiveUtil.DefaultThemes.THEME_1.getFileName(1));
			pdfParamsObj.put("rtlFileName", LiveUtil.getRtlFileName(app,AuthUtil.variables.get().getLogin().getLoginZuid()));
			pdfParamsObj.put("isCompressionMode", isCompressionMode);
			pdfParamsObj.put("jsVersion", jsVersion);
			pdfParamsObj.put("buildNumber",PropertiesUtil.StaticResource.getBuildNumber());
			pdfParamsObj.put("zcStaticLabel",PropertiesUtil.StaticResource.getZCStaticLabel());
			// Development setups serve CSS and JS from the live domain over https instead of the
			// configured static servers.
			pdfParamsObj.put("cssApacheServer", PropertiesUtil.StaticResource.getIsDevSetup() ? "https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN : PropertiesUtil.StaticResource.getCssServer());
			pdfParamsObj.put("jsApacheServer", PropertiesUtil.StaticResource.getIsDevSetup() ? "https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN : PropertiesUtil.StaticResource.getJsServer());
			dataMap.put(RendererCons.HTMLPARAMS, pdfParamsObj);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE," ::: EXPORT DATA PDF PARAMS CONSTRUCT:::{0}", ex);
		}		
	}

	protected void downloadPDFFile(){
		try{
			// On-premise builds the PDF locally and writes it to the response with the file name
			// and an optional password, returning before the SAS generator path.
			if(ZohoCreatorUtil.IS_ONPREMISE) {
				JSONObject pdfConfig = new JSONObject();
				pdfConfig.put("fileName",expDataBean.getFileName());
				pdfConfig.put("isPasswordProtected",expDataBean.isPasswordProtected());
				if(expDataBean.isPasswordProtected()) {
					pdfConfig.put("password",expDataBean.getPassword());
				}
				ExportPDFUtil.writePdfToResponse(request, response, downloadPDFFileForOnpremise(),pdfConfig);
				return;
			}
			Map pdfFileProperties = constructPDFMap();
			// an over-long url cannot be rendered, so a message is rendered instead
			if (pdfFileProperties.containsKey("url") && pdfFileProperties.get("url").toString().length() >= 8000) {
				pdfFileProperties.remove("url");
				pdfFileProperties.remove("header");
				pdfFileProperties.remove("footer");
				String message = AppCreatorUtil.getMessage(viewAttr.getLocale(),"zc.live.reports.exportprintsettings.unabletorender").toString();
				pdfFileProperties.put("html-content",message);
			}
			// The generator writes the PDF itself, so it receives the servlet pair.
			pdfFileProperties.put("request",request);
			pdfFileProperties.put("response",response);
			SasPdfGenUtil.generateSASPdf(pdfFileProperties);
		}
		catch(Exception e){
			// The log records whether specific records were selected, so failures with and without
			// a selection can be told apart.
			LOGGER.log(Level.SEVERE," PDF EXPORT FAILURE CASE - HAS SELECTED REC - {0} -- EXCEPTION {1}",new Object[] {viewAttr.getSelectRecLinkId()!=null && !"".equals(viewAttr.getSelectRecLinkId()),e});
		}
	}

	@Override
	protected String constructQueryStringForPDF(){           
		// Parameters named here are not copied from the request; every other request parameter is
		// appended as "&name=value" with its value URL-encoded and then escaped.
		List<String> paramList = new ArrayList<>(); 
		paramList.add("sharedByDisp");
		paramList.add("sharedBy");
		paramList.add("appLinkName");
		paramList.add("viewLinkName");
		paramList.add("privateLink");
		paramList.add("viewType");
		paramList.add("fileType");
		paramList.add("ticket");
		paramList.add("ZC-ScopeName");
		paramList.add("ZC-AppLinkName");
		paramList.add("ZC-ComponentName");
		paramList.add("exportLocale");
		paramList.add("ZC-AddedParams");
		paramList.add("privatelink");
		paramList.add("exportConfigDetails");
		paramList.add("export_config");
		paramList.add("filetype");
		String queryStr = "";
		if(request != null) {
			Enumeration paramNames =request.getParameterNames();
			while (paramNames.hasMoreElements()) {
				String parameterName = (String)paramNames.nextElement();
				if(!paramList.contains(parameterName))
				{
					queryStr = queryStr+"&"+parameterName+"="+ super.escapeSpecialCharacters(URLEncoder.encode(request.getParameter(parameterName)));
				}
			}
		}
		if(expDataBean.isNewExportSettings()){
			queryStr+="&isNewExportSettings="+expDataBean.isNewExportSettings();
			// Display type 1 forces viewType=1 and passes the filter type, and filter type 4 also
			// sends the selected columns; display type 2 requests one record per page.
			if(expDataBean.getPdfDisplayType()==1){
				queryStr+="&viewType=1&exportFilterType="+expDataBean.getFilterType();
				if(expDataBean.getFilterType()==4){
					queryStr+="&selectedColumns="+URLEncoder.encode(expDataBean.getSelectedColumns().toString());
				}
			}
			else if(expDataBean.getPdfDisplayType()==2){
				queryStr+="&zc_OneRecordPerPage=true";
			}
			if(expDataBean.getScalingType()==2){
				// Landscape uses the page height as width, and the width is then increased by half
				// with integer division. For example, "595" gives 595 + 297 = 892.
				String paperWidth=(expDataBean.getOrientation().equals("landscape")?SASPDFConstants.PAGE_SIZE.get(expDataBean.getPaperSise()).getHeight():SASPDFConstants.PAGE_SIZE.get(expDataBean.getPaperSise()).getWidth());
				int actulaPaperSize=Integer.parseInt(paperWidth)+(Integer.parseInt(paperWidth)/2);
				queryStr+="&pageWidth="+actulaPaperSize;
			}
			queryStr+="&deviceType="+expDataBean.getDeviceType();
		}
		else {
			// Legacy settings take the request's view type unless it is -1, then fall back to the
			// view's type; any value other than 3 becomes 1, so 2 sends viewType=1.
			Integer viewType=viewAttr.getViewType()!=-1?viewAttr.getViewType():view.getType();
			viewType=viewType==3?viewType:1;
			queryStr+="&viewType="+viewType;
		}
		return queryStr;

	}

	protected void setReponseHeader() {
		String type=null;
		switch(exportType) {
			// Gives text/csv, text/html or text/xml; json and pdf fall to the default and become
			// application/json and application/pdf.
			case "csv" : case "html" : case "xml" :type="text/"+exportType; break;
			case "xls" : type="application/vnd.ms-excel"; break;
			case "tsv" : type="application/tab-separated-values"; break;
			default : type="application/"+exportType;
		}
		response.setContentType(type);
		response.setCharacterEncoding("UTF-8");
		// Only new export settings switch protected text exports to a .zip attachment; this
		// overrides the content type set above.
		if(expDataBean.isNewExportSettings() && expDataBean.isPasswordProtected() && !exportType.equals("xls") && !exportType.equals("pdf")) {
			response.setContentType("application/zip");
			response.setHeader("Content-disposition", "attachment;filename=\""+ViewUtil.encodeExportFileName(expDataBean.getFileName())+".zip\"");
		}
		else if(expDataBean.isNewExportSettings() || (!expDataBean.isNewExportSettings() && (!exportType.equals("xml") && !exportType.equals("html")))) {
			response.setHeader("Content-disposition", "attachment;filename=\""+ViewUtil.encodeExportFileName(expDataBean.getFileName())+"."+exportType+"\"");
		}
	}

	/**
	 * Finishes the zip only when one was opened; a client that disconnected mid-download is logged
	 * at INFO rather than SEVERE.
	 */
	protected void close() {
		try {
			if(expDataBean.isPasswordProtected() && zipOutputStream!=null)
				ExportUtil.closeZipStream(zipOutputStream);
		} 
		catch (ClientAbortException ex) {
			LOGGER.log(Level.INFO," ::: EXPORT DATA - ClientAbortExceptionException:::{0}");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE," ::: EXPORT DATA - OUTSTREAM CLOSE Exception:::{0}",ex);
		}

	}

}
