/*
 * Holds the request values that Approval reads, as bean-style properties with defaults suited to
 * the listing case.
 */
package com.zoho.creator.live.action;

public class ApprovalContext extends LiveContext{
    private Long recLinkID;
    private Long approvalID;
    private String formName;
    /**
     * Approval.access() compares this ignoring case, so the lower-case default still selects the
     * pending count code.
     */
    private String status="pending";
    /**
     * Defaults to the empty string, so Approval.access() falls back to the application-wide
     * approval list when no form is given.
     */
    private String formLinkName="";
    private int cachedrecords=0;
    /**
     * Sent as the fromIDX parameter, while toIDX is fixed separately at 200.
     */
    private int fromIDX=0;
    private boolean isloadmore=false;
    /**
     * Stays false unless set, so access() renders the list rather than returning a count.
     */
    private boolean isTaskCount;
    private String lasttimestamp="";
	public Long getRecLinkID() {
		return recLinkID;
	}
	public void setRecLinkID(Long recLinkID) {
		this.recLinkID = recLinkID;
	}
	public Long getApprovalID() {
		return approvalID;
	}
	public void setApprovalID(Long approvalID) {
		this.approvalID = approvalID;
	}
	public String getFormName() {
		return formName;
	}
	public void setFormName(String formName) {
		this.formName = formName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
    public String getFormLinkName() {
        return formLinkName;
    }
    public void setFormLinkName(String status) {
        this.formLinkName = status;
    }
    public int getCachedrecords() {
        return cachedrecords;
    }
    public void setCachedrecords(int cachedrecords) {
        this.cachedrecords = cachedrecords;
    }
    public int getFromIDX() {
        return fromIDX;
    }
    public void setFromIDX(int fromIDX) {
        this.fromIDX = fromIDX;
    }
    public boolean isIsloadmore() {
        return isloadmore;
    }
    public void setIsloadmore(boolean isloadmore) {
        this.isloadmore = isloadmore;
    }
    public boolean getIsTaskCount() {
        return isTaskCount;
    }
    public void setIsTaskCount(boolean isTaskCount) {
        this.isTaskCount = isTaskCount;
    }    
}
