package com.zoho.creator.live.action;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.report.RegenerateReport;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.report.operation.SaveReportOperation;
import com.zoho.creator.live.report.operation.ViewOperation;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ReportAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request actions for a report: reveal one field value of a record, download an exported zip, save
 * report changes and regenerate an analytics report. Each writes its result straight to the
 * response.
 */
public class Report extends ReportContext {
    @SuppressWarnings("unchecked")
    public String getDecryptedFieldValue() throws Exception {
        JSONObject responseJson = new JSONObject();
		try {
			String viewLinkName = getReportLinkName();
			String appLinkName = getAppLinkName();
			String linkName = request.getParameter("linkName");
			String recLinkId = request.getParameter("recLinkId");
			String relFormId = request.getParameter("relFormId");
			String relViewId = request.getParameter("relViewId");
			MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmbi.getApplication(appLinkName);
			ZCView zcView=relViewId!=null ? mmbi.getView(Long.parseLong(relViewId)) : app.getView(viewLinkName);
			ZCForm zcForm=relFormId!=null ? (ZCForm) (Object) mmbi.getForm(Long.parseLong(relFormId)) : zcView.getBaseForm();
			// A dotted name "rel.field" means a field of a related form: "field" is looked up on
			// zcForm and "rel" on the view's base form, and the view field is found through both
			// component ids.
			String labelName=linkName.contains(".")?linkName.split("\\.")[1]:linkName;
			ZCFormField zcformField =zcForm.getFormField(labelName);
			ZCViewField zcviewField = null;
			if(linkName.contains(".")){
				ZCFormField relFormField = zcView.getBaseForm().getFormField(linkName.split("\\.")[0]);
				Long viewFieldId = zcView.getRelFieldViewCompIdForFormCompId(zcformField.getFormComponentId(), relFormField.getFormComponentId());
				zcviewField = zcView.getField(viewFieldId);
			}else{
				zcviewField = zcView.getViewField(zcformField.getFormComponentId());
			}
			// Permission is checked on the view field before the record is read. The thrown
			// exception ends in the generic error response below, not a distinct status.
			if(!(Boolean)ViewOperation.getPermissionDetails(zcviewField).get("hasAccess")){
				throw new Exception("NOT_ACCESSIBLE");
			}
			Record record = ViewUtil.getValidRecord(app, zcView, Long.parseLong(recLinkId), zcviewField.getViewFieldDisplayLabelName());
			if(record == null){
				throw new Exception("NO_ROWS_FOUND");
			}
			// When the view field is shown through a lookup, the value is read from the related
			// record rather than the base record.
			if(zcviewField.getMappingSelectField() != null){
				record = record.getRelatedRecord(zcviewField.getMappingSelectField().getFormComponentId());
			}
			Object actualData = record.getDisplayValue(zcformField.getFormComponentId());
			String outputHTML="";
			String dateFormat = app.getDateFormat();
			String timeFormat = DateTimeUtil.getTimeFormat(app.is24HourFormat(), zcformField.isShowSecondsEnabled());
			DateFormat appDateTimeFormatter = new SimpleDateFormat(dateFormat+" "+timeFormat);
			appDateTimeFormatter.setTimeZone(TimeZone.getTimeZone(app.getTimeZone()));
			int formComponentType=zcformField.getComponentType().getIntValue();
			zcformField.getDisplayType();
			String encrColDispType=zcviewField.getEncrColDispType();
			if(formComponentType==22){ // date-time
				DateFormat dateTimeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try{
					int propValue;
					Date date = dateTimeFormater.parse(actualData.toString());
					Calendar cal = Calendar.getInstance();		
					cal.setTime(date);
					// Preview codes: 1 is the two-digit day (5 gives "05"), 2 is the English month
					// name, 3 is the year, 4 is the weekday plus a trailing space, 5 is "Month &
					// Year", 6 is date only and 7 is time only. Only the default case uses the app
					// time zone.
					propValue=zcviewField.getDatePreviewProperty()!=null ?Integer.parseInt(zcviewField.getDatePreviewProperty()) : 0;
					switch(propValue){
						case 1: actualData = "" + new DecimalFormat("00").format(cal.get(Calendar.DATE));
						break;
						case 2: actualData = "" + new SimpleDateFormat("MMMM" , Locale.ENGLISH).format(date.getTime());
						break;
						case 3: actualData = "" + cal.get(Calendar.YEAR);
						break;
						case 4: actualData = new SimpleDateFormat("EEEE" , Locale.ENGLISH).format(date.getTime())+" ";
						break;
						case 5: actualData = new SimpleDateFormat("MMMM" , Locale.ENGLISH).format(date.getTime())+" & "+cal.get(Calendar.YEAR);
						break;
						case 6: actualData = new SimpleDateFormat(dateFormat ).format(date);
						break;
						case 7: actualData = new SimpleDateFormat(timeFormat).format(date);
						break;
						default: actualData = appDateTimeFormatter.format(date);
					}
				}
				catch(Exception e){
					LOGGER.log(Level.SEVERE,"\n\n\n\nException while Decrypting Date Time "+e);
				}
			}else if(formComponentType==10){ // date
				DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
				try{
					int propValue;
					Date date=dateFormater.parse(actualData.toString());
					Calendar cal=Calendar.getInstance();
					cal.setTime(date);
					propValue=zcviewField.getDatePreviewProperty()!=null ?Integer.parseInt(zcviewField.getDatePreviewProperty()) : 0;
					switch(propValue){
						case 1: actualData = "" + new DecimalFormat("00").format(cal.get(Calendar.DATE));
						break;
						case 2: actualData = "" + new SimpleDateFormat("MMMM" , Locale.ENGLISH).format(date.getTime());
						break;
						case 3: actualData = "" + cal.get(Calendar.YEAR);
						break;
						case 4: actualData = new SimpleDateFormat("EEEE" , Locale.ENGLISH).format(date.getTime())+" ";
						break;
						case 5: actualData = new SimpleDateFormat("MMMM" , Locale.ENGLISH).format(date.getTime())+" & "+cal.get(Calendar.YEAR);
						break;
						// Plain dates have no codes 6 and 7; those values fall to the app date
						// format.
						default: actualData = new SimpleDateFormat(dateFormat).format(date.getTime());
					}
				}
				catch(Exception e){
					LOGGER.log(Level.SEVERE,"\n\n\n\nException while Decrypting Date"+e);
				}
			}else if(formComponentType==11){ // time
				Time timeObj;
				try{
					// The formatter is chosen by the pair (24-hour clock, show seconds).
					Pair<Boolean, Boolean> booleanPair = new Pair<Boolean, Boolean>(app.is24HourFormat(), zcformField.isShowSecondsEnabled());
					timeObj = Time.from(actualData.toString());
					actualData = timeObj.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
				}
				catch(Exception e){
					LOGGER.log(Level.SEVERE,"\n\n\n\nException while Decrypting Time"+e);
				}
			}
			else if((formComponentType==6 || formComponentType==19 || formComponentType == 5) && actualData!=null && (!"".equals(actualData)) && !actualData.equals("&nbsp;")){
				// Numbers, currency and type 19 are reformatted only when the view sets an
				// encrypted-column display type; otherwise the stored value is returned as is.
				if(encrColDispType!=null){
					if(zcformField.getFormNumberFieldEntity().getFormat().intValue() == FormConstants.DEFAULTFORMAT){
						if(zcformField.getFormCurrencyEntity() != null){
							actualData=AppCreatorUtil.currencyFormatByLocale(request.getLocale(),actualData.toString(),zcformField.getDecimalLength(),zcformField.getFormCurrencySymbol());
						}
						else if(formComponentType == 19){	
							actualData = decimalPartHandling(actualData, zcformField.getDecimalLength());
						}
						else{
							actualData = String.valueOf(actualData);
						}
					}
					else{
						if(zcformField.getFormCurrencyEntity() != null){
							actualData = ZohoCreatorUtil.getFormattedCurrencyWithSymbol(actualData.toString(), zcformField.getFormNumberFieldEntity().getFormat(),zcformField.getFormCurrencySymbol(),zcformField.getDecimalLength());
						}
						else{
							actualData = ZohoCreatorUtil.getFormattedCurrency(actualData.toString(), zcformField.getFormNumberFieldEntity().getFormat());
						}
					}
				}
			}
			else if( (formComponentType == 7 || formComponentType ==19) && actualData!=null && (!"".equals(actualData)) && !actualData.equals("&nbsp;")){
				actualData = decimalPartHandling(actualData, zcformField.getDecimalLength());
			}
			else if(formComponentType==4 && actualData!=null && (!"".equals(actualData)) && !actualData.equals("&nbsp;")){ // email
				outputHTML= "<a elname='hreflink' class='view-alink' href='mailto:"+IAMEncoder.encodeHTMLAttribute(actualData.toString())+"'>"+IAMEncoder.encodeHTML(actualData.toString())+"</a>";
			}
			else if((formComponentType==9)  && actualData!=null && (!"".equals(actualData)) && !actualData.equals("&nbsp;")){ // checkbox
				Long viewId = zcView.getViewId();
				ZCViewField viewField = zcformField.getViewField(viewId);
				String decisionTrue = viewField.getSelectedDecision();
				String decisionFalse = viewField.getUnSelectedDecision();
				// Uses the view's own labels for checked and unchecked, falling back to "true" and
				// "false".
				if (String.valueOf(actualData).equals("true")) {
					actualData = decisionTrue != null ? decisionTrue : "true";
				} else {
					actualData = decisionFalse != null ? decisionFalse : "false";
				}
			}
			else if(formComponentType==8 && actualData!=null  && (!"".equals(actualData)) && !actualData.equals("&nbsp;") && encrColDispType!=null  && !encrColDispType.equals("2")){ // phone number
				String linkValue = "";
				String flagValue = "";
				String fmtOpts = zcviewField.getDisplayFormattingOption();
				String actualValue = String.valueOf(actualData);
				// "&#x2b;" is the HTML entity for '+'. It is restored so the number parser sees
				// the international prefix.
				actualValue = actualValue.replaceAll("&#x2b;", "+");
				if(StringUtils.isNotBlank(fmtOpts)){
					List<ViewConstants.FieldDisplayFormat> displayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(zcformField.getComponentType().getIntValue(), fmtOpts);
					for(ViewConstants.FieldDisplayFormat displayFormat : displayFormats){
						switch (displayFormat) {
						case CALLTO_NUMBER:
							String formatterValue = AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.RFC3966);
							// Only a result in the "tel:" scheme is used as the href, and it is
							// attribute-encoded first; anything else leaves an empty href.
							formatterValue = formatterValue.startsWith("tel:") ? IAMEncoder.encodeHTMLAttribute(formatterValue) : "";
							linkValue = "<a elname='hreflink' class='zc-callto' href='" + formatterValue + "'><i class='fa fa-phone'></i>";
							break;
						case FORMAT_NUMBER:
							String countryCode = AddressUtil.getCountryCode(actualValue);
							if (countryCode != null) {
								flagValue = "<i style='display:inline-block;' class='iti-flag " + countryCode.toLowerCase() + "'></i>";
							}
							actualValue = AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
						default:
							break;
						}
					}
				}
				boolean hasLink = linkValue.length() > 0;
				String linkClass = hasLink ? "tellink" : "";
				// The anchor opened in linkValue is closed only in the linked branch, so the two
				// strings must stay paired.
				outputHTML = hasLink ? (linkValue + "<span> " + flagValue + "<span class='" + linkClass + "'> " + IAMEncoder.encodeHTML(actualValue) + "</span></span></a>") : (flagValue + " " + IAMEncoder.encodeHTML(actualValue));
			}
			responseJson.put("status", "success");
			// The &rlm; and &lrm; direction-mark entities are stripped for every type, so
			// actualData must be non-null here. A null lands in the catch and yields the error
			// response.
			actualData = actualData.toString().replaceAll("&rlm;", "");
			actualData = actualData.toString().replaceAll("&lrm;", "");
			// outputHTML is already encoded piece by piece and is sent as built. Any other value
			// is HTML-encoded here.
			responseJson.put("value", !outputHTML.isEmpty() ? outputHTML : IAMEncoder.encodeHTML(actualData.toString()));
		} catch (Exception e) {
			responseJson.put("status", "error");
			responseJson.put("error", "Error while decrypting value");
			LOGGER.log(Level.SEVERE, "NEWLIVELOG: Exception while decrypting value " + e.getMessage(), e);
		}
        // Runs for both success and error, so the client always receives a JSON body with a
        // status.
        PrintWriter out = response.getWriter();
        response.setCharacterEncoding("UTF-8");
        response.setContentType("json");
        out.print(responseJson);
        return null;
    }
    
    private static final Logger LOGGER = Logger.getLogger(Report.class.getName());
    public void downloadExportedFile() throws Exception {
		String fileName = request.getParameter("fileName");
		String viewLinkName = request.getParameter("viewLinkName");
		// The check runs before any file is opened, so a matching name gets a 400 and nothing is
		// streamed.
		if (fileName != null && hasParentSegment(fileName)) {
			response.sendError(400);
			return;
		}
		OutputStream out = null;
		InputStream in = null;
		try {
			CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
			in = fileAPI.getFile("/" + fileName);//NO I18N

			// Headers are set only after the file is opened. If opening fails, the exception is
			// only logged and no zip headers are sent.
			response.setContentType("application/zip");//NO I18N
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Content-disposition", "attachment;filename=" + viewLinkName + ".zip");//NO I18N

			out = response.getOutputStream();

			byte b[] = new byte[1024];
			int bytesRead;

			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((bytesRead = in.read(b)) != -1) {
				out.write(b, 0, bytesRead);
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while downloading file "+ e.getMessage(), e);
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.flush();
				out.close();
			}
		}
	}

    private static boolean hasParentSegment(String name) {
        // Splits on both '/' and '\' and rejects only a segment that is exactly "..", so "a/../b"
        // and "a\..\b" match while "..x" or "a..b" do not.
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return true;
            }
        }
        return false;
    }

    private Object decimalPartHandling(Object actualData, int decimalLength) {
        int valDecLength;
        String decPart = "";
        // Counts the digits after the first '.', so "12.5" gives 1 and "7" gives 0. Only padding
        // is done, never rounding: "12.5" with length 3 becomes "12.500", "7" with length 2
        // becomes "7.00", and "1.2345" with length 2 stays unchanged.
        valDecLength  = actualData.toString().indexOf('.') != -1 ? actualData.toString().substring(actualData.toString().indexOf('.')+1 , actualData.toString().length()).length() : 0;
        decimalLength = decimalLength - valDecLength;

        while(decimalLength > 0){
            decPart = "0"+decPart;
            decimalLength--;
        }
        if(actualData.toString().indexOf('.') == -1 && decPart.length() >0){
            actualData = actualData+"."+decPart;
        }
        else if(actualData.toString().indexOf('.') != -1 && decPart.length()>0){
            actualData = actualData+decPart;
        }
        return actualData;
    }
    
    public void saveReport() throws Exception {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCView view = app.getView(getReportLinkName());
			ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view);
			SaveReportOperation operation = new SaveReportOperation(request, view, viewAttr);
            // The modified time is updated before either save runs, even if the save later fails.
            AppUpdateManager.getInstance().updateWebAppModifiedTime(view.getApplicationId());
			response.setContentType("application/json;charset=UTF-8");
			PrintWriter out = response.getWriter();
			if (viewAttr.isReportSaveChanges()) {
				out.print(operation.saveReportChanges());
			} else {
				JSONArray responseArr = operation.saveNewReport();
				out.print(responseArr);
			}
			// The save result is already printed, so a failure in this cleanup is only logged.
			// Both parameters must be numeric. When the view type changed, per-user view
			// components for the view are deleted.
			if (Long.parseLong(request.getParameter("baseViewType")) != Long.parseLong(request.getParameter("viewType"))) {
				if (ReportBuilderUtil.isUVCPresentForViewId(view.getViewId())) {
					ReportBuilderUtil.deleteUserViewCompForViewId(view.getViewId());
				}
			}
			String saveType=viewAttr.getSaveType();

			// saveType must be non-null here. Only these three save types write an access audit
			// entry.
			if (saveType.equals("sameview") || saveType.equals("newview") || "filter".equals(saveType)) {
				ReportsUtil.writeAccessAuditLogs(app.getApplicationId(), view.getViewId(), view.getDisplayName(), new JSONObject().put("viewType", ViewConstants.getViewDelugeType(view.getType()))); // NO I18n
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "NEWLIVELOG: While saving report exception" +e.getMessage(), e);
		}
	}

	/**
	 * No catch here, so any failure propagates to the caller instead of being logged.
	 */
	public void regenerateReport() throws Exception {
		MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCAnalyticsReport report = app.getReport(getReportLinkName());
		ReportAttribute reportAttr = CreatorAttribute.getReportAttribute(request, report);
    	RegenerateReport operation = new RegenerateReport(request, report, reportAttr);
    	PrintWriter out = response.getWriter();
    	out.print(operation.regenerateReport());
	}
	
}
