/*
 * Looks up datasource metadata for an integration service module by module id or by link name, and
 * iterates the module rows that match a condition.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.ipaas.datasource.DatasourceMeta;

import java.util.Iterator;

public interface AccountDatasourceMeta {
    DatasourceMeta getDatasource(Long serviceModuleId) throws MetaException;
    DatasourceMeta getDatasource(String linkName) throws MetaException;
    Iterator<Integration_Service_Module> getServiceModuleIterator(BeanPredicate condition);
}
