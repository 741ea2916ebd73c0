// Stand-in for the script/workflow engine: DotExpression (plain replacement written from its callers).
package com.zoho.deluge.execute.expression;


public class DotExpression extends DelugeExpression {
	/** One member of a dotted expression; members nest. */
	public static class Member {
		private final java.util.List<Member> children = new java.util.ArrayList<>();

		public Member getChild(int i) {
			return i < children.size() ? children.get(i) : null;
		}

		public void addChild(Member child) {
			children.add(child);
		}
	}

	private final java.util.List<Member> members = new java.util.ArrayList<>();

	public Member getChild(int i) {
		return i < members.size() ? members.get(i) : null;
	}
}
