package com.evtetec.util.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a {@link Tree}: its id, its parent's id and, once TreeFactory has built the tree, the
 * links to its parent and its children (in the order the nodes were given).
 */
public abstract class Node implements Cloneable {

    private String id;
    private String parentId;
    private Node parent;
    private List children = new ArrayList();

    /** The name the node is shown by. */
    public abstract String getNodeName();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List getChildren() {
        return children;
    }

    /** The ancestors, the root first and the parent last, in a new list the caller may change. */
    public List getParents() {
        List parents = new ArrayList();
        for (Node node = parent; node != null; node = node.getParent()) {
            parents.add(0, node);
        }
        return parents;
    }

    /**
     * Tree.addNode sets the node's depth below the root (the root's children 1) when it links the
     * node; a kind of node that keeps its level in a column overrides this.
     */
    protected void setLevel(int level) {
    }

    /** A copy of the node's own values, without its links to other nodes. */
    public Node cloneNode() {
        try {
            Node copy = (Node) super.clone();
            copy.parent = null;
            copy.children = new ArrayList();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
