/*
 * Read-only access to one report template's stored configuration: its view template, device and
 * layout rows, its field and action rows, and lookups of related lists and view actions by id or
 * link.
 */
package com.zoho.creator.metaobject.template;

import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Actions;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Related_List;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;

import java.util.Iterator;

public interface ViewTemplateMeta {

	public View_Template_Config getViewTemplateConfigEntity();

	public View_Device_Config getViewDeviceConfigEntity();
	
	public Layout_Templates getLayoutTemplateEntity();
	
	public Iterator<Template_Config_Fields> getTemplateConfigFieldsEntities();
	
	/**
	 * Narrows the template's field rows to those bound to the given view component.
	 */
	public Iterator<Template_Config_Fields> getTempConfigFieldViewCompEntities(Long viewComponentId);
	
	/**
	 * Finds this template's related-list row identified by the given link string.
	 */
	public Template_Config_Related_List getTemplateConfigRelatedListEntity(String relatedListLink);
	
	public Related_List getRelatedList(Long relatedListId);

	/**
	 * Resolves a link to the internal related-list details of the related list it points to.
	 */
	public Internal_Related_List getInternalRelatedListEntity(String relatedListLink);
	
	public Iterator<Template_Config_Actions> getTemplateConfigActionsEntities();

	public View_Actions getViewActionsEntity(Long viewActionId);
}
