package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.creator.license.FeatureList;
import com.zoho.creator.license.OPFeatures;
import com.zoho.creator.pricing.FeatureDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.impl.ZCTransactionImpl;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.util.OPPricingStorage;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;

/**
 * Where the tests behind the licence begin. The licence stand-in refuses, as it must; these tests (tagged behind-licence,
 * run by their own surefire execution in their own JVM) give, by their own call, the plan a licensed installation reads
 * from its licence (PREMIUM, the "Enterprise Edition" and its features) through the program's public plan holders, on a
 * database of their own made anew (a cold start); TestServer then starts the program and the admin signs up.
 */
final class BehindLicence
{
	static final int PLAN = CreatorPlan.PREMIUM.getPlanNo();

	static final String EDITION = "Enterprise Edition";

	static final String ADMIN = "admin@localhost.localdomain";

	static final String SIGNED_IN = "ops@localhost.localdomain";

	static final String ADDED = "dev@localhost.localdomain";

	private static boolean given;

	private BehindLicence()
	{
	}

	/** Before the start (TestServer, with -Dbehind.licence=true): the plan, the accounts service's users, a database anew. */
	static synchronized void give() throws Exception
	{
		if(!given)
		{
			freshDatabase();
			// As the launcher's main does: whether the database was empty is read before its tables are made.
			PersistenceInitializer.isColdStart();
			// The accounts service's users: the installation's admin, a user of another organisation who signs in, and one the admin
			// adds to the organisation (RestV1BehindLicenceTest).
			Path accounts = Files.createTempFile("accounts", ".properties");
			Files.writeString(accounts, "user.1.email=" + ADMIN + "\nuser.1.name=admin\nuser.1.zoid=1\nuser.1.role=1\n"
					+ "user.2.email=" + SIGNED_IN + "\nuser.2.name=ops\nuser.2.zoid=2\nuser.2.role=1\n"
					+ "user.3.email=" + ADDED + "\nuser.3.name=dev\nuser.3.zoid=3\nuser.3.role=1\n");
			System.setProperty("iam.accounts.file", accounts.toString());
			ZCPlanMeta.zcplanmeta = new ZCTransactionImpl()
			{
				@Override
				public Integer getCurrentPlanNo()
				{
					return PLAN;
				}
			};
			// What the program's ZCPricingConfigImpl builds from such a licence: the plan, its edition and features.
			PlanConfig plan = PlanConfig.getPlanDetails(PLAN);
			plan.setPlanName(EDITION);
			Map<Integer, FeatureDetails> features = new HashMap<>();
			for(FeatureList.OnPremiseFeature feature = OPFeatures.getFeatures(EDITION); feature != null; feature = feature.getNextFeature())
			{
				features.put((int) feature.getFeatureId(), new FeatureDetails(Feature.getFeatureFromId(feature.getFeatureId()), 1));
			}
			plan.setFeatures(features);
			ZCPricingConfig.pricingConfig = new ZCPricingConfig()
			{
				{
					planDetails.put(PLAN, plan);
					planBasedFeatureList.addAll(features.keySet());
				}
			};
			// The pricing library's plan with the edition's features, and the licence's limits (ZCLIMITS: the apps, the roles per application, the users, the records, the published components, the widgets, the portal users and the verified sender addresses it allows,
			// the batch jobs submitted and running at once, as ZCTransactionImpl gives the edition), as LicenseImpl fills them; the sign-up writes the plan's limits as the account's.
			Map<Integer, Map<Integer, Long>> limits = new HashMap<>(Map.of(0, new HashMap<>(Map.of(Limit.APPS.getLimitId(), 200L, Limit.ROLES.getLimitId(), 100L, Limit.USERS.getLimitId(), 100L, Limit.WEB_COMPONENTS.getLimitId(), 100L, Limit.WIDGETS.getLimitId(), 100L,
					Limit.CUSTOMERS.getLimitId(), 100L, Limit.EMAIL_VERIFICATION.getLimitId(), 100L)),
					1, new HashMap<>(Map.of(Limit.RECORDS.getLimitId(), 100000L, Limit.SUBMITTABLE_USER_BATCH_JOBS.getLimitId(), 100L, Limit.CONCURRENT_RUNNABLE_USER_BATCH_JOBS.getLimitId(), 1L)), 2, new HashMap<>()));
			com.zoho.zcpi.service.wrapper.ZCPricingConfig.pricingConfig = new com.zoho.zcpi.service.wrapper.ZCPricingConfig()
			{
				{
					PlanConfigHolder holder = PlanConfigHolder.getInstance(PricingConstants.Service.CREATOR);
					com.zoho.zcpi.pricing.meta.PlanConfig licensed = com.zoho.zcpi.pricing.meta.PlanConfig.getInstance(CreatorPlan.getPlanDetails(PLAN));
					// The licence's plan module names the edition and its kind (a licensed edition is paid), as ZCPricingConfigImpl sets them.
					licensed.setBasicInfo(EDITION, com.zoho.zcpi.pricing.meta.PlanType.PAID, null, 0);
					limits.values().forEach(bucket -> bucket.forEach((limit, max) -> licensed.addLimit(new com.zoho.zcpi.pricing.meta.LimitDetails(Limit.getLimit(limit), max, 0L))));
					holder.addPlanConfig(licensed, false);
					addPlanConfigHolder(holder);
					planBasedFeatureList.addAll(features.keySet());
				}
			};
			OPPricingStorage.createOPPricingStorage(limits, new ArrayList<>());
			// The server secret an installation is started with (the space's default keys are kept encrypted).
			System.setProperty("iam.crypto.secret", System.getProperty("iam.crypto.secret", "behind-licence-secret"));
			given = true;
			// The cold start writes the data encryption master key and IV (a batch job's record locators are kept encrypted)
			// under the server home and their copy beside the settings; a run that found none leaves none (deleted last first).
			for(Path made : new Path[] {Path.of("conf/app"), Path.of("conf/MasterKey"), Path.of("conf/MasterIv"), Path.of("conf/app/MasterKey"), Path.of("conf/app/MasterIv")})
			{
				if(Files.notExists(made))
				{
					made.toFile().deleteOnExit();
				}
			}
			// A cold start writes the key pair and the settings sync into shipped files; they are given back at the end.
			for(Path written : new Path[] {Path.of("conf/security-privatekey.xml"), Path.of("conf/CreatorOPConf.json"),
					Path.of("webapps/iam/v2/components/css/signin.css")})
			{
				byte[] shipped = Files.readAllBytes(written);
				Runtime.getRuntime().addShutdownHook(new Thread(() -> {
					try
					{
						Files.write(written, shipped);
					}
					catch(IOException e)
					{
						throw new UncheckedIOException(e);
					}
				}));
			}
		}
	}

	/** After the start: the installation's account row, the admin's sign-up and first visit home (the space reserved). */
	static void signUp() throws Exception
	{
		assertEquals("success", TestServer.get("/SwitchToNewBuilder.do?enable=1").body());
		assertEquals("create", TestServer.get("/JoinOrCreate.do?value=create").body());
		assertEquals(200, TestServer.get("/userhome/dashboard").statusCode());
	}

	/** The database of the run's settings with "_licensed" after its name, dropped and made again. */
	private static void freshDatabase() throws Exception
	{
		RelationalAPI settings = RelationalAPI.getInstance();
		String url = settings.getSetting("db.url", null);
		int slash = url.lastIndexOf('/'), query = url.indexOf('?', slash);
		String name = url.substring(slash + 1, query < 0 ? url.length() : query) + "_licensed";
		try(Connection connection = DriverManager.getConnection(url.substring(0, slash + 1) + "postgres", settings.getSetting("db.user", "postgres"), settings.getSetting("db.password", ""));
				Statement statement = connection.createStatement())
		{
			statement.execute("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
			statement.execute("CREATE DATABASE " + name);
		}
		System.setProperty("db.url", url.substring(0, slash + 1) + name + (query < 0 ? "" : url.substring(query)));
	}
}
