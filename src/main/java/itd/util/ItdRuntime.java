/*
 * Starts an external process from a whitespace-split command template, putting a file path into
 * the first token that holds a {...} placeholder, or at the end when no token does.
 */
package itd.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ItdRuntime {
	public static void exec(String command, String filePath) throws IOException {
		// A null command starts nothing and returns quietly.
		if (command != null) {
			boolean replaced = false;
			List<String> args = new ArrayList<String>();
			StringTokenizer tokens = new StringTokenizer(command);
			while (tokens.hasMoreTokens()) {
				String arg = tokens.nextToken();
				int start = arg.indexOf("{");
				// Only the first token with a "}" after its "{" is rewritten: "viewer
				// --in={f}.bak" becomes "--in=/tmp/a.pdf.bak". The path is inserted after
				// splitting, so spaces in it keep it one argument.
				if (!replaced && start >= 0) {
					int end = arg.indexOf("}");
					if (end > start) {
						arg = 
								(start > 0 ? arg.substring(0, start) : "") +
								filePath + 
								(end < arg.length() - 1 ? arg.substring(end + 1) : "");
						replaced = true;
					}
				}
				args.add(arg);
			}

			if (!replaced) {
				args.add(filePath);
			}
			
			Runtime.getRuntime().exec(args.toArray(new String[args.size()]));
		}
	}
}
