// Stand-in for the platform AI gateway client's constants (request categories).
package com.zoho.platformai.ai.constants;

public final class PlatformAIConstants {

	private PlatformAIConstants() {
	}

	public static enum ModelType {
		CHAT, COMPLETION, IMAGE
	}
}
