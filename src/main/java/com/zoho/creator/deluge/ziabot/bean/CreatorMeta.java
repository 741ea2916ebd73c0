/*
 * CreatorMeta holds the settings for one script-generation request (application, form and
 * component names, the workflow type, event and sub-event, any existing script and the AI service
 * configuration) and turns them into prompt text. getContext joins the three workflow numbers into
 * a key such as "1_2_6" and maps that key to a fixed description of where the script runs, naming
 * the form and component. For the custom-function key it derives a function signature from the
 * existing or temporary script instead. constructApplicationMeta walks every form and field of the
 * application through MetaManagerBeanImpl and renders a compact outline of the schema. Both the
 * key and the context text are cached on first use, so every setter they read from must be called
 * before the first getContext call.
 */
package com.zoho.creator.deluge.ziabot.bean;

import com.zoho.creator.ai.meta.AIServiceMeta;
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

public class CreatorMeta {
	
	/**
	 * Only constructApplicationMeta logs through this logger in this class, when reading the
	 * application schema fails.
	 */
	protected static final Logger LOGGER = Logger.getLogger(CreatorMeta.class.getName());

	private String appLinkName;
	private String formLinkName;
	/**
	 * Holds the field name for the field-update key "1_2_6" and the subform name for the row add
	 * and delete keys; the user-input handlers also use it as the subform name when
	 * subformCompName is set.
	 */
	private String formCompName;
	/**
	 * A non-empty value switches the user-input context text from a plain form field to a field
	 * inside a subform.
	 */
	private String subformCompName;
	
	private String appMeta;
	/**
	 * Filled lazily by getContext and never cleared, so later changes to names, events or scripts
	 * do not change it.
	 */
	private String context = null;
	private int mode;
	private String llmModel = null;

	
	private String existingScript;
	private String selectedIndex;
	/**
	 * Cached "type_event_subevent" key; it is also never reset once built.
	 */
	private String workflowTypeContext = null;
	
	/**
	 * Final, so the workflow type (the first part of the context key) cannot change after
	 * construction.
	 */
	private final int workflowType;
	private int workflowEvent;
	private int workflowSubEvent;
	
	private int delugeValidationType;
	private boolean isEvalCall = false;
	/**
	 * Besides its setter, handleCustomFunctionType and constructFunctionSchema overwrite it while
	 * building the custom-function context.
	 */
	private String functionSchema = null;
	
	private AIServiceMeta aiServiceMeta;
	private JSONObject aiServiceConfig;
	private AIService activeAIService;
	/**
	 * Fallback source for the custom-function signature when existingScript is null or empty.
	 */
	private String tempScript;
	
	public CreatorMeta(int workflowType) {
		this.workflowType = workflowType;
	}
	
	public String getTempScript() {
		return tempScript;
	}

	public void setTempScript(String tempScript) {
		this.tempScript = tempScript;
	}

	public AIServiceMeta getAiServiceMeta() {
		return aiServiceMeta;
	}
	
	public void setAiServiceMeta(AIServiceMeta aiServiceMeta) {
		this.aiServiceMeta = aiServiceMeta;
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
	
	public String getAppMeta() {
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
	 * Built from the current workflow numbers on the first call only. For example, type 1, event 2
	 * and sub-event 6 give "1_2_6". Events that were never set stay at 0, so a type 3 object with
	 * no events gives "3_0_0".
	 */
	public String getWorkflowTypeContext() {
		if(workflowTypeContext == null) {
			workflowTypeContext = getWorkflowType()+"_"+getWorkflowEvent()+"_"+getWorkflowSubEvent();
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
	
	public void setEvalCall(boolean isEvalCall) {
		this.isEvalCall = isEvalCall;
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

	/**
	 * optInt yields 0 when "activeAIService" is missing, and the service is looked up by that
	 * number. This replaces any value set earlier through setActiveAIService, and a null argument
	 * throws NullPointerException.
	 */
	public void setAiServiceConfig(JSONObject aiServiceJSON) {
		this.aiServiceConfig = aiServiceJSON;
		this.activeAIService = AIService.getInstance(aiServiceJSON.optInt("activeAIService"));
	}
	
	public AIService getActiveAIService() {
		return activeAIService;
	}

	/**
	 * Sets only the active service; aiServiceConfig keeps whatever it held before.
	 */
	public void setActiveAIService(AIService activeAIService) {
		this.activeAIService = activeAIService;
	}
	
	/**
	 * The first call computes the text and every later call returns the stored string. A null form
	 * or component name comes out as the word "null", because String.format prints nulls that way.
	 */
	public String getContext() {
		if(context == null) {
			String wfContext = getWorkflowTypeContext();
			context = constructContext(wfContext);
		}
		return context;
	}
	
	private String constructContext(String wfContext) {
		// The key is always a non-null concatenation, so the switch cannot throw; any key without
		// a case falls through to the generic default text.
		switch (wfContext) {
		case "1_1_2":
			// %1$s is reused, so the form link name appears twice; the next templates bind %2$s to
			// formCompName the same way.
			return String.format("\nCurrent Context:\nThe current script will be executed on Load of the %1$s form.\nTo set value to the %1$s form fields use input.<field_link_name>;\n", getFormLinkName());
		case "1_1_3":
			return String.format("\nCurrent Context:\nThe current script will be executed on Validation of the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "1_1_4":
			return String.format("\nCurrent Context:\nThe current script will be executed on Successful submission, of %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "1_1_5":
			// User-input keys (sub-event 5) delegate so the text can name either a plain field or
			// a subform field.
			return handleFormCreatedOnUserInputFieldType();
		case "1_1_7":
			// Subform row keys (sub-event 7 for add, 8 for delete) read formCompName as the
			// subform name and describe the row keyword.
			return String.format("\nCurrent Context:\nThe current script will be executed on Addition of a row in the %2$s subform, of the %1$s form.\nTo access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %2$s subform.", getFormLinkName(), getFormCompName());
		case "1_1_8":
			return String.format("\nCurrent Context:\nThe current script will be executed on Deletion of a row in the %2$s subform, of the %1$s form.\nTo access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\nThe row key word holds the access to the fields of the %2$s subform.", getFormLinkName(), getFormCompName());
		case "1_2_2":
			return String.format("\nCurrent Context:\nThe current script will be executed on Load of the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "1_2_3":
			// Only this validation variant adds the explanation of the old keyword for a record's
			// previous field values.
			return String.format("\nCurrent Context:\nThe current script will be executed on Validation of the %1$s form.\nThe old keyword fetches the previous value of the specified field when you edit and resubmit an existing record of a form, syntax: old.<field_link_name>\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "1_2_4":
			return String.format("\nCurrent Context:\nThe current script will be executed on Successful submission, of %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "1_2_5":
			return handleFormEditedOnUserInputFieldType();
		case "1_2_6":
			return String.format("\nCurrent Context:\nThe current script will be executed on Update of the %2$s field, in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName(), getFormCompName());
		case "1_2_7":
			return String.format("\nCurrent Context:\nThe current script will be executed on Addition of a row in the %2$s subform, of the %1$s form.\nTo access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %2$s subform.", getFormLinkName(), getFormCompName());
		case "1_2_8":
			return String.format("\nCurrent Context:\nThe current script will be executed on Deletion of a row in the %2$s subform, of the %1$s form.\nTo access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\nThe row key word holds the access to the fields of the %2$s subform.", getFormLinkName(), getFormCompName());
		case "1_3_3":
			return String.format("\nCurrent Context:\nThe current script will be executed on Validation of the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "1_3_4":
			return String.format("\nCurrent Context:\nThe current script will be executed on Successful deletion, of %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "1_4_2":
			return String.format("\nCurrent Context:\nThe current script will be executed on Load of the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "1_4_3":
			return String.format("\nCurrent Context:\nThe current script will be executed on Validation of the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "1_4_4":
			return String.format("\nCurrent Context:\nThe current script will be executed on Successful submission, of %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "1_4_5":
			return handleFormCreatedOrEditedOnUserInputFieldType();
		case "1_4_7":
			return String.format("\nCurrent Context:\nThe current script will be executed on Addition of a row in the %2$s subform, of the %1$s form.\nTo access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %2$s subform.", getFormLinkName(), getFormCompName());
		case "1_4_8":
			return String.format("\nCurrent Context:\nThe current script will be executed on Deletion of a row in the %2$s subform, of the %1$s form.\nTo access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\nThe row key word holds the access to the fields of the %2$s subform.", getFormLinkName(), getFormCompName());
		case "0_0_0":
			// The custom-function key gets no form text; it describes a function signature
			// instead.
			return handleCustomFunctionType();
		case "3_0_0":
			return String.format("\nCurrent Context:\nThe script will run at a scheduled time with a single record from the %1$s form as input. You can access its field values using input.<field_link_name>. There's no need to fetch the record from the %1$s form unless required, as it is already available in the context.\n", getFormLinkName());
		case "4_0_0":
			return String.format("\nCurrent Context:\nThe current script will be executed on the scheduled date in the %1$s form.\nTo access the current field value in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		case "5_8_0":
			return String.format("\nCurrent Context:\nParameters passed to context: [a single record of %1$s]To access the current field value in %1$s form use input.<field_link_name>;", getFormLinkName());
		case "5_9_0":
			return String.format("\nCurrent Context:\nParameters passed to context: [multiple records of %1$s]Iterated and access the each record of the %1$s form.", getFormLinkName());
		case "6_7_51":
			return String.format("\nCurrent Context:\nThe current script will be executed on Button Click of the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName());
		default:
			// The generic text names the event and the workflow type by looking up their integer
			// values in the ContextConstants maps.
			return String.format("\nCurrent Context:\nThe current script will be executed in the %3$s Workflow.\nEvent: %2$s\nCurrentForm: %1$s\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName(), ContextConstants.WORKFLOW_EVENT.get(getWorkflowEvent()), ContextConstants.WORKFLOW_TYPE.get(getWorkflowType()));
		}
	}
	
	/**
	 * The signature source goes in priority order: existingScript, then tempScript, then a fixed
	 * stub. Only the stub path returns the Validate output directly; the other two paths return
	 * constructFunctionSchema's text, which adds the "Current Context" header and the
	 * form-argument guidance.
	 */
	private String handleCustomFunctionType() {
		if (getExistingScript() == null || getExistingScript().isEmpty()) {
			if(getTempScript() == null || getTempScript().isEmpty()) {
				setFunctionSchema("void test()\n{\n//test\n}");
			}else {
				return constructFunctionSchema(getTempScript());
			}
		} else {
			return constructFunctionSchema(getExistingScript());
		}
		// Reached only when both scripts are null or empty, after functionSchema has been set to
		// the stub.
		String schema = Validate.constructFunctionScript(getFunctionSchema(), "<Generate only the body of the function based on the context, excluding the function signature, and without any tab spaces or indentation>");
		return schema;
	}
	
	private String handleFormCreatedOnUserInputFieldType() {
		if (getSubformCompName() != null && !getSubformCompName().isEmpty()) {
			return String.format("\nCurrent Context:\nThe current script will be executed on User Input of the subform field %2$s of the subform %3$s, in the %1$s form.\nTo access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %3$s subform.", getFormLinkName(), getSubformCompName(), getFormCompName());
		} else {
			return String.format("\nCurrent Context:\nThe current script will be executed on User Input of the %2$s field, of the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName(), getFormCompName());
		}
	}
	
	private String handleFormEditedOnUserInputFieldType() {
		if (getSubformCompName() != null && !getSubformCompName().isEmpty()) {
			return String.format("\nCurrent Context:\nThe current script will be executed on User Input of the subform field %2$s of the %3$s subform, in the %1$s form.\nTo access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %3$s subform.", getFormLinkName(), getSubformCompName(), getFormCompName());
		} else {
			return String.format("\nCurrent Context:\nThe current script will be executed on User Input of the %2$s field, in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName(), getFormCompName());
		}
	}
	
	/**
	 * Handles the user-input sub-event under workflow event 4 with the same field-versus-subform
	 * choice, keyed on subformCompName being non-empty.
	 */
	private String handleFormCreatedOrEditedOnUserInputFieldType() {
		if (getSubformCompName() != null && !getSubformCompName().isEmpty()) {
			return String.format("\nCurrent Context:\nThe current script will be executed on User Input of the subform field %2$s of the %3$s subform, in the %1$s form.\nTo access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %3$s subform.", getFormLinkName(), getSubformCompName(), getFormCompName());
		} else {
			return String.format("\nCurrent Context:\nThe current script will be executed on User Input of the %2$s field, in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n", getFormLinkName(), getFormCompName());
		}
	}
	
	/**
	 * Keeps everything up to and including the first '{' and replaces the body with a "//test"
	 * placeholder. For "void f(int a) { x = 1; }" the '{' is at index 14, so the label becomes
	 * "void f(int a) {\n//test\n}". When no '{' is present, indexOf returns -1, the result is 0
	 * and the stub is used; the stub is also used when Validate.isCustomFunction rejects the
	 * label.
	 */
	private String constructFunctionSchema(String existingScript) {
		int openBraceIndex = existingScript.indexOf('{') + 1;
		if(openBraceIndex == 0) {
			setFunctionSchema("void test()\n{\n//test\n}");
		}else {
			String label = existingScript.substring(0, openBraceIndex) + "\n";
			label += "//test\n}";
			if(!Validate.isCustomFunction(label)) {
				setFunctionSchema("void test()\n{\n//test\n}");
			}else {
				setFunctionSchema(label);
			}
		}
		String schema = Validate.constructFunctionScript(getFunctionSchema(), "<Generate only the body of the function based on the context, excluding the function signature, and without any tab spaces or indentation>");
		// Wraps the schema with guidance that form-type arguments already hold records and that
		// input.<field_link_name> is not allowed here.
		String returnString = String.format("\nCurrent Context:\n%1$s\nIf the function has any arguments of type form, there's no need to fetch records separately. The form type variable already contains a collection of records, so you should iterate directly through the form type argument.\nThe usage of input.<field_link_name>; is not allowed in this context.\n",schema);
		return returnString;
	}
	
	/**
	 * Returns an empty string for every input; for workflow types 3 and 4 it first asks the
	 * application for the named workflow, which can throw.
	 */
	private String getWorkflowMeta(String appLinkName, String formLinkName, String workflowLinkName, int workflowType) throws Exception{
		ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		if(workflowType == 3 || workflowType == 4) {
			appMeta.getWorkflow(workflowLinkName);
		}
		String variableMeta = "";
		return variableMeta;
	}
	
	/**
	 * Produces text such as "app(formA(Label1:type1,Label2:type2),formB())", with field label
	 * names inside each form's link name. A null or empty appLinkName throws before any lookup.
	 * Any later exception is logged and swallowed, and because the application text is appended
	 * only after both loops finish, the method then returns an empty string.
	 */
	public String constructApplicationMeta() throws Exception {
		if(appLinkName == null || appLinkName.isEmpty()) {
			throw new Exception("Application link name is empty or null");
		}
		
		StringBuilder applicationContent = new StringBuilder();
		try {
			StringBuilder formContent = new StringBuilder();
			Iterator<ZCForm> allForms = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForms();
			while(allForms.hasNext()) {
				ZCForm eachForm = allForms.next();
				StringBuilder fieldsContent = new StringBuilder();
				Iterator<ZCFormField> allFields = eachForm.getFormFields();
				while(allFields.hasNext()) {
					ZCFormField eachField = allFields.next();
					String componentTypeValue = getComponentTypeValue(eachField);
					fieldsContent.append(eachField.getLabelName()).append(":").append(componentTypeValue).append(",");
				}
				if(fieldsContent.length() > 0) {
					// Each field entry ends with a comma, so the substring drops the last one; a
					// form without fields still shows as "name()".
					formContent.append(eachForm.getFormLinkName()).append("(").append(fieldsContent.substring(0,fieldsContent.length()-1)).append("),");
				}else {
					formContent.append(eachForm.getFormLinkName()).append("(),");
				}
			}
			// Every form entry also ends with a comma, so the same trim applies here, and an
			// application without forms becomes "app()".
			if(formContent.length() > 0) {
				applicationContent.append(appLinkName).append("(").append(formContent.substring(0,formContent.length()-1)).append(")");
			}else {
				applicationContent.append(appLinkName).append("()");
			}
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while constructing meta from ZCApplication", ex);
			// Catching Exception also catches InterruptedException, so the thread's interrupt flag
			// is restored for callers that check it.
			if(ex instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
		}
		return applicationContent.toString();
	}

	/**
	 * Starts from the component type's own string value and replaces it for the selection, lookup,
	 * subform and composite types. The option lists are appended using the string form of the
	 * options map's values collection.
	 */
	private String getComponentTypeValue(ZCFormField eachField) throws Exception {
		ZCDBFormField.ComponentType componentType = eachField.getComponentType();
		String componentTypeValue = componentType.getStringValue();
		if (componentType == ZCDBFormField.ComponentType.MULTI_SELECT) {
			if (eachField.isSubForm()) {
				// Inline subforms, whose referenced form link name starts with "ZC_SUBFORM", are
				// described by the field's own label; other subforms are described by the form
				// they refer to.
				if (eachField.getRefFormLinkName().startsWith("ZC_SUBFORM")) {
					componentTypeValue = "inline_sub_form" + " refers " + eachField.getLabelName();
				} else {
					componentTypeValue = "sub_form" + " refers " + eachField.getRefFormLinkName();
				}
			} else if (eachField.isLookupField()) {
				componentTypeValue = "multi_select_lookup" + " refers " + eachField.getRefFormLinkName();
			} else {
				componentTypeValue = "multi_select options" + eachField.getOptions().values();
			}
		} else if (componentType == ZCDBFormField.ComponentType.CHECK_BOX) {
			componentTypeValue = "checkbox options" + eachField.getOptions().values();
		} else if (componentType == ZCDBFormField.ComponentType.SINGLE_SELECT) {
			// SINGLE_SELECT is written as a lookup with its referenced form, while
			// INLINE_SINGLE_SELECT is written with its option values.
			componentTypeValue = "single_select_lookup" + " refers " + eachField.getRefFormLinkName();
		} else if (componentType == ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT) {
			componentTypeValue = "single_select options" + eachField.getOptions().values();
		} else if (componentType == ZCDBFormField.ComponentType.NAME || componentType == ZCDBFormField.ComponentType.ADDRESS) {
			SortedMap<Integer, ZCFormField> compositeFields = eachField.getCompositeGroupFields();
			// Name and address fields list their sub-field labels in the composite map's sorted
			// order. For example, labels "First" and "Last" give the type followed by "
			// Sub-fields[First,Last]".
			componentTypeValue = compositeFields.values().stream().map(ZCDBFormFieldImpl::getLabelName).collect(Collectors.joining(",", componentType+" Sub-fields[", "]"));
		}
		return componentTypeValue;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * The Integer is unboxed on assignment, so passing null throws NullPointerException.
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
