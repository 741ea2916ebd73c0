/*
 * Holds the export settings in one JSON object and reads its keys through typed getters. The
 * constructor seeds defaults for filter, device, PDF display, orientation, scaling, paper size,
 * password protection and margin. setExportConfigObj replaces that object wholesale and marks it
 * as new settings, so the defaults are gone afterwards. getZipExportConfig combines several
 * getters into the settings for a zipped download.
 */
package com.zoho.creator.live.export;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExportDataBean {
	protected JSONObject exportConfigObj;
	private static Logger logger = Logger.getLogger(ExportDataBean.class.getName());
	public ExportDataBean() {
		try {
			
			// The double-brace block is an anonymous JSONObject subclass whose initializer fills
			// the defaults. file_name, export_type and scaling_value are not seeded, so their
			// getters throw until a config supplying them is set.
			exportConfigObj = new JSONObject() {{
				put("filter_type", ExportDataConstants.FilterType.QUICK_VIEW_FILEDS.getIntValue());
				put("device_type", 1);
				put("pdf_display_type", 1);
				put("orientation", "portrait");
				put("scaling_type", 1);
				put("paper_size", ExportDataConstants.PDFPAPERSIZE.A4.getValue());
				put("is_password_protected", false);
				put("margin", new JSONObject());
				put("isNewExportSettings", false);
			}};
			
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE,"ExportDataBean - Config Obj Exception {0}", ex);
		}
	}
	
	public void setExportConfigObj(JSONObject exportConfig) {
		// Null is ignored and the current config stays. The given object itself is marked, not a
		// copy, so the caller's object gains "isNewExportSettings" too.
		if(exportConfig != null) {
			this.exportConfigObj = exportConfig;	
			exportConfigObj.put("isNewExportSettings", true);
		}
	}
	
	public boolean isNewExportSettings() {
		// optBoolean gives false when the key is absent.
		return (exportConfigObj.optBoolean("isNewExportSettings"));
	}
	
	
	public String getFileName() {
		return exportConfigObj.get("file_name").toString();
	}
	
	public void setFileName(String fileName) {
		exportConfigObj.put("file_name", fileName);
	}
	
	public String getExportType() {
		return exportConfigObj.get("export_type").toString();
	}
	
	public int getFilterType() {
		return exportConfigObj.getInt("filter_type");
	}
	
	public List<String> getSelectedColumns() {
		List<String> selectedColumnList = new ArrayList<String>();
		JSONArray selectedColumnArr = exportConfigObj.optJSONArray("selected_columns");
		if(selectedColumnArr != null) {
			// When the array is absent the result is an empty list, not null.
			selectedColumnList = new Gson().fromJson(selectedColumnArr.toString(), List.class);
		}
		return selectedColumnList;
	}
	
	public boolean isPasswordProtected() {
		return (exportConfigObj.optBoolean("is_password_protected"));
	}
	
	public String getPassword() {
		return exportConfigObj.getString("password");
	}
	
	public String getRetypedPassword() {
		return exportConfigObj.getString("confirm_password");
	}
	
	
	public int getDeviceType() {
		return (exportConfigObj.getInt("device_type"));
	}
	
	public int getPdfDisplayType() {
		return (exportConfigObj.getInt("pdf_display_type"));
	}
	
	public String getPaperSise() {
		return exportConfigObj.getString("paper_size");
	}

	public String getOrientation() {
		return exportConfigObj.getString("orientation");
	}

	public int getScalingType() {
		return exportConfigObj.getInt("scaling_type");
	}
	
	public Integer getScalingValue() {
		return (exportConfigObj.getInt("scaling_value"));
	}
	
	public JSONArray getHeaderValue() {
		// The opt readers return null when the key is missing or holds another type.
		return  exportConfigObj.optJSONArray("header_content");
	}
	
	public JSONArray getFooterValue() {
		return  exportConfigObj.optJSONArray("footer_content");
	}
	
	public JSONObject getMargin() {
		return  exportConfigObj.optJSONObject("margin");
	}
	
	public JSONObject getZipExportConfig() {
		JSONObject zipExportConfig = new JSONObject();
		zipExportConfig.put("isPasswordProtected", isPasswordProtected());
		// The password is read only when protection is on, so an unprotected config needs no
		// "password" key. For example, file_name "orders" with export_type "csv" gives fileName
		// "orders.csv".
		zipExportConfig.put("password", isPasswordProtected() ? getPassword() : "");
		zipExportConfig.put("fileName", getFileName() + "." + getExportType());
		return zipExportConfig;
	}
	
}
