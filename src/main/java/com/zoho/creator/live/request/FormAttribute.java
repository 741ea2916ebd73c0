/*
 * Gathers the per-request settings that drive how a live form is rendered. processStyleAttribute
 * turns style parameters into CSS rules tied to selectors, falling back to the private-link
 * configuration when the request has no value. processFunctionalAttribute turns submitted field
 * values and the functional and config parameters into attributes held by the CreatorAttribute
 * base. getFormParams then writes the functional params that differ from their defaults, plus raw
 * style values, into a URL-encoded query string. Separately, the blueprint "during" configuration
 * and its validated action are built lazily from request parameters and cached on the instance.
 */
package com.zoho.creator.live.request;

import com.zoho.creator.live.blueprint.promptaction.BlueprintDuringAction;
import com.zoho.creator.live.blueprint.promptaction.PromptAction;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.util.LiveUtil;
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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class FormAttribute extends CreatorAttribute<ZCForm> {

    private static final Logger logger = Logger.getLogger(FormAttribute.class.getName());
    /**
     * Set only by the three-argument constructor; hasPrivateLink is true exactly when this is
     * non-null.
     */
    private String privateLink;
    /**
     * Holds only style values read from the request, never values from the private-link config; it
     * stays null until processStyleAttribute runs, which getFormParams checks for.
     */
    private Map<String, Object> styleParamList;
    /**
     * Names of every FormStyleParams constant, built once when the class loads; isStyleParam looks
     * names up here. "zc_Header" and "zc_LblWidth" are in both this set and the functional set.
     */
    private static Set<String> styleParamNamesSet = Collections.unmodifiableSet(Arrays.stream(FormStyleParams.values()).map(FormStyleParams::getParamName).collect(Collectors.toSet()));
    private static Set<String> functionalParamNamesSet = Collections.unmodifiableSet(Arrays.stream(FormFunctionalParams.values()).map(FormFunctionalParams::getParamName).collect(Collectors.toSet()));
    /**
     * Boxed so that null means BusinessUtil has not been asked yet; the first call to
     * isNewPopulation fills it.
     */
    private Boolean isNewPopulation;

    /**
     * Stays null until the first getBluePrintDuringConfigMap call completes.
     */
    private HashMap<PromptAction.CONFIGURATION_TYPE, Object> bluePrintDuringConfigMap;
    private BlueprintDuringAction blueprintDuringActionBean;

    /**
     * Blueprint "during" configuration of this form request: this form as the action form, and the
     * base report, record, blueprint, transition and access type named by the request parameters.
     * Built once per attribute.
     */
    public HashMap<PromptAction.CONFIGURATION_TYPE, Object> getBluePrintDuringConfigMap() {
        if (bluePrintDuringConfigMap == null) {
            HashMap<PromptAction.CONFIGURATION_TYPE, Object> configMap = new HashMap<>();
            configMap.put(PromptAction.CONFIGURATION_TYPE.ACTION_FORM_LINKNAME, getMeta().getLinkName());
            configMap.put(PromptAction.CONFIGURATION_TYPE.BASE_REPORT_LINKNAME, request.getParameter("viewLinkName"));
            String recordId = request.getParameter("ID");
            // A missing or empty ID is stored as null; a non-numeric one throws
            // NumberFormatException out of this getter.
            configMap.put(PromptAction.CONFIGURATION_TYPE.RECORD_LINK_ID, recordId == null || recordId.isEmpty() ? null : Long.valueOf(recordId));
            configMap.put(PromptAction.CONFIGURATION_TYPE.BLUEPRINT_LINKNAME, request.getParameter("blueprint_link_name"));
            configMap.put(PromptAction.CONFIGURATION_TYPE.TRANSITION_LINKNAME, request.getParameter("transition_link_name"));
            String accessType = request.getParameter("formAccessType");
            // Absent formAccessType stays null, and getBlueprintDuringActionBeanInstance then uses
            // BLUEPRINT_DURING_EDIT; a non-integer value throws NumberFormatException.
            configMap.put(PromptAction.CONFIGURATION_TYPE.FORM_ACCESS_TYPE, accessType == null ? null : LiveUtil.AccessType.fromInt(Integer.parseInt(accessType)));
            // Assigned only after every entry is put, so if a parse throws, the field stays null
            // and the next call builds the map again.
            bluePrintDuringConfigMap = configMap;
        }
        return bluePrintDuringConfigMap;
    }

    /**
     * The blueprint "during" action of this request, configured and validated once; a failed
     * validation is logged and leaves isValidationPassed() false.
     */
    public BlueprintDuringAction getBlueprintDuringActionBeanInstance() {
        if (blueprintDuringActionBean == null) {
            HashMap<PromptAction.CONFIGURATION_TYPE, Object> configMap = getBluePrintDuringConfigMap();
            LiveUtil.AccessType accessType = (LiveUtil.AccessType) configMap.get(PromptAction.CONFIGURATION_TYPE.FORM_ACCESS_TYPE);
            // The access type selects which PromptAction instance is returned, and the cast
            // requires it to be a BlueprintDuringAction.
            BlueprintDuringAction action = (BlueprintDuringAction) PromptAction.getInstance(accessType != null ? accessType : LiveUtil.AccessType.BLUEPRINT_DURING_EDIT);
            action.setConfiguration(configMap);
            // A failed validation is caught, so the action is still cached and validation runs at
            // most once per attribute.
            try {
                action.validate();
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Blueprint during validation failed", e);
            }
            blueprintDuringActionBean = action;
        }
        return blueprintDuringActionBean;
    }

    FormAttribute(HttpServletRequest request, ZCForm meta) {
        super(request, meta);
    }

    /**
     * A non-null privateLink makes hasPrivateLink return true.
     */
    FormAttribute(HttpServletRequest request, ZCForm meta, String privateLink) {
        super(request, meta);
        this.privateLink = privateLink;
    }

    /**
     * Builds an attribute from the form meta alone, with no request passed to the base class.
     */
    FormAttribute(ZCForm meta) {
        super(meta);
    }

    /**
     * The copy shares this attribute's request but targets another form; privateLink and the
     * cached blueprint state are not carried over.
     */
    public FormAttribute cloneFormAttr(ZCForm meta) {
        return new FormAttribute(request, meta);
    }

    /**
     * Each constant ties a request parameter name to a CSS selector and a style property type;
     * processStyleAttribute walks every constant in declaration order.
     */
    private static enum FormStyleParams {

        BORDERCOLOR("zc_BdrClr", ".form-outer-wrapper .form-table", StyleParam.StyleParamTypes.BDRCOLOR),
        BGCOLOR("zc_BgClr", ".formContainer", StyleParam.StyleParamTypes.BGCOLOR),
        HEADER_DISPLAY("zc_Header", ".form-header", StyleParam.StyleParamTypes.DISPLAY), //No I18N
        HEADERHEIGHT("zc_HdrHeight", ".form-header", StyleParam.StyleParamTypes.HEIGHT), //No I18N
        HEADERCOLOR("zc_HdrClr", ".form-header", StyleParam.StyleParamTypes.BGCOLOR),
        HEADER_FONT("zc_HdrFont", ".form-title", StyleParam.StyleParamTypes.FONT),
        HEADER_FONT_SIZE("zc_HdrFontSize", ".form-title", StyleParam.StyleParamTypes.SIZE),
        HEADER_FONT_COLOR("zc_HdrFontClr", ".form-title", StyleParam.StyleParamTypes.COLOR),
        FOOTER_HEIGHT("zc_FtrHeight", ".form-action-container", StyleParam.StyleParamTypes.HEIGHT),
        FOOTER_BGCOLOR("zc_FtrClr", ".form-action-container", StyleParam.StyleParamTypes.BGCOLOR),
        BUTTON_BGCOLOR("zc_BtnBgClr", ".zc-live-primary-btn, .zc-live-secondary-btn", StyleParam.StyleParamTypes.BGCOLOR),
        BUTTON_BGCOLOR_MOUSEHOVER("zc_BtnMovrBgClr", ".zc-live-primary-btn:hover, .zc-live-secondary-btn:hover", StyleParam.StyleParamTypes.BGCOLOR),
        BUTTON_FONT("zc_BtnFont", ".zc-live-primary-btn, .zc-live-secondary-btn", StyleParam.StyleParamTypes.FONT),
        BUTTON_FONT_SIZE("zc_BtnFontSize", ".zc-live-primary-btn, .zc-live-secondary-btn", StyleParam.StyleParamTypes.SIZE),
        BUTTON_TEXT_COLOR("zc_BtnClr", ".zc-live-primary-btn, .zc-live-secondary-btn", StyleParam.StyleParamTypes.COLOR),
        BUTTON_TEXT_COLOR_MOUSEHOVER("zc_BtnMovrClr", ".zc-live-primary-btn:hover, .zc-live-secondary-btn:hover", StyleParam.StyleParamTypes.COLOR),
        LABELCOLOR("zc_LblClr", "label.form-label", StyleParam.StyleParamTypes.BGCOLOR),
        LABELWIDTH("zc_LblWidth", "label.form-label", StyleParam.StyleParamTypes.WIDTH), //No I18N
        FIELD_LABEL_FONT("zc_LblFont", "span.zc-label-text", StyleParam.StyleParamTypes.FONT),
        FIELD_LABEL_SIZE("zc_LblFontSize", "label.form-label", StyleParam.StyleParamTypes.SIZE),
        FIELD_LABEL_COLOR("zc_LblFontClr", "label.form-label,label.section-label", StyleParam.StyleParamTypes.COLOR),
        INPUTWIDTH("zc_InpWidth", ".form-group", StyleParam.StyleParamTypes.WIDTH), //No I18N
        FIELD_INPUT_BGCOLOR("zc_InpClr", "all_fields", StyleParam.StyleParamTypes.BGCOLOR), //No I18N
        INPUTFIELDWIDTH("zc_InpFieldWidth", ".zc_textfield", StyleParam.StyleParamTypes.WIDTH), //No I18N
        INPUTFIELDHEIGHT("zc_InpFieldHeight", ".zc_textfield", StyleParam.StyleParamTypes.HEIGHT), //No I18N

        FIELD_INPUT_FONT("zc_InpFieldFont", ".form-control", StyleParam.StyleParamTypes.FONT),
        FIELD_INPUT_SIZE("zc_InpFieldFontSize", ".form-control", StyleParam.StyleParamTypes.SIZE),
        FIELD_INPUT_COLOR("zc_InpFieldFontClr", ".form-control", StyleParam.StyleParamTypes.COLOR),

        /**
         * Selectors for the per-widget size rows come from InputClasses, so one selector string is
         * shared by both enums.
         */
        TXTAREAWIDTH("zc_TextAreaWidth", InputClasses.MULTILINE.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        TXTAREAHEIGHT("zc_TextAreaHeight", InputClasses.MULTILINE.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        NUMBER_FIELD_WIDTH("zc_NumberFieldWidth", InputClasses.NUMBER.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        NUMBER_FIELD_HEIGHT("zc_NumberFieldHeight", InputClasses.NUMBER.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        DATE_WIDTH("zc_DateWidth", InputClasses.DATE.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        DATE_HEIGHT("zc_DateHeight", InputClasses.DATE.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        TIME_WIDTH("zc_TimeWidth", InputClasses.TIME.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        TIME_HEIGHT("zc_TimeHeight", InputClasses.TIME.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        DATETIME_WIDTH("zc_DateTimeWidth", InputClasses.DATETIME.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        DATETIME_HEIGHT("zc_DateTimeHeight", InputClasses.DATETIME.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        MULTISELECT_WIDTH("zc_MultiSelectWidth", InputClasses.MULTISELECT.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        MULTISELECT_HEIGHT("zc_MultiSelectHeight", InputClasses.MULTISELECT.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        RADIO_WIDTH("zc_RadioWidth", InputClasses.RADIO.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        RADIO_HEIGHT("zc_RadioHeight", InputClasses.RADIO.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        CHECKBOX_WIDTH("zc_CheckBoxesWidth", InputClasses.CHECKBOXES.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        CHECKBOX_HEIGHT("zc_CheckBoxesHeight", InputClasses.CHECKBOXES.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        DECISION_WIDTH("zc_DecisionCBWidth", InputClasses.DECISIONBOX.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        DECISION_HEIGHT("zc_DecisionCBHeight", InputClasses.DECISIONBOX.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        DROPDOWN_WIDTH("zc_DropDownWidth", InputClasses.SINGLESELECT.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        DROPDOWN_HEIGHT("zc_DropDownHeight", InputClasses.SINGLESELECT.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        RICHTEXT_WIDTH("zc_RichTextWidth", InputClasses.RICHTEXT.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        RICHTEXT_HEIGHT("zc_RichTextHeight", InputClasses.RICHTEXT.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        URL_WIDTH("zc_UrlWidth", InputClasses.URL.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        URL_HEIGHT("zc_UrlHeight", InputClasses.URL.getInpClass(), StyleParam.StyleParamTypes.HEIGHT),

        IMAGE_WIDTH("zc_ImageWidth", InputClasses.IMAGE.getInpClass(), StyleParam.StyleParamTypes.WIDTH),
        IMAGE_HEIGHT("zc_ImageHeight", InputClasses.IMAGE.getInpClass(), StyleParam.StyleParamTypes.HEIGHT);

        String paramName;
        StyleParam.StyleParamTypes type;
        /**
         * The selector handed to StyleParam when the rule is built.
         */
        String className;

        FormStyleParams(String name, String className, StyleParam.StyleParamTypes type) {
            this.paramName = name;
            this.type = type;
            this.className = className;
        }

        public String getParamName() {
            return paramName;
        }
    }

    /**
     * CSS selectors for each kind of input widget, referenced by the width and height rows of
     * FormStyleParams.
     */
    public static enum InputClasses {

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

        InputClasses(String className) {
            this.className = className;
        }

        public String getInpClass() {
            return className;
        }
    }

    /**
     * Rebuilds styleParamList on each call, and adds a StyleParam for every style name that has a
     * value in the request or, for public or private-key access, in the private-link config. Any
     * exception is logged at INFO and ends the loop, keeping the rules already added.
     */
    @Override
    protected void processStyleAttribute() {
        try {
            JSONObject param = getMeta().getPrivateLinkConfig();
            this.styleParamList = new HashMap<>();
            for (FormStyleParams formStyleParams : FormStyleParams.values()) {
                String paramName = formStyleParams.paramName;
                String val = (String) getValue(paramName, null);
                // Only request values are recorded here, so private-link fallbacks never reach the
                // query string built by getFormParams.
                if (val != null) {
                    this.styleParamList.put(paramName, val);
                }
                Variables variables = ((Variables) AuthUtil.variables.get());
                if (val == null && (variables.isPublicComponent() || variables.getPrivateKey() != null) && param != null && param.has(paramName)) {
                    // JSON values are turned into text by concatenation, so a number such as 40 in
                    // the config becomes "40".
                    val = param.get(paramName) + "";
                }
                if (val != null) {
                    if (paramName.equals(FormStyleParams.HEADER_DISPLAY.paramName)) {
                        // Any casing of "false" hides the header and every other value shows it,
                        // so zc_Header=FALSE gives "none" and zc_Header=yes gives "block".
                        val = Boolean.FALSE.toString().equalsIgnoreCase(val) ? "none" : "block";
                    }
                    this.addStyleAttr(paramName, new StyleParam(formStyleParams.className, val, formStyleParams.type));
                }
            }
        } catch (Exception ex) {
            FormAttribute.logger.log(Level.INFO, ex.getMessage(), ex);
        }
    }

    /**
     * Each constant carries a name, a default and a type. The default fills in a missing request
     * value, and getFormFunctionalParamValue uses it to leave default values out of getFormParams;
     * constants with a null default are added only when the request carries them.
     */
    private static enum FormFunctionalParams {

        /**
         * Two spellings, recLinkID and recLinkId, are read as separate params; getRecLinkID
         * chooses between them.
         */
        RECLINKID("recLinkID", "", FunctionalParam.FuntionalParamTypes.RECLINKID), //No I18N
        RECORDLINKID("recLinkId", "", FunctionalParam.FuntionalParamTypes.RECLINKID), //No I18N
        ACCESSTYPE("formAccessType", LiveUtil.AccessType.LIVE_FORM.getIntVal(), FunctionalParam.FuntionalParamTypes.FORMACCESSTYPE), //No I18N
        RENDERTYPE("renderType", LiveUtil.RenderType.APP.getIntVal(), FunctionalParam.FuntionalParamTypes.RENDERTYPE), //No I18N
        FORMHEADERENABLE("zc_Header", true, FunctionalParam.FuntionalParamTypes.BOOLEAN),
        FORMFOOTERENABLE("zc_Footer", true , FunctionalParam.FuntionalParamTypes.BOOLEAN),
        NEXTURL("zc_NextUrl", "", FunctionalParam.FuntionalParamTypes.NEXTURL), //No I18N
        SUCCESSMSG("zc_SuccMsg", "", FunctionalParam.FuntionalParamTypes.SUCESSMSG), //No I18N
        SUBMITVAL("zc_SubmitVal", "", FunctionalParam.FuntionalParamTypes.SUBMITVAL), //No I18N
        RESETVAL("zc_ResetVal", "", FunctionalParam.FuntionalParamTypes.RESETVAL), //No I18N
        OPENIN("zc_OpenUrlIn", "", FunctionalParam.FuntionalParamTypes.OPENURLIN), //No I18N
        ISPAYMENTCALLBACK("isPaymentCallback", false, FunctionalParam.FuntionalParamTypes.BOOLEAN), //No I18N
        TRANSACTIONID("pmt_transactionId", "", FunctionalParam.FuntionalParamTypes.DUMMY), //No I18N
        RETURNTYPE("pmt_returnType", "cancel", FunctionalParam.FuntionalParamTypes.DUMMY), //No I18N
        ISMOBILE("zc_Mobile", false, FunctionalParam.FuntionalParamTypes.BOOLEAN), //No I18N
        VIEWLINKNAME("viewLinkName", "", FunctionalParam.FuntionalParamTypes.VIEWLINKNAME), //No I18N		
        LABELWIDTH("zc_LblWidth", null, FunctionalParam.FuntionalParamTypes.LABELWIDTH),
        PRIVATELINK("privatelink", null, FunctionalParam.FuntionalParamTypes.PRIVATELINK), //No I18N
        PRIVATELINKDUP("privateLink", null, FunctionalParam.FuntionalParamTypes.PRIVATELINK), //No I18N
        VIEWPRIVATELINK("viewPrivateLink", null, FunctionalParam.FuntionalParamTypes.PRIVATELINK),//No I18N
        FORMEDITTYPE("zc_EditType", "", FunctionalParam.FuntionalParamTypes.FORMEDITTYPE),
        AUTOWIDTH("autowidth", false, FunctionalParam.FuntionalParamTypes.BOOLEAN),
        FIRSTFIELDFOCUS("zc_Focus", true, FunctionalParam.FuntionalParamTypes.BOOLEAN);
        
        String paramName;
        Object defaultValue;
        FunctionalParam.FuntionalParamTypes type;

        FormFunctionalParams(String name, Object defValue, FunctionalParam.FuntionalParamTypes type) {
            this.paramName = name;
            this.defaultValue = defValue;
            this.type = type;
        }

        public String getParamName() {
            return paramName;
        }
    }

    /**
     * Config params become config attributes instead of functional ones, so getFormParams never
     * writes them out.
     */
    public static enum FormConfigParams {

        ISREPORTSEARCH("isReportSearch", false); //No I18N

        String paramName;
        Object defaultValue;

        FormConfigParams(String name, Object defValue) {
            this.paramName = name;
            this.defaultValue = defValue;
        }

        public String getParamName() {
            return paramName;
        }
    }

    /**
     * Field values are read first, then every functional and config param. The field loop has its
     * own try block, so an exception there is logged and stops only the field values; the
     * parameter defaults are still applied.
     */
    @Override
    protected void processFunctionalAttribute() {
        try {
            Iterator<Form_Component> formCompList = getMeta().getUserFormComponents();
            Map<Long, ZCFormField> fieldsMap = MetaManagerBeanImpl.getInstance().getFormFieldsMap(getMeta().getFormId());
            // Adding the form field values to functional params.
            boolean isAddOperation = getAccessType().getOperation().equals(LiveUtil.Operation.ADD);
            while (formCompList.hasNext()) {
                Form_Component comp = formCompList.next();
                String labelName = comp.getLabelName();
                ZCFormField field = fieldsMap.get(comp.getFormComponentId());

                // Component type 25: field linked to an external form component
                if (isAddOperation && comp.getComponentType() == 25) {
                    String externalFormulaLabel = field.getExternalLinkFormComponent().getLabelName();
                    String value = (String) getValue(externalFormulaLabel, null);
                    this.addFunctionalAttr(externalFormulaLabel, new FunctionalParam(externalFormulaLabel, value, FunctionalParam.FuntionalParamTypes.FIELDVALUE));
                }

                // A composite field is read as one parameter per member, named group label, dot,
                // member label; for example, group "A" with member "B" is read from "A.B".
                if (field.isCompositeField()) {
                    Iterator<ZCFormField> innerField = field.getEntireGroupFields().values().iterator();
                    int componentType = comp.getComponentType();
                    boolean containAddressMainField = false;
                    List<String> listOfCoordinates = new ArrayList<>();
                    while (innerField.hasNext()) {
                        ZCFormField innerABField = innerField.next();
                        // The label from the component is replaced by the field's own label, so
                        // composite names come from the field metadata.
                        labelName = field.getLabelName() + "." + innerABField.getLabelName();
                        addParamValue(labelName);
                        // Component type 34: address field without geo coordinate capture
                        if (componentType == 34 && !field.getFormAddressFieldEntity().getCaptureGeoCoordinates()) {
                            ZohoCreatorUtil.CompositeDetails compositeDetails = ZohoCreatorUtil.CompositeDetails.getCompositeDetail(innerABField.getColumnName());
                            String mapKey = compositeDetails.getMapKey();
                            String containParam = (String) getValue(labelName, null);
                            if (containParam != null) {
                                // A member whose map key is not in ADDRESS_COORDINATES_FIELDS
                                // counts as main address content; coordinate members are only
                                // remembered for possible removal.
                                if (!DataModelConstants.ADDRESS_COORDINATES_FIELDS.contains(mapKey)) {
                                    containAddressMainField = true;
                                } else {
                                    listOfCoordinates.add(labelName);
                                }
                            }
                        }
                    }
                    // Coordinates are kept only if some main address part was also supplied. If
                    // only a coordinate member was sent, it is removed again. For non-address
                    // composites the list is empty, so nothing is removed.
                    if (!containAddressMainField) {
                        for (int i = 0; i < listOfCoordinates.size(); i++) {
                            removeFunctionalAttr(listOfCoordinates.get(i));
                        }
                    }
                } else {
                    addParamValue(labelName);
                }
            }
        } catch (Exception ex) {
            FormAttribute.logger.log(Level.INFO, ex.getMessage(), ex);
        }
        // Runs even when the field loop failed, since it sits outside that try block.
        for (FormFunctionalParams formFunctionParam : FormFunctionalParams.values()) {
            // With a null default, a param that is absent from the request yields null and is
            // skipped.
            Object value = getValue(formFunctionParam.paramName, formFunctionParam.defaultValue);
            if (value != null) {
                this.addFunctionalAttr(formFunctionParam.paramName, new FunctionalParam(formFunctionParam.paramName, value, formFunctionParam.type));
            }
        }
        for (FormConfigParams configParam : FormConfigParams.values()) {
            Object value = getValue(configParam.paramName, configParam.defaultValue);
            if (value != null) {
                this.addConfigAttr(configParam.paramName, value);
            }
        }
    }

    /**
     * Adds the value as a FIELDVALUE param only when the request carries it; an absent label
     * leaves no entry.
     */
    public void addParamValue(String labelName) {
        String value = (String) getValue(labelName, null);
        if (value != null) {
            this.addFunctionalAttr(labelName, new FunctionalParam(labelName, value, FunctionalParam.FuntionalParamTypes.FIELDVALUE));
        }
    }

    public boolean hasPrivateLink() {
        return privateLink != null;
    }

    public String getPrivateLink() {
        return privateLink;
    }

    /**
     * Returns false only when the name matches a functional param (ignoring case) whose non-null
     * default equals the value. For example, zc_NextUrl with "" gives false, zc_Header with
     * Boolean.TRUE gives false, but zc_Header with the text "true" gives true, because
     * Boolean.equals does not match a String. Unknown names and null-default params always give
     * true.
     */
    public boolean getFormFunctionalParamValue(String paramName, Object paramVal) {
        for (FormFunctionalParams formFunctionParam : FormFunctionalParams.values()) {
            if (formFunctionParam.paramName.equalsIgnoreCase(paramName)) {
                if (formFunctionParam.defaultValue != null && formFunctionParam.defaultValue.equals(paramVal)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Stored under the same key and type that request parsing uses for viewLinkName.
     */
    public void setViewLinkName(Object value) {
        String paramName = FormFunctionalParams.VIEWLINKNAME.paramName;
        this.addFunctionalAttr(paramName, new FunctionalParam(paramName, value, FunctionalParam.FuntionalParamTypes.VIEWLINKNAME));
    }

    /**
     * Writes the recLinkId spelling, which getRecLinkID reads only when recLinkID is empty.
     */
    public void setRecordLinkId(Object value) {
        String paramName = FormFunctionalParams.RECORDLINKID.paramName;
        this.addFunctionalAttr(paramName, new FunctionalParam(paramName, value, FunctionalParam.FuntionalParamTypes.RECLINKID));
    }

    public void setAccessType(Object value) {
        String paramName = FormFunctionalParams.ACCESSTYPE.paramName;
        this.addFunctionalAttr(paramName, new FunctionalParam(paramName, value, FunctionalParam.FuntionalParamTypes.FORMACCESSTYPE));
    }

    /**
     * Read from the current Variables, not from the formAccessType functional param, so
     * setAccessType does not change what this returns.
     */
    public LiveUtil.AccessType getAccessType() {
        return ((Variables) AuthUtil.variables.get()).getAccessType();
    }

    public String getRecLinkID() {
        // recLinkID wins unless it is empty; with recLinkID "" and recLinkId "123", the result is
        // "123".
        String recLinkID = !((String) this.getAttrVal(FormFunctionalParams.RECLINKID.paramName)).equals("") ? (String) this.getAttrVal(FormFunctionalParams.RECLINKID.paramName) : (String) this.getAttrVal(FormFunctionalParams.RECORDLINKID.paramName);
        return recLinkID;
    }

    public boolean isAutoWidth() {
        // Unboxes the stored value, so it relies on autowidth being held as a Boolean.
        return (Boolean) this.getAttrVal(FormFunctionalParams.AUTOWIDTH.paramName);
    }

    public boolean isHeader() {
        // Reads the raw request value, whereas getZc_Header reads the style rule, which also
        // covers the private-link fallback.
        return Boolean.parseBoolean((String) getValue("zc_Header", "true")); //No I18N
    }

    public String getSuccessMsg() {
        // Concatenation turns a missing attribute into the text "null" rather than returning null.
        return this.getAttrVal(FormFunctionalParams.SUCCESSMSG.paramName) + ""; //No I18N
    }

    public String getSubmitVal() {
        return this.getAttrVal(FormFunctionalParams.SUBMITVAL.paramName) + ""; //No I18N
    }

    public String getResetVal() {
        return this.getAttrVal(FormFunctionalParams.RESETVAL.paramName) + ""; //No I18N
    }

    public String getOpenUrlIn() {
        return this.getAttrVal(FormFunctionalParams.OPENIN.paramName) + ""; //No I18N
    }

    public String getNextUrl() {
        return this.getAttrVal(FormFunctionalParams.NEXTURL.paramName) + ""; //No I18N
    }

    public String getViewLinkName() {
        return this.getAttrVal(FormFunctionalParams.VIEWLINKNAME.paramName) + ""; //No I18N
    }

    public boolean getZCFocus() {
        // String.valueOf lets both the Boolean default and a text request value parse alike; focus
        // is on unless the value is "false" in any casing.
        return Boolean.parseBoolean(String.valueOf(getValue(FormFunctionalParams.FIRSTFIELDFOCUS.paramName, FormFunctionalParams.FIRSTFIELDFOCUS.defaultValue)));
    }

    public boolean isPaymentCallback() {
        return Boolean.parseBoolean(this.getAttrVal("isPaymentCallback") + ""); //No I18N
    }

    public boolean isPageEmbed() {
        // True only for exactly "html" (case matters); the "" default gives false.
        String zcLoad = (String) getValue("zc_LoadIn", ""); //No I18N
        return zcLoad.equals("html"); //No I18N
    }

    public boolean isNewPopulation() {
        if (isNewPopulation == null) {
            isNewPopulation = BusinessUtil.isNewPopulation();
        }
        return isNewPopulation;
    }

    public boolean getZc_Header() {
        Map<String, StyleParam> styleParamMap = getStyleParamsMap();
        StyleParam styleParam = styleParamMap.get(FormStyleParams.HEADER_DISPLAY.paramName);
        // No header rule means the header is shown; it is hidden only when processStyleAttribute
        // turned zc_Header into "none".
        boolean isFormHeader = styleParam == null ? true : !styleParam.getParentValue().equalsIgnoreCase("none");
        return isFormHeader;
    }

    /**
     * Each entry is written as name=value followed by "&", so a non-empty result always ends with
     * "&"; for example, zc_SubmitVal "Save" gives "zc_SubmitVal=Save&". formParams only records
     * which names were already written.
     */
    public String getFormParams() throws Exception {
        Map<String, Object> formParams = new HashMap<>();
        String params = "";
        for (Iterator<FunctionalParam> functionalParams = getFunctionalParams(); functionalParams.hasNext();) {
            FunctionalParam param = functionalParams.next();
            boolean toAdd = getFormFunctionalParamValue(param.paramName, param.value);
            if (toAdd) {
                if (param.getType() == FunctionalParam.FuntionalParamTypes.NEXTURL) {
                    // The next URL is domain-rewritten first. Every value is URL-encoded.
                    String encNextURL = LiveUtil.replaceWithCreatorAppDomain((String) param.value);
                    // The map stores the encoded URL while other params keep raw values; only its
                    // keys are read later.
                    formParams.put(param.paramName, IAMEncoder.encodeURL(encNextURL));
                    params = params + param.paramName + "=" + IAMEncoder.encodeURL(encNextURL) + "&"; //No I18N
                } else {
                	formParams.put(param.paramName, param.value);
                    params = params + param.paramName + "=" + IAMEncoder.encodeURL(String.valueOf(param.value)) + "&"; //No I18N
                }
            }
        }
		if (this.styleParamList != null && this.styleParamList.size() > 0) {
			for (Map.Entry<String, Object> entry : this.styleParamList.entrySet()) {
				String paramName = entry.getKey();
				// Style names already written as functional params are skipped. For example, a
				// requested zc_LblWidth is written once, because the LABELWIDTH functional param
				// has a null default and is already present. zc_Header is always left out here.
				if (!formParams.containsKey(paramName) && !paramName.equals("zc_Header")) {
					formParams.put(paramName, entry.getValue());
                    params = params + paramName + "=" + IAMEncoder.encodeURL(String.valueOf(entry.getValue())) + "&"; //No I18N
				}
			}
		}
        return params;
    }

    /**
     * Matches the exact case of the name, unlike the case-insensitive lookup in
     * getFormFunctionalParamValue.
     */
    public static boolean isFunctionalParam(String paramName) {
        return functionalParamNamesSet.contains(paramName);
    }

    public static boolean isStyleParam(String paramName) {
        return styleParamNamesSet.contains(paramName);
    }
}
