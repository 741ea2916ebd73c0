/*
 * Holds one provider, created by reflection from a fixed class name when this class initializes,
 * and the function-bean interfaces ask it for their implementations.
 */
package com.zoho.creator.functionbean;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class FnBeanProvider
{
	private static final Logger LOGGER = Logger.getLogger( FnBeanProvider.class.getName() );
	
	private static FnBeanProvider instance;
	
	
	static
	{
		try
		{
			// Any failure to load or instantiate the class is logged and rethrown, so this class
			// fails to initialize instead of leaving instance null.
			instance = ( FnBeanProvider ) Class.forName( "com.zoho.creator.functionbean.FnBeanProviderImpl" ).newInstance();//No I18N
		}
		catch ( Exception e )
		{
			LOGGER.log( Level.SEVERE, "Failure during static initialization", e );
			throw new RuntimeException( e );
		}
	}
	
	
	static FnBeanProvider getInstance()
	{
		return instance;
	}
	
	abstract UsageFnBean getUsageFnBeanInstance();
	abstract VariableFnBean getVariableFnBeanInstance();
}
