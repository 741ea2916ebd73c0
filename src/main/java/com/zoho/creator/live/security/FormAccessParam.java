/*
 * Builds the parameter rules for a form-access request. The list starts with every rule
 * FormDynamicParam produces for the same request. It then adds one rule for each AccessParam entry
 * whose parameter is not yet validated. Each entry's settings are copied into a ParameterRule: an
 * allowed-value regex key or a data type, plus a name-pattern flag, occurrence bounds and an
 * optional length cap.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;

import java.util.ArrayList;
import java.util.List;

public class FormAccessParam extends LiveDynamicParam {
	/**
	 * Table of accepted parameters. Each entry holds a name, a data type, a regex key used only
	 * when the type is "regex", minimum and maximum occurrences, whether the name is a pattern,
	 * and a maximum length where -1 means none is set.
	 */
	private static enum AccessParam {		
		/**
		 * Bounds 0 and 1 make a parameter optional and single-valued; every entry except the three
		 * child-name patterns uses them.
		 */
		SCOPENAME("scopeName", "regex", "userlinkname", 0, 1, false, -1),
		APPLINKNAME("appLinkName", "regex", "linkname", 0, 1, false, -1), 
		FORMLINKNAME("componentName", "regex", "linkname", 0, 1, false, -1),
		RECLINKID("recLinkID", "String", null, 0, 1, false, -1),
		PKVALUE("pkValue", "long", null, 0, 1,false, -1),
		ACCESSTYPE("formAccessType", "int", null, 0, 1,false, -1),
		VIEWLINKNAME("viewLinkName", "regex", "linkname", 0, 1, false, -1),
		PRIVATELINK("privatelink", "regex", "privatelink", 0, 1, false, -1),
		VIEWPRIVATELINK("viewPrivateLink", "regex", "privatelink", 0, 1, false, -1),
		LOOKUPCOUNT("zc_lookupCount", "int", null, 0, 1,false, -1),

		/**
		 * These names are patterns, so a parameter such as zc_childformname_2 matches, up to 50
		 * occurrences. Its values must pass the XSS:htmlfilter regex key.
		 */
		CHILDFORMNAME("zc_childformname_.*", "regex", "XSS:htmlfilter", 0, 50,true, -1),
		CHILDAPPNAME("zc_childappname_.*", "regex", "XSS:htmlfilter", 0, 50,true, -1),
		CHILDLABELNAME("zc_childlabelname_.*", "regex", "XSS:htmlfilter", 0, 50,true, -1),
		
		/**
		 * Differs from recLinkID above only by case, and is checked as a long rather than a
		 * String.
		 */
		RECORDLINKID("recLinkId", "long", null, 0, 1,false, -1),
		TRANSACTIONID("pmt_transactionId", "regex", "zc_string", 0, 1,false, -1),
		RETURNTYPE("pmt_returnType", "regex", "zc_string", 0, 1,false, -1),
		ISPAYMENTCALLBACK("isPaymentCallback","boolean",null, 0, 1,false, -1),
		AUTOWIDTH("autowidth", "boolean", null, 0, 1, false, -1),
        /**
         * Style parameters: colors use the csscolor key, sizes use cssint and fonts use cssfont.
         */
        BORDERCOLOR("zc_BdrClr", "regex", "csscolor", 0, 1, false, -1),

        BGCOLOR("zc_BgClr", "regex", "csscolor", 0, 1, false, -1),

        HEADERHEIGHT("zc_HdrHeight", "regex", "cssint", 0, 1, false, -1),

        HEADERCOLOR("zc_HdrClr", "regex", "csscolor", 0, 1, false, -1),

        HEADER_FONT("zc_HdrFont", "regex", "cssfont", 0, 1, false, -1),

        HEADER_FONT_SIZE("zc_HdrFontSize", "regex", "cssint", 0, 1, false, -1),

        HEADER_FONT_COLOR("zc_HdrFontClr", "regex", "csscolor", 0, 1, false, -1),

        FOOTER_HEIGHT("zc_FtrHeight", "regex", "cssint", 0, 1, false, -1),
        FOOTER_BGCOLOR("zc_FtrClr", "regex", "csscolor", 0, 1, false, -1),

        BUTTON_BGCOLOR("zc_BtnBgClr", "regex", "csscolor", 0, 1, false, -1),
        BUTTON_BGCOLOR_MOUSEHOVER("zc_BtnMovrBgClr", "regex", "csscolor", 0, 1, false, -1),
        BUTTON_FONT("zc_BtnFont", "regex", "cssfont", 0, 1, false, -1),
        BUTTON_FONT_SIZE("zc_BtnFontSize", "regex", "cssint", 0, 1, false, -1),

        BUTTON_TEXT_COLOR("zc_BtnClr", "regex", "csscolor", 0, 1, false, -1),
        BUTTON_TEXT_COLOR_MOUSEHOVER("zc_BtnMovrClr", "regex", "csscolor", 0, 1, false, -1),

        LABELCOLOR("zc_LblClr", "regex", "csscolor", 0, 1, false, -1),

        LABELWIDTH("zc_LblWidth", "regex", "cssint", 0, 1, false, -1),

        FIELD_LABEL_FONT("zc_LblFont", "regex",  "cssfont", 0, 1, false, -1),

        FIELD_LABEL_SIZE("zc_LblFontSize", "regex", "cssint", 0, 1, false, -1),
        FIELD_LABEL_COLOR("zc_LblFontClr", "regex", "csscolor", 0, 1, false, -1),

        INPUTWIDTH("zc_InpWidth", "regex", "cssint", 0, 1, false, -1),
        FIELD_INPUT_BGCOLOR("zc_InpClr", "regex", "csscolor", 0, 1, false, -1),
        
        FIELD_INPUT_FONT("zc_InpFieldFont", "regex",  "cssfont", 0, 1, false, -1),
        FIELD_INPUT_SIZE("zc_InpFieldFontSize", "regex", "cssint", 0, 1, false, -1),
        FIELD_INPUT_COLOR("zc_InpFieldFontClr", "regex", "csscolor", 0, 1, false, -1),

        INPUTFIELDWIDTH("zc_InpFieldWidth", "regex", "cssint", 0, 1, false, -1),

        INPUTFIELDHEIGHT("zc_InpFieldHeight", "regex", "cssint", 0, 1, false, -1),

        MULTISELECTWIDTH("zc_MultiSelectWidth", "regex", "cssint", 0, 1, false, -1),
        MULTISELECTHEIGHT("zc_MultiSelectHeight", "regex", "cssint", 0, 1, false, -1),

        RADIOWIDTH("zc_RadioWidth", "regex", "cssint", 0, 1, false, -1),

        RADIOHEIGHT("zc_RadioHeight", "regex", "cssint", 0, 1, false, -1),

        DECISIONWIDTH("zc_DecisionCBWidth", "regex", "cssint", 0, 1, false, -1),

        DECISIONHEIGHT("zc_DecisionCBHeight", "regex", "cssint", 0, 1, false, -1),

        NUMBERWIDTH("zc_NumberFieldWidth", "regex", "cssint", 0, 1, false, -1),

        NUMBERHEIGHT("zc_NumberFieldHeight", "regex", "cssint", 0, 1, false, -1),

        TEXTAREAWIDTH("zc_TextAreaWidth", "regex", "cssint", 0, 1, false, -1),

        TEXTAREAHEIGHT("zc_TextAreaHeight", "regex", "cssint", 0, 1, false, -1),

        DATEWIDTH("zc_DateWidth", "regex", "cssint", 0, 1, false, -1),

        DATEHEIGHT("zc_DateHeight", "regex", "cssint", 0, 1, false, -1),

        DATETIMEWIDTH("zc_DateTimeWidth", "regex", "cssint", 0, 1, false, -1),

        DATETIMEHEIGHT("zc_DateTimeHeight", "regex", "cssint", 0, 1, false, -1),

        CHECKBOXWIDTH("zc_CheckBoxesWidth", "regex",  "cssint", 0, 1, false, -1),

        CHECKBOXHEIGHT("zc_CheckBoxesHeight", "regex", "cssint", 0, 1, false, -1),

        DROPDOWNWIDTH("zc_DropDownWidth", "regex", "cssint", 0, 1, false, -1),

        DROPDOWNHEIGHT("zc_DropDownHeight", "regex", "cssint", 0, 1, false, -1),

        RICHTEXT_WIDTH("zc_RichTextWidth", "regex", "cssint", 0, 1, false, -1),

        RICHTEXT_HEIGHT("zc_RichTextHeight", "regex", "cssint", 0, 1, false, -1),

        URL_WIDTH("zc_UrlWidth", "regex", "cssint", 0, 1, false, -1),

        URL_HEIGHT("zc_UrlHeight", "regex", "cssint", 0, 1, false, -1),

        IMAGE_WIDTH("zc_ImageWidth", "regex", "cssint", 0, 1, false, -1),

        IMAGE_HEIGHT("zc_ImageHeight", "regex", "cssint", 0, 1, false, -1),
 
        ZCLOADIN("zc_LoadIn", "regex", "zc_string", 0, 1, false, -1),
        
        FORMHEADER("zc_Header", "boolean", null, 0, 1, false, -1),
              
        SUCCESS_MSG("zc_SuccMsg", "regex", "zc_string", 0, 1, false, -1),
        /**
         * The only entry whose maxLength is not -1, so getRules sets 200 as its maximum length.
         */
        NEXTURL("zc_NextUrl", "regex", "zc_string", 0, 1, false, 200),
        OPENIN("zc_OpenUrlIn", "regex", "zc_string", 0, 1, false, -1),
        SUBMITVAL("zc_SubmitVal", "regex", "zc_string", 0, 1, false, -1),
        RESETVAL("zc_ResetVal", "regex", "zc_string", 0, 1, false, -1);
		
		String paramName;
		String dataType;
		String regex;
		int minOcc;
		int maxOcc;
		/**
		 * Both of these defaults are always overwritten by the constructor.
		 */
		boolean isNameRegex = false;
		int maxLength = -1;

		private AccessParam(String paramName, String dataType, String regex, int minOcc,
				int maxOcc,boolean isNameRegex,int maxLength) {
			this.paramName = paramName;
			this.dataType = dataType;
			this.regex = regex;
			this.minOcc = minOcc;
			this.maxOcc = maxOcc;
			this.isNameRegex = isNameRegex;
			this.maxLength = maxLength;

		}
		/**
		 * @return true if dataType is regex
		 */		
		public boolean isRegex(){
			// Null-safe. When false, the dataType value, such as "int", "long", "boolean" or
			// "String", becomes the rule's data type.
			return (dataType != null && dataType.equals("regex"));
		}
	}
	
	/**
	 * Passes the wrapper to LiveDynamicParam, whose request field and isValidated are used by
	 * getRules.
	 */
	public FormAccessParam(SecurityRequestWrapper request) throws Exception {
		super(request);

	}
	
	@Override
	public List<ParameterRule> getRules() throws Exception {
		List<ParameterRule> rules = new ArrayList<ParameterRule>();
		// FormDynamicParam's rules come first, and any exception from it propagates out of
		// getRules.
		FormDynamicParam fdp = new FormDynamicParam(request);
		rules.addAll(fdp.getRules());
        for(AccessParam param:AccessParam.values()){
        	// Skips parameters the security layer has already validated, so no second rule is
        	// added for them.
        	if(!isValidated(param.paramName)){
				ParameterRule paramRule = new ParameterRule();
				// Example: SCOPENAME gets the allowed-value regex "userlinkname" and no data type;
				// PKVALUE gets the data type "long" and no regex.
				if (param.isRegex()) {
					paramRule.setAllowedValueRegex(param.regex);
				}
				else {
					paramRule.setDataType(param.dataType);
				}
				paramRule.setParamName(param.paramName);
				// True only for the three zc_child entries, whose names are matched as patterns.
				paramRule.setParamNameInRegex(param.isNameRegex);
				paramRule.setMinOccurrences(param.minOcc);
				paramRule.setMaxOccurrences(param.maxOcc);
				// -1 marks no cap, so only NEXTURL gets setMaxLength(200).
				if(param.maxLength != -1){
					paramRule.setMaxLength(param.maxLength);
				}
				rules.add(paramRule);
        	}
		}   
		
		// Never null; it holds only the FormDynamicParam rules when every table parameter was
		// already validated.
		return rules;
	}
}
