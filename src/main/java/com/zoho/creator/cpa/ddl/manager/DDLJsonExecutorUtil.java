/*
 * Runs one DDL query described as JSON for the current scope, using the DDLJsonExecutorBean looked
 * up under that scope's id, and returns the bean's boolean result.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.ddl.bean.DDLJsonExecutorBean;
import com.zoho.creator.cpa.ddl.cassandra.DDLQueryType;
import com.zoho.creator.metaprovider.MetaDataProvider;

import org.json.JSONObject;

public class DDLJsonExecutorUtil {

	public static boolean execute(JSONObject ddlQueryObject, DDLQueryType queryType) throws Exception {
		Long scopeId = MetaDataProvider.getInstance().getScopeId();
		// The bean is looked up by the scope id as a string.
		DDLJsonExecutorBean ddlJsonExecutorBean = (DDLJsonExecutorBean) BeanUtil.lookup("DDLJsonExecutorBean-NT",
				scopeId.toString());
		return ddlJsonExecutorBean.execute(ddlQueryObject, queryType, scopeId);
	}
}
