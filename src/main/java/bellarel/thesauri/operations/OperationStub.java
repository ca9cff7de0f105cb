/*
 * Shows an operation as a two-row panel, with right-aligned job and operation captions on the left
 * and, on the right, the work item stub above the operation's name in bold. The constructor builds
 * the widgets first. It then attaches a work-item agent to the work item stub and an operations
 * agent to this stub, whose mapper gets the "dt_" prefix. getDetailId reads detailId from the
 * work-item agent's current value object. The two column-width methods let several stubs share one
 * caption width.
 */
package bellarel.thesauri.operations;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOPropAlias;
import itd.th.gui.thLabelStub;
import itd.th.gui.thStub;
import itd.th.thAgent;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.workitems.thWorkItemsAgent;
import bellarel.util.texts;

/**
 * 
 * Stub, which displayes two lines: name of the job and operation
 *
 */
public class OperationStub extends thStub
{
  /**
   * Kept so getDetailId can read the value object of the work item shown in the workItem stub.
   */
  private thWorkItemsAgent _workItemAgent;
  
  public OperationStub() 
  {
    // Must run first, because workItem is only created inside initComponents and is null until
    // then.
    initComponents();
    System.out.println("***&&& 28");
    this.workItem.setThAgent(_workItemAgent = new thWorkItemsAgent());
    // Goes through the overridden setThAgent, so the operations agent's mapper also gets the "dt_"
    // prefix.
    setThAgent(new thOperationsAgent());
  }
  
  @Override
  public void setThAgent(thAgent pAgent)
  {
    super.setThAgent(pAgent);
    try
    {
      // The prefix matches the component names "dt_name" and "dt_workitemId" given in
      // initComponents. If setting it fails, the error is shown and the agent stays attached.
      pAgent.getMapper().setPrefix("dt_");
    }
    catch(dtPropertyAccessException e)
    {
      Messenger.ShowError(e);
    }    
  }
  
  public int getLeftColumnWidth()
  {
    // The wider of the two captions wins, e.g. widths 40 and 65 give 65, so several stubs can
    // agree on one column width.
    return Math.max(jobLabel.getPreferredSize().width,operationLabel.getPreferredSize().width);
  }
  
  public void setLeftColumnWidth(int width)
  {
    // Only the width changes; each label keeps its own preferred height.
    jobLabel.setPreferredSize( new Dimension(width,jobLabel.getPreferredSize().height) );
    operationLabel.setPreferredSize( new Dimension(width,operationLabel.getPreferredSize().height) );
  }
  
  public Integer getDetailId()
  {
    // Returns null when the work-item agent has no value object, or when reading detailId fails,
    // in which case the error is shown first.
    dtVO vo = _workItemAgent.getVOClone();
    if( vo != null )
      try
      {
        return (Integer)vo.getProp(new dtVOPropAlias<Integer>("detailId") );
      }
      catch(dtPropertyAccessException e)
      {
        Messenger.ShowError(e);
      }
    return null;
  }

  
  private void initComponents()
  {
    jPanel3 = new JPanel();
    jPanel1 = new JPanel();
    jobLabel = new JLabel();
    operationLabel = new JLabel();
    jPanel4 = new JPanel();
    jPanel2 = new JPanel();
    name = new JLabel();
    workItem = new thLabelStub();

    setMinimumSize(new Dimension(197, 30));
    setPreferredSize(new Dimension(535, 30));
    jPanel3.setLayout(new FlowLayout(2, 0, 0));

    jPanel1.setLayout(new GridBagLayout());

    jobLabel.setFont(new Font("Lucida Sans", 0, 12));
    jobLabel.setHorizontalAlignment(4);
    jobLabel.setText(texts.getString("bellarel.OperationStub.JobLabel"));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // Row 0 lines up the job caption with the work item stub, and row 1 lines up the operation
    // caption with the name label.
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = 2;
    gridBagConstraints.anchor = 13;

    jPanel1.add(jobLabel, gridBagConstraints);

    operationLabel.setFont(new Font("Lucida Sans", 0, 12));
    operationLabel.setHorizontalAlignment(4);
    operationLabel.setText(texts.getString("bellarel.OperationStub.OperationLabel"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = 2;
    gridBagConstraints.anchor = 13;

    jPanel1.add(operationLabel, gridBagConstraints);

    jPanel3.add(jPanel1);

    add(jPanel3, "West");

    jPanel4.setLayout(new FlowLayout(0, 0, 0));

    jPanel2.setLayout(new GridBagLayout());

    name.setFont(new Font("Lucida Sans", 1, 12));
    name.setName("dt_name");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = 2;
    gridBagConstraints.anchor = 17;

    jPanel2.add(name, gridBagConstraints);

    workItem.setName("dt_workitemId");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = 2;
    gridBagConstraints.anchor = 17;

    jPanel2.add(workItem, gridBagConstraints);

    jPanel4.add(jPanel2);

    add(jPanel4, "Center");
  }                         

  // Variables declaration - do not modify                     
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JLabel jobLabel;
  private JLabel name;
  private JLabel operationLabel;
  private thLabelStub workItem;
  // End of variables declaration                   

}
