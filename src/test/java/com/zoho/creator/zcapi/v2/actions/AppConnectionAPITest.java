package com.zoho.creator.zcapi.v2.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.creator.iengine.dto.service.ConnectorParameter;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Auth fields of a connector as rewritten for the authparams response. */
class AppConnectionAPITest
{
	@Test
	void aPasswordFieldHandsThePaymentEncryptionMapToTheCaller() throws Exception
	{
		JSONObject field = new JSONObject();
		field.put("data_type", ConnectorParameter.ParamDataType.PASSWORD.getValue());
		field.put("is_mandatory", true);
		JSONObject authParams = new JSONObject();
		authParams.put("authparam", new JSONArray().put(field));
		authParams.put("payment_encryption_map", new JSONObject().put("api_key", "rsa"));

		Method parser = AppConnectionAPI.class.getDeclaredMethod("authParamsResponseParser", JSONObject.class, boolean.class, JSONObject.class);
		parser.setAccessible(true);
		JSONObject encryption = new JSONObject();
		parser.invoke(new AppConnectionAPI(), authParams, true, encryption);

		assertEquals("rsa", encryption.optString("api_key"));
	}
}
