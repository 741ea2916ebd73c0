// Stand-in for the AI service client library's LLMType (model vendors and their models; no registry serves it).
package com.zoho.llm_interface;

public enum LLMType {
	OPEN_AI, ZIA, GOOGLE, ANTHROPIC;

	public static enum Model {
		OPENAI_GPT_4O(OPEN_AI, "gpt-4o"),
		OPENAI_GPT_4_1(OPEN_AI, "gpt-4.1"),
		OPENAI_GPT_5_1(OPEN_AI, "gpt-5.1"),
		OPENAI_GPT_5_2(OPEN_AI, "gpt-5.2"),
		OPENAI_GPT_5_4(OPEN_AI, "gpt-5.4"),
		CLAUDE_3_7_SONNET(ANTHROPIC, "claude-3-7-sonnet"),
		CLAUDE_4_SONNET(ANTHROPIC, "claude-sonnet-4"),
		CLAUDE_4_5_SONNET(ANTHROPIC, "claude-sonnet-4-5"),
		CLAUDE_4_5_OPUS(ANTHROPIC, "claude-opus-4-5"),
		CLAUDE_4_6_OPUS(ANTHROPIC, "claude-opus-4-6"),
		GEMINI_2_5_FLASH(GOOGLE, "gemini-2.5-flash"),
		GEMINI_2_5_PRO(GOOGLE, "gemini-2.5-pro"),
		ZLABS_QWEN_3_30B(ZIA, "qwen-3-30b"),
		ZLABS_QWEN_3_5_122B(ZIA, "qwen-3.5-122b"),
		ZLABS_QWEN_3_5_122B_THINKING(ZIA, "qwen-3.5-122b-thinking");

		private final LLMType type;
		private final String modelName;

		Model(LLMType type, String modelName) {
			this.type = type;
			this.modelName = modelName;
		}

		public String getModelName() {
			return modelName;
		}

		public LLMType getType() {
			return type;
		}
	}
}
