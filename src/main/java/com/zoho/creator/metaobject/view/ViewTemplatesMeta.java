/*
 * Declares read-only lookups over a view's device configurations, its templates and template
 * fields, and its custom layout templates and layout content.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;

import java.util.Collection;
import java.util.Iterator;

public interface ViewTemplatesMeta {

	/**
	 * The two overloads differ only by boxed type, so an Integer argument selects this lookup by
	 * device config id and a Long argument selects the device-type lookup below.
	 */
	public View_Device_Config getViewDeviceConfig(Integer viewDeviceConfigId);

	public View_Device_Config getViewDeviceConfig(Long deviceType);

	public Iterator<View_Template_Config> getViewTemplatesForDevice(Long deviceTypeId);

	public View_Template_Config getTemplateConfigForId(Long templateConfigId);

	public Integer getTemplateType(Long templateConfigId);

	public Iterator<Template_Config_Fields> getTemplateConfigFields();

	public CustomLayoutTemplatesTable getCustomLayoutTemplate(Long layoutTemplateId);

	public Collection<CustomLayoutTemplatesTable> getAllCustomLayoutTemplate() throws DataAccessException;

	public String getCustomLayoutContent(Long viewId) throws Exception;

	// Tells whether the current view has custom layouts.
	public Boolean hasCustomLayouts();

}
