/*
 * Read-only contract over one integration service module's loaded rows: the module, its
 * operations, its fields and their lookup and option details. Fields can be read all at once,
 * filtered by predicate, or looked up by id.
 */
package com.zoho.creator.metaobject.ipaas.datasource;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Lookup_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Select_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Operation;

import java.util.Iterator;

public interface DatasourceMeta {
	Integration_Service_Module getDatasourceEntity();
	Iterator<Integration_Service_Module_Operation> getModuleOperationEntities();
	Iterator<Integration_Service_Module_Field> getFieldEntities();
	Iterator<Integration_Service_Module_Field> getFieldEntities(BeanPredicate predicate);
	/**
	 * DatasourceMetaImpl returns the first matching field, or null when none matches.
	 */
	Integration_Service_Module_Field getFieldEntity(BeanPredicate predicate);
	Integration_Service_Module_Field getFieldEntity(Long moduleFieldId);
	Integration_Module_Lookup_Field getLookupFieldEntity(Long moduleFieldId);
	Integration_Module_Select_Field_Option getFieldOptionEntity(Long optionId);
}
