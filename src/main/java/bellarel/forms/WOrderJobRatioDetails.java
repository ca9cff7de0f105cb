/*
 * Shows a read-only table of how a job's rate splits into operations, with one row per operation
 * (name, time and price) plus a total row. Prices come from each operation's ratio through the job
 * agent. Times are held in seconds and shown as hours and minutes. getDialog only adds the title
 * to the dialog built by uJDialogPanel.
 */
package bellarel.forms;

import itd.beans.buttons.StdResourceBasedButton;
import itd.dt.dtPropertyAccessException;
import itd.formatting.FloatFormatter;
import itd.beans.windows.uJDialogPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.peltalia.misha.Messenger;

import bellarel.ratio.WorkitemDetailedRatio;
import bellarel.ratio.WorkitemDetailedRatio.WorkitemOperationRatio;
import bellarel.thesauri.jobs.thWOrderJobsAgent;
import bellarel.util.texts;

/**
 * Перегляд розкладу норми роботи по операціях: назва операції, час (г:хв) та ціна, з підсумком.
 */
public class WOrderJobRatioDetails extends uJDialogPanel {

    public WOrderJobRatioDetails(WorkitemDetailedRatio ratio, thWOrderJobsAgent agent) {
        DefaultTableModel model = new DefaultTableModel(new Object[]{
            texts.getString("bellarel.WOrderJobRatioDetails.operation"),
            texts.getString("bellarel.WOrderJobRatioDetails.time"),
            texts.getString("bellarel.WOrderJobRatioDetails.price")}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        double totalTime = 0, totalPrice = 0;
        for (WorkitemOperationRatio operation : ratio.getOperations()) {
            // A null price is shown as an empty cell and counts as 0 in the total.
            Double price = operation.getRatio().getPrice(agent);
            String name;
            try {
                name = operation.getOperationName();
            } catch (dtPropertyAccessException e) {
                Messenger.ShowError(e);
                // A name that cannot be read is reported and shown empty, so one bad operation
                // does not stop the table.
                name = "";
            }
            model.addRow(new Object[]{name, timeFormat(operation.getRatio().getTimeRatio()),
                price == null ? "" : FloatFormatter.toString(price, 2)});
            // The total sums raw seconds, so it can differ from the sum of the rounded rows. Two
            // operations of 90 s each show "0:01" each, but the 180 s total shows "0:03".
            totalTime += operation.getRatio().getTimeRatio();
            totalPrice += price == null ? 0 : price;
        }
        model.addRow(new Object[]{texts.getString("bellarel.WOrderJobRatioDetails.total"), timeFormat(totalTime),
            FloatFormatter.toString(totalPrice, 2)});

        JTable table = new JTable(model);
        // Gives the operation name column most of the width.
        table.getColumnModel().getColumn(0).setPreferredWidth(300);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(500, 250));
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        StdResourceBasedButton closeButton = new StdResourceBasedButton();
        closeButton.setSuffix("CLOSE");
        closeButton.addActionListener(evt -> closeDialog());
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(closeButton);
        add(buttonsPanel, BorderLayout.SOUTH);
    }

    @Override
    public JDialog getDialog(Window parentWindow, int flags) {
        JDialog dialog = super.getDialog(parentWindow, flags);
        dialog.setTitle(texts.getString("bellarel.WOrderJobRatioDetails.title"));
        return dialog;
    }

    /** Секунди у вигляді "г:хв" */
    private static String timeFormat(double seconds) {
        // Seconds are rounded, then integer division truncates them to whole minutes. So 5430 s
        // gives 90 min, shown as "1:30", and 119 s gives 1 min, shown as "0:01". Minutes below 10
        // get a leading zero.
        int m = (int) Math.round(seconds) / 60;
        return m / 60 + ":" + (m % 60 < 10 ? "0" : "") + m % 60;
    }
}
