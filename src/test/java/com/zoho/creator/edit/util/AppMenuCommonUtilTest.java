package com.zoho.creator.edit.util;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;

public class AppMenuCommonUtilTest {

	@Test
	public void freshImportWithoutAnAppMenuFlagHasNoAppMenu() throws Exception {
		assertFalse(AppMenuCommonUtil.isAppMenuDS(new DelugeAppBean(1L)));
	}
}
