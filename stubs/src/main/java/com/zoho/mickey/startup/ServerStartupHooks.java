// Stand-in for the host server's startup hooks: the launcher calls preStartServer before the web container
// starts and postStartServer once it runs.
package com.zoho.mickey.startup;

public interface ServerStartupHooks
{
	void preStartServer();

	void postStartServer();
}
