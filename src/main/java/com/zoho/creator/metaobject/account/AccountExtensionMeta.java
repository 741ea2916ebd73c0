/*
 * Exposes an account's installed extensions, their version rows, linked application extensions and
 * the widget each extension originated, keyed by extension id.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Application_Extensions;
import com.zoho.creator.entitymodel.appcreator.Extension_Originated_Widget;
import com.zoho.creator.entitymodel.appcreator.Installed_Extension;
import com.zoho.creator.entitymodel.appcreator.Installed_Extension_Version;

import java.util.Iterator;

public interface AccountExtensionMeta {
    Iterator<Installed_Extension> getInstalledExtensionEntities();
    Installed_Extension getInstalledExtensionEntity(Long extensionId);
    Iterator<Installed_Extension_Version> getLatestExtensionVersionEntities();
    /**
     * The implementation returns null, not an empty iterator, when the extension id is unknown.
     */
    Iterator<Application_Extensions> getApplicationExtensionEntities(Long extensionId);
    Extension_Originated_Widget getExtensionOriginatedWidgetEntity(Long extensionId);
}
