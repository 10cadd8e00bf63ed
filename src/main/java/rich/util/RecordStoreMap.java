/*
 * Keeps string key/value pairs in a Hashtable and persists them all as a single RMS record, record
 * 1. open creates or opens the record store and loads record 1 when it is the only record. It
 * returns null if the store cannot be created or read. Callers then use getValue and putValue on
 * the table and must call save to persist it. Every RecordStoreException is caught inside, so none
 * reaches callers.
 */
package rich.util;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStoreMap {

    /**
     * Holds Strings only, and getValue casts them back.
     */
    private Hashtable entries = new Hashtable();
    
    private RecordStore recordStore;

    private RecordStoreMap(String name) throws RecordStoreException {
        recordStore = RecordStore.openRecordStore(name, true);
    }

    // Serializes all entries as length-prefixed key/value pairs into record 1
    public void save() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        Enumeration keys = entries.keys();
        while(keys.hasMoreElements()) {
            // Lengths count encoded bytes, which a name with accents has more of than chars.
            String key = (String) keys.nextElement();
            byte[] bytes = key.getBytes();
            // Each length takes one byte. For key "T1S" and value "2500" the pair is 3, T, 1, S,
            // 4, 2, 5, 0, 0, ten bytes in all.
            data.write((byte) bytes.length);
            data.write(bytes, 0, bytes.length);
            bytes = ((String) entries.get(key)).getBytes();
            data.write((byte) bytes.length);
            data.write(bytes, 0, bytes.length);
        }
        // A new store has no record 1 yet, so the first save adds it and later saves overwrite it.
        if (getRecordCount() == 0) {
            appendRecord(data.toByteArray());
        }
        else {
            updateRecord(data.toByteArray());
        }
    }

    private void updateRecord(byte[] data) {
        try {
            recordStore.setRecord(1, data, 0, data.length);
        }
        catch (RecordStoreNotOpenException ex) {
        }
        catch (InvalidRecordIDException in) {
        }
        catch (RecordStoreException rs) {
        }
    }

    private void appendRecord(byte[] data) {
        try {
            recordStore.addRecord(data, 0, data.length);
        }
        catch (RecordStoreNotOpenException ex) {
        }
        catch (RecordStoreException rsev) {
        }
    }

    public String getValue(String key) {
        return (String)entries.get(key);
    }

    public void putValue(String key, String value) {
        entries.put(key, value);
    }

    public static RecordStoreMap open(String name) {
        RecordStoreMap store = createStore(name);
        if (store != null) {
            if (!store.isUsable()) {
                store = null;
            }
        }
        return store;
    }

    private boolean isUsable() {
        boolean success = true;
        byte count = getRecordCount();
        // getRecordCount returns -1 when the store is not open.
        if (count == -1) {
            success = false;
        }
        else if (count == 1) {
            success = loadStoredRecord();
        }
        return success;
    }

    private boolean loadStoredRecord() {
        byte[] data = readRecord();
        // A failed read leaves data null, which marks the store unusable.
        return (data == null) ? false : parseEntries(data);
    }

    private boolean parseEntries(byte[] data) {
        boolean success = true;
        int cursor = 0;
        while(cursor < data.length) {
            // Reads the layout that save writes: a length byte, that many key bytes, a length
            // byte, that many value bytes, repeated to the end.
            byte length = data[cursor++];
            // The bytes are decoded together, mirroring the encoding in save.
            String key = new String(data, cursor, length);
            cursor += length;
            length = data[cursor++];
            String value = new String(data, cursor, length);
            cursor += length;
            entries.put(key, value);
        }
        // success is never changed, so parsing always reports true.
        return success;
    }

    private byte[] readRecord() {
        byte[] data = null;
        try {
            data = recordStore.getRecord(1);
        }
        catch (RecordStoreNotOpenException ex) {
        }
        catch (InvalidRecordIDException ill) {
        }
        catch (RecordStoreException rs) {
        }
        return data;
    }

    private byte getRecordCount() {
        byte count = -1;
        try {
            // The count is narrowed to a byte, the same type as the -1 sentinel.
            count = (byte) recordStore.getNumRecords();
        }
        catch (RecordStoreNotOpenException ex) {}
        return count;
    }

    private static RecordStoreMap createStore(String name) {
        RecordStoreMap store = null;
        try {
            store = new RecordStoreMap(name);
        }
        catch (RecordStoreException ex) {
        }
        return store;
    }

}
