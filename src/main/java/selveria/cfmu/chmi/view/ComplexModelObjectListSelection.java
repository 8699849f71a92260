/*
 * Wraps copied objects and their text form for the AWT clipboard. The object array is served under
 * ChmiClipboard.chmiFlavor and the text under the string flavor, and any other flavor is refused.
 * Loss of clipboard ownership is passed on to ChmiClipboard.lostOwnership.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.common.em.ComplexModelObject;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The clipboard contents put by {@link ChmiClipboard#addToClipboard}: the copied objects, under
 * {@link ChmiClipboard#chmiFlavor}, and their text form, as plain text for other programs.
 */
public class ComplexModelObjectListSelection implements Transferable, ClipboardOwner {

    /**
     * Shared by every instance, so getTransferDataFlavors hands out a clone rather than this
     * array.
     */
    private static final DataFlavor[] FLAVORS = {ChmiClipboard.chmiFlavor, DataFlavor.stringFlavor};

    private final ComplexModelObject[] objects;
    private final String text;

    /**
     * @param objects the copied objects
     * @param text their text form
     */
    public ComplexModelObjectListSelection(final ComplexModelObject[] objects, final String text) {
        this.objects = objects;
        this.text = text;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return FLAVORS.clone();
    }

    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        for (final DataFlavor supported : FLAVORS) {
            if (supported.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
        if (ChmiClipboard.chmiFlavor.equals(flavor)) {
            // The array given to the constructor is returned as it is, not as a list.
            return objects;
        }
        if (DataFlavor.stringFlavor.equals(flavor)) {
            return text;
        }
        // Any flavor other than the two in FLAVORS ends here.
        throw new UnsupportedFlavorException(flavor);
    }

    public void lostOwnership(final Clipboard clipboard, final Transferable contents) {
        // Ownership handling is left to ChmiClipboard, with the same clipboard and contents.
        ChmiClipboard.lostOwnership(clipboard, contents);
    }
}
