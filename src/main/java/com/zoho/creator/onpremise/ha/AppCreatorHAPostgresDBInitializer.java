/*
 * Before the HA Postgres database server starts, initializes the relational API from the server
 * home's conf directory if no instance exists yet, then runs the parent start-up hook.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.internal.AppResources;
import com.zoho.mickey.ha.db.postgres.HAPostgresDBInitializer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppCreatorHAPostgresDBInitializer extends HAPostgresDBInitializer{
	
	static final Logger LOGGER = Logger.getLogger(AppCreatorHAPostgresDBInitializer.class.getName());

	@Override
	public boolean preDBServerStartUp() throws IOException
	{
		try 
		{
			// Initialization happens only when no instance exists yet, so an existing instance is
			// kept.
			if(RelationalAPI.getInstance()==null)
			{
				PersistenceInitializer.initializeRelationalAPI(Paths.get(AppResources.SERVER_HOME, "conf").toString());
			}
		}
		catch(Exception e) 
		{
			// The failure is logged with the exception, and start-up still proceeds to the
			// parent hook.
			LOGGER.log(Level.SEVERE ,"[HA] Problem while initializing relational API", e);
		}
		
		// The result is whatever the parent hook returns, whether or not the initialization above
		// succeeded.
		return super.preDBServerStartUp();
	}
}
