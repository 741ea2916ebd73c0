/*
 * Shared constants for approvals. They include display and link-name texts, integer codes for
 * statuses, buttons, resources and process tasks, and column-name strings grouped in nested
 * interfaces. Several enums pair an integer code with a text, and some offer a reverse lookup that
 * returns null for unknown codes. Some code sets share numbers: RESOURCE and UNIQUE_RESOURCES both
 * use 1 to 6, and STATUS and CLASS_NAME both use 1, 3, 4, 5, 6 and 7. As a result, one status code
 * selects matching entries in both.
 */
package com.zoho.creator.approval;

public interface ApprovalConstants {
	// Approval Constants 
	public static final String APPROVAL = "Approval";
	public static final String UNTITLED_LINKNAME = "Untitled_Approval_";
	public static final String UNTITLED_DISPLAY = "Untitled Approval";
	public static final String ACTION = "Approve/Reject/Recall";
	public static final String APPROVE_REQUEST = "Approve_request";
	public static final String REJECT_REQUEST = "Reject_request";
	public static final String RECALL_REQUEST = "Recall_request";
	/**
	 * ApprovalBean uses this value as its default approval condition.
	 */
	public static final int FIRST_STEP = 1;
	public static final String APPROVE = "Approve";
	public static final String REJECT = "Reject";
	public static final String RECALL = "Recall";
	public static final int ACTIVE = 1;
	public static final int DEACTIVE = 0;
	public static final int TOINDEX = 200;	
	public static final int NLATESTRECORDS=50;
	public static final int ALLFORMSRECCOUNT=10;
	public static final String HISTORY = "History";
	public static final String APPROVAL_NAME= "Approval Name"; 
	/**
	 * ApprovalBean.createNew defaults to 0, which is UPDATE_STEP.
	 */
	public static final int CREATE_NEW_STEP = 1;
	public static final int UPDATE_STEP = 0;

	public static enum BUTTONTYPE  
	{
	    APPROVE(1,"Approve"),
	    REJECT(2,"Reject"),
	    CANCEL(3,"Cancel");
	   
		private int intValue;
	    private String displayValue;
	    BUTTONTYPE(int intValue, String displayValue)
	    {
	    	this.intValue = intValue;
	    	this.displayValue = displayValue;
	    }

	    public int getIntValue()
		    {
			    return intValue;
		
		    }

	    public String getDisplayValue()
	    {
		    return displayValue;
	
	    }
	    /**
	     * Scans the three constants in order. Any code outside 1 to 3 gives null.
	     */
	    public static BUTTONTYPE getButtonName(int intValue)
	    {
	    	for (BUTTONTYPE type : BUTTONTYPE.values())
	    	{
	    		if(intValue == type.intValue)
	    			{
	    				return type;	    			
	    			}
	    	}
	    	return null;
	    }
	}	
	
	/**
	 * The codes skip 2, so getStatus(2) returns null like any other unknown code.
	 */
	public  static enum STATUS  
	{
	    PENDING(1,"Pending"),
	    RECALLED(3,"Recalled"),			
	    APPROVED(4,"Approved"),
	    REJECTED(5,"Rejected"),
	    SUBMITTED(6,"Submitted"),
	    SUSPENDED(7,"Suspended");

		private int intValue;
	    private String displayValue;
	    
		/**
		 * Switches on literal numbers rather than on intValue. Adding a constant therefore needs a
		 * new case here too, or its code maps to null.
		 */
		public static STATUS getStatus(int status) {
			switch(status)
			{
				case 1  :
						return PENDING;
				case 3  :
						return RECALLED;
				case 4  :
						return APPROVED;
				case 5  :
						return REJECTED;
				case 6  :
						return SUBMITTED;
				case 7  :
						return SUSPENDED;
			}
			return null;
		}

	    STATUS(int intValue, String displayValue)
	    {
	    	this.intValue = intValue;
	    	this.displayValue = displayValue;
	    }

	    public int getIntValue()
		    {
			    return intValue;
		
		    }

	    public String getDisplayValue()
	    {
		    return displayValue;
	
	    }
	    
		
	}

	public interface CRITERIA {
		public static final int REMOVE  = 0;
		public static final int VIEW  = 1;
		public static final int UPDATE  = 2;
	}
	public interface TASK_NAME {
		public static final String APPROVE = "Send success mail to Requester";
		public static final String REJECT= "Send failure mail to Requester";
		public static final String APPROVE_LINK_NAME  = "ap_approval_send_email";
		public static final String REJECT_LINK_NAME  = "ap_denied_send_email";
	}
	
	public interface EMAIL {
	
		public static final String ALL_APPROVER = "approver.all";
		public static final String SUBMITTER = "approver.submitter";
		public static final String NEXT_APPROVER= "approver.next";
		public static final String CURRENT_APPROVER= "approver.current";
	}
	/**
	 * SUBMITTER holds "SUBMITTER_ID", so this constant's name differs from its value. In AH_TABLE,
	 * likewise, ROLE_ID holds "ROLE".
	 */
	public interface A_TABLE {
		public static final String STEP_ID  = "STEP_ID";
		public static final String STATUS = "STATUS";
		public static final String SUBMITTER ="SUBMITTER_ID";
		public static final String APPROVAL_ID = "APPROVAL_ID";
		public static final String TIME = "TIME";
	}	
	public interface A_USER_TABLE {
		public static final String USER = "USER";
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
	
	/**
	 * These codes match the UNIQUE_RESOURCES intValues one for one. For example, ROLEBASED is 2 in
	 * both.
	 */
	public interface RESOURCE {
   		public static final int GROUPBASED = 1;
   		public static final int ROLEBASED = 2;
   		public static final int ROLE_SUBORDINATES = 3;
   		public static final int USERBASED = 4;
   		public static final int CRITERIA_ID = 5;
	public static final int FIELDBASED = 6;
	}
	
	/**
	 * Reuses RESOURCE codes 4, 2 and 6 (USERBASED, ROLEBASED, FIELDBASED), but offers no lookup by
	 * code.
	 */
	public static enum APPROVER_TYPE
	{
		USERS(4, "USER"),
		ROLE(2, "ROLE"),
		FIELD(6, "FORM_FIELD");
		
		private int intValue;
		private String displayValue;
		
		APPROVER_TYPE(int intValue, String displayValue)
		{
			this.intValue = intValue;
			this.displayValue = displayValue;
		}
		
		public int getIntValue()
	    {
		    return intValue;
	    }

	    public String getDisplayValue()
	    {
		    return displayValue;
	    }
	} 
	
	/**
	 * Pairs each RESOURCE code with a name string. getResourceType is the way back from a code to
	 * its constant.
	 */
	public static enum UNIQUE_RESOURCES
	{
  		GROUPBASED(1, "GROUP_ID"),
  		ROLEBASED(2, "ROLE_ID"),
  		ROLE_SUBORDINATES(3, "ROLE_SUBORDINATES"),
  		USERBASED(4, "USER_ID"),
  		CRITERIA(5, "CRITERIA_EXPRESSION_ID"),
		FIELDBASED(6 , "FORM_COMPONENT_ID");
  		
		private int intValue;
	    private String displayValue;
	    
		UNIQUE_RESOURCES(int intValue, String displayValue)
	    {
	    	this.intValue = intValue;
	    	this.displayValue = displayValue;
	    }

	    public int getIntValue()
		    {
			    return intValue;
		
		    }

	    public String getDisplayValue()
	    {
		    return displayValue;
	
	    }
  			    
	    /**
	     * Scans the constants in declaration order. An unknown code, such as 7, gives null.
	     */
	    public static UNIQUE_RESOURCES getResourceType(int intValue) {
	    	for(UNIQUE_RESOURCES uniqRes  : UNIQUE_RESOURCES.values())
	   		{
	   			if(intValue == uniqRes.intValue)
	   			{
	   			return uniqRes;
	   		}
	   	}
	   		return null;
	    }
		}

	/**
	 * APPROVAL is 0 and the others run from 1 to 3. RECALLED shares its number, 3, with
	 * STATUS.RECALLED.
	 */
	public interface PROCESS_TASK {
		public static final int STARTUP = 1;
		public static final int FINISHED = 2;
		public static final int RECALLED = 3;
		public static final int APPROVAL = 0;
	}
	
	public interface LIVE {
		public static final String IS_APPROVAL_SUMMARY_AVAILABLE = "isApprovalSummaryAvailable";
		public static final String IS_ANY_PROCESS_FOR_CURRENT_RECORD = "isAnyProcessForCurrentRecord";
		public static final String IS_USER_ALLOW_TO_APPROVE = "isUserAllowToApprove";
		public static final String IS_USER_INVOLVED_IN_CURRENT_PROCESS ="isUserInvolvedInCurrentProcess";
		public static final String APPROVE_BUTTON_NAME = "approveButtonName";
		public static final String REJECT_BUTTON_NAME = "rejectButtonName";
		public static final String RECALL_BUTTON_NAME = "recallButtonName";
		public static final String IS_RECALL_ENABLE = "isRecallEnable";
		public static final String IS_APPROVAL_FINISED = "isApprovalFinised";
		public static final String REQUESTED_BY = "requestedBy";
		public static final String FORM_DISPLAY_NAME = "formDisplayName";
		public static final String FORM_LINK_NAME = "formLinkName";
		public static final String APP_DISPLAY_NAME = "appDisplayName";
		public static final String APP_LINK_NAME = "appLinkName";
		public static final String APPROVAL_DISPLAY_NAME = "approvalDisplayName";
		public static final String APPROVAL_LINK_NAME = "approvalLinkName";
		public static final String HISTORY = "HISTORY";

	}
	
	/**
	 * Uses the same codes as STATUS, with a class-name string as the second value. Two methods
	 * share the name getClassName: the static one looks up by code, and the instance one returns
	 * the string.
	 */
	public static enum CLASS_NAME  
	{
	    PENDING(1,"fa-check"),
	    RECALLED(3,"arrows-1-refresh-68"),			
	    APPROVED(4,"ui-1-check-circle-08"),
	    REJECTED(5,"ui-1-circle-remove"),
	    SUBMITTED(6,"fa-plus"),
	    SUSPENDED(7,"fa-times");
		private int intValue;
	    private String displayValue;
	    
		/**
		 * Uses the same switch layout as STATUS.getStatus. The two must be changed together to
		 * stay aligned code for code.
		 */
		public static CLASS_NAME getClassName(int className) {
			switch(className)
			{
				case 1  :
						return PENDING;
				case 3  :
						return RECALLED;
				case 4  :
						return APPROVED;
				case 5  :
						return REJECTED;
				case 6  :
						return SUBMITTED;
				case 7  :
						return SUSPENDED;
			}
			return null;
		}

	    CLASS_NAME(int intValue, String displayValue)
	    {
	    	this.intValue = intValue;
	    	this.displayValue = displayValue;
	    }

	    public int getIntValue()
		    {
			    return intValue;
		
		    }

	    /**
	     * Returns this constant's string. This is separate from the static overload that takes an
	     * int code.
	     */
	    public String getClassName()
	    {
		    return displayValue;
	
	    }
    
    }



}
