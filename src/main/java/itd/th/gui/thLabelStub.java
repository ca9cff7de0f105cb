/*
 * Label for one named property of an item. setPropertyAlias names the inner JLabel "dt_" plus the
 * alias, which defaults to "name", and setThAgent sets the agent's mapper prefix to "dt_" so the
 * two names line up. Size and font calls are passed on to the inner label.
 */
package itd.th.gui;

import itd.dt.dtPropertyAccessException;
import itd.th.thAgent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

import org.peltalia.misha.Messenger;

/**
 * Поле табл. назви елемента дерева
 */
public class thLabelStub extends thStub{
    
    public thLabelStub(){
        initComponents();
        setPropertyAlias("name");
    }
    
    @Override
    public void setThAgent(thAgent pAgent){
        super.setThAgent(pAgent);
        try{
            // A dtPropertyAccessException here is shown to the user instead of being thrown.
            pAgent.getMapper().setPrefix("dt_");
        }catch(dtPropertyAccessException ex){
            Messenger.ShowError(ex);
        }
    }
    
    /** Повертає поточний алиас поля */
    public String getPropertyAlias(){
        return propertyAlias;
    }
    
    public final void setPropertyAlias(String propertyAlias){
        this.propertyAlias = propertyAlias;
        text.setName("dt_" + propertyAlias);
    }
    
    @Override
    public Dimension getPreferredSize(){
        return text.getPreferredSize();
    }
    
    @Override
    public void setPreferredSize(Dimension preferredSize){
        text.setPreferredSize(preferredSize);
        // Both the inner label and this component get the size, but getPreferredSize reports only
        // the label's.
        super.setPreferredSize(preferredSize);
    }
    
    @Override
    public Font getFont(){
        // text stays null until initComponents has run, so both font accessors check it; setFont
        // before then does nothing.
        return text == null ? null : text.getFont();
    }
    
    @Override
    public void setFont(Font font){
        if(text != null) text.setFont(font);
    }
    
    private void initComponents(){
        text = new JLabel();

        add(text, BorderLayout.CENTER);
    }
    
    private String propertyAlias;
    private JLabel text;
    
}
