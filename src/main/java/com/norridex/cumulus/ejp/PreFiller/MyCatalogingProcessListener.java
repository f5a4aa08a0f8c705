/*
 * Fills metadata into each record as it is added during a cataloging run, either by asking the
 * user in a dialog for each asset or by applying a stored metadata template without asking. The
 * constructor reads the fill mode from the preferences pack and, in automatic mode, resolves the
 * stored template name into a template engine; assetAdded then relies on that state for every
 * asset. In dialog mode the answers are kept in fields, so "use for all" reuses them for later
 * assets without asking again and "cancel all" skips the rest. Notes are merged with existing text
 * through setFieldValue and buildString.
 */
package com.norridex.cumulus.ejp.PreFiller;

import com.norridex.common.utils.obj.Str;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.Categories;
import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.Field;
import com.norridex.cumulus.GUID;
import com.norridex.cumulus.Pack;
import com.norridex.cumulus.Record;
import com.norridex.cumulus.common.metadatatemplates.MetadataTemplateEngine;
import com.norridex.cumulus.common.metadatatemplates.MetadataTemplateManager;
import com.norridex.cumulus.prefs.MetadataTemplate;
import com.norridex.cumulus.ui.event.CatalogingProcessEvent;
import com.norridex.cumulus.ui.event.CatalogingProcessListener;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

class MyCatalogingProcessListener
  implements CatalogingProcessListener
{
  /**
   * The bundle is loaded through this class's own class loader.
   */
  private static final BundleHelper bundleHelper = BundleHelper.getInstance(MyCatalogingProcessListener.class.getClassLoader());
  private static final String SET_NOTHING = bundleHelper.getStringFromBundle("string.setNothing", true);
  /**
   * Once true, later assets reuse the stored answers and no dialog is shown.
   */
  private boolean bUseForAll = false;
  /**
   * Taken from the dialog's cancel-all choice; once true, assetAdded returns at once for every
   * remaining asset of this run.
   */
  private boolean bCancelForAll = false;
  /**
   * Holds one of the PreFillerDialog NOTES_REPLACE_MODE constants and is passed to setFieldValue.
   */
  private int notesReplacementMode = 0;
  /**
   * When false, all existing categories of the record are removed before the chosen ones are
   * added.
   */
  private boolean bAddCategories = true;
  private String fieldNotes = null;
  /**
   * Holds Integer category IDs, as cast in assetAdded.
   */
  private ArrayList fieldCategories = null;
  private CatalogCollection cuCollection = null;
  private Pack prefs;
  private int mode;
  /**
   * Built in the constructor for automatic mode or rebuilt from each confirmed dialog; stays null
   * if the stored template name is missing or not found.
   */
  private MetadataTemplateEngine templateEngine;
  /**
   * Bit flags from the PreFillerDialog MODE_ constants.
   */
  private int dialogMode;
  private String dialogTemplateName;

  public MyCatalogingProcessListener(CatalogCollection collection, Pack prefs)
  {
    this.cuCollection = collection;
    this.prefs = prefs;

    // Fill mode comes from PREFS_FILL_MODE: 0 asks through a dialog per asset, 1 applies a stored
    // template without asking.
    this.mode = PackUtils.readInt(prefs, PreFillerEJP.PREFS_FILL_MODE, 0);
    if(this.mode == 1)
    {
        String name = PackUtils.readString(prefs, PreFillerEJP.PREFS_AUTOFILL_TEMPLATE_NAME, null);
        if(!Str.isEmpty(name))
        {
            // Templates are looked up through the session of the collection being cataloged.
            MetadataTemplateManager templateManager = new MetadataTemplateManager(cuCollection.getCumulusSession());
            MetadataTemplate template = templateManager.getTemplate(name);
            if(template != null)
            {
                templateEngine = new MetadataTemplateEngine(template);
            }
            else
            {
                // The template is not found, so the user is told and templateEngine stays null;
                // assetAdded then does nothing in automatic mode.
                JOptionPane.showMessageDialog(null, bundleHelper.getStringFromBundle("error.autofiller.message", false, new Object[] { name}));
            }
        }
    }
  }

  public void assetAdded(CatalogingProcessEvent event)
  {
      if(this.mode == 0)
      {
        Record record = event.getRecord();

        // The dialog is never shown when the run was cancelled or the user lacks the
        // $ModifyRecords permission on this record.
        if ((this.bCancelForAll) || (!record.getCumulusSession().getUserContext().hasPermission("$ModifyRecords", record))) return;

        PreFillerDialog questionDialog = null;
        boolean bIsOK = false;
        if (!this.bUseForAll)
        {
          questionDialog = new PreFillerDialog(null, record, this.cuCollection);
          questionDialog.showDialog();

          // wait until the user has closed the dialog
          while (questionDialog.isVisible())
          {
            // The loop checks visibility every 500 ms; an InterruptedException is swallowed, so
            // waiting goes on until the dialog is hidden.
            try {
              Thread.sleep(500L);
            }
            catch (InterruptedException e)
            {
            }
          }

          // Cancel-all is read even when OK was not pressed, so cancelling stops all later assets
          // too.
          this.bCancelForAll = questionDialog.getCancelAll();
          bIsOK = questionDialog.getOK();
          if (bIsOK)
          {
            this.bUseForAll = questionDialog.getCatalogingSelection();
            this.notesReplacementMode = questionDialog.getNotesReplaceMode();
            this.bAddCategories = questionDialog.getCategoriesCheckBoxes();
            this.fieldNotes = questionDialog.getInputNotes();
            this.fieldCategories = questionDialog.getInputCategories();
            dialogMode = questionDialog.getMode();
            dialogTemplateName = questionDialog.getTemplateName();

            // A new engine is built from the chosen template name on every confirmed dialog.
            MetadataTemplateManager recordTemplateManager = new MetadataTemplateManager(cuCollection.getCumulusSession());
            MetadataTemplate dialogTemplate = recordTemplateManager.getTemplate(dialogTemplateName);
            this.templateEngine = new MetadataTemplateEngine(dialogTemplate);
          }
        }

        // With bUseForAll the dialog was skipped, so the answers stored on an earlier asset apply
        // here.
        if (this.bUseForAll || bIsOK)
        {
          try
          {
            // dialogMode is a bit set: MODE_TEMPLATE applies the template, MODE_SIMPLE writes notes
            // and categories; both may be set, template first.
            if((dialogMode & PreFillerDialog.MODE_TEMPLATE) > 0)
            {
                templateEngine.processRecord(record);
            }

            if((dialogMode & PreFillerDialog.MODE_SIMPLE) > 0)
            {
                setFieldValue(record, GUID.UID_REC_NOTES, this.fieldNotes, this.notesReplacementMode);
                Categories categories = record.getCategories();
                if(!this.bAddCategories)
                {
                    // The count is taken before the loop and index 0 is removed each time; with 3
                    // categories, removeCategory(0) runs three times and the list ends empty,
                    // since each removal shifts the rest down.
                    int categoryCount = categories.countCategories();
                    for(int i=0; i < categoryCount; i++)
                    {
                        categories.removeCategory(0);
                    }
                }

                for (Iterator it = this.fieldCategories.iterator(); it.hasNext(); )
                {
                    Integer catID = (Integer)it.next();

                    categories.addRecordCategory(catID.intValue());
                }
                record.save();
            }
          }
          catch (CumulusException e)
          {
            // Failures are only printed and cataloging goes on with the next asset.
            e.printStackTrace();
          }

        }
      }
      else if(this.templateEngine != null)
      {
        try {
          this.templateEngine.processRecord(event.getRecord());
        } catch (CumulusException e) {
          e.printStackTrace();
        }
      }
    }
  public void assetUpdated(CatalogingProcessEvent event)
  {
  }

  public void assetIgnored(CatalogingProcessEvent event)
  {
  }

  public void assetFailed(CatalogingProcessEvent event)
  {
  }

  /**
   * Writes sValue into the field with fieldUID according to replaceMode: replace it, put it before
   * the old text or after it; a replaceMode matching no case leaves the field unchanged.
   */
  private void setFieldValue(Record record, GUID fieldUID, String sValue, int replaceMode) throws CumulusException
  {
    Field field = record.getFields().getFieldByID(fieldUID);

    // an empty field is always set
    if (!field.hasValue()) replaceMode = PreFillerDialog.NOTES_REPLACE_MODE_REPLACE;
    switch (replaceMode)
    {
    case PreFillerDialog.NOTES_REPLACE_MODE_REPLACE:
      field.setValue(sValue);
      break;
    case PreFillerDialog.NOTES_REPLACE_MODE_PREPEND:
      // Prepend: old value "draft" and sValue "final" give "final draft".
      field.setValue(buildString(sValue, (String)field.getValue()));
      break;
    case PreFillerDialog.NOTES_REPLACE_MODE_APPEND:
      field.setValue(buildString((String)field.getValue(), sValue));
      break;
    }
  }

  /**
   * Joins two parts with one space, dropping an empty part: ("a", "") gives "a" and ("a", "b")
   * gives "a b".
   */
  private String buildString(String partone, String parttwo)
  {
    if (Str.isEmpty(partone)) return parttwo;
    if (Str.isEmpty(parttwo)) return partone;
    return partone + " " + parttwo;
  }
}
