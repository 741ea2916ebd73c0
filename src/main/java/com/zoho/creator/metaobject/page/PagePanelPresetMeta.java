package com.zoho.creator.metaobject.page;

import com.zoho.creator.entitymodel.appcreator.Aggregate_Function_Panel_Preset;
import com.zoho.creator.entitymodel.appcreator.Page_Panel_Preset;
import com.zoho.creator.entitymodel.appcreator.Page_Panel_Preset_Criteria;

/**
 * Gives access to a page panel's preset entity, its criteria entity and its aggregate function
 * entity.
 */
public interface PagePanelPresetMeta {
    Page_Panel_Preset getPagePanelPresetEntity();
    Page_Panel_Preset_Criteria getPagePanelPresetCriteriaEntity();
    Aggregate_Function_Panel_Preset getAggregateFunctionPanelPresetEntity();
}
