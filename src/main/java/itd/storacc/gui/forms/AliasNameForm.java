/*
 * Dialog for a reference-book item: an alias, a name, an id box, and any rows a subclass adds. A
 * subclass constructor calls init, which builds the layout, gives the agent to the dtPanel, sets
 * the "dt_" prefix and loads the item by key. Because of that prefix, components named dt_alias,
 * dt_name and dt_id map to the alias, name and id properties. OK checks the alias and the name,
 * cuts the alias to 50 characters, commits through the agent and closes. Cancel and the window's
 * close button close without committing.
 */
package itd.storacc.gui.forms;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.storacc.StoraccPackageManager;
import itd.th.thItemDialog;
import itd.th.thItemResult;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;

import org.peltalia.misha.Messenger;

import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;

/**
 * Общая форма элемента справочника: код (alias), наименование и дополнительные поля.
 * По образцу CatNameForm; подклассы задают агент, заголовок и свои поля (addFields).
 */
public abstract class AliasNameForm extends thItemDialog implements thItemResult
{
	/**
	 * Stays 2 unless a commit succeeds, then becomes 1. Callers read it through getResult after
	 * the dialog closes.
	 */
	private int iResult = 2;
	/**
	 * Next free grid row for addRow. Rows 0 to 3 hold the alias and the name, so extra fields
	 * start at row 4.
	 */
	private int iRow = 4;

	protected AliasNameForm() {}

	protected AliasNameForm(Frame parent, boolean modal)
	{
		super(parent, modal);
	}

	protected AliasNameForm(Dialog parent, boolean modal)
	{
		super(parent, modal);
	}

	/**
	 * The order matters. The panel exists only after initComponents, and the prefix must be set
	 * before initByKey so the loaded VO reaches the dt_ components.
	 */
	protected void init(dtAgent agent, String titleKey, Integer key) throws dtException
	{
		initComponents(titleKey);
		panel.setAgent(agent);
		panel.getAgent().getMapper().setPrefix("dt_");
		panel.getAgent().initByKey(key);
	}

	/** Добавляет дополнительные поля формы (через addRow). */
	protected void addFields() {}

	protected static JLabel label(String key)
	{
		return new JLabel(StoraccPackageManager.getTextBundle().getString(key));
	}

	/** Добавляет строку: метка слева и поле справа, либо (label == null) поле на всю ширину. */
	protected void addRow(JComponent label, JComponent field)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Each call takes the next row; for example, the first two calls use rows 4 and 5.
		gridBagConstraints.gridy = iRow++;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		// With a label, the label goes in column 0 and the field in column 1. Without one, the
		// field starts at column 0 and spans both columns.
		if (label != null)
			panel.add(label, gridBagConstraints);
		else
			gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridx = label != null ? 1 : 0;
		panel.add(field, gridBagConstraints);
	}

	private void initComponents(String titleKey)
	{
		panel = new dtPanel();
		dt_alias = new JTextField();
		dt_name = new JTextField();
		JPanel jPanel1 = new JPanel();
		stdButtonOk stdButtonOk1 = new stdButtonOk();
		stdButtonCancel stdButtonCancel1 = new stdButtonCancel();
		JPanel jPanel2 = new JPanel();
		JLabel dt_id = new JLabel();

		setTitle(StoraccPackageManager.getTextBundle().getString(titleKey));
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				closeWindow();
			}
		});
		panel.setLayout(new java.awt.GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		panel.add(label("th.alias.label"), gridBagConstraints);

		dt_alias.setFont(new java.awt.Font("Dialog", 1, 14));
		dt_alias.setMargin(new Insets(0, 2, 0, 2));
		dt_alias.setMinimumSize(new java.awt.Dimension(250, 21));
		// These dt_ names tie the components to the VO properties alias, name and id, through the
		// prefix that init sets.
		dt_alias.setName("dt_alias"); // NOI18N
		dt_alias.setPreferredSize(new java.awt.Dimension(250, 24));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		panel.add(dt_alias, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		panel.add(label("th.name.label"), gridBagConstraints);

		dt_name.setFont(new java.awt.Font("Dialog", 1, 12));
		dt_name.setMargin(new Insets(0, 1, 0, 1));
		dt_name.setMinimumSize(new java.awt.Dimension(350, 19));
		dt_name.setName("dt_name"); // NOI18N
		dt_name.setPreferredSize(new java.awt.Dimension(350, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		panel.add(dt_name, gridBagConstraints);

		// Subclass rows go in after the name row and before the buttons, starting at row 4.
		addFields();

		stdButtonOk1.setPredefinedLook(3);
		stdButtonOk1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				stdButtonOk1ActionPerformed(evt);
			}
		});
		jPanel1.add(stdButtonOk1);

		stdButtonCancel1.setPredefinedLook(3);
		stdButtonCancel1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				closeWindow();
			}
		});
		jPanel1.add(stdButtonCancel1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Row 100 keeps the buttons below the rows that addFields adds, as long as it adds fewer
		// than 96.
		gridBagConstraints.gridy = 100;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(jPanel1, gridBagConstraints);

		jPanel2.setLayout(new java.awt.BorderLayout());
		jPanel2.setBackground(java.awt.Color.lightGray);
		jPanel2.setBorder(new javax.swing.border.EtchedBorder());
		jPanel2.setMinimumSize(new java.awt.Dimension(90, 40));
		jPanel2.setPreferredSize(new java.awt.Dimension(90, 40));
		dt_id.setFont(new java.awt.Font("Dialog", 1, 14));
		dt_id.setHorizontalAlignment(SwingConstants.CENTER);
		dt_id.setName("dt_id"); // NOI18N
		jPanel2.add(dt_id, java.awt.BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// The id box fills the second column across the alias label row and the alias field row.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panel.add(jPanel2, gridBagConstraints);
		getContentPane().add(panel, java.awt.BorderLayout.CENTER);
		pack();

		// The dialog is centred only after pack has given it its final size.
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		java.awt.Dimension dialogSize = getSize();
		setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
	}

	private void stdButtonOk1ActionPerformed(ActionEvent evt)
	{
		// An empty alias or name shows a message and leaves the dialog open without committing.
		if (dt_alias.getText().length() == 0)
		{
			Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("th.alias.required"));
			return;
		}
		// An alias over 50 characters keeps only its first 50: a 60-character alias keeps
		// characters 0 to 49.
		if (dt_alias.getText().length() > 50)
			try { dt_alias.setText(dt_alias.getText(0, 50)); }
			catch (BadLocationException e) { System.out.println(e.getMessage()); }

		if (dt_name.getText().length() == 0)
		{
			Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("th.name.required"));
			return;
		}

		try
		{
			// iResult becomes 1 only if commit returns normally. On a dtException, the error is
			// shown and the dialog stays open.
			panel.getAgent().commit();
			iResult = 1;
		}
		catch (dtException e)
		{
			Messenger.ShowError(StoraccPackageManager.getTextBundle().getString("ServerError"),e);
			return;
		}

		closeWindow();
	}

	private void closeWindow()
	{
		// Hides the dialog, which lets a modal setVisible(true) call return, and then releases its
		// window resources.
		setVisible(false);

		dispose();
	}

	public int getResult()
	{
		return iResult;
	}

	public dtAgent getAgent()
	{
		return panel.getAgent();
	}

	public dtVO getVO()
	{
		return getAgent().getVOClone();
	}

	/**
	 * Created in initComponents, so getAgent and getVO need init to have run first.
	 */
	protected dtPanel panel;
	private JTextField dt_alias;
	private JTextField dt_name;
}
