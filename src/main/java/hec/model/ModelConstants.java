package hec.model;

/**
 * Constants shared by the model classes.
 */
public interface ModelConstants {
}
