package com.evtetec.task.schedule;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.Access;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * Runs the scheduled tasks while the web app runs (a listener in web.xml): once a minute, for each registered
 * database, each row of its TK_HORIZON_INFO whose TASK_PERIOD (in minutes) divides the minutes since the start
 * has its TASK_CLASS (an AbstractEntityTask) executed with the database's identifier as the tenant code.
 */
public class TaskScheduler implements ServletContextListener {

    private static final Logger logger = Logger.getLogger(TaskScheduler.class);
    private static final String TASK_SQL = "select TASK_CLASS,TASK_PERIOD from TK_HORIZON_INFO where TASK_CLASS is not null";

    private ScheduledExecutorService executor;
    private long minute;

    public void contextInitialized(ServletContextEvent event) {
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleWithFixedDelay(() -> runTasks(++minute), 1, 1, TimeUnit.MINUTES);
    }

    public void contextDestroyed(ServletContextEvent event) {
        executor.shutdownNow();
    }

    /** Runs the tasks of every registered database that are due at that minute. */
    public static void runTasks(long minute) {
        for (DatabaseConnectionInfo info : DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry().getDatabaseConnectionInfos()) {
            try {
                for (Object row : Access.getMultiList(TASK_SQL, null, info.getIdentifier())) {
                    List task = (List) row;
                    if (minute % Long.parseLong((String) task.get(1)) == 0) {
                        AbstractEntityTask entityTask = (AbstractEntityTask) Class.forName((String) task.get(0)).getDeclaredConstructor().newInstance();
                        entityTask.execute(info.getIdentifier());
                    }
                }
            } catch (Exception e) {
                logger.error(info.getIdentifier() + " 的定时任务未能执行。", e);
            }
        }
    }
}
