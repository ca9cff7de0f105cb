/*
 * Builds the edit dialog for an engine record. It has a main tab of input fields and a second tab
 * that lists the engine's parameters read-only. The constructor lays out the components, then
 * creates the parameter agent and gives the year stub its own agent. Selecting any tab other than
 * the first runs tabbedPaneStateChanged. That method either insists on a successful commit() or
 * queries the parameter agent for the record's primary key. It groups the returned rows by their
 * "detail" value and appends heading and "name: value" labels to paramsPanel. The agent's stored
 * engine id doubles as a marker of which record's parameters were last loaded, and commitUserData
 * empties paramsPanel before handing over to the superclass.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.th.gui.thItemEditDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.autoengineparams.thAutoEngineParamsAgent;
import bellarel.thesauri.autoengines.nsAutoYearStub;
import bellarel.thesauri.autoyears.thAutoYearsAgent;
import bellarel.util.texts;

public class AutoEngineEditor extends thItemEditDialog
{
	/**
	 * Kept for the dialog's lifetime; its engine id is compared with the current primary key so
	 * the same record is not queried again on every tab switch.
	 */
	private final thAutoEngineParamsAgent _engineParamsAgent;


	public AutoEngineEditor()
	{
		initComponents();

		_engineParamsAgent = new thAutoEngineParamsAgent();
		_engineParamsAgent.setFilterNorthClass(null);

		// Each arrow click or wheel unit moves the parameter list 16 pixels, so a long list of
		// labels scrolls at a usable pace.
		jScrollPane1.getVerticalScrollBar().setUnitIncrement(16);

		// These calls must follow initComponents, because nsAutoYear is only created there.
		nsAutoYear.setPropAlias("year");
		nsAutoYear.setThAgent(new thAutoYearsAgent());
	}


	/**
	 * Only the name is required: an empty dt_name shows the localized message and returns false,
	 * and all other fields pass unchecked.
	 */
	@Override
	protected boolean validateFields()
	{
		if (dt_name.getText().length() == 0)
		{
			Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
			return false;
		}

		return true;
	}


	/**
	 * Every label in paramsPanel is removed before delegating; the result is exactly what the
	 * superclass commit returns.
	 */
	@Override
	protected boolean commitUserData()
	{
		paramsPanel.removeAll();

		return super.commitUserData();
	}


	/**
	 * Creates and places every component; no field below may be used before this runs. In jPanel2
	 * the vertical order comes from gridy, not from creation order: year stub 0, name label 1,
	 * name field 2, fuel and power row 3, volume row 4, comment label 5, comment area 6.
	 */
	private void initComponents()
	{
		tabbedPane = new JTabbedPane();
		jPanel2 = new JPanel();
		jLabel2 = new JLabel();
		dt_name = new JTextField();
		nsAutoYear = new nsAutoYearStub();
		jPanel3 = new JPanel();
		jLabel3 = new JLabel();
		jTextField1 = new JTextField();
		jLabel4 = new JLabel();
		jTextField2 = new JTextField();
		jLabel5 = new JLabel();
		jTextField3 = new JTextField();
		jLabel6 = new JLabel();
		jTextField4 = new JTextField();
		jPanel4 = new JPanel();
		jLabel1 = new JLabel();
		jComboBox1 = new JComboBox<>();
		jLabel7 = new JLabel();
		jTextField5 = new JTextField();
		jLabel8 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jTextArea1 = new JTextArea();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		paramsPanel = new JPanel();

		setBackground(SystemColor.activeCaptionBorder);
		setName("customerEditor");
		setPreferredSize(new Dimension(389, 373));

		tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		tabbedPane.setPreferredSize(new Dimension(389, 480));
		// Every selection change is forwarded, including the programmatic switch back to tab 0;
		// that re-entrant call sees index 0 and does nothing.
		tabbedPane.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent evt)
			{
				tabbedPaneStateChanged(evt);
			}
		});

		jPanel2.setLayout(new GridBagLayout());

		// In the Font constructor, style 0 is plain and style 1 is bold, so labels are plain and
		// input fields bold throughout.
		jLabel2.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel2.setText(texts.getString("bellarel.AutoEngineEditor.Name"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 3, 0);
		jPanel2.add(jLabel2, gridBagConstraints);

		dt_name.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
		dt_name.setMinimumSize(new Dimension(350, 19));
		dt_name.setName("dt_name");
		dt_name.setPreferredSize(new Dimension(350, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		jPanel2.add(dt_name, gridBagConstraints);

		nsAutoYear.setName("dt_autoyearId"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		jPanel2.add(nsAutoYear, gridBagConstraints);

		jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel3.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel3.setText(texts.getString("bellarel.AutoEngineEditor.volume"));
		jPanel3.add(jLabel3);

		jTextField1.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
		jTextField1.setMinimumSize(new Dimension(50, 21));
		jTextField1.setName("dt_autoVolume");
		jTextField1.setPreferredSize(new Dimension(53, 21));
		jPanel3.add(jTextField1);

		jLabel4.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel4.setText(texts.getString("bellarel.AutoEngineEditor.autoCyl"));
		jPanel3.add(jLabel4);

		jTextField2.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
		jTextField2.setMinimumSize(new Dimension(25, 21));
		jTextField2.setName("dt_autoCyl");
		jTextField2.setPreferredSize(new Dimension(25, 21));
		jPanel3.add(jTextField2);

		jLabel5.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel5.setText("x");
		jPanel3.add(jLabel5);

		jTextField3.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
		jTextField3.setMinimumSize(new Dimension(25, 21));
		jTextField3.setName("dt_autoCylR");
		jTextField3.setPreferredSize(new Dimension(25, 21));
		jPanel3.add(jTextField3);

		jLabel6.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel6.setText(texts.getString("bellarel.AutoEngineEditor.autoValves"));
		jPanel3.add(jLabel6);

		jTextField4.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
		jTextField4.setMinimumSize(new Dimension(25, 21));
		jTextField4.setName("dt_autoValves");
		jTextField4.setPreferredSize(new Dimension(25, 21));
		jPanel3.add(jTextField4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		jPanel2.add(jPanel3, gridBagConstraints);

		jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel1.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel1.setText(texts.getString("bellarel.AutoEngineEditor.autoFuel"));
		jPanel4.add(jLabel1);

		// Four localized fuel names in a fixed order; reordering them changes which index each
		// entry has.
		jComboBox1.setModel(new DefaultComboBoxModel<>(new String[]
		{
			texts.getString("AutoFuelPetrol"),
			texts.getString("AutoFuelGasoil"),
			texts.getString("AutoFuelHybrid"),
			texts.getString("AutoFuelGas")
		}));
		jComboBox1.setMinimumSize(new Dimension(110, 21));
		jComboBox1.setName("dt_autoFuel");
		jComboBox1.setPreferredSize(new Dimension(110, 21));
		jPanel4.add(jComboBox1);

		jLabel7.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel7.setText(texts.getString("bellarel.AutoEngineEditor.autoPower"));
		jPanel4.add(jLabel7);

		jTextField5.setFont(new Font("Lucida Sans", 1, 12)); // NOI18N
		jTextField5.setMinimumSize(new Dimension(50, 21));
		jTextField5.setName("dt_autoPower");
		jTextField5.setPreferredSize(new Dimension(75, 21));
		jPanel4.add(jTextField5);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(jPanel4, gridBagConstraints);

		jLabel8.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
		jLabel8.setText(texts.getString("bellarel.AutoEngineEditor.comment"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel2.add(jLabel8, gridBagConstraints);

		// Twenty columns by five rows, wrapping at word boundaries inside its scroll pane.
		jTextArea1.setColumns(20);
		jTextArea1.setLineWrap(true);
		jTextArea1.setRows(5);
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setName("dt_comment");
		jScrollPane2.setViewportView(jTextArea1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		jPanel2.add(jScrollPane2, gridBagConstraints);

		tabbedPane.addTab(texts.getString("bellarel.ItemEditor.MainTab"), jPanel2);

		jPanel1.setLayout(new BorderLayout());

		// Zero rows with one column lets any number of labels stack vertically, each given the
		// same row height.
		paramsPanel.setLayout(new GridLayout(0, 1));
		jScrollPane1.setViewportView(paramsPanel);

		jPanel1.add(jScrollPane1, BorderLayout.CENTER);

		tabbedPane.addTab(texts.getString("bellarel.DetailEditor.ParametersTab"), jPanel1);

		getItemEditContentPane().add(tabbedPane, BorderLayout.CENTER);
	}


	/**
	 * Reacts only when a tab other than the main one becomes selected; how it then behaves depends
	 * on isVOLocal().
	 */
	private void tabbedPaneStateChanged(ChangeEvent evt)
	{
		if (tabbedPane.getSelectedIndex() != 0)
		{
			// When isVOLocal() is true, commit() must succeed or the main tab is reselected. On
			// success nothing is loaded during this event, because the loading branch requires
			// isVOLocal() to be false.
			if (isVOLocal() && !commit())
			{
				tabbedPane.setSelectedIndex(0);
			}
			else if (!isVOLocal())
			{
				// A reload happens only when the primary key differs from the agent's stored id:
				// switching back and forth on the same record queries once, since the second time
				// the ids already match.
				if (!getVO().getPrimaryKey().equals(_engineParamsAgent.getAutoEngineId()))
				{
					try
					{
						// The cast requires the primary key to be an Integer; any other type
						// throws ClassCastException.
						_engineParamsAgent.setAutoEngineId((Integer) getVO().getPrimaryKey());

						dtVOArray locateThesauri = _engineParamsAgent.locateUniformVOArray();

						// LinkedHashMap keeps groups in the order their detail first appears: rows
						// (A,p1), (B,p2), (A,p3) yield A with p1 and p3, then B with p2.
						Map<String, List<EngineParam>> paramsMap = new LinkedHashMap<>();

						for (dtVO vo : locateThesauri.getArray())
						{
							String detail = vo.getProp(new dtVOPropAlias<String>("detail")).toString();
							List<EngineParam> paramList = paramsMap.get(detail);

							if (paramList == null)
							{
								paramList = new ArrayList<>();
								paramsMap.put(detail, paramList);
							}

							paramList.add(new EngineParam(vo.getProp(new dtVOPropAlias<String>("param")).toString(),
								vo.getProp(new dtVOPropAlias<String>("value")).toString()));
						}

						// Labels are appended to whatever the panel already holds; within this
						// class it is emptied only in commitUserData.
						for (Map.Entry<String, List<EngineParam>> e : paramsMap.entrySet())
						{
							// Group headings are bold size 14, and each parameter beneath them is
							// plain size 12.
							JLabel label = new JLabel(e.getKey());
							label.setFont(new Font("Lucida Sans", 1, 14));
							paramsPanel.add(label);

							for (EngineParam p : e.getValue())
							{
								label = new JLabel(p.toString());
								label.setFont(new Font("Lucida Sans", 0, 12));
								paramsPanel.add(label);
							}
						}
					}
					catch (dtException ex)
					{
						// A query failure is only logged; the tab stays selected showing any
						// labels added before the exception.
						Logger.getLogger(AutoEngineEditor.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
			}
		}
	}


	/**
	 * One parameter row of a group; toString supplies the label text, so name "Bore" and value
	 * "81" display as "Bore: 81".
	 */
	private class EngineParam
	{
		String name;
		String value;


		public EngineParam(String name, String value)
		{
			this.name = name;
			this.value = value;
		}


		@Override
		public String toString()
		{
			return name + ": " + value;
		}
	}


	/**
	 * All of these are assigned in initComponents.
	 */
	private nsAutoYearStub nsAutoYear;
	private JComboBox<String> jComboBox1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTextArea jTextArea1;
	private JTextField jTextField1;
	private JTextField jTextField2;
	private JTextField jTextField3;
	private JTextField jTextField4;
	private JTextField jTextField5;
	private JTextField dt_name;
	private JPanel paramsPanel;
	private JTabbedPane tabbedPane;
}
