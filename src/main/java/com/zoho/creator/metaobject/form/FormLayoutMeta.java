/*
 * Declares read access to a form's layout settings: one label-width config, template configs with
 * or without a filter, device configs by predicate, and layout mappings.
 */
package com.zoho.creator.metaobject.form;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Label_Width_Config;
import com.zoho.creator.entitymodel.appcreator.Form_Layout_Mapping;
import com.zoho.creator.entitymodel.appcreator.Template_Config;

import java.util.Iterator;

public interface FormLayoutMeta {
    /**
     * Returns a single entity, not an iterator; FormLayoutMetaImpl yields null when none was
     * loaded.
     */
    Form_Label_Width_Config getFormLabelWidthConfigEntity();
    Iterator<Template_Config> getTemplateConfigEntities();
    Iterator<Template_Config> getTemplateConfigEntities(BeanPredicate pred);
    Iterator<Form_Device_Config> getFormDeviceConfigEntities(BeanPredicate pred);
    Iterator<Form_Layout_Mapping> getFormLayoutMappingEntities();
}
