package com.aspose.gridweb.dotnet.system.collections;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form values posted with a request: each name has one or more values
 * (System.Collections.Specialized.NameValueCollection).
 */
public class NameValueCollection
{
    private final LinkedHashMap<String, String[]> values = new LinkedHashMap<String, String[]>();

    /**
     * Takes the values of a request parameter map (name to values).
     */
    public NameValueCollection(Map<String, String[]> parameters)
    {
        values.putAll(parameters);
    }

    /**
     * The values of a name joined by commas, or null when the name was not posted.
     */
    public String get(String name)
    {
        String[] found = values.get(name);
        return found == null ? null : String.join(",", found);
    }
}
