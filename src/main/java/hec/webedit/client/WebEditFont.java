/*
 * Declares an empty public class with no fields or methods.
 */
package hec.webedit.client;

public class WebEditFont {
}
