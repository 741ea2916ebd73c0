package com.zoho.mickey.licensed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.creator.onpremise.CreatorServerStartupHook;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.impl.ZCTransactionImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;
import com.zoho.mickey.launcher.Launcher;
import com.zoho.servicelauncher.util.Util;

/** A cold start behind the licence: the program's post-start step runs through. */
class PostStartBehindLicenceTest
{
	// The cold start writes the key and the settings sync into these; they are given back after the test.
	private static final Path[] WRITTEN = {Path.of("conf/security-privatekey.xml"), Path.of("conf/CreatorOPConf.json")};
	private static final byte[][] SHIPPED = new byte[WRITTEN.length][];
	private static final List<String> LOGGED = new ArrayList<>();

	@BeforeAll
	static void coldStartBehindTheLicence() throws Exception
	{
		for(int i = 0; i < WRITTEN.length; i++)
		{
			SHIPPED[i] = Files.readAllBytes(WRITTEN[i]);
		}
		// As /work/shared/tries/BehindLicence.java: an empty database of its own, and plan 39 in the program's holders.
		String url = System.getProperty("db.url"), name = url.replaceAll(".*/([^/?]+).*", "$1");
		try(Connection connection = DriverManager.getConnection(url.replace("/" + name, "/postgres"), "postgres", "postgres"); Statement statement = connection.createStatement())
		{
			statement.execute("drop database if exists " + name);
			statement.execute("create database " + name);
		}
		ZCPlanMeta.zcplanmeta = new ZCTransactionImpl()
		{
			@Override
			public Integer getCurrentPlanNo()
			{
				return 39;
			}
		};
		ZCPricingConfig.pricingConfig = new ZCPricingConfig()
		{
			{
				planDetails.put(39, PlanConfig.getPlanDetails(39));
			}
		};
		Logger.getLogger(CreatorServerStartupHook.class.getName()).addHandler(new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				LOGGED.add(record.getMessage());
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		});
		// As the launcher's main does.
		assertTrue(PersistenceInitializer.isColdStart());
		Launcher.createSchema();
		Properties settings = Launcher.readSettings();
		settings.setProperty("http.port", "0");
		settings.setProperty("work.dir", "target/tomcat-licensed");
		Launcher.startWithHooks(settings);
	}

	@AfterAll
	static void giveBackTheShippedFiles() throws Exception
	{
		for(int i = 0; i < WRITTEN.length; i++)
		{
			Files.write(WRITTEN[i], SHIPPED[i]);
		}
	}

	@Test
	void theColdStartStoresTheKeyPairAndMakesTheDefaultSchedules() throws Exception
	{
		assertTrue(LOGGED.contains(" Creator Server Startup Hook :: Post Process :: end"), String.valueOf(LOGGED));
		String key = Util.getAttrValueFromXML(OPConstants.getSecurityPrivateKeyPath(OPConstants.SERVER_HOME), "property", "name", "internalrequest.privatekey", "value");
		RSAPrivateKey privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Hex.decodeHex(key)));
		assertEquals(2048, privateKey.getModulus().bitLength());

		List<String> tasks = new ArrayList<>();
		try(Connection connection = RelationalAPI.getInstance().getConnection(); Statement statement = connection.createStatement();
				ResultSet rows = statement.executeQuery("select TASK_NAME from Scheduler_Task_Input order by SCHEDULE_ID"))
		{
			while(rows.next())
			{
				tasks.add(rows.getString(1));
			}
		}
		assertEquals(List.of("BulkReadFileDeletionTask", "OpExpiredNotificationDeletionTask", "OPExpiredSQLDataDeletionTask", "OPTempFileDeletionTask",
				"OpBannerTask", "OPZCSchemaTask"), tasks);
	}
}
