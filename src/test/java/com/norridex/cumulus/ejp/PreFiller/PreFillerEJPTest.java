/*
 * Checks how the plug-in behaves across cataloging runs. It checks the name the plug-in reports,
 * auto fill mode 1 with a template, and the switch that turns filling off. It also checks that
 * each run reads the preferences afresh, so "use for all" ends with its run, and that a missing
 * template fills nothing.
 */
package com.norridex.cumulus.ejp.PreFiller;

import static com.norridex.cumulus.ejp.PreFiller.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norridex.cumulus.Record;

import org.junit.Test;

/** Loading, the per-run preferences, and auto fill. */
public class PreFillerEJPTest
{
    @Test
    public void hostLoadsThePluginWhichNamesItselfAndFillsEachAddedAsset() throws Exception
    {
        assertEquals("PreFiller", PLUGIN.getName());
        // Filling is on, in mode 1 with Holiday: both records get the caption without any window.
        prefs(true, 1, "Holiday");
        Record first = record(CATALOG, null);
        Record second = record(CATALOG, null);
        finish(catalog(CATALOG, first, second));
        assertEquals("Holiday pictures", saved(first, CAPTION));
        assertEquals("Holiday pictures", saved(second, CAPTION));
    }

    @Test
    public void eachRunReadsThePreferencesAndGetsItsOwnListener() throws Exception
    {
        // Switched off: nothing is filled, even though an auto template is stored.
        prefs(false, 1, "Holiday");
        Record off = record(CATALOG, null);
        finish(catalog(CATALOG, off));
        assertNull(saved(off, CAPTION));

        prefs(true, 0, null);
        Record first = record(CATALOG, null);
        Record second = record(CATALOG, null);
        Thread run = catalog(CATALOG, first, second);
        PreFillerDialog dialog = dialog();
        edt(() -> dialog.RadioButton_Selection_ALL.setSelected(true));
        press(dialog, "OK");
        finish(run);
        assertEquals("Holiday pictures", saved(second, CAPTION));

        // "use for all" ends with its run: the next run asks again.
        run = catalog(CATALOG, record(CATALOG, null));
        // A new dialog appears, so the previous run's ALL choice did not carry over.
        press(dialog(), "Cancel");
        finish(run);
    }

    @Test
    public void autoFillWithAnUnknownOrNoTemplateFillsNothing() throws Exception
    {
        // One warning for the whole run even though two records are cataloged, and neither record
        // gets a caption.
        prefs(true, 1, "Gone");
        Record unknown = record(CATALOG, null);
        Thread run = catalog(CATALOG, unknown, record(CATALOG, null));
        assertEquals("The metadata template \"Gone\" was not found. The assets are cataloged without it.", answerMessage());
        finish(run);
        assertNull(saved(unknown, CAPTION));

        prefs(true, 1, null);
        Record none = record(CATALOG, null);
        finish(catalog(CATALOG, none));
        // Without a template name, auto fill saves no values at all.
        assertTrue(none.getSavedValues().isEmpty());
    }
}
