// Stand-in for Aspose.Email, which no registry serves: its raw com.aspose.email.system.collections.ArrayList, a plain java.util list.
package com.aspose.email.system.collections;

@SuppressWarnings("rawtypes")
public class ArrayList extends java.util.ArrayList {
}
