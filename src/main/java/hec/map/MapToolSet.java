/*
 * Collects tool descriptions in insertion order, ignoring null and any tool whose adapter equals
 * that of a tool already held; getMapTools returns the live list itself.
 */
package hec.map;

import java.util.ArrayList;
import java.util.List;

public class MapToolSet {
    private List _mapTools = new ArrayList();
    
    public void addMapTool(ButtonGifStrings tool) {
        if (tool == null)
            return;
        for (int i=0; i<_mapTools.size(); i++) {
            ButtonGifStrings t = (ButtonGifStrings)_mapTools.get(i);
            if (t.adapter.equals(tool.adapter))
                return;
        }
        _mapTools.add(tool);
    }
    public List getMapTools() {
        return _mapTools;
    }
    
}
