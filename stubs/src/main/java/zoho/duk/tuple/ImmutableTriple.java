// Stand-in for the maker's tuple ImmutableTriple.
package zoho.duk.tuple;

public final class ImmutableTriple<L, M, R> extends Triple<L, M, R> {

	private ImmutableTriple(L left, M middle, R right) {
		super(left, middle, right);
	}

	public static <L, M, R> ImmutableTriple<L, M, R> of(L left, M middle, R right) {
		return new ImmutableTriple<>(left, middle, right);
	}
}
