/*
 * Collects the fixed codes, labels and key strings that the approval code shares. Each enum pairs
 * an int code with a string. Every enum except APPROVER_TYPE has a static lookup from the code
 * back to the constant, and that lookup returns null for an unknown code. Nested interfaces group
 * plain constants such as column names, JSON keys, resource-type codes and email recipient keys,
 * and as interface fields these are implicitly public, static and final.
 */
package com.zoho.creator.approval;

public interface ApprovalConstants {
	public static final String APPROVAL = "Approval";
	public static final String UNTITLED_LINKNAME = "Untitled_Approval_";
	public static final String UNTITLED_DISPLAY = "Untitled Approval";
	public static final String ACTION = "Approve/Reject/Recall";
	public static final String APPROVE_REQUEST = "Approve_request";
	public static final String REJECT_REQUEST = "Reject_request";
	public static final String RECALL_REQUEST = "Recall_request";
	public static final int FIRST_STEP = 1;
	public static final String APPROVE = "Approve";
	public static final String REJECT = "Reject";
	public static final String RECALL = "Recall";
	public static final int ACTIVE = 1;
	public static final int DEACTIVE = 0;
	public static final int TOINDEX = 200;
	public static final int NLATESTRECORDS = 50;
	public static final int ALLFORMSRECCOUNT = 10;
	public static final String HISTORY = "History";
	public static final String APPROVAL_NAME = "Approval Name";
	/**
	 * Same values as ApprovalBean's createNew field: 1 creates a step and 0 updates one.
	 */
	public static final int CREATE_NEW_STEP = 1;
	public static final int UPDATE_STEP = 0;
	public static enum BUTTONTYPE {
		APPROVE(1, "Approve"), REJECT(2, "Reject"), CANCEL(3, "Cancel");
		private int intValue;
		private String displayValue;
		BUTTONTYPE(int intValue, String diplayValue) {
			this.intValue = intValue;
			this.displayValue = diplayValue;
		}
		public int getIntValue() {
			return this.intValue;
		}
		public String getDisplayValue() {
			return this.displayValue;
		}
		/**
		 * Scans the constants in declaration order and returns the first with a matching code, or
		 * null; for example 2 gives REJECT and 0 gives null.
		 */
		public static BUTTONTYPE getButtonName (int intValue) {
			for(BUTTONTYPE type :BUTTONTYPE.values()) {
				if(intValue == type.intValue) {
					return type;
				}
			}
			return null;
		}
	}
	public static enum STATUS {
		/**
		 * The codes skip 2, so getStatus(2) returns null like any other unknown code.
		 */
		PENDING(1, "Pending"), RECALLED(3, "Recalled"), APPROVED(4, "Approved"), REJECTED(5, "Rejected"), SUBMITTED(6, "Submitted"), SUSPENDED(7, "Suspended");
		private int intValue;
		private String displayValue;
		/**
		 * Switches on the code instead of scanning values(), so a new constant also needs a case
		 * here or lookups for it return null.
		 */
		public static STATUS getStatus(int intValue) {
			switch (intValue) {
				case 1:
					return STATUS.PENDING;
				case 3:
					return STATUS.RECALLED;
				case 4:
					return STATUS.APPROVED;
				case 5:
					return STATUS.REJECTED;
				case 6:
					return STATUS.SUBMITTED;
				case 7:
					return STATUS.SUSPENDED;
			}
			return null;
		}
		STATUS(int intValue, String diplayValue) {
			this.intValue = intValue;
			this.displayValue = diplayValue;
		}
		public int getIntValue() {
			return this.intValue;
		}
		public String getDisplayValue() {
			return this.displayValue;
		}
	}
	/**
	 * Resource-type codes 1 to 6. UNIQUE_RESOURCES uses the same codes, and APPROVER_TYPE reuses
	 * 4, 2 and 6 for users, role and form field.
	 */
	public interface RESOURCE {
		public static final int GROUPBASED = 1;
		public static final int ROLEBASED = 2;
		public static final int ROLE_SUBORDINATES = 3;
		public static final int USERBASED = 4;
		public static final int CRITERIA_ID = 5;
		public static final int FIELDBASED = 6;
	}
	
	public interface LIVE {
		public static final String IS_APPROVAL_SUMMARY_AVAILABLE = "isApprovalSummaryAvailable";
		public static final String IS_ANY_PROCESS_FOR_CURRENT_RECORD = "isAnyProcessForCurrentRecord";
		public static final String IS_USER_ALLOW_TO_APPROVE = "isUserAllowToApprove";
		public static final String IS_USER_INVOLVED_IN_CURRENT_PROCESS = "isUserInvolvedInCurrentProcess";
		public static final String APPROVE_BUTTON_NAME = "approveButtonName";
		public static final String REJECT_BUTTON_NAME = "rejectButtonName";
		public static final String RECALL_BUTTON_NAME = "recallButtonName";
		public static final String IS_RECALL_ENABLE = "isRecallEnable";
		public static final String IS_APPROVAL_FINISED = "isApprovalFinised";
		public static final String REQUESTED_BY = "requestedBy";
		public static final String FORM_DISPLAY_NAME = "formDisplayName";
		public static final String FORM_LINK_NAME = "formLinkName";
		/**
		 * Upper-case value, unlike the outer HISTORY ("History"). Inside LIVE the bare name means
		 * this constant, so qualify the name when both are in play.
		 */
		public static final String HISTORY = "HISTORY";
	}
	
	public interface PROCESS_TASK {
		public static final int STARTUP = 1;
		public static final int FINISHED = 2;
		public static final int RECALLED = 3;
		public static final int APPROVAL = 0;
	}
	
	public interface AH_TABLE {
		public static final String APPROVAL_ID = "APPROVAL_ID";
		public static final String TIME = "TIME";
		public static final String USER_ID = "USER_ID";
		public static final String ROLE_ID = "ROLE";
		public static final String ACTION = "ACTION";
		public static final String COMMENTS = "COMMENTS";
		public static final String SUBMITTER_ID = "SUBMITTER_ID";
	}
	
	public static enum UNIQUE_RESOURCES {
		/**
		 * Pairs each RESOURCE code with a column-style name; getResourceType(5) returns CRITERIA,
		 * whose display value is "CRITERIA_EXPRESSION_ID".
		 */
		GROUPBASED(1, "GROUP_ID"), ROLEBASED(2, "ROLE_ID"), ROLE_SUBORDINATES(3, "ROLE_SUBORDINATES"), USERBASED(4, "USER_ID"),
		CRITERIA(5, "CRITERIA_EXPRESSION_ID"), FIELDBASED(6, "FORM_COMPONENT_ID");
		private int intValue;
		private String displayValue;
		UNIQUE_RESOURCES(int intValue, String diplayValue) {
			this.intValue = intValue;
			this.displayValue = diplayValue;
		}
		public int getIntValue() {
			return this.intValue;
		}
		public String getDisplayValue() {
			return this.displayValue;
		}
		public static UNIQUE_RESOURCES getResourceType(int intValue) {
			for(UNIQUE_RESOURCES uniqRes :UNIQUE_RESOURCES.values()) {
				if(intValue == uniqRes.intValue) {
					return uniqRes;
				}
			}
			return null;
		}
	}
	public interface TASK_NAME {
		public static final String APPROVE = "Send success mail to Requester";
		public static final String REJECT = "Send failure mail to Requester";
		public static final String APPROVE_LINK_NAME = "ap_approval_send_email";
		public static final String REJECT_LINK_NAME = "ap_denied_send_email";
	}
	
	public static enum APPROVER_TYPE {
		/**
		 * The display values are the texts that ApprovalBuilderStep compares against the parsed
		 * approver type; this enum has no lookup by code.
		 */
		USERS(4, "USER"), ROLE(2, "ROLE"), FIELD(6, "FORM_FIELD");
		private int intValue;
		private String displayValue;
		APPROVER_TYPE(int intValue, String diplayValue) {
			this.intValue = intValue;
			this.displayValue = diplayValue;
		}
		public int getIntValue() {
			return this.intValue;
		}
		public String getDisplayValue() {
			return this.displayValue;
		}
	}
	
	public static enum CLASS_NAME{
		/**
		 * Uses the same codes as STATUS, so a status code selects its string here.
		 */
		PENDING(1, "fa-check"), RECALLED(3, "arrows-1-refresh-68"), APPROVED(4, "ui-1-check-circle-08"), REJECTED(5, "ui-1-circle-remove"),
		SUBMITTED(6, "fa-plus"), SUSPENDED(7,"fa-times");
		private int intValue;
		private String displayValue;
		/**
		 * This static lookup returns the constant, and the instance getClassName() below returns
		 * its string, so getClassName(4).getClassName() yields "ui-1-check-circle-08".
		 */
		public static CLASS_NAME getClassName(int intValue) {
			switch (intValue) {
				case 1:
					return CLASS_NAME.PENDING;
				case 3:
					return CLASS_NAME.RECALLED;
				case 4:
					return CLASS_NAME.APPROVED;
				case 5:
					return CLASS_NAME.REJECTED;
				case 6:
					return CLASS_NAME.SUBMITTED;
				case 7:
					return CLASS_NAME.SUSPENDED;
			}
			return null;
		}
		CLASS_NAME(int intValue, String diplayValue) {
			this.intValue = intValue;
			this.displayValue= diplayValue;
		}
		public int getIntValue() {
			return this.intValue;
		}
		public String getClassName() {
			return this.displayValue;
		}
	}
	
	public interface CRITERIA {
		public static final int REMOVE = 0;
		public static final int VIEW = 1;
		public static final int UPDATE = 2;
	}
	
	/**
	 * SUBMITTER holds the same "SUBMITTER_ID" text as AH_TABLE.SUBMITTER_ID.
	 */
	public interface A_TABLE {
		public static final String STEP_ID = "STEP_ID";
		public static final String STATUS = "STATUS";
		public static final String SUBMITTER = "SUBMITTER_ID";
		public static final String APPROVAL_ID = "APPROVAL_ID";
		public static final String TIME = "TIME";
	}
	
	public interface A_USER_TABLE {
		public static final String USER = "USER";
	}
	public interface EMAIL {
		public static final String ALL_APPROVER = "approver.all";
		public static final String SUBMITTER = "approver.submitter";
		public static final String NEXT_APPROVER = "approver.next";
		public static final String CURRENT_APPROVER = "approver.current";
	}
}
