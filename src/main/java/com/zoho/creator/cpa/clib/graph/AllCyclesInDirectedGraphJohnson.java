/*
 * Lists the elementary directed cycles of a graph by Johnson's method. simpleCyles repeatedly
 * keeps only the vertices with id at least startIndex and splits them into strongly connected
 * components with Tarjan's algorithm. It then picks the component holding the smallest id and runs
 * a blocking depth-first search for cycles that start and end at that vertex. startIndex then
 * moves past that vertex, so each cycle is reported once, from its lowest-id vertex. The four
 * fields are search state shared by the recursive helpers and replaced on each call, so one
 * instance should not run two searches at once.
 */
package com.zoho.creator.cpa.clib.graph;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class AllCyclesInDirectedGraphJohnson<T> {

	/**
	 * blockedSet marks vertices the search must not enter now; blockedMap maps a vertex w to the
	 * vertices to unblock when w is unblocked; stack is the current path; allCycles is the result
	 * of the latest call.
	 */
	Set<Vertex<T>> blockedSet;
	Map<Vertex<T>, Set<Vertex<T>>> blockedMap;
	Deque<Vertex<T>> stack;
	List<Cycle<T>> allCycles;
	
	public List<Cycle<T>> simpleCyles(Graph<T> graph) {
		
		blockedSet = new HashSet<Vertex<T>>();
		blockedMap = new HashMap<Vertex<T>, Set<Vertex<T>>>();
		stack = new LinkedList<Vertex<T>>();
		allCycles = new ArrayList<>();
		
		TarjanStronglyConnectedComponent<T> strongAlgo = new TarjanStronglyConnectedComponent<T>();
		
		Vertex<T> leastVertex;
		// The bound assumes vertex ids run from 1 to the vertex count, as GraphAssist assigns
		// them. For example, with ids 1..4 and least vertex 2 found, the next round starts at 3
		// and ignores vertices 1 and 2.
		for(long startIndex=1; startIndex<=graph.getAllVertices().size(); startIndex = leastVertex.getId() + 1) {
			// Step 1: Strong Connected Components 
			Graph<T> subGraph = createSubGraph(startIndex, graph);
			List<Set<Vertex<T>>> sccs = strongAlgo.scc(subGraph);
			
			// Step 2: Least Index SCC
			Optional<Vertex<T>> maybeLeastVertex = leastIndexSCC(sccs, subGraph);
			if(!maybeLeastVertex.isPresent()) {
				break;
			}
			leastVertex = maybeLeastVertex.get();
			
			// Step 3: Setup the Blocked and Blocked Map
			blockedSet.clear();
			blockedMap.clear();
			
			// Step 4: Find Cycles in the SCC
			findCyclesInSCG(leastVertex, leastVertex);
		}
		
		return allCycles;
	}

	/**
	 * Picks, among components of two or more vertices, the one containing the smallest id. It
	 * rebuilds that component as its own graph, so the search below cannot step outside it.
	 */
	private Optional<Vertex<T>> leastIndexSCC(List<Set<Vertex<T>>> sccs, Graph<T> subGraph) {
				
		long min = Long.MAX_VALUE;
		Vertex<T> minVertex = null;
		Set<Vertex<T>> minScc = null;
		
		for (Set<Vertex<T>> scc : sccs) {

			/*
			 * SCCs of size 1 are skipped, even if the vertex has a self loop
			 */
			if(scc.size() == 1) {
				continue;
			}
			
			for (Vertex<T> vertex : scc) {
				
				if(vertex.getId() < min) {
					min = vertex.getId();
					minVertex = vertex;
					minScc = scc;
				}
			}
		}
		
		if(minVertex == null) {
			return Optional.empty();
		}
		
		// Only edges with both ends inside the chosen component are copied; edges leaving it are
		// dropped.
		Graph<T> graphScc = new Graph<>(true);
		for (Edge<T> edge : subGraph.getAllEdges()) {
			if(minScc.contains(edge.getVertex1()) && minScc.contains(edge.getVertex2())) {
				graphScc.addEdge(edge.getVertex1().getId(), edge.getVertex1().getData(), edge.getVertex2().getId(), edge.getVertex2().getData());
			}
		}
		
		// The vertex is taken from the rebuilt component graph, so its edges are the restricted
		// ones the search walks.
		return Optional.of(graphScc.getVertex(minVertex.getId()));
	}

	/**
	 * Unblocking cascades: each vertex that was waiting on u and is still blocked is unblocked
	 * recursively. u's waiting set is then discarded.
	 */
	private void unblock(Vertex<T> u) {
		
		blockedSet.remove(u);
		
		if(blockedMap.get(u) != null) {
			
			blockedMap.get(u).forEach(v -> {
				if(blockedSet.contains(v)) {
					unblock(v);
				}
			});
			
			blockedMap.remove(u);
		}
	}

	/**
	 * Depth-first search from currentVertex that records each path returning to startVertex.
	 * Vertices on the path are blocked so paths stay simple. It returns whether any cycle passed
	 * through currentVertex, which decides whether currentVertex is unblocked on the way back.
	 */
	private boolean findCyclesInSCG(Vertex<T> startVertex, Vertex<T> currentVertex) {
		
		boolean foundCycle = false;
		
		stack.push(currentVertex);
		blockedSet.add(currentVertex);		
		
		for(Edge<T> e : currentVertex.getEdges()) {
			Vertex<T> neighbor = e.getVertex2();
			if(neighbor == startVertex) {
				
				// Found Cycle, which should start from startVertex and should end in startVertex
				Cycle<T> cycle = new Cycle<>();
				// push puts vertices at the front of the deque, so the copy runs newest first.
				// Pushing the start and then reversing gives start to start. For example, path 1,
				// 2, 3 with edge 3→1 copies [1,3,2,1], which reverses to [1,2,3,1].
				stack.push(startVertex);
				cycle.addAllVertices(stack);
				cycle.reverse();
				stack.pop();
				
				allCycles.add(cycle);
				
				foundCycle = true;
			} else if(! blockedSet.contains(neighbor)) {
				boolean gotCycle = findCyclesInSCG(startVertex, neighbor);
				foundCycle = foundCycle || gotCycle; 
			}
		}
		
		// After a cycle the vertex is freed for other paths. Otherwise it stays blocked and
		// registers with every successor, so it is freed only when one of them is unblocked.
		if(foundCycle) {
			unblock(currentVertex);
		} else {
			for(Edge<T> e : currentVertex.getEdges()) {
				Vertex<T> w = e.getVertex2();
				Set<Vertex<T>> bSet = getBSet(w);
				bSet.add(currentVertex);
			}
		}
		
		stack.pop();
		return foundCycle;
	}

	private Set<Vertex<T>> getBSet(Vertex<T> v) {
		
		return blockedMap.computeIfAbsent(v, (key) -> new HashSet<>());
	}

	/**
	 * Keeps only edges whose endpoints both have id at least startVertex; a vertex with no such
	 * edge does not appear in the subgraph.
	 */
	private Graph<T> createSubGraph(long startVertex, Graph<T> graph) {
		
		Graph<T> subGraph = new Graph<T>(true);
		for (Edge<T> edge : graph.getAllEdges()) {
			if(edge.getVertex1().getId() >= startVertex && edge.getVertex2().getId() >= startVertex) {
				subGraph.addEdge(edge.getVertex1().getId(), edge.getVertex1().getData(), edge.getVertex2().getId(), edge.getVertex2().getData());
			}
		}
		return subGraph;
	}
	
}
