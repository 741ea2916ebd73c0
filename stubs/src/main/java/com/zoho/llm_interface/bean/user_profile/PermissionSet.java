// Stand-in for the AI service client library's PermissionSet (permissions of a profile on one form).
package com.zoho.llm_interface.bean.user_profile;

import com.zoho.llm_interface.bean.Report;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionSet {

	private String formName;
	private List<String> reports = new ArrayList<>();
	private List<String> permissions = new ArrayList<>();

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public List<String> getReports() {
		return reports;
	}

	public void setReports(List<String> reports) {
		this.reports = reports;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public JSONObject toJSON() {
		return new JSONObject().put("form_name", formName).put("reports", new JSONArray(reports)).put("permissions", new JSONArray(permissions));
	}

	/** Permission set over the given form and its reports with the comma separated permissions. */
	public static PermissionSet inferPermissions(String formName, List<Report> reports, String permissionList) {
		PermissionSet set = new PermissionSet();
		set.setFormName(formName);
		if (reports != null) {
			for (Report report : reports) {
				set.getReports().add(report.getLinkName());
			}
		}
		if (permissionList != null) {
			for (String permission : permissionList.split(",")) {
				if (!permission.trim().isEmpty()) {
					set.getPermissions().add(permission.trim());
				}
			}
		}
		return set;
	}

}
