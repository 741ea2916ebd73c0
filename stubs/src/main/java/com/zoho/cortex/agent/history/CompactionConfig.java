// Stand-in for the AI service client library's CompactionConfig (conversation history compaction settings).
package com.zoho.cortex.agent.history;

import com.zoho.cortex.task.core.TaskBean;

public class CompactionConfig {

	private boolean enabled;
	private int maxMessages;
	private TaskBean compactionTask;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getMaxMessages() {
		return maxMessages;
	}

	public void setMaxMessages(int maxMessages) {
		this.maxMessages = maxMessages;
	}

	public TaskBean getCompactionTask() {
		return compactionTask;
	}

	public void setCompactionTask(TaskBean compactionTask) {
		this.compactionTask = compactionTask;
	}

	public static CompactionConfig defaults() {
		CompactionConfig config = new CompactionConfig();
		config.setEnabled(true);
		config.setMaxMessages(50);
		return config;
	}

}
