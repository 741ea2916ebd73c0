// Stand-in for the maker's NoNullHashSet: a HashSet that ignores null elements.
package zoho.duk.collect;

import java.util.Collection;
import java.util.HashSet;

public class NoNullHashSet<E> extends HashSet<E> {

	private static final long serialVersionUID = 1L;

	public NoNullHashSet() {
	}

	public NoNullHashSet(Collection<? extends E> values) {
		addAll(values);
	}

	@Override
	public boolean add(E e) {
		return e != null && super.add(e);
	}

	@Override
	public boolean addAll(Collection<? extends E> values) {
		boolean changed = false;
		for (E e : values) {
			changed |= add(e);
		}
		return changed;
	}
}
