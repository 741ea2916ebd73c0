/*
 * Turns a workflow action on a sub-form field into either a queued task or one line of client-side
 * script. addClientActionForNewNView reads the field's component type from the form DataObject
 * that the client object supplies. When no holder class is set, it builds a subFormFieldJSTask
 * call whose value argument comes from getValueString and appends that call to the workflow
 * message's script buffer. getValueString picks a literal form by component type and value shape,
 * using convertTimeZoneIFDate for dates and escapeJs for every quoted string. addRowData
 * separately wraps a stored DataObject row as template data in the workflow map.
 */
package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.FieldDetails;
import com.adventnet.workengine.message.NewNViewTemplateData;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class NewNViewClient
{
    /**
     * The generated call always has the same argument order: action type, form name, component
     * name, value, row ID, field label, component type, display type, the script variable recType,
     * the combined lookup value, and a flag that is false only for action 13.
     */
    public static void addClientActionForNewNView(WorkFlowContext wfContext,int actionType,String formName,String cmpName,String subFormCmpCmpName,Object recLinkID,Object value,ClientInterfaceImpl clientObject) throws Exception
    {   
        String combinedValue = "";
        String fnStr = "";
        WorkFlowMessage wfmessage = (WorkFlowMessage)wfContext.getMessage();
		DataObject formDO = clientObject.getNewNViewFormDO(cmpName);
		Criteria cr = new Criteria(new Column("Form_Component","LABEL_NAME"),(Object)subFormCmpCmpName,0);
		Row formCompRow = formDO.getRow("Form_Component",cr);
		// The component type found by the LABEL_NAME match drives every formatting branch below.
		int compType = (Integer)formCompRow.get("COMPONENT_TYPE");
        int dispType = clientObject.getNewNViewDisplayType(cmpName);
        
        // With a holder class, the raw value is handed over as a task and no script is produced;
        // the script branch runs only when the holder is null.
        if(clientObject.getHolderClass() != null){
        	clientObject.getHolderClass().addTask(new FieldDetails(formName,cmpName, subFormCmpCmpName,recLinkID), actionType, value);
        }else{
			String qu = "\"";
			// lookup fields get their combined display value for option actions
			if((compType == 13 || compType == 12) && (actionType == 12 || actionType == 13 || actionType == 1005 )){	
				combinedValue	= (String)clientObject.getCombinedLookupDisplayValue(cmpName,subFormCmpCmpName,true,value,wfContext);
				if(!"".equals(combinedValue)){
					// A List value keeps the combined text unquoted; any other value is escaped
					// and wrapped, so Blue becomes "Blue".
					combinedValue = (value instanceof List)?combinedValue:(qu +  escapeJs(combinedValue) + qu);							
				}
			}  
			
			// A null recLinkID leaves rowID null, which string concatenation writes into the call
			// as the bare token null.
			String rowID = (recLinkID == null) ? null : qu + escapeJs(String.valueOf(clientObject.getNewNViewRowID(recLinkID))) + qu ;
			Object jsValue = value;
			// Line breaks become a marker before escaping, since escapeJs would otherwise turn
			// them into \n sequences. The \n\r pair is replaced first so it yields one marker,
			// then a lone \r is dropped. For example, "a\r\nb" loses its \r and becomes
			// "a@@@NL@@@b".
			if(actionType == 12 && compType == 3 && value instanceof String)
			{
				String text = (String)value;
				text = text.replaceAll("\n\r", "@@@NL@@@");
				text = text.replaceAll("\r", "");
				text = text.replaceAll("\n", "@@@NL@@@");
				jsValue = text;
			}
			// A null value becomes the empty literal "", so getValueString never receives null at
			// the top level.
			String valueStr = (value == null )? "\"\"" : getValueString(jsValue,clientObject,formCompRow,formDO);
			
			if(actionType == 12 && compType == 3)
			{
				valueStr = valueStr.replaceAll("\"", "\\\"");
				valueStr = valueStr.replaceAll("\n\r", "@@@NL@@@");
				valueStr = valueStr.replaceAll("\r", "");
				valueStr = valueStr.replaceAll("\n", "@@@NL@@@");
			}
			
			// Without a combined lookup value, the tenth argument is the bare token null.
			if("".equals(combinedValue)){
				fnStr = "subFormFieldJSTask("+actionType+", "+ qu + escapeJs(formName) + qu +", "+ qu + escapeJs(cmpName) +qu +", " + valueStr +", "+rowID+", "+ qu + escapeJs(subFormCmpCmpName)+qu + ", "+ compType + ", " + dispType + ", recType, null, "+ (actionType != 13) +");\n";
			}else {
				fnStr = "subFormFieldJSTask("+actionType+", "+ qu + escapeJs(formName) + qu +", "+ qu + escapeJs(cmpName) +qu +", " + valueStr +", "+rowID+", "+ qu + escapeJs(subFormCmpCmpName)+qu + ", "+ compType + ", " + dispType + ", recType, "+ combinedValue +", "+ (actionType != 13) +");\n";
			}
			
			// Each call appends one newline-terminated statement, so the script runs the
			// statements in the order the actions arrive.
			wfmessage.appendjsBuffer(fnStr);
        }
    
    }
    
  	/**
  	 * Returns a script literal chosen by component type before value shape, so a List in a number
  	 * or image field never reaches the list branch.
  	 */
  	private static String getValueString(Object value,ClientInterface clientObject,Row formCompRow,DataObject formDO)throws Exception
	{
	    int compType = (Integer)formCompRow.get("COMPONENT_TYPE");
		// image (20) and URL (21) fields are sent as key/value arrays
		if(compType == 20 || compType == 21)
		{
			Hashtable hash = new Hashtable();
			// Key order follows the Hashtable enumeration, so it is not fixed. With no splitHash
			// entry the result is "new makeArray( )".
			hash = compType == 20 ? AppScriptUtil.setImageValueInOrder((String)value) : AppScriptUtil.setUrlValueInOrder((String)value);
			String retStr = "";
			if(hash.get("splitHash")!=null)
			{
				Hashtable splitHash = (Hashtable)hash.get("splitHash");
				Enumeration enu = splitHash.keys();
				while(enu.hasMoreElements())
				{
					String key = (String)enu.nextElement();
					String keyValue = "\""+escapeJs(key)+"\", \""+escapeJs(String.valueOf(splitHash.get(key)))+"\"";
					retStr = retStr + (retStr.equals("")? "":", ") + keyValue;
				}
			}
			return "new makeArray( "+retStr+")";
		}
		// number fields are scaled to their configured decimal length
		if( compType == 5 || compType == 6 || compType == 7 )
		{	
			Row formNumberFieldRow = formDO.getRow("Form_Number_Field",formCompRow);
			int decimalPlace  = (Integer)formNumberFieldRow.get("DECIMAL_LENGTH");
			// For example, with DECIMAL_LENGTH 2, "2.345" rounds half-up to 2.35. With 0 or less,
			// the value's own text is kept. Text that is not numeric makes the BigDecimal
			// constructor throw NumberFormatException.
			if(decimalPlace > 0){
				BigDecimal bigDecvalue = new BigDecimal(value.toString());//NO  I18N 
				value = bigDecvalue.setScale(decimalPlace,BigDecimal.ROUND_HALF_UP);
			}
			return "\""+escapeJs(value.toString())+"\"";
		}
		// Each element is converted and quoted, so ["a","b"] gives new makeList("a", "b"), and an
		// empty list gives new makeList().
		if (value instanceof List){
			List list = (List)value;
			String retStr = "";
			for(int i=0;i<list.size();i++)
			{
				retStr = retStr + (retStr.equals("")? ("\""+escapeJs(convertTimeZoneIFDate((Object)list.get(i),clientObject))+"\""): (", \""+escapeJs(convertTimeZoneIFDate((Object)list.get(i),clientObject))+"\""));
			}
			return "new makeList("+retStr+")";
		}
			
		return "\""+escapeJs(convertTimeZoneIFDate(value,clientObject))+"\"";
	}

	/**
	 * Escapes a string for use inside a quoted script literal, so a"b<c becomes a\"b\x3cc. A null
	 * input returns null.
	 */
	private static String escapeJs(String str)
	{
		if(str == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for(int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch(c)
			{
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				// Angle brackets are written as hex escapes, so the output never contains a
				// literal < or >.
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
  	private static String convertTimeZoneIFDate(Object value,ClientInterface clientObject ){	 	
		if(value instanceof java.util.Date )
		{
			 // Timestamps pass false and other Dates pass true to the application date formatter.
			 // Any non-Date value uses toString, so a null list element throws
			 // NullPointerException.
			 return value instanceof java.sql.Timestamp ? clientObject.getDateStringWithAppDateFormat((java.util.Date)value,false): clientObject.getDateStringWithAppDateFormat((java.util.Date)value,true);
		}
		return value.toString() ;
	}
     
         
	/**
	 * Looks up the DataObject stored under compName and resolves its row key from recID. It then
	 * stores the wrapped row under ROW_NVIEW_VARIABLE, replacing any earlier entry.
	 */
	public static void addRowData(Map workflowTempHash,String compName,String recID,String tableName,ClientInterfaceImpl clientObject) throws DataAccessException
	{
		Map<String,Object> finalObjMap = new HashMap<String,Object>();
		DataObject dataObject = (DataObject)workflowTempHash.get(compName);
		Object rowID = clientObject.getNewNViewKey(dataObject, tableName, recID);
		NewNViewTemplateData ntd = new NewNViewTemplateData(dataObject,rowID,tableName);
		workflowTempHash.put(DataModelConstants.ROW_NVIEW_VARIABLE, ntd);
	}    
    
    
}
