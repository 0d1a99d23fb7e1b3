package com.aspose.gridweb.dotnet.lib.web.ui;

/**
 * Marks a control whose id prefixes the client ids of the controls inside it
 * (System.Web.UI.INamingContainer).
 */
public interface NamingContainer
{
}
