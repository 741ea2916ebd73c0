package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;
import java.util.logging.LogRecord;

import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.configuration.CreatorOPConfJson;
import com.zoho.creator.ear.kek.provider.LocalKekProvider;
import com.zoho.ear.agent.kmsagent.util.KMSAgentConfiguration;
import com.zoho.ear.agent.kmsagent.util.KMSAgentMaster;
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
		// The settings the sync wrote back are read as the next start reads them: the local file storage with its folder.
		assertEquals("/tmp/appcreator", CreatorOPConfJson.getAsBean(OPConstants.SERVER_HOME).getFileStorageDirectory());
	}

	@Test
	void theColdStartWritesTheMasterKeyOnceAndTheRegisteredMasterClassHandsItToTheEncryptionAgent() throws Exception
	{
		TestServer.base();
		byte[] key = Files.readAllBytes(Path.of("conf/MasterKey")), iv = Files.readAllBytes(Path.of("conf/MasterIv"));
		assertEquals(32, key.length);
		assertEquals(16, iv.length);
		assertArrayEquals(key, Files.readAllBytes(Path.of("conf/app/MasterKey")));
		KMSAgentMaster master = KMSAgentConfiguration.getMasterInterface().getMasterKey();
		assertEquals("com.zoho.creator.ear.MasterInterfaceImpl", KMSAgentConfiguration.getMasterInterface().getClass().getName());
		assertArrayEquals(key, master.getMasterKey());
		assertArrayEquals(iv, master.getMasterIv());
		// A later start's key step keeps the key the data is encrypted with.
		List<LogRecord> again = new java.util.ArrayList<>();
		TestServer.logged(LocalKekProvider.class.getName(), again::add, () ->
		{
			new LocalKekProvider().create();
			return null;
		});
		TestServer.record(again, " :: MASTER_KEY ALREADY EXISTS :: ");
		assertArrayEquals(key, Files.readAllBytes(Path.of("conf/MasterKey")));
	}
}
