/*
 * Edit dialog for a detail record. The main tab holds the alias and name, and a second tab lists
 * the detail's parameters through a thDetailParamsAgent. The constructor builds the UI and then
 * binds the agent to parametersList. Switching away from the first tab commits a record that is
 * still local, then filters the agent by the record's primary key and reloads the list.
 * validateFields rejects an empty alias or name.
 */
package bellarel.forms;

import itd.th.forms.thSearchPanel;
import itd.th.gui.thItemEditDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.detailparams.thDetailParamsAgent;
import bellarel.util.texts;

/**
 * Редактирование деталей
 */
public class DetailEditor extends thItemEditDialog {
    /**
     * Agent behind parametersList. Its detail id decides which parameters are listed, and
     * tabbedPaneStateChanged updates it only when the edited record's key differs.
     */
    private final thDetailParamsAgent _detailParamsAgent;

    private JTextField dt_alias;
    private JTextField dt_name;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;

    private thSearchPanel parametersList;

    private JTabbedPane tabbedPane; // Панель с табами

    /**
     * Конструктор формы
     */
    public DetailEditor() {
        initComponents();

        // Инициализация полей и компонентов
        _detailParamsAgent = new thDetailParamsAgent();
        _detailParamsAgent.setFilterNorthClass(null);
        // This must come after initComponents, because parametersList is created there.
        parametersList.init(_detailParamsAgent);

        parametersList.setCloseAfterCreate(false);
        parametersList.setSelectItemCommit(false);
        parametersList.setCloseItemEnabled(false);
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
            // Only length zero fails, so an alias of a single space passes this check.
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
        dt_name = new JTextField();
        jPanel1 = new JPanel();
        parametersList = new thSearchPanel();

        setBackground(SystemColor.activeCaptionBorder);
        setName("customerEditor");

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
        // Only the relative order of gridy values matters, because rows without components take no
        // height; 10, 20, 30, 40 stack label, field, label, field. Anchor 17 is
        // GridBagConstraints.WEST, so each component is left-aligned.
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel1, gridBagConstraints);

        dt_alias.setFont(new Font("Lucida Sans", 1, 12));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(dt_alias, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(jLabel2, gridBagConstraints);

        dt_name.setFont(new Font("Lucida Sans", 1, 12));
        dt_name.setName("dt_name");
        dt_name.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        jPanel2.add(dt_name, gridBagConstraints);

        tabbedPane.addTab(texts.getString("bellarel.ItemEditor.MainTab"),
                jPanel2);

        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(parametersList, BorderLayout.CENTER);

        tabbedPane.addTab(texts.getString("bellarel.DetailEditor.ParametersTab"), jPanel1);
        getItemEditContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Acts only when a tab other than the first is chosen. A local record is committed first so it
     * has a primary key; if the commit fails, the view returns to tab 0, and that nested change
     * does nothing because its index is 0. After a successful commit, or for a stored record, the
     * list is reloaded only when the key differs from the agent's detail id. For example, with key
     * 7 and detail id 7 the list is kept; with detail id null, equals is false, so the list is
     * located for 7.
     */
    private void tabbedPaneStateChanged(ChangeEvent evt) {
        if (tabbedPane.getSelectedIndex() != 0) {
            if (isVOLocal() && commit() == false) {
                tabbedPane.setSelectedIndex(0);
            } else if (getVO().getPrimaryKey().equals(_detailParamsAgent.getDetailId()) == false) {
                _detailParamsAgent.setDetailId((Integer) getVO().getPrimaryKey());
                parametersList.locate();
            }
        }
    }
}
