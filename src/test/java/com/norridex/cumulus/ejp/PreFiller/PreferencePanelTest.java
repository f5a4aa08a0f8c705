/*
 * Tests the preference panel the plug-in hands to the host. getPanel shows the stored pack,
 * savePreferences writes the choices back, and the template list follows the template manager
 * until the panel's close listener is called. The last test shows that PackUtils returns the
 * caller's fallback when an item is absent or stored with another type.
 */
package com.norridex.cumulus.ejp.PreFiller;

import static com.norridex.cumulus.ejp.PreFiller.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norridex.common.utils.events.CloseEvent;
import com.norridex.common.utils.events.CloseListener;
import com.norridex.cumulus.Pack;
import com.norridex.cumulus.modules.ejpregistries.EJPPreferencePanel;
import com.norridex.cumulus.prefs.MetadataTemplate;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.junit.Test;

/** The preference panel and the preference values it and the runs read. */
public class PreferencePanelTest
{
    @Test
    public void panelShowsSavesAndFollowsTheTemplatesUntilClosed() throws Exception
    {
        // A pack set to filling on, auto mode 1 and template Noted, so every control starts in its
        // non-default state.
        Pack pack = new Pack();
        pack.putBoolean(PreFillerEJP.PREFS_USE_PREFILLER, true);
        pack.putInt(PreFillerEJP.PREFS_FILL_MODE, 1);
        pack.putString(PreFillerEJP.PREFS_AUTOFILL_TEMPLATE_NAME, "Noted");
        EJPPreferencePanel preferences = PLUGIN.getPreferencePanel();
        JPanel panel = preferences.getPanel(pack);
        assertTrue(find(panel, JCheckBox.class, "Fill new records while cataloging").isSelected());
        assertTrue(find(panel, JRadioButton.class, "Fill automatically with the metadata template").isSelected());
        JComboBox<?> templates = find(panel, JComboBox.class, null);
        assertEquals("Noted", templates.getSelectedItem());

        // Adding a template and selecting it, then removing it while it is selected, leaves two
        // items and no selection.
        TEMPLATES.addTemplate(new MetadataTemplate("Extra"));
        edt(() -> templates.setSelectedItem("Extra"));
        TEMPLATES.removeTemplate("Extra");
        assertEquals(2, templates.getItemCount());
        assertNull(templates.getSelectedItem());
        // Switching to dialog mode and saving writes mode 0 and deletes the template name instead
        // of keeping a stale one.
        press(panel, "Ask for each asset in a dialog");
        preferences.savePreferences();
        assertEquals(0, pack.getInt(PreFillerEJP.PREFS_FILL_MODE));
        assertFalse(pack.hasItem(PreFillerEJP.PREFS_AUTOFILL_TEMPLATE_NAME));

        ((CloseListener) preferences).closed(new CloseEvent(preferences));
        // After closed, the panel no longer follows the manager, so its list still has two items.
        TEMPLATES.addTemplate(new MetadataTemplate("Later"));
        assertEquals(2, templates.getItemCount());
        TEMPLATES.removeTemplate("Later");
    }

    @Test
    public void aStoredFillModeOtherThanAutoShowsTheDialogChoice()
    {
        Pack pack = new Pack();
        // Only mode 1 selects auto fill. The stored 2 shows the dialog choice.
        pack.putInt(PreFillerEJP.PREFS_FILL_MODE, 2);
        EJPPreferencePanel preferences = PLUGIN.getPreferencePanel();
        assertTrue(find(preferences.getPanel(pack), JRadioButton.class, "Ask for each asset in a dialog").isSelected());
        ((CloseListener) preferences).closed(new CloseEvent(preferences));
    }

    @Test
    public void anAbsentItemOrOneOfAnotherTypeGivesTheFallback()
    {
        Pack pack = new Pack();
        pack.putString(PreFillerEJP.PREFS_USE_PREFILLER, "yes");
        // A string stored under the boolean key gives the fallback true, and the absent fill mode
        // gives the fallback 7.
        assertTrue(PackUtils.readBoolean(pack, PreFillerEJP.PREFS_USE_PREFILLER, true));
        assertEquals(7, PackUtils.readInt(pack, PreFillerEJP.PREFS_FILL_MODE, 7));
    }
}
