/*
 * Builds prompt context text for script generation from the state of one request: the application,
 * form and component names, the workflow type, event and sub-event, any existing or temporary
 * script, page variables and the AI service settings. getContext joins the three workflow numbers
 * into a key such as "1_2_5" and passes it to constructContext. That method picks a formatted text
 * block for the key, or delegates to a helper for custom functions and user-input events. The
 * custom-function path also stores the derived function signature in functionSchema as a side
 * effect. constructApplicationMeta walks the application's forms and fields through
 * MetaManagerBeanImpl and returns a compact app(form(label:type,...)) summary. Both the key and
 * the context are cached on first use, so every setter they read must be called before the first
 * getContext.
 */
package com.zoho.creator.deluge.ziabot.bean;

import com.zoho.creator.deluge.ziabot.constants.ContextConstants;
import com.zoho.creator.deluge.ziabot.validation.Validate;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.impl.ZCDBFormFieldImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Mutable per-request holder; nothing here is synchronized, so one instance is meant to be filled
 * and read by a single caller.
 */
public class CreatorMeta {
    /**
     * Used only by constructApplicationMeta to log a traversal failure before it returns an empty
     * summary.
     */
    protected static final Logger LOGGER = Logger.getLogger(CreatorMeta.class.getName());
    private String appLinkName;
    private String formLinkName;
    private String formCompName;
    private String subformCompName;
    private String appMeta;
    /**
     * context and workflowTypeContext stay null until their getters first build them, and are then
     * reused as they are; existingScript is the first choice when deriving a custom-function
     * signature.
     */
    private String context = null,
            existingScript, selectedIndex,
            workflowTypeContext = null;
    /**
     * Final and set only by the constructor, so the first part of the context key cannot change
     * after construction.
     */
    private final int workflowType;
    private int workflowEvent;
    private int workflowSubEvent;
    private int delugeValidationType;
    private boolean isEvalCall = false;
    /**
     * Written as a side effect of building the context for key "0_0_0", so it is null until
     * getContext has run on that path, unless a caller sets it directly.
     */
    private String functionSchema = null;
    /**
     * Holds the raw config; activeAIService is derived from it in setAiServiceConfig and can be
     * replaced afterwards through setActiveAIService.
     */
    private JSONObject aiServiceConfig;
    private AIService activeAIService;
    /**
     * Fallback script for the custom-function path, used only when existingScript is null or
     * empty.
     */
    private String tempScript;

    /**
     * Inserted verbatim into the "101_0_0" page context; a null value prints as the text "null"
     * through String.format.
     */
    private String pageVariables;

    /**
     * Stored as a primitive, so its default is 0 until setMode is called.
     */
    private int mode;

    private String llmModel = null;

    public CreatorMeta(int workflowType) {
        this.workflowType = workflowType;
    }

    public String getTempScript() {
        return tempScript;
    }

    public void setTempScript(String tempScript) {
        this.tempScript = tempScript;
    }

    public String getPageVariables() {
        return pageVariables;
    }

    public void setPageVariables(String pageVariables) {
        this.pageVariables = pageVariables;
    }

    public String getAppLinkName() {
        return appLinkName;
    }
    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }
    public String getFormLinkName() {
        return formLinkName;
    }
    public void setFormLinkName(String formLinkName) {
        this.formLinkName = formLinkName;
    }
    public String getFormCompName() {
        return formCompName;
    }
    public void setFormCompName(String formCompName) {
        this.formCompName = formCompName;
    }
    public String getSubformCompName() {
        return subformCompName;
    }
    public void setSubformCompName(String subformCompName) {
        this.subformCompName = subformCompName;
    }

    public void setAppMeta(String appMeta) {
        this.appMeta = appMeta;
    }

    public String getAppMeta(){
        return appMeta;
    }

    public int getWorkflowType() {
        return workflowType;
    }

    public void setWorkflowEvent(int workflowEvent) {
        this.workflowEvent = workflowEvent;
    }

    public int getWorkflowEvent() {
        return workflowEvent;
    }

    public void setWorkflowSubEvent(int workflowSubEvent) {
        this.workflowSubEvent = workflowSubEvent;
    }

    public int getWorkflowSubEvent() {
        return workflowSubEvent;
    }

    /**
     * Joins type, event and sub-event with underscores; for example type 1, event 2 and sub-event
     * 5 give "1_2_5". Once built the key is never rebuilt, so a later setWorkflowEvent or
     * setWorkflowSubEvent call does not change it.
     */
    public String getWorkflowTypeContext() {
        if (workflowTypeContext == null) {
            workflowTypeContext = getWorkflowType() + "_" + getWorkflowEvent() + "_" + getWorkflowSubEvent();
        }
        return workflowTypeContext;
    }

    public int getDelugeValidationType() {
        return delugeValidationType;
    }

    public void setDelugeValidationType(int delugeValidationType) {
        this.delugeValidationType = delugeValidationType;
    }

    public String getExistingScript() {
        return existingScript;
    }

    public void setExistingScript(String existingScript) {
        this.existingScript = existingScript;
    }

    public void setFunctionSchema(String functionSchema) {
        this.functionSchema = functionSchema;
    }

    public String getFunctionSchema() {
        return functionSchema;
    }

    public boolean isEvalCall() {
        return isEvalCall;
    }

    public void setEvalCall(boolean b) {
        this.isEvalCall = b;
    }

    public String getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(String selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public JSONObject getAiServiceConfig() {
        return aiServiceConfig;
    }

    public void setAiServiceConfig(JSONObject aiServiceConfig) {
        // A null config throws NullPointerException on the next line, and org.json's optInt yields
        // 0 when "activeAIService" is absent or not a number, so getInstance then receives 0.
        this.aiServiceConfig = aiServiceConfig;
        // Overwrites any service set earlier through setActiveAIService; call order between the
        // two setters decides which one wins.
        this.activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
    }

    public AIService getActiveAIService() {
        return activeAIService;
    }

    public void setActiveAIService(AIService activeAIService) {
        this.activeAIService = activeAIService;
    }

    /**
     * Builds the context once and then returns the same string, so form names, scripts and page
     * variables set after the first call are ignored.
     */
    public String getContext() {
        if (context == null) {
            String wfContext = getWorkflowTypeContext();
            context = constructContext(wfContext);
        }
        return context;
    }

    /**
     * Matches the exact key from getWorkflowTypeContext; any key not listed, such as "1_3_2" or
     * "5_3_0", falls to the default branch. In the format strings %1$s is always the form link
     * name, and %2$s is the form component name (a subform, or the field for "1_2_6"). Each text
     * block opens with an empty line, so the returned text starts with a line break.
     */
    private String constructContext(String wfContext) {
        return switch (wfContext) {
            // Custom-function key; the result depends on existingScript and tempScript, not on the
            // form names.
            case "0_0_0" -> handleCustomFunctionType();
            case "1_1_2" -> String.format("""

                    Current Context:
                    The current script will be executed on Load of the %1$s form.
                    To set value to the %1$s form fields use input.<field_link_name>;
                    """, getFormLinkName());
            // User-input events are handled by helpers that choose between subform and plain-field
            // wording based on subformCompName.
            case "1_1_5" -> handleFormCreatedOnUserInputFieldType();

            // Row-addition context: getFormCompName() fills %2$s as the subform name, so it must
            // hold the subform's name here.
            case "1_1_7" -> String.format("""

                    Current Context:
                    The current script will be executed on Addition of a row in the %2$s subform, of the %1$s form.
                    To access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>
                    The row key word holds the access to the fields of the %2$s subform.""", getFormLinkName(), getFormCompName());
            case "1_1_8" -> String.format("""

                    Current Context:
                    The current script will be executed on Deletion of a row in the %2$s subform, of the %1$s form.
                    To access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;
                    The row key word holds the access to the fields of the %2$s subform.""", getFormLinkName(), getFormCompName());
            case "1_1_3" ->  String.format("""

                    Current Context:
                    The current script will be executed on Validation of the %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            case "1_1_4" ->  String.format("""

                    Current Context:
                    The current script will be executed on Successful submission, of %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            case "1_2_2" ->  String.format("""

                    Current Context:
                    The current script will be executed on Load of the %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            case "1_2_5" -> handleFormEditedOnUserInputFieldType();

            case "1_2_7" -> String.format("""

                    Current Context:
                    The current script will be executed on Addition of a row in the %2$s subform, of the %1$s form.
                    To access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>
                    The row key word holds the access to the fields of the %2$s subform.""", getFormLinkName(), getFormCompName());
            case "1_2_8" -> String.format("""

                    Current Context:
                    The current script will be executed on Deletion of a row in the %2$s subform, of the %1$s form.
                    To access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;
                    The row key word holds the access to the fields of the %2$s subform.""", getFormLinkName(), getFormCompName());
            // Only the edit-validation key ("1_2_3") adds the old.<field_link_name> hint, since an
            // earlier record value exists only when editing.
            case "1_2_3" ->  String.format("""

                    Current Context:
                    The current script will be executed on Validation of the %1$s form.
                    The old keyword fetches the previous value of the specified field when you edit and resubmit an existing record of a form, syntax: old.<field_link_name>
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            case "1_2_4" ->  String.format("""

                    Current Context:
                    The current script will be executed on Successful submission, of %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            // Field-update context: here %2$s, filled by getFormCompName(), names the field whose
            // update runs the script.
            case "1_2_6" -> String.format("""

                    Current Context:
                    The current script will be executed on Update of the %2$s field, in the %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName(), getFormCompName());
            case "1_4_2" ->  String.format("""

                    Current Context:
                    The current script will be executed on Load of the %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            case "1_4_5" -> handleFormCreatedOrEditedOnUserInputFieldType();

            case "1_4_7" -> String.format("""

                    Current Context:
                    The current script will be executed on Addition of a row in the %2$s subform, of the %1$s form.
                    To access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>
                    The row key word holds the access to the fields of the %2$s subform.""", getFormLinkName(), getFormCompName());
            case "1_4_8" -> String.format("""

                    Current Context:
                    The current script will be executed on Deletion of a row in the %2$s subform, of the %1$s form.
                    To access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;
                    The row key word holds the access to the fields of the %2$s subform.""", getFormLinkName(), getFormCompName());
            case "1_4_3" ->  String.format("""

                    Current Context:
                    The current script will be executed on Validation of the %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            case "1_4_4" ->  String.format("""

                    Current Context:
                    The current script will be executed on Successful submission, of %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            case "1_3_3" ->  String.format("""

                    Current Context:
                    The current script will be executed on Validation of the %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            case "1_3_4" ->  String.format("""

                    Current Context:
                    The current script will be executed on Successful deletion, of %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            case "6_7_51" -> String.format("""

                    Current Context:
                    The current script will be executed on Button Click of the %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            // "5_8_0" describes one record passed in as input, while "5_9_0" below describes
            // several records that the script must iterate.
            case "5_8_0" -> String.format("""

                    Current Context:
                    Parameters passed to context: [a single record of %1$s]To access the current field value in %1$s form use input.<field_link_name>;""", getFormLinkName());
            case "5_9_0" -> String.format("""

                    Current Context:
                    Parameters passed to context: [multiple records of %1$s]Iterated and access the each record of the %1$s form.""", getFormLinkName());
            case "3_0_0" -> String.format("""

                    Current Context:
                    The script will run at a scheduled time with a single record from the %1$s form as input. You can access its field values using input.<field_link_name>. There's no need to fetch the record from the %1$s form unless required, as it is already available in the context.
                    """, getFormLinkName());
            case "4_0_0" -> String.format("""

                    Current Context:
                    The current script will be executed on the scheduled date in the %1$s form.
                    To access the current field value in %1$s form use input.<field_link_name>;
                    """, getFormLinkName());
            // Page context uses only pageVariables; form and component names are not read for this
            // key.
            case "101_0_0" -> String.format("""
                    
                    Current Context:
                    The current script will be executed in the HTML Snippet (Page) Workflow.
                    Before generating the snippet, validate every requested page variable name against the Page Variables list. If the name is not present emit it in the HTML/DelugePage Variables format
                    {<page_variable_name> : <page_variable_datatype>}
                    Available Page Variables: %1$s
                    """, getPageVariables());
            // Fallback for unlisted keys: %3$s and %2$s are the names looked up in
            // ContextConstants by workflow type and event number, and %1$s is the form link name.
            default -> String.format("""

                    Current Context:
                    The current script will be executed in the %3$s Workflow.
                    Event: %2$s
                    CurrentForm: %1$s
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName(),ContextConstants.WORKFLOW_EVENT.get(getWorkflowEvent()), ContextConstants.WORKFLOW_TYPE.get(getWorkflowType()) );
        };
    }

    /**
     * Prefers existingScript, then tempScript, and takes the first that is non-empty. With
     * neither, it stores the default "void test()" schema and returns the constructFunctionScript
     * result directly, without the "Current Context" wrapper that constructFunctionSchema adds.
     */
    private String handleCustomFunctionType() {
        if (getExistingScript() != null && !getExistingScript().isEmpty()) {
            return constructFunctionSchema(getExistingScript());
        }
        else if (getTempScript() != null && !getTempScript().isEmpty()) {
            return constructFunctionSchema(getTempScript());
        }
        else {
            setFunctionSchema("void test()\n{\n//test\n}");
            return Validate.constructFunctionScript(getFunctionSchema(), "<Generate only the body of the function based on the context, excluding the function signature, and without any tab spaces or indentation>");
        }
    }

    /**
     * With a non-empty subformCompName, %2$s is the subform field and %3$s, from
     * getFormCompName(), is the subform. Otherwise %2$s names the form field that receives input.
     */
    private String handleFormCreatedOnUserInputFieldType() {
        if(getSubformCompName() != null && !getSubformCompName().isEmpty())
            return String.format("""

                    Current Context:
                    The current script will be executed on User Input of the subform field %2$s of the subform %3$s, in the %1$s form.
                    To access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>
                    The row key word holds the access to the fields of the %3$s subform.""", getFormLinkName(), getSubformCompName(), getFormCompName());
        else
            return String.format("""

                    Current Context:
                    The current script will be executed on User Input of the %2$s field, of the %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName(), getFormCompName());
    }

    /**
     * Same branching as the create case; only the wording of the plain-field sentence differs ("in
     * the" rather than "of the").
     */
    private String handleFormEditedOnUserInputFieldType() {
        if(getSubformCompName() != null && !getSubformCompName().isEmpty())
            return String.format("""

                    Current Context:
                    The current script will be executed on User Input of the subform field %2$s of the %3$s subform, in the %1$s form.
                    To access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>
                    The row key word holds the access to the fields of the %3$s subform.""", getFormLinkName(), getSubformCompName(), getFormCompName());
        else
            return String.format("""

                    Current Context:
                    The current script will be executed on User Input of the %2$s field, in the %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName(), getFormCompName());
    }

    /**
     * Text is identical to the edit variant; "1_4_5" reaches it for a workflow that covers both
     * create and edit.
     */
    private String handleFormCreatedOrEditedOnUserInputFieldType() {
        if(getSubformCompName() != null && !getSubformCompName().isEmpty())
            return String.format("""

                    Current Context:
                    The current script will be executed on User Input of the subform field %2$s of the %3$s subform, in the %1$s form.
                    To access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>
                    The row key word holds the access to the fields of the %3$s subform.""", getFormLinkName(), getSubformCompName(), getFormCompName());
        else
            return String.format("""

                    Current Context:
                    The current script will be executed on User Input of the %2$s field, in the %1$s form.
                    To access the current user input value of a field in %1$s form use input.<field_link_name>;
                    """, getFormLinkName(), getFormCompName());
    }

    /**
     * Keeps the script's header up to and including its first '{', wherever that brace appears.
     * For example "int add(int a)\n{\nreturn a;\n}" gives the schema "int add(int
     * a)\n{\n//test\n}". If there is no brace, indexOf returns -1 and the index becomes 0, so the
     * default "void test()" schema is used.
     */
    private String constructFunctionSchema(String script){
        int openBraceIndex = script.indexOf('{') + 1;
        if (openBraceIndex == 0) {
            setFunctionSchema("void test()\n{\n//test\n}");
        } else {
            String firstLine = script.substring(0, openBraceIndex) + "\n";
            String customFunctionSchema = firstLine + "//test\n}";
            // A header that Validate does not accept as a custom function is replaced by the same
            // default schema, so functionSchema is set on every path.
            if (!Validate.isCustomFunction(customFunctionSchema)) {
                setFunctionSchema("void test()\n{\n//test\n}");
            } else {
                setFunctionSchema(customFunctionSchema);
            }
        }
        String schema = Validate.constructFunctionScript(getFunctionSchema(), "<Generate only the body of the function based on the context, excluding the function signature, and without any tab spaces or indentation>");
        // Wraps the generated schema with rules for form-typed arguments and forbids
        // input.<field_link_name>, since a custom function has no form input.
        return String.format("""
                
                Current Context:
                %1$s
                If the function has any arguments of type form, there's no need to fetch records separately. The form type variable already contains a collection of records, so you should iterate directly through the form type argument.
                The usage of input.<field_link_name>; is not allowed in this context.
                """, schema);
    }

    private String getWorkflowMeta(String appLinkName, String formLinkName, String wfLinkName, int type) throws Exception {
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        if(type == 3 || type == 4){
            app.getWorkflow(wfLinkName);
        }
        return "";
    }

    /**
     * Throws before any lookup when appLinkName is null or empty. Errors during the walk are
     * logged and swallowed, and because applicationContent is only appended after every form is
     * processed, a failure returns an empty string rather than a partial summary.
     */
    public String constructApplicationMeta() throws Exception {
        StringBuilder applicationContent;
        if(appLinkName == null || appLinkName.isEmpty()){
            throw new Exception("Application link name is empty or null");
        }
        applicationContent = new StringBuilder();
        try {
            StringBuilder formContent = new StringBuilder();
            // Each form becomes linkName(label:type,...), and the trailing comma is cut with
            // substring. For example forms Lead with fields A and B, plus an empty form Notes,
            // give "crm(Lead(A:tA,B:tB),Notes())", where tA and tB come from
            // getComponentTypeValue.
            Iterator<ZCForm> allForms = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForms();
            while (allForms.hasNext()) {
                ZCForm eachForm = allForms.next();
                StringBuilder fieldsContent = new StringBuilder();
                Iterator<ZCFormField> allFields = eachForm.getFormFields();
                while (allFields.hasNext()) {
                    ZCFormField eachField = allFields.next();
                    // Labels are appended exactly as returned; a comma or colon inside a label is
                    // not escaped in the summary.
                    String componentTypeValue = getComponentTypeValue(eachField);
                    fieldsContent.append(eachField.getLabelName()).append(":").append(componentTypeValue).append(",");
                }
                if (!fieldsContent.isEmpty()) { //form has fields.
                    formContent.append(eachForm.getFormLinkName()).append("(").append(fieldsContent.substring(0, fieldsContent.length() - 1)).append("),");
                } else {
                    formContent.append(eachForm.getFormLinkName()).append("(),");
                }
            }
            if (!formContent.isEmpty()) {//app has forms
                applicationContent.append(appLinkName).append("(").append(formContent.substring(0, formContent.length() - 1)).append(")");
            } else {//no forms, yet.
                applicationContent.append(appLinkName).append("()");
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while constructing meta from ZCApplication", ex);
            // Restores the thread's interrupt flag so callers further up can still see the
            // interruption after it is swallowed here.
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        return applicationContent.toString();
    }

    /**
     * Starts from the type's string value and overrides it for choice, lookup, subform and
     * composite fields so the summary shows their options or referenced form. Types not listed
     * keep getStringValue unchanged.
     */
    private String getComponentTypeValue(ZCFormField eachField) throws Exception {
        ZCDBFormField.ComponentType componentType = eachField.getComponentType();
        String componentTypeValue = componentType.getStringValue();
        // Subforms and multi-select lookups are also MULTI_SELECT, so the subform checks must come
        // before the lookup and plain-options cases.
        if (componentType == ZCDBFormField.ComponentType.MULTI_SELECT) {
            // A subform whose referenced link name starts with "ZC_SUBFORM" counts as inline and
            // refers to its own label; any other subform refers to the referenced form's link
            // name.
            if (eachField.isSubForm() && eachField.getRefFormLinkName().startsWith("ZC_SUBFORM")) {
                componentTypeValue = "inline_sub_form" + " refers " + eachField.getLabelName();
            } else if (eachField.isSubForm()) {
                componentTypeValue = "sub_form" + " refers " + eachField.getRefFormLinkName();
            } else if (eachField.isLookupField()) {
                componentTypeValue = "multi_select_lookup" + " refers " + eachField.getRefFormLinkName();
            } else {
                // "options" is joined directly to the text of the option values, with no space
                // between them.
                componentTypeValue = "multi_select options" + eachField.getOptions().values();
            }
        } else if (componentType == ZCDBFormField.ComponentType.CHECK_BOX) {
            componentTypeValue = "checkbox options" + eachField.getOptions().values();
        } else if (componentType == ZCDBFormField.ComponentType.SINGLE_SELECT) {
            componentTypeValue = "single_select_lookup" + " refers " + eachField.getRefFormLinkName();
        } else if (componentType == ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT) {
            componentTypeValue = "single_select options" + eachField.getOptions().values();
        } else if (componentType == ZCDBFormField.ComponentType.NAME || componentType == ZCDBFormField.ComponentType.ADDRESS) {
            // Composite fields list their parts in ascending key order of the SortedMap, for
            // example keys 1 and 2 labelled "First" and "Last" give "<type>
            // Sub-fields[First,Last]". The prefix uses the componentType's toString, not
            // getStringValue.
            SortedMap<Integer, ZCFormField> compositeFields = eachField.getCompositeGroupFields();
            componentTypeValue = compositeFields.values().stream().map(ZCDBFormFieldImpl::getLabelName)
                    .collect(Collectors.joining(",", componentType + " Sub-fields[", "]"));
        }
        return componentTypeValue;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Unboxes the Integer into the primitive field, so passing null throws NullPointerException.
     */
    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public String getLlmModel() {
        return llmModel;
    }

    public void setLlmModel(String model) {
        this.llmModel = model;
    }
}
