/*
 * Tests the per-asset dialog through Host. Each test starts a cataloging run, waits for the
 * dialog, sets its parts on Swing's thread and answers it. It then joins the run and checks what
 * the host saved. Before each test the preferences turn the plug-in on in fill mode 0 with no
 * template, which makes every run ask in a dialog for each asset.
 */
package com.norridex.cumulus.ejp.PreFiller;

import static com.norridex.cumulus.ejp.PreFiller.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norridex.cumulus.Catalog;
import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.GUID;
import com.norridex.cumulus.Record;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/** The per-asset dialog: filling, categories, help, and the rules they rest on. */
public class PreFillerDialogTest
{
    /**
     * The warning shown when a category of another catalog is added or dropped. It appears once
     * even when several such categories are offered at once.
     */
    private static final String WRONG_CATEGORY = "Only categories of the catalog being cataloged into can be added.";

    @Before
    public void dialogMode() throws Exception
    {
        prefs(true, 0, null);
    }

    /** Sets the notes part of a showing dialog: switched on, the text and the replace mode. */
    private static void notes(PreFillerDialog dialog, String text, int mode) throws Exception
    {
        press(dialog, "Set notes and categories");
        edt(() -> {
            find(dialog, JTextArea.class, null).setText(text);
            // all lists components in layout order. Combo box 1 is the notes mode, and combo box 0
            // is the template chooser.
            all(dialog, JComboBox.class, null).get(1).setSelectedIndex(mode);
        });
    }

    @Test
    public void dialogShowsTheAssetAndOneAnswerFillsItAndTheRest() throws Exception
    {
        Record first = record(CATALOG, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 20 PNG stored as the thumbnail gives the dialog an image to paint, which the
        // ImagePanel check confirms.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        first.getFields().getFieldByID(GUID.UID_REC_THUMBNAIL).setValue(png.toByteArray());
        Record second = record(CATALOG, "old");
        Thread run = catalog(CATALOG, first, second);
        PreFillerDialog dialog = dialog();
        assertNotNull(find(dialog, JLabel.class, first.toString()));
        assertNotNull(find(dialog, PreFillerDialog.ImagePanel.class, null).paintImage);
        // Append mode with "N" on top of template Noted, whose notes are "T", yields "T N".
        notes(dialog, "N", PreFillerDialog.NOTES_REPLACE_MODE_APPEND);
        selectInHost(TRAVEL);
        press(dialog, "Add");
        edt(() -> {
            all(dialog, JComboBox.class, null).get(0).setSelectedItem("Noted");
            // Choosing ALL applies this one answer to the second record as well, so only one
            // dialog is answered.
            dialog.RadioButton_Selection_ALL.setSelected(true);
        });
        press(dialog, "OK");
        finish(run);
        // The template's notes come first: the template is applied before the notes.
        for (Record record : Arrays.asList(first, second))
        {
            assertEquals("T N", saved(record, GUID.UID_REC_NOTES));
            assertEquals(Arrays.asList(TRAVEL), record.getSavedCategories());
        }
    }

    @Test
    public void notesAreKeptReplacedOrInsertedAndAnEmptyFieldIsSet() throws Exception
    {
        // Traced per record: "old" with mode 0 stays "old"; mode 1 replaces it with "N"; mode 2
        // puts "N" before it as "N old"; mode 3 puts it after as "old N". The fifth record has no
        // notes, so mode 0 still sets "N".
        int[] modes = { 0, 1, 2, 3, 0 };
        String[] expected = { "old", "N", "N old", "old N", "N" };
        Record[] records = new Record[modes.length];
        for (int i = 0; i < records.length; i++)
        {
            records[i] = record(CATALOG, i < 4 ? "old" : null);
        }
        Thread run = catalog(CATALOG, records);
        // Each record gets its own dialog, in the order the records were cataloged.
        for (int mode : modes)
        {
            PreFillerDialog dialog = dialog();
            notes(dialog, "N", mode);
            press(dialog, "OK");
        }
        finish(run);
        for (int i = 0; i < records.length; i++)
        {
            assertEquals(expected[i], saved(records[i], GUID.UID_REC_NOTES));
        }
    }

    @Test
    public void categoriesComeFromTheHostSelectionOrADropInEitherByteOrder() throws Exception
    {
        Record record = record(CATALOG, null);
        Thread run = catalog(CATALOG, record);
        PreFillerDialog dialog = dialog();
        press(dialog, "Set notes and categories");
        selectInHost(TRAVEL);
        press(dialog, "Add");
        // PEOPLE is taken from the drop, while ELSEWHERE raises the warning.
        drop(dialog, false, PEOPLE, ELSEWHERE);
        assertEquals(WRONG_CATEGORY, answerMessage());
        String osName = System.getProperty("os.name");
        // os.name is set to a Windows name only while the byte-reversed data is dropped, and
        // restored in finally so other tests see the real value.
        System.setProperty("os.name", "Windows 10");
        try
        {
            drop(dialog, true, ARCHIVE);
            // Waits until the drop that was queued with invokeLater has run, before os.name is
            // restored.
            edt(() -> { });
        }
        finally
        {
            System.setProperty("os.name", osName);
        }
        press(dialog, "OK");
        finish(run);
        // Saved in the order the categories were added: the host selection first, then each drop.
        assertEquals(Arrays.asList(TRAVEL, PEOPLE, ARCHIVE), record.getSavedCategories());
    }

    @Test
    public void addSkipsListedAndWarnsOnceRemoveDropsRowAndIdKeepOriginalOffReplaces() throws Exception
    {
        // The record starts out with ARCHIVE, so the last check shows it was not kept.
        Record record = record(CATALOG, null, ARCHIVE);
        Thread run = catalog(CATALOG, record);
        PreFillerDialog dialog = dialog();
        press(dialog, "Set notes and categories");
        // TRAVEL is offered twice and added once. ELSEWHERE is offered twice and warns once;
        // messageShowing then confirms that no second box appears.
        selectInHost(TRAVEL, TRAVEL, ELSEWHERE, ELSEWHERE);
        // pressLater, because the warning box would block the wait of press.
        pressLater(dialog, "Add");
        assertEquals(WRONG_CATEGORY, answerMessage());
        assertFalse(messageShowing());
        selectInHost(PEOPLE);
        press(dialog, "Add");
        // inputCategories holds category IDs: 1 for TRAVEL and 2 for PEOPLE.
        assertEquals(Arrays.asList(1, 2), dialog.inputCategories);
        JList<?> list = find(dialog, JList.class, null);
        edt(() -> list.setSelectedIndex(0));
        // Removing row 0 drops TRAVEL from both the ID list and the list model.
        press(dialog, "Remove");
        assertEquals(Arrays.asList(2), dialog.inputCategories);
        assertEquals(Arrays.asList(PEOPLE), Arrays.asList(((DefaultListModel<?>) list.getModel()).toArray()));
        // After this press the saved categories hold only PEOPLE, and the record's ARCHIVE is
        // gone.
        press(dialog, "Keep original");
        press(dialog, "OK");
        finish(run);
        assertEquals(Arrays.asList(PEOPLE), record.getSavedCategories());
    }

    @Test
    public void noDialogWithoutModifyRightsAndCancelLeavesAssetsAsTheyWere() throws Exception
    {
        // A session built without arguments. Its run must finish without any dialog, or finish
        // would time out.
        CatalogCollection readOnly = new CatalogCollection(new CumulusSession(), new Catalog(1));
        Record notAllowed = record(readOnly, "old");
        finish(catalog(readOnly, notAllowed));
        assertEquals("old", saved(notAllowed, GUID.UID_REC_NOTES));

        Record[] records = { record(CATALOG, "old"), record(CATALOG, "old"), record(CATALOG, "old") };
        Thread run = catalog(CATALOG, records);
        PreFillerDialog dialog = dialog();
        notes(dialog, "N", PreFillerDialog.NOTES_REPLACE_MODE_REPLACE);
        // Cancel leaves the first record as it was. Cancel All on the next dialog ends the run for
        // the remaining records, so all three keep "old" and get no caption.
        press(dialog, "Cancel");
        press(dialog(), "Cancel All");
        finish(run);
        for (Record record : records)
        {
            assertEquals("old", saved(record, GUID.UID_REC_NOTES));
            assertNull(saved(record, CAPTION));
        }
    }

    @Test
    public void helpAsksTheHostForItsTopic() throws Exception
    {
        Thread run = catalog(CATALOG, record(CATALOG, null));
        PreFillerDialog dialog = dialog();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.out while Help is pressed, and restores it in finally whatever happens.
        System.setOut(new PrintStream(printed, true));
        try
        {
            press(dialog, "Help");
        }
        finally
        {
            System.setOut(out);
        }
        press(dialog, "Cancel");
        finish(run);
        // The host prints the topic it was asked for; only the trimmed text is compared.
        assertEquals("Help: e_catA_MD", printed.toString().trim());
    }
}
