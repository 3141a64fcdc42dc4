package com.evtetec.util.tree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Nodes linked to their parents and children, found by id. TreeFactory builds it.
 */
public class Tree {

    private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
    private Node rootNode;

    Tree() {
    }

    void add(Node node) {
        nodes.put(node.getId(), node);
    }

    void setRootNode(Node rootNode) {
        this.rootNode = rootNode;
    }

    public Node getRootNode() {
        return rootNode;
    }

    /** The node with that id; null when the tree has none. */
    public Node getNode(String id) {
        return nodes.get(id);
    }

    /** Every node of the tree, in the order they were given. */
    public List getAllNodes() {
        return new ArrayList(nodes.values());
    }

    /** The node and all its descendants, each before its children; empty for null. */
    public List getAllNodes(Node node) {
        List all = new ArrayList();
        if (node != null) {
            all.add(node);
            for (Object child : node.getChildren()) {
                all.addAll(getAllNodes((Node) child));
            }
        }
        return all;
    }
}
