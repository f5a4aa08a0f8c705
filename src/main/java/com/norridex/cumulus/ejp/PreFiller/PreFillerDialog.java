/*
 * Shows a dialog that displays a record's name and thumbnail and collects the metadata to pre-fill
 * for it: either a named metadata template, or notes text with a replacement mode plus a list of
 * categories, or both. The constructor builds every panel through initComponents. The Add button
 * and drag-and-drop both feed the category list, and both accept only categories of the dialog's
 * own catalog. The OK, Cancel and Cancel All buttons set flags and hide the dialog, and the caller
 * then reads the results through the getters. inputCategories and the list model are kept in step,
 * so an index in one names the same category in the other.
 */
package com.norridex.cumulus.ejp.PreFiller;

import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.dialogs.AbstractDialog;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;
import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.Category;
import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.GUID;
import com.norridex.cumulus.Pixmap;
import com.norridex.cumulus.Record;
import com.norridex.cumulus.common.metadatatemplates.MetadataTemplateManager;
import com.norridex.cumulus.ui.Application;
import com.norridex.cumulus.ui.CategoryCollection;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class PreFillerDialog extends AbstractDialog {

	/**
	 * Source of every localized label and message text shown by this dialog.
	 */
	private final BundleHelper bundle;

	/**
	 * Catalog whose ID both category sources compare against, and whose categories are searched
	 * when a drop is resolved.
	 */
	private final CatalogCollection catalogCollection;

	private JTextArea inputTextFieldNotes = null;
	
	private JList inputListCategories = null;
	
	/**
	 * Integer category IDs in the same order as the entries of the category list model. It is used
	 * to skip duplicates and is shrunk by position on Remove.
	 */
	public ArrayList inputCategories = new ArrayList();
	
	/**
	 * Read by getCatalogingSelection; the ButtonGroup makes it exclusive with
	 * RadioButton_Selection_ONE.
	 */
	public JRadioButton RadioButton_Selection_ALL;

	public JRadioButton RadioButton_Selection_ONE;
	
	/**
	 * Action command that dialogDone compares against to set m_bCancelAll.
	 */
	private static final String CMD_CANCEL_ALL = "cmd.cancelAll"; //$NON-NLS-1$
	
    /**
     * Action command that categoryListener dispatches on, shared by the Add button.
     */
    private static final String CMD_ADD = "cmd.add"; //$NON-NLS-1$
    
    private static final String CMD_REMOVE = "cmd.remove"; //$NON-NLS-1$

	/**
	 * Keep-original choice for categories. It starts selected and is read through
	 * getCategoriesCheckBoxes.
	 */
	private JCheckBox cb_Categories = null;

	/**
	 * Set to true only by the OK command in dialogDone, so it stays false after Cancel, Cancel All
	 * or any other close.
	 */
	private boolean m_bOK = false;

	private boolean m_bCancelAll = false;
	
	/**
	 * Set in createSimpleEditorPanel only when is14 is true. The drop listener uses it both to
	 * test a transfer and to read it.
	 */
	DataFlavor ourDataFlavor = null;
	
	/**
	 * Width and height bound, in pixels, for the thumbnail, which is scaled so its longer side is
	 * at most this.
	 */
	private static final int IMAGE_MAX_SIZE = 100;

	/**
	 * Filled with the session's template names. An empty model disables template mode in
	 * initComponents.
	 */
	private JComboBox jComboboxTemplateChooser;
	
	/**
	 * The two mode checkboxes are not grouped, so getMode can report either, both or neither.
	 */
	private JCheckBox simpleSelector;
	
	private JCheckBox templateSelector;
	
	/**
	 * MODE_SIMPLE and MODE_TEMPLATE are distinct bits OR-ed together by getMode.
	 */
	public static final int MODE_SIMPLE = 0x01;
	
	public static final int MODE_TEMPLATE = 0x02;

	/**
	 * These values are the indices of the entries in notesTextReplacement and must stay in the
	 * same order as the items built in createSimpleEditorPanel.
	 */
	public static final int NOTES_REPLACE_MODE_KEEP_ORIGINAL = 0x00;

	public static final int NOTES_REPLACE_MODE_REPLACE = 0x01;

	public static final int NOTES_REPLACE_MODE_PREPEND = 0x02;

	public static final int NOTES_REPLACE_MODE_APPEND = 0x03;

	/**
	 * Its selected index is returned unchanged by getNotesReplaceMode, so it must match the
	 * NOTES_REPLACE_MODE_* values.
	 */
	private JComboBox notesTextReplacement;

	
	// detects a Java 1.4 or newer runtime
       private static boolean is14 = false;
       static {
               // If the lookup throws anything, is14 stays false, and createSimpleEditorPanel then
               // skips the data flavor and drop-target setup.
               try {
                       Class.forName("java.util.prefs.Preferences"); //$NON-NLS-1$
                       is14 = true;
               }
               catch (Throwable e) {
                       // Does not matter
               }
       }
       
       private static final Logger log = Logging.getLogger(PreFillerDialog.class);
       
       /**
        * Panels are built before pack so that pack sizes the window to them, and centering follows
        * so the packed size is used.
        */
       public PreFillerDialog(Frame parent, Record record, CatalogCollection collection) {
		super(parent, false);

		bundle = BundleHelper.getInstance(getClass().getClassLoader());

		catalogCollection = collection;
		
		setTitle(bundle.getStringFromBundle("dialog.titel", true)); //$NON-NLS-1$			

		initComponents(record);
		pack();

        keepMinimumSize();
        
 		ComponentHelper.centerWindow(this);
		
	}

	/**
	 * Lays out a single-column grid whose row counter rises by one per component added, from the
	 * record header down to the buttons.
	 */
	protected void initComponents(Record record) {
		// add all components

		// get content pane
		Container contentPane = getContentPane();

		// set layout
		contentPane.setLayout(new GridBagLayout());
		
		int row = 0;
		
		contentPane.add(createRecordLabelPanel(record),
				new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0,
						0));
		
		// Template mode starts checked; it is unchecked below when no templates exist.
		templateSelector = new JCheckBox(bundle.getStringFromBundle("label.header.template"), true); //$NON-NLS-1$
		contentPane.add(ComponentHelper.createSeparator(templateSelector),
				new GridBagConstraints(0, row++, 1, 1, 1, 1, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(10, 15, 0, 10), 0,
						0));
		
		// Must run before the size check further down, because it is what assigns
		// jComboboxTemplateChooser.
		final JPanel templateEditorPanel = createTemplatePanel(record.getCumulusSession());
		contentPane.add(templateEditorPanel,
				new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0,
						0));
		
		// Enables or disables the whole template panel as the checkbox toggles.
		templateSelector.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
					ComponentHelper.setEnabledRecursive(templateEditorPanel, templateSelector.isSelected());
				
			}
			
		});
		
		// Simple mode starts unchecked unless no templates exist.
		simpleSelector = new JCheckBox(bundle.getStringFromBundle("label.header.editor")); //$NON-NLS-1$
		contentPane.add(ComponentHelper.createSeparator(simpleSelector),
				new GridBagConstraints(0, row++, 1, 1, 1, 1, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(10, 15, 0, 10), 0,
						0));
		
		final JPanel simpleEditorPanel = createSimpleEditorPanel();
		contentPane.add(simpleEditorPanel,
				new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0,
						0));

		
		simpleSelector.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				ComponentHelper.setEnabledRecursive(simpleEditorPanel, simpleSelector.isSelected());
			}
			
		});

		
		// With no template names, template mode is switched off and locked, and simple mode is
		// forced on.
		if(jComboboxTemplateChooser.getModel().getSize() <= 0) {
			//only simple mode possible
			templateSelector.setEnabled(false);
			templateSelector.setSelected(false);
			simpleSelector.setSelected(true);
		}
		
		// The item listeners react only to later changes, so the initial enabled state of both
		// panels is set here. With templates, the template panel is enabled and the simple panel
		// disabled; without templates, the reverse.
		final boolean useTemplate = templateSelector.isSelected();
		ComponentHelper.setEnabledRecursive(templateEditorPanel, useTemplate);
		ComponentHelper.setEnabledRecursive(simpleEditorPanel, !useTemplate);
		
        contentPane.add(new JSeparator(),
                new GridBagConstraints(0, row++, 1, 1, 1, 1, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
		
        contentPane.add(createBehaviourPanel(),
                new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));

        contentPane.add(new JSeparator(),
                new GridBagConstraints(0, row++, 1, 1, 1, 1, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));

		// The button row spans three columns and fills horizontally, so the glue in createButtons
		// can push the button group to the right edge.
		contentPane.add(createButtons(),
				new GridBagConstraints(0, row++, 3, 1, 1, 0, GridBagConstraints.EAST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0,
						0));
	}

	/**
	 * bitflag
	 * @return
	 */
	int getMode(){
		// Example: both checkboxes checked gives 0x01 | 0x02 = 3; neither checked gives 0.
		int result = simpleSelector.isSelected() ? MODE_SIMPLE : 0;
		result |= templateSelector.isSelected() ? MODE_TEMPLATE : 0;
		return result;
	}
	
	/**
	 * returns the selected template name or null
	 * @return
	 */
	String getTemplateName(){
			// Returns null when the combo box has no selection, for instance when there are no
			// templates.
			Object obj = jComboboxTemplateChooser.getSelectedItem();
			if(obj != null && obj instanceof String) {
				return (String) obj;
			}
			return null;
	}

    /**
     * Builds a label and a combo box listing the names returned by MetadataTemplateManager for the
     * given session.
     */
    private JPanel createTemplatePanel(CumulusSession cumulusSession) {

        JPanel contentPane = new JPanel(new GridBagLayout());

        int row = 0;
        
        // -----------------------------
        // Template
        // -----------------------------
        JLabel labelTemplate = new JLabel(bundle.getStringFromBundle("label.template", true)); //$NON-NLS-1$
        labelTemplate.setFont(labelTemplate.getFont().deriveFont(Font.BOLD));

        contentPane.add(labelTemplate, 
                new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
        
        jComboboxTemplateChooser = new JComboBox(new MetadataTemplateManager(cumulusSession).getTemplateNames().toArray());
        
        contentPane.add(jComboboxTemplateChooser,
          		new GridBagConstraints(1, row++, 3, 1, 0, 1,
          				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
          						10, 0, 10), 0, 0));
        
        return contentPane;
    }
	
	
    /*
     *  neue Pane für RadioButtons
     */
    protected JPanel createBehaviourPanel() {

        JPanel contentPane = new JPanel(new GridBagLayout());

        int row = 0;
        
        // Asking for every asset is the default choice; the other button starts unselected.
        RadioButton_Selection_ONE = new JRadioButton(bundle.getStringFromBundle("radio.askForEveryAsset", true)); //$NON-NLS-1$
        RadioButton_Selection_ONE.setSelected(true);
        RadioButton_Selection_ALL = new JRadioButton(bundle.getStringFromBundle("radio.useThisForAllAssetsOfThisCatalogingProcess", true)); //$NON-NLS-1$
        RadioButton_Selection_ALL.setSelected(false);
        
 		
        JPanel radioButtonPanel	= new JPanel();
        radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel, BoxLayout.Y_AXIS));        
        radioButtonPanel.add(RadioButton_Selection_ONE);
        radioButtonPanel.add(RadioButton_Selection_ALL);
        
        // Grouping makes the two radio buttons mutually exclusive, so getCatalogingSelection
        // reflects exactly one choice.
        ButtonGroup group 	   	= new ButtonGroup();        
        group.add(RadioButton_Selection_ONE);
        group.add(RadioButton_Selection_ALL);
        
        
        contentPane.add(radioButtonPanel,
          		new GridBagConstraints(0, row++, 3, 1, 0, 1,
          				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
          						10, 0, 10), 0, 0));
        
        return contentPane;
    }	
	
    /**
     * Builds the notes text area with its replacement-mode chooser, and the category list with its
     * Add and Remove buttons and keep-original checkbox. It also installs drag-and-drop on the
     * list when is14 holds.
     */
    protected JPanel createSimpleEditorPanel() {

        JPanel contentPane = new JPanel(new GridBagLayout());

        int row = 0;
        
        // -----------------------------
        // Notes
        // -----------------------------
        JLabel labelNotes = new JLabel(bundle.getStringFromBundle("label.notes", true)); //$NON-NLS-1$
        labelNotes.setFont(labelNotes.getFont().deriveFont(Font.BOLD));

        contentPane.add(labelNotes, 
                new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
        
        // Textfeld erzeugen
        inputTextFieldNotes = new JTextArea();
        // Wraps at word boundaries and shows four rows, with scrolling for longer text.
        inputTextFieldNotes.setLineWrap(true);
        inputTextFieldNotes.setWrapStyleWord(true);
        inputTextFieldNotes.setRows(4);
 
         // Textfeld Scrollpane zuweisen
        JScrollPane listScrollerNotes = new JScrollPane(inputTextFieldNotes);
        listScrollerNotes.setAlignmentX(LEFT_ALIGNMENT);
        
       
        
        contentPane.add(listScrollerNotes, 
                new GridBagConstraints(1, row++, 1, 1, 1, 1, GridBagConstraints.CENTER, 
                GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));

  	 	// Item order gives indices 0 keep original, 1 replace, 2 insert before, 3 insert after,
  	 	// matching the NOTES_REPLACE_MODE_* constants.
  	 	notesTextReplacement = new JComboBox(new Object[]{
  	 			bundle.getStringFromBundle("checkBox.keepOriginal", true), //$NON-NLS-1$
  	 			bundle.getStringFromBundle("label.replace"), //$NON-NLS-1$
  	 			bundle.getStringFromBundle("label.insertbefore"), //$NON-NLS-1$
  	 			bundle.getStringFromBundle("label.insertafter")}); //$NON-NLS-1$
  	 	// Prepending the new notes (index 2) is the default mode.
  	 	notesTextReplacement.setSelectedIndex(NOTES_REPLACE_MODE_PREPEND);
		contentPane.add(notesTextReplacement,
          		new GridBagConstraints(1, row++, 1, 1, 0, 0,
          				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
          						40, 0, 0), 0, 0));
               
        
        // -----------------------------
        // categories
        // -----------------------------
        JLabel labelCategories = new JLabel(bundle.getStringFromBundle("label.categories", true)); //$NON-NLS-1$
        labelCategories.setFont(labelCategories.getFont().deriveFont(Font.BOLD));

        contentPane.add(labelCategories,
                        new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(10, 10, 0, 10), 0, 0));

        // Liste erzeugen
        inputListCategories = new JList();
        // Remove acts on getSelectedIndex, the first selected row, so only one entry is removed
        // per click even when a range is selected.
        inputListCategories.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        inputListCategories.setVisibleRowCount(4);
 
        // categoryListener casts the list model back to DefaultListModel, so the model must stay
        // this type.
        DefaultListModel model = new DefaultListModel();
        inputListCategories.setModel(model);
           
        if (is14) {
            

	        try {
	        	// If this constructor throws ClassNotFoundException, ourDataFlavor stays null.
	        	ourDataFlavor = new DataFlavor("application/cumulus-categories; class=java.io.InputStream"); //$NON-NLS-1$
			} catch (ClassNotFoundException e1) {
			}

             // grabs the SystemFlavorMap of the host OS
              SystemFlavorMap map = (SystemFlavorMap) SystemFlavorMap.getDefaultFlavorMap();
              
              Class systemFlavorClass = map.getClass();
              try {
            	  // addFlavorForUnencodedNative is looked up and called by reflection. If the lookup
            	  // or the call fails, the error is logged and no drop target is installed, so only
            	  // the Add button fills the list.
            	  Method m  = systemFlavorClass.getMethod("addFlavorForUnencodedNative", String.class, DataFlavor.class); //$NON-NLS-1$
                  // Registers a mapping from the native format name "Cat6" to ourDataFlavor, so
                  // that drops in that native format can be requested as this flavor.
                  m.invoke(map, "Cat6", ourDataFlavor);  //$NON-NLS-1$

                  // The listener shares this model, so dropped categories appear in the same list
                  // that Add fills.
                  DropTarget dropTarget = new DropTarget(inputListCategories, new MyDropTargetListener(model));
                  inputListCategories.setDropTarget(dropTarget);
              }
              catch (NoSuchMethodException e) {
            	  log.error(e.getMessage(), e);
              }
              catch (SecurityException e) {
            	  log.error(e.getMessage(), e);
              }
              catch (IllegalAccessException e) {
            	  log.error(e.getMessage(), e);
              }
              catch (IllegalArgumentException e) {
            	  log.error(e.getMessage(), e);
              }
              catch (InvocationTargetException e) {
            	  log.error(e.getMessage(), e);
              }

        }
       
        // Liste Scrollpane zuweisen
        JScrollPane listScrollerCategory = new JScrollPane(inputListCategories);
        listScrollerCategory.setAlignmentX(LEFT_ALIGNMENT);
        
        // Button "Add"
        JButton addButton = new JButton(bundle.getStringFromBundle("cmd.add", true)); //$NON-NLS-1$
        // Add and Remove share categoryListener and are told apart by their action commands.
        addButton.setActionCommand(CMD_ADD);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            	categoryListener(event);
            }
          });
        
        // Button "Remove"
        JButton removeButton = new JButton(bundle.getStringFromBundle("cmd.remove", true)); //$NON-NLS-1$
        removeButton.setActionCommand(CMD_REMOVE);
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            	categoryListener(event);
            }
          });
      
        // equalize button size
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.Y_AXIS));

        buttonPane.add(addButton);
        buttonPane.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPane.add(removeButton);

        buttonPane.add(Box.createVerticalGlue());

        // Gives Add and Remove the same size so they line up in the vertical stack.
        ComponentHelper.equalizeButtonSizes(buttonPane, new JButton[] { addButton, removeButton });
              
        // Zusammenfügen der einzelnen Pane's
        JPanel categoriePane = new JPanel();
        
        categoriePane.setLayout(new BoxLayout(categoriePane, BoxLayout.X_AXIS));
        
        categoriePane.add(listScrollerCategory);
        // space between the list and the buttons
        categoriePane.add(Box.createRigidArea(new Dimension(10, 0)));

        categoriePane.add(buttonPane);

        
        contentPane.add(categoriePane,
                        new GridBagConstraints(1, row++, 1, 1, 1, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(10, 10, 0, 10), 0, 0));

        
  		// Keep-original for categories starts checked.
  		cb_Categories = new JCheckBox(bundle.getStringFromBundle("checkBox.keepOriginal", true)); //$NON-NLS-1$
  		cb_Categories.setSelected(true);
		contentPane.add(cb_Categories,
          		new GridBagConstraints(1, row++, 1, 1, 0, 0,
          				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
          						40, 0, 0), 0, 0));
        
        
        return contentPane;
    }
	
 
    /**
     * Builds the header rows: the record's name, taken from record.toString(), and its thumbnail.
     */
    protected JPanel createRecordLabelPanel(Record record) {

        JPanel contentPane = new JPanel(new GridBagLayout());

        int row = 0;
        
        // ---------------------------------------------
        // Record Name
        // ---------------------------------------------
        JLabel labelRecordName = new JLabel(bundle.getStringFromBundle("label.recordName", true)); //$NON-NLS-1$
        labelRecordName.setFont(labelRecordName.getFont().deriveFont(Font.BOLD));

        contentPane.add(labelRecordName, 
                new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
        
        JLabel sRecordLabel = new JLabel(record.toString());
        
        contentPane.add(sRecordLabel,
          		new GridBagConstraints(1, row++, 1, 1, 0, 0,
          				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,
          						10, 0, 10), 0, 0));
        
        
        // ---------------------------------------------
        // Record thumbnail
        // ---------------------------------------------
        JLabel labelRecordThumbnail = new JLabel(
                bundle.getStringFromBundle("label.recordThumbnail", true)); //$NON-NLS-1$
        // Derives from the name label's font, so both header labels render in the same bold style.
        labelRecordThumbnail.setFont(labelRecordName.getFont().deriveFont(Font.BOLD));

        contentPane.add(labelRecordThumbnail, new GridBagConstraints(0, row, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10),
                0, 0));

        // The panel starts empty. The render bound is set before content arrives, so scale has a
        // maximum when the thumbnail loads.
        ImagePanel imagePanel = new ImagePanel(null);
        Dimension dimension = new Dimension(IMAGE_MAX_SIZE, IMAGE_MAX_SIZE);
        imagePanel.setMaximumRenderSize(dimension);
		try {
			// Reads the thumbnail field's bytes. A CumulusException leaves the panel without an
			// image.
			imagePanel.updateContent((byte[]) record.getFields().getFieldByID(GUID.UID_REC_THUMBNAIL).getValue());
		} catch (CumulusException e) {
			// can't retrieve thumbnail
		}

        contentPane.add(imagePanel,
          		new GridBagConstraints(1, row++, 1, 1, 0, 0,
          				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,
          						10, 0, 10), 0, 0));

        
        return contentPane;
        
    }	
    
	/**
	 * Builds the bottom row: Help at the left, then glue, then OK, Cancel and Cancel All grouped
	 * at the right.
	 */
	protected JPanel createButtons() {
		JButton okButton = new JButton(bundle.getStringFromBundle("cmd.ok", true)); //$NON-NLS-1$
		okButton.setActionCommand("cmd.ok"); //$NON-NLS-1$
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dialogDone(event);
			}
		});

		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton(bundle.getStringFromBundle("cmd.cancel", true)); //$NON-NLS-1$
		cancelButton.setActionCommand("cmd.cancel"); //$NON-NLS-1$
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dialogDone(event);
			}
		});

		JButton cancelAllButton = new JButton(bundle.getStringFromBundle("cmd.cancelAll", true)); //$NON-NLS-1$
		cancelAllButton.setActionCommand(CMD_CANCEL_ALL);
		cancelAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dialogDone(event);
			}
		});

		// The action carries only the behaviour, so the button text is set separately below.
		JButton helpButton = new JButton(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {			    
	        	Application.getInstance().showHelp("e_catA_MD"); //$NON-NLS-1$
			}						
		});
		helpButton.setText(bundle.getStringFromBundle("cmd.help")); //$NON-NLS-1$
		
		JPanel buttons = new JPanel(new GridBagLayout());
		buttons.add(helpButton, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
				0, 0));
		buttons.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				0, 0));
		buttons.add(ComponentHelper.createButtonGroup(new JButton[] {
		/* OK */okButton,
		/* Cancel */cancelButton,
		/* Cancel All */cancelAllButton }), new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		return buttons;
	}

	/**
	 * Accepts an ActionEvent, whose command is used, or any other object, whose toString() is
	 * used. Known commands only ever set flags to true and never reset them. Every call hides the
	 * dialog, whatever the command.
	 */
	protected void dialogDone(Object actionCommand) {
		// get command
		String cmd = null;
		if(actionCommand != null) {
			if(actionCommand instanceof ActionEvent)
				cmd = ((ActionEvent) actionCommand).getActionCommand();
			else
				cmd = actionCommand.toString();
		}

		// handle actions
		if(cmd != null) {
			if(cmd.equals(CMD_CANCEL_ALL))
				m_bCancelAll = true;
			if(cmd.equals("cmd.ok")) //$NON-NLS-1$
				m_bOK = true;
		}

		// hide the dialog
		setVisible(false);
	}
    
	/**
	 * Same command extraction as dialogDone. Add copies the categories selected in the
	 * application's current category collection, and Remove deletes the selected list row.
	 */
	protected void categoryListener(Object actionCommand) {
		// get command
		String cmd = null;
		if(actionCommand != null) {
			if(actionCommand instanceof ActionEvent)
				cmd = ((ActionEvent) actionCommand).getActionCommand();
			else
				cmd = actionCommand.toString();
		}
		
		if(cmd != null) {
			if(cmd.equals(CMD_ADD)) {
				DefaultListModel model = (DefaultListModel)inputListCategories.getModel();
				// Takes the categories selected in the application's current record collection,
				// not the categories of catalogCollection.
				CategoryCollection collection = Application.getInstance().getCurrentRecordCollection().getCurrentCategoryCollection();
				int catalogID = catalogCollection.getCatalog().getID();
				boolean wrongCatalog = false;
				for (int i=0; i < collection.countSelectedCategories(); i++) {
					Category category = collection.getSelectedCategory(i);
					if (category != null) {
						Integer catID = new Integer(category.getID());
						int catCatalogID = category.getCatalogCollection().getCatalog().getID();
						// Categories from another catalog are not added. They only set
						// wrongCatalog, so a single warning covers the whole batch after the loop.
						if (catCatalogID == catalogID) {
							// A category ID already present is skipped, so adding the same
							// selection twice leaves the list unchanged.
							if (!inputCategories.contains(catID)) {
								model.addElement(category);
								inputCategories.add(catID);
							}
						} else wrongCatalog = true;
					}
				}
				if (wrongCatalog) {
					JOptionPane.showMessageDialog(null, bundle.getStringFromBundle("err.wrongCategory", true),"Cumulus", JOptionPane.WARNING_MESSAGE);
				}
			}
		
			if(cmd.equals(CMD_REMOVE)) {					
				int index = inputListCategories.getSelectedIndex();
				// getSelectedIndex returns -1 when no row is selected, and then nothing is
				// removed.
				if (index > -1) {
					DefaultListModel model = (DefaultListModel)inputListCategories.getModel();								
					model.remove(index);					
					// The int argument selects ArrayList.remove(int), which removes by position,
					// keeping the ID list aligned with the model row just removed.
					inputCategories.remove(index);
				}
			}
		}
	}	
		
    /**
     * Returns the text area's content as typed.
     */
    public String getInputNotes() {
        return inputTextFieldNotes.getText();
    }

    public ArrayList getInputCategories() {
        return inputCategories;
    }

    
    /**
     * Returns 0 to 3, matching the NOTES_REPLACE_MODE_* constants.
     */
    public int getNotesReplaceMode() {
		return notesTextReplacement.getSelectedIndex();
	}
    
 	public boolean getCategoriesCheckBoxes() {
		return cb_Categories.isSelected();
	}    

    /*
     * Liefert boolean zurück. True für RadioButton_Selection_ALL, 
     */
    
 	public boolean getCatalogingSelection() {
		// True when the user chose to apply this input to every asset of the cataloging process.
		if (RadioButton_Selection_ALL.isSelected()) 
			return true;
		else 
			return false;

	} 	    
    
	public boolean getOK() {
		return m_bOK;
	}

	public boolean getCancelAll() {
		return m_bCancelAll;
	}

    /**
     * When os.name starts with "Windows", reverses the four bytes of i; otherwise returns i
     * unchanged. Example: 0x01020304 becomes 0x04030201. DataInputStream reads ints big-endian,
     * and the drop code runs the count and each ID through this method.
     */
    public int swap(int i) {
		if (System.getProperty("os.name").startsWith("Windows"))
		{
		    int byte0 = i & 0xFF;
		    int byte1 = (i >> 8) & 0xFF;
		    int byte2 = (i >> 16) & 0xFF;
		    int byte3 = (i >> 24) & 0xFF;
		    return byte0 << 24 | byte1 << 16 | byte2 << 8 | byte3 <<  0;
		}
		else
			return i;		
	}
	
    
    /**
     * Drop handler for the category list. It decodes the ID triples from the stream, keeps those
     * of this dialog's catalog and adds them to the shared model and to inputCategories.
     */
    private class MyDropTargetListener implements DropTargetListener {
    	
    	private final DefaultListModel model;

		public MyDropTargetListener(DefaultListModel model) {
			this.model = model;
		}

    	public void drop(DropTargetDropEvent e) {
            Transferable tr = e.getTransferable();

            // Transfers without ourDataFlavor are rejected without reading anything.
            if(tr.isDataFlavorSupported(ourDataFlavor)) {
                e.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
                try {
                	ArrayList categorieInfo = new ArrayList();
                	InputStream is = (InputStream)e.getTransferable().getTransferData(ourDataFlavor);
                	DataInputStream ds = new DataInputStream(is);
                	// An empty stream leaves categorieInfo empty, so nothing is added but the drop
                	// is still completed as successful.
                	if(ds.available()>0){

                		// The first three ints are consumed before the count, and none of them is
                		// byte-swapped.
                		int nVersion = ds.readInt();
                		int nHeaderLen = ds.readInt();
                		int nFlags = ds.readInt();

                		int nNumIDs = ds.readInt();
                		// Example on Windows: if the count reads as 0x02000000, swap turns it into
                		// 2, and the loop reads 6 ints.
                		nNumIDs = swap(nNumIDs);

                		// The data holds three ints per entry, so nNumIDs entries mean nNumIDs*3
                		// reads. The loop after reading takes each triple as category ID at i,
                		// catalog ID at i+1, and skips the third value.
                		for(int i=0;i < nNumIDs*3;i++) {
                			Integer id = new Integer(swap(ds.readInt())); 
                			categorieInfo.add(id);
                		}

                	}

					boolean wrongCatalog = false;
                    int catalogID = catalogCollection.getCatalog().getID();
					// Example: with categorieInfo [10, 5, 0, 11, 7, 0] and a catalog ID of 5,
					// category 10 is added and the triple for 11 sets wrongCatalog.
					for (int i=0; i < categorieInfo.size(); i+=3) {
						Integer catalogIDelement = (Integer) categorieInfo.get(i+1);
						if (catalogIDelement.intValue() == catalogID) {
							Integer catID = (Integer) categorieInfo.get(i);
			                // Resolves the ID to a Category object so the list shows the same kind
			                // of entry that the Add button inserts.
			                Category category = catalogCollection.getCategories().getCategoryByID(catID);
							if (!inputCategories.contains(catID)) {
								model.addElement(category);
								inputCategories.add(catID);
							}
						} else wrongCatalog = true;
					}
					// The drop is reported complete before the warning, so a blocking message box
					// does not hold up the transfer.
					e.dropComplete(true);
					if (wrongCatalog) {
						JOptionPane.showMessageDialog(null, bundle.getStringFromBundle("err.wrongCategory", true),"Cumulus", JOptionPane.WARNING_MESSAGE);
					}
                  
                } catch (Exception ex) {
                	ex.printStackTrace();
                	e.dropComplete(false);
                	JOptionPane.showMessageDialog(null, bundle.getStringFromBundle("err.drop", true),"Cumulus", JOptionPane.ERROR_MESSAGE);
                }
            } else e.rejectDrop();
    	}
    	
    	/**
    	 * The drag phases give no feedback; a drop is accepted or rejected only in drop.
    	 */
    	public void dragEnter(DropTargetDragEvent dtde){}
    	public void dragOver(DropTargetDragEvent dtde){}
    	public void dropActionChanged(DropTargetDragEvent dtde){}
    	public void dragExit(DropTargetEvent dte){}
    }

    /**
     * Class responsible for displaying an image.
     */
    static class ImagePanel extends JPanel {

        /**
         * Blocks until images finish loading: ID 1 is used for a freshly decoded image and ID 0
         * for its scaled copy.
         */
        MediaTracker tracker;
        Image image;
        /**
         * The scaled copy that paintComponent draws; image keeps the unscaled source.
         */
        Image paintImage;
        /**
         * Render bound. When null, getPreferredSize falls back to the size of paintImage.
         */
        private Dimension maxImgSize;
        
        public ImagePanel(Image image) {

            tracker     = new MediaTracker(this);
            paintImage  = null;
            maxImgSize  = null;
            
            this.image = image;
            this.paintImage = image;
        }

        /**
         * Flushes the previous pair of images, stores the new one, rescales it and relays out and
         * repaints the panel.
         */
        public void setImage(Image newImage) {

            // if we have a current image
            if (image != null) {

                // flush it
                paintImage.flush();
                image.flush();
            }

            // set the new image
            image = newImage;

            // scale the image
            scale();
            
            // update panel
            revalidate();
            repaint();
        }
        

        /**
         * Swaps width and height for portrait images so w is the longer side, clamps that side to
         * maxImgSize.width, derives the shorter side from the aspect ratio, then swaps back.
         * Example 200x400: t=400, w=400, h=200, v=2, nw=100, nh=50, giving 50x100. Example
         * 300x150: nw=100, nh=50, giving 100x50.
         */
        private void scale() {
            
            if (image != null) {

              int t = -1;
                  int w = image.getWidth(null);
                  int h = image.getHeight(null);

                  if (h > w) {
                      t = h;
                      h = w;
                      w = t;
                  }
                
                  float v = ((float)w)/((float)h);
                  
                  int nw = (w > maxImgSize.width) ? maxImgSize.width : w;
                  int nh = (int)(((float)nw)/v);
            
                  paintImage = image.getScaledInstance(t == -1 ? nw : nh,
                                                  t == -1 ? nh : nw,
                                                  Image.SCALE_FAST);

                  // Waits for the scaled instance to load so that paintImage is ready when it is
                  // first painted.
                  tracker.addImage(paintImage, 0);
                  try {
                      tracker.waitForID(0);
                  }
                  catch (InterruptedException ex) {
                  }
                  tracker.removeImage(paintImage);
              }
        }


        /**
         * Draws the scaled image at the top-left corner, with no centering.
         */
        public void paintComponent(Graphics g) {

            super.paintComponent(g);

            if (paintImage != null) {
                g.drawImage(paintImage, 0, 0, this);
            }
        }


        

        /**
         * With a render bound set, the panel reports the bound itself (100x100 here), not the
         * scaled image's size.
         */
        public Dimension getPreferredSize() {

            if (maxImgSize == null) return new Dimension(paintImage.getWidth(this),
                                                         paintImage.getHeight(this));
            else return maxImgSize;
        }

        
        /**
         * Minimum, preferred and maximum sizes are equal, so layouts that honor them keep the
         * panel at a fixed size.
         */
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }
        
        
        /**
         * Rescales immediately only when an image is already present; otherwise the bound applies
         * to the next setImage.
         */
        public void setMaximumRenderSize(Dimension dimension) {
        
            maxImgSize = dimension;
            if (image != null) {
                scale();
                // update panel
                revalidate();
                repaint();
            }
        }

		/**
		 * Decodes the bytes through Pixmap into JPEG data and lets the Toolkit build an image from
		 * it. It waits on tracker ID 1 so the image's size is known before setImage scales it.
		 * Null data or a CumulusException clears the panel.
		 */
		public void updateContent(byte[] data) {
	
	        if (data != null) {
	            try {
	                Pixmap myPixmap = new Pixmap(data);
	                
	                Image image = Toolkit.getDefaultToolkit().
	                  createImage(myPixmap.getAsJPEG(100));
	                
	                tracker.addImage(image, 1);
	                try { tracker.waitForID(1); } catch (InterruptedException ex) { }
	                tracker.removeImage(image);
	                setImage(image);
	            }
	            catch (CumulusException e) {
	            	log.debug(e.getMessage(), e);
	                setImage(null);
	            }
	        }
	        else {
	            setImage(null);
	        }
		}
    }
}
