/*
 * Fills a Swing combo box with value objects, labelling each by one property and keying it by the
 * object's primary key, then selects and reads entries by that key. setVOArray rebuilds the list,
 * setKey and getKey select and read by key, and seed and reapValue simply delegate to them. The
 * labelling property comes from getVOProp, which subclasses can override. Action listeners are
 * attached directly to the inner combo box.
 */
package itd.th.gui;

import itd.dt.dtException;
import itd.dt.dtFarmerComponent;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

@Deprecated
public class thComboBox extends thComponent
  implements dtFarmerComponent
{
    static final Logger LOG = Logger.getLogger(thComboBox.class);
    private JComboBox comboBox;
    
    
    
    public thComboBox()
    {
        initComponents();
        setPrefixedName("dt_", "id");
    }

    private void initComponents()
    {
        comboBox = new JComboBox();

        setLayout(new BorderLayout());

        // Height is capped at 21 pixels, while the width cap of 10000 leaves the box free to widen
        // in layouts that honour maximum size.
        setMaximumSize(new Dimension(10000, 21));
        add(comboBox, BorderLayout.CENTER);
    }
    
    @Override
    public JComponent getComponent()
    {
        return comboBox;
    }

    @Override
    public thLocateOptionsSet getLocateOptions()
    {
        return null;
    }

    public void setVOArray(dtVOArray pValues)
    {
	// Clearing comes before the null check, so passing null simply empties the list.
	comboBox.removeAllItems();
	if(pValues != null)
	{
            Iterator it = pValues.iterator();
            // Read once before the loop, so every entry is labelled by the same property.
            dtVOProp prop = getVOProp();
            while(it.hasNext())
            {
                dtVO vo = (dtVO)it.next();
                try
                {
                    Object value = vo.getProp(prop);
                    comboBox.addItem(new ComboBoxItem(vo.getPrimaryKey(), value, vo));
                } catch (dtPropertyAccessException ex)
                {
                    // An unreadable row is logged and skipped; the remaining rows are still added.
                    LOG.error(ex);
                }
            }
	}
    }
    
    public dtVOProp getVOProp()
    {
	return ThClass.FLD_ALIAS;
    }
    
    public void setKey(Object pKey)
    {
        for(int i=0; i<comboBox.getItemCount(); i++)
        {
            Object item = comboBox.getItemAt(i);
            // The first entry whose stored key equals pKey wins, so the types must agree: an
            // Integer 5 matches a stored Integer 5 but not a Long 5.
            if(item instanceof ComboBoxItem && ((ComboBoxItem)item).getKey().equals(pKey))
            {
                comboBox.setSelectedIndex(i);
                return;
            }
        }
        // With no match, a null key included, the selection is cleared instead of keeping the old
        // one.
        comboBox.setSelectedIndex(-1);
    }
    
    public Object getKey()
    {
        // Yields null when nothing is selected, for example after setKey found no match.
        ComboBoxItem item = (ComboBoxItem)comboBox.getSelectedItem();
        if(item != null)
        {
            return item.getKey();
        }
        return null;
    }
    
    public dtVO getVO()
    {
        ComboBoxItem item = (ComboBoxItem)comboBox.getSelectedItem();
        if(item != null)
        {
            return item.getVO();
        }
        return null;
    }

    @Override
    public void clear()
    {
        
    }
    
    public void addActionListener(ActionListener pListener)
    {
        comboBox.addActionListener(pListener);
    }
    
    public void removeActionListener(ActionListener pListener)
    {
        comboBox.removeActionListener(pListener);
    }
    
    public ActionListener[] getActionListener()
    {
        return comboBox.getActionListeners();
    }
    
    @Override
    public Object reapValue() throws dtException
    {
        return getKey();
    }

    @Override
    public void seed(Object pObj) throws dtException
    {
        setKey(pObj);
    }
    
    /**
     * One list entry: the key used for matching, the label value, and the whole VO handed back by
     * getVO.
     */
    public class ComboBoxItem
    {
        private final Object iKey;
        private final Object iValue;
        private final dtVO iVo;
        
        public ComboBoxItem(Object pKey, Object pValue, dtVO pVo)
        {
            iKey = pKey;
            iValue = pValue;
            iVo = pVo;
        }
        
        public Object getKey()
        {
            return iKey;
        }
        
        public Object getValue()
        {
            return iValue;
        }
        
        public dtVO getVO()
        {
            return iVo;
        }
        
        @Override
        public String toString()
        {
            // The combo box shows items through toString, so a null value becomes an empty row
            // rather than the text "null".
            if(iValue == null)
            {
                return "";
            }
            else
            {
                if(iValue instanceof String)
                {
                    return (String)iValue;
                }
                else
                {
                    return iValue.toString();
                }
            }
        }
    }
}
