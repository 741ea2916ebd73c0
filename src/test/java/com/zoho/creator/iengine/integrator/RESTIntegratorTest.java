package com.zoho.creator.iengine.integrator;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import com.zoho.creator.iengine.httpclient.HttpClientResponse;

class RESTIntegratorTest
{
	@Test
	void aFailureWhilePreparingTheCallReachesTheCallerUnchanged() throws Exception
	{
		Exception failure = new IllegalStateException("missing api key");
		RESTIntegrator integrator = new RESTIntegrator()
		{
			@Override
			protected void preProcess() throws Exception
			{
				throw failure;
			}

			@Override
			protected void postProcess()
			{
			}

			@Override
			protected void formatResponse(HttpClientResponse httpResp)
			{
			}
		};
		Method method = Object.class.getMethod("toString");

		Throwable thrown = assertThrows(Throwable.class, () -> integrator.invoke(null, method, null));
		assertSame(failure, thrown);
	}
}
