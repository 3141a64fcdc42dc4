package com.evtetec.util.tree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds, copies and clips trees.
 */
public class TreeFactory {

    /** As buildTree(nodes, rootId), rooted at root_node_id. */
    public static Tree buildTree(List nodes) {
        return buildTree(nodes, "root_node_id");
    }

    /**
     * Links the nodes (a List of Node) by their parent ids: each node becomes a child of the node
     * whose id is its parent id, in list order; the node with rootId is the root.
     */
    public static Tree buildTree(List nodes, String rootId) {
        Tree tree = new Tree();
        for (Object o : nodes) {
            Node node = (Node) o;
            node.setParent(null);
            node.getChildren().clear();
            tree.add(node);
        }
        for (Object o : nodes) {
            Node node = (Node) o;
            Node parent = tree.getNode(node.getParentId());
            if (parent != null && parent != node && !node.getId().equals(rootId)) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        tree.setRootNode(tree.getNode(rootId));
        return tree;
    }

    /** A copy of the tree made of copies of its nodes, which the caller may change; null for null. */
    public static Tree cloneTree(Tree tree) {
        if (tree == null) {
            return null;
        }
        List copies = new ArrayList();
        for (Object node : tree.getAllNodes()) {
            copies.add(((Node) node).cloneNode());
        }
        Node root = tree.getRootNode();
        return buildTree(copies, root == null ? null : root.getId());
    }

    /**
     * Clips the tree to the nodes of these ids and their ancestors: every other node leaves it,
     * those below the ids included. The root stays.
     */
    public static void clipTree(Tree tree, List ids) {
        Set keep = new HashSet();
        for (Object id : ids) {
            Node node = tree.getNode((String) id);
            if (node != null) {
                keep.add(node);
                keep.addAll(node.getParents());
            }
        }
        for (Object o : tree.getAllNodes()) {
            if (!keep.contains(o) && o != tree.getRootNode()) {
                tree.removeNode(o);
            }
        }
    }

    /** As clipTree: the ids and their ancestors, without the nodes below them. */
    public static void clipTreeWithoutChildren(Tree tree, List ids) {
        clipTree(tree, ids);
    }
}
