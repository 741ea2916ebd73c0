/*
 * Lists the application IDs of the current account's production apps through a MetaManagerBean
 * fetched when the instance is built.
 */
package com.zoho.creator.authz.internal.helper;

import com.zoho.creator.authz.helper.WebApplicationHelper;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.List;
import java.util.stream.Collectors;

public class WebApplicationHelperImpl implements WebApplicationHelper {

	private static final WebApplicationHelperImpl INSTANCE = new WebApplicationHelperImpl();
	private final MetaManagerBean metaManagerBean;

	public WebApplicationHelperImpl() {
		metaManagerBean = MetaManagerBeanImpl.getInstance();
	}

	public static WebApplicationHelperImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public List<Long> getAllProductionAppIds() throws MetaException {
		try{
			return metaManagerBean.getAccount().getProductionApps().stream()
					.map(WebApplication::getApplicationId)
					.collect(Collectors.toList());
		}
		catch (Exception e){
			throw new MetaException(e);
		}
	}
}
