package com.zoho.creator.chain.liveupdate.util;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.live.form.FormDataTransformer;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil 
{
	
	private static Logger logger= Logger.getLogger(CommonUtil.class.getName());

	private static java.util.regex.Pattern zipCode= java.util.regex.Pattern.compile("[a-zA-Z0-9- ]*");

	/**
	 * Range limits are inclusive. For example, 90 and -180 are valid, but 90.1 is not. Non-numeric
	 * text is rejected.
	 */
	public static boolean isValidLatLon(String latitude, String longitude)
	{
		boolean isValid = true;
		// A null on either side is treated as valid, the same as an omitted location.
		if(latitude != null && longitude != null)
		{
			try
			{
				// When both are empty, nothing is parsed and the pair counts as valid. When only
				// one is empty, parsing it throws and the pair is rejected.
				if(!latitude.isEmpty() || !longitude.isEmpty())
				{
					Double lat = Double.parseDouble(latitude);
					Double lon = Double.parseDouble(longitude);
					if(lat < -90 || lat > 90  || lon < -180 || lon > 180)
					{
						isValid = false;
					}
				}
			}
			catch(Exception e)
			{
				isValid = false;
			}
		}
		return isValid;
	}
	
	private static JSONObject validateNameField(ZCFormField compositeField, boolean isMandatory, CompositeData compData, Locale locale, String displayName, boolean isApi, String nameFieldInputVal) throws Exception
	{
		JSONObject nameErrJson = null;
		String subfieldDispName = LiveUtil.stripHtmlTags(compositeField.getDisplayName());
		// Hidden subfields skip all checks and return null.
		if(!FormUtil.getIsHidden(compositeField.getFormComponentEntity(), null, null))
		{
			String inputValue = compData.getCD( compositeField.getLabelName());
			Integer allowedMaxLen = compositeField.getMaxLength();
			boolean isTpShareForm = compositeField.getForm().isThirdpartyForm();
			boolean isApiCreate = compositeField.getForm().isStatelessForm();

			// Max length is unboxed here, so it must not be null when a value is present. The
			// check is skipped for third-party and stateless forms.
			if(inputValue != null && inputValue.length() > allowedMaxLen && !isTpShareForm && !isApiCreate)
			{
				logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}"
						,new String[]{compositeField.getFormId()+"", compositeField.getLabelName(), allowedMaxLen+"", inputValue.length()+"", inputValue, nameFieldInputVal});
				
				nameErrJson = new JSONObject();
				nameErrJson.put("displayName",displayName);
				nameErrJson.put("subfieldDispName",subfieldDispName);
				nameErrJson.put("subfieldLinkName", compositeField.getLabelName());
				nameErrJson.put("errorType",3);
				nameErrJson.put("messageKey","zc.formval.maxcharreached");
				nameErrJson.put("maxLength",allowedMaxLen.toString());
			}
			// A later mandatory error replaces a max-length error, so only one error per subfield
			// is reported. For example, a blank-but-too-long value ends up reported as mandatory.
			switch(compositeField.getComponentType().toValue()) {
				case 1:{
					if(isMandatory){
						if(StringUtils.isBlank(inputValue)){
							nameErrJson = new JSONObject();
							nameErrJson.put("displayName",displayName);
							nameErrJson.put("subfieldDispName",subfieldDispName);
							nameErrJson.put("subfieldLinkName", compositeField.getLabelName());
							nameErrJson.put("messageKey","zc.formval.enteraval");
							nameErrJson.put("errorType",1);
						}
					}
				}
				break;
				case 29:{
					if(isMandatory){
						// "-Select-" is the placeholder choice, so it counts as no value.
						if(inputValue == null || "-Select-".equals(inputValue) || "".equals(inputValue)){
							nameErrJson = new JSONObject();
							nameErrJson.put("displayName",displayName);
	 						nameErrJson.put("subfieldDispName",subfieldDispName);
	 						nameErrJson.put("subfieldLinkName", compositeField.getLabelName());
	 						nameErrJson.put("messageKey","zc.formval.selectval");
	 						nameErrJson.put("errorType",1);
						}
					}   
				}
				break;
			}
		}
		// API callers get the localized message as an exception instead of a returned JSON. Only
		// the max-length message takes the limit as a second parameter.
		if(nameErrJson != null && isApi) {
			String[] messageKeyParams=null;
			if (nameErrJson.has("maxLength")) {
				messageKeyParams=new String[] {displayName+"."+subfieldDispName,nameErrJson.getString("maxLength")};
			} else {
				messageKeyParams=new String[] {displayName+"."+subfieldDispName};
			}
			throw new Exception(AppCreatorUtil.getMessage(locale, nameErrJson.get("messageKey").toString(), messageKeyParams));
		}
		return nameErrJson;
	}

	private static JSONObject validateAddressField(ZCFormField compositeField, boolean isMandatory, CompositeData compData, Locale locale, String displayName, boolean isApi, String nameFieldInputVal) throws Exception
	{
		JSONObject addressErrJson = null;
		String subfieldDispName = LiveUtil.stripHtmlTags(compositeField.getDisplayName());
		if(!FormUtil.getIsHidden(compositeField.getFormComponentEntity(), null, null))
		{
			String inputValue = compData.getCD( compositeField.getLabelName());
			Integer allowedMaxLen = compositeField.getMaxLength();
			boolean isTpShareForm = compositeField.getForm().isThirdpartyForm();
			boolean isApiCreate = compositeField.getForm().isStatelessForm();

			if(inputValue != null && inputValue.length() > allowedMaxLen && !isTpShareForm && !isApiCreate)
			{
				logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}"
						,new String[]{compositeField.getFormId()+"", compositeField.getLabelName(), allowedMaxLen+"", inputValue.length()+"", inputValue, nameFieldInputVal});
				
				addressErrJson = new JSONObject();
				addressErrJson.put("displayName",displayName);
				addressErrJson.put("subfieldDispName",subfieldDispName);
				addressErrJson.put("subfieldLinkName", compositeField.getLabelName());
				addressErrJson.put("messageKey","zc.formval.maxcharreached");
				addressErrJson.put("maxLength",allowedMaxLen.toString());
				addressErrJson.put("errorType",3);
			}
			switch(compositeField.getComponentType().toValue()) 
			{
				case 1:
				{
					// ADDRESS_LINE_2 stays optional even when the address field is mandatory.
					if(isMandatory && !compositeField.getColumnName().equals("ADDRESS_LINE_2"))
					{
						if(StringUtils.isBlank(inputValue))
						{
							addressErrJson = new JSONObject();
							addressErrJson.put("displayName",displayName);
							addressErrJson.put("subfieldDispName",subfieldDispName);
							addressErrJson.put("subfieldLinkName", compositeField.getLabelName());
							addressErrJson.put("messageKey","zc.formval.enteraval");
							addressErrJson.put("errorType",1);
						}
					}
				}
				break;

				case 29:
				{
					if(isMandatory)
					{
						if(inputValue == null || "-Select-".equals(inputValue) || "".equals(inputValue))
						{
							addressErrJson = new JSONObject();
							addressErrJson.put("displayName",displayName);
							addressErrJson.put("subfieldDispName",subfieldDispName);
							addressErrJson.put("subfieldLinkName", compositeField.getLabelName());
							addressErrJson.put("messageKey","zc.formval.selectval");
							addressErrJson.put("errorType",1);
						}
					}
					// An unknown country is only logged, not reported as an error
					if(addressErrJson == null && isApi && inputValue != null && !inputValue.isEmpty())
					{
						// Compared case-insensitively against the known country list.
						boolean isValid = false;
						for(int i = 0; i < Fields.COUNTRIES.length; i++)
						{
							if(Fields.COUNTRIES[i].equalsIgnoreCase(inputValue))
							{
								isValid = true;
								break;
							}
						}
						if(!isValid)
						{
							logger.severe("::: INVALID COUNTRY FOUND :::");
						}
					}    
				}
				break;
			}
		}
		if(addressErrJson != null && isApi) 
		{
			String[] messageKeyParams=null;
			if(addressErrJson.has("maxLength")) {
				messageKeyParams=new String[]{displayName+"."+subfieldDispName,addressErrJson.getString("maxLength")};
			}
			else
			{
				messageKeyParams=new String[]{displayName+"."+subfieldDispName};
			}
			throw new Exception(AppCreatorUtil.getMessage(locale, addressErrJson.get("messageKey").toString(), messageKeyParams));
		}
		return addressErrJson;
	}


	public static void validatePostalCode(ZCFormField compositeField, String nameFieldInputVal, Locale locale, String displayName, boolean isApi) throws Exception
	{
		if(!FormUtil.getIsHidden(compositeField.getFormComponentEntity(), null, null))
		{
			String subfieldDispName = LiveUtil.stripHtmlTags(compositeField.getDisplayName());
			// The pattern allows letters, digits, hyphens and spaces, including an empty string.
			// For example, "SW1A 1AA" and "12345-6789" pass, but "123#4" fails. The input must not
			// be null.
			if(!zipCode.matcher(nameFieldInputVal).matches())
			{
				// Non-API callers get a JSON message carrying errMsg and compositeErrType 2. API
				// callers get plain text naming "display.subfield".
				if(!isApi) 
				{
					JSONObject zipErrJson = new JSONObject();
					String errMsg = AppCreatorUtil.getMessage(locale, "zc.formval.validzip",new String[]{subfieldDispName});
					zipErrJson.put("errMsg",errMsg);
					zipErrJson.put("compositeErrType",2);
					throw new Exception(zipErrJson.toString());
				}
				throw new Exception(AppCreatorUtil.getMessage(locale, "zc.formval.validzip",new String[]{displayName+"."+subfieldDispName}));
			}
		}
	}



	public static void transformFormData(ZCForm form, Hashtable valueHash, Hashtable mulValueHash) throws Exception
	{
		// Transform first, so the multi-value map receives the transformed values. The entries
		// also remain in valueHash.
		FormDataTransformer.transformData(form, valueHash);
		transformFormDataMultiValue(form,valueHash,mulValueHash);
	}

	public static void transformFormDataMultiValue(ZCForm form, Hashtable valueHash, Hashtable mulValueHash) throws Exception
	{
		Iterator<ZCFormField> fieldsItr = form.getMultiSelectFields();
		while(fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			if(valueHash.get(field.getLabelName()) != null && !field.isSubForm()){ 
				if(valueHash.get(field.getLabelName()) != null) {
					mulValueHash.put(field.getLabelName(),valueHash.get(field.getLabelName()));
				}
			}
		}
	}


	public static boolean isValidEmailAddress(String email) 
	{
		int len = 0;
		if(email != null) 
		{
			len = email.length();
			String str = email.trim();
			if(!str.equals(email)) 
			{
				email = str;
				len = email.length();
			}
		}
		// Null, empty or whitespace-only input is accepted as valid, leaving an optional field
		// blank. Other input is validated after trimming.
		if(len > 0) 
		{
			return IAMUtil.isValidEmailId(email);
		}
		else 
		{
			return true;
		}
	}




	public static void checkValueBasedOnType(ZCFormField subFormField, List<String> value, Hashtable htbl, Hashtable mulhtbl) throws DataAccessException, JSONException
	{
		// Subform fields are never written to either table.
		if(subFormField.isSubForm()){
			return;
		}
		if(subFormField.isMultiSelectField()){
			String[] valueArr =  value.toArray(new String[value.size()]);
			mulhtbl.put(subFormField.getLabelName(),valueArr);
		} else if(subFormField.isIntegrationField()) {

			// An empty list leaves the field out of htbl entirely.
			if(!value.isEmpty()) {
				JSONObject integFieldVal=new JSONObject();
				// Expects [id, text]. A non-empty id with no second element throws. An empty id
				// stores "{}".
				String id=value.get(0);
				if(!id.equals(""))
				{
					integFieldVal.put("id",value.get(0));
					integFieldVal.put("text",value.get(1));
				}

				htbl.put(subFormField.getLabelName(),integFieldVal.toString());
			}
		}
		else {
			int comType = subFormField.getComponentType().getIntValue();
			// Only the first element is used. An empty list stores "".
			String str= value.size() > 0 ? value.get(0) : "";
			// Checkbox values are stored as a single-element multi-value entry
			if(comType == 9){
				String tempStr="zc_unchecked";
				// Matches "true" or "zc_checked" in any case. Anything else, including an empty
				// value, becomes unchecked.
				if(str.equalsIgnoreCase("true")|| str.equalsIgnoreCase("zc_checked")){
					tempStr="zc_checked";
				}
				String[] tempArr={tempStr};
				mulhtbl.put(subFormField.getLabelName(),tempArr);
			}
			else {
				htbl.put(subFormField.getLabelName(),str);
			}
		}

	}

}
