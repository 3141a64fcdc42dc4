package com.evtetec.util.tree.memory;

import com.evtetec.util.tree.Tree;
import com.evtetec.util.tree.TreeFactory;

/**
 * Copies of the kept trees, for callers that change them.
 */
public class ClonedMemoryTreeGetter {

    /** A copy of the default database's dept tree. */
    public static Tree getClonedDeptMemoryTree() {
        return TreeFactory.cloneTree(MemoryTree.getInstance().getDeptTree());
    }

    /** A copy of the default database's menu tree. */
    public static Tree getClonedMenuMemoryTree() {
        return TreeFactory.cloneTree(MemoryTree.getInstance().getMenuTree());
    }
}
