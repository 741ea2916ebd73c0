/*
 * Sends named monitoring events with a comment string to a predict server as a JSON POST.
 * risePredictEvent is the main entry. It checks a flag read once at class load, runs sendEvent on
 * a shared three-thread pool and waits up to two seconds, logging every failure instead of
 * throwing. sendEvent adds the host IPv4 address that getIPAddress finds and caches in a static
 * field. The private string overload of risePredictEventViaAsyncSchedule queues a PredictEventTask
 * instead, which calls back into risePredictEvent.
 */
package com.adventnet.appcreator.monitor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.zoho.creator.asynctask.AsyncTask;
import com.zoho.creator.asynctask.AsyncTaskExecutor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PredictUtil extends com.adventnet.workengine.util.PredictUtil {

    private static final Logger LOGGER = Logger.getLogger(PredictUtil.class.getName());
    /**
     * Null until getIPAddress finds an address. If no interface qualifies it stays null, so the
     * interface scan runs again on every call.
     */
    private static String macIPAddress;

    public static final String PREDICTSERVER = "predictServer";
    public static final String PREDICT_EVENT_CONTEXT = "/predict/event";
    private static final String RISE_PREDICT_RESP_CODE = "response_code";
    public static final String TOO_MANY_OPTION_FETCH_FOR_REL_FIELD = "TOO_MANY_OPTION_FETCH_FOR_REL_FIELD";
    public static final String LONG_RUNNING_USER_REQUEST = "LONG_RUNNING_USER_REQUEST";

    /**
     * Skips interfaces that are down, loopback or virtual, and skips loopback and non-IPv4
     * addresses. It keeps the first IPv4 address found, and the outer loop ends as soon as the
     * field is set.
     */
    private static String getIPAddress() throws SocketException {
        if (macIPAddress == null) {
            java.util.Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements() && macIPAddress == null) {
                NetworkInterface current = interfaces.nextElement();
                if (!current.isUp() || current.isLoopback() || current.isVirtual()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = current.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress current_addr = addresses.nextElement();
                    if (current_addr.isLoopbackAddress()) {
                        continue;
                    }
                    if (current_addr instanceof Inet4Address) {
                        macIPAddress = current_addr.getHostAddress();
                        break;
                    }
                }
            }
        }
        return macIPAddress;
    }

    /**
     * Puts the owner ZUID into the caller's map under the key "ZUID", changing that map in place.
     * A failure to fetch the ZUID is logged and the map is left as it was.
     */
    public static void risePredictEventViaAsyncSchedule(final String eventName, Map<Object, Object> comment) {
        try {
            comment.put("ZUID", AppCreatorUtil.getOwnerZuid());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error", ex);
        }
    }

    /**
     * Hands a single PredictEventTask to AsyncTaskExecutor so the caller does not wait. The enable
     * flag and the two-second wait in risePredictEvent then apply on the worker side.
     */
    private static void risePredictEventViaAsyncSchedule(final String eventName, final String comment) {
        try {
            ArrayList<AsyncTask> list = new ArrayList<AsyncTask>() {
                {
                    add(new PredictEventTask(eventName, comment) {
                        {
                            // Runs in the anonymous subclass initializer, so the task already
                            // carries INSTANTIATED status when the list is passed to the executor.
                            setStatus(AsyncTask.Status.INSTANTIATED);
                        }
                    });
                }
            };
            AsyncTaskExecutor.execute(list, false);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error", ex);
        }

    }

    /**
     * All risePredictEvent calls share this pool. A fourth concurrent send waits in the pool's
     * queue until one of the three threads is free.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Evaluated once at class load. Only the exact lowercase string "false" disables sending; a
     * missing property (null) or "FALSE" leaves it enabled.
     */
    private static Boolean isPredictEnabled = !"false".equals(CreatorQueryUtil.getZCPropValue("predictenabled"));

    public static void risePredictEvent(final String eventName, final String comment) {
        if (!isPredictEnabled) {
            LOGGER.log(Level.INFO, "Predict Event is disabled");
            return;
        }
        try {
            FutureTask<Boolean> riseTask = new FutureTask<Boolean>(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return sendEvent(eventName, comment);
                }
            });
            executor.execute(riseTask);
            // After two seconds get throws TimeoutException, which the catch below logs. The task
            // is not cancelled, so it keeps a pool thread busy until sendEvent returns.
            Boolean eventRegStatus = riseTask.get(2, TimeUnit.SECONDS);
            if (eventRegStatus) {
                LOGGER.log(Level.INFO, "Event reg successfully");
            } else {
                LOGGER.log(Level.SEVERE, "Event not reg");
            }
        } catch (Throwable th) {
            LOGGER.log(Level.SEVERE, "Exception", th);
        }
    }

    /**
     * Returns TRUE only when the status is HTTP 200 and the body's response_code equals Integer
     * 200. Any other status, any other body, or any exception gives FALSE.
     */
    public static Boolean sendEvent(String eventName, String comment) {
        HttpURLConnection urlConnection = null;
        BufferedReader br = null;
        OutputStreamWriter wr = null;
        Boolean eventSend = Boolean.FALSE;

        try {
            // Target is the rebrand value for the key predictServer with "/predict/event"
            // appended.
            String url = BusinessUtil.getRebrandValForKey(PREDICTSERVER) + PREDICT_EVENT_CONTEXT;
            URL obj = new URL(url);
            urlConnection = (HttpURLConnection) obj.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestMethod("POST");
            urlConnection.connect();

            org.json.JSONObject jsonObject = new org.json.JSONObject();
            // getIPAddress can return null, and org.json's put with a null value leaves the key
            // out, so the body then has no sourceip.
            jsonObject.put("sourceip", getIPAddress());
            jsonObject.put("eventname", eventName);
            jsonObject.put("comments", comment);

            wr = new OutputStreamWriter(urlConnection.getOutputStream());
            wr.write(jsonObject.toString());
            wr.flush();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                // Only the first line is parsed, so the server must send its JSON on a single
                // line.
                String response = br.readLine(); //{"response_code": 200}
                org.json.JSONObject responseJsonObject = new org.json.JSONObject(response);
                // If response_code is missing, get throws, and the outer catch turns that into
                // FALSE. The equals test against Integer 200 rejects a string "200" or a Long
                // value.
                if ((responseJsonObject.get(RISE_PREDICT_RESP_CODE) != null)
                        && Integer.valueOf(200).equals(responseJsonObject.get(RISE_PREDICT_RESP_CODE))) {
                    eventSend = Boolean.TRUE;
                    LOGGER.log(Level.INFO, "The Response is :: {0}", response);
                } else {
                    LOGGER.log(Level.SEVERE, "The Response is INVALID :: {0}", response);
                }
            } else {
                LOGGER.log(Level.SEVERE, "Invalid Rise Predict Event Response :: {0}", urlConnection.getResponseCode());
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception While Raising Predict Event", ex);
        } finally {
            try {
                if (wr != null) {
                    wr.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception", ex);
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception", ex);
            }
            try {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception eri) {
                LOGGER.log(Level.SEVERE, "Exception", eri);
            }
        }
        return eventSend;
    }
}
