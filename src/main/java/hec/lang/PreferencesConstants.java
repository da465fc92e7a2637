package hec.lang;

/**
 * Constants shared by the classes that keep user preferences.
 */
public interface PreferencesConstants {
}
