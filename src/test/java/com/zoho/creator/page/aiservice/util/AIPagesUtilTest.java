package com.zoho.creator.page.aiservice.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AIPagesUtilTest
{
	@Test
	void contrastColourOfALightGreyThemeHasSixHexDigits() throws Exception
	{
		// #C0C0C0 gives hue 168, whose vivid colour has a zero red channel.
		assertEquals("#00FFCC", AIPagesUtil.contrastColourGenerator("#C0C0C0"));
	}
}
