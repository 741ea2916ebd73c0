/*
 * Sends one zipped change set to a single destination's interdcsync endpoint over HTTPS as an
 * async task. The constructor stores the payload and the destination's domain, scope and app link
 * name, and marks the task INSTANTIATED. execute builds the URL from them and POSTs the bytes with
 * a SystemAuth header carrying the DC signature. It logs a non-200 reply or any exception instead
 * of throwing, so a failing destination raises no error to the caller.
 */
package com.zoho.creator.solution.publish.interdc;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.asynctask.AsyncMethod;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ChangesDispatcherAsyncTask extends AsyncMethod {

    protected static Logger LOGGER = Logger.getLogger(ChangesDispatcherAsyncTask.class.getName());
    /**
     * Raw zip bytes, kept by reference; execute wraps them in a new stream on each run, so the
     * same array can be shared across tasks.
     */
    final byte[] changes;
    final String destDomainName;
    final String destAppLinkName;
    final String destScopeName;

    public ChangesDispatcherAsyncTask(byte[] changes, String destDomainName, String destAppLinkName, String destScopeName) {
        this.changes = changes;
        this.destAppLinkName = destAppLinkName;
        this.destDomainName = destDomainName;
        this.destScopeName = destScopeName;
        this.setStatus(AsyncTask.Status.INSTANTIATED);
    }

    @Override
    public void execute() {
        HttpClientResponse response = null;
        try {
            // The path puts the scope before the app link name, followed by the fixed interdcsync
            // segment.
            String interDCURL = "https://" + destDomainName + "/developer/" + destScopeName + "/" + destAppLinkName + "/interdcsync";
            HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(interDCURL, HttpClientFactory.HttpMethod.POST);
            InputStream is = new ByteArrayInputStream(this.changes);
            httpClientFactory.setRequestStream(is);
            httpClientFactory.setHeaders(Map.of(
                "Authorization", "SystemAuth " + SecurityUtil.getDCSignature()
            ));

            LOGGER.log(Level.SEVERE, "[INTER DC SYNC PROCESS] Calling sync API at {0} for app {1} in domain {2} and scope {3}", new Object[]{interDCURL, destAppLinkName, destDomainName, destScopeName});
            response = httpClientFactory.execute();
            // The body is read only so it can go into the failure log; a 200 reply is otherwise
            // discarded.
            if (response != null) { 
                String syncResponse = response.getResponse(StandardCharsets.UTF_8.name());
                if (response.getStatusCode() != 200) {
                    LOGGER.log(Level.SEVERE, "[INTER DC SYNC PROCESS] something went wrong while calling sync API. Response code - {0}, response message {1}", new Object[]{response.getStatusCode(),syncResponse});
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while trying to call sync API - ", e);
        } finally {
            // Runs on success or failure to release the response; response is still null here if
            // the call threw before execute returned.
            HttpClientFactory.closeResource(new Closeable[]{response});
        }
    }

    @Override
    public long getTimeout() {
        return 0;
    }
}
