/*
 * Shows one detail parameter as a two-column row: right-aligned captions for the detail and the
 * parameter on the west, and the bound values in the center. The constructor builds the components
 * first, then attaches a thDetailParamsAgent to the row and a thDetailsAgent to the detail label
 * stub. Every agent set through this class's setThAgent gets the mapper prefix dt_, which the
 * names of the value components, dt_name and dt_detailId, carry. getLeftColumnWidth and
 * setLeftColumnWidth let a caller read and impose the width of the caption column.
 */
package bellarel.thesauri.detailparams;

import itd.dt.dtPropertyAccessException;
import itd.th.gui.thLabelStub;
import itd.th.gui.thStub;
import itd.th.thAgent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.peltalia.misha.Messenger;

import bellarel.thesauri.details.thDetailsAgent;
import bellarel.util.texts;

public class DetailParamStub extends thStub {
    /**
     * Label stub showing the detail, with its own thDetailsAgent from the constructor; it sits on
     * row 0 of the value grid, facing detailLabel.
     */
    private thLabelStub detail;
    private JLabel detailLabel;
    private JLabel detailParamLabel;

    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    /**
     * Shows the parameter name on row 1 of the value grid, facing detailParamLabel.
     */
    private JLabel name;
    
    public DetailParamStub() {                    
        // Must come before the two agent calls: detail is null until initComponents creates it, so
        // the second call would throw a NullPointerException.
        this.initComponents();
        this.setThAgent(new thDetailParamsAgent());
        this.detail.setThAgent(new thDetailsAgent());
    }
    
    @Override
    public void setThAgent(thAgent pAgent){
        // The agent is stored before its mapper is touched, so a mapper failure below still leaves
        // it set; a null pAgent fails at getMapper.
        super.setThAgent(pAgent);
        try {
            pAgent.getMapper().setPrefix("dt_");
        } catch (dtPropertyAccessException ex) {
            // A mapper failure is shown to the user and not rethrown, so construction still
            // completes.
            Messenger.ShowError(ex);
        }
    }    
    
    /**
     * Width the caption column needs: the larger preferred width of the two captions, e.g. widths
     * 60 and 75 give 75.
     */
    public int getLeftColumnWidth(){
        return Math.max(
                this.detailLabel.getPreferredSize().width,
                this.detailParamLabel.getPreferredSize().width);
    }
    
    /**
     * Gives both captions the same preferred width while keeping each one's own preferred height,
     * e.g. passing the largest getLeftColumnWidth of several rows gives all of them one caption
     * width.
     */
    public void setLeftColumnWidth(int width){
         this.detailLabel.setPreferredSize( new Dimension(width, 
                 this.detailLabel.getPreferredSize().height));                     
         this.detailParamLabel.setPreferredSize( new Dimension(width, 
                 this.detailParamLabel.getPreferredSize().height));                     
    
    }
    
    private void initComponents() {
        
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        detailLabel = new JLabel();
        detailParamLabel = new JLabel();
        jPanel4 = new JPanel();
        jPanel2 = new JPanel();
        name = new JLabel();
        detail = new thLabelStub();

        setMinimumSize(new java.awt.Dimension(197, 30));
        setPreferredSize(new java.awt.Dimension(535, 30));
        // Right-aligned flow with no gaps pushes the caption grid against the value column.
        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        jPanel1.setLayout(new GridBagLayout());

        detailLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        detailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        detailLabel.setText(texts.getString("bellarel.DetailParamStub.detailLabel")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel1.add(detailLabel, gridBagConstraints);

        detailParamLabel.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        detailParamLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        detailParamLabel.setText(texts.getString("bellarel.DetailParamStub.parameterLabel")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel1.add(detailParamLabel, gridBagConstraints);

        jPanel3.add(jPanel1);

        add(jPanel3, BorderLayout.WEST);

        // Left-aligned flow with no gaps keeps the value grid against the caption column.
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jPanel2.setLayout(new GridBagLayout());

        name.setName("dt_name"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // name is added first but sits on row 1, under detail on row 0, so each value faces its
        // caption.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(name, gridBagConstraints);

        detail.setName("dt_detailId"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel2.add(detail, gridBagConstraints);

        jPanel4.add(jPanel2);

        add(jPanel4, BorderLayout.CENTER);
    }
}
