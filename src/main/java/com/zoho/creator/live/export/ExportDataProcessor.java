/*
 * Exports the records of one report (view) of an application as delimited text, spreadsheet rows
 * or PDF. The two getInstance factories choose between a live-download subclass and an attachment
 * subclass, and each subclass supplies the output-specific steps. The constructor resolves the
 * application and view and fixes the lowercased export type. It then copies the export flags onto
 * the shared ViewAttribute and, for types other than html and pdf, builds the Finder that later
 * supplies record JSON. Columns come from getExportViewFields and getExportFields, and the text,
 * spreadsheet and PDF writers read each record's values under the keys built by
 * getViewFieldDisplayLabelName.
 */
package com.zoho.creator.live.export;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pdf.bean.PhantomPDFBean;
import com.zoho.creator.pdf.constants.SASPDFConstants;
import com.zoho.creator.pdf.processor.PhantomJSProcessor;

import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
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

    protected static final Logger LOGGER = Logger.getLogger(ExportDataProcessor.class.getName());

    /**
     * Shared request state: initViewAttributes writes export flags into it, and the Finder, column
     * filters and PDF URL read it back.
     */
    protected ViewAttribute viewAttr;
    /**
     * Holds the export configuration when one is passed to the constructor; otherwise only the
     * file name is set here.
     */
    protected ExportDataBean expDataBean = new ExportDataBean();
    protected ZCApplication app;
    protected ZCView view;
    /**
     * Always lowercase, so every comparison below can use plain equals against "html", "pdf" or
     * "tsv".
     */
    protected String exportType;
    /**
     * Stays null for html and pdf exports, so fetchExportData and downloadXLSFile can only run for
     * the other types.
     */
    protected Finder finder;
    protected int totalRecordCount;
    protected JSONObject exportedColumns;
    protected JSONObject exportedCriteria;
    /**
     * When true, getExportFields skips hidden and selected-column filtering and adds each field's
     * width to paperSize.
     */
    protected boolean isAttachmentInit = false;
    /**
     * Running width estimate added to by calculatePaperSize; zero means no estimate, and
     * constructPDFMap then keeps the column-count page size.
     */
    protected int paperSize = 0;

    /**
     * The application comes from metaProps "appId" and the view from "viewLinkName".
     * initViewAttributes must run before initFinder so that the ViewAttribute handed to
     * Finder.getInstance already carries the export flags.
     */
    public ExportDataProcessor(ViewAttribute vAttrs, JSONObject metaProps, JSONObject expConfig) throws Exception {
        this.viewAttr = vAttrs;
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        this.app = mmb.getApplication(metaProps.getLong("appId"));
        this.view = this.app.getView(metaProps.getString("viewLinkName"));
        if (expConfig != null) {
            expDataBean.setExportConfigObj(expConfig);
            this.exportType = expDataBean.getExportType().toLowerCase();
        } else {
            this.exportType = metaProps.getString("exportType").toLowerCase();
            // An empty file name on the request falls back to the view's display name.
            String downloadFileName = viewAttr.getZCFileName().length() > 0 ? viewAttr.getZCFileName() : view.getDisplayName();
            expDataBean.setFileName(downloadFileName);
        }
        initViewAttributes();
        initFinder();
    }

    /**
     * Requests carrying a servlet request and response get the live-download implementation.
     */
    public static ExportDataProcessor getInstance(HttpServletRequest request, HttpServletResponse response, ViewAttribute vAttrs, JSONObject metaProps, JSONObject expConfig) throws Exception {
        return new LiveExportData(request, response, vAttrs, metaProps, expConfig);
    }

    /**
     * Calls with an attachment map get the attachment implementation instead.
     */
    public static ExportDataProcessor getInstance(ViewAttribute vAttrs, JSONObject metaProps, Hashtable attachmentMap) throws Exception {
        return new AttachmentExportData(vAttrs, metaProps, attachmentMap);
    }

    public abstract void downloadFormattedData() throws Exception;

    protected abstract void writeHTMLContent(Writer mw) throws Exception;

    protected abstract void processXLSFile(ExportFormatter exformatter) throws Exception;

    protected abstract ExportFormatter getXLSFormatter() throws Exception;

    protected abstract String constructQueryStringForPDF() throws Exception;

    /**
     * Only text and spreadsheet exports read data through a Finder; html and pdf are rendered from
     * the view itself.
     */
    protected void initFinder() throws Exception {

        if (!this.exportType.equals("html") && !this.exportType.equals("pdf")) {
            this.finder = Finder.getInstance(this.view, this.viewAttr);
            this.finder.setFormatter(new com.zoho.creator.live.report.data.ExportFormatter());
            this.finder.setBulkLoad(Boolean.TRUE);
        }
    }

    /**
     * html and pdf exports are marked as HTML-only renders; every other type is put in export
     * access mode instead.
     */
    protected void initViewAttributes() throws Exception {
        if (this.exportType.equals("html") || this.exportType.equals("pdf")) {
            this.viewAttr.setAttrVal("isHTMLExport", true);
            this.viewAttr.setAttrVal("showHTMLOnly", true);
            if (this.exportType.equals("html")) {
                this.viewAttr.setAttrVal("isHTML", true);
            }
        } else {
            viewAttr.setAttrVal("accessMode", "exportMode");
        }
        if (expDataBean.isNewExportSettings()) {
            viewAttr.setAttrVal("deviceType", expDataBean.getDeviceType());
            // html always uses filter type 1, whatever filter the configuration asks for.
            if (exportType.equals("html")) {
                viewAttr.setAttrVal("exportFilterType", 1);
            } else {
                viewAttr.setAttrVal("exportFilterType", expDataBean.getFilterType());
                // Filter type 4 turns the configured column names into view fields. The lookup is
                // limited to fields laid out for the configured device type.
                if (expDataBean.getFilterType() == 4) {
                    Collection<ZCViewField> deviceBasedfields = IteratorUtils.toList(view.getViewFieldsBasedOnLayout(Integer.valueOf(expDataBean.getDeviceType())));
                    List<ZCViewField> viewFieldList = ViewUtil.getViewFieldList(view, expDataBean.getSelectedColumns(), deviceBasedfields);
                    viewAttr.setSelectedColumns(viewFieldList);
                }
            }
        }
        viewAttr.setAttrVal("isNewExportSettings", expDataBean.isNewExportSettings());
        viewAttr.setAttrVal("formatType", exportType);
    }

    /**
     * Applies the optional record selection and attachment criteria to the Finder, then asks it
     * for the export rows.
     */
    protected DataIterator fetchExportData() throws Exception {
        String selectedGroup = this.viewAttr.getSelectRecLinkId();
        if (selectedGroup != null) {
            List<Long> recordLinkIDList = new ArrayList<>();
            // The limit counts raw comma-separated pieces, blanks included. So "12, ,15" counts as
            // three pieces but yields the ID list [12, 15]. A piece that is not a whole number
            // makes Long.parseLong throw.
            String[] selectGroupArr = selectedGroup.split(",");
            if (selectGroupArr.length > 1000) {
                throw new CreatorLiveException("Unable to export more than 1000 records");
            }
            for (int pkCount = 0; pkCount < selectGroupArr.length; ++pkCount) {
                String recLinkIDStr = selectGroupArr[pkCount].trim();
                if (!"".equals(recLinkIDStr)) {
                    recordLinkIDList.add(Long.parseLong(recLinkIDStr));
                }
            }
            // If every piece is blank, no record criterion is set and the export is not narrowed
            // by selection.
            if (!recordLinkIDList.isEmpty()) {
                this.finder.setDynamicCriteira(ZCCriteria.get(new Column(this.view.getBaseForm().getTableName(), "RECORD_LINK_ID"), ReportsUtil.getPrimitiveLongArray(recordLinkIDList), 8));
            }
        }
        if (isAttachmentInit && viewAttr.getAttachmentCriteria() != null) {
            this.finder.setDynamicCriteira(viewAttr.getAttachmentCriteria());
        }
        return this.finder.getExportData();
    }

    /**
     * Picks the layout fields for the request's device type and then filters them through
     * getExportFields. Any failure is logged and yields an empty list, so callers then write rows
     * with no columns instead of failing.
     */
    protected Collection<ZCViewField> getExportViewFields() {
        try {
            Collection<ZCViewField> fields = null;
            int deviceType = this.viewAttr.getDeviceType();
            int templateType = LayoutConstants.getTemplateType(deviceType, false);
            // The detail-view filter switches to the detail template (second argument true)
            // instead of the list template.
            if (expDataBean.isNewExportSettings() && expDataBean.getFilterType() == ExportDataConstants.FilterType.DETAIL_VIEW_FILEDS.getIntValue()) {
                templateType = LayoutConstants.getTemplateType(deviceType, true);
            }
            fields = this.view.getReportTemplate(deviceType, templateType).getViewFieldsBasedOnLayout();
            // Filter types 3 and 4, and attachments of views whose type is neither 1 nor 6,
            // combine the list and detail layouts. The LinkedHashSet keeps the list order and
            // appends only detail fields not already present.
            if ((expDataBean.isNewExportSettings() && (expDataBean.getFilterType() == 4 || expDataBean.getFilterType() == 3)) || (isAttachmentInit && this.view.getType() != 1 && this.view.getType() != 6)) {
                LinkedHashSet<ZCViewField> uniqueViewFields = new LinkedHashSet<>();
                uniqueViewFields.addAll(fields);
                Integer exportTemplateType = LayoutConstants.getTemplateType(deviceType, true);
                uniqueViewFields.addAll(this.view.getReportTemplate(deviceType, exportTemplateType).getViewFieldsBasedOnLayout());
                fields = new ArrayList<>(uniqueViewFields);
            }
            return getExportFields(fields);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Export Data Processor - Fetch View Fields Exception {0}", ex);
            return new ArrayList<>();
        }
    }

    /**
     * Writes one header line whose column order matches constructCommonOrTabFormattedRow. tsv uses
     * a tab; every other type uses a comma.
     */
    protected void constructHeaderForCsvOrTsv(Collection<ZCViewField> exportFields, Writer writer) throws Exception {
        String separator = "tsv".equals(this.exportType) ? "\t" : ",";
        Iterator<ZCViewField> exportFieldsItr = exportFields.iterator();
        while (exportFieldsItr.hasNext()) {
            ZCViewField viewField = exportFieldsItr.next();
            String compName = viewField.getDisplayName();
            // Only a name containing the separator is quoted, with inner quotes doubled. For
            // example, Price, "USD" becomes "Price, ""USD""".
            compName = compName.contains(separator) ? ("\"" + compName.replace("\"", "\"\"") + "\"") : compName;
            writer.write(compName);
            // An external field shown in the local subview gets a second column named display name
            // plus "_ID". The row writer adds the matching value.
            if (viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD && viewField.isInLocalSubView()) {
                writer.write(separator);
                String idName = viewField.getDisplayName() + "_ID";
                writer.write(idName.contains(separator) ? ("\"" + idName.replace("\"", "\"\"") + "\"") : idName);
            }
            // The last column ends the line with a newline. An empty field list writes nothing at
            // all.
            writer.write(exportFieldsItr.hasNext() ? separator : "\n");
        }
    }

    /**
     * Builds the whole row in a StringWriter and copies it to out only at the end. Any error
     * mid-row is logged and the row is dropped, so out never receives a partial line.
     */
    protected void constructCommonOrTabFormattedRow(Collection<ZCViewField> exportFields, JSONObject temp, Writer out) throws Exception {
        String separator;
        StringWriter writer = new StringWriter();
        try {
            separator = "tsv".equals(this.exportType) ? "\t" : ",";
            Iterator<ZCViewField> exportFieldsItr = exportFields.iterator();
            while (exportFieldsItr.hasNext()) {
                ZCViewField viewField = exportFieldsItr.next();
                String labelName = getViewFieldDisplayLabelName(viewField);
                // optString yields an empty string for a missing key, so absent values become
                // empty cells.
                String dataStr = temp.optString(labelName);
                // Text areas, values with a newline or the separator, and the column labelled "ID"
                // are quoted, with inner quotes doubled.
                if (viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.TEXT_AREA || dataStr.contains("\n") || dataStr.contains(separator) || labelName.equals("ID")) {
                    writer.write("\"");
                    writer.write(dataStr.replace("\"", "\"\""));
                    writer.write("\"");
                }
                else {
                    writer.write(dataStr);
                }
                if (viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD && viewField.isInLocalSubView()) {
                    // getString throws when the "_ID" key is missing, so such a record is dropped
                    // by the catch below.
                    dataStr = temp.getString(labelName+"_ID");
                    writer.write(separator);
                    if (dataStr.contains(separator) || labelName.equals("ID")) {
                        writer.write("\"");
                        writer.write(dataStr);
                        writer.write("\"");
                    }
                    else {
                        writer.write(dataStr);
                    }
                }
                writer.write(exportFieldsItr.hasNext() ? separator : "\n");
            }
            out.write(writer.toString());
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, " Exception in DATA construction_CSV_TSV_Export :::{0}", ex);
        }
    }

    /**
     * Writes a header row and then one spreadsheet row per record through the subclass's
     * formatter. Finally it hands the formatter to processXLSFile.
     */
    protected void downloadXLSFile() throws Exception {
        ExportFormatter xlsFormatter = getXLSFormatter();
        Long loginZuid = viewAttr.getLoginZuid();
        xlsFormatter.setExportProperties(this.view.getLinkName(), this.app.getDateFormat(), viewAttr.getLocale(), loginZuid, this.app.is24HourFormat());
        xlsFormatter.setTotalRecordCount(this.totalRecordCount);
        try {
            Collection<ZCViewField> exportFields = getExportViewFields();
            // create runs before any addColumnValue, and the header row is built before any data
            // row.
            xlsFormatter.create();
            constructXLSHeader(exportFields, xlsFormatter);
            DataIterator dataItr = fetchExportData();
            while (dataItr.hasNext()) {
                JSONObject temp = dataItr.next();
                // Null records are skipped, so they produce no empty rows.
                if (temp == null) {
                    continue;
                }
                Iterator<ZCViewField> exportFieldsItr = exportFields.iterator();
                while (exportFieldsItr.hasNext()) {
                    ZCViewField viewField = exportFieldsItr.next();
                    ZCFormField mappingField = viewField.getMappingSelectField();
                    // Skipped as in constructXLSHeader, so that values stay under their headers.
                    if (viewField.isSubformMergeField() || (!viewField.isInLocalSubView() && mappingField == null)) {
                        continue;
                    }
                    ZCFormField formField = viewField.getFormField();
                    String labelName = getViewFieldDisplayLabelName(viewField);
                    boolean isGeneralFormat = false;
                    if (!viewField.isInLocalSubView()) {
                        ZCFormField mField = viewField.getMappingSelectField();
                        int formCompType = formField.getComponentType().getIntValue();
                        // Fields reached through a subform mapping use general format when they
                        // are the primary view field or have component type 22 or 10.
                        isGeneralFormat = mField != null && mField.isSubForm() && (viewField.isPrimaryViewField() || formCompType == 22 || formCompType == 10);
                    }
                    String dataStr = temp.optString(labelName);
                    xlsFormatter.addColumnValue(dataStr, formField, isGeneralFormat);
                    if (viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD && viewField.isInLocalSubView()) {
                        // Adds the extra "_ID" cell, matching the extra header column written by
                        // constructXLSHeader.
                        dataStr = temp.getString(labelName + "_ID");
                        xlsFormatter.addColumnValue(dataStr, formField, isGeneralFormat);
                    }
                }
                xlsFormatter.constructRow();
            }
            processXLSFile(xlsFormatter);
        } catch (Exception error) {
            LOGGER.log(Level.SEVERE, " Export Data Processor - XLS File Exception {0} ", error);
            xlsFormatter.close();
            xlsFormatter.deleteXLSAttachmentFile();
            // Attachments keep their documented fallback of an empty file; live downloads fail.
            if (!isAttachmentInit) {
                throw error;
            }
        }
    }

    /**
     * Adds one cell per exported field's display name, plus a "_ID" cell for external fields in
     * the local subview. It finishes with a single constructRow, so the header is always the first
     * row.
     */
    private void constructXLSHeader(Collection<ZCViewField> viewFields, ExportFormatter ef) throws Exception {
        Iterator<ZCViewField> itr = viewFields.iterator();
        while (itr.hasNext()) {
            ZCViewField viewField = itr.next();
            ZCFormField mField = viewField.getMappingSelectField();
            ZCFormField formField = viewField.getFormField();
            String delugeName = null;
            delugeName = (formField.isCompositeComponent()) ? formField.getParentGroupField().getLabelName() : viewField.getFormComponentLabelName();
            if (viewField.isSubformMergeField() || (!viewField.isInLocalSubView() && mField == null)) {
                continue;
            }
            if (mField != null && mField.isRelatedField()) {
                delugeName = mField.getDelugeName() + ".";
                delugeName += (formField.isCompositeComponent()) ? formField.getParentGroupField().getLabelName() : viewField.getFormComponentLabelName();
            }
            String compName = viewField.getDisplayName();
            ef.addColumnValue(compName, formField, viewField.isSubformMergeField());
            if (viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD && viewField.isInLocalSubView()) {
                ef.addColumnValue(compName+"_ID", formField, viewField.isSubformMergeField());
            }
        }
        ef.constructRow();
    }

    /**
     * Builds the property map consumed by the PDF renderer. Any failure is logged and rethrown as
     * a RuntimeException.
     */
    protected Map constructPDFMap() {
        Map<Object, Object> pdfFileProperties = new HashMap<>();
        try {
            String pdfFileName = expDataBean.getFileName();
            String orientation = expDataBean.getOrientation();
            // This local string shadows the int field paperSize; this.paperSize below refers to
            // the accumulated width.
            String paperSize = expDataBean.getPaperSise().toUpperCase();
            if (!expDataBean.isNewExportSettings()) {
                // getExportViewFields also runs getExportFields, which adds to this.paperSize in
                // attachment mode. The width check below therefore sees the estimate made by this
                // call.
                int columnCount = getExportViewFields().size();
                // The page size grows with column count. For example, 10 columns give A3 in
                // landscape, 7 give C3 in portrait, and 5 give A4 in portrait.
                paperSize = ((columnCount >= 33) ? "A0" : (columnCount >= 25) ? "A1" : (columnCount >= 15) ? "A2" : (columnCount > 8) ? "A3" : (columnCount >= 6) ? "C3" : "A4");
                
                orientation = (columnCount > 8) ? "landscape" : "portrait";
                if (this.paperSize != 0) {
                    // Every size whose width-to-height range contains the accumulated width
                    // overwrites the choice, because the loop has no break. The last match wins.
                    for (ExportDataConstants.PDFPAPERSIZE paper: ExportDataConstants.PDFPAPERSIZE.values()) {
                        SASPDFConstants.PAGE_SIZE selectedPaper = SASPDFConstants.PAGE_SIZE.get(paper.toString());
                        if (this.paperSize >= Integer.parseInt(selectedPaper.getWidth()) && this.paperSize <= Integer.parseInt(selectedPaper.getHeight())) {
                            paperSize = paper.name();
                            // Locale.ROOT fixes the decimal point, so Double.valueOf can parse the
                            // formatted text in any default locale.
                            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                            // The scale is the page height divided by the accumulated width,
                            // rounded to two decimals. For example, a height of 800 and a width of
                            // 640 give 1.25.
                            double columnWidthToPaperSize = (Double.parseDouble(selectedPaper.getHeight()) / Double.parseDouble(this.paperSize + ""));
                            pdfFileProperties.put("scale", Double.valueOf(df.format(columnWidthToPaperSize)));
                            orientation = "landscape";
                            LOGGER.log(Level.INFO, " EXPORT DATA PROCESSOR - PDF PAPER SIZE CALCULATION - {0}  HEIGHT ::: {1} NAME {2} COLUMN WIDTH {3} ", new Object[]{paperSize, selectedPaper.getHeight(), paper.name(), this.paperSize});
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
            if (paperSize.equalsIgnoreCase("custom")) {
                // The print template is preferred, and the selected template is the fallback.
                ZCRecordTemplate zcTemplate = (this.view.getSelectedPrintTemplate() != null) ? this.view.getSelectedPrintTemplate() : this.view.getSelectedTemplate();
                String templateStyle = zcTemplate.getTemplateJSON().optString("templateStyle");
                // The regex needs "width:" with no space before the number and takes the first
                // match only. Pixels become millimetres at 0.264 each, so 800px gives "211.2".
                // With no match the width stays "210". A non-numeric capture throws, and the outer
                // catch then rethrows it.
                Pattern pattern = Pattern.compile("width:(.*?)px");
                Matcher matcher = pattern.matcher(templateStyle);
                String width = "210";
                if (matcher.find()) {
                    width = matcher.group(1).trim();
                    width = "" + Float.parseFloat(width) * 0.264;
                }
                pdfFileProperties.put("custom_width", width);
            }
            if (expDataBean.isNewExportSettings()) {
                if (expDataBean.isPasswordProtected()) {
                    pdfFileProperties.put("password", expDataBean.getPassword());
                }
                if (expDataBean.getMargin().length() > 0) {
                    Iterator<String> marginKeys = this.expDataBean.getMargin().keys();
                    while (marginKeys.hasNext()) {
                        String key = marginKeys.next();
                        // Each margin value is multiplied by 25.4, the inch-to-millimetre factor,
                        // and rounded. For example, 0.5 becomes 12.7 and then 13.
                        pdfFileProperties.put(key + "-margin", Math.round(Double.parseDouble(expDataBean.getMargin().get(key).toString()) * 25.4));
                    }
                }
                if (expDataBean.getScalingType() == 3) {
                    // A custom scaling value is a percentage, so 85 becomes the string "0.85".
                    // This replaces any scale set by the width calculation.
                    pdfFileProperties.put("scale", "" + (expDataBean.getScalingValue().intValue() / 100.0d));
                }
                ExportUtil.fillHeaderFooterContent(this.app, pdfFileProperties, expDataBean.getMargin(), expDataBean.getHeaderValue(), true);
                ExportUtil.fillHeaderFooterContent(this.app, pdfFileProperties, expDataBean.getMargin(), expDataBean.getFooterValue(), false);
            }
            // The password is removed from a copy before logging, so it stays in the returned map
            // but not in the log line.
            Map<Object, Object> loggedPdfProperties = new HashMap<>(pdfFileProperties);
            loggedPdfProperties.remove("password");
            LOGGER.log(Level.INFO, " EXPORT DATA PROCESSOR - PDF PROPERTIES MAP {0} ", loggedPdfProperties);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, " EXPORT DATA PROCESSOR - PDF FILE Exception {0} ", ex);
            throw new RuntimeException(ex);
        }
        return pdfFileProperties;
    }

    /**
     * Builds the address the PDF renderer loads to fetch the view as HTML. Customer portals use a
     * /portal/ path, and other callers use /export/ with the scope first and an optional private
     * key last.
     */
    protected String constructPDFUrl() throws Exception {
        Variables variable = (Variables) AuthUtil.variables.get();
        String pdfUrl = "";
        // Development setups use the "html" namespace and add zcExportType=html-pdf to the query
        // below; other setups use "html-pdf" directly.
        String pdfNameSpace = PropertiesUtil.StaticResource.getIsDevSetup() ? "html" : "html-pdf";
        if (variable.isCustomerPortal()) {
            pdfUrl = getServerNameForDownloadPDF() + "/portal/" + this.app.getApplicationLinkName() + "/" + pdfNameSpace + "/" + viewAttr.getScopeName() + "/" + this.view.getViewLinkName();
        }
        else {
            pdfUrl = getServerNameForDownloadPDF() + "/export/" + variable.getScope().getScopeName() + "/" + this.app.getApplicationLinkName() + "/" + pdfNameSpace + "/" + this.view.getViewLinkName();
            pdfUrl = (variable.getPrivateKey() != null) ? (pdfUrl + "/" + variable.getPrivateKey()) : pdfUrl;
        }
        // The subclass query string is appended directly after the login ZUID value, so it must
        // bring its own leading "&".
        String paramStr = "?iscsignature=" + SecurityUtil.sign() + "&loginUserZUID=" + variable.getLogin().getLoginZuid() + constructQueryStringForPDF();
        // true only for a report attachment with no servlet request behind it.
        paramStr += "&isSchedulePDF=" + (variable.isReportAttachment() && variable.getRequest() == null);
        // The demo user ID is sent only for a C6 account whose request has a cookie named after
        // the application ID.
        if (SpaceUtil.isC6Account() && variable.getRequest() != null && ZohoCreatorUtil.getCookie(variable.getRequest(), this.app.getApplicationId().toString()) != null) {
            paramStr += "&demo_user_id=" + variable.getLogin().getLoginUserId();
        }
        if (variable.isCustomerPortal()) {
            paramStr += "&isCustomPortalPDF=true";
        }
        if (PropertiesUtil.StaticResource.getIsDevSetup()) {
            paramStr += "&zcExportType=html-pdf";
        }
        pdfUrl+=paramStr;
        LOGGER.log(Level.INFO, " PDF - HTML CONTENT URL CONSTRUCT {0}", new Object[]{pdfUrl});
        return pdfUrl;
    }
    /**
     * Portals use the view's server prefix. Other callers use the scheme plus the public domain
     * when a private key is present, or the live domain otherwise. On error, the live domain is
     * returned without a scheme.
     */
    private String getServerNameForDownloadPDF(){
        try{
            return (((Variables)AuthUtil.variables.get()).isCustomerPortal()) ? this.viewAttr.getServerPrefix() : (this.viewAttr.getScheme() + "://" + (((Variables)AuthUtil.variables.get()).getPrivateKey() != null ? DataModelConstants.CREATOR_NEW_PUBLIC_DOMAIN : DataModelConstants.CREATOR_APP_LIVEDOMAIN));
        } catch (Exception e){
            LOGGER.log(Level.SEVERE,"Exception in getServerNameForDownloadPDF ",e);
        }
        return DataModelConstants.CREATOR_APP_LIVEDOMAIN;
    }
    /**
     * Renders the PDF locally by writing an HTML file (header, view content, footer) and passing
     * it to the PhantomJS processor. Any failure is logged and an empty array is returned, so
     * callers see failure only as zero bytes.
     */
    protected byte[] downloadPDFFileForOnpremise() throws Exception {
      byte[] pdfOutputBytes = new byte[0];
      FileWriter fileWriter = null;
      try {
      HashMap headerFooterMap = new HashMap();
      PhantomPDFBean pdfBean = new PhantomPDFBean();
      pdfBean.setFileName(this.expDataBean.getFileName());
      pdfBean.setOrientation(this.expDataBean.getOrientation());
      pdfBean.setPageSize(this.expDataBean.getPaperSise());
      String margin = "0";
      if (this.expDataBean.isNewExportSettings()) {
        if (this.expDataBean.getMargin().length() > 0) {
          Iterator<String> marginKeys = this.expDataBean.getMargin().keys();
          StringBuilder marginValues = new StringBuilder();
          while (marginKeys.hasNext()) {
            String key = marginKeys.next();
            // The bean receives the raw margin values joined in key order, such as "0.5,0.5,1,1".
            // The header and footer map receives millimetres instead.
            marginValues.append(marginValues.length() > 0 ? "," : "").append(this.expDataBean.getMargin().get(key).toString());
            headerFooterMap.put(key + "-margin", Math.round(Double.parseDouble(this.expDataBean.getMargin().get(key).toString()) * 25.4D));
          }
          margin = marginValues.toString();
        }
        ExportUtil.fillHeaderFooterContent(this.app, headerFooterMap, this.expDataBean.getMargin(), this.expDataBean.getHeaderValue(), true);
        ExportUtil.fillHeaderFooterContent(this.app, headerFooterMap, this.expDataBean.getMargin(), this.expDataBean.getFooterValue(), false);
        if (this.expDataBean.getScalingType() == 3) {
          // Unlike constructPDFMap, the raw scaling value (for example 85) is passed without
          // dividing by 100.
          pdfBean.setScale(this.expDataBean.getScalingValue() + "");
        }
      }
      if (this.isAttachmentInit) {
        // Attachments are flagged for mail, and the header is filled again with that flag present.
        headerFooterMap.put("isSendMail", Boolean.valueOf(true));
        ExportUtil.fillHeaderFooterContent(this.app, headerFooterMap, this.expDataBean.getMargin(), this.expDataBean.getHeaderValue(), true);
      }
      pdfBean.setMargin(margin);
      pdfBean.setContent("<!DOCTYPE html>");
      PhantomJSProcessor processor = new PhantomJSProcessor(pdfBean, false);
      processor.makeFileDir();
      fileWriter = new FileWriter(pdfBean.getHtmlFilePath());
      if (headerFooterMap.containsKey("header")) {
        fileWriter.write(headerFooterMap.get("header").toString());
      }
      // Display type 2 asks the HTML render for one record per page.
      if (this.expDataBean.getPdfDisplayType() == 2) {
        this.viewAttr.setAttrVal("zc_OneRecordPerPage", Boolean.valueOf(true));
      }
      this.viewAttr.setAttrVal("isHTML", Boolean.valueOf(true));
      writeHTMLContent(fileWriter);
      if (headerFooterMap.containsKey("footer")) {
        fileWriter.write(headerFooterMap.get("footer").toString());
      }
      // The file is closed before getPDFContent reads it so that all written HTML is flushed. The
      // later close in finally has no effect on an already closed writer.
      fileWriter.close();
      Map<String, Object> pdfRespMap = processor.getPDFContent();
      if (pdfRespMap.containsKey("pdfBytes")) {
        pdfOutputBytes = (byte[])pdfRespMap.get("pdfBytes");
      }
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "EXPORT DATA PROCESSOR - ONPREMISE PDF EXCEPTION {0}", ex);
    }
    finally {
      if (fileWriter != null) {
        fileWriter.close();
      }
    }
    return pdfOutputBytes;
  }

  /**
   * Removes fields from the given collection through its iterator and returns that same
   * collection. Fields without access and custom actions are always removed.
   */
  protected Collection<ZCViewField> getExportFields(Collection<ZCViewField> viewFields) throws Exception {
    List<String> hiddenColumnList = new ArrayList<>();
    // For new settings with filter type 2 or 3, neither flag is true, so only the access check
    // applies.
    boolean includeHiddenFields = !expDataBean.isNewExportSettings() || (expDataBean.isNewExportSettings() && expDataBean.getFilterType() == 1);
    boolean isNewExportCustomFields = expDataBean.isNewExportSettings() && expDataBean.getFilterType() == 4;
    List<String> selectedColumns = (isNewExportCustomFields) ? getExportSelectedColumns(): new ArrayList<>();
    List<String> showColumnList = viewAttr.getShowColumnsList();
    hiddenColumnList = viewAttr.getHideColumnsList();
    Iterator<ZCViewField> viewFieldsItr = viewFields.iterator();
    while (viewFieldsItr.hasNext()) {
      ZCViewField viewField = viewFieldsItr.next();
      if (!(Boolean) ViewOperation.getPermissionDetails(viewField).get("hasAccess") || viewField.isCustomAction()) {
          viewFieldsItr.remove();
          continue;
      }
      ZCFormField formField = viewField.getFormField();
      ZCFormField mField = viewField.getMappingSelectField();
      // Subform merge fields, and non-local fields with no mapping, stay in the collection. They
      // skip the filtering and the width estimate, and the XLS writers skip them as well.
      if (viewField.isSubformMergeField() || (!viewField.isInLocalSubView() && mField == null)) {
        continue;
      }
      String delugeName = getViewFieldDisplayLabelName(viewField);
      // Attachments bypass both the selected-column and the hidden-column rules.
      if (!isAttachmentInit && (includeHiddenFields || isNewExportCustomFields)) {
          if (isNewExportCustomFields) {
              // With custom fields, only fields whose label name appears in the configured
              // selection survive.
              if (!(selectedColumns.contains(delugeName))) {
                  viewFieldsItr.remove();
              }
          } else if (hiddenColumnList.contains(delugeName) || ((this.view.hasUserViewComps()) && !viewField.getUserViewCompsEntity(viewAttr.getSharedById()) && (!showColumnList.contains(delugeName) && !hiddenColumnList.contains(delugeName)))) {
              viewFieldsItr.remove();
          }
      }
      if (isAttachmentInit) {
          calculatePaperSize(viewField, formField, mField);
      }
    }
    return viewFields;
  }

  /**
   * Adds an estimated width per column to paperSize. An explicit column width is divided by 3.77
   * and truncated, so "300" adds 79. A non-numeric width throws and empties the list through
   * getExportViewFields.
   */
  private void calculatePaperSize(ZCViewField viewField, ZCFormField formField, ZCFormField mappingField) throws Exception {
      if (viewField.getColumnWidth().isEmpty()) {
          int formCompType = formField.getComponentType().getIntValue();
          // Any field reached through a subform mapping counts 79, whatever its component type.
          if (mappingField != null && mappingField.isSubForm()) {
              paperSize += 79;
          } else {
              switch (formCompType) {
                  case 24:
                  case 3:
                      paperSize += 132;
                      break;

                  case 4:
                      paperSize += 93;
                      break;

                  case 5:
                  case 6:
                  case 7:
                  case 10:
                  case 19:
                  case 22:
                  case 31:
                      paperSize += 42;
                      break;

                  case 15:
                      // Component type 15 counts 42 when its data type is BIGINT or DOUBLE, and 79
                      // otherwise.
                      paperSize += ((!formField.getExpDataType().equalsIgnoreCase("BIGINT") && !formField.getExpDataType().equalsIgnoreCase("DOUBLE")) ? 79 : 42);
                      break;

                  default:
                      paperSize += 79;
              }
          }
      } else {
          paperSize += (int) (Integer.parseInt(viewField.getColumnWidth()) / 3.77);
      }
  }
  
  /**
   * Returns the configured column labels only for new settings with filter type 4, and a fresh
   * empty list otherwise.
   */
  public List<String> getExportSelectedColumns() throws Exception {
      return (expDataBean.isNewExportSettings() && expDataBean.getFilterType() == 4)? expDataBean.getSelectedColumns():new ArrayList<>();
  }

    /**
     * Builds the key used to read a value from a record's JSON. Composite components use their
     * parent group's label. Fields outside the local subview get the mapping field's label as a
     * prefix, as in "Orders.Amount".
     */
    public String getViewFieldDisplayLabelName( ZCViewField viewField) {
        String labelName = "";
        try {
            ZCFormField formField = viewField.getFormField();
            labelName =  formField.isCompositeComponent() ? formField.getParentGroupField().getLabelName(): formField.getLabelName();
            if (!viewField.isInLocalSubView()) {
                labelName = viewField.getMappingSelectField().getLabelName() + "." + labelName;
            }
        } catch (Exception exception) {
            // If the mapping field is null, the exception comes after the plain label is assigned,
            // so the unprefixed label is returned.
            LOGGER.log(Level.SEVERE, "EXPORT DATA PROCESSOR - VIEW FIELD NAME PROCESS ERROR {0}", exception);
        }
        return labelName;
    }

  /**
   * Each replaceAll pattern matches its character literally, so "a-b_c*" becomes "a%2Db%5Fc%2A". A
   * null argument throws.
   */
  public String escapeSpecialCharacters(String valueStr) {
    valueStr = valueStr.replaceAll("\\*", "%2A");
    valueStr = valueStr.replaceAll("-", "%2D");
    valueStr = valueStr.replaceAll("_", "%5F");
    return valueStr;
  }
}
