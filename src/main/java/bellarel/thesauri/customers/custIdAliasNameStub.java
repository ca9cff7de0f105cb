/*
 * Shows a compact customer picker. Id and alias fields sit in a top row with search, new-customer
 * and clear buttons, and the full name is shown in the center. The constructor builds the widgets,
 * creates a thCustomersAgent and gives its mapper the "dt_" prefix. It then binds the id and alias
 * fields to that same agent. The full-name label is named "dt_name", carrying that prefix. The
 * three buttons act on the agent: one opens its search form, one opens its editor for a new
 * record, and one re-initialises it with a null key.
 */
package bellarel.thesauri.customers;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.th.gui.thGeneralId;
import itd.th.gui.thGeneralName;
import itd.th.gui.thStub;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

public class custIdAliasNameStub
    extends thStub
{
    public thGeneralName alias;
    private JLabel fullName;
    public thGeneralId id;
    public JButton jButton1;
    public JButton jButton2;
    public JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;

    /**
     * initComponents must run first, because it creates the alias and id fields that are bound to
     * the agent at the end; the agent must be set before getAgent is used.
     */
    public custIdAliasNameStub ()
    {
        initComponents();
        setBorder (new TitledBorder (null, texts.getString("bellarel.stubs.custAliasNameStub.title"),
          TitledBorder.DEFAULT_JUSTIFICATION,
          TitledBorder.DEFAULT_POSITION,
          new java.awt.Font ("Lucida Sans", 0, 12)));

        setThAgent(new thCustomersAgent ());
        
        try
        {
            // A failure to set the prefix is shown to the user, but construction continues and the
            // fields are still bound to the agent.
            getAgent().getMapper().setPrefix("dt_");
        } catch (dtPropertyAccessException e)
        {
            Messenger.ShowError (e);
        }
        alias.setThAgent (getThAgent());
        id.setThAgent (getThAgent());
    }

    private void initComponents()
    {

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

        // Height is fixed at 65 while width may range from 300 to 10000, so the stub stretches
        // only horizontally.
        setMaximumSize(new Dimension(10000, 65));
        setMinimumSize(new Dimension(300, 65));
        setPreferredSize(new Dimension(300, 65));
        setLayout(new BorderLayout(3, 3));

        // 1 is SwingConstants.TOP, keeping the name at the top of the centre area instead of
        // vertically centred.
        fullName.setVerticalAlignment (1);
        fullName.setMaximumSize(new Dimension(10000, 21));
        fullName.setMinimumSize(new Dimension(50, 21));
        fullName.setName("dt_name"); 
        fullName.setPreferredSize(new Dimension(200, 21));
        add(fullName, BorderLayout.CENTER);

        // 0 is FlowLayout.LEFT, with a 3-pixel horizontal gap and no vertical gap between the id
        // row's widgets.
        jPanel1.setLayout(new FlowLayout(0, 3, 0));

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel1.setText(texts.getString("thLabel.Id"));
        jPanel1.add(jLabel1);

        id.setMaximumSize(new Dimension(100, 22));
        id.setMinimumSize(new Dimension(10, 22));
        id.setPreferredSize(new Dimension(60, 22));
        jPanel1.add(id);

        jLabel2.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel2.setText(texts.getString("thLabel.Alias"));
        jPanel1.add(jLabel2);

        alias.setMaximumSize(new Dimension(10000, 22));
        alias.setMinimumSize(new Dimension(50, 22));
        alias.setPreferredSize(new Dimension(120, 22));
        jPanel1.add(alias);

        // getResource must find the icon on the classpath; a null URL makes the ImageIcon
        // constructor throw and the stub cannot be built.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/find.png"))); // NOI18N
        jButton1.setMargin(new Insets(0, 0, 0, 0));
        jButton1.setMaximumSize(new Dimension(25, 21));
        jButton1.setMinimumSize(new Dimension(21, 21));
        jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                extendedSearchCustomerActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/window_new.png"))); // NOI18N
        jButton2.setMargin(new Insets(2, 2, 2, 2));
        jButton2.setMaximumSize(new Dimension(22, 22));
        jButton2.setMinimumSize(new Dimension(22, 22));
        jButton2.setPreferredSize(new Dimension(22, 22));
        jButton2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                createCustomerActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2);

        jButton3.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png"))); // NOI18N
        jButton3.setMaximumSize(new Dimension(22, 22));
        jButton3.setMinimumSize(new Dimension(22, 22));
        jButton3.setPreferredSize(new Dimension(22, 22));
        jButton3.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                clearActionPerformed(evt);
            }
        });
        jPanel1.add(jButton3);

        add(jPanel1, BorderLayout.NORTH);

        jLabel3.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("thLabel.FullName"));
        jLabel3.setVerticalAlignment (1);
        jLabel3.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        add(jLabel3, BorderLayout.WEST);
    }

    /**
     * Passing a null key re-initialises the agent, and the bound fields follow it. A dtException
     * here is swallowed without any message.
     */
    private void clearActionPerformed(ActionEvent evt)
    {
        try
        {
            getThAgent().initByKey(null);
        } catch (dtException e)
        {

        }        
    }

    private void createCustomerActionPerformed(ActionEvent evt)
    {
        // The top-level ancestor is cast to Dialog, so this button only works when the stub is
        // placed inside a Dialog; inside a Frame the cast throws ClassCastException.
        Container topAncestor = getTopLevelAncestor ();
        getThAgent ().openEditor ((Dialog)topAncestor, null);

    }

    private void extendedSearchCustomerActionPerformed(ActionEvent evt)
    {
        // The search form opens over whatever top-level window holds the stub, with no cast, so
        // any window type works.
        getThAgent ().openFormSearch (getTopLevelAncestor ());
    }
}
