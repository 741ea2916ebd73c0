/*
 * Serves one field value of one record in a report as JSON. It reads the app, view, field label
 * and record id, checks that the record may be seen, and loads the row from the base form's table.
 * It then turns the stored column value into display text, choosing the steps by the field's
 * component type and the report's settings for that field. The result is written to the response
 * as {"value": ...}. The method always returns null, so the response body is the only output.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class DecryptedFieldValue extends ApiActionBean{

	private static final Logger LOGGER = Logger.getLogger(DecryptedFieldValue.class.getName());
	
	/**
	 * The view and app link names are read from request attributes, while the label and record id
	 * come from request parameters. If the permission check fails, nothing is written. A
	 * non-numeric record id throws inside the outer try, which logs it and also writes nothing.
	 */
	public String getDecryptedFieldValue() throws Exception {
		 try{
			 		String viewLinkName = (String)request.getAttribute("viewLinkName");
			 		String appLinkName = (String)request.getAttribute("appLinkName");
			 		String labelName = request.getParameter("labelName");
			 		String recLinkId = request.getParameter("recLinkId");
				 	MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
				 	ZCApplication app = mmbi.getApplication(appLinkName);
				 	String dateFormat = app.getDateFormat();	
				 	String timeZone = app.getTimeZone();	
				 	// The date-only formatter keeps the JVM default time zone. The date-time
				 	// formatter is set to the app's time zone, so date-time values are shifted
				 	// into that zone when they are formatted below.
				 	DateFormat appDateFormatter = new SimpleDateFormat (dateFormat);
				 	DateFormat appDateTimeFormatter = new SimpleDateFormat (dateFormat+" HH:mm:ss");
				 	appDateTimeFormatter.setTimeZone(TimeZone.getTimeZone(timeZone));
					ZCView zcView = app.getView(viewLinkName);
					ZCForm zcForm = zcView.getBaseForm();
					ZCFormField zcformField = zcForm.getFormField(labelName);
					String columnName = zcformField.getColumnName();
					if(!ViewUtil.checkRecordPermission(app, zcView, new Long(recLinkId))) {
						return null;
					}
					// This is set before the inner try so the JSON write below still runs if any
					// conversion step throws. In that case whatever value had been reached before
					// the exception is sent.
					Object actualData = new Object();
					try {	
							String tableName = zcForm.getTableName();
							SelectQuery dataQuery = new SelectQueryImpl(new Table(tableName));
							dataQuery.addSelectColumn(Column.getColumn(tableName, "*"));
							dataQuery.setCriteria(new Criteria(new Column(tableName,DataModelConstants.COLUMN_RECORDLINKID), new Long(recLinkId), 0));
							DataObject dataObj = AppCreatorUtil.getPersistence().get(dataQuery);
							// The criteria match on the record link id, so the row taken here is
							// the one for the requested record.
							Row dataRow = dataObj.getRow(tableName);
							actualData = dataRow.get(columnName);
							Form_Component formComponent = zcformField.getFormComponentEntity();
							int formComponentType = formComponent.getComponentType();
							// For type 11 the stored value is parsed as a Time and printed with a
							// formatter looked up by the app's 12/24-hour setting. This branch
							// skips the HTML encoding below.
							if(formComponentType == 11)
							{
								Pair<Boolean, Boolean> booleanPair = new Pair<Boolean, Boolean>(app.is24HourFormat(), true);
								Time time = Time.from(actualData.toString());
								actualData = time.format((Time.TimeFormat) CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
							}
							else if(formComponentType != 4 && formComponentType != 1)
							{
								actualData = IAMEncoder.encodeHTML(actualData.toString());
							}
							if(formComponentType == 22 ||  formComponentType == 10){
								actualData = EARUtil.getActualValue(zcformField, actualData.toString());
							}
							zcformField.getDisplayType();
							ZCViewField zcviewField = zcView.getViewField(formComponent.getFormComponentId());
							String encrColDispType = zcviewField.getEncrColDispType();
							zcviewField.getOnDemVal();
							// The value is parsed as yyyy-MM-dd HH:mm:ss in the JVM default zone
							// and reformatted with the app's date pattern plus time in the app
							// zone.
							if(formComponentType == 22)
							{
								String propValue = zcviewField.getDatePreviewProperty();
								DateFormat dateTimeFormater = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
								actualData = dateTimeFormater.parse(actualData.toString());
								actualData = appDateTimeFormatter.format(actualData);
								// The report's preview property picks one part of the date-time: 1
								// gives a two-digit day, 2 the English month name, 3 the year, 4
								// the weekday name with a trailing space, 5 "month & year", 6 the
								// date in the app pattern and 7 HH:mm:ss. Any other number leaves
								// the full formatted text. A non-numeric property throws, is
								// logged, and also leaves the full text.
								if(propValue != null){
									try{
										Date date = appDateTimeFormatter.parse(actualData.toString());
										// The calendar and the inZone formatters use the app zone,
										// matching the formatter that produced the text. This
										// keeps the extracted day and year the same as the
										// displayed ones.
										Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
										cal.setTime(date);
										switch(Integer.parseInt(propValue)){
											case 1:
												actualData = ""+new DecimalFormat("00").format(cal.get(Calendar.DAY_OF_MONTH));
												break;
											case 2:
												actualData = ""+inZone(new SimpleDateFormat("MMMM", java.util.Locale.ENGLISH), timeZone).format(date.getTime());
												break;
											case 3:
												actualData = ""+cal.get(Calendar.YEAR);
												break;
											case 4:
												actualData = inZone(new SimpleDateFormat("EEEE", java.util.Locale.ENGLISH), timeZone).format(date.getTime())+" ";
												break;
											case 5:
												actualData = inZone(new SimpleDateFormat("MMMM", java.util.Locale.ENGLISH), timeZone).format(date.getTime())+" & "+cal.get(Calendar.YEAR);
												break;
											case 6:
												actualData = inZone(new SimpleDateFormat( dateFormat ), timeZone).format(date );
												break;
											case 7:
												actualData = inZone(new SimpleDateFormat( "HH:mm:ss" ), timeZone).format( date );
												break;
										}
									} catch (Exception e) {
										LOGGER.log(Level.SEVERE,"\n\n\n\nException IN report Date Time "+e);
									}
								}
							}
							else if(formComponentType == 10)
							{
								// Date-only values follow the same parse-and-reformat path,
								// entirely in the JVM default zone. Only preview parts 1 to 5
								// exist here, and 0 or any other number leaves the formatted date
								// unchanged.
								DateFormat dateFormater = new SimpleDateFormat ("yyyy-MM-dd");
								actualData = dateFormater.parse(actualData.toString());
								actualData = appDateFormatter.format(actualData);
								if(zcviewField.getDatePreviewProperty() != null){
									try{
										Date date = appDateFormatter.parse(actualData.toString());
										Calendar cal = Calendar.getInstance();
										cal.setTime(date);
										int propValue = 0;
										if(zcviewField.getDatePreviewProperty() != null){
											propValue = Integer.parseInt(zcviewField.getDatePreviewProperty());
										}
										switch(propValue){
											case 1:
												actualData = ""+new DecimalFormat("00").format(cal.get(Calendar.DAY_OF_MONTH));
												break;
											case 2:
												actualData = ""+new SimpleDateFormat("MMMM", java.util.Locale.ENGLISH).format(date.getTime());
												break;
											case 3:
												actualData = ""+cal.get(Calendar.YEAR);
												break;
											case 4:
												actualData = new SimpleDateFormat("EEEE", java.util.Locale.ENGLISH).format(date.getTime())+" ";
												break;
											case 5:
												actualData = new SimpleDateFormat("MMMM", java.util.Locale.ENGLISH).format(date.getTime())+" & "+cal.get(Calendar.YEAR);
												break;
										}
									} catch (Exception e) {
										LOGGER.log(Level.SEVERE,"\n\n\n\nException IN report"+e);
									}
								}
							}
							else if( formComponentType == 9 && actualData != null && !"".equals(actualData) && !actualData.equals("&nbsp;") )
							{
								Long viewId = zcView.getViewId();
								ZCViewField viewField = zcformField.getViewField(viewId);
								String decisionTrue = viewField.getSelectedDecision();
								String decisionFalse = viewField.getUnSelectedDecision();
								
								if(String.valueOf(actualData).equals("true")){
									actualData = (decisionTrue != null ? decisionTrue : "true");
								} else {
									actualData = (decisionFalse != null ? decisionFalse : "false");
								}
							}
							else if(formComponentType == 8 && actualData != null && !"".equals(actualData) && !actualData.equals("&nbsp;"))
							{
								// Phone formatting runs only when the display type is set and is
								// not "2". Otherwise the encoded text is returned as is.
								if(encrColDispType != null && !encrColDispType.equals("2"))
								{
									String linkValue = "";
									String flagValue = "";
									JSONObject retValue = new JSONObject();
									ZCFormField formField = zcviewField.getFormField();
									String fmtOpts = zcviewField.getDisplayFormattingOption();
									String actualValue = String.valueOf(actualData);
									// This undoes the HTML encoding of '+' so the phone utilities
									// see the leading plus of an international number.
									actualValue = actualValue.replaceAll("&#x2b;", "+");
									if(actualValue != null && StringUtils.isNotBlank(""+actualValue))
									{
										if( StringUtils.isNotBlank( fmtOpts ) )
										{
											List<ViewConstants.FieldDisplayFormat> displayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(formField.getComponentType().getIntValue(), fmtOpts );
											// Formats are applied in list order to the current
											// actualValue. If FORMAT_NUMBER comes before
											// CALLTO_NUMBER, the tel link is built from the
											// already reformatted number.
											for( ViewConstants.FieldDisplayFormat displayFormat : displayFormats )
											{
												switch( displayFormat )
												{
													case CALLTO_NUMBER :
														linkValue = AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.RFC3966);
														break;
														
													case FORMAT_NUMBER :
														String countryCode = AddressUtil.getCountryCode( actualValue );
														if( countryCode != null )
														{
															flagValue = countryCode.toLowerCase();
														}
														actualValue = AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
														break;
														
													default:break;
												}
											}
										}
										// The returned JSON always has "value". It has "to-tel"
										// (an RFC 3966 link) and "flag" (the lower-case country
										// code) only when those formats produced text.
										if( !"".equalsIgnoreCase(linkValue) )
										{
											retValue.put("to-tel", linkValue);
										}
										if( !"".equalsIgnoreCase(flagValue) )
										{
											retValue.put("flag", flagValue);
										}
										retValue.put("value", actualValue);
										actualData = retValue;
									}
								}	
							} else if((formComponentType == 5 || formComponentType == 19 || formComponentType == 6) && actualData != null && !"".equals(actualData) && !actualData.equals("&nbsp;")){
								// Currency formatting runs only when the display type is set. A
								// type 6 field with the default format uses the request locale
								// without a symbol. Other cases use the field's own number format.
								// Zero padding is applied either way.
								if(encrColDispType != null)
								{
									if(formComponentType == 6 && zcformField.getFormNumberFieldEntity().getFormat().intValue() == FormConstants.DEFAULTFORMAT ){
										actualData =  AppCreatorUtil.currencyFormatByLocaleWithoutSymbol(request.getLocale(), actualData.toString());        
									} else {
										actualData = ZohoCreatorUtil.getFormattedCurrency(actualData.toString(), zcformField.getFormNumberFieldEntity().getFormat());
									}
								}
								actualData = decimalPartHandling(actualData, zcformField);
							} else if(formComponentType == 7 && actualData != null && !"".equals(actualData) && !actualData.equals("&nbsp;")){
								actualData = decimalPartHandling(actualData, zcformField);
							}
					}  catch (Exception e) {
						LOGGER.log(Level.SEVERE,"NEWLIVELOG: Exception while decrypting value "+e.getMessage(),e);
					}
					JSONObject returnMsg = new JSONObject();
					returnMsg.put("value", actualData);
					// The encoding and content type are set before getWriter so the writer uses
					// UTF-8.
					response.setCharacterEncoding("UTF-8");
					response.setContentType("application/json");
					PrintWriter out = response.getWriter();
					out.print(returnMsg);
		 	}catch(Exception e){
		 		LOGGER.log(Level.SEVERE,"NEWLIVELOG: Exception while decrypting value "+e.getMessage(),e);
		 	}
		 	return null;
	}
	
	// Returns the given format set to the given time zone
	private static DateFormat inZone(DateFormat format, String timeZone){
		// The format's own zone is changed and the same instance is returned, so a call can be
		// chained straight into format().
		format.setTimeZone(TimeZone.getTimeZone(timeZone));
		return format;
	}
	
	// Pads the value with zeros up to the field's configured decimal length
	private Object decimalPartHandling(Object actualData, ZCFormField formField){
		// The separator is "." unless the field has a currency entity with a non-default format.
		// In that case it is the second entry of that format's separator list.
		int decimalLength = formField.getDecimalLength();
		String decimalSeparator = ".";
		if(formField.getFormCurrencyEntity() != null){
			if(formField.getFormNumberFieldEntity().getFormat().intValue() != FormConstants.DEFAULTFORMAT){
				ArrayList<String> separatorsList = ZohoCreatorUtil.getCurrencySeparatorsForFormat(formField.getFormNumberFieldEntity().getFormat());
				decimalSeparator = separatorsList.get(1).toString();
			}
		}
		String decPart = "";
		// This counts the characters after the first separator, or 0 when there is none. For a
		// required length of 2, "12.5" has 1 digit, so one zero is added and it becomes "12.50".
		// "12" becomes "12.00". "12.345" needs no zeros, and longer decimals are never cut.
		int valDecLength = actualData.toString().indexOf(decimalSeparator) != -1 ? 
								actualData.toString().substring(actualData.toString().indexOf(decimalSeparator)+1, actualData.toString().length()).length() : 0;
		decimalLength = decimalLength - valDecLength;
		while(decimalLength > 0){
			decPart = "0"+decPart;
			decimalLength--;
		}
		if(actualData.toString().indexOf(decimalSeparator) == -1 && decPart.length() > 0 ){
			// With no separator in the value, the separator is added before the zeros. The
			// concatenation also turns the result into a String.
			actualData = actualData+decimalSeparator+decPart;
		} else if(actualData.toString().indexOf(decimalSeparator) != -1 && decPart.length() > 0 ){
			actualData = actualData+decPart;
		}
		return actualData;
	}
	
}
