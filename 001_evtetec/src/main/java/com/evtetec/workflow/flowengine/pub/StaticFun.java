package com.evtetec.workflow.flowengine.pub;

/**
 * The workflow engine's shared helpers.
 */
public class StaticFun {

    private static final XMLAccess XML_ACCESS = new XMLAccess();

    /** The engine's date handling. */
    public static XMLAccess getXMLAccess() {
        return XML_ACCESS;
    }
}
