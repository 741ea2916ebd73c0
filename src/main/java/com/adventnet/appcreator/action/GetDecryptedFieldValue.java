/*
 * Handles a request for one column of one record and returns its display value. It resolves the
 * application and view named by the request parameters, loads the row from the view's base form
 * table whose record link id matches, and reformats the column value by the field's component
 * type. Date and date-time values are reparsed into the application's date format, decimal-bearing
 * types go through AppCreatorUtil's decimal correction, and decision values become the view's
 * labels. The result is HTML-encoded and written as a JSON object with the single key "value".
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

/**
 * Overrides execute directly, so DispatchAction's usual selection of a method by request parameter
 * never takes place here.
 */
public class GetDecryptedFieldValue extends DispatchAction
{
	private static Logger logger = Logger.getLogger(GetDecryptedFieldValue.class.getName());
	
	/**
	 * Always returns null, so Struts forwards nowhere and the JSON written to the response is the
	 * whole reply; an exception before the write leaves the body empty.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		try
		{
			String viewLinkName = request.getParameter("viewLinkName");
    		String appLinkName = request.getParameter("appLinkName");
    		String columnName = request.getParameter("columnName");
    		String recLinkId = request.getParameter("recLinkId");
    				
    		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmbi.getApplication(appLinkName);
			String dateFormat = app.getDateFormat();
	        String timeZone = app.getTimeZone();
	        // Only the date-time formatter gets the application's time zone; the plain date
	        // formatter keeps the JVM default, which is harmless because date values carry no
	        // time.
	        DateFormat appDateFormatter = new SimpleDateFormat(dateFormat);
	        DateFormat appDateTimeFormatter = new SimpleDateFormat(dateFormat + " HH:mm:ss");
	        appDateTimeFormatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            
        	ZCView zcView = app.getView(viewLinkName);
			ZCForm zcForm = zcView.getBaseForm();
			
			// If the inner block throws, whatever actualData holds at that moment is still sent:
			// "" before the row is read, or the raw column value if a later formatting step fails.
			Object actualData = "";
			try
    		{
				String tableName = zcForm.getTableName();
        		SelectQuery dataQuery = new SelectQueryImpl(new Table(tableName));
    			dataQuery.addSelectColumn(Column.getColumn(tableName, "*"));
    			// A missing or non-numeric recLinkId makes the Long constructor throw, which the
    			// inner catch logs, so the reply carries an empty value.
    			dataQuery.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID), new Long(recLinkId), QueryConstants.EQUAL));
            	DataObject dataObj = AppCreatorUtil.getPersistence().get(dataQuery);
            	Row dataRow = dataObj.getRow(tableName);
    			actualData = dataRow.get(columnName);
    			
    			ZCFormField zcformField = zcForm.getFormFieldByColumnName(columnName);
    	    	Form_Component formComponent = zcformField.getFormComponentEntity();
				int formComponentType = formComponent.getComponentType();
				int displayType = zcformField.getDisplayType();
				// Date-time field: strip fractional seconds, then reformat in the application's format and time zone
				if (formComponentType == 22)
    	    	{	
					// Everything from the last '.' is cut so the pattern below can parse it, e.g.
					// a value shaped "yyyy-MM-dd HH:mm:ss.S" loses ".S".
					actualData = (actualData.toString()).indexOf('.') != -1 ? (actualData.toString()).substring(0, (actualData.toString()).lastIndexOf('.')) : actualData;
					DateFormat dateTimeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// Parsed in the JVM default zone, then formatted in the application's zone, so
					// the stored time is shifted from the server zone to the application zone.
					actualData = dateTimeFormater.parse(actualData.toString());
					actualData = appDateTimeFormatter.format(actualData);
				}
    	    	// Date field: drop the time part, then reformat in the application's date format
    	    	else if (formComponentType == 10)
    	    	{
    	    		// Keeps only the text before the first space, dropping any time part so the
    	    		// "yyyy-MM-dd" parse succeeds.
    	    		actualData = (actualData.toString()).indexOf(' ') != -1 ? (actualData.toString()).substring(0, (actualData.toString()).indexOf(' ')) : actualData;
    	    		DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    	    		actualData = dateFormater.parse(actualData.toString());
    	    		actualData = appDateFormatter.format(actualData);
    	    	}
    	    	else if (formComponentType == 6) 
    	    	{
    	        	// null, empty and the literal "&nbsp;" are passed through unchanged; the other
    	        	// branches use the same guard.
    	        	if (actualData != null && !"".equals(actualData) && !actualData.equals("&nbsp;"))
    	        	{
    	        		// Locale currency formatting runs first and the decimal correction is
    	        		// applied to its formatted output, so the order matters.
    	        		actualData = AppCreatorUtil.currencyFormatByLocale(request.getLocale(), actualData.toString(), zcformField.getDecimalLength(), zcformField.getFormCurrencySymbol());
    	        		actualData = AppCreatorUtil.getCurrValuesCorrectedToDecimal(actualData, zcformField.getDecimalLength());
    	        	}
    	    	}
        		else if (formComponentType == 7) 
    	    	{
    	        	if (actualData != null && !"".equals(actualData) && !actualData.equals("&nbsp;"))
    	        	{
    	        		actualData = AppCreatorUtil.getCurrValuesCorrectedToDecimal(actualData, zcformField.getDecimalLength());
    	        	}
    	    	}
    	    	else if (displayType == 19) 
	    		{
	    			if (actualData != null && !"".equals(actualData) && !actualData.equals("&nbsp;"))
	    			{
	    				actualData = AppCreatorUtil.getCurrValuesCorrectedToDecimal(actualData, zcformField.getDecimalLength());
	    			}
	    		}
    	    	// Decision box: show the view's configured labels for checked / unchecked
    	    	else if (formComponentType == 9)
    	    	{
    	        	if (actualData != null && !"".equals(actualData) && !actualData.equals("&nbsp;"))
    	        	{
    	        		Long viewId = zcView.getViewId();
    		    		ZCViewField viewField = zcformField.getViewField(viewId);
    		    		String decisionTrue = viewField.getSelectedDecision();
    		    		String decisionFalse = viewField.getUnSelectedDecision();
    	        		// Only the exact string "true" selects the checked label; any other value,
    	        		// such as "1", gets the unchecked label, and a missing label falls back to
    	        		// the literal word.
    	        		if (String.valueOf(actualData).equals("true"))
        				{
    	        			actualData = decisionTrue != null ? decisionTrue : "true";
        				}
        				else 
        				{
        					actualData = decisionFalse != null ? decisionFalse : "false";
        				}
    	        	}
    	    	}				
    		}
    		catch (Exception exp)
    		{
    			// Only the message is logged, without the stack trace, and execution continues to
    			// write the response.
    			logger.log(Level.SEVERE,exp.getMessage());
    		}

			JSONObject returnMsg = new JSONObject();
		    // Null becomes an empty string, and the value is HTML-encoded before it is placed in
		    // the JSON.
		    returnMsg.put("value", IAMEncoder.encodeHTML(actualData != null ? actualData.toString() : ""));
			response.setCharacterEncoding("UTF-8");
			response.setContentType("application/json");
			PrintWriter out = response.getWriter();
			out.print(returnMsg);
		}
		catch(Exception ex)
		{
			// Reached for failures outside the inner block, such as an unknown application or
			// view, in which case nothing is written.
			logger.log(Level.SEVERE,ex.getMessage());
		}
		return null;
	}
}
