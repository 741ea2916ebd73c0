/*
 * Builds or updates a ViewComponentBean from a JSON object keyed by property names. fillValues
 * checks each key against ViewFieldProperty.PROPERTIES. Keys that carry a method name go through
 * CommonUtils.fillMethod; the rest are turned, in a switch, into link names, composite-field
 * entries, property-map entries or a component type. After the loop it builds the formatted
 * display expression from subfields and a separator, then fills defaults for address, name and
 * phone-number fields. getCompositePropertyValues supports the switch by listing which composite
 * entries each key owns.
 */
package com.zoho.creator.edit.view.aiservice.beanfiller;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums.FieldUISpecificComponentType;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.view.aiservice.viewfield.ViewFieldProperty;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.form.utils.CommonUtils;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.Iterator;
import java.util.List;
import java.util.StringJoiner;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONToViewFieldBeanFiller {
    private ViewComponentBean viewCompBean;
    private JSONObject viewCompJSON;
    private Boolean isViewAdd = false;
    private ViewBean viewBean;
    private DelugeAppBean appBean;
    /**
     * Edit mode: updates the given bean in place; viewBean and appBean stay null.
     */
    public JSONToViewFieldBeanFiller(ViewComponentBean viewCompBean, JSONObject viewCompJSON){
        this.viewCompBean = viewCompBean;
        this.viewCompJSON = viewCompJSON;
    }

    /**
     * Add mode: starts from an empty bean; viewBean supplies the form used to resolve component
     * types that stay at -1 after the type name is mapped.
     */
    public JSONToViewFieldBeanFiller(JSONObject viewCompJSON, ViewBean viewBean,DelugeAppBean appBean){
        this.viewCompBean = new ViewComponentBean();
        this.viewCompJSON = viewCompJSON;
        this.isViewAdd = true;
        this.viewBean = viewBean;
        this.appBean = appBean;
    }
    /**
     * field_link_name is read first with getString, so JSON without it throws before any key is
     * applied, and the dotted-name lookup below has it whatever the key order. A key missing from
     * PROPERTIES throws a RuntimeException and leaves the bean holding only the keys already
     * processed.
     */
    public ViewComponentBean fillValues() throws Exception {
        Iterator keys = viewCompJSON.keys();
        String linkName = viewCompJSON.getString("field_link_name");
        while(keys.hasNext()){
            String propertyKey = (String) keys.next();
            Object value = viewCompJSON.get(propertyKey);
            ViewFieldProperty viewFieldProperty = (ViewFieldProperty) ViewFieldProperty.PROPERTIES.get(propertyKey);
            if(viewFieldProperty==null){
                throw new RuntimeException("Unknown Key is provided:" + propertyKey);
            }
            String methodName = viewFieldProperty.getMethodName();
            if(methodName!=null){
                // The value is passed as its string form together with the declared data type, so
                // turning it back into a typed value is left to CommonUtils.fillMethod.
                CommonUtils.fillMethod (viewCompBean, methodName, viewFieldProperty.getDataType(), value.toString());
            }else {
                switch (propertyKey) {
                    case "field_link_name":
                        // Both names start as the JSON link name; the subfield step below may add
                        // a subfield to them.
                        viewCompBean.setCompleteLinkName((String) value);
                        viewCompBean.setComponentLinkName((String) value);
                        break;
                    case "is_link_to_map_enabled":
                    case "address_format":
                    case "name_priority_order":
                        // Each of these keys replaces only its own entries in what is already stored,
                        // joined by ", ". Example: a stored "Show_As_Text" plus is_link_to_map_enabled true gives
                        // "Show_As_Text, Link_to_Map". A false flag or an unrecognised
                        // address_format removes that key's entries, and any name order other than
                        // "lastName-firstName" gives FirstName_LastName.
                        StringJoiner compositeFieldPropertyStringJoiner = new StringJoiner(", ");
                        // A null stored string counts as empty; splitting it yields one blank
                        // entry, which the isEmpty check drops.
                        String existingProps = viewCompBean.getCompositeFieldPropertyString()==null ? "" : viewCompBean.getCompositeFieldPropertyString();
                        List<String> ownProps = getCompositePropertyValues(propertyKey);
                        // Entries are split on commas and trimmed, so "A, B" and "A,B" are read
                        // the same way, and entries owned by other keys are kept as they are.
                        for(String existingProp : existingProps.split(",")){
                            String trimmedProp = existingProp.trim();
                            if(!trimmedProp.isEmpty() && !ownProps.contains(trimmedProp)){
                                compositeFieldPropertyStringJoiner.add(trimmedProp);
                            }
                        }

                        if(propertyKey.equals("is_link_to_map_enabled")){
                            Boolean isLinkToMap = (Boolean) value;
                            if(isLinkToMap)
                            compositeFieldPropertyStringJoiner.add("Link_to_Map");
                        }else if(propertyKey.equals("address_format")){
                            String showAs = (String) value;
                            if(showAs.equals("text")){
                                compositeFieldPropertyStringJoiner.add("Show_As_Text");
                            }else if(showAs.equals("decimal")){
                                compositeFieldPropertyStringJoiner.add("Show_As_Decimal_Coordinates");
                            }else if(showAs.equals("dms")){
                                compositeFieldPropertyStringJoiner.add("Show_As_DMS_Coordinates");
                            }
                        }else if(propertyKey.equals("name_priority_order")){
                            String nameOrder = (String) value;
                            if(nameOrder.equals("lastName-firstName")){
                                compositeFieldPropertyStringJoiner.add("LastName_FirstName");
                            }else{
                                compositeFieldPropertyStringJoiner.add("FirstName_LastName");
                            }

                        }
                        viewCompBean.setCompositeFieldPropertyString(compositeFieldPropertyStringJoiner.toString());
                        break;
                    case "column_width":
                        // Everything from the first "px" on is dropped and the unit is always px,
                        // so "120px" and "120" both store 120.
                        String columnWidth = String.valueOf(value).split("px")[0];
                        viewCompBean.setColumnWidth(columnWidth);
                        viewCompBean.setUnitOfWidth("px");
                        break;
                    case "encryption_format":
                        // The showLast and showFirst forms keep only their digits, so "showLast4"
                        // stores "show last 4characters". A format that matches none of the four
                        // leaves the map unchanged.
                        String encryptionFormat = viewCompJSON.getString(propertyKey);
                        if(encryptionFormat.equals("showAll")){
                            viewCompBean.addToViewCompPropertyMap("encr_displayformat","show all");
                        }else if(encryptionFormat.equals("hideAll")){
                            viewCompBean.addToViewCompPropertyMap("encr_displayformat","hide all");
                        }else if(encryptionFormat.startsWith("showLast")){
                            String charCount = encryptionFormat.replaceAll("\\D+","");
                            viewCompBean.addToViewCompPropertyMap("encr_displayformat","show last "+charCount+"characters");
                        }else if(encryptionFormat.startsWith("showFirst")){
                            String charCount = encryptionFormat.replaceAll("\\D+","");
                            viewCompBean.addToViewCompPropertyMap("encr_displayformat","show first "+charCount+"characters");
                        }
                        break;
                    case "is_show_encrypted_value_on_click_enabled":
                        Boolean isEnabled = (Boolean) value;
                        if(isEnabled){
                            viewCompBean.addToViewCompPropertyMap("show_on_click","enable");
                        }else{
                            viewCompBean.addToViewCompPropertyMap("show_on_click","disable");
                        }
                        break;
                    // All three display-format keys write the same DISPLAYFORMAT entry, so when
                    // several are present the one processed last wins.
                    case "date_display_format","phone_display_format","richtext_display_format":
                            viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT",(String) value);
                        break;
                    case "delimiter":
                        String delimiter = (String) value;
                        viewCompBean.addToViewCompPropertyMap("DELIMITER",delimiter);
                        break;
                    case "is_truncated":
                        Boolean isTruncated = (Boolean) value;
                        if(isTruncated){
                            viewCompBean.addToViewCompPropertyMap("FOLDCONTENT","enable");
                        }else{
                            viewCompBean.addToViewCompPropertyMap("FOLDCONTENT","disable");
                        }
                        break;
                    case "is_link_to_dial_enabled":
                        Boolean isDialEnabled = (Boolean) value;
                        if(isDialEnabled){
                            viewCompBean.addToViewCompPropertyMap("Link to dial","enable");
                        }else{
                            viewCompBean.addToViewCompPropertyMap("Link to dial","disable");
                        }
                        break;
                    case "display_true_as":
                        viewCompBean.addToViewCompPropertyMap("DISPLAYTRUE",(String) value);
                        break;
                    case "display_false_as":
                        viewCompBean.addToViewCompPropertyMap("DISPLAYFALSE",(String) value);
                        break;
                    case "dimension":
                        viewCompBean.addToViewCompPropertyMap("DIMENSION",(String) value);
                        break;
                    case "image_width":
                        viewCompBean.addToViewCompPropertyMap("IMAGEWIDTH",String.valueOf(value));
                        break;
                    case "image_height":
                        viewCompBean.addToViewCompPropertyMap("IMAGEHEIGHT",String.valueOf(value));
                        break;
                    case "component_type":
                        // The name is resolved through the enum. DECIMAL then becomes 5; drop-down
                        // and radio become 29; multi-select, checkbox, subform and multi-select
                        // lookup become 13; single-select lookup becomes 12. Other types keep the
                        // enum's own number.
                        String componentType = (String) value;
                        FieldUISpecificComponentType fieldUISpecificComponentType = FieldUISpecificComponentType.getPropertyFromName(componentType);
                        Integer componentTypeInt = fieldUISpecificComponentType.getFieldUISpecificComponentType();
                        if(fieldUISpecificComponentType == FieldUISpecificComponentType.DECIMAL)
                            componentTypeInt = 5;
                        else if(fieldUISpecificComponentType == FieldUISpecificComponentType.DROP_DOWN || fieldUISpecificComponentType == FieldUISpecificComponentType.RADIO){
                            componentTypeInt = 29;
                        }else if(fieldUISpecificComponentType == FieldUISpecificComponentType.MULTI_SELECT || fieldUISpecificComponentType == FieldUISpecificComponentType.CHECK_BOX || fieldUISpecificComponentType == FieldUISpecificComponentType.SUB_FORM || fieldUISpecificComponentType == FieldUISpecificComponentType.MULTI_SELECT_LOOKUP){
                            if(fieldUISpecificComponentType == FieldUISpecificComponentType.SUB_FORM)
                                viewCompBean.setIsSubformField(true);
                            componentTypeInt = 13;
                        }else if(fieldUISpecificComponentType == FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP){
                            componentTypeInt = 12;
                        }

                        viewCompBean.setComponentType(componentTypeInt);
                        // Unresolved type: take it from the form field, following a related form for dotted link names
                        if (viewCompBean.getComponentType() == -1) {
                            // Only the first two dot-separated parts are used, and the first must
                            // be a related-form component of the view's form.
                            if (linkName.contains(".")) {
                                viewCompBean.setComponentType(((RelatedFormComponentBean) viewBean.getFormBean().getFormComponentBean(linkName.split("\\.")[0])).getReferenceFormBean().getFormComponentBean(linkName.split("\\.")[1]).getComponentType());
                            } else {
                                viewCompBean.setComponentType(viewBean.getFormBean().getFormComponentBean(linkName).getComponentType());
                            }

                        }
                        // Only address and name types are marked composite here, which switches
                        // the subfield and default handling below to the bracketed form.
                        if(viewCompBean.getComponentType() == ZCDBFormField.ComponentType.ADDRESS.getIntValue() || viewCompBean.getComponentType() == ZCDBFormField.ComponentType.NAME.getIntValue())
                            viewCompBean.setCompositeComponent(true);
                        break;
                }
            }
        }

        // Runs when either subfields or a separator is given. The separator starts as a space,
        // becomes empty for composite fields, or takes the bean's existing non-blank separator. A
        // JSON separator then replaces it for non-composite fields, with "comma" and "space"
        // turned into "," and " " and any other text used as given.
        if(viewCompJSON.has("subfields") || viewCompJSON.has("subfields_separator") ) {
            String separator = " ";
            if(viewCompBean.isCompositeComponent())
                separator = "";
            else if(!viewCompBean.getSeparator().isBlank()){
                separator = viewCompBean.getSeparator();
            }
            JSONArray subfieldsArray = null;
            if(viewCompJSON.has("subfields")) {
                subfieldsArray = viewCompJSON.getJSONArray("subfields");
                if(viewCompJSON.has("subfields_separator") && !viewCompBean.isCompositeComponent()){
                   separator = viewCompJSON.getString("subfields_separator");
                    if("comma".equals(separator)){
                        separator = ",";
                    }else if("space".equals(separator)){
                        separator = " ";
                    }
                }
            }else if(viewCompJSON.has("subfields_separator") && !viewCompBean.isCompositeComponent()){
                // With only a separator, the subfield list is rebuilt from the current display
                // expression. Link-name prefixes are removed and the text is split at each + "sep"
                // + joint, so Sub.a + " " + Sub.b becomes a + " " + b and then ["a", "b"].
                subfieldsArray = new JSONArray(viewCompBean.getFormattedDisplayFields().replace(viewCompBean.getComponentLinkName() + ".", "").split("\\s*\\+\\s*.*?\\s*\\+\\s*"));
                separator = viewCompJSON.getString("subfields_separator");
                if("comma".equals(separator)){
                    separator = ",";
                }else if("space".equals(separator)){
                    separator = " ";
                }
            }
            // Composite parts are joined inside brackets, so an empty separator turns first_name
            // and last_name into [first_name +" " + last_name]. Other fields join with + "sep" +,
            // so subform Sub with a, b and "," gives Sub.a + "," + Sub.b.
            StringJoiner stringJoiner = viewCompBean.isCompositeComponent() ? new StringJoiner(" +\" " + separator + "\" + ", "[", "]") : new StringJoiner(" + \"" + separator + "\" + ");
            // The expression is rebuilt only for composite fields that have a subfield list, or
            // for subforms with more than one subfield; a lone subform subfield is folded into the
            // link names instead.
            if((viewCompBean.isCompositeComponent() && subfieldsArray != null) || (viewCompBean.isSubform() && subfieldsArray.length()>1)) {
                for (int i = 0; i < subfieldsArray.length(); i++) {
                    if (viewCompBean.isSubform())
                        stringJoiner.add(viewCompBean.getComponentLinkName() + "." + subfieldsArray.getString(i));
                    else
                        stringJoiner.add(subfieldsArray.getString(i));
                }
                viewCompBean.setFormattedDisplayFields(stringJoiner.toString());
            }
            if(viewCompBean.isSubform()) {
                // The complete link name always points at the first subfield. The component link
                // name does too only when that subfield is the only one, so ["a"] on Sub gives
                // Sub.a for both.
                viewCompBean.setCompleteLinkName(viewCompBean.getComponentLinkName() + "." + subfieldsArray.getString(0));
                if(subfieldsArray.length() == 1)
                    viewCompBean.setComponentLinkName(viewCompBean.getComponentLinkName() + "." + subfieldsArray.getString(0));
            }
        }

        // Defaults fill only what is still unset: address fields show as text over six address
        // parts, and any other composite field uses first-name, last-name order over four name
        // parts.
        if(viewCompBean.isCompositeComponent()){
            if(viewCompBean.getComponentType() == ZCDBFormField.ComponentType.ADDRESS.getIntValue()){
                if(viewCompBean.getCompositeFieldPropertyString()==null)
                    viewCompBean.setCompositeFieldPropertyString("Show_As_Text");
                if(viewCompBean.getFormattedDisplayFields() == null)
                    viewCompBean.setFormattedDisplayFields("[address_line_1+\"\"+address_line_2+\"\"+district_city+\"\"+state_province+\"\"+postal_Code+\"\"+country]");
            }else{
                if(viewCompBean.getCompositeFieldPropertyString()==null)
                    viewCompBean.setCompositeFieldPropertyString("FirstName_LastName");
                if(viewCompBean.getFormattedDisplayFields() == null)
                    viewCompBean.setFormattedDisplayFields("[first_name+\"\"+prefix+\"\"+last_name+\"\"+suffix]");
            }
        }else if(viewCompBean.getComponentType()==ZCDBFormField.ComponentType.PHONE_NUMBER.getIntValue()){
            if(viewCompBean.getViewCompPropertyValue("DISPLAYFORMAT")==null){
                viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT","plainnumber");
            }
            if(viewCompBean.getViewCompPropertyValue("Link to dial")==null){
                viewCompBean.addToViewCompPropertyMap("Link to dial","enable");
            }
        }

        return viewCompBean;
    }

    /**
     * Lists every composite entry a key can produce, so the switch can drop that key's earlier
     * choice before adding the new one; any other key owns none.
     */
    private static List<String> getCompositePropertyValues(String propertyKey) {
        switch (propertyKey) {
            case "is_link_to_map_enabled": return List.of("Link_to_Map");
            case "address_format": return List.of("Show_As_Text", "Show_As_Decimal_Coordinates", "Show_As_DMS_Coordinates");
            case "name_priority_order": return List.of("LastName_FirstName", "FirstName_LastName");
            default: return List.of();
        }
    }
}
