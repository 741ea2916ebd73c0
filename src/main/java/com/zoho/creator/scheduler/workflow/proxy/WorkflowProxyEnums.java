/*
 * Holds the JSON keys and response values shared by the proxy action and holder, and two enums
 * that map stored or requested integers and names to constants. Each lookup scans the constants
 * and returns null when none matches.
 */
package com.zoho.creator.scheduler.workflow.proxy;

public class WorkflowProxyEnums {
	public static final String RESPONSE = "response";
	public static final String PROXY_TYPE ="proxytype";
	public static final String PROXY_OPTION ="proxyoption";
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
	public static final String NO_SCHEDULES = "noschedules";
	public static final String IN_PROGRESS = "inprogress";
	
	public enum WorkflowType {
		/**
		 * The integer 1 is what the WORKFLOW_TYPE column and the proxytype request field carry for
		 * scheduled workflows.
		 */
		SCHEDULE(1,"schedule");
		
		private int typeInt;
		private String typeName;
		
		private WorkflowType(int typeInt,String typeName){
			this.typeInt=typeInt;
			this.typeName=typeName;
		}
		
		public Integer getWorkflowType() {
			return typeInt;
		}
		
		public String getWorkflowTypeName(){
			return typeName;
		}
		
		/**
		 * The match is exact and case-sensitive; an unknown or null name returns null.
		 */
		public static WorkflowType getFromString(String workflowTypeStr){
			for(WorkflowType workflowTypeObj: values()){
				if(workflowTypeObj.getWorkflowTypeName().equals(workflowTypeStr)){
					return workflowTypeObj;
				}
			}
			return null;
		}
		
		public static WorkflowType getFromIntValue(int workflowTypeIntVal){
			for(WorkflowType workflowTypeObj: values()){
				// The boxed Integer is compared with an autoboxed int, so values are compared: 1
				// gives SCHEDULE, and 2 gives null.
				if(workflowTypeObj.getWorkflowType().equals(workflowTypeIntVal)){
					return workflowTypeObj;
				}
			}
			return null;
		}
		
	}
	
	public enum ProxyOption {
		/**
		 * Callers store these options through the inverse flag IS_DISABLED: DISABLED (0) is saved
		 * as 1, and APPLICATIONSPECIFIC (1) is saved as 0.
		 */
		DISABLED(0),APPLICATIONSPECIFIC(1);
		
		private int optionInt;
		
		private ProxyOption(int optionInt){
			this.optionInt=optionInt;
		}
		
		public int getOptionValue() {
			return optionInt;
		}
		public static ProxyOption fromValue( int optionInt) {
	        for (ProxyOption eachOption : values()) {
	            if (eachOption.getOptionValue() == optionInt) {
	                return eachOption;
	            }
	        }
	        return null;
	    }
		 
	}
}
