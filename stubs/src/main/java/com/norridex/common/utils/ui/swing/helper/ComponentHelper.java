// Stand-in for the catalog host, which cannot be had here: members the plug-in calls, plus the host's own setup.
package com.norridex.common.utils.ui.swing.helper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ComponentHelper
{
    public static void centerWindow(Window window)
    {
        window.setLocationRelativeTo(null);
    }

    /** The component followed by a horizontal line that takes the rest of the width. */
    public static JPanel createSeparator(JComponent component)
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(component, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        panel.add(new JSeparator(), new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    public static void setEnabledRecursive(Component component, boolean enabled)
    {
        component.setEnabled(enabled);
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                setEnabledRecursive(child, enabled);
            }
        }
    }

    /** Gives every button the largest preferred size among them. */
    public static void equalizeButtonSizes(JComponent parent, JButton[] buttons)
    {
        Dimension largest = new Dimension(0, 0);
        for (JButton button : buttons)
        {
            Dimension size = button.getPreferredSize();
            largest.width = Math.max(largest.width, size.width);
            largest.height = Math.max(largest.height, size.height);
        }
        for (JButton button : buttons)
        {
            button.setPreferredSize(largest);
            button.setMaximumSize(largest);
        }
    }

    /** The buttons in a row, all of one size. */
    public static JPanel createButtonGroup(JButton[] buttons)
    {
        JPanel panel = new JPanel(new GridLayout(1, buttons.length, 5, 0));
        for (JButton button : buttons)
        {
            panel.add(button);
        }
        return panel;
    }
}
