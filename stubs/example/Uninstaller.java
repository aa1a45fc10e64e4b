// Example that plays the uninstaller's part: it shows the checkdm panel as the host would.
package example;

import com.dm.util.checkdm;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Shows the checkdm panel after setupUI; pressing Next prints its $running$ variable and closes
 * the window.
 */
public class Uninstaller {
    public static void main(String[] args) {
        CustomCodePanelProxy proxy = new CustomCodePanelProxy();
        proxy.setVariable("INSTALLER_LOCALE", Locale.getDefault().getLanguage());
        checkdm panel = new checkdm();
        panel.setupUI(proxy);
        JFrame frame = new JFrame("Uninstall");
        JButton next = new JButton("Next");
        next.addActionListener(e -> {
            System.out.println("running=" + proxy.substitute("$running$"));
            frame.dispose();
        });
        frame.add(panel, BorderLayout.CENTER);
        frame.add(next, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
