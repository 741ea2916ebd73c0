// Stand-in for the maker's tuple Triple: three values, compared by value.
package zoho.duk.tuple;

import java.util.Objects;

public class Triple<L, M, R> {

	private final L left;
	private final M middle;
	private final R right;

	protected Triple(L left, M middle, R right) {
		this.left = left;
		this.middle = middle;
		this.right = right;
	}

	public static <L, M, R> Triple<L, M, R> of(L left, M middle, R right) {
		return new Triple<>(left, middle, right);
	}

	public L getLeft() {
		return left;
	}

	public M getMiddle() {
		return middle;
	}

	public R getRight() {
		return right;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Triple)) {
			return false;
		}
		Triple<?, ?, ?> t = (Triple<?, ?, ?>) o;
		return Objects.equals(left, t.left) && Objects.equals(middle, t.middle) && Objects.equals(right, t.right);
	}

	@Override
	public int hashCode() {
		return Objects.hash(left, middle, right);
	}

	@Override
	public String toString() {
		return "(" + left + ", " + middle + ", " + right + ")";
	}
}
