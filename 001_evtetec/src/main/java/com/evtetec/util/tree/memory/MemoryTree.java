package com.evtetec.util.tree.memory;

import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.util.StringUtil;
import com.evtetec.util.tree.Tree;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The trees kept in memory, one of each kind (depts, menus, ...) per database identifier, each loaded
 * from its database on first use and kept until MemoryTreeLoader drops it. They are shared:
 * a caller that changes a tree's nodes works on TreeFactory.cloneTree of it.
 * <p>
 * A kind of tree is added as the dept tree is: a getter that calls getTree with its kind and the
 * loader that builds the tree of one database, and a MemoryTreeLoader method that calls remove.
 */
public class MemoryTree {

    public static final String DEPT = "dept";
    public static final String MENU = "menu";
    public static final String DICT = "dict";

    private static final MemoryTree INSTANCE = new MemoryTree();

    private final Map<String, Tree> trees = new ConcurrentHashMap<String, Tree>();

    public static MemoryTree getInstance() {
        return INSTANCE;
    }

    /** The dept tree of the default database. */
    public Tree getDeptTree() {
        return getDeptTree(null);
    }

    /** The dept tree of the database (null or "": the default one), rooted at root_node_id. */
    public Tree getDeptTree(String dbIdentifier) {
        return getTree(DEPT, dbIdentifier, MemoryTreeLoader::loadDeptTree);
    }

    /** The dictionary tree of the database (null or "": the default one), rooted at root_node_id. */
    public Tree getDictTree(String dbIdentifier) {
        return getTree(DICT, dbIdentifier, MemoryTreeLoader::loadDictTree);
    }

    /**
     * The active menus of the default database (the one MenuAccess writes), rooted at root_node_id.
     * MenuTreeHelper keeps it in step with each change MenuAccess makes.
     */
    public Tree getMenuTree() {
        return getTree(MENU, null, MemoryTreeLoader::loadMenuTree);
    }

    /**
     * The tree of that kind for the database (null or "": the default one); the loader builds it
     * from the database's identifier when it is not kept yet.
     */
    public Tree getTree(String kind, String dbIdentifier, Function<String, Tree> loader) {
        String identifier = StringUtil.hasValue(dbIdentifier) ? dbIdentifier : DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        return trees.computeIfAbsent(kind + "@" + identifier, key -> loader.apply(identifier));
    }

    /** Drops the kept trees of that kind, of the one database or, when dbIdentifier is null, of all. */
    public void remove(String kind, String dbIdentifier) {
        trees.keySet().removeIf(key -> dbIdentifier == null ? key.startsWith(kind + "@") : key.equals(kind + "@" + dbIdentifier));
    }
}
