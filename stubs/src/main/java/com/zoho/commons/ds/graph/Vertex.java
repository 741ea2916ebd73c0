// Stand-in for the maker's graph Vertex: a numbered vertex carrying a value.
package com.zoho.commons.ds.graph;

import java.util.Objects;

public class Vertex<T> {

	private final int id;
	private final T data;

	public Vertex(int id, T data) {
		this.id = id;
		this.data = data;
	}

	public int getId() {
		return id;
	}

	public T getData() {
		return data;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Vertex && Objects.equals(data, ((Vertex<?>) o).data);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(data);
	}

	@Override
	public String toString() {
		return String.valueOf(data);
	}
}
