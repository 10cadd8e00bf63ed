/*
 * Checks the ranking's insertion rules and the record-store map beneath it. Each result is read
 * through a newly made RankTable or a fresh open, so what was saved has to be read back from the
 * store.
 */
package rich.util;

import static org.junit.Assert.*;

import org.junit.Test;

import com.valvorix.ws.HostedMidlet;

/** The ranking's rules over the record store of a MIDlet running in the headless host. */
public class RankTableTest extends HostedMidlet {

    private void assertTable(int[] scores, String[] names) {
        RankTable table = new RankTable();
        for (int rank = 1; rank <= 5; rank++) {
            assertEquals(scores[rank - 1], table.getScore(rank));
            assertEquals(names[rank - 1], table.getName(rank));
        }
    }

    @Test
    public void addScoreInsertsAndShiftsTheRestDown() {
        new RankTable().addScore(1800, "NEW");
        // 1800 falls between 2000 and 1500, so it takes rank 3 and the old 500 drops off the
        // bottom.
        assertTable(new int[]{2500, 2000, 1800, 1500, 1000},
                new String[]{"AIT", "AIT", "NEW", "AIT", "AIT"});
        new RankTable().addScore(3000, "TOP");
        // 3000 is above 2500 and takes rank 1, pushing out the 1000 that had reached rank 5.
        assertTable(new int[]{3000, 2500, 2000, 1800, 1500},
                new String[]{"TOP", "AIT", "AIT", "NEW", "AIT"});
    }

    @Test
    public void aTieWithTheFifthQualifiesAndTakesTheFifthPlace() {
        RankTable table = new RankTable();
        assertFalse(table.qualifies(499));
        // A score equal to the fifth qualifies; the new 500 takes fifth place and the older equal
        // entry drops out.
        assertTrue(table.qualifies(500));
        table.addScore(500, "TIE");
        assertTable(new int[]{2500, 2000, 1500, 1000, 500},
                new String[]{"AIT", "AIT", "AIT", "AIT", "TIE"});
    }

    @Test
    public void recordStoreMapSavesAndReadsBackAfterEachSave() {
        RecordStoreMap map = RecordStoreMap.open("Test");
        map.putValue("key", "first");
        map.putValue("other", "value");
        map.save();
        // A fresh open reads back the values that save stored.
        assertEquals("first", RecordStoreMap.open("Test").getValue("key"));
        map.putValue("key", "second");
        map.save();
        RecordStoreMap read = RecordStoreMap.open("Test");
        assertEquals("second", read.getValue("key"));
        // The second save replaces key, while other keeps the value from the first save.
        assertEquals("value", read.getValue("other"));
    }

}
