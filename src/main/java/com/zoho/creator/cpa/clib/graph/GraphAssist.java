/*
 * Builds dependency graphs from pairs of app ids, finds their cycles and orders the apps for
 * migration. Each pair is recorded in a directed and an undirected pseudo graph, and each id gets
 * a stable index. A depth-first walk over the undirected graph splits the ids into connected
 * groups. Each group becomes a directed Graph that keeps only the given edge directions, and these
 * graphs feed the cycle search and the ordering. The maps and pseudo graphs persist across calls,
 * so a later constructGraphs rebuilds groups that include earlier pairs.
 */
package com.zoho.creator.cpa.clib.graph;

import com.zoho.creator.cpa.clib.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GraphAssist {

	private PseudoGraph directedPseudoGraph;
	private PseudoGraph undirectedPseudoGraph;
	private Map<Long, Long> appIdVsIndex;

	public GraphAssist() {
		directedPseudoGraph = new PseudoGraph(true);
		undirectedPseudoGraph = new PseudoGraph(false);
		appIdVsIndex = new HashMap<>();
	}

	public List<Graph<Long>> constructGraphs(List<Pair<Long, Long>> appIdPairs) {
		
		constructPseudoGraphs(appIdPairs);
		return constructMainGraphs();
	}

	private void constructPseudoGraphs(List<Pair<Long, Long>> appIdPairs) {

		// Indexes start at 1 and continue across calls in order of first appearance, left id
		// before right, matching the dense 1..n ids the cycle search requires.
		Long index = appIdVsIndex.size() + 1L;
		for (Pair<Long, Long> pair : appIdPairs) {

			Long appId1 = pair.getLeft();
			Long appId2 = pair.getRight();

			if (!appIdVsIndex.containsKey(appId1)) {
				appIdVsIndex.put(appId1, index++);
			}

			if (!appIdVsIndex.containsKey(appId2)) {
				appIdVsIndex.put(appId2, index++);
			}

			directedPseudoGraph.addEdge(appId1, appId2);
			undirectedPseudoGraph.addEdge(appId1, appId2);
		}
	}

	private List<Graph<Long>> constructMainGraphs() {

		List<Graph<Long>> directedGraphs = new ArrayList<>();
		Set<Long> visited = new HashSet<>();

		// HashMap key order is unspecified, so the order of the returned graphs can vary between
		// runs.
		for (Long appId : appIdVsIndex.keySet()) {

			if (!visited.contains(appId)) {
				Graph<Long> directedGraph = new Graph<>(true);
				constructMainGraphsUtil(visited, appIdVsIndex, appId, directedGraph);
				directedGraphs.add(directedGraph);
			}
		}

		return directedGraphs;
	}

	private void constructMainGraphsUtil(Set<Long> visited, Map<Long, Long> appIdVsIndex, Long appId, Graph<Long> directedGraph) {

		visited.add(appId);
		for (Long adjacentAppId : undirectedPseudoGraph.getAdjacentVertices(appId)) {

			// The edge is added only from its source end, so a pair (A, B) yields A to B but never
			// B to A.
			if (directedPseudoGraph.isEdgePresent(appId, adjacentAppId)) {
				directedGraph.addEdge(appIdVsIndex.get(appId), appId, appIdVsIndex.get(adjacentAppId), adjacentAppId);
			}

			// This check comes after the edge is added, so edges into already-visited apps, which
			// close cycles, are still kept.
			if (visited.contains(adjacentAppId)) {
				continue;
			}

			constructMainGraphsUtil(visited, appIdVsIndex, adjacentAppId, directedGraph);
		}
	}

	public List<Cycle<Long>> findAllCyclesInGraphs(List<Graph<Long>> directedGraphs) {

		List<Cycle<Long>> allCycles = new ArrayList<>();
		AllCyclesInDirectedGraphJohnson<Long> allCyclesInDirectedGraphJohnson = new AllCyclesInDirectedGraphJohnson<Long>();
		for (Graph<Long> directedGraph : directedGraphs) {
			allCycles.addAll(allCyclesInDirectedGraphJohnson.simpleCyles(directedGraph));
		}

		return allCycles;
	}

	public List<Long> getOrderOfAppsToBeMigrated(List<Graph<Long>> directedGraphs) {

		List<Long> orderOfAppids = new ArrayList<>();

		TopologicalSort<Long> topologicalSort = new TopologicalSort<>();

		for (Graph<Long> directedGraph : directedGraphs) {
			Deque<Vertex<Long>> deque = topologicalSort.topSort(directedGraph);
			for (Vertex<Long> vertex : deque) {
				orderOfAppids.add(vertex.getData());
			}
		}

		// Reversing the whole list also reverses the order of the graphs, not just the apps within
		// each one.
		Collections.reverse(orderOfAppids);

		return orderOfAppids;
	}
}
