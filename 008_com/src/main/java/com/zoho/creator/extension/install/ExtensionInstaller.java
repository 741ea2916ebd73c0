/*
 * Installs or updates an extension by handing it to a ServiceCreatorBean from BeanUtil, and builds
 * a link name that differs, ignoring case, from every LINK_NAME in Installed_Extension. The static
 * method reads all rows first, then appends numeric suffixes until no name clashes.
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

public class ExtensionInstaller 
{
	public void installExtension(ExtensionInstallBean pExtensionInstallBean,String pClientSpaceId) throws Exception 
	{
		// The client space id, turned into a string, is passed to the lookup with the bean name;
		// the update path looks up by name only.
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean",String.valueOf(pClientSpaceId));
		serviceCreatorBean.installExtension(pExtensionInstallBean);
	}
	public void updateExtension(ExtensionInstallBean pExtensionInstallBean) throws Exception 
	{
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean)BeanUtil.lookup("ServiceCreatorBean");
		serviceCreatorBean.updateInstalledExtension(pExtensionInstallBean);
	}
	public static String generateUniqueLinkName(String pExtensionName) throws Exception
	{
		SelectQuery installedExtensionQuery = new SelectQueryImpl(new Table("Installed_Extension"));
		installedExtensionQuery.addSelectColumn(Column.getColumn("Installed_Extension", "EXTENSION_ID"));
		installedExtensionQuery.addSelectColumn(Column.getColumn("Installed_Extension", "LINK_NAME"));
		DataObject installedExtensionDO = AppCreatorUtil.getPersistenceLite().get(installedExtensionQuery);
		// Stored names are lowercased so the contains check below ignores case.
		List<String> linkNames = new ArrayList<String>();
		Iterator<Row> rows = installedExtensionDO.getRows("Installed_Extension");
		while(rows.hasNext()) {
			Row row = rows.next();
			String compName = ((String) row.get("LINK_NAME"));
			linkNames.add(compName.toLowerCase());
		}

		String linkName = pExtensionName;
		int count = 1;
		linkName = AppCreatorUtil.replaceSpace(linkName);
		// Each pass appends the current counter to the name and tests again, so the loop ends only
		// when no stored name matches.
		while(linkNames.contains(linkName.toLowerCase())) {
			linkName = linkName+count;
			count++;
		}
		return linkName;
	}
}
