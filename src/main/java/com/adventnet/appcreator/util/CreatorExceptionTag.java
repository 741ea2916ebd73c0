/*
 * Fixed set of tags naming failure categories. Banner comments group them into areas such as
 * script rendering, migration, schedule generation, builder loading, script endpoints and cache
 * pools. The constants carry no fields or behaviour; each is identified only by its name and its
 * position in declaration order.
 */
package com.adventnet.appcreator.util;

public enum CreatorExceptionTag {
  /**
   * Each constant's ordinal is its position in this list, so inserting or reordering constants
   * shifts the ordinals of every later one; values() also returns them in this order.
   */
  SCRIPTBUILDER_SCRIPT_RENDERING_FAILURE,
  IMPORT_DATA_FAILURE,
  IMPORT_FORM_DATA_FAILURE,
  FREEFLOW_SCRIPT_RENDERING_FAILURE,
  APP_DELETION_VALIDATION_ISSUE,
  FILE_UPLOAD_FAILURE,
  REPORT_MODIFICATION_FAILURE,
  FORM_COMPONENT_FILE_POPULATION_FAILURE,
  SUBFORM_COMPONENT_FILE_POPULATION_FAILURE,
  /**
   * Component, subform-component and form population each have separate file and non-file tags, so
   * each pair names distinct failures.
   */
  FORM_COMPONENT_POPULATION_FAILURE,
  FORM_FILE_POPULATION_FAILURE,
  FORM_POPULATION_FAILURE,
  FORM_BUTTON_FILE_POPULATION_FAILURE,
  FORM_BUTTON_POPULATION_FAILURE,
  FUNCTION_FILE_POPULATION_FAILURE,
  PAGE_POPULATION_FAILURE,
  FORM_MAXIMUM_SCHEDULES_CREATION_ISSUE,
  APP_DELETION_ISSUE,
  USERNAME_CHECKING_ISSUE,
  USERNAME_GENERATION_ISSUE,
  USERNAME_GENERATION_FROM_ZUID_ISSUE,
  
  /**
   * Renaming any constant changes its name() and breaks valueOf lookups made with the old name.
   */
  REPORT_COUNT_UPDATION_ISSUE,
  FORM_DELETION_PERSONALITY_ISSUE,
  
  ZERO_USAGE_LIMIT_ISSUE,
  NULL_EMAILID_ISSUE,
  /**************** Migration ********************/
  
  DABBLEDB_MIGRATION_FAILURE,
  
  WEBHOOK_ADD_RECORD_ISSUE,
  COLUMN_DELETION_ISSUE,
  
  FORM_DELETION_SCHEDULE_FORM_TABLE_DROP_ISSUE,
  RELTABLE_DELETION_SCHEDULE_RELTABLE_DROP_ISSUE,
  
  /**
   * Constants sit under the nearest preceding banner only by position; the language attaches no
   * grouping to them.
   */
  TRANSMAIL_CAMPAIGN_ISSUE,

  /**************** Script Execution *********************/

  SCRIPT_EXECUTION_ISSUE,
  SCRIPT_PAGE_EXECUTION_ISSUE,
  FUNCTION_EXECUTION_ISSUE,
  CUSTOM_SCRIPT_EXECUTION_ISSUE,
  CRITERIA_LOOKUP_EXECUTION_ISSUE,

  /**************** Default Schedule Generation *******************************************************************/

  USER_DEFINED_FUNCTION_POPULATION_ISSUE,
  HTML_VIEW_FORM_SCHEDULE_POPULATION_ISSUE,
  FORM_SCHEDULE_POPULATION_ISSUE,
  CUSTOM_SCHEDULE_POPULATION_ISSUE,
  FORM_ON_ADD_LOAD_SCRIPT_GENERATION_ISSUE,
  FORM_ON_ADD_VALIDATE_SCRIPT_GENERATION_ISSUE,
  FORM_ON_ADD_SUCCESS_SCRIPT_GENERATION_ISSUE,
  FORM_ON_EDIT_LOAD_SCRIPT_GENERATION_ISSUE,
  FORM_ON_EDIT_VALIDATE_SCRIPT_GENERATION_ISSUE,
  FORM_ON_EDIT_SUCCESS_SCRIPT_GENERATION_ISSUE,
  FORM_ON_DELETE_VALIDATE_SCRIPT_GENERATION_ISSUE,
  FORM_ON_DELETE_SUCCESS_SCRIPT_GENERATION_ISSUE,
  FORM_ON_USERINPUT_SCRIPT_GENERATION_ISSUE,
  FORM_ON_UPDATE_SCRIPT_GENERATION_ISSUE,
  FORM_ON_ADD_ROW_SCRIPT_GENERATION_ISSUE,
  FORM_ON_DELETE_ROW_SCRIPT_GENERATION_ISSUE,
  SUBFORM_ON_USERINPUT_SCRIPT_GENERATION_ISSUE,
  WORKFLOW_SCHEDULE_SCRIPT_GENERATION_ISSUE,

  /*******************************Builder data loading ******************************************/
  APP_DEFINITION_LOAD_ISSUE,
  FORM_DEFINITION_LOAD_ISSUE,
  VIEW_DEFINITION_LOAD_ISSUE,
  BUILDER_CONTENT_LOAD_ISSUE,
  USER_DEFINED_BUILDER_CONTENT_LOAD_ISSUE,
  
  NEW_EDIT_MODE_FIELD_DELETION_ISSUE,

  /*********************************************App Delete Scheduler*****************************************************************/
  DELETE_APPLICATION_TASK_ISSUE,
  SCHEDULER_EVALUATION_DISABLE_ISSUE,

  // Common Lock Utility
  FORM_LOCKING_ISSUE,
  CSS_FILES_UPLOAD_FAILURE,
  APP_CLONE_ISSUE,
  APP_EVALUATION_PERIOD_EXPIRATION_STATUS_UPDATION_ISSUE,
  PRIVATE_APP_CLONE_ISSUE,

  
/***********************************************Patches*********************************************************************************/
  
  APPLY_PATCH_ISSUE,
  
/*********************************************IAMHandler******************************************************************************/
  
  IAMHANDLER_HANDLE_USER_ISSUE,
  IAMHANDLER_DELETE_USER_ISSUE,
   
  CORRUPTED_FORM_COMPONENTS_DETAILS,

/************************Creator Service File Handler************************************************************************************************/
   
  ERROR_VALIDATING_APP_DELETION,
  ERROR_WHILE_EXPORTING_APPLICATION,
  FORM_FETCHING_FAILED,
  VIEW_FETCHING_FAILED_ON_QUERY_GENERATION,
  VIEW_FETCHING_FAILED_ON_QUERY_EXECUTION,
  VIEW_FETCHING_FAILED,
  ERROR_ON_UPLOADING_DATA,
  
/**************************Creator Service Script Handler***********************************************************************************************/
  
  ERROR_WHILE_EXECUTING_SCRIPT,
  ERROR_WHILE_EXECUTING_SCRIPT_PAGES,
  ERROR_WHILE_EXECUTING_FUNCTIONS,
  ERROR_WHILE_EXECUTING_CUSTOM_SCRIPT,
  ERROR_IN_LOOKUP_CRITERIA,
  
  
/********************************************Creator Service Monitoring Task**********************************************************************************************/
  ADD_RECORD_EXCEPTION,
  CRM_API_EXCEPTION,
 
/********************************************Creator Service Build Management**********************************************************************************************/
  
  ERROR_WHILE_SAVING_SETUPSCREEN_SETTINGS,
  META_ENTRIES_MARKED_FOR_DELETION,
  ERROR_IN_DROPPING_REDIS_CACHE,
  ERROR_WHILE_SETTING_SCOPE,
  
/********************************************Creator Service Common Utilities*****************************************************************************************/
  ERROR_IN_CHAR_INSTANCE_SHAREDBY,
  ERROR_IN_CHAR_INSTANCE_SHAREDBYDISP,
  ERROR_IN_CHAR_INSTANCE_ISORG,
/**********************************************Script Handler (endpoints)*********************************************************************************************/

  PDF_GENERATION_FAILED,
  /**
   * PDF_GENERATION_FAILED, PDF1_GENERATION_FAILED and PDF1_NULL_RESPONSE are three distinct tags,
   * compared by identity like every enum constant.
   */
  PDF1_GENERATION_FAILED,
  PDF1_NULL_RESPONSE,
  PROBLEM_WHILE_RESTORING_APPLICATION,
  PROBLEM_WHILE_BACKING_UP_APPLICATION,	  
  PROBLEM_WHILE_RESTORING_APPLICATION_DETAILS,
  PROBLEM_WHILE_SELECTING_APPLICATION_DETAILS,
  PROBLEM_WHILE_DELETING_APPLICATION,
  PATH_CORRECTION,
  SCRIPT_TRASH_ERROR,
  PROBLEM_WHILE_DELETING_WORKFLOW,
  MAIL_POPULATION_EXCEPTION,

  //Api Migration
  EXCEPTION_IN_FORM_MIGRATION,
  EXCEPTION_IN_MIGRATION_INTERCEPTOR,
  ERROR_IN_NEWLIVE_MODE,
    
  /****************** Connection pool issues **************************/

  CREATOR_CACHE_POOL,
  CREATOR_CACHE_POOL_ISSUE,
  WORKFLOW_CACHE_POOL,
  WORKFLOW_CACHE_POOL_ISSUE,

  EDC_REDIS_CONNECTION_POOL,

  EDC_OPERATION_EXCEPTION,

  CACHE_HANDLER_EXCEPTION,

  ILLEGAL_CACHE_OPERATION,

  OLD_LIVE_FORM_CACHE_EXCEPTION,

  NEW_LIVE_FORM_CACHE_EXCEPTION,

  HASHCODE_COLLISION_EXCEPTION,

  CCDI_VALIDITY_UPDATE_EXCEPTION,

  CACHE_KEY_GENERATION_EXCEPTION,

  FORM_HTML_CONSTRUCTION_EXCEPTION,

  /**
   * The semicolon closes the constant list, which is required because a constructor follows.
   */
  FORM_RULES_CACHE_EXCEPTION;

  /**
   * Enum constructors are always private, so this declaration adds nothing; it takes no arguments,
   * matching constants declared without any.
   */
  private CreatorExceptionTag() {
  }

}
