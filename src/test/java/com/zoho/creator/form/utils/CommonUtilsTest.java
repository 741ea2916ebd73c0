package com.zoho.creator.form.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Values given as text reach setters of the matching parameter type. */
class CommonUtilsTest
{
	public static class Bean
	{
		double ratio;
		JSONObject config;

		public void setRatio(double ratio)
		{
			this.ratio = ratio;
		}

		public void setConfig(JSONObject config)
		{
			this.config = config;
		}
	}

	@Test
	void doubleSetterGetsTheParsedNumber() throws Exception
	{
		Bean bean = new Bean();
		CommonUtils.fillMethod(bean, "setRatio", double.class, "2.5");
		assertEquals(2.5, bean.ratio);
	}

	@Test
	void jsonSetterGetsTheParsedObject() throws Exception
	{
		Bean bean = new Bean();
		CommonUtils.fillMethod(bean, "setConfig", JSONObject.class, "{\"size\":3}");
		assertEquals(3, bean.config.getInt("size"));
	}
}
