package com.evtetec.task.schedule;

/**
 * A task run on a schedule: a row of a database's TK_HORIZON_INFO names its class, and TaskScheduler runs it
 * for that database's tenant.
 */
public abstract class AbstractEntityTask {

    /** Does the task's work for the tenant of that code (its database identifier); whether it succeeded. */
    protected abstract boolean execute(String tenantCode);
}
