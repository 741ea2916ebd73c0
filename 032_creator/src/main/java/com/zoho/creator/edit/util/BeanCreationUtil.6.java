package com.zoho.creator.edit.util;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.Iterator;
import java.util.List;
import java.util.StringJoiner;
import org.json.JSONObject;

public class BeanCreationUtil {

    /**
     * Builds the properties of one report column in one of two forms. When fieldPropertiesJSON is
     * non-null, it fills and returns that same object. Otherwise it fills and returns a new
     * ViewComponentBean. isLoadProperties must be non-null because it is unboxed.
     */
    private static Object getViewComponentDetails(DelugeAppBean appbean, Long scopeID, ZCViewField viewField, Boolean isLoadProperties, JSONObject fieldPropertiesJSON) throws Exception {

        Boolean isJSONFormat = fieldPropertiesJSON != null;
        ViewComponentBean viewCompBean = new ViewComponentBean();
        if (viewField == null) {
            int i = 0;
            i++;
        }
        // viewField is dereferenced from here on, so a null viewField ends in a
        // NullPointerException.
        ZCView zcView = viewField.getView();
        ZCFormField formField = viewField.getFormField();
        ZCFormField mappingSelectField = viewField.getMappingSelectField();
        if(isJSONFormat) {
            // The display name is written first so that later steps can overwrite it, as the
            // placeholder branch below does.
            fieldPropertiesJSON.put("display_name", viewField.getDisplayName());
        } else {
            viewCompBean.setComponentDisplayName(viewField.getDisplayName());
            viewCompBean.setSeqNo(viewField.getSequenceNumber());
            viewCompBean.setViewComponentID(viewField.getViewComponentId());
        }
        // Without a view component id, link and display name both become "-zc_none-" and no type
        // is written.
        if (viewField.getViewComponentId() == null) {
            if(isJSONFormat) {
                fieldPropertiesJSON.put("link_name", "-zc_none-");
                fieldPropertiesJSON.put("display_name", "-zc_none-");
            } else {
                viewCompBean.setComponentDisplayName("-zc_none-");
                viewCompBean.setComponentLinkName("-zc_none-");
            }
        } else if (viewField.isCustomAction()) {
            if(isJSONFormat) {
                fieldPropertiesJSON.put("is_action", true);
            } else {
                zcView.getCustomAction(viewField.getViewComponentId());
                viewCompBean.setCustomComponent(true);
                // The workflow found by the view's action workflow id is dereferenced with no null
                // check.
                ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(zcView.getViewComponentActionWorkflowId(viewField.getViewComponentId()));
                viewCompBean.setAppWorkflowBean(BeanCreationUtil.getAppWorkFlowBean(scopeID + "", appbean.getAppID(), zcWorkflow.getLinkName()));
                String actionLinkName = zcView.getViewComponentActionWorkflowId(viewField.getViewComponentId()) + "";
                viewCompBean.setCustomActionName(viewField.getCustomAction().getActionName());  
            }
        } else {
            // Both names start from the form field label and are then replaced. Composites use the
            // parent group's Deluge name; other fields use the view field's label name.
            String labelName = formField.getLabelName();
            String completeLinkName = formField.getLabelName();
            ZCDBFormField.ComponentType compType = viewField.getComponentType();
            Boolean isSubForm = false;
            if(formField.isCompositeComponent()) {
                labelName = formField.getParentGroupField().getDelugeName();
                completeLinkName = formField.getParentGroupField().getDelugeName();
            } else {
                labelName = viewField.getFormComponentLabelName();
                completeLinkName = viewField.getFormComponentLabelName();
            }

            // Only completeLinkName gets the mapping select field's Deluge name as a prefix. For
            // example, "Lookup1" and "Name" give "Lookup1.Name". isSubForm can be true only when a
            // mapping select field exists.
            if(mappingSelectField != null) {
                isSubForm  = mappingSelectField.isSubForm();
                completeLinkName = mappingSelectField.getDelugeName() + "." + completeLinkName;
            }
            if(isLoadProperties) {
                viewCompBean.setIsMappingSelectFieldSubform(isSubForm);
                if(viewField.isCompositeComponent()) {

                    // Only the primary view field of a composite carries the composite data, and
                    // compType is replaced here by the parent group's type. The final step writes
                    // that parent type, not the view field's own type.
                    if(viewField.isPrimaryViewField()) {

                        ZCFormField parentField = formField.getParentGroupField();
                        viewField.getViewFieldDisplayLabelName();
                        compType = parentField.getComponentType();
                        String displayFields = viewField.getSubViewCompsMergeFieldsLabelName();
                        // display_fields is written only when the parent type is 34 or 33.
                        if(compType.getIntValue() == 34 || compType.getIntValue() == 33) {
                            if(isJSONFormat) {
                                fieldPropertiesJSON.put("display_fields", displayFields);
                            } else {
                                viewCompBean.setFormattedDisplayFields(displayFields);
                            }
                        }
                        // In JSON mode, parent type 34 gets the map and location keys and every
                        // other parent type gets the name order. A stored location format that is
                        // not numeric makes parseInt throw NumberFormatException.
                        if(isJSONFormat) {
                            if(compType.getIntValue() == 34) {
                                fieldPropertiesJSON.put("is_link_to_map_enabled", viewField.isLinkToMapDisabledForAddress());
                                fieldPropertiesJSON.put("is_map_preview_enabled", viewField.isMapPreviewEnabledForAddress());
                                String locationDisplayFormatPropVal = viewField.getLocationDisplayFormat();
                                int locationDisplayFormat = (locationDisplayFormatPropVal != null) ?  Integer.parseInt(locationDisplayFormatPropVal) : ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
                                // When no format is stored, the address-text default is used. A
                                // stored value matching none of the three formats leaves
                                // show_address_as unset.
                                if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue()) {
                                    fieldPropertiesJSON.put("show_address_as", "text");
                                } else if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DECIMAL_COORDINATES.getIntValue()) {
                                    fieldPropertiesJSON.put("show_address_as", "decimal");
                                } else if(locationDisplayFormat == ViewConstants.LocationDisplayFormat.SHOW_AS_DMS_COORDINATES.getIntValue()) {
                                    fieldPropertiesJSON.put("show_address_as", "dms");
                                }
                            } else {
                                // A missing or zero priority gives "lastName-firstName", and any
                                // other number gives "firstName-lastName".
                                Integer priorityFormat = (viewField.getNamePriorityProperty() != null) ? Integer.parseInt(viewField.getNamePriorityProperty()) : 0;
                                if(priorityFormat.intValue() == 0) {
                                    fieldPropertiesJSON.put("name_priority_order", "lastName-firstName");
                                } else {
                                    fieldPropertiesJSON.put("name_priority_order", "firstName-lastName");
                                }
                            }
                        } else {
                            // Format link names are joined with ", ". The two location-type
                            // formats are swapped for the link name of the field's own location
                            // display format, which defaults to address text.
                            StringJoiner compositeFieldPropertyStringJoiner = new StringJoiner(", ");
                            List<ViewConstants.FieldDisplayFormat> fieldDisplayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(compType.getIntValue(), viewField.getDisplayFormattingValue());
                            Iterator<ViewConstants.FieldDisplayFormat> fieldDisplayFormatsItr = fieldDisplayFormats.iterator();
                            while(fieldDisplayFormatsItr.hasNext()) {
                                ViewConstants.FieldDisplayFormat fieldDisplayFormat = fieldDisplayFormatsItr.next();
                                String formatLinkName = fieldDisplayFormat.getLinkName();
                                if(formatLinkName.equals("Show_As_Text") || formatLinkName.equals("Static_Map_plot")) {
                                    Integer locDispFormattingValue = viewField.getLocationDisplayFormat() == null? ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue() : Integer.valueOf(viewField.getLocationDisplayFormat());
                                    formatLinkName = ViewConstants.LocationDisplayFormat.getLinkName(locDispFormattingValue);
                                }
                                compositeFieldPropertyStringJoiner.add(formatLinkName);
                            }
                            // An empty join leaves the bean's composite property string untouched.
                            if(!compositeFieldPropertyStringJoiner.toString().isEmpty()) {
                                viewCompBean.setCompositeFieldPropertyString(compositeFieldPropertyStringJoiner.toString());
                            }
                        }
                        if(!isJSONFormat) {
                            viewCompBean.setCompositeComponent(true);
                            Boolean isSubformMergeField = viewField.isSubformMergeField();
                            viewCompBean.setIsPrimaryViewField(true);
                            viewCompBean.setIsSubformMergeField(isSubformMergeField);
                            ZCFormField parentGroupField = viewField.getFormField().getParentGroupField();
                            // The parent group is described by a minimal FormComponentBean holding
                            // only its id, type and label.
                            FormComponentBean frmComponentBean = new FormComponentBean(null, null);
                            frmComponentBean.setFormComponentId(parentGroupField.getFormComponentId());
                            frmComponentBean.setComponentType(parentGroupField.getComponentType().getIntValue());
                            frmComponentBean.setLabelName(parentGroupField.getLabelName());
                            viewCompBean.setParentCompositeFormCompBean(frmComponentBean);
                        }
                    } else {
                        // Non-primary sub-fields of a composite return here, before the link,
                        // aggregate, encryption, width and display-format steps and before the
                        // final link name and component type writes.
                        if(!isJSONFormat) {
                            return fieldPropertiesJSON;
                        }
                        return viewCompBean;
                    }
                } else if(isSubForm) {
                    // Each subform merge field is listed as "<component link name>.<label>".
                    // Composite merge fields use their group field's label, and AR fields are left
                    // out.
                    List<ZCViewField> subformMergeFields = viewField.getSubViewCompsMergeFields();
                    Iterator<ZCViewField> subformMergeFieldsItr = subformMergeFields.iterator();
                    StringJoiner subformFields = new StringJoiner(", ");
                    while(subformMergeFieldsItr.hasNext()) {
                        ZCViewField subformMergeField = subformMergeFieldsItr.next();
                        ZCFormField subViewFormField = subformMergeField.getFormField();
                        if((ZCFormFieldWrapper.getInstance(subViewFormField)).isARField()) {
                            continue;
                        }
                        if(subformMergeField.isCompositeComponent()) {
                            subformFields.add(viewCompBean.getComponentLinkName() + "." + subViewFormField.getGroupField().getLabelName());
                        } else {
                            subformFields.add(viewCompBean.getComponentLinkName() + "." + subViewFormField.getLabelName());
                        }
                    }
                    if(isJSONFormat) {
                        fieldPropertiesJSON.put("display_fields", subformFields);
                    } else {
                        viewCompBean.setFormattedDisplayFields(subformFields.toString());
                    }
                }
                Long linkedViewCompId = viewField.getLinkedViewCompId();
                // -1 marks a column with no linked component. The id is unboxed, so it must be
                // non-null.
                if(linkedViewCompId.longValue() != -1) {
                    String linkCompName = GenerateScript.getLinkedComponentName(linkedViewCompId);
                    if(linkCompName != null && linkCompName.isEmpty()) {
                        if(isJSONFormat) {
                            fieldPropertiesJSON.put("is_link_to_view_enabled", true);
                        } else {
                            viewCompBean.setIsLinkEnabled(true);
                        }
                    } else {
                        if(isJSONFormat) {
                            fieldPropertiesJSON.put("linked_report", linkCompName);
                        } else {
                            viewCompBean.setRefViewLinkName(linkCompName);
                        }
                    }
                }			
                // Sum, average, min and max flags are written only for component types 5, 19, 7
                // and 6.
                if(viewField.getComponentType().getIntValue() == 5 || viewField.getComponentType().getIntValue() == 19 || 
                        viewField.getComponentType().getIntValue() == 7 || viewField.getComponentType().getIntValue() == 6) {
                    if(isJSONFormat) {
                        fieldPropertiesJSON.put("is_sum_enabled", viewField.isSumEnabled());
                        fieldPropertiesJSON.put("is_average_enabled", viewField.isAverageEnabled());
                        fieldPropertiesJSON.put("is_min_enabled", viewField.isMinEnabled());
                        fieldPropertiesJSON.put("is_max_enabled", viewField.isMaxEnabled());
                    } else {
                        viewCompBean.setEnableSum(viewField.isSumEnabled());
                        viewCompBean.setEnableAverage(viewField.isAverageEnabled());
                        viewCompBean.setEnableMin(viewField.isMinEnabled());
                        viewCompBean.setEnableMax(viewField.isMaxEnabled());
                    }
                }
                // Everything below runs only for fields that ReportBuilderUtil reports as having a
                // field definition. The encryption properties also need a Creator 5 app and an
                // encrypted form field.
                if(ReportBuilderUtil.hasFieldDefinition(viewField)) {
                    if(ZohoCreatorUtil.isCreator5App(zcView.getApplication()) && formField.isEncrypted()) {
                        if(isJSONFormat) {
                            fieldPropertiesJSON.put("is_encrypted", true);
                            // The display type must be numeric, or Integer.valueOf throws
                            // NumberFormatException. An unknown type leaves encryption_format
                            // unset. The N value is embedded in the text, so an N of 4 gives
                            // "showLast4Characters".
                            Integer encryptDispType = Integer.valueOf(viewField.getEncrColDispType());
                            if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
                                fieldPropertiesJSON.put("encryption_format", "showAll");
                            } else if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.HIDEALL.getIntValue()) {
                                fieldPropertiesJSON.put("encryption_format", "hideAll");
                            } else if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.SHOW_LASTNCHAR.getIntValue()) {
                                fieldPropertiesJSON.put("encryption_format", "showLast"+viewField.getNVal()+"Characters");
                            } else if(encryptDispType.intValue() == ViewConstants.EncryptionFormat.SHOW_FIRSTNCHAR.getIntValue()) {
                                fieldPropertiesJSON.put("encryption_format", "showFirst"+viewField.getNVal()+"Characters");
                            }
                            // The click-to-show flag is written only when the format hides
                            // something and property 21 exists. Only "1" counts as true.
                            if(encryptDispType.intValue() != ViewConstants.EncryptionFormat.SHOWALL.getIntValue()) {
                                if(viewField.hasViewComponentProperty(21)) {
                                    if(viewField.isDisplayEncryptedValueEnabled().equals("1")) {
                                        fieldPropertiesJSON.put("is_show_encrypted_value_on_click_enabled", true);
                                    } else {
                                        fieldPropertiesJSON.put("is_show_encrypted_value_on_click_enabled", false);
                                    }
                                }
                            }
                        } else {
                            viewCompBean.setIsEncrypted(formField.isEncrypted());
                            viewCompBean.addToViewCompPropertyMap("encr_displayformat", viewField.getEncrColDispType());
                            if(viewField.getEncrColDispType().equals(ViewConstants.EncryptionFormat.SHOWALL.getDisplayName())) {
                                if(viewField.hasViewComponentProperty(21)) {
                                    viewCompBean.addToViewCompPropertyMap("show_on_click", viewField.isDisplayEncryptedValueEnabled());
                                } 
                            }
                            // The mask count is added for every encrypted field in bean mode,
                            // whatever the display type.
                            viewCompBean.addToViewCompPropertyMap("mask_char_count", viewField.getNVal()+ "");
                        }
                    }
                    if(viewField.hasColumnWidthAvail()) {
                        if(isJSONFormat) {
                            // JSON mode joins the width and the unit text into one value, so 150
                            // with a unit of "px" gives "150px". Bean mode stores the two apart.
                            fieldPropertiesJSON.put("column_width", viewField.getColumnWidth()+ ViewConstants.getWidthUnit(viewField.getUnitofColumnWidth()));
                        } else {
                            viewCompBean.setColumnWidth(viewField.getColumnWidth());
                            viewCompBean.setUnitOfWidth(ViewConstants.getWidthUnit(viewField.getUnitofColumnWidth()));
                        }
                    }
                    if(viewField.hasViewComponentProperties()) {
                        // Fields mapped through a subform skip all type-specific display
                        // properties.
                        if(!isSubForm) {
                            if(viewField.getComponentType().getIntValue() == 10 || viewField.getComponentType().getIntValue() == 22) {
                                if(isJSONFormat) {
                                    fieldPropertiesJSON.put("display_format", ReportBuilderUtil.getDateFormat(viewField));
                                } else {
                                    viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT", ReportBuilderUtil.getDateFormat(viewField));
                                }
                            } else if (viewField.getComponentType().getIntValue() == 13) {
                                if(isJSONFormat) {
                                    fieldPropertiesJSON.put("delimiter", ReportBuilderUtil.getChoiceDelimiterText(viewField));
                                } else {
                                    viewCompBean.addToViewCompPropertyMap("DELIMITER", ReportBuilderUtil.getChoiceDelimiterText(viewField));
                                }
                            } else if (viewField.getComponentType().getIntValue() == 24 || viewField.getComponentType().getIntValue() == 3) {
                                // Types 24 and 3 share the truncation handling, but only type 24
                                // reads a rich-text display format, and only when that format is
                                // non-empty.
                                if(viewField.getComponentType().getIntValue() == 24) {
                                    if(!ReportBuilderUtil.getDisplayFormatForRichText(viewField).isEmpty()) {
                                        if(isJSONFormat) {
                                            fieldPropertiesJSON.put("display_format", ReportBuilderUtil.getDisplayFormatForRichText(viewField));
                                        } else {
                                            viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT", ReportBuilderUtil.getDisplayFormatForRichText(viewField));
                                        }
                                    }
                                }
                                if( (ReportBuilderUtil.getTruncationValue(viewField)) != null) {
                                    if(!ReportBuilderUtil.getTruncationValue(viewField).isEmpty()) {
                                        if(isJSONFormat) {
                                            // is_truncated is true only when the value equals the
                                            // TRUNC_ENABLE constant's name.
                                            if(ReportBuilderUtil.getTruncationValue(viewField).equals(ViewConstants.TruncationProperty.TRUNC_ENABLE.name())) {
                                                fieldPropertiesJSON.put("is_truncated", true);
                                            } else {
                                                fieldPropertiesJSON.put("is_truncated", false);
                                            }
                                        } else {
                                            viewCompBean.addToViewCompPropertyMap("FOLDCONTENT", ReportBuilderUtil.getTruncationValue(viewField));
                                        }
                                    }
                                }
                            } else if (viewField.getComponentType().getIntValue() == 8) {
                                // The list needs at least two entries. Index 0 is the display
                                // format and index 1 the link-to-dial setting, where only "enable"
                                // counts as on.
                                List<String> propList = ReportBuilderUtil.getPhoneNumberProperties(viewField);
                                if(isJSONFormat) {
                                    fieldPropertiesJSON.put("display_format", propList.get(0));
                                    fieldPropertiesJSON.put("is_link_to_dial_enabled", propList.get(1).equals("enable"));
                                } else {
                                    viewCompBean.addToViewCompPropertyMap("DISPLAYFORMAT", propList.get(0));
                                    viewCompBean.addToViewCompPropertyMap("Link to dial", propList.get(1));
                                }
                            } else if (viewField.getComponentType().getIntValue() == 9) {
                                // Null or empty true/false texts are not written, so no blank
                                // label is stored.
                                if(viewField.getSelectedDecision() != null) {
                                    if(!viewField.getSelectedDecision().isEmpty()) {
                                        if(isJSONFormat) {
                                            fieldPropertiesJSON.put("display_true_as", viewField.getSelectedDecision());
                                        } else {
                                            viewCompBean.addToViewCompPropertyMap("DISPLAYTRUE", viewField.getSelectedDecision());
                                        }
                                    }
                                }
                                if(viewField.getUnSelectedDecision() != null) {
                                    if(!viewField.getUnSelectedDecision().isEmpty()) {
                                        if(isJSONFormat) {
                                            fieldPropertiesJSON.put("display_false_as", viewField.getUnSelectedDecision());
                                        } else {
                                            viewCompBean.addToViewCompPropertyMap("DISPLAYFALSE", viewField.getUnSelectedDecision());
                                        }
                                    }
                                }
                            } else if (viewField.getComponentType().getIntValue() == 20 || viewField.getComponentType().getIntValue() == 42) {
                                // A custom dimension needs both height and width, each given a
                                // "px" suffix, so 120 gives "120px". Otherwise the preview text
                                // from ReportBuilderUtil is used.
                                if(viewField.getImageHeight() != null && viewField.getImageWidth() != null) {
                                    if(isJSONFormat) {
                                        fieldPropertiesJSON.put("dimension", "custom");
                                        fieldPropertiesJSON.put("image_width", viewField.getImageWidth()+"px");
                                        fieldPropertiesJSON.put("image_height", viewField.getImageHeight()+"px");
                                    } else {
                                        viewCompBean.addToViewCompPropertyMap("DIMENSION", "custom");
                                        viewCompBean.addToViewCompPropertyMap("IMAGEWIDTH", viewField.getImageWidth()+"px");
                                        viewCompBean.addToViewCompPropertyMap("IMAGEHEIGHT", viewField.getImageHeight()+"px");
                                    }
                                } else {
                                    if(isJSONFormat) {
                                        fieldPropertiesJSON.put("dimension", ReportBuilderUtil.getImagePreviewText(viewField));
                                    } else {
                                        viewCompBean.addToViewCompPropertyMap("DIMENSION", ReportBuilderUtil.getImagePreviewText(viewField));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // These writes come last so they pick up the name prefix and any replaced compType.
            // JSON mode gets only the prefixed link name; bean mode keeps the plain label and the
            // prefixed name apart.
            if(isJSONFormat) {
                fieldPropertiesJSON.put("link_name", completeLinkName);
                fieldPropertiesJSON.put("component_type", compType.getStringValue());
            } else {
                viewCompBean.setComponentLinkName(labelName);
                viewCompBean.setCompleteLinkName(completeLinkName);
                viewCompBean.setComponentType(compType.getIntValue());
            }
        }
        // In JSON mode the caller's own object is returned, changed in place.
        if(isJSONFormat) {
            return fieldPropertiesJSON;
        } else {
            return viewCompBean;
        }
    }
    
    public static FormComponentBean getFormComponentBean(int compType, String labelName) {
        return getFormComponentBean(compType, labelName);
    }
}
