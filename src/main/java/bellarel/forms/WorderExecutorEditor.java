/*
 * Edit dialog for one executor entry of a work-order job: an employee plus begin and end times,
 * with the job id kept in a hidden component. On each form event, `formDtEventHappened` copies the
 * job id from the agent, fills empty times with the current time, and disables editing when the
 * user lacks modify rights. Before saving, `validateFields` checks several things in turn: the
 * employee, the time period, the hidden job id, and that the job's work order is still open. It
 * then asks for confirmation when the entered duration exceeds twice the job's time ratio.
 */
package bellarel.forms;

import itd.beans.datetime.DateTimeFieldPanel;
import itd.dt.dtException;
import itd.dt.dtIntegerComponent;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.th.gui.thItemEditDialog;
import itd.th.security.thAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.peltalia.misha.Messenger;

import bellarel.ns.nsNameStub;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.thesauri.worderexecutors.thWorderExecutorsAgent;
import bellarel.util.texts;

/**
 * Редактор бригад исполнителей работ
 * 
 */
public class WorderExecutorEditor extends thItemEditDialog<thWorderExecutorsAgent> {

    /**
     * Hidden field that holds the work-order job id. It is refreshed from the agent on every form
     * event and must be non-null for validation to pass.
     */
    private final dtIntegerComponent worderJobIdComponent;
    
    public WorderExecutorEditor() {
        initComponents();
        // Registered after `initComponents`, and the employee stub gets its agent only then,
        // because `initComponents` creates the stub.
        worderJobIdComponent = addHiddenComponent(new dtIntegerComponent("dt_worderJobId"));
        employeeStub.setThAgent(new thEmployeesAgent());
    }

    @Override
    protected boolean validateFields() {
        if (employeeStub.getAgent().getVOPrimaryKey() == null) {
            Messenger.ShowMessage(texts.getString("bellarel.WorderExecutorEditor.employeeRequired"));
            return false;
        }

        // Without both times, only the begin time is required. With both, the begin time must be
        // strictly before the end, so equal times are rejected.
        if (!hasBeginEndTime()) {
            if (jobBeginTime.getTime() == null) {
                Messenger.ShowMessage(texts.getString("bellarel.WorderExecutorEditor.beginTimeRequired"));
                return false;
            }
        } else if (!jobBeginTime.getTime().before(jobEndTime.getTime())) {
            Messenger.ShowMessage(texts.getString("bellarel.WorderExecutorEditor.periodShouldBeCorrect"));
            return false;
        }

        Integer worderJobId = worderJobIdComponent.getValue();
        if (worderJobId == null) {
            Messenger.ShowMessage(texts.getString("bellarel.InternalError"));
            return false;
        }
        try {
            // An error while checking the work order counts as a validation failure after it is
            // shown.
            if (!thWOrderJobsAgent.checkIfCorrespondingWorderIsOpen(worderJobId)) {
                Messenger.ShowMessage(texts.getString("bellarel.WorderExecutorEditor.worderMustBeOpen"));
                return false;
            }
        } catch (dtException e) {
            Messenger.ShowError(e);
            return false;
        }
        if (jobEndTime.getTime() != null) {
            // Duration in whole seconds, compared with the ratio in the same unit.
            long realTime = (jobEndTime.getTime().getTimeInMillis() - jobBeginTime.getTime().getTimeInMillis()) / 1000;
            Long ratio = getAgent().getJobRatio();
            // A missing or non-positive ratio skips the check. Example: ratio 1800 s and duration
            // 4000 s gives 4000 > 3600, so the warning shows 67 and 30 minutes.
            if (ratio != null && ratio > 0 && realTime > 2 * ratio) {
                String warning = String.format(texts.getString("bellarel.WOrderJobEditor.jobExecutionTimeIsTooBig"),
                        getMinutesFromSeconds(realTime), getMinutesFromSeconds(ratio));
                // Declining the warning keeps the dialog open, and confirming lets the save go
                // ahead.
                if (!Messenger.ShowConfirmMessage(warning)) {
                    return false;
                }
            }
        }

        return true;
    }

    private int getMinutesFromSeconds(long time){
        // Rounds up to whole minutes, so 61 s gives 2 and 0 s gives 0.
        return (int)Math.ceil(((float)time)/(60));
    }
    private void hideComponents() {
        // Fields are only ever disabled here and never re-enabled, so they stay disabled after a
        // later event even if access changes.
        if (!getAgent().hasAccess(thAction.MODIFY_TH)) {
            jobBeginTime.setEnabled(false);
            jobEndTime.setEnabled(false);
            employeeStub.setEditable(false);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        jobBeginTime = new DateTimeFieldPanel();
        jLabel4 = new JLabel();
        jobEndTime = new DateTimeFieldPanel();
        employeeStub = new nsNameStub();

        setPreferredSize(new Dimension(600, 210));
        addDtEventListener(new DtEventListener() {

            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });

        jPanel3.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        jPanel3.setLayout(new GridBagLayout());

        jLabel3.setFont(new Font("Lucida Sans", 0, 12));
        jLabel3.setText(texts.getString("bellarel.WOrderJobForm.jobBeginTime"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 80;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(jLabel3, gridBagConstraints);

        jobBeginTime.setFormat(39);
        jobBeginTime.setName("dt_beginTime");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 80;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        jPanel3.add(jobBeginTime, gridBagConstraints);

        jLabel4.setFont(new Font("Lucida Sans", 0, 12));
        jLabel4.setText(texts.getString("bellarel.WOrderJobEditor.jobEndTime"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 90;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel3.add(jLabel4, gridBagConstraints);

        jobEndTime.setFormat(39);
        jobEndTime.setName("dt_endTime");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 90;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        jPanel3.add(jobEndTime, gridBagConstraints);

        employeeStub.setInternalThAvailable(true);
        employeeStub.setName("dt_employeeId");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 100;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel3.add(employeeStub, gridBagConstraints);

        getItemEditContentPane().add(jPanel3, BorderLayout.CENTER);

    }//GEN-END:initComponents
	private void formDtEventHappened(dtEvent evt) {//GEN-FIRST:event_formDtEventHappened
            // The job id is copied on every event so validation always sees the agent's current
            // job.
            worderJobIdComponent.setValue(getAgent().getWorderJobId());
            
            // Only empty times are defaulted to now, so stored values are kept. After this, both
            // times are normally set unless the user clears one.
            if (jobBeginTime.getTime() == null) {
                jobBeginTime.setDate(Calendar.getInstance());
            }
            if (jobEndTime.getTime() == null) {
                jobEndTime.setDate(Calendar.getInstance());
            }
            
            // Runs last so the access check applies to fields that have just been filled.
            hideComponents();
	}//GEN-LAST:event_formDtEventHappened

    /**
     * True only when both begin and end are entered; `validateFields` uses it to choose between
     * the required-begin check and the period check.
     */
    public boolean hasBeginEndTime() {
        return jobBeginTime.getTime() != null && jobEndTime.getTime() != null;
    }
// Variables declaration - do not modify//GEN-BEGIN:variables
    private nsNameStub employeeStub;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel3;
    private DateTimeFieldPanel jobBeginTime;
    private DateTimeFieldPanel jobEndTime;
    // End of variables declaration//GEN-END:variables
}
