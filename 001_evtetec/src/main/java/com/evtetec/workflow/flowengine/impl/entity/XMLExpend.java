package com.evtetec.workflow.flowengine.impl.entity;

/**
 * The base of the workflow engine's extensions (such as ProcessingTime, its deadline check).
 */
public class XMLExpend {
}
