package com.zoho.creator.service.deluge.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Description of a script run, as written to the logs. */
class ZCPScriptInfoTest
{
	@Test
	void aScriptInfoWithoutServiceOrApplicationIsStillDescribed()
	{
		ZCPScriptInfo scriptInfo = new ZCPScriptInfo();
		scriptInfo.setDevScopeId(7L);

		assertEquals("ZCPScriptInfo{devScopeId='7', executionScopeId='null', request=null, serviceId=null, appId=null, appLinkName='null', zcpScriptExecutionType=null}",
				scriptInfo.toString());
	}
}
