package com.adventnet.appcreator.wel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The regex between << and >> is extracted whatever the number of flag letters. */
class RegExpressionUtilTest
{
	@Test
	void threeFlagsLeaveNoClosingCharacterInTheRegex()
	{
		assertEquals("a+b", new RegExpressionUtil("<<a+b>>sdm").getActualRegExpression());
	}
}
