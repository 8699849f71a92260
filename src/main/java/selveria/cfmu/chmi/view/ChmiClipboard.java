package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.common.em.ComplexModelObject;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class providing methods to store information into the clipboard.
 *
 * The copy/paste methods work on the system clipboard.
 *
 */
public final class ChmiClipboard
{
    /**
     * Created lazily without a lock, so getInstance should only be called from one thread, such as
     * the Swing event thread.
     */
    private static ChmiClipboard instance;

    /**
     * The flavor carries ComplexModelObject arrays, so they only move within the same JVM and not
     * as text.
     */
    public static DataFlavor chmiFlavor = new DataFlavor(ComplexModelObject[].class,
            "X-test/test; class=[Leurocontrol.cfmu.common.em.ComplexModelObject;");

    /**
     * Constructor for the ChmiClipboard.
     */
    private ChmiClipboard()
    {
    }

    public static ChmiClipboard getInstance()
    {
        if (instance == null)
        {
            instance = new ChmiClipboard();
        }
        return instance;
    }

    /**
     * Copies content of all selected objects into the system clipboard.
     *
     * @param objectsToCopy data which should be copied
     * @param stringifiedVersion  stringified version of the data
     */
    public static void addToClipboard(ComplexModelObject[] objectsToCopy,String stringifiedVersion)
    {
        ComplexModelObjectListSelection model = new ComplexModelObjectListSelection(objectsToCopy,stringifiedVersion);
        // The selection acts as its own clipboard owner, so it is told when another program
        // replaces the contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(model,model);
    }

    /**
     * Returns the objects copied in the system clipboard.
     *
     * @return array of ComplexModelObjects which are contained in the system clipboard. Returns null if there
     * are no matching ComplexModelObjects in the system clipboard.
     */
    private static ComplexModelObject[] getSystemClipboardContent()
    {
        try
        {
            Object clipboardContent = null;
            // Anything in the clipboard that is not a ComplexModelObject array, null included, is
            // treated as nothing.
            if (! ((clipboardContent =
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(ChmiClipboard.chmiFlavor)) instanceof ComplexModelObject[]))
            {
                return null;
            }
            return (ComplexModelObject[]) clipboardContent;
        }
        catch (HeadlessException e)
        {
            LoggerAccess.getLogger().log(e);
            return null;
        }
        catch (UnsupportedFlavorException eu)
        {
            // Only traced, because the clipboard often holds plain data from other programs
            // without this flavor.
            LoggerAccess.getLogger().trace(eu.getMessage());
            return null;
        }
        catch (IOException io)
        {
            LoggerAccess.getLogger().log(io);
            return null;
        }
    }

    /**
     * Gets the objects which are contained in the system-clipboard.
     * The objects are cloned before they are returned.
     *
     * @return an array of objects contained in the system clipboard. If the clipboard does
     * not contain any data, the array will be empty (but not <CODE>null</CODE>).
     */
    public static ComplexModelObject[] getFromClipboard()
    {
        List<ComplexModelObject> elementsToReturn = new ArrayList<ComplexModelObject>();

        ComplexModelObject[] clipboardContent = getSystemClipboardContent();
        if (clipboardContent != null)
        {
            for (ComplexModelObject obj : clipboardContent)
            {
                // Every paste returns fresh copies, so pasting twice never shares objects with the
                // clipboard or with an earlier paste.
                elementsToReturn.add(((ComplexModelObject) obj).copy());
            }
        }

        // Never null: no data or the wrong data gives an empty array.
        return elementsToReturn.toArray(new ComplexModelObject[elementsToReturn.size()]);
    }

    /**
     * Returns all current flavors of the data that are held in the system clipboard.
     *
     * @return a set of Class-objects which represent the flavors. If no objects are contained in the clipboard,
     * the value <CODE>null</CODE> will be returned.
     */
    public static Set<Class<? extends ComplexModelObject>> getFlavours()
    {
        ComplexModelObject[] copiedElements = null;
        // Null when the clipboard has no matching content, unlike getFromClipboard which returns
        // an empty array.
        if ((copiedElements = getSystemClipboardContent()) == null)
        {
            return null;
        }

        // Concrete classes are gathered once each, so ten objects of the same class give a set of
        // one.
        Set<Class<? extends ComplexModelObject>> hashSet = new HashSet<Class<? extends ComplexModelObject>>();

        for (int i = 0; i < copiedElements.length; ++i)
        {
            hashSet.add(copiedElements[i].getClass());
        }

        return hashSet;
    }

    /**
     * Static, so it does not implement ClipboardOwner and is only called directly.
     */
    public static void lostOwnership(Clipboard clipboard, Transferable contents) {
        LoggerAccess.getLogger().trace("Lost Clipboard Ownership");
     }
}
