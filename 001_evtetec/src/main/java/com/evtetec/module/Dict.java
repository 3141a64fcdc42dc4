package com.evtetec.module;

import com.evtetec.util.tree.Node;

/**
 * An entry of the dictionary (TS_HORIZON_Dictionary), a node of the dictionary tree: its code, the
 * name it is shown by and its value.
 */
public class Dict extends Node {

    private String dictCode;
    private String dictName;
    private String dictValue;

    public String getNodeName() {
        return dictName;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
