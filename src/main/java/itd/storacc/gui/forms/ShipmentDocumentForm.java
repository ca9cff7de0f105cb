/*
 * Swing dialog for creating, editing and closing one shipment document, with a header tab and a
 * stock positions tab. init builds the components and installs a thShipmentDocumentsAgent with the
 * "dt_" mapper prefix on the dtPanel. It then loads the record by key (null means a new document),
 * creates a ShipmentDocumentManager over that agent, and calls postInit to set editability from
 * the loaded key and status. The OK button validates the fields, fills the hidden fields, and
 * saves through the manager, either closing the document or updating the header only. On success
 * it reloads the agent from the returned VO. The total sum label is recomputed from the position
 * VOs whenever the positions panel fires an event whose source is a thSearchPanel.
 */
package itd.storacc.gui.forms;

import elma.storacc.ejb3.entity.StockDefEntity;

import itd.beans.BeansPackageManager;
import itd.beans.datefield.DateFieldPanel;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtStringComponent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.thesauri.contractors.thContractorVerticalStub;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentManager;
import itd.storacc.gui.thesauri.shipments.ShipmentDocumentStockDefPanel;
import itd.storacc.gui.thesauri.shipments.thShipmentDocumentsAgent;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.storacc.gui.thesauri.stocks.thStockVerticalStub;
import itd.storacc.gui.thesauri.stocksdef.thStocksDefAgent;
import itd.th.forms.thSearchPanel;
import itd.th.thItemDialog;
import itd.th.thItemResult;
import itd.th.vo.ThClass;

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
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.peltalia.misha.Messenger;

import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;

public class ShipmentDocumentForm 	extends 		thItemDialog<thShipmentDocumentsAgent, ShipmentDocumentForm> implements thItemResult, ActionListener
{
	/**
	 * Starts at 2 and is set to 1 only in updateVO when the manager returns a non-null VO. It is
	 * never set back, so once any save succeeds the form reports 1 even if a later save fails.
	 */
	private int					iResult										= 2;
	/**
	 * Filled in init from a fresh thStocksDefAgent and passed to closeDocument as the value class
	 * of the positions. It can be replaced through setStockDefValueClass.
	 */
	private ThClass			stockDefValueClass;
	private JTextArea 			dt_comment;
	private thContractorVerticalStub	dt_contractorVerticalStub;
	private DateFieldPanel 				dt_documentDate;
	private JTextField 	dt_externalDocumentNo;
	private JLabel 					dt_id;
	private JTextField	dt_number;
	private thStockVerticalStub	dt_stockIdStub;
	private JLabel 	jLabel1;
	private JLabel 	jLabel2;
	private JLabel 	jLabel3;
	private JLabel 	jLabel4;
	private JLabel 	jLabel5;
	private JPanel 					jPanel1;
	private JPanel 					jPanel2;
	private JPanel 					jPanel3;
	private JPanel 					jPanel4;
	private JTabbedPane 			jTabbedPane1;
	private dtPanel panel;
	private JCheckBox statusCheckBox;
	private JLabel statusLabel;
	private JPanel statusPanel;
	private stdButtonCancel stdButtonCancel1;
	private stdButtonOk 			stdButtonOk1;
	private ShipmentDocumentStockDefPanel	stockDefPanel;
	private JLabel 					totlaSumLabel;
	/**
	 * These four components are never shown in a visible layout cell. addHideComponents creates
	 * them and adds them to panel, and setHideComponentsValues fills all of them except dt_subtype
	 * just before a save.
	 */
	private dtStringComponent		dt_alias;
	private dtIntegerComponent		dt_type;
	private dtIntegerComponent		dt_status;
    private ShipmentDocumentManager iManager;
    private dtIntegerComponent dt_subtype;
	
    
	/**
	 * Builds a form for a new document, since the key is null. A dtException from init is shown to
	 * the user instead of being thrown.
	 */
	public ShipmentDocumentForm()
	{
		try
		{
			init(null);
		}
		catch(dtException ex)
		{
			Messenger.ShowError(ex);
		}
	}
  
  
  /**
   * A null pDocumentId opens an empty new document; any other value loads that document through
   * the agent.
   */
  public ShipmentDocumentForm(Frame owner, boolean modal, Integer pDocumentId) throws dtException
	{
		super(owner, modal);
		init(pDocumentId);
	}
  /** @param owner    the parent dialog for this new instance
   *  @param modal    true if the dialog should be modal
   */
  public ShipmentDocumentForm(Dialog owner, boolean modal, Integer pDocumentId) throws dtException
	{
		super(owner, modal);
		init(pDocumentId);
	}
	
	
	
  /**
   * Order matters here. addHideComponents needs panel from initComponents, and the mapper prefix
   * needs the agent installed. The hook runs before initByKey so overrides can act on the agent
   * before loading. postInit comes last because it reads the loaded VO's primary key and
   * dt_status.
   */
  private void init(Integer pDocumentId) throws dtException
  {
	  initComponents();
	  addHideComponents();
	  
	  panel.setAgent(new thShipmentDocumentsAgent());
	  panel.getAgent().getMapper().setPrefix("dt_");
	  
	  beforeInitAgentAction();
	  
    panel.getAgent().initByKey(pDocumentId);
    iManager = new ShipmentDocumentManager(panel.getAgent());
    iManager.setStockDefContentsHelper(stockDefPanel);
    stockDefValueClass = (ThClass)new thStocksDefAgent().getVOClass();
    postInit();
  }  

  /**
   * Opens the record for key in a new modal form and copies this form's subtype into it when set.
   * Because the dialog is modal, setVisible returns only after the new form is closed, so its
   * getResult is final when it is returned.
   */
  @Override
  public ShipmentDocumentForm tryToOpen(Dialog parent, Object key) throws dtException
  {
      ShipmentDocumentForm obj = new ShipmentDocumentForm(parent,true, (Integer)key);
      if (dt_subtype.getValue()!=null) obj.setSubtype(dt_subtype.getValue());
      obj.setVisible(true);
      return obj;
  }

  /**
   * Same as the Dialog overload, with a Frame owner.
   */
  @Override
  public ShipmentDocumentForm tryToOpen(Frame parent, Object key) throws dtException
  {
      ShipmentDocumentForm obj = new ShipmentDocumentForm(parent,true, (Integer)key);
      if (dt_subtype.getValue()!=null) obj.setSubtype(dt_subtype.getValue());
      obj.setVisible(true);
      return obj;
  }
  
	/**
	 * Builds the whole layout. The numeric GridBagConstraints values are Swing constants: fill 1
	 * is BOTH and fill 2 is HORIZONTAL, anchor 17 is WEST, and Font style 0 is plain and 1 is
	 * bold.
	 */
	private void initComponents()
	{
		panel = new dtPanel<thShipmentDocumentsAgent>();
		jPanel1 = new JPanel();
		stdButtonOk1 = new stdButtonOk();
		stdButtonCancel1 = new stdButtonCancel();
		jTabbedPane1 = new JTabbedPane();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		dt_comment = new JTextArea();
		jPanel2 = new JPanel();
		dt_id = new JLabel();
		jLabel2 = new JLabel();
		dt_number = new JTextField();
		jLabel5 = new JLabel();
		dt_documentDate = new DateFieldPanel();
		jLabel4 = new JLabel();
		dt_externalDocumentNo = new JTextField();
		statusPanel = new JPanel();
		statusCheckBox = new JCheckBox();
		statusLabel = new JLabel();
		dt_contractorVerticalStub = new thContractorVerticalStub();
		dt_stockIdStub = new thStockVerticalStub();
		jPanel4 = new JPanel();
		jLabel3 = new JLabel();
		totlaSumLabel = new JLabel();
		stockDefPanel = new ShipmentDocumentStockDefPanel();
		setTitle(StoraccPackageManager.getTextBundle().getString("storacc.ShipmentDocumentForm.title"));
		setName("catNameForm");
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent evt)
			{
				closeDialog(evt);
			}
		});
		panel.setLayout(new GridBagLayout());
		stdButtonOk1.setLabel(StoraccPackageManager.getTextBundle().getString("bellarel.buttons.stdButtonOk.text"));
		stdButtonOk1.setPredefinedLook(3);
		stdButtonOk1.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				stdButtonOk1ActionPerformed(evt);
			}
		});
		jPanel1.add(stdButtonOk1);
		stdButtonCancel1.setPredefinedLook(3);
		stdButtonCancel1.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				stdButtonCancel1ActionPerformed(evt);
			}
		});
		jPanel1.add(stdButtonCancel1);
		GridBagConstraints	gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		// The button row stretches horizontally across both columns below the tabs.
		gridBagConstraints.fill = 2;
		panel.add(jPanel1, gridBagConstraints);
		
		jPanel3.setLayout(new GridBagLayout());
		jLabel1.setFont(new Font("Dialog", 0, 12));
		jLabel1.setText(StoraccPackageManager.getTextBundle().getString("storacc.CatNumberForm.comment"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(jLabel1, gridBagConstraints);
		dt_comment.setName("dt_comment");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 2;
		// Fill BOTH with both weights at 1.0 lets the comment area take the extra space when the
		// dialog grows.
		gridBagConstraints.fill = 1;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		jPanel3.add(dt_comment, gridBagConstraints);
		
		jPanel2.setLayout(new BorderLayout());
		jPanel2.setBackground(Color.lightGray);
		jPanel2.setBorder(new EtchedBorder());
		jPanel2.setMinimumSize(new Dimension(90, 40));
		jPanel2.setPreferredSize(new Dimension(90, 40));
		dt_id.setFont(new Font("Dialog", 1, 14));
		// 0 is SwingConstants.CENTER, so the id is centred in its grey box.
		dt_id.setHorizontalAlignment(0);
		dt_id.setName("dt_id");
		jPanel2.add(dt_id, "Center");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = 1;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		jPanel3.add(jPanel2, gridBagConstraints);
		
		jLabel2.setText(StoraccPackageManager.getTextBundle().getString("storacc.DeliveryDocumentForm.documentName"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(jLabel2, gridBagConstraints);
		dt_number.setFont(new Font("Dialog", 1, 14));
		dt_number.setMargin(new Insets(0, 2, 0, 2));
		dt_number.setMinimumSize(new Dimension(250, 21));
		dt_number.setName("dt_name");
		dt_number.setPreferredSize(new Dimension(250, 24));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = 2;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		jPanel3.add(dt_number, gridBagConstraints);
		jLabel5.setText(StoraccPackageManager.getTextBundle().getString("storacc.ShipmentDocumentForm.shipmentDate"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		jPanel3.add(jLabel5, gridBagConstraints);
		
		dt_documentDate.setName("dt_openDocumentDate");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = 2;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		jPanel3.add(dt_documentDate, gridBagConstraints);
		jLabel4.setText(StoraccPackageManager.getTextBundle().getString("storacc.DeliveryDocumentForm.externalDocumentNo"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(jLabel4, gridBagConstraints);
		dt_externalDocumentNo.setName("dt_externalDocumentNo");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = 2;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		jPanel3.add(dt_externalDocumentNo, gridBagConstraints);
		
		statusPanel.setLayout(new GridBagLayout());
		statusPanel.setBorder(new TitledBorder(StoraccPackageManager.getTextBundle().getString("storacc.DeliveryDocumentForm.status")));
		statusCheckBox.setText(StoraccPackageManager.getTextBundle().getString("storacc.DeliveryDocumentForm.closeDocument"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = 2;
		statusPanel.add(statusCheckBox, gridBagConstraints);
		// Placeholder text; setStatusLabel replaces it during postInit.
		statusLabel.setText("jLabel6");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = 2;
		statusPanel.add(statusLabel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = 1;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		jPanel3.add(statusPanel, gridBagConstraints);
		dt_contractorVerticalStub.setName("dt_contractorId");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		jPanel3.add(dt_contractorVerticalStub, gridBagConstraints);
		dt_stockIdStub.setName("dt_stockId");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		jPanel3.add(dt_stockIdStub, gridBagConstraints);
		
		jPanel4.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel4.add(jLabel3, gridBagConstraints);
		// Placeholder text; recalculateTotalSumLable overwrites it during postInit.
		totlaSumLabel.setText("jLabel6");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = 17;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel4.add(totlaSumLabel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = 1;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		jPanel3.add(jPanel4, gridBagConstraints);
		jTabbedPane1.addTab(StoraccPackageManager.getTextBundle().getString("storacc.thDeliveryDocumentForm.tabCaption.commonData"), jPanel3);
		// This positions tab is index 1. initStockDefsPanel enables and disables it by that index,
		// so the tab order must stay as added.
		jTabbedPane1.addTab(StoraccPackageManager.getTextBundle().getString("storacc.thDeliveryDocumentForm.tabCaption.stocksdef"), stockDefPanel);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panel.add(jTabbedPane1, gridBagConstraints);
		getContentPane().add(panel, "Center");
		Dimension	screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 591 by 364 dialog. On a 1920 by 1080 screen, x = (1920-591)/2 = 664 and y =
		// (1080-364)/2 = 358 with integer division.
		setBounds((screenSize.width-591)/2, (screenSize.height-364)/2, 591, 364);
	}

  /**
   * For a new document a successful save keeps the dialog open and refreshes it, so the positions
   * tab becomes usable. For a stored document a successful save closes the dialog. A failed save
   * leaves the dialog open either way.
   */
  private void stdButtonOk1ActionPerformed(ActionEvent evt)
  {
  	if(getVO().getPrimaryKey() == null) {
  			if(updateVO())
  					nextButton();
  	}
  	else {
  			if(updateVO())
  					closeWindow();
  	}
	}
  
  
  /** The method fills the hidden components from the form state
  */
  protected void setHideComponentsValues() 
  {
		// The alias mirrors the document number and the type is always 2. Status 2 means closed
		// and 1 means draft, the same codes read by setStatusLabel and isDocumentClosed.
		dt_alias.setValue(dt_number.getText());
  	dt_type.setValue(2);
  	if(statusCheckBox.isSelected())
  			dt_status.setValue(2);
  	else
  			dt_status.setValue(1);
  }
  
  
  /** The method adds hide components to main panel
   * 
   */
  protected void addHideComponents() 
  {
  	// Called from init before the agent is installed and loaded, so these fields exist by the time
  	// the record is loaded and later reaped.
  	panel.add(dt_alias=new dtStringComponent("dt_alias"));
		panel.add(dt_type=new dtIntegerComponent("dt_type"));
		panel.add(dt_status=new dtIntegerComponent("dt_status"));
		panel.add(dt_subtype=new dtIntegerComponent("dt_subtype"));
  }
  
  
	//The method validates data in the record fields
	protected boolean validateFields()
	{	
		// Checks run in order and the first failure shows one message and returns false, so the
		// user sees one problem at a time. Only empty text fails; whitespace-only text passes.
		if(dt_number.getText().length() == 0) {
				Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("itd.storacc.resources:storacc.DeliveryDocumentForm.documentNoRequired"));
				return false;
		}
	
		if(dt_externalDocumentNo.getText().length() == 0) {
				Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("itd.storacc.resources:storacc.DeliveryDocumentForm.externalDocumentNoRequired"));
				return false;
		}
	
		if(dt_contractorVerticalStub.getAgent().getVOPrimaryKey() == null) {
				Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("itd.storacc.resources:storacc.DeliveryDocumentForm.contractorRequired"));
				return false;
		}
	
		if(dt_documentDate.getDate() == null) {
				Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("itd.storacc.resources:storacc.ShipmentDocumentForm.shipmentDateRequired"));
				return false;
		}
	
		if(((thStockAgent)dt_stockIdStub.getAgent()).getVOPrimaryKey() == null) {
				Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("itd.storacc.resources:storacc.DeliveryDocumentForm.stockRequired"));
        return false;
		}
	
		// Closing the document requires at least one position in the positions panel; a draft may
		// be saved with none.
		if(statusCheckBox.isSelected() && stockDefPanel.getVOArray().size() == 0) {
				Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString("itd.storacc.resources:storacc.DeliveryDocumentForm.positionRequired"));
				return false;
		}
		return true;
	}
  
	/**
	 * The document state is set before the listener is added, so position changes recompute the
	 * total only after the initial sum has been shown.
	 */
	protected void postInit() 
	{
		checkDocumentState();
    //add action listener
    stockDefPanel.addActionListener(this); 
	}

	
	private void setStatusLabel() 
	{
		// Code 1 shows draft. Code 2 shows closed and also ticks the checkbox so a loaded closed
		// document displays as closed. Any other value, including null for a new document, shows
		// "not created".
		if(new Integer(1).equals(dt_status.getValue()))
				statusLabel.setText(StoraccPackageManager.getTextBundle().getString("itd.storacc.resources:storacc.DeliveryDocumentForm.statusDraft"));
		else if(new Integer(2).equals(dt_status.getValue())) {
				statusLabel.setText(StoraccPackageManager.getTextBundle().getString("itd.storacc.resources:storacc.DeliveryDocumentForm.statusClosed"));
				statusCheckBox.setSelected(true);
		}
		else
				statusLabel.setText(StoraccPackageManager.getTextBundle().getString("itd.storacc.resources:storacc.DeliveryDocumentForm.statusNotCreated"));
	}
	
	
	private void  setNextButton() 
	{
		// A new document gets the CONTINUE label because saving it keeps the dialog open. A stored
		// one gets OK because saving closes it.
		stdButtonOk1.setLabel(BeansPackageManager.getTextBundle().getString(getVO().getPrimaryKey() == null
						                                                                    ? "itd.beans.buttons.StdButton.CONTINUE.text"
						                                                                    : "itd.beans.buttons.StdButton.OK.text"
				                                                                        ));
	}
	
	
	//The method checks the document state
	private void checkDocumentState() 
	{
		// The positions panel is initialised before the total is recalculated, because the sum
		// reads its VO array. The OK button stays enabled for new or draft documents and is
		// disabled once a document is closed.
		setNextButton();
		initCommonDataPanel();
		initStockDefsPanel();  
    recalculateTotalSumLable();
    stdButtonOk1.setEnabled(isNewDocument() || isEditableDocument());
	}
	
	
	//The method initializes common data panel
	private void initCommonDataPanel() 
	{
		boolean isEditable = isEditableDocument();	
		dt_number.setEditable(isEditable);
		dt_externalDocumentNo.setEditable(isEditable);
		dt_comment.setEditable(isEditable);	
		dt_documentDate.setEnabled(isEditable);
		dt_contractorVerticalStub.setEnabled(isEditable);
		dt_stockIdStub.setEnabled(isEditable);
		
		// A new document cannot be closed on its first save; it has to be stored before positions
		// can be added, and closing needs at least one position.
		if(isNewDocument())
				statusCheckBox.setEnabled(false);
             
    else 
      statusCheckBox.setEnabled(isEditable);
		setStatusLabel();
	}
	
	
	//The method tries to save object to database
	private boolean updateVO() 
	{		
		// Returns true only when validation passes, the manager call throws nothing and it returns
		// a non-null VO. Closing passes an empty HashSet and the positions value class to the
		// manager. Any exception is reported as a server error, returns false and leaves iResult
		// unchanged.
		if(validateFields()) 
		{
			dtVO resultVo;
			try {
				resultVo = null;
			  // Must run before reap so the alias, type and status travel with the record.
			  setHideComponentsValues();
				if(statusCheckBox.isSelected())	// close document
						resultVo = iManager.closeDocument(panel.getAgent().reap(),new HashSet(),getStockDefValueClass());
				else	// update header only 
						resultVo = iManager.updateDocument(panel.getAgent().reap());
			
				if(resultVo != null) {
						// Reloading from the returned VO brings in the stored primary key and
						// status. The next checkDocumentState then treats the document as stored.
						panel.getAgent().initByVO(resultVo);
						iResult = 1;
				}
			}
			catch(Exception ex) {									// error occurred
					Messenger.ShowError(StoraccPackageManager.getTextBundle().getString("ServerError"), ex);
					return false;
			}
			return (resultVo != null);
		}
		return false;
	}
	
	
	//The method tests  the doc status
	private boolean isDocumentClosed()
	{
		// Comparing from the Integer side tolerates a null status, so a new document counts as not
		// closed and therefore editable.
		return new Integer(2).equals(dt_status.getValue());
	}
  
  //The method tests whether the document is editable
	private boolean isEditableDocument()
	{
		return !isDocumentClosed();
	}

	
	//The method tests whether the document is new
	private boolean isNewDocument() 
	{
		// The key comes from the VO returned by getVO, so it changes only after the agent is
		// reloaded, as in updateVO.
		return getVO().getPrimaryKey() == null;
	}
	
	
	// The method initializes document positions panel
	private void initStockDefsPanel() 
	{
		// A new document has no id yet, so its positions tab stays disabled.
		if(isNewDocument())
				jTabbedPane1.setEnabledAt(1, false);
		else {
				jTabbedPane1.setEnabledAt(1, true);
				stockDefPanel.setEditable(isEditableDocument());
				// The document id is parsed from the text of the dt_id label, which must hold the
				// loaded numeric id at this point.
				stockDefPanel.setDocumentId(new Integer(dt_id.getText()));
				stockDefPanel.initStockDefPanel();
		}
	}
	
	
	//The method refreshes the form state after a new document has been saved
	private void nextButton()
	{
    // Runs after a new document's first successful save. The now-present key switches the button
    // to OK, enables the positions tab and enables the close checkbox.
    checkDocumentState();
	}
	
  /**  The method calculates the full price for the document and fills the label with it
   */
  public void recalculateTotalSumLable()
  {
  	// Each position adds amount times price, reduced by its discount percent. For example, amount
  	// 3, price 10.0 and discount 15 give 30 - 30*15/100 = 25.5, shown as "25.50". A null discount
  	// means no reduction.
  	double  value = 0;
	
  	//calculate total document summary
  	try {
  		dtVO  stockDefVO;
  	
  		for(Iterator it = stockDefPanel.getVOArray().iterator(); it.hasNext();) {
  			stockDefVO = (dtVO)it.next();
			
  			Integer amount = (Integer)stockDefVO.getProp(StockDefEntity.FLD_AMOUNT);
  			Double price   = (Double)stockDefVO.getProp(StockDefEntity.FLD_PRICE);  
  			Double discoDouble = (Double)stockDefVO.getProp(StockDefEntity.FLD_DISCOUNT);

  			double sum = amount.intValue()*price.doubleValue();
  			value += sum-(discoDouble!=null?sum*discoDouble.doubleValue()/100:0);
			
  		}
  	}
  	catch(dtPropertyAccessException ex) {
  		Messenger.ShowError(ex);
  	}
    
  	// The "#0.00" pattern always shows two decimals and no grouping, so 1234.5 becomes "1234.50"
  	// and an empty list shows "0.00". The decimal separator follows the default locale.
  	totlaSumLabel.setText((new DecimalFormat("#0.00")).format(value));
  }
	
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent pEvent)
  {
  	// Only events whose source is a thSearchPanel trigger recalculation; other events from the
  	// positions panel are ignored.
  	if(pEvent != null 
  	&& pEvent.getSource() instanceof thSearchPanel) 
  	{
  	  //recalculate sum
  		recalculateTotalSumLable(); 
  	}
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
	 * Cancel and the window's close box both end here. iResult is not touched, so closing without
	 * a successful save leaves the result at 2.
	 */
	private void closeWindow()
	{
		setVisible(false);
		dispose();
	}
	
	/** returns result: 1 if the document was saved, 2 otherwise */
	@Override
	public int getResult()
	{
		return iResult;
	}
	
	@Override
	public thShipmentDocumentsAgent getAgent()
	{
		// The cast is to the agent type that init installed on panel.
		return (thShipmentDocumentsAgent)panel.getAgent();
	}

	@Override
	public dtVO getVO()
	{
		// Read by isNewDocument, setNextButton and the OK handler to test whether the document has
		// a primary key yet.
		return getAgent().getVOClone();
	}

  /**
   * Stores the value in the hidden dt_subtype component; tryToOpen copies it into forms opened
   * from this one.
   */
  public void setSubtype(Object pValue)
  {
  	dt_subtype.setValue(pValue);
  }
  
  public dtIntegerComponent getSubtype()
  {
			return dt_subtype;
  }

	/**
	 * An empty hook. init calls it after the agent and mapper prefix are set and before the record
	 * is loaded by key.
	 */
	public void beforeInitAgentAction()
	{
	
	}
  
  public thContractorVerticalStub getContractorVerticalStub()
  {
		return dt_contractorVerticalStub;
	}
  /**
   * @return Returns the stockDefValueClass.
   */
  public ThClass getStockDefValueClass()
  {
	  // updateVO passes this value to closeDocument whenever the close checkbox is ticked.
	  return stockDefValueClass;
  }
  /**
   * @param pStockDefValueClass The stockDefValueClass to set.
   */
  public void setStockDefValueClass(ThClass pStockDefValueClass)
  {
	  // A replacement takes effect on the next save that closes the document.
	  stockDefValueClass = pStockDefValueClass;
  }
}
