/*
 * Tests the checkdm panel by running setupUI through a proxy whose INSTALLER_LOCALE picks the
 * message language, then reading the panel's textArea and the proxy's running variable. One test
 * starts a real process named dmServer and expects the panel to report it and to leave an existing
 * /tmp/dmStat.log unchanged. Another test calls setupUI twice on one panel and expects the second
 * call to change nothing.
 */
package com.dm.util;

import static org.junit.Assert.assertEquals;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class checkdmTest {
    /**
     * The locale is set before setupUI so the panel can read it; each call builds a fresh panel,
     * so the result reflects one first setup.
     */
    static checkdm check(String locale, CustomCodePanelProxy proxy) {
        proxy.setVariable("INSTALLER_LOCALE", locale);
        checkdm panel = new checkdm();
        panel.setupUI(proxy);
        return panel;
    }

    @Test
    public void runningServerIsReported() throws Exception {
        // The script loops forever so the process stays alive during the check; destroy and
        // waitFor in finally stop it even when an assertion fails.
        Path server = Files.createTempDirectory("dm").resolve("dmServer");
        Files.writeString(server, "#!/bin/sh\nwhile :; do sleep 1; done\n");
        server.toFile().setExecutable(true);
        Process process = new ProcessBuilder(server.toString()).start();
        Path other = Path.of("/tmp/dmStat.log");
        try {
            Files.writeString(other, "kept\n");
            CustomCodePanelProxy proxy = new CustomCodePanelProxy();
            checkdm panel = check("en", proxy);
            assertEquals("1", proxy.substitute("$running$"));
            assertEquals(" The dmServer is running!\n\n Please stop the dmServer and \n run this program again. \n",
                    panel.textArea.getText());
            assertEquals("kept\n", Files.readString(other));
        } finally {
            Files.deleteIfExists(other);
            process.destroy();
            process.waitFor();
        }
    }

    @Test
    public void noServerProceedsInTheLocalesLanguage() {
        String[][] cases = {
            {"en", " Please close all the DM programs,\n and click 'NEXT' button.\n"},
            {"zh", " 请关闭所有正在运行的DM程序，\n 然后点击\"下一步\"执行卸载。\n"}};
        for (String[] c : cases) {
            CustomCodePanelProxy proxy = new CustomCodePanelProxy();
            assertEquals(c[1], check(c[0], proxy).textArea.getText());
            // With no server found, running stays unset or empty, and substitute gives an empty
            // string for both.
            assertEquals("", proxy.substitute("$running$"));
        }
    }

    @Test
    public void secondSetupReturnsAtOnce() {
        CustomCodePanelProxy proxy = new CustomCodePanelProxy();
        checkdm panel = check("en", proxy);
        String text = panel.textArea.getText();
        panel.setupUI(proxy);
        // A count of one after two calls shows the second setupUI added no widget.
        assertEquals(1, panel.getComponentCount());
        assertEquals(text, panel.textArea.getText());
    }
}
