/*
 * Builds the edit dialog for a year record with a picker for the owning model and a year text
 * field. validateFields requires, in order, a chosen model, then a year text of one to four
 * characters that Long.parseLong accepts. For example "2015" passes, "20155" fails on length,
 * "20a5" fails on parsing, and "-12" passes, being three characters that parse.
 */
package bellarel.forms;

import itd.th.gui.thItemEditDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import org.peltalia.misha.Messenger;

import bellarel.ns.nsNameStub;
import bellarel.thesauri.automodels.thAutoModelsAgent;
import bellarel.thesauri.autoyears.thAutoYearsAgent;
import bellarel.util.texts;

public class AutoYearEditor extends thItemEditDialog<thAutoYearsAgent>
{
	public AutoYearEditor()
	{
		initComponents();
		// Set after initComponents, which is where autoModelStub is created.
		autoModelStub.setThAgent(new thAutoModelsAgent());
	}


	@Override
	protected boolean validateFields()
	{
		if (autoModelStub.getAgent().getVOPrimaryKey() == null)
		{
			Messenger.ShowMessage(texts.getString("bellarel.AutoYearEditor.NoAutoModel"));
			return false;
		}

		if (dt_year.getText().length() == 0)
		{
			Messenger.ShowMessage(texts.getString("bellarel.AutoYearEditor.yearRequired"));
			return false;
		}

		// Length is tested before parsing, so a five-digit number gets the length message rather
		// than the integer one.
		if (dt_year.getText().length() > 4)
		{
			Messenger.ShowMessage(texts.getString("bellarel.AutoYearEditor.yearNotValidLength"));
			return false;
		}

		try
		{
			// The parsed value is discarded; the call only proves the text is a number, and a
			// leading sign is accepted.
			Long.parseLong(dt_year.getText());
		}
		catch (NumberFormatException ex)
		{
			Messenger.ShowMessage(texts.getString("bellarel.AutoYearEditor.yearShouldBeInteger"));
			return false;
		}

		return true;
	}

	private nsNameStub autoModelStub;
	private javax.swing.JTextField dt_year;
	private javax.swing.JLabel worderLabel;

	/**
	 * Rows by gridy: model picker 1, year label 2, year field 3.
	 */
	private void initComponents()
	{

		autoModelStub = new nsNameStub();
		worderLabel = new javax.swing.JLabel();
		dt_year = new javax.swing.JTextField();

		setMinimumSize(new Dimension(351, 309));
		setPreferredSize(new Dimension(351, 309));

		getItemEditContentPane().setLayout(new GridBagLayout());

		autoModelStub.setName("dt_automodelId"); // NOI18N
		GridBagConstraints grid = new GridBagConstraints();
		grid.gridy = 1;
		grid.gridwidth = 2;
		grid.fill = GridBagConstraints.HORIZONTAL;
		grid.insets = new Insets(4, 0, 7, 0);
		getItemEditContentPane().add(autoModelStub, grid);

		worderLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
		worderLabel.setText(texts.getString("bellarel.AutoYearEditor.year"));
		grid = new GridBagConstraints();
		grid.gridy = 2;
		grid.gridwidth = 2;
		grid.fill = GridBagConstraints.BOTH;
		grid.insets = new Insets(5, 0, 3, 0);
		getItemEditContentPane().add(worderLabel, grid);

		dt_year.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
		dt_year.setName("dt_year"); // NOI18N
		grid = new GridBagConstraints();
		grid.gridy = 3;
		grid.gridwidth = 2;
		grid.fill = GridBagConstraints.BOTH;
		grid.insets = new Insets(0, 0, 5, 0);
		getItemEditContentPane().add(dt_year, grid);
	}
}
