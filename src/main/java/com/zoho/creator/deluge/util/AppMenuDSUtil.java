/*
 * Maps app-menu component beans to integer type codes and builds JSON descriptors for the system
 * components among them. getComponentType picks a code from the bean's runtime class.
 * getReportOrViewLinkName reads the link name off a report or view bean. getSystemComponentInfo
 * turns the codes 21 to 24 back into a type label, a key and an approval status. Approval beans
 * pass through both methods: an approval type of 3 becomes code 23, which then yields key 3 with
 * the pending label.
 */
package com.zoho.creator.deluge.util;

import com.zoho.creator.edit.designcomponent.bean.SeparatorBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.systemcomponent.bean.ApprovalBean;
import com.zoho.creator.edit.systemcomponent.bean.ConnectionBean;
import com.zoho.creator.edit.systemcomponent.bean.LocalizationBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.page.bean.PageDSBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppMenuDSUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuDSUtil.class.getName());
	public static final String SYS_COMP_KEY="key";
	public static final String SYS_COMP_APPROVAL_STATUS="approvalStatus";
	
	/**
	 * Report and view beans share code 12. A null argument fails every instanceof test and returns
	 * -1 without logging. Any other unmatched class is logged before -1 is returned.
	 */
	public static int getComponentType(Object comp){
		if(comp instanceof DelugeFormBean) {
			return 11;
		}
		else if (comp instanceof ReportBean) {
			return 12;
		}
		else if (comp instanceof ViewBean) {
			return 12;
		}
		else if (comp instanceof PageDSBean) {
			return 13;
		}
		else if (comp instanceof LocalizationBean) {
			return 21;
		}
		else if (comp instanceof ConnectionBean) {
			return 22;
		}
		else if (comp instanceof ApprovalBean) {
			// Approval types 3 and 4 are shifted to 23 and 24 so they land on the cases in
			// getSystemComponentInfo. Any other approval type is returned unchanged.
			int type=((ApprovalBean) comp).getApprovalType();
			if(type==3) {
				return 23;
			}
			else if(type==4) {
				return 24;
			}
			return type;
		}
		else if (comp instanceof SeparatorBean) {
			// Separators carry their own code, which is returned as stored.
			return ((SeparatorBean) comp).getSeparatorType();
		}
		else {
			if (comp != null) {
				LOGGER.log(Level.SEVERE, "Unsupported component type in getComponentType: " + comp.getClass().getName());
			}
			return -1;
		}
	}

	
	/**
	 * Returns null for anything that is neither a view nor a report, including null.
	 */
	public static String getReportOrViewLinkName(Object comp){
		if (comp instanceof ViewBean) {
			return ((ViewBean) comp).getViewLinkName();
		}
		else if (comp instanceof ReportBean) {
			return ((ReportBean) comp).getReportLinkName();
		}
		return null;
	}
	
	public static JSONObject getSystemComponentInfo(int compType) {
		JSONObject info = new JSONObject();
		// Each key is the code minus 20, so 22 gives key 2. Localization and connection get an
		// empty approval status. Codes outside 21 to 24 fall through to the null return.
		switch (compType) {
			case 21:
				info.put("type", AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.LOCALIZATION.getLabel());
				info.put(SYS_COMP_KEY, 1);
				info.put(SYS_COMP_APPROVAL_STATUS, "");
				return info;
			case 22:
				info.put("type", AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.CONNECTION.getLabel());
				info.put(SYS_COMP_KEY, 2);
				info.put(SYS_COMP_APPROVAL_STATUS, "");
				return info;
			case 23:
				info.put("type", AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.APPROVAL.getLabel());
				info.put(SYS_COMP_KEY, 3);
				info.put(SYS_COMP_APPROVAL_STATUS, AppMenuCommonUtil.APPROVAL_VALUES.PENDING.getLabel());
				return info;
			case 24:
				info.put("type", AppMenuCommonUtil.SYSTEM_COMPONENT_VALUES.APPROVAL.getLabel());
				info.put(SYS_COMP_KEY, 4);
				info.put(SYS_COMP_APPROVAL_STATUS, AppMenuCommonUtil.APPROVAL_VALUES.COMPLETED.getLabel());
				return info;
		}
		return null;
	}
}
