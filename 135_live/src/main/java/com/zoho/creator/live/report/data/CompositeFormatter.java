/*
 * Turns a grouped field into HTML-escaped display text for one report row. It reads each
 * sub-field's value from the current record rather than from the value passed in, so setRecord
 * must be called before formatting through a view field. The view field's display-formatting
 * option chooses a named format: plain coordinates or a map placeholder div, first and last name
 * in either order, or by default a join of the visible sub-fields, with a map link in front for
 * "Link to Map".
 */
package com.zoho.creator.live.report.data;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.lang.StringUtils;

class CompositeFormatter<M> extends DefaultFormatter<M>{

 protected CompositeFormatter(M meta) throws Exception {
	super(meta);
}

/**
 * The form-level step only turns the value into a string, and a null value becomes "null". The
 * report-level step below ignores this result and reads the record instead.
 */
protected Object formatValueByForm(ZCFormField zcfield, Object value)
		throws Exception {
	return String.valueOf(value);
}

protected Object formatValueByReport(ZCViewField zcfield, Object value)
		throws Exception
{
	ZCFormField baseField = zcfield.getFormField().getGroupField();
	String outputStr = "";
	Record recordMap = getRecord();	
	// The record value of the form's first field identifies the row, and it is placed in the map
	// div's id and recLinkId attribute.
	String recLinkId = String.valueOf(recordMap.getValue((baseField.getForm().getFormField(0)).getFormComponentId()));
	String formatValue = zcfield.getDisplayFormattingOption();
	String dispValue = zcfield.getCompositeDisplayOptions();
	String separatorStr = " ";
	StringBuffer retValue =  new StringBuffer();
	// For component type 34, the default branch joins address parts with a comma and a line break
	// instead of a single space.
	if(baseField.getComponentType().getIntValue() == 34)
	{
		separatorStr = ","+System.lineSeparator();
	}
	String newValSep = ", ";
	String displayFormatName = "";
	// A null or "0" option, or one with no matching display format, leaves the name empty, and an
	// empty name falls to the default branch.
	if(formatValue != null && !formatValue.equals("0"))
	{
		ViewConstants.FieldDisplayFormat displayFormat = ViewConstants.FieldDisplayFormat.getFieldDisplayFormat(baseField
				.getComponentType()
				.getIntValue(), formatValue);
		displayFormatName = ((displayFormat != null) ? displayFormat.getFormatName() : "");
	}
	switch(displayFormatName)
	{
		case "Geo coordinates":
		case "Static Map plot":
			Map<String, ZCFormField> subFldMap =  baseField.getGroupFieldsByColName();
			String lat = (String) recordMap.getValue(subFldMap.get("latitude").getFormComponentId());
			lat = ((lat != null) ? IAMEncoder.encodeHTML(lat) : "");
			String lon = (String) recordMap.getValue(subFldMap.get("longitude").getFormComponentId());
			lon = ((lon != null) ? IAMEncoder.encodeHTML(lon) : "");
			// The map div is produced only when both coordinates are non-blank. Otherwise the
			// result is "lat, lon", or "" if either coordinate is blank; for example lat "12.5"
			// with lon "" gives "".
			if(displayFormatName.equals("Static Map plot") && (StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lon)))
			{
				outputStr = "<div id='mapDiv_"+recLinkId+"_"+baseField.getLabelName()+"_"+LiveUtil.getRandomString(5, null)+"' recLinkId='"+recLinkId+"' style='height:200px;width:200px;' lat='"+lat+"' lon='"+lon+"'></div>";
			}
			else
			{
			outputStr = (StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lon)) ? lat + newValSep + lon : "";
			}
			break;
		case "LastName, FirstName":
	 	case "FirstName LastName":
			Map<String, ZCFormField> subFldColMap =  baseField.getGroupFieldsByColName();
			String firstName = (String) recordMap.getValue(subFldColMap.get("FIRST_NAME").getFormComponentId());
			firstName = ((firstName != null) ? IAMEncoder.encodeHTML(firstName) : "");
			String lastName = (String) recordMap.getValue(subFldColMap.get("LAST_NAME").getFormComponentId());
			lastName = ((lastName != null) ? IAMEncoder.encodeHTML(lastName) : "");
			// With first "Ann" and last "Doe", this gives "Ann Doe", and the other order gives
			// "Doe, Ann". The separator is added only when the first part is non-empty, so an
			// empty first name with last "Doe" gives just "Doe".
			if(displayFormatName.equals("FirstName LastName"))
			{
				retValue.append(firstName);
				if(retValue.length() > 0)
				{
					retValue.append(" ");
				}
				retValue.append(lastName);
			}
			else
			{
				retValue.append(lastName);
				if(retValue.length() > 0)
				{
					retValue.append(newValSep);
				}
				retValue.append(firstName);
			}
			outputStr = retValue.toString();
			break;
		default:
			SortedMap grpfields = baseField.getEntireGroupFields();
			List<String> address = new ArrayList<String>();
			List<String> rawAddress = new ArrayList<String>();
			String latitude="",longitude="";
			// Keys are used as 1-based positions into the composite display options: a '0' at
			// position key-1, or a hidden sub-field, hides that part. Latitude and longitude are
			// never hidden by these checks.
			for(Object key:grpfields.keySet())
			{	
				boolean skipDisplay = false;
				ZCFormField subFld = (ZCFormField) grpfields.get(key);
				if(!subFld.getColumnName().equals("latitude") && !subFld.getColumnName().equals("longitude"))
				{
					if(((dispValue != null && dispValue.charAt( (int) key - 1) == '0')) || ((subFld.getFormComponentEntity().getIsHidden()))) {
						skipDisplay = true;
					}
				}
				if((!skipDisplay) && (recordMap.getValue(subFld.getFormComponentId()) != null))
				{
					if(subFld.getColumnName().equals("latitude"))
					{
						// Coordinates are normalised through toCoordinate, and a non-numeric value
						// becomes "", which blocks the map link.
						latitude = toCoordinate(recordMap.getValue(subFld.getFormComponentId())+"");
					}
					else if(subFld.getColumnName().equals("longitude"))
					{
						longitude = toCoordinate(recordMap.getValue(subFld.getFormComponentId())+"");
					}
					else
					{
						// The escaped copy is used for visible text. The raw copy goes into the
						// onclick argument, where it is JavaScript-encoded and then
						// attribute-encoded.
						address.add(IAMEncoder.encodeHTML((String) recordMap.getValue(subFld.getFormComponentId())));
						rawAddress.add((String) recordMap.getValue(subFld.getFormComponentId()));
					}
				}
			}
			// The map link is added only for the "Link to Map" format, and only when both
			// coordinates parsed as numbers. In every other case only the joined address is shown.
			if((StringUtils.isNotBlank(latitude) && StringUtils.isNotBlank(longitude)) && displayFormatName.equals("Link to Map"))
			{
				outputStr = "<span class='maplink' onclick=\"openZMapsDisp("+latitude+","+longitude+",'"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(StringUtils.join(rawAddress,newValSep)))+"');\"><i class='fa fa-map-marker'></i></span> "+(StringUtils.join(address,separatorStr));
			}
			else
			{
				outputStr = (address.size() > 0) ? StringUtils.join(address,separatorStr) : "";
			}
			break;
	}
	return outputStr;
}

/**
 * Parses the trimmed text as a double and prints it back, so " 12.50 " becomes "12.5" and "abc"
 * becomes "".
 */
private static String toCoordinate(String value)
{
	try
	{
		return String.valueOf(Double.parseDouble(value.trim()));
	}
	catch(NumberFormatException e)
	{
		return "";
	}
}
}
