/*
 * Applies a JSON description of one view column's field layout to a ViewComponentBean, which is
 * either created empty here or passed in to be edited. fillValues walks every JSON key and looks
 * it up in ViewFieldProperty.PROPERTIES. A property with a method name is handed to
 * JSONToViewBeanFiller.fillMethod; one without is mapped by the switch onto bean setters or
 * entries of the bean's property map. Address and name options share one comma-separated composite
 * string, and getCompositePropertyValues tells fillValues which of its tokens each key owns. The
 * bean is changed in place and returned.
 */
package com.zoho.creator.edit.view.aiservice.beanfiller;

import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.aiservice.viewfield.ViewFieldProperty;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.Iterator;
import java.util.List;
import java.util.StringJoiner;

import org.json.JSONObject;

/**
 * Class used to fill field layout related info to a view component bean based on the information sent from JSON.
 */
public class JSONToViewFieldBeanFiller {

    /**
     * ViewComponentBean which contains the newly modified field properties after filling is completed. 
     */
    private ViewComponentBean viewCompBean;

    /**
     * JSONObject which contains the new info related to field layout mode. 
     */
    private JSONObject viewCompJSON;

    /**
     * Set to true only by the JSON-only constructor; the two-argument constructor leaves it false.
     */
    private Boolean isViewAdd = false;


    
    /**
     * Starts from an empty bean, so the result holds only what the JSON supplies.
     */
    public JSONToViewFieldBeanFiller(JSONObject viewCompJSON) {
        this.viewCompBean = new ViewComponentBean();
        this.viewCompJSON = viewCompJSON;
        isViewAdd = true;
    }

    /**
     * Edits the given bean in place: fields whose keys are absent from the JSON keep their values,
     * and so do composite tokens of keys not sent.
     */
    public JSONToViewFieldBeanFiller(ViewComponentBean viewCompBean, JSONObject viewCompJSON) {
        this.viewCompBean = viewCompBean;
        this.viewCompJSON = viewCompJSON;
    }

    /**
     * Iterating through all the keys in the JSONObject and check if it was there in ViewFieldProperty
     * If yes fill it in the corresponding field, otherwise throw.
     */
    public ViewComponentBean fillValues() throws Exception {
        // Keys are applied in the JSONObject's iteration order. An unknown key throws only after
        // earlier keys have already changed the bean, so a failed call can leave it partly filled.
        Iterator<String> keys = viewCompJSON.keys();
        while(keys.hasNext()) {
            String propertyKey = keys.next();
            Object value = viewCompJSON.get(propertyKey);
            ViewFieldProperty viewFieldProperty = (ViewFieldProperty) ViewFieldProperty.PROPERTIES.get(propertyKey);
            if(viewFieldProperty == null){
                throw new RuntimeException("Unknown Key is provided:" + propertyKey);
            }
            // A property with a method name is set through its name and data type, with the value
            // passed as its toString form. Only properties with a null method name reach the
            // switch.
            String methodName = viewFieldProperty.getMethodName();
            if (methodName != null) {
                JSONToViewBeanFiller.fillMethod(viewCompBean, methodName, viewFieldProperty.getDataType(), value.toString());
            } else {
                // A known key with a null method name that matches no case here is skipped without
                // error.
                switch (propertyKey) {
                    case "link_name":
                        // The same link name is stored as both the complete and the component link
                        // name.
                        viewCompBean.setCompleteLinkName((String)value);
                        viewCompBean.setComponentLinkName((String)value);
                        break;
                    // These keys share one comma-separated string; each key replaces only its own
                    // entries and keeps the others. Example: existing "Link_to_Map" plus a true "is_map_preview_enabled"
                    // gives "Link_to_Map, Static_Map_plot". A false flag or an unmatched value
                    // removes that key's entries.
                    case "is_link_to_map_enabled", "is_map_preview_enabled", "show_address_as", "name_priority_order":
                        StringJoiner compositeFieldPropertyStringJoiner = new StringJoiner(", ");
                        // A null string is treated as empty; splitting it gives one empty token,
                        // which the isEmpty check drops.
                        String existingProps = viewCompBean.getCompositeFieldPropertyString() == null ? "" : viewCompBean.getCompositeFieldPropertyString();
                        List<String> ownProps = getCompositePropertyValues(propertyKey);
                        // Splitting on a bare comma and trimming reads both the ", " that the
                        // joiner writes and a plain "," without a space.
                        for (String existingProp : existingProps.split(",")) {
                            String trimmedProp = existingProp.trim();
                            if (!trimmedProp.isEmpty() && !ownProps.contains(trimmedProp)) {
                                compositeFieldPropertyStringJoiner.add(trimmedProp);
                            }
                        }
                        if(propertyKey.equals("is_link_to_map_enabled")){
                            // The casts here and below throw ClassCastException when the JSON
                            // holds another type, for example the string "true" where a Boolean is
                            // expected.
                            if ((Boolean)value) {
                                compositeFieldPropertyStringJoiner.add("Link_to_Map");
                            } 
                        } else if(propertyKey.equals("is_map_preview_enabled")){
                            if ((Boolean)value) {
                                compositeFieldPropertyStringJoiner.add("Static_Map_plot");
                            } 
                        } else if(propertyKey.equals("show_address_as")){
                            String showAs = (String)value;
                            if(showAs.equals("text")) {
                                compositeFieldPropertyStringJoiner.add("Show_As_Text");
                            } else if (showAs.equals("decimal")) {
                                compositeFieldPropertyStringJoiner.add("Show_As_Decimal_Coordinates");
                            } else if (showAs.equals("dms")) {
                                compositeFieldPropertyStringJoiner.add("Show_As_DMS_Coordinates");
                            }
                            
                        } else if(propertyKey.equals("name_priority_order")){
                            // Any other order adds no token. Because the old LastName_FirstName
                            // token was already stripped, the bean ends without it.
                            if(((String)value).equals("lastName-firstName")) {
                               compositeFieldPropertyStringJoiner.add("LastName_FirstName");
                            }
                        }
                        // The rebuilt string is always stored, even when it is empty. Removing the
                        // only token gives "" rather than null.
                        viewCompBean.setCompositeFieldPropertyString(compositeFieldPropertyStringJoiner.toString());
                        break;
                    case "column_width":
                        // Keeps the text before the first "px", so "120px" becomes "120". A value
                        // without "px" is kept whole.
                        String columnWidth = ((String)value).split("px")[0];
                        viewCompBean.setColumnWidth(columnWidth);
                        break;
                    case "encryption_format":
                        // Reads the value again as a string, so a non-string JSON value throws
                        // here.
                        String encryptionFormat = viewCompJSON.getString(propertyKey);
                        if (encryptionFormat.equals("showAll")) {
                            viewCompBean.addToViewCompPropertyMap("encr_displayformat", "" + ViewConstants.EncryptionFormat.SHOWALL.getIntValue());
                        } else if (encryptionFormat.equals("hideAll")) {
                            viewCompBean.addToViewCompPropertyMap("encr_displayformat", "" + ViewConstants.EncryptionFormat.HIDEALL.getIntValue());
                        } else if (encryptionFormat.startsWith("showLast")) {
                            viewCompBean.addToViewCompPropertyMap("encr_displayformat", "" + ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue());
                            String charCount = encryptionFormat.replaceAll("\\D+", "");
                            viewCompBean.addToViewCompPropertyMap("mask_char_count", charCount);
                        } else if (encryptionFormat.startsWith("showFirst")) {
                            // "showFirst12" gives display format SHOW_FIRSTNCHAR and count "12".
                            viewCompBean.addToViewCompPropertyMap("encr_displayformat", "" + ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue());
                            String charCount = encryptionFormat.replaceAll("\\D+", "");
                            viewCompBean.addToViewCompPropertyMap("mask_char_count", charCount);     
                        } 
                        break;
                    case "is_show_encrypted_value_on_click_enabled":
                        if ((Boolean)value) {
                            // The flag is stored in the property map as the string "1" or "0", not
                            // as a boolean.
                            viewCompBean.addToViewCompPropertyMap("show_on_click", "1");
                        } else {
                            viewCompBean.addToViewCompPropertyMap("show_on_click", "0");
                        }
                        break;
                    case "display_format":
                        viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT", (String)value);
                        break;
                    case "delimiter":
                        viewCompBean.addToViewCompPropertyMap("DELIMITER", (String)value);
                        break;
                    case "is_truncated":
                        if((Boolean)value) {
                            // Stores the enum constant's name, not its int value.
                            viewCompBean.addToViewCompPropertyMap("FOLDCONTENT", ViewConstants.TruncationProperty.TRUNC_ENABLE.name());
                        } else {
                            viewCompBean.addToViewCompPropertyMap("FOLDCONTENT", ViewConstants.TruncationProperty.TRUNC_DISABLE.name());
                        }
                        break;
                    case "is_link_to_dial_enabled":
                        if((Boolean)value) {
                            // The map key contains spaces and its value is the word enable or
                            // disable.
                            viewCompBean.addToViewCompPropertyMap("Link to dial", "enable");
                        } else {
                            viewCompBean.addToViewCompPropertyMap("Link to dial", "disable");
                        }
                        break;
                    case "display_true_as":
                        // The display text for true and for false is stored as given, without
                        // checking it.
                        viewCompBean.addToViewCompPropertyMap("DISPLAYTRUE", (String)value);
                        break;
                    case "display_false_as":
                        viewCompBean.addToViewCompPropertyMap("DISPLAYFALSE", (String)value);
                        break;
                    case "dimension":
                        viewCompBean.addToViewCompPropertyMap("DIMENSION", (String)value);
                        break;
                    case "image_width":
                        viewCompBean.addToViewCompPropertyMap("IMAGEWIDTH", (String)value);
                        break;
                    case "image_height":
                        viewCompBean.addToViewCompPropertyMap("IMAGEHEIGHT", (String)value);
                        break;
                    case "component_type":
                        // Finds the ComponentType whose string value equals the JSON value and
                        // stores that type's int value. ADDRESS and NAME also set the composite
                        // flag. If nothing matches, the type is left unchanged. A non-composite
                        // match does not clear a composite flag that was set before.
                        for (ZCDBFormField.ComponentType compType : ZCDBFormField.ComponentType.values()) {
                            if (compType.getStringValue().equals((String)value)) {
                                viewCompBean.setComponentType(compType.getIntValue());
                                if (compType.getIntValue() == ZCDBFormField.ComponentType.ADDRESS.getIntValue() || compType.getIntValue() == ZCDBFormField.ComponentType.NAME.getIntValue()) {
                                    viewCompBean.setCompositeComponent(true);
                                }
                                // Stops the scan at the first match.
                                break;
                            }
                        }
                }
            }
        }
        // Returns the same instance that was created or passed in, not a copy.
        return viewCompBean;
    }

    /**
     * Lists every token one composite key can write, so that fillValues can strip the key's old
     * tokens before adding its new one. An unlisted key gets an empty list and strips nothing.
     */
    private static List<String> getCompositePropertyValues(String propertyKey) {
        switch (propertyKey) {
            case "is_link_to_map_enabled": return List.of("Link_to_Map");
            case "is_map_preview_enabled": return List.of("Static_Map_plot");
            case "show_address_as": return List.of("Show_As_Text", "Show_As_Decimal_Coordinates", "Show_As_DMS_Coordinates");
            case "name_priority_order": return List.of("LastName_FirstName");
            default: return List.of();
        }
    }
}
