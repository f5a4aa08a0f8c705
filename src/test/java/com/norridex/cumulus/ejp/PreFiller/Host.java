/*
 * Shared fixture for the plug-in tests. Its static initializer registers two metadata templates,
 * sets the host's current record collection, loads and initializes the plug-in, and then fetches
 * the plug-in's preference pack. Tests write those preferences with prefs, build records, and
 * start catalog on a worker thread, so the plug-in's modal windows block that thread rather than
 * the test's. They then find windows by polling, drive components on Swing's thread with edt,
 * press and pressLater, and end with finish, which fails if the run still waits. The catalog,
 * categories and templates live in static fields that every test shares.
 */
package com.norridex.cumulus.ejp.PreFiller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.norridex.cumulus.Catalog;
import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.Category;
import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.GUID;
import com.norridex.cumulus.Pack;
import com.norridex.cumulus.Record;
import com.norridex.cumulus.common.metadatatemplates.MetadataTemplateManager;
import com.norridex.cumulus.ejp.EJP;
import com.norridex.cumulus.ejp.EJPContext;
import com.norridex.cumulus.modules.RegistryManager;
import com.norridex.cumulus.prefs.MetadataTemplate;
import com.norridex.cumulus.ui.Application;
import com.norridex.cumulus.ui.RecordCollection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The host's side of the tests: the plug-in loaded and initialized once, as the host does, one catalog
 * with categories and templates, cataloging runs off Swing's thread, and the plug-in's windows answered
 * from the test's thread.
 */
final class Host
{
    /**
     * Session for the runs that may show the dialog; the dialog test catalogs with a session built
     * without this argument to check that no dialog appears.
     */
    static final CumulusSession SESSION = new CumulusSession("$ModifyRecords");
    static final CatalogCollection CATALOG = new CatalogCollection(SESSION, new Catalog(1));
    static final Category TRAVEL = CATALOG.addCategory(1, "Travel");
    static final Category PEOPLE = CATALOG.addCategory(2, "People");
    static final Category ARCHIVE = CATALOG.addCategory(3, "Archive");
    /**
     * A category of a second catalog (ID 2). Adding or dropping it gives the wrong-catalog
     * warning, since the runs catalog into CATALOG.
     */
    static final Category ELSEWHERE = new CatalogCollection(SESSION, new Catalog(2)).addCategory(4, "Elsewhere");
    static final GUID CAPTION = new GUID("Caption");
    /**
     * The templates live here; PreferencePanelTest adds and removes templates through this manager
     * while a panel is open.
     */
    static final MetadataTemplateManager TEMPLATES = new MetadataTemplateManager(SESSION);
    static final EJP PLUGIN;
    /**
     * Set in the static block once the plug-in reports its ID; prefs writes into this pack before
     * each run.
     */
    static final Pack PREFS;

    static
    {
        // Both templates are registered before the plug-in loads. Holiday sets CAPTION, and Noted
        // sets the notes to T, the T in the dialog test's expected "T N".
        TEMPLATES.addTemplate(template("Holiday", CAPTION, "Holiday pictures"));
        TEMPLATES.addTemplate(template("Noted", GUID.UID_REC_NOTES, "T"));
        // selectInHost reaches the host's category selection through this collection.
        Application.getInstance().setCurrentRecordCollection(new RecordCollection(SESSION));
        try
        {
            // Loaded by class name with its no-argument constructor. A failure becomes
            // ExceptionInInitializerError, so every test that touches Host fails.
            PLUGIN = (EJP) Class.forName("com.norridex.cumulus.ejp.PreFiller.PreFillerEJP").getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new ExceptionInInitializerError(e);
        }
        PLUGIN.initialize(new EJPContext());
        // Read after initialize, under the ID the plug-in itself reports.
        PREFS = RegistryManager.getInstance().getGeneralEJPRegistry().getPreferences(SESSION, PLUGIN.getID());
    }

    static MetadataTemplate template(String name, GUID field, String value)
    {
        MetadataTemplate template = new MetadataTemplate(name);
        template.setValue(field, value);
        return template;
    }

    /**
     * A null template deletes the stored name rather than writing one, so a run sees no template
     * at all.
     */
    static void prefs(boolean on, int mode, String template) throws CumulusException
    {
        PREFS.putBoolean(PreFillerEJP.PREFS_USE_PREFILLER, on);
        PREFS.putInt(PreFillerEJP.PREFS_FILL_MODE, mode);
        if (template != null)
        {
            PREFS.putString(PreFillerEJP.PREFS_AUTOFILL_TEMPLATE_NAME, template);
        }
        else if (PREFS.hasItem(PreFillerEJP.PREFS_AUTOFILL_TEMPLATE_NAME))
        {
            PREFS.deleteItem(PreFillerEJP.PREFS_AUTOFILL_TEMPLATE_NAME);
        }
    }

    static Record record(CatalogCollection collection, String notes, Category... categories) throws CumulusException
    {
        // nanoTime keeps the names of records made in one test apart.
        Record record = new Record(collection, "record" + System.nanoTime());
        if (notes != null)
        {
            // With notes null the field stays unset, which is the empty-field case of the notes
            // modes.
            record.getFields().getFieldByID(GUID.UID_REC_NOTES).setValue(notes);
        }
        for (Category category : categories)
        {
            // Categories are assigned by ID.
            record.getCategories().addRecordCategory(category.getID());
        }
        return record;
    }

    static Object saved(Record record, GUID field)
    {
        // Null when the host saved nothing for the field, which the tests read as left unfilled.
        return record.getSavedValues().get(field);
    }

    /** Catalogs the records on a thread of its own, as the host does, off Swing's thread. */
    static Thread catalog(final CatalogCollection collection, final Record... records)
    {
        // The plug-in's modal dialogs and message boxes block this thread until the test answers
        // them from its own thread.
        Thread run = new Thread(() -> Application.getInstance().catalog(collection, Arrays.asList(records)));
        run.start();
        return run;
    }

    static void finish(Thread run) throws InterruptedException
    {
        // Waits up to ten seconds. A run still alive after that is blocked on a window nobody
        // answered.
        run.join(10000);
        assertFalse("the run still waits for an answer", run.isAlive());
    }

    static void selectInHost(Category... categories)
    {
        Application.getInstance().getCurrentRecordCollection().getCurrentCategoryCollection()
                .setSelectedCategories(Arrays.asList(categories));
    }

    static Window window(Predicate<Window> which) throws InterruptedException
    {
        // Polls up to 200 times, 50 ms apart, which is about ten seconds, the same as finish's
        // wait.
        for (int i = 0; i < 200; i++)
        {
            for (Window window : Window.getWindows())
            {
                if (window.isShowing() && which.test(window))
                {
                    return window;
                }
            }
            Thread.sleep(50);
        }
        // fail throws, so the return that follows is never reached.
        fail("no such window");
        return null;
    }

    static PreFillerDialog dialog() throws InterruptedException
    {
        return (PreFillerDialog) window(w -> w instanceof PreFillerDialog);
    }

    /** Closes the message box that is showing and returns its text. */
    static String answerMessage() throws Exception
    {
        // Takes the first showing window that holds an option pane, then takes the pane from it.
        JOptionPane pane = find(window(w -> find(w, JOptionPane.class, null) != null), JOptionPane.class, null);
        // Setting the value on Swing's thread closes the box and lets the blocked run go on.
        edt(() -> pane.setValue(JOptionPane.OK_OPTION));
        return String.valueOf(pane.getMessage());
    }

    static boolean messageShowing() throws Exception
    {
        // The empty task runs after everything already queued on Swing's thread, so a box queued
        // earlier is showing before the windows are checked.
        edt(() -> { });
        for (Window window : Window.getWindows())
        {
            if (window.isShowing() && find(window, JOptionPane.class, null) != null)
            {
                return true;
            }
        }
        return false;
    }

    /** Drops the host's category data on the dialog's category list, its ints byte-reversed where asked. */
    static void drop(PreFillerDialog dialog, boolean reversed, Category... categories) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Three header ints are written as they are, then the count, then three ints per category:
        // its ID, its catalog's ID and zero. When reversed is set, every int after the header has
        // its bytes swapped.
        out.writeInt(1);
        out.writeInt(16);
        out.writeInt(0);
        out.writeInt(reversed ? Integer.reverseBytes(categories.length) : categories.length);
        for (Category category : categories)
        {
            for (int value : new int[] { category.getID(), category.getCatalogCollection().getCatalog().getID(), 0 })
            {
                out.writeInt(reversed ? Integer.reverseBytes(value) : value);
            }
        }
        // This is the only flavor offered, and getTransferData ignores which flavor it is asked
        // for.
        DataFlavor flavor = new DataFlavor("application/cumulus-categories; class=java.io.InputStream");
        Transferable data = new Transferable()
        {
            public DataFlavor[] getTransferDataFlavors()
            {
                return new DataFlavor[] { flavor };
            }

            public boolean isDataFlavorSupported(DataFlavor other)
            {
                return flavor.equals(other);
            }

            public Object getTransferData(DataFlavor other)
            {
                // Returns a new stream on each call, so each read starts from the first byte.
                return new ByteArrayInputStream(bytes.toByteArray());
            }
        };
        DropTarget target = find(dialog, JList.class, null).getDropTarget();
        // getTransferable is overridden so the drop target receives this data without a real drag.
        DropTargetDropEvent event = new DropTargetDropEvent(target.getDropTargetContext(), new Point(),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
        {
            @Override
            public Transferable getTransferable()
            {
                return data;
            }
        };
        // Uses invokeLater rather than edt because a warning box shown while the drop is handled
        // would block the wait.
        SwingUtilities.invokeLater(() -> target.drop(event));
    }

    static <T> T find(Component root, Class<T> type, String text)
    {
        List<T> found = all(root, type, text);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The components of that type under root, in layout order, with that text where text is given. */
    static <T> List<T> all(Component root, Class<T> type, String text)
    {
        List<T> found = new ArrayList<T>();
        // Only buttons and labels have text here, so other components never match once a text is
        // given.
        String shown = root instanceof AbstractButton ? ((AbstractButton) root).getText()
                : root instanceof JLabel ? ((JLabel) root).getText() : null;
        if (type.isInstance(root) && (text == null || text.equals(shown)))
        {
            found.add(type.cast(root));
        }
        if (root instanceof Container)
        {
            for (Component child : ((Container) root).getComponents())
            {
                // Depth first with the root before its children; find returns the first match in
                // this order.
                found.addAll(all(child, type, text));
            }
        }
        return found;
    }

    static void edt(Runnable action) throws Exception
    {
        // Blocks until the action has run on Swing's thread. An exception thrown by the action
        // comes back wrapped.
        SwingUtilities.invokeAndWait(action);
    }

    static void press(Component root, String text) throws Exception
    {
        edt(() -> find(root, AbstractButton.class, text).doClick());
    }

    /** Presses a button whose action shows a message box, which would block the wait. */
    static void pressLater(Component root, String text)
    {
        SwingUtilities.invokeLater(() -> find(root, AbstractButton.class, text).doClick());
    }
}
