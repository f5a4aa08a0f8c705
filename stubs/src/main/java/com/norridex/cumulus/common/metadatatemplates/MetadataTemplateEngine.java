// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.cumulus.common.metadatatemplates;

import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.GUID;
import com.norridex.cumulus.Record;
import com.norridex.cumulus.prefs.MetadataTemplate;

import java.util.Map;

/** Writes a template's values into records. */
public class MetadataTemplateEngine
{
    private final MetadataTemplate template;

    public MetadataTemplateEngine(MetadataTemplate template)
    {
        this.template = template;
    }

    /** Sets each of the template's fields in the record and saves the record. */
    public void processRecord(Record record) throws CumulusException
    {
        for (Map.Entry<GUID, Object> value : template.getValues().entrySet())
        {
            record.getFields().getFieldByID(value.getKey()).setValue(value.getValue());
        }
        record.save();
    }
}
