package bellarel.forms;

import itd.dt.gui.dtPanel;
import itd.th.gui.thItemEditDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

public class ParamsmachineEditor extends thItemEditDialog {

    private dtPanel panel;
    private JLabel jLabel1;
    private JTextField dt_alias;
    private JTextField dt_name;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField dt_value;
    private JLabel jLabel5;

    public ParamsmachineEditor() {
        initComponents();
    }

    protected boolean validateFields() {

        if (dt_name.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.SmsStatusEditor.NoName"));
            return false;
        }

        if (dt_alias.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.SmsStatusEditor.NoName"));
            return false;
        }

        return true;
    }

    private void initComponents() {

        panel = new dtPanel<>();
        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        dt_name = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        dt_value = new JTextField();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();

        setBackground(new Color(100, 238, 238));
        setMinimumSize(new Dimension(395, 155));
        setName("statusEditor");
        setPreferredSize(new Dimension(395, 255));

        panel.setBackground(new Color(255, 204, 102));

        jLabel1.setText(texts.getString("bellarel.SmsStatusEditor.Name"));

        dt_alias.setMinimumSize(new Dimension(310, 19));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new Dimension(310, 19));

        dt_name.setName("dt_name");

        jLabel3.setText("Опис");
        jLabel3.setAlignmentY(0.0F);

        dt_value.setName("dt_value");

        jLabel5.setText("Значення");

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(dt_name, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
                    .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(dt_alias, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel1)
                            .addGroup(panelLayout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3))
                            .addComponent(dt_value))
                        .addComponent(jLabel4)
                        .addComponent(jLabel5)))
                .addGap(0, 0, 0))
        );
        panelLayout.setVerticalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dt_alias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dt_name, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dt_value, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        getItemEditContentPane().add(panel, BorderLayout.CENTER);
    }

}
