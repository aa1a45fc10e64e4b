// Stand-in for InstallAnywhere's API: the installer's variables, as handed to a custom code panel.
package com.zerog.ia.api.pub;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomCodePanelProxy {
    static final Pattern VARIABLE = Pattern.compile("\\$(\\w+)\\$");
    Map<String, String> variables = new HashMap<>();

    public void setVariable(String name, String value) {
        variables.put(name, value);
    }

    // Replaces each $NAME$ by that variable's value; an unset one by an empty string.
    public String substitute(String text) {
        return VARIABLE.matcher(text).replaceAll(
                m -> Matcher.quoteReplacement(variables.getOrDefault(m.group(1), "")));
    }
}
