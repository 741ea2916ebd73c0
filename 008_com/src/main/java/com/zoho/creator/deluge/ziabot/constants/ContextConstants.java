/*
 * Holds the labels and prompt templates that describe where a generated script will run, plus
 * templates that wrap an error with correction guidance. Three integer-keyed maps turn the
 * underscore-separated parts of a type code such as 1_1_2 (workflow kind, event, sub-event) into
 * readable labels. Names pair each *_TYPE code with a *_CONTEXT template, which is filled with
 * String.format using explicit argument indexes. Templates built on CURRENT_CONTEXT start with a
 * shared header, and CRITERIA_ERROR and VARIABLE_ERROR wrap a failing line or message with advice.
 */
package com.zoho.creator.deluge.ziabot.constants;

import java.util.Map;

public class ContextConstants
	{
	/**
	 * Display labels for workflow kinds; these are the values WORKFLOW_TYPE returns for numeric
	 * keys 0 to 14.
	 */
	public static final String CUSTOM_FUNCTION = "Custom Function";
	public static final String FORM_WORKFLOW = "Form Workflow";
	public static final String APPROVAL_WORKFLOW = "Approval Workflow";
	public static final String DATE_FIELD_WORKFLOW = "Date field Workflow";
	public static final String CUSTOM_SCHEDULE_WORKFLOW = "Custom Schedule Workflow";
	public static final String REPORT_WORKFLOW = "Report Workflow";
	public static final String STATELESS_BUTTON_WORKFLOW = "Stateless Button Workflow";
	public static final String PAYMENT_WORKFLOW = "Payment Workflow";
	public static final String FORM_PRE_ACTION = "Form PreAction";
	public static final String BLUEPRINT_WORKLFOW = "BluePrint Workflow";
	public static final String BATCH_INITIALIZATION_WORKFLOW = "Batch Initialization Workflow";
	/**
	 * These three and BATCH_WORKFLOW use underscores where the other labels use spaces, so a
	 * lookup returns, for example, Batch_Execution_Workflow; any code comparing labels must match
	 * that exact text.
	 */
	public static final String BATCH_EXECUTION_WORKFLOW = "Batch_Execution_Workflow";
	public static final String BATCH_POST_PROCESS_WORKFLOW = "Batch_Post_Process_Workflow";
	public static final String BATCH_WORKFLOW = "Batch_Workflow";

	/**
	 * Event labels are private, so outside code reaches them only through WORKFLOW_EVENT.
	 * BULK_RECORD_EXECUTION_EVENT starts upper-case while the other event labels are lower-case,
	 * and that case passes unchanged into any text built from them.
	 */
	private static final String CREATED_EVENT = "created";
	private static final String EDITED_EVENT = "edited";
	private static final String DELETED_EVENT = "deleted";
	private static final String CREATED_OR_EDITED_EVENT = "created or edited";
	private static final String ON_BUTTON_CLICK_EVENT = "on button click";
	private static final String SINGLE_RECORD_EXECUTION_EVENT = "single record execution";
	private static final String BULK_RECORD_EXECUTION_EVENT = "Bulk record execution";

	/**
	 * Sub-event labels, reachable outside only through WORKFLOW_SUBEVENT; ADDITION and DELETION
	 * are lower-case while the rest are capitalised.
	 */
	private static final String AUTOMATION_WORKFLOW = "Automation Workflow";
	private static final String LOAD = "Load";
	private static final String VALIDATION = "Validation";
	private static final String SUCCESSFUL = "Successful";
	private static final String USER_INPUT = "User Input";
	private static final String UPDATE = "Update";
	private static final String ADDITION = "addition";
	private static final String DELETION = "deletion";

	/**
	 * Each type code joins three integers with underscores: workflow kind, event and sub-event,
	 * each a key of the maps below. For example, 1_2_6 reads as WORKFLOW_TYPE 1 Form Workflow,
	 * WORKFLOW_EVENT 2 edited, WORKFLOW_SUBEVENT 6 Update. A zero part, as here, has no key in
	 * WORKFLOW_EVENT or WORKFLOW_SUBEVENT, so Map.get returns null for it.
	 */
	public static final String CUSTOM_FUNCTION_TYPE = "0_0_0";
	public static final String FORM_CREATED_ON_LOAD_TYPE = "1_1_2";
	public static final String FORM_CREATED_ON_USER_INPUT_FIELD_TYPE = "1_1_5";
	public static final String FORM_CREATED_ON_ADDITION_ROW_TYPE = "1_1_7";
	public static final String FORM_CREATED_ON_DELETION_ROW_TYPE = "1_1_8";
	public static final String FORM_CREATED_ON_VALIDATION_TYPE = "1_1_3";
	public static final String FORM_CREATED_ON_SUCCESS_TYPE = "1_1_4";
	public static final String FORM_EDITED_ON_LOAD_TYPE = "1_2_2";
	public static final String FORM_EDITED_ON_USER_INPUT_FIELD_TYPE = "1_2_5";
	public static final String FORM_EDITED_ON_ADDITION_ROW_TYPE = "1_2_7";
	public static final String FORM_EDITED_ON_DELETION_ROW_TYPE = "1_2_8";
	public static final String FORM_EDITED_ON_VALIDATION_TYPE = "1_2_3";
	public static final String FORM_EDITED_ON_SUCCESS_TYPE = "1_2_4";
	public static final String FORM_EDITED_ON_UPDATE_OF_FIELD_TYPE = "1_2_6";
	public static final String FORM_CREATED_OR_EDITED_ON_LOAD_TYPE = "1_4_2";
	public static final String FORM_CREATED_OR_EDITED_ON_USER_INPUT_FIELD_TYPE = "1_4_5";
	public static final String FORM_CREATED_OR_EDITED_ON_ADDITION_ROW_TYPE = "1_4_7";
	public static final String FORM_CREATED_OR_EDITED_ON_DELETION_ROW_TYPE = "1_4_8";
	public static final String FORM_CREATED_OR_EDITED_ON_VALIDATION_TYPE = "1_4_3";
	public static final String FORM_CREATED_OR_EDITED_ON_SUCCESS_TYPE = "1_4_4";
	public static final String FORM_DELETED_ON_VALIDATION_TYPE = "1_3_3";
	public static final String FORM_DELETED_ON_SUCCESS_TYPE = "1_3_4";
	/**
	 * Part 6 resolves to the stateless button label and 7 to on button click. WORKFLOW_SUBEVENT
	 * holds only keys 1 to 8, so the part 51 resolves to no sub-event label.
	 */
	public static final String FORM_STATELESS_BUTTON_WORKFLOW_TYPE = "6_7_51";
	/**
	 * Report codes carry the record-count choice in the event part, with sub-event 0: 8 maps to
	 * single record execution and 9 to Bulk record execution.
	 */
	public static final String REPORT_SINGLE_RECORD_EXECUTION_TYPE = "5_8_0";
	public static final String REPORT_MULTIPLE_RECORD_EXECUTION_TYPE = "5_9_0";
	/**
	 * Schedule codes carry only the workflow part; both event and sub-event are 0.
	 */
	public static final String SCHEDULE_DATE_FIELD_WORKFLOW_TYPE = "3_0_0";
	public static final String CUSTOM_SCHEDULE_WORKFLOW_TYPE = "4_0_0";

	/**
	 * Map.ofEntries is needed because there are 14 pairs, more than the ten Map.of accepts. The
	 * map is immutable, a duplicate key would fail class initialisation with
	 * IllegalArgumentException, and key 9 is absent, so get(9) returns null.
	 */
	public static final Map<Integer, String> WORKFLOW_TYPE = Map.ofEntries(Map.entry(0, CUSTOM_FUNCTION),
			Map.entry(1, FORM_WORKFLOW), Map.entry(2, APPROVAL_WORKFLOW), Map.entry(3, DATE_FIELD_WORKFLOW),
			Map.entry(4, CUSTOM_SCHEDULE_WORKFLOW), Map.entry(5, REPORT_WORKFLOW),
			Map.entry(6, STATELESS_BUTTON_WORKFLOW), Map.entry(7, PAYMENT_WORKFLOW), Map.entry(8, FORM_PRE_ACTION),
			Map.entry(10, BLUEPRINT_WORKLFOW), Map.entry(11, BATCH_INITIALIZATION_WORKFLOW),
			Map.entry(12, BATCH_EXECUTION_WORKFLOW), Map.entry(13, BATCH_POST_PROCESS_WORKFLOW),
			Map.entry(14, BATCH_WORKFLOW));

	/**
	 * Seven pairs, within the ten-pair limit of Map.of. Keys 0, 5 and 6 are absent, so lookups
	 * with them return null, and put throws UnsupportedOperationException.
	 */
	public static final Map<Integer, String> WORKFLOW_EVENT = Map.of(1, CREATED_EVENT, 2, EDITED_EVENT, 3, DELETED_EVENT,4,CREATED_OR_EDITED_EVENT,7,ON_BUTTON_CLICK_EVENT,8,SINGLE_RECORD_EXECUTION_EVENT,9,BULK_RECORD_EXECUTION_EVENT);
	/**
	 * Sub-event keys run from 1 to 8. Key 1 maps to the Automation Workflow label, and keys 2 to 8
	 * name the point within a form event at which a script runs.
	 */
	public static final Map<Integer, String> WORKFLOW_SUBEVENT = Map.of(1,AUTOMATION_WORKFLOW,2,LOAD,3,VALIDATION,4,SUCCESSFUL,5,USER_INPUT,6,UPDATE,7,ADDITION,8,DELETION);
	
	/**
	 * The leading newline makes each template that begins with this header start on a fresh line
	 * when appended after earlier prompt text.
	 */
	private static final String CURRENT_CONTEXT = "\nCurrent Context:\n";
	
	/**
	 * Plain instruction text; CUSTOM_FUNCTION_BODY reuses it verbatim, so editing this changes
	 * both constants.
	 */
	public static final String CUSTOM_FUNCTION_BODY_CONTEXT = "Generate only the body of the function based on the context, excluding the function signature, and without any tab spaces or indentation";
	/**
	 * The same instruction wrapped in angle brackets, giving "<Generate only the body ...>".
	 */
	public static final String CUSTOM_FUNCTION_BODY = "<"+CUSTOM_FUNCTION_BODY_CONTEXT+">";
	/**
	 * Minimal function text: a signature named test whose body holds only a comment line, with
	 * lines split by newline characters.
	 */
	public static final String CUSTOM_FUNCTION_SCHEMA = "void test()\n{\n//test\n}";
	
	
	/**
	 * Uses explicit indexes, so the argument order is form, event, workflow, even though they
	 * appear in the reverse order; %1$s appears twice but consumes one argument. For example,
	 * format(COMMON_WORKFLOW_CONTEXT, "Orders", "created", "Form") yields "...executed in the Form
	 * Workflow.", then "Event: created" and "CurrentForm: Orders". Passing fewer than three
	 * arguments throws MissingFormatArgumentException, and extra arguments are ignored.
	 */
	public static final String COMMON_WORKFLOW_CONTEXT = CURRENT_CONTEXT+"The current script will be executed in the %3$s Workflow.\n"
													+ "Event: %2$s\n"
													+ "CurrentForm: %1$s\n"
													+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	/**
	 * %1$s is inserted as its own line straight after the header. The fixed text then tells the
	 * generator to iterate form-typed arguments directly and forbids input.<field_link_name>.
	 */
	public static final String CUSTOM_FUNCTION_CONTEXT = CURRENT_CONTEXT+"%1$s\n"
			+ "If the function has any arguments of type form, there's no need to fetch records separately. The form type variable already contains a collection of records, so you should iterate directly through the form type argument.\n"
			+ "The usage of input.<field_link_name>; is not allowed in this context.\n";
	
	
	/**
	 * Only the created-on-load template presents input.<field_link_name> as the way to set values;
	 * the edited and created-or-edited load templates present it as reading the current input.
	 */
	public static final String FORM_WORKFLOW_CREATED_ON_LOAD_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Load of the %1$s form.\n"
															+ "To set value to the %1$s form fields use input.<field_link_name>;\n";
	
	/**
	 * Takes two arguments: %1$s is the form and %2$s is the field whose user input triggers the
	 * script. The subform variant below takes a third.
	 */
	public static final String FORM_WORKFLOW_CREATED_ON_USER_INPUT_FIELD_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on User Input of the %2$s field, of the %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	/**
	 * Takes three arguments: %1$s form, %2$s subform field and %3$s subform, with %3$s used three
	 * times. Unlike the field-level templates, it ends without a newline, so appended text
	 * continues on the same line.
	 */
	public static final String FORM_WORKFLOW_CREATED_ON_USER_INPUT_FIELD_SUBFORM_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on User Input of the subform field %2$s of the subform %3$s, in the %1$s form.\n"
															+ "To access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\n"
															+"The row key word holds the access to the fields of the %3$s subform.";
	
	/**
	 * Row templates take %1$s form and %2$s subform. The same wording is repeated for the edited
	 * and created-or-edited events further down, so a change here has to be copied there to keep
	 * them alike.
	 */
	public static final String FORM_WORKFLOW_CREATED_ON_ADDITION_ROW_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Addition of a row in the %2$s subform, of the %1$s form.\n"
															+ "To access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\n"
															+"The row key word holds the access to the fields of the %2$s subform.";
	
	/**
	 * Deletion-row templates mention only row.<sub_form_field_link_name>, with no
	 * input.<field_link_name> alternative.
	 */
	public static final String FORM_WORKFLOW_CREATED_ON_DELETION_ROW_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Deletion of a row in the %2$s subform, of the %1$s form.\n"
															+ "To access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\n"
															+"The row key word holds the access to the fields of the %2$s subform.";
	
	public static final String FORM_WORKFLOW_CREATED_ON_VALIDATION_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Validation of the %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	public static final String FORM_WORKFLOW_CREATED_ON_SUCCESS_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Successful submission, of %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	public static final String FORM_WORKFLOW_EDITED_ON_LOAD_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Load of the %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	public static final String FORM_WORKFLOW_EDITED_ON_USER_INPUT_FIELD_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on User Input of the %2$s field, in the %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	public static final String FORM_WORKFLOW_EDITED_ON_USER_INPUT_FIELD_SUBFORM_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on User Input of the subform field %2$s of the %3$s subform, in the %1$s form.\n"
															+ "To access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\n"
															+"The row key word holds the access to the fields of the %3$s subform.";
	
	public static final String FORM_WORKFLOW_EDITED_ON_ADDITION_ROW_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Addition of a row in the %2$s subform, of the %1$s form.\n"
															+ "To access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\n"
															+"The row key word holds the access to the fields of the %2$s subform.";
	
	public static final String FORM_WORKFLOW_EDITED_ON_DELETION_ROW_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Deletion of a row in the %2$s subform, of the %1$s form.\n"
															+ "To access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\n"
															+"The row key word holds the access to the fields of the %2$s subform.";
	
	/**
	 * The only validation template here that also explains old.<field_link_name>, which reads the
	 * value held before an edit.
	 */
	public static final String FORM_WORKFLOW_EDITED_ON_VALIDATION_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Validation of the %1$s form.\n"
															+"The old keyword fetches the previous value of the specified field when you edit and resubmit an existing record of a form, syntax: old.<field_link_name>\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	public static final String FORM_WORKFLOW_EDITED_ON_SUCCESS_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Successful submission, of %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	/**
	 * %2$s names the field whose update triggers the script. This is the only template for
	 * sub-event 6 Update and pairs by name with FORM_EDITED_ON_UPDATE_OF_FIELD_TYPE.
	 */
	public static final String FORM_WORKFLOW_EDITED_ON_UPDATE_OF_FIELD_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Update of the %2$s field, in the %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_LOAD_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Load of the %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_USER_INPUT_FIELD_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on User Input of the %2$s field, in the %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_USER_INPUT_FIELD_SUBFORM_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on User Input of the subform field %2$s of the %3$s subform, in the %1$s form.\n"
															+ "To access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\n"
															+"The row key word holds the access to the fields of the %3$s subform.";
	
	public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_ADDITION_ROW_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Addition of a row in the %2$s subform, of the %1$s form.\n"
			+ "To access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use input.<field_link_name>\n"
			+"The row key word holds the access to the fields of the %2$s subform.";
	
	public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_DELETION_ROW_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Deletion of a row in the %2$s subform, of the %1$s form.\n"
															+ "To access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\n"
															+"The row key word holds the access to the fields of the %2$s subform.";

	public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_VALIDATION_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Validation of the %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_SUCCESS_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Successful submission, of %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	

	public static final String FORM_WORKFLOW_DELETED_ON_VALIDATION_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Validation of the %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	public static final String FORM_WORKFLOW_DELETED_ON_SUCCESS_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Successful deletion, of %1$s form.\n"
															+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	
	public static final String FORM_STATELESS_BUTTON_WORKFLOW_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on Button Click of the %1$s form.\n"
																+ "To access the current user input value of a field in %1$s form use input.<field_link_name>;\n";
	
	/**
	 * Report templates take only %1$s, the form whose record or records are passed in, and neither
	 * sentence ends in a newline.
	 */
	public static final String REPORT_WORKFLOW_SINGLE_RECORD_EXECUTION_CONTEXT = CURRENT_CONTEXT+"Parameters passed to context: [a single record of %1$s]"
														+ "To access the current field value in %1$s form use input.<field_link_name>;";
	
	public static final String REPORT_WORKFLOW_MULTIPLE_RECORD_EXECUTION_CONTEXT = CURRENT_CONTEXT+"Parameters passed to context: [multiple records of %1$s]"
			+ "Iterated and access the each record of the %1$s form.";
	
	/**
	 * Takes one argument, %1$s, the form, used twice; the text says the record already arrives
	 * through input, so no fetch is needed.
	 */
	public static final String SCHEDULE_DATE_FIELD_WORKFLOW_CONTEXT = CURRENT_CONTEXT+"The script will run at a scheduled time with a single record from the %1$s form as input. You can access its field values using input.<field_link_name>. There's no need to fetch the record from the %1$s form unless required, as it is already available in the context.\n";
	
	public static final String CUSTOM_SCHEDULE_WORKFLOW_CONTEXT = CURRENT_CONTEXT+"The current script will be executed on the scheduled date in the %1$s form.\n"
			+ "To access the current field value in %1$s form use input.<field_link_name>;\n";
	

	/**
	 * Takes two arguments: %1$s is the line that failed and %2$s is the error text. The fixed
	 * lookup examples after them contain no % sign, so format leaves them unchanged.
	 */
	public static final String CRITERIA_ERROR="Getting syntax error in this line\n\n"
			+"%1$s\n\n"
			+"Error is: %2$s\n"
			+"Check if the right expression is a lookup field, if so, Correct it using the following lookup Criteria examples\n\n"
			+"Lookup Criteria Examples:\n"
			+"Thumb Rule when querying another form from the current form based on lookup field.\nlookup criteria should always be queried on ID field of the looked up form.\n"
			+"where the current form is Feedback_Form\n\n"
			+"Example 1:\n"
			+"To get the ID field from look up query\n"
			+"ID_field_value = Add_Spot_Of_Building[ID == input.Location].ID;\n\n"
			+"Example 2:\n"
			+"To get the Location field value from look up query\n"
			+"location_field_value = Add_Spot_Of_Building[ID == input.Location].Location;\n";
	
	/**
	 * %1$s is the error message and is placed first; the guidance after it covers using sub-fields
	 * together with their parent field link name.
	 */
	public static final String VARIABLE_ERROR="%1$s\n\n"
			+"Check if the variable name is used correctly as per the app's metadata. If not, correct it. If the variable is a sub-field, use it with its parent field link name.\n"
			+"For example: name.prefix \u00e2\u0080\u0093 where 'prefix' is a sub-field of 'name', and it should be used with the parent field link name.";
	
	
	}
