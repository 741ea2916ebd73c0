// Stand-in for the maker's queue agent API: facts of a topic from the program's settings.
package com.zoho.queue.agent;

import com.zoho.conf.Configuration;

import java.util.HashMap;
import java.util.Map;

public final class ZQAgentAPI {

	private ZQAgentAPI() {
	}

	/** {"service", "topic", "processor"} when a processor is set for the topic, else empty. */
	public static Map<String, String> getTopicInfo(String service, String topic) {
		Map<String, String> info = new HashMap<>();
		String p = Configuration.getString("queue.topic." + topic + ".processor");
		if (p != null) {
			info.put("service", service);
			info.put("topic", topic);
			info.put("processor", p);
		}
		return info;
	}
}
