/*
 * Shows a modal Swing dialog for editing one contractor record through a thContractorsAgent
 * attached to a dtPanel. Each constructor builds the components, attaches the agent, loads the
 * record for the given key, and then sets the needINN checkbox from the loaded dt_vatCertNo. The
 * OK button runs its field checks in a fixed order and stops at the first failure with a message.
 * Only when every check passes does it call commit on the agent, set iResult and close. After the
 * modal dialog closes, callers read iResult through getResult and the edited data through getAgent
 * or getVO. OK after a successful commit, Cancel and the window close box each end in closeWindow.
 */
package itd.storacc.gui.forms;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.thesauri.contractors.thContractorsAgent;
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.peltalia.misha.Messenger;

import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;

/**
* Редактирование клиента.
*/
public class ContractorForm extends thItemDialog implements thItemResult
{ 
  /**
   * Stays CANCEL_OPTION unless commit succeeds. Cancelling, closing the window or a failed commit
   * leave it unchanged, so getResult returns 1 only after a successful OK.
   */
  private int  iResult = JOptionPane.CANCEL_OPTION;
  /**
   * Placeholder written into dt_vatCertNo when needINN is unchecked at OK time. init also compares
   * the loaded value against it to choose the checkbox's starting state.
   */
  private String UKNOWN_VAT_CERT = "";
  /**
   * Placeholder written into dt_inn alongside UKNOWN_VAT_CERT when needINN is unchecked at OK
   * time.
   */
  private String UKNOWN_INN = "";
  
  /**
   * Each dt_ component is given a component name equal to its field name in initComponents. These
   * names share the dt_ prefix that init passes to the agent's mapper.
   */
  private JTextArea     dt_address;
  private JTextField    dt_alias;
  private JTextField    dt_city;
  private JTextArea     dt_contact;
  private JLabel        dt_id;
  private JTextField    dt_inn;
  private JTextField    dt_name;
  private JTextArea     dt_note;
  private JTextField    dt_tel;
  private JTextField    dt_vatCertNo;
  private JLabel        jLabel1;
  private JLabel        jLabel2;
  private JLabel        jLabel3;
  private JLabel        jLabel4;
  private JLabel        jLabel5;
  private JLabel        jLabel6;
  private JLabel        jLabel7;
  private JLabel        jLabel8;
  private JLabel        jLabel9;
  private JPanel        jPanel1;
  private JPanel        jPanel2;
  private JPanel        jPanel3;
  private JScrollPane   jScrollPane1;
  private JScrollPane   jScrollPane2;
  private JScrollPane   jScrollPane3;
  private JCheckBox     needINN;
  /**
   * Created in initComponents and holding the agent, so init must build the components before it
   * calls setAgent.
   */
  private dtPanel       panel;
  private stdButtonCancel     stdButtonCancel1;
  private stdButtonOk         stdButtonOk1;
  
  
  /**
   * Loads with a null key and shows any dtException in a message box instead of throwing, so the
   * constructor completes even when loading fails.
   */
  public ContractorForm()
  {
    try { init(null); } catch (dtException e) { Messenger.ShowError(e); }
  }

  
  public ContractorForm(Frame parent, boolean modal, Integer key) throws dtException
  {
    // The owner and modality go to thItemDialog before init runs. Unlike the no-argument
    // constructor, a dtException from loading propagates to the caller.
    super(parent, modal);
    init(key);
  }
  
  
  public ContractorForm(Dialog parent, boolean modal, Integer key) throws dtException
  {
    super(parent, modal);
    init(key);
  }

  /**
   * Creates a separate modal form for key, which must be an Integer or null, since the cast throws
   * ClassCastException for any other type. Because the dialog is modal, show blocks until
   * closeWindow hides it, so getResult on the returned form already reflects how the user left.
   */
  public ContractorForm tryToOpen(Dialog parent, Object key) throws dtException
  {
    ContractorForm obj = new ContractorForm(parent, true, (Integer)key);      
    obj.show();
    return obj;      
  }

  
  /**
   * Same sequence as the Dialog overload, but the new form is owned by a Frame.
   */
  public ContractorForm tryToOpen(Frame parent, Object key) throws dtException
  {
    ContractorForm obj = new ContractorForm(parent, true, (Integer)key);
    obj.show();
    return obj;
  }
  
  
  private void init(Integer key) throws dtException
  {
  	// Order matters here. initComponents creates panel and the fields, then the agent is attached
  	// and given the dt_ prefix, and only then initByKey loads the record. This order lets the
  	// checkbox test below see the loaded dt_vatCertNo text.
  	initComponents();
    panel.setAgent(new thContractorsAgent());
    panel.getAgent().getMapper().setPrefix("dt_");
    panel.getAgent().initByKey(key);
    
    // needINN starts checked when the loaded dt_vatCertNo differs from UKNOWN_VAT_CERT. For
    // example, a loaded 12345678 ticks it, while a value equal to the placeholder leaves it clear.
    needINN.setSelected(!(dt_vatCertNo.getText().equals(UKNOWN_VAT_CERT)));
    // setSelected fires no action event, so the handler is called directly with null to make
    // dt_vatCertNo editable or read-only to match the checkbox.
    needINNActionPerformed(null);
  }

  
  /**
   * Builds everything on panel with a GridBagLayout. Column 0 holds the labels and fields, the
   * dt_id box spans column 1 of rows 0 and 1, and the buttons sit in row 18. The add order does
   * not follow row order; only gridy decides position, so jLabel1 and dt_inn, added last, still
   * appear in rows 4 and 5 above jPanel3 in row 6.
   */
  private void initComponents() 
  {
    panel = new dtPanel();
    jLabel2 = new JLabel();
    dt_alias = new JTextField();
    jLabel3 = new JLabel();
    dt_name = new JTextField();
    jLabel4 = new JLabel();
    dt_city = new JTextField();
    jLabel5 = new JLabel();
    jScrollPane1 = new JScrollPane();
    dt_address = new JTextArea();
    jLabel7 = new JLabel();
    dt_tel = new JTextField();
    jLabel8 = new JLabel();
    jScrollPane2 = new JScrollPane();
    dt_contact = new JTextArea();
    jLabel9 = new JLabel();
    jScrollPane3 = new JScrollPane();
    dt_note = new JTextArea();
    jPanel1 = new JPanel();
    stdButtonOk1 = new stdButtonOk();
    stdButtonCancel1 = new stdButtonCancel();
    jPanel2 = new JPanel();
    dt_id = new JLabel();
    jPanel3 = new JPanel();
    jLabel6 = new JLabel();
    dt_vatCertNo = new JTextField();
    needINN = new JCheckBox();
    jLabel1 = new JLabel();
    dt_inn = new JTextField();

    setTitle(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.title"));
    setName("customerEditor");
    // Routes the close box through closeDialog, so closing the window acts like Cancel and leaves
    // iResult unchanged.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    panel.setLayout(new GridBagLayout());

    jLabel2.setText(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.alias"));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 10, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jLabel2, gridBagConstraints);

    // Style 1 is Font.BOLD and 0 is Font.PLAIN, so the alias is the largest bold entry and the
    // labels are plain.
    dt_alias.setFont(new Font("Dialog", 1, 14));
    dt_alias.setMargin(new Insets(0, 2, 0, 2));
    dt_alias.setMinimumSize(new Dimension(250, 21));
    // This name matches the field name; keep the two in step when renaming, since all component
    // names share the dt_ prefix given to the mapper.
    dt_alias.setName("dt_alias");
    dt_alias.setPreferredSize(new Dimension(250, 24));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(dt_alias, gridBagConstraints);

    jLabel3.setFont(new Font("Dialog", 0, 12));
    jLabel3.setText(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.name"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(5, 10, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jLabel3, gridBagConstraints);

    dt_name.setFont(new Font("Dialog", 1, 12));
    dt_name.setMargin(new Insets(0, 1, 0, 1));
    dt_name.setMinimumSize(new Dimension(350, 19));
    dt_name.setName("dt_name");
    dt_name.setPreferredSize(new Dimension(350, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(dt_name, gridBagConstraints);

    jLabel4.setFont(new Font("Dialog", 0, 12));
    jLabel4.setText(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.city"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(5, 10, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jLabel4, gridBagConstraints);

    dt_city.setMargin(new Insets(0, 1, 0, 1));
    dt_city.setMinimumSize(new Dimension(350, 19));
    dt_city.setName("dt_city");
    dt_city.setPreferredSize(new Dimension(350, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(dt_city, gridBagConstraints);

    jLabel5.setFont(new Font("Dialog", 0, 12));
    jLabel5.setText(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.address"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(5, 10, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jLabel5, gridBagConstraints);

    // Each text area takes its height from its scroll pane's preferred size of 300 by 50, while
    // HORIZONTAL fill lets it widen with the column.
    jScrollPane1.setPreferredSize(new Dimension(300, 50));
    dt_address.setMargin(new Insets(1, 1, 1, 1));
    dt_address.setName("dt_address");
    jScrollPane1.setViewportView(dt_address);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jScrollPane1, gridBagConstraints);

    jLabel7.setFont(new Font("Dialog", 0, 12));
    jLabel7.setText(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.phones"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 12;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(5, 10, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jLabel7, gridBagConstraints);

    dt_tel.setMargin(new Insets(0, 1, 0, 1));
    dt_tel.setMinimumSize(new Dimension(350, 19));
    dt_tel.setName("dt_tel");
    dt_tel.setPreferredSize(new Dimension(350, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 13;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(dt_tel, gridBagConstraints);

    jLabel8.setFont(new Font("Dialog", 0, 12));
    jLabel8.setText(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.contacts"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 14;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(5, 10, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jLabel8, gridBagConstraints);

    jScrollPane2.setPreferredSize(new Dimension(300, 50));
    dt_contact.setMargin(new Insets(1, 1, 1, 1));
    dt_contact.setName("dt_contact");
    jScrollPane2.setViewportView(dt_contact);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 15;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jScrollPane2, gridBagConstraints);

    jLabel9.setFont(new Font("Dialog", 0, 12));
    jLabel9.setText(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.note"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 16;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(5, 10, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jLabel9, gridBagConstraints);

    jScrollPane3.setPreferredSize(new Dimension(300, 50));
    dt_note.setMargin(new Insets(1, 1, 1, 1));
    dt_note.setName("dt_note");
    jScrollPane3.setViewportView(dt_note);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 17;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jScrollPane3, gridBagConstraints);

    stdButtonOk1.setPredefinedLook(3);
    stdButtonOk1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        stdButtonOk1ActionPerformed(evt);
      }
    });

    jPanel1.add(stdButtonOk1);

    stdButtonCancel1.setPredefinedLook(3);
    stdButtonCancel1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        stdButtonCancel1ActionPerformed(evt);
      }
    });

    jPanel1.add(stdButtonCancel1);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 18;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(jPanel1, gridBagConstraints);

    jPanel2.setLayout(new BorderLayout());

    jPanel2.setBackground(Color.lightGray);
    jPanel2.setBorder(new EtchedBorder());
    jPanel2.setMinimumSize(new Dimension(90, 40));
    jPanel2.setPreferredSize(new Dimension(90, 40));
    // dt_id is a label, so the loaded identifier is shown read-only, centred in the grey etched
    // box to the right of the alias.
    dt_id.setFont(new Font("Dialog", 1, 14));
    dt_id.setHorizontalAlignment(SwingConstants.CENTER);
    dt_id.setName("dt_id");
    jPanel2.add(dt_id, BorderLayout.CENTER);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 0, 0, 10);
    panel.add(jPanel2, gridBagConstraints);

    jPanel3.setLayout(new GridBagLayout());

    jPanel3.setMinimumSize(new Dimension(350, 39));
    jPanel3.setPreferredSize(new Dimension(350, 39));
    jLabel6.setFont(new Font("Dialog", 0, 12));
    jLabel6.setText(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.vatCertNo"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(5, 10, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    jPanel3.add(jLabel6, gridBagConstraints);

    dt_vatCertNo.setMinimumSize(new Dimension(230, 19));
    dt_vatCertNo.setName("dt_vatCertNo");
    dt_vatCertNo.setPreferredSize(new Dimension(230, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    jPanel3.add(dt_vatCertNo, gridBagConstraints);

    // Ticking or clearing the checkbox switches only dt_vatCertNo between editable and read-only,
    // while dt_inn stays editable either way.
    needINN.setFont(new Font("Dialog", 0, 12));
    needINN.setText(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.needINN"));
    needINN.setMaximumSize(new Dimension(110, 19));
    needINN.setMinimumSize(new Dimension(110, 19));
    needINN.setPreferredSize(new Dimension(110, 23));
    needINN.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        needINNActionPerformed(evt);
      }
    });

    // Puts the checkbox at column 0 of row 1 inside jPanel3, to the left of dt_vatCertNo. That
    // field spans columns 1 and 2 under jLabel6.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    jPanel3.add(needINN, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    panel.add(jPanel3, gridBagConstraints);

    jLabel1.setFont(new Font("Dialog", 0, 12));
    jLabel1.setText(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.inn"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(5, 10, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(jLabel1, gridBagConstraints);

    dt_inn.setMinimumSize(new Dimension(350, 19));
    dt_inn.setName("dt_inn");
    dt_inn.setPreferredSize(new Dimension(350, 19));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    panel.add(dt_inn, gridBagConstraints);

    getContentPane().add(panel, BorderLayout.CENTER);

    // pack fixes the size first, then the dialog is centred. For example, a 400 by 500 dialog on a
    // 1920 by 1080 screen lands at (760, 290).
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = getSize();
    setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
  }

  
  /**
   * Called by the checkbox listener and by init with a null event, so it must not read evt.
   */
  private void needINNActionPerformed(ActionEvent evt) 
  {
    dt_vatCertNo.setEditable(needINN.isSelected());
  }

  
  private void stdButtonOk1ActionPerformed(ActionEvent evt) 
  { 
    // The checks run top to bottom and return at the first failure after a message, leaving the
    // dialog open and iResult unchanged. dt_alias and dt_name are required whatever needINN says.
    if (dt_alias.getText().length() == 0)
    {
      Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.aliasRequired"));
      return; 
    }
    if (dt_name.getText().length() == 0)
    {
      Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.nameRequired"));
      return; 
    }
    // The length and digit checks on dt_inn and dt_vatCertNo apply only while needINN is ticked.
    if (needINN.isSelected())
    {
      if (dt_inn.getText().length() == 0)
      {
        Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.innRequired"));
        return; 
      }
      // dt_inn must be exactly 10 or 12 characters long. For example, 1234567890 passes, while
      // 12345 and the 11-character 12345678901 fail with the length message.
      if ((dt_inn.getText().length() != 10) && (dt_inn.getText().length() != 12))
      {
        Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.innNotValidLength"));
        return;
      }
      try
      {
        // parseLong acts only as a digit test and its result is discarded. Any 12-digit number is
        // far below Long.MAX_VALUE, so a value that passed the length check cannot overflow here.
        Long.parseLong(dt_inn.getText());
      }
      catch (NumberFormatException nfe)
      {
        Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.innShouldBeInteger"));
        return;
      }
      if (dt_vatCertNo.getText().length() == 0)
      {
        Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.vatCertNoRequired"));
        return; 
      }
      // dt_vatCertNo must be exactly 8 characters long. For example, 12345678 reaches the digit
      // test, while 1234567 stops here.
      if (dt_vatCertNo.getText().length() != 8)
      {        
        Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.vatCertNoNotValidLength"));
        return; 
      }
      try
      {
        Long.parseLong(dt_vatCertNo.getText());
      }
      catch (NumberFormatException nfe)
      {
        Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("storacc.ContractorForm.vatCertNoShouldBeInteger"));
        return;
      }
    }
    else
    {
      // With needINN unticked, both fields are overwritten with the placeholders before the commit
      // below. Whatever was typed into dt_inn or dt_vatCertNo is replaced first.
      dt_vatCertNo.setText(UKNOWN_VAT_CERT);
      dt_inn.setText(UKNOWN_INN);      
    }
    try
    {
      // commit runs only after validation and placeholder substitution. iResult becomes 1 only if
      // commit returns without a dtException.
      panel.getAgent().commit();
      iResult = 1;
    }
    catch(dtException e)
    {
      // On a server error the message is shown and the method returns before closeWindow. The
      // dialog stays open for another OK or a Cancel, and iResult stays as it was.
      Messenger.ShowError(StoraccPackageManager.getTextBundle().getString("ServerError"),e);
      return;
    }
    closeWindow();
  }

  
  private void stdButtonCancel1ActionPerformed(ActionEvent evt) 
  {
    // Closes without committing, so iResult keeps the value it had, which is CANCEL_OPTION.
    closeWindow();
  }

  
  private void closeDialog(WindowEvent evt) 
  {
    closeWindow();
  }

  
  /**
   * The single exit path, shared by OK after a successful commit, Cancel and the window close box.
   */
  private void closeWindow()
  {
    // Hiding comes first, which ends the blocking show of a modal dialog; dispose then releases
    // the native window resources. panel is not cleared, so getAgent and getVO still reach the
    // same agent afterwards.
    setVisible(false);
    dispose();
  }


  /**
   * Получить код результата (1 после успешного сохранения, иначе JOptionPane.CANCEL_OPTION)
   */
  public int getResult()
  { 
    return iResult; 
  }


  /**
   * Получить состояние редактирования.
   *
   * @return ведомость, в которой отображено состояние редактирования.
   */
  public dtAgent getAgent()
  {
    // panel is assigned in initComponents, so this returns the agent that init attached once
    // construction has run.
    return panel.getAgent();
  }


  /**
   * Получить результатирующую запись.
   *
   * @return клон своей <code>VO</code>.
   */
  public dtVO getVO()
  {
    // Goes through getAgent, so it reads from the same agent the form loaded and committed with.
    return getAgent().getVOClone();
  }
}
