/*
 * Adds a stopEditing call to the java.beans Customizer contract.
 */
package hec.webedit.client;

import java.beans.Customizer;

public interface WebEditCustomizer extends Customizer {
    
    void stopEditing();
}
