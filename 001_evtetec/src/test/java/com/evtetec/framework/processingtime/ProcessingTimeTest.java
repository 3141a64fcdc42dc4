/*
 * Builds the working-day calendars of dA and dB for March 2024 with KqglUtil.createGzr, then calls
 * isOverPass with the time checked, the start, the day count and a mode. Mode "1" counts natural
 * days and mode "0" counts working days.
 */
package com.evtetec.framework.processingtime;

import static org.junit.Assert.assertEquals;

import com.evtetec.framework.workcalendar.KqglUtil;
import com.evtetec.test.TestDatabase;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The deadline check in natural days and in working days (those of two units' calendars for March 2024, whose
 * 1st is a Friday).
 */
public class ProcessingTimeTest {

    private static TestDatabase db;
    private final ProcessingTime time = new ProcessingTime();

    @BeforeClass
    public static void install() {
        db = TestDatabase.system();
        KqglUtil.createGzr("dA", "2024", "03", "2024", "03", "add", null);
        KqglUtil.createGzr("dB", "2024", "03", "2024", "03", "add", null);
    }

    @AfterClass
    public static void drop() {
        db.drop();
    }

    @Test
    public void twoNaturalDaysAfterTheWarningTimeItIsOverdue() {
        // Traced: 03-01 09:00 plus 2 days is 03-03 09:00. One second before is not overdue, and
        // one second after is.
        assertEquals(Arrays.asList(false, true), Arrays.asList(
                time.isOverPass("2024-03-03 08:59:59", "2024-03-01 09:00:00", 2, "1"),
                time.isOverPass("2024-03-03 09:00:01", "2024-03-01 09:00:00", 2, "1")));
    }

    @Test
    public void twoWorkingDaysAfterAFridayItIsOverdueOnTuesdayAtTheSameTime() {
        // Traced: counting from Friday the 1st at 09:00 and skipping the weekend of the 2nd and
        // 3rd, two working days end Tuesday the 5th at 09:00. Monday and 08:59 on Tuesday are not
        // overdue, but 09:30 is.
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(
                time.isOverPass("2024-03-04 10:00:00", "2024-03-01 09:00:00", 2, "0"),
                time.isOverPass("2024-03-05 08:59:00", "2024-03-01 09:00:00", 2, "0"),
                time.isOverPass("2024-03-05 09:30:00", "2024-03-01 09:00:00", 2, "0")));
    }
}
