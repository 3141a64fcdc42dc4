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

    /**
     * Links the node, with the nodes below it, under the node of its parent id (none when the tree
     * has no such node) and sets their levels. A node of the same id already in the tree gives up its
     * place to it, and its children with it.
     */
    public void addNode(Node node) {
        Node parent = nodes.get(node.getParentId());
        Node old = nodes.get(node.getId());
        int index = -1;
        if (old != null && old != node) {
            index = parent != null && old.getParent() == parent ? parent.getChildren().indexOf(old) : -1;
            removeNode(old);
            for (Object child : old.getChildren()) {
                ((Node) child).setParent(node);
                node.getChildren().add(child);
            }
        }
        node.setParent(parent);
        if (parent != null) {
            parent.getChildren().add(index < 0 ? parent.getChildren().size() : index, node);
        }
        for (Object o : getAllNodes(node)) {
            Node n = (Node) o;
            nodes.put(n.getId(), n);
            n.setLevel(n.getParents().size());
        }
    }

    /**
     * Takes the node (a Node, or its id), with the nodes below it, out of the tree; the node keeps
     * its children. Nothing happens when the tree does not hold it.
     */
    public void removeNode(Object node) {
        Node n = node instanceof Node ? (Node) node : nodes.get(node);
        if (n == null || nodes.get(n.getId()) != n) {
            return;
        }
        if (n.getParent() != null) {
            n.getParent().getChildren().remove(n);
        }
        for (Object o : getAllNodes(n)) {
            nodes.remove(((Node) o).getId());
        }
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
