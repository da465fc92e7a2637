package hec.event;

/**
 * Marker for the observers a DataObject keeps; the DataObject fires to the
 * ones that are also a DataChangeListener or a LockListener.
 */
public interface AbstractDataListener
{
}
