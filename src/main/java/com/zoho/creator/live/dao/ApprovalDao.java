/*
 * Adapts an ApprovalOperation to RendererDao by handing out the operation's data map and keeping
 * it after the first successful fetch.
 */
package com.zoho.creator.live.dao;

import com.zoho.creator.live.approval.operation.ApprovalOperation;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Logger;

public class ApprovalDao implements RendererDao {

	private static final Logger LOGGER = Logger.getLogger(ApprovalDao.class.getName());
	DataMap approvalDataMap = new DataMap();
	ZCApplication app;
	ApprovalOperation operation;
	DataMap dataMap;

	ApprovalDao(ApprovalOperation operation) {
		this.operation = operation;
		this.app = operation.getMeta();
	}

	public static ApprovalDao getDao(ApprovalOperation operation) {
		return new ApprovalDao(operation);
	}

	@Override
	public DataMap getDataMap() throws Exception {
		// Later calls reuse the cached map. A null result is not cached, so the operation is asked
		// again on the next call.
		if(dataMap == null) {
			dataMap = this.operation.getDataMap();
		}
		return dataMap;
	}

}
