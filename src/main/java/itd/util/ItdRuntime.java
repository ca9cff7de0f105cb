package itd.util;

import java.io.IOException;

public class ItdRuntime {
	public static void exec(String command, String filePath) throws IOException {
		if (command != null) {
			boolean replaced = false;
			int start = command.indexOf("{");
			if (start >= 0) {
				int end = command.indexOf("}");
				if (end > start) {
					command = 
							(start > 0 ? command.substring(0, start) : "") +
							filePath + 
							(end < command.length() - 1 ? command.substring(end + 1) : "");
					replaced = true;
				}
			}

			if (!replaced) {
				command += " " + filePath;
			}
			
			Runtime.getRuntime().exec(command);
		}
	}
}
