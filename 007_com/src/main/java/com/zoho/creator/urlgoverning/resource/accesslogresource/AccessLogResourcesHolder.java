/*
 * Parses the access-log XML into three static lookup tables: one for URL requests keyed by path
 * and method, one for schedules keyed by name and one for queues keyed by name. loadLogsResource
 * walks every url element and turns its first access-log child into an AccessLogConfig. It hands
 * the first micse child, with the same UrlIdentifier, to MICSResourceHolder. It then fills the
 * schedule and queue tables. parseKeys builds each config, turning every key's value into either a
 * literal or a URL function. ResourceType lets callers look a config up by kind without touching
 * the maps directly.
 */
package com.zoho.creator.urlgoverning.resource.accesslogresource;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.urlgoverning.entities.UrlIdentifier;
import com.zoho.creator.urlgoverning.resource.accesslogresource.helper.UrlFunctionFactory;
import com.zoho.creator.urlgoverning.resource.micse.MICSResourceHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AccessLogResourcesHolder {

	private static final String NODE_URL = "url";
    private static final String NODE_SCHEDULE = "schedule";
    private static final String NODE_QUEUE = "queue";
	private static final String NODE_KEY = "key";
	private static final String ATTR_PATH = "path";
	private static final String ATTR_METHOD = "method";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_VALUE = "value";
	private static final String URL_FUNCTION_PREFIX = "url::";
	private static final String QUESTION_MARK = "?";

	/**
	 * Keyed by UrlIdentifier, so lookups depend on its equals and hashCode. The maps are never
	 * cleared, so a second load overwrites matching keys and keeps all others.
	 */
	private static final Map<UrlIdentifier, AccessLogConfig> webRequests = new HashMap<>();
	private static final Map<String, AccessLogConfig> schedules = new HashMap<>();
    private static final Map<String, AccessLogConfig> queues = new HashMap<>();

    /**
     * Each constant checks that the identifier's runtime type matches its own map. A wrong type
     * throws IllegalArgumentException; a correct type with no entry returns null.
     */
    public enum ResourceType {
        URL_REQUEST {
            @Override
            public AccessLogConfig getConfig(Object identifier) {
                if (!(identifier instanceof UrlIdentifier)) {
                    throw new IllegalArgumentException("Expected UrlIdentifier for URL");
                }
                return webRequests.get((UrlIdentifier) identifier);
            }
        },
        SCHEDULE {
            @Override
            public AccessLogConfig getConfig(Object identifier) {
                if (!(identifier instanceof String)) {
                    throw new IllegalArgumentException("Expected String for SCHEDULE");
                }
                return schedules.get((String) identifier);
            }
        },
        QUEUE {
            @Override
            public AccessLogConfig getConfig(Object identifier) {
                if (!(identifier instanceof String)) {
                    throw new IllegalArgumentException("Expected String for QUEUE");
                }
                return queues.get((String) identifier);
            }
        };

        public abstract AccessLogConfig getConfig(Object identifier);
    }

	/**
	 * The DOM searches below use getElementsByTagName, which matches descendants at any depth, not
	 * just direct children, so nesting in the XML is not enforced.
	 */
	public static void loadLogsResource(File inputFile) throws IOException, SAXException {
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document document = documentBuilder.parse(inputFile);
		// Merges adjacent text nodes so the DOM tree is in a consistent form before it is
		// searched.
		document.getDocumentElement().normalize();

		NodeList urlList = document.getElementsByTagName(NODE_URL);

		for (int i = 0; i < urlList.getLength(); i++) {
			Element el = (Element) urlList.item(i);
			String path = el.getAttribute(ATTR_PATH);
			String method = el.getAttribute(ATTR_METHOD);

			// The same identifier serves as the key for both the access-log table and the MICS
			// resource, so the two stay tied to the same path and method pair.
			UrlIdentifier urlIdentifier = new UrlIdentifier(path, method);

			// Only the first access-log element under a url is used; any later ones are ignored. A
			// url without one gets no entry, so URL_REQUEST lookups return null for it.
			NodeList accessLogList = el.getElementsByTagName("access-log");
			if (accessLogList != null && accessLogList.getLength() > 0) {
				Element accessLogElement = (Element) accessLogList.item(0);
				AccessLogConfig config = parseKeys(accessLogElement);
				webRequests.put(urlIdentifier, config);
			}

			NodeList micseList = el.getElementsByTagName("micse");
			if (micseList != null && micseList.getLength() > 0) {
				Element micseElement = (Element) micseList.item(0);
				MICSResourceHolder.loadMICSResourse(urlIdentifier, micseElement);
			}
		}

		// A schedule or queue element is itself the parent of its key elements, so no access-log
		// wrapper is needed. A repeated name replaces the earlier config.
		NodeList scheduleList = document.getElementsByTagName(NODE_SCHEDULE);
		for (int i = 0; i < scheduleList.getLength(); i++) {
			Element el = (Element) scheduleList.item(i);
			String name = el.getAttribute(ATTR_NAME);
			AccessLogConfig config = parseKeys(el);
			schedules.put(name, config);
		}

		NodeList queueList = document.getElementsByTagName(NODE_QUEUE);
		for (int i = 0; i < queueList.getLength(); i++) {
		    Element el = (Element) queueList.item(i);
		    String name = el.getAttribute(ATTR_NAME);
		    AccessLogConfig config = parseKeys(el);
		    queues.put(name, config);
		}
	}

	/**
	 * Collects every key descendant of parent into one config. Because addKey stores by name, a
	 * repeated key name keeps only the last one.
	 */
	private static AccessLogConfig parseKeys(Element parent) {
		AccessLogConfig config = new AccessLogConfig();
		NodeList keyNodes = parent.getElementsByTagName(NODE_KEY);
		for (int i = 0; i < keyNodes.getLength(); i++) {
			Node node = keyNodes.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				Element keyElement = (Element) node;
				String name = keyElement.getAttribute(ATTR_NAME);
				String valueStr = keyElement.getAttribute(ATTR_VALUE);
				// A value such as "url::getParam(x)" becomes a request function. If the value also
				// contains "?", it is built as a switch function instead. For a function key the
				// literal slot is null; for a plain value the function slot is null, so each key
				// carries exactly one of the two.
				if(valueStr.startsWith(URL_FUNCTION_PREFIX)) {
					if(valueStr.contains(QUESTION_MARK)) {
						config.addKey(AccessLogConfigKey.create(name, null, UrlFunctionFactory.createSwitchFunction(valueStr)));
					}
					else {
						config.addKey(AccessLogConfigKey.create(name, null, UrlFunctionFactory.createFunction(valueStr)));
					}
				}
				else {
					config.addKey(AccessLogConfigKey.create(name, valueStr, null));
				}
			}
		}
		return config;
	}

}
