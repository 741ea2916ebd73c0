/*
 * Builds the report text for a grouped field from the sub-field values held in the current record.
 * formatValueByReport resolves a display format name from the view field's formatting option and
 * then takes one of three paths: name ordering, a coordinate pair or map div, or a joined list of
 * visible sub-values with an optional map link. Sub-field text is passed through
 * IAMEncoder.encodeHTML before it is placed in the output. The map link's coordinates go through
 * toNumberLiteral and its address text through escapeJsString before they are written into the
 * onclick script.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.lang.StringUtils;

class CompositeFormatter<M> extends DefaultFormatter<M> {

    protected CompositeFormatter(M meta) throws Exception {
        super(meta);
    }

    @Override
    protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
        // String.valueOf turns a null value into the text "null" instead of throwing.
        String formattedVal = String.valueOf(value);
        return formattedVal;
    }

    @Override
    protected Object formatValueByReport(ZCViewField field, Object value) throws Exception {
        ZCFormField baseField = field.getFormField().getGroupField();
        String outputStr = "";
        Record recordMap = this.getRecord();
        // The value of the first field of the base field's form feeds both the map div's id and
        // its recLinkId attribute.
        String recLinkId = IAMEncoder.encodeHTML(String.valueOf(recordMap.getValue(baseField.getForm().getFormField(0).getFormComponentId())));
        ZCFormField formField;
        String formatValue = field.getDisplayFormattingOption();
        String dispValue = field.getCompositeDisplayOptions();
        String separatorStr = " ";
        // Only the name path writes into this buffer.
        StringBuffer retValue = new StringBuffer();
        // component type 34: values are separated by a comma and a line break
        if (baseField.getComponentType().getIntValue() == 34) {
            separatorStr = "," + System.lineSeparator();
        }
        String newValSep = ", ";
        String displayFormatName = "";
        // A null or "0" option leaves the name empty, so the switch falls to the default path.
        if (formatValue != null && !formatValue.equals("0")) {
            ViewConstants.FieldDisplayFormat displayFormat = ViewConstants.FieldDisplayFormat.getFieldDisplayFormat(baseField.getComponentType().getIntValue(), formatValue);
            displayFormatName = displayFormat != null ? displayFormat.getFormatName() : "";
        }
        switch (displayFormatName) { // display formats are defined in ViewConstants of the edit module
            case "LastName, FirstName":
            case "FirstName LastName": {
                Map<String, ZCFormField> subFldColMap = baseField.getGroupFieldsByColName();
                String firstName = (String) recordMap.getValue(subFldColMap.get("FIRST_NAME").getFormComponentId());
                firstName = firstName != null ? IAMEncoder.encodeHTML(firstName) : "";
                String lastName = (String) recordMap.getValue(subFldColMap.get("LAST_NAME").getFormComponentId());
                lastName = lastName != null ? IAMEncoder.encodeHTML(lastName) : "";
                // The space is added only when a first name was appended: "Ann" and "Doe" give
                // "Ann Doe", while an empty first name gives just "Doe".
                if (displayFormatName.equals("FirstName LastName")) {
                    retValue.append(firstName);
                    if (retValue.length() > 0) {
                        retValue.append(" ");
                    }
                    retValue.append(lastName);
                } else {
                    // Last name comes first, and the comma is added only after a non-empty last
                    // name: "Doe, Ann", or just "Ann" when the last name is empty.
                    retValue.append(lastName);
                    if (retValue.length() > 0) {
                        retValue.append(newValSep);
                    }
                    retValue.append(firstName);
                }
                outputStr = retValue.toString();
                break;
            }
            case "Geo coordinates":
            case "Static Map plot": {
                Map<String, ZCFormField> subFldMap = baseField.getGroupFieldsByColName();
                String lat = (String) recordMap.getValue(subFldMap.get("latitude").getFormComponentId());
                lat = lat != null ? IAMEncoder.encodeHTML(lat) : "";
                String lon = (String) recordMap.getValue(subFldMap.get("longitude").getFormComponentId());
                lon = lon != null ? IAMEncoder.encodeHTML(lon) : "";
                // Text output is used unless the format is "Static Map plot" and both coordinates
                // are non-blank; the text appears only when both are present, e.g. "12.5, 77.1",
                // else it is empty.
                if (!displayFormatName.equals("Static Map plot") || StringUtils.isBlank(lat) || StringUtils.isBlank(lon)) {
                    outputStr = StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lon) ? lat + newValSep + lon : "";
                } else {
                    // The div id joins recLinkId, the field label and a five-character string from
                    // LiveUtil.getRandomString, and the coordinates are carried as attributes.
                    outputStr = "<div id='mapDiv_" + recLinkId + "_" + baseField.getLabelName() + "_" + LiveUtil.getRandomString(5, null) + "' recLinkId='" + recLinkId + "' style='height:200px;width:200px;' lat='" + lat + "' lon='" + lon + "'></div>";
                }
                break;
            }
            default: {
                SortedMap grpfields = baseField.getEntireGroupFields();
                List<String> address = new ArrayList();
                List<String> rawAddress = new ArrayList<>();
                String latitude = "", longitude = "";
                for (Iterator keys = grpfields.keySet().iterator(); keys.hasNext();) {
                    boolean skipDisplay = false;
                    Object key = keys.next();
                    formField = (ZCFormField) grpfields.get(key);
                    // Latitude and longitude are never skipped. Any other sub-field is skipped
                    // when it is hidden, or when the character of dispValue at its key minus one
                    // is '0'. The key is cast to Integer, so with "101" the sub-field keyed 2 is
                    // dropped.
                    if (!formField.getColumnName().equals("latitude") && !formField.getColumnName().equals("longitude") && (dispValue != null && (dispValue.charAt(((Integer) key).intValue() - 1) == '0') || (formField.getFormComponentEntity().getIsHidden()))) {
                        skipDisplay = true;
                    }
                    // Sub-fields with a null record value add nothing.
                    if (!skipDisplay && recordMap.getValue(formField.getFormComponentId()) != null) {
                        if (formField.getColumnName().equals("latitude")) {
                            latitude = "" + recordMap.getValue(formField.getFormComponentId());
                        } else {
                            if (formField.getColumnName().equals("longitude")) {
                                longitude = "" + recordMap.getValue(formField.getFormComponentId());
                            } else {
                                // The raw text is kept for the script argument and the encoded
                                // copy for the visible HTML.
                                rawAddress.add((String) recordMap.getValue(formField.getFormComponentId()));
                                address.add(IAMEncoder.encodeHTML(((String) recordMap.getValue(formField.getFormComponentId()))));
                            }
                        }
                    }
                }
                // A blank or non-numeric coordinate becomes null here, which forces the plain
                // address output below.
                String mapLat = toNumberLiteral(latitude);
                String mapLon = toNumberLiteral(longitude);
                // The map link is built only for "Link to Map" when both coordinates parsed;
                // otherwise the visible values are joined with the separator chosen above.
                if (mapLat == null || mapLon == null || !displayFormatName.equals("Link to Map")) {
                    outputStr = address.size() > 0 ? StringUtils.join(address, separatorStr) : "";
                } else {
                    outputStr = "<span class='maplink' onclick=\"openZMapsDisp(" + mapLat + "," + mapLon + ",'" + escapeJsString(StringUtils.join(rawAddress, newValSep)) + "');\"><i class='fa fa-map-marker'></i></span> " + StringUtils.join(address, separatorStr);
                }
                break;
            }
        }
        return outputStr;
    }

    /**
     * Trims and parses the value as a BigDecimal and returns its plain form, so " 1.5E+1 " gives
     * "15". Blank or unparsable input gives null.
     */
    private static String toNumberLiteral(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        try {
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // The c < 128 test is needed because Character.isLetterOrDigit also accepts non-ASCII
            // letters and digits.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

}
