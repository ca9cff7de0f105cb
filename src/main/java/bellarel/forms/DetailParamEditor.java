/*
 * Edit dialog for a detail parameter. The main tab holds the owning detail, name, alias and a test
 * value, and a second tab lists the parameter's values. There are two agents: _detailsAgent feeds
 * the detail selector, and _paramValuesAgent feeds the values list. When the form reports seeding,
 * a record that is still local gets its detail preset from the dialog's agent; for any other
 * record the selector is locked. Tab switching commits a local record and reloads the values list
 * for its key, as in DetailEditor.
 */
package bellarel.forms;

import itd.dt.dtException;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.gui.thItemEditDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.thesauri.details.thDetailsAgent;
import bellarel.thesauri.paramvalues.thParamValuesAgent;
import bellarel.util.texts;

/**
 * Редактор параметров деталей
 */
public class DetailParamEditor extends thItemEditDialog<thDetailParamsAgent> {
    /**
     * Agent behind paramValuesList. Its detail parameter id is set lazily in
     * tabbedPaneStateChanged from the edited record's primary key.
     */
    private final thParamValuesAgent _paramValuesAgent;
    /**
     * Agent of detailStub. formDtEventHappened initialises it by the detail id of a record that is
     * still local.
     */
    private final thDetailsAgent _detailsAgent;

    private thComboBoxPropAliasStub detailStub;
    private JTextField dt_alias;
    private JTextField dt_name;
    private JTextField dt_testValue;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;

    private thSearchPanel paramValuesList;

    private JTabbedPane tabbedPane; // Панель с табами

    /**
     * Конструктор формы
     */
    public DetailParamEditor() {
        initComponents();

        // Инициализация полей и компонентов
        detailStub.setThAgent(_detailsAgent = new thDetailsAgent());

        _paramValuesAgent = new thParamValuesAgent();
        _paramValuesAgent.setFilterNorthClass(null);
        paramValuesList.init(_paramValuesAgent);

        paramValuesList.setCloseAfterCreate(false);
        paramValuesList.setSelectItemCommit(false);
        paramValuesList.setCloseItemEnabled(false);
    }

    /**
     * Проверка введённых полей
     * 
     * @return Успешность проверки
     */
    @Override
    protected boolean validateFields() {
        // Если ничего не введено
        if (dt_alias.getText().length() == 0) {
            // Only length zero fails, so a single space passes as an alias. The test value is not
            // checked at all.
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoAlias"));
            return false;
        }

        // Если ничего не введено
        if (dt_name.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
            return false;
        }

        return true;
    }

    private void initComponents() {
        tabbedPane = new JTabbedPane();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        jLabel2 = new JLabel();
        dt_testValue = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        dt_name = new JTextField();
        detailStub = new thComboBoxPropAliasStub<>();
        jPanel1 = new JPanel();
        paramValuesList = new thSearchPanel();

        setName("customerEditor");
        // Form-level events go to formDtEventHappened, which handles only seeding.
        addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });

        tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        tabbedPane.setPreferredSize(new Dimension(600, 450));
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        });

        jPanel2.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Rows are ordered by gridy, not by the order they are added. The values 5, 6, 7, 8, 10,
        // 20, 30, 40 place detail label, detail selector, name label, name, alias label, alias,
        // test-value label, test value from top to bottom. Anchor 17 is GridBagConstraints.WEST.
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel1, gridBagConstraints);
        jLabel1.getAccessibleContext().setAccessibleName("Коротка назва/ім'я");

        dt_alias.setFont(new Font("Lucida Sans", 1, 12));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(dt_alias, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.DetaiLParamEditor.TestValueLabel"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel2, gridBagConstraints);
        jLabel2.getAccessibleContext().setAccessibleName("Повна назва/ім'я");

        dt_testValue.setFont(new Font("Lucida Sans", 1, 12));
        dt_testValue.setName("dt_testValue");
        dt_testValue.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(dt_testValue, gridBagConstraints);

        jLabel3.setFont(new Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.DetailStub.JobLabel"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel3, gridBagConstraints);

        jLabel4.setFont(new Font("Lucida Sans", 0, 12));
        jLabel4.setText(texts.getString("bellarel.ItemEditor.Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel4, gridBagConstraints);

        dt_name.setFont(new Font("Lucida Sans", 1, 12));
        dt_name.setName("dt_name");
        dt_name.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(dt_name, gridBagConstraints);

        detailStub.setName("dt_detailId");
        detailStub.setPreferredSize(new Dimension(400, 22));
        gridBagConstraints = new GridBagConstraints();
        // Unlike the other rows, no anchor is set here, so the selector uses the default CENTER
        // anchor.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        jPanel2.add(detailStub, gridBagConstraints);

        tabbedPane.addTab(texts.getString("bellarel.ItemEditor.MainTab"),
                jPanel2);

        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(paramValuesList, BorderLayout.CENTER);

        tabbedPane.addTab(texts.getString("bellarel.DetailParamEditor.OptionsTab"), jPanel1);
        getItemEditContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Runs only when a tab other than the first is chosen. A local record must commit successfully
     * first; if it does not, the view returns to tab 0, and that nested change is ignored because
     * its index is 0. The values list is reloaded only when the record's key differs from the
     * agent's detail parameter id, so returning to the tab for the same record keeps the loaded
     * list.
     */
    private void tabbedPaneStateChanged(ChangeEvent evt) {
        if (tabbedPane.getSelectedIndex() != 0) {
            if (isVOLocal() && commit() == false) {
                tabbedPane.setSelectedIndex(0);
            } else if (getVO().getPrimaryKey().equals(_paramValuesAgent.getDetailParamId()) == false) {
                _paramValuesAgent.setDetailParamId((Integer) getVO().getPrimaryKey());
                paramValuesList.locate();
            }
        }
    }

    /**
     * Handles only dtSeedingPerformed. For a local record, the detail selector is initialised from
     * getAgent().getDetailId(), and an initialisation error is shown to the user without stopping
     * the form. For any other record the selector is made non-editable, so the owning detail
     * cannot be changed there.
     */
    private void formDtEventHappened(dtEvent evt) {
        if (evt instanceof dtSeedingPerformed) {
            if (isVOLocal()) {
                try {
                    _detailsAgent.initByKey(getAgent().getDetailId());
                } catch (dtException exc) {
                    Messenger.ShowError(exc);
                }
            } else {
                detailStub.setEditable(false);
            }
        }
    }
}
