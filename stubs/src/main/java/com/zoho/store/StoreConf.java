// Stand-in for the maker's store settings: names the subscription class (setting "store.subscription.impl").
package com.zoho.store;

import com.zoho.conf.Configuration;
import com.zoho.store.bean.UnpaidSubscriptionBean;

public final class StoreConf {

	private StoreConf() {
	}

	public static String getSubscriptionImpl() {
		return Configuration.getString("store.subscription.impl", UnpaidSubscriptionBean.class.getName());
	}
}
