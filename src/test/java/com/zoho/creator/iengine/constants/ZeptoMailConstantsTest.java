package com.zoho.creator.iengine.constants;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.zoho.creator.iengine.constants.ZeptoMailConstants.ZeptoMailErrorCodeVsMessage;

class ZeptoMailConstantsTest
{
	@Test
	void aSharedCodeGivesTheMessageOfTheFieldThatFailed()
	{
		assertEquals("sendMailErrorAttachLimitReached", ZeptoMailErrorCodeVsMessage.getErrorMessage("SM_127", ZeptoMailConstants.ATTACHMENT_INPUT, false));
		assertEquals("sendMailErrorSubjectSizeExceed", ZeptoMailErrorCodeVsMessage.getErrorMessage("SM_129", ZeptoMailConstants.SUBJECT_INPUT, false));
		assertEquals("sendMailErrorAddressLimitReached", ZeptoMailErrorCodeVsMessage.getErrorMessage("SM_127", ZeptoMailConstants.COMMON_INPUT, false));
	}
}
