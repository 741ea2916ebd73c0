/*
 * Holds the fixed values shared by the approval code: names and default labels, step and status
 * codes, JSON key names under LIVE, task and email strings, string groups per table, and numeric
 * resource types. The enums pair each int code with a display string, and their lookups map an int
 * back to a constant, returning null when nothing matches. Several groups reuse the same numbers,
 * so the int codes must stay in step across them.
 */
package com.zoho.creator.approval;

public interface ApprovalConstants {
	
	String APPROVAL                 =  "Approval";
	String UNTITLED_LINKNAME        =  "Untitled_Approval_";
	String UNTITLED_DISPLAY         =  "Untitled Approval";
	String ACTION                   =  "Approve/Reject/Recall";
	String APPROVE_REQUEST          =  "Approve_request";
	String REJECT_REQUEST           =  "Reject_request";
	String RECALL_REQUEST           =  "Recall_request";
	int    FIRST_STEP               =  1;
	String APPROVE                  =  "Approve";
	String REJECT                   =  "Reject";
	String RECALL                   =  "Recall";
	int ACTIVE                      =  1;
	int DEACTIVE                    =  0;
	int TOINDEX                     =  200;
	int NLATESTRECORDS              = 50;
	int ALLFORMSRECCOUNT            =  10;
	String HISTORY					=  "History";
	String APPROVAL_NAME			=  "Approval Name";
	
	/**
	 * CREATE_NEW_STEP and UPDATE_STEP have the same values as ACTIVE and DEACTIVE, so an int alone
	 * cannot tell which pair it came from.
	 */
	int   CREATE_NEW_STEP          =  1;
	int   UPDATE_STEP              =  0;
	
	/**
	 * Nested interfaces in an interface are implicitly public and static, and their fields are
	 * public static final, so the explicit modifiers on the other groups change nothing.
	 */
	public interface LIVE   {
		
		String IS_APPROVAL_SUMMARY_AVAILABLE = "isApprovalSummaryAvailable";
		String IS_ANY_PROCESS_FOR_CURRENT_RECORD = "isAnyProcessForCurrentRecord";
		String IS_USER_ALLOW_TO_APPROVE = "isUserAllowToApprove";
		String IS_USER_INVOLVED_IN_CURRENT_PROCESS = "isUserInvolvedInCurrentProcess";
		String APPROVE_BUTTON_NAME = "approveButtonName";
		String REJECT_BUTTON_NAME = "rejectButtonName";
		String RECALL_BUTTON_NAME = "recallButtonName";
		String IS_RECALL_ENABLE = "isRecallEnable";
		String IS_APPROVAL_FINISED ="isApprovalFinised";
		String REQUESTED_BY = "requestedBy";
		String FORM_DISPLAY_NAME = "formDisplayName";
		String FORM_LINK_NAME = "formLinkName";
		String APP_DISPLAY_NAME = "appDisplayName";
		String APP_LINK_NAME = "appLinkName";
		String APP_ICON_NAME = "appIconName";
		String APP_ICON_TYPE = "appIconType";
		String APP_ICON_THEME ="appIconTheme";
		String APPROVAL_DISPLAY_NAME = "approvalDisplayName";
		String APPROVAL_LINK_NAME ="approvalLinkName";
		/**
		 * LIVE.HISTORY is upper case, unlike the outer HISTORY value, so the two constants are not
		 * interchangeable.
		 */
		String HISTORY             ="HISTORY";
	}
    
	static interface TASK_NAME {
		String APPROVE = "Send success mail to Requester";
		String REJECT = "Send failure mail to Requester";
		String APPROVE_LINK_NAME ="ap_approval_send_email";
		String REJECT_LINK_NAME ="ap_denied_send_email";
	}
	
	static interface EMAIL {
		String ALL_APPROVER = "approver.all";
		String SUBMITTER = "approver.submitter";
		String NEXT_APPROVER ="approver.next";
		String CURRENT_APPROVER ="approver.current";
		
	}
	
	public interface A_TABLE {
	   String STEP_ID       = "STEP_ID";
	   String STATUS        = "STATUS";
	   String SUBMITTER     = "SUBMITTER_ID";
	   String APPROVAL_ID   ="APPROVAL_ID";
	   String TIME          ="TIME";
	}
	
	public interface A_USER_TABLE {
	   String USER       = "USER";
	}

	public interface AH_TABLE {
	   String APPROVAL_ID  = "APPROVAL_ID";
	   String TIME         = "TIME";
	   String USER_ID      = "USER_ID";
	   String ROLE_ID      = "ROLE";
	   String ACTION       = "ACTION";
	   String COMMENTS     = "COMMENTS";
	   String SUBMITTER_ID = "SUBMITTER_ID";
	}
	
	/**
	 * These codes match the int values of UNIQUE_RESOURCES one for one, from GROUPBASED at 1 to
	 * FIELDBASED at 6, so changing one side without the other breaks getResourceType lookups made
	 * with these constants.
	 */
	public interface RESOURCE {
       
		int GROUPBASED      = 1;
		int ROLEBASED       = 2;
		int ROLE_SUBORDINATES  = 3;
		int USERBASED          = 4;
		int CRITERIA_ID        = 5;
		int FIELDBASED        = 6;
	}
	public static interface CRITERIA {
		int REMOVE = 0;
		int VIEW = 1;
		int UPDATE = 2;
	}
	
	public static interface PROCESS_TASK {
		int STARTUP = 1;
		int FINISHED = 2;
		int RECALLED = 3;
		int APPROVAL = 0;
	}
	/**
	 * Each approver type reuses a RESOURCE code: USERS is USERBASED 4, ROLE is ROLEBASED 2 and
	 * FIELD is FIELDBASED 6.
	 */
	enum APPROVER_TYPE {

		USERS(4, "USER"), 
		ROLE(2, "ROLE"), 
		FIELD(6, "FORM_FIELD");

		private int intValue;
		private String displayValue;

		private APPROVER_TYPE(int intValue, String displayValue) {
			this.intValue = intValue;
			this.displayValue = displayValue;
		}
		public int getIntValue() {
			return intValue;
		}
		public String getDisplayValue() {
			return displayValue;
		}
	}
	
	public enum BUTTONTYPE{
		APPROVE(1,"Approve"),
		REJECT(2,"Reject"),
		CANCEL(3,"Cancel");
		
		private int intValue;
		private String displayValue;

		private BUTTONTYPE(int intValue, String displayValue) {
			this.intValue = intValue;
			this.displayValue = displayValue;
		}
		public int getIntValue() {
			return intValue;
		}
		public String getDisplayValue() {
			return displayValue;
		}
		/**
		 * Scans values() in declaration order and returns the first constant whose code equals the
		 * argument, or null for any other int, such as 0 or 4.
		 */
		public static BUTTONTYPE getButtonName(int intValue) {
			for (BUTTONTYPE uniqRes : values()) {
				if (intValue == uniqRes.intValue) {
					return uniqRes;
				}
			}
			return null;
		}
	}

    /**
     * Codes run 1 and 3 to 7 with no 2, so getStatus(2) returns null, as does any code outside the
     * list.
     */
    public static enum STATUS{
        
        PENDING(1, "Pending"), 
        
        RECALLED(3, "Recalled"), 
        
        APPROVED(4, "Approved"),
        
        REJECTED(5, "Rejected"),
        
        SUBMITTED(6 ,"Submitted"),
        
        SUSPENDED(7 ,"Suspended");
        
        private int intValue;
        private String displayValue;

		/**
		 * Uses a switch over the fixed codes rather than a scan of values(), so a new constant
		 * also needs its own case here, or getStatus returns null for it.
		 */
		public static STATUS getStatus(int intValue) {
			
			switch (intValue) {
				case 1: return PENDING;
				case 3: return RECALLED;
				case 4: return APPROVED;
				case 5: return REJECTED;
				case 6: return SUBMITTED;
				case 7: return SUSPENDED;
				default: return null;
			}
		}
        STATUS(int intValue, String displayValue) {
             this.intValue = intValue;
             this.displayValue = displayValue;
        }
        public int getIntValue() {
             return intValue;
        }
        public String getDisplayValue() {
             return displayValue;
        }
   }
    /**
     * Mirrors STATUS code for code and gives each status a style class name: getClassName(4)
     * returns APPROVED, whose getClassName() gives ui-1-check-circle-08.
     */
    enum CLASS_NAME{
        
        PENDING(1, "fa-check"),
        
        RECALLED(3, "arrows-1-refresh-68"),
        
        APPROVED(4, "ui-1-check-circle-08"),
        
        REJECTED(5, "ui-1-circle-remove"),
        
        SUBMITTED(6 ,"fa-plus"),
        
        SUSPENDED(7 ,"fa-times");
        
        private int intValue;
        private String displayValue;
        
        /**
         * The static getClassName(int) and the instance getClassName() share a name but differ in
         * parameters: the first maps a code to a constant and returns null for codes such as 2,
         * while the second returns the string.
         */
        public static CLASS_NAME getClassName(int intValue) {
        	
    		switch (intValue) {
    			case 1: return PENDING;
    			case 3: return RECALLED;
    			case 4: return APPROVED;
    			case 5: return REJECTED;
    			case 6: return SUBMITTED;
    			case 7: return SUSPENDED;
    			default: return null;
    		}
        }
        
        CLASS_NAME(int intValue,String displayValue){
        	this.intValue =intValue;
        	this.displayValue =displayValue;
        }
        public int getIntValue(){
        	return this.intValue;
        }
        public String getClassName() {
        	return this.displayValue;
        }
    }
	
	public static enum UNIQUE_RESOURCES {
		GROUPBASED(1, "GROUP_ID"), 
		ROLEBASED(2, "ROLE_ID"), 
		ROLE_SUBORDINATES(3, "ROLE_SUBORDINATES"), 
		USERBASED(4, "USER_ID"),
		CRITERIA(5, "CRITERIA_EXPRESSION_ID"),
		FIELDBASED(6, "FORM_COMPONENT_ID");

		private int intValue;
		private String displayValue;

		private UNIQUE_RESOURCES(int intValue, String displayValue) {
			this.intValue = intValue;
			this.displayValue = displayValue;
		}
		public int getIntValue() {
			return intValue;
		}
		public String getDisplayValue() {
			return displayValue;
		}
		/**
		 * Scans like BUTTONTYPE.getButtonName: getResourceType(5) returns CRITERIA, which carries
		 * CRITERIA_EXPRESSION_ID, while 0 or 7 return null.
		 */
		public static UNIQUE_RESOURCES getResourceType(int intValue) {
			for (UNIQUE_RESOURCES uniqRes : values()) {
				if (intValue == uniqRes.intValue) {
					return uniqRes;
				}
			}
			return null;
		}
	}
}
