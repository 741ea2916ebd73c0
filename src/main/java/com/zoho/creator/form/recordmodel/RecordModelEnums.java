/*
 * Collects the enum types shared by the record model: kinds of record change, kinds of request,
 * command names, validation outcomes and context keys. Holds constants only, with no behavior.
 */
package com.zoho.creator.form.recordmodel;

public class RecordModelEnums {
	
	public static enum RecordType {
		ADD, UPDATE, DELETE
	}
	
	public static enum RequestType {
		IMPORT,
		ADD,
		EDIT,
		DELETE,
		BULK_EDIT,
		GRID_SAVE,
		DUPLICATE,
		EMAIL
	}
	
	public static enum CommandName {
		APP_LOCK_STATUS_CHECK,
		READ_ONLY_MODE_CHECK,
		PERMISSION_CHECK,
		RECORD_PERMISSION_CHECK,
		FORM_DATA_VALIDATE,
		FORM_VALIDATE_ACTION,
		FORM_RECORD_PERSIST,
		FORM_ON_VALIDATE,
		FORM_RECORD_OPERATION,
		ADDRESS_COORDINATE,
		FILE_UPLOAD_OPERATION,
		RECORD_AUDIT_WRITE,
		FORM_INTEGRATION_DATA_PUSH,
		DELETE_DRAFT
	}
	
	public static enum ValidateAction {
		SET_EMPTY,SKIP,ABORT
	}
	
	/**
	 * Constants are grouped by blank lines: entity lists and results, meta objects, child form
	 * access, request and link data, agent and request info, then flags and extra values such as
	 * draft id and captcha data.
	 */
	public enum ContextKeys {
		
		ENTITY_LIST,
		CURRENT_ENTITY,
		SKIPPED_ENTITY_LIST,
		RECORD_CONTEXT_RESULT,
		LIVE_UPDATE_EXCEPTION,
		
		ZC_FORM,
		ZC_APPLICATION,
		ZC_VIEW,
		ZC_SHARED_FORM,
		ZC_LOOKUP_COUNT,
		
		CHILD_FORM_ACCESS_TYPE,
		CHILD_FORM_LINK_NAME,
		CHILD_APP_LINK_NAME,
		CHILD_FORM_PRIVATE_LINK,
		
		REQUEST_PARAM_MAP,
		FORM_ACCESS_TYPE,
		VIEW_PRIVATE_LINK,
		FORM_PRIVATE_LINK,
		SYSTEM_VALUES,
		
		AGENT_TYPE,
		REQUEST_TYPE,
		ERROR_MESSAGE_PROVIDER,
		
		IS_BULK_UPDATE,
		IS_API,
		IS_PORTAL,
		IS_FROM_NATIVE_APP,
		IS_APPLICATION_DEVELOPER,
		IS_V2_CREATOR_MOBILE_AGENT,
		FORM_VALIDATE_CONFIGURATION,
		IS_PUBLIC_EMAIL_DATA,
		DRAFT_ID,
		IS_SKIP_RECORD_LIMIT,
		CAPTCHA_TEXT,
		CAPTCHA_DIGEST,
		;
		
	}

}
