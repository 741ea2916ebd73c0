package com.zoho.creator.edit.systemcomponent.bean;

import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;

/**
 * Approvals system component placed in an app menu section. The approval type is the system
 * component code: 3 for pending approvals, 4 for completed ones.
 */
public class ApprovalBean {

	public AppDeviceSectionBean appDeviceSectionBean = null;

	private String icon = null;

	private int approvalType;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getApprovalType() {
		return approvalType;
	}

	public void setApprovalType(int approvalType) {
		this.approvalType = approvalType;
	}

	public static ApprovalBean getInstance(AppDeviceSectionBean appDeviceSectionBean) {
		ApprovalBean obj = new ApprovalBean();
		obj.appDeviceSectionBean = appDeviceSectionBean;
		return obj;
	}
}
