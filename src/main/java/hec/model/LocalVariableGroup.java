/*
 * Caches rule-local time series by variable name. The first request creates a filled
 * LocalTSRecord, and later requests return that same record, ignoring their size and initial
 * value. A null name or negative size returns null.
 */
package hec.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores local variables while evaluating rule statements.
 */
public class LocalVariableGroup {
    private Map _variables;
    
    public LocalVariableGroup() {
        super();
        _variables = new HashMap();
    }
    public LocalTSRecord getLocalTimeSeries(String varName, double initialValue, int size) {
        if (varName == null || size < 0) return null;
        
        LocalTSRecord lts = (LocalTSRecord)_variables.get(varName);
        if (lts == null) {
            lts = new LocalTSRecord(size, initialValue);
            _variables.put(varName, lts);
        }
        return lts;
    }
}
