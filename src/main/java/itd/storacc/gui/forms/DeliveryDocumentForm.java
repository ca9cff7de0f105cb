/*
 * Provides the edit dialog for a delivery document. initComponents builds two tabs: common fields
 * and document positions. init then binds the named components to a thDeliveryDocumentsAgent
 * through the "dt_" prefix, loads the document by key and calls checkDocumentState, which enables
 * or locks controls depending on whether the document is new, draft or closed. The OK button
 * validates the fields and fills the hidden alias/type/status components. It then saves the reaped
 * VO through DeliveryDocumentManager and reloads the agent from the returned VO. A newly created
 * document stays open so positions can be added, while an existing one closes. Action events from
 * the positions panel trigger recalculation of the total sum.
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
import itd.resources.TextBundle;
import itd.storacc.StoraccPackageManager;
import itd.storacc.dtStoraccConnectorFactory;
import itd.storacc.gui.thesauri.contractors.thContractorVerticalStub;
import itd.storacc.gui.thesauri.deliveries.DeliveryDocumentManager;
import itd.storacc.gui.thesauri.deliveries.thDeliveryDocumentsAgent;
import itd.storacc.gui.thesauri.stocks.thStockAgent;
import itd.storacc.gui.thesauri.stocks.thStockVerticalStub;
import itd.storacc.gui.thesauri.stocksdef.thDeliveryStocksDefAgent;
import itd.th.forms.thSearchPanel;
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
import java.text.DecimalFormat;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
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

/**
 * Форма документа поставки (приходной накладной). Пара к ShipmentDocumentForm.
 */
public class DeliveryDocumentForm extends thItemDialog<thDeliveryDocumentsAgent, DeliveryDocumentForm> implements thItemResult, ActionListener
{
	/**
	 * Starts at 2 and becomes 1 only after a save in updateVO succeeds; cancelling or closing the
	 * window leaves it unchanged.
	 */
	private int iResult = 2;
	private JTextArea dt_comment;
	private thContractorVerticalStub dt_contractorVerticalStub;
	private DateFieldPanel dt_documentDate;
	private JTextField dt_externalDocumentNo;
	private JLabel dt_id;
	private JTextField dt_number;
	private thStockVerticalStub dt_stockIdStub;
	private JTabbedPane jTabbedPane1;
	private dtPanel panel;
	private JCheckBox statusCheckBox;
	private JLabel statusLabel;
	private stdButtonOk stdButtonOk1;
	private thSearchPanel stockDefPanel;
	private JLabel totalSumLabel;
	/**
	 * These three are not placed in any layout cell by initComponents; init adds them to panel
	 * with dt_ names like the visible fields, updateVO sets them just before reap, and
	 * isEditableDocument reads dt_status.
	 */
	private dtStringComponent dt_alias;
	private dtIntegerComponent dt_type;
	private dtIntegerComponent dt_status;
	/**
	 * Created in init from the loaded agent and used by updateVO to send the document for saving.
	 */
	private DeliveryDocumentManager iManager;

	/**
	 * Failures from init are shown through Messenger instead of being thrown, since this
	 * constructor declares no exception.
	 */
	public DeliveryDocumentForm()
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

	public DeliveryDocumentForm(Frame owner, boolean modal, Integer pDocumentId) throws dtException
	{
		super(owner, modal);
		init(pDocumentId);
	}

	public DeliveryDocumentForm(Dialog owner, boolean modal, Integer pDocumentId) throws dtException
	{
		super(owner, modal);
		init(pDocumentId);
	}

	/**
	 * The order matters: components must exist before panel gets its agent, the agent must be
	 * loaded before checkDocumentState reads status and id, and the listener is attached last so
	 * later panel events recalculate the total.
	 */
	private void init(Integer pDocumentId) throws dtException
	{
		initComponents();
		panel.add(dt_alias = new dtStringComponent("dt_alias"));
		panel.add(dt_type = new dtIntegerComponent("dt_type"));
		panel.add(dt_status = new dtIntegerComponent("dt_status"));

		panel.setAgent(new thDeliveryDocumentsAgent());
		// The "dt_" prefix matches the names given to the components in initComponents, such as
		// dt_id and dt_comment.
		panel.getAgent().getMapper().setPrefix("dt_");
		// A null key comes from the no-arg constructor; a VO whose primary key stays null is
		// treated as a new document by isNewDocument.
		panel.getAgent().initByKey(pDocumentId);
		iManager = new DeliveryDocumentManager(panel.getAgent());
		checkDocumentState();
		stockDefPanel.addActionListener(this);
	}

	@Override
	public DeliveryDocumentForm tryToOpen(Dialog parent, Object key) throws dtException
	{
		// The key must be an Integer or the cast throws ClassCastException; the dialog is modal,
		// so setVisible blocks until it closes and the caller can then read getResult.
		DeliveryDocumentForm obj = new DeliveryDocumentForm(parent, true, (Integer)key);
		obj.setVisible(true);
		return obj;
	}

	@Override
	public DeliveryDocumentForm tryToOpen(Frame parent, Object key) throws dtException
	{
		DeliveryDocumentForm obj = new DeliveryDocumentForm(parent, true, (Integer)key);
		obj.setVisible(true);
		return obj;
	}

	/**
	 * Anchors every cell WEST and leaves weights at zero, so callers set weightx/weighty only
	 * where a cell must stretch.
	 */
	private static GridBagConstraints gbc(int x, int y, int fill, Insets insets)
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.fill = fill;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = insets;
		return gridBagConstraints;
	}

	/**
	 * panel holds the tab pane in row 0 and the button bar in row 3, each spanning two columns;
	 * the common-data tab uses a two-column grid.
	 */
	private void initComponents()
	{
		TextBundle texts = StoraccPackageManager.getTextBundle();
		panel = new dtPanel<thDeliveryDocumentsAgent>();
		JPanel jPanel1 = new JPanel();
		stdButtonOk1 = new stdButtonOk();
		stdButtonCancel stdButtonCancel1 = new stdButtonCancel();
		jTabbedPane1 = new JTabbedPane();
		JPanel jPanel3 = new JPanel(new GridBagLayout());
		dt_comment = new JTextArea();
		JPanel jPanel2 = new JPanel(new BorderLayout());
		dt_id = new JLabel();
		dt_number = new JTextField();
		dt_documentDate = new DateFieldPanel();
		dt_externalDocumentNo = new JTextField();
		JPanel statusPanel = new JPanel(new GridBagLayout());
		statusCheckBox = new JCheckBox();
		statusLabel = new JLabel();
		dt_contractorVerticalStub = new thContractorVerticalStub();
		dt_stockIdStub = new thStockVerticalStub();
		JPanel jPanel4 = new JPanel(new GridBagLayout());
		totalSumLabel = new JLabel();
		stockDefPanel = new thSearchPanel();

		setTitle(texts.getString("storacc.DeliveryDocumentForm.title"));
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent evt)
			{
				closeWindow();
			}
		});
		panel.setLayout(new GridBagLayout());
		stdButtonOk1.setPredefinedLook(3);
		stdButtonOk1.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				stdButtonOk1ActionPerformed();
			}
		});
		jPanel1.add(stdButtonOk1);
		stdButtonCancel1.setPredefinedLook(3);
		stdButtonCancel1.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				closeWindow();
			}
		});
		jPanel1.add(stdButtonCancel1);
		GridBagConstraints gridBagConstraints = gbc(0, 3, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		gridBagConstraints.gridwidth = 2;
		panel.add(jPanel1, gridBagConstraints);

		jPanel3.add(new JLabel(texts.getString("storacc.DeliveryDocumentForm.documentName")), gbc(0, 0, GridBagConstraints.NONE, new Insets(5, 10, 0, 0)));
		dt_number.setFont(new Font("Dialog", 1, 14));
		dt_number.setMargin(new Insets(0, 2, 0, 2));
		dt_number.setMinimumSize(new Dimension(250, 21));
		dt_number.setName("dt_name");
		dt_number.setPreferredSize(new Dimension(250, 24));
		jPanel3.add(dt_number, gbc(0, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10)));

		jPanel2.setBackground(Color.lightGray);
		jPanel2.setBorder(new EtchedBorder());
		jPanel2.setMinimumSize(new Dimension(90, 40));
		jPanel2.setPreferredSize(new Dimension(90, 40));
		dt_id.setFont(new Font("Dialog", 1, 14));
		dt_id.setHorizontalAlignment(JLabel.CENTER);
		dt_id.setName("dt_id");
		jPanel2.add(dt_id, BorderLayout.CENTER);
		// The id box spans rows 0 and 1 of column 1, sitting beside the document number label and
		// field.
		gridBagConstraints = gbc(1, 0, GridBagConstraints.BOTH, new Insets(5, 0, 0, 10));
		gridBagConstraints.gridheight = 2;
		jPanel3.add(jPanel2, gridBagConstraints);

		jPanel3.add(new JLabel(texts.getString("storacc.DeliveryDocumentForm.externalDocumentNo")), gbc(0, 2, GridBagConstraints.NONE, new Insets(5, 10, 0, 0)));
		dt_externalDocumentNo.setName("dt_externalDocumentNo");
		jPanel3.add(dt_externalDocumentNo, gbc(0, 3, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10)));
		jPanel3.add(new JLabel(texts.getString("storacc.DeliveryDocumentForm.documentDate")), gbc(1, 2, GridBagConstraints.NONE, new Insets(5, 5, 0, 0)));
		dt_documentDate.setName("dt_openDocumentDate");
		jPanel3.add(dt_documentDate, gbc(1, 3, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5)));

		dt_contractorVerticalStub.setName("dt_contractorId");
		jPanel3.add(dt_contractorVerticalStub, gbc(0, 4, GridBagConstraints.NONE, new Insets(0, 10, 0, 10)));
		dt_stockIdStub.setName("dt_stockId");
		jPanel3.add(dt_stockIdStub, gbc(1, 4, GridBagConstraints.NONE, new Insets(5, 5, 0, 5)));

		statusPanel.setBorder(new TitledBorder(texts.getString("storacc.DeliveryDocumentForm.status")));
		statusPanel.add(statusLabel, gbc(0, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));
		statusCheckBox.setText(texts.getString("storacc.DeliveryDocumentForm.closeDocument"));
		statusPanel.add(statusCheckBox, gbc(1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));
		jPanel3.add(statusPanel, gbc(0, 5, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5)));

		jPanel4.add(new JLabel(texts.getString("storacc.thStocksDef.TableCaption.sum")), gbc(0, 0, GridBagConstraints.NONE, new Insets(5, 10, 0, 0)));
		gridBagConstraints = gbc(0, 1, GridBagConstraints.NONE, new Insets(5, 10, 0, 0));
		gridBagConstraints.weightx = 1.0;
		jPanel4.add(totalSumLabel, gridBagConstraints);
		jPanel3.add(jPanel4, gbc(1, 5, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5)));

		// GridBagLayout gives empty rows no height, so rows 13 and 14 appear directly under row 5;
		// weighty 1.0 lets the comment area take all spare vertical space.
		jPanel3.add(new JLabel(texts.getString("storacc.CatNumberForm.comment")), gbc(0, 13, GridBagConstraints.NONE, new Insets(5, 10, 0, 0)));
		dt_comment.setName("dt_comment");
		gridBagConstraints = gbc(0, 14, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10));
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel3.add(dt_comment, gridBagConstraints);

		jTabbedPane1.addTab(texts.getString("storacc.thDeliveryDocumentForm.tabCaption.commonData"), jPanel3);
		// The positions tab must stay at index 1 because checkDocumentState enables and disables
		// it by that index.
		jTabbedPane1.addTab(texts.getString("storacc.thDeliveryDocumentForm.tabCaption.stocksdef"), stockDefPanel);
		gridBagConstraints = gbc(0, 0, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panel.add(jTabbedPane1, gridBagConstraints);
		getContentPane().add(panel, BorderLayout.CENTER);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 591x364 window; on a 1920x1080 screen the origin is ((1920-591)/2,
		// (1080-364)/2) = (664, 358).
		setBounds((screenSize.width-591)/2, (screenSize.height-364)/2, 591, 364);
	}

	private void stdButtonOk1ActionPerformed()
	{
		// Read before updateVO, because a successful save reloads the agent from the returned VO
		// and can change what isNewDocument sees.
		boolean isNew = isNewDocument();
		if(updateVO())
		{
			// A just-created document stays open and is refreshed into draft mode so the positions
			// tab becomes usable; an existing document closes after saving.
			if(isNew)
				checkDocumentState();
			else
				closeWindow();
		}
	}

	/**
	 * Checks the fields in a fixed order and shows only the first missing one; at least one
	 * position is required only when the close box is ticked.
	 */
	private boolean validateFields()
	{
		String key = null;
		if(dt_number.getText().length() == 0)
			key = "storacc.DeliveryDocumentForm.documentNoRequired";
		else if(dt_externalDocumentNo.getText().length() == 0)
			key = "storacc.DeliveryDocumentForm.externalDocumentNoRequired";
		else if(dt_contractorVerticalStub.getAgent().getVOPrimaryKey() == null)
			key = "storacc.DeliveryDocumentForm.contractorRequired";
		else if(dt_documentDate.getDate() == null)
			key = "storacc.DeliveryDocumentForm.documentDateRequired";
		else if(((thStockAgent)dt_stockIdStub.getAgent()).getVOPrimaryKey() == null)
			key = "storacc.DeliveryDocumentForm.stockRequired";
		else if(statusCheckBox.isSelected() && stockDefPanel.getVOArray().size() == 0)
			key = "storacc.DeliveryDocumentForm.positionRequired";
		if(key != null)
			Messenger.ShowMessage(StoraccPackageManager.getTextBundle().getString(key));
		return key == null;
	}

	//The method tries to save the document (with status "closed" if the box is checked)
	private boolean updateVO()
	{
		// If validation fails, nothing is sent and the form stays open.
		if(!validateFields())
			return false;
		try
		{
			dt_alias.setValue(dt_number.getText());
			dt_type.setValue(thDeliveryDocumentsAgent.TYPE);
			// The status sent follows the checkbox: CLOSED_STATUS when it is ticked, otherwise
			// DRAFT_STATUS.
			dt_status.setValue(statusCheckBox.isSelected() ? thDeliveryDocumentsAgent.CLOSED_STATUS : thDeliveryDocumentsAgent.DRAFT_STATUS);
			// reap collects the VO from the panel's components, the manager saves it, and the
			// agent is re-initialised with the result so the form shows the saved state.
			panel.getAgent().initByVO(iManager.updateDocument(panel.getAgent().reap()));
			iResult = 1;
			return true;
		}
		catch(Exception ex)
		{
			Messenger.ShowError(StoraccPackageManager.getTextBundle().getString("ServerError"), ex);
			return false;
		}
	}

	private boolean isNewDocument()
	{
		return getVO().getPrimaryKey() == null;
	}

	private boolean isEditableDocument()
	{
		// A null status value does not equal CLOSED_STATUS, so a document without a status counts
		// as editable.
		return !Integer.valueOf(thDeliveryDocumentsAgent.CLOSED_STATUS).equals(dt_status.getValue());
	}

	//The method sets the form state according to the document state
	private void checkDocumentState()
	{
		// New document: button reads "Continue", fields are enabled, the close box is disabled and
		// the positions tab is disabled. Draft: button reads OK and everything is enabled. Closed:
		// all fields, the close box and OK are locked, and positions are read-only.
		boolean isEditable = isEditableDocument();
		stdButtonOk1.setLabel(BeansPackageManager.getTextBundle().getString(isNewDocument()
				? "itd.beans.buttons.StdButton.CONTINUE.text" : "itd.beans.buttons.StdButton.OK.text"));
		for(JComponent c : new JComponent[] {dt_number, dt_externalDocumentNo, dt_comment, dt_documentDate, dt_contractorVerticalStub, dt_stockIdStub})
			c.setEnabled(isEditable);
		statusCheckBox.setEnabled(!isNewDocument() && isEditable);
		// The box is reset to the stored status, discarding any unsaved tick.
		statusCheckBox.setSelected(!isEditable);
		statusLabel.setText(StoraccPackageManager.getTextBundle().getString(isNewDocument() ? "storacc.DeliveryDocumentForm.statusNotCreated"
				: isEditable ? "storacc.DeliveryDocumentForm.statusDraft" : "storacc.DeliveryDocumentForm.statusClosed"));
		jTabbedPane1.setEnabledAt(1, !isNewDocument());
		if(!isNewDocument())
		{
			thDeliveryStocksDefAgent stockDefAgent = new thDeliveryStocksDefAgent();
			stockDefAgent.setFilterNorthClass(null);
			// Requires the dt_id label to show the numeric key; non-numeric text makes new Integer
			// throw NumberFormatException.
			stockDefAgent.setDocumnetIdFilter(new Integer(dt_id.getText()));
			stockDefAgent.setConnector(dtStoraccConnectorFactory.getConnector());
			stockDefPanel.init(stockDefAgent);
			stockDefPanel.setCloseAfterCreate(false);
			stockDefPanel.setSelectItemCommit(false);
			stockDefPanel.setCreateItemEnabled(isEditable);
			stockDefPanel.setEditItemEnabled(isEditable);
			stockDefPanel.setDeleteItemEnabled(isEditable);
			stockDefPanel.setCloseItemEnabled(false);
			stockDefPanel.locate();
		}
		recalculateTotalSumLabel();
		stdButtonOk1.setEnabled(isEditable);
	}

	/** The method calculates the total sum of the document positions */
	public void recalculateTotalSumLabel()
	{
		// Sums amount times price over the panel's current rows; for example, 3 x 12.5 plus 2 x
		// 1.25 gives 40.0, shown as "40.00".
		double value = 0;
		try
		{
			for(Iterator it = stockDefPanel.getVOArray().iterator(); it.hasNext();)
			{
				dtVO stockDefVO = (dtVO)it.next();
				Integer amount = (Integer)stockDefVO.getProp(StockDefEntity.FLD_AMOUNT);
				Double price = (Double)stockDefVO.getProp(StockDefEntity.FLD_PRICE);
				value += amount.intValue()*price.doubleValue();
			}
		}
		catch(dtPropertyAccessException ex)
		{
			Messenger.ShowError(ex);
		}
		// "#0.00" always shows two decimals and at least one integer digit, so an empty list shows
		// "0.00" and 0.5 shows "0.50".
		totalSumLabel.setText((new DecimalFormat("#0.00")).format(value));
	}

	@Override
	public void actionPerformed(ActionEvent pEvent)
	{
		// Only events whose source is a thSearchPanel are handled, and a null event is ignored.
		if(pEvent != null && pEvent.getSource() instanceof thSearchPanel)
			recalculateTotalSumLabel();
	}

	/**
	 * Used by the window close, by Cancel and after saving an existing document; none of these
	 * paths changes iResult.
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
	public thDeliveryDocumentsAgent getAgent()
	{
		return (thDeliveryDocumentsAgent)panel.getAgent();
	}

	@Override
	public dtVO getVO()
	{
		return getAgent().getVOClone();
	}
}
