// Stand-in for the script/workflow engine: DotExpression (plain replacement written from its callers).
package com.zoho.deluge.execute.expression;


public class DotExpression extends DelugeExpression {
	/** One member of a dotted expression; members nest. */
	public static class Member {
		private final java.util.List<Member> children = new java.util.ArrayList<>();
		private final String text;
		private final boolean referenceID;

		public Member() {
			this(null, false);
		}

		/** text is the member's name as written; referenceID marks a record reference id member. */
		public Member(String text, boolean referenceID) {
			this.text = text;
			this.referenceID = referenceID;
		}

		public Member getChild(int i) {
			return i < children.size() ? children.get(i) : null;
		}

		public int getChildCount() {
			return children.size();
		}

		public void addChild(Member child) {
			children.add(child);
		}

		public String getText() {
			return text;
		}

		public boolean isReferenceID() {
			return referenceID;
		}
	}

	private final java.util.List<Member> members = new java.util.ArrayList<>();

	public Member getChild(int i) {
		return i < members.size() ? members.get(i) : null;
	}
}
