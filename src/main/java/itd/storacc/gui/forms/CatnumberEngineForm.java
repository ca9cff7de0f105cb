/*
 * A modal dialog that edits one catnumber-engine record. init builds the Swing components and adds
 * a hidden integer field. It then attaches a thCatnumberEnginesAgent to the dtPanel with the
 * mapper prefix "dt_" and loads the record by key. Components whose names carry that prefix are
 * dt_engineId on the engine stub and the hidden dt_catnumberId. OK copies iCatnumberId into the
 * hidden field, commits through the agent and records result 1; Cancel or closing the window only
 * disposes the dialog. The tryToOpen helpers build a modal form, show it and return it so callers
 * can read getResult or getVO afterwards.
 */
package itd.storacc.gui.forms;

import itd.dt.dtAgent;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtVO;
import itd.storacc.StoraccPackageManager;
import itd.storacc.gui.thesauri.catnumbers.thCatnumberEnginesAgent;
import itd.storacc.gui.thesauri.engines.thEngineStub;
import itd.th.thItemDialog;
import itd.th.thItemResult;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

import org.peltalia.misha.Messenger;

import bellarel.beans.buttons.stdButtonCancel;
import bellarel.beans.buttons.stdButtonOk;

public class CatnumberEngineForm extends thItemDialog implements thItemResult
{

    /**
     * Has no parent window and loads no record, since init gets a null key; a dtException is shown
     * through Messenger instead of being thrown.
     */
    public CatnumberEngineForm()
    {
        try
        {
            init(null);

        } catch (dtException e)
        {
            Messenger.ShowError(e);
        }

    }


    public CatnumberEngineForm(Frame parent, boolean modal, Integer key) throws dtException
    {
        super(parent, modal);
        init(key);

    }


    public CatnumberEngineForm(Dialog parent, boolean modal, Integer key) throws dtException
    {
        super(parent, modal);
        init(key);
    }


    /**
     * Order matters: every component, including the hidden one, is on the panel, and the agent has
     * its prefix, before initByKey loads the record.
     */
    private void init(Integer key) throws dtException
    {
        initComponents();
        addHiddenComponents();
        panel.setAgent(new thCatnumberEnginesAgent());
        panel.getAgent().getMapper().setPrefix("dt_");
        panel.getAgent().initByKey(key);

    }


    /**
     * The key is cast to Integer, so any other type throws ClassCastException. Because the form is
     * modal, show blocks until it closes, so the returned form can already be queried for its
     * result.
     */
    public CatnumberEngineForm tryToOpen(Dialog parent, Object key) throws dtException
    {
        CatnumberEngineForm obj = new CatnumberEngineForm(parent, true, (Integer) key);
        obj.show();
        return obj;
    }


    public CatnumberEngineForm tryToOpen(Frame parent, Object key) throws dtException
    {
        CatnumberEngineForm obj = new CatnumberEngineForm(parent, true, (Integer) key);
        obj.show();
        return obj;
    }


    /**
     * The catnumber id is set before show, so it is in place by the time OK copies it into the
     * hidden field and commits.
     */
    public Object tryToOpen1(Frame parent, Object key, Integer docId) throws dtException
    {
        CatnumberEngineForm obj = new CatnumberEngineForm(parent, true, (Integer) key);
        obj.setCatnumberId(docId);
        obj.show();
        return obj;
    }


    public Object tryToOpen1(Dialog parent, Object key, Integer docId) throws dtException
    {
        CatnumberEngineForm obj = new CatnumberEngineForm(parent, true, (Integer) key);
        obj.setCatnumberId(docId);
        obj.show();
        return obj;
    }


    private void initComponents()//GEN-BEGIN:initComponents
    {
        this.panel = new dtPanel<thCatnumberEnginesAgent>();
        jPanel1 = new JPanel();
        stdButtonOk1 = new stdButtonOk();
        stdButtonCancel1 = new stdButtonCancel();
        thEngineStub1 = new thEngineStub();
        setTitle(StoraccPackageManager.getTextBundle().getString("storacc.StockDefForm.title"));
        setName("catnumberEngineForm");
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });
        panel.setLayout(new GridBagLayout());
        stdButtonOk1.setPredefinedLook(3);
        stdButtonOk1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                stdButtonOk1ActionPerformed(evt);
            }
        });
        jPanel1.add(stdButtonOk1);
        stdButtonCancel1.setPredefinedLook(3);
        stdButtonCancel1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                stdButtonCancel1ActionPerformed(evt);
            }
        });
        jPanel1.add(stdButtonCancel1);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panel.add(jPanel1, gridBagConstraints);
        thEngineStub1.setName("dt_engineId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panel.add(thEngineStub1, gridBagConstraints);
        getContentPane().add(panel, BorderLayout.CENTER);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 407 by 149 window: on a 1920 by 1080 screen x is (1920-407)/2 = 756 and y is
        // (1080-149)/2 = 465.
        setBounds((screenSize.width - 407) / 2, (screenSize.height - 149) / 2, 407, 149);
    }//GEN-END:initComponents


	private void stdButtonOk1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_stdButtonOk1ActionPerformed
    {//GEN-HEADEREND:event_stdButtonOk1ActionPerformed
        // validateFields returns true, so OK always goes on to commit.
        if (validateFields())
        {
            try
            {
                setHideComponentsValues();
                panel.getAgent().commit();
                // Set only after commit succeeds; on a dtException the early return leaves iResult
                // at 2 and keeps the dialog open so the user can retry.
                iResult = 1;

            } catch (dtException e)
            {
                Messenger.ShowError(StoraccPackageManager.getTextBundle().getString("ServerError"), e);
                return;
            }
            closeWindow();
        }
    }//GEN-LAST:event_stdButtonOk1ActionPerformed


    private void setHideComponentsValues()
    {
        // A null id leaves the hidden field holding whatever value it already has.
        if (iCatnumberId != null)
        {
            dt_catnumberId.setValue(iCatnumberId);
        }
    }


    private void addHiddenComponents()
    {
        // The name matches the mapper's "dt_" prefix.
        panel.add(dt_catnumberId = new dtIntegerComponent("dt_catnumberId"));
    }


    /**
     * True only for a strictly positive int: "0" and "abc" give false. A null argument throws
     * NullPointerException, which is not caught.
     */
    private boolean validateInt(Object pObj)
    {
        try
        {
            int i = Integer.parseInt(pObj.toString());
            return i > 0;
        } catch (NumberFormatException ex)
        {
            return false;
        }

    }


    /**
     * True only for a strictly positive double; "NaN" parses but fails the d > 0 test.
     */
    private boolean validateDouble(Object pObj)
    {
        try
        {
            double d = Double.parseDouble(pObj.toString());
            return d > 0;
        } catch (NumberFormatException ex)
        {
            return false;
        }

    }


    private boolean validateFields()
    {
        return true;
    }


    public void setCatnumberId(Integer pInteger)
    {
        iCatnumberId = pInteger;
    }


    private void stdButtonCancel1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_stdButtonCancel1ActionPerformed
    {//GEN-HEADEREND:event_stdButtonCancel1ActionPerformed
        closeWindow();
    }//GEN-LAST:event_stdButtonCancel1ActionPerformed


    private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        closeWindow();
    }//GEN-LAST:event_closeDialog


    /**
     * Every exit path (OK after a commit, Cancel, window close) ends here, hiding the dialog and
     * releasing its resources.
     */
    private void closeWindow()
    {
        setVisible(false);
        dispose();
    }


    /**
     * 1 after a successful commit, otherwise the initial 2.
     */
    public int getResult()
    {
        return iResult;
    }


    public dtAgent getAgent()
    {
        return panel.getAgent();
    }


    /**
     * Returns the agent's VO clone.
     */
    public dtVO getVO()
    {
        return getAgent().getVOClone();
    }
    /**
     * 2 marks a dialog closed without a committed change; only the OK handler changes it.
     */
    private int iResult = 2;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public Integer iCatnumberId;
    private JPanel jPanel1;
    private dtPanel<thCatnumberEnginesAgent> panel;
    private stdButtonCancel stdButtonCancel1;
    private stdButtonOk stdButtonOk1;
    private thEngineStub thEngineStub1;
    private dtIntegerComponent dt_catnumberId;
    // End of variables declaration//GEN-END:variables

}
