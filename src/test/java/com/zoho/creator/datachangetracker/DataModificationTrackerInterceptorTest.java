package com.zoho.creator.datachangetracker;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.interceptor.PersistenceInterceptor;
import com.adventnet.persistence.interceptor.PersistenceRequest;

/** A persistence configured as read-only refuses every write operation. */
class DataModificationTrackerInterceptorTest
{
	@Test
	void readOnlyPersistenceRefusesDeleteAll() throws Exception
	{
		DataObject beanConfiguration = new WritableDataObject();
		Row readOnly = new Row("BeanProperties");
		readOnly.set("PROPERTY", "is-read-only");
		readOnly.set("VALUE", "true");
		beanConfiguration.addRow(readOnly);

		DataModificationTrackerInterceptor interceptor = new DataModificationTrackerInterceptor();
		interceptor.setBeanConfiguration(beanConfiguration);
		AtomicBoolean reachedNext = new AtomicBoolean(false);
		interceptor.setNextInterceptor(new PersistenceInterceptor()
		{
			public Object process(PersistenceRequest request)
			{
				reachedNext.set(true);
				return null;
			}

			public void setNextInterceptor(PersistenceInterceptor next)
			{
			}

			public void setBeanConfiguration(DataObject beanConfiguration)
			{
			}

			public String getInterceptorName()
			{
				return "next";
			}

			public void cleanup()
			{
			}
		});

		PersistenceRequest deleteAll = new PersistenceRequest(604)
		{
		};

		assertThrows(DataAccessException.class, () -> interceptor.process(deleteAll));
		assertFalse(reachedNext.get());
	}
}
