/*
 * Installs, updates and names extensions through the ServiceCreatorBean service: installs go to
 * the bean for the client's space, updates to the bean looked up without a scope, and link names
 * are made unique against every name already stored in the Installed_Extension table.
 */
package com.zoho.creator.extension.install;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExtensionInstaller {

    /**
     * clientSpaceId selects which space's bean receives the install.
     */
    public void installExtension(ExtensionInstallBean extensionInstallBean,String clientSpaceId) throws Exception {
        ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST", String.valueOf(clientSpaceId));
        serviceCreatorBean.installExtension(extensionInstallBean);
    }
    
    public void updateExtension(ExtensionInstallBean extensionInstallBean) throws Exception {
        ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBeanST");
        serviceCreatorBean.updateInstalledExtension(extensionInstallBean);
    }
    
      /**
       * Matching is case-insensitive, since stored names and each candidate are lowercased before
       * comparing; spaces in the name are replaced before the first check.
       */
      public static String generateUniqueLinkName(String extensionName) throws Exception {
        SelectQuery installedExtensionQuery = new SelectQueryImpl(new Table("Installed_Extension"));
        installedExtensionQuery.addSelectColumn(Column.getColumn("Installed_Extension", "EXTENSION_ID"));
        installedExtensionQuery.addSelectColumn(Column.getColumn("Installed_Extension", "LINK_NAME"));
        DataObject installedExtensionDO = AppCreatorUtil.getPersistenceLite().get(installedExtensionQuery);
        List<String> linkNames = new ArrayList<>();
        Iterator<Row> rows = installedExtensionDO.getRows("Installed_Extension");
        while (rows.hasNext()) {
            Row row = rows.next();
            String compName = (String) row.get("LINK_NAME");
            linkNames.add(compName.toLowerCase());
        }
        String linkName = extensionName;
        int count = 1;
        linkName = AppCreatorUtil.replaceSpace(linkName);
        // The counter is appended to the growing name rather than to the base: if Foo and Foo1 are
        // taken, the next try is Foo12, not Foo2.
        while (linkNames.contains(linkName.toLowerCase())) {
            linkName = linkName + count;
            count++;
        }
        return linkName;
    }
}
