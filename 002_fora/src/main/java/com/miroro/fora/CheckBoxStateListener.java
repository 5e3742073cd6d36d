/*
 * Mirrors one check box into one slot of a shared boolean array each time the box fires an action,
 * so whoever holds the array can read the choices without querying the widgets.
 */
package com.miroro.fora;

import com.miroro.fora.indexer.FDI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public final class CheckBoxStateListener implements ActionListener
{
    private boolean[] states;
    private int index;
    private JCheckBox box;
	
    public CheckBoxStateListener(FDI indexer, boolean[] states, int index, JCheckBox box)
    {
    	this.states = states;
    	this.index = index;
    	this.box = box;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // The state is read at event time, so the slot always matches the latest click.
        states[index] = box.isSelected();
    }
}
