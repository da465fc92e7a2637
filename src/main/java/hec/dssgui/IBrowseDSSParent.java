package hec.dssgui;

import java.util.Vector;

/**
 * Owner of a BrowseDSS selector that takes the DSS records the user picks.
 */
public interface IBrowseDSSParent {
    /** Adds the picked records (DataReferences) to those the owner holds. */
    public void addPathnames(Vector selectionList);

    /** Replaces the records the owner holds with those picked. */
    public void replacePathnames(Vector selectionList);
}
