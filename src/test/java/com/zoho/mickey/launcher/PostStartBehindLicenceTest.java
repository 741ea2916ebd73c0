package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.servicelauncher.util.Util;

/** A cold start behind the licence: the program's post-start step runs through. */
@Tag("behind-licence")
class PostStartBehindLicenceTest
{
	@Test
	void theColdStartStoresTheKeyPairAndMakesTheDefaultSchedules() throws Exception
	{
		TestServer.base();
		String key = Util.getAttrValueFromXML(OPConstants.getSecurityPrivateKeyPath(OPConstants.SERVER_HOME), "property", "name", "internalrequest.privatekey", "value");
		RSAPrivateKey privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Hex.decodeHex(key)));
		assertEquals(2048, privateKey.getModulus().bitLength());
		assertEquals(List.of("BulkReadFileDeletionTask", "OpExpiredNotificationDeletionTask", "OPExpiredSQLDataDeletionTask", "OPTempFileDeletionTask",
				"OpBannerTask", "OPZCSchemaTask"), TestServer.sql("SELECT TASK_NAME FROM Scheduler_Task_Input ORDER BY SCHEDULE_ID"));
	}
}
