/*
 * Builds an installer panel that checks whether a DM database server process is running and tells
 * the user what to do next. setupUI creates a read-only text area once and detects the server with
 * a platform command on Windows or Linux. When it finds one, it stores "running"="1" in the
 * installer through the proxy. It then writes a warning or a go-ahead message in English or
 * Chinese, chosen by the installer locale. On other systems, or if a check throws, running stays
 * false.
 */
package com.dm.util;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class checkdm extends CustomCodePanel {
    /**
     * Set on the first setupUI call, so later calls return at once without adding a second scroll
     * pane or rerunning the check.
     */
    boolean initialized = false;
    JScrollPane scrollPane;
    JTextArea textArea;

    public final boolean setupUI(CustomCodePanelProxy proxy) {
        if (this.initialized)
            return true;
        this.initialized = true;
        boolean running = false;
        String osName = System.getProperty("os.name");
        InputStream instream = null;
        textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setBorder(BorderFactory.createEmptyBorder());
        scrollPane = new JScrollPane();
        scrollPane.getViewport().add(textArea);
        add(scrollPane);
        System.out.println("prepare to find dm statement");
        // On Windows only the first line printed by dmCheck.exe is read, and any line other than
        // "..." counts as a running server.
        if (osName.startsWith("Win")) {
            String command = "cmd /c dmCheck.exe";
            try {
                Process proc = Runtime.getRuntime().exec(command);
                instream = proc.getInputStream();
                proc.waitFor();
                BufferedReader in = new BufferedReader(new InputStreamReader(instream));

                // dmCheck.exe prints "..." when no DM server is found
                String line = in.readLine();
                in.close();
                if (osName.startsWith("Win"))
                    if (line.equals("...") || line == null)
                        running = false;
                    else
                        running = true;
            } catch (Exception exception) {
            }
        }
        if (osName.startsWith("Linux")) {
            // The quoted "$1" is the temp file path, passed as the shell's first positional
            // argument, so grep's matches are written to that file instead of stdout.
            String command = "ps -e|grep dmServer >\"$1\"";
            try {
                File file = Files.createTempFile("dmStat", ".log").toFile();
                // the pipe and redirection need a shell
                Process proc = Runtime.getRuntime().exec(new String[] {"/bin/sh", "-c", command, "sh", file.getPath()});
                instream = proc.getInputStream();
                proc.waitFor();
                instream.close();
                URL url = file.toURI().toURL();
                instream = url.openStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(instream, "ISO-8859-1"));
                // Only the first matching line is checked, and indexOf must be above 0, so a match
                // at the very start of the line is not counted.
                String searchFlag = in.readLine();
                if (searchFlag != null && searchFlag.indexOf("dmServer") > 0)
                    running = true;
                else
                    running = false;
                instream.close();
                file.delete();
            } catch (Exception exception) {
                System.out.println("err");
            }
        }

        if (running) {
            // The variable is set only here; the not-running branch leaves it untouched.
            proxy.setVariable("running", "1");
            // The locale must equal "en" exactly; any other value gets the Chinese text.
            if (proxy.substitute("$INSTALLER_LOCALE$").equals("en")) {
                textArea.append(" The dmServer is running!\n\n");
                textArea.append(" Please stop the dmServer and \n");
                textArea.append(" run this program again. \n");
            } else {
                textArea.append(" 检测到DM服务器正在运行!\n\n");
                textArea.append(" 如果确定要卸载DM数据库，请先停止运行DM服务器，\n");
                textArea.append(" 然后重新运行卸载程序。\n");

            }
        } else {
            if (proxy.substitute("$INSTALLER_LOCALE$").equals("en")) {
                textArea.append(" Please close all the DM programs,\n");
                textArea.append(" and click 'NEXT' button.\n");
            } else {
                textArea.append(" 请关闭所有正在运行的DM程序，\n");
                textArea.append(" 然后点击\"下一步\"执行卸载。\n");
            }
        }
        return true;
    }
}
