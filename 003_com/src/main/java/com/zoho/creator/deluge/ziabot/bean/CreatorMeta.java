/*
 * Builds plain-text descriptions of where a Creator script runs: a compact outline of the
 * application's forms and fields, and a "Current Context" paragraph. Setting the app link name
 * immediately loads the application through MetaManagerBeanImpl and flattens every form's fields,
 * each with a component-type description, into the appMeta string. The context paragraph is chosen
 * by a key built from the workflow type, event and sub-event. It is computed on first request and
 * then cached, so the form, subform and script values must be set before getContext is first
 * called. For the key "0_0_0" the existing script is parsed with TreeWalker, and its declared
 * parameters are listed instead of form details.
 */
package com.zoho.creator.deluge.ziabot.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.ziabot.constants.ContextConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Mutable holder whose only fixed value is the workflow type; the two lazily built strings,
 * workflowTypeContext and context, are plain fields filled on first read and never cleared.
 */
public class CreatorMeta {
	
	protected static final Logger LOGGER = Logger.getLogger(CreatorMeta.class.getName());
	
	private String appLinkName;
	private String formLinkName;
	private String formCompName;
	private String subformCompName;
	private String appMeta;
	/**
	 * Null means the context text has not been built yet; any non-null value, even an empty
	 * string, is returned unchanged from then on.
	 */
	private String context = null;
	private String existingScript;
	/**
	 * Cached "type_event_subEvent" key; null until getWorkflowTypeContext first runs.
	 */
	private String workflowTypeContext = null;
	/**
	 * Final, so the first part of the context key cannot change after construction.
	 */
	private final int workflowType;
	private int workflowEvent;
	private int workflowSubEvent;
	private int delugeValidationType;
    private JSONObject queryMeta;
    private boolean isEvalCall = false;
	
	public CreatorMeta(int workflowType) {
		this.workflowType = workflowType;
	}
	
	public String getAppLinkName() {
		return appLinkName;
	}

	/**
	 * Also rebuilds appMeta on every call, replacing anything given to setAppMeta earlier; if the
	 * metadata lookup throws, appMeta becomes an empty string.
	 */
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
		this.appMeta = this.getApplicationMeta(appLinkName);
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

	/**
	 * A later call to setAppLinkName overwrites this value, so call order decides which appMeta is
	 * kept.
	 */
	public void setAppMeta(String appMeta) {
		this.appMeta = appMeta;
	}
	
	public String getAppMeta() {
		return appMeta;
	}

	public int getWorkflowType() {
		return workflowType;
	}

	/**
	 * Changing the event after getWorkflowTypeContext or getContext has run does not alter the
	 * cached key or text.
	 */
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
	
	public String getWorkflowTypeContext() {
		// Built only once; for example workflowType 1, event 2 and sub-event 5 give "1_2_5", which
		// stays fixed even if the event setters are called again.
		if(workflowTypeContext == null) {
			workflowTypeContext = this.getWorkflowType()+"_"+this.getWorkflowEvent()+"_"+this.getWorkflowSubEvent();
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
		return this.existingScript;
	}

	public void setExistingScript(String existingScript) {
		this.existingScript = existingScript;
	}
	
	public JSONObject getQueryMeta() {
		return queryMeta;
	}

	public void setQueryMeta(JSONObject queryMeta) {
		this.queryMeta = queryMeta;
	}
	
    public boolean isEvalCall() {
		return isEvalCall;
	}

	public void setEvalCall(boolean isEvalCall) {
		this.isEvalCall = isEvalCall;
	}

	public String getContext() {
	
		// Only the first call does the work, so a context that came out empty, such as a failed
		// function parse, is also kept.
		if(context == null) {
			String wfContext = this.getWorkflowTypeContext();
			// Each case fills a template by position: %1$s is always the form link name, while
			// %2$s and %3$s take the form or subform component names as each case passes them.
			switch(wfContext) {
			// The all-zero key describes a function, so the text comes from the parsed script
			// rather than from form names.
			case "0_0_0":
				context = this.getFunctionContext();
				break;
			case "1_1_2":
				context = String.format("Current Context:\nThe current script will be executed on Load of the %1$s form, when a record is created in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "1_1_5":
				// The subform wording is used only when a subform component name is present and
				// non-empty; with key "1_1_5" and an empty subform name, the plain field template
				// is used. Here %2$s is filled from getSubformCompName and %3$s from
				// getFormCompName.
				if(this.getSubformCompName() != null && !this.getSubformCompName().isEmpty()) {
					context = String.format("Current Context:\nThe current script will be executed on User Input of the subform field %2$s of the subform %3$s, when a record is created in the %1$s form.\nTo access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %3$s subform.",
							this.getFormLinkName(), this.getSubformCompName(), this.getFormCompName());
				}else {
					context = String.format("Current Context:\nThe current script will be executed on User Input of the %2$s field, when a record is created in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
							this.getFormLinkName(), this.getFormCompName());
				}
				break;
			case "1_1_7":
				context = String.format("Current Context:\nThe current script will be executed on Addition of a row in the %2$s subform, when a record is created in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %2$s subform.",
						this.getFormLinkName(), this.getFormCompName());
				break;
			case "1_1_8":
				context = String.format("Current Context:\nThe current script will be executed on Deletion of a row in the %2$s subform, when a record is created in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\nThe row key word holds the access to the fields of the %2$s subform.",
						this.getFormLinkName(), this.getFormCompName());
				break;
			case "1_1_3":
				context = String.format("Current Context:\nThe current script will be executed on Validation of the %1$s form, when a record is created in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "1_1_4":
				context = String.format("Current Context:\nThe current script will be executed on Successful submission, of %1$s form, when a record is created in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "1_2_2":
				context = String.format("Current Context:\nThe current script will be executed on Load of the %1$s form when a record is edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "1_2_5":
				// Same subform-or-field choice as in "1_1_5", worded for editing a record.
				if(this.getSubformCompName() != null && !this.getSubformCompName().isEmpty()) {
					context = String.format("Current Context:\nThe current script will be executed on User Input of the subform field %2$s of the subform %3$s, when a record is edited in the %1$s form.\nTo access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %3$s subform.",
							this.getFormLinkName(), this.getSubformCompName(), this.getFormCompName());
				}else {
					context = String.format("Current Context:\nThe current script will be executed on User Input of the %2$s field, when a record is edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
							this.getFormLinkName(), this.getFormCompName());
				}
				break;
			case "1_2_7":
				context = String.format("Current Context:\nThe current script will be executed on Addition of a row in the %2$s subform, when a record is edited in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %2$s subform.",
						this.getFormLinkName(), this.getFormCompName());
				break;
			case "1_2_8":
				context = String.format("Current Context:\nThe current script will be executed on Deletion of a row in the %2$s subform, when a record is edited in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\nThe row key word holds the access to the fields of the %2$s subform.",
						this.getFormLinkName(), this.getFormCompName());
				break;
			case "1_2_3":
				// This is the only template here that also explains the old keyword for reading a
				// field's previous value.
				context = String.format("Current Context:\nThe current script will be executed on Validation of the %1$s form when a record is edited in the %1$s form.\nThe old keyword fetches the previous value of the specified field when you edit and resubmit an existing record of a form, syntax: old.<field_link_name>\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "1_2_4":
				context = String.format("Current Context:\nThe current script will be executed on Successful submission, of %1$s form when a record is edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "1_2_6":
				context = String.format("Current Context:\nThe current script will be executed on Update of the %2$s field, when a record is edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName(), this.getFormCompName());
				break;
			case "1_4_2":
				context = String.format("Current Context:\nThe current script will be executed on Load of the %1$s form when a record is created or edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "1_4_5":
				// Same subform-or-field choice, worded for records that are created or edited.
				if(this.getSubformCompName() != null && !this.getSubformCompName().isEmpty()) {
					context = String.format("Current Context:\nThe current script will be executed on User Input of the subform field %2$s of the subform %3$s, when a record is created or edited in the %1$s form.\nTo access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %3$s subform.",
							this.getFormLinkName(), this.getSubformCompName(), this.getFormCompName());
				}else {
					context = String.format("Current Context:\nThe current script will be executed on User Input of the %2$s field, when a record is created or edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
							this.getFormLinkName(), this.getFormCompName());
				}
				break;
			case "1_4_7":
				context = String.format("Current Context:\nThe current script will be executed on Addition of a row in the %2$s subform, when a record is created or edited in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\nThe row key word holds the access to the fields of the %2$s subform.",
						this.getFormLinkName(), this.getFormCompName());
				break;
			case "1_4_8":
				context = String.format("Current Context:\nThe current script will be executed on Deletion of a row in the %2$s subform, when a record is created or edited in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\nThe row key word holds the access to the fields of the %2$s subform.",
						this.getFormLinkName(), this.getFormCompName());
				break;
			case "1_4_3":
				context = String.format("Current Context:\nThe current script will be executed on Validation of the %1$s form, when a record is created or edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "1_4_4":
				context = String.format("Current Context:\nThe current script will be executed on Successful submission, of %1$s form when a record is created or edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "1_3_3":
				context = String.format("Current Context:\nThe current script will be executed on Validation of the %1$s form, when a record is on deletion in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "1_3_4":
				context = String.format("Current Context:\nThe current script will be executed on Successful deletion, of %1$s form, when a record is deleted in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "6_7_51":
				context = String.format("Current Context:\nThe current script will be executed on Button Click of the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
						this.getFormLinkName());
				break;
			case "5_8_0":
				// The two "5" keys describe the parameters handed to the script, one record or
				// several records of the current form, rather than a form event.
				context = String.format("Current Context:\nParameters passed to context: [a single record of %1$s]" +
						"To access the current field value in %1$s form use input.<field_link_name>;",
						this.getFormLinkName());
				break;
			case "5_9_0":
				context = String.format("Current Context:\nParameters passed to context: [multiple records of %1$s]" +
						"Iterated and access the each record of the %1$s form.",
						this.getFormLinkName());
				break;
			case "3_0_0":
				context = String.format("Current Context:\nThe current script will be executed based on a date field in the %1$s form.\nTo access the current field value in %1$s form use input.<field_link_name>;\n",
					this.getFormLinkName());
				break;
			case "4_0_0":
				context = String.format("Current Context:\nThe current script will be executed on the scheduled date in the %1$s form.\nTo access the current field value in %1$s form use input.<field_link_name>;\n",
					this.getFormLinkName());
				break;
			default:
				// Any key without its own case falls back to a generic template that names the
				// workflow and event through the ContextConstants lookups, printing whatever those
				// lookups return.
				context = String.format("Current Context:\nThe current script will be executed in the %3$s Workflow.\nEvent: %2$s\nCurrentForm: %1$s\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n",
					this.getFormLinkName(), ContextConstants.WORKFLOW_EVENT.get(this.getWorkflowEvent()), ContextConstants.WORKFLOW_TYPE.get(this.getWorkflowType()));
			}
		}
		return context;
	}
	
	/**
	 * Parses the stored script for the current space, reads its parameter list and renders it as
	 * "type name" pairs; any exception is logged and gives an empty string.
	 */
	private String getFunctionContext() {
		try {
			TreeWalker treeWalk = TreeWalker.getInstance(AppCreatorUtil.getZohoSpaceId());
			// The function node is taken as the first child of the parse result; its children
			// carry the namespace, parameters and return type.
			CommonTree workflowTree = (CommonTree) treeWalk.parseFunctionString(this.getExistingScript()).getChild(0); 
			Map<String, Object> functionDefinition = this.getFunctionDefinition(workflowTree);
			Map<String, String> params = (Map<String, String>) functionDefinition.get("params");
			// A script with no parameter-list node has no "params" entry, so the empty map below
			// yields "Parameters passed to context: []".
			if(params == null) {
				params = new HashMap<String, String>();
			}
			StringBuilder paramBuilder = new StringBuilder();
			// Counts entries so the separator goes only between them. For example, entries a→int
			// and b→String give "int a, String b", in the map's iteration order.
			int itr = 0;
			for(Map.Entry<String, String> paramEntry : params.entrySet()) {
				String paramType = paramEntry.getValue();
				paramBuilder.append(paramType).append(" ").append(paramEntry.getKey());
				itr++;
				if(itr < params.size()) {
					paramBuilder.append(", ");
				}
			}			
			// For a single parameter a of type int the result is "Current Context:\nParameters
			// passed to context: [int a]"; with several parameters the order follows the HashMap,
			// not the script.
			return String.format("Current Context:\nParameters passed to context: [%s]", paramBuilder);
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while constructing function context", e);
			return "";
		}
	}
	

	/**
	 * Produces App(Form(Label:type,Label:type),Form()) on one line. For example, app "shop" with
	 * form "Orders" holding field "Qty" of type value X, plus an empty form "Notes", gives
	 * shop(Orders(Qty:X),Notes()).
	 */
	private String getApplicationMeta(String appLinkName) {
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
					String componentTypeValue = this.getComponentTypeValue(eachField);
					fieldsContent.append(eachField.getLabelName()).append(":").append(componentTypeValue).append(",");
				}
				// Every field ends with a comma, so the substring drops the last one; a form
				// without fields is written as "()".
				if(fieldsContent.length() > 0) {
					formContent.append(eachForm.getFormLinkName()).append("(").append(fieldsContent.substring(0,fieldsContent.length()-1)).append("),");
				}else {
					formContent.append(eachForm.getFormLinkName()).append("(),");
				}
			}
			// The same trailing-comma trim is applied to the list of forms before it is wrapped in
			// the app name.
			if(formContent.length() > 0) {
				applicationContent.append(appLinkName).append("(").append(formContent.substring(0,formContent.length()-1)).append(")");
			}else {
				applicationContent.append(appLinkName).append("()");
			}
		}catch(Exception ex) {
			// The outer builder is appended only after the loop finishes, so any exception leaves
			// the result empty rather than partial.
			LOGGER.log(Level.SEVERE, "Exception while constructing meta from ZCApplication", ex);
			// The thread's interrupt flag is restored only when the caught exception is an
			// InterruptedException.
			if(ex instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
		}
		return applicationContent.toString();
	}

	/**
	 * Starts from the component type's own string value and replaces it with a richer description
	 * for select, checkbox, subform, lookup, name and address fields; all other types keep the
	 * plain value.
	 */
	private String getComponentTypeValue(ZCFormField eachField) throws Exception {
		ZCDBFormField.ComponentType componentType = eachField.getComponentType();
		String componentTypeValue = componentType.getStringValue();				
		if(componentType == ZCDBFormField.ComponentType.MULTI_SELECT) {
			// The inline subform test must come before the general subform test, since both need
			// isSubForm; an inline subform is described by the field's own label, not by its
			// generated reference form name.
			if(eachField.isSubForm() && eachField.getRefFormLinkName().startsWith("ZC_SUBFORM")) {
				componentTypeValue = "inline_sub_form refers "+eachField.getLabelName();
			}else if(eachField.isSubForm()) {
				componentTypeValue = "sub_form refers "+eachField.getRefFormLinkName();
			}else if(eachField.isLookupField()) {
				componentTypeValue = "multi_select_lookup refers "+eachField.getRefFormLinkName();
			}else {
				// The option values are appended using the collection's own string form, straight
				// after the word "options" with no space.
				componentTypeValue = "multi_select options"+eachField.getOptions().values();
			}
		}else if(componentType == ZCDBFormField.ComponentType.CHECK_BOX) {
			componentTypeValue = "checkbox options"+eachField.getOptions().values();
		}else if(componentType == ZCDBFormField.ComponentType.SINGLE_SELECT) {
			// A single-select field is always described as a lookup to its reference form, while
			// INLINE_SINGLE_SELECT below lists options instead.
			componentTypeValue = "single_select_lookup refers "+eachField.getRefFormLinkName();
		}else if(componentType == ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT) {
			componentTypeValue = "single_select options"+ eachField.getOptions().values();
		}else if(componentType == ZCDBFormField.ComponentType.NAME || 
				componentType == ZCDBFormField.ComponentType.ADDRESS) {
			SortedMap<Integer,ZCFormField> compositeFields = eachField.getCompositeGroupFields();
			// Sub-field labels are joined in the sorted map's key order, wrapped as "<type>
			// Composite fields[First,Last]" for sub-fields labelled First and Last.
			componentTypeValue = compositeFields.values().stream()
            .map(zcFormField -> zcFormField.getLabelName())
            .collect(Collectors.joining(",",componentType + " Composite fields[","]"));
		}
		return componentTypeValue;
	}
	
	/**
	 * Lists one form's fields as "Label:type," per line, using the appLinkName field, so
	 * setAppLinkName should have been called first.
	 */
	private String getFieldMeta(String formLinkName) {
		StringBuilder fieldsContent = new StringBuilder();
		try {
			ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getForm(formLinkName);
			Iterator<ZCFormField> allFields = form.getFormFields();
			while(allFields.hasNext()) {
				ZCFormField eachField = allFields.next();		
				String componentTypeValue = this.getComponentTypeValue(eachField);
				fieldsContent.append(eachField.getLabelName()).append(":").append(componentTypeValue).append(",\n");
			}
			// Removes the final character, the newline after the last field.
			fieldsContent.deleteCharAt(fieldsContent.length()-1);
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while constructing meta from ZCForm: %s", ex);
			Thread.currentThread().interrupt();
		}
		return fieldsContent.toString();
	}
	
	// Node types below are the parser's token types for the namespace, parameter list and return type of a function
	private Map<String, Object> getFunctionDefinition(CommonTree functionTree) {
		// The result holds functionName (the node text), returnType (defaulting to "VOID") and,
		// when present, nameSpace and params; getFunctionContext reads only params.
		String functionName = functionTree.getText();
		String returnType = "VOID";
		Map<String, Object> functionDetails = new HashMap<String, Object>();
		// Namespace and return type are read as the text of the first child of their node.
		CommonTree nameSpaceTree = (CommonTree) functionTree.getFirstChildWithType(37);
		if(nameSpaceTree!=null){
			String nameSpace = nameSpaceTree.getChild(0).getText();
			functionDetails.put("nameSpace", nameSpace);
		}
		// With no parameter node, no "params" key is stored at all, and the caller treats that as
		// an empty list.
		CommonTree paramTree = (CommonTree) functionTree.getFirstChildWithType(35);
		if(paramTree!= null) {
			Map<String, String> paramDetails = this.addParameters(paramTree);
			functionDetails.put("params", paramDetails);
		}
		CommonTree returnTypeTree = (CommonTree) functionTree.getFirstChildWithType(38);
		if(returnTypeTree != null) {
			returnType = returnTypeTree.getChild(0).getText();
		}
		functionDetails.put("functionName", functionName);
		functionDetails.put("returnType", returnType);
		return functionDetails;
	}

	/**
	 * Visits the parameter-list children in order; a later parameter with an already-used name
	 * replaces the earlier entry.
	 */
	private Map<String, String> addParameters(CommonTree paramsTree) {
		String paramName = null;
		Map<String, String> paramDetails = new HashMap<String, String>();
		for(int paramInd=0; paramInd< paramsTree.getChildCount(); paramInd++) {
			CommonTree paramTree = (CommonTree) paramsTree.getChild(paramInd);
			// Type used when a child is not a parameter node.
			String paramType = "String";
			// 36: a single function parameter node (type, name)
			if( paramTree.getType() == 36) {
				paramType = paramTree.getChild(0).getText();
				paramName = paramTree.getChild(1).getText();
			}
			// The map is keyed by the parameter name, with the type as the value;
			// getFunctionContext prints each entry as "type name".
			paramDetails.put(paramName, paramType);
		}
		// A HashMap, so iteration order in getFunctionContext need not match the order in the
		// script.
		return paramDetails;
	}

}
