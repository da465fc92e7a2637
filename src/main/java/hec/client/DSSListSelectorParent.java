package hec.client;

/**
 * Owner of a DSSListSelector, told when the selector closes.
 */
public interface DSSListSelectorParent {
    /**
     * @param closePressed true when the selector closed with a selection (select, add or
     *        replace), false when it was canceled
     * @param theChildDialog the selector, to read the selection from
     */
    public void dssListSelectorClosed(boolean closePressed, DSSListSelector theChildDialog);
}
