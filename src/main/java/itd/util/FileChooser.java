/*
 * Shows a Swing save dialog prefilled with a cleaned-up default name and a filter for one
 * extension. It returns the chosen file, with the extension added when needed, or null when the
 * dialog is not approved.
 */
package itd.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooser {
	public static final class DefaultFileFilter extends javax.swing.filechooser.FileFilter
	{
		private String _ext;
		public boolean accept(File f)
		{
			String fileName = f.getName();
			return 
				f.isDirectory() ||
				fileName.length() > 4 && fileName.substring(fileName.length() - 4).toLowerCase().equals(_ext);
		}
		public String getDescription() {return "*" + _ext;}

		public DefaultFileFilter(String extention) {
			super();
			_ext = extention;
		}
	}
	
	public static File chooseFile(Component parent, String defaultName, String extention) {
		JFileChooser chooser = new JFileChooser();
		chooser.setAcceptAllFileFilterUsed(true);
		chooser.setFileFilter(new DefaultFileFilter(extention));

		String fileName = defaultName + extention;
		// Slash, question mark, asterisk and backslash each become a dot, so a default name "a/b"
		// with ".csv" is offered as "a.b.csv".
		fileName = fileName.replaceAll("[\\/\\?\\*\\\\]", ".");
		chooser.setSelectedFile(new File(fileName));
		
		int returnVal = chooser.showSaveDialog(parent);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			// The extension is appended only for a new file whose lowercased name lacks it
			// anywhere: typing "report" gives "report.csv", while an existing file is returned
			// unchanged.
			if (!f.exists() && f.getName().toLowerCase().indexOf(extention) < 0) {
				return new File(f.getAbsolutePath() + extention);
			}
			return f;
		}
		return null;
	}

}
