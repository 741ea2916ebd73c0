/*
 * Maps the table names of one module to the classes that model them, and builds table, entity and
 * key objects for those names by reflection. Every public method rejects a name outside
 * TABLES_IN_MODULE with IllegalArgumentException, either directly or through getEntityClass. An
 * entity class is found as the class named after the table in this package, and its key class as a
 * class nested in that entity. Both lookups are kept in static concurrent maps shared by all
 * callers, so later calls for the same table skip the reflective search. Entities and keys are
 * then made by finding a matching constructor and invoking it, and reflective failures come out as
 * RuntimeException wrapping the cause.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives access to the tables of module AppCreator: creates EntityTable, Entity and EntityKey
 * instances for them. Each table's entity class is the class of the same name in this package and
 * its key class is the entity's nested EntityKey class; both are found on first use and kept.
 */
public class AppcreatorModule
{
	/**
	 * Logical names of the tables of module AppCreator.
	 */
	public static Set TABLES_IN_MODULE = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
			"AI_Agent", "AI_Skill", "AI_Skill_Api_Authentication", "AI_Skill_Api_OAuth2_Authentication",
			"AI_Skill_Api_OAuth2_Users", "AI_Skill_Api_Public_Authentication", "AI_Skill_Tools", "AI_Tool",
			"AI_Tool_Custom_Function", "AI_Tool_Custom_Function_Parameters", "AI_Tool_System_Function",
			"AR_Marker", "AR_Model", "AR_Model_Camera_Position", "AR_Model_Set", "AR_Model_Set_In_ZCPage",
			"AR_Models_In_Model_Set", "Access_Log", "Account", "Account_Backup_Job",
			"Account_Backup_Job_Status", "Account_Cleanup_Cycle", "Account_Custom_Domain",
			"Account_DCM_Request", "Account_Dedicated_Topic", "Account_Deletion_Details",
			"Account_Deletion_Job", "Account_Deletion_Job_Status", "Account_Deletion_Tracking",
			"Account_Domain", "Account_Info", "Account_Inhouse_Domain", "Account_Level_Table",
			"Account_Permissions", "Account_Portal", "Account_Properties", "Account_Rebranding_Domain",
			"Account_Restore_Job", "Account_Restore_Job_Status", "Account_Temporary_Files",
			"Account_Throttle", "Account_User_Throttle", "Action_Config_Global_Param",
			"Action_Config_Local_Param", "Action_Config_Param", "Action_Element_Config_Param",
			"Action_Element_Resource_Field", "Action_Message_Field_Mapping", "AddOns",
			"Admin_Connected_Service", "Admin_Connection_Details", "Admin_Connection_Scope_Detail",
			"Admin_Connection_User_Details", "Admin_Default_Connections", "Agent_Conversation",
			"Agent_Conversation_Context", "Aggregate_Function_Panel_Preset", "Any_Resource",
			"Api_Dynamic_Param_Api_Field", "Api_Dynamic_Param_Auth_Param", "AppCreator_Reports",
			"AppCreator_Views", "App_Backup_Job", "App_Backup_Job_Status", "App_Backup_Version",
			"App_Basic_Variable", "App_Basic_Variable_Current_Value",
			"App_Component_Environment_Association", "App_Delta_Backup", "App_Device_CSS",
			"App_Device_Config", "App_Device_Custom_Color_Palette", "App_Device_Icon_Properties",
			"App_Device_Layout_Color_Palette", "App_Device_Preset_Color_Palette",
			"App_Device_Primary_Spaces", "App_Device_Section_Component", "App_Device_Space",
			"App_Device_Space_Section", "App_Device_Theme", "App_Environment", "App_Integ_Service_Module",
			"App_Integ_Service_Module_Sync", "App_Layout_Config", "App_Locking", "App_Log", "App_Logs",
			"App_Migration_Details", "App_Originated_Widget", "App_Property_Tracking", "App_Proxy_Widget",
			"App_Proxy_Widget_Param", "App_Publish_System_Schedule", "App_Restore_Job",
			"App_Restore_Job_Status", "App_Shared_Group", "App_Shared_Portal_User",
			"App_Studio_Associated_ZCPage", "App_Studio_Project", "App_Studio_Project_Sigma_Hosting",
			"App_Studio_Project_Version", "App_Text_Variable", "App_Text_Variable_Current_Value",
			"App_Theme_Config", "App_Theme_Custom_Color_Palette", "App_Themes", "App_Variable",
			"App_Variable_Group", "App_Variable_References", "App_Workflow_Action_Fields",
			"App_Workflow_Actions", "App_Workflow_Custom_Events", "App_Workflow_Events",
			"App_Workflow_Form_Events", "App_Workflow_Form_Record_Events", "App_Workflow_Groups",
			"App_Workflow_IntegAction", "App_Workflows", "Application_Admins", "Application_Connection",
			"Application_Details", "Application_Environments", "Application_Extensions",
			"Application_Functions", "Application_Integration", "Application_Languages",
			"Application_Owner", "Application_Page", "Application_Properties", "Application_Rebranding",
			"Application_Search", "Application_Section", "Application_Sender_Email", "Application_Theme",
			"Application_To_Layout", "Application_Widget", "Application_Widgets", "Application_Workflows",
			"Approval", "Approval_Step", "Approval_Step_Action", "Approval_Step_Action_Task",
			"Approval_Task", "Approval_Task_Button_Map", "Approver", "Audit_Trail_Export", "Backup_Chunk",
			"Backup_Details", "Backup_Restore_Log", "Backup_Task_Input", "Backup_Task_Status", "Batch_Job",
			"Batch_Job_Basic_State", "Batch_Job_Batches", "Batch_Job_State", "Batch_Job_Status",
			"Batch_Job_Text_State", "Batch_Log", "Batch_Process", "Batch_Process_Criteria",
			"Batch_Process_Schedule", "Batch_Process_Variable", "Batch_Process_Variable_References",
			"Batch_Process_Workflow", "Batch_Task", "Batch_Task_Input", "Beta_Feature_Feedback",
			"Block_Details", "Blocked_ZFS_Ids", "Blueprint", "Blueprint_Criteria", "Blueprint_Flowchart",
			"Blueprint_Stage", "Blueprint_Start_Stage", "Bridge_Connections", "Bulk_Insert_Job",
			"Bulk_Read_Job", "Bulk_Read_Job_Record_Cursor", "Bulk_Read_Job_Result", "Bulk_Read_Task_Input",
			"Bulk_Write_Job", "Bulk_Write_Job_Chunk", "Bulk_Write_Job_Chunk_Output",
			"Bulk_Write_Job_Progress", "Bulk_Write_Job_Result_File", "Bulk_Write_Job_Termination_Info",
			"ButtonFileAction", "Button_Config", "CR_Batch_PKs", "CR_Current_Status", "CR_Integ_Batch_Info",
			"CR_PK_Fetch_Criteria_Info", "CR_Query_Details", "CSV_Prediction_Model",
			"CSV_Prediction_Predictors", "CacheSegments", "CacheVersion",
			"Cache_Pool_For_Import_Batch_Process", "Cached_Stream_Batch_Job", "Calculation_Job",
			"Calculation_Job_Input", "Calendar_View_Conf", "Calendar_View_Device_Mapping",
			"Catered_Connected_Service", "Catered_Connected_Service_Action", "ChangeSet",
			"Chart_View_Config", "Chart_XYAxis_Config", "Chart_YAxis_Config", "Chat_Component",
			"Chat_Settings", "Client_Details", "Code_Sign_Files", "Color_Component", "Comment",
			"Component_Actions", "Component_Settings", "Computation_Job", "Computation_Job_Input",
			"Conditional_Formatting", "Conditional_Formatting_Rule", "Connected_Action_Configuration",
			"Connected_Action_In_Workflows", "Connected_Service", "Connected_Service_Action",
			"Connection_Action_Detail", "Connection_Authorization", "Connection_Details",
			"Connection_Environment", "Connection_Environment_Authorization", "Connection_Scope_Detail",
			"Connection_User_Details", "Connections_In_Pages", "Connections_In_Workflows",
			"Connections_Mapping", "Connector_Base_Configuration", "Connector_Config_Permission",
			"Connector_Configuration", "Connector_Custom_Client_Configuration", "Connector_Environment",
			"Connector_Publish_History", "Contact", "Counter", "Creator_Cache_Pool",
			"Creator_Connection_Authorization", "Creator_Custom_Domain", "Creator_Data_Sync_Config",
			"Creator_Domain", "Creator_Inhouse_Domain", "Creator_Log_Export_Job",
			"Creator_Log_Export_Job_LQ_Requests", "Creator_Mobile_Version", "Creator_Properties",
			"Creator_ScreenNames", "Creator_Zids", "Criteria_Components", "Criteria_In_ZCPage",
			"Current_Usage", "Current_Usage_Notification", "CustomAction_Criteria",
			"CustomAction_Criteria_Workflow", "CustomAction_Group_Config", "CustomAction_Row_Config",
			"Custom_AI_Agent", "Custom_AI_Agent_Accessible_Forms", "Custom_AI_Agent_Skills", "Custom_Api",
			"Custom_Api_Authorization", "Custom_Api_Authorized_Users", "Custom_Api_Custom_Response_Codes",
			"Custom_Api_Function", "Custom_Api_Private_Authentication", "Custom_Api_Request",
			"Custom_Api_Request_Body", "Custom_Api_Response", "Custom_Domains", "Custom_Domains_Properties",
			"Custom_Event_Workflow", "Custom_Layout_Templates", "Custom_Message_Content", "Custom_Messages",
			"Custom_Related_List", "Custom_Theme_Component", "Custom_Theme_Component_Config",
			"Custom_Workflow", "Customer_Portal_Templates", "Customer_Portals", "Customize_Component",
			"DFile_Path_Details", "DKIM_Configuration", "Data_Bridge", "Data_Computation_Job",
			"Data_Computation_Job_Fields", "Default_Color_Component", "Default_Connections",
			"Default_Layout_Component", "Default_Service_Version", "Default_Theme_Component",
			"Default_Workspace", "Deferred_Field_Computation_Task_Input",
			"Deleted_Component_Parent_Tracking", "Deleted_Component_Tracking",
			"Deleted_Component_Transfer_Tracking", "Deleted_Reports", "Deployment_App_Version",
			"Deployment_App_Version_Component", "Deployment_App_Version_Merge_History",
			"Deployment_App_Version_Reference", "Deployment_Package", "Design_Component_Text",
			"Design_Studio_Element_Content", "Design_Studio_Screen", "Design_Studio_Screen_Element",
			"DownloadedApp_Details", "Dynamic_Auth_Param", "Dynamic_View_Components", "Edit_Mode_User",
			"Edit_Support_Application", "Email_Proxy", "Email_Templates", "Embed_Details",
			"Embedded_Components", "Environment", "Environment_App_Merge_Progress", "Executable_Transition",
			"Execution_Pool", "Execution_Pool_Partitions", "Export_Audit_Logs", "Extension",
			"Extension_App_Based", "Extension_License_Subscriptions", "Extension_Originated_Widget",
			"External_Application", "External_Parameter", "Favourite_Page_Component",
			"Favourite_System_Component", "Feature_Log_Retention_Period", "Field_Choice_Rename_Tracking",
			"Field_Computation_Job", "Field_Computation_Job_Input", "Field_Zia_Model",
			"Fields_In_Record_Template", "Fields_In_Transition", "Flat_View_Configuration",
			"Fn_Seq_Component_Config", "Form", "FormAction", "FormCompAction", "FormCompFileAction",
			"FormEmailAlias", "FormField_Workflows", "FormFileAction", "FormPreAction", "Form_AR_Field",
			"Form_AR_Field_Model_Set", "Form_Address_Field", "Form_Alias_Email", "Form_Array_Field",
			"Form_Auto_Number_Field", "Form_Barcode_Field", "Form_Button", "Form_Button_WFlow",
			"Form_Button_Workflow", "Form_Cache_Pool", "Form_Cache_Pool_Buckets",
			"Form_Cassandra_Window_Interval", "Form_Check_Box", "Form_Comp_In_ZCPage", "Form_Component",
			"Form_Component_Group", "Form_Component_Order_Tracking", "Form_Component_Properties",
			"Form_Constraint", "Form_Currency", "Form_Custom_Layout", "Form_Custom_Layout_Component",
			"Form_Custom_Layout_Direct_Component", "Form_Custom_Layout_SubForm_Component",
			"Form_Data_Change_Event", "Form_Data_Comment_Delete_Event", "Form_Data_Delete_Event",
			"Form_Date_Field", "Form_Default_Function", "Form_Deleted_Records", "Form_Device_Config",
			"Form_Email_Field", "Form_Event_Workflow", "Form_External_Field", "Form_External_Link_Field",
			"Form_Field_Template", "Form_Field_Template_PlaceHolders", "Form_File_Upload",
			"Form_FromTo_ExcludeList", "Form_FromTo_Field", "Form_Groups", "Form_Groups_Tasks",
			"Form_Image_Field", "Form_Inline_Select_Field", "Form_Integ_Field", "Form_Integration_Field",
			"Form_Integration_Task", "Form_Key", "Form_Key_Field", "Form_Label_Width_Config",
			"Form_Layout_Mapping", "Form_Link_Field", "Form_MasterKey_Constraint", "Form_Master_Key",
			"Form_Media_Field", "Form_Multi_Select", "Form_Not_Null_Constraint", "Form_Number_Field",
			"Form_OCR_Field", "Form_Operation_Task_Config", "Form_Password_Field", "Form_Percentage",
			"Form_Phone_Field", "Form_Phone_Number", "Form_Picklist_Option", "Form_Picklist_Value",
			"Form_Prediction_Model", "Form_Query_Hint", "Form_Query_Index_Hint", "Form_Record_Layout",
			"Form_Record_Layout_Component", "Form_Restriction", "Form_RichTextEditor_Options",
			"Form_Rich_Text_Field", "Form_Rules", "Form_Rules_Events", "Form_Rules_Tasks",
			"Form_Script_Field", "Form_Script_Workflow", "Form_Section_Field", "Form_Select",
			"Form_Select_Criteria", "Form_Select_Criteria_Workflow", "Form_Select_Fields",
			"Form_Select_Lookup_Conf", "Form_Select_Option", "Form_Select_Pass_Parameter",
			"Form_Select_Properties", "Form_Select_Search_Components", "Form_Select_Workflow",
			"Form_Simple_Field", "Form_Single_Select", "Form_SubForm_Field", "Form_SubForm_Field_Sorting",
			"Form_System_Schedule_Sequence", "Form_System_Select", "Form_Tasks", "Form_Text_Area",
			"Form_Text_Field", "Form_TimeField", "Form_Time_Field", "Form_Title", "Form_To_SuperDO",
			"Form_To_View", "Form_UkConstraint", "Form_Url_Field", "Form_User_Input", "Form_Workflows",
			"Form_cache_Pool_Record_Ids", "Function_Component_Config", "Function_In_ZCPage", "GApps_Domain",
			"GeoFencing", "Global_Dynamic_Config_Param", "Global_Dynamic_Param",
			"Global_Dynamic_Param_Api_Field", "Global_Dynamic_Param_Auth_Param",
			"Global_Shared_Execution_Pool", "Global_Static_Config_Param_Options", "Global_Static_Param",
			"Google_Groups", "Group_Applications", "Group_Permission_Migration", "Group_Resource",
			"Group_Shared_Components", "Group_Shared_Pages", "Group_Transition",
			"Group_Transition_Participants", "Group_User_Members", "Group_Workspaces", "Groups",
			"Handheld_Color_Palette", "Hotfix", "Hotfix_App", "Hotfix_App_Version",
			"Hotfix_Conflicted_Dev_App_Component", "Hotfix_Direct_Production_Dependency",
			"Hotfix_Stacked_Version_Conflict_Component", "Hotfix_Stacked_Version_Merge_Progress",
			"Hotfix_Version_Conflict_Component_Content", "HtmlCode", "Html_Page", "Hybrid_Deployment",
			"Hybrid_Deployment_Applications", "IAM_Closed_Accounts_SpaceIds", "IP_Throttle",
			"Imported_Portal_Users", "Installation_App_Progress", "Installation_Error_Info",
			"Installed_Application", "Installed_Developer_Zone_App", "Installed_Extension",
			"Installed_Extension_Version", "Installed_Extension_Widgets", "Installed_Marketplace_App",
			"Installed_Package", "Installed_Packages", "Installed_Versions",
			"Integration_Action_Configuration", "Integration_Action_Scope_Mapping",
			"Integration_Module_Field_Option", "Integration_Module_Form_Component",
			"Integration_Module_Lookup_Field", "Integration_Module_Select_Field",
			"Integration_Module_Select_Field_Option", "Integration_Service", "Integration_Service_Action",
			"Integration_Service_Auth_Params", "Integration_Service_Category_Entity",
			"Integration_Service_Category_Mapping", "Integration_Service_Connected_Action",
			"Integration_Service_Context", "Integration_Service_Entity_Actions", "Integration_Service_Meta",
			"Integration_Service_Module", "Integration_Service_Module_Field",
			"Integration_Service_Module_Operation", "Integration_Service_Param_Options",
			"Internal_Related_List", "Internal_Widget", "Invited_User_Workspaces",
			"InvokeAPI_Service_Domains_In_Workflow", "Kanban_Category_Config",
			"Kanban_Custom_Filter_Criteria", "Kanban_View_Conf", "Keystore_Files", "LDAP_Directory",
			"LDAP_Group", "Layout", "Layout_Component", "Layout_Templates", "Link_Field_Join_Constant",
			"Linked_View_Components", "Live_Import_Batch_Process", "Live_Throttle_Rule",
			"Local_Dynamic_Config_Param", "Local_Dynamic_Param", "Local_Dynamic_Param_Api_Field",
			"Local_Dynamic_Param_Auth_Param", "Local_Static_Config_Param_Options", "Local_Static_Param",
			"Locked_Form_Prediction", "Locked_Form_Prediction_Predictors", "MP_Subscriptions",
			"Mail_Server_Settings", "Managed_App_Resource", "Managed_Components", "Managed_Connection",
			"Managed_Extension_Resource", "Managed_Resource", "Manual_Transition", "Maps_View_Conf",
			"Marketplace_App", "Marketplace_App_Installed_Clients", "Marketplace_Published_App",
			"Marketplace_Published_App_Version", "Mc_Camera_Properties", "Mc_Form", "Mdm_Apps_Mapping",
			"Message_Report_Mapping", "Mig_Data", "Mig_Data_Val", "Mobile_App_Deep_Link", "Mobile_Theme",
			"MyAppGroup", "MyAppGroups", "MyAppUsers", "MyGroups", "MyUsers", "My_Domains",
			"My_Group_Shared_Pages", "My_Shared_Components", "My_Shared_Pages", "NameSpace",
			"Native_App_Permission_Strings", "NonPropagatedTables", "Notification",
			"Notification_Preference", "Notification_User", "OCR_Version", "OCR_Version_Info",
			"OD_Version_Info", "OLDFunction_In_ZCPage", "On_Import_Batch_Process",
			"On_Schedule_Batch_Process", "Open_Form_Prediction", "Open_Form_Prediction_Criteria",
			"Open_Form_Prediction_Predictors", "Org_Bounded_Execution_Pool", "Org_Custom_Domain",
			"Org_Group", "Org_Group_User", "Org_Throttle", "Org_User_IP_Throttle",
			"Organization_Owner_Modification_Audit", "Package_Component_Versions", "Package_Components",
			"Package_Dependency", "Package_Reference", "Package_Screenshots", "Package_Version_Pricing",
			"Package_Versions", "Packaged_Mobile_Application", "Packaged_Mobile_Single_Application",
			"Packages", "Page_Comp_In_ZCPage", "Page_Component", "Page_Component_Audit_Preference",
			"Page_Component_Link", "Page_Device_Config", "Page_Form", "Page_Onload_Script",
			"Page_Panel_Preset", "Page_Panel_Preset_Criteria", "Page_Params", "Page_Params_In_WF",
			"Page_Script", "Page_Widget", "Page_Widget_Param_App_Value",
			"Page_Widget_Param_Form_Component_Value", "Page_Widget_Param_Page_Component_Value",
			"Page_Widget_Param_Page_Variable_Value", "Page_Widget_Param_Primitive_Value",
			"Panel_Preset_Direct_Field", "Panel_Preset_In_ZCPage", "Panel_Preset_Reference_Field",
			"Parameter", "ParameterList", "ParameterListValue", "Partner_Details",
			"Partner_Extension_Mapping", "Patch", "Path_Resource", "Payment_Config",
			"Paypal_Account_Config", "Paypal_WPS_Pmt_Config", "Plain_Text", "PlanDowngrade_Task",
			"Plan_Addon", "Plan_Feature", "Plan_Limit", "Plan_Modules", "Plan_Schedule",
			"PlatformAI_Active_AI_Service", "PlatformAI_Integrated_AI_Service",
			"PlatformAI_Integrated_AI_Service_Tokens", "PlatformAI_Integration", "PlatformAI_Portal",
			"PlatformAI_Token", "Platform_Mobile_Version", "Platform_Service", "Pmt_Basic_Config",
			"Pmt_Config", "Pmt_Form_Config", "Pmt_Item_Attr_Config", "Pmt_Item_Config",
			"Pmt_Tracking_Form_Config", "Pmt_Transaction_Audit", "Popular_Applications",
			"Portal_Action_SMS_Template_Assignment", "Portal_Action_SMS_Template_Pool",
			"Portal_Application", "Portal_Home_Page", "Portal_Mobile_App", "Portal_Page", "Portal_Pages",
			"Portal_SMS_Template", "Portal_SMS_Templates", "Portal_Templates", "Portal_Throttle",
			"Portal_User", "Portal_User_Throttle", "Portal_Users_Import_Request", "Post",
			"Pre_Production_App_Deletion_Task_Input", "Prediction_Field_Predictors",
			"Prediction_Field_Reference_Component", "Prediction_Version_Preprocessing",
			"Prediction_Version_Result", "Private_Integration_Service", "Private_Service_Auth_Params",
			"Private_Service_Category_Mapping", "Private_Service_Meta_Details",
			"Private_Service_Param_Options", "Private_Service_Scope", "Private_Service_Version",
			"Private_Share_App", "Private_Share_App_Associated_Clients",
			"Private_Share_App_Deployment_Request", "Private_Share_App_Installed_Clients", "Profile_Action",
			"Profile_Comp_Custom_Perm", "Profile_Components", "Profile_Fields", "Profile_Function",
			"Profile_Permission_Criteria", "Profile_Workflow", "Profiles", "Prompt_Action",
			"Provisioning_Profiles", "Proxied_Connection_Authorization", "Public_Application_Access",
			"Published_Component", "Published_Component_Properties", "Published_Component_Reference",
			"Quick_View_Template", "RL_Argument_Conf", "Raw_DCM_Request", "Raw_DCM_Split_Job",
			"Record_Audit", "Record_Draft", "Record_Post", "Record_Print_Config", "Record_Prompt_Action",
			"Record_Prompt_Action_Form_Field_Value", "Record_Prompt_Action_Key",
			"Record_Prompt_Action_System_Variable_Value", "Record_Summary_Config", "Record_Sync",
			"Record_Sync_Schedule", "Related_Group", "Related_List", "RemainderEmail_Task",
			"Repetitive_Split_Job", "Report_Attachment", "Report_Sync_Task_Input", "Resource",
			"Resource_Config_Global_Param", "Resource_Config_Local_Param", "Resource_Config_Param",
			"Resource_Date_Field", "Resource_Date_Time_Field", "Resource_Field_Option",
			"Resource_Field_Search_Operators", "Resource_Identifier_Field", "Resource_Lookup_Field",
			"Resource_Select_Field", "Resource_Time_Field", "Restore_Task_Input", "Restore_Task_Status",
			"Role_Components", "Roles", "Room", "Room_Users", "SMS_Template", "Sandbox",
			"Sandbox_Notification_Proxy", "Sandbox_Workflow_Proxy", "Saved_Views", "Scheduler_Calendar",
			"Scheduler_Def_Task_Input", "Scheduler_Task_Input", "ScriptDraftDetail", "ScriptTrashDetail",
			"Script_Version_Details", "Sdk_App", "Search_Layout", "Search_Layout_Component",
			"Section_Components", "Section_Design_Component", "Section_Page_Component",
			"Section_System_Component", "Service_API", "Service_API_Version", "Service_Account",
			"Service_Account_Contact", "Service_Account_Feature", "Service_Account_Usage", "Service_Addon",
			"Service_Approval", "Service_Authentication_Keypair", "Service_Branding", "Service_Client",
			"Service_Contact", "Service_Developer", "Service_Feature", "Service_Group_Scope",
			"Service_Group_Scope_Details", "Service_Handler_Functions", "Service_Limit", "Service_Link",
			"Service_Live", "Service_Live_Component", "Service_Meta_Details", "Service_Page",
			"Service_PageVisibility", "Service_Plan", "Service_Proxy_Mapping", "Service_Scope",
			"Service_Setting", "Service_Signup_Request", "Service_Template", "Service_Version",
			"Service_Version_Action_Apis", "Service_Version_Action_Element",
			"Service_Version_Action_Primary_Api", "Service_Version_Api",
			"Service_Version_Api_Dynamic_Param", "Service_Version_Api_Fields",
			"Service_Version_Api_Global_Param", "Service_Version_Api_Local_Param",
			"Service_Version_Api_Pagination", "Service_Version_Api_Param", "Service_Version_Api_Request",
			"Service_Version_Api_Request_Transformer", "Service_Version_Api_Response_Transformer",
			"Service_Version_Api_Scopes", "Service_Version_Api_Static_Param",
			"Service_Version_Base_Api_Param", "Service_Version_Deprecation", "Service_Version_Documents",
			"Service_Version_Dynamic_Field_Api", "Service_Version_Dynamic_Resource",
			"Service_Version_Dynamic_Resource_Api", "Service_Version_Field_Operators",
			"Service_Version_Global_Param", "Service_Version_Grouped_Scopes",
			"Service_Version_Lookup_Options_Api", "Service_Version_Resource",
			"Service_Version_Resource_Field", "Service_Version_Scope_Grouping", "Service_Version_Test_Api",
			"Service_Version_Trusted_Domain", "ShareAppImpl_Task", "SharePageCompImpl_Task",
			"SharePageImpl_Task", "ShareProfileRoleImpl_Task", "Shared_Analytics", "Shared_Components",
			"Sharing_Rules", "Sigma_Workspace", "Signed_App_Clients", "Signed_App_File_Mapping",
			"Signed_App_ZApptics_App_Platform", "Signed_Apps", "Sliding_Throttle_Rule",
			"Smart_Text_Extractor_Input_Doc", "Smart_Text_Extractor_Output_Page",
			"Solution_Client_Upgrade_Status", "Sort_Columns", "Spaceids", "Split_Job",
			"Split_Job_Execution_Status", "Split_Job_Status", "Split_Job_eDiscovery",
			"Standalone_Connected_Action_Configuration", "Store_PlanDowngrade_Task",
			"Store_RemainderEmail_Task", "SubFormCompFileAction", "SubFormComp_CompAction",
			"SubFormField_Workflows", "SubForm_Sorting_Direct_Field", "SubForm_Sorting_Field",
			"SubForm_Sorting_Reference_Field", "SubView_Components", "SubView_Path", "Sub_Form_Field",
			"Sub_Form_Views", "Sub_View", "Subscriptions", "System_AI_Agent", "System_Batch_Job",
			"System_Component", "System_Lookup_Template", "System_Lookup_Values", "TP_Blueprint",
			"TP_Blueprint_Criteria", "TP_Blueprint_Flowchart", "TP_Blueprint_Stage", "TP_Group_Transition",
			"TP_Group_Transition_Participants", "TP_Manual_Transition", "TP_Single_Transition",
			"TP_Transition", "TP_Transition_Destination", "TP_Transition_Owner_Field",
			"TP_Transition_Owner_Profile", "TP_Transition_Owner_User", "TP_Transition_Source", "Tab_Layout",
			"TableModificationInfo", "Tablet_Theme", "Tags", "Tags_X_Util", "Task_Queue",
			"Task_Queue_Action", "Task_Queue_Api_Authentication", "Task_Queue_Api_OAuth2_Authentication",
			"Task_Queue_Api_OAuth2_Users", "Task_Queue_Api_Public_Authentication",
			"Task_Queue_Dedicated_Topic", "Task_Queue_Enqueued_Message", "Task_Queue_FIFO",
			"Task_Queue_FIFO_Group", "Task_Queue_FIFO_Message", "Task_Queue_Filter_Criteria",
			"Task_Queue_Function", "Task_Queue_Processed_Message", "Task_Queue_Purge_Criteria",
			"Task_Queue_Reserved_Partition", "Task_Queue_Reserved_Topic", "Task_Queue_Shared_FIFO_Topic",
			"Task_Queue_Shared_Topic", "Task_Queue_Standard", "Task_Queue_Standard_Message",
			"Task_Queue_Transaction_Timeout", "Template_Attachment", "Template_Config",
			"Template_Config_Actions", "Template_Config_Fields", "Template_Config_Related_List",
			"Template_Content", "Theme_Component", "Third_Party_Form", "Third_Party_Report", "Throttle",
			"Throttle_Criteria", "Throttle_Key", "Transition", "Transition_Destination",
			"Transition_During_Action", "Transition_Owner_Field", "Transition_Owner_Profile",
			"Transition_Owner_User", "Transition_Source", "Unique_Components", "Unique_Resources",
			"Updates", "Upload_Images", "Upload_Page_Images", "Url_Resource", "Usage_Alert",
			"Usage_Alert_Emails", "Usage_Alert_Notified_Time", "Usage_Alert_Users", "UserSettings",
			"User_Access", "User_Applications", "User_Batch_Job", "User_Components",
			"User_Connected_Service", "User_Connector", "User_Connector_Auth_Param",
			"User_Connector_Documents", "User_Connector_Dynamic_OAuth_Configuration", "User_Connector_Logo",
			"User_Connector_OAuth_Configuration", "User_Connector_Param_Option", "User_Connector_Scope",
			"User_Edit_Applications", "User_Favourite_Components", "User_Favourite_Rooms",
			"User_Permission_Migration", "User_Permission_Override", "User_Permissions", "User_Profiles",
			"User_Registry", "User_Theme", "User_Throttle", "User_View_Comps", "User_Workspaces",
			"Versions", "View_Actions", "View_Attachment", "View_Column_Width_Config", "View_Component",
			"View_Component_Action", "View_Component_Merge", "View_Component_Properties",
			"View_CustomAction_Message", "View_Device_Config", "View_Feeds", "View_Fn_Seq_Config",
			"View_Function", "View_Function_Config", "View_Grouping", "View_Grouping_Custom_Config",
			"View_Properties", "View_Sorting", "View_Sorting_Custom_Config", "View_Template_Config",
			"View_To_AutoCriteria", "View_To_BaseCriteria", "View_To_BaseCriteria_Workflow",
			"View_To_Criteria", "View_To_Criteria_Workflow", "View_Unsaved_Changes", "Visual_Form",
			"Visual_Form_Component", "WF_In_File_CommonComps", "WF_In_File_ModuleComp", "WebApplication",
			"Web_Color_Palette", "Web_Theme", "Webhook_Event", "Webhook_Integration", "Widget",
			"Widget_Param", "Widget_Param_Attribute", "Widgets_In_Page", "Widgets_In_ZCPage",
			"WorkFlow_Expr_In_FC", "WorkFlow_Expr_In_View", "WorkFlow_Expr_In_Workflow", "WorkSpace",
			"Workflow_Files", "Workflow_FormComponents", "Workflow_Forms", "Workflow_In_File_Module",
			"Workflow_In_Function", "Workflow_Integration_Action", "Workflow_Integration_Tasks",
			"Workflow_Page", "Workflow_Version_Details", "ZApptics_App_Platform", "ZApptics_Application",
			"ZApptics_Project", "ZCAccount_Color_Palette", "ZCAddOn_Details", "ZCAddOn_Properties",
			"ZCApp_Vs_ReportsDB", "ZCComp_Vs_ReportsTable", "ZCCurrent_Usage",
			"ZCCurrent_Usage_Notification", "ZCCustomDomain_Urls", "ZCP_Account_Properties",
			"ZCPage_Design_Studio_Screen", "ZCPages", "ZCReports_DS_DBConfig", "ZCReports_DS_ReportConfig",
			"ZCReports_DS_TableConfig", "ZCTemplates", "ZCTemplates_CSS", "ZCTransactionDetails",
			"ZCUsage_Limit", "ZCUsage_Properties", "ZC_Account", "ZC_Account_CX_Properties",
			"ZC_Account_ISC_Config", "ZC_Account_ZUID", "ZC_Calendar_DEvent", "ZC_Custom_Event",
			"ZC_DEvent_ExecParams1", "ZC_DEvent_ExecParams2", "ZC_Data_Event", "ZC_Evaluation_Config",
			"ZC_Event", "ZC_Feature_UsageMode", "ZC_Form_Event", "ZC_Groups", "ZC_Operation_Config",
			"ZC_Periodic_DEvent", "ZC_Properties", "ZC_PushNotification", "ZC_Rebranding_Properties",
			"ZC_Report_Device_Config", "ZC_Report_Layout", "ZC_Report_Legend_Position",
			"ZC_Scheduler_CDate", "ZC_Scheduler_Comp_Const", "ZC_Scheduler_Comp_FC",
			"ZC_Scheduler_Comp_SeqNo", "ZC_Scheduler_Components", "ZC_Task_Config", "ZCloud_Function",
			"ZCloud_Repository", "ZFile_Path_Details", "ZFile_Version_Details", "ZRTable_Columns",
			"ZRTable_Criteria_Columns", "ZRTable_Select_Columns", "Zia_Field", "Zia_Field_Model",
			"Zia_Input_Field", "Zia_Model", "Zia_Model_Active_Version", "Zia_Model_Training_Failure",
			"Zia_Model_Version", "Zia_Models", "Zia_OCR_Date_Field", "Zia_OCR_Field", "Zia_OCR_File",
			"Zia_OCR_Model", "Zia_OCR_Tagged_Data", "Zia_OD_Model", "Zia_OD_Object", "Zia_OD_Object_File",
			"Zia_Prediction_Dependent_Fields", "Zia_Prediction_Field", "Zia_Prediction_Model",
			"Zia_Prediction_Model_Active_Version", "Zia_Prediction_Model_Failure_Tracker",
			"Zia_Prediction_Model_Versions", "Zia_Prediction_Models", "Zia_Record_Sync",
			"Zia_Record_Sync_Schedule", "Zoho_Groups", "Zuid_Spaceid_Mapping", "Zuids")));

	/**
	 * Cache from table name to its entity class, filled by getEntityClass only after the class is
	 * found and checked. A failed lookup stores nothing and is tried again on the next call. Being
	 * a ConcurrentHashMap, it allows concurrent readers. Two threads that miss at the same time
	 * both resolve the class by the same name from the same calling class and put the same Class
	 * object, so the race only repeats work.
	 */
	private static final Map<String, Class<? extends Entity>> ENTITY_CLASSES = new ConcurrentHashMap<String, Class<? extends Entity>>();
	/**
	 * Cache from table name to its key class, including the shared fallback class, filled by
	 * getEntityKeyClass. An entry is written only after getEntityClass has accepted the name, so
	 * it never holds a table outside the module.
	 */
	private static final Map<String, Class<? extends Entity.EntityKey>> ENTITY_KEY_CLASSES = new ConcurrentHashMap<String, Class<? extends Entity.EntityKey>>();

	/**
	 * Only checks that the name is listed and never loads the entity class. It therefore succeeds
	 * for a listed table whose entity class cannot be found, a case getEntityInstance rejects. The
	 * table is typed with Entity as its element type, not with the table's own entity class.
	 */
	public static EntityTable<? extends Entity> getEntityTableInstance(String tableName, EntityDataSet parentDataSet) throws IllegalArgumentException
	{
		// Rejects an unlisted name before any object is created, so no EntityTable ever exists for
		// a table outside the module.
		checkTable(tableName);
		// The table name and parent data set are passed on exactly as given.
		return new EntityTable<Entity>(tableName, parentDataSet);
	}

	/**
	 * Creates one entity of the table's class, bound to the given data set, through a constructor
	 * that class declares with a single EntityDataSet parameter.
	 */
	public static Entity getEntityInstance(String tableName, EntityDataSet parentDataSet) throws IllegalArgumentException
	{
		// Resolves, checks and caches the entity class, and throws IllegalArgumentException for an
		// unlisted table or for one without a matching Entity class.
		Class<? extends Entity> klass = getEntityClass(tableName);
		try {
			// getDeclaredConstructor matches the parameter type exactly, so a constructor taking a
			// subtype or supertype of EntityDataSet is not found and NoSuchMethodException
			// results. It returns declared constructors, not only public ones. A package-private
			// or protected constructor is therefore found and can be invoked from this class in
			// the same package, while a private one makes newInstance throw
			// IllegalAccessException.
			return klass.getDeclaredConstructor(EntityDataSet.class).newInstance(parentDataSet);
		} catch (ReflectiveOperationException ex) {
			// Every reflective failure is rethrown unchecked with the original as its cause. This
			// includes an exception thrown by the entity constructor itself, which reflection
			// delivers as InvocationTargetException. A bad table name is reported as
			// IllegalArgumentException from getEntityClass, while a failed construction comes out
			// as this RuntimeException.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * The primary key column names of the table, as returned by the entity's static
	 * getPKColumnDetails.
	 */
	public static Object getEntityPKColumnDetails(String tableName) throws IllegalArgumentException
	{
		// Uses the same resolution as getEntityInstance, so an unlisted table or a missing or
		// non-Entity class fails here with IllegalArgumentException before any method lookup.
		Class<? extends Entity> klass = getEntityClass(tableName);
		try {
			// getMethod finds only public methods but includes inherited ones. A public
			// getPKColumnDetails declared on a superclass of the entity is therefore used when the
			// entity declares none of its own. The lookup asks for no parameters, so an overload
			// that takes arguments does not match.
			Method method = klass.getMethod("getPKColumnDetails");
			// The null receiver suits a static method. The result is handed back as a plain
			// Object, so callers cast it to whatever the entity's method returns.
			return method.invoke(null);
		} catch (ReflectiveOperationException ex) {
			// NoSuchMethodException, IllegalAccessException and InvocationTargetException from the
			// lookup or the call are all wrapped the same way, with the original kept as the
			// cause.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Builds the key from the primary key values in column order.
	 */
	public static Entity.EntityKey getEntityKeyInstance(String tableName, Object[] keyArray) throws IllegalArgumentException
	{
		// An unknown table never reaches the constructor search. Its key class can only have been
		// stored after getEntityClass accepted the name, so an unlisted name fails there with
		// IllegalArgumentException.
		Class<? extends Entity.EntityKey> keyClass = getEntityKeyClass(tableName);
		try {
			// First choice is a constructor that takes the whole value array as one Object[]
			// parameter. It wins even when a constructor with exactly keyArray.length parameters
			// also exists. For a one-column key {42L}, a class offering both (Object[]) and (long)
			// is built through the array form.
			for (Constructor<?> constructor : keyClass.getDeclaredConstructors()) {
				Class<?>[] types = constructor.getParameterTypes();
				// The parameter must be exactly Object[]. A constructor taking a narrower array
				// type such as Long[] is not matched in this pass.
				if (types.length == 1 && types[0] == Object[].class) {
					// setAccessible lets a private constructor be used. It is called only on the
					// constructor actually chosen.
					constructor.setAccessible(true);
					// newInstance is itself varargs, so keyArray is wrapped in a one-element
					// Object[] to reach the constructor as a single argument. Passed bare, its
					// elements would be spread as separate arguments, e.g. {10L, "A"} as two. The
					// one-parameter constructor would then reject them with
					// IllegalArgumentException.
					return (Entity.EntityKey) constructor.newInstance(new Object[] { keyArray });
				}
			}
			// Second choice is a non-varargs constructor whose parameter count equals the number
			// of values. getDeclaredConstructors returns constructors in no particular order. If
			// two constructors have that count, which one is taken is not fixed.
			for (Constructor<?> constructor : keyClass.getDeclaredConstructors()) {
				// Varargs constructors are skipped because their last parameter expects an array.
				// Spreading the values into them one per parameter would not line up with that
				// array.
				if (constructor.getParameterCount() == keyArray.length && !constructor.isVarArgs()) {
					constructor.setAccessible(true);
					// Here keyArray is spread, each value going to the parameter at the same
					// position, so the values must follow the constructor's parameter order.
					// Reflection unboxes wrappers and widens primitives, e.g. an Integer 7 reaches
					// a long parameter as 7L. A Long given to an int parameter is rejected with
					// IllegalArgumentException, which is not a ReflectiveOperationException and so
					// passes through unwrapped.
					return (Entity.EntityKey) constructor.newInstance(keyArray);
				}
			}
		} catch (ReflectiveOperationException ex) {
			// Only the first matching constructor is tried. If it throws, the exception is wrapped
			// and no other constructor is attempted.
			throw new RuntimeException(ex);
		}
		// Reached only when neither pass found a constructor. An example is a three-value array
		// for a key class whose constructors take one or two values and none takes Object[].
		throw new IllegalArgumentException("No key constructor of table " + tableName + " takes " + keyArray.length + " values");
	}

	/**
	 * Single-number form: it prefers a constructor taking one long or Long and otherwise falls
	 * back to the array form, with the number as its only element.
	 */
	public static Entity.EntityKey getEntityKeyInstance(String tableName, long key) throws IllegalArgumentException
	{
		// The key class is resolved first, so an unlisted table is rejected before the number is
		// used.
		Class<? extends Entity.EntityKey> keyClass = getEntityKeyClass(tableName);
		try {
			for (Constructor<?> constructor : keyClass.getDeclaredConstructors()) {
				Class<?>[] types = constructor.getParameterTypes();
				// Both the primitive and the wrapper type are accepted. newInstance's varargs call
				// boxes key to a Long, and reflection unboxes it again for a long parameter, so
				// the same call serves both.
				if (types.length == 1 && (types[0] == long.class || types[0] == Long.class)) {
					constructor.setAccessible(true);
					return (Entity.EntityKey) constructor.newInstance(key);
				}
			}
		} catch (ReflectiveOperationException ex) {
			// As in the array form, a failure of the chosen constructor is wrapped and does not
			// lead on to the fallback below.
			throw new RuntimeException(ex);
		}
		// The fallback wraps the boxed value as {key}. That array then matches an Object[]
		// constructor, or a one-parameter constructor whose type accepts a Long, such as Object or
		// Number. A one-parameter constructor of another type, say int or String, is still picked
		// by its count and then refused by reflection with IllegalArgumentException.
		return getEntityKeyInstance(tableName, new Object[] { key });
	}

	private static void checkTable(String tableName)
	{
		// Membership is an exact, case-sensitive match against the fixed set, so "form" is
		// rejected while "Form" passes. A null name is rejected too, because the underlying
		// HashSet reports null as absent. In getEntityClass this keeps null away from the
		// concurrent map lookup that follows, since those maps do not accept null keys.
		if (!TABLES_IN_MODULE.contains(tableName)) {
			throw new IllegalArgumentException("Table " + tableName + " is not present in module AppCreator");
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Entity> getEntityClass(String tableName)
	{
		// Checking first means ENTITY_CLASSES is only ever read with a listed, non-null name.
		checkTable(tableName);
		Class<? extends Entity> klass = ENTITY_CLASSES.get(tableName);
		if (klass == null) {
			Class<?> found;
			try {
				// The class name is this class's package plus the table name unchanged. For
				// example, table "Form_Select" resolves to the class Form_Select in this package,
				// so a table and its class must be spelled exactly alike. Class.forName also
				// initializes the class, running its static initializers on the first lookup.
				found = Class.forName(AppcreatorModule.class.getPackage().getName() + "." + tableName);
			} catch (ClassNotFoundException ex) {
				// A listed table without a matching class is reported as IllegalArgumentException,
				// with the lookup failure as its cause, the same exception type as for an unlisted
				// table.
				throw new IllegalArgumentException("No entity class for table " + tableName, ex);
			}
			// A class of that name that is not an Entity subtype is refused here. This check is
			// what makes the unchecked cast below hold.
			if (!Entity.class.isAssignableFrom(found)) {
				throw new IllegalArgumentException("Class " + found.getName() + " is not an entity");
			}
			klass = (Class<? extends Entity>) found;
			// Stored only after both checks pass, so the cache holds Entity subclasses of listed
			// tables only.
			ENTITY_CLASSES.put(tableName, klass);
		}
		return klass;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Entity.EntityKey> getEntityKeyClass(String tableName)
	{
		// The cache is read before any table check. An unlisted name misses here and is then
		// rejected inside getEntityClass, so nothing is returned for it.
		Class<? extends Entity.EntityKey> keyClass = ENTITY_KEY_CLASSES.get(tableName);
		if (keyClass == null) {
			// getDeclaredClasses lists classes declared directly in the entity, of any access, but
			// not those inherited from its superclasses. The first one that is an Entity.EntityKey
			// is taken. Their order is not specified, so an entity with several such nested
			// classes has no fixed choice.
			for (Class<?> nested : getEntityClass(tableName).getDeclaredClasses()) {
				if (Entity.EntityKey.class.isAssignableFrom(nested)) {
					keyClass = (Class<? extends Entity.EntityKey>) nested;
					break;
				}
			}
			if (keyClass == null) {
				// An entity with no key class of its own keys its rows by the shared one (its getPrimaryKey).
				keyClass = com.zoho.creator.entitymodel.EntityKey.class;
			}
			// The fallback is cached as well, so the nested-class scan runs at most once per table
			// in the normal case, whichever branch supplied the key class.
			ENTITY_KEY_CLASSES.put(tableName, keyClass);
		}
		return keyClass;
	}
}
