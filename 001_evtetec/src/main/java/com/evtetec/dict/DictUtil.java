package com.evtetec.dict;

import com.evtetec.context.ContextFactory;
import com.evtetec.module.Dict;
import com.evtetec.util.tree.memory.MemoryTree;

import java.util.Iterator;
import java.util.List;

/**
 * Lookups in the dictionary (MemoryTree.getDictTree of the session's tenant).
 */
public class DictUtil {

    /** The entries (Dict) right below the entry of that code; null when no entry has it. */
    public static List getLowerDictsByCode(String dictCode) {
        for (Iterator it = MemoryTree.getInstance().getDictTree(ContextFactory.getContext().getTenantCode()).getAllNodes().iterator(); it.hasNext();) {
            Dict dict = (Dict) it.next();
            if (dictCode.equals(dict.getDictCode())) {
                return dict.getChildren();
            }
        }
        return null;
    }
}
