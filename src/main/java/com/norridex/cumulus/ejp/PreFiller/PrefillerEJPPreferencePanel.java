/*
 * Settings panel for the pre-filler: an enable checkbox, a choice between asking per asset and
 * filling automatically, and a template selector for automatic mode. getPanel builds the controls
 * once from the preferences pack and caches them, and item listeners keep the enabled states
 * consistent. A change listener on the template manager refills the selector when templates change
 * and is removed in closed. savePreferences writes the three keys back into the pack given to
 * getPanel, so getPanel must run before it.
 */
package com.norridex.cumulus.ejp.PreFiller;

import com.norridex.common.utils.events.CloseEvent;
import com.norridex.common.utils.events.CloseListener;
import com.norridex.common.utils.obj.Str;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.Pack;
import com.norridex.cumulus.common.metadatatemplates.MetadataTemplateManager;
import com.norridex.cumulus.ejp.DefaultEJPPreferencePanel;
import com.norridex.cumulus.ejp.EJP;
import com.norridex.cumulus.ui.Application;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PrefillerEJPPreferencePanel extends DefaultEJPPreferencePanel
  implements CloseListener
{
  /**
   * Built once in getPanel; later calls return it and ignore the pack they are passed.
   */
  JPanel panel = null;
  JCheckBox enableFillerCheckbox = null;
  Pack pack = null;
  BundleHelper bundleHelper = null;
  private JRadioButton showWindow;
  private JRadioButton autoFill;
  private JComboBox templateSelector;
  private ChangeListener templateChangeListener = null;
  private MetadataTemplateManager templateManager = null;

  public PrefillerEJPPreferencePanel(EJP ejp)
  {
    super(ejp);
    bundleHelper = BundleHelper.getInstance(getClass().getClassLoader());
  }

  @Override
  public Icon getIcon()
  {
    return bundleHelper.getImageIconFromBundle("prefs.icon");
  }

  @Override
  public JPanel getPanel(Pack prefsPack)
  {
    if (panel == null) {
      pack = prefsPack;
      boolean enablePreFiller = PackUtils.readBoolean(prefsPack, PreFillerEJP.PREFS_USE_PREFILLER, false);
      int fillMode = PackUtils.readInt(prefsPack, PreFillerEJP.PREFS_FILL_MODE, 0);
      String templateName = PackUtils.readString(prefsPack, PreFillerEJP.PREFS_AUTOFILL_TEMPLATE_NAME, null);

      int row = 0;
      panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(
              BorderFactory.createEmptyBorder(0, 5, 0, 0),
              BorderFactory.createTitledBorder(bundleHelper.getStringFromBundle("prefs.title", true))));

      // Any stored fill mode other than 1 selects the show-window option.
      showWindow = new JRadioButton(bundleHelper.getStringFromBundle("prefs.showwindow", true), fillMode != 1);
      autoFill = new JRadioButton(bundleHelper.getStringFromBundle("prefs.autofill", true), fillMode == 1);

      // Grouping the two radios makes them mutually exclusive.
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(autoFill);
      buttonGroup.add(showWindow);

      enableFillerCheckbox = new JCheckBox(bundleHelper.getStringFromBundle("prefs.active", true), enablePreFiller);
      // The checkbox and show-window rows span three columns; row is not incremented after the
      // auto-fill radio, so the selector shares its row in column 1.
      panel.add(enableFillerCheckbox, new GridBagConstraints(0, row++, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      panel.add(showWindow, new GridBagConstraints(0, row++, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
      panel.add(autoFill, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));

      // Template names come from the session of the application's current record collection.
      CumulusSession cumulusSession = Application.getInstance().getCurrentRecordCollection().getCumulusSession();
      templateManager = new MetadataTemplateManager(cumulusSession);

      MyComboBoxModel myModel = new MyComboBoxModel();
      myModel.addElements(templateManager.getTemplateNames());
      templateSelector = new JComboBox(myModel);
      // Starting at index -1 leaves nothing selected unless a stored name is applied below.
      templateSelector.setSelectedIndex(-1);
      panel.add(templateSelector, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

      if(!Str.isEmpty(templateName))
      {
        templateSelector.setSelectedItem(templateName);
      }

      enableFillerCheckbox.addItemListener(new ItemListener()
      {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
          // The selector is enabled only when both the checkbox and auto-fill are selected.
          showWindow.setEnabled(enableFillerCheckbox.isSelected());
          autoFill.setEnabled(enableFillerCheckbox.isSelected());
          templateSelector.setEnabled(enableFillerCheckbox.isSelected() && autoFill.isSelected());
        }
      });
      autoFill.addItemListener(new ItemListener()
      {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
          // This listener looks at auto-fill alone, not at the checkbox.
          templateSelector.setEnabled(autoFill.isSelected());
        }
      });

      // Sets the initial enabled states to match what the listeners would produce.
      templateSelector.setEnabled(autoFill.isSelected() && enableFillerCheckbox.isSelected());
      showWindow.setEnabled(enableFillerCheckbox.isSelected());
      autoFill.setEnabled(enableFillerCheckbox.isSelected());
      // refill the template list when templates change, keeping the selection if it still exists
      templateManager.addChangeListener(templateChangeListener = new ChangeListener()
      {
        @Override
        public void stateChanged(ChangeEvent e)
        {
          // The selection is read first because removeAllElements on a DefaultComboBoxModel clears
          // it; a name that no longer exists, such as a deleted "Press", becomes null.
          Object selectedItem = templateSelector.getSelectedItem();
          MyComboBoxModel myModel = (MyComboBoxModel)templateSelector.getModel();
          myModel.removeAllElements();
          Collection templateNames = templateManager.getTemplateNames();
          if(selectedItem != null && !templateNames.contains(selectedItem))
          {
            selectedItem = null;
          }
          myModel.addElements(templateNames);
          templateSelector.setSelectedItem(selectedItem);
        }
      });
    }
    return panel;
  }

  @Override
  public void savePreferences()
  {
    pack.putBoolean(PreFillerEJP.PREFS_USE_PREFILLER, enableFillerCheckbox.isSelected());
    // Auto-fill is stored as 1, show-window as 0.
    pack.putInt(PreFillerEJP.PREFS_FILL_MODE, autoFill.isSelected() ? 1 : 0);
    String templateName = (String)templateSelector.getSelectedItem();
    // With no template chosen the key is deleted, so readers fall back to null; a failing delete
    // is ignored.
    if(Str.isEmpty(templateName))
    {
      try
      {
        pack.deleteItem(PreFillerEJP.PREFS_AUTOFILL_TEMPLATE_NAME);
      }
      catch (CumulusException e)
      {
        //nothing to do here
      }
    }
    else
    {
      pack.putString(PreFillerEJP.PREFS_AUTOFILL_TEMPLATE_NAME, templateName);
    }
  }

    @Override
    public void closing(CloseEvent event)
    {
        
    }

    @Override
    public void closed(CloseEvent event)
    {
        // templateManager is null when getPanel never ran, and then no listener was added.
        if(templateManager != null)
        {
            templateManager.removeChangeListener(this.templateChangeListener);
        }
    }
    
  private static class MyComboBoxModel extends DefaultComboBoxModel
      {
    /**
     * Adds each name in the collection's iteration order.
     */
    public void addElements(Collection templateNames)
    {
      for(Object o : templateNames)
      {
        addElement(o);
      }
    }
      }
}
