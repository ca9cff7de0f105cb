/*
 * Builds a Swing panel that selects one stock-definition row through a thStocksDefAgent. The north
 * strip holds id and name entry fields followed by find, create and clear buttons; the centre
 * label shows the full name and a caption sits to its west. The id and name fields share the
 * panel's agent, and each button just delegates to the matching inherited action.
 */
package itd.storacc.gui.thesauri.stocksdef;

import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.thesauri.thStoraccStub;
import itd.th.gui.thGeneralId;
import itd.th.gui.thGeneralName;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class thStockDefStub extends thStoraccStub<thStocksDefAgent> {

  public thGeneralName alias;
  private JLabel fullName;
  public thGeneralId id;
  public JButton jButton1;
  public JButton jButton2;
  private JButton jButton3;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JPanel jPanel1;
  
  /**
   * Creates new form
   */
  public thStockDefStub() {
    // Order matters: initComponents creates alias and id, so wiring the agent into them before it
    // would fail with a null reference, and they must get the same agent instance the panel holds.
    initComponents();
    setThAgent(new thStocksDefAgent());
    alias.setThAgent(getThAgent());
    id.setThAgent(getThAgent());
  }

  private void initComponents() {
    
    fullName = new JLabel();
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    id = new thGeneralId();
    jLabel2 = new JLabel();
    alias = new thGeneralName();
    jButton1 = new JButton();
    jButton2 = new JButton();
    jButton3 = new JButton();
    jLabel3 = new JLabel();
    
    setLayout(new BorderLayout(3, 3));
    
    // Height is 65 in minimum, preferred and maximum size, so the panel keeps a fixed height while
    // its width can stretch up to 10000.
    setBorder(new TitledBorder(StoraccPackageManager.getTextBundle().getString(
        "storacc.thCatNameStub.border.title")));
    setMaximumSize(new Dimension(10000, 65));
    setMinimumSize(new Dimension(300, 65));
    setPreferredSize(new Dimension(300, 65));
    
    fullName.setVerticalAlignment(SwingConstants.TOP);
    fullName.setMaximumSize(new Dimension(10000, 21));
    fullName.setMinimumSize(new Dimension(50, 21));
    fullName.setName("dt_name"); // NOI18N
    fullName.setPreferredSize(new Dimension(200, 21));
    // BorderLayout gives the centre label the space left after the north strip and the west
    // caption.
    add(fullName, BorderLayout.CENTER);
    
    // FlowLayout.LEFT with 3-pixel horizontal and no vertical gaps keeps the labels, fields and
    // buttons packed in one left-aligned row.
    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
    
    jLabel1.setFont(new Font("Dialog", 0, 12));
    jLabel1.setText(StoraccPackageManager.getTextBundle().getString("thLabel.Id"));
    jPanel1.add(jLabel1);
    
    id.setMaximumSize(new Dimension(100, 22));
    id.setMinimumSize(new Dimension(10, 22));
    id.setPreferredSize(new Dimension(60, 22));
    jPanel1.add(id);
    
    jLabel2.setFont(new Font("Dialog", 0, 12));
    jLabel2.setText(StoraccPackageManager.getTextBundle().getString("thLabel.Alias"));
    jPanel1.add(jLabel2);
    
    alias.setMaximumSize(new Dimension(10000, 22));
    alias.setMinimumSize(new Dimension(50, 22));
    alias.setPreferredSize(new Dimension(120, 22));
    jPanel1.add(alias);
    
    // getResource returns null when the icon is not on the classpath, and new ImageIcon then
    // throws, so these three resources must ship with the application.
    jButton1.setIcon( new ImageIcon(getClass().getResource(
        "/com/everaldo/crystal/16x16/actions/find.png"))); // NOI18N
    jButton1.setMargin(new Insets(0, 0, 0, 0));
    jButton1.setMaximumSize(new Dimension(25, 21));
    jButton1.setMinimumSize(new Dimension(21, 21));
    jButton1.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // The find button leads to the inherited extended search action.
        extendedSearchCustomerActionPerformed(evt);
      }
    });
    jPanel1.add(jButton1);
    
    jButton2.setIcon( new ImageIcon(getClass().getResource(
        "/com/everaldo/crystal/16x16/actions/window_new.png"))); // NOI18N
    jButton2.setMargin(new Insets(2, 2, 2, 2));
    jButton2.setMaximumSize(new Dimension(22, 22));
    jButton2.setMinimumSize(new Dimension(22, 22));
    jButton2.setPreferredSize(new Dimension(22, 22));
    jButton2.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // The create button leads to the inherited create action.
        createCustomerActionPerformed(evt);
      }
    });
    jPanel1.add(jButton2);
    
    jButton3.setIcon( new ImageIcon(getClass().getResource(
        "/com/everaldo/crystal/16x16/actions/fileclose.png"))); // NOI18N
    jButton3.setMaximumSize(new Dimension(22, 22));
    jButton3.setMinimumSize(new Dimension(22, 22));
    jButton3.setPreferredSize(new Dimension(22, 22));
    jButton3.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // The clear button leads to the inherited clear action.
        clearActionPerformed(evt);
      }
    });
    jPanel1.add(jButton3);
    
    add(jPanel1, BorderLayout.NORTH);
    
    jLabel3.setFont(new Font("Dialog", 0, 12));
    jLabel3.setText(StoraccPackageManager.getTextBundle().getString("thLabel.FullName"));
    jLabel3.setVerticalAlignment(SwingConstants.TOP);
    jLabel3.setBorder(new EmptyBorder(new Insets(0, 3, 0, 0)));
    // The caption label is top-aligned and indented by 3 pixels so it sits level with the
    // full-name text beside it.
    add(jLabel3, BorderLayout.WEST);
  }
  
  private void clearActionPerformed(ActionEvent evt) {
    clearAction();
  }
  
  private void createCustomerActionPerformed(ActionEvent evt) {
    createAction();
  }
  
  private void extendedSearchCustomerActionPerformed(ActionEvent evt) {
    extendedSearchAction();
  }

}
