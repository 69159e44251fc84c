/*
 * Tests the term word comp status repair task against the database that DB connects to: each test
 * starts from emptied term word and comp tables, inserts rows, runs the task and checks the
 * statuses it leaves and the result it reports.
 */
package kd.bos.helper.preinsdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.UpgradeResult;

class RepairTermWordCompStatusServiceImplTest {

    @BeforeEach
    void clear() {
        for (String table : new String[]{"t_cts_termword", "t_cts_termwordcomp"}) {
            // Both tables are emptied before each test so rows from an earlier test cannot change
            // the aggregated strings.
            DB.executeBatch(DBRoute.basedata, "delete from " + table, Collections.singletonList(new Object[0]));
        }
    }

    private static void comp(long fid, String status, String wordId, String app, String cust, String enable) {
        // Values go in table column order: fid, status, wordId, the fixed "w", app, cust and
        // enable.
        DB.executeBatch(DBRoute.basedata, "insert into t_cts_termwordcomp values (?,?,?,?,?,?,?)",
                Collections.singletonList(new Object[]{fid, status, wordId, "w", app, cust, enable}));
    }

    /** The column's values of all rows in fid order, comma separated. */
    private static String column(String column, String table) {
        // Ordering by fid makes the expected strings follow row ids, e.g. words 1 to 5 give
        // "2,3,1,0,9".
        return DB.query(DBRoute.basedata, "select listagg(" + column + ", ',') within group (order by fid) from " + table,
                rs -> rs.next() ? rs.getString(1) : null);
    }

    private static UpgradeResult upgrade() {
        return new RepairTermWordCompStatusServiceImpl().beforeExecuteSqlWithResult("1.0", "1", "basedata", null);
    }

    @Test
    void repairsWordAndCompStatuses() {
        // Every word starts at status 9, so a word the task leaves alone still reads 9 afterwards.
        DB.executeBatch(DBRoute.basedata, "insert into t_cts_termword values (?, '9')",
                Arrays.asList(new Object[]{1L}, new Object[]{2L}, new Object[]{3L}, new Object[]{4L}, new Object[]{5L}));
        // Word 1 has a filled comp and one with null cust; the word is expected to end partially
        // replaced (2) and comp 12 to read 1:new.
        comp(11, "0", "1", "app1", "new", "1");
        comp(12, "3", "1", "app1", null, "1");
        comp(21, "0", "2", "app2", "new2", "1");
        // Comp 31 is pending with a blank cust and stays 1, so word 3 ends at 1; comp 32 points at
        // word 9, which has no row.
        comp(31, "1", "3", "app3", " ", "1");
        comp(32, "3", "9", "app3", "x", "1");
        // A partially replaced comp with empty cust is expected to fall back to 0, and word 4 with
        // it.
        comp(41, "2", "4", "app3", "", "1");
        // The disabled comp keeps its 0 and its word 5 keeps 9.
        comp(51, "0", "5", "app5", "new5", "0");

        UpgradeResult result = upgrade();

        assertTrue(result.isSuccess());
        assertEquals("repair TermWordComp Success.", result.getLog());
        // partially replaced, replaced, pending replace, default, and the disabled word untouched
        assertEquals("2,3,1,0,9", column("fwordstatus", "t_cts_termword"));
        assertEquals("3:new,1:new,3:new2,1: ,3:x,0:,0:new5",
                column("fwordstatus || ':' || fwordcompcust", "t_cts_termwordcomp"));
    }

    @Test
    void reportsFailureInResult() {
        // A comp whose word id "abc" is not a number is expected to make the task report failure
        // in its result rather than throw.
        comp(1, "0", "abc", "app1", "x", "1");

        UpgradeResult result = upgrade();

        assertFalse(result.isSuccess());
        // The error info is also the assertion message, so a failing check shows it.
        assertTrue(result.getErrorInfo().startsWith("repair TermWordComp fail"), result.getErrorInfo());
    }
}
