// Stand-in for the maker's tuple ImmutablePair.
package zoho.duk.tuple;

public final class ImmutablePair<L, R> extends Pair<L, R> {

	private ImmutablePair(L left, R right) {
		super(left, right);
	}

	public static <L, R> ImmutablePair<L, R> of(L left, R right) {
		return new ImmutablePair<>(left, right);
	}
}
