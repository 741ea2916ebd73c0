/*
 * Declares what a concrete view template must supply: its config id, its entity rows (template
 * config, layout, related lists, field rows per view component) and its layout pieces (view block,
 * data block fields and actions by identifier). Two nested enums turn stored integer codes into
 * typed values. Each template type carries the device it targets and whether it is a detail or
 * quick view. The lookups on both enums throw on unknown codes instead of returning null.
 */
package com.zoho.creator.metaobject;

import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.live.report.relatedlist.InternalRelatedList;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Related_List;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public abstract class ZCViewTemplate {

    @Deprecated
    public abstract List<Actions> getRemainingActions(List<Actions> localActions, Integer maxAction) throws Exception;


    public abstract Long getViewTemplateConfigId();


    @Deprecated
    public abstract DataBlock getSpecificDataBlock(Long dataBlockId, String dataBlockName) throws Exception;



    @Deprecated
    public abstract DataBlock getSpecificDataBlock(String dataBlockName) throws Exception;



    public abstract InternalRelatedList getInternalRelatedList(String internalRelatedListName) throws Exception;


    public abstract ViewBlock getViewBlock() throws Exception;


    @Deprecated
    public abstract Collection<ZCViewField> getViewFieldsBasedOnLayout() throws Exception;


    public abstract View_Template_Config getViewTemplateConfigEntity();


    public abstract Layout_Templates getLayoutTemplateEntity();


    public abstract Template_Config_Related_List getTemplateConfigRelatedListEntity(String identifier);


    public abstract Internal_Related_List getInternalRelatedListEntity(String identifier);


    public abstract Related_List getRelatedList(Long relatedListId);


    /**
     * The first field row of this template that shows the view component, or null.
     */
    public abstract Template_Config_Fields getTempConfigFieldViewCompEntity(Long viewComponentId);


    public abstract List<Template_Config_Fields> getTempConfigFieldViewCompList(Long viewComponentId);


    /**
     * The actions stored under one menu identifier, ordered by their position.
     */
    public abstract List<Actions> getActions(String identifier) throws Exception;


    /**
     * The fields stored under one data block identifier, ordered by their sequence number.
     */
    public abstract List<DataBlockField> getDataBlockFields(String identifier) throws Exception;


    /**
     * Codes pair up per device: 1 and 2 are web, 3 and 4 mobile, 5 and 6 tablet. The odd code of
     * each pair is the quick view and the even code is the detail view.
     */
    public enum TemplateType {
        WEB_QUICK_VIEW_TEMPLATE_TYPE(1, DeviceType.WEB),
        WEB_DETAIL_VIEW_TEMPLATE_TYPE(2, DeviceType.WEB),
        MOBILE_QUICK_VIEW_TEMPLATE_TYPE(3, DeviceType.MOBILE),
        MOBILE_DETAIL_VIEW_TEMPLATE_TYPE(4, DeviceType.MOBILE),
        TABLET_QUICK_VIEW_TEMPLATE_TYPE(5, DeviceType.TABLET),
        TABLET_DETAIL_VIEW_TEMPLATE_TYPE(6, DeviceType.TABLET);

        /**
         * This is the stored code that getTemplateType matches against. The enum ordinal is not
         * used, so reordering the constants does not change any mapping.
         */
        private final Integer intValue;
        private final DeviceType deviceType;

        TemplateType(Integer intValue, DeviceType deviceType) {
            this.deviceType = deviceType;
            this.intValue = intValue;
        }

        public Integer getIntValue() {
            return intValue;
        }

        public DeviceType getDeviceType() {
            return deviceType;
        }

        /**
         * Scans every constant and compares with equals on the constant's own non-null code, so a
         * null argument matches nothing. For example 4 returns MOBILE_DETAIL_VIEW_TEMPLATE_TYPE,
         * while 7 or null ends in IllegalArgumentException rather than a null result.
         */
        public static TemplateType getTemplateType(Integer intValue) {
            TemplateType[] templateTypes = TemplateType.values();
            for (TemplateType templateType : templateTypes) {
                if (templateType.intValue.equals(intValue)) {
                    return templateType;
                }
            }
            throw new IllegalArgumentException("The value provided for Template type is invalid. Value :: " + intValue);
        }

        /**
         * The switch has no default. Any quick-view constant falls through to false, so a new
         * detail constant must be added to these cases or it will report false.
         */
        public boolean isDetailView() {
            switch (this) {
                case WEB_DETAIL_VIEW_TEMPLATE_TYPE:
                case MOBILE_DETAIL_VIEW_TEMPLATE_TYPE:
                case TABLET_DETAIL_VIEW_TEMPLATE_TYPE:
                    return true;
            }
            return false;
        }
    }

    /**
     * Device codes run from 1 to 3. TemplateType refers to these constants directly instead of
     * storing their codes.
     */
    public enum DeviceType {
        WEB(1,"Web"),
        MOBILE(2,"Mobile"),
        TABLET(3,"Tablet");

        private final Integer intValue;
        /**
         * This is a display label such as "Web". It differs from the enum's name(), which still
         * returns the constant name "WEB".
         */
        private final String name;

        DeviceType(int intVal, String name) {
            this.intValue = intVal;
            this.name = name;
        }

        /**
         * Objects.equals makes a null argument a plain non-match. For example 2 gives MOBILE,
         * while 0 or null throws IllegalArgumentException.
         */
        public static DeviceType getType(Integer intVal){
            for (DeviceType identifier : DeviceType.values()) {
                if (Objects.equals(identifier.intValue, intVal)) {
                    return identifier;
                }
            }throw new IllegalArgumentException("Invalid Identifier value: " + intVal);
        }

        public Integer getIntValue() {
            return intValue;
        }
        public String getName() { return name; }

    }

}
