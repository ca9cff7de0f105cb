/*
 * Builds the edit dialog for a model record: a picker for the owning mark, then alias and name
 * fields. The constructor lays out the components and only then gives the mark picker a marks
 * agent, since the picker is created during layout. validateFields checks three things in turn,
 * stops at the first failure and reports it with a localized message: a chosen mark (a non-null
 * primary key from the picker's agent), a non-empty alias and a non-empty name.
 */
package bellarel.forms;

import itd.th.gui.thItemEditDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import org.peltalia.misha.Messenger;

import bellarel.ns.nsNameStub;
import bellarel.thesauri.automarks.thAutomarksAgent;
import bellarel.thesauri.automodels.thAutoModelsAgent;
import bellarel.util.texts;

/**
 * The type argument ties this dialog to the models agent.
 */
public class AutoModelEditor extends thItemEditDialog<thAutoModelsAgent>
{
	public AutoModelEditor()
	{
		initComponents();
		automarkStub.setThAgent(new thAutomarksAgent());
	}


	@Override
	protected boolean validateFields()
	{
		// The mark is checked first, so a missing mark is reported even when both text fields are
		// also empty.
		if (automarkStub.getAgent().getVOPrimaryKey() == null)
		{
			Messenger.ShowMessage(texts.getString("bellarel.AutoModelEditor.NoAutomark"));
			return false;
		}

		// Only the length is tested, so an alias of a single space passes.
		if (dt_alias.getText().length() == 0)
		{
			Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoAlias"));
			return false;
		}

		if (this.dt_name.getText().length() == 0)
		{
			Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
			return false;
		}

		return true;
	}

	private nsNameStub automarkStub;
	private javax.swing.JTextField dt_alias;
	private javax.swing.JTextField dt_name;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel worderLabel;
	/**
	 * Vertical order is set by gridy rather than creation order: mark picker 1, alias label 2,
	 * alias field 3, name label 4, name field 5, each spanning two columns.
	 */
	private void initComponents() {

        automarkStub = new nsNameStub();
        jLabel3 = new javax.swing.JLabel();
        dt_name = new javax.swing.JTextField();
        worderLabel = new javax.swing.JLabel();
        dt_alias = new javax.swing.JTextField();

        setMinimumSize(new Dimension(351, 309));
        setPreferredSize(new Dimension(351, 309));

        getItemEditContentPane().setLayout(new GridBagLayout());

        automarkStub.setName("dt_automarkId"); // NOI18N
        GridBagConstraints grid = new GridBagConstraints();
        grid.gridy = 1;
        grid.gridwidth = 2;
        grid.fill = GridBagConstraints.HORIZONTAL;
        grid.insets = new Insets(4, 0, 7, 0);
        getItemEditContentPane().add(automarkStub, grid);

        jLabel3.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel3.setText(texts.getString("bellarel.AutoModelEditor.Name"));
        grid = new GridBagConstraints();
        grid.gridy = 4;
        grid.gridwidth = 2;
        grid.fill = GridBagConstraints.BOTH;
        grid.insets = new Insets(0, 0, 3, 0);
        getItemEditContentPane().add(jLabel3, grid);

        // Loads the bundle directly instead of going through texts; a missing bundle or key throws
        // MissingResourceException and aborts construction of the dialog.
        ResourceBundle bundle = ResourceBundle.getBundle("bellarel-texts"); // NOI18N
        jLabel3.getAccessibleContext().setAccessibleName(bundle.getString("bellarel.SmsJournalEditor.phone")); // NOI18N

        dt_name.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        dt_name.setName("dt_name"); // NOI18N
        grid = new GridBagConstraints();
        grid.gridy = 5;
        grid.gridwidth = 2;
        grid.fill = GridBagConstraints.BOTH;
        grid.insets = new Insets(0, 0, 5, 0);
        getItemEditContentPane().add(dt_name, grid);

        worderLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        worderLabel.setText(texts.getString("bellarel.AutoModelEditor.alias"));
        grid = new GridBagConstraints();
        grid.gridy = 2;
        grid.gridwidth = 2;
        grid.fill = GridBagConstraints.BOTH;
        grid.insets = new Insets(5, 0, 3, 0);
        getItemEditContentPane().add(worderLabel, grid);

        dt_alias.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        dt_alias.setName("dt_alias"); // NOI18N
        grid = new GridBagConstraints();
        grid.gridy = 3;
        grid.gridwidth = 2;
        grid.fill = GridBagConstraints.BOTH;
        grid.insets = new Insets(0, 0, 5, 0);
        getItemEditContentPane().add(dt_alias, grid);

    }
}
