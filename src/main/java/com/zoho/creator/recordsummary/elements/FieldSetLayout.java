/*
 * Renders a field set as an HTML table with one label and one value per field, where each value is
 * a ${...fieldValue} placeholder rather than real data. The constructor reads id, layout and the
 * fieldSet array. getHtmlTemplate then walks fieldSet, setting formCompId for each field before
 * getValueText reads it, and records each formCompId in the caller's array. Layout 3 puts each
 * value on its own row below its label; any other layout puts them side by side.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.metaobject.instance.ZCForm;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldSetLayout implements BaseElement{

	private static Logger logger = Logger.getLogger("FieldSetLayout");
	String id, valueText, formCompId;
	int layout;
	
	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	/**
	 * Built from the formCompId of the field being rendered, so a formCompId of "12" gives
	 * "${12fieldValue}"; valueText is not used here.
	 */
	public String getValueText() {
		return "${"+ formCompId +"fieldValue}";
	}

	public void setValueText(String valueText) {
		this.valueText = valueText;
	}

	/**
	 * Initialised before the constructor body runs, so if reading "fieldSet" fails it stays empty
	 * and rendering gives an empty table.
	 */
	JSONArray fieldSet = new JSONArray();
	public FieldSetLayout(JSONObject jsonObject) {
		try {
			id = jsonObject.has("id") ? jsonObject.get("id").toString() : "";
			// Defaults to 2, which renders label and value side by side.
			layout = jsonObject.has("layout") ? jsonObject.getInt("layout") : 2;
			fieldSet = new JSONArray(jsonObject.get("fieldSet").toString());
		} catch (JSONException e) {
			logger.log (Level.SEVERE,"Error in creating a FieldSetLayout");
		}

	};
	
	@Override
	public String getClassName() {
		return "zpelement-wrapper fieldSetLayout";
	}

	@Override
	public String getElType() {
	return null;
	
	}

	@Override
	public JSONObject getJSONFromDSImport(JSONObject elemJSONObject, ZCForm form) {
		
		return null;
	}

	@Override
	public JSONObject getDSTemplate(JSONObject elemJSONObject, JSONArray selFieldsObj) {
		return null;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getHtmlTemplate(JSONArray jsonObj) {
		try {
			JSONObject field = new JSONObject();
			String wrap = "<div class=\"singlebuild listArea\"><table cellpadding=\"0\" cellspacing=\"0\" layout=\""+ getLayout() +"\" style=\"width: 100%;\"><tbody>";
			for(int i = 0; i < fieldSet.length() ; i++) {
				field = fieldSet.getJSONObject(i);
				String tableRow = "<tr formCompId=\""+ escapeHtml(field.get("formCompId")) +"\">";
				// Must be set before the values array is built, since getValueText reads this
				// field.
				formCompId = field.get("formCompId").toString();
				Object[] values = {escapeHtml(field.get("labelText")),
						getValueText(),
						escapeHtml(field.get("labelStyle")),
						escapeHtml(field.get("valueStyle")),
						escapeHtml(field.get("labelTextStyle")),
						escapeHtml(field.get("valueTextStyle"))
				};
				JSONObject formcomp = new JSONObject();
				formcomp.put("formCompId", formCompId);
				// Appends to the caller's array, so each render adds one entry per field even if
				// that formCompId is already there.
				jsonObj.put(formcomp);

				// The pattern holds no apostrophes, which MessageFormat would treat as quotes, and
				// the argument values are inserted literally.
				tableRow = tableRow.concat(MessageFormat.format((tableRows(getLayout())), values));
				tableRow = tableRow.concat("</tr>");
				wrap = wrap.concat(tableRow);
			}
			wrap =wrap.concat("</tbody></table></div>");
			return wrap;
		}catch(Exception e) {
			// A field missing any of the six keys read above throws, and the whole table is
			// dropped by returning null.
			logger.log(Level.SEVERE, e.toString());
		}
		return null;
	}
	/**
	 * String.valueOf turns null into "null" before escaping.
	 */
	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * For layout 3 the template closes the caller's row and opens a second one, so each field
	 * yields two rows and only the first carries formCompId.
	 */
	private static String tableRows(int layout) {
		String template;
		if(layout == 3)
			template = "<td class=\"labelcontent\" style=\"{2}\"> <div style=\"{4}\"><label>{0}</label></div></td></tr><tr><td class=\"value\" style=\"{3}\"><div style=\"{5}\">{1}</div></td>";
		else
			template = "<td class=\"labelcontent\" style=\"{2}\"><div style=\"{4}\"><label>{0}</label></div></td><td class=\"value\" style=\"{3}\"><div style=\"{5}\">{1}</div></td>";
		return template;
	}
}
