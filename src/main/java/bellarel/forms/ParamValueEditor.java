package bellarel.forms;

import itd.dt.dtException;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.th.gui.thItemEditDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.detailparams.DetailParamStub;
import bellarel.thesauri.paramvalues.thParamValuesAgent;
import bellarel.util.texts;

public class ParamValueEditor extends thItemEditDialog {

    private JLabel jLabel1;
    private JTextField dt_alias;
    private JLabel jLabel2;
    private JTextField dt_name;
    private DetailParamStub detailParamStub;
    private JLabel jLabel3;
    private JTextField dt_name1;

    public ParamValueEditor() {
        initComponents();
    }

    protected boolean validateFields() {

        //check alias
        if (dt_alias.getText().length() == 0) { //check non empty alias
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoAlias"));
            return false;
        }
        return true;
    }

    protected boolean commitUserData() {
        //set name to alias if empty
        if (dt_name.getText().length() == 0) {
            dt_name.setText(dt_alias.getText());
        }
        return true;
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        dt_alias = new JTextField();
        jLabel2 = new JLabel();
        dt_name = new JTextField();
        detailParamStub = new DetailParamStub();
        jLabel3 = new JLabel();
        dt_name1 = new JTextField();

        setPreferredSize(new Dimension(450, 260));
        addDtEventListener(new DtEventListener() {
            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });
        this.getItemEditContentPane().setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        this.getItemEditContentPane().add(jLabel1, gridBagConstraints);

        dt_alias.setFont(new Font("Lucida Sans", 1, 12));
        dt_alias.setName("dt_alias");
        dt_alias.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        this.getItemEditContentPane().add(dt_alias, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        this.getItemEditContentPane().add(jLabel2, gridBagConstraints);

        dt_name.setFont(new Font("Lucida Sans", 1, 12));
        dt_name.setName("dt_name");
        dt_name.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        this.getItemEditContentPane().add(dt_name, gridBagConstraints);

        detailParamStub.setName("dt_detailParamId");
        detailParamStub.setPreferredSize(new Dimension(400, 45));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 5;
        this.getItemEditContentPane().add(detailParamStub, gridBagConstraints);

        jLabel3.setFont(new Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.ParamValueEditor.valueLabel"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 50;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        this.getItemEditContentPane().add(jLabel3, gridBagConstraints);

        dt_name1.setFont(new Font("Lucida Sans", 1, 12));
        dt_name1.setName("dt_value");
        dt_name1.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 60;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        this.getItemEditContentPane().add(dt_name1, gridBagConstraints);
    }


    private void formDtEventHappened(dtEvent evt) {

        if (isVOLocal()) {
            try {
                detailParamStub.getThAgent().initByKey(((thParamValuesAgent) getAgent()).getDetailParamId());
            } catch (dtException e) {
                Messenger.ShowError(e);
            }
        }
    }

}
