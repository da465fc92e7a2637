/*
 * Abstract base that adds nothing of its own to G2dDialog; both constructors, with or without a
 * containers vector, pass straight to it.
 */
package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

public abstract class AbstractG2dDialog extends G2dDialog {

    public AbstractG2dDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public AbstractG2dDialog(Frame owner, String title, boolean modal, Vector containers) {
        super(owner, title, modal, containers);
    }

}
