package com.evtetec.module;

/**
 * A server the users of an organisation belong to (TS_HORIZON_SERVER); the code names the type only.
 */
public class Server {
}
