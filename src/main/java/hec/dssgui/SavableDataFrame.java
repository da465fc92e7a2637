package hec.dssgui;

/**
 * A window that can save a data container (time series or paired data) shown by one of its
 * tables back into its DSS file.
 */
public interface SavableDataFrame {
    /** Saves the container under its own pathname. */
    public void save(Object dataContainer);

    /** Asks for a new pathname and saves the container under it. */
    public void saveAs(Object dataContainer);
}
