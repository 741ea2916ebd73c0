/*
 * Exports the records of one report view as delimited text, spreadsheet or PDF, and leaves the
 * output step to subclasses. The constructor resolves the application and view and reads the
 * export settings. It then marks the shared view attributes for the chosen format and, for
 * non-HTML formats, builds a finder that streams formatted rows. The field list comes from the
 * report layout, filtered by permission, hidden columns or the user's selection; its label names
 * are the keys used to read each row's JSON. PDF output renders an HTML version of the report:
 * either a signed URL plus a properties map is built, or the HTML is written to a file and passed
 * to PhantomJSProcessor.
 */
package com.zoho.creator.live.export;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.data.DataIterator;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.pdf.bean.PhantomPDFBean;
import com.zoho.creator.pdf.constants.SASPDFConstants;
import com.zoho.creator.pdf.processor.PhantomJSProcessor;

import java.io.FileWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;

public abstract class ExportDataProcessor {

	protected ViewAttribute viewAttr;
	/**
	 * Holds the parsed export settings (file name, filter type, margins, paper and more); the
	 * getters used below all read from it.
	 */
	protected ExportDataBean expDataBean = new ExportDataBean();
	protected ZCApplication app;
	protected ZCView view;
	/**
	 * Always lower-cased, so comparisons such as "pdf" or "tsv" below are case-sensitive against
	 * that form.
	 */
	protected String exportType;
	/**
	 * Created only for types other than html and pdf, so it stays null for those two formats.
	 */
	protected Finder finder;
	protected int totalRecordCount;
	protected JSONObject exportedColumns;
	protected JSONObject exportedCriteria;
	protected static final Logger LOGGER = Logger
			.getLogger(ExportDataProcessor.class.getName());
	/**
	 * When true, attachment criteria are applied, hidden-column filtering is skipped and each
	 * field's width is added into paperSize.
	 */
	protected boolean isAttachmentInit = false;
	/**
	 * Running width total built by calculatePaperSize; zero means no width was gathered, and
	 * constructPDFMap then keeps its column-count choice.
	 */
	protected int paperSize = 0;

	/**
	 * The export config must be stored before initViewAttributes reads isNewExportSettings, and
	 * the attributes are set before initFinder so the finder is built from a viewAttr that already
	 * has them.
	 */
	public ExportDataProcessor(ViewAttribute viewAttr, JSONObject metaInfo,
			JSONObject exportConfig) throws Exception {

		this.viewAttr = viewAttr;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		this.app = mmb.getApplication(metaInfo.getLong("appId"));
		this.view = app.getView(metaInfo.getString("viewLinkName"));

        if (exportConfig != null) {
            this.expDataBean.setExportConfigObj(exportConfig);
            this.exportType = expDataBean.getExportType().toLowerCase();
        } else {
            // Without a config, the type comes from metaInfo and the file name falls back to the
            // view's display name when the request gives an empty one.
            this.exportType = metaInfo.getString("exportType").toLowerCase();
            String downloadFileName = viewAttr.getZCFileName().length() > 0 ? viewAttr.getZCFileName() : view.getDisplayName();
            expDataBean.setFileName(downloadFileName);
        }
		initViewAttributes();
		initFinder();
	}

	/**
	 * Request-bound exports get a LiveExportData processor.
	 */
	public static ExportDataProcessor getInstance(HttpServletRequest request,
			HttpServletResponse response, ViewAttribute viewAttr,
			JSONObject metaInfo, JSONObject exportConfig) throws Exception {
		return new LiveExportData(request, response, viewAttr, metaInfo,
				exportConfig);
	}

	/**
	 * Exports for attachments get an AttachmentExportData processor built around the given
	 * attachment map.
	 */
	public static ExportDataProcessor getInstance(ViewAttribute viewAttr,
			JSONObject metaInfo, Hashtable attachmentMap) throws Exception {
		return new AttachmentExportData(viewAttr, metaInfo, attachmentMap);
	}

	protected void initFinder() throws Exception {
		if (!exportType.equals("html") && !exportType.equals("pdf")) {
			finder = Finder.getInstance(view, viewAttr);
            // Bulk load with the export formatter is how rows are read for csv, tsv and xls style
            // exports.
            finder.setFormatter(new com.zoho.creator.live.report.data.ExportFormatter());
            finder.setBulkLoad(Boolean.TRUE);
		}
	}

	/**
	 * HTML and PDF share the HTML-export flags, and only html also sets isHTML. All other types
	 * run the view in export mode.
	 */
	protected void initViewAttributes() throws Exception {
		if (exportType.equals("html") || exportType.equals("pdf")) {
			viewAttr.setAttrVal("isHTMLExport", true);
			viewAttr.setAttrVal("showHTMLOnly", true);
			if (exportType.equals("html")) {
				viewAttr.setAttrVal("isHTML", true);
			}
		} else {
			viewAttr.setAttrVal("accessMode", "exportMode");
		}
		if (expDataBean.isNewExportSettings()) {
			viewAttr.setAttrVal("deviceType", expDataBean.getDeviceType());
			// HTML always forces filter type 1, whatever the bean says.
			if (exportType.equals("html")) {
				viewAttr.setAttrVal("exportFilterType", 1);
			} else {
				viewAttr.setAttrVal("exportFilterType",
						expDataBean.getFilterType());
				// Filter type 4 means only the chosen columns: they are resolved against the
				// fields of the layout for the chosen device type.
				if (expDataBean.getFilterType() == 4) {
					Collection<ZCViewField> deviceBasedfields = IteratorUtils
							.toList(view
									.getViewFieldsBasedOnLayout(expDataBean.getDeviceType()));
					List<ZCViewField> viewFieldList = ViewUtil
							.getViewFieldList(view,
									expDataBean.getSelectedColumns(),
									deviceBasedfields);
					viewAttr.setSelectedColumns(viewFieldList);
				}
			}
		}
		viewAttr.setAttrVal("isNewExportSettings",
				expDataBean.isNewExportSettings());
		viewAttr.setAttrVal("formatType", exportType);
	}

	/**
	 * Relies on finder, so it only works for types other than html and pdf. A comma list such as
	 * "12, 15,,20" becomes [12, 15, 20], with blanks skipped; a non-numeric entry makes
	 * Long.parseLong throw.
	 */
	protected DataIterator fetchExportData() throws Exception {
		String selectedGroup = viewAttr.getSelectRecLinkId();
		if(selectedGroup != null){
			List<Long> recordLinkIDList = new ArrayList();
			String[] selectGroupArr = selectedGroup.split(",");
			// The 1000 limit counts the split pieces, blank ones included.
			if(selectGroupArr.length > 1000) {
				throw new CreatorLiveException("Unable to export more than 1000 records");
			}
			for (int pkCount = 0; pkCount < selectGroupArr.length; pkCount++) {
				String recLinkIDStr = (selectGroupArr[pkCount]).trim();
				if (!"".equals(recLinkIDStr)) {
					recordLinkIDList.add(Long.parseLong(recLinkIDStr));
				}
			}
			if(!recordLinkIDList.isEmpty()) {
				finder.setDynamicCriteira(CDACriteria.get(
						new Column(view.getBaseForm().getTableName(),
								"RECORD_LINK_ID"),
						ReportsUtil
								.getPrimitiveLongArray(recordLinkIDList),
						8));
			}

		}
		// In attachment mode the view attribute's criteria are handed to the finder as well, after
		// any record-ID criteria.
		if (isAttachmentInit && viewAttr.getAttachmentCriteria() != null) {
			finder.setDynamicCriteira(viewAttr.getAttachmentCriteria());
		}
		return finder.getExportData();
	}

	/**
	 * Returns an empty list, not an exception, when anything fails. The fields come from the
	 * device template, plus the extra template's fields when the merge condition holds.
	 * getExportFields then filters them.
	 */
	protected Collection<ZCViewField> getExportViewFields() {
		try {
			Collection<ZCViewField> fields = null;
			int deviceType = viewAttr.getDeviceType();
			int templateType = LayoutConstants.getTemplateType(deviceType,
					false);
			if (expDataBean.isNewExportSettings()
					&& expDataBean.getFilterType() == ExportDataConstants.FilterType.DETAIL_VIEW_FILEDS
							.getIntValue()) {
				templateType = LayoutConstants.getTemplateType(deviceType, true);
			}
			fields = view.getReportTemplate(deviceType, templateType)
					.getViewFieldsBasedOnLayout();
			// && binds tighter than ||, so this reads: new settings with filter type 4 or 3, or
			// attachment mode on a view whose type is neither 1 nor 6.
			if (expDataBean.isNewExportSettings()
					&& (expDataBean.getFilterType() == 4 || expDataBean.getFilterType() == 3)
					|| isAttachmentInit && view.getType() != 1
							&& view.getType() != 6) {
				// LinkedHashSet keeps the first template's order, drops duplicates and adds the
				// new fields at the end.
				LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<ZCViewField>();
				uniqueViewFields.addAll(fields);
				Integer exportTemplateType = LayoutConstants.getTemplateType(
						deviceType, true);
				uniqueViewFields.addAll(view.getReportTemplate(deviceType,
						exportTemplateType).getViewFieldsBasedOnLayout());
				fields = new ArrayList<ZCViewField>(uniqueViewFields);
			}
			return getExportFields(fields);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					"Export Data Processor - Fetch View Fields Exception {0}",
					ex);
			return new ArrayList<ZCViewField>();
		}
	}

	/**
	 * A display name that contains the separator is quoted, with inner quotes doubled, so "Name,
	 * First" becomes "\"Name, First\"". External fields in a local subview get a second "_ID"
	 * column, which matches the rows built below.
	 */
	protected StringBuilder constructHeaderForCsvOrTsv(
			Collection<ZCViewField> exportFields) throws Exception {
		StringBuilder headerValue = new StringBuilder();
		String separator = ("tsv".equals(exportType) ? "\t" : ",");
		Iterator<ZCViewField> exportFieldsItr = exportFields.iterator();
		while (exportFieldsItr.hasNext()) {
			ZCViewField viewField = exportFieldsItr.next();
			String compName = viewField.getDisplayName();
			compName = (compName.contains(separator) ? ("\"" + compName
					.replace("\"", "\"\"") + "\"") : compName);
			headerValue.append(compName).append(separator);
			if (viewField.getFormField().getComponentType() == ZCFormField.ComponentType.EXTERNAL_FIELD
					&& viewField.isInLocalSubView()) {
				String idName = viewField.getDisplayName() + "_ID";
				headerValue.append(idName.contains(separator) ? ("\"" + idName
						.replace("\"", "\"\"") + "\"") : idName).append(separator);
			}
		}
		// Removes the separator left after the last column before ending the line.
		headerValue.deleteCharAt(headerValue.length() - 1);
		headerValue.append("\n");
		return headerValue;
	}

	/**
	 * Appends one record to the shared builder. TEXT_AREA values are always quoted; others are
	 * quoted when they hold a newline or the separator, or when the label is "ID".
	 */
	protected void constructCommonOrTabFormattedRow(
			Collection<ZCViewField> exportFields,
			JSONObject temp, StringBuilder value) throws Exception {
		// Marks where this row began, so a failure can cut off the partial row and leave earlier
		// rows in place.
		int rowStart = value.length();
		try {
			String separator = ("tsv".equals(exportType) ? "\t" : ",");
			Iterator<ZCViewField> exportFieldsItr = exportFields.iterator();
			while (exportFieldsItr.hasNext()) {
				ZCViewField viewField = exportFieldsItr.next();
				String labelName = getViewFieldDisplayLabelName(viewField);
				String dataStr = temp.optString(labelName);
				if (viewField.getFormField().getComponentType() == ZCFormField.ComponentType.TEXT_AREA) {
					dataStr = "\"" + dataStr.replace("\"", "\"\"") + "\"";
				} else {
					dataStr = dataStr.contains("\n")
							|| dataStr.contains(separator)
							|| labelName.equals("ID") ? ("\"" + dataStr
							.replace("\"", "\"\"") + "\"") : dataStr;
				}
				value.append(dataStr).append(separator);
				if (viewField.getFormField().getComponentType() == ZCFormField.ComponentType.EXTERNAL_FIELD
						&& viewField.isInLocalSubView()) {
					// getString, unlike optString, throws when the "_ID" key is missing, which
					// sends the row into the rollback below.
					dataStr = temp.getString(labelName + "_ID");
					dataStr = dataStr.contains(separator)
							|| labelName.equals("ID") ? ("\"" + dataStr + "\"")
							: dataStr;
					value.append(dataStr).append(separator);
				}
			}
			value.deleteCharAt(value.length() - 1);
			value.append("\n");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					" Exception in DATA construction_CSV_TSV_Export :::{0}", ex);
			value.setLength(rowStart);
		}
	}
	
	/**
	 * Writes the header row, then one spreadsheet row per non-null record. Each field adds a cell,
	 * and an external field in a local subview adds a second "_ID" cell. Failures are logged, not
	 * rethrown; the formatter is closed and its file deleted.
	 */
	protected void downloadXLSFile() throws Exception{
		ExportFormatter xlsFormatter = getXLSFormatter();
		Long loginZuid = viewAttr.getLoginZuid();
		xlsFormatter.setExportProperties(view.getLinkName(), app.getDateFormat(),
				viewAttr.getLocale(), loginZuid, app.is24HourFormat());
		xlsFormatter.setTotalRecordCount(totalRecordCount);
		try {
			Collection<ZCViewField> exportFields = getExportViewFields();
			xlsFormatter.create();
			constructXLSHeader(exportFields, xlsFormatter);
			DataIterator dataItr = fetchExportData();
			while (dataItr.hasNext()) {
		        JSONObject temp = dataItr.next();
				if (temp == null) {
					continue;
				}
				Iterator<ZCViewField> exportFieldsItr = exportFields.iterator();
				while (exportFieldsItr.hasNext()) {
					ZCViewField viewField = exportFieldsItr.next();
					ZCFormField formField = viewField.getFormField();
					String labelName = getViewFieldDisplayLabelName(viewField);
					boolean isSubFormMergeField = false;
					// A cell counts as a subform merge cell only for fields outside the local
					// subview whose mapping field is a subform and which are primary view fields.
					if (!viewField.isInLocalSubView()){
						ZCFormField mField = viewField.getMappingSelectField();
						isSubFormMergeField = (mField != null && mField.isSubForm() && viewField.isPrimaryViewField()) ;
					}
					String dataStr = temp.optString(labelName);
					xlsFormatter.addColumnValue(dataStr, formField, isSubFormMergeField);
					if (viewField.getFormField().getComponentType() == ZCFormField.ComponentType.EXTERNAL_FIELD
							&& viewField.isInLocalSubView()) {
						dataStr = temp.getString(labelName + "_ID");
						xlsFormatter.addColumnValue(dataStr, formField, isSubFormMergeField);
					}
				}
				// Each record ends with constructRow, so the formatter gets one call per record in
				// the same order as the header.
				xlsFormatter.constructRow();
			}
			processXLSFile(xlsFormatter);
		} catch (Exception error) {
			LOGGER.log(Level.SEVERE, " Export Data Processor - XLS File Exception {0} ",
					error);
	        xlsFormatter.close();
			xlsFormatter.deleteXLSAttachmentFile();
		}
	}
	
	/**
	 * Adds a header cell only for fields that are not subform merge fields and that are in the
	 * local subview or have a mapping field, then ends the header with one constructRow.
	 */
	private void constructXLSHeader(Collection<ZCViewField> viewFields, ExportFormatter ef) throws Exception{
		Iterator<ZCViewField> itr = viewFields.iterator();
        while(itr.hasNext()){
            ZCViewField viewField = itr.next();
            ZCFormField mField = viewField.getMappingSelectField();
            ZCFormField formField = viewField.getFormField();
            String delugeName = null;
            delugeName = formField.isCompositeComponent() ? formField.getParentGroupField().getLabelName() : viewField.getFormComponentLabelName();
            if(!viewField.isSubformMergeField()){
                if(viewField.isInLocalSubView() || mField != null){
                    if(mField != null && mField.isRelatedField()){
                        delugeName = mField.getDelugeName()+".";
                        delugeName += formField.isCompositeComponent() ? formField.getParentGroupField().getLabelName() : viewField.getFormComponentLabelName();
                    }
                    String compName = viewField.getDisplayName();
                    ef.addColumnValue(compName, formField, viewField.isSubformMergeField());
                    if(viewField.getFormField().getComponentType() == ZCFormField.ComponentType.EXTERNAL_FIELD && viewField.isInLocalSubView()){
                        ef.addColumnValue(compName+"_ID", formField, viewField.isSubformMergeField());
                    }
                }
            }
        }
        ef.constructRow();		
	}

	/**
	 * Builds the render settings for PDF export. Any failure is logged and rethrown wrapped in a
	 * RuntimeException.
	 */
	protected Map constructPDFMap() {
		Map<Object, Object> pdfFileProperties = new HashMap();
		try {
			String pdfFileName = expDataBean.getFileName();
			String orientation = expDataBean.getOrientation();
			String paperSize = expDataBean.getPaperSise().toUpperCase();
			if (!(expDataBean.isNewExportSettings())) {
				int columnCount = getExportViewFields().size();
				// Old settings size the page by column count: 10 columns gives A3 landscape, 8
				// gives C3 portrait, 40 gives A0 landscape.
				paperSize = (columnCount >= 33 ? "A0"
						: columnCount >= 25 ? "A1"
								: columnCount >= 15 ? "A2" : columnCount > 8 ? "A3"
										: columnCount >= 6 ? "C3" : "A4");
				orientation = columnCount > 8 ? "landscape" : "portrait";
				// A width total from attachment mode overrides that choice. Every paper whose
				// width and height bracket the total is checked, and the last match in enum order
				// wins. For example, a total of 214 against a page with width 210 and height 297
				// gives scale 297/214, formatted as 1.39.
				if (this.paperSize != 0) {
					for (ExportDataConstants.PDFPAPERSIZE paper : ExportDataConstants.PDFPAPERSIZE.values()) {
						SASPDFConstants.PAGE_SIZE selectedPaper = SASPDFConstants.PAGE_SIZE.get(paper.toString());
						if (this.paperSize >= Integer.parseInt(selectedPaper
								.getWidth())
								&& this.paperSize <= Integer.parseInt(selectedPaper
										.getHeight())) {
							paperSize = paper.name();
							DecimalFormat df = new DecimalFormat("#.##");
							double columnWidthToPaperSize = Double.parseDouble(selectedPaper
									.getHeight())
									/ Double.parseDouble(this.paperSize + "");
							pdfFileProperties.put("scale", Double.valueOf(df
									.format(columnWidthToPaperSize)));
							orientation = "landscape";
							LOGGER.log(Level.INFO,
									" EXPORT DATA PROCESSOR - PDF PAPER SIZE CALCULATION - {0} "
											+ " HEIGHT ::: {1} NAME {2} COLUMN WIDTH {3} ",
									new Object[] { paperSize,
											selectedPaper.getHeight(), paper.name(),
											Integer.valueOf(this.paperSize) });
						}
					}
				}
			}

			pdfFileProperties.put("fromNewLiveReport", true);
			pdfFileProperties.put("url", constructPDFUrl());
			pdfFileProperties.put("fileName", pdfFileName);
			pdfFileProperties.put("html-content", "");
			pdfFileProperties.put("orientation", orientation);
			pdfFileProperties.put("paper_size", paperSize);
			// For custom paper the width is read from the first "width:…px" in the print
			// template's style, or else the selected template's style. For example "width:800px"
			// gives about 211.2; "210" is used when there is no match.
			if (paperSize.equalsIgnoreCase("custom")) {
				ZCTemplate zcTemplate = view.getSelectedPrintTemplate() != null ? view
						.getSelectedPrintTemplate() : view.getSelectedTemplate();
				String templateStyle = zcTemplate.getTemplateJSON().optString(
						"templateStyle");
				Pattern pattern = Pattern.compile("width:(.*?)px");
				Matcher matcher = pattern.matcher(templateStyle);
				String width = "210";
				if (matcher.find()) {
					width = matcher.group(1).trim();
					width = Float.parseFloat(width) * 0.264 + "";
				}
				pdfFileProperties.put("custom_width", width);
			}
			// Margins and scaling apply only under new settings. Each margin value is multiplied
			// by 25.4 and rounded, so 0.5 becomes 13 under the key "<side>-margin".
			if (expDataBean.isNewExportSettings()) {
				if (expDataBean.isPasswordProtected()) {
					pdfFileProperties.put("password", expDataBean.getPassword());
				}
				if (expDataBean.getMargin().length() > 0) {
					Iterator<String> marginKeys = expDataBean.getMargin().keys();
					while (marginKeys.hasNext()) {
						String key = marginKeys.next();
						pdfFileProperties
								.put(key + "-margin",
										Math
												.round(Double
														.parseDouble(expDataBean
																.getMargin().get(key)
																.toString()) * 25.4));
					}
				}

				// Scaling type 3 stores the percentage as a fraction string, so 80 becomes "0.8".
				// This replaces any scale set above.
				if (expDataBean.getScalingType() == 3) {
					pdfFileProperties.put("scale", expDataBean.getScalingValue()
							.intValue()
							/ 100.0 + "");
				}
				ExportUtil.fillHeaderFooterContent(app, pdfFileProperties,
						expDataBean.getMargin(), expDataBean.getHeaderValue(), true);
				ExportUtil.fillHeaderFooterContent(app, pdfFileProperties,
						expDataBean.getMargin(), expDataBean.getFooterValue(), false);
			}
			// Keep the PDF password out of the log output
			Map<Object, Object> loggedProperties = new HashMap(pdfFileProperties);
			loggedProperties.remove("password");
			LOGGER.log(Level.INFO,
					" EXPORT DATA PROCESSOR - PDF PROPERTIES MAP {0} ",
					loggedProperties);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, " EXPORT DATA PROCESSOR - PDF FILE Exception {0} ",
					ex);
			throw new RuntimeException(ex);
		}
		return pdfFileProperties;
	}

	/**
	 * Builds the URL of the view's HTML rendition for the PDF step. Portal users get a /portal/
	 * path and others an /export/ path with the scope, plus the private key when there is one. The
	 * URL is signed and carries the login ZUID and the subclass's query string.
	 */
	protected String constructPDFUrl() throws Exception {
		String pdfUrl = "";
		// Dev setups use the "html" namespace and instead pass zcExportType=html-pdf as a
		// parameter below.
		String pdfNameSpace = PropertiesUtil.StaticResource.getIsDevSetup() ? "html" : "html-pdf";
		if (((Variables) AuthUtil.variables.get()).isCustomerPortal()) {
			pdfUrl = getServerNameForDownloadPDF() + "/portal/" +
					app.getApplicationLinkName() + "/" + pdfNameSpace +
					"/" + this.viewAttr.getScopeName() + "/" +
					this.view.getViewLinkName();
		} else {
			pdfUrl = getServerNameForDownloadPDF() + "/export/" +
					((Variables) AuthUtil.variables.get()).getScope().getScopeName() + "/" +
					app.getApplicationLinkName() + "/" + pdfNameSpace + "/" +
					this.view.getViewLinkName();

			pdfUrl = ((Variables) AuthUtil.variables.get()).getPrivateKey() != null ? pdfUrl + "/" +
					((Variables) AuthUtil.variables.get()).getPrivateKey() : pdfUrl;
		}

		String paramStr = "?iscsignature=" + SecurityUtil.sign() +
				"&loginUserZUID=" + ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid() +
				constructQueryStringForPDF();

		// Marked as a scheduled PDF only for report attachments with no request bound to the
		// thread.
		paramStr = paramStr + "&isSchedulePDF=" + (((Variables) AuthUtil.variables.get()).isReportAttachment() && ((Variables) AuthUtil.variables.get()).getRequest() == null);
		if (((Variables) AuthUtil.variables.get()).isCustomerPortal()) {
			paramStr = paramStr + "&isCustomPortalPDF=true";
		}

		if (PropertiesUtil.StaticResource.getIsDevSetup()) {
			paramStr = paramStr + "&zcExportType=html-pdf";
		}
		pdfUrl = pdfUrl + paramStr;
		LOGGER.log(Level.INFO, " PDF - HTML CONTENT URL CONSTRUCT {0}", new Object[]{pdfUrl});

		return pdfUrl;
	}

	/**
	 * Portal requests use the view's server prefix. Others use the scheme plus the public domain
	 * when a private key is present, or else the live domain. On any failure the bare live domain
	 * is returned.
	 */
	private String getServerNameForDownloadPDF() {
		try {
			return ((Variables) AuthUtil.variables.get()).isCustomerPortal() ? this.viewAttr.getServerPrefix() :

					this.viewAttr.getScheme() + "://" + (
							((Variables) AuthUtil.variables.get()).getPrivateKey() != null
									? DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN : DataModelConstants.CREATOR_APP_LIVEDOMAIN);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getServerNameForDownloadPDF ", e);
		}
		return DataModelConstants.CREATOR_APP_LIVEDOMAIN;
	}

	/**
	 * Renders PDF without a URL. The header, the subclass's HTML body and the footer are written
	 * to the processor's HTML file, then PhantomJSProcessor converts it. An empty array is
	 * returned on failure or when no "pdfBytes" entry comes back.
	 */
	protected byte[] downloadPDFFileForOnpremise() throws Exception {
		byte[] pdfOutputBytes = new byte[]{};
		HashMap headerFooterMap;
		FileWriter fileWriter = null;
		try {
			headerFooterMap = new HashMap();
			PhantomPDFBean pdfBean = new PhantomPDFBean();
			pdfBean.setFileName(expDataBean.getFileName());
			pdfBean.setOrientation(expDataBean.getOrientation());
			pdfBean.setPageSize(expDataBean.getPaperSise());

			String margin = "0";
			if (expDataBean.isNewExportSettings()) {
				if (expDataBean.getMargin().length() > 0) {
					Iterator<String> marginKeys = expDataBean.getMargin().keys();
					while (marginKeys.hasNext()) {
						String key = marginKeys.next();
						margin = expDataBean.getMargin().get(key).toString() + ",";
						headerFooterMap.put(key + "-margin",
								Math.round(Double.parseDouble(expDataBean.getMargin()
										.get(key).toString()) * 25.4));
					}
				}
				ExportUtil.fillHeaderFooterContent(app, headerFooterMap,
						expDataBean.getMargin(), expDataBean.getHeaderValue(), true);
				ExportUtil.fillHeaderFooterContent(app, headerFooterMap,
						expDataBean.getMargin(), expDataBean.getFooterValue(), false);
				if (expDataBean.getScalingType() == 3) {
					pdfBean.setScale(expDataBean.getScalingValue() + "");
				}
			}
			// Attachment exports add the isSendMail flag and fill the header again with it in the
			// map.
			if (isAttachmentInit) {
				headerFooterMap.put("isSendMail", true);
				ExportUtil.fillHeaderFooterContent(app, headerFooterMap,
						expDataBean.getMargin(), expDataBean.getHeaderValue(), true);
			}
	    	pdfBean.setMargin(margin);
	    	pdfBean.setContent("<!DOCTYPE html>");

			PhantomJSProcessor processor = new PhantomJSProcessor(pdfBean, false);
			// The file directory must exist before the FileWriter opens the HTML path.
			processor.makeFileDir();

			fileWriter = new FileWriter(pdfBean.getHtmlFilePath());
			if (headerFooterMap.containsKey("header")) {
				fileWriter.write(headerFooterMap.get("header").toString());
			}
			// These attributes must be set before writeHTMLContent, which renders using viewAttr.
			// Display type 2 puts one record on each page.
			if (expDataBean.getPdfDisplayType() == 2) {
				this.viewAttr.setAttrVal("zc_OneRecordPerPage", true);
			}
			this.viewAttr.setAttrVal("isHTML", true);
			writeHTMLContent(fileWriter);
			if (headerFooterMap.containsKey("footer")) {
				fileWriter.write(headerFooterMap.get("footer").toString());
			}
			// Closed before conversion so the HTML is fully flushed to disk. The finally block
			// closes it only for the error path.
			fileWriter.close();
			Map<String, Object> pdfRespMap = processor.getPDFContent();
			if (pdfRespMap.containsKey("pdfBytes")) {
				pdfOutputBytes = (byte[])(byte[])pdfRespMap.get("pdfBytes");
			}
	      }
	      catch (Exception ex) {
	        LOGGER.log(Level.SEVERE, "EXPORT DATA PROCESSOR - ONPREMISE PDF EXCEPTION {0}", ex);
	        return pdfOutputBytes; } finally {
	        if (fileWriter != null) {
	          fileWriter.close();
	        }
	      }
	     return pdfOutputBytes;
	}

	/**
	 * Removes fields in place through the iterator, so the collection must support removal. Fields
	 * without access, and custom actions, always go. Subform merge fields, and fields neither in
	 * the local subview nor mapped, are kept unchecked.
	 */
	protected Collection<ZCViewField> getExportFields(Collection<ZCViewField> viewFields) throws Exception {

		List<String> hiddenColumnList = new ArrayList();
		// Despite the name, when this is true (old settings, or filter type 1) columns in the
		// hidden list are removed below.
		boolean includeHiddenFields = (!(expDataBean.isNewExportSettings())) ||
				((expDataBean.isNewExportSettings()) && expDataBean.getFilterType() == 1);

		boolean isNewExportCustomFields = expDataBean.isNewExportSettings() &&
				(expDataBean.getFilterType() == 4);

		List<String> selectedColumns = isNewExportCustomFields ? getExportSelectedColumns() : new ArrayList();
		List<String> showColumnList = viewAttr.getShowColumnsList();
		hiddenColumnList = viewAttr.getHideColumnsList();
		Iterator<ZCViewField> viewFieldsItr = viewFields.iterator();
		while (viewFieldsItr.hasNext()) {
			ZCViewField viewField = viewFieldsItr.next();
			if (!((Boolean) ViewOperation.getPermissionDetails(viewField).get("hasAccess")).booleanValue() ||
					viewField.isCustomAction()) {
				viewFieldsItr.remove();
			} else {
				ZCFormField formField = viewField.getFormField();
				ZCFormField mField = viewField.getMappingSelectField();
				if (!viewField.isSubformMergeField()) {
					if (viewField.isInLocalSubView() || mField != null) {
						String delugeName = getViewFieldDisplayLabelName(viewField);
						// The brace-less if holds the whole inner if/else-if, so neither filter
						// runs in attachment mode.
						if (!isAttachmentInit && (includeHiddenFields || isNewExportCustomFields))
							if (isNewExportCustomFields) {
								if (!selectedColumns.contains(delugeName)) {
									viewFieldsItr.remove();
								}
							} else if ((hiddenColumnList.contains(delugeName)) ||
									(view.hasUserViewComps() &&
											!viewField.getUserViewCompsEntity(viewAttr.getSharedById()) &&
											!showColumnList.contains(delugeName) &&
											!hiddenColumnList.contains(delugeName))) {
								viewFieldsItr.remove();
							}
						if (isAttachmentInit) {
							calculatePaperSize(viewField, formField, mField);
						}
					}
				}
			}
		}
		return viewFields;
	}

	/**
	 * Adds a column's width to paperSize. An explicit width is divided by 3.77 and truncated
	 * ("300" adds 79). Otherwise a fixed amount is picked by component type, for example 42 + 93
	 * for types 19 and 4. The total builds up across calls and is never reset here.
	 */
	private void calculatePaperSize(ZCViewField viewField,
			ZCFormField formField, ZCFormField mappingField) throws Exception {
		if(viewField.getColumnWidth().isEmpty()) {
			int formCompType = formField.getComponentType().getIntValue();
			if (mappingField != null && mappingField.isSubForm()) {
				this.paperSize += 79;
			} else {
				switch (formCompType) {
				case 19:
					this.paperSize += 42;
					break;
				case 22:
					this.paperSize += 42;
					break;
				case 5:
					this.paperSize += 42;
					break;
				case 15:
					// Type 15 counts narrow (42) only for BIGINT or DOUBLE data types; otherwise
					// it counts 79.
					this.paperSize += (formField.getExpDataType().equalsIgnoreCase("BIGINT")
							|| formField.getExpDataType().equalsIgnoreCase("DOUBLE") ? 42 : 79);
					break;
				case 6:
					this.paperSize += 42;
					break;
				case 7:
					this.paperSize += 42;
					break;
				case 4:
					this.paperSize += 93;
					break;
				case 3: case 24:
					this.paperSize += 132;
					break;
				case 10:
					this.paperSize += 42;
					break;
				case 31:
					this.paperSize += 42;
					break;
				default:
					this.paperSize += 79;
				}
			}
		} else {
			this.paperSize += (int) (Integer.parseInt(viewField.getColumnWidth()) / 3.77D);
		}
	}

	/**
	 * Returns the selected columns only under new settings with filter type 4; otherwise it
	 * returns an empty list.
	 */
	public List<String> getExportSelectedColumns() throws Exception {
		return expDataBean.isNewExportSettings() &&
				expDataBean.getFilterType() == 4 ? expDataBean.getSelectedColumns() : new ArrayList();
	}

	/**
	 * Returns the key used to read a field from the row JSON. A composite uses its parent group's
	 * label, and a field outside the local subview is prefixed with its mapping field's label,
	 * giving "Customer.Name". On error, whatever was built so far is returned, possibly "".
	 */
	public String getViewFieldDisplayLabelName(ZCViewField viewField) {
		String labelName = "";
		try {
			ZCFormField formField = viewField.getFormField();
			labelName = formField.isCompositeComponent() ? formField.getParentGroupField().getLabelName() : formField.getLabelName();

			if (!viewField.isInLocalSubView()) {
				labelName = viewField.getMappingSelectField().getLabelName() + "." + labelName;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EXPORT DATA PROCESSOR - VIEW FIELD NAME PROCESS ERROR {0}", ex);
		}
		return labelName;
	}

	/**
	 * replaceAll takes regexes, hence the escaped star. "a-b_c*" becomes "a%2Db%5Fc%2A".
	 */
	public String escapeSpecialCharacters(String valueStr) {
		valueStr = valueStr.replaceAll("\\*", "%2A");
		valueStr = valueStr.replaceAll("-", "%2D");
		valueStr = valueStr.replaceAll("_", "%5F");
		return valueStr;
	}
	
	/**
	 * Each subclass produces and delivers the output for its exportType.
	 */
	public abstract void downloadFormattedData() throws Exception;
	
	/**
	 * Writes the report's HTML body; downloadPDFFileForOnpremise places it between header and
	 * footer.
	 */
	protected abstract void writeHTMLContent(Writer writer) throws Exception;
	
	protected abstract void processXLSFile(ExportFormatter xlsform) throws Exception;
	
	protected abstract ExportFormatter getXLSFormatter() throws Exception; 
	
	/**
	 * The result is appended directly after the loginUserZUID parameter, so it should begin with
	 * "&".
	 */
	protected abstract String constructQueryStringForPDF() throws Exception;
}
