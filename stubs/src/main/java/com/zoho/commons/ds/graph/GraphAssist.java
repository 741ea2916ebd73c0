// Stand-in for the maker's GraphAssist: splits dependency pairs into connected directed graphs, finds cycles and orders.
package com.zoho.commons.ds.graph;

import com.zoho.commons.ds.collection.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GraphAssist<T> {

	private final List<Graph<T>> directedGraphs = new ArrayList<>();

	/** Each pair is an edge left -> right. */
	public GraphAssist(List<Pair<T, T>> edges) {
		Graph<T> whole = new Graph<>(true);
		Graph<T> undirected = new Graph<>(false);
		for (Pair<T, T> p : edges) {
			whole.addEdge(p.getLeft(), p.getRight());
			undirected.addEdge(p.getLeft(), p.getRight());
		}
		Set<T> seen = new HashSet<>();
		for (Vertex<T> start : undirected.getVertices()) {
			if (seen.contains(start.getData())) {
				continue;
			}
			Set<T> component = new LinkedHashSet<>();
			Deque<T> todo = new ArrayDeque<>();
			todo.push(start.getData());
			while (!todo.isEmpty()) {
				T n = todo.pop();
				if (component.add(n)) {
					todo.addAll(undirected.getAdjacentVertices(n));
				}
			}
			seen.addAll(component);
			Graph<T> g = new Graph<>(true);
			for (T n : component) {
				g.addVertex(n);
				for (T m : whole.getAdjacentVertices(n)) {
					g.addEdge(n, m);
				}
			}
			directedGraphs.add(g);
		}
	}

	public List<Graph<T>> getDirectedGraphs() {
		return directedGraphs;
	}

	/** All simple cycles of every graph; each cycle is reported once, starting at its first vertex in graph order. */
	public List<Cycle<T>> getCycles() {
		List<Cycle<T>> cycles = new ArrayList<>();
		for (Graph<T> g : directedGraphs) {
			Map<T, Integer> order = new HashMap<>();
			for (Vertex<T> v : g.getVertices()) {
				order.put(v.getData(), order.size());
			}
			for (Vertex<T> start : g.getVertices()) {
				List<Vertex<T>> path = new ArrayList<>();
				path.add(start);
				findCycles(g, order, start.getData(), start.getData(), path, new HashSet<>(Set.of(start.getData())), cycles);
			}
		}
		return cycles;
	}

	private void findCycles(Graph<T> g, Map<T, Integer> order, T start, T node, List<Vertex<T>> path, Set<T> onPath, List<Cycle<T>> out) {
		for (T next : g.getAdjacentVertices(node)) {
			if (next.equals(start)) {
				out.add(new Cycle<>(path));
			} else if (order.get(next) > order.get(start) && onPath.add(next)) {
				path.add(g.getVertex(next));
				findCycles(g, order, start, next, path, onPath, out);
				path.remove(path.size() - 1);
				onPath.remove(next);
			}
		}
	}

	/** Values of all graphs so that for every edge u -> v, v comes before u. */
	public List<T> getReverseTopologicalOrder() {
		List<T> out = new ArrayList<>();
		TopologicalSort<T> sort = new TopologicalSort<>();
		for (Graph<T> g : directedGraphs) {
			Deque<Vertex<T>> d = sort.topSort(g);
			d.descendingIterator().forEachRemaining(v -> out.add(v.getData()));
		}
		return out;
	}
}
