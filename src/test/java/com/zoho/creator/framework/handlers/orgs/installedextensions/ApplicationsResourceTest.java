package com.zoho.creator.framework.handlers.orgs.installedextensions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.metadata.ICRESTMetaData;
import com.zoho.iam.rest.representation.ResourceObject;

public class ApplicationsResourceTest {

	@Test
	@SuppressWarnings("unchecked")
	public void appIdsSentAsPlainNumbersAreMappedToTheExtension() throws Exception {
		List<Object> mapped = new ArrayList<>();
		ServiceCreatorBean bean = (ServiceCreatorBean) Proxy.newProxyInstance(ServiceCreatorBean.class.getClassLoader(), new Class<?>[] {ServiceCreatorBean.class},
				(proxy, method, args) -> {
					if(method.getName().equals("mapLatestExtensionVersionToApps")) {
						mapped.add(args[0]);
						mapped.add(args[1]);
					}
					return null;
				});
		Field field = BeanUtil.class.getDeclaredField("BEANS");
		field.setAccessible(true);
		Map<String, Object> beans = (Map<String, Object>) field.get(null);
		String name = ServiceCreatorBean.class.getSimpleName();
		Object previous = beans.get(name);
		BeanUtil.register(name, bean);
		try {
			LinkedHashMap<String, Object> identifiers = new LinkedHashMap<>();
			identifiers.put("installedextensions", "7");
			ICRESTUri uri = new ICRESTUri(null, new ICRESTMetaData("applications", List.of("installedextensions", "applications"), ApplicationsResource.class.getName(), null), identifiers);
			new ApplicationsResource().create(uri, new ResourceObject(new JSONObject("{\"app_ids\":[11,12]}")));
		}
		finally {
			if(previous == null) {
				beans.remove(name);
			}
			else {
				beans.put(name, previous);
			}
		}
		assertEquals(7L, mapped.get(0));
		assertArrayEquals(new Long[] {11L, 12L}, (Long[]) mapped.get(1));
	}
}
