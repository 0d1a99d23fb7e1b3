package com.aspose.gridweb.port.web.ui;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * HTML encoding of text written into pages, and decoding of URL-encoded values posted back
 * (System.Web.HttpUtility.HtmlEncode / UrlDecode).
 */
public final class HtmlEncoder
{
    private HtmlEncoder()
    {
    }

    /**
     * Replaces the characters that are markup in HTML (&amp; &lt; &gt; " ') by entities; null gives null.
     */
    public static String encode(String text)
    {
        if (text == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Decodes a URL-encoded UTF-8 value ("+" is a space, %XX a byte); null gives null.
     */
    public static String decode(String value)
    {
        if (value == null)
        {
            return null;
        }
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }
}
