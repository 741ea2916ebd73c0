package com.zoho.creator.deluge.dszip.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.zoho.creator.deluge.dszip.AppDSOperations.DSAction;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;

/** The application config entry of a DS zip on import. */
class AppConfigDSProcessorTest
{
	/** Export leaves out an empty config, so a zip may carry no config entry at all. */
	@Test
	void aZipWithoutAConfigEntryIsImported() throws Exception
	{
		AppDSContext context = new AppDSContext(DSAction.IMPORTDS);

		assertFalse(AppConfigDSProcessor.getInstance().execute(context));
	}
}
