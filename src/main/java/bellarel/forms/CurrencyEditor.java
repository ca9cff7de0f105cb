/*
 * Edit dialog for a currency: a combo picks the currency code, and text fields take the name and
 * the rate. A hidden dtStringComponent carries the alias, which commitUserData copies from the
 * selected code's alias property, so the user never types it. validateFields requires a code, a
 * name and a rate. On form events, a seeded VO that is not local locks the code combo, and a
 * seeding failure is reported.
 */
package bellarel.forms;

import itd.dt.dtPropertyAccessException;
import itd.dt.dtStringComponent;
import itd.dt.events.dtSeedingExceptionOccured;
import itd.dt.events.dtSeedingPerformed;
import itd.th.gui.thComboBoxPropAliasStub;
import itd.th.gui.thItemEditDialog;
import itd.th.vo.ThClass;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.currencycodes.thCurrencyCodesAgent;
import bellarel.util.texts;

public class CurrencyEditor extends thItemEditDialog
{

  /**
   * Hidden field with no visible widget. It is assigned in the constructor after initComponents
   * and receives its value only in commitUserData.
   */
  private final dtStringComponent dt_alias;
  private thComboBoxPropAliasStub dt_currencyCodeId;
  private JTextField dt_name;
  private JTextField dt_rate;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;

  public CurrencyEditor()
  {
    initComponents();
    // Registers the component as hidden under the name dt_alias. The cast expects
    // addHiddenComponent to hand back the component it was given.
    dt_alias = (dtStringComponent) addHiddenComponent(new dtStringComponent("dt_alias"));
  }

  /**
   * The checks run code, then name, then rate, and stop at the first failure with its message. A
   * rate made only of spaces passes, because only the length is tested.
   */
  protected boolean validateFields()
  {
    if (dt_currencyCodeId.getVO() == null)
    {
      Messenger.ShowMessage(texts.getString("bellarel.CurrencyEditor.NoCurrencyCode"));
      return false;
    }
    if (dt_name.getText().length() == 0)
    {
      Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
      return false;
    }
    if (dt_rate.getText().length() == 0)
    {
      Messenger.ShowMessage(texts.getString("bellarel.CurrencyEditor.NoRate"));
      return false;
    }
    return true;
  }

  /**
   * Copies the alias property of the selected currency code VO into the hidden dt_alias field.
   * Returns true on success, or false after showing the error if the property cannot be read. A
   * null selection is the case validateFields rejects.
   */
  protected boolean commitUserData()
  {
    try
    {
      dt_alias.setValue(dt_currencyCodeId.getVO().getProp(ThClass.FLD_ALIAS));
      return true;
    } catch (dtPropertyAccessException e)
    {
      Messenger.ShowError(e);
    }
    return false;
  }

  private void initComponents()
  {
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    dt_name = new JTextField();
    dt_currencyCodeId = new thComboBoxPropAliasStub<>();
    jLabel3 = new JLabel();
    dt_rate = new JTextField();

    setPreferredSize(new Dimension(250, 240));
    addDtEventListener(new itd.dt.gui.DtEventListener() {
      public void dtEventHappened(itd.dt.gui.dtEvent evt) {
        formDtEventHappened(evt);
      }
    });
    // Components go straight into the edit content pane, which is given its own GridBagLayout
    // here.
    getItemEditContentPane().setLayout(new GridBagLayout());

    jLabel1.setFont(new Font("Lucida Sans", 0, 12));
    jLabel1.setText(texts.getString("bellarel.CurrencyEditor.curencyCodeId.alias"));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 10;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 3, 0);
    getItemEditContentPane().add(jLabel1, gridBagConstraints);

    jLabel2.setFont(new Font("Lucida Sans", 0, 12));
    jLabel2.setText(texts.getString("bellarel.ItemEditor.Name"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 30;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 3, 0);
    getItemEditContentPane().add(jLabel2, gridBagConstraints);

    dt_name.setFont(new Font("Lucida Sans", 1, 12));
    dt_name.setName("dt_name"); // NOI18N
    dt_name.setPreferredSize(new Dimension(200, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 40;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 5, 0);
    getItemEditContentPane().add(dt_name, gridBagConstraints);

    // The combo is bound under currencyCodeId and fills its list through the currency codes agent
    // class.
    dt_currencyCodeId.setDtName("currencyCodeId");
    dt_currencyCodeId.setThAgentClass(thCurrencyCodesAgent.class);
    gridBagConstraints = new GridBagConstraints();
    // Although the combo is added after the name field, gridy 20 places it between its label at 10
    // and the name label at 30.
    gridBagConstraints.gridy = 20;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 0, 3, 0);
    getItemEditContentPane().add(dt_currencyCodeId, gridBagConstraints);

    jLabel3.setFont(new Font("Lucida Sans", 0, 12));
    jLabel3.setText(texts.getString("bellarel.CurrencyEditor.rate.alias"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 50;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 0, 3, 0);
    getItemEditContentPane().add(jLabel3, gridBagConstraints);

    // The rate field uses a 24-point bold font, twice the size of the other fields, and its row
    // has no bottom inset.
    dt_rate.setFont(new Font("Lucida Sans", 1, 24));
    dt_rate.setName("dt_rate"); // NOI18N
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 60;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    getItemEditContentPane().add(dt_rate, gridBagConstraints);

  }

  private void formDtEventHappened(itd.dt.gui.dtEvent evt)
  {
    if (evt instanceof dtSeedingPerformed)
    {
      // After seeding, a VO that is not local has its currency code combo made read-only, while a
      // local VO keeps it editable.
      if (!isVOLocal())
        dt_currencyCodeId.setEditable(false);
    }
    else if (evt instanceof dtSeedingExceptionOccured)
    {
      // A seeding failure is shown through Messenger using the cause carried by the event.
      Messenger.ShowError(((dtSeedingExceptionOccured) evt).getCause());
    }
  }

}
