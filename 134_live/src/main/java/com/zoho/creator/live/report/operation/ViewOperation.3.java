package com.zoho.creator.live.report.operation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.live.report.data.Criteria;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.HashMap;
import java.util.LinkedHashMap;
import org.json.JSONObject;

public abstract class ViewOperation{

	protected ViewAttribute viewAttr;
	protected ZCView view;
	protected ZCForm form;
	
	/**
	 * Builds the HTML for an encrypted field. encrColDispType "1" shows the first nValue
	 * characters, "0" the last nValue, "2" the whole value, and anything else shows masking icons
	 * only. With onDemVal the result is wrapped in an anchor carrying the record and column ids.
	 */
	public static String constructEncryptedValue(Object val,String recordLinkID,ZCFormField zcformField,ZCViewField zcviewField,String addtionalAttributes) throws Exception
	{
		// A null or blank value renders as "", with no icons or anchor.
		if (val == null || val == "&nbsp;" || val == "&nbsp" || val == "") 
		{ 
			return ""; 
		}
		else
		{
			String value = val.toString();
			String columnName = zcformField.getColumnName(); 
			String labelName = zcformField.getLabelName();
			String linkName = zcviewField.getViewFieldDisplayLabelName();
			String encrColDispType = zcviewField.getEncrColDispType();
			Integer nValue = zcviewField.getNVal();
			Boolean onDemVal = zcviewField.getOnDemVal();
			String asteriskStr = "<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
								+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
								+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
								+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
								+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
			// addtionalAttributes is appended verbatim, so it must already be attribute markup
			// that starts with a space.
			String encrAncTagAttributes = "href='javascript:void(0);' id='encodedVal_" + columnName + "_" + escapeHtml(recordLinkID) + "' recLinkId='" + escapeHtml(recordLinkID) + "' colName='" + columnName + "' labelName='" + escapeHtml(labelName) + "' elname='decryptedVal'" +
					(linkName != null ? " linkName='" + escapeHtml(linkName) + "'" : "") +
					(addtionalAttributes != null ? addtionalAttributes : "");
			String encrAncTag = asteriskStr;
			if(onDemVal)
			{
				encrAncTag = "<a " + encrAncTagAttributes + ">" + asteriskStr + "</a>";
			}
			// Keep only the leading ("1") or trailing ("0") nValue characters visible
			if (encrColDispType != null) {
				// When nValue is at least the length, the value stays whole. With nValue 4,
				// "123456789" becomes "1234" for "1" and "6789" for "0".
				if (encrColDispType.equals("1") && (nValue < value.length())) 
				{
					value = value.substring(0, nValue);
				} 
				else if (encrColDispType.equals("0") && (nValue < value.length())) 
				{
					value = value.substring((value.length() - nValue),value.length());
				}
			}
			// Type "2" skips the icons and the anchor and returns only the escaped value.
			if(encrColDispType !=null && encrColDispType.equals("2"))
			{
				return escapeHtml(value);
			}
			else if(encrColDispType !=null && encrColDispType.equals("1"))
			{
				asteriskStr = "<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
						+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
						+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
						;
				// With nValue 0, five icons are shown and no part of the value.
				if(nValue.equals(0))
				{
					value=asteriskStr+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
							+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
					;
				}
				else if(value.length()==0)
				{
					value=asteriskStr;
				}
				else if(nValue<=value.length())
				{
					value=escapeHtml(value)+asteriskStr;
				}
				else
				{
					value=escapeHtml(value);
				}
				if(onDemVal)
				{
					value = "<a " + encrAncTagAttributes + ">" + value + "</a>"; 
				}
				return value;
			}
			else if(encrColDispType !=null && encrColDispType.equals("0"))
			{	
				asteriskStr = "<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
						+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
						+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>";
				if(nValue.equals(0))
				{
					value=asteriskStr+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
							+"<i id='encrAsterisk' class='fa fa-asterisk zc-fieldencrypt' aria-hidden='true'></i>"
					;
				}
				else if(value.length()==0)
				{
					value=asteriskStr;
				}
				else if(nValue<=value.length())
				{
					value=asteriskStr+escapeHtml(value);
				}
				else
				{
					value=escapeHtml(value);
				}
				if(onDemVal)
				{
					value = "<a " + encrAncTagAttributes + ">" + value + "</a>";  
				}
				return value;
			}
			value =encrAncTag;
			return value;
		}
	}
	
	/**
	 * "&" is replaced first so the entities added later are not escaped again. Single quotes are
	 * escaped because the attributes use them. Null passes through as null.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
		{
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	/**
	 * Plain-text counterpart for exports, using '*' in place of icons and never adding an anchor.
	 * A null or "&nbsp;" value becomes "".
	 */
	public static String encryptionFieldHandlingExport(Object val,String recordLinkID,ZCFormField zcformField,ZCViewField zcviewField) throws DataAccessException
	{
		val = val != null && val != "&nbsp;" ? val : ""; 
		String value = val.toString();
		String columnName = zcformField.getColumnName();
		Boolean isEncrypted = zcformField.isEncrypted();
		String encrColDispType = zcviewField.getEncrColDispType();
		Integer nValue = zcviewField.getNVal();
		Boolean onDemVal = zcviewField.getOnDemVal();
		String asteriskStr = "*****";
		// Keep only the leading ("1") or trailing ("0") nValue characters visible
		if (encrColDispType != null) {
			if (encrColDispType.equals("1") && (nValue < value.length())) 
			{
				value = value.substring(0, nValue);
			} 
			else if (encrColDispType.equals("0") && (nValue < value.length())) 
			{
				value = value.substring((value.length() - nValue),value.length());
			}
		}
		if(encrColDispType !=null && encrColDispType.equals("2"))
		{
			return value;
		}
		else if(encrColDispType !=null && encrColDispType.equals("1"))
		{
			asteriskStr = "***";
			if(nValue.equals(0))
			{
				value=asteriskStr+"**";
			}
			else if(nValue<=value.length())
			{
				value=value+asteriskStr;
			}
			return value;
		}
		else if(encrColDispType !=null && encrColDispType.equals("0"))
		{	
			asteriskStr ="***";
			if(nValue.equals(0))
			{
				value=asteriskStr+"**";
			}
			else if(nValue<=value.length())
			{
				value=asteriskStr+value;
			}
			return value;
		}
		value =asteriskStr;
		return value;
	}
	
	/**
	 * Aggregates are computed under the finder's criteria for this form's records.
	 */
	protected JSONObject getAggregateSummaryData(Finder finder) throws Exception {
		
		JSONObject aggrData = new  JSONObject();
		Criteria criteria = finder.getFinderCriteria();
		
		LinkedHashMap<String,LinkedHashMap> aggregateFields = new LinkedHashMap<>();
		LiveUtil.fillAggregateColumns(viewAttr, view, view, aggregateFields );
		LiveUtil.getAggregateColumnData(aggregateFields, aggrData,form.getFormId(),criteria,viewAttr);
		
		return aggrData;
	}
	
	private HashMap<String, Object> getCompositeFieldMeta(ZCFormField ffield) {
		HashMap<String, Object> compositeViewCompProps = new HashMap<String, Object>();
		compositeViewCompProps.put("DELUGE_NAME", ffield.getDelugeName());
		// The display name is tag-encoded, while the deluge name is stored as given.
		compositeViewCompProps.put("DISPLAY_NAME", AppCreatorUtil.encodeTags(ffield.getDisplayName()));
		compositeViewCompProps.put("FORM_COMPONENT_ID", ffield.getFormComponentId());
		compositeViewCompProps.put("IS_PARTICIPATED", true);
		return compositeViewCompProps;
	}
	
}
