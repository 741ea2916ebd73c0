/*
 * Reads access-log resource settings from conf/access-log-resources.xml under the application home
 * into three static maps. URL entries are keyed by path and method, schedules by name and queues
 * by name. ResourceType then serves lookups against those maps. loadLogsResource must run before
 * any lookup, or every lookup returns null. Each entry's key elements become an AccessLogConfig
 * holding either fixed strings or per-request URL functions.
 */
package com.zoho.creator.urlgoverning.resource.accesslogresource;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.conf.Configuration;
import com.zoho.creator.urlgoverning.entities.UrlIdentifier;
import com.zoho.creator.urlgoverning.resource.accesslogresource.helper.UrlFunctionFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AccessLogResourcesHolder
{
	private static final String NODE_URL = "url";
	private static final String NODE_SCHEDULE = "schedule";
	private static final String NODE_QUEUE = "queue";
	private static final String NODE_KEY = "key";

	private static final String ATTR_PATH = "path";
	private static final String ATTR_METHOD = "method";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_VALUE = "value";

	private static final String URL_FUNCTION_PREFIX = "url::";

	/**
	 * Filled only by loadLogsResource; a later element with the same key replaces the earlier
	 * config, and entries are never removed.
	 */
	private static final Map<UrlIdentifier, AccessLogConfig> webRequests = new HashMap<>();
	private static final Map<String, AccessLogConfig> schedules = new HashMap<>();
	private static final Map<String, AccessLogConfig> queues = new HashMap<>();

	/**
	 * Each constant checks the identifier's type first and throws IllegalArgumentException on a
	 * mismatch; a well-typed but unknown identifier returns null.
	 */
	public enum ResourceType
	{
		URL_REQUEST
		{
			@Override
			public AccessLogConfig getConfig(Object identifier)
			{
				if (!(identifier instanceof UrlIdentifier))
				{
					throw new IllegalArgumentException("Expected UrlIdentifier for URL");
				}
				return webRequests.get((UrlIdentifier) identifier);
			}
		},
		SCHEDULE
		{
			@Override
			public AccessLogConfig getConfig(Object identifier)
			{
				if (!(identifier instanceof String))
				{
					throw new IllegalArgumentException("Expected String for SCHEDULE");
				}
				return schedules.get((String) identifier);
			}
		},
		QUEUE
		{
			@Override
			public AccessLogConfig getConfig(Object identifier)
			{
				if (!(identifier instanceof String))
				{
					throw new IllegalArgumentException("Expected String for QUEUE");
				}
				return queues.get((String) identifier);
			}
		};

		public abstract AccessLogConfig getConfig(Object identifier);
	}

	/**
	 * A missing file throws FileNotFoundException before anything is parsed. getElementsByTagName
	 * matches at any depth, so element nesting does not matter.
	 */
	public static void loadLogsResource() throws IOException, SAXException
	{
		File inputFile = new File(Configuration.getString("app.home") + "/conf/access-log-resources.xml");
		if (!inputFile.exists())
		{
			throw new FileNotFoundException(inputFile + " not found");
		}

		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document document = documentBuilder.parse(inputFile);
		// Merges adjacent text nodes so the DOM has a single consistent form before it is
		// traversed.
		document.getDocumentElement().normalize();

		NodeList urlList = document.getElementsByTagName(NODE_URL);
		for (int i = 0; i < urlList.getLength(); i++)
		{
			Element el = (Element) urlList.item(i);
			String path = el.getAttribute(ATTR_PATH);
			String method = el.getAttribute(ATTR_METHOD);

			UrlIdentifier urlIdentifier = new UrlIdentifier(path, method);
			AccessLogConfig config = parseKeys(el);
			webRequests.put(urlIdentifier, config);
		}

		NodeList scheduleList = document.getElementsByTagName(NODE_SCHEDULE);
		for (int i = 0; i < scheduleList.getLength(); i++)
		{
			Element el = (Element) scheduleList.item(i);
			String name = el.getAttribute(ATTR_NAME);
			AccessLogConfig config = parseKeys(el);
			schedules.put(name, config);
		}

		NodeList queueList = document.getElementsByTagName(NODE_QUEUE);
		for (int i = 0; i < queueList.getLength(); i++)
		{
			Element el = (Element) queueList.item(i);
			String name = el.getAttribute(ATTR_NAME);
			AccessLogConfig config = parseKeys(el);
			queues.put(name, config);
		}
	}

	/**
	 * getElementsByTagName returns descendants at any depth, so key elements nested inside child
	 * elements also belong to this parent's config.
	 */
	private static AccessLogConfig parseKeys(Element parent)
	{
		AccessLogConfig config = new AccessLogConfig();
		NodeList keyNodes = parent.getElementsByTagName(NODE_KEY);

		for (int i = 0; i < keyNodes.getLength(); i++)
		{
			Node node = keyNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element keyElement = (Element) node;
				String name = keyElement.getAttribute(ATTR_NAME);
				String valueStr = keyElement.getAttribute(ATTR_VALUE);

				// Values starting with "url::" that name a known function become extractors
				// evaluated per request; every other value is stored as a fixed string.
				if (valueStr.startsWith(URL_FUNCTION_PREFIX) && UrlFunctionFactory.createFunction(valueStr) != null)
				{
					// createFunction is called once for the test and again here; the second result
					// is stored, with a null fixed value.
					config.addKey(AccessLogConfigKey.create(name, null, UrlFunctionFactory.createFunction(valueStr)));
				}
				else
				{
					// Covers values without the "url::" prefix and prefixed values whose function
					// the factory does not build; the raw text is kept as-is.
					config.addKey(AccessLogConfigKey.create(name, valueStr, null));
				}
			}
		}
		return config;
	}
}
