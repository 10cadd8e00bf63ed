/*
 * Keeps a five-place high-score table persisted through a RecordStoreMap named "RichRank", with
 * each place's score and name stored under a paired key.
 */
package rich.util;

public class RankTable {

    private String[] scoreKeys = new String[] {"T1S", "T2S", "T3S", "T4S", "T5S"};

    private String[] nameKeys = new String[] {"T1N", "T2N", "T3N", "T4N", "T5N"};

    private RecordStoreMap store;
    
    public RankTable() {
        store = RecordStoreMap.open("RichRank");
        // A missing first score marks a fresh store, which is seeded with 2500, 2000, 1500, 1000
        // and 500, all named AIT, and then saved.
        if (store.getValue(scoreKeys[0]) == null) {
            for (byte i = 0; i < 5; i++) {
                store.putValue(scoreKeys[i], String.valueOf((5 - i) * 500));
                store.putValue(nameKeys[i], "AIT");
            }
            store.save();
        }
    }

    public int getScore(int i) {
        // Places are 1-based, so i runs from 1 to 5.
        return Integer.parseInt(store.getValue(scoreKeys[i - 1]));
    }

    public String getName(int i) {
        return store.getValue(nameKeys[i - 1]);
    }

    public boolean qualifies(int grade)
    {
        // A score that ties the fifth place still qualifies.
        return grade >= Integer.parseInt(store.getValue(scoreKeys[4]));
    }

    public void addScore(int grade, String name) {
        int[] scores = new int[5];
        String[] names = new String[5];
        int i = 0;
        int k;
        do {
            k = Integer.parseInt(store.getValue(scoreKeys[i]));
            // Copies places while the stored score is strictly higher, and the first place whose
            // score is not above grade takes the new entry, so a tie ranks above the older score.
            // With 2500, 2000, 1500, 1000, 500 and grade 1200, place 4 gets 1200, 1000 moves to
            // place 5 and 500 drops out.
            scores[i] = k > grade ? k : grade;
            names[i] = k > grade ? store.getValue(nameKeys[i]) : name;
        } while(++i < 5 && k > grade);
        // Shift the remaining entries down by one place
        for ( ; i < 5; i++) {
            scores[i] = Integer.parseInt(store.getValue(scoreKeys[i - 1]));
            names[i] = store.getValue(nameKeys[i - 1]);
        }
        // Writing starts only after every read, because the shift reads the old values from the
        // store.
        for (i = 0; i < 5; i++) {
            store.putValue(scoreKeys[i], String.valueOf(scores[i]));
            store.putValue(nameKeys[i], names[i]);
        }
        store.save();
    }
    
}
