/*
 * Finds the first tree path whose last segment matches the value, and returns that path's text
 * with the value replaced by value, a backslash and the suffix, with spaces removed.
 */
package email.code;

import javax.swing.tree.TreePath;

public class TreeValueSearch {

	/**
	 * Kept from earlier calls when nothing matches, so a fresh instance returns null in that case.
	 */
	private String modifiedPath;
	private String finalValue;
	private String finalValue2;

	String data(TreePath[] paths, String value, String suffix) {
		TreePath[] selectedPath = paths;
		TreePath[] selectedPath1 = new TreePath[paths.length];
		
		String targetVal = value;

		String appendValue = value + "\\" + suffix;
		int foundIndex = -1;

		for (int i = 0; i < selectedPath.length; i++) {
			String pathText = selectedPath[i].toString();
			String[] parts = pathText.split("\\\\"); // Split by backslash
			String lastPart = parts[parts.length - 1]; // Get the last part
			// Drop the trailing character (the closing bracket of the path text)
			lastPart = lastPart.substring(0, lastPart.length() - 1);
			// Both tests must pass: the value must contain the last segment, and the last
			// component must contain the value.
			if (targetVal.contains(lastPart)) {
				String lastComp = selectedPath[i].getLastPathComponent().toString();
				if (lastComp.contains(targetVal)) {
					selectedPath1[i] = new TreePath(appendValue);
					finalValue = selectedPath1[i].toString();
					finalValue = finalValue.substring(1, finalValue.length()-1);
					// String.replace changes every occurrence of the value in the path text. For
					// example, "[Mail\Inbox]" with "Inbox" and suffix "h" gives "[Mail\Inbox\h]".
					pathText = pathText.replace(targetVal, finalValue);
					finalValue2 = pathText.replaceAll(" ", "");
					foundIndex = i;
					break;
				}
			}
		}

		if (foundIndex != -1) {
			modifiedPath = finalValue2;
		}

		return modifiedPath;
	}
}
