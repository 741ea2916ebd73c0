/*
 * Turns a record's field value into an HTML-ready string for the approval summary. getValue is the
 * entry point: it reads the display value, then picks a format helper by the field's component
 * type number, joining collection elements with commas. Composite fields are rebuilt from their
 * visible sub-fields by formatComposite. Currency values are formatted with the request locale
 * from getLocale.
 */
package com.zoho.creator.live.approval.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class ApprovalDataFormatter
{
	private static Variables variables;
	private static HttpServletRequest request;
	
	/**
	 * Collection values give each formatted element followed by a comma, then a trailing "<br>".
	 * For example, a type 3 field whose display value is ["a","b"] gives "a,b,<br>". A single
	 * value of type 6 goes through formatCurrencyField, a branch the collection path does not
	 * have.
	 */
	public static String getValue( Record record, ZCFormField field ) throws Exception
	{
		int formCompType = field.getComponentType().getIntValue();
		
		StringBuilder sb = new StringBuilder();
		Object value;
		
		value = record.getDisplayValue( field.getFormComponentId() );
		if( value instanceof Collection)
		{
			for( Object fieldVal : (Collection) value )
			{
				if( field.isCompositeField() )
				{
					sb.append( formatComposite( field, record ));
				}
				else if( fieldVal == null )
				{
					fieldVal = "";						
				}
				else if( formCompType == 3 )
				{
					sb.append( fieldVal );
				}
				else if( formCompType == 12 || formCompType == 13 )
				{
					sb.append( formatSelect( fieldVal ));
				}
				else if( formCompType == 30 )
				{
					sb.append( formatSystemLookup( fieldVal ));
				}
				else
				{
					sb.append( formatDefault( fieldVal ));
				}
				sb.append( "," );
			}
			sb.append( "<br>" );
		}				
		else
		{	
			if( field.isCompositeField() )
			{
				sb.append( formatComposite( field, record ));
			}
			else if( value == null )
			{
				value = "";						
			}
			else if( formCompType == 3 )
			{
				sb.append( value );
			}
			else if( formCompType == 12 || formCompType == 13 )
			{
				sb.append( formatSelect( value ));
			}
			else if( formCompType == 30 )
			{
				sb.append( formatSystemLookup( value ));
			}
			else if( formCompType == 6 )
			{
				sb.append( formatCurrencyField( value, field ));
			}
			else
			{
				sb.append(formatDefault( value ));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Uses the locale of the HTTP request carried by the Variables in AuthUtil.variables. It falls
	 * back to the JVM default locale when there are no Variables or no request.
	 */
	public static Locale getLocale()
	{
		Variables variables = (Variables) AuthUtil.variables.get();
		HttpServletRequest request = variables != null ? variables.getRequest() : null;
		return request != null ? request.getLocale() : Locale.getDefault();
	}	
	
	public static Object formatEmail( Object value) throws Exception
	{
		return "<a class='view-alink' href='mailto:" + value + "'>"+ value +"</a>";
		
	}
	
	public static Object formatNumber(ZCFormField field, Object value) throws Exception
	{
		if (value != null && field.getFormCurrencyEntity() != null) 
		{
			int format = field.getFormNumberFieldEntity().getFormat();
			value = ZohoCreatorUtil.getFormattedCurrency(value.toString(), format);
		}
		return value;
	}
	
	public static Object formatPhoneNumber( Record record, ZCFormField field) throws Exception
	{
		Object value = record.getValue( field.getFormComponentId());
		
		String linkValue = "";
		String flagValue = "";
		String actualValue = "";
		String linkClass = "";
		String retValue = "";
		
		String recordLinkID = String.valueOf(record.getValue( field.getForm().getFormField(0).getFormComponentId() )); // No I18N
		if ((value != null) && (StringUtils.isNotBlank(value + ""))) 
		{
			actualValue = String.valueOf(value);
			boolean hasLink = (linkValue.length() > 0);
			linkClass = hasLink ? "tellink" : ""; // No I18N
			
			retValue = linkValue + "<span elname='zc-PhoneEl_" + recordLinkID + "' recLinkId='" + recordLinkID + "'> " + flagValue + "<span class='"+linkClass+"'> " + actualValue + "</span></span>"; // No I18N				
			retValue = (hasLink) ? (retValue + "</a>") : retValue;
		}
		
		return retValue;
	}

	/**
	 * A collection gives each element's text followed by "<br>", so ["x","y"] becomes
	 * "x<br>y<br>". Any other value is returned as its toString().
	 */
	public static Object formatSelect( Object value) throws Exception
	{
		if( value instanceof Collection )
		{
			StringBuilder sb = new StringBuilder();
			Collection valueList = (Collection) value;
			for( Object val :valueList )
			{
					sb.append(val.toString());
					sb.append("<br>");	
			}
			return sb.toString();
		}
		else
		{
			return value.toString();
		}
	}
	
	/**
	 * Joins only sub-fields whose visibility type is 1 and whose display value is non-null. The
	 * separator is added only once value is non-empty, so there is never a leading separator. For
	 * type 34 the separator is ", ", otherwise a space: parts "A", null, "C" give "A C", or "A, C"
	 * for type 34.
	 */
	public static Object formatComposite( ZCFormField field, Record record ) throws Exception
	{
		String value = "";
		String seperator = " ";
		if (field.getComponentType().getIntValue() == 34) 
		{
			seperator = ", ";
		}

		Collection<ZCFormField> compFields = field.getCompositeGroupFields().values();
		Iterator compFieldItr = compFields.iterator();
		Object compFieldVal = "";

		while (compFieldItr.hasNext()) 
		{
			ZCFormField compField = (ZCFormField) compFieldItr.next();
			if (compField.getVisiblityType() == 1) 
			{
				compFieldVal = record.getDisplayValue(compField.getFormComponentId());
				if (compFieldVal != null) 
				{
					if (!"".equals(value)) 
					{
						value += seperator;
					}
					value += compFieldVal;
				}
			}
		}		
		return value;
	}	
	
	/**
	 * Maps null to the empty string and passes any other value through unchanged.
	 */
	public static Object formatDefault( Object value) throws Exception
	{
		if( value == null )
		{
			value = "";
		}
		return value;
	}
	
	public static Object formatSystemLookup( Object value)throws Exception
	{
		return value;
	}
	
	/**
	 * The value must be a String, or the cast throws ClassCastException. Decimal length and
	 * currency symbol come from the field, and the locale comes from getLocale.
	 */
	public static Object formatCurrencyField(Object value, ZCFormField field) throws Exception
	{
		return AppCreatorUtil.currencyFormatByLocale(getLocale(), (String) value, field.getDecimalLength(), field.getFormCurrencySymbol());
	}
}
