// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.common.utils.ui.swing.dialogs;

import java.awt.Frame;

import javax.swing.JDialog;

public abstract class AbstractDialog extends JDialog
{
    public AbstractDialog(Frame owner, boolean modal)
    {
        super(owner, modal);
    }

    public void showDialog()
    {
        setVisible(true);
    }

    /** The packed size becomes the smallest the dialog may take. */
    public void keepMinimumSize()
    {
        setMinimumSize(getSize());
    }
}
