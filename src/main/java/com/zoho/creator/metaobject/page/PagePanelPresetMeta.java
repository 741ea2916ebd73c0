package com.zoho.creator.metaobject.page;

import com.zoho.creator.entitymodel.appcreator.Aggregate_Function_Panel_Preset;
import com.zoho.creator.entitymodel.appcreator.Page_Panel_Preset;
import com.zoho.creator.entitymodel.appcreator.Page_Panel_Preset_Criteria;
import com.zoho.creator.entitymodel.appcreator.Panel_Preset_Direct_Field;
import com.zoho.creator.entitymodel.appcreator.Panel_Preset_Reference_Field;

/**
 * Gives access to a page panel's preset entity, its criteria entity and its aggregate function
 * entity.
 */
public interface PagePanelPresetMeta {
    Page_Panel_Preset getPagePanelPresetEntity();
    Page_Panel_Preset_Criteria getPagePanelPresetCriteriaEntity();
    Aggregate_Function_Panel_Preset getAggregateFunctionPanelPresetEntity();
    /**
     * The field the aggregate preset works on when it is a field of the form itself, else null.
     */
    Panel_Preset_Direct_Field getPanelPresetDirectFieldEntity();
    /**
     * The field reached through a lookup when the preset does not use a direct field, else null.
     */
    Panel_Preset_Reference_Field getPanelPresetReferenceFieldEntity();
}
