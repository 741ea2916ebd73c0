package com.zoho.creator.edit.util;

import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.IteratorUtils;

/**
 * Picks a layout type and base layout type for a data block, then fills the layout's pattern slots
 * with the block's fields.
 */
public class ViewBlockUtil {

    public static void setDeviceTypeBasedDataBlockReflection(int deviceType, ZCView zcView, DataBlock dataBlock)
            throws Exception {
        // Sets the layout properties of the data block according to the device.
        int viewType = zcView.getType();
        // An empty field list keeps whatever layout is stored.
        if (dataBlock.getFields().size() == 0) {
            // No need to modify data block if no fields are available for it.
            return;
        }
        if (deviceType == 2) {
            setSuitableLayoutInfo(dataBlock, 2);
        } else if (deviceType == 3) {
            boolean isDetailView = LayoutConstants.isDetailView(dataBlock.getTemplateType());
            if (!isDetailView && viewType == 1) {
                if ((dataBlock.getZCView().getViewDeviceConfig(2)) == null) {
                    // -1 is below zero, so a later setSuitableLayoutInfo call on this non-detail
                    // block always recomputes it.
                    dataBlock.setLayoutType(-1);
                    dataBlock.setBaseLayoutType(-1);
                } else {
                    setSuitableLayoutInfo(dataBlock, 3);
                }
            } else {
                setSuitableLayoutInfo(dataBlock, 3);
            }
        }
    }

    // Placeholder field for a pattern slot that no field fits.
    private static DataBlockField getNoneDataBlockField(String identifier) throws Exception {
        DataBlockField dataBlockField = new DataBlockField();
        dataBlockField.setDelugeName("-zc_none-");
        dataBlockField.setLinkName("-zc_none-");
        // Every matching loop skips entries by isNone, not by the placeholder names.
        dataBlockField.setIsNone(true);
        dataBlockField.setIdentifier(identifier);
        return dataBlockField;
    }

    public static void setSuitableLayoutInfo(DataBlock dataBlock, int deviceType) throws Exception {
        ZCView zcView = dataBlock.getZCView();
        boolean isDetailView = LayoutConstants.isDetailView(dataBlock.getTemplateType());
        int dataBlockLayoutType = dataBlock.getLayoutType();
        int viewType = zcView.getType();
        boolean isNeeded = !isDetailView && (viewType == 1 || viewType == 2
                || viewType == 4 || viewType == 6
                || viewType == 3 || viewType == 15);
        // isNeeded holds only when the view has neither device config 2 nor 3. It later forces
        // 31/9 for non-switch blocks.
        isNeeded = isNeeded && zcView.getViewDeviceConfig(2) == null && zcView.getViewDeviceConfig(3) == null;

        // Recomputes only in these cases: a detail view stored as -1 or -6, a non-detail view
        // stored below zero, an isNeeded view, or a device other than 1 whose stored layout has a
        // compatible mapping. Otherwise the block is left as it is.
        if ((isDetailView && (dataBlockLayoutType == -1 || dataBlockLayoutType == -6))
                || (!isDetailView && dataBlockLayoutType < 0)
                || (!isDetailView && isNeeded)
                || (deviceType != 1 && LayoutConstants.getDeviceCompatibleLayoutType()
                .containsKey(dataBlockLayoutType))) {
            List<DataBlockField> dataBlockFields = dataBlock.getFields();
            boolean isImageField = false;
            boolean isDescriptionFieldPresent = false;
            int titleAndTinyFieldsCount = 0;
            List<Long> excludeViewComponentIds = new ArrayList<Long>();
            excludeViewComponentIds.addAll(IteratorUtils.toList(zcView.getGroupingCompIds()));
            List<Long> visibleViewComponentIds = IteratorUtils.toList(zcView.getVisibleViewComponentIds());
            List<DataBlockField> suitableFields = new ArrayList<>();
            int suitableLayoutFieldCount = 0;
            for (int suitableFieldIndex = 0; suitableFieldIndex < dataBlockFields.size(); suitableFieldIndex++) {
                DataBlockField dataBlockField = dataBlockFields.get(suitableFieldIndex);
                if (dataBlockField == null || dataBlockField.isNone()) {
                    continue;
                }
                ZCViewField zcViewField = dataBlockField.getZCViewField();
                // Custom actions and grouping components are skipped. When the view has user view
                // components, any component missing from the visible list is skipped as well. The
                // same filter is repeated when the fields are bucketed.
                if (zcViewField.isCustomAction() || excludeViewComponentIds.contains(zcViewField.getViewComponentId())
                        || (zcView.hasUserViewComps() && (!zcView.hasUserViewComps() || !visibleViewComponentIds
                        .contains(zcViewField.getViewComponentId())))) {
                    continue;
                }
                ZCFormField zcFormField = dataBlockField.getZCFormField();
                Boolean isSubform = (zcViewField.getMappingSelectField() != null)
                        && (zcViewField.getMappingSelectField().isSubForm());
                Integer fieldType = isSubform ? ZCDBFormField.ComponentType.SUB_FORM.toValue() : zcFormField
                        .getComponentType().toValue();
                // A field is dropped only when it is in both exclude lists, is not an image and is
                // not tiny text, since then it cannot fill any pattern slot.
                if (LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType)
                        && LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)
                        && fieldType.intValue() != ZCDBFormField.ComponentType.IMAGE.toValue()
                        && !LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)) {
                    continue;
                }
                // Only the first five suitable fields (count 0 to 4) can raise the image or
                // description flags. An image that is the sixth suitable field does not select
                // layout 7 or 19, though later fields still add to the title count.
                if (suitableLayoutFieldCount <= 4) {
                    if (fieldType.intValue() == ZCDBFormField.ComponentType.IMAGE.toValue()
                            || ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                        isImageField = true;
                    } else if (LayoutConstants.DESCRIPTION_INCLUDE_FIELDS.contains(fieldType)) {
                        isDescriptionFieldPresent = true;
                    }
                }
                if (!ZCFormFieldWrapper.getInstance(zcFormField).isARField()
                        && (!LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType)
                        || LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType))) {
                    titleAndTinyFieldsCount++;
                }
                suitableLayoutFieldCount++;
                suitableFields.add(dataBlockField);
            }
            int layoutType;
            int baseLayoutType;
            // Image takes precedence over description, and description over the rest. A title
            // count above 1 allows both a main title and a subtitle.
            if (isImageField) {
                if (titleAndTinyFieldsCount > 1) {
                    // Main title and sub title possible
                    layoutType = 19;
                    baseLayoutType = 6;
                } else {
                    layoutType = 7;
                    baseLayoutType = 3;
                }
            } else if (isDescriptionFieldPresent) { // Description available
                if (deviceType == 1) {
                    if (titleAndTinyFieldsCount > 1) {
                        layoutType = 4;
                        baseLayoutType = 2;
                    } else {
                        layoutType = 1;
                        baseLayoutType = 1;
                    }
                } else {
                    if (titleAndTinyFieldsCount > 1) {
                        layoutType = 35;
                        baseLayoutType = 12;
                    } else {
                        layoutType = 1;
                        baseLayoutType = 1;
                    }
                }
            } else if (!dataBlock.getIsSwitch() && deviceType != 1) {
                layoutType = 31;
                baseLayoutType = 9;
            } else {
                layoutType = 1;
                baseLayoutType = 1;
            }
            // A stored layout with a device mapping overrides everything chosen above. The base
            // type is looked up by the stored base layout type, not by the stored layout type.
            if (deviceType != 1
                    && LayoutConstants.getDeviceCompatibleLayoutType().containsKey(dataBlockLayoutType)) {
                layoutType = (Integer) LayoutConstants.getDeviceCompatibleLayoutType().get(dataBlockLayoutType);
                baseLayoutType = (Integer) LayoutConstants.getDeviceCompatibleBaseLayoutType().get(
                        dataBlock.getBaseLayoutType());
            }
            // For view types 2 and 15 on devices 2 and 3, a start or end component of type 22
            // drops the layout to 1/1 unless it is already 101. With no end component, only the
            // start is checked.
            if ((deviceType == 2 || deviceType == 3)
                    && (viewType == 2 || viewType == 15)) {
                Long startDateCompId = zcView.getCalViewConfEntity().getSubviewComponentId();
                int startDateCompType = zcView.getFormComponentForSubViewComponent(startDateCompId).getComponentType()
                        .getIntValue();
                Long endDateCompId = zcView.getCalViewConfEntity().getEnddateComponentId();
                int endDateCompType = 0;
                if (endDateCompId != null) {
                    endDateCompType = zcView.getFormComponentForSubViewComponent(endDateCompId).getComponentType()
                            .getIntValue();
                }
                if (startDateCompType == 22
                        || (endDateCompId != null && endDateCompType == 22)) {
                    if (layoutType == 101) {
                        layoutType = 101;
                        baseLayoutType = 101;
                    } else {
                        layoutType = 1;
                        baseLayoutType = 1;
                    }
                }
            }

            // This runs after the calendar check, so for view types 2 and 15 with no device
            // configs it can turn that check's 1/1 back into 31/9.
            if (isNeeded && !dataBlock.getIsSwitch() && dataBlock.getZCView().getViewProperty(20) == null
                    && deviceType != 1) {
                if (layoutType == 101) {
                    layoutType = 101;
                    baseLayoutType = 101;
                } else {
                    layoutType = 31;
                    baseLayoutType = 9;
                }
            }

            dataBlock.setLayoutType(layoutType);
            dataBlock.setBaseLayoutType(baseLayoutType);

            // Device type 1 uses the full patterns and other devices the preview patterns. Each
            // entry is one of the bucket keys "T", "D", "I" or "TT".
            List<String> previewPatterns = (deviceType == 1) ? LayoutConstants.LayoutPatterns
                    .getLayoutPatterns(layoutType) : LayoutConstants.LayoutPatterns
                    .getLayoutPreviewPatterns(layoutType);

            List<DataBlockField> layoutBasedDataBlockFields = new ArrayList<>();
            String dataBlockIdentifier = dataBlock.getIdentifier();
            List<String> participatedFieldNames = new ArrayList<>();
            Map<String, List<DataBlockField>> patternBasedFieldsMap = new HashMap<>();

            List<DataBlockField> titleFields = new ArrayList<>();
            List<DataBlockField> descriptionFields = new ArrayList<>();
            List<DataBlockField> imageFields = new ArrayList<>();
            List<DataBlockField> tinyFields = new ArrayList<>();

            // The calendar display field is built here rather than taken from the block. It always
            // gets identifier suffix ".1" and sequence number 1, and it joins the title bucket
            // only if its type can be a title or is tiny text.
            if (layoutType != 101 && (deviceType == 2 || deviceType == 3)
                    && (viewType == 2 || viewType == 15)) {
                Long displayFieldCompId = zcView.getCalViewConfEntity().getDisplayComponentId();
                if (displayFieldCompId != null) {
                    DataBlockField dataBlockField = new DataBlockField();
                    ZCViewField zcViewField = zcView.getViewFieldForSubViewComponent(displayFieldCompId);
                    ZCFormField zcFormField = zcViewField.getFormField();
                    String fieldDisplayName = "";
                    String fieldLinkName = "";
                    // For a composite component, the group field stands in, so the link name and
                    // component type come from the group.
                    if (zcFormField.isCompositeComponent()) {
                        fieldLinkName = zcFormField.getGroupField().getLabelName();
                        zcFormField = zcFormField.getGroupField();
                    } else {
                        fieldLinkName = zcFormField.getLabelName();
                    }
                    boolean isLocalSubView = zcViewField.isInLocalSubView();
                    String delugeName = zcFormField.getLabelName();
                    if (isLocalSubView == true && zcFormField.isCompositeComponent()) {
                        ZCFormField parentField = zcFormField.getParentGroupField();
                        delugeName = parentField.getLabelName();
                    }
                    if (isLocalSubView == false) {
                        ZCFormField mappingSelectField = zcViewField.getMappingSelectField();
                        if (zcFormField.isCompositeComponent()) {
                            ZCFormField groupFld = zcFormField.getParentGroupField();
                            // A related field's deluge name is the mapping field's name, a dot,
                            // then the field's name, for example "Customer.Name".
                            delugeName = mappingSelectField.getLabelName() + "." + groupFld.getLabelName();
                        } else {
                            delugeName = zcViewField.getMappingSelectField().getLabelName() + "." + delugeName;
                        }
                        fieldDisplayName = mappingSelectField.getDisplayName();
                        dataBlockField.setIsRelatedField(true);
                        dataBlockField.setMappingCompLinkName(mappingSelectField.getLabelName());
                        dataBlockField.setMappingFormCompId(mappingSelectField.getFormComponentId());
                    }
                    fieldDisplayName = zcViewField.getDisplayName();
                    dataBlockField.setZCViewField(zcViewField);
                    dataBlockField.setZCFormField(zcFormField);
                    dataBlockField.setDisplayName(fieldDisplayName);
                    dataBlockField.setIdentifier(dataBlockIdentifier + "." + 1);
                    dataBlockField.setViewComponentId(zcViewField.getViewComponentId());
                    dataBlockField.setLinkName(fieldLinkName);
                    dataBlockField.setSeqNo(1);
                    dataBlockField.setDelugeName(delugeName);
                    Integer fieldType = zcFormField.getComponentType().toValue();
                    if (!LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType)
                            || LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)) {
                        titleFields.add(dataBlockField);
                    }
                }
            }
            Boolean isMobileDefault = false;
            // Mobile default path: base layout 9 on device 2 with no device config 2 and no view
            // property 20.
            if (baseLayoutType == 9
                    && (deviceType == 2)
                    && (zcView.getViewDeviceConfig(2)) == null
                    && dataBlock.getZCView().getViewProperty(20) == null) {
                isMobileDefault = true;
                for (int i = 0; i < dataBlockFields.size(); i++) {
                    DataBlockField layoutBasedDataBlockField = dataBlockFields.get(i);
                    if (layoutBasedDataBlockField == null || layoutBasedDataBlockField.isNone()) {
                        continue;
                    }
                    ZCViewField zcViewField = layoutBasedDataBlockField.getZCViewField();
                    if (zcViewField.isCustomAction()
                            || excludeViewComponentIds.contains(zcViewField.getViewComponentId())
                            || (zcView.hasUserViewComps() && (!zcView.hasUserViewComps() || !visibleViewComponentIds
                            .contains(zcViewField.getViewComponentId())))) {
                        continue;
                    }
                    ZCFormField zcFormField = layoutBasedDataBlockField.getZCFormField();
                    Integer fieldType = zcFormField.getComponentType().toValue();
                    Boolean isSubform = (zcViewField.getMappingSelectField() != null)
                            && (zcViewField.getMappingSelectField().isSubForm());
                    // Tiny text always qualifies. Other fields need to be outside both exclude
                    // lists and not come from a subform.
                    if (LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)
                            || (!LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)
                            && !LayoutConstants.MOBILE_DEFAULT_LAYOUT_EXCLUDE_FIELDS.contains(fieldType) && !isSubform)) {
                        descriptionFields.add(layoutBasedDataBlockField);
                    }
                }

                // The order of these three merges matters. Tiny gets the titles first, description
                // then gets tiny plus titles, and titles get tiny, which already holds the titles.
                // For example, titles [A] and tiny [B] become tiny [B, A], description [..., B, A]
                // and titles [A, B, A]. The repeats do no harm because a deluge name already used
                // is skipped when matching.
                tinyFields.addAll(titleFields);
                descriptionFields.addAll(tinyFields);
                titleFields.addAll(tinyFields);

                // Fields grouped by layout pattern: title, description, image and tiny text.
                patternBasedFieldsMap.put("T", titleFields);
                patternBasedFieldsMap.put("D", descriptionFields);
                patternBasedFieldsMap.put("I", imageFields);
                patternBasedFieldsMap.put("TT", tinyFields);
            } else {
                for (int i = 0; i < dataBlockFields.size(); i++) {
                    DataBlockField layoutBasedDataBlockField = dataBlockFields.get(i);
                    if (layoutBasedDataBlockField == null || layoutBasedDataBlockField.isNone()) {
                        continue;
                    }
                    ZCViewField zcViewField = layoutBasedDataBlockField.getZCViewField();
                    if (zcViewField.isCustomAction()
                            || excludeViewComponentIds.contains(zcViewField.getViewComponentId())
                            || (zcView.hasUserViewComps() && (!zcView.hasUserViewComps() || !visibleViewComponentIds
                            .contains(zcViewField.getViewComponentId())))) {
                        continue;
                    }
                    ZCFormField zcFormField = layoutBasedDataBlockField.getZCFormField();
                    Boolean isSubform = (zcViewField.getMappingSelectField() != null)
                            && (zcViewField.getMappingSelectField().isSubForm());
                    Integer fieldType = isSubform ? ZCDBFormField.ComponentType.SUB_FORM.toValue() : zcFormField
                            .getComponentType().toValue();
                    // Buckets are tried in order title, description, image, tiny text, and a field
                    // lands only in the first that fits. AR fields always go to the image bucket.
                    if (!LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType)
                            && !ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                        titleFields.add(layoutBasedDataBlockField);
                    } else if (!LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)
                            && !ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                        descriptionFields.add(layoutBasedDataBlockField);
                    } else if (fieldType.intValue() == ZCDBFormField.ComponentType.IMAGE.toValue()
                            || ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                        imageFields.add(layoutBasedDataBlockField);
                    } else if (LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)
                            && !ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
                        tinyFields.add(layoutBasedDataBlockField);
                    }
                }

                // The same three-step merge as the mobile default path, so the same duplicates
                // appear in the title list and are absorbed by the used-name check.
                tinyFields.addAll(titleFields);
                descriptionFields.addAll(tinyFields);
                titleFields.addAll(tinyFields);

                // Fields grouped by layout pattern: title, description, image and tiny text.
                patternBasedFieldsMap.put("T", titleFields);
                patternBasedFieldsMap.put("D", descriptionFields);
                patternBasedFieldsMap.put("I", imageFields);
                patternBasedFieldsMap.put("TT", tinyFields);
            }
            // A slot is considered only if the block had an entry at the same index. With 4
            // patterns and 2 fields, only slots 1 and 2 are tried. A slot whose original entry is
            // null or none is skipped and gets no placeholder.
            for (int previewPatternIndex = 0; previewPatternIndex < previewPatterns.size(); previewPatternIndex++) {
                if (!(dataBlockFields.size() >= previewPatternIndex + 1)) {
                    continue;
                }
                DataBlockField dataBlockField = dataBlockFields.get(previewPatternIndex);
                String pattern = previewPatterns.get(previewPatternIndex);
                String fieldIdentifier = dataBlockIdentifier + "." + (previewPatternIndex + 1);
                if (dataBlockField == null || dataBlockField.isNone()) {
                    continue;
                }
                boolean isMatchedField = false;
                // Device type 1 searches every field for each slot. Other devices search only the
                // bucket named by the pattern.
                List<DataBlockField> patternBasedFields = (deviceType == 1) ? dataBlockFields : patternBasedFieldsMap
                        .get(pattern);
                for (int i = 0; i < patternBasedFields.size(); i++) {
                    DataBlockField layoutBasedDataBlockField = patternBasedFields.get(i);
                    if (layoutBasedDataBlockField == null || layoutBasedDataBlockField.isNone()) {
                        continue;
                    }
                    ZCViewField zcViewField = layoutBasedDataBlockField.getZCViewField();
                    if (zcViewField.isCustomAction()) {
                        continue;
                    }
                    ZCFormField zcFormField = layoutBasedDataBlockField.getZCFormField();
                    Integer fieldType = zcFormField.getComponentType().toValue();
                    // Each deluge name fills at most one slot. This also stops the duplicated
                    // entries in the merged buckets from being placed twice.
                    if (participatedFieldNames.contains(layoutBasedDataBlockField.getDelugeName())) {
                        continue;
                    }
                    if (LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)
                            || isMobileDefault
                            || (pattern.equals("T") && !LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType))) {
                        isMatchedField = true;
                        dataBlockField = layoutBasedDataBlockField;
                    } else if (LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType) || pattern.equals("D")) {
                        if (isDescriptionFieldPresent
                                && LayoutConstants.DESCRIPTION_INCLUDE_FIELDS.contains(fieldType)) {
                            isMatchedField = true;
                            dataBlockField = layoutBasedDataBlockField;
                        } else if (!isDescriptionFieldPresent
                                && !LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)) {
                            isMatchedField = true;
                            dataBlockField = layoutBasedDataBlockField;
                        }
                    } else if (pattern.equals("I")
                            && (fieldType.intValue() == ZCDBFormField.ComponentType.IMAGE.toValue() || ZCFormFieldWrapper
                            .getInstance(zcFormField).isARField())) {
                        isMatchedField = true;
                        dataBlockField = layoutBasedDataBlockField;
                    } else if ((pattern.equals("TT") && LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType))
                            || (!LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType) && (pattern.equals("T") || pattern
                            .equals("TT")))) {
                        isMatchedField = true;
                        dataBlockField = layoutBasedDataBlockField;
                    }
                    // For non-switch blocks of view types 2 and 15, the first slot takes the first
                    // unused candidate whatever its type.
                    if (!dataBlock.getIsSwitch()
                            && (viewType == 2 || viewType == 15)
                            && previewPatternIndex == 0) {
                        isMatchedField = true;
                        dataBlockField = layoutBasedDataBlockField;
                    }

                    if (!isMatchedField) {
                        continue;
                    }
                    // This rewrites the identifier and sequence number on the object taken from
                    // the bucket, which is the same object held in the block's field list.
                    dataBlockField.setIdentifier(fieldIdentifier);
                    dataBlockField.setSeqNo(previewPatternIndex + 1);
                    break;
                }
                if (isMatchedField) {
                    layoutBasedDataBlockFields.add(dataBlockField);
                    participatedFieldNames.add(dataBlockField.getDelugeName());
                } else {
                    // An unmatched slot gets a none placeholder, so the positions and sequence
                    // numbers stay aligned with the pattern list.
                    dataBlockField = getNoneDataBlockField(fieldIdentifier);
                    dataBlockField.setSeqNo(previewPatternIndex + 1);
                    layoutBasedDataBlockFields.add(dataBlockField);
                }
            }
            // Switch blocks get new layout types but keep their field list. Fields matched above
            // still had their identifier and sequence number changed in place.
            if(!dataBlock.getIsSwitch()){
            dataBlock.setFields(layoutBasedDataBlockFields);
            }
        }
    }

}
