/*
 * Turns a live form request into style, functional and config attributes for a ZCForm.
 * processStyleAttribute reads each known style parameter from the request, or from the form's
 * private link configuration for public or private-key access, and registers a StyleParam carrying
 * its CSS selector. processFunctionalAttribute adds the submitted value of each user form
 * component, including composite sub-fields, then the fixed functional and config parameters with
 * their defaults. The getters read these attributes back, and getFormParams turns them into a
 * URL-encoded query string, so it depends on both process methods having run first.
 */
package com.zoho.creator.live.request;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil.CompositeDetails;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.request.FunctionalParam.FuntionalParamTypes;
import com.zoho.creator.live.request.StyleParam.StyleParamTypes;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.LiveUtil.AccessType;
import com.zoho.creator.live.util.LiveUtil.Operation;
import com.zoho.creator.live.util.LiveUtil.RenderType;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * The private link is set only by the three-argument constructor, so hasPrivateLink is true only
 * when that constructor got a non-null link.
 */
public class FormAttribute extends CreatorAttribute<ZCForm>
{
	/**
	 * Both process methods catch exceptions, log them at INFO and carry on, so a failure leaves in
	 * place whatever attributes were added before it.
	 */
	private static Logger logger=Logger.getLogger(FormAttribute.class.getName());
	private String privateLink;
	/**
	 * Held per instance, and each processStyleAttribute call replaces it; it is null until then.
	 * It holds only values taken straight from the request, not ones filled in from the private
	 * link configuration. getFormParams reads it.
	 */
	private Map<String, Object> styleParamList;
	/**
	 * Built once at class load from the enum's paramName values; lookups through isStyleParam are
	 * case-sensitive contains checks on this list.
	 */
	private static List<String> styleParamNamesList = Collections.unmodifiableList(Arrays.stream(FormStyleParams.values()).map(FormStyleParams :: getParamName).collect(Collectors.toList()));
	/**
	 * Both spellings recLinkID and recLinkId, and both privatelink and privateLink, are entries
	 * here, so isFunctionalParam accepts each of them.
	 */
	private static List<String> functionalParamNamesList = Collections.unmodifiableList(Arrays.stream(FormFunctionalParams.values()).map(FormFunctionalParams :: getParamName).collect(Collectors.toList()));
	/**
	 * Boxed so that null can mean not yet computed; isNewPopulation fills it on the first call and
	 * reuses it on later calls of this instance.
	 */
	private Boolean isNewPopulation;
	
	
	FormAttribute(HttpServletRequest request, ZCForm form)
	{
		super(request,form);
	}
	FormAttribute(HttpServletRequest request,ZCForm form,String privateLink)
	{
		super(request,form);
		this.privateLink=privateLink;
	}
	FormAttribute(ZCForm form)
	{
		super(form);
	}
	/**
	 * The clone gets this instance's request and the given form, but not privateLink, and its own
	 * styleParamList starts out null.
	 */
	public FormAttribute cloneFormAttr(ZCForm form)
	{
		return new FormAttribute(request, form);
	}
	
	/**
	 * Each constant ties a request parameter name to the CSS selector it styles and the kind of
	 * style property written there.
	 */
	private enum FormStyleParams
	{
		
		BORDERCOLOR("zc_BdrClr",".form-outer-wrapper .form-table",StyleParamTypes.BDRCOLOR),
		BGCOLOR("zc_BgClr",".formContainer",StyleParamTypes.BGCOLOR),
		/**
		 * zc_Header is also the functional parameter FORMHEADERENABLE. As a style, its value is
		 * mapped in processStyleAttribute to a display value of none or block.
		 */
		HEADER_DISPLAY("zc_Header", ".form-header",StyleParamTypes.DISPLAY),
		HEADERHEIGHT("zc_HdrHeight",".form-header",StyleParamTypes.HEIGHT),
		HEADERCOLOR("zc_HdrClr",".form-header",StyleParamTypes.BGCOLOR),
		HEADER_FONT("zc_HdrFont", ".form-title",StyleParamTypes.FONT),
		HEADER_FONT_SIZE("zc_HdrFontSize", ".form-title",StyleParamTypes.SIZE),
		HEADER_FONT_COLOR("zc_HdrFontClr", ".form-title",StyleParamTypes.COLOR),
		FOOTER_HEIGHT("zc_FtrHeight",".form-action-container", StyleParamTypes.HEIGHT),
		FOOTER_BGCOLOR("zc_FtrClr",".form-action-container", StyleParamTypes.BGCOLOR),
		BUTTON_BGCOLOR("zc_BtnBgClr",".zc-live-primary-btn, .zc-live-secondary-btn",StyleParamTypes.BGCOLOR),
		BUTTON_BGCOLOR_MOUSEHOVER("zc_BtnMovrBgClr",".zc-live-primary-btn:hover, .zc-live-secondary-btn:hover",StyleParamTypes.BGCOLOR),
		BUTTON_FONT("zc_BtnFont", ".zc-live-primary-btn, .zc-live-secondary-btn",StyleParamTypes.FONT),
		BUTTON_FONT_SIZE("zc_BtnFontSize", ".zc-live-primary-btn, .zc-live-secondary-btn",StyleParamTypes.SIZE),
		BUTTON_TEXT_COLOR("zc_BtnClr", ".zc-live-primary-btn, .zc-live-secondary-btn",StyleParamTypes.COLOR),
		BUTTON_TEXT_COLOR_MOUSEHOVER("zc_BtnMovrClr",".zc-live-primary-btn:hover, .zc-live-secondary-btn:hover",StyleParamTypes.COLOR),
		LABELCOLOR("zc_LblClr","label.form-label",StyleParamTypes.BGCOLOR),
		/**
		 * zc_LblWidth is also the functional parameter LABELWIDTH, so one request value feeds both
		 * attribute sets, and getFormParams writes it only once.
		 */
		LABELWIDTH("zc_LblWidth","label.form-label",StyleParamTypes.WIDTH),
		FIELD_LABEL_FONT("zc_LblFont","span.zc-label-text",StyleParamTypes.FONT),
		FIELD_LABEL_SIZE("zc_LblFontSize","label.form-label",StyleParamTypes.SIZE),
		FIELD_LABEL_COLOR("zc_LblFontClr","label.form-label,label.section-label",StyleParamTypes.COLOR),
		INPUTWIDTH("zc_InpWidth",".form-group",StyleParamTypes.WIDTH),
		FIELD_INPUT_BGCOLOR("zc_InpClr","all_fields",StyleParamTypes.BGCOLOR),
		INPUTFIELDWIDTH("zc_InpFieldWidth",".zc_textfield",StyleParamTypes.WIDTH),
		INPUTFIELDHEIGHT("zc_InpFieldHeight",".zc_textfield",StyleParamTypes.HEIGHT),
		FIELD_INPUT_FONT("zc_InpFieldFont",".form-control",StyleParamTypes.FONT),
		FIELD_INPUT_SIZE("zc_InpFieldFontSize",".form-control",StyleParamTypes.SIZE),
		FIELD_INPUT_COLOR("zc_InpFieldFontClr",".form-control",StyleParamTypes.COLOR),
		/**
		 * These selectors come from InputClasses, which Java initialises on first use, so its
		 * strings exist before these constants are built.
		 */
		TXTAREAWIDTH("zc_TextAreaWidth",FormAttribute.InputClasses.MULTILINE.getInpClass(),StyleParamTypes.WIDTH),
		TXTAREAHEIGHT("zc_TextAreaHeight",FormAttribute.InputClasses.MULTILINE.getInpClass(),StyleParamTypes.HEIGHT),  
		NUMBER_FIELD_WIDTH("zc_NumberFieldWidth",FormAttribute.InputClasses.NUMBER.getInpClass(),StyleParamTypes.WIDTH),
		NUMBER_FIELD_HEIGHT("zc_NumberFieldHeight",FormAttribute.InputClasses.NUMBER.getInpClass(),StyleParamTypes.HEIGHT),
		DATE_WIDTH("zc_DateWidth",FormAttribute.InputClasses.DATE.getInpClass(),StyleParamTypes.WIDTH),
		DATE_HEIGHT("zc_DateHeight",FormAttribute.InputClasses.DATE.getInpClass(),StyleParamTypes.HEIGHT),  
		TIME_WIDTH("zc_TimeWidth",FormAttribute.InputClasses.TIME.getInpClass(),StyleParamTypes.WIDTH),
		TIME_HEIGHT("zc_TimeHeight",FormAttribute.InputClasses.TIME.getInpClass(),StyleParamTypes.HEIGHT), 
		DATETIME_WIDTH("zc_DateTimeWidth",FormAttribute.InputClasses.DATETIME.getInpClass(),StyleParamTypes.WIDTH),
		DATETIME_HEIGHT("zc_DateTimeHeight",FormAttribute.InputClasses.DATETIME.getInpClass(),StyleParamTypes.HEIGHT), 
		MULTISELECT_WIDTH("zc_MultiSelectWidth",FormAttribute.InputClasses.MULTISELECT.getInpClass(),StyleParamTypes.WIDTH),
		MULTISELECT_HEIGHT("zc_MultiSelectHeight",FormAttribute.InputClasses.MULTISELECT.getInpClass(),StyleParamTypes.HEIGHT),   
		RADIO_WIDTH("zc_RadioWidth",FormAttribute.InputClasses.RADIO.getInpClass(),StyleParamTypes.WIDTH),
		RADIO_HEIGHT("zc_RadioHeight",FormAttribute.InputClasses.RADIO.getInpClass(),StyleParamTypes.HEIGHT),
		CHECKBOX_WIDTH("zc_CheckBoxesWidth",FormAttribute.InputClasses.CHECKBOXES.getInpClass(),StyleParamTypes.WIDTH),
		CHECKBOX_HEIGHT("zc_CheckBoxesHeight",FormAttribute.InputClasses.CHECKBOXES.getInpClass(),StyleParamTypes.HEIGHT),
		DECISION_WIDTH("zc_DecisionCBWidth",FormAttribute.InputClasses.DECISIONBOX.getInpClass(),StyleParamTypes.WIDTH),
		DECISION_HEIGHT("zc_DecisionCBHeight",FormAttribute.InputClasses.DECISIONBOX.getInpClass(),StyleParamTypes.HEIGHT),
		/**
		 * Dropdown sizes use the SINGLESELECT selector.
		 */
		DROPDOWN_WIDTH("zc_DropDownWidth",FormAttribute.InputClasses.SINGLESELECT.getInpClass(),StyleParamTypes.WIDTH),
		DROPDOWN_HEIGHT("zc_DropDownHeight",FormAttribute.InputClasses.SINGLESELECT.getInpClass(),StyleParamTypes.HEIGHT),
		RICHTEXT_WIDTH("zc_RichTextWidth",FormAttribute.InputClasses.RICHTEXT.getInpClass(),StyleParamTypes.WIDTH), 
		RICHTEXT_HEIGHT("zc_RichTextHeight",FormAttribute.InputClasses.RICHTEXT.getInpClass(),StyleParamTypes.HEIGHT),   
		URL_WIDTH("zc_UrlWidth",FormAttribute.InputClasses.URL.getInpClass(),StyleParamTypes.WIDTH),
		URL_HEIGHT("zc_UrlHeight",FormAttribute.InputClasses.URL.getInpClass(),StyleParamTypes.HEIGHT),    
		IMAGE_WIDTH("zc_ImageWidth",FormAttribute.InputClasses.IMAGE.getInpClass(),StyleParamTypes.WIDTH), 
		IMAGE_HEIGHT("zc_ImageHeight",FormAttribute.InputClasses.IMAGE.getInpClass(),StyleParamTypes.HEIGHT), 
		;
		String paramName;
		StyleParamTypes type;
		String className;
		FormStyleParams(String paramName,String className,StyleParam.StyleParamTypes type)
		{
			this.paramName = paramName;
			this.type=type;
			this.className=className;
		}
		public String getParamName()
		{
			return paramName;
		}
	}
	
	/**
	 * Public selectors for the input kinds, several of which are also the targets of the size
	 * style parameters above.
	 */
	public enum InputClasses
	{
		NUMBER(".zc_numberfield"),
		MULTILINE(".zc_textareafield"),
		RADIO(".zc_radio"),
		DATETIME(".zc_datetimefield"),
		DATE(".zc_datefield"),
		TIME(".zc_timefield"),
		CHECKBOXES(".zc_checkbox"),
		DECISIONBOX(".zc_decisionbox"),
		DROPDOWN(".zc_picklist_field .select2-choice"),
		MULTISELECT(".zc_list_field .select2-choices"),
		RICHTEXT(".ze"),
		URL(".urlWrapper .form-control"),
		IMAGE(".imageComponents .filedrag"),
		SIGNATURE(".form-field canvas"),
		FILETYPES(".filedrag"),
		SINGLESELECT(".select2-choice");
		String className;
		InputClasses(String classname)
		{
			this.className=classname;	
		}
		public String getInpClass()
		{
			return className;
		}
	}
	
	/**
	 * If getPrivateLinkConfig throws, styleParamList is not replaced and keeps its earlier value,
	 * null on a first call. A throw inside the loop ends it, so the later style parameters are not
	 * registered.
	 */
	@Override
	protected void processStyleAttribute() 
	{
		try 
		{
			
			JSONObject privateConf=getMeta().getPrivateLinkConfig();
			// Replaced on every call so a second call does not keep request values from an earlier
			// one.
			styleParamList = new HashMap<>();
			for(FormStyleParams param : FormStyleParams.values()) 
			{
				// The cast expects a String; any other type throws, the exception is caught below,
				// and the loop ends.
				String paramValue=(String)getValue(param.paramName, null);
				if(paramValue != null)
				{
					styleParamList.put(param.paramName, paramValue);
				}
				// public or private-link access falls back to the private link configuration
				if(paramValue==null && (((Variables) AuthUtil.variables.get()).isPublicComponent() || ((Variables) AuthUtil.variables.get()).getPrivateKey() != null) && privateConf!=null && privateConf.has(param.paramName))
				{
					// Appending "" gives the string form of any JSON value, so a boolean false
					// becomes "false", which the header mapping below then turns into none.
					paramValue=privateConf.get(param.paramName)+"";
				}
				if(paramValue!=null)
				{
					if(param.paramName.equals(FormStyleParams.HEADER_DISPLAY.paramName))
					{
						// Example: zc_Header=FALSE gives "none", while "true", "no" or any other
						// text gives "block".
						paramValue=Boolean.FALSE.toString().equalsIgnoreCase(paramValue)?"none":"block";
					}
					addStyleAttr(param.paramName, new StyleParam(param.className,paramValue,param.type));
				}
			}
		}
		catch (Exception e) 
		{
			logger.log(Level.INFO, e.getMessage(),e);
		}
	}
	
	
	/**
	 * Each constant gives a request name, the default used when the request lacks it, and a type.
	 * A null default means the parameter is added only when present; getFormFunctionalParamValue
	 * also uses the defaults to leave default values out of getFormParams.
	 */
	private enum FormFunctionalParams{
		RECLINKID("recLinkID","",FuntionalParamTypes.RECLINKID),
		RECORDLINKID("recLinkId", "", FuntionalParamTypes.RECLINKID),
		/**
		 * The default is the integer form of the LIVE_FORM access type, not the enum itself.
		 */
		ACCESSTYPE("formAccessType", AccessType.LIVE_FORM.getIntVal(),FuntionalParamTypes.FORMACCESSTYPE),
		RENDERTYPE("renderType", RenderType.APP.getIntVal(),FuntionalParamTypes.RENDERTYPE),
		FORMHEADERENABLE("zc_Header", true,FuntionalParamTypes.BOOLEAN),
		FORMFOOTERENABLE("zc_Footer", true,FuntionalParamTypes.BOOLEAN),
		NEXTURL("zc_NextUrl", "", FuntionalParamTypes.NEXTURL),
		SUCCESSMSG("zc_SuccMsg", "", FuntionalParamTypes.SUCESSMSG),
		SUBMITVAL("zc_SubmitVal","", FuntionalParamTypes.SUBMITVAL),
		RESETVAL("zc_ResetVal","", FuntionalParamTypes.RESETVAL),
		OPENIN("zc_OpenUrlIn","", FuntionalParamTypes.OPENURLIN),
		ISPAYMENTCALLBACK("isPaymentCallback", false,FuntionalParamTypes.BOOLEAN),
		TRANSACTIONID("pmt_transactionId","",FuntionalParamTypes.DUMMY),
		RETURNTYPE("pmt_returnType","cancel",FuntionalParamTypes.DUMMY),
		ISMOBILE("zc_Mobile", false,FuntionalParamTypes.BOOLEAN),
		VIEWLINKNAME("viewLinkName", "", FuntionalParamTypes.VIEWLINKNAME),
		LABELWIDTH("zc_LblWidth",null,FuntionalParamTypes.LABELWIDTH),
		PRIVATELINK("privatelink",null,FuntionalParamTypes.PRIVATELINK),
		PRIVATELINKDUP("privateLink",null,FuntionalParamTypes.PRIVATELINK),
		VIEWPRIVATELINK("viewPrivateLink",null,FuntionalParamTypes.PRIVATELINK),
		FORMEDITTYPE("zc_EditType","", FuntionalParamTypes.FORMEDITTYPE),
		AUTOWIDTH("autowidth",false,FuntionalParamTypes.BOOLEAN),
		FIRSTFIELDFOCUS("zc_Focus", true, FuntionalParamTypes.BOOLEAN);
		String paramName;
		Object defaultValue;
		FuntionalParamTypes type;
		FormFunctionalParams(String paramName,Object defaultValue,FuntionalParamTypes type)
		{
			this.paramName = paramName;
			this.defaultValue=defaultValue;
			this.type=type;
		}
		
		public String getParamName() {
			return this.paramName;
		}
	}
	
	/**
	 * Config parameters go to addConfigAttr, not the functional set, and are not in
	 * functionalParamNamesList, so isFunctionalParam is false for isReportSearch.
	 */
	public enum FormConfigParams{
		ISREPORTSEARCH("isReportSearch", false);
		String paramName;
		Object defaultValue;
		FormConfigParams(String paramName,Object defaultValue){
			this.paramName = paramName;
			this.defaultValue=defaultValue;
		}
		
		public String getParamName() {
			return this.paramName;
		}
	}
	/**
	 * Field values are added inside the try block. The fixed parameter loops come after it, so
	 * they still run when field processing throws partway through.
	 */
	@Override
	protected void processFunctionalAttribute() 
	{
		try 
		{
			Iterator<Form_Component> userFieldsItr=getMeta().getUserFormComponents();
			// Maps form component id to field; a component with no entry gives a null field, which
			// throws at isCompositeField and stops the remaining components.
			Map<Long, ZCFormField> formFieldsMap=MetaManagerBeanImpl.getInstance().getFormFieldsMap(getMeta().getFormId());
			// Read once from the Variables held by AuthUtil, not once for each component.
			boolean isAddOperation=getAccessType().getOperation().equals(Operation.ADD);
			while(userFieldsItr.hasNext())
			{
				Form_Component formComp=userFieldsItr.next();
				String labelName=formComp.getLabelName();
				ZCFormField field=formFieldsMap.get(formComp.getFormComponentId());
				// on add, component type 25 also takes an "_ID" parameter
				if(isAddOperation && formComp.getComponentType().intValue()==25)
				{
					String extLabelName=labelName+"_ID";
					// Unlike addParamValue, the attribute is added even when the request has no
					// value, with null as its value.
					String extParamValue=(String)getValue(extLabelName,null);
					addFunctionalAttr(extLabelName,new FunctionalParam(extLabelName, extParamValue, FuntionalParamTypes.FIELDVALUE));
				}
				if(field.isCompositeField())
				{
					// Sub-field parameters are named parent label, dot, sub-field label, for
					// example Address.City.
					Iterator<ZCFormField> subFieldsItr=field.getEntireGroupFields().values().iterator();
					int compType=formComp.getComponentType();
					boolean containAddressMainField=false;
					List<String> coordinateLabels = new ArrayList<String>();
					while(subFieldsItr.hasNext())
					{
						ZCFormField subField=subFieldsItr.next();
						labelName=field.getLabelName()+"."+subField.getLabelName();
						addParamValue(labelName);
						// address field (34) without geo capture: coordinates are kept only alongside a main address value
						if(compType==34 && !field.getFormAddressFieldEntity().getCaptureGeoCoordinates()) 
						{
							// The composite detail for the sub-field's column gives a map key; a
							// key in ADDRESS_COORDINATES_FIELDS marks a coordinate sub-field.
							CompositeDetails groupComp=CompositeDetails.getCompositeDetail(subField.getColumnName());
							String mapKey=groupComp.getMapKey();
							String containParam = (String)getValue(labelName,null);
							if(containParam != null) {
								if(!DataModelConstants.ADDRESS_COORDINATES_FIELDS.contains(mapKey)) {
									containAddressMainField = true;
								} else {
									coordinateLabels.add(labelName);
								}
							}
						}
					}
					// Example: the request sends only the two coordinate sub-fields, so both are
					// removed; if any other address sub-field has a value, they stay. With geo
					// capture on, the list stays empty and nothing is removed.
					if(!containAddressMainField) {
						for(int i=0;i<coordinateLabels.size();i++) {
							removeFunctionalAttr(coordinateLabels.get(i));
						}
					}
				}
				else
				{
					addParamValue(labelName);
				}
			}
		} 
		catch (Exception e)
		{
			logger.log(Level.INFO, e.getMessage(),e);
		}
		for(FormFunctionalParams param : FormFunctionalParams.values()) 
		{
			
			// Example: with no zc_Footer in the request, the default true is added. Parameters
			// with a null default are skipped unless they are sent.
			Object paramValue=getValue(param.paramName, param.defaultValue);
			if(paramValue!=null)
			{
				addFunctionalAttr(param.paramName, new FunctionalParam(param.paramName, paramValue, param.type));
			}
		}
		for(FormConfigParams param : FormConfigParams.values()) 
		{
			Object paramValue=getValue(param.paramName, param.defaultValue);
			if(paramValue!=null)
			{
				addConfigAttr(param.paramName, paramValue);
			}
		}
	}
	/**
	 * The request value is cast to String, and nothing is added when it is absent.
	 */
	public void addParamValue(String labelName) 
	{
		String paramValue=(String)getValue(labelName,null);
		if(paramValue!=null)
		{
			addFunctionalAttr(labelName,new FunctionalParam(labelName, paramValue, FuntionalParamTypes.FIELDVALUE));
		}
	}
	public boolean hasPrivateLink()
	{
		return privateLink!=null;
	}
	public String getPrivateLink()
	{
		return privateLink;
	}
	/**
	 * Returns false only when the name matches a known parameter, ignoring case, and the value
	 * equals its default. Field names and unknown names give true. equals is type-sensitive, so a
	 * String "true" does not match the Boolean default true and is kept.
	 */
	public boolean getFormFunctionalParamValue(String paramName,Object value) {
		for(FormFunctionalParams param : FormFunctionalParams.values())
		{
			if(param.paramName.equalsIgnoreCase(paramName))
			{
				if(param.defaultValue!=null && param.defaultValue.equals(value))
				{
					return false;
				}
				return true;
			}
		}
		return true;	
	}
	public void setViewLinkName(Object viewLinkName)
	{
		String paramName=FormFunctionalParams.VIEWLINKNAME.paramName;
		addFunctionalAttr(paramName, new FunctionalParam(paramName, viewLinkName, FuntionalParamTypes.VIEWLINKNAME));
	}
	/**
	 * Stored under recLinkId, which getRecLinkID reads only when recLinkID holds an empty string.
	 */
	public void setRecordLinkId(Object recLinkId)
	{
		String paramName=FormFunctionalParams.RECORDLINKID.paramName;
		addFunctionalAttr(paramName, new FunctionalParam(paramName, recLinkId, FuntionalParamTypes.RECLINKID));
	}
	public void setAccessType(Object accessType)
	{
		String paramName=FormFunctionalParams.ACCESSTYPE.paramName;
		addFunctionalAttr(paramName, new FunctionalParam(paramName, accessType, FuntionalParamTypes.FORMACCESSTYPE));
	}
	/**
	 * Comes from the Variables held by AuthUtil, not from this attribute's own parameters.
	 */
	public AccessType getAccessType()
	{
		return ((Variables) AuthUtil.variables.get()).getAccessType();
	}
	public String getRecLinkID()
	{
		// Prefers recLinkID and falls back to recLinkId only when the first is the empty string.
		// Example: recLinkID="" and recLinkId="42" gives "42".
		String recLinkId= !((String)getAttrVal(FormFunctionalParams.RECLINKID.paramName)).equals("")?(String)getAttrVal(FormFunctionalParams.RECLINKID.paramName):(String)getAttrVal(FormFunctionalParams.RECORDLINKID.paramName);
		return recLinkId ;
	}
	public boolean isAutoWidth()
	{
		// Unboxes the stored value, whose default is the Boolean false.
		return (Boolean)getAttrVal(FormFunctionalParams.AUTOWIDTH.paramName);
	}
	public boolean isHeader()
	{
		// Reads the raw request value, not the style attribute; only "true" in any case gives
		// true, and a missing value gives true through the default.
		return Boolean.parseBoolean((String)getValue("zc_Header", "true"));
	}
	public String getSuccessMsg()
	{
		// Concatenating with "" turns a null attribute into the text "null" rather than returning
		// null; the getters below do the same.
		return getAttrVal(FormFunctionalParams.SUCCESSMSG.paramName)+"";
	}
	public String getSubmitVal()
	{
		return getAttrVal(FormFunctionalParams.SUBMITVAL.paramName)+"";
	}
	public String getResetVal()
	{
		return getAttrVal(FormFunctionalParams.RESETVAL.paramName)+"";
	}
	public String getOpenUrlIn()
	{
		return getAttrVal(FormFunctionalParams.OPENIN.paramName)+"";
	}
	public String getNextUrl() 
	{
		return getAttrVal(FormFunctionalParams.NEXTURL.paramName)+"";
	}
	public String getViewLinkName()
	{
		return getAttrVal(FormFunctionalParams.VIEWLINKNAME.paramName)+"";
	}
	public boolean getZCFocus() 
	{
		// Reads the request again with default true; String.valueOf handles either a String or a
		// Boolean value before parsing.
		return Boolean.parseBoolean(String.valueOf(getValue(FormFunctionalParams.FIRSTFIELDFOCUS.paramName, FormFunctionalParams.FIRSTFIELDFOCUS.defaultValue)));
	}
	public boolean isPaymentCallback()
	{
		return Boolean.parseBoolean(getAttrVal("isPaymentCallback")+"");
	}
	public boolean isPageEmbed()
	{
		// The match is exact and case-sensitive, so only "html" counts.
		String zcLoad=(String)getValue("zc_LoadIn", "");
		return zcLoad.equals("html");
	}
	public boolean isNewPopulation() {
		if(isNewPopulation == null) {
			isNewPopulation = BusinessUtil.isNewPopulation();
		}
		return isNewPopulation;
	}
	/**
	 * Based on the processed style, so, unlike isHeader, it also reflects the private link
	 * fallback. It is true when there is no header display style or its value is not none.
	 */
	public boolean getZc_Header()
	{
		Map<String,StyleParam> styleParamsMap=getStyleParamsMap();
		StyleParam headerDisplay=styleParamsMap.get(FormStyleParams.HEADER_DISPLAY.paramName);
		boolean isFormHeader=headerDisplay==null?true:!(headerDisplay.getParentValue().equalsIgnoreCase("none"));
		return isFormHeader;
	}
	
	/**
	 * Appends name=value& for each kept entry, leaving a trailing &. formParams only tracks names
	 * already written, and style entries come from a HashMap, so their order is not fixed.
	 */
	public String getFormParams() throws Exception {
        Map<String,Object> formParams = new HashMap<String,Object>();  
        String params=""; 
        Iterator<FunctionalParam> functionalParamsItr =  getFunctionalParams();
		 while(functionalParamsItr.hasNext()) 
	        {
	        FunctionalParam functionalParam = functionalParamsItr.next();
	        // Parameters still at their default value are left out of the string.
	        boolean isParamToAdd = getFormFunctionalParamValue(functionalParam.paramName, functionalParam.value);
	        if(isParamToAdd) 
	          {
	            if(functionalParam.getType() == FuntionalParamTypes.NEXTURL) 
	             {
	                // The next URL is mapped to the app domain first. Every value is
	                // URL-encoded.
	                String urlVal = LiveUtil.replaceWithCreatorAppDomain((String)functionalParam.value);                               
	                // The map keeps the encoded URL, unlike other entries, which keep their raw
	                // value.
	                formParams.put(functionalParam.paramName, 
	                        IAMEncoder.encodeURL(urlVal));
	                params += functionalParam.paramName+"="+IAMEncoder.encodeURL(urlVal)+"&"; 
	            } 
	            else {
	                formParams.put(functionalParam.paramName, functionalParam.value);
	                params += functionalParam.paramName+"="+IAMEncoder.encodeURL(String.valueOf(functionalParam.value))+"&"; 
	            }
	          }
	        }
	        // A style value is skipped when a functional entry of the same name was already
	        // written, such as zc_LblWidth. zc_Header is always skipped here, since its functional
	        // form covers it.
	        if(styleParamList != null && styleParamList.size() > 0) {
	            for(Map.Entry<String, Object> entry : styleParamList.entrySet()) {
	                String paramName = entry.getKey();
	                if(!formParams.containsKey(paramName) && !paramName.equals("zc_Header")) {
	                    formParams.put(paramName, entry.getValue());
	                    params += paramName+"="+IAMEncoder.encodeURL(String.valueOf(entry.getValue()))+"&"; 
	                }
	            }
	        }
		return params;
   }
	
	/**
	 * Case-sensitive check against the functional parameter names, including both duplicate
	 * spellings.
	 */
	public static boolean isFunctionalParam(String paramName) {
		return functionalParamNamesList.contains(paramName);
	}
	
	public static boolean isStyleParam(String paramName) {
		return styleParamNamesList.contains(paramName);
	}
}
