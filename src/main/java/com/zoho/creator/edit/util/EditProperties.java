/*
 * Holds public boolean switches for the app editor, with no logic and no accessors; callers read
 * and set the fields directly. Every field starts false, so a new instance hides nothing and
 * enables none of the show_ options.
 */
package com.zoho.creator.edit.util;

public class EditProperties
{
	/**
	 * Switches for the editor's header area and the parts inside it.
	 */
	public boolean hide_header = false;
	public boolean hide_sidestrip = false;
	public boolean hide_creatorlogo = false;
	public boolean hide_appname = false;
	public boolean hide_search = false;
	public boolean hide_headerlinks = false;
	
	/**
	 * Switches for the top-level builder sections. Fields named show_ are opt-in, so true turns on
	 * a feature rather than hiding one.
	 */
	public boolean hide_dashboard = false;
	public boolean hide_createnew = false;
	public boolean hide_workflow = false;
	public boolean hide_settings = false;
	public boolean hide_appsettings_pane = false;
	public boolean hide_forms = false;
	public boolean hide_views = false;
	public boolean hide_reports = false;
	public boolean hide_htmlviews = false;
	public boolean hide_share = false;
	public boolean hide_users = false;
	public boolean hide_schedule = false;
	public boolean hide_functions = false;
	public boolean hide_tutorial = false;
	public boolean hide_auto_tutorial = false;
	public boolean hide_quicklinks = false;
	public boolean hide_exportapp = false;
	public boolean hide_search_setting = false;
	public boolean hide_translation = false;
	public boolean hide_chat_setting = false;
	public boolean show_chat = false;
	public boolean show_settings_defaultvalues = false;
	public boolean hide_sandbox = false;
	public boolean show_new_share = false;
	public boolean show_new_share_module = false;
	public boolean show_advance_share = false;
	public boolean hide_publish=false;
	public boolean show_permission_model = false;
	
	/**
	 * Switches for the create-new entries for forms, views and pages.
	 */
	public boolean hide_create_form = false;
	public boolean hide_create_view = false;
	public boolean hide_create_page = false;
	
	/**
	 * Switches for the property panels of a form.
	 */
	public boolean hide_form_linkname = false;
	public boolean hide_form_validation = false;
	public boolean hide_form_switch = false;
	public boolean hide_form_reports = false;
	public boolean hide_form_payments = false;
	public boolean hide_form_publish = false;
	public boolean hide_form_schedules = false;
	public boolean hide_form_genstatelessform = false;
	public boolean hide_form_layouts = false;
	public boolean hide_form_appearance = false;
	public boolean hide_form_notification = false;
	public boolean hide_form_nexturl = false;
	public boolean hide_form_title = false;
	
	/**
	 * Switches for the lookup and subform field types.
	 */
	public boolean hide_lookup = false;
	public boolean hide_subform = false;
	
	/**
	 * Switches for the integration, rich-text and user field types; both show_sdpodfields and
	 * hide_sdpodfields exist as separate fields.
	 */
	public boolean hide_crmfields = false;
	public boolean hide_sdpodfields = false;
	public boolean show_sdpodfields = false;
	public boolean hide_richtext = false;
	public boolean hide_usersfields = false;
	
	/**
	 * Switches for upload and signature fields and for field size, height and layout properties.
	 */
	public boolean hide_imageupload = false;
	public boolean hide_signature_field = false;
	public boolean hide_field_size_prop = false;
	public boolean hide_field_height_prop = false;
	public boolean hide_field_layout_prop = false;
	
	/**
	 * Switches for view properties.
	 */
	public boolean hide_view_linkname = false;
	public boolean hide_view_restrictvisibility_selectsource = false;	
	public boolean hide_view_placeundernewsection = false;
	
	public boolean hide_view_basedon = false;
	public boolean hide_view_showallreports = false;
	
	/**
	 * Standalone switches; nothing here links them to the other groups.
	 */
	public boolean sdp_service = false;
	public boolean hide_chat_permission = false;
}
