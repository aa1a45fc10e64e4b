// Stand-in for InstallAnywhere's API: the panel that a custom code panel extends.
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

public abstract class CustomCodePanel extends JPanel {
    // The host calls this before it shows the panel.
    public abstract boolean setupUI(CustomCodePanelProxy proxy);
}
