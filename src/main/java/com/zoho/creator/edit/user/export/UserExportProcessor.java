/*
 * Chain that runs GetExportData and then ExportInFile on one shared context to produce a user
 * export.
 */
package com.zoho.creator.edit.user.export;

import org.apache.commons.chain.impl.ChainBase;

public class UserExportProcessor extends ChainBase{

	UserExportContext context;

	public UserExportProcessor(UserExportContext mainContext) 
	{
		context = mainContext;
	}

	public boolean process() throws Exception
	{
		addCommand(new GetExportData());
		addCommand(new ExportInFile());

		execute(context);

		return true;
	}
}
