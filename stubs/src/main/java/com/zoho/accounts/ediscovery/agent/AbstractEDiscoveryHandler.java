// Stand-in for the maker's data-discovery handler base: routes a request to the handler step for its type and sub type.
package com.zoho.accounts.ediscovery.agent;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zoho.accounts.ediscovery.common.EDUtil;

public abstract class AbstractEDiscoveryHandler {
	public static EDiscoveryRequest getRequestFromJobID(long jobId) {
		return EDiscoveryRequest.REQUESTS.get(jobId);
	}

	public static EDiscoveryRequest getRequestFromJobID(Long jobId) {
		return jobId == null ? null : EDiscoveryRequest.REQUESTS.get(jobId);
	}

	protected abstract String getThreadPoolName();

	public abstract void reserveDataSpace(EDiscoveryRequest request) throws Exception;

	protected void handleLegalBackup(LegalRequest request) throws Exception {
		throw new UnsupportedOperationException("legal backup");
	}

	protected void handleTakeout(EDiscoveryRequest request) throws Exception {
		throw new UnsupportedOperationException("takeout");
	}

	protected void handleDcmExport(EDiscoveryRequest request) throws Exception {
		throw new UnsupportedOperationException("dcm export");
	}

	protected void handleDcmImport(EDiscoveryRequest request) throws Exception {
		throw new UnsupportedOperationException("dcm import");
	}

	protected void handleDcmSourceCleanup(EDiscoveryRequest request) throws Exception {
		throw new UnsupportedOperationException("dcm source cleanup");
	}

	protected void handleDcmDestCallback(EDiscoveryRequest request) throws Exception {
	}

	protected void handleDcmDestinationRevert(EDiscoveryRequest request) throws Exception {
	}

	protected void handleDcmImportCallback(EDiscoveryRequest request) throws Exception {
	}

	protected void handleImportReInitiate(EDiscoveryRequest request) throws Exception {
		handleDcmImport(request);
	}

	protected boolean invokeCallbackAfterHandle(EDiscoveryRequest request) {
		return true;
	}

	protected JSONObject handleLookup(EDiscoveryRequest request, JSONArray zids) {
		return new JSONObject();
	}

	/** Runs the step for the request's type; reports success or failure when invokeCallbackAfterHandle says so. */
	public void handle(EDiscoveryRequest request) throws Exception {
		request.updateStatus(EDiscoveryJobStatus.IN_PROGRESS);
		try {
			EDUtil.RequestType type = request.getRequestType();
			if (type == EDUtil.RequestType.LEGAL && request instanceof LegalRequest) {
				handleLegalBackup((LegalRequest) request);
			} else if (type == EDUtil.RequestType.TAKEOUT) {
				handleTakeout(request);
			} else if (type == EDUtil.RequestType.DCM) {
				EDUtil.RequestSubType sub = request.getRequestSubType();
				if (sub == EDUtil.DCMType.EXPORT) {
					handleDcmExport(request);
				} else if (sub == EDUtil.DCMType.IMPORT) {
					if (request.getInitiateType() == EDUtil.InitiateType.RE_INITIATE) {
						handleImportReInitiate(request);
					} else {
						handleDcmImport(request);
					}
				} else if (sub == EDUtil.DCMType.SOURCE_CLEANUP) {
					handleDcmSourceCleanup(request);
				} else if (sub == EDUtil.DCMType.DEST_CALLBACK) {
					handleDcmDestCallback(request);
				} else if (sub == EDUtil.DCMType.DEST_REVERT) {
					handleDcmDestinationRevert(request);
				} else {
					throw new IllegalArgumentException("Unknown request sub type " + sub);
				}
			} else {
				throw new IllegalArgumentException("Unknown request type " + type);
			}
			if (invokeCallbackAfterHandle(request)) {
				request.notifyEDiscoverySuccess();
			}
		} catch (Exception e) {
			if (invokeCallbackAfterHandle(request)) {
				request.notifyEDiscoveryFailure(e.getMessage());
			}
			throw e;
		}
	}
}
