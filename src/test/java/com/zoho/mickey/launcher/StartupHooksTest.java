/*
 * Calls both post-start hooks again on the running server. The program's hook throws a
 * RuntimeException caused by a NullPointerException after logging its plan-update error. The
 * licence hook only logs a NullPointerException and returns.
 */
package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zoho.creator.license.LicensePostProcess;
import com.zoho.creator.onpremise.CreatorServerStartupHook;

class StartupHooksTest
{
	@BeforeAll
	static void start() throws Exception
	{
		TestServer.base();
	}

	@Test
	void withTheLicenceRefusedTheProgramHookEndsItsPostStartWhileTheLicenceHookOnlyLogs() throws Exception
	{
		List<LogRecord> creator = new ArrayList<>();
		List<RuntimeException> thrown = new ArrayList<>();
		TestServer.logged(CreatorServerStartupHook.class.getName(), creator::add,
				() -> thrown.add(assertThrows(RuntimeException.class, () -> new CreatorServerStartupHook().postStartServer())));
		assertTrue(thrown.get(0).getCause() instanceof NullPointerException, String.valueOf(thrown.get(0).getCause()));
		TestServer.record(creator, "Error while updating license plan details in post start");
		// Its end message is never logged, so the error stops the post start before it finishes.
		assertFalse(creator.stream().anyMatch(r -> r.getMessage().contains("Post Process :: end")));

		List<LogRecord> licence = new ArrayList<>();
		TestServer.logged(LicensePostProcess.class.getName(), licence::add, () ->
		{
			// No assertThrows here: the hook is expected to return normally.
			new LicensePostProcess().postStartServer();
			return null;
		});
		assertTrue(TestServer.record(licence, "Error in initializing license scheduler").getThrown() instanceof NullPointerException);
	}
}
