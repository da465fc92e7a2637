package hec.model;

import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Arrays;

/**
 * Fixed-size in-memory series whose data values all start at the initial value. Every load, read,
 * write and persist call does nothing and reports success.
 */
public class LocalTSRecord extends TSRecord {
    public LocalTSRecord(int size, double initialValue) {
        // Only the data values are filled here; the time entries are not set.
        super(null, 0);
        _timeArray.setSize(size);
        _dataArray.setSize(size);
        // Fills the entire backing array, not just the first size entries.
        Arrays.fill(_dataArray.array, initialValue);
    }

    /**
     * Returning true lets callers carry on as though loading succeeded.
     */
    @Override
    public boolean loadRawTSData(DSSManager dssManager) {
        // Nothing to load; the values are set in the constructor
        return true;
    }

    @Override
    public boolean loadRawTSData(RemoteWrapper dssManagerWrapper) {
        // Nothing to load; the values are set in the constructor
        return true;
    }

    @Override
    public boolean loadTSData(DSSManager dssManager, HecTime startTime, HecTime endTime) {
        // Nothing to load; the values are set in the constructor
        return true;
    }

    @Override
    public boolean loadTSData(DSSManager dssManager) {
        // Nothing to load; the values are set in the constructor
        return true;
    }

    @Override
    public boolean loadTSData(RemoteWrapper dssManagerWrapper, HecTime startTime, HecTime endTime) {
        // Nothing to load; the values are set in the constructor
        return true;
    }

    @Override
    public boolean loadTSData(RemoteWrapper dssManagerWrapper) {
        // Nothing to load; the values are set in the constructor
        return true;
    }

    @Override
    public boolean readData(BufferedReader input) {
        // Nothing to read for a local record
        return true;
    }

    @Override
    public boolean readDataFromRas(BufferedReader input) {
        // Nothing to read for a local record
        return true;
    }

    @Override
    public boolean writeData(BufferedWriter out) {
        // Nothing to write for a local record
        return true;
    }

    @Override
    public boolean writeDataToRas(BufferedWriter out) {
        // Nothing to write for a local record
        return true;
    }

    @Override
    public boolean writeTSData(DSSManager dssManager) {
        // Nothing to persist for a local record
        return true;
    }

    @Override
    public boolean writeTSData(RemoteWrapper dssManagerWrapper) {
        // Nothing to persist for a local record
        return true;
    }

}
