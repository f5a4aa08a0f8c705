// Stand-in for the catalog host: a short example host that loads the PreFiller plug-in and runs it as the
// host does. Usage: mvn -q exec:java -Dexec.args="FILE..."
package com.norridex.cumulus.example;

import com.norridex.common.utils.events.CloseEvent;
import com.norridex.common.utils.events.CloseListener;
import com.norridex.cumulus.Catalog;
import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.Category;
import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.GUID;
import com.norridex.cumulus.Record;
import com.norridex.cumulus.common.metadatatemplates.MetadataTemplateManager;
import com.norridex.cumulus.ejp.EJP;
import com.norridex.cumulus.ejp.EJPContext;
import com.norridex.cumulus.modules.RegistryManager;
import com.norridex.cumulus.modules.ejpregistries.EJPPreferencePanel;
import com.norridex.cumulus.prefs.MetadataTemplate;
import com.norridex.cumulus.ui.Application;
import com.norridex.cumulus.ui.CategoryCollection;
import com.norridex.cumulus.ui.RecordCollection;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;

public class ExampleHost
{
    public static void main(String[] args) throws Exception
    {
        // A session whose user may modify records, a catalog with a few categories, two templates.
        CumulusSession session = new CumulusSession("$ModifyRecords");
        CatalogCollection collection = new CatalogCollection(session, new Catalog(1));
        List<Category> categories = new ArrayList<Category>();
        String[] names = { "Landscapes", "People", "Travel", "Archive" };
        for (int i = 0; i < names.length; i++)
        {
            categories.add(collection.addCategory(i + 1, names[i]));
        }
        MetadataTemplateManager templates = new MetadataTemplateManager(session);
        templates.addTemplate(template("Copyright", new GUID("Copyright"), "(c) Example Studio"));
        templates.addTemplate(template("Holiday", new GUID("Caption"), "Holiday pictures"));
        RecordCollection recordCollection = new RecordCollection(session);
        Application.getInstance().setCurrentRecordCollection(recordCollection);

        EJP ejp = (EJP) Class.forName("com.norridex.cumulus.ejp.PreFiller.PreFillerEJP").getDeclaredConstructor().newInstance();
        ejp.initialize(new EJPContext());

        categoryWindow(categories, recordCollection.getCurrentCategoryCollection());

        EJPPreferencePanel preferences = ejp.getPreferencePanel();
        JPanel panel = preferences.getPanel(RegistryManager.getInstance().getGeneralEJPRegistry().getPreferences(session, ejp.getID()));
        if (JOptionPane.showConfirmDialog(null, panel, ejp.getName(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE, preferences.getIcon()) == JOptionPane.OK_OPTION)
        {
            preferences.savePreferences();
        }
        if (preferences instanceof CloseListener)
        {
            ((CloseListener) preferences).closed(new CloseEvent(preferences));
        }

        List<Record> records = new ArrayList<Record>();
        for (String path : args)
        {
            File file = new File(path);
            Record record = new Record(collection, file.getName());
            record.getFields().getFieldByID(GUID.UID_REC_THUMBNAIL).setValue(Files.readAllBytes(file.toPath()));
            records.add(record);
        }
        Application.getInstance().catalog(collection, records);

        for (Record record : records)
        {
            System.out.println(record + "  categories: " + record.getSavedCategories());
            for (Map.Entry<GUID, Object> value : record.getSavedValues().entrySet())
            {
                Object shown = value.getValue() instanceof byte[] ? ((byte[]) value.getValue()).length + " bytes" : value.getValue();
                System.out.println("  " + value.getKey() + ": " + shown);
            }
        }
        ejp.close();
        System.exit(0);
    }

    private static MetadataTemplate template(String name, GUID field, String value)
    {
        MetadataTemplate template = new MetadataTemplate(name);
        template.setValue(field, value);
        return template;
    }

    /** The host's category list: its selection is the current category selection, and it drags category data. */
    private static void categoryWindow(List<Category> categories, final CategoryCollection selection)
    {
        final JList<Category> list = new JList<Category>(categories.toArray(new Category[0]));
        list.addListSelectionListener(e -> selection.setSelectedCategories(list.getSelectedValuesList()));
        list.setDragEnabled(true);
        list.setTransferHandler(new TransferHandler()
        {
            @Override
            public int getSourceActions(JComponent component)
            {
                return COPY;
            }

            @Override
            protected Transferable createTransferable(JComponent component)
            {
                return new CategoryData(list.getSelectedValuesList());
            }
        });
        JFrame frame = new JFrame("Catalog categories");
        frame.add(new JScrollPane(list));
        frame.setSize(220, 200);
        frame.setVisible(true);
    }

    /** The host's category drag data: version 1, header length 16, flags 0, the count; id, catalog id, 0 each. */
    private static class CategoryData implements Transferable
    {
        private final DataFlavor flavor;
        private final byte[] data;

        CategoryData(List<Category> categories)
        {
            try
            {
                flavor = new DataFlavor("application/cumulus-categories; class=java.io.InputStream");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeInt(1);
                out.writeInt(16);
                out.writeInt(0);
                out.writeInt(categories.size());
                for (Category category : categories)
                {
                    out.writeInt(category.getID());
                    out.writeInt(category.getCatalogCollection().getCatalog().getID());
                    out.writeInt(0);
                }
                data = bytes.toByteArray();
            }
            catch (ClassNotFoundException | IOException e)
            {
                throw new IllegalStateException(e);
            }
        }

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
            return new ByteArrayInputStream(data);
        }
    }
}
