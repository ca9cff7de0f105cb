/*
 * A modal dialog for editing one suite record. init builds the widgets and adds a hidden integer
 * component, then attaches a thSuitesAgent whose mapper gets the "dt_" prefix that the widget
 * names also carry, and loads the record for the given key. The tryToOpen and tryToOpen1 variants
 * each build the dialog modal and show it; tryToOpen1 first stores a suite cat number id. Pressing
 * OK copies that id into the hidden component, commits through the agent and sets the result to 1.
 * Callers then read getResult, getAgent or getVO.
 */
package itd.storacc.gui.forms;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.thesauri.catnumbers.thCatNumberStub;
import itd.storacc.gui.thesauri.suites.thSuitesAgent;
import itd.th.thItemDialog;
import itd.th.thItemResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.peltalia.misha.Messenger;

import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;

public class SuiteForm extends thItemDialog implements thItemResult
  {
  /**
   * Result code read through getResult. It stays 2 unless a commit in the OK handler succeeds,
   * which sets 1, so Cancel, closing the window or a failed commit all leave 2.
   */
  private int iResult = 2;
  /**
   * Optional id that is written into dt_suiteCatNumberId just before commit. When it is null, the
   * hidden component is left as the agent loaded it.
   */
  public Integer iSuiteCatNumberId;

  /**
   * The no-arg constructor has no parent and loads with init(null). A dtException is reported
   * through Messenger instead of being thrown, so construction still completes.
   */
  public SuiteForm()
    {
    try
      {
      init(null);
      }
    catch (dtException e)
      {
      Messenger.ShowError(e);
      }
    }

  public SuiteForm(Frame parent, boolean modal, Integer key) throws dtException
    {
    super(parent, modal);
    init(key);
    }

  public SuiteForm(Dialog parent, boolean modal, Integer key) throws dtException
    {
    super(parent, modal);
    init(key);
    }

  /**
   * Order matters here. The visible and hidden components must exist before the agent is attached,
   * and the "dt_" prefix is set before initByKey loads the record, matching the "dt_" names given
   * to the widgets.
   */
  private void init(Integer key) throws dtException
    {
    initComponents();
    addHiddenComponents();
    panel.setAgent(new thSuitesAgent());
    panel.getAgent().getMapper().setPrefix("dt_");
    panel.getAgent().initByKey(key);
    }

  @Override
  public SuiteForm tryToOpen(Dialog parent,
                                Object key)
         throws dtException
    {
    // The key is cast to Integer, so a key of any other type throws ClassCastException before a
    // dialog is built.
    SuiteForm obj = new SuiteForm(parent, true, (Integer)key);
    obj.show();
    return obj;
    }

  @Override
  public SuiteForm tryToOpen(Frame parent, Object key) throws dtException
    {
    SuiteForm obj = new SuiteForm(parent, true, (Integer)key);
    obj.show();
    return obj;
    }

  /**
   * Stores the suite cat number id before show, so the value is already in place when OK copies it
   * into the hidden component.
   */
  public SuiteForm tryToOpen1(final Frame parent, final Object key, final Integer suiteCatNumberId) throws dtException
    {
    SuiteForm obj =new SuiteForm(parent, true, (Integer)key);
    obj.setSuiteCatNumberId(suiteCatNumberId);
    obj.show();

    return obj;
    }

  public SuiteForm tryToOpen1(final Dialog parent, final Object key, final Integer suiteCatNumberId) throws dtException
    {
    SuiteForm obj =new SuiteForm(parent, true, (Integer)key);
    obj.setSuiteCatNumberId(suiteCatNumberId);
    obj.show();

    return obj;
    }

  private void initComponents()//GEN-BEGIN:initComponents
    {
    panel = new dtPanel<>();
    jPanel1 = new JPanel();
    stdButtonOk1 = new stdButtonOk();
    stdButtonCancel1 = new stdButtonCancel();
    jPanel2 = new JPanel();
    dt_id = new JLabel();
    jLabel1 = new JLabel();
    amountTextField = new JTextField();
    thCatNumberStub1 = new thCatNumberStub();

    setTitle(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.title"));
    setName("catNameForm");
    addWindowListener(new WindowAdapter()
    {
    public void windowClosing(WindowEvent evt)
      {
      closeDialog(evt);
      }
    }
    );

    panel.setLayout(new GridBagLayout());

    stdButtonOk1.setPredefinedLook(3);
    stdButtonOk1.addActionListener(new ActionListener()
    {
    public void actionPerformed(ActionEvent evt)
      {
      stdButtonOk1ActionPerformed(evt);
      }
    }
    );

    jPanel1.add(stdButtonOk1);

    stdButtonCancel1.setPredefinedLook(3);
    stdButtonCancel1.addActionListener(new ActionListener()
    {
    public void actionPerformed(ActionEvent evt)
      {
      stdButtonCancel1ActionPerformed(evt);
      }
    }
    );

    jPanel1.add(stdButtonCancel1);

    // The button row sits at gridy 15 and spans both columns. Fill 2 is
    // GridBagConstraints.HORIZONTAL, so the buttons stretch across the width.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 15;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = 2;
    gridBagConstraints.weightx = 1.0;
    panel.add(jPanel1, gridBagConstraints);

    jPanel2.setLayout(new BorderLayout());

    jPanel2.setBackground(Color.lightGray);
    jPanel2.setBorder(new EtchedBorder());
    jPanel2.setMinimumSize(new Dimension(90, 40));
    jPanel2.setPreferredSize(new Dimension(90, 40));
    // Font style 1 is Font.BOLD, and alignment 0 is SwingConstants.CENTER, so the record id shows
    // bold and centred in the grey box.
    dt_id.setFont(new Font("Dialog", 1, 14));
    dt_id.setHorizontalAlignment(0);
    dt_id.setName("dt_id");
    jPanel2.add(dt_id, "Center");

    // The id box occupies column 1 over rows 0 and 1, filling both ways (fill 1 is BOTH), beside
    // the amount label and field in column 0.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = 1;
    gridBagConstraints.insets = new Insets(5, 0, 0, 10);
    panel.add(jPanel2, gridBagConstraints);

    jLabel1.setText(StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.amount"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    panel.add(jLabel1, gridBagConstraints);

    amountTextField.setName("dt_amount");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = 2;
    panel.add(amountTextField, gridBagConstraints);

    thCatNumberStub1.setName("dt_catNumberId");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = 2;
    panel.add(thCatNumberStub1, gridBagConstraints);

    getContentPane().add(panel, "Center");

    // Centres a 391x266 window on the screen. On a 1920x1080 screen, x = (1920-391)/2 = 764 and y
    // = (1080-266)/2 = 407.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setBounds((screenSize.width - 391) / 2,
              (screenSize.height - 266) / 2, 391, 266);

    }//GEN-END:initComponents
  /**
   * If the commit throws, the error is shown and the early return keeps the dialog open with
   * iResult unchanged, so the user can retry. Only a successful commit closes the window.
   */
  private void stdButtonOk1ActionPerformed(ActionEvent evt)
    {
    if (validateFields())
      {
      try
        {
        // This must run before commit so the agent's commit sees the suite cat number id.
        setHideComponentsValues();
        panel.getAgent().commit();
        iResult = 1;
        }
      catch (dtException e)
        {
        Messenger.ShowError(StoraccPackageManager.getTextBundle().getString("ServerError"), e);
        return;
        }

      closeWindow();
      }

    }

  private void setHideComponentsValues()
    {
    if (iSuiteCatNumberId != null)
      dt_suiteCatNumberId.setValue(iSuiteCatNumberId);
    }

  private void addHiddenComponents()
    {
    // Created with its "dt_" name and kept in a field, so setHideComponentsValues can write to it
    // later.
    panel.add(dt_suiteCatNumberId = new dtIntegerComponent("dt_suiteCatNumberId"));
    }

  private boolean validateFields()
    {
    return true;
    }

  public void setSuiteCatNumberId(Integer pInteger)
    {
    iSuiteCatNumberId = pInteger;
    }

  private void stdButtonCancel1ActionPerformed(ActionEvent evt)
    {
    closeWindow();
    }

  private void closeDialog(WindowEvent evt)
    {
    closeWindow();
    }

  /**
   * Hides the dialog, then disposes it. Cancel, the window close box and a successful OK all end
   * here.
   */
  private void closeWindow()
    {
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

  /**
   * Hands callers the value object through the agent's getVOClone.
   */
  public dtVO getVO()
    {
    return getAgent().getVOClone();
    }
  private JTextField amountTextField;
  private JLabel dt_id;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private dtPanel panel;
  private stdButtonCancel stdButtonCancel1;
  private stdButtonOk stdButtonOk1;
  private thCatNumberStub thCatNumberStub1;
  private dtIntegerComponent dt_suiteCatNumberId;
  }
